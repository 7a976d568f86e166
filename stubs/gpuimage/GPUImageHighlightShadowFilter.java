// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
	float shadows, highlights;

	public GPUImageHighlightShadowFilter(float shadows, float highlights) {
		this.shadows = shadows;
		this.highlights = highlights;
	}

	public void setShadows(float shadows) {
		this.shadows = shadows;
	}

	public void setHighlights(float highlights) {
		this.highlights = highlights;
	}
}

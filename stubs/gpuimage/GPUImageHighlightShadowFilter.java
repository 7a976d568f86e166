// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
	float shadows, highlights;

	public GPUImageHighlightShadowFilter(float shadows, float highlights) {
		this.shadows = shadows;
		this.highlights = highlights;
	}

	public void a(float shadows) {
		this.shadows = shadows;
	}

	public void b(float highlights) {
		this.highlights = highlights;
	}
}

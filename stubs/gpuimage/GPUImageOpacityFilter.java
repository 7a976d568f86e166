// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageOpacityFilter extends GPUImageFilter {
	float opacity;

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
}

// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageOpacityFilter extends GPUImageFilter {
	float shadow;

	public void a(float shadow) {
		this.shadow = shadow;
	}
}

// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageGlassSphereFilter extends GPUImageFilter {
	float opacity;

	public void b(float opacity) {
		this.opacity = opacity;
	}
}

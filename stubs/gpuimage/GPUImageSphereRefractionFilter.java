// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageSphereRefractionFilter extends GPUImageFilter {
	float radius;

	public void setRadius(float radius) {
		this.radius = radius;
	}
}

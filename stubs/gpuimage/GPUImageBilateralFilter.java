// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageBilateralFilter extends GPUImageFilter {
	float distance;

	public void a(float distance) {
		this.distance = distance;
	}
}

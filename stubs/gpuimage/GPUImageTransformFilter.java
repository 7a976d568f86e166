// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageTransformFilter extends GPUImageFilter {
	float[] matrix;

	public void a(float[] matrix) {
		this.matrix = matrix;
	}
}

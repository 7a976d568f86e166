// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageSwirlFilter extends GPUImageFilter {
	float threshold;

	public void b(float threshold) {
		this.threshold = threshold;
	}
}

// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageLevelsFilter extends GPUImageFilter {
	float min, mid, max;

	public void setMin(float min, float mid, float max) {
		this.min = min;
		this.mid = mid;
		this.max = max;
	}
}

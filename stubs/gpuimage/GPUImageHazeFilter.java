// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageHazeFilter extends GPUImageFilter {
	float distance, slope;

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setSlope(float slope) {
		this.slope = slope;
	}
}

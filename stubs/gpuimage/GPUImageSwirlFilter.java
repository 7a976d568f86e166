// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageSwirlFilter extends GPUImageFilter {
	float angle;

	public void setAngle(float angle) {
		this.angle = angle;
	}
}

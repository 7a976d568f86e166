// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageBulgeDistortionFilter extends GPUImageFilter {
	float radius, scale;

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}

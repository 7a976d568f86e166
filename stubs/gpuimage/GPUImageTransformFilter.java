// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageTransformFilter extends GPUImageFilter {
	float[] transform3D;

	public void setTransform3D(float[] transform3D) {
		this.transform3D = transform3D;
	}
}

// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {
	float lineSize;

	public void setLineSize(float lineSize) {
		this.lineSize = lineSize;
	}
}

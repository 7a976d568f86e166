// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
	float blurSize;

	public void setBlurSize(float blurSize) {
		this.blurSize = blurSize;
	}
}

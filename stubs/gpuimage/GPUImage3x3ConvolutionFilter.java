// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImage3x3ConvolutionFilter extends GPUImage3x3TextureSamplingFilter {
	float[] convolutionKernel;

	public void setConvolutionKernel(float[] convolutionKernel) {
		this.convolutionKernel = convolutionKernel;
	}
}

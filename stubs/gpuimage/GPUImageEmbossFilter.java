// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {
	float intensity;

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}
}

// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageGammaFilter extends GPUImageFilter {
	float gamma;

	public GPUImageGammaFilter(float gamma) {
		this.gamma = gamma;
	}

	public void setGamma(float gamma) {
		this.gamma = gamma;
	}
}

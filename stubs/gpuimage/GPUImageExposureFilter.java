// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
	float exposure;

	public GPUImageExposureFilter(float exposure) {
		this.exposure = exposure;
	}

	public void setExposure(float exposure) {
		this.exposure = exposure;
	}
}

// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
	float contrast;

	public GPUImageContrastFilter() {
		this(1.0f);
	}

	public GPUImageContrastFilter(float contrast) {
		this.contrast = contrast;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
	}
}

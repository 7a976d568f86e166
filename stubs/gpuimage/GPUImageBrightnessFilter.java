// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
	float brightness;

	public GPUImageBrightnessFilter(float brightness) {
		this.brightness = brightness;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}
}

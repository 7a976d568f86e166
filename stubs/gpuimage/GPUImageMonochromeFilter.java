// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
	float intensity;
	float[] color;

	public GPUImageMonochromeFilter(float intensity, float[] color) {
		this.intensity = intensity;
		this.color = color;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}
}

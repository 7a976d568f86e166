// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
	float temperature, tint;

	public GPUImageWhiteBalanceFilter(float temperature, float tint) {
		this.temperature = temperature;
		this.tint = tint;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}
}

// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageColorBalanceFilter extends GPUImageFilter {
	float[] midtones;

	public void setMidtones(float[] midtones) {
		this.midtones = midtones;
	}
}

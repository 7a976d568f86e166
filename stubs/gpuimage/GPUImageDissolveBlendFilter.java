// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageDissolveBlendFilter extends GPUImageFilter {
	float mix;

	public void setMix(float mix) {
		this.mix = mix;
	}
}

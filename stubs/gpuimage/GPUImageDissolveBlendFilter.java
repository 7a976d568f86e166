// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageDissolveBlendFilter extends GPUImageFilter {
	float halftone;

	public void a(float halftone) {
		this.halftone = halftone;
	}
}

// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageSphereRefractionFilter extends GPUImageFilter {
	float edgeWidth;

	public void b(float edgeWidth) {
		this.edgeWidth = edgeWidth;
	}
}

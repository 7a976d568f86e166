// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageCrosshatchFilter extends GPUImageFilter {
	float spacing, lineWidth;

	public void a(float spacing) {
		this.spacing = spacing;
	}

	public void b(float lineWidth) {
		this.lineWidth = lineWidth;
	}
}

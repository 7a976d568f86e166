// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageHazeFilter extends GPUImageFilter {
	float offsetX, offsetY;

	public void a(float offsetX) {
		this.offsetX = offsetX;
	}

	public void b(float offsetY) {
		this.offsetY = offsetY;
	}
}

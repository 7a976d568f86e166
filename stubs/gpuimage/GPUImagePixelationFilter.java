// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
	float pixel;

	public void setPixel(float pixel) {
		this.pixel = pixel;
	}
}

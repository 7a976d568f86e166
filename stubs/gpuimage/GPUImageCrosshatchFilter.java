// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageCrosshatchFilter extends GPUImageFilter {
	float crossHatchSpacing, lineWidth;

	public void setCrossHatchSpacing(float crossHatchSpacing) {
		this.crossHatchSpacing = crossHatchSpacing;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}
}

// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageBilateralFilter extends GPUImageFilter {
	float distanceNormalizationFactor;

	public void setDistanceNormalizationFactor(float distanceNormalizationFactor) {
		this.distanceNormalizationFactor = distanceNormalizationFactor;
	}
}

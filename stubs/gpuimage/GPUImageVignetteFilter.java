// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
	PointF center;
	float[] color;
	float start, end;

	public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
		this.center = center;
		this.color = color;
		this.start = start;
		this.end = end;
	}

	public void setVignetteStart(float start) {
		this.start = start;
	}
}

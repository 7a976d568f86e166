// Stand-in for the OpenGL renderer, which cannot run here: only the scale types the editor names.
package gpuimage;

public class GPUImage {
	public enum ScaleType {
		/**
		 * The library's enum also has CENTER_CROP.
		 */
		CENTER_INSIDE
	}
}

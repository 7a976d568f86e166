// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

public class GPUImageLaplacianFilter extends GPUImage3x3TextureSamplingFilter {
}

// Stand-in for the base filter of the OpenGL renderer, which cannot run here: renders nothing.
package gpuimage;

public class GPUImageFilter {
}

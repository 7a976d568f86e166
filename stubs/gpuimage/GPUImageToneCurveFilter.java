// Stand-in for a filter of the OpenGL renderer, which cannot run here: keeps its values, renders nothing.
package gpuimage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
	byte[] curveFile;

	/**
	 * Reads the curve file to its end, keeps its bytes and closes it.
	 */
	public void setFromCurveFileInputStream(InputStream input) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = input.read(buffer)) != -1)
				bytes.write(buffer, 0, read);
			input.close();
			// Keeps the raw bytes only, where the library parses them into curve points.
			curveFile = bytes.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

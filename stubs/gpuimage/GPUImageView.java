// Stand-in for the OpenGL renderer's view, which cannot run here: shows and saves the picture unfiltered.
package gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageView extends ImageView {
	GPUImageFilter filter;

	public interface OnPictureSavedListener {
		void onPictureSaved(String path);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Uri uri) throws IOException {
		InputStream is = getContext().getContentResolver().openInputStream(uri);
		setImageBitmap(BitmapFactory.decodeStream(is));
		is.close();
	}

	public void setScaleType(GPUImage.ScaleType scaleType) {
		setScaleType(ScaleType.valueOf(scaleType.name()));
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	public void requestRender() {
		invalidate();
	}

	/**
	 * Writes the shown picture as a JPEG to Pictures/folder/fileName, then hands its path to the
	 * listener on the main thread.
	 */
	public void saveToPictures(String folder, String fileName,
			final OnPictureSavedListener listener) {
		File dir = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
		dir.mkdirs();
		final File file = new File(dir, fileName);

		// Writes on the calling thread and runs no media scan, where the library saves in a
		// background task and scans the new file.
		try {
			FileOutputStream os = new FileOutputStream(file);
			((BitmapDrawable) getDrawable()).getBitmap().compress(
					Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		post(new Runnable() {
			@Override
			public void run() {
				listener.onPictureSaved(file.getPath());
			}
		});
	}
}

/*
 * The picture is decoded once in onCreate and kept in one field, and onClick reads it. A click
 * cuts the square, writes it as a JPEG to a fixed cache file, and starts the editor with that
 * file's URI. The screen then finishes, so the back stack skips it.
 */
package com.zalvenor.photoeffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture given as the intent's data; Crop hands its largest centred square to the
 * editor.
 */
public class CropScreen extends Activity implements View.OnClickListener {
	ImageView cropImage;
	Button cropButton;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_screen);

		cropImage = (ImageView) findViewById(R.id.crop_image);
		cropButton = (Button) findViewById(R.id.crop_btn);
		cropButton.setOnClickListener(this);

		// A picture that can't be read is only logged; the crop button then does nothing.
		try {
			InputStream is = getContentResolver().openInputStream(
					getIntent().getData());
			// decodeStream gives null for data it can't decode, and the null check in onClick then
			// makes the click do nothing.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			cropImage.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		if (bitmap == null)
			return;

		// The square's side is the shorter edge, and the offsets centre it: for 90x30, size is 30,
		// x starts at (90 - 30) / 2 = 30 and y at 0, so columns 30 to 59 are kept.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap,
				(bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
				size, size);

		// Every crop writes over the same cache file, so only the latest square is kept.
		File file = new File(getCacheDir(), "crop.jpg");
		try {
			FileOutputStream os = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Returning here keeps the editor from opening a file that was only partly written.
			return;
		}

		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setData(Uri.fromFile(file));
		startActivity(intent);
		finish();
	}
}

/*
 * Lists the JPEG files in the public Pictures folder's "Photo Effect" directory once, in onCreate.
 * They are sorted, and an inline adapter shows them as square thumbnails whose size scales with
 * the screen width. The array is read once, so pictures saved while this screen is open don't
 * appear until it starts again.
 */
package com.zalvenor.photoeffect;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shows the pictures the editor saved in Pictures/Photo Effect, newest first.
 */
public class DownloadGrid extends Activity {
	AppSettings settings = AppSettings.getInstance();
	GridView grid;
	TextView emptyText;
	File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_grid);

		grid = (GridView) findViewById(R.id.grid);
		emptyText = (TextView) findViewById(R.id.empty_text);

		// listFiles returns null when the folder doesn't exist or can't be read, and the check
		// below turns that into an empty array.
		files = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Photo Effect").listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".jpg");
			}
		});
		if (files == null)
			files = new File[0];

		// The names carry the save time, so reverse name order puts the newest first.
		Arrays.sort(files, Collections.reverseOrder());

		// The label is shown only when there are no files; otherwise it keeps the visibility the
		// layout gives it.
		if (files.length == 0)
			emptyText.setVisibility(View.VISIBLE);

		// This is 230 at the 720-wide reference: on a 1080-wide screen it becomes 345 pixels on
		// each side.
		final int size = settings.scaleWidth(230);

		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return files.length;
			}

			@Override
			public Object getItem(int position) {
				return files[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view already has its layout params, so they are set only on a new
				// one.
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(DownloadGrid.this);
					image.setLayoutParams(new GridView.LayoutParams(size, size));
				}
				// Picasso loads in the background, scales to fill the square and crops the centre;
				// loading into a recycled view replaces its earlier request, so an old picture
				// doesn't land in the wrong cell.
				Picasso.with(getApplicationContext()).load(files[position])
						.resize(size, size).centerCrop().into(image);
				return image;
			}
		});
	}
}

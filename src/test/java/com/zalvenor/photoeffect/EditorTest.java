/*
 * Drives the editor through the real screens: a gallery pick in effect mode goes through crop, and
 * in editor mode it goes straight to the editor. The tests check the effect thumbnails and their
 * adjusters, the frame toggle, and the save dialog with its share, rate and close buttons. They
 * also check the filter-use counter that clears the stored active flag, the banners, and that
 * saved files show up in the saved-pictures grid. Filter state is read by reflection through
 * value, and drawables are identified by the resource id they were created from.
 */
package com.zalvenor.photoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import gpuimage.GPUImageContrastFilter;
import gpuimage.GPUImageEmbossFilter;
import gpuimage.GPUImageLaplacianFilter;
import gpuimage.GPUImagePosterizeFilter;
import gpuimage.GPUImageWhiteBalanceFilter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Crop, the editor, its save dialog, and the saved pictures. */
public class EditorTest extends AppTest {
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * The frame a thumbnail shows is known only through its background drawable, so its source
	 * resource id stands for it.
	 */
	static int mark(ImageView view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static Object filter(MainActivity editor) throws Exception {
		return value(editor.gpuImageView, "filter");
	}

	/**
	 * The progress bar is checked before idle(0), because the queued save task hides it when it
	 * runs.
	 */
	static Dialog save(MainActivity editor) {
		editor.saveButton.performClick();
		assertEquals(View.VISIBLE, editor.progressBar.getVisibility());
		idle(0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void cropHandsTheCentredSquareToTheEditor() throws Exception {
		MainScreen screen = launch();
		CropScreen crop = (CropScreen) pick(screen, screen.effectLayout, jpeg(90, 30));
		assertEquals(90, crop.cropImage.getDrawable().getIntrinsicWidth());

		crop.cropButton.performClick();
		assertTrue(crop.isFinishing());
		MainActivity editor = (MainActivity) next(crop);
		Bitmap square = BitmapFactory.decodeFile(editor.getIntent().getData().getPath());
		assertEquals(30, square.getWidth());
		assertEquals(30, square.getHeight());
		// The middle third of the picture is green.
		int pixel = square.getPixel(15, 15);
		assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
		assertEquals(30, editor.gpuImageView.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void thumbnailAppliesItsEffectAndTheSliderAdjustsIt() throws Exception {
		MainActivity editor = openEditor(launch(), jpeg(60, 40));
		assertEquals(60, editor.gpuImageView.getDrawable().getIntrinsicWidth());
		assertTrue(editor.gpuImageView.getHeight() > 0);
		assertEquals(34, editor.scrollLayout.getChildCount());
		assertEquals(R.drawable.e34_monochrome, mark(editor.frameViews[33]));
		assertEquals(View.GONE, editor.seekBar.getVisibility());

		editor.frameViews[16].performClick();
		assertEquals(R.drawable.frame_selected, mark(editor.selectedFrameViews[16]));
		assertTrue(filter(editor) instanceof GPUImageContrastFilter);
		assertEquals(View.VISIBLE, editor.seekBar.getVisibility());
		assertEquals(1.0f, value(filter(editor), "contrast"));
		editor.seekBar.setProgress(100);
		assertEquals(2.0f, value(filter(editor), "contrast"));

		// Grayscale has no adjuster.
		editor.frameViews[14].performClick();
		assertEquals(View.GONE, editor.seekBar.getVisibility());
	}

	@Test
	public void sameThumbnailKeepsItsFilterAndAnotherMovesTheMark() throws Exception {
		MainActivity editor = openEditor(launch(), jpeg(60, 40));
		editor.frameViews[16].performClick();
		Object contrast = filter(editor);
		editor.frameViews[16].performClick();
		assertSame(contrast, filter(editor));

		editor.frameViews[0].performClick();
		assertNotSame(contrast, filter(editor));
		assertEquals(R.drawable.frame_selected, mark(editor.selectedFrameViews[0]));
		assertEquals(R.drawable.frame_default, mark(editor.selectedFrameViews[16]));
	}

	/**
	 * The controller maps slider positions 0, 50 and 100 onto the filter's field, and the three
	 * values are checked in that order.
	 */
	static void assertAdjusts(Object filter, String field, Object at0, Object at50, Object at100)
			throws Exception {
		MainActivity.IntensityController controller = new MainActivity.IntensityController(
				(gpuimage.GPUImageFilter) filter);
		controller.adjust(0);
		assertEquals(at0, value(filter, field));
		controller.adjust(50);
		assertEquals(at50, value(filter, field));
		controller.adjust(100);
		assertEquals(at100, value(filter, field));
	}

	@Test
	public void adjustersMapTheSliderOntoTheirRanges() throws Exception {
		// The ranges are contrast 0 to 2, posterize levels 1 to 50, white-balance temperature 2000
		// to 8000, emboss intensity 0 to 4 and Laplacian line size 0 to 5.
		assertAdjusts(new GPUImageContrastFilter(2.0f), "contrast", 0f, 1f, 2f);
		assertAdjusts(new GPUImagePosterizeFilter(), "colorLevels", 1, 25, 50);
		assertAdjusts(new GPUImageWhiteBalanceFilter(5000f, 0f), "temperature", 2000f, 5000f,
				8000f);
		// Emboss extends the 3x3 convolution: its own adjuster wins over its parent's.
		assertAdjusts(new GPUImageEmbossFilter(), "intensity", 0f, 2f, 4f);
		assertAdjusts(new GPUImageLaplacianFilter(), "lineSize", 0f, 2.5f, 5f);
	}

	@Test
	public void frameButtonHidesTheThumbnailsAndShowsThemAgain() throws Exception {
		MainActivity editor = openEditor(launch(), jpeg(60, 40));
		editor.frameButton.performClick();
		assertEquals(View.GONE, editor.frameButton.getVisibility());
		idle(1000);
		assertEquals(View.GONE, editor.horizontalScroll.getVisibility());
		assertEquals(View.VISIBLE, editor.frameButton.getVisibility());

		editor.frameButton.performClick();
		assertEquals(View.VISIBLE, editor.horizontalScroll.getVisibility());
	}

	@Test
	public void saveWritesThePictureAndTheDialogSharesIt() throws Exception {
		MainActivity editor = openEditor(launch(), jpeg(60, 40));
		Dialog dialog = save(editor);
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.whatsapp_btn).getHeight() > 0);
		File saved = new File(editor.savedPath);
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "Photo Effect"), saved.getParentFile());
		assertTrue(saved.getName().matches("PhotoEffect_\\d{8}_\\d{6}\\.jpg"));
		assertEquals(60, BitmapFactory.decodeFile(saved.getPath()).getWidth());

		for (int i = 0; i < 50 && editor.dialogImage.getDrawable() == null; i++) {
			idle(200);
			Thread.sleep(20);
		}
		assertEquals(View.GONE, editor.dialogProgressBar.getVisibility());

		// Share wraps an ACTION_SEND with the saved file in a chooser, and rate opens the store
		// page for the app's own package.
		dialog.findViewById(R.id.share_btn).performClick();
		Intent share = shadowOf(editor).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("file:///" + saved.getPath()),
				share.getParcelableExtra(Intent.EXTRA_STREAM));
		dialog.findViewById(R.id.rate_btn).performClick();
		assertEquals("market://details?id=com.zalvenor.photoeffect",
				shadowOf(editor).getNextStartedActivity().getDataString());

		// Close only dismisses the dialog, while home also finishes the editor.
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(editor.isFinishing());
		save(editor).findViewById(R.id.home).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void whatsappSharesOnlyWhenInstalled() throws Exception {
		MainActivity editor = openEditor(launch(), jpeg(60, 40));
		View whatsapp = save(editor).findViewById(R.id.whatsapp_btn);
		whatsapp.performClick();
		assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());

		PackageInfo info = new PackageInfo();
		info.packageName = "com.whatsapp";
		shadowOf(context.getPackageManager()).installPackage(info);
		whatsapp.performClick();
		Intent attach = shadowOf(editor).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("com.whatsapp", attach.getPackage());
		assertEquals(Uri.parse("file:///" + editor.savedPath), attach.getData());
		assertEquals("image/jpeg", attach.getType());
	}

	@Test
	public void backButtonLeavesAndTheBackKeyIsIgnored() throws Exception {
		MainActivity editor = openEditor(launch(), jpeg(60, 40));
		editor.onBackPressed();
		assertFalse(editor.isFinishing());
		editor.backButton.performClick();
		assertTrue(editor.isFinishing());
		editor.appState.setup(context);
		assertFalse(editor.appState.active);
	}

	@Test
	public void filterUseCounterClearsTheActiveFlagAtItsLimit() throws Exception {
		MainActivity editor = openEditor(launch(), jpeg(60, 40));
		editor.frameViews[1].performClick();
		editor.frameViews[1].performClick();
		assertEquals(2, editor.appState.usageCount);
		editor.appState.setup(context);
		assertTrue(editor.appState.active);

		editor.frameViews[1].performClick();
		assertEquals(0, editor.appState.usageCount);
		editor.appState.setup(context);
		assertFalse(editor.appState.active);
	}

	@Test
	public void bannersShowInTheEditorFromEitherServiceAndInTheSaveDialog() throws Exception {
		MainActivity editor = openEditor(launch(), jpeg(60, 40));
		boolean google = false, facebook = false;
		for (int i = 0; i < 40 && !(google && facebook); i++) {
			if (i > 0)
				editor = (MainActivity) start(editor.getIntent());
			LinearLayout container = (LinearLayout) editor.findViewById(R.id.banner_container);
			facebook |= container.getChildAt(0) instanceof com.facebook.ads.AdView;
			google |= editor.mainAdBar.getVisibility() == View.VISIBLE
					&& editor.mainAdBar.getChildAt(0) instanceof com.google.android.gms.ads.AdView;
		}
		assertTrue(google && facebook);

		save(editor);
		assertEquals(View.VISIBLE, editor.dialogAdBar.getVisibility());
	}

	@Test
	public void savedListsWhatTheEditorSaved() throws Exception {
		MainScreen screen = launch();
		screen.savedLayout.performClick();
		DownloadGrid empty = (DownloadGrid) next(screen);
		assertEquals(View.VISIBLE, empty.emptyText.getVisibility());

		MainActivity editor = openEditor(screen, jpeg(60, 40));
		save(editor);
		screen.savedLayout.performClick();
		DownloadGrid grid = (DownloadGrid) next(screen);
		assertEquals(View.GONE, grid.emptyText.getVisibility());
		assertEquals(1, grid.grid.getAdapter().getCount());
		assertEquals(new File(editor.savedPath), grid.grid.getAdapter().getItem(0));
	}
}

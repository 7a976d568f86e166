/*
 * Covers the home screen's two-level options: tiles that slide in a second screen, the back key
 * that reverses the slide or asks to exit, and the gallery and camera picks that start crop or the
 * editor. Other tiles open store pages, or web pages when no store app can handle them. There is
 * also the promo request made through a replaceable Post, and the flags read back from
 * preferences. Screens started by a tap are followed through the shadow's queue of started
 * intents.
 */
package com.zalvenor.photoeffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.Post;

/** The home screen's options. */
public class HomeScreenTest extends AppTest {

	/**
	 * This pops the newest started intent and gives its data URI, so each call checks exactly one
	 * tap.
	 */
	static String viewed(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getData().toString();
	}

	@Test
	public void effectSlidesInSecondScreenAndBackReversesItThenAsksToExit() throws Exception {
		MainScreen screen = launch();
		String title = screen.titleText.getText().toString();
		screen.effectLayout.performClick();
		idle(1000);
		assertEquals(View.GONE, screen.firstLayout.getVisibility());
		assertEquals(View.VISIBLE, screen.secondLayout.getVisibility());
		assertEquals("Select Option", screen.titleText.getText().toString());

		screen.onBackPressed();
		idle(1000);
		assertEquals(View.VISIBLE, screen.firstLayout.getVisibility());
		assertEquals(View.GONE, screen.secondLayout.getVisibility());
		assertEquals(title, screen.titleText.getText().toString());

		screen.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.later).performClick();
		assertFalse(dialog.isShowing());

		screen.onBackPressed();
		dialog.findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=com.zalvenor.photoeffect", viewed(screen));

		screen.onBackPressed();
		dialog.findViewById(R.id.exit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backIsIgnoredWhileAnOptionIsAnimating() throws Exception {
		MainScreen screen = launch();
		screen.editorLayout.performClick();
		screen.onBackPressed();
		idle(1000);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, screen.firstLayout.getVisibility());
	}

	@Test
	public void galleryPickGoesToCropInEffectModeAndToEditorInEditorMode() throws Exception {
		Uri picture = Uri.fromFile(jpeg(30, 20));
		MainScreen screen = launch();
		screen.effectLayout.performClick();
		idle(1000);
		screen.galleryLayout.performClick();
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(100, pick.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

		shadowOf(screen).clearNextStartedActivities();
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(screen).getNextStartedActivity());

		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(picture));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals(CropScreen.class.getName(), crop.getComponent().getClassName());
		assertEquals(picture, crop.getData());

		screen.onBackPressed();
		idle(1000);
		MainActivity editor = openEditor(screen, new File(picture.getPath()));
		assertEquals(picture, editor.getIntent().getData());
	}

	@Test
	public void cameraWritesToANewMediaStoreEntryThatGoesOn() throws Exception {
		ActivityController<MainScreen> home = Robolectric.buildActivity(
				MainScreen.class, launcher()).setup();
		MainScreen screen = home.get();
		screen.editorLayout.performClick();
		idle(1000);
		screen.cameraLayout.performClick();
		IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(200, capture.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri entry = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(entry.toString().startsWith(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent editor = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(entry, editor.getData());

		// The home screen may be destroyed and made again while the camera app is in front.
		screen.cameraLayout.performClick();
		capture = shadowOf(screen).getNextStartedActivityForResult();
		entry = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		screen = home.recreate().get();
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
		editor = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(entry, editor.getData());
	}

	@Test
	public void shareRateMoreAndPromoTilesOpenTheStore() throws Exception {
		MainScreen screen = launch();
		screen.shareLayout.performClick();
		Intent share = shadowOf(screen).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"\nhttp://play.google.com/store/apps/details?id=com.zalvenor.photoeffect"));

		screen.rateLayout.performClick();
		assertEquals("market://details?id=com.zalvenor.photoeffect", viewed(screen));
		screen.moreLayout.performClick();
		assertEquals("market://search?q=pub:Sample%20Studio", viewed(screen));
		screen.valentineGif.performClick();
		assertEquals("market://details?id=com.zalvenor.photoeffectart", viewed(screen));
		screen.valentineLetter.performClick();
		assertEquals("market://details?id=com.zalvenor.picart", viewed(screen));
	}

	@Test
	public void withoutAStoreAppTheWebPageOpensAndWithoutASharerAToastShows() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, filter);

		MainScreen screen = launch();
		screen.shareLayout.performClick();
		assertEquals("No Application can found", ShadowToast.getTextOfLatestToast());

		screen.rateLayout.performClick();
		assertEquals("http://play.google.com/store/apps/details?id=com.zalvenor.photoeffect",
				viewed(screen));
		screen.moreLayout.performClick();
		assertEquals("https://play.google.com/store/search?q=pub:Sample%20Studio", viewed(screen));
		screen.valentineGif.performClick();
		assertEquals("http://play.google.com/store/apps/details?id=com.zalvenor.photoeffectart",
				viewed(screen));
		screen.valentineLetter.performClick();
		assertEquals("http://play.google.com/store/apps/details?id=com.zalvenor.picart",
				viewed(screen));
	}

	/** Starts the home screen with a Post that notes each request before making it. */
	static MainScreen launchNotingRequests(final List<String> requests) throws Exception {
		ActivityController<MainScreen> controller = Robolectric.buildActivity(
				MainScreen.class, launcher());
		controller.get().postService = new Post() {
			@Override
			public String makeHttpRequest(String url, String method,
					List<NameValuePair> params) throws Exception {
				requests.add(method + " '" + url + "' " + params);
				return super.makeHttpRequest(url, method, params);
			}
		};
		MainScreen screen = controller.setup().get();
		for (int i = 0; i < 100 && requests.isEmpty(); i++)
			Thread.sleep(20);
		Thread.sleep(200);
		idle(0);
		return screen;
	}

	@Test
	public void promoListIsAskedForOnlyWhenOnlineAndTilesKeepTheirDefaults() throws Exception {
		List<String> requests = new ArrayList<String>();
		MainScreen screen = launchNotingRequests(requests);
		// The address stays hidden, so the request fails and the tiles keep their defaults.
		assertEquals("[POST '' [app=com.zalvenor.photoeffect]]", requests.toString());
		assertEquals("Photo Effects\n& Art Pro", screen.valentineGifText.getText().toString());
		assertEquals("Pic Art\n& Effect", screen.valentineLetterText.getText().toString());

		requests.clear();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		launchNotingRequests(requests);
		assertTrue(requests.isEmpty());
	}

	@Test
	public void laterStartReadsTheStoredFlagsBack() throws Exception {
		MainApplication.saveFlags("[0, 1, 1]");
		assertArrayEquals(new String[] { "0", "1", "1" }, launch().settings.flags);
	}
}

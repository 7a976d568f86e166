/*
 * Gives the test classes shared steps that drive the real screens, so each test follows the same
 * path a user's taps take. start builds an activity from an intent's component and runs it to the
 * resumed state. next takes the intent the previous screen started, so the screens run in the
 * order the app starts them. pick and openEditor reproduce choosing a picture from the gallery,
 * and value reads private filter fields by reflection.
 */
package com.zalvenor.photoeffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the screens as the app joins them: the home screen from the launcher intent, every
 * later screen from the intent the one before it started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The package manager resolves the manifest's launcher activity, so the test starts whatever
	 * screen the app really declares.
	 */
	static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalvenor.photoeffect");
	}

	static MainScreen launch() throws Exception {
		return (MainScreen) start(launcher());
	}

	/**
	 * The class comes from the intent's component, so one helper can start any screen. setup()
	 * takes it through create, start and resume and makes it visible, and idle(0) runs the tasks
	 * it posted.
	 */
	static Activity start(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		idle(0);
		return activity;
	}

	static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// followed only once.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Runs the main thread's tasks for the given time, so that animations end. */
	static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A real JPEG of the given size: its left third red, its middle green, its right blue. */
	static File jpeg(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Columns are split by integer division: for width 90, x 0 to 29 is red, 30 to 59 green
		// and 60 to 89 blue.
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				bitmap.setPixel(x, y, x < width / 3 ? Color.RED
						: x < width * 2 / 3 ? Color.GREEN : Color.BLUE);
		File file = File.createTempFile("picture", ".jpg");
		FileOutputStream os = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
		os.close();
		return file;
	}

	/** Picks the picture from the gallery in the given mode and starts the screen it goes to. */
	static Activity pick(MainScreen screen, View mode, File picture) throws Exception {
		// The second screen only shows after the mode's slide animation, so the test waits a
		// second before it taps the gallery option.
		mode.performClick();
		idle(1000);
		screen.galleryLayout.performClick();
		// The pick is answered with the picture's file URI, as a gallery would answer, and that
		// makes the home screen start its next screen.
		shadowOf(screen).receiveResult(
				shadowOf(screen).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return next(screen);
	}

	static MainActivity openEditor(MainScreen screen, File picture) throws Exception {
		return (MainActivity) pick(screen, screen.editorLayout, picture);
	}

	/** A filter's kept value, which the stand-ins hold in package-private fields. */
	static Object value(Object object, String name) throws Exception {
		// The loop climbs the class chain until a class declares the field, so inherited fields
		// are found too; past Object, getSuperclass gives null and the loop fails with a
		// NullPointerException.
		for (Class<?> type = object.getClass();; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
			}
		}
	}
}

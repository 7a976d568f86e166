/*
 * Starts the home screen from the launcher intent and checks its first state: the title and first
 * screen laid out, the option labels, and the default promo text and icon. It also checks the
 * flags stored on a first start, and that the banner callback reveals the ad bar.
 */
package com.zalvenor.photoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The launcher starts the home screen. */
public class LaunchTest extends AppTest {

	@Test
	public void launcherOpensHomeScreen() throws Exception {
		MainScreen screen = launch();

		// A positive height shows the view has been laid out, not just inflated.
		assertFalse(screen.titleText.getText().toString().isEmpty());
		assertTrue(screen.titleText.getHeight() > 0);
		assertEquals(View.VISIBLE, screen.firstLayout.getVisibility());
		assertTrue(screen.firstLayout.getHeight() > 0);
		assertEquals(View.GONE, screen.secondLayout.getVisibility());
		assertEquals("Effect", screen.effectText.getText().toString());
		assertEquals("Editor", screen.editorText.getText().toString());
		assertEquals("Saved", screen.savedText.getText().toString());
		assertEquals("More", screen.moreText.getText().toString());
		// With no promo list loaded, the tiles keep the text and icon that the layout gives them.
		assertEquals("Photo Effects\n& Art Pro", screen.valentineGifText.getText().toString());
		assertEquals("Pic Art\n& Effect", screen.valentineLetterText.getText().toString());
		assertEquals(R.drawable.icon_photo_pro,
				shadowOf(screen.valentineGifIcon.getBackground()).getCreatedFromResId());

		// The first start stores the 150 flags, 110 of them "1".
		String[] flags = screen.settings.flags;
		assertEquals(150, flags.length);
		assertEquals(110, Collections.frequency(Arrays.asList(flags), "1"));
		// The stored string matches Arrays.toString of the array, which is the form HomeScreenTest
		// reads back.
		assertEquals(Arrays.toString(flags), MainApplication.getSavedFlags());

		// The banner reported that it loaded, which reveals the ad bar.
		assertEquals(View.VISIBLE, screen.adContainer.getVisibility());
		// The bar's first child is the ads library's banner view.
		assertTrue(screen.adContainer.getChildAt(0) instanceof AdView);
	}
}

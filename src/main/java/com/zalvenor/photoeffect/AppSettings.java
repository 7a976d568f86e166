/*
 * Keeps one lazily created instance whose fields every screen reads and writes directly, so a
 * value set on one screen is seen on the next. The scale helpers turn reference measurements into
 * pixels for the current screen size, and text sizes scale with width. The active flag lives in
 * two places: the field, and the private "settings" preferences that setActive writes and
 * setup(Context) reads back. setup() only resets the counter and its limit, so each method touches
 * its own part of the state.
 */
package com.zalvenor.photoeffect;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state both screens share. Sizes scale from the 720x1280 reference screen.
 */
public class AppSettings {
	private static AppSettings instance;

	int screenWidth, screenHeight;
	Typeface typeface;
	int usageCount, usageLimit;
	String assetName;
	String[] flags;
	String promoPackage, promoName;
	boolean active;

	/**
	 * The first call creates the instance and every later call returns that same one, so the
	 * fields last as long as the process does.
	 */
	public static AppSettings getInstance() {
		if (instance == null)
			instance = new AppSettings();
		return instance;
	}

	public int scaleWidth(int value) {
		// The multiplication runs before the division, so no precision is lost: on a 1080-wide
		// screen, 230 * 1080 / 720 = 345.
		return value * screenWidth / 720;
	}

	public int scaleHeight(int value) {
		return value * screenHeight / 1280;
	}

	public int scaleText(int value) {
		return scaleWidth(value);
	}

	public boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no network there is no active info, so the method returns false instead of failing.
		return info != null && info.isConnected();
	}

	public String getMarketPrefix() {
		return "market://details?id=";
	}

	public String getWebPrefix() {
		return "http://play.google.com/store/apps/details?id=";
	}

	/**
	 * Keeps the editor's active flag and stores it, so that setup(Context) reads it back.
	 */
	public void setActive(Context context, boolean active) {
		this.active = active;
		// commit writes before it returns, so setup(Context) called right after reads the new
		// value.
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putBoolean("active", active).commit();
	}

	/**
	 * Starts the filter-use count afresh.
	 */
	public void setup() {
		usageCount = 0;
		usageLimit = 3;
	}

	public void setup(Context context) {
		// On a first run nothing is stored yet, so the flag starts as false.
		active = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
				.getBoolean("active", false);
	}
}

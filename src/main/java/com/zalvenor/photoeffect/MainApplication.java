/*
 * Keeps the Application in a static field when the process starts, so the static methods can reach
 * the "settings" preferences without a Context. They rely on onCreate having run first, and they
 * share that preferences file with the active flag in AppSettings.
 */
package com.zalvenor.photoeffect;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {
	static MainApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Returns the stored flags string, or "" when none is stored.
	 */
	public static String getSavedFlags() {
		return instance.getSharedPreferences("settings", Context.MODE_PRIVATE)
				.getString("flags", "");
	}

	public static void saveFlags(String flags) {
		// commit stores the string before it returns, so a read right after sees it.
		instance.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("flags", flags).commit();
	}
}

/*
 * Passes only the successful load callback on to the handler, so the screen updates its views on
 * the handler's thread; a failed load sends nothing and the ad bar stays as it was.
 */
package com.zalvenor.photoeffect;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Sends message 123 to the handler once the banner has loaded; the handler then shows the ad bar.
 */
public class BannerAdListener extends AdListener {
	Context context;
	Handler handler;

	public BannerAdListener(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onAdLoaded() {
		handler.sendEmptyMessage(123);
	}
}

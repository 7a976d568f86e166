// Stand-in for the Facebook ad service, which is not rebuilt here: a load reports "loaded"; show shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	String placementId;
	InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		// Calls back before loadAd returns, where the SDK waits for a fetch.
		listener.onAdLoaded(this);
	}

	public void show() {
	}
}

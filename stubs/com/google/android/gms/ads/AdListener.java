// Stand-in for the Google ad service, which is not rebuilt here: the banner's listener.
package com.google.android.gms.ads;

public abstract class AdListener {
	/**
	 * The SDK's AdListener has more callbacks, such as onAdFailedToLoad.
	 */
	public void onAdLoaded() {
	}
}

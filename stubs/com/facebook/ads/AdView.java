// Stand-in for the Facebook ad service, which is not rebuilt here: a banner that shows nothing and takes no room.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	String placementId;
	AdSize adSize;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/**
	 * Sends no request, where the SDK fetches an ad to show.
	 */
	public void loadAd() {
	}
}

// Stand-in for the Facebook ad service, which is not rebuilt here: the banner size the app names.
package com.facebook.ads;

public class AdSize {
	public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}

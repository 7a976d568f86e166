// Stand-in for the Google ad service, which is not rebuilt here: the banner size the app names.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}

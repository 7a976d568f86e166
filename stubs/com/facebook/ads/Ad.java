// Stand-in for the Facebook ad service, which is not rebuilt here: an ad.
package com.facebook.ads;

public interface Ad {
}

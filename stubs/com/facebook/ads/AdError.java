// Stand-in for the Facebook ad service, which is not rebuilt here: a load error.
package com.facebook.ads;

public class AdError {
}

// Stand-in for the AdMob banner size; part of an ad service stand-in that shows no ads.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();
}

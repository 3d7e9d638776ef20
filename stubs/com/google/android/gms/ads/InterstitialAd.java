// Stand-in for the ad service's full-screen ad: not the real service. loadAd marks it loaded at
// once, and show() uses the loaded ad up, as the real one does; nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context) {}
	public void setAdUnitId(String adUnitId) {}
	/**
	 * Needs no ad unit id here; the real loadAd throws when none was set.
	 */
	public void loadAd(AdRequest request) {loaded = true;}
	public boolean isLoaded() {return loaded;}
	public void show() {loaded = false;}
}

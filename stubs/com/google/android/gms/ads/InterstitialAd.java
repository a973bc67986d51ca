// Stand-in for the ad SDK's InterstitialAd (the SDK is not served here): it serves and draws no
// ads; show() on a loaded ad logs one line that names its ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public void show() {
		if (loaded)
			Log.i("InterstitialAd", "show interstitial ad of unit " + adUnitId);
	}
}

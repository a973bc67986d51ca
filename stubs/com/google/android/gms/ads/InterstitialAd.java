// Stand-in for the ad SDK's InterstitialAd (the SDK is not served here): it serves and draws no
// ads. As in the SDK, a load completes on the main thread after loadAd returns and tells the
// AdListener; show() on a loaded ad logs one line that names its ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private boolean loaded;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			if (adListener != null)
				adListener.onAdLoaded();
		});
	}

	public void show() {
		if (loaded)
			Log.i("InterstitialAd", "show interstitial ad of unit " + adUnitId);
	}
}

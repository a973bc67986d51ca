// Stand-in for the ad SDK's AdListener (the SDK is not served here): told when an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}

/* Stand-in for the ads SDK's interstitial: loading and showing post their results to the main
   looper, and without a unit id it fails; nothing is fetched or drawn. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private AdListener listener = new AdListener() {
	};

	private String unitId;

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(() -> {
			// Without a unit id this reports a failed load, where the SDK's loadAd throws
			// IllegalStateException instead.
			loaded = unitId != null;
			if (loaded) {
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(1);
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		handler.post(() -> listener.onAdClosed());
	}
}

/* Stand-in for the ads SDK's interstitial: loading and showing post their results to the main
   looper, and without a unit id it fails; nothing is fetched or drawn. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class k {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private c listener = new c() {
	};

	private String unitId;

	private boolean loaded;

	public k(Context context) {
	}

	public void f(String unitId) {
		this.unitId = unitId;
	}

	public void d(c listener) {
		this.listener = listener;
	}

	public void c(e_2 request) {
		handler.post(() -> {
			loaded = unitId != null;
			if (loaded) {
				listener.G();
			} else {
				listener.B(1);
			}
		});
	}

	public boolean b() {
		return loaded;
	}

	public void i() {
		handler.post(() -> listener.A());
	}
}

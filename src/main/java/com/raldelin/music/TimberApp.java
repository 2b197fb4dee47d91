/*
 * Keeps the running application reachable through a static field set in onCreate, and creates its
 * Billing lazily, from the application context, on the first call to b.
 */
package com.raldelin.music;

import android.app.Application;

import j.a.a.a.Billing;

public class TimberApp extends Application {

	private static TimberApp instance;

	private Billing billing;

	public static TimberApp a() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public Billing b() {
		if (billing == null) {
			billing = new Billing(getApplicationContext());
		}
		return billing;
	}
}

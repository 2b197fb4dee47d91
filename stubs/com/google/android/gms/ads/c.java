/* Stand-in for the ads SDK's ad listener: G loaded, A closed, B failed to load. */
package com.google.android.gms.ads;

public abstract class c {

	public void A() {
	}

	public void B(int error) {
	}

	public void G() {
	}
}

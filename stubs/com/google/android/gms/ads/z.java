/* Stand-in for the ads SDK's initialisation types: c the listener, b the status. */
package com.google.android.gms.ads;

public class z {

	public interface c {
		void a(b status);
	}

	public static class b {
	}
}

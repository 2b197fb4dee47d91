/* Stand-in for the ads SDK's ad request and its builder a. */
package com.google.android.gms.ads;

public class e_2 {

	public static class a {
		public e_2 d() {
			return new e_2();
		}
	}
}

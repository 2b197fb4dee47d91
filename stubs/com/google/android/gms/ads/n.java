/* Stand-in for the ads SDK's entry point: the ad service is not rebuilt here. */
package com.google.android.gms.ads;

import android.content.Context;

public class n {

	public static void a(Context context, z.c listener) {
		listener.a(new z.b());
	}
}

/* Stand-in for the billing library's checkout: the store is always ready. */
package j.a.a.a;

import android.app.Activity;

public class m {

	final Activity activity;

	final Billing billing;

	m(Activity activity, Billing billing) {
		this.activity = activity;
		this.billing = billing;
	}

	public static a c(Activity activity, Billing billing) {
		return new a(activity, billing);
	}

	public void e(d_2 listener) {
		h_2 requests = new h_2(this);
		listener.a(requests);
		// Reports support at once without connecting to the store, unlike the library.
		listener.b(requests, Billing.PRODUCT, true);
	}

	public void f(d_2 listener) {
		listener.a(new h_2(this));
	}

	public x d() {
		return new x(billing);
	}

	public interface d_2 {
		void a(h_2 requests);

		void b(h_2 requests, String product, boolean supported);
	}

	public abstract static class c implements d_2 {
		public void a(h_2 requests) {
		}

		public void b(h_2 requests, String product, boolean supported) {
		}
	}
}

/* Stand-in for the billing library's activity checkout: it ends the purchase flow with the
   purchase screen's result. */
package j.a.a.a;

import android.app.Activity;
import android.content.Intent;

public class a extends m {

	public static final String RESPONSE_CODE = "RESPONSE_CODE";

	public static final String TOKEN = "purchaseToken";

	public static final String ORDER_ID = "orderId";

	private Flow flow;

	a(Activity activity, Billing billing) {
		super(activity, billing);
	}

	public void i(o0<g0> listener) {
		flow = new Flow(listener);
	}

	public Flow k() {
		return flow;
	}

	public void n(int requestCode, int resultCode, Intent data) {
		if (flow == null || requestCode != Flow.REQUEST_CODE) {
			return;
		}
		int code = resultCode == Activity.RESULT_OK ? data.getIntExtra(RESPONSE_CODE, 0) : 1;
		if (code != 0) {
			flow.listener.b(code, new Exception("Billing response " + code));
			return;
		}
		g0 purchase = new g0(flow.sku, data.getStringExtra(ORDER_ID), flow.payload, data.getStringExtra(TOKEN));
		// Keeps the purchase only in this in-memory map, which lasts until it is consumed, unlike
		// the library, whose purchases live in the store.
		billing.purchases.put(purchase.f, purchase);
		flow.listener.a(purchase);
	}

	public static class Flow {

		static final int REQUEST_CODE = 0xB1;

		final o0<g0> listener;

		String sku;

		String payload;

		Flow(o0<g0> listener) {
			this.listener = listener;
		}
	}
}

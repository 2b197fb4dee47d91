/* Stand-in for the billing library's requests: purchase and consume against the store. */
package j.a.a.a;

import android.content.Intent;

public class h_2 {

	public static final String PURCHASE = "j.a.a.a.PURCHASE";

	private final m checkout;

	h_2(m checkout) {
		this.checkout = checkout;
	}

	public void a(String product, String sku, String payload, a.Flow flow) {
		flow.sku = sku;
		flow.payload = payload;
		Intent intent = new Intent(PURCHASE).putExtra("product", product).putExtra("sku", sku);
		// Starts an activity for a custom action in place of the store's own purchase screen.
		checkout.activity.startActivityForResult(intent, a.Flow.REQUEST_CODE);
	}

	public void b(String token, o0<Object> listener) {
		g0 purchase = checkout.billing.purchases.remove(token);
		if (purchase != null) {
			listener.a(purchase);
		} else {
			listener.b(8, new Exception("Item not owned"));
		}
	}
}

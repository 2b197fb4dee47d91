/* Stand-in for the billing library's inventory: it loads the requested skus and purchases from
   the store. */
package j.a.a.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class x {

	private final Billing billing;

	x(Billing billing) {
		this.billing = billing;
	}

	public void a(d_2 request, a callback) {
		callback.a(new c(request));
	}

	public interface a {
		void a(c products);
	}

	public static class d_2 {

		boolean purchases;

		final List<String> skus = new ArrayList<>();

		public static d_2 b() {
			return new d_2();
		}

		public d_2 d() {
			purchases = true;
			return this;
		}

		public d_2 e(String product, String... skus) {
			if (Billing.PRODUCT.equals(product)) {
				this.skus.addAll(Arrays.asList(skus));
			}
			return this;
		}
	}

	public class c {

		private final d_2 request;

		c(d_2 request) {
			this.request = request;
		}

		public b m(String product) {
			return new b(request, Billing.PRODUCT.equals(product));
		}
	}

	public class b {

		public final boolean b;

		private final d_2 request;

		b(d_2 request, boolean supported) {
			this.request = request;
			b = supported;
		}

		public List<w0> c() {
			List<w0> skus = new ArrayList<>();
			for (String sku : request.skus) {
				// Every sku gets the one fixed price held by Billing, unlike the library, whose
				// prices come from the store for each sku.
				skus.add(new w0(sku, billing.price));
			}
			return skus;
		}

		public boolean f(w0 sku) {
			return b(sku, g0.a.PURCHASED) != null;
		}

		public g0 b(w0 sku, g0.a state) {
			if (request.purchases) {
				for (g0 purchase : billing.purchases.values()) {
					if (purchase.c.equals(sku.a) && purchase.d == state) {
						return purchase;
					}
				}
			}
			return null;
		}
	}
}

/* Stand-in for the billing library's store (the store's billing service is not rebuilt here):
   it lists one price and holds the purchases made and not yet consumed, none at first, so it
   answers unpaid until a purchase screen's result says otherwise. */
package j.a.a.a;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Billing {

	public static final String PRODUCT = "inapp";

	final Context context;

	final w0.Price price = new w0.Price(2000000, "USD");

	/** Purchases by token. */
	public final Map<String, g0> purchases = new LinkedHashMap<>();

	public Billing(Context context) {
		this.context = context;
	}
}

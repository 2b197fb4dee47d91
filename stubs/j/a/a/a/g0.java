/* Stand-in for the billing library's purchase: c sku, b order id, e payload, f token. */
package j.a.a.a;

public class g0 {

	public final String c;

	public final String b;

	public final String e;

	public final String f;

	public final a d = a.PURCHASED;

	g0(String sku, String orderId, String payload, String token) {
		c = sku;
		b = orderId;
		e = payload;
		f = token;
	}

	public enum a {
		PURCHASED
	}
}

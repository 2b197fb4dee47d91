/* Stand-in for the billing library's sku: a its id, c its price. */
package j.a.a.a;

public class w0 {

	public final String a;

	public final Price c;

	w0(String id, Price price) {
		a = id;
		c = price;
	}

	/** a the amount in micros, b the currency. */
	public static class Price {

		public final long a;

		public final String b;

		Price(long micros, String currency) {
			a = micros;
			b = currency;
		}
	}
}

/* Stand-in for the billing library's empty request listener. */
package j.a.a.a;

public abstract class s<R> implements o0<R> {
	public void a(R result) {
	}

	public void b(int code, Exception e) {
	}
}

/* Stand-in for the billing library's request listener. */
package j.a.a.a;

public interface o0<R> {
	void a(R result);

	void b(int code, Exception e);
}

// Stand-in for the app's web services: one small handler per web method, doing that method's work with
// parameterized SQL and answering in the shape that the app's callers parse.
package standin;

final class Methods {
	private Methods() {
	}

	static void register(WebServiceStandIn s) {
	}
}

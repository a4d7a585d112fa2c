// Stand-in for the SOAP client library: an element of an answer that holds text.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String name, String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}

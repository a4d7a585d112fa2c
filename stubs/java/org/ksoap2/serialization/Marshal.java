// Stand-in for the SOAP client library: writes values of a registered class into a request.
package org.ksoap2.serialization;

public interface Marshal {
	String writeInstance(Object value);

	void register(SoapSerializationEnvelope envelope);
}

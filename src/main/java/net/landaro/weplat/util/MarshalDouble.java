/*
 * register must be called on an envelope before a request with Double parameters is serialized;
 * after that each Double is written as Double.toString text.
 */
package net.landaro.weplat.util;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 让webservice请求可以传递double类型的参数
 */
public class MarshalDouble implements Marshal {

	@Override
	public String writeInstance(Object value) {
		return Double.toString((Double) value);
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(Double.class, this);
	}
}

// Stand-in for the SOAP client library: writes the request body and reads the answer's body.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * dotNet is never read: the request always gives the method element its namespace as the
	 * default xmlns, which ksoap2 does only when dotNet is true.
	 */
	public boolean dotNet;
	private final Map<Class<?>, Marshal> marshals = new HashMap<Class<?>, Marshal>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void addMapping(Class<?> type, Marshal marshal) {
		marshals.put(type, marshal);
	}

	/** The first property of the answer's method element, or null when it has none. */
	public Object getResponse() throws IOException {
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	public String writeRequest() {
		SoapObject method = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(ENV)
				.append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>")
				.append('<').append(method.getName()).append(" xmlns=\"").append(method.getNamespace()).append("\">");
		for (int i = 0; i < method.getPropertyCount(); i++) {
			String name = method.names.get(i);
			Object value = method.values.get(i);
			if (value == null) {
				xml.append('<').append(name).append(" i:nil=\"true\"/>");
				continue;
			}
			Marshal marshal = marshals.get(value.getClass());
			String text = marshal != null ? marshal.writeInstance(value) : value.toString();
			xml.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
		}
		return xml.append("</").append(method.getName()).append("></soap:Body></soap:Envelope>").toString();
	}

	/** Reads the SOAP body's first element into bodyIn; a Fault throws. */
	public void readBody(Element body) throws IOException {
		Element first = firstElement(body);
		if (first == null) {
			throw new IOException("empty SOAP body");
		}
		// A Fault throws an IOException here while reading; ksoap2 instead keeps it in bodyIn as a
		// SoapFault, which getResponse then throws.
		if ("Fault".equals(first.getLocalName())) {
			throw new IOException("SOAP Fault: " + first.getTextContent());
		}
		bodyIn = read(first);
	}

	private static Object read(Element element) {
		if (firstElement(element) == null) {
			String text = element.getTextContent();
			if ("true".equals(element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))) {
				return null;
			}
			if (text.isEmpty()) {
				return new SoapObject(element.getNamespaceURI(), element.getLocalName());
			}
			return new SoapPrimitive(element.getLocalName(), text);
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				object.addProperty(child.getLocalName(), read((Element) child));
			}
		}
		return object;
	}

	private static Element firstElement(Element parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

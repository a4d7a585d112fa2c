// Stand-in for the SOAP client library: posts a SOAP 1.1 request over HttpURLConnection and reads the answer.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.HttpResponseException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;
	/**
	 * debug is never read here; in ksoap2 it makes call keep the request and answer text in
	 * requestDump and responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope)
			throws HttpResponseException, IOException, XmlPullParserException {
		SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
		byte[] request = soap.writeRequest().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request);
		}
		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		byte[] answer = in == null ? new byte[0] : in.readAllBytes();
		connection.disconnect();
		if (status != 200 && status != 500) {
			throw new HttpResponseException(status, connection.getResponseMessage());
		}
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList bodies = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer))
					.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
			if (bodies.getLength() == 0) {
				throw new XmlPullParserException("no SOAP body");
			}
			body = (Element) bodies.item(0);
		} catch (XmlPullParserException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlPullParserException(e.toString());
		}
		soap.readBody(body);
	}
}

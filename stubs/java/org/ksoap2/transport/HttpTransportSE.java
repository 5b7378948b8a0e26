/*
 * Stand-in for ksoap2-android's HttpTransportSE (the library is not served): posts the envelope
 * and reads the first result element of the reply.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {

	private final String url;
	/** When set, call() keeps the reply's text in responseDump. */
	public boolean debug;
	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Keeps only the text of the response element's first child, as a SoapPrimitive, while ksoap2
	 * builds the full reply as objects and throws SoapFault on a fault.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = connection.getOutputStream();
		out.write(soap.toXml().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		if (debug) {
			responseDump = new String(in.readAllBytes(), "UTF-8");
			in = new java.io.ByteArrayInputStream(responseDump.getBytes("UTF-8"));
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
			Node result = firstElement(firstElement(body));
			soap.bodyIn = result == null ? null : new SoapPrimitive(result.getTextContent());
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply from " + url, e);
		} finally {
			in.close();
		}
	}

	private static Node firstElement(Node parent) {
		if (parent == null) {
			return null;
		}
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return child;
			}
		}
		return null;
	}
}

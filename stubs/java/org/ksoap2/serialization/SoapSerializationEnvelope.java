/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (the library is not served): writes the
 * SOAP 1.1 request body and holds the reply's result.
 */
package org.ksoap2.serialization;

import java.util.Base64;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * Ignored by toXml, unlike ksoap2, where it changes how elements are encoded.
	 */
	public boolean dotNet;
	boolean base64;
	SoapObject bodyOut;
	public Object bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Returns the reply unchanged, without the ksoap2 unwrapping of the body or its SoapFault
	 * check.
	 */
	public Object getResponse() {
		return bodyIn;
	}

	/** The whole request document. */
	public String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>");
		xml.append('<').append(bodyOut.name).append(" xmlns=\"").append(bodyOut.namespace).append("\">");
		for (PropertyInfo property : bodyOut.properties) {
			Object value = property.value;
			String text = value instanceof byte[] && base64
					? Base64.getEncoder().encodeToString((byte[]) value) : String.valueOf(value);
			xml.append('<').append(property.name).append('>').append(escape(text))
					.append("</").append(property.name).append('>');
		}
		xml.append("</").append(bodyOut.name).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

/*
 * Stand-in for ksoap2-android's SoapPrimitive (the library is not served): a text value of a reply.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	/**
	 * The ksoap2 constructor also takes a namespace and a name.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}

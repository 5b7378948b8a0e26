/*
 * Stand-in for ksoap2-android's MarshalBase64 (the library is not served): lets an envelope send byte[] as base64.
 */
package org.ksoap2.serialization;

public class MarshalBase64 {

	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}

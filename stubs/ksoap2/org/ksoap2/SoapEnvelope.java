// Replacement for ksoap2-android (not served by Maven Central), with just the members that the app calls:
// SOAP 1.1 over HTTP.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}

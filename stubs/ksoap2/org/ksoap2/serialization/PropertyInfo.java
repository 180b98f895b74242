// Replacement for ksoap2-android (not served by Maven Central), with just the members that the app calls:
// one parameter of a request, or one child element of a reply.
package org.ksoap2.serialization;

public class PropertyInfo {

	String name;
	Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** The value is sent as its text, whatever its type. */
	public void setType(Object type) {
	}
}

// Replacement for ksoap2-android (not served by Maven Central), with just the members that the app calls:
// writes the request and reads the reply of a SOAP 1.1 call.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET services read the parameters in the method's namespace. */
	public boolean dotNet;

	private SoapObject bodyOut;
	private Object response;

	/** SOAP 1.1 is the only version. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** The first child of the reply's response element: a SoapObject, or the text of a text-only element. */
	public Object getResponse() {
		return response;
	}

	/** The request: the method element in its namespace, each property a child element holding its value's text. */
	public byte[] toXml() {
		String method = (dotNet ? "" : "n0:") + bodyOut.name;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\"><soap:Body><").append(method)
				.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		for (PropertyInfo property : bodyOut.properties) {
			xml.append('<').append(property.name).append('>').append(escape(String.valueOf(property.value)))
					.append("</").append(property.name).append('>');
		}
		xml.append("</").append(method).append("></soap:Body></soap:Envelope>");
		return xml.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Reads the reply; a SOAP fault throws. */
	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
		for (Element part : children(envelope)) {
			if ("Body".equals(part.getLocalName())) {
				Element result = children(part).get(0);
				if ("Fault".equals(result.getLocalName())) {
					throw new IOException("SOAP fault: "
							+ result.getElementsByTagName("faultstring").item(0).getTextContent());
				}
				List<Element> returned = children(result);
				response = returned.isEmpty() ? null : tree(returned.get(0));
			}
		}
	}

	private static Object tree(Element element) {
		List<Element> children = children(element);
		if (children.isEmpty()) {
			return element.getTextContent();
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Element child : children) {
			PropertyInfo property = new PropertyInfo();
			property.setName(child.getLocalName());
			property.setValue(tree(child));
			object.addProperty(property);
		}
		return object;
	}

	private static List<Element> children(Element element) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

// Stand-in for the app's .NET ASMX SOAP services, which can't be had here. It answers SOAP 1.1 POSTs
// by the method that the request names, computing each answer from the tab-separated data files
// beside it, in the shape of a .NET DataSet. Start it from the project folder:
//   java stubs/soap-service/SoapService.java PORT
package soapservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapService {

	static final Path DATA = Paths.get("stubs", "soap-service");

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("SOAP service stand-in on port " + args[0]);
	}

	/** Serves on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", SoapService::handle);
		server.start();
		return server;
	}

	public static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
			// The method is taken from the body's first element, and the SOAPAction header is
			// ignored, unlike an ASMX service, which by default routes requests on that header.
			Element method = firstChild(firstChild(envelope, "Body"), null);
			Map<String, String> params = new LinkedHashMap<>();
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					params.put(n.getLocalName(), n.getTextContent());
				}
			}
			String name = method.getLocalName();
			body = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
					+ dataSet(answer(name, params)) + "</" + name + "Result></" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			// Every failure here is reported with faultcode soap:Client, including errors inside a
			// method, where an ASMX service reports soap:Server.
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The rows that a method returns, each a column name to its value. */
	static List<Map<String, String>> answer(String method, Map<String, String> params) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		switch (method) {
		case "GetNoticeBoard":
			return read("noticeboard.tsv");
		case "GetAlphabet":
			Set<String> letters = new HashSet<>();
			for (Map<String, String> name : read("names.tsv")) {
				if (name.get("ItemType").equals(params.get("ItemType")) && letters.add(name.get("Alphabet"))) {
					rows.add(select(name, "Alphabet"));
				}
			}
			return rows;
		case "GetItemMaster":
			// RashiID 0 means any
			String rashi = params.get("RashiID");
			for (Map<String, String> name : read("names.tsv")) {
				if (name.get("Alphabet").equals(params.get("Alphabet")) && name.get("ItemType").equals(params.get("ItemType"))
						&& ("0".equals(rashi) || name.get("RashiID").equals(rashi))) {
					rows.add(select(name, "ItemName", "Description"));
				}
			}
			return rows;
		case "GetAppDetails":
			rows = read("apps.tsv");
			for (Map<String, String> app : rows) {
				app.put("AppLogo", Base64.getEncoder().encodeToString(Files.readAllBytes(DATA.resolve(app.get("AppLogo")))));
			}
			return rows;
		case "GetThanksTo":
			return read("thanksto.tsv");
		default:
			throw new IllegalArgumentException("Server did not recognize the method " + method);
		}
	}

	/** A .NET DataSet: its schema, then the diffgram with one Table element a row. */
	static String dataSet(List<Map<String, String>> rows) {
		StringBuilder xml = new StringBuilder("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"><xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\">"
				+ "<xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:element name=\"Table\"><xs:complexType><xs:sequence>");
		for (String column : rows.isEmpty() ? Set.<String>of() : rows.get(0).keySet()) {
			xml.append("<xs:element name=\"").append(column).append("\" type=\"xs:string\" minOccurs=\"0\"/>");
		}
		xml.append("</xs:sequence></xs:complexType></xs:element></xs:choice></xs:complexType></xs:element></xs:schema>"
				+ "<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">"
				+ "<NewDataSet xmlns=\"\">");
		for (int i = 0; i < rows.size(); i++) {
			xml.append("<Table diffgr:id=\"Table").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">");
			for (Map.Entry<String, String> cell : rows.get(i).entrySet()) {
				xml.append('<').append(cell.getKey()).append('>').append(escape(cell.getValue()))
						.append("</").append(cell.getKey()).append('>');
			}
			xml.append("</Table>");
		}
		return xml.append("</NewDataSet></diffgr:diffgram>").toString();
	}

	/** A data file: a header line of column names, then a row a line; a line that ends early leaves its last columns null. */
	static List<Map<String, String>> read(String file) throws IOException {
		List<String> lines = Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8);
		String[] columns = lines.get(0).split("\t");
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (!line.isEmpty()) {
				String[] values = line.split("\t");
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < values.length; i++) {
					row.put(columns[i], values[i]);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	static Map<String, String> select(Map<String, String> row, String... columns) {
		Map<String, String> selected = new LinkedHashMap<>();
		for (String column : columns) {
			selected.put(column, row.get(column));
		}
		return selected;
	}

	/** The first child element with that local name, or the first of all with null. */
	static Element firstChild(Element parent, String localName) throws IOException {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IOException("No " + (localName == null ? "method" : localName) + " element in the request");
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

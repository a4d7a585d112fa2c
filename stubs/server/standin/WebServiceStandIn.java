// Stand-in for the app's SOAP web services (Service.asmx, Maker.asmx, Activity.asmx) and its image hosts, which
// cannot be had: a plain JDK HttpServer over an in-memory H2 database seeded from stubs/server/seed.sql. The app's
// URLs stay as written; http.proxyHost/http.proxyPort point at this server, which answers whatever host is named.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebServiceStandIn {
	/** One web method: takes the request's parameters, answers the inner XML of its Result element, or null for none. */
	interface Method {
		String call(Map<String, String> p) throws SQLException;
	}

	private static WebServiceStandIn running;

	final Connection db;
	private final HttpServer server;
	final Map<String, Method> methods = new HashMap<String, Method>();

	private WebServiceStandIn(int port) throws Exception {
		db = new org.h2.Driver().connect("jdbc:h2:mem:;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE", new java.util.Properties());
		try (InputStream seed = WebServiceStandIn.class.getResourceAsStream("/seed.sql")) {
			db.createStatement().execute(new String(seed.readAllBytes(), StandardCharsets.UTF_8));
		}
		Methods.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts the stand-in once per JVM on a free port and routes http through it; answers its port. */
	public static synchronized int start() throws Exception {
		if (running == null) {
			running = new WebServiceStandIn(0);
		}
		int port = running.server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** The phone's SMS inbox: the last code that the stand-in sent to it, or null. */
	public static String sentCode(String phone) {
		synchronized (running.db) {
			try {
				ResultSet rs = running.query("SELECT Code FROM Codes WHERE Phone = ?", phone);
				return rs.next() ? rs.getString(1) : null;
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		new WebServiceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("web service stand-in listening on 127.0.0.1:" + (args.length > 0 ? args[0] : "8080"));
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if ("POST".equals(exchange.getRequestMethod())) {
				answerSoap(exchange);
			} else {
				answerImage(exchange);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private void answerSoap(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String service = path.substring(path.lastIndexOf('/') + 1).replace(".asmx", "");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
				.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
		Element call = firstElement(body);
		String name = call.getLocalName();
		Map<String, String> params = new HashMap<String, String>();
		for (Node child = call.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element e = (Element) child;
				boolean nil = "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
				params.put(e.getLocalName(), nil ? null : e.getTextContent());
			}
		}
		Method method = methods.get(service + "/" + name);
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
		if (method == null) {
			envelope += "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>no method " + name
					+ "</faultstring></soap:Fault>";
			send(exchange, 500, "text/xml; charset=utf-8", (envelope + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		String result;
		synchronized (db) {
			result = method.call(params);
		}
		envelope += "<" + name + "Response xmlns=\"" + call.getNamespaceURI() + "\">"
				+ (result == null ? "" : "<" + name + "Result>" + result + "</" + name + "Result>")
				+ "</" + name + "Response></soap:Body></soap:Envelope>";
		send(exchange, 200, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
	}

	/** Any GET: the last path segment names an uploaded image, else a placeholder file of stubs/server/img. */
	private void answerImage(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String file = path.substring(path.lastIndexOf('/') + 1);
		byte[] data = null;
		synchronized (db) {
			ResultSet rs = query("SELECT Data FROM Images WHERE Name = ?", file);
			if (rs.next()) {
				data = rs.getBytes(1);
			}
		}
		if (data == null) {
			try (InputStream in = WebServiceStandIn.class.getResourceAsStream("/img/" + file)) {
				data = in == null ? null : in.readAllBytes();
			}
		}
		if (data == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			send(exchange, 200, file.endsWith(".png") ? "image/png" : "image/jpeg", data);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		}
	}

	private static Element firstElement(Element parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}

	// ---- helpers for the methods ----

	ResultSet query(String sql, Object... args) throws SQLException {
		PreparedStatement statement = db.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			statement.setObject(i + 1, args[i]);
		}
		return statement.executeQuery();
	}

	int update(String sql, Object... args) throws SQLException {
		PreparedStatement statement = db.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			statement.setObject(i + 1, args[i]);
		}
		return statement.executeUpdate();
	}

	/** Escaped text of a primitive answer. */
	static String text(Object value) {
		return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The current row's columns as child elements, every column present (an empty element for NULL). */
	static String fields(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		StringBuilder xml = new StringBuilder();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			String name = meta.getColumnLabel(i);
			String value = text(rs.getString(i));
			xml.append(value.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + value + "</" + name + ">");
		}
		return xml.toString();
	}

	/** A .NET DataSet: schema, then a diffgram holding NewDataSet rows, or an empty diffgram when there are none. */
	static String dataSet(ResultSet rs) throws SQLException {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; rs.next(); i++) {
			rows.append("<Table diffgr:id=\"Table").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">")
					.append(fields(rs)).append("</Table>");
		}
		String schema = "<xs:schema id=\"NewDataSet\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"NewDataSet\"/></xs:schema>";
		String diffgram = "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"";
		return schema + (rows.length() == 0 ? diffgram + "/>"
				: diffgram + "><NewDataSet xmlns=\"\">" + rows + "</NewDataSet></diffgr:diffgram>");
	}
}

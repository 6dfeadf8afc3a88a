// Stands in for the shop AP's captive portal (redirect probe, pass cgi on :2060, login page):
// a small HTTP server on 127.0.0.1 that the plug-in reaches through the JVM's HTTP proxy setting.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qphone.base.util.QLog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PortalServer {
	private static final String TAG = "PortalServer";
	/**
	 * Comma list of answers to fail: redirect, temppass, query, login, closepass; empty: the pass
	 * cgis send no body.
	 */
	public static final String FAIL_PROPERTY = "pelvorix.portal.fail";
	private static final String PAGE = "<html><body>Welcome</body></html>";

	/** Paths of the requests seen, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final HttpServer server;

	private PortalServer(HttpServer server) {
		this.server = server;
	}

	public static PortalServer start() {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			PortalServer portal = new PortalServer(server);
			server.createContext("/", portal::handle);
			server.start();
			return portal;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Sends the JVM's plain HTTP through this server; loopback stays direct (JDK default list). */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.clearProperty("http.nonProxyHosts");
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		requests.add(path);
		// Proxy-form requests carry the host the plug-in asked for.
		String host = uri.getHost() != null ? uri.getHost() : "10.1.0.7";
		List<String> fail = Arrays.asList(System.getProperty(FAIL_PROPERTY, "").replace(" ", "").split(","));
		int code = 200;
		String location = null;
		String body = "";
		if (path.equals("/redirect")) {
			if (fail.contains("redirect")) {
				body = PAGE;
			} else {
				code = 302;
				location = "http://" + host + ":2060/wifidog/login?gw_address=" + host + "&gw_port=2060&url="
						+ URLEncoder.encode("http://" + host + "/redirect", StandardCharsets.UTF_8);
			}
		} else if (path.equals("/direct/query")) {
			body = fail.contains("query") ? "{\"errorCode\":1,\"allowType\":1}" : "{\"errorCode\":1,\"allowType\":2}";
		} else if (path.equals("/direct/temppass")) {
			body = fail.contains("temppass") ? "{\"errorCode\":0,\"errorMessage\":\"pass refused\"}"
					: "{\"errorCode\":1,\"allowType\":2}";
		} else if (path.equals("/direct/closepass")) {
			body = fail.contains("closepass") ? "{\"errorCode\":0,\"errorMessage\":\"no pass\"}" : "{\"errorCode\":1}";
		} else if (path.equals("/wifidog/login") || path.startsWith("/wifidog/login/")) {
			if (fail.contains("login")) {
				body = PAGE;
			} else {
				code = 302;
				location = "http://" + host + "/portal/success";
			}
		} else {
			code = 404;
			body = "not found";
		}
		if (fail.contains("empty") && path.startsWith("/direct/")) {
			body = "";
		}
		if (QLog.isColorLevel()) {
			QLog.i(TAG, 2, exchange.getRequestMethod() + " " + uri + " -> " + code);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		if (location != null) {
			exchange.getResponseHeaders().set("Location", location);
		}
		exchange.getResponseHeaders().set("Content-Type",
				body.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

/*
 * Stand-in for the web sites the app reads (readings pages, feeds, blogs), which these machines
 * can't reach. It is a plain HTTP server on this machine that answers each request with the page
 * file for its host, path and query under stubs/web/pages, and 404 when there is none:
 *   http(s)://host/path?query  ->  pages/host/path_query   (a path ending in / -> .../index.html)
 * install() is the switch: once the system property stub.web holds the server's address, the
 * app's http and https URLs, kept as the app writes them, are opened on this server instead.
 * The start and the tests call start(); no app code knows of it.
 */
package web;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

public final class WebStub {

	private WebStub() {
	}

	/** Starts the server once per JVM and installs the switch; returns its address. */
	public static synchronized String start() throws IOException {
		if (System.getProperty("stub.web") == null) {
			File pages = new File(System.getProperty("stub.web.pages", "stubs/web/pages")).getAbsoluteFile();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				String name = exchange.getRequestURI().getRawPath();
				if (name.endsWith("/"))
					name += "index.html";
				if (exchange.getRequestURI().getRawQuery() != null)
					name += "_" + exchange.getRequestURI().getRawQuery();
				File page = new File(pages, name);
				byte[] body = page.isFile() && page.getCanonicalPath().startsWith(pages.getCanonicalPath())
						? Files.readAllBytes(page.toPath()) : "Not found".getBytes();
				exchange.sendResponseHeaders(page.isFile() ? 200 : 404, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
			System.setProperty("stub.web", "127.0.0.1:" + server.getAddress().getPort());
		}
		install();
		return System.getProperty("stub.web");
	}

	/** Sends http and https requests to the server named by the system property stub.web. */
	public static synchronized void install() throws IOException {
		if (System.getProperty("stub.web") == null || System.getProperty("stub.web.installed") != null)
			return;
		// made before the factory is set, this URL keeps the JDK's own http handler
		final URL server = new URL("http://" + System.getProperty("stub.web") + "/");
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
				: new URLStreamHandler() {
					@Override
					protected URLConnection openConnection(URL url) throws IOException {
						return new URL(server, "/" + url.getHost() + url.getFile()).openConnection();
					}
				});
		System.setProperty("stub.web.installed", "true");
	}

	public static void main(String[] args) throws Exception {
		System.out.println("stub web server on " + start());
		Thread.currentThread().join();
	}
}

/*
 * Stand-in for the product's two web servers, which this machine cannot reach:
 * https://downloads.example/app/rootbrowser/assets/<name> (the file manager's helper binaries) and
 * https://files.example/romtoolbox/goodies/fonts/ (fonts.js and the font files it lists, at URLs
 * of the scheme it was asked with).
 * It listens on 127.0.0.1 at the port of http.proxyPort and is the JVM's proxy for both: plain GETs
 * with absolute URLs, and CONNECT for https, after which it speaks TLS as the server with the key
 * store the build made (stub-key.jks beside the trust store, alias stub, password changeit).
 * "busybox" and "unrar" are the device stand-ins in stubs/bin, "sqlite3" and "zip" are this
 * machine's own, any other helper is a 404. fonts.js lists the font files of the folder stub.fonts.dir, read per request.
 */
package com.valdaza.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class WebStandIn {
	private static final String ASSETS = "/app/rootbrowser/assets/";
	private static final String FONTS = "/romtoolbox/goodies/fonts/";
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static boolean started;
	private static SSLContext tls;

	private WebStandIn() {
	}

	/** Starts the server once; a port already bound (by a run from another class loader) counts as started. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		final ServerSocket server;
		try {
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
					Integer.getInteger("http.proxyPort", 18080)));
		} catch (BindException e) {
			started = true;
			return;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		started = true;
		Thread accept = new Thread("WebStandIn") {
			public void run() {
				while (true) {
					try {
						final Socket socket = server.accept();
						Thread worker = new Thread("WebStandIn-request") {
							public void run() {
								serve(socket);
							}
						};
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	private static void serve(Socket socket) {
		try {
			String[] request = readRequest(socket.getInputStream(), "http");
			if ("CONNECT".equals(request[0])) {
				String authority = request[1];
				int colon = authority.lastIndexOf(':');
				String host = colon < 0 ? authority : authority.substring(0, colon);
				socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				socket.getOutputStream().flush();
				// Unlike a real proxy, which only tunnels bytes after CONNECT, this ends TLS
				// itself and answers as the origin server.
				SSLSocket secure = (SSLSocket) tlsContext().getSocketFactory()
						.createSocket(socket, host, socket.getPort(), true);
				secure.setUseClientMode(false);
				socket = secure;
				request = readRequest(socket.getInputStream(), "https");
			}
			answer(socket.getOutputStream(), request[0], URI.create(request[1]));
		} catch (Exception e) {
			// the client went away or sent no request: nothing to answer
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Reads the request line and headers: {method, absolute URL or CONNECT authority}. */
	private static String[] readRequest(InputStream in, String scheme) throws IOException {
		String[] line = readLine(in).split(" ");
		String host = null;
		for (String header = readLine(in); header.length() > 0; header = readLine(in)) {
			if (header.toLowerCase().startsWith("host:")) {
				host = header.substring(5).trim();
			}
		}
		String target = line[1];
		if (target.startsWith("/")) {
			target = scheme + "://" + host + target;
		}
		return new String[] { line[0], target };
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != '\n') {
			if (b < 0) {
				throw new IOException("connection closed");
			}
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString("ISO-8859-1");
	}

	private static void answer(OutputStream out, String method, URI uri) throws IOException {
		String host = uri.getHost();
		String path = uri.getPath();
		byte[] body = null;
		String type = "application/octet-stream";
		File file = null;
		if ("downloads.example".equals(host) && path.startsWith(ASSETS)) {
			file = helper(path.substring(ASSETS.length()));
		} else if ("files.example".equals(host) && path.equals(FONTS + "fonts.js")) {
			body = fontList(uri.getScheme() + "://" + host).getBytes("UTF-8");
			type = "application/json";
		} else if ("files.example".equals(host) && path.startsWith(FONTS)) {
			String name = path.substring(FONTS.length());
			file = name.contains("/") ? null : new File(fontsDir(), name);
		}
		if (file != null && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		}
		String status = "200 OK";
		if (!"GET".equals(method) || body == null) {
			status = "404 Not Found";
			body = ("Not found: " + uri + "\n").getBytes("UTF-8");
			type = "text/plain";
		}
		// Every answer closes the connection, so each socket carries exactly one request, with no
		// keep-alive.
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	private static File helper(String name) {
		if ("busybox".equals(name) || "unrar".equals(name)) {
			return new File(System.getProperty("user.dir"), "stubs/bin/" + name);
		}
		if ("sqlite3".equals(name) || "zip".equals(name)) {
			for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
				File file = new File(dir, name);
				if (file.isFile() && file.canExecute()) {
					return file;
				}
			}
		}
		return null;
	}

	private static File fontsDir() {
		return new File(System.getProperty("stub.fonts.dir", "/usr/share/fonts/truetype/dejavu"));
	}

	/** {"fonts":[{"name","url"}]} for the .ttf/.otf files of the fonts folder. */
	private static String fontList(String server) {
		String[] names = fontsDir().list();
		if (names == null) {
			names = new String[0];
		}
		Arrays.sort(names);
		StringBuilder json = new StringBuilder("{\"fonts\":[");
		for (String name : names) {
			String lower = name.toLowerCase();
			if (!lower.endsWith(".ttf") && !lower.endsWith(".otf")) {
				continue;
			}
			if (json.charAt(json.length() - 1) == '}') {
				json.append(',');
			}
			json.append("{\"name\":\"").append(quote(name.substring(0, name.length() - 4)))
					.append("\",\"url\":\"").append(quote(server + FONTS + name)).append("\"}");
		}
		return json.append("]}").toString();
	}

	private static String quote(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static synchronized SSLContext tlsContext() throws Exception {
		if (tls == null) {
			String trustStore = System.getProperty("javax.net.ssl.trustStore", "target/stub-trust.jks");
			File keys = new File(new File(trustStore).getAbsoluteFile().getParentFile(), "stub-key.jks");
			KeyStore store = KeyStore.getInstance("PKCS12");
			InputStream in = Files.newInputStream(keys.toPath());
			try {
				store.load(in, PASSWORD);
			} finally {
				in.close();
			}
			// the JVM's own providers: under Robolectric that is Conscrypt, which then speaks both ends
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(store, PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), null, null);
			tls = context;
		}
		return tls;
	}
}

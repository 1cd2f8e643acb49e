package com.solsatra.android.GAND.GloftRF17;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Stand-in for the game's update server, which can't be had here: a plain HTTP server on this
 * machine (127.0.0.1, a free port) holding the release it was given (publish). It answers the
 * version check (POST /update/check, VersionCheckTask) with that release's version and download
 * link, or "0" when it holds none, and serves the release's file at the link
 * (GET /update/download/VERSION). Each request is written to standard output. The program reaches
 * it through the system property update.url, set to checkUrl().
 */
public final class UpdateServer {

	private final HttpServer server;
	private volatile String version;
	private volatile byte[] file;

	private UpdateServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/update/check", this::check);
		server.createContext("/update/download/", this::download);
		server.start();
	}

	public static UpdateServer start() throws IOException {
		return new UpdateServer();
	}

	/** Holds the release of the given version and file, in place of any before. */
	public void publish(String version, byte[] file) {
		this.version = version;
		this.file = file;
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * The version check's URL, with the placeholders VersionCheckTask fills in (the device's serial
	 * key, its network and SIM).
	 */
	public String checkUrl() {
		return base() + "/update/check?serial=SERIALKEY&country=NETWORK_COUNTRY_ISO&operator=NETWORK_OPERATOR"
				+ "&operator_name=NETWORK_OPERATOR_NAME&sim_country=SIM_COUNTRY_ISO&sim=SIM_OPERATOR"
				+ "&sim_name=SIM_OPERATOR_NAME&roaming=IS_NETWORK_ROAMING";
	}

	public void stop() {
		server.stop(0);
	}

	private void check(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String serial = "";
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("serial=")) {
				serial = URLDecoder.decode(pair.substring(7), "UTF-8");
			}
		}
		String held = version;
		String answer = held == null ? "0"
				: "[VERSION_AVAILABLE]=" + held + "[DOWNLOAD_URL]" + base() + "/update/download/" + held;
		System.out.println("update server: " + exchange.getRequestMethod() + " version check from " + serial + ", answered " + answer);
		send(exchange, 200, answer.getBytes("UTF-8"));
	}

	private void download(HttpExchange exchange) throws IOException {
		String asked = exchange.getRequestURI().getPath().substring("/update/download/".length());
		byte[] held = asked.equals(version) ? file : null;
		System.out.println("update server: download of " + asked + (held == null ? ", not held" : ", " + held.length + " bytes"));
		if (held == null) {
			send(exchange, 404, "no such release".getBytes("UTF-8"));
		} else {
			send(exchange, 200, held);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

package com.solsatra.android.GAND.GloftRF17;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's promotion (IGP) server, which can't be had here: a plain HTTP server on
 * this machine (127.0.0.1, a free port) holding a list of games (add). Its freemium page
 * (/redir/freemium/hdfreemium.php?data=...&enc=1, IGPFreemiumActivity) is made from the query
 * the game sent in data (URL-safe Base64): a title with the game's code and language, and for
 * each game held a Play store link, an Amazon store link and a link to its page on this server
 * (/redir/freemium/game?id=PACKAGE: its name and Play store link).
 * Each request is written to standard output. The program reaches it through the system property
 * igp.server, set to base() (DeviceInfo.prepareUrl).
 */
public final class IgpServer {

	private final HttpServer server;
	private final List<String[]> games = new ArrayList<String[]>();

	private IgpServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/redir/freemium/", this::page);
		server.start();
	}

	public static IgpServer start() throws IOException {
		return new IgpServer();
	}

	/** Holds a game to promote: its name and its package. */
	public synchronized void add(String name, String packageName) {
		games.add(new String[] { name, packageName });
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void page(HttpExchange exchange) throws IOException {
		Map<String, String> sent = new LinkedHashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				sent.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		if ("1".equals(sent.get("enc")) && sent.containsKey("data")) {
			String data = new String(Base64.getUrlDecoder().decode(sent.remove("data")), "UTF-8");
			for (String pair : data.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					sent.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		System.out.println("igp server: " + exchange.getRequestURI().getPath() + " " + sent);
		if (sent.containsKey("id")) {
			game(exchange, sent.get("id"));
			return;
		}
		StringBuilder html = new StringBuilder("<html><body><h1>More games for " + sent.get("from") + " (" + sent.get("lg") + ")</h1><ul>");
		synchronized (this) {
			for (String[] game : games) {
				html.append("<li>").append(game[0])
						.append(" <a href=\"market://details?id=").append(game[1]).append("\">Play</a>")
						.append(" <a href=\"amzn://www.amazon.com/gp/mas/dl/android?p=").append(game[1]).append("\">Amazon</a>")
						.append(" <a href=\"").append(base()).append("/redir/freemium/game?id=").append(game[1]).append("\">more</a></li>");
			}
		}
		html.append("</ul><a href=\"javascript:Android.close()\">close</a></body></html>");
		send(exchange, html.toString());
	}

	/** A game's own page: its name and its Play store link; 404 for a game not held. */
	private void game(HttpExchange exchange, String packageName) throws IOException {
		String name = null;
		synchronized (this) {
			for (String[] game : games) {
				if (game[1].equals(packageName)) {
					name = game[0];
				}
			}
		}
		if (name == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		send(exchange, "<html><body><h1>" + name + "</h1><a href=\"market://details?id=" + packageName + "\">Play</a></body></html>");
	}

	private static void send(HttpExchange exchange, String page) throws IOException {
		byte[] body = page.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

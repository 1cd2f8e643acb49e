package com.solsatra.android.GAND.GloftRF17;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for Facebook's service (its log-in and feed dialogs and its Graph API), a sign-in
 * service that can't be had. It answers on 127.0.0.1, over https with a certificate made at its start for the
 * names graph.facebook.test and m.facebook.test, from what it was sent and has stored, in memory:
 * test users (the operator's POST /APP/accounts/test-users: name, locale, installed, picture as
 * base64) and their friends (POST /ID/friends/OTHER), the log-in's dialog (/dialog/oauth), which
 * signs in the first test user (made when there is none) and redirects with a new access token
 * for the scopes asked, then me and any user by id (their fields and picture), me/friends,
 * me/invitable_friends, feed posts (POST me/feed, or the feed dialog /dialog/feed, which posts
 * what it was given and redirects with the post's id; read back with GET), scores (POST me/scores,
 * GET /APP/scores and /ID/scores) and pictures (/ID/picture, the picture sent).
 *
 * start() points the SDK's domain (Settings.setFacebookDomain) at facebook.test and this
 * process's https connections at its proxy (https.proxyHost and https.proxyPort; 127.0.0.1 stays
 * direct), which tunnels each connection to the stand-in.
 */
public final class FacebookServer {

	public static final String DOMAIN = "facebook.test";

	private static FacebookServer running;

	private HttpsServer service;
	private ServerSocket proxy;
	private int nextId = 1;

	/** Users by id, their access tokens' user, and each one's friends, posts, score and picture. */
	final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, List<String>> friends = new HashMap<>();
	final Map<String, List<JSONObject>> feeds = new HashMap<>();
	private final Map<String, Integer> scores = new HashMap<>();
	private final Map<String, byte[]> pictures = new HashMap<>();

	public static synchronized FacebookServer start() throws Exception {
		if (running == null) {
			running = new FacebookServer();
			running.open();
		}
		com.facebook.Settings.setFacebookDomain(DOMAIN);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(running.proxy.getLocalPort()));
		return running;
	}

	private void open() throws Exception {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		service = HttpsServer.create(new InetSocketAddress(local, 0), 0);
		service.setHttpsConfigurator(new HttpsConfigurator(GameServer.selfSigned("CN=graph." + DOMAIN,
				"SAN=dns:graph." + DOMAIN + ",dns:m." + DOMAIN)));
		service.createContext("/", this::handle);
		service.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		service.start();
		proxy = new ServerSocket(0, 50, local);
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket client = proxy.accept();
					new Thread(() -> tunnel(client)).start();
				} catch (Exception e) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	/** A proxy's CONNECT: whatever host it names, the connection goes on to the stand-in. */
	private void tunnel(Socket client) {
		try (Socket c = client; Socket server = new Socket("127.0.0.1", service.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			// the request's head ends with an empty line
			for (int n = 0; n != 4; ) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				n = (b == '\r' || b == '\n') ? n + 1 : 0;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
			Thread back = new Thread(() -> {
				try {
					server.getInputStream().transferTo(c.getOutputStream());
				} catch (Exception e) {
				}
			});
			back.start();
			in.transferTo(server.getOutputStream());
			back.join();
		} catch (Exception e) {
		}
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		int status = 200;
		byte[] out;
		String location = null;
		try {
			Map<String, String> params = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			if (body.length > 0 && "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
				// the SDK sends its app events gzipped
				body = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(body)).readAllBytes();
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(new String(body, "UTF-8"), type.substring(type.indexOf("boundary=") + 9), params);
			} else {
				form(new String(body, "UTF-8"), params);
			}
			List<String> path = new ArrayList<>();
			for (String s : ex.getRequestURI().getPath().split("/")) {
				if (s.length() > 0 && !s.matches("v\\d+\\.\\d+")) {
					path.add(s);
				}
			}
			Object answer;
			synchronized (this) {
				if (path.size() == 2 && path.get(0).equals("dialog") && path.get(1).equals("oauth")) {
					location = signIn(params);
					answer = "";
				} else if (path.size() == 2 && path.get(0).equals("dialog") && path.get(1).equals("feed")) {
					// the feed dialog: its post goes to the user's feed, its id back with the redirect
					location = params.getOrDefault("redirect_uri", "fbconnect://success") + "?post_id="
							+ ((JSONObject) graph("POST", List.of("me", "feed"), params)).getString("id");
					answer = "";
				} else {
					answer = graph(ex.getRequestMethod(), path, params);
				}
			}
			if (location != null) {
				status = 302;
				out = new byte[0];
			} else if (answer instanceof byte[]) {
				out = (byte[]) answer;
			} else {
				out = answer.toString().getBytes("UTF-8");
			}
		} catch (GraphError e) {
			status = e.status;
			out = ("{\"error\":{\"message\":" + JSONObject.quote(e.getMessage()) + ",\"type\":\"OAuthException\",\"code\":"
					+ e.code + "}}").getBytes("UTF-8");
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes("UTF-8");
		}
		if (location != null) {
			ex.getResponseHeaders().set("Location", location);
		}
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static final class GraphError extends Exception {
		final int status;
		final int code;

		GraphError(int status, int code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	/** The log-in dialog: the first test user signs in; the redirect carries a new token. */
	private String signIn(Map<String, String> params) throws Exception {
		if (users.isEmpty()) {
			testUser("Test User", "en_US", true, null);
		}
		String id = users.keySet().iterator().next();
		String token = token(id);
		String scope = params.getOrDefault("scope", "public_profile");
		return params.getOrDefault("redirect_uri", "fbconnect://success") + "#access_token=" + token
				+ "&expires_in=5183999&granted_scopes=" + URLEncoder.encode(scope, "UTF-8") + "&denied_scopes=";
	}

	private String token(String id) {
		String token = "fb" + (nextId++) + id + Long.toHexString(System.nanoTime());
		tokens.put(token, id);
		return token;
	}

	private JSONObject testUser(String name, String locale, boolean installed, byte[] picture) throws Exception {
		String id = String.valueOf(100000000 + nextId++);
		String[] names = name.split(" ", 2);
		users.put(id, new JSONObject().put("id", id).put("name", name).put("first_name", names[0])
				.put("last_name", names.length > 1 ? names[1] : "").put("locale", locale).put("installed", installed));
		if (picture != null) {
			pictures.put(id, picture);
		}
		return new JSONObject().put("id", id).put("access_token", token(id));
	}

	/** A user as the fields ask (all it has when none are named), its picture as its address. */
	private JSONObject user(String id, String fields) throws Exception {
		JSONObject user = users.get(id);
		JSONObject out = new JSONObject().put("id", id);
		for (String key : user.keySet()) {
			if (fields == null || ("," + fields + ",").contains("," + key + ",")) {
				out.put(key, user.get(key));
			}
		}
		if (pictures.containsKey(id) && (fields == null || fields.contains("picture"))) {
			out.put("picture", new JSONObject().put("data", new JSONObject()
					.put("url", "https://graph." + DOMAIN + "/" + id + "/picture").put("is_silhouette", false)));
		}
		return out;
	}

	private Object graph(String method, List<String> path, Map<String, String> params) throws Exception {
		String me = tokens.get(params.get("access_token"));
		String app = params.containsKey("access_token") && params.get("access_token").contains("|")
				? params.get("access_token").split("\\|")[0] : null;
		if (path.size() == 2 && path.get(1).equals("picture") && pictures.containsKey(path.get(0))) {
			return pictures.get(path.get(0));
		}
		if (path.size() == 3 && path.get(1).equals("accounts") && path.get(2).equals("test-users") && method.equals("POST")) {
			String picture = params.get("picture");
			return testUser(params.getOrDefault("name", "Test User"), params.getOrDefault("locale", "en_US"),
					!"false".equals(params.get("installed")), picture == null ? null : Base64.getDecoder().decode(picture));
		}
		if (me == null && app == null) {
			throw new GraphError(400, 190, "Invalid OAuth access token.");
		}
		String who = path.isEmpty() ? null : path.get(0).equals("me") ? me : path.get(0);
		if (path.size() == 2 && path.get(1).equals("scores") && !users.containsKey(who)) {
			// the app's scores, the players' with one
			JSONArray data = new JSONArray();
			for (Map.Entry<String, Integer> s : scores.entrySet()) {
				data.put(new JSONObject().put("user", user(s.getKey(), "id,name")).put("score", s.getValue()));
			}
			return new JSONObject().put("data", data);
		}
		if (who == null || !users.containsKey(who)) {
			throw new GraphError(404, 803, "Unknown path or user.");
		}
		if (path.size() == 1) {
			return user(who, params.get("fields"));
		}
		switch (path.get(1)) {
		case "friends":
			if (path.size() == 3 && method.equals("POST")) {
				friends.computeIfAbsent(who, k -> new ArrayList<>()).add(path.get(2));
				friends.computeIfAbsent(path.get(2), k -> new ArrayList<>()).add(who);
				return new JSONObject().put("success", true);
			}
			// fall through
		case "invitable_friends":
			JSONArray data = new JSONArray();
			for (String friend : friends.getOrDefault(who, new ArrayList<>())) {
				if (path.get(1).equals("friends") == users.get(friend).optBoolean("installed")) {
					data.put(user(friend, params.get("fields")));
				}
			}
			return new JSONObject().put("data", data);
		case "feed":
			List<JSONObject> feed = feeds.computeIfAbsent(who, k -> new ArrayList<>());
			if (method.equals("POST")) {
				JSONObject post = new JSONObject(params).put("id", who + "_" + (nextId++));
				post.remove("access_token");
				feed.add(0, post);
				return new JSONObject().put("id", post.getString("id"));
			}
			return new JSONObject().put("data", new JSONArray(feed));
		case "scores":
			if (method.equals("POST")) {
				scores.put(who, Integer.parseInt(params.get("score")));
				return new JSONObject().put("success", true);
			}
			JSONArray mine = new JSONArray();
			if (scores.containsKey(who)) {
				mine.put(new JSONObject().put("user", user(who, "id,name")).put("score", scores.get(who)));
			}
			return new JSONObject().put("data", mine);
		default:
			throw new GraphError(404, 803, "Unknown path or user.");
		}
	}

	private static void form(String form, Map<String, String> params) throws Exception {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** A multipart/form-data body's fields (the SDK posts its parameters so). */
	private static void multipart(String body, String boundary, Map<String, String> params) {
		for (String part : body.split("--" + boundary)) {
			int name = part.indexOf("name=\"");
			int start = part.indexOf("\r\n\r\n");
			if (name >= 0 && start > name) {
				String value = part.substring(start + 4);
				params.put(part.substring(name + 6, part.indexOf('"', name + 6)),
						value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
			}
		}
	}
}

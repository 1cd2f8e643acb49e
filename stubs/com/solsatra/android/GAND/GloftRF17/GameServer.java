package com.solsatra.android.GAND.GloftRF17;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the game's online servers, which can't be had: eve (the service discovery the
 * client reads first, over http), pandora (which locates each service's host) and the services it
 * locates, over https: janus (authorize, users, aliases, devices, server time), seshat (profiles),
 * olympus (leaderboards), hermes (messages), osiris (friends and events), iris (assets), hestia
 * (the client config) and mercury (gifts). It listens on 127.0.0.1 only and answers from what it
 * was sent and has stored, in memory: an anonymous credential's first authorize makes its
 * account, each authorize hands out new tokens, and the calls that need a token read the account
 * from it (401 without a known one); a credential linked to an account (POST
 * /users/me/credentials) authorizes as that account, and a social network's credential makes its
 * friends there whose credentials are linked the account's friends.
 *
 * start() also sets the system property "eve.url" to its discovery address, the setting that
 * points ConfigEndpoint at this machine, and has this process's https connections trust its own
 * certificate (made by the JDK's keytool at start, for 127.0.0.1), beside the other stand-ins'.
 */
public final class GameServer {

	private static GameServer running;

	private HttpServer eve;
	private HttpsServer services;
	private int nextId = 1;

	/** By credential ("provider:userId"): its password. */
	private final Map<String, String> passwords = new HashMap<>();
	/** Access and refresh tokens: the credential each was given to. */
	private final Map<String, String> accessTokens = new HashMap<>();
	private final Map<String, String> refreshTokens = new HashMap<>();
	/** Aliases both ways. */
	private final Map<String, String> aliasOf = new HashMap<>();
	private final Map<String, String> aliasOwner = new HashMap<>();
	/** Credentials linked to an account: the account's credential. */
	private final Map<String, String> linkedTo = new HashMap<>();
	/** By credential: the device it last told, and its profile. */
	private final Map<String, Map<String, String>> devices = new HashMap<>();
	private final Map<String, JSONObject> profiles = new HashMap<>();
	private final Map<String, JSONObject> visibility = new HashMap<>();
	/** By leaderboard name: its entries by credential. */
	private final Map<String, Map<String, JSONObject>> leaderboards = new HashMap<>();
	/** By "box:credential" (box inbox or secured): the messages kept there. */
	private final Map<String, List<JSONObject>> boxes = new HashMap<>();
	/** Friend requests by id, and each credential's friends. */
	private final Map<String, JSONObject> requests = new HashMap<>();
	private final Map<String, List<String>> friends = new HashMap<>();
	/** Events by id, as the operator posted them, and who has had each one's award. */
	private final Map<String, JSONObject> events = new HashMap<>();
	private final Map<String, List<String>> awarded = new HashMap<>();
	/** iris' assets by "client/name": their data, as the operator uploaded it. */
	private final Map<String, byte[]> assets = new HashMap<>();
	/** hestia's client config, as the operator posted it last, or null. */
	private String clientConfig;
	/** Gifts waiting for their credential. */
	private final Map<String, List<JSONObject>> gifts = new HashMap<>();

	/** Whether each call is written to the standard output (method, path and status). */
	private boolean tell;

	/**
	 * Starts the stand-in (once per process) and points the client at it; with tell, each call it
	 * answers is written to the standard output.
	 */
	public static synchronized GameServer start(boolean tell) throws Exception {
		if (running == null) {
			running = new GameServer();
			running.open();
		}
		running.tell = tell;
		System.setProperty("eve.url", "http://127.0.0.1:" + running.eve.getAddress().getPort() + "/");
		return running;
	}

	/** Stops the stand-in: its ports refuse from now on, as an unreachable server does. */
	public static synchronized void stop() {
		if (running != null) {
			running.eve.stop(0);
			running.services.stop(0);
		}
	}

	private void open() throws Exception {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		SSLContext tls = selfSigned("CN=127.0.0.1", "SAN=ip:127.0.0.1");
		services = HttpsServer.create(new InetSocketAddress(local, 0), 0);
		services.setHttpsConfigurator(new HttpsConfigurator(tls));
		services.createContext("/", handler(this::service));
		// each exchange on its own thread: one slow connection holds up no other
		services.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		services.start();
		eve = HttpServer.create(new InetSocketAddress(local, 0), 0);
		eve.createContext("/", handler(this::discovery));
		eve.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		eve.start();
	}

	/** The certificates the stand-ins were made with, which this process's https connections trust. */
	private static KeyStore trusted;

	/**
	 * A key and certificate made by keytool for the name and keytool's SAN extension, as a
	 * server's key; this process's https connections trust it from now on, beside the other
	 * stand-ins' certificates.
	 */
	static synchronized SSLContext selfSigned(String name, String san) throws Exception {
		File store = File.createTempFile("gameserver", ".p12");
		store.delete();
		store.deleteOnExit();
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "2", "-dname", name, "-ext", san,
				"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "gameserver",
				"-keypass", "gameserver").redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, "gameserver".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "gameserver".toCharArray());
		if (trusted == null) {
			trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
		}
		trusted.setCertificateEntry(name, keys.getCertificate("server"));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		return tls;
	}

	/** A reply: status and body, and the headers it has beside them. */
	private static final class Reply {
		final int status;
		final String body;
		byte[] bytes;
		final Map<String, String> headers = new HashMap<>();

		Reply(int status, String body) {
			this.status = status;
			this.body = body;
		}

		/** A reply whose body is these bytes. */
		Reply(int status, byte[] bytes) {
			this(status, "");
			this.bytes = bytes;
		}
	}

	private interface Route {
		Reply answer(String method, String[] path, Map<String, List<String>> params) throws Exception;
	}

	private HttpHandler handler(Route route) {
		return (HttpExchange ex) -> {
			Reply reply;
			try {
				String query = ex.getRequestURI().getRawQuery();
				String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
				Map<String, List<String>> params = parse(query);
				params.putAll(parse(body));
				String raw = ex.getRequestURI().getRawPath();
				List<String> segments = new ArrayList<>();
				for (String s : raw.split("/")) {
					if (s.length() > 0) {
						segments.add(URLDecoder.decode(s, "UTF-8"));
					}
				}
				synchronized (this) {
					reply = route.answer(ex.getRequestMethod(), segments.toArray(new String[0]), params);
				}
			} catch (Exception e) {
				reply = new Reply(500, String.valueOf(e));
			}
			if (tell) {
				System.out.println("game server: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath()
						+ " -> " + reply.status);
			}
			byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes("UTF-8");
			for (Map.Entry<String, String> h : reply.headers.entrySet()) {
				ex.getResponseHeaders().set(h.getKey(), h.getValue());
			}
			if (ex.getRequestMethod().equals("HEAD")) {
				out = new byte[0];
			}
			ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		};
	}

	private static Map<String, List<String>> parse(String form) throws IOException {
		Map<String, List<String>> params = new HashMap<>();
		if (form == null) {
			return params;
		}
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
		}
		return params;
	}

	private static String one(Map<String, List<String>> params, String key) {
		List<String> values = params.get(key);
		return values == null ? null : values.get(0);
	}

	private static Reply json(Object value) {
		return new Reply(200, value.toString());
	}

	private static Reply error(int status, String message) {
		return new Reply(status, new JSONObject(Collections.singletonMap("error", message)).toString());
	}

	/** eve and pandora: the service addresses, all on this stand-in. */
	private Reply discovery(String method, String[] path, Map<String, List<String>> params) throws Exception {
		String here = "http://127.0.0.1:" + eve.getAddress().getPort();
		if (path.length >= 2 && path[0].equals("config")) {
			JSONObject config = new JSONObject();
			config.put("pandora", here + "/pandora");
			config.put("gllive-ope", here + "/ope/");
			for (String key : new String[] {"tapjoy", "offline_items", "game_portal", "status", "crm_iap",
					"ads_agency", "marketing_site"}) {
				config.put(key, here + "/" + key);
			}
			return json(config);
		}
		if (path.length == 3 && path[0].equals("pandora") && path[1].equals("locate")) {
			return new Reply(200, "127.0.0.1:" + services.getAddress().getPort());
		}
		return error(404, "no such path");
	}

	/** The located services; the path's first segment tells which call it is. */
	private Reply service(String method, String[] path, Map<String, List<String>> params) throws Exception {
		if (path.length == 1 && path[0].equals("authorize")) {
			return authorize(params);
		}
		if (path.length == 0 && method.equals("GET")) {
			// janus' server time, in milliseconds
			return new Reply(200, String.valueOf(System.currentTimeMillis()));
		}
		String me = accessTokens.get(one(params, "access_token"));
		if (me == null) {
			return error(401, "no valid access token");
		}
		switch (path.length == 0 ? "" : path[0]) {
		case "users":
			if (path.length == 3 && path[2].equals("credentials") && method.equals("POST")) {
				// another credential linked to the caller's account (a social network's id, its
				// token as its password, taken as sent): its authorize opens this account
				String credential = one(params, "credential");
				passwords.put(credential, one(params, "password"));
				linkedTo.put(credential, me);
				// the social network's friends (asked of it with the token) whose credential is
				// linked to an account become the account's friends
				if (credential.startsWith("facebook:")) {
					JSONArray mates = new JSONObject(new String(new java.net.URL("https://graph." + FacebookServer.DOMAIN
							+ "/me/friends?fields=id&access_token=" + java.net.URLEncoder.encode(one(params, "password"), "UTF-8"))
							.openStream().readAllBytes(), "UTF-8")).getJSONArray("data");
					for (int i = 0; i < mates.length(); i++) {
						String mate = linkedTo.get("facebook:" + mates.getJSONObject(i).getString("id"));
						if (mate != null && !friends.getOrDefault(me, new ArrayList<>()).contains(mate)) {
							friends.computeIfAbsent(me, k -> new ArrayList<>()).add(mate);
							friends.computeIfAbsent(mate, k -> new ArrayList<>()).add(me);
						}
					}
				}
			}
			return json(new JSONObject().put("credential", me).put("alias", aliasOf.get(me)));
		case "devices":
			Map<String, String> device = new HashMap<>();
			for (Map.Entry<String, List<String>> e : params.entrySet()) {
				device.put(e.getKey(), e.getValue().get(0));
			}
			device.remove("access_token");
			devices.put(me, device);
			return json(new JSONObject(device));
		case "games":
			return alias(me, path);
		case "profiles":
			return profile(method, me, path, params);
		case "leaderboards":
			return leaderboard(method, me, path, params);
		case "messages":
			return messages(method, me, path, params);
		case "accounts":
			return accounts(method, me, path, params);
		case "events":
			return events(method, me, path, params);
		case "assets":
			return assets(method, path, params);
		case "configs":
			// hestia: the operator posts the client config (/configs/GAME), a game reads it
			// (/configs/users/me) with its etag
			if (method.equals("POST")) {
				clientConfig = one(params, "config");
				return json(new JSONObject().put("size", clientConfig.length()));
			}
			if (clientConfig == null) {
				return error(404, "no client config");
			}
			Reply config = new Reply(200, clientConfig);
			config.headers.put("ETag", Integer.toHexString(clientConfig.hashCode()));
			return config;
		case "transactions":
			List<JSONObject> mine = gifts.remove(me);
			return json(new JSONArray(mine == null ? new ArrayList<>() : mine));
		default:
			return error(404, "no such path");
		}
	}

	/** A password's log-in (the first one of a credential makes its account) or a refresh. */
	private Reply authorize(Map<String, List<String>> params) throws Exception {
		String who;
		if ("refresh_token".equals(one(params, "grant_type"))) {
			who = refreshTokens.remove(one(params, "refresh_token"));
			if (who == null) {
				return error(401, "unknown refresh token");
			}
		} else {
			who = one(params, "username");
			String password = one(params, "password");
			if (who == null || password == null || one(params, "client_id") == null) {
				return error(400, "username, password and client_id wanted");
			}
			String known = passwords.get(who);
			if (known == null && who.startsWith("anonymous:")) {
				passwords.put(who, password);
				// the messages the operator posted to all (/messages/box/all) are in the new account's boxes
				for (String box : new String[] {"inbox", "secured"}) {
					boxes.computeIfAbsent(box + ":" + who, k -> new ArrayList<>()).addAll(boxes.getOrDefault(box + ":all", new ArrayList<>()));
				}
			} else if (known == null || !known.equals(password)) {
				return error(401, "wrong credential");
			}
			who = linkedTo.getOrDefault(who, who);
		}
		String access = "at" + (nextId++) + "-" + Long.toHexString(System.nanoTime());
		String refresh = "rt" + (nextId++) + "-" + Long.toHexString(System.nanoTime());
		accessTokens.put(access, who);
		refreshTokens.put(refresh, who);
		return json(new JSONObject().put("access_token", access).put("refresh_token", refresh)
				.put("scope", one(params, "scope")));
	}

	/** /games/mygame/alias: POST makes the caller's alias (once); /alias/a tells a's credential. */
	private Reply alias(String me, String[] path) throws Exception {
		if (path.length == 3) {
			String alias = aliasOf.get(me);
			if (alias == null) {
				alias = String.valueOf(100000 + nextId++);
				aliasOf.put(me, alias);
				aliasOwner.put(alias, me);
			}
			return json(new JSONObject().put("alias", alias));
		}
		if (path.length == 4) {
			String owner = aliasOwner.get(path[3]);
			return owner == null ? error(404, "no such alias")
					: json(new JSONObject().put("alias", path[3]).put("credential", owner));
		}
		return error(404, "no such path");
	}

	/** seshat: /profiles/(me|cred)/myprofile[/field] read or set; /profiles reads several. */
	private Reply profile(String method, String me, String[] path, Map<String, List<String>> params) throws Exception {
		if (path.length == 1) {
			// several profiles: each as stored, with its credential, cut to include_fields if given
			JSONArray batch = new JSONArray();
			String list = one(params, "credentials");
			String fields = one(params, "include_fields");
			for (String cred : (list == null ? "" : list).split(",")) {
				JSONObject p = profiles.get(cred.trim());
				if (p == null) {
					continue;
				}
				JSONObject out = new JSONObject();
				for (java.util.Iterator<String> keys = p.keys(); keys.hasNext();) {
					String key = keys.next();
					if (fields == null || ("," + fields.replace(" ", "") + ",").contains("," + key + ",")) {
						out.put(key, p.get(key));
					}
				}
				batch.put(out.put("credential", cred.trim()));
			}
			// none of them has a profile: as for one profile, 404
			if (batch.length() == 0) {
				return error(404, "no profile");
			}
			return json(new JSONObject().put("json", batch));
		}
		String owner = path[1].equals("me") ? me : path[1];
		if (path.length == 4 && path[3].equals("visibility")) {
			visibility.put(owner, new JSONObject(one(params, "visibility")));
			return json(visibility.get(owner));
		}
		JSONObject p = profiles.get(owner);
		if (method.equals("GET")) {
			if (p == null) {
				return error(404, "no profile");
			}
			if (path.length < 4) {
				return json(p);
			}
			// one field: an object as it is, any other value under its name
			Object value = p.opt(path[3]);
			if (value == null) {
				return error(404, "no such field");
			}
			return json(value instanceof JSONObject ? value : new JSONObject().put(path[3], value));
		}
		if (!owner.equals(me)) {
			return error(403, "not the caller's profile");
		}
		JSONObject sent = new JSONObject(one(params, "object"));
		if (p == null || !"merge".equals(one(params, "operation"))) {
			p = new JSONObject();
		}
		for (java.util.Iterator<String> keys = sent.keys(); keys.hasNext();) {
			String key = keys.next();
			p.put(key, sent.get(key));
		}
		profiles.put(owner, p);
		return json(p);
	}

	/** olympus: /leaderboards/asc/name[/me]: the entries in score order, each with its rank. */
	private Reply leaderboard(String method, String me, String[] path, Map<String, List<String>> params) throws Exception {
		if (path.length < 3) {
			return error(404, "no such path");
		}
		Map<String, JSONObject> board = leaderboards.computeIfAbsent(path[2], k -> new HashMap<>());
		if (method.equals("POST")) {
			int score = Integer.parseInt(one(params, "score"));
			JSONObject old = board.get(me);
			if (old != null && "lower".equals(one(params, "replace_score_if")) && old.getInt("score") >= score) {
				return json(old);
			}
			JSONObject entry = new JSONObject().put("credential", me).put("score", score)
					.put("display_name", one(params, "display_name"));
			// the tags come as name and value pairs: each is kept as a field of the entry
			List<String> tags = params.get("attachments");
			for (int i = 0; tags != null && i + 1 < tags.size(); i += 2) {
				entry.put(tags.get(i), tags.get(i + 1));
			}
			board.put(me, entry);
			return json(entry);
		}
		// read: the top entries, the caller's own (/me) or the caller's and its friends' (/me/friends)
		List<JSONObject> order = new ArrayList<>();
		List<String> mates = friends.get(me);
		for (JSONObject entry : board.values()) {
			String who = entry.getString("credential");
			if (path.length < 5 || who.equals(me) || (mates != null && mates.contains(who))) {
				order.add(entry);
			}
		}
		order.sort((a, b) -> Integer.compare(b.optInt("score"), a.optInt("score")));
		JSONArray data = new JSONArray();
		int limit = one(params, "limit") == null ? order.size() : Integer.parseInt(one(params, "limit"));
		// the top entries, or (/me) a window of them around the caller's, none when it has none
		int from = 0;
		if (path.length == 4) {
			from = order.size();
			for (int i = 0; i < order.size(); i++) {
				if (order.get(i).getString("credential").equals(me)) {
					from = Math.max(0, i - limit / 2);
				}
			}
		}
		for (int i = from; i < order.size() && i < from + limit; i++) {
			data.put(new JSONObject(order.get(i).toString()).put("rank", i + 1));
		}
		return json(new JSONObject().put("data", data));
	}

	/** hermes: /messages/(inbox|secured)/(me|cred|multicast|all)[/id]; all: each account made after. */
	private Reply messages(String method, String me, String[] path, Map<String, List<String>> params) throws Exception {
		if (path.length < 3) {
			return error(404, "no such path");
		}
		String box = path[1];
		if (method.equals("POST")) {
			List<String> to = new ArrayList<>();
			if (path[2].equals("multicast")) {
				String list = one(params, "credentials");
				// a list as a JSON array of credentials, or comma-separated
				if (list != null && list.startsWith("[")) {
					JSONArray creds = new JSONArray(list);
					for (int i = 0; i < creds.length(); i++) {
						to.add(creds.getString(i));
					}
				} else for (String cred : (list == null ? "" : list).split(",")) {
					to.add(cred.trim());
				}
			} else {
				to.add(path[2].equals("me") ? me : path[2]);
			}
			JSONObject message = new JSONObject().put("from", me).put("id", String.valueOf(nextId++));
			for (Map.Entry<String, List<String>> e : params.entrySet()) {
				if (!e.getKey().equals("access_token") && !e.getKey().equals("attachments")) {
					message.put(e.getKey(), e.getValue().get(0));
				}
			}
			// the attachments come as name and value pairs: each is kept as a field of the message
			List<String> pairs = params.get("attachments");
			for (int i = 0; pairs != null && i + 1 < pairs.size(); i += 2) {
				message.put(pairs.get(i), pairs.get(i + 1));
			}
			for (String cred : to) {
				boxes.computeIfAbsent(box + ":" + cred, k -> new ArrayList<>()).add(message);
			}
			return json(message);
		}
		List<JSONObject> kept = boxes.computeIfAbsent(box + ":" + me, k -> new ArrayList<>());
		if (method.equals("DELETE")) {
			boolean removed = kept.removeIf(m -> path.length < 4 || m.optString("id").equals(path[3]));
			return removed ? json(new JSONObject().put("deleted", path.length < 4 ? "all" : path[3]))
					: error(404, "no such message");
		}
		JSONArray out = new JSONArray(kept);
		if ("1".equals(one(params, "delete"))) {
			kept.clear();
		}
		return json(new JSONObject().put("json", out));
	}

	/**
	 * osiris' events: POST /events (the operator's call, with the event as its "event" parameter:
	 * its tournament's leaderboard and awards, each for a "[from,to]" rank_interval) stores one;
	 * GET /events finds those of a status; POST /events/id/awards/me hands the caller, once, the
	 * award of its rank on the event's leaderboard.
	 */
	private Reply events(String method, String me, String[] path, Map<String, List<String>> params) throws Exception {
		if (path.length == 1 && method.equals("POST")) {
			JSONObject event = new JSONObject(one(params, "event"));
			String id = String.valueOf(nextId++);
			event.put("id", id);
			if (!event.has("status")) {
				event.put("status", "started");
			}
			events.put(id, event);
			return json(event);
		}
		if (path.length == 1) {
			JSONArray found = new JSONArray();
			String status = one(params, "status");
			for (JSONObject event : events.values()) {
				if (status == null || status.equals(event.optString("status"))) {
					found.put(event);
				}
			}
			return json(new JSONObject().put("json", found));
		}
		JSONObject event = events.get(path[1]);
		if (event == null || path.length != 4 || !path[2].equals("awards")) {
			return error(404, "no such event");
		}
		List<String> had = awarded.computeIfAbsent(path[1], k -> new ArrayList<>());
		if (had.contains(me)) {
			return error(409, "award already delivered");
		}
		JSONObject tournament = event.getJSONObject("tournament");
		String board = tournament.getJSONObject("leaderboard").getString("name");
		List<JSONObject> order = new ArrayList<>(leaderboards.getOrDefault(board, new HashMap<>()).values());
		order.sort((a, b) -> Integer.compare(b.optInt("score"), a.optInt("score")));
		for (int i = 0; i < order.size(); i++) {
			if (!order.get(i).getString("credential").equals(me)) {
				continue;
			}
			JSONArray awards = tournament.optJSONArray("awards");
			for (int k = 0; awards != null && k < awards.length(); k++) {
				String[] bounds = awards.getJSONObject(k).getString("rank_interval").replaceAll("[\\[\\] ]", "").split(",");
				if (i + 1 >= Integer.parseInt(bounds[0]) && i + 1 <= Integer.parseInt(bounds[1])) {
					had.add(me);
					return json(new JSONObject().put("award", awards.getJSONObject(k))
							.put("score", order.get(i).optInt("score")).put("rank", i + 1));
				}
			}
			return error(404, "no award for rank " + (i + 1));
		}
		return error(404, "not on the event's leaderboard");
	}

	/**
	 * iris: POST /assets/client/name (the operator's upload, the asset as its "data" parameter,
	 * in base64 when "encoding" says so, as a zip's bytes come) keeps an asset; GET
	 * /assets/client/name gives it, /url the address it is given at; HEAD /assets/client/name
	 * answers 302 to that address, with the asset's etag (the hex SHA-1 of its data), which the
	 * GET gives too.
	 */
	private Reply assets(String method, String[] path, Map<String, List<String>> params) throws Exception {
		if (path.length < 3) {
			return error(404, "no such path");
		}
		String key = path[1] + "/" + path[2];
		if (method.equals("POST")) {
			String data = one(params, "data");
			assets.put(key, "base64".equals(one(params, "encoding")) ? java.util.Base64.getDecoder().decode(data)
					: data.getBytes("UTF-8"));
			return json(new JSONObject().put("name", path[2]));
		}
		if (!assets.containsKey(key)) {
			return error(404, "no such asset");
		}
		String url = "https://127.0.0.1:" + services.getAddress().getPort() + "/assets/" + key;
		if (path.length == 4 && path[3].equals("url")) {
			return new Reply(200, url);
		}
		StringBuilder etag = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(assets.get(key))) {
			etag.append(String.format("%02x", b));
		}
		Reply reply = method.equals("HEAD") ? new Reply(302, "") : new Reply(200, assets.get(key));
		reply.headers.put("ETag", etag.toString());
		if (method.equals("HEAD")) {
			reply.headers.put("Location", url);
		}
		return reply;
	}

	private static String credential(JSONObject request, String side) throws Exception {
		return request.getJSONObject(side).getString("credential");
	}

	/** osiris: /accounts/me/requests[/id/(accept|ignore)], /accounts/me/connections/kind. */
	private Reply accounts(String method, String me, String[] path, Map<String, List<String>> params) throws Exception {
		if (path.length >= 3 && path[2].equals("connections")) {
			if (method.equals("GET")) {
				JSONArray mine = new JSONArray();
				for (String friend : friends.getOrDefault(me, new ArrayList<>())) {
					mine.put(new JSONObject().put("credential", friend));
				}
				return json(new JSONObject().put("json", mine));
			}
			String target = one(params, "target_credential");
			if (target == null) {
				return error(400, "target_credential wanted");
			}
			String id = String.valueOf(nextId++);
			// the requester (its credential and name: its alias, else its credential) as an object
			// and, as the requests' screen reads it, flat
			String name = aliasOf.containsKey(me) ? aliasOf.get(me) : me;
			requests.put(id, new JSONObject().put("id", id)
					.put("requester", new JSONObject().put("credential", me).put("name", name))
					.put("requester_credential", me)
					.put("target", new JSONObject().put("credential", target))
					.put("connection_type", path.length > 3 ? path[3] : ""));
			return json(requests.get(id));
		}
		if (path.length == 3 && path[2].equals("requests")) {
			JSONArray mine = new JSONArray();
			for (JSONObject r : requests.values()) {
				if (credential(r, "target").equals(me)) {
					mine.put(r);
				}
			}
			return json(new JSONObject().put("json", mine));
		}
		if (path.length == 5 && path[2].equals("requests")) {
			JSONObject r = requests.get(path[3]);
			if (r == null || !credential(r, "target").equals(me)) {
				return error(404, "no such request");
			}
			requests.remove(path[3]);
			if (path[4].equals("accept")) {
				friends.computeIfAbsent(me, k -> new ArrayList<>()).add(credential(r, "requester"));
				friends.computeIfAbsent(credential(r, "requester"), k -> new ArrayList<>()).add(me);
			}
			return json(r);
		}
		return error(404, "no such path");
	}
}

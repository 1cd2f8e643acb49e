package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.b.f;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The online services against the local stand-in of the game's server (GameServer): the main
 * menu's log-in, the profile's upload and read, a score on the friends' board, and what a request
 * gets with the server stopped. The game is started once, by the first test; the tests run in name
 * order.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OnlineTest {

	private static final String GAME = "com.solsatra.android.GAND.GloftRF17.S800x480.";
	private static View screen;

	private static Object field(String className, String name) throws Exception {
		java.lang.reflect.Field field = Class.forName(GAME + className).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	private static boolean within20s(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !condition.holds()) {
			Thread.sleep(50);
		}
		return condition.holds();
	}

	private static boolean reach(int state) throws Exception {
		return within20s(() -> (Integer) field("GameState", "currentState") == state
				&& (Integer) field("GameState", "loadStage") == -1);
	}

	/**
	 * Waits for condition while the game plays up to n frames more (GameState.tick), as long as it
	 * plays them: 20 seconds with no frame end the wait; whether condition holds.
	 */
	private static boolean withinFrames(int n, Condition condition) throws Exception {
		int end = (Integer) field("GameState", "tick") + n;
		int seen = -1;
		long still = 0;
		while (!condition.holds()) {
			int tick = (Integer) field("GameState", "tick");
			if (tick >= end)
				return condition.holds();
			if (tick != seen) {
				seen = tick;
				still = System.currentTimeMillis() + 20000;
			} else if (System.currentTimeMillis() > still)
				return false;
			Thread.sleep(50);
		}
		return true;
	}

	/**
	 * Waits for the match's result (state 19) after the half's end is set: the clock's minute
	 * moving on one a frame to 90, the final whistle's walk-off (500 frames) and its start-up.
	 */
	private static boolean result() throws Exception {
		return withinFrames(700, () -> (Integer) field("GameState", "currentState") == 19
				&& (Integer) field("GameState", "loadStage") == -1);
	}

	/** A finger down and, a few frames later, up, as a hand's. */
	private static void back() {
		screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
	}

	private static void tap(float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		Thread.sleep(100);
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void startGame() throws Exception {
		f.bhO = true;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Start.class, launch).setup();
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		while (!relaunch.getComponent().getClassName().equals(Start.class.getName())) {
			relaunch = shadowOf(app).getNextStartedActivity();
		}
		screen = Robolectric.buildActivity(Start.class, relaunch).setup().get().getWindow().getDecorView();
		reach(83);
		Tutorial.end(screen);
		tap(400, 395);
		assertEquals(true, reach(5));
	}

	private static Object call(String className, String name, Object... args) throws Exception {
		for (java.lang.reflect.Method m : Class.forName(GAME + className).getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Moves the game's dates (TournamentData.increaseDates) between two frames: a frame reads the
	 * time more than once, as the rounds' end settles the sides and then moves the stage on.
	 */
	private static void increaseDates(int minutes) throws Exception {
		synchronized (field("GameState", "frameLock")) {
			call("TournamentData", "increaseDates", minutes);
		}
	}

	/** Queues request id with its parameters the way the game's screens do (GameState.sendRequest). */
	private static void request(int id, org.json.JSONObject params) throws Exception {
		for (java.lang.reflect.Method m : Class.forName(GAME + "GameState").getDeclaredMethods()) {
			if (m.getName().equals("sendRequest") && m.getParameterCount() == 2
					&& m.getParameterTypes()[0] == int.class) {
				m.setAccessible(true);
				m.invoke(null, id, params);
				return;
			}
		}
	}

	/** Waits until no request runs or waits. */
	private static boolean settled() throws Exception {
		return within20s(() -> !(Boolean) call("GameState", "hasPendingRequests"));
	}

	/**
	 * Another player of the game, on another device: it finds the services through the discovery
	 * and calls them, logged in with its own anonymous credential.
	 */
	private static final class OtherPlayer {
		final String credential;
		private String token;

		OtherPlayer(String name) throws Exception {
			credential = "anonymous:" + name;
			org.json.JSONObject auth = new org.json.JSONObject(call("POST", "janus", "/authorize",
					"client_id=RF17&username=" + enc(credential) + "&password=" + name + "&scope=osiris%20hermes%20seshat%20olympus"));
			token = auth.getString("access_token");
		}

		private static String enc(String value) throws Exception {
			return java.net.URLEncoder.encode(value, "UTF-8");
		}

		private static String read(java.net.HttpURLConnection c) throws Exception {
			java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			return new String(in.readAllBytes(), "UTF-8");
		}

		private static String get(String url) throws Exception {
			return read((java.net.HttpURLConnection) new java.net.URL(url).openConnection());
		}

		/** The service's answer to the call; the form goes in the query for GET, else in the body. */
		String call(String method, String service, String path, String form) throws Exception {
			String pandora = new org.json.JSONObject(get(System.getProperty("eve.url") + "config/RF17")).getString("pandora");
			String host = get(pandora + "/locate/" + service);
			if (token != null) {
				form = (form.length() == 0 ? "" : form + "&") + "access_token=" + enc(token);
			}
			String url = "https://" + host + path + (method.equals("GET") ? "?" + form : "");
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			c.setRequestMethod(method);
			if (!method.equals("GET")) {
				c.setDoOutput(true);
				c.getOutputStream().write(form.getBytes("UTF-8"));
			}
			return read(c);
		}
	}

	private static void set(String className, String name, Object value) throws Exception {
		java.lang.reflect.Field field = Class.forName(GAME + className).getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** From the main menu, the tournaments (140) and their entry, which opens state. */
	private static boolean openTournament(int state) throws Exception {
		tap(125, 170);
		assertEquals(true, reach(140));
		Thread.sleep(1000);
		tap(400, 214);
		return reach(state);
	}

	/**
	 * From the rounds (77): the player's match, played to its end with the player's side's goals
	 * (the score its statistics record), back to the rounds.
	 */
	private static void playCupMatch(int goals) throws Exception {
		Thread.sleep(1000);
		tap(700, 430);
		assertEquals(true, reach(15));
		tap(400, 430);
		assertEquals(true, reach(67));
		Thread.sleep(1000);
		tap(715, 444);
		Thread.sleep(1000);
		tap(550, 241);
		assertEquals(true, reach(13));
		assertEquals(true, within20s(() -> (Boolean) field("GameState", "matchInProgress")));
		Thread.sleep(200);
		Object side = Class.forName(GAME + "Board").getField("sideA").get(null);
		Object team = ((Object[]) field("Board", "teams"))[side.getClass().getField("teamId").getInt(side)];
		team.getClass().getMethod("setRotation", int.class).invoke(team, goals);
		// between two frames (GameStartTest.endMatch)
		synchronized (field("GameState", "frameLock")) {
			set("GameState", "halvesPlayed", 1);
			set("GameState", "elapsedMs", field("GameState", "HALF_MS"));
		}
		assertEquals(true, result());
		tap(245, 448);
		assertEquals(true, reach(18));
		Thread.sleep(1000);
		tap(715, 448);
	}

	@Test
	public void a_theMainMenuLogsInAnonymouslyAndGetsTokensAndAnAlias() throws Exception {
		GameServer.start(false);
		startGame();
		// on the main menu the game's first refresh (the inbox) opens the session: the service
		// discovery, an anonymous authorize, then the alias
		Object context = field("GameState", "gameContext");
		// (a request for a service not yet in the tokens' scope drops them until it authorizes again)
		assertEquals(true, within20s(() -> field("TournamentData", "alias") != null
				&& context.getClass().getMethod("getAccessToken").invoke(context) != null));
		assertEquals(true, String.valueOf(field("GameState", "account")).startsWith("anonymous:"));
	}

	@Test
	public void b_theProfileIsUploadedAndReadBack() throws Exception {
		assertEquals(true, settled());
		call("GameState", "startSync");
		assertEquals(true, settled());
		String me = String.valueOf(field("GameState", "account"));
		// the last response is the game's, which its own refreshes may answer first: asked again then
		org.json.JSONArray profiles = new org.json.JSONArray();
		for (int attempt = 0; attempt < 3 && profiles.length() == 0; attempt++) {
			request(10, new org.json.JSONObject().put("Credential", me).put("tag", "MyProfile"));
			assertEquals(true, settled());
			assertEquals(200, field("GameState", "lastStatus"));
			profiles = new org.json.JSONObject((String) field("GameState", "lastResponse")).optJSONArray("json");
			if (profiles == null)
				profiles = new org.json.JSONArray();
		}
		org.json.JSONObject read = profiles.getJSONObject(0);
		assertEquals(me, read.getString("credential"));
		assertEquals(16, read.getJSONObject("_teamDataKey").getInt("pNo"));
	}

	@Test
	public void c_aPostedScoreShowsOnTheFriendsBoardWithItsRank() throws Exception {
		request(8, new org.json.JSONObject().put("lbName", "RF17_FRIEND_LB").put("score", 1234)
				.put("curstem", new String[] {"teamName", "Home"}));
		assertEquals(true, settled());
		call("GameState", "scheduleRefresh", 1);
		assertEquals(true, settled());
		org.json.JSONObject[] rows = (org.json.JSONObject[]) call("TournamentData", "fetchFriendRecords", false);
		assertEquals(1, rows.length);
		assertEquals(String.valueOf(field("GameState", "account")), rows[0].getString("credential"));
		assertEquals(1234, rows[0].getInt("score"));
		assertEquals(1, rows[0].getInt("rank"));
		assertEquals("Home", rows[0].getString("teamName"));
	}

	@Test
	public void d_aFriendRequestIsListedAndAcceptedAndTheGamesOwnReachesTheOtherPlayer() throws Exception {
		String me = String.valueOf(field("GameState", "account"));
		OtherPlayer b = new OtherPlayer("b");
		b.call("POST", "osiris", "/accounts/me/connections/friend", "target_credential=" + OtherPlayer.enc(me));
		// the requests are listed at most every 600 seconds: the last list is long ago
		set("TournamentData", "lastListTime", -1000);
		request(5, new org.json.JSONObject());
		assertEquals(true, settled());
		org.json.JSONObject[] listed = (org.json.JSONObject[]) field("TournamentData", "friendList");
		assertEquals(1, listed.length);
		assertEquals(b.credential, listed[0].getJSONObject("requester").getString("credential"));
		request(2, new org.json.JSONObject().put("id", listed[0].getString("id")).put("_type", 2));
		assertEquals(true, settled());
		assertEquals(2, listed[0].getInt("_type"));
		assertEquals(true, b.call("GET", "osiris", "/accounts/me/connections/friend", "").contains(me));

		OtherPlayer c = new OtherPlayer("c");
		request(2, new org.json.JSONObject().put("credential", c.credential).put("_type", 0));
		assertEquals(true, settled());
		assertEquals(me, new org.json.JSONObject(c.call("GET", "osiris", "/accounts/me/requests", ""))
				.getJSONArray("json").getJSONObject(0).getJSONObject("requester").getString("credential"));
	}

	@Test
	public void e_aMailIsSentToAFriendAndAFriendsMailIsReadFromTheInboxWhichItLeaves() throws Exception {
		String me = String.valueOf(field("GameState", "account"));
		OtherPlayer b = new OtherPlayer("b");
		request(9, new org.json.JSONObject().put("multiple", false).put("credential", b.credential)
				.put("body", "hello").put("attachment", "0").put("template", "6"));
		assertEquals(true, settled());
		org.json.JSONObject mail = new org.json.JSONObject(b.call("GET", "hermes", "/messages/inbox/me", ""))
				.getJSONArray("json").getJSONObject(0);
		assertEquals(me, mail.getString("from"));
		assertEquals("hello", mail.getString("body"));

		// a gift mail (template 16) from the friend, on the friends' board once it is read again: its
		// sender is noted as one the game got a gift from, and the gift is kept
		b.call("POST", "olympus", "/leaderboards/asc/RF17_FRIEND_LB/me", "score=10&display_name=B");
		call("GameState", "scheduleRefresh", 1);
		assertEquals(true, settled());
		String gift = (String) call("TournamentData", "joinStrings", (Object) new String[] {b.credential, "Medical_Kit", "1"});
		b.call("POST", "hermes", "/messages/inbox/" + OtherPlayer.enc(me),
				"body=" + OtherPlayer.enc(gift) + "&attachments=template&attachments=16");
		request(3, new org.json.JSONObject());
		assertEquals(true, settled());
		assertEquals(true, String.valueOf(field("TournamentData", "nameList")).contains(b.credential));
		org.json.JSONArray gifts = (org.json.JSONArray) field("TournamentData", "giftList");
		assertEquals(b.credential, gifts.getJSONObject(gifts.length() - 1).optString("sender_credential"));
		request(3, new org.json.JSONObject());
		assertEquals(true, settled());
		assertEquals("{\"json\":[]}", field("GameState", "lastResponse"));
	}

	@Test
	public void f_aSecuredGiftIsKeptInTheGiftsAndItsMessageDeletedByTheGame() throws Exception {
		String me = String.valueOf(field("GameState", "account"));
		OtherPlayer b = new OtherPlayer("b");
		b.call("POST", "hermes", "/messages/secured/" + OtherPlayer.enc(me),
				"type=gift&body=" + OtherPlayer.enc("{\"gifts\":[{\"name\":\"Coin_20K\"}]}"));
		request(17, new org.json.JSONObject());
		assertEquals(true, settled());
		org.json.JSONArray gifts = (org.json.JSONArray) field("TournamentData", "giftList2");
		assertEquals("{\"gifts\":[{\"name\":\"Coin_20K\"}]}", gifts.getJSONObject(gifts.length() - 1).getString("gifts"));
		// the kept gift's message was deleted (request 18): the next read finds none
		request(17, new org.json.JSONObject());
		assertEquals(true, settled());
		assertEquals("{\"json\":[]}", field("GameState", "lastResponse"));
	}

	@Test
	public void g_anEventIsFoundAndItsAwardForTheRankOnItsBoardDelivered() throws Exception {
		OtherPlayer operator = new OtherPlayer("operator");
		operator.call("POST", "osiris", "/events", "event=" + OtherPlayer.enc("{\"tournament\":{\"leaderboard\":"
				+ "{\"name\":\"WA_EVENT_1\"},\"awards\":[{\"rank_interval\":\"[1,10]\",\"gifts\":[{\"name\":\"Coins\","
				+ "\"value\":500}]}]}}"));
		request(22, new org.json.JSONObject());
		assertEquals(true, settled());
		assertEquals("WA_EVENT_1", field("WorldArenaScreen", "leaderboardId"));
		request(8, new org.json.JSONObject().put("lbName", "WA_EVENT_1").put("score", 300)
				.put("curstem", new String[] {"teamName", "Home"}));
		assertEquals(true, settled());
		// the awards are asked for the event seen before: here the one found
		set("WorldArenaScreen", "lastDeliveredEventId", field("WorldArenaScreen", "currentEventId"));
		int coins = (Integer) call("CurrencyManager", "getPrimaryValue");
		request(23, new org.json.JSONObject());
		assertEquals(true, settled());
		assertEquals(200, field("GameState", "lastStatus"));
		assertEquals(coins + 500, call("CurrencyManager", "getPrimaryValue"));
	}

	@Test
	public void h_theWorldArenasBoardFindsAnOpponentWhoseTeamIsLoadedAndTheResultIsPosted() throws Exception {
		String me = String.valueOf(field("GameState", "account"));
		// another player of the event (test g): his team (made from this one's) and his score
		OtherPlayer b = new OtherPlayer("b");
		org.json.JSONObject team = new org.json.JSONObject(b.call("GET", "seshat",
				"/profiles/" + OtherPlayer.enc(me) + "/myprofile/_teamDataKey", "")).put("fnm", "Rivals");
		b.call("POST", "seshat", "/profiles/me/myprofile", "operation=merge&object="
				+ OtherPlayer.enc(new org.json.JSONObject().put("_teamDataKey", team).toString()));
		b.call("POST", "olympus", "/leaderboards/asc/WA_EVENT_1/me",
				"score=400&display_name=B&attachments=teamName&attachments=Rivals");
		request(21, new org.json.JSONObject().put("type", 1));
		assertEquals(true, settled());
		assertEquals(2, field("GameState", "myRank"));
		assertEquals(true, call("GameState", "loadTournamentRecord", "WA_EVENT_11", true));
		assertEquals(b.credential, ((org.json.JSONObject) call("GameState", "getHistoryEntry", 0)).getString("credential"));

		request(24, new org.json.JSONObject().put("credential", b.credential));
		assertEquals(true, settled());
		assertEquals("Rivals", new String((byte[]) field("WorldArenaScreen", "teamBytes"), 22, 6));

		request(20, new org.json.JSONObject().put("wa_score", 450));
		assertEquals(true, settled());
		org.json.JSONObject top = new org.json.JSONObject(b.call("GET", "olympus", "/leaderboards/asc/WA_EVENT_1", ""))
				.getJSONArray("data").getJSONObject(0);
		assertEquals(me, top.getString("credential"));
		assertEquals(450, top.getInt("score"));
		assertEquals(1, top.getInt("rank"));
	}

	@Test
	public void i_anAssetTheOperatorUploadedIsDownloaded() throws Exception {
		OtherPlayer operator = new OtherPlayer("operator");
		operator.call("POST", "iris", "/assets/RF17/promo.json", "data=" + OtherPlayer.enc("{\"promo\":1}"));
		request(25, new org.json.JSONObject().put("tag", "promo").put("assetName", "promo.json"));
		assertEquals(true, settled());
		assertEquals(200, field("GameState", "lastStatus"));
		assertEquals("{\"promo\":1}", call("GameState", "getResponse", "promo"));
	}

	@Test
	public void j_theClientConfigTheOperatorPostedIsFetchedAndPricesTheLottery() throws Exception {
		OtherPlayer operator = new OtherPlayer("operator");
		operator.call("POST", "hestia", "/configs/RF17", "config=" + OtherPlayer.enc("{\"expiry\":null,\"game\":"
				+ "{\"_Lottery_Player_Realistic_Price\":\"{\\\"Coins\\\":250}\"}}"));
		// a refresh of the client config, as the session's opening and the friends' refresh ask it
		call("GameState", "requestRefresh");
		Object config = Class.forName(GAME + "GameConfig").getMethod("getInstance").invoke(null);
		java.lang.reflect.Field price = config.getClass().getDeclaredField("lotteryRealisticPrice");
		price.setAccessible(true);
		assertEquals(true, within20s(() -> (Integer) call("GameState", "decodeValue", price.get(config)) == 250));
	}

	@Test
	public void k_theFriendsTabListsTheFriendsBoardWhoseRowIsTickedAndItsRequestsTabAcceptsARequest() throws Exception {
		// the main menu's friends button: the player and his friend b, on the friends' board (tests c, e)
		tap(400, 330);
		assertEquals(true, reach(96));
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "friendEntryCount") == 2));
		// the second row's tick box (touch area 48, at y 193 to 241 of the game's 480, under the bar)
		tap(605, 243);
		assertEquals(true, within20s(() -> ((byte[]) field("TournamentData", "entryStatus"))[1] == 1));
		// its tab to the friend requests lists another player's, whose accept makes them friends
		String me = String.valueOf(field("GameState", "account"));
		OtherPlayer d = new OtherPlayer("d");
		d.call("POST", "osiris", "/accounts/me/connections/friend", "target_credential=" + OtherPlayer.enc(me));
		set("TournamentData", "lastListTime", -1000);
		tap(100, 107);
		assertEquals(true, reach(87));
		assertEquals(true, within20s(() -> field("TournamentData", "arrJosnObject") != null
				&& ((org.json.JSONObject[]) field("TournamentData", "arrJosnObject")).length == 1));
		tap(570, 160);
		assertEquals(true, within20s(() -> d.call("GET", "osiris", "/accounts/me/connections/friend", "").contains(me)));
		tap(660, 427);
		assertEquals(true, reach(96));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void ka_theOpponentsMailFromTheInboxShowsInTheMailTabWhereItIsReadAndDeleted() throws Exception {
		// the social tournament waits for its opponent (stage 1), whose mail (template 0) names him
		String me = String.valueOf(field("GameState", "account"));
		set("TournamentData", "stage", 1);
		String pairing = (String) call("TournamentData", "joinStrings", (Object) new String[] {"B", "Rivals", "1,2,3,4,5", "0"});
		new OtherPlayer("b").call("POST", "hermes", "/messages/inbox/" + OtherPlayer.enc(me),
				"body=" + OtherPlayer.enc(pairing) + "&attachments=template&attachments=0");
		request(3, new org.json.JSONObject());
		assertEquals(true, settled());
		// read with its deletion: the stand-in's box is empty
		request(3, new org.json.JSONObject());
		assertEquals(true, settled());
		assertEquals("{\"json\":[]}", field("GameState", "lastResponse"));
		// the friends tab's tab to the mail lists it, its row's tap reads it, its delete (yes) removes it
		tap(400, 330);
		assertEquals(true, reach(96));
		tap(280, 107);
		assertEquals(true, reach(94));
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "mailCount") == 1));
		tap(260, 160);
		assertEquals(true, within20s(() -> (Integer) call("TournamentData", "countUnreadMail") == 0));
		tap(140, 432);
		Thread.sleep(500);
		tap(280, 338);
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "mailCount") == 0));
		tap(100, 107);
		assertEquals(true, reach(96));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void kb_aMailBoxRecordWithACorruptCountKeepsTheMailsInMemoryAndIsWrittenAgainAsTheMailTabReadsIt() throws Exception {
		// the mail box's record (its count first): a count past 10000 is taken for a corrupt one
		call("GameState", "saveRecord", "GAME_s_m_sav", new byte[] {0, 0, 0x4e, 0x20, 0, 0, 0, 0});
		tap(400, 330);
		assertEquals(true, reach(96));
		tap(280, 107);
		assertEquals(true, reach(94));
		assertEquals(true, within20s(() -> java.util.Arrays.equals(new byte[4], java.util.Arrays.copyOf((byte[]) call("GameState", "loadRecord", "GAME_s_m_sav"), 4))));
		assertEquals(0, field("TournamentData", "mailCount"));
		tap(100, 107);
		assertEquals(true, reach(96));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void kc_theProfileTabOpensTheProfileAndARowsNameThatPlayersTeamWhoseBackReturnsWhereItCameFrom() throws Exception {
		// the friends tab's tab to the profile (state 46), whose back returns to the main menu
		tap(400, 330);
		assertEquals(true, reach(96));
		tap(460, 107);
		assertEquals(true, reach(46));
		back();
		assertEquals(true, reach(5));
		// a row's name (b's, tests c and e) reads his team (request 12) and shows it (state 95)
		tap(400, 330);
		assertEquals(true, reach(96));
		OtherPlayer other = new OtherPlayer("b");
		String b = other.credential;
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "friendEntryCount") == 2));
		org.json.JSONObject[] rows = (org.json.JSONObject[]) field("TournamentData", "entries");
		int row = rows[0].getString("credential").equals(b) ? 0 : 1;
		tap(200, 48 + 0.9f * (169 + 48 * row));
		assertEquals(true, reach(95));
		assertEquals(b, field("TournamentData", "teamKey"));
		// its match against him: the two sides before the match (state 15), whose back returns
		tap(690, 432);
		assertEquals(true, reach(15));
		back();
		assertEquals(true, reach(95));
		back();
		assertEquals(true, reach(96));
		// b's request listed on the friend requests: his row's name shows his team, whose back returns there
		other.call("POST", "osiris", "/accounts/me/connections/friend", "target_credential=" + OtherPlayer.enc(String.valueOf(field("GameState", "account"))));
		set("TournamentData", "lastListTime", -1000);
		tap(100, 107);
		assertEquals(true, reach(87));
		assertEquals(true, within20s(() -> field("TournamentData", "arrJosnObject") != null));
		tap(260, 160);
		assertEquals(true, reach(95));
		// the team's screen reads where it came from: from the requests it offers no match
		assertEquals(87, field("GameState", "state"));
		back();
		assertEquals(true, reach(87));
		tap(660, 427);
		assertEquals(true, reach(96));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void kd_theFriendsTabsGiftButtonTakesAFriendsGiftAndSendsOneBackAndItsSendGiftsATickedFriend() throws Exception {
		// the friend d (test k) on the friends' board too, with the player and b, whose gift (test e) is kept
		OtherPlayer b = new OtherPlayer("b");
		OtherPlayer d = new OtherPlayer("d");
		d.call("POST", "olympus", "/leaderboards/asc/RF17_FRIEND_LB/me", "score=5&display_name=D");
		call("GameState", "scheduleRefresh", 1);
		assertEquals(true, settled());
		tap(400, 330);
		assertEquals(true, reach(96));
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "friendEntryCount") == 3));
		java.util.List<String> rows = new java.util.ArrayList<>();
		for (org.json.JSONObject row : (org.json.JSONObject[]) field("TournamentData", "entries")) {
			rows.add(row.getString("credential"));
		}
		// b's row's gift button takes his gift (a popup shows it) and sends him a gift mail (template 16)
		tap(710, 48 + 0.9f * (169 + 48 * rows.indexOf(b.credential)));
		assertEquals(true, within20s(() -> b.call("GET", "hermes", "/messages/inbox/me", "").contains("\"template\":\"16\"")));
		assertEquals(true, within20s(() -> {
			tap(400, 240);
			return !String.valueOf(field("GameState", "rootScreen")).contains("RewardPopupScreen");
		}));
		// d's row ticked, the send button sends him one
		tap(605, 48 + 0.9f * (169 + 48 * rows.indexOf(d.credential)));
		Thread.sleep(500);
		tap(400, 432);
		assertEquals(true, within20s(() -> d.call("GET", "hermes", "/messages/inbox/me", "").contains("\"template\":\"16\"")));
		// no gift was left to take: a message says so
		assertEquals(true, within20s(() -> String.valueOf(field("GameState", "rootScreen")).contains("CloudRestorePopup")));
		Thread.sleep(1000);
		tap(400, 338);
		Thread.sleep(500);
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void kf_aRewardMailsClaimFromTheMailTabAddsItsCoinsToTheBalances() throws Exception {
		// the cup's reward mail (kind 2: coins, its jump to the running tournament) and a sold
		// player's (kind 3), kept today, on the mail tab
		int coins = (Integer) call("CurrencyManager", "getPrimaryValue");
		int now = (Integer) call("TournamentData", "getServerTime");
		call("TournamentData", "createMail", 2, 2282, 2290, null, 3, 700, 0, 1, now, field("TournamentData", "startTime"), null);
		call("TournamentData", "createMail", 3, 2644, 2645, new String[] {"Player"}, 0, 300, 0, 0, now, now, null);
		tap(400, 330);
		assertEquals(true, reach(96));
		tap(280, 107);
		assertEquals(true, reach(94));
		// a row's tap shows its mail and its claim (touch area 59 beside the jump, 55 alone), which
		// adds its coins to the balances and shows them (a tap closes it)
		int[][] claims = {{2282, 582, 700}, {2644, 650, 1000}};
		for (int[] claim : claims) {
			Thread.sleep(1000);
			org.json.JSONObject[] mails = (org.json.JSONObject[]) field("TournamentData", "mailList");
			int row = 0;
			while (mails[row].getInt("mail_title_template") != claim[0])
				row++;
			tap(260, 48 + 0.9f * (124 + 48 * row));
			Thread.sleep(500);
			tap(claim[1], 360);
			assertEquals(true, within20s(() -> (Integer) call("CurrencyManager", "getPrimaryValue") == coins + claim[2]));
			assertEquals(true, within20s(() -> {
				tap(400, 240);
				return !String.valueOf(field("GameState", "rootScreen")).contains("RewardPopupScreen");
			}));
		}
		Thread.sleep(500);
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void kg_aFriendsTeamFromHisRowShowsTheSeasonCountersOfHisProfile() throws Exception {
		// b's season counters, uploaded with his profile as the game uploads its own (_scialKey)
		OtherPlayer b = new OtherPlayer("b");
		b.call("POST", "seshat", "/profiles/me/myprofile", "operation=merge&object="
				+ OtherPlayer.enc("{\"_scialKey\":{\"season_league\":3,\"social_tour\":1}}"));
		// his row's name on the friends tab reads his profile (request 12): his team's screen (95)
		// shows his team and his counters
		tap(400, 330);
		assertEquals(true, reach(96));
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "friendEntryCount") >= 2));
		org.json.JSONObject[] rows = (org.json.JSONObject[]) field("TournamentData", "entries");
		int row = 0;
		while (!rows[row].getString("credential").equals(b.credential))
			row++;
		tap(200, 48 + 0.9f * (169 + 48 * row));
		assertEquals(true, reach(95));
		assertEquals(3, ((org.json.JSONObject) field("GameState", "trophyInfo")).getInt("season_league"));
		back();
		assertEquals(true, reach(96));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void kh_aGiftMailSentToATickedFriendMarksHisRowSentOnceTheSendIsAnswered() throws Exception {
		// e, whose friend request the player accepts, on the friends' board
		String me = String.valueOf(field("GameState", "account"));
		OtherPlayer e = new OtherPlayer("e");
		e.call("POST", "osiris", "/accounts/me/connections/friend", "target_credential=" + OtherPlayer.enc(me));
		set("TournamentData", "lastListTime", -1000);
		request(5, new org.json.JSONObject());
		assertEquals(true, settled());
		for (org.json.JSONObject listed : (org.json.JSONObject[]) field("TournamentData", "friendList"))
			if (listed.getJSONObject("requester").getString("credential").equals(e.credential))
				request(2, new org.json.JSONObject().put("id", listed.getString("id")).put("_type", 2));
		assertEquals(true, settled());
		e.call("POST", "olympus", "/leaderboards/asc/RF17_FRIEND_LB/me", "score=3&display_name=E");
		call("GameState", "scheduleRefresh", 1);
		assertEquals(true, settled());
		// his row ticked and the send: the gift mail (template 16) reaches him, and its answer
		// marks his row sent (3)
		tap(400, 330);
		assertEquals(true, reach(96));
		assertEquals(true, within20s(() -> {
			for (org.json.JSONObject row : (org.json.JSONObject[]) field("TournamentData", "entries"))
				if (row.getString("credential").equals(e.credential))
					return true;
			return false;
		}));
		org.json.JSONObject[] rows = (org.json.JSONObject[]) field("TournamentData", "entries");
		int row = 0;
		while (!rows[row].getString("credential").equals(e.credential))
			row++;
		tap(605, 48 + 0.9f * (169 + 48 * row));
		Thread.sleep(500);
		tap(400, 432);
		assertEquals(true, within20s(() -> e.call("GET", "hermes", "/messages/inbox/me", "").contains("\"template\":\"16\"")));
		int sent = row;
		assertEquals(true, within20s(() -> ((byte[]) field("TournamentData", "entryStatus"))[sent] == 3));
		// the gifts taken, or the message of none, shown; a tap closes it
		assertEquals(true, within20s(() -> field("GameState", "rootScreen") != null));
		assertEquals(true, within20s(() -> {
			Thread.sleep(1000);
			tap(400, 338);
			Thread.sleep(500);
			return field("GameState", "rootScreen") == null;
		}));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void ki_theGiftMailsKeptOfflineAndTheFriendsRecordAreReadBackAsWritten() throws Exception {
		synchronized (field("GameState", "frameLock")) {
			// two gift mails kept offline, one with a name past ASCII, written and read back
			Object mails = field("TournamentData", "consumedMails"), gifts = field("TournamentData", "giftList2");
			try {
				set("TournamentData", "consumedMails", new org.json.JSONObject().put("g1", 0).put("g2", 1));
				set("TournamentData", "giftList2", new org.json.JSONArray().put(new org.json.JSONObject().put("id", "g1"))
						.put(new org.json.JSONObject().put("id", "g2").put("from", "Zo\u00eb")));
				call("TournamentData", "saveGiftData");
				call("TournamentData", "loadGiftData");
				assertEquals(2, ((org.json.JSONArray) field("TournamentData", "giftList2")).length());
			} finally {
				set("TournamentData", "consumedMails", mails);
				set("TournamentData", "giftList2", gifts);
				if (gifts != null)
					call("TournamentData", "saveGiftData");
			}
			// the friends' record saved twice holds its header and its stats once
			call("TournamentData", "saveMyFriendData");
			call("TournamentData", "saveMyFriendData");
			assertEquals(2, new org.json.JSONArray(new String((byte[]) call("GameState", "readRecord", "CUSTOM_MYFRIEND"))).length());
		}
	}

	@Test
	public void l_aRestoreSaveMessageIsOfferedAcceptedFromItsPopupAndTheSavesCoinsComeBack() throws Exception {
		String me = String.valueOf(field("GameState", "account"));
		// the save: the currency record (its values kept encoded, as the game keeps them) in Base64
		String coins = "{\"soft_currency\":" + call("GameState", "encodeValue", 12345) + "}";
		new OtherPlayer("operator").call("POST", "hermes", "/messages/secured/" + OtherPlayer.enc(me),
				"type=MandatoryRestoreSave&currency_sav=" + OtherPlayer.enc(java.util.Base64.getEncoder().encodeToString(coins.getBytes("UTF-8"))));
		// the secured messages read as the session opens: the main menu offers the restore (popup 111)
		request(17, new org.json.JSONObject());
		assertEquals(true, settled());
		assertEquals(true, within20s(() -> field("TournamentData", "restoreSave") == null));
		tap(400, 338);
		assertEquals(true, reach(85));
		assertEquals(true, reach(5));
		assertEquals(12345, call("CurrencyManager", "getPrimaryValue"));
		assertEquals(coins, new String((byte[]) call("GameState", "readRecord", "GAME_currency_sav"), "UTF-8"));
		// a draw's player (its card, as the lottery hands it on) joins the team and its save
		int squad = (Integer) call("Engine", "getSquadSize");
		synchronized (field("GameState", "frameLock")) {
			call("Engine", "addPlayer", ((byte[]) call("Engine", "getRosterRecord", 0)).clone(), "Smith", 7);
			// the new players' popup the lottery shows after its draw is not opened here
			call("TextMessageScreen", "clearPending");
		}
		assertEquals(squad + 1, call("Engine", "getSquadSize"));
		assertEquals(squad + 1, (int) ((byte[]) call("GameState", "readRecord", "GAME_save_myTeam"))[3 + 21]);
	}

	@Test
	public void la_anOptionalRestoreSavesYesShowsTheSaveWhoseKeepKeepsTheCoinsAndWhoseRestoreBringsItsCoins() throws Exception {
		String me = String.valueOf(field("GameState", "account"));
		String coins = "{\"soft_currency\":" + call("GameState", "encodeValue", 23456) + "}";
		Object kept = call("CurrencyManager", "getPrimaryValue");
		// twice offered (popup 112), taken (yes) and shown (screen 110 in the log-in, state 85):
		// first kept (the local coins stay), then restored
		for (int restore = 0; restore < 2; restore++) {
			new OtherPlayer("operator").call("POST", "hermes", "/messages/secured/" + OtherPlayer.enc(me),
					"type=OptionalRestoreSave&currency_sav=" + OtherPlayer.enc(java.util.Base64.getEncoder().encodeToString(coins.getBytes("UTF-8"))));
			request(17, new org.json.JSONObject());
			assertEquals(true, settled());
			assertEquals(true, within20s(() -> field("TournamentData", "restoreSave") == null));
			tap(280, 338);
			assertEquals(true, reach(85));
			assertEquals(true, within20s(() -> String.valueOf(field("GameState", "rootScreen")).contains("TeamInfoScreen")));
			if (restore == 0) {
				// its back asks whether to leave the game (text 356), whose no returns to it
				Thread.sleep(500);
				back();
				assertEquals(true, within20s(() -> field("GameState", "messagePopup") != null));
				tap(520, 338);
				assertEquals(true, within20s(() -> field("GameState", "messagePopup") == null));
				assertEquals(85, field("GameState", "currentState"));
			}
			tap(restore == 1 ? 260 : 540, 412);
			assertEquals(true, reach(5));
			assertEquals(restore == 1 ? 23456 : kept, call("CurrencyManager", "getPrimaryValue"));
		}
	}

	@Test
	public void m_theWorldArenaOpensWithTheBoardsOpponentItsRankingTabReturnsAndTheMainMenuOpensItAgain() throws Exception {
		// a first visit: the main menu's tournaments (state 140) and their World Arena button (touch
		// area 7), which asks for the team's short name (as the team's edit sets it), with the event
		// found in test g, whose award (test g) shows first (a tap, once it takes taps, closes it)
		set("Engine", "playerName", "SOL");
		tap(125, 170);
		assertEquals(true, reach(140));
		Thread.sleep(1000);
		tap(120, 214);
		assertEquals(true, reach(104));
		assertEquals(true, within20s(() -> field("GameState", "rootScreen") != null));
		// the board (test h) gives the other player b a card (and, in the wait test h's match
		// began, a message shows once)
		assertEquals(true, within20s(() -> {
			if (field("GameState", "rootScreen") != null)
				tap(400, 460);
			Thread.sleep(1500);
			return field("GameState", "rootScreen") == null && (Integer) field("WorldArenaScreen", "opponentCount") > 0
					&& ((org.json.JSONObject[]) field("WorldArenaScreen", "opponents"))[0].getString("credential").endsWith(":b");
		}));
		// its ranking tab (touch area 86) and the ranking's tab back (51)
		tap(300, 115);
		assertEquals(true, reach(105));
		tap(110, 115);
		assertEquals(true, reach(104));
		// with a place in the arena the main menu shows its World Arena button (touch area 114)
		call("GameState", "setState", 5);
		assertEquals(true, reach(5));
		tap(125, 412);
		assertEquals(true, reach(104));
		// b's card (touch area 13) loads his team (request 24) and goes on to the two sides before
		// the match, whose back returns to the arena
		Thread.sleep(1000);
		tap(110, 268);
		assertEquals(true, reach(15));
		back();
		assertEquals(true, reach(104));
		call("GameState", "setState", 5);
		assertEquals(true, reach(5));
	}

	@Test
	public void ma_theWorldArenasMatchWithACardsPlayerIsSimulatedAndItsResultKeptInTheHistoryAndPostedToTheBoard() throws Exception {
		// the main menu's arena panel
		tap(125, 412);
		assertEquals(true, reach(104));
		Thread.sleep(1000);
		// the board's player b (test h) and bots, teams of the database, fill its four cards
		assertEquals(true, within20s(() -> (Integer) field("WorldArenaScreen", "opponentCount") == 4));
		assertEquals(true, ((org.json.JSONObject[]) field("WorldArenaScreen", "opponents"))[3].getString("credential").startsWith("BOT-"));
		// its rewards tab lists the rewards by place, and its tab back returns
		tap(680, 115);
		assertEquals(true, reach(107));
		assertEquals(true, within20s(() -> (Integer) field("WorldArenaScreen", "listCount") == 8));
		tap(110, 115);
		assertEquals(true, reach(104));
		// the team's arena points before the match, above those test h posted (the board keeps the
		// best); b's card (test m), the two sides before the match and the squad (its hint first)
		call("WorldArenaScreen", "setMyScore", 500);
		Thread.sleep(1000);
		tap(110, 268);
		assertEquals(true, reach(15));
		tap(400, 430);
		assertEquals(true, reach(67));
		Thread.sleep(1000);
		if (field("GameState", "rootScreen") != null)
			tap(280, 338);
		Thread.sleep(1000);
		// its play offers the arena's match, simulated (state 123), to its statistics (18)
		tap(715, 444);
		assertEquals(true, within20s(() -> field("GameState", "rootScreen") != null));
		Thread.sleep(1000);
		tap(400, 241);
		assertEquals(true, reach(18));
		int goals = (Integer) call("GameState", "getScore", 0), against = (Integer) call("GameState", "getScore", 1);
		int score = (Integer) call("WorldArenaScreen", "getScore");
		// its button on records it and returns to the arena: the match with b in the history, its
		// points (a win or a draw adds them to the score), and the score posted to the event's board
		tap(715, 448);
		assertEquals(true, reach(104));
		org.json.JSONArray history = (org.json.JSONArray) field("WorldArenaScreen", "historyList");
		org.json.JSONObject match = history.getJSONObject(history.length() - 1);
		assertEquals(true, match.getString("credential").endsWith(":b"));
		assertEquals(goals + ":" + against, match.getInt("resultMe") + ":" + match.getInt("resultOpponent"));
		assertEquals(true, match.getInt("scoreIncreased") > 0);
		assertEquals(score + (goals >= against ? match.getInt("scoreIncreased") : 0), call("WorldArenaScreen", "getScore"));
		String me = String.valueOf(field("GameState", "account"));
		OtherPlayer b = new OtherPlayer("b");
		assertEquals(true, within20s(() -> {
			org.json.JSONArray board = new org.json.JSONObject(b.call("GET", "olympus", "/leaderboards/asc/WA_EVENT_1", "")).getJSONArray("data");
			for (int i = 0; i < board.length(); i++)
				if (board.getJSONObject(i).getString("credential").equals(me))
					return board.getJSONObject(i).getInt("score") == (Integer) call("WorldArenaScreen", "getScore");
			return false;
		}));
		call("GameState", "setState", 5);
		assertEquals(true, reach(5));
	}

	@Test
	public void mb_aBotsCardLoadsItsTeamFromTheDatabaseAndItsSimulatedMatchGoesIntoTheHistory() throws Exception {
		// the arena panel, a bot among its cards, which wait five minutes after test ma_'s match
		// (a notice tells so once: a tap closes it); the wait passed
		tap(125, 412);
		assertEquals(true, reach(104));
		assertEquals(true, within20s(() -> {
			if (field("GameState", "rootScreen") != null)
				tap(400, 460);
			Thread.sleep(1500);
			return field("GameState", "rootScreen") == null && (Integer) field("WorldArenaScreen", "opponentCount") == 4;
		}));
		set("WorldArenaScreen", "playableUntil", 0);
		org.json.JSONObject[] cards = (org.json.JSONObject[]) field("WorldArenaScreen", "opponents");
		int card = 3;
		while (!cards[card].getString("credential").startsWith("BOT-"))
			card--;
		String bot = cards[card].getString("credential");
		// its card (touch area (card << 4) + 13) takes its team of the database, with no request,
		// to the two sides before the match; the squad (its hint first), the simulated match (123)
		// and its statistics (18), whose button returns to the arena with the match in the history
		Thread.sleep(1000);
		tap(110 + 190 * card, 268);
		assertEquals(true, reach(15));
		assertEquals(Integer.parseInt(bot.substring(4)), ((int[]) field("GameState", "selectedTeams"))[1]);
		tap(400, 430);
		assertEquals(true, reach(67));
		Thread.sleep(1000);
		if (field("GameState", "rootScreen") != null)
			tap(280, 338);
		Thread.sleep(1000);
		tap(715, 444);
		assertEquals(true, within20s(() -> field("GameState", "rootScreen") != null));
		Thread.sleep(1000);
		tap(400, 241);
		assertEquals(true, reach(18));
		tap(715, 448);
		assertEquals(true, reach(104));
		org.json.JSONArray history = (org.json.JSONArray) field("WorldArenaScreen", "historyList");
		assertEquals(bot, history.getJSONObject(history.length() - 1).getString("credential"));
		call("GameState", "setState", 5);
		assertEquals(true, reach(5));
	}

	@Test
	public void n_theTournamentsShowThePostedTournamentWhoseEntryLeadsToItsFetchAndBackReturns() throws Exception {
		// the tournaments' config (asset config.data, its list "json"): its tournament starts
		// tomorrow (0 Sunday) in the player's country
		org.json.JSONObject config = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
				java.nio.file.Paths.get("src/test/resources/config/client_config.json")), "UTF-8"));
		java.time.ZonedDateTime start = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).minusMinutes(1);
		org.json.JSONObject tournament = config.getJSONArray("json").getJSONObject(1)
				.put("StartWeekDay", (start.getDayOfWeek().getValue() + 1) % 7).put("area", java.util.Locale.getDefault().getCountry());
		new OtherPlayer("operator").call("POST", "iris", "/assets/RF17/config.data", "data=" + OtherPlayer.enc(config.toString()));
		// the main menu's tournaments read the config and pick the tournament's text; back returns
		// (the game reads it once a session: test m's visit read it before it was posted)
		set("GridScreen", "configLoaded", false);
		tap(125, 170);
		assertEquals(true, reach(140));
		assertEquals(true, within20s(() -> "Weekly cup: Thursday to Monday".equals(field("TournamentData", "dateText"))));
		assertEquals(true, settled());
		Thread.sleep(1000);
		back();
		assertEquals(true, reach(5));
		// the tournament test ka_'s opponent mail moved on (stage 2) is over, and its record too
		set("TournamentData", "stage", 0);
		call("TournamentData", "syncTournament", true);
		// the config read now has its join window open since a minute ago (start day and GMT
		// time): the status line shows the tournament, and its entry goes to its fetch (state 72)
		tournament.put("StartWeekDay", start.getDayOfWeek().getValue() % 7)
				.put("start_time", start.getHour() + ":" + start.getMinute() + ":" + start.getSecond());
		((org.json.JSONObject[]) field("TournamentData", "configEntries"))[1] = tournament;
		Thread.sleep(1000);
		tap(125, 170);
		assertEquals(true, reach(140));
		assertEquals(true, within20s(() -> "Weekly cup: Thursday to Monday".equals(field("TournamentData", "statusText"))));
		tap(400, 214);
		assertEquals(true, reach(72));
		// the tournament's entry kept (file "cfgL", read again by the later stages)
		assertEquals(true, new String((byte[]) call("GameState", "readFile", "cfgL"), "UTF-8").contains("Weekly cup"));
		// the fetch joins the qualifiers (stage 1) and goes on to them (state 73, layer 74); back
		// returns to the tournaments, and theirs to the main menu, which stays
		assertEquals(true, reach(73));
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "stage") == 1));
		assertEquals(true, within20s(() -> (Integer) field("GuiLayerManager", "activeLayer") == 74));
		for (int state : new int[] {140, 5}) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(state));
		}
		Thread.sleep(2000);
		assertEquals(5, field("GameState", "currentState"));
	}

	@Test
	public void na_theQualifiersBoardPairsTheOtherPlayerAndTheStageMovesOnToTheirMatch() throws Exception {
		// another player b joins the qualifiers test n joined (their board, named by the tournament)
		String board = (String) field("TournamentData", "bestScoreLbName");
		new OtherPlayer("b").call("POST", "olympus", "/leaderboards/asc/" + board + "/me", "score=50&display_name=B"
				+ "&attachments=teamName&attachments=Rivals&attachments=flag&attachments=" + OtherPlayer.enc("1,2,3,4,5"));
		// the tournaments' entry opens the qualifiers (stage 1), which read their board at once: its
		// two players are paired, and the stage moves on to their match (stage 2, state 74)
		set("TournamentData", "lastPollTime", -1000);
		assertEquals(true, openTournament(74));
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "stage") == 2));
		assertEquals("Rivals", field("TournamentData", "credentialTitle"));
		// the match's button (touch area 7) fetches b's team (his profile, test h) and goes on to
		// the two sides before the match, whose back returns to the stage
		Thread.sleep(1000);
		tap(100, 412);
		assertEquals(true, reach(15));
		assertEquals("Rivals", new String((byte[]) field("TournamentData", "npcData"), 22, 6));
		for (int state : new int[] {74, 140, 5}) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(state));
		}
	}

	@Test
	public void nab_theTournamentsRecordWrittenIsReadBackAndItsStartDayIsNamedWestOfUtc() throws Exception {
		// the stage of test na_, its start and its title written (TournamentData.syncTournament)
		// and read back over other values
		Object stage = field("TournamentData", "stage"), start = field("TournamentData", "startTime");
		Object title = field("TournamentData", "blockAFlag");
		call("TournamentData", "syncTournament", true);
		set("TournamentData", "stage", 0);
		set("TournamentData", "startTime", 0);
		set("TournamentData", "blockAFlag", 0);
		call("TournamentData", "syncTournament", false);
		assertEquals(stage, field("TournamentData", "stage"));
		assertEquals(start, field("TournamentData", "startTime"));
		assertEquals(title, field("TournamentData", "blockAFlag"));
		// a start on week day 1 at midnight UTC falls on the day before (day 7) five hours west of it
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		Object day = field("TournamentData", "startWeekDay"), time = field("TournamentData", "startTime2");
		try {
			java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT-5"));
			set("TournamentData", "startWeekDay", 1);
			set("TournamentData", "startTime2", 0);
			assertEquals(call("GameState", "getString", 2372), ((String[]) call("GridScreen", "formatDateParts", false))[1]);
		} finally {
			java.util.TimeZone.setDefault(zone);
			set("TournamentData", "startWeekDay", day);
			set("TournamentData", "startTime2", time);
		}
	}

	@Test
	public void nb_theTournamentsMatchIsPlayedAndItsResultIsTheStagesLegMailedToTheOpponent() throws Exception {
		// the match's stage (test na_), its button, the two sides before the tournament's match
		// (game mode 5), the squad (its first hint closed) and the match, played to its end
		assertEquals(true, openTournament(74));
		Thread.sleep(1000);
		tap(100, 412);
		assertEquals(true, reach(15));
		assertEquals(true, within20s(() -> (Integer) field("GameState", "gameMode") == 5));
		tap(400, 430);
		assertEquals(true, reach(67));
		Thread.sleep(1000);
		if (field("GameState", "rootScreen") != null)
			tap(280, 338);
		Thread.sleep(500);
		tap(715, 444);
		Thread.sleep(1000);
		tap(550, 241);
		assertEquals(true, reach(13));
		assertEquals(true, within20s(() -> (Boolean) field("GameState", "matchInProgress")));
		Thread.sleep(200);
		// between two frames (GameStartTest.endMatch)
		synchronized (field("GameState", "frameLock")) {
			set("GameState", "halvesPlayed", 1);
			set("GameState", "elapsedMs", field("GameState", "HALF_MS"));
		}
		assertEquals(true, result());
		// the result's statistics tab records it as the player's leg (played, its score), whose
		// score is mailed to b; the result's button returns to the stage
		tap(245, 448);
		assertEquals(true, reach(18));
		byte[] legs = (byte[]) field("TournamentData", "matchState");
		// (the tab records it as it opens, a frame after the state is set)
		assertEquals(true, within20s(() -> legs[legs[0] + 1] == 1));
		int leg = legs[0];
		OtherPlayer b = new OtherPlayer("b");
		String score = leg + "," + legs[3 + 2 * leg] + "," + legs[4 + 2 * leg] + ",";
		assertEquals(true, within20s(() -> {
			org.json.JSONArray mails = new org.json.JSONObject(b.call("GET", "hermes", "/messages/inbox/me", "")).getJSONArray("json");
			org.json.JSONObject mail = mails.getJSONObject(mails.length() - 1);
			return mail.getString("from").equals(String.valueOf(field("GameState", "account"))) && mail.getString("body").startsWith(score);
		}));
		tap(715, 448);
		assertEquals(true, reach(74));
		for (int state : new int[] {140, 5}) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(state));
		}
	}

	@Test
	public void nc_theOpponentsLegMailedBackDecidesTheMatchWhoseWinMovesTheTournamentOnToItsCupWhichTheStageJoins() throws Exception {
		// the result screens named b, the opponent the match (test nb_) was loaded for
		OtherPlayer b = new OtherPlayer("b");
		assertEquals(b.credential, field("GameState", "opponentName"));
		// b's leg, mailed as the game mails its own (template 1: his leg, the first and the second
		// player's goals, his code and team): the player's 9 goals to his 0
		byte[] legs = (byte[]) field("TournamentData", "matchState");
		int leg = 1 - legs[0];
		String result = (String) call("TournamentData", "joinStrings", (Object) new String[] {"" + leg, leg == 1 ? "9" : "0", leg == 1 ? "0" : "9", "b", "Rivals"});
		b.call("POST", "hermes", "/messages/inbox/" + OtherPlayer.enc(String.valueOf(field("GameState", "account"))),
				"body=" + OtherPlayer.enc(result) + "&attachments=template&attachments=1");
		request(3, new org.json.JSONObject());
		assertEquals(true, settled());
		// both legs played: the match is won, the tournament moves on (stage 4) and keeps the win's mail
		assertEquals(1, legs[leg + 1]);
		assertEquals(4, field("TournamentData", "stage"));
		org.json.JSONObject[] mails = (org.json.JSONObject[]) field("TournamentData", "mailList");
		boolean won = false;
		for (int i = 0; i < (Integer) field("TournamentData", "mailCount"); i++)
			won |= mails[i].getInt("mail_title_template") == 2278;
		assertEquals(true, won);
		// the tournaments' entry opens the stage, which offers the cup (button 7)
		assertEquals(true, openTournament(74));
		assertEquals(true, within20s(() -> (Boolean) call("GuiLayerManager", "isVisible", 74, 7)));
		// which joins it: the team's entry on the cup's board (stage 5) and the cup's screen (75,
		// or already its roster, 76, once the board's read lists the team); back returns
		Thread.sleep(1000);
		tap(100, 412);
		assertEquals(true, reach(75) || (Integer) field("GameState", "currentState") == 76);
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "stage") == 5));
		String cup = field("TournamentData", "cupKey") + "_4_DAY";
		assertEquals(true, b.call("GET", "olympus", "/leaderboards/asc/" + cup, "").contains(String.valueOf(field("GameState", "account"))));
		for (int state : new int[] {140, 5}) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(state));
		}
	}

	@Test
	public void nd_theCupsRosterTakesComputerTeamsADayOnAndItsRoundsAreSettledAsTheDaysPass() throws Exception {
		// the tournaments' entry opens the cup joined (test nc_), whose board's read listed the
		// player, its one entrant: the roster (76)
		set("TournamentData", "lastPollTime", -1000);
		assertEquals(true, openTournament(76));
		assertEquals(1, field("TournamentData", "activeCount"));
		// a day on (the game's dates moved, TournamentData.increaseDates): computer teams take the
		// seven other places and the first round begins (stage 6, the rounds, state 77)
		increaseDates(24 * 60);
		assertEquals(true, reach(77));
		assertEquals(6, field("TournamentData", "stage"));
		// the first round's first match (touch area 137), the player's against place 1, opens
		// (state 81), whose back returns to the rounds
		Thread.sleep(1000);
		tap(170, 156);
		assertEquals(true, reach(81));
		assertEquals(1, field("TournamentData", "pendingSize"));
		Thread.sleep(1000);
		back();
		assertEquals(true, reach(77));
		// the player's match (touch area 9) goes on to the two sides before the match against
		// place 1's computer team, whose back returns to the rounds
		Thread.sleep(1000);
		tap(700, 430);
		assertEquals(true, reach(15));
		assertEquals(1, field("TournamentData", "currentNpcIndex"));
		Thread.sleep(1000);
		back();
		assertEquals(true, reach(77));
		// played to its end, its statistics record it (the player's side played, its score) and
		// the computer team's, and the match is decided at once; the result's button returns to
		// the rounds
		playCupMatch(0);
		assertEquals(true, reach(77));
		byte[] first = ((byte[][]) field("TournamentData", "boardTableA"))[0];
		assertEquals(true, within20s(() -> first[1] == 1 && first[2] == 1));
		byte[] winners = (byte[]) field("TournamentData", "boardLayout");
		assertEquals(true, within20s(() -> winners[0] != -1));
		// three days on, each round's other matches are settled as its day ends and the final's
		// winner ends the cup (stage 9)
		increaseDates(3 * 24 * 60);
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "stage") == 9));
		assertEquals(true, winners[6] == winners[4] || winners[6] == winners[5]);
		increaseDates(-4 * 24 * 60);
		for (int state : new int[] {140, 5}) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(state));
		}
	}

	@Test
	public void ne_theOpponentsLegThatWinsTheMatchEndsTheTournamentWithTheLossRewardsMailed() throws Exception {
		// the match of test nc_ as it waited for b's leg (stage 2), which he wins this time: his 9
		// goals to none
		byte[] legs = (byte[]) field("TournamentData", "matchState");
		int leg = 1 - legs[0];
		legs[leg + 1] = 0;
		set("TournamentData", "stage", 2);
		set("TournamentData", "resultState", 2);
		call("TournamentData", "syncTournament", true);
		String result = (String) call("TournamentData", "joinStrings", (Object) new String[] {"" + leg, leg == 1 ? "0" : "9", leg == 1 ? "9" : "0", "b", "Rivals"});
		new OtherPlayer("b").call("POST", "hermes", "/messages/inbox/" + OtherPlayer.enc(String.valueOf(field("GameState", "account"))),
				"body=" + OtherPlayer.enc(result) + "&attachments=template&attachments=1");
		request(3, new org.json.JSONObject());
		assertEquals(true, settled());
		// the match is lost: the tournament ends (stage 3) with the loss's rewards mailed
		assertEquals(3, field("TournamentData", "stage"));
		org.json.JSONObject[] mails = (org.json.JSONObject[]) field("TournamentData", "mailList");
		boolean lost = false;
		for (int i = 0; i < (Integer) field("TournamentData", "mailCount"); i++)
			lost |= mails[i].getInt("mail_title_template") == 2280;
		assertEquals(true, lost);
		// the tournaments' entry opens the ended stage; back returns
		assertEquals(true, openTournament(74));
		for (int state : new int[] {140, 5}) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(state));
		}
	}

	@Test
	public void nf_aWeekOnTheTournamentsEntryAsksForTheNewTournamentOrTheEndedOneWhoseButtonOpensItsStage() throws Exception {
		// a week on, test ne_'s tournament's join window has closed and it is a start day again:
		// the tournaments' entry asks (screen 116) for the new tournament or the ended one
		increaseDates(7 * 24 * 60);
		tap(125, 170);
		assertEquals(true, reach(140));
		Thread.sleep(1000);
		tap(400, 214);
		Object hub = field("GameState", "rootScreen");
		java.lang.reflect.Method next = hub.getClass().getSuperclass().getDeclaredMethod("getNextScreen");
		assertEquals(true, within20s(() -> String.valueOf(next.invoke(hub)).contains("MenuPopState")));
		// the ended one's button opens its stage (74); back returns
		Thread.sleep(1000);
		tap(520, 349);
		assertEquals(true, reach(74));
		assertEquals(3, field("TournamentData", "stage"));
		increaseDates(-7 * 24 * 60);
		for (int state : new int[] {140, 5}) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(state));
		}
	}

	@Test
	public void ng_thePlayerWhoWinsHisFirstTwoRoundsOfTheCupIsInItsFinalAgainstAComputerTeamWhoseNameIsKept() throws Exception {
		// the tournament of test n_ started again (as a start day's new tournament sets it) and
		// its match won (stage 4): the stage's button joins its cup, the roster lists the player
		call("TournamentData", "setTournamentData", 0, field("TournamentData", "startTime"), null, null, null, null, null);
		set("TournamentData", "activeCount", 0);
		set("TournamentData", "stage", 4);
		call("TournamentData", "syncTournament", true);
		set("TournamentData", "lastPollTime", -1000);
		assertEquals(true, openTournament(74));
		Thread.sleep(1000);
		tap(100, 412);
		assertEquals(true, reach(75) || (Integer) field("GameState", "currentState") == 76);
		assertEquals(true, settled());
		// the join's own read of the board may be answered before the waiting screen shows, which
		// moves on only as the roster changes: the next poll reads it as new
		set("TournamentData", "activeCount", 0);
		set("TournamentData", "lastPollTime", -1000);
		assertEquals(true, reach(76));
		// a day on the rounds begin: the player plays his match of the first two rounds, a day
		// apart (stages 6 and 7), his side's 50 goals winning each at once against the computer
		// team waiting in it: a day on he is in the final (stage 8), the computer teams' names
		// kept; back returns
		int slot = (Integer) field("TournamentData", "selectedSlot");
		for (int stage = 6; stage <= 7; stage++) {
			int round = stage;
			increaseDates(24 * 60);
			assertEquals(true, reach(77));
			assertEquals(true, within20s(() -> (Integer) field("TournamentData", "stage") == round));
			playCupMatch(50);
			assertEquals(true, reach(77));
		}
		increaseDates(24 * 60);
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "stage") == 8));
		// the semi-finals' winners, as the stage's step writes them
		assertEquals(true, within20s(() -> {
			byte[] winners = (byte[]) field("TournamentData", "boardLayout");
			return winners[4 + slot / 4] == slot && winners[5 - slot / 4] >= 0
					&& !"".equals(((String[]) field("TournamentData", "names"))[winners[5 - slot / 4]]);
		}));
		increaseDates(-3 * 24 * 60);
		for (int state : new int[] {140, 5}) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(state));
		}
	}

	@Test
	public void nh_thePlayersFinalWonShowsTheChampionWithHisRewardMailedAndItsButtonReturnsToTheRounds() throws Exception {
		// the final test ng_ reached (stage 8): test nf_'s week on left the inbox's last read, which
		// ends the final once it is four days past the cup's start, a week ahead as the days went
		// back, so ng_'s final ended as it began; the final's day again, the inbox read again
		set("TournamentData", "stage", 8);
		set("TournamentData", "championShown", 0);
		call("TournamentData", "syncTournament", true);
		increaseDates(3 * 24 * 60);
		request(3, new org.json.JSONObject());
		assertEquals(true, settled());
		// the rounds (77): the player's final against the computer team waiting in it, his side's
		// 50 goals, is decided at once: he is the champion (78) and the champion's reward is mailed
		assertEquals(true, openTournament(77));
		playCupMatch(50);
		assertEquals(true, reach(78));
		assertEquals(9, field("TournamentData", "stage"));
		assertEquals(field("TournamentData", "selectedSlot"), (int) ((byte[]) field("TournamentData", "boardLayout"))[6]);
		org.json.JSONObject[] mails = (org.json.JSONObject[]) field("TournamentData", "mailList");
		boolean champion = false;
		for (int i = 0; i < (Integer) field("TournamentData", "mailCount"); i++)
			champion |= mails[i].getInt("mail_title_template") == 2282 && mails[i].getInt("mail_bonus") > 0;
		assertEquals(true, champion);
		// the champion's button returns to the rounds; back to the tournaments and the main menu
		Thread.sleep(1000);
		tap(400, 412);
		assertEquals(true, reach(77));
		increaseDates(-3 * 24 * 60);
		for (int state : new int[] {140, 5}) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(state));
		}
	}

	@Test
	public void ni_theRoundsMessageButtonOpensTheTournamentsMessageWithItsRewardsWhoseButtonReturnsToTheTournaments() throws Exception {
		// the rounds of the cup test nh_ ended (its champion's screen seen: the tournaments' entry
		// opens the rounds); their message button (touch area 158) opens the tournament's message
		// (82, layer 77), whose tournaments' button (touch area 4) returns to the tournaments
		assertEquals(true, openTournament(77));
		Thread.sleep(1000);
		tap(120, 430);
		assertEquals(true, reach(82));
		assertEquals(true, within20s(() -> (Integer) field("GuiLayerManager", "activeLayer") == 77));
		Thread.sleep(1000);
		tap(660, 448);
		assertEquals(true, reach(140));
		Thread.sleep(1000);
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void nj_onTheEndDayTheNewTournamentIsTheThreeDayCupWhoseRosterADayOnGoesOnToItsRoundsWhoseBackReturns() throws Exception {
		// four days after the start day, the tournament's end day: the tournaments' entry asks for
		// the new tournament (screen 116), whose button starts the three-day one (mode 1) and its fetch
		increaseDates(4 * 24 * 60);
		tap(125, 170);
		assertEquals(true, reach(140));
		Thread.sleep(1000);
		tap(400, 214);
		Object hub = field("GameState", "rootScreen");
		java.lang.reflect.Method next = hub.getClass().getSuperclass().getDeclaredMethod("getNextScreen");
		assertEquals(true, within20s(() -> String.valueOf(next.invoke(hub)).contains("MenuPopState")));
		Thread.sleep(1000);
		tap(280, 349);
		assertEquals(true, reach(72));
		assertEquals(1, field("TournamentData", "tournamentType"));
		// its qualifiers (73), or their match (74) once their board, where test na_'s b still
		// stands, pairs the two; paired while the fetch runs, the fetch goes on to the two sides
		// before the match (15), whose back returns to it
		assertEquals(true, within20s(() -> java.util.Arrays.asList(73, 74, 15).contains(field("GameState", "currentState"))));
		if ((Integer) field("GameState", "currentState") == 15 && reach(15)) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(74));
		}
		Thread.sleep(1000);
		back();
		assertEquals(true, reach(140));
		// its match won (stage 4): the stage's button joins its cup, on its _3_DAY board (stage 5);
		// back, and the tournaments' entry opens its roster (79, layer 84), which lists the player
		set("TournamentData", "activeCount", 0);
		set("TournamentData", "stage", 4);
		call("TournamentData", "syncTournament", true);
		Thread.sleep(1000);
		tap(400, 214);
		assertEquals(true, reach(74));
		Thread.sleep(1000);
		tap(100, 412);
		assertEquals(true, reach(75) || (Integer) field("GameState", "currentState") == 79);
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "activeCount") == 1));
		Thread.sleep(1000);
		back();
		assertEquals(true, reach(140));
		Thread.sleep(1000);
		tap(400, 214);
		assertEquals(true, reach(79));
		assertEquals(true, within20s(() -> (Integer) field("GuiLayerManager", "activeLayer") == 84));
		String cup = field("TournamentData", "cupKey") + "_3_DAY";
		assertEquals(true, new OtherPlayer("b").call("GET", "olympus", "/leaderboards/asc/" + cup, "").contains(String.valueOf(field("GameState", "account"))));
		// a day on computer teams take the three other places and the rounds begin (stage 7,
		// state 80), the player's match offered
		increaseDates(24 * 60);
		assertEquals(true, reach(80));
		assertEquals(7, field("TournamentData", "stage"));
		assertEquals(true, within20s(() -> (Boolean) call("GuiLayerManager", "isVisible", 84, 12)));
		// the player's match goes on to the two sides before the match, whose back returns to the
		// rounds; played, the result's button returns to them too
		Thread.sleep(1000);
		tap(700, 430);
		assertEquals(true, reach(15));
		Thread.sleep(1000);
		back();
		assertEquals(true, reach(80));
		playCupMatch(50);
		assertEquals(true, reach(80));
		// back returns to the tournaments and the main menu
		increaseDates(-5 * 24 * 60);
		for (int state : new int[] {140, 5}) {
			Thread.sleep(1000);
			back();
			assertEquals(true, reach(state));
		}
	}

	@Test
	public void nk_aFinalsMatchLeftUnfinishedIsSettledOnThePlayersOwnRowFromAnySlot() throws Exception {
		// the main menu entered again settles it (TournamentData.refreshEvents): the final of the
		// eight's cup has one row, whose leg of the player's side (slot 5: side 1) is marked
		String[] names = {"stage", "mode", "selectedSlot"};
		Object[] kept = new Object[names.length];
		for (int i = 0; i < names.length; i++)
			kept[i] = field("TournamentData", names[i]);
		byte[][] fin = (byte[][]) field("TournamentData", "boardTableC");
		byte[][] rows = {fin[0].clone(), fin[1].clone()};
		synchronized (field("GameState", "frameLock")) {
			try {
				set("TournamentData", "stage", 8);
				set("TournamentData", "mode", 0);
				set("TournamentData", "selectedSlot", 5);
				set("TournamentData", "activeFlag", true);
				fin[0][0] = 1;
				fin[0][2] = 0;
				fin[1][0] = 0;
				fin[1][1] = 0;
				call("TournamentData", "syncTournament", true);
				call("TournamentData", "refreshEvents");
				byte[][] marked = (byte[][]) field("TournamentData", "boardTableC");
				assertEquals(2, marked[0][2]);
				assertEquals(0, marked[1][1]);
			} finally {
				for (int i = 0; i < names.length; i++)
					set("TournamentData", names[i], kept[i]);
				byte[][] now = (byte[][]) field("TournamentData", "boardTableC");
				now[0] = rows[0];
				now[1] = rows[1];
				call("TournamentData", "syncTournament", true);
			}
		}
	}

	@Test
	public void nl_aConfigsOfferStartsAtItsHourAndASpritesFetchAfterAFailedOneSkipsTheEntriesDropped() throws Exception {
		Object entries = field("TournamentData", "configEntries"), offset = field("TournamentData", "clockOffset");
		String[] week = {"startWeekDay", "endWeekDay", "startTime2"};
		Object[] kept = {field("TournamentData", week[0]), field("TournamentData", week[1]), field("TournamentData", week[2])};
		synchronized (field("GameState", "frameLock")) {
			try {
				// at 20:00 on the 5th (UTC), a week's start a minute on: an offer of this zone from
				// 22:00 that day has not begun, one from 20:00:30 has
				int at = (int) java.time.Instant.parse("2026-01-05T20:00:00Z").getEpochSecond();
				set("TournamentData", "clockOffset", (Integer) offset + at - (Integer) call("TournamentData", "getServerTime"));
				int day = ((int[]) call("TournamentData", "toDateParts", at))[6];
				set("TournamentData", week[0], day);
				set("TournamentData", week[1], day);
				set("TournamentData", week[2], 20 * 3600 + 60);
				int zone = java.util.TimeZone.getDefault().getRawOffset() / 3600000;
				org.json.JSONObject offer = new org.json.JSONObject().put("name", "offer").put("active_start_date", "2026:1:5")
						.put("active_end_date", "2026:12:31").put("area", (zone < 0 ? "GMT" : "GMT+") + zone);
				set("TournamentData", "configEntries", new org.json.JSONObject[] {offer.put("start_time", "22:0:0")});
				assertEquals(-1, call("TournamentData", "findActiveOffer"));
				offer.put("start_time", "20:0:30");
				assertEquals(0, call("TournamentData", "findActiveOffer"));
				// an entry of no zone is dropped by a sprites' fetch that fails; the next reads past it
				set("TournamentData", "configEntries", new org.json.JSONObject[] {new org.json.JSONObject().put("name", "offer")});
				set("GridScreen", "spritesLoaded", false);
				assertEquals(500, call("TournamentData", "fetchActiveSprites", 500));
				assertEquals(500, call("TournamentData", "fetchActiveSprites", 500));
			} finally {
				set("TournamentData", "configEntries", entries);
				set("TournamentData", "clockOffset", offset);
				for (int i = 0; i < week.length; i++)
					set("TournamentData", week[i], kept[i]);
				set("GridScreen", "spritesLoaded", true);
			}
		}
	}

	@Test
	public void z_withTheServerStoppedAScoreIsNotTakenAndTheBoardsFailureIsKept() throws Exception {
		GameServer.stop();
		request(8, new org.json.JSONObject().put("lbName", "RF17_FRIEND_LB").put("score", 2000)
				.put("curstem", new String[] {"teamName", "Home"}));
		assertEquals(true, settled());
		// no answer: status -1, the board's failure state 3, and the score kept unposted
		assertEquals(-1, field("GameState", "lastStatus"));
		assertEquals(3, field("TournamentData", "lastStatus"));
		assertEquals("1234", new String((byte[]) call("GameState", "accessRecord", false, null, "CUSTOM_RF17_FRIEND_LB")).substring(0, 4));
	}
}

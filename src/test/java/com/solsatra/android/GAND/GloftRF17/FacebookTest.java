package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.facebook.LoginActivity;
import com.solsatra.android2d.socialnetwork.SocialNetwork_Facebook;

import javax.microedition.b.f;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The social log-in from the options menu against the stand-ins of the social network
 * (FacebookServer) and of the game's server (GameServer): a log-in the user backs out of, and one
 * he signs in through, whose credential the game links to its online profile, his friends there
 * who play and a share posted to his feed. The game is started
 * once; the tests run in name order.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FacebookTest {

	private static final String GAME = "com.solsatra.android.GAND.GloftRF17.S800x480.";
	private static Activity game;
	private static View screen;
	/** The log-in activity the game asked for. */
	private static Intent asked;

	private static Object field(String className, String name) throws Exception {
		java.lang.reflect.Field field = Class.forName(GAME + className).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to 20 s, the main thread running what is posted to it meanwhile. */
	private static boolean within20s(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !condition.holds()) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.holds();
	}

	private static boolean reach(int state) throws Exception {
		return within20s(() -> (Integer) field("GameState", "currentState") == state
				&& (Integer) field("GameState", "loadStage") == -1);
	}

	private static void tap(float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		Thread.sleep(100);
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The options menu's log-in: the social network's log-in activity, started for its result. */
	private static ActivityController<LoginActivity> logIn() throws Exception {
		if (game == null) {
			GameServer.start(false);
			FacebookServer.start();
			f.bhO = true;
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Robolectric.buildActivity(Start.class, launch).setup();
			Intent relaunch = shadowOf(app).getNextStartedActivity();
			while (!relaunch.getComponent().getClassName().equals(Start.class.getName())) {
				relaunch = shadowOf(app).getNextStartedActivity();
			}
			game = Robolectric.buildActivity(Start.class, relaunch).setup().get();
			screen = game.getWindow().getDecorView();
			reach(83);
			Tutorial.end(screen);
			tap(400, 395);
			assertEquals(true, reach(5));
			// the session opens on the main menu (the game's account)
			assertEquals(true, within20s(() -> field("TournamentData", "alias") != null));
		}
		tap(400, 405);
		assertEquals(true, reach(6));
		tap(670, 359);
		// (the game's activity, made by the first test, records what it starts in its own instrumentation)
		java.lang.reflect.Field instrumentation = Activity.class.getDeclaredField("mInstrumentation");
		instrumentation.setAccessible(true);
		ShadowInstrumentation started = Shadow.extract(instrumentation.get(game));
		java.lang.reflect.Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
		next.setAccessible(true);
		assertEquals(true, within20s(() -> {
			for (Intent intent; asked == null && (intent = (Intent) next.invoke(started)) != null; ) {
				asked = intent.getComponent().getClassName().equals(LoginActivity.class.getName()) ? intent : null;
			}
			return asked != null;
		}));
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, asked);
		shadowOf(login.get()).setCallingPackage(game.getPackageName());
		return login.setup();
	}

	/** The log-in activity's result handed back to the game's activity, which asked for it. */
	private static void handBack(ActivityController<LoginActivity> login) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, login.get().isFinishing());
		shadowOf(game).callOnActivityResult(com.facebook.Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE, shadowOf(login.get()).getResultCode(),
				shadowOf(login.get()).getResultIntent());
		asked = null;
	}

	@Test
	public void a_aLogInTheUserBacksOutOfEndsInItsFailureMessageAndTheMainMenu() throws Exception {
		ActivityController<LoginActivity> login = logIn();
		// the log-in's page shows; the user backs out of it
		ShadowDialog.getLatestDialog().onBackPressed();
		handBack(login);
		// the log-in's steps wait for the user's id up to 10 s, then show their failure (414)
		assertEquals(true, within20s(() -> String.valueOf(field("GameState", "rootScreen")).contains("CloudRestorePopup")));
		assertEquals(false, field("GameState", "socialSession"));
		Thread.sleep(1000);
		tap(400, 338);
		assertEquals(true, reach(5));
		assertEquals(null, field("GameState", "socialUserId"));
	}

	@Test
	public void b_theLogInTheUserSignsInThroughLinksHisCredentialToTheOnlineProfile() throws Exception {
		ActivityController<LoginActivity> login = logIn();
		// the log-in's page loads: the service signs its user in and redirects to the page's
		// address with his token, which the page hands to the log-in
		followDialogPage();
		handBack(login);
		// the user's id (me), then the log-in's steps link his credential to the game's account
		// (request 6) and show their success (412), whose popup's tap gives the log-in's reward
		assertEquals(true, within20s(() -> String.valueOf(field("GameState", "rootScreen")).contains("CloudRestorePopup")));
		assertEquals(true, field("GameState", "linked"));
		Thread.sleep(1000);
		tap(400, 338);
		assertEquals(true, within20s(() -> String.valueOf(field("GameState", "rootScreen")).contains("RewardPopupScreen")));
		Thread.sleep(1000);
		tap(400, 240);
		assertEquals(true, reach(5));
		// the game server's answer to the social credential's authorize is the game's account
		String id = (String) field("GameState", "socialUserId");
		String janus = "https://" + read(new org.json.JSONObject(read(System.getProperty("eve.url") + "config/RF17", null))
				.getString("pandora") + "/locate/janus", null);
		String token = new org.json.JSONObject(read(janus + "/authorize", "client_id=RF17&scope=janus&username=facebook%3A" + id
				+ "&password=" + field("GameState", "socialToken"))).getString("access_token");
		assertEquals(String.valueOf(field("GameState", "account")), new org.json.JSONObject(read(janus + "/users/me?access_token=" + token, null)).getString("credential"));
	}

	@Test
	public void c_aFriendOnTheSocialNetworkWhoPlaysIsOnTheFriendsTab() throws Exception {
		// the user's friend on the social network (a test user of its operator) plays: his social
		// credential linked to his account, his score on the friends' board
		String graph = "https://graph." + FacebookServer.DOMAIN;
		org.json.JSONObject friend = new org.json.JSONObject(read(graph + "/APP/accounts/test-users", "name=Friend%20Player&picture="
				+ java.net.URLEncoder.encode(PICTURE, "UTF-8")));
		read(graph + "/" + field("GameState", "socialUserId") + "/friends/" + friend.getString("id"), "access_token=" + friend.getString("access_token"));
		String janus = "https://" + read(new org.json.JSONObject(read(System.getProperty("eve.url") + "config/RF17", null))
				.getString("pandora") + "/locate/janus", null);
		String token = "access_token=" + new org.json.JSONObject(read(janus + "/authorize",
				"client_id=RF17&scope=janus%20olympus&username=anonymous%3Afriend&password=friend")).getString("access_token");
		read(janus + "/users/me/credentials", token + "&credential=facebook%3A" + friend.getString("id") + "&password=" + friend.getString("access_token"));
		read(janus + "/leaderboards/asc/RF17_FRIEND_LB/me", token + "&score=20&display_name=Friend");
		// the friends' board read again (as the game's refresh does), the friends tab lists him
		java.lang.reflect.Method refresh = Class.forName(GAME + "GameState").getDeclaredMethod("scheduleRefresh", int.class);
		refresh.setAccessible(true);
		refresh.invoke(null, 1);
		assertEquals(true, within20s(() -> String.valueOf(field("GameState", "savedData")).contains("anonymous:friend")));
		tap(400, 330);
		assertEquals(true, reach(96));
		assertEquals(true, within20s(() -> (Integer) field("TournamentData", "friendEntryCount") == 1));
		assertEquals("anonymous:friend", ((org.json.JSONObject[]) field("TournamentData", "entries"))[0].getString("credential"));
	}

	@Test
	public void d_theSeasonsEndsShareOfARisePostsToTheUsersFeed() throws Exception {
		// the season ends with the team first (a rise)
		back();
		assertEquals(true, reach(5));
		Dialog login = ShadowDialog.getLatestDialog();
		synchronized (field("GameState", "frameLock")) {
			int[] order = (int[]) field("Engine", "itemOrder");
			for (int i = 0; i < 10; i++)
				if (order[i] == 9) {
					order[i] = order[0];
					order[0] = 9;
				}
			java.lang.reflect.Method state = Class.forName(GAME + "GameState").getDeclaredMethod("setState", int.class);
			state.setAccessible(true);
			state.invoke(null, 40);
		}
		assertEquals(true, reach(40));
		// its share opens the feed dialog, whose page posts to the user's feed
		Thread.sleep(1000);
		tap(140, 427);
		assertEquals(true, within20s(() -> ShadowDialog.getLatestDialog() != login));
		followDialogPage();
		assertEquals(0, android.support.v4.a.j.status);
		org.json.JSONObject post = FacebookServer.start().feeds.get(field("GameState", "socialUserId")).get(0);
		assertEquals("1_Promotion.png", post.getString("picture"));
		tap(400, 427);
		assertEquals(true, reach(41));
	}

	@Test
	public void e_theFriendLinkedToTheSocialNetworkShowsHisPhotoThereOnTheFriendsTab() throws Exception {
		// the friend's game keeps his link to the social network in his profile (_linkKey); the
		// friends' board read again records it
		String id = null;
		for (org.json.JSONObject user : FacebookServer.start().users.values())
			id = user.getString("name").equals("Friend Player") ? user.getString("id") : id;
		String janus = "https://" + read(new org.json.JSONObject(read(System.getProperty("eve.url") + "config/RF17", null))
				.getString("pandora") + "/locate/janus", null);
		String token = "access_token=" + new org.json.JSONObject(read(janus + "/authorize",
				"client_id=RF17&scope=seshat&username=anonymous%3Afriend&password=friend")).getString("access_token");
		read(janus + "/profiles/me/myprofile", token + "&operation=merge&object=" + java.net.URLEncoder.encode(
				new org.json.JSONObject().put("_linkKey", new org.json.JSONObject().put("anonymous", "friend").put("facebook", id)).toString(), "UTF-8"));
		// (his score posted again as his game posts it, with his team's name and flag)
		read(janus + "/leaderboards/asc/RF17_FRIEND_LB/me", token + "&score=21&display_name=Friend&attachments=teamName"
				+ "&attachments=Friends&attachments=flag&attachments=0%2C0%2C0%2C0%2C0");
		java.lang.reflect.Method refresh = Class.forName(GAME + "GameState").getDeclaredMethod("scheduleRefresh", int.class);
		refresh.setAccessible(true);
		refresh.invoke(null, 1);
		assertEquals(true, within20s(() -> ((org.json.JSONObject) field("TournamentData", "linkedAccounts")).has("anonymous:friend")));
		// the friends tab draws his row's picture: his photo, fetched from the social network
		back();
		assertEquals(true, reach(5));
		tap(400, 330);
		assertEquals(true, reach(96));
		java.lang.reflect.Field stored = SocialNetwork_Facebook.class.getDeclaredField("photoLengths");
		stored.setAccessible(true);
		String friend = id;
		assertEquals(true, within20s(() -> ((java.util.Hashtable<?, ?>) stored.get(null)).containsKey(friend)
				&& (Integer) ((java.util.Hashtable<?, ?>) stored.get(null)).get(friend) > 0));
		assertEquals(true, SocialNetwork_Facebook.getPhotoImage(friend) != null);
		// the list drew its rows with nothing thrown
		assertEquals(false, org.robolectric.shadows.ShadowLog.getLogsForTag("GameState").stream().anyMatch(l -> l.msg.startsWith("state 96 ")));
		back();
		assertEquals(true, reach(5));
	}

	/** A 4 x 4 red picture (PNG), the friend's on the social network. */
	private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";

	/** The latest dialog's page loaded from the service, whose redirect the page follows. */
	private static void followDialogPage() throws Exception {
		java.lang.reflect.Field view = com.facebook.widget.WebDialog.class.getDeclaredField("webView");
		view.setAccessible(true);
		WebView page = (WebView) view.get(ShadowDialog.getLatestDialog());
		java.net.HttpURLConnection load = (java.net.HttpURLConnection) new java.net.URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		load.setInstanceFollowRedirects(false);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, load.getHeaderField("Location"));
	}

	private static void back() {
		screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
	}

	/** The answer to a GET, or with a form a POST, of the address. */
	private static String read(String url, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}

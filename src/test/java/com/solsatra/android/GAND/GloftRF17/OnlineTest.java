package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

	private static void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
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

	@Test
	public void a_theMainMenuLogsInAnonymouslyAndGetsTokensAndAnAlias() throws Exception {
		GameServer.start(false);
		startGame();
		// on the main menu the game's first refresh (the inbox) opens the session: the service
		// discovery, an anonymous authorize, then the alias
		assertEquals(true, within20s(() -> field("TournamentData", "alias") != null));
		Object context = field("GameState", "gameContext");
		assertNotNull(context.getClass().getMethod("getAccessToken").invoke(context));
		assertEquals(true, String.valueOf(field("GameState", "account")).startsWith("anonymous:"));
	}

	@Test
	public void b_theProfileIsUploadedAndReadBack() throws Exception {
		assertEquals(true, settled());
		call("GameState", "startSync");
		assertEquals(true, settled());
		String me = String.valueOf(field("GameState", "account"));
		request(10, new org.json.JSONObject().put("Credential", me).put("tag", "MyProfile"));
		assertEquals(true, settled());
		assertEquals(200, field("GameState", "lastStatus"));
		org.json.JSONObject read = new org.json.JSONObject((String) field("GameState", "lastResponse"))
				.getJSONArray("json").getJSONObject(0);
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

package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.solsatra.android2d.popup.PopUpManager;
import com.solsatra.android2d.popup.PopupManager;
import com.solsatra.android2d.tracking.TrackingManager;

import javax.microedition.b.f;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The CRM against the game's server stand-in: a pointcut of the cups' section matched against the
 * client config the server sent, its fatigue limit and its action (a reward, a web pop-up whose
 * asset is downloaded from the server, one whose asset the server does not have), and the native
 * bridge's events. The game is started once, by the first test; the tests run in name order.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PopupTest {

	private static final String GAME = "com.solsatra.android.GAND.GloftRF17.S800x480.";
	private static View screen;

	private static Class<?> type(String className) throws Exception {
		return Class.forName(className.contains(".") ? className : GAME + className);
	}

	private static Object field(String className, String name) throws Exception {
		java.lang.reflect.Field field = type(className).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static Object call(Object owner, String name, Object... args) throws Exception {
		Class<?> c = owner instanceof String ? type((String) owner) : owner.getClass();
		for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(owner instanceof String ? null : owner, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to 20 s, the UI thread running what is posted to it meanwhile. */
	private static boolean within20s(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !condition.holds()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return condition.holds();
	}

	private static boolean reach(int state) throws Exception {
		return within20s(() -> (Integer) field("GameState", "currentState") == state
				&& (Integer) field("GameState", "loadStage") == -1);
	}

	private static void frames(int n) throws Exception {
		int start = (Integer) field("GameState", "tick");
		within20s(() -> (Integer) field("GameState", "tick") >= start + n);
	}

	private static void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void back() {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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

	/**
	 * Hands the game a client config as the server sent it: ConfigManager stores it, under the key
	 * the game's start-up gives it, as a refresh does.
	 */
	private static void storeConfig(String config) throws Exception {
		Object manager = call("ConfigManager", "getInstance");
		java.lang.reflect.Field key = manager.getClass().getDeclaredField("encryptionKey");
		key.setAccessible(true);
		key.set(manager, com.solsatra.android.wrapper.DeviceInfo.getHdidfv());
		assertEquals(0, call(manager, "storeConfig", config, "null"));
	}

	/** Stores a client config, then ConfigManager's start-up task (the next start's) reads it into the CRM. */
	private static void handConfig(String config) throws Exception {
		storeConfig(config);
		Object manager = call("ConfigManager", "getInstance");
		assertEquals(true, within20s(() -> (Boolean) call(manager, "startInit", null, null, "en")));
		assertEquals(true, within20s(() -> !(Boolean) field(manager, "busy") && (Boolean) call(manager, "isCrmReady")));
	}

	/** A config whose one action answers the cups' section with the action given, once an hour. */
	private static String config(String action) {
		return "{\"expiry\":null,\"fatigue_groups\":[{\"name\":\"hourly\",\"limit\":[{\"max\":1,\"interval\":3600}]}],"
				+ "\"pointcut_actions\":[{" + action + ",\"priority\":1,\"probability\":1,\"fatigue_group\":\"hourly\","
				+ "\"pointcuts\":[{\"pointcut\":\"enter_section\",\"conditions\":[\"section == Euro_Cup2\"]}]}]}";
	}

	/** From the cups' menu, the Euro cup's section (its pointcut), then back to the menu. */
	private static void euroCupSection() throws Exception {
		tap(400, 185);
		assertEquals(true, reach(25));
		frames(10);
	}

	private static int coins() throws Exception {
		return (Integer) call("CurrencyManager", "getPrimaryValue");
	}

	private static PopUpManager popups() {
		return PopUpManager.getInstance();
	}

	@Test
	public void a_aPointcutOfTheCupsIsMatchedAgainstTheCrmConfigAndItsRewardGivenOnceByItsFatigueLimit() throws Exception {
		GameServer.start(false);
		// the config the server sent at an earlier run, which the game's start-up reads
		com.solsatra.android.wrapper.DeviceInfo.setContext(RuntimeEnvironment.getApplication());
		storeConfig(config("\"campaign_id\":\"cup_coins\",\"type\":\"give_object\",\"item\":\"Coins\",\"quantity\":500"));
		startGame();
		Object manager = call("ConfigManager", "getInstance");
		assertEquals(true, within20s(() -> (Boolean) call(manager, "isCrmReady")));
		int before = coins();
		tap(685, 225);
		assertEquals(true, reach(141));
		euroCupSection();
		assertEquals(true, within20s(() -> coins() == before + 500));
		// the section again within the hour: the fatigue group's limit stops the action
		back();
		assertEquals(true, reach(141));
		euroCupSection();
		frames(20);
		assertEquals(before + 500, coins());
		back();
		assertEquals(true, reach(141));
	}
}

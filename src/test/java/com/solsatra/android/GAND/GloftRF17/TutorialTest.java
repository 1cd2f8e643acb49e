package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.b.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tutorial a new game's first run starts after its age check, taken through its steps on the
 * main menu's entries to its end and its reward.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TutorialTest {

	private static final String GAME = "com.solsatra.android.GAND.GloftRF17.S800x480.";

	private static View screen;

	private static Object field(String className, String name) throws Exception {
		java.lang.reflect.Field field = Class.forName(GAME + className).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static java.lang.reflect.Method method(String className, String name, Class<?>... types) throws Exception {
		java.lang.reflect.Method method = Class.forName(GAME + className).getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method;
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

	/** After its state is reached, the tutorial's step. */
	private static boolean step(int state, int step) throws Exception {
		return reach(state) && within20s(() -> (Integer) field("GameState", "tutorialStep") == step);
	}

	private static void frames(int n) throws Exception {
		int start = (Integer) field("GameState", "tick");
		within20s(() -> (Integer) field("GameState", "tick") >= start + n);
	}

	private static void tap(float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(1);
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void back() {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static boolean shown(String name) throws Exception {
		return within20s(() -> field("GameState", "rootScreen") != null
				&& field("GameState", "rootScreen").getClass().getSimpleName().equals(name));
	}

	private static int coins() throws Exception {
		return (Integer) method("CurrencyManager", "getPrimaryValue").invoke(null);
	}

	@Test
	public void theFirstRunsTutorialGoesThroughTheMainMenusEntriesToItsEndWhoseRewardIsPaidAndDoesNotStartAgain() throws Exception {
		f.bhO = true;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Start.class, launch).setup();
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		while (!relaunch.getComponent().getClassName().equals(Start.class.getName())) {
			relaunch = shadowOf(app).getNextStartedActivity();
		}
		screen = Robolectric.buildActivity(Start.class, relaunch).setup().get().getWindow().getDecorView();
		// the game configuration, as it comes from the server: a realistic draw's price and the
		// tutorial's reward
		method("ConfigManager", "applyGameConfig", String.class).invoke(method("ConfigManager", "getInstance").invoke(null),
				"{\"game\":{\"_Lottery_Player_Realistic_Price\":\"{\\\"Coins\\\":100}\",\"_Reward_Finish_Tutorial\":\"{\\\"Coins\\\":1000}\"}}");
		assertEquals(true, reach(83));
		tap(400, 395);
		// its steps: the season's entry, the season menu, back; the team hub's, back; the
		// lottery's, a draw bought (the best star its slot gives), its player's popup, back
		assertEquals(true, step(5, 1));
		tap(685, 405);
		assertEquals(true, step(41, 2));
		back();
		assertEquals(true, step(5, 3));
		tap(685, 170);
		assertEquals(true, step(108, 4));
		back();
		assertEquals(true, step(5, 5));
		tap(400, 225);
		assertEquals(true, step(97, 6));
		frames(10);
		synchronized (field("GameState", "frameLock")) {
			method("CurrencyManager", "setPrimary", int.class).invoke(null, 100);
		}
		tap(100, 415);
		assertEquals(true, step(98, 7));
		assertEquals(true, within20s(() -> (Integer) field("Engine", "stage") == 6));
		tap(400, 48 + 0.9f * 385);
		assertEquals(true, reach(97));
		back();
		// the main menu entered past the last step: the tutorial is over and its finish shows,
		// whose tap pays the game configuration's reward, shown by the reward popup
		assertEquals(true, shown("RewardState"));
		assertEquals(false, field("GameState", "gameRunning"));
		frames(5);
		tap(400, 240);
		java.lang.reflect.Field next = Class.forName(GAME + "MenuScreen").getDeclaredField("nextScreen");
		next.setAccessible(true);
		assertEquals(true, within20s(() -> next.get(field("GameState", "rootScreen")) != null));
		assertEquals("RewardPopupScreen", next.get(field("GameState", "rootScreen")).getClass().getSimpleName());
		assertEquals(1000, coins());
		// online, its tap goes on to the next stage's loading screen, whose question's no returns
		// to the main menu
		frames(30);
		tap(400, 240);
		assertEquals(true, reach(84));
		assertEquals(true, shown("IapConfirmPopup"));
		frames(5);
		tap(520, 338);
		assertEquals(true, reach(5));
		// the next start reads it over from the saves, and its age check starts no tutorial
		Tutorial.nextStart();
		assertEquals(true, reach(83));
		tap(400, 395);
		assertEquals(true, reach(5));
		frames(2);
		assertEquals(false, method("GameState", "isTutorialActive").invoke(null));
		assertEquals(false, field("Engine", "auctionMode"));
	}
}

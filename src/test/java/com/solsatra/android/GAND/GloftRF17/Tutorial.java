package com.solsatra.android.GAND.GloftRF17;

import android.view.KeyEvent;
import android.view.View;

/**
 * The tutorial a new game's first run starts after its age check, ended beforehand as its waiting
 * screen's back ends it (TutorialWaitState, screen 143, which the game opens from a match's tip):
 * the tests that take the age check go on to the main menu without it.
 */
final class Tutorial {

	static void end(View screen) throws Exception {
		Class<?> game = Class.forName("com.solsatra.android.GAND.GloftRF17.S800x480.GameState");
		java.lang.reflect.Method create = game.getDeclaredMethod("createScreen", int.class, org.json.JSONObject.class);
		java.lang.reflect.Method push = game.getDeclaredMethod("pushScreen", create.getReturnType(), boolean.class);
		java.lang.reflect.Field lock = game.getDeclaredField("frameLock");
		java.lang.reflect.Field running = game.getDeclaredField("gameRunning");
		create.setAccessible(true);
		push.setAccessible(true);
		lock.setAccessible(true);
		running.setAccessible(true);
		synchronized (lock.get(null)) {
			push.invoke(null, create.invoke(null, 143, null), false);
		}
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		for (long end = System.currentTimeMillis() + 20000; (Boolean) running.get(null) && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
	}

	/**
	 * The game's next start, as a process that starts again does it: the saves read over (step 16
	 * of the start-up), the age check asked again, the main menu asked for.
	 */
	static void nextStart() throws Exception {
		Class<?> game = Class.forName("com.solsatra.android.GAND.GloftRF17.S800x480.GameState");
		java.lang.reflect.Field lock = game.getDeclaredField("frameLock");
		java.lang.reflect.Field owner = Class.forName("com.solsatra.android.GAND.GloftRF17.S800x480.GridScreen").getDeclaredField("game");
		java.lang.reflect.Method runStep = game.getDeclaredMethod("runStep", int.class);
		java.lang.reflect.Method setState = game.getDeclaredMethod("setState", int.class);
		lock.setAccessible(true);
		owner.setAccessible(true);
		runStep.setAccessible(true);
		setState.setAccessible(true);
		synchronized (lock.get(null)) {
			runStep.invoke(owner.get(null), 16);
			Class.forName("com.solsatra.android.GAND.GloftRF17.S800x480.TournamentData").getDeclaredField("ageConfirmed").set(null, false);
			setState.invoke(null, 5);
		}
	}
}

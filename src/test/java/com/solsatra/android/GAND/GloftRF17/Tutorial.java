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
}

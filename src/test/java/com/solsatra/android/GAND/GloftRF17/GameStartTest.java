package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import javax.microedition.b.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's start behind the licence check: its start-up steps run from the shipped packs to the
 * main menu, and the first run is sent on to the age and consent check.
 */
@RunWith(GameRunner.class)
public class GameStartTest {

	private static final String GAME = "com.solsatra.android.GAND.GloftRF17.S800x480.";

	private static Object field(String className, String name) throws Exception {
		java.lang.reflect.Field field = Class.forName(GAME + className).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	@Test
	public void startUpReachesTheMainMenuAndTheFirstRunsCheck() throws Exception {
		f.bhO = true;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Start.class, launch).setup();
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		while (!relaunch.getComponent().getClassName().equals(Start.class.getName())) {
			relaunch = shadowOf(app).getNextStartedActivity();
		}
		Robolectric.buildActivity(Start.class, relaunch).setup();

		// The game runs on its own threads: give its start-up up to 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && ((Integer) field("GameState", "currentState") != 83
				|| (Integer) field("GameState", "loadStage") != -1)) {
			Thread.sleep(100);
		}

		assertEquals(-1, field("GameState", "loadStage"));
		short[][][] layers = (short[][][]) field("GuiLayerManager", "layerTemplates");
		assertNotNull("the main menu's layer", layers[3]);
		assertEquals(83, field("GameState", "currentState"));
	}
}

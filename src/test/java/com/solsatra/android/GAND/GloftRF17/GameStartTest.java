package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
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
 * The game's start behind the licence check: its start-up steps run from the shipped packs to the
 * main menu, and the first run is sent on to the age and consent check; then the state machine's
 * changes and the main menu's entries. The game runs on its own thread and is started once, by
 * the first test; the tests run in name order.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStartTest {

	private static final String GAME = "com.solsatra.android.GAND.GloftRF17.S800x480.";

	/** The activity hosting the started game, and its screen: touches and keys go to it. */
	private static org.robolectric.android.controller.ActivityController<Start> host;
	private static View screen;

	private static java.lang.reflect.Field declared(String className, String name) throws Exception {
		java.lang.reflect.Field field = Class.forName(GAME + className).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static Object field(String className, String name) throws Exception {
		return declared(className, name).get(null);
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to 20 seconds for the game's thread to make condition hold; whether it does. */
	private static boolean within20s(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !condition.holds()) {
			Thread.sleep(50);
			forgetDrawings();
		}
		return condition.holds();
	}

	/**
	 * Robolectric's canvas keeps a text of each drawing on the game's frame, longer with every
	 * frame (and each drawing slower): the tests forget it as they wait.
	 */
	private static void forgetDrawings() throws Exception {
		Object game = field("GridScreen", "game");
		if (game != null) {
			java.lang.reflect.Field view = declared("GameState", "view");
			Object gameView = view.get(game);
			if (gameView != null) {
				java.lang.reflect.Field frame = gameView.getClass().getDeclaredField("frame");
				frame.setAccessible(true);
				((org.robolectric.shadows.ShadowLegacyBitmap) org.robolectric.shadow.api.Shadow.extract(frame.get(gameView))).setDescription("");
			}
		}
	}

	/** Waits for the game to be in state, its start-up ended; whether it is. */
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
			forgetDrawings();
		}
		return true;
	}

	/** Waits for the match's result (state 19): the final whistle's walk-off (500 frames) and its start-up. */
	private static boolean result() throws Exception {
		return withinFrames(600, () -> (Integer) field("GameState", "currentState") == 19
				&& (Integer) field("GameState", "loadStage") == -1);
	}

	/** A finger's tap: down, and up a frame later, as a hand's is. */
	private static void tap(float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(1);
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The key of Android key code code, down and up. */
	private static void key(int code) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private static void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	/** Waits for a popup screen to be shown (or gone); whether one is shown. */
	private static boolean showing(boolean shown) throws Exception {
		within20s(() -> (field("GameState", "rootScreen") != null) == shown);
		return field("GameState", "rootScreen") != null;
	}

	/** Waits for the screen object of class name to be shown; whether it is. */
	private static boolean shown(String name) throws Exception {
		return within20s(() -> field("GameState", "rootScreen") != null
				&& field("GameState", "rootScreen").getClass().getSimpleName().equals(name));
	}

	/** Waits for the game to run n frames more. */
	private static void frames(int n) throws Exception {
		int start = (Integer) field("GameState", "tick");
		within20s(() -> (Integer) field("GameState", "tick") >= start + n);
	}

	/**
	 * A finger down at (x1, y1) and held there for before frames, moved to (x2, y2) over ten
	 * frames, held there for after frames and lifted.
	 */
	private static void fingerDrag(int x1, int y1, int x2, int y2, int before, int after) throws Exception {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
		frames(before);
		for (int k = 1; k <= 10; k++) {
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 10, y1 + (y2 - y1) * k / 10, 0));
			frames(1);
		}
		frames(after);
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** The squad, from the main menu: the team pick, its button. */
	private static void toSquad() throws Exception {
		toMainMenu();
		tap(400, 170);
		assertEquals(true, reach(62));
		tap(400, 435);
		assertEquals(true, reach(67));
	}

	/** From the squad or its tabs, back to the team pick and on to the main menu. */
	private static void leaveSquad() throws Exception {
		back();
		assertEquals(true, reach(62));
		back();
		assertEquals(true, reach(5));
	}

	/** The match, from the main menu: the team pick, its squad, the squad's play. */
	private static void toMatch() throws Exception {
		toSquad();
		tap(715, 444);
		assertEquals(true, reach(13));
	}

	/** The match, in open play: its kick-off's whistle (after 40 frames) has gone. */
	private static void toOpenPlay() throws Exception {
		toMatch();
		assertEquals(true, within20s(() -> (Boolean) field("GameState", "matchInProgress")));
		frames(45);
	}

	/**
	 * Plays run from the open play of up to five new matches until it holds, as the other side may
	 * win the ball on the way (its tackles are chance); whether it held. Its match goes on.
	 */
	private static boolean inOneOfFiveMatches(Condition run) throws Exception {
		for (int match = 0; match < 5; match++) {
			toOpenPlay();
			if (run.holds()) {
				return true;
			}
			quitMatch();
		}
		return false;
	}

	/**
	 * From the match, its pause menu's last entry (entry j at y 71 + 52j; how many there are depends
	 * on the play) and the question's yes: back to the main menu.
	 */
	private static void quitMatch() throws Exception {
		back();
		assertEquals(true, reach(11));
		assertEquals(true, within20s(() -> (Integer) field("GuiLayerManager", "activeLayer") == 42));
		tap(400, 71 + 52 * (((int[]) declared("GridScreen", "menuItemIds").get(null)).length - 1));
		assertEquals(true, showing(true));
		tap(280, 338);
		assertEquals(true, reach(5));
	}

	/**
	 * From the squad, a competition's match: its play, the match type whose button is at x typeX,
	 * and the match played to its end, the result (state 19).
	 */
	private static void playToResult(int typeX) throws Exception {
		tap(715, 444);
		assertEquals(true, shown("MatchTypeScreen"));
		frames(2);
		tap(typeX, 241);
		assertEquals(true, reach(13));
		assertEquals(false, showing(false));
		assertEquals(true, within20s(() -> (Boolean) field("GameState", "matchInProgress")));
		frames(2);
		endMatch();
		assertEquals(true, result());
	}

	/**
	 * The clock at the end of the second half, set between two frames: set while a frame ran, the
	 * clock's own step (elapsedMs += the frame's time) could write its old value back over it.
	 * Then the final whistle's walk-off (Board.mode2 9), within 200 frames, as the clock's minute
	 * moves on one a frame to 90 first; the walk-off lasts 500 frames (result).
	 */
	private static void endMatch() throws Exception {
		synchronized (field("GameState", "frameLock")) {
			declared("GameState", "halvesPlayed").set(null, 1);
			declared("GameState", "elapsedMs").set(null, field("GameState", "HALF_MS"));
		}
		assertEquals(true, withinFrames(200, () -> ((Number) field("Board", "mode2")).intValue() == 9));
	}

	/** The main menu, through the first run's age check (its confirm button) when it shows. */
	private static void toMainMenu() throws Exception {
		if ((Integer) field("GameState", "currentState") == 83) {
			Tutorial.end(screen);
			tap(400, 395);
		}
		assertEquals(true, reach(5));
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
		host = Robolectric.buildActivity(Start.class, relaunch).setup();
		screen = host.get().getWindow().getDecorView();

		reach(83);
		assertEquals(-1, field("GameState", "loadStage"));
		short[][][] layers = (short[][][]) field("GuiLayerManager", "layerTemplates");
		assertNotNull("the main menu's layer", layers[3]);
		assertEquals(83, field("GameState", "currentState"));
		// a key the game does not use (volume) is left to the system
		View game = (View) declared("GameState", "view").get(field("GridScreen", "game"));
		assertEquals(false, game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(false, game.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void startUpThenTheFirstRunsTutorialEndedByBackOnItsWaitingScreenStaysEndedAtTheNextStart() throws Exception {
		reach(83);
		tap(400, 395);
		assertEquals(true, reach(5));
		// after the age check the tutorial's first step: the main menu shows its season entry
		assertEquals(true, within20s(() -> (Integer) field("GameState", "tutorialStep") == 1));
		assertEquals(true, field("Engine", "auctionMode"));
		Tutorial.end(screen);
		assertEquals(false, field("GameState", "gameRunning"));
		// the next start reads it over from the saves, and its age check starts no tutorial
		Tutorial.nextStart();
		assertEquals(false, field("GameState", "gameRunning"));
		assertEquals(true, reach(83));
		tap(400, 395);
		assertEquals(true, reach(5));
		frames(2);
		assertEquals(false, method("GameState", "isTutorialActive").invoke(null));
		assertEquals(false, field("Engine", "auctionMode"));
	}

	@Test
	public void stateChangeLeavesTheOldStateBeforeEnteringTheNewAtTheNextFrame() throws Exception {
		toMainMenu();
		java.lang.reflect.Method setState = Class.forName(GAME + "GameState").getDeclaredMethod("setState", int.class);
		setState.setAccessible(true);
		synchronized (field("GameState", "frameLock")) {
			setState.invoke(null, 6);
			// asked for in the middle of a frame: the main menu is not left yet
			assertEquals(5, field("GameState", "currentState"));
			assertNotNull(field("GridScreen", "itemYOffsets"));
		}
		assertEquals(true, reach(6));
		assertEquals(5, field("GameState", "lastState"));
		assertNull("the main menu's leave", field("GridScreen", "itemYOffsets"));
		// the new state is current as its enter runs
		assertEquals("the options menu's enter", true, within20s(() -> ((short[][][]) field("GuiLayerManager", "layerTemplates"))[4] != null));
		setState.invoke(null, 5);
		assertEquals(true, reach(5));
	}

	@Test
	public void tapOnTheMainMenusOptionsOpensThemWhoseAboutPageOfflineShowsAMessageThatATapCloses() throws Exception {
		toMainMenu();
		tap(400, 405);
		assertEquals(true, reach(6));
		tap(400, 289);
		assertEquals(true, reach(70));
		android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		try {
			tap(400, 151);
			assertEquals(true, showing(true));
			assertEquals("CloudRestorePopup", field("GameState", "rootScreen").getClass().getSimpleName());
			tap(700, 400);
			assertEquals(false, showing(false));
			assertEquals(70, field("GameState", "currentState"));
		} finally {
			shadowOf(network).setActiveNetworkInfo(online);
		}
		back();
		assertEquals(true, reach(6));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theAboutPagesHelpOpensTheHelpMenuWhichScrollsAndWhoseEntryOpensItsPageAndBackReturnsEachWay() throws Exception {
		toMainMenu();
		tap(400, 405);
		assertEquals(true, reach(6));
		tap(400, 289);
		assertEquals(true, reach(70));
		tap(400, 313);
		assertEquals(true, reach(138));
		assertEquals(true, shown("HelpMenuScreen"));
		// a drag up the list scrolls it by rows, and opens no page
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 215, 400, 0));
		for (int k = 1; k <= 10; k++) {
			Thread.sleep(50);
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 215, 400 - 25 * k, 0));
		}
		Thread.sleep(50);
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 215, 150, 0));
		java.lang.reflect.Field index = Class.forName(GAME + "HelpMenuScreen").getDeclaredField("helpMenuIndex");
		index.setAccessible(true);
		Object menu = field("GameState", "rootScreen");
		assertEquals(true, within20s(() -> (Integer) index.get(menu) > 0));
		Thread.sleep(200);
		assertEquals(138, field("GameState", "currentState"));
		// the left column's first row, now entry 1 + the rows scrolled: topic 0, that page
		int scrolled = (Integer) index.get(menu);
		tap(215, 133);
		assertEquals(true, reach(139));
		assertEquals(true, shown("HelpContentScreen"));
		short[][][] layers = (short[][][]) field("GuiLayerManager", "layerTemplates");
		assertEquals(3009 + 2 * scrolled, layers[29][13][6]);
		assertEquals(3010 + 2 * scrolled, layers[29][9][8]);
		back();
		assertEquals(true, reach(138));
		back();
		assertEquals(true, reach(70));
		assertNull(field("GameState", "rootScreen"));
		back();
		assertEquals(true, reach(6));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theHostsPauseStopsTheGamesFramesAndItsResumeRunsThemAgain() throws Exception {
		toMainMenu();
		host.pause();
		int hidden = (Integer) field("GameState", "tick");
		Thread.sleep(300);
		assertEquals(hidden, field("GameState", "tick"));
		host.resume();
		assertEquals(true, within20s(() -> (Integer) field("GameState", "tick") > hidden));
	}

	@Test
	public void theOptionsButtonsLayoutShowsItsButtonsActionsWhoseSideButtonTurnsToTheOtherSidesAndBackReturns() throws Exception {
		toMainMenu();
		tap(400, 405);
		assertEquals(true, reach(6));
		tap(400, 429);
		assertEquals(true, reach(9));
		// the side shown and the first button's action on it (GameTables.frameTable's first row)
		assertEquals(true, within20s(() -> ((short[][][]) field("GuiLayerManager", "layerTemplates"))[9] != null));
		short[][] layer = ((short[][][]) field("GuiLayerManager", "layerTemplates"))[9];
		assertEquals(true, within20s(() -> layer[61][6] == 397 && layer[47][6] == 2112));
		tap(295, 426);
		assertEquals(true, within20s(() -> layer[61][6] == 398 && layer[51][6] == 2312));
		// the controls' list, drawn without a fault, and back
		tap(107, 426);
		assertEquals(true, reach(8));
		frames(2);
		assertEquals(false, org.robolectric.shadows.ShadowLog.getLogsForTag("GameState").stream().anyMatch(l -> l.msg.startsWith("state 8")));
		back();
		assertEquals(true, reach(9));
		// while edited, a card dragged onto another swaps with it
		tap(505, 426);
		frames(2);
		fingerDrag(145, 219, 315, 219, 2, 2);
		assertEquals(true, within20s(() -> ((byte[]) field("GridScreen", "cardOrder"))[0] == 1));
		tap(505, 426);
		frames(2);
		back();
		assertEquals(true, reach(6));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theOptionsSwitchesAndSlidersChangeWhatTheSettingsAndThePushNotificationsKeep() throws Exception {
		toMainMenu();
		tap(400, 405);
		assertEquals(true, reach(6));
		tap(400, 149);
		assertEquals(true, reach(7));
		// the game's settings store (the tests after the first run in an application of their own)
		android.content.SharedPreferences kept = (android.content.SharedPreferences) field("GameState", "preferences");
		boolean first = (Boolean) field("GameState", "option40Enabled");
		// the first switch's row, then the first slider dragged to its middle (5 of 10)
		tap(400, 246);
		assertEquals(true, within20s(() -> kept.getBoolean("option40", first) != first));
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 125, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 400, 125, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 125, 0));
		assertEquals(true, within20s(() -> kept.getInt("coinBet", 0) == 5));
		// the push row reaches the push notifications' own switch
		tap(400, 435);
		assertEquals(true, within20s(() -> !android.support.v4.a.d.b(f.bgW).getBoolean("PN_enabled", true)));
		back();
		assertEquals(true, reach(6));
		assertEquals(!first, kept.getBoolean("option40", first));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theTeamPickLoadsTheDatabasesTeamsAndAPageAndGridCellPickTheTeamOfTheSideWhoseTabIsChosen() throws Exception {
		toMainMenu();
		tap(400, 170);
		assertEquals(true, reach(62));
		int[] squads = (int[]) field("GameState", "squadSizes");
		byte[] records = (byte[]) field("GameState", "playerData");
		assertEquals(true, within20s(() -> squads[1] == 16));
		// the away side's tab (its team's page shows), the page list's fourth page (teams 12 to 15)
		// and that page's fourth team
		tap(670, 111);
		assertEquals(true, within20s(() -> (Integer) field("GameState", "menuTab") == 6));
		tap(400, 111);
		assertEquals(true, within20s(() -> (Integer) field("GridScreen", "animState") == 2));
		// a list or grid that opens takes taps from its next frame on
		frames(2);
		tap(475, 194);
		assertEquals(true, within20s(() -> (Integer) field("GridScreen", "currentPage") == 3));
		assertEquals(true, within20s(() -> (Integer) field("GridScreen", "animState") == 0));
		frames(2);
		tap(460, 174);
		assertEquals(true, within20s(() -> ((int[]) field("GameState", "selectedTeams"))[1] == 15));
		// the away side's players are team 15's: each record's nation is its team, plus 4096
		assertEquals(true, within20s(() -> ((records[3150 + 47] & 0xff) << 8 | records[3150 + 48] & 0xff) == 15 + 4096));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theTeamPicksSoundTabFlipsItsSwitchesWhichTheSettingsKeep() throws Exception {
		toMainMenu();
		tap(400, 170);
		assertEquals(true, reach(62));
		tap(660, 435);
		assertEquals(true, reach(66));
		android.content.SharedPreferences kept = (android.content.SharedPreferences) field("GameState", "preferences");
		boolean sound = (Boolean) field("GameState", "soundOn");
		// the sound row (the first)
		tap(400, 119);
		assertEquals(true, within20s(() -> kept.getBoolean("sound", sound) != sound));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theSeasonsTheProfilesAndTheBalancesSavesComeBackAtTheNextStartsStep() throws Exception {
		toMainMenu();
		Class<?> game = Class.forName(GAME + "GameState"), engine = Class.forName(GAME + "Engine");
		java.lang.reflect.Field week = declared("Engine", "seasonWeek");
		int[] records = (int[]) field("GameState", "modeRecords");
		Class<?> currency = Class.forName(GAME + "CurrencyManager");
		java.lang.reflect.Method coins = currency.getDeclaredMethod("getPrimaryValue");
		week.set(null, 3);
		records[0] = 7;
		// the team's lineup: two of it swapped, saved as the squad's leave from the team hub saves it
		byte[] lineup = ((byte[][]) field("GameState", "lineup"))[0];
		lineup[5] = 11;
		lineup[11] = 5;
		engine.getDeclaredMethod("syncTeamHeader").invoke(null);
		engine.getDeclaredMethod("saveTeam").invoke(null);
		engine.getDeclaredMethod("saveSeasonData").invoke(null);
		game.getDeclaredMethod("saveState").invoke(null);
		// a balance's change is saved as it is made
		currency.getDeclaredMethod("gainPrimary", int.class).invoke(null, 25);
		int balance = (Integer) coins.invoke(null);
		week.set(null, 0);
		records[0] = 0;
		lineup[5] = 5;
		lineup[11] = 11;
		((int[]) declared("CurrencyManager", "currencyValues").get(null))[0] = (Integer) game.getDeclaredMethod("encodeValue", int.class).invoke(null, 0);
		java.lang.reflect.Method step = game.getDeclaredMethod("runStep", int.class);
		step.setAccessible(true);
		step.invoke(field("GridScreen", "game"), 16);
		// and the team's, the step after it
		step.invoke(field("GridScreen", "game"), 1);
		assertEquals(3, week.get(null));
		assertEquals(11, lineup[5]);
		assertEquals(5, lineup[11]);
		assertEquals(7, ((int[]) field("GameState", "modeRecords"))[0]);
		assertEquals(balance, coins.invoke(null));
		// a record that doesn't parse is not read: the balances start from zero
		game.getDeclaredMethod("saveRecord", String.class, byte[].class).invoke(null, "GAME_currency_sav", "{\"".getBytes());
		step.invoke(field("GridScreen", "game"), 16);
		assertEquals(0, coins.invoke(null));
	}

	@Test
	public void theSquadsFormationTabsWheelChangesTheHomeSidesFormationAndKeepsItsTeam() throws Exception {
		toSquad();
		tap(255, 70);
		assertEquals(true, reach(65));
		int team = ((int[]) field("GameState", "selectedTeams"))[0];
		int formation = ((int[]) field("GameState", "teamFormations"))[0];
		// the wheel dragged up by two rows
		fingerDrag(640, 330, 640, 210, 0, 0);
		assertEquals(true, within20s(() -> ((int[]) field("GameState", "teamFormations"))[0] != formation));
		assertEquals(((int[]) field("GameState", "teamFormations"))[0], ((byte[]) field("GameState", "formations"))[0]);
		assertEquals(team, ((int[]) field("GameState", "selectedTeams"))[0]);
		leaveSquad();
	}

	@Test
	public void theSquadsHeldDragOfAStarterOntoTheBenchSwapsThem() throws Exception {
		toSquad();
		frames(5);
		byte[] lineup = ((byte[][]) field("GameState", "lineup"))[0];
		byte starter = lineup[5], bench = lineup[11];
		// held on the sixth starter, dragged onto the bench's first row, held there for its 0.3 s
		// (12 frames of 33 ms are more) and moved on it, and let go there
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 70, 236, 0));
		frames(12);
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 640, 166, 0));
		frames(12);
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 641, 166, 0));
		frames(2);
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 641, 166, 0));
		assertEquals(true, within20s(() -> lineup[5] == bench && lineup[11] == starter));
		leaveSquad();
	}

	@Test
	public void theTeamPicksButtonOpensTheSquadOfItsHomeTeamWhoseBackReturnsAndWhosePlayStartsTheMatch() throws Exception {
		toMainMenu();
		tap(400, 170);
		assertEquals(true, reach(62));
		int home = ((int[]) field("GameState", "selectedTeams"))[0];
		tap(400, 435);
		assertEquals(true, reach(67));
		// handed on from the team pick: the squad knows it was opened from it (8)
		assertEquals(8, field("GameState", "screenId"));
		// its eleven cells stand where the formation puts them (the keeper's at the bottom, in the middle)
		short[][] squad = ((short[][][]) field("GuiLayerManager", "layerTemplates"))[108];
		assertEquals(true, within20s(() -> squad[43][2] == 210 && squad[43][3] == 335));
		byte[] records = (byte[]) field("GameState", "playerData");
		assertEquals(home + 4096, (records[47] & 0xff) << 8 | records[48] & 0xff);
		back();
		assertEquals(true, reach(62));
		tap(400, 435);
		assertEquals(true, reach(67));
		tap(715, 444);
		assertEquals(true, reach(13));
		assertEquals(true, within20s(() -> (Boolean) field("GameState", "matchInProgress")));
		java.lang.reflect.Method setState = Class.forName(GAME + "GameState").getDeclaredMethod("setState", int.class);
		setState.setAccessible(true);
		setState.invoke(null, 5);
		assertEquals(true, reach(5));
	}

	@Test
	public void theMatchsBackOpensThePauseMenuWhoseFirstEntryResumesTheMatchWhoseHelpReturnsToItAndWhoseQuitGivesItUpAfterItsQuestion() throws Exception {
		toMatch();
		back();
		assertEquals(true, reach(11));
		assertEquals(true, within20s(() -> (Boolean) field("GameState", "paused")));
		tap(400, 117);
		assertEquals(true, reach(13));
		// the match goes on where it was: the same match, its objects kept
		Object ball = field("Ball", "current");
		assertEquals(true, (Boolean) field("GameState", "matchInProgress"));
		frames(2);
		assertEquals(ball, field("Ball", "current"));
		back();
		assertEquals(true, reach(11));
		// its help entry opens the help menu, whose back returns to the pause menu
		tap(400, 205);
		assertEquals(true, reach(138));
		back();
		assertEquals(true, reach(11));
		tap(400, 299);
		assertEquals(true, showing(true));
		tap(280, 338);
		assertEquals(true, reach(5));
		assertEquals(false, field("GameState", "matchInProgress"));
	}

	@Test
	public void theMatchsLastHalfEndsInTheResultWhoseStatisticsTabOpensAndWhoseButtonReturnsToTheMainMenu() throws Exception {
		toMatch();
		// once the match is set up, the clock at the end of the second half
		assertEquals(true, within20s(() -> (Boolean) field("GameState", "matchInProgress")));
		frames(2);
		endMatch();
		// taps in the final whistle's walk-off throw nothing
		for (int k = 0; k < 5; k++) {
			tap(400, 300);
			frames(10);
		}
		assertEquals(true, result());
		assertEquals(true, field("GameState", "matchEnded"));
		assertEquals(false, org.robolectric.shadows.ShadowLog.getLogsForTag("GameState").stream().anyMatch(l -> l.msg.startsWith("state 13")));
		tap(245, 448);
		assertEquals(true, reach(18));
		// its possession row: the share of the frames each side had the ball (the home side held
		// it at its kick-off)
		int[][] stats = (int[][]) field("GameState", "matchStats");
		assertEquals(100, stats[0][8] + stats[1][8]);
		assertEquals(true, stats[0][8] > 0);
		tap(715, 448);
		assertEquals(true, reach(5));
	}

	@Test
	public void theMatchsPauseMenuReplayPlaysTheMatchRecordedSoFarWhoseButtonPausesItAndWhoseBackReturnsToTheMatch() throws Exception {
		toMatch();
		assertEquals(true, within20s(() -> (Boolean) field("GameState", "matchInProgress")));
		frames(20);
		back();
		assertEquals(true, reach(11));
		tap(400, 161);
		assertEquals(true, reach(12));
		// the first replay's hint, which its button closes
		assertEquals(true, showing(true));
		tap(400, 338);
		assertEquals(false, showing(false));
		// it plays from the first frame recorded
		int first = (Integer) field("GameState", "startFrame");
		assertEquals(true, within20s(() -> (Integer) field("GameState", "frameIndex") > first + 2));
		assertEquals(true, (Integer) field("GameState", "endFrame") > first + 20);
		// its play button (the key 5) pauses it
		tap(400, 448);
		assertEquals(true, within20s(() -> !(Boolean) field("GameState", "playing")));
		back();
		assertEquals(true, reach(13));
		quitMatch();
	}

	@Test
	public void theMatchsReplayPlayedToItsEndReturnsToTheMatchDrawnAgainWhichGoesOn() throws Exception {
		toMatch();
		assertEquals(true, within20s(() -> (Boolean) field("GameState", "matchInProgress")));
		frames(20);
		back();
		assertEquals(true, reach(11));
		tap(400, 161);
		assertEquals(true, reach(12));
		frames(5);
		if (field("GameState", "rootScreen") != null) {
			tap(400, 338);
		}
		// at its end the match again, its fade in from black cleared, and its players running on
		assertEquals(true, reach(13));
		assertEquals(true, within20s(() -> (Integer) field("GameState", "fadeAlpha") == 0));
		String at = positions(0) + positions(1);
		assertEquals(true, within20s(() -> !at.equals(positions(0) + positions(1))));
		quitMatch();
	}

	/** Where side's players stand, x and y of each. */
	private static String positions(int side) throws Exception {
		Object[] units = (Object[]) declared("Board", "units").get(((Object[]) field("Board", "teams"))[side]);
		StringBuilder at = new StringBuilder();
		for (Object unit : units) {
			at.append(declared("Ball", "posX").get(unit)).append(',').append(declared("Ball", "posY").get(unit)).append(' ');
		}
		return at.toString();
	}

	@Test
	public void theMatchsPlayersRunWhereTheirSidesOrdersSendThemAndTheUsersDragRunsHisPlayerThatWay() throws Exception {
		toMatch();
		assertEquals(true, within20s(() -> (Boolean) field("GameState", "matchInProgress")));
		frames(2);
		String[] kickOff = {positions(0), positions(1)};
		// the kick-off's whistle comes after 40 frames; then both sides run
		assertEquals(true, within20s(() -> !positions(0).equals(kickOff[0]) && !positions(1).equals(kickOff[1])));
		// the user's player, at the ball, runs the way a drag goes while the finger is down (right: +x)
		Object user = field("Unit", "activeUnit");
		java.lang.reflect.Field x = declared("Ball", "posX");
		int from = (Integer) x.get(user);
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 350, 0));
		for (int k = 1; k <= 10; k++) {
			frames(1);
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150 + 10 * k, 350, 0));
		}
		frames(4);
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 350, 0));
		assertEquals(true, (Integer) x.get(user) > from + 2048);
		// a marker given no action (-1000, as a side's orders leave it) is judged with no defender
		synchronized (field("GameState", "frameLock")) {
			assertEquals(true, (Integer) method("Board", "classifyThreat", Class.forName(GAME + "Unit"), int.class).invoke(null, user, -1000) >= 0);
			// a player queued a turn right round (setFacingTarget: four eighths, move mode 5) runs
			// the way he turns to, down the pitch (+y) from facing up it
			Object other = ((Object[]) declared("Board", "units").get(((Object[]) field("Board", "teams"))[1]))[5];
			for (String flag : new String[] {"active2", "restricted", "busy"})
				declared("Unit", flag).set(other, false);
			declared("Unit", "facing").set(other, 0);
			declared("Unit", "targetDirection").set(other, 0);
			declared("Unit", "offsetX").set(null, 1000);
			declared("Unit", "offsetY").set(null, 0);
			method("Unit", "setFacingTarget", int.class).invoke(other, 4);
			assertEquals(5, declared("Unit", "moveMode").get(other));
			method("Unit", "updateBehavior").invoke(other);
			assertEquals(0, declared("Unit", "plannedX").get(other));
			assertEquals(true, (Integer) declared("Unit", "plannedY").get(other) > 0);
		}
		quitMatch();
	}

	@Test
	public void theUsersPassFromTheKickOffFliesAndHisControlGoesToAnOutfieldPlayer() throws Exception {
		toOpenPlay();
		// the keypad's 5 passes
		key(KeyEvent.KEYCODE_5);
		assertEquals(true, within20s(() -> (Integer) field("Ball", "mode") == 0));
		frames(20);
		assertEquals(true, (Integer) declared("Unit", "slotIndex").get(field("Unit", "activeUnit")) != 0);
		quitMatch();
	}

	@Test
	public void theUsersPlayerAtALooseBallGoesForItWithNoDirectionAndThrowsNothingWithOneHeldAwayFromIt() throws Exception {
		toOpenPlay();
		java.lang.reflect.Field x = declared("Ball", "posX"), y = declared("Ball", "posY");
		java.lang.reflect.Field direction = declared("GameState", "inputDirection");
		synchronized (field("GameState", "frameLock")) {
			// nobody holds the ball and nobody has just kicked it; the user's player is to go for it
			Object user = field("Unit", "activeUnit"), ball = field("Ball", "current");
			declared("Unit", "nearestEnemy").set(null, null);
			declared("Unit", "partner").set(null, null);
			declared("Unit", "pendingAction").set(user, 1);
			direction.set(null, -1);
			method("Unit", "updateControlled").invoke(user);
			assertEquals(x.get(ball), declared("Unit", "targetX3").get(user));
			assertEquals(y.get(ball), declared("Unit", "targetY3").get(user));
			// a direction held away from the ball (octant d is input direction 2d)
			int toBall = (Integer) method("Unit", "directionOctant", int.class, int.class).invoke(null,
					(Integer) x.get(ball) - (Integer) x.get(user), (Integer) y.get(ball) - (Integer) y.get(user));
			declared("Unit", "pendingAction").set(user, 1);
			direction.set(null, 2 * (toBall + 4 & 7));
			method("Unit", "updateControlled").invoke(user);
			direction.set(null, -1);
		}
		quitMatch();
	}

	@Test
	public void theUsersPlayerOffsideGivesTheOtherSideAFreeKickWhoseSidesPlanSendsItsTakerToTheBallUntilPlayGoesOn() throws Exception {
		toOpenPlay();
		synchronized (field("GameState", "frameLock")) {
			// the free kick for side 1 where the user's player stands, as Unit.beginTurn gives it
			Object user = field("Unit", "activeUnit");
			method("Board", "triggerEvent", int.class, int.class, int.class, int.class).invoke(null, 6, 1,
					declared("Ball", "posX").get(user), declared("Ball", "posY").get(user));
		}
		// its taker, of side 1, gets his side's order 33 (to the ball), and play goes on
		assertEquals(true, within20s(() -> (Integer) declared("Unit", "hitDelay").get(field("Board", "focusUnit")) == 33));
		assertEquals(1, declared("Board", "side").get(declared("Unit", "map").get(field("Board", "focusUnit"))));
		assertEquals(true, within20s(() -> (Integer) field("Board", "mode2") == 0));
		assertEquals(false, org.robolectric.shadows.ShadowLog.getLogsForTag("GameState").stream().anyMatch(l -> l.msg.startsWith("state 13")));
		quitMatch();
	}

	@Test
	public void theUsersRunIntoTheBoxStoppedByAFoulThereGivesHisSideAPenaltyWhoseTakerHoldsTheBallOnTheSpotUntilPlayGoesOn() throws Exception {
		java.lang.reflect.Field x = declared("Ball", "posX");
		java.lang.reflect.Method foul = method("Unit", "resolveTackle", int.class);
		assertEquals(true, inOneOfFiveMatches(() -> {
			// he runs with the ball into the other side's box, where a defender's tackle (the
			// tackle's call for a foul) stops him
			long now = SystemClock.uptimeMillis();
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 350, 0));
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 350, 0));
			within20s(() -> field("Unit", "activeUnit") != null && (Integer) x.get(field("Unit", "activeUnit")) > 100000);
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 350, 0));
			synchronized (field("GameState", "frameLock")) {
				Object holder = field("Unit", "nearestEnemy");
				if (holder == null || holder != field("Unit", "activeUnit") || (Integer) x.get(holder) < 100000)
					return false;
				Object defenders = ((Object[]) field("Board", "teams"))[1];
				foul.invoke(((Object[]) declared("Board", "units").get(defenders))[3], 1);
			}
			return within20s(() -> (Integer) field("Board", "mode2") == 8);
		}));
		// his side's taker on the penalty spot, 418 from the centre
		assertEquals(0, field("Board", "activeSide"));
		assertEquals(true, within20s(() -> Math.abs((Integer) x.get(field("Board", "focusUnit"))) == 418 << 8));
		assertEquals(true, within20s(() -> (Integer) field("Board", "mode2") == 0));
		assertEquals(true, field("Unit", "nearestEnemy") == field("Board", "focusUnit"));
		// and the other side's players move again
		String at = positions(1);
		assertEquals(true, within20s(() -> !at.equals(positions(1))));
		quitMatch();
	}

	@Test
	public void theUsersRunOverATouchLineGivesTheOtherSideAThrowInWhoseTakerHoldsTheBallOnThePitchUntilPlayGoesOn() throws Exception {
		java.lang.reflect.Field x = declared("Ball", "posX"), y = declared("Ball", "posY");
		assertEquals(true, inOneOfFiveMatches(() -> {
			// he runs with the ball up the screen, towards the touch line at -y, while the finger is held there
			long now = SystemClock.uptimeMillis();
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 350, 0));
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 200, 0));
			boolean out = within20s(() -> (Integer) field("Board", "mode2") == 3);
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 200, 0));
			frames(2);
			if (!out || (Integer) field("Board", "activeSide") != 1)
				return false;
			assertEquals(true, field("Unit", "nearestEnemy") == field("Board", "focusUnit"));
			int spotX = (Integer) x.get(field("Ball", "current")), spotY = (Integer) y.get(field("Ball", "current"));
			assertEquals(true, Math.abs(spotY) < 86272);
			// after its wait play goes on, and the AI's taker plays the ball
			assertEquals(true, within20s(() -> (Integer) field("Board", "mode2") == 0));
			return within20s(() -> (Integer) x.get(field("Ball", "current")) != spotX
					|| (Integer) y.get(field("Ball", "current")) != spotY);
		}));
		quitMatch();
	}

	@Test
	public void theUsersShotInTheBoxFliesIntoTheGoalAndCountsForHisSideAndTheResultListsItWithItsScorer() throws Exception {
		java.lang.reflect.Field x = declared("Ball", "posX");
		java.lang.reflect.Method score = Class.forName(GAME + "GameState").getDeclaredMethod("getScore", int.class);
		score.setAccessible(true);
		int[] others = new int[1];
		assertEquals(true, inOneOfFiveMatches(() -> {
			// he runs with the ball towards the goal at +x while the finger is held to the right
			long now = SystemClock.uptimeMillis();
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 350, 0));
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 350, 0));
			within20s(() -> field("Unit", "activeUnit") != null && (Integer) x.get(field("Unit", "activeUnit")) > 100000);
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 350, 0));
			// the keypad's 0 shoots; the shot has flown within three seconds of play (a saved one
			// is left there, before the play runs on towards the half's end)
			others[0] = (Integer) score.invoke(null, 1);
			key(KeyEvent.KEYCODE_0);
			frames(90);
			return (Integer) score.invoke(null, 0) == 1;
		}));
		// the other side's goals are those it had before the shot
		assertEquals(others[0], score.invoke(null, 1));
		// taps in the goal's celebration throw nothing
		assertEquals(1, field("Board", "mode2"));
		for (int k = 0; k < 5; k++) {
			tap(400, 300);
			frames(10);
		}
		assertEquals(false, org.robolectric.shadows.ShadowLog.getLogsForTag("GameState").stream().anyMatch(l -> l.msg.startsWith("state 13")));
		// the match's end: the result's list holds the goal on his side's row, by its scorer, the
		// last of his side to touch the ball, and its minute
		Object scorer = field("Unit", "lastToucher");
		endMatch();
		assertEquals(true, result());
		frames(2);
		int[][] scorers = (int[][]) field("GridScreen", "listTextIds");
		byte squadIndex = ((byte[][]) field("GameState", "lineup"))[0][(Integer) declared("Unit", "slotIndex").get(scorer)];
		assertEquals(squadIndex, scorers[0][0]);
		assertEquals(((String[][]) field("GameState", "playerNames"))[0][squadIndex], ((String[][]) field("GameState", "textTables"))[0][scorers[0][0]]);
		assertEquals(true, ((int[][]) field("GridScreen", "listMinutes"))[0][0] <= 45);
		assertEquals(false, org.robolectric.shadows.ShadowLog.getLogsForTag("GameState").stream().anyMatch(l -> l.msg.startsWith("state 19")));
		tap(715, 448);
		assertEquals(true, reach(5));
	}

	/** A static method of a game class, made callable. */
	private static java.lang.reflect.Method method(String className, String name, Class<?>... types) throws Exception {
		java.lang.reflect.Method method = Class.forName(GAME + className).getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method;
	}

	@Test
	public void theWayToTheEuroCupFromTheMainMenuMakesItsGroupsRoundsInItsTeamPickAndRecordsAndKeepsItsMatchesWithTheirRounds() throws Exception {
		toMainMenu();
		tap(685, 225);
		assertEquals(true, reach(141));
		// the Euro cup, its section's button, the grid's team 7 and the pick's button
		tap(400, 185);
		assertEquals(true, reach(25));
		tap(400, 430);
		assertEquals(true, reach(22));
		frames(2);
		tap(400, 180);
		frames(2);
		tap(400, 430);
		assertEquals(true, reach(23));
		assertEquals(7, ((Number) field("TournamentData", "playerTeam")).intValue());
		// three rounds: in each the 24 teams play once, two of a group against each other
		byte[][][] rounds = (byte[][][]) field("TournamentData", "fixtures");
		int[][] groups = (int[][]) field("TournamentData", "neighborTableA");
		for (byte[][] round : rounds) {
			java.util.Set<Integer> teams = new java.util.HashSet<>();
			for (byte[] match : round) {
				teams.add((int) match[0]);
				teams.add((int) match[2]);
				assertEquals(match[0] % 6, match[2] % 6);
				assertEquals(groups[match[0] / 6][match[0] % 6], match[0]);
			}
			assertEquals(24, teams.size());
		}
		// twice: the cup under way, the sides before its match, the squad and its match to play,
		// and after the match the round's results (the player's and the others', simulated)
		int expected = 0;
		for (int round = 0; round < 2; round++) {
			tap(400, 430);
			assertEquals(true, reach(21));
			tap(400, 430);
			assertEquals(true, reach(15));
			tap(400, 430);
			assertEquals(true, reach(67));
			playToResult(400);
			tap(715, 448);
			assertEquals(true, reach(24));
			for (byte[] match : rounds[round]) {
				assertEquals(true, match[1] >= 0 && match[3] >= 0);
			}
			assertEquals(round + 1, ((Number) field("TournamentData", "drawState")).intValue());
			// the cup's table counts the rounds: three points a win, one a draw, for each side
			int total = 0;
			for (int[][] place : (int[][][]) field("TournamentData", "scoreTable"))
				for (int[] team : place)
					total += team[4];
			for (byte[] match : rounds[round])
				expected += match[1] == match[3] ? 2 : 3;
			assertEquals(expected, total);
		}
		tap(400, 430);
		assertEquals(true, reach(21));
		// and it is kept: the cup's start reads it back, the round played and its stage
		byte[] played = rounds[0][0].clone();
		synchronized (field("GameState", "frameLock")) {
			declared("TournamentData", "stage").set(null, 0);
			rounds[0][0][1] = -1;
			method("TournamentData", "startCup").invoke(null);
		}
		assertEquals(2, field("TournamentData", "stage"));
		assertEquals(true, java.util.Arrays.equals(played, rounds[0][0]));
		assertEquals(true, reach(21));
		// its end: the player out (as a lost knockout match leaves him), the button on shows the
		// cup's reward, whose claim pays its coins, shown by the reward popup, and ends the cup
		synchronized (field("GameState", "frameLock")) {
			for (String end : new String[] {"eliminated", "playerEliminated", "cupFinished"})
				declared("TournamentData", end).set(null, true);
		}
		tap(400, 430);
		assertEquals(true, reach(26));
		frames(2);
		java.lang.reflect.Method coins = method("CurrencyManager", "getPrimaryValue");
		int balance = (Integer) coins.invoke(null);
		tap(400, 427);
		assertEquals(true, shown("RewardPopupScreen"));
		assertEquals(balance + 100 * (1 + (Integer) field("TournamentData", "euroSection")), coins.invoke(null));
		assertEquals(false, method("TournamentData", "hasEuroCupSave").invoke(null));
		// its sweep over, a tap closes it
		frames(40);
		tap(400, 240);
		assertEquals(true, reach(5));
	}

	@Test
	public void theWayToTheAmericanCupFromTheMainMenuMakesItsGroupsRoundsInItsTeamPickAndRecordsItsMatchWithItsRound() throws Exception {
		toMainMenu();
		tap(685, 225);
		assertEquals(true, reach(141));
		// the American cup, its section's button, the grid's team 31 and the pick's button
		tap(400, 295);
		assertEquals(true, reach(25));
		tap(400, 430);
		assertEquals(true, reach(28));
		frames(2);
		tap(400, 180);
		frames(2);
		tap(400, 430);
		assertEquals(true, reach(29));
		assertEquals(31, ((Number) field("TournamentData", "altTarget")).intValue());
		// three rounds: in each the 12 teams play once, two of a group against each other
		for (byte[][] round : (byte[][][]) field("TournamentData", "altPairTable")) {
			java.util.Set<Integer> teams = new java.util.HashSet<>();
			for (byte[] match : round) {
				teams.add((int) match[0]);
				teams.add((int) match[2]);
				assertEquals(match[0] % 3, match[2] % 3);
			}
			assertEquals(12, teams.size());
		}
		// the cup under way, its match to its end: the round's results and the next stage, kept
		tap(400, 430);
		assertEquals(true, reach(27));
		tap(400, 430);
		assertEquals(true, reach(15));
		tap(400, 430);
		assertEquals(true, reach(67));
		playToResult(400);
		tap(715, 448);
		assertEquals(true, reach(30));
		for (byte[] match : ((byte[][][]) field("TournamentData", "altPairTable"))[0]) {
			assertEquals(true, match[1] >= 0 && match[3] >= 0);
		}
		assertEquals(1, ((Number) field("TournamentData", "cupStage")).intValue());
		assertNotNull(method("GameState", "readRecord", String.class).invoke(null, "GAME_america_cup_save"));
		tap(400, 430);
		assertEquals(true, reach(27));
		back();
		assertEquals(true, reach(141));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theWayToTheCupsShowsTheAmericanCupsSavedSlotAndNoEuroCupsWhoseSavedCupIsReadBackByItsEntry() throws Exception {
		// the American cup's save (the test before), the Euro cup's slot empty
		toMainMenu();
		tap(685, 225);
		assertEquals(true, reach(141));
		assertEquals(true, shown("UpgradeScreen"));
		Object cups = field("GameState", "rootScreen");
		// its panels, as it is entered
		for (String[] panel : new String[][] {{"hasSecondPanel", "true"}, {"hasFirstPanel", "false"}}) {
			java.lang.reflect.Field shownPanel = cups.getClass().getDeclaredField(panel[0]);
			shownPanel.setAccessible(true);
			assertEquals(true, within20s(() -> Boolean.valueOf(panel[1]).equals(shownPanel.get(cups))));
		}
		// as at a new start, nothing of the cup in memory: its entry reads the slot back and goes on
		synchronized (field("GameState", "frameLock")) {
			declared("TournamentData", "altTarget").set(null, (short) 0);
			declared("TournamentData", "cupStage").set(null, (byte) 0);
		}
		tap(400, 295);
		assertEquals(true, reach(27));
		assertEquals(31, ((Number) field("TournamentData", "altTarget")).intValue());
		assertEquals(1, ((Number) field("TournamentData", "cupStage")).intValue());
		back();
		assertEquals(true, reach(141));
		back();
		assertEquals(true, reach(5));
		frames(2);
		// the main menu's setup and the cups' panel of the cup under way throw nothing
		assertEquals(false, org.robolectric.shadows.ShadowLog.getLogsForTag("GameState").stream().anyMatch(l -> l.msg.startsWith("state 5 ") || l.msg.endsWith(" in state 141")));
	}

	/** Closes the hint a screen shows the first time (its button), when one shows. */
	private static void closeHint() throws Exception {
		frames(5);
		if (field("GameState", "rootScreen") != null) {
			tap(280, 338);
			assertEquals(false, showing(false));
		}
	}

	/** The season menu's next match: the sides before it, the squad and the match to its result. */
	private static void seasonMatch() throws Exception {
		tap(100, 446);
		assertEquals(true, reach(15));
		frames(1);
		// both sides' kits, from their teams (GameState.kitColors, from 1), set up as it opens
		for (int colour : (int[]) field("GameState", "kitColors"))
			assertEquals(true, colour > 0);
		assertEquals(false, org.robolectric.shadows.ShadowLog.getLogsForTag("GameState").stream().anyMatch(l -> l.msg.startsWith("state 15")));
		tap(400, 430);
		assertEquals(true, reach(67));
		closeHint();
		playToResult(550);
		closeHint();
	}

	/** A season match's result: its button on, the level-up that shows its experience and its close. */
	private static void throughLevelUp() throws Exception {
		frames(2);
		tap(550, 445);
		assertEquals(true, shown("LevelUpScreen"));
		frames(2);
		tap(400, 417);
	}

	@Test
	public void theWayToTheSeasonsMatchesFromTheMainMenuRecordsEachWithItsRoundInTheLeaguesTableWhichTheSeasonKeeps() throws Exception {
		toMainMenu();
		tap(685, 405);
		assertEquals(true, reach(41));
		// the league's rounds: each of its ten teams meets each other in two rounds of the 18,
		// and plays once in each
		byte[][] rounds = (byte[][]) field("Engine", "lineupIds");
		for (int x = 0; x < 10; x++) {
			java.util.Set<Integer> played = new java.util.HashSet<>();
			for (int y = 0; y < 10; y++) {
				if (x != y) {
					assertEquals(true, rounds[x][y] >= 1 && rounds[x][y] <= 18 && rounds[x][y] != rounds[y][x]);
					played.add((int) rounds[x][y]);
					played.add((int) rounds[y][x]);
				}
			}
			assertEquals(18, played.size());
		}
		assertEquals(0, ((Number) field("Engine", "age")).intValue());
		byte[][] goals = (byte[][]) field("Engine", "pairTableA");
		for (int round = 1; round <= 2; round++) {
			// the next match, its sides, the squad and the match played to its end
			seasonMatch();
			tap(715, 448);
			assertEquals(true, reach(125));
			// the round is recorded: the player's team (9) with the match's goals, the others'
			// matches simulated, and the table counts a result a round for each team
			assertEquals(round, ((Number) field("Engine", "age")).intValue());
			Object score = method("GameState", "getScore", int.class).invoke(null, 0);
			assertEquals(((Number) score).intValue(), goals[9][round - 1]);
			int wins = 0, losses = 0;
			for (int[] team : (int[][]) field("Engine", "itemStats")) {
				assertEquals(round, team[0] + team[1] + team[2]);
				wins += team[0];
				losses += team[2];
			}
			assertEquals(wins, losses);
			// the result's button on gives the match's experience, the level-up shows it, and
			// its button returns to the season menu
			throughLevelUp();
			assertEquals(true, reach(41));
		}
		// and kept: the season's record read back gives the rounds and their results again
		byte[][] played = new byte[10][];
		for (int team = 0; team < 10; team++)
			played[team] = goals[team].clone();
		synchronized (field("GameState", "frameLock")) {
			declared("Engine", "age").set(null, 0);
			goals[9][1] = -1;
			method("Engine", "loadSeasonData").invoke(null);
		}
		assertEquals(2, ((Number) field("Engine", "age")).intValue());
		for (int team = 0; team < 10; team++)
			assertEquals(true, java.util.Arrays.equals(played[team], ((byte[][]) field("Engine", "pairTableA"))[team]));
		// a match's bonuses with no value in the division are dropped and the others kept: a 1-0
		// win whose draw's and narrow win's bonuses have none keeps the match's and the clean
		// sheet's, at once (the list is made on a thread of its own, which must end)
		synchronized (field("GameState", "frameLock")) {
			int[][] bonuses = (int[][]) field("Engine", "expTable");
			int division = (Integer) method("GameState", "getDivision", int.class).invoke(null, field("Engine", "currentLeague"));
			int[] kept = {bonuses[0][division], bonuses[1][division]};
			try {
				bonuses[0][division] = bonuses[1][division] = (Integer) method("GameState", "encodeValue", int.class).invoke(null, -1);
				java.lang.reflect.Method build = method("Engine", "buildCandidateFilters", int.class, int.class, int.class);
				Thread making = new Thread(() -> {
					try {
						build.invoke(null, 1, 0, 0);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				making.setDaemon(true);
				making.start();
				making.join(10000);
				assertEquals(false, making.isAlive());
				assertEquals("[9, 7]", java.util.Arrays.toString((int[]) field("Engine", "rankList")));
			} finally {
				bonuses[0][division] = kept[0];
				bonuses[1][division] = kept[1];
			}
		}
		// the season menu's tab to its rounds, whose button returns to the season menu
		tap(710, 442);
		assertEquals(true, reach(45));
		tap(400, 427);
		assertEquals(true, reach(41));
		// its tab to its rewards: a place's coins there are those the season's end pays for it;
		// its tab to the rounds, theirs back, and its button to the season menu
		tap(500, 442);
		assertEquals(true, reach(39));
		int league = (Integer) method("GameState", "decodeValue", int.class).invoke(null, field("Engine", "currentLeague"));
		int division = (Integer) method("GameState", "getDivision", int.class).invoke(null, field("Engine", "currentLeague"));
		assertEquals(((int[][]) field("Engine", "rankRewards"))[league][9],
				method("Engine", "getPositionPrimaryReward", int.class, int.class).invoke(null, 0, division));
		tap(525, 427);
		assertEquals(true, reach(45));
		tap(650, 427);
		assertEquals(true, reach(39));
		tap(275, 427);
		assertEquals(true, reach(41));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theSeasonsLastRoundACupMatchIsRecordedAndEndsTheSeasonWhoseLeagueMovesByThePlaceAndANewSeasonBegins() throws Exception {
		toMainMenu();
		tap(685, 405);
		assertEquals(true, reach(41));
		// on to the last of the 23 rounds, the cup's fifth (rounds 18 to 22)
		synchronized (field("GameState", "frameLock")) {
			declared("Engine", "age").set(null, 22);
		}
		frames(2);
		seasonMatch();
		assertEquals(1, field("Engine", "trophyIndex"));
		int goals = ((Number) method("GameState", "getScore", int.class).invoke(null, 0)).intValue();
		tap(715, 448);
		assertEquals(true, reach(125));
		assertEquals(23, ((Number) field("Engine", "age")).intValue());
		assertEquals(goals, ((int[][]) field("Engine", "cupRecords"))[4][1]);
		// the season's end: its reward by the team's place, the league up from the first three
		// places and down from the last three, and a new season saved
		int place = ((Number) method("Engine", "getPlayerRank").invoke(null)).intValue();
		java.lang.reflect.Method decode = method("GameState", "decode", int.class);
		int league = (Integer) decode.invoke(null, field("Engine", "currentLeague"));
		int funds = (Integer) decode.invoke(null, field("Engine", "encodedFunds"));
		throughLevelUp();
		assertEquals(true, reach(40));
		frames(2);
		int moved = Math.max(0, league + (place < 3 ? 1 : place >= 7 ? -1 : 0));
		assertEquals(moved, decode.invoke(null, field("Engine", "currentLeague")));
		assertEquals(funds + 100 * (10 - place), decode.invoke(null, field("Engine", "encodedFunds")));
		assertEquals(0, ((Number) field("Engine", "age")).intValue());
		for (int[] team : (int[][]) field("Engine", "itemStats"))
			assertEquals(0, team[0] + team[1] + team[2]);
		tap(400, 427);
		assertEquals(true, reach(41));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theMainMenusTeamHubOpensTheFacilitiesWhoseUpgradeIsPaidAndAppliedOrRefusedWhenItsPriceIsMoreThanTheCoins() throws Exception {
		toMainMenu();
		tap(685, 170);
		assertEquals(true, reach(108));
		frames(20);
		tap(400, 314);
		assertEquals(true, reach(127));
		assertEquals(true, shown("FacilityScreen"));
		frames(5);
		java.lang.reflect.Method coins = method("CurrencyManager", "getPrimaryValue");
		java.lang.reflect.Method level = method("Engine", "getBonusCount", int.class);
		synchronized (field("GameState", "frameLock")) {
			method("CurrencyManager", "setPrimary", int.class).invoke(null, 150);
		}
		assertEquals(0, level.invoke(null, 1));
		// the hospital's upgrade: 100 coins, no time to wait
		tap(600, 233);
		frames(5);
		tap(280, 376);
		assertEquals(true, within20s(() -> (Integer) level.invoke(null, 1) == 1));
		assertEquals(50, coins.invoke(null));
		// the physio centre's: 20000 coins, which are not there
		tap(600, 323);
		frames(5);
		tap(280, 376);
		frames(5);
		assertEquals(50, coins.invoke(null));
		assertEquals(0, level.invoke(null, 2));
		assertEquals(0, method("Engine", "getBonusValue", int.class).invoke(null, 2));
		// the popup's no, then back closes the upgrade and then the facilities
		tap(520, 338);
		frames(5);
		back();
		frames(5);
		back();
		assertEquals(true, reach(108));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theMainMenusTeamHubOpensTheFacilitiesWhoseUpgradeRunningIsFinishedForCashShowingTheNewLevelWhoseCloseReturns() throws Exception {
		toMainMenu();
		tap(685, 170);
		assertEquals(true, reach(108));
		frames(20);
		tap(400, 314);
		assertEquals(true, reach(127));
		frames(5);
		java.lang.reflect.Method level = method("Engine", "getBonusCount", int.class);
		java.lang.reflect.Method running = method("Engine", "getBonusValue", int.class);
		synchronized (field("GameState", "frameLock")) {
			method("CurrencyManager", "setPrimary", int.class).invoke(null, 20000);
			method("CurrencyManager", "setSecondary", int.class).invoke(null, 5);
		}
		// the physio centre's upgrade, an hour long, runs; its button again finishes it for 2 cash
		tap(600, 323);
		frames(5);
		tap(280, 376);
		assertEquals(true, within20s(() -> (Integer) running.invoke(null, 2) != 0));
		frames(5);
		tap(600, 323);
		assertEquals(true, within20s(() -> (Integer) level.invoke(null, 2) == 1));
		assertEquals(3, method("CurrencyManager", "getSecondaryValue").invoke(null));
		Object facilities = field("GameState", "rootScreen");
		java.lang.reflect.Method next = facilities.getClass().getSuperclass().getDeclaredMethod("getNextScreen");
		assertEquals(true, within20s(() -> String.valueOf(next.invoke(facilities)).contains("ItemSummaryScreen")));
		// its close returns to the facilities
		tap(400, 390);
		assertEquals(true, within20s(() -> next.invoke(facilities) == null));
		back();
		assertEquals(true, reach(108));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theMainMenusTeamHubOpensTheFacilitiesYouthCampWhoseSlotStartsOnItsButtonAndWhoseBackReturns() throws Exception {
		toMainMenu();
		tap(685, 170);
		assertEquals(true, reach(108));
		frames(20);
		tap(400, 314);
		assertEquals(true, reach(127));
		frames(5);
		// the youth camp's name opens its pack slots (state 130)
		tap(200, 412);
		assertEquals(true, reach(130));
		assertEquals(true, shown("CollectionTimerScreen"));
		frames(5);
		java.lang.reflect.Method started = method("Engine", "getBonusSlot", int.class);
		assertEquals(0, started.invoke(null, 0));
		// the first slot's button starts it at the server's time
		tap(660, 147);
		assertEquals(true, within20s(() -> (Integer) started.invoke(null, 0) != 0));
		back();
		assertEquals(true, reach(127));
		assertEquals(true, shown("FacilityScreen"));
		back();
		assertEquals(true, reach(108));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void theMainMenusTeamHubsPlayersOpenAPlayersTrainingWhoseBuyPaysItsPriceAndATrainingPointAndRaisesTheSkill() throws Exception {
		toMainMenu();
		tap(685, 170);
		assertEquals(true, reach(108));
		frames(20);
		tap(400, 205);
		assertEquals(true, reach(52));
		frames(10);
		// the list shows five rows: dragged up, it scrolls to the last five players, and down to
		// the first five
		int last = (Integer) method("Engine", "getSquadSize").invoke(null) - 5;
		for (int k = 0; k < 10; k++)
			fingerDrag(400, 400, 400, 80, 2, 5);
		frames(10);
		assertEquals(last, field("GameState", "scroll"));
		for (int k = 0; k < 10; k++)
			fingerDrag(400, 80, 400, 400, 2, 5);
		frames(10);
		assertEquals(0, field("GameState", "scroll"));
		tap(400, 140);
		assertEquals(true, reach(48));
		// the first visit's hint
		assertEquals(true, showing(true));
		tap(280, 338);
		assertEquals(false, showing(false));
		java.lang.reflect.Method coins = method("CurrencyManager", "getPrimaryValue");
		java.lang.reflect.Method points = method("Engine", "getBudgetLimit");
		java.lang.reflect.Method skill = method("Engine", "getSlotValue", byte[].class, int.class, boolean.class);
		byte[] player = (byte[]) field("Engine", "playerRecord");
		synchronized (field("GameState", "frameLock")) {
			method("CurrencyManager", "setPrimary", int.class).invoke(null, 150);
			method("Engine", "addScore", int.class, int.class).invoke(null, 0, 1);
		}
		// the first skill, a keeper's (his stats 19 to 21); its first pick with points shows a hint
		int level = (Integer) skill.invoke(null, player, 0, true);
		tap(190, 226);
		assertEquals(true, showing(true));
		tap(280, 338);
		assertEquals(false, showing(false));
		// the buy: 100 coins and a training point; its 150 experience raises each stat a level
		tap(580, 437);
		assertEquals(true, within20s(() -> (Integer) skill.invoke(null, player, 0, true) == level + 1));
		assertEquals(50, coins.invoke(null));
		assertEquals(0, points.invoke(null));
		back();
		assertEquals(true, reach(52));
		back();
		assertEquals(true, reach(108));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void thenBackOnTheMainMenuAsksToLeaveWhereNoStaysAndYesLeaves() throws Exception {
		toMainMenu();
		back();
		assertEquals(true, showing(true));
		tap(520, 338);
		assertEquals(false, showing(false));
		assertEquals(5, field("GameState", "currentState"));
		// the main menu takes the popup's result (a frame of its own) before the next key
		org.json.JSONObject result = (org.json.JSONObject) field("GameState", "popupResult");
		within20s(() -> !result.has("pop_result"));

		back();
		assertEquals(true, showing(true));
		tap(280, 338);
		// the game's loop stops, then the host's finish is posted to the main thread
		within20s(() -> {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			return f.bgW.isFinishing();
		});
		assertEquals(false, field("GameState", "running"));
		assertEquals(true, f.bgW.isFinishing());
	}

}

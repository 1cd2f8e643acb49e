package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.b.f;

import com.solsatra.android2d.app.GameActivityBase;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update and the promotion page: the version check at the game's start against the update
 * server's stand-in (a newer version found and stored, or none), the update's download as the
 * game's update popup starts it (GameActivityBase), its error with the server stopped or no
 * network, and the freemium page from the IGP server's stand-in, its links and its back key.
 * The game started by the first test keeps running on its own thread (and its screen) for the
 * others; the tests run in name order.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class UpdateTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private UpdateServer server;
	private Start host;
	/** The screen of the host the game started in: touches go to it. */
	private static android.view.View game;

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the UI thread's tasks until condition holds, up to 20 seconds; whether it does. */
	private static boolean within20s(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !condition.holds()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.holds();
	}

	@Before
	public void startServer() throws Exception {
		server = UpdateServer.start();
		System.setProperty("update.url", server.checkUrl());
		// a new process: the check's 20 seconds' wait starts from none
		java.lang.reflect.Field last = UpdateManager.class.getDeclaredField("lastCheckTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		// a device without a SIM gives its operators and countries as "" (Robolectric gives null)
		org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE));
		phone.setNetworkOperatorName("");
		phone.setSimOperatorName("");
		phone.setNetworkCountryIso("");
		phone.setSimCountryIso("");
		// and a device has its android id (Robolectric gives none)
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5eed0001");
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("update.url");
		System.clearProperty("igp.server");
	}

	private SharedPreferences autoUpdate() {
		return app.getSharedPreferences("AUTOUPDATE", 0);
	}

	/**
	 * Starts the game behind the licence check, as LaunchTest does; the host's resume runs the
	 * version check. offered: an update status stored for this version (1.0.5) before, as
	 * UpdateManager.setStatus would store it (nothing in the game calls it).
	 */
	private void launch(int offered) throws Exception {
		if (offered != 0) {
			autoUpdate().edit().putInt("PREFERENCE_UPATE_STATUS_1.0.5", offered).commit();
		}
		// the game kept running from an earlier test reads its saves again (its main menu its team),
		// which the device keeps, while each test's storage starts empty: they are handed on
		android.content.Context before = com.solsatra.android.wrapper.DeviceInfo.getContext();
		File saves = before == null ? null : new File(before.getFilesDir(), "rms");
		if (saves != null && saves.isDirectory()) {
			File kept = new File(app.getFilesDir(), "rms");
			kept.mkdirs();
			for (File save : saves.listFiles()) {
				Files.copy(save.toPath(), new File(kept, save.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
		f.bhO = true;
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Start.class, launcher).setup();
		Intent relaunch = null;
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			if (next.getComponent().getClassName().equals(Start.class.getName())) {
				relaunch = next;
			}
		}
		host = Robolectric.buildActivity(Start.class, relaunch).setup().get();
	}

	private boolean checked() throws Exception {
		return within20s(() -> autoUpdate().contains("PREFERENCE_DOWNLOAD_LINK1.0.5"));
	}

	private static Object gameField(String name) throws Exception {
		java.lang.reflect.Field field = Class.forName("com.solsatra.android.GAND.GloftRF17.S800x480.GameState").getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/** Waits for the game's main menu (state 5), its start-up ended. */
	private static boolean mainMenu() throws Exception {
		return within20s(() -> (Integer) gameField("currentState") == 5 && (Integer) gameField("loadStage") == -1);
	}

	/** Waits for the main menu, after the age check a start shows on its first run, which it confirms. */
	private static boolean pastAgeCheck() throws Exception {
		assertTrue(within20s(() -> (Integer) gameField("currentState") == 83 || mainMenu()));
		if ((Integer) gameField("currentState") == 83) {
			Tutorial.end(game);
			tap(400, 395);
		}
		return mainMenu();
	}

	/** The screen object the game shows, waited for up to two seconds, or null. */
	private static Object popup() throws Exception {
		for (int k = 0; k < 40 && gameField("rootScreen") == null; k++) {
			Thread.sleep(50);
		}
		return gameField("rootScreen");
	}

	/** A finger's tap on the game: down, and up a frame later. */
	private static void tap(float x, float y) throws Exception {
		long now = android.os.SystemClock.uptimeMillis();
		game.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		Thread.sleep(100);
		game.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aMainMenuShowsNoUpdatePopupWhenTheServersVersionIsNoNewer() throws Exception {
		server.publish("1.0.5", new byte[] { 1 });
		launch(1);
		game = host.getWindow().getDecorView();
		assertTrue(checked());
		assertTrue(pastAgeCheck());
		assertNull(popup());
	}

	@Test
	public void aNewerVersionOnTheServerIsFoundAtTheStartAndStored() throws Exception {
		server.publish("1.0.6", new byte[] { 1, 2, 3 });
		launch(1);

		assertTrue(checked());
		assertEquals(server.base() + "/update/download/1.0.6", autoUpdate().getString("PREFERENCE_DOWNLOAD_LINK1.0.5", null));
		assertEquals(1, autoUpdate().getInt("PREFERENCE_UPATE_STATUS_1.0.5", -1));
		assertEquals(server.base() + "/update/download/1.0.6", GameActivityBase.getLink());
	}

	@Test
	public void theServersVersionNoNewerThanTheGamesClearsTheUpdate() throws Exception {
		server.publish("1.0.5", new byte[] { 1 });
		launch(1);

		assertTrue(checked());
		assertEquals("", autoUpdate().getString("PREFERENCE_DOWNLOAD_LINK1.0.5", null));
		assertEquals(0, autoUpdate().getInt("PREFERENCE_UPATE_STATUS_1.0.5", -1));
	}

	@Test
	public void theUpdatePopupsDownloadShowsItsProgressHandsTheFileToTheInstallerAndEndsTheGame() throws Exception {
		byte[] release = new byte[300000];
		for (int i = 0; i < release.length; i++) {
			release[i] = (byte) i;
		}
		server.publish("1.0.6", release);
		launch(1);
		assertTrue(checked());

		// the game's main menu, opened again (from its options), shows the update popup, whose
		// update button starts the download
		tap(400, 405);
		assertTrue(within20s(() -> (Integer) gameField("currentState") == 6));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(mainMenu());
		assertEquals("WifiConnectionPopup", popup().getClass().getSimpleName());
		tap(520, 338);

		List<Intent> started = new ArrayList<Intent>();
		assertTrue(within20s(() -> {
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
				started.add(next);
			}
			return host.isFinishing();
		}));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertEquals(100, ((ProgressDialog) progress).getProgress());
		assertFalse(progress.isShowing());
		Intent install = started.get(started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(release, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void withTheServerStoppedTheDownloadShowsItsErrorAndWithNoNetworkTheNetworksError() throws Exception {
		server.publish("1.0.6", new byte[] { 1 });
		launch(1);
		assertTrue(checked());
		String link = GameActivityBase.getLink();
		server.stop();

		GameActivityBase.startUpdate(link);
		assertTrue(within20s(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing()));
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		String text = ((TextView) error.findViewById(android.R.id.message)).getText().toString();
		assertTrue(text, text.contains("could not be downloaded"));
		error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// an update the game may be played without (status 1): its Ok leaves the game running
		assertFalse(host.isFinishing());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		GameActivityBase.startUpdate(link);
		assertTrue(within20s(() -> ShadowDialog.getLatestDialog() != error && ShadowDialog.getLatestDialog().isShowing()));
		text = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertTrue(text, text.contains("No network connection"));
	}

	@Test
	public void aMainMenusOptionsOpenTheFreemiumPageWhichLoadsFromTheIgpServerItsLinksGoToTheStoresAndBackClosesIt() throws Exception {
		IgpServer igp = IgpServer.start();
		try {
			igp.add("Racing", "com.example.racing");
			System.setProperty("igp.server", igp.base());
			launch(0);
			// the options' entry to the page, from the main menu (tapped again while a frame of the
			// main menu's setup takes no touch)
			assertTrue(pastAgeCheck());
			for (int k = 0; k < 5 && (Integer) gameField("currentState") != 6; k++) {
				tap(400, 405);
				Thread.sleep(1000);
			}
			assertTrue(within20s(() -> (Integer) gameField("currentState") == 6));
			tap(400, 360);

			assertTrue(within20s(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
			Dialog page = ShadowDialog.getLatestDialog();
			assertEquals(4, gameField("currentState"));
			assertTrue(IGPFreemiumActivity.igpVisible);
			WebView view = IGPFreemiumActivity.instance.webView;
			String url = shadowOf(view).getLastLoadedUrl();
			assertTrue(url, url.startsWith(igp.base() + "/redir/freemium/hdfreemium.php?data=") && url.endsWith("&enc=1"));

			String html;
			try (InputStream in = new URL(url).openStream()) {
				html = new String(in.readAllBytes(), "UTF-8");
			}
			assertTrue(html, html.contains("More games for TEST (EN)"));
			List<String> links = new ArrayList<String>();
			for (Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(html); m.find();) {
				links.add(m.group(1));
			}
			android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
			assertTrue(client.shouldOverrideUrlLoading(view, links.get(0)));
			assertEquals("https://play.google.com/store/apps/details?id=com.example.racing",
					shadowOf(app).getNextStartedActivity().getData().toString());
			assertTrue(client.shouldOverrideUrlLoading(view, links.get(1)));
			assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.example.racing",
					shadowOf(app).getNextStartedActivity().getData().toString());
			// the game's page on the server opens in the page
			assertFalse(client.shouldOverrideUrlLoading(view, links.get(2)));
			assertNull(shadowOf(app).getNextStartedActivity());

			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(page.isShowing());
			assertFalse(IGPFreemiumActivity.igpVisible);
			assertNull(IGPFreemiumActivity.instance.webView);
			// the game is back in the options, and their back on the main menu
			assertTrue(within20s(() -> (Integer) gameField("currentState") == 6));
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(mainMenu());
		} finally {
			igp.stop();
		}
	}
}

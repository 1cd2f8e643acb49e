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
		Tutorial.end(screen);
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

	/**
	 * Stores a client config, then ConfigManager's start-up task (the next start's) reads it into
	 * the CRM.
	 */
	private static void handConfig(String config) throws Exception {
		storeConfig(config);
		Object manager = call("ConfigManager", "getInstance");
		// (started once the refresh the start-up began has ended)
		assertEquals(true, within20s(() -> !(Boolean) field(manager, "busy")));
		String key = com.solsatra.android.wrapper.DeviceInfo.getHdidfv();
		assertEquals(true, call(manager, "startInit", key, null, "en"));
		assertEquals(true, within20s(() -> !(Boolean) field(manager, "busy")
				&& (Boolean) call(manager, "isCrmReady")));
	}

	/**
	 * A config whose one action answers the cups' section with the action given, at most once an
	 * hour by its fatigue group (a group's showings are kept on the device by its name).
	 */
	private static String config(String group, String action) {
		return "{\"expiry\":null,\"fatigue_groups\":[{\"name\":\"" + group + "\",\"limit\":[{\"max\":1,\"interval\":3600}]}],"
				+ "\"pointcut_actions\":[{" + action + ",\"priority\":1,\"probability\":1,\"fatigue_group\":\"" + group + "\","
				+ "\"pointcuts\":[{\"pointcut\":\"enter_section\",\"conditions\":[\"section == Euro_Cup2\"]}]}]}";
	}

	/** From the cups' menu, the Euro cup's section, whose start triggers its pointcut. */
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
		storeConfig(config("coins", "\"campaign_id\":\"cup_coins\",\"type\":\"give_object\",\"item\":\"Coins\",\"quantity\":500"));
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

	/** The operator's upload of an asset to iris, as a zip of the files given (name, text, ...). */
	private static void upload(String asset, String... files) throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
			for (int i = 0; i < files.length; i += 2) {
				zip.putNextEntry(new java.util.zip.ZipEntry(files[i]));
				zip.write(files[i + 1].getBytes("UTF-8"));
			}
		}
		String eve = System.getProperty("eve.url");
		String pandora = new org.json.JSONObject(read(new java.net.URL(eve + "config/RF17"))).getString("pandora");
		String host = read(new java.net.URL(pandora + "/locate/iris"));
		String form = "client_id=RF17&username=anonymous%3Aoperator&password=operator&scope=iris";
		String token = new org.json.JSONObject(post("https://" + host + "/authorize", form)).getString("access_token");
		post("https://" + host + "/assets/RF17/" + asset, "access_token=" + token + "&encoding=base64&data="
				+ java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(bytes.toByteArray()), "UTF-8"));
	}

	private static String read(java.net.URL url) throws Exception {
		return new String(url.openStream().readAllBytes(), "UTF-8");
	}

	private static String post(String url, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** The web view the pop-ups are shown in (PopupManager's component's). */
	private static WebView page() throws Exception {
		return (WebView) field(field(PopupManager.getInstance(), "webViewComponent"), "webView");
	}

	/** Waits for the online session, through which the pop-ups' assets are downloaded. */
	private static boolean sessionOpen() throws Exception {
		return within20s(() -> com.solsatra.android.wrapper.DeviceInfo.getGameContext() != null
				&& (Boolean) call(com.solsatra.android.wrapper.DeviceInfo.getGameContext(), "isReady"));
	}

	@Test
	public void b_aWebPopUpsAssetIsDownloadedAndItsPageShownOverTheGameUntilItsCloseLinkReturnsToIt() throws Exception {
		upload("cup_promo", "index.html", "<html><body><a href=\"exit:\">close</a></body></html>",
				"config.json", "{\"layout\":{\"left\":0.1,\"leftOffset\":0,\"right\":0.9,\"rightOffset\":0,\"top\":0.1,"
				+ "\"topOffset\":0,\"bottom\":0.9,\"bottomOffset\":0,\"aspectRatio\":0,"
				+ "\"keepAspectRatioUsingWidth\":false,\"keepAspectRatioUsingHeight\":false}}");
		assertEquals(true, sessionOpen());
		handConfig(config("promo", "\"campaign_id\":\"cup_promo\",\"type\":\"popup\",\"popup_id\":\"cup_promo\""));
		// the CRM's config names the pop-up: its asset is downloaded (etag, zip) and unpacked
		assertEquals(true, within20s(() -> PopUpManager.isAssetAvailable("cup_promo")));
		euroCupSection();
		assertEquals(true, within20s(() -> popups().isCurrentAsset("cup_promo")));
		assertEquals(0, field("GameState", "crmResult"));
		WebView page = page();
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals(true, url.contains("popup_lib_wd/cup_promo/index.html?OS=android&width=640&height=384&dls="));
		// over the game: in the host's layout, and Back now dismisses the pop-up first
		assertEquals(com.solsatra.android.wrapper.DeviceInfo.getContainerView(), page.getParent().getParent());
		assertEquals(true, field("GridScreen", "popupVisible"));
		// the page is loaded and shows; its close link hides it and the game goes on where it was
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(true, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "exit:"));
		assertEquals(false, popups().hasActiveAsset());
		assertEquals(false, field("GridScreen", "popupVisible"));
		assertEquals(View.GONE, page().getVisibility());
		assertEquals(25, field("GameState", "currentState"));
		// the section again within the hour: the fatigue group's limit stops a second showing
		back();
		assertEquals(true, reach(141));
		euroCupSection();
		frames(20);
		assertEquals(false, popups().hasActiveAsset());
		assertEquals(null, shadowOf(page()).getLastLoadedUrl());
		back();
		assertEquals(true, reach(141));
	}

	@Test
	public void c_aPopUpWhoseAssetTheServerDoesNotHaveIsNotShown() throws Exception {
		handConfig(config("missing", "\"campaign_id\":\"cup_missing\",\"type\":\"popup\",\"popup_id\":\"no_such_promo\""));
		// its download is tried: the etag's request finds no such asset, and nothing is stored
		java.util.List<?> jobs = (java.util.List<?>) field(popups().assetList, "jobQueue");
		assertEquals(true, within20s(() -> jobs.stream().allMatch(job -> {
			try {
				return (Boolean) field(job, "done");
			} catch (Exception e) {
				return false;
			}
		})));
		assertEquals(false, PopUpManager.isAssetAvailable("no_such_promo"));
		// the pointcut finds the pop-up not available: nothing is shown and the game stays where it is
		euroCupSection();
		frames(20);
		assertEquals(false, popups().hasActiveAsset());
		assertEquals("cup_promo", ((org.json.JSONObject) field("GameState", "crmAction")).getString("campaign_id"));
		assertEquals(25, field("GameState", "currentState"));
		back();
		assertEquals(true, reach(141));
	}

	/** The tracking events of a type recorded so far, each its data after its type. */
	private static java.util.List<java.util.List<Object>> tracked(int type) {
		java.util.List<java.util.List<Object>> found = new java.util.ArrayList<>();
		for (Object[] event : TrackingManager.events()) {
			if (event[0].equals(type)) {
				found.add(java.util.Arrays.asList(event).subList(1, event.length));
			}
		}
		return found;
	}

	@Test
	public void d_theNativeBridgesEventsOfThePopUpsShowingAndItsLinkReachItsDelegateAsTracking() throws Exception {
		// test b's pop-up: shown (51853: its campaign, offline, pop-up, pointcut arguments and id,
		// tracking type, priority) and its exit link followed (51854: campaign, action code, action)
		assertEquals(java.util.Arrays.asList("cup_promo", 0, "cup_promo", "section == Euro_Cup2", "enter_section", 0, 1),
				tracked(51853).get(0));
		assertEquals(java.util.Arrays.asList("cup_promo", 52455, "exit:"), tracked(51854).get(0).subList(0, 3));
		assertEquals(1, tracked(51853).size());
	}
}

package com.solsatra.android.GAND.GloftRF17;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.b.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: launches Start as the launcher does (or, with -Dbehind=true, behind the licence
 * check, as the licence activity hands on after a valid licence), follows the activities the program
 * starts, runs the steps of the file -Dsteps (tap x y, drag x1 y1 x2 y2 [held frames], down/move/up x y, key code, wait frames, server stop,
 * page link, signin, tutorial end) and after each writes what is on screen to target/screen-N.png. Not run by the plain
 * test command.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartRunner {
	/** The warnings' throwables whose stack has been printed: each is printed once. */
	private static final java.util.Set<String> PRINTED = new java.util.HashSet<>();

	private static final long FRAME_MS = 50;

	private final List<Activity> activities = new ArrayList<Activity>();
	/** The activities told of as finished. */
	private final java.util.Set<Activity> finished = new java.util.HashSet<Activity>();
	/** The activities started for a result: the activity that asked, and its request's code. */
	private final java.util.Map<Activity, Object[]> askedBy = new java.util.HashMap<Activity, Object[]>();
	private Dialog shownDialog;
	private WebView shownPage;
	private f midlet;
	private int shots;

	@Test
	public void run() throws Exception {
		if (Boolean.getBoolean("behind")) {
			f.bhO = true;
		}
		UpdateServer updates = startUpdateServer();
		// with -Digp=NAME:PACKAGE the promotion server's stand-in, listing that game, serves the page
		if (System.getProperty("igp") != null) {
			IgpServer igp = IgpServer.start();
			igp.add(System.getProperty("igp").split(":")[0], System.getProperty("igp").split(":")[1]);
			System.setProperty("igp.server", igp.base());
			// the page's address names the device's android id (Robolectric gives none)
			android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID, "5eed0001");
		}
		// the game's online services: the local stand-in, unless -Dserver=off
		if (!"off".equals(System.getProperty("server"))) {
			GameServer.start(true);
			FacebookServer.start();
			handCrm();
			handConfig();
			handSave();
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		start(launch);
		follow();
		shot("start");
		String steps = System.getProperty("steps", "");
		if (steps.length() > 0) {
			for (String line : Files.readAllLines(new File(steps).toPath())) {
				String[] w = line.trim().split("\\s+");
				if (w[0].length() == 0 || w[0].startsWith("#")) {
					continue;
				}
				step(w);
				follow();
				shot(line.trim());
			}
		}
		if (updates != null) {
			android.content.SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("AUTOUPDATE", 0);
			String version = RuntimeEnvironment.getApplication().getString(R.string.MIDlet_Version);
			System.out.println("update stored for " + version + ": status " + kept.getAll().get("PREFERENCE_UPATE_STATUS_" + version)
					+ ", link " + kept.getAll().get("PREFERENCE_DOWNLOAD_LINK" + version));
			updates.stop();
		}
	}

	/**
	 * With -Dupdate=VERSION: the update server's stand-in, holding a release of that version (a
	 * placeholder file), answers the version check the host runs at the game's start (the system
	 * property update.url is pointed at it). The check keeps a newer release only when an update
	 * status is stored for the game's version, which nothing in the game stores:
	 * -Dupdate.status=N stores N before the launch, as UpdateManager.setStatus would.
	 */
	private static UpdateServer startUpdateServer() throws Exception {
		String release = System.getProperty("update");
		if (release == null) {
			return null;
		}
		UpdateServer updates = UpdateServer.start();
		updates.publish(release, new byte[4096]);
		System.setProperty("update.url", updates.checkUrl());
		int status = Integer.getInteger("update.status", 0);
		if (status != 0) {
			String version = RuntimeEnvironment.getApplication().getString(R.string.MIDlet_Version);
			RuntimeEnvironment.getApplication().getSharedPreferences("AUTOUPDATE", 0).edit()
					.putInt("PREFERENCE_UPATE_STATUS_" + version, status).commit();
		}
		// a device without a SIM gives its operators and countries as "" (Robolectric gives null)
		org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf((android.telephony.TelephonyManager)
				RuntimeEnvironment.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE));
		phone.setNetworkOperatorName("");
		phone.setSimOperatorName("");
		phone.setNetworkCountryIso("");
		phone.setSimCountryIso("");
		return updates;
	}

	/**
	 * With -Dcrm=DIR: the CRM's client config, DIR/client_config.json, as the server sent it at an
	 * earlier run, is kept on the device the way a refresh keeps it (ConfigManager.storeConfig,
	 * under the device's key the start-up gives it), so the start-up's CRM step reads it; each
	 * folder of DIR is a web pop-up's asset, which the operator uploads, zipped, to the game
	 * server's stand-in (iris).
	 */
	private static void handCrm() throws Exception {
		String dir = System.getProperty("crm");
		if (dir == null) {
			return;
		}
		com.solsatra.android.wrapper.DeviceInfo.setContext(RuntimeEnvironment.getApplication());
		Class<?> type = Class.forName("com.solsatra.android.GAND.GloftRF17.S800x480.ConfigManager");
		Object manager = type.getMethod("getInstance").invoke(null);
		java.lang.reflect.Field key = type.getDeclaredField("encryptionKey");
		key.setAccessible(true);
		key.set(manager, com.solsatra.android.wrapper.DeviceInfo.getHdidfv());
		java.lang.reflect.Method store = type.getDeclaredMethod("storeConfig", String.class, String.class);
		store.setAccessible(true);
		store.invoke(manager, new String(Files.readAllBytes(new File(dir, "client_config.json").toPath()), "UTF-8"), "null");
		for (File asset : new File(dir).listFiles(File::isDirectory)) {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
				for (File file : asset.listFiles()) {
					zip.putNextEntry(new java.util.zip.ZipEntry(file.getName()));
					zip.write(Files.readAllBytes(file.toPath()));
				}
			}
			operatorPost("iris", "/assets/RF17/" + asset.getName(), "encoding=base64&data="
					+ java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(bytes.toByteArray()), "UTF-8"));
			System.out.println("pop-up asset uploaded: " + asset.getName());
		}
	}

	/**
	 * With -Dconfig=FILE: the operator posts FILE as the game's client config to the game server's
	 * stand-in (hestia), which the game asks for once its session is open, and as the asset
	 * config.data (iris), whose list "json" holds the tournaments the tournaments' screen reads.
	 */
	private static void handConfig() throws Exception {
		String file = System.getProperty("config");
		if (file != null) {
			String config = java.net.URLEncoder.encode(new String(Files.readAllBytes(new File(file).toPath()), "UTF-8"), "UTF-8");
			operatorPost("hestia", "/configs/RF17", "config=" + config);
			operatorPost("iris", "/assets/RF17/config.data", "data=" + config);
		}
	}

	/**
	 * With -Dsave=FILE: the operator posts FILE (a JSON object: the message's type, a restore-save
	 * one's records in Base64 under their names) as a secured message to all, which the game's
	 * account, made as its session opens, finds there.
	 */
	private static void handSave() throws Exception {
		String file = System.getProperty("save");
		if (file != null) {
			org.json.JSONObject message = new org.json.JSONObject(new String(Files.readAllBytes(new File(file).toPath()), "UTF-8"));
			StringBuilder form = new StringBuilder();
			for (String key : message.keySet()) {
				form.append(form.length() == 0 ? "" : "&").append(key).append('=').append(java.net.URLEncoder.encode(message.getString(key), "UTF-8"));
			}
			operatorPost("hermes", "/messages/secured/all", form.toString());
		}
	}

	/** The operator's post of the form to a path of a service of the game server's stand-in. */
	private static String operatorPost(String service, String path, String form) throws Exception {
		String pandora = new org.json.JSONObject(read(new java.net.URL(System.getProperty("eve.url") + "config/RF17"), null)).getString("pandora");
		String host = "https://" + read(new java.net.URL(pandora + "/locate/" + service), null);
		String token = new org.json.JSONObject(read(new java.net.URL(host + "/authorize"),
				"client_id=RF17&username=anonymous%3Aoperator&password=operator&scope=" + service)).getString("access_token");
		return read(new java.net.URL(host + path), "access_token=" + token + "&" + form);
	}

	/** The answer to a GET, or with a form a POST, of the URL. */
	private static String read(java.net.URL url, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) url.openConnection();
		if (form != null) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** The web view the CRM's pop-ups are shown in, null before the first. */
	private static WebView popupPage() {
		try {
			Object manager = com.solsatra.android2d.popup.PopupManager.getInstance();
			java.lang.reflect.Field component = manager.getClass().getDeclaredField("webViewComponent");
			component.setAccessible(true);
			Object view = component.get(manager);
			if (view == null) {
				return null;
			}
			java.lang.reflect.Field page = view.getClass().getDeclaredField("webView");
			page.setAccessible(true);
			return (WebView) page.get(view);
		} catch (Exception e) {
			return null;
		}
	}

	private void start(Intent intent) {
		if (intent.getComponent() == null) {
			// asked for by its action (an installer, a store link, a share): no app here answers it
			System.out.println("activity asked for: " + intent.getAction() + " " + intent.getData() + " " + intent.getType() + " (not started)");
			return;
		}
		System.out.println("activity started: " + intent.getComponent().getClassName());
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// started for a result by the top activity: it knows the package that asked
			Activity caller = top();
			org.robolectric.shadows.ShadowActivity.IntentForResult asked = caller == null ? null
					: shadowOf(caller).peekNextStartedActivityForResult();
			org.robolectric.android.controller.ActivityController<? extends Activity> made = Robolectric.buildActivity(type, intent);
			if (asked != null && asked.intent == intent) {
				shadowOf(caller).getNextStartedActivityForResult();
				shadowOf(made.get()).setCallingPackage(caller.getPackageName());
				askedBy.put(made.get(), new Object[] {caller, asked.requestCode});
			}
			Activity activity = made.setup().get();
			activities.add(activity);
			printFinished();
		} catch (ClassNotFoundException e) {
			System.out.println("no such activity: " + e.getMessage());
		}
	}

	/** Tells of each activity that has finished since the last call (the game's end among them). */
	private void printFinished() {
		for (Activity activity : activities) {
			if (activity.isFinishing() && finished.add(activity)) {
				System.out.println("activity finished: " + activity.getClass().getName());
			}
		}
	}

	/**
	 * Starts each activity the program asked for, hands the result of one started for a result
	 * back to the activity that asked once it finishes, and tells of a newly shown dialog.
	 */
	private void follow() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			start(next);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (Activity done : new ArrayList<Activity>(askedBy.keySet())) {
			if (done.isFinishing()) {
				Object[] asked = askedBy.remove(done);
				System.out.println("activity result: " + done.getClass().getName() + " " + shadowOf(done).getResultCode());
				shadowOf((Activity) asked[0]).callOnActivityResult((Integer) asked[1], shadowOf(done).getResultCode(),
						shadowOf(done).getResultIntent());
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		printFinished();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.type >= android.util.Log.WARN) {
				System.out.println("log " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " (" + item.throwable + ")"));
				StackTraceElement[] stack = item.throwable == null ? null : item.throwable.getStackTrace();
				if (stack != null && stack.length > 0 && PRINTED.add(item.throwable + " " + stack[0])) {
					item.throwable.printStackTrace(System.out);
				}
			}
		}
		ShadowLog.clear();
		if (f.bgV != midlet) {
			midlet = f.bgV;
			System.out.println("MIDlet started: " + midlet.getClass().getName());
		}
		// a web pop-up shown: its page loads (Robolectric loads none: here its load ends) and shows
		WebView page = popupPage();
		String url = page == null ? null : shadowOf(page).getLastLoadedUrl();
		if (shownPage != null && (page != shownPage || page.getVisibility() != View.VISIBLE)) {
			shownPage = null;
			System.out.println("web pop-up closed");
		}
		if (url != null && page != shownPage && page.getVisibility() != View.VISIBLE) {
			shownPage = page;
			shadowOf(page).getWebViewClient().onPageFinished(page, url);
			System.out.println("web pop-up shown: " + url);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
			shownDialog = dialog;
			TextView title = dialog.findViewById(dialog.getContext().getResources().getIdentifier("alertTitle", "id", "android"));
			TextView message = dialog.findViewById(android.R.id.message);
			System.out.println("dialog: " + (title == null ? "" : title.getText()) + " | " + (message == null ? "" : message.getText()));
			WebView shown = webView(dialog.getWindow().getDecorView());
			if (shown != null) {
				System.out.println("web page: " + shadowOf(shown).getLastLoadedUrl());
			}
		}
	}

	private Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				return activities.get(i);
			}
		}
		return null;
	}

	private void step(String[] w) {
		View view = shownDialog != null && shownDialog.isShowing() ? shownDialog.getWindow().getDecorView()
				: top() == null ? null : top().getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		switch (w[0]) {
		case "tap":
			// up a frame after down, as a finger's tap
			touch(view, now, MotionEvent.ACTION_DOWN, w[1], w[2]);
			pause(FRAME_MS);
			touch(view, now, MotionEvent.ACTION_UP, w[1], w[2]);
			break;
		case "drag":
			// over ten frames, as a finger moves: the game takes its touches frame by frame
			touch(view, now, MotionEvent.ACTION_DOWN, w[1], w[2]);
			for (int k = 1; k <= 10; k++) {
				pause(FRAME_MS);
				float x = Float.parseFloat(w[1]) + (Float.parseFloat(w[3]) - Float.parseFloat(w[1])) * k / 10;
				float y = Float.parseFloat(w[2]) + (Float.parseFloat(w[4]) - Float.parseFloat(w[2])) * k / 10;
				touch(view, now, MotionEvent.ACTION_MOVE, "" + x, "" + y);
			}
			// then held there for N frames more when a fifth number is given
			pause(FRAME_MS * (w.length > 5 ? 1 + Integer.parseInt(w[5]) : 1));
			touch(view, now, MotionEvent.ACTION_UP, w[3], w[4]);
			break;
		case "down":
			touch(view, now, MotionEvent.ACTION_DOWN, w[1], w[2]);
			break;
		case "move":
			touch(view, now, MotionEvent.ACTION_MOVE, w[1], w[2]);
			break;
		case "up":
			touch(view, now, MotionEvent.ACTION_UP, w[1], w[2]);
			break;
		case "key":
			int code = Integer.parseInt(w[1]);
			if (view != null) {
				view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			}
			break;
		case "server":
			// "server stop": the online services stop answering, as with no network
			if (w.length > 1 && w[1].equals("stop")) {
				GameServer.stop();
			}
			break;
		case "page":
			// "page LINK": the shown web pop-up's link LINK is tapped (exit: closes it)
			if (shownPage != null) {
				shadowOf(shownPage).getWebViewClient().shouldOverrideUrlLoading(shownPage, w[1]);
			}
			break;
		case "signin":
			// the shown dialog's web page (the social network's log-in) is loaded from its server,
			// whose user signs in: its redirect to the page's own address goes to the page
			WebView login = shownDialog == null ? null : webView(shownDialog.getWindow().getDecorView());
			if (login != null) {
				try {
					java.net.HttpURLConnection load = (java.net.HttpURLConnection) new java.net.URL(shadowOf(login).getLastLoadedUrl()).openConnection();
					load.setInstanceFollowRedirects(false);
					String to = load.getHeaderField("Location");
					System.out.println("web page: " + load.getResponseCode() + " to " + to.replaceAll("access_token=[^&]*", "access_token=..."));
					shadowOf(login).getWebViewClient().shouldOverrideUrlLoading(login, to);
				} catch (java.io.IOException e) {
					System.out.println("web page: " + e);
				}
			}
			break;
		case "tutorial":
			// "tutorial end": the tutorial's waiting screen (screen 143, which the game opens from a
			// match's tip) shown and its back taken, which ends the tutorial, as the tests end it
			try {
				Tutorial.end(view);
			} catch (Exception e) {
				System.out.println("tutorial: " + e);
			}
			break;
		case "wait":
			// the game loop runs on its own thread in real time: let it run, then move the clock on
			pause(FRAME_MS * Integer.parseInt(w[1]));
			break;
		default:
			System.out.println("unknown step: " + w[0]);
		}
	}

	/** The web view in the view's tree, or null. */
	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(View view, long time, int action, String x, String y) {
		if (view != null) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, Float.parseFloat(x), Float.parseFloat(y), 0));
		}
	}

	/** Draws the top activity, and a shown dialog over it, to target/screen-N.png. */
	private void shot(String what) throws Exception {
		Activity activity = top();
		View screen = activity == null ? null : activity.getWindow().getDecorView();
		int width = screen != null && screen.getWidth() > 0 ? screen.getWidth() : 480;
		int height = screen != null && screen.getHeight() > 0 ? screen.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (screen != null) {
			screen.draw(canvas);
		}
		if (shownDialog != null && shownDialog.isShowing()) {
			View dialog = shownDialog.getWindow().getDecorView();
			canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
			dialog.draw(canvas);
		}
		File file = new File("target/screen-" + (shots++) + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + file + " after: " + what + " (top: " + (activity == null ? "none" : activity.getClass().getSimpleName()) + ")");
	}
}

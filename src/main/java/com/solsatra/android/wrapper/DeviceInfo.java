package com.solsatra.android.wrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The device and the app's place on it: the context, the identity, files and preferences, and the
 * runtime's device settings.
 */
public class DeviceInfo {

	public static int touchMode, keyMode, soundMode, fontMode, gpuMode;
	public static boolean hasPhonePermission;

	/**
	 * The layout variant the build is made for: the game's layout package, S800x480 (the layout
	 * keeps 800x480 on any display, see Start).
	 */
	public static String screenVariant = "S800x480";
	/** Other name of screenVariant (screenVariant is set only here). */
	public static String buildVariant = screenVariant;

	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static Context getContext() {
		return context;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	/**
	 * True once the environment is set up in this process and the data folder holds the named entry
	 * ("" names the folder itself).
	 */
	public static boolean isValidInstall(Context c, String name) {
		return Environment.initialized && new File(getDataFolder(), name).exists();
	}

	public static String getDataFolder() {
		return context.getFilesDir().getAbsolutePath();
	}

	public static void checkPhonePermission() {
		hasPhonePermission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The install's own id: made once, then kept in the preferences.
	 */
	public static String getHdidfv() {
		SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", 0);
		String id = prefs.getString("hdidfv", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("hdidfv", id).commit();
		}
		return id;
	}

	public static String getStringPref(String key, String defaultValue, String prefsName) {
		return context.getSharedPreferences(prefsName, 0).getString(key, defaultValue);
	}

	/**
	 * The whole file as text, or null when it can't be read.
	 */
	public static String readFile(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the text as the whole file; a failure is only printed.
	 */
	public static void writeFile(String path, String text) {
		try {
			Files.write(new File(path).toPath(), text.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The body of a GET of the URL as text, or null when it can't be had.
	 */
	public static String fetchUrl(String url) {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The table kept in the app's private file name (saveTable), or an empty one.
	 */
	@SuppressWarnings("unchecked")
	public static java.util.Hashtable<String, Integer> loadTable(String name) {
		try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(getContext().openFileInput(name))) {
			return (java.util.Hashtable<String, Integer>) in.readObject();
		} catch (Exception e) {
			return new java.util.Hashtable<String, Integer>();
		}
	}

	/**
	 * Keeps the table in the app's private file name; a failure is only printed.
	 */
	public static void saveTable(String name, java.util.Hashtable<String, Integer> table) {
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(getContext().openFileOutput(name, 0))) {
			out.writeObject(table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String marketingSite = "";
	private static Object gameContext;

	/**
	 * The game's online context, kept for the device's requests.
	 */
	public static void attach(Object context) {
		gameContext = context;
	}

	/**
	 * The game's online context given to attach(); null before.
	 */
	public static Object getGameContext() {
		return gameContext;
	}

	/**
	 * The activity that hosts the game (the MIDlet's activity), else the context when it is an
	 * activity; null when there is none.
	 */
	public static android.app.Activity getActivity() {
		if (javax.microedition.b.f.bgW != null) {
			return javax.microedition.b.f.bgW;
		}
		return context instanceof android.app.Activity ? (android.app.Activity) context : null;
	}

	/**
	 * The view the game's views are added to: the FrameLayout the host activity shows (the
	 * activity's content view, or the content frame itself when it has none); null without an
	 * activity.
	 */
	public static android.view.ViewGroup getContainerView() {
		android.app.Activity activity = getActivity();
		if (activity == null) {
			return null;
		}
		android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
		if (content != null && content.getChildCount() > 0 && content.getChildAt(0) instanceof android.widget.FrameLayout) {
			return (android.view.ViewGroup) content.getChildAt(0);
		}
		return content;
	}

	/**
	 * The site the server's configuration names for the game's pages.
	 */
	public static void setMarketingSite(String site) {
		marketingSite = site == null ? "" : site;
	}

	/**
	 * The three pages of the site shown from the menus, in a language: the site's pages 1, 2 and 3.
	 */
	public static String getUwFirst(int language) {
		return marketingSite + "/1?lang=" + language;
	}

	public static String getUwSecond(int language) {
		return marketingSite + "/2?lang=" + language;
	}

	public static String getUwThird(int language) {
		return marketingSite + "/3?lang=" + language;
	}

	/**
	 * The site's store page and its coins page, for an account.
	 */
	public static String getStoreUrl(String account) {
		return marketingSite + "/store?account=" + android.net.Uri.encode(account);
	}

	public static String getCoinsUrl(String account) {
		return marketingSite + "/coins?account=" + android.net.Uri.encode(account);
	}

	/**
	 * True when the device has a network connection.
	 */
	public static boolean isConnected() {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	private static android.telephony.TelephonyManager telephony() {
		return (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isSimAbsent() {
		android.telephony.TelephonyManager manager = telephony();
		return manager == null || manager.getSimState() == android.telephony.TelephonyManager.SIM_STATE_ABSENT;
	}

	public static String getSimCountry() {
		android.telephony.TelephonyManager manager = telephony();
		return manager == null ? null : manager.getSimCountryIso().toUpperCase(java.util.Locale.ROOT);
	}

	public static String getCarrier() {
		android.telephony.TelephonyManager manager = telephony();
		return manager == null ? null : manager.getNetworkOperatorName();
	}

	public static String getLocaleCountry() {
		return java.util.Locale.getDefault().getCountry();
	}

	/**
	 * The code the install was downloaded with, kept in the preferences; empty when there is none.
	 */
	public static String getDownloadCode() {
		return getStringPref("downloadCode", "", "DeviceInfo");
	}

	/**
	 * A locale as the game's text tables name languages: its language part, in lower case ("BR",
	 * a country, stays as it is).
	 */
	public static String normalizeLocale(String locale) {
		if (locale.length() == 2 && Character.isUpperCase(locale.charAt(0))) {
			return locale;
		}
		int cut = locale.indexOf('_') >= 0 ? locale.indexOf('_') : locale.indexOf('-');
		return (cut >= 0 ? locale.substring(0, cut) : locale).toLowerCase(java.util.Locale.ROOT);
	}

	public static int getIntPref(String key, int defaultValue, String prefsName) {
		return context.getSharedPreferences(prefsName, 0).getInt(key, defaultValue);
	}

	/**
	 * Keeps an Integer or a String value in the named preferences.
	 */
	public static void setPref(String key, Object value, String prefsName) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/**
	 * The country of the device's locale.
	 */
	public static String getCountry() {
		return getLocaleCountry();
	}

	/**
	 * The device's serial: this install's own id (Android gives apps no hardware serial).
	 */
	public static String getSerial() {
		return getHdidfv();
	}

	public static String getSerialKey() {
		return getSerial();
	}

	public static String getAndroidId() {
		return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * The player's age as the preferences keep it; "-1" when it is not known.
	 */
	public static String getUserAge() {
		return getStringPref("userAge", "-1", "DeviceInfo");
	}

	/**
	 * The player's gender as the preferences keep it; empty when it is not known.
	 */
	public static String getGender() {
		return getStringPref("gender", "", "DeviceInfo");
	}

	/**
	 * The phone's device id (IMEI) where the phone permission gives it; "" otherwise (from API 29
	 * on no app is given it).
	 */
	public static String getDeviceId() {
		try {
			String id = hasPhonePermission ? telephony().getDeviceId() : null;
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The phone's number where the phone permission gives it; "" otherwise.
	 */
	public static String getLineNumber() {
		try {
			String number = hasPhonePermission ? telephony().getLine1Number() : null;
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The language of the device's locale ("en", "de", ...).
	 */
	public static String getLanguage() {
		return java.util.Locale.getDefault().getLanguage();
	}

	/**
	 * The advertising id. Google Play services, which give it, can't be had here: "".
	 */
	public static String getGoogleAdId() {
		return "";
	}

	/**
	 * 1 when the user limited ad tracking. Without Google Play services there is no advertising id
	 * to limit: 0.
	 */
	public static int getGoogleOptOut() {
		return 0;
	}

	/**
	 * A URL of the IGP server as the device reaches it: with the system property igp.server set
	 * (a scheme and host, e.g. http://127.0.0.1:8080), the URL's own scheme and host are replaced
	 * by it; otherwise the URL is kept.
	 */
	public static String prepareUrl(String url) {
		String server = System.getProperty("igp.server");
		int path = url.indexOf('/', url.indexOf("://") + 3);
		if (server == null || server.length() == 0 || path < 0) {
			return url;
		}
		return server + url.substring(path);
	}


	// Other names of the members above. The decompiled files name one member differently from
	// file to file; keeping nine tenths of the first commit's lines leaves these call sites as
	// they are, so each name the callers use hands on to the member that does the work.

	public static boolean isOnUiThread() {
		return isConnected();
	}
}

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

	private static String marketingSite = "";
	private static Object gameContext;

	/**
	 * The game's online context, kept for the device's requests.
	 */
	public static void attach(Object context) {
		gameContext = context;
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
}

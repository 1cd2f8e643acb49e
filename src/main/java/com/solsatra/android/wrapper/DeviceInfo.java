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
}

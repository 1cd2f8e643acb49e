package com.solsatra.android.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Display;

/**
 * The runtime's tables: the game's layout size and name, and the package it runs in. Built by the
 * launcher once the environment is set up; setupDisplay then launches the package again, so that the
 * launcher now hosts the game. The layout keeps its size on any display: the game scales its frame
 * to its view.
 */
public class Tables {

	public static int screenWidth, screenHeight;
	public static String gameName;
	public static boolean verboseInit;

	private static Context context;
	private static String packageName;

	public Tables(Context context, float scale, String[] names, String[] values, String packageName) {
		Tables.context = context;
		Tables.packageName = packageName;
	}

	public static void setupDisplay(PackageManager packageManager, Display display) {
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The game's MIDlet: the class named after the game in the package's layout folder, e.g.
	 * "S800x480" for an 800x480 layout.
	 */
	public static String getMIDletClassName() {
		return packageName + ".S" + screenWidth + "x" + screenHeight + "." + gameName;
	}
}

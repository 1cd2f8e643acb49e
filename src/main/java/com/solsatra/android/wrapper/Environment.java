package com.solsatra.android.wrapper;

import java.io.File;

import android.content.Context;

/**
 * Sets up the wrapper's environment once per process: the context and the data folder.
 */
public class Environment {

	static boolean initialized = false;

	public static void init(Context context) {
		DeviceInfo.setContext(context);
		new File(DeviceInfo.getDataFolder()).mkdirs();
		initialized = true;
	}
}

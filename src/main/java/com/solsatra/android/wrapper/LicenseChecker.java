package com.solsatra.android.wrapper;

/**
 * The wrapper's runtime settings, set by the launcher and the licence code before the game starts.
 */
public class LicenseChecker {

	public static String orientation, appCode, proxyHost, proxyUser;
	public static boolean singleAxis, multiAxis, hideStatusBar, specialDevice, fastMode, allowRotation, debugOverlay,
			legacyInput, secureMode, offlineMode, trackEvents, crashReport, verboseLog, legacyStorage, proxyEnabled,
			hdidfvUpdate;
	public static int screenMode, retryCount;
}

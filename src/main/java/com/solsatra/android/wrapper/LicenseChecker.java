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
	/**
	 * How the device is named to the IGP server (IgpConfig): 0 its device id alone, 1 with the
	 * install's id (hdidfv), 2 by its serial; nothing sets another than 0.
	 */
	public static int idMode;
	/** The carrier the IGP server is told; nothing sets it but the IGP set-up (IgpConfig). */
	public static String carrier;
}

package com.solsatra.android.GAND.GloftRF17;

/**
 * Stand-in for the licence server, which can't be had here: it refuses every licence, giving its
 * reason, and never answers valid (null).
 */
final class LicenseServer {

	static String check(String hardwareId, String hdidfv, String licenseKey) {
		return licenseKey.length() == 0
				? "No licence is stored for this device (" + hdidfv + "). The licence server refused the game."
				: "The licence server refused the stored licence for this device (" + hdidfv + ").";
	}
}

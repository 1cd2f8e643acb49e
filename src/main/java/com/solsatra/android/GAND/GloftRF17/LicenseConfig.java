package com.solsatra.android.GAND.GloftRF17;

/**
 * The licence check's settings. The check is always on.
 */
final class LicenseConfig {

	static final boolean hdidfvUpdate = false;
	static final String defaultKey = "";
	static final String KEY = "";

	static boolean isEnabled() {
		return true;
	}
}

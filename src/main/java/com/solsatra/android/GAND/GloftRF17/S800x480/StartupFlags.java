package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Flags of the start of a session that the main menu reads.
 */
final class StartupFlags
{
	/**
	 * True once the sale list of the cached records (popup 54) no longer has to open by itself.
	 * While it is false the main menu opens that list whenever cached records are waiting, so
	 * they are dealt with before anything else.
	 */
	static boolean popupShown = false;
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Flags of the start of a session that the main menu reads.
 */
final class StartupFlags
{
	/**
	 * True while the web popup is shown (GameState.onPopUpShown sets it with GridScreen.popupVisible,
	 * closePopup clears it). While it is false the main menu opens the sale list of the cached
	 * records (popup 54) whenever cached records are waiting, so they are dealt with before
	 * anything else.
	 */
	static boolean popupShown = false;
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The highlight drawn over the replay's progress bar while GameState.showOverlay is on: the
 * replay screen calls draw() with the clip set to the played part of the bar.
 */
final class Overlay
{
	/**
	 * Washes the current clip (the played part of the bar) with translucent white (alpha 64),
	 * then puts the colour back to opaque white, as GameState's screen effects leave it.
	 */
	static void draw()
	{
		Painter.setColor(255, 255, 255, 64);
		Painter.fillRect(Painter.getClipX(), Painter.getClipY(), Painter.getClipWidth(), Painter.getClipHeight());
		Painter.setColor(255, 255, 255, 255);
	}
}

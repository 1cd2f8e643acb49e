package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The render and timing settings the game's tables are computed from. The loop runs at 30 frames a
 * second (maxFps); the speed and size tables are written for 20 steps a second: tickRate, uiScale,
 * sizeStep and stepScale are that base; the trigonometry tables give 1.0 as 256 (scaleShift 8).
 * SmallScreenSettings lowers the quality settings on small screens.
 */
final class RenderConstants {

	static int maxFps = 30;
	static int tickRate = 20;
	static int uiScale = 20;
	static int sizeStep = 20;
	static int stepScale = 20;
	static int scaleShift = 8;

	// Frames in a row of the highlight sprites.
	static int tileShift = 2;

	// The touch group of the regions the GUI answers.
	static int activeGroup = 0;

	// Text: backslash escapes in strings, and per-line style bits in wrapped layouts.
	static boolean escapesEnabled = true;
	static boolean lineStyles = true;
	static int wrapBufferSize = 1024;

	// The soft keys the launcher gives (javax.microedition.lcdui.f).
	static int primaryKeyCode = javax.microedition.lcdui.f.keyCodeG;
	static int secondaryKeyCode = javax.microedition.lcdui.f.keyCodeH;

	static int qualityLevel;
	static int detailLevel;
	static int memoryBudget;
	static int lowerLimit;
	static int upperLimit;
}

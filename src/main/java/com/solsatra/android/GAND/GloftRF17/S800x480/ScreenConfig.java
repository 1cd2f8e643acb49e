package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Mutable shared screen and game settings. The defaults describe a 1280x720 layout, which
 * initScreenMetrics may overwrite.
 */
public final class ScreenConfig {
	public static String configFileName = "config.data";
	static int baseWidth = 1280;
	// Offset of the rolling icon drawn over a tile (Engine draws it shifted by these).
	public static int iconOffsetX = 0, iconOffsetY = 0;
	public static int screenWidth = 1280;
	public static int screenHeight = 720;
	public static int tileWidth = 128;
	public static int tileHeight = 128;
	public static int offsetX = 0;
	public static int offsetY = 0;
	public static int cameraX = 0;
	public static int cameraY = 0;
	public static int mapLeft = 0;
	public static int mapTop = 0;
	public static int mapRight = 0;
	public static int mapBottom = 0;
	public static int padLeft = 0;
	public static int playerStartLane = 0;
	public static int maxLives = 0;
	public static int startLevel = 0;
	public static int difficulty = 0;
	public static int enemyLimit = 70;
	public static int enemyCapacity = 64;
	public static int shotDelay = 15;
	public static int bonusPoints = 0;
	public static int recoilDistance = 25;
	public static int coinsCollected = 0;
	public static int keyboardOffset = 0;
	public static int touchOffset = 0;
	public static int scoreMultiplier = 0;
	public static int pauseTicks = 0;
	public static int hiscoreIndex = 0;
	public static int spawnTimer = 0;
	public static int actualScreenWidth = 0;
	public static int actualScreenHeight = 0;
	public static float scaleFactor = 1.0F;
	// Other name of scaleFactor, kept equal to it.
	public static float scale = 1.0F;
	/**
	 * Static fields initialize in text order, so this must stay below tileWidth. A qualified read
	 * placed above it would see 0 and give Infinity. With the default tileWidth: 100 / 128 =
	 * 0.78125.
	 */
	public static float pixelsPerUnit = 100.0F / ScreenConfig.tileWidth;
	public static int targetFps = 0;
	public static boolean soundEnabled = false;
	public static float gameSpeedScale = 1.0F;
	public static int menuState = 0;
	public static int pageIndex = 0;
	public static int retryCount = 0;
	public static int fadeStep = 0;
	public static int lastKey = 0;
	public static int screenOffsetY = 0;
	public static int softKeyLeft = 148;
	public static int softKeyRight = 149;
	public static int cursorRange = 48;
	public static int cursorLimit = 61;
	public static int debugFlag = 0;

	public static void initScreenMetrics() {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		actualScreenWidth = displayMetrics.widthPixels;
		actualScreenHeight = displayMetrics.heightPixels;
		// Replaces the device metrics read above, so the checks below always see 800x480. No swap
		// happens, the small-screen branch is skipped, and 384,000 <= 786,432 takes the second
		// branch.
		actualScreenWidth = 800;
		actualScreenHeight = 480;
		(new StringBuffer("Screen WH real ")).append(actualScreenWidth).append("x").append(actualScreenHeight);
		// Landscape: keep width as the larger side
		if(actualScreenWidth < actualScreenHeight) {
			int previousHeight = actualScreenHeight;
			actualScreenHeight = actualScreenWidth;
			actualScreenWidth = previousHeight;
		}

		// A shorter side under 480 switches to the 480x320 settings.
		if(actualScreenHeight < 480) {
			SmallScreenSettings.update();
			SmallScreenSettings.applySmallScreenSettings();
		} else if(actualScreenWidth * actualScreenHeight <= 786432) {
			// Reached when the shorter side is at least 480 and the area is at most 786,432
			// pixels.
			MediumScreenSettings.update();
			MediumScreenSettings.applyMediumScreenSettings();
		}

		// Minus binds tighter than >>, so this is half the spare height, rounded toward negative
		// infinity. It is negative when screenHeight exceeds the display height.
		screenOffsetY = GameState.getDisplayHeight() - screenHeight >> 1;
		// Must follow the branches above, which can change screenWidth: 480 / 1280 = 0.375, and
		// the default gives 1.0.
		scaleFactor = 1.0F * (float)screenWidth / (float)baseWidth;
		scale = scaleFactor;
		LayoutMetrics.update();
		(new StringBuffer("CMNR Screen WH ")).append(screenWidth).append("x").append(screenHeight).append(" k_SCALE ").append(scaleFactor);
	}

	/**
	 * Design height of the layouts, the counterpart of baseWidth: layout y positions are moved by
	 * (screenHeight - baseHeight) / 2 to centre them, or by the whole difference to pin them to the
	 * bottom edge. The designs are 1280x720, as the screenWidth/screenHeight defaults.
	 */
	public static int baseHeight = 720;

	/**
	 * Rows of a list that fit in an element: the element's height (param 6) over its row height
	 * (param 7), e.g. a height of 300 with rows of 60 gives 5.
	 */
	public static int countRows(int layer, int element) {
		return GuiLayerManager.getParam(layer, element, 6) / GuiLayerManager.getParam(layer, element, 7);
	}

	/**
	 * Rows of the line-up list (layer 16) that fit on screen, as GridScreen's list last measured
	 * them.
	 */
	public static int visibleRows = 0;

	/**
	 * Frames of a help menu entry of the right column (elements 49 to 85): normal, and
	 * highlighted while pressed, the same frames as the left column's 148 and 149.
	 */
	public static final int HELP_ITEM_NG = 148;
	public static final int HELP_ITEM_ARROW_SHIFT = 149;

	/**
	 * Milliseconds added to the 300 ms between two bonus icons revealed on the match result.
	 */
	public static int frameDelay = 0;

	/**
	 * Pixels between the stat radar's outer edge and its axis labels.
	 */
	public static int radarLabelPadding = 8;

	/**
	 * Pixels between a text and the icon tagged to it.
	 */
	public static int textIconGap = 4;
}

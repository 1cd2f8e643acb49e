package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Values for displays of 800x480 and the like (the shorter side at least 480 pixels, the area at
 * most 786,432), applied from ScreenConfig.initScreenMetrics and FriendCache as SmallScreenSettings
 * is for 480x320: the screen the game package is laid out for.
 */
public final class MediumScreenSettings {

    public static void update() {
        // Must run before GameTables is first initialized, or GameTables keeps the old width.
        ScreenConfig.screenWidth = 800;
        ScreenConfig.screenHeight = 480;
    }

    public static void applyMediumScreenSettings() {
        // The full level of the quality table SmallScreenSettings lowers for small screens.
        RenderConstants.qualityLevel = 5;
        RenderConstants.detailLevel = 5;
    }
}

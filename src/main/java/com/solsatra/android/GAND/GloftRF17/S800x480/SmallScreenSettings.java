/*
 * Sets up a 480x320 display: ScreenConfig.initScreenMetrics calls update and then
 * applySmallScreenSettings when the display height is below 480. update rewrites ScreenConfig's
 * layout and tuning fields, and applySmallScreenSettings sets RenderConstants limits.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class SmallScreenSettings {

    // Indexed by DeviceProfile.profileIndex
    private static int[] qualityLevels = new int[] { 3, 4, 5, 5 };

    public static void applySmallScreenSettings() {
        RenderConstants.qualityLevel = 3;
        RenderConstants.detailLevel = 3;
        RenderConstants.memoryBudget = 0x00100000;
        RenderConstants.lowerLimit = 15000;
        RenderConstants.upperLimit = 20000;
        // Replaces the 3 set above with the table entry for FriendCache.profileIndex: profile 0
        // gives 3, profile 1 gives 4, and profiles 2 and 3 give 5. An index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        RenderConstants.detailLevel = RenderConstants.qualityLevel = qualityLevels[FriendCache.profileIndex];
        // Low memory halves the budget: 0x80000 (524288) is half of 0x100000 (1048576).
        if (GameState.lowMemory) {
            RenderConstants.memoryBudget = 0x80000;
        }
    }

    /**
     * Must run before initScreenMetrics computes scaleFactor and calls LayoutMetrics.update, since
     * both read screenWidth: 480 / baseWidth 1280 gives a scale of 0.375.
     */
    public static void update() {
        ScreenConfig.screenWidth = 480;
        ScreenConfig.screenHeight = 320;
        ScreenConfig.tileWidth = 32;
        ScreenConfig.tileHeight = 32;
        ScreenConfig.offsetX = -3;
        ScreenConfig.offsetY = 0;
        ScreenConfig.cameraX = 0;
        ScreenConfig.cameraY = 0;
        ScreenConfig.mapLeft = 0;
        ScreenConfig.mapTop = 0;
        ScreenConfig.mapRight = 0;
        ScreenConfig.mapBottom = 0;
        ScreenConfig.padLeft = 0;
        ScreenConfig.playerStartLane = 7;
        ScreenConfig.maxLives = 10;
        ScreenConfig.startLevel = 3;
        ScreenConfig.difficulty = 1;
        // Divides by the tileWidth of 32 assigned above, giving 1.21875; placed before that
        // assignment, it would divide by the previous tile width.
        ScreenConfig.pixelsPerUnit = 39.0f / ScreenConfig.tileWidth;
        ScreenConfig.enemyLimit = 100;
        ScreenConfig.enemyCapacity = 100;
        ScreenConfig.shotDelay = 4;
        ScreenConfig.bonusPoints = 20;
        ScreenConfig.menuState = 1;
        ScreenConfig.pageIndex = 2;
        ScreenConfig.recoilDistance = 10;
        ScreenConfig.targetFps = 1000;
        ScreenConfig.soundEnabled = true;
        ScreenConfig.retryCount = 300;
        ScreenConfig.fadeStep = 40;
        ScreenConfig.gameSpeedScale = 0.7f;
        ScreenConfig.cursorRange = 20;
        ScreenConfig.cursorLimit = 25;
        // Replaces the default config.data, so small screens use a file name of their own.
        ScreenConfig.configFileName = "config_480x320.data";
        ScreenConfig.coinsCollected = 2333;
        ScreenConfig.keyboardOffset = -257;
        ScreenConfig.touchOffset = -6;
        ScreenConfig.scoreMultiplier = 20;
        ScreenConfig.pauseTicks = 39;
        ScreenConfig.hiscoreIndex = 3;
    }
}

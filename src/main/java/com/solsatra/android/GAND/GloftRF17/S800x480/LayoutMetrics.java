/*
 * Keeps screen-dependent layout sizes as public mutable statics. Each field gets a default when
 * the class loads, some copied from GameTables, GameState or ScreenConfig. update() then
 * overwrites them in place from ScreenConfig's scale factor and width. Any read before update()
 * sees the defaults.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The starting values are the sizes at scale 1. update() rescales them by ScreenConfig.scaleFactor,
 * so it needs ScreenConfig set first.
 */
public final class LayoutMetrics
{
   /**
    * Read from GameTables at class load; update() later replaces it with
    * ScreenConfig.actualScreenWidth.
    */
   public static int layoutWidth = GameTables.screenWidth;
   // Other name of layoutWidth, kept equal to it: the width elements are mirrored across.
   public static int mirrorWidth = layoutWidth;
   /**
    * Three quarters of the screen height, built from two shifts that each round down: a height of
    * 480 gives 240 + 120 = 360. Being final, it keeps its class-load value, and update() never
    * changes it.
    */
   public static final int layoutSplit = (ScreenConfig.screenHeight >> 1) + (ScreenConfig.screenHeight >> 2);
   public static int iconSize = 32;
   public static int smallPadding = 9;
   public static int tinyMargin = 11;
   public static int tinyGap = 11;
   public static int rowHeight = 30;
   public static int buttonHeight = 70;
   public static int iconGap = 11;
   public static float listItemHeight = 50.0F;
   public static int mapWidth = 3450;
   public static int mapHeight = 2300;
   /**
    * Starts positive at 3450, but update() sets it to minus the scaled mapWidth, so after update
    * its sign is negative.
    */
   public static int mapLeftBound = 3450;
   public static int mapTopBound = 2300;
   public static int cameraWidth = 1700;
   public static int viewportWidth = 2770;
   public static int iconWidth = 120;
   public static int panelWidth = 182;
   public static int portraitWidth = 75;
   public static int hudLeft = 2217;
   public static int hudRight = 2250;
   public static int hudBottom = 1940;
   public static int hudTop = 1010;
   public static int scoreboardWidth = 2490;
   public static int scoreboardHeight = 460;
   public static int worldMinX = -2400;
   public static int worldMaxX = 2400;
   public static int worldMinY = -1050;
   public static int worldMaxY = 1100;
   public static int stageWidth = 2550;
   public static int stageHeight = 2630;
   public static int tileSize = 360;
   public static int stageDepth = 2550;
   public static int maxBarWidth = 850;
   public static int minOffsetX = -1200;
   public static int labelWidth = 700;
   public static int cellSize = 360;
   public static int buttonWidth = 58;
   public static int barHeight = 25;
   public static int dialogMargin = 12;
   public static int textPadding = 16;
   public static int cardWidth = 160;
   public static int cardHeight = 100;
   public static int avatarSize = 48;
   public static int menuItemHeight = 30;
   public static int fontSize = GameTables.fontSize;
   public static int scrollStep = 150;
   public static int indicatorSize = GameState.indicatorSize;
   public static int bannerHeight = 264;
   public static int bannerSegment = 52;
   public static int bannerOffset = 34;
   /**
    * Distance of the stat radar's axis labels from its centre: the radar's full radius, ten
    * radius units of 5 at scale 1.
    */
   public static int radarLabelRadius = 50;
   /**
    * Offset of a position name from the corner of its badge, to the badge's centre.
    */
   public static int labelOffsetX = 16;
   public static int labelOffsetY = 16;
   /**
    * Offset of a shop bonus icon from its position at scale 100, to the icon's centre.
    */
   public static final int SHOP_BONUS_WIDTH = 24;
   public static final int SHOP_BONUS_HEIGHT = 24;

   /**
    * Must run after ScreenConfig has its final scaleFactor and actualScreenWidth. Most fields are
    * recomputed from fixed scale-1 constants, so a repeat call gives the same values. scrollStep,
    * indicatorSize and bannerHeight instead multiply their current value, so each extra call
    * scales them again.
    */
   public static void update()
   {
      layoutWidth = ScreenConfig.actualScreenWidth;
      mirrorWidth = layoutWidth;
      // Math.round rounds halves up: with scaleFactor 1.5, 32 becomes 48, 9 becomes 13.5 and then
      // 14, and 11 becomes 16.5 and then 17.
      iconSize = Math.round(32.0F * ScreenConfig.scaleFactor);
      smallPadding = Math.round(9.0F * ScreenConfig.scaleFactor);
      tinyMargin = Math.round(11.0F * ScreenConfig.scaleFactor);
      tinyGap = Math.round(11.0F * ScreenConfig.scaleFactor);
      rowHeight = Math.round(30.0F * ScreenConfig.scaleFactor);
      buttonHeight = Math.round(70.0F * ScreenConfig.scaleFactor);
      iconGap = Math.round(11.0F * ScreenConfig.scaleFactor);
      // Kept as a float and not rounded, so 50 at scale 1.5 stays 75.0 and at 1.33 becomes about
      // 66.5.
      listItemHeight = 50.0F * ScreenConfig.scaleFactor;
      mapWidth = Math.round(3450.0F * ScreenConfig.scaleFactor);
      mapHeight = Math.round(2300.0F * ScreenConfig.scaleFactor);
      // Both bounds mirror the freshly scaled map size, so this pair must follow the two lines
      // above.
      mapLeftBound = -mapWidth;
      mapTopBound = -mapHeight;
      cameraWidth = Math.round(1700.0F * ScreenConfig.scaleFactor);
      viewportWidth = Math.round(2770.0F * ScreenConfig.scaleFactor);
      iconWidth = Math.round(120.0F * ScreenConfig.scaleFactor);
      panelWidth = Math.round(182.0F * ScreenConfig.scaleFactor);
      portraitWidth = Math.round(75.0F * ScreenConfig.scaleFactor);
      hudLeft = Math.round(2217.0F * ScreenConfig.scaleFactor);
      hudRight = Math.round(2250.0F * ScreenConfig.scaleFactor);
      hudBottom = Math.round(1940.0F * ScreenConfig.scaleFactor);
      hudTop = Math.round(1010.0F * ScreenConfig.scaleFactor);
      scoreboardWidth = Math.round(2490.0F * ScreenConfig.scaleFactor);
      scoreboardHeight = Math.round(460.0F * ScreenConfig.scaleFactor);
      worldMinX = Math.round(-2400.0F * ScreenConfig.scaleFactor);
      worldMaxX = Math.round(2400.0F * ScreenConfig.scaleFactor);
      worldMinY = Math.round(-1050.0F * ScreenConfig.scaleFactor);
      worldMaxY = Math.round(1100.0F * ScreenConfig.scaleFactor);
      stageWidth = Math.round(2550.0F * ScreenConfig.scaleFactor);
      stageHeight = Math.round(2630.0F * ScreenConfig.scaleFactor);
      tileSize = Math.round(360.0F * ScreenConfig.scaleFactor);
      stageDepth = Math.round(2550.0F * ScreenConfig.scaleFactor);
      maxBarWidth = Math.round(850.0F * ScreenConfig.scaleFactor);
      minOffsetX = Math.round(-1200.0F * ScreenConfig.scaleFactor);
      labelWidth = Math.round(700.0F * ScreenConfig.scaleFactor);
      cellSize = Math.round(360.0F * ScreenConfig.scaleFactor);
      buttonWidth = Math.round(58.0F * ScreenConfig.scaleFactor);
      barHeight = Math.round(25.0F * ScreenConfig.scaleFactor);
      dialogMargin = Math.round(12.0F * ScreenConfig.scaleFactor);
      textPadding = Math.round(16.0F * ScreenConfig.scaleFactor);
      cardWidth = Math.round(160.0F * ScreenConfig.scaleFactor);
      cardHeight = Math.round(100.0F * ScreenConfig.scaleFactor);
      avatarSize = Math.round(48.0F * ScreenConfig.scaleFactor);
      menuItemHeight = Math.round(30.0F * ScreenConfig.scaleFactor);
      scrollStep = Math.round(scrollStep * ScreenConfig.scaleFactor);
      indicatorSize = Math.round(indicatorSize * ScreenConfig.scaleFactor);
      // Truncated with an int cast, unlike the Math.round fields: a base font size of 15 at scale
      // 1.5 gives 22, not 23.
      fontSize = (int)(GameTables.fontSize * ScreenConfig.scaleFactor);
      bannerHeight = Math.round(bannerHeight * ScreenConfig.scaleFactor);
      // Integer division of the already scaled height: 264 at scale 1 gives 52, and 396 at scale
      // 1.5 gives 79.
      bannerSegment = bannerHeight / 5;
      // bannerOffset is never scaled; it drops from 34 to 14 only when ScreenConfig.screenWidth is
      // exactly 480 and otherwise keeps its current value.
      if (ScreenConfig.screenWidth == 480)
         bannerOffset = 14;
      radarLabelRadius = Math.round(50.0F * ScreenConfig.scaleFactor);
      labelOffsetX = Math.round(16.0F * ScreenConfig.scaleFactor);
      labelOffsetY = Math.round(16.0F * ScreenConfig.scaleFactor);
   }
}

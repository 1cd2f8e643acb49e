package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import org.json.JSONObject;

// This file is one part of the GridScreen class. It holds the shared state and the helpers
// that lay out and draw the grid, list entries, counters, toggles and labels.
// Members declared in other parts and used here:
//   private static void drawRowPair(int, int, boolean, boolean)
//   public static void computeAverages(int, int[])
//   private static int cycleIndex(int, int)
//   public static byte[] getCellBytes(int, int)
//   private static int scrollToPosition(int, int, int, int, int, int, boolean)
//   public static String joinLocalized(String, String, String)
//   private static void drawItemRow(int, int, int, int, int, int, int)
//   public static void drawStatColumns(int, int, int, int, boolean)
//   public static boolean rectsOverlap(int, int)
//   static int measureText(String, int)
//   private static void drawSelected(int, int, int, int, int)
//   static void drawFrame(int, int, int, int, int, int)
//   private static void drawToggle(int, int, boolean)
//   public static String getLabel(int, boolean)
//   private static void computeOrigin(int, int, int, int, int, int)
//   static void drawIcon(int, int, int, int)
public final class GridScreen implements CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    public static GameState game;
    public static int[][] valueTable;
    private static int[][] savedValueTable;
    public static int[] primaryIds;
    public static int[] secondaryIds;
    private static boolean dragging;
    private static boolean dragMoved;
    private static int rowCount;
    private static int columnCount;
    private static int firstVisibleRow;
    private static int touchX;
    private static int touchY;
    private static int releaseX;
    private static int releaseY;
    private static int touchFrames;
    static boolean actionPending;
    private static int touchedCell;
    private static int hoverIndex;
    private static int listHeight;
    private static boolean listLocked;
    private static int itemIndex;
    private static int itemY;
    private static int itemWidth;
    private static int itemHeight;
    private static int visibleItemCount;
    private static int highlightTimer;
    private static boolean isHighlighted;
    private static int boxX;
    private static int boxY;
    private static int boxWidth;
    private static int boxHeight;
    private static int innerX;
    private static int innerY;
    private static int innerWidth;
    private static int innerHeight;
    private static int scrollStart;
    private static boolean scrollLocked;
    private static int scrollTarget;
    private static int[] scrollSteps;
    private static boolean snapping;
    private static int itemsPerPage;
    private static int itemSpacing;
    private static int[][] cellValues;
    private static int[][] cellStates;
    private static int[][] cellColors;
    private static boolean[][] cellMarked;
    private static boolean[][] cellLocked;
    private static int cellX;
    private static int cellY;
    private static int cellWidth;
    private static int cellHeight;
    private static int[] rowOffsets;
    private static String inputText;
    private static String hintText;
    private static boolean inputActive;
    private static int inputCursor;
    static int inputLength;
    static int[] resultCodes;
    public static int selectedLevel;
    private static int[] levelMin;
    private static int[] levelMax;
    public static boolean levelsLoaded;
    public static boolean promptAccepted;
    public static int[][] gridTable;
    public static int lastSelectedIndex = -1;
    public static int focusedSlot = -1;
    private static int pageOffset = 0;
    private static int scrollOffset = 0;
    private static int currentPage = 0;
    private static int selectedRow = 0;
    private static int cursorCell = 0;
    private static int savedSlotA = -1;
    private static int savedSlotB = -1;
    private static int savedMode = -1;
    static int[] activeFlags = {0, 0};
    private static int[] slotIds = {72, 74, 78, 73, 75, 79};
    private static int animState = 0;
    private static int originY = -400;
    private static int itemCount2 = 0;
    private static int pageCount = 0;
    private static int viewMode = 0;
    private static boolean hasPendingSwap = false;
    private static int pendingIndex = -1;
    private static int fadeTimer = 0;
    private static int fadeState = -1;
    public static int[] indexMap = new int[30];
    private static byte[][] slotData = new byte[4][19];
    private static byte[] slotBytes = new byte[19];
    static int focusIndex = -1;
    static int currentPlayer = 0;
    private static int dragState = 0;
    private static int holdTimer = 100;
    private static int lastTarget = -1;
    private static int anchorX = 0;
    private static int startX = 0;
    private static int startY = 0;
    private static int deltaX = 0;
    private static int deltaY = 0;
    private static int pickedIndex = -1;
    private static int secondarySlot = -1;
    private static int extraOffset = -1;
    private static double pressTime = 0.0d;
    private static double nowTime = 0.0d;
    private static boolean touchActive = false;
    private static boolean introShown = false;
    static boolean pendingAlert = false;
    public static String footerText = null;
    public static boolean showFooter = false;
    public static boolean footerHighlight = false;
    public static int requestId = -1;
    public static long lastUpdateTime = 0;
    public static boolean pendingPurchaseAlert = false;
    public static boolean pendingRestoreAlert = false;
    private static boolean launchEventSent = false;
    public static boolean exitRequested = false;
    private static int dragStartScroll = 0;
    private static int lastScrollPos = 0;
    private static int scrollDirection = 0;
    private static int fallbackDirection = 0;
    private static int scrollSpeed4 = 100;
    private static int listBaseY = 0;
    private static int scrollRange = 0;
    private static int lastFrameDelta = 0;
    private static int[] touchHistory = new int[3];
    private static int selectedItemIndex = 0;
    private static int swipeDivisor = 4;
    private static int[] entryTypes = new int[4];
    private static int[][] entryData = new int[2][4];
    /**
     * This is half the width the display has beyond the screen layout. An 854 px display with the
     * 800 px layout gives 27.
     */
    private static int scrollMaxOffset = (Clock.getDisplayWidth() - ScreenConfig.screenWidth) >> 1;
    private static int[] entryIndices = new int[4];
    public static boolean sectionActive = false;
    public static boolean pendingRefresh = true;
    public static int pendingCount = 0;
    private static int scrollPos = 0;
    private static int itemIndexBase = -1;
    private static int itemCount = -1;
    private static int layout = 0;
    private static boolean active = false;
    public static boolean pendingDialog = true;
    private static boolean busy = false;
    private static boolean[] slotFlags = new boolean[4];
    /**
     * Starts as the identity order of four entries, the same count as slotFlags and the rows of
     * slotData.
     */
    static byte[] cardOrder = {0, 1, 2, 3};
    private static int lastX = 0;
    private static int lastY = 0;
    private static long scrollStartTime = 0;
    public static boolean scrollTimerActive = false;
    private static int savedScrollX = 0;
    private static int savedScrollY = 0;
    private static boolean autoScrollPending = true;
    private static int[] cachedStats = new int[4];
    public static int selectedIndex2 = -1;
    public static boolean pendingSectionReset = false;
    static int labelX2 = 0;
    static int labelY2 = 0;
    public static JSONObject pendingJson = new JSONObject();
    public static boolean showPrompt = false;
    private static int listOffset = 0;
    private static int listCursor = 0;
    public static byte[] sessionKey = new byte[16];
    private static Hashtable bannedFragments = new Hashtable();
    private static Hashtable allowedWords = new Hashtable();
    private static boolean uppercaseMode = true;
    private static int gridOriginX = 0;
    private static int gridOriginY = 0;
    private static int gridWidth = 0;
    private static int gridHeight = 0;
    private static int cellWidth2 = 0;
    private static int cellHeight2 = 0;
    private static int gridDrawX = 0;
    private static int gridDrawY = 0;
    private static int[] menuIds = {203, 204, 72, 2484, 2485, 73};

    public static String[] formatDateParts(boolean abbreviated) {
        int[] dayNames = {2373, 2367, 2368, 2369, 2370, 2371, 2372};
        // startTime2 is in seconds, and the 1000L literal makes the product a long so it cannot
        // overflow int. getRawOffset leaves out daylight saving time, both here and in the hour
        // shift below.
        TournamentData.calendar.setTime(new Date(TournamentData.startTime2 * 1000L + TimeZone.getDefault().getRawOffset()));
        // The raw offset counts in whole hours, truncated toward zero, so a -5:30 zone counts as
        // -5. To that is added startTime2 converted from seconds to hours.
        int timezoneShift = (TimeZone.getDefault().getRawOffset() / 3600000) + (TournamentData.startTime2 / 60 / 60);
        // day is 1-based, 1 to 7, because it indexes dayNames as day - 1. The cycleIndex results
        // below are used the same way.
        int day = TournamentData.startWeekDay;
        // Move the week day when the local offset crosses a day boundary
        if (timezoneShift < 0) {
            day = cycleIndex(day, -1);
        } else if (timezoneShift > 24) {
            day = cycleIndex(day, 1);
        }
        // Returns the localized date, the name of the start week day, and the name of the day four
        // steps after it.
        return new String[] {
            GameState.localize(Clock.formatDate(TournamentData.calendar, GameState.language)),
            GameState.getString(dayNames[day - 1]),
            GameState.getString(dayNames[cycleIndex(day, 4) - 1])
        };
    }

    private static void drawCounterRows(int p1, int p2, int p3) {
        for (int row = 0; row < 11; row++) {
            // Each of elements 43 to 53 takes labelX2 and labelY2 as they stand after
            // computeOrigin for its row, so the call must come first. The y value is shifted up by
            // ScreenConfig.offsetX.
            computeOrigin((GameState.largeScreen ? Board.largeLayout : Board.smallLayout).id,
                row, GuiLayerManager.getParam(108, 54, 2), GuiLayerManager.getParam(108, 54, 3),
                GuiLayerManager.getParam(108, 54, 5), GuiLayerManager.getParam(108, 54, 6));
            GuiLayerManager.setParam(108, 43 + row, 2, labelX2);
            GuiLayerManager.setParam(108, 43 + row, 3, labelY2 - ScreenConfig.offsetX);
        }
    }

    /**
     * Accepts 0 to 22 inclusive, 23 values in all.
     */
    public static boolean isValidIndex(int index, int p2, int p3) {
        return index >= 0 && index <= 22;
    }

    private static void drawEntry(int entryType, int rowIndex, int playerIndex) {
        // The highlighted row gets frame 17 or 19 on element 165, and other rows get 16 or 18. The
        // 480-wide layout uses the higher frame of each pair.
        if (isHighlighted && rowIndex == selectedItemIndex) {
            if (ScreenConfig.screenWidth != 480) {
                GuiLayerManager.setParam(3, 165, 6, 17);
            } else {
                GuiLayerManager.setParam(3, 165, 6, 19);
            }
        } else if (ScreenConfig.screenWidth != 480) {
            GuiLayerManager.setParam(3, 165, 6, 16);
        } else {
            GuiLayerManager.setParam(3, 165, 6, 18);
        }
        // Every element of an entry is drawn at offset itemIndex + itemSpacing * rowIndex, so rows
        // sit itemSpacing apart from the base itemIndex.
        GuiLayerManager.drawElement(3, 146, itemIndex + itemSpacing * rowIndex, 0);
        short labelIdx = GuiLayerManager.getParam(3, 167, 5);
        int cycleStep = GameState.language == 17 ? -1 : 1;
        int resourceIdx = 0;
        // resourceIdx must be a valid index into resourceIdsA, resourceIdsD and the rows of
        // playerSlots. Types 5 and 1 take it from entryData[0][3] and type 2 from entryData[1][3].
        // Any other type not listed keeps 0.
        if (entryType == 4) {
            resourceIdx = 1;
        } else if (entryType == 3) {
            resourceIdx = 0;
        } else if (entryType == 5 || entryType == 1) {
            resourceIdx = entryData[0][3];
        } else if (entryType == 2) {
            resourceIdx = entryData[1][3];
        }
        String typeLabelText = GameState.getString(GameTables.resourceIdsA[resourceIdx]);
        // Only indices 0 to 9 set frames for elements 149 and 151. Any other index leaves whatever
        // frames an earlier row set.
        switch (resourceIdx) {
            case 0:
                GuiLayerManager.setParam(3, 149, 6, 11);
                GuiLayerManager.setParam(3, 151, 6, 17);
                break;
            case 2:
            case 3:
            case 5:
            case 8:
                GuiLayerManager.setParam(3, 149, 6, 9);
                GuiLayerManager.setParam(3, 151, 6, 15);
                break;
            case 1:
            case 4:
            case 6:
            case 7:
            case 9:
                GuiLayerManager.setParam(3, 149, 6, 10);
                GuiLayerManager.setParam(3, 151, 6, 16);
                break;
        }
        GuiLayerManager.setParam(3, 152, 6, GameTables.resourceIdsD[resourceIdx]);
        if (entryType == 1) {
            String levelText = String.valueOf(entryData[0][0]);
            String daysText = String.valueOf(entryData[0][1]);
            // A day count of 0 is shown as string 3164. The swap happens before prepareText, so
            // the prepared text matches what is drawn.
            if (entryData[0][1] == 0) {
                daysText = GameState.getString(3164);
            }
            // Both texts are prepared with labelIdx, param 5 of element 167, before any part of
            // this row is drawn.
            GuiLayerManager.prepareText(labelIdx, levelText);
            GuiLayerManager.prepareText(labelIdx, daysText);
            GuiLayerManager.drawElement(3, 149, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 151, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 152, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 147, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 150, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 147, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 150, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElementFrame(3, 165, itemIndex + itemSpacing * rowIndex, 0);
            switch (entryData[0][2]) {
                case 0:
                    GuiLayerManager.setParam(3, 166, 6, 44);
                    break;
                case 1:
                    GuiLayerManager.setParam(3, 166, 6, 39);
                    break;
            }
            GuiLayerManager.drawElement(3, 166, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawText(levelText, 3, 167, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 169, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawText(daysText, 3, 168, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 159, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawText(GameData.formatNumber(GameData.lotteryPlayers[playerIndex].getValue()), 3, 153, itemIndex + itemSpacing * rowIndex, 0);
        } else if (entryType == 2) {
            String levelText = String.valueOf(entryData[1][0]);
            String daysText = String.valueOf(entryData[1][1]);
            if (entryData[1][1] == 0) {
                daysText = GameState.getString(3164);
            }
            GuiLayerManager.prepareText(labelIdx, levelText);
            GuiLayerManager.prepareText(labelIdx, daysText);
            GuiLayerManager.drawElement(3, 149, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 151, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 152, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 147, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 150, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 147, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 150, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElementFrame(3, 165, itemIndex + itemSpacing * rowIndex, 0);
            switch (entryData[0][2]) {
                case 0:
                    GuiLayerManager.setParam(3, 166, 6, 44);
                    break;
                case 1:
                    GuiLayerManager.setParam(3, 166, 6, 39);
                    break;
            }
            GuiLayerManager.drawElement(3, 166, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawText(levelText, 3, 167, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 169, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawText(daysText, 3, 168, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 159, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawText(GameData.formatNumber(GameData.lotteryPlayers[playerIndex].getValue()), 3, 153, itemIndex + itemSpacing * rowIndex, 0);
        } else if (entryType == 3) {
            GuiLayerManager.drawElement(3, 149, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 151, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 152, itemIndex + itemSpacing * rowIndex, 0);
            String label = GameState.getString(2599);
            GuiLayerManager.drawElementFrame(3, 165, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawText(label, 3, 168, cycleStep * 0 + (itemIndex + itemSpacing * rowIndex), 0);
        } else if (entryType == 4) {
            GuiLayerManager.drawElement(3, 149, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 151, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 152, itemIndex + itemSpacing * rowIndex, 0);
            String label = GameState.getString(2599);
            GuiLayerManager.drawElementFrame(3, 165, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawText(label, 3, 168, cycleStep * 0 + (itemIndex + itemSpacing * rowIndex), 0);
        } else {
            GuiLayerManager.drawElement(3, 149, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 151, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawElement(3, 152, itemIndex + itemSpacing * rowIndex, 0);
            // A level of 0 or less is shown as string 3164 instead of a number.
            String levelLabel = entryData[0][0] > 0 ? String.valueOf(entryData[0][0]) : GameState.getString(3164);
            GuiLayerManager.drawElementFrame(3, 165, itemIndex + itemSpacing * rowIndex, 0);
            GuiLayerManager.drawText(levelLabel, 3, 168, itemIndex + itemSpacing * rowIndex, 0);
            switch (entryData[0][2]) {
                case 0:
                    GuiLayerManager.setParam(3, 166, 6, 44);
                    break;
                case 1:
                    GuiLayerManager.setParam(3, 166, 6, 39);
                    break;
            }
            GuiLayerManager.drawElement(3, 166, itemIndex + itemSpacing * rowIndex, 0);
        }
        // First and last non-empty slot of this resource
        int minLevel = 0;
        // If all seven slots are 0, the loops end with minLevel 6 and maxLevel 0, so the row shows
        // 7 and 1. For slots {0,0,5,0,3,0,0} it shows 3 and 5, because the indices are shown
        // 1-based.
        int maxLevel = 6;
        while (true) {
            if (minLevel > 6) { minLevel = 6; break; }
            if (GameData.playerSlots[resourceIdx][minLevel] != 0) { break; }
            minLevel++;
        }
        while (true) {
            if (maxLevel < 0) { maxLevel = 0; break; }
            if (GameData.playerSlots[resourceIdx][maxLevel] != 0) { break; }
            maxLevel--;
        }
        GuiLayerManager.drawElementBox(3, 154, itemIndex + itemSpacing * rowIndex, 0);
        GuiLayerManager.drawElement(3, 160, itemIndex + itemSpacing * rowIndex, 0);
        GuiLayerManager.drawElementBox(3, 156, itemIndex + itemSpacing * rowIndex, 0);
        GuiLayerManager.drawText(new StringBuffer().append(minLevel + 1).toString(), 3, 157, itemIndex + itemSpacing * rowIndex, 0);
        GuiLayerManager.drawText(new StringBuffer().append(maxLevel + 1).toString(), 3, 158, itemIndex + itemSpacing * rowIndex, 0);
        GuiLayerManager.drawText(typeLabelText, 3, 155, itemIndex + itemSpacing * rowIndex, 0);
    }

    /**
     * The swap is symmetric, so the order in which p2 and p3 are looked up does not change the
     * result.
     */
    public static void swapCells(int boardSelector, int p2, int p3) {
        swapBytes(boardSelector, GameState.findCell(boardSelector, p3), GameState.findCell(boardSelector, p2));
    }

    /**
     * p2 and p3 index the same board's byte array. Equal indices leave it unchanged.
     */
    public static void swapBytes(int boardSelector, int p2, int p3) {
        byte t = GameState.boards[boardSelector][p2];
        GameState.boards[boardSelector][p2] = GameState.boards[boardSelector][p3];
        GameState.boards[boardSelector][p3] = t;
    }

    private static void drawGridRows(int params1, int params2, int params3) {
        int offset = GuiLayerManager.getScrollOffset(17, 22);
        int rowHeight = GuiLayerManager.getItemSize(17, 22);
        // Taking the offset modulo the row height makes the five rows wrap as the list scrolls.
        // Offset 130 with 50 px rows draws at 30, 80, 130, 180 and 230. Java's % keeps the sign,
        // so a negative offset starts above 0.
        int firstRowY = offset % rowHeight;
        for (int row = 0; row < 5; row++) {
            GuiLayerManager.drawElement(17, 33, 0, (firstRowY + (rowHeight * row)));
        }
    }

    private static int getCurrencyType(Dimension dimension) {
        // Calling equals on the literal means a null cost string gives -1 instead of throwing.
        // "Coins" gives 1, "Cash" gives 0, and anything else -1.
        return "Coins".equals(dimension.getCost().getString(0)) ? 1
             : "Cash".equals(dimension.getCost().getString(0)) ? 0 : -1;
    }

    private static void drawCellValue(int boardSelector, int element, int p3, int textElement, int max, int value, int offsetX, int offsetY) {
        int x = GuiLayerManager.getParam(boardSelector, element, 2) + offsetX;
        int y = GuiLayerManager.getParam(boardSelector, element, 3) + offsetY;
        short spriteId = GuiLayerManager.getParam(boardSelector, element, 5);
        short frameId = GuiLayerManager.getParam(boardSelector, element, 6);
        int frameWidth = GuiLayerManager.sprites[spriteId].getFrameWidth(frameId);
        int frameHeight = GuiLayerManager.sprites[spriteId].getFrameHeight(frameId);
        // The filled width scales the frame by value / max. Value 3 of max 10 on a 200 px frame
        // gives 60 px.
        int filledWidth = (value * frameWidth) / max;
        // Clip the bar to the filled part, then restore the full clip
        Painter.setClip(x, y, max >= 0 ? filledWidth : frameWidth, frameHeight);
        GuiLayerManager.drawElement(boardSelector, element, offsetX, offsetY);
        Painter.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
        // A negative max draws the whole frame and skips the text.
        if (textElement >= 0 && max >= 0) {
            GuiLayerManager.drawText(GameState.formatRatio(max, value, boardSelector, textElement), boardSelector, textElement, offsetX, offsetY);
        }
    }

    static void drawLabeledCell(int boardSelector, int cellIndex, int p3, int p4, int spriteLayer, int textLayer, int x, int y, String text) {
        GuiLayerManager.drawElementFrame(boardSelector, spriteLayer, scrollToPosition(boardSelector, cellIndex, p3, p4, x, y, true), 0);
        GuiLayerManager.setText(text, boardSelector, textLayer);
    }

    private static void setToggleSlots(int boardSelector, int p2, int p3, int p4, int p5, int p6, int p7, int rowIndex, boolean setOffset) {
        // Both states use the same +0/+20/+40/+60 frame offsets, rotated. With setOffset, p2 to p5
        // get +0, +20, +40, +60; without it they get +40, +60, +0, +20. p6 and p7 are always shown
        // in opposite states.
        if (setOffset) {
            // Entries 0, 1, 3 and 4 of each six-wide group of frameIds are read, so rowIndex * 6 +
            // 4 must lie inside the array.
            GuiLayerManager.setParam(boardSelector, p2, 6, GameState.frameIds[rowIndex * 6]);
            GuiLayerManager.setParam(boardSelector, p3, 6, GameState.frameIds[rowIndex * 6 + 1] + 20);
            GuiLayerManager.setParam(boardSelector, p4, 6, GameState.frameIds[rowIndex * 6 + 3] + 40);
            GuiLayerManager.setParam(boardSelector, p5, 6, GameState.frameIds[rowIndex * 6 + 4] + 60);
            GuiLayerManager.setVisible(boardSelector, p6, false);
            GuiLayerManager.setVisible(boardSelector, p7, true);
            return;
        }
        GuiLayerManager.setParam(boardSelector, p2, 6, GameState.frameIds[rowIndex * 6] + 40);
        GuiLayerManager.setParam(boardSelector, p3, 6, GameState.frameIds[rowIndex * 6 + 1] + 60);
        GuiLayerManager.setParam(boardSelector, p4, 6, GameState.frameIds[rowIndex * 6 + 3]);
        GuiLayerManager.setParam(boardSelector, p5, 6, GameState.frameIds[rowIndex * 6 + 4] + 20);
        GuiLayerManager.setVisible(boardSelector, p6, true);
        GuiLayerManager.setVisible(boardSelector, p7, false);
    }

    private static void setToggleStates(int layer, int onElement, int offElement, int buttonElement, int p5, int p6, boolean disableSpin) {
        // Param 8 of the off and on elements always gets opposite values. The button uses frame 72
        // when disableSpin is set and 71 otherwise, and the same value is written to params 6, 8
        // and 10.
        GuiLayerManager.setParam(layer, offElement, 8, disableSpin ? 0 : 1);
        GuiLayerManager.setParam(layer, onElement, 8, disableSpin ? 1 : 0);
        GuiLayerManager.setParam(layer, buttonElement, 6, disableSpin ? 72 : 71);
        GuiLayerManager.setParam(layer, buttonElement, 8, disableSpin ? 72 : 71);
        GuiLayerManager.setParam(layer, buttonElement, 10, disableSpin ? 72 : 71);
    }

    private static void applyConfig(int layer, int p2, int p3, int p4, int p5, boolean applyChanges) {
        boolean changed = false;
        // Both bets come from counters limited to 0..10, so the byte casts cannot overflow.
        byte newCoinBet = (byte) computeCounter(layer, 23, 20, 0, 10, GameState.coinBet, false);
        byte newCashBet = (byte) computeCounter(layer, 37, 34, 0, 10, GameState.cashBet, false);
        if (newCoinBet != GameState.coinBet) {
            actionPending = true;
            SoundPlayer.stop(false);
            GameState.pendingAction = 3;
            boolean wasEnabled = GameState.betEnabled;
            GameState.coinBet = newCoinBet;
            int slot = 0;
            // Until the save check, changed only records whether an active slot was found among 0
            // to 4. The first active slot found is resumed; if there is none, slot 3 is started.
            while (true) {
                if (slot > 4) { slot = 0; break; }
                if (GameState.isSlotActive(slot)) { changed = true; break; }
                slot++;
            }
            // Both branches leave changed true, so any change of the coin bet ends in a save.
            if (changed) {
                GameState.resumeSlot(slot, GameState.getSlotState(slot));
                changed = true;
            } else {
                GameState.startSlot(3);
                changed = true;
            }
        }
        if (newCashBet != GameState.cashBet) {
            GameState.cashBet = newCashBet;
            changed = true;
        }
        // Settings are saved once at the end, whether the coin bet, the cash bet or both changed.
        if (changed) {
            GameState.saveSettings(true);
        }
    }

    private static void drawPlayerInfo(int spriteLayer, int spriteIdx, int y, String name) {
        int nc;
        // Game modes 4, 5 and 6, and screen 27, use elements 81 to 84. Every other case uses 103
        // to 106.
        if (GameState.gameMode == 4 || GameState.gameMode == 5
                || GameState.gameMode == 6 || GameState.screenId == 27) {
            nc = 1;
        } else {
            nc = 0;
        }
        int nameElement = nc != 0 ? 82 : 104;
        int levelElement = nc != 0 ? 83 : 105;
        int priceElement = nc != 0 ? 84 : 106;
        int ratingElement = nc != 0 ? 81 : 103;
        GuiLayerManager.drawElement(108, 80, 0, 0);
        byte[] data = getCellBytes(y, spriteIdx);
        GuiLayerManager.setText(name, spriteLayer, nameElement);
        // Byte 41 is read unsigned through & 255, so a stored -56 shows as 200. data must hold at
        // least 42 bytes.
        GuiLayerManager.setText("" + (data[41] & 255), spriteLayer, levelElement);
        GameData.drawLineupLabel(spriteLayer, priceElement, GameData.readPrice(data));
        drawIcon(GameData.readRating(data), spriteLayer, ratingElement, 50);
    }

    // Follows a drag on the counter track, snaps to a whole step on release and clamps to 0..max.
    static int computeCounter(int layer, int element, int trackElement, int min, int max, int value, boolean wrap) {
        int fallback = 0;
        int visibleItems = GuiLayerManager.getItemSize(layer, element);
        // maxScroll is the left edge of the counter: the track element's x minus max steps of
        // visibleItems pixels. With track x 300, max 10 and a 20 px step, it is 100.
        int maxScroll = GuiLayerManager.getParam(layer, trackElement, 2) - (max * visibleItems);
        if (rectsOverlap(layer, element)) {
            // While touched, the value is the whole number of steps under the pointer, and the
            // remainder goes to param 8 as the partial offset. Pointer x 165 on the track above
            // gives value 3 and offset 5. Param 14 is set to 1 here and back to 0 on release.
            int temp = GameState.pointerX - maxScroll;
            value = temp / visibleItems;
            GuiLayerManager.setParam(layer, element, 8, temp % visibleItems);
            GuiLayerManager.setParam(layer, element, 14, 1);
        } else {
            int offset = GuiLayerManager.getScrollOffset(layer, element);
            if (GuiLayerManager.isScrollReleased(layer, element)) {
                // On release the value rounds up when the scroll offset reached half a step, for
                // example 10 or more of a 20 px step. Params 8 and 14 are reset whether or not it
                // rounds.
                if (offset >= (visibleItems >> 1)) {
                    value++;
                }
                GuiLayerManager.setParam(layer, element, 8, 0);
                GuiLayerManager.setParam(layer, element, 14, 0);
            }
        }
        // Any negative result from clamp is replaced by fallback, so the caller never gets a value
        // below 0.
        int clamped = GameState.clamp(value, 0, max);
        return clamped >= 0 ? clamped : fallback;
    }

    public static String ellipsizeText(String s, int p2, int maxWidth) {
        // Characters are dropped from the end until the rest is strictly narrower than maxWidth in
        // font 3. The rest is then trimmed and one "." appended, so "New York" cut to "New " shows
        // as "New.".
        if (measureText(s, 3) > maxWidth) {
            int i = s.length() - 1;
            String t = s;
            while (true) {
                // If even the empty prefix does not fit, the loop runs out and the empty string is
                // returned.
                if (i < 0) {
                    s = t;
                    break;
                }
                t = s.substring(0, i);
                if (measureText(t, 3) < maxWidth) {
                    s = new StringBuilder(String.valueOf(t.trim())).append(".").toString();
                    break;
                }
                i--;
            }
        }
        // For language 17 the result is wrapped in U+202A and U+202C, the Unicode left-to-right
        // embedding and pop marks, so it keeps left-to-right order inside right-to-left text. The
        // wrap is added whether or not the text was cut.
        return GameState.language == 17 ? new StringBuffer("\u202a").append(s).append("\u202c").toString() : s;
    }

    private static void drawStatusIcon(int iconIndex, int x, int y, int size, boolean p5) {
        boolean playMode = GameState.gameMode == 4 || GameState.gameMode == 5
                || GameState.gameMode == 6 || GameState.gameMode == 7;
        // Negative icon indices are drawn as placeholders only in modes 4 to 7: -2 draws variant 1
        // and any other negative index variant 0. Mode 4 is checked after this, so it reaches the
        // portrait only for indices 0 and up.
        if (playMode && iconIndex < 0) {
            GameData.drawPlaceholder(x, y, iconIndex == -2 ? 1 : 0, size);
        } else if (GameState.gameMode == 4) {
            GameData.drawPortrait(x, y, GameData.getPortrait(iconIndex), size);
        } else {
            // In all other cases frame iconIndex + 1 of sprite 10 is drawn with frame 339 on top.
            // A negative index here draws nothing.
            Sprite sprite = GuiLayerManager.sprites[10];
            int frame = iconIndex + 1;
            if (iconIndex >= 0) {
                sprite.paintFrame(frame, x, y, size, size, 0.0f);
                sprite.paintFrame(339, x, y, size, size, 0.0f);
            }
        }
    }
}

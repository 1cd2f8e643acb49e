package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import org.json.JSONObject;
import com.solsatra.android2d.app.GameActivityBase;
import com.solsatra.android2d.bridge.NativeBridge;
import com.solsatra.android2d.popup.PopupManager;
import com.solsatra.android.wrapper.DeviceInfo;
import org.json.JSONException;
import com.solsatra.android2d.push.PushNotificationHandler;

// The shared state and the helpers that lay out and draw the grid, list entries, counters,
// toggles and labels.
public final class GridScreen implements CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable, Refreshable, Resettable, Updatable, Inputable, Pausable, Tables, Drawable, LevelTable, ScreenTables, Renderable, GameConstants, MenuConstants, UiConstants {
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
    /** Set (1) when a sub screen is opened with an entry already chosen for it. */
    public static int hasPresetSelection;
    /** True when the current event is open to the player; its mails then offer their jump. */
    public static boolean eventUnlocked;
    private static int[] levelMin;
    private static int[] levelMax;
    public static boolean levelsLoaded;
    public static boolean promptAccepted;
    public static int[][] gridTable;
    public static int lastSelectedIndex = -1;
    public static int focusedSlot = -1;
    private static int pageOffset = 0;
    public static int scrollOffset = 0;
    private static int currentPage = 0;
    private static int selectedRow = 0;
    private static int cursorCell = 0;
    private static int savedSlotA = -1;
    private static int savedSlotB = -1;
    private static int savedMode = -1;
    static int[] activeFlags = {0, 0};
    private static int[] slotIds = {72, 74, 78, 73, 75, 79};
    private static int animState = 0;
    static int originY = -400;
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
    /** exitRequested, under the names other files read it by; set with it. */
    public static boolean exitPending, backBlocked, isExiting, popupVisible, returnPending, overlayActive;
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
    private static int scrollMaxOffset = (GameState.getDisplayWidth() - ScreenConfig.screenWidth) >> 1;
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
    public static boolean busy = false;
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
        TournamentData.utcCalendar.setTime(new Date(TournamentData.startTime2 * 1000L + TimeZone.getDefault().getRawOffset()));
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
            GameState.localize(GameState.formatDate(TournamentData.utcCalendar, GameState.language)),
            GameState.getString(dayNames[day - 1]),
            GameState.getString(dayNames[cycleIndex(day, 4) - 1])
        };
    }

    private static void drawCounterRows(int p1, int p2, int p3) {
        for (int row = 0; row < 11; row++) {
            // Each of elements 43 to 53 takes originX and originY as they stand after
            // computeOrigin for its row, so the call must come first. The y value is shifted up by
            // ScreenConfig.offsetX.
            computeOrigin((GameState.largeScreen ? Board.largeLayout : Board.smallLayout).id,
                row, GuiLayerManager.getParam(108, 54, 2), GuiLayerManager.getParam(108, 54, 3),
                GuiLayerManager.getParam(108, 54, 5), GuiLayerManager.getParam(108, 54, 6));
            GuiLayerManager.setParam(108, 43 + row, 2, originX);
            GuiLayerManager.setParam(108, 43 + row, 3, originY - ScreenConfig.offsetX);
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
            GuiLayerManager.drawText(Engine.formatNumber(Engine.lotteryPlayers[playerIndex].getValue()), 3, 153, itemIndex + itemSpacing * rowIndex, 0);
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
            GuiLayerManager.drawText(Engine.formatNumber(Engine.lotteryPlayers[playerIndex].getValue()), 3, 153, itemIndex + itemSpacing * rowIndex, 0);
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
            if (Engine.playerSlots[resourceIdx][minLevel] != 0) { break; }
            minLevel++;
        }
        while (true) {
            if (maxLevel < 0) { maxLevel = 0; break; }
            if (Engine.playerSlots[resourceIdx][maxLevel] != 0) { break; }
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
            GameState.stop(false);
            GameState.pendingState = 3;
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
        Engine.drawLineupLabel(spriteLayer, priceElement, Engine.readPrice(data));
        drawIcon(Engine.readRating(data), spriteLayer, ratingElement, 50);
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
            Engine.drawPlaceholder(x, y, iconIndex == -2 ? 1 : 0, size);
        } else if (GameState.gameMode == 4) {
            Engine.drawPortrait(x, y, Engine.getPortrait(iconIndex), size);
        } else {
            // In all other cases frame iconIndex + 1 of sprite 10 is drawn with frame 339 on top.
            // A negative index here draws nothing.
            Sprite sprite = GuiLayerManager.sprites[10];
            int frame = iconIndex + 1;
            if (iconIndex >= 0) {
                sprite.paintFrameScaled(frame, x, y, size, size, 0.0f);
                sprite.paintFrameScaled(339, x, y, size, size, 0.0f);
            }
        }
    }

	/*
	 * Team selection and squad grid screen. All state is static, so one instance of the screen's data
	 * exists at a time. Two slots are drawn per row, and lists scroll by whole rows plus a pixel
	 * offset.
	 */
	private static int[][] cellIds;
	public static int[] columnWidths;
	public static int[] altSlotIds;
	private static int focusIndex2;
	private static int listStartIndex;
	private static int listEndIndex;
	private static int listCount;
	private static int listCapacity;
	static int[] cachedCoords;

	private static void drawRowPair(int layoutId, int row, boolean scrolling,
			boolean alternate) {
		int rowHeight = GuiLayerManager.getItemHeight(layoutId, 37);

		// scroll position compared against the focused slot
		int factor;
		int cellWidth;
		if (scrolling) {
			int curX = GuiLayerManager.getScrollOffset(layoutId, 37) % rowHeight;
			// The scroll index counts rows and slots come two per row, so the index is doubled
			// before scrollOffset is added.
			int scrollPos = (GuiLayerManager.getScrollIndex(layoutId, 37) << 1) + scrollOffset;
			// Drops the sub-row pixel offset at either end so the list cannot be dragged past its
			// first or last row.
			if ((scrollPos <= 0 && curX > 0) || (scrollPos >= ((pageCount << 1) - 14) && curX < 0)) {
				curX = 0;
			}
			// At most pageCount*2-14 slots can be skipped, which leaves 14 slots (7 rows) on
			// screen. With pageCount 10 the limit is 6.
			factor = GameState.clamp(scrollPos, 0, ((pageCount << 1) - 14));

			// factor>>1 turns the first visible slot back into a row. The row's y position is
			// measured from that row and then shifted by the pixel offset.
			cellWidth = curX + rowHeight * (row - (factor >> 1));
		} else {
			factor = scrollOffset;
			cellWidth = rowHeight * row;
		}
		int scrollImageId = 17;
		int clipImageId = 20;
		if (alternate) {
			scrollImageId = 18;
			clipImageId = 21;
		}
		GuiLayerManager.drawElementBackground(layoutId, scrollImageId, 0, originY + cellWidth);
		GuiLayerManager.drawElementBackground(layoutId, clipImageId, 0, originY + cellWidth);

		int scrollCoord = row << 1;

		short xRel = GuiLayerManager.getElementParam(layoutId, scrollImageId, 2);
		short yRel = GuiLayerManager.getElementParam(layoutId, scrollImageId, 3);
		int y = originY + cellWidth + yRel;

		// Slots past pageOffset2, the last page, stay empty, so a row can show only its left half.
		if (scrollCoord <= pageOffset2) {
			if (focusedSlot != -1) {
				// The highlight goes on the slot whose absolute index equals focusedSlot plus the
				// scroll factor.
				if ((focusedSlot + factor) == scrollCoord) {
					GuiLayerManager.sprites[2].paintFrame(13, xRel, y);
				}
			}
			String s = getLabel(scrollCoord);
			GuiLayerManager.drawElementText(s, layoutId, 19, 0, originY + cellWidth);
		}

		scrollCoord = scrollCoord + 1;

		xRel = GuiLayerManager.getElementParam(layoutId, clipImageId, 2);
		yRel = GuiLayerManager.getElementParam(layoutId, clipImageId, 3);
		y = originY + cellWidth + yRel;

		if (scrollCoord <= pageOffset2) {
			if (focusedSlot != -1) {
				if ((factor + focusedSlot) == scrollCoord) {
					GuiLayerManager.sprites[2].paintFrame(13, xRel, y);
				}
			}
			String s = getLabel(scrollCoord);
			GuiLayerManager.drawElementText(s, layoutId, 22, 0, originY + cellWidth);
		}
	}

	/**
	 * Averages skill per line over the first eleven. Result order is offence, midfield, defence.
	 * Position types 0 and 1 both count as defence. Each group needs at least one of the eleven,
	 * or its division throws ArithmeticException. Integer division truncates, so 250/3 gives 83.
	 */
	public static void computeAverages(int teamIndex, int avgs[]) {
		int offIdx = 0, midIdx = 0, defIdx = 0;
		int offAcc = 0, midAcc = 0, defAcc = 0;
		for (int i = 0; i < 11; i++) {
			byte cellSlot = GameState.lineup[teamIndex][i];
			int posType = Board.teams[teamIndex].lineup[i].stance;
			int skillField = -1;
			if (i < 11) {
				// Team 1 takes its skill columns from altSlotIds and other teams from
				// columnWidths.
				if (teamIndex == 1) {
					skillField = altSlotIds[i];
				} else {
					skillField = columnWidths[i];
				}
			}
			switch (posType) {
			case 0:
			case 1:
				defIdx += 1;
				defAcc += Engine
						.readPlayerField(teamIndex, cellSlot, skillField);
				break;

			case 2:
				midIdx += 1;
				midAcc += Engine
						.readPlayerField(teamIndex, cellSlot, skillField);
				break;

			case 3:
				offIdx += 1;
				offAcc += Engine
						.readPlayerField(teamIndex, cellSlot, skillField);
				break;
			}
		}
		avgs[0] = offAcc / offIdx;
		avgs[1] = midAcc / midIdx;
		avgs[2] = defAcc / defIdx;
	}

	/**
	 * Wraps a 1-based value within 1..7, so value 7 with shift 1 gives 1, and value 1 with shift
	 * -1 gives 7.
	 */
	private static int cycleIndex(int value, int shift) {
		return (value - 1 + shift + 7) % 7 + 1;
	}

	/**
	 * -1 for a group picks a random team from grid rows 0..4. Only team 0 moves the grid cursor to
	 * its team.
	 */
	private static void initSelection(int cellGroupA, int cellGroupB) {
		if (cellGroupA != -1) {
			GameState.selectedTeams[0] = cellGroupA;
		} else {
			GameState.selectedTeams[0] = pickRandomSlot(0, 4);
		}
		GameState.loadTeam(0, GameState.selectedTeams[0], 0);
		locateCell(GameState.selectedTeams[0]);

		if (cellGroupB != -1) {
			GameState.selectedTeams[1] = cellGroupB;
		} else {
			GameState.selectedTeams[1] = pickRandomSlot(0, 4);
		}
		GameState.loadTeam(1, GameState.selectedTeams[1], 1);
	}

	/**
	 * Draws again until an entry other than -1 comes up, so some row in min..max must hold a real
	 * entry or this never returns.
	 */
	private static int pickRandomSlot(int min, int max) {
		int value;
		do {
			int gfxSlot = GameState.randomRange(min, max);
			int col = GameState.randomRange(0, cellIds[gfxSlot].length - 1);
			value = cellIds[gfxSlot][col];
		} while (value == -1);
		return value;
	}

	static boolean isBitSet(int mask, int bit) {
		return ((1 << bit) & mask) != 0;
	}

	/**
	 * Sound 12 plays when the cursor moves, and -2 when the same cell is chosen again.
	 */
	private static void setSelectedColumn(int slotIdx, int cellIdx) {
		if (cursorCell != cellIdx) {
			GuiLayerManager.pendingAction = 12;
		} else {
			GuiLayerManager.pendingAction = -2;
		}
		cursorCell = cellIdx;
		GameState.selectedTeams[slotIdx] = cellIds[currentPage][cursorCell];
		GameState.loadTeam(slotIdx, GameState.selectedTeams[slotIdx], 0);
		// The first set is tried first and replaced by the second only on a clash.
		activeFlags[slotIdx] = 0;
		int flagVal = activeFlags[slotIdx] * 3;
		// kitColors holds 6 entries per side and 3 per set. Side 0 with set 0 reads index 0, and
		// side 1 with set 0 reads index 6. Values are 1-based.
		int timeA = GameState.kitColors[slotIdx * 6 + flagVal] - 1;
		int timeB = GameState.kitColors[(1 - slotIdx) * 6 + activeFlags[1 - slotIdx]
				* 3] - 1;
		// use the second set when both sides map to the same entry
		if (GameTables.pathSteps[timeA] == GameTables.pathSteps[timeB]) {
			activeFlags[slotIdx] = 1;
		}
	}

	/**
	 * A negative slot yields null. Otherwise the slot is mapped through squadOrder before reading.
	 */
	public static byte[] getCellBytes(int teamIdx, int cellSlot) {
		return cellSlot < 0 ? null : readCellBytes(teamIdx,
				GameState.lineup[teamIdx][cellSlot]);
	}

	/**
	 * Returns a fresh copy of one 105-byte player record. Team blocks are 3150 bytes apart (30
	 * records), so team 1 offset 2 starts at 3360. A negative offset gives null.
	 */
	public static byte[] readCellBytes(int teamIdx, int offset) {
		byte[] b;
		if (offset < 0) {
			b = null;
		} else {
			b = new byte[105];
			System.arraycopy(GameState.playerData, teamIdx * 3150 + offset * 105,
					b, 0, 105);
		}
		return b;
	}

	/**
	 * The user's team and the other team each keep their own start index and row count.
	 */
	private static void drawItemList(int teamIdx, int gfxSlot) {
		int startIndex = Board.userTeam == teamIdx ? listStartIndex : listEndIndex;
		int count = Board.userTeam == teamIdx ? listCount : listCapacity;
		// Rows of the list element that fit on screen, which the scroll bounds below use.
		ScreenConfig.visibleRows = GuiLayerManager.getVisibleRowCount(16, gfxSlot);

		int x = GuiLayerManager.getScrollOffset(16, gfxSlot);

		int y = GuiLayerManager.getItemHeight(16, gfxSlot);

		int pixelOffset = x % y;

		int firstRow = startIndex + GuiLayerManager.getScrollIndex(16, gfxSlot);
		// When the list is shorter than the screen, the first row stays at 0.
		int maxFirstRow = (count - ScreenConfig.visibleRows);
		if (maxFirstRow < 0) {
			maxFirstRow = 0;
		}
		if ((firstRow <= 0 && pixelOffset > 0) || (firstRow >= maxFirstRow && pixelOffset < 0)) {
			pixelOffset = 0;
		}

		firstRow = GameState.clamp(firstRow, 0, maxFirstRow);

		int skills[];
		if (!GameState.sidesSwapped) {
			skills = Board.userTeam == teamIdx ? altSlotIds
					: columnWidths;
		} else {
			skills = Board.userTeam == teamIdx ? columnWidths
					: altSlotIds;
		}

		GuiLayerManager.updateScroll(16, gfxSlot);

		int rowY = 0;

		for (int row = 0; row < count; row++) {
			rowY = (row - firstRow) * y + pixelOffset;
			// Skips rows more than one row outside the visible band. The rows are still counted so
			// positions stay right.
			if (rowY < -y || rowY > (ScreenConfig.visibleRows + 1) * y) {
				continue;
			}

			int slot = resolveSlot(teamIdx, row);
			byte data[] = readCellBytes(teamIdx, slot);
			GuiLayerManager.drawElementText(GameState.playerNames[teamIdx][slot], 16,
					Board.userTeam == teamIdx ? 29 : 46, 0,
					rowY);

			// Starters use the screen's skill column for their row, while bench rows use byte 34
			// of the player record.
			int skillA = row < 11 ? skills[row]
					: (int) data[34];
			Engine.drawPositionLabel(skillA, 16,
					Board.userTeam == teamIdx ? 24 : 41, 0,
					rowY);

			int calc = Engine.calcPayout(
					data, skillA);
			GuiLayerManager.drawElementText(new StringBuffer().append(
					calc).toString(), 16,
					Board.userTeam == teamIdx ? 27 : 44, 0,
					rowY);

			drawItemRow(16, teamIdx, slot,
					Board.userTeam == teamIdx ? 25
							: 42,
					Board.userTeam == teamIdx ? 26
							: 43,
					0, rowY);

			int v = 0;
			if (GameState.gameMode != 1
					&& MatchTypeScreen.lastMode != 1) {
				// Morale is capped at 100. Modes that equal 1 show the lineup rating instead.
				v = Board.teams[teamIdx].moraleValues[slot] > 100 ? 100
						: Board.teams[teamIdx].moraleValues[slot];
			} else {
				v = lookupCellValue(teamIdx, row);
			}

			// Shows one decimal: 87 prints as 8, the language's separator, then 7.
			GuiLayerManager.drawElementText(new StringBuffer()
					.append(v / 10)
					.append(GameState.getSeparator(GameState.language))
					.append(v % 10).toString(), 16,
					Board.userTeam == teamIdx ? 30 : 47, 0,
					rowY);
			Engine.drawText(16,
					Board.userTeam == teamIdx ? 23 : 40,
					Engine.readPrice(data), 0,
					rowY);
		}

		Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
		int checkImg = Board.userTeam == teamIdx ? 36 : 54;
		int scrollbarImg = Board.userTeam == teamIdx ? 37 : 53;

		// At the top only one arrow image is drawn, at the bottom only the other, and in between
		// both.
		if (firstRow <= 0) {
			GuiLayerManager.drawElement(16, scrollbarImg, 0, 0);
		} else if (firstRow >= count - ScreenConfig.visibleRows) {
			GuiLayerManager.drawElement(16, checkImg, 0, 0);
		} else {
			GuiLayerManager.drawElement(16, checkImg, 0, 0);
			GuiLayerManager.drawElement(16, scrollbarImg, 0, 0);
		}
	}

	/**
	 * The first 144 bytes of formationData are the name entries. Each name is joined with dashes,
	 * so characters 4,4,2 give "4-4-2". The value block follows at 144 + index*10, ten bytes per
	 * entry. result[0] is always 0. s should name an entry in the table.
	 */
	public static int[] findStatsByName(String s) {
		int[] result = new int[11];
		result[0] = 0;
		byte b = -1;
		int i = 0;
		// entries: length, characters, index into the value table
		while (i < 144) {
			String s2 = "";
			int k = GameState.formationTable[i];
			int start = i + 1;
			for (int n = 0; n < k; n++) {
				s2 = new StringBuffer()
						.append(s2)
						.append(
								(char) GameState.formationTable[start
										+ n])
						.toString();
				if (n != k - 1)
					s2 = new StringBuffer()
							.append(s2)
							.append(
									"-")
							.toString();
			}

			i = start + k;
			if (s2.equals(s)) {
				b = GameState.formationTable[i];
				break;
			}
			i++;
		}

		int i2 = (b * 10) + 144;
		for (int n = 0; n < 10; n++)
			result[n + 1] = GameState.formationTable[i2 + n];

		return result;
	}

	public static void reportResult(String value) {
		String stats[];
		if (Engine.ensureMyTeamSaved()) {
			stats = new String[] {
					(new StringBuffer()).append(
							CurrencyManager.getSecondaryValue()).toString(), value,
					(new StringBuffer()).append(CurrencyManager.getFourthValue())
							.toString(),
					(new StringBuffer()).append(Engine.getTeamDateOffset())
							.toString(),
					(new StringBuffer()).append(
							GameState.getProgressValue()).toString(),
					(new StringBuffer()).append(CurrencyManager.getPrimaryValue())
							.toString(),
					(new StringBuffer()).append(CurrencyManager.getFifthValue())
							.toString(),
					(new StringBuffer()).append(Engine.getTeamDate())
							.toString() };
		} else {
			stats = new String[] {
					(new StringBuffer()).append(
							CurrencyManager.getSecondaryValue()).toString(), value,
					(new StringBuffer()).append(CurrencyManager.getFourthValue())
							.toString(),
					"0",
					(new StringBuffer()).append(
							GameState.getProgressValue()).toString(),
					(new StringBuffer()).append(CurrencyManager.getPrimaryValue())
							.toString(),
					(new StringBuffer()).append(CurrencyManager.getFifthValue())
							.toString(), "0" };
		}
		NativeBridge bridge = GameState.bridge;
		NativeBridge.onPause();
		bridge = GameState.bridge;
		NativeBridge.sendStringEvent(51904, stats);
	}

	/**
	 * Words found in allowedWords skip the check. Otherwise every substring, from single
	 * characters to the whole word, is looked up in bannedFragments.
	 */
	private static boolean containsBannedWord(String s) {
		boolean found = false;
		if (!allowedWords.contains(
				s)) {
			for (int i = 0; i < s.length(); i++) {
				for (int j = i + 1; j <= s.length(); j++) {
					if (bannedFragments.contains(s
							.substring(i, j)
							))
						return true;
				}

			}
		}
		return found;
	}

	/**
	 * Reveals the clip element by widening its clip as the list scrolls. The width is kept within
	 * [0, (maxRows+1)*rowHeight], with a floor of one row for the last item. The last item also
	 * draws one more repeated row.
	 */
	private static int scrollToPosition(int layoutId, int listElement, int rowElement,
			int clipElement, int maxRows, int rowIndex, boolean isLastItem) {
		int rowHeight = GuiLayerManager.getItemHeight(layoutId, listElement);
		int curY = GuiLayerManager.getScrollOffset(layoutId, listElement);
		int xRel = GuiLayerManager.getElementParam(layoutId, clipElement, 2);
		int yRel = GuiLayerManager.getElementParam(layoutId, clipElement, 3);

		if (isLastItem) {
			curY += (rowIndex * rowHeight) + rowHeight;
			if (curY < rowHeight) {
				curY = rowHeight;
			}
		} else {
			curY += rowIndex * rowHeight;
			if (curY < 0) {
				curY = 0;
			}
		}

		if (curY > (maxRows + 1) * rowHeight) {
			curY = (maxRows + 1) * rowHeight;
		}

		Painter.setClip(xRel, yRel, curY,
				LayoutMetrics.rowHeight);
		GuiLayerManager.drawElement(layoutId, clipElement, 0, 0);
		Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

		if (isLastItem) {
			for (int row = 1; row <= maxRows; row++) {
				GuiLayerManager.drawElement(layoutId, rowElement, -(row * rowHeight), 0);
			}
		} else {
			for (int row = 1; row < maxRows; row++) {
				GuiLayerManager.drawElement(layoutId, rowElement, -(row * rowHeight), 0);
			}
		}

		return curY;
	}

	public static String joinLocalized(String first, String second,
			String separator) {
		// Language 17 puts the second part first.
		return GameState.language == 17 ? new StringBuffer()
				.append(second).append(separator).append(first)
				.toString() : new StringBuffer()
				.append(first).append(separator).append(second)
				.toString();
	}

	private static void drawItemRow(int layoutId, int team, int player, int frameElement,
			int barElement, int offsetX, int offsetY) {
		short xRel = GuiLayerManager.getElementParam(layoutId, barElement, 2);
		short yRel = GuiLayerManager.getElementParam(layoutId, barElement, 3);
		int x = offsetX + xRel;
		int y = offsetY + yRel;

		// Team 0 and negative indices read defaultTeam.
		Board engineBoardData = team > 0 ? Board.teams[team] : Board.defaultTeam;
		// Stamina is 99 minus fatigue, capped at 99, and the bar scales with it. With stamina 66
		// and a 99-pixel frame, the bar is 66 pixels wide.
		int stamina = 99 - engineBoardData.fatigue[player];
		if (stamina > 99) {
			stamina = 99;
		}
		short barImgId = GuiLayerManager.getElementParam(layoutId, barElement, 5);
		short barImgSubId = GuiLayerManager.getElementParam(layoutId, barElement, 6);
		int frameW = GuiLayerManager.sprites[barImgId]
				.getFrameWidth(barImgSubId);
		int frameH = GuiLayerManager.sprites[barImgId]
				.getFrameHeight(barImgSubId);
		int barWidth = (stamina * frameW) / 99;

		GuiLayerManager.drawElement(layoutId, frameElement, offsetX, offsetY);

		int barColor;
		// Colour bands: above 80, above 60, above 45, else the lowest palette entry.
		if (stamina > 80) {
			barColor = GameTables.colorPalette[3];
		} else if (stamina > 60) {
			barColor = GameTables.colorPalette[2];
		} else if (stamina > 45) {
			barColor = GameTables.colorPalette[1];
		} else {
			barColor = GameTables.colorPalette[0];
		}
		Painter.setColor(barColor);
		Painter.fillRect(x, y, barWidth, frameH);

		if (GameState.showDebugInfo) {
			GuiLayerManager
					.drawText(new StringBuffer().append(
							stamina + 1).toString(),
							x, y, 0, 4, 20,
							100, true, -1);
		}
	}

	public static void drawStatColumns(int team, int mode, int background, int line,
			boolean reverse) {
		try {
			int count = GameState.getRosterCount(team);

			int nameElement = 0;
			int roleElement = 0;
			int valueElement = 0;
			int step = 0;
			if (reverse) {
				short img = GuiLayerManager.getElementParam(
						41, 52, 5);
				short row = GuiLayerManager.getElementParam(
						41, 52, 6);
				step = GuiLayerManager.sprites[img]
						.getFrameWidth(row);
				if (line == 3) {
					nameElement = 59;
					roleElement = 56;
					valueElement = 65;
				} else if (line == 0) {
					nameElement = 70;
					roleElement = 69;
					valueElement = 78;
				}
			} else {
				short img = GuiLayerManager.getElementParam(
						41, 81, 5);
				short row = GuiLayerManager.getElementParam(
						41, 81, 6);
				step = -GuiLayerManager.sprites[img]
						.getFrameWidth(row);

				if (line == 0) {
					nameElement = 86;
					roleElement = 83;
					valueElement = 90;
				} else if (line == 3) {
					nameElement = 99;
					roleElement = 96;
					valueElement = 103;
				}
			}

			GuiLayerManager.drawElement(41, background, 0, 0);
			for (int row = 0; row < count; row++) {
				int player = 0;
				if (line == 3) {
					player = GameState.getForwardAt(team, row);
				} else {
					player = GameState.getDefenderAt(team, row);
				}
				GuiLayerManager.drawElementText(GameState.playerNames[team][player], 41, nameElement,
						row * step, 0);
				GuiLayerManager
						.drawElement(41, reverse ? 52 : 81,
								row * step, 0);

				int stat;
				// Starters use the chosen skill column once a home team is selected. Others use
				// their own role.
				if (player < 11 && GameState.selectedTeams[0] != -1) {
					stat = team == 0 ? columnWidths[player]
							: altSlotIds[player];
				} else {
					getCellBytes(team, player);
					stat = GameState.getPlayerRole(team, player);
				}

				Engine.drawPositionLabel(stat, 41, roleElement, row
						* step, 0);
				int calc = Engine.readPlayerField(
						team, player, stat);
				GuiLayerManager.drawElementTextAligned(new StringBuffer().append(
						calc).toString(), 41,
						valueElement, row * step, 0, 0);
			}

		} catch (Exception exception) {
		}
	}

	/**
	 * Rows past the eleven and the bench return -1. A bench player who came on returns the rating
	 * stored for that substitution, and an unused one returns 0.
	 */
	private static int lookupCellValue(int team, int row) {
		if (row >= (11 + (GameState.getBenchSize(team)))) {
			return -1;
		}
		row = resolveSlot(team, row);
		int lineupIndex = GameState.getLineupIndex(team, row);

		if (lineupIndex >= 11) {
			for (int i = 0; i < 3; i++) {
				// Substitutions store pairs with the player out at the even index and the player
				// in at the odd index.
				if (GameState.substitutions[team][(i << 1) + 1] == row) {
					return GameState.substituteRatings[team][i];
				}
			}
			return 0;
		} else {
			return Board.teams[team].lineup[lineupIndex].rating;
		}
	}

	/**
	 * Reorders team 0's bench. Players in the same position group as skill come first, sorted by
	 * that skill from high to low. The rest follow group by group in their bench order. Each
	 * slotData row holds up to 19 bench places.
	 */
	private static void sortCellsByCost(int skill, int unused) {
		int group = Engine.getPositionGroup(skill);
		int count = 0;
		int benchCount = GameState.squadSizes[0] - 11;

		for (int g = 0; g < 4; g++) {
			for (int n = 0; n < 19; n++) {
				slotData[g][n] = -1;
			}

		}

		for (int n = 0; n < benchCount; n++) {
			byte player = GameState.lineup[0][n + 11];
			int playerGroup = Engine.getPositionGroup(
					GameState.getPlayerRole(0, player));
			slotData[playerGroup][n] = player;
		}

		for (int n = 0; n < benchCount; n++) {
			if (slotData[group][n] != -1) {
				GameState.lineup[0][count + 11] = slotData[group][n];
				count++;
			}
		}

		byte sorted[] = GameState.prepareBuffer(slotBytes);
		System.arraycopy(GameState.lineup[0], 11, sorted, 0,
				count);
		int values[] = new int[count];
		for (int n = 0; n < count; n++) {
			values[n] = Engine.readPlayerField(0, sorted[n],
					skill);
		}

		// bubble sort, highest value first
		for (int pass = 0; pass < count - 1; pass++) {
			for (int n = 0; n < count - 1 - pass; n++) {
				if (values[n] < values[n + 1]) {
					int tmp = values[n];
					values[n] = values[n + 1];
					values[n + 1] = tmp;
					byte swap = sorted[n];
					sorted[n] = sorted[n + 1];
					sorted[n + 1] = swap;
				}
			}

		}

		System.arraycopy(sorted, 0, GameState.lineup[0], 11,
				count);

		for (int g = 0; g < 4; g++) {
			if (g == group) {
				continue;
			}
			for (int n = 0; n < benchCount; n++) {
				if (slotData[g][n] != -1) {
					GameState.lineup[0][count + 11] = slotData[g][n];
					count++;
				}
			}

		}

	}

	/**
	 * Treats the pointer as a 1x1 box and the edge tests as inclusive, so touching an edge counts
	 * as a hit. For the zero-size element types, only the element's own point or the pixel just
	 * left of or above it matches.
	 */
	public static boolean rectsOverlap(int layoutId, int element) {
		boolean flag = false;
		int rect1[] = new int[4];
		int rect2[] = new int[4];
		short elemX = GuiLayerManager.getElementParam(layoutId, element, 2);
		short elemY = GuiLayerManager.getElementParam(layoutId, element, 3);
		short elemW = GuiLayerManager.getElementParam(layoutId, element, 5);
		short elemH = GuiLayerManager.getElementParam(layoutId, element, 6);

		short data[] = GuiLayerManager.layerTemplates[layoutId][element];
		if (data != null) {
			switch (data[0]) {
			case 202:
				elemW = GuiLayerManager.getElementParam(layoutId, element, 5);
				elemH = GuiLayerManager.getElementParam(layoutId, element, 6);
				break;
			case 216:
			case 205:
			case 213:
			case 212:
			case 210:
			case 211:
				elemH = elemW = 0;
				break;
			case 209:
				elemW = GuiLayerManager.getElementParam(layoutId, element, 5);
				elemH = GuiLayerManager.getElementParam(layoutId, element, 6);
				break;
			case 214:
				elemW = GuiLayerManager.getElementParam(layoutId, element, 5);
				elemH = GuiLayerManager.getElementParam(layoutId, element, 6);

				break;
			case 217:
				elemW = GuiLayerManager.getElementParam(layoutId, element, 5);
				elemH = GuiLayerManager.getElementParam(layoutId, element, 6);
				break;
			case 218:
				elemW = GuiLayerManager.getElementParam(layoutId, element, 5);
				elemH = GuiLayerManager.getElementParam(layoutId, element, 6);
				break;
			case 219:
				elemW = GuiLayerManager.getElementParam(layoutId, element, 5);
				elemH = GuiLayerManager.getElementParam(layoutId, element, 6);
				break;
			}
		}
		rect1[0] = GameState.pointerX;// topLeftX
		rect1[1] = GameState.pointerY;// topLeftY
		rect1[2] = 1;// width
		rect1[3] = 1;// height

		rect2[0] = elemX;// topLeftX
		rect2[1] = elemY;// topLeftY
		rect2[2] = elemW;// width
		rect2[3] = elemH;// height

		int baseX = rect1[0];
		int offsetX = rect2[0];
		int dimX = rect1[0] + rect1[2];
		int bbX = rect2[0] + rect2[2];

		int baseY = rect1[1];
		int offsetY = rect2[1];
		int dimY = rect1[1] + rect1[3];
		int bbY = rect2[1] + rect2[3];

		if (dimY < offsetY || baseY > bbY || dimX < offsetX || baseX > bbX) {
			flag = false;
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Stores x, y, width and height of each card's first animation frame at cardOrder[i]*4.
	 * cardOrder values must lie in 0..3 to fit the 16 slots.
	 */
	static void fillCoords(int layoutId, int baseElement) {
		if (cachedCoords == null) {
			cachedCoords = new int[16];
		}
		for (int i = 0; i < 4; i++) {
			int element = baseElement + cardOrder[i];
			short sprite = GuiLayerManager.getElementParam(layoutId,
					element, 5);
			short anim = GuiLayerManager.getElementParam(layoutId,
					element, 6);
			cachedCoords[cardOrder[i] << 2] = GuiLayerManager
					.getElementParam(layoutId, element, 2);
			cachedCoords[(cardOrder[i] << 2) + 1] = GuiLayerManager
					.getElementParam(layoutId, element, 3);

			cachedCoords[(cardOrder[i] << 2) + 2] = GuiLayerManager.sprites[sprite]
					.getFrameWidth(GuiLayerManager.sprites[sprite].getAnimFrame(
							anim, 0));
			cachedCoords[(cardOrder[i] << 2) + 3] = GuiLayerManager.sprites[sprite]
					.getFrameHeight(GuiLayerManager.sprites[sprite].getAnimFrame(
							anim, 0));
		}
	}

	public static String formatPair(int home, int away) {
		// With sides swapped the home score is printed first, otherwise the away score.
		int first = GameState.sidesSwapped ? home : away;
		int second = !GameState.sidesSwapped ? home : away;

		return new StringBuffer().append(first).append(" ").append(
				GameState.getString(224)).append(" ").append(
				second).toString();
	}

	/**
	 * Rows 11 and up read the bench by offset. A starter who was substituted is replaced by
	 * whoever finally took the place.
	 */
	public static int resolveSlot(int team, int row) {
		int player = GameState.lineup[team][row];
		if (row >= 11) {
			player = GameState.getBenchPlayer(team, row - 11);
		} else if (GameState.isSubstituted(team, player)) {
			player = followChain(team, player);
		}
		return player;
	}

	// follows substitution pairs until a player who is not substituted
	private static int followChain(int teamIdx, int cellIdx) {
		int cellId = cellIdx;
		do {
			int b = -1;
			for (int i = 0; i < 3; i++) {
				if (GameState.substitutions[teamIdx][i << 1] == cellId) {
					b = GameState.substitutions[teamIdx][(i << 1) + 1];
					break;
				}
			}

			cellId = b;
		} while (GameState.isSubstituted(teamIdx, cellId));
		return cellId;
	}

  /*
   * Screen 73 is driven in stages by runStage: 0 sets it up, 1 handles input each frame, 2 draws it,
   * and 3 stores the selection before leaving.
   */
  private static int pageOffset2;
  
  private static String getLabel(int idx) {
    // Labels are string idx + 203, for example idx 3 gives string 206, except that 14, 15 and 16
    // use their own strings.
    String s = GameState.getString(idx + 203);
    switch (idx) {
      case 14: 
        s = GameState.getString(287);
        break;
      case 15: 
        s = GameState.getString(352);
        break;
      case 16: 
        s = GameState.getString(353);
        break;
      default:
        break;
    }
    return s;
  }
  
  private static boolean getFlag(int idx) {
    // Any id not listed returns false.
    boolean flag = false;
    switch (idx) {
      case 82: 
        flag = GameState.firstOption;
        break;
      case 349: 
        flag = GameState.secondOption;
        break;
      case 2241: 
        flag = GameState.thirdOption;
        break;
      case 2274: 
        flag = GameState.sliderOption;
        break;
      default:
        break;
    }
    return flag;
  }
  
  private static void drawIndicators(int fid, int uid, boolean dirty) {
    // cardOrder needs at least 4 entries. Values 0 to 2 pick an image pair, and any other value
    // uses 2111 for both images.
    for (int i = 0; i < 4; i++)
    {
      int imgId;
      int imgIdx;
      if (cardOrder[i] == 0)
      {
        imgId = 2125;
        imgIdx = 2122;
      }
      else if (cardOrder[i] == 1)
      {
        imgId = 2124;
        imgIdx = 2126;
      }
      else if (cardOrder[i] == 2)
      {
        imgId = 2115;
        imgIdx = 2127;
      }
      else
      {
        imgIdx = 2111;
        imgId = 2111;
      }
      // Indicator elements start at id 18 on screen 9
      GuiLayerManager.setParam(9, i + 18, 6, dirty ? imgId : imgIdx);
    }
  }
  
  /**
   * Several values are chosen only by the exact param0 value (0 to 3), so any other value does
   * nothing.
   */
  public static void runStage(int param0) {
    if (param0 == 0)
    {
      GuiLayerManager.loadScreen(73);
      GuiLayerManager.setEnabled(73, 11, false);
      GuiLayerManager.setEnabled(73, 12, false);
      GuiLayerManager.initScreen(73);
      // Pages 0 to 16 are valid, so locateCell searches up to this value and the scroll list gets
      // pageOffset2 + 1 entries, which is 17.
      pageOffset2 = 16;
      focusIndex2 = 0;
      cursorCell = -1;
      int curState = GameState.lastState;
      // Only coming from game states 5 and 68 rebuilds the selection from requestId. Coming from
      // any other state restores the slots and mode that stage 3 stored.
      boolean isMulti = (curState == 5) || (curState == 68);

      if (isMulti) {
        initSelection(requestId, -1);

        GameState.loadTeams();
        updateTeamFlags();
      } else  {
        GameState.menuTab = savedMode;
        // Sub-state 6 belongs to the second side, so the cursor follows savedSlotB there and
        // savedSlotA otherwise.
        if (GameState.menuTab == 6) {
          locateCell(savedSlotB);
        } else {
          locateCell(savedSlotA);
        }
        GameState.selectedIds[0] = savedSlotA;GameState.selectedIds[1] = savedSlotB;
      }

      GameState.refreshTeams();
      GameState.setButtons(new int[] { 82, 83, 84, 85 });
      resetScroll(pageOffset2 + 1);
    }
    if (param0 == 1)
    {
      GuiLayerManager.beginUpdate(73, GameState.frameTime);
    
      int handler = GameState.getEventType();
      
      if (((handler == 18) || (handler == 5) || (handler == 11)) && (
        (GameState.selectedItem.id == 54) || (GameState.selectedItem.id == 58) || (GameState.selectedItem.id == 76) || (GameState.selectedItem.id == 80)))
      {
        GuiLayerManager.pendingAction = 12;
      }
      
      // List slots are elements 23 to 36, so focusedSlot runs from 0 to 13, or is -1 when no slot
      // is touched.
      if ((GameState.selectedItem != null) && (GameState.selectedItem.colorMode == 1) && (GameState.selectedItem.id >= 23) && (GameState.selectedItem.id <= 36)) {
        focusedSlot = GameState.selectedItem.id - 23;
      } else {
        focusedSlot = -1;
      }
      boolean needsDirty = false;
      // Events 18, 5 and 11 act on the touched element. Event 19 only leaves the screen.
      if ((handler != 18) && (handler != 5) && (handler != 11))
      {
        if (handler == 19)
        {
          // While an exit is pending, each frame returns here until the device reports ready.
          if (exitRequested) {
            if (GameState.isReady()) {
              GameState.finishStage();
            }
            return;
          }
          GameState.setState(5);
          GameState.pendingMenuTab = 0;
          GuiLayerManager.handleElement(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
        }
      }
      else
      {
        if (GameState.selectedItem.id == 7) {
          GameState.setState(67);
          GameState.pendingMenuTab = 8;
        }
        else if (GameState.selectedItem.id == 42) {
          GameState.menuTab = 5;
          locateCell(GameState.selectedIds[0]);
        }
        else if (GameState.selectedItem.id == 64) {
          GameState.menuTab = 6;
          locateCell(GameState.selectedIds[1]);
        }
        else if (GameState.selectedItem.id == 54) {
          activeFlags[0] = 0;
        }
        else if (GameState.selectedItem.id == 58) {
          activeFlags[0] = 1;
        }
        else if (GameState.selectedItem.id == 76) {
          activeFlags[1] = 0;
        }
        else if (GameState.selectedItem.id == 80) {
          activeFlags[1] = 1;
        }
        else if (GameState.selectedItem.id == 10)
        {
          int idx = currentPage;
          if (idx > pageOffset2) {
            // A page index past pageOffset2 wraps back to the start. With pageOffset2 = 16, page
            // 18 becomes 18 - 16 - 1 = 1.
            idx = 0 + (idx - pageOffset2 - 1);
          }
          int n = findCellIndex(GameState.pointerX, GameState.pointerY, 73, 10, 4, 5);
          // The tap counts only if it lands inside the grid and on a cell holding an id (>= 0).
          // Otherwise feedback -2 is raised.
          if ((n >= 0) && (n < cellIds[idx].length) && (cellIds[idx][n] >= 0)) {
            setSelectedColumn(GameState.menuTab == 6 ? 1 : 0, n);
          } else {
            GuiLayerManager.pendingAction = -2;
          }
        }
        else if (GameState.selectedItem.id == 15)
        {
          // Each press moves animState from 0 to 1 or from 2 to 3. Other states ignore it.
          if (animState == 0) {
            animState = 1;
          } else if (animState == 2) {
            animState = 3;
          }
        }
        else if ((GameState.selectedItem.id >= 23) && (GameState.selectedItem.id <= 36)) {
          int slot = GameState.selectedItem.id - 23;
          // A list slot maps to page scrollOffset + slot. Only pages up to pageOffset2 can be
          // picked.
          int idx = scrollOffset + slot;
          if (idx <= pageOffset2) {
            animState = 3;
            if (idx != currentPage) {
              pageOffset = slot;
              needsDirty = true;
              GameState.playFeedback(12);
            }
          } else {
            GuiLayerManager.pendingAction = -2;
          }
        }
        else if (GameState.selectedItem.id == 95) {
          GameState.setState(66);
          GameState.pendingMenuTab = 10;
        }
        else if (GameState.selectedItem.id == 92) {
          GameState.setState(63);
          GameState.pendingMenuTab = 7;
        }
        if (GameState.selectedItem != null) {
          GuiLayerManager.handleElement(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
        }
      }
      if (needsDirty)
      {
        int newPage = scrollOffset + pageOffset;
        currentPage = (newPage);
        int col = 0;
        if (GameState.menuTab == 6) {
          col = 1;
        }
        boolean selected = false;
        // After a page change the cursor jumps to the first filled cell. On an empty page it is
        // hidden with -1.
        for (int i = 0; i < cellIds[newPage].length; 
            i++) {
          if (cellIds[newPage][i] >= 0)
          {
            setSelectedColumn(col, i);
            selected = true;
            break;
          }
        }
        if (!selected) {
          cursorCell = -1;
        }
      }
      if (activeFlags[0] == 0) {
        setToggleSlots(73, 51, 52, 55, 56, 54, 58, 0, true);
      }
      else {
        setToggleSlots(73, 51, 52, 55, 56, 54, 58, 0, false);
      }
      if (activeFlags[1] == 0) {
        setToggleSlots(73, 73, 74, 77, 78, 76, 80, 1, true);
      }
      else {
        setToggleSlots(73, 73, 74, 77, 78, 76, 80, 1, false);
      }
      if (GameState.menuTab == 5)
      {
        GuiLayerManager.setParam(73, 38, 6, 17 == GameState.language ? 26 : 25);
        GuiLayerManager.setParam(73, 60, 6, 27);
        GuiLayerManager.setEnabled(73, 42, false);
        GuiLayerManager.setEnabled(73, 54, activeFlags[0] != 0);
        GuiLayerManager.setEnabled(73, 58, activeFlags[0] != 1);
        GuiLayerManager.setEnabled(73, 64, true);
        GuiLayerManager.setEnabled(73, 76, false);
        // From here needsDirty is reused as the enabled state of element 80. It stays off in
        // sub-state 5, and otherwise it is on only while activeFlags[1] is not 1.
        needsDirty = false;
      }
      else
      {
        GuiLayerManager.setParam(73, 38, 6, 27);
        GuiLayerManager.setParam(73, 60, 6, 17 == GameState.language ? 25 : 26);
        GuiLayerManager.setEnabled(73, 42, true);
        GuiLayerManager.setEnabled(73, 54, false);
        GuiLayerManager.setEnabled(73, 58, false);
        GuiLayerManager.setEnabled(73, 64, false);
        GuiLayerManager.setEnabled(73, 76, activeFlags[1] != 0);
        needsDirty = activeFlags[1] != 1;
      }
      GuiLayerManager.setEnabled(73, 80, needsDirty);
      
      GameState.updateLayout(73);
    
      updateList(73, 37, 23, 10, 10, 15);
      GuiLayerManager.endUpdate(73, GameState.frameTime);
    }
    if (param0 == 2)
    {
      GuiLayerManager.drawScreen(73);
      GuiLayerManager.setText(GameState.formatName(GameState.teamNames[0]), 73, 40);
      GuiLayerManager.setText(GameState.formatName(GameState.teamNames[1]), 73, 62);
      
      for (int side = 0; side < 2; side++)
      {
        int[] ret = new int[3];
        computeAverages(side, ret);
        for (int typeI = 0; typeI < 3; typeI++)
        {
          // Side 0 writes its three averages to elements 48 to 50, side 1 to elements 70 to 72.
          GuiLayerManager.setParam(73, (side == 0 ? 48 : 70) + typeI, 9, rankFor(ret[typeI]));
          GuiLayerManager.setText(new StringBuffer().append(ret[typeI]).toString(), 73, (side == 0 ? 48 : 70) + typeI);
        }
      }
      if (activeFlags[0] == 0) {
        GuiLayerManager.drawHighlight(73, 53, 0, 0);
      } else {
        GuiLayerManager.drawHighlight(73, 57, 0, 0);
      }
      if (activeFlags[1] == 0) {
        GuiLayerManager.drawHighlight(73, 75, 0, 0);
      } else {
        GuiLayerManager.drawHighlight(73, 79, 0, 0);
      }
      int index = currentPage;
      
      int[] bounds = computeBounds(73, 10, 4, 5);
      for (int row = 0; row < 4; row++) {
        for (int col = 0; col < 5; col++)
        {
          // The grid is 4 rows by 5 columns, so each page in cellIds needs at least 20 entries.
          // Cell (1, 2) is index 7.
          int item = cellIds[index][(row * 5 + col)];
          if (item != -1) {
            drawStatusIcon(item, bounds[0] + col * bounds[2], bounds[1] + row * bounds[3], 100, true);
          }
          if (GameState.selectedIds[0] == item)
          {
            if (ScreenConfig.screenWidth == 480) {
              // On 480-wide screens a different frame is drawn 3 px up and left. The second-side
              // marker sits 40 - 43 = -3 px across.
              GuiLayerManager.sprites[2].paintFrame(640, bounds[0] + col * bounds[2] - 3, bounds[1] + row * bounds[3] - 3);
            } else {
              GuiLayerManager.sprites[2].paintFrame(18, bounds[0] + col * bounds[2], bounds[1] + row * bounds[3]);
            }
          }
          if (GameState.selectedIds[1] == item)
          {
            if (ScreenConfig.screenWidth == 480) {
              GuiLayerManager.sprites[2].paintFrame(641, bounds[0] + col * bounds[2] + 40 - 43, bounds[1] + row * bounds[3] - 3);
            } else {
              if (ScreenConfig.screenWidth == 800) {
                GuiLayerManager.sprites[2].paintFrame(19, bounds[0] + col * bounds[2] + 40 - 17, bounds[1] + row * bounds[3]);
              } else {
                GuiLayerManager.sprites[2].paintFrame(19, bounds[0] + col * bounds[2] + 40, bounds[1] + row * bounds[3]); 
              }
            }
          }
        }
      }
      if (cursorCell >= 0)
      {
        if (ScreenConfig.screenWidth != 480) {
          // The cursor frame is skipped on 480-wide screens.
          GuiLayerManager.sprites[2].paintFrame(21, bounds[0] + cursorCell % 5 * bounds[2] - LayoutMetrics.iconGap, bounds[1] + cursorCell / 5 * bounds[3] - LayoutMetrics.iconGap);
        }
        
        if (GameState.menuTab != 6) {
          if (ScreenConfig.screenWidth == 480) {
            GuiLayerManager.sprites[2].paintFrame(640, bounds[0] + cursorCell % 5 * bounds[2] - 3, bounds[1] + cursorCell / 5 * bounds[3] - 3);
          } else {
            GuiLayerManager.sprites[2].paintFrame(18, bounds[0] + cursorCell % 5 * bounds[2], bounds[1] + cursorCell / 5 * bounds[3]);
          }
        } else if (ScreenConfig.screenWidth == 480) {
          GuiLayerManager.sprites[2].paintFrame(641, bounds[0] + cursorCell % 5 * bounds[2] + 40 - 43, bounds[1] + cursorCell / 5 * bounds[3] - 3);
        } else {
          if (ScreenConfig.screenWidth == 800) {
            GuiLayerManager.sprites[2].paintFrame(19, bounds[0] + cursorCell % 5 * bounds[2] + 40 - 17, bounds[1] + cursorCell / 5 * bounds[3]);
          } else {
            GuiLayerManager.sprites[2].paintFrame(19, bounds[0] + cursorCell % 5 * bounds[2] + 40, bounds[1] + cursorCell / 5 * bounds[3]);
          }
        }
      }
      int x0 = GuiLayerManager.getParam(73, 41, 2);
      int y0 = GuiLayerManager.getParam(73, 41, 3);
      drawStatusIcon(GameState.selectedIds[0], x0, y0, 100, true);
      int x1 = GuiLayerManager.getParam(73, 63, 2);
      int y1 = GuiLayerManager.getParam(73, 63, 3);
      drawStatusIcon(GameState.selectedIds[1], x1, y1, 100, true);
      
      GuiLayerManager.setText(GameState.teamLabels[0], 73, 39);
      GuiLayerManager.setText(GameState.teamLabels[1], 73, 61);
    
      GameState.drawOverlay(73, 9);
      
      drawScrollList(73);
    }
    if (param0 == 3)
    {
      // These saved values are what stage 0 restores when it is entered outside game states 5 and
      // 68.
      savedSlotA = GameState.selectedIds[0];
      savedSlotB = GameState.selectedIds[1];
      savedMode = GameState.menuTab;
      
      // Side 0 reads tacticTable[0] or [3] and side 1 reads [6] or [9], depending on the toggle.
      GameState.teamTactics[0] = GameState.tacticTable[activeFlags[0] * 3];
      GameState.teamTactics[1] = GameState.tacticTable[(activeFlags[1] * 3 + 6)];
      GameState.menuTab = GameState.pendingMenuTab;
    }
  }
  
  // Finds the page and cell holding the given id and moves the cursor there
  private static void locateCell(int ele)
  {
    // If the id is absent, cursorCell and currentPage keep their earlier values.
    boolean found = false;
    for (int page = 0; page <= pageOffset2; page++)
    {
      if (found) {
        break;
      }
      for (int i = 0; i < cellIds[page].length; i++) {
        if (ele == cellIds[page][i])
        {
          // Because row * 5 + col equals page, currentPage ends up as the page itself. For
          // example, page 7 gives row 1, col 2, and 7.
          int row = page / 5;
          int col = page % 5;
          cursorCell = i;
          currentPage = (row * 5 + col);
          found = true;
          break;
        }
      }
    }
  }

    // One part of the GridScreen class: the name-entry and item-grid screens.
    private static int selectedCol;
    private static String originalFirstText;
    private static String originalSecondText;
    // true after a space was refused at the start of a field
    private static boolean isLoaded;
    private static int presetItemId;
    static int pendingAction;
    public static int[][] itemGrid;
    private static int listScrollOffset = 0;
    private static int listState = 0;
    private static int[] labelIds;

    /**
     * Called once per event: 0 sets up the screen, 3 stores the screen to return to, 1 handles one
     * frame of input, and 2 draws. GameState.mode picks what is edited: 0 playerName2, 1
     * playerName, 2 codeSource, 3 the two names of slot currentSlot2, and 4 the pending tournament
     * name.
     */
    public static void handleNameEntry(int event) {
        if (event == 0) {
            uppercaseMode = true;
            isLoaded = false;
            GameState.activeField = 0;
            GridScreen.originalFirstText = "";
            GridScreen.originalSecondText = "";
            GameState.firstText = "";
            GameState.secondText = "";
            GameState.firstBuffer = new StringBuffer(GameState.firstText);
            GameState.firstCursor = GameState.firstBuffer.toString().length();
            GameState.secondBuffer = new StringBuffer(GameState.secondText);
            GameState.secondCursor = GameState.secondBuffer.toString().length();
            GuiLayerManager.beginLayer(24);
            if (GameState.mode == 3) {
                for (int i = 10; i <= 13; i++) {
                    GuiLayerManager.setItemVisible(24, i, false);
                }
                for (int i = 14; i <= 19; i++) {
                    GuiLayerManager.setItemVisible(24, i, true);
                }
            } else {
                for (int i = 10; i <= 13; i++) {
                    GuiLayerManager.setItemVisible(24, i, true);
                }
                for (int i = 14; i <= 19; i++) {
                    GuiLayerManager.setItemVisible(24, i, false);
                }
            }
            // These hides must come after the group loops, which would otherwise show these items
            // again. Event 2 fills in their text with setLabel.
            GuiLayerManager.setItemVisible(24, 12, false);
            GuiLayerManager.setItemVisible(24, 16, false);
            GuiLayerManager.setItemVisible(24, 19, false);
            GuiLayerManager.endLayer(24);
            if (GameState.mode == 4) {
                uppercaseMode = false;
                GuiLayerManager.setItemValue(24, 1, 6, 2323);
                GuiLayerManager.setItemValue(24, 9, 6, 386);
                GuiLayerManager.setItemVisible(24, 135, false);
                GuiLayerManager.setItemVisible(24, 137, false);
                GuiLayerManager.setItemVisible(24, 136, false);
                // Mode 4 starts in lowercase and edits only the first field, prefilled from the
                // pending tournament name.
                GameState.firstBuffer = new StringBuffer(TournamentData.pendingName);
                GameState.firstCursor = GameState.firstBuffer.toString().length();
                GameState.firstText = "";
            } else if (GameState.mode == 3) {
                GuiLayerManager.setItemValue(24, 1, 6, 2653);
                GridScreen.originalFirstText = Engine.getPlayerFirstName(Engine.currentSlot2);
                GridScreen.originalSecondText = Engine.getPlayerLastName(Engine.currentSlot2);
                GameState.firstText = GridScreen.originalFirstText;
                GameState.secondText = GridScreen.originalSecondText;
                GameState.firstBuffer = new StringBuffer(GameState.firstText);
                GameState.firstCursor = GameState.firstBuffer.toString().length();
                GameState.secondBuffer = new StringBuffer(GameState.secondText);
                GameState.secondCursor = GameState.secondBuffer.toString().length();
                // Mode 3 edits two fields and starts on the second one.
                GameState.activeField = 1;
            } else {
                switch (GameState.mode) {
                    case 0:
                        GridScreen.originalFirstText = Engine.playerName2;
                        break;
                    case 1:
                        GridScreen.originalFirstText = Engine.playerName;
                        break;
                    case 2:
                        GridScreen.originalFirstText = Engine.codeSource;
                        break;
                }
                GameState.firstText = GridScreen.originalFirstText;
                GameState.firstBuffer = new StringBuffer(GridScreen.originalFirstText);
                GameState.firstCursor = GameState.firstBuffer.toString().length();
            }

            if (GameState.mode == 2) {
                GuiLayerManager.setItemVisible(24, 135, false);
                GuiLayerManager.setItemVisible(24, 137, false);
                GuiLayerManager.setItemVisible(24, 136, false);
                GuiLayerManager.setItemVisible(24, 129, false);
                GuiLayerManager.setItemVisible(24, 130, false);
            }

            checkTextFit(GameState.firstBuffer.toString(), 3);
            GameState.selectedItem = null;
            int row = uppercaseMode ? 230 : 293;
            // The 26 letter keys are item ids three apart starting at 53 (53, 56, ... 128). Each
            // gets value 230 + i in uppercase or 293 + i in lowercase. The case toggle below
            // repeats this loop and must stay in step with it.
            for (int i = 0; i < 26; i++) {
                GuiLayerManager.setItemValue(24, i * 3 + 53, 6, row + i);
            }
            GuiLayerManager.setItemVisible(24, 11, false);
        }
        if (event == 3) {
            // Remembers this screen so that mode 3 can return to it after saving or discarding.
            GameState.savedScreen = GameState.currentScreen;
            GameState.firstText = "";
            GameState.secondText = "";
        }
        if (event == 1) {
            // A popup result is consumed before any input is read. Only pop_id 112 with result 1
            // acts: it writes back the values saved at init and leaves the screen. pop_result is
            // removed so it is handled once. The return skips this frame's input and the
            // beginFrame/endFrame pair.
            if (GameState.popupArgs != null && GameState.popupArgs.has("pop_result")) {
                if (GameState.mode == 2) {
                    GuiLayerManager.setItemVisible(24, 136, false);
                    GuiLayerManager.setItemVisible(24, 130, false);
                }
                int pop_id = GameState.popupArgs.optInt("pop_id", -1);
                int result = GameState.popupArgs.optInt("pop_result", -1);
                if (pop_id == 112) {
                    if (1 == result) {
                        switch (GameState.mode) {
                            case 0:
                                Engine.playerName2 = GridScreen.originalFirstText;
                                TournamentData.cachedCode = Engine.playerName2;
                                GameState.syncBuffer(TournamentData.codeBuffer);
                                System.arraycopy(TournamentData.cachedCode.getBytes(), 0, TournamentData.codeBuffer, 0, TournamentData.cachedCode.getBytes().length);
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 1:
                                Engine.playerName = GridScreen.originalFirstText;
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 2:
                                Engine.codeSource = GridScreen.originalFirstText;
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 3:
                                Engine.selectSlot(Engine.currentSlot2);
                                GameState.currentScreen = GameState.savedScreen;
                                break;
                        }
                    }
                }
                GameState.popupArgs.remove("pop_result");
                if (GameState.popupArgs.has("pop_text_id")) {
                    GameState.popupArgs.remove("pop_text_id");
                }
                return;
            }
            GuiLayerManager.beginFrame(24, GameState.layerFlags);
            int key = GameState.pollKey();
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.selectedItem.id == 130) {
                    uppercaseMode = !uppercaseMode;
                    int index = uppercaseMode ? 230 : 293;
                    for (int i = 0; i < 26; i++) {
                        GuiLayerManager.setItemValue(24, i * 3 + 53, 6, index + i);
                    }
                } else if (GameState.selectedItem.id == 15) {
                    GameState.activeField = 0;
                    checkTextFit(GameState.firstBuffer.toString(), 3);
                } else if (GameState.selectedItem.id == 18) {
                    GameState.activeField = 1;
                    checkTextFit(GameState.secondBuffer.toString(), 3);
                } else if (GameState.selectedItem.id == 134) {
                    if (GameState.activeField == 1) {
                        // The cursor is decremented first, and then the character at the new
                        // cursor is removed. When the cursor sits at the buffer end, as it does
                        // after init and after each insert here, that is the last character, and
                        // setLength trims it. On an empty buffer the cursor stays 0 and nothing is
                        // removed.
                        if (GameState.secondCursor > 0) {
                            GameState.secondCursor--;
                        }
                        if (GameState.secondBuffer.length() != 0) {
                            if (GameState.secondCursor == GameState.secondBuffer.length() - 1) {
                                GameState.secondBuffer.setLength(GameState.secondBuffer.length() - 1);
                            } else {
                                GameState.secondBuffer.delete(GameState.secondCursor, GameState.secondCursor + 1);
                            }
                        }
                        checkTextFit(GameState.secondBuffer.toString(), 3);
                    } else {
                        if (GameState.firstCursor > 0) {
                            GameState.firstCursor--;
                        }
                        if (GameState.firstBuffer.length() != 0) {
                            if (GameState.firstCursor == GameState.firstBuffer.length() - 1) {
                                GameState.firstBuffer.setLength(GameState.firstBuffer.length() - 1);
                            } else {
                                GameState.firstBuffer.delete(GameState.firstCursor, GameState.firstCursor + 1);
                            }
                        }
                        checkTextFit(GameState.firstBuffer.toString(), 3);
                    }
                } else if (GameState.selectedItem.id == 4) {
                    // These checks run in order, and only the first failing one shows its message.
                    // Mode 3 tests the second field first. Mode 4 is accepted once it has 4 or
                    // more characters and never reaches the banned-word checks below.
                    if (GameState.mode == 3 && GameState.secondBuffer.toString().trim().length() < 3) {
                        GameState.showError(2087);
                    } else {
                        if (GameState.mode == 0 && GameState.firstBuffer.toString().trim().length() <= 0) {
                            GameState.showError(2085);
                        } else if (GameState.mode == 1 && GameState.firstBuffer.toString().trim().length() < 4) {
                            GameState.showError(2086);
                        } else if (GameState.mode == 1 && !Engine.hasEnoughAlnum(GameState.firstBuffer.toString().trim())) {
                            GameState.showError(3082);
                        } else if (GameState.mode == 2 && GameState.firstBuffer.toString().trim().length() < 3) {
                            GameState.showError(2087);
                        } else if (GameState.mode == 3 && GameState.firstText.trim().equals(GameState.firstBuffer.toString().trim()) && GameState.secondText.trim().equals(GameState.secondBuffer.toString().trim())) {
                            GameState.showMessage(2755);
                        } else if (GameState.mode == 4) {
                            if (GameState.firstBuffer.toString().trim().length() < 4) {
                                GameState.showError(2086);
                            } else {
                                TournamentData.pendingName = GameState.firstBuffer.toString().trim();
                                GameState.pushScreen(46);
                            }
                        } else if (GameState.firstBuffer.toString().trim().length() == 0 && GameState.mode != 3) {
                            GuiLayerManager.handleKey(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                            GameState.showError(GameState.mode + 49);
                        } else if (GridScreen.containsBannedWord(GameState.firstBuffer.toString().trim().toLowerCase())) {
                            GuiLayerManager.handleKey(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                            GameState.showError(2150);
                            GuiLayerManager.pendingAction = 46;
                        } else if (GridScreen.containsBannedWord(GameState.secondBuffer.toString().trim().toLowerCase())) {
                            GuiLayerManager.handleKey(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                            GameState.showError(2150);
                        } else {
                            switch (GameState.mode) {
                                case 0:
                                    Engine.playerName2 = GameState.firstBuffer.toString().trim();
                                    TournamentData.cachedCode = Engine.playerName2;
                                    // The name's bytes from getBytes(), in the platform default
                                    // charset, overwrite the start of cachedBytes. arraycopy
                                    // throws if they are longer than that array.
                                    System.arraycopy(TournamentData.cachedCode.getBytes(), 0, TournamentData.codeBuffer, 0, TournamentData.cachedCode.getBytes().length);
                                    Engine.nameDirty = false;
                                    // While autoFillName is set, a changed team name also
                                    // regenerates the short name, and the short code as well when
                                    // hasCodeValue is set.
                                    if (Engine.autoFillName && !Engine.playerName2.equals(GridScreen.originalFirstText)) {
                                        Engine.playerName = Engine.formatShortName(Engine.playerName2);
                                        if (Engine.hasCodeValue) {
                                            Engine.codeSource = Engine.getShortCode();
                                        }
                                    }
                                    GameState.pushScreen(GameState.menuScreen);
                                    break;
                                case 1:
                                    Engine.playerName = GameState.firstBuffer.toString().trim();
                                    // A typed short name that differs from the original turns
                                    // auto-fill off, so later team-name edits no longer overwrite
                                    // it.
                                    if (Engine.autoFillName && !Engine.playerName.equals(GridScreen.originalFirstText)) {
                                        Engine.autoFillName = false;
                                    }
                                    if (Engine.hasCodeValue && !Engine.playerName.equals(GridScreen.originalFirstText)) {
                                        Engine.codeSource = Engine.getShortCode();
                                    }
                                    GameState.pushScreen(GameState.menuScreen);
                                    break;
                                case 2:
                                    Engine.codeSource = GameState.firstBuffer.toString().trim();
                                    // A typed code that differs from the original clears
                                    // hasCodeValue, so it is no longer regenerated from the name.
                                    if (!Engine.codeSource.equals(GridScreen.originalFirstText)) {
                                        Engine.hasCodeValue = false;
                                    }
                                    GameState.pushScreen(GameState.menuScreen);
                                    break;
                                case 3:
                                    // Both names are written, then the team is saved and reloaded
                                    // and the slot reselected. This mode returns to the screen
                                    // stored in event 3 through currentScreen instead of pushing
                                    // the menu.
                                    Engine.writeNameSlot(Engine.currentSlot2, GameState.firstBuffer.toString().trim());
                                    Engine.writeSecondName(Engine.currentSlot2, GameState.secondBuffer.toString().trim());
                                    Engine.saveTeam();
                                    Engine.loadTeam();
                                    Engine.selectSlot(Engine.currentSlot2);
                                    GameState.currentScreen = GameState.savedScreen;
                                    break;
                                default:
                                    GameState.showError(407);
                            }
                        }
                    }
                } else if ((GameState.firstBuffer.length() < GameTables.animDurationsA[GameState.mode] || GameState.activeField != 0) && (GameState.secondBuffer.length() < GameTables.animDurationsA[GameState.mode] || GameState.activeField != 1) && !GameState.inputLocked) {
                    if (GameState.selectedItem.id >= 52 && GameState.selectedItem.id <= 127) {
                        if (GameState.activeField == 1) {
                            // Letter keys 52..127 come in groups of three per letter. (keyCode -
                            // 52) / 3 gives 0..25, which is added to 'A' (65) or 'a' (97)
                            // depending on the case mode. For example, keyCode 58 gives 2, so 'C'
                            // or 'c'.
                            GameState.secondBuffer.insert(GameState.secondCursor, (char) ((uppercaseMode ? 65 : 97) + (GameState.selectedItem.id - 52) / 3));
                            GameState.secondCursor++;
                            checkTextFit(GameState.secondBuffer.toString(), 3);
                        } else {
                            GameState.firstBuffer.insert(GameState.firstCursor, (char) ((uppercaseMode ? 65 : 97) + (GameState.selectedItem.id - 52) / 3));
                            GameState.firstCursor++;
                            checkTextFit(GameState.firstBuffer.toString(), 3);
                        }
                        isLoaded = false;
                    } else if (GameState.selectedItem.id >= 22 && GameState.selectedItem.id <= 49) {
                        if (GameState.activeField == 1) {
                            // Digit keys 22..49 also come in groups of three. (keyCode - 22) / 3 +
                            // 48 gives '0'..'9', so keyCode 25 gives '1' and 49 gives '9'.
                            GameState.secondBuffer.insert(GameState.secondCursor, (char) ((GameState.selectedItem.id - 22) / 3 + 48));
                            GameState.secondCursor++;
                            checkTextFit(GameState.secondBuffer.toString(), 3);
                        } else {
                            GameState.firstBuffer.insert(GameState.firstCursor, (char) ((GameState.selectedItem.id - 22) / 3 + 48));
                            GameState.firstCursor++;
                            checkTextFit(GameState.firstBuffer.toString(), 3);
                        }
                        isLoaded = false;
                    } else if (GameState.selectedItem.id == 136) {
                        if (GameState.activeField == 1) {
                            // A space at cursor 0 is refused and only raises the hint drawn in
                            // event 2, so a field never starts with a space. The next letter or
                            // digit clears the hint.
                            if (GameState.secondCursor <= 0) {
                                isLoaded = true;
                            } else {
                                GameState.secondBuffer.insert(GameState.secondCursor, ' ');
                                GameState.secondCursor++;
                            }
                            checkTextFit(GameState.secondBuffer.toString(), 3);
                        } else {
                            if (GameState.firstCursor <= 0) {
                                isLoaded = true;
                            } else {
                                GameState.firstBuffer.insert(GameState.firstCursor, ' ');
                                GameState.firstCursor++;
                            }
                            checkTextFit(GameState.firstBuffer.toString(), 3);
                        }
                    }
                }
                GuiLayerManager.handleKey(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (key == 19) {
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.goBack();
                    }
                    return;
                }

                boolean differs = false;
                if (GameState.mode == 4) {
                    GameState.pushScreen(46);
                } else {
                    // Changes are detected by length first, then character by character. Any
                    // difference shows message 47 and stays on this screen. Otherwise the
                    // originals are written back and the screen is left; mode 3 only shows a
                    // message.
                    if (GameState.firstBuffer.length() == GridScreen.originalFirstText.length() && GameState.secondBuffer.length() == GridScreen.originalSecondText.length()) {
                        for (int i = 0; i < GridScreen.originalFirstText.length(); i++) {
                            if (GridScreen.originalFirstText.charAt(i) != GameState.firstBuffer.charAt(i)) {
                                differs = true;
                                break;
                            }
                        }
                        for (int i = 0; i < GridScreen.originalSecondText.length(); i++) {
                            if (GridScreen.originalSecondText.charAt(i) != GameState.secondBuffer.charAt(i)) {
                                differs = true;
                                break;
                            }
                        }
                    } else {
                        differs = true;
                    }
                    if (differs) {
                        GameState.showMessage(47);
                    } else {
                        switch (GameState.mode) {
                            case 0:
                                Engine.playerName2 = GridScreen.originalFirstText;
                                TournamentData.cachedCode = Engine.playerName2;
                                System.arraycopy(TournamentData.cachedCode.getBytes(), 0, TournamentData.codeBuffer, 0, TournamentData.cachedCode.getBytes().length);
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 1:
                                Engine.playerName = GridScreen.originalFirstText;
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 2:
                                Engine.codeSource = GridScreen.originalFirstText;
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 3:
                                GameState.showMessage(2755);
                                break;
                        }
                    }
                }
            }
            GuiLayerManager.endFrame(24, GameState.layerFlags);
        }
        if (event == 2) {
            GuiLayerManager.flushLayer(24);
            if (isLoaded) {
                GuiLayerManager.showItem(GuiLayerManager.activeLayer, 132, 0, 0);
                GuiLayerManager.setItemLabel(GameState.getString(2144), GuiLayerManager.activeLayer, 131, 0, 0);
            }
            int field = 12;
            GameState.currentText = GameState.firstBuffer.toString();
            if (GameState.mode == 3) {
                // In mode 3 the active field gets the cursor, and the other field's text is set on
                // its own item.
                if (GameState.activeField == 1) {
                    field = 19;
                    GameState.currentText = GameState.secondBuffer.toString();
                    GuiLayerManager.setLabel(GameState.firstBuffer.toString(), 24, 16);
                } else {
                    field = 16;
                    GameState.currentText = GameState.firstBuffer.toString();
                    GuiLayerManager.setLabel(GameState.secondBuffer.toString(), 24, 19);
                }
            }

            GuiLayerManager.setLabel(GameState.currentText, 24, field);
            short x = GuiLayerManager.getAnchor(24, field, 2);
            short y = GuiLayerManager.getAnchor(24, field, 3);
            int textWidth = (int) (FontRenderer.getMaxWidth() * GameState.glyphWidths[GuiLayerManager.getAnchor(24, field, 5)] / GameState.fontScaleBase);
            float baseHeight = FontRenderer.getTotalHeight();
            int textHeight = (int) (GameState.glyphWidths[GuiLayerManager.getAnchor(24, field, 5)] * baseHeight / GameState.fontScaleBase);
            // blinking text cursor
            if (GameState.frameCount / 10 % 2 == 0) {
                Painter.setColor(0xFFFFFFFF);
                float cursorY = y - (textHeight >> 1);
                textHeight += 5;
                Painter.fillRect(x + ((textWidth >> 1) + 2), cursorY, 2.0F, textHeight);
            }

        }
    }

    /**
     * Uses the same event numbers as handleNameEntry. Each page holds 7 columns by 4 rows, indexed
     * itemGrid[page][row * 7 + col], and -1 marks an empty cell.
     */
    public static void handleItemGridScreen(int event) {
        if (event == 0) {
            GuiLayerManager.beginLayer(25);
            GuiLayerManager.endLayer(25);
            listScrollOffset = 0;
            selectedRow = 0;
            selectedCol = 0;
            pageOffset2 = 0;
            focusIndex2 = 5;
            GameState.gridIndex = 0;
            // When pendingAction is 1, the stored item is searched on every page. The loop does
            // not stop at a match, so the last match sets page, row and column. For example, j =
            // 17 gives row 2, column 3.
            if (pendingAction == 1) {
                presetItemId = Engine.saveSeedB;
                for (int i = 0; i < itemGrid.length; i++) {
                    for (int j = 0; j < itemGrid[i].length; j++) {
                        if (itemGrid[i][j] == presetItemId) {
                            listScrollOffset = i;
                            selectedRow = j / 7;
                            selectedCol = j % 7;
                        }
                    }
                }
            }
            GameState.selectedIds[0] = itemGrid[listScrollOffset][selectedRow * 7 + selectedCol];
            GameState.selectedIds[0] = Engine.filterValue;
            gridOriginX = GuiLayerManager.getAnchor(25, 8, 2);
            GridScreen.gridOriginY = GuiLayerManager.getAnchor(25, 8, 3);
            gridWidth = GuiLayerManager.getAnchor(25, 8, 5);
            gridHeight = GuiLayerManager.getAnchor(25, 8, 6);
            // Cell size is the anchor area divided into 7 columns and 4 rows. gridDrawX and
            // gridDrawY centre sprite frame 1 in the first cell; for example, a 100-wide cell and
            // a 60-wide frame give an inset of 20.
            cellWidth2 = gridWidth / 7;
            cellHeight2 = gridHeight / 4;
            Sprite dataElement = GuiLayerManager.sprites[10];
            gridDrawX = gridOriginX + (cellWidth2 - dataElement.getFrameWidth(1) * 100 / 100) / 2;
            gridDrawY = GridScreen.gridOriginY + (cellHeight2 - dataElement.getFrameHeight(1) * 100 / 100) / 2;
            // focusIndex2 is the last page a tab press may select, so tabs are set up for pages
            // 0..5. Presses on higher tabs are ignored in the input branch.
            initPageTabs(focusIndex2 + 1);
        }
        if (event == 3) {
            GameState.savedScreen = GameState.currentScreen;
        }

        if (event == 1) {
            GuiLayerManager.beginFrame(25, GameState.layerFlags);
            // keyCode 21..34 maps to focusedSlot 0..13, but only for a key of type 1. Every other
            // frame resets it to -1.
            if (GameState.selectedItem != null && GameState.selectedItem.colorMode == 1) {
                if (GameState.selectedItem.id >= 21 && GameState.selectedItem.id <= 34) {
                    focusedSlot = GameState.selectedItem.id - 21;
                } else {
                    focusedSlot = -1;
                }
            } else {
                focusedSlot = -1;
            }

            int key = GameState.pollKey();
            if (key == 18 || key == 5 || key == 11) {
                // keyCode 13 advances listState from 0 to 1, or from 2 to 3. States 1 and 3 make
                // the footer draw its tab rows.
                if (GameState.selectedItem.id == 13) {
                    if (listState == 0) {
                        listState = 1;
                    } else if (listState == 2) {
                        listState = 3;
                    }
                } else if (GameState.selectedItem.id >= 21 && GameState.selectedItem.id <= 34) {
                    int page = GameState.selectedItem.id - 21;
                    if (page <= focusIndex2) {
                        listState = 3;
                        listScrollOffset = page;
                        selectedRow = 0;
                        selectedCol = 0;
                    }
                }
                if (GameState.selectedItem != null) {
                    GuiLayerManager.handleKey(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            } else if (key == 19) {
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.goBack();
                    }
                    return;
                }

                // Leaving stores the shown item as both filterValue and saveSeedB, cast to short,
                // so item ids must fit in a short.
                Engine.filterValue = Engine.saveSeedB = (short) GameState.selectedIds[0];
                if (GameState.hasEdit && Engine.nameDirty) {
                    // The name is rebuilt from the selected item until it has at most 9
                    // characters. The loop ends only when buildTemplateData returns a result that
                    // short.
                    do {
                        Engine.playerName2 = new String(Engine.buildTemplateData(Engine.filterValue, false, true));
                    } while (Engine.playerName2.length() > 9);
                    TournamentData.cachedCode = Engine.playerName2;
                    Engine.writeNameToSave(Engine.playerName2, 9, 37);
                    if (Engine.autoFillName) {
                        Engine.playerName = Engine.formatShortName(Engine.playerName2);
                        if (Engine.hasCodeValue) {
                            Engine.codeSource = Engine.getShortCode();
                        }
                    }
                }
                GameState.pushScreen(GameState.menuScreen);
                GameState.currentScreen = GameState.savedScreen;
                if (GameState.selectedItem != null) {
                    GuiLayerManager.handleKey(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            } else if (key == 16) {
                int dx = GameState.touchX - gridOriginX;
                int dy = GameState.touchY - GridScreen.gridOriginY;
                int col = dx / cellWidth2;
                int row = dy / cellHeight2;
                // Only touches that land in one of the 7-by-4 cells can select. Empty cells keep
                // the current selection, and the sound plays only when the item changes. Column
                // and row come from integer division; for example, dx 250 with 100-wide cells
                // gives column 2.
                if (dx >= 0 && dy >= 0 && col < 7 && row < 4) {
                    int itemId = itemGrid[listScrollOffset][row * 7 + col];
                    if (-1 != itemId) {
                        selectedRow = row;
                        selectedCol = col;
                        if (GameState.selectedIds[0] != itemId) {
                            GameState.playSound(12);
                        }
                        GameState.selectedIds[0] = itemId;
                    }
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.handleKey(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
            }

            updateList(GuiLayerManager.activeLayer, 37, 21, 8, 8, 13);
            GuiLayerManager.endFrame(25, GameState.layerFlags);
        }

        if (event == 2) {
            GuiLayerManager.flushLayer(25);
            drawGridItems(listScrollOffset);
            drawGridFooter(25);
            drawIcon(GameState.selectedIds[0], 25, 41, 100);
            GuiLayerManager.setLabel(GameState.getItemName(GameState.selectedIds[0]), 25, 40);
        }
    }

    private static void drawGridItems(int page) {
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 7; ++col) {
                int itemId = itemGrid[page][row * 7 + col];
                if (-1 != itemId) {
                    drawBadge(itemId, gridDrawX + cellWidth2 * col, gridDrawY + cellHeight2 * row, 100);
                    // The highlight frame is drawn after the badge so that it sits on top, shifted
                    // up and left by the layout margins.
                    if (GameState.selectedIds[0] == itemId) {
                        GuiLayerManager.sprites[2].paintFrame(21, gridDrawX + cellWidth2 * col - LayoutMetrics.tinyMargin, gridDrawY + cellHeight2 * row - LayoutMetrics.tinyGap);
                    }
                }
            }
        }

    }

    private static void drawGridFooter(int layer) {
        int tabCount = pageCount;
        boolean manyItems = itemCount2 > 14;
        switch (listState) {
            case 0:
            default:
                break;
            case 1:
            case 3:
                // With more than 14 items, states 1 and 3 show 7 tabs plus one per two steps of
                // scroll offset, so offset 4 gives 9. There is no break, so this case falls
                // through into case 2.
                if (manyItems) {
                    tabCount = 7 + (listScrollOffset >> 1);
                }
            case 2:
                GuiLayerManager.setupLayer(25, 37);

                int i;
                // All tabs but the last are drawn plain, and the last is drawn with the flag set.
                // tabCount must be at least 1, or the last index drawn is negative.
                for (i = 0; i < tabCount - 1; ++i) {
                    drawRow(25, i, false);
                }

                --tabCount;
                drawRow(25, tabCount, true);
                // Resets the clip to the full screen after the tab rows are drawn.
                Painter.setClip(0, 0, GameState.clipWidth, GameState.clipHeight);
        }

        GuiLayerManager.setItemValue(25, 11, 6, 9);
        GuiLayerManager.showItem(25, 11, 0, 0);
        GuiLayerManager.setSpriteFrame(25, 12, 0, 0);
        GuiLayerManager.setLabel(getLabelText(listScrollOffset), 25, 14);
    }

    private static String getLabelText(int page) {
        // labelIds needs an entry for every page index passed here.
        return GameState.getString(labelIds[page]);
    }

    /*
     * Screen handlers for grid-based menus.
     *
     * Each handler is called with a phase:
     *   0 = enter screen,  1 = update,
     *   2 = paint,         3 = exit screen.
     */
    /**
     * Shared by every handler. While it is set, key 19 on any of these screens only exits, once
     * the popup manager is ready.
     */

    // ---- Last confirmed option selections, used to detect re-selecting the current option ----
    private static int lastDisplayMode;
    private static int lastGameSpeed;
    private static int lastDifficulty;
    private static int lastControlMode;
    private static int lastVolumeLevel;

    // =====================================================================
    // TICK 0: SETTINGS SCREEN
    // - Hides items 39..46
    // - Shows the support items only if a support URL is configured
    // TICK 1: NAVIGATION
    // - Route the selected item, toggle the linked/unlinked item sets
    // TICK 2: PAINT
    // =========================================================================
    public static void handleSettingsScreen(int tick) {
        if (tick == 0) {
            GuiLayerManager.initGrid(4);
            for (int i = 39; i <= 46; i++) {
                GuiLayerManager.setItemVisible(4, i, false);
            }
            String support = GameState.getConfig("URL-SUPPORT");
            // A value of "0" counts as no support URL, the same as a missing key. Items 7..10
            // follow this result each time the screen is entered.
            boolean hasSupport = support != null && !support.equals("0");
            for (int i = 7; i <= 10; i++) {
                GuiLayerManager.setItemVisible(4, i, hasSupport);
            }
            GuiLayerManager.registerGrid(4);
        }
        if (tick == 3) {
            // On exit, each handler commits pendingMenuTab to menuTab. Code that leaves a screen
            // sets pendingMenuTab before the state change takes effect.
            GameState.menuTab = GameState.pendingMenuTab;
        }
        if (tick == 1) {
            GuiLayerManager.beginGridUpdate(4, GameState.selectedItem);
            int luseKeyCode = GameState.getKeyAction();
            // Key actions 18, 5 and 11 all activate the selected item. Key action 19 takes the
            // leave path below.
            if ((luseKeyCode == 18) || (luseKeyCode == 5) || (luseKeyCode == 11)) {
				switch(GameState.selectedItem.id)
				{
					case 16:
						GameState.changeState(7);
					  	break;
					case 20:
					   GameState.changeState(35);
					   break;
                                        
					case 8:
					  if (!GameState.isConnected())
					  {
						GameState.showMessage(2376);
						// This return also skips the item-state reset, the linked/unlinked
						// visibility refresh and endGridUpdate for this tick.
						return;
					  }
					  GameState.pendingUrl = buildCustomerCareUrl();
					  GameState.urlMode = 2;
					  break;
	
					case 32:
					    GameState.prepareOptions();
					    GuiLayerManager.pendingAction = 38;
					    // the social log-in (shown while the account is not linked): the log-in's
					    // steps from their first
					    TournamentData.anonLevel = 0;
					    GameState.changeState(85);
					    break;
					case 12:
					   GameState.changeState(70);
					   break;
					case 24:
					   GameState.changeState(4);
					   break;
					case 28:
					   GameState.changeState(9);
					   break;
					case 36:
					   {
						    if (!GameState.isPushAvailable()){
							    GameState.showMessage(2376);
							    GuiLayerManager.pendingAction = 38;
						    }else{
							    // reset the push notification registration
							    GameState.clearPushRegistration();
							    // Push data is replaced with an empty object after the
							    // registration is cleared. Both branches return to pending state
							    // 38.
							    GameState.pushData  = new JSONObject();
							    GuiLayerManager.pendingAction = 38;
						    }
                                        }    
					   break;	  
					default:
					   break;
				}
			if (GameState.selectedItem != null)
			{
				GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
			}
            }
            else if (luseKeyCode == 19) {
                // Once an exit is requested, key 19 only waits for the popup manager to be ready
                // and then exits. The early return skips the rest of the update, including
                // endGridUpdate.
                if (exitRequested) {
                    if (PopupManager.isReady()) {
                        GameState.exitGame();
                    }
                    return;
                }
                GameState.changeState(5);
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
                GameState.pendingMenuTab = 0;
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }

            // Visibility is refreshed on every update tick, so a change in link status shows while
            // the screen is open. Items 31..34 show only when not linked and 35..38 only when
            // linked.
            if(GameState.isAccountLinked())
            {
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,31,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,32,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,33,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,34,false);
               
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,35,true);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,36,true);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,37,true);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,38,true);
            }
            else
            {
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,31,true);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,32,true);       
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,33,true);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,34,true);
               
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,35,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,36,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,37,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.activeLayer,38,false);
            }

            GuiLayerManager.endGridUpdate(4, GameState.selectedItem);
        }
        if (tick == 2) {
            GuiLayerManager.paintGrid(4);
        }
    }

    // =========================================================================
    // TICK 0: CONNECT SCREEN
    // - Show connecting status
    // TICK 1: UPDATE
    // - Leave to the home state once the status display is done
    // TICK 2: PAINT
    // - Draw connecting/status text
    // TICK 4/5: toggle the status display
    // =========================================================================
    public static void handleConnectScreen(int tick) {
        switch (tick)
        {
            case 0:
                GuiLayerManager.registerGrid(0);
                // connectFinished is cleared on enter and set again only after the status display
                // reports done and the state has changed to 5.
                StatusDisplay.show("", GameState.getConnectingText(GameState.languageIndex));
                GameState.connectFinished = false;
                GameState.resetTimer();
                break;
            case 1:
                switch (GameState.getKeyAction())
                {
                    case 19:
					{
						// Message 356 appears only while the status display reports 0. Otherwise
						// key 19 is ignored on this screen.
						if (StatusDisplay.getStatus() == 0)
						{
							GameState.showMessage(356);
						}
					}
                    break;
                    default:
                        break;
                }

                if (StatusDisplay.isDone()) {
				GameState.changeState(5); 
                    GameState.connectFinished = true;
                } 
                break;
            case 2:
                StatusDisplay.paint(Painter.getGraphics());
                break;
            // Phases 4 and 5 only switch the status display off and on. Nothing is registered or
            // painted.
            case 4:
                StatusDisplay.setActive(false);
                break;

            case 5:
                StatusDisplay.setActive(true);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the store screen (grid 7).
     * Items 19 and 13 open a URL built for the current account.
     *
     * @param tick phase: 0=enter, 1=update, 2=paint, 3=exit
     */
    public static void handleStoreScreen(int tick) {
        if (tick == 0) {
            GuiLayerManager.initGrid(7);
            GuiLayerManager.registerGrid(7);
        }
        if (tick == 3) {
            GameState.menuTab = GameState.pendingMenuTab;
        }
        if (tick == 1) {
            GuiLayerManager.updateGrid(7, GameState.selectedItem);
            int luseKeyCode = GameState.getKeyAction();
            if ((luseKeyCode == 18) || (luseKeyCode == 5) || (luseKeyCode == 11)) {
                if(GameState.selectedItem.id == 19) {
                    if (!GameState.isConnected())
                    {
                       GameState.showMessage(2376);
                       return;
                    }
                    else
                    {
					   // The coins URL and the store URL (item 13) are both built from the current
					   // account id. Opening either one requires a connection.
					   GameState.pendingUrl  = DeviceInfo.getCoinsUrl(GameState.accountId);
					   GameState.urlMode  = 2;
                    }
                } else 
                if (GameState.selectedItem.id == 7) {
                    GameState.changeState(10);
                } else
                if (GameState.selectedItem.id == 25) {
                    GameState.changeState(138);
                } 
                else 
                if (GameState.selectedItem.id == 13) {
                    if (!GameState.isConnected()) {
                        GameState.showMessage(2376);
                        return;
                    } else {
                        GameState.pendingUrl  = DeviceInfo.getStoreUrl(GameState.accountId);
                        GameState.urlMode = 2;
                    }

                }                
                GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (luseKeyCode == 19) {
                if (exitRequested) {
                    if (PopupManager.isReady()) {
                        GameState.exitGame();
                    }
                    return;
                }
                // Key 19 returns to state 6 here, unlike the settings screen, which returns to
                // state 5.
                GameState.changeState(6);
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }
        }
        if (tick == 2) {
            GuiLayerManager.paintGrid(7);
        }
    }

    // =========================================================================
    // TICK 0: UNLOCK SCREEN
    // - Register grid 109, set progress images, hide items 57..66
    // - Enable auction mode and its highlight if the current event asks for it
    // TICK 1: NAVIGATION
    // - Route clicks: locked items show a level requirement dialog,
    //   unlocked ones set their flag and change state
    // TICK 2: PAINT
    // - Render progress text, new-item badges and auction highlights
    // =========================================================================
    public static void handleUnlockScreen(int tick) {
        switch (tick) {
            case 0: {
                GuiLayerManager.initGrid(109);
                GuiLayerManager.registerGrid(109);
                Engine.refreshProgress();
                // Both progress images are picked by adding a fixed base to a rank index. Item 52
                // uses rankIndices[0] + 31 and item 32 uses getRank(0) + 87.
                GuiLayerManager.setItemParam(109, 52, 6, GameState.rankIndices[0] + 31);
                GuiLayerManager.setItemParam(109, 32, 6, Engine.getRank(0) + 87);
                refreshUnlockToggles(109);
                GameState.resetHud();
                GameState.setHudItems(new int[] { 53, 54, 55, 56 });
                for (int zx = 57; zx <= 66; ++zx) {
                    GuiLayerManager.setItemVisible(109, zx, false);
                }
                boolean isAuction;
                // Auction mode is on only while an event is active and its rule entry 2 is 67 or
                // 52. The paint phase uses the same entry to pick which highlight range to draw.
                if (GameState.isEventActive()
                        && (EventTable.eventRules[GameState.eventIndex][2] == 67
                        || EventTable.eventRules[GameState.eventIndex][2] == 52)) {
                    isAuction = true;
                } else {
                    isAuction = false;
                }
                Engine.auctionMode = isAuction;
                if (isAuction) {
                    HitRegion.setAllHighlighted();
                    // Every region is highlighted except the entry that leads to the event's
                    // screen. Item 45 changes to state 67 and item 37 to state 52, matching the
                    // two event values tested above.
                    if (EventTable.eventRules[GameState.eventIndex][2] == 67)
                    {
                        HitRegion.setHighlight(45, false);
                    } else if (EventTable.eventRules[GameState.eventIndex][2] == 52)
                    {
                        HitRegion.setHighlight(37, false);
                    }
                }
                break;

            }
            case 3:
                GameState.menuTab = GameState.pendingMenuTab;
                break;

            case 1: {
                GuiLayerManager.beginGridUpdate(109, GameState.selectedItem);
                GameState.refreshGrid(109);
                refreshUnlockToggles(109);

                int keyAction = GameState.getKeyAction();
                if (keyAction != 18 && keyAction != 5 && keyAction != 11) {
                    if (keyAction == 19) {
                        if (exitRequested) {
                            if (PopupManager.isReady()) {
                                GameState.exitGame();
                            }
                            return;
                        }
                        // In auction mode, key 19 does not leave this screen. It only clears the
                        // selected item's state.
                        if (!Engine.auctionMode) {
                            GameState.changeState(5);
                            GameState.pendingMenuTab = 0;
                        }
                        if (GameState.selectedItem != null) {
                            GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                        }
                    }
                } else {
                    if (GameState.selectedItem.id == 45) {
                        GameState.changeState(67);
                        GameState.pendingMenuTab = 27;
                        if (Engine.auctionMode)
                        {
                            // Tracking is sent only when the screen was entered in auction mode.
                            GameState.trackEvent("258069");
                            GameState.sendTracking();
                        }
                    } else if (GameState.selectedItem.id == 37)
                    {
                        GameState.changeState(52);
                        GameState.pendingMenuTab = 28;
                        if (Engine.auctionMode) {
                            GameState.trackEvent("258084");
                            GameState.sendTracking();
                        }
                    } else if (GameState.selectedItem.id == 25)
                    {
                        if (Engine.lacksFlag(1))
                        {
                            GameState.showDialog(33,
                                55,
                                56,
                                true,
                                true,
                                null,
                                GameState.formatText(
                                GameState.getText(2167),
                                new StringBuffer().append(Engine.findNextLevelWithFlag(1)).toString()
                                ), 46);
                        }
                        else
                        {
                            // Setting the seen bit on first entry removes the badge drawn in
                            // paint. The badge shows only while the feature is unlocked and this
                            // bit is still clear.
                            Engine.setFlagBit(1);
                            GameState.changeState(127);
                        }
                    } else if (GameState.selectedItem.id == 13)
                    {
                        if (Engine.lacksFlag(16))
                        {
                            GameState.showDialog(GameState.selectedItem.id,
                                53,
                                54,
                                true,
                                true,
                                null,
                                GameState.formatText(
                                GameState.getText(2167),
                                new StringBuffer().append(Engine.findNextLevelWithFlag(16)).toString()
                                ), 46);
                        }
                        else
                        {
                            Engine.setFlagBit(16);
                            GameState.changeState(55);
                        }
                    } else if (GameState.selectedItem.id == 19)
                    {
                        // Item 19 is unlocked by the same flag 16 as item 13, but it marks itself
                        // seen with bit 64. This gives it its own new-item badge (items 21/22 in
                        // paint).
                        if (Engine.lacksFlag(16))
                        {
                            GameState.showDialog(GameState.selectedItem.id,
                                53,
                                54,
                                true,
                                true,
                                null,
                                GameState.formatText(
                                GameState.getText(2167),
                                new StringBuffer().append(Engine.findNextLevelWithFlag(16)).toString()
                                ), 46);
                        }
                        else
                        {
                            Engine.setFlagBit(64);
                            GameState.changeState(51);
                            GameState.pendingMenuTab = 28;
                        }
                    }

                    if (GameState.selectedItem != null) {
                        GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
                // The auction list is built and saved once, when it is still null, after flag 16
                // is unlocked and experience exceeds 500. Expired players are refreshed on every
                // tick, and sort keys are rebuilt only when missing.
                if (!Engine.lacksFlag(16) && GameState.experience > 500)
                {
                    if (Engine.auctionData == null)
                    {
                        Engine.buildAuctionList();
                        Engine.saveAuctionList();
                    }
                    Engine.refreshExpiredPlayers();
                    if (Engine.sortKeyLevel == null)
                    {
                        Engine.rebuildSortKeys();
                    }
                }
                GuiLayerManager.endGridUpdate(109, GameState.selectedItem);
                break;
            }
            case 2:
                GuiLayerManager.paintGrid(109);
                GuiLayerManager.setItemText(GameState.formatFraction("30", new StringBuffer().append(Engine.getStars()).toString()), 109, 48);
                GuiLayerManager.setItemText(GameState.formatScore(GameState.scores[0]), 109, 51);
                GuiLayerManager.drawItemText(GameState.formatText(GameState.getText(2582),
                        GameState.formatAmount(Engine.getCoins())), 109, 43, 0, 0);
                // The rank text is shown one-based, getRank(0) + 1.
                GuiLayerManager.setItemText(GameState.formatText(GameState.getText(2832),
                        new StringBuffer().append(Engine.getRank(0) + 1).toString()), 109, 31);
                // New-item badge: shown only when the feature is unlocked but not yet opened.
                if (!Engine.lacksFlag(1) && !Engine.hasFlagBit(1))
                {
                    GuiLayerManager.drawItem(109, 34, 0, 0);
                    GuiLayerManager.drawItemIcon(109, 35);
                }
                if (!Engine.lacksFlag(16))
                {
                    if (!Engine.hasFlagBit(16))
                    {
                        GuiLayerManager.drawItem(109, 15, 0, 0);
                        GuiLayerManager.drawItemIcon(109, 16);
                    }
                    if (!Engine.hasFlagBit(64))
                    {
                        GuiLayerManager.drawItem(109, 21, 0, 0);
                        GuiLayerManager.drawItemIcon(109, 22);
                    }
                }

                GameState.setCursor(109, 13);
                if (Engine.auctionMode)
                {
                    int start, end;
                    // Items 57..61 belong to event value 67 and 62..66 to the other one. All ten
                    // are hidden on enter, so they appear only through this explicit draw.
                    if (EventTable.eventRules[GameState.eventIndex][2] == 67)
                    {
                        start = 57;
                        end = 61;
                    }
                    else
                    {
                        start = 62;
                        end = 66;
                    }
                    for (; start <= end; ++start)
                        GuiLayerManager.drawItemHighlighted(109, start, 0, 0, true);
                }
                break;
        }
    }

    /**
     * Updates the lock-dependent items of the unlock screen (grid 109).
     *
     * @param gridId grid to update
     */
    private static void refreshUnlockToggles(int gridId) {
        // Items 17 and 23 stay visible while flag 16 is locked, and items 33 and 26 while flag 1
        // is locked. Item 24 takes their place once flag 1 is unlocked. This runs on enter and on
        // every update so unlocks appear immediately.
        GuiLayerManager.setItemVisible(109, 17, Engine.lacksFlag(16));
        GuiLayerManager.setItemVisible(109, 23, Engine.lacksFlag(16));
        GuiLayerManager.setItemVisible(109, 33, Engine.lacksFlag(1));
        GuiLayerManager.setItemVisible(109, 26, Engine.lacksFlag(1));
        GuiLayerManager.setItemVisible(109, 24, !Engine.lacksFlag(1));
    }

    /**
     * Copies the saved values of a slot into the slot value table and
     * sets the slot's active flag.
     *
     * @param slotIndex slot index
     */
    private static void loadSlotValues(int slotIndex) {
        // Values are copied only when the slot timer is -1 or -2. Any other state leaves
        // slotValues and activeFlags unchanged.
        int state = GameState.slotTimers[slotIndex];
        if ((state == -1) || (state == -2)) {
            for (int i = 0; i < slotIds.length; i++) {
                // Each slot owns slotIds.length (6) entries in slotValues and 2069 entries in
                // saveBuffer2. For example, slot 1 with i = 2 writes index 8 from saveBuffer2[2069
                // + 0x4e] = saveBuffer2[2147].
                int idx = slotIds.length * slotIndex + i;
                int luseIndex = slotIds[i];
                GameState.slotValues[idx] = Engine.saveBuffer2[(slotIndex * 2069) + luseIndex];
            }
            if (slotIndex == 0) {
                // Normally slot 0 is active and slot 1 is not. swapSides inverts both, so exactly
                // one of the two is flagged when both slots are loaded.
                activeFlags[slotIndex] = GameState.swapSides ? 0 : 1;
            } else {
                activeFlags[slotIndex] = GameState.swapSides ? 1 : 0;
            }
        }
    }

    /**
     * Reset to -400 by resetScroll together with animState 0.
     */

    // =========================================================================
    // SCROLL/GRID HELPERS
    // =========================================================================

    // Scroll list state
    /**
     * One flag per slot. loadSlotValues writes 0 or 1 depending on swapSides.
     */
    /**
     * The six saveBuffer2 offsets copied for each slot. Their order sets the layout within a
     * slot's block of slotValues.
     */

    /**
     * Resets the scroll list state.
     *
     * @param totalItems total number of items; rows hold two items each
     */
    private static void resetScroll(int totalItems)
    {
        animState = 0;
        originY = -400;
        itemCount2 = totalItems;
        // pageCount is the number of two-item rows, rounded up. For example, 7 items give 3 + 1 =
        // 4 rows, 8 items give 4, and 0 give 0.
        pageCount = (itemCount2 >> 1);
        if (!((itemCount2 % 2) != 1))
        {
            ++pageCount;
        }
    }

    // Paints the scroll list on grid 73
    private static void drawScrollList(int gridId)
    {
        boolean shouldScroll = false;
        int rowCount = pageCount;
        // Scrolling starts above 14 items, which is 7 full rows of two.
        if (itemCount2 > 14)
        {
            shouldScroll = true;
        }
        switch (animState)
        {
            // States 1 and 3 fall through into the drawing code. When scrolling, they show 7 rows
            // plus half the scroll offset (offset 4 gives 9 rows). State 2 draws all pageCount
            // rows, and state 0 draws no rows.
            case 1:

            case 3:
                if (!(!shouldScroll))
                {
                    rowCount = 7 + (scrollOffset >> 1);

                }
                // falls through

            case 2:
                {
                GuiLayerManager.drawItem(0x49, 0xb, 0, 0);
                GuiLayerManager.drawItem(0x49, 0xc, 0, 0);
                GuiLayerManager.drawItemFrame(0x49, 0x25);
                int row = 0;
                    while (true)
                    {
                        if (!(row < (rowCount - 1)))
                        {
                            break;
                        }
                        drawRowPair(73, row, shouldScroll, false);
                        ++row;

                    }

                // row_num: the last row
                    int row_num = rowCount - 1;
                    // The final row is drawn separately with its last-row flag set. All earlier
                    // rows are drawn with the flag cleared.
                    drawRowPair(73, row_num, shouldScroll, true);

                }

                // The clip is reset to the full screen after drawing rows, so later drawing is not
                // limited to the list area.
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                break;
            case 0:
            {
            }
            break;
        }

        // The overlay on item 0xe is drawn only when there is more than one item.
        if (itemCount2 > 1)
        {
            GuiLayerManager.drawItem(0x49, 0xd, 0, 0);
            GuiLayerManager.drawItemOverlay(0x49, 0xe, 0, 0);
        }
        else
        {
            GuiLayerManager.drawItem(0x49, 0xd, 0, 0);
        }
        GuiLayerManager.setItemText(getLabel(currentPage), 0x49, 0x10);

        if (shouldScroll && animState == 2)
        {
            if (scrollOffset > 0)
            {
                GuiLayerManager.drawItem(73, 86, 0, 0);
            }
            // The lower arrow stays visible until scrollOffset reaches pageCount * 2 - 14. For
            // example, 20 items give 10 rows, so the arrow disappears at offset 6.
            if (scrollOffset < ((pageCount << 1) - 14))
            {
                GuiLayerManager.drawItem(73, 87, 0, 0);
            }
        }
    }

    // =========================================================================
    // TICK 0: OPTION SELECT SCREEN (grid 79)
    // - Load sprite slot 15, register the grid
    // TICK 1: NAVIGATION
    // - Store the selected option of each group; re-selecting the current
    //   option sets pending state -2
    // TICK 2: PAINT
    // - Draw the selection marker on the chosen option of each group
    // TICK 3: EXIT
    // - Release sprite slot 15
    // =========================================================================
    public static void handleLevelSelectScreen(int tick) {
        switch (tick) {
            case 0: {
			ResourcePack.open("/4");
                GuiLayerManager.sprites[15] = GameState.loadSprite(15);
			ResourcePack.close();
                GuiLayerManager.initGrid(0x4f);
                if (0x11 == GameState.languageIndex) {
                    GuiLayerManager.setItemParam(0x4f, 0x3b, 6, 414);
                }
                GuiLayerManager.registerGrid(0x4f);
                GameState.resetHud();

                GameState.setHudItems(new int[]{59, 60});
                break;

            }
            case 3:
                GameState.menuTab = GameState.pendingMenuTab;
                // The sprite is released and the slot set to null, so the next enter reloads it
                // and a repeated exit does nothing.
                if (GuiLayerManager.sprites[15] != null) {
                    GuiLayerManager.sprites[15].release();
                    GuiLayerManager.sprites[15] = null;
                }
                break;

            case 1:
                int keyAction = GameState.getKeyAction();
                boolean isSelectKey = (keyAction == 0x12) ||
                        ((keyAction == 0x5) || ((keyAction == 0xB)));
                // This is set before the grid update. Choosing an option in ids 0x1e..0x37
                // requests pending state 0xC unless the re-selection check below replaces it with
                // -2.
                if (isSelectKey && ((GameState.selectedItem.id >= 0x1e) && (GameState.selectedItem.id <= 0x37))) {
                    GuiLayerManager.pendingAction = 0xC;

                }

                GuiLayerManager.beginGridUpdate(0x4f, GameState.selectedItem);

                if (isSelectKey) {
                    if (GameState.selectedItem.id == 0x1e)
                    {
                        GameState.difficulty = 0;
                    } else if (GameState.selectedItem.id == 0x20)
                    {
                        GameState.difficulty = 1;
                    } else if (GameState.selectedItem.id == 0x22)
                    {
                        GameState.difficulty = 2;
                    } else if (GameState.selectedItem.id == 0x31)
                    {
                        GameState.volumeLevel = 0;
                    } else if (GameState.selectedItem.id == 0x33)
                    {
                        GameState.volumeLevel = 1;
                    } else 
                    if (GameState.selectedItem.id == 0x35) 
                    {
                        GameState.volumeLevel = 2;
                    }
                    else if (GameState.selectedItem.id == 0x37) {
                        GameState.volumeLevel = 3;
                    } else if (GameState.selectedItem.id == 0x2a)
                    {
                        GameState.gameSpeed = 0;
                    } else if (GameState.selectedItem.id == 0x2c) {
                        GameState.gameSpeed = 1;
                    }
                    else if(GameState.selectedItem.id == 0x2e) {
                        GameState.gameSpeed = 2;
                    } else if (GameState.selectedItem.id == 0x25)
                    {
                        GameState.controlMode = 0;
                    } else if (GameState.selectedItem.id == 0x27) {
                        GameState.controlMode = 1;
                    } else if (GameState.selectedItem.id == 0x0a)
                    {
                        GameState.displayMode = 0;
                    } else if (GameState.selectedItem.id == 0x0d)
                    {
                        GameState.displayMode = 1;
                    } else
                    if(GameState.selectedItem.id == 0x10)
                    {
                        GameState.displayMode = 2;
                    } else if (GameState.selectedItem.id == 7) {
                        GameState.changeState(0x43);
                        GameState.pendingMenuTab = 8;
                    }
                else				
                    {
							if(GameState.selectedItem.id == 62)
							{
								GameState.changeState(0x3e);
								GameState.pendingMenuTab = 5;
							}
					   else if(GameState.selectedItem.id == 67)
							{
								GameState.changeState(0x42);
								GameState.pendingMenuTab = 10;
							}               
                   }
                    // The last* values still hold what was active before this tick's click, so an
                    // equal value means the player picked the option that was already set; pending
                    // state -2 then overrides the 0xC set above for the range 0x1e..0x37.
                    if (GameState.selectedItem.id >= 0x1e && GameState.selectedItem.id <= 0x22) {
                        if (GameState.difficulty == lastDifficulty) {
                            GuiLayerManager.pendingAction = -2;
                        }
                    } else if (GameState.selectedItem.id >= 0x2a && GameState.selectedItem.id <= 0x2e) {
                        if (GameState.gameSpeed == lastGameSpeed) {
                            GuiLayerManager.pendingAction = -2;
                        }
                    } else if (GameState.selectedItem.id >= 0x25 && GameState.selectedItem.id <= 0x27) {
                        if (GameState.controlMode == lastControlMode) {
                            GuiLayerManager.pendingAction = -2;
                        }
                    } else if (GameState.selectedItem.id >= 0x31 && GameState.selectedItem.id <= 0x37) {
                        if (GameState.volumeLevel == lastVolumeLevel) {
                            GuiLayerManager.pendingAction = -2;
                        }
                    } else if (GameState.selectedItem.id >= 0x0a && GameState.selectedItem.id <= 0x10) {
                        if (GameState.displayMode == lastDisplayMode) {
                                   GuiLayerManager.pendingAction = -2;
                        }
                    }
                                        

                    if (GameState.selectedItem != null) {
                        GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                } else if (keyAction == 19) {
                    if (exitRequested) {
                        if (PopupManager.isReady()) {
                            GameState.exitGame();
                        }
                        return;
                    }
                    // Key 19 leaves this screen only when it was reached as menu tab 7.
                    if (GameState.menuTab == 7) {
                        GameState.changeState(5);
                        GameState.pendingMenuTab = 0;
                    }
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
                // Recorded on every update tick, after the click is handled, so the next tick
                // compares against the value in force before its own click.
                lastDifficulty = GameState.difficulty;
                lastGameSpeed = GameState.gameSpeed;
                lastControlMode = GameState.controlMode;
                lastVolumeLevel = GameState.volumeLevel;
                lastDisplayMode = GameState.displayMode;

                // All three display-mode items are reset first (20..22 hidden, 17..19 shown), then
                // the pair for the current mode is swapped. For example, displayMode 1 shows item
                // 21 and hides item 18.
                for (int zx = 0; zx < 3; zx++) {
                    GuiLayerManager.setItemVisible(0x4f, 20 + zx, false);
                    GuiLayerManager.setItemVisible(0x4f, 17 + zx, true);
                }
			// Display-mode items are spaced by 3 (0x0a, 0x0d, 0x10), but the visibility pairs use
			// consecutive ids 0x11.. and 0x14.. indexed by the mode.
			GuiLayerManager.setItemVisible(79, GameState.displayMode + 0x14, true);
			GuiLayerManager.setItemVisible(79, GameState.displayMode + 0x11, false);

                GameState.refreshGrid(0x4f);
                GuiLayerManager.endGridUpdate(0x4f, GameState.selectedItem);

                break;
            case 2: {
                GuiLayerManager.paintGrid(0x4f);

                short baseX, baseY;
                baseX = GuiLayerManager.getItemProperty(79, 0x1e, 2);
                baseY = GuiLayerManager.getItemProperty(79, 0x1e, 3);
                // The marker for each group is placed at the chosen option's properties 2 and 3
                // minus those of item 0x1e. The option id is base + 2 * value, so difficulty 2
                // uses item 0x22. Adding an option that breaks this spacing of 2 moves the marker.
                GuiLayerManager.drawItem(79, 0x3a, GuiLayerManager.getItemProperty(79, GameState.difficulty * 2 + 0x1e, 2) - baseX, GuiLayerManager.getItemProperty(79, 2 * GameState.difficulty + 0x1e, 3) - baseY);
                GuiLayerManager.drawItem(79, 0x3a, GuiLayerManager.getItemProperty(79, GameState.gameSpeed * 2 + 0x2a, 2) - baseX, GuiLayerManager.getItemProperty(79, 2 * GameState.gameSpeed + 0x2a, 3) - baseY);
                GuiLayerManager.drawItem(79, 0x3a, GuiLayerManager.getItemProperty(79, GameState.controlMode * 2 + 0x25, 2) - baseX, GuiLayerManager.getItemProperty(79, 2 * GameState.controlMode + 0x25, 3) - baseY);
                GuiLayerManager.drawItem(79, 0x3a, GuiLayerManager.getItemProperty(79, GameState.volumeLevel * 2 + 0x31, 2) - baseX, GuiLayerManager.getItemProperty(79, 2 * GameState.volumeLevel + 0x31, 3) - baseY);

                GameState.setCursor(0x4f, 0x2a);
                break;

            }
        }
    }

    // =========================================================================
    // TICK 0: SETTINGS TOGGLE SCREEN (grid 80)
    // - Set the four toggle items, remember the current interval/frequency
    // TICK 1: NAVIGATION
    // - Update the two counters, flip toggles, save settings
    // TICK 2: PAINT
    // - Draw both counters with their labels
    // TICK 3: EXIT
    // - Apply the chosen interval and save settings
    // =========================================================================
    public static void handleSlotScreen(int tick) {
        switch (tick) {
            case 0: {
                GuiLayerManager.initGrid(80);
                GuiLayerManager.registerGrid(80);
                setToggleStates(80, 44, 43, 41, 72, 71, GameState.soundOn);
                setToggleStates(80, 49, 48, 46, 72, 71, GameState.musicOn);
                setToggleStates(80, 54, 53, 51, 72, 71, GameState.vibrateOn);
                setToggleStates(80, 59, 58, 56, 72, 71, GameState.hintsOn);
				// The values on entry are kept so that confirming item 0x18 or 0x26 triggers
				// pending state 12 only when the value has actually changed.
				GameState.savedIntervalIndex = GameState.intervalIndex;
				GameState.savedFrequencyIndex = GameState.frequencyIndex;
				break;

			  }
		        case 1:
			  {
					GuiLayerManager.updateGrid(80, GameState.selectedItem);
					
					// The interval index is kept within 0..intervalMinutes.length - 1 and the
					// frequency index within 0..5. The paint phase indexes tables with these
					// values directly.
					int value = computeCounter(GuiLayerManager.activeLayer, 0x19, 0x16, 0, GameState.intervalMinutes.length-1, GameState.intervalIndex, false);
					if(value != GameState.intervalIndex)
						GameState.intervalIndex=value;
					
					value=computeCounter(GuiLayerManager.activeLayer, 0x27, 0x24, 0, 5, GameState.frequencyIndex, false);
					if(value!=GameState.frequencyIndex)
						GameState.frequencyIndex=value;

                    int luseKeyCode = GameState.getKeyAction();

                    if (luseKeyCode == 18 || luseKeyCode == 5 || luseKeyCode == 11) {

                        if(GameState.selectedItem.id == 42)
                        {
					    GameState.soundOn=!GameState.soundOn;
					    // These are the same item ids as in the enter phase (44, 43, 41, 72, 71),
					    // written in hex.
					    setToggleStates(80, 0x2c, 0x2b, 0x29, 0x48, 0x47, GameState.soundOn);
                        }
                        else
                        if(GameState.selectedItem.id == 47)
                        {
					    GameState.musicOn=!GameState.musicOn;
					    setToggleStates(80, 0x31, 0x30, 0x2e, 0x48, 0x47, GameState.musicOn);
			}
				else		
                        if(GameState.selectedItem.id == 52)
                        {
                            GameState.vibrateOn=!GameState.vibrateOn;
					    setToggleStates(80, 0x36, 0x35, 0x33, 0x48, 0x47, GameState.vibrateOn);
				    }
                        else
			  if(GameState.selectedItem.id == 57)
                        {
					GameState.hintsOn=!GameState.hintsOn;
					setToggleStates(80, 0x3b, 0x3a, 0x38, 0x48, 0x47, GameState.hintsOn);
                        }
				else
					{
                        if(GameState.selectedItem.id == 0x07)
                        {
                            GameState.changeState(0x43);
                            GameState.pendingMenuTab = 8;
                        }
					else
					if(GameState.selectedItem.id == 0x3d )
                        {
					   GameState.changeState(0x3e);
					   GameState.pendingMenuTab = 5;
                        }                        
					else if(GameState.selectedItem.id == 0x40)
					{
						GameState.changeState(0x3f);
						GameState.pendingMenuTab = 7;
					}
					else
					if(GameState.selectedItem.id == 0x18)
                        {
					   if(GameState.savedIntervalIndex != GameState.intervalIndex)
					   {
						   // The saved value is updated right away, so confirming again without a
						   // further change does not set pending state 12 a second time.
						   GameState.savedIntervalIndex=GameState.intervalIndex;
						    GuiLayerManager.pendingAction = 12;
					   }
                        }
				    else
				    if(GameState.selectedItem.id == 0x26 )
                        {
					   if(GameState.savedFrequencyIndex != GameState.frequencyIndex)
					   {
						    GameState.savedFrequencyIndex=GameState.frequencyIndex;
						     GuiLayerManager.pendingAction = 12;
					   }
                        }                        
                    }
                        // Settings are saved after every activation, including items that only
                        // change state.
                        GameState.saveSettings(true);
                        if (GameState.selectedItem != null) {
                            GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                        }

                    } else if (luseKeyCode == 19) {
                        if (exitRequested) {
                            if (PopupManager.isReady()) {
                                GameState.exitGame();
                            }
                            return;
                        }
                        GameState.saveSettings(true);
                        // Key 19 leaves this screen only when it was reached as menu tab 10.
                        // Settings are saved first in either case.
                        if (GameState.menuTab == 10) {
                            GameState.changeState(5);
                            GameState.pendingMenuTab = 0;
                        }
                        if (GameState.selectedItem != null) {
                            GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                        }
                    }

                }
                break;

			 case 3: //exit

                GameState.menuTab = GameState.pendingMenuTab;
				// Minutes are converted to milliseconds in int arithmetic. For example, 5 minutes
				// gives 300000. Values above about 35791 minutes would overflow.
				GameState.intervalMillis = GameState.intervalMinutes[GameState.intervalIndex] * 60 * 1000;
				GameState.saveSettings(true);
               
			   break;
	
                case 0x2:	//paint
			{
				GuiLayerManager.paintGrid(80);
				// The interval label shows the minute count itself. The frequency label below
				// shows a text looked up by index.
				drawLabeledCell(GuiLayerManager.activeLayer, 0x19, 0x16, 0xf, 0x17, 0x11, GameState.intervalMinutes.length - 1,
                                    GameState.intervalIndex, new StringBuffer().append(GameState.intervalMinutes[GameState.intervalIndex]).toString());
				drawLabeledCell(GuiLayerManager.activeLayer, 0x27, 0x24, 0x1d, 0x25, 0x1e, 5,
				    GameState.frequencyIndex,
				    GameState.getText(0x62+GameState.frequencyIndex));

                }
                break;   /* case 2 */
        }
    }

    public static GameState activeMenu;

    static int selectedIndex = -1;
    private static int menuCursor;
    private static int lastTouchX;


    /**
     * A slot counts as active when tap-selected, or during a drag when it is the picked slot or
     * the one under the finger. Active slots are drawn in the last pass.
     */
    private static boolean isSlotActive(int i) {
        if (selectedIndex == i) return true;
        if (2 == dragState && pickedIndex == i) return true;
        if (2 == dragState && secondarySlot == i) return true;
        return false;
    }

    // Phase 0 sets the screen up, 1 updates it, 2 draws it and 3 leaves it.
    public static void runPhase(int phase) {
        if (phase == 0) {
            // Layer 108 is also hard-coded in drawPlayerSlots, so the two must agree.
            menuCursor = 108;
            GuiLayerManager.loadLayer(menuCursor);
            GuiLayerManager.setLayerActive(menuCursor, true);

            // Everything in 3..191 is hidden first, then the wanted groups are shown again.
            // Reordering these loops changes what ends up visible.
            for (int i = 3; i <= 191; i++) GuiLayerManager.setCellVisible(menuCursor, i, false);
            for (int i = 3; i <= 16; i++) GuiLayerManager.setCellVisible(menuCursor, i, true);
            for (int i = 58; i <= 62; i++) GuiLayerManager.setCellVisible(menuCursor, i, true);
            for (int i = 109; i <= 110; i++) GuiLayerManager.setCellVisible(menuCursor, i, true);

            GuiLayerManager.setCellVisible(menuCursor, 17, true);
            GuiLayerManager.setCellVisible(menuCursor, 135, true);
            GuiLayerManager.setCellVisible(menuCursor, 111, true);
            for (int i = 43; i <= 53; i++) GuiLayerManager.setCellVisible(menuCursor, i, true);
            for (int i = 128; i <= 132; i++) GuiLayerManager.setCellVisible(menuCursor, i, true);
            GuiLayerManager.setCellParam(menuCursor, 7, 6, 37);

            GuiLayerManager.setCellVisible(menuCursor, 8, false);
            GuiLayerManager.setCellParam(menuCursor, 9, 6, 36);
            GuiLayerManager.setCellParam(menuCursor, 11, 6, 36);

            currentPlayer = -1;
            GameState.scrollOffset = 0;
            focusIndex = -1;
            selectedIndex = -1;
            fadeState = -1;
            viewMode = 0;

            int team = GameState.isSecondTeam ? 1 : 0;
            // The scroll cell is hidden when all bench entries beyond the 11 starters fit in the
            // visible cells. For example, 15 slots leave 4 bench entries.
            if (GameState.slotCounts[team] - 11 <= GuiLayerManager.getVisibleCount(menuCursor, 135))
                GuiLayerManager.setCellVisible(menuCursor, 135, false);

            updateSlotStates(menuCursor, 54, 43);

            if (GameState.screenState == 15) {
                // Screen 15 opens with Board's slot preselected. If that player's level is above
                // 1, Board.pickSlot chooses another.
                selectedIndex = Board.selectedSlot;
                if (Board.teams[0].players[selectedIndex].level > 1)
                    selectedIndex = Board.pickSlot(10, 0, -1, 2, null, false);
                focusIndex = -1;
                // This scrolls so the preselected slot is in view. Slot 9 gives scrollOffset 3.
                if (selectedIndex > 6) GameState.scrollOffset = selectedIndex - 6;
            }

            sortCellsByCost(0, 0);
            GameState.resetLayout();
            GameState.setVisibleIds(new int[] { 181, 182, 183, 184, 185, 186 });

            // A pending swap notice is shown once on entry, then both the flag and the index are
            // cleared.
            if (hasPendingSwap) {
                hasPendingSwap = false;
                if (-1 != pendingIndex) {
                    GuiLayerManager.setCellParam(menuCursor, 181, 6, 336);
                    int ym = ScreenConfig.keyboardOffset + 460;
                    int yw = ScreenConfig.touchOffset + 80;
                    GameState.showSlotEffect(
                            pendingIndex + 43,
                            181,
                            182,
                            false,
                            false,
                            null,
                            GameState.getString(2336),
                            ym,
                            yw);
                    pendingIndex = -1;
                }
            }

            // Screen 15 runs after the reveal loops and hides cells 7..16 except 13, plus the
            // bench cells 128..132.
            if (GameState.screenState == 15) {
                for (int i = 7; i <= 16; i++) {
                    if (i == 13) continue;
                    GuiLayerManager.setCellVisible(menuCursor, i, false);
                }
                for (int i = 128; i <= 132; i++) {
                    GuiLayerManager.setCellVisible(menuCursor, i, false);
                }
            }

            for (int i = 194; i <= 207; i++) GuiLayerManager.setCellVisible(menuCursor, i, false);

            // Auction mode needs an active game and event rule fields 1 and 2 equal to 67 and 5.
            // It is stored for other screens and hides the scroll cell.
            boolean auction =
                    GameState.isGameActive()
                            && EventTable.eventRules[GameState.playerIndex][1] == 67
                            && EventTable.eventRules[GameState.playerIndex][2] == 5;
            Engine.auctionMode = auction;
            if (auction) {
                GuiLayerManager.setCellVisible(menuCursor, 135, false);
                sortCellsByCost(8, 0);
            }

            GuiLayerManager.setCellVisible(menuCursor, 209, false);
            GuiLayerManager.setCellVisible(menuCursor, 18, true);
            GuiLayerManager.setCellVisible(menuCursor, 19, true);
            updateButtonStates();

            if (GameState.screenState == 13) {
                GameState.flagX = true;
            } else {
                GameState.flagX = false;
            }
            // Each entry starts the hold-to-swap machine idle.
            dragState = 0;
        }

        if (phase == 1) {
            // The popup result is handled once. Its keys are removed and the rest of the frame is
            // skipped, including beginUpdate and endUpdate.
            if (GameState.popResult != null && GameState.popResult.has("pop_result")) {
                int popId = GameState.popResult.optInt("pop_id", -1);
                int res = GameState.popResult.optInt("pop_result", -1);
                int txt = GameState.popResult.optInt("pop_text_id", -1);

                // Only popup 111 with text 414 or 2376 leaves the screen. Screen 140 is used in
                // menuMode 6, otherwise screen 5.
                if ((112 != popId || res != 1) && 111 == popId && (txt == 414 || txt == 2376)) {
                    if (GameState.menuMode == 6) GameState.changeScreen(140);
                    else GameState.changeScreen(5);
                }

                GameState.popResult.remove("pop_result");
                if (GameState.popResult.has("pop_text_id"))
                    GameState.popResult.remove("pop_text_id");
                return;
            }

            if (GameState.screenState == 13) activeMenu.refreshMenu();
            GuiLayerManager.beginUpdate(menuCursor, GameState.frameDelta);

            focusedSlot = -1;
            nowTime = (double) GameState.nowMillis() / 1000.0;
            int target;

            // Any touch state other than 0, or screen 15, cancels a drag in the else branch below.
            if (GameState.getTouchState() == 0 && GameState.screenState != 15) {
                target = -1;
                // Only a pressed region with colorMode 1 gives focus. Otherwise the bench hold
                // timing is reset.
                if (GameState.selectedItem == null || GameState.selectedItem.colorMode != 1) {
                    touchActive = false;
                    target = -1;
                } else if (GameState.selectedItem.id >= 43 && GameState.selectedItem.id <= 53) {
                    // Starter cells 43..53 map to slots 0..10.
                    focusedSlot = GameState.selectedItem.id - 43;
                } else if (GameState.selectedItem.id >= 128 && GameState.selectedItem.id <= 132) {
                    if (!touchActive) {
                        touchActive = true;
                        pressTime = (double) GameState.nowMillis() / 1000.0;
                    } else if (nowTime - pressTime >= 0.3f || 800 != ScreenConfig.screenWidth) {
                        int team = GameState.isSecondTeam ? 1 : 0;
                        int availSlots = GameState.slotCounts[team] - 11;
                        // Bench index wraps modulo the bench size rounded up to whole rows of six.
                        // With slotCounts 20: 9 bench entries, 2 rows, maxIdx 12; cell 130 at
                        // scrollOffset 11 gives (2 + 11) % 12 = 1, then +11 = slot 12.
                        int rows = availSlots / 6;
                        if (availSlots % 6 != 0) rows++;
                        int maxIdx = rows * 6;
                        int idx = (GameState.selectedItem.id - 128 + GameState.scrollOffset) % maxIdx;
                        idx += 11;
                        focusedSlot = idx;
                    }
                } else if (GameState.selectedItem.id == 138) {
                    // Arrow cells 138 and 139 become scroll targets 0 and 1 for dragging.
                    target = 0;
                } else if (GameState.selectedItem.id == 139) {
                    target = 1;
                }
            } else {
                dragState = 0;
                touchActive = false;
                target = -1;
            }

            // Hold-to-swap: 0 idle, 1 holding a slot, 2 dragging, 3 dropped, 4 cancelled
            switch (dragState) {
                case 0:
                    {
                        // Idle clears every per-drag field so a new hold starts from a 100
                        // countdown.
                        holdTimer = 100;
                        lastTarget = -1;
                        pickedIndex = -1;
                        secondarySlot = -1;
                        extraOffset = -1;
                        anchorX = startX = startY = deltaX = deltaY = 0;
                        if (focusedSlot != -1) {
                            dragState = 1;
                            pickedIndex = focusedSlot;
                            GameState.clearSelection();
                        }
                        break;
                    }

                case 1:
                    {
                        // The same slot must stay focused for the whole hold. Focus moving
                        // elsewhere drops back to idle before holdTimer goes below 0.
                        if (pickedIndex == focusedSlot) {
                            holdTimer -= GameState.frameDelta;
                            if (holdTimer < 0) {
                                // Entering drag mode records the scroll offset and the touch start
                                // point. Later deltas are measured from these.
                                extraOffset = GameState.scrollOffset;
                                anchorX = startX = GameState.touchX;
                                startY = GameState.touchY;
                                dragState = 2;
                                new StringBuffer(
                                                "ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=")
                                        .append(pickedIndex);
                                GameState.clearSelection();
                                GameState.clearSelection();
                                holdTimer = 100;
                            }
                        } else {
                            dragState = 0;
                            new StringBuffer("ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=")
                                    .append(pickedIndex)
                                    .append(",cGameMode.s_buttonHeld=")
                                    .append(focusedSlot);
                            GameState.clearSelection();
                            GameState.clearSelection();
                        }
                        break;
                    }

                case 2:
                    {
                        new StringBuffer("ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=")
                                .append(pickedIndex)
                                .append(",cGameMode.s_buttonHeld=")
                                .append(focusedSlot);
                        GameState.clearSelection();
                        // While dragging, no slot stays tap-selected.
                        selectedIndex = -1;
                        int touch = GameState.touchState[0];
                        if (touch == 3) {
                            anchorX = startX;
                            deltaX = GameState.touchX - startX;
                            deltaY = GameState.touchY - startY;
                            secondarySlot = focusedSlot;
                            // Moving onto a different arrow target restarts the 500 countdown.
                            // Only staying on the same non-empty target counts down.
                            if (lastTarget != target) {
                                lastTarget = target;
                                holdTimer = 500;
                            } else if (lastTarget == target && target != -1) {
                                holdTimer -= GameState.frameDelta;
                            }
                        } else if (touch == 2) {
                            lastTarget = -1;
                            holdTimer = 500;
                            if (secondarySlot != -1) {
                                dragState = 3;
                                GameState.clearSelection();
                            } else {
                                dragState = 0;
                                GameState.clearSelection();
                            }
                        }

                        // When the same arrow stays targeted until the timer runs out, list 135
                        // steps once: -1 for cell 138, +1 for cell 139, 0 with no arrow. The timer
                        // then rearms at 500 so the list repeats at that pace.
                        if (holdTimer < 0) {
                            int dir = lastTarget == 0 ? -1 : 1 == lastTarget ? 1 : 0;
                            GuiLayerManager.setCellParam(menuCursor, 135, 9, 0);
                            GuiLayerManager.setCellParam(menuCursor, 135, 14, 0);
                            GuiLayerManager.setCellParam(menuCursor, 135, 10, dir);
                            holdTimer = 500;
                        } else {
                            GuiLayerManager.resetScroll(menuCursor, 135);
                            GuiLayerManager.setCellParam(menuCursor, 135, 9, 0);
                            GuiLayerManager.setCellParam(menuCursor, 135, 14, 0);
                        }
                        break;
                    }

                case 3:
                    {
                        GuiLayerManager.pendingAction = 12;
                        boolean showHud = GameState.screenState != 15;
                        if (showHud) {
                            if (pickedIndex != -1
                                    && secondarySlot != -1
                                    && pickedIndex != secondarySlot) {
                                // compareSlots returning 1 means the swap went through. Any other
                                // value is treated as a refusal and mapped to a message below.
                                int state =
                                        GameState.compareSlots(0, pickedIndex, secondarySlot);
                                // A successful swap clears both picks. Cell 5 gets 160 only for
                                // event rule 4 with the special item, otherwise 0.
                                if (state == 1) {
                                    pickedIndex = -1;
                                    secondarySlot = -1;
                                    boolean guide =
                                            GameState.isGameActive()
                                                    && EventTable.eventRules[GameState.playerIndex][
                                                                    0]
                                                            == 4
                                                    && hasSpecialItem();
                                    if (guide) {
                                        GameState.logEvent("258070");
                                    }
                                    GuiLayerManager.setCellParam(menuCursor, 5, 6, guide ? 160 : 0);
                                } else {
                                    int state2 = state;
                                    // fadeState keeps the refused target slot for updateFade after
                                    // secondarySlot is cleared.
                                    fadeState = secondarySlot;
                                    secondarySlot = -1;

                                    int msgId = 200;
                                    // Refusal codes -1 to -8 each select a message. Unlisted codes
                                    // keep the default 200.
                                    switch (state2) {
                                        case -8:
                                            msgId = 2961;
                                            break;
                                        case -7:
                                            msgId = 2940;
                                            break;
                                        case -6:
                                            msgId = 2833;
                                            break;
                                        case -5:
                                            msgId = 2213;
                                            break;
                                        case -4:
                                            msgId = 2212;
                                            break;
                                        case -3:
                                            msgId = 2211;
                                            break;
                                        case -2:
                                            msgId = 2210;
                                            break;
                                        case -1:
                                            msgId = 200;
                                            break;
                                        default:
                                            break;
                                    }

                                    int crd = fadeState + 43;
                                    int cy = 336;
                                    int ym = 460;
                                    int yw = 80;

                                    // Bench slots (11 and up) anchor the popup on the visible
                                    // bench cell instead. fadeState 13 at scrollOffset 1 gives
                                    // cell 13 - 11 - 1 + 128 = 129, with no extra y offsets.
                                    if (fadeState >= 11) {
                                        crd = fadeState - 11 - GameState.scrollOffset + 128;
                                        cy = 334;
                                        ym = yw = 0;
                                    }

                                    GuiLayerManager.setCellParam(menuCursor, 181, 6, cy);
                                    GameState.showSlotEffect(
                                            crd,
                                            181,
                                            182,
                                            true,
                                            true,
                                            null,
                                            GameState.getString(msgId),
                                            ym,
                                            yw);
                                    GuiLayerManager.pendingAction = 46;
                                }
                            }
                            // A swap attempt during Board phase 12 zeroes its phase timer.
                            if (Board.phase == 12) Board.phaseTimer = 0;
                        }

                        // Whatever the outcome, a drop returns to idle and resets the clock timer
                        // and pending touch.
                        dragState = 0;
                        GameState.clearSelection();
                        GameState.resetTimer();
                        GameState.pendingTouch = -1;
                        break;
                    }

                case 4:
                    dragState = 0;
                    GameState.clearSelection();
                    break;
            }

            updateFade();

            int evt = GameState.pollEvent();
            // Events 18, 5 and 11 are taps dispatched on the pressed region's id.
            if (evt == 18 || evt == 5 || evt == 11) {
                if (GameState.selectedItem.id == 4) {
                    startMatchSelection();
                } else if (86 == GameState.selectedItem.id || 108 == GameState.selectedItem.id) {
                    handleItemTap();
                } else if (GameState.selectedItem.id == 10) {
                    if (GameState.isGameActive()) {
                        GameState.showMessage(3248);
                        GuiLayerManager.pendingAction = 46;
                    } else {
                        GameState.changeScreen(65);
                        // prevScreen is set after changeScreen, so it takes whatever screenState
                        // holds then. Phase 3 restores screenState from it.
                        GameState.prevScreen = GameState.screenState;
                    }
                } else if (GameState.selectedItem.id == 12) {
                    if (GameState.isGameActive()) {
                        GameState.showMessage(3248);
                        GuiLayerManager.pendingAction = 46;
                    } else {
                        GameState.changeScreen(64);
                        GameState.prevScreen = GameState.screenState;
                    }
                } else if (GameState.selectedItem.id == 66) {
                    handleOptionTap();
                } else if (GameState.selectedItem.id == 110) {
                    GameState.showSlotEffect(
                            63,
                            183,
                            184,
                            true,
                            true,
                            null,
                            GameState.getString(2751),
                            ScreenConfig.scoreMultiplier,
                            ScreenConfig.pauseTicks);
                    GameState.idleTimer = 15000;
                } else if (GameState.selectedItem.id >= 43 && GameState.selectedItem.id <= 53) {
                    int idx = GameState.selectedItem.id - 43;
                    // Tapping the selected starter again deselects it. Selecting one re-sorts by
                    // that slot's column unless in auction mode.
                    if (selectedIndex == idx) {
                        selectedIndex = -1;
                    } else {
                        selectedIndex = idx;
                        if (!Engine.auctionMode) {
                            sortCellsByCost(columnWidths[selectedIndex], 0);
                        }
                    }
                    GuiLayerManager.pendingAction = 12;
                } else if (GameState.selectedItem.id >= 128 && GameState.selectedItem.id <= 132) {
                    int team = GameState.isSecondTeam ? 1 : 0;
                    // Bench taps are ignored on screen 15, and this returns from the whole frame
                    // update.
                    if (GameState.screenState == 15) return;
                    int availableSlots = GameState.slotCounts[team] - 11;
                    int rows = availableSlots / 6;
                    if (availableSlots % 6 != 0) rows++;
                    int maxSlots = rows * 6;
                    int idx = (GameState.selectedItem.id - 128 + GameState.scrollOffset) % maxSlots;
                    idx += 11;
                    // Only wrapped indices that hold a real bench entry can be selected.
                    if (idx < GameState.slotCounts[team]) {
                        if (selectedIndex == idx) {
                            selectedIndex = -1;
                        } else {
                            selectedIndex = idx;
                        }
                        GuiLayerManager.pendingAction = 12;
                    }
                } else if (GameState.selectedItem.id == 70) {
                    // This toggles between the stat text view (0) and the rating view (1).
                    viewMode = 1 - viewMode;
                } else if (GameState.selectedItem.id == 97) {
                    // selectedIndex must point at a slot here. An item is used only when
                    // affordable and the purchase succeeds.
                    byte sId = GameState.slotIds[0][selectedIndex];
                    if (GameState.canAfford(0, sId)
                            && CurrencyManager.purchaseFourth(1)) {
                        byte[] dt = readCellBytes(0, sId);
                        int slot = dt[34];
                        // Starters take their slot value from columnWidths, bench players from
                        // byte 34 of their data.
                        if (selectedIndex < 11) {
                            slot = columnWidths[selectedIndex];
                        }
                        NativeBridge.sendStringEvent(
                                237312,
                                new String[] {
                                    new StringBuffer()
                                            .append(GameState.getName(0, sId))
                                            .toString(),
                                    new StringBuffer().append((int) dt[41]).toString(),
                                    "237315",
                                    Engine.getBannerId(slot),
                                    new StringBuffer()
                                            .append(Engine.readPrice(dt))
                                            .toString(),
                                    new StringBuffer()
                                            .append(Engine.getTeamDateOffset())
                                            .toString(),
                                    new StringBuffer()
                                            .append(Engine.calcPayout(dt, slot))
                                            .toString()
                                });
                        // Each use spends one. At zero the item is removed and the team flag for
                        // that id is cleared.
                        GameState.adjustValue(0, sId, -1);
                        if (GameState.getCount(0, sId) <= 0) {
                            GameState.removeItem(0, sId);
                            Board.teams[0].flags[sId] = false;
                        }
                        Engine.refreshSquad();
                    }
                } else if (GameState.selectedItem.id == 88) {
                    byte sId = GameState.slotIds[0][selectedIndex];
                    // Only players with energy above 0 can be treated. The event reports 100 minus
                    // energy before the change.
                    if (Board.teams[0].energy[sId] > 0) {
                        if (CurrencyManager.purchaseTertiary(1)) {
                            byte[] dt = readCellBytes(0, sId);
                            int slot = dt[34];
                            if (selectedIndex < 11)
                                slot = columnWidths[selectedIndex];
                            NativeBridge.sendStringEvent(
                                    237312,
                                    new String[] {
                                        new StringBuffer()
                                                .append(
                                                        100 - Board.teams[0].energy[sId])
                                                .toString(),
                                        new StringBuffer().append((int) dt[41]).toString(),
                                        "237313",
                                        Engine.getBannerId(slot),
                                        new StringBuffer()
                                                .append(Engine.readPrice(dt))
                                                .toString(),
                                        new StringBuffer()
                                                .append(Engine.getTeamDateOffset())
                                                .toString(),
                                        new StringBuffer()
                                                .append(Engine.calcPayout(dt, slot))
                                                .toString()
                                    });
                            // Energy drops by 40 and is clamped to 0..100. 30 becomes -10 and then
                            // 0.
                            Board.teams[0].energy[sId] -= 40;
                            Board.teams[0].energy[sId] =
                                    (byte) GameState.clamp(Board.teams[0].energy[sId], 0, 100);
                            Engine.extraSlots[sId] = 0;
                            Engine.refreshSquad();
                        }
                    } else {
                        GameState.showMessage(2874);
                    }
                } else if (GameState.selectedItem.id == 74) {
                    int totalNeed = Engine.sumRosterSlots(0);
                    // With nothing to restore, this ends the layer update itself before leaving
                    // early.
                    if (totalNeed <= 0) {
                        GameState.showMessage(2874);
                        GuiLayerManager.endUpdate(menuCursor, GameState.frameDelta);
                        return;
                    }
                    // One purchase covers the whole roster. Every player with energy above 0 is
                    // then reported and set to 0.
                    if (CurrencyManager.purchaseTertiary(totalNeed)) {
                        int count = GameState.slotCounts[0];
                        for (int i = 0; i < count; i++) {
                            byte sId = GameState.slotIds[0][i];
                            if (Board.teams[0].energy[sId] > 0) {
                                byte[] dt = readCellBytes(0, sId);
                                int slot = dt[34];
                                if (i < 11)
                                    slot = columnWidths[i];
                                NativeBridge.sendStringEvent(
                                        237312,
                                        new String[] {
                                            new StringBuffer()
                                                    .append(
                                                            100
                                                                    - Board.teams[0]
                                                                            .energy[sId])
                                                    .toString(),
                                            new StringBuffer()
                                                    .append((int) dt[41])
                                                    .toString(),
                                            "237313",
                                            Engine.getBannerId(slot),
                                            new StringBuffer()
                                                    .append(Engine.readPrice(dt))
                                                    .toString(),
                                            new StringBuffer()
                                                    .append(Engine.getTeamDateOffset())
                                                    .toString(),
                                            new StringBuffer()
                                                    .append(Engine.calcPayout(dt, slot))
                                                    .toString()
                                        });
                                Board.teams[0].energy[sId] = 0;
                                Engine.extraSlots[sId] = 0;
                            }
                        }
                        Engine.refreshSquad();
                    }
                } else if (GameState.selectedItem.id == 139 || GameState.selectedItem.id == 138) {
                    GuiLayerManager.pendingAction = -2;
                }

                if (GameState.selectedItem != null) {
                    GuiLayerManager.releaseCell(
                            GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            } else if (evt == 19) {
                // While an exit is requested, back only dismisses the popup.
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) GameState.clearSelection();
                    return;
                }
                // In auction mode back leaves only with the special item and rule field 2 equal to
                // 5. It saves the team first, then goes to screen 5.
                if (Engine.auctionMode) {
                    if (hasSpecialItem() && EventTable.eventRules[GameState.playerIndex][2] == 5) {
                        GameState.logEvent("258071");
                        GameState.endEventSession();
                        Engine.clearFlags();
                        Engine.syncTeamHeader();
                        Engine.saveTeam();
                        GameState.changeScreen(5);
                    }
                } else {
                    handleSelection();
                }
                if (GameState.selectedItem != null) {
                    GuiLayerManager.releaseCell(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }

            // The scroll delta is read every frame but applied only once scrolling has stopped. It
            // is clamped to 0..slotCounts - 11 - lastTouchX, so 20 slots with lastTouchX 5 allow
            // 0..4.
            int change = GuiLayerManager.getScrollDelta(menuCursor, 135);
            if (GuiLayerManager.isScrolling(menuCursor, 135)) {
                HitRegion.setAllHighlighted();
            } else {
                int team = GameState.isSecondTeam ? 1 : 0;
                clearButtons();
                if (change != 0) {
                    GuiLayerManager.resetScroll(menuCursor, 135);
                    GameState.scrollOffset =
                            GameState.clamp(
                                    GameState.scrollOffset + change,
                                    0,
                                    GameState.slotCounts[team] - 11 - lastTouchX);
                }
            }

            // The hint shows once. Flag 2 blocks repeats, and it only appears outside a game in
            // the idle state.
            if (!GameState.hasFlag(2)
                    && !GameState.isGameActive()
                    && isIdleState()) {
                GameState.showHint(
                        63,
                        183,
                        184,
                        true,
                        true,
                        null,
                        GameState.getString(2751));
                GameState.setFlag(2, true);
                GameState.idleTimer = 15000;
            }

            GameState.refreshIcon(menuCursor);
            updateButtonStates();
            // Cell 209 is shown only during an active game without the special item.
            GuiLayerManager.setCellVisible(menuCursor, 209,
                    GameState.isGameActive() && !hasSpecialItem());
            GuiLayerManager.endUpdate(menuCursor, GameState.frameDelta);
        }

        if (phase == 2) {
            if (GameState.screenState == 13) activeMenu.handleUnlockScreen();
            int cursor = menuCursor;
            GuiLayerManager.drawLayer(cursor);

            int team = GameState.isSecondTeam ? 1 : 0;

            drawPlayerSlots(team);
            drawSlotList(team, cursor, 114, 116, 118, 135);
            drawStats(team, cursor, 55, 63);
            GuiLayerManager.setLayerTint(cursor, 113);
            GuiLayerManager.setCellPosition(cursor, 112, 0, 0);
            drawActionButtons();
            GameState.setTextCell(cursor, 115);
            drawSelectedDetail();
        }

        if (phase == 3) {
            // Leaving from screen 27 saves the team before screenState is restored.
            if (GameState.screenState == 27) {
                Engine.syncTeamHeader();
                Engine.saveTeam();
            }
            GameState.screenState = GameState.prevScreen;
        }
    }

    // Idle slots are drawn first, the selected or dragged ones last so they stay on top.
    private static void drawPlayerSlots(int team) {
        boolean teamSwap = GameState.isSecondTeam;

        for (int slot = 0; slot < 11; slot++) {
            if (!isSlotActive(slot)) {
                byte playerId = GameState.slotIds[team][slot];
                // The second team reads rank ids from altSlotIds, the first from columnWidths.
                int rankId = (GameState.isSecondTeam ? altSlotIds : columnWidths)[slot];
                int x = GuiLayerManager.getCellCoord(108, slot + 43, 2)
                        - ScreenConfig.lastKey;
                int y = GuiLayerManager.getCellCoord(108, slot + 43, 3)
                        - ScreenConfig.screenOffsetY;

                if (isSlotActive(slot)) GuiLayerManager.setCellPosition(108, 20, x, y);
                Engine.drawRankIcon(rankId, 108, 22, x, y);
                Engine.readPlayerField(team, playerId, rankId);

                if (viewMode == 0) {
                    ellipsizeText(GameState.playerNames[team][playerId], 3, LayoutMetrics.buttonHeight);
                    drawCellState(108, team, slot, 24, x, y);
                } else {
                    // packedData holds 105-byte records, with 3150 bytes per team. Team 1, player
                    // 2 reads byte 3150 + 210 + 44 = 3404.
                    Engine.drawText(
                            108,
                            31,
                            Engine.getRatingLevel(
                                    GameState.playerData[playerId * 105 + team * 3150 + 44]
                                            & 0xFF),
                            x,
                            y);
                }

                drawSelected(slot, 108, 30, x, y);
                if (getSelectedIndex() == slot) GameState.canAfford(0, GameState.slotIds[0][slot]);
            }
        }

        // The second idle pass draws icons after all backgrounds so no slot covers a neighbour's
        // icon.
        for (int slot = 0; slot < 11; slot++) {
            if (!isSlotActive(slot)) {
                byte playerId = GameState.slotIds[team][slot];
                drawIcon(
                        108,
                        playerId,
                        25,
                        25,
                        GuiLayerManager.getCellCoord(108, slot + 43, 2) - ScreenConfig.lastKey,
                        GuiLayerManager.getCellCoord(108, slot + 43, 3)
                                - ScreenConfig.screenOffsetY);
            }
        }

        // The third idle pass draws labels over the icons.
        for (int slot = 0; slot < 11; slot++) {
            if (!isSlotActive(slot)) {
                byte playerId = GameState.slotIds[team][slot];
                int rankId = (GameState.isSecondTeam ? altSlotIds : columnWidths)[slot];
                int x = GuiLayerManager.getCellCoord(108, slot + 43, 2)
                        - ScreenConfig.lastKey;
                int y = GuiLayerManager.getCellCoord(108, slot + 43, 3)
                        - ScreenConfig.screenOffsetY;

                Engine.drawLabelAt(rankId, 108, 22, x, y);
                GuiLayerManager.drawText(
                        String.valueOf(Engine.readPlayerField(team, playerId, rankId)),
                        108,
                        28,
                        x,
                        y);

                if (viewMode == 0) {
                    GuiLayerManager.drawText(
                            ellipsizeText(
                                    GameState.playerNames[team][playerId],
                                    3,
                                    LayoutMetrics.buttonHeight),
                            108,
                            29,
                            x,
                            y);
                }

                if (getSelectedIndex() == slot) {
                    drawPlayerInfo(108, slot, team, GameState.playerNames[team][playerId]);
                    if (GameState.canAfford(0, GameState.slotIds[0][slot])) {
                        int rem = GameState.getCount(0, playerId);
                        GuiLayerManager.drawLabel(
                                GameState.formatValue(
                                        GameState.getString(2736), rem),
                                108,
                                95);
                    }
                }
            }
        }

        // Active slots come last so they stay on top. The remaining-count label here needs mode 67
        // and an unlocked state, unlike the idle pass.
        for (int slot = 0; slot < 11; slot++) {
            if (isSlotActive(slot)) {
                byte playerId = GameState.slotIds[team][slot];
                int rankId = (GameState.isSecondTeam ? altSlotIds : columnWidths)[slot];
                int x = GuiLayerManager.getCellCoord(108, slot + 43, 2)
                        - ScreenConfig.lastKey;
                int y = GuiLayerManager.getCellCoord(108, slot + 43, 3)
                        - ScreenConfig.screenOffsetY;

                if (isSlotActive(slot)) GuiLayerManager.setCellPosition(108, 20, x, y);
                Engine.drawBadgeIcon(rankId, 108, 22, x, y);
                GuiLayerManager.drawText(
                        String.valueOf(Engine.readPlayerField(team, playerId, rankId)),
                        108,
                        28,
                        x,
                        y);

                if (viewMode == 0) {
                    GuiLayerManager.drawText(
                            ellipsizeText(
                                    GameState.playerNames[team][playerId],
                                    3,
                                    LayoutMetrics.buttonHeight),
                            108,
                            29,
                            x,
                            y);
                    drawCellState(108, team, slot, 24, x, y);
                    drawIcon(108, playerId, 25, 25, x, y);
                } else {
                    Engine.drawText(
                            108,
                            31,
                            Engine.getRatingLevel(
                                    GameState.playerData[team * 3150 + playerId * 105 + 44]
                                            & 0xFF),
                            x,
                            y);
                }

                drawSelected(slot, 108, 30, x, y);
                if (getSelectedIndex() == slot) {
                    drawPlayerInfo(108, slot, team, GameState.playerNames[team][playerId]);
                    if (GameState.canAfford(0, GameState.slotIds[0][slot])) {
                        if (67 == GameState.currentMode && !GameState.isLocked) {
                            int rem = GameState.getCount(0, playerId);
                            GuiLayerManager.drawLabel(
                                    GameState.formatValue(
                                            GameState.getString(2736), rem),
                                    108,
                                    95);
                        }
                    }
                }
            }
        }
    }

    // Maps a rating to a tier index.
    public static int rankFor(int i) {
        if(i >= 90) return 6;
        if(i >= 85) return 5;
        if(i >= 80) return 4;
        // The first matching threshold wins, so 92 gives 6, 77 gives 7, 72 gives 3, and anything
        // below 70 gives 0.
        if(i >= 75) return 7;
        return i >= 70 ? 3 : 0;
    }

    // ── View modes ────────────────────────────────────────────────────────
    private static final int VIEW_GRID                       = 0;

    // ── Screen state ──────────────────────────────────────────────────────

    // ── Misc flags ────────────────────────────────────────────────────────
    private static boolean isDirty;
    private static boolean hasPendingRefresh;


    public static void runStage2(final int stage) {
        if (stage == 0) {
            GuiLayerManager.loadLayout(108);
            for (int i = 194; i <= 207; i++)
                GuiLayerManager.setVisible(108, i, false);
            GuiLayerManager.setAllVisible(108, true);
            // This blanket hide runs before the range shows below, so only the re-enabled elements
            // stay visible.
            for (int j = 3; j <= 191; j++)
                GuiLayerManager.setVisible(108, j, false);
            GuiLayerManager.setVisible(108, 209, false);
            for (int k = 5; k <= 16; k++)
                GuiLayerManager.setVisible(108, k, true);
            for (int l = 58; l <= 62; l++)
                GuiLayerManager.setVisible(108, l, true);
            for (int i1 = 109; i1 <= 110; i1++)
                GuiLayerManager.setVisible(108, i1, true);
            for (int j1 = 55; j1 <= 57; j1++)
                GuiLayerManager.setVisible(108, j1, false);
            GuiLayerManager.setVisible(108, 63, false);
            GuiLayerManager.setVisible(108, 111, true);
            for (int k1 = 43; k1 <= 53; k1++)
                GuiLayerManager.setVisible(108, k1, true);
            GuiLayerManager.setVisible(108, 17, true);
            GuiLayerManager.setVisible(108, 155, true);
            GuiLayerManager.setParam(108, 7, 6, 36);
            GuiLayerManager.setParam(108, 9, 6, 36);
            GuiLayerManager.setParam(108, 11, 6, 37);
            GuiLayerManager.setParam(108, 113, 6, 19);

            // -1 means no slot is selected, which matches the deselect in toggleSelection.
            selectedIndex = -1;
            hasPendingRefresh = false;
            isDirty = false;
            fadeState = 0xFFFFFFFF;
            viewMode = VIEW_GRID;
            drawCounterRows(108, 54, 43);
            int[] u = GameState.selectedTeams;
            for (int v = 0; v < Board.profile.options.length; v++) {
                // cachedStats must already be allocated with at least options.length entries.
                cachedStats[v] = Board.profile.options[v];
            }
            selectedIndex2 = GameState.selectedTeams[0];
            GameState.resetSelection();
            int ai[] = { 181, 182, 183, 184, 185, 186};
            GameState.loadSprites(ai);
            GuiLayerManager.setVisible(108, 18, true);
            GuiLayerManager.setVisible(108, 19, true);
            dragState = 0;
        }

        if (stage == 1) {
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int pop_id = GameState.popupResult.optInt("pop_id", -1);
                int res = GameState.popupResult.optInt("pop_result", -1);
                int t_id = GameState.popupResult.optInt("pop_text_id", -1);
                // Only popup 111 with text 414 or 0x948 leaves this screen; the target state
                // depends on previousMode.
                if ((112 != pop_id || res != 1) && 111 == pop_id && (t_id == 414 || t_id == 0x948)) {
                    if (GameState.previousMode == 6) {
                        GameState.setState(140);
                    } else {
                        GameState.setState(5);
                    }
                }
                // The result is removed so the same popup answer is not acted on again in a later
                // frame.
                GameState.popupResult.remove("pop_result");
                if (GameState.popupResult.has("pop_text_id")) GameState.popupResult.remove("pop_text_id");
                // A frame that handles a popup result skips input, scrolling and the screen
                // update.
                return;
            }
            GuiLayerManager.beginFrame(108, GameState.frameTime);
            updateFade();
            int state = GameState.getTouchAction();
            if (state != 18 && state != 5 && state != 11) {
                if (state == 19) {
                    // While an exit is pending, a release only dismisses the popup.
                    if (exitRequested) {
                        if (PopupManager.dismissPopup()) GameState.closePopup();
                        return;
                    }
                    handleSelection();
                    if (GameState.selectedItem != null) GuiLayerManager.setTouchState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            } else {
                toggleSelection(GameState.selectedItem.id);
                if (GameState.selectedItem.id == 4) {
                    startMatchSelection();
                } else if (GameState.selectedItem.id == 86 || GameState.selectedItem.id == 108) {
                    handleItemTap();
                } else if (GameState.selectedItem.id == 66) {
                    assignSlots();
                } else if (GameState.selectedItem.id == 110) {
                    GameState.showPopup(63, 183, 184, true, true, null, GameState.getText(2751));
                    GameState.popupDuration = 15000L;
                } else if (GameState.selectedItem.id == 70) {
                    // This switches between view modes 0 and 1.
                    viewMode = 1 - viewMode;
                } else if (GameState.selectedItem.id == 10) {
                    GameState.setState(65);
                    GameState.returnState = GameState.currentState;
                } else if (GameState.selectedItem.id == 12) {
                    GameState.setState(64);
                    GameState.returnState = GameState.currentState;
                } else if (GameState.selectedItem.id == 8) {
                    GameState.setState(67);
                    GameState.returnState = GameState.currentState;
                }
                if (GameState.selectedItem != null) GuiLayerManager.setTouchState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            if (GuiLayerManager.isScrolling(108, 155)) {
                Effects.startScroll();
                isDirty = true;
            } else {
                Effects.stopScroll();
                for (int keys = 128; keys <= 132; keys++)
                    GuiLayerManager.setVisible(108, keys, false);
                GuiLayerManager.setVisible(108, 147, false);
                GuiLayerManager.setVisible(108, 150, false);
                GuiLayerManager.setVisible(108, 153, false);
                for (int l1 = 172; l1 <= 174; l1++)
                    GuiLayerManager.setVisible(108, l1, false);
                GuiLayerManager.setVisible(108, 12, false);
                int cmd = GuiLayerManager.getScrollDelta(108, 155);
                // The delta is committed only once per scroll, because isDirty is set while
                // scrolling and cleared here, so a leftover delta on later idle frames is ignored.
                if (cmd != 0 && isDirty) {
                    // Commit the scrolled offset, wrapping within nine entries
                    int wrapped = (cmd + Board.profile.options[0]) % 9;
                    if (wrapped < 0) wrapped += 9;
                    Board.profile.options[0] = wrapped;
                    pendingSectionReset = true;
                    isDirty = false;
                    GuiLayerManager.pendingAction = 12;
                }
            }
            GameState.updateScreen(108);
            updateButtonStates();
            GuiLayerManager.endFrame(108, GameState.frameTime);
        }

        if (stage == 2) {
            if (GameState.currentState == 11) activeMenu.drawMenu();
            GuiLayerManager.drawLayout(108);
            drawPlayerSlots(GameState.highlightMode ? 1 : 0);
            drawStats(GameState.highlightMode ? 1 : 0,
                    108, 55, 63);
            GuiLayerManager.clipTo(108, 155);
            GuiLayerManager.drawElement(108, 163, 0, 0);
            GuiLayerManager.drawElement(108, 158, 0, 0);
            // Draw the five visible wheel entries around the current one
            for (int index = -2; index <= 2; index++) {
                final int sh32 = GuiLayerManager.getScrollPos(108, 155);
                final int dt32 = GuiLayerManager.getItemSize(108, 155);
                final int du32 = sh32 % dt32;
                // While a scroll is uncommitted, the pending delta is added to the stored offset
                // so the drawn entries follow the drag before it is saved.
                final int rbA = isDirty ? GuiLayerManager.getScrollDelta(108, 155) : 0;
                int rB = Board.profile.options[0];
                int i2 = (rbA + rB + index) % 9;
                // This uses the same wrap as the commit, so index -2 with offset 0 draws entry 7
                // rather than -2.
                if (i2 < 0) i2 += 9;
                int x92 = dt32 * index + du32;
                GuiLayerManager.setParam(108, 149, 6, 0 + i2);
                GuiLayerManager.drawElementAt(108, 149, 0, x92);
                // Text ids 2248..2256 hold the labels for wheel entries 0..8.
                i2 += 2248;
                GuiLayerManager.drawText(GameState.getText(i2), 108, 151, 0, x92);
            }
            // The full-screen clip is restored so later elements are not cut to the wheel area.
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            GuiLayerManager.drawElement(108, 159, 0, 0);
            GuiLayerManager.drawElement(108, 169, 0, 0);
            GuiLayerManager.drawElement(108, 170, 0, 0);
            GuiLayerManager.drawChildren(108, 113);
            GuiLayerManager.drawElement(108, 112, 0, 0);
            drawActionButtons();
            GameState.drawOverlay(108, 115);
        }

        if (stage == 3) {
            if (GameState.currentState == 27) {
                // Data is saved and then reloaded before control returns to returnState.
                Engine.saveData();
                Engine.reloadData();
            }
            GameState.currentState = GameState.returnState;
            GameState.gameState = GameState.currentMode = GameState.viewState = GameState.currentState;
        }
    }

    private static void toggleSelection(int id) {
        boolean selected = GameState.highlightMode;
        int state = GameState.getTouchAction();
        // The touch action is read again, so only the tap actions toggle a slot.
        if ((state == 18 || state == 5 || state == 11)
                && id >= 43 && id <= 53 ) {
            // Ids 43..53 map to slots 0..10, and tapping the selected slot again clears the
            // selection.
            int k = id - 43;
            if (selectedIndex == k) {
                selectedIndex = -1;
            } else {
                selectedIndex = k;
            }

            GuiLayerManager.pendingAction = 12;
        }
    }

    // Builds a seven-character code: four table bytes separated by '-'
    public static String getCodeString(int iIndex) {
        byte[] arr = new byte[7];
        for (int i = 0; i < 7; i++) {
            if ((i & 1) == 1) {
                arr[i] = '-';
            } else {
                // Each record is 67 bytes and its first byte is skipped; index 2 reads bytes
                // 135..138 into positions 0, 2, 4 and 6.
                arr[i] = GameState.formationData[iIndex * 67 + 1 + (i / 2)];
            }
        }
        // The bytes are decoded with the platform default charset.
        return new String(arr);
    }

    private static boolean confirmPending;


    private static int cellSpacing;

    /** Highlight flag for the slot entry (region 170) */

    /** Number of tournament saves shown on the menu (0..2) */
    private static int activeSaveSlots;

    /** Save panel switch animation: 1 while sliding */
    private static int buttonY;

    /** Which save panel is in front: 0 = first save, 1 = cup save */
    private static int buttonWidth;

    /** Footer state: 0 = hidden, 1 = message only, 2 = message and arena panel */
    private static int buttonHeight;

    /** Footer panel switch animation: 1 while sliding */
    private static int labelX;

    /** Which footer panel is in front */
    private static int labelY;

    /** Slide offset of the save panels */
    private static int iconX2;

    /** Slide offset of the footer panels */
    private static int iconY2;

    /** True while a drag on the menu list is in progress */
    private static boolean isMenuOpen;

    /** Swipe distance threshold, a fifth of the scroll range */
    private static int swipeThreshold;

    /** Base x positions of the menu elements 42..170 */
    private static int[] itemYOffsets;


    private static int dragState2;










    /** Scroll offset when the drag started */

    /** Scroll offset at the last drag frame */

    /** Page the list rests on: 0 = first, 1 = second */

    /** Scroll state: 1 = dragging, 2/3 = auto-scrolling, 4 = settling */

    /** Pixels per frame for the auto-scroll animation */

    /** Current scroll offset of the menu list */

    /** Total scroll range of the menu list */

    /** Touch position of the previous drag frame */







    /**
     * Main menu section handler: phase 0 enters, 1 updates, 2 draws and 3 leaves the section.
     */
    public static void runPhase2(int phase) {
        if (phase == 0) {
            sectionActive = true;
            TournamentData.regenEnergy();
            // The first-launch rewards are granted once. Drawing is off while they are added, and
            // the flag is cleared and saved before drawing resumes. firstLaunchRewardAmounts must
            // be at least as long as firstLaunchRewardIds, because the loop is bounded by the ids
            // array.
            if (pendingRefresh) {
                GuiLayerManager.drawEnabled = false;
                GameConfig cfg = GameConfig.getInstance();
                if (cfg.firstLaunchRewardIds != null && cfg.firstLaunchRewardAmounts != null) {
                    int total = cfg.firstLaunchRewardIds.length;
                    GameState.debugLog();
                    for (int i = 0; i < total; i++) {
                        GameState.addReward(cfg.firstLaunchRewardIds[i], cfg.firstLaunchRewardAmounts[i]);
                        new StringBuffer().append("type: ").append(cfg.firstLaunchRewardIds[i]);
                        GameState.debugLog();
                        new StringBuffer().append("amount: ").append(cfg.firstLaunchRewardAmounts[i]);
                        GameState.debugLog();
                    }
                    GameState.debugLog();
                }
                pendingRefresh = false;
                GameState.save();
                GuiLayerManager.drawEnabled = true;
            }
            // Whole seconds since the session started. The tag is reported once with this duration
            // and then cleared on the next line, so re-entering the section does not report it
            // again.
            int sessionSeconds = (int) (GameState.currentTimeMillis() - GameState.sessionStartTime) / 1000;
            if (GameState.sessionTag != null) {
                new StringBuffer().append("==============================")
                    .append(GameState.currentTimeMillis()).append("  ").append(GameState.sessionStartTime);
                GameState.debugLog();
                com.solsatra.android2d.bridge.NativeBridge.onPause();
                com.solsatra.android2d.bridge.NativeBridge.sendStringEvent(51903, new String[]{GameState.sessionTag, new StringBuffer().append(sessionSeconds).toString()});
            }
            GameState.sessionTag = null;
            if (GameState.saveDirty) {
                GameState.saveDirty = false;
                GameState.save();
            }
            TournamentData.loadLoginState();
            Unit.nearestEnemy = null;
            Unit.player = null;
            Unit.backupUnit = null;
            Unit.enemy = null;
            Unit.lastTarget = null;
            Board.reset();
            Unit.partner = null;
            Unit.clearSelection();
            Board.background = null;
            Board.foreground = null;
            Board.overlay = null;
            // Releases layer 0 before layer 3 is loaded and reset for this section.
            if (GuiLayerManager.sprites[0] != null) {
                GuiLayerManager.sprites[0].release();
                GuiLayerManager.sprites[0] = null;
            }
            GuiLayerManager.loadLayer(3);
            GuiLayerManager.resetLayer(3);
            // Hides regions 6..9 and the tutorial highlight regions 179..199. Phase 2 draws
            // highlights 179..199 itself when auctionMode is on.
            for (int id = 6; id <= 9; ++id) {
                GuiLayerManager.setVisible(3, id, false);
            }
            for (int id = 179; id <= 199; ++id) {
                GuiLayerManager.setVisible(3, id, false);
            }
            if (GameState.isTutorialActive()) {
                // Entering the menu during the tutorial moves to the step stored in column 3 of
                // the current step row.
                GameState.tutorialStep = EventTable.tutorialSteps[GameState.tutorialStep][3];
                GameState.setBusy(true);
                // Past its last step the tutorial is finished.
                if (!GameState.isTutorialActive())
                    GameState.finishTutorial();
            }
            // auctionMode is on only for a tutorial step whose column 1 is 5 and whose column 2 is
            // not -1.
            Engine.auctionMode = GameState.isTutorialActive() && EventTable.tutorialSteps[GameState.tutorialStep][1] == 5 && EventTable.tutorialSteps[GameState.tutorialStep][2] != -1;
            if (Engine.auctionMode && EventTable.tutorialSteps[GameState.tutorialStep][0] == 7) {
                GuiLayerManager.setParam(3, 198, 8, 3099);
            }
            // Captures every region's base param 2 once on entry, at index v - 42 (region 42 is
            // index 0, region 170 is index 128). The update phase then sets each region to base +
            // listBaseY, so offsets never pile up. For example, a base of 320 with listBaseY -200
            // gives 120.
            itemYOffsets = new int[129];
            for (int v = 42; v < 171; ++v) {
                itemYOffsets[v - 42] = GuiLayerManager.getParam(3, v, 2);
            }
            // The scroll range is one screen width, and a swipe must move more than a fifth of it.
            // An 800-pixel screen gives a threshold of 160.
            scrollRange = GameState.screenWidth;
            isMenuOpen = false;
            swipeThreshold = scrollRange / 5;
            dragStartScroll = 0;
            lastScrollPos = 0;
            // Restores the page the list last rested on. Page 1 rests at -scrollRange +
            // scrollMaxOffset, which is -800 for an 800-pixel screen and an offset of 0.
            if (scrollDirection == 0) {
                listBaseY = 0;
            } else if (scrollDirection == 1) {
                listBaseY = -scrollRange + scrollMaxOffset;
            }
            currentPlayer = GameState.selectedPlayer;
            GameState.resetMatch();
            Board.homeSide = 0;
            Board.awaySide = 1;
            GameState.matchState = -1;
            GameState.matchCounter = 0;
            GameState.matchBonus = 0;
            GameState.matchSpeed = 100;
            GameState.setBusy(false);
            PauseScreen.initState();
            GameState.resetInput();
            Board.homeTeam.setSide(0);
            Board.awayTeam.setSide(1);
            Board.homeTeam.score = 0;
            MatchTypeScreen.lastMode = 1;
            GameState.returnToMenu = false;
            GameState.inMatch = false;
            GameState.paused = false;
            GameState.matchStarted = false;
            GameState.matchEnded = false;
            pendingSectionReset = false;
            GameState.gameMode = 0;
            GameState.competition = GameState.gameMode;
            GameState.state = GameState.gameMode;
            GameState.matchState = -1;
            buildEntryList();
            // The update the version check stored: it keeps a download link only for a newer
            // version than the game's, and its status is the mode the update popup (148) opens in.
            GameState.updateRequired = GameActivityBase.getLink() != null && GameActivityBase.getLink().length() > 0;
            if (GameState.updateRequired)
                GameState.mode = GameActivityBase.getStatus();
            // a required update locks the mails' jump to the tournament (the update popup, 148,
            // opens in its place, as in the other screens); the opponent's mail's jump shows only
            // while none is required
            GameState.eventLocked = GameState.updateRequired;
            GameState.socialEnabled = GameState.updateRequired;
            eventUnlocked = !GameState.eventLocked;
            if (GameState.isDemo()) {
                android.support.v4.a.d.p();
            }
            Engine.activePlayerData = null;
            GameState.resetMenuFocus();
            GameState.selectedItem = null;
            TournamentData.setSynced(false);
            if (!TournamentData.active) {
                TournamentData.active = true;
            }
            // In season mode, regions 79..91 are shown except 79, 81, 83, 86, 87 and 88. Those are
            // the regions phase 2 fills with season text and the team frame.
            if (Engine.isSeasonMode() && !Engine.isVeteran()) {
                GuiLayerManager.setVisible(3, 78, false);
                for (int id = 79; id <= 91; ++id) {
                    if (id != 79 && id != 81 && id != 83 && id != 87 && id != 88 && id != 86) {
                        GuiLayerManager.setVisible(3, id, true);
                    }
                }
                Engine.loadTeam();
                Engine.loadSeasonData();
            } else {
                GuiLayerManager.setVisible(3, 78, true);
                for (int id = 79; id <= 91; ++id) {
                    GuiLayerManager.setVisible(3, id, false);
                }
            }
            GuiLayerManager.setVisible(3, 98, true);
            GameState.refreshLayout();
            GameState.preloadLayers(new int[]{177, 178});
            GameState.setBusy(false);
            CrmPointcuts.triggerPointcut("enter_section_Main_Menu");
            // Below 1,000,000 coins or below 50 cash, a not-enough-resources CRM event is sent.
            // Any failure while building or sending it is ignored.
            if (CurrencyManager.getPrimaryValue() < 1000000) {
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put(Keys.itemKey, "Coins");
                    CrmPointcuts.dispatch(Keys.notEnoughResourcesKey, eventData);
                } catch (Exception e) {
                }
            }
            if (CurrencyManager.getSecondaryValue() < 50) {
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put(Keys.itemKey, "Cash");
                    CrmPointcuts.dispatch(Keys.notEnoughResourcesKey, eventData);
                } catch (Exception e) {
                }
            }
            GuiLayerManager.setVisible(3, 20, false);
            // Counts the tournament saves that are still running. When both exist, the cup save
            // loads second, so its teams end up in matchTeams. The euro panel is then put in front
            // and no slide is pending.
            activeSaveSlots = 0;
            if (TournamentData.hasEuroCupSave()) {
                TournamentData.loadEuroCupSave();
                if (!TournamentData.cupFinished) {
                    GameState.matchTeams[0] = TournamentData.playerTeam;
                    TournamentData.euroTeamRating = TournamentData.getTeamRating(TournamentData.playerTeam);
                    TournamentData.euroOpponent = TournamentData.getOpponent();
                    if (TournamentData.euroOpponent >= 0) {
                        GameState.matchTeams[1] = TournamentData.euroOpponent;
                        GameState.setTeam(1, TournamentData.euroOpponent, 0);
                    }
                    ++activeSaveSlots;
                    buttonWidth = 0;
                }
            }
            if (TournamentData.hasSaveData()) {
                TournamentData.loadCupSave();
                if (!TournamentData.altTargetFound) {
                    GameState.matchTeams[0] = TournamentData.altTarget;
                    TournamentData.cupTeamRating = TournamentData.getTeamRating(TournamentData.altTarget);
                    TournamentData.cupOpponent = TournamentData.findOpponent(TournamentData.altTarget, TournamentData.cupStage);
                    if (TournamentData.cupOpponent >= 0) {
                        GameState.matchTeams[1] = TournamentData.cupOpponent;
                        GameState.setTeam(1, TournamentData.cupOpponent, 0);
                    }
                    ++activeSaveSlots;
                    buttonWidth = 1;
                }
            }
            GuiLayerManager.setVisible(3, 144, false);
            if (activeSaveSlots == 2) {
                buttonY = 0;
                buttonWidth = 0;
            }
            iconX2 = 0;
            for (int id = 105; id <= 112; ++id) {
                GuiLayerManager.setVisible(3, id, false);
            }
            for (int id = 115; id <= 122; ++id) {
                GuiLayerManager.setVisible(3, id, false);
            }
            // The footer has both panels when world arena events are active, shows only the
            // message when flag 8 is owned, and is hidden otherwise.
            if (WorldArenaScreen.getActiveCount() > 0) {
                buttonHeight = 2;
                labelY = 1;
            } else if (!Engine.lacksFlag(8)) {
                buttonHeight = 1;
                labelY = 0;
            } else {
                buttonHeight = 0;
            }
            iconY2 = 0;
            labelX = 0;
            dragging = false;
            confirmPending = false;
            for (int id = 146; id <= 169; ++id) {
                GuiLayerManager.setVisible(3, id, false);
            }
            // The list item size comes from the frame that region 146 uses on its own layer.
            short panelLayer = GuiLayerManager.getParam(3, 146, 5);
            short panelIdx = GuiLayerManager.getParam(3, 146, 6);
            itemSpacing = GuiLayerManager.sprites[panelLayer].getFrameWidth(panelIdx);
            itemHeight = GuiLayerManager.sprites[panelLayer].getFrameHeight(panelIdx);
            dragState2 = 0;
            itemIndex = 0;
            PlayerSlot.syncSaveData(false);
            cellSpacing = 0;
            selectedItemIndex = 0;
            isHighlighted = false;
            TournamentData.refreshEvents();
            // The welcome popup returns early. The alerts below and the
            // nextSection/previousSection reset are skipped for this entry.
            if (GameState.pendingWelcome && GameState.isOnline() && !GameState.isTutorialActive()) {
                GameState.showPopup(GameState.createPopup(113, (JSONObject) null), false);
                GameState.pendingWelcome = false;
                GameState.firstLaunch = true;
                return;
            }
            if (pendingPurchaseAlert) {
                reportResult("193997");
                pendingPurchaseAlert = false;
                GameState.save();
            }
            // Shows the restore alert, or the intro for a returning user. introShown is set only
            // on the intro path, so a pending restore alert does not use up the intro.
            if (pendingRestoreAlert || !introShown && GameState.returningUser) {
                reportResult("193996");
                if (pendingRestoreAlert) {
                    pendingRestoreAlert = false;
                } else {
                    introShown = true;
                }
            }
            if (!introShown && !GameState.returningUser) {
                reportResult("193994");
                introShown = true;
            }
            if (pendingAlert || GameState.pendingNotice) {
                reportResult("193995");
                if (pendingAlert) {
                    pendingAlert = false;
                }
                if (GameState.pendingNotice) {
                    GameState.pendingNotice = false;
                    GameState.save();
                }
            }
            // Clears section routing so a leftover target from an earlier section is not followed.
            GameState.nextSection = -1;
            GameState.previousSection = -1;
        }
        if (phase == 3) {
            itemYOffsets = null;
            // The section chosen while in the menu becomes previousSection once the menu is left.
            GameState.menuTab = GameState.previousSection = GameState.nextSection;
            CrmPointcuts.triggerPointcut("exit_section_Main_Menu");
        }
        if (phase == 1) {
            // The update-required popup is shown at most once, guarded by updatePopupShown.
            if (!GameState.updatePopupShown && GameState.updateRequired) {
                GameState.updatePopupShown = true;
                GameState.showPopup(GameState.createPopup(148, (JSONObject) null), false);
                return;
            }
            if (!GameState.session.isValid() && GameState.isPremiumActive()) {
                GameState.reconnect();
            }
            boolean premiumActive = GameState.isPremiumActive();
            if (!StatusDisplay.isAvailable() && !premiumActive) {
                GuiLayerManager.setVisible(3, 2, false);
                GuiLayerManager.setVisible(3, 3, false);
            } else {
                GuiLayerManager.setVisible(3, 2, true);
                GuiLayerManager.setVisible(3, 3, true);
            }
            updateDateStatus();
            buildEntryList();
            if (ConfigManager.getInstance().isCrmReady() && !launchEventSent && !GameState.isTutorialActive()) {
                JSONObject eventData = new JSONObject();

                try {
                    eventData.put("first_time", GameState.firstLaunch);

                    eventData.put("resumed", false);

                    eventData.put("user_data", "launch_pointcut");

                    // A non-zero dispatch result leaves launchEventSent false, so the launch event
                    // is tried again on the next update.
                    if (CrmPopupManager.getInstance().dispatch("launch", eventData) != 0) {
                        GameState.debugLog();
                    } else {
                        launchEventSent = true;
                    }
                } catch (JSONException e) {
                    GameState.debugLog();
                }
            }
            // While an exit is requested, the update only lets action 19 dismiss the popup and
            // does nothing else.
            if (exitRequested) {
                if (GameState.getLastAction() == 19 && com.solsatra.android2d.popup.PopupManager.dismissPopup()) {
                    GameState.debugLog();
                }
                return;
            }
            if (!GameState.termsAccepted || !GameState.privacyAccepted || !GameState.ageAccepted) {
                GameState.checkConsents();
            }
            if (GameState.consentPopupEnabled && (GameState.termsAccepted || GameState.privacyAccepted || GameState.ageAccepted)) {
                GameState.showPopup(GameState.createPopup(120, (JSONObject) null), false);
                return;
            }
            // The restore-save offer waits until no popup is showing. It is cleared after one
            // attempt whatever its type. An exception leaves it set, so the attempt repeats on the
            // next frame.
            if (TournamentData.restoreSave != null && (GameState.activePopup == null || !GameState.activePopup.isShowing())) {
                try {
                    JSONObject featuredPopup = new JSONObject();

                    if (TournamentData.restoreSave.optString("type").equals("OptionalRestoreSave")) {
                        featuredPopup.put("pop_title", GameState.getString(354));
                        featuredPopup.put("pop_text_id", 3084);
                        featuredPopup.put("cc_cloud_info", TournamentData.restoreSave.toString());
                        GameState.showPopup(GameState.createPopup(112, featuredPopup), false);
                        reportResult("193997");
                        TournamentData.reportEvent("CC_Cloud", "1", "253818", "0", "0", "0");

                        JSONObject cloudRequest = new JSONObject();

                        cloudRequest.put("id", TournamentData.restoreSave.optString("id"));
                        cloudRequest.put("type", "OptionalRestoreSave");
                        GameState.sendCloudRequest(18, cloudRequest);
                    } else if (TournamentData.restoreSave.optString("type").equals("MandatoryRestoreSave")) {
                        featuredPopup.put("pop_title", GameState.getString(354));
                        featuredPopup.put("pop_text_id", 3131);
                        featuredPopup.put("cc_cloud_info", TournamentData.restoreSave.toString());
                        GameState.showPopup(GameState.createPopup(111, featuredPopup), false);
                        reportResult("193997");
                        TournamentData.reportEvent("CC_Cloud", "1", "253818", "0", "0", "0");
                    }
                    TournamentData.restoreSave = null;
                } catch (Exception e) {
                }
            }
            // A popup result is handled once. The result keys are removed and the rest of this
            // frame is skipped.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int eventId = GameState.popupResult.optInt("pop_id", -1);
                int textId = GameState.popupResult.optInt("pop_text_id", -1);
                int result = GameState.popupResult.optInt("pop_result", -1);
                if (112 == eventId
                        && textId == 226
                        && result == 1) {
                    GameState.handlePopupAccept();
                } else if (TournamentData.pendingEnergy > 0
                        && 112 == eventId && result == 1) {
                    TournamentData.grantGift(2, TournamentData.pendingEnergy);
                    TournamentData.pendingEnergy = -1;
                } else if (111 == eventId && TournamentData.anonLevel == 16) {
                    // The mandatory restore taken: the save's records go over the game's, and the
                    // log-in's steps (state 85) hand them out once its message is deleted.
                    CloudSave.applyRestore();
                    GameState.setState(85);
                } else if (112 == eventId && result == 1 && TournamentData.anonLevel == 9) {
                    // The optional restore taken: the log-in's step 9 (state 85) shows the save
                    // offered, whose restore it waits for.
                    GameState.setState(85);
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            GuiLayerManager.update(3, -1, GameState.transitionState);
            GameState.updateLayer(3);
            if (TournamentData.handlePending()) {
                return;
            }
            if (!TournamentData.ageConfirmed && !GameState.isTutorialActive()) {
                GameState.changeState(83);
                TournamentData.firstRun = true;
                return;
            }
            long now = GameState.currentTimeMillis();
            // The CRM timestamp is refreshed after 600 seconds (10 minutes) have passed since the
            // last refresh.
            if (now / 1000L - CrmPointcuts.lastTimestampSeconds >= 600L) {
                try {
                    CrmPointcuts.refreshTimestamp();
                } catch (Exception e) {
                }
            }
            switch (fallbackDirection) {
                case 2:
                  {
                    // Moves the list toward the second page by scrollSpeed4 per frame. Both bounds
                    // are checked, so an overshoot in either direction snaps exactly onto 0 or
                    // onto -scrollRange + scrollMaxOffset and switches to settling.
                    boolean pastEnd = (listBaseY -= scrollSpeed4) <= -scrollRange + scrollMaxOffset;
                    if (pastEnd) {
                        listBaseY = -scrollRange + scrollMaxOffset;
                        fallbackDirection = 4;
                    } else if (listBaseY >= 0) {
                        listBaseY = 0;
                        fallbackDirection = 4;
                    }
                    break;
                  }
                case 3:
                  {
                    // Same clamping as case 2, moving toward the first page. listBaseY reaching 0
                    // or above ends the animation there.
                    boolean pastEnd = (listBaseY += scrollSpeed4) <= -scrollRange + scrollMaxOffset;
                    if (pastEnd) {
                        listBaseY = -scrollRange + scrollMaxOffset;
                        fallbackDirection = 4;
                    } else if (listBaseY >= 0) {
                        listBaseY = 0;
                        fallbackDirection = 4;
                    }
                    break;
                  }
                case 4:
                    HitRegion.endDrag();
                    // The resting page comes from the final offset: exactly 0 is page 0 and any
                    // other value is page 1. This holds only because cases 2 and 3 clamp onto one
                    // of the two bounds before switching to state 4.
                    scrollDirection = (listBaseY == 0 ? 0 : 1);
                    fallbackDirection = 0;
                    break;
                default:
                    break;
            }
            HitRegion zone = GameState.selectedItem;
            // While the focused region's colorMode is 1, its button switches to the alternate
            // frame (151, 153 or 163), or, for region 170, the entry highlight is set. Otherwise
            // all three buttons go back to frames 150, 152 and 162.
            if (zone != null && zone.colorMode == 1) {
                if (zone.id == 114) {
                    GuiLayerManager.setParam(3, 111, 6, 151);
                } else if (zone.id == 113) {
                    GuiLayerManager.setParam(3, 112, 6, 153);
                } else if (zone.id == 145) {
                    GuiLayerManager.setParam(3, 144, 6, 163);
                } else if (zone.id == 170) {
                    isHighlighted = true;
                }
            } else {
                GuiLayerManager.setParam(3, 111, 6, 150);
                GuiLayerManager.setParam(3, 112, 6, 152);
                GuiLayerManager.setParam(3, 144, 6, 162);
                isHighlighted = false;
            }
            handleTouchScroll();
            // A new drag starts only when no auto-scroll is running (state below 2) and no other
            // drag state is active. This keeps a touch from fighting the slide animation.
            if (GuiLayerManager.isPressed(3, 171) && fallbackDirection < 2 && !dragging
                    && dragState2 == 0) {
                // Only the first frame of a press records the start offset and clears the touch
                // history. Later frames of the same press just extend it.
                if (!isMenuOpen) {
                    int frameDelta = GameState.touchX;
                    dragStartScroll = listBaseY;
                    clearTouchHistory();
                    isMenuOpen = true;
                }
                fallbackDirection = 1;
                // A stored value of 0 means there was no previous drag frame, and touchX 0 is
                // treated as no touch, so the first frame of a drag never jumps. For example,
                // previous 400 and now 380 gives a delta of 20, and listBaseY drops by 20,
                // following the finger.
                if (lastFrameDelta != 0 && GameState.touchX != 0) {
                    int delta2 = lastFrameDelta - GameState.touchX;
                    // The offset stays within -scrollRange + scrollMaxOffset .. 0 while dragging.
                    // With an 800-pixel screen and scrollMaxOffset 0, that is -800 .. 0.
                    boolean scrollPastEnd = (listBaseY -= delta2) <= -scrollRange + scrollMaxOffset;
                    if (scrollPastEnd) {
                        listBaseY = -scrollRange + scrollMaxOffset;
                    } else if (listBaseY >= 0) {
                        listBaseY = 0;
                    }
                }
                HitRegion.beginDrag();
                pushTouchHistory();
                if (GameState.touchX != 0) {
                    lastFrameDelta = GameState.touchX;
                }
                // The last dragged offset is kept so the release can measure the total
                // displacement, lastScrollPos - dragStartScroll.
                lastScrollPos = listBaseY;
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setFocus(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            } else if (!dragging && dragState2 == 0) {
                if (isMenuOpen) {
                    isMenuOpen = false;
                    if (fallbackDirection == 1) {
                        if (lastScrollPos - dragStartScroll < -swipeThreshold) {
                            fallbackDirection = 2;
                        } else if (lastScrollPos - dragStartScroll > swipeThreshold) {
                            fallbackDirection = 3;
                        } else if (lastScrollPos - dragStartScroll < 0 && lastScrollPos - dragStartScroll > -swipeThreshold) {
                            fallbackDirection = 3;
                        } else if (lastScrollPos - dragStartScroll > 0) {
                            fallbackDirection = 2;
                        } else if (lastScrollPos - dragStartScroll == 0) {
                            // A release with no movement ends hit-region drag mode, so the touch
                            // can act as a tap.
                            HitRegion.endDrag();
                        }
                        // The scroll state kept after release is the value detectSwipeDirection
                        // returns.
                        fallbackDirection = detectSwipeDirection();
                    } else if (fallbackDirection != 0) {
                        HitRegion.beginDrag();
                    }
                    // Clears the drag bookkeeping so the next press starts with no previous touch
                    // position.
                    lastFrameDelta = 0;
                    lastScrollPos = 0;
                    dragStartScroll = 0;
                } else {
                    // A drag state left on a page boundary with no touch is switched to settling,
                    // so scrollDirection gets updated.
                    if (fallbackDirection == 1 && (listBaseY == 0 || listBaseY == -scrollRange)) {
                        fallbackDirection = 4;
                    }
                    if (!StatusDisplay.isAvailable() && !premiumActive) {
                        GuiLayerManager.setVisible(3, 2, false);
                        GuiLayerManager.setVisible(3, 3, false);
                    } else {
                        GuiLayerManager.setVisible(3, 2, true);
                        GuiLayerManager.setVisible(3, 3, true);
                    }
                    // Actions 18, 5 and 11 act on the focused region. Action 19 shows info 356
                    // during auctionMode or tutorial steps 5 and 6, and confirm 226 otherwise.
                    int activeRole = GameState.getLastAction();
                    if (activeRole != 18 && activeRole != 5 && activeRole != 11) {
                        if (activeRole == 19) {
                            if (exitRequested) {
                                if (com.solsatra.android2d.popup.PopupManager.dismissPopup()) {
                                    GameState.debugLog();
                                }
                                return;
                            }
                            if (Engine.auctionMode || (GameState.isTutorialActive() && (EventTable.tutorialSteps[GameState.tutorialStep][0] == 5 || EventTable.tutorialSteps[GameState.tutorialStep][0] == 6))) {
                                GameState.showInfo(356);
                            } else {
                                GameState.showConfirm(226);
                            }
                            int i = GameState.transitionState;
                            GuiLayerManager.commitAction();
                        }
                    } else {
                        // This branch reads focusedRegion.id directly, so actions 18, 5 and 11
                        // must only arrive while a region has focus.
                        if (GameState.selectedItem.id == 90) {
                            if (GameState.updateRequired && GameState.isPremiumActive()) {
                                GameState.showPopup(GameState.createPopup(148, (JSONObject) null), false);
                            } else {
                                Engine.handleSelect();
                            }
                        } else if (GameState.selectedItem.id == 49) {
                            if (GameState.updateRequired && GameState.isPremiumActive()) {
                                GameState.showPopup(GameState.createPopup(148, (JSONObject) null), false);
                                return;
                            }
                            Engine.onContinue();
                            if (Engine.auctionMode) {
                                GameState.trackTutorial("258072");
                                GameState.advanceTutorial();
                            }
                        } else if (GameState.selectedItem.id == 3) {
                            if (GameState.isPremiumActive()) {
                                int result2 = GameState.storeTab;
                                android.support.v4.a.d.a(
                                    result2 == 20 ? 4 : result2, false);
                                // An unpaid purchase grants nothing and shows the message a
                                // purchase that can't be paid shows (CurrencyManager.purchaseSecondary).
                                if (!android.support.v4.a.d.paid)
                                    GameState.showMessage(3218);
                            } else {
                                GameState.changeState(61);
                                GameState.nextSection = 1;
                                GameState.save();
                            }
                        } else if (GameState.selectedItem.id == 5) {
                            GameState.openSettings();
                            int i = GameState.transitionState;
                            GuiLayerManager.commitAction();
                            return;
                        } else if (GameState.selectedItem.id == 16) {
                            GameState.changeState(100);
                        } else if (GameState.selectedItem.id == 51) {
                            GameState.changeState(97);
                            if (Engine.auctionMode) {
                                GameState.trackTutorial("258064");
                                GameState.advanceTutorial();
                            }
                        } else if (GameState.selectedItem.id == 53) {
                            GameState.changeState(108);
                            GameState.nextSection = -1;
                            if (Engine.auctionMode) {
                                if (GameState.tutorialStep != 15) {
                                    GameState.trackTutorial("258068");
                                }
                                GameState.advanceTutorial();
                            }
                        } else if (GameState.selectedItem.id == 55) {
                            GameState.changeState(140);
                        } else if (GameState.selectedItem.id == 57) {
                            MatchTypeScreen.lastMode = 1;
                            GameState.quickPlay = true;
                            GameState.gameMode = 1;
                            GameState.competition = GameState.gameMode;
                            GameState.changeState(62);
                            GameState.matchState = 0;
                            GameState.nextSection = 5;
                        } else if (GameState.selectedItem.id == 59) {
                            GameState.changeState(141);
                        } else if (GameState.selectedItem.id == 27) {
                            if (!GameState.isPremiumActive()) {
                                GuiLayerManager.pendingAction = -2;
                            }
                            GameState.changeState(96);
                            GameState.nextSection = 36;
                        } else if (GameState.selectedItem.id == 22) {
                            GameState.changeState(68);
                        } else if (GameState.selectedItem.id == 29) {
                            GameState.changeState(6);
                            GameState.nextSection = 2;
                        } else if (GameState.selectedItem.id == 145) {
                            // Starts the save panel slide; phase 2 flips buttonWidth when it
                            // finishes.
                            GuiLayerManager.pendingAction = 12;
                            buttonY = 1;
                        } else if (GameState.selectedItem.id == 114) {
                            if (Engine.lacksFlag(32)) {
                                GameState.showDialog(55, 177, 178, true, true,
                                    null,
                                    GameState.format(GameState.getString(2167),
                                        new StringBuffer().append(Engine.getFlagCost(32)).toString()),
                                    0, 0);
                            } else {
                                if (!GameState.isPremiumActive()) {
                                    GameState.showInfo(2376);
                                    return;
                                }
                                WorldArenaScreen.open();
                            }
                        } else if (GameState.selectedItem.id == 113) {
                            // Starts the footer panel slide; phase 2 flips labelY when it
                            // finishes.
                            GuiLayerManager.pendingAction = 12;
                            labelX = 1;
                        } else if (GameState.selectedItem.id == 170) {
                            Engine.refreshSlots();
                            int slotIdx = -1;
                            // Maps the selected entry type to a slot: types 1 and 5 go to slot 2,
                            // 2 to slot 3, 3 to slot 0, and 4 to slot 1.
                            switch (entryTypes[selectedItemIndex]) {
                                case 1:
                                case 5:
                                    slotIdx = 2;
                                    break;
                                case 2:
                                    slotIdx = 3;
                                    break;
                                case 3:
                                    slotIdx = 0;
                                    break;
                                case 4:
                                    slotIdx = 1;
                                    break;
                                default:
                                    break;
                            }
                            // Switches to state 98 only when the mapped slot is unlocked;
                            // otherwise the tap only refreshes the slots.
                            if (slotIdx != -1 && Engine.slots[slotIdx].isUnlocked()) {
                                Engine.selectedSlot = slotIdx;
                                GameState.changeState(98);
                            }
                        } else if (GameState.selectedItem.id == 148) {
                            GuiLayerManager.pendingAction = -2;
                        }
                        int i = GameState.transitionState;
                        GuiLayerManager.commitAction();
                        if (GameState.selectedItem != null) {
                            GuiLayerManager.setFocus(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                        }
                    }
                }
            }
            for (int v = 42; v < 171; ++v) {
                // Regions 128..144, 105..112 and 115..122 are skipped because phase 2 draws the
                // save and footer panels with listBaseY as a draw offset. Moving them here as well
                // would shift them twice.
                if ((v < 128 || v > 144) && (v < 105 || v > 112) && (v < 115 || v > 122)) {
                    GuiLayerManager.setParam(3, v, 2, itemYOffsets[v - 42] + listBaseY);
                }
            }
            // Frames 40 and 41 swap between the two page dots to mark the current page.
            if (scrollDirection == 0) {
                GuiLayerManager.setParam(3, 172, 6, 40);
                GuiLayerManager.setParam(3, 173, 6, 41);
            } else if (scrollDirection == 1) {
                GuiLayerManager.setParam(3, 172, 6, 41);
                GuiLayerManager.setParam(3, 173, 6, 40);
            }
            // Arrow 174 is shown unless the list is at the first page, and arrow 175 unless it is
            // at the last.
            if (listBaseY == 0) {
                GuiLayerManager.setVisible(3, 174, false);
                GuiLayerManager.setVisible(3, 175, true);
            } else if (listBaseY < 0 && listBaseY > -scrollRange + scrollMaxOffset) {
                GuiLayerManager.setVisible(3, 174, true);
                GuiLayerManager.setVisible(3, 175, true);
            } else if (listBaseY == -scrollRange + scrollMaxOffset) {
                GuiLayerManager.setVisible(3, 174, true);
                GuiLayerManager.setVisible(3, 175, false);
            }
            // The cached-items popup is shown only while StartupFlags.popupShown is false, and it
            // ends this frame.
            if (!StartupFlags.popupShown && Engine.getCachedCount() > 0) {
                GameState.showPopup(GameState.createPopup(54, (JSONObject) null), false);
                return;
            }
            Engine.processExpiredPlayers();
            if (GameState.isDemo()) {
                for (int v = 4; v <= 5; ++v) {
                    GuiLayerManager.setVisible(3, v, false);
                }
            }
            WorldArenaScreen.update();
            // During auctionMode or tutorial step 5, dragging is disabled and the drag area 171 is
            // hidden. Only the entry for the step target (41, 108 or 97) is highlighted.
            if (Engine.auctionMode || (GameState.isTutorialActive() && EventTable.tutorialSteps[GameState.tutorialStep][0] == 5)) {
                HitRegion.beginDrag();
                GuiLayerManager.setVisible(3, 171, false);
                if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 41) {
                    HitRegion.setHighlight(49, false);
                } else if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 108) {
                    HitRegion.setHighlight(53, false);
                } else if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 97) {
                    HitRegion.setHighlight(51, false);
                }
            }
            // The swap button for the save panels appears only when both saves are running.
            if (activeSaveSlots == 2) {
                GuiLayerManager.setVisible(3, 145, true);
            } else {
                GuiLayerManager.setVisible(3, 145, false);
            }
            if (buttonHeight == 2) {
                GuiLayerManager.setVisible(3, 113, true);
            } else {
                GuiLayerManager.setVisible(3, 113, false);
            }
            // The arena button appears only while the arena panel is in front and no footer slide
            // is running.
            if (labelY == 1 && labelX == 0) {
                GuiLayerManager.setVisible(3, 114, true);
            } else {
                GuiLayerManager.setVisible(3, 114, false);
            }
            if (TournamentData.initialized2) {
                GameState.isTutorialActive();
            }
        }
        if (phase == 2) {
            GuiLayerManager.drawLayer(3);
            GameState.setLayerBackground(3, 55);
            GameState.drawLabel(GameState.session.getDisplayName().toString(), 3,
                    10, -1, 0, 100);
            GuiLayerManager.drawItem(3, 19, 0, 0);
            GuiLayerManager.drawItem(3, 11, 0, 0);
            GuiLayerManager.drawItem(3, 12, 0, 0);
            GuiLayerManager.drawButton(3, 15, 0, 0);
            GuiLayerManager.setText(GameState.format(GameState.getString(2832),
                GameState.formatNumber(Engine.getTeamDateOffset())), 3, 17);
            int teamDateOffset = Engine.getTeamDateOffset();
            drawCellValue(3, 14, -1, 18, Engine.getLevelXpDelta(teamDateOffset), Engine.getXpRemaining(teamDateOffset), 0, 0);
            if (Engine.isSeasonMode() && !Engine.isVeteran()) {
                GuiLayerManager.setText(GameState.format(GameState.getString(2102),
                    Engine.getSeasonLabel()), 3, 79);
                GuiLayerManager.setText(GameState.formatInt(GameState.getString(2750),
                    Engine.getPlayerRank() + 1), 3, 81);
                if (!Engine.isVeteran()) {
                    GuiLayerManager.setText(Engine.getStageTitle(1), 3, 83);
                }
                GuiLayerManager.setText(new StringBuffer().append(Engine.getSavedTeamIndex()).toString(), 3, 87);
                GuiLayerManager.setText(Engine.getTitleText(0), 3, 88);
                Engine.queueUpdate(3, 86, 0, ScreenConfig.bonusPoints + 70);
            }
            GuiLayerManager.setTextAt(GameState.format(GameState.getString(GuiLayerManager.getParam(3, 99, 8)),
                    GameState.formatNumber(Engine.getBudget())), 3, 99, 0, 0);
            GuiLayerManager.setText(GameState.formatPair("30", new StringBuffer().append(Engine.getSquadSize()).toString()), 3, 96);
            int blessingCount = TournamentData.getFriendCount();
            int newsCount = TournamentData.countPendingRequests();
            int seasonCount = TournamentData.countUnreadMail();
            if (newsCount > 0 || blessingCount > 0 || seasonCount > 0 || TournamentData.giftsRemaining > 0) {
                GuiLayerManager.drawItem(3, 33, 0, 0);
                StringBuffer totalBuf = new StringBuffer();
                // Only positive counts are added, so a negative count can never shrink the badge.
                // For example, 2 friends, -1 requests, 3 mails and 0 gifts show 5.
                int total = 0
                                  + (blessingCount > 0 ? blessingCount : 0)
                                  + (newsCount > 0 ? newsCount : 0)
                                  + (seasonCount > 0 ? seasonCount : 0)
                                  + (TournamentData.giftsRemaining > 0
                                          ? TournamentData.giftsRemaining : 0);
                GuiLayerManager.setText(totalBuf.append(total).toString(), 3, 36);
            }
            if (GameState.getNotificationCount() > 0) {
                GuiLayerManager.drawItem(3, 34, 0, 0);
                GuiLayerManager.setText(new StringBuffer().append(GameState.getNotificationCount()).toString(), 3, 37);
            }
            GuiLayerManager.setText(TournamentData.cachedCode, 3, 20);
            if (!Engine.lacksFlag(8) && !Engine.hasFlagBit(8)) {
                GuiLayerManager.drawItem(3, 69, ScreenConfig.offsetX, 0);
                GuiLayerManager.drawIcon(3, 104, ScreenConfig.offsetX, 0);
            }
            if (!Engine.lacksFlag(32) && !Engine.hasFlagBit(32)) {
                GuiLayerManager.drawItem(3, 69, ScreenConfig.offsetX, 0);
                GuiLayerManager.drawIcon(3, 104, ScreenConfig.offsetX, 0);
            } else {
                int eventSeconds = WorldArenaScreen.getTimeLeft();
                if (eventSeconds > 0) {
                    GuiLayerManager.drawItem(3, 69, ScreenConfig.offsetX, 0);
                    GuiLayerManager.drawText(GameState.formatNumber(eventSeconds), 3, 104, ScreenConfig.offsetX, 0);
                }
            }
            if (!Engine.lacksFlag(2) && !Engine.hasFlagBit(2) || !Engine.lacksFlag(4) && !Engine.hasFlagBit(4)) {
                GuiLayerManager.drawItem(3, 71, ScreenConfig.offsetX, 0);
                GuiLayerManager.drawIcon(3, 127, ScreenConfig.offsetX, 0);
            }
            // Flag 1 adds one market and flag 16 can add up to two more, through bits 16 and 64.
            // The badge is drawn only when the total is above 0.
            int activeMarkets = 0;
            if (!Engine.lacksFlag(1) && !Engine.hasFlagBit(1)) {
                activeMarkets = 1;
            }
            if (!Engine.lacksFlag(16)) {
                if (!Engine.hasFlagBit(16)) activeMarkets += 1;
                if (!Engine.hasFlagBit(64)) activeMarkets += 1;
            }
            if (activeMarkets > 0) {
                GuiLayerManager.drawItem(3, 68, 0, 0);
                GuiLayerManager.drawText(new StringBuffer().append(activeMarkets).toString(), 3, 100, 0, 0);
            }
            switch (activeSaveSlots) {
                case 1:
                    if (buttonWidth == 0) {
                        GuiLayerManager.drawItem(3, 128, listBaseY, 0);
                        GuiLayerManager.drawItem(3, 129, listBaseY, 0);
                        GuiLayerManager.drawText(TournamentData.getStageTitle(), 3, 130, listBaseY, 0);
                        drawFrame(TournamentData.playerTeam, 3, 131, listBaseY, 0, (ScreenConfig.bonusPoints << 1) + 50);
                        GuiLayerManager.drawText(GameState.teamName(TournamentData.playerTeam), 3, 133, listBaseY, 0);
                        GuiLayerManager.drawIcon(3, 135, listBaseY, 0);
                        GuiLayerManager.drawText(GameState.teamName(TournamentData.euroOpponent), 3, 134, listBaseY, 0);
                        drawFrame(TournamentData.euroOpponent, 3, 132, listBaseY, 0, (ScreenConfig.bonusPoints << 1) + 50);
                    } else if (buttonWidth == 1) {
                        GuiLayerManager.drawItem(3, 136, listBaseY, 0);
                        GuiLayerManager.drawItem(3, 137, listBaseY, 0);
                        GuiLayerManager.drawText(TournamentData.getCupStageTitle(), 3, 138, listBaseY, 0);
                        drawFrame(TournamentData.altTarget, 3, 139, listBaseY, 0, (ScreenConfig.bonusPoints << 1) + 50);
                        GuiLayerManager.drawText(GameState.teamName(TournamentData.altTarget), 3, 141, listBaseY, 0);
                        GuiLayerManager.drawIcon(3, 143, listBaseY, 0);
                        GuiLayerManager.drawText(GameState.teamName(TournamentData.cupOpponent), 3, 142, listBaseY, 0);
                        drawFrame(TournamentData.cupOpponent, 3, 140, listBaseY, 0, (ScreenConfig.bonusPoints << 1) + 50);
                    }
                    break;
                case 2:
                  {
                    short panelHalf = GuiLayerManager.getBaseParam(3, 136, 2);
                    short panelIdx = GuiLayerManager.getBaseParam(3, 136, 3);
                    short panelLayer = GuiLayerManager.getBaseParam(3, 136, 5);
                    short panelFrame = GuiLayerManager.getBaseParam(3, 136, 6);
                    int panelCenterCol = GuiLayerManager.sprites[panelLayer].getFrameWidth(panelFrame);
                    int panelCenterRow = GuiLayerManager.sprites[panelLayer].getFrameHeight(panelFrame);
                    int panelCy = panelHalf + listBaseY;
                    // clip the sliding save panels to their frame
                    Painter.setClip(panelCy, panelIdx, panelCenterCol, panelCenterRow);
                    // Only buttonY 1 moves the panels; buttonY 0 leaves the current front panel
                    // still.
                    switch (buttonY) {
                        case 1:
                            // Slides the save panels 4 pixels per frame. Once the offset passes
                            // the frame height, the front panel flips and the offset resets. For
                            // example, a height of 100 takes 26 frames, because 4 × 26 = 104.
                            iconX2 += 4;
                            if (iconX2 > panelCenterRow) {
                                iconX2 = 0;
                                buttonY = 0;
                                buttonWidth = buttonWidth == 0 ? 1 : 0;
                            }
                            break;
                    }
                    int carouselOffset;
                    int slotOffset;
                    // The front panel sits at iconX2 and the other panel one frame height above
                    // it, so they move as a pair. For example, with height 100 and iconX2 40, they
                    // sit at 40 and -60.
                    if (buttonWidth == 0) {
                        carouselOffset = iconX2;
                        slotOffset = carouselOffset - panelCenterRow;
                    } else if (buttonWidth == 1) {
                        slotOffset = iconX2;
                        carouselOffset = slotOffset - panelCenterRow;
                    } else {
                        carouselOffset = slotOffset = 0;
                    }
                    GuiLayerManager.drawItem(3, 128, listBaseY, carouselOffset);
                    GuiLayerManager.drawItem(3, 129, listBaseY, carouselOffset);
                    GuiLayerManager.drawText(TournamentData.getStageTitle(), 3, 130, listBaseY, carouselOffset);
                    drawFrame(TournamentData.playerTeam, 3, 131, listBaseY, carouselOffset, (ScreenConfig.bonusPoints << 1) + 50);
                    GuiLayerManager.drawText(GameState.teamName(TournamentData.playerTeam), 3, 133, listBaseY, carouselOffset);
                    GuiLayerManager.drawIcon(3, 135, listBaseY, carouselOffset);
                    GuiLayerManager.drawText(GameState.teamName(TournamentData.euroOpponent), 3, 134, listBaseY, carouselOffset);
                    drawFrame(TournamentData.euroOpponent, 3, 132, listBaseY, carouselOffset, (ScreenConfig.bonusPoints << 1) + 50);
                    GuiLayerManager.drawItem(3, 136, listBaseY, slotOffset);
                    GuiLayerManager.drawItem(3, 137, listBaseY, slotOffset);
                    GuiLayerManager.drawText(TournamentData.getCupStageTitle(), 3, 138, listBaseY, slotOffset);
                    drawFrame(TournamentData.altTarget, 3, 139, listBaseY, slotOffset, (ScreenConfig.bonusPoints << 1) + 50);
                    GuiLayerManager.drawText(GameState.teamName(TournamentData.altTarget), 3, 141, listBaseY, slotOffset);
                    GuiLayerManager.drawIcon(3, 143, listBaseY, slotOffset);
                    GuiLayerManager.drawText(GameState.teamName(TournamentData.cupOpponent), 3, 142, listBaseY, slotOffset);
                    drawFrame(TournamentData.cupOpponent, 3, 140, listBaseY, slotOffset, (ScreenConfig.bonusPoints << 1) + 50);
                    GuiLayerManager.drawButton(3, 144, listBaseY, 0);
                    // Restores the full-screen clip. Without this, everything drawn after the
                    // panels would stay clipped to the panel frame.
                    Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                    break;
                  }
                default:
                    break;
            }
            switch (buttonHeight) {
                case 1:
                    if (footerText != null) {
                        GuiLayerManager.drawItem(3, 105, listBaseY, iconY2);
                        GuiLayerManager.drawItem(3, 118, listBaseY, iconY2);
                        // The footer text is drawn only once the list has scrolled away from
                        // offset 0.
                        if (listBaseY < 0) {
                            GuiLayerManager.drawTextClipped(footerText, 3, 123, ScreenConfig.offsetX + 0, iconY2);
                        }
                    }
                    break;
                case 2:
                  {
                    short panelHalf = GuiLayerManager.getBaseParam(3, 115, 2);
                    short panelIdx = GuiLayerManager.getBaseParam(3, 115, 3);
                    short panelLayer = GuiLayerManager.getBaseParam(3, 115, 5);
                    short panelFrame = GuiLayerManager.getBaseParam(3, 115, 6);
                    int panelCenterCol = GuiLayerManager.sprites[panelLayer].getFrameWidth(panelFrame);
                    int panelCenterRow = GuiLayerManager.sprites[panelLayer].getFrameHeight(panelFrame);
                    int panelCy = panelHalf + listBaseY;
                    // clip the sliding footer panels to their frame
                    Painter.setClip(panelCy, panelIdx, panelCenterCol, panelCenterRow);

                    switch (labelX) {
                        case 1:
                            iconY2 += 4;
                            // The footer uses the same 4-pixel slide and flip rule as the save
                            // panels, switching labelY between the message panel (0) and the arena
                            // panel (1).
                            if (iconY2 > panelCenterRow) {
                                iconY2 = 0;
                                labelX = 0;
                                labelY = labelY == 0 ? 1 : 0;
                            }
                            break;
                    }
                    int slotOffset;
                    int carouselOffset;
                    // labelY 0 puts the message panel in front and the arena panel one frame
                    // height above it; labelY 1 swaps them.
                    if (labelY == 0) {
                        slotOffset = iconY2;
                        carouselOffset = slotOffset - panelCenterRow;
                    } else if (labelY == 1) {
                        carouselOffset = iconY2;
                        slotOffset = carouselOffset - panelCenterRow;
                    } else {
                        carouselOffset = slotOffset = 0;
                    }
                    if (footerText != null) {
                        GuiLayerManager.drawItem(3, 105, listBaseY, slotOffset);
                        GuiLayerManager.drawItem(3, 118, listBaseY, slotOffset);
                        if (listBaseY < 0) {
                            // The clipped footer text moves with the message panel's slide offset.
                            GuiLayerManager.drawTextClipped(footerText, 3, 123, ScreenConfig.offsetX + 0, slotOffset);
                        }
                    }
                    GuiLayerManager.drawItem(3, 115, listBaseY, carouselOffset);
                    GuiLayerManager.drawItem(3, 106, listBaseY, carouselOffset);
                    GuiLayerManager.drawText(GameState.format(GameState.getString(2677),
                            GameState.formatNumber(WorldArenaScreen.getActiveCount())), 3, 108, listBaseY, carouselOffset);
                    GuiLayerManager.drawItem(3, 107, listBaseY, carouselOffset);
                    GuiLayerManager.drawText(WorldArenaScreen.getStatusText(), 3, 110, listBaseY, carouselOffset);
                    GuiLayerManager.drawButton(3, 111, listBaseY, carouselOffset);
                    GuiLayerManager.drawButton(3, 112, listBaseY, 0);
                    // Restores the full-screen clip after the clipped footer panels.
                    Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                    break;
                  }
                default:
                    break;
            }
            // The scrolling list is not drawn during auctionMode; the tutorial highlights below
            // take its place.
            if (!Engine.auctionMode) {
                drawList();
            }
            if (Engine.auctionMode) {
                // Each step target (97, 108, or 41 by default) highlights its own block of seven
                // regions out of 179..199. These match the entries highlighted at 779..784.
                int layerRangeStart = 179;
                int layerRangeEnd = 185;
                if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 97) {
                    layerRangeStart = 186;
                    layerRangeEnd = 192;
                } else if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 108) {
                    layerRangeStart = 193;
                    layerRangeEnd = 199;
                } else if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 41) {
                    layerRangeStart = 179;
                    layerRangeEnd = 185;
                }
                for (int v = layerRangeStart; v <= layerRangeEnd; ++v) {
                    GuiLayerManager.drawHighlight(3, v, 0, 0, true);
                }
            }
        }
    }

    static boolean optionsDirty;
    public static int screenLayoutId = -1;
    private static int firstLineIndex;
    private static int lineCount;
    /**
     * Either 1 or -1; a change during update triggers sortList.
     */
    private static int sortOrder;
    /**
     * While true, back and most entries show message 409 instead of acting.
     */
    private static boolean editMode;
    public static boolean pendingRewardPopup;
    private static boolean editWarningShown;

    // stateId: 0 init, 3 deinit, 1 update, 2 draw
    public static void handleSettingsState(int stateId) {
        // Init rereads every toggle from GameState so the rows show the stored flags.
        if (stateId == 0) {
            GuiLayerManager.resetLayout(5);
            GuiLayerManager.initLayout(5);
            // These id triples must match the ones used when the same option is flipped in the
            // update step.
            updateToggle(5, 42, 41, 39, 72, 71, GameState.option40Enabled);
            updateToggle(5, 52, 51, 49, 72, 71, GameState.option50Enabled);
            updateToggle(5, 47, 46, 44, 72, 71, GameState.option45Enabled);
            if (GameState.pushNotificationsSupported()) {
                updateToggle(5, 57, 56, 54, 72, 71, GameState.pushNotificationsEnabled);
            } else {
                // Items 53 to 57 are the push rows, hidden when push is unsupported.
                for (int item = 53; item <= 57; item++) {
                    GuiLayerManager.setVisible(5, item, false);
                }
            }
            // Pending edits are discarded: both values revert to their saved copies and nothing is
            // selected.
            optionsDirty = false;
            GameState.setting22Value = GameState.setting22Saved;
            GameState.setting36Value = GameState.setting36Saved;
            GameState.selectedSetting = -1;
        }
        if (stateId == 3) { // deinit
            // Leaving by any route applies and commits the settings first.
            GameState.applySettings(true);
            GameState.commitChanges();
            GameState.callerScreen = GameState.returnScreen;
            optionsDirty = false;
            GameState.selectedSetting = -1;
            GameState.setVolume(GameState.soundVolume);
            // restart the first track that is still marked as playing
            for (int track = 0; track <= 4; track++) {
                if (GameState.isTrackPlaying(track)) {
                    GameState.restartTrack(track, GameState.getTrackPosition(track));
                    break;
                }
            }
        }
        if (stateId == 1) { // data update
            GuiLayerManager.updateLayout(5, GameState.selectedItem);
            int keyCode = GameState.getLastKey();
            if (keyCode != 18 && keyCode != 5 && keyCode != 11) {
                if (keyCode == 19) {
                    // While the exit popup is open, back only dismisses it. Sounds stop only if
                    // the dismissal reports true, and no screen switch happens.
                    if (exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.stopAllSounds();
                        }
                        return;
                    }
                    GameState.applySettings(true);
                    GameState.switchScreen(6);
                    GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
            } else {
                if (GameState.selectedItem.id == 40) {
                    GameState.option40Enabled = !GameState.option40Enabled;
                    updateToggle(5, 42, 41, 39, 72, 71, GameState.option40Enabled);
                } else if (GameState.selectedItem.id == 55) {
                    // The push toggle is ignored when unsupported, matching its hidden rows.
                    if (GameState.pushNotificationsSupported()) {
                        GameState.pushNotificationsEnabled = !GameState.pushNotificationsEnabled;
                        updateToggle(5, 57, 56, 54, 72, 71, GameState.pushNotificationsEnabled);
                        // The push handler is told at once, not at deinit.
                        PushNotificationHandler.setEnabled(GameState.pushNotificationsEnabled);
                    }
                } else if (GameState.selectedItem.id == 50) {
                    GameState.option50Enabled = !GameState.option50Enabled;
                    updateToggle(5, 52, 51, 49, 72, 71, GameState.option50Enabled);
                } else if (GameState.selectedItem.id == 45) {
                    GameState.option45Enabled = !GameState.option45Enabled;
                    updateToggle(5, 47, 46, 44, 72, 71, GameState.option45Enabled);
                } else if (GameState.selectedItem.id == 36) {
                    // The value reverts and transition 12 is set only when it differs from the
                    // saved one, so selecting again without a change does nothing.
                    if (GameState.setting36Value != GameState.setting36Saved) {
                        GameState.setting36Value = GameState.setting36Saved;
                        GuiLayerManager.pendingAction = 12;
                    }
                } else if (GameState.selectedItem.id == 22 && GameState.setting22Value != GameState.setting22Saved) {
                    GameState.setting22Value = GameState.setting22Saved;
                    GuiLayerManager.pendingAction = 12;
                }
                // Commit and apply run after every confirm, even when nothing changed.
                GameState.commitChanges();
                GameState.applySettings(true);
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }
            refreshSelection(GuiLayerManager.activeLayer, 23, 37, 20, 34, true);
        }
        if (stateId == 2) { // draw
            GuiLayerManager.drawLayout(5);
            drawSettingsOverlay();
        }
    }

    public static void handleControlsState(int stateId) {
        // Set on every call so update and draw use layout 10 even without init.
        screenLayoutId = 10;
        if (stateId == 0) {
            GuiLayerManager.resetLayout(screenLayoutId);
            GuiLayerManager.initLayout(screenLayoutId);
            firstLineIndex = 0;
            lineCount = Drawable.controlCount;
            scrollOffset = 0;
            if (GameState.soundTestMode) {
                GameState.initAudio();
                GameState.soundTestId = 0;
                GameState.soundTestStart = GameState.currentTime();
                GameState.playSound(GameState.soundTestId);
            }
            for (int item = 13; item <= 23; item++) {
                GuiLayerManager.setVisible(screenLayoutId, item, false);
            }
            for (int item = 7; item <= 9; item++) {
                GuiLayerManager.setVisible(screenLayoutId, item, false);
            }
        }
        if (stateId == 3) { // deinit
            GameState.callerScreen = GameState.returnScreen;
        }
        if (stateId == 1) { // data update
            // sound test: play every sound id in turn once the previous one has finished
            if (GameState.soundTestMode && GameState.soundTestId < 200 && !GameState.isPlaying(GameState.soundTestId)) {
                new StringBuffer("sound ID: ").append(GameState.soundTestId).append("; time: ").append(GameState.currentTime() - GameState.soundTestStart);
                // Stopping everything first keeps only one test sound audible at a time.
                GameState.stopAllSounds();
                GameState.soundTestId++;
                GameState.soundTestStart = GameState.currentTime();
                GameState.playSound(GameState.soundTestId);
            }
            GuiLayerManager.updateLayout(screenLayoutId, GameState.selectedItem);
            if (GameState.getLastKey() == 19) {
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.stopAllSounds();
                    }
                    return;
                }
                GameState.switchScreen(9);
                GameState.returnScreen = GameState.callerScreen;
                GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            int scrollDelta = GuiLayerManager.getScrollDelta(GuiLayerManager.activeLayer, 10);
            // Scroll is applied only once the drag ends, and the delta is consumed so it is not
            // added again next frame.
            if (!GuiLayerManager.isDragging(GuiLayerManager.activeLayer, 10) && scrollDelta != 0) {
                GuiLayerManager.consumeScroll(GuiLayerManager.activeLayer, 10);
                // Six rows are visible, so the offset stays between 0 and lineCount - 6. For
                // example, 20 lines allow 0 to 14.
                scrollOffset = GameState.clamp(scrollDelta + scrollOffset, 0, lineCount - 6);
            }
        }
        if (stateId == 2) { // draw
            GuiLayerManager.drawLayout(screenLayoutId);
            GuiLayerManager.beginClip(GuiLayerManager.activeLayer, 10);
            for (int row = 0; row < lineCount; row++) {
                int scrollPosition = GuiLayerManager.getScrollPosition(10, 10);
                int rowHeight = GuiLayerManager.getRowHeight(10, 10);
                // Sub-row offset left over while dragging. For example, scrollPosition 70 with
                // rowHeight 32 gives 6.
                int partialOffset = scrollPosition % rowHeight;
                int firstRow = GuiLayerManager.getScrollDelta(10, 10) + scrollOffset;
                // At either end the partial offset is dropped, so dragging cannot pull the list
                // past the first or last row.
                if (firstRow <= 0 && partialOffset > 0 || firstRow >= lineCount - 6 && partialOffset < 0) {
                    partialOffset = 0;
                }
                // rowY is relative to the first visible row. For example, row 5 with firstRow 3,
                // rowHeight 40 and partialOffset 6 gives 6 + 2 × 40 = 86.
                int rowY = partialOffset + (row - GameState.clamp(firstRow, 0, lineCount - 6)) * rowHeight;
                if (row % 2 == 0) {
                    GuiLayerManager.drawItem(10, 9, 0, rowY);
                }
                // Text is skipped for rows far outside the list. Striped backgrounds still draw
                // and are bounded by the clip.
                if (rowY >= -rowHeight && rowY <= rowHeight * (lineCount + 1)) {
                    // Rows index from firstLineIndex, which init sets to 0.
                    int labelId = Drawable.controlLabelIds[firstLineIndex + row];
                    // At display height 480 the label is drawn as a cell instead of a row.
                    if (ScreenConfig.actualScreenHeight != 480) {
                        GuiLayerManager.drawTextRow(GameState.getText(labelId), 10, 23, rowY);
                    } else {
                        GuiLayerManager.drawTextCell(GameState.getText(labelId), 10, 23, 0, rowY);
                    }
                    GuiLayerManager.drawTextCell(GameState.getText(Drawable.controlActionIds[firstLineIndex + row]), 10, 24, 0, rowY);
                }
            }
            // The full-screen clip is restored before the arrows, which lie outside the list area.
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // At the top only item 11 is drawn, at the bottom only 12, and both in between.
            if (scrollOffset <= 0) {
                GuiLayerManager.drawItem(GuiLayerManager.activeLayer, 11, 0, 0);
            } else if (scrollOffset >= lineCount - 6) {
                GuiLayerManager.drawItem(GuiLayerManager.activeLayer, 12, 0, 0);
            } else {
                GuiLayerManager.drawItem(GuiLayerManager.activeLayer, 12, 0, 0);
                GuiLayerManager.drawItem(GuiLayerManager.activeLayer, 11, 0, 0);
            }
        }
    }

    public static void handleListState(int stateId) {
        if (stateId == 0) {
            GuiLayerManager.resetLayout(9);
            GuiLayerManager.initLayout(9);
            // The native button's id 549 is the same id handled as a selection in the update step.
            HitRegion.addRegion(0, 549, 0, GuiLayerManager.getProperty(9, 9, 2), GuiLayerManager.getProperty(9, 9, 3), GuiLayerManager.getProperty(9, 9, 5), GuiLayerManager.getProperty(9, 9, 6), 53, null, null);
            editWarningShown = false;
            editMode = false;
            // The label follows edit mode: 2334 while editing, otherwise 2333.
            GuiLayerManager.setProperty(9, 8, 8, editMode ? 2334 : 2333);
            activeMenu.clearItems();
            // Sort order is 1 or -1 and always starts at 1.
            sortOrder = 1;
            sortList();
            GuiLayerManager.resetScroll(9, 14);
            setListVisible(9, 18, true);
            activeMenu.bindList(9, 14, 15, 16, 17);
            GameState.resetSoftkeys();
            GameState.setSoftkeys(new int[]{56, 57});
            // The reward popup shows once; the flag is cleared and settings are applied.
            if (pendingRewardPopup) {
                GameState.showPopup(GameState.buildPopup(115, (JSONObject) null), false);
                pendingRewardPopup = false;
                GameState.applySettings(true);
            }
            updateListLabels();
            if (GameState.option50Enabled) {
                GuiLayerManager.setProperty(9, 10, 6, 55);
            } else {
                GuiLayerManager.setProperty(9, 10, 6, 15);
            }
        }
        if (stateId == 3) { // deinit
            // Returning to caller 18 rebinds activeMenu to layout 41's list so that screen's list
            // works again.
            if (GameState.callerScreen == 18) {
                GuiLayerManager.resetScroll(41, 25);
                activeMenu.bindList(41, 25, 26, 27, 28);
            }
            GameState.callerScreen = GameState.returnScreen;
        }
        if (stateId == 1) { // data update
            // A pending popup result is handled before any input and the frame ends there. For
            // popup 112 the list is reloaded and edit mode left whatever the answer, but changes
            // are committed only on result 1.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int popupResult = GameState.popupResult.optInt("pop_result", -1);
                if (112 == popupId) {
                    if (popupResult == 1) {
                        GameState.commitChanges();
                    }
                    activeMenu.clearItems();
                    reloadList();
                    GuiLayerManager.resetScroll(9, 14);
                    setListVisible(9, 18, true);
                    activeMenu.bindList(9, 14, 15, 16, 17);
                    editWarningShown = false;
                    editMode = false;
                    GuiLayerManager.setProperty(9, 8, 8, 2333);
                    updateListLabels();
                }
                // The native button highlight is resynced after every popup, not only after popup
                // 112.
                HitRegion.setHighlight(549, editMode);
                // Only these two keys are removed, so the same result is not handled again next
                // frame; pop_id stays.
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            GameState.handleTouch(9);
            GuiLayerManager.processInput(9, -1, GameState.selectedItem);
            int keyCode = GameState.getLastKey();
            // The old order is kept so sortList runs at most once, after all input for this frame.
            int previousSortOrder = sortOrder;
            if (keyCode != 18 && keyCode != 5 && keyCode != 11) {
                if (keyCode == 19) {
                    if (exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.stopAllSounds();
                        }
                        return;
                    }
                    // In edit mode, back shows message 409 and stays on this screen.
                    if (editMode) {
                        GameState.showMessage(GameState.getText(409));
                        editWarningShown = true;
                    } else {
                        // From caller 18, back goes to screen 11 with return screen 4; otherwise
                        // it goes to screen 6.
                        if (GameState.callerScreen == 18) {
                            GameState.switchScreen(11);
                            GameState.returnScreen = 4;
                        } else {
                            GameState.switchScreen(6);
                        }
                        if (GameState.selectedItem != null) {
                            GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                        }
                    }
                }
            } else {
                if (GameState.selectedItem.id == 59) {
                    GuiLayerManager.pendingAction = 12;
                    if (sortOrder == 1) {
                        sortOrder = -1;
                    } else {
                        sortOrder = 1;
                    }
                } else if (GameState.selectedItem.id == 63) {
                    // Leaving edit mode commits the edits.
                    if (editMode) {
                        GameState.commitChanges();
                    }
                    editMode = !editMode;
                    HitRegion.setHighlight(549, editMode);
                    GuiLayerManager.setProperty(9, 8, 8, editMode ? 2334 : 2333);
                } else if (GameState.selectedItem.id == 549) {
                    GameState.showConfirmPopup(62, 56, 57, false, true, null, GameState.getText(2333));
                } else if (editMode) {
                    editWarningShown = true;
                    GameState.showMessage(GameState.getText(409));
                } else if (GameState.selectedItem.id == 12) {
                    // Screen 8 returns to 18 or 20 depending on the caller.
                    GuiLayerManager.pendingAction = 11;
                    if (GameState.callerScreen == 18) {
                        GameState.returnScreen = 18;
                        GameState.switchScreen(8);
                    } else {
                        GameState.returnScreen = 20;
                        GameState.switchScreen(8);
                    }
                }
                GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            int lastInput = GameState.selectedItemId;
            GuiLayerManager.updateAnimations();
            if (previousSortOrder != sortOrder) {
                sortList();
            }
            // Item 64 shows text 201 in edit mode, otherwise 2300.
            GuiLayerManager.setProperty(9, 64, 6, editMode ? 201 : 2300);
        }
        if (stateId == 2) { // draw
            GuiLayerManager.drawLayout(9);
            GameState.drawOverlay(9, 62);
        }
    }

    public static void handleMainMenuState(int stateId) {
        int i, j;
        
        if (stateId == 0) {
            GameState.stopMusic();
            GameState.pauseGame();
            GuiLayerManager.clearCache();
            GuiLayerManager.resetLayout(42);
            
            // Which entries appear depends on game state: 3 when restricted, 5 when locked,
            // offline or on level 99.
            if (GameState.isRestrictedMenu()) {
                menuItemIds = new int[3];
                menuItemIds[0] = 145;
                menuItemIds[1] = 148;
                menuItemIds[2] = 83;
            } else {
                if (GameState.menuLocked || (GameState.currentLevel == 99) || GameState.offlineMode) {
                    menuItemIds = new int[5];
                    menuItemIds[0] = 145;
                    menuItemIds[1] = 148;
                    menuItemIds[2] = 190;
                    menuItemIds[3] = 83;
                    menuItemIds[4] = 151;
                } else {
                    // The spare ball's start position is projected to screen space. If it is on
                    // screen and ballState is 0, 1 or 12, the short 5-entry list is used.
                    final float afloat[] = TouchMapper.getInstance().projectToScreen(Ball.spareE.initPosX, Ball.spareE.initPosY, Ball.spareE.initPosH);
                    int k = (int) afloat[0];
                    int l = (int) afloat[1];
                    boolean flag = k > 0 && k < GameState.screenWidth && l > 0 && l < GameState.screenHeight && (Board.ballState == 0 || Board.ballState == 1 || Board.ballState == 12);
                    if (flag) {
                        menuItemIds = new int[5];
                        menuItemIds[0] = 145;
                        menuItemIds[1] = 148;
                        menuItemIds[2] = 190;
                        menuItemIds[3] = 83;
                        menuItemIds[4] = 151;
                    } else if ((Board.tableMode == 6 || Board.tableMode == 7 || Board.tableMode == 8 || Board.tableMode == 5) && Board.ballsInPlay == 0 && (Board.ballState == 5 || Board.ballState == 9 || Board.ballState == 6)) {
                        menuItemIds = new int[8];
                        menuItemIds[0] = 145;
                        menuItemIds[1] = 147;
                        menuItemIds[2] = 150;
                        menuItemIds[3] = 146;
                        menuItemIds[4] = 148;
                        menuItemIds[5] = 190;
                        menuItemIds[6] = 83;
                        menuItemIds[7] = 151;
                    } else if (Board.tableMode == 2) {
                        menuItemIds = new int[6];
                        menuItemIds[0] = 145;
                        menuItemIds[1] = 147;
                        menuItemIds[2] = 148;
                        menuItemIds[3] = 190;
                        menuItemIds[4] = 83;
                        menuItemIds[5] = 151;
                    } else {
                        menuItemIds = new int[7];
                        menuItemIds[0] = 145;
                        menuItemIds[1] = 147;
                        menuItemIds[2] = 146;
                        menuItemIds[3] = 148;
                        menuItemIds[4] = 190;
                        menuItemIds[5] = 83;
                        menuItemIds[6] = 151;
                    }
                }
            }
            
            // icon shown beside each menu entry
            menuItemCodes = new int[menuItemIds.length];
            for (i = 0; i < menuItemIds.length; ++i) {
                // 150 and 415 share an icon. Unknown ids fall back to 44, the same as 354.
                switch (menuItemIds[i]) {
                    case 145 :
                        menuItemCodes[i] = 186;
                        break;
                    case 146 :
                        menuItemCodes[i] = 49;
                        break;
                    case 147 :
                        menuItemCodes[i] = 47;
                        break;
                    case 148 :
                        menuItemCodes[i] = 45;
                        break;
                    case 149 :
                        menuItemCodes[i] = 50;
                        break;
                    case 150 :
                    case 415 :
                        menuItemCodes[i] = 48;
                        break;
                    case 151 :
                        menuItemCodes[i] = 46;
                        break;
                    case 190 :
                        menuItemCodes[i] = 228;
                        break;
                    case 354 :
                        menuItemCodes[i] = 44;
                        break;
                    case 83 :
                        menuItemCodes[i] = 43;
                        break;
                    default :
                        menuItemCodes[i] = 44;
                        break;
                }
            }
            
            // Laid out after the id arrays exist but before slot visibility is set below.
            GuiLayerManager.initLayout(42);
        
            if (GameState.screenId == 13) {
                GameState.initAudio();
                GameState.playTrack(11);
            }
            
            // Hides items 2 to 33, the 32 items of eight four-item slots, so slots left over from
            // a longer menu never show.
            for (j = 0; j < 32; ++j) {
                GuiLayerManager.setVisible(42, j + 2, false);
            }
            
            // Entry j owns items 4j+2 to 4j+5. Item 4j+5 gets the text id and 4j+4 the icon code.
            // For example, j = 2 uses items 10 to 13. Eight entries at most reach item 33, which
            // is why items 2 to 33 were hidden first.
            for (j = 0; j < menuItemIds.length; ++j) {
                GuiLayerManager.setProperty(42, (j << 2) + 5, 6, menuItemIds[j]);
                GuiLayerManager.setProperty(42, (j << 2) + 4, 6, menuItemCodes[j]);
                GuiLayerManager.setVisible(42, (j << 2) + 3, true);
                GuiLayerManager.setVisible(42, (j << 2) + 5, true);
                GuiLayerManager.setVisible(42, (j << 2) + 4, true);
                GuiLayerManager.setVisible(42, (j << 2) + 2, true);
            }
        }
        if (stateId == 3) { // deinit
            // Deinit clears returnScreen to -1 and drops the selection, so the next screen starts
            // with nothing selected.
            GuiLayerManager.resetLayout(GuiLayerManager.activeLayer);
            GameState.callerScreen = GameState.returnScreen;
            GameState.returnScreen = -1;
            GameState.selectedItem = null;
        }
        if (stateId == 1) { // data update
            // While the exit popup is up, only the back key is read and everything else is
            // ignored.
            if (exitRequested) {
                if (GameState.getLastKey() == 19) {
                    if (PopupManager.dismissPopup()) {
                        GameState.stopAllSounds();
                    }
                }
                return;
            }
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
                int popupResult = GameState.popupResult.optInt("pop_result", -1);
                
                // Only a positive answer to confirm popup 112 acts, chosen by its text id: 227 and
                // 2271 apply the change, 392 and 2378 reset the level and start transition 5.
                if (112 == popupId && popupResult == 1) {
                    switch (popupTextId) {
                        case 227:
                        case 2271: {
                            GameState.applyConfirmedChange();
                            break;
                        }
                        case 392:
                        case 2378: {
                            GameState.resetLevel();
                            Board.levelActive = false;
                            GameState.restartPending = false;
                            GameState.startTransition(5, Updatable.defaultDelay);
                            break;
                        }
                    }
                }
            
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            activeMenu.updateMenu();
            GuiLayerManager.updateLayout(GuiLayerManager.activeLayer, GameState.selectedItem);
            int keyCode = GameState.getLastKey();
            
            if (keyCode == 18 || keyCode == 5 || keyCode == 11) {
                // entries 3..27 are only valid while they map to an existing menu item
                if (GameState.selectedItem == null || GameState.selectedItem.id < 3 || GameState.selectedItem.id > 27 || (GameState.selectedItem.id - 3) / 4 < menuItemIds.length) {
                    // Property 6 of item id + 2 holds the menu text id, so selecting item 4j+3
                    // reads item 4j+5. For example, selected id 3 reads item 5, which holds
                    // menuItemIds[0].
                    i = GuiLayerManager.getProperty(GuiLayerManager.activeLayer, GameState.selectedItem.id + 2, 6);
                    if (i == 145) {
                        GameState.switchScreen(13);
                    } else {
                        if (i == 144) {
                            GameState.returnScreen = 11;
                            GameState.switchScreen(64);
                        } else if (i == 146) {
                            GameState.returnScreen = 12;
                            GameState.activeLevel = GameState.selectedLevel;
                            GameState.levelRestart = true;
                            Board.ballLaunched = false;
                            GameState.restartPending = true;
                            GameState.switchScreen(14);
                        } else if (i == 147) {
                            GameState.returnScreen = 13;
                            GameState.switchScreen(67);
                        } else if (i == 148) {
                            GameState.switchScreen(12);
                            GameState.returnScreen = 14;
                        } else if (i == 151) {
                            // The answer arrives later through the popup branch above. Returning
                            // here skips the item state reset below.
                            GameState.showConfirmDialog(392);
                            return;
                        } else if (i == 149) {
                            // Language index 5 uses text 2271, which the popup branch handles the
                            // same as 227.
                            if (GameState.languageIndex == 5)
                                GameState.showConfirmDialog(2271);
                            else
                                GameState.showConfirmDialog(227);
                        } else if (i == 150) {
                            GameState.returnScreen = 15;
                            GameState.switchScreen(67);
                        } else if (i == 354) {
                            // The customer care URL is queued only when online. Offline shows
                            // popup 2376 and returns.
                            if (GameState.isOnline()) {
                                GameState.pendingUrl = buildCustomerCareUrl();
                                GameState.pendingState = 2;
                            } else {
                                GameState.showInfoPopup(2376);
                                return;
                            }
                        } else if (i == 83) {
                            GameState.returnScreen = 18;
                            GameState.switchScreen(9);
                        } else if (i == 190) {
                            GameState.returnScreen = 14;
                            GameState.switchScreen(138);
                        }
                    }
                }
                GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (keyCode == 26 || keyCode == 19) {
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.stopAllSounds();
                    }
                    return;
                }
                GameState.nextScreen = 13;
                GameState.switchScreen(13);
            }
            
            // Counts only frames that get this far; every early return above skips it.
            Board.menuTicks++;
        } else if (stateId == 2) { // draw
            activeMenu.drawMenu();
            GuiLayerManager.drawLayout(GuiLayerManager.activeLayer);
        }
    }
    
    
    private static int menuItemIds[];
    private static int menuItemCodes[];
    
    public static void handleCreditsState(int i) {
        if (i == 0) {
            GuiLayerManager.resetLayout(23);
            
            // join the credit lines, the first one carrying the app version
            for (int textId = 8193; textId < 8210; ++textId) {
                // The first of the 17 lines, 8193 to 8209, is formatted with the app version. The
                // rest follow with two blank lines between.
                if (textId == 8193) {
                    GameState.creditsText = GameState.getText(textId);
                    GameState.creditsText = GameState.formatText(GameState.creditsText, new String[] {
                        GameState.getAppProperty("MIDlet-Version")
                    });
                } else {
                    GameState.creditsText = new StringBuffer().append(GameState.creditsText).append("\n\n\n").append(GameState.getText(textId)).toString();
                }
            }
            
            // Caller 43 swaps items 3 and 4 for 6 and 7.
            if (GameState.callerScreen == 43) {
                GuiLayerManager.setVisible(23, 3, false);
                GuiLayerManager.setVisible(23, 4, false);
                GuiLayerManager.setVisible(23, 6, true);
                GuiLayerManager.setVisible(23, 7, true);
            } else {
                GuiLayerManager.setVisible(23, 3, true);
                GuiLayerManager.setVisible(23, 4, true);
                GuiLayerManager.setVisible(23, 6, false);
                GuiLayerManager.setVisible(23, 7, false);
            }
            GuiLayerManager.initLayout(23);
            String text = GameState.creditsText;
            
            short fontIndex = GuiLayerManager.getProperty(23, 13, 7);
            short width = GuiLayerManager.getProperty(23, 13, 5);
            short height = GuiLayerManager.getProperty(23, 13, 6);
            short lineInfo[] = GameState.fonts[fontIndex].wrapText(text, width, height, GameState.fontScales[fontIndex] / GameState.fontScaleBase);
            // The wrapped text height is stored in property 21 for the scroll bounds.
            GuiLayerManager.setProperty(23, 13, 21, (short)GameState.fonts[fontIndex].getLinesHeight(lineInfo[0]));
            // The scroll offset in pixels starts at 10.
            activeTab = 10;
            // If track 3 is already playing, only the music mode changes. With sound enabled, its
            // start waits for the timer.
            if (!GameState.isTrackPlaying(3)) {
                GameState.stopMusic();
                if (ScreenConfig.soundEnabled) {
                    GameState.setMusicMode(2);
                    scrollTimerActive = true;
                    scrollStartTime = System.currentTimeMillis();
                } else {
                    GameState.playTrack(3);
                }
            } else {
                GameState.setMusicMode(2);
            }
        }
        if (i == 3) {
            GameState.callerScreen = GameState.returnScreen;
        }
        if (i == 1) {
            // start the credits track once the delay has passed
            if (ScreenConfig.soundEnabled && scrollTimerActive && System.currentTimeMillis() - scrollStartTime > ScreenConfig.targetFps) {
                scrollTimerActive = false;
                GameState.playTrack(3);
            }
            GuiLayerManager.updateLayout(23, GameState.selectedItem);
            int keyCode = GameState.getLastKey();
            if (keyCode != 18 && keyCode != 5 && keyCode != 11) {
                if (keyCode == 19) {
                    if (exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.stopAllSounds();
                        }
                        return;
                    }
                    
                    // Back from caller 43 shows popup 356 instead of leaving.
                    if (GameState.callerScreen == 43) {
                        GameState.showInfoPopup(356);
                    } else {
                        GameState.switchScreen(70);
                    }
                    
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
            } else {
                // Item 7 is visible only when the caller is 43.
                if (GameState.selectedItem.id == 7) {
                    GameState.switchScreen(5);
                    GameState.returnScreen = 0;
                }
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setItemState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }
            
            short fontIndex = GuiLayerManager.getProperty(23, 13, 7);
            float[] scales = GameState.fontScales;
            int maxOffset = GuiLayerManager.getProperty(23, 13, 6);
            int textHeight = GuiLayerManager.getProperty(23, 13, 21);
            // Scales the stored height by the font scale. For example, 600 at scale 1.5 gives 900,
            // so the offset wraps once below -900.
            int scaledHeight = (int)(((GameState.fontScales[fontIndex] / GameState.fontScaleBase) * textHeight));
            int scrollDelta = GuiLayerManager.getScrollDelta(23, 14);
            
            // While dragging, neither the drag delta nor auto-scroll is applied.
            if (!GuiLayerManager.isDragging(23, 14) && scrollDelta != 0) {
                GuiLayerManager.consumeScroll(23, 14);
                activeTab -= scrollDelta;
            } else if (!GuiLayerManager.isDragging(23, 14)) {
                // auto-scroll when the user is not dragging
                activeTab -= Math.round(2.0F * ScreenConfig.scaleFactor);
            }
            // wrap to the bottom once the text has scrolled out at the top
            activeTab = activeTab < -scaledHeight ? maxOffset : activeTab;
            // Capped at the box height so the text never starts below it.
            activeTab = activeTab <= maxOffset ? activeTab : maxOffset;
        }
        if (i == 2) {
            GuiLayerManager.drawLayout(23);
            int textY = GuiLayerManager.getScrollPosition(23, 14);
            int maxOffset = GuiLayerManager.getProperty(23, 13, 6);
            short textHeight = GuiLayerManager.getProperty(23, 13, 21);
            textY += activeTab;
            
            // Draw repeats the wrap on the final Y, using the unscaled height.
            textY = textY < -textHeight ? maxOffset : textY;
            textY = textY <= maxOffset ? textY : maxOffset;
            // Property 20 is the Y that drawScrollingText uses.
            GuiLayerManager.setProperty(23, 13, 20, textY);
            
            GuiLayerManager.drawScrollingText(GameState.creditsText, 23, 13);
        }
    }
    
    /**
     * The credits scroll offset in pixels.
     */
    public static int activeTab;

    public static boolean initialized = false;





    public static void runLineupScreen(int phase) {
        if (phase == 0) {
            GameState.resetScreenState();
            GuiLayerManager.loadMenu(41);
            GuiLayerManager.initMenu(41);
            activeMenu.enterLineup();

            GameState.selectedItem = null;
            GameState.screenClosed = false;
            // Effects are reset when a match is in progress, or in mode 9 while modeTimer is under
            // 500.
            if (!GameState.matchInProgress && (Board.gameMode != 9 || Board.modeTimer >= 500)) {
            } else {
                Effects.reset();
            }

            // The camera is set up only once, because this class never clears initialized.
            if (!initialized) {
                GameState.projectPosition(Ball.current.posX, Ball.current.posY, 0);
                // The initial ball position must be stored before setCamera reads it on the next
                // line.
                Ball.current.initPosX = GameState.screenX;
                Ball.current.initPosY = GameState.screenY;
                GameState.setCamera(true, Ball.current.initPosX, Ball.current.initPosY, 0, -1);
                GameState.setCameraActive(true);
                GameState.setHudVisible(false);
                Board.autoMode = false;
                GameState.setCameraMode(0);
                GameState.setCamera(true, 0, 0, 0, -1);
                GameState.applyCamera();
                initialized = true;
                GameState.updateCamera();
            }
            if (GameState.refreshPending) GameState.refreshScene();

            if (!GameState.ambientSoundOff) GameState.playSound(37);

            GameState.selectedPlayer = -1;
        }
        if (phase == 3) {
            // Leaving for state 14 or 67 keeps the lineup open. Only state 14 keeps sound 37
            // playing.
            if (GameState.nextState != 14 && GameState.nextState != 67) {
                GameState.closeLineup();
            }
            activeMenu.exitLineup();
            activeMenu.dragOffsetX = 0;
            activeMenu.dragOffsetY = 0;
            // Drag and touch fields are cleared so the next entry starts without a stale gesture.
            activeMenu.pickedIndex = -1;
            activeMenu.hoverIndex = -1;
            activeMenu.swapIndex = -1;
            activeMenu.touchStartX = 0;
            activeMenu.touchStartY = 0;
            activeMenu.touchLastX = 0;
            activeMenu.touchLastY = 0;
            activeMenu.touchDownTime = 0;
            activeMenu.touchUpTime = 0;
            activeMenu.lastTapTime = 0;
            activeMenu.holdTime = 0;

            GameState.lineupDirty = true;

            if (GameState.nextState != 14 && !GameState.ambientSoundOff) GameState.stopSound(37);
        }
        if (phase == 1) {
            if (!GameState.ambientSoundOff) {
                if (!GameState.isSoundPlaying(37)) {
                    GameState.playSound(37);
                }
            }

            Dialog.update();
            if (GameState.touchEnabled) {
                short bx0 = GuiLayerManager.getParam(41, 3, 2);
                short by0 = GuiLayerManager.getParam(41, 3, 3);
                short bx2 = GuiLayerManager.getParam(41, 3, 5);
                short by2 = GuiLayerManager.getParam(41, 3, 6);

                GameState.backHighlighted = false;
                // The back button lights up while the pointer is over it. It fires on a release
                // inside it and returns at once to skip the rest of the update.
                if (GameState.inRect(GameState.pointerX, GameState.pointerY, bx0, by0, bx2, by2)) {
                    GameState.backHighlighted = true;
                } else if (GameState.inRect(GameState.releaseX, GameState.releaseY, bx0, by0, bx2, by2)) {
                    if (GameState.pointerReleased) {
                        GameState.setState(11);
                        GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                        GameState.clearKeys();
                        GameState.touchedId = -1;
                        return;
                    }
                }
            }
            if (Board.gameMode == 9 && Board.modeTimer == 1) Effects.reset();
            int keyCode = GameState.getKey();

            // The back key always closes the screen. Keys 19 and 26 close it only when no match is
            // in progress. screenClosed stops repeated back handling.
            if (keyCode == 19 || keyCode == 26 || (GameState.backRequested && !GameState.screenClosed)) {
                if (!GameState.matchInProgress || (GameState.backRequested && !GameState.screenClosed)) {
                    GameState.setState(11);
                    GameState.clearKeys();
                    GameState.screenClosed = true;
                }
                try {
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                } catch (Exception e) {

                }
            }
            activeMenu.updateLineup();

            if (Board.gameMode == 0) {
                int pos = GameState.cursorIndex;
                if (GameState.matchState != 99) {
                    // The chant plays every 1800 ticks at offset 100 or 200, and the cheer every
                    // 500 ticks. Neither plays when matchState is 99.
                    if (GameState.altChantTiming && GameState.tick % 1800 == 200) {
                        GameState.playSound(204);
                    } else if (!GameState.altChantTiming && GameState.tick % 1800 == 100) {
                        GameState.playSound(204);
                    }

                    if (GameState.tick % 500 == 0 && !GameState.cheerSoundOff) {
                        GameState.playSound(207);
                    }
                }
            }

            activeMenu.updateLineupTouch();
        }
        if (phase == 2) {
            activeMenu.drawLineup();
        }

        if (phase == 4) {

            // screenClosed is set only while the online session state is between 46 and 48.
            if (GameState.isOnline() && GameState.session != null && GameState.session.getState() >= 46 && GameState.session.getState() <= 48)
                GameState.screenClosed = true;
            else
                GameState.screenClosed = false;
        }

        if (phase == 5) {
            GameState.screenClosed = true;
        }

    }

    public static void runDraftScreen(int phase) {
        if (phase == 0) {
            GuiLayerManager.loadMenu(43);
            GuiLayerManager.initMenu(43);
            // The view scroll is zeroed while this screen is shown, and phase 3 puts back these
            // saved values.
            savedScrollX = GameState.viewX;
            savedScrollY = GameState.viewY;
            GameState.viewX = 0;
            GameState.viewY = 0;
            GuiLayerManager.resetMenus();
            Dialog.configure(0, - 1, -1);
            GameState.resetKeys();
            // Opened from dialogState 12, the replay never auto-exits. On leaving it goes to state
            // 11 and resets dialogState instead of fading.
            if (GameState.dialogState == 12) {
                autoScrollPending = false;
            } else {
                autoScrollPending = true;
            }
            GameState.resetScreenState();
            if (!GameState.ambientSoundOff) GameState.playSound(37);
            GameState.selectedItem = null;
            GameState.clearTouch();
            GameState.setSoftKeys(new int[] { 17, 18 });
            if (!GameState.isHintShown(1)) GameState.showHint(5, 17, 18, true, true, null, GameState.getText(2316));
        }
        // The dialog is reconfigured on exit only at settings level 0.
        if (phase == 3) {
            if (Board.settings.level == 0) {
                Dialog.configure(Board.gameMode, GameState.dialogX, GameState.dialogY);
            }
            GameState.viewX = savedScrollX;
            GameState.viewY = savedScrollY;

            if (GameState.dialogState == 12) {
                GameState.dialogState = -1;
            } else {
                GameState.fade(1, 255, 10);
            }

            GameState.frameData = new short[1204];
            GameState.setPlayback(1, true);
        }
        if (phase == 1) {
            GameState.handleMenuInput(43);

            GuiLayerManager.updateMenu(43, GameState.frameDelta);
            activeMenu.updateReplay();
            if (GameState.dialog.transition != null) GameState.dialog.transition.advance(GameState.deltaTime);
            int maxLength = GuiLayerManager.sprites[5].getFrameWidth(157);
            int clipWidth = GuiLayerManager.getSliderOffset(GameState.pointerX, GameState.pointerY);

            if (clipWidth < 0) {
                // Sound 12 plays once when a drag ends, and only if both drag coordinates were
                // nonzero.
                if (GuiLayerManager.scrollX != 0 && GuiLayerManager.scrollY != 0) {
                    GuiLayerManager.scrollX = 0;
                    GuiLayerManager.scrollY = 0;
                    GameState.playSound(12);
                }
            } else {
                // map the touched slider offset onto the frame range
                GameState.frameIndex = (GameState.endFrame - GameState.startFrame - 1) * clipWidth / maxLength + GameState.startFrame;
                // The mapping gives endFrame - 1 when clipWidth equals maxLength. This clamp
                // catches a larger offset. For example, with start 10, end 110, maxLength 200 and
                // clipWidth 100, the result is 99 * 100 / 200 + 10 = 59.
                if (GameState.frameIndex >= GameState.endFrame) GameState.frameIndex = GameState.endFrame - 1;
                // The frame table is used as a ring: frameIndex keeps counting past the table
                // size, and the slot is frameIndex modulo timerValues[profileIndex]. With a size
                // of 300, frameIndex 305 reads row 5.
                GameState.frameHeader = GameState.frames[GameState.frameIndex % LevelTable.timerValues[FriendCache.profileIndex]][0];
                GameState.frameData = GameState.frames[GameState.frameIndex % LevelTable.timerValues[FriendCache.profileIndex]];
            }

            boolean flag = GameState.mirrored;
            int keyCode = GameState.getKey();

            // The screen auto-exits at the last frame only while autoScrollPending is still set.
            // Entering from dialogState 12, pausing, stepping back or stopping playback all clear
            // it.
            if (keyCode == 19 || (autoScrollPending && GameState.frameIndex == GameState.endFrame - 1)) {
                // With an exit pending, the back key only tries to dismiss the popup. The game
                // exits if that succeeds. Either way the rest of this phase is skipped.
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.exitGame();
                    }
                    return;
                }
                // Coming from state 13 the screen state is reset; from any other state it is
                // restored.
                if (GameState.previousState == 13) GameState.resetScreenState();
                else GameState.restoreScreenState();
                if (Board.gameMode == 18) {
                    Board.changeMode(1);
                    Board.subMode = 4;
                }
                Board.armyOne.dirty = Board.armyTwo.dirty = true;
                if (Board.gameMode == 1 && GameState.dialogState != 12) {
                    GameState.playSound(8);
                }
                if (GameState.dialogState == 12) GameState.setState(11);
                else GameState.setState(13);

            } else if (keyCode == 11 && GameState.selectedItem != null && GameState.selectedItem.id == 16) {
                GameState.playing = !GameState.playing;
                autoScrollPending = false;
            } else if (GameState.selectedItem != null && GameState.selectedItem.id == 12 && GameState.selectedItem.colorMode == 1) {
                if (GameState.frameIndex > GameState.startFrame) {
                    GameState.frameIndex--;
                    GameState.frameHeader = GameState.frames[GameState.frameIndex % LevelTable.timerValues[FriendCache.profileIndex]][0];
                    GameState.frameData = GameState.frames[GameState.frameIndex % LevelTable.timerValues[FriendCache.profileIndex]];
                }
                autoScrollPending = false;

            } else if ((GameState.selectedItem != null && GameState.selectedItem.id == 14 && GameState.selectedItem.colorMode == 1) || GameState.playing) {
                // The frame advances only while the slider is not being touched, and only on even
                // ticks, so playback runs at half the tick rate. A held step button and active
                // playback each add one, giving two per step.
                if (clipWidth < 0 && GameState.tick % 2 == 0) {
                    if (GameState.selectedItem != null && GameState.selectedItem.id == 14 && GameState.selectedItem.colorMode == 1) GameState.frameIndex++;
                    if (GameState.playing) {
                        GameState.frameIndex++;
                    }
                }
                // Reaching the end clamps to the last frame and stops playback. The play button
                // then shows as paused and autoScrollPending is cleared below.
                if (GameState.frameIndex >= GameState.endFrame) {
                    GameState.frameIndex = GameState.endFrame - 1;
                    if (GameState.playing) GameState.playing = false;
                }
                GameState.frameHeader = GameState.frames[GameState.frameIndex % LevelTable.timerValues[FriendCache.profileIndex]][0];
                GameState.frameData = GameState.frames[GameState.frameIndex % LevelTable.timerValues[FriendCache.profileIndex]];

                if (!GameState.playing) {
                    autoScrollPending = false;
                }
            }

            if (GameState.selectedItem != null) {
                if (GameState.selectedItem.colorMode == 2) {
                    if (GameState.selectedItem.id == 12 || GameState.selectedItem.id == 14) {
                        GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
            }
            // The params of element 15 switch between the play and pause look.
            if (!GameState.playing) {
                GuiLayerManager.setElementParam(43, 15, 6, 51);
                GuiLayerManager.setElementParam(43, 15, 8, 52);
                GuiLayerManager.setElementParam(43, 15, 10, 51);
            } else {
                GuiLayerManager.setElementParam(43, 15, 6, 2);
                GuiLayerManager.setElementParam(43, 15, 8, 3);
                GuiLayerManager.setElementParam(43, 15, 10, 2);
            }

            // The forward buttons are enabled only while paused before the last frame, and the
            // back buttons only while paused after startFrame.
            if (GameState.frameIndex < GameState.endFrame - 1 && !GameState.playing) {
                GuiLayerManager.setElementParam(43, 13, 18, 1);
                GuiLayerManager.setElementParam(43, 14, 10, 1);
                GuiLayerManager.setElementParam(43, 15, 18, 1);
                GuiLayerManager.setElementParam(43, 16, 10, 1);
            } else if (GameState.frameIndex >= GameState.endFrame - 1) {
            }

            if (GameState.frameIndex > GameState.startFrame && !GameState.playing) {
                GuiLayerManager.setElementParam(43, 11, 18, 1);
                GuiLayerManager.setElementParam(43, 12, 10, 1);
            }
        }
        if (phase == 2) {
            activeMenu.drawReplay();

            int progress = GameState.frameIndex - GameState.startFrame;
            int range = GameState.endFrame - GameState.startFrame - 1;
            // A negative progress means frameIndex has wrapped round the ring below startFrame, so
            // the ring size is added back. With size 300, start 280 and index 10, progress is 30.
            if (progress < 0) progress = GameState.frameIndex + LevelTable.timerValues[FriendCache.profileIndex] - GameState.startFrame;

            // A range of zero or less means endFrame has wrapped. The wrapped span is taken
            // without the -1 used above. With size 300, start 280 and end 20, range is 40. Both
            // divisions below need range to be nonzero.
            if (range <= 0) range = GameState.endFrame + LevelTable.timerValues[FriendCache.profileIndex] - GameState.startFrame;

            short bx2 = GuiLayerManager.getParam(43, 6, 2);
            short by2 = GuiLayerManager.getParam(43, 6, 3);
            short bx4 = GuiLayerManager.getParam(43, 8, 2);
            short by4 = GuiLayerManager.getParam(43, 8, 3);

            GuiLayerManager.drawMenu(43);

            Sprite ptr = GuiLayerManager.sprites[5];

            int maxLength = ptr.getFrameWidth(157);
            int and = ptr.getFrameHeight(157);

            if (GameState.debugMode) GameState.fonts[0].drawString("Frame : " + (GameState.frameIndex - GameState.startFrame), GameState.screenWidth / 2, GameState.screenHeight - 110, 33);

            GuiLayerManager.drawElement(43, 7, 0, 0);
            // clip the bar sprite to the played part of the replay
            Painter.setClip(bx2, by2, maxLength * progress / range, and);
            GuiLayerManager.sprites[5].drawFrame(157, bx2, by2);
            if (GameState.showOverlay) Overlay.draw();
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

            bx2 = GuiLayerManager.getParam(43, 8, 2);
            by2 = GuiLayerManager.getParam(43, 9, 2);
            // The knob x is the same ratio offset from element 8. It is clamped between the x of
            // element 8 and the x of element 9.
            GuiLayerManager.sprites[5].drawFrame(20, GameState.clamp(progress * maxLength / range + bx4, bx2, by2), by4);

            GuiLayerManager.drawElementTop(43, 15, 0, 0);
            GuiLayerManager.drawElementTop(43, 13, 0, 0);
            GameState.drawSoftKeys(43, 5);
        }
        if (phase == 5) {
            GameState.playing = false;
        }
    }

    public static void runTeamCompareScreen(int phase) {
        if (phase == 0) {
            GuiLayerManager.loadMenu(11);
            GuiLayerManager.setElementFont(11, 71, GameState.labelFont);
            GuiLayerManager.setElementFont(11, 72, GameState.labelFont);
            GuiLayerManager.setElementFont(11, 73, GameState.labelFont);
            GuiLayerManager.setElementFont(11, 74, GameState.labelFont);
            GuiLayerManager.setElementFont(11, 75, GameState.labelFont);
            GuiLayerManager.setElementFont(11, 76, GameState.labelFont);
            GuiLayerManager.initMenu(11);

            GameState.controlMode = GameState.playerIsHome ? 1 : 2;
            GameState.inputModes[0] = GameState.inputModes[1] = 2;
            Board boardB = Board.home;
            boardB.slotIndex = Board.away.slotIndex = 0;
            GameState.loadTeams();
            // the competition, under the name the squad starts its match by (the season's menu
            // leaves its own there)
            GameState.state = GameState.competition;

            // Arriving from states 41, 39 or 45 reloads the team before the screen is built.
            if (GameState.previousState == 41 || GameState.previousState == 39 || GameState.previousState == 45) {
                Engine.loadTeam();
            }

            int refId = 0;

            // Competitions not listed keep ref id 0.
            switch (GameState.competition) {
                case 2:
                    refId = 1;
                    break;

                case 3:
                    refId = 2;
                    break;

                case 4:
                    refId = 3;
                    break;

                case 5:
                    refId = 7;
                    break;

                case 6:
                    refId = 13;
                    break;

                case 7:
                    refId = 8;
                    break;
            }

            GuiLayerManager.setElementParam(11, 11, 6, refId);
            GameState.screenClosed = false;
            // The index map is reset to identity on every entry.
            for (int i = 0; i < indexMap.length; i++)
                indexMap[i] = i;

            // playerSide is 0 when the player is home, and cpuSide is always the other side.
            // Phases 1 and 2 recompute both the same way.
            Board.localSide = GameState.playerIsHome ? 0 : 1;
            Board.enemySide = 1 - Board.localSide;

            int teamA = Board.localSide;
            int teamB = Board.enemySide;
            Board dataA = Board.teams[teamA];
            Board dataB = Board.teams[teamB];

            loadSlotValues(0);
            loadSlotValues(1);
            updateTeamFlags();
            GuiLayerManager.setElementParam(11, 30, 6, dataA.positions[0] + 0);
            GuiLayerManager.setElementParam(11, 31, 6, dataB.positions[0] + 0);
            setToggleSlots(11, 34, 33, 39, 38, 36, 41, teamA, activeFlags[teamA] == 0);
            setToggleSlots(11, 61, 60, 66, 65, 63, 68, teamB, activeFlags[teamB] == 0);
        }
        if (phase == 1) {
            int keyCode = GameState.getKey();

            // Pressing a kit toggle element sets touchState 12 before the menu updates.
            if ((keyCode == 18 || keyCode == 5 || keyCode == 11) && (GameState.selectedItem.id == 36 || GameState.selectedItem.id == 41 || GameState.selectedItem.id == 63 || GameState.selectedItem.id == 68)) {
                GuiLayerManager.pendingAction = 12;
            }
            GuiLayerManager.updateMenu(11, GameState.frameDelta);
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int pop_id = GameState.popupResult.optInt("pop_id", -1);
                int pop_text_id = GameState.popupResult.optInt("pop_text_id", -1);
                if (111 == pop_id && (pop_text_id == 414 || pop_text_id == 2376)) {
                    if (GameState.competition == 6) {
                        GameState.setState(140);
                    } else {
                        GameState.setState(5);
                    }
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            } else {

                if (keyCode == 18 || keyCode == 5 || keyCode == 11) {
                    // Elements 36/41 set the player's flag and 63/68 the opponent's. activeFlags
                    // is indexed by side, 0 for home and 1 for away, which is why the index
                    // depends on playerIsHome.
                    if (GameState.selectedItem.id == 36) {
                        int sideIndex = GameState.playerIsHome ? 0 : 1;
                        activeFlags[sideIndex] = 0;
                    } else if (GameState.selectedItem.id == 41) {
                        int sideIndex = GameState.playerIsHome ? 0 : 1;
                        activeFlags[sideIndex] = 1;
                    } else if (GameState.selectedItem.id == 63) {
                        int sideIndex = GameState.playerIsHome ? 1 : 0;
                        activeFlags[sideIndex] = 0;
                    } else if (GameState.selectedItem.id == 68) {
                        int sideIndex = GameState.playerIsHome ? 1 : 0;
                        activeFlags[sideIndex] = 1;
                    } else if (GameState.selectedItem.id == 3) {
                        if ((GameState.competition == 6) && !GameState.isLineupValid()) {
                            GameState.showPopup(2376);
                            return;
                        }

                        if (GameState.isTrackingEnabled() && GameState.lastMenu == 11)
                            GameState.trackEvent("258074");

                        GameState.setState(67);
                    }
                } else if (keyCode == 19) {
                    if (exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.exitGame();
                        }
                        return;
                    }

                    if (GameState.competition == 2) {
                        GameState.setState(21);
                    } else if (GameState.competition == 3) {
                        GameState.setState(27);
                    } else if (GameState.competition == 6) {
                        GameState.setState(104);
                    } else if (GameState.competition == 7) {
                        GameState.setState(95);
                    } else if (GameState.dialogState == 22) {
                        Engine.loadTeam();
                        GameState.setState(41);
                    } else if (GameState.dialogState == 34) {
                        GameState.dialogState = 33;
                        Engine.loadTeam();
                        if (TournamentData.stage == 2) {
                            GameState.setState(74);
                        } else if (TournamentData.stage > 5) {
                            if (TournamentData.mode == 0) {
                                GameState.setState(77);
                            } else if (TournamentData.mode == 1) {
                                GameState.setState(80);
                            }
                        }
                    }

                } else if (keyCode == 6 || keyCode == 7) {
                    // quick result: the chosen side wins 3-0
                    boolean left = keyCode == 6;

                    MatchTypeScreen.lastMode = 1;
                    GameState.resetMatch();
                    Board.home.setTactic(left ? 3 : 0);
                    Board.away.setTactic(left ? 0 : 3);
                    GameState.matchState = 99;
                    GameState.matchTime = 0;
                    GameState.finishMatch();
                    GameState.setState(19);
                }

            }

            Board.localSide = GameState.playerIsHome ? 0 : 1;
            Board.enemySide = 1 - Board.localSide;
            int fi = Board.localSide;
            int fi2 = Board.enemySide;

            setToggleSlots(11, 34, 33, 39, 38, 36, 41, fi, activeFlags[fi] == 0);
            setToggleSlots(11, 61, 60, 66, 65, 63, 68, fi2, activeFlags[fi2] == 0);

        }

        if (phase == 3) {
            Board.home.ready = Board.away.ready = true;
            Board.halted = false;
            // activeFlags must be 0 or 1. Home picks kitColors[0] or [3] and away picks [6] or
            // [9].
            GameState.teamKits[0] = GameState.kitColors[activeFlags[0] * 3];
            GameState.teamKits[1] = GameState.kitColors[activeFlags[1] * 3 + 6];
        }
        if (phase == 2) {
            GuiLayerManager.drawMenu(11);
            Board.localSide = GameState.playerIsHome ? 0 : 1;
            Board.enemySide = 1 - Board.localSide;
            int teamA = Board.localSide;
            int teamB = Board.enemySide;
            int clubA = GameState.getClubId(Board.localSide);
            int clubB = GameState.getClubId(1 - Board.localSide);

            drawAt(clubA, 11, 18, 50);
            drawAt(clubB, 11, 49, 50);
            GuiLayerManager.setElementText(GameState.teamNames[teamA], 11, 19);
            GuiLayerManager.setElementText(GameState.teamNames[teamB], 11, 57);

            if (GameState.competition == 6) {
                if (WorldArenaScreen.onlineOpponent != null) {
                    GuiLayerManager.setElementText(GameState.formatRating(GameState.getTeamRating(Board.localSide)), 11, 21);

                    GuiLayerManager.setElementText(GameState.formatRating(WorldArenaScreen.onlineOpponent.optInt("teamOverall")), 11, 56);
                    for (int side = 0; side < 2; side++) {
                        int linepupIt = side == 0 ? teamA : teamB;
                        int refId = 0;
                        int[] statblur = new int[3];
                        // Online, team index 1 takes its off/mid/def values from the opponent
                        // record, and optInt gives 0 for a missing key. Index 0 averages the local
                        // lineup.
                        if (linepupIt == 1) {
                            statblur[0] = WorldArenaScreen.onlineOpponent.optInt("team_off");
                            statblur[1] = WorldArenaScreen.onlineOpponent.optInt("team_mid");
                            statblur[2] = WorldArenaScreen.onlineOpponent.optInt("team_def");
                        } else {
                            computeAverages(side, statblur);
                        }

                        for (int line = 0; line < 3; line++) {
                            refId = rankFor(statblur[line]);

                            // Team 0 uses elements 22..24 and team 1 uses 53..55, in off, mid, def
                            // order. Param 9 holds the rank for the value.
                            GuiLayerManager.setElementParam(11, (linepupIt == 0 ? 22 : 53) + line, 9, refId);
                            GuiLayerManager.setElementText(statblur[line] + "", 11, (linepupIt == 0 ? 22 : 53) + line);

                        }
                    }
                } else {
                    GuiLayerManager.setElementText(GameState.formatRating(GameState.getTeamRating(Board.localSide)), 11, 21);
                    GuiLayerManager.setElementText(GameState.formatRating(GameState.getTeamRating(Board.enemySide)), 11, 56);

                    for (int side = 0; side < 2; side++) {
                        int linepupIt = side == 0 ? teamA : teamB;
                        int refId = 0;
                        int[] statblur = new int[3];
                        computeAverages(side, statblur);

                        for (int line = 0; line < 3; line++) {
                            refId = rankFor(statblur[line]);

                            GuiLayerManager.setElementParam(11, (linepupIt == 0 ? 22 : 53) + line, 9, refId);
                            GuiLayerManager.setElementText(statblur[line] + "", 11, (linepupIt == 0 ? 22 : 53) + line);
                        }
                    }
                }

            } else {
                GuiLayerManager.setElementText(GameState.formatRating(GameState.getTeamRating(Board.localSide)), 11, 21);

                GuiLayerManager.setElementText(GameState.formatRating(GameState.getTeamRating(Board.enemySide)), 11, 56);

                for (int side = 0; side < 2; side++) {
                    int linepupIt = side == 0 ? teamA : teamB;

                    int refId = 0;
                    int[] statblur = new int[3];

                    computeAverages(side, statblur);

                    for (int line = 0; line < 3; line++) {
                        refId = rankFor(statblur[line]);

                        GuiLayerManager.setElementParam(11, (linepupIt == 0 ? 22 : 53) + line, 9, refId);
                        GuiLayerManager.setElementText(statblur[line] + "", 11, (linepupIt == 0 ? 22 : 53) + line);
                    }
                }
            }

            if (GameState.competition == 4 || GameState.competition == 5 || GameState.competition == 6 || GameState.competition == 7) {

                if (GameState.competition == 4) {
                    if (Engine.trophyIndex == 0) {
                        // Ranks are zero-based, so one is added for display.
                        GuiLayerManager.setElementText(GameState.formatText(GameState.getText(2677), 1 + (GameState.playerIsHome ? Engine.getPlayerRank() : Engine.getCurrentRank())), 11, 20);
                        GuiLayerManager.setElementText(GameState.formatText(GameState.getText(2677), 1 + (GameState.playerIsHome ? Engine.getCurrentRank() : Engine.getPlayerRank())), 11, 58);
                    } else {
                        GuiLayerManager.setElementText(clubA < 0 ? Engine.getDescriptionText(teamA) : Engine.getFormattedTitle(clubA), 11, 20);
                        GuiLayerManager.setElementText(clubB < 0 ? Engine.getDescriptionText(teamB) : Engine.getFormattedTitle(clubB), 11, 58);
                    }
                } else {
                    GuiLayerManager.setElementText(Engine.getDescriptionText(teamA), 11, 20);
                    GuiLayerManager.setElementText(Engine.getDescriptionText(teamB), 11, 58);
                }

                GameState.setScrollingText(GameState.playerIsHome ? GameState.profile.getName().toString() : GameState.opponentName, 11, 17, 44, 0, 60);
                GameState.setScrollingText(GameState.playerIsHome ? GameState.opponentName : GameState.profile.getName().toString(), 11, 47, 48, 0, 60);

            }

            if (GameState.competition == 4) {
                GuiLayerManager.setElementParam(11, 8, 6, RoleTables.codesB[Engine.trophyIndex]);
                GuiLayerManager.refreshElement(11, 8);
                GuiLayerManager.setElementText(Engine.getStageTitle(Engine.trophyIndex), 11, 9);
            } else {
                GuiLayerManager.setElementText(GameState.getText(GameState.getTitleTextId()), 11, 10);
            }


            Board dataC = Board.teams[teamA];
            Board dataD = Board.teams[teamB];

            GuiLayerManager.setElementText(GameState.formatFormation(GameState.formations[teamA]), 11, 42);
            GuiLayerManager.setElementText(GameState.formatFormation(GameState.formations[teamB]), 11, 69);
            // Position text ids start at 2248. slotIndex is zeroed on entry, so the first position
            // is shown.
            GuiLayerManager.setElementText(GameState.getText(dataC.positions[Board.home.slotIndex] + 2248), 11, 43);

            GuiLayerManager.setElementText(GameState.getText(dataD.positions[Board.away.slotIndex] + 2248), 11, 70);

            // Flag 0 draws elements 32/59, otherwise 37/64 is drawn.
            if (activeFlags[teamA] == 0) {
                GuiLayerManager.drawElement(11, 32, 0, 0);

            } else {
                GuiLayerManager.drawElement(11, 37, 0, 0);

            }
            if (activeFlags[teamB] == 0) {
                GuiLayerManager.drawElement(11, 59, 0, 0);

            } else {
                GuiLayerManager.drawElement(11, 64, 0, 0);

            }


        }

    }

    // Screen update routines for the main, warning and lineup screens.
    /**
     * Team index at the centre of the carousel; drag deltas are applied relative to it.
     */
    /**
     * Set while the carousel is dragged, and cleared once the delta has been applied.
     */
    private static int entryCount;
    private static int[][] cellTextIds;
    private static boolean[][] cellEnabled;
    private static boolean[][] cellSelected;
    public static boolean inputLocked;

    /**
     * Runs one phase of the team-select screen on layer 108, chosen by screenState: 0 sets the
     * screen up, 1 handles input, 2 paints and 3 leaves. Other values do nothing. Phase 3 restores
     * currentScreen from previousScreen, so the buttons below that open other screens record
     * previousScreen first.
     */
    public static void updateMainScreen(int screenState)
    {
        if (screenState == 0)
        {
            GuiLayerManager.openLayer(108);
            for (int i = 194; i <= 207; i++) {
                GuiLayerManager.setEnabled(108, i, false);
            }

            GuiLayerManager.setAllEnabled(108, true);

            // Broadly disables 3..191 first. The narrower setEnabled calls that follow take effect
            // only because they come after it.
            for (int i = 3; i <= 191; i++) {
                GuiLayerManager.setEnabled(108, i, false);
            }

            GuiLayerManager.setEnabled(108, 209, false);
            for (int i = 5; i <= 16; i++) {
                GuiLayerManager.setEnabled(108, i, true);
            }

            for (int i = 58; i <= 62; i++) {
                GuiLayerManager.setEnabled(108, i, true);
            }

            for (int i = 109; i <= 110; i++) {
                GuiLayerManager.setEnabled(108, i, true);
            }

            for (int i = 55; i <= 57; i++) {
                GuiLayerManager.setEnabled(108, i, false);
            }

            GuiLayerManager.setEnabled(108, 63, false);
            GuiLayerManager.setEnabled(108, 111, true);

            for (int i = 43; i <= 53; i++) {
                GuiLayerManager.setEnabled(108, i, true);
            }

            GuiLayerManager.setEnabled(108, 17, true);
            GuiLayerManager.setEnabled(108, 155, true);
            GuiLayerManager.setProperty(108, 7, 6, 36);
            GuiLayerManager.setProperty(108, 9, 6, 37);
            GuiLayerManager.setProperty(108, 11, 6, 36);
            GuiLayerManager.setEnabled(108, 18, true);
            GuiLayerManager.setEnabled(108, 19, true);
            GuiLayerManager.setProperty(108, 113, 6, 42);
            selectedIndex = -1;
            hasPendingRefresh = false;
            fadeState = -1;
            viewMode = 0;
            drawCounterRows(108, 54, 43);

            int[] teams = GameState.selectedTeams;
            for (int i = 0; i < Board.homeTeam.stats.length; i++)
            {
                // cachedStats must already be allocated with at least as many slots as the home
                // team's stats.
                cachedStats[i] = Board.homeTeam.stats[i];
            }

            selectedIndex2 = GameState.teamFormations[0];
            GameState.clearSoftKeys();
            GameState.setSoftKeys(new int[] { 181, 182, 183, 184, 185, 186 });
            dragState = 0;
        }

        if (screenState == 1)
        {
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
            {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int result = GameState.popupResult.optInt("pop_result", -1);
                int textId = GameState.popupResult.optInt("pop_text_id", -1);
                // When popupId is 111 the first clause always holds, so only popup 111 with text
                // 414 or 2376 leaves this screen: to state 140 in mode 6, otherwise to state 5.
                // Any other popup result is consumed and ignored.
                if ((112 != popupId || result != 1) && 111 == popupId && (textId == 414 || textId == 2376))
                {
                    if (GameState.gameMode == 6)
                    {
                        GameState.setState(140);
                    }
                    else
                    {
                        GameState.setState(5);
                    }
                }

                // pop_result is removed so the same answer is not handled again next frame.
                // Returning skips all touch handling for this frame.
                GameState.popupResult.remove("pop_result");
                if (GameState.popupResult.has("pop_text_id"))
                {
                    GameState.popupResult.remove("pop_text_id");
                }

                return;
            }
            GuiLayerManager.beginTouch(108, GameState.selectedItem);
            updateButtonStates();
            int event = GameState.getLastEvent();
            if (event == 18 || event == 5 || event == 11)
            {
                toggleSelection(GameState.selectedItem.id);

                if (GameState.selectedItem.id == 4)
                {
                    startMatchSelection();
                }
                else if (GameState.selectedItem.id == 86 || GameState.selectedItem.id == 108)
                {
                    handleItemTap();
                }
                else if (GameState.selectedItem.id == 66)
                {
                    assignSlots();
                }
                else if (GameState.selectedItem.id == 110)
                {
                    GameState.showPopup(63, 183, 184, true, true, null, GameState.getString(2751));
                    GameState.popupDuration = 15000L;
                }
                else if (GameState.selectedItem.id == 70)
                {
                    // Flips viewMode between 0 and 1.
                    viewMode = 1 - viewMode;
                }
                else if (GameState.selectedItem.id == 10)
                {
                    GameState.setState(65);
                    GameState.previousScreen = GameState.currentScreen;
                }
                else if (GameState.selectedItem.id == 12)
                {
                    GameState.setState(64);
                    GameState.previousScreen = GameState.currentScreen;
                }
                else if (GameState.selectedItem.id == 8)
                {
                    GameState.setState(67);
                    GameState.previousScreen = GameState.currentScreen;
                }
                if (GameState.selectedItem != null)
                {
                    GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }
            else if (event == 19)
            {
                // After an exit request every press is swallowed. The screen is left only once
                // DeviceState.isReady(), and the return also skips the carousel, soft-key, fade
                // and endTouch steps for this frame.
                if (exitRequested)
                {
                    if (PopupManager.dismissPopup())
                    {
                        GameState.leaveScreen();
                    }
                    return;
                }

                handleSelection();
                if (GameState.selectedItem != null)
                {
                    GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }

            if (GuiLayerManager.isScrolling(108, 155))
            {
                HitRegion.setAllHighlighted();
                hasPendingRefresh = true;
            }
            else
            {
                HitRegion.clearAllHighlighted();

                for (int i = 128; i <= 132; i++) {
                    GuiLayerManager.setEnabled(108, i, false);
                }

                GuiLayerManager.setEnabled(108, 147, false);
                GuiLayerManager.setEnabled(108, 150, false);
                GuiLayerManager.setEnabled(108, 153, false);

                for (int i = 172; i <= 174; i++) {
                    GuiLayerManager.setEnabled(108, i, false);
                }

                GuiLayerManager.setEnabled(108, 10, false);

                int scrollDelta = GuiLayerManager.getScrollDelta(108, 155);
                if (scrollDelta != 0 && hasPendingRefresh)
                {
                    // wrap the new team index into [0, teamCount)
                    int team;
                    if ((team = (scrollDelta + selectedIndex2) % GameState.teamCount) < 0) {
                        // For example, with teamCount 20, selectedIndex2 1 and delta -3, (-2) % 20
                        // is -2 in Java, and adding 20 gives 18. One addition is enough because %
                        // already brings the value into (-teamCount, teamCount). teamCount must be
                        // positive; if it is zero, % throws ArithmeticException.
                        team += GameState.teamCount;
                    }

                    GameState.teamFormations[0] = team;
                    Board.homeTeam.selectFormation(GameState.teamFormations[0]);
                    columnWidths = findStatsByName(GameState.selectedTeamCodes[0]);
                    pendingSectionReset = true;
                    // The carousel's centre moves to the new team so the next drag is measured
                    // from it.
                    selectedIndex2 = GameState.teamFormations[0];
                    drawCounterRows(108, 54, 43);
                    hasPendingRefresh = false;
                    GuiLayerManager.pendingAction = 12;
                }
            }

            GameState.updateSoftKeys(108);
            updateFade();
            GuiLayerManager.endTouch(108, GameState.selectedItem);
        }

        if (screenState == 2)
        {
            if (GameState.currentScreen == 11)
            {
                activeMenu.drawBackground();
            }

            GuiLayerManager.paintLayer(108);
            boolean compact = GameState.compactLayout;
            drawPlayerSlots(compact ? 1 : 0);
            drawStats(compact ? 1 : 0, 108, 55, 63);
            GuiLayerManager.clipToElement(108, 155);

            GuiLayerManager.drawElement(108, 144, 0, 0);

            // Draws five carousel rows centred on selectedIndex2. While a drag is armed, the live
            // delta is added so the rows follow the finger before the selection is applied.
            for (int row = -2; row <= 2; row++)
            {
                int scroll = GuiLayerManager.getScrollOffset(108, 155);
                int itemSize = GuiLayerManager.getItemSize(108, 155);
                // Only the part of the scroll within one item is kept, and it keeps its sign. With
                // itemSize 60 and offset 130, scroll becomes 10, so row -1 is drawn at y = -50.
                scroll %= itemSize;
                int team;
                if ((team = ((hasPendingRefresh ? GuiLayerManager.getScrollDelta(108, 155) : 0) + selectedIndex2 + row) % GameState.teamCount) < 0) {
                    team += GameState.teamCount;
                }

                int y = row * itemSize + scroll;
                GuiLayerManager.setProperty(108, 149, 6, team + 33);
                GuiLayerManager.drawElementFrame(108, 149, 0, y);

                int textId = GameState.findStringId(getCodeString(team));
                GuiLayerManager.drawTextId(textId, 108, 151, 0, y);
            }

            // Restores full-screen clipping after clipToElement so the elements below are not cut
            // to the carousel area.
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            GuiLayerManager.drawElement(108, 158, 0, 0);
            GuiLayerManager.drawElement(108, 159, 0, 0);
            GuiLayerManager.drawElement(108, 169, 0, 0);
            GuiLayerManager.drawElement(108, 170, 0, 0);
            GuiLayerManager.drawElementBase(108, 113);
            GuiLayerManager.drawElement(108, 112, 0, 0);
            drawActionButtons();
            GameState.drawSoftKeys(108, 115);
        }

        if (screenState == 3)
        {
            // This test must run before currentScreen is overwritten below; on screen 27 the team
            // is saved on exit.
            if (GameState.currentScreen == 27)
            {
                Engine.syncTeamHeader();
                Engine.saveTeam();
            }

            GameState.currentScreen = GameState.previousScreen;
        }
    }

    /**
     * Runs one phase of the post-match stats screen on layer 18, using the same 0..2 phases as
     * updateMainScreen. Host and guest use different soft keys, friend button and popup layer.
     */
    public static void updateWarningScreen(int screenState) throws JSONException
    {
        int leftKey = !GameState.isHost ? 64 : 66;
        int rightKey = !GameState.isHost ? 65 : 67;
        int friendButton = !GameState.isHost ? 16 : 12;
        int popupLayer = !GameState.isHost ? 13 : 9;
        if (screenState == 0)
        {
            GuiLayerManager.openLayer(18);
            for (int i = 54; i <= 61; i++) {
                GuiLayerManager.setEnabled(18, i, true);
            }

            if (GameState.languageId == 17)
            {
                GuiLayerManager.setProperty(18, 64, 6, 335);
                GuiLayerManager.setProperty(18, 66, 6, 336);
            }

            GuiLayerManager.layoutLayer(18);
            if (GameState.gameMode == 5 && GameState.currentScreen != 16)
            {
                showPrompt = false;
                TournamentData.activeFlag = false;
                TournamentData.refresh(true);
                int elapsed = TournamentData.getServerTime() - TournamentData.startTime;
                // Match kinds 19 and 20 skip the time window, so showPrompt stays false for them.
                if (GameState.matchKind != 20 && GameState.matchKind != 19)
                {
                    // The window is a multiple of 86400 that depends on mode and stage. In mode 0,
                    // stage 8 allows 4x, stage 7 allows 3x, stage 6 allows 2x and other stages 1x.
                    // In mode 1, stage 8 allows 3x, stage 7 allows 2x and other stages 1x. Any
                    // other mode never sets showPrompt.
                    if (TournamentData.mode == 0)
                    {
                        if (TournamentData.stage == 8)
                        {
                            if (elapsed < 345600)
                            {
                                showPrompt = true;
                            }
                        }
                        else if (TournamentData.stage == 7)
                        {
                            if (elapsed < 259200)
                            {
                                showPrompt = true;
                            }
                        }
                        else if (TournamentData.stage == 6)
                        {
                            if (elapsed < 172800)
                            {
                                showPrompt = true;
                            }
                        }
                        else if (elapsed < 86400)
                        {
                            showPrompt = true;
                        }
                    }
                    else if (TournamentData.mode == 1)
                    {
                        if (TournamentData.stage == 8)
                        {
                            if (elapsed < 259200)
                            {
                                showPrompt = true;
                            }
                        }
                        else if (TournamentData.stage == 7)
                        {
                            if (elapsed < 172800)
                            {
                                showPrompt = true;
                            }
                        }
                        else if (elapsed < 86400)
                        {
                            showPrompt = true;
                        }
                    }

                    // The prompt also needs a connection, and a home-side win clears it again
                    // after notifying pending items.
                    if (showPrompt && GameState.isOnline())
                    {
                        TournamentData.advanceMatchState();
                        if (GameState.getGoals(Board.homeTeam.teamId) > GameState.getGoals(Board.awayTeam.teamId) && GameState.gameMode == 5)
                        {
                            TournamentData.notifyPendingItems(TournamentData.getServerTime(), TournamentData.startTime);
                            showPrompt = false;
                        }
                    }
                }
            }

            TournamentData.drawHeader(18, 9, 13);
            GameState.clearSoftKeys();
            GameState.setSoftKeys(new int[] { 64, 65, 66, 67 });
            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) && GameState.currentScreen != 16 && !GameState.isGuest() && GameState.opponentName != null)
            {
                // Tip 3 is shown at most once because setTipShown records it. Unlike the lineup
                // screen, guests are excluded here.
                if (TournamentData.updateStatusForName(popupLayer, GameState.opponentName) && !GameState.isTipShown(3))
                {
                    GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(3007));
                    GameState.setTipShown(3, true);
                }
            }

            for (int i = 68; i <= 70; i++) {
                GuiLayerManager.setEnabled(18, i, false);
            }

            if (inputLocked)
            {
                for (int i = 54; i <= 61; i++) {
                    GuiLayerManager.setEnabled(18, i, false);
                }
            }

            if (!inputLocked)
            {
                if (MatchTypeScreen.lastMode == 2)
                {
                    int sideRank = Board.sides[0].rank;
                    int warningType = 0;
                    // The report type is 2 for leave warnings plus 1 for lag warnings: 1 means lag
                    // only, 2 leave only, 3 both.
                    if (Engine.leaveWarnings > 0) {
                        warningType = 2;
                    }

                    if (Engine.lagWarnings > 0) {
                        warningType++;
                    }

                    if (warningType > 0)
                    {
                        JSONObject warning = new JSONObject();
                        warning.put("match warning type", warningType);
                        MenuScreen request = GameState.buildRequest(147, warning);
                        GameState.sendRequest(request, false);
                    }

                    // Both counters are reset whether or not a report was sent, so each warning is
                    // reported at most once.
                    Engine.leaveWarnings = 0;
                    Engine.lagWarnings = 0;
                }
            }

            GameState.onScreenEntered();
        }

        if (screenState == 1)
        {
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
            {
                // textId is read before pop_text_id is removed. Closing popup 414 or 2376 leaves
                // the screen: modes 5 and 6 go to state 140, other modes to state 5.
                int textId = GameState.popupResult.optInt("pop_text_id", -1);
                GameState.popupResult.remove("pop_result");
                if (GameState.popupResult.has("pop_text_id"))
                {
                    GameState.popupResult.remove("pop_text_id");
                    if (textId == 414 || textId == 2376)
                    {
                        if (GameState.gameMode == 5 || GameState.gameMode == 6)
                        {
                            GameState.setState(140);
                        }
                        else
                        {
                            GameState.setState(5);
                        }
                    }
                }

                return;
            }
            GuiLayerManager.processTouch(18, GameState.selectedItem);
            if (GameState.gameMode == 6)
            {
                TournamentData.update();
            }

            GameState.updateSoftKeys(18);
            if (GameState.currentScreen == 16) {
                activeMenu.updateReplay();
            }

            int event = GameState.getLastEvent();
            if (event == 18 || event == 5 || event == 11)
            {
                if (GameState.selectedItem.id == 53)
                {
                    navigateNext();
                }
                else if (GameState.selectedItem.id == 60)
                {
                    GameState.setState(20);
                }
                else if (GameState.selectedItem.id == 57)
                {
                    GameState.setState(19);
                }
                else if (GameState.selectedItem.id == friendButton)
                {
                    if (!GameState.isOnline())
                    {
                        // The offline text 2376 is one of the ids that leaves the screen when its
                        // popup is closed.
                        GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(2376));
                    }
                    else
                    {
                        TournamentData.sendFriendRequest(GameState.opponentName);
                    }
                }

                // The pressed element is reset to state 0 after dispatch whichever branch ran.
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }

            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) && GameState.currentScreen != 16 && GameState.opponentName != null)
            {
                // Called every frame. Each reported change opens popup 414, and closing that popup
                // leaves the screen.
                boolean friendChanged = TournamentData.consumeFriendState(GameState.opponentName);
                if (friendChanged) {
                    GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(414));
                }
            }

            if (GameState.isBackPressed()) {
                GameState.backRequested = true;
            }

            boolean backPending = GameState.backRequested;
        }

        if (screenState == 2)
        {
            GuiLayerManager.paintLayer(18);
            int localFlag = GameState.getTeamFlag(Board.localSide);
            // The last argument is twice bonusPoints plus 50; for example, bonusPoints 5 gives 60.
            drawAt(localFlag, 18, 4, (ScreenConfig.bonusPoints << 1) + 50);
            int remoteFlag = GameState.getTeamFlag(1 - Board.localSide);
            drawAt(remoteFlag, 18, 5, (ScreenConfig.bonusPoints << 1) + 50);
            GuiLayerManager.setText(GameState.teamNames[Board.localSide], 18, 6);
            GuiLayerManager.setText(GameState.teamNames[1 - Board.localSide], 18, 7);
            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6 || GameState.gameMode == 7) && GameState.currentScreen != 16)
            {
                // The host's name always goes in slot 2 and the guest's in slot 3, whichever
                // device draws it.
                GameState.drawPlayerName(GameState.isHost ? GameState.localUser.getDisplayName().toString() : GameState.opponentName, 18, 2, 2, 0, ScreenConfig.fadeStep + 60);
                GameState.drawPlayerName(GameState.isHost ? GameState.opponentName : GameState.localUser.getDisplayName().toString(), 18, 3, 3, 0, ScreenConfig.fadeStep + 60);
            }

            GuiLayerManager.setText(formatPair(GameState.getGoals(Board.homeTeam.teamId), GameState.getGoals(Board.awayTeam.teamId)), 18, 8);
            if (!inputLocked)
            {
                // Each stat row puts the local side one element id above the remote side: 24/23,
                // 27/26 and so on up to 48/47. Row 8 is formatted as a percentage.
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][0]), 18, 24);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.enemySide][0]), 18, 23);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][1]), 18, 27);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.enemySide][1]), 18, 26);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][2]), 18, 30);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.enemySide][2]), 18, 29);
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][3]), 18, 33);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.enemySide][3]), 18, 32);
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][4]), 18, 36);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.enemySide][4]), 18, 35);
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][5]), 18, 39);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.enemySide][5]), 18, 38);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][6]), 18, 42);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.enemySide][6]), 18, 41);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][7]), 18, 45);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.enemySide][7]), 18, 44);
                GuiLayerManager.setText(GameState.formatPercent(String.valueOf(GameState.matchStats[Board.localSide][8])), 18, 48);
                GuiLayerManager.setText(GameState.formatPercent(String.valueOf(GameState.matchStats[Board.enemySide][8])), 18, 47);
            }
            else
            {
                // When locked, elements 68..70 are force-drawn in place of the stat rows, even
                // though setup disabled them.
                for (int i = 68; i <= 70; i++) {
                    GuiLayerManager.drawElementForced(18, i, 0, 0, true);
                }
            }

            GameState.drawSoftKeys(18, popupLayer);
        }
    }

    /**
     * Runs one phase of the goal-list screen on layer 17. Setup builds per-side tables from the
     * match events, and painting either uses drawScrollList or the lineup entries from
     * MatchSimulator.
     */
    public static void updateLineupScreen(int screenState) throws JSONException
    {
        int leftKey = !GameState.isHost ? 44 : 42;
        int rightKey = !GameState.isHost ? 45 : 43;
        int friendButton = !GameState.isHost ? 20 : 16;
        int popupLayer = !GameState.isHost ? 17 : 13;
        if (screenState == 0)
        {
            GuiLayerManager.openLayer(17);
            if (GameState.languageId == 17)
            {
                GuiLayerManager.setProperty(17, 44, 6, 335);
                GuiLayerManager.setProperty(17, 42, 6, 336);
            }

            GuiLayerManager.layoutLayer(17);
            TournamentData.drawHeader(17, 13, 17);
            GameState.clearSoftKeys();
            GameState.setSoftKeys(new int[] { 42, 43, 44, 45 });
            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) && GameState.currentScreen != 16 && GameState.opponentName != null)
            {
                if (TournamentData.updateStatusForName(popupLayer, GameState.opponentName))
                    if (!GameState.isTipShown(3))
                    {
                        GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(3007));
                        GameState.setTipShown(3, true);
                    }
            }

            listOffset = 0;
            // The list holds one entry per goal scored by either team.
            entryCount = GameState.getGoals(Board.homeTeam.teamId) + GameState.getGoals(Board.awayTeam.teamId);
            cellTextIds = new int[2][entryCount];
            cellColors = new int[2][entryCount];
            cellValues = new int[2][entryCount];
            cellEnabled = new boolean[2][entryCount];
            cellSelected = new boolean[2][entryCount];

            for (int side = 0; side < 2; side++)
            {
                for (int i = 0; i < entryCount; i++)
                {
                    // -1 means no squad player matched this event.
                    cellTextIds[side][i] = -1;
                    cellEnabled[side][i] = false;
                    cellSelected[side][i] = false;
                }
            }

            int[] counts = new int[] { 0, 0 };

            // each match event takes 6 bytes: side, player id, team, minute, ...
            for (int e = 0; e < GameState.matchEventCount; e++)
            {
                int side;
                // Each record is six ints starting at e * 6. Element 0 must be 0 or 1 because it
                // indexes the side arrays, and counts[side] is that side's next free row.
                cellColors[side = GameState.matchEvents[e * 6]][counts[side]] = GameState.matchEvents[e * 6 + 2];

                for (int p = 0; p < GameState.squadSizes[cellColors[side][counts[side]]]; p++)
                    if (GameState.matchEvents[e * 6 + 1] == GameState.playerData[cellColors[side][counts[side]] * 3150 + p * 105 + 26])
                    {
                        cellTextIds[side][counts[side]] = p;
                    }

                // The row is enabled only when the side in element 0 differs from the team in
                // element 2.
                if (GameState.matchEvents[e * 6] != GameState.matchEvents[e * 6 + 2])
                {
                    cellEnabled[side][counts[side]] = true;
                }

                if (GameState.matchEvents[e * 6 + 3] != -2)
                    if (GameState.matchEvents[e * 6 + 3] == -1)
                    {
                        cellValues[side][counts[side]] = GameState.extraTimePlayed ? 120 : 90;
                    }
                    else
                    {
                        cellValues[side][counts[side]] = GameState.matchEvents[e * 6 + 3];
                    }

                if (GameState.matchEvents[e * 6 + 3] == -2 || GameState.matchEvents[e * 6 + 3] == -1)
                {
                    cellSelected[side][counts[side]] = true;
                }

                counts[side]++;
            }

            // the goals under the names the list's drawing reads them by
            listTextIds = cellTextIds; listTextGroups = cellColors; listMinutes = cellValues; listCount = entryCount;

            // With five or fewer entries the list never needs scrolling, so its scroll element is
            // disabled.
            if (entryCount <= 5)
            {
                GuiLayerManager.setEnabled(17, 22, false);
            }
        }

        if (screenState == 1)
        {
            GuiLayerManager.processTouch(17, GameState.selectedItem);
            GameState.updateSoftKeys(17);
            if (GameState.currentScreen == 16) {
                activeMenu.updateReplay();
            }

            int event = GameState.getLastEvent();
            if (event == 18 || event == 5 || event == 11)
            {
                if (GameState.selectedItem.id == 4)
                {
                    navigateNext();
                }
                else if (GameState.selectedItem.id == 40)
                {
                    GameState.setState(20);
                }
                else if (GameState.selectedItem.id == 35)
                {
                    GameState.setState(18);
                }
                else if (GameState.selectedItem.id == friendButton)
                {
                    if (!GameState.isOnline())
                    {
                        GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(2376));
                    }
                    else
                    {
                        TournamentData.sendFriendRequest(GameState.opponentName);
                    }
                }

                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }

            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) && GameState.currentScreen != 16)
            {
                boolean friendChanged = TournamentData.consumeFriendState(GameState.opponentName);
                if (friendChanged) {
                    GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(414));
                }
            }

            if (GameState.isBackPressed()) {
                GameState.backRequested = true;
            }

            boolean backPending = GameState.backRequested;
            int scrollDelta = GuiLayerManager.getScrollDelta(17, 22);
            // The drag delta is folded into listOffset only after the drag ends, and the scroll is
            // reset so it is not counted twice.
            if (!GuiLayerManager.isScrolling(17, 22) && scrollDelta != 0)
            {
                GuiLayerManager.resetScroll(17, 22);
                listOffset += scrollDelta;
                if (MatchTypeScreen.lastMode == 2)
                {
                    // MatchSimulator.instance must be non-null here when lastMode is 2.
                    listOffset = GameState.clamp(listOffset, 0, MatchSimulator.instance.lineup.length - 5);
                }
                else
                {
                    listOffset = GameState.clamp(listOffset, 0, entryCount - 5);
                }

                // With fewer than five entries the clamp's upper bound is negative, so the offset
                // is forced back to 0.
                if (listOffset < 0) {
                    listOffset = 0;
                }
            }
        }
        if (screenState == 2)
        {
            GuiLayerManager.paintLayer(17);
            int localFlag = GameState.getTeamFlag(Board.localSide);
            drawAt(localFlag, 17, 8, (ScreenConfig.bonusPoints << 1) + 50);
            int remoteFlag = GameState.getTeamFlag(1 - Board.localSide);
            drawAt(remoteFlag, 17, 9, (ScreenConfig.bonusPoints << 1) + 50);
            GuiLayerManager.setText(GameState.teamNames[Board.localSide], 17, 10);
            GuiLayerManager.setText(GameState.teamNames[1 - Board.localSide], 17, 11);
            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6 || GameState.gameMode == 7) && GameState.currentScreen != 16)
            {
                GameState.drawPlayerName(GameState.isHost ? GameState.localUser.getDisplayName().toString() : GameState.opponentName, 17, 6, 6, 0, ScreenConfig.fadeStep + 60);
                GameState.drawPlayerName(GameState.isHost ? GameState.opponentName : GameState.localUser.getDisplayName().toString(), 17, 7, 7, 0, ScreenConfig.fadeStep + 60);
            }

            GuiLayerManager.setText(formatPair(GameState.getGoals(Board.homeTeam.teamId), GameState.getGoals(Board.awayTeam.teamId)), 17, 12);
            // Mode 1, or a last match type of 1, uses the scroll list. Otherwise the rows come
            // from MatchSimulator's lineup, which is skipped when no instance exists.
            if (GameState.gameMode == 1 || MatchTypeScreen.lastMode == 1)
            {
                drawScrollList();
            }
            else
            {
                GuiLayerManager.clipToElement(17, 22);
                if (MatchSimulator.instance != null)
                {
                    JSONObject[] lineup = MatchSimulator.instance.lineup;

                    for (int index = 0; index < lineup.length; index++)
                    {
                        int scroll = GuiLayerManager.getScrollOffset(17, 22);
                        int itemSize = GuiLayerManager.getItemSize(17, 22);

                        scroll %= itemSize;
                        JSONObject[] entries;
                        int maxOffset = (entries = MatchSimulator.instance.lineup).length - 5;
                        if (maxOffset < 0) {
                            maxOffset = 0;
                        }

                        // Includes the live drag delta so rows move during a drag before
                        // listOffset is updated.
                        int offset = listOffset + GuiLayerManager.getScrollDelta(17, 22);
                        // no partial scroll past either end of the list
                        if ((offset <= 0 && scroll > 0) || (offset >= maxOffset && scroll < 0))
                        {
                            scroll = 0;
                        }

                        // For example, with itemSize 40, offset 2, index 3 and scroll 10, y is (3
                        // - 2) * 40 + 10 = 50.
                        int y = (index - GameState.clamp(offset, 0, maxOffset)) * itemSize + scroll;
                        // Only rows from one item above the list to six items down are drawn; the
                        // rest fall outside the clip.
                        if (y >= -itemSize && y <= 6 * itemSize && index >= 0 && index < entries.length)
                        {
                            JSONObject entry;
                            if ((entry = entries[index]) != null)
                            {
                                GuiLayerManager.drawElement(17, 33, 0, y);
                                int teamSlot;
                                // A negative mainTeamId is treated as team 0.
                                if ((teamSlot = entry.optInt("mainTeamId", 0)) < 0)
                                {
                                    teamSlot = 0;
                                }

                                if (!GameState.isHost)
                                {
                                    // On the guest the team slot flips 0 and 1 so the rows match
                                    // the swapped host and guest layout.
                                    teamSlot ^= 1;
                                }

                                // Each team uses four consecutive element ids: slot 0 uses 25..28
                                // and slot 1 uses 29..32.
                                teamSlot <<= 2;
                                GuiLayerManager.drawElement(17, 25 + teamSlot, 0, y);
                                GuiLayerManager.drawElement(17, 26 + teamSlot, 0, y);
                                GuiLayerManager.drawTextAt(entry.optInt("time") + "'", 17, 27 + teamSlot, y);
                                GuiLayerManager.drawTextAt(entry.optString("displayPlayerName"), 17, 28 + teamSlot, y);
                            }
                        }
                    }

                    drawGridRows(17, 22, 33);
                    Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                    // Elements 23 and 24 are drawn only when the list is longer than five. At the
                    // top only 24 is drawn, at the end only 23, and in between both.
                    if (lineup.length > 5)
                    {
                        if (listOffset <= 0)
                        {
                            GuiLayerManager.drawElement(17, 24, 0, 0);
                        }
                        else if (listOffset >= lineup.length - 5)
                        {
                            GuiLayerManager.drawElement(17, 23, 0, 0);
                        }
                        else
                        {
                            GuiLayerManager.drawElement(17, 23, 0, 0);
                            GuiLayerManager.drawElement(17, 24, 0, 0);
                        }
                    }
                }
            }

            GameState.drawSoftKeys(17, popupLayer);
        }
    }

    private static int[] iconIds;


    /**
     * Step 0 builds the two-column layer, step 1 handles input and scrolling, and step 2 draws.
     * The mirrored flag swaps the button ids, the panel, and the action id that sends a friend
     * request.
     */
    public static void setupLayout(int step) throws JSONException {
        int panel = 13;
        int leftButton = 65;
        int rightButton = 66;
        int codeEnd;
        if (!GameState.mirrored) {
            leftButton = 63;
            rightButton = 64;
            codeEnd = 20;
            panel = 17;
        }
        else {
            codeEnd = 16;
        }
        if (step == 0) {
            GuiLayerManager.beginLayer(16);
            if (GameState.layoutMode == 17) {
                GuiLayerManager.setProperty(16, 63, 6, 335);
                GuiLayerManager.setProperty(16, 65, 6, 336);
            }
            GuiLayerManager.endLayer(16);
            GameState.resetView();
            GameState.markDirty(new int[] { 65, 66, 63, 64 });
            TournamentData.applyLayout(16, 13, 17);
            if (GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) {
                if (GameState.currentScreen != 16) {
                    if (GameState.playerName != null) {
                        if (TournamentData.updateStatusForName(panel, GameState.playerName)) {
                            // Flag 3 makes this message appear only once.
                            if (!GameState.hasFlag(3)) {
                                GameState.showMessage(panel, leftButton, rightButton, true, true, null, GameState.getString(3007));
                                GameState.setOption(3, true);
                            }
                        }
                    }
                }
            }
            int maxW = 0;
            int cnt = GameState.countItems(0) + 11;
            for (int i = 0; i < cnt; i++) {
                int curW = lookupCellValue(0, i);
                if (curW > maxW)
                    maxW = curW;
            }
            listStartIndex = 0;
            listEndIndex = 0;
            // Visible row count of the list. Scrolling below is clamped so the last page stays
            // full.
            TournamentData.friendCount = GuiLayerManager.getCounter(16, 35);
            listCount = GameState.countItems(Board.activeSide) + 11;
            listCapacity = GameState.countItems((1 - Board.activeSide)) + 11;
            GuiLayerManager.setProperty(16, 31, 6, GameState.columnWidths[Board.activeSide] + 31);
            GuiLayerManager.setProperty(16, 48, 6, GameState.columnWidths[(1 - Board.activeSide)] + 31);
            int l, l1;
            // In mirror mode the left column (33) shows side A and the right column (50) shows
            // side B; otherwise the sides are swapped.
            if (GameState.mirrored) {
                l = Board.sideA.values[Board.sideA.valueIndex];
            } else {
                l = Board.sideB.values[Board.sideB.valueIndex];
            }
            if (GameState.mirrored) {
                l1 = Board.sideB.values[Board.sideB.valueIndex];
            } else {
                l1 = Board.sideA.values[Board.sideA.valueIndex];
            }
            GuiLayerManager.setProperty(16, 33, 6, l);
            GuiLayerManager.setProperty(16, 50, 6, l1);
        }
        if (step == 1) {
            GuiLayerManager.setBackdrop(16, GameState.backdropId);
            GameState.clearOverlay(16);
            int i = GameState.getCurrentId();
            if (i == 18 || i == 5 || i == 11) {
                if (GameState.selectedItem.id == 4) {
                    navigateNext();
                } else if (GameState.selectedItem.id == 56) {
                    GameState.changeScreen(18);
                } else if (GameState.selectedItem.id == 59) {
                    GameState.changeScreen(19);
                } else if (GameState.selectedItem.id == codeEnd) {
                    if (!GameState.isLoggedIn()) {
                        GameState.showMessage(panel, leftButton, rightButton, true, true, null, GameState.getString(2376));
                    } else {
                        TournamentData.sendFriendRequest(GameState.playerName);
                    }
                }
                GuiLayerManager.dispatchAction(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            if (GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) {
                if (GameState.currentScreen != 16) {
                    if (GameState.playerName != null) {
                        if (TournamentData.consumeFriendState(GameState.playerName)) {
                            GameState.showMessage(panel, leftButton, rightButton, true, true, null, GameState.getString(414));
                        }
                    }
                }
            }
            i = GuiLayerManager.getDelta(16, 35);
            if (!GuiLayerManager.isHeld(16, 35)) {
                if (i != 0) {
                    GuiLayerManager.consumeDelta(16, 35);
                    listStartIndex = GameState.clamp(i + listStartIndex, 0, listCount - TournamentData.friendCount);
                }
            }
            i = GuiLayerManager.getDelta(16, 52);
            if (!GuiLayerManager.isHeld(16, 52)) {
                if (i != 0) {
                    GuiLayerManager.consumeDelta(16, 52);
                    listEndIndex = GameState.clamp(i + listEndIndex, 0, listCapacity - TournamentData.friendCount);
                }
            }
        }
        if (step == 2) {
            GuiLayerManager.flushLayer(16);
            // The offset is twice the bonus points plus 50.
            drawAt(GameState.getSlotValue(Board.activeSide), 16, 8, (ScreenConfig.bonusPoints << 1) + 50);
            drawAt(GameState.getSlotValue((1 - Board.activeSide)), 16, 9, (ScreenConfig.bonusPoints << 1) + 50);
            GuiLayerManager.showIcon(GameState.slotIcons[Board.activeSide], 16, 10);
            GuiLayerManager.showIcon(GameState.slotIcons[(1 - Board.activeSide)], 16, 11);
            if (GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6 || GameState.gameMode == 7) {
                if (GameState.currentScreen != 16) {
                    GameState.drawTextAt(GameState.mirrored ? GameState.opponentProfile.getName().toString() : GameState.playerName, 16, 6, 6, 0, ScreenConfig.fadeStep + 60);
                    GameState.drawTextAt(GameState.mirrored ? GameState.playerName : GameState.opponentProfile.getName().toString(), 16, 7, 7, 0, ScreenConfig.fadeStep + 60);
                }
            }
            GuiLayerManager.showText(formatPair(GameState.getRating(Board.sideA.score), GameState.getRating(Board.sideB.score)), 16, 12);
            GuiLayerManager.showText(GameState.toText(GameState.slotLabels[Board.activeSide]), 16, 32);
            GuiLayerManager.showText(GameState.toText(GameState.slotLabels[(1 - Board.activeSide)]), 16, 49);
            int l, l1;
            if (GameState.mirrored) {
                l = Board.sideA.values[Board.sideA.valueIndex];
            } else {
                l = Board.sideB.values[Board.sideB.valueIndex];
            }
            if (GameState.mirrored) {
                l1 = Board.sideB.values[Board.sideB.valueIndex];
            } else {
                l1 = Board.sideA.values[Board.sideA.valueIndex];
            }
            // Values are turned into string ids by adding 2248. A 480-wide screen uses the scaled
            // text call.
            if (ScreenConfig.screenWidth != 480) {
                l += 2248;
                GuiLayerManager.showText(GameState.getString(l), 16, 34);
                GuiLayerManager.showText(GameState.getString(l1 + 2248), 16, 51);
            } else {
                l += 2248;
                GuiLayerManager.showTextScaled(GameState.getString(l), 16, 34);
                GuiLayerManager.showTextScaled(GameState.getString(l1 + 2248), 16, 51);
            }
            drawItemList(Board.activeSide, 35);
            drawItemList((1 - Board.activeSide), 52);
            GameState.showPanel(16, panel);
        }
    }

    /**
     * Step 0 fills three toggle rows and hides any unused row up to four, step 1 handles input,
     * step 2 draws, and step 3 leaves the screen.
     */
    public static void runState(int step) {
        if (step == 0) {
            GuiLayerManager.beginLayer(5);
            iconIds = new int[3];
            iconIds[0] = 2274;
            iconIds[1] = 82;
            iconIds[2] = 349;
            int l = iconIds == null ? 0 : iconIds.length;
            // hide the rows that have no icon
            for (int k2 = l; k2 < 4; k2++) {
                int l2 = k2 * 5 + 38;
                for (int i4 = 0; i4 < 5; i4++) {
                    GuiLayerManager.setVisible(5, l2 + i4, false);
                }

            }

            GuiLayerManager.endLayer(5);
            for (int i2 = 0; i2 < l; i2++) {
                drawToggle(i2, iconIds[i2], getFlag(iconIds[i2]));
            }

            actionPending = false;
            GameState.slot1 = GameState.defaultSlot1;
            GameState.slot2 = GameState.defaultSlot2;
            GameState.pendingSlot = -1;
        }
        if (step == 3) {
            GameState.pendingSlot = -1;
            // The screen must change before refresh and save so the saved state holds the new
            // screen.
            GameState.currentScreen = GameState.nextScreen;
            GameState.refresh(true);
            GameState.saveState();
            iconIds = null;
            actionPending = false;
            GameState.play(GameState.soundId);
            GameState.play(GameState.soundId);
            // pick the first unlocked item, if any
            int k = 0;
            int i = 0;
            // i keeps the index of the first unlocked item from 0 to 4. If none is found, nothing
            // is set.
            for (; i <= 4; i++) {
                if (GameState.isUnlocked(i)) {
                    k = 1;
                    break;
                }
            }
            if (k != 0) {
                GameState.setItem(i, GameState.getItem(i));
            }
        }
        if (step == 1) {
            GuiLayerManager.setBackdrop(5, GameState.backdropId);
            int i = GameState.getCurrentId();
            if (i == 18 || i == 5 || i == 11) {
                if (GameState.selectedItem.id == 40) {
                    setFlag(iconIds[0], !getFlag(iconIds[0]));
                    drawToggle(0, iconIds[0], getFlag(iconIds[0]));
                } else if (GameState.selectedItem.id == 45) {
                    setFlag(iconIds[1], !getFlag(iconIds[1]));
                    drawToggle(1, iconIds[1], getFlag(iconIds[1]));
                } else if (GameState.selectedItem.id == 50) {
                    setFlag(iconIds[2], !getFlag(iconIds[2]));
                    drawToggle(2, iconIds[2], getFlag(iconIds[2]));
                } else if (GameState.selectedItem.id == 55) {
                    setFlag(iconIds[3], !getFlag(iconIds[3]));
                    drawToggle(3, iconIds[3], getFlag(iconIds[3]));
                }
                // Restores the default slot and forces a redraw only when the value actually
                // changes.
                if (GameState.selectedItem.id == 22 && GameState.slot1 != GameState.defaultSlot1) {
                    GameState.slot1 = GameState.defaultSlot1;
                    GuiLayerManager.pendingAction = 12;
                }
                if (GameState.selectedItem.id == 36 && GameState.slot2 != GameState.defaultSlot2) {
                    GameState.slot2 = GameState.defaultSlot2;
                    GuiLayerManager.pendingAction = 12;
                }
                GameState.refresh(true);
                GameState.saveState();
                GuiLayerManager.dispatchAction(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (i == 19) {
                // While an exit popup is pending, the frame ends here without layout updates or a
                // tick, and the game resets only once the popup closes.
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.resetGame();
                    }
                    return;
                }
                GameState.changeScreen(11);
                GameState.nextScreen = 4;
            }
            applyConfig(5, 23, 37, 20, 34, true);
            Board.tickCount = Board.tickCount + 1L;
        }
        if (step == 2) {
            GuiLayerManager.flushLayer(5);
            drawScoreLabels();
        }
    }

    /**
     * Maps a touch point to a cell index on a grid five cells wide and `rows` high, counted row by
     * row, or returns -1 when the point is outside the element. For example, a 500-wide, 2-row,
     * 100-high element at (0,0) gives 100x50 cells, and the point (230, 60) gives 2 + 1*5 = 7.
     */
    public static int getV(int x, int y, int layer, int element, int rows, int extra) {
        short s = GuiLayerManager.getProperty(layer, element, 2);
        short s1 = GuiLayerManager.getProperty(layer, element, 3);
        short w = GuiLayerManager.getProperty(layer, element, 5);
        short h = GuiLayerManager.getProperty(layer, element, 6);
        if (!GameState.containsPoint(x, y, s, s1, w, h)) {
            return -1;
        } else {
            // cell size of a grid five cells wide
            w /= 5;
            h /= rows;
            int cellX = (x - s) / w;
            int cellY = (y - s1) / h;
            int result = cellX + cellY * 5;
            return result;
        }
    }

    /**
     * Narrows the drawing region by (3 - slot offset) cells of the marker width before drawing the
     * preview element. Offset 3 leaves it whole. The scaled form trims the width; the unscaled
     * form moves the left edge right.
     */
    public static void drawPreview(int idx, int slot, boolean scaled) {
        int s = 51;
        int i0 = GameState.getSlotOffset(slot);
        if (scaled) {
            int r0 = GuiLayerManager.getProperty(41, 51, 2);
            int r1 = GuiLayerManager.getProperty(41, 51, 3);
            int r2 = GuiLayerManager.getProperty(41, 52, 5);
            int r3 = GuiLayerManager.getProperty(41, 52, 6);
            int a0 = GuiLayerManager.sprites[r2].getWidth(r3);
            int r4 = GuiLayerManager.getProperty(41, 51, 5);
            int r5 = GuiLayerManager.getProperty(41, 51, 6);
            int a1 = GuiLayerManager.sprites[r4].getHeight(r5);
            Painter.setClip(r0, r1, GuiLayerManager.sprites[r4].getWidth(r5) - (3 - i0) * a0, a1);
        } else {
            int r0 = GuiLayerManager.getProperty(41, 81, 5);
            int r1 = GuiLayerManager.getProperty(41, 81, 6);
            int a0 = GuiLayerManager.sprites[r0].getWidth(r1);
            int r2 = GuiLayerManager.getProperty(41, 80, 5);
            int r3 = GuiLayerManager.getProperty(41, 80, 6);
            int a1 = GuiLayerManager.sprites[r2].getHeight(r3);
            int a2 = GuiLayerManager.sprites[r2].getWidth(r3);
            Painter.setClip(GuiLayerManager.getProperty(41, 80, 2) + (3 - i0) * a0, GuiLayerManager.getProperty(41, 80, 3), a2 - a0 * (3 - i0), a1);
            s = 80;
        }

        GuiLayerManager.drawElement(41, s, 0, 0);
        // Puts the region back to the full screen so later drawing is not cut off.
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    /**
     * Characters with no glyph count 4 pixels wide.
     */
    static int measureText(String s, int font) {
        int w = 0;
        int l = s.length();
        FontRenderer ifont0 = GameState.fonts[font];
        for (int i = 0; i < l; i++) {
            char c = s.charAt(i);
            int v = GameState.glyphIndex(c);
            if (v == -1) {
                w += 4;
            } else {
                w += ifont0.charWidth(c);
            }
        }

        return w;
    }

    /**
     * Draws only for the entry matching fadeState; -1 matches nothing.
     */
    private static void drawSelected(int index, int layer, int element, int x, int y) {
        if (fadeState >= 0 && fadeState == index)
            GuiLayerManager.drawElement(layer, element, x, y);
    }

    /**
     * In layout mode 17, an element flagged by property 17 gets its x permanently replaced by
     * property 18, while its y is read from property 19 without being stored. idx is reduced to
     * its low tileShift bits.
     */
    static void drawFrame(int idx, int render, int slot, int x, int y, int alpha) {
        int i1 = GuiLayerManager.getProperty(render, slot, 2) + x;
        int j1 = GuiLayerManager.getProperty(render, slot, 3) + y;
        if (GameState.layoutMode == 17) {
            if (GuiLayerManager.getProperty(render, slot, 17) == 1) {
                GuiLayerManager.setProperty(render, slot, 2, GuiLayerManager.getProperty(render, slot, 18));
                i1 = GuiLayerManager.getProperty(render, slot, 2) + x;
                j1 = GuiLayerManager.getProperty(render, slot, 19) + y;
            }
        }
        drawHighlight(idx % (1 << RenderConstants.tileShift), i1, j1, alpha);
    }

    /**
     * Row i uses elements 38+5i to 42+5i. The first holds the icon id, and three of the others
     * show the on or off state.
     */
    private static void drawToggle(int i, int v, boolean flag) {
        GuiLayerManager.setProperty(5, i * 5 + 38, 6, v);
        setToggleStates(5, i * 5 + 42, i * 5 + 41, i * 5 + 39, 72, 71, flag);
    }

    /**
     * Draws a 2-pixel-thick line. Axis-aligned lines use one rectangle. Diagonal lines stamp
     * max(dx, dy) + 1 squares, so (0,0) to (4,2) stamps 5. Equal endpoints take the vertical
     * branch with zero height.
     */
    public static void drawLine(int x1, int y1, int x2, int y2, int color) {
        int v1 = GameState.abs(x2 - x1);
        int v2 = GameState.abs(y2 - y1);
        int v3 = v1 > v2 ? v1 : v2;
        if (x1 == x2) {
            Painter.fillRect(x1 - 1, y1 < y2 ? y1 : y2, 2.0f, v2);
        } else if (y1 == y2) {
            Painter.fillRect(x1 < x2 ? x1 : x2, y1 - 1, v1, 2.0f);
        } else {
            for (int i = 0; i <= v3; i++) {
                Painter.fillRect((x1 - 1) + (x2 - x1) * i / v3, (y1 - 1) + (y2 - y1) * i / v3, 2.0f, 2.0f);
            }
        }
    }

    /**
     * Same position rule as drawFrame, but draws a badge instead of a highlight.
     */
    public static void drawMarker(int idx, int render, int slot, int x, int y, int alpha) {
        int i1 = GuiLayerManager.getProperty(render, slot, 2) + x;
        int j1 = GuiLayerManager.getProperty(render, slot, 3) + y;
        if (GameState.layoutMode == 17) {
            if (GuiLayerManager.getProperty(render, slot, 17) == 1) {
                GuiLayerManager.setProperty(render, slot, 2, GuiLayerManager.getProperty(render, slot, 18));
                i1 = GuiLayerManager.getProperty(render, slot, 2) + x;
                j1 = GuiLayerManager.getProperty(render, slot, 19) + y;
            }
        }
        drawBadge(idx % (1 << RenderConstants.tileShift), i1, j1, alpha);
    }

    /**
     * Lays out list row j at originY + j*rowHeight. The row holds entries 2j and 2j+1, which are
     * drawn only up to focusIndex2. The flag switches to the alternate element and sprite ids.
     */
    private static void drawRow(int i, int j, boolean flag) {
        int k = 13;
        int l = GuiLayerManager.getRowHeight(i, 37) * j;
        int i1 = 15;
        int j1 = 18;
        if (flag) {
            i1 = 16;
            j1 = 19;
        }
        GuiLayerManager.setPosition(i, i1, 0, originY + l);
        GuiLayerManager.setPosition(i, j1, 0, originY + l);
        // The first row is raised by half the sprite height of its element.
        if (j == 0) {
            int k1 = GuiLayerManager.getProperty(i, i1, 6);
            k1 = GuiLayerManager.sprites[2].frameOf(k1);
            int l1 = GuiLayerManager.sprites[2].getHeight(k1);
            GuiLayerManager.setPosition(i, i1, 0, originY + l - l1 / 2);
            GuiLayerManager.setPosition(i, j1, 0, originY + l - l1 / 2);
        }
        // each row holds two entries
        int i2 = (j << 1) + 0;
        int j2 = GuiLayerManager.getProperty(i, i1, 2);
        int k2 = GuiLayerManager.getProperty(i, i1, 3) + originY + l;
        if (i2 <= focusIndex2) {
            if (focusedSlot != -1 && focusedSlot == i2)
                GuiLayerManager.sprites[2].drawSpriteAt(flag ? 15 : 13, j2, k2);
            GuiLayerManager.drawLabel(getLabelText(i2), i, 17, 0, originY + l);
        }
        int l2 = i2 + 1;
        int i3 = GuiLayerManager.getProperty(i, j1, 2);
        int j3 = GuiLayerManager.getProperty(i, j1, 3) + originY + l;
        if (l2 <= focusIndex2) {
            if (focusedSlot != -1 && focusedSlot == l2)
                GuiLayerManager.sprites[2].drawSpriteAt(flag ? 17 : k, i3, j3);
            GuiLayerManager.drawLabel(getLabelText(l2), i, 20, 0, originY + l);
        }
    }

    /**
     * Reads one section from a packed buffer. The first short is a count n, followed by n shorts
     * of offsets, so the data area starts at byte 2 + 2n. Each section there is a short length
     * followed by that many bytes. Only indexes 0 and 1 are stored; index 2 reads its length and
     * keeps nothing.
     */
    static void loadSection(byte[] buf, int idx) {
        int i = GameState.readShort(buf, 0) << 1;
        int offset = 2 + i;
        if (idx != 0) {
            // Offset-table entry idx-1 holds where section idx starts, relative to the end of the
            // table. Section 0 needs no entry. For example, with n = 3 the data starts at 8, and a
            // table entry of 10 for idx 1 puts the section at 18.
            int tmpOffset = (idx - 1) << 1;
            tmpOffset += 2;
            i = GameState.readShort(buf, tmpOffset);
            offset += i;
        }
        if (idx == 2) {
            GameState.readShort(buf, offset);
        } else {
            int size = GameState.readShort(buf, offset);
            offset += 2;
            byte[] buff = new byte[size];
            // Throws if the stored length runs past the end of buf, so the table and lengths must
            // agree with the buffer size.
            System.arraycopy(buf, offset, buff, 0, size);
            if (idx == 0) {
                GameState.sectionA = buff;
            } else if (idx == 1) {
                GameState.sectionB = buff;
            }
        }
    }

    /**
     * Sets levelPassed as a side effect: it is true when the line, measured in font 3, is at least
     * the width limit for the current level.
     */
    private static boolean checkTextFit(String line, int maxAttempts) {
        boolean flag;
        if (measureText(line, 3) >= GameTables.animDurationsB[GameState.levelIndex]) {
            flag = true;
            GameState.levelPassed = true;
        } else {
            flag = false;
            GameState.levelPassed = false;
        }
        return flag;
    }

    /**
     * Drives a drop-down list through animState: 0 closed, 1 sliding in, 2 open, 3 sliding out.
     * The 14 entry elements run from idx to idx+13. Elements i..j are shown while closed and
     * hidden while open. Note that i is advanced in place by those loops.
     */
    private static void updateList(int layer, int code, int idx, int i, int j, int k) {
        int x = GuiLayerManager.getProperty(layer, 37, 2);
        int y = GuiLayerManager.getProperty(layer, 37, 3);
        int w = GuiLayerManager.getProperty(layer, 37, 5);
        int h = pageCount * GuiLayerManager.getRowHeight(layer, 37) + 40;
        // a touch outside the open list closes it
        if (GameState.isPressed() && !GameState.isInside(2, x, y, w, h) && animState == 2) {
            GameState.selectedItem = null;
            GameState.currentActionIndex = -1;
            animState = 3;
            GuiLayerManager.pendingAction = 12;
        }
        switch(animState) {
            default:
                break;

            case 0:
                for (int l = 0; l < 14; l++) {
                    GuiLayerManager.setVisible(layer, idx + l, false);
                }

                GuiLayerManager.setVisible(layer, 37, false);
                for (; i <= j; i++) {
                    GuiLayerManager.setVisible(layer, i, true);
                }

                if (itemCount2 > 1) {
                    GuiLayerManager.setVisible(layer, k, true);
                } else {
                    GuiLayerManager.setVisible(layer, k, false);
                }
                break;

            case 1:
                // Moves 30 per frame from -400, so opening takes 14 frames (13 steps reach -10,
                // and the 14th is clamped to 0). Closing mirrors this.
                originY += 30;
                if (originY >= 0) {
                    originY = 0;
                    animState = 2;
                }
                break;

            case 2:
                // The scroll bar, element 37, appears only when more than 14 entries exist.
                // Entries are hidden while the bar is dragged and shown again on release.
                boolean flag = itemCount2 > 14;
                if (flag) {
                    GuiLayerManager.setVisible(layer, 37, true);
                    int m = GuiLayerManager.getDelta(layer, 37);
                    if (GuiLayerManager.isHeld(layer, 37)) {
                        for (int i1 = 0; i1 < 14; i1++) {
                            GuiLayerManager.setVisible(layer, idx + i1, false);
                        }

                    } else {
                        for (int j1 = 0; j1 < 14; j1++) {
                            GuiLayerManager.setVisible(layer, idx + j1, true);
                        }

                        if (m != 0) {
                            GuiLayerManager.consumeDelta(layer, 37);
                            // Each scroll step moves one row of two entries, so the delta is
                            // doubled and the offset stops where the last 14 entries fill the
                            // view.
                            scrollOffset = GameState.clamp(scrollOffset + (m << 1), 0, (pageCount << 1) - 14);
                        }
                    }
                } else {
                    for (int k1 = 0; k1 < itemCount2; k1++) {
                        GuiLayerManager.setVisible(layer, idx + k1, true);
                    }

                }
                for (; i <= j; i++) {
                    GuiLayerManager.setVisible(layer, i, false);
                }

                break;

            case 3:
                for (int l1 = 0; l1 < 14; l1++) {
                    GuiLayerManager.setVisible(layer, idx + l1, false);
                }

                GuiLayerManager.setVisible(layer, 37, false);
                originY -= 30;
                if (originY <= -400) {
                    originY = -400;
                    animState = 0;
                }
                break;
        }
    }

    /**
     * Stores each entry under its decimal position ("0", "1", ...) in lower case. Only text ended
     * by '|' is stored, so a final entry without a trailing separator is dropped. Each byte
     * becomes one char with no multi-byte decoding. allowedWords must already exist.
     */
    public static void parseStringTable(byte[] buf) {
        int check = 0;
        StringBuffer sb = new StringBuffer("");
        // entries are separated by '|'
        for (int i = 0; i < buf.length; i++) {
            if ((char) (buf[i] & 0xff) == '|') {
                allowedWords.put((new StringBuffer()).append(check).toString(), sb.toString().toLowerCase());
                sb = new StringBuffer("");
                check++;
                continue;
            }
            sb.append((char) (buf[i] & 0xff));
        }
    }

    /** Per row: first and last id of the range expanded by buildExpandedRanges */
    public static int[][] gridValues;
    /** Expanded id ranges per row, -1 past the end of the range */
    /** Currently selected item index */
    public static boolean screenDirty;
    /** 0 shows the status icons of the list, otherwise the ratings */

    private static void drawSlotList(int slotSet, int screenW, int startX, int startY, int width, int height)
    {
        // Rows are lineup entries 11 and up, so the first 11 entries never appear in this list;
        // rowCount is 0 or less when the set has no more than 11 entries, and then no row is
        // drawn.
        int rowCount = GameState.teamSizes[slotSet] - 11;
        int cellHeight = GuiLayerManager.getCellWidth(screenW, 135);
        int scrollRemainder = GuiLayerManager.getScrollRemainder(screenW, 135) % cellHeight;
        int slot = GuiLayerManager.getScrollBase(screenW, 135);
        // lastTouxhX here holds the number of whole rows that fit in the view, not a touch
        // position; the culling and end tests below depend on it.
        lastTouchX = GuiLayerManager.getCellCount(screenW, 135, 6) / cellHeight;
        int firstRow = slot + GameState.scrollOffset;
        // A partial scroll offset is dropped when it would pull past the first row or past the
        // last full page, so the list cannot be dragged beyond either end.
        if ((firstRow <= 0 && scrollRemainder > 0) || (firstRow >= rowCount - lastTouchX && scrollRemainder < 0))
        {
            scrollRemainder = 0;
        }
        // Clamping only happens when the list is longer than the view; if every row fits, firstRow
        // keeps its computed value.
        if (rowCount - lastTouchX > 0)
        {
            firstRow = GameState.clamp(firstRow, 0, rowCount - lastTouchX);
        }
        GuiLayerManager.resetClip(screenW, 135);
        boolean atStart = false;
        boolean atEnd = false;
        // The list is drawn in three passes (backgrounds and status, then icons, then text) so
        // every row's text sits above the sprites of its neighbours; the culling test must stay
        // the same in all three.
        for (int k = 0; k < rowCount; k++)
        {
            // With cellHeight 40, firstRow 2 and no remainder, row 2 lands at 0 and row 0 at -80,
            // which the test below skips.
            int rowOffset = (k - firstRow) * cellHeight + scrollRemainder;
            if (k == 0)
            {
                if (rowOffset == 0)
                {
                    atStart = true;
                } else
                if (rowOffset == -cellHeight * (rowCount - lastTouchX))
                {
                    atEnd = true;
                }
            }
            // Rows more than one cell above the view or below its last visible slot are skipped;
            // one row past each edge is still drawn for partly visible rows.
            if (rowOffset < -cellHeight || rowOffset > lastTouchX * cellHeight)
            {
                continue;
            }
            byte p[] = getCellBytes(slotSet, k + 11);
            byte rank = p[34];
            byte playerId = GameState.lineup[slotSet][k + 11];
            if (k % 2 == 0)
            {
                GuiLayerManager.drawSprite(screenW, 114, 0, rowOffset);
            }
            if (isSlotActive(k + 11))
            {
                GuiLayerManager.drawSprite(screenW, 115, 0, rowOffset);
            }
            Engine.drawRankIcon(rank, menuCursor, 116, 0, rowOffset);
            Engine.readPlayerField(slotSet, playerId, rank);
            if (viewMode == 0)
            {
                byte statusPlayer = GameState.lineup[slotSet][k + 11];
                Board table = Board.defaultTable;
                if (GameState.altTable)
                {
                    table = Board.altTable;
                }
                // Only the first matching status is shown, in this priority: locked on screen 13,
                // field 96 set to 1, marked, warned, flagged.
                if (GameState.screenId == 13 && GameState.isMatchLocked(slotSet, statusPlayer))
                {
                    GuiLayerManager.setLabel(screenW, 123, 6, 384);
                    GuiLayerManager.drawSprite(screenW, 123, 0, rowOffset);
                } else
                if (GameState.playerData[slotSet * 3150 + statusPlayer * 105 + 96] == 1)
                {
                    GuiLayerManager.setLabel(screenW, 123, 6, 388);
                    GuiLayerManager.drawSprite(screenW, 123, 0, rowOffset);
                } else
                if (table.markedPlayers[statusPlayer])
                {
                    GuiLayerManager.setLabel(screenW, 123, 6, 385);
                    GuiLayerManager.drawSprite(screenW, 123, 0, rowOffset);
                } else
                if (table.warnedPlayers[statusPlayer])
                {
                    GuiLayerManager.setLabel(screenW, 123, 6, 386);
                    GuiLayerManager.drawSprite(screenW, 123, 0, rowOffset);
                } else
                if (table.flaggedPlayers[statusPlayer])
                {
                    GuiLayerManager.setLabel(screenW, 123, 6, 387);
                    GuiLayerManager.drawSprite(screenW, 123, 0, rowOffset);
                }
                if (p[95] == 1)
                {
                    GuiLayerManager.drawSprite(screenW, 120, 0, rowOffset);
                }
            } else
            {
                Engine.drawText(screenW, 127, Engine.getRatingLevel(GameState.playerData[slotSet * 3150 + playerId * 105 + 44] & 0xff), 0, rowOffset);
            }
            drawSelected(k + 11, screenW, 124, 0, rowOffset);
        }
        for (int l = 0; l < rowCount; l++)
        {
            int rowOffset = (l - firstRow) * cellHeight + scrollRemainder;
            if (l == 0)
            {
                if (rowOffset == 0)
                {
                    atStart = true;
                } else
                if (rowOffset == -cellHeight * (rowCount - lastTouchX))
                {
                    atEnd = true;
                }
            }
            if (rowOffset < -cellHeight || rowOffset > lastTouchX * cellHeight)
            {
                continue;
            }
            byte playerId = GameState.lineup[slotSet][l + 11];
            if (viewMode == 0)
            {
                drawIcon(screenW, playerId, 125, 125, 0, rowOffset);
            }
        }

        for (int i1 = 0; i1 < rowCount; i1++)
        {
            int rowOffset = (i1 - firstRow) * cellHeight + scrollRemainder;
            if (i1 == 0)
            {
                if (rowOffset == 0)
                {
                    atStart = true;
                } else
                if (rowOffset == -cellHeight * (rowCount - lastTouchX))
                {
                    atEnd = true;
                }
            }
            if (rowOffset < -cellHeight || rowOffset > lastTouchX * cellHeight)
            {
                continue;
            }
            byte rank = getCellBytes(slotSet, i1 + 11)[34];
            byte playerId = GameState.lineup[slotSet][i1 + 11];
            Engine.drawLabelAt(rank, menuCursor, 116, 0, rowOffset);
            String s1 = "";
            s1 = s1 + Engine.readPlayerField(slotSet, playerId, rank);
            GuiLayerManager.drawString(s1, menuCursor, 119, 0, rowOffset);
            if (viewMode == 0)
            {
                GuiLayerManager.drawString(GameState.labels[slotSet][playerId], screenW, 118, 0, rowOffset);
            }
        }

        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        int selected = getSelectedIndex();
        // The info panel only appears for a selected row from entry 11 onward, matching the rows
        // this list draws.
        if (selected != -1 && selected >= 11)
        {
            byte selectedPlayer = GameState.lineup[slotSet][selected];
            drawPlayerInfo(screenW, selected, slotSet, GameState.labels[slotSet][selectedPlayer]);
            if (GameState.isSuspended(0, selectedPlayer) && 67 == GameState.mode && !GameState.busy)
            {
                int rankValue = GameState.getRank(0, selectedPlayer);
                GuiLayerManager.drawLabel(GameState.formatString(GameState.getText(2736), rankValue), menuCursor, 95);
            }
        }
        // Sprite 169 alone is shown at the start of a scrollable list, none when all rows fit, 170
        // alone at the end, and both in between.
        if (atStart && rowCount > lastTouchX)
        {
            GuiLayerManager.drawSprite(screenW, 169, 0, 0);
        } else
        if (atStart && rowCount <= lastTouchX)
        {
            ;
        } else
        if (atEnd)
        {
            GuiLayerManager.drawSprite(screenW, 170, 0, 0);
        } else
        {
            GuiLayerManager.drawSprite(screenW, 169, 0, 0);
            GuiLayerManager.drawSprite(screenW, 170, 0, 0);
        }
    }

    /** Splits '|'-separated bytes into lowercased entries keyed by their index. */
    public static void loadStringTable(byte data[])
    {
        StringBuffer buffer = new StringBuffer("");
        int i = 0;
        // Each byte becomes the char of the same value 0 to 255; keys are the entry index as a
        // decimal string, so "0", "1" and so on.
        for (int j = 0; j < data.length; j++)
        {
            // Text after the final '|' is never stored, and two '|' in a row store an empty
            // string.
            if ((char)(data[j] & 0xff) == '|')
            {
                // bannedFragments must already hold a table before this runs; the same key
                // overwrites an earlier entry.
                bannedFragments.put((new StringBuffer()).append(i).toString(), buffer.toString().toLowerCase());
                buffer = new StringBuffer("");
                i++;
            } else
            {
                buffer.append((char)(data[j] & 0xff));
            }
        }
    }

    static void buildExpandedRanges()
    {
        // Each row holds 20 cells, so a range longer than 20 ids keeps only its first 20.
        cellIds = new int[17][20];
        for (int a = 0; a < 17; a++)
        {
            // The range is inclusive: [5, 8] gives 5, 6, 7, 8 and then -1; if the last id is below
            // the first, the whole row is -1.
            int span = gridValues[a][1] - gridValues[a][0];
            for (int j = 0; j < 20; j++)
            {
                if (j <= span)
                {
                    cellIds[a][j] = gridValues[a][0] + j;
                } else
                {
                    cellIds[a][j] = -1;
                }
            }

        }
    }

    private static boolean resetFlags()
    {
        // The soft key flags are left alone in states 2, 3 and 4; elsewhere a key is enabled
        // unless its mode is 1.
        if (GameState.state != 4 && GameState.state != 3 && GameState.state != 2)
        {
            GameState.leftEnabled = GameState.leftMode != 1;
            GameState.rightEnabled = GameState.rightMode != 1;
        }
        GameState.pendingState = 0;
        GameState.prevScreen = GameState.screenId;
        screenDirty = false;
        // rankBonus is raised before the save, and a failing save is ignored, so the bonus stays
        // raised either way.
        if (GameState.state == 7)
        {
            try
            {
                Engine.rankBonus++;
                Engine.saveSeasonData();
            }
            catch (Exception e) { }
        }
        // Always returns true.
        return true;
    }

    public static void restartGame()
    {
        // The team flags and menu mode are set before refreshState(), and the key modes, page and
        // next state after it.
        initSelection(82, 176);
        updateTeamFlags();
        MatchTypeScreen.lastMode = 1;
        GameState.state = 1;
        GameState.loaded = false;
        GameState.refreshState();
        GameState.leftMode = 1;
        GameState.rightMode = 1;
        GameState.pageIndex = 0;
        GameState.nextState = 2;
    }

    public static void openMainMenu()
    {
        resetFlags();
        if (GameState.state == 5)
        {
            TournamentData.activeFlag = true;
            TournamentData.setActive(true);
        }
        // The first call with social features on sends request 148 and sets awaitingLogin; later
        // calls open screen 13 directly.
        if (!GameState.awaitingLogin && GameState.socialEnabled)
        {
            GameState.awaitingLogin = true;
            GameState.loginPending = true;
            GameState.sendRequest(GameState.buildRequest(148, (JSONObject) null), false);
        } else
        {
            GameState.openScreen(13, Updatable.defaultMode);
        }
    }

    public static void openTargetScreen()
    {
        resetFlags();
        GameState.gotoScreen(123);
    }

    private static void updateTeamFlags()
    {
        activeFlags[0] = 0;
        activeFlags[1] = 0;
        // playerSlot values are used 1-based here; a slot of 0 would index -1.
        if (GameTables.pathSteps[GameState.playerSlot[6] - 1] == GameTables.pathSteps[GameState.playerSlot[0] - 1])
        {
            activeFlags[1] = 1;
        }
    }

    private static void drawActionButtons()
    {
        int selected = getSelectedIndex();
        boolean hasSelection = selected != -1;
        // The action panels need mode 67, no busy flag, and state 4, 5 or 6 or screen 27.
        boolean onMatchScreen = 67 == GameState.mode && !GameState.busy && (GameState.state == 4 || GameState.state == 5 || GameState.state == 6 || GameState.screenId == 27);
        boolean showTeamInfo = hasSelection && onMatchScreen && GameState.isSuspended(0, GameState.lineup[0][selected]);
        boolean showAltInfo = hasSelection && onMatchScreen && GameState.state != 1;
        int color = ScreenConfig.enemyLimit;
        String s = "";
        if (showAltInfo)
        {
            GuiLayerManager.drawLabel(GameState.joinLabel(GameState.formatNumber(CurrencyManager.getLimit(2, 0)), GameState.formatNumber(CurrencyManager.getFifthValue())), 108, 91);
            // At width 480 the separator is replaced by a text drawn from the cell count.
            if (ScreenConfig.screenWidth != 480)
            {
                GuiLayerManager.setLabel(108, 92, 10, color);
                GuiLayerManager.drawSeparator(108, 92);
            } else
            {
                GuiLayerManager.drawTextCentered(GameState.getText(GuiLayerManager.getCellCount(108, 92, 6)), 108, 92);
            }
            s = "" + (CurrencyManager.getFifthValue() == 0 ? "\\61" : "1");
            GuiLayerManager.setLabel(108, 93, 10, color);
            GuiLayerManager.drawLabel(s, 108, 93);
        }

        if (showTeamInfo)
        {
            GuiLayerManager.drawLabel(GameState.joinLabel(GameState.formatNumber(CurrencyManager.getLimit(1, 0)), GameState.formatNumber(CurrencyManager.getFourthValue())), 108, 100);
            GuiLayerManager.setLabel(108, 101, 10, color);
            GuiLayerManager.drawSeparator(108, 101);
            s = "" + (CurrencyManager.getFourthValue() == 0 ? "\\61" : "1");
            GuiLayerManager.setLabel(108, 102, 10, color);
            GuiLayerManager.drawLabel(s, 108, 102);
        }

        if (!hasSelection && onMatchScreen)
        {
            GuiLayerManager.drawLabel(GameState.joinLabel(GameState.formatNumber(CurrencyManager.getLimit(2, 0)), GameState.formatNumber(CurrencyManager.getFifthValue())), 108, 77);
            GuiLayerManager.setLabel(108, 78, 10, color);
            GuiLayerManager.drawSeparator(108, 78);
            int sum = Engine.sumRosterSlots(0);
            // The roster sum gets the "\\6" prefix only when it is greater than getFifthValue().
            String s1 = "" + (CurrencyManager.getFifthValue() < sum ? "\\6" + GameState.formatNumber(sum) : GameState.formatNumber(sum));
            GuiLayerManager.setLabel(108, 79, 10, color);
            GuiLayerManager.drawLabel(s1, 108, 79);
        }
    }

    private static void handleSelection()
    {
        GameState.altTable = false;
        if (GameState.screenId == 13 || GameState.screenId == 11)
        {
            if (!canProceed())
            {
                return;
            }
            GameState.gotoScreen(11);
        } else
        if (GameState.screenId == 15)
        {
            // Index 0 cannot be chosen on screen 15; it only shows message 2155.
            if (selectedIndex == 0)
            {
                GameState.showMessage(2155);
            } else
            {
                if (!canProceed())
                {
                    return;
                }
                currentPlayer = selectedIndex;
                if (focusIndex != currentPlayer)
                {
                    int newIndex = currentPlayer;
                    // Unit.actionMode is saved here and written back after beginTurn() so the swap
                    // does not change it.
                    int savedMode = Unit.actionMode;
                    Unit oldUnit = Unit.activeUnit;
                    if (Unit.nearestEnemy != null)
                    {
                        // Ball.blocked is read before endTurn() and written back after it, so the
                        // ending turn leaves that flag as it was.
                        boolean savedBlocked = Ball.blocked;
                        Unit.nearestEnemy.endTurn();
                        Ball.blocked = savedBlocked;
                    }
                    Board.playerIndex = newIndex;
                    (new StringBuffer()).append("kick player change to:").append(Board.playerIndex);
                    GameState.flushPending();
                    Unit.activeUnit = Board.humanSide.units[Board.playerIndex];
                    // In phase 5 the outgoing unit takes over the incoming unit's hit delay,
                    // health and stamina, with the copy fields set to match.
                    if (Board.phase == 5)
                    {
                        oldUnit.hitDelay = Unit.activeUnit.hitDelay;
                        oldUnit.health = oldUnit.healthCopy = Unit.activeUnit.health;
                        oldUnit.stamina = oldUnit.staminaCopy = Unit.activeUnit.stamina;
                        for (int i = 0; i < 11; i++)
                        {
                            Unit teammate = oldUnit.world.units[i];
                            // Only the first teammate with hitDelay 13 aimed at the incoming
                            // unit's slot is redirected to the outgoing unit's slot.
                            if (teammate.hitDelay == 13 && teammate.targetSlot == Unit.activeUnit.slotIndex)
                            {
                                teammate.targetSlot = oldUnit.slotIndex;
                                break;
                            }
                        }

                    }
                    // The new player takes over the old one's position and role
                    int posX = Unit.activeUnit.posX;
                    Unit.activeUnit.posX = oldUnit.posX;
                    oldUnit.posX = posX;
                    int posY = Unit.activeUnit.posY;
                    Unit.activeUnit.posY = oldUnit.posY;
                    oldUnit.posY = posY;
                    int role = Unit.activeUnit.role;
                    Unit.activeUnit.role = oldUnit.role;
                    oldUnit.role = role;
                    Unit.activeUnit.setMode(oldUnit.mode);
                    Unit.activeUnit.map.clearSlot(Unit.activeUnit.slotIndex);
                    int dx = Ball.current.posX - Unit.activeUnit.posX;
                    int dy = Ball.current.posY - Unit.activeUnit.posY;
                    Unit.activeUnit.heading2 = Unit.directionOctant(dx, dy);
                    Unit.activeUnit.distance = GameState.computeDistance(dx, dy);
                    Unit.activeUnit.resetState2();
                    Unit.activeUnit.velX = 0;
                    Unit.activeUnit.velY = 0;
                    Unit.activeUnit.velZ = 0;
                    Unit.activeUnit.beginTurn();
                    Unit.actionMode = savedMode;
                    GameState.setUiEnabled(true);
                    GameState.setInputEnabled(true);
                    Board.timer = 10000;
                    Board.paused = false;
                    // hitDelay is set last, after beginTurn(), so this value is the one that
                    // remains.
                    Unit.activeUnit.hitDelay = -1;
                }
                GameState.gotoScreen(11);
            }
        } else
        if (GameState.screenId == 27)
        {
            Engine.clearFlags();
            Engine.syncTeamHeader();
            // The team is saved before leaving for screen 108.
            Engine.saveTeam();
            GameState.gotoScreen(108);
            // prevScreen is assigned after the screen change, so 0 is what remains.
            GameState.prevScreen = 0;
        } else
        if (GameState.screenId == 8)
        {
            GameState.gotoScreen(62);
            GameState.prevScreen = 5;
        } else
        if (GameState.state == 2)
        {
            GameState.gotoScreen(15);
        } else
        if (GameState.state == 3)
        {
            GameState.gotoScreen(15);
        } else
        if (GameState.state == 6)
        {
            GameState.gotoScreen(15);
        } else
        if (GameState.state == 7)
        {
            GameState.gotoScreen(15);
        } else
        if (GameState.screenId == 22)
        {
            GameState.gotoScreen(15);
        } else
        if (GameState.screenId == 34)
        {
            GameState.gotoScreen(15);
        }
    }

    private static void startMatchSelection()
    {
        boolean ready = false;
        int cost = Engine.getLevelCost(Engine.getTeamDateOffset());
        int power = GameState.getPartyPower(0);
        // The checks run in a fixed order and only the first failing one shows its message: power
        // above the level cost while idle, then an injured, suspended or unavailable starter among
        // the first 11.
        if (isIdleState() && power > cost)
        {
            GameState.showMessage(2962);
            GuiLayerManager.pendingAction = 46;
        } else
        if (GameState.state != 7)
        {
            boolean injured = false;
            for (int l = 0; l < 11; l++)
            {
                if (GameState.isInjured(0, GameState.lineup[0][l]))
                {
                    injured = true;
                    break;
                }
            }

            if (injured)
            {
                GameState.showMessage(2964);
            } else
            {
                boolean suspended = false;
                for (int j1 = 0; j1 < 11; j1++)
                {
                    if (GameState.isSuspended(0, GameState.lineup[0][j1]))
                    {
                        suspended = true;
                        break;
                    }
                }

                if (suspended)
                {
                    GameState.showMessage(2963);
                    GuiLayerManager.pendingAction = 46;
                } else
                {
                    boolean unavailable = false;
                    for (int l1 = 0; l1 < 11; l1++)
                    {
                        byte playerId = GameState.lineup[0][l1];
                        // This reads field 96 of set 0, the same flag that gives the status label
                        // 388 in the list.
                        if (GameState.playerData[playerId * 105 + 0 + 96] == 1)
                        {
                            unavailable = true;
                            break;
                        }
                    }

                    if (unavailable)
                    {
                        GameState.showMessage(2648);
                        GuiLayerManager.pendingAction = 46;
                    } else
                    {
                        ready = true;
                    }
                }
            }
        } else
        {
            // State 7 skips the lineup checks entirely.
            ready = true;
        }
        // Even with a ready lineup, screens 13, 15, 11 and 27 go no further here.
        if (!ready || GameState.screenId == 13 || GameState.screenId == 15 || GameState.screenId == 11 || GameState.screenId == 27)
        {
            return;
        }
        if (GameState.state == 4 || GameState.state == 7 || GameState.state == 2 || GameState.state == 3 || GameState.state == 5 || GameState.state == 6)
        {
            int matchType;
            if (GameState.state == 6)
            {
                if (!GameState.hasFreeSlot())
                {
                    GuiLayerManager.drawBadge(menuCursor, GameState.errorCode);
                    GameState.showMessage(2376);
                    return;
                }
                matchType = 2;
            } else
            {
                // Match type is 2 for state 6 (only with a free slot), 1 for states 2 and 3, and 3
                // for states 4, 5 and 7.
                matchType = GameState.state == 2 || GameState.state == 3 ? 1 : 3;
            }
            if (GameState.hasPendingRequests() && GameState.tier == 11)
            {
                GameState.trackEvent("258075");
            }
            try
            {
                JSONObject params = new JSONObject();
                params.put("StateMatchTypeSelection_matchType", matchType);
                GameState.sendRequest(GameState.buildRequest(122, params), false);
            }
            catch (JSONException e) { }
        } else
        if (GameState.screenId == 8)
        {
            openMainMenu();
        }
    }

    private static boolean canProceed()
    {
        int cost = Engine.getLevelCost(Engine.getTeamDateOffset());
        int power = GameState.getPartyPower(0);
        // Uses the same power-against-cost test as startMatchSelection, with message 2965 instead
        // of 2962.
        if (isIdleState() && power > cost)
        {
            GameState.showMessage(2965);
            return false;
        } else
        {
            return true;
        }
    }

    private static void drawIcon(int layoutId, int playerId, int x, int y, int offsetX, int offsetY)
    {
        // Passes -1 as the second drawItemRow argument.
        drawItemRow(layoutId, -1, playerId, x, y, offsetX, offsetY);
    }

    private static void drawScoreLabels()
    {
        GuiLayerManager.drawNumberAt(5, 21, scrollToPosition(5, 23, 20, 13, 10, GameState.coinBet, false), 0);
        // The shown amount is the slider value times 10, so a value of 5 is formatted from "50".
        GuiLayerManager.drawLabel(GameState.displayText = GameState.formatCurrency("" + GameState.coinBet * 10), 5, 14);
        GuiLayerManager.drawNumberAt(5, 35, scrollToPosition(5, 37, 34, 27, 10, GameState.cashBet, false), 0);
        GuiLayerManager.drawLabel(GameState.displayText = GameState.formatCurrency("" + GameState.cashBet * 10), 5, 28);
    }

    public static String getWrappedUwFirst()
    {
        return com.solsatra.android.wrapper.DeviceInfo.getUwFirst(GameState.language);
    }
    public static String getWrappedUwSecond()
    {
        return com.solsatra.android.wrapper.DeviceInfo.getUwSecond(GameState.language);
    }
    public static String getWrappedUwThird()
    {
        return com.solsatra.android.wrapper.DeviceInfo.getUwThird(GameState.language);
    }

    public static String getCustomerCareUrl()
    {
        String country = GameState.carrierLocale;
        String params = GameState.profile.getInfo().toString();
        if (GameState.isSocialLinked())
        {
            Credential credential = new Credential("facebook", GameState.getSocialId(), GameState.getSocialToken());
            // When linked, the credential is appended to the profile info after a ';'.
            params = new StringBuffer().append(params).append(";").append(credential.toString()).toString();
        }
        String url = SupportUrl.build(GameState.isSocialLinked(), params, false, 0, 2, country, TournamentData.buildId);
        // With either override the URL is rebuilt with the third argument true, and country "PT"
        // is sent as "BR".
        if (GameState.regionOverride || GameState.storeOverride)
        {
            url = SupportUrl.build(GameState.isSocialLinked(), params, true, 0, 2, country.equals("PT") ? "BR" : country, TournamentData.buildId);
        }
        new StringBuffer("CustomerCareURL=").append(url);
        GameState.flushPending();
        return url;
    }

    private static void updateButtonStates()
    {
        boolean zoomOn = false;
        if (GameState.screenId == 13 || GameState.screenId == 15 || GameState.screenId == 11 || GameState.screenId == 27)
        {
            GuiLayerManager.setVisible(menuCursor, 3, false);
            GuiLayerManager.setVisible(menuCursor, 4, false);
        } else
        {
            GuiLayerManager.setVisible(menuCursor, 3, true);
            GuiLayerManager.setVisible(menuCursor, 4, true);
        }
        if (isIdleState())
        {
            GuiLayerManager.setVisible(menuCursor, 109, true);
            GuiLayerManager.setVisible(menuCursor, 110, true);
        } else
        {
            GuiLayerManager.setVisible(menuCursor, 109, false);
            GuiLayerManager.setVisible(menuCursor, 110, false);
        }
        int selected = getSelectedIndex();
        boolean hasSelection = selected != -1;
        boolean onMatchScreen = 67 == GameState.mode && !GameState.busy && (GameState.state == 4 || GameState.state == 5 || GameState.state == 6 || GameState.screenId == 27);
        boolean statusActive = hasSelection && onMatchScreen && GameState.isSuspended(0, GameState.lineup[0][selected]);
        boolean inMatch = hasSelection && onMatchScreen && GameState.state != 1;
        boolean showMenu = !hasSelection && !GameState.hasPendingRequests();
        boolean showButtons = !hasSelection && onMatchScreen;
        byte leftBtn = 65;
        // Each loop covers an inclusive id range; 65 to 72 here.
        do
        {
            if (leftBtn > 72)
            {
                break;
            }
            GuiLayerManager.setVisible(menuCursor, leftBtn, showMenu);
            leftBtn++;
        } while (true);
        // 66 and 68 are set after the loop, so these lines override the value the loop gave them.
        if (GameState.screenId == 13 || GameState.screenId == 15 || GameState.screenId == 11)
        {
            GuiLayerManager.setVisible(menuCursor, 66, false);
            GuiLayerManager.setVisible(menuCursor, 68, showMenu);
        } else
        {
            GuiLayerManager.setVisible(menuCursor, 68, false);
        }
        byte rightBtn = 73;
        do
        {
            if (rightBtn > 76)
            {
                break;
            }
            GuiLayerManager.setVisible(menuCursor, rightBtn, showButtons);
            rightBtn++;
        } while (true);
        boolean showActionExtra = hasSelection && !GameState.hasPendingRequests();
        byte extraBtn= 85;
        do
        {
            if (extraBtn > 86)
            {
                break;
            }
            GuiLayerManager.setVisible(menuCursor, extraBtn, showActionExtra && onMatchScreen);
            extraBtn++;
        } while (true);
        byte limitBtn = 87;
        do
        {
            if (limitBtn > 90)
            {
                break;
            }
            GuiLayerManager.setVisible(menuCursor, limitBtn, inMatch);
            limitBtn++;
        } while (true);
        byte actionBtn = 94;

        do
        {
            if (actionBtn > 99)
            {
                break;
            }
            GuiLayerManager.setVisible(menuCursor, actionBtn, statusActive);
            actionBtn++;
        } while (true);
        // Id 95 is hidden after the 94 to 99 loop, so it stays hidden whatever statusActive is.
        GuiLayerManager.setVisible(menuCursor, 95, false);
        byte statusBtn = 107;

        do
        {
            if (statusBtn > 108)
            {
                break;
            }
            GuiLayerManager.setVisible(menuCursor, statusBtn, hasSelection && !onMatchScreen);
            statusBtn++;
        } while (true);
        // Ids 138 and 139 of layout 108 are shown only while dragState is 2.
        boolean canUseTarget = GridScreen.dragState == 2;
        GuiLayerManager.setVisible(108, 138, canUseTarget);
        GuiLayerManager.setVisible(108, 139, canUseTarget);
        if (GridScreen.viewMode == 0)
        {
            GuiLayerManager.setLabel(menuCursor, 72, 6, 399);
        } else
        {
            GuiLayerManager.setLabel(menuCursor, 72, 6, 376);
        }
        // zoomOn is never set to true, so this last loop always hides 69 to 72, overriding the
        // earlier loop and the label just placed on 72.
        statusBtn = 69;

        do
        {
            if (statusBtn > 72)
            {
                break;
            }
            GuiLayerManager.setVisible(menuCursor, statusBtn, zoomOn);
            statusBtn++;
        } while (true);
    }

    private static void handleItemTap()
    {
        // Screen checks and state checks are interleaved; the first branch that matches wins, so
        // order decides which action a tap takes.
        if (GameState.screenId == 13)
        {
            if (selectedIndex >= 0)
            {
                SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.screenId == 15)
        {
            if (selectedIndex >= 0)
            {
                SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.screenId == 27)
        {
            if (selectedIndex >= 0)
            {
                Engine.selectSlot(GameState.lineup[0][selectedIndex]);
                // Screen 27 records 32 as the previous screen instead of itself.
                GameState.prevScreen = 32;
            }
        } else
        if (GameState.state == 6)
        {
            if (selectedIndex >= 0)
            {
                Engine.selectSlot(GameState.lineup[0][selectedIndex]);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.screenId == 22)
        {
            if (selectedIndex >= 0)
            {
                Engine.selectSlot(GameState.lineup[0][selectedIndex]);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.screenId == 34)
        {
            if (selectedIndex >= 0)
            {
                Engine.selectSlot(GameState.lineup[0][selectedIndex]);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.state == 7)
        {
            if (selectedIndex >= 0)
            {
                SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.screenId == 8)
        {
            // Screen 8 and states 2 and 3 call openSaveSlot without the selectedIndex >= 0 test
            // the other branches use.
            SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
            GameState.prevScreen = GameState.screenId;
        } else
        if (GameState.state == 2)
        {
            SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
            GameState.prevScreen = GameState.screenId;
        } else
        if (GameState.state == 3)
        {
            SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
            GameState.prevScreen = GameState.screenId;
        }
    }

    public static boolean hasSpecialItem()
    {
        boolean hasSpecial = false;
        // Only the first 11 entries of set 0 are searched for id 16.
        for(int i = 0; i < 11; i++) {
            if(GameState.lineup[0][i] == 16) {
                hasSpecial = true;
                break;
            }
        }
        return hasSpecial;
    }

    // Slot assignment, lottery entry list, list drawing, touch scrolling and tournament status.
    private static int targetItemIndex;

    /**
     * Assigns the current side's cells to slot positions in several passes, then applies the
     * result through GameState.swapSlot. Starters, disabled cells and cells flagged at entry 96 are
     * never picked in passes 1, 2 or 4.
     */
    private static void assignSlots() {
        int ABILITY_TABLE = 80;
        // Screen mode 13 is the one trySelectPending switches to.
        if (GameState.screenMode == 13 || GameState.screenMode == 15 || GameState.screenMode == 11) {
            return;
        }
        int side = GameState.isSecondHalf ? 1 : 0;
        int[] slots = (Board.teams[side].lineupMode == 1) ? GridScreen.altSlotIds : columnWidths;
        int numSlots = GameState.squadSizes[side];
        int[] assignment = GameState.buildSlotOrder(numSlots, -1);
        boolean[] slotUsed = new boolean[numSlots];
        for (int i = 0; i < numSlots; i++) {
            slotUsed[i] = false;
        }
        // Pass 1: place best available players per slot id
        for (int i = 0; i < slots.length; i++) {
            int ability = slots[i];
            int bestSlot = -1;
            int bestAbility = -1;
            for (int j = 0; j < GameState.squadSizes[side]; j++) {
                boolean used   = slotUsed[j];
                boolean starter = Board.teams[side].starters[j];
                boolean disabled = Board.teams[side].disabled[j];
                // Each side owns 3150 flag entries, 105 per cell, and this reads entry 96 of the
                // cell's block. Side 1, cell 2 gives 3150 + 210 + 96 = 3456.
                boolean spQueued = GameState.playerData[side * 3150 + j * 105 + 96] == 1;
                boolean eligible = !used && !starter && !disabled && !spQueued;
                if (!eligible || ability != GameState.getPlayerId(side, j)) continue;
                int score = Engine.computeValue(side, j, ability);
                // The strict comparison keeps the earliest cell on equal scores. Starting from -1
                // means a score of -1 or below never wins.
                if (bestAbility < score) {
                    bestSlot = j;
                    bestAbility = score;
                }
            }
            assignment[i] = bestSlot;
            if (assignment[i] != -1) {
                slotUsed[assignment[i]] = true;
            }
        }
        // Pass 2: threshold-based refinement for unfilled slots
        while (ABILITY_TABLE >= 0) {
            for (int i = 0; i < slots.length; i++) {
                if (assignment[i] != -1) continue;
                int ability = slots[i];
                int bestSlot = -1;
                int bestAbility = -1;
                for (int j = 0; j < GameState.squadSizes[side]; j++) {
                    boolean used   = slotUsed[j];
                    boolean starter = Board.teams[side].starters[j];
                    boolean disabled = Board.teams[side].disabled[j];
                    boolean spQueued = GameState.playerData[side * 3150 + j * 105 + 96] == 1;
                    if (used || starter || disabled || spQueued) continue;
                    int flags = GameState.getStatFlags(side, j);
                    // `1 << 14 - ability` parses as 1 << (14 - ability), since subtraction binds
                    // tighter than shift. Ability 3 tests bit 11 (0x800). At threshold 0 the flag
                    // test is skipped, so any free cell with a score of at least 0 qualifies.
                    if (ABILITY_TABLE != 0 && (flags & 1 << 14 - ability) == 0) continue;
                    int score = Engine.computeValue(side, j, ability);
                    if (score < ABILITY_TABLE || bestAbility >= score) continue;
                    bestSlot = j;
                    bestAbility = score;
                }
                assignment[i] = bestSlot;
                if (assignment[i] != -1) {
                    slotUsed[assignment[i]] = true;
                }
            }
            int j;
            for (j = 0; j < numSlots && slotUsed[j]; j++) {}
            if (j == numSlots) {
                break;
            }
            if (ABILITY_TABLE > 60) {
                ABILITY_TABLE -= 10;
            } else if (ABILITY_TABLE > 0) {
                ABILITY_TABLE = 0;
            } else {
                break;
            }
        }
        // Pass 3: fill remaining slots with any free cell
        int fillPos = 0;
        for (int i = 0; i < numSlots; i++) {
            if (slotUsed[i]) {
                fillPos++;
            }
        }
        for (int i = 0; i < numSlots; i++) {
            if (!slotUsed[i]) {
                assignment[fillPos++] = i;
                slotUsed[i] = true;
            }
        }
        // Pass 4: reclaim slots for better players if compatible
        for (int i = 0; i < numSlots; i++) {
            slotUsed[i] = false;
        }
        // Only cells in the first 11 positions stay marked, so cells in later positions become
        // free candidates for the upgrade pass below. All 11 entries must hold a real cell index
        // by now, since -1 would index out of range.
        for (int i = 0; i < 11; i++) {
            slotUsed[assignment[i]] = true;
        }
        for (int i = 0; i < slots.length; i++) {
            int cell = assignment[i];
            int id   = slots[i];
            int currentScore = Engine.computeValue(side, cell, slots[i]);
            int newCell = -1;
            for (int j = 0; j < GameState.squadSizes[side]; j++) {
                boolean taken  = slotUsed[j];
                boolean starter = Board.teams[side].starters[j];
                boolean disabled = Board.teams[side].disabled[j];
                boolean spQueued = GameState.playerData[side * 3150 + j * 105 + 96] == 1;
                boolean eligible = !taken && !starter && !disabled && !spQueued;
                if (!eligible || (GameState.getStatFlags(side, j) & 1 << 14 - id) == 0) continue;
                int score = Engine.computeValue(side, j, id);
                // A replacement must carry the slot's flag bit and score strictly higher than the
                // cell it replaces.
                if (currentScore < score) {
                    newCell = j;
                    currentScore = score;
                }
            }
            if (newCell != -1 && newCell != cell) {
                // The old cell is released before the new one is marked, so the counting pass
                // below can place it again.
                slotUsed[cell] = false;
                cell = newCell;
                assignment[i] = cell;
            }
            if (assignment[i] != -1) {
                slotUsed[cell] = true;
            }
        }
        // Pass 5: fill any slots left after reclaim pass
        fillPos = 0;
        for (int i = 0; i < numSlots; i++) {
            if (slotUsed[i]) {
                fillPos++;
            }
        }
        for (int i = 0; i < numSlots; i++) {
            if (!slotUsed[i]) {
                assignment[fillPos++] = i;
                slotUsed[i] = true;
            }
        }
        // Apply: swap cells in GameState.slotOrder to match computed assignment
        boolean moved = false;
        for (int i = 0; i < assignment.length; i++) {
            int newCell = assignment[i];
            int oldCell = GameState.lineup[side][i];
            if (oldCell != newCell) {
                // Only changes within the first 11 positions count as a move. Reordering beyond
                // them alone still shows the dialog below.
                if (i < 11) {
                    moved = true;
                }
                GameState.swapSlot(side, newCell, oldCell);
            }
        }
        if (!moved) {
            GameState.showDialog(65, 185, 186, true, true, null, GameState.getString(3151), 0, 0);
        }
    }

    /**
     * Each pending item is taken at most once: its reference is cleared and its slot is marked
     * claimed, and a pending item whose slot is already claimed is ignored. A and B can both be
     * taken in one call, but only A records pendingIndex and sets hasPendingSwap. While
     * GameState.isBusy() this returns false and changes nothing.
     */
    public static boolean trySelectPending() {
        boolean triggered = false;
        if (!GameState.isBusy()) {
            boolean chosenA = false;
            if (GameState.pendingA != null && GameState.pendingA.entry.status == 0 && GameState.claimedA[GameState.pendingA.slot] == 0) {
                pendingIndex = GameState.pendingA.slot;
                GameState.claimedA[GameState.pendingA.slot] = 1;
                GameState.pendingA = null;
                chosenA = true;
                hasPendingSwap = true;
            }
            boolean chosenB = false;
            if (GameState.pendingB != null && GameState.pendingB.entry.status == 0 && GameState.claimedB[GameState.pendingB.slot] == 0) {
                GameState.claimedB[GameState.pendingB.slot] = 1;
                GameState.pendingB = null;
                chosenB = true;
            }
            if (chosenA || chosenB) {
                GameState.screenMode = 13;
                GameState.setScreen(67);
            }
            triggered = chosenA || chosenB;
        }
        return triggered;
    }

    /**
     * True for every game mode except 1, 2 and 3, including 0.
     */
    public static boolean isIdleState() {
        return GameState.gameMode != 1 && GameState.gameMode != 2 && GameState.gameMode != 3;
    }

    /**
     * Disables components 146 to 180 and 8. In screen mode 15 it also disables 7 to 16 except 13,
     * and 128 to 132.
     */
    private static void clearButtons() {
        HitRegion.clearAllHighlighted();
        for (int id = 146; id <= 180; id++) {
            GuiLayerManager.setComponentEnabled(108, id, false);
        }
        GuiLayerManager.setComponentEnabled(108, 8, false);
        if (GameState.screenMode == 15) {
            for (int id = 7; id <= 16; id++) {
                if (id != 13) {
                    GuiLayerManager.setComponentEnabled(108, id, false);
                }
            }
            for (int id = 128; id <= 132; id++) {
                GuiLayerManager.setComponentEnabled(108, id, false);
            }
        }
    }

    /**
     * Priority goes to an explicit selectedIndex, then the picked cell while dragState is 2 and no
     * secondary slot is set, then the secondary slot. Returns -1 when none applies.
     */
    private static int getSelectedIndex() {
        int selIdx = -1;
        if (selectedIndex != -1) {
            selIdx = selectedIndex;
        } else if (2 == dragState && pickedIndex != -1 && secondarySlot == -1) {
            selIdx = pickedIndex;
        } else if (2 == dragState && secondarySlot != -1) {
            selIdx = secondarySlot;
        }
        return selIdx;
    }

    private static int rowBaseY;

    /**
     * A negative fadeState means no fade. The timer is not reset on passing 500; the next call
     * takes the else branch and zeroes it.
     */
    private static void updateFade() {
        if (fadeState >= 0) {
            fadeTimer += GameState.frameDelta;
            if (fadeTimer >= 500) {
                fadeState = -1;
            }
        } else {
            fadeTimer = 0;
            fadeState = -1;
        }
    }

    static int getFixedZero() {
        return 0;
    }

    private static void drawSelectedDetail() {
        int dragCellY = 0;
        switch (dragState) {
            case 2: {
                int side = GameState.isSecondHalf ? 1 : 0;
                int[] slots = GameState.isSecondHalf ? altSlotIds : columnWidths;
                int iFixed = 0;
                for (int i = 0; i < GameState.squadSizes[side]; i++) {
                    if (pickedIndex != i) {
                        continue;
                    }
                    // The first 11 cells have their own layout rows (components 43 to 53). Later
                    // cells are laid out at component 135's cell size, shifted by extraOffset
                    // rows. Size 40, cell 13 and offset 1 give 40 plus the base y of component
                    // 115.
                    if (i < 11) {
                        iFixed = anchorX;
                        dragCellY = GuiLayerManager.getIntValue(108, i + 43, 3);
                    } else {
                        int cellSize = GuiLayerManager.getCellSize(108, 135);
                        int iOffset = i - 11;
                        iFixed = anchorX;
                        dragCellY = cellSize * (iOffset - extraOffset) + GuiLayerManager.getIntValue(108, 115, 3);
                    }
                    break;
                }
                int x = iFixed + (deltaX - 20);
                int y = deltaY - 20 - ScreenConfig.screenOffsetY + dragCellY;
                int slotIdx = pickedIndex;
                int playerOrder = GameState.lineup[side][slotIdx];
                int playerTableRow = getCellBytes(side, slotIdx)[34];
                int stat;
                // Positions within the first 11 draw with their slot id; others use byte 34 of the
                // cell's data.
                if (slotIdx < 11) {
                    stat = slots[slotIdx];
                } else {
                    stat = playerTableRow;
                }
                int abilityValue = Engine.computeValue(side, playerOrder, stat);
                String playerName = ellipsizeText(GameState.labels[side][playerOrder], 3, 70);
                GuiLayerManager.drawSprite(108, 21, x, y);
                Engine.drawPortrait(stat, 108, 22, x, y);
                GuiLayerManager.drawText(String.valueOf(abilityValue), 108, 28, x, y);
                GuiLayerManager.drawText(playerName, 108, 29, x, y);
                drawCellState(108, side, slotIdx, 24, x, y);
                drawIcon(108, playerOrder, 25, 25, x, y);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Rebuilds up to four entries from the four lottery players. Type 100 marks an empty entry; it
     * sorts last and drawing skips it.
     */
    private static void buildEntryList() {
        Engine.refreshPlayers();
        for (int q = 0; q < 4; q++) {
            entryTypes[q] = 100;
        }
        for (int q = 0; q < 2; q++) {
            for (int p = 0; p < 4; p++) {
                entryData[q][p] = -1;
            }
        }
        int index = 0;
        for (int i = 0; i < 4; i++) {
            String lotteryMode = Engine.lotteryPlayers[i].playerName;
            LotteryPlayer szDim = Engine.lotteryPlayers[i].player;
            Dimension statusDim = null;
            // Players 2 and 3 are skipped without a coach dimension. Players 0 and 1 go on with
            // statusDim left null.
            if (szDim == null) {
                if (i > 1) {
                    continue;
                }
            } else {
                statusDim = szDim.getDimension(0);
            }
            int lotteryType = Engine.parseLotteryMode("Lottery_Player", lotteryMode);
            switch (i) {
                case 0:
                    if (Engine.lotteryPlayers[i].isAvailable()) {
                        entryTypes[index] = 3;
                        entryIndices[index] = i;
                        index++;
                    }
                    break;
                case 1:
                    if (Engine.lotteryPlayers[i].isAvailable()) {
                        entryTypes[index] = 4;
                        entryIndices[index] = i;
                        index++;
                    }
                    break;
                case 2:
                    // Type 1 stores stat B before stat A, and type 5 the reverse. Player 2 always
                    // writes row 0 of entryData and player 3 row 1, whatever their list position.
                    if (Engine.isPriceDropping(szDim, statusDim)) {
                        if (getCurrencyType(statusDim) != -1) {
                            entryTypes[index] = 1;
                            entryIndices[index] = i;
                            entryData[0][0] = (int) statusDim.statsB().getStat(0);
                            entryData[0][1] = (int) statusDim.statsA().getStat(0);
                            entryData[0][2] = getCurrencyType(statusDim);
                            entryData[0][3] = lotteryType;
                            index++;
                        }
                    } else if (getCurrencyType(statusDim) != -1) {
                        entryTypes[index] = 5;
                        entryIndices[index] = i;
                        entryData[0][0] = (int) statusDim.statsA().getStat(0);
                        entryData[0][1] = (int) statusDim.statsB().getStat(0);
                        entryData[0][2] = getCurrencyType(statusDim);
                        entryData[0][3] = lotteryType;
                        index++;
                    }
                    break;
                case 3:
                    if (Engine.isPriceDropping(szDim, statusDim) && getCurrencyType(statusDim) != -1) {
                        entryTypes[index] = 2;
                        entryIndices[index] = i;
                        entryData[1][0] = (int) statusDim.statsB().getStat(0);
                        entryData[1][1] = (int) statusDim.statsA().getStat(0);
                        entryData[1][2] = getCurrencyType(statusDim);
                        entryData[1][3] = lotteryType;
                        index++;
                    }
                    break;
            }
        }
        entryCount = index;
        // Sorts by type ascending and moves entryIndices along with it. entryData is not moved; it
        // stays keyed by player. Players 0 and 2 (price dropping) give types [3, 1, 100, 100] and
        // indices [0, 2], which sort to [1, 3, 100, 100] and [2, 0]. Positions holding 100 keep
        // whatever indices they had before.
        for (int q = 0; q < entryTypes.length - 1; q++) {
            for (int p = q + 1; p < entryTypes.length; p++) {
                if (entryTypes[q] > entryTypes[p]) {
                    int t1 = entryTypes[q];
                    entryTypes[q] = entryTypes[p];
                    entryTypes[p] = t1;
                    int t2 = entryIndices[q];
                    entryIndices[q] = entryIndices[p];
                    entryIndices[p] = t2;
                }
            }
        }
    }

    /**
     * Entries are drawn through a clip one item wide and tall, placed at the list's x plus
     * listBaseY. Page dots (components from 161, frame 40 when selected and 41 otherwise) appear
     * only with more than one entry. The clip is restored to the full screen at the end.
     */
    private static void drawList() {
        short baseX = GuiLayerManager.getShortValue(3, 146, 2);
        int x = listBaseY + baseX;
        int y = GuiLayerManager.getShortValue(3, 146, 3);
        if (pendingCount > 0) {
            GuiLayerManager.drawSprite(3, 67, 0, 0);
            GuiLayerManager.drawLabel(new StringBuffer().append(pendingCount).toString(), 3, 95);
        }
        Painter.setClip(x, y, itemSpacing, itemHeight);
        for (int i = 0; i < entryTypes.length; i++) {
            if (x + itemSpacing >= 0 && entryTypes[i] != 100) {
                drawEntry(entryTypes[i], i, entryIndices[i]);
            }
        }
        for (int i = 0; i < entryCount; i++) {
            int dotId = i + 161;
            if (entryCount <= 1) {
                break;
            }
            if (selectedItemIndex == i) {
                GuiLayerManager.setFrame(3, dotId, 6, 40);
            } else {
                GuiLayerManager.setFrame(3, dotId, 6, 41);
            }
            GuiLayerManager.drawSprite(3, dotId, 0, 0);
        }
        Painter.setClip(0, 0, GameState.getScreenWidth(), GameState.getScreenHeight());
    }

    private static void handleTouchScroll() {
        int count = 0;
        // Counts leading non-empty entries, which relies on buildEntryList having sorted empties
        // to the end.
        for (int i = 0; i < entryTypes.length && entryTypes[i] != 100; i++) {
            count++;
        }
        // A new touch records its start point in rowBaseY and cellHeight. Dragging starts only
        // when that point lies strictly inside the list panel. cellWidth then tracks the last x
        // seen.
        if (GuiLayerManager.isTouched(3, 171) && !confirmPending) {
            confirmPending = true;
            rowBaseY = GameState.touchX;
            cellHeight = GameState.touchY;
            short x = GuiLayerManager.getShortValue(3, 146, 2);
            short y = GuiLayerManager.getShortValue(3, 146, 3);
            short w = GuiLayerManager.getIntValue(3, 146, 5);
            short h = GuiLayerManager.getIntValue(3, 146, 6);
            int width = GuiLayerManager.sprites[w].getWidth(h);
            int height = GuiLayerManager.sprites[w].getHeight(h);
            if (rowBaseY > x && rowBaseY < x + width && cellHeight > y && cellHeight < height + y) {
                dragging = true;
            } else {
                dragging = false;
            }
            cellWidth = GameState.touchX;
        } else if (!GuiLayerManager.isTouched(3, 171)) {
            confirmPending = false;
            dragging = false;
            if (dragState2 == 0 && fallbackDirection == 0) {
                HitRegion.clearAllHighlighted();
            }
        } else {
            short x = GuiLayerManager.getShortValue(3, 146, 2);
            short y = GuiLayerManager.getShortValue(3, 146, 3);
            short w = GuiLayerManager.getIntValue(3, 146, 5);
            short h = GuiLayerManager.getIntValue(3, 146, 6);
            int width = GuiLayerManager.sprites[w].getWidth(h);
            int height = GuiLayerManager.sprites[w].getHeight(h);
            // Leaving the panel while held stops the drag, and the snap logic below then runs at
            // once.
            if (GameState.touchX <= x || GameState.touchX >= x + width || GameState.touchY <= y || GameState.touchY >= height + y) {
                dragging = false;
            }
        }
        if (dragging) {
            switch (dragState2) {
                case 0:
                    if (cellWidth != GameState.touchX) {
                        itemIndex += GameState.touchX - cellWidth;
                        dragState2 = 1;
                    }
                    break;
                case 1:
                    itemIndex += GameState.touchX - cellWidth;
                    break;
                default:
                    break;
            }
            // The offset is kept in [-(count - 1) * itemSpacing, 0]: with 3 entries and a spacing
            // of 200, that is [-400, 0]. Hitting either bound resets the state to 0.
            int max = -(count - 1) * itemSpacing;
            int min = 0;
            if (itemIndex > min) {
                itemIndex = min;
                dragState2 = 0;
            }
            if (itemIndex < max) {
                itemIndex = -(count - 1) * itemSpacing;
                dragState2 = 0;
            }
            cellWidth = GameState.touchX;
            HitRegion.setAllHighlighted();
        } else {
            switch (dragState2) {
                case 1:
                    if (cellWidth - rowBaseY < 0) {
                        // A swipe counts when the finger travelled more than itemSpacing /
                        // swipeDivisor; 200 / 4 means over 50 px. swipeDivisor must be nonzero.
                        // Moving left selects the next item and moving right the previous one.
                        // Zero travel keeps the last target.
                        if (GameState.abs(cellWidth - rowBaseY) > itemSpacing / swipeDivisor) {
                            targetItemIndex = selectedItemIndex + 1;
                        } else {
                            targetItemIndex = selectedItemIndex;
                        }
                    } else if (cellWidth - rowBaseY > 0) {
                        if (GameState.abs(cellWidth - rowBaseY) > itemSpacing / swipeDivisor) {
                            targetItemIndex = selectedItemIndex - 1;
                        } else {
                            targetItemIndex = selectedItemIndex;
                        }
                    }
                    if (targetItemIndex < 0) {
                        targetItemIndex = 0;
                    } else if (targetItemIndex > count - 1) {
                        targetItemIndex = count - 1;
                    }
                    dragState2 = 2;
                    break;
                case 2: {
                    // Moves 30 px per call and stops exactly on the target. From -350 toward -400
                    // it goes to -380, then -410, which is clamped to -400.
                    int target = -targetItemIndex * itemSpacing;
                    int direction = target > itemIndex ? 30 : -30;
                    itemIndex += direction;
                    if (direction > 0 && itemIndex > target) {
                        itemIndex = target;
                        selectedItemIndex = targetItemIndex;
                        dragState2 = 0;
                    } else if (direction < 0 && itemIndex < target) {
                        itemIndex = target;
                        selectedItemIndex = targetItemIndex;
                        dragState2 = 0;
                    } else if (itemIndex == target) {
                        dragState2 = 0;
                        selectedItemIndex = targetItemIndex;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Both texts are cleared first, so branches that set only footerText leave statusText null.
     * The branches are tested in order and the first match wins.
     */
    public static void updateDateStatus() {
        int[] elapsedParts = TournamentData.toDateParts(TournamentData.getServerTime() - TournamentData.startTime2);
        TournamentData.minutesLeft = 59 - elapsedParts[4];
        TournamentData.hoursLeft = 21 - elapsedParts[3];
        footerText = null;
        TournamentData.statusText = null;
        int[] startParts = TournamentData.toDateParts(TournamentData.startTime);
        int[] nowParts = TournamentData.toDateParts(TournamentData.getServerTime());
        // Parts 3 to 5 are combined as a time of day in seconds; 21:30:15 gives (21*60 + 30)*60 +
        // 15 = 77415. The last condition requires the current date (parts 0 to 2) to differ from
        // the start date.
        if ((nowParts[6] == TournamentData.startWeekDay || nowParts[6] == TournamentData.endWeekDay)
                && elapsedParts[3] < 22
                && (nowParts[3] * 60 + nowParts[4]) * 60 + nowParts[5] >= TournamentData.startTime2
                && (startParts[2] != nowParts[2] || startParts[1] != nowParts[1] || startParts[0] != nowParts[0])) {
            footerText = GameState.getString(2242);
            TournamentData.statusText = TournamentData.dateText;
        } else if (TournamentData.getServerTime() - TournamentData.startTime > (4 - TournamentData.mode) * 86400) {
            footerText = TournamentData.formatNextOpenTime();
        } else if (TournamentData.stage <= 0 || TournamentData.stage > 5) {
            footerText = TournamentData.describeStatus();
        } else if (TournamentData.getServerTime() - TournamentData.startTime > 169200) {
            footerText = TournamentData.formatNextOpenTime();
        } else if (TournamentData.stage == 3) {
            footerText = TournamentData.formatNextOpenTime();
        } else if (TournamentData.stage == 5 && TournamentData.activeCount > 0) {
            footerText = GameState.getString(3221);
            TournamentData.statusText = GameState.joinStrings(GameState.getString(2383), TournamentData.getStartTimeText());
        } else {
            // Reads matchState at index matchState[0] + 1. Values other than 0, 1 and 2 leave
            // statusText null.
            int lastRound = TournamentData.matchState[0] + 1;
            footerText = GameState.getString(79);
            if (TournamentData.stage == 4) {
                TournamentData.statusText = GameState.joinStrings(GameState.getString(2383), TournamentData.getStartTimeText());
            } else if (TournamentData.matchState[lastRound] == 0) {
                TournamentData.statusText = GameState.getString(2381);
            } else if (TournamentData.matchState[lastRound] == 1 || TournamentData.matchState[lastRound] == 2) {
                TournamentData.statusText = GameState.getString(2382);
            }
        }
    }

    /**
     * Needs three samples; any -1 means too few, and fallbackDirection is returned. It is also
     * returned when the two steps have opposite signs. Otherwise the net travel decides once it
     * reaches 20 px: newest greater than oldest gives 3, smaller gives 2. Less travel keeps the
     * fallback.
     */
    private static int detectSwipeDirection() {
        int dir = fallbackDirection;
        for (int i = 0; i < 3; i++) {
            if (touchHistory[i] == -1) {
                return dir;
            }
        }
        // This loop runs exactly once.
        for (int i = 0; i <= 0; i++) {
            if ((touchHistory[1] - touchHistory[0]) * (touchHistory[2] - touchHistory[1]) < 0) {
                return fallbackDirection;
            }
            if (touchHistory[0] > touchHistory[2]) {
                if (touchHistory[0] - touchHistory[2] >= 20) {
                    dir = 3;
                }
            } else if (touchHistory[2] - touchHistory[0] >= 20) {
                dir = 2;
            }
        }
        return dir;
    }

    private static void clearTouchHistory() {
        for (int i = 0; i < 3; i++) {
            touchHistory[i] = -1;
        }
    }

    /**
     * The newest x sits at index 0 and older ones shift toward index 2. A touchX of 0 is treated
     * as no touch and is not recorded.
     */
    private static void pushTouchHistory() {
        if (GameState.touchX != 0) {
            for (int i = 2; i > 0; i--) {
                touchHistory[i] = touchHistory[i - 1];
            }
            touchHistory[0] = GameState.touchX;
        }
    }

    /**
     * The selected button is the last position whose cardOrder is 2, or 0 when there is none.
     * Button 14 uses frames 45/18 and the others 47/16.
     */
    private static void drawSlotButtons() {
        int selected = 0;
        for (int s = 0; s < 4; s++) {
            int action = cardOrder[s];
            if (action == 2) {
                selected = s;
            }
        }
        for (int id = 0; id < 4; id++) {
            int touchId   = id + 14;
            int currentFrame;
            if (touchId == 14) {
                currentFrame = (id == selected) ? 45 : 18;
            } else {
                currentFrame = (id == selected) ? 47 : 16;
            }
            GuiLayerManager.setFrame(9, touchId, 6, currentFrame);
        }
        boolean pressed = GameState.pointerPressed;
    }

    /*
     * All state is static, so every use shares one grid, one selection and one list.
     */
    /**
     * Indexed [side][row]; -1 marks an empty entry.
     */
    private static int[][] listTextIds;
    private static int[][] listTextGroups;
    private static int[][] listMinutes;
    private static int activeSide;
    private static boolean flipEnabled;
    private static boolean flipLocked;
    /**
     * Indexed by position, not by value.
     */
    private static boolean[] slotSelected = slotFlags;
    static byte[] slotOrder;
    /**
     * Set on input type 1; cleared on type 2 and after a swap.
     */
    private static int dragStartX;
    private static int dragStartY;
    static int originX;
    /**
     * Number of list rows; five are visible at a time.
     */

    // Handles touch input on the four card slots; returns true once two selected slots were swapped.
    static boolean handleFlip()
    {
        boolean swapped;
        // When disabled or locked no input is processed and nothing is redrawn.
        if (!GridScreen.editMode)
        {
            swapped = false;
        }
        else if (GridScreen.flipLocked)
        {
            swapped = false;
        }
        else
        {
            final int inputType = GameState.touchState[0];
            int hY;
            int hX;
            int startY;
            int startX;
            // Type 1 records the start point, type 3 measures the offset from it, type 2 clears
            // it; hX and hY are non-zero only on type 3.
            if (inputType == 1)
            {
                startX = GridScreen.dragStartX = GameState.touchX;
                startY = GridScreen.dragStartY = GameState.touchY;
                hY = 0;
                hX = 0;
            }
            else if (inputType == 3)
            {
                startX = GridScreen.dragStartX;
                startY = GridScreen.dragStartY;
                hX = GameState.touchX - GridScreen.dragStartX;
                hY = GameState.touchY - GridScreen.dragStartY;
            }
            else
            {
                // Any other type leaves all state untouched.
                if (inputType != 2)
                {
                    return false;
                }

                GridScreen.dragStartX = 0;
                GridScreen.dragStartY = 0;
                hY = 0;
                hX = 0;
                startY = 0;
                startX = 0;
            }

            int firstSlot = 0;
            int secondSlot = 0;
            int thirdSlot = 0;
            int fourthSlot = 0;
            // Positions holding values 0, 1, 2 and anything else. cardOrder must be a permutation
            // of 0 to 3; a missing value leaves its variable at position 0.
            for (int k = 0; k < 4; k++)
            {
                if (GridScreen.cardOrder[k] == 0)
                {
                    firstSlot = k;
                }
                else if (GridScreen.cardOrder[k] == 1)
                {
                    secondSlot = k;
                }
                else if (GridScreen.cardOrder[k] == 2)
                {
                    thirdSlot = k;
                }
                else
                {
                    fourthSlot = k;
                }
            }

            // Selection changes on a press, or on a move whose stored start still equals the press
            // point. A move can only select a slot, never deselect it, since each branch then
            // requires the slot to be unselected.
            if ((inputType == 1) || ((inputType == 3) && (startX == GameState.pressX) && (startY == GameState.pressY)))
            {
                if ((inputType == 1) && !GridScreen.activeMenu.isOnFirstSlot(startX, startY) && !GridScreen.activeMenu.isOnSecondSlot(startX, startY) && !GridScreen.activeMenu.isOnThirdSlot(startX, startY) && !GridScreen.activeMenu.isOnFourthSlot(startX, startY))
                {
                    GridScreen.clearSelection();
                }
                else if ((GridScreen.activeMenu.isOnFirstSlot(startX, startY)) && ((inputType == 1) || (!GridScreen.slotSelected[firstSlot])))
                {
                    GridScreen.slotSelected[firstSlot] = (!GridScreen.slotSelected[firstSlot]);
                }
                else if ((GridScreen.activeMenu.isOnSecondSlot(startX, startY)) && ((inputType == 1) || (!GridScreen.slotSelected[secondSlot])))
                {
                    GridScreen.slotSelected[secondSlot] = (!GridScreen.slotSelected[secondSlot]);
                }
                else if ((GridScreen.activeMenu.isOnThirdSlot(startX, startY)) && ((inputType == 1) || (!GridScreen.slotSelected[thirdSlot])))
                {
                    GridScreen.slotSelected[thirdSlot] = (!GridScreen.slotSelected[thirdSlot]);
                }
                else if ((GridScreen.activeMenu.isOnFourthSlot(startX, startY)) && ((inputType == 1) || (!GridScreen.slotSelected[fourthSlot])))
                {
                    GridScreen.slotSelected[fourthSlot] = (!GridScreen.slotSelected[fourthSlot]);
                }
            }

            // From here on secondSlot holds the slot to highlight, or -1 for none.
            if ((inputType == 3) && GameState.isInRect(GameState.touchX, GameState.touchY, GuiLayerManager.getElementProp(9, 9, 2), GuiLayerManager.getElementProp(9, 9, 3), GuiLayerManager.getElementProp(9, 9, 5), GuiLayerManager.getElementProp(9, 9, 6)))
            {
                // Only the first selected slot, in the order of values 0, 1, 2, 3, follows the
                // finger: its two elements take the offset from the drag start. secondSlot then
                // becomes the slot under the finger, or -1 when over the dragged slot itself or no
                // slot. The area tested above is read with props 2, 3, 5, 6, which computeBounds
                // uses as x, y, width and height.
                if (GridScreen.slotSelected[firstSlot])
                {
                    GuiLayerManager.setElementProp(9, firstSlot + 14, 16, hX);
                    GuiLayerManager.setElementProp(9, firstSlot + 14, 17, hY);
                    GuiLayerManager.setElementProp(9, firstSlot + 18, 13, hX);
                    GuiLayerManager.setElementProp(9, firstSlot + 18, 14, hY);

                    // Over the slot holding value 1, secondSlot already holds that position and is
                    // left as is.
                    if (!GridScreen.activeMenu.isOnSecondSlot(GameState.touchX, GameState.touchY))
                    {
                        if (GridScreen.activeMenu.isOnThirdSlot(GameState.touchX, GameState.touchY))
                        {
                            secondSlot = thirdSlot;
                        }
                        else if (GridScreen.activeMenu.isOnFourthSlot(GameState.touchX, GameState.touchY))
                        {
                            secondSlot = fourthSlot;
                        }
                        else
                        {
                            secondSlot = -1;
                        }
                    }
                }
                else if (GridScreen.slotSelected[secondSlot])
                {
                    GuiLayerManager.setElementProp(9, secondSlot + 14, 16, hX);
                    GuiLayerManager.setElementProp(9, secondSlot + 14, 17, hY);
                    GuiLayerManager.setElementProp(9, secondSlot + 18, 13, hX);
                    GuiLayerManager.setElementProp(9, secondSlot + 18, 14, hY);

                    if (GridScreen.activeMenu.isOnFirstSlot(GameState.touchX, GameState.touchY))
                    {
                        secondSlot = firstSlot;
                    }
                    else if (GridScreen.activeMenu.isOnThirdSlot(GameState.touchX, GameState.touchY))
                    {
                        secondSlot = thirdSlot;
                    }
                    else if (GridScreen.activeMenu.isOnFourthSlot(GameState.touchX, GameState.touchY))
                    {
                        secondSlot = fourthSlot;
                    }
                    else
                    {
                        secondSlot = -1;
                    }
                }
                else if (GridScreen.slotSelected[thirdSlot])
                {
                    GuiLayerManager.setElementProp(9, thirdSlot + 14, 16, hX);
                    GuiLayerManager.setElementProp(9, thirdSlot + 14, 17, hY);
                    GuiLayerManager.setElementProp(9, thirdSlot + 18, 13, hX);
                    GuiLayerManager.setElementProp(9, thirdSlot + 18, 14, hY);

                    if (GridScreen.activeMenu.isOnFirstSlot(GameState.touchX, GameState.touchY))
                    {
                        secondSlot = firstSlot;
                    }
                    else if (!GridScreen.activeMenu.isOnSecondSlot(GameState.touchX, GameState.touchY))
                    {
                        if (GridScreen.activeMenu.isOnFourthSlot(GameState.touchX, GameState.touchY))
                        {
                            secondSlot = fourthSlot;
                        }
                        else
                        {
                            secondSlot = -1;
                        }
                    }
                }
                else if (GridScreen.slotSelected[fourthSlot])
                {
                    GuiLayerManager.setElementProp(9, fourthSlot + 14, 16, hX);
                    GuiLayerManager.setElementProp(9, fourthSlot + 14, 17, hY);
                    GuiLayerManager.setElementProp(9, fourthSlot + 18, 13, hX);
                    GuiLayerManager.setElementProp(9, fourthSlot + 18, 14, hY);

                    if (GridScreen.activeMenu.isOnFirstSlot(GameState.touchX, GameState.touchY))
                    {
                        secondSlot = firstSlot;
                    }
                    else if (!GridScreen.activeMenu.isOnSecondSlot(GameState.touchX, GameState.touchY))
                    {
                        if (GridScreen.activeMenu.isOnThirdSlot(GameState.touchX, GameState.touchY))
                        {
                            secondSlot = thirdSlot;
                        }
                        else
                        {
                            secondSlot = -1;
                        }
                    }
                }
                else
                {
                    secondSlot = -1;
                }
            }
            else
            {
                // Outside a drag inside the area every offset returns to zero, so no slot stays
                // displaced.
                for (int i = 0; i < 4; i++)
                {
                    GuiLayerManager.setElementProp(9, i + 14, 16, 0);
                    GuiLayerManager.setElementProp(9, i + 14, 17, 0);
                    GuiLayerManager.setElementProp(9, i + 18, 13, 0);
                    GuiLayerManager.setElementProp(9, i + 18, 14, 0);
                }

                // A move that leaves the area drops the whole selection.
                if (inputType == 3)
                {
                    GridScreen.clearSelection();
                    secondSlot = -1;
                }
                else if (inputType == 2)
                {
                    if (!GridScreen.activeMenu.isOnFirstSlot(GameState.releaseX, GameState.releaseY) && !GridScreen.activeMenu.isOnSecondSlot(GameState.releaseX, GameState.releaseY) && !GridScreen.activeMenu.isOnThirdSlot(GameState.releaseX, GameState.releaseY) && !GridScreen.activeMenu.isOnFourthSlot(GameState.releaseX, GameState.releaseY))
                    {
                        GridScreen.clearSelection();
                        secondSlot = -1;
                    }
                    else if ((GridScreen.activeMenu.isOnFirstSlot(GameState.releaseX, GameState.releaseY)) && ((GridScreen.slotSelected[secondSlot]) || (GridScreen.slotSelected[thirdSlot]) || (GridScreen.slotSelected[fourthSlot])))
                    {
                        GridScreen.slotSelected[firstSlot] = true;
                        secondSlot = -1;
                    }
                    else if ((GridScreen.activeMenu.isOnSecondSlot(GameState.releaseX, GameState.releaseY)) && ((GridScreen.slotSelected[firstSlot]) || (GridScreen.slotSelected[thirdSlot]) || (GridScreen.slotSelected[fourthSlot])))
                    {
                        GridScreen.slotSelected[secondSlot] = true;
                        secondSlot = -1;
                    }
                    else if ((GridScreen.activeMenu.isOnThirdSlot(GameState.releaseX, GameState.releaseY)) && ((GridScreen.slotSelected[firstSlot]) || (GridScreen.slotSelected[secondSlot]) || (GridScreen.slotSelected[fourthSlot])))
                    {
                        GridScreen.slotSelected[thirdSlot] = true;
                        secondSlot = -1;
                    }
                    else
                    {
                        if ((GridScreen.activeMenu.isOnFourthSlot(GameState.releaseX, GameState.releaseY)) && ((GridScreen.slotSelected[firstSlot]) || (GridScreen.slotSelected[secondSlot]) || (GridScreen.slotSelected[thirdSlot])))
                        {
                            GridScreen.slotSelected[fourthSlot] = true;
                        }

                        secondSlot = -1;
                    }
                }
                else
                {
                    secondSlot = -1;
                }
            }

            // Each frame pair is (unselected, selected); position 0 and the position holding value
            // 2 have their own pairs, and a combined pair is used when they coincide.
            for (int k = 0; k < 4; k++)
            {
                if (k + 14 == 14)
                {
                    if (k == thirdSlot)
                    {
                        GuiLayerManager.setElementProp(9, k + 14, 6, GridScreen.slotSelected[k] ? 46 : 45);
                    }
                    else
                    {
                        GuiLayerManager.setElementProp(9, k + 14, 6, GridScreen.slotSelected[k] ? 19 : 18);
                    }
                }
                else if (k == thirdSlot)
                {
                    GuiLayerManager.setElementProp(9, k + 14, 6, GridScreen.slotSelected[k] ? 48 : 47);
                }
                else
                {
                    GuiLayerManager.setElementProp(9, k + 14, 6, GridScreen.slotSelected[k] ? 17 : 16);
                }

                GuiLayerManager.setElementProp(9, k + 18, 9, GridScreen.slotSelected[k] ? 1 : 0);
            }

            // The slot under the finger gets the selected look for this call only; slotSelected is
            // not changed.
            if (secondSlot >= 0)
            {
                if (secondSlot + 14 == 14)
                {
                    if (secondSlot == thirdSlot)
                    {
                        GuiLayerManager.setElementProp(9, secondSlot + 14, 6, 46);
                    }
                    else
                    {
                        GuiLayerManager.setElementProp(9, secondSlot + 14, 6, 19);
                    }
                }
                else if (secondSlot == thirdSlot)
                {
                    GuiLayerManager.setElementProp(9, secondSlot + 14, 6, 48);
                }
                else
                {
                    GuiLayerManager.setElementProp(9, secondSlot + 14, 6, 17);
                }

                GuiLayerManager.setElementProp(9, secondSlot + 18, 9, 1);
            }

            // no1 ends as the lowest selected position and no2 as the highest; with three or four
            // selected, only those two positions swap.
            int n = 0;
            int no2 = -1;
            int no1 = -1;

            for (int k = 0; k < 4; k++)
            {
                if (GridScreen.slotSelected[k])
                {
                    n++;

                    if (no1 == -1)
                    {
                        no1 = k;
                    }
                    else
                    {
                        no2 = k;
                    }
                }
            }

            if (n < 2)
            {
                swapped = false;
            }
            else
            {
                // Swapping the values can move value 2, so thirdSlot is looked up again before the
                // frames are reset.
                final byte swap = GridScreen.cardOrder[no1];
                GridScreen.cardOrder[no1] = GridScreen.cardOrder[no2];
                GridScreen.cardOrder[no2] = swap;
                for (int k = 0; k < 4; k++)
                {
                    if (GridScreen.cardOrder[k] == 2)
                    {
                        thirdSlot = k;
                    }
                }

                // The layout and indicators are rebuilt from the new order; then every slot is
                // drawn unselected, the selection is cleared and the drag start reset.
                GridScreen.activeMenu.refreshLayout(GridScreen.cachedCoords);
                GridScreen.drawIndicators(9, 18, GridScreen.sortOrder == 1);
                for (int k = 0; k < 4; k++)
                {
                    if (k + 14 == 14)
                    {
                        if (k == thirdSlot)
                        {
                            GuiLayerManager.setElementProp(9, k + 14, 6, 45);
                        }
                        else
                        {
                            GuiLayerManager.setElementProp(9, k + 14, 6, 18);
                        }
                    }
                    else if (k == thirdSlot)
                    {
                        GuiLayerManager.setElementProp(9, k + 14, 6, 47);
                    }
                    else
                    {
                        GuiLayerManager.setElementProp(9, k + 14, 6, 16);
                    }

                    GuiLayerManager.setElementProp(9, k + 18, 9, 0);
                }

                GridScreen.clearSelection();
                GridScreen.dragStartX = 0;
                GridScreen.dragStartY = 0;
                swapped = true;
            }
        }

        return swapped;
    }

    private static void clearSelection()
    {
        for (int i = 0; i < 4; i++)
        {
            GridScreen.slotSelected[i] = false;
        }
    }

    private static void drawHeader()
    {
        // Side 1 takes the first of each pair; any other side takes the second.
        boolean firstSide = GridScreen.sortOrder == 1;
        GuiLayerManager.setElementProp(9, 60, 6, firstSide ? 2500 : 2501);
        GuiLayerManager.setElementProp(9, 61, 6, firstSide ? 397 : 398);
        GridScreen.drawIndicators(9, 18, firstSide);
        GridScreen.drawCardSlots();
    }

    // Each slot owns three element ids (two-value pair, two-value pair, single value), two elements each.
    static void drawCardSlots()
    {
        int[] elementIds = { 46, 48, 50, 22, 30, 32, 34, 36, 38, 40, 42, 44 };
        int selectedColor;
        int tableRow;
        if (GridScreen.sortOrder == 1)
        {
            selectedColor = 339;
            tableRow = 0;
        }
        else
        {
            selectedColor = 340;
            tableRow = 1;
        }

        for (int i = 0; i < 4; i++)
        {
            // Each table row holds four entries per slot value, so value v uses columns 4v to
            // 4v+3: first value, its flag, second value or -1, its flag. Value 2 reads columns 8
            // to 11.
            if (LevelTable.frameTable[tableRow][(GridScreen.cardOrder[i] << 2) + 2] == -1)
            {
                // With no second value only the single-value pair is shown. Each id is toggled
                // along with id + 1, so slot 1 toggles 22, 23, 30, 31, 32 and 33.
                for (int j = 0; j < 2; j++)
                {
                    GuiLayerManager.setElementVisible(9, elementIds[i * 3] + j, false);
                    GuiLayerManager.setElementVisible(9, elementIds[i * 3 + 1] + j, false);
                    GuiLayerManager.setElementVisible(9, elementIds[i * 3 + 2] + j, true);
                }

                // A flag of 1 takes the side's colour (339 for side 1, 340 otherwise); any other
                // flag gives 338.
                GuiLayerManager.setElementProp(9, elementIds[i * 3 + 2], 6, LevelTable.frameTable[tableRow][(GridScreen.cardOrder[i] << 2) + 1] == 1 ? selectedColor : 338);
                GuiLayerManager.setElementProp(9, elementIds[i * 3 + 2] + 1, 6, LevelTable.frameTable[tableRow][GridScreen.cardOrder[i] << 2]);
            }
            else
            {
                for (int j = 0; j < 2; j++)
                {
                    GuiLayerManager.setElementVisible(9, elementIds[i * 3] + j, true);
                    GuiLayerManager.setElementVisible(9, elementIds[i * 3 + 1] + j, true);
                    GuiLayerManager.setElementVisible(9, elementIds[i * 3 + 2] + j, false);
                }

                GuiLayerManager.setElementProp(9, elementIds[i * 3], 6, LevelTable.frameTable[tableRow][(GridScreen.cardOrder[i] << 2) + 1] == 1 ? selectedColor : 338);
                GuiLayerManager.setElementProp(9, elementIds[i * 3] + 1, 6, LevelTable.frameTable[tableRow][GridScreen.cardOrder[i] << 2]);
                GuiLayerManager.setElementProp(9, elementIds[i * 3 + 1], 6, LevelTable.frameTable[tableRow][(GridScreen.cardOrder[i] << 2) + 3] == 1 ? selectedColor : 338);
                GuiLayerManager.setElementProp(9, elementIds[i * 3 + 1] + 1, 6, LevelTable.frameTable[tableRow][(GridScreen.cardOrder[i] << 2) + 2]);
            }
        }
    }

    public static void onIdle()
    {
    }

    private static void closeScreen()
    {
        GameState.menuSelection = 0;
        // The competition the match was played in, under the name the screens it returns to are
        // chosen by.
        GameState.menuSource = GameState.competition;

        if (GameState.menuTab == 16)
        {
            if (GameState.isOnlineTracking())
            {
                GameState.trackEvent("258061");
            }
            else if (GameState.isLocalTracking())
            {
                GameState.trackEvent("258078");
            }

            // activeTeam must be 0 or 1 for 1 - activeTeam to flip it; both teams also swap who is
            // controlled before the match is set up again.
            Board.activeTeam = 1 - Board.activeTeam;
            Board.homeTeam.controlType = 1 - Board.homeTeam.controlType;
            Board.awayTeam.controlType = 1 - Board.awayTeam.controlType;
            Board.configure(2, Board.activeTeam, 0, 1536);
            GameState.prepareMatch();
            GameState.paused = false;
            GameState.pendingState = Updatable.RESUME_ACTION;
            GameState.pendingParam = 13;
            GameState.setScreen(3);
        }
        else
        {
            if (GameState.isLocalTracking())
            {
                GameState.trackEvent("258079");
            }

            // An exception from switching screens is swallowed, so the menu flag and the subState
            // update below still run.
            try
            {
                if (GameState.menuSource == 2)
                {
                    // the cup's match is recorded with its round's other results
                    TournamentData.recordMove(GameState.selectedTeams[0], GameState.getScore(0), GameState.selectedTeams[1], GameState.getScore(1));
                    GameState.setScreen(24);
                }
                else if (GameState.menuSource == 3)
                {
                    TournamentData.recordAltMove(GameState.selectedTeams[0], GameState.getScore(0), GameState.selectedTeams[1], GameState.getScore(1));
                    GameState.setScreen(30);
                }
                else if (GameState.menuSource == 1)
                {
                    GameState.setScreen(5);
                }
                else if (GameState.menuSource == 4)
                {
                    // the season's match is recorded with its round's other results
                    Engine.recordMatchResult(GameState.getScore(0), GameState.getScore(1), Engine.trophyIndex, true);
                    GameState.setScreen(125);
                }
                else if (GameState.menuSource == 5)
                {
                    // A stageIndex below 2 or equal to 5, or a choiceIndex other than 0 and 1,
                    // leaves the screen unchanged; loadConfig runs in every case.
                    if ((TournamentData.stage >= 2) && (TournamentData.stage < 5))
                    {
                        GameState.setScreen(74);
                    }
                    else if (TournamentData.stage > 5)
                    {
                        if (TournamentData.mode == 0)
                        {
                            GameState.setScreen(77);
                        }
                        else if (TournamentData.mode == 1)
                        {
                            GameState.setScreen(80);
                        }
                    }

                    TournamentData.loadConfig();
                }
                else if (GameState.menuSource == 6)
                {
                    // the arena's match is recorded: its points, the history and the opponent's mail
                    WorldArenaScreen.recordMatchResult(GameState.getScore(0), GameState.getScore(1));
                    WorldArenaScreen.openMenu();
                }
                else if (GameState.menuSource == 7)
                {
                    GameState.setScreen(96);
                    // Set after setScreen; the last statement of this method copies it into
                    // subState.
                    GameState.pendingMenuTab = 36;
                }
                else
                {
                    GameState.setScreen(5);
                }
            }
            catch (Exception ignored)
            {
            }

            if (GameState.menuSource == 1)
            {
                GameState.setMenuActive(true);
            }
        }

        GameState.menuTab = GameState.pendingMenuTab;
    }

    // Draws the visible rows (five at a time) of the two-column list, with scroll arrows.
    private static void drawScrollList()
    {
        int scrollPixels = GuiLayerManager.getScrollPixels(17, 22);
        int rowHeight = GuiLayerManager.getRowHeight(17, 22);
        // Pixel offset within a row. Java's % keeps the dividend's sign, so 70 pixels with
        // 30-pixel rows gives 10 and -70 gives -10.
        int y = scrollPixels % rowHeight;
        int firstRow = GuiLayerManager.getScrollRow(17, 22) + listOffset;

        // A positive offset at the first row and a negative one at the last full page are dropped,
        // so the list cannot be pulled past either end.
        if (((firstRow <= 0) && (y > 0)) || ((firstRow >= GridScreen.listCount - 5) && (y < 0)))
        {
            y = 0;
        }

        int h = GameState.clamp(firstRow, 0, GridScreen.listCount - 5);
        // With fewer than five rows listCount - 5 is negative (3 rows give -2); this keeps the
        // first drawn row at 0.
        if (h < 0)
        {
            h = 0;
        }

        GuiLayerManager.beginClip(17, 22);

        for (int p = 0; p < GridScreen.listCount; p++)
        {
            int rowY = (p - h) * rowHeight + y;

            // Rows from one row height above to six below the top are drawn, so partly scrolled
            // rows still show; the clip cuts off the rest.
            if ((rowY >= -rowHeight) && (rowY <= rowHeight * 6))
            {
                for (int side = 0; side <= 1; side++)
                {
                    // -1 marks no entry for that side in this row.
                    if (GridScreen.listTextIds[side][p] != -1)
                    {
                        // The user team's side uses elements 29 to 32, the other side 25 to 28.
                        GuiLayerManager.drawElement(17, side == Board.userTeam ? 29 : 25, 0, rowY);

                        int l = side == Board.userTeam ? 32 : 28;

                        GuiLayerManager.drawElementText(GameState.textTables[GridScreen.listTextGroups[side][p]][GridScreen.listTextIds[side][p]], 17, l, rowY);

                        GuiLayerManager.drawElement(17, side == Board.userTeam ? 30 : 26, 0, rowY);

                        int minuteElement = side == Board.userTeam ? 31 : 27;

                        // A trailing apostrophe is appended, so 45 becomes "45'".
                        GuiLayerManager.drawElementText(new StringBuffer().append(GridScreen.listMinutes[side][p]).append("'").toString(), 17, minuteElement, rowY);
                    }
                }
            }
        }

        // The clip goes back to the full screen so later drawing is not confined to the list.
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

        // Arrows appear only with more than five rows; at either end only one of the two is drawn.
        if (GridScreen.listCount > 5)
        {
            if (listOffset <= 0)
            {
                GuiLayerManager.drawElement(17, 24, 0, 0);
            }
            else if (listOffset >= GridScreen.listCount - 5)
            {
                GuiLayerManager.drawElement(17, 23, 0, 0);
            }
            else
            {
                GuiLayerManager.drawElement(17, 23, 0, 0);
                GuiLayerManager.drawElement(17, 24, 0, 0);
            }
        }
    }

    private static void drawCellState(int id, int team, int index, int column, int x, int y)
    {
        byte un = GameState.teamRosters[team][index];
        Board board = Board.homeTeam;

        // The board follows awayView, not the team argument.
        if (GameState.awayView)
        {
            board = Board.awayTeam;
        }

        int rating = GameState.getPlayerRating(team, un);

        // Player records hold 105 entries each and 3150 per team, so team 1, player 2 reads offset
        // 3150 + 210 + 96 = 3456. States are checked in this priority order and only the first
        // match is drawn.
        if (GameState.playerData[(team * 3150) + (un * 105) + 96] == 1)
        {
            GuiLayerManager.setElementProp(108, 24, 6, 405);
        }
        else if (board.injured[un])
        {
            GuiLayerManager.setElementProp(108, 24, 6, 402);
        }
        else if ((rating < 11) && (board.fatigued[un]))
        {
            GuiLayerManager.setElementProp(108, 24, 6, 403);
        }
        else
        {
            // With no state, return before drawing so no frame from an earlier call is shown.
            if (!board.suspended[un])
            {
                return;
            }

            GuiLayerManager.setElementProp(108, 24, 6, 404);
        }

        GuiLayerManager.drawElement(108, 24, x, y);
    }

    public static String getLabel(int textId, boolean editMode)
    {
        String label;
        // Ids 0 to 21 map to text id + 115, with id 0 switching text in edit mode; ids 25 to 36
        // and all others give an empty string.
        switch (textId)
        {
            case 0:
                label = editMode ? GameState.getText(2145) : GameState.getText(115);
                break;

            case 1:
                label = GameState.getText(116);
                break;

            case 2:
                label = GameState.getText(117);
                break;

            case 3:
                label = GameState.getText(118);
                break;

            case 4:
                label = GameState.getText(119);
                break;

            case 5:
                label = GameState.getText(120);
                break;

            case 6:
                label = GameState.getText(121);
                break;

            case 7:
                label = GameState.getText(122);
                break;

            case 8:
                label = GameState.getText(123);
                break;

            case 9:
                label = GameState.getText(124);
                break;

            case 10:
                label = GameState.getText(125);
                break;

            case 11:
                label = GameState.getText(126);
                break;

            case 12:
                label = GameState.getText(127);
                break;

            case 13:
                label = GameState.getText(128);
                break;

            case 14:
                label = GameState.getText(129);
                break;

            case 15:
                label = GameState.getText(130);
                break;

            case 16:
                label = GameState.getText(131);
                break;

            case 17:
                label = GameState.getText(132);
                break;

            case 18:
                label = GameState.getText(133);
                break;

            case 19:
                label = GameState.getText(134);
                break;

            case 20:
                label = GameState.getText(135);
                break;

            case 21:
                label = GameState.getText(136);
                break;

            case 22:
                label = GameState.getText(141);
                break;

            case 23:
                label = GameState.getText(2152);
                break;

            case 24:
                label = GameState.getText(2106);
                break;

            case 37:
                label = GameState.getText(2663);
                break;

            case 38:
                label = GameState.getText(2121);
                break;

            case 39:
                label = GameState.getText(2662);
                break;

            default:
                label = "";
                break;
        }

        return label;
    }

    // Scales a module position of frame (index + 180) to the given size and stores it in originX/originY.
    private static void computeOrigin(int index, int slot, int anchorX, int anchorY, int actW, int actH)
    {
        int fb = index + 180;
        Sprite sm = GuiLayerManager.sprites[5];
        int oW = sm.getFrameWidth(fb, 0);
        int oH = sm.getFrameHeight(fb, 0);
        int dW = sm.getFrameModuleX(fb, slot + 1);
        int dH = sm.getFrameModuleY(fb, slot + 1);
        // Multiplying before dividing keeps integer precision: module x 50 in a 200-wide frame
        // scaled to 800 gives 200 plus anchorX.
        GridScreen.originX = dW * actW / oW + anchorX;
        GridScreen.originY = dH * actH / oH + anchorY;
    }

    static void drawItem(int anchorX, int slot, int anchorY, int index)
    {
        drawItemAt(anchorX, slot, anchorY, 0, 0, index);
    }

    public static void drawDefaultPanel(int anchorX, int slot, int anchorY, int index, int actW, int actH)
    {
        drawPanel(100, slot, -1, -1, anchorY, index, 0, 0);
    }

    private static void setFlag(int value, boolean on)
    {
        switch (value)
        {
            case 82:
                GameState.firstOption = on;
                break;

            case 349:
                GameState.secondOption = on;
                break;

            case 2241:
                GameState.thirdOption = on;
                break;

            case 2274:
                GameState.sliderOption = on;
                // This option also captures the slider position from element 23 of screen 41 and
                // marks it dirty.
                GameState.sliderX = GuiLayerManager.getElementValue(41, 23, 2);
                GameState.sliderY = GuiLayerManager.getElementValue(41, 23, 3);
                GameState.sliderDirty = true;
                break;

            default:
                break;
        }
    }

    public static void drawBoxChecked(int anchorX, int anchorY, int width, int height)
    {
        drawBox(anchorX, anchorY, width, height, true);
    }

    static void drawOption(int anchorX, int slot, int anchorY, int index)
    {
        drawOptionAt(anchorX, slot, anchorY, 0, 0, index);
    }

    private static void drawBadge(int anchorX, int x, int y, int size)
    {
        Sprite bM = GuiLayerManager.sprites[10];
        int frame = anchorX + 1;

        // A negative index draws nothing; otherwise frame 339 is painted last, on top of frame
        // index + 1.
        if (anchorX >= 0)
        {
            bM.paintFrameScaled(frame, x, y, size, size, 0.0F);
            bM.paintFrameScaled(339, x, y, size, size, 0.0F);
        }
    }

    public static int[] computeBounds(int screenId, int elementId, int rows, int index)
    {
        int[] bounds = new int[4];
        short boxX = GuiLayerManager.getElementProp(screenId, elementId, 2);
        short boxY = GuiLayerManager.getElementProp(screenId, elementId, 3);
        short boxW = GuiLayerManager.getElementProp(screenId, elementId, 5);
        short boxH = GuiLayerManager.getElementProp(screenId, elementId, 6);
        // The box splits into five columns and the given rows, so rows must not be 0. The first
        // two results place module 1 centred in a cell, the last two are the full cell size: width
        // 500 gives 100-wide cells, and a 60-wide module starts at box x + 20.
        int cellW = boxW / 5;
        int cellH = boxH / rows;
        Sprite sprite = GuiLayerManager.sprites[10];
        int a = boxX + (cellW - sprite.getModuleWidth(1) * 100 / 100) / 2;
        int b = boxY + (cellH - sprite.getModuleHeight(1) * 100 / 100) / 2;
        bounds[0] = a;
        bounds[1] = b;
        bounds[2] = cellW;
        bounds[3] = cellH;
        return bounds;
    }

    private static void drawStats(int itemId, int screenId, int unused1, int unused2)
    {
        int[] stats = new int[3];
        getStatValues(itemId, stats);
        for (int i = 0; i < 3; i++)
        {
            // The three values go to elements 55 to 57, as text and as prop 9.
            GuiLayerManager.setElementProp(screenId, i + 55, 9, statFrame(stats[i]));
            GuiLayerManager.setElementText(new StringBuilder(String.valueOf(stats[i])).toString(), screenId, i + 55);
        }

        if (isStatDetailShown())
        {
            int total = GameState.getTotal(itemId);
            String totalText = new StringBuffer().append(total).toString();
            // Language 17 puts a prefix before the total instead of a trailing slash.
            GuiLayerManager.setElementText(GameState.language == 17 ? new StringBuffer("\u53cd").append(totalText).toString()
                    : new StringBuffer().append(totalText).append("/").toString(), screenId, 63);
            GuiLayerManager.setElementText(new StringBuffer().append(GameState.formatValue(Engine.getTeamPoints(Engine.currentSlot))).toString(), screenId, 64);
        }
    }

    static void computeDefaultOrigin(int index, int slot, int unused1, int unused2)
    {
        // Scales to the width and height of element 5 on screen 0, with no anchor offset.
        computeOrigin(index, slot, 0, 0, GuiLayerManager.getElementProp(0, 5, 5), GuiLayerManager.getElementProp(0, 5, 6));
    }

    /**
     * Set once the online event config has been read (or the server has none, 404), so the config
     * is fetched once a session; the tournaments' screen (TournamentState) asks for it and waits
     * for it.
     */
    public static boolean configLoaded;

    /**
     * Set once the sprites of the config entries have been fetched, or when there is nothing to
     * fetch; it stays false after a failed fetch so the next call tries again. The tournaments'
     * screen clears it before asking for them (request 16) and reads its entry again once set.
     */
    public static boolean spritesLoaded;

    /**
     * Sends the tracking event with the given id, as GameState.trackEvent does.
     */
    static void trackEvent(String eventId) {
        GameState.trackEvent(eventId);
    }

    /**
     * A score line: the home value, the separator and the away value, e.g. "2", "1", ":" gives
     * "2:1".
     */
    static String formatScore(String home, String away, String separator) {
        return new StringBuffer().append(home).append(separator).append(away).toString();
    }

    /**
     * Set once the saved game was deleted: the game data starts again from the defaults.
     */
    public static boolean isNeedReset;

    /**
     * Set once the saved game was deleted: the player's profile is sent to the server again.
     */
    public static boolean isNeedSyncPlayer;

    /**
     * Set once the saved game was deleted: the player's team is sent to the server again.
     */
    public static boolean isNeedSyncTeam;

    /**
     * The element of the tournament board held down (1 while element 76 is pressed), -1 when none.
     */
    public static int highlightedItem = -1;

    /**
     * The layer the tournament board screen opened last.
     */
    public static int screenId;

    /**
     * The country the player chose for the profile; -1 while none was chosen, and the country
     * then follows the language.
     */
    public static int selectedCountry = -1;

    /**
     * The start of the tournament's join window (TournamentData.startTime2) as a date text, in
     * local time, as the messages that name it show it.
     */
    static String buildMessage(boolean abbreviated) {
        return formatDateParts(abbreviated)[0];
    }

    /**
     * Draws text on element element of layer at (x, y), cut with a "." to maxWidth pixels of font
     * 3, as ellipsizeText cuts it.
     */
    static void drawClippedText(String text, int layer, int element, int x, int y, int maxWidth) {
        GuiLayerManager.drawText(ellipsizeText(text, 3, maxWidth), layer, element, x, y);
    }

    /**
     * The eleven positions of formation index, as findStatsByName gives them for a name: the
     * keeper (0) first, then the ten values of the formation's block at 144 + index * 10.
     */
    static int[] getFormationSlots(int index) {
        int[] result = new int[11];
        result[0] = 0;
        int base = index * 10 + 144;
        for (int n = 0; n < 10; n++)
            result[n + 1] = GameState.formationData[base + n];
        return result;
    }

    /**
     * The index of formation id's block of values (as getFormationSlots reads them): the index
     * byte of the id-th name entry of formationData, as findStatsByName walks the entries. 0 when
     * the table holds fewer entries.
     */
    static int findFormation(int id) {
        int i = 0;
        int n = 0;
        // entries: length, characters, index into the value table
        while (i < 144) {
            int k = GameState.formationData[i];
            if (n == id)
                return GameState.formationData[i + 1 + k];
            i += k + 2;
            n++;
        }
        return 0;
    }

    /**
     * True while the line-up shows the players' stats (view mode 1) instead of their names; the
     * totals of the stats panel are shown then.
     */
    static boolean isStatDetailShown() {
        return viewMode != 0;
    }

    /**
     * Reads the rectangles of the four cards of layer 9 (elements 14 to 17) again, for the order
     * they are in now.
     */
    static void reloadList() {
        fillCoords(9, 14);
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    static String buildCustomerCareUrl() {
        return getCustomerCareUrl();
    }
    static String getFirstLinkUrl() {
        return getWrappedUwFirst();
    }
    static String getSecondLinkUrl() {
        return getWrappedUwSecond();
    }
    static String getThirdLinkUrl() {
        return getWrappedUwThird();
    }
    static int colorForValue(int a0) {
        return rankFor(a0);
    }
    static int statFrame(int a0) {
        return rankFor(a0);
    }
    static void fillStats(int a0, int[] a1) {
        computeAverages(a0, a1);
    }
    static void getStatValues(int a0, int[] a1) {
        computeAverages(a0, a1);
    }
    static int findCellIndex(int a0, int a1, int a2, int a3, int a4, int a5) {
        return getV(a0, a1, a2, a3, a4, a5);
    }
    static int hitTestGrid(int a0, int a1, int a2, int a3, int a4, int a5) {
        return getV(a0, a1, a2, a3, a4, a5);
    }
    static int[] getGridMetrics(int a0, int a1, int a2, int a3) {
        return computeBounds(a0, a1, a2, a3);
    }
    static boolean isTouched(int a0, int a1) {
        return rectsOverlap(a0, a1);
    }
    static void resetTextStyle() {
        getFixedZero();
    }
    static void updateToggle(int a0, int a1, int a2, int a3, int a4, int a5, boolean a6) {
        setToggleStates(a0, a1, a2, a3, a4, a5, a6);
    }
    static void drawTeamBadge(int a0, int a1, int a2, int a3, int a4, int a5) {
        drawMarker(a0, a1, a2, a3, a4, a5);
    }
    static void drawRating(int a0, int a1, int a2, int a3, int a4, int a5) {
        drawMarker(a0, a1, a2, a3, a4, a5);
    }
    static void drawTeamIcon(int a0, int a1, int a2, int a3, int a4, int a5) {
        drawMarker(a0, a1, a2, a3, a4, a5);
    }
    static void drawAt(int a0, int a1, int a2, int a3) {
        drawMarker(a0, a1, a2, 0, 0, a3);
    }
    static void drawTeamIcon(int a0, int a1, int a2, int a3) {
        drawMarker(a0, a1, a2, 0, 0, a3);
    }
    static void drawTeamLogo(int a0, int a1, int a2, int a3) {
        drawBadge(a0, a1, a2, a3);
    }
    static void drawGridTile(int a0, int a1, int a2, int a3) {
        drawBadge(a0, a1, a2, a3);
    }
    static void drawHighlight(int a0, int a1, int a2, int a3) {
        drawBadge(a0, a1, a2, a3);
    }
    static void drawItemAt(int a0, int a1, int a2, int a3, int a4, int a5) {
        drawMarker(a0, a1, a2, a3, a4, a5);
    }
    static void drawOptionAt(int a0, int a1, int a2, int a3, int a4, int a5) {
        drawFrame(a0, a1, a2, a3, a4, a5);
    }
    static void drawPanel(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
        drawCellValue(a0, a1, a2, a3, a4, a5, a6, a7);
    }
    static void drawAtScaled(int a0, int a1, int a2, int a3, int a4, int a5) {
        drawCellValue(a0, a1, -1, -1, a2, a3, a4, a5);
    }
    static void drawBox(int a0, int a1, int a2, int a3, boolean a4) {
        drawStatusIcon(a0, a1, a2, a3, a4);
    }
    static String wrapText(String a0, int a1, int a2) {
        return ellipsizeText(a0, a1, a2);
    }
    static void initPageTabs(int a0) {
        resetScroll(a0);
    }
    static void updateSlotStates(int a0, int a1, int a2) {
        drawCounterRows(a0, a1, a2);
    }
    static void handleOptionTap() {
        assignSlots();
    }
    static void refreshSelection(int a0, int a1, int a2, int a3, int a4, boolean a5) {
        applyConfig(a0, a1, a2, a3, a4, a5);
    }
    static void drawSettingsOverlay() {
        drawScoreLabels();
    }
    static void sortList() {
        drawHeader();
    }
    static void setListVisible(int a0, int a1, boolean a2) {
        drawIndicators(a0, a1, a2);
    }
    static void updateListLabels() {
        drawSlotButtons();
    }
    static void navigateNext() {
        closeScreen();
    }
    static void drawBar(int a0, int a1, int a2, int a3, int a4, int a5) {
        drawMarker(a0, a1, a2, a3, a4, a5);
    }
    static void drawIcon(int a0, int a1, int a2, int a3) {
        drawMarker(a0, a1, a2, 0, 0, a3);
    }
    static void drawSectionAt(int a0, int a1, int a2, int a3, int a4, int a5) {
        drawMarker(a0, a1, a2, a3, a4, a5);
    }
    static void drawPlayerInfo(int a0, int a1, int a2, int a3) {
        drawAt(a0, a1, a2, a3);
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;

public final class GridScreen implements Refreshable, LevelTable, Drawable, Resettable, Updatable, Inputable, Pausable, Tables {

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
    private static int[]  cachedStats;
    private static int   selectedIndex;
    public  static int   selectedIndex2;
    private static int   dragState;
    private static int   viewMode            = VIEW_GRID;
    private static int   fadeState           = 0xFFFFFFFF;

    // ── Misc flags ────────────────────────────────────────────────────────
    private static boolean isDirty;
    private static boolean hasPendingRefresh;
    public  static boolean pendingSectionReset;
    public  static boolean exitRequested;

    public static GameState activeMenu;

    public static void runStage2(final int stage) {
        if (stage == 0) {
            DrawUtil.loadLayout(108);
            for (int i = 194; i <= 207; i++)
                DrawUtil.setVisible(108, i, false);
            DrawUtil.setAllVisible(108, true);
            // This blanket hide runs before the range shows below, so only the re-enabled elements
            // stay visible.
            for (int j = 3; j <= 191; j++)
                DrawUtil.setVisible(108, j, false);
            DrawUtil.setVisible(108, 209, false);
            for (int k = 5; k <= 16; k++)
                DrawUtil.setVisible(108, k, true);
            for (int l = 58; l <= 62; l++)
                DrawUtil.setVisible(108, l, true);
            for (int i1 = 109; i1 <= 110; i1++)
                DrawUtil.setVisible(108, i1, true);
            for (int j1 = 55; j1 <= 57; j1++)
                DrawUtil.setVisible(108, j1, false);
            DrawUtil.setVisible(108, 63, false);
            DrawUtil.setVisible(108, 111, true);
            for (int k1 = 43; k1 <= 53; k1++)
                DrawUtil.setVisible(108, k1, true);
            DrawUtil.setVisible(108, 17, true);
            DrawUtil.setVisible(108, 155, true);
            DrawUtil.setParam(108, 7, 6, 36);
            DrawUtil.setParam(108, 9, 6, 36);
            DrawUtil.setParam(108, 11, 6, 37);
            DrawUtil.setParam(108, 113, 6, 19);

            // -1 means no slot is selected, which matches the deselect in toggleSelection.
            selectedIndex = -1;
            hasPendingRefresh = false;
            isDirty = false;
            fadeState = 0xFFFFFFFF;
            viewMode = VIEW_GRID;
            drawCounterRows(108, 54, 43);
            int[] u = GameState.lineup;
            for (int v = 0; v < BoardData.profile.options.length; v++) {
                // cachedStats must already be allocated with at least options.length entries.
                cachedStats[v] = BoardData.profile.options[v];
            }
            selectedIndex2 = GameState.lineup[0];
            GameState.resetSelection();
            int ai[] = { 181, 182, 183, 184, 185, 186};
            GameState.loadSprites(ai);
            DrawUtil.setVisible(108, 18, true);
            DrawUtil.setVisible(108, 19, true);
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
            DrawUtil.beginFrame(108, GameState.frameTime);
            updateFade();
            int state = ByteUtil.getTouchAction();
            if (state != 18 && state != 5 && state != 11) {
                if (state == 19) {
                    // While an exit is pending, a release only dismisses the popup.
                    if (exitRequested) {
                        if (PopupManager.dismissPopup()) GameState.closePopup();
                        return;
                    }
                    handleSelection();
                    if (GameState.touchEvent != null) DrawUtil.setTouchState(DrawUtil.touchScreen, GameState.touchEvent.elementId, 0);
                }
            } else {
                toggleSelection(GameState.touchEvent.elementId);
                if (GameState.touchEvent.elementId == 4) {
                    startMatchSelection();
                } else if (GameState.touchEvent.elementId == 86 || GameState.touchEvent.elementId == 108) {
                    handleItemTap();
                } else if (GameState.touchEvent.elementId == 66) {
                    assignSlots();
                } else if (GameState.touchEvent.elementId == 110) {
                    GameState.showPopup(63, 183, 184, true, true, null, GameState.getText(2751));
                    GameState.popupDuration = 15000L;
                } else if (GameState.touchEvent.elementId == 70) {
                    // This switches between view modes 0 and 1.
                    viewMode = 1 - viewMode;
                } else if (GameState.touchEvent.elementId == 10) {
                    GameState.setState(65);
                    GameState.returnState = GameState.currentState;
                } else if (GameState.touchEvent.elementId == 12) {
                    GameState.setState(64);
                    GameState.returnState = GameState.currentState;
                } else if (GameState.touchEvent.elementId == 8) {
                    GameState.setState(67);
                    GameState.returnState = GameState.currentState;
                }
                if (GameState.touchEvent != null) DrawUtil.setTouchState(DrawUtil.touchScreen, GameState.touchEvent.elementId, 0);
            }
            if (DrawUtil.isScrolling(108, 155)) {
                Effects.startScroll();
                isDirty = true;
            } else {
                Effects.stopScroll();
                for (int keys = 128; keys <= 132; keys++)
                    DrawUtil.setVisible(108, keys, false);
                DrawUtil.setVisible(108, 147, false);
                DrawUtil.setVisible(108, 150, false);
                DrawUtil.setVisible(108, 153, false);
                for (int l1 = 172; l1 <= 174; l1++)
                    DrawUtil.setVisible(108, l1, false);
                DrawUtil.setVisible(108, 12, false);
                int cmd = DrawUtil.getScrollDelta(108, 155);
                // The delta is committed only once per scroll, because isDirty is set while
                // scrolling and cleared here, so a leftover delta on later idle frames is ignored.
                if (cmd != 0 && isDirty) {
                    // Commit the scrolled offset, wrapping within nine entries
                    int wrapped = (cmd + BoardData.profile.options[0]) % 9;
                    if (wrapped < 0) wrapped += 9;
                    BoardData.profile.options[0] = wrapped;
                    pendingSectionReset = true;
                    isDirty = false;
                    DrawUtil.pendingSound = 12;
                }
            }
            GameState.updateScreen(108);
            updateButtonStates();
            DrawUtil.endFrame(108, GameState.frameTime);
        }

        if (stage == 2) {
            if (GameState.currentState == 11) activeMenu.drawMenu();
            DrawUtil.drawLayout(108);
            drawPlayerSlots(GameState.highlightMode ? 1 : 0);
            drawStats(GameState.highlightMode ? 1 : 0,
                    108, 55, 63);
            DrawUtil.clipTo(108, 155);
            DrawUtil.drawElement(108, 163, 0, 0);
            DrawUtil.drawElement(108, 158, 0, 0);
            // Draw the five visible wheel entries around the current one
            for (int index = -2; index <= 2; index++) {
                final int sh32 = DrawUtil.getScrollPos(108, 155);
                final int dt32 = DrawUtil.getItemSize(108, 155);
                final int du32 = sh32 % dt32;
                // While a scroll is uncommitted, the pending delta is added to the stored offset
                // so the drawn entries follow the drag before it is saved.
                final int rbA = isDirty ? DrawUtil.getScrollDelta(108, 155) : 0;
                int rB = BoardData.profile.options[0];
                int i2 = (rbA + rB + index) % 9;
                // This uses the same wrap as the commit, so index -2 with offset 0 draws entry 7
                // rather than -2.
                if (i2 < 0) i2 += 9;
                int x92 = dt32 * index + du32;
                DrawUtil.setParam(108, 149, 6, 0 + i2);
                DrawUtil.drawElementAt(108, 149, 0, x92);
                // Text ids 2248..2256 hold the labels for wheel entries 0..8.
                i2 += 2248;
                DrawUtil.drawText(GameState.getText(i2), 108, 151, 0, x92);
            }
            // The full-screen clip is restored so later elements are not cut to the wheel area.
            Graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            DrawUtil.drawElement(108, 159, 0, 0);
            DrawUtil.drawElement(108, 169, 0, 0);
            DrawUtil.drawElement(108, 170, 0, 0);
            DrawUtil.drawChildren(108, 113);
            DrawUtil.drawElement(108, 112, 0, 0);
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
        }
    }

    private static void toggleSelection(int id) {
        boolean selected = GameState.highlightMode;
        int state = ByteUtil.getTouchAction();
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

            DrawUtil.pendingSound = 12;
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
                arr[i] = GameState.codeTable[iIndex * 67 + 1 + (i / 2)];
            }
        }
        // The bytes are decoded with the platform default charset.
        return new String(arr);
    }
}

/*
 * Lists up to 30 items, each backed by a 105-byte record, that can be bought through
 * CurrencyManager.purchaseSecondary. loadItems snapshots Engine.saveBuffer into itemData, rerolls
 * each listed record's byte 41 and stores three reward stats per record; onEnter must follow it,
 * since it copies itemCount into itemTotal. The static itemFlags pairs are shared by drawing,
 * tapping and reportPendingUnlocks. A tap on row buttons 34 to 37 buys that row, and leaving by
 * region 4 or event 19 goes to screen 133 while any row is unclaimed, otherwise continuing the
 * engine.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class UnitListScreen extends MenuScreen implements Resettable {
    /**
     * Snapshot of Engine.saveBuffer taken by loadItems, so Engine.saveBuffer must not exceed 5364
     * bytes.
     */
    private static byte[] itemData;
    private static int[] itemFlags;
    private static int itemCount;
    /**
     * Index of the first row in the window, kept between 0 and itemTotal - visibleRows and floored
     * at 0.
     */
    private int scrollOffset;
    /**
     * Three ints per record index n, starting at n * 3: slot 0 is shown with text 2678, slots 1
     * and 2 as plain numbers, and slot 2 is also the purchase cost.
     */
    private static int[] itemStats;
    private int itemTotal;
    private int visibleRows;
    public UnitListScreen() {
        this.scrollOffset = 0;
        this.itemTotal = 0;
        this.visibleRows = 0;
        super.openScreen(90, 0);
    }
    /**
     * array gives the record index for each of the first itemCount rows; each index must be below
     * 30 to stay inside itemStats, and there can be at most 30 rows.
     */
    public static void loadItems(final int[] array, final int itemCount) {
        UnitListScreen.itemCount = itemCount;
        GameState.clear(UnitListScreen.itemFlags, 0);
        GameState.copy(Engine.saveBuffer, 0, UnitListScreen.itemData, 0, Engine.saveBuffer.length);
        // itemFlags holds pairs of (record index, claimed flag)
        for (int i = 0; i < UnitListScreen.itemCount; ++i) {
            final int n = array[i];
            UnitListScreen.itemFlags[i << 1] = n;
            final byte b = Engine.rollChance();
            // Byte 41 is rewritten before readRecord, so rollReward sees the new roll; for
            // example, n = 2 writes offset 2069 + 210 + 41 = 2320 and stores its reward from
            // itemStats[6] onward.
            GameState.writeByte(UnitListScreen.itemData, 2069 + n * 105 + 41, b);
            final int[] rollReward = Engine.rollReward(readRecord(n));
            GameState.copy(rollReward, 0, UnitListScreen.itemStats, n * 3, rollReward.length);
        }
    }
    // records of 105 bytes each start at offset 2069
    private static byte[] readRecord(final int n) {
        byte[] newBuffer;
        // A negative index yields null; drawItems, reportPendingUnlocks and updateLogic skip such
        // rows.
        if (n < 0) {
            newBuffer = null;
        }
        else {
            // The buffer is sized by recordSize but always receives 105 bytes, so recordSize must
            // be at least 105.
            newBuffer = GameState.newBuffer(GameState.recordSize);
            System.arraycopy(UnitListScreen.itemData, 2069 + n * 105, newBuffer, 0, 105);
        }
        return newBuffer;
    }
    private void finishIfComplete() {
        boolean showScreen = false;
        for (int i = 0; i < UnitListScreen.itemCount; ++i) {
            if (UnitListScreen.itemFlags[1 + (i << 1)] == 0) {
                showScreen = true;
                break;
            }
        }
        // Any unclaimed row routes to screen 133, and only when every row is claimed, or there are
        // none, does the engine continue.
        if (showScreen) {
            this.setNextScreen(GameState.createScreen(133, null));
        }
        else {
            Engine.onContinue();
        }
    }
    /**
     * ClaimResultState calls this before Engine.onContinue: for each unclaimed row it sends event
     * 237346 tagged 237348, with the payout and Engine.lowerBase + 1 in place of byte 41.
     */
    public static void reportPendingUnlocks() {
        for (int i = 0; i < UnitListScreen.itemCount; ++i) {
            final byte[] record = readRecord(UnitListScreen.itemFlags[i << 1]);
            if (record != null && UnitListScreen.itemFlags[1 + (i << 1)] == 0) {
                GameState.bridge.sendStringEvent(237346, new String[] { new StringBuffer().append(Engine.calcPayout(record, -1)).toString(), new StringBuffer().append(Engine.lowerBase + 1).toString(), "237348", new StringBuffer().append(Engine.getTeamDateOffset()).toString(), "0" });
            }
        }
    }
    /**
     * Draws the rows of list 16 for paintOverlay. Row j sits at y = (j - clamp) * step + n2, where
     * n2 is the sub-row drag offset; rows above -step or below (visibleRows + 1) * step are
     * skipped. For example, with step 60, clamp 2 and four rows, item 7 at y 300 is drawn and item
     * 8 at 360 is skipped.
     */
    private void drawItems() {
        final int scrollDelta = ui.getScrollDelta(16);
        final int step = ui.getScrollStep(16);
        final int n = ui.getScrollPos(16) % step;
        int clamp = GameState.clamp(this.scrollOffset + scrollDelta, 0, this.itemTotal - this.visibleRows);
        // With fewer items than rows, the bound itemTotal - visibleRows is negative, so the clamp
        // is forced back to 0.
        if (clamp < 0) {
            clamp = 0;
        }
        // The drag offset is dropped at either end, so the list cannot be pulled past its first or
        // last item.
        final int n2 = (clamp <= 0 && n > 0 || clamp >= this.itemTotal - this.visibleRows && n < 0) ? 0 : n;
        for (int i = 0; i < this.visibleRows; ++i) {
            final int n3 = (i - clamp) * step + n2;
            if ((i & 0x1) == 0x0) {
                ui.setImageAt(18, 0, n3);
            }
        }
        for (int j = 0; j < this.itemTotal; ++j) {
            final int n4 = (j - clamp) * step + n2;
            if (n4 < -step) {
                continue;
            }
            if (n4 > (1 + this.visibleRows) * step) {
                continue;
            }
            final int n5 = UnitListScreen.itemFlags[j << 1];
            final byte[] record = readRecord(n5);
            if (record != null) {
                if ((j & 0x1) == 0x0) {
                    ui.setImageAt(18, 0, n4);
                }
                final StringBuffer sb = new StringBuffer();
                // two length-prefixed names of 33 bytes each per item, starting at offset 90
                final int n6 = 90 + n5 * 66;
                final byte b = UnitListScreen.itemData[n6];
                String s;
                // A length of 0 or below gives a single space, and the joined names are trimmed,
                // so two empty fields draw an empty string.
                if (b <= 0) {
                    s = " ";
                }
                else {
                    final byte[] array = new byte[b];
                    System.arraycopy(UnitListScreen.itemData, n6 + 1, array, 0, b);
                    s = Engine.decodeName(array);
                }
                final StringBuffer sb2 = sb.append(s).append(" ");
                final int n7 = 90 + n5 * 66 + 33;
                final byte b2 = UnitListScreen.itemData[n7];
                String s2;
                if (b2 <= 0) {
                    s2 = " ";
                }
                else {
                    final byte[] array2 = new byte[b2];
                    System.arraycopy(UnitListScreen.itemData, n7 + 1, array2, 0, b2);
                    s2 = Engine.decodeName(array2);
                }
                final String trim = sb2.append(s2).toString().trim();
                ui.drawText(trim, 27, 0, n4);
                GridScreen.drawMarker(Engine.readRating(record), 90, 25, 0, n4, 50 + (ScreenConfig.bonusPoints << 1));
                Engine.drawIconAt(record[34], 90, 21, 0, n4);
                final int calcPayout = Engine.calcPayout(record, -1);
                ui.drawText(new StringBuffer().append(calcPayout).toString(), 26, 0, n4);
                Engine.drawText(90, 22, Engine.readPrice(record), 0, n4);
                GameState.tmpText = new StringBuffer().append(record[41]).toString();
                ui.drawText(GameState.tmpText, 23, 0, n4);
                // Claimed rows show text 2892 instead of the focus sprite, the cost and the stats.
                if (1 == UnitListScreen.itemFlags[1 + (j << 1)]) {
                    ui.drawText(GameState.getText(2892), 30, 0, n4);
                }
                else {
                    // focusedSlot is a window slot from 0 to 3, so it is compared with j - clamp
                    // rather than j.
                    if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == j - clamp) {
                        TournamentData.drawSprite(90, 29, 0, n4, true);
                    }
                    else {
                        TournamentData.drawSprite(90, 29, 0, n4, false);
                    }
                    ui.setImageAt(32, 0, n4);
                    GameState.tmpText = new StringBuffer().append(UnitListScreen.itemStats[n5 * 3 + 1]).toString();
                    ui.drawText(GameState.tmpText, 30, 0, n4);
                    ui.setImageAt(33, 0, n4);
                    GameState.tmpText = new StringBuffer().append(UnitListScreen.itemStats[n5 * 3 + 2]).toString();
                    ui.drawText(GameState.tmpText, 31, 0, n4);
                    ui.setImageAt(19, 0, n4);
                    ui.setImageAt(20, 0, n4);
                    GameState.tmpText = GameState.combineText(GameState.tmpText = GameState.getText(2678), GameState.toCustomText(new StringBuffer().append(UnitListScreen.itemStats[n5 * 3]).toString()));
                    ui.drawText(GameState.tmpText, 24, 0, n4);
                }
            }
        }
    }
    @Override
    public final void onEnter() {
        super.onEnter();
        this.scrollOffset = 0;
        // visibleRows and itemTotal are recomputed on each entry, and itemTotal only reflects a
        // loadItems call made before this.
        this.visibleRows = ScreenConfig.countRows(90, 16);
        this.itemTotal = UnitListScreen.itemCount;
        TextMessageScreen.clearPending();
    }
    @Override
    public final void updateLogic() {
        // Only regions 34 to 37 with colorMode 1 set a focused slot from 0 to 3; anything else
        // clears it to -1.
        if (ui.activeRegion != null && ui.activeRegion.colorMode == 1 && ui.activeRegion.id >= 34 && ui.activeRegion.id <= 37) {
            GridScreen.focusedSlot = ui.activeRegion.id - 34;
        }
        else {
            GridScreen.focusedSlot = -1;
        }
        switch (GameState.getEventType()) {
            case 18:
            case 5:
            case 11: {
                final int n = (ui.activeRegion == null) ? -1 : ui.activeRegion.id;
                if (n == 4) {
                    this.finishIfComplete();
                    break;
                }
                if (n < 34 || n > 37) {
                    if (n == 12) {
                        GameState.openScreen(53);
                        break;
                    }
                    break;
                }
                else {
                    // The window slot plus scrollOffset gives the list row: for example, region 36
                    // with scrollOffset 5 is row 7, whose record index is itemFlags[14] and
                    // claimed flag itemFlags[15].
                    final int n2 = n - 34 + this.scrollOffset;
                    if (1 != UnitListScreen.itemFlags[1 + (n2 << 1)]) {
                        final int n3 = UnitListScreen.itemFlags[n2 << 1];
                        final byte[] record = readRecord(n3);
                        if (record == null) {
                            // Returning here skips the button visibility update below for this
                            // call.
                            return;
                        }
                        final int tmpInt = UnitListScreen.itemStats[n3 * 3 + 2];
                        // Nothing changes unless purchaseSecondary returns true for the slot-2
                        // cost.
                        if (CurrencyManager.purchaseSecondary(tmpInt)) {
                            record[95] = 0x1;
                            record[96] = 0x0;
                            // The engine receives 171 bytes: the 105-byte record with byte 95 set
                            // to 1 and byte 96 to 0, followed by the row's 66 name bytes from 90 +
                            // n3 * 66.
                            final byte[] array = new byte[105 + 66];
                            GameState.copy(record, 0, array, 0, 105);
                            System.arraycopy(UnitListScreen.itemData, 90 + n3 * 66, array, 105, 66);
                            Engine.loadSaveData(array);
                            // Marking the row claimed hides its button and stops finishIfComplete
                            // from counting it as unclaimed.
                            UnitListScreen.itemFlags[1 + (n2 << 1)] = 1;
                            TextMessageScreen.showTextPopup(GameState.getText(2929), 2837, null, -1);
                            GameState.sendAnalytics("1", "237340", "0", new StringBuffer().append(Engine.getTeamDateOffset()).toString(), new StringBuffer().append(tmpInt).toString(), "0");
                            GameState.bridge.sendStringEvent(237346, new String[] { new StringBuffer().append(Engine.calcPayout(record, -1)).toString(), new StringBuffer().append(record[41]).toString(), "237349", new StringBuffer().append(Engine.getTeamDateOffset()).toString(), "0" });
                            break;
                        }
                        break;
                    }
                    else {
                        break;
                    }
                }
            }
            case 19: {
                this.finishIfComplete();
                break;
            }
        }
    final int scrollDelta = ui.getScrollDelta(16);
    // While list 16 is pressed, all four row buttons are hidden.
    if (ui.isPressed(16)) {
        for (int i = 34; i <= 37; ++i) {
            ui.setVisible(i, false);
        }
    }
    else {
        if (scrollDelta != 0) {
            ui.consumeScroll(16);
            this.scrollOffset += scrollDelta;
            this.scrollOffset = GameState.clamp(this.scrollOffset, 0, this.itemTotal - this.visibleRows);
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
        }
        for (int j = 34; j <= 37; ++j) {
            // A button is shown only if its window slot is below itemTotal and the row it maps to
            // after scrolling is not claimed.
            final boolean b = j - 34 < this.itemTotal;
            final int n4 = j - 34 + this.scrollOffset;
            boolean visible;
            if (1 == UnitListScreen.itemFlags[1 + (n4 << 1)]) {
                visible = false;
            }
            else {
                visible = b;
            }
            ui.setVisible(j, visible);
        }
    }
    }
    @Override
    public final void paintOverlay() {
        // Labels 7, 10 and 9 receive the title, the saved team index and the "30" format filled
        // with the squad size.
        Engine.queueUpdate(90, 6, 0, 50 + (ScreenConfig.bonusPoints << 1));
        ui.setLabel(Engine.getTitleText(0), 7);
        ui.setLabel(new StringBuffer().append(Engine.getSavedTeamIndex()).toString(), 10);
        ui.setLabel(GameState.format("30", new StringBuffer().append(Engine.getSquadSize()).toString()), 9);
        ui.resetScroll(16);
        this.drawItems();
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // Arrows appear only when the list is longer than the window: image 39 alone at the top,
        // 38 alone at the bottom, both in between.
        if (this.itemTotal > this.visibleRows) {
            if (this.scrollOffset <= 0) {
                ui.setImageAt(39, 0, 0);
            }
            else if (this.scrollOffset >= this.itemTotal - this.visibleRows) {
                ui.setImageAt(38, 0, 0);
            }
            else {
                ui.setImageAt(38, 0, 0);
                ui.setImageAt(39, 0, 0);
            }
        }
    }
    static {
        // These sizes set the limits: 5364 bytes of save data, 60 ints for 30 index and flag
        // pairs, and 90 ints for three stats on each of 30 records.
        UnitListScreen.itemData = new byte[5364];
        UnitListScreen.itemFlags = new int[60];
        UnitListScreen.itemCount = 0;
        UnitListScreen.itemStats = new int[90];
    }


}

/*
 * Shows list 7 of screen 28, comparing each row's current record from GridScreen with its 105-byte
 * slice of GameState.roster and marking rows whose payout rose. itemTotal, the row count of grid 0
 * plus 11, is fixed on entry. Event types 18, 5 or 11 open screen 38, logging event 258080 first
 * if anything is pending, and event 19 shows screen 356. updateLogic moves scrollOffset by the
 * released drag, and paintOverlay draws rows from it.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class UpgradeListScreen extends MenuScreen {
    /**
     * Scratch buffers reused for every drawn row: currentRecord is replaced by the array
     * readCellBytes returns, while previousRecord is overwritten in place.
     */
    private static byte[] currentRecord;
    private static byte[] previousRecord;
    private int scrollOffset;
    private int itemTotal;
    private int visibleRows;
    public UpgradeListScreen() {
        this.scrollOffset = 0;
        this.itemTotal = 0;
        this.visibleRows = 0;
        super.openScreen(28, 0);
    }
    @Override
    public final void onEnter() {
        super.onEnter();
        this.scrollOffset = 0;
        this.visibleRows = ScreenConfig.countRows(28, 7);
        // Set only on entry, as the grid 0 row count plus 11.
        this.itemTotal = GameState.getRowCount(0) + 11;
    }
    @Override
    public final void updateLogic() {
        switch (GameState.getEventType()) {
            case 18:
            case 5:
            case 11: {
                if (GameState.hasPending()) {
                    GameState.logEvent("258080");
                }
                GameState.openScreen(38);
                break;
            }
            case 19: {
                GameState.showScreen(356);
                break;
            }
        }
        final int scrollDelta = ui.getScrollDelta(7);
        // Scrolling is applied only once the drag on list 7 is released with a nonzero delta, and
        // the clamp keeps scrollOffset between 0 and itemTotal - visibleRows.
        if (ui.isPressed(7) || scrollDelta == 0) {
            return;
        }
        ui.consumeScroll(7);
        this.scrollOffset += scrollDelta;
        this.scrollOffset = GameState.clamp(this.scrollOffset, 0, this.itemTotal - this.visibleRows);
    }
    @Override
    public final void paintOverlay() {
        ui.resetScroll(7);
        final int scrollDelta = ui.getScrollDelta(7);
        final int n = ui.getScrollStep(7);
        final int n2 = ui.getScrollPos(7) % n;
        final int clamp = GameState.clamp(this.scrollOffset + scrollDelta, 0, this.itemTotal - this.visibleRows);
        // Row i is placed at y = (i - clamp) * n + n3, with the drag offset n3 dropped at either
        // end; rows more than one step outside the window are skipped.
        final int n3 = (clamp <= 0 && n2 > 0 || clamp >= this.itemTotal - this.visibleRows && n2 < 0) ? 0 : n2;
        for (int i = 0; i < this.itemTotal; ++i) {
            final int n4 = (i - clamp) * n + n3;
            if (n4 < -n) {
                continue;
            }
            if (n4 > (1 + this.visibleRows) * n) {
                continue;
            }
            // Row i maps to a grid cell, and that same cell index selects the name, the current
            // record and the roster slice at cellIndex * 105.
            final int cellIndex = GridScreen.resolveSlot(0, i);
            UpgradeListScreen.currentRecord = GridScreen.readCellBytes(0, cellIndex);
            System.arraycopy(GameState.roster, cellIndex * 105, UpgradeListScreen.previousRecord, 0, 105);
            if (i % 2 == 0) {
                ui.setImageAt(15, 0, n4);
            }
            ui.drawText(GameState.playerNames[0][cellIndex], 17, 0, n4);
            GridScreen.drawMarker(Engine.readRating(UpgradeListScreen.currentRecord), 28, 16, 0, n4, 50 + (ScreenConfig.bonusPoints << 1));
            // The entry takes columnWidths indexed by row i, not by cellIndex.
            Engine.drawEntryAt(GridScreen.columnWidths[i], 28, 20, 0, n4);
            final int calcPayout = Engine.calcPayout(UpgradeListScreen.currentRecord, -1);
            ui.drawText(new StringBuffer().append(calcPayout).toString(), 22, 0, n4);
            Engine.drawText(28, 19, Engine.readPrice(UpgradeListScreen.currentRecord), 0, n4);
            GameState.tmpText = new StringBuffer().append(UpgradeListScreen.currentRecord[41]).toString();
            ui.drawText(GameState.tmpText, 18, 0, n4);
            final int calcPayout2 = Engine.calcPayout(UpgradeListScreen.previousRecord, -1);
            int n5;
            // show the gain marker only when the new value is higher
            if (calcPayout > calcPayout2) {
                // For example, a payout of 120 now against 100 before draws formatDelta(20) in
                // field 23 and animation 383 on element 24; an equal or lower payout draws
                // neither.
                n5 = 383;
                GameState.tmpText = GameState.formatDelta(calcPayout - calcPayout2);
                ui.drawText(GameState.tmpText, 23, 0, n4);
            }
            else {
                n5 = -1;
            }
            if (n5 != -1) {
                ui.setAnimation(24, 6, n5);
                ui.setImageAt(24, 0, n4);
            }
        }
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // Image 9 alone at the top, 8 alone at the bottom, both in between; this uses scrollOffset
        // without the drag delta.
        if (this.scrollOffset <= 0) {
            ui.setImageAt(9, 0, 0);
        }
        else if (this.scrollOffset >= this.itemTotal - this.visibleRows) {
            ui.setImageAt(8, 0, 0);
        }
        else {
            ui.setImageAt(8, 0, 0);
            ui.setImageAt(9, 0, 0);
        }
    }
    static {
        // Each buffer holds one 105-byte record.
        UpgradeListScreen.currentRecord = new byte[105];
        UpgradeListScreen.previousRecord = new byte[105];
    }
}

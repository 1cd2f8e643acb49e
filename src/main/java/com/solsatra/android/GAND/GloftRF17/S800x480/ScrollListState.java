/*
 * A scrollable list of GameTables.maxSlots rows. Each row shows the text for menuSpriteIds and the
 * text for menuSpriteIdsAlt at the same index. updateLogic counts ticks, handles confirm and back,
 * and adds a finished drag on list 11 to scrollOffset. paintOverlay places the rows from that
 * offset plus the live drag.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ScrollListState extends MenuScreen implements Resettable {
    private int scrollOffset;
    private int itemCount;
    private int unusedCounter;
    /**
     * Counts ticks from construction, because onEnter does not reset it.
     */
    private int tickCount;

    public ScrollListState() {
        super.openScreen(48, 0);
        tickCount = 0;
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        unusedCounter = 0;
        itemCount = GameTables.maxSlots;
        scrollOffset = 0;
    }

    @Override
    public final void updateLogic() {
        tickCount++;
        int action = GameState.pollAction();
        if (action == 18 || action == 5 || action == 11) {
            HitRegion region = GameState.selectedItem;
            int regionId = region == null ? -1 : region.id;
            // Region 7 finishes the screen only from the tenth update onward; earlier taps are
            // ignored.
            if (regionId == 7 && tickCount >= 10) {
                putCheatFlag("finish", true);
                GuiLayerManager.pendingAction = 11;
            }
        } else if (action == 19) {
            putCheatFlag("finish", true);
        }

        int scrollDelta = activeScreen.getScrollDelta(11);
        if (!activeScreen.isDragging(11) && scrollDelta != 0) {
            activeScreen.clearDelta(11);
            scrollOffset += scrollDelta;
            int visibleCount = activeScreen.getVisibleCount(11);
            // The bound is itemCount minus the visible count, so with 12 rows and 5 visible,
            // scrollOffset stays within 0 to 7.
            scrollOffset = GameState.clamp(scrollOffset, 0, itemCount - visibleCount);
        }
    }

    @Override
    public final void paintOverlay() {
        activeScreen.resetScroll(11);
        int slotHeight = activeScreen.getItemHeight(11);
        int visibleCount = activeScreen.getVisibleCount(11);
        int offset = activeScreen.getScrollPos(11) % slotHeight;
        int scrollDelta = activeScreen.getScrollDelta(11);
        int startIndex = GameState.clamp(scrollOffset + scrollDelta, 0, itemCount - visibleCount);

        // Drag pixels past either end are dropped, so the first and last rows stay in place.
        if (startIndex <= 0 && offset > 0 || startIndex >= itemCount - visibleCount && offset < 0) {
            offset = 0;
        }

        // Every row is drawn, not only the visible ones, and even rows get stripe frame 2.
        for (int i = 0; i < itemCount; i++) {
            int y = offset + (i - startIndex) * slotHeight;
            if (i % 2 == 0) {
                activeScreen.drawFrame(2, 0, y);
            }

            int idx = i + 0;
            int textId = GameTables.menuSpriteIds[idx];
            String text = GameState.getText(textId);
            activeScreen.drawString(text, 10, 0, y);

            int altId = GameTables.menuSpriteIdsAlt[idx];
            String altText = GameState.getText(altId);
            activeScreen.drawString(altText, 9, 0, y);
        }

        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // Arrow frame 12 shows at the top, frame 13 at the bottom, and both in between.
        if (scrollOffset <= 0) {
            activeScreen.drawFrame(12, 0, 0);
        } else if (scrollOffset >= itemCount - visibleCount) {
            activeScreen.drawFrame(13, 0, 0);
        } else {
            activeScreen.drawFrame(13, 0, 0);
            activeScreen.drawFrame(12, 0, 0);
        }
    }
}

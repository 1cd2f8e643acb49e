/*
 * Lets the player pick players for sale and hands the picks to a sale pop-up. onEnter builds
 * itemIds from cached records (stored as index plus 30), flagged roster slots and pending ids. An
 * id under 30 is a roster slot and any other id is a cached slot; drawItem and updateLogic repeat
 * this split when they fetch a record. selectedFlags is indexed by that id, not by row, so a pick
 * follows the player while the list scrolls. updateLogic toggles picks, checks squad limits and
 * opens the next screen, and paintOverlay draws the rows from scrollOffset plus the live drag.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class ItemSaleState extends MenuScreen {
    /**
     * Player ids in display order. After rebuildItemList, unfilled slots hold -1 and itemCount
     * says how many slots are in use.
     */
    private int[] itemIds = new int[60];
    private int itemCount = 0;
    /**
     * Pick flags keyed by player id, each 0 or 1.
     */
    private int[] selectedFlags = new int[60];
    /**
     * Index of the first row shown. After a drag ends it is clamped so that it stays at or above
     * 0.
     */
    private int scrollOffset = 0;
    /**
     * Number of rows that fit the list area, read from the layout in onEnter.
     */
    private int visibleCount = 0;

    public ItemSaleState() {
        super.openScreen(120, 0);
    }

    /**
     * Fills itemIds in three passes and clears every pick. Cached records come first, highest
     * index first. Roster slot i follows only when byte 95 of its 105-byte block in
     * Engine.saveBuffer, which starts at 2069, is 1. Last, each pending id that is not already
     * listed is appended, so a pending id is listed once. With 2 cached records and roster slots 4
     * and 1 flagged, the list starts 31, 30, 4, 1.
     */
    private void rebuildItemList() {
        itemCount = 0;
        GameState.fill(itemIds, -1);
        for (int i = Engine.getCachedCount() - 1; i >= 0; i--) {
            itemIds[itemCount++] = i + 30;
        }
        for (int i = Engine.getSquadSize() - 1; i >= 0; i--) {
            if (Engine.saveBuffer[i * 105 + 2069 + 95] == 1) {
                itemIds[itemCount++] = i;
            }
        }
        for (int i = 0; i < GameState.pendingIds[0].length; i++) {
            byte value = GameState.pendingIds[0][i];
            boolean found = false;
            for (int j = 0; j < itemCount; j++) {
                if (itemIds[j] == value) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                itemIds[itemCount++] = value;
            }
        }
        GameState.fill(selectedFlags, 0);
    }

    /**
     * Scans all 60 flag slots rather than the itemCount rows, because flags are keyed by id and
     * not by row.
     */
    private int countSelected() {
        int count = 0;
        for (int i = 0; i < 60; i++) {
            if (selectedFlags[i] > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Draws row items[row] at the given offset. A missing record leaves the row blank, and even
     * rows get stripe frame 13. A record whose byte 96 is 1 shows a label in place of the pick
     * box, and updateLogic refuses to toggle it. Any exception while drawing drops the rest of
     * that row.
     */
    private void drawItem(int row, int x, int y) {
        try {
            int id = itemIds[row];
            byte[] record = null;
            if (id < 30) {
                record = Engine.getRosterRecord(id);
            } else {
                record = Engine.getCachedRecord(id - 30);
            }
            if (record == null) {
                return;
            }
            if ((row & 1) == 0) {
                activeScreen.drawFrame(13, x, y);
            }
            Engine.drawText(120, 22, Engine.readPrice(record), x, y);
            activeScreen.drawFrame(16, x, y);

            boolean onSale = record[96] == 1;
            if (onSale) {
                activeScreen.showText(null, 30, x, y);
            } else if (selectedFlags[id] > 0) {
                TournamentData.drawSprite(120, 23, x, y, true);
            } else {
                TournamentData.drawSprite(120, 23, x, y, false);
            }

            Engine.drawStatusBadge(record[34], 120, 14, x, y);
            GameState.displayText = record[41] + " ";
            activeScreen.showText(GameState.displayText, 20, x, y);
            int count = Engine.readCount(record);
            activeScreen.showText(Engine.formatScore(count), 21, x, y);

            int totalPayout = Engine.calcPayout(record, -1);
            GridScreen.getFixedZero();
            activeScreen.drawTextAt(String.valueOf(totalPayout), 17, x, y, 0);

            String playerName;
            if (id < 30) {
                playerName = Engine.getPlayerLastName(id);
            } else {
                playerName = Engine.getCachePlayerSecondName(id - 30);
            }
            activeScreen.showText(playerName, 18, x, y);
            // The marker scale is 50 plus twice ScreenConfig.bonusPoints, so 5 bonus points give
            // 60.
            GridScreen.drawMarker(Engine.readRating(record), 120, 15, x, y, 50 + (ScreenConfig.bonusPoints << 1));
        } catch (Exception ex) {
            // intentionally silent
        }
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        // The scroll limit used in updateLogic and paintOverlay is itemCount minus this value.
        visibleCount = GuiLayerManager.getFrame(120, 33);
        scrollOffset = 0;
        rebuildItemList();
        // Elements 8 to 10 stay hidden until at least one pick exists; updateLogic shows or hides
        // them on each tick when no drag is under way.
        for (int i = 8; i <= 10; i++) {
            activeScreen.setVisible(i, false);
        }
    }

    @Override
    public final void updateLogic() {
        // A waiting pop-up result takes the whole tick, and input and scrolling are skipped. Only
        // the result of pop-up 118 with text 2442 rebuilds the list and clears the picks. If no
        // cached record is left after that, the screen finishes and the pop-up closes. pop_result
        // and pop_id are then removed so the result is handled once, while pop_text_id stays.
        if (getCheatInt("pop_result") != -1) {
            int popId = getCheatInt("pop_id");
            int textId = getCheatInt("pop_text_id");
            if (118 == popId && 2442 == textId) {
                scrollOffset = 0;
                rebuildItemList();
                if (Engine.getCachedCount() == 0) {
                    putCheatFlag("finish", true);
                    TextMessageScreen.closePopup();
                }
            }
            removeCheatKey("pop_result");
            removeCheatKey("pop_id");
        } else {
            int action = GameState.pollAction();
            if (action == 18 || action == 5 || action == 11) {
                HitRegion region = GameState.selectedItem;
                int regionId = region == null ? -1 : region.id;
                // Regions 24 to 29 are the six row slots, and the row index adds scrollOffset.
                // Tapping region 26 with scrollOffset 4 toggles itemIds[6].
                if (regionId >= 24 && regionId <= 29) {
                    int idx = regionId - 24 + scrollOffset;
                    int id = itemIds[idx];
                    byte[] record = null;
                    if (id < 30) {
                        record = Engine.getRosterRecord(id);
                    } else {
                        record = Engine.getCachedRecord(id - 30);
                    }
                    // Missing records and records with byte 96 set cannot be picked.
                    if (record == null || record[96] == 1) {
                        return;
                    }
                    selectedFlags[id] = 1 - selectedFlags[id];
                } else if (regionId == 9) {
                    // Region 9 confirms the picks. It counts them, counts those whose record byte
                    // 34 is 0, and sums a payout from each pick's readScaledTotal times
                    // Engine.priceScale over 100. A scaled total of 2000 at priceScale 150 adds
                    // 3000.
                    int flagged = Engine.countFlaggedPlayers();
                    int selectedForSale = 0;
                    int activeNonSold = 0;
                    int totalAvailable = Engine.countCachedAvailable(0) + Engine.countAvailablePlayers(0);
                    int startersAvailable = Engine.countReadyPlayers(0);
                    long totalPayout = 0L;
                    for (int i = 0; i < selectedFlags.length; i++) {
                        if (selectedFlags[i] > 0) {
                            selectedForSale++;
                            byte[] rec = null;
                            if (i < 30) {
                                rec = Engine.getRosterRecord(i);
                            } else {
                                rec = Engine.getCachedRecord(i - 30);
                            }
                            if (rec != null) {
                                if (rec[34] == 0) {
                                    activeNonSold++;
                                }
                                totalPayout += Engine.readScaledTotal(rec) * Engine.priceScale / 100L;
                            }
                        }
                    }
                    // Nothing happens when no pick exists.
                    if (selectedForSale > 0) {
                        // Refused with text 2600 when fewer than 16 of the team's players would remain after
                        // removing flagged and selected ones.
                        if (Engine.getSquadSize() + Engine.getCachedCount() - flagged - selectedForSale < 16) {
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("pop_text_id", 2600);
                                setNextScreen(GameState.createScreen(111, obj));
                            } catch (Exception ex) {}
                        } else if (activeNonSold >= totalAvailable - startersAvailable) {
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("pop_text_id", 2601);
                                setNextScreen(GameState.createScreen(111, obj));
                            } catch (Exception ex) {}
                        } else {
                            // A sale that passes both checks copies the picks into
                            // PlayerSalePopState.pendingSales and opens screen 58 with the summed
                            // price.
                            System.arraycopy(selectedFlags, 0, PlayerSalePopState.pendingSales, 0, selectedFlags.length);
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("StatePlayerSalePop_price", totalPayout);
                                setNextScreen(GameState.createScreen(58, obj));
                            } catch (Exception ex) {}
                        }
                    }
                }
            } else if (action == 19) {
                // Back sets pendingAction to 46 and opens text 356 in pop-up 111.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("pop_text_id", 356);
                    GuiLayerManager.pendingAction = 46;
                    setNextScreen(GameState.createScreen(111, obj));
                } catch (Exception ex) {}
            }

            // While list 33 is dragged, the row regions are hidden. Once the drag ends, its delta
            // is added to scrollOffset and cleared, and the result is clamped from 0 up to the
            // bound clampMin gives for 0 and itemCount minus visibleCount.
            int scrollDelta = activeScreen.getScrollDelta(33);
            if (activeScreen.isDragging(33)) {
                for (int i = 24; i <= 29; i++) {
                    activeScreen.setVisible(i, false);
                }
            } else {
                if (scrollDelta != 0) {
                    activeScreen.clearDelta(33);
                    scrollOffset += scrollDelta;
                    scrollOffset = GameState.clamp(scrollOffset, 0, GameState.clampMin(0, itemCount - visibleCount));
                }
                for (int i = 24; i <= 29; i++) {
                    // A row region shows only when a list entry exists at that slot counted from
                    // the first slot, so 3 items show regions 24 to 26.
                    activeScreen.setVisible(i, i - 24 < itemCount);
                }
                boolean anySelected = countSelected() > 0;
                for (int i = 8; i <= 10; i++) {
                    activeScreen.setVisible(i, anySelected);
                }
            }
        }
    }

    @Override
    public final void paintOverlay() {
        GameState.displayText = GameState.formatText("30", itemCount + "");
        activeScreen.setText(GameState.displayText, 4);

        int itemHeight = activeScreen.getItemHeight(33);
        // offset is the sub-row part of the drag in pixels. It is zeroed when the drag pulls past
        // the first or last row, which keeps the list from moving beyond either end.
        int offset = activeScreen.getScrollPos(33) % itemHeight;
        int scrollDelta = activeScreen.getScrollDelta(33);

        int totalScroll = scrollOffset + scrollDelta;
        int maxScroll = itemCount - visibleCount;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        if (totalScroll <= 0 && offset > 0 || totalScroll >= maxScroll && offset < 0) {
            offset = 0;
        }

        // endIndex is the row drawn at the top, and row i is placed (i - endIndex) rows down plus
        // offset.
        int endIndex = GameState.clamp(totalScroll, 0, maxScroll);
        activeScreen.resetScroll(33);
        // Stripes for visibleCount slots are shifted like the rows. Rows are then drawn only when
        // their y lies from one row above the area to one row below it.
        for (int i = 0; i < visibleCount; i++) {
            int y = i * itemHeight + offset - endIndex * itemHeight;
            if ((i & 1) == 0) {
                activeScreen.drawFrame(13, 0, y);
            }
        }
        for (int i = 0; i < itemCount; i++) {
            int y = i * itemHeight + offset - endIndex * itemHeight;
            if (y < -itemHeight || y > itemHeight * (visibleCount + 1)) {
                continue;
            }
            drawItem(i, 0, y);
        }
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

        // Arrow frames appear only when the list overflows: frame 32 alone at the top, frame 31
        // alone at the bottom, and both in between.
        if (itemCount > visibleCount) {
            if (scrollOffset <= 0) {
                activeScreen.drawFrame(32, 0, 0);
            } else if (scrollOffset >= maxScroll) {
                activeScreen.drawFrame(31, 0, 0);
            } else {
                activeScreen.drawFrame(32, 0, 0);
                activeScreen.drawFrame(31, 0, 0);
            }
        }

        // A badge showing the pick count is drawn once anything is picked.
        int selectedCount = countSelected();
        if (selectedCount > 0) {
            activeScreen.drawFrame(11, 0, 0);
            activeScreen.setText(GameState.formatNumber(selectedCount), 12);
        }
    }
}

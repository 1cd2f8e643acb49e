package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;
import org.json.JSONException;
import org.json.JSONObject;

// Screen handlers for the squad, sale, roster and transfer states, along with helpers
// that copy auction records and draw the player list.
public final class GameData implements SaveFileNames, CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    /**
     * Maps a list row to a roster index; the sale, roster and transfer screens read it as
     * playerIndices[actionId - base + scroll]. loadScoreTable rebuilds it when listStale is set or
     * it is still null.
     */
    public static int[] playerIndices;
    static boolean auctionMode;
    public static byte[] auctionData;
    public static int priceScale;
    /**
     * Roster indices of players that pass isAboveThreshold, packed from 0; selectedCount is how
     * many are valid. Unused entries hold -1.
     */
    private static int[] selectedIndices;
    private static int selectedCount;
    private static boolean listStale;
    private static int bonusFour;
    public static int currentSlot2;
    /**
     * The selected indices first, then team slot ids that are not already among them, with -1
     * after the last entry.
     */
    private static int[] listEntryIds;
    private static byte[] recordTemplate;

    /**
     * Squad screen handler. The phase selects the step to run:
     * 0 = enter: ages every player, stores the records again and rebuilds the
     * selected-index list and the list of entry ids;
     * 3 = exit: moves to the next state;
     * 1 = update: handles input, button actions and scrolling;
     * 2 = draw: draws the squad count and the list panel.
     */
    public static void handleSquadState(int phase) {
        // The ifs are independent, so each call runs only the block that matches the phase.
        if (phase == 0) {
            GuiLayerManager.beginLayer(88);
            GuiLayerManager.endLayer(88);
            // This count is used as the number of visible rows. Scroll limits and the draw window
            // are both derived from it.
            TournamentData.friendCount = GuiLayerManager.readCounter(GuiLayerManager.mainLayer, 21);
            GameState.scroll = 0;
            loadTeam();
            for (int idx = 0; idx < getSquadSize(); idx++) {
                byte[] record = getRosterRecord(idx);
                // Byte 41 is the value drawn as the age column in the list. A Java byte wraps from
                // 127 to -128.
                record[41]++;
                if (2 == classifyTier(record)) {
                    applyAllStats(record, -1);
                }
                storeTeamRecord(record, idx);
            }
            // Saving and then reloading makes the threshold scan below read the stored records.
            saveTeam();
            loadTeam();
            Clock.fill(selectedIndices, -1);
            selectedCount = 0;
            for (int i = 0; i < getSquadSize(); i++) {
                if (isAboveThreshold(getRosterRecord(i))) {
                    selectedIndices[selectedCount++] = i;
                }
            }
            Clock.fill(listEntryIds, -1);
            // The write position starts after the copied selected indices, so team slots are
            // appended behind them.
            int n2off = selectedCount;
            Clock.copy(selectedIndices, 0, listEntryIds, 0, selectedCount);
            // append the team slots that are not already in the selected list
            for (int i = 0; i < GameState.teamSlots[0].length; i++) {
                byte b = GameState.teamSlots[0][i];
                boolean isKnown = false;
                for (int k2 = 0; k2 < selectedCount; k2++) {
                    if (b == selectedIndices[k2]) {
                        isKnown = true;
                        break;
                    }
                }
                if (!isKnown) {
                    listEntryIds[n2off] = b;
                    n2off++;
                }
            }
        }
        if (phase == 3) {
            GameState.state = GameState.nextState;
        }
        if (phase == 1) {
            GuiLayerManager.applyLayout(88, GameState.layout);
            int clockState = Clock.getState();
            // States 18, 5 and 11 act on the pending action. State 19 handles a back request or
            // forwards the action.
            if (clockState != 18 && clockState != 5 && clockState != 11) {
                if (clockState == 19) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.closePopup();
                        }
                        return;
                    }
                    if (GameState.pendingAction != null) {
                        GuiLayerManager.triggerAction(GuiLayerManager.mainLayer, GameState.pendingAction.actionId, 0);
                    }
                }
            } else {
                if (GameState.pendingAction.actionId == 4) {
                    int available = countAvailablePlayers(0);
                    int freeCount = 0;
                    int aboveCount = 0;
                    for (int i = 0; i < getSquadSize(); i++) {
                        byte[] record = getRosterRecord(i);
                        if (isAboveThreshold(record)) {
                            aboveCount++;
                            if (record[34] == 0) {
                                freeCount++;
                            }
                        }
                    }
                    // fill the squad up to 11 players
                    if (getSquadSize() - aboveCount < 11) {
                        if (available - freeCount <= 0) {
                            createNewPlayer(0);
                        }
                        for (int i = getSquadSize() - aboveCount; i < 11; i++) {
                            createNewPlayer(-1);
                        }
                    } else if (available - freeCount <= 0) {
                        createNewPlayer(0);
                    }
                    GameState.changeState(44);
                    bonusFour = 44;
                }
                GuiLayerManager.triggerAction(GuiLayerManager.mainLayer, GameState.pendingAction.actionId, 0);
            }
            int newFriendCount = GuiLayerManager.readDelta(GuiLayerManager.mainLayer, 21);
            if (!GuiLayerManager.isDirty(GuiLayerManager.mainLayer, 21) && newFriendCount != 0) {
                GuiLayerManager.clearDirty(GuiLayerManager.mainLayer, 21);
                GameState.scroll += newFriendCount;
                // Scroll is limited to 0 up to squad size minus visible rows. For example, 20
                // players with 5 rows gives 0..15.
                GameState.scroll = GameState.clampScroll(GameState.scroll, 0, MathUtil.clampRange(0, getSquadSize() - TournamentData.friendCount));
            }
        }
        if (phase == 2) {
            GuiLayerManager.resetLayer(GuiLayerManager.mainLayer);
            // Format id "30" receives the squad size as its argument.
            GuiLayerManager.drawTextAt(GameState.formatString("30", new StringBuffer().append(getSquadSize()).toString()), GuiLayerManager.mainLayer, 24);
            drawListPanel();
        }
    }

    /**
     * Sale screen handler, with the same phase numbering as handleSquadState. Each row has three
     * buttons: sale (ids 24-28), select (ids 8-12) and auction (ids 30-34).
     */
    public static void handleSaleState(int phase) {
        if (phase == 0) {
            GuiLayerManager.beginLayer(111);
            for (int k = 49; k <= 53; k++) {
                GuiLayerManager.setVisible(111, k, false);
            }
            GuiLayerManager.endLayer(111);
            TournamentData.friendCount = GuiLayerManager.readCounter(GuiLayerManager.mainLayer, 37);
            GameState.scroll = 0;
            // Reload only when stale or never loaded, because every later lookup indexes
            // playerIndices directly.
            if (listStale || playerIndices == null) {
                loadScoreTable();
            }
        }
        if (phase == 3) {
            GameState.state = GameState.nextState;
        }
        if (phase == 1) {
            if (GameState.popData != null && GameState.popData.has("pop_result")) {
                int popResult = GameState.popData.optInt("pop_result", -1);
                // 58 is the id the sale request is built with in offerSaleByPrice; a result of 1
                // on that popup resets the list to the top.
                if (58 == GameState.popData.optInt("pop_id", -1) && 1 == popResult) {
                    GameState.scroll = 0;
                }
                // Removing the key means the result is handled once, not on every frame.
                GameState.popData.remove("pop_result");
            }
            GuiLayerManager.applyLayout(111, GameState.layout);
            if (GameState.pendingAction != null && GameState.pendingAction.actionType == 1) {
                // focusedSlot encodes which button of which visible row has focus: 0-4 for sale,
                // 10-14 for select and 20-24 for auction. drawPlayerList compares it with row -
                // scroll plus the same offsets.
                if (GameState.pendingAction.actionId >= 24 && GameState.pendingAction.actionId <= 28) {
                    GridScreen.focusedSlot = GameState.pendingAction.actionId - 24;
                } else if (GameState.pendingAction.actionId >= 8 && GameState.pendingAction.actionId <= 12) {
                    GridScreen.focusedSlot = GameState.pendingAction.actionId - 8 + 10;
                } else if (GameState.pendingAction.actionId >= 30 && GameState.pendingAction.actionId <= 34) {
                    GridScreen.focusedSlot = GameState.pendingAction.actionId - 30 + 20;
                } else {
                    GridScreen.focusedSlot = -1;
                }
            } else {
                GridScreen.focusedSlot = -1;
            }
            int clockState = Clock.getState();
            if (clockState != 18 && clockState != 5 && clockState != 11) {
                if (clockState == 19) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.closePopup();
                        }
                        return;
                    }
                    GameState.changeState(108);
                    if (GameState.pendingAction != null) {
                        GuiLayerManager.triggerAction(GuiLayerManager.mainLayer, GameState.pendingAction.actionId, 0);
                    }
                }
            } else {
                if (GameState.pendingAction.actionId >= 24 && GameState.pendingAction.actionId <= 28) {
                    // The visible button plus scroll gives the list row. For example, action 26 at
                    // scroll 3 reads playerIndices[5].
                    int lineupIndex = GameState.pendingAction.actionId - 24 + GameState.scroll;
                    int savePos = playerIndices[lineupIndex];
                    // A player whose byte 96 is 1 is in transit and cannot be offered again.
                    boolean isInTransit = getRosterRecord(savePos)[96] == 1;
                    if (!isInTransit) {
                        currentSlot2 = savePos;
                        offerSaleByPrice(savePos);
                    }
                } else if (GameState.pendingAction.actionId >= 30 && GameState.pendingAction.actionId <= 34) {
                    int lineupIndex = GameState.pendingAction.actionId - 30 + GameState.scroll;
                    int savePos = playerIndices[lineupIndex];
                    boolean isInTransit = getRosterRecord(savePos)[96] == 1;
                    if (!isInTransit) {
                        currentSlot2 = savePos;
                        offerAuction(savePos);
                    }
                } else if (GameState.pendingAction.actionId >= 8 && GameState.pendingAction.actionId <= 12) {
                    int lineupIndex = GameState.pendingAction.actionId - 8 + GameState.scroll;
                    selectSlot(playerIndices[lineupIndex]);
                    GameState.nextState = 31;
                }
                GuiLayerManager.triggerAction(GuiLayerManager.mainLayer, GameState.pendingAction.actionId, 0);
            }
            // Checked again after the actions so a list marked stale during this frame is rebuilt
            // before drawing.
            if (listStale || playerIndices == null) {
                loadScoreTable();
            }
            int newFriendCount = GuiLayerManager.readDelta(GuiLayerManager.mainLayer, 37);
            // While the list element is dirty, every row button is hidden. Scrolling and
            // visibility are applied only once it settles.
            if (GuiLayerManager.isDirty(GuiLayerManager.mainLayer, 37)) {
                for (int idx = 24; idx <= 28; idx++) {
                    GuiLayerManager.setVisible(GuiLayerManager.mainLayer, idx, false);
                }
                for (int idx = 8; idx <= 12; idx++) {
                    GuiLayerManager.setVisible(GuiLayerManager.mainLayer, idx, false);
                }
                for (int idx = 30; idx <= 34; idx++) {
                    GuiLayerManager.setVisible(GuiLayerManager.mainLayer, idx, false);
                }
            } else {
                if (newFriendCount != 0) {
                    GuiLayerManager.clearDirty(GuiLayerManager.mainLayer, 37);
                    GameState.scroll += newFriendCount;
                    GameState.scroll = GameState.clampScroll(GameState.scroll, 0, MathUtil.clampRange(0, getSquadSize() - TournamentData.friendCount));
                }
                for (int idx2 = 8; idx2 <= 12; idx2++) {
                    // A button stays visible only if its row exists. With 3 players, buttons 8-10
                    // show and 11-12 hide.
                    GuiLayerManager.setVisible(GuiLayerManager.mainLayer, idx2, idx2 - 8 < getSquadSize());
                }
                for (int idx2 = 30; idx2 <= 34; idx2++) {
                    boolean isVisible = idx2 - 30 < getSquadSize();
                    int k = idx2 - 30 + GameState.scroll;
                    byte[] rec = getRosterRecord(playerIndices[k]);
                    // A null record leaves the button's earlier visibility unchanged.
                    if (rec != null) {
                        boolean isInTransit = rec[96] == 1;
                        GuiLayerManager.setVisible(GuiLayerManager.mainLayer, idx2, isVisible && !isInTransit);
                    }
                }
                for (int idx2 = 24; idx2 <= 28; idx2++) {
                    boolean isVisible = idx2 - 24 < getSquadSize();
                    int k = idx2 - 24 + GameState.scroll;
                    byte[] rec = getRosterRecord(playerIndices[k]);
                    if (rec != null) {
                        boolean isInTransit = rec[96] == 1;
                        GuiLayerManager.setVisible(GuiLayerManager.mainLayer, idx2, isVisible && !isInTransit);
                    }
                }
            }
        }
        if (phase == 2) {
            GuiLayerManager.resetLayer(GuiLayerManager.mainLayer);
            drawPlayerList(0);
        }
    }

    /**
     * Draws the scrolling player list on layer 111. Mode 0 also draws the sale and
     * auction buttons, mode 1 only the remaining time of players in transit.
     */
    private static void drawPlayerList(int i) {
        // The remainder of the slot value by the row stride is the part that does not fill a whole
        // row. For example, 130 % 50 = 30.
        int i2 = GuiLayerManager.getSlotCount(111, 37);
        int num = GuiLayerManager.getSlotStride(111, 37);
        int num2 = i2 % num;
        int num3 = GuiLayerManager.readDelta(111, 37);
        int minScroll = GameState.scroll + num3;
        int num6 = getSquadSize() - TournamentData.friendCount;
        if (num6 < 0) {
            num6 = 0;
        }
        // no partial row offset when already at either end of the list
        int rowOffset = minScroll <= 0 && num2 > 0 || minScroll >= num6 && num2 < 0 ? 0 : num2;
        int firstRow = GameState.clampScroll(minScroll, 0, num6);
        GuiLayerManager.resetSlots(111, 37);
        for (int num8 = 0; num8 < getSquadSize(); num8++) {
            int num11 = (num8 - firstRow) * num + rowOffset;
            // Only rows from one stride above the top to one row past the last visible row are
            // drawn. For example, 5 rows of stride 50 covers y from -50 to 300.
            if (num11 >= -num) {
                int visibleRows = TournamentData.friendCount;
                // A row that throws is skipped and drawing continues with the next row.
                try {
                    if (num11 <= (visibleRows + 1) * num) {
                        int num9 = playerIndices[num8];
                        byte[] numArray = getRosterRecord(num9);
                        if (numArray != null) {
                            if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == num8 - GameState.scroll + 10) {
                                TournamentData.drawSprite(111, 7, 0, num11, true);
                            } else {
                                TournamentData.drawSprite(111, 7, 0, num11, false);
                            }
                            GuiLayerManager.drawString(getPlayerLastName(num9), 111, 15, 0, num11);
                            drawStatusAt(numArray[34], 111, 13, 0, num11);
                            int num13 = calcPayout(numArray, -1);
                            GridScreen.getFixedZero();
                            GuiLayerManager.drawStringCentered(new StringBuffer().append(num13).toString(), 111, 16, 0, num11, 0);
                            drawText(111, 21, readPrice(numArray), 0, num11);
                            // The marker's upper value is bonusPoints * 2 + 50. For example,
                            // bonusPoints 5 gives 60.
                            GridScreen.drawMarker(readRating(numArray), 111, 17, 0, num11, (ScreenConfig.bonusPoints << 1) + 50);
                            GuiLayerManager.drawString(GameState.lastText = new StringBuffer().append(numArray[41]).append(" ").toString(), 111, 18, 0, num11);
                            GuiLayerManager.drawString(formatScore(rankFromBytes(numArray, 0)), 111, 19, 0, num11);
                            GuiLayerManager.drawHeader(111, 20, 0, num11);
                            // Mode 0 draws the sale frame 107 when focused or in transit,
                            // otherwise 106. Rows in transit show the remaining time in place of
                            // the auction button. Mode 2 matches neither branch and draws no
                            // buttons.
                            if (i == 0) {
                                boolean flag = numArray[96] == 1;
                                short spriteI = GuiLayerManager.getAnchor(111, 23, 2);
                                int spriteY = GuiLayerManager.getAnchor(111, 23, 3) + num11;
                                if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == num8 - GameState.scroll) {
                                    GuiLayerManager.sprites[2].drawFrame(107, spriteI, spriteY);
                                } else if (flag) {
                                    GuiLayerManager.sprites[2].drawFrame(107, spriteI, spriteY);
                                } else {
                                    GuiLayerManager.sprites[2].drawFrame(106, spriteI, spriteY);
                                }
                                if (flag) {
                                    GuiLayerManager.drawString(GameState.lastText = formatRemainingTime(numArray), 111, 36, 0, num11);
                                    GuiLayerManager.drawTag(111, 35, 0, num11);
                                } else {
                                    short auctionX = GuiLayerManager.getAnchor(111, 29, 2);
                                    int auctionY = GuiLayerManager.getAnchor(111, 29, 3) + num11;
                                    if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == num8 - GameState.scroll + 20) {
                                        GuiLayerManager.sprites[2].drawFrame(109, auctionX, auctionY);
                                    } else {
                                        GuiLayerManager.sprites[2].drawFrame(108, auctionX, auctionY);
                                    }
                                }
                            } else if (1 == i && numArray[96] == 1) {
                                GuiLayerManager.drawString(GameState.lastText = formatRemainingTime(numArray), 111, 36, 0, num11);
                                GuiLayerManager.drawTag(111, 35, 0, num11);
                            }
                        }
                    }
                } catch (Exception exception1) {
                }
            }
        }
        // Restores the full clip after the rows so the arrows below are not cut off.
        Painter.setClip(0, 0, GameState.clipWidth, GameState.clipHeight);
        // scroll arrows
        if (getSquadSize() > TournamentData.friendCount) {
            if (GameState.scroll <= 0) {
                GuiLayerManager.drawHeader(111, 38, 0, 0);
            } else if (GameState.scroll >= num6) {
                GuiLayerManager.drawHeader(111, 39, 0, 0);
            } else {
                GuiLayerManager.drawHeader(111, 38, 0, 0);
                GuiLayerManager.drawHeader(111, 39, 0, 0);
            }
        }
    }

    /**
     * Asks for a fixed-price sale of roster entry i after the squad-size and free-player checks.
     */
    private static void offerSaleByPrice(int i) {
        boolean flag;
        int num = countFlaggedPlayers();
        // Squad size minus flagged players minus the one being sold must stay at 16 or more. Size
        // 20 with 3 flagged passes (16), with 4 flagged it shows message 2600 (15).
        int num2 = ((getSquadSize() - num) - 1);
        flag = (num2 < 16);
        if (flag) {
            GameState.showMessage(2600);
        } else {
            byte[] numArray = getRosterRecord(i);
            // The price is the scaled total times priceScale percent. For example, 50000 at 80
            // gives 40000.
            long num3 = (readScaledTotal(numArray) * priceScale / 100L);
            boolean isFree = (numArray[34] == 0);
            int ready = countReadyPlayers(0);
            int available = countAvailablePlayers(0);
            num = (available - ready);
            // A player whose byte 34 is 0 can be sold only while available minus ready exceeds 1.
            // Otherwise message 2601 is shown.
            flag = (isFree ? num <= 1 : false);
            if (flag) {
                GameState.showMessage(2601);
            } else {
                try {
                    JSONObject params = new JSONObject();
                    params.put("StatePlayerSalePop_price", num3);
                    // Clearing every entry before marking i leaves exactly one pending sale, and i
                    // must be within pendingSales.
                    Clock.fill(PlayerSalePopState.pendingSales, -1);
                    PlayerSalePopState.pendingSales[i] = 1;
                    GameState.sendRequest(GameState.buildRequest(58, params), false);
                } catch (JSONException exception1) {
                }
            }
        }
    }

    /**
     * Same checks as offerSaleByPrice, then sends request 57 with the roster index. If a
     * JSONException occurs, nothing is sent and no message is shown.
     */
    private static void offerAuction(int i) {
        boolean flag;
        int num = countFlaggedPlayers();
        int num2 = ((getSquadSize() - num) - 1);
        flag = (num2 < 16);
        if (flag) {
            GameState.showMessage(2600);
        } else {
            byte[] numArray = getRosterRecord(i);
            boolean isFree = (numArray[34] == 0);
            int available = countAvailablePlayers(0);
            int ready = countReadyPlayers(0);
            num = (available - ready);
            flag = (isFree ? num <= 1 : false);
            if (flag) {
                GameState.showMessage(2601);
            } else {
                try {
                    GameState.sendRequest(GameState.buildRequest(57, new JSONObject().put("StateAuctionSalePop_playerID", i)), false);
                } catch (JSONException exception1) {
                }
            }
        }
    }

    /**
     * Roster screen handler, with only the select buttons 8-12 active.
     */
    public static void handleRosterState(int phase) {
        int idx;
        if (phase == 0) {
            GuiLayerManager.beginLayer(111);
            GuiLayerManager.setVisible(111, 45, false);
            GuiLayerManager.setVisible(111, 46, false);
            for (int k = 22; k <= 36; k++) {
                GuiLayerManager.setVisible(111, k, false);
            }
            GuiLayerManager.endLayer(111);
            TournamentData.friendCount = GuiLayerManager.readCounter(111, 37);
            GameState.scroll = 0;
            if ((listStale) || (playerIndices == null)) {
                loadScoreTable();
            }
            for (int k = 49; k <= 53; k++) {
                GuiLayerManager.setVisible(111, k, false);
            }
            // Auction mode is on only during an active stage whose event rule column 1 is 52. It
            // hides the list element and keeps back from changing state.
            auctionMode = GameState.isStageActive() && eventRules[GameState.stageIndex][1] == 52;
            if (auctionMode) {
                GuiLayerManager.setVisible(111, 37, false);
                HitRegion.setAllHighlighted();
                HitRegion.setHighlight(8, false);
            }
            GameState.resetScroll();
            GameState.showButtons(new int[]{47, 48});
        }
        if (phase == 3) {
            GameState.state = GameState.nextState;
        }
        if (phase == 1) {
            GuiLayerManager.applyLayout(111, GameState.layout);
            GameState.resetLayout(111);
            if (GameState.pendingAction != null && GameState.pendingAction.actionType == 1) {
                if (GameState.pendingAction.actionId >= 8 && GameState.pendingAction.actionId <= 12) {
                    GridScreen.focusedSlot = GameState.pendingAction.actionId - 8 + 10;
                } else {
                    GridScreen.focusedSlot = -1;
                }
            } else {
                GridScreen.focusedSlot = -1;
            }
            int clockState = Clock.getState();
            if (clockState != 18 && clockState != 5 && clockState != 11) {
                if (clockState == 19) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.closePopup();
                        }
                        return;
                    }
                    if (!auctionMode) {
                        GameState.changeState(108);
                    }
                    if (GameState.pendingAction != null) {
                        GuiLayerManager.triggerAction(GuiLayerManager.mainLayer, GameState.pendingAction.actionId, 0);
                    }
                }
            } else {
                if (GameState.pendingAction.actionId >= 8 && GameState.pendingAction.actionId <= 12) {
                    int slotIdx = GameState.pendingAction.actionId - 8 + GameState.scroll;
                    int playerIdx = playerIndices[slotIdx];
                    // A negative entry returns before triggerAction and the scroll handling for
                    // this frame.
                    if (playerIdx < 0) {
                        return;
                    }
                    byte[] rosterRecord = getRosterRecord(playerIdx);
                    if (rosterRecord == null) {
                        return;
                    }
                    boolean isInTransit = rosterRecord[96] == 1;
                    if (isInTransit) {
                        // A player in transit gets a confirmation with text 3210 instead of being
                        // loaded.
                        GameState.showConfirm(GameState.pendingAction.actionId, 47, 48, true, true, null, GameState.getText(3210));
                    } else {
                        loadSlot(playerIdx);
                        GameState.nextState = 30;
                        if (auctionMode) {
                            GameState.playSound("258085");
                            GameState.refreshButtons();
                        }
                    }
                }
                GuiLayerManager.triggerAction(GuiLayerManager.mainLayer, GameState.pendingAction.actionId, 0);
            }
            // Scroll is read only when the list element has slots.
            if (GuiLayerManager.hasSlots(111, 37)) {
                int scrollDelta = GuiLayerManager.readDelta(111, 37);
                if (GuiLayerManager.isDirty(111, 37)) {
                    for (idx = 8; idx <= 12; idx++) {
                        GuiLayerManager.setVisible(111, idx, false);
                    }
                } else {
                    if (scrollDelta != 0) {
                        GuiLayerManager.clearDirty(111, 37);
                        GameState.scroll = GameState.clampScroll(GameState.scroll + scrollDelta, 0, MathUtil.clampRange(0, getSquadSize() - TournamentData.friendCount));
                    }
                    for (idx = 8; idx <= 12; idx++) {
                        GuiLayerManager.setVisible(111, idx, idx - 8 < getSquadSize());
                    }
                }
            }
        }
        if (phase == 2) {
            GuiLayerManager.resetLayer(111);
            drawPlayerList(1);
            if (auctionMode) {
                for (idx = 49; idx <= 53; idx++) {
                    GuiLayerManager.drawElement(111, idx, 0, 0, true);
                }
            }
            GameState.endScreen(111, 6);
        }
    }

    /**
     * Transfer screen handler. A select button opens the save slot of the row's player, and the
     * list is drawn without buttons.
     */
    public static void handleTransferState(int phase) {
        int idx;
        if (phase == 0) {
            GuiLayerManager.beginLayer(111);
            GuiLayerManager.setVisible(111, 45, false);
            GuiLayerManager.setVisible(111, 46, false);
            for (int k = 22; k <= 36; k++) {
                GuiLayerManager.setVisible(111, k, false);
            }
            for (int k = 49; k <= 53; k++) {
                GuiLayerManager.setVisible(111, k, false);
            }
            GuiLayerManager.endLayer(111);
            TournamentData.friendCount = GuiLayerManager.readCounter(GuiLayerManager.mainLayer, 37);
            GameState.scroll = 0;
            if (listStale || playerIndices == null) {
                loadScoreTable();
            }
        }
        if (phase == 3) {
            GameState.state = GameState.nextState;
        }
        if (phase == 1) {
            GuiLayerManager.applyLayout(111, GameState.layout);
            if (GameState.pendingAction != null && GameState.pendingAction.actionType == 1) {
                if (GameState.pendingAction.actionId >= 8 && GameState.pendingAction.actionId <= 12) {
                    GridScreen.focusedSlot = GameState.pendingAction.actionId - 8 + 10;
                } else {
                    GridScreen.focusedSlot = -1;
                }
            } else {
                GridScreen.focusedSlot = -1;
            }
            int clockState = Clock.getState();
            if (clockState != 18 && clockState != 5 && clockState != 11) {
                if (clockState == 19) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.closePopup();
                        }
                        return;
                    }
                    GameState.changeState(132);
                    if (GameState.pendingAction != null) {
                        GuiLayerManager.triggerAction(GuiLayerManager.mainLayer, GameState.pendingAction.actionId, 0);
                    }
                }
            } else {
                if (GameState.pendingAction.actionId >= 8 && GameState.pendingAction.actionId <= 12) {
                    int slotIdx = GameState.pendingAction.actionId - 8 + GameState.scroll;
                    SaveSlotScreen.openSaveSlot(playerIndices[slotIdx], -200);
                }
                GuiLayerManager.triggerAction(GuiLayerManager.mainLayer, GameState.pendingAction.actionId, 0);
            }
            int scrollDelta = GuiLayerManager.readDelta(GuiLayerManager.mainLayer, 37);
            if (GuiLayerManager.isDirty(GuiLayerManager.mainLayer, 37)) {
                for (idx = 8; idx <= 12; idx++) {
                    GuiLayerManager.setVisible(GuiLayerManager.mainLayer, idx, false);
                }
            } else {
                if (scrollDelta != 0) {
                    GuiLayerManager.clearDirty(GuiLayerManager.mainLayer, 37);
                    GameState.scroll = GameState.clampScroll(GameState.scroll + scrollDelta, 0, MathUtil.clampRange(0, getSquadSize() - TournamentData.friendCount));
                }
                for (idx = 8; idx <= 12; idx++) {
                    GuiLayerManager.setVisible(GuiLayerManager.mainLayer, idx, idx - 8 < getSquadSize());
                }
            }
        }
        if (phase == 2) {
            GuiLayerManager.resetLayer(GuiLayerManager.mainLayer);
            drawPlayerList(2);
        }
    }

    /**
     * Records in auctionData are 171 bytes apart, so index 2 starts at 342. Only the first 105
     * bytes are copied; the rest of buf is whatever newBuffer returns for blankRecord.
     */
    private static byte[] copyRecordHead(int idx) {
        byte[] buf = GameState.newBuffer(GameState.blankRecord);
        System.arraycopy(auctionData, idx * 171 + 0, buf, 0, 105);
        return buf;
    }

    /**
     * Copies the full 171-byte record into the buffer made from recordTemplate.
     */
    public static byte[] copyRecord(int idx) {
        byte[] buf = GameState.newBuffer(recordTemplate);
        System.arraycopy(auctionData, idx * 171 + 0, buf, 0, 171);
        return buf;
    }

    public static String readPlayerName(int idx) {
        String name;
        // length-prefixed name stored after the record head
        int offset = idx * 171 + 105 + 33;
        // The length byte is signed, so 0 and anything read as negative give a single space
        // instead of a decoded name. For index 1, it is read at 171 + 138 = 309.
        int nameLen = auctionData[offset++];
        if (nameLen <= 0) {
            name = " ";
        } else {
            byte[] bytes = new byte[nameLen];
            System.arraycopy(auctionData, offset, bytes, 0, nameLen);
            name = decodeName(bytes);
        }
        return name;
    }
}

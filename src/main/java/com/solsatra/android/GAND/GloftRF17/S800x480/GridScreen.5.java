package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android.wrapper.DeviceInfo;
import com.solsatra.android2d.popup.PopupManager;
import org.json.JSONObject;

/**
 * Screen handlers for grid-based menus.
 *
 * Each handler is called with a phase:
 *   0 = enter screen,  1 = update,
 *   2 = paint,         3 = exit screen.
 */
public final class GridScreen
	implements CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable
{

    /**
     * Shared by every handler. While it is set, key 19 on any of these screens only exits, once
     * the popup manager is ready.
     */
    static public boolean exitRequested;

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
            String support = ByteUtil.getConfig("URL-SUPPORT");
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
            GuiLayerManager.beginGridUpdate(4, GameState.inputState);
            int luseKeyCode = ByteUtil.getKeyAction();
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
					    GuiLayerManager.pendingState = 38;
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
							    GuiLayerManager.pendingState = 38;
						    }else{
							    // reset the push notification registration
							    GameState.clearPushRegistration();
							    // Push data is replaced with an empty object after the
							    // registration is cleared. Both branches return to pending state
							    // 38.
							    GameState.pushData  = new JSONObject();
							    GuiLayerManager.pendingState = 38;
						    }
                                        }    
					   break;	  
					default:
					   break;
				}
			if (GameState.selectedItem != null)
			{
				GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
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
                    GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
                }
                GameState.pendingMenuTab = 0;
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
                }
            }

            // Visibility is refreshed on every update tick, so a change in link status shows while
            // the screen is open. Items 31..34 show only when not linked and 35..38 only when
            // linked.
            if(GameState.isAccountLinked())
            {
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,31,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,32,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,33,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,34,false);
               
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,35,true);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,36,true);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,37,true);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,38,true);
            }
            else
            {
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,31,true);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,32,true);       
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,33,true);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,34,true);
               
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,35,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,36,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,37,false);
               GuiLayerManager.setItemVisible(GuiLayerManager.currentGrid,38,false);
            }

            GuiLayerManager.endGridUpdate(4, GameState.inputState);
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
                switch (ByteUtil.getKeyAction())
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
            GuiLayerManager.updateGrid(7, GameState.inputState);
            int luseKeyCode = ByteUtil.getKeyAction();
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
                GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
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
                    GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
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
                GameData.refreshProgress();
                // Both progress images are picked by adding a fixed base to a rank index. Item 52
                // uses rankIndices[0] + 31 and item 32 uses getRank(0) + 87.
                GuiLayerManager.setItemParam(109, 52, 6, GameState.rankIndices[0] + 31);
                GuiLayerManager.setItemParam(109, 32, 6, GameData.getRank(0) + 87);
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
                GameData.auctionMode = isAuction;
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
                GuiLayerManager.beginGridUpdate(109, GameState.inputState);
                GameState.refreshGrid(109);
                refreshUnlockToggles(109);

                int keyAction = ByteUtil.getKeyAction();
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
                        if (!GameData.auctionMode) {
                            GameState.changeState(5);
                            GameState.pendingMenuTab = 0;
                        }
                        if (GameState.selectedItem != null) {
                            GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
                        }
                    }
                } else {
                    if (GameState.selectedItem.id == 45) {
                        GameState.changeState(67);
                        GameState.pendingMenuTab = 27;
                        if (GameData.auctionMode)
                        {
                            // Tracking is sent only when the screen was entered in auction mode.
                            GameState.trackEvent("258069");
                            GameState.sendTracking();
                        }
                    } else if (GameState.selectedItem.id == 37)
                    {
                        GameState.changeState(52);
                        GameState.pendingMenuTab = 28;
                        if (GameData.auctionMode) {
                            GameState.trackEvent("258084");
                            GameState.sendTracking();
                        }
                    } else if (GameState.selectedItem.id == 25)
                    {
                        if (GameData.lacksFlag(1))
                        {
                            GameState.showDialog(33,
                                55,
                                56,
                                true,
                                true,
                                null,
                                GameState.formatText(
                                GameState.getText(2167),
                                new StringBuffer().append(GameData.findNextLevelWithFlag(1)).toString()
                                ), 46);
                        }
                        else
                        {
                            // Setting the seen bit on first entry removes the badge drawn in
                            // paint. The badge shows only while the feature is unlocked and this
                            // bit is still clear.
                            GameData.setFlagBit(1);
                            GameState.changeState(127);
                        }
                    } else if (GameState.selectedItem.id == 13)
                    {
                        if (GameData.lacksFlag(16))
                        {
                            GameState.showDialog(GameState.selectedItem.id,
                                53,
                                54,
                                true,
                                true,
                                null,
                                GameState.formatText(
                                GameState.getText(2167),
                                new StringBuffer().append(GameData.findNextLevelWithFlag(16)).toString()
                                ), 46);
                        }
                        else
                        {
                            GameData.setFlagBit(16);
                            GameState.changeState(55);
                        }
                    } else if (GameState.selectedItem.id == 19)
                    {
                        // Item 19 is unlocked by the same flag 16 as item 13, but it marks itself
                        // seen with bit 64. This gives it its own new-item badge (items 21/22 in
                        // paint).
                        if (GameData.lacksFlag(16))
                        {
                            GameState.showDialog(GameState.selectedItem.id,
                                53,
                                54,
                                true,
                                true,
                                null,
                                GameState.formatText(
                                GameState.getText(2167),
                                new StringBuffer().append(GameData.findNextLevelWithFlag(16)).toString()
                                ), 46);
                        }
                        else
                        {
                            GameData.setFlagBit(64);
                            GameState.changeState(51);
                            GameState.pendingMenuTab = 28;
                        }
                    }

                    if (GameState.selectedItem != null) {
                        GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
                    }
                }
                // The auction list is built and saved once, when it is still null, after flag 16
                // is unlocked and experience exceeds 500. Expired players are refreshed on every
                // tick, and sort keys are rebuilt only when missing.
                if (!GameData.lacksFlag(16) && GameState.experience > 500)
                {
                    if (GameData.auctionData == null)
                    {
                        GameData.buildAuctionList();
                        GameData.saveAuctionList();
                    }
                    GameData.refreshExpiredPlayers();
                    if (GameData.sortKeyLevel == null)
                    {
                        GameData.rebuildSortKeys();
                    }
                }
                GuiLayerManager.endGridUpdate(109, GameState.inputState);
                break;
            }
            case 2:
                GuiLayerManager.paintGrid(109);
                GuiLayerManager.setItemText(GameState.formatFraction("30", new StringBuffer().append(GameData.getStars()).toString()), 109, 48);
                GuiLayerManager.setItemText(GameState.formatScore(GameState.scores[0]), 109, 51);
                GuiLayerManager.drawItemText(GameState.formatText(GameState.getText(2582),
                        GameState.formatAmount(GameData.getCoins())), 109, 43, 0, 0);
                // The rank text is shown one-based, getRank(0) + 1.
                GuiLayerManager.setItemText(GameState.formatText(GameState.getText(2832),
                        new StringBuffer().append(GameData.getRank(0) + 1).toString()), 109, 31);
                // New-item badge: shown only when the feature is unlocked but not yet opened.
                if (!GameData.lacksFlag(1) && !GameData.hasFlagBit(1))
                {
                    GuiLayerManager.drawItem(109, 34, 0, 0);
                    GuiLayerManager.drawItemIcon(109, 35);
                }
                if (!GameData.lacksFlag(16))
                {
                    if (!GameData.hasFlagBit(16))
                    {
                        GuiLayerManager.drawItem(109, 15, 0, 0);
                        GuiLayerManager.drawItemIcon(109, 16);
                    }
                    if (!GameData.hasFlagBit(64))
                    {
                        GuiLayerManager.drawItem(109, 21, 0, 0);
                        GuiLayerManager.drawItemIcon(109, 22);
                    }
                }

                GameState.setCursor(109, 13);
                if (GameData.auctionMode)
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
        GuiLayerManager.setItemVisible(109, 17, GameData.lacksFlag(16));
        GuiLayerManager.setItemVisible(109, 23, GameData.lacksFlag(16));
        GuiLayerManager.setItemVisible(109, 33, GameData.lacksFlag(1));
        GuiLayerManager.setItemVisible(109, 26, GameData.lacksFlag(1));
        GuiLayerManager.setItemVisible(109, 24, !GameData.lacksFlag(1));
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
                GameState.slotValues[idx] = GameData.saveBuffer2[(slotIndex * 2069) + luseIndex];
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

    private static int currentPage = 0;
    private static int pageCount = 0;
    private static int animState = 0;
    /**
     * Reset to -400 by resetScroll together with animState 0.
     */
    private static int originY = -400;

    // =========================================================================
    // SCROLL/GRID HELPERS
    // =========================================================================

    // Scroll list state
    private static int scrollOffset = 0;
    /**
     * One flag per slot. loadSlotValues writes 0 or 1 depending on swapSides.
     */
    static int[] activeFlags = {0, 0};
    /**
     * The six saveBuffer2 offsets copied for each slot. Their order sets the layout within a
     * slot's block of slotValues.
     */
    private static int[] slotIds = {0x48, 0x4a, 0x4e, 0x49, 0x4b, 0x4f};
    private static int itemCount2 = 0;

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
			ProfilerMarker.open("/4");
                GuiLayerManager.sprites[15] = GameState.loadSprite(15);
			ProfilerMarker.close();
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
                int keyAction = ByteUtil.getKeyAction();
                boolean isSelectKey = (keyAction == 0x12) ||
                        ((keyAction == 0x5) || ((keyAction == 0xB)));
                // This is set before the grid update. Choosing an option in ids 0x1e..0x37
                // requests pending state 0xC unless the re-selection check below replaces it with
                // -2.
                if (isSelectKey && ((GameState.selectedItem.id >= 0x1e) && (GameState.selectedItem.id <= 0x37))) {
                    GuiLayerManager.pendingState = 0xC;

                }

                GuiLayerManager.beginGridUpdate(0x4f, GameState.inputState);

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
                            GuiLayerManager.pendingState = -2;
                        }
                    } else if (GameState.selectedItem.id >= 0x2a && GameState.selectedItem.id <= 0x2e) {
                        if (GameState.gameSpeed == lastGameSpeed) {
                            GuiLayerManager.pendingState = -2;
                        }
                    } else if (GameState.selectedItem.id >= 0x25 && GameState.selectedItem.id <= 0x27) {
                        if (GameState.controlMode == lastControlMode) {
                            GuiLayerManager.pendingState = -2;
                        }
                    } else if (GameState.selectedItem.id >= 0x31 && GameState.selectedItem.id <= 0x37) {
                        if (GameState.volumeLevel == lastVolumeLevel) {
                            GuiLayerManager.pendingState = -2;
                        }
                    } else if (GameState.selectedItem.id >= 0x0a && GameState.selectedItem.id <= 0x10) {
                        if (GameState.displayMode == lastDisplayMode) {
                                   GuiLayerManager.pendingState = -2;
                        }
                    }
                                        

                    if (GameState.selectedItem != null) {
                        GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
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
                        GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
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
                GuiLayerManager.endGridUpdate(0x4f, GameState.inputState);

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
					GuiLayerManager.updateGrid(80, GameState.inputState);
					
					// The interval index is kept within 0..intervalMinutes.length - 1 and the
					// frequency index within 0..5. The paint phase indexes tables with these
					// values directly.
					int value = computeCounter(GuiLayerManager.currentGrid, 0x19, 0x16, 0, GameState.intervalMinutes.length-1, GameState.intervalIndex, false);
					if(value != GameState.intervalIndex)
						GameState.intervalIndex=value;
					
					value=computeCounter(GuiLayerManager.currentGrid, 0x27, 0x24, 0, 5, GameState.frequencyIndex, false);
					if(value!=GameState.frequencyIndex)
						GameState.frequencyIndex=value;

                    int luseKeyCode = ByteUtil.getKeyAction();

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
						    GuiLayerManager.pendingState = 12;
					   }
                        }
				    else
				    if(GameState.selectedItem.id == 0x26 )
                        {
					   if(GameState.savedFrequencyIndex != GameState.frequencyIndex)
					   {
						    GameState.savedFrequencyIndex=GameState.frequencyIndex;
						     GuiLayerManager.pendingState = 12;
					   }
                        }                        
                    }
                        // Settings are saved after every activation, including items that only
                        // change state.
                        GameState.saveSettings(true);
                        if (GameState.selectedItem != null) {
                            GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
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
                            GuiLayerManager.setItemState(GuiLayerManager.currentGrid, GameState.selectedItem.id, 0);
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
				drawLabeledCell(GuiLayerManager.currentGrid, 0x19, 0x16, 0xf, 0x17, 0x11, GameState.intervalMinutes.length - 1,
                                    GameState.intervalIndex, new StringBuffer().append(GameState.intervalMinutes[GameState.intervalIndex]).toString());
				drawLabeledCell(GuiLayerManager.currentGrid, 0x27, 0x24, 0x1d, 0x25, 0x1e, 5,
				    GameState.frequencyIndex,
				    GameState.getText(0x62+GameState.frequencyIndex));

                }
                break;   /* case 2 */
        }
    }

}

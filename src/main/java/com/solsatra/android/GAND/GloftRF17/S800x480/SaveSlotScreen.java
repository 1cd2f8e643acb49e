/*
 * Shows a detailed card for one player record and, for auction entries, lets the user buy it. The
 * static openSaveSlot picks a record source by game mode, match mode or slot sentinel, copies it
 * into the shared saveData, sets saveName and switches to state 56; the screen instance then reads
 * those statics. onEnter hides widget groups for the slot kind and computes the scroll range.
 * updateLogic handles row hints, the purchase through widget 65, back navigation and scrolling,
 * and paintOverlay draws every field at the clamped scroll offset.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class SaveSlotScreen extends MenuScreen
implements GameTables, Tables
{
    /**
     * Sources other than the auction copy only 105 bytes, so the bytes after 105 keep whatever an
     * earlier record left.
     */
    private static byte saveData[] = new byte[171];
    private static String saveName = "";
    /**
     * -100 selects an auction record and -200 a roster record; any other value is a grid slot.
     */
    private static int saveSlot = -100;
    /**
     * Auction index, set only for the -100 path; the purchase writes the record back at
     * pendingSlot * 171 in Engine.auctionData.
     */
    private static int pendingSlot = -1;
    // bit 2: coins paid, bit 4: tax paid
    private static int pendingFlags = 0;
    /**
     * Kept within -maxScroll..0; 0 is the top of the content.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    /**
     * True when a non-auction slot is opened in game mode 8 or match mode 1, 2, 3 or 7; it shrinks
     * the layout and hides the money line.
     */
    private boolean hasTeam = false;
    /** Whether the screen is still sliding in; it opens without. */
    private boolean transitionIn;

    public SaveSlotScreen()
    {
        super.openScreen(110, 0);
        transitionIn = false;
    }

    public static void openSaveSlot(int index, int slot)
    {
        // A negative index returns before any static is changed, so the screen is not opened.
        if(index < 0) return;
        saveSlot = slot;
        pendingSlot = -1;
        pendingFlags = 0;
        // These six modes are tested before the slot sentinels, so in them even a -100 or -200
        // slot reads grid cell (0, slot).
        if(GameState.gameMode == 13)
        {
            byte record[] = GridScreen.getCellBytes(0, slot);
            saveName = GameState.nameTable[0][index];
            // A null cell returns after saveName is set but before state 56, leaving saveData with
            // the previous record.
            if(record == null) return;
            System.arraycopy(record, 0, saveData, 0, 105);
        } else
        if(GameState.gameMode == 15)
        {
            byte record[] = GridScreen.getCellBytes(0, slot);
            saveName = GameState.nameTable[0][index];
            if(record == null) return;
            System.arraycopy(record, 0, saveData, 0, 105);
        } else
        if(GameState.gameMode == 8)
        {
            byte record[] = GridScreen.getCellBytes(0, slot);
            saveName = GameState.nameTable[0][index];
            if(record == null) return;
            System.arraycopy(record, 0, saveData, 0, 105);
        } else
        if(GameState.matchMode == 2)
        {
            byte record[] = GridScreen.getCellBytes(0, slot);
            saveName = GameState.nameTable[0][index];
            if(record == null) return;
            System.arraycopy(record, 0, saveData, 0, 105);
        } else
        if(GameState.matchMode == 3)
        {
            byte record[] = GridScreen.getCellBytes(0, slot);
            saveName = GameState.nameTable[0][index];
            if(record == null) return;
            System.arraycopy(record, 0, saveData, 0, 105);
        } else
        if(GameState.matchMode == 7)
        {
            byte record[] = GridScreen.getCellBytes(0, slot);
            saveName = GameState.nameTable[0][index];
            if(record == null) return;
            System.arraycopy(record, 0, saveData, 0, 105);
        } else
        if(-100 == slot)
        {
            // Only the auction path remembers its index, and only it can buy, since the purchase
            // needs slot -100.
            pendingSlot = index;
            byte record[] = Engine.copyRecord(index);
            saveName = Engine.readPlayerName(index);
            if(record == null) return;
            // Copies the full record length rather than 105, so the record must fit the 171-byte
            // buffer.
            System.arraycopy(record, 0, saveData, 0, record.length);
        } else
        if(-200 == slot)
        {
            byte record[] = Engine.getRosterRecord(index);
            saveName = Engine.getPlayerFullName(index);
            if(record == null) return;
            System.arraycopy(record, 0, saveData, 0, 105);
        }
        // Reached also when no branch matched, in which case saveData still holds the previous
        // record.
        GameState.setState(56);
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();
        hasTeam = false;
        // Resets every row level to -1, which updateLogic treats as no hint for that row.
        GameState.fill(Engine.unlockLevels, -1);
        for(int id = 23; id <= 27; id++)
            activeScreen.setVisible(id, false);

        for(int id = 7; id <= 12; id++)
            activeScreen.setVisible(id, false);


        GameState.clearOverlays();
        GameState.registerOverlayIds(new int[] {
            179, 180, 73, 74, 121, 122
        });
        // Layout 17 also gets an x offset of -350 for row hints in updateLogic.
        if(GameState.layoutType == 17)
            GuiLayerManager.setLayerAttribute(110, 121, 6, 337);
        if(-100 == saveSlot)
        {
            // Bulk hide and show first; the single calls below then override 62, 66, 72 and 40.
            for(int id = 40; id <= 60; id++)
                activeScreen.setVisible(id, false);

            for(int id = 61; id <= 72; id++)
                activeScreen.setVisible(id, true);

            activeScreen.setVisible(62, false);
            activeScreen.setVisible(66, false);
            activeScreen.setVisible(40, true);
            activeScreen.setVisible(72, false);
            // The buy-tax hint is shown only once, then hint 7 is marked as seen.
            if(!GameState.isHintShown(7))
            {
                GameState.showHint(64, 73, 74, true, true, null, GameState.formatText(2754, GameConfig.getInstance().auctionBuyTax));
                GameState.setHintShown(7, true);
            }
        } else
        {
            for(int id = 44; id <= 51; id++)
                activeScreen.setVisible(id, false);

            for(int id = 56; id <= 60; id++)
                activeScreen.setVisible(id, false);

            for(int id = 61; id <= 72; id++)
                activeScreen.setVisible(id, false);

            hasTeam = GameState.gameMode == 8 || GameState.matchMode == 2 || GameState.matchMode == 3 || GameState.matchMode == 7 || GameState.matchMode == 1;
            if(hasTeam)
            {
                // Subtracts widget 55's attribute 6 from widget 86's attribute 6 and from
                // attribute 3 of widgets 76 to 120; for example, with a shift of 40, a row at 300
                // moves to 260.
                short shift = activeScreen.getAttribute(55, 6);
                activeScreen.setAttribute(86, 6, activeScreen.getAttribute(86, 6) - shift);
                for(int id = 40; id <= 74; id++)
                    activeScreen.setVisible(id, false);

                for(int id = 76; id <= 120; id++)
                    activeScreen.setAttribute(id, 3, activeScreen.getAttribute(id, 3) - shift);

            }
        }
        scrollOffset = 0;
        // Computed after the team shift, so that layout scrolls less; for example, 900 and 500
        // give maxScroll 400 and an offset range of -400..0.
        maxScroll = activeScreen.getAttribute(86, 6) - activeScreen.getAttribute(178, 6);
    }

    @Override
    public final void updateLogic()
    {
        // The screen is updated before the event is polled.
        GameState.updateScreen(110);
        int event = GameState.pollEvent();
        int hitId;
        if(event == 18 || event == 5 || event == 11)
        {
            HitRegion widget = activeScreen.activeWidget;
            hitId = -1;
            if(widget != null)
                hitId = widget.id;
            // Widgets 111 to 120 map to unlockLevels[0..9]; a level of 3 shows text 24.
            if(hitId >= 111 && hitId <= 120)
            {
                int row = hitId - 111;
                if(Engine.unlockLevels[row] > 0)
                {
                    GameState.tempText = GameState.getText(Engine.unlockLevels[row] + 21);
                    int xOffset = GameState.layoutType != 17 ? 0 : -350;
                    GameState.showHintAt(hitId, 121, 122, false, false, null, GameState.tempText, xOffset, 0);
                }
            } else
            if(hitId == 65 && -100 == saveSlot && Engine.getRemainingTime(saveData) > 0)
            {
                int slotIndex = pendingSlot;
                // Aliases saveData rather than copying it, so the edits below also change what
                // this screen shows.
                byte record[] = saveData;
                if(record == null) return;
                // The short is read unsigned and scaled; a stored 12 costs 120000.
                int cost = (GameState.readShort(saveData, 35) & 0xffff) * 10000;
                // A failed primary charge returns before any flag is set.
                if(!CurrencyManager.purchasePrimary(cost)) return;
                pendingFlags |= 2;
				int price = GameConfig.getInstance().auctionBuyTax;
                if(!CurrencyManager.purchaseSecondary(price))
                {
                    // If the tax cannot be paid, the primary charge is refunded, and -3 clears bit
                    // 2, so neither currency is left spent.
                    if((pendingFlags & 2) != 0)
                    {
                        CurrencyManager.gainPrimary(cost);
                        pendingFlags &= -3;
                        GameState.trackEvent("253250", 0, "", 0, cost, 0);
                    }
                    return;
                }
				pendingFlags |= 4;
                GameState.trackTransaction("1", "237331", "0", (new StringBuffer()).append(Engine.getTeamDateOffset()).toString(), (new StringBuffer()).append(price).toString(), (new StringBuffer()).append(cost).toString());
                // The record is written back only with both payment bits set, then the flags are
                // reset; slot 2, for example, lands at offset 342.
                if((pendingFlags & 2) != 0 && (pendingFlags & 4) != 0)
                {
                    record[95] = 1;
                    Engine.setAuctionTime(record, 0);
                    Engine.loadSaveData(record);
                    System.arraycopy(record, 0, Engine.auctionData, slotIndex * 171 + 0, 171);
                    pendingFlags = 0;
                    TextMessageScreen.showTextPopup(GameState.getText(2929), 2835, this, 55);
                }
            }
        } else
        if(event == 19)
        {
            // Checks run in the same order as openSaveSlot, so back leads to the state that
            // matches where the record came from; an unmatched slot stays put.
            if(GameState.gameMode == 13)
            {
                GameState.setState(67);
                GameState.pendingReturn = false;
            } else
            if(GameState.gameMode == 15)
            {
                GameState.setState(67);
                GameState.pendingReturn = false;
            } else
            if(GameState.gameMode == 8)
            {
                GameState.setState(67);
                GameState.pendingReturn = false;
            } else
            if(GameState.matchMode == 2)
            {
                GameState.setState(67);
                GameState.pendingReturn = false;
            } else
            if(GameState.matchMode == 3)
            {
                GameState.setState(67);
                GameState.pendingReturn = false;
            } else
            if(GameState.matchMode == 7)
            {
                GameState.setState(67);
                GameState.pendingReturn = false;
            } else
            if(-100 == saveSlot)
            {
                GameState.setState(55);
            } else
            if(-200 == saveSlot)
            {
                GameState.setState(53);
            }
        }
        // The counter gives the scroll movement reported by widget 178.
        int scrollDelta = activeScreen.getCounter(178);
        short viewHeight = activeScreen.getAttribute(178, 6);
        // The flag is set below when a scroll is applied and cleared at the start of paintOverlay,
        // so button 65 and the rows stay hidden until the next paint.
        if(activeScreen.isFlagSet(178))
        {
            if(-100 == saveSlot)
                activeScreen.setVisible(65, false);
            for(int id = 111; id <= 120; id++)
                activeScreen.setVisible(id, false);

        } else
        {
            if(-100 == saveSlot)
                activeScreen.setVisible(65, Engine.getRemainingTime(saveData) > 0);
            if(scrollDelta != 0)
            {
                activeScreen.setFlag(178);
                scrollOffset -= scrollDelta;
                // Clamps into -maxScroll..0; with maxScroll 400, an offset of -380 and a delta of
                // 50, the result is -430, then -400.
                scrollOffset = scrollOffset <= 0 ? scrollOffset : 0;
                scrollOffset = scrollOffset >= -maxScroll ? scrollOffset : -maxScroll;
                if(-100 == saveSlot)
                    activeScreen.setAttribute(65, 3, GuiLayerManager.getLayerAttribute(110, 65, 3) + scrollOffset);
                // Positions are rebuilt from the unshifted layer value plus the offset, so
                // repeated scrolls do not add up.
                for(int id = 111; id <= 120; id++)
                {
                    int y = GuiLayerManager.getLayerAttribute(110, id, 3) + scrollOffset;
                    // The team shift from onEnter is applied again because the layer value does
                    // not include it.
                    if(hasTeam)
                        y -= activeScreen.getAttribute(55, 6);
                    activeScreen.setAttribute(id, 3, y);
                }

            }
            short viewTop = activeScreen.getAttribute(178, 3);
            if(-100 == saveSlot)
            {
                short buttonY = activeScreen.getAttribute(65, 3);
                // The buy button is hidden once it leaves the view of widget 178.
                if(buttonY < viewTop || buttonY > viewTop + viewHeight)
                    activeScreen.setVisible(65, false);
            }
            int flagCount = Engine.countFlags(saveData);
            for(int id = 111; id <= 120; id++)
            {
                short rowY = activeScreen.getAttribute(id, 3);
                // A row shows only inside the view and when its index is below countFlags; with a
                // count of 3, only 111 to 113 can appear.
                if(rowY >= viewTop && rowY <= viewTop + viewHeight && id - 111 < flagCount)
                    activeScreen.setVisible(id, true);
                else
                    activeScreen.setVisible(id, false);
            }

        }
        // Widget 64's attribute 6 switches between 18 and 85 by whether the auction time has run
        // out.
        if(-100 == saveSlot)
            if(Engine.getRemainingTime(saveData) > 0)
                activeScreen.setAttribute(64, 6, 18);
            else
                activeScreen.setAttribute(64, 6, 85);
    }

    @Override
    public final void paintOverlay()
    {
        activeScreen.resetRange(0, 14);
        // Clearing the flag lets updateLogic show the rows and button again on its next pass.
        activeScreen.clearFlag(178);
        // Adds the widget's scroll base to scrollOffset and clamps again to the same range before
        // drawing anything.
        int offsetY = activeScreen.getScrollBase(178) + scrollOffset;
        offsetY = offsetY <= 0 ? offsetY : 0;
        offsetY = offsetY >= -maxScroll ? offsetY : -maxScroll;
        activeScreen.fillFrames(14, 174, 0, offsetY);
        activeScreen.drawString(saveName, 22, 0, offsetY);
        Engine.drawPlayerType(saveData[34], activeScreen.groupId, 19, 0, offsetY);
        // Computed once; the payout is used both for widget 20 and for the info text below.
        int payout = Engine.calcPayout(saveData, -1);
        GridScreen.getFixedZero();
        activeScreen.drawTextAt((new StringBuffer()).append(payout).toString(), 20, 0, offsetY, 0);
        int price = Engine.readPrice(saveData);
        Engine.drawPrice(activeScreen.groupId, 18, price, 0, offsetY);
        Engine.drawAttributes(activeScreen.groupId, 39, saveData, false, true, offsetY);
        int rating = Engine.readRating(saveData);
        GridScreen.drawRating(rating, activeScreen.groupId, 28, 0, offsetY, ScreenConfig.bonusPoints + 70);
        activeScreen.drawString(Engine.getRoleText(saveData), 30, 0, offsetY);
        GameState.tempText = (new StringBuffer()).append(saveData[41]).append(" ").append(GameState.getText(2109)).toString();
        activeScreen.drawString(GameState.tempText, 32, 0, offsetY);
        int barWidth = activeScreen.getAttribute(35, 3) - activeScreen.getAttribute(33, 3);
        int barHeight = activeScreen.getAttribute(37, 2) - activeScreen.getAttribute(33, 2);
        Engine.drawBar(activeScreen.groupId, barWidth, barHeight, 33, Engine.readShortAt32(saveData), 0, offsetY);
        activeScreen.getAttribute(95, 3);
        activeScreen.getAttribute(91, 3);
        activeScreen.getAttribute(93, 2);
        activeScreen.getAttribute(91, 2);
        Engine.drawStatBars(activeScreen.groupId, 91, 92, saveData, 0, offsetY);
        
        activeScreen.wrapText(Engine.buildInfoText(saveData, payout), 81, 0, offsetY);
        boolean isNPC = saveData[34] == 0;
        Engine.drawSkills(saveData, isNPC, activeScreen.groupId, 125, 126, 0, offsetY);
        if(-100 == saveSlot)
        {
        	activeScreen.drawString(GameState.formatCount(GameConfig.getInstance().auctionBuyTax), 62, 0, offsetY);
            // Shows the raw short count, while updateLogic charges that count times 10000.
            int cost = GameState.readShort(saveData, 35) & 0xffff;
            activeScreen.drawString(Engine.formatMoney(cost), 66, 0, offsetY);
            GameState.tempText = Engine.formatDuration(Engine.getRemainingTime(saveData));
            int color = Engine.getDurationColor(Engine.getRemainingTime(saveData));
            activeScreen.drawTextAt(GameState.tempText, 75, 0, offsetY, color);
            activeScreen.wrapText(null, 72, 0, offsetY);
        } else
        if(!hasTeam)
        {
            // Roster and grid records outside team modes show the money value read by readCount.
            activeScreen.drawString(Engine.formatMoney(Engine.readCount(saveData)), 42, 0, offsetY);
        }
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenWidth);
        // Frame 123 is drawn when scrolled below the top and frame 124 while there is more content
        // further down.
        if(offsetY < 0)
            activeScreen.drawFrame(123, 0, 0);
        if(offsetY > -maxScroll)
            activeScreen.drawFrame(124, 0, 0);
        if(!hasNextScreen())
            GameState.setScreenState(110, 2);
        // A forced refresh redraws every widget of the screen.
        if(GameState.forceRefresh)
        {
        	this.activeScreen.updateAll();
        }
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;

/**
 * Screen logic for one roster entry. playerRecord is a 105-byte working copy of the record in
 * currentSlot, and every path that keeps changes writes it back with storeTeamRecord before
 * saveTeam. Both screen methods take the same action codes: 0 sets up, 1 handles input, 2 draws
 * and 3 leaves.
 */
public final class GameData implements Callback, Refreshable, GameTables, Drawable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {

    public static int currentSlot;
    public static int[][] rollChances;
    public static int[][] positionSlots;
    public static int lastResult;
    public static int rankExtra;
    public static int priceScale;

    /**
     * Working copy, filled by System.arraycopy from getRosterRecord, so edits stay off the roster
     * until stored.
     */
    private static byte[] playerRecord;
    /**
     * Six ints per rolled effect: [0] slot index, [1] value read before applying, [2] effect id,
     * [3] slot value, [4] result of applyExperience, [5] always set to -1.
     */
    private static int[] effectData;

    /**
     * -1 means nothing is selected. Otherwise 0..6, where 0 and 6 are the same slot; which one
     * depends on playerRecord[34].
     */
    private static int selectedIndex;
    /**
     * 0 after setup, 2 once a slot is picked, 1 after a purchase. Any value other than 0 makes the
     * next purchase reroll the effects first.
     */
    private static int effectState;
    /**
     * How far the content can scroll past the viewport. Scroll offsets are kept in [-scrollLimit,
     * 0].
     */
    private static int scrollLimit;

    static boolean auctionMode;
    static int[] unlockLevels;

    public static void onMenuAction(int action) {
        int i;
        if (action == 0) {
            MenuLayout.openLayer(112);
            for (i = 42; i <= 45; i += 1) {
                MenuLayout.setVisible(112, i, false);
            }
            MenuLayout.closeLayer(112);
            selectedIndex = -1;
            effectState = 0;
            Game.clearState();
            // These ids belong to the one-time popup shown below.
            Game.registerIds(new int[] { 80, 81 });
            // Flag 9 keeps this introduction popup to the first visit.
            if (!Game.hasFlag(9)) {
                Game.showPopup(76, 80, 81, true, true, null, Game.getText(3130));
                Game.setFlag(9, true);
            }
            // Auction mode hides items 6 to 8 and changes the artwork set after a purchase and on
            // item 34.
            GameData.auctionMode = (Game.hasPending() && EventTable.eventRules[Game.currentEvent][1] == 48);
            if (GameData.auctionMode) {
                for (i = 6; i <= 8; i += 1) {
                    MenuLayout.setVisible(112, i, false);
                }
            }
        }
        if (action == 3) {
            Game.currentScreen = Game.nextScreen;
            // Leaving writes the working record back and saves, so edits made here outlive the
            // screen.
            storeTeamRecord(playerRecord, currentSlot);
            saveTeam();
            loadTeam();
        }
        if (action == 1) {
            MenuLayout.beginUpdate(112, Game.viewState);
            Game.applyLayer(112);
            int oldSelected = selectedIndex;
            switch (Clock.getInputType()) {
                case 5:
                case 11:
                case 18: {
                    if (Game.lastEvent.code == 69 || Game.lastEvent.code == 71 || Game.lastEvent.code == 73
                            || Game.lastEvent.code == 75 || Game.lastEvent.code == 77 || Game.lastEvent.code == 79) {
                        switch (Game.lastEvent.code) {
                            case 69: {
                                // Event 69 maps to index 6 instead of 0 when playerRecord[34] is
                                // 0. The draw step gives both the same angle.
                                if (playerRecord[34] == 0) {
                                    selectedIndex = 6;
                                } else {
                                    selectedIndex = 0;
                                }
                                break;
                            }
                            case 71: {
                                selectedIndex = 1;
                                break;
                            }
                            case 73: {
                                selectedIndex = 2;
                                break;
                            }
                            case 75: {
                                selectedIndex = 3;
                                break;
                            }
                            case 77: {
                                selectedIndex = 4;
                                break;
                            }
                            case 79: {
                                selectedIndex = 5;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        effectState = 2;
                        // Tapping the slot that is already selected sends -2 instead of 12.
                        if (selectedIndex == oldSelected) {
                            MenuLayout.pendingAction = -2;
                        } else {
                            MenuLayout.pendingAction = 12;
                        }
                    } else if (Game.lastEvent.code == 35) {
                        // A purchase rerolls only after a slot has been chosen. Right after setup,
                        // effectData is used as it was left.
                        if (effectState != 0) {
                            rollEntries(selectedIndex);
                            Game.goBack();
                        }
                        boolean bSuccess = true;
                        int index = selectedIndex;
                        byte[] data = playerRecord;
                        int[] values = effectData;
                        if (data == null) {
                            bSuccess = false;
                        } else {
                            byte[] teamData = data;
                            int totalToPay;
                            // A budget of zero or less refuses the purchase before any currency is
                            // spent.
                            if ((totalToPay = getBudgetLimit()) <= 0) {
                                bSuccess = false;
                            } else {
                                lastResult = getPriceAt(teamData, mapSkillCode(index));
                                // Nothing is applied unless the primary currency charge succeeds.
                                // On failure the record and budget stay untouched.
                                if (!CurrencyManager.purchasePrimary(lastResult)) {
                                    bSuccess = false;
                                } else {
                                    // Pays one unit of budget and floors at 0. A budget of 1
                                    // leaves 0.
                                    --totalToPay;
                                    setRosterBonus((totalToPay < 0) ? 0 : totalToPay);
                                    int count = countActiveEntries(index);
                                    for (int entry = 0; entry < count; ++entry) {
                                        // Each slot owns a pair of stat bytes starting at 51. Slot
                                        // 3 gives (3 << 1) + 51 = 57.
                                        int statIndex = (values[entry * 6] << 1) + 51;
                                        values[entry * 6 + 1] = Game.readValue(data, statIndex);
                                        values[entry * 6 + 3] = getSlotValue(data, toPositionIndex(statIndex), data[34] == 0);
                                        values[entry * 6 + 5] = -1;
                                        values[entry * 6 + 4] = applyExperience(data, statIndex, values[entry * 6 + 2]);
                                    }
                                    // The record is stored and saved before the analytics events,
                                    // so the events report the values after the purchase.
                                    storeTeamRecord(playerRecord, currentSlot);
                                    saveTeam();
                                    Game.sendEvent("1", "249104", "0", getTeamDateOffset() + "", "0", lastResult + "");
                                    Game.bridge.sendStringEvent(237312, new String[] { "1", data[41] + "", "249104", getBannerId(data[34]), readPrice(data) + "", getTeamDateOffset() + "", calcPayout(data, -1) + "" });
                                }
                            }
                        }
                        if (bSuccess) {
                            MenuLayout.pendingAction = 44;
                            resetEffect();
                            effectState = 1;
                            // rankExtra counts successful purchases and is saved with the season
                            // data right away.
                            rankExtra = Game.add(rankExtra, 1);
                            saveSeasonData();
                            Game.setPhase(2);
                            if (GameData.auctionMode) {
                                MenuLayout.setValue(112, 3, 6, 160);
                                Game.refreshUi();
                            }
                        }
                    } else if (Game.lastEvent.code != 43) {
                        // Event 7 saves, reloads and reopens the same slot. Screens 30 to 32
                        // return to themselves; menu mode 6 and screens 22 and 34 keep
                        // currentScreen as the next screen.
                        if (Game.lastEvent.code == 7) {
                            storeTeamRecord(playerRecord, currentSlot);
                            saveTeam();
                            loadTeam();
                            if (Game.currentScreen == 30) {
                                GameData.selectSlot(currentSlot);
                                Game.nextScreen = 30;
                            } else if (Game.currentScreen == 31) {
                                GameData.selectSlot(currentSlot);
                                Game.nextScreen = 31;
                            } else if (Game.currentScreen == 32) {
                                GameData.selectSlot(currentSlot);
                                Game.nextScreen = 32;
                            } else if (Game.menuMode == 6) {
                                GameData.selectSlot(currentSlot);
                                Game.nextScreen = Game.currentScreen;
                            } else if (Game.currentScreen == 22) {
                                GameData.selectSlot(currentSlot);
                                Game.nextScreen = Game.currentScreen;
                            } else if (Game.currentScreen == 34) {
                                GameData.selectSlot(currentSlot);
                                Game.nextScreen = Game.currentScreen;
                            }
                        } else if (Game.lastEvent.code == 47) {
                            Game.goBack();
                        }
                    }
                    MenuLayout.selectItem(MenuLayout.screenLayer, Game.lastEvent.code, 0);
                    break;
                }
                case 19: {
                    // When an exit is requested, the back step happens only if a popup was
                    // actually dismissed. The rest of the frame is skipped either way.
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            Game.goBack();
                        }
                        return;
                    }
                    if (GameData.auctionMode) {
                        Game.trackEvent("258086");
                        if (EventTable.eventRules[Game.currentEvent][1] == 145) {
                            Game.setScreen(EventTable.eventRules[Game.currentEvent][1]);
                        }
                    } else {
                        routeScreenState();
                    }
                    if (Game.lastEvent != null) {
                        MenuLayout.selectItem(MenuLayout.screenLayer, Game.lastEvent.code, 0);
                    }
                    break;
                }
            }

            updateEffect();
            if (selectedIndex >= 0) {
                MenuLayout.setVisible(MenuLayout.screenLayer, 40, false);
                // With no budget left, every purchase item (34 to 39) is hidden. When items are
                // shown, only 34 to 38 come back, so 39 stays hidden.
                if (getBudgetLimit() <= 0) {
                    for (i = 34; i <= 39; i += 1) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, i, false);
                    }
                } else if (isBelowExpected(playerRecord) && hasUnfinishedSlot(playerRecord, selectedIndex)) {
                    for (i = 34; i <= 38; i += 1) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, i, true);
                    }
                    if (GameData.auctionMode == true) {
                        MenuLayout.setValue(112, 34, 6, 159);
                    }
                } else {
                    for (i = 34; i <= 39; i += 1) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, i, false);
                    }
                }
                // Flag 10 limits this hint to the first time a purchase is both affordable and
                // useful.
                if (!Game.hasFlag(10) && getBudgetLimit() > 0 && isBelowExpected(playerRecord)) {
                    Game.setFlag(10, true);
                    Game.showPopup(34, 80, 81, true, true, null, Game.getText(2651));
                }
            } else {
                MenuLayout.setVisible(MenuLayout.screenLayer, 40, true);
                for (i = 34; i <= 39; i += 1) {
                    MenuLayout.setVisible(MenuLayout.screenLayer, i, false);
                }
            }
            MenuLayout.endUpdate(112, Game.viewState);
        }
        if (action == 2) {
            MenuLayout.clearLayer(MenuLayout.screenLayer);
            MenuLayout.setText(getPlayerLastName(currentSlot), MenuLayout.screenLayer, 55);
            drawLabel(playerRecord[34], MenuLayout.screenLayer, 56, 0, 0);
            int price = calcPayout(playerRecord, -1);
            GridScreen.resetTextStyle();
            MenuLayout.showText(price + "", MenuLayout.screenLayer, 58, 0, 0, 0);
            price = readPrice(playerRecord);
            drawLineupLabel(MenuLayout.screenLayer, 59, price);
            MenuLayout.setOffset(MenuLayout.screenLayer, 60, 0, 0);
            if (selectedIndex != -1) {
                int offX = MenuLayout.getPos(MenuLayout.screenLayer, 61, 2);
                int offY = MenuLayout.getPos(MenuLayout.screenLayer, 61, 3);
                float scale = 100.0F;
                int angle;
                // Six selectable slots at 60-degree steps around the radar chart. The pointer
                // sprite is rotated to face the selected one.
                switch (selectedIndex) {
                    case 0:
                    case 6: {
                        angle = 0;
                        break;
                    }
                    case 1: {
                        angle = 180;
                        break;
                    }
                    case 2: {
                        angle = 240;
                        break;
                    }
                    case 3: {
                        angle = 60;
                        break;
                    }
                    case 4: {
                        angle = 300;
                        break;
                    }
                    case 5: {
                        angle = 120;
                        break;
                    }
                    default: {
                        angle = 0;
                        break;
                    }
                }
                MenuLayout.sprites[2].drawSprite(371, offX, offY, scale, scale, angle);
            }

            drawRadarChart(MenuLayout.screenLayer, 60, playerRecord, true, true, false, 0, 0);
            // The remaining budget is shown even when nothing is selected.
            MenuLayout.setText(Game.getText(2570) + " " + Game.formatCount(getBudgetLimit()), MenuLayout.screenLayer, 15);
            drawDetailPanel();
            Game.commitLayer(MenuLayout.screenLayer, 34);
        }
    }

    public static void updateInventoryScreen(int action) {
        if (action == 0) {
            MenuLayout.openLayer(110);
            for (int i = 61; i <= 72; i += 1) {
                MenuLayout.setVisible(110, i, false);
            }
            if (Game.layoutMode == 17) {
                MenuLayout.setValue(110, 121, 6, 337);
            }
            MenuLayout.closeLayer(110);
            GridScreen.activeTab = 0;
            // Content height (item 86) minus viewport height (item 178). For example, 900 - 600
            // gives 300 pixels of scroll.
            scrollLimit = MenuLayout.getPos(MenuLayout.screenLayer, 86, 6) - MenuLayout.getPos(MenuLayout.screenLayer, 178, 6);
            Game.clearState();
            Game.registerIds(new int[] { 179, 180, 73, 74, 121, 122 });

            boolean shouldShowNamePopup = playerRecord[96] == 1;
            // Flag 0 makes this popup show once. It is skipped when playerRecord[96] is 1.
            if (Game.hasFlag(0) == false && shouldShowNamePopup == false) {
                Game.showPopupAt(23, 179, 180, false, false, null, Game.format(Game.getText(2756), new StringBuffer().append(GameConfig.getInstance().nameChangeCost).toString()), 0, 0);
                Game.setFlag(0, true);
            }
            // -1 marks every unlock row as unset, so rows 111 to 120 open no popup until a level
            // is written.
            Clock.fill(GameData.unlockLevels, -1);
        }
        if (action == 3) {
            Game.currentScreen = Game.nextScreen;
        }
        if (action == 1) {
            // A popup result is handled once and that frame ends without input or drawing.
            // Removing "pop_result" stops it being handled again.
            if (Game.popupResult != null && Game.popupResult.has("pop_result")) {
                int popResult = Game.popupResult.optInt("pop_result", -1);
                int popId = Game.popupResult.optInt("pop_id", -1);
                int textId = Game.popupResult.optInt("pop_text_id", -1);
                if (118 == popId && 2442 == textId) {
                    routeScreenState();
                } else if (57 == popId && 1 == popResult) {
                    // Popup 57 confirmed: the working copy is thrown away and reloaded from the
                    // stored roster record.
                    System.arraycopy(getRosterRecord(currentSlot), 0, playerRecord, 0, 105);
                }
                Game.popupResult.remove("pop_result");
                return;
            } else {
                MenuLayout.beginDraw(110, Game.viewState);
                Game.applyLayer(MenuLayout.screenLayer);
                switch (Clock.getInputType()) {
                    case 5:
                    case 11:
                    case 18: {
                        if (Game.lastEvent.code == 11) {
                            GameData.loadSlot(currentSlot);
                            Game.nextScreen = Game.currentScreen;
                        } else if (Game.lastEvent.code == 45) {
                            GameData.offerSaleByPrice(currentSlot);
                        } else if (Game.lastEvent.code == 49) {
                            // Auction is offered only while playerRecord[96] is not 1. The same
                            // condition hides those items below.
                            if (playerRecord[96] != 1) {
                                GameData.offerAuction(currentSlot);
                            }
                        } else if (Game.lastEvent.code == 24) {
                            int fee = GameConfig.getInstance().nameChangeCost;
                            // Screen 31 opens on tab 3 only if the secondary currency charge
                            // succeeds.
                            if (CurrencyManager.purchaseSecondary(fee)) {
                                Game.pendingTab = 3;
                                Game.setScreen(31);
                                Game.sendEvent("1", "237344", "0", getTeamDateOffset() + "", fee + "", "0");
                            }
                        }
                        // Rows 111 to 120 map to unlockLevels[0..9], and the text id is the level
                        // plus 21. Code 113 with level 4 shows text 25.
                        if (Game.lastEvent.code >= 111 && Game.lastEvent.code <= 120 && unlockLevels[Game.lastEvent.code - 111] > 0) {
                            Game.displayText = Game.getText(unlockLevels[Game.lastEvent.code - 111] + 21);
                            int offsetY = 0;
                            // In layout mode 17 the popup is moved up 350 pixels.
                            if (Game.layoutMode == 17) {
                                offsetY = -350;
                            }
                            Game.showPopupAt(Game.lastEvent.code, 121, 122, false, false, null, Game.displayText, offsetY, 0);
                        }
                        MenuLayout.selectItem(MenuLayout.screenLayer, Game.lastEvent.code, 0);
                        break;
                    }

                    case 19: {
                        if (GridScreen.exitRequested) {
                            if (PopupManager.dismissPopup()) {
                                Game.goBack();
                            }
                            return;
                        }
                        routeScreenState();
                        if (Game.lastEvent != null) {
                            MenuLayout.selectItem(MenuLayout.screenLayer, Game.lastEvent.code, 0);
                        }
                        break;
                    }
                }
                short dragH = MenuLayout.getPos(MenuLayout.screenLayer, 178, 6);
                int dragY = MenuLayout.getDelta(MenuLayout.screenLayer, 178);
                // While dragging, every scrollable button is hidden, so nothing can be tapped in a
                // half-scrolled state.
                if (MenuLayout.isDragging(MenuLayout.screenLayer, 178)) {
                    MenuLayout.setVisible(MenuLayout.screenLayer, 24, false);
                    MenuLayout.setVisible(MenuLayout.screenLayer, 45, false);
                    MenuLayout.setVisible(MenuLayout.screenLayer, 49, false);
                    for (int i = 111; i <= 120; i += 1) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, i, false);
                    }
                } else {
                    MenuLayout.setVisible(MenuLayout.screenLayer, 24, true);
                    MenuLayout.setVisible(MenuLayout.screenLayer, 45, true);
                    MenuLayout.setVisible(MenuLayout.screenLayer, 49, true);
                    // The delta is consumed once applied, so each drag movement scrolls only once.
                    if (dragY != 0) {
                        MenuLayout.consumeDelta(MenuLayout.screenLayer, 178);
                        int yyy = 0;
                        // Clamp the scroll offset to [-scrollLimit, 0]. With scrollLimit 300, -250
                        // dragged by 80 becomes -330, which is clamped to -300.
                        GridScreen.activeTab -= dragY;
                        yyy = ((GridScreen.activeTab > 0) ? 0 : GridScreen.activeTab);
                        GridScreen.activeTab = yyy;
                        GridScreen.activeTab = ((GridScreen.activeTab < -scrollLimit) ? (-scrollLimit) : GridScreen.activeTab);
                        MenuLayout.setValue(MenuLayout.screenLayer, 24, 3, MenuLayout.getValue(MenuLayout.screenLayer, 24, 3) + GridScreen.activeTab);
                        MenuLayout.setValue(MenuLayout.screenLayer, 45, 3, MenuLayout.getValue(MenuLayout.screenLayer, 45, 3) + GridScreen.activeTab);
                        MenuLayout.setValue(MenuLayout.screenLayer, 49, 3, MenuLayout.getValue(MenuLayout.screenLayer, 49, 3) + GridScreen.activeTab);
                        for (int i = 111; i <= 120; i += 1) {
                            MenuLayout.setValue(MenuLayout.screenLayer, i, 3, MenuLayout.getValue(MenuLayout.screenLayer, i, 3) + GridScreen.activeTab);
                        }
                    }
                    int yyy = MenuLayout.getPos(MenuLayout.screenLayer, 178, 3);
                    int limitY = yyy + dragH;
                    int xx = MenuLayout.getPos(MenuLayout.screenLayer, 24, 3);
                    // Buttons whose top edge falls outside the viewport band [top, top + height]
                    // are hidden so they cannot be tapped off-screen.
                    if (xx < yyy || xx > limitY) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, 24, false);
                    }
                    xx = MenuLayout.getPos(MenuLayout.screenLayer, 45, 3);
                    if (xx < yyy || xx > limitY) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, 45, false);
                    }
                    xx = MenuLayout.getPos(MenuLayout.screenLayer, 49, 3);
                    if (xx < yyy || xx > limitY) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, 49, false);
                    }
                    int flagCount = countFlags(playerRecord);
                    for (int i = 111; i <= 120; i += 1) {
                        xx = MenuLayout.getPos(MenuLayout.screenLayer, i, 3);
                        // Only the first countFlags rows are ever shown, even when more are inside
                        // the viewport.
                        if (xx >= yyy && xx <= limitY && i - 111 < flagCount) {
                            MenuLayout.setVisible(MenuLayout.screenLayer, i, true);
                        } else {
                            MenuLayout.setVisible(MenuLayout.screenLayer, i, false);
                        }
                    }
                }
                boolean shouldShowNamePopup = playerRecord[96] == 1;
                // When playerRecord[96] is 1, the normal action groups are hidden and items 58 to
                // 60 are shown. Otherwise items 56 to 60 and 47 are hidden, and 48 to 51 stay
                // hidden while flag 16 is missing.
                if (shouldShowNamePopup) {
                    for (int i = 23; i <= 27; i += 1) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, i, false);
                    }
                    for (int i = 42; i <= 51; i += 1) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, i, false);
                    }
                    for (int i = 7; i <= 12; i += 1) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, i, false);
                    }
                    for (int i = 58; i <= 60; i += 1) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, i, true);
                    }
                } else {
                    for (int i = 56; i <= 60; i += 1) {
                        MenuLayout.setVisible(MenuLayout.screenLayer, i, false);
                    }
                    MenuLayout.setVisible(MenuLayout.screenLayer, 47, false);
                    if (lacksFlag(16)) {
                        for (int i = 48; i <= 51; i += 1) {
                            MenuLayout.setVisible(MenuLayout.screenLayer, i, false);
                        }
                    }
                }
            }
        }
        if (action == 2) {
            for (int i = 0; i <= 13; i += 1) {
                MenuLayout.resetOffset(MenuLayout.screenLayer, i, 0, 0);
            }
            MenuLayout.resetScroll(MenuLayout.screenLayer, 178);
            // The same [-scrollLimit, 0] clamp as the input step. Every item from 14 to 180 is
            // drawn shifted by this offset.
            int y = MenuLayout.getScroll(MenuLayout.screenLayer, 178) + GridScreen.activeTab;
            int yyyA = ((y > 0) ? 0 : y);
            y = yyyA;
            yyyA = ((y < -scrollLimit) ? (-scrollLimit) : y);
            y = yyyA;
            for (int i = 14; i < 181; i += 1) {
                MenuLayout.resetOffset(MenuLayout.screenLayer, i, 0, y);
            }
            boolean shouldShowNamePopup = playerRecord[96] == 1;
            if (!shouldShowNamePopup) {
                MenuLayout.drawText(new StringBuffer().append(GameConfig.getInstance().nameChangeCost).toString(), MenuLayout.screenLayer, 26, 0, y);
            }
            if (!shouldShowNamePopup) {
                // The total is scaled by priceScale as a percentage. A total of 5000 with
                // priceScale 80 shows 4000.
                long xxx = readScaledTotal(playerRecord) * priceScale / 100L;
                MenuLayout.drawText(Game.format(Game.getText(3213), Game.formatMoney(xxx)), MenuLayout.screenLayer, 47, 0, y);
            }
            MenuLayout.drawText(getPlayerFullName(currentSlot), MenuLayout.screenLayer, 22, 0, y);
            drawLabel(playerRecord[34], MenuLayout.screenLayer, 19, 0, y);
            int price = calcPayout(playerRecord, -1);
            GridScreen.resetTextStyle();
            MenuLayout.showText(price + "", MenuLayout.screenLayer, 20, 0, y, 0);
            int total = readPrice(playerRecord);
            drawPriceValue(MenuLayout.screenLayer, 18, total, 0, y);
            drawSectionWithOffset(MenuLayout.screenLayer, 39, playerRecord, false, true, y);
            GridScreen.drawBar(getBarValue(playerRecord), MenuLayout.screenLayer, 28, 0, y, ScreenConfig.bonusPoints + 70);
            MenuLayout.drawText(readRating(playerRecord), MenuLayout.screenLayer, 30, 0, y);
            MenuLayout.drawText(Game.displayText = playerRecord[41] + " " + Game.getText(2109), MenuLayout.screenLayer, 32, 0, y);
            drawBarFrame(MenuLayout.screenLayer, 29, 0, ScreenConfig.bonusPoints + 70, y);
            MenuLayout.drawText(getTitleText(0), MenuLayout.screenLayer, 31, 0, y);

            int xx = MenuLayout.getPos(MenuLayout.screenLayer, 35, 3);
            int yy = MenuLayout.getPos(MenuLayout.screenLayer, 33, 3);
            // Grid spacing comes from the distance between layout items 33, 35 and 37.
            int dx = xx - yy;
            int dy = MenuLayout.getPos(MenuLayout.screenLayer, 37, 2) - MenuLayout.getPos(MenuLayout.screenLayer, 33, 2);
            drawCardGrid(MenuLayout.screenLayer, dx, dy, 33, readShortAt32(playerRecord), 0, y);
            MenuLayout.getPos(MenuLayout.screenLayer, 95, 3);
            MenuLayout.getPos(MenuLayout.screenLayer, 91, 3);
            MenuLayout.getPos(MenuLayout.screenLayer, 93, 2);
            MenuLayout.getPos(MenuLayout.screenLayer, 91, 2);
            drawFlagBadges(MenuLayout.screenLayer, 91, 92, playerRecord, 0, y);
            MenuLayout.showLabel(buildLabelText(playerRecord, price), MenuLayout.screenLayer, 81, 0, y);
            boolean status = playerRecord[34] == 0;
            drawStatusPanel(playerRecord, status, MenuLayout.screenLayer, 125, 126, 0, y);
            if (shouldShowNamePopup) {
                int xxRank = rankFromBytes(playerRecord, 0);
                // The mask reads the word as unsigned 16-bit, so 0xFFFF gives 65535, not -1.
                long moneyCost = computeReward(Clock.readWord(playerRecord, 35) & 0xFFFF, xxRank);
                MenuLayout.drawText(Game.formatMoney(moneyCost), 110, 56, 0, y);
                MenuLayout.drawText(Game.displayText = formatRemainingTime(playerRecord), 110, 57, 0, y);
            } else {
                MenuLayout.drawText(formatScore(rankFromBytes(playerRecord, 0)), 110, 42, 0, y);
            }
            Painter.setClip(0, 0, Game.screenScale, Game.screenScale);
            // The up arrow shows once the view has scrolled, and the down arrow while more content
            // lies below.
            if (y < 0) {
                MenuLayout.setOffset(MenuLayout.screenLayer, 123, 0, 0);
            }
            if (y > -scrollLimit) {
                MenuLayout.setOffset(MenuLayout.screenLayer, 124, 0, 0);
            }
            Game.commitLayer(MenuLayout.screenLayer, 2);
        }
    }

    /**
     * A negative slot is ignored. currentSlot changes even when the slot has no record; the
     * working copy and the screen then stay as they were.
     */
    private static void loadSlot(int slot) {
        if (slot < 0) {
            return;
        }
        currentSlot = slot;
        final byte[] team_data = getRosterRecord(slot);
        if (team_data != null) {
            System.arraycopy(team_data, 0, playerRecord, 0, 105);
            Game.setScreen(48);
        }
    }

    /**
     * Same as loadSlot but opens screen 49 instead of 48.
     */
    public static void selectSlot(int slot) {
        if (slot < 0) {
            return;
        }
        currentSlot = slot;
        final byte[] team_data = getRosterRecord(slot);
        if (team_data != null) {
            System.arraycopy(team_data, 0, playerRecord, 0, 105);
            Game.setScreen(49);
        }
    }

    /**
     * Counts the slots of a position whose value is not 0. A roll can produce fewer effects than
     * this, because a slot may get none.
     */
    private static int countActiveEntries(int index) {
        int[] slots = GameData.positionSlots[index];
        int count = 0;
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] != 0) {
                ++count;
            }
        }
        return count;
    }

    // Picks one weighted random effect for every active slot of the given position.
    private static void rollEntries(int index) {
        // Cleared first so entries from an earlier roll do not survive.
        Clock.fill(effectData, -1);
        int[] slots = GameData.positionSlots[index];
        // Holds pairs (slot index, slot value) for the slots whose value is not 0.
        int[] active = new int[slots.length << 1];
        int n2 = 0;
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] != 0) {
                active[n2++] = i;
                active[n2++] = slots[i];
            }
        }
        int count = 0;
        for (int i = 0; i < n2; i += 2) {
            // Row 0 of rollChances holds effect ids and row slot + 1 holds their percent weights.
            // At most 4 columns, so 8 ints are enough.
            int col = active[i] + 1;
            int[] pairs = new int[8];
            int idx = 0;
            for (int k = 0; k < 4; ++k) {
                if (GameData.rollChances[col][k] != 0) {
                    pairs[idx++] = GameData.rollChances[0][k];
                    pairs[idx++] = GameData.rollChances[col][k];
                }
            }
            int[] trimmed = new int[idx];
            Clock.copy(pairs, 0, trimmed, 0, idx);
            // Cumulative weights: with weights 30 and 50, a roll below 30 picks the first effect,
            // below 80 the second, and anything higher picks nothing. count grows only on a hit,
            // so entries stay packed with no gaps.
            int roll = MathUtil.randomInRange(0, 100);
            int tick = 0;
            for (int j = 0; j < trimmed.length; j += 2) {
                if (roll < (tick += trimmed[j + 1])) {
                    GameData.effectData[count * 6] = active[i];
                    GameData.effectData[count * 6 + 2] = trimmed[j];
                    ++count;
                    break;
                }
            }
        }
    }

    /**
     * Maps playerRecord[34] to the id sent in the purchase event. Several ids share a value, and 9
     * or any unlisted id gives an empty string.
     */
    public static String getBannerId(final int id) {
        String out = "";
        switch (id) {
            default: {
                out = "";
                break;
            }
            case 0: {
                out = "237304";
                break;
            }
            case 1: {
                out = "237298";
                break;
            }
            case 2: {
                out = "237297";
                break;
            }
            case 3: {
                out = "237297";
                break;
            }
            case 4: {
                out = "237299";
                break;
            }
            case 5: {
                out = "237299";
                break;
            }
            case 6: {
                out = "237300";
                break;
            }
            case 7: {
                out = "237301";
                break;
            }
            case 8: {
                out = "237296";
                break;
            }
            case 9: {
                out = "";
                break;
            }
            case 10: {
                out = "237303";
                break;
            }
            case 11: {
                out = "237302";
                break;
            }
            case 12: {
                out = "237302";
                break;
            }
            case 13: {
                out = "237302";
                break;
            }
            case 14: {
                out = "237302";
                break;
            }
        }
        return out;
    }
}

/*
 * Lets the player choose a quantity of one of three item types and buy it. The constructor fixes
 * the item type, texts, row icon and unit price from a JSON object; the selection is kept in
 * GameState's index form and read through indexValue. updateLogic recomputes the allowed range
 * each frame and moves the selection by taps, or by an accelerating step while an arrow is held.
 * On a buy tap it calls the matching CurrencyManager purchase and queues message 118 with the
 * reward. paintOverlay shows the quantity and total price; the hold timers are static, so every
 * instance shares them.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class RewardLadderScreen extends MenuScreen {
    private int selectedIndex = GameState.indexOf(1);
    private int labelId = 2738;
    private int titleId = 2397;
    private int rewardType = 2;
    /**
     * Row icon values written to element 13 in onEnter; they stay -1 for a type outside 2 to 4.
     */
    private int rowValue = -1;
    private int rowKind = -1;
    /**
     * Limit index passed to CurrencyManager.getLimit, derived as rewardType - 2, so types 3 and 4
     * use 1 and 2.
     */
    private int maxIndex;
    /**
     * Price per unit; it stays 0 when params is null, so the shown total is then 0.
     */
    private int multiplier;
    private boolean hasPrev;
    private boolean hasNext;
    /**
     * Hold-to-repeat timers used by computeBonus; they are reset together whenever an arrow
     * changes visibility or a tap arrives.
     */
    private static long elapsedTotal = 0;
    private static int accumulated = 0;
    private static int bonusCounter;
    public static String typeKey = "type";

    public RewardLadderScreen(JSONObject params) {
        // Runs before rewardType is read, so with null params maxIndex stays 0 for the default
        // type 2.
        maxIndex = rewardType - 2;
        multiplier = 0;
        hasPrev = false;
        hasNext = true;
        super.openScreen(98, 0);
        CurrencyManager.syncCurrency(false);
        if (params != null) {
            // Types other than 2, 3 and 4 fall through the switch and keep the initial title,
            // label and a price of 0.
            rewardType = params.optInt(typeKey, 2);
            switch (rewardType) {
                case 2:
                    titleId = 2397;
                    rowKind = 2;
                    rowValue = 292;
                    multiplier = GameConfig.getInstance().energyPrice;
                    if (CurrencyManager.getTertiaryValue() == 0) {
                        labelId = 2738;
                    } else {
                        labelId = 2590;
                    }
                    break;
                case 3:
                    titleId = 2532;
                    labelId = 2739;
                    rowKind = 2;
                    rowValue = 325;
                    multiplier = GameConfig.getInstance().medicalKitPrice;
                    break;
                case 4:
                    titleId = 2531;
                    labelId = 2740;
                    rowKind = 2;
                    rowValue = 432;
                    multiplier = GameConfig.getInstance().staminaDrinkPrice;
                    break;
            }
            maxIndex = rewardType - 2;
        }
    }

    /**
     * Moves the selection by delta and clamps it to 1..maxSelectable(). The upper check runs
     * first, so with nothing selectable (cap 0) the value becomes 0, not 1. Example: cap 5, value
     * 4 and delta 3 give 5.
     */
    private void shiftSelection(int delta) {
        selectedIndex = GameState.offsetIndex(selectedIndex, delta);
        int i = GameState.indexValue(selectedIndex);
        int _cap = maxSelectable();
        if (i > _cap) {
            selectedIndex = GameState.indexOf(_cap);
        } else if (i <= 0) {
            selectedIndex = GameState.indexOf(1);
        }
    }

    /**
     * Elements 16-17 follow hasPrev and 18-19 follow hasNext; call this after updateAvailability
     * so they match the current value.
     */
    private void refreshButtons() {
        for (int i = 16; i <= 17; ++i) {
            activeScreen.setVisible(i, hasPrev);
        }
        for (int i = 18; i <= 19; ++i) {
            activeScreen.setVisible(i, hasNext);
        }
    }

    /**
     * Type 2 allows up to 99; other types use CurrencyManager's limit. What is already held is
     * subtracted, with a floor of 0. Example: limit 99 and 40 held give 59.
     */
    private int maxSelectable() {
        int limit = rewardType != 2 ? CurrencyManager.getLimit(maxIndex, 0) : 99;
        int i = limit - CurrencyManager.getCurrencyValue(rewardType);
        return i < 0 ? 0 : i;
    }

    /**
     * Returns the step for a held arrow: 0 until elapsedTotal reaches 300 frame-time units, then
     * the accumulated time divided by 300, 200 or 100 as the hold passes 2000 and 3500. Because
     * accumulated is never reduced here, the step keeps growing. Example: elapsedTotal 2500 with
     * accumulated 2200 gives 2200 / 200 = 11.
     */
    private static int computeBonus() {
        int n = 0;
        elapsedTotal += (long) GameState.frameTime;
        if (elapsedTotal >= 300L) {
            accumulated += GameState.frameTime;
            // Each time bonusCounter passes 100, it raises pendingAction 12 and keeps the
            // remainder, so a long frame time carries over.
            if ((bonusCounter += GameState.frameTime) > 100) {
                GuiLayerManager.pendingAction = 12;
                bonusCounter -= 100;
            }
            if (elapsedTotal < 2000L) {
                n = accumulated / 300;
            } else if (elapsedTotal < 3500L) {
                n = accumulated / 200;
            } else {
                n = accumulated / 100;
            }
        }
        return n;
    }

    /**
     * hasPrev and hasNext come from the current value and the cap. The shown state of elements 17
     * and 19 is read back through field 10; when it differs from the new flag, the arrow is
     * toggled and the hold timers restart, so the speed-up does not carry past an arrow appearing
     * or vanishing.
     */
    private void updateAvailability() {
        int i = GameState.indexValue(selectedIndex);
        hasPrev = (i > 1);
        hasNext = (i < this.maxSelectable());

        if ((activeScreen.getValue(17, 10) > 0) != hasPrev) {
            activeScreen.setVisible(17, hasPrev);
            elapsedTotal = 0L;
            accumulated = 0;
            bonusCounter = 0;
        }
        if ((activeScreen.getValue(19, 10) > 0) != hasNext) {
            activeScreen.setVisible(19, hasNext);
            elapsedTotal = 0L;
            accumulated = 0;
            bonusCounter = 0;
        }

        // The buy element 10 shows only while at least one unit can still be bought.
        activeScreen.setVisible(10, maxSelectable() > 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        CurrencyManager.syncCurrency(false);
        // Every visit starts at quantity 1.
        selectedIndex = GameState.indexOf(1);
        updateAvailability();
        activeScreen.setVisible(20, false);
        activeScreen.setVisible(21, false);
        activeScreen.setVisible(22, false);
        activeScreen.setVisible(23, false);
        activeScreen.setVisible(24, false);
        activeScreen.setVisible(25, false);
        activeScreen.setField(20, 6, 30);
        activeScreen.setField(20, 8, 31);
        activeScreen.setField(20, 10, 30);
        // With no room to increase, elements 9 to 12 are hidden.
        if (!hasNext) {
            for (int i = 9; i <= 12; ++i)
                activeScreen.setVisible(i, false);
        }
        activeScreen.setField(13, 5, rowKind);
        activeScreen.setField(13, 6, rowValue);
        refreshButtons();
    }

    @Override
    public final void updateLogic() {
        updateAvailability();
        if (rewardType == 2) {
            if (CurrencyManager.getTertiaryValue() == 0) {
                labelId = 2738;
            } else {
                labelId = 2590;
            }
        }

        // The cap is recomputed from CurrencyManager each frame and can drop below the selection,
        // so the selection is pulled down to it; with a cap of 0 it becomes 0.
        if (GameState.indexValue(selectedIndex) > maxSelectable()) {
            selectedIndex = GameState.indexOf(maxSelectable());
        }

        switch (GameState.nextMessage()) {
            case 18:
            case 5:
            case 11:
                // Any tap restarts the hold timers. Region 21 is ignored, 8 ends the screen, 17
                // and 19 step by one, and 10 buys the selected quantity.
                elapsedTotal = 0L;
                accumulated = 0;
                bonusCounter = 0;
                HitRegion hit = GameState.selectedItem;
                int h = hit == null ? -1 : hit.id;
                if (h == 8) {
                    putCheatFlag("finish", true);
                } else if (h != 21) {
                    if (h == 17) {
                        shiftSelection(-1);
                    } else if (h == 19) {
                        shiftSelection(1);
                    } else if (h == 10) {
                        boolean purchased = false;
                        int rewardId = 0;
                        // Each type has its own purchase call and its own rewardTable row for the
                        // id shown on the next screen; any other type leaves purchased false.
                        switch (rewardType) {
                            case 2:
                                purchased = CurrencyManager.buyTertiary(GameState.indexValue(selectedIndex));
                                rewardId = GameState.rewardTable[8][0];
                                break;
                            case 3:
                                purchased = CurrencyManager.buyFourth(GameState.indexValue(selectedIndex));
                                rewardId = GameState.rewardTable[4][0];
                                break;
                            case 4:
                                purchased = CurrencyManager.buyFifth(GameState.indexValue(selectedIndex));
                                rewardId = GameState.rewardTable[3][0];
                                break;
                        }
                        // On success, currencies are re-synced, message 118 is queued with the
                        // title text and matching one-element id and amount arrays, and the
                        // quantity returns to 1. An exception while building the message is
                        // swallowed, but the reset still happens.
                        if (purchased) {
                            CurrencyManager.syncCurrency(true);
                            try {
                                JSONObject params = new JSONObject();
                                params.put("title", GameState.getText(2929));
                                params.put("reward type", new int[]{rewardId});
                                params.put("reward amount", new int[]{GameState.indexValue(selectedIndex)});
                                this.setNextScreen(GameState.buildMessage(118, params));
                            } catch (Exception ex) {
                            }
                            selectedIndex = GameState.indexOf(1);
                        }
                    }
                }
                break;
            case 19:
                putCheatFlag("finish", true);
                break;
        }

        // holding an arrow keeps changing the amount, faster over time
        if (GameState.selectedItem != null && GameState.selectedItem.colorMode == 1) {
            int id = GameState.selectedItem.id;
            if (id == 19) {
                // computeBonus runs once per frame while an arrow is held and its result becomes
                // the step; a result of 0 leaves the value unchanged apart from clamping.
                shiftSelection(computeBonus());
            } else if (id == 17) {
                shiftSelection(-computeBonus());
            }
        }
        refreshButtons();
    }

    @Override
    public final void paintOverlay() {
        activeScreen.setText(GameState.getText(titleId), 15);
        activeScreen.drawText(GameState.getText(labelId), 4, 0, 0);
        activeScreen.drawSprite(13, 0, 0);
        activeScreen.setText(GameState.formatQuantity(GameState.indexValue(selectedIndex)), 14);
        if (maxSelectable() > 0) {
            activeScreen.setFrame(9, 0, 0);
            activeScreen.drawSprite(12, 0, 0);
            // Total price is quantity times unit price. Example: 3 units at 20 give 60.
            activeScreen.setText(GameState.toText(GameState.indexValue(selectedIndex) * multiplier), 11);
        } else {
            // With nothing buyable, sprite 6 is drawn and text element 5 is given null: through
            // setText unless the screen width is 480, where drawText is used.
            activeScreen.drawSprite(6, 0, 0);
            if (ScreenConfig.screenWidth != 480) {
                activeScreen.setText((String) null, 5);
            } else {
                activeScreen.drawText((String) null, 5, 0, 0);
            }
        }
    }
}

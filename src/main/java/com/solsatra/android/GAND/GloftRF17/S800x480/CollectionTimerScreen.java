/*
 * Runs a screen of four timed slots, with every timer's duration and price taken from the
 * packTimerTable row chosen by `slot`. Each frame, updateLogic checks each occupied slot. When a
 * slot's remainingTime goes negative, it rolls a reward team with buildTeamBlock, loads it, clears
 * the slot, saves once and shows a popup. Otherwise a confirm on a slot's start widget either
 * starts an idle timer or buys the rest of a running one at a per-hour price. updateSlotRows then
 * syncs row visibility to slot state, and paintOverlay draws the countdown and price for running
 * slots.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class CollectionTimerScreen extends MenuScreen {
    private int slot = 0;
    /**
     * Widget ids of slot row i are rowStride * i plus a fixed offset, so row 0 uses 14..23 and row
     * 1 uses 24..33; the start widgets 18, 28, 38 and 48 tested in updateLogic depend on this
     * stride of 10.
     */
    private int rowStride = 10;

    public CollectionTimerScreen() {
        super.openScreen(114, 0);
        // Selection index 3 picks the timer table row used for every slot on this screen.
        slot = Engine.getSelection(3);
    }

    /**
     * Seconds left on slot index: the duration in hours from column 7 of the selected row, in
     * seconds, minus the time elapsed since the stored start, minus one. A start time of 0 means
     * the slot is idle and gives 0. For example, a 2-hour timer started 7000 s ago gives 7200 -
     * 7000 - 1 = 199, and the result turns negative once the full duration has passed.
     */
    private int remainingTime(int index) {
        int durationHrs = Engine.packTimerTable[slot][7];
        int collectTime = Engine.getSlotStartTime(index);
        if (collectTime == 0) return 0;
        return (durationHrs * 60 * 60) - (TournamentData.getServerTime() - collectTime) - 1;
    }

    private byte[] buildTeamBlock(int slotIdx) {
        int level = Engine.getSlotLevel(slotIdx);
        int roll = GameState.randomInt(0, 99);

        // weighted roll over the level's rarity table
        int cumulative = 0;
        int rarity;
        // roll is 0..99 and each rarity's chance is added in turn; the first index whose running
        // sum exceeds roll wins, e.g. chances 50, 30, 20 with roll 60 stop at index 1. If the
        // seven chances never exceed roll, the loop ends with rarity 7.
        for (rarity = 0; rarity <= 6; rarity++) {
            cumulative += Engine.rarityChances[level - 1][rarity];
            if (roll < cumulative) {
                break;
            }
        }
        int teamId = rarity + 1;

        // weighted roll over the star table
        roll = GameState.randomInt(0, 99);
        cumulative = 0;
        int stars;
        for (stars = 0; stars <= 3; stars++) {
            cumulative += Engine.starChances[0][stars];
            if (roll < cumulative) {
                break;
            }
        }
        // stars leaves the loop as 0..4 (4 only if the four chances never exceed roll), so the
        // rolled rating is 17..21.
        stars += 17;

        byte[] rewardTeam = Engine.createTeamData(teamId);
        // shift the team's stats toward the rolled rating
        int ovr = rewardTeam[41];
        // adjust moves the stats by about half the gap between the stored rating at index 41 and
        // the rolled one, and above 34 the excess over 34 is removed whole: ovr 30, stars 18 gives
        // 6; ovr 40, stars 20 gives 7 + 6 = 13.
        int adjust = ovr > 34 ? (34 - stars) / 2 + ovr - 34 : (ovr - stars) / 2;
        Engine.adjustTeamStats(rewardTeam, -adjust);
        rewardTeam[41] = (byte) stars;

        String voice;
        // The team's reward tier chooses which id is sent with the tracking event.
        switch (TournamentData.rewardTierOf(teamId)) {
            case 2:  voice = "252597"; break;
            case 1:  voice = "252598"; break;
            default: voice = "237703";
        }
        GameState.trackEvent("255054", 1, voice, 0, 0, 0);

        return rewardTeam;
    }

    private void updateSlotRows() {
        for (int i = 0; i < 4; i++) {
            int oid = Engine.getSlotItem(i);
            int finish = Engine.getSlotStartTime(i);
            // Widget 14 shows a frame offset by the item id; the empty label 16 and item widgets
            // 15, 17, 18 switch on occupancy, 19 shows for an idle item and 20, 21 for a running
            // one.
            activeScreen.setAttribute(rowStride * i + 14, 6, oid + 125);
            activeScreen.setVisible(rowStride * i + 16, oid == 0);
            activeScreen.setVisible(rowStride * i + 17, oid != 0);
            activeScreen.setVisible(rowStride * i + 18, oid != 0);
            activeScreen.setVisible(rowStride * i + 19, oid != 0 && finish == 0);
            activeScreen.setVisible(rowStride * i + 15, oid != 0);
            activeScreen.setVisible(rowStride * i + 20, oid != 0 && finish != 0);
            activeScreen.setVisible(rowStride * i + 21, oid != 0 && finish != 0);
            if (oid != 0) {
                int imgAtr = finish != 0 ? 2452 : 2451;
                activeScreen.setAttribute(rowStride * i + 15, 8, imgAtr);
            }
        }
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        // Title widget 7 and each row's price (22) and countdown (23) widgets are hidden;
        // paintOverlay still draws its text at those widget ids.
        activeScreen.setVisible(7, false);
        for (int i = 0; i < 4; i++) {
            activeScreen.setVisible(rowStride * i + 23, false);
            activeScreen.setVisible(rowStride * i + 22, false);
        }
    }

    @Override
    public final void updateLogic() {
        boolean dirty = false;
        // Every running slot whose timer has run out is paid and cleared in the same frame, so
        // several slots can complete together.
        for (int i = 0; i < 4; i++) {
            if (Engine.getSlotItem(i) != 0) {
                int r = remainingTime(i);
                if (r < 0) {
                    //-- consume reward: award the team then close slot
                    Engine.loadSaveData(buildTeamBlock(i));
                    Engine.setSaveValue(i, 0, false);
                    dirty = true;
                }
            }
        }
        // Saving once after the loop covers all slots completed this frame; the return after the
        // popup skips input and the row refresh until the next frame.
        if (dirty) {
            Engine.saveTeam();
        }
        if (dirty) {
            //-- show reward popup
            TextMessageScreen.showText(2836, null);
            return;
        }

        int key = GameState.getPressedKey();
        if (key == 18 || key == 5 || key == 11) {
            int wid = activeScreen.activeWidget == null ? -1 : activeScreen.activeWidget.id;
            if (wid == 18 || wid == 28 || wid == 38 || wid == 48) {
                //-- start or speed up slot
                int i = (wid - 18) / rowStride;
                int r = remainingTime(i);
                // A remaining time of 0 means the slot has no start time, so confirming starts it
                // at the current server time.
                if (r == 0) {
                    Engine.resetSlot(i);
                    Engine.setSaveValue(i, TournamentData.getServerTime(), true);
                } else {
                    // Price is charged per started hour at column 8 of the timer row: r = 3599
                    // gives 0 + 1 = 1 hour, r = 3600 gives 2 hours.
                    int hours = r / 60 / 60;
                    hours++;
                    int cost = Engine.packTimerTable[slot][8] * hours;
                    if (CurrencyManager.purchaseSecondary(cost)) {
                        GameState.trackPurchase(
                                new StringBuffer().append(r).toString(),
                                "237343",
                                "0",
                                new StringBuffer().append(Engine.getTeamLevel()).toString(),
                                new StringBuffer().append(cost).toString(),
                                "0");
                        //-- skip to reward
                        Engine.loadSaveData(buildTeamBlock(i));
                        // The reward is loaded and the slot cleared only when the purchase
                        // succeeds.
                        Engine.setSaveValue(i, 0, true);
                        Engine.resetSlot(i);
                        TextMessageScreen.showText(2836, null);
                    }
                }
            } else if (wid == 10) {
                //-- open another screen
                setNextScreen(GameState.createScreen(131, (JSONObject) null));
            }
        } else if (key == 19) {
            GameState.setState(127);
        }
        updateSlotRows();
    }

    @Override
    public final void paintOverlay() {
        StringBuffer sb = new StringBuffer();
        sb.append(GameState.getText(2366)).append(" ").append(slot + 1);
        activeScreen.drawTextCentered(sb.toString(), 7);

        for (int i = 0; i < 4; i++) {
            int oid = Engine.getSlotItem(i);
            // Empty slots show a numbered label in the row's widget 15 instead of a timer.
            if (oid == 0) {
                String name = GameState.getText(2615);
                name = GameState.formatText(name, new StringBuffer().append(Engine.getSlotNumber(i) + 1).toString());
                activeScreen.wrapText(name, rowStride * i + 15, 0, 0);
            } else {
                int rem = remainingTime(i);
                // Countdown and price appear only while time remains; the price uses the same
                // per-started-hour formula as the purchase in updateLogic.
                if (rem > 0) {
                    activeScreen.drawTextCentered(Engine.formatTime(rem), rowStride * i + 23);
                    activeScreen.drawTextCentered(
                            new StringBuffer().append((rem / 60 / 60 + 1) * Engine.packTimerTable[slot][8]).toString(),
                            rowStride * i + 22);
                }
            }
        }
    }
}

/*
 * Drives a screen of four facilities, indexed 0 to 3, each with up to two clocks stored as start
 * times in seconds, where 0 means stopped: an upgrade clock read through Engine.getBonusValue, and
 * a production clock read from fixed offsets in Engine.saveBuffer (facilities 0 to 2 only). Each
 * updateLogic call first runs updateTimers, which finishes expired upgrades and adds a production
 * batch when a period has passed. It then handles the pressed widget, refreshes visibility and
 * labels, and logs countdowns. paintOverlay turns the same clocks into text. Upgrade rows are
 * picked by getBonusLevel and production rows by getBonusCount.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacilityScreen extends MenuScreen {

    public FacilityScreen() {
        super.openScreen(113, 0);
    }

    // Reward amount (or 0) for this facility.
    private static int rewardAmount(int p) {
        int ap = 0;
        // Facility 0 keeps its reward as an int at offset 5318 that goes through
        // GameState.rewardValue; facilities 1 and 2 keep one byte each, masked with 255 so the
        // result lies in 0 to 255.
        switch (p) {
            case 0:
                ap = GameState.rewardValue(GameState.readIntAt(Engine.saveBuffer, 5318));
                break;
            case 1:
                ap = GameState.readByteValue(Engine.saveBuffer[5353]) & 255;
                break;
            case 2:
                ap = GameState.readByteValue(Engine.saveBuffer[5363]) & 255;
                break;
            // Facility 3 produces nothing, so its amount is always 0.
            case 3:
            default:
                break;
        }
        return ap;
    }

    // Production time (hours) for this facility's slot.
    private static int productionRate(int p) {
        int ap = 0;
        // Rows here come from getBonusCount, while durationHours and pendingAmount use
        // getBonusLevel; column 5 holds the period between batches, and facility 3 has no
        // production table, so it gets 0.
        int i = Engine.getBonusCount(p);
        switch (p) {
            case 0:
                ap = Engine.bonusTable[i][5];
                break;
            case 1:
                ap = Engine.bonusTableB[i][5];
                break;
            case 2:
                ap = Engine.bonusTableC[i][5];
                break;
            case 3:
            default:
                break;
        }
        return ap;
    }

    // Duration (hours) for this facility's level.
    private static int durationHours(int p) {
        int ap = 0;
        // Column 0 of the getBonusLevel row is the upgrade length; unlike the production lookups,
        // this one covers facility 3 through bonusTableD.
        int i = Engine.getBonusLevel(p);
        switch (p) {
            case 0:
                ap = Engine.bonusTable[i][0];
                break;
            case 1:
                ap = Engine.bonusTableB[i][0];
                break;
            case 2:
                ap = Engine.bonusTableC[i][0];
                break;
            case 3:
                ap = Engine.bonusTableD[i][0];
                break;
            default:
                break;
        }
        return ap;
    }

    // Cost of finishing the running upgrade now, scaled by the time left.
    private int pendingAmount(int p) {
        int ap = 0;
        int i = Engine.getBonusLevel(p);
        switch (p) {
            case 0:
                ap = Engine.bonusTable[i][3];
                break;
            case 1:
                ap = Engine.bonusTableB[i][3];
                break;
            case 2:
                ap = Engine.bonusTableC[i][3];
                break;
            case 3:
                ap = Engine.bonusTableD[i][3];
                break;
            default:
                ap = 0;
                break;
        }
        // The multiplier is the remaining time in half-hours, and the truncating division counts a
        // partly used half-hour as remaining: for a 4-hour upgrade started 5400 s ago,
        // 5400*2/60/60 = 3, so 8 - 3 = 5 half-hours are charged at column 3's rate.
        return ap * ((durationHours(p) << 1) - (TournamentData.getServerTime() - Engine.getBonusValue(p)) * 2 / 60 / 60);
    }

    // Start time of the facility's bonus timer.
    private static int startTime(int p) {
        int ap = 0;
        // -1 marks a facility without a production clock; facility 3 and any other index fall
        // through the switch and return 0, the same value as a stopped clock.
        int i = -1;
        switch (p) {
            case 0:
                i = 5314;
                break;
            case 1:
                i = 5349;
                break;
            case 2:
                i = 5359;
                break;
        }
        if (i == -1) {
            return ap;
        }
        return GameState.readIntAt(Engine.saveBuffer, i);
    }

    // Adds one production batch unless the facility is already full.
    private void collectReward(int p) {

        // A full facility gains nothing; this also returns at once for facility 3, because
        // canClaim always reports it as full.
        if (canClaim(p)) {
            return;
        }
        int i = Engine.getBonusCount(p);
        switch (p) {
            case 0:
                // Facility 0 does not accumulate: the stored int is replaced by the encoded level
                // code for the current count, so repeated batches at one level leave the same
                // value.
                int j = Engine.getLevelCode(i);
                int k = GameState.rewardCode(j);
                GameState.writeIntAt(Engine.saveBuffer, 5318, k);
                break;
            case 1:
                // Facilities 1 and 2 add column 4 to the stored byte and cap it at column 6; for
                // example, a stored 3 with column 4 = 2 and column 6 = 4 becomes 5, then is
                // lowered to 4.
                k = Engine.bonusTableB[i][4];
                byte byte0 = (byte) Engine.bonusTableB[i][6];
                Engine.saveBuffer[5353] = GameState.clampByte((byte) (k + GameState.readByteValue(Engine.saveBuffer[5353])));
                if (byte0 < GameState.readByteValue(Engine.saveBuffer[5353])) {
                    Engine.saveBuffer[5353] = GameState.clampByte(byte0);
                }
                break;
            case 2:
                k = Engine.bonusTableC[i][4];
                byte0 = (byte) Engine.bonusTableC[i][6];
                Engine.saveBuffer[5363] = GameState.clampByte((byte) (k + GameState.readByteValue(Engine.saveBuffer[5363])));
                if (byte0 < GameState.readByteValue(Engine.saveBuffer[5363])) {
                    Engine.saveBuffer[5363] = GameState.clampByte(byte0);
                }
                break;
        }
        canClaim(p);
        // The production clock is zeroed with the false flag before Engine.saveTeam; updateTimers
        // then sets it again with the true flag, restarting it for facilities 1 and 2 while they
        // are not full.
        Engine.setTimer(p, 0, false);
        Engine.saveTeam();
    }

    /**
     * Empties the facility's stored reward, credits it as the resource type in the first column of
     * GameState.rewardTable (row 0, 4 or 3 for facilities 0, 1 and 2), logs it, and moves to the
     * screen for message 118 with the type and amount. Nothing happens when the amount is 0, which
     * is always the case for facility 3.
     */
    private void claimReward(int p) {
        int ai = rewardAmount(p);
        if (ai > 0) {

            int j = GameState.rewardTable[0][0];
            switch (p) {
                case 0:
                    // Facility 0 is emptied by storing the encoded form of 0, matching how
                    // collectReward stores encoded values at this offset.
                    GameState.writeIntAt(Engine.saveBuffer, 5318, GameState.rewardCode(0));
                    j = GameState.rewardTable[0][0];
                    break;
                case 1:
                    Engine.saveBuffer[5353] = GameState.clampByte((byte) 0);
                    j = GameState.rewardTable[4][0];
                    break;
                case 2:
                    Engine.saveBuffer[5363] = GameState.clampByte((byte) 0);
                    j = GameState.rewardTable[3][0];
                    break;
                case 3:
                    break;
            }

            GameState.addResource(j, ai);
            GameState.logEvent("253249", j, ai);
            // A clock stopped by updateTimers when the facility filled up restarts here from the
            // current server time; a clock that is still running keeps its start time.
            if (startTime(p) == 0) {
                Engine.setTimer(p, TournamentData.getServerTime(), true);
            }
            // A failure while building the JSON or the next screen is ignored; by then the
            // resource has already been credited.
            try {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("reward type", new int[]{
                    j
                });
                jsonobject.put("reward amount", new int[]{
                    ai
                });
                sendMessage(GameState.buildMessage(118, jsonobject));
            } catch (Exception e) {
            }
        }
    }

    // True when the facility already holds its full reward.
    private static boolean canClaim(int p) {
        // Starts as full, so facility 3 and unknown indices count as full. Facility 0 is full once
        // rewardCode of its stored int is nonzero, and facilities 1 and 2 once clampByte of their
        // byte is at least column 6 of the getBonusCount row.
        boolean flag = true;
        int i = Engine.getBonusCount(p);
        switch (p) {
            case 0:
                int j = GameState.readIntAt(Engine.saveBuffer, 5318);
                if (GameState.rewardCode(j) == 0) {
                    flag = false;
                }
                break;
            case 1:
                if (GameState.clampByte(Engine.saveBuffer[5353]) < Engine.bonusTableB[i][6]) {
                    flag = false;
                }
                break;
            case 2:
                if (GameState.clampByte(Engine.saveBuffer[5363]) < Engine.bonusTableC[i][6]) {
                    flag = false;
                }
                break;
            case 3:
            default:
                break;
        }
        return flag;
    }

    // Show/hide buttons based on which facilities are locked/idle/running.
    private void updateButtons() {
        // An unlocked facility shows one pair of widgets while idle and another pair while an
        // upgrade runs; a locked one hides its whole block of eight ids: 88-95 for facility 0,
        // 64-71 for 3, 44-51 for 1 and 20-27 for 2.
        if (!Engine.isLocked(0)) {
            boolean flag = Engine.getBonusValue(0) != 0;
            activeScreen.setVisible(91, !flag);
            activeScreen.setVisible(90, !flag);
            activeScreen.setVisible(92, flag);
            activeScreen.setVisible(95, flag);
        } else {
            for (int i = 88; i <= 95; i++) {
                activeScreen.setVisible(i, false);
            }
        }
        if (!Engine.isLocked(3)) {
            boolean flag1 = Engine.getBonusValue(3) != 0;
            activeScreen.setVisible(67, !flag1);
            activeScreen.setVisible(66, !flag1);
            activeScreen.setVisible(68, flag1);
            activeScreen.setVisible(71, flag1);
        } else {
            for (int i = 64; i <= 71; i++) {
                activeScreen.setVisible(i, false);
            }
        }
        if (!Engine.isLocked(1)) {
            boolean flag2 = Engine.getBonusValue(1) != 0;
            activeScreen.setVisible(47, !flag2);
            activeScreen.setVisible(46, !flag2);
            activeScreen.setVisible(48, flag2);
            activeScreen.setVisible(51, flag2);
        } else {
            for (int i = 44; i <= 51; i++) {
                activeScreen.setVisible(i, false);
            }
        }
        if (!Engine.isLocked(2)) {
            boolean flag3 = Engine.getBonusValue(2) != 0;
            activeScreen.setVisible(23, !flag3);
            activeScreen.setVisible(22, !flag3);
            activeScreen.setVisible(24, flag3);
            activeScreen.setVisible(27, flag3);
        } else {
            for (int i = 20; i <= 27; i++) {
                activeScreen.setVisible(i, false);
            }
        }

        // Reward rows show two widgets when something is waiting and a third when empty; these ids
        // lie outside the locked blocks above, so they are set even for locked facilities.
        int i = rewardAmount(0);
        activeScreen.setVisible(83, i != 0);
        activeScreen.setVisible(84, i != 0);
        activeScreen.setVisible(87, i == 0);

        i = rewardAmount(1);
        activeScreen.setVisible(40, i != 0);
        activeScreen.setVisible(39, i != 0);
        activeScreen.setVisible(43, i == 0);

        i = rewardAmount(2);
        activeScreen.setVisible(16, i != 0);
        activeScreen.setVisible(15, i != 0);
        activeScreen.setVisible(19, !(i != 0));
    }

    // Per-tick timer expiry.
    private void updateTimers() {
        int i;
        // At most one expired upgrade is finished per call.
        checkUpgrades: {
            i = Engine.getBonusValue(0);
            if (i != 0) {
                // Expiry needs strictly more than the duration: a 2-hour row gives 7200 s, so an
                // upgrade started at 1000 finishes on the first call at server time 8201 or later.
                // Facilities are checked in the order 0, 3, 1, 2.
                int j = Engine.bonusTable[Engine.getBonusLevel(0)][0] * 60 * 60;
                if (TournamentData.getServerTime() - i > j) {
                    Engine.upgradeBonus(0);
                    break checkUpgrades;
                }
            }
            i = Engine.getBonusValue(3);
            if (i != 0) {
                int j = Engine.bonusTableD[Engine.getBonusLevel(3)][0] * 60 * 60;
                if (TournamentData.getServerTime() - i > j) {
                    Engine.upgradeBonus(3);
                    // Only facility 3's upgrade is followed by Engine.initSlotGroups.
                    Engine.initSlotGroups();
                    break checkUpgrades;
                }
            }
            i = Engine.getBonusValue(1);
            if (i != 0) {
                int j = Engine.bonusTableB[Engine.getBonusLevel(1)][0] * 60 * 60;
                if (TournamentData.getServerTime() - i > j) {
                    Engine.upgradeBonus(1);
                    break checkUpgrades;
                }
            }
            i = Engine.getBonusValue(2);
            if (i != 0) {
                int j = Engine.bonusTableC[Engine.getBonusLevel(2)][0] * 60 * 60;
                if (TournamentData.getServerTime() - i > j) {
                    Engine.upgradeBonus(2);
                }
            }
        }

        // Production checks run on every call, whatever happened in the upgrade block; facility 0
        // is stopped after each batch, so it stays idle until claimReward restarts it.
        i = startTime(0);
        if (i != 0) {
            int j = Engine.bonusTable[Engine.getBonusCount(0)][5] * 60 * 60;
            if (TournamentData.getServerTime() - i > j) {

                collectReward(0);
                Engine.setTimer(0, 0, true);
            }
        }
        i = startTime(1);
        if (i != 0) {
            int j = Engine.bonusTableB[Engine.getBonusCount(1)][5] * 60 * 60;
            if (TournamentData.getServerTime() - i > j) {
                collectReward(1);
                if (!canClaim(1)) {
                    // Restarting at i + j rather than the current time carries overdue time into
                    // the next batch: start 1000, period 3600 s, now 5000 gives a batch and a new
                    // start of 4600. Only one batch is added per call, even if several periods
                    // have passed.
                    Engine.setTimer(1, i + j, true);
                } else {
                    // A full facility's clock is zeroed and waits for claimReward to restart it.
                    Engine.setTimer(1, 0, true);
                }
            }
        }
        i = startTime(2);
        if (i != 0) {
            int j = Engine.bonusTableC[Engine.getBonusCount(2)][5] * 60 * 60;
            if (TournamentData.getServerTime() - i > j) {
                collectReward(2);
                if (!canClaim(2)) {
                    Engine.setTimer(2, i + j, true);
                } else {
                    Engine.setTimer(2, 0, true);
                }
            }
        }
    }

    // Refresh level/name labels for each facility row.
    private void updateLabels() {
        // Attribute 6 of each label gets a base value plus the facility's getBonusCount, so each
        // level selects the next consecutive value.
        activeScreen.setAttribute(79, 6, Engine.getBonusCount(0) + 87);
        activeScreen.setAttribute(35, 6, Engine.getBonusCount(1) + 104);
        activeScreen.setAttribute(11, 6, Engine.getBonusCount(2) + 113);
        activeScreen.setAttribute(59, 6, Engine.getBonusCount(3) + 95);
    }

    @Override
    public final void onEnter() {
        super.onEnter();

        // Hides the widgets whose text paintOverlay writes (prices, countdowns, amounts) and ids
        // 98 to 103, which the popups in updateLogic use.
        activeScreen.setVisible(94, false);
        activeScreen.setVisible(93, false);
        activeScreen.setVisible(85, false);
        activeScreen.setVisible(86, false);
        activeScreen.setVisible(69, false);
        activeScreen.setVisible(70, false);
        activeScreen.setVisible(50, false);
        activeScreen.setVisible(49, false);
        activeScreen.setVisible(41, false);
        activeScreen.setVisible(42, false);
        activeScreen.setVisible(26, false);
        activeScreen.setVisible(25, false);
        activeScreen.setVisible(17, false);
        activeScreen.setVisible(18, false);
        activeScreen.setVisible(98, false);
        activeScreen.setVisible(99, false);
        activeScreen.setVisible(100, false);
        activeScreen.setVisible(101, false);
        activeScreen.setVisible(103, false);
        activeScreen.setVisible(102, false);
        // Timers run before the button pass, so upgrades and batches that expired while the screen
        // was closed are settled before visibility is chosen.
        updateTimers();
        updateButtons();
        updateLabels();
    }

    @Override
    public final void updateLogic() {
        updateTimers();
        // Screen ids 18, 5 and 11 lead to handling the active widget; id 19 instead moves to state
        // 108.
        int k = GameState.getScreenId();
        if (k == 18 || k == 5 || k == 11) {
            HitRegion scaleregion = activeScreen.activeWidget;
            int j = scaleregion == null ? -1 : scaleregion.id;
            // Widgets 89, 45, 21 and 65 map to facilities 0, 1, 2 and 3. With no upgrade running,
            // the press moves to message 128. Otherwise the upgrade is finished at once if
            // CurrencyManager.purchaseSecondary accepts the pendingAmount price; the seconds that
            // were left are reported, and message 129 follows.
            if (j == 21 || j == 45 || j == 65 || j == 89) {
                int i = 0;
                switch (j) {
                    case 89:
                        i = 0;
                        break;
                    case 45:
                        i = 1;
                        break;
                    case 21:
                        i = 2;
                        break;
                    case 65:
                        i = 3;
                        break;
                }
                try {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("facility type", i);
                    int i1 = pendingAmount(i);
                    if (Engine.getBonusValue(i) == 0) {
                        sendMessage(GameState.buildMessage(128, jsonobject));
                    } else if (CurrencyManager.purchaseSecondary(i1)) {
                        int j1 = durationHours(i) * 60 * 60 - (TournamentData.getServerTime() - Engine.getBonusValue(i));
                        GameState.reportEvent(j1 + "", "237334", "0", Engine.getTeamDateOffset() + "", i1 + "", "0");
                        Engine.upgradeBonus(i);
                        sendMessage(GameState.buildMessage(129, jsonobject));
                    }
                } catch (Exception e) {
                }
            } else if (j == 82) {
                // Claim buttons 82, 38 and 14 claim when something is waiting; otherwise a popup
                // shows a GameState.getString text filled with the level code for facility 0, or
                // with column 4 for facilities 1 and 2.
                if (rewardAmount(0) > 0) {
                    claimReward(0);
                } else {
                    int l = Engine.getBonusCount(0);
                    int k1 = Engine.getLevelCode(l);
                    showPopup(100, 101, 101, GameState.formatText(GameState.getString(2741), GameState.formatNumber(k1)), true);
                }
            } else if (j == 38) {
                if (rewardAmount(1) > 0) {
                    claimReward(1);
                } else {
                    int i1 = Engine.getBonusCount(1);
                    showPopup(103, 102, 102, GameState.formatText(GameState.getString(2742), new StringBuffer().append(Engine.bonusTableB[i1][4]).toString()), true);
                }
            } else if (j == 14) {
                if (rewardAmount(2) > 0) {
                    claimReward(2);
                } else {
                    int j1 = Engine.getBonusCount(2);
                    showPopup(98, 99, 99, GameState.formatText(GameState.getString(2743), new StringBuffer().append(Engine.bonusTableC[j1][4]).toString()), true);
                }
            } else if (j == 62) {
                GameState.setNextState(130);
            }
        } else {
            if (k == 19) {
                GameState.setNextState(108);
            }
        }
        // Visibility and labels are refreshed after the input, so a claim or a bought upgrade
        // shows in the same call.
        updateButtons();
        updateLabels();

        // For each running clock, logs the seconds still to go as count_down, with the current
        // time in whole seconds as time_then. The production clocks of facilities 1 and 2 use
        // productionRate, and the four upgrade clocks use durationHours. For example, a 2-hour
        // period started 1000 s ago logs 6200. Facility 0's production clock is not logged.
        int i3;
        i3 = startTime(1);
        if (i3 != 0) {
            i3 = productionRate(1) * 60 * 60 - (TournamentData.getServerTime() - i3);
            try {
                JSONObject jsonobject1 = new JSONObject();
                jsonobject1.put("count_down", i3);
                long l1 = TournamentData.getMillis() / 1000L;
                jsonobject1.put("time_then", l1);
                GameState.logTimer(jsonobject1, "medikit_finished");
            } catch (JSONException jsonexception) {
            }

        }
        i3 = startTime(2);
        if (i3 != 0) {
            i3 = productionRate(2) * 60 * 60 - (TournamentData.getServerTime() - i3);
            try {
                JSONObject jsonobject2 = new JSONObject();
                jsonobject2.put("count_down", i3);
                long l2 = TournamentData.getMillis() / 1000L;
                jsonobject2.put("time_then", l2);
                GameState.logTimer(jsonobject2, "stamina_finished");
            } catch (JSONException jsonexception1) {
            }

        }
        i3 = Engine.getBonusValue(0);
        if (i3 != 0) {
            i3 = durationHours(0) * 60 * 60 - (TournamentData.getServerTime() - i3);
            try {
                JSONObject jsonobject3 = new JSONObject();
                jsonobject3.put("count_down", i3);
                long l3 = TournamentData.getMillis() / 1000L;
                jsonobject3.put("time_then", l3);
                GameState.logTimer(jsonobject3, "stadium_upgrade");
            } catch (JSONException jsonexception2) {
            }

        }
        i3 = Engine.getBonusValue(3);
        if (i3 != 0) {
            i3 = durationHours(3) * 60 * 60 - (TournamentData.getServerTime() - i3);
            try {
                JSONObject jsonobject2 = new JSONObject();
                jsonobject2.put("count_down", i3);
                long l2 = TournamentData.getMillis() / 1000L;
                jsonobject2.put("time_then", l2);
                GameState.logTimer(jsonobject2, "youth_camp_upgrade");
            } catch (JSONException jsonexception1) {
            }

        }
        i3 = Engine.getBonusValue(1);
        if (i3 != 0) {
            i3 = durationHours(1) * 60 * 60 - (TournamentData.getServerTime() - i3);
            try {
                JSONObject jsonobject3 = new JSONObject();
                jsonobject3.put("count_down", i3);
                long l3 = TournamentData.getMillis() / 1000L;
                jsonobject3.put("time_then", l3);
                GameState.logTimer(jsonobject3, "hospitcal_upgrade");
            } catch (JSONException jsonexception2) {
            }

        }
        i3 = Engine.getBonusValue(2);
        if (i3 != 0) {
            i3 = durationHours(2) * 60 * 60 - (TournamentData.getServerTime() - i3);

            try {
                JSONObject jsonobject3 = new JSONObject();
                jsonobject3.put("count_down", i3);
                long l3 = TournamentData.getMillis() / 1000L;
                jsonobject3.put("time_then", l3);
                GameState.logTimer(jsonobject3, "physio_centre_upgrade");
            } catch (JSONException jsonexception2) {
            }

        }
    }

    @Override
    public final void paintOverlay() {
        // Each running upgrade shows its speed-up price from pendingAmount and the time left,
        // which is durationHours in seconds minus the seconds since start.
        int i = Engine.getBonusValue(0);
        if (i != 0) {
            int j = durationHours(0);
            int k = pendingAmount(0);
            activeScreen.setText(GameState.formatNumber(k), 93);
            activeScreen.setText(Engine.formatDuration(j * 60 * 60 - (TournamentData.getServerTime() - i)), 94);
        }
        i = Engine.getBonusValue(3);
        if (i != 0) {
            int j = durationHours(3);
            int k = pendingAmount(3);
            activeScreen.setText(GameState.formatNumber(k), 69);
            activeScreen.setText(Engine.formatDuration(j * 60 * 60 - (TournamentData.getServerTime() - i)), 70);
        }
        i = Engine.getBonusValue(1);
        if (i != 0) {
            int j = durationHours(1);
            int k = pendingAmount(1);
            activeScreen.setText(GameState.formatNumber(k), 49);
            activeScreen.setText(Engine.formatDuration(j * 60 * 60 - (TournamentData.getServerTime() - i)), 50);
        }
        i = Engine.getBonusValue(2);
        if (i != 0) {
            int j = durationHours(2);
            int k = pendingAmount(2);
            activeScreen.setText(GameState.formatNumber(k), 25);
            activeScreen.setText(Engine.formatDuration(j * 60 * 60 - (TournamentData.getServerTime() - i)), 26);
        }

        i = startTime(0);
        int j = rewardAmount(0);
        // A stopped production clock or a waiting reward shows the amount; only a running clock
        // with nothing stored shows the countdown to the next batch, in a separate widget.
        // Facilities 1 and 2 show the amount paired with their capacity, column 6 of the
        // getBonusCount row.
        if (i == 0 || j > 0) {
            activeScreen.setText(GameState.formatNumber(j), 85);
        } else {
            int rate = productionRate(0);

            activeScreen.setText(Engine.formatDuration(rate * 60 * 60 - (TournamentData.getServerTime() - i)), 86);
        }

        i = startTime(1);
        j = rewardAmount(1);
        if (i == 0 || j > 0) {
            activeScreen.setText(GameState.formatPair(new StringBuffer().append(Engine.bonusTableB[Engine.getBonusCount(1)][6]).toString(), new StringBuffer().append(j).toString()), 41);
        } else {
            int l = productionRate(1);

            activeScreen.setText(Engine.formatDuration(l * 60 * 60 - (TournamentData.getServerTime() - i)), 42);
        }

        i = startTime(2);
        j = rewardAmount(2);
        if (i == 0 || j > 0) {
            activeScreen.setText(GameState.formatPair(new StringBuffer().append(Engine.bonusTableC[Engine.getBonusCount(2)][6]).toString(), new StringBuffer().append(j).toString()), 17);
        } else {
            int l = productionRate(2);
            activeScreen.setText(Engine.formatDuration(l * 60 * 60 - (TournamentData.getServerTime() - i)), 18);
        }

        // Levels are shown one-based: a getBonusCount of 0 appears as 1.
        activeScreen.setText(GameState.formatText(GameState.getString(2832), GameState.formatNumber(Engine.getBonusCount(0) + 1)), 80);
        activeScreen.setText(GameState.formatText(GameState.getString(2832), GameState.formatNumber(Engine.getBonusCount(3) + 1)), 60);
        activeScreen.setText(GameState.formatText(GameState.getString(2832), GameState.formatNumber(Engine.getBonusCount(1) + 1)), 36);
        activeScreen.setText(GameState.formatText(GameState.getString(2832), GameState.formatNumber(Engine.getBonusCount(2) + 1)), 12);
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; each name the callers use hands on to the member that does the work.

    private void sendMessage(MenuScreen next) {
        // The MenuScreen built by GameState.buildMessage is handed straight to setNextScreen, so
        // each message here changes the next screen.
        setNextScreen(next);
    }

    private void showPopup(int lowerBound, int upperBound, int currentValue, String label, boolean showNextButton) {
        // Forwards unchanged to showRange; the callers in updateLogic pass ids from 98 to 103, the
        // ones onEnter hides.
        showRange(lowerBound, upperBound, currentValue, label, showNextButton);
    }

}

/*
 * Tournament lobby. onEnter resets TournamentData flags, loads the config or parses the entry, and
 * picks the date text plus the active offer's start and end dates. It also requests state 11 while
 * the config is unloaded. updateLogic reruns onEnter once the offer's dates no longer hold, shows
 * elements by flags 32 and 8, and computes the time left. Region 7 or 17 starts an arena run, and
 * region 29 joins the tournament after several checks. A one-shot sequence at the end of
 * updateLogic reruns onEnter as the config and the sprites arrive.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;
import org.json.JSONObject;

public final class TournamentState extends MenuScreen {
    /**
     * Set to true by each onEnter; nothing in this class clears it.
     */
    public static boolean active = false;
    private String startDate = null;
    private String endDate = null;
    /**
     * Guards for the one-shot steps at the end of updateLogic. Each turns true once and stays true
     * for this instance.
     */
    private boolean entered = false;
    private boolean rewarded = false;
    private boolean tournamentEnded = false;

    public TournamentState() {
        super.openScreen(60, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        TournamentData.setActive(false);
        TournamentData.setBusy(false);
        // A tournament past stage 0 with its join window open loads the config; any other case
        // parses the entry.
        if (TournamentData.stage != 0 && TournamentData.isJoinWindowOpen()) {
            TournamentData.loadConfig();
        } else {
            TournamentData.parseEntry();
        }
        startDate = null;
        endDate = null;
        if (TournamentData.configEntries != null) {
            // An offer index of 0 or below, one past the array, or one with no entry leaves both
            // dates null. With a null end date, updateLogic skips its date check.
            int offer = TournamentData.findActiveOffer();
            if (offer > 0 && offer < TournamentData.configEntries.length && TournamentData.configEntries[offer] != null) {
                String[] texts = TournamentData.texts;
                int idx = 0;
                // Finds GameState.lastKey among the 15 primary key codes, and that position picks
                // the date text.
                while (idx < 15) {
                    if (GameTables.keyCodesPrimary2[idx] == GameState.lastKey) { break; }
                    idx++;
                }
                // fall back to the first entry when no key matches
                if (idx >= 15) {
                    idx = 0;
                }
                TournamentData.dateText = texts[idx];
                startDate = TournamentData.configEntries[offer].optString("active_start_date", null);
                endDate = TournamentData.configEntries[offer].optString("active_end_date", null);
            }
        }
        // The flow reset and required sections 49 and 50 are applied on every entry, including the
        // reruns from updateLogic.
        active = true;
        GameState.resetFlow();
        GameState.setRequiredSections(new int[]{49, 50});
        if (!GridScreen.configLoaded) {
            GameState.requestState(11);
        }
        // Element 33 gets params 3 and 0xC7, which are replaced by 21 and 0 once sprite 21 is
        // loaded.
        activeScreen.setParam(33, 5, 3);
        activeScreen.setParam(33, 6, 0xC7);
        if (GuiLayerManager.sprites[21] != null) {
            activeScreen.setParam(33, 5, 21);
            activeScreen.setParam(33, 6, 0);
        }
    }

    @Override
    public final void updateLogic() {
        GameState.updateBase(GuiLayerManager.activeLayer);
        // onEnter reruns when isNotAfter is false for the end date, the start date and the server
        // time, and that rerun reloads the offer and its dates.
        if (endDate != null && !TournamentData.isNotAfter(endDate, startDate, TournamentData.getServerTime())) {
            onEnter();
        }
        // Elements 15 to 19 show only when flag 32 is set.
        if (Engine.lacksFlag(32)) {
            for (int i = 15; i <= 19; i++) {
                activeScreen.setVisible(i, false);
            }
        } else {
            for (int i = 15; i <= 19; i++) {
                activeScreen.setVisible(i, true);
            }
        }
        Engine.lacksFlag(8);
        // Parts 3, 4 and 5 are hours, minutes and seconds, as the time-of-day sums below combine
        // them.
        int[] secs = TournamentData.getTimeParts(TournamentData.getServerTime() - TournamentData.startTime2);
        // The countdown runs from 21:59 after startTime2, so 3 hours 20 minutes in leaves 18 hours
        // and 39 minutes.
        TournamentData.minutesLeft = 59 - secs[4];
        TournamentData.hoursLeft = 21 - secs[3];
        GridScreen.footerText = null;
        TournamentData.statusText = null;
        int[] dateParts = TournamentData.getTimeParts(TournamentData.getServerTime());
        GridScreen.updateDateStatus();
        int action = GameState.pollAction();
        // Back with an exit request closes the screen only when the popup manager dismisses a
        // popup, and does nothing otherwise. Without an exit request, back opens screen 5.
        if (action == 19) {
            if (GridScreen.exitRequested) {
                if (PopupManager.dismissPopup()) {
                    GameState.closeScreen();
                    return;
                }
                return;
            }
            GameState.openScreenById(5);
        } else if (action == 18 || action == 5 || action == 11) {
            HitRegion region = GameState.selectedItem;
            int regionId = region == null ? -1 : region.id;
            // Region 7 needs flag 32, and without it a dialog shows text 2167 with the next level
            // that has the flag. With the flag, a pending charge, a failed play check, a busy
            // arena or an empty player name each stop the run. Bit 32 is set and a run starts only
            // when all of these pass.
            if (regionId == 7) {
                if (Engine.lacksFlag(32)) {
                    GameState.showDialog(49, 49, 50, true, true, null,
                            GameState.joinText(GameState.getText(2167), Engine.findNextLevelWithFlag(32) + ""), 0, 0, 46);
                } else {
                    if (GameState.hasPendingCharge) {
                        GameState.pushScreen(GameState.createScreen(148, (JSONObject) null), false);
                        return;
                    }
                    if (!GameState.canPlay()) {
                        GuiLayerManager.pendingAction = 46;
                        GameState.showMessage(2376);
                        return;
                    }
                    if (WorldArenaScreen.isBusy()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    if ("".equals(Engine.playerName)) {
                        GameState.showMessage(3222);
                        GuiLayerManager.pendingAction = 46;
                        return;
                    }
                    Engine.setFlagBit(32);
                    WorldArenaScreen.startRun();
                }
            } else if (regionId == 29) {
                // Region 29 is gated by flag 8 in the same way. After setting bit 8, the screen
                // closes and the team is reloaded when the save succeeds, and failed continue or
                // config checks then stop with message 2376 or 2384.
                if (Engine.lacksFlag(8)) {
                    GameState.showDialog(52, 49, 50, true, true, null,
                            GameState.joinText(GameState.getText(2167), Engine.findNextLevelWithFlag(8) + ""), 0, 0, 46);
                    return;
                } else {
                    if (GameState.hasPendingCharge) {
                        GameState.pushScreen(GameState.createScreen(148, (JSONObject) null), false);
                        return;
                    }
                    Engine.setFlagBit(8);
                    (new StringBuffer("++++++++  cGame2.s_TournamentStep     +++++++")).append(TournamentData.stage);
                    GameState.closeScreen();
                    if (Engine.ensureMyTeamSaved()) {
                        Engine.loadTeam();
                    }
                    if (!GameState.canContinue()) {
                        GuiLayerManager.pendingAction = 46;
                        GameState.showMessage(2376);
                        return;
                    }
                    if (!GridScreen.configLoaded) {
                        GameState.showMessage(2384);
                        GuiLayerManager.pendingAction = 46;
                        return;
                    }
                    // In stage 0, or in a later stage with a closed join window, entry is refused
                    // with text 2243 in three cases: 22 or more hours have passed since
                    // startTime2, today is neither the start nor the end weekday, or the time of
                    // day in seconds is before startTime2. At 09:30:00 that time of day is 34200.
                    if (TournamentData.stage == 0) {
                        if (secs[3] >= 22) {
                            GameState.showScreen(GameState.insertText(GameState.getText(2243), GridScreen.buildMessage(true)));
                            GuiLayerManager.pendingAction = 46;
                            return;
                        } else if (TournamentData.getCurrentWeekday() != TournamentData.startWeekDay &&
                                TournamentData.getCurrentWeekday() != TournamentData.endWeekDay ||
                                ((dateParts[3] * 60 + dateParts[4]) * 60 + dateParts[5]) < TournamentData.startTime2) {
                            GameState.showScreen(GameState.insertText(GameState.getText(2243), GridScreen.buildMessage(true)));
                            GuiLayerManager.pendingAction = 46;
                            return;
                        } else {
                            // Stage 0 that passes the checks refreshes the tournament data.
                            TournamentData.refreshTournament();
                        }
                    } else if (!TournamentData.isJoinWindowOpen()) {
                        if (secs[3] >= 22) {
                            GameState.showScreen(GameState.insertText(GameState.getText(2243), GridScreen.buildMessage(true)));
                            GuiLayerManager.pendingAction = 46;
                            return;
                        } else if (TournamentData.getCurrentWeekday() != TournamentData.startWeekDay &&
                                TournamentData.getCurrentWeekday() != TournamentData.endWeekDay ||
                                ((dateParts[3] * 60 + dateParts[4]) * 60 + dateParts[5]) < TournamentData.startTime2) {
                            GameState.showScreen(GameState.insertText(GameState.getText(2243), GridScreen.buildMessage(true)));
                            GuiLayerManager.pendingAction = 46;
                            return;
                        } else {
                            // A later stage that passes the checks opens screen 116.
                            GameState.pushScreen(GameState.createScreen(116, (JSONObject) null), false);
                            return;
                        }
                    } else {
                        // With the join window open, screen 33 is queued and the step dialog is
                        // shown.
                        GameState.pendingScreenId = 33;
                        TournamentData.showStepDialog();
                    }
                }
            } else if (regionId == 17) {
                // Region 17 repeats region 7's checks but sets no flag bit and starts the
                // alternate arena run. A failed play check here leaves pendingAction as it is.
                if (Engine.lacksFlag(32)) {
                    GameState.showDialog(49, 49, 50, true, true, null,
                            GameState.joinText(GameState.getText(2167), Engine.findNextLevelWithFlag(32) + ""), 0, 0, 46);
                } else {
                    if (GameState.hasPendingCharge) {
                        GameState.pushScreen(GameState.createScreen(148, (JSONObject) null), false);
                        return;
                    }
                    if (!GameState.canPlay()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (WorldArenaScreen.isBusy()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    if ("".equals(Engine.playerName)) {
                        GameState.showMessage(3222);
                        GuiLayerManager.pendingAction = 46;
                        return;
                    }
                    WorldArenaScreen.startRunAlt();
                }
            }
        }
        // Elements 54 and 51 show while flags 8 and 32 are missing. Element 25 shows when flag 32
        // is set, play is allowed and the player name is empty.
        if (Engine.lacksFlag(8)) {
            activeScreen.setVisible(54, true);
        } else {
            activeScreen.setVisible(54, false);
        }
        if (Engine.lacksFlag(32)) {
            activeScreen.setVisible(51, true);
        } else {
            activeScreen.setVisible(51, false);
        }
        if ("".equals(Engine.playerName) && GameState.canPlay() && !Engine.lacksFlag(32)) {
            activeScreen.setVisible(25, true);
        } else {
            activeScreen.setVisible(25, false);
        }
        WorldArenaScreen.refresh();
        // Element 44 shows while the sprites or the config are still loading and play can
        // continue.
        if (GridScreen.spritesLoaded && GridScreen.configLoaded || !GameState.canContinue()) {
            activeScreen.setVisible(44, false);
        } else {
            activeScreen.setVisible(44, true);
        }
        // One-shot sequence, each step guarded by its own boolean. First, onEnter reruns once the
        // tournaments' config is read (request 11). Then the sprites are asked for (request 16), and
        // once they are read, onEnter reruns once more.
        if (!entered && GridScreen.configLoaded) {
            onEnter();
            entered = true;
        }
        if (!tournamentEnded && entered) {
            // Clearing spritesLoaded before request 16 makes the third step wait for a load after
            // this request.
            GridScreen.spritesLoaded = false;
            GameState.requestState(16);
            tournamentEnded = true;
        }
        if (!rewarded && tournamentEnded && GridScreen.spritesLoaded) {
            onEnter();
            rewarded = true;
        }
    }

    @Override
    public final void paintOverlay() {
        // Pending arena items add a count line, a frame and their text, and a positive bonus count
        // adds a badge.
        if (WorldArenaScreen.getPendingCount() > 0) {
            activeScreen.setText(GameState.joinText(GameState.getText(2677), GameState.formatNumber(WorldArenaScreen.getPendingCount())), 21);
            activeScreen.setText(null, 22);
            activeScreen.drawFrame(23, 0, 0);
            activeScreen.setText(WorldArenaScreen.getPendingText(), 24);
        }
        int bonusCount = WorldArenaScreen.getBonusCount();
        if (bonusCount > 0) {
            activeScreen.drawFrame(26, 0, 0);
            activeScreen.setText(GameState.formatNumber(bonusCount), 27);
        }
        // When only the status text is set, it goes into element 38. When the footer text is set
        // too, the two fill elements 39 and 40. On a 480-wide screen, element 38 is filled by
        // wrapped drawing rather than setText.
        if (TournamentData.statusText != null) {
            if (GridScreen.footerText == null) {
                if (ScreenConfig.screenWidth != 480) {
                    activeScreen.setText(TournamentData.statusText, 38);
                } else {
                    GuiLayerManager.drawWrapped(TournamentData.statusText, GuiLayerManager.activeLayer, 38);
                }
            } else {
                activeScreen.setText(GridScreen.footerText, 39);
                activeScreen.setText(TournamentData.statusText, 40);
            }
        } else if (GridScreen.footerText != null) {
            if (ScreenConfig.screenWidth != 480) {
                activeScreen.setText(GridScreen.footerText, 38);
            } else {
                GuiLayerManager.drawWrapped(GridScreen.footerText, GuiLayerManager.activeLayer, 38);
            }
        }
        GameState.drawHeader(activeScreen.groupId, 49);
    }
}

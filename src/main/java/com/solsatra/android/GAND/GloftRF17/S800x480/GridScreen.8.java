package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class GridScreen implements CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    private static int itemHeight;

    private static boolean confirmPending;

    private static int itemIndex;

    private static int cellSpacing;

    /** Highlight flag for the slot entry (region 170) */
    private static boolean isHighlighted;

    /** Number of tournament saves shown on the menu (0..2) */
    private static int activeSaveSlots;

    /** Save panel switch animation: 1 while sliding */
    private static int buttonY;

    /** Which save panel is in front: 0 = first save, 1 = cup save */
    private static int buttonWidth;

    /** Footer state: 0 = hidden, 1 = message only, 2 = message and arena panel */
    private static int buttonHeight;

    /** Footer panel switch animation: 1 while sliding */
    private static int labelX;

    /** Which footer panel is in front */
    private static int labelY;

    /** Slide offset of the save panels */
    private static int iconX2;

    /** Slide offset of the footer panels */
    private static int iconY2;

    /** True while a drag on the menu list is in progress */
    private static boolean isMenuOpen;

    /** Swipe distance threshold, a fifth of the scroll range */
    private static int swipeThreshold;

    /** Base x positions of the menu elements 42..170 */
    private static int[] itemYOffsets;

    private static boolean dragging;

    private static int dragState2;

    private static int itemSpacing;

    static int currentPlayer;

    private static boolean introShown;

    static boolean pendingAlert;

    public static String footerText;

    public static boolean pendingPurchaseAlert;

    public static boolean pendingRestoreAlert;

    private static boolean launchEventSent;

    public static boolean exitRequested;

    /** Scroll offset when the drag started */
    private static int dragStartScroll;

    /** Scroll offset at the last drag frame */
    private static int lastScrollPos;

    /** Page the list rests on: 0 = first, 1 = second */
    private static int scrollDirection;

    /** Scroll state: 1 = dragging, 2/3 = auto-scrolling, 4 = settling */
    private static int fallbackDirection;

    /** Pixels per frame for the auto-scroll animation */
    private static int scrollSpeed4;

    /** Current scroll offset of the menu list */
    private static int listBaseY;

    /** Total scroll range of the menu list */
    private static int scrollRange;

    /** Touch position of the previous drag frame */
    private static int lastFrameDelta;

    private static int selectedItemIndex;

    private static int[] entryTypes;

    private static int scrollMaxOffset;

    public static boolean sectionActive;

    public static boolean pendingRefresh;

    public static boolean pendingSectionReset;

    /**
     * Main menu section handler: phase 0 enters, 1 updates, 2 draws and 3 leaves the section.
     */
    public static void runPhase2(int phase) {
        if (phase == 0) {
            sectionActive = true;
            TournamentData.regenEnergy();
            // The first-launch rewards are granted once. Drawing is off while they are added, and
            // the flag is cleared and saved before drawing resumes. firstLaunchRewardAmounts must
            // be at least as long as firstLaunchRewardIds, because the loop is bounded by the ids
            // array.
            if (pendingRefresh) {
                GuiLayerManager.drawEnabled = false;
                GameConfig cfg = GameConfig.getInstance();
                if (cfg.firstLaunchRewardIds != null && cfg.firstLaunchRewardAmounts != null) {
                    int total = cfg.firstLaunchRewardIds.length;
                    GameState.debugLog();
                    for (int i = 0; i < total; i++) {
                        GameState.addReward(cfg.firstLaunchRewardIds[i], cfg.firstLaunchRewardAmounts[i]);
                        new StringBuffer().append("type: ").append(cfg.firstLaunchRewardIds[i]);
                        GameState.debugLog();
                        new StringBuffer().append("amount: ").append(cfg.firstLaunchRewardAmounts[i]);
                        GameState.debugLog();
                    }
                    GameState.debugLog();
                }
                pendingRefresh = false;
                GameState.save();
                GuiLayerManager.drawEnabled = true;
            }
            // Whole seconds since the session started. The tag is reported once with this duration
            // and then cleared on the next line, so re-entering the section does not report it
            // again.
            int sessionSeconds = (int) (Clock.currentTimeMillis() - GameState.sessionStartTime) / 1000;
            if (GameState.sessionTag != null) {
                new StringBuffer().append("==============================")
                    .append(Clock.currentTimeMillis()).append("  ").append(GameState.sessionStartTime);
                GameState.debugLog();
                com.solsatra.android2d.bridge.NativeBridge.onPause();
                com.solsatra.android2d.bridge.NativeBridge.sendStringEvent(51903, new String[]{GameState.sessionTag, new StringBuffer().append(sessionSeconds).toString()});
            }
            GameState.sessionTag = null;
            if (GameState.saveDirty) {
                GameState.saveDirty = false;
                GameState.save();
            }
            TournamentData.loadLoginState();
            Unit.nearestEnemy = null;
            Unit.player = null;
            Unit.backupUnit = null;
            Unit.enemy = null;
            Unit.lastTarget = null;
            Board.reset();
            Unit.partner = null;
            Unit.clearSelection();
            Board.background = null;
            Board.foreground = null;
            Board.overlay = null;
            // Releases layer 0 before layer 3 is loaded and reset for this section.
            if (GuiLayerManager.layers[0] != null) {
                GuiLayerManager.layers[0].release();
                GuiLayerManager.layers[0] = null;
            }
            GuiLayerManager.loadLayer(3);
            GuiLayerManager.resetLayer(3);
            // Hides regions 6..9 and the tutorial highlight regions 179..199. Phase 2 draws
            // highlights 179..199 itself when auctionMode is on.
            for (int id = 6; id <= 9; ++id) {
                GuiLayerManager.setVisible(3, id, false);
            }
            for (int id = 179; id <= 199; ++id) {
                GuiLayerManager.setVisible(3, id, false);
            }
            if (GameState.isTutorialActive()) {
                // Entering the menu during the tutorial moves to the step stored in column 3 of
                // the current step row.
                GameState.tutorialStep = EventTable.tutorialSteps[GameState.tutorialStep][3];
                GameState.setBusy(true);
            }
            // auctionMode is on only for a tutorial step whose column 1 is 5 and whose column 2 is
            // not -1.
            GameData.auctionMode = GameState.isTutorialActive() && EventTable.tutorialSteps[GameState.tutorialStep][1] == 5 && EventTable.tutorialSteps[GameState.tutorialStep][2] != -1;
            if (GameData.auctionMode && EventTable.tutorialSteps[GameState.tutorialStep][0] == 7) {
                GuiLayerManager.setParam(3, 198, 8, 3099);
            }
            // Captures every region's base param 2 once on entry, at index v - 42 (region 42 is
            // index 0, region 170 is index 128). The update phase then sets each region to base +
            // listBaseY, so offsets never pile up. For example, a base of 320 with listBaseY -200
            // gives 120.
            itemYOffsets = new int[129];
            for (int v = 42; v < 171; ++v) {
                itemYOffsets[v - 42] = GuiLayerManager.getParam(3, v, 2);
            }
            // The scroll range is one screen width, and a swipe must move more than a fifth of it.
            // An 800-pixel screen gives a threshold of 160.
            scrollRange = GameState.screenWidth;
            isMenuOpen = false;
            swipeThreshold = scrollRange / 5;
            dragStartScroll = 0;
            lastScrollPos = 0;
            // Restores the page the list last rested on. Page 1 rests at -scrollRange +
            // scrollMaxOffset, which is -800 for an 800-pixel screen and an offset of 0.
            if (scrollDirection == 0) {
                listBaseY = 0;
            } else if (scrollDirection == 1) {
                listBaseY = -scrollRange + scrollMaxOffset;
            }
            currentPlayer = GameState.selectedPlayer;
            GameState.resetMatch();
            Board.homeSide = 0;
            Board.awaySide = 1;
            GameState.matchState = -1;
            GameState.matchCounter = 0;
            GameState.matchBonus = 0;
            GameState.matchSpeed = 100;
            GameState.setBusy(false);
            PauseScreen.initState();
            GameState.resetInput();
            Board.homeTeam.setSide(0);
            Board.awayTeam.setSide(1);
            Board.homeTeam.score = 0;
            MatchTypeScreen.lastMode = 1;
            GameState.returnToMenu = false;
            GameState.inMatch = false;
            GameState.matchPaused = false;
            GameState.matchStarted = false;
            GameState.matchEnded = false;
            pendingSectionReset = false;
            GameState.gameMode = 0;
            GameState.matchState = -1;
            buildEntryList();
            if (GameState.isDemo()) {
                android.support.v4.a.d.p();
            }
            GameData.activePlayerData = null;
            GameState.resetMenuFocus();
            GameState.focusedRegion = null;
            TournamentData.setSynced(false);
            if (!TournamentData.active) {
                TournamentData.active = true;
            }
            // In season mode, regions 79..91 are shown except 79, 81, 83, 86, 87 and 88. Those are
            // the regions phase 2 fills with season text and the team frame.
            if (GameData.isSeasonMode() && !GameData.isVeteran()) {
                GuiLayerManager.setVisible(3, 78, false);
                for (int id = 79; id <= 91; ++id) {
                    if (id != 79 && id != 81 && id != 83 && id != 87 && id != 88 && id != 86) {
                        GuiLayerManager.setVisible(3, id, true);
                    }
                }
                GameData.loadTeam();
                GameData.loadSeasonData();
            } else {
                GuiLayerManager.setVisible(3, 78, true);
                for (int id = 79; id <= 91; ++id) {
                    GuiLayerManager.setVisible(3, id, false);
                }
            }
            GuiLayerManager.setVisible(3, 98, true);
            GameState.refreshLayout();
            GameState.preloadLayers(new int[]{177, 178});
            GameState.setBusy(false);
            CrmPointcuts.triggerPointcut("enter_section_Main_Menu");
            // Below 1,000,000 coins or below 50 cash, a not-enough-resources CRM event is sent.
            // Any failure while building or sending it is ignored.
            if (CurrencyManager.getPrimaryValue() < 1000000) {
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put(Keys.itemKey, "Coins");
                    CrmPointcuts.dispatch(Keys.notEnoughResourcesKey, eventData);
                } catch (Exception e) {
                }
            }
            if (CurrencyManager.getSecondaryValue() < 50) {
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put(Keys.itemKey, "Cash");
                    CrmPointcuts.dispatch(Keys.notEnoughResourcesKey, eventData);
                } catch (Exception e) {
                }
            }
            GuiLayerManager.setVisible(3, 20, false);
            // Counts the tournament saves that are still running. When both exist, the cup save
            // loads second, so its teams end up in matchTeams. The euro panel is then put in front
            // and no slide is pending.
            activeSaveSlots = 0;
            if (TournamentData.hasEuroCupSave()) {
                TournamentData.loadEuroCupSave();
                if (!TournamentData.cupFinished) {
                    GameState.matchTeams[0] = TournamentData.playerTeam;
                    TournamentData.euroTeamRating = TournamentData.getTeamRating(TournamentData.playerTeam);
                    TournamentData.euroOpponent = TournamentData.getOpponent();
                    if (TournamentData.euroOpponent >= 0) {
                        GameState.matchTeams[1] = TournamentData.euroOpponent;
                        GameState.setTeam(1, TournamentData.euroOpponent, 0);
                    }
                    ++activeSaveSlots;
                    buttonWidth = 0;
                }
            }
            if (TournamentData.hasSaveData()) {
                TournamentData.loadCupSave();
                if (!TournamentData.cupEliminated) {
                    GameState.matchTeams[0] = TournamentData.cupTeam;
                    TournamentData.cupTeamRating = TournamentData.getTeamRating(TournamentData.cupTeam);
                    TournamentData.cupOpponent = TournamentData.findOpponent(TournamentData.cupTeam, TournamentData.cupRound);
                    if (TournamentData.cupOpponent >= 0) {
                        GameState.matchTeams[1] = TournamentData.cupOpponent;
                        GameState.setTeam(1, TournamentData.cupOpponent, 0);
                    }
                    ++activeSaveSlots;
                    buttonWidth = 1;
                }
            }
            GuiLayerManager.setVisible(3, 144, false);
            if (activeSaveSlots == 2) {
                buttonY = 0;
                buttonWidth = 0;
            }
            iconX2 = 0;
            for (int id = 105; id <= 112; ++id) {
                GuiLayerManager.setVisible(3, id, false);
            }
            for (int id = 115; id <= 122; ++id) {
                GuiLayerManager.setVisible(3, id, false);
            }
            // The footer has both panels when world arena events are active, shows only the
            // message when flag 8 is owned, and is hidden otherwise.
            if (WorldArenaScreen.getActiveCount() > 0) {
                buttonHeight = 2;
                labelY = 1;
            } else if (!GameData.lacksFlag(8)) {
                buttonHeight = 1;
                labelY = 0;
            } else {
                buttonHeight = 0;
            }
            iconY2 = 0;
            labelX = 0;
            dragging = false;
            confirmPending = false;
            for (int id = 146; id <= 169; ++id) {
                GuiLayerManager.setVisible(3, id, false);
            }
            // The list item size comes from the frame that region 146 uses on its own layer.
            short panelLayer = GuiLayerManager.getParam(3, 146, 5);
            short panelIdx = GuiLayerManager.getParam(3, 146, 6);
            itemSpacing = GuiLayerManager.layers[panelLayer].getFrameWidth(panelIdx);
            itemHeight = GuiLayerManager.layers[panelLayer].getFrameHeight(panelIdx);
            dragState2 = 0;
            itemIndex = 0;
            LotteryPackPanel.syncSaveData(false);
            cellSpacing = 0;
            selectedItemIndex = 0;
            isHighlighted = false;
            TournamentData.refreshEvents();
            // The welcome popup returns early. The alerts below and the
            // nextSection/previousSection reset are skipped for this entry.
            if (GameState.pendingWelcome && GameState.isOnline() && !GameState.isTutorialActive()) {
                GameState.showPopup(GameState.createPopup(113, (JSONObject) null), false);
                GameState.pendingWelcome = false;
                GameState.firstLaunch = true;
                return;
            }
            if (pendingPurchaseAlert) {
                reportResult("193997");
                pendingPurchaseAlert = false;
                GameState.save();
            }
            // Shows the restore alert, or the intro for a returning user. introShown is set only
            // on the intro path, so a pending restore alert does not use up the intro.
            if (pendingRestoreAlert || !introShown && GameState.returningUser) {
                reportResult("193996");
                if (pendingRestoreAlert) {
                    pendingRestoreAlert = false;
                } else {
                    introShown = true;
                }
            }
            if (!introShown && !GameState.returningUser) {
                reportResult("193994");
                introShown = true;
            }
            if (pendingAlert || GameState.pendingNotice) {
                reportResult("193995");
                if (pendingAlert) {
                    pendingAlert = false;
                }
                if (GameState.pendingNotice) {
                    GameState.pendingNotice = false;
                    GameState.save();
                }
            }
            // Clears section routing so a leftover target from an earlier section is not followed.
            GameState.nextSection = -1;
            GameState.previousSection = -1;
        }
        if (phase == 3) {
            itemYOffsets = null;
            // The section chosen while in the menu becomes previousSection once the menu is left.
            GameState.previousSection = GameState.nextSection;
            CrmPointcuts.triggerPointcut("exit_section_Main_Menu");
        }
        if (phase == 1) {
            // The update-required popup is shown at most once, guarded by updatePopupShown.
            if (!GameState.updatePopupShown && GameState.updateRequired) {
                GameState.updatePopupShown = true;
                GameState.showPopup(GameState.createPopup(148, (JSONObject) null), false);
                return;
            }
            if (!GameState.session.isValid() && GameState.isPremiumActive()) {
                GameState.reconnect();
            }
            boolean premiumActive = GameState.isPremiumActive();
            if (!StatusDisplay.isAvailable() && !premiumActive) {
                GuiLayerManager.setVisible(3, 2, false);
                GuiLayerManager.setVisible(3, 3, false);
            } else {
                GuiLayerManager.setVisible(3, 2, true);
                GuiLayerManager.setVisible(3, 3, true);
            }
            updateDateStatus();
            buildEntryList();
            if (ConfigManager.getInstance().isCrmReady() && !launchEventSent && !GameState.isTutorialActive()) {
                JSONObject eventData = new JSONObject();

                try {
                    eventData.put("first_time", GameState.firstLaunch);

                    eventData.put("resumed", false);

                    eventData.put("user_data", "launch_pointcut");

                    // A non-zero dispatch result leaves launchEventSent false, so the launch event
                    // is tried again on the next update.
                    if (CrmPopupManager.getInstance().dispatch("launch", eventData) != 0) {
                        GameState.debugLog();
                    } else {
                        launchEventSent = true;
                    }
                } catch (JSONException e) {
                    GameState.debugLog();
                }
            }
            // While an exit is requested, the update only lets action 19 dismiss the popup and
            // does nothing else.
            if (exitRequested) {
                if (Clock.getLastAction() == 19 && com.solsatra.android2d.popup.PopupManager.dismissPopup()) {
                    GameState.debugLog();
                }
                return;
            }
            if (!GameState.termsAccepted || !GameState.privacyAccepted || !GameState.ageAccepted) {
                GameState.checkConsents();
            }
            if (GameState.consentPopupEnabled && (GameState.termsAccepted || GameState.privacyAccepted || GameState.ageAccepted)) {
                GameState.showPopup(GameState.createPopup(120, (JSONObject) null), false);
                return;
            }
            // The restore-save offer waits until no popup is showing. It is cleared after one
            // attempt whatever its type. An exception leaves it set, so the attempt repeats on the
            // next frame.
            if (TournamentData.restoreSave != null && (GameState.activePopup == null || !GameState.activePopup.isShowing())) {
                try {
                    JSONObject featuredPopup = new JSONObject();

                    if (TournamentData.restoreSave.optString("type").equals("OptionalRestoreSave")) {
                        featuredPopup.put("pop_title", GameState.getString(354));
                        featuredPopup.put("pop_text_id", 3084);
                        featuredPopup.put("cc_cloud_info", TournamentData.restoreSave.toString());
                        GameState.showPopup(GameState.createPopup(112, featuredPopup), false);
                        reportResult("193997");
                        TournamentData.reportEvent("CC_Cloud", "1", "253818", "0", "0", "0");

                        JSONObject cloudRequest = new JSONObject();

                        cloudRequest.put("id", TournamentData.restoreSave.optString("id"));
                        cloudRequest.put("type", "OptionalRestoreSave");
                        GameState.sendCloudRequest(18, cloudRequest);
                    } else if (TournamentData.restoreSave.optString("type").equals("MandatoryRestoreSave")) {
                        featuredPopup.put("pop_title", GameState.getString(354));
                        featuredPopup.put("pop_text_id", 3131);
                        featuredPopup.put("cc_cloud_info", TournamentData.restoreSave.toString());
                        GameState.showPopup(GameState.createPopup(111, featuredPopup), false);
                        reportResult("193997");
                        TournamentData.reportEvent("CC_Cloud", "1", "253818", "0", "0", "0");
                    }
                    TournamentData.restoreSave = null;
                } catch (Exception e) {
                }
            }
            // A popup result is handled once. The result keys are removed and the rest of this
            // frame is skipped.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int eventId = GameState.popupResult.optInt("pop_id", -1);
                int textId = GameState.popupResult.optInt("pop_text_id", -1);
                int result = GameState.popupResult.optInt("pop_result", -1);
                if (112 == eventId
                        && textId == 226
                        && result == 1) {
                    GameState.handlePopupAccept();
                } else if (TournamentData.pendingEnergyGift > 0
                        && 112 == eventId && result == 1) {
                    TournamentData.grantGift(2, TournamentData.pendingEnergyGift);
                    TournamentData.pendingEnergyGift = -1;
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            GuiLayerManager.update(3, -1, GameState.transitionState);
            GameState.updateLayer(3);
            if (TournamentData.handlePending()) {
                return;
            }
            if (!TournamentData.ageConfirmed && !GameState.isTutorialActive()) {
                GameState.changeState(83);
                TournamentData.firstRun = true;
                return;
            }
            long now = Clock.currentTimeMillis();
            // The CRM timestamp is refreshed after 600 seconds (10 minutes) have passed since the
            // last refresh.
            if (now / 1000L - CrmPointcuts.lastTimestampSeconds >= 600L) {
                try {
                    CrmPointcuts.refreshTimestamp();
                } catch (Exception e) {
                }
            }
            switch (fallbackDirection) {
                case 2:
                  {
                    // Moves the list toward the second page by scrollSpeed4 per frame. Both bounds
                    // are checked, so an overshoot in either direction snaps exactly onto 0 or
                    // onto -scrollRange + scrollMaxOffset and switches to settling.
                    boolean pastEnd = (listBaseY -= scrollSpeed4) <= -scrollRange + scrollMaxOffset;
                    if (pastEnd) {
                        listBaseY = -scrollRange + scrollMaxOffset;
                        fallbackDirection = 4;
                    } else if (listBaseY >= 0) {
                        listBaseY = 0;
                        fallbackDirection = 4;
                    }
                    break;
                  }
                case 3:
                  {
                    // Same clamping as case 2, moving toward the first page. listBaseY reaching 0
                    // or above ends the animation there.
                    boolean pastEnd = (listBaseY += scrollSpeed4) <= -scrollRange + scrollMaxOffset;
                    if (pastEnd) {
                        listBaseY = -scrollRange + scrollMaxOffset;
                        fallbackDirection = 4;
                    } else if (listBaseY >= 0) {
                        listBaseY = 0;
                        fallbackDirection = 4;
                    }
                    break;
                  }
                case 4:
                    HitRegion.endDrag();
                    // The resting page comes from the final offset: exactly 0 is page 0 and any
                    // other value is page 1. This holds only because cases 2 and 3 clamp onto one
                    // of the two bounds before switching to state 4.
                    scrollDirection = (listBaseY == 0 ? 0 : 1);
                    fallbackDirection = 0;
                    break;
                default:
                    break;
            }
            HitRegion zone = GameState.focusedRegion;
            // While the focused region's colorMode is 1, its button switches to the alternate
            // frame (151, 153 or 163), or, for region 170, the entry highlight is set. Otherwise
            // all three buttons go back to frames 150, 152 and 162.
            if (zone != null && zone.colorMode == 1) {
                if (zone.id == 114) {
                    GuiLayerManager.setParam(3, 111, 6, 151);
                } else if (zone.id == 113) {
                    GuiLayerManager.setParam(3, 112, 6, 153);
                } else if (zone.id == 145) {
                    GuiLayerManager.setParam(3, 144, 6, 163);
                } else if (zone.id == 170) {
                    isHighlighted = true;
                }
            } else {
                GuiLayerManager.setParam(3, 111, 6, 150);
                GuiLayerManager.setParam(3, 112, 6, 152);
                GuiLayerManager.setParam(3, 144, 6, 162);
                isHighlighted = false;
            }
            handleTouchScroll();
            // A new drag starts only when no auto-scroll is running (state below 2) and no other
            // drag state is active. This keeps a touch from fighting the slide animation.
            if (GuiLayerManager.isPressed(3, 171) && fallbackDirection < 2 && !dragging
                    && dragState2 == 0) {
                // Only the first frame of a press records the start offset and clears the touch
                // history. Later frames of the same press just extend it.
                if (!isMenuOpen) {
                    int frameDelta = GameState.touchX;
                    dragStartScroll = listBaseY;
                    clearTouchHistory();
                    isMenuOpen = true;
                }
                fallbackDirection = 1;
                // A stored value of 0 means there was no previous drag frame, and touchX 0 is
                // treated as no touch, so the first frame of a drag never jumps. For example,
                // previous 400 and now 380 gives a delta of 20, and listBaseY drops by 20,
                // following the finger.
                if (lastFrameDelta != 0 && GameState.touchX != 0) {
                    int delta2 = lastFrameDelta - GameState.touchX;
                    // The offset stays within -scrollRange + scrollMaxOffset .. 0 while dragging.
                    // With an 800-pixel screen and scrollMaxOffset 0, that is -800 .. 0.
                    boolean scrollPastEnd = (listBaseY -= delta2) <= -scrollRange + scrollMaxOffset;
                    if (scrollPastEnd) {
                        listBaseY = -scrollRange + scrollMaxOffset;
                    } else if (listBaseY >= 0) {
                        listBaseY = 0;
                    }
                }
                HitRegion.beginDrag();
                pushTouchHistory();
                if (GameState.touchX != 0) {
                    lastFrameDelta = GameState.touchX;
                }
                // The last dragged offset is kept so the release can measure the total
                // displacement, lastScrollPos - dragStartScroll.
                lastScrollPos = listBaseY;
                if (GameState.focusedRegion != null) {
                    GuiLayerManager.setFocus(GuiLayerManager.currentLayer, GameState.focusedRegion.id, 0);
                }
            } else if (!dragging && dragState2 == 0) {
                if (isMenuOpen) {
                    isMenuOpen = false;
                    if (fallbackDirection == 1) {
                        if (lastScrollPos - dragStartScroll < -swipeThreshold) {
                            fallbackDirection = 2;
                        } else if (lastScrollPos - dragStartScroll > swipeThreshold) {
                            fallbackDirection = 3;
                        } else if (lastScrollPos - dragStartScroll < 0 && lastScrollPos - dragStartScroll > -swipeThreshold) {
                            fallbackDirection = 3;
                        } else if (lastScrollPos - dragStartScroll > 0) {
                            fallbackDirection = 2;
                        } else if (lastScrollPos - dragStartScroll == 0) {
                            // A release with no movement ends hit-region drag mode, so the touch
                            // can act as a tap.
                            HitRegion.endDrag();
                        }
                        // The scroll state kept after release is the value detectSwipeDirection
                        // returns.
                        fallbackDirection = detectSwipeDirection();
                    } else if (fallbackDirection != 0) {
                        HitRegion.beginDrag();
                    }
                    // Clears the drag bookkeeping so the next press starts with no previous touch
                    // position.
                    lastFrameDelta = 0;
                    lastScrollPos = 0;
                    dragStartScroll = 0;
                } else {
                    // A drag state left on a page boundary with no touch is switched to settling,
                    // so scrollDirection gets updated.
                    if (fallbackDirection == 1 && (listBaseY == 0 || listBaseY == -scrollRange)) {
                        fallbackDirection = 4;
                    }
                    if (!StatusDisplay.isAvailable() && !premiumActive) {
                        GuiLayerManager.setVisible(3, 2, false);
                        GuiLayerManager.setVisible(3, 3, false);
                    } else {
                        GuiLayerManager.setVisible(3, 2, true);
                        GuiLayerManager.setVisible(3, 3, true);
                    }
                    // Actions 18, 5 and 11 act on the focused region. Action 19 shows info 356
                    // during auctionMode or tutorial steps 5 and 6, and confirm 226 otherwise.
                    int activeRole = Clock.getLastAction();
                    if (activeRole != 18 && activeRole != 5 && activeRole != 11) {
                        if (activeRole == 19) {
                            if (exitRequested) {
                                if (com.solsatra.android2d.popup.PopupManager.dismissPopup()) {
                                    GameState.debugLog();
                                }
                                return;
                            }
                            if (GameData.auctionMode || (GameState.isTutorialActive() && (EventTable.tutorialSteps[GameState.tutorialStep][0] == 5 || EventTable.tutorialSteps[GameState.tutorialStep][0] == 6))) {
                                GameState.showInfo(356);
                            } else {
                                GameState.showConfirm(226);
                            }
                            int i = GameState.transitionState;
                            GuiLayerManager.commitAction();
                        }
                    } else {
                        // This branch reads focusedRegion.id directly, so actions 18, 5 and 11
                        // must only arrive while a region has focus.
                        if (GameState.focusedRegion.id == 90) {
                            if (GameState.updateRequired && GameState.isPremiumActive()) {
                                GameState.showPopup(GameState.createPopup(148, (JSONObject) null), false);
                            } else {
                                GameData.handleSelect();
                            }
                        } else if (GameState.focusedRegion.id == 49) {
                            if (GameState.updateRequired && GameState.isPremiumActive()) {
                                GameState.showPopup(GameState.createPopup(148, (JSONObject) null), false);
                                return;
                            }
                            GameData.onContinue();
                            if (GameData.auctionMode) {
                                GameState.trackTutorial("258072");
                                GameState.advanceTutorial();
                            }
                        } else if (GameState.focusedRegion.id == 3) {
                            if (GameState.isPremiumActive()) {
                                int result2 = GameState.storeTab;
                                android.support.v4.a.d.a(
                                    result2 == 20 ? 4 : result2, false);
                            } else {
                                GameState.changeState(61);
                                GameState.nextSection = 1;
                                GameState.save();
                            }
                        } else if (GameState.focusedRegion.id == 5) {
                            GameState.openSettings();
                            int i = GameState.transitionState;
                            GuiLayerManager.commitAction();
                            return;
                        } else if (GameState.focusedRegion.id == 16) {
                            GameState.changeState(100);
                        } else if (GameState.focusedRegion.id == 51) {
                            GameState.changeState(97);
                            if (GameData.auctionMode) {
                                GameState.trackTutorial("258064");
                                GameState.advanceTutorial();
                            }
                        } else if (GameState.focusedRegion.id == 53) {
                            GameState.changeState(108);
                            GameState.nextSection = -1;
                            if (GameData.auctionMode) {
                                if (GameState.tutorialStep != 15) {
                                    GameState.trackTutorial("258068");
                                }
                                GameState.advanceTutorial();
                            }
                        } else if (GameState.focusedRegion.id == 55) {
                            GameState.changeState(140);
                        } else if (GameState.focusedRegion.id == 57) {
                            MatchTypeScreen.lastMode = 1;
                            GameState.quickPlay = true;
                            GameState.gameMode = 1;
                            GameState.changeState(62);
                            GameState.matchState = 0;
                            GameState.nextSection = 5;
                        } else if (GameState.focusedRegion.id == 59) {
                            GameState.changeState(141);
                        } else if (GameState.focusedRegion.id == 27) {
                            if (!GameState.isPremiumActive()) {
                                GuiLayerManager.pendingAction = -2;
                            }
                            GameState.changeState(96);
                            GameState.nextSection = 36;
                        } else if (GameState.focusedRegion.id == 22) {
                            GameState.changeState(68);
                        } else if (GameState.focusedRegion.id == 29) {
                            GameState.changeState(6);
                            GameState.nextSection = 2;
                        } else if (GameState.focusedRegion.id == 145) {
                            // Starts the save panel slide; phase 2 flips buttonWidth when it
                            // finishes.
                            GuiLayerManager.pendingAction = 12;
                            buttonY = 1;
                        } else if (GameState.focusedRegion.id == 114) {
                            if (GameData.lacksFlag(32)) {
                                GameState.showDialog(55, 177, 178, true, true,
                                    null,
                                    GameState.format(GameState.getString(2167),
                                        new StringBuffer().append(GameData.getFlagCost(32)).toString()),
                                    0, 0);
                            } else {
                                if (!GameState.isPremiumActive()) {
                                    GameState.showInfo(2376);
                                    return;
                                }
                                WorldArenaScreen.open();
                            }
                        } else if (GameState.focusedRegion.id == 113) {
                            // Starts the footer panel slide; phase 2 flips labelY when it
                            // finishes.
                            GuiLayerManager.pendingAction = 12;
                            labelX = 1;
                        } else if (GameState.focusedRegion.id == 170) {
                            GameData.refreshSlots();
                            int slotIdx = -1;
                            // Maps the selected entry type to a slot: types 1 and 5 go to slot 2,
                            // 2 to slot 3, 3 to slot 0, and 4 to slot 1.
                            switch (entryTypes[selectedItemIndex]) {
                                case 1:
                                case 5:
                                    slotIdx = 2;
                                    break;
                                case 2:
                                    slotIdx = 3;
                                    break;
                                case 3:
                                    slotIdx = 0;
                                    break;
                                case 4:
                                    slotIdx = 1;
                                    break;
                                default:
                                    break;
                            }
                            // Switches to state 98 only when the mapped slot is unlocked;
                            // otherwise the tap only refreshes the slots.
                            if (GameData.slots[slotIdx].isUnlocked()) {
                                GameData.selectedSlot = slotIdx;
                                GameState.changeState(98);
                            }
                        } else if (GameState.focusedRegion.id == 148) {
                            GuiLayerManager.pendingAction = -2;
                        }
                        int i = GameState.transitionState;
                        GuiLayerManager.commitAction();
                        if (GameState.focusedRegion != null) {
                            GuiLayerManager.setFocus(GuiLayerManager.currentLayer, GameState.focusedRegion.id, 0);
                        }
                    }
                }
            }
            for (int v = 42; v < 171; ++v) {
                // Regions 128..144, 105..112 and 115..122 are skipped because phase 2 draws the
                // save and footer panels with listBaseY as a draw offset. Moving them here as well
                // would shift them twice.
                if ((v < 128 || v > 144) && (v < 105 || v > 112) && (v < 115 || v > 122)) {
                    GuiLayerManager.setParam(3, v, 2, itemYOffsets[v - 42] + listBaseY);
                }
            }
            // Frames 40 and 41 swap between the two page dots to mark the current page.
            if (scrollDirection == 0) {
                GuiLayerManager.setParam(3, 172, 6, 40);
                GuiLayerManager.setParam(3, 173, 6, 41);
            } else if (scrollDirection == 1) {
                GuiLayerManager.setParam(3, 172, 6, 41);
                GuiLayerManager.setParam(3, 173, 6, 40);
            }
            // Arrow 174 is shown unless the list is at the first page, and arrow 175 unless it is
            // at the last.
            if (listBaseY == 0) {
                GuiLayerManager.setVisible(3, 174, false);
                GuiLayerManager.setVisible(3, 175, true);
            } else if (listBaseY < 0 && listBaseY > -scrollRange + scrollMaxOffset) {
                GuiLayerManager.setVisible(3, 174, true);
                GuiLayerManager.setVisible(3, 175, true);
            } else if (listBaseY == -scrollRange + scrollMaxOffset) {
                GuiLayerManager.setVisible(3, 174, true);
                GuiLayerManager.setVisible(3, 175, false);
            }
            // The cached-items popup is shown only while StartupFlags.popupShown is false, and it
            // ends this frame.
            if (!StartupFlags.popupShown && GameData.getCachedCount() > 0) {
                GameState.showPopup(GameState.createPopup(54, (JSONObject) null), false);
                return;
            }
            GameData.processExpiredPlayers();
            if (GameState.isDemo()) {
                for (int v = 4; v <= 5; ++v) {
                    GuiLayerManager.setVisible(3, v, false);
                }
            }
            WorldArenaScreen.update();
            // During auctionMode or tutorial step 5, dragging is disabled and the drag area 171 is
            // hidden. Only the entry for the step target (41, 108 or 97) is highlighted.
            if (GameData.auctionMode || (GameState.isTutorialActive() && EventTable.tutorialSteps[GameState.tutorialStep][0] == 5)) {
                HitRegion.beginDrag();
                GuiLayerManager.setVisible(3, 171, false);
                if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 41) {
                    HitRegion.setHighlight(49, false);
                } else if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 108) {
                    HitRegion.setHighlight(53, false);
                } else if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 97) {
                    HitRegion.setHighlight(51, false);
                }
            }
            // The swap button for the save panels appears only when both saves are running.
            if (activeSaveSlots == 2) {
                GuiLayerManager.setVisible(3, 145, true);
            } else {
                GuiLayerManager.setVisible(3, 145, false);
            }
            if (buttonHeight == 2) {
                GuiLayerManager.setVisible(3, 113, true);
            } else {
                GuiLayerManager.setVisible(3, 113, false);
            }
            // The arena button appears only while the arena panel is in front and no footer slide
            // is running.
            if (labelY == 1 && labelX == 0) {
                GuiLayerManager.setVisible(3, 114, true);
            } else {
                GuiLayerManager.setVisible(3, 114, false);
            }
            if (TournamentData.initialized2) {
                GameState.isTutorialActive();
            }
        }
        if (phase == 2) {
            GuiLayerManager.drawLayer(3);
            GameState.setLayerBackground(3, 55);
            GameState.drawLabel(GameState.session.getDisplayName().toString(), 3,
                    10, -1, 0, 100);
            GuiLayerManager.drawItem(3, 19, 0, 0);
            GuiLayerManager.drawItem(3, 11, 0, 0);
            GuiLayerManager.drawItem(3, 12, 0, 0);
            GuiLayerManager.drawButton(3, 15, 0, 0);
            GuiLayerManager.setText(GameState.format(GameState.getString(2832),
                GameState.formatNumber(GameData.getTeamDateOffset())), 3, 17);
            int teamDateOffset = GameData.getTeamDateOffset();
            drawCellValue(3, 14, -1, 18, GameData.getLevelXpDelta(teamDateOffset), GameData.getXpRemaining(teamDateOffset), 0, 0);
            if (GameData.isSeasonMode() && !GameData.isVeteran()) {
                GuiLayerManager.setText(GameState.format(GameState.getString(2102),
                    GameData.getSeasonLabel()), 3, 79);
                GuiLayerManager.setText(GameState.formatInt(GameState.getString(2750),
                    GameData.getPlayerRank() + 1), 3, 81);
                if (!GameData.isVeteran()) {
                    GuiLayerManager.setText(GameData.getStageTitle(1), 3, 83);
                }
                GuiLayerManager.setText(new StringBuffer().append(GameData.getSavedTeamIndex()).toString(), 3, 87);
                GuiLayerManager.setText(GameData.getTitleText(0), 3, 88);
                GameData.queueUpdate(3, 86, 0, UiMetrics.unitSize + 70);
            }
            GuiLayerManager.setTextAt(GameState.format(GameState.getString(GuiLayerManager.getParam(3, 99, 8)),
                    GameState.formatNumber(GameData.getBudget())), 3, 99, 0, 0);
            GuiLayerManager.setText(GameState.formatPair("30", new StringBuffer().append(GameData.getSquadSize()).toString()), 3, 96);
            int blessingCount = TournamentData.getFriendCount();
            int newsCount = TournamentData.countPendingRequests();
            int seasonCount = TournamentData.countUnreadMail();
            if (newsCount > 0 || blessingCount > 0 || seasonCount > 0 || TournamentData.giftsRemaining > 0) {
                GuiLayerManager.drawItem(3, 33, 0, 0);
                StringBuffer totalBuf = new StringBuffer();
                // Only positive counts are added, so a negative count can never shrink the badge.
                // For example, 2 friends, -1 requests, 3 mails and 0 gifts show 5.
                int total = 0
                                  + (blessingCount > 0 ? blessingCount : 0)
                                  + (newsCount > 0 ? newsCount : 0)
                                  + (seasonCount > 0 ? seasonCount : 0)
                                  + (TournamentData.giftsRemaining > 0
                                          ? TournamentData.giftsRemaining : 0);
                GuiLayerManager.setText(totalBuf.append(total).toString(), 3, 36);
            }
            if (GameState.getNotificationCount() > 0) {
                GuiLayerManager.drawItem(3, 34, 0, 0);
                GuiLayerManager.setText(new StringBuffer().append(GameState.getNotificationCount()).toString(), 3, 37);
            }
            GuiLayerManager.setText(TournamentData.cachedCode, 3, 20);
            if (!GameData.lacksFlag(8) && !GameData.hasFlagBit(8)) {
                GuiLayerManager.drawItem(3, 69, UiMetrics.xOffset, 0);
                GuiLayerManager.drawIcon(3, 104, UiMetrics.xOffset, 0);
            }
            if (!GameData.lacksFlag(32) && !GameData.hasFlagBit(32)) {
                GuiLayerManager.drawItem(3, 69, UiMetrics.xOffset, 0);
                GuiLayerManager.drawIcon(3, 104, UiMetrics.xOffset, 0);
            } else {
                int eventSeconds = WorldArenaScreen.getTimeLeft();
                if (eventSeconds > 0) {
                    GuiLayerManager.drawItem(3, 69, UiMetrics.xOffset, 0);
                    GuiLayerManager.drawText(GameState.formatNumber(eventSeconds), 3, 104, UiMetrics.xOffset, 0);
                }
            }
            if (!GameData.lacksFlag(2) && !GameData.hasFlagBit(2) || !GameData.lacksFlag(4) && !GameData.hasFlagBit(4)) {
                GuiLayerManager.drawItem(3, 71, UiMetrics.xOffset, 0);
                GuiLayerManager.drawIcon(3, 127, UiMetrics.xOffset, 0);
            }
            // Flag 1 adds one market and flag 16 can add up to two more, through bits 16 and 64.
            // The badge is drawn only when the total is above 0.
            int activeMarkets = 0;
            if (!GameData.lacksFlag(1) && !GameData.hasFlagBit(1)) {
                activeMarkets = 1;
            }
            if (!GameData.lacksFlag(16)) {
                if (!GameData.hasFlagBit(16)) activeMarkets += 1;
                if (!GameData.hasFlagBit(64)) activeMarkets += 1;
            }
            if (activeMarkets > 0) {
                GuiLayerManager.drawItem(3, 68, 0, 0);
                GuiLayerManager.drawText(new StringBuffer().append(activeMarkets).toString(), 3, 100, 0, 0);
            }
            switch (activeSaveSlots) {
                case 1:
                    if (buttonWidth == 0) {
                        GuiLayerManager.drawItem(3, 128, listBaseY, 0);
                        GuiLayerManager.drawItem(3, 129, listBaseY, 0);
                        GuiLayerManager.drawText(TournamentData.getStageTitle(), 3, 130, listBaseY, 0);
                        drawFrame(TournamentData.playerTeam, 3, 131, listBaseY, 0, (UiMetrics.unitSize << 1) + 50);
                        GuiLayerManager.drawText(GameState.teamName(TournamentData.playerTeam), 3, 133, listBaseY, 0);
                        GuiLayerManager.drawIcon(3, 135, listBaseY, 0);
                        GuiLayerManager.drawText(GameState.teamName(TournamentData.euroOpponent), 3, 134, listBaseY, 0);
                        drawFrame(TournamentData.euroOpponent, 3, 132, listBaseY, 0, (UiMetrics.unitSize << 1) + 50);
                    } else if (buttonWidth == 1) {
                        GuiLayerManager.drawItem(3, 136, listBaseY, 0);
                        GuiLayerManager.drawItem(3, 137, listBaseY, 0);
                        GuiLayerManager.drawText(TournamentData.getCupStageTitle(), 3, 138, listBaseY, 0);
                        drawFrame(TournamentData.cupTeam, 3, 139, listBaseY, 0, (UiMetrics.unitSize << 1) + 50);
                        GuiLayerManager.drawText(GameState.teamName(TournamentData.cupTeam), 3, 141, listBaseY, 0);
                        GuiLayerManager.drawIcon(3, 143, listBaseY, 0);
                        GuiLayerManager.drawText(GameState.teamName(TournamentData.cupOpponent), 3, 142, listBaseY, 0);
                        drawFrame(TournamentData.cupOpponent, 3, 140, listBaseY, 0, (UiMetrics.unitSize << 1) + 50);
                    }
                    break;
                case 2:
                  {
                    short panelHalf = GuiLayerManager.getBaseParam(3, 136, 2);
                    short panelIdx = GuiLayerManager.getBaseParam(3, 136, 3);
                    short panelLayer = GuiLayerManager.getBaseParam(3, 136, 5);
                    short panelFrame = GuiLayerManager.getBaseParam(3, 136, 6);
                    int panelCenterCol = GuiLayerManager.layers[panelLayer].getFrameWidth(panelFrame);
                    int panelCenterRow = GuiLayerManager.layers[panelLayer].getFrameHeight(panelFrame);
                    int panelCy = panelHalf + listBaseY;
                    // clip the sliding save panels to their frame
                    Painter.setClip(panelCy, panelIdx, panelCenterCol, panelCenterRow);
                    // Only buttonY 1 moves the panels; buttonY 0 leaves the current front panel
                    // still.
                    switch (buttonY) {
                        case 1:
                            // Slides the save panels 4 pixels per frame. Once the offset passes
                            // the frame height, the front panel flips and the offset resets. For
                            // example, a height of 100 takes 26 frames, because 4 × 26 = 104.
                            iconX2 += 4;
                            if (iconX2 > panelCenterRow) {
                                iconX2 = 0;
                                buttonY = 0;
                                buttonWidth = buttonWidth == 0 ? 1 : 0;
                            }
                            break;
                    }
                    int carouselOffset;
                    int slotOffset;
                    // The front panel sits at iconX2 and the other panel one frame height above
                    // it, so they move as a pair. For example, with height 100 and iconX2 40, they
                    // sit at 40 and -60.
                    if (buttonWidth == 0) {
                        carouselOffset = iconX2;
                        slotOffset = carouselOffset - panelCenterRow;
                    } else if (buttonWidth == 1) {
                        slotOffset = iconX2;
                        carouselOffset = slotOffset - panelCenterRow;
                    } else {
                        carouselOffset = slotOffset = 0;
                    }
                    GuiLayerManager.drawItem(3, 128, listBaseY, carouselOffset);
                    GuiLayerManager.drawItem(3, 129, listBaseY, carouselOffset);
                    GuiLayerManager.drawText(TournamentData.getStageTitle(), 3, 130, listBaseY, carouselOffset);
                    drawFrame(TournamentData.playerTeam, 3, 131, listBaseY, carouselOffset, (UiMetrics.unitSize << 1) + 50);
                    GuiLayerManager.drawText(GameState.teamName(TournamentData.playerTeam), 3, 133, listBaseY, carouselOffset);
                    GuiLayerManager.drawIcon(3, 135, listBaseY, carouselOffset);
                    GuiLayerManager.drawText(GameState.teamName(TournamentData.euroOpponent), 3, 134, listBaseY, carouselOffset);
                    drawFrame(TournamentData.euroOpponent, 3, 132, listBaseY, carouselOffset, (UiMetrics.unitSize << 1) + 50);
                    GuiLayerManager.drawItem(3, 136, listBaseY, slotOffset);
                    GuiLayerManager.drawItem(3, 137, listBaseY, slotOffset);
                    GuiLayerManager.drawText(TournamentData.getCupStageTitle(), 3, 138, listBaseY, slotOffset);
                    drawFrame(TournamentData.cupTeam, 3, 139, listBaseY, slotOffset, (UiMetrics.unitSize << 1) + 50);
                    GuiLayerManager.drawText(GameState.teamName(TournamentData.cupTeam), 3, 141, listBaseY, slotOffset);
                    GuiLayerManager.drawIcon(3, 143, listBaseY, slotOffset);
                    GuiLayerManager.drawText(GameState.teamName(TournamentData.cupOpponent), 3, 142, listBaseY, slotOffset);
                    drawFrame(TournamentData.cupOpponent, 3, 140, listBaseY, slotOffset, (UiMetrics.unitSize << 1) + 50);
                    GuiLayerManager.drawButton(3, 144, listBaseY, 0);
                    // Restores the full-screen clip. Without this, everything drawn after the
                    // panels would stay clipped to the panel frame.
                    Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                    break;
                  }
                default:
                    break;
            }
            switch (buttonHeight) {
                case 1:
                    if (footerText != null) {
                        GuiLayerManager.drawItem(3, 105, listBaseY, iconY2);
                        GuiLayerManager.drawItem(3, 118, listBaseY, iconY2);
                        // The footer text is drawn only once the list has scrolled away from
                        // offset 0.
                        if (listBaseY < 0) {
                            GuiLayerManager.drawTextClipped(footerText, 3, 123, UiMetrics.xOffset + 0, iconY2);
                        }
                    }
                    break;
                case 2:
                  {
                    short panelHalf = GuiLayerManager.getBaseParam(3, 115, 2);
                    short panelIdx = GuiLayerManager.getBaseParam(3, 115, 3);
                    short panelLayer = GuiLayerManager.getBaseParam(3, 115, 5);
                    short panelFrame = GuiLayerManager.getBaseParam(3, 115, 6);
                    int panelCenterCol = GuiLayerManager.layers[panelLayer].getFrameWidth(panelFrame);
                    int panelCenterRow = GuiLayerManager.layers[panelLayer].getFrameHeight(panelFrame);
                    int panelCy = panelHalf + listBaseY;
                    // clip the sliding footer panels to their frame
                    Painter.setClip(panelCy, panelIdx, panelCenterCol, panelCenterRow);

                    switch (labelX) {
                        case 1:
                            iconY2 += 4;
                            // The footer uses the same 4-pixel slide and flip rule as the save
                            // panels, switching labelY between the message panel (0) and the arena
                            // panel (1).
                            if (iconY2 > panelCenterRow) {
                                iconY2 = 0;
                                labelX = 0;
                                labelY = labelY == 0 ? 1 : 0;
                            }
                            break;
                    }
                    int slotOffset;
                    int carouselOffset;
                    // labelY 0 puts the message panel in front and the arena panel one frame
                    // height above it; labelY 1 swaps them.
                    if (labelY == 0) {
                        slotOffset = iconY2;
                        carouselOffset = slotOffset - panelCenterRow;
                    } else if (labelY == 1) {
                        carouselOffset = iconY2;
                        slotOffset = carouselOffset - panelCenterRow;
                    } else {
                        carouselOffset = slotOffset = 0;
                    }
                    if (footerText != null) {
                        GuiLayerManager.drawItem(3, 105, listBaseY, slotOffset);
                        GuiLayerManager.drawItem(3, 118, listBaseY, slotOffset);
                        if (listBaseY < 0) {
                            // The clipped footer text moves with the message panel's slide offset.
                            GuiLayerManager.drawTextClipped(footerText, 3, 123, UiMetrics.xOffset + 0, slotOffset);
                        }
                    }
                    GuiLayerManager.drawItem(3, 115, listBaseY, carouselOffset);
                    GuiLayerManager.drawItem(3, 106, listBaseY, carouselOffset);
                    GuiLayerManager.drawText(GameState.format(GameState.getString(2677),
                            GameState.formatNumber(WorldArenaScreen.getActiveCount())), 3, 108, listBaseY, carouselOffset);
                    GuiLayerManager.drawItem(3, 107, listBaseY, carouselOffset);
                    GuiLayerManager.drawText(WorldArenaScreen.getStatusText(), 3, 110, listBaseY, carouselOffset);
                    GuiLayerManager.drawButton(3, 111, listBaseY, carouselOffset);
                    GuiLayerManager.drawButton(3, 112, listBaseY, 0);
                    // Restores the full-screen clip after the clipped footer panels.
                    Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                    break;
                  }
                default:
                    break;
            }
            // The scrolling list is not drawn during auctionMode; the tutorial highlights below
            // take its place.
            if (!GameData.auctionMode) {
                drawList();
            }
            if (GameData.auctionMode) {
                // Each step target (97, 108, or 41 by default) highlights its own block of seven
                // regions out of 179..199. These match the entries highlighted at 779..784.
                int layerRangeStart = 179;
                int layerRangeEnd = 185;
                if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 97) {
                    layerRangeStart = 186;
                    layerRangeEnd = 192;
                } else if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 108) {
                    layerRangeStart = 193;
                    layerRangeEnd = 199;
                } else if (EventTable.tutorialSteps[GameState.tutorialStep][2] == 41) {
                    layerRangeStart = 179;
                    layerRangeEnd = 185;
                }
                for (int v = layerRangeStart; v <= layerRangeEnd; ++v) {
                    GuiLayerManager.drawHighlight(3, v, 0, 0, true);
                }
            }
        }
    }

}

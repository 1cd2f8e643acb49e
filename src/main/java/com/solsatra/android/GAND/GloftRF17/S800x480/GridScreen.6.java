package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.bridge.NativeBridge;
import com.solsatra.android2d.popup.PopupManager;

public final class GridScreen
        implements Refreshable,
        GameTables,
        Drawable,
        Resettable,
        Updatable,
        Inputable,
        Pausable,
        EventTable {
    public static GameState activeMenu;

    private static int viewMode = 0;
    private static int selectedIndex = -1;
    private static boolean hasPendingSwap = false;
    private static int pendingIndex = -1;
    public static int focusedSlot = -1;
    private static int fadeState = -1;
    private static int menuCursor;
    private static int lastTouchX;

    private static int dragState;
    static int focusIndex;
    static int currentPlayer;
    private static int anchorX;
    private static int startX;
    private static int startY;
    private static int deltaX;
    private static int deltaY;
    private static int holdTimer;
    private static int lastTarget;
    private static double nowTime;
    private static int pickedIndex;
    private static int secondarySlot;
    private static int extraOffset;
    private static double pressTime;
    private static boolean touchActive;
    public static boolean exitRequested;
    public static int[] altSlotIds;
    public static int[] columnWidths;

    /**
     * A slot counts as active when tap-selected, or during a drag when it is the picked slot or
     * the one under the finger. Active slots are drawn in the last pass.
     */
    private static boolean isSlotActive(int i) {
        if (selectedIndex == i) return true;
        if (2 == dragState && pickedIndex == i) return true;
        if (2 == dragState && secondarySlot == i) return true;
        return false;
    }

    // Phase 0 sets the screen up, 1 updates it, 2 draws it and 3 leaves it.
    public static void runPhase(int phase) {
        if (phase == 0) {
            // Layer 108 is also hard-coded in drawPlayerSlots, so the two must agree.
            menuCursor = 108;
            GuiLayerManager.loadLayer(menuCursor);
            GuiLayerManager.setLayerActive(menuCursor, true);

            // Everything in 3..191 is hidden first, then the wanted groups are shown again.
            // Reordering these loops changes what ends up visible.
            for (int i = 3; i <= 191; i++) GuiLayerManager.setCellVisible(menuCursor, i, false);
            for (int i = 3; i <= 16; i++) GuiLayerManager.setCellVisible(menuCursor, i, true);
            for (int i = 58; i <= 62; i++) GuiLayerManager.setCellVisible(menuCursor, i, true);
            for (int i = 109; i <= 110; i++) GuiLayerManager.setCellVisible(menuCursor, i, true);

            GuiLayerManager.setCellVisible(menuCursor, 17, true);
            GuiLayerManager.setCellVisible(menuCursor, 135, true);
            GuiLayerManager.setCellVisible(menuCursor, 111, true);
            for (int i = 43; i <= 53; i++) GuiLayerManager.setCellVisible(menuCursor, i, true);
            for (int i = 128; i <= 132; i++) GuiLayerManager.setCellVisible(menuCursor, i, true);
            GuiLayerManager.setCellParam(menuCursor, 7, 6, 37);

            GuiLayerManager.setCellVisible(menuCursor, 8, false);
            GuiLayerManager.setCellParam(menuCursor, 9, 6, 36);
            GuiLayerManager.setCellParam(menuCursor, 11, 6, 36);

            currentPlayer = -1;
            GameState.scrollOffset = 0;
            focusIndex = -1;
            selectedIndex = -1;
            fadeState = -1;
            viewMode = 0;

            int team = GameState.isSecondTeam ? 1 : 0;
            // The scroll cell is hidden when all bench entries beyond the 11 starters fit in the
            // visible cells. For example, 15 slots leave 4 bench entries.
            if (GameState.slotCounts[team] - 11 <= GuiLayerManager.getVisibleCount(menuCursor, 135))
                GuiLayerManager.setCellVisible(menuCursor, 135, false);

            updateSlotStates(menuCursor, 54, 43);

            if (GameState.screenState == 15) {
                // Screen 15 opens with Board's slot preselected. If that player's level is above
                // 1, Board.pickSlot chooses another.
                selectedIndex = Board.selectedSlot;
                if (Board.teams[0].players[selectedIndex].level > 1)
                    selectedIndex = Board.pickSlot(10, 0, -1, 2, null, false);
                focusIndex = -1;
                // This scrolls so the preselected slot is in view. Slot 9 gives scrollOffset 3.
                if (selectedIndex > 6) GameState.scrollOffset = selectedIndex - 6;
            }

            sortCellsByCost(0, 0);
            GameState.resetLayout();
            GameState.setVisibleIds(new int[] { 181, 182, 183, 184, 185, 186 });

            // A pending swap notice is shown once on entry, then both the flag and the index are
            // cleared.
            if (hasPendingSwap) {
                hasPendingSwap = false;
                if (-1 != pendingIndex) {
                    GuiLayerManager.setCellParam(menuCursor, 181, 6, 336);
                    int ym = ScreenConfig.keyboardOffset + 460;
                    int yw = ScreenConfig.touchOffset + 80;
                    GameState.showSlotEffect(
                            pendingIndex + 43,
                            181,
                            182,
                            false,
                            false,
                            null,
                            GameState.getString(2336),
                            ym,
                            yw);
                    pendingIndex = -1;
                }
            }

            // Screen 15 runs after the reveal loops and hides cells 7..16 except 13, plus the
            // bench cells 128..132.
            if (GameState.screenState == 15) {
                for (int i = 7; i <= 16; i++) {
                    if (i == 13) continue;
                    GuiLayerManager.setCellVisible(menuCursor, i, false);
                }
                for (int i = 128; i <= 132; i++) {
                    GuiLayerManager.setCellVisible(menuCursor, i, false);
                }
            }

            for (int i = 194; i <= 207; i++) GuiLayerManager.setCellVisible(menuCursor, i, false);

            // Auction mode needs an active game and event rule fields 1 and 2 equal to 67 and 5.
            // It is stored for other screens and hides the scroll cell.
            boolean auction =
                    GameState.isGameActive()
                            && EventTable.eventRules[GameState.playerIndex][1] == 67
                            && EventTable.eventRules[GameState.playerIndex][2] == 5;
            GameData.auctionMode = auction;
            if (auction) {
                GuiLayerManager.setCellVisible(menuCursor, 135, false);
                sortCellsByCost(8, 0);
            }

            GuiLayerManager.setCellVisible(menuCursor, 209, false);
            GuiLayerManager.setCellVisible(menuCursor, 18, true);
            GuiLayerManager.setCellVisible(menuCursor, 19, true);
            updateButtonStates();

            if (GameState.screenState == 13) {
                GameState.flagX = true;
            } else {
                GameState.flagX = false;
            }
            // Each entry starts the hold-to-swap machine idle.
            dragState = 0;
        }

        if (phase == 1) {
            // The popup result is handled once. Its keys are removed and the rest of the frame is
            // skipped, including beginUpdate and endUpdate.
            if (GameState.popResult != null && GameState.popResult.has("pop_result")) {
                int popId = GameState.popResult.optInt("pop_id", -1);
                int res = GameState.popResult.optInt("pop_result", -1);
                int txt = GameState.popResult.optInt("pop_text_id", -1);

                // Only popup 111 with text 414 or 2376 leaves the screen. Screen 140 is used in
                // menuMode 6, otherwise screen 5.
                if ((112 != popId || res != 1) && 111 == popId && (txt == 414 || txt == 2376)) {
                    if (GameState.menuMode == 6) GameState.changeScreen(140);
                    else GameState.changeScreen(5);
                }

                GameState.popResult.remove("pop_result");
                if (GameState.popResult.has("pop_text_id"))
                    GameState.popResult.remove("pop_text_id");
                return;
            }

            if (GameState.screenState == 13) activeMenu.refreshMenu();
            GuiLayerManager.beginUpdate(menuCursor, GameState.frameDelta);

            focusedSlot = -1;
            nowTime = (double) Clock.nowMillis() / 1000.0;
            int target;

            // Any touch state other than 0, or screen 15, cancels a drag in the else branch below.
            if (TouchInput.getTouchState() == 0 && GameState.screenState != 15) {
                target = -1;
                // Only a pressed region with colorMode 1 gives focus. Otherwise the bench hold
                // timing is reset.
                if (GameState.pressedRegion == null || GameState.pressedRegion.colorMode != 1) {
                    touchActive = false;
                    target = -1;
                } else if (GameState.pressedRegion.id >= 43 && GameState.pressedRegion.id <= 53) {
                    // Starter cells 43..53 map to slots 0..10.
                    focusedSlot = GameState.pressedRegion.id - 43;
                } else if (GameState.pressedRegion.id >= 128 && GameState.pressedRegion.id <= 132) {
                    if (!touchActive) {
                        touchActive = true;
                        pressTime = (double) Clock.nowMillis() / 1000.0;
                    } else if (nowTime - pressTime >= 0.3f || 800 != ScreenConfig.screenWidth) {
                        int team = GameState.isSecondTeam ? 1 : 0;
                        int availSlots = GameState.slotCounts[team] - 11;
                        // Bench index wraps modulo the bench size rounded up to whole rows of six.
                        // With slotCounts 20: 9 bench entries, 2 rows, maxIdx 12; cell 130 at
                        // scrollOffset 11 gives (2 + 11) % 12 = 1, then +11 = slot 12.
                        int rows = availSlots / 6;
                        if (availSlots % 6 != 0) rows++;
                        int maxIdx = rows * 6;
                        int idx = (GameState.pressedRegion.id - 128 + GameState.scrollOffset) % maxIdx;
                        idx += 11;
                        focusedSlot = idx;
                    }
                } else if (GameState.pressedRegion.id == 138) {
                    // Arrow cells 138 and 139 become scroll targets 0 and 1 for dragging.
                    target = 0;
                } else if (GameState.pressedRegion.id == 139) {
                    target = 1;
                }
            } else {
                dragState = 0;
                touchActive = false;
                target = -1;
            }

            // Hold-to-swap: 0 idle, 1 holding a slot, 2 dragging, 3 dropped, 4 cancelled
            switch (dragState) {
                case 0:
                    {
                        // Idle clears every per-drag field so a new hold starts from a 100
                        // countdown.
                        holdTimer = 100;
                        lastTarget = -1;
                        pickedIndex = -1;
                        secondarySlot = -1;
                        extraOffset = -1;
                        anchorX = startX = startY = deltaX = deltaY = 0;
                        if (focusedSlot != -1) {
                            dragState = 1;
                            pickedIndex = focusedSlot;
                            GameState.clearSelection();
                        }
                        break;
                    }

                case 1:
                    {
                        // The same slot must stay focused for the whole hold. Focus moving
                        // elsewhere drops back to idle before holdTimer goes below 0.
                        if (pickedIndex == focusedSlot) {
                            holdTimer -= GameState.frameDelta;
                            if (holdTimer < 0) {
                                // Entering drag mode records the scroll offset and the touch start
                                // point. Later deltas are measured from these.
                                extraOffset = GameState.scrollOffset;
                                anchorX = startX = GameState.touchX;
                                startY = GameState.touchY;
                                dragState = 2;
                                new StringBuffer(
                                                "ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=")
                                        .append(pickedIndex);
                                GameState.clearSelection();
                                GameState.clearSelection();
                                holdTimer = 100;
                            }
                        } else {
                            dragState = 0;
                            new StringBuffer("ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=")
                                    .append(pickedIndex)
                                    .append(",cGameMode.s_buttonHeld=")
                                    .append(focusedSlot);
                            GameState.clearSelection();
                            GameState.clearSelection();
                        }
                        break;
                    }

                case 2:
                    {
                        new StringBuffer("ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=")
                                .append(pickedIndex)
                                .append(",cGameMode.s_buttonHeld=")
                                .append(focusedSlot);
                        GameState.clearSelection();
                        // While dragging, no slot stays tap-selected.
                        selectedIndex = -1;
                        int touch = GameState.touchEvents[0];
                        if (touch == 3) {
                            anchorX = startX;
                            deltaX = GameState.touchX - startX;
                            deltaY = GameState.touchY - startY;
                            secondarySlot = focusedSlot;
                            // Moving onto a different arrow target restarts the 500 countdown.
                            // Only staying on the same non-empty target counts down.
                            if (lastTarget != target) {
                                lastTarget = target;
                                holdTimer = 500;
                            } else if (lastTarget == target && target != -1) {
                                holdTimer -= GameState.frameDelta;
                            }
                        } else if (touch == 2) {
                            lastTarget = -1;
                            holdTimer = 500;
                            if (secondarySlot != -1) {
                                dragState = 3;
                                GameState.clearSelection();
                            } else {
                                dragState = 0;
                                GameState.clearSelection();
                            }
                        }

                        // When the same arrow stays targeted until the timer runs out, list 135
                        // steps once: -1 for cell 138, +1 for cell 139, 0 with no arrow. The timer
                        // then rearms at 500 so the list repeats at that pace.
                        if (holdTimer < 0) {
                            int dir = lastTarget == 0 ? -1 : 1 == lastTarget ? 1 : 0;
                            GuiLayerManager.setCellParam(menuCursor, 135, 9, 0);
                            GuiLayerManager.setCellParam(menuCursor, 135, 14, 0);
                            GuiLayerManager.setCellParam(menuCursor, 135, 10, dir);
                            holdTimer = 500;
                        } else {
                            GuiLayerManager.resetScroll(menuCursor, 135);
                            GuiLayerManager.setCellParam(menuCursor, 135, 9, 0);
                            GuiLayerManager.setCellParam(menuCursor, 135, 14, 0);
                        }
                        break;
                    }

                case 3:
                    {
                        GuiLayerManager.pendingSound = 12;
                        boolean showHud = GameState.screenState != 15;
                        if (showHud) {
                            if (pickedIndex != -1
                                    && secondarySlot != -1
                                    && pickedIndex != secondarySlot) {
                                // compareSlots returning 1 means the swap went through. Any other
                                // value is treated as a refusal and mapped to a message below.
                                int state =
                                        GameState.compareSlots(0, pickedIndex, secondarySlot);
                                // A successful swap clears both picks. Cell 5 gets 160 only for
                                // event rule 4 with the special item, otherwise 0.
                                if (state == 1) {
                                    pickedIndex = -1;
                                    secondarySlot = -1;
                                    boolean guide =
                                            GameState.isGameActive()
                                                    && EventTable.eventRules[GameState.playerIndex][
                                                                    0]
                                                            == 4
                                                    && hasSpecialItem();
                                    if (guide) {
                                        GameState.logEvent("258070");
                                    }
                                    GuiLayerManager.setCellParam(menuCursor, 5, 6, guide ? 160 : 0);
                                } else {
                                    int state2 = state;
                                    // fadeState keeps the refused target slot for updateFade after
                                    // secondarySlot is cleared.
                                    fadeState = secondarySlot;
                                    secondarySlot = -1;

                                    int msgId = 200;
                                    // Refusal codes -1 to -8 each select a message. Unlisted codes
                                    // keep the default 200.
                                    switch (state2) {
                                        case -8:
                                            msgId = 2961;
                                            break;
                                        case -7:
                                            msgId = 2940;
                                            break;
                                        case -6:
                                            msgId = 2833;
                                            break;
                                        case -5:
                                            msgId = 2213;
                                            break;
                                        case -4:
                                            msgId = 2212;
                                            break;
                                        case -3:
                                            msgId = 2211;
                                            break;
                                        case -2:
                                            msgId = 2210;
                                            break;
                                        case -1:
                                            msgId = 200;
                                            break;
                                        default:
                                            break;
                                    }

                                    int crd = fadeState + 43;
                                    int cy = 336;
                                    int ym = 460;
                                    int yw = 80;

                                    // Bench slots (11 and up) anchor the popup on the visible
                                    // bench cell instead. fadeState 13 at scrollOffset 1 gives
                                    // cell 13 - 11 - 1 + 128 = 129, with no extra y offsets.
                                    if (fadeState >= 11) {
                                        crd = fadeState - 11 - GameState.scrollOffset + 128;
                                        cy = 334;
                                        ym = yw = 0;
                                    }

                                    GuiLayerManager.setCellParam(menuCursor, 181, 6, cy);
                                    GameState.showSlotEffect(
                                            crd,
                                            181,
                                            182,
                                            true,
                                            true,
                                            null,
                                            GameState.getString(msgId),
                                            ym,
                                            yw);
                                    GuiLayerManager.pendingSound = 46;
                                }
                            }
                            // A swap attempt during Board phase 12 zeroes its phase timer.
                            if (Board.phase == 12) Board.phaseTimer = 0;
                        }

                        // Whatever the outcome, a drop returns to idle and resets the clock timer
                        // and pending touch.
                        dragState = 0;
                        GameState.clearSelection();
                        Clock.resetTimer();
                        GameState.pendingTouch = -1;
                        break;
                    }

                case 4:
                    dragState = 0;
                    GameState.clearSelection();
                    break;
            }

            updateFade();

            int evt = Clock.pollEvent();
            // Events 18, 5 and 11 are taps dispatched on the pressed region's id.
            if (evt == 18 || evt == 5 || evt == 11) {
                if (GameState.pressedRegion.id == 4) {
                    startMatchSelection();
                } else if (86 == GameState.pressedRegion.id || 108 == GameState.pressedRegion.id) {
                    handleItemTap();
                } else if (GameState.pressedRegion.id == 10) {
                    if (GameState.isGameActive()) {
                        GameState.showMessage(3248);
                        GuiLayerManager.pendingSound = 46;
                    } else {
                        GameState.changeScreen(65);
                        // prevScreen is set after changeScreen, so it takes whatever screenState
                        // holds then. Phase 3 restores screenState from it.
                        GameState.prevScreen = GameState.screenState;
                    }
                } else if (GameState.pressedRegion.id == 12) {
                    if (GameState.isGameActive()) {
                        GameState.showMessage(3248);
                        GuiLayerManager.pendingSound = 46;
                    } else {
                        GameState.changeScreen(64);
                        GameState.prevScreen = GameState.screenState;
                    }
                } else if (GameState.pressedRegion.id == 66) {
                    handleOptionTap();
                } else if (GameState.pressedRegion.id == 110) {
                    GameState.showSlotEffect(
                            63,
                            183,
                            184,
                            true,
                            true,
                            null,
                            GameState.getString(2751),
                            ScreenConfig.scoreMultiplier,
                            ScreenConfig.pauseTicks);
                    GameState.idleTimer = 15000;
                } else if (GameState.pressedRegion.id >= 43 && GameState.pressedRegion.id <= 53) {
                    int idx = GameState.pressedRegion.id - 43;
                    // Tapping the selected starter again deselects it. Selecting one re-sorts by
                    // that slot's column unless in auction mode.
                    if (selectedIndex == idx) {
                        selectedIndex = -1;
                    } else {
                        selectedIndex = idx;
                        if (!GameData.auctionMode) {
                            sortCellsByCost(columnWidths[selectedIndex], 0);
                        }
                    }
                    GuiLayerManager.pendingSound = 12;
                } else if (GameState.pressedRegion.id >= 128 && GameState.pressedRegion.id <= 132) {
                    int team = GameState.isSecondTeam ? 1 : 0;
                    // Bench taps are ignored on screen 15, and this returns from the whole frame
                    // update.
                    if (GameState.screenState == 15) return;
                    int availableSlots = GameState.slotCounts[team] - 11;
                    int rows = availableSlots / 6;
                    if (availableSlots % 6 != 0) rows++;
                    int maxSlots = rows * 6;
                    int idx = (GameState.pressedRegion.id - 128 + GameState.scrollOffset) % maxSlots;
                    idx += 11;
                    // Only wrapped indices that hold a real bench entry can be selected.
                    if (idx < GameState.slotCounts[team]) {
                        if (selectedIndex == idx) {
                            selectedIndex = -1;
                        } else {
                            selectedIndex = idx;
                        }
                        GuiLayerManager.pendingSound = 12;
                    }
                } else if (GameState.pressedRegion.id == 70) {
                    // This toggles between the stat text view (0) and the rating view (1).
                    viewMode = 1 - viewMode;
                } else if (GameState.pressedRegion.id == 97) {
                    // selectedIndex must point at a slot here. An item is used only when
                    // affordable and the purchase succeeds.
                    byte sId = GameState.slotIds[0][selectedIndex];
                    if (GameState.canAfford(0, sId)
                            && CurrencyManager.purchaseFourth(1)) {
                        byte[] dt = readCellBytes(0, sId);
                        int slot = dt[34];
                        // Starters take their slot value from columnWidths, bench players from
                        // byte 34 of their data.
                        if (selectedIndex < 11) {
                            slot = columnWidths[selectedIndex];
                        }
                        NativeBridge.sendStringEvent(
                                237312,
                                new String[] {
                                    new StringBuffer()
                                            .append(GameState.getName(0, sId))
                                            .toString(),
                                    new StringBuffer().append((int) dt[41]).toString(),
                                    "237315",
                                    GameData.getBannerId(slot),
                                    new StringBuffer()
                                            .append(GameData.readPrice(dt))
                                            .toString(),
                                    new StringBuffer()
                                            .append(GameData.getTeamDateOffset())
                                            .toString(),
                                    new StringBuffer()
                                            .append(GameData.calcPayout(dt, slot))
                                            .toString()
                                });
                        // Each use spends one. At zero the item is removed and the team flag for
                        // that id is cleared.
                        GameState.adjustValue(0, sId, -1);
                        if (GameState.getCount(0, sId) <= 0) {
                            GameState.removeItem(0, sId);
                            Board.teams[0].flags[sId] = false;
                        }
                        GameData.refreshSquad();
                    }
                } else if (GameState.pressedRegion.id == 88) {
                    byte sId = GameState.slotIds[0][selectedIndex];
                    // Only players with energy above 0 can be treated. The event reports 100 minus
                    // energy before the change.
                    if (Board.teams[0].energy[sId] > 0) {
                        if (CurrencyManager.purchaseTertiary(1)) {
                            byte[] dt = readCellBytes(0, sId);
                            int slot = dt[34];
                            if (selectedIndex < 11)
                                slot = columnWidths[selectedIndex];
                            NativeBridge.sendStringEvent(
                                    237312,
                                    new String[] {
                                        new StringBuffer()
                                                .append(
                                                        100 - Board.teams[0].energy[sId])
                                                .toString(),
                                        new StringBuffer().append((int) dt[41]).toString(),
                                        "237313",
                                        GameData.getBannerId(slot),
                                        new StringBuffer()
                                                .append(GameData.readPrice(dt))
                                                .toString(),
                                        new StringBuffer()
                                                .append(GameData.getTeamDateOffset())
                                                .toString(),
                                        new StringBuffer()
                                                .append(GameData.calcPayout(dt, slot))
                                                .toString()
                                    });
                            // Energy drops by 40 and is clamped to 0..100. 30 becomes -10 and then
                            // 0.
                            Board.teams[0].energy[sId] -= 40;
                            Board.teams[0].energy[sId] =
                                    (byte) GameState.clamp(Board.teams[0].energy[sId], 0, 100);
                            GameData.extraSlots[sId] = 0;
                            GameData.refreshSquad();
                        }
                    } else {
                        GameState.showMessage(2874);
                    }
                } else if (GameState.pressedRegion.id == 74) {
                    int totalNeed = GameData.sumRosterSlots(0);
                    // With nothing to restore, this ends the layer update itself before leaving
                    // early.
                    if (totalNeed <= 0) {
                        GameState.showMessage(2874);
                        GuiLayerManager.endUpdate(menuCursor, GameState.frameDelta);
                        return;
                    }
                    // One purchase covers the whole roster. Every player with energy above 0 is
                    // then reported and set to 0.
                    if (CurrencyManager.purchaseTertiary(totalNeed)) {
                        int count = GameState.slotCounts[0];
                        for (int i = 0; i < count; i++) {
                            byte sId = GameState.slotIds[0][i];
                            if (Board.teams[0].energy[sId] > 0) {
                                byte[] dt = readCellBytes(0, sId);
                                int slot = dt[34];
                                if (i < 11)
                                    slot = columnWidths[i];
                                NativeBridge.sendStringEvent(
                                        237312,
                                        new String[] {
                                            new StringBuffer()
                                                    .append(
                                                            100
                                                                    - Board.teams[0]
                                                                            .energy[sId])
                                                    .toString(),
                                            new StringBuffer()
                                                    .append((int) dt[41])
                                                    .toString(),
                                            "237313",
                                            GameData.getBannerId(slot),
                                            new StringBuffer()
                                                    .append(GameData.readPrice(dt))
                                                    .toString(),
                                            new StringBuffer()
                                                    .append(GameData.getTeamDateOffset())
                                                    .toString(),
                                            new StringBuffer()
                                                    .append(GameData.calcPayout(dt, slot))
                                                    .toString()
                                        });
                                Board.teams[0].energy[sId] = 0;
                                GameData.extraSlots[sId] = 0;
                            }
                        }
                        GameData.refreshSquad();
                    }
                } else if (GameState.pressedRegion.id == 139 || GameState.pressedRegion.id == 138) {
                    GuiLayerManager.pendingSound = -2;
                }

                if (GameState.pressedRegion != null) {
                    GuiLayerManager.releaseCell(
                            GuiLayerManager.cellRegistry, GameState.pressedRegion.id, 0);
                }
            } else if (evt == 19) {
                // While an exit is requested, back only dismisses the popup.
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) GameState.clearSelection();
                    return;
                }
                // In auction mode back leaves only with the special item and rule field 2 equal to
                // 5. It saves the team first, then goes to screen 5.
                if (GameData.auctionMode) {
                    if (hasSpecialItem() && EventTable.eventRules[GameState.playerIndex][2] == 5) {
                        GameState.logEvent("258071");
                        GameState.endEventSession();
                        GameData.clearFlags();
                        GameData.syncTeamHeader();
                        GameData.saveTeam();
                        GameState.changeScreen(5);
                    }
                } else {
                    handleSelection();
                }
                if (GameState.pressedRegion != null) {
                    GuiLayerManager.releaseCell(GuiLayerManager.cellRegistry, GameState.pressedRegion.id, 0);
                }
            }

            // The scroll delta is read every frame but applied only once scrolling has stopped. It
            // is clamped to 0..slotCounts - 11 - lastTouchX, so 20 slots with lastTouchX 5 allow
            // 0..4.
            int change = GuiLayerManager.getScrollDelta(menuCursor, 135);
            if (GuiLayerManager.isScrolling(menuCursor, 135)) {
                HitRegion.setAllHighlighted();
            } else {
                int team = GameState.isSecondTeam ? 1 : 0;
                clearButtons();
                if (change != 0) {
                    GuiLayerManager.resetScroll(menuCursor, 135);
                    GameState.scrollOffset =
                            GameState.clamp(
                                    GameState.scrollOffset + change,
                                    0,
                                    GameState.slotCounts[team] - 11 - lastTouchX);
                }
            }

            // The hint shows once. Flag 2 blocks repeats, and it only appears outside a game in
            // the idle state.
            if (!GameState.hasFlag(2)
                    && !GameState.isGameActive()
                    && isIdleState()) {
                GameState.showHint(
                        63,
                        183,
                        184,
                        true,
                        true,
                        null,
                        GameState.getString(2751));
                GameState.setFlag(2, true);
                GameState.idleTimer = 15000;
            }

            GameState.refreshIcon(menuCursor);
            updateButtonStates();
            // Cell 209 is shown only during an active game without the special item.
            GuiLayerManager.setCellVisible(menuCursor, 209,
                    GameState.isGameActive() && !hasSpecialItem());
            GuiLayerManager.endUpdate(menuCursor, GameState.frameDelta);
        }

        if (phase == 2) {
            if (GameState.screenState == 13) activeMenu.handleUnlockScreen();
            int cursor = menuCursor;
            GuiLayerManager.beginLayer(cursor);

            int team = GameState.isSecondTeam ? 1 : 0;

            drawPlayerSlots(team);
            drawSlotList(team, cursor, 114, 116, 118, 135);
            drawStats(team, cursor, 55, 63);
            GuiLayerManager.setLayerTint(cursor, 113);
            GuiLayerManager.setCellPosition(cursor, 112, 0, 0);
            drawActionButtons();
            GameState.setTextCell(cursor, 115);
            drawSelectedDetail();
        }

        if (phase == 3) {
            // Leaving from screen 27 saves the team before screenState is restored.
            if (GameState.screenState == 27) {
                GameData.syncTeamHeader();
                GameData.saveTeam();
            }
            GameState.screenState = GameState.prevScreen;
        }
    }

    // Idle slots are drawn first, the selected or dragged ones last so they stay on top.
    private static void drawPlayerSlots(int team) {
        boolean teamSwap = GameState.isSecondTeam;

        for (int slot = 0; slot < 11; slot++) {
            if (!isSlotActive(slot)) {
                byte playerId = GameState.slotIds[team][slot];
                // The second team reads rank ids from altSlotIds, the first from columnWidths.
                int rankId = (GameState.isSecondTeam ? altSlotIds : columnWidths)[slot];
                int x = GuiLayerManager.getCellCoord(108, slot + 43, 2)
                        - ScreenConfig.lastKey;
                int y = GuiLayerManager.getCellCoord(108, slot + 43, 3)
                        - ScreenConfig.screenOffsetY;

                if (isSlotActive(slot)) GuiLayerManager.setCellPosition(108, 20, x, y);
                GameData.drawRankIcon(rankId, 108, 22, x, y);
                GameData.readPlayerField(team, playerId, rankId);

                if (viewMode == 0) {
                    ellipsizeText(GameState.statValues[team][playerId], 3, LayoutMetrics.buttonHeight);
                    drawCellState(108, team, slot, 24, x, y);
                } else {
                    // packedData holds 105-byte records, with 3150 bytes per team. Team 1, player
                    // 2 reads byte 3150 + 210 + 44 = 3404.
                    GameData.drawText(
                            108,
                            31,
                            GameData.getRatingLevel(
                                    GameState.packedData[playerId * 105 + team * 3150 + 44]
                                            & 0xFF),
                            x,
                            y);
                }

                drawSelected(slot, 108, 30, x, y);
                if (getSelectedIndex() == slot) GameState.canAfford(0, GameState.slotIds[0][slot]);
            }
        }

        // The second idle pass draws icons after all backgrounds so no slot covers a neighbour's
        // icon.
        for (int slot = 0; slot < 11; slot++) {
            if (!isSlotActive(slot)) {
                byte playerId = GameState.slotIds[team][slot];
                drawIcon(
                        108,
                        playerId,
                        25,
                        25,
                        GuiLayerManager.getCellCoord(108, slot + 43, 2) - ScreenConfig.lastKey,
                        GuiLayerManager.getCellCoord(108, slot + 43, 3)
                                - ScreenConfig.screenOffsetY);
            }
        }

        // The third idle pass draws labels over the icons.
        for (int slot = 0; slot < 11; slot++) {
            if (!isSlotActive(slot)) {
                byte playerId = GameState.slotIds[team][slot];
                int rankId = (GameState.isSecondTeam ? altSlotIds : columnWidths)[slot];
                int x = GuiLayerManager.getCellCoord(108, slot + 43, 2)
                        - ScreenConfig.lastKey;
                int y = GuiLayerManager.getCellCoord(108, slot + 43, 3)
                        - ScreenConfig.screenOffsetY;

                GameData.drawLabelAt(rankId, 108, 22, x, y);
                GuiLayerManager.drawText(
                        String.valueOf(GameData.readPlayerField(team, playerId, rankId)),
                        108,
                        28,
                        x,
                        y);

                if (viewMode == 0) {
                    GuiLayerManager.drawText(
                            ellipsizeText(
                                    GameState.statValues[team][playerId],
                                    3,
                                    LayoutMetrics.buttonHeight),
                            108,
                            29,
                            x,
                            y);
                }

                if (getSelectedIndex() == slot) {
                    drawPlayerInfo(108, slot, team, GameState.statValues[team][playerId]);
                    if (GameState.canAfford(0, GameState.slotIds[0][slot])) {
                        int rem = GameState.getCount(0, playerId);
                        GuiLayerManager.drawLabel(
                                GameState.formatValue(
                                        GameState.getString(2736), rem),
                                108,
                                95);
                    }
                }
            }
        }

        // Active slots come last so they stay on top. The remaining-count label here needs mode 67
        // and an unlocked state, unlike the idle pass.
        for (int slot = 0; slot < 11; slot++) {
            if (isSlotActive(slot)) {
                byte playerId = GameState.slotIds[team][slot];
                int rankId = (GameState.isSecondTeam ? altSlotIds : columnWidths)[slot];
                int x = GuiLayerManager.getCellCoord(108, slot + 43, 2)
                        - ScreenConfig.lastKey;
                int y = GuiLayerManager.getCellCoord(108, slot + 43, 3)
                        - ScreenConfig.screenOffsetY;

                if (isSlotActive(slot)) GuiLayerManager.setCellPosition(108, 20, x, y);
                GameData.drawBadgeIcon(rankId, 108, 22, x, y);
                GuiLayerManager.drawText(
                        String.valueOf(GameData.readPlayerField(team, playerId, rankId)),
                        108,
                        28,
                        x,
                        y);

                if (viewMode == 0) {
                    GuiLayerManager.drawText(
                            ellipsizeText(
                                    GameState.statValues[team][playerId],
                                    3,
                                    LayoutMetrics.buttonHeight),
                            108,
                            29,
                            x,
                            y);
                    drawCellState(108, team, slot, 24, x, y);
                    drawIcon(108, playerId, 25, 25, x, y);
                } else {
                    GameData.drawText(
                            108,
                            31,
                            GameData.getRatingLevel(
                                    GameState.packedData[team * 3150 + playerId * 105 + 44]
                                            & 0xFF),
                            x,
                            y);
                }

                drawSelected(slot, 108, 30, x, y);
                if (getSelectedIndex() == slot) {
                    drawPlayerInfo(108, slot, team, GameState.statValues[team][playerId]);
                    if (GameState.canAfford(0, GameState.slotIds[0][slot])) {
                        if (67 == GameState.currentMode && !GameState.isLocked) {
                            int rem = GameState.getCount(0, playerId);
                            GuiLayerManager.drawLabel(
                                    GameState.formatValue(
                                            GameState.getString(2736), rem),
                                    108,
                                    95);
                        }
                    }
                }
            }
        }
    }
}

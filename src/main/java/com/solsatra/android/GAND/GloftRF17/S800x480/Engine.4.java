package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;

/**
 * Screen handlers take a phase parameter: 0 = init, 1 = update, 2 = draw.
 */
public final class Engine implements SaveFileNames, CheatText, GameTables, Callback, RowLayout,
                                           GameTimer, RoleTables, SkillTable, EventTable {

    private static boolean dragActive;

    private static int dragLimit;

    public static int[][] stateTable;
    static int[][] expTable;

    private static int age;

    private static byte digitA, digitB, digitC, digitD, digitE;

    private static int lastPointerPos;
    private static int scrollOffset;
    private static int dragStartPos;
    private static int dragEndPos;
    private static int scrollMax;
    private static int scrolledFlag;

    private static int[] sortedYearIndices;

    private static int currentLeague;

    private static boolean[] showCityA;
    private static int[] ageArray;

    private static byte[] digitsBuffer;

    private static int[] recentResults;
    private static int dragState;

    private static int scrollSpeed;

    private static int[] savedDigitsA, savedDigitsB;

    private static int puzzleMode;

    public static int auctionCount;

    private static int tournyScroll;
    private static int tournyFlip;

    public static void runReelPhase(int phase) {
        if (phase == 0) {
            GuiLayerManager.loadScreen(116);
            GuiLayerManager.initScreen(116);
            TournamentData.friendCount = GuiLayerManager.getVisibleRows(GuiLayerManager.activeScreen, 51);
            GameState.listScroll = 0;
            tournyScroll = 6;
            tournyFlip = 0;
            // Runs after tournyScroll and tournyFlip are set, so the first sort uses key 6,
            // unflipped.
            selectSortKeys();
            GuiLayerManager.setElementEnabled(116, 35, false);
        }
        if (phase == 3) {
            // Phase 3 is also handled: it records the return screen and saves the list.
            GameState.returnScreenId = GameState.screenId;
            saveAuctionList();
        }
        if (phase == 1) {
            GuiLayerManager.updateScreen(116, GameState.frameDelta);
            refreshExpiredPlayers();
            if (GameState.touchedElement != null && GameState.touchedElement.touchType == 1
                && GameState.touchedElement.elementId >= 36 && GameState.touchedElement.elementId <= 40) {
                // Elements 36..40 are the visible rows. A row maps to a list position by adding
                // listScroll.
                GridScreen.focusedSlot = (GameState.touchedElement.elementId - 36) + GameState.listScroll;
            } else {
                GridScreen.focusedSlot = -1;
            }
            int keycode = ByteUtil.getInputAction();
            if (keycode == 18 || keycode == 5 || keycode == 11) {
                if (GameState.touchedElement.elementId >= 36 && GameState.touchedElement.elementId <= 40) {
                    int hitIndex = GameState.touchedElement.elementId - 36 + GameState.listScroll;
                    int selectedSlot = resolveReel(hitIndex);
                    SaveSlotScreen.openSaveSlot(selectedSlot, -100);
                } else if (GameState.touchedElement.elementId == 8) {
                    // Each header (8, 12, ..., 32, step 4) owns sort key 0..6. Tapping the active
                    // header toggles direction. Tapping another selects its key, resets direction
                    // and scroll, and re-sorts.
                    if (tournyScroll == 0) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 0; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.touchedElement.elementId == 12) {
                    if (tournyScroll == 1) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 1; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.touchedElement.elementId == 16) {
                    if (tournyScroll == 2) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 2; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.touchedElement.elementId == 20) {
                    if (tournyScroll == 3) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 3; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.touchedElement.elementId == 24) {
                    if (tournyScroll == 4) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 4; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.touchedElement.elementId == 28) {
                    if (tournyScroll == 5) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 5; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.touchedElement.elementId == 32) {
                    if (tournyScroll == 6) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 6; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                }
                // The touched element is set back to state 0 after any of these actions.
                GuiLayerManager.setElementState(GuiLayerManager.activeScreen, GameState.touchedElement.elementId, 0);
            } else if (keycode == 19) {
                // With an exit pending, Back only quits if the popup is dismissed. Either way the
                // rest of this update, including scrolling, is skipped.
                if (GridScreen.exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.quitGame();
                    }
                    return;
                }
                GameState.setState(108);
                if (GameState.touchedElement != null) {
                    GuiLayerManager.setElementState(GuiLayerManager.activeScreen, GameState.touchedElement.elementId, 0);
                }
            }
            int scrollDelta = GuiLayerManager.getScrollDelta(GuiLayerManager.activeScreen, 51);
            // While the list is dragged everything stays highlighted. The accumulated delta is
            // added to listScroll only once the drag ends.
            if (GuiLayerManager.isDragging(GuiLayerManager.activeScreen, 51)) {
                HitRegion.setAllHighlighted();
            } else {
                if (scrollDelta != 0) {
                    GuiLayerManager.consumeScroll(GuiLayerManager.activeScreen, 51);
                    GameState.listScroll += scrollDelta;
                    // The upper bound is max(0, auctionCount - friendCount). When there are fewer
                    // entries than visible rows the list stays at 0.
                    GameState.listScroll = GameState.clamp(GameState.listScroll, 0, MathUtil.max(0, auctionCount - TournamentData.friendCount));
                }
                HitRegion.clearAllHighlighted();
            }
        }
        if (phase == 2) {
            GuiLayerManager.drawScreen(GuiLayerManager.activeScreen);
            int offsetX = GuiLayerManager.getScrollOffset(116, 51);
            int itemW = GuiLayerManager.getItemHeight(116, 51);
            // Java's % keeps the sign of the dividend, so a drag in the negative direction gives a
            // negative sub-item offset. For example, -130 % 80 = -50.
            int offset = offsetX % itemW;
            // This includes the drag delta not yet consumed in update, so drawing follows the
            // finger before the scroll is committed.
            int scrollIdx = GuiLayerManager.getScrollDelta(116, 51) + GameState.listScroll;
            int maxScroll = auctionCount - TournamentData.friendCount;
            if (maxScroll < 0) {
                maxScroll = 0;
            }
            // At either end of the list the partial offset is dropped, so the list cannot be
            // pulled past its first or last entry.
            if ((scrollIdx <= 0 && offset > 0)
                    || (scrollIdx >= maxScroll && offset < 0)) {
                offset = 0;
            }

            scrollIdx = GameState.clamp(scrollIdx, 0, maxScroll);
            GuiLayerManager.clipToElement(116, 51);
            for (int j = 0; j < auctionCount; j++) {
                // Item position relative to the first visible entry. For example, with itemW 80,
                // scrollIdx 2 and offset 10, item 3 lands at x = 90.
                int x = (j - scrollIdx) * itemW + offset;
                // Allows one extra item on each side, so partly visible entries at the edges still
                // draw while dragging.
                if (x >= -itemW && x <= (TournamentData.friendCount + 1) * itemW) {
                    showPlayerInfo(j, 0, x);
                }
            }
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Arrows show only when the list overflows. 52 is drawn unless at the end, 53 unless
            // at the start.
            if (auctionCount > TournamentData.friendCount) {
                if (GameState.listScroll <= 0) {
                    GuiLayerManager.drawElement(116, 52, 0, 0);
                } else if (GameState.listScroll >= maxScroll) {
                    GuiLayerManager.drawElement(116, 53, 0, 0);
                } else {
                    GuiLayerManager.drawElement(116, 52, 0, 0);
                    GuiLayerManager.drawElement(116, 53, 0, 0);
                }
            }
            int tabId;
            // Sort key k draws tab element 10 + 4k. Its param 6 is switched by tournyFlip so the
            // tab reflects the current direction.
            switch (tournyScroll) {
            case 0: tabId = 10; break;
            case 1: tabId = 14; break;
            case 2: tabId = 18; break;
            case 3: tabId = 22; break;
            case 4: tabId = 26; break;
            case 5: tabId = 30; break;
            case 6: tabId = 34; break;
            default: tabId = 0; break;
            }
            GuiLayerManager.setElementParam(116, tabId, 6, tournyFlip == 0 ? 367 : 10);
            GuiLayerManager.drawElement(116, tabId, 0, 0);
        }
    }

    // Maps a displayed row to an entry of sortedYearIndices, reversed when the sort is flipped
    private static int resolveReel(int index) {
        int slot = sortedYearIndices[index];
        // When the sort is flipped, row index maps from the end. For example, with auctionCount
        // 10, row 0 reads entry 9. The unflipped lookup above still runs first, so index must be
        // within 0..auctionCount-1 either way.
        return 1 == tournyFlip ? sortedYearIndices[auctionCount - index - 1] : slot;
    }

    public static void runMenuPhase(int phase) {
        if (phase == 0) {
            GuiLayerManager.loadScreen(12);
            GuiLayerManager.initScreen(12);
            GuiLayerManager.setElementEnabled(12, 5, false);
            GuiLayerManager.setElementParam(12, 1, 6, 362);
            GuiLayerManager.setElementParam(12, 4, 8, 3244);

            // Runs once on entry when every save slot is empty.
            if (allSlotsEmpty()) {
                GameState.onNoSaveData();
            }
        }

        if (phase == 1) {
            GuiLayerManager.updateScreen(12, GameState.frameDelta);

            // Slots refresh and continue every update, except when autoSkip is set and all slots
            // are empty.
            if (!GameState.autoSkip || !allSlotsEmpty()) {
                refreshSaveSlots();
                onContinue();
            }
        }

        if (phase == 2) {
            GuiLayerManager.drawScreen(12);
        }
    }

    public static int getLabel(int aByte) {
        return RoleTables.codesA[aByte];
    }

    public static String getStageTitle(int aByte) {
        if (aByte == 0) {
            // Stage 0 shows ageArray[0] + 1, so a stored 0 displays as 1.
            return GameState.formatText(GameState.getText(396), new String[]{String.valueOf(ageArray[aByte] + 1)});
        } else {
            int slotCount = countSlots(1);
            int teamIndex = countTeamIndex(age, aByte);
            // slotCount counts entries of stateTable[1] equal to 1. For example, with slotCount 8
            // and teamIndex 3, codesC[3] is used. Results below 0 or past the table would throw.
            int codeIndex = slotCount - teamIndex - 2;
            return GameState.getText(RoleTables.codesC[codeIndex]);
        }
    }

    private static void prepareField(int mode) {
        GameState.resetMatch();
        GameState.matchStarted = false;
        GameState.matchParameter = expTable[10][GameState.leagueColumn(currentLeague)];
        GameState.matchTimer = 0;
        // Mode 0 makes both sides manual and mode 1 both automatic. Any other mode leaves the
        // previous autoplay flags as they were.
        switch(mode) {
            case 0:
                GameState.autoPlayHome = false;
                GameState.autoPlayAway = false;
                break;
            case 1:
                GameState.autoPlayHome = true;
                GameState.autoPlayAway = true;
        }
    }

    private static int getCodeValue(int slotIdx) {
        int slot = getSlotIndex(slotIdx);
        return countTeamIndex(slotIdx, slot);
    }

    private static int getSlotIndex(int slotIdx) {
        // Returns -1 when isValidIndex rejects slotIdx against 0 and 22, which matches the 23
        // entries scanned by countSlots.
        return !GridScreen.isValidIndex(slotIdx, 0, 22) ? -1 : stateTable[1][slotIdx];
    }

    private static boolean isSlotLocked(int slotIdx) {
        int slot = getSlotIndex(slotIdx);
        // A -1 from getSlotIndex would throw here, so slotIdx must be one getSlotIndex accepts.
        return showCityA[slot];
    }

    private static int countSlots(int targetVal) {
        int count = 0;

        for(int i = 0; i < 23; ++i) {
            if (stateTable[1][i] == targetVal) {
                ++count;
            }
        }

        return count;
    }

    public static void runDigitLockPhase(int phase) {
        int i;
        if (phase == 0) {
            loadLockDigits();
            loadLockCode();
            scrollOffset = 0;
            dragState = 0;
            GuiLayerManager.loadScreen(26);
            GuiLayerManager.initScreen(26);

            for(i = 0; i < 129; ++i) {
                // These ranges are the pickers for digitA, digitB and digitC.
                if ((i >= 78 && i <= 87) || (i >= 99 && i <= 107) || (i >= 119 && i <= 127)) {
                    GuiLayerManager.setElementEnabled(26, i, false);
                }
            }

            // The scroll range runs from scrollMax (negative) up to 0. dragLimit is a quarter of
            // it. For example, param 400 gives scrollMax -400 and dragLimit 100.
            scrollMax = -GuiLayerManager.getElementParam(26, 131, 6);
            dragActive = false;
            dragLimit = -scrollMax / 4;
            dragStartPos = 0;
            dragEndPos = 0;
            scrolledFlag = 0;
            // Snapshot checked on Back to decide whether to ask before leaving.
            savedDigitsA[0] = digitA;
            savedDigitsA[1] = digitB;
            savedDigitsA[2] = digitC;
            savedDigitsA[3] = digitD;
            savedDigitsA[4] = digitE;
        }

        if (phase == 3) {
            GameState.returnScreenId = GameState.screenId;
        }

        if (phase == 1) {
            GuiLayerManager.updateScreen(26, GameState.frameDelta);
            // Drag states: 0 idle, 1 finger down, 2 animating toward scrollMax, 3 animating toward
            // 0, 4 settled. Reaching either bound moves to 4, and 4 updates scrolledFlag and
            // returns to 0.
            switch (dragState) {
                case 2:
                    scrollOffset -= scrollSpeed;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                        dragState = 4;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                        dragState = 4;
                    }
                    break;
                case 3:
                    scrollOffset += scrollSpeed;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                        dragState = 4;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                        dragState = 4;
                    }
                    break;
                case 4:
                    HitRegion.clearAllHighlighted();
                    if (scrollOffset == 0) {
                        scrolledFlag = 0;
                    } else {
                        scrolledFlag = 1;
                    }

                    setPlayerFlags();
                    dragState = 0;
            }

            // A new drag is only accepted while idle or already dragging, never during the settle
            // animation.
            if (GuiLayerManager.isDragging(26, 131) && dragState < 2) {
                if (!dragActive) {
                    i = GameState.pointerY;
                    dragStartPos = scrollOffset;
                    dragActive = true;
                }

                dragState = 1;
                // A value of 0 means no previous sample or no pointer, so no movement is applied
                // on the first frame. Moving the finger up makes i positive and scrolls toward
                // scrollMax.
                if (lastPointerPos != 0 && GameState.pointerY != 0) {
                    i = lastPointerPos - GameState.pointerY;
                    scrollOffset -= i;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                    }
                }

                HitRegion.setAllHighlighted();
                shiftRecentResults();
                // Integer.MAX_VALUE is never stored as the last position.
                if (GameState.pointerY != 0 && GameState.pointerY != Integer.MAX_VALUE) {
                    lastPointerPos = GameState.pointerY;
                }

                dragEndPos = scrollOffset;
            } else {
                if (dragActive) {
                    dragActive = false;
                    if (dragState == 1) {
                        boolean allSampled = false;

                        // allSampled ends true only if none of the three samples is still -1.
                        for(int j = 0; j < 3; ++j) {
                            if (recentResults[j] == -1) {
                                allSampled = false;
                                break;
                            }

                            allSampled = true;
                        }

                        // A flick: three monotone samples spanning at least 15 pixels
                        dragState = 0;
                        if (allSampled) {
                            // Runs exactly once; the breaks serve as early exits.
                            for(i = 0; i <= 0; ++i) {
                                // A negative product means the samples changed direction, so it is
                                // not a flick.
                                if ((recentResults[1] - recentResults[0]) * (recentResults[2] - recentResults[1]) < 0) {
                                    dragState = 0;
                                    break;
                                }

                                // For example, samples 100, 90, 80 span 20, first above last, so
                                // the result is state 3.
                                if (recentResults[0] > recentResults[2]) {
                                    if (recentResults[0] - recentResults[2] >= 15) {
                                        dragState = 3;
                                        break;
                                    }
                                } else if (recentResults[2] - recentResults[0] >= 15) {
                                    dragState = 2;
                                    break;
                                }
                            }
                        }
                    }

                    // Without a flick the result depends on drag distance. Moving more than
                    // dragLimit continues in that direction. A shorter move goes back the other
                    // way. For example, with dragLimit 100, +150 settles toward 0 and +50 returns
                    // toward scrollMax. No movement counts as a tap and settles in place.
                    if (dragState == 0) {
                        if (dragEndPos - dragStartPos > dragLimit) {
                            dragState = 3;
                        } else if (dragEndPos - dragStartPos < -dragLimit) {
                            dragState = 2;
                        } else if (dragEndPos - dragStartPos < 0) {
                            dragState = 3;
                        } else if (dragEndPos - dragStartPos > 0) {
                            dragState = 2;
                        } else if (dragEndPos - dragStartPos == 0) {
                            HitRegion.clearAllHighlighted();
                            setPlayerFlags();
                        }
                    } else if (dragState != 0) {
                        HitRegion.setAllHighlighted();
                    }

                    // Samples are cleared so the next release needs three fresh ones.
                    for(i = 0; i < 3; ++i) {
                        recentResults[i] = -1;
                    }
                }

                // Reset on every frame without a drag, so the next drag starts with no previous
                // sample.
                lastPointerPos = 0;
                dragEndPos = 0;
                dragStartPos = 0;
            }

            // Popup results are removed once read, so each is acted on only once. Only result 1 of
            // popup 112 leaves the screen.
            if (GameState.popupData != null && GameState.popupData.has("pop_result")) {
                int popId = GameState.popupData.optInt("pop_id", -1);
                int popResult = GameState.popupData.optInt("pop_result", -1);
                if (112 == popId) {
                    switch (popResult) {
                        case 1:
                            GameState.setState(100);
                    }
                }

                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
            }

            i = ByteUtil.getInputAction();
            if (i == 18 || i == 5 || i == 11) {
                int elementId = GameState.touchedElement.elementId;
                if (elementId >= 35 && elementId <= 44) {
                    // Element offsets give digit values: digitD and digitA 0..9, digitE, digitB
                    // and digitC 0..8.
                    digitD = (byte)(elementId - 35);
                } else if (elementId >= 56 && elementId <= 64) {
                    digitE = (byte)(elementId - 56);
                }

                if (elementId >= 78 && elementId <= 87) {
                    digitA = (byte)(elementId - 78);
                } else if (elementId >= 99 && elementId <= 107) {
                    digitB = (byte)(elementId - 99);
                } else if (elementId >= 119 && elementId <= 127) {
                    digitC = (byte)(elementId - 119);
                }

                if (elementId == 21) {
                    digitE = (byte)GameState.randomInt(1, 8);
                    digitD = (byte)GameState.randomInt(0, 9);
                    digitA = (byte)GameState.randomInt(0, 9);
                    digitB = (byte)GameState.randomInt(0, 8);

                    // digitC is redrawn until it differs from digitB.
                    for(digitC = (byte)GameState.randomInt(0, 8); digitC == digitB; digitC = (byte)GameState.randomInt(0, 8)) {
                    }
                } else if (elementId == 135) {
                    // puzzleMode is set before applyStage: 0 for this screen, 1 for the code lock.
                    puzzleMode = 0;
                    applyStage();
                    GameState.setState(100);
                }
            } else if (i == 19) {
                if (GridScreen.exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.quitGame();
                    }
                    return;
                }

                // Any digit differing from the snapshot shows popup 47 instead of leaving
                // directly.
                byte changed = 0;
                if (savedDigitsA[0] != digitA) {
                    changed = 1;
                } else if (savedDigitsA[1] != digitB) {
                    changed = 1;
                } else if (savedDigitsA[2] != digitC) {
                    changed = 1;
                } else if (savedDigitsA[3] != digitD) {
                    changed = 1;
                } else if (savedDigitsA[4] != digitE) {
                    changed = 1;
                }

                if (changed != 0) {
                    GameState.showPopup(47);
                } else {
                    GameState.setState(100);
                }
            }

            // Mirrors digitsBuffer into param 6 of elements 10..18. Even indices feed 10, 12, 13,
            // 11 and odd indices feed 15, 17, 18, 16, in that order.
            GuiLayerManager.setElementParam(26, 10, 6, digitsBuffer[0]);
            GuiLayerManager.setElementParam(26, 12, 6, digitsBuffer[2] + 20);
            GuiLayerManager.setElementParam(26, 13, 6, codeToIndex(digitsBuffer[4]) + 89);
            GuiLayerManager.setElementParam(26, 11, 6, codeToIndex(digitsBuffer[6]) + 80);
            GuiLayerManager.setElementParam(26, 15, 6, digitsBuffer[1]);
            GuiLayerManager.setElementParam(26, 17, 6, digitsBuffer[3] + 20);
            GuiLayerManager.setElementParam(26, 18, 6, codeToIndex(digitsBuffer[5]) + 89);
            GuiLayerManager.setElementParam(26, 16, 6, codeToIndex(digitsBuffer[7]) + 80);
        }

        if (phase == 2) {
            for(i = 0; i <= 22; ++i) {
                GuiLayerManager.drawElementAt(26, i, 0, 0);
            }

            GuiLayerManager.drawElementBackground(26, 134, 0, 0);
            drawDigits(26, 9, digitA, digitB, digitC, digitD, digitE);
            GuiLayerManager.clipToElement(26, 131);

            // Param 3 is rebuilt from its default plus scrollOffset each frame, so the shift never
            // accumulates.
            for(i = 23; i <= 128; ++i) {
                if ((i >= 35 && i <= 44) || (i >= 56 && i <= 64)
                        || (i >= 78 && i <= 87) || (i >= 99 && i <= 107)
                        || (i >= 119 && i <= 127)) {
                    GuiLayerManager.setElementParam(26, i, 3, GuiLayerManager.getDefaultParam(26, i, 3) + scrollOffset);
                }

                GuiLayerManager.drawElementAt(26, i, 0, scrollOffset);
            }

            // Each selector is drawn with the same scroll offset as the picker it belongs to.
            i = scrollOffset;
            drawSelector(26, 25, digitD, 45, i);
            drawSelector(26, 47, digitE, 65, i);
            drawSelector(26, 68, digitA, 88, i);
            drawSelector(26, 90, digitB, 108, i);
            drawSelector(26, 110, digitC, 128, i);
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenWidth);
            GuiLayerManager.drawElementAt(26, 131, 0, 0);
            // 130 is drawn unless the offset is at 0, 129 unless it is at scrollMax.
            if (scrollOffset == scrollMax) {
                GuiLayerManager.drawElement(26, 130, 0, 0);
            } else if (scrollOffset == 0) {
                GuiLayerManager.drawElement(26, 129, 0, 0);
            } else {
                GuiLayerManager.drawElement(26, 130, 0, 0);
                GuiLayerManager.drawElement(26, 129, 0, 0);
            }
        }
    }

    public static void runCodeLockPhase(int phase) {
        int i;
        if (phase == 0) {
            loadLockDigits();
            loadLockCode();
            scrollOffset = 0;
            dragState = 0;
            GuiLayerManager.loadScreen(27);
            GuiLayerManager.initScreen(27);
            scrolledFlag = 0;
            setPlayerFlagsAlt();
            scrollMax = -GuiLayerManager.getElementParam(27, 187, 6);
            dragActive = false;
            dragLimit = -scrollMax / 4;
            dragStartPos = 0;
            dragEndPos = 0;

            // Snapshot of all eight entries, checked on Back.
            for(i = 0; i < 8; ++i) {
                savedDigitsB[i] = digitsBuffer[i];
            }
        }

        if (phase == 3) {
            GameState.returnScreenId = GameState.screenId;
        }

        if (phase == 1) {
            GuiLayerManager.updateScreen(27, GameState.frameDelta);
            switch (dragState) {
                case 2:
                    scrollOffset -= scrollSpeed;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                        dragState = 4;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                        dragState = 4;
                    }
                    break;
                case 3:
                    scrollOffset += scrollSpeed;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                        dragState = 4;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                        dragState = 4;
                    }
                    break;
                case 4:
                    HitRegion.clearAllHighlighted();
                    if (scrollOffset == 0) {
                        scrolledFlag = 0;
                    } else {
                        scrolledFlag = 1;
                    }

                    setPlayerFlagsAlt();
                    dragState = 0;
            }

            if (GuiLayerManager.isDragging(27, 187) && dragState < 2) {
                if (!dragActive) {
                    i = GameState.pointerY;
                    dragStartPos = scrollOffset;
                    dragActive = true;
                }

                dragState = 1;
                if (lastPointerPos != 0 && GameState.pointerY != 0) {
                    // Integer.MAX_VALUE is treated as no pointer and gives a zero delta for this
                    // frame.
                    if (GameState.pointerY == Integer.MAX_VALUE) {
                        i = lastPointerPos;
                    } else {
                        i = GameState.pointerY;
                    }

                    i = lastPointerPos - i;
                    scrollOffset -= i;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                    }
                }

                HitRegion.setAllHighlighted();
                shiftRecentResults();
                if (GameState.pointerY != 0 && GameState.pointerY != Integer.MAX_VALUE) {
                    lastPointerPos = GameState.pointerY;
                }

                dragEndPos = scrollOffset;
            } else {
                if (dragActive) {
                    dragActive = false;
                    // This screen has no flick detection; the release uses drag distance against
                    // dragLimit only. Highlights stay on unless the drag did not move.
                    HitRegion.setAllHighlighted();
                    if (dragEndPos - dragStartPos > 0
                            && MathUtil.abs(dragEndPos - dragStartPos) > dragLimit) {
                        dragState = 3;
                    } else if (dragEndPos - dragStartPos < 0
                            && MathUtil.abs(dragEndPos - dragStartPos) > dragLimit) {
                        dragState = 2;
                    } else if (dragEndPos - dragStartPos < 0) {
                        dragState = 3;
                    } else if (dragEndPos - dragStartPos > 0) {
                        dragState = 2;
                    } else if (dragEndPos - dragStartPos == 0) {
                        HitRegion.clearAllHighlighted();
                        setPlayerFlagsAlt();
                    }
                }

                lastPointerPos = 0;
                dragEndPos = 0;
                dragStartPos = 0;
            }

            if (GameState.popupData != null && GameState.popupData.has("pop_result")) {
                int popId = GameState.popupData.optInt("pop_id", -1);
                int popResult = GameState.popupData.optInt("pop_result", -1);
                if (112 == popId) {
                    switch (popResult) {
                        case 1:
                            GameState.setState(100);
                    }
                }

                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
            }

            i = ByteUtil.getInputAction();
            if (i == 18 || i == 5 || i == 11) {
                int elementId = GameState.touchedElement.elementId;
                // Each picker has nine elements, stored as codes through indexToCode and read back
                // with codeToIndex.
                if (elementId >= 35 && elementId <= 43) {
                    digitsBuffer[0] = (byte)indexToCode(elementId - 35);
                } else if (elementId >= 55 && elementId <= 63) {
                    digitsBuffer[2] = (byte)indexToCode(elementId - 55);
                } else if (elementId >= 75 && elementId <= 83) {
                    digitsBuffer[4] = (byte)indexToCode(elementId - 75);
                } else if (elementId >= 95 && elementId <= 103) {
                    digitsBuffer[6] = (byte)indexToCode(elementId - 95);
                }

                if (elementId >= 117 && elementId <= 125) {
                    digitsBuffer[1] = (byte)indexToCode(elementId - 117);
                } else if (elementId >= 137 && elementId <= 145) {
                    digitsBuffer[3] = (byte)indexToCode(elementId - 137);
                } else if (elementId >= 157 && elementId <= 165) {
                    digitsBuffer[5] = (byte)indexToCode(elementId - 157);
                } else if (elementId >= 177 && elementId <= 185) {
                    digitsBuffer[7] = (byte)indexToCode(elementId - 177);
                }

                if (elementId == 21) {
                    // Entry 0 follows digitE and entry 1 is fixed at index 0. Entry 2 is redrawn
                    // until it differs from entry 0, and entry 3 until it differs from entry 1.
                    digitsBuffer[0] = (byte)indexToCode(digitE);
                    digitsBuffer[2] = (byte)indexToCode((byte)GameState.randomInt(0, 8));

                    for(digitsBuffer[1] = (byte)indexToCode(0); digitsBuffer[0]
                            == digitsBuffer[2]; digitsBuffer[2] = (byte)indexToCode((byte)GameState.randomInt(0, 8))) {
                    }

                    for(digitsBuffer[3] = (byte)indexToCode((byte)GameState.randomInt(0, 8)); digitsBuffer[1]
                            == digitsBuffer[3]; digitsBuffer[3] = (byte)indexToCode((byte)GameState.randomInt(0, 8))) {
                    }

                    for(int j = 4; j < 8; ++j) {
                        digitsBuffer[j] = (byte)indexToCode((byte)GameState.randomInt(0, 8));
                    }
                } else if (elementId == 193) {
                    puzzleMode = 1;
                    applyStage();
                    GameState.setState(100);
                }
            } else if (i == 19) {
                if (GridScreen.exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.quitGame();
                    }
                    return;
                }

                boolean changed = false;

                // All eight entries are compared before deciding whether to show popup 47.
                for(int j = 0; j < 8; ++j) {
                    if (savedDigitsB[j] != digitsBuffer[j]) {
                        changed = true;
                    }
                }

                if (changed) {
                    GameState.showPopup(47);
                } else {
                    GameState.setState(100);
                }
            }

            GuiLayerManager.setElementParam(27, 10, 6, digitsBuffer[0]);
            GuiLayerManager.setElementParam(27, 12, 6, digitsBuffer[2] + 20);
            GuiLayerManager.setElementParam(27, 13, 6, codeToIndex(digitsBuffer[4]) + 89);
            GuiLayerManager.setElementParam(27, 11, 6, codeToIndex(digitsBuffer[6]) + 80);
            GuiLayerManager.setElementParam(27, 15, 6, digitsBuffer[1]);
            GuiLayerManager.setElementParam(27, 17, 6, digitsBuffer[3] + 20);
            GuiLayerManager.setElementParam(27, 18, 6, codeToIndex(digitsBuffer[5]) + 89);
            GuiLayerManager.setElementParam(27, 16, 6, codeToIndex(digitsBuffer[7]) + 80);
        }

        if (phase == 2) {
            for(i = 0; i <= 22; ++i) {
                GuiLayerManager.drawElementAt(27, i, 0, 0);
            }

            GuiLayerManager.drawElementBackground(27, 192, 0, 0);
            drawDigits(27, 9, digitA, digitB, digitC, digitD, digitE);
            GuiLayerManager.clipToElement(27, 187);

            for(i = 23; i <= 186; ++i) {
                if ((i >= 35 && i <= 43) || (i >= 55 && i <= 63)
                        || (i >= 75 && i <= 83) || (i >= 95 && i <= 103)
                        || (i >= 117 && i <= 125) || (i >= 137 && i <= 145)
                        || (i >= 157 && i <= 165) || (i >= 177 && i <= 185)) {
                    GuiLayerManager.setElementParam(27, i, 3, GuiLayerManager.getDefaultParam(27, i, 3) + scrollOffset);
                }

                GuiLayerManager.drawElementAt(27, i, 0, scrollOffset);
            }

            i = scrollOffset;
            // Selectors read codes back through codeToIndex, so they show the picker position
            // rather than the stored code.
            drawSelector(27, 26, codeToIndex(digitsBuffer[0]), 44, i);
            drawSelector(27, 46, codeToIndex(digitsBuffer[2]), 64, i);
            drawSelector(27, 66, codeToIndex(digitsBuffer[4]), 84, i);
            drawSelector(27, 86, codeToIndex(digitsBuffer[6]), 104, i);
            drawSelector(27, 108, codeToIndex(digitsBuffer[1]), 126, i);
            drawSelector(27, 128, codeToIndex(digitsBuffer[3]), 146, i);
            drawSelector(27, 148, codeToIndex(digitsBuffer[5]), 166, i);
            drawSelector(27, 168, codeToIndex(digitsBuffer[7]), 186, i);
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenWidth);
            GuiLayerManager.drawElementAt(27, 187, 0, 0);
            if (scrollOffset == scrollMax) {
                GuiLayerManager.drawElement(27, 188, 0, 0);
            } else if (scrollOffset == 0) {
                GuiLayerManager.drawElement(27, 189, 0, 0);
            } else {
                GuiLayerManager.drawElement(27, 188, 0, 0);
                GuiLayerManager.drawElement(27, 189, 0, 0);
            }
        }
    }


}

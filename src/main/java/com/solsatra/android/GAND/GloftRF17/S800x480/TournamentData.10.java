package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;

public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    private static String currentTitle;
    public static int stage;
    private static byte[] npcData;
    private static byte[][] npcDataList;
    private static int lastStatus;
    public static int mode;
    public static int startTime;
    private static int[] costSlotsA;
    private static int lastUpdateTime;
    private static boolean needsRefresh;
    public static int startTime2;
    private static int selectedSlot;
    public static int firstNpcSlot;
    private static int championShown;
    public static byte[][] slotImages;
    private static byte[][] nameBytes;
    private static String[] credentials;
    private static int[] nameLengths;
    private static byte[][] cachedDescBytes;
    public static String[] names;
    private static int[] cachedDescLens;
    private static byte[][] cachedInfoBytes;
    public static String[] cachedInfos;
    private static int[] cachedInfoLens;
    private static byte[][] boardTableA;
    private static byte[][] boardTableB;
    private static byte[][] boardTableC;
    private static byte[] boardLayout;
    public static int currentNpcIndex;
    private static long lastFetchTime;
    private static long lastUpdateNpc2;

    /**
     * This is a screen callback: param0 0 opens and sets up, 1 updates, 2 draws and 3 leaves.
     */
    public static void socialTournamentIntroScreen(int param0) {
        if (param0 == 0) {
            GuiLayerManager.openScreen(83);
            // Elements 23-28 start hidden, and 23-25 are shown again only for a champion.
            for (int i = 23; i <= 28; i++) {
                GuiLayerManager.setVisible(83, i, false);
            }
            initScreenButtons(83, 2);
            if (GameState.isChampion()) {
                for (int i = 23; i <= 25; i++) {
                    GuiLayerManager.setVisible(83, i, true);
                }
            }
            GuiLayerManager.initScreen(83);
            // The label text depends on mode, matching the state chosen by element 7 below.
            GuiLayerManager.setProperty(83, 14, 6, (mode == 0) ? 190 : 189);
            GameState.resetSoftKeys();
            GameState.setSoftKeys(new int[]{29, 30});
            GameState.trackEvent("237320", "1", GameState.getTrackingValue(0));
            CrmPointcuts.logEvent("enter_section_Social_Tournament");

        }
        if (param0 == 3) {
            GameState.previousSection = GameState.currentSection;
            CrmPointcuts.logEvent("exit_section_Social_Tournament");
        }
        if (param0 == 1) {
            GuiLayerManager.update(83, GameState.inputEvent);
            GameState.updateScreenButtons(83);
            int oH = Clock.getAction();
            if (oH == 18 || oH == 5 || oH == 11) {
                if (GameState.selectedElement.id == 7) {
                    // The state is saved before switching, so the chosen mode's state starts from
                    // stored data.
                    saveState(true);
                    if (mode == 0) {
                        GameState.setState(77);
                    } else if (mode == 1) {
                        GameState.setState(80);
                    }
                }
                if (GameState.selectedElement.id == 24) {
                    // Sharing needs a connection. Without one, a popup with text 2376 is shown
                    // instead.
                    if (!GameState.isConnected()) {
                        GameState.showPopup(GameState.selectedElement.id, 29, 30, true, true, null, GameState.getText(2376));
                    } else {
                        if (GameState.isChampion()) {
                            GameState.postChampionShare(GameState.formatText(GameState.getString(2330, false), new String[]{GameState.getPlayerName()}), GameState.formatText(GameState.getString(2331, false), new String[]{GameState.getPlayerName(), GameData.getTournamentName()}), GameState.getString(2099, false), "1_Won_Social_Tournament_Champion.png");
                        }
                    }
                }
            } else if (oH == 19) {
                // While the grid screen is exiting, a back press only clears the waiting indicator
                // if a popup is up, and does not change state.
                if (GridScreen.isExiting) {
                    if (PopupManager.isActive()) {
                        GameState.hideWaiting();
                    }
                    return;
                }
                GameState.setState(140);
            }
            // Once the share has been posted, the champion share elements are hidden on every
            // update.
            if (GameState.isSharePosted() && GameState.isChampion()) {
                for (int i = 23; i <= 25; i++) {
                    GuiLayerManager.setVisible(83, i, false);
                }
            }
        }
        if (param0 == 2) {
            GuiLayerManager.draw(83);
            drawBitmap(83, 9, slotImages[selectedSlot], 50 + ScreenConfig.bonusPoints * 2);
            GuiLayerManager.setText(cachedInfos[selectedSlot], 83, 10);

            GameState.setPriceText(GameState.formatPrice(costSlotsA[0]));

            GuiLayerManager.drawElementIcon(83, 27);
        }

    }

    public static void tournamentNpcScreen(int param0) {
        if (param0 == 0) {
            GameState.selectedElement = null;
            GridScreen.screenId = 12;
            GuiLayerManager.openScreen(GridScreen.screenId);
            GuiLayerManager.initScreen(GridScreen.screenId);
            // The tip table alternates between even and odd day numbers, and one of the first five
            // entries is picked at random.
            if ((MathUtil.dayNumber(MathUtil.getDate()) % 2) == 0) {
                GameState.loadingTipId = GameTables.spriteFrameIdsF[GameState.randomInt(0, 5)];
            } else {

                GameState.loadingTipId = GameTables.spriteFrameIdsG[GameState.randomInt(0, 5)];
            }
            GuiLayerManager.setVisible(GridScreen.screenId, 4, false);
            GuiLayerManager.setProperty(GridScreen.screenId, 6, 6, 362);
            GuiLayerManager.setProperty(GridScreen.screenId, 1, 6, 2166);
            GameState.showWaiting();
            connectionGuard(false, true);
            lastStatus = 0;
            if (stage == 0) {
                GuiLayerManager.setProperty(GridScreen.screenId, 1, 6, 2158);
                lastStatus = 0;
            } else if (stage < 5) {
                // The cached opponent is fetched again only when a title exists (not " ") and
                // either the data is unset (first byte 0) or at least 1800 has passed since
                // lastFetchTime. A first byte of -1 means no update is available, so the cached
                // data is used without a request.
                if (!currentTitle.equals(" ") && (npcData[0] == 0 || ((getServerTime() - lastFetchTime) >= 1800))) {

                    if (npcData[0] == -1) {

                        new StringBuffer("++++++++  NPC no update     +++++++").append(npcData[0]).append("++++    ").append(npcData[1]).append("++++    ").append(npcData[2]);

                        GameState.hideWaiting();
                        lastStatus = 2;
                    } else {
                        submitTeamCredential(currentTitle);
                    }

                } else {
                    lastStatus = 2;
                }
            } else if (!credentials[currentNpcIndex].equals(" ") && (npcDataList[currentNpcIndex][0] == 0 || ((getServerTime() - lastUpdateNpc2) >= 1800))) {
                if (npcDataList[currentNpcIndex][0] == -1) {

                    new StringBuffer("++++++++  NPC no update     +++++++").append(npcDataList[currentNpcIndex][0]).append("++++    ").append(npcDataList[currentNpcIndex][1]).append("++++    ").append(npcDataList[currentNpcIndex][2]);

                    GameState.hideWaiting();
                    lastStatus = 2;
                } else {

                    submitNpcCredentials(credentials);

                }
            } else {
                lastStatus = 2;
            }
        }
        if (param0 == 1) {
            // The first frame after entering is skipped, so the screen set up in phase 0 has one
            // tick before input is read.
            if (GameState.stateTimer == 0) {
                return;
            }

            // Popup 111 with text 414 or 2376 (an error or no connection) returns to state 140.
            // The result keys are removed so the same answer is handled only once.
            if (GameState.popupData != null && GameState.popupData.has("pop_result")) {
                int optInt = GameState.popupData.optInt("pop_id", -1);
                int optInt2 = GameState.popupData.optInt("pop_text_id", -1);
                if (111 == optInt && (optInt2 == 414 || optInt2 == 2376)) {
                    GameState.setState(140);
                }
                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
                return;
            }

            GuiLayerManager.update(GridScreen.screenId, GameState.inputEvent);
            connectionGuard(false, true);
            // lastStatus codes: 0 checks the account and sends the join request at stage 0, 1
            // means the join was sent, 2 means the data is ready to load, and 3 is an error that
            // shows message 414.
            if (lastStatus == 3) {
                GameState.showMessage(414);
            } else if (lastStatus == 1) {
                if (!GameState.isRequestPending) {
                    if ((!GameState.isValidAccount(GameState.getAccountId()))) {
                        GameState.hideWaiting();
                        lastStatus = 3;
                    }
                }
            } else if (lastStatus == 0) {
                if (!GameState.isRequestPending) {
                    if (GameState.isValidAccount(GameState.getAccountId())) {
                        if (stage == 0) {
                            sendJoinRequest();
                            GameState.hideWaiting();
                            lastStatus = 1;
                        }
                    } else {
                        lastStatus = 3;
                    }
                }
            } else if (lastStatus == 2 && GameState.stateTimer > 40) {
                if (stage < 2) {

                    new StringBuffer("++++++++  cGame2.s_TournamentStep     +++++++").append(stage);

                    GameState.hideWaiting();
                    GameState.setState(73);
                } else {
                    if (stage < 5) {
                        startLoading(npcData, currentTitle);
                    } else {

                        startLoading(npcDataList[currentNpcIndex], credentials[currentNpcIndex]);
                    }
                }
            } else if (GameState.stateTimer > 600) {
                GameState.hideWaiting();
                lastStatus = 3;
            }
        }
        if (param0 == 2) {
            GuiLayerManager.draw(GridScreen.screenId);
            GuiLayerManager.drawText(GameState.getText(GameState.loadingTipId), GridScreen.screenId, 4, 0, 0);
        }
    }

    public static void socialTournamentResultsScreen(int param0) {

        if (param0 == 0) {
            GuiLayerManager.openScreen(84);
            initScreenButtons(84, 2);
            GuiLayerManager.initScreen(84);
            // Only slots from firstNpcSlot onward are generated. The loop below then rebuilds
            // every slot's strings from the byte buffers, using the stored lengths.
            for (int i = firstNpcSlot; i < credentials.length; i++) {
                initNpc(i);

            }
            for (int i = 0; i < boardTableA.length; i++) {
                credentials[i] = new String(nameBytes[i], 0, nameLengths[i]);
                names[i] = new String(cachedDescBytes[i], 0, cachedDescLens[i]);
                cachedInfos[i] = new String(cachedInfoBytes[i], 0, cachedInfoLens[i]);
            }
            for (int i = 77; i <= 80; i++) {
                GuiLayerManager.setVisible(84, i, true);
            }
            GuiLayerManager.setVisible(84, 51, false);
            resetWaitingStates();
            // Touch and scroll state is reset so that a drag from the previous screen does not
            // carry over.
            GameState.touchIndices[0] = -1;
            GameState.scrollStep = 5;
            GameState.scrollOffset = 0;
            GameState.isDragging = false;
            GameState.isScrolling = false;
            GameData.loadTeam();
            refreshSlot();
            connectionGuard(false, true);
            CrmPointcuts.logEvent("enter_section_Social_Tournament");
        }
        if (param0 == 3) {
            GameState.previousSection = GameState.currentSection;
            CrmPointcuts.logEvent("exit_section_Social_Tournament");
        }
        if (param0 == 1) {
            if (GameState.popupData != null && GameState.popupData.has("pop_result")) {
                int optInt = GameState.popupData.optInt("pop_id", -1);
                int optInt2 = GameState.popupData.optInt("pop_text_id", -1);
                if (111 == optInt && (optInt2 == 414 || optInt2 == 2376)) {
                    GameState.setState(140);
                }
                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
                return;
            }
            GuiLayerManager.update(84, GameState.inputEvent);
            connectionGuard(false, true);
            int oH = Clock.getAction();
            if (oH == 18 || oH == 5 || oH == 11) {
                if (GameState.selectedElement.id == 12) {
                    if (!GameState.isConnected()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    // A challenge loads straight away when there is no credential or the cached
                    // data is non-zero and younger than 1800. Otherwise, unless the data is marked
                    // -1, state 72 fetches it first. The section is set to 34 in every case.
                    if (credentials[currentNpcIndex].equals(" ") || npcDataList[currentNpcIndex][0] != 0 && ((getServerTime() - lastUpdateNpc2) < 1800)) {
                        startLoading(npcDataList[currentNpcIndex], credentials[currentNpcIndex]);
                    } else if (npcDataList[currentNpcIndex][0] == -1) {
                        new StringBuffer("++++++++  NPC no update     +++++++").append(npcDataList[currentNpcIndex][0]).append("++++    ").append(npcDataList[currentNpcIndex][1]).append("++++    ").append(npcDataList[currentNpcIndex][2]);
                        GameState.hideWaiting();
                        startLoading(npcDataList[currentNpcIndex], credentials[currentNpcIndex]);
                    } else {
                        GameState.setState(72);
                    }
                    GameState.currentSection = 34;
                } else if (GameState.selectedElement.id == 78) {
                    // Elements 78 and 80 open round-one pair records 0 and 1, and element 76 opens
                    // the final record. Each passes its two boardLayout entries and the record
                    // index (4, 5 or 6).
                    setPendingRecord(GameState.formatText(GameState.getText(2263), new String[]{"1"}), boardTableB[0], boardLayout[0], boardLayout[1], 4);
                } else if (GameState.selectedElement.id == 80) {
                    setPendingRecord(GameState.formatText(GameState.getText(2263), new String[]{"1"}), boardTableB[1], boardLayout[2], boardLayout[3], 5);
                } else if (GameState.selectedElement.id == 76) {
                    setPendingRecord(GameState.formatText(GameState.getText(2263), new String[]{"2"}), boardTableC[0], boardLayout[4], boardLayout[5], 6);
                } else if (GameState.selectedElement.id == 82) {
                    GameState.setState(82);
                }

                GuiLayerManager.setElementState(GuiLayerManager.activeScreenId, GameState.selectedElement.id, 0);
            } else if (oH == 19) {
                if (GridScreen.isExiting) {
                    if (PopupManager.isActive()) {
                        GameState.hideWaiting();
                    }
                    return;
                }
                GameState.setState(140);
                GameState.currentSection = 0;
                GuiLayerManager.setElementState(GuiLayerManager.activeScreenId, GameState.selectedElement.id, 0);
            }
            // The highlight is set only while element 76 is held (state 1).
            if (GameState.selectedElement == null || GameState.selectedElement.state != 1 || GameState.selectedElement.id != 76) {
                GridScreen.highlightedItem = -1;
            } else {
                GridScreen.highlightedItem = 1;
            }
            // This runs before the winner checks below so that sides forced by the deadline are
            // decided in the same frame. At 172800, twice 86400, a side still at 0 or 2 becomes 4,
            // and a side at 3 becomes 1 with a rolled score pair.
            if (stage == 7 && getServerTime() - startTime >= 172800) {
                for (int i = 0; i < (boardTableB.length / 2); i++) {
                    if (boardTableB[i][1] == 0 || boardTableB[i][1] == 2) {
                        boardTableB[i][1] = 4;
                    } else if (boardTableB[i][1] == 3) {
                        boardTableB[i][1] = 1;
                        int[] saveBackgroundTime3 = rollTournamentPair();
                        boardTableB[i][3] = (byte) saveBackgroundTime3[0];
                        boardTableB[i][4] = (byte) saveBackgroundTime3[1];
                    }
                    if (boardTableB[i][2] == 0 || boardTableB[i][2] == 2) {
                        boardTableB[i][2] = 4;
                    } else if (boardTableB[i][2] == 3) {
                        boardTableB[i][2] = 1;
                        int[] saveBackgroundTime4 = rollTournamentPair();
                        boardTableB[i][5] = (byte) saveBackgroundTime4[0];
                        boardTableB[i][6] = (byte) saveBackgroundTime4[1];
                    }
                }
            } else if (stage == 8 && getServerTime() - startTime >= 259200) {
                for (int i = 0; i < (boardTableC.length / 2); i++) {
                    if (boardTableC[i][1] == 0 || boardTableC[i][1] == 2) {
                        boardTableC[i][1] = 4;
                    } else if (boardTableC[i][1] == 3) {
                        boardTableC[i][1] = 1;
                        int[] saveBackgroundTime5 = rollTournamentPair();
                        boardTableC[i][3] = (byte) saveBackgroundTime5[0];
                        boardTableC[i][4] = (byte) saveBackgroundTime5[1];
                    }
                    if (boardTableC[i][2] == 0 || boardTableC[i][2] == 2) {
                        boardTableC[i][2] = 4;
                    } else if (boardTableC[i][2] == 3) {
                        boardTableC[i][2] = 1;
                        int[] saveBackgroundTime6 = rollTournamentPair();
                        boardTableC[i][5] = (byte) saveBackgroundTime6[0];
                        boardTableC[i][6] = (byte) saveBackgroundTime6[1];
                    }
                }
            }
            if (stage == 7) {
                for (int i = 0; i < (boardTableB.length / 2); i++) {
                    // A pair is decided once, only when neither side is still 0 or 3 and the
                    // winner entry boardLayout[i + 4] is still -1. Column 0 of the row goes to
                    // checkWinner, columns 3-4 and 5-6 are the two score pairs, and the winner
                    // comes from boardLayout[2i] or [2i + 1]. For example, i = 1 picks between
                    // boardLayout[2] and [3] and stores the result in [5].
                    if (boardTableB[i][1] != 0 && boardTableB[i][1] != 3 && boardTableB[i][2] != 0 && boardTableB[i][2] != 3 && boardLayout[i + 4] == -1) {
                        int[] iArr = new int[2];
                        int[] iArr2 = new int[2];
                        iArr[0] = boardTableB[i][3];
                        iArr[1] = boardTableB[i][4];
                        iArr2[0] = boardTableB[i][5];
                        iArr2[1] = boardTableB[i][6];
                        if (checkWinner(boardTableB[i][1], boardTableB[i][2], iArr, iArr2, true, boardTableB[i][0])) {
                            setBracketWinner(boardLayout[(i << 1) + 0], i + 4);
                        } else {
                            setBracketWinner(boardLayout[(i << 1) + 1], i + 4);
                        }
                        saveState(true);
                    }
                }
                // The stage moves to 8 at the same 172800 threshold that forces the round-one
                // results, and it is saved at once.
                if (getServerTime() - startTime >= 172800) {
                    stage = 8;
                    saveState(true);
                }
            } else if (stage == 8) {
                for (int i = 0; i < (boardTableC.length / 2); i++) {
                    // This is the same rule for the final. Row i picks between boardLayout[2i + 4]
                    // and [2i + 5] and stores the result in boardLayout[i + 6], which is the
                    // champion entry.
                    if (boardTableC[i][1] != 0 && boardTableC[i][1] != 3 && boardTableC[i][2] != 0 && boardTableC[i][2] != 3 && boardLayout[i + 6] == -1) {
                        int[] iArr3 = new int[2];
                        int[] iArr4 = new int[2];
                        iArr3[0] = boardTableC[i][3];
                        iArr3[1] = boardTableC[i][4];
                        iArr4[0] = boardTableC[i][5];
                        iArr4[1] = boardTableC[i][6];
                        if (checkWinner(boardTableC[i][1], boardTableC[i][2], iArr3, iArr4, true, boardTableC[i][0])) {
                            setBracketWinner(boardLayout[(i << 1) + 4], i + 6);
                        } else {
                            setBracketWinner(boardLayout[(i << 1) + 5], i + 6);
                        }
                        saveState(true);
                    }
                }
                // The tournament ends when a champion is stored in boardLayout[6] or the 259200
                // limit has passed on lastUpdateTime. Setting championShown ensures the champion
                // screen (state 78) opens at most once, and only if the player's slot won.
                if (boardLayout[6] != -1 || lastUpdateTime - startTime >= 259200) {
                    if (championShown == 0 && boardLayout[6] == selectedSlot) {
                        GameState.setState(78);
                    }
                    stage = 9;
                    championShown = 1;
                    saveState(true);
                }
            }
            // When the player may still play the current round, the opponent becomes the current NPC
            boolean canChallenge;
            if (stage == 8) {
                // In the final, the player is still in only while boardLayout[selectedSlot / 2 +
                // 4] holds their own slot and their side in boardTableC is still 0 or 3. The
                // opponent is the other semifinal winner: slot 0 or 1 reads boardLayout[5], and
                // slot 2 or 3 reads boardLayout[4].
                if (boardLayout[selectedSlot / 2 + 4] == selectedSlot && (boardTableC[selectedSlot / 4][selectedSlot / 2 % 2 + 1] == 0 || boardTableC[selectedSlot / 4][selectedSlot / 2 % 2 + 1] == 3)) {
                    currentNpcIndex = boardLayout[selectedSlot / 2 + 4 + ((selectedSlot / 2 + 1) % 2 << 1) - 1];
                    canChallenge = true;
                } else {
                    canChallenge = false;
                }
            } else if (stage == 7 && (boardTableB[selectedSlot / 2][selectedSlot % 2 + 1] == 0 || boardTableB[selectedSlot / 2][selectedSlot % 2 + 1] == 3) && getServerTime() - startTime > 86400 && getServerTime() - startTime < 172800) {
                // In round one the opponent is the other slot of the same pair. Slot 0 reads
                // boardLayout[1], 1 reads [0], 2 reads [3] and 3 reads [2].
                currentNpcIndex = boardLayout[selectedSlot + 0 + ((selectedSlot + 1) % 2 << 1) - 1];
                canChallenge = true;
            } else {
                canChallenge = false;
            }
            if (canChallenge) {
                GuiLayerManager.setVisible(84, 11, true);
                GuiLayerManager.setVisible(84, 12, true);
            } else {
                GuiLayerManager.setVisible(84, 11, false);
                GuiLayerManager.setVisible(84, 12, false);
            }
            // A pending refresh is saved once and then cleared, so it does not save on every
            // frame.
            if (needsRefresh) {
                needsRefresh = false;
                saveState(true);
            }
        }
        if (param0 == 2) {
            GuiLayerManager.draw(84);

            // This is the round number shown: stage 7 gives 1, stage 8 gives 2, and stage 9 stays
            // at 2.
            int i = (stage != 9) ? stage - 6 : 2;

            GuiLayerManager.setText(GameState.formatText(GameState.getText(2263), new String[]{new StringBuffer().append(i).toString()}), 84, 15);
            refreshPanelB();
            drawBracketBase(84, 53, 57);
            if (boardLayout[4] != -1) {
                if (boardLayout[4] == 0) {
                    GuiLayerManager.drawElement(84, 70, 0, 0);
                } else {
                    GuiLayerManager.drawElement(84, 69, 0, 0);
                }
            }
            if (boardLayout[5] != -1) {
                if (boardLayout[5] == 2) {
                    GuiLayerManager.drawElement(84, 72, 0, 0);
                } else {
                    GuiLayerManager.drawElement(84, 71, 0, 0);
                }
            }
            if (boardLayout[6] != -1) {
                if (boardLayout[6] == boardLayout[4]) {
                    // Element ids here are 69 plus a slot index, so for the final entry the drawn
                    // id comes from whichever semifinal entry is not the champion.
                    GuiLayerManager.drawElement(84, boardLayout[5] + 69, 0, 0);
                } else {
                    GuiLayerManager.drawElement(84, boardLayout[4] + 69, 0, 0);
                }
            }
            drawBracketOverlay(84, 53, 57);
            String statusText = null;
            if (boardLayout[selectedSlot / 2 + 4] != selectedSlot && boardLayout[selectedSlot / 2 + 4] != -1) {
                if (boardTableB[selectedSlot / 4][selectedSlot / 2 % 2 + 1] != 4 && boardTableB[selectedSlot / 4][selectedSlot / 2 % 2 + 1] != 2) {
                    if (boardTableB[selectedSlot / 4][selectedSlot / 2 % 2 + 1] == 1) {
                        statusText = GameState.getText(2230);
                    }
                } else {
                    statusText = GameState.getText(2235);
                }
            } else if (boardLayout[selectedSlot / 8 + 6] != selectedSlot && boardLayout[selectedSlot / 8 + 6] != -1) {
                if (boardTableC[selectedSlot / 8][selectedSlot / 4 % 2 + 1] != 4 && boardTableC[selectedSlot / 8][selectedSlot / 4 % 2 + 1] != 2) {
                    if (boardTableC[selectedSlot / 8][selectedSlot / 4 % 2 + 1] == 1) {
                        statusText = GameState.getText(2231);
                    }
                } else {
                    statusText = GameState.getText(2236);
                }
            } else if (boardLayout[selectedSlot / 8 + 6] == selectedSlot) {
                if (boardTableC[selectedSlot / 8][selectedSlot / 4 % 2 + 1] != 4 && boardTableC[selectedSlot / 8][selectedSlot / 4 % 2 + 1] != 2) {
                    if (boardTableC[selectedSlot / 8][selectedSlot / 4 % 2 + 1] == 1) {
                        statusText = GameState.getText(2240);
                    }
                } else {
                    statusText = GameState.getText(2239);
                }
            } else if (stage == 8) {
                statusText = boardLayout[selectedSlot / 8 + 6] == selectedSlot ? (boardTableC[selectedSlot / 8][selectedSlot / 4 % 2 + 1] == 2 ? GameState.getText(2239) : GameState.getText(2240))
                        : GameState.formatText(GameState.getText(2233), new String[]{getPreviousStartTimeText(), getPreviousStartLabel()});
            } else if (stage == 7) {
                statusText = boardLayout[selectedSlot / 2 + 4] == selectedSlot
                        ? (boardTableB[selectedSlot / 4][selectedSlot / 2 % 2 + 1] == 2 ? GameState.formatText(GameState.getText(2238), new String[]{formatDate(startTime2, true), formatDate(startTime2, false)})
                        : GameState.formatText(GameState.getText(2228), new String[]{formatDate(startTime2, true), formatDate(startTime2, false)}))
                        : getServerTime() - startTime > 86400 && getServerTime() - startTime < 172800
                        ? GameState.formatText(GameState.getText(2226), new String[]{new StringBuffer().append(GameState.getText(78)).toString(), getPreviousStartTimeText(), getPreviousStartLabel()})
                        : GameState.formatText(GameState.getText(2266), new String[]{formatDate(startTime2, true), formatDate(startTime2, false)});
            }
            GuiLayerManager.drawText(statusText, 84, 18, 0, 0);
        }
    }

}

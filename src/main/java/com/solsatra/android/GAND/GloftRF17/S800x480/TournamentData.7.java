package com.solsatra.android.GAND.GloftRF17.S800x480;
import java.lang.reflect.Array;

/**
 * Static holder for cup state and screen handlers. Each update method takes an event type: 0
 * builds the layer, 1 handles input, 2 draws, and 3 records the current screen as the return
 * screen.
 */
public final class TournamentData
    implements Cheats, CheatText, GameTables, Callback, SkillIdTable, RowLayout,
               GameTimer, RoleTables, SkillTable, EventTable {

    public  static boolean       altTargetFound;
    private static int           americanSection;
    private static int           altStatusCode;
    private static boolean       cupCanContinue;
    static int                   selectedPosition;
    static boolean               altChanged;
    static boolean               altDone;
    public  static int           roundIndex;
    private static int           scrollOffset;
    private static int           selectedSlot2;
    private static int           selectedTeam;
    private static int           cupListSkin;
    private static byte[][]      dataBlocks;
    public  static short         altTarget;
    public  static byte          cupStage;
    private static byte[][]      npcDataList;
    public  static int           mode;
    public  static int           startTime;
    public  static int           cupIndex;
    private static byte[]        configBlockB;
    public  static byte[][]      slotImages;
    private static byte[][]      nameBytes;
    private static String[]      credentials;
    private static int[]         nameLengths;
    public  static String[]      names;
    public  static String[]      cachedInfos;
    private static byte[][]      boardTableA;
    private static byte[][]      boardTableB;
    private static byte[][][]    altPairTable;
    private static byte[][]      altPairState;
    private static int[][][]     cupStats;
    public  static int[][]       altValueMap;
    private static int[][][]     altScoreTable;
    private static int[][]       altIndexMap;
    private static int[]         selectedStats;

    public static void updateCupScreen(final int eventType) {

        if (eventType == 0) {
            GuiLayerManager.loadLayer(70);

            for (int i = 9; i <= 141; i++) {
                GuiLayerManager.setVisible(70, i, false);
            }
            for (int i = 151; i <= 162; i++) {
                GuiLayerManager.setVisible(70, i, false);
            }
            for (int i = 142; i <= 149; i++) {
                GuiLayerManager.setVisible(70, i, cupCanContinue);
            }
            for (int i = 163; i <= 169; i++) {
                GuiLayerManager.setVisible(70, i, cupCanContinue);
            }

            // This must come after the 163..169 loop above. It hides 166..168 again, so only the
            // three page markers 163..165 stay shown while the table view is on.
            updateStageMarkers(roundIndex);

            for (int i = 73; i <= 84; i++) {
                GuiLayerManager.setVisible(70, i, !cupCanContinue);
            }
            for (int i = 101; i <= 117; i++) {
                GuiLayerManager.setVisible(70, i, !cupCanContinue);
            }

            GuiLayerManager.setElementParam(70, 1, 6, 2585);
            GuiLayerManager.setElementParam(70, 2, 6, 2);
            GuiLayerManager.setElementParam(70, 116, 6, 197);

            GuiLayerManager.initLayer(70);

            // Slot 0 always holds altTarget. roundIndex is then recomputed from it, so entering
            // the screen resets the page.
            GameState.slotTeams[0] = altTarget;
            GameState.loadTeam(0, altTarget, 0);
            roundIndex = indexInSection(altTarget);
            if (!altTargetFound) {
                selectedPosition = TournamentData.getPairedId(altTarget, cupStage);
                // A negative paired id leaves slot 1 with whatever team it held before.
                if (selectedPosition >= 0) {
                    GameState.slotTeams[1] = selectedPosition;
                    GameState.loadTeam(1, selectedPosition, 0);
                }
            }
            // The status message is one-shot. Clearing the flag keeps the rebuilds at 121, 133 and
            // 136 from showing it again.
            if (altChanged) {
                String message = GameState.getString(altStatusCode);
                // Only status 2517 has the day label formatted into it.
                if (2517 == altStatusCode) {
                    message = GameState.formatString(message, TournamentData.getDayLabel(cupStage, 6));
                }
                GameState.showMessage(message);
                altChanged = false;
            }

            GameState.menuSection = americanSection;
            GameState.menuOffset = 0;
            // The bottom bar appears from cupStage 3 on. This is the same threshold that shows
            // elements 189..194 at 163.
            if (cupStage < 3) {
                GameState.bottomBarEnabled = false;
                GameState.bottomBarVisible = false;
            } else {
                GameState.bottomBarEnabled = true;
                GameState.bottomBarVisible = true;
            }
        }

        if (eventType == 3) {
            GameState.returnScreen = GameState.currentScreen;
            altDone = false;
        }

        if (eventType == 1) {
            GuiLayerManager.handleInput(70, GameState.inputState);
            final int event = Clock.getLastEvent();
            if (event == 18 || event == 5 || event == 11) {
                if (GameState.lastTouch.elementId == 7) {
                    if (!altTargetFound && cupStage < 6) {
                        // While the cup runs, a press with altDone set rebuilds the layer in the
                        // pairings view and returns at once. That skips the element reset at 138
                        // and the toggle refresh at 163 for this frame.
                        if (altDone) {
                            cupCanContinue = false;
                            updateCupScreen(0);
                            altDone = false;
                            return;
                        } else {
                            GameState.changeScreen(15);
                            GameState.returnScreen = -1;
                        }
                    } else {
                        // Once the target is found or the stage reaches 6, element 7 always leads
                        // to screen 26.
                        GameState.changeScreen(26);
                    }
                } else if (GameState.lastTouch.elementId == 190) {
                    // Toggling the view rebuilds the whole layer through event 0, which also
                    // resets roundIndex from altTarget.
                    cupCanContinue = true;
                    updateCupScreen(0);
                } else if (GameState.lastTouch.elementId == 193) {
                    cupCanContinue = false;
                    updateCupScreen(0);
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.lastTouch.elementId, 0);
            } else if (event == 19) {
                // Event 19 leads to screen 141 unless GridScreen.backBlocked is set, in which case
                // it is swallowed.
                if (GridScreen.backBlocked) {
                    if (com.solsatra.android2d.platform.Platform.isReady()) {
                        GameState.logDebug();
                    }
                    return;
                }
                GameState.changeScreen(141);
            }
            if (GuiLayerManager.isScrolling(70, 169)) {
                final int delta = GuiLayerManager.getScrollDelta(70, 169);
                // While dragging, everything is highlighted and the method returns early, so the
                // toggles below are not refreshed this frame.
                if (GuiLayerManager.isDragging(70, 169)) {
                    HitRegion.setAllHighlighted();
                    return;
                } else {
                    HitRegion.clearAllHighlighted();
                    if (delta != 0) {
                        GuiLayerManager.resetScroll(70, 169);
                        roundIndex = roundIndex + delta;
                        // On release the page moves by delta and is held to 0..2. For example,
                        // page 2 plus delta 1 stays at page 2.
                        roundIndex = GameState.clamp(roundIndex, 0, 2);
                    }
                    updateStageMarkers(roundIndex);
                }
            }
            final boolean b = cupStage >= 3;
            for (int i = 189; i <= 194; i++) {
                GuiLayerManager.setVisible(70, i, b);
            }
            // This runs every input frame. The active toggle is set to state 1 and hidden, and the
            // other is shown at state 0, so the pair always matches cupCanContinue.
            if (cupCanContinue) {
                GuiLayerManager.setElementState(70, 190, 1);
                GuiLayerManager.setVisible(70, 190, false);
                GuiLayerManager.setElementState(70, 193, 0);
            } else {
                GuiLayerManager.setElementState(70, 193, 1);
                GuiLayerManager.setVisible(70, 193, false);
                GuiLayerManager.setElementState(70, 190, 0);
            }
        }

        if (eventType == 2) {
            GuiLayerManager.drawLayer(70);

            if (cupCanContinue) {
                GuiLayerManager.beginScrollArea(70, 169);

                for (int i = 0; i < 3; i++) {
                    final int scrollPos = GuiLayerManager.getScrollPosition(70, 169);
                    final int step = GuiLayerManager.getScrollStep(70, 169);
                    int offset = scrollPos % step;
                    final int k = roundIndex + GuiLayerManager.getScrollDelta(70, 169);
                    // The in-drag remainder is zeroed at the ends so the first and last pages
                    // cannot be dragged past. With step 300, scrollPos 120, roundIndex 1 and delta
                    // 0: offset is 120, page 0 sits at x -180 and is drawn, and page 2 sits at x
                    // 420 and is skipped.
                    if ((k <= 0 && offset > 0) || (k >= 2 && offset < 0)) {
                        offset = 0;
                    }
                    final int x = offset + (i - GameState.clamp(k, 0, 2)) * step;
                    // Only pages within one step of the view are drawn, which is at most two of
                    // the three.
                    if (x >= -step && x <= step) {
                        for (int j = 0; j < 4; j++) {
                            // altIndexMap gives, for position j of group i, the row into
                            // altValueMap and altScoreTable, so j + 1 is the shown rank. Each
                            // stats array needs at least five entries.
                            final int row = TournamentData.altIndexMap[j][i];
                            final int[] stats = TournamentData.altScoreTable[row][i];
                            // Row height is a quarter of element 169's parameter 6, so four rows
                            // fill it.
                            final int y = j * (GuiLayerManager.getElementParam(70, 169, 6) / 4);
                            if (j % 2 != 0) {
                                GuiLayerManager.drawElement(70, 151, x, y);
                            }
                            if (j < 2) {
                                GuiLayerManager.drawElement(70, 153, x, y);
                            }
                            final int team = TournamentData.altValueMap[row][i];
                            if (team == altTarget) {
                                GuiLayerManager.drawElement(70, 161, x, y);
                                GridScreen.drawTeamBadge(team, 70, 160, x, y, (ScreenConfig.bonusPoints << 1) + 50);
                                GuiLayerManager.drawTextColored(GameState.getTeamName(team), 70, 159, x, y, 4);
                                GuiLayerManager.drawTextColored(new StringBuffer().append(stats[0]).toString(), 70, 158, x, y, 4);
                                GuiLayerManager.drawTextColored(new StringBuffer().append(stats[1]).toString(), 70, 157, x, y, 4);
                                GuiLayerManager.drawTextColored(new StringBuffer().append(stats[2]).toString(), 70, 156, x, y, 4);
                                // stats[3] goes to element 154 and stats[4] to 155, so the index
                                // order does not match the element order.
                                GuiLayerManager.drawTextColored(new StringBuffer().append(stats[3]).toString(), 70, 154, x, y, 4);
                                GuiLayerManager.drawTextColored(new StringBuffer().append(stats[4]).toString(), 70, 155, x, y, 4);
                                GuiLayerManager.drawTextColored(new StringBuffer().append(j + 1).toString(), 70, 162, x, y, 4);
                            } else {
                                GridScreen.drawTeamBadge(team, 70, 160, x, y, (ScreenConfig.bonusPoints << 1) + 50);
                                GuiLayerManager.drawText(GameState.getTeamName(team), 70, 159, x, y);
                                GuiLayerManager.drawText(new StringBuffer().append(stats[0]).toString(), 70, 158, x, y);
                                GuiLayerManager.drawText(new StringBuffer().append(stats[1]).toString(), 70, 157, x, y);
                                GuiLayerManager.drawText(new StringBuffer().append(stats[2]).toString(), 70, 156, x, y);
                                GuiLayerManager.drawText(new StringBuffer().append(stats[3]).toString(), 70, 154, x, y);
                                GuiLayerManager.drawText(new StringBuffer().append(stats[4]).toString(), 70, 155, x, y);
                                GuiLayerManager.drawText(new StringBuffer().append(j + 1).toString(), 70, 162, x, y);
                            }
                        }
                    }
                }
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                // Page titles are string ids 230..232 for pages 0..2.
                GuiLayerManager.drawText(GameState.getString(roundIndex + 230), 70, 150, 0, 0);
                // An arrow is drawn only toward a page that exists.
                if (roundIndex > 0) {
                    GuiLayerManager.drawElement(70, 196, 0, 0);
                }
                if (roundIndex < 2) {
                    GuiLayerManager.drawElement(70, 197, 0, 0);
                }
            }
            else {
                drawCupPairings();
            }
            // The two-team banner shows only while the cup is still running. Otherwise elements
            // 185 and 195 get the status text, with the flag true for the short line and false for
            // the body.
            if (!altDone && !altTargetFound && cupStage < 6) {
                GuiLayerManager.clearText(70, 185);
                final String cupStageTitle = getCupStageTitle();
                GuiLayerManager.setText(cupStageTitle, 70, 184);
                GuiLayerManager.drawElement(70, 174, 0, 0);
                GuiLayerManager.drawElement(70, 179, 0, 0);
                GuiLayerManager.drawElement(70, 172, 0, 0);
                GuiLayerManager.clearText(70, 173);
                GuiLayerManager.clearText(70, 177);
                GuiLayerManager.clearText(70, 182);
                final int team = GameState.getSlotTeam(0);
                final int[] stats = TournamentData.layoutOf(team);
                GridScreen.drawTeamIcon(team, 70, 175, ScreenConfig.bonusPoints + 70);
                GuiLayerManager.setText(GameState.getTeamName(team), 70, 178);
                GuiLayerManager.setText(stats[3] + "", 70, 176);
                final int team2 = GameState.getSlotTeam(1);
                final int[] stats2 = TournamentData.layoutOf(team2);
                GridScreen.drawTeamIcon(team2, 70, 180, ScreenConfig.bonusPoints + 70);
                GuiLayerManager.setText(GameState.getTeamName(team2), 70, 183);
                GuiLayerManager.setText(stats2[3] + "", 70, 181);
            }
            else {
                GuiLayerManager.setText(getStatusText(cupStage, altTargetFound, true, 6), 70, 185);
                GuiLayerManager.drawTextBlock(getStatusText(cupStage, altTargetFound, false, 6), 70, 195, 0, 0);
            }
        }
    }

    // Resets the three stage markers, hides the rest and highlights the selected one.
    private static void updateStageMarkers(final int selected) {
        for (int i = 0; i < 6; i++) {
            if (i < 3) {
                GuiLayerManager.setElementParam(70, i + 163, 6, 41);
            } else {
                GuiLayerManager.setVisible(70, i + 163, false);
            }
        }
        GuiLayerManager.setElementParam(70, selected + 163, 6, 40);
    }

    public static void updateNpcList(final int eventType) {
        if (eventType == 0) {
            GuiLayerManager.loadLayer(71);
            GuiLayerManager.initLayer(71);
            int stage;
            if (altTargetFound) {
                stage = cupStage;
            }
            else {
                stage = cupStage - 1;
            }
            if (stage < 3) {
                // Stages 0..2 use the prebuilt altPairTable rows directly, as a shared reference.
                // The stage must not be negative, so cupStage must be at least 1 unless
                // altTargetFound is set.
                dataBlocks = altPairTable[stage];
            }
            else {
                final int rowCount = stageRowCount(stage);
                final int offset = stageRowOffset(stage, 4);
                dataBlocks = (byte[][])Array.newInstance(Byte.TYPE, rowCount, 4);
                // arraycopy copies row references, so dataBlocks rows are the altPairState rows
                // themselves. The freshly allocated 4-byte rows are replaced.
                System.arraycopy(TournamentData.altPairState, offset, TournamentData.dataBlocks, 0, rowCount);
            }
            scrollOffset = 0;
            // Eight rows fit on screen, so the scroll bar appears only for longer lists.
            GuiLayerManager.setVisible(71, 14, TournamentData.dataBlocks.length > 8);
        }
        if (eventType == 3) {
            GameState.returnScreen = GameState.currentScreen;
        }
        if (eventType == 1) {
            GuiLayerManager.handleInput(71, GameState.inputState);
            final int event = Clock.getLastEvent();
            if (event == 18 || event == 5 || event == 11) {
                if (GameState.lastTouch.elementId == 4) {
                    GameState.changeScreen(27);
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.lastTouch.elementId, 0);
            }
            if (GuiLayerManager.isScrolling(71, 14)) {
                final int delta = GuiLayerManager.getScrollDelta(71, 14);
                if (GuiLayerManager.isDragging(71, 14)) {
                    HitRegion.setAllHighlighted();
                }
                else {
                    HitRegion.clearAllHighlighted();
                    if (delta != 0) {
                        GuiLayerManager.resetScroll(71, 14);
                        scrollOffset += delta;
                        // The offset is kept within 0..rows - 8. For example, 12 rows allow
                        // offsets 0..4.
                        scrollOffset = GameState.clamp(scrollOffset, 0, TournamentData.dataBlocks.length - 8);
                    }
                }
            }
        }
        if (eventType == 2) {
            GuiLayerManager.drawLayer(71);
            GuiLayerManager.beginScrollArea(71, 14);
            for (int i = 0; i < TournamentData.dataBlocks.length; ++i) {
                drawTypeTiles(TournamentData.dataBlocks[i], i);
            }
            final int step = GuiLayerManager.getScrollStep(71, 14);
            // Short lists are padded to eight rows, with element 6 drawn on even empty rows so the
            // stripe pattern continues. With 6 rows, only row 6 is drawn.
            for (int row = TournamentData.dataBlocks.length; row < 8; ++row) {
                if (row % 2 == 0) {
                    GuiLayerManager.drawElement(71, 6, 0, row * step);
                }
            }
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
    }

    public static void updateTeamGrid(final int eventType) {
        if (eventType == 0) {
            GuiLayerManager.loadLayer(85);
            GuiLayerManager.initLayer(85);
        }
        if (eventType == 3) {
            GameState.returnScreen = GameState.currentScreen;
        }
        if (eventType == 1) {
            GuiLayerManager.handleInput(85, GameState.inputState);
            final int event = Clock.getLastEvent();
            if (event == 18 || event == 5 || event == 11) {
                if (GameState.lastTouch.elementId == 4) {
                    GameState.changeScreen(27);
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.lastTouch.elementId, 0);
            }
        }
        if (eventType == 2) {
            GuiLayerManager.drawLayer(85);
            for (int i = 0; i < 3; ++i) {
                final int groupSpan = spanBetween(85, 5, 10, 2);
                final int columnSpan = spanBetween(85, 21, 24, 2);
                final int rowSpan = spanBetween(85, 21, 24, 3);
                for (int j = 0; j < 4; ++j) {
                    // Each group is a 2x2 block. For j = 3 in group 2, x is 2 * groupSpan +
                    // columnSpan and y is rowSpan.
                    final int x = i % 3 * groupSpan + j % 2 * columnSpan;
                    final int y = j / 2 * rowSpan;
                    GridScreen.drawTeamBadge(TournamentData.altValueMap[j][i], 85, 21, x, y, ScreenConfig.bonusPoints + 70);
                    if (TournamentData.altValueMap[j][i] == altTarget) {
                        GuiLayerManager.drawElement(85, 20, x, y);
                        GuiLayerManager.drawTextColored(GameState.getTeamShortName(TournamentData.altValueMap[j][i]), 85, 25, x, y, 4);
                    }
                    else {
                        GuiLayerManager.drawText(GameState.getTeamShortName(TournamentData.altValueMap[j][i]), 85, 25, x, y);
                    }
                }
            }
        }
    }

    public static void updateBracketSelect(final int eventType) {
        if (eventType == 0) {
            GuiLayerManager.loadLayer(67);
            GuiLayerManager.initLayer(67);
            selectedSlot2 = 0;
            // The cell index runs 0..11. The team comes from altValueMap[cell / 3][cell % 3], but
            // the screen position uses five columns. For example, cell 7 is drawn at column 2, row
            // 1 and shows altValueMap[2][1].
            selectedTeam = TournamentData.altValueMap[selectedSlot2 / 3][selectedSlot2 % 3];
            GameState.loadTeam(0, selectedTeam, 0);
            GridScreen.fillStats(0, TournamentData.selectedStats);
            cupListSkin = 0;
        }
        if (eventType == 3) {
            GameState.returnScreen = GameState.currentScreen;
        }
        if (eventType == 1) {
            GuiLayerManager.handleInputBegin(67, GameState.inputState);
            final int event = Clock.getLastEvent();
            if (event == 18 || event == 5 || event == 11) {
                if (GameState.lastTouch.elementId == 7) {
                    // Confirming rebuilds altPairTable for stages 0..2. Every row is first cleared
                    // to -1.
                    altTarget = (short) TournamentData.altValueMap[selectedSlot2 / 3][selectedSlot2 % 3];
                    altTargetFound = false;
                    for (int stage = 0; stage < 3; ++stage) {
                        for (int j = 0; j < 6; ++j) {
                            for (int k = 0; k < 4; ++k) {
                                TournamentData.altPairTable[stage][j][k] = -1;
                            }
                        }
                        int count = 0;
                        for (int col = 0; col < 3; ++col) {
                            for (int row = 0; row < 4; ++row) {
                                final int team = TournamentData.altValueMap[row][col];
                                boolean found = false;
                                // A team starts a new row only if it is not already in column 0 or
                                // 2 of an earlier row of the same stage. Only six rows exist per
                                // stage.
                                if (count > 0) {
                                    for (int k = 0; k < count; ++k) {
                                        if (TournamentData.altPairTable[stage][k][0] == team || TournamentData.altPairTable[stage][k][2] == team) {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                                if (!found) {
                                    // Team ids are stored as bytes, so they must fit in -128..127.
                                    TournamentData.altPairTable[stage][count][0] = (byte)team;
                                    TournamentData.altPairTable[stage][count][2] = (byte)findNeighborSlotB(team, stage);
                                    ++count;
                                }
                            }
                        }
                    }
                    for (int col = 0; col < 3; ++col) {
                        for (int row = 0; row < 4; ++row) {
                            // Slot 1 is used as scratch for every team. It is left holding
                            // altValueMap[3][2] afterwards.
                            final int slot = 1;
                            GameState.loadTeam(slot, altValueMap[row][col], 0);
                            GridScreen.fillStats(1, cupStats[row][col]);
                            // Index 3 is written after fillStats, so it always ends up as the slot
                            // rating whatever fillStats put there.
                            cupStats[row][col][3] = GameState.getSlotRating(1);
                        }
                    }
                    computeCupRankings();
                    writeCupSave();
                    GameState.changeScreen(29);
                }
                else if (GameState.lastTouch.elementId == 9) {
                    final int cell = GridScreen.hitTestGrid(GameState.touchX, GameState.touchY, 67, 9, 5, 5);
                    if (cell >= 0 && cell < 12) {
                        if (cell != selectedSlot2) {
                            GuiLayerManager.selectionFeedback = 12;
                        }
                        else {
                            GuiLayerManager.selectionFeedback = -2;
                        }
                        selectedSlot2 = cell;
                        selectedTeam = TournamentData.altValueMap[selectedSlot2 / 3][selectedSlot2 % 3];
                        GameState.loadTeam(0, selectedTeam, 0);
                        GridScreen.fillStats(0, TournamentData.selectedStats);
                        cupListSkin = 0;
                    }
                    else {
                        GuiLayerManager.selectionFeedback = -2;
                    }
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.lastTouch.elementId, 0);
            }
            if (GuiLayerManager.isScrolling(67, 30)) {
                final int delta = GuiLayerManager.getScrollDelta(67, 30);
                if (GuiLayerManager.isDragging(67, 30)) {
                    HitRegion.setAllHighlighted();
                }
                else {
                    HitRegion.clearAllHighlighted();
                    if (delta != 0) {
                        GuiLayerManager.resetScroll(67, 30);
                        cupListSkin += delta;
                        // The standings list pages through 0..5. Arrows 32 and 31 are hidden at
                        // the ends.
                        cupListSkin = GameState.clamp(cupListSkin, 0, 5);
                    }
                }
            }
            GuiLayerManager.handleInputEnd(67, GameState.inputState);
        }
        if (eventType == 2) {
            GuiLayerManager.drawLayer(67);
            GridScreen.drawTeamBadge(selectedTeam, 67, 12, 0, 0, (ScreenConfig.bonusPoints << 1) + 50);
            GuiLayerManager.drawText(GameState.getTeamName(selectedTeam), 67, 13, 0, 0);
            GuiLayerManager.drawTextColored(new StringBuffer().append(selectedStats[0]).toString(), 67, 17, 0, 0, GridScreen.colorForValue(selectedStats[0]));
            GuiLayerManager.drawTextColored(new StringBuffer().append(selectedStats[1]).toString(), 67, 16, 0, 0, GridScreen.colorForValue(selectedStats[1]));
            GuiLayerManager.drawTextColored(new StringBuffer().append(selectedStats[2]).toString(), 67, 15, 0, 0, GridScreen.colorForValue(selectedStats[2]));
            final int[] grid = GridScreen.getGridMetrics(67, 9, 5, 5);
            for (int i = 0; i < 5; ++i) {
                for (int j = 0; j < 5; ++j) {
                    final int cell = i * 5 + j;
                    // The 5x5 grid has 25 cells, but only the first 12 hold teams; the rest stay
                    // empty.
                    if (cell < 12) {
                        GridScreen.drawTeamLogo(TournamentData.altValueMap[cell / 3][cell % 3], grid[0] + grid[2] * j, grid[1] + grid[3] * i, 100);
                    }
                }
            }
            // The frame uses the same five-column layout as the logos, shifted by iconGap.
            GuiLayerManager.sprites[2].paintFrame(21, grid[0] + selectedSlot2 % 5 * grid[2] - LayoutMetrics.iconGap, grid[1] + grid[3] * (selectedSlot2 / 5) - LayoutMetrics.iconGap);
            GuiLayerManager.beginScrollArea(67, 30);
            drawCupStandings();
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            if (cupListSkin > 0) {
                GuiLayerManager.drawElement(67, 32, 0, 0);
            }
            if (cupListSkin < 5) {
                GuiLayerManager.drawElement(67, 31, 0, 0);
            }
        }
    }

    /**
     * Writes seven comma-separated values, with the last one reduced by one. For example,
     * {1,2,3,4,5,6,7} gives "1,2,3,4,5,6,6". getSlotData must return at least seven entries.
     */
    public static String formatSlotData(final int slot) {
        final int[] data = getSlotData(slot);
        return new StringBuffer().append(data[0]).append(",").append(data[1]).append(",").append(data[2]).append(",").append(data[3]).append(",").append(data[4]).append(",").append(data[5]).append(",").append(data[6] - 1).toString();
    }

    public static void setCupIndex(final int cupIndex2) {
        // The login state is saved right away on every change.
        cupIndex = cupIndex2;
        saveLoginState();
    }

    private static int pickRandomEntry(final int team) {
        int result = 0;
        final int[] pool = GameData.getTeamPool(GameData.getGroupIndex(team) + 1);
        // A null or empty pool yields 0. Callers cannot tell this from a real pool entry of 0.
        if (pool == null || pool.length == 0) {
            GameState.logDebug();
            GameState.logDebug();
            return result;
        }
        result = pool[MathUtil.randomRange(0, pool.length)];
        return result;
    }

    // Reads three bytes of an entry; the last two come back swapped.
    private static byte[] readEntryBytes(final int index) {
        final byte[] result = new byte[3];
        // Entries are 30 bytes apart and reading starts at byte 5 of the entry. For example, index
        // 2 reads from 89780.
        final int pos = 89715 + (index * 30 + 5);
        byte[] data = GameState.dataBytes;
        final int pos2 = pos + 1;
        final int first = data[pos] & 0xFF;
        data = GameState.dataBytes;
        final int pos3 = pos2 + 1;
        final int second = data[pos2] & 0xFF;
        final int third = GameState.dataBytes[pos3] & 0xFF;
        result[0] = (byte)first;
        result[1] = (byte)third;
        result[2] = (byte)second;
        return result;
    }

    private static void initNpc(final int slot) {
        // An NPC is set up only for a slot with no credential, so existing slots are never
        // overwritten.
        if (TournamentData.credentials[slot] == null || "".equals(TournamentData.credentials[slot])) {
            new StringBuffer("++++++++  acceptCupNpc  [pos]   +++++++").append(slot);
            GameState.logDebug();
            // The credential is startTime + slot followed by "npc". For example, startTime 1000
            // and slot 2 give "1002npc", seven bytes. nameBytes[slot] must be at least that long.
            TournamentData.credentials[slot] = new StringBuffer().append(startTime + slot).append("npc").toString();
            nameLengths[slot] = TournamentData.credentials[slot].getBytes().length;
            System.arraycopy(TournamentData.credentials[slot].getBytes(), 0, TournamentData.nameBytes[slot], 0, nameLengths[slot]);
            // configBlockB holds ten bytes per slot. Byte 0 goes to pickNpcName, bytes 1..2 are
            // the little-endian name id, bytes 3..4 the little-endian team id, and bytes 5..9 the
            // images. Bytes 0x34, 0x12 give 0x1234, which is 4660.
            final int nameId = (TournamentData.configBlockB[slot * 10 + 1] & 0xFF | (TournamentData.configBlockB[slot * 10 + 2] & 0xFF) << 8);
            TournamentData.npcDataList[slot][0] = -1;
            TournamentData.npcDataList[slot][1] = TournamentData.configBlockB[slot * 10 + 3];
            TournamentData.npcDataList[slot][2] = TournamentData.configBlockB[slot * 10 + 4];
            final int teamId = (TournamentData.configBlockB[slot * 10 + 3] & 0xFF | (TournamentData.configBlockB[slot * 10 + 4] & 0xFF) << 8);
            TournamentData.names[slot] = pickNpcName(TournamentData.configBlockB[slot * 10], nameId);
            final String teamName = GameState.getTeamName(teamId);
            // Team names over nine characters are cut to nine before " FC" is added. For example,
            // "Abcdefghijk" becomes "Abcdefghi FC".
            if (teamName.length() > 9) {
                TournamentData.cachedInfos[slot] = new StringBuffer().append(teamName.substring(0, 9)).append(" FC").toString();
            }
            else {
                TournamentData.cachedInfos[slot] = new StringBuffer().append(teamName).append(" FC").toString();
            }
            TournamentData.slotImages[slot][0] = TournamentData.configBlockB[slot * 10 + 5];
            TournamentData.slotImages[slot][1] = TournamentData.configBlockB[slot * 10 + 6];
            TournamentData.slotImages[slot][2] = TournamentData.configBlockB[slot * 10 + 7];
            TournamentData.slotImages[slot][3] = TournamentData.configBlockB[slot * 10 + 8];
            TournamentData.slotImages[slot][4] = TournamentData.configBlockB[slot * 10 + 9];
            if (mode == 0) {
                // Two slots share a board row, and column 0 is left untouched. For example, slot 5
                // writes row 2, column 2.
                boardTableA[slot / 2][slot % 2 + 1] = 3;
                new StringBuffer("++++NPC++++  s_TournamentCupCredential_8_1     +++pos++++").append(TournamentData.credentials[slot]);
                GameState.logDebug();
            }
            else if (mode == 1) {
                if (slot < boardTableB.length) {
                    boardTableB[slot / 2][slot % 2 + 1] = 3;
                }
                new StringBuffer("++++NPC++++  s_TournamentCupCredential_8_1     +++pos++++").append(TournamentData.credentials[slot]);
                GameState.logDebug();
            }
            // This refresh runs only when a new NPC was filled in.
            refreshNpcSlots(true);
        }
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;
import org.json.JSONException;
import org.json.JSONObject;
import com.solsatra.android2d.popup.PopupManager;

public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable
{
    public static boolean altTargetFound;
    public static byte playerTeam, cupStage;
    public static short altTarget;
    public static boolean cupFinished;
    public static int[][] neighborTableA;
    public static int[][] euroRewardTable;
    public static int[][] probabilityTable;
    public static int[][] altValueMap;
    public static int[][] americanRewardTable;
    private static int euroSection, americanSection, cursorIndex, cursorTile, listSkin, dataOffset, sectionIndex,
            lastSectionIndex, bonusCount, selectedIcon;
    private static byte drawState;
    private static int[] rewardTypes;
    private static int[] rewardAmounts;
    private static byte[][][] fixtures;
    private static int[][][] matchScores;
    private static int[] cardValues;
    private static byte[][] pairState;
    private static byte[][] dataBlocks;
    private static boolean hasBonus;
    static String rewardDetail;
    static String rewardTitle;
    private static int[][][] cupStats;

    public static void runCardGridScreen(int phase) {
        int event;
        int group;
        int groupWidth;
        int groupHeight;
        int cellWidth;
        int cellHeight;
        int slot;
        if(phase == 0) {
            DrawUtil.beginPanel(68);
            DrawUtil.endPanel(68);
        }

        if(phase == 3) {
            GameState.nextScreen = GameState.currentScreen;
        }

        if(phase == 1) {
            DrawUtil.beginUpdate(68, GameState.screenTag);
            event = ByteUtil.getEventType();
            if(event == 18 || event == 5 || event == 11) {
                if(GameState.activeRegion.id == 4) {
                    GameState.goToState(21);
                }

                DrawUtil.dispatchAction(DrawUtil.screenId,
                        GameState.activeRegion.id, 0);
            }
        }

        if(phase == 2) {
            DrawUtil.beginDraw(68);

            for(group = 0; group < 6; ++group) {
                groupWidth = spanBetween(68, 5, 25, 2);
                groupHeight = spanBetween(68, 5, 25, 3);
                cellWidth = spanBetween(68, 36, 39, 2);
                cellHeight = spanBetween(68, 36, 39, 3);

                for(slot = 0; slot < 4; ++slot) {
                    // Groups are laid out 3 across and 2 down, and each group's 4 slots form a 2
                    // by 2 block. Group 4, slot 3 lands at one group width plus one cell width
                    // across and one group height plus one cell height down.
                    int x = group % 3 * groupWidth + slot % 2 * cellWidth;
                    int y = group / 3 * groupHeight + slot / 2 * cellHeight;

                    // neighborTableA is indexed [slot][group], so it has 4 rows of 6 teams.
                    GridScreen.drawFrame(neighborTableA[slot][group], 68, 36,
                            x, y, DeviceInfo.bonusPoints + 70);
                    // Only the player's team gets the mark and the styled label.
                    if(neighborTableA[slot][group] == playerTeam) {
                        DrawUtil.drawMark(68, 35, x, y);
                        DrawUtil.drawLabel(
                                GameState.getTeamName(neighborTableA[slot][group]),
                                68, 40, x, y, 4);
                    }
                    else {
                        DrawUtil.drawText(
                                GameState.getTeamName(neighborTableA[slot][group]),
                                68, 40, x, y);
                    }
                }
            }
        }

    }

    public static void runTileSelectScreen(int screenState) {
        int team;
        int stage;
        int j;
        int idx;
        int counter;
        if (screenState == 0) {
            DrawUtil.beginPanel(67);
            DrawUtil.setValue(67, 2, 6, GameState.cupMode == 2 ? 1 : 2);
            DrawUtil.endPanel(67);
            cursorIndex = 0;
            // cursorIndex runs from 0 to 23 and selects neighborTableA[index / 6][index % 6].
            cursorTile = neighborTableA[cursorIndex / 6][cursorIndex % 6];
            GameState.setTile(0, cursorTile, 0);
            GridScreen.computeAverages(0, cardValues);
            listSkin = 0;
        }

        if (screenState == 3) {
            GameState.nextScreen = GameState.currentScreen;
        }

        if (screenState == 1) {
            DrawUtil.beginFrameUpdate(67, GameState.screenTag);
            idx = ByteUtil.getEventType();
            if (idx == 18 || idx == 5 || idx == 11) {
                int filled;
                if (GameState.activeRegion.id == 7) {
                    // Confirming the tile makes the cursor's team the player's team and restarts
                    // the cup as not finished before the fixtures are rebuilt.
                    playerTeam = (byte) neighborTableA[cursorIndex / 6][cursorIndex % 6];
                    cupFinished = false;

                    for (stage = 0; stage < 3; ++stage) {
                        for (team = 0; team < 12; ++team) {
                            for (j = 0; j < 4; ++j) {
                                // All 12 rows of each of the 3 stages are reset to -1 first, so
                                // columns 1 and 3 and any unfilled rows read as -1.
                                fixtures[stage][team][j] = -1;
                            }
                        }

                        filled = 0;

                        // Collect each team once, paired with its opponent for this stage
                        for (team = 0; team < 6; ++team) {
                            for (j = 0; j < 4; ++j) {
                                idx = neighborTableA[j][team];
                                boolean seen = false;
                                for (counter = 0; counter < filled; ++counter) {
                                    if (fixtures[stage][counter][0] == idx
                                            || fixtures[stage][counter][2] == idx) {
                                        seen = true;
                                        break;
                                    }
                                }

                                if (!seen) {
                                    fixtures[stage][filled][0] = (byte) idx;
                                    fixtures[stage][filled][2] = (byte) findNeighborCount(idx, stage);
                                    ++filled;
                                }
                            }
                        }
                    }

                    for (team = 0; team < 6; ++team) {
                        for (j = 0; j < 4; ++j) {
                            // Slot 1 is set to each team before both reads of slot 1. Entry 3 is
                            // written after computeAverages fills the row, so it holds the counter
                            // rather than an average.
                            GameState.setTile(1, neighborTableA[j][team], 0);
                            GridScreen.computeAverages(1, matchScores[j][team]);
                            matchScores[j][team][3] = GameState.getCounter(1);
                        }
                    }

                    // Rankings are computed after every team's scores are filled, and the state
                    // change comes last.
                    computeRankings();
                    drawStandings();
                    GameState.goToState(23);
                }
                else if (GameState.activeRegion.id == 9) {
                    int cell = GridScreen.findCellIndex(GameState.pointerX,
                            GameState.pointerY, 67, 9, 5, 5);
                    // The hit grid is 5 by 5, but only the first 24 cells hold teams, so cell 24
                    // and misses keep the cursor where it is. pendingMode is 12 only when the
                    // cursor moves to a different cell.
                    if (cell >= 0 && cell < 24) {
                        if (cursorIndex != cell) {
                            DrawUtil.pendingMode = 12;
                        }
                        else {
                            DrawUtil.pendingMode = -2;
                        }

                        cursorIndex = cell;
                        cursorTile = neighborTableA[cursorIndex / 6][cursorIndex % 6];
                        GameState.setTile(0, cursorTile, 0);
                        GridScreen.computeAverages(0, cardValues);
                        listSkin = 0;
                    }
                    else {
                        DrawUtil.pendingMode = -2;
                    }
                }

                DrawUtil.dispatchAction(DrawUtil.screenId,
                        GameState.activeRegion.id, 0);
            }

            if (DrawUtil.hasTouch(67, 30)) {
                idx = DrawUtil.getTouchDelta(67, 30);
                if (DrawUtil.isTouchHeld(67, 30)) {
                    HitRegion.setAllHighlighted();
                }
                else {
                    HitRegion.clearAllHighlighted();
                    if (idx != 0) {
                        DrawUtil.consumeTouch(67, 30);
                        // listSkin stays between 0 and 5. The two marks drawn below appear only
                        // while it can still move down or up.
                        listSkin = GameState.clamp(listSkin + idx, 0, 5);
                    }
                }
            }

            DrawUtil.endUpdate(67, GameState.screenTag);
        }

        if (screenState == 2) {
            DrawUtil.beginDraw(67);
            GridScreen.drawFrame(cursorTile, 67, 12, 0, 0,
                    (DeviceInfo.bonusPoints << 1) + 50);
            DrawUtil.drawText(GameState.getCellLabel(cursorTile), 67, 13, 0, 0);
            DrawUtil.drawLabel(
                    new StringBuffer().append(cardValues[0]).toString(),
                    67, 17, 0, 0, GridScreen.rankFor(cardValues[0]));
            DrawUtil.drawLabel(
                    new StringBuffer().append(cardValues[1]).toString(),
                    67, 16, 0, 0, GridScreen.rankFor(cardValues[1]));
            DrawUtil.drawLabel(
                    new StringBuffer().append(cardValues[2]).toString(),
                    67, 15, 0, 0, GridScreen.rankFor(cardValues[2]));
            final int[] layout = GridScreen.computeBounds(67, 9, 5, 5);

            for (team = 0; team < 5; ++team) {
                for (j = 0; j < 5; ++j) {
                    // The drawn grid has 5 columns while the table has 6, so the cell position and
                    // the team index use different divisors. Index 7 is drawn at row 1, column 2
                    // and shows neighborTableA[1][1].
                    counter = team * 5 + j;
                    if (counter < 24) {
                        GridScreen.drawGridTile(
                                neighborTableA[counter / 6][counter % 6],
                                layout[0] + layout[2] * j, layout[1] + layout[3]
                                        * team, 100);
                    }
                }
            }

            Sprite cursor = DrawUtil.sprites[2];
            // The cursor uses the same 5-column placement, offset up and left by iconGap.
            float cursorX = layout[0] + cursorIndex % 5 * layout[2]
                    - LayoutMetrics.iconGap;
            stage = layout[1];
            team = cursorIndex / 5;
            cursor.setPosition(21, cursorX, layout[3] * team + stage - LayoutMetrics.iconGap);
            DrawUtil.resetScroll(67, 30);
            computeStandingsSafe();

            Graphics.setClip(0, 0, GameState.clipWidth, GameState.clipHeight);
            if (listSkin > 0) {
                DrawUtil.drawMark(67, 32, 0, 0);
            }

            if (listSkin < 5) {
                DrawUtil.drawMark(67, 31, 0, 0);
            }
        }

    }

    public static void runRewardListScreen(int phase) {
        int stage;
        if(phase == 0) {
            DrawUtil.beginPanel(71);
            DrawUtil.setValue(71, 2, 6, GameState.cupMode == 2 ? 1 : 2);
            DrawUtil.endPanel(71);
            // A finished cup shows the list for drawState itself, and an unfinished one shows the
            // previous stage. Stages 0 to 2 come from fixtures, and later stages are sliced out of
            // pairState.
            if(cupFinished) {
                stage = drawState;
            }
            else {
                stage = drawState - 1;
            }

            if(stage < 3) {
                dataBlocks = fixtures[stage];
            }
            else {
                int rowCount = countRows(stage);
                int start = sumShiftedBits(stage, 8);
                dataBlocks = new byte[rowCount][4];
                // System.arraycopy copies row references, so the fresh byte[4] rows are replaced
                // and each row of dataBlocks is the same array as a row of pairState. Writing into
                // dataBlocks rows changes pairState. pairState must hold at least start + rowCount
                // rows.
                System.arraycopy(pairState, start, dataBlocks, 0, rowCount);
            }

            dataOffset = 0;
            // Eight rows are visible, so the scroll control appears only when there are more than
            // eight.
            DrawUtil.setVisible(71, 14, dataBlocks.length > 8);
        }

        if(phase == 3) {
            GameState.nextScreen = GameState.currentScreen;
        }

        if(phase == 1) {
            DrawUtil.beginUpdate(71, GameState.screenTag);
            stage = ByteUtil.getEventType();
            if(stage == 18 || stage == 5 || stage == 11) {
                if(GameState.activeRegion.id == 4) {
                    GameState.goToState(21);
                }

                DrawUtil.dispatchAction(DrawUtil.screenId,
                        GameState.activeRegion.id, 0);
            }

            if(DrawUtil.hasTouch(71, 14)) {
                stage = DrawUtil.getTouchDelta(71, 14);
                if(DrawUtil.isTouchHeld(71, 14)) {
                    HitRegion.setAllHighlighted();
                }
                else {
                    HitRegion.clearAllHighlighted();
                    if(stage != 0) {
                        DrawUtil.consumeTouch(71, 14);
                        // dataOffset ranges from 0 to the row count minus 8.
                        dataOffset = GameState.clamp(dataOffset + stage, 0,
                                dataBlocks.length - 8);
                    }
                }
            }
        }

        if(phase == 2) {
            DrawUtil.beginDraw(71);
            DrawUtil.resetScroll(71, 14);

            for(stage = 0; stage < dataBlocks.length; ++stage) {
                drawTypeTiles(dataBlocks[stage], stage);
            }

            Graphics.setClip(0, 0, GameState.clipWidth, GameState.clipHeight);
            if(dataOffset > 0) {
                DrawUtil.drawMark(71, 16, 0, 0);
            }

            if(dataOffset < dataBlocks.length - 8) {
                DrawUtil.drawMark(71, 15, 0, 0);
            }
        }

    }

    public static void runSectionScreen(int status) {
        int idx;
        if (status == 0) {
            DrawUtil.beginPanel(86);
            DrawUtil.setValue(86, 2, 6, GameState.cupMode == 2 ? 1 : 2);
            DrawUtil.endPanel(86);
            // Each cup remembers its own section. The value is restored here and written back when
            // phase 3 runs.
            sectionIndex = lastSectionIndex = GameState.cupMode == 2 ? euroSection
                    : americanSection;
            updateSlotBadge(86, sectionIndex);
            if (GameState.cupMode == 2) {
                CrmPointcuts.triggerPointcut("enter_section_Euro_Cup2");
            }
            else if (GameState.cupMode == 3) {
                CrmPointcuts.triggerPointcut("enter_section_American_Cup");
            }
        }

        if (status == 3) {
            GameState.nextScreen = GameState.currentScreen;
            if (GameState.cupMode == 2) {
                euroSection = sectionIndex;
            }
            else {
                americanSection = sectionIndex;
            }

            if (GameState.cupMode == 2) {
                CrmPointcuts.triggerPointcut("exit_section_Euro_Cup2");
            }
            else if (GameState.cupMode == 3) {
                CrmPointcuts.triggerPointcut("exit_section_American_Cup");
            }
        }

        if (status == 1) {
            DrawUtil.beginFrameUpdate(86, GameState.screenTag);
            sectionIndex = GridScreen.computeCounter(86, 25, 22, 0, 5,
                    sectionIndex, false);
            updateSlotBadge(86, sectionIndex);
            idx = ByteUtil.getEventType();
            if (idx != 18 && idx != 5 && idx != 11) {
                if (idx == 19) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.closeMenu();
                        }
                        // This returns before endUpdate for this frame.
                        return;
                    }

                    GameState.goToState(141);
                }
            }
            else {
                if (GameState.activeRegion.id == 7) {
                    if (GameState.cupMode == 2) {
                        GameState.goToState(22);
                    }
                    else {
                        GameState.goToState(28);
                    }
                }
                else if (GameState.activeRegion.id == 24
                        && lastSectionIndex != sectionIndex) {
                    lastSectionIndex = sectionIndex;
                    DrawUtil.pendingMode = 12;
                }

                DrawUtil.dispatchAction(86, GameState.activeRegion.id, 0);
            }

            DrawUtil.endUpdate(86, GameState.screenTag);
        }

        if (status == 2) {
            DrawUtil.beginDraw(86);
            GridScreen.drawLabeledCell(86, 25, 22, 15, 23, 16, 5,
                    sectionIndex,
                    GameState.formatLabel(sectionIndex + 98));
            DrawUtil.drawLabelText(
                    GameState.formatCount(GameState.cupMode == 2 ? getSlotValue(
                            sectionIndex, 5)
                            : getSlotValueB(sectionIndex, 4)),
                    86, 27);
        }

    }

    /**
     * Maps rarity to a reward tier: 1 to 4 give 0, 5 to 6 give 1, 7 gives 2, and anything else
     * gives 0.
     */
    public static int rewardTierOf(int rarity) {
        byte tier = 0;
        if(rarity <= 0 || rarity > 4) {
            if(rarity > 4 && rarity <= 6) {
                tier = 1;
            }
            else if(rarity > 6 && rarity <= 7) {
                tier = 2;
            }
        }

        return tier;
    }

    public static void runRewardResultScreen(int lf) throws JSONException {
        int align = 1;
        int off = 2;
        int k;
        if (GameState.cupMode == 2) {
            k = euroSection;
        }
        else {
            k = americanSection;
        }

        if (GameState.cupMode == 2) {
            // The reward tables store a 1-based probability row here, so the value must be at
            // least 1 for the k - 1 lookup below.
            k = euroRewardTable[k][6];
        }
        else {
            k = americanRewardTable[k][5];
        }

        // Roll the card rarity from the section's probability row; 2 when nothing hits
        int rn = GameState.randomInt(0, 100);
        int col = 0;
        int total = 0;

        while (true) {
            if (col >= 7) {
                col = 2;
                break;
            }
            int chance = probabilityTable[k - 1][col];
            total += chance;
            if (chance > 0 && total >= rn) {
                break;
            }
            ++col;
        }

        int rarity = col + 1;

        if (lf == 0) {
            DrawUtil.beginPanel(81);
            // The bonus applies while the current cup is not finished: cupFinished for the Euro
            // cup and altTargetFound for the American cup.
            hasBonus = GameState.cupMode == 2 ? !cupFinished
                    : !altTargetFound;

            for (k = 14; k <= 19; ++k) {
                DrawUtil.setVisible(81, k, false);
            }

            DrawUtil.setValue(81, 2, 6, GameState.cupMode == 2 ? 1 : 2);
            DrawUtil.setValue(81, 11, 6, GameState.cupMode == 2 ? 192 : 191);
            DrawUtil.setValue(81, 12, 6, GameState.cupMode == 2 ? 184 : 185);

            DrawUtil.setValue(81, 20, 11, hasBonus ? 3 : 6);

            DrawUtil.endPanel(81);
            GameState.dirty = false;
            int n;
            int n4;
            if (GameState.cupMode == 2) {
                selectedIcon = playerTeam;
                // Chooses the reward slot. Below stage 3 it is slot 0. Unfinished from stage 3 on,
                // it is slot 5, the same slot the section screen shows. Finished, it is drawState
                // - 2, so drawState 4 reads slot 3.
                k = drawState < 3 ? 0 : !cupFinished ? 5 : drawState + 1 - 3;
                n = getSlotValue(euroSection, k);
                n4 = getRowBase(cupFinished, 7, drawState);
            }
            else {
                selectedIcon = altTarget;
                // Same rule for the American cup with slot 4 for the unfinished case. For example,
                // cupStage 5 with altTargetFound reads slot 3.
                k = cupStage < 3 ? 0 : !altTargetFound ? 4 : cupStage + 1 - 3;
                n = getSlotValueB(americanSection, k);
                n4 = getRowBase(altTargetFound, 6, cupStage);
            }

            if (hasBonus) {
                GameConfig cfg = GameConfig.getInstance();
                bonusCount = cfg.overallRewards;
            }
            else {
                bonusCount = 0;
            }

            DrawUtil.setValue(81, 20, 8, n4);
            DrawUtil.setVisible(81, 12, hasBonus);

            for (k = 32; k < 34; ++k) {
                DrawUtil.setVisible(81, k, hasBonus);
            }

            // Slot 0 always holds the coin reward. Slot 1 exists only when there is a bonus.
            int count = n > 0 ? 1 : 0;
            if (hasBonus) {
                ++count;
            }

            rewardTypes = new int[count];
            rewardAmounts = new int[count];
            rewardTypes[0] = GameState.rewardTable[0][0];
            rewardAmounts[0] = n;
            if (count > 1) {
                rewardTypes[1] = GameState.rewardTable[12][0];
                rewardAmounts[1] = bonusCount;
                // The bonus type and icon follow the rolled rarity. Rarity 1 to 4 keeps entry 12
                // and icon 55, 5 to 6 uses entry 10 and icon 244, and 7 uses entry 9 and icon 245.
                k = 55;
                if (rewardTierOf(rarity) == 1) {
                    k = 244;
                    rewardTypes[1] = GameState.rewardTable[10][0];
                }
                else if (rewardTierOf(rarity) == 2) {
                    k = 245;
                    rewardTypes[1] = GameState.rewardTable[9][0];
                }

                DrawUtil.setValue(81, 33, 6, k);
                DrawUtil.setValue(81, 35, 6, k);
            }

            // With no bonus cards, rows 32 to 34 are hidden and rows 29 to 31 are moved by the gap
            // between rows 32 and 29, so the coin rows take the place of the hidden ones.
            if (bonusCount <= 0) {
                int shift = DrawUtil.getRowY(81, 32, 3)
                        - DrawUtil.getRowY(81, 29, 3);

                for (k = 32; k <= 34; ++k) {
                    DrawUtil.setVisible(81, k, false);
                }

                for (k = 29; k <= 31; ++k) {
                    DrawUtil.setRowY(81, k, shift);
                }
            }

            int counter = GameState.getCounter(0);
            if (GameState.cupMode == 2) {
                GameState.logStat("237322", GameState.formatLabel(n4), counter);
                if (hasBonus) {
                    GameState.trackEvent("237434", bonusCount, "237703", 0,
                            rewardAmounts[0], 0);
                }
                else {
                    GameState.trackEvent("237434", 0, "", 0,
                            rewardAmounts[0], 0);
                }
            }
            else {
                GameState.logStat("237323", GameState.formatLabel(n4), counter);
                if (hasBonus) {
                    GameState.trackEvent("237435", bonusCount, "237703", 0,
                            rewardAmounts[0], 0);
                }
                else {
                    GameState.trackEvent("237435", 0, "", 0,
                            rewardAmounts[0], 0);
                }
            }

            // rewardTitle is the primary value after the coin reward is added, and rewardDetail is
            // the value before it. Both are formatted once here and cleared when phase 3 runs.
            rewardTitle = ByteUtil.formatNumber(
                    StatLimits.getPrimaryValue() + rewardAmounts[0],
                    GameState.localeId);
            rewardDetail = ByteUtil.formatNumber(StatLimits.getPrimaryValue(),
                    GameState.localeId);
        }

        if (lf == 3) {
            GameState.nextScreen = GameState.currentScreen;
            rewardTitle = null;
            rewardDetail = null;
        }

        if (lf == 1) {
            DrawUtil.beginUpdate(81, GameState.screenTag);
            k = ByteUtil.getEventType();
            if (k == 18 || k == 5 || k == 11) {
                if (GameState.activeRegion.id == 4) {
                    if (hasBonus) {
                        if (GameState.cupMode == 2) {
                            GameState.applyBonus(2);
                        }
                        else {
                            GameState.applyBonus(3);
                        }
                    }

                    // Coins are granted before the bonus cards. Euro cup cards carry the player's
                    // team, while American cup cards use -1.
                    StatLimits.gainPrimary(rewardAmounts[0]);
                    if (hasBonus) {
                        byte team = GameState.cupMode == 2 ? playerTeam
                                : (byte) -1;

                        for (k = 0; k < bonusCount; ++k) {
                            byte[] card = GameData
                                    .buildDefaultData(rarity, team);
                            // Index 95 is set on every generated card before it is loaded.
                            card[95] = 1;
                            GameData.loadSaveData(card);
                        }
                    }

                    // The cup's save file is written only after the coins and cards above have
                    // been applied.
                    if (GameState.cupMode == 2) {
                        GameState.saveFile("GAME_euro_cup_save");
                        UpgradeScreen.firstRewardClaimed = false;
                        GameState.commitSave();
                    }
                    else {
                        GameState.saveFile("GAME_america_cup_save");
                        UpgradeScreen.secondRewardClaimed = false;
                        GameState.commitSave();
                    }

                    JSONObject jo = new JSONObject();
                    jo.put("reward type", rewardTypes);
                    jo.put("reward amount", rewardAmounts);
                    jo.put("next state", 5);

                    GameState.sendMessage(GameState.buildMessage(118, jo), false);
                }

                DrawUtil.dispatchAction(81, GameState.activeRegion.id, 0);
            }
        }

        if (lf == 2) {
            DrawUtil.beginDraw(81);
            GridScreen.drawAt(selectedIcon, 81, 6, DeviceInfo.bonusPoints + 70);
            DrawUtil.drawLabelText(GameState.getCellLabel(selectedIcon), 81, 7);
            short spriteId = DrawUtil.getRowX(81, 38, 5);
            short frame = DrawUtil.getRowX(81, 38, 6);
            int iw = DrawUtil.sprites[spriteId].getFrameSize(frame);
            short textRow = DrawUtil.getRowY(81, 40, 5);
            float cx;
            int dir;

            // Locale 17 mirrors the layout: the anchor is at -100, offsets are negated, and the
            // icon width counts twice in the gap. The detail offset keeps one icon width unless
            // the screen is 480 wide.
            if (GameState.localeId == 17) {
                cx = -100.0F;
                if (DeviceInfo.screenWidth == 480) {
                    align = 0;
                }

                dir = -1;
            }
            else {
                cx = 100.0F;
                off = 1;
                dir = 1;
                align = 0;
            }

            String title = rewardTitle;
            DrawUtil.drawLabelText(title, 81, 39);
            // The gap is minus the sum of text width, off icon widths and the scaled layout gap.
            // For example, text 120, icon 20, off 1 and gap 5 at scale 2 give -150. With align 0,
            // detailGap is -150 - 10 = -160.
            int titleGap = (int) (0.0F - (DrawUtil.measureWidth(textRow, title) + iw
                    * off + GameData.layoutGap * DeviceInfo.scaleFactor));
            DrawUtil.setSpriteOffset(81, 38, titleGap * dir, 0, cx, 100.0F);
            int detailGap = (int) (titleGap + (align * iw - GameData.layoutGap
                    * DeviceInfo.scaleFactor));
            DrawUtil.drawText(rewardDetail, 81, 40, detailGap * dir, 0);
            DrawUtil.drawLabelText(
                    ByteUtil.formatNumber(rewardAmounts[0], GameState.localeId),
                    81, 31);
            DrawUtil.drawMark(81, 37, 0, 0);
            if (bonusCount > 0) {
                DrawUtil.drawLabelText(GameState.formatCount(bonusCount), 81, 36);
                DrawUtil.drawMark(81, 35, 0, 0);
                DrawUtil.drawLabelText(GameState.formatCount(bonusCount), 81, 34);
            }
        }

    }

    /**
     * Returns the column of the first match in row-major order, or -1 when the value is absent.
     */
    private static int indexInSection(int value) {
        for(int row = 0; row < 4; ++row) {
            for(int col = 0; col < 3; ++col) {
                if(altValueMap[row][col] == value) {
                    return col;
                }
            }
        }

        return -1;
    }

    /**
     * This search is column-major, unlike the two lookups beside it, so with duplicate values it
     * can pick a different cell. It returns null when nothing matches.
     */
    private static int[] layoutOf(int value) {
        for(int col = 0; col < 3; ++col) {
            for(int row = 0; row < 4; ++row) {
                if(altValueMap[row][col] == value) {
                    return cupStats[row][col];
                }
            }
        }

        return null;
    }

    /**
     * Returns row * 3 + col, so row 2, column 1 gives 7. It returns -1 when nothing matches.
     */
    private static int flatIndexOf(int value) {
        for(int row = 0; row < 4; ++row) {
            for(int col = 0; col < 3; ++col) {
                if(altValueMap[row][col] == value) {
                    return col + row * 3;
                }
            }
        }

        return -1;
    }
}

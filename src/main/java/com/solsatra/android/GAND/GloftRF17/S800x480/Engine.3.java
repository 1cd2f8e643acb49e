package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.platform.Device;

public final class Engine implements MenuIds, Refreshable, Inputable, Drawable, Resettable, GameConstants, RoleTables, LayoutIds, Tables {
    public static int[][] cardWeights;
    public static int[][] levelRanges;
    private static int age;
    private static int budgetBase;
    private static int rankPageOffset;
    private static int rowPageOffset;
    private static int listScrollOffset;
    private static int listScrollTarget;
    static boolean auctionMode;
    /**
     * Holds two records of 2069 bytes each, as the offsets below assume.
     */
    public static byte[] teamRecords = new byte[4138];
    public static byte[] saveBuffer = null;
    public static int[][] levelTable = null;
    public static int currentScore;

    // Switches the lower panel of the team screen between its two views.
    private static boolean isAutoMode;
    private static int currentLeague;
    private static int bonusFour;
    private static byte[][] pairTableResult;
    private static int[][] entryStats;
    static int[] itemOrder;
    private static String[] entryLabels;
    private static int[][] leftTable;
    private static int[][] historyTable;

    /**
     * Team screen handler.
     * @param action 0 = init, 1 = input handling, 2 = draw, 3 = restore the previous state
     */
    public static void updateTeamScreen(int action) {
        if (action == 0) {
            Game.state = 21;
            Layout.load(69);
            Layout.load(61);
            Layout.load(59);

            // The summary screen also writes this flag with a different test. It always holds the
            // value from whichever screen was initialised last.
            auctionMode = Game.isSpecialMatch() && Tables.matchModes[Game.specialMatchIndex][1] == 41;

            if (auctionMode && Tables.matchModes[Game.specialMatchIndex][0] == 3) {
                Layout.setParam(59, 3, 6, 161);
            }

            Layout.init(59);

            prepareLevel();

            isAutoMode = true;
            rankPageOffset = 0;

            int rankingIndex = getSlotIndex(age);
            Layout.setParam(59, 46, 6, (rankingIndex == 0) ? 6 : 7);

            // Scrolls the ranking so the row holding entry 9 lands near the middle of the visible
            // rows. itemCount is how many rows fit in item 26 of layout 69. With itemCount 4, k =
            // 5 gives offset 4, and k = 9 gives 10 - 2 - 1 = 7.
            for (int k = 0; k < 10; k++) {
                if (itemOrder[k] == 9) {
                    int itemCount = Layout.getParam(69, 26, 6) / Layout.getParam(69, 26, 7);
                    if (k > (itemCount / 2) - 1) {
                        if (k > 10 - itemCount / 2) {
                            rankPageOffset = 10 - (itemCount / 2) - 1;
                        } else {
                            rankPageOffset = k - (itemCount / 2) + 1;
                        }
                    }
                }
            }

            bonusFour = -1;
        }

        if (action == 3) {
            Game.state = Game.previousState;
        }

        if (action == 1) {
            Layout.update(59, Game.frameTime);

            int param = Input.getEvent();

            if (param == 18 || param == 5 || param == 11) {
                if (Game.pressedButton.id == 4) {
                    nextStage();
                } else if (Game.pressedButton.id == 25) {
                    isAutoMode = !isAutoMode;
                } else if (Game.pressedButton.id == 15) {
                    Game.setState(39);
                } else if (Game.pressedButton.id == 13) {
                    Game.setState(45);
                }
                Layout.resetButton(Layout.currentLayout, Game.pressedButton.id, 0);
            } else if (param == 19) {
                if (GridScreen.exitPending) {
                    if (Device.confirmExit()) {
                        Game.exitApp();
                    }
                    // Nothing more is handled this frame while an exit prompt is pending.
                    return;
                }

                if (Game.pressedButton != null) {
                    Layout.resetButton(Layout.currentLayout, Game.pressedButton.id, 0);
                }

                Game.setState(5);
            }

            Layout.setParam(59, 31, 6, isAutoMode ? 394 : 2941);

            if (Game.languageIndex == 15) {
                Layout.setParam(59, 35, 8, 0);
            }

            // In auction mode the two panels keep their layout visibility and ignore the toggle.
            if (!auctionMode) {
                Layout.setVisible(59, 49, isAutoMode);
                Layout.setVisible(59, 50, !isAutoMode);
            }

            if (Layout.isScrollActive(59, 49)) {
                param = Layout.getScrollDelta(59, 49);

                if (Layout.isDragging(59, 49)) {
                    ScrollBar.show();
                } else {
                    ScrollBar.hide();

                    if (param != 0) {
                        Layout.commitScroll(59, 49);
                        rankPageOffset += param;
                        // The ranking view scrolls by at most 4 rows, and the stats view by at
                        // most 2.
                        rankPageOffset = Game.clamp(rankPageOffset, 0, 4);
                    }
                }
            } else if (Layout.isScrollActive(59, 50)) {
                param = Layout.getScrollDelta(59, 50);

                if (Layout.isDragging(59, 50)) {
                    ScrollBar.show();
                } else {
                    ScrollBar.hide();

                    if (param != 0) {
                        Layout.commitScroll(59, 50);
                        rowPageOffset += param;
                        rowPageOffset = Game.clamp(rowPageOffset, 0, 2);
                    }
                }
            }

            // Keeps the squad at 16. A player for role 0 is added first if none is available, then
            // unassigned ones fill the rest. The message shows only when a top-up happened.
            if (getSquadSize() < 16) {
                if (countAvailablePlayers(0) <= 0) {
                    createNewPlayer(0);
                }

                for (int j = getSquadSize(); j < 16; j++) {
                    createNewPlayer(-1);
                }

                Game.showMessage(2997);
            }
        }

        if (action == 2) {
            Layout.draw(59);

            drawTeamCrest(59, 21, 0, 70 + ScreenConfig.bonusPoints);

            Layout.setText(getTitleText(0), 59, 26);

            Layout.setText(Game.decodeValue(currentScore) + "", 59, 27);

            // Entry 9 is the player's own team. It sits on the left when at home and on the right
            // otherwise; the other side shows the computed opponent entry.
            int leftEI = (Game.playerIsHome) ? 9 : computeEntryIndex();

            drawTile(leftEI, 59, 22, 0, 0, 50 + 2 * ScreenConfig.bonusPoints);

            Layout.setText(getSlotText(leftEI), 59, 37);
            Layout.setText(getSlotLabel(leftEI), 59, 38);
            Layout.setText(getSlotValue(leftEI) + "", 59, 36);

            if (Game.languageIndex == 15) {
                Layout.drawFrame(59, 35, 0, -2);
            }

            int rightEI = (Game.playerIsHome) ? computeEntryIndex() : 9;

            drawTile(rightEI, 59, 23, 0, 0, 50 + 2 * ScreenConfig.bonusPoints);

            Layout.setText(getSlotText(rightEI), 59, 41);
            Layout.setText(getSlotLabel(rightEI), 59, 42);
            Layout.setText(getSlotValue(rightEI) + "", 59, 40);

            Layout.setText(getSeasonLabel(), 59, 29);

            Layout.setText(getStageTitle(getSlotIndex(age)), 59, 44);

            // The 480-wide layout leaves out the fade offset.
            if (ScreenConfig.screenWidth != 480) {
                Game.drawFittedText(
                    Game.playerIsHome ? Game.playerTeamName.getText().toString() : Game.opponentName,
                    59, 19, 19, 0, 100 + ScreenConfig.fadeStep);

                Game.drawFittedText(
                    Game.playerIsHome ? Game.opponentName : Game.playerTeamName.getText().toString(),
                    59, 20, 20, 0, 100 + ScreenConfig.fadeStep);
            } else {
                Game.drawFittedText(
                    Game.playerIsHome ? Game.playerTeamName.getText().toString() : Game.opponentName,
                    59, 19, 19, 0, 100);

                Game.drawFittedText(
                    Game.playerIsHome ? Game.opponentName : Game.playerTeamName.getText().toString(),
                    59, 20, 20, 0, 100);
            }

            if (isAutoMode) {
                drawRankingScreen();
            } else {
                drawStatRows();
            }
        }
    }

    static void initPlayerData(int fill) {
        int[] array = new int[16];
        // Between 8 and 11 entries get the given value, the rest get other values.
        int k = MathUtil.randomRange(8, 12);

        for (int m = 0; m < k; m++) {
            array[m] = fill;
        }

        for (int n = k; n < 16; n++) {
            array[n] = remapCharCode();

            while (array[n] == fill) {
                array[n] = remapCharCode();
            }
        }

        int countu = 0;

        for (int countt = 0; countt < 16; countt++) {
            countu = Game.random(0, 15);
            int temp = array[countt];
            array[countt] = array[countu];
            array[countu] = temp;
        }

        // 255 marks an unassigned slot: five slots get 0, six get 1, and the remaining five get 2.
        int[] array2 = new int[16];

        for (int countt2 = 0; countt2 < 16; countt2++) {
            array2[countt2] = 255;
        }

        k = MathUtil.randomRange(0, 16);

        for (int l = 0; l < 5; l++) {
            do {
                k = MathUtil.randomRange(0, 16);
            } while (array2[k] != 255);

            array2[k] = 0;
        }

        for (int j2 = 0; j2 < 6; j2++) {
            do {
                k = MathUtil.randomRange(0, 16);
            } while (array2[k] != 255);

            array2[k] = 1;
        }

        for (int k2 = 0; k2 < 16; k2++) {
            if (array2[k2] == 255) {
                array2[k2] = 2;
            }
        }

        int[] array3 = new int[16];
        int[] array4 = new int[5];

        // Counts per value: one 4, one or two 3s, three to five 2s, and the rest 1s. Example: two
        // 3s and four 2s leave 16 - 1 - 2 - 4 = 9 ones. Slot 3 itself is never read; the zeros
        // left over become 1 below.
        array4[4] = 1;
        array4[3] = MathUtil.randomRange(1, 3);
        array4[2] = MathUtil.randomRange(3, 6);
        array4[1] = 16 - array4[4] - array4[3] - array4[2];

        k = MathUtil.randomRange(0, 16);
        // The 4 goes into an all-zero array first, so the 3s and 2s only take slots that are still
        // 0.
        array3[k] = 4;

        for (int l2 = 0; l2 < array4[3]; l2++) {
            do {
                k = MathUtil.randomRange(0, 16);
            } while (array3[k] != 0);

            array3[k] = 3;
        }

        for (int i3 = 0; i3 < array4[2]; i3++) {
            do {
                k = MathUtil.randomRange(0, 16);
            } while (array3[k] != 0);

            array3[k] = 2;
        }

        for (int j3 = 0; j3 < 16; j3++) {
            if (array3[j3] == 0) {
                array3[j3] = 1;
            }
        }

        // Collect the slots whose weight is in position group 3, then pick one. The swap below
        // makes that slot hold a 3 or a 4. Both values are always present, since at least one 3
        // and exactly one 4 were placed.
        int[] array5 = new int[16];
        int index = 0;

        for (int m2 = 0; m2 < 16; m2++) {
            if (3 == getPositionGroup(RoleTables.weights[m2])) {
                array5[index] = m2;
                index++;
            }
        }

        k = array5[MathUtil.randomRange(0, index)];
        int valueA = MathUtil.randomRange(3, 5);

        if (array3[k] != valueA) {
            boolean found = false;

            for (int n2 = 0; n2 < 16; n2++) {
                if (array3[n2] == valueA) {
                    countu = n2;
                    found = true;
                    break;
                }
            }

            if (!found) {
                countu = 0;
            }

            int temp2 = array3[k];
            array3[k] = array3[countu];
            array3[countu] = temp2;
        }

        for (int i4 = 0; i4 < 16; i4++) {
            // The first 105 bytes of each block go to the table at 2069 and the next 66 to the
            // table at 90. For slot 2 that is offsets 2279 and 222. Byte 26 records the slot the
            // block was created for.
            byte[] buffer = createBlock(array3[i4], array[i4], array2[i4], RoleTables.weights[i4]);

            buffer[26] = (byte) i4;

            System.arraycopy(buffer, 0, saveBuffer, 2069 + i4 * 105, 105);
            System.arraycopy(buffer, 105, saveBuffer, 90 + i4 * 66, 66);
        }

        // Bytes 5219 to 5234 start as the identity order 0..15.
        for (int j4 = 0; j4 < 16; j4++) {
            saveBuffer[j4 + 5219] = (byte) j4;
        }
    }

    public static void setStatusFlags(int flags) {
        currentLeague = Game.encodeValue(flags);
        saveSeasonData();
    }

    /**
     * Unlike setStatusFlags, this does not save.
     */
    public static void addStatusFlags(int flags) {
        currentLeague = Game.addEncoded(currentLeague, flags);
    }

    private static void writeLevelData(int level) {
        writeIntBytes(level, saveBuffer);
        saveTeam();
    }

    /**
     * Clamps to 1..60 and stores the XP at which that level starts.
     */
    public static void setLevel(int level) {
        if (level <= 0) {
            level = 1;
        } else if (level > 60) {
            level = 60;
        }

        // The XP value stored is level 1's threshold, read from row 0.
        writeLevelData(levelTable[level - 1][0]);
    }

    /**
     * hasFlagBit is true when any bit of flag is already set. The save only happens when the byte
     * changes.
     */
    public static void setFlagBit(int flag) {
        if (!hasFlagBit(flag)) {
            saveBuffer[6] = (byte)(saveBuffer[6] | flag);
            saveTeam();
        }
    }

    public static boolean hasFlagBit(int flag) {
        return (saveBuffer[6] & flag) > 0;
    }

    public static void addExperience(int xp) {
        applyExperience(xp);
        reportExpGain(xp, -1);
    }

    /**
     * XP stops growing once level 60 is reached. The level-up callback fires once with the final
     * level, even if several levels were crossed.
     */
    private static void applyExperience(int xp) {
        int oldLevel = getLevelForXp(getTeamDate());

        if (oldLevel < 60) {
            writeLevelData(getTeamDate() + xp);

            int newLevel = getLevelForXp(getTeamDate());

            if (newLevel > oldLevel) {
                Game.onLevelUp(newLevel);
            }

            saveTeam();
        }
    }

    /**
     * XP needed to go from level to level + 1. It is -1 at the cap and 0 for levels at or below
     * zero.
     */
    public static int getLevelXpStep(int level) {
        if (level >= 60) {
            return -1;
        } else if (level <= 0) {
            return 0;
        }

        return getLevelXpTotal(level) - getLevelXpTotal(level - 1);
    }

    public static int getLevelXpTotal(int level) {
        if (level >= 60) {
            return levelTable[59][0];
        } else {
            return levelTable[level][0];
        }
    }

    public static int getLevelXpDelta(int level) {
        if (level >= 60) {
            return -1;
        } else {
            return levelTable[level][0] - levelTable[level - 1][0];
        }
    }

    /**
     * XP earned since the given level's threshold. At the cap this counts everything past the
     * level-60 threshold.
     */
    public static int getXpRemaining(int level) {
        if (level >= 60) {
            return getTeamDate() - levelTable[59][0];
        } else {
            return getTeamDate() - levelTable[level - 1][0];
        }
    }

    /**
     * Returns a level from 1 to 60. levelTable[i][0] is the XP needed to reach level i + 1, so XP
     * equal to levelTable[1][0] already gives level 2.
     */
    public static int getLevelForXp(int xp) {
        for (int i = 1; i < 60; i++) {
            if (xp < levelTable[i][0]) {
                return i;
            }
        }

        return 60;
    }

    public static int findNextLevelWithFlag(int flag) {
        int level;

        // Stops at the first level whose flags change and contain the requested flag.
        for (level = getLevelForXp(getTeamDate()); level < 59
                && ((levelTable[level][2] ^ levelTable[level - 1][2]) == 0 || (levelTable[level][2] & flag) == 0); level++) {
        }

        return level + 1;
    }

    public static boolean lacksFlag(int flag) {
        int level = getLevelForXp(getTeamDate());

        return (levelTable[level - 1][2] & flag) == 0;
    }

    public static int getLevelCost(int level) {
        return levelTable[level - 1][1];
    }

    public static int getLevelFlags(int level) {
        return levelTable[level - 1][2];
    }

    /**
     * Returns the first of the 11 tiers whose upper bound is at least value, or -1 when value
     * exceeds them all.
     */
    public static int getTierIndex(int value) {
        for (int i = 0; i < 11; i++) {
            if (value <= levelRanges[i][1]) {
                return i;
            }
        }

        return -1;
    }

    private static int getRecordFlag(int index) {
        return teamRecords[index * 2069 + 21];
    }

    public static String getNameText(int index) {
        return TournamentData.sanitizeAlphanumeric(getTitleText(index));
    }

    /**
     * Bytes 34 to 36 of the record, read as single-byte characters and trimmed. For index 1 they
     * start at 2103.
     */
    public static String getShortName(int index) {
        byte[] arr = teamRecords;
        String s = "";
        int offset = index * 2069 + 34;

        for (int i = 0; i < 3; i++) {
            s += (char) (arr[offset + i] & 255);
        }

        return s.trim();
    }

    public static String getDescriptionText(int param) {
        return TournamentData.sanitizeAlphanumeric(readNameAt(param, teamRecords));
    }

    public static String getTitleText(int param) {
        return TournamentData.sanitizeAlphanumeric(readNameSlot(param, teamRecords));
    }

    public static byte[] getRawRecord(int param) {
        return extractRecord(param, -1, -1, -1, 0);
    }

    private static byte rollPackedAttributes(int param) {
        int[] weights = cardWeights[param];

        int roll = Game.random(0, 99);
        byte result1 = 0;
        for (int i = 1, counter = 0; i <= 5; ++i) {
            counter += weights[i];
            if (weights[i] > 0 && roll < counter) {
                result1 = (byte)((i - 1) % 3);
                i = 99;
            }
        }

        roll = Game.random(0, 99);
        byte result2 = 0;
        for (int i = 6, counter = 0; i <= 10; ++i) {
            counter += weights[i];
            if (weights[i] > 0 && roll < counter) {
                result2 = RoleTables.flags[i - 6];
                i = 99;
            }
        }

        roll = Game.random(0, 99);
        byte result3 = 0;
        for (int i = 11, counter = 0; i <= 17; ++i) {
            counter += weights[i];
            if (weights[i] > 0 && roll < counter) {
                result3 = ((byte)(i - 11));
                i = 99;
            }
        }

        // bits 6-7: first roll, bits 4-5: second roll, bits 1-3: third roll
        byte packed = (byte)(
            (result1 & 3) << 6 |
            (((byte)Game.clamp(result2, 0, 2)) & 3) << 4 |
            (result3 & 7) << 1
        );
        return packed;
    }

    private static String getSlotLabel(int index) {
        if (index > 9) {
            return null;
        } else if (index == 9) {
            return getDescriptionText(0);
        } else {
            return TournamentData.sanitizeAlphanumeric(entryLabels[index]);
        }
    }

    private static int getSlotValue(int index) {
        if (index > 9) {
            return 0;
        } else if (index == 9) {
            return Game.decodeValue(currentScore);
        } else {
            return entryStats[index][3];
        }
    }

    public static byte[] buildSlotRecord(int index) {
        byte[] temp = Game.getSlotBytes(index);

        // Example: index 20 gives {2, t0, t1, 1, t0}.
        return new byte[] {(byte)(index % 9), temp[0], temp[1], (byte)((index / 2) % 9), temp[0]};
    }

    public static String getFormattedTitle(int param) {
        return Game.getIndexedText(param, 9);
    }

    /**
     * Lineup entries are 1-based player numbers. Each of the 11 slots is scored against the
     * formation slot at the same position.
     */
    public static int computeRatingTotal(int param) {
        int gameIndex = GridScreen.findFormation(Game.getFormationId(param));
        int[] gameConfig = GridScreen.getFormationSlots(gameIndex);
        int total = 0;

        for (int i = 0; i < 11; i++) {
            int barValue = Game.getLineupPlayer(param, i);
            byte[] arr = Game.getPlayerRecord(barValue - 1);

            total += calcPayout(arr, gameConfig[i]);
        }

        return total;
    }

    public static void updateListScreen(int action) {
        if (action == 0) {
            Layout.load(66);

            for (int j = 9; j <= 19; j++) {
                Layout.setVisible(66, j, false);
            }

            Layout.init(66);

            listScrollTarget = countTeamIndex(age, 0) + 1;
            listScrollTarget = Game.clamp(listScrollTarget, 0, 18);

            listScrollOffset = (listScrollTarget > 0) ? listScrollTarget : 0;
        }

        if (action == 3) {
            Game.state = Game.previousState;
        }

        if (action == 1) {
            Layout.update(66, Game.frameTime);

            int param = Input.getEvent();

            if (param == 18 || param == 5 || param == 11) {
                if (Game.pressedButton.id == 7) {
                    nextStage();
                } else if (Game.pressedButton.id == 28) {
                    Game.setState(41);
                } else if (Game.pressedButton.id == 34) {
                    Game.setState(39);
                }
            } else if (param == 19) {
                if (GridScreen.exitPending) {
                    if (Device.confirmExit()) {
                        Game.exitApp();
                    }
                    return;
                }

                Game.setState(5);

                if (Game.pressedButton != null) {
                    Layout.resetButton(Layout.currentLayout, Game.pressedButton.id, 0);
                }
            }

            if (Layout.isScrollActive(66, 22)) {
                param = Layout.getScrollDelta(66, 22);

                if (Layout.isDragging(66, 22)) {
                    ScrollBar.show();
                } else {
                    ScrollBar.hide();

                    if (param != 0) {
                        Layout.commitScroll(66, 22);

                        listScrollOffset += param;
                        listScrollOffset = Game.clamp(listScrollOffset, 0, 19);
                    }
                }
            }
        }

        if (action == 2) {
            Layout.draw(66);

            Layout.clipTo(66, 22);

            for (int j = 0; j < 23; j++) {
                int scrollPos = Layout.getScrollPosition(66, 22);
                int rowHeight = Layout.getItemHeight(66, 22);

                int rowShift = scrollPos % rowHeight;

                int firstRow = Layout.getScrollDelta(66, 22) + listScrollOffset;

                // Drops the partial-row shift at either end so the list cannot slide past its
                // first or last row.
                if (firstRow <= 0 && rowShift > 0 || firstRow >= 19 && rowShift < 0) {
                    rowShift = 0;
                }

                // Example: rowHeight 40, firstRow 3, row 5 and shift 10 give rowY 90. Rows outside
                // about six rows of height are skipped.
                int rowY = (j - Game.clamp(firstRow, 0, 19)) * rowHeight + rowShift;

                if (rowY < -rowHeight || rowY > rowHeight * 5) {
                    continue;
                }

                if (age == j) {
                    Layout.drawItem(66, 9, rowY, 0);
                }

                int rankingIndex = getSlotIndex(j);

                int leagueRound = countTeamIndex(j, 0) + 1;
                int cupRound = countTeamIndex(j, 1) + 1;
                // A negative budgetBase means the limit is the current row's cup round.
                int cupLimit = (budgetBase < 0) ? countTeamIndex(age, 1) + 1 : budgetBase;

                int availableRanks = getRankValue(j, rankingIndex);

                String title;
                if (rankingIndex == 0) {
                    title = Game.formatText(Game.getString(396), leagueRound + 1);
                } else {
                    // Cup titles are counted from the end of codesC. With 4 slots, round 1 uses
                    // codesC[2], and any round of 3 or more uses codesC[0].
                    int slotCount = countSlots(1);
                    int slot = (cupRound >= slotCount) ? slotCount - 1 : cupRound;
                    title = Game.getString(RoleTables.codesC[slotCount - 1 - slot]);
                }

                Layout.drawText(title, 66, 12, rowY, 0);

                Layout.drawItem(66, 10, rowY, 0);
                Layout.drawItem(66, 15, rowY, 0);
                Layout.drawItem(66, 18, rowY, 0);

                // Cup rows past the limit show an empty tile and dashes.
                if (rankingIndex != 1 || cupRound <= cupLimit) {
                    drawTile(availableRanks, 66, 16, rowY, 0, 100 - ScreenConfig.bonusPoints / 2);

                    Layout.drawText(getSlotLabel(availableRanks), 66, 13, rowY, 0);
                    Layout.drawText(getSlotText(availableRanks), 66, 14, rowY, 0);

                    Layout.drawText(entryStats[availableRanks][3] + "", 66, 17, rowY, 0);
                } else {
                    Layout.drawItem(66, 16, rowY, 0);
                }

                Layout.drawFrame(66, 19, rowY, 0);

                if (rankingIndex != 1 || cupRound <= cupLimit) {
                    // Only rows before the current one have scores to show.
                    if (j < age) {
                        int leftValue;
                        int rightValue;

                        if (rankingIndex == 0) {
                            leftValue = leftTable[leagueRound][1];
                            rightValue = leftTable[leagueRound][2];
                        } else {
                            leftValue = historyTable[cupRound][1];
                            rightValue = historyTable[cupRound][2];
                        }

                        // Color 3 when the left side is ahead, 6 when the right side is ahead, and
                        // -1 on a draw.
                        int color = leftValue > rightValue ? 3 : 6;
                        if (leftValue == rightValue) {
                            color = -1;
                        }

                        Layout.drawColoredText(leftValue + "", 66, 20, rowY, 0, color);

                        Layout.drawColoredText(rightValue + "", 66, 21, rowY, 0, color);
                    } else {
                        Layout.drawText("-", 66, 20, rowY, 0);
                        Layout.drawText("-", 66, 21, rowY, 0);
                    }
                } else {
                    Layout.drawText("-", 66, 20, rowY, 0);
                    Layout.drawText("-", 66, 21, rowY, 0);
                }

                Layout.setParam(66, 11, 6, (rankingIndex == 0) ? 6 : 7);
                Layout.drawItem(66, 11, rowY, 0);
            }

            // Restores the full-screen clip set by clipTo before the arrows are drawn.
            Painter.setClip(0, 0, Game.viewWidth, Game.viewHeight);

            // Only the arrow for a direction that can still scroll is drawn.
            if (listScrollOffset <= 0) {
                Layout.drawItem(66, 25, 0, 0);
            } else {
                if (listScrollOffset >= 19) {
                    Layout.drawItem(66, 24, 0, 0);
                } else {
                    Layout.drawItem(66, 25, 0, 0);
                    Layout.drawItem(66, 24, 0, 0);
                }
            }
        }
    }

    public static void updateSummaryScreen(int action) {
        if (action == 0) {
            Layout.load(71);
            Layout.setParam(71, 2, 6, 3);
            Layout.init(71);

            auctionMode = Game.isSpecialMatch() && Tables.matchModes[Game.specialMatchIndex][0] == 5;
        }

        if (action == 3) {
            Game.state = Game.previousState;
        }

        if (action == 1) {
            Layout.update(71, Game.frameTime);

            int param = Input.getEvent();

            if (param == 18 || param == 5 || param == 11) {
                if (Game.pressedButton.id == 4) {
                    if (auctionMode) {
                        Game.setState(5);
                    } else {
                        if (isVeteran()) {
                            Game.setState(40);
                        } else {
                            Game.setState(41);
                        }
                    }
                }

                Layout.resetButton(71, Game.pressedButton.id, 0);
            }
        }

        if (action == 2) {
            Layout.draw(71);

            // Each row holds left entry, left score, right entry and right score. Entry 9, the
            // player's team, gets a highlight.
            for (int j = 0; j < pairTableResult.length; j++) {
                byte[] arr = pairTableResult[j];

                int rowY = Layout.getItemHeight(71, 14) * j;

                // Even rows get a background band.
                if (j % 2 == 0) {
                    Layout.drawItem(71, 6, 0, rowY);
                }

                byte slot = arr[0];

                drawTile(slot, 71, 7, 0, rowY, 70 + ScreenConfig.bonusPoints);

                if (slot == 9) {
                    Layout.drawItem(71, 12, 0, rowY);
                    Layout.drawColoredText(getSlotText(slot), 71, 8, 0, rowY, 4);
                } else {
                    Layout.drawText(getSlotText(slot), 71, 8, 0, rowY);
                }

                slot = arr[2];

                drawTile(slot, 71, 9, 0, rowY, 70 + ScreenConfig.bonusPoints);

                if (slot == 9) {
                    Layout.drawItem(71, 13, 0, rowY);
                    Layout.drawColoredText(getSlotText(slot), 71, 10, 0, rowY, 4);
                } else {
                    Layout.drawText(getSlotText(slot), 71, 10, 0, rowY);
                }

                Layout.drawText(GridScreen.joinLocalized(arr[1] + "", arr[3] + "", ":"), 71, 11, 0, rowY);
            }
        }

    }
}

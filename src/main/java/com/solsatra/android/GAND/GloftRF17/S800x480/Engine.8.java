package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Engine implements Callback, Refreshable, LevelTable, Drawable, Resettable, Updatable, Inputable, Pausable, Tables {
    public static String playerName;
    public static String codeSource;
    public static short saveSeedB;
    public static short filterValue;
    public static String playerName2;
    private static int age;
    private static byte digitA;
    private static byte digitB;
    private static byte digitC;
    private static byte digitD;
    private static byte digitE;
    public static byte[] saveBuffer = null;
    private static byte[][] pairTableA;
    private static byte[][] lineupIds;
    private static byte[] currentCode;
    private static byte[] keyCopy;
    public static int[][] playerSlots;
    public static PlayerSlot[] lotteryPlayers;
    public static int[][] scheduleSlots;
    private static boolean initialized;
    public static long lastDrawTime;
    private static int[][] itemStats;
    static int[] itemOrder;
    private static int[][] leftTable;
    private static int selectedIndex;
    private static int[] effectData;
    private static final int EFFECT_IDLE = 0;
    private static final int EFFECT_SHOWING = 1;
    private static final int EFFECT_DONE = 2;
    private static int effectState;
    private static int effectTimer;
    private static int effectAlpha;
    private static int effectStep;

    public static int calcPayout(byte[] buf, int matchType) {
        int result = 0;
        try {
            long score = 0L;
            byte stat41 = buf[41];
            byte stat7 = buf[7];
            byte stat12 = buf[12];
            byte stat10 = buf[10];
            byte stat9 = buf[9];
            byte stat13 = buf[13];
            byte stat19 = buf[19];
            byte stat21 = buf[21];
            byte stat15 = buf[15];
            byte stat20 = buf[20];
            byte stat14 = buf[14];
            byte stat4 = buf[4];
            byte stat5 = buf[5];
            byte stat6 = buf[6];
            byte stat8 = buf[8];
            byte stat3 = buf[3];
            byte stat11 = buf[11];
            byte stat16 = buf[16];
            byte stat17 = buf[17];
            byte stat18 = buf[18];
            byte stat38 = buf[38];
            int cash = getSlotValue(buf, 23, false);
            byte stat39 = buf[39];
            byte stat37 = buf[37];
            int flags = readPackedFlags(buf);
            byte stat2 = buf[2];
            int highBits = buf[32] << 7;
            int positionMask = buf[33] | highBits;
            byte defaultType = buf[34];
            // A matchType of -1 means "use the type stored in buf[34]".
            if (matchType == -1) {
                matchType = defaultType;
            }
            switch (matchType) {
                case 0:
                    score = (long) (stat19 * 350 + stat21 * 350 + stat9 * 100 + stat15 * 40 + stat20 * 150)
                            + (MathUtil.levelBonus((stat41 - 9) / 10) << 1) * 100;
                    break;
                case 1:
                case 9:
                    score = (long) (stat12 * 40 + stat10 * 40 + stat7 * 80 + stat9 * 85 + stat13 * 50 + stat14 * 55 + stat4 * 119)
                            + stat5 * 100 + stat39 * 50 + stat6 * 25 + stat8 * 75 + stat3 * 150 + stat15 * 25 + stat17 * 10
                            + stat16 * 12 + stat11 * 75 + stat38 * 10 + stat18 * 12 + stat37 * 40;
                    break;
                case 2:
                case 3:
                    score = (long) (stat12 * 30 + stat10 * 30 + stat7 * 130 + stat9 * 40 + stat13 * 10 + stat14 * 60 + stat4 * 60
                            + stat5 * 110) + stat39 * 40 + stat6 * 30 + stat8 * 110 + stat37 * 40 + stat3 * 185 + stat15 * 20
                            + stat17 * 10 + stat16 * 10 + stat11 * 60 + stat18 * 10 + stat38 * 56;
                    break;
                case 4:
                case 5:
                    score = (long) (stat12 * 115 + stat10 * 40 + stat7 * 148 + stat9 * 50 + stat13 * 40 + stat14 * 30 + stat4 * 135)
                            + stat5 * 25 + stat39 * 30 + stat37 * 25 + stat6 * 15 + stat8 * 110 + stat3 * 140 + stat15 * 20
                            + stat17 * 10 + stat16 * 30 + stat11 * 10 + stat38 * 50 + stat18 * 30;
                    break;
                case 6:
                    score = (long) (stat12 * 100 + stat10 * 90 + stat7 * 25 + stat9 * 100 + stat13 * 130 + stat14 * 40 + stat38 * 5
                            + stat4 * 220 + stat5 * 25) + stat39 * 30 + stat6 * 15 + stat8 * 15 + stat3 * 30 + stat15 * 15
                            + stat37 * 20 + stat17 * 38 + stat16 * 50 + stat11 * 45 + stat18 * 50;
                    break;
                case 7:
                    score = (long) (stat12 * 115 + stat10 * 110 + stat7 * 55 + stat9 * 45 + stat13 * 72 + stat14 * 10 + stat4 * 110
                            + stat5 * 5) + stat39 * 15 + stat6 * 30 + stat8 * 30 + stat3 * 10 + stat15 * 55 + stat17 * 160
                            + stat16 * 90 + stat11 * 28 + (stat38 << 1) + stat18 * 90 + stat37 * 10;
                    break;
                case 8:
                    score = (stat12 * 550 + ((stat10 - 45) * (stat10 - 45) / 100 + 770) * stat10
                            + ((stat7 - 40) * (stat7 - 40) * 6 / 100 + 510) * stat7 + stat9 * 1200 + stat13 * 80 + stat14 * 350
                            + stat4 * 400 + stat5 * 2600 + stat39 * 450 + stat6 * 1400 + stat8 * 400 + stat3 * 1000
                            + stat15 * 470 + stat17 * 50 + stat16 * 40 + stat11 * 200 + stat18 * 40 + stat37 * 280) / 10L;
                    break;
                case 10:
                    score = (long) (stat11 * 3 + stat38 + stat17 * 118 + stat12 * 5 + stat10 * 84 + stat7 * 70 + stat9 * 140) + cash
                            + stat4 * 13 + stat5 * 3 + (stat39 << 1) + stat6 * 60 + stat8 * 50 + (stat3 << 1) + stat37
                            + stat15 * 60 + (stat13 << 3) + stat16 * 205 + stat18 * 205 + stat2 * 24 - 1416L;
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    score = (long) (stat12 * 145 + stat10 * 20 + stat7 * 168 + stat9 * 95 + stat13 * 30 + stat14 * 15 + stat4 * 80
                            + stat5 * 3) + stat39 * 5 + stat6 * 10 + stat8 * 80 + stat3 * 65 + stat37 * 30 + stat15 * 10
                            + stat17 * 100 + stat16 * 80 + stat11 * 15 + stat38 * 50 + stat18 * 45;
                    break;
                default:
                    break;
            }
            // Penalty when the player's position mask lacks the bit for this match type
            if (((1 << 14 - matchType) & positionMask) == 0) {
                score -= 7500;
            }
            if (8 == matchType) {
                // Match type 8 already divided its sum by 10, and it uses 105 rather than 100
                // here.
                score /= 105;
            } else {
                score /= 100;
            }
            int bonus = 0;
            if ((flags & 1) != 0) {
                bonus += 1000;
            }
            if ((flags & 4) != 0) {
                bonus += 500;
            }
            if ((flags & 0x40) != 0) {
                bonus += 600;
            }
            if ((flags & 8) != 0) {
                bonus += 900;
            }
            if ((flags & 16) != 0) {
                bonus += 900;
            }
            if ((flags & 32) != 0) {
                bonus += 1000;
            }
            if ((flags & 0x80000) != 0) {
                bonus += 500;
            }
            // Flag bonuses are in hundredths, like the raw score, so they are divided by 100 here.
            // Example: score 500 after the divide, flags 1 and 4 set gives 515, then 315, 105,
            // 3990 and 399; 399 % 10 is 9, so the rating passed on is 40.
            score += bonus / 100;
            score -= 200;
            score /= 3;
            score *= 38;
            score /= 10;
            // Rounds half up on the last decimal digit left by the scale of 38 / 10.
            if (score % 10 >= 5) {
                result = MainCanvas.toRatingByte((int) (score / 10 + 1));
            } else {
                result = MainCanvas.toRatingByte((int) (score / 10));
            }
        } catch (Exception ignored) {}
        return result;
    }

    public static void drawIndexedLabel(int index, int prize, int e, int startX, int endY) {
        int x = Renderer.getModuleCoord(prize, e, 2) + startX;
        int y = Renderer.getModuleCoord(prize, e, 3) + endY;
        // Label text IDs start at 330 and are offset by index.
        int textIndex = 330 + index;
        String sTextName;
        sTextName = MainCanvas.getText(textIndex);
        MainCanvas.fonts[0].setPalette(0);
        Renderer.drawString(0, sTextName, x + Layout.iconSize + LevelConfig.startLevel, y + Layout.smallPadding + LevelConfig.difficulty, 3);
    }

    private static void loadCodeDigits() {
        digitA = saveBuffer[10];
        digitB = saveBuffer[11];
        digitC = saveBuffer[12];
        digitD = saveBuffer[13];
        digitE = saveBuffer[14];
        // Both currentCode and keyCopy must hold at least 8 bytes. The code is stored at save
        // offsets 72 to 79.
        for (int i = 0; i < 8; i++) {
            currentCode[i] = saveBuffer[72 + i];
        }
    }

    private static void backupCode() {
        for (int i = 0; i < 8; i++) {
            keyCopy[i] = currentCode[i];
        }
    }

    private static int[] getActiveSchedule() {
        int n = Game.getServerTime() - 946828800;
        int totalDays = 0;
        for (int i = 0; i < 4; i++) {
            totalDays += scheduleSlots[i][2];
        }
        // Java's % keeps the sign, so a server time before the offset gives a negative n, which
        // always lands in the first slot. A total of zero days throws ArithmeticException.
        n %= totalDays * 86400;
        int[] array;
        // Walks the slots in order, using each slot's day count as its span. Example: day counts
        // 2, 3, 1 and 1 give a 7-day cycle, and n at 4 days skips slot 0 (2 days left) and returns
        // slot 1.
        for (int i = 0; i < 4; i++) {
            if (n < scheduleSlots[i][2] * 86400) {
                array = new int[2];
                array[0] = scheduleSlots[i][0];
                array[1] = scheduleSlots[i][1];
                return array;
            }
            n -= scheduleSlots[i][2] * 86400;
        }
        return null;
    }

    public static void initLotteryPlayers() {
        int nCount = 0;
        // The save data is synced into PlayerSlot only once per process. Later calls only rebuild
        // the four slots.
        if (!initialized) {
            PlayerSlot.syncSaveData(false);

            initialized = true;
        }
        String date = GameContext.getInstance().getLastDrawDate();
        if (date != null && !date.equals("")) {
            lastDrawTime = MainCanvas.parseDate(date).getTime().getTime();
        }
        EventList events = GameContext.getInstance().getEvents();
        int nEventSize = events.size();
        lotteryPlayers = new PlayerSlot[4];
        int[] activeSchedule = getActiveSchedule();
        for (int i = 0; i < 4; i++) {
            lotteryPlayers[i] = new PlayerSlot();
            switch (i) {
                case 0:
                    lotteryPlayers[i].setPlayer(null, "Lottery_Player_Realistic");
                    lotteryPlayers[i].setTimer(PlayerSlot.lastRealisticFreeTime, FriendList.getInstance().realisticTimer);
                    break;
                case 1:
                    lotteryPlayers[i].setPlayer(null, "Lottery_Player_Advanced");
                    lotteryPlayers[i].setTimer(PlayerSlot.lastAdvanceFreeTime, FriendList.getInstance().advanceTimer);
                    break;
                default:
                    String targetPrefix = null;
                    switch (i) {
                        case 0:
                            targetPrefix = "Realistic";
                            break;
                        case 1:
                            targetPrefix = "Advanced";
                            break;
                        case 2:
                            if (activeSchedule != null) {
                                targetPrefix = getLotteryTypeName(activeSchedule[0]);
                            }
                            break;
                        case 3:
                            if (activeSchedule != null) {
                                targetPrefix = getLotteryTypeName(activeSchedule[1]);
                            }
                            break;
                    }
                
                    String playerInfo;
                    EntryList record;
                    // Only an event whose name contains both the slot's prefix and
                    // "Lottery_Player" is taken, and the first such event wins.
                    for (int eventIdx = 0; eventIdx < nEventSize; eventIdx++) {
                        if (events.get(eventIdx).getName().indexOf(targetPrefix) == -1 
                            || events.get(eventIdx).getName().indexOf("Lottery_Player") == -1) {
                            continue;
                        }
                        playerInfo = events.get(eventIdx).getName();
                        if (playerInfo != null && playerInfo.length() > 0) {
                            record = GameContext.getInstance().getEvents().findEntry(playerInfo);
                            lotteryPlayers[i].setPlayer(record, playerInfo);
                        }
                        break;
                    }
                    break;
            }
        }
        // If the first scheduled slot found no player, it is swapped with the last, so a filled
        // scheduled slot comes before an empty one.
        if (lotteryPlayers[lotteryPlayers.length - 2].playerKey == null) {
            PlayerSlot temp = lotteryPlayers[lotteryPlayers.length - 2];
            lotteryPlayers[lotteryPlayers.length - 2] = lotteryPlayers[lotteryPlayers.length - 1];
            lotteryPlayers[lotteryPlayers.length - 1] = temp;
        }
        // Counts the slots that can be played now or are cooling down, and publishes the count as
        // ArenaData.pendingCount.
        if (lotteryPlayers != null) {
            for (int p = 0; p < lotteryPlayers.length; p++) {
                if (lotteryPlayers[p] != null
                    && (lotteryPlayers[p].isLotteryAvailable() || lotteryPlayers[p].isCoolingDown())) {
                    nCount++;
                }
            }
        }
        ArenaData.pendingCount = nCount;
    }

    public static void updateLotteryRanges() {
        for (int i = 0; i < Engine.lotteryPlayers.length; i++) {
            if (Engine.lotteryPlayers[i].playerKey != null) {
                final int n = parseLotteryMode("Lottery_Player", Engine.lotteryPlayers[i].playerKey);
                // j is the first non-zero column of the row and winCount is the last, each within
                // 0..6. An all-zero row gives playCount 7 and winCount 1. Example: [0,0,5,0,3,0,0]
                // gives playCount 3 and winCount 5.
                int j = 0;
                while (j <= 6) {
                    if (Engine.playerSlots[n][j] != 0) {
                        break;
                    }
                    ++j;
                }
                if (j > 6) {
                    j = 6;
                }
                int winCount = 6;
                while (winCount >= 0) {
                    if (Engine.playerSlots[n][winCount] != 0) {
                        break;
                    }
                    --winCount;
                }
                if (winCount < 0) {
                    winCount = 0;
                }
                Engine.lotteryPlayers[i].playCount = j + 1;
                Engine.lotteryPlayers[i].winCount = winCount + 1;
            }
        }
    }

    public static void writeSaveData() {
        MainCanvas.writeShort(Engine.saveBuffer, 0, Engine.filterValue);
        MainCanvas.writeShort(Engine.saveBuffer, 7, Engine.saveSeedB);
        writeNameToSave(Engine.playerName, 12, 22);
        writeNameToSave(Engine.codeSource, 3, 34);
        writeNameToSave(Engine.playerName2, 9, 37);
        Game.cachedCode = Engine.playerName2;
        // These are the same offsets, 10 to 14, that loadCodeDigits reads, and they are written
        // after the names.
        saveBuffer[10] = digitA;
        saveBuffer[11] = digitB;
        saveBuffer[12] = digitC;
        saveBuffer[13] = digitD;
        saveBuffer[14] = digitE;
        copyUniformColors();
        saveTeam();
        if (Game.cachedCode != null) {
            // The buffer is cleared first so that a shorter code leaves none of the older bytes
            // behind. getBytes uses the platform default charset.
            MainCanvas.clearBuffer(Game.codeBuffer);
            System.arraycopy(Game.cachedCode.getBytes(), 0, Game.codeBuffer, 0, Game.cachedCode.getBytes().length);
        }
        // The seed is read back from offset 7, so this has to come after the writeShort above.
        MainCanvas.setSaveSeed(MainCanvas.readShort(Engine.saveBuffer, 7));
        MainCanvas.saveGame();
    }

    public static void resetProfile() {
        // Season data is saved before initPlayerData rebuilds the profile. The currency sync runs
        // before and after the capped add.
        saveSeasonData();
        initPlayerData(Engine.filterValue);
        saveTeam();
        StatLimits.syncCurrency(false);
        StatLimits.addTertiaryCapped(StatLimits.getLimit(0, 0));
        StatLimits.syncCurrency(true);
        MainCanvas.gameInProgress = false;
        MainCanvas.matchPending = false;
        MainCanvas.saveGame();
        MainCanvas.setState(85);
        Game.anonLevel = 17;
        MainCanvas.resetMenus();
        if (MainCanvas.isTrackingEnabled()) {
            MainCanvas.trackEvent("258063");
        }
    }

    public static String getShortCode() {
        // Text 2058 holds a "%s0" placeholder. Stripping the placeholder leaves the fixed affix
        // that is removed from the name below.
        String resistanceText = MainCanvas.getText(2058).trim();
        if (resistanceText.endsWith("")) {
            resistanceText = resistanceText.substring(0, resistanceText.length());
        }
        if (resistanceText.startsWith("%s0")) {
            resistanceText = resistanceText.substring(3);
        } else if (resistanceText.endsWith("%s0")) {
            resistanceText = resistanceText.substring(0, resistanceText.length() - 3);
        }
        resistanceText = resistanceText.trim();
        char[] uuid = Engine.playerName.toCharArray();
        char[] uuidValue = new char[uuid.length];
        int count = 0;
        // Keep only ASCII letters and digits
        for (int i = 0; i < uuid.length; i++) {
            if ((uuid[i] >= '0' && uuid[i] <= '9') || (uuid[i] >= 'a' && uuid[i] <= 'z') || (uuid[i] >= 'A' && uuid[i] <= 'Z')) {
                uuidValue[count++] = uuid[i];
            }
        }
        String uuidText = new String(uuidValue).trim();
        // The affix is removed only if at least 3 characters would be left. The result is at most
        // 3 uppercase letters or digits, and empty for an empty name.
        if (uuidText.startsWith(resistanceText) && uuidText.length() >= resistanceText.length() + 3) {
            uuidText = uuidText.substring(resistanceText.length(), uuidText.length()).toUpperCase();
        } else if (uuidText.endsWith(resistanceText) && uuidText.length() >= resistanceText.length() + 3) {
            uuidText = uuidText.substring(0, uuidText.length() - resistanceText.length());
        }
        uuidText = uuidText.toUpperCase().trim();
        if (uuidText.length() > 3) {
            uuidText = uuidText.substring(0, 3);
        }
        return uuidText;
    }

    private static void clearItemStats() {
        // Columns are wins, draws, losses, score difference and form history, for each of the 10
        // teams.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 5; j++) {
                if (j == 4) {
                    itemStats[i][j] = MainCanvas.newFormHistory(0);
                } else {
                    itemStats[i][j] = 0;
                }
            }
        }
    }

    private static void computeStandings() {
        clearItemStats();
        final int playedRounds = countTeamIndex(Engine.age, 0) + 1;
        // lineupIds[x][y] is the round in which team x meets team y, and 0 means they do not meet.
        // leftTable[round - 1] holds team 9's opponent, its own score and the opponent's score.
        for (int x = 0; x < Engine.lineupIds.length; x++) {
            for (int y = 0; y < Engine.lineupIds[x].length; ++y) {
                final int round = Engine.lineupIds[x][y];
                if (round > 0) {
                    // Team 9 is the player's team: remember its opponent and score per round
                    if (x == 9) {
                        Engine.leftTable[round - 1][0] = y;
                    } else if (y == 9) {
                        Engine.leftTable[round - 1][0] = x;
                    }
                    // Only rounds up to playedRounds are counted. Later fixtures set the opponent
                    // but no result.
                    if (round < playedRounds + 1) {
                        final byte scoreX = Engine.pairTableA[x][round - 1];
                        final byte scoreY = Engine.pairTableA[y][round - 1];
                        itemStats[x][3] += scoreX - scoreY;
                        itemStats[y][3] += scoreY - scoreX;
                        if (scoreX > scoreY) {
                            itemStats[x][0]++;
                            itemStats[y][2]++;
                            // A win pushes 3 only onto the winner's form, while a draw pushes 1
                            // onto both teams.
                            itemStats[x][4] = MainCanvas.pushFormResult(itemStats[x][4], 3);
                        } else if (scoreX == scoreY) {
                            itemStats[x][1]++;
                            itemStats[y][1]++;
                            itemStats[x][4] = MainCanvas.pushFormResult(itemStats[x][4], 1);
                            itemStats[y][4] = MainCanvas.pushFormResult(itemStats[y][4], 1);
                        } else {
                            itemStats[x][2]++;
                            itemStats[y][0]++;
                            itemStats[y][4] = MainCanvas.pushFormResult(itemStats[y][4], 3);
                        }
                        if (x == 9) {
                            Engine.leftTable[round - 1][1] = scoreX;
                            Engine.leftTable[round - 1][2] = scoreY;
                        } else if (y == 9) {
                            Engine.leftTable[round - 1][1] = scoreY;
                            Engine.leftTable[round - 1][2] = scoreX;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < 10; i++) {
            Engine.itemOrder[i] = i;
        }
        // Bubble sort by points and then by score difference, both descending. The swap only
        // happens on a strict less-than, so tied teams keep their team-index order.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10 - i - 1; j++) {
                if (getTeamPoints(Engine.itemOrder[j]) < getTeamPoints(Engine.itemOrder[j + 1]) || (getTeamPoints(Engine.itemOrder[j]) == getTeamPoints(Engine.itemOrder[j + 1]) && itemStats[Engine.itemOrder[j]][3] < itemStats[Engine.itemOrder[j + 1]][3])) {
                    final int tmp = Engine.itemOrder[j + 1];
                    Engine.itemOrder[j + 1] = Engine.itemOrder[j];
                    Engine.itemOrder[j] = tmp;
                }
            }
        }
    }

    /**
     * Returns team 9's 0-based position in the table. A missing entry also returns 0, the same as
     * first place.
     */
    public static int getPlayerRank() {
        for (int i = 0; i < 10; ++i) {
            if (Engine.itemOrder[i] == 9) {
                return i;
            }
        }
        return 0;
    }

    public static int getSelectedRank() {
        final int rankValue = getRankValue(Engine.age, 0);
        for (int i = 0; i < 10; i++) {
            if (Engine.itemOrder[i] == rankValue) {
                return i;
            }
        }
        return 0;
    }

    private static void updateEffect() {
        switch (Engine.effectState) {
            case EFFECT_IDLE:
                resetEffect();
                break;
            case EFFECT_SHOWING:
                Engine.effectTimer += MainCanvas.frameTime;
                // Alpha fades linearly from 255 to 0 over 1500 ms. Example: a timer of 750 gives
                // 255 - 127 = 128.
                Engine.effectAlpha = 255 - Engine.effectTimer * 255 / 1500;
                if (Engine.effectAlpha < 0) {
                    Engine.effectAlpha = 0;
                }
                final int countEntries = countActiveEntries(Engine.selectedIndex);
                // Each entry is 6 ints: 1 is position, 2 is length, 3 is segment and 5 is
                // progress.
                for (int j = 0; j < countEntries; j++) {
                    final int position = Engine.effectData[j * 6 + 1];
                    int segment = Engine.effectData[j * 6 + 3];
                    final int length = Engine.effectData[j * 6 + 2];
                    int progress = Engine.effectData[j * 6 + 5];
                    // -2 marks an entry that has finished moving
                    if (-2 == progress) {
                        continue;
                    }
                    if (progress < 0) {
                        progress = 0;
                    }
                    final int ratingValue = getRatingValue(segment);
                    int nextProgress = progress + Engine.effectStep;
                    int nextPosition;
                    // The last step is clamped to the distance that is left. Example: position 10,
                    // length 20, progress 15 and step 8 give position 15 and progress -2.
                    if (nextProgress > length) {
                        nextPosition = position + (length - (nextProgress - Engine.effectStep));
                        nextProgress = -2;
                    } else {
                        nextPosition = position + Engine.effectStep;
                    }
                    // The segment advances at most once per step, carrying the overflow into the
                    // next segment.
                    if (nextPosition > ratingValue) {
                        ++segment;
                        nextPosition -= ratingValue;
                    }
                    Engine.effectData[j * 6 + 1] = nextPosition;
                    Engine.effectData[j * 6 + 3] = segment;
                    Engine.effectData[j * 6 + 5] = nextProgress;
                }
                // After 1500 ms the state goes to DONE. The next update rolls the entries and
                // returns to IDLE, where the timer and alpha are reset.
                if (Engine.effectTimer > 1500) {
                    Engine.effectState = EFFECT_DONE;
                    break;
                }
                break;
            case EFFECT_DONE:
                rollEntries(Engine.selectedIndex);
                Engine.effectState = EFFECT_IDLE;
                break;
        }
    }

    private static void resetEffect() {
        Engine.effectTimer = 0;
        Engine.effectAlpha = 255;
    }

}

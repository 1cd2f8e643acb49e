package com.solsatra.android.GAND.GloftRF17.S800x480;
import org.json.JSONObject;

/**
 * Holds state for two cups: the main one (playerTeam, stage, fixtures) and a second one
 * (altTarget, cupStage, altPairTable). Each has three group rounds followed by knockout rounds.
 */
public final class TournamentData
        implements Callback, Refreshable, LevelTable, Drawable,
        SkillIdTable, Resettable, Updatable, Inputable, Pausable, Tables {
    public static String[] texts;
    public static byte playerTeam;
    private static byte stage;
    public static boolean cupFinished;
    private static int euroSection;

    private static boolean canContinue;
    private static int altStatusCode;
    private static int americanSection;
    public static boolean altTargetFound;
    public static byte cupStage;
    private static boolean cupCanContinue;
    public static short altTarget;
    static boolean altChanged;
    static boolean altDone;
    static boolean changed;
    static boolean done;

    private static String bestScoreLbName;
    private static String cupKey;
    private static String alternateTitle;
    private static int oppTimeout;
    private static int oppCupTimeout;
    public static int startTime2;
    public static int anonLevel;
    public static JSONObject anonymousData;
    public static int startWeekDay;
    public static int endWeekDay;
    public static int matchId;
    private static int[] scoresA;
    private static int[] scoresB;
    private static int leftIndex;
    private static int primaryB;
    public static byte[] matchState;

    private static byte[][] pairState;
    private static byte[][][] fixtures;
    private static int[][][] scoreTable;
    private static int[][] indexMap;
    public static int[][] neighborTableA;

    private static byte[][][] altPairTable;
    private static byte[][] altPairState;
    private static int[][][] cupStats;
    public static int[][] altValueMap;
    private static int[][][] altScoreTable;
    private static int[][] altIndexMap;

    private static int listSkin;
    private static int cupListSkin;

    // Stores the scores reported in the message body and orders them by the local side.
    private static void onMatchResult(JSONObject object) {
        // The body must split into at least five fields and the first three must parse as
        // integers; any failure falls into the empty catch below.
        try {
            setInputEnabled(false);
            String[] fields = splitFields(object.getString("body"));
            int side = Integer.parseInt(fields[0]);
            int firstScore = Integer.parseInt(fields[1]);
            int secondScore = Integer.parseInt(fields[2]);
            // side picks which pair of score bytes is written: side 0 uses 3 and 4, side 1 uses 5
            // and 6, so matchState needs more than side*2+4 entries. Scores are capped at 127 so
            // the byte casts below cannot wrap.
            if (side < 0 || side > 1 || (side << 1) + 4 >= matchState.length
                    || firstScore < 0 || firstScore > Byte.MAX_VALUE
                    || secondScore < 0 || secondScore > Byte.MAX_VALUE) {
                setInputEnabled(true);
                return;
            }
            // Marks that this side has reported its result.
            matchState[side + 1] = 1;
            matchState[(side << 1) + 3] = (byte) firstScore;
            matchState[(side << 1) + 4] = (byte) secondScore;
            // matchState[0] says which side is local: 0 keeps the stored order, 1 swaps the team
            // slots and reads the scores in reverse, so leftIndex and scoresA always belong to the
            // local side. Any other value leaves those fields as they were.
            if (matchState[0] == 0) {
                leftIndex = matchState[1];
                primaryB = matchState[2];
                scoresA[0] = matchState[3];
                scoresA[1] = matchState[4];
                scoresB[0] = matchState[5];
                scoresB[1] = matchState[6];
            } else if (matchState[0] == 1) {
                leftIndex = matchState[2];
                primaryB = matchState[1];
                scoresA[0] = matchState[6];
                scoresA[1] = matchState[5];
                scoresB[0] = matchState[4];
                scoresB[1] = matchState[3];
            }
            sendTournamentMessage(getServerTime(), matchId, false, fields[3], fields[4]);
            applyRoundResult(getServerTime(), matchId);
            setInputEnabled(true);
        } catch (Exception e) {}
    }

    public static void loadConfig() {
        try {
            byte data[] = GameState.readFile("cfgL");
            // With no config file nothing changes, sprite slot 21 included.
            if (data == null)
                return;
            JSONObject config = new JSONObject(new String(data, "UTF-8"));
            startTime2 = config.getInt("start_time");
            startWeekDay = config.getInt("StartWeekDay");
            endWeekDay = cyclicDay(startWeekDay, 4);
            oppTimeout = config.getInt("time_out_for_opp");
            oppCupTimeout = config.getInt("time_out_for_opp_cup");
            String name = config.getString("name");
            String level = config.getString("overall_level");
            // Timeouts are divided by 60 with integer division: name "A", time_out_for_opp 300 and
            // overall_level "B" give "RF17_ST_qA5B".
            bestScoreLbName = (new StringBuffer("RF17_ST_q")).append(name).append(oppTimeout / 60).append(level).toString();
            alternateTitle = (new StringBuffer("RF17_ST_CUP_2")).append(name).append(oppCupTimeout / 60).toString();
            cupKey = (new StringBuffer("RF17_ST_CUP")).append(name).toString();
            // All 15 slots are rewritten; a key missing from this config clears its slot instead
            // of keeping text from an earlier load.
            for (int i = 0; i < 15; i++) {
                if (config.has((new StringBuffer("TEXT_")).append(ByteUtil.toKeyString(LevelTable.keyCodesPrimary2[i])).toString()))
                    texts[i] = config.getString((new StringBuffer("TEXT_")).append(ByteUtil.toKeyString(LevelTable.keyCodesPrimary2[i])).toString());
                else
                    texts[i] = null;
            }

            if (config.has("sprite_name")) {
                String spriteName = config.getString("sprite_name");
                byte spriteData[] = GameState.readFile((new StringBuffer()).append(DeviceInfo.configFileName).append(spriteName).toString());
                // If the named sprite file cannot be read, the sprite already in slot 21 stays.
                if (spriteData != null) {
                    if (DrawUtil.sprites[21] != null)
                        DrawUtil.sprites[21].release();
                    DrawUtil.sprites[21] = new Sprite();
                    DrawUtil.sprites[21].load(spriteData, 0, 0, 0);
                    // A sprite that loads without a first frame is dropped from the slot.
                    if (DrawUtil.sprites[21].getFrame(0) == null)
                        DrawUtil.sprites[21] = null;
                }
            } else {
                if (DrawUtil.sprites[21] != null)
                    DrawUtil.sprites[21].release();
                DrawUtil.sprites[21] = null;
            }
        } catch (Exception exception) {
            // Any failure clears sprite slot 21; fields assigned before the failure keep their new
            // values.
            if (DrawUtil.sprites[21] != null)
                DrawUtil.sprites[21].release();
            DrawUtil.sprites[21] = null;
        }
    }

    /**
     * anonLevel is 7 with no data or no "anonymous" key, 10 when the team is saved and the game is
     * connected, 7 when saved but offline, 6 when ensureMyTeamSaved returns false. An exception
     * keeps the previous value.
     */
    private static void updateAnonLevel() {
        if (anonymousData != null) {
            try {
                if (anonymousData.has("anonymous")) {
                    if (Engine.ensureMyTeamSaved()) {
                        if (GameState.isConnected()) {
                            anonLevel = 10;
                        } else {
                            anonLevel = 7;
                        }
                    } else {
                        anonLevel = 6;
                    }
                } else {
                    anonLevel = 7;
                }
            } catch (Exception exception) {
            }
        } else {
            anonLevel = 7;
        }
    }

    public static boolean isCupOver() {
        return connectionGuard(false, true);
    }

    public static String getStageTitle() {
        return getDayLabel(stage, 7);
    }

    public static String getCupStageTitle() {
        return getDayLabel(cupStage, 6);
    }

    public static int getOpponent() {
        int team = playerTeam;
        int myStage = stage;

        // Stages 0 to 2 are group rounds; from stage 3 on the opponent comes from the knockout
        // pairs, where columns 0 and 2 hold the two teams.
        if (myStage < 3) {
            return findNeighborSlot(team, myStage);
        } else {
            int pairSlot = findSlotIndex(team, myStage, pairState, 8);

            // -1 when the team has no pair in this stage; 0 is returned when the pair found holds
            // the team on neither side.
            if (pairSlot < 0)
                return -1;
            else
            {
                if (pairState[pairSlot][0] == team)
                    return (short) pairState[pairSlot][2];

                if (pairState[pairSlot][2] == team) {
                    return (short) pairState[pairSlot][0];
                }

                return 0;
            }
        }
    }

    public static boolean hasSaveData() {
        return GameState.accessRecord(false, null, "GAME_america_cup_save") != null;
    }

    public static void loadCupSave() {
        // With no record, the current in-memory cup state is written first, so the read below
        // always finds one.
        if (!hasSaveData()) {
            writeCupSave();
        }

        GameState.recordBuffer = GameState.accessRecord(false, null, "GAME_america_cup_save");
        altTarget = ByteUtil.readShort(GameState.recordBuffer, 0);
        cupStage = ByteUtil.readByte(GameState.recordBuffer, 2);
        altTargetFound = ByteUtil.readByte(GameState.recordBuffer, 3) == 1;
        americanSection = ByteUtil.readByte(GameState.recordBuffer, 4);
        altStatusCode = ByteUtil.readInt(GameState.recordBuffer, 5);
        // Offsets from here must follow writeCupSave exactly; the layout is listed there.
        int offset = 9;

        for (int round = 0; round < 3; round++) {
            for (int match = 0; match < 6; match++) {
                for (int field = 0; field < 4; field++) {
                    altPairTable[round][match][field] = ByteUtil.readByte(GameState.recordBuffer, offset++);
                }
            }
        }

        for (int pair = 0; pair < 7; pair++) {
            for (int field = 0; field < 4; field++) {
                altPairState[pair][field] = ByteUtil.readByte(GameState.recordBuffer, offset++);
            }
        }

        for (int group = 0; group < 4; group++) {
            for (int row = 0; row < 3; row++) {
                for (int stat = 0; stat < 4; stat++) {
                    cupStats[group][row][stat] = ByteUtil.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                }
            }
        }

        // The standings table is not stored in the record; it is rebuilt from the loaded fixtures.
        computeCupRankings();
    }

    private static void writeCupSave() {
        // Save record layout, 301 bytes: 0-1 altTarget, 2 cupStage, 3 found flag (1 or 0), 4
        // americanSection, 5-8 altStatusCode, 9-80 altPairTable (3 rounds x 6 matches x 4 bytes =
        // 72), 81-108 altPairState (7 x 4 = 28), 109-300 cupStats (48 ints = 192 bytes).
        // loadCupSave reads the same offsets in the same order, so a change here must be made
        // there too.
        GameState.recordBuffer = new byte[301];
        ByteUtil.writeShort(GameState.recordBuffer, 0, altTarget);
        ByteUtil.writeByte(GameState.recordBuffer, 2, cupStage);
        ByteUtil.writeByte(GameState.recordBuffer, 3, (byte) (altTargetFound ? 1 : 0));
        ByteUtil.writeByte(GameState.recordBuffer, 4, (byte) americanSection);
        ByteUtil.writeInt(GameState.recordBuffer, 5, altStatusCode);
        int offset = 9;

        for (int round = 0; round < 3; round++) {
            for (int match = 0; match < 6; match++) {
                for (int field = 0; field < 4; field++) {
                    ByteUtil.writeByte(GameState.recordBuffer, offset++, altPairTable[round][match][field]);
                }
            }
        }

        for (int pair = 0; pair < 7; pair++) {
            for (int field = 0; field < 4; field++) {
                ByteUtil.writeByte(GameState.recordBuffer, offset++, altPairState[pair][field]);
            }
        }

        for (int group = 0; group < 4; group++) {
            for (int row = 0; row < 3; row++) {
                for (int stat = 0; stat < 4; stat++) {
                    ByteUtil.writeInt(GameState.recordBuffer, offset, cupStats[group][row][stat]);
                    offset += 4;
                }
            }
        }

        GameState.accessRecord(true, GameState.recordBuffer, "GAME_america_cup_save");
    }

    /**
     * Returns the ranking position (first index of altIndexMap) at which altTarget appears, not a
     * raw group id, or -1 if it is absent. Relies on computeCupRankings having filled altIndexMap.
     */
    private static int findCupGroup() {
        for (int group = 0; group < 4; group++) {
            for (int row = 0; row < 3; row++) {
                int index = altIndexMap[group][row];

                if (altTarget == altValueMap[index][row]) {
                    return group;
                }
            }
        }

        return -1;
    }

    public static void startCupMode() {
        altChanged = false;
        altDone = false;
        GameState.mode = 3;

        if (hasSaveData()) {
            loadCupSave();

            if (altTargetFound) {
                GameState.changeState(26);
            } else {
                // Continuing is offered only while the cup is still in its group rounds (stages 0
                // to 2).
                cupCanContinue = cupStage < 3;
                GameState.changeState(27);
            }
        } else {
            cupCanContinue = true;
            altTargetFound = false;
            americanSection = 0;
            cupStage = 0;
            GameState.changeState(25);
        }
    }

    // Table columns: 0 wins, 1 draws, 2 losses, 3 goal difference, 4 points.
    private static void computeCupRankings() {
        int groups = 4;
        for (int i = 0; i < groups; i++) {
            int j = 0;
            while (j < 3) {
                int k = 0;
                while (k < 5) {
                    altScoreTable[i][j][k] = 0;
                    k++;
                }
                j++;
            }
        }

        // Only group rounds 0 to 2 count, and only those already reached: cupStage 2 counts rounds
        // 0 and 1.
        int rounds = cupStage < 3 ? cupStage : 3;
        for (int round = 0; round < rounds; round++) {
            int match = 0;
            while (match < 6) {
                int home = altPairTable[round][match][0];
                int away = altPairTable[round][match][2];
                // A team slot is group*3 + row, so slot 7 is group 2, row 1; six matches per round
                // cover all twelve slots once.
                int homeGroup = cupTeamSlot(home) / 3;
                int homeRow = cupTeamSlot(home) % 3;
                int awayGroup = cupTeamSlot(away) / 3;
                int awayRow = cupTeamSlot(away) % 3;
                int homeGoals = altPairTable[round][match][1];
                int awayGoals = altPairTable[round][match][3];
                // Goal difference moves symmetrically: a 2-1 home win adds +1 to home and -1 to
                // away. A win gives 3 points, a draw 1 to each side.
                altScoreTable[homeGroup][homeRow][3] += homeGoals - awayGoals;
                altScoreTable[awayGroup][awayRow][3] += awayGoals - homeGoals;

                if (homeGoals > awayGoals) {
                    altScoreTable[homeGroup][homeRow][4] += 3;
                    altScoreTable[homeGroup][homeRow][0]++;
                    altScoreTable[awayGroup][awayRow][2]++;
                } else if (homeGoals == awayGoals) {
                    altScoreTable[homeGroup][homeRow][4]++;
                    altScoreTable[awayGroup][awayRow][4]++;
                    altScoreTable[homeGroup][homeRow][1]++;
                    altScoreTable[awayGroup][awayRow][1]++;
                } else {
                    altScoreTable[awayGroup][awayRow][4] += 3;
                    altScoreTable[homeGroup][homeRow][2]++;
                    altScoreTable[awayGroup][awayRow][0]++;
                }

                match++;
            }
        }

        // Reset to identity before sorting so the order from an earlier call does not carry over.
        for (int row = 0; row < 3; row++) {
            int group = 0;
            while (group < groups) {
                altIndexMap[group][row] = group;
                group++;
            }
        }

        // For each row the four entries are bubble-sorted by points, then goal difference. Only a
        // strict improvement swaps, so fully tied entries keep index order. Four passes over three
        // neighbours are always enough for four entries. At stage 0 the identity order is kept.
        if (cupStage > 0) {
            for (int row = 0; row < 3; row++) {
                int pass = 0;
                while (pass < groups) {
                    int pos = 0;
                    while (pos < groups - 1) {
                        int upper = altIndexMap[pos][row];
                        int lower = altIndexMap[pos + 1][row];

                if (altScoreTable[upper][row][4] < altScoreTable[lower][row][4]
                        || altScoreTable[upper][row][4] == altScoreTable[lower][row][4]
                        && altScoreTable[upper][row][3] < altScoreTable[lower][row][3]) {
                            altIndexMap[pos][row] = lower;
                            altIndexMap[pos + 1][row] = upper;
                        }

                        pos++;
                    }

                    pass++;
                }
            }
        }
    }

    private static void drawCupPairings() {
        // The first four pairs of altPairState, eight teams, are always drawn with icon and name.
        for (int i = 0; i < 4; i++) {
            byte team = altPairState[i][0];
            ConfirmPopState.drawTeamIcon(team, 70, (i << 1) + 118, 0, 0, 50);

            if (team == altTarget) {
                DrawUtil.drawHighlightedText(GameState.teamName(team), 70, (i << 1) + 126, 0, 0, 4);
                DrawUtil.showMarker(70, (i << 1) + 134, 0, 0);
            } else {
                DrawUtil.drawText(GameState.teamName(team), 70, (i << 1) + 126, 0, 0);
            }

            team = altPairState[i][2];
            ConfirmPopState.drawTeamIcon(team, 70, (i << 1) + 119, 0, 0, 50);

            if (team == altTarget) {
                DrawUtil.drawHighlightedText(GameState.teamName(team), 70, (i << 1) + 127, 0, 0, 4);
                DrawUtil.showMarker(70, (i << 1) + 135, 0, 0);
            } else {
                DrawUtil.drawText(GameState.teamName(team), 70, (i << 1) + 127, 0, 0);
            }
        }

        // Knockout highlighting covers rounds from 3 up to the one before cupStage, plus the
        // current round once altTargetFound is set.
        int shownRounds = altTargetFound ? cupStage + 1 : cupStage;

        for (int round = 3; round < shownRounds; round++) {
            int first = sumShiftedBits(round, 4);
            int count = cupMatchesInRound(round);

            for (int m = 0; m < count; m++) {
                int slot = first + m;
                byte team = altPairState[slot][0];

                if (hasPendingMatch(team, round + 1, 3)) {
                    // the player's own team gets its own highlight colour
                    int color = altTarget != team ? 16776960 : 16732884;

                    // A round with a single match uses the fixed elements 113 and 114 instead of
                    // per-slot ones.
                    if (1 == count) {
                        DrawUtil.setTextColor(70, 113, 0, 0, color);
                    } else {
                        DrawUtil.setTextColor(70, (slot << 1) + 73, 0, 0, color);
                        DrawUtil.setTextColor(70, (slot << 1) + 101, 0, 0, color);
                    }
                }

                team = altPairState[slot][2];

                if (hasPendingMatch(team, round + 1, 3)) {
                    int color = altTarget != team ? 16776960 : 16732884;

                    if (1 == count) {
                        DrawUtil.setTextColor(70, 114, 0, 0, color);
                    } else {
                        DrawUtil.setTextColor(70, (slot << 1) + 74, 0, 0, color);
                        DrawUtil.setTextColor(70, (slot << 1) + 102, 0, 0, color);
                    }
                }
            }
        }
    }

    private static void drawCupStandings() {
        for (int i = 0; i < 11; i++) {
            refreshCellView(i, cupListSkin);
        }
    }

    /**
     * Same lookup for the main cup over six rows, matching playerTeam against neighborTableA.
     */
    private static int findPlayerGroup() {
        for (int group = 0; group < 4; group++) {
            for (int row = 0; row < 6; row++) {
                int index = indexMap[group][row];
                if (playerTeam == neighborTableA[index][row]) {
                    return group;
                }
            }
        }

        return -1;
    }

    public static void startCup() {
        changed = false;
        done = false;
        GameState.mode = 2;

        if (hasEuroCupSave()) {
            loadEuroCupSave();

            if (cupFinished) {
                GameState.changeState(26);
            } else {
                // Continuing is offered only while the main cup is still in its group rounds.
                canContinue = stage < 3;
                GameState.changeState(21);
            }
        } else {
            canContinue = true;
            cupFinished = false;
            euroSection = 0;
            stage = 0;
            GameState.changeState(25);
        }
    }

    // Table columns: 0 wins, 1 draws, 2 losses, 3 goal difference, 4 points.
    private static void computeRankings() {
        int groups = 4;
        for (int i = 0; i < groups; i++) {
            int j = 0;
            while (j < 6) {
                int k = 0;
                while (k < 5) {
                    scoreTable[i][j][k] = 0;
                    k++;
                }
                j++;
            }
        }

        int rounds = stage < 3 ? stage : 3;
        for (int round = 0; round < rounds; round++) {
            int match = 0;
            while (match < 12) {
                int home = fixtures[round][match][0];
                int away = fixtures[round][match][2];
                // A slot is group*6 + row; twelve matches per round cover all 24 slots once.
                int homeGroup = teamSlot(home) / 6;
                int homeRow = teamSlot(home) % 6;
                int awayGroup = teamSlot(away) / 6;
                int awayRow = teamSlot(away) % 6;
                int homeGoals = fixtures[round][match][1];
                int awayGoals = fixtures[round][match][3];
                scoreTable[homeGroup][homeRow][3] += homeGoals - awayGoals;
                scoreTable[awayGroup][awayRow][3] += awayGoals - homeGoals;

                if (homeGoals > awayGoals) {
                    scoreTable[homeGroup][homeRow][4] += 3;
                    scoreTable[homeGroup][homeRow][0]++;
                    scoreTable[awayGroup][awayRow][2]++;
                } else if (homeGoals == awayGoals) {
                    scoreTable[homeGroup][homeRow][4]++;
                    scoreTable[awayGroup][awayRow][4]++;
                    scoreTable[homeGroup][homeRow][1]++;
                    scoreTable[awayGroup][awayRow][1]++;
                } else {
                    scoreTable[awayGroup][awayRow][4] += 3;
                    scoreTable[homeGroup][homeRow][2]++;
                    scoreTable[awayGroup][awayRow][0]++;
                }

                match++;
            }
        }

        for (int row = 0; row < 6; row++) {
            int group = 0;
            while (group < groups) {
                indexMap[group][row] = group;
                group++;
            }
        }

        // Same ordering as the second cup, but always run; at stage 0 every score is zero, so
        // nothing swaps.
        for (int row = 0; row < 6; row++) {
            int pass = 0;
            while (pass < groups) {
                int pos = 0;
                while (pos < groups - 1) {
                    int upper = indexMap[pos][row];
                    int lower = indexMap[pos + 1][row];

                if (scoreTable[upper][row][4] < scoreTable[lower][row][4]
                        || scoreTable[upper][row][4] == scoreTable[lower][row][4]
                        && scoreTable[upper][row][3] < scoreTable[lower][row][3]) {
                        indexMap[pos][row] = lower;
                        indexMap[pos + 1][row] = upper;
                    }

                    pos++;
                }

                pass++;
            }
        }
    }

    private static void drawPairings() {
        // The first eight pairs of pairState, sixteen teams, are always drawn with icon and name.
        for (int i = 0; i < 8; i++) {
            byte team = pairState[i][0];
            ConfirmPopState.drawTeamIcon(team, 70, (i << 2) + 9, 0, 0, 50);

            if (team == playerTeam) {
                DrawUtil.drawHighlightedText(GameState.teamName(team), 70, (i << 2) + 10, 0, 0, 4);
                DrawUtil.showMarker(70, i + 41, 0, 0);
            } else {
                DrawUtil.drawText(GameState.teamName(team), 70, (i << 2) + 10, 0, 0);
            }

            team = pairState[i][2];
            ConfirmPopState.drawTeamIcon(team, 70, (i << 2) + 11, 0, 0, 50);

            if (team == playerTeam) {
                DrawUtil.drawHighlightedText(GameState.teamName(team), 70, (i << 2) + 12, 0, 0, 4);
                DrawUtil.showMarker(70, i + 49, 0, 0);
            } else {
                DrawUtil.drawText(GameState.teamName(team), 70, (i << 2) + 12, 0, 0);
            }
        }

        // Knockout highlighting covers rounds from 3 up to the one before stage, plus the current
        // round once cupFinished is set.
        int shownRounds = cupFinished ? stage + 1 : stage;

        for (int round = 3; round < shownRounds; round++) {
            int first = sumShiftedBits(round, 8);
            int count = matchesInRound(round);

            for (int m = 0; m < count; m++) {
                int slot = first + m;
                byte team = pairState[slot][0];

                if (hasPendingMatch(team, round + 1, 2)) {
                    // the player's own team gets its own highlight colour
                    int color = playerTeam != team ? 16776960 : 16732884;

                    if (1 == count) {
                        DrawUtil.setTextColor(70, 113, 0, 0, color);
                    } else {
                        DrawUtil.setTextColor(70, (slot << 1) + 57, 0, 0, color);
                        DrawUtil.setTextColor(70, (slot << 1) + 85, 0, 0, color);
                    }
                }

                team = pairState[slot][2];

                if (hasPendingMatch(team, round + 1, 2)) {
                    int color = playerTeam != team ? 16776960 : 16732884;

                    if (1 == count) {
                        DrawUtil.setTextColor(70, 114, 0, 0, color);
                    } else {
                        DrawUtil.setTextColor(70, (slot << 1) + 58, 0, 0, color);
                        DrawUtil.setTextColor(70, (slot << 1) + 86, 0, 0, color);
                    }
                }
            }
        }
    }

    private static void drawStandings() {
        for (int i = 0; i < 11; i++) {
            refreshCellView(i, listSkin);
        }
    }
}

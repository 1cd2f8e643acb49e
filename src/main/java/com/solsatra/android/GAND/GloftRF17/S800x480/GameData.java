package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameData implements Callback, CheatText, GameTables, RowLayout, GameTimer, RoleTables, SkillTable, EventTable, DisplayConstants
{
    public static GameState mainScreen;
    private static boolean dragActive;
    private static int actCount;
    public static String playerName;
    public static String codeSource;
    public static short saveSeedB;
    public static short filterValue;
    private static int baseIndex;
    public static int[][] extraTable;
    public static int[][] cardWeights;
    public static String[] firstNames;
    public static String[] labels;
    public static int[] nameGroups;
	public static int nameCount;
	public static int labelCount;

    public static byte[] activePlayerData;
    public static int cachedLineupKey;
    private static JSONObject cachedLineup;
    public static String playerName2;
    public static int currentSlot;
    public static int[][] stateTable;
    public static int[][] levelRanges;
    public static int[][] divisionRanges;
    static int[][] expTable;
    static int[][] rankTableA;
    static int[][] rankTableB;
    static int[][] rankTableC;
    static int[][] trainingTable;

    private static int savedSlot;
    private static int age;
    private static int budgetBase;
    public static int rankPoints;
    public static int[] playerIndices;
    public static int[] scores;
    private static int pendingCountA;
    private static int pendingCountB;
    private static int pendingCountC;
    private static int pendingCountD;
    private static int pendingCountE;
    private static int pendingCountF;
    private static int[] rankList;
    private static int rankListSize;
    private static int[] rankOrder;
    public static int[][] rankMatrix;
    public static int rankCountA;
    public static int rankCountB;
    public static int rankCountC;
    private static int rankIndexA;
    private static int rankIndexB;
    private static int rankLimit;
    private static int rankOffset;
    private static int rankStep;
    private static int rankBase;
    private static int rankSpan;
    public static int rankBonus;
    private static byte digitA;
    private static byte digitB;
    private static byte digitC;
    private static byte digitD;
    private static byte digitE;
    private static int lastPointerPos;
    private static int scrollOffset;
    private static int dragStartPos;
    private static int dragEndPos;
    private static int minScrollOffset;
    private static int scrolledFlag;
    private static int rankPageOffset;
    private static int rowPageOffset;
    private static int listScrollOffset;
    private static int listScrollTarget;
    public static int[][] ratingTableA;
    public static int[][] ratingTable2;
    private static int scrollIndex;
    static int lineupSize;
    static int lineupCount;
    private static short[] shuffleOrder;
    private static String generatedName;
    public static CharacterCard connection;
    public static CharacterCard secondaryConnection;
    static boolean auctionMode;
    private static int selectedSlot;
    private static int[] highlightIndices;
    public static int[][] highlightTable;
    private static int highlightCount;
    private static TitleSpinner titleSpinner;
    public static byte[] auctionData;
    public static int[] sortKeyLevel;
    private static int[] sortKeyRating;
    private static int[] sortKeyAge;
    private static int[] sortKeyName;
    private static int[] sortKeyPrice;
    private static int[] sortKeyId;
    private static int[] sortKeyExpiry;
    private static int[] sortKeyScratch;
    private static int[] activeSortKeys;
    public static int[][] bonusTable;
    public static int[][] bonusTableB;
    public static int[][] bonusTableC;
    public static int[][] bonusTableD;
    public static int[][] bonusTableE;
    public static int[][] bonusTableF;

    /**
     * The nine cache slots match the nine entries that syncTeamCache reads and writes.
     */
    private static JSONObject[] cachedSaves = new JSONObject[9];
    public static byte[] saveBuffer2 = new byte[4138];
    public static byte[] saveBuffer = null;
    private static byte[] cacheData = null;

    public static int[][] levelTable = null;

    private static byte[][] roleSlots;
    private static byte[] roleTemplate;
    static int myTeamLoaded;
    public static int currentScore;
    public static int[][] decrementTable;
    public static int[][] incrementTable;
    public static int[][] positionTable;
    public static int[][] roleWeights;
    public static int[][] outcomeTable;
    public static int[][] ratingTable;
    public static int[][] positionSlots;
    public static int[][] slotTableA;
    public static int[][] slotTableB;
    public static int[][] rankTable;
    public static int[][] chanceTable;
    public static int[][] priceTableA;
    public static int[][] priceTableB;
    public static int[][] priceTable;
    public static int experienceCount;
    public static int upperBase;
    public static int lowerBase;
    public static int lastResult;
    public static int priceScale;
    private static int yScale;
    private static int xScale;
    private static int[] vertexX;
    private static int[] vertexY;
    private static int[] slotLevels;
    private static int[] currentValues;
    private static int[] previousValues;
    private static int[] selectedIndices;
    private static int selectedCount;
    private static boolean listStale;
    private static int[] resultBuffer;
    private static boolean isAutoMode;
    private static int currentLeague;
    private static int moraleScore;
    public static int scoreTotal;
    private static int bonusOne;
    private static int bonusTwo;
    private static int bonusThree;
    private static int bonusFour;
    public static int bonusFive;
    public static int bonusSix;
    public static int bonusSeven;
    public static int bonusEight;
    private static byte[] rankBytes;
    public static int rankExtra;
    private static boolean refreshNeeded;

    private static boolean[] cupFlags;
    private static int[] cupScores;
    private static int[] cupTotals;
    static byte[] seasonBuffer;
    private static byte[][] pairTableA;
    private static byte[][] pairTableResult;
    private static byte[][] lineupIds;
    private static int[][] entryStats;
    private static int loadState;
    private static byte[] currentCode;
    private static byte[] keyCopy;
    private static int[] recentResults;
    private static int dragState;
    private static int scrollSpeed5;
    private static int[] dragOffsets;
    private static int[] dragSamples;
    private static boolean inputLocked;
    private static boolean inputPaused;
    public static final int recoilDistance;
    private static int maxTicks;
    private static int minTicks;
    private static int lastMode;
    public static int[] pendingAction;

    public static int[][] playerSlots;
    public static int selectedPlayer;
    public static LotteryPackPanel[] lotteryPlayers;
    public static int[][] scheduleSlots;
    public static int[][] teamSlots;
    private static boolean initialized;

    public static long lastDrawTime;
    private static byte[] lastSelectedBytes;
    public static boolean canSave;
    public static boolean canLoad;
    private static int pendingSlot;
    public static boolean canSync;
    public static boolean canRefresh;
    private static int[][] pendingScores;
    static int[] menuItems;
    private static String[] menuLabels;
    private static String[] menuHints;
    private static byte[][] menuIcons;
    private static int[][] menuTable;
    private static int[][] menuTable2;
    public static int menuIndex;
    private static byte[] menuBuffer;
    private static int menuSelected;
    private static int[] menuOrder;
    private static int menuTop;
    private static int menuBottom;
    private static int menuMax;
    private static int menuPage;
    private static int menuOffset;
    static int[] menuSlots;
    private static int[] menuStates;
    public static int auctionCount;
    public static int ratingOffset;
    public static int ratingScale;
    public static int maxOverall;
    public static int minRatio;
    public static int maxRatio;
    private static byte[] recordTemplate;
    private static int selectedTab;
    private static int tabFlipped;

    static
    {
        roleSlots = new byte[4][60];
        roleTemplate = new byte[30];
        myTeamLoaded = 0;
        // Scores, league, morale and rankExtra are kept in GameState's encoded form and are read
        // through decodeInt.
        currentScore = GameState.encodeInt(0);
        decrementTable = null;
        incrementTable = null;
        positionTable = null;
        roleWeights = null;
        outcomeTable = null;
        ratingTable = null;
        positionSlots = null;
        slotTableA = null;
        slotTableB = null;
        rankTable = null;
        chanceTable = null;
        priceTableA = null;
        priceTableB = null;
        priceTable = null;
        experienceCount = 5;
        upperBase = 17;
        lowerBase = 38;
        lastResult = 1000;
        priceScale = 20;
        yScale = 128;
        xScale = 222;
        vertexX = new int[6];
        vertexY = new int[6];
        slotLevels = new int[6];
        currentValues = new int[6];
        previousValues = new int[6];
        selectedIndices = new int[30];
        selectedCount = 0;
        listStale = false;
        resultBuffer = new int[3];
        isAutoMode = false;
        currentLeague = GameState.encodeInt(0);
        moraleScore = GameState.encodeInt(0);
        scoreTotal = 0;
        bonusOne = 0;
        bonusTwo = 0;
        bonusThree = 0;
        bonusFour = -1;
        bonusFive = 0;
        bonusSix = 0;
        bonusSeven = 0;
        bonusEight = 0;
        rankBytes = new byte[5];
        rankExtra = GameState.encodeInt(0);
        refreshNeeded = true;
        cupFlags = new boolean[2];
        cupScores = new int[2];
        cupTotals = new int[2];
        seasonBuffer = new byte[30];
        pairTableA = new byte[10][20];
        pairTableResult = null;
        lineupIds = new byte[10][10];
        entryStats = new int[10][4];
        loadState = 0;
        currentCode = new byte[8];
        keyCopy = new byte[8];
        recentResults = new int[3];
        dragState = 0;
        scrollSpeed5 = 50;
        dragOffsets = new int[5];
        dragSamples = new int[8];
        inputLocked = false;
        inputPaused = false;
        recoilDistance = GameConfig.recoilDistance;
        maxTicks = 300;
        minTicks = 20;
        lastMode = 0;
        pendingAction = new int[2];
        playerSlots = null;
        selectedPlayer = -1;
        lotteryPlayers = null;
        scheduleSlots = null;
        teamSlots = null;
        initialized = false;
        lastDrawTime = -1L;
        lastSelectedBytes = null;
        canSave = true;
        canLoad = true;
        pendingSlot = -1;
        canSync = true;
        canRefresh = true;
        pendingScores = new int[10][5];
        menuItems = new int[10];
        menuLabels = new String[9];
        menuHints = new String[9];
        menuIcons = new byte[9][5];
        menuTable = new int[18][3];
        menuTable2 = new int[5][3];
        menuIndex = -1;
        menuBuffer = new byte[105];
        menuSelected = -1;
        menuOrder = new int[24];
        menuTop = 0;
        menuBottom = 0;
        menuMax = 255;
        menuPage = 5;
        menuOffset = 0;
        menuSlots = new int[10];
        menuStates = new int[30];
        auctionCount = 0;
        ratingOffset = 1;
        ratingScale = 1;
        maxOverall = 0;
        minRatio = 150;
        maxRatio = 180;
        recordTemplate = new byte[171];
        selectedTab = 6;
        tabFlipped = 0;
    }

    public static int readPackedFlags(byte[] saveData)
    {
        // Bytes 28..30 form a little-endian 24-bit value. The masks drop the sign extension that
        // Java adds when a byte is shifted.
        return (saveData[28] & 255)
               | ((saveData[29] << 8) & 0xFF00)
               | ((saveData[30] << 16) & 0xFF0000);
    }

    public static int countFlags(byte[] saveData)
    {
        int counter = 0;
        int packed = readPackedFlags(saveData);

        // Only the low 21 bits count as flags, matching drawFlagBadges.
        for (int i = 0; i < 21; ++i)
        {
            if (GridScreen.isBitSet(packed, i))
            {
                ++counter;
            }
        }

        return counter;
    }

    public static int getRemainingTime(byte[] saveData)
    {
        // The deadline is an int at offset 97, while formatRemainingTime reads offset 101. A
        // deadline that has passed gives 0.
        int remaining = ByteUtil.readInt(saveData, 97) - TournamentData.getServerTime();
        return remaining < 0 ? 0 : remaining;
    }

    private static String formatRemainingTime(byte[] saveData)
    {
        int remaining = ByteUtil.readInt(saveData, 101) - TournamentData.getServerTime();
        if (remaining < 0)
        {
            remaining = 0;
        }

        // Hours are not capped at two digits. For example, 3725 seconds gives "01:02:05", and
        // 360000 seconds gives "100:00:00".
        int hours = remaining / 60 / 60;
        int minutes = (remaining - hours * 60 * 60) / 60;
        int seconds = remaining - hours * 60 * 60 - minutes * 60;
        String hoursText = (hours < 10 ? "0" : "") + hours;
        String minutesText = (minutes < 10 ? "0" : "") + minutes;
        String secondsText = (seconds < 10 ? "0" : "") + seconds;
        return hoursText + ":" + minutesText + ":" + secondsText;
    }

    public static int[] rollReward(byte[] saveData)
    {
        int rating = computeRating(saveData);
        // Requires a rating from 1 to 99, since it indexes rankTable[99 - rating] and divides by
        // rating. The factor 10 keeps one extra digit for rounding. For example, 50 * 3 * 10 / 40
        // = 37, which rounds up to 4 because 7 >= 5.
        int baseAmount = rankTable[99 - rating][1] * (saveData[44] & 255) * 10 / rating;

        if ((baseAmount % 10) >= 5)
        {
            baseAmount = baseAmount / 10 + 1;
        }
        else
        {
            baseAmount /= 10;
        }

        int levelIdx = deriveLevel(saveData);
        int goldAmount = baseAmount * priceTableA[0][levelIdx - 1] / 100;
        if (goldAmount <= 0)
        {
            goldAmount = 1;
        }

        int diamondLevel = deriveLevel(saveData);
        int[] weights = priceTableB[diamondLevel];
        int roll = MathUtil.randomInt(0, 100);
        int diamondIdx;
        int acc = 0;

        for (diamondIdx = 0; diamondIdx < 10; ++diamondIdx)
        {
            if (weights[diamondIdx] != 0)
            {
                acc += weights[diamondIdx];
                if (roll < acc)
                {
                    break;
                }
            }
        }

        // no weight matched the roll: fall back to the first entry
        if (diamondIdx >= 10)
        {
            diamondIdx = 0;
        }

        // This converts the gold amount through the rolled divisor with rounding. For example,
        // gold 10 and divisor 80 give (1000 + 50) / 80 = 13, and extra = (13 - 10) * 1000 / 13 =
        // 230, which rounds to 23 in the step below. A totalValue of 0 would make the next line
        // divide by zero.
        int totalValue = (goldAmount * 100 + 50) / priceTableB[0][diamondIdx];
        int extra = (totalValue - goldAmount) * 1000 / totalValue;

        if ((extra % 10) >= 5)
        {
            extra = extra / 10 + 1;
        }
        else
        {
            extra /= 10;
        }

        resultBuffer[0] = extra;
        resultBuffer[1] = totalValue;
        resultBuffer[2] = goldAmount;
        // The returned array is the shared resultBuffer, so the next call overwrites it and
        // callers must copy the values they keep. The order is [0] extra, [1] totalValue, [2]
        // goldAmount.
        return resultBuffer;
    }

    private static void syncTeamCache(boolean save)
    {
        try
        {
            int offset = 0;

            if(save)
            {
                GameState.saveRecord("CUSTOM_cache_teams", serializeLineup(cachedSaves));
            }
            else
            {
                byte[] localContent = GameState.loadRecord("CUSTOM_cache_teams");
                if(localContent == null)
                {
                    // When no record exists yet, the current in-memory cache is written out to
                    // create it, and nothing is loaded.
                    GameState.saveRecord("CUSTOM_cache_teams", serializeLineup(cachedSaves));
                    return;
                }

                JSONObject[] locs = cachedSaves;
                for (int i = 0; i < locs.length; ++i)
                {
                    // each entry is a 4-byte length followed by the encoded JSON text
                    int length = GameState.readInt(localContent, offset);
                    offset += 4;
                    if(length == 0)
                    {
                        locs[i] = null;
                    }
                    else
                    {
                        byte[] entry = new byte[length];
                        System.arraycopy(localContent, offset, entry, 0, length);
                        try
                        {
                            locs[i] = new JSONObject(GameState.decodeText(new String(entry)));
                            if(locs[i].has("_linkKey"))
                                TournamentData.recordFacebookCredential(locs[i].optString("credential", null), new JSONObject(locs[i].getString("_linkKey")));

                        }
                        catch(JSONException e)
                        {
                        }

                        // The offset advances even when the JSON text failed to parse, so later
                        // entries stay aligned. A slot whose text fails to parse keeps its
                        // previous object.
                        offset += length;
                    }
                }
            }

        }
        catch(Exception e)
        {
        }
    }

    public static void updateProgress(boolean fullTime)
    {
        int squadSize = getSquadSize();

        for(int i = 0; i < squadSize; ++i)
        {
            byte playerId = GameState.squadIds[0][i];
            // A player who is already absent only counts down. Being suspended and injured at the
            // same time costs two counts in one call. Injury is cleared only once the count
            // reaches zero.
            if(GameState.getAbsenceCount(0, playerId) > 0)
            {
                if(GameState.isSuspended(0, playerId))
                {
                    GameState.addAbsenceCount(0, playerId, -1);
                    GameState.clearSuspended(0, playerId);
                }

                if(GameState.isInjured(0, playerId))
                {
                    GameState.addAbsenceCount(0, playerId, -1);
                    if(GameState.getAbsenceCount(0, playerId) <= 0)
                    {
                        GameState.clearInjured(0, playerId);
                    }
                }
            }
            else
            {
                if(Board.teams[0].injured[playerId])
                {
                    GameState.setInjured(0, playerId);
                    int league = GameState.decodeInt(currentLeague);

                    int tier;
                    // Rows 3 down to 1 of injuryTable hold league thresholds in column 0, and the
                    // highest row whose threshold the league reaches is used. If none is reached,
                    // tier 1 applies.
                    for(tier = 3; tier > 0; --tier)
                    {
                        if(league >= GameState.injuryTable[tier][0])
                        {
                            break;
                        }
                    }

                    if(tier <= 0)
                    {
                        tier = 1;
                    }

                    int roll = MathUtil.randomInt(0, 100);
                    int acc = 0;
                    int duration = 0;

                    // Columns 1..15 of the tier row are cumulative weights, and row 0 holds the
                    // matching absence durations. If no weight covers the roll, duration stays 0
                    // while the injury flag is still set.
                    for(int j = 1; j < 16; ++j)
                    {
                        acc += GameState.injuryTable[tier][j];
                        if(roll < acc)
                        {
                            duration = GameState.injuryTable[0][j];
                            break;
                        }
                    }

                    GameState.addAbsenceCount(0, playerId, duration);
                }

                if(Board.teams[0].suspended[playerId])
                {
                    GameState.setSuspended(0, playerId);
                    // A new suspension always adds exactly one absence count.
                    GameState.addAbsenceCount(0, playerId, 1);
                }
            }
        }

        System.arraycopy(GameState.squadData, 0, saveBuffer, 2069, 3150);
        byte[] previousSeason = new byte[30];
        // The previous fatigue bytes at 5279..5308 must be copied out before seasonBuffer is
        // written back over that range below, because the stamina loss is computed from the old
        // values.
        System.arraycopy(saveBuffer, 5279, previousSeason, 0, 30);

        for(int i = 0; i < 30; ++i)
        {
            // Stamina is capped at 99 in the live team data itself, not only in the copy below.
            if(Board.teams[0].stamina[i] > 99)
            {
                Board.teams[0].stamina[i] = 99;
            }
        }

        byte[] stamina = new byte[30];
        System.arraycopy(Board.teams[0].stamina, 0, stamina, 0, 30);

        for(int i = 0; i < squadSize; ++i)
        {
            byte playerId = GameState.squadIds[0][i];
            stamina[playerId] -= GameState.fatigueCost(previousSeason[playerId]);
            // After fatigue is subtracted, stamina is clamped to 0..100 before it goes into save
            // bytes 5249..5278.
            stamina[playerId] = (byte)GameState.clamp(stamina[playerId], 0, 100);
        }

        System.arraycopy(stamina, 0, saveBuffer, 5249, 30);

        for(int i = 0; i < 11; ++i)
        {
            byte playerId = GameState.squadIds[0][i];
            Unit unit = Board.teams[0].lineup[i];
            // Only the first 11 squad entries are on the pitch. Their minutes are the match minute
            // minus the unit's animX, or a fixed 90 at full time. This loop assumes the squad has
            // at least 11 entries.
            int minutes = GameState.getMatchMinute() - unit.animX;
            if(fullTime)
            {
                minutes = 90;
            }

            seasonBuffer[playerId] = (byte)GameState.computeFatigue(minutes, GridScreen.columnWidths[i], seasonBuffer[playerId], GameState.getPlayerStat(0, playerId, 12));
        }

        for(int i = 11; i < squadSize; ++i)
        {
            byte playerId = GameState.squadIds[0][i];
            // Players from index 11 on are counted with 0 minutes, and their role comes from
            // getPlayerRole instead of columnWidths.
            seasonBuffer[playerId] = (byte)GameState.computeFatigue(0, GameState.getPlayerRole(0, playerId), seasonBuffer[playerId], GameState.getPlayerStat(0, playerId, 12));
        }

        System.arraycopy(seasonBuffer, 0, saveBuffer, 5279, 30);
        // The save buffer is persisted only after all three regions (squad, stamina, fatigue) are
        // updated.
        saveTeam();
    }

    public static void resetState(boolean resetSeason)
    {
        saveBuffer = new byte[5364];
        filterValue = 8;
        GameState.writeShort(saveBuffer, 0, filterValue);

        for(int i = 0; i < 4; ++i)
        {
            saveBuffer[i + 2] = 0;
        }

        saveBuffer[6] = 0;
        // getSettingValue is used when it is non-negative; otherwise the value 8 is stored, the
        // same as filterValue.
        saveSeedB = GameState.getSettingValue() >= 0 ? GameState.getSettingValue() : (short) 8;
        GameState.writeShort(saveBuffer, 7, saveSeedB);
        saveBuffer[10] = 0;
        saveBuffer[11] = 0;
        saveBuffer[12] = 0;
        saveBuffer[13] = 0;
        saveBuffer[14] = 8;
        saveBuffer[15] = 0;
        saveBuffer[21] = 16;
        moraleScore = GameState.encodeInt(0);
        playerName = "";
        // Names are written with fixed slots: 12 bytes at offset 22, 3 at 34, and 9 at 37.
        writeNameToSave("", 12, 22);
        codeSource = "";
        writeNameToSave("", 3, 34);
        // cachedCode is set to an empty string when null, so playerName2 is never null.
        if(TournamentData.cachedCode == null)
        {
            TournamentData.cachedCode = "";
        }

        playerName2 = TournamentData.cachedCode;
        writeNameToSave(playerName2, 9, 37);
        currentCode[0] = 2;
        currentCode[1] = 2;
        currentCode[2] = 2;
        currentCode[3] = 2;
        currentCode[4] = 2;
        currentCode[5] = 2;
        currentCode[6] = 2;
        currentCode[7] = 2;
        copyUniformColors();
        saveBuffer[16] = 1;
        saveBuffer[5309] = GameState.encodeByte((byte) 0);
        ByteUtil.writeInt(saveBuffer, 5318, GameState.encodeInt(0));
        saveBuffer[5322] = GameState.encodeByte((byte) 0);
        saveBuffer[5344] = GameState.encodeByte((byte) 0);
        saveBuffer[5353] = GameState.encodeByte((byte) 0);
        saveBuffer[5354] = GameState.encodeByte((byte) 0);
        saveBuffer[5363] = GameState.encodeByte((byte) 0);

        // Player records 0..2 are created and stamped with the current server time before the
        // tables are built.
        for(int i = 0; i <= 2; ++i)
        {
            initPlayerRecord(i, 0, false);
            setPlayerTime(i, TournamentData.getServerTime(), false);
        }

        for(int i = 0; i < 4; ++i)
        {
            setSaveValue(i, 0, false);
        }

        initSlotGroups();
        currentLeague = GameState.encodeInt(0);
        savedSlot = 0;
        // initTables runs last because it reads slot counts and writes standings on top of the
        // buffer just set up.
        initTables(resetSeason);
    }

    public static void initTables(boolean resetSeason)
    {
        age = 0;
        // size counts row/column 0 plus half of the slots. For example, 10 slots give a 6x6 table.
        // Every value up to 2 * (size - 1) must fit in a byte, so size must stay at or below 64.
        int size = countSlots(0) / 2 + 1;
        byte[][] table = new byte[size][size];

        for(int row = 0; row < size; ++row)
        {
            for(int col = 0; col < size; ++col)
            {
                table[row][col] = 0;
            }
        }

        for(byte i = 1; i < size; i = (byte)(i + 1))
        {
            table[0][i] = i;
            table[i][0] = (byte)(i + size - 1);
        }

        // fill the remaining cells so that no value repeats within a column
        for(byte row = 1; row < size - 1; ++row)
        {
            for(int col = row + 1; col < size; ++col)
            {
                byte value = (byte)(table[row - 1][col] + 1);
                boolean placed = false;

                for(boolean conflict = false; !placed; placed = !conflict)
                {
                    // Values wrap back into the range 1..size-1 before each conflict check.
                    if(value > size - 1)
                    {
                        value = (byte)(value - (size - 1));
                    }

                    conflict = false;

                    for(int k = 0; k < row; ++k)
                    {
                        if(table[k][row] == value)
                        {
                            value = (byte)(value + 1);
                            conflict = true;
                            break;
                        }
                    }
                }

                table[row][col] = value;
                table[col][row] = (byte)(value + size - 1);
            }
        }

        lineupIds = table;
        cupFlags[0] = true;
        cupFlags[1] = true;
        budgetBase = -1;
        scoreTotal = 0;

        for(int i = 0; i < cupScores.length; ++i)
        {
            cupScores[i] = GameState.encodeInt(0);
        }

        for(int i = 0; i < 2; ++i)
        {
            cupTotals[i] = 0;
        }

        for(int i = 0; i < 5; ++i)
        {
            rankBytes[i] = -1;
        }

        bonusFive = 0;
        bonusSix = 0;
        currentSlot = getSlotIndex(age);
        resetStandings();
        if(resetSeason)
        {
            saveSeasonData();
        }

    }

    public static void resetPlayer(boolean create)
    {
        if (create) {
            titleSpinner = new TitleSpinner(GuiLayerManager.resources[13], 1);
        } else {
            // Without create, the spinner must already exist from an earlier call with create set.
            titleSpinner.spinner.remaining = 0;
        }

    }

    /**
     * Computes a value between 0 and 99 for the given index of a record;
     * some indices combine several bytes of the record.
     *
     * @param saveData record byte array
     * @param slot index to read, negative yields -1
     * @param flag if set, index 0 is computed from bytes 19 to 21 instead
     * @return the computed value
     */
    public static int getSlotValue(byte[] saveData, int slot, boolean flag)
    {
        int retValue;

        if(slot < 0)
        {
            retValue = -1;
        }
        else
        {
            retValue = saveData[slot];

            if(slot == 0)
            {
                // The weights add up to 100: 81 + 3 + 15 + 1. The larger of bytes 6 and 39 gets
                // weight 15 and the smaller gets weight 1.
                retValue = saveData[5] * 81 + saveData[14] * 3 + ((saveData[6] <= saveData[39]) ? (saveData[39] * 15 + saveData[6]) : (saveData[6] * 15 + saveData[39]));
                retValue = GameState.roundDiv(retValue, 100);
            }
            else if(slot == 1)
            {
                retValue = saveData[16] * 35 + saveData[18] * 35 + saveData[17] * 30;
                retValue = GameState.roundDiv(retValue, 100);
            }
            else if (slot == 22)
            {
                retValue = GameState.roundDiv(saveData[9] + saveData[13], 2);
            }
            else if (slot == 23)
            {
                // The weights 7 + 2 + 1 add up to the divisor 10.
                retValue = GameState.roundDiv(saveData[10] * 7 + (saveData[15] << 1) + saveData[12], 10);
            }
            else if (slot == 24)
            {
                retValue = saveData[7] * 70 + saveData[8] * 15 + saveData[37] * 15;
                retValue = GameState.roundDiv(retValue, 100);
            }
            else if(slot == 2)
            {
                // The larger of bytes 3 and 4 is weighted 70 and the smaller 20. The larger of
                // bytes 11 and 38 is weighted 8 and the smaller 2, for a total of 100. For
                // example, 80/60 and 50/40 give 5600 + 1200 + 400 + 80 = 7280, which is then
                // divided by 100.
                if(saveData[3] > saveData[4])
                {
                    retValue = saveData[3] * 70 + saveData[4] * 20;
                }
                else
                {
                    retValue = saveData[3] * 20 + saveData[4] * 70;
                }

                if(saveData[11] > saveData[38])
                {
                    retValue+= (saveData[11] << 3) + (saveData[38] << 1);
                }
                else
                {
                    retValue+= (saveData[11] << 1) + (saveData[38] << 3);
                }

                retValue = GameState.roundDiv(retValue, 100);
            }

            // The flag replaces the slot 0 value computed above with the average of bytes 19..21.
            if(flag && slot == 0)
            {
                retValue = GameState.roundDiv(saveData[19] + saveData[20] + saveData[21], 3);
            }

            // Record bytes are signed, so sums can come out negative. The result is always clamped
            // to 0..99.
            if(retValue > 99)
            {
                retValue = 99;
            }

            if(retValue < 0)
            {
                retValue = 0;
            }
        }

        return retValue;
    }

    public static void drawFlagBadges(int layer, int x, int y, byte[] data, int offset, int style)
    {
        int packed = readPackedFlags(data);
        int shown = 0;

        for(int i = 0; i < 21; ++i)
        {
            if(GridScreen.isBitSet(packed, i))
            {
                GuiLayerManager.setFrame(layer, shown * 2 + 91, 6, i + 13);
                GuiLayerManager.enableElement(layer, shown * 2 + 91, 0, style);
                // menuSlots holds 10 entries, so at most 10 set flags can be drawn. Text ids run
                // from 2168 for bit 0.
                menuSlots[shown] = i + 2168;
                GuiLayerManager.setText(GameState.getText(menuSlots[shown]), layer, shown * 2 + 92, 0, style);
                ++shown;
            }
        }

        // Element 84 is shown only when no flag is set.
        if(shown == 0)
        {
            GuiLayerManager.showElement(layer, 84, 0, style);
        }

    }

    public static void drawSection(int layer, int column, byte[] data, boolean flagA, boolean flagB)
    {
        drawSectionWithOffset(56, 8, data, false, false, 0);
    }

    public static void drawSectionWithOffset(int layer, int column, byte[] data, boolean flagA, boolean flagB, int style)
    {
        drawRadarChart(layer, column, data, flagA, flagB, true, 0, style);
    }

}

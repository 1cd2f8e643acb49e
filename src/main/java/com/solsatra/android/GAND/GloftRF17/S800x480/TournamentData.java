package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tournament, cup and social-mail state for the online modes, kept entirely in static fields. Most
 * arrays of length 8 hold one entry per cup slot; mode 0 fills all 8 slots and mode 1 uses the
 * first 4.
 */
public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    public static GameState gameInstance;
    private static int slotA;
    private static int slotB;
    private static int slotC;
    private static int slotD;
    private static int friendStateStore;
    private static int mailCount;
    private static String currentTitle;
    public static String displayTitle;
    public static String displaySubtitle;
    private static JSONObject mailJson;
    private static String[] rewardValues;
    private static String[] rewardNames;
    private static String[] rewardSecondaryValues;
    private static String[] rewardPrimaryValues;
    private static String scoreText;
    private static String anonymousCredential;
    private static String savedToken;
    private static int mailPageOffset;
    private static int selectedIndex;
    private static int mailStep;
    private static int unreadMailCount;
    private static int mailBonusState;
    private static JSONObject saveHeader;
    private static JSONObject mailHeader;
    private static int pendingIndex;
    public static byte statusByte;
    private static byte flagByte;
    public static boolean onlineReady;
    private static int critCount;
    private static int firstIndex;
    private static boolean cupCanContinue;
    static byte[] badgeCounts;
    private static String pendingName;
    private static byte[] pendingBytes;
    private static int pendingSize;
    private static int flagIndex;
    private static int selectedPosition;
    public static boolean mailEnabled;
    static String selectedCredential;
    private static int selectedIndex2;
    public static boolean rewardPending;
    private static int americanSection;
    private static int euroSection;
    private static boolean firstLoad;
    static int pendingRound;
    static boolean showRanking;
    static boolean showResults;
    public static int saveCoins;
    private static int listSkin;
    private static int scoreB;
    private static int coin20kCount;
    private static int lastGiftTime;
    static int dataOffset;
    static boolean dataReady;
    static boolean dataChanged;
    public static int sectionIndex;
    private static int lastSectionIndex;
    private static int bonusCount;
    private static int selectedIcon;
    private static byte[][] dataBlocks;
    private static int clockOffset;
    private static int clockBase;
    private static int stage;
    private static int[] rewardTypes;
    private static int[] rewardAmounts;
    private static int lastStatus;
    private static int roundCount;
    public static short teamId;
    public static byte teamFlag;
    private static StringBuffer credentialBuffer = new StringBuffer();
    public static JSONObject profileJson = new JSONObject();
    public static JSONObject settingsJson = new JSONObject();
    private static JSONObject[] giftItems = new JSONObject[100];
    private static boolean firstRun = true;
    private static JSONArray friendArray;
    public static int friendTotal;
    private static int friendOffset;
    private static int friendCursor;
    private static int friendPage;
    public static JSONObject selectedFriend;
    private static JSONArray requestArray;
    private static boolean requestSent;
    private static String requestText;
    private static int requestCount;
    private static JSONObject[] mailItems;
    public static int selectedMail;
    public static int mailScroll;
    public static int mailTotal;
    public static int mailUnread;
    private static byte[] npcData;
    private static byte[][] npcDataList;
    private static int teamVersion;
    public static int mode;
    public static int startTime;
    private static int[] firstPairValues;
    private static int[] costSlotsA;
    private static int[] costSlotsB;
    private static int[] costSlotsC;
    private static int[] costSlotsD;
    private static byte tournamentFlag;
    private static byte[] avatarData;
    public static byte[] badgeData;
    private static byte[] blockA;
    private static int blockAFlag;
    private static byte[] blockB;
    private static int blockBFlag;
    private static byte[] blockC;
    private static int blockCFlag;
    public static byte[] matchState;
    private static int matchIndex;
    public static boolean active;
    public static boolean finished;
    private static int lastLoginDay;
    public static int cupIndex;
    private static int profileLevel;
    private static boolean needsRefresh;
    private static int roundIndex;
    private static int roundStep;
    private static boolean roundDone;
    private static String scopeName;
    private static String scopeLimit;
    private static String cupLimit;
    private static String scopeOffset;
    public static int defaultRounds;
    public static int maxRounds;
    private static String bestScoreLbName;
    private static String cupKey;
    private static String alternateTitle;
    private static int oppTimeout;
    private static int oppCupTimeout;
    public static String[] texts;
    public static String mailSender;
    public static String mailSubject;
    public static int mailType;
    public static int[][] scoreGrid;
    public static boolean scoreLoaded;
    public static Calendar utcCalendar;
    /**
     * Index of the local player's own slot in the cup roster. checkTournamentCup sets it by
     * matching the player's credential against the leaderboard entries.
     */
    private static int selectedSlot;
    /**
     * Number of roster slots filled with a non-empty credential. checkTournamentCup rebuilds the
     * roster whenever the leaderboard length differs from this count.
     */
    public static int activeCount;
    private static int championShown;
    private static int phase;
    private static byte[] configBlockA;
    private static byte[] configBlockB;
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
    private static byte[] flags2;
    private static boolean forceRefresh;
    private static int lastJoinTime;
    private static int leftIndex;
    private static int primaryB;
    private static int[] scoresA;
    private static int[] scoresB;
    private static int[] totalScores;
    public static int hoursLeft;
    public static int minutesLeft;
    private static int stepTimeB;
    private static int lastPollTime;
    public static int currentNpcIndex;
    private static long lastFetchTime;
    private static long lastSyncTime;
    public static byte[] codeBuffer;
    public static String cachedCode;
    public static int anonLevel;
    public static boolean codeEntered;
    public static boolean codeValid;
    public static int codeCursor;
    private static int codeLength;
    public static int slotStride;
    private static int slotCount;
    private static char firstChar;
    private static char lastChar;
    private static int menuCursor;
    private static boolean menuVisible;
    private static int gridColumns;
    private static int gridRows;
    private static int gridIndex;
    private static int[] gridValues;
    private static long progressTime;
    public static String alias;
    public static String aliasText;
    public static JSONObject aliasMap;
    public static JSONObject[] aliasList;
    private static long aliasFetchTime;
    public static JSONObject anonymousData;
    private static JSONObject anonymousLinkData;
    private static byte[] configBytes;
    private static int lostConnectionTime;
    private static long lastConnectTime;
    private static boolean anonymousLinked;
    public static boolean linkPending;
    private static boolean linkFailed;
    public static int linkState;
    private static int linkRetry;
    private static int linkResult;
    public static boolean profileLoaded;
    public static boolean profileSaved;
    private static boolean profileDirty;
    public static JSONObject profileObject;
    public static JSONObject rankingObject;
    private static int mailPageSize;
    private static boolean showFriends;
    public static String friendAddedKey;
    private static JSONObject[] friendList;
    public static int friendPageSize;
    private static int friendIndex;
    private static int pendingStaminaDrinks;
    private static int pendingCoins;
    private static int pendingGifts;
    private static boolean canSendGift;
    private static long lastGiftSent;
    private static String nameList;
    private static String idList;
    private static int requestType;
    private static boolean allSelected;
    private static byte[] selectedFlags;
    private static byte[] sentFlags;
    private static int friendScrollOffset;
    private static boolean friendsLoaded;
    private static int friendEntryCount;
    private static int friendStatus;
    static long friendFetchTime;
    static boolean friendFetching;
    private static JSONObject[] inviteList;
    private static int inviteCount;
    private static int inviteOffset;
    private static int inviteCursor;
    private static JSONArray inviteArray;
    private static byte[][][] fixtures;
    private static byte[][] pairState;
    private static int[][][] matchScores;
    public static int[][] groupPoints;
    public static int[][] groupWins;
    public static int[][] groupDraws;
    public static int[][] groupLosses;
    public static int[][] groupGoals;
    private static int[][][] scoreTable;
    private static int[][] indexMap;
    private static int[] cardValues;
    private static boolean hasBonus;
    static String rewardDetail;
    static String rewardTitle;
    static String rewardSubtitle;
    static String rewardNote;
    private static byte[][][] altPairTable;
    private static byte[][] altPairState;
    private static int[][][] cupStats;
    public static int[][] cupPoints;
    public static int[][] cupWins;
    public static int[][] cupDraws;
    public static int[][] cupLosses;
    private static int[][][] cupScoreTable;
    private static int[][] altIndexMap;
    private static int[] selectedStats;

    static {
        new HashSet<>();
        friendArray = new JSONArray();
        friendTotal = 0;
        friendOffset = 0;
        friendCursor = 0;
        friendPage = 0;
        selectedFriend = null;
        requestArray = new JSONArray();
        requestSent = false;
        requestText = "";
        requestCount = 0;
        mailItems = new JSONObject[15];
        selectedMail = -1;
        mailScroll = 0;
        mailTotal = 0;
        mailUnread = 0;
        npcData = new byte[5364];
        // This builds a rectangular 8 x 5364 array, the same as new byte[8][5364]. It gives one
        // row per cup slot, each the size of npcData.
        int[] npcDims = {8, 5364};
        npcDataList = (byte[][]) Array.newInstance(byte.class, npcDims);
        teamVersion = 1;
        mode = 0;
        startTime = 0;
        firstPairValues = new int[2];
        costSlotsA = new int[2];
        costSlotsB = new int[2];
        costSlotsC = new int[2];
        costSlotsD = new int[2];
        tournamentFlag = 0;
        avatarData = new byte[5];
        badgeData = new byte[5];
        blockA = new byte[100];
        blockAFlag = 0;
        blockB = new byte[100];
        blockBFlag = 0;
        blockC = new byte[12];
        blockCFlag = 0;
        matchState = new byte[7];
        matchIndex = 0;
        active = false;
        finished = false;
        lastLoginDay = 0;
        cupIndex = 0;
        profileLevel = 0;
        needsRefresh = true;
        roundIndex = 0;
        roundStep = 0;
        roundDone = false;
        scopeName = "global";
        scopeLimit = "10";
        cupLimit = "30";
        scopeOffset = "0";
        defaultRounds = 2;
        maxRounds = 6;
        // These names are built once, here, so later changes to scopeName, scopeLimit, cupLimit or
        // scopeOffset do not affect them. With the defaults they are "RF17_ST_qglobal100",
        // "RF17_ST_CUPglobal" and "RF17_ST_CUP_2global30".
        bestScoreLbName = new StringBuffer("RF17_ST_q").append(scopeName).append(scopeLimit).append(scopeOffset).toString();
        cupKey = new StringBuffer("RF17_ST_CUP").append(scopeName).toString();
        alternateTitle = new StringBuffer("RF17_ST_CUP_2").append(scopeName).append(cupLimit).toString();
        oppTimeout = 600;
        oppCupTimeout = 1800;
        texts = new String[15];
        mailSender = null;
        mailSubject = null;
        mailType = 0;
        scoreGrid = null;
        scoreLoaded = false;
        // The calendar is pinned to UTC, so date fields read from it do not depend on the device
        // time zone.
        utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        selectedSlot = 0;
        activeCount = 0;
        championShown = 0;
        phase = 0;
        configBlockA = new byte[96];
        configBlockB = new byte[80];
        int[] flagDims = {8, 5};
        slotImages = (byte[][]) Array.newInstance(byte.class, flagDims);
        // Each credential is stored as up to 100 bytes per slot, with its real length in
        // nameLengths.
        int[] credentialDims = {8, 100};
        nameBytes = (byte[][]) Array.newInstance(byte.class, credentialDims);
        credentials = new String[8];
        nameLengths = new int[8];
        int[] displayNameDims = {8, 100};
        cachedDescBytes = (byte[][]) Array.newInstance(byte.class, displayNameDims);
        names = new String[8];
        cachedDescLens = new int[8];
        // Team names get only 12 bytes per slot, far less than credentials and display names.
        int[] teamNameDims = {8, 12};
        cachedInfoBytes = (byte[][]) Array.newInstance(byte.class, teamNameDims);
        cachedInfos = new String[8];
        cachedInfoLens = new int[8];
        int[] boardDimsA = {8, 7};
        boardTableA = (byte[][]) Array.newInstance(byte.class, boardDimsA);
        int[] boardDimsB = {4, 7};
        boardTableB = (byte[][]) Array.newInstance(byte.class, boardDimsB);
        int[] boardDimsC = {2, 7};
        boardTableC = (byte[][]) Array.newInstance(byte.class, boardDimsC);
        boardLayout = new byte[7];
        flags2 = new byte[7];
        forceRefresh = false;
        lastJoinTime = 0;
        leftIndex = 0;
        primaryB = 0;
        scoresA = new int[2];
        scoresB = new int[2];
        totalScores = new int[2];
        hoursLeft = 0;
        minutesLeft = 0;
        stepTimeB = 0;
        lastPollTime = 0;
        currentNpcIndex = 0;
        lastFetchTime = 0L;
        lastSyncTime = 0L;
        codeBuffer = new byte[9];
        cachedCode = null;
        anonLevel = 0;
        codeEntered = false;
        codeValid = false;
        codeCursor = 0;
        codeLength = 0;
        slotStride = 2;
        slotCount = 2;
        firstChar = '\0';
        lastChar = '\0';
        menuCursor = 0;
        menuVisible = true;
        gridColumns = 3;
        gridRows = 3;
        gridIndex = 0;
        // The grid is sized once from 3 x 3, giving 9 cells. Changing gridColumns or gridRows
        // later does not resize it.
        gridValues = new int[gridColumns * gridRows];
        progressTime = 0L;
        alias = null;
        aliasText = null;
        aliasMap = new JSONObject();
        aliasList = null;
        aliasFetchTime = 0L;
        anonymousData = new JSONObject();
        anonymousLinkData = new JSONObject();
        configBytes = null;
        lostConnectionTime = 0;
        lastConnectTime = 0L;
        anonymousLinked = false;
        new JSONObject();
        linkPending = false;
        linkFailed = false;
        linkState = -1;
        linkRetry = -1;
        linkResult = -1;
        profileLoaded = false;
        profileSaved = false;
        profileDirty = false;
        profileObject = null;
        rankingObject = null;
        mailPageSize = 6;
        showFriends = true;
        friendAddedKey = "fAdded";
        friendList = null;
        friendPageSize = 5;
        friendIndex = 0;
        pendingStaminaDrinks = 0;
        pendingCoins = 0;
        pendingGifts = 0;
        canSendGift = true;
        lastGiftSent = 0L;
        nameList = "";
        idList = "";
        requestType = 0;
        allSelected = false;
        selectedFlags = new byte[100];
        sentFlags = new byte[100];
        friendScrollOffset = 0;
        friendsLoaded = false;
        friendEntryCount = 5;
        friendStatus = 0;
        friendFetchTime = 0L;
        friendFetching = false;
        inviteList = null;
        inviteCount = 0;
        inviteOffset = 0;
        inviteCursor = 0;
        inviteArray = new JSONArray();
        int[] fixtureDims = {3, 12, 4};
        fixtures = (byte[][][]) Array.newInstance(byte.class, fixtureDims);
        int[] pairDims = {15, 4};
        pairState = (byte[][]) Array.newInstance(byte.class, pairDims);
        int[] matchScoreDims = {4, 6, 4};
        matchScores = (int[][][]) Array.newInstance(int.class, matchScoreDims);
        groupPoints = null;
        groupWins = null;
        groupDraws = null;
        groupLosses = null;
        groupGoals = null;
        int[] scoreTableDims = {4, 6, 5};
        scoreTable = (int[][][]) Array.newInstance(int.class, scoreTableDims);
        int[] indexMapDims = {4, 6};
        indexMap = (int[][]) Array.newInstance(int.class, indexMapDims);
        cardValues = new int[3];
        int[] textIds = {3252, 3251, 3250, 2878};
        int[] frameIds = {266, 265, 264, 36};
        hasBonus = false;
        rewardDetail = null;
        rewardTitle = null;
        rewardSubtitle = null;
        rewardNote = null;
        int[] altPairTableDims = {3, 6, 4};
        altPairTable = (byte[][][]) Array.newInstance(byte.class, altPairTableDims);
        int[] altPairStateDims = {12, 4};
        altPairState = (byte[][]) Array.newInstance(byte.class, altPairStateDims);
        int[] cupStatsDims = {4, 3, 4};
        cupStats = (int[][][]) Array.newInstance(int.class, cupStatsDims);
        cupPoints = null;
        cupWins = null;
        cupDraws = null;
        cupLosses = null;
        int[] cupScoreTableDims = {4, 3, 5};
        cupScoreTable = (int[][][]) Array.newInstance(int.class, cupScoreTableDims);
        int[] altIndexMapDims = {4, 3};
        altIndexMap = (int[][]) Array.newInstance(int.class, altIndexMapDims);
        selectedStats = new int[3];
    }

    /**
     * Loads the social-mail record when write is false and the record exists. In every other case,
     * including a missing record, it writes the current state instead. Any exception is swallowed,
     * and the reset of GameState.saveBuffer at the end is then skipped.
     */
    public static void syncSocialMail(boolean write) {
        try {
            // debug trace; the built text is discarded
            new StringBuffer("save/load Social mail,").append(write);
            GameState.logDebug();
            byte[] data;
            if (!write && (data = GameState.loadRecord("GAME_s_m_sav")) != null) {
                GameState.saveBuffer = data;
                readSocialMail();
            } else {
                writeSocialMail();
                GameState.saveRecord("GAME_s_m_sav", GameState.saveBuffer);
            }
            GameState.saveBuffer = null;
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other two syncs, a load that finds no record writes nothing. It just leaves the
     * current state in place.
     */
    public static void syncTournament(boolean write) {
        try {
            new StringBuffer("save/load Tournament,").append(write);
            GameState.logDebug();
            // The buffer is allocated before branching so packSaveData has a 2337-byte target to
            // fill. A successful load replaces it with the stored record.
            GameState.saveBuffer = new byte[2337];
            if (write) {
                // This is set before packSaveData runs, so anything that packing reads sees it as
                // true.
                needsRefresh = true;
                packSaveData();
                GameState.saveRecord("GAME_s_t_sav", GameState.saveBuffer);
            } else {
                byte[] data = GameState.loadRecord("GAME_s_t_sav");
                if (data != null) {
                    GameState.saveBuffer = data;
                    loadFromConfig();
                }
            }
            GameState.saveBuffer = null;
        } catch (Exception e) {
        }
    }

    /**
     * Disables four consecutive elements starting at start. A second run of four, starting at end,
     * is disabled only when end is not -1. The state id is remembered in friendStateStore.
     */
    public static void markTeamSlots(int stateId, int start, int end) {
        friendStateStore = stateId;
        for (int i = start; i < start + 4; i++) {
            GuiLayerManager.setElementEnabled(stateId, i, false);
        }
        if (end != -1) {
            for (int i2 = end; i2 < end + 4; i2++) {
                GuiLayerManager.setElementEnabled(stateId, i2, false);
            }
        }
    }

    /**
     * A missing record leads to a write of the current team state, the same as write=true. The
     * buffer is 48277 bytes.
     */
    public static void syncTournamentTeam(boolean isWrite) {
        try {
            new StringBuffer("save/load Tournament team,").append(isWrite);
            GameState.logDebug();
            GameState.saveBuffer = new byte[48277];
            byte[] buffer;
            if (!isWrite && (buffer = GameState.loadRecord("s_t_t_t_sav")) != null) {
                GameState.saveBuffer = buffer;
                readStateBuffer();
            } else {
                writeStateBuffer();
                GameState.saveRecord("s_t_t_t_sav", GameState.saveBuffer);
            }
            GameState.saveBuffer = null;
        } catch (Exception e) {
        }
    }

    /**
     * If the slot's board entry is the player's own slot, the player gets the winner mails;
     * otherwise the reward mails use the cost table for that slot. Slot 6 uses costSlotsB, slots
     * 4-5 use costSlotsC, and slots 0-3 use costSlotsD.
     */
    private static void addAwardMails(int slot, int time, int start) {
        int i4 = 0;
        if (boardLayout[slot] == selectedSlot) {
            if (slot == 6) {
                GameState.triggerEvent(4);
                int now = getServerTime();
                int begin = startTime;
                if (GameState.canCreateMail()) {
                    // Sends one mail per reward index, 0 and then 1, and only for amounts above
                    // zero. It is stamped with the server time rather than the time argument.
                    for (; i4 <= 1; i4++) {
                        if (GameState.getRewardAmount(costSlotsA[i4]) > 0) {
                            createMail(2, i4 == 0 ? 2282 : 3121, i4 == 0 ? 2290 : 3122, null, 3, GameState.getRewardAmount(costSlotsA[i4]), i4, 1, now, begin, null);
                        }
                    }
                }
            } else {
                int now = getServerTime();
                int begin = startTime;
                if (GameState.canCreateMail()) {
                    // In this branch a single mail is queued and the tournament record is saved
                    // straight away.
                    queueMail(2278, 2286, null, 3, now, begin, 1);
                    syncTournament(true);
                }
            }
        } else {
            int[] costSlots;
            if (slot == 6) {
                costSlots = costSlotsB;
            } else if (slot > 3) {
                costSlots = costSlotsC;
            } else {
                costSlots = costSlotsD;
            }
            // i4 is still 0 here, so both reward indices are visited.
            for (; i4 <= 1; i4++) {
                if (GameState.getRewardAmount(costSlots[i4]) > 0) {
                    createMail(2, i4 == 1 ? 3121 : 2281, i4 == 1 ? 3122 : 2289, null, 3, GameState.getRewardAmount(costSlots[i4]), i4, 1, time, start, null);
                }
            }
        }
    }

    /**
     * Reads the cup leaderboard and refreshes the roster when its size has changed. It then either
     * closes the cup (full roster or timeout) or returns false so the caller keeps waiting. z
     * selects cupKey; otherwise alternateTitle is used.
     */
    private static boolean checkTournamentCup(boolean z) {
        boolean flag = true;
        String cupKeyWithDays = z ? cupKey : alternateTitle;
        // Mode 0 appends "_4_DAY" and mode 1 appends "_3_DAY", for example
        // "RF17_ST_CUPglobal_4_DAY". Any other mode uses the key without a suffix.
        if (mode == 0) {
            cupKeyWithDays = new StringBuffer().append(cupKeyWithDays).append("_4_DAY").toString();
        } else if (mode == 1) {
            cupKeyWithDays = new StringBuffer().append(cupKeyWithDays).append("_3_DAY").toString();
        }
        new StringBuffer("CheckTournamentCup").append(cupKeyWithDays).append("  cGame.s_lbCache +++++++").append(GameState.lbCache.toString());
        GameState.logDebug();
        boolean isFinalRound = false;
        try {
            JSONObject[] LBData = android.support.v4.a.d.d(GameState.lbCache.getJSONObject(cupKeyWithDays), "data");
            // LBData must have at least one entry, because NPC data comes from entry 0, and at
            // most 8, the size of the per-slot arrays. Otherwise an exception ends the block, and
            // isFinalRound stays false.
            if (activeCount != LBData.length) {
                configBlockB = parseByteList(LBData[0].getString("NpcTeamData"));
                configBlockA = parseByteList(LBData[0].getString("NpcTeamResult"));
                new StringBuffer("cGame.s_curOLWorker.GetCredential().toString() +++++++").append(GameState.curOnlineWorker.getCredential().toString());
                GameState.logDebug();
                activeCount = 0;
                for (int i = 0; i < LBData.length; i++) {
                    new StringBuffer("LBData[i].getString(ONLINE_CREDENTIAL_STRING) ").append(i).append("++++++++").append(LBData[i].getString("credential"));
                    GameState.logDebug();
                    // Entries with an empty credential are skipped but still use up their index i.
                    // Later players therefore keep their leaderboard position as their slot.
                    if (!"".equals(LBData[i].getString("credential"))) {
                        slotImages[i] = parseByteList(LBData[i].getString("flag"));
                        credentials[i] = LBData[i].getString("credential");
                        names[i] = sanitizeAlphanumeric(LBData[i].getString("display_name"));
                        cachedInfos[i] = sanitizeAlphanumeric(LBData[i].getString("teamName"));
                        // The lengths are in bytes of the platform default encoding, not
                        // characters. Each value must fit its slot buffer: 100 bytes for
                        // credential and display name, 12 for team name. A longer value throws,
                        // the catch below absorbs it, and the rest of the roster is left unread.
                        nameLengths[i] = credentials[i].getBytes().length;
                        System.arraycopy(credentials[i].getBytes(), 0, nameBytes[i], 0, nameLengths[i]);
                        cachedDescLens[i] = names[i].getBytes().length;
                        System.arraycopy(names[i].getBytes(), 0, cachedDescBytes[i], 0, cachedDescLens[i]);
                        cachedInfoLens[i] = cachedInfos[i].getBytes().length;
                        System.arraycopy(cachedInfos[i].getBytes(), 0, cachedInfoBytes[i], 0, cachedInfoLens[i]);
                        new StringBuffer("CheckTournamentCup  LBData ").append(i).append(" +++++++").append(LBData[i].toString());
                        GameState.logDebug();
                        // Matching the player's own credential is what sets selectedSlot. If no
                        // entry matches, the previous value stays.
                        if (GameState.curOnlineWorker.getCredential().toString().equals(LBData[i].getString("credential"))) {
                            selectedSlot = i;
                            loadSlotFlag();
                        }
                        activeCount++;
                    }
                }
                // The refreshed roster is saved before the state changes, so a reload sees the
                // same slots.
                syncTournament(true);
                if (GameState.currentState == 75) {
                    if (mode == 0) {
                        GameState.setState(76);
                    } else if (mode == 1) {
                        GameState.setState(79);
                    }
                }
            }
            // The cup counts as complete when mode 0 has 8 entries or mode 1 has 4.
            if ((mode != 0 || LBData.length != 8) && (mode != 1 || LBData.length != 4)) {
                isFinalRound = false;
            } else {
                isFinalRound = true;
                // the scores are read only so that a missing entry throws
                LBData[LBData.length - 1].getInt("score");
                LBData[0].getInt("score");
                isFinalRound = true;
            }
        } catch (Exception e) {
        }
        if (isFinalRound) {
            // Only the player in the last slot (7 in mode 0, 3 in mode 1) sends the summary. Each
            // cup therefore produces it from one seat only. The text is credentials, names, team
            // names, hex flags and elapsed time, joined with commas.
            if (mode == 0 && selectedSlot == 7 || mode == 1 && selectedSlot == 3) {
                String s0 = joinStrings(credentials);
                String s1 = joinStrings(names);
                String s2 = joinStrings(cachedInfos);
                String s3 = joinHexCredentials(slotImages);
                String text = new StringBuffer().append(s0).append(",").append(s1).append(",").append(s2).append(",").append(s3).append(",").append(getElapsedTime()).toString();
                String subject = encodeCredentials(credentials);
                new StringBuffer("===========  msg_cout > 1  ==============").append(subject);
                GameState.logDebug();
                sendMultipleMail(2, text, subject);
            }
            initModeArrays();
            syncTournament(true);
            if (mode == 0) {
                GameState.setState(77);
            } else if (mode == 1) {
                GameState.setState(80);
            }
        } else if (getServerTime() > (z ? startTime + 86400 : stepTimeB + oppCupTimeout)) {
            // Fills every slot from activeCount up to 7 with an NPC. This assumes the occupied
            // slots are the first activeCount ones.
            for (int i2 = activeCount; i2 < credentials.length; i2++) {
                initNpc(i2);
            }
            initModeArrays();
            syncTournament(true);
            syncTournamentTeam(true);
            if (GameState.currentState == 75 || GameState.currentState == 76 || GameState.currentState == 79) {
                if (mode == 0) {
                    GameState.setState(77);
                } else if (mode == 1) {
                    GameState.setState(80);
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * When z is false or the game is offline, this returns 101 if the player's team cannot be
     * saved and 5 otherwise. Online, it returns 84 when sessionTime is 0, and 85 after clearing
     * anonLevel.
     */
    public static int getNextMenuState(boolean z) {
        if (!z || !GameState.isOnline()) {
            if (!GameData.ensureMyTeamSaved()) {
                return 101;
            }
            return 5;
        } else if (GameState.sessionTime == 0L) {
            return 84;
        } else {
            anonLevel = 0;
            return 85;
        }
    }

    /**
     * Mails the player's team details (i, level, program, cachedCode and title text) to
     * currentTitle with type 1. currentTitle must be non-null.
     */
    private static void logTeamEvent(int i, int level, int program) {
        String[] s = new String[]{new StringBuffer().append(i).toString(), new StringBuffer().append(level).toString(), new StringBuffer().append(program).toString(), cachedCode, GameData.getTitleText(0)};
        // Recipients whose title contains "npc" get no mail.
        if (currentTitle.indexOf("npc") == -1) {
            sendMultipleMail(1, joinStrings(s), currentTitle);
        }
    }

    /**
     * Same layout as logTeamEvent but with mail type 7. level and program are ignored and sent as
     * 0.
     */
    private static void logMailEvent(int i, int level, int program) {
        String[] s = new String[]{new StringBuffer().append(i).toString(), new StringBuffer().append(0).toString(), new StringBuffer().append(0).toString(), cachedCode, GameData.getTitleText(0)};
        if (currentTitle.indexOf("npc") == -1) {
            sendMultipleMail(7, joinStrings(s), currentTitle);
        }
    }

    /**
     * z is ignored. This always calls checkState with both arguments true.
     */
    public static boolean checkStateNow(boolean z) {
        return checkState(true, true);
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONException;
import com.solsatra.android2d.bridge.NativeBridge;
import java.util.Date;
import com.solsatra.android2d.popup.PopupManager;
import java.io.UnsupportedEncodingException;

/**
 * Tournament, cup and social-mail state for the online modes, kept entirely in static fields. Most
 * arrays of length 8 hold one entry per cup slot; mode 0 fills all 8 slots and mode 1 uses the
 * first 4.
 */
public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable, Inputable, Pausable, Refreshable, Drawable, Resettable, Updatable, Tables, SharedConstants, Cheats, TextTable, MenuTable, SpriteTable, LevelTable {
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
    public static String pendingName;
    private static byte[] pendingBytes;
    private static int pendingSize;
    private static int flagIndex;
    static int selectedPosition;
    public static boolean mailEnabled;
    static String selectedCredential;
    private static int selectedIndex2;
    public static boolean rewardPending;
    private static int americanSection;
    private static int euroSection;
   private static boolean firstLoad = true;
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
    public static int clockOffset;
    public static int clockBase;
    private static int[] rewardTypes;
    private static int[] rewardAmounts;
    private static int lastStatus;
    private static int roundCount;
    public static short teamId;
    private static StringBuffer credentialBuffer = new StringBuffer();
    public static JSONObject profileJson = new JSONObject();
    public static JSONObject settingsJson = new JSONObject();
    private static JSONObject[] giftItems = new JSONObject[100];
    public static boolean firstRun = true;
    private static JSONArray friendArray;
    public static int friendTotal;
    private static int friendOffset;
    private static int friendCursor;
    private static int friendPage;
    public static JSONObject selectedFriend;
    private static JSONArray requestArray;
    private static boolean requestSent;
    private static String requestText;
    public static int requestCount;
    private static JSONObject[] mailItems;
    public static int selectedMail;
    public static int mailScroll;
    public static int mailTotal;
    public static int mailUnread;
    private static byte[] npcData;
    private static byte[][] npcDataList;
    private static int teamVersion;
  public static int mode = 0;
  public static int startTime = 0;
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
    public static boolean needsRefresh;
    public static int roundIndex;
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
    public static int phase;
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
    public static int anonLevel = 0;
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
    public static JSONObject anonymousData = null;
    public static JSONObject anonymousLinkData = null;
    // The same link data as anonymousLinkData, under the name the profile upload reads.
    public static JSONObject linkKey = null;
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
        qualifierTeamData = npcData;
        // This builds a rectangular 8 x 5364 array, the same as new byte[8][5364]. It gives one
        // row per cup slot, each the size of npcData.
        int[] npcDims = {8, 5364};
        npcDataList = (byte[][]) Array.newInstance(byte.class, npcDims);
        teamVersion = 1;
        mode = 0;
        tournamentType = mode;
        startTime = 0;
        firstPairValues = new int[2];
        participationRewards = firstPairValues;
        costSlotsA = new int[2];
        costSlotsB = new int[2];
        costSlotsC = new int[2];
        costSlotsD = new int[2];
        tournamentFlag = 0;
        avatarData = new byte[5];
        teamFlag = avatarData;
        badgeData = new byte[5];
        blockA = new byte[100];
        blockAFlag = 0;
        blockB = new byte[100];
        blockBFlag = 0;
        blockC = new byte[12];
        blockCFlag = 0;
        matchState = new byte[7];
        matchResult = matchState;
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
        groupBoardName = bestScoreLbName;
        cupBoardName = cupKey;
        finalBoardName = alternateTitle;
        groupBoardTimeout = oppTimeout;
        finalBoardTimeout = oppCupTimeout;
        texts = new String[15];
        mailSender = null;
        mailSubject = null;
        mailType = 0;
        scoreGrid = null;
        scoreLoaded = false;
        // The calendar is pinned to UTC, so date fields read from it do not depend on the device
        // time zone.
        utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar = utcCalendar;
        selectedSlot = 0;
        activeCount = 0;
        championShown = 0;
        phase = 0;
        configBlockA = new byte[96];
        configBlockB = new byte[80];
        npcTeamResults = configBlockA;
        npcTeamData = configBlockB;
        int[] flagDims = {8, 5};
        slotImages = (byte[][]) Array.newInstance(byte.class, flagDims);
        // Each credential is stored as up to 100 bytes per slot, with its real length in
        // nameLengths.
        int[] credentialDims = {8, 100};
        nameBytes = (byte[][]) Array.newInstance(byte.class, credentialDims);
        credentials = new String[8];
        npcCredentials = credentials;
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
        // The record's writer (writeSaveData) names the slot arrays that loadFromConfig reads.
        entryMatchState = slotImages;
        entryBlockA = nameBytes;
        entryBlockALength = nameLengths;
        entryBlockB = cachedDescBytes;
        entryBlockBLength = cachedDescLens;
        entryBlockC = cachedInfoBytes;
        entryBlockCLength = cachedInfoLens;
        entryBadgeData = boardTableA;
        extraBadgesA = boardTableB;
        extraBadgesB = boardTableC;
        spareBadgeData = boardLayout;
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
        // The marks under the check's three answers (layoutTextLines): x, y and length each.
        drawPoints = new int[3 * 3];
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
        linkKey = anonymousLinkData;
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
        // the Euro cup's table as its drawing reads it: a team's record and rating, its points row
        // and the groups' order
        teamRecords = matchScores;
        standingRecords = scoreTable;
        standingOrder = indexMap;
        // the American cup's points rows as its rankings and drawing read them
        altScoreTable = cupScoreTable;
        // each cup's rounds, knockout matches, points rows and groups' order as its match's
        // recording (recordMove, recordAltMove) reads them
        euroGroupMatches = fixtures;
        euroKnockoutMatches = pairState;
        euroStandings = scoreTable;
        euroGroupOrder = indexMap;
        cupGroupMatches = altPairTable;
        cupKnockoutMatches = altPairState;
        cupStandings = cupScoreTable;
        cupGroupOrder = altIndexMap;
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
        new StringBuffer("CheckTournamentCup").append(cupKeyWithDays).append("  cGame.s_lbCache +++++++").append(GameState.leaderboardCache.toString());
        GameState.logDebug();
        boolean isFinalRound = false;
        try {
            JSONObject[] LBData = android.support.v4.a.d.d(GameState.leaderboardCache.getJSONObject(cupKeyWithDays), "data");
            // LBData must have at least one entry, because NPC data comes from entry 0, and at
            // most 8, the size of the per-slot arrays. Otherwise an exception ends the block, and
            // isFinalRound stays false.
            if (activeCount != LBData.length) {
                configBlockB = parseByteList(LBData[0].getString("NpcTeamData"));
                configBlockA = parseByteList(LBData[0].getString("NpcTeamResult"));
                npcTeamResults = configBlockA;
                npcTeamData = configBlockB;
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
            if (!Engine.ensureMyTeamSaved()) {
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
        String[] s = new String[]{new StringBuffer().append(i).toString(), new StringBuffer().append(level).toString(), new StringBuffer().append(program).toString(), cachedCode, Engine.getTitleText(0)};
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
        String[] s = new String[]{new StringBuffer().append(i).toString(), new StringBuffer().append(0).toString(), new StringBuffer().append(0).toString(), cachedCode, Engine.getTitleText(0)};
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

    private static StringBuffer _FF_credentialBuffer = new StringBuffer();
    public static JSONObject linkKeys = new JSONObject();
    private static JSONArray giftList;
    public static int giftsRemaining;
    private static int pendingMedicalKits;
    private static String linkedCredentials;
    private static byte[] friendFlags;
    private static byte[] entryStatus;
    static long lastFriendRefresh;
    private static JSONObject[] entries;

    private static void sendPosition(int posX, int posY, int posZ) {
        String credential = joinRecipients(credentials);
        // The bracket index is selectedSlot divided by the group size for this stage and mode. For
        // example, with selectedSlot 5, stage 8 and mode 0 give 5/8 = 0, mode 1 gives 5/4 = 1, and
        // stage 6 gives 5/2 = 2. Other modes keep the raw slot.
        int stageIndex = selectedSlot;
        int msgType = 3;
        if (stage == 6) {
            stageIndex = selectedSlot / 2;
            msgType = 3;
        } else if (stage == 7) {
            if (mode == 0) {
                stageIndex = selectedSlot / 4;
                msgType = 4;
            } else if (mode == 1) {
                stageIndex = selectedSlot / 2;
                msgType = 4;
            } else {
                msgType = 4;
            }
        } else if (stage == 8) {
            if (mode == 0) {
                stageIndex = selectedSlot / 8;
                msgType = 5;
            } else if (mode == 1) {
                stageIndex = selectedSlot / 4;
                msgType = 5;
            } else {
                msgType = 5;
            }
        }
        String[] fields = {new StringBuffer().append(stageIndex).toString(),
                new StringBuffer().append(posX).toString(),
                new StringBuffer().append(posY).toString(),
                new StringBuffer().append(posZ).toString(),
                cachedCode,
                Engine.getTitleText(0),
                new StringBuffer().append(getServerTime()).toString(),
                new StringBuffer().append(startTime).toString()};
        StringBuffer sb = new StringBuffer("**** send message ****** My pos=");
        // The message fields go to the wire in this order: bracket index, the three position
        // values, cached code, title text, server time, start time.
        sb.append(selectedSlot).append("msg=").append(fields);
        GameState.printDebug();
        sendMultipleMail(msgType, joinParams(fields), credential);
    }

    private static void setRowsEnabled(boolean enabled) {
        // Elements 50 to 53 inclusive, four rows.
        for (int i = 50; i <= 53; i++) {
            GuiLayerManager.setElementEnabled(39, i, enabled);
        }
    }

    private static void sendBoardMessage(int posX, int posY, int posZ) {
        String credential = joinRecipients(credentials);
        int stageIndex = selectedSlot;
        int msgType = 8;
        if (stage == 6) {
            stageIndex = selectedSlot / 2;
            msgType = 8;
        } else if (stage == 7) {
            msgType = 9;
            if (mode == 0) {
                stageIndex = selectedSlot / 4;
            } else if (mode == 1) {
                stageIndex = selectedSlot / 2;
            }
        } else if (stage == 8) {
            msgType = 10;
            if (mode == 0) {
                stageIndex = selectedSlot / 8;
            } else if (mode == 1) {
                stageIndex = selectedSlot / 4;
            }
        }
        // The field order matches sendPosition, but the second and third position values are
        // always sent as 0. The message types are 8, 9 and 10 per stage, not 3, 4 and 5.
        sendMultipleMail(msgType, joinParams(new String[]{new StringBuffer().append(stageIndex).toString(),
                new StringBuffer().append(posX).toString(),
                new StringBuffer().append(0).toString(),
                new StringBuffer().append(0).toString(),
                cachedCode,
                Engine.getTitleText(0),
                new StringBuffer().append(getServerTime()).toString(),
                new StringBuffer().append(startTime).toString()}), credential);
    }

    private static void claimPendingRewards(boolean flag) {
        // If nothing is pending, no dialog is built. The flag only picks which message is shown.
        if (pendingMedicalKits <= 0 && pendingStaminaDrinks <= 0 && pendingCoins <= 0) {
            if (flag) {
                GameState.showMessage(2641);
            } else {
                GuiLayerManager.pendingAction = 46;
                GameState.showMessage(3090);
            }
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("title", GameState.getText(2480));
            data.put("message", GameState.getText(2597));
            // The arrays hold only the kinds with a positive count, always in the order kits,
            // drinks, coins.
            int count = pendingMedicalKits > 0 ? 1 : 0;
            if (pendingStaminaDrinks > 0) count++;
            if (pendingCoins > 0) count++;
            int[] typeIds = new int[count];
            int[] typeCounts = new int[count];
            int idx = 0;
            if (pendingMedicalKits > 0) {
                typeIds[idx] = GameState.itemIds[4][0];
                typeCounts[idx] = pendingMedicalKits;
                idx++;
            }
            if (pendingStaminaDrinks > 0) {
                typeIds[idx] = GameState.itemIds[3][0];
                typeCounts[idx] = pendingStaminaDrinks;
                idx++;
            }
            if (pendingCoins > 0) {
                typeIds[idx] = GameState.itemIds[0][0];
                // Each pending coin unit is worth 20000, so 3 pending becomes 60000.
                typeCounts[idx] = pendingCoins * 20000;
            }
            data.put("reward type", typeIds);
            data.put("reward amount", typeCounts);
            // The counters are cleared before the dialog is shown, so the next call with nothing
            // new takes the early-return path.
            pendingMedicalKits = 0;
            pendingStaminaDrinks = 0;
            pendingCoins = 0;
            GameState.showDialog(GameState.createDialog(118, data), true);
        } catch (Exception e) {
        }
    }

    private static void markBoardSlots(int posX, int posY, int posZ) {
        int count = credentials.length;
        int[] marks = new int[count];
        for (int i = 0; i < count; i++) {
            // Empty slots are skipped, and in stage 9 every slot is skipped, so no marks are
            // drawn.
            if (cachedDescBytes[i][0] == 0 || stage == 9) continue;
            if (stage == 8) {
                // A -1 entry in boardLayout takes the undecided branch. A slot is marked 1 only
                // when it leads its sub-pair and its table value is not 0, 5 or 3.
                if (boardLayout[6 + i / 8] == -1) {
                    if (boardLayout[4 + i / 4] == i && boardTableC[i / 8][i / 4 % 2 + 1] != 0 && boardTableC[i / 8][i / 4 % 2 + 1] != 5 && boardTableC[i / 8][i / 4 % 2 + 1] != 3) {
                        marks[i] = 1;
                    }
                } else if (boardLayout[6 + i / 8] == i) {
                    // When decided, the pair's first member gets mark 1 if it equals the recorded
                    // entry, otherwise mark 2; the other member gets the opposite.
                    if (boardLayout[6 + i / 8] == boardLayout[4 + (i / 8 << 2)]) {
                        marks[boardLayout[4 + (i / 8 << 2)]] = 1;
                        marks[boardLayout[4 + (i / 8 << 2) + 1]] = 2;
                    } else {
                        marks[boardLayout[4 + (i / 8 << 2)]] = 2;
                        marks[boardLayout[4 + (i / 8 << 2) + 1]] = 1;
                    }
                }
                continue;
            }
            if (stage == 7) {
                if (boardLayout[4 + i / 4] == -1) {
                    if (boardLayout[0 + i / 2] == i && boardTableB[i / 4][i / 2 % 2 + 1] != 0 && boardTableB[i / 4][i / 2 % 2 + 1] != 5 && boardTableB[i / 4][i / 2 % 2 + 1] != 3) {
                        marks[i] = 1;
                    }
                } else if (boardLayout[4 + i / 4] == i) {
                    if (boardLayout[4 + i / 4] == boardLayout[0 + (i / 4 << 1)]) {
                        marks[boardLayout[0 + (i / 4 << 1)]] = 1;
                        marks[boardLayout[0 + (i / 4 << 1) + 1]] = 2;
                    } else {
                        marks[boardLayout[0 + (i / 4 << 1)]] = 2;
                        marks[boardLayout[0 + (i / 4 << 1) + 1]] = 1;
                    }
                }
                continue;
            }
            if (stage == 6) {
                if (boardLayout[0 + i / 2] == -1) {
                    if (boardTableA[i / 2][i % 2 + 1] != 0 && boardTableA[i / 2][i % 2 + 1] != 5 && boardTableA[i / 2][i % 2 + 1] != 3) {
                        marks[i] = 1;
                    }
                } else if (boardLayout[0 + i / 2] == i) {
                    if (boardLayout[0 + i / 2] == (i / 2 << 1)) {
                        marks[i / 2 << 1] = 1;
                        marks[(i / 2 << 1) + 1] = 2;
                    } else {
                        marks[i / 2 << 1] = 2;
                        marks[(i / 2 << 1) + 1] = 1;
                    }
                }
            }
        }
        for (int i = 0; i < count; i++) {
            // Each slot uses four consecutive layout rows starting at 101. Offsets are relative to
            // row 103, which is slot 0's row + 2, so slot 0 draws at (0,0).
            int row = (101 + i * 4);
            int x = (GuiLayerManager.getElementProperty(75, row + 2, 2) - GuiLayerManager.getElementProperty(75, 103, 2));
            int y = (GuiLayerManager.getElementProperty(75, row + 2, 3) - GuiLayerManager.getElementProperty(75, 103, 3));
            if (marks[i] == 1) {
                GuiLayerManager.drawElement(75, 134, x, y);
            } else if (marks[i] == 2) {
                GuiLayerManager.drawElement(75, 135, x, y);
            }
        }
    }

    private static void processGifts(boolean all) throws JSONException {
        // The pending counters only feed the summary dialog. Items and currency are granted
        // immediately as each gift is read.
        pendingMedicalKits = 0;
        pendingStaminaDrinks = 0;
        pendingCoins = 0;
        if (!all) {
            for (int i = 0; i < giftList.length(); i++) {
                String credential = giftList.optJSONObject(i).optString("sender_credential");
                // This is a substring match on the sender. Only the first matching gift is taken,
                // because of the break below.
                if (credential.indexOf(selectedCredential) < 0) continue;
                String name = giftList.optJSONObject(i).optString("gift_name");
                int cnt = giftList.optJSONObject(i).optInt("gift_quantity");
                if (name.equals("Medical_Kit")) {
                    pendingMedicalKits += cnt;
                    CurrencyManager.addFourth(cnt);
                    GameState.trackItemGain("237701", "", GameState.itemIds[4][0], cnt);
                } else if (name.equals("Stamina_Drink")) {
                    pendingStaminaDrinks += cnt;
                    CurrencyManager.addFifth(cnt);
                    GameState.trackItemGain("237701", "", GameState.itemIds[3][0], cnt);
                } else if (name.equals("Coin_20K")) {
                    pendingCoins += cnt;
                    CurrencyManager.gainPrimary(cnt * 20000);
                    GameState.trackItemGain("237701", "", GameState.itemIds[0][0], cnt * 20000);
                }
                if (linkedCredentials.indexOf(credential) < 0) {
                    entryStatus[selectedIndex2] = 2;
                    sendLog(new StringBuffer("\"").append(credential).append("\"").toString(), name);
                    addQuotedName(credential);
                }
                // The entry is replaced with an empty object rather than removed, so indices of
                // later gifts stay the same and this gift is not matched again.
                giftList.put(i, new JSONObject());
                // This decreases by the gift quantity, not by one.
                giftsRemaining -= cnt;
                addNameToList(credential);
                break;
            }
            // Set even when no gift matched the selected credential.
            friendFlags[selectedIndex2] = 1;
            saveMyFriendData();
            return;
        }
        // The bulk path leaves giftList in place and does not change giftsRemaining.
        if (giftList.length() == 0) return;
        for (int i = 0; i < giftList.length(); i++) {
            String credential = giftList.optJSONObject(i).optString("sender_credential");
            String name = giftList.optJSONObject(i).optString("gift_name");
            int cnt = giftList.optJSONObject(i).optInt("gift_quantity");
            if (name.equals("Medical_Kit")) {
                pendingMedicalKits += cnt;
                CurrencyManager.addFourth(cnt);
                GameState.trackItemGain("237701", "", GameState.itemIds[4][0], cnt);
            } else if (name.equals("Stamina_Drink")) {
                pendingStaminaDrinks += cnt;
                CurrencyManager.addFifth(cnt);
                GameState.trackItemGain("237701", "", GameState.itemIds[3][0], cnt);
            } else if (name.equals("Coin_20K")) {
                pendingCoins += cnt;
                CurrencyManager.gainPrimary(cnt * 20000);
                GameState.trackItemGain("237701", "", GameState.itemIds[0][0], cnt * 20000);
            }
            addNameToList(credential);
        }
        int len = 0;
        if (entries != null) {
            len = entries.length;
            // At most 200 friend flags are touched, whatever the entry count.
            if (len > 200) len = 200;
        }
        for (int i = 0; i < len; i++) {
            // Every flag at 2 becomes 1. Other values stay as they are.
            if (friendFlags[i] == 2) friendFlags[i] = 1;
        }
        saveMyFriendData();
    }

    private static void drawSlots(int posX, int posY, int posZ) {
        int count = credentials.length;
        for (int i = 0; i < count; i++) {
            if (cachedDescBytes[i][0] == 0) continue;
            int row = (101 + i * 4);
            if (selectedSlot == i) {
                GuiLayerManager.drawHighlightedText(names[i], 75, row + 1, 0, 0, 4);
                GuiLayerManager.drawElement(75, i + 163, 0, 0);
            } else {
                GuiLayerManager.drawText(names[i], 75, row + 1);
            }
            drawBitmap(75, row, slotImages[i], 50);
            GameState.drawProfileImage(credentials[i], 75, row + 2, -1, 0, 0, 60);
        }
        // The selection overlay is drawn in a second pass so it sits above every slot drawn in the
        // first loop.
        for (int i = 0; i < count; i++) {
            int row = (101 + i * 4);
            int x = GuiLayerManager.getElementProperty(75, row + 2, 2) - GuiLayerManager.getElementProperty(75, 103, 2);
            int y = GuiLayerManager.getElementProperty(75, row + 2, 3) - GuiLayerManager.getElementProperty(75, 103, 3);
            if (selectedSlot == i) {
                GuiLayerManager.drawElement(75, 133, x, y);
            }
        }
    }

    public static JSONObject[] fetchFriendRecords(boolean refresh) {
        JSONObject[] result = null;
        friendStatus = 0;
        try {
            JSONObject cached = GameState.savedData.has("RF17_FRIEND_LB2") ?
                    GameState.savedData.getJSONObject("RF17_FRIEND_LB2") : null;
            // The cache counts as stale after 600000 ms (ten minutes) or when its time is 0. A
            // refresh request is only started when the caller asks for one and the game is online.
            if ((cached == null || cached.getInt("time") == 0 ||
                    cached.getInt("time") + 600000L < (int) GameState.now()) &&
                    refresh && GameState.isOnline()) {
                lastFriendRefresh = GameState.now();
                GameState.startRequest(1);
            }
            // Cached data is returned even when stale, and null is returned when nothing is saved.
            // A failure leaves friendStatus at 2.
            if (cached != null) {
                result = android.support.v4.a.d.d(cached, "data");
            }
        } catch (Exception e) {
            friendStatus = 2;
        }
        return result;
    }

    private static void drawBoardTableB(int posX, int posY, int posZ) {
        // This is the same scheme as markBoardSlots, one level down: the group divisors are
        // halved, and drawing uses layer 84 with slot rows starting at 53.
        int count = boardTableB.length;
        int[] marks = new int[count];
        for (int i = 0; i < count; i++) {
            if (cachedDescBytes[i][0] == 0 || stage == 9) continue;
            if (stage == 8) {
                if (boardLayout[6 + i / 4] == -1) {
                    if (boardLayout[4 + i / 2] == i && boardTableC[i / 4][i / 2 % 2 + 1] != 0 && boardTableC[i / 4][i / 2 % 2 + 1] != 5 && boardTableC[i / 4][i / 2 % 2 + 1] != 3) {
                        marks[i] = 1;
                    }
                } else if (boardLayout[6 + i / 4] == i) {
                    if (boardLayout[6 + i / 4] == boardLayout[4 + (i / 4 << 2)]) {
                        marks[boardLayout[4 + (i / 4 << 2)]] = 1;
                        marks[boardLayout[4 + (i / 4 << 2) + 1]] = 2;
                    } else {
                        marks[boardLayout[4 + (i / 4 << 2)]] = 2;
                        marks[boardLayout[4 + (i / 4 << 2) + 1]] = 1;
                    }
                }
                continue;
            }
            if (stage == 7) {
                if (boardLayout[4 + i / 2] == -1) {
                    if (boardLayout[0 + i] == i && boardTableB[i / 2][i % 2 + 1] != 0 && boardTableB[i / 2][i % 2 + 1] != 5 && boardTableB[i / 2][i % 2 + 1] != 3) {
                        marks[i] = 1;
                    }
                } else if (boardLayout[4 + i / 2] == i) {
                    if (boardLayout[4 + i / 2] == boardLayout[0 + (i / 2 << 1)]) {
                        marks[boardLayout[0 + (i / 2 << 1)]] = 1;
                        marks[boardLayout[0 + (i / 2 << 1) + 1]] = 2;
                    } else {
                        marks[boardLayout[0 + (i / 2 << 1)]] = 2;
                        marks[boardLayout[0 + (i / 2 << 1) + 1]] = 1;
                    }
                }
            }
        }
        for (int i = 0; i < count; i++) {
            // Row 55 is slot 0's row + 2, so slot 0 draws at offset (0,0).
            int row = (53 + i * 4);
            int x = (GuiLayerManager.getElementProperty(84, row + 2, 2) - GuiLayerManager.getElementProperty(84, 55, 2));
            int y = (GuiLayerManager.getElementProperty(84, row + 2, 3) - GuiLayerManager.getElementProperty(84, 55, 3));
            if (marks[i] == 1) {
                GuiLayerManager.drawElement(84, 74, x, y);
            } else if (marks[i] == 2) {
                GuiLayerManager.drawElement(84, 75, x, y);
            }
        }
    }

    private static void drawSlotsAlt(int posX, int posY, int posZ) {
        int count = boardTableB.length;
        for (int i = 0; i < count; i++) {
            if (cachedDescBytes[i][0] == 0) continue;
            int row = (53 + i * 4);
            if (selectedSlot == i) {
                GuiLayerManager.drawHighlightedText(names[i], 84, row + 1, 0, 0, 4);
                GuiLayerManager.drawElement(84, i + 87, 0, 0);
            } else {
                GuiLayerManager.drawText(names[i], 84, row + 1);
            }
            drawBitmap(84, row, slotImages[i], 50);
            GameState.drawProfileImage(credentials[i], 84, row + 2, -1, 0, 0, 60);
        }
        for (int i = 0; i < count; i++) {
            int row = (53 + i * 4);
            int x = GuiLayerManager.getElementProperty(84, row + 2, 2) - GuiLayerManager.getElementProperty(84, 55, 2);
            int y = GuiLayerManager.getElementProperty(84, row + 2, 3) - GuiLayerManager.getElementProperty(84, 55, 3);
            if (selectedSlot == i) {
                GuiLayerManager.drawElement(84, 73, x, y);
            }
        }
    }

    private static boolean hasPendingMatch(int level, int pairIndex, int tableType) {
        // Pair indices below 3 never have a pending match.
        if (pairIndex < 3) return false;
        int max = 4;
        if (tableType == 2) max = 8;
        int offset = sumShiftedBits(pairIndex, max);
        // The number of rows to scan halves at each level. For example, with max 8, pairIndex 5
        // gives 8 >> 2 = 2.
        int count = max >> (pairIndex - 3);
        byte[][] table = (tableType == 2) ? pairState : altPairState;
        for (int i = 0; i < count; i++) {
            if (level == table[offset + i][0] || level == table[offset + i][2]) {
                return true;
            }
        }
        // Once the count reaches 0, only the row before offset is checked. It matches when the
        // level's side has the higher value in columns 1 and 3.
        if (count == 0) {
            int idx = offset - 1;
            if ((level == table[idx][0] && table[idx][1] > table[idx][3]) ||
                    (level == table[idx][2] && table[idx][3] > table[idx][1])) {
                return true;
            }
        }
        return false;
    }

    private static int findSlotIndex(int level, int pairIndex, byte[][] bruteList, int max) {
        int tableIdx = pairIndex - 3;
        // Only pair indices 3 to 6 are accepted; anything else returns -1.
        if (tableIdx < 0 || tableIdx > 3) return -1;
        int offset = sumShiftedBits(pairIndex, max);
        int count = max >> (pairIndex - 3);
        for (int i = 0; i < count; i++) {
            if (bruteList[offset + i][0] == level || bruteList[offset + i][2] == level) {
                return offset + i;
            }
        }
        // If no row contains the level, the first row of the group is returned, not -1.
        return offset;
    }

    // Packs year, month and day of month into a single int.
    private static int dateKey(Calendar cal) {
        int key = cal.get(1);
        // Field 1 is Calendar.YEAR, 2 is MONTH (zero-based) and 5 is DAY_OF_MONTH. Month and day
        // each fit in 8 bits, so keys compare in date order.
        key = (key << 8) + cal.get(2);
        return (key << 8) + cal.get(5);
    }

    private static int getRowBase(boolean flag, int val, int cap) {
        if (!flag) return 397;
        if (cap < 3) return 403;
        // For example, val 5 and cap 3 give 5 - 3 + 397 = 399.
        return val - cap + 397;
    }

    public static int syncCredentials(JSONObject[] records, boolean insert) {
        // A null list is reported as 200 with no request sent.
        if (records == null) return 200;
        // The buffer is static and shared, so it is cleared before each use.
        _FF_credentialBuffer.delete(0, _FF_credentialBuffer.length());
        for (int i = 0; i < records.length; i++) {
            try {
                JSONObject obj = records[i];
                // Records wrapped in a "requester" object are unwrapped first.
                if (obj.has("requester")) {
                    obj = obj.getJSONObject("requester");
                }
                if (obj.has("credential")) {
                    String cred = obj.getString("credential");
                    if (_FF_credentialBuffer.length() > 1) {
                        _FF_credentialBuffer.append(",");
                    }
                    _FF_credentialBuffer.append(cred);
                    // Only credentials not already in friendCredentials are added, so repeats
                    // across calls are ignored.
                    if (insert && !GameState.friendCredentials.has(cred)) {
                        GameState.friendCredentials.put(cred, "1");
                        GameState.addFriend(cred);
                        GameState.newFriends.put(cred, "1");
                    }
                }
            } catch (Exception e) {
            }
        }
        // The batch profile request is only sent when at least one credential was collected and
        // the user is logged in. It waits for the response before reading it.
        if (_FF_credentialBuffer.length() > 1 && GameState.isLoggedIn()) {
            GetBatchProfilesRequest req = new GetBatchProfilesRequest();
            req.addCredential(_FF_credentialBuffer.toString());
            req.addIncludeField("credential,_linkKey");
            GameState.waitForResponse(GameState.socialClient.sendRequest(req, "get_linkKey", GameState.requestListener), "get_linkKey");
            try {
                JSONObject result = new JSONObject(GameState.getResponse(GameState.lastRequestId));
                JSONObject[] arr = android.support.v4.a.d.d(result, "json");
                _FF_credentialBuffer.delete(0, _FF_credentialBuffer.length());
                for (int i = 0; i < arr.length; i++) {
                    try {
                        if (arr[i].has("_linkKey") && arr[i].has("credential")) {
                            String cred = arr[i].getString("credential");
                            JSONObject linkKey = arr[i].getJSONObject("_linkKey");
                            linkKeys.put(cred, "1");
                            recordFacebookCredential(cred, linkKey);
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            // The result comes from the batch request, not from parsing, so parse failures are
            // still reported with the server code.
            return GameState.getResponseCode();
        }
        return 200;
    }

    private static String getStatusText(int val, boolean flag, boolean flag2, int cap) {
        int idx = 2506;
        int altIdx = 410;
        // For example, with flag false and val 3, idx stays 2506 and altIdx becomes 2511. flag2
        // decides which one is returned.
        if (!flag) {
            if (val == 3) {
                altIdx = 2511;
            } else if (val >= cap) {
                idx = 2508;
                altIdx = 2511;
            }
        } else if (val == cap) {
            altIdx = 2512;
            idx = 2509;
        } else {
            idx = 2507;
        }
        return GameState.getText(!flag2 ? idx : altIdx);
    }

    private static String joinHexCredentials(byte[][] list) {
        // The list must hold at least one entry, because list[0] is read before the loop.
        String result = GameState.bytesToString(list[0]);
        for (int i = 1; i < list.length; i++) {
            result = new StringBuffer().append(result).append(",").append(GameState.bytesToString(list[i])).toString();
        }
        return result;
    }

    static void drawSprite(int layerId, int dialogIdx, int offsetX, int offsetY, boolean isVip) {
        int x = GuiLayerManager.getElementProperty(layerId, dialogIdx, 2);
        int y = GuiLayerManager.getElementProperty(layerId, dialogIdx, 3);
        x += offsetX;
        y += offsetY;
        // Properties 2 and 3 give the position, 5 gives the sprite index, and 8 or 6 give the
        // frame depending on isVip.
        short imageIdx = GuiLayerManager.getElementProperty(layerId, dialogIdx, 5);
        short vipFrame = GuiLayerManager.getElementProperty(layerId, dialogIdx, 8);
        short normalFrame = GuiLayerManager.getElementProperty(layerId, dialogIdx, 6);
        if (isVip) {
            GuiLayerManager.sprites[imageIdx].drawFrame(vipFrame, 0, x, y);
        } else {
            GuiLayerManager.sprites[imageIdx].drawFrame(normalFrame, 0, x, y);
        }
    }

  // Mails sorted by date, newest first.
  private static JSONObject[] mailList = new JSONObject[100];
  public static int stage = 0;
  public static int[][] itemCounts;
  public static String credentialName;
  public static String credentialTitle;
  private static int[] drawPoints;

  public static void createMail(int mailType, int titleTemplate, int contentTemplate, String[] contentParams, int priority, int bonus, int bonusType, int jumpTarget, int curTime, int infoTime, JSONObject jumpExtra)
  {
    int[] t = splitDate(curTime);
    // The date parts are packed into one number that sorts in date order. For example, {1234, 5,
    // 6} gives 340506. This holds only while t[1] and t[2] stay below 100, and t[0] is taken mod
    // 100.
    int time = (t[0] % 100 * 10000 + t[1] * 100 + t[2]);
    JSONObject now = new JSONObject();
    try
    {
      now.put("mail_state", 1);
      now.put("mail_type", mailType);
      now.put("mail_title_template", titleTemplate);
      now.put("mail_content_template", contentTemplate);

      now.put("mail_bonus", bonus);

      now.put("mail_bonus_type", bonusType);
      now.put("mail_time", time);
      now.put("mail_bonus_state", 0);
      now.put("mail_info_time", infoTime);
      now.put("mail_priority", priority);
      now.put("mail_detail_time", getServerTime());

      now.put("mail_jump_target", jumpTarget);

      // Income source and division are attached only to mails with a bonus and a type of 1, 2 or
      // 4.
      if (bonus > 0)
      {
        if ((1 == mailType) || (2 == mailType))
        {
          now.put("mail_income_source", mode == 0 ? "237373" : "237374");

          now.put("mail_current_division", Engine.getCurrentLeague());
        }
        else if (4 == mailType)
        {
          now.put("mail_income_source", "230188");

          now.put("mail_current_division", Engine.getCurrentLeague());
        }
      }
      if (contentParams != null)
      {
        JSONArray temArray = new JSONArray();
        for (int q = 0; q < contentParams.length; q++) {
          temArray.put(contentParams[q]);
        }
        now.put("mail_content_param", temArray);
      }
      int postion = -1;
      int count = 0;
      
      // Find the first empty slot or the first strictly older mail. Equal times go after existing
      // ones, so same-day mails keep arrival order. If all 100 slots hold mails at least as new,
      // postion stays -1 and the new mail is dropped.
      while (true)
      {
        if (count >= mailList.length) {
          break;
        }
        if (mailList[count] == null)
        {
          postion = count;
          break;
        }
        if (mailList[count].getInt("mail_time") < time)
        {
          postion = count;
          break;
        }
       count++;
      }
      
      if (postion != -1) {
        // Inserting at the last slot replaces the mail stored there. mailCount is capped at the
        // array length.
        if (postion == mailList.length - 1)
        {
          mailList[postion] = now;
          mailCount++;
          mailCount = mailCount > mailList.length ? mailList.length : mailCount;
        }
        else
        {
          // Shift the tail down by one, starting from the end. The last slot's entry is never
          // moved, so on a full list it is overwritten by its neighbour. This assumes entries 0 to
          // mailCount-1 are all set.
          int i = mailCount - 1;
          for (; i >= postion; i--) {
            if ((i != mailList.length - 1) && (mailList[i] != null)) {
              mailList[(i + 1)] = mailList[i];
            }
          }
          
           mailList[postion] = now;
          
          mailCount += 1;
        }
      }
    } catch (JSONException localJSONException) {
    }
    // A JSONException from any put skips the insert, but the mail box is still saved below.
    StringBuffer localStringBuffer = new StringBuffer("++++++   CreateMail +++++++");
    localStringBuffer.append(now.toString());
    GameState.debugPrint();
    notifyChanged(true);
    	
    if (GameState.currentState == 94) {
      mailStep = 0;
    }
  }

  private static void sendTournamentMessage(int myScore, int rivalScore, boolean syncStage, String myFacebookId, String rivalFacebookId)
  {
    // A missing id falls back to the opponent slot's names and cachedInfos entries when syncStage
    // is set. Otherwise it falls back to the stored credential name and title.
    if (myFacebookId == null)
    {
      if(syncStage)
      {
        myFacebookId = names[getOpponentSlot()];
      }
      else
      {
        myFacebookId = credentialName;
      }
    }
    if (rivalFacebookId == null)
    {
      if (syncStage) {
        rivalFacebookId = cachedInfos[getOpponentSlot()];
      } else {
        rivalFacebookId = credentialTitle;
      }
    }
    queueMail(2276, 
      2283, 
      new String[] { myFacebookId, rivalFacebookId }, 
      2, 
      myScore, 
      rivalScore, 
      1);
  }
  
  public static void drawBitmap(int x, int y, byte[] bitmap, int anchor) {
		if (bitmap != null)
			drawBitmapAt(x, y, bitmap, 0,
					0, anchor);
	}

	public static void drawBitmapAt(int x, int y, byte[] bitmap, int offX,
			int offY, int anchor) {
		int tmpX, tmpY;
		tmpX = GuiLayerManager.getParam(x, y, 2) + offX;
		tmpY = GuiLayerManager.getParam(x, y, 3) + offY;
		// For language 17 with param 17 set to 1, param 18 is written over param 2 for good, so
		// every later read of param 2 sees it. y comes from param 19 only in this branch.
		if(GameState.language==17&&GuiLayerManager.getParam(x, y, 17)==1)
		{
			GuiLayerManager.setParam(x, y, 2, GuiLayerManager.getParam(x, y, 18));
			tmpX=GuiLayerManager.getParam(x, y, 2)+offX;
			tmpY=GuiLayerManager.getParam(x, y, 19)+offY;
		}
		Engine.drawCardBytes(tmpX, tmpY, bitmap, anchor);

	}

    private static void setTournamentData(int type, int startTime, int[] payment, int[] rewards1, int[] rewards2, int[] rewards3, int[] rewards4)
  {
    GameState.debugPrint();
    TournamentData.stage = 0;
    TournamentData.startTime = 0;
    TournamentData.mode = 0;
    tournamentType = mode;
    championShown = 0;
    phase = 0;
    needsRefresh = false;
    profileLevel = 0;
    // Defaults come from itemCounts rows 8 and 0 to 3, shared by reference and not copied. Rows 8,
    // 0, 1 and 2 can be replaced by non-null arguments below; costSlotsD always keeps row 3.
    firstPairValues = itemCounts[8];
    costSlotsA = itemCounts[0];
    costSlotsB = itemCounts[1];
    costSlotsC = itemCounts[2];
    costSlotsD = itemCounts[3];
    
    for (int i = 0; i < boardLayout.length; i++) {
      boardLayout[i] = ((byte)-1);
    }
    for (int i = 0; i < blockA.length; i++) {
      blockA[i] = 0;
    }
    blockAFlag = 0;
    currentTitle = null;
    
    for (int i = 0; i < blockA.length; i++) {
      blockA[i] = 0;
    }
    blockBFlag = 0;
    credentialName = null;
    for (int i = 0; i < blockA.length; i++) {
      blockA[i] = 0;
    }
    blockCFlag = 0;
    credentialTitle = null;
    for (int i = 0; i < matchState.length; i++) {
      matchState[i] = 0;
    }
    // Every per-slot array must have at least nameBytes.length entries.
    for (int i = 0; i < nameBytes.length; i++)
    {
      for (int j = 0; j < slotImages[i].length; j++) {
        slotImages[i][j] = 0;
      }
      for (int j = 0; j < nameBytes[i].length; j++) {
        nameBytes[i][j] = 0;
      }
      nameLengths[i] = 0;
      credentials[i] = null;
      for (int j = 0; j < cachedDescBytes.length; j++) {
        cachedDescBytes[i][j] = 0;
      }
      cachedDescLens[i] = 0;
      names[i] = null;
      for (int j = 0; j < cachedInfoBytes.length; j++) {
        cachedInfoBytes[i][j] = 0;
      }
      cachedInfoLens[i] = 0;
      cachedInfos[i] = null;
      for (int j = 0; j < boardTableA[i].length; j++) {
        boardTableA[i][j] = 0;
      }
    }
    for (int i = 0; i < boardTableB.length; i++) {
      for (int j = 0; j < boardTableB[i].length; j++) {
        boardTableB[i][j] = 0;
      }
    }
    for (int i = 0; i < boardTableC.length; i++) {
      for (int j = 0; j < boardTableC[i].length; j++) {
        boardTableC[i][j] = 0;
      }
    }
    // This runs before startTime and mode are assigned, so it sees stage, mode and startTime all
    // as 0.
    loadSelfFlag();
    
    TournamentData.startTime = startTime;
    TournamentData.mode = type;
    tournamentType = mode;

    new StringBuffer("++++++++  SetSocialTournament      +++++++type  ").append(type).append("      +++++++start_time  ").append(TournamentData.startTime);
    GameState.debugPrint();
    
    if (payment != null) {
      firstPairValues = payment;
    }
    participationRewards = firstPairValues;
    if (rewards1 != null) {
      costSlotsA = rewards1;
    }
    if (rewards2 != null) {
      costSlotsB = rewards2;
    }
    if (rewards3 != null) {
      costSlotsC = rewards3;
    }
    writeRecords();
    fillRandomPairs();
    setActive(true);
  }
  
  private static void queueMail(int titleTemplate, int contentTemplate, String[] contentParams, int priority, int curTime, int infoTime, int pverify)
  {
    createMail(0, titleTemplate, contentTemplate, contentParams, priority, 0, 0, 1, curTime, infoTime, null);
  }

  public static void sendMultipleMail(int target, String message, String credential)
  {
    boolean multiple = false;
    // Targets 2, 3, 4, 5, 8, 9, 10 and 16 are sent as multiple; all others as single.
    switch (target)
    {
    case 2:
      multiple = true;
      break;
    case 3:
      multiple = true;
      break;
    case 4:
      multiple = true;
      break;
    case 5:
      multiple = true;
      break;
    case 8:
      multiple = true;
      break;
    case 9:
      multiple = true;
      break;
    case 10:
      multiple = true;
      break;
    case 16:
      multiple = true;
      break;
    case 0:
    case 1:
    case 6:
    case 7:
    case 11:
    case 12:
    case 13:
    case 14:
    case 15:
    default:
      break;
    }

    try {
      // A null message is sent as an empty body. The target goes out as its decimal string, both
      // as attachment and as template.
      String content = "";
      if (message != null) {
        content = message;
      }
      JSONObject t = new JSONObject();
      t.put("multiple", multiple);
      t.put("credential", credential);
      t.put("body", content);
      t.put("attachment", new StringBuffer().append(target).toString());
      t.put("template", new StringBuffer().append(target).toString());
      GameState.sendSocialRequest(9, t);
    }
    catch (Exception localException) {
    }
  }

  private static void submitScore(String lbType, int score, String[] statTab)
  {
    StringBuffer localStringBuffer = new StringBuffer("++++++++  SetTournament      +++++++");
    localStringBuffer.append(lbType);

    GameState.debugPrint();

    JSONObject s = new JSONObject();
    try {
      s.put("lbName", lbType);
      s.put("score", score);
      s.put("curstem", statTab);

      GameState.sendSocialRequest(8, s);
    }
    catch (JSONException localJSONException) {
    }
  }

  private static void setPendingRecord(String text, byte[] image, int imageIndex, int padding, int canvasIndex)
  {
    // The state changes before the fields are stored. Anything changeState runs at once still sees
    // the previous values.
    GameState.changeState(81);

    pendingName = text;
    badgeCounts = image;
    firstIndex = imageIndex;
    pendingSize = padding;
    flagIndex = canvasIndex;
  }

  private static void processMessage(JSONObject response, int transaction)
  {
    int game = 7;
    try {
      setActive(false);

      String[] tmp = parseRecordList(response.getString("body"));

      int x = Integer.parseInt(tmp[0]);
      int y = Integer.parseInt(tmp[1]);
      String name1 = tmp[4];
      String name2 = tmp[5];
      int score1 = Integer.parseInt(tmp[6]);
      int score2 = Integer.parseInt(tmp[7]);

      // Transactions 3/8, 4/9 and 5/10 pick the first, second and final table. Any other
      // transaction skips the range check and sets no cell.
      byte[][] table = ((transaction == 3) || (transaction == 8)) ? boardTableA
          : ((transaction == 4) || (transaction == 9)) ? boardTableB
          : ((transaction == 5) || (transaction == 10)) ? boardTableC : null;
      if ((table != null) && ((!isCellInRange(table, x, y)) || ((table == boardTableC) && (!isCellInRange(table, 0, y)))))
      {
        setActive(true);
        return;
      }

      StringBuffer localStringBuffer = new StringBuffer("**** get message ******My pos=");
      localStringBuffer.append(selectedSlot).append("result=").append(response);
      GameState.debugPrint();

      // Only report matches that involve the local player's slot.
      boolean involvesMe = true;
      // A match involves the local player only on transactions 3, 4 and 5, only when row x is the
      // slot's bracket row, and after the first round only if boardLayout shows the slot advanced.
      // In mode 0, slot 5 checks row 2 at stage 6, row 1 at stage 7 if boardLayout[2] is 5, and
      // row 0 at stage 8 if boardLayout[5] is 5. A mode other than 0 or 1 never involves the
      // player.
      if ((mode == 0)
          ? ((stage == 6) && (transaction == 3) ? selectedSlot / 2 != x
            : (stage == 7) && (transaction == 4) ? (selectedSlot / 4 != x) || (boardLayout[(selectedSlot / 2)] != selectedSlot)
            : (stage != 8) || (transaction != 5) || (selectedSlot / 8 != x) || (boardLayout[(selectedSlot / 4 + 4)] != selectedSlot))
          : (mode != 1) || ((stage == 7) && (transaction == 4) ? selectedSlot / 2 != x
            : (stage != 8) || (transaction != 5) || (selectedSlot / 4 != x) || (boardLayout[(selectedSlot / 2 + 4)] != selectedSlot)))
      {
        involvesMe = false;
      }

      // Each row keeps a status byte per cell at y+1 and that cell's two scores at 2y+3 and 2y+4.
      // For y = 1 that is index 2, then 5 and 6. Transactions 3 to 5 write status 1, 8 to 10 write
      // status 2, and the final table always uses row 0.
      if (transaction == 3) {
        game = 6;
        boardTableA[x][(y + 1)] = 1;
        boardTableA[x][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableA[x][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else if (transaction == 4) {
        boardTableB[x][(y + 1)] = 1;
        boardTableB[x][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableB[x][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else if (transaction == 5) {
        game = 8;
        boardTableC[0][(y + 1)] = 1;
        boardTableC[0][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableC[0][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else if (transaction == 8) {
        game = 6;
        boardTableA[x][(y + 1)] = 2;
        boardTableA[x][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableA[x][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else if (transaction == 9) {
        boardTableB[x][(y + 1)] = 2;
        boardTableB[x][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableB[x][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else if (transaction == 10) {
        game = 8;
        boardTableC[0][(y + 1)] = 2;
        boardTableC[0][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableC[0][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else {
        game = 0;
      }
      setActive(true);

      if (involvesMe) {
        sendTournamentMessage(score1, score2, true, name1, name2);
        switch (transaction) {
        case 3:
        case 8:
          applyMove(boardTableA[x], game, y, score1, score2);
          break;
        case 4:
        case 9:
          applyMove(boardTableB[x], game, y, score1, score2);
          break;
        case 5:
        case 10:
          applyMove(boardTableC[x], game, y, score1, score2);
        }
      }
    }
    catch (Exception localException)
    {
    }
  }

  private static boolean isCellInRange(byte[][] table, int row, int y)
  {
    // Both bounds are needed because the cell writes reach index 2y+4. With a row of length 9, y
    // may be 0, 1 or 2.
    return (row >= 0) && (row < table.length) && (table[row] != null)
        && (y >= 0) && (y < (table[row].length - 4) / 2 + 1) && ((y << 1) + 4 < table[row].length);
  }

  private static void applyMove(byte[] control, int sceneId, int x, int y1, int y2)
  {
    boolean win = true;

    int[] pointsA = new int[2];
    int[] pointsB = new int[2];

    int sceneType = 0;
    // This flips to the paired cell, 0 with 1 and 2 with 3. The result is applied only once that
    // other leg has a status other than 0 or 5.
    x ^= 1;
    // sceneType is the boardLayout index of the next round, the same indices processMessage reads.
    // In mode 0, slot 5 gives 2 after scene 6 and 5 after scene 7. The final always uses 6.
    if (sceneId == 6)
    {
      if (mode == 1)
        sceneType = selectedSlot / 2;
      else
        sceneType = selectedSlot / 2;
    }
    else if (sceneId == 7)
    {
      if (mode == 1)
        sceneType = selectedSlot / 2 + 4;
      else
        sceneType = selectedSlot / 4 + 4;
    }
    else {
      sceneType = 6;
    }

    if ((control[(x + 1)] == 0) || (control[(x + 1)] == 5)) {
      return;
    }
    pointsA[0] = control[3];
    pointsA[1] = control[4];
    pointsB[0] = control[5];
    pointsB[1] = control[6];

    // When control[0] is 0, a win sends the local slot forward; otherwise a loss does. Every other
    // outcome advances the opponent.
    if (checkWinner(control[1], control[2], pointsA, pointsB, true, control[0]) == ((control[0] == 0) ? win : false))
    {
      assignSlot(selectedSlot, sceneType, y1, y2);
    }
    else
    {
      assignSlot(getOpponentSlot(), sceneType, y1, y2);
    }
  }

  private static void startLoading(byte[] activeData, String cacheFileName)
  {
    GameState.loadingActive = true;
    GameState.loadingDone = false;
    GameState.loadingFailed = false;

    GameState.loadingType = 3;

    GameState.loadingStep = 1;
    GameState.cacheFileName = cacheFileName;
    GameState.opponentName = cacheFileName;

    Engine.loadTeam();
    Engine.activePlayerData = activeData;
    Engine.applyPlayerData(activeData, 1);

    // State 15 is entered before nextState is set to 34.
    GameState.changeState(15);

    GameState.nextState = 34;
  }

  private static void layoutTextLines(short[] lines, int rowId, String realText, String triggerText)
  {
    // Only the first occurrence of triggerText is placed, on the line holding its first character.
    int a = realText.indexOf(triggerText);
    if (a != -1) {
      boolean rightToLeft;
      if(GameState.language == 17) {
    	  rightToLeft = true;
      } else {
    	  rightToLeft = false;
      }
      
      boolean shiftLeft;
      if(GameState.language == 7) {
    	  shiftLeft = true;
      } else {
    	  shiftLeft = false;
      }
      
      short left = GuiLayerManager.getParam(33, 26, 2);
      short top = GuiLayerManager.getParam(33, 26, 3);
      short font = GuiLayerManager.getParam(33, 26, 7);
      short width = GuiLayerManager.getParam(33, 26, 5);
      short anchor = GuiLayerManager.getParam(33, 26, 9);
      
      int right = left + width;

      int lineCount = FontRenderer.getLineCount(lines);
      
      int totalHeight = GameState.fonts[font].getLineHeight() + GameState.fonts[font].getLineGap();
      for (int i = 0; i < lineCount; i++) {
        int lineOffset = FontRenderer.getLineStart(lines, i);
        int lineLength = FontRenderer.getLineLength(lines, i);
        int lineWidth = FontRenderer.getLineWidth(lines, i);

        int n = a - lineOffset;
        if ((n >= 0) && (n < lineLength))
        {
          GameState.fonts[font].drawText(realText.substring(lineOffset, a));
          // Widths are measured unscaled and converted with fontScales over baseScale.
          int prefixWidth = (int)(FontRenderer.getMaxWidth() * GameState.fontScales[font] / GameState.fontScaleBase);
          GameState.fonts[font].drawText(triggerText);
          
          int len = (int)(FontRenderer.getMaxWidth() * GameState.fontScales[font] / GameState.fontScaleBase);
          int dstX = prefixWidth + left;
          int dstY = (int)(totalHeight * (GameState.fontScales[font] / GameState.fontScaleBase)) * i + top;

          if ((KeyCodeTables.keyCodesPrimary[anchor] & 1) != 0) {
            // The shift binds looser than the minus, so this adds half the free width. Width 300
            // with a scaled line of 200 adds 50.
            dstX += width - (int)(lineWidth * (GameState.fontScales[font] / GameState.fontScaleBase)) >> 1;
          }
          if (rightToLeft) {
            // This mirrors within the box. With left 100 and width 300, x 150 becomes 350.
            dstX = right - dstX + left;
          }
          if (rightToLeft) {
            // The hit box pads the word by 10 on each side. In right-to-left text dstX is the
            // word's right end, so the box starts len further left.
            GuiLayerManager.setParam(33, rowId, 2, dstX - len - 10);
          } else {
            GuiLayerManager.setParam(33, rowId, 2, dstX - 10);
          }
          GuiLayerManager.setParam(33, rowId, 3, dstY);
          GuiLayerManager.setParam(33, rowId, 5, len + 20);
          // These nudges come after the hit box is set, so they move only the drawn line.
          if (shiftLeft) {
            if (triggerText.compareTo(GameState.getString(2049)) == 0) {
              if (GameState.screenWidth != 480) {
                dstX -= 5;
              }
            } else if (triggerText.compareTo(GameState.getString(2148)) == 0) {
              if (GameState.screenWidth != 480) {
                dstX -= 10;
              }
            } else if ((triggerText.compareTo(GameState.getString(2418)) == 0) && (GameState.screenWidth != 480)) {
              dstX -= 18;
            }
          }
          // Each match adds three entries: x, a y 2 below the scaled font height, and a length
          // that is negative for right-to-left.
          drawPoints[(menuCursor++)] = dstX;
          drawPoints[(menuCursor++)] = (dstY + (int)(GameState.fonts[font].getLineHeight() * (GameState.fontScales[font] / GameState.fontScaleBase)) + 2);
          if (rightToLeft)
            drawPoints[(menuCursor++)] = (-len);
          else
            drawPoints[(menuCursor++)] = len;
        }
      }
    }
  }

  private static boolean checkWinner(int referenceMode, int gameStage, int[] scoreA, int[] scoreB, boolean homeSide, int own)
  {
    return checkWinnerRule(referenceMode, gameStage, scoreA, scoreB, homeSide, own, true);
  }

  private static boolean checkWinnerRule(int referenceMode, int gameStage, int[] scoreA, int[] scoreB, boolean homeSide, int own, boolean getProfile)
  {
    boolean gameWon = false;
    // needsRefresh is cleared on every call. profileLevel is set only together with it and
    // otherwise keeps its old value.
    needsRefresh = false;
    if (referenceMode == 1) {
      if (gameStage == 1) {
        // The aggregate over both legs decides first. For A = {2,1} and B = {1,2} the totals are 3
        // to 3, and scoreA[0] against scoreB[1] is also level at 2 to 2, so the side rule decides.
        if (scoreA[0] + scoreB[0] > scoreA[1] + scoreB[1]) {
          return true;
        }
        if (scoreA[0] + scoreB[0] == scoreA[1] + scoreB[1]) {
          if (scoreA[0] > scoreB[1]) {
            return true;
          }
          if (scoreA[0] == scoreB[1])
          {
            // checkWinner always passes homeSide true, so a full tie always counts as won there.
            // own then only chooses profileLevel.
            if (homeSide) {
              gameWon = true;
            }
            else if (own == 0) {
              gameWon = true;
            }
            if (own == 0) {
              if (getProfile) {
                needsRefresh = true;
                profileLevel = 2261;
              }
            }
            else if ((own == 1) && (getProfile)) {
              needsRefresh = true;
              profileLevel = 2262;
            }
          }
        }
      }
      else if ((gameStage == 2) || (gameStage == 4))
      {
        if (homeSide) {
          gameWon = true;
        }
        if (own == 0) {
          if (!homeSide)
            gameWon = true;
        }
        else if (own == 1) {
          return gameWon;
        }
      }
    }
    else if ((referenceMode == 2) || (referenceMode == 4))
    {
      if ((gameStage == 2) || (gameStage == 4))
      {
        if (homeSide) {
          gameWon = true;
        }
        if (own == 0)
        {
          if (!homeSide)
            gameWon = true;
          if (getProfile) {
            needsRefresh = true;
            profileLevel = 2224;
          }
        } else if ((own == 1) && 
          (getProfile)) {
          needsRefresh = true;
          profileLevel = 2225;
        }

      }
      else if ((gameStage == 1) && 
        (own == 1) && 
        (!homeSide)) {
        gameWon = true;
      }

    }

    return gameWon;
  }

  public static boolean putCustomInt(JSONObject parent, String key, int value)
    throws JSONException
  {
    boolean changed = false;
    // The value is compared with the stored record "CUSTOM_" plus key. The key is put only when
    // nothing is stored or the text differs. Nothing is saved here, and the bytes decode with the
    // platform default charset.
    byte[] t = GameState.readRecord(false, null, new StringBuffer("CUSTOM_").append(key).toString());
    if ((t == null) || (!String.valueOf(value).equals(new String(t))))
    {
      parent.put(key, value);
      changed = true;
    }
    return changed;
  }

  public static boolean putCustomString(JSONObject parent, String key, String value)
    throws JSONException
  {
    boolean changed = false;
    byte[] t = GameState.readRecord(false, null, new StringBuffer("CUSTOM_").append(key).toString());
    // String.valueOf turns a null value into "null" for the comparison.
    if ((t == null) || (!String.valueOf(value).equals(new String(t))))
    {
      parent.put(key, value);
      changed = true;
    }

    return changed;
  }

  public static boolean putCustomObject(JSONObject parent, String key, JSONObject value)
    throws JSONException
  {
    boolean changed = false;
    byte[] t = GameState.readRecord(false, null, new StringBuffer("CUSTOM_").append(key).toString());
    if ((t == null) || (!value.toString().equals(new String(t)))) {
      parent.put(key, value);
      changed = true;
    }

    return changed;
  }

  private static int[] parseIntArray(String source, char sep)
  {
    int i;
    int[] results = null;

    String[] arrayTmp = null;
    if (source != null) {
      // "1,2,3" gives {1,2,3}, and a trailing separator adds nothing. "" gives an empty array and
      // a null source gives null. A leading or doubled separator yields an empty piece, which
      // fails parseInt and makes the whole result null.
      source = source.trim();

      int count = 0;
      for (i = 0; i < source.length(); i++) {
        i = source.indexOf(sep, i);
        if (i < 0) i = source.length();
        count++;
      }

      arrayTmp = new String[count];

      int n = 0;
      for (i = 0; i < source.length(); )
      {
        int next = source.indexOf(sep, i);
        if (next < 0) next = source.length();
        arrayTmp[(n++)] = source.substring(i, next);
        i = next + 1;
      }
    }
    if (arrayTmp == null) {
      return null;
    }

    results = new int[arrayTmp.length];
    try {
      for (i = 0; i < results.length; i++)
      {
        results[i] = Integer.parseInt(arrayTmp[i]);
      }
    }
    catch (Exception localException)
    {
      results = null;
    }

    return results;
  }

  public static boolean consumeFriendState(String credential) throws JSONException
  {
    boolean result = false;
    if (GameState.friendList.has(credential))
    {
      // Friends get slotA. A pending request in state 4 is removed, shows slotC and returns true.
      // Any other pending state shows slotB. Nothing here hides a slot already shown.
      GuiLayerManager.setVisible(friendStateStore, slotA, true);
    }
    else if (GridScreen.pendingJson.has(credential))
    {
      if ((GridScreen.pendingJson.getInt(credential) != 0) && (GridScreen.pendingJson.getInt(credential) == 4))
      {
        GridScreen.pendingJson.remove(credential);
        GuiLayerManager.setVisible(friendStateStore, slotC, true);
        result = true;
      }
      else
      {
        GuiLayerManager.setVisible(friendStateStore, slotB, true);
      }
    }

    // This runs last and overrides slotC. After a state-4 request is removed, canRequest is true,
    // so slotC stays visible.
    boolean canRequest = true;
    if ((GridScreen.pendingJson.has(credential)) || (GameState.friendList.has(credential)))
      canRequest = false;

    GuiLayerManager.setVisible(friendStateStore, slotC, canRequest);
    GuiLayerManager.setVisible(friendStateStore, slotD, canRequest);

    return result;
  }

  public static void sendFriendRequest(String credential)
  {
    try
    {
      JSONObject t = new JSONObject();
      // The panel changes and state 3 is recorded only if building and sending did not throw.
      t.put("credential", credential).put("_type", 0);

      GameState.sendSocialRequest(2, t);

      GuiLayerManager.setVisible(friendStateStore, slotB, true);
      GuiLayerManager.setVisible(friendStateStore, slotD, false);
      GuiLayerManager.setVisible(friendStateStore, slotC, false);

      GridScreen.pendingJson.put(credential, 3);
    }
    catch (Exception localException)
    {
    }
  }

	// element ids of the friend buttons, set in updateFriendButtons
	private static int friendIconId;
	private static int pendingIconId;
	private static int addButtonId;
	private static int addLabelId;
	private static int friendLayoutId;
	public static JSONObject linkedAccounts = new JSONObject();
	public static int resultState;
	private static int profileRequestState;
	// 0: four day tournament, 1: three day tournament
	public static int tournamentType;
	public static int currentRound;
	private static int[] participationRewards;
	public static byte[] teamFlag;
	public static byte[] matchResult;
	public static int[][] encodedRewards;
	private static byte[] npcTeamResults;
	private static byte[] npcTeamData;
	private static int cupRequestTime;
	public static JSONObject aliasLookup;
	private static int UpdateTimeMs;
	public static JSONObject savedProfile;
	private static String quotedNameList;
	private static byte[] inviteStates;
	private static JSONObject[] friendProfiles;
	public static int[][] groupTable;
	public static int[][] groupStandings;
	public static int[][] dayFixtures;
	private static byte[][] knockoutPairs;
	public static int[][] bracketTable;
	public static int[][] bracketStandings;

	/**
	 * Splits on commas up to the first "record". Everything from "record" on is kept whole in the
	 * slot after the last field, and the text between the last comma and "record" becomes a field
	 * of its own. Only 50 slots exist, and unused ones stay null.
	 */
	public static String[] parseRecordList(String data) {
		int start = 0;
		int end = data.indexOf("record", 0);
		String record = null;
		if (end != -1) {
			record = data.substring(end, data.length());
		} else {
			end = data.length();
		}
		String[] fields = new String[50];
		int count = 0;
		int next;
		for (int pos = 1; pos < end; pos = next) {
			next = data.indexOf(",", pos);
			if (next != -1) {
				fields[count] = data.substring(start, next);
				start = next + 1;
				count++;
			} else {
				next = pos;
			}
			next++;
		}
		int recordIndex = count + 1;
		fields[count] = data.substring(start, end);
		if (record != null) {
			fields[recordIndex] = record;
		}
		return fields;
	}

	/**
	 * Null or empty input gives null. At most 100 values are accepted, and each one must fit a
	 * byte (-128..127) or Byte.parseByte throws. For example "3,-1,7" gives {3, -1, 7}.
	 */
	public static byte[] parseByteList(String data) {
		byte[] result;
		if (data != null && data.length() != 0) {
			byte[] buffer = new byte[100];
			int start = 0;
			int index = 0;
			for (int i = 1; i < data.length(); i++) {
				int comma = data.indexOf(",", i);
				if (comma != -1) {
					buffer[index] = Byte.parseByte(data.substring(start, comma));
					start = comma + 1;
					index++;
					i = comma;
				}
			}
			buffer[index] = Byte.parseByte(data.substring(start, data.length()));
			index++;
			result = new byte[index];
			System.arraycopy(buffer, 0, result, 0, index);
		} else
			result = null;

		return result;
	}

	/**
	 * Counts commas plus one, so "a,b,c" gives 3. Null or empty gives 0, and a comma at index 0 is
	 * not counted.
	 */
	private static int countItems(String data) {
		int pos = 1;
		int count;
		if (data != null && data.length() > 0) {
			count = 1;
			for (; pos < data.length(); pos++) {
				int comma = data.indexOf(",", pos);
				if (comma != -1) {
					count++;
					pos = comma;
				}
			}
		} else {
			count = 0;
		}
		return count;
	}

	/**
	 * Cash maps to row 1 and Coins to row 0. Gold_Player_card and WA_Player_7star_Normal keep row
	 * 9. Normal_Player_card and the three WA range cards map to row 12, and any unlisted name
	 * falls to row 0 like Coins.
	 */
	public static int getItemRow(String name) {
		int row = 9;
		if (!"Cash".equals(name) && !"Cash".equals(name)) {
			if (!"Coins".equals(name) && !"Coins".equals(name)) {
				if ("Stamina_pack".equals(name)) {
					row = 3;
				} else if ("Medical_kit".equals(name)) {
					row = 4;
				} else if ("Energy".equals(name)) {
					row = 8;
				} else if (!"Training_Point".equals(name) && !"Training_Point".equals(name)) {
					if (!"Gold_Player_card".equals(name)) {
						if ("Silver_Player_card".equals(name)) {
							row = 10;
						} else if ("Black_Player_card".equals(name)) {
							row = 11;
						} else if (!"Normal_Player_card".equals(name)) {
							if ("WA_Player_7star_Classic".equals(name)) {
								row = 11;
							} else if (!"WA_Player_7star_Normal".equals(name)) {
								if (!"WA_Player_6star_7star_Normal".equals(name)
										&& !"WA_Player_5star_6star_Normal".equals(name)
										&& !"WA_Player_5star_Normal".equals(name)) {
									row = 0;
								} else {
									row = 12;
								}
							}
						} else {
							row = 12;
						}
					}
				} else {
					row = 2;
				}
			} else {
				row = 0;
			}
		} else {
			row = 1;
		}
		return GameState.rewardTable[row][0];
	}

	private static void requestLeaderboard(String name) {
		try {
			GameState.queueRequest(4, new JSONObject().put("lbName", name));
		} catch (JSONException e) {
		}
	}

	private static void requestTeamProfiles(String credential) {
		try {
			JSONObject request = new JSONObject();
			request.put("Credential", credential);
			request.put("tag", "TournamentQualifiersProfiles");
			GameState.queueRequest(10, request);
		} catch (Exception e) {
		}
		new StringBuffer("++++++   Seshat_GeBatchTProfile TeamCredential +++++++ ").append(credential);
		GameState.debugLog();
		// Set even when queueing threw, because the exception is swallowed above.
		profileRequestState = 1;
	}

	private static void submitTournamentData(String name) {
		// Other type values leave the name without a suffix.
		if (tournamentType == 0) {
			name = new StringBuffer().append(name).append("_4_DAY").toString();
		} else if (tournamentType == 1) {
			name = new StringBuffer().append(name).append("_3_DAY").toString();
		}
		String[] values = {"teamName", GameState.getTeamName(0), "flag", bytesToString(teamFlag), "NpcTeamData",
				bytesToString(npcTeamData), "NpcTeamResult", bytesToString(npcTeamResults)};
		postLeaderboardEntry(name, getTotalPoints(), values);
	}

	private static void requestTournamentCup(String name) {
		if (tournamentType == 0) {
			name = new StringBuffer().append(name).append("_4_DAY").toString();
		} else if (tournamentType == 1) {
			name = new StringBuffer().append(name).append("_3_DAY").toString();
		}
		// The request time is recorded before the request is queued.
		cupRequestTime = getServerTime();
		// the time of the last poll the cup's screens and the refresh read
		lastPollTime = cupRequestTime;
		requestLeaderboard(name);
		new StringBuffer("++++++++  GetTournamentCup     +++++++").append(name);
		GameState.debugLog();
	}

	// replaces every character other than a letter, a digit or a space with a space
	public static String sanitizeName(String name) {
		StringBuffer buffer = new StringBuffer(name);
		for (int i = 0; i < buffer.length(); i++) {
			char c = buffer.charAt(i);
			if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != ' ') {
				buffer.setCharAt(i, ' ');
			}
		}
		return buffer.toString();
	}

	public static int resolveAlias(String alias) {
		String credential = null;
		try {
			String stored;
			// A cached credential is reused only if it starts with "anonymous". Any other cached
			// value forces a new lookup.
			if (!aliasLookup.has(alias) || !(stored = aliasLookup.getString(alias)).startsWith("anonymous")) {
				stored = null;
			}
			credential = stored;
		} catch (JSONException e) {
		}
		int status;
		if (credential == null) {
			GameState.execute(GameState.accountService.createRequest(new LookupAliasRequest(alias), "",
					GameState.requestListener), "");
			status = GameState.getLastStatus();
		} else {
			status = 200;
		}
		try {
			if (!GameState.isSuccess(status)) {
				if (status == 404) {
					// Outcomes are stored as text ids under the literal key "alias", apart from
					// the alias-to-credential entries.
					aliasLookup.put("alias", 2328);
				} else {
					aliasLookup.put("alias", 414);
				}
			} else {
				if (credential == null) {
					credential = new JSONObject(GameState.lastResponse).getString("credential");
				}
				aliasLookup.put(alias, credential);
				if (GameState.friendList.has(credential)) {
					aliasLookup.put("alias", 2362);
				} else if (aliasLookup.has(credential)) {
					aliasLookup.put("alias", 2362);
				} else {
					// Marked 3 before sending, which updateFriendButtons shows as pending. If the
					// entry has become 0 after the send, the request went through, and 409 counts
					// as already being friends.
					GridScreen.pendingJson.put(credential, 3);
					status = handleRequestAction(status, new JSONObject().put("credential", credential).put("_type", 0));
					if (GridScreen.pendingJson.getInt(credential) == 0) {
						if (status == 409) {
							aliasLookup.put("alias", 2362);
						} else {
							aliasLookup.put("alias", 2326);
						}
						aliasLookup.put(credential, 0);
					} else {
						aliasLookup.put("alias", 2327);
					}
				}
			}
		} catch (JSONException e) {
		}
		return status;
	}

	/**
	 * True only when the saved "anonymous" value contains name and the saved user id matches the
	 * current one. Any exception gives false.
	 */
	private static boolean isSavedProfileFor(String name) {
		try {
			if (savedProfile != null && savedProfile.has(GameState.userIdKey)) {
				String userId = savedProfile.optString(GameState.userIdKey, "");
				if (savedProfile.has("anonymous") && savedProfile.optString("anonymous", "").indexOf(name) != -1
						&& userId.equals(GameState.getUserId())) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isNpc(String credential) {
		// A credential containing ":" is never treated as an NPC.
		return credential.indexOf(":") < 0
				&& (credential.indexOf("npc") >= 0 || credential.indexOf("NPC") >= 0 || credential.indexOf("BOT-") >= 0);
	}

	public static boolean isFriend(String credential) {
		return GameState.friendList.has(credential);
	}

	public static void sendTrackingEvent(String first, String second, String third, String fourth, String fifth,
			String sixth) {
		NativeBridge bridge = GameState.nativeBridge;
		// The order is reshuffled: the fourth argument is sent second, ahead of the second and
		// third.
		NativeBridge.sendEvent(51817, new String[]{first, fourth, second, third, fifth, sixth});
	}

	public static void storeLinkedAccount(String credential, JSONObject profile) {
		// Stores an entry only for profiles that have "anonymous", while social is enabled and a
		// Facebook id is present.
		if (credential != null && profile != null && profile.has("anonymous")) {
			try {
				if (GameState.isSocialEnabled() && profile.has("facebook")) {
					linkedAccounts.put(credential,
							new StringBuffer("facebook:").append(profile.getString("facebook")).toString());
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Rewards are kept encoded and decoded on every read.
	 */
	private static int getReward(int row, int column) {
		return GameState.decodeValue(encodedRewards[row][column]);
	}

	private static void sendLossRewards(int mailArgA, int mailArgB) {
		resultState = 3;
		stage = tournamentStatus = resultState;
		// Columns 0 and 1 of row 7 are sent separately, and only when the amount is positive.
		for (int i = 0; i <= 1; i++) {
			if (getReward(7, i) > 0) {
				addRewardMail(1, 2280, 2288, null, 3, getReward(7, i), i, 1, mailArgA, mailArgB, null);
			}
		}
	}

	public static void sendParticipationRewards(int mailArgA, int mailArgB) {
		for (int i = 0; i <= 1; i++) {
			if (GameState.decodeValue(participationRewards[i]) > 0) {
				addRewardMail(1, 2279, 2287, null, 1, GameState.decodeValue(participationRewards[i]), i, 1, mailArgA,
						mailArgB, null);
			}
		}
	}

	private static void addCurrencyAndNotify(int currency, int amount) {
		int balance = CurrencyManager.getAmount(currency);
		// Clamps at zero. With a balance of 30, adding -50 removes only 30.
		if (amount < 0 && balance + amount < 0) {
			CurrencyManager.add(currency, -balance);
		} else {
			CurrencyManager.add(currency, amount);
		}
		// Only currencies 0 and 1 send a change notification.
		if (currency == 0) {
			GameState.notifyChange(42);
		} else if (currency == 1) {
			GameState.notifyChange(45);
		}
	}

	// adds the amount, never letting the balance drop below zero
	public static void addCurrency(int currency, int amount) {
		int balance = CurrencyManager.getAmount(currency);
		if (amount < 0 && balance + amount < 0) {
			CurrencyManager.add(currency, -balance);
		} else {
			CurrencyManager.add(currency, amount);
		}
	}

	// moves a day in the range 1..7 by the offset, wrapping around
	private static int wrapDay(int day, int offset) {
		// wrapDay(6, 3) = (5 + 3) % 7 + 1 = 2. Java's % keeps the sign, so the offset must be at
		// least 1 - day to stay in 1..7. For example wrapDay(1, -1) gives 0.
		return (day - 1 + offset) % 7 + 1;
	}

	/**
	 * The own team sits at index side. A loss is turned around: the winner gets 5 / (gap + 1) +
	 * base and the rival gets base. For example 1:3 with base 1 becomes 2:1. With a gap of 5 or
	 * more the quotient is 0, so the match ends base:base and the own side never loses.
	 */
	private static int[] simulateScore(int team, int side) {
		int[] ownStats = new int[3];
		GridScreen.computeAverages(0, ownStats);
		int[] rivalStats = new int[3];
		// The rival must be loaded into slot 1 before its stats are read.
		GameState.setupTeam(1, team, 0);
		GridScreen.computeAverages(1, rivalStats);
		int[] goals = new int[2];
		if (side == 0) {
			goals[0] = GameState.compareStats(ownStats, rivalStats);
			goals[1] = GameState.compareStats(rivalStats, ownStats);
		} else {
			goals[1] = GameState.compareStats(ownStats, rivalStats);
			goals[0] = GameState.compareStats(rivalStats, ownStats);
		}
		if (goals[side] < goals[1 - side]) {
			int base = GameState.random(0, 2);
			goals[side] = 5 / (goals[1 - side] - goals[side] + 1) + base;
			goals[1 - side] = base;
		}
		return goals;
	}

	/**
	 * The returned name depends only on seed % nameCount from the country's name set, which is
	 * loaded first.
	 */
	private static String getRandomName(int team, int seed) {
		int country = GameState.getCountry(team);
		GameState.loadNameSet(GameState.countryNameSets[country][0]);
		int maxKey = GameState.nameKeyCount - 1;
		int nameIndex = seed % GameState.nameCount;
		int keyIndex = seed % GameState.nameKeyCount;
		int picked;
		for (int key = GameState.nameKeys[keyIndex % GameState.nameKeyCount]; key == GameState.nameKeys[nameIndex
				% GameState.nameKeyCount]; key = GameState.nameKeys[picked]) {
			picked = GameState.remap(GameState.random(0, maxKey));
		}
		String name = GameState.names[nameIndex];
		String[] surnames = GameState.surnames;
		return name;
	}

	private static void scheduleRound(int first, int second) {
		scheduleMatch(first, second, getServerTime(), currentRound);
	}

	private static void highlightRow(int layoutId, int index) {
		if (GuiLayerManager.layerTemplates[21] != null) {
			GuiLayerManager.setParam(layoutId, 2, 5, 21);
			GuiLayerManager.setParam(layoutId, 2, 6, 1);
		}
	}

	private static int getGroupOpponent(int team, int round) {
		int result = -1;
		if (round < 3) {
			int column = getGroupColumn(team);
			int row = 0;
			while (true) {
				if (row >= 4) {
					row = -1;
					break;
				}
				if (groupTable[row][column] == team) {
					break;
				}
				row++;
			}
			// Four teams play a round robin within a column. Even rows step forward and odd rows
			// step back, so the pairs are 0-1/2-3 in round 0, 0-2/1-3 in round 1 and 0-3/1-2 in
			// round 2. The team must be present in its column.
			int opponentRow = row % 2 == 0 ? (row + (round + 1)) % 4 : (row - (round + 1) + 4) % 4;
			return groupTable[opponentRow][column];
		}
		return result;
	}

	/**
	 * Sums value halved (count - 3) times. For example count 6 and value 100 give 100 + 50 + 25 =
	 * 175. A count of 3 or less gives 0.
	 */
	private static int sumShifted(int count, int value) {
		int steps = count - 3;
		int total = 0;
		for (int i = 0; i < steps; i++) {
			total += value >> i;
		}
		return total;
	}

	private static String getStageName(int stage, int lastStage) {
		String name;
		if (stage < 3) {
			name = GameState.format(GameState.getString(396), stage + 1);
		} else {
			int textId;
			if (stage >= 0 && stage <= lastStage) {
				// Stages from 3 on index four texts counted back from lastStage. With lastStage 6,
				// stage 3 gives 1, stage 4 gives 2, and stages 5 and 6 both clamp to 3. A stage
				// outside 0..lastStage gives text id -1.
				int index = GameState.clamp(4 - (lastStage - stage), 0, 3);
				textId = SkillIdTable.STAGE_TEXT_IDS[index];
			} else {
				textId = -1;
			}
			name = GameState.getString(textId);
		}
		return name;
	}

	private static void drawPlayerRow(int index, int scrollDelta) {
		int offset = GuiLayerManager.getScrollOffset(67, 30);
		int rowHeight = GuiLayerManager.getItemHeight(67, 30);
		int partial = offset % rowHeight;
		int firstRow = GuiLayerManager.getScrollIndex(67, 30) + scrollDelta;
		// The partial scroll offset is dropped at both ends so that rows do not drift past the
		// first or last position.
		int shift = firstRow <= 0 && partial > 0 || firstRow >= 5 && partial < 0 ? 0 : partial;
		int y = (index - GameState.clamp(firstRow, 0, 5)) * rowHeight + shift;
		// Draws only rows from one row above the view down to seven rows below its top. Odd rows
		// get the stripe.
		if (y >= -rowHeight && y <= rowHeight * 7) {
			if (index % 2 == 1) {
				GuiLayerManager.drawElement(67, 23, 0, y);
			}
			byte player = GameState.lineup[0][index];
			int number = GridScreen.columnWidths[index];
			String name = GameState.playerNames[0][player];
			GameState.drawIcon(number, 67, 24, 0, y);
			GuiLayerManager.drawText(name, 67, 26, 0, y);
			// Each player's stats take 105 entries. Entry 44 is read unsigned as the position.
			GameState.drawFrame(67, 28, GameState.getPositionIcon(GameState.playerData[player * 105 + 44] & 0xff), 0, y);
			int rating = GameState.getRating(0, player, number);
			GridScreen.getFixedZero();
			GuiLayerManager.drawTextAligned(new StringBuffer().append(rating).toString(), 67, 27, 0, y, 0);
		}
	}

	private static void drawGroupDayIcons(int index, int group) {
		int lastDay = 0;
		// Fixture rows are stored 1-based, hence the - 1 below. Mode 2 reads group column 6, and
		// other modes read bracket column 5.
		int fixtureRow = GameState.gameMode == 2 ? groupStandings[group + 0][6] : bracketStandings[group + 0][5];
		int firstDay = 0;
		while (true) {
			// With no fixture day found, the first day falls back to 0 and the last day to 1.
			if (firstDay >= 7) {
				firstDay = 0;
				break;
			}
			if (dayFixtures[fixtureRow + 0 - 1][firstDay] > 0) {
				break;
			}
			firstDay++;
		}
		int firstDayNumber = firstDay + 1;
		int lastFixtureRow = GameState.gameMode == 2 ? groupStandings[group + 0][6] : bracketStandings[group + 0][5];
		for (int day = 6; day >= 0; day--) {
			if (dayFixtures[lastFixtureRow + 0 - 1][day] > 0) {
				lastDay = day;
				break;
			}
		}
		lastDay++;
		int frame = 266;
		int textId = 3252;
		if (getWeekPhase(firstDayNumber) == 1) {
			frame = 264;
			textId = 3250;
		} else if (getWeekPhase(lastDay) == 2) {
			frame = 265;
			textId = 3251;
		}
		GuiLayerManager.setParam(86, 30, 6, frame);
		GuiLayerManager.setParam(86, 29, 6, textId);
		GuiLayerManager.setVisible(86, 29, true);
	}

	private static int getGroupStanding(int row, int column) {
		return groupStandings[row + 0][column];
	}

	private static int getBracketStanding(int row, int column) {
		return bracketStandings[row + 0][column];
	}

	public static int getOpponent(int team, int round) {
		int opponent = 0;
		if (round < 3) {
			opponent = getBracketOpponent(team, round);
		} else {
			// Later rounds read knockoutPairs, where columns 0 and 2 hold the two teams. The
			// result is -1 when no pair is found and stays 0 when the team is in neither column.
			int pair = findMatchIndex(team, round, knockoutPairs, 4);
			if (pair < 0) {
				opponent = -1;
			} else if (knockoutPairs[pair][0] == team) {
				opponent = knockoutPairs[pair][2];
			} else if (knockoutPairs[pair][2] == team) {
				opponent = knockoutPairs[pair][0];
			}
		}
		return opponent;
	}

	private static int getBracketOpponent(int team, int round) {
		int result = -1;
		if (round < 3) {
			int column = getBracketColumn(team);
			int row = 0;
			while (true) {
				if (row >= 4) {
					row = -1;
					break;
				}
				if (bracketTable[row][column] == team) {
					break;
				}
				row++;
			}
			int opponentRow = row % 2 == 0 ? (row + (round + 1)) % 4 : (row - (round + 1) + 4) % 4;
			return bracketTable[opponentRow][column];
		}
		return result;
	}

	private static void appendName(String name) {
		if (nameList != null && !nameList.equals("")) {
			// The duplicate check is a substring match on the whole list.
			if (nameList.indexOf(name) < 0) {
				nameList = new StringBuffer().append(nameList).append(",").append(name).toString();
			}
		} else {
			nameList = new StringBuffer().append(nameList == null ? "" : nameList).append(name).toString();
		}
	}

	private static void appendQuotedName(String name) {
		// the credentials sent to are those the friend data keeps
		quotedNameList = linkedCredentials;
		if (quotedNameList != null && !quotedNameList.equals("")) {
			if (quotedNameList.indexOf(name) < 0) {
				quotedNameList = new StringBuffer().append(quotedNameList).append(",\"").append(name).append("\"")
						.toString();
			}
		} else {
			quotedNameList = new StringBuffer().append(quotedNameList == null ? "" : quotedNameList).append("\"")
					.append(name).append("\"").toString();
		}
		linkedCredentials = quotedNameList;
	}

	private static String getLinkedNetwork(String credential) {
		String network = null;
		// Never applies to the player's own credential, and only to credentials that start with
		// "anonymous". Google is checked before Facebook.
		if (!GameState.session.getCredential().toString().equals(credential) && credential.startsWith("anonymous")
				&& linkedAccounts.has(credential)) {
			try {
				String linked = linkedAccounts.getString(credential);
				if (linked.indexOf("google") >= 0) {
					network = "google";
				} else if (linked.indexOf("facebook") >= 0) {
					network = "facebook";
				}
			} catch (Exception e) {
			}
		}
		return network;
	}

	private static void processMatchResult(int mailArgA, int mailArgB) {
		// Runs only while resultState is 2 and both results are other than 0 and 5.
		if (matchResult[1] != 0 && matchResult[1] != 5 && matchResult[2] != 0 && matchResult[2] != 5
				&& resultState == 2) {
			if (isMatchWon(matchResult[1], matchResult[2], scoresA, scoresB, false, matchResult[0])) {
				handleWin(mailArgA, mailArgB);
			} else {
				sendLossRewards(mailArgA, mailArgB);
			}
		}
	}

	/**
	 * When offline nothing changes and resultState stays 2, so a later call can still settle the
	 * win.
	 */
	private static void handleWin(int mailArgA, int mailArgB) {
		if (GameState.isOnline()) {
			resultState = 4;
			stage = tournamentStatus = resultState;
			addMail(2278, 2285, null, 3, mailArgA, mailArgB, 1);
			setResultPending(true);
		}
	}

	public static int sendSocialMessage(JSONObject message) {
		int limit = 200;
		try {
			int i = 0;
			boolean multiple = message.getBoolean("multiple");
			String credential = message.getString("credential");
			String body = message.getString("body");
			String attachment = message.getString("attachment");
			String[] params = {"template", message.getString("template")};
			EmailPayload socialMessage = new EmailPayload(GameState.session.getCredential().toString(), body);
			socialMessage.setAttachment(attachment);
			socialMessage.setAttachments(params);
			new StringBuffer("=============  Social_SendMsg  ===========,").append(socialMessage.toString());
			GameState.debugLog();
			GameState.execute(multiple
					? GameState.extendedDispatcher.createRequest(new SendMulticastEndpoint(socialMessage, "inbox", credential),
							"send_message", GameState.requestListener)
					: GameState.extendedDispatcher.createRequest(new SendMessageEndpoint(socialMessage, "inbox", credential),
							"send_message", GameState.requestListener), "send_message");
			new StringBuffer("::: ").append(message.getString("template"));
			GameState.debugLog();
			// Template "16" settles pending invites (state 2) for the first min(count, 200)
			// profiles. Success or 400 marks them 3, and any other status resets them to 0.
			if (message.getString("template").equals("16")) {
				int length = friendProfiles.length;
				if (length <= 200) {
					limit = length;
				}
				int status = GameState.getLastStatus();
				if (!GameState.isSuccess(status) && status != 400) {
					for (; i < limit; i++) {
						if (inviteStates[i] == 2) {
							inviteStates[i] = 0;
						}
					}
				} else {
					for (; i < limit; i++) {
						if (inviteStates[i] == 2) {
							inviteStates[i] = 3;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// Still returns the last status when a key was missing and the send was skipped.
		return GameState.getLastStatus();
	}

	/**
	 * values must hold at least one element.
	 */
	public static String joinWithCommas(String[] values) {
		String joined = values[0];
		for (int i = 1; i < values.length; i++) {
			joined = new StringBuffer().append(joined).append(",").append(values[i]).toString();
		}
		return joined;
	}

	public static boolean updateFriendButtons(int baseId, String credential) {
		// True only when the add button is shown, that is, for a credential with no friend entry
		// and no request.
		boolean canAdd = false;
		try {
			// The four element ids are consecutive from baseId.
			friendIconId = baseId;
			pendingIconId = baseId + 1;
			addButtonId = baseId + 2;
			addLabelId = baseId + 3;
			if (GameState.friendList.has(credential)) {
				GuiLayerManager.setVisible(friendLayoutId, friendIconId, true);
			} else if (!GridScreen.pendingJson.has(credential)) {
				GuiLayerManager.setVisible(friendLayoutId, addButtonId, true);
				GuiLayerManager.setVisible(friendLayoutId, addLabelId, true);
				canAdd = true;
			} else if (GameState.isLoggedIn && GridScreen.pendingJson.has(credential)
					&& GridScreen.pendingJson.getInt(credential) == 3) {
				GuiLayerManager.setVisible(friendLayoutId, pendingIconId, true);
			}
		} catch (Exception e) {
		}
		return canAdd;
	}

	/**
	 * Returns true while now is not after the end. Parts 0..2 of toDateParts are compared with
	 * endTime and parts 3..5 with endDate, most significant first. A null endDate ends the check
	 * after the first three parts, and full equality counts as not after.
	 */
	public static boolean isNotAfter(String endTime, String endDate, int offsetMs) {
		boolean hasNoEnd = false;
		boolean sync = true;
		int[] p1 = TournamentData.toDateParts(offsetMs);
		int[] p2 = TournamentData.parseIntArray(endTime, ':');
		if (p1[0] <= p2[0]) {
			if (p1[0] < p2[0])
				hasNoEnd = sync;
			else if (p1[1] <= p2[1]) {
				if (p1[1] < p2[1])
					hasNoEnd = sync;
				else if (p1[2] <= p2[2]) {
					if (p1[2] < p2[2])
						hasNoEnd = sync;
					else if (endDate == null)
						hasNoEnd = sync;
					else {
						p2 = TournamentData.parseIntArray(endDate, ':');
						if (p1[3] <= p2[0]) {
							if (p1[3] < p2[0])
								hasNoEnd = sync;
							else if (p1[4] <= p2[1]) {
								if (p1[4] < p2[1])
									hasNoEnd = sync;
								else if (p1[5] <= p2[2]) {
									if (p1[5] < p2[2])
										;
									hasNoEnd = sync;
								}
							}
						}
					}
				}
			}
		}
		return hasNoEnd;
	}

	/**
	 * In delayed mode an outage is reported only after offlineTimeout has passed since it began.
	 * Until then the call still returns true.
	 */
	private static boolean checkNetConnect(boolean delayed, boolean showMessage) {
		if (delayed) {
			if (GameState.isOnline()) {
				TournamentData.UpdateTimeMs = 0;
				return true;
			}
			// UpdateTimeMs holds the start of the current outage, and 0 means there is none. It is
			// cleared on reconnect and on timeout, so the next outage restarts the grace period.
			if (TournamentData.UpdateTimeMs == 0) {
				TournamentData.UpdateTimeMs = TournamentData.getServerTime();
				new StringBuffer("---------- checkNetConnect lost connection delay start -- lastOffConnectionTime=")
						.append(TournamentData.UpdateTimeMs);
			}
			if (TournamentData.UpdateTimeMs != 0
					&& TournamentData.getServerTime() - TournamentData.UpdateTimeMs > GameState.offlineTimeout) {
				if (showMessage)
					GameState.showMessage(2376);

				TournamentData.UpdateTimeMs = 0;
				new StringBuffer("---------- checkNetConnect lost connection delay end -- now=")
						.append(TournamentData.getServerTime());
				return false;
			}
		} else if (!GameState.isOnline()) {
			if (showMessage)
				GameState.showMessage(2376);

			return false;
		}
		return true;
	}

    // local variables
    private static int pageIndex;

    //data
    public static byte playerTeam;
    public static byte cupStage;
    public static boolean eliminated;
    private static int savedSelection;
    private static int messageTextId;
    private static boolean showTable;
    static int opponentTeam;
    static boolean pendingMessage;
    static boolean viewingFromTable;
    public static int selectedColumn;

    //gift
    private static int medicalKitCount;

    //time
    public static int serverTimeOffset;
    public static int timeShift;
    public static int tournamentStatus;
    public static int cupStartTime;

    //leaderboards
    private static String groupBoardName;
    private static String cupBoardName;
    private static String finalBoardName;
    private static int groupBoardTimeout;
    private static int finalBoardTimeout;
    public static int firstNpcIndex;
    private static String[] npcCredentials;
    private static int groupBoardTime;
    private static int finalBoardTime;
    public static boolean restoreRequired;

    //for table draw
    private static int[][][] teamRecords;
    public static int[][] groupTeams;
    private static int[][][] standingRecords;
    private static int[][] standingOrder;

    /**
     * Builds JSON array text for the name list, e.g. {"a","bbbbbbbbbb"} gives ["a","bbbbbbbbbb"].
     * The first entry is always kept with no checks, so names must have at least one element.
     */
    private static String quoteNames(String[] names) {
        // format names string into "\"name1\",\"name2\"" skip empty data
        String sg = new StringBuffer().append('\"').append(names[0]).append('\"').toString();

        for (int i = 1; i < names.length; i++) {
            // Later entries are kept only when non-null, longer than 9 characters, not an NPC name
            // and not the local player's own credential.
            if (names[i] != null
                    && names[i].length() > 9
                    && !isNpcName(names[i])
                    && !names[i].equals(GameState.localPlayer.getCredential().toString())) {
                sg += new StringBuffer().append(",\"").append(names[i]).append('\"').toString();
            }
        }

        // format as json array
        sg = new StringBuffer().append('[').append(sg).append(']').toString();
        return sg;
    }

    /**
     * Pads the element vertically only: top moves up 2 and height grows by 4, so the box reaches 2
     * pixels past both edges while left and width stay as laid out.
     */
    private static void drawBorder(int index, int baseindex, boolean sel) {
        short left = GuiLayerManager.getParam(index, baseindex, 2);
        int top = GuiLayerManager.getParam(index, baseindex, 3);
        short width = GuiLayerManager.getParam(index, baseindex, 5);
        int height = GuiLayerManager.getParam(index, baseindex, 6);

        // The colour is set only for the selected element; otherwise the rectangle uses whatever
        // colour is already current.
        if (sel) {
        	Painter.setColor((255 << 24) | (23 << 16) | (124 << 8) | 216);
        }
        top -= 2;
        height += 2;
        height += 2;

        Painter.drawRect(left, top, width, height);
    }

    /**
     * Takes at most one gift per sender. A body that fails to parse, or a quantity that is not an
     * integer, throws and drops the message with nothing counted or saved.
     */
    private static void handleGiftMessage(JSONObject json) {
        JSONObject tmp;
        String[] stmp;
        String sender_credential;
        String gift_name;
        int gift_quantity;
        try {
            stmp = parseRecordList(json.getString("body"));
            //ret: stmp[0]=sender_credential		stmp[1]=gift_name		stmp[2]=gift_quantity (string)

            sender_credential = stmp[0];
            gift_name = stmp[1];
            gift_quantity = Integer.parseInt(stmp[2]);

            //JSONArray[Substring]=JSONObject{"sender_credential":"from","gift_name":"name","gift_quantity":1(int)}
            tmp = new JSONObject();
            tmp.put("sender_credential", sender_credential);
            tmp.put("gift_name", gift_name);
            tmp.put("gift_quantity", gift_quantity);
            // A sender already present in nameList is ignored, so repeated messages from them add
            // nothing.
            if (nameList.indexOf(sender_credential) < 0) {
                //new sender
                //extend giftList
                giftList.put(tmp);
                //check gift kind for left counter
                if (gift_name.equals("Medical_Kit")) {
                	// Only these three gift names have per-kind counters; any other name still
                	// adds to giftsRemaining.
                	medicalKitCount++;
                } else if (gift_name.equals("Stamina_Drink")) {
                	scoreB++;
                } else if (gift_name.equals("Coin_20K")) {
                	coin20kCount++;
                }
                //increase gift counter for left gift count
                giftsRemaining++;
                //add credential to nameList
                addNameToList(sender_credential);
                removeUnknownGifts();
                saveMyFriendData();
            }
        } catch (Exception e0) {
        }
    }

    private static void drawSeperate(boolean enable, boolean sel) {
        int i_1;

        // The loop sets 54 to 56 first; the two calls below then override 55 and 57, so their
        // order after the loop matters.
        for (i_1 = 54; i_1 <= 56; i_1++) {
            GuiLayerManager.setVisible(39, i_1, enable);
        }
        GuiLayerManager.setVisible(39, 57, sel);
        GuiLayerManager.setVisible(39, 55, (enable && !sel));
    }

    /**
     * Maps a gift item's "name" to a row of GameState.itemTable. An unrecognised name falls back to row
     * 0, the same row as the coin gifts. Throws JSONException when "name" is missing.
     */
    private static int getGiftType(int i_1) throws JSONException {
        int index = 0;
        String type = giftItems[i_1].getString("name");

        if ("give_Coins".equals(type) || "reset_Coins".equals(type)) {
            index = 0;
        } else if ("give_Cash".equals(type) || "reset_Cash".equals(type)) {
            index = 1;
        } else if ("give_Energy".equals(type)) {
            index = 8;
        } else if ("give_Training_Point".equals(type)) {
            index = 2;
        } else if ("give_Stamina_Drink".equals(type)) {
            index = 3;
        } else if ("give_Medical_Kit".equals(type)) {
            index = 4;
        } else if ("give_Gold_Player_Card".equals(type)) {
            index = 9;
        } else if ("give_Silver_Player_Card".equals(type)) {
            index = 10;
        } else if ("give_Black_Player_Card".equals(type)) {
            index = 11;
        } else if ("give_Normal_Player_Card".equals(type)) {
            index = 12;
        }
        return GameState.rewardTable[index][0];
    }

    private static void showResult(int i_1) {
        applyGiftSave(i_1);
        TextMessageScreen.showText(2834, null);
    }

    /**
     * Reuses an existing card of this kind when one is found, otherwise creates and adds a new
     * one. Either way byte 95 of the card is set to 1.
     */
    public static void applyGiftSave(int i_1) {
        byte[] card = Engine.pickPlayerForSlot(i_1, new HashSet(), 0, 0);
        if (card != null) {
            // mark the existing card and reset its slot flag
            card[95] = 1;
            int slot = Engine.pendingAction[1];
            Engine.addPlayer(card, Engine.getLocalizedName(GameState.getCardSlot(slot)), GameState.getCardSlot(slot));
            // cardFlags holds two bytes per slot, hence the offset slot << 1.
            GameState.putShort(GameState.cardFlags, slot << 1, (short) -1);
            if (i_1 == 8) {
                TextMessageScreen.refreshAfterGift();
            }
        } else {
            byte[] newCard = Engine.buildDefaultData(i_1, 0);
            newCard[95] = 1;
            Engine.loadSaveData(newCard);
            if (i_1 == 8) {
                TextMessageScreen.refreshAfterGift();
            }
        }
    }

    public static void increaseDates(int delayTime) {
        // delayTime is in minutes and is stored as seconds: 5 adds 300.
        timeShift += delayTime * 60;
        clockBase = timeShift;
    }

    public static Calendar toCalendar(int seconds) {
        // The long multiplier keeps seconds * 1000 from overflowing int.
        Date date = new Date(seconds * 1000L);
        Calendar cal = Calendar.getInstance();
        // Uses the device's default time zone, unlike toDateFields.
        cal.setTime(date);
        return cal;
    }

    // returns year, month (1-based), day, hour, minute, second and day of week
    public static int[] toDateFields(int seconds) {
        Date date = new Date(seconds * 1000L);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The instant set above is kept and the fields are read in GMT. Calendar.MONTH is 0-based,
        // hence the +1.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND),
                cal.get(Calendar.DAY_OF_WEEK)};
    }

    /**
     * The code argument is overwritten by the request result; it is returned unchanged only when
     * reading "lbName" throws.
     */
    public static int fetchLeaderboard(int code, JSONObject request) {
        try {
            String boardName = request.getString("lbName");
            TopEntriesRequest query = new TopEntriesRequest(boardName, "asc");
            query.setMine(false);
            query.setLimit(20);
            GameState.awaitRequest(GameState.leaderboardService.query(query, new StringBuffer("get").append(boardName).toString(), GameState.requestListener),
                    new StringBuffer("get").append(boardName).toString());
            code = GameState.getLastResult();

            // Cup and final boards are named with a _4_DAY or _3_DAY suffix; the group board is
            // matched by its bare name.
            boolean cupBoard = boardName.equals(new StringBuffer().append(cupBoardName).append("_4_DAY").toString())
                    || boardName.equals(new StringBuffer().append(cupBoardName).append("_3_DAY").toString());
            boolean finalBoard = boardName.equals(new StringBuffer().append(finalBoardName).append("_4_DAY").toString())
                    || boardName.equals(new StringBuffer().append(finalBoardName).append("_3_DAY").toString());

            if (!GameState.isSuccess(code)) {
                // 409 is handled only once a stage has outlasted its waiting time. The cup stage
                // waits 86400 seconds, one day.
                if (code == 409) {
                    // board not available: reset the stage once its waiting time is over
                    if (boardName.equals(groupBoardName) && tournamentStatus == 1 && GameState.currentState == 73
                            && getServerTime() - groupBoardTime > groupBoardTimeout) {
                        createNpcCredential();
                        GameState.logTrace();
                    } else if (cupBoard && tournamentStatus == 5 && getServerTime() - cupStartTime > 86400
                            || finalBoard && tournamentStatus == 5 && getServerTime() - finalBoardTime > finalBoardTimeout) {
                        // Only NPCs from firstNpcIndex onward are re-initialised.
                        for (int i_1 = firstNpcIndex; i_1 < npcCredentials.length; i_1++) {
                            initNpc(i_1);
                        }
                        initModeArrays();
                        setFlagState(true);
                        setCupFlag(true);
                        if (GameState.currentState == 75 || GameState.currentState == 76 || GameState.currentState == 79) {
                            if (tournamentType == 0) {
                                GameState.setState(77);
                            } else if (tournamentType == 1) {
                                GameState.setState(80);
                            }
                        }
                    }
                }
            } else if (boardName.equals(groupBoardName) && tournamentStatus == 1) {
                // The group board is stored under its name with "1" appended, e.g. "board" becomes
                // "board1"; cup and final boards use their names as they stand.
                String key = new StringBuffer().append(boardName).append(1).toString();
                GameState.putPreference(GameState.preferences, key);
                checkQualifiers();
                GameState.logTrace();
            } else if (cupBoard && tournamentStatus == 5) {
                GameState.putPreference(GameState.preferences, boardName);
                checkCupFlag(true);
                GameState.logTrace();
            } else if (finalBoard && tournamentStatus == 5) {
                GameState.putPreference(GameState.preferences, boardName);
                checkCupFlag(false);
                GameState.logTrace();
            }
        } catch (JSONException e0) {
        }
        return code;
    }

    public static int deleteSecuredMessage(JSONObject message) {
        // optString yields an empty string rather than throwing when "id" or "type" is absent.
        String id = message.optString("id");
        ServiceRequest req = GameState.messageService.delete(new DeleteMessageEndpoint("secured", id), "del_secured_message", GameState.requestListener);
        GameState.logTrace();
        GameState.awaitRequest(req, "del_secured_message");
        int result = GameState.getLastResult();
        // A mandatory restore's message deleted: the server's part of the restore is done
        // (cloudSynced, which the log-in's step 16 waits for with the records' restore).
        if (GameState.isSuccess(result) && message.optString("type").equals("MandatoryRestoreSave")) {
            cloudSynced = true;
        }
        return result;
    }

    /**
     * Unlike drawBorder, this pads all four sides by 2 pixels.
     */
    private static void drawWideBorder(int index, int baseindex, boolean sel) {
        int left = GuiLayerManager.getParam(index, baseindex, 2);
        int top = GuiLayerManager.getParam(index, baseindex, 3);
        int width = GuiLayerManager.getParam(index, baseindex, 5);
        int height = GuiLayerManager.getParam(index, baseindex, 6);

        if (sel) {
        	Painter.setColor((255 << 24) | (23 << 16) | (124 << 8) | 216);
        }
        left -= 2;
        top -= 2;
        width += 4;
        height += 4;

        Painter.drawRect(left, top, width, height);
    }

    public static void setServerTime(long millis) {
        // Offset in whole seconds from device time to server time. Server 1000 s against device
        // 990 s gives 10.
        serverTimeOffset = (int) (millis / 1000L) - (int) (GameState.currentTimeMillis() / 1000L);
        clockOffset = serverTimeOffset;
    }

    private static void drawWideSeperate(boolean enable, boolean sel) {
        int i_1;

        // Loop first; 59 and 61 are then overridden, so these calls must follow it.
        for (i_1 = 58; i_1 <= 65; i_1++) {
            GuiLayerManager.setVisible(39, i_1, enable);
        }
        GuiLayerManager.setVisible(39, 61, sel);
        GuiLayerManager.setVisible(39, 59, (enable && !sel));
    }

    private static void requestCupProfiles(String[] names) {
        // comma separated credentials, npc entries skipped
        String sg = names[0];
        for (int i = 1; i < names.length; i++) {
            // Entries must be non-null and longer than 9 characters.
            if (names[i] != null && names[i].length() > 9 && names[i].indexOf("npc") <= 0) {
                sg = new StringBuffer().append(sg).append(",").append(names[i]).toString();
            }
        }
        try {
            JSONObject tmp = new JSONObject();
            tmp.put("Credential", sg);
            tmp.put("tag", "TournamentCupProfiles");
            GameState.sendRequest(10, tmp);
        } catch (Exception e0) {
        }
        new StringBuffer("++++++   Seshat_GeBatchTProfile TeamCredential +++++++ ").append(sg);
        GameState.logTrace();
        // Set whether or not the request was built, since any exception above is swallowed.
        profileRequestState = 1;
    }

    private static String getGiftName(int i_1) {
        String str = "";

        // Any index other than 0 to 2 returns an empty string, which matches none of the gift
        // names counted in handleGiftMessage.
        switch (i_1) {
            case 0:
                str = "Medical_Kit";
                break;
            case 1:
                str = "Stamina_Drink";
                break;
            case 2:
                str = "Coin_20K";
                break;
            default:
                break;
        }

        return str;
    }

    // phase: 0 init, 1 update, 2 paint, 3 exit
    public static void handlePagedMenu(int phase) {
        if (phase == 0) {
            GuiLayerManager.activeLayer = -1;
            GuiLayerManager.load(8);
            GuiLayerManager.setVisible(8, 301, false);
            GuiLayerManager.setVisible(8, 302, false);
            for (int i_1 = 3; i_1 <= 5; i_1++) {
                GuiLayerManager.setVisible(8, i_1, false);
            }
            for (int i_1 = 6; i_1 <= 8; i_1++) {
                GuiLayerManager.setVisible(8, i_1, true);
            }
            GuiLayerManager.init(8);
            pageIndex = 0;
            // -1 marks the logged-out view. The navigation arrows are hidden and elements 301 and
            // 302 are shown instead.
            if (!GameState.isLoggedIn) {
                pageIndex = -1;
                GuiLayerManager.setVisible(8, 11, false);
                GuiLayerManager.setVisible(8, 13, false);
                GuiLayerManager.setVisible(8, 12, false);
                GuiLayerManager.setVisible(8, 14, false);
                GuiLayerManager.setVisible(8, 301, true);
                GuiLayerManager.setVisible(8, 302, true);
            }
            setRowToggles(pageIndex);
            GameState.menuTicks = 0;
            // Sprite 17 is loaded here and released in phase 3; the pack is closed straight after
            // loading.
            ResourcePack.open("/4");
            GuiLayerManager.sprites[17] = GameState.loadSprite(17);
            ResourcePack.close();
        }
        if (phase == 3) {
            if (GuiLayerManager.sprites[17] != null) {
                GuiLayerManager.sprites[17].release();
                GuiLayerManager.sprites[17] = null;
            }
        }
        if (phase == 1) {
            GuiLayerManager.update(8, GameState.frameDelta);
            int action = GameState.getAction();
            if (action == 18) {
                if (GameState.selectedItem.id == 4) {
                    GameState.setState(GameState.previousState);
                    GameState.previousState = -1;
                } else if (GameState.selectedItem.id == 14) {
                    // Pages run 0 to 9. Both sides clamp, so the %= 10 that follows never changes
                    // the value.
                    if (++pageIndex >= 10) {
                        pageIndex = 9;
                    }
                    setRowToggles(pageIndex %= 10);
                } else if (GameState.selectedItem.id == 12) {
                    if (--pageIndex <= 0) {
                        pageIndex = 0;
                    }
                    setRowToggles(pageIndex %= 10);
                }
            } else if (action == 19) {
                GameState.setState(6);
            }
            GameState.menuTicks++;
            // Leaves the logged-out view on the first update. The early return leaves the arrow
            // visibility below unchanged until the next frame.
            if (pageIndex == -1) {
                pageIndex = 0;
                setRowToggles(0);
                GuiLayerManager.setVisible(8, 301, false);
                GuiLayerManager.setVisible(8, 302, false);
                return;
            }
            boolean canGoBack = pageIndex > 0 && pageIndex < 10;
            GuiLayerManager.setVisible(8, 11, canGoBack);
            GuiLayerManager.setVisible(8, 12, canGoBack);
            boolean canGoForward = pageIndex >= 0 && pageIndex < 9;
            GuiLayerManager.setVisible(8, 13, canGoForward);
            GuiLayerManager.setVisible(8, 14, canGoForward);
        }
        if (phase == 2) {
            GuiLayerManager.paint(8);
            if (pageIndex >= 0) {
                // Shown 1-based, so pages read 1 to 10.
                GuiLayerManager.drawText(GameState.formatText("10", new StringBuffer().append(pageIndex + 1).toString()), 8, 9);
            }
        }
    }

    /**
     * Hides elements 15 to 300, then shows the half-open range [thresholdTable[step],
     * thresholdTable[step + 1]). thresholdTable needs step + 2 entries, so 11 for step 9. A
     * negative step shows nothing.
     */
    private static void setRowToggles(int step) {
        //clear
        for (int j = 15; j < 301; j++) {
            GuiLayerManager.setVisible(8, j, false);
        }

        //show step
        if (step >= 0) {
            for (int j = GameTables.thresholdTable[step]; j < GameTables.thresholdTable[step + 1]; j++) {
                GuiLayerManager.setVisible(8, j, true);
            }
        }
    }

    /**
     * groupTeams is 4 rows by 6 columns. Returns the column holding the team, or -1.
     */
    public static int findTeamColumn(int team) {
        for (int i_1 = 0; i_1 < 4; i_1++) {
            for (int j = 0; j < 6; j++) {
                if (groupTeams[i_1][j] == team) {
                    return j;
                }
            }
        }
        return -1;
    }

    private static int[] findTeamRecord(int team) {
        for (int j = 0; j < 6; j++) {
            for (int i_1 = 0; i_1 < 4; i_1++) {
                if (groupTeams[i_1][j] == team) {
                    return teamRecords[i_1][j];
                }
            }
        }
        return null;
    }

    private static int roundSlotCount(int round) {
        // The shift binds looser than the subtraction: rounds 3, 4, 5, 6 give 8, 4, 2, 1.
        return 8 >> round - 3;
    }

    private static int roundPairCount(int round) {
        // Rounds 3, 4, 5, 6 give 4, 2, 1, 0.
        return 4 >> round - 3;
    }

    private static int findTeamIndex(int team) {
        for (int i_1 = 0; i_1 < 4; i_1++) {
            for (int j = 0; j < 6; j++) {
                if (groupTeams[i_1][j] == team) {
                    // Flat index row-major over 6 columns: row 2, column 3 gives 15, so the range
                    // is 0 to 23.
                    return j + i_1 * 6;
                }
            }
        }
        return -1;
    }

    // phase: 0 init, 1 update, 2 paint, 3 exit
    public static void handleStandingsMenu(int phase) {
        if (phase == 0) {
            GuiLayerManager.load(70);
            // Everything from 9 to 141 is hidden first; the loops below then re-show the parts for
            // the current view.
            for (int i_1 = 9; i_1 <= 141; i_1++) {
                GuiLayerManager.setVisible(70, i_1, false);
            }
            for (int i_1 = 142; i_1 <= 149; i_1++) {
                GuiLayerManager.setVisible(70, i_1, showTable);
            }
            for (int i_1 = 163; i_1 <= 169; i_1++) {
                GuiLayerManager.setVisible(70, i_1, showTable);
            }
            for (int i_1 = 57; i_1 <= 117; i_1++) {
                GuiLayerManager.setVisible(70, i_1, !showTable);
            }
            GuiLayerManager.setParam(70, 1, 6, 2440);
            GuiLayerManager.setParam(70, 116, 6, 196);
            GuiLayerManager.init(70);
            GameState.selectedTeams[0] = playerTeam;
            GameState.selectTeam(0, playerTeam, 0);
            selectedColumn = findTeamColumn(playerTeam);
            // The assignment runs even when the result is negative; the opponent slot is filled
            // only for a non-negative result.
            if (!eliminated && (opponentTeam = getOpponent()) >= 0) {
                GameState.selectedTeams[1] = opponentTeam;
                GameState.selectTeam(1, opponentTeam, 0);
            }
            if (pendingMessage) {
                String text = GameState.getText(messageTextId);
                // Text 2517 takes a day label; other messages are shown as they are.
                GameState.showPopup(2517 == messageTextId ? GameState.insertValue(text, getDayLabel(cupStage, 7)) : text);
                // Cleared so the popup appears once, not on every re-init.
                pendingMessage = false;
            }
            GameState.selectedItemId = savedSelection;
            GameState.scrollOffset = 0;
            if (cupStage < 3) {
                GameState.knockoutStarted = false;
                GameState.knockoutVisible = false;
            } else {
                GameState.knockoutStarted = true;
                GameState.knockoutVisible = true;
            }
        }
        if (phase == 3) {
            GameState.pendingState = GameState.savedPendingState;
            viewingFromTable = false;
        }
        if (phase == 1) {
            GuiLayerManager.update(70, GameState.frameDelta);
            int action = GameState.getAction();
            // Actions 18, 5 and 11 all count as a selection; 19 is back.
            if (action != 18 && action != 5 && action != 11) {
                if (action == 19) {
                    // Back is ignored while team icons are still busy.
                    if (GridScreen.busy) {
                        if (GameState.isBusy()) {
                            GameState.logTrace();
                        }
                        return;
                    }
                    GameState.setState(141);
                }
            } else {
                if (GameState.selectedItem.id == 7) {
                    if (!eliminated && cupStage < 7) {
                        // Coming from the table, continue first returns to the pairings view
                        // instead of leaving the menu.
                        if (viewingFromTable) {
                            showTable = false;
                            handleStandingsMenu(0);
                            viewingFromTable = false;
                            return;
                        }
                        GameState.setState(15);
                        GameState.pendingState = -1;
                    } else {
                        GameState.setState(26);
                    }
                } else if (GameState.selectedItem.id == 190) {
                    showTable = true;
                    handleStandingsMenu(0);
                } else if (GameState.selectedItem.id == 193) {
                    showTable = false;
                    handleStandingsMenu(0);
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            if (GuiLayerManager.hasScroll(70, 169)) {
                int step = GuiLayerManager.getScrollStep(70, 169);
                // While dragging, the rest of the update is skipped for this frame.
                if (GuiLayerManager.isDragging(70, 169)) {
                    GameState.beginDrag();
                    return;
                }
                GameState.endDrag();
                if (step != 0) {
                    GuiLayerManager.resetScroll(70, 169);
                    // Columns are clamped to 0..5, one per group.
                    selectedColumn = GameState.clamp(selectedColumn + step, 0, 5);
                }
                for (int i_1 = 0; i_1 < 6; i_1++) {
                    GuiLayerManager.setParam(70, i_1 + 163, 6, 41);
                }
                // The selected column's element gets param 40 and all others 41.
                GuiLayerManager.setParam(70, selectedColumn + 163, 6, 40);
            }
            boolean knockout = cupStage >= 3;
            for (int i_1 = 189; i_1 <= 194; i_1++) {
                GuiLayerManager.setVisible(70, i_1, knockout);
            }
            // The button for the view already shown is hidden, leaving only the one that switches
            // away.
            if (showTable) {
                GuiLayerManager.setElementState(70, 190, 1);
                GuiLayerManager.setVisible(70, 190, false);
                GuiLayerManager.setElementState(70, 193, 0);
            } else {
                GuiLayerManager.setElementState(70, 193, 1);
                GuiLayerManager.setVisible(70, 193, false);
                GuiLayerManager.setElementState(70, 190, 0);
            }
        }
        if (phase == 2) {
            GuiLayerManager.paint(70);
            if (showTable) {
                GuiLayerManager.clipTo(70, 169);
                for (int col = 0; col < 6; col++) {
                    int offset = GuiLayerManager.getScrollOffset(70, 169);
                    int itemSize = GuiLayerManager.getItemSize(70, 169);
                    int shift = offset % itemSize;
                    int current = GuiLayerManager.getScrollStep(70, 169) + selectedColumn;
                    // no scrolling past the first and last column
                    if (current <= 0 && shift > 0 || current >= 5 && shift < 0) {
                        shift = 0;
                    }
                    // Only columns within one itemSize of the current one are drawn. With itemSize
                    // 400 and current 2, column 3 sits at 400 + shift and shows only when shift is
                    // negative.
                    int x = (col - GameState.clamp(current, 0, 5)) * itemSize + shift;
                    if (x > -itemSize && x < itemSize) {
                        for (int row = 0; row < 4; row++) {
                            // standingOrder gives the group row to draw at each position, so the
                            // display order can differ from groupTeams order.
                            int line = standingOrder[row][col];
                            int[] stats = standingRecords[line][col];
                            // Each row takes a quarter of element 169's height.
                            int y = row * (GuiLayerManager.getParam(70, 169, 6) / 4);
                            if (row % 2 != 0) {
                                GuiLayerManager.drawElementAt(70, 151, x, y);
                            }
                            // The first two rows get extra element 153.
                            if (row < 2) {
                                GuiLayerManager.drawElementAt(70, 153, x, y);
                            }
                            int team = groupTeams[line][col];
                            if (team == playerTeam) {
                                GuiLayerManager.drawElementAt(70, 161, x, y);
                                GuiLayerManager.drawHighlightedText(GameState.getTeamName(team), 70, 159, x, y, 4);
                                GuiLayerManager.drawHighlightedText(new StringBuffer().append(stats[0]).toString(), 70, 158, x, y, 4);
                                GuiLayerManager.drawHighlightedText(new StringBuffer().append(stats[1]).toString(), 70, 157, x, y, 4);
                                GuiLayerManager.drawHighlightedText(new StringBuffer().append(stats[2]).toString(), 70, 156, x, y, 4);
                                GuiLayerManager.drawHighlightedText(new StringBuffer().append(stats[3]).toString(), 70, 154, x, y, 4);
                                GuiLayerManager.drawHighlightedText(new StringBuffer().append(stats[4]).toString(), 70, 155, x, y, 4);
                                GuiLayerManager.drawHighlightedText(new StringBuffer().append(row + 1).toString(), 70, 162, x, y, 4);
                            } else {
                                GuiLayerManager.drawTextAt(GameState.getTeamName(team), 70, 159, x, y);
                                GuiLayerManager.drawTextAt(new StringBuffer().append(stats[0]).toString(), 70, 158, x, y);
                                GuiLayerManager.drawTextAt(new StringBuffer().append(stats[1]).toString(), 70, 157, x, y);
                                GuiLayerManager.drawTextAt(new StringBuffer().append(stats[2]).toString(), 70, 156, x, y);
                                GuiLayerManager.drawTextAt(new StringBuffer().append(stats[3]).toString(), 70, 154, x, y);
                                GuiLayerManager.drawTextAt(new StringBuffer().append(stats[4]).toString(), 70, 155, x, y);
                                GuiLayerManager.drawTextAt(new StringBuffer().append(row + 1).toString(), 70, 162, x, y);
                            }
                            GridScreen.drawTeamBadge(team, 70, 160, x, y, (ScreenConfig.bonusPoints << 1) + 50);
                        }
                    }
                }
                // Restores the full-screen clip before drawing outside the scrolled area.
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                // Column titles are texts 230 to 235.
                GuiLayerManager.drawTextAt(GameState.getText(selectedColumn + 230), 70, 150, 0, 0);
                if (selectedColumn > 0) {
                    GuiLayerManager.drawElementAt(70, 196, 0, 0);
                }
                if (selectedColumn < 5) {
                    GuiLayerManager.drawElementAt(70, 197, 0, 0);
                }
            } else {
                drawPairings();
            }
            // The next-match panel shows only while the player is still in and the stage is below
            // 7; otherwise a status text is shown.
            if (!viewingFromTable && !eliminated && cupStage < 7) {
                GuiLayerManager.drawElement(70, 185);
                GuiLayerManager.drawText(getStageTitle(), 70, 184);
                GuiLayerManager.drawElementAt(70, 174, 0, 0);
                GuiLayerManager.drawElementAt(70, 179, 0, 0);
                GuiLayerManager.drawElementAt(70, 172, 0, 0);
                GuiLayerManager.drawElement(70, 173);
                GuiLayerManager.drawElement(70, 177);
                GuiLayerManager.drawElement(70, 182);
                int homeTeam = GameState.getPlayerTeam(0);
                int[] homeRecord = findTeamRecord(homeTeam);
                GridScreen.drawAt(homeTeam, 70, 175, ScreenConfig.bonusPoints + 70);
                GuiLayerManager.drawText(GameState.getTeamName(homeTeam), 70, 178);
                GuiLayerManager.drawText(new StringBuffer().append(homeRecord[3]).toString(), 70, 176);
                int awayTeam = GameState.getPlayerTeam(1);
                int[] awayRecord = findTeamRecord(awayTeam);
                GridScreen.drawAt(awayTeam, 70, 180, ScreenConfig.bonusPoints + 70);
                GuiLayerManager.drawText(GameState.getTeamName(awayTeam), 70, 183);
                GuiLayerManager.drawText(new StringBuffer().append(awayRecord[3]).toString(), 70, 181);
            } else {
                GuiLayerManager.drawText(getStatusText(cupStage, eliminated, true, 7), 70, 185);
                GuiLayerManager.drawTextBox(getStatusText(cupStage, eliminated, false, 7), 70, 195, 0, 0);
            }
        }
    }

    public static boolean altTargetFound;
    public static short altTarget;
    public static boolean cupFinished;
    public static int[][] neighborTableA;
    public static int[][] euroRewardTable;
    public static int[][] probabilityTable;
    public static int[][] altValueMap;
    public static int[][] americanRewardTable;
    private static int cursorIndex, cursorTile;
    private static byte drawState;

    public static void runCardGridScreen(int phase) {
        int event;
        int group;
        int groupWidth;
        int groupHeight;
        int cellWidth;
        int cellHeight;
        int slot;
        if(phase == 0) {
            GuiLayerManager.beginPanel(68);
            GuiLayerManager.endPanel(68);
        }

        if(phase == 3) {
            GameState.nextScreen = GameState.currentScreen;
        }

        if(phase == 1) {
            GuiLayerManager.beginUpdate(68, GameState.screenTag);
            event = GameState.getEventType();
            if(event == 18 || event == 5 || event == 11) {
                if(GameState.selectedItem.id == 4) {
                    GameState.goToState(21);
                }

                GuiLayerManager.dispatchAction(GuiLayerManager.activeLayer,
                        GameState.selectedItem.id, 0);
            }
        }

        if(phase == 2) {
            GuiLayerManager.beginDraw(68);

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
                            x, y, ScreenConfig.bonusPoints + 70);
                    // Only the player's team gets the mark and the styled label.
                    if(neighborTableA[slot][group] == playerTeam) {
                        GuiLayerManager.drawMark(68, 35, x, y);
                        GuiLayerManager.drawLabel(
                                GameState.getTeamName(neighborTableA[slot][group]),
                                68, 40, x, y, 4);
                    }
                    else {
                        GuiLayerManager.drawText(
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
            GuiLayerManager.beginPanel(67);
            GuiLayerManager.setValue(67, 2, 6, GameState.cupMode == 2 ? 1 : 2);
            GuiLayerManager.endPanel(67);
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
            GuiLayerManager.beginFrameUpdate(67, GameState.screenTag);
            idx = GameState.getEventType();
            if (idx == 18 || idx == 5 || idx == 11) {
                int filled;
                if (GameState.selectedItem.id == 7) {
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
                else if (GameState.selectedItem.id == 9) {
                    int cell = GridScreen.findCellIndex(GameState.pointerX,
                            GameState.pointerY, 67, 9, 5, 5);
                    // The hit grid is 5 by 5, but only the first 24 cells hold teams, so cell 24
                    // and misses keep the cursor where it is. pendingMode is 12 only when the
                    // cursor moves to a different cell.
                    if (cell >= 0 && cell < 24) {
                        if (cursorIndex != cell) {
                            GuiLayerManager.pendingAction = 12;
                        }
                        else {
                            GuiLayerManager.pendingAction = -2;
                        }

                        cursorIndex = cell;
                        cursorTile = neighborTableA[cursorIndex / 6][cursorIndex % 6];
                        GameState.setTile(0, cursorTile, 0);
                        GridScreen.computeAverages(0, cardValues);
                        listSkin = 0;
                    }
                    else {
                        GuiLayerManager.pendingAction = -2;
                    }
                }

                GuiLayerManager.dispatchAction(GuiLayerManager.activeLayer,
                        GameState.selectedItem.id, 0);
            }

            if (GuiLayerManager.hasTouch(67, 30)) {
                idx = GuiLayerManager.getTouchDelta(67, 30);
                if (GuiLayerManager.isTouchHeld(67, 30)) {
                    HitRegion.setAllHighlighted();
                }
                else {
                    HitRegion.clearAllHighlighted();
                    if (idx != 0) {
                        GuiLayerManager.consumeTouch(67, 30);
                        // listSkin stays between 0 and 5. The two marks drawn below appear only
                        // while it can still move down or up.
                        listSkin = GameState.clamp(listSkin + idx, 0, 5);
                    }
                }
            }

            GuiLayerManager.endUpdate(67, GameState.screenTag);
        }

        if (screenState == 2) {
            GuiLayerManager.beginDraw(67);
            GridScreen.drawFrame(cursorTile, 67, 12, 0, 0,
                    (ScreenConfig.bonusPoints << 1) + 50);
            GuiLayerManager.drawText(GameState.getCellLabel(cursorTile), 67, 13, 0, 0);
            GuiLayerManager.drawLabel(
                    new StringBuffer().append(cardValues[0]).toString(),
                    67, 17, 0, 0, GridScreen.rankFor(cardValues[0]));
            GuiLayerManager.drawLabel(
                    new StringBuffer().append(cardValues[1]).toString(),
                    67, 16, 0, 0, GridScreen.rankFor(cardValues[1]));
            GuiLayerManager.drawLabel(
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

            Sprite cursor = GuiLayerManager.sprites[2];
            // The cursor uses the same 5-column placement, offset up and left by iconGap.
            float cursorX = layout[0] + cursorIndex % 5 * layout[2]
                    - LayoutMetrics.iconGap;
            stage = layout[1];
            team = cursorIndex / 5;
            cursor.paintFrame(21, cursorX, layout[3] * team + stage - LayoutMetrics.iconGap);
            GuiLayerManager.resetScroll(67, 30);
            computeStandingsSafe();

            Painter.setClip(0, 0, GameState.clipWidth, GameState.clipHeight);
            if (listSkin > 0) {
                GuiLayerManager.drawMark(67, 32, 0, 0);
            }

            if (listSkin < 5) {
                GuiLayerManager.drawMark(67, 31, 0, 0);
            }
        }

    }

    public static void runRewardListScreen(int phase) {
        int stage;
        if(phase == 0) {
            GuiLayerManager.beginPanel(71);
            GuiLayerManager.setValue(71, 2, 6, GameState.cupMode == 2 ? 1 : 2);
            GuiLayerManager.endPanel(71);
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
            GuiLayerManager.setVisible(71, 14, dataBlocks.length > 8);
        }

        if(phase == 3) {
            GameState.nextScreen = GameState.currentScreen;
        }

        if(phase == 1) {
            GuiLayerManager.beginUpdate(71, GameState.screenTag);
            stage = GameState.getEventType();
            if(stage == 18 || stage == 5 || stage == 11) {
                if(GameState.selectedItem.id == 4) {
                    GameState.goToState(21);
                }

                GuiLayerManager.dispatchAction(GuiLayerManager.activeLayer,
                        GameState.selectedItem.id, 0);
            }

            if(GuiLayerManager.hasTouch(71, 14)) {
                stage = GuiLayerManager.getTouchDelta(71, 14);
                if(GuiLayerManager.isTouchHeld(71, 14)) {
                    HitRegion.setAllHighlighted();
                }
                else {
                    HitRegion.clearAllHighlighted();
                    if(stage != 0) {
                        GuiLayerManager.consumeTouch(71, 14);
                        // dataOffset ranges from 0 to the row count minus 8.
                        dataOffset = GameState.clamp(dataOffset + stage, 0,
                                dataBlocks.length - 8);
                    }
                }
            }
        }

        if(phase == 2) {
            GuiLayerManager.beginDraw(71);
            GuiLayerManager.resetScroll(71, 14);

            for(stage = 0; stage < dataBlocks.length; ++stage) {
                drawTypeTiles(dataBlocks[stage], stage);
            }

            Painter.setClip(0, 0, GameState.clipWidth, GameState.clipHeight);
            if(dataOffset > 0) {
                GuiLayerManager.drawMark(71, 16, 0, 0);
            }

            if(dataOffset < dataBlocks.length - 8) {
                GuiLayerManager.drawMark(71, 15, 0, 0);
            }
        }

    }

    public static void runSectionScreen(int status) {
        int idx;
        if (status == 0) {
            GuiLayerManager.beginPanel(86);
            GuiLayerManager.setValue(86, 2, 6, GameState.cupMode == 2 ? 1 : 2);
            GuiLayerManager.endPanel(86);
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
            GuiLayerManager.beginFrameUpdate(86, GameState.screenTag);
            sectionIndex = GridScreen.computeCounter(86, 25, 22, 0, 5,
                    sectionIndex, false);
            updateSlotBadge(86, sectionIndex);
            idx = GameState.getEventType();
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
                if (GameState.selectedItem.id == 7) {
                    if (GameState.cupMode == 2) {
                        GameState.goToState(22);
                    }
                    else {
                        GameState.goToState(28);
                    }
                }
                else if (GameState.selectedItem.id == 24
                        && lastSectionIndex != sectionIndex) {
                    lastSectionIndex = sectionIndex;
                    GuiLayerManager.pendingAction = 12;
                }

                GuiLayerManager.dispatchAction(86, GameState.selectedItem.id, 0);
            }

            GuiLayerManager.endUpdate(86, GameState.screenTag);
        }

        if (status == 2) {
            GuiLayerManager.beginDraw(86);
            GridScreen.drawLabeledCell(86, 25, 22, 15, 23, 16, 5,
                    sectionIndex,
                    GameState.formatLabel(sectionIndex + 98));
            GuiLayerManager.drawLabelText(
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
            GuiLayerManager.beginPanel(81);
            // The bonus applies while the current cup is not finished: cupFinished for the Euro
            // cup and altTargetFound for the American cup.
            hasBonus = GameState.cupMode == 2 ? !cupFinished
                    : !altTargetFound;

            for (k = 14; k <= 19; ++k) {
                GuiLayerManager.setVisible(81, k, false);
            }

            GuiLayerManager.setValue(81, 2, 6, GameState.cupMode == 2 ? 1 : 2);
            GuiLayerManager.setValue(81, 11, 6, GameState.cupMode == 2 ? 192 : 191);
            GuiLayerManager.setValue(81, 12, 6, GameState.cupMode == 2 ? 184 : 185);

            GuiLayerManager.setValue(81, 20, 11, hasBonus ? 3 : 6);

            GuiLayerManager.endPanel(81);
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

            GuiLayerManager.setValue(81, 20, 8, n4);
            GuiLayerManager.setVisible(81, 12, hasBonus);

            for (k = 32; k < 34; ++k) {
                GuiLayerManager.setVisible(81, k, hasBonus);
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

                GuiLayerManager.setValue(81, 33, 6, k);
                GuiLayerManager.setValue(81, 35, 6, k);
            }

            // With no bonus cards, rows 32 to 34 are hidden and rows 29 to 31 are moved by the gap
            // between rows 32 and 29, so the coin rows take the place of the hidden ones.
            if (bonusCount <= 0) {
                int shift = GuiLayerManager.getRowY(81, 32, 3)
                        - GuiLayerManager.getRowY(81, 29, 3);

                for (k = 32; k <= 34; ++k) {
                    GuiLayerManager.setVisible(81, k, false);
                }

                for (k = 29; k <= 31; ++k) {
                    GuiLayerManager.setRowY(81, k, shift);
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
            rewardTitle = GameState.formatNumber(
                    CurrencyManager.getPrimaryValue() + rewardAmounts[0],
                    GameState.localeId);
            rewardDetail = GameState.formatNumber(CurrencyManager.getPrimaryValue(),
                    GameState.localeId);
        }

        if (lf == 3) {
            GameState.nextScreen = GameState.currentScreen;
            rewardTitle = null;
            rewardDetail = null;
        }

        if (lf == 1) {
            GuiLayerManager.beginUpdate(81, GameState.screenTag);
            k = GameState.getEventType();
            if (k == 18 || k == 5 || k == 11) {
                if (GameState.selectedItem.id == 4) {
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
                    CurrencyManager.gainPrimary(rewardAmounts[0]);
                    if (hasBonus) {
                        byte team = GameState.cupMode == 2 ? playerTeam
                                : (byte) -1;

                        for (k = 0; k < bonusCount; ++k) {
                            byte[] card = Engine
                                    .buildDefaultData(rarity, team);
                            // Index 95 is set on every generated card before it is loaded.
                            card[95] = 1;
                            Engine.loadSaveData(card);
                        }
                    }

                    // The cup's record is deleted only after the coins and cards above have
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

                GuiLayerManager.dispatchAction(81, GameState.selectedItem.id, 0);
            }
        }

        if (lf == 2) {
            GuiLayerManager.beginDraw(81);
            GridScreen.drawAt(selectedIcon, 81, 6, ScreenConfig.bonusPoints + 70);
            GuiLayerManager.drawLabelText(GameState.getCellLabel(selectedIcon), 81, 7);
            short spriteId = GuiLayerManager.getRowX(81, 38, 5);
            short frame = GuiLayerManager.getRowX(81, 38, 6);
            int iw = GuiLayerManager.sprites[spriteId].getFrameWidth(frame);
            short textRow = GuiLayerManager.getRowY(81, 40, 5);
            float cx;
            int dir;

            // Locale 17 mirrors the layout: the anchor is at -100, offsets are negated, and the
            // icon width counts twice in the gap. The detail offset keeps one icon width unless
            // the screen is 480 wide.
            if (GameState.localeId == 17) {
                cx = -100.0F;
                if (ScreenConfig.screenWidth == 480) {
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
            GuiLayerManager.drawLabelText(title, 81, 39);
            // The gap is minus the sum of text width, off icon widths and the scaled layout gap.
            // For example, text 120, icon 20, off 1 and gap 5 at scale 2 give -150. With align 0,
            // detailGap is -150 - 10 = -160.
            int titleGap = (int) (0.0F - (GuiLayerManager.measureWidth(textRow, title) + iw
                    * off + Engine.layoutGap * ScreenConfig.scaleFactor));
            GuiLayerManager.setSpriteOffset(81, 38, titleGap * dir, 0, cx, 100.0F);
            int detailGap = (int) (titleGap + (align * iw - Engine.layoutGap
                    * ScreenConfig.scaleFactor));
            GuiLayerManager.drawText(rewardDetail, 81, 40, detailGap * dir, 0);
            GuiLayerManager.drawLabelText(
                    GameState.formatNumber(rewardAmounts[0], GameState.localeId),
                    81, 31);
            GuiLayerManager.drawMark(81, 37, 0, 0);
            if (bonusCount > 0) {
                GuiLayerManager.drawLabelText(GameState.formatCount(bonusCount), 81, 36);
                GuiLayerManager.drawMark(81, 35, 0, 0);
                GuiLayerManager.drawLabelText(GameState.formatCount(bonusCount), 81, 34);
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

    /*
     * Static holder for cup state and screen handlers. Each update method takes an event type: 0
     * builds the layer, 1 handles input, 2 draws, and 3 records the current screen as the return
     * screen.
     */
    private static int           altStatusCode;
    static boolean               altChanged;
    static boolean               altDone;
    private static int           scrollOffset;
    private static int           selectedSlot2;
    private static int           selectedTeam;
    private static int           cupListSkin;
    private static int[][][]     altScoreTable;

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
            GameState.selectedTeams[0] = altTarget;
            GameState.loadTeam(0, altTarget, 0);
            roundIndex = indexInSection(altTarget);
            if (!altTargetFound) {
                selectedPosition = TournamentData.getPairedId(altTarget, cupStage);
                // A negative paired id leaves slot 1 with whatever team it held before.
                if (selectedPosition >= 0) {
                    GameState.selectedTeams[1] = selectedPosition;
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
            GuiLayerManager.handleInput(70, GameState.selectedItem);
            final int event = GameState.getLastEvent();
            if (event == 18 || event == 5 || event == 11) {
                if (GameState.selectedItem.id == 7) {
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
                } else if (GameState.selectedItem.id == 190) {
                    // Toggling the view rebuilds the whole layer through event 0, which also
                    // resets roundIndex from altTarget.
                    cupCanContinue = true;
                    updateCupScreen(0);
                } else if (GameState.selectedItem.id == 193) {
                    cupCanContinue = false;
                    updateCupScreen(0);
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (event == 19) {
                // Event 19 leads to screen 141 unless GridScreen.backBlocked is set, in which case
                // it is swallowed.
                if (GridScreen.backBlocked) {
                    if (PopupManager.dismissPopup()) {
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
                    final int step = GuiLayerManager.getItemSize(70, 169);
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
            GuiLayerManager.handleInput(71, GameState.selectedItem);
            final int event = GameState.getLastEvent();
            if (event == 18 || event == 5 || event == 11) {
                if (GameState.selectedItem.id == 4) {
                    GameState.changeScreen(27);
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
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
            GuiLayerManager.handleInput(85, GameState.selectedItem);
            final int event = GameState.getLastEvent();
            if (event == 18 || event == 5 || event == 11) {
                if (GameState.selectedItem.id == 4) {
                    GameState.changeScreen(27);
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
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
            GuiLayerManager.handleInputBegin(67, GameState.selectedItem);
            final int event = GameState.getLastEvent();
            if (event == 18 || event == 5 || event == 11) {
                if (GameState.selectedItem.id == 7) {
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
                else if (GameState.selectedItem.id == 9) {
                    final int cell = GridScreen.hitTestGrid(GameState.touchX, GameState.touchY, 67, 9, 5, 5);
                    if (cell >= 0 && cell < 12) {
                        if (cell != selectedSlot2) {
                            GuiLayerManager.pendingAction = 12;
                        }
                        else {
                            GuiLayerManager.pendingAction = -2;
                        }
                        selectedSlot2 = cell;
                        selectedTeam = TournamentData.altValueMap[selectedSlot2 / 3][selectedSlot2 % 3];
                        GameState.loadTeam(0, selectedTeam, 0);
                        GridScreen.fillStats(0, TournamentData.selectedStats);
                        cupListSkin = 0;
                    }
                    else {
                        GuiLayerManager.pendingAction = -2;
                    }
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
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
            GuiLayerManager.handleInputEnd(67, GameState.selectedItem);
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
        final int[] pool = Engine.getTeamPool(Engine.getGroupIndex(team) + 1);
        // A null or empty pool yields 0. Callers cannot tell this from a real pool entry of 0.
        if (pool == null || pool.length == 0) {
            GameState.logDebug();
            GameState.logDebug();
            return result;
        }
        result = pool[MathUtil.randomRange(0, pool.length)];
        return result;
    }

    // Reads three bytes of an entry; the last two come back swapped. The entries are the teams'
    // records of the database (GameState.textData, pack "/1" entry 0).
    private static byte[] readEntryBytes(final int index) {
        final byte[] result = new byte[3];
        // Entries are 30 bytes apart and reading starts at byte 5 of the entry. For example, index
        // 2 reads from 89780.
        final int pos = 89715 + (index * 30 + 5);
        byte[] data = GameState.textData;
        final int pos2 = pos + 1;
        final int first = data[pos] & 0xFF;
        data = GameState.textData;
        final int pos3 = pos2 + 1;
        final int second = data[pos2] & 0xFF;
        final int third = GameState.textData[pos3] & 0xFF;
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

// Screen handlers for the social tournament views and the state they share.
/**
 * Byte 0 is tested for 0 and -1 before a match starts. Bytes 1 and 2 form the 16-bit NPC score
 * seed, low byte first.
 */
private static byte flag;
/**
 * Layout as read below: byte 0 is the player's side (0 or 1), bytes 1 and 2 are the states of the
 * two sides, and bytes 3–4 and 5–6 are the two score pairs. At least 7 bytes are needed.
 */
public static int timeOffset;
public static String headerText;

/**
 * Screen handler driven by event: 0 sets up the layout, 1 handles popups and input, 2 paints, 3
 * records the return screen on leaving.
 */
public static void runSocialTournamentScreen(int event) {
    int i;
    if(event == 0) {
        GuiLayerManager.loadLayer(74);
        setupHeader(74, 2);
        GuiLayerManager.prepareLayout(74);
        GuiLayerManager.setVisible(74, 45, false);
        GuiLayerManager.setVisible(74, 6, false);
        GuiLayerManager.setVisible(74, 7, false);
        updateButtons(false, true);
        CrmPointcuts.triggerPointcut("enter_section_Social_Tournament");
    }
    if(event == 3) {
        GameState.lastScreen = GameState.returnScreen;
        CrmPointcuts.triggerPointcut("exit_section_Social_Tournament");
    }
    if(event == 1) {
        // A popup was answered: handle its result instead of the screen input
        if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            i = GameState.popupResult.optInt("pop_id", -1);
            int j = GameState.popupResult.optInt("pop_text_id", -1);
            // Texts 414 and 2376 are the ones these screens raise for the opponent check and for
            // being offline. Answering either leads to state 140, as back does.
            if(111 == i && (j == 414 || j == 2376)) {
                GameState.changeState(140);
            }
            // Removing the result makes this branch run only once per answer. On the next frame,
            // normal input handling resumes.
            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
        } else {
            GuiLayerManager.updateLayout(74, GameState.selectedItem);
            updateButtons(false, true);
            // Qualifiers are requested at most once per 60 units of server time. lastPollTime is
            // set before the request.
            if(getServerTime() - lastPollTime > 60) {
                lastPollTime = getServerTime();
                requestQualifiers(bestScoreLbName);
                (new StringBuffer("++++++++  GetTournamentQualifiers     +++++++")).append(bestScoreLbName);
                GameState.showConnecting();
            }
            i = GameState.pollAction();
            // Actions 18, 5 and 11 all count as a press on the touched element. Resetting its
            // state to 0 afterwards releases it.
            if(i == 18 || i == 5 || i == 11) {
                if(GameState.selectedItem.id == 47) {
                    GameState.changeState(82);
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            if(i == 19) {
                // While an exit is pending, the back action only dismisses the popup. It returns
                // before the state change and the element reset.
                if(GridScreen.exitRequested) {
                    if(PopupManager.dismissPopup()) {
                        GameState.showConnecting();
                    }
                    return;
                }
                GameState.changeState(140);
                GameState.returnScreen = 0;
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
        }
    }
    if(event == 2) {
        GuiLayerManager.paintLayout(74);
        GuiLayerManager.drawElement(74, 52, 0, 0);
        GuiLayerManager.paintElement(74, 53);
        GuiLayerManager.setText(headerText, 74, 33);
        GuiLayerManager.setText(Engine.getTitleText(0), 74, 34);
        GuiLayerManager.drawText(GameState.getText(2160), 74, 11, 0, 0);
        drawBitmap(74, 35, avatarData, 100);
        GameState.drawName(GameState.profile.getName().toString(), 74, 32, -1, 0, 0, 100);
    }
}

/**
 * Ranking view of the current match. Each update it reads the side states and scores from
 * matchState, settles sides after a day in stage 2, and counts down the hours left.
 */
public static void runTournamentRankingScreen(int event) throws JSONException {
    int i;
    int j;
    if(event == 0) {
        GuiLayerManager.loadLayer(74);
        // The stored lengths must not exceed their buffers, or new String throws. The bytes are
        // decoded with the platform default charset.
        currentTitle = new String(blockA, 0, blockAFlag);
        credentialName = new String(blockB, 0, blockBFlag);
        credentialTitle = new String(blockC, 0, blockCFlag);
        setupHeader(74, 2);
        // Language 17 gets its own value for parameter 6 of element 54.
        if(GameState.languageId == 17) {
            GuiLayerManager.setParam(74, 54, 6, 336);
        }
        GuiLayerManager.prepareLayout(74);
        GameState.resetPopupButtons();
        GameState.setPopupButtons(new int[] {54, 55});
        showSlot(74, 42, -1);
        // The notice is shown only once. Flag 5 stays set after the first showing.
        if(hasSlotName(42, currentTitle) && !GameState.isFlagSet(5)) {
            GameState.showPopup(42, 54, 55, true, true, null, GameState.getText(3007));
            GameState.setFlag(5, true);
        }
        resetWaitingStates();
        // The same three parameters are set again in every update while the stage is not 2. Keep
        // both places in step.
        if(stage != 2) {
            GuiLayerManager.setParam(74, 6, 6, 2);
            GuiLayerManager.setParam(74, 6, 8, 3);
            GuiLayerManager.setParam(74, 6, 10, 2);
        }
        GameState.selectedItems[0] = -1;
        GameState.scrollMode = 5;
        GameState.scrollOffset = 0;
        GameState.dragging = false;
        GameState.isScrolling = false;
        Engine.loadTeam();
        updateButtons(false, true);
        CrmPointcuts.triggerPointcut("enter_section_Social_Tournament");
    }
    if(event == 3) {
        GameState.lastScreen = GameState.returnScreen;
        CrmPointcuts.triggerPointcut("exit_section_Social_Tournament");
    }
    if(event == 1) {
        // A popup was answered: handle its result instead of the screen input
        if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            i = GameState.popupResult.optInt("pop_id", -1);
            j = GameState.popupResult.optInt("pop_text_id", -1);
            if(111 == i && (j == 414 || j == 2376)) {
                GameState.changeState(140);
            }
            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
        } else {
            GuiLayerManager.updateLayout(74, GameState.selectedItem);
            if(stage != 2) {
                GuiLayerManager.setParam(74, 6, 6, 2);
                GuiLayerManager.setParam(74, 6, 8, 3);
                GuiLayerManager.setParam(74, 6, 10, 2);
            }
            GameState.updateScroll(74);
            if(GameState.needsSync()) {
                forceRefresh = true;
                refreshDisplay(true);
            }
            updateButtons(false, true);
            // The first byte tells on which side the player stands; the other side is mirrored
            if(matchState[0] == 0) {
                leftIndex = matchState[1];
                primaryB = matchState[2];
                scoresA[0] = matchState[3];
                scoresA[1] = matchState[4];
                scoresB[0] = matchState[5];
                scoresB[1] = matchState[6];
            } else if(matchState[0] == 1) {
                leftIndex = matchState[2];
                primaryB = matchState[1];
                scoresA[0] = matchState[6];
                scoresA[1] = matchState[5];
                scoresB[0] = matchState[4];
                scoresB[1] = matchState[3];
            }
            i = GameState.pollAction();
            if(i == 18 || i == 5 || i == 11) {
                if(GameState.selectedItem.id == 7) {
                    if(!GameState.isOnline()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if(stage == 2) {
                        // A new match is checked only when a title is set and either npcData[0] is
                        // 0 or 1800 has passed since startTime2. Inside that check, -1 loads again
                        // and anything else goes to state 72. In every other case loading starts
                        // directly.
                        if(!currentTitle.equals(" ") && (npcData[0] == 0 || getServerTime() - startTime2 >= 1800L)) {
                            if(npcData[0] == -1) {
                                (new StringBuffer("++++++++  NPC no update     +++++++")).append(npcData[0]).append("++++    ").append(npcData[1]).append("++++    ").append(npcData[2]);
                                GameState.showConnecting();
                                startLoading(npcData, currentTitle);
                            } else {
                                GameState.changeState(72);
                            }
                        } else {
                            startLoading(npcData, currentTitle);
                        }
                        GameState.returnScreen = 34;
                        GameState.dialogState = GameState.returnScreen;
                    } else if(stage == 4 && getServerTime() - startTime <= 169200) {
                        if(getServerTime() - startTime > 86400) {
                            phase = 1;
                            requestRanking(alternateTitle);
                        } else {
                            requestRanking(cupKey);
                        }
                        GameState.changeState(75);
                        GameState.returnScreen = 33;
                    }
                } else if(GameState.selectedItem.id == 47) {
                    GameState.changeState(82);
                } else if(GameState.selectedItem.id == 45) {
                    if(!GameState.isOnline()) {
                        GameState.showPopup(42, 54, 55, true, true, null, GameState.getText(2376));
                    } else {
                        requestMatch(currentTitle);
                    }
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if(i == 19) {
                if(GridScreen.exitRequested) {
                    if(PopupManager.dismissPopup()) {
                        GameState.showConnecting();
                    }
                    return;
                }
                GameState.changeState(140);
                GameState.returnScreen = 0;
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if(i == 6) {
                // Action 6 records a win directly, using the current server time and startTime.
                recordWin(getServerTime(), startTime);
            }
            // Hours and minutes left in the current day
            int[] nowParts = toDateParts(getServerTime() - timeOffset);
            int[] startParts = toDateParts(startTime);
            if(nowParts[2] == startParts[2]) {
                minutesLeft = 59 - nowParts[4];
                hoursLeft = 23 - nowParts[3];
            } else {
                minutesLeft = 0;
                hoursLeft = 0;
            }
            // Once a day has passed in stage 2, unresolved sides are settled. States 0 and 2
            // become 4, and state 3 becomes 1 with a generated NPC score.
            if(stage == 2 && getServerTime() - startTime >= 86400) {
                if(matchState[1] == 0 || matchState[1] == 2) {
                    matchState[1] = 4;
                }
                if(matchState[1] == 3) {
                    matchState[1] = 1;
                    // The & 255 masks keep negative bytes from sign-extending. For example,
                    // npcData[1] = 0x34 and npcData[2] = 0x12 give the seed 0x1234. The generated
                    // scores are cut to a byte when stored.
                    int[] leftScore = generateNpcScore(npcData[1] & 255 | (npcData[2] & 255) << 8, flag);
                    matchState[3] = (byte)leftScore[0];
                    matchState[4] = (byte)leftScore[1];
                }
                if(matchState[2] == 0 || matchState[2] == 2) {
                    matchState[2] = 4;
                }
                if(matchState[2] == 3) {
                    matchState[2] = 1;
                    int[] rightScore = generateNpcScore(npcData[1] & 255 | (npcData[2] & 255) << 8, flag);
                    matchState[5] = (byte)rightScore[0];
                    matchState[6] = (byte)rightScore[1];
                }
            }
            if(stage == 2 && matchState[1] != 0 && matchState[1] != 5 && matchState[2] != 0 && matchState[2] != 5) {
                if(checkWinner(matchState[1], matchState[2], scoresA, scoresB, false, matchState[0])) {
                    recordWin(getServerTime(), startTime);
                } else {
                    recordLoss(getServerTime(), startTime);
                }
                refreshDisplay(true);
            }
            // For a first byte of 0 or 1 this is the same state chosen above. j keeps it so
            // leftOpen can test whether the player's own side is still 0.
            j = leftIndex = matchState[matchState[0] + 1];
            boolean leftOpen = j == 0;
            totalScores[0] = scoresA[0] + scoresB[0];
            totalScores[1] = scoresA[1] + scoresB[1];
            // Language 17 prints the totals in reverse order, so the pair reads the same way in a
            // mirrored layout.
            if(GameState.languageId == 17) {
                scoreText = (new StringBuffer()).append(totalScores[1]).append(":").append(totalScores[0]).toString();
            } else {
                scoreText = (new StringBuffer()).append(totalScores[0]).append(":").append(totalScores[1]).toString();
            }
            if(stage == 4) {
                GuiLayerManager.setVisible(74, 30, true);
                GuiLayerManager.setVisible(74, 31, true);
            } else if(stage == 3) {
                GuiLayerManager.setVisible(74, 36, true);
                GuiLayerManager.setVisible(74, 37, true);
            }
            // Buttons 6 and 7 are hidden when the player's side is no longer open (except in stage
            // 4) or when the 169200 window has closed.
            if(!leftOpen && stage != 4 || getServerTime() - startTime > 169200) {
                GuiLayerManager.setVisible(74, 6, false);
                GuiLayerManager.setVisible(74, 7, false);
            } else {
                GuiLayerManager.setVisible(74, 6, true);
                GuiLayerManager.setVisible(74, 7, true);
            }
            if(leftIndex == 1 || primaryB == 1) {
                GuiLayerManager.setVisible(74, 19, false);
            }
            if(needsRefresh) {
                needsRefresh = false;
                refreshDisplay(true);
            }
            if(checkOpponent(currentTitle)) {
                GameState.showPopup(42, 54, 55, true, true, null, GameState.getText(414));
            }
        }
    }
    if(event == 2) {
        GuiLayerManager.paintLayout(74);
        GuiLayerManager.setText(headerText, 74, 33);
        GuiLayerManager.setText(Engine.getTitleText(0), 74, 34);
        GameState.drawName(GameState.profile.getName().toString(), 74, 32, -1, 0, 0, 100);
        drawBitmap(74, 35, avatarData, 100);
        GuiLayerManager.setText(credentialName, 74, 39);
        GuiLayerManager.setText(credentialTitle, 74, 40);
        GameState.drawName(currentTitle, 74, 38, -1, 0, 0, 100);
        drawBitmap(74, 41, badgeData, 100);
        // State 1 shows a side's score pair. States 4 and 2 show text 253 instead.
        if(leftIndex == 1) {
            GuiLayerManager.setText((new StringBuffer()).append(scoresA[0]).toString(), 74, 22);
            GuiLayerManager.setText(GameState.getText(266), 74, 21);
            GuiLayerManager.setText((new StringBuffer()).append(scoresA[1]).toString(), 74, 23);
        } else if(leftIndex == 4 || leftIndex == 2) {
            GuiLayerManager.setText(GameState.getText(253), 74, 21);
        }
        if(primaryB == 1) {
            GuiLayerManager.setText((new StringBuffer()).append(scoresB[0]).toString(), 74, 25);
            GuiLayerManager.setText(GameState.getText(266), 74, 24);
            GuiLayerManager.setText((new StringBuffer()).append(scoresB[1]).toString(), 74, 26);
        } else if(primaryB == 4 || primaryB == 2) {
            GuiLayerManager.setText(GameState.getText(253), 74, 24);
        }
        if(leftIndex == 1 || primaryB == 1) {
            GuiLayerManager.drawElement(74, 20, 0, 0);
            GuiLayerManager.setText(scoreText, 74, 27);
        }
        // The time left is shown only while at least one side is still in state 0.
        String timeLeftText = GameState.format(GameState.getText(2219), new String[] { (new StringBuffer()).append(hoursLeft).toString(), (new StringBuffer()).append(minutesLeft).toString()});
        if(leftIndex == 0 || primaryB == 0) {
            GuiLayerManager.drawElement(74, 15, 0, 0);
            GuiLayerManager.drawElement(74, 16, 0, 0);
            GuiLayerManager.setText(timeLeftText, 74, 17);
        }
        if(stage == 4) {
            if((leftIndex == 4 && primaryB == 4) || (leftIndex == 2 && primaryB == 2)) {
                GuiLayerManager.drawText(GameState.getText(2224), 74, 11, 0, 0);
            } else if(leftIndex == 4 || leftIndex == 2) {
                GuiLayerManager.drawText(GameState.getText(2220), 74, 11, 0, 0);
            } else if(GuiLayerManager.isVisible(74, 7)) {
                GuiLayerManager.drawText(GameState.getText(2221), 74, 11, 0, 0);
            } else {
                GuiLayerManager.drawText(GameState.getText(2380), 74, 11, 0, 0);
            }
        } else if(stage == 3) {
            if((leftIndex == 4 && primaryB == 4) || (leftIndex == 2 && primaryB == 2)) {
                GuiLayerManager.drawText(GameState.getText(2225), 74, 11, 0, 0);
            } else if(leftIndex != 4 && leftIndex != 2) {
                GuiLayerManager.drawText(GameState.getText(2222), 74, 11, 0, 0);
            } else {
                GuiLayerManager.drawText(GameState.getText(2223), 74, 11, 0, 0);
            }
        } else if(!(leftIndex != 1 && leftIndex != 2 && primaryB != 1 && primaryB != 2)) {
            if(leftIndex != 1 && leftIndex != 2) {
                if(primaryB == 2) {
                    GuiLayerManager.drawText(GameState.getText(2273), 74, 11, 0, 0);
                } else if(primaryB == 1) {
                    GuiLayerManager.drawText(GameState.getText(2218), 74, 11, 0, 0);
                }
            } else if(primaryB != 1 && primaryB != 2) {
                if(leftIndex == 2) {
                    GuiLayerManager.drawText(GameState.getText(2272), 74, 11, 0, 0);
                } else if(leftIndex == 1) {
                    GuiLayerManager.drawText(GameState.getText(2217), 74, 11, 0, 0);
                }
            }
        } else {
            GuiLayerManager.drawText(GameState.getText(2159), 74, 11, 0, 0);
        }
        GameState.drawPopups(74, 42);
    }
}

/**
 * Reward view. mode picks the icon and text: 0 uses 194 and 2162, 1 uses 193 and 2264.
 */
public static void runTournamentRewardScreen(int event) {
    int i;
    if(event == 0) {
        GuiLayerManager.loadLayer(76);
        setupHeader(76, 2);
        GuiLayerManager.prepareLayout(76);
        i = 0;
        // A mode other than 0 or 1 leaves the icon at 0 and does not set parameter 8 of element 9.
        switch(mode) {
            case 0:
                i = 194;
                GuiLayerManager.setParam(76, 9, 8, 2162);
                break;
            case 1:
                i = 193;
                GuiLayerManager.setParam(76, 9, 8, 2264);
        }
        GuiLayerManager.setParam(76, 20, 6, i);
        updateButtons(false, true);
        CrmPointcuts.triggerPointcut("enter_section_Social_Tournament");
    }
    if(event == 3) {
        GameState.lastScreen = GameState.returnScreen;
        CrmPointcuts.triggerPointcut("exit_section_Social_Tournament");
    }
    if(event == 1) {
        // A popup was answered: handle its result instead of the screen input
        if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            i = GameState.popupResult.optInt("pop_id", -1);
            int j = GameState.popupResult.optInt("pop_text_id", -1);
            if(111 == i && (j == 414 || j == 2376)) {
                GameState.changeState(140);
            }
            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
        } else {
            GuiLayerManager.updateLayout(76, GameState.selectedItem);
            if(getServerTime() - lastPollTime > 60) {
                if(getServerTime() - startTime > 86400 && phase == 1) {
                    pollRanking(alternateTitle);
                } else {
                    pollRanking(cupKey);
                }
            }
            updateButtons(false, true);
            i = GameState.pollAction();
            if(i == 18 || i == 5 || i == 11) {
                if(GameState.selectedItem.id != 14 && GameState.selectedItem.id == 24) {
                    GameState.changeState(82);
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            if(i == 19) {
                if(GridScreen.exitRequested) {
                    if(PopupManager.dismissPopup()) {
                        GameState.showConnecting();
                    }
                    return;
                }
                GameState.changeState(140);
                GameState.returnScreen = 0;
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
        }
    }
    if(event == 2) {
        GuiLayerManager.paintLayout(76);
        GuiLayerManager.setText(headerText, 76, 16);
        GuiLayerManager.setText(Engine.getTitleText(0), 76, 17);
        GameState.drawName(GameState.profile.getName().toString(), 76, 15, -1, 0, 0, 100);
        switch(mode) {
            case 0:
                GuiLayerManager.drawText(GameState.getText(2162), 76, 9, 0, 0);
                break;
            case 1:
                GuiLayerManager.drawText(GameState.getText(2264), 76, 9, 0, 0);
        }
        GuiLayerManager.drawElement(76, 22, 0, 0);
        GuiLayerManager.paintElement(76, 18);
    }
}

/**
 * Team view. On entry it rebuilds the slot strings from their byte buffers and fills the player's
 * own slot from the profile.
 */
public static void runTournamentTeamScreen(int event) {
    int i;
    if(event == 0) {
        boolean hasEntry = false;
        // Looks for any non-empty credential. If there is none, the state changes, but the layout
        // setup below still runs in this call.
        for(i = 0; i < credentials.length; i++) {
            if(credentials[i] != null && !"".equals(credentials[i])) {
                hasEntry = true;
            }
        }
        if(!hasEntry) {
            GameState.changeState(75);
        }
        GuiLayerManager.loadLayer(75);
        setupHeader(75, 2);
        GuiLayerManager.prepareLayout(75);
        // activeCount must not exceed the length of any of these parallel arrays.
        for(i = 0; i < activeCount; i++) {
            credentials[i] = new String(nameBytes[i], 0, nameLengths[i]);
            names[i] = new String(cachedDescBytes[i], 0, cachedDescLens[i]);
            cachedInfos[i] = new String(cachedInfoBytes[i], 0, cachedInfoLens[i]);
            // The player's own slot is filled from the profile when it is still empty
            if(credentials[selectedSlot] == null || "".equals(credentials[selectedSlot])) {
                credentials[selectedSlot] = GameState.profile.getName().toString();
                // The length counts encoded bytes, not characters, so a multi-byte name takes more
                // room. The target buffer must hold that many bytes, or arraycopy throws.
                nameLengths[selectedSlot] = credentials[selectedSlot].getBytes().length;
                System.arraycopy(credentials[selectedSlot].getBytes(), 0, nameBytes[selectedSlot], 0, nameLengths[selectedSlot]);
                credentials[selectedSlot] = GameState.profile.getName().toString();
                names[selectedSlot] = Engine.getLastName();
                cachedDescLens[selectedSlot] = names[selectedSlot].getBytes().length;
                System.arraycopy(names[selectedSlot].getBytes(), 0, cachedDescBytes[selectedSlot], 0, cachedDescLens[selectedSlot]);
                cachedInfos[selectedSlot] = Engine.getFirstName();
                cachedInfoLens[selectedSlot] = cachedInfos[selectedSlot].getBytes().length;
                System.arraycopy(cachedInfos[selectedSlot].getBytes(), 0, cachedInfoBytes[selectedSlot], 0, cachedInfoLens[selectedSlot]);
                loadSlotFlag();
                refreshDisplay(true);
            }
        }
        GuiLayerManager.setVisible(75, 8, false);
        GuiLayerManager.setVisible(75, 9, false);
        GuiLayerManager.setVisible(75, 99, true);
        Engine.loadTeam();
        refreshSlot();
        updateButtons(false, true);
        CrmPointcuts.triggerPointcut("enter_section_Social_Tournament");
    }
    if(event == 3) {
        GameState.lastScreen = GameState.returnScreen;
        CrmPointcuts.triggerPointcut("exit_section_Social_Tournament");
    }
    if(event == 1) {
        // A popup was answered: handle its result instead of the screen input
        if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            i = GameState.popupResult.optInt("pop_id", -1);
            int j = GameState.popupResult.optInt("pop_text_id", -1);
            if(111 == i && (j == 414 || j == 2376)) {
                GameState.changeState(140);
            }
            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
        } else {
            GuiLayerManager.updateLayout(75, GameState.selectedItem);
            updateButtons(false, true);
            GuiLayerManager.setVisible(75, 148, false);
            // Together with element 148 this hides elements 136 to 147. Both calls overlap on
            // 137–146.
            for(i = 0; i <= 10; i++) {
                GuiLayerManager.setVisible(75, 137 + i, false);
                GuiLayerManager.setVisible(75, 136 + i, false);
            }
            if(getServerTime() - lastPollTime > 60) {
                if(getServerTime() - startTime > 86400 && phase == 1) {
                    pollRanking(alternateTitle);
                } else {
                    pollRanking(cupKey);
                }
            }
            i = GameState.pollAction();
            if(i == 18 || i == 5 || i == 11) {
                if(GameState.selectedItem.id != 9 && GameState.selectedItem.id == 158) {
                    GameState.changeState(82);
                }
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            if(i == 19) {
                if(GridScreen.exitRequested) {
                    if(PopupManager.dismissPopup()) {
                        GameState.showConnecting();
                    }
                    return;
                }
                GameState.changeState(140);
                GameState.returnScreen = 0;
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
        }
    }
    if(event == 2) {
        GuiLayerManager.paintLayout(75);
        GuiLayerManager.setText(GameState.getText(2161), 75, 18);
        short layoutValue = GuiLayerManager.getParam(75, 18, 5);
        i = GuiLayerManager.getParam(75, 18, 6);
        GameState.fonts[layoutValue].prepareText(GameState.getText(i));
        i = GuiLayerManager.getTextWidth(layoutValue, GameState.getText(i));
        // For example, with x 400 and a text 120 wide, the frame name goes to 340, or to 460 for
        // language 17.
        layoutValue = GuiLayerManager.getParam(75, 18, 2);
        // Centre the frame name under the title, mirrored for right-to-left text
        GuiLayerManager.setParam(75, 17, 2, 17 == GameState.language?layoutValue - i / 2:layoutValue + i / 2);
        GuiLayerManager.drawLabel(getCurrentFrameName(), 75, 17, 0);
        drawSlots(75, 101, 105);
        refreshPanelA();
        GameState.getText(2163);
        // Once every slot is filled, text 2164 is shown with two dates built from timeOffset.
        // Before that, text 2162 is shown.
        GuiLayerManager.drawText(activeCount == nameBytes.length?GameState.format(GameState.getText(2164), new String[] {
            formatDate(timeOffset, true), formatDate(timeOffset, false)
        }):GameState.getText(2162), 75, 13, 0, 0);
    }
}

	/*
	 * Static state and menu handlers for an eight-slot knockout of three rounds. Each round keeps one
	 * row per match in boardTableA, B or C, and boardLayout holds the winners by slot, with -1 while a
	 * match is unplayed.
	 */
	private static int lastUpdateTime;
	private static String drawCupKey;
	public static int startTime2;
	/**
	 * 0 until the end of round 3 has been handled, then 1.
	 */


	// [0] match record, [1]/[2] status of both sides, [3]~[6] opponent data
	// winners of each match: 0~3 first round, 4~5 second round, 6 final

	private static long lastUpdateNpc2;

	// evt: 0 enter, 1 update, 2 paint, 3 exit
	public static void handleSectionEvent(int evt)
	{
		if (evt == 0)
		{
			boolean hasName = false;
			for (int x=0; x<credentials.length; x++)
			{
				if (credentials[x] != null && !("".equals(credentials[x])))
					hasName = true;
			}
			// With no stored credential this switches to section 75, but the rest of the enter
			// step still runs.
			if (hasName == false){
				GameState.gotoSection(75);
			}

			GuiLayerManager.loadSection(84);
			initHeader(84, 2);
			GuiLayerManager.resetSection(84);
			

			for (int i=0 ; i<activeCount; i++)
			{
				credentials[i] = new String(nameBytes[i], 0, nameLengths[i]);
				names[i] = new String(cachedDescBytes[i], 0, cachedDescLens[i]);
				cachedInfos[i] = new String(cachedInfoBytes[i], 0, cachedInfoLens[i]);

				// Build teams
				if (credentials[selectedSlot] == null ||
							"".equals(credentials[selectedSlot])){
					
						credentials[selectedSlot] = GameState.account.getUserId().toString();
						nameLengths[selectedSlot]=credentials[selectedSlot].getBytes().length;
						System.arraycopy(credentials[selectedSlot].getBytes(),0, nameBytes[selectedSlot],0,nameLengths[selectedSlot]);

						credentials[selectedSlot] = GameState.account.getUserId().toString();
						names[selectedSlot] = Engine.getLastName();
						cachedDescLens[selectedSlot]=names[selectedSlot].getBytes().length;
						System.arraycopy(names[selectedSlot].getBytes(),0, cachedDescBytes[selectedSlot],0,cachedDescLens[selectedSlot]);

						cachedInfos[selectedSlot] = Engine.getFirstName();
						cachedInfoLens[selectedSlot]=cachedInfos[selectedSlot].getBytes().length;
						System.arraycopy(cachedInfos[selectedSlot].getBytes(),0,
													cachedInfoBytes[selectedSlot],0,cachedInfoLens[selectedSlot]);
						saveRecords(); // rms
						saveProgress(true);
				}
			}

			GuiLayerManager.setItemEnabled(84, 11, false);
			GuiLayerManager.setItemEnabled(84, 12, false);
			GuiLayerManager.setItemEnabled(84, 51, true);

			Engine.loadTeam();// for reloading server url
			initOnline();
			refreshState(false, true);
			GameState.logEvent("enter_section_Social_Tournament");
		}

		if(evt==3)
		{
			GameState.previousState=GameState.returnState;
			GameState.logEvent("exit_section_Social_Tournament");
		}

		if(evt==1)
		{
			if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
			{
				// A popup result ends this update. Removing pop_result keeps it from being handled
				// twice. Popup 111 with text 414 or 2376 returns to section 140.
				int popId = GameState.popupResult.optInt("pop_id", -1);
				int popText = GameState.popupResult.optInt("pop_text_id", -1);
				if (111 == popId)
				{
					if ((popText == 414) || (popText == 2376)){
						GameState.gotoSection(140);
					}

				}
				GameState.popupResult.remove("pop_result");
				GameState.popupResult.remove("pop_text_id");
				return;
			}
			
			GuiLayerManager.handleTouch(84, GameState.selectedItem);

			refreshState(false, true);
			
			for (int i=0; i<=0; i++)
			{
				GuiLayerManager.setItemEnabled(84, 78, false);
				GuiLayerManager.setItemEnabled(84, 77, false);
			}
			
			// check update Interval
			if ((now() - lastPollTime) > 60)
			{
				// Polls only when more than 60 has passed since lastPollTime. After one 86400 span
				// in phase 1, drawCupKey is used instead of cupKey.
				if(((now()-startTime) > 86400 ) && phase == 1)
				{
					requestCupInfo(drawCupKey);
				}
				else
				{
					requestCupInfo(cupKey);
				}
			}

			int cmd = GameState.getCommand();
			// Commands 18, 5 and 11 act on the focused item. 19 is back, which only closes the
			// popup when one is open.
			if (cmd != 18 && cmd != 5 && cmd != 11){
				if (cmd == 19){
					if (GridScreen.exitRequested)
					{
						if(com.solsatra.android2d.popup.PopupManager.dismissPopup()){
			                GameState.resetPopup();
						}
						return;
					}
					GameState.gotoSection(140);
					GameState.returnState = 0;
					GuiLayerManager.releaseItem(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
				}
			}
			else {
				// True only for item 82.
				if (GameState.selectedItem.id != 12 && GameState.selectedItem.id == 82){
					GameState.gotoSection(82);
				}

				GuiLayerManager.releaseItem(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
			}

		}

		if (evt == 2)
		{
			GuiLayerManager.paintSection(84);

			GuiLayerManager.setLabelText(GameState.getText(2161), 84, 17);
			int x = GuiLayerManager.getTextWidth(GuiLayerManager.getItemParam(84, 17, 5),
									GameState.getText(GuiLayerManager.getItemParam(84, 17, 6)));
			// Item 16's x is item 17's x shifted by half the text width: left when item 17 is the
			// anchor, otherwise right.
			x = (GuiLayerManager.getItemParam(84, 17, 2) ) + ((17 == GameState.anchorItem) ? (-x/2) : (x/2));

			GuiLayerManager.setItemParam(84, 16, 2, x);
			GuiLayerManager.setText(getHeaderText(), 84, 16, 0);

			// scrolllable horizon text
			drawScrollText(84, 53, 57);

			setupImages();

			String desc_body=null;

			desc_body=GameState.getText(2265);

			// When activeCount equals the number of second-round rows, the start-time text
			// replaces the default.
			if(activeCount == boardTableB.length){
				desc_body=GameState.formatText(GameState.getText(2266),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
			}
			GuiLayerManager.setTextBox(desc_body, 84, 18, 0, 0);

		}
	}

	// evt: 0 enter, 1 update, 2 paint, 3 exit
	public static void handleTournamentEvent(int evt)
	{
		int i = 0;
		if (evt == 0)
		{
			GuiLayerManager.loadSection(75);
			initHeader(75, 2);

			GuiLayerManager.setSectionVisible(75, true);
			
			// Slots past activeCount are reset before every slot's strings are rebuilt from its
			// byte buffers.
			for (i=activeCount; i< credentials.length; i++){
				resetSlot(i);
			}

			for (i=0 ; i<nameBytes.length; i++)
			{
				credentials[i] = new String(nameBytes[i], 0, nameLengths[i]);
				names[i] = new String(cachedDescBytes[i], 0, cachedDescLens[i]);
				cachedInfos[i] = new String(cachedInfoBytes[i], 0, cachedInfoLens[i]);
			}

			for (i = 136 ; i<= 147; i++)
			{
				GuiLayerManager.setItemEnabled(75, i, true);
			}
			GuiLayerManager.setItemEnabled(75, 99, false);
			GuiLayerManager.setItemEnabled(75, 148, true);

			initBoard();

			GameState.selection[0]=-1;
			// init visibility of NPCs to transparent
			GameState.fadeStep = 5;
			GameState.fadeTimer = 0;
			GameState.animating = false;

			GameState.layoutReady = false;

			Engine.loadTeam();
			initOnline();
			refreshState(false, true);
			GameState.logEvent("enter_section_Social_Tournament");
		}

		if(evt==3)
		{
			GameState.previousState=GameState.returnState;
			GameState.logEvent("exit_section_Social_Tournament");
		}

		if(evt==1)
		{
			if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
			{
				int popId = GameState.popupResult.optInt("pop_id", -1);
				int popText = GameState.popupResult.optInt("pop_text_id", -1);
				if (111 == popId){
					if ((popText == 414) || (popText == 2376)){
						GameState.gotoSection(140);
					}

				}
				GameState.popupResult.remove("pop_result");
				GameState.popupResult.remove("pop_text_id");
				return;
			}

			GuiLayerManager.handleTouch(75, GameState.selectedItem);

			refreshState(false, true);
			
			if (GameState.selectedItem != null
							&& GameState.selectedItem.colorMode == 1
							&& GameState.selectedItem.id == 148)
			{
				GridScreen.focusedSlot = 1;
			}
			else
			{
				GridScreen.focusedSlot = -1;
			}
			
			int cmd = GameState.getCommand();

			if (cmd != 18 && cmd != 5 && cmd != 11){
				if (cmd == 19){
					if (GridScreen.exitRequested)
					{
						if(com.solsatra.android2d.popup.PopupManager.dismissPopup()){
			                GameState.resetPopup();
						}
						return;
					}
					GameState.gotoSection(140);
					GameState.returnState = 0;
					GuiLayerManager.releaseItem(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
				}
			}
			else {
				if	  (GameState.selectedItem.id == 9){
					if (!GameState.isConnected()){
						GameState.showErrorPopup(2376);// session timeout,please go back to main menu
						return;
					}else{

		            	// The NPC is refreshed when the slot's credential is a single space, or
		            	// when its first data byte is nonzero and less than 1800 has passed since
		            	// lastUpdateNpc2.
		            	if (credentials[currentNpcIndex].equals(" ")
		            					|| ((npcDataList[currentNpcIndex][0] != 0)
		                    				&& ((now() - lastUpdateNpc2) < 1800L))){

		            		// update
		            		updateNpc(npcDataList[currentNpcIndex], credentials[currentNpcIndex]);
		            	}else{
							// -1 is nonzero, so this is reached only after that 1800 window has
							// passed. Any other value goes to section 72.
							if (npcDataList[currentNpcIndex][0] == -1){// no update
								String info = "++++++++  NPC no update     +++++++"+npcDataList[currentNpcIndex][0]+"++++    "
												+npcDataList[currentNpcIndex][1]+"++++    "+npcDataList[currentNpcIndex][2];
								GameState.resetPopup();
								info = null;

		            			updateNpc(npcDataList[currentNpcIndex], credentials[currentNpcIndex]);
							}
							else{
		            			GameState.gotoSection(72);
							}
		            	}
		            	// Set for every branch taken by a logged-in user.
		            	GameState.returnState = 34;
		            	GameState.dialogState = GameState.returnState;
					}
				}

				else if (GameState.selectedItem.id == 137){
					showMatch(GameState.formatText(GameState.getText(2165), new String[] { "1" }), boardTableA[0],0,1,0);
				}
				else if (GameState.selectedItem.id == 141){
					showMatch(GameState.formatText(GameState.getText(2165), new String[] { "1" }), boardTableA[1],2,3,1);
				}
				else if (GameState.selectedItem.id == 139){
					showMatch(GameState.formatText(GameState.getText(2165), new String[] { "1" }), boardTableA[2],4,5,2);
				}
				else if (GameState.selectedItem.id == 143){
					showMatch(GameState.formatText(GameState.getText(2165), new String[] { "1" }), boardTableA[3],6,7,3);
				}
				else if (GameState.selectedItem.id == 145){
					// From round 2 the slots come from boardLayout winners. The last argument is
					// the match index into boardLayout: 0-3, 4-5 or 6.
					showMatch(GameState.formatText(GameState.getText(2165), new String[] { "2" }), boardTableB[0], boardLayout[0], boardLayout[1],4);
				}
				else if (GameState.selectedItem.id == 147){
					showMatch(GameState.formatText(GameState.getText(2165), new String[] { "2" }), boardTableB[1], boardLayout[2], boardLayout[3],5);
				}
				else if (GameState.selectedItem.id == 148){
					showMatch(GameState.formatText(GameState.getText(2165), new String[] { "3" }), boardTableC[0], boardLayout[4], boardLayout[5],6);
				}
				else if (GameState.selectedItem.id == 158){
					GameState.gotoSection(82);
				}

				GuiLayerManager.releaseItem(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
			}

			// when a round is over, settle the sides that did not play
			if (stage == 6 && now() - startTime >= 172800){
				for (int jj=0; jj<boardTableA.length / 2; jj++){

					if (boardTableA[jj][1] == 0
									|| boardTableA[jj][1] == 2){
						boardTableA[jj][1] = 4;
					}
					else if (boardTableA[jj][1] == 3){
						boardTableA[jj][1] = 1;
						int[] pair = pickOpponent();
						boardTableA[jj][3] = (byte)pair[0];
						boardTableA[jj][4] = (byte)pair[1];
					}

					if (boardTableA[jj][2] == 0
									|| boardTableA[jj][2] == 2){
						boardTableA[jj][2] = 4;
					}
					else if (boardTableA[jj][2] == 3){
						boardTableA[jj][2] = 1;
						int[] pair = pickOpponent();
						boardTableA[jj][5] = (byte)pair[0];
						boardTableA[jj][6] = (byte)pair[1];
					}
				}
			}
			else if (stage == 7 && now() - startTime >= 259200)
			{
				for (int jj=0; jj<boardTableB.length/2; jj++){

					if (boardTableB[jj][1] == 0
									|| boardTableB[jj][1] == 2){
						boardTableB[jj][1] = 4;
					}
					else if (boardTableB[jj][1] == 3){
						boardTableB[jj][1] = 1;
						int[] pair = pickOpponent();
						boardTableB[jj][3] = (byte)pair[0];
						boardTableB[jj][4] = (byte)pair[1];
					}
					
					if (boardTableB[jj][2] == 0
									|| boardTableB[jj][2] == 2){
						boardTableB[jj][2] = 4;
					}
					else if (boardTableB[jj][2] == 3){
						boardTableB[jj][2] = 1;
						int[] pair = pickOpponent();
						boardTableB[jj][5] = (byte)pair[0];
						boardTableB[jj][6] = (byte)pair[1];
					}
				}
			}
			else if (stage == 8 && now() - startTime >= 345600)
			{
				for (int jj=0; jj<boardTableC.length/2; jj++){

					if (boardTableC[jj][1] == 0
									|| boardTableC[jj][1] == 2){
						boardTableC[jj][1] = 4;
					}
					else if (boardTableC[jj][1] == 3){
						boardTableC[jj][1] = 1;
						int[] pair = pickOpponent();
						boardTableC[jj][3] = (byte)pair[0];
						boardTableC[jj][4] = (byte)pair[1];
					}

					if (boardTableC[jj][2] == 0
									|| boardTableC[jj][2] == 2){
						boardTableC[jj][2] = 4;
					}
					else if (boardTableC[jj][2] == 3){
						boardTableC[jj][2] = 1;
						int[] pair = pickOpponent();
						boardTableC[jj][5] = (byte)pair[0];
						boardTableC[jj][6] = (byte)pair[1];
					}
				}
			}
            if (stage == 6)
            {
                for (int jj=0; jj<boardTableA.length/2; jj++){
                    if ((boardTableA[jj][1]!=0 && boardTableA[jj][1]!=3)
                    				&& (boardTableA[jj][2]!=0 && boardTableA[jj][2]!=3)){
                        // A match is played once, only while its winner entry is -1 and neither
                        // side is 0 or 3. Each result is saved at once.
                        if(boardLayout[jj]==-1){
                            if(playMatch(boardTableA[jj][1],boardTableA[jj][2],new int[]{boardTableA[jj][3],boardTableA[jj][4]},new int[]{boardTableA[jj][5],boardTableA[jj][6]} , true, boardTableA[jj][0])){
                                // Match jj is between slots 2jj and 2jj+1, so jj=2 is slots 4 and
                                // 5. A true result from playMatch makes the first side the winner,
                                // stored at boardLayout[jj].
                                setBoardWinner(0+(jj<<1),jj);
                            }else{
                                setBoardWinner(1+(jj<<1),jj);
                            }
                            saveProgress(true);
                        }
                    }
                }

                // The stage advances after the match loop, so matches settled in this same update
                // are played in the old round first.
                if (now() - startTime >= 172800)
                {
                	stage=7;
                	saveProgress(true);
                }
            }
            else if (stage == 7)
            {
                for (int jj=0; jj<boardTableB.length/2; jj++){
                    if ((boardTableB[jj][1]!=0 && boardTableB[jj][1]!=3)
                        			&& (boardTableB[jj][2]!=0 && boardTableB[jj][2]!=3)){
                        if(boardLayout[jj+4]==-1){
                            if(playMatch(boardTableB[jj][1],boardTableB[jj][2],new int[]{boardTableB[jj][3],boardTableB[jj][4]},new int[]{boardTableB[jj][5],boardTableB[jj][6]} , true, boardTableB[jj][0])){
                                // Second-round sides are the winners of first-round matches 2jj
                                // and 2jj+1. The result goes to boardLayout[4 + jj].
                                setBoardWinner(boardLayout[0+(jj<<1)],4+jj);
                            }
                            else{
                                setBoardWinner(boardLayout[1+(jj<<1)],4+jj);
                            }
                            saveProgress(true);
                        }
                    }
                }
                if (now() - startTime >= 259200)
                {
                    stage=8;
                    saveProgress(true);
                }
            }
            else if (stage == 8)
            {
                for (int jj=0; jj<boardTableC.length/2;jj++){
                    if ((boardTableC[jj][1]!=0 && boardTableC[jj][1]!=3)
                        && (boardTableC[jj][2]!=0 && boardTableC[jj][2]!=3)){
                        if(boardLayout[jj+6]==-1){
                            if(playMatch(boardTableC[jj][1],boardTableC[jj][2],new int[]{boardTableC[jj][3],boardTableC[jj][4]},new int[]{boardTableC[jj][5],boardTableC[jj][6]} , true, boardTableC[jj][0])){
                                // Final sides are boardLayout[4] and [5], and the champion goes to
                                // boardLayout[6].
                                setBoardWinner(boardLayout[4+(jj<<1)],jj+6);
                            }else{
                                setBoardWinner(boardLayout[5+(jj<<1)],jj+6);
                            }
                            saveProgress(true);
                        }
                    }
                }

                // Round 3 ends when the final has a winner or the fourth 86400 span has passed.
                // Stage 9 is set either way.
                if (boardLayout[6] != -1 || lastUpdateTime - startTime >= 345600)
                {
                    // The champion screen opens at most once and only for a local win.
                    // championShown becomes 1 even when the screen is not shown.
                    if(championShown==0&& boardLayout[6]==selectedSlot){
                        GameState.gotoSection(78);

                    }
                    stage=9;
                    championShown=1;
                    saveProgress(true);
                }
            }

            boolean shouldEnableEnhancement = false;

			// Enable the entries when the local slot still has a match to play in the current round
            if (stage == 8){

            	// The local slot plays the final only if it won its second-round match and its
            	// side of the final row, side s/4%2+1, is still 0 or 3. Slot 5 checks
            	// boardLayout[5] and side 2.
            	if (boardLayout[selectedSlot/4 + 4]==selectedSlot &&
            					(boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==0 ||
            					 boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==3))
            	{
                   // The final opponent is the winner of the other second-round match.
                   // boardLayout[4 + s/4] is this half's entry, and the same +1/-1 step moves to
                   // the other one: slot 2 reads boardLayout[5], slot 6 reads boardLayout[4].
                   currentNpcIndex=boardLayout[selectedSlot/4 + 4 + ((selectedSlot/4 + 1) % 2 << 1) - 1];
                   shouldEnableEnhancement = true;
                }
			}else if (stage == 7){
            	// s/2 is the slot's first-round match, which feeds second-round row s/4, side
            	// s/2%2+1. Slot 5 gives row 1, side 1.
            	if (boardLayout[selectedSlot/2 + 0]==selectedSlot &&
            					(boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==0 ||
            					 boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==3))
            	{
                   // Same step one round earlier. Slots 0 and 1 read boardLayout[1], slots 2 and 3
                   // read boardLayout[0], so the opponent is the winner of the neighbouring
                   // first-round match.
                   currentNpcIndex=boardLayout[selectedSlot/2 + 0 + ((selectedSlot/2 + 1) % 2 << 1) - 1];
                   shouldEnableEnhancement = true;
                }
			}
			else if (stage == 6){
				if (boardTableA[selectedSlot/2][selectedSlot % 2 + 1] == 0 ||
						boardTableA[selectedSlot/2][selectedSlot % 2 + 1] == 3)
				{
					// Slot paring idx: 0--1,2--3,4--5,6--7
					if (now() - startTime > 86400 &&
									now() - startTime < 172800)
					{
						// Partner in the fixed first-round pair. ((s+1)%2 << 1) - 1 is +1 for even
						// slots and -1 for odd ones, so slot 4 gives 5 and slot 5 gives 4. % binds
						// tighter than <<.
						currentNpcIndex=selectedSlot + ((selectedSlot + 1) % 2 << 1) - 1;
						shouldEnableEnhancement = true;
					}
				}
			}

			if (shouldEnableEnhancement){
               GuiLayerManager.setItemEnabled(75, 8, true);
               GuiLayerManager.setItemEnabled(75, 9, true);
			}
			else{
               GuiLayerManager.setItemEnabled(75, 8, false);
               GuiLayerManager.setItemEnabled(75, 9, false);
            }

			// One save per raised flag, then the flag is cleared.
			if (needsRefresh)
			{
				needsRefresh = false;
				saveProgress(true);
			}
		}

		if(evt==2)
		{
			GuiLayerManager.paintSection(75);

			// Round shown: stage 6 is 1, stage 7 is 2, stages 8 and 9 are 3.
			int iStage = (stage == 9) ? 3 : (stage-5);

			// News label [ROUND %d]
			GuiLayerManager.setLabelText(GameState.formatText(GameState.getText(2165),
					new String[] { new StringBuffer().append(iStage).toString() }), 75, 16);

			// Draw backgrounds
			drawBackgrounds(75, 101, 105);


			for(int u=0;u<4;u++){
				if (boardLayout[u]!=-1){
					// mark the loser of the match
					GuiLayerManager.markItem(75, 149 + (u<<1) + ((boardLayout[u] & 1) ^ 1), 0, 0);
				}
			}

			for(int u=4;u<6;u++){
				if (boardLayout[u]!=-1){
					int idxs = ((u-4)*2);
					// Second-round match u pairs boardLayout[2(u-4)] with the entry after it.
					// Whichever of the two is not the winner gets its slot's item marked.
					if (boardLayout[u]!=boardLayout[0+(idxs)]){
						idxs = idxs + 0;
					}else{
						idxs = idxs + 1;
					}
					GuiLayerManager.markItem(75, 149+boardLayout[idxs], 0, 0);
				}
			}

			if (boardLayout[6]!=-1){
				if (boardLayout[6]==boardLayout[4]){
					GuiLayerManager.markItem(75, 149+boardLayout[5], 0, 0);
				}else{
					GuiLayerManager.markItem(75, 149+boardLayout[4], 0, 0);
				}
			}

			drawStageTitle();

			// Draw button paining
			drawButtons(75, 101, 105);

			String body=null;
			// Order matters: elimination is tested round by round from the first, so a slot beaten
			// in round 1 never reaches the later tests. boardLayout[s/2] is its first-round
			// result, -1 while unplayed.
			if (boardLayout[selectedSlot/2]!=selectedSlot && boardLayout[selectedSlot/2]!=-1){
				// lost in the first round
				if (boardTableA[selectedSlot/2][selectedSlot % 2 + 1]==4 ||
								boardTableA[selectedSlot/2][selectedSlot % 2 + 1]==2)
				{
					body = GameState.getText(2234);
				}else if (boardTableA[selectedSlot/2][selectedSlot % 2 + 1]==1){
					body = GameState.getText(2229);
				}
			}
			else if (boardLayout[selectedSlot/4 + 4]!=selectedSlot && boardLayout[selectedSlot/4 + 4]!=-1){
				// lost in the second round
				if (boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==4 ||
								boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==2)
				{
					body = GameState.getText(2235);
				}else if (boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==1){
					body = GameState.getText(2230);
				}
			}
			else if (boardLayout[selectedSlot/8 + 6]!=selectedSlot && boardLayout[selectedSlot/8 + 6]!=-1){
				// lost in the final
				if (boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==4 ||
								boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==2)
				{
					body = GameState.getText(2236);
				}else if (boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==1){
					body = GameState.getText(2231);
				}
			}
			else if (boardLayout[selectedSlot/8 + 6]==selectedSlot){
				// won the final
				if (boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==4 ||
								boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==2)
				{
					body = GameState.getText(2239);
				}else if (boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==1){
					body = GameState.getText(2240);
				}
			}
			else if (stage == 8){
				if (boardLayout[selectedSlot/8 + 6]==selectedSlot){
					body = boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==2 ? GameState.getText(2239) : GameState.getText(2240);
				}else{
					body = GameState.formatText(GameState.getText(2233), new String[] { getNextDayText(), getNextTimeText() });
				}
			}
			else if (stage == 7){
				if (boardLayout[selectedSlot/4 + 4]==selectedSlot){
					if (boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==2){
						body = GameState.formatText(GameState.getText(2238),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
					}else{
						body = GameState.formatText(GameState.getText(2228),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
					}
				}else{
					body = GameState.formatText(GameState.getText(2232), new String[] { getNextDayText(), getNextTimeText() });
				}
			}
			else if (stage == 6){
				if (boardLayout[selectedSlot/2]==selectedSlot){
					if (boardTableA[selectedSlot/2][selectedSlot % 2 + 1]==2){
						body = GameState.formatText(GameState.getText(2237),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
					}else{
						body = GameState.formatText(GameState.getText(2227),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
					}
				}
				else if ((now() - startTime) > 86400 && (now() - startTime) < 172800)
				{
					String field1 = new StringBuffer().append(GameState.getText(77)).toString();
		            body=GameState.formatText(GameState.getText(2226),
		            	new String[]{field1,getNextDayText(),getNextTimeText()});
				}
                else
                {
                	body = GameState.formatText(GameState.getText(2164),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
                }
            }
            GuiLayerManager.setTextBox(body, 75, 13, 0, 0);

		}
	}

    public static int firstNpcSlot;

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
            GuiLayerManager.update(83, GameState.selectedItem);
            GameState.updateScreenButtons(83);
            int oH = GameState.getAction();
            if (oH == 18 || oH == 5 || oH == 11) {
                if (GameState.selectedItem.id == 7) {
                    // The state is saved before switching, so the chosen mode's state starts from
                    // stored data.
                    saveState(true);
                    if (mode == 0) {
                        GameState.setState(77);
                    } else if (mode == 1) {
                        GameState.setState(80);
                    }
                }
                if (GameState.selectedItem.id == 24) {
                    // Sharing needs a connection. Without one, a popup with text 2376 is shown
                    // instead.
                    if (!GameState.isConnected()) {
                        GameState.showPopup(GameState.selectedItem.id, 29, 30, true, true, null, GameState.getText(2376));
                    } else {
                        if (GameState.isChampion()) {
                            GameState.postChampionShare(GameState.formatText(GameState.getString(2330, false), new String[]{GameState.getPlayerName()}), GameState.formatText(GameState.getString(2331, false), new String[]{GameState.getPlayerName(), Engine.getTournamentName()}), GameState.getString(2099, false), "1_Won_Social_Tournament_Champion.png");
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
            GameState.selectedItem = null;
            GridScreen.screenId = 12;
            GuiLayerManager.openScreen(GridScreen.screenId);
            GuiLayerManager.initScreen(GridScreen.screenId);
            // The tip table alternates between even and odd day numbers, and one of the first five
            // entries is picked at random.
            if ((GameState.dayNumber(GameState.getDate()) % 2) == 0) {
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
            if (GameState.stateTime == 0) {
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

            GuiLayerManager.update(GridScreen.screenId, GameState.selectedItem);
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
            } else if (lastStatus == 2 && GameState.stateTime > 40) {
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
            } else if (GameState.stateTime > 600) {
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
            GameState.dragging = false;
            GameState.isScrolling = false;
            Engine.loadTeam();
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
            GuiLayerManager.update(84, GameState.selectedItem);
            connectionGuard(false, true);
            int oH = GameState.getAction();
            if (oH == 18 || oH == 5 || oH == 11) {
                if (GameState.selectedItem.id == 12) {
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
                    GameState.dialogState = GameState.currentSection;
                } else if (GameState.selectedItem.id == 78) {
                    // Elements 78 and 80 open round-one pair records 0 and 1, and element 76 opens
                    // the final record. Each passes its two boardLayout entries and the record
                    // index (4, 5 or 6).
                    setPendingRecord(GameState.formatText(GameState.getText(2263), new String[]{"1"}), boardTableB[0], boardLayout[0], boardLayout[1], 4);
                } else if (GameState.selectedItem.id == 80) {
                    setPendingRecord(GameState.formatText(GameState.getText(2263), new String[]{"1"}), boardTableB[1], boardLayout[2], boardLayout[3], 5);
                } else if (GameState.selectedItem.id == 76) {
                    setPendingRecord(GameState.formatText(GameState.getText(2263), new String[]{"2"}), boardTableC[0], boardLayout[4], boardLayout[5], 6);
                } else if (GameState.selectedItem.id == 82) {
                    GameState.setState(82);
                }

                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (oH == 19) {
                if (GridScreen.isExiting) {
                    if (PopupManager.isActive()) {
                        GameState.hideWaiting();
                    }
                    return;
                }
                GameState.setState(140);
                GameState.currentSection = 0;
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            // The highlight is set only while element 76 is held (state 1).
            if (GameState.selectedItem == null || GameState.selectedItem.colorMode != 1 || GameState.selectedItem.id != 76) {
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

    /*
     * Holds the static state and per-frame handlers for a message screen, a code-entry screen and a
     * loading screen, plus the remote config and sprite download. Each run method takes a step: 0 sets
     * up the layout, 1 handles input and timing for a frame, 2 draws, 3 (where handled) restores the
     * default transition.
     */
    /**
     * Record key for a JSON object mapping each downloaded file name to the last body returned by
     * its AssetUrlEndpoint request. loadRemoteConfig reads the same key as a literal, so both must
     * stay equal.
     */
    private static final String PREF_CONFIG_ETAG = "cfgN";
    /**
     * Each cost array is read as a pair: index 0 is always shown, index 1 only when its value is
     * positive.
     */
    public static boolean ageConfirmed;
    public static int elapsedTicks;
    private static int phase2;
    public static int savedPhase;
    /**
     * 2 means neither option is chosen (elements 12 and 13 both shown), 0 shows only 13, 1 shows
     * only 12.
     */
    private static int answerState;
    /**
     * '\0' marks an empty digit; codeLength (0 to 2) counts how many of firstCode and secondCode
     * are filled.
     */
    private static char firstCode;
    private static char secondCode;
    private static boolean codeEntryActive;
    /**
     * Read in records of slotStride ints; only the first three of each record are used, so the
     * array needs at least slotStride * (slotCount - 1) + 3 entries.
     */
    private static long progressPercent;
    public static JSONObject[] configEntries;
    private static long elapsedMillis;

    public static void runMessageScreen(int i) {
        if (i == 0) {
            GuiLayerManager.loadLayout(77);
            clearRowMarks(77, 2);
            GuiLayerManager.initLayout(77);
            // The same string is rebuilt in step 2; both must stay identical or the measured
            // height will not match the drawn text.
            String s = (new StringBuilder()).append(GameState.formatText(GameState.getString(2215), new String[] {
                getPreviousStartTimeText(), GameState.formatNumber(getItemCount(8, 0))
            })).append("\n").toString();
            short word1 = GuiLayerManager.getParam(77, 9, 7);
            short word2 = GuiLayerManager.getParam(77, 9, 5);
            short word3 = GuiLayerManager.getParam(77, 9, 6);
            short aword0[] = GameState.fonts[word1].wrapText(s, word2, word3, GameState.fontScales[word1] / GameState.fontScaleBase);
            byte byte0 = 21;
            short word4 = (short) GameState.fonts[word1].getLinesHeight(aword0[0]);
            // Param 21 of element 9 stores the full text height; step 1 reads it back as the
            // content height.
            GuiLayerManager.setParam(77, 9, byte0, word4);
            GridScreen.scrollOffset = 0;
        }
        if (i == 1) {
            GuiLayerManager.updateLayout(77, GameState.frameDelta);
            short word5 = GuiLayerManager.getParam(77, 9, 6);
            short word6 = GuiLayerManager.getParam(77, 9, 21);
            int i1 = GuiLayerManager.getScrollBase(77, 10);
            // Scrolling applies only when the content (param 21) is taller than the visible area
            // (param 6).
            if (word6 > word5) {
                GuiLayerManager.updateScroll(10, GuiLayerManager.layerTemplates[77][10], GameState.frameDelta);
                int j = GuiLayerManager.getScrollDelta(77, 10);
                if (!GuiLayerManager.isPressed(77, 10) && j != 0) {
                    { GuiLayerManager.resetScroll(77, 10); }
                    GridScreen.scrollOffset = GridScreen.scrollOffset - j;
                    // The offset stays within [-(content - visible), 0]. For example, content 500
                    // and visible 300 allow -200 to 0, and negative values move the text up.
                    GridScreen.scrollOffset = GameState.clamp(GridScreen.scrollOffset, -GameState.max(0, word6 - word5), 0);
                }
                GuiLayerManager.setParam(77, 9, 20, GameState.clamp(i1 + GridScreen.scrollOffset, -GameState.max(0, word6 - word5), 0));
            }
            byte byte1 = 11;
            boolean flag;
            // Arrow 11 shows while the text is not scrolled to its bottom limit. Arrow 12 shows
            // while it is scrolled away from the top.
            if (word6 > word5 && GridScreen.scrollOffset > word5 - word6)
                flag = true;
            else
                flag = false;
            GuiLayerManager.setVisible(77, byte1, flag);
            byte byte2 = 12;
            boolean flag1;
            if (word6 > word5 && GridScreen.scrollOffset < 0)
                flag1 = true;
            else
                flag1 = false;
            GuiLayerManager.setVisible(77, byte2, flag1);
            int k = GameState.getKeyEvent();
            // Keys 18, 5 and 11 act on the last touched element: 46 returns to the previous state,
            // 4 goes to state 140.
            if (k == 18 || k == 5 || k == 11) {
                if (GameState.selectedItem.id == 46) {
                    GameState.setState(GameState.previousState);
                } else
                if (GameState.selectedItem.id == 4)
                    GameState.setState(140);
            }
            // Back first closes an open popup and ends the frame. It only leaves the screen when
            // no popup is shown.
            if (k == 19) {
                if (GridScreen.popupVisible) {
                    if (PopupManager.dismissPopup())
                        GameState.onPopupDismissed();
                    return;
                } else {
                    GameState.setState(140);
                }
            }
        }
        if (i == 2) {
            GuiLayerManager.drawLayout(77);
            GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsA[0])), 77, 18);
            if (GameState.getValue(costSlotsA[1]) > 0) {
                GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsA[1])), 77, 19);
                GuiLayerManager.drawElement(77, 17, 0, 0);
            }
            GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsB[0])), 77, 23);
            if (GameState.getValue(costSlotsB[1]) > 0) {
                GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsB[1])), 77, 24);
                GuiLayerManager.drawElement(77, 22, 0, 0);
            }
            GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsC[0])), 77, 28);
            if (GameState.getValue(costSlotsC[1]) > 0) {
                GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsC[1])), 77, 29);
                GuiLayerManager.drawElement(77, 27, 0, 0);
            }

            // Mode 0 fills four rows from costSlotsD and item 7. Other modes put item 7 in the
            // fourth row and label it with string 79.
            if (mode == 0) {
                GuiLayerManager.clearText(77, 35);
                GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsD[0])), 77, 33);
                if (GameState.getValue(costSlotsD[1]) > 0) {
                    GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsD[1])), 77, 34);
                    GuiLayerManager.drawElement(77, 32, 0, 0);
                }
                GuiLayerManager.drawElement(77, 31, 0, 0);

                GuiLayerManager.clearText(77, 40);
                GuiLayerManager.setText(GameState.formatNumber(getItemCount(7, 0)), 77, 38);
                if (getItemCount(7, 1) > 0) {
                    GuiLayerManager.setText(GameState.formatNumber(getItemCount(7, 1)), 77, 39);
                    GuiLayerManager.drawElement(77, 37, 0, 0);
                }
                GuiLayerManager.drawElement(77, 36, 0, 0);
            } else {
                GuiLayerManager.setText(GameState.getString(79), 77, 35);
                GuiLayerManager.setText(GameState.formatNumber(getItemCount(7, 0)), 77, 33);
                if (getItemCount(7, 1) > 0) {
                    GuiLayerManager.setText(GameState.formatNumber(getItemCount(7, 1)), 77, 34);
                    GuiLayerManager.drawElement(77, 32, 0, 0);
                }
                GuiLayerManager.drawElement(77, 31, 0, 0);
            }
            GuiLayerManager.drawText((new StringBuilder()).append(GameState.formatText(GameState.getString(2215), new String[] {
                getPreviousStartTimeText(), GameState.formatNumber(getItemCount(8, 0))
            })).append("\n").toString(), 77, 9, 0, 0);
        }
    }

    public static void runCodeEntryScreen(int i) {

        int j;
        if (i == 0) {
            GuiLayerManager.loadLayout(33);
            short word1 = GuiLayerManager.getParam(33, 25, 3);
            GuiLayerManager.getParam(33, 26, 3);
            // Copies param 3 of element 25 onto the text element 26. The read on the line before
            // has no effect.
            GuiLayerManager.setParam(33, 26, 3, word1);
            for(j = 8; j <= 25; j++)
                GuiLayerManager.setVisible(33, j, false);

            for(j = 33; j <= 69; j++)
                GuiLayerManager.setVisible(33, j, false);

            GuiLayerManager.setVisible(33, 3, false);
            GuiLayerManager.initLayout(33);
            GuiLayerManager.setVisible(33, 0, true);
            GuiLayerManager.setVisible(33, 4, false);
            GuiLayerManager.setVisible(33, 5, false);
            GuiLayerManager.setVisible(33, 6, false);
            // The keypad elements 33 to 69 are hidden again after initLayout, as well as before
            // it.
            for(j = 33; j <= 69; j++)
                GuiLayerManager.setVisible(33, j, false);


            // On first run, neither answer is preselected.
            if(firstRun) {
                answerState = 2;
                phase2 = 0;
            }

            menuCursor = 0;

            String s = GameState.getString(2049);
            String s1 = GameState.getString(2148);
            String s1Shown = s1;
            // On 480-wide screens in languages 15 and 7, the second link starts on its own line.
            if(ScreenConfig.screenWidth == 480 && (GameState.language == 15 || GameState.language == 7)) {
                s1Shown = (new StringBuilder()).append("\n").append(s1).toString();
            }
            String s2 = GameState.getString(2418);
            String s3 = GameState.formatText(GameState.getString(2985), new String[] {
                s, s1Shown, s2
            });
            short word2 = GuiLayerManager.getParam(33, 26, 7);
            short word3 = GuiLayerManager.getParam(33, 26, 5);
            short word4 = GuiLayerManager.getParam(33, 26, 6);
            short aword1[] = GameState.fonts[word2].wrapText(s3, word3, word4, GameState.fontScales[word2] / GameState.fontScaleBase);


            byte byte3 = 27;
            layoutTextLines(aword1, byte3, s3, s);

            byte byte4 = 28;
            // In that case slot 28 is laid out against the text without the leading newline, while
            // s3 contains the prefixed copy. The draw step builds the same text and must stay in
            // step with this.
            if(ScreenConfig.screenWidth == 480 && (GameState.language == 15 || GameState.language == 7))
                layoutTextLines(aword1, byte4, s3, s1);
            else
                layoutTextLines(aword1, byte4, s3, s1Shown);

            byte byte5 = 29;
            layoutTextLines(aword1, byte5, s3, s2);

            GuiLayerManager.setVisible(33, 25, false);
            if(GameState.registrationPending) {
                GameState.registrationShown = true;
                GameState.showPopup(GameState.createPopup(148, (JSONObject) null), false);
            }

        }
        if(i == 1) {
            GuiLayerManager.updateElements(33, -1, GameState.frameDelta);
            if(answerState == 2) {
                GuiLayerManager.setVisible(33, 12, true);
                GuiLayerManager.setVisible(33, 13, true);
            } else
            if(answerState == 0) {
                GuiLayerManager.setVisible(33, 12, false);
                GuiLayerManager.setVisible(33, 13, true);
            } else {
                GuiLayerManager.setVisible(33, 12, true);
                GuiLayerManager.setVisible(33, 13, false);
            }
            // A link (27 to 29) counts as focused only while touchType is 1; otherwise focus is
            // cleared every frame.
            if(GameState.selectedItem != null && GameState.selectedItem.colorMode == 1) {
                if(GameState.selectedItem.id >= 27 && GameState.selectedItem.id <= 29)
                    GridScreen.focusedSlot = GameState.selectedItem.id;
                else
                    GridScreen.focusedSlot = -1;
            } else {
                GridScreen.focusedSlot = -1;
            }
            int i1 = GuiLayerManager.activeLayer;
            // touchX of 0x7fffffff means no touch. The thumb (element 11) is centred on the
            // finger: with touchX 300 and a 40-wide frame, its x is 280.
            if(GameState.touchX != 0x7fffffff && !GuiLayerManager.isOverlay(i1, 33) && (GridScreen.isTouched(i1, 12) || GridScreen.isTouched(i1, 13))) {
                short word5 = GuiLayerManager.getParam(33, 10, 2);
                byte byte6 = 11;
                short word6 = GuiLayerManager.getParam(i1, byte6, 5);
                byte byte7 = 11;
                short word7 = GuiLayerManager.getParam(i1, byte7, 6);
                int k1 = GuiLayerManager.sprites[word6].getFrameWidth(word7);
                int l1 = GameState.touchX - (k1 >> 1);
                // '\016' is param 14. Element 70 holds 1 while it is dragged and the thumb follows
                // the finger, then resets to 0 on release.
                if(GridScreen.isTouched(i1, 70)) {
                    byte byte8 = 70;
                    char c = '\016';
                    int l = 1;
                    GuiLayerManager.setParam(i1, byte8, c, l);

                    byte byte9 = 11;
                    int i2 = 2;
                    int j2 = l1;
                    GuiLayerManager.setParam(i1, byte9, i2, j2);
                } else
                if(GuiLayerManager.isPressed(i1, 70)) {
                    byte byte10 = 70;
                    char c1 = '\016';
                    int i3 = 0;
                    GuiLayerManager.setParam(i1, byte10, c1, i3);
                }
                // The answer is the side the thumb lies on. With track x 100 and a 40-wide thumb,
                // x below 120 gives 0 and anything else gives 1.
                if(l1 < (k1 >> 1) + word5)
                    answerState = 0;
                else
                    answerState = 1;
            }
            int j1 = GameState.getKeyEvent();
            if(j1 == 18 || j1 == 5 || j1 == 11) {
                // Element 19 opens the keypad. Placeholders 21 and 22 show for each digit slot
                // that is still empty.
                if(GameState.selectedItem.id == 19) {
                    GameState.reset();
                    for(j = 33; j < 70; j++)
                        GuiLayerManager.setVisible(33, j, true);

                    GuiLayerManager.setVisible(33, 3, true);
                    GuiLayerManager.setVisible(33, 16, false);
                    GuiLayerManager.setVisible(33, 17, false);
                    if(codeLength == 0) {
                        GuiLayerManager.setVisible(33, 21, true);
                        GuiLayerManager.setVisible(33, 22, true);
                    } else
                    if(codeLength == 1)
                        GuiLayerManager.setVisible(33, 21, true);
                    codeEntryActive = true;
                } else
                if(GameState.selectedItem.id >= 35 && GameState.selectedItem.id <= 62) {
                    // At most two digits are kept and further presses are ignored. For example,
                    // element 41 gives 57 - 6 / 3 = '7'.
                    if(codeLength < 2) {
                        // keypad buttons come in groups of three, from '9' down to '0'
                        char c2 = (char)(57 - (GameState.selectedItem.id - 35) / 3);
                        if(codeLength == 0) {
                            firstCode = c2;
                            GuiLayerManager.setVisible(33, 22, false);
                        } else
                        if(codeLength == 1) {
                            secondCode = c2;
                            GuiLayerManager.setVisible(33, 21, false);
                        }
                        codeLength++;
                    }
                } else
                if(GameState.selectedItem.id == 65) {
                    // Backspace clears the most recent digit and shows its placeholder again.
                    if(codeLength > 0) {
                        if(codeLength == 1) {
                            firstCode = '\0';
                            GuiLayerManager.setVisible(33, 22, true);
                        } else
                        if(codeLength == 2) {
                            secondCode = '\0';
                            GuiLayerManager.setVisible(33, 21, true);
                        }
                        codeLength--;
                    }
                } else
                if(GameState.selectedItem.id == 68) {
                    // On confirm, a leading '0' is dropped: "00" and "0" clear the entry, and "0d"
                    // becomes "d". Any other filled entry hides both placeholders.
                    resetPanelFlags();
                    if(firstCode == '0') {
                        if(secondCode == '0') {
                            firstCode = '\0';
                            secondCode = '\0';
                            codeLength = 0;
                            GuiLayerManager.setVisible(33, 21, true);
                            GuiLayerManager.setVisible(33, 22, true);
                        } else
                        if(secondCode == '\0') {
                            codeLength = 0;
                            GuiLayerManager.setVisible(33, 22, true);
                        } else {
                            firstCode = secondCode;
                            secondCode = '\0';
                            codeLength = 1;
                        }
                    } else
                    if(firstCode != 0) {
                        GuiLayerManager.setVisible(33, 21, false);
                        GuiLayerManager.setVisible(33, 22, false);
                    }
                    GuiLayerManager.pendingAction = 11;
                    codeEntryActive = false;
                } else
                if(GameState.selectedItem.id == 3) {
                    // Closing while the keypad is still active discards the digits. Closing after
                    // a confirm keeps them.
                    if(codeEntryActive) {
                        firstCode = '\0';
                        secondCode = '\0';
                        codeLength = 0;
                        resetPanelFlags();
                        GuiLayerManager.setVisible(33, 21, true);
                        GuiLayerManager.setVisible(33, 22, true);
                        GuiLayerManager.pendingAction = 10;
                    } else {
                        GuiLayerManager.pendingAction = -2;
                    }
                    GuiLayerManager.setVisible(33, 3, false);
                } else
                if(GameState.selectedItem.id == 12 || GameState.selectedItem.id == 13)
                    ;
                else
                if(GameState.selectedItem.id >= 27 && GameState.selectedItem.id <= 29) {
                    // Links need a network connection. This return, like the popup returns below,
                    // also skips finishUpdate for this frame.
                    if(!GameState.isNetworkAvailable()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if(GameState.selectedItem.id == 27)
                        GameState.pendingUrl = GridScreen.getFirstLinkUrl();
                    else
                    if(GameState.selectedItem.id == 28)
                        GameState.pendingUrl = GridScreen.getSecondLinkUrl();
                    else
                    if(GameState.selectedItem.id == 29)
                        GameState.pendingUrl = GridScreen.getThirdLinkUrl();
                    // Only records the URL and action 2; opening it is left to whatever reads
                    // pendingAction.
                    GameState.pendingState = 2;
                } else
                if(GameState.selectedItem.id == 31) {
                    // The answer is stored and saved before the state changes. The first run goes
                    // to state 5 once; later runs go to the next stage and sync if needed.
                    savedPhase = answerState;
                    elapsedTicks = 0;
                    ageConfirmed = true;
                    GameState.saveProgress();
                    if(firstRun) {
                        firstRun = false;
                        // The tutorial, unless it is over, starts at its first step.
                        GameState.tutorialStep = 0;
                        GameState.setState(5);
                    } else {
                        GameState.trackEvent("258090");
                        GameState.setState(nextStage(true));
                        if(GameState.isSyncNeeded())
                            GameState.startSync();
                    }
                }
            } else
            if(j1 == 19) {
                if(GridScreen.popupVisible) {
                    if(PopupManager.dismissPopup())
                        GameState.onPopupDismissed();
                    return;
                }
                GameState.showMessage(356);
            }
            int k2 = GameState.frameDelta;
            GuiLayerManager.finishUpdate();
            return;
        }
        if(i == 2) {
            GuiLayerManager.drawLayout(33);
            // One digit is shown in element 24. Two digits go to 23 and 24 in order.
            if(codeLength == 1) {
                String s4 = String.valueOf(firstCode);
                byte byte11 = 33;
                byte byte12 = 24;
                GuiLayerManager.setText(s4, byte11, byte12);
            } else
            if(codeLength == 2) {
                String s5 = String.valueOf(firstCode);
                byte byte13 = 33;
                byte byte14 = 23;
                GuiLayerManager.setText(s5, byte13, byte14);

                String s6 = String.valueOf(secondCode);
                byte byte15 = 33;
                byte byte16 = 24;
                GuiLayerManager.setText(s6, byte15, byte16);
            }
            int i2 = GuiLayerManager.activeLayer;
            // When not dragged, the thumb snaps to the chosen end. With track x 100, track width
            // 200 and thumb width 40, answer 1 puts it at 260.
            if(!GridScreen.isTouched(i2, 70)) {
                short word8 = GuiLayerManager.getParam(33, 10, 2);
                short word9 = GuiLayerManager.getParam(33, 10, 5);
                short word10 = GuiLayerManager.getParam(33, 10, 6);
                int j3 = GuiLayerManager.sprites[word9].getFrameWidth(word10);
                byte byte17 = 11;
                short word11 = GuiLayerManager.getParam(i2, byte17, 5);
                byte byte18 = 11;
                short word12 = GuiLayerManager.getParam(i2, byte18, 6);
                int k3 = GuiLayerManager.sprites[word11].getFrameWidth(word12);
                if(answerState == 0) {
                    byte byte19 = 11;
                    byte byte20 = 2;
                    int k5 = word8;
                    GuiLayerManager.setParam(33, byte19, byte20, k5);
                } else
                if(answerState == 1) {
                    byte byte21 = 11;
                    byte byte22 = 2;
                    int l2 = (word8 + j3) - k3;
                    GuiLayerManager.setParam(33, byte21, byte22, l2);
                }
            }
            String s7 = GameState.getString(2049);
            String s8 = GameState.getString(2148);
            if(ScreenConfig.screenWidth == 480 && (GameState.language == 15 || GameState.language == 7)) {
                s8 = (new StringBuilder()).append("\n").append(s8).toString();
            }
            String s9 = GameState.getString(2418);
            String s10 = GameState.formatText(GameState.getString(2985), new String[] {
                s7, s8, s9
            });
            if(GridScreen.focusedSlot == 27)
                s10 = padBeforeMarker(s10, s7);
            else
            if(GridScreen.focusedSlot == 28)
                s10 = padBeforeMarker(s10, s8);
            else
            if(GridScreen.focusedSlot == 29)
                s10 = padBeforeMarker(s10, s9);
            GuiLayerManager.drawText(s10, 33, 26, 0, 0);
            // Each mark takes its x, y and third argument from consecutive drawPoints entries.
            for(int k4 = 0; k4 < slotCount; k4++) {
                int l3 = slotStride * k4;
                Painter.setColor(-1);
                int ai[] = drawPoints;
                int i4 = l3 + 1;
                Painter.drawMark(ai[l3], drawPoints[i4], drawPoints[i4 + 1], 2.0F);
            }

            for(int j4 = 33; j4 <= 69; j4++)
                GuiLayerManager.drawSingleElement(33, j4);

        }
        if(i == 3)
            GameState.transition = GameState.defaultTransition;
    }

    public static void runPopupScreen(int i) throws com.google.android.gms.c.an {
        if(i == 0) {
            GridScreen.lastSelectedIndex = 12;
            GuiLayerManager.loadLayout(12);
            GuiLayerManager.initLayout(GridScreen.lastSelectedIndex);
            GuiLayerManager.setParam(GridScreen.lastSelectedIndex, 1, 6, 2267);
            GuiLayerManager.setParam(GridScreen.lastSelectedIndex, 6, 6, 362);
            GameState.loadingTextId = GameState.defaultLoadingTextId;
            GuiLayerManager.setVisible(12, 7, false);
            GuiLayerManager.setVisible(GridScreen.lastSelectedIndex, 4, false);
            // Paired with ProfilerMarker.end in step 3.
            ResourcePack.begin("/13");
            elapsedMillis = 0L;
        }
        if(i == 1) {
            // Handles the answer to popup 112 / text 2268, created below: 1 opens screen 13 when
            // connected, otherwise the next stage is entered directly, and 0 advances at once. The
            // result keys are removed so each answer is acted on only once.
            if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int j = GameState.popupResult.optInt("pop_id", -1);
                int k = GameState.popupResult.optInt("pop_text_id", -1);
                int k1 = GameState.popupResult.optInt("pop_result", -1);
                if(112 == j && k == 2268) {
                    if(k1 == 1) {
                        if(!GameState.checkConnection())
                            GameState.setState(nextStage(false));
                        else
                            GameState.openScreen(13);
                    } else
                    if(k1 == 0)
                        GameState.setState(nextStage(false));
                }
                GameState.popupState.remove("pop_result");
                GameState.popupState.remove("pop_text_id");
                return;
            }
            GuiLayerManager.updateLayout(GridScreen.lastSelectedIndex, GameState.frameDelta);
            elapsedMillis += GameState.frameDelta;
            if(GameState.getKeyEvent() == 19) {
                if(GridScreen.popupVisible) {
                    if(PopupManager.dismissPopup())
                        GameState.onPopupDismissed();
                    return;
                }
                GameState.showExitPrompt();
            }
            // When a different stage is due, the screen still stays up for at least 3000 ms.
            // Progress follows elapsed time, so 1500 ms gives 50, and maxLong keeps the bar from
            // moving back.
            int i1 = nextStage(true);
            if(i1 != GameState.currentState) {
                if(elapsedMillis > 3000L)
                    GameState.setState(i1);
                progressPercent = GameState.maxLong(progressPercent, (elapsedMillis * 100L) / 3000L);
            } else
            if(!GameState.loadingConfirmed) {
                try {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("pop_text_id", 2268);
                    jsonobject.put("Confirm Yes ID", 2269);
                    jsonobject.put("Confirm No ID", 2270);
                    GameState.showPopup(GameState.createPopup(112, jsonobject), false);
                } catch(Exception _ex) { }
            } else {
                progressPercent = ((GameState.now() - GameState.loadStartTime) * 100L) / GameState.loadingTime;
            }
        }
        if(i == 2) {
            GuiLayerManager.drawLayout(GridScreen.lastSelectedIndex);
            String s = GameState.getString(GameState.loadingTextId);
            byte byte0 = 8;
            byte byte1 = 2;
            short word0 = GuiLayerManager.getParam(12, byte0, byte1);
            byte byte2 = 8;
            byte byte3 = 3;
            short word1 = GuiLayerManager.getParam(12, byte2, byte3);
            byte byte4 = 8;
            byte byte5 = 5;
            int j = GuiLayerManager.getParam(12, byte4, byte5);
            byte byte6 = 8;
            byte byte7 = 6;
            short word2 = GuiLayerManager.getParam(12, byte6, byte7);
            Painter.setColor(0);
            short word3 = word0;
            short word4 = word1;
            int k = j;
            short word5 = word2;
            Painter.fillRect(word3, word4, k, word5);
            // Width is one percent short of the value. For example, 50% of 400 gives 49 * 400 /
            // 100 = 196, and 0% gives a negative width that is clamped below.
            int barWidth = ((int)progressPercent - 1) * j / 100;

            // a finished bar is drawn at full width
            if(progressPercent != 100L)
                j = barWidth;
            if(j < 0)
                j = 0;
            // The red bar is drawn over the black background filled above.
            Painter.setColor(0xdc0000);
            word3 = word0;
            word4 = word1;
            k = j;
            word5 = word2;
            Painter.fillRect(word3, word4, k, word5);
            GuiLayerManager.drawText(s, GridScreen.lastSelectedIndex, 4, 0, 0);
        }
        if(i == 3) {
            GameState.transition = GameState.defaultTransition;
            ResourcePack.end();
        }
    }

    /**
     * Returns the last response code, or i unchanged when it is 404. A 404 still marks the config
     * as loaded, so a missing file does not block startup.
     */
    public static int loadRemoteConfig(int i) throws UnsupportedEncodingException, JSONException {
        JSONObject spriteEtagStore = new JSONObject();
        byte[] storedRemote;
        storedRemote = GameState.readRecord("cfgN");
        if (storedRemote != null) {
            spriteEtagStore = new JSONObject(new String(storedRemote));
        }
        GameState.sendRequest(GameState.http.createRequest(new AssetUrlEndpoint(ScreenConfig.configFileName),
                (new StringBuilder()).append("get").append(ScreenConfig.configFileName).toString(), GameState.requestTimeout),
                (new StringBuilder()).append("get").append(ScreenConfig.configFileName).toString());
        if(GameState.isSuccessCode(GameState.getResponseCode())) {
            byte abyte0[] = null;
            // The AssetUrlEndpoint body acts as a version tag. An unchanged tag reuses the stored
            // copy; a changed tag, or a missing stored copy, downloads again.
            if(spriteEtagStore.has(ScreenConfig.configFileName) && spriteEtagStore.getString(ScreenConfig.configFileName).equals(GameState.responseBody))
                abyte0 = GameState.readRecord(ScreenConfig.configFileName);
            if(abyte0 == null) {
                // The tag is stored even if the download then fails. The next run then finds no
                // stored copy and downloads again.
                spriteEtagStore.put(ScreenConfig.configFileName, GameState.responseBody);
                GameState.sendRequest(GameState.http.createRequest(new AssetDownloadEndpoint(ScreenConfig.configFileName),
                        (new StringBuilder()).append("get").append(ScreenConfig.configFileName).toString(), GameState.requestTimeout),
                        (new StringBuilder()).append("get").append(ScreenConfig.configFileName).toString());
                if(GameState.isSuccessCode(GameState.getResponseCode())) {
                    abyte0 = GameState.toBytes(GameState.responseBody);
                    GameState.writeRecord(ScreenConfig.configFileName, abyte0);
                }
            }
            if(abyte0 != null) {
                JSONObject jsonobject = new JSONObject(GameState.decode(new String(abyte0, "UTF-8")));
                configEntries = android.support.v4.a.d.d(jsonobject, "json");
            }
            GameState.writeRecord(PREF_CONFIG_ETAG, spriteEtagStore.toString().getBytes());
            GridScreen.configLoaded = true;
        } else
        if(GameState.getResponseCode() == 404)
            GridScreen.configLoaded = true;
        if(GameState.getResponseCode() != 404)
            i = GameState.getResponseCode();
        return i;
    }

    /**
     * Drops config entries that do not apply here by setting them to null in configEntries itself,
     * then downloads the sprites of the remaining entries. Entries without "name" are kept but
     * give no sprite.
     */
    public static int fetchActiveSprites(int i) throws JSONException {
        if(!GridScreen.spritesLoaded) {
            if(configEntries != null) {
                String aws[] = new String[configEntries.length];
                for(int j = 0; j < configEntries.length; j++) {
                    if(configEntries[j] != null && configEntries[j].has("name")) {
                        // "global" entries always keep their sprite and need no date or area.
                        if(configEntries[j].getString("name").equals("global")) {
                            if(configEntries[j].has("sprite_name"))
                                aws[j] = configEntries[j].getString("sprite_name");
                            continue;
                        }
                        // Other entries must carry both date keys and "area". The date values are
                        // not read here.
                        if(configEntries[j].has("active_start_date") && configEntries[j].has("active_end_date") && configEntries[j].has("area")) {
                            String s = configEntries[j].getString("area");
                            if(s.startsWith("GMT")) {
                                // "GMT+5" gives 5 and "GMT-3" gives -3. An area of exactly "GMT"
                                // throws NumberFormatException.
                                int l = s.startsWith("GMT+") ? Integer.parseInt(s.substring(4)) : Integer.parseInt(s.substring(3));
                                // The raw offset ignores daylight saving, and integer division
                                // truncates, so a +5:30 zone matches 5.
                                if(TimeZone.getDefault().getRawOffset() / 3600000 == l) {
                                    if(configEntries[j].has("sprite_name"))
                                        aws[j] = configEntries[j].getString("sprite_name");
                                } else
                                    configEntries[j] = null;
                                continue;
                            }
                            // Any other area must equal the user country, ignoring case.
                            if(!s.toLowerCase().equals(GameState.getProperty("microedition.locale.usercountry").toLowerCase()))
                                configEntries[j] = null;
                            else
                            if(configEntries[j].has("sprite_name"))
                                aws[j] = configEntries[j].getString("sprite_name");
                        } else {
                            configEntries[j] = null;
                        }
                    }
                }

                // Entries are pruned even when this early return is taken. spritesLoaded stays
                // false, so the next call repeats the work.
                if(!GameState.isSuccessCode(i))
                    return i;
                JSONObject jsonobject = new JSONObject();
                byte abyte0[];
                abyte0 = GameState.readRecord(PREF_CONFIG_ETAG);
                if(abyte0 != null)
                    jsonobject = new JSONObject(new String(abyte0));
                for(int k = 0; k < aws.length; k++)
                    if(aws[k] != null) {
                        // Sprites use the same tag scheme as the config, with tags in the same
                        // record. Files are stored under configFileName followed by the sprite
                        // name.
                        GameState.sendRequest(GameState.http.createRequest(new AssetUrlEndpoint((new StringBuilder()).append(aws[k]).toString()),
                                (new StringBuilder()).append("get").append(aws[k]).toString(), GameState.requestTimeout),
                                (new StringBuilder()).append("get").append(aws[k]).toString());
                        if(GameState.isSuccessCode(GameState.getResponseCode()) && (!jsonobject.has(aws[k]) || !jsonobject.getString(aws[k]).equals(GameState.responseBody))) {
                            jsonobject.put(aws[k], GameState.responseBody);
                            GameState.sendRequest(GameState.http.createRequest(new AssetDownloadEndpoint((new StringBuilder()).append(aws[k]).toString()),
                                    (new StringBuilder()).append("get").append(aws[k]).toString(), GameState.requestTimeout),
                                    (new StringBuilder()).append("get").append(aws[k]).toString());
                            if(GameState.isSuccessCode(GameState.getResponseCode()))
                                GameState.writeRecord((new StringBuilder()).append(ScreenConfig.configFileName).append(aws[k]).toString(), GameState.toBytes(GameState.responseBody));
                        }
                    }

                GameState.writeRecord(PREF_CONFIG_ETAG, jsonobject.toString().getBytes());
            }
            // Set even when configEntries is null, so no sprite fetch is tried later.
            GridScreen.spritesLoaded = true;
            if(GameState.getResponseCode() != 404)
                i = GameState.getResponseCode();
        }
        return i;
    }

   /*
    * Holds only static state and methods for the Facebook login screen and the mailbox screen,
    * including the mail list shared between frames.
    */
   public static JSONObject anonymousCredentials = new JSONObject();
   /**
    * This is a fixed capacity of 100 mails. updateMailbox warns at 75 and at exactly 100.
    */
   public static int retryDeadline;
   private static int accountCheckResult;
   public static boolean cloudSynced;
   public static boolean cloudRestored;
   private static boolean initPending;
   private static boolean firstMailFrame;

   // Facebook login screen: phase 0 sets up, 1 updates the login steps, 2 draws, 3 leaves.
   public static void updateFacebookLogin(int phase) throws JSONException {
      if (phase == 0) {
         GameState.now();
         GameState.resetTimers();
         active = false;
         GridScreen.lastSelectedIndex = 12;
         GuiLayerManager.loadLayer(12);
         GuiLayerManager.initLayer(GridScreen.lastSelectedIndex);
         // The alternative header text 2059 is used when coming from state 33, or from state 101
         // while the login steps are not finished (anonLevel is not 15).
         if (GameState.lastState != 33 && (GameState.lastState != 101 || anonLevel == 15)) {
            GuiLayerManager.setParam(GridScreen.lastSelectedIndex, 1, 6, 362);
            GameState.headerTextId = GameState.defaultHeaderTextId;
         } else {
            GuiLayerManager.setParam(GridScreen.lastSelectedIndex, 1, 6, 2059);
         }

         GuiLayerManager.setVisible(GridScreen.lastSelectedIndex, 6, false);
         GuiLayerManager.setVisible(GridScreen.lastSelectedIndex, 4, false);
         elapsedMillis = 0L;
         GameState.screenBusy = false;
         anonymousLinked = false;
      }

      if (phase == 1) {
         // This setup runs once, on the first update after initPending is set. Language 17 is laid
         // out right to left, with a mirrored clock. Language 15 wraps words on '|'.
         if (initPending) {
            initPending = false;
            if (GameState.language == 17) {
               FontRenderer.setBufferMode(true);
               GameState.setMirrored(true);
            } else {
               FontRenderer.setBufferMode(false);
            }

            if (GameState.language == 15) {
               FontRenderer.enableSkip(true);
               FontRenderer.resetSkipChar('|');
            }

            GameState.reset();
            GameState.loadTexts();
            ResourcePack.open("/1");
            GameState.textData = ResourcePack.read(0);
            ResourcePack.close();
            GameState.initMenus();
            GameState.applySettings(true, true);
            GameState.setLoaded(true);
         }

         // This is time on this screen since phase 0, in frameDelta units. Steps 15 and 17 wait
         // for it to pass 3000.
         elapsedMillis += (long)GameState.frameDelta;
         // While a popup result is pending it is handled here and the frame ends early, so the GUI
         // update and the login steps are skipped. pop_result is always removed; pop_text_id is
         // removed only for popup 111.
         if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            int popupId = GameState.popupResult.optInt("pop_id", -1);
            int popupResult;
            if (111 == popupId) {
               popupResult = GameState.popupResult.optInt("pop_result", -1);
               int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
               // Messages 414, 411 and 2376 end the login. A Facebook session is logged out, then
               // the screen goes to nextState if one is set, or else to state 5. Only message 412
               // leads to the reward branch.
               if (popupTextId != 414 && popupTextId != 411 && popupTextId != 2376) {
                  if (popupTextId == 412) {
                     if (GameState.nextState == 101) {
                        GameState.logEvent("258058");
                     }

                     // The login reward is granted only once, guarded by loginRewardGiven and
                     // saved right away. Closing the reward popup (id 118) then picks the next
                     // state.
                     if (!GameState.loginRewardGiven) {
                        GameState.loginRewardGiven = true;
                        CurrencyManager.add(GameConfig.getInstance().loginReward);
                        GameState.saveGame();
                        JSONObject reward = new JSONObject();
                        reward.put("message", "");
                        reward.put("reward type", new int[]{GameState.rewardTypes[1][0]});
                        reward.put("reward amount", new int[]{GameConfig.getInstance().loginReward});
                        MenuScreen popup = GameState.createPopup(118, reward);
                        GameState.showPopup(popup, true);
                        String eventId = "237700";
                        int amount = GameConfig.getInstance().loginReward;
                        GameState.trackReward(eventId, 0, "", amount, 0, 0);
                     } else if (Engine.hasProfile()) {
                        GameState.setState(5);
                        if (GameState.hasPendingSync()) {
                           GameState.startSync();
                        }
                     } else {
                        GameState.setState(101);
                     }

                     if (!anonymousLinked) {
                        GridScreen.reportResult("223739");
                     }
                  }
               } else {
                  if (GameState.loginProvider.equals("facebook")) {
                     GameState.logout();
                  }

                  if (GameState.nextState > 0) {
                     GameState.setState(GameState.nextState);
                     GameState.nextState = -1;
                  } else {
                     GameState.setState(5);
                  }
               }

               GameState.popupResult.remove("pop_text_id");
            } else if (118 == popupId) {
               if (Engine.hasProfile()) {
                  GameState.setState(5);
                  if (GameState.hasPendingSync()) {
                     GameState.startSync();
                  }
               } else {
                  GameState.setState(101);
               }
            } else if (112 == popupId) {
               popupResult = GameState.popupResult.optInt("pop_result", -1);
               if (popupResult == 1) {
                  updateAnonLevel();
               } else if (popupResult == 0) {
                  if (GameState.isLoggedIn()) {
                     GameState.logout();
                  }

                  if (GameState.nextState > 0) {
                     GameState.setState(GameState.nextState);
                     GameState.nextState = -1;
                  } else {
                     GameState.setState(5);
                  }
               }
            }

            GameState.popupResult.remove("pop_result");
            return;
         }

         GuiLayerManager.update(GridScreen.lastSelectedIndex, GameState.frameDelta);
         GameState.pollAction();
         switch(anonLevel) {
         case 0:
            GameState.timeStart = GameState.now();
            if (GameState.isLoggedIn()) {
               (new StringBuffer("facebook: FB aready logined! cGame.getMyFBID()=")).append(GameState.getMyFacebookId());
               GameState.log();
               GameState.loginProvider = "facebook";
            } else {
               GameState.setState(86);
            }

            anonLevel = 1;
            GameState.timeEnd = GameState.now();
            long loginStart = GameState.timeStart;
            GameState.resetTimers();
            break;
         case 1:
            GameState.timeStart = GameState.now();
            if (GameState.getMyFacebookId() != null) {
               anonLevel = 2;
               (new StringBuffer("facebook: FB_LOGIN_WAITING_0 - cGame.s_stateTime=")).append(GameState.stateTime);
               GameState.log();
               GameState.timeEnd = GameState.now();
               long waitStart = GameState.timeStart;
               GameState.resetTimers();
            } else if (GameState.getMyFacebookId() == null && GameState.stateTime > 10000) {
               (new StringBuffer("facebook: FB_LOGIN_WAITING_1 - cGame.s_stateTime=")).append(GameState.stateTime);
               GameState.log();
               GameState.showMessage(414);
            }
            break;
         case 2:
            // The request carries the step number it was sent from (2 here; 4, 6 or 7, and 13
            // below). anonLevel is advanced only after sending.
            GameState.sendRequest(6, (new JSONObject()).put("id", anonLevel));
            anonLevel = 3;
            retryDeadline = getServerTime();
            break;
         case 3:
            // retryDeadline holds the server time when the request went out. The timeout fires
            // once, because the deadline is then set to -1, and a value of 0 or below turns the
            // timeout off.
            if (retryDeadline > 0 && getServerTime() - retryDeadline > 120) {
               retryDeadline = -1;
               GameState.showMessage(414);
               (new StringBuffer("facebook: FB_WAIT_FB_PROFILE - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
               GameState.log();
            }

            // When the connection check fails, the timeout is dropped so message 414 is not shown
            // on top of the connection handling.
            if (!connectionGuard(true, true)) {
               retryDeadline = -1;
               GameState.log();
            }
            break;
         case 4:
            GameState.sendRequest(6, (new JSONObject()).put("id", anonLevel));
            anonLevel = 5;
            retryDeadline = getServerTime();
            accountCheckResult = -1;
            break;
         case 5:
            if (retryDeadline > 0 && getServerTime() - retryDeadline > 60) {
               retryDeadline = -1;
               (new StringBuffer("facebook: FB_WAIT_CHECK_ACCOUNT - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
               GameState.log();
               GameState.showMessage(411);
            }

            // Any stored account-check result shows message 414. This step never advances
            // anonLevel itself.
            if (-1 != accountCheckResult) {
               (new StringBuffer("facebook: FB_WAIT_CHECK_ACCOUNT - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.GetLastError()=").append(GameState.getLastError());
               GameState.log();
               GameState.showMessage(414);
            }
            break;
         case 6:
         case 7:
            // linkResult goes back to -1 before the request so step 11 waits for a fresh reply and
            // does not read an earlier one.
            linkResult = -1;
            GameState.sendRequest(6, (new JSONObject()).put("id", anonLevel));
            anonLevel = 11;
            break;
         case 8:
            GameState.showConfirm(3211);
            break;
         case 9:
            if (retryDeadline > 0 && getServerTime() - retryDeadline > 60) {
               retryDeadline = -1;
               GameState.showMessage(414);
               // In case 9 this test is always true. The same block is repeated under case 16,
               // where the other log tag is used.
               if (9 == anonLevel) {
                  (new StringBuffer("facebook: FB_WAIT_CLOUD_DATA_1 - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
                  GameState.log();
               } else {
                  (new StringBuffer("facebook: FB_MANDATORY_CLOUD_RESTORE - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
                  GameState.log();
               }
            }

            // The optional restore: the save offered ("cc_cloud") shows (screen 110) until its
            // restore writes its records (cloudRestored), which are then handed out; its keep
            // returns to the main menu.
            if (cloudRestored) {
               GameState.completeRestore();
            } else {
               GameState.showPopup(GameState.createPopup(110, (JSONObject) null), false);
            }
            break;
         case 10:
            (new StringBuffer("facebook: FB_CLOUD_DATA_CONFLICT_0 - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
            GameState.log();

            try {
               JSONObject options = new JSONObject();
               options.put("option 1", 7);
               options.put("option 2", 6);
               GameState.showPopup(GameState.createPopup(109, options), false);
            } catch (Exception e) {
               ;
            }
            break;
         case 11:
            // 200 moves on to the link-ok step. Any other reply shows message 414 and stays on
            // step 11.
            if (linkResult != -1) {
               if (linkResult == 200) {
                  anonLevel = 12;
               } else {
                  GameState.showMessage(414);
               }
            }
            break;
         case 12:
            (new StringBuffer("facebook: FB_LINK_OK - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
            GameState.log();
            GameState.setLinked(true);
            anonLevel = 13;
            break;
         case 13:
            GameState.sendRequest(6, (new JSONObject()).put("id", anonLevel));
            anonLevel = 14;
            break;
         case 14:
            (new StringBuffer("facebook: FB_DOWNLOAD_FRIENDLIST - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
            GameState.log();
            active = true;
            GameState.resumeRequests();
            anonLevel = 15;
            break;
         case 15:
            (new StringBuffer("facebook: FB_LOGIN_OK - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter).append(", s_needOverWriteLocalData=").append(anonymousLinked);
            GameState.log();
            // A live Facebook login shows message 412. Its popup (id 111) then grants the reward
            // or changes state. Without a login, the screen waits until 3000 ms have passed since
            // phase 0 and then leaves for 101 or 5, depending on the profile.
            if (GameState.loginProvider.equals("facebook") && GameState.isLoggedIn()) {
               GameState.showMessage(412);
               GameState.pendingFriendData = new JSONObject();
            } else if (elapsedMillis > 3000L) {
               if (!Engine.hasProfile()) {
                  GameState.setState(101);
               } else {
                  GameState.setState(5);
               }
            }

            // Both of these objects are replaced every frame while in step 15.
            GameState.pendingRequestData = new JSONObject();
            anonymousCredentials = new JSONObject();
            break;
         case 16:
            if (retryDeadline > 0 && getServerTime() - retryDeadline > 60) {
               retryDeadline = -1;
               GameState.showMessage(414);
               if (9 == anonLevel) {
                  (new StringBuffer("facebook: FB_WAIT_CLOUD_DATA_1 - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
                  GameState.log();
               } else {
                  (new StringBuffer("facebook: FB_MANDATORY_CLOUD_RESTORE - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
                  GameState.log();
               }
            }

            // The restore completes only once both the sync and the restore flags are set.
            if (16 == anonLevel && cloudSynced && cloudRestored) {
               GameState.completeRestore();
            }
            break;
         case 17:
            (new StringBuffer("facebook: FB_WAIT_REQUEST_TO_MM - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter).append(", s_needOverWriteLocalData=").append(anonymousLinked);
            GameState.log();
            if (elapsedMillis > 3000L) {
               if (!Engine.hasProfile()) {
                  GameState.setState(101);
               } else {
                  GameState.setState(5);
               }
            }
            break;
         default:
            break;
         }
      }

      if (phase == 2) {
         GuiLayerManager.drawLayer(GridScreen.lastSelectedIndex);
         GuiLayerManager.drawText(GameState.getText(GameState.headerTextId), GridScreen.lastSelectedIndex, 4, 0, 0);
      }

      if (phase == 3) {
         GameState.previousMenu = GameState.nextMenu;
         // This is cleared on leaving so the next visit does not inherit it.
         anonymousLinked = false;
      }

   }

   // Mailbox screen: phase 0 sets up, 1 handles input, 2 draws, 3 leaves.
   public static void updateMailbox(int phase) throws JSONException {
      if (phase == 0) {
         GuiLayerManager.loadLayer(39);
         GuiLayerManager.initLayer(39);
         mailPageOffset = 0;
         // This is the number of list rows that fit in scroll list 70. It sets the page size for
         // scrolling and row visibility.
         mailPageSize = GuiLayerManager.getVisibleRows(39, 70);
         selectedIndex = -1;
         mailBonusState = 0;
         mailStep = 0;
         firstMailFrame = true;
         connectionGuard(false, true);
         updateMailPage(false);
         // 100 is the full capacity of mailList.
         if (mailCount == 100) {
            GameState.showMessage(3165);
         } else if (mailCount >= 75) {
            GameState.showMessage(3163);
         }

         // On visits after the first load, the page is refreshed a second time with true.
         if (!firstLoad) {
            updateMailPage(true);
         }
      }

      if (phase == 1) {
         int value;
         int code;
         if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            code = GameState.popupResult.optInt("pop_id", -1);
            int textId = GameState.popupResult.optInt("pop_text_id", -1);
            value = GameState.popupResult.optInt("pop_result", -1);
            if (111 == code && (textId == 414 || textId == 2376)) {
               GameState.setState(5);
            } else if (112 == code && value == 1 && (textId == 2365 || textId == 2335 || textId == 393)) {
               try {
                  // Deleting walks from the highest index down, so each removal finds nothing
                  // after it to shift and mailCount drops by one each time. Every stored mail is
                  // removed: with 3 mails, indices 2, 1 and 0 are cleared and mailCount goes 3, 2,
                  // 1, 0.
                  int i = mailCount - 1;

                  while (i >= 0) {
                     if (mailList[i] != null) {
                        mailList[i] = null;

                        int j;
                        for(j = i + 1; j < mailList.length && mailList[j] != null; ++j) {
                           mailList[j - 1] = mailList[j];
                        }

                        --mailCount;
                        mailList[mailCount] = null;
                        (new StringBuffer("++++++   DeleteMail +++++++")).append(i);
                        GameState.log();
                     }

                     --i;
                  }
               } catch (Exception e) {
                  ;
               }

               GameState.log();
               // Setting mailStep back to 0 hides the list and forces a re-sort on the next frame
               // before rows are shown again.
               mailStep = 0;
               updateMailPage(true);
            }

            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
            return;
         }

         GuiLayerManager.updateInput(39, GameState.frameDelta);
         // The list is sorted by time once, on the first input frame after entering or after
         // deletion, and only then shown.
         if (mailStep == 0) {
            selectedIndex = -1;

            try {
               sortMailByTime();
            } catch (JSONException e) {
               ;
            }

            mailStep = 1;
         } else if (countUnreadMail() != 0 && firstMailFrame) {
            firstMailFrame = false;
         }

         code = GameState.pollAction();
         if (code == 18 || code == 5 || code == 11) {
            if (mailStep != 0) {
               if (GameState.selectedItem.id == 20) {
                  if (mailCount != 0) {
                     value = 0;
                     int i = 0;

                     while(true) {
                        if (i < mailCount) {
                           JSONObject mail = mailList[i];
                           // This looks for the first mail that has a bonus which is still
                           // unclaimed (state 0). If one exists, the stronger confirmation 2365 is
                           // used, otherwise 2335.
                           if (mail.getInt("mail_bonus") <= 0 || mail.getInt("mail_bonus_state") != 0) {
                              ++i;
                              continue;
                           }

                           value = 1;
                        }

                        if (value != 0) {
                           GameState.showConfirm(2365);
                        } else {
                           GameState.showConfirm(2335);
                        }
                        break;
                     }
                  } else {
                     GameState.showMessage(2361);
                     GuiLayerManager.pendingAction = 46;
                  }
               } else if (GameState.selectedItem.id >= 35 && GameState.selectedItem.id <= 40) {
                  // Buttons 35 to 40 are the visible rows 0 to 5. The row maps to a list index
                  // through the page offset: offset 4 with button 37 gives index 6, which is used
                  // only if it is below mailCount.
                  value = GameState.selectedItem.id - 35;
                  if (mailPageOffset + value < mailCount) {
                     // Sound 12 plays for a new selection and -2 for tapping the selected row
                     // again. Selecting a mail marks it read (mail_state 0).
                     if (selectedIndex != mailPageOffset + value) {
                        GuiLayerManager.pendingAction = 12;
                     } else {
                        GuiLayerManager.pendingAction = -2;
                     }

                     selectedIndex = value + mailPageOffset;
                     mailBonusState = mailList[selectedIndex].getInt("mail_bonus_state");
                     mailList[selectedIndex].put("mail_state", 0);
                     updateMailPage(true);
                  }
               } else if (GameState.selectedItem.id != 55 && GameState.selectedItem.id != 59) {
                  if (GameState.selectedItem.id != 51 && GameState.selectedItem.id != 63) {
                     if (GameState.selectedItem.id == 73) {
                        GameState.setState(96);
                        GameState.nextMenu = 36;
                     } else if (GameState.selectedItem.id == 79) {
                        // When offline, message 2376 is shown and the method returns before the
                        // pressed button is released.
                        if (!GameState.isOnline()) {
                           GameState.showMessage(2376);
                           return;
                        }

                        GameState.setState(87);
                        GameState.nextMenu = 38;
                     } else if (GameState.selectedItem.id == 76) {
                        if (!GameState.isOnline()) {
                           GameState.showMessage(2376);
                           return;
                        }

                        GameState.setState(46);
                     }
                  } else {
                     switch(mailList[selectedIndex].optInt("mail_jump_target", 0)) {
                     case 1:
                        // The jump works only for mails of the current event (mail_info_time equal
                        // to startTime), and target 1 is the only target handled.
                        if (mailList[selectedIndex].getInt("mail_info_time") == startTime) {
                           if (GameState.eventLocked) {
                              MenuScreen popup = GameState.createPopup(148, (JSONObject)null);
                              GameState.showPopup(popup, false);
                           } else {
                              GameState.nextMenu = 33;
                              Engine.prepareEvent();
                              setMailVisible(false);
                              setMenuVisible(false);
                              showStepDialog();
                           }
                        }
                     }
                  }
               } else {
                  // The bonus is marked claimed (state 2) in the mail and in mailBonusState before
                  // the reward is granted, so the redraw shows the claimed buttons.
                  mailBonusState = 2;
                  mailList[selectedIndex].put("mail_bonus_state", 2);
                  if (mailList[selectedIndex].getInt("mail_type") == 1 || mailList[selectedIndex].getInt("mail_type") == 2 || mailList[selectedIndex].getInt("mail_type") == 3 || mailList[selectedIndex].getInt("mail_type") == 4) {
                     int amount = mailList[selectedIndex].getInt("mail_bonus");
                     int rewardType = mailList[selectedIndex].optInt("mail_bonus_type", 0);
                     // Types 1 to 3 store an index into rewardTypes and grant its first entry,
                     // while type 4 grants mail_bonus_type as stored. The lookup runs for every
                     // type, so mail_bonus_type must be a valid rewardTypes index even for type 4.
                     // showMailDetail uses the same rule.
                     value = GameState.rewardTypes[rewardType][0];
                     if (mailList[selectedIndex].getInt("mail_type") != 4) {
                        rewardType = value;
                     }

                     GameState.addReward(rewardType, amount);
                     JSONObject reward = new JSONObject();
                     int size = 1;
                     int[] values = new int[size];
                     values[0] = rewardType;
                     reward.put("reward type", values);
                     size = 1;
                     values = new int[size];
                     values[0] = amount;
                     reward.put("reward amount", values);
                     MenuScreen popup = GameState.createPopup(118, reward);
                     GameState.showPopup(popup, false);
                     // Type 3 income is tracked under a fixed event id. Other types are tracked
                     // only when the mail names an income source.
                     if (mailList[selectedIndex].getInt("mail_type") == 3) {
                        GameState.trackIncome("253250", rewardType, amount);
                     } else if (mailList[selectedIndex].has("mail_income_source")) {
                        String source = mailList[selectedIndex].getString("mail_income_source");
                        GameState.trackIncomeSource(source, "", rewardType, amount);
                     }

                     updateMailPage(true);
                  }
               }
            }

            if (GameState.selectedItem != null) {
               GuiLayerManager.releaseButton(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
         } else if (code == 19 && GuiLayerManager.isLayerActive(GuiLayerManager.activeLayer)) {
            // While a return is pending, the back key is ignored for this frame.
            if (GridScreen.returnPending) {
               if (PopupManager.dismissPopup()) {
                  GameState.log();
               }

               return;
            }

            GameState.setState(5);
            GameState.nextMenu = 0;
            if (GameState.selectedItem != null) {
               GuiLayerManager.releaseButton(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
         }

         if (GuiLayerManager.hasScrollList(39, 70)) {
            value = GuiLayerManager.getScrollDelta(39, 70);
            // During a drag, hit regions are off so row taps do not fire. On release the drag
            // delta is applied once and then reset.
            if (GuiLayerManager.isDragging(39, 70)) {
               HitRegion.disable();
            } else {
               HitRegion.enable();
               if (value != 0) {
                  GuiLayerManager.resetScroll(39, 70);
                  int offset = mailPageOffset + value;
                  mailPageOffset = offset;
                  value = mailCount - mailPageSize;
                  if (value < 0) {
                     value = 0;
                  }

                  // The offset is clamped to 0..max(0, mailCount - mailPageSize). With 12 mails, a
                  // page of 5, offset 6 and a delta of 3, the result is 7.
                  mailPageOffset = GameState.clamp(offset, 0, value);
               }

               for(value = 0; value < mailPageSize; ++value) {
                  GuiLayerManager.setVisible(39, 35 + value, value < mailCount && mailStep != 0);
               }
            }
         }

         if (mailPageOffset < 0) {
            mailPageOffset = 0;
         }

         // The unread count is rebuilt every frame from mail_state == 1 and is used by the title.
         unreadMailCount = 0;

         for(value = 0; value < mailCount; ++value) {
            if (mailList[value].getInt("mail_state") == 1) {
               ++unreadMailCount;
            }
         }

         // The reward elements 46 to 49 are hidden here and drawn directly by showMailDetail.
         for(value = 46; value <= 49; ++value) {
            GuiLayerManager.setVisible(39, value, false);
         }

         if (mailStep == 0) {
            for(value = 0; value < mailPageSize; ++value) {
               GuiLayerManager.setVisible(39, 35 + value, false);
            }

            GuiLayerManager.setVisible(39, 19, false);
            GuiLayerManager.setVisible(39, 20, false);
            showBonusButtons(false, false);
            showJumpButton(false);
            showBonusJumpButtons(false, false);
         } else if (mailStep == 1) {
            showBonusButtons(false, false);
            showJumpButton(false);
            showBonusJumpButtons(false, false);
            if (selectedIndex != -1 && mailList[selectedIndex] != null) {
               value = mailList[selectedIndex].getInt("mail_info_time");
               // The jump button is offered only for mails of the current event that have a jump
               // target. For type 0 it also needs the event to be unlocked; otherwise element 67
               // is shown instead.
               boolean hasJump = mailList[selectedIndex].optInt("mail_jump_target", 0) != 0 && startTime == value;
               switch(mailList[selectedIndex].getInt("mail_type")) {
               case 0:
                  showJumpButton(GridScreen.eventUnlocked && hasJump);
                  GuiLayerManager.setVisible(39, 67, startTime == value && !GridScreen.eventUnlocked);
                  break;
               case 1:
                  if (hasJump) {
                     // Types 1 to 4 show claim buttons. The second argument is true once the bonus
                     // is no longer unclaimed.
                     showBonusJumpButtons(true, mailBonusState != 0);
                  } else {
                     showBonusButtons(true, mailBonusState != 0);
                  }
                  break;
               case 2:
                  if (hasJump) {
                     showBonusJumpButtons(true, mailBonusState != 0);
                  } else {
                     showBonusButtons(true, mailBonusState != 0);
                  }
                  break;
               case 3:
                  if (hasJump) {
                     showBonusJumpButtons(true, mailBonusState != 0);
                  } else {
                     showBonusButtons(true, mailBonusState != 0);
                  }
                  break;
               case 4:
                  if (hasJump) {
                     showBonusJumpButtons(true, mailBonusState != 0);
                  } else {
                     showBonusButtons(true, mailBonusState != 0);
                  }
               }
            } else if (selectedIndex == -1) {
               showBonusButtons(false, false);
               showJumpButton(false);
               showBonusJumpButtons(false, false);
            }
         }

         GuiLayerManager.updateEffects(39, GameState.frameDelta);
         GuiLayerManager.setVisible(39, 34, mailCount == 0);
      }

      if (phase == 2) {
         GuiLayerManager.drawLayer(39);
         int pending = countPendingRequests();
         if (pending != 0) {
            GuiLayerManager.drawElement(GuiLayerManager.activeLayer, 84, 0, 0);
            GuiLayerManager.drawLabel((new StringBuffer()).append(pending).toString(), GuiLayerManager.activeLayer, 85);
         }

         String[] counts;
         // In language 17 the two counts are passed in reverse order, total first and unread
         // second.
         if (GameState.language == 17) {
            counts = new String[]{(new StringBuffer()).append(mailCount).toString(), (new StringBuffer()).append(unreadMailCount).toString()};
         } else {
            counts = new String[]{(new StringBuffer()).append(unreadMailCount).toString(), (new StringBuffer()).append(mailCount).toString()};
         }

         String title = GameState.formatText(GameState.getText(2329), counts);
         int font = GuiLayerManager.getParam(39, 15, 5);
         int width = GuiLayerManager.getTextWidth(font, GameState.getText(GuiLayerManager.getParam(39, 15, 6)));
         short baseX = GuiLayerManager.getParam(39, 15, 2);
         // The title sits 10 px past the label width, to the left for language 17. With baseX 100
         // and width 60 this gives 170, or 30 for language 17.
         int textX = GameState.language == 17 ? baseX - width - 10 : baseX + width + 10;
         GuiLayerManager.setParam(39, 14, 2, textX);
         GuiLayerManager.drawString(title, 39, 14, 0);
         if (mailStep == 0) {
            GuiLayerManager.drawElement(39, 67, 0, 0);
            GuiLayerManager.drawItem(39, 66);
         } else if (mailStep == 1) {
            drawMailList();
            if (selectedIndex != -1 && mailList[selectedIndex] != null) {
               showMailDetail(selectedIndex);
            }
         }
      }

      if (phase == 3) {
         GameState.previousMenu = GameState.nextMenu;
      }

   }

   /**
    * Draws the body text and, for types 1 to 4, the reward icon and amount. mail_bonus and
    * mail_bonus_type are read with getInt for every type, so a mail without them shows only its
    * text. Any JSON error stops drawing silently.
    */
   private static void showMailDetail(int mailIndex) {
      try {
         int i = 0;
         JSONObject mail = mailList[mailIndex];
         int type = mail.getInt("mail_type");
         String text = GameState.getText(mail.getInt("mail_content_template"));
         // The template is formatted only when a non-empty parameter array is present. Otherwise
         // it is drawn as it is.
         if (mail.has("mail_content_param")) {
            JSONArray params = mail.getJSONArray("mail_content_param");
            if (params != null && params.length() > 0) {
               String[] args = new String[params.length()];

               for(; i < params.length(); ++i) {
                  args[i] = params.getString(i);
               }

               text = GameState.formatText(text, args);
            }
         }

         GuiLayerManager.drawText(text, 39, 45, 0, 0);
         int amount = mail.getInt("mail_bonus");
         int rewardType = mail.getInt("mail_bonus_type");
         if (type != 4) {
            rewardType = GameState.rewardTypes[rewardType][0];
         }

         switch(type) {
         case 1:
         case 2:
         case 3:
         case 4:
            GuiLayerManager.drawElement(39, 46, 0, 0);
            GuiLayerManager.setParam(39, 49, 5, GameState.getRewardIconSprite(rewardType));
            GuiLayerManager.setParam(39, 49, 6, GameState.getRewardIconFrame(rewardType));
            GuiLayerManager.drawElement(39, 49, 0, 0);
            GuiLayerManager.drawItem(39, 47);
            GuiLayerManager.drawString(GameState.formatAmount(amount), 39, 48, 0);
            break;
         default:
            break;
         }
      } catch (JSONException e) {
         ;
      }

   }

   /**
    * Returns the given score unchanged unless submission is allowed, cachedCode is set and the
    * stored score is positive. In that case it returns the result of submitScore.
    */
   public static int submitLeaderboardScore(int score) {
      int result = score;
      if (GameState.canSubmitScore(score) && cachedCode != null && Engine.getScore() > 0) {
         // The flag field is built from profile bytes 10 to 14.
         String[] fields = new String[]{"teamName", Engine.getTeamName(), "flag", joinBytes(new byte[]{Engine.profileData[10], Engine.profileData[11], Engine.profileData[12], Engine.profileData[13], Engine.profileData[14]})};
         result = GameState.submitScore("RF17_FRIEND_LB", Engine.getLeaderboardId(), Engine.getScore(), fields);
      }

      return result;
   }

    static byte[] pendingData;
    /**
     * Selects which screen handleDuelScreen draws underneath: 0 or 1.
     */
    /**
     * Each entry's optional "_type" tracks its local state. Absent means the row buttons are
     * shown. 3 means an action was sent and is awaiting its result. 4 means it failed, and the
     * update step clears it back to absent. 1 and 2 show a fixed text instead of buttons.
     */
    private static JSONObject[] arrJosnObject;
    public static int visibleRows;
    private static int requestState;
    private static boolean awaitingCredential;

    /**
     * Dispatches on phase. 0 sets up layer 40, 1 handles input and results, 2 draws, and 3 commits
     * nextMenuIndex as the menu index on leaving.
     */
    public static void handleRequestScreen(int state) throws JSONException {
        int i;
        if (state == 0) {
            // its layer is loaded first (nothing else loads it)
            GuiLayerManager.loadLayer(40);
            GuiLayerManager.initLayer(40);
            GuiLayerManager.setLayerActive(40, true);
            GameState.requestScreenTime = (int) TournamentData.getMillis();
            if (!GameState.isOnline()) {
                GameState.showMessage(2376);
            }
            visibleRows = GuiLayerManager.getVisibleRowCount(40, 39);
            GameState.scrollOffset = 0;
            // The old list is kept unless no request is outstanding and nothing is loading, so
            // rows marked during a pending action survive re-entry.
            if (requestState == 0 && !GameState.isLoading) {
                arrJosnObject = null;
            }
            GameState.fetchData(5);
            awaitingCredential = false;
            selectedCredential = null;
            int i2 = 0;
            // Requests whose requester is already in friends, or sits in pendingJson with value 0,
            // get action 2 with _type 2 sent once. Marking them 2 locally keeps later entries to
            // this screen from resending.
            while (arrJosnObject != null && i2 < arrJosnObject.length) {
                String targetID = arrJosnObject[i2].getJSONObject("requester").getString("credential");
                if (!(!GameState.friendList.has(targetID) && !(GridScreen.pendingJson.has(targetID) && GridScreen.pendingJson.getInt(targetID) == 0))) {
                    if (!arrJosnObject[i2].has("_type") || arrJosnObject[i2].getInt("_type") != 2) {
                        String idFriend = arrJosnObject[i2].getString("id");
                        GameState.sendAction(2, new JSONObject().put("id", idFriend).put("_type", 2));
                        arrJosnObject[i2].put("_type", 2);
                    }
                }
                i2++;
            }
            GameState.resetInput();
            GameState.setSoftkeys(new int[]{59, 60});
        }
        if (state == 1) {
            // the requests listed are those request 5 keeps (friendList)
            arrJosnObject = friendList;
            // A pending popup result is consumed on its own; this frame skips layer update and
            // input. Popup 111 with text 414 or 2376 leaves to screen 5.
            if (GameState.popupState != null && GameState.popupState.has("pop_result")) {
                int popupId = GameState.popupState.optInt("pop_id", -1);
                int popupTextId = GameState.popupState.optInt("pop_text_id", -1);
                if (111 == popupId && (popupTextId == 414 || popupTextId == 2376)) {
                    GameState.changeScreen(5);
                    GameState.nextMenuIndex = 0;
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            GuiLayerManager.updateLayer(40, GameState.elapsedTime);
            GameState.handleInput(40);
            // After a profile request, this waits while loading. A non-null profile moves to
            // screen 95. If loading ended with no profile, a popup is shown instead, with text
            // depending on connectivity.
            if (awaitingCredential) {
                if (GameState.isLoading || GameState.profileData != null) {
                    if ((pendingData = GameState.profileData) != null) {
                        // the team's screen shows teamData, the team of teamKey
                        teamData = pendingData;
                        teamKey = selectedCredential;
                        GameState.changeScreen(95);
                        selectedIndex2 = -1;
                        awaitingCredential = false;
                    }
                } else {
                    GameState.showPopup(8, 59, 60, true, true, null, GameState.getText(GameState.isOnline() ? 414 : 2376));
                    selectedIndex2 = -1;
                    awaitingCredential = false;
                    HitRegion.clearAllHighlighted();
                }
            }
            // A 404 status is not reported as an error; any other non-OK status after loading
            // shows 414.
            if (!(GameState.isLoading || GameState.isStatusOk(GameState.getStatus()) || GameState.getStatus() == 404)) {
                GameState.showMessage(414);
            }
            // buttons 14-18, 28-32 and 34-38 belong to the visible rows
            if (GameState.selectedItem == null || GameState.selectedItem.colorMode != 1) {
                GridScreen.focusedSlot = -1;
            } else if (GameState.selectedItem.id >= 14 && GameState.selectedItem.id <= 18) {
                GridScreen.focusedSlot = GameState.selectedItem.id - 14;
            } else if (GameState.selectedItem.id < 28 || GameState.selectedItem.id > 32) {
                GridScreen.focusedSlot = (GameState.selectedItem.id < 34 || GameState.selectedItem.id > 38) ? -1 : (GameState.selectedItem.id - 34) + 20;
            } else {
                GridScreen.focusedSlot = (GameState.selectedItem.id - 28) + 10;
            }
            int key = GameState.getLastKey();
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.selectedItem.id == 9) {
                    if (GameState.isOnline()) {
                        String[] requesterCredentials = new String[arrJosnObject.length];
                        // The bulk action covers only entries still without _type and sends _type
                        // 2 for each. Entries already marked are left as they are.
                        for (int i3 = 0; i3 < arrJosnObject.length; i3++) {
                            if (!arrJosnObject[i3].has("_type")) {
                                String idFriend = arrJosnObject[i3].getString("id");
                                requesterCredentials[i3] = arrJosnObject[i3].getString("requester_credential");
                                GameState.sendAction(2, new JSONObject().put("id", idFriend).put("_type", 2));
                                arrJosnObject[i3].put("_type", 3);
                                requestState = 0;
                            }
                        }
                    } else {
                        GameState.showMessage(2376);
                        return;
                    }
                } else if (GameState.selectedItem.id == 11) {
                    if (GameState.isOnline()) {
                        // Same bulk pass as above but sending _type 1, followed by layer
                        // transition code 10.
                        for (i = 0; i < arrJosnObject.length; i++) {
                            if (!arrJosnObject[i].has("_type")) {
                                String idFriend = arrJosnObject[i].getString("id");
                                GameState.sendAction(2, new JSONObject().put("id", idFriend).put("_type", 1));
                                arrJosnObject[i].put("_type", 3);
                                requestState = 0;
                            }
                        }
                        GuiLayerManager.pendingAction = 10;
                    } else {
                        GameState.showMessage(2376);
                        return;
                    }
                } else if (GameState.selectedItem.id >= 14 && GameState.selectedItem.id <= 18) {
                    // List index = button offset + scrollOffset. For example, element 16 with
                    // scrollOffset 3 opens entry 5.
                    i = (GameState.selectedItem.id - 14) + GameState.scrollOffset;
                    if (GameState.isOnline()) {
                        String idFriend = arrJosnObject[i].getJSONObject("requester").getString("credential");
                        selectedIndex2 = i;
                        selectedCredential = idFriend;
                        GameState.profileData = null;
                        // The row stays highlighted and scrolling stays frozen until the profile
                        // reply is handled.
                        GameState.sendAction(12, new JSONObject().put("Credential", selectedCredential));
                        HitRegion.setAllHighlighted();
                        awaitingCredential = true;
                    } else {
                        GameState.showMessage(2376);
                        return;
                    }
                } else if (GameState.selectedItem.id >= 28 && GameState.selectedItem.id <= 32) {
                    i = (GameState.selectedItem.id - 28) + GameState.scrollOffset;
                    // Only entries without _type act, so a second tap on a row that is already
                    // pending or finished sends nothing.
                    if (!arrJosnObject[i].has("_type")) {
                        if (GameState.isOnline()) {
                            String idFriend = arrJosnObject[i].getString("id");
                            arrJosnObject[i].getString("requester_credential");
                            GameState.sendAction(2, new JSONObject().put("id", idFriend).put("_type", 2));
                            arrJosnObject[i].put("_type", 3);
                            requestState = 0;
                        } else {
                            GameState.showMessage(2376);
                            return;
                        }
                    }
                } else if (GameState.selectedItem.id >= 34 && GameState.selectedItem.id <= 38) {
                    i = (GameState.selectedItem.id - 34) + GameState.scrollOffset;
                    if (!arrJosnObject[i].has("_type")) {
                        if (GameState.isOnline()) {
                            String idFriend = arrJosnObject[i].getString("id");
                            GameState.sendAction(2, new JSONObject().put("id", idFriend).put("_type", 1));
                            arrJosnObject[i].put("_type", 3);
                            requestState = 0;
                        } else {
                            GameState.showMessage(2376);
                            return;
                        }
                    }
                } else if (GameState.selectedItem.id == 49) {
                    if (GameState.isOnline()) {
                        GameState.changeScreen(46);
                    } else {
                        GameState.showMessage(2376);
                        return;
                    }
                } else if (GameState.selectedItem.id == 46) {
                    if (GameState.isOnline()) {
                        GameState.changeScreen(96);
                        GameState.nextMenuIndex = 36;
                    } else {
                        GameState.showMessage(2376);
                        return;
                    }
                } else if (GameState.selectedItem.id == 55) {
                    GameState.changeScreen(94);
                }
                GuiLayerManager.setButtonState(40, GameState.selectedItem.id, 0);
            } else if (key == 19) {
                // Back is ignored until the layer is idle. With exitRequested set, it only
                // dismisses the popup and stays on this screen.
                if (GuiLayerManager.isLayerIdle(40)) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.onPopupClosed();
                        }
                        return;
                    }
                    GameState.changeScreen(5);
                    GameState.nextMenuIndex = 0;
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.setButtonState(40, GameState.selectedItem.id, 0);
                    }
                }
            }
            // Scrolling is suspended while a profile request is outstanding.
            if (!awaitingCredential) {
                if (arrJosnObject == null || arrJosnObject.length <= visibleRows) {
                    GuiLayerManager.setScrollEnabled(40, 39, false);
                } else {
                    GuiLayerManager.setScrollEnabled(40, 39, true);
                }
                if (GuiLayerManager.isListTouched(40, 39)) {
                    int delta = GuiLayerManager.getScrollDelta(40, 39);
                    // While dragging, rows stay highlighted. The accumulated delta is applied only
                    // on release, clamped to 0..max(0, length - visibleRows); 8 entries with 5
                    // visible allows 0..3.
                    if (GuiLayerManager.isDragging(40, 39)) {
                        HitRegion.setAllHighlighted();
                    } else {
                        if (delta != 0) {
                            GuiLayerManager.resetScrollDelta(40, 39);
                            GameState.scrollOffset += delta;
                            GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, GameState.max(0, arrJosnObject.length - visibleRows));
                        }
                        HitRegion.clearAllHighlighted();
                        updateFriendButtons();
                    }
                } else {
                    HitRegion.clearAllHighlighted();
                    updateFriendButtons();
                }
            }
            // A failure resets every _type 4 entry so its buttons return. Once the message is
            // shown, all still-pending _type 3 entries are reset as well.
            boolean hadFailure = false;
            int k = 0;
            while (arrJosnObject != null && arrJosnObject.length > k) {
                if (arrJosnObject[k].has("_type") && arrJosnObject[k].getInt("_type") == 4) {
                    arrJosnObject[k].remove("_type");
                    hadFailure = true;
                }
                k++;
            }
            if (hadFailure) {
                GameState.showMessage(414);
                for (i = 0; arrJosnObject != null && arrJosnObject.length > i; i++) {
                    if (arrJosnObject[i].has("_type") && arrJosnObject[i].getInt("_type") == 3) {
                        arrJosnObject[i].remove("_type");
                    }
                }
            }
        }
        if (state == 2) {
            GuiLayerManager.drawLayer(40);
            int mailCount = countUnreadMail();
            if (mailCount != 0) {
                GuiLayerManager.drawElement(GuiLayerManager.activeLayer, 57, 0, 0);
                GuiLayerManager.setText(new StringBuffer().append(mailCount).toString(), GuiLayerManager.activeLayer, 58);
            }
            // An empty list shows a loading indicator while loading, otherwise an empty-list
            // label.
            if (arrJosnObject == null || arrJosnObject.length == 0) {
                if (GameState.isLoading) {
                    GuiLayerManager.drawElement(40, 42, 0, 0);
                    GuiLayerManager.drawLabel(40, 43);
                } else {
                    GuiLayerManager.drawLabel(40, 44);
                }
            } else {
                GuiLayerManager.updateScroll(40, 39);
                int scrollRange = GuiLayerManager.getScrollPixels(40, 39);
                int rowHeight = GuiLayerManager.getRowHeight(40, 39);
                // pixel offset of the partly scrolled row
                int pixelOffset = scrollRange % rowHeight;
                int slotIndex = GameState.scrollOffset + GuiLayerManager.getScrollDelta(40, 39);
                int maxScroll = arrJosnObject != null ? arrJosnObject.length - visibleRows : 0;
                if (maxScroll < 0) {
                    maxScroll = 0;
                }
                // At either end of the list the partial-row offset is dropped, so the first row
                // cannot be pulled below the top and the last row cannot be pushed above the
                // bottom.
                if ((slotIndex <= 0 && pixelOffset > 0) || (slotIndex >= maxScroll && pixelOffset < 0)) {
                    pixelOffset = 0;
                }
                // From here on maxScroll holds the index of the first drawn entry: slotIndex
                // clamped to 0..max(0, length - visibleRows).
                maxScroll = GameState.clamp(slotIndex, 0, maxScroll);
                int idx2 = 0;
                while (arrJosnObject != null && idx2 < arrJosnObject.length) {
                    int slotIdx = idx2 - maxScroll;
                    int rowY = (slotIdx * rowHeight) + pixelOffset;
                    // Only rows at least partly inside the list area are drawn. With rowHeight 80
                    // and visibleRows 5, rowY runs from -79 to 399.
                    if (rowY > (-rowHeight) && rowY < visibleRows * rowHeight) {
                        boolean showButtons;
                        i = GuiLayerManager.getElementParam(40, 12, 2);
                        int y1 = rowY + GuiLayerManager.getElementParam(40, 12, 3);
                        if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == idx2 - GameState.scrollOffset) {
                            GuiLayerManager.sprites[2].paintFrame(473, i, y1);
                        } else {
                            GuiLayerManager.sprites[2].paintFrame(472, i, y1);
                        }
                        JSONObject requester = arrJosnObject[idx2].getJSONObject("requester");
                        String credential = requester.getString("credential");
                        String displayName = requester.getString("name");
                        // A name identical to the credential is not displayed.
                        if (credential.equals(displayName)) {
                            displayName = "";
                        }
                        GuiLayerManager.drawText(displayName, 40, 19, rowY);
                        GameState.drawUserPicture(credential, 40, 20, 21, rowY, 60);
                        if (!arrJosnObject[idx2].has("_type")) {
                            showButtons = true;
                        } else {
                            showButtons = false;
                            switch (arrJosnObject[idx2].getInt("_type")) {
                                case 1:
                                    GuiLayerManager.drawElement(40, 22, 0, rowY);
                                    GuiLayerManager.drawText(GameState.getText(2052), 40, 23, rowY);
                                    break;
                                case 2:
                                    GuiLayerManager.drawElement(40, 22, 0, rowY);
                                    GuiLayerManager.drawText(GameState.getText(2671), 40, 23, rowY);
                                    break;
                                case 3:
                                    GuiLayerManager.drawElement(40, 24, 0, rowY);
                                    break;
                                case 4:
                                    GuiLayerManager.drawText(GameState.getText(414), 40, 23, rowY);
                                    break;
                                default:
                                    showButtons = true;
                                    break;
                            }
                        }
                        if (showButtons) {
                            GuiLayerManager.getElementParam(40, 12, 2);
                            GuiLayerManager.getElementParam(40, 12, 3);
                            if (awaitingCredential && selectedIndex2 == idx2) {
                                GuiLayerManager.drawElement(40, 13, 0, rowY);
                            }
                            int x2 = GuiLayerManager.getElementParam(40, 27, 2);
                            int y2 = rowY + GuiLayerManager.getElementParam(40, 27, 3);
                            if (GridScreen.focusedSlot == -1 || GridScreen.focusedSlot != (idx2 - GameState.scrollOffset) + 10) {
                                GuiLayerManager.sprites[2].paintFrame(478, x2, y2);
                            } else {
                                GuiLayerManager.sprites[2].paintFrame(479, x2, y2);
                            }
                            int x3 = GuiLayerManager.getElementParam(40, 33, 2);
                            int y3 = GuiLayerManager.getElementParam(40, 33, 3) + rowY;
                            if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == (idx2 - GameState.scrollOffset) + 20) {
                                GuiLayerManager.sprites[2].paintFrame(477, x3, y3);
                            } else {
                                GuiLayerManager.sprites[2].paintFrame(476, x3, y3);
                            }
                        }
                    }
                    idx2++;
                }
                // Row drawing may narrow the clip, so the full-screen clip is restored before the
                // softkeys are drawn.
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            }
            GameState.drawSoftkeys(40, 8);
        }
        if (state == 3) {
            GameState.menuIndex = GameState.nextMenuIndex;
        }
    }

    public static void handleDuelScreen(int state) throws JSONException {
        int id_data = 25;
        int id_button = 35;
        int id_button2 = 36;
        if (state == 0) {
            GuiLayerManager.loadLayer(78);
            // back returns to the rounds the match was opened from
            GameState.previousScreen = GameState.lastState;
            GuiLayerManager.initLayer(78);
            GameState.opponentCredential = "";
            // firstIndex and pendingSize index the credentials, names, cachedInfos and slotImages
            // arrays, with -1 meaning an empty slot. The opponent is whichever slot is not the
            // local user. If neither matches, opponentCredential stays "" and every length() > 1
            // check below skips its popup.
            if (firstIndex >= 0 && GameState.localUser.getCredential().toString().equals(credentials[firstIndex])) {
                if (pendingSize >= 0) {
                    GameState.opponentCredential = credentials[pendingSize];
                }
            } else if (pendingSize >= 0 && GameState.localUser.getCredential().toString().equals(credentials[pendingSize])) {
                if (firstIndex >= 0) {
                    GameState.opponentCredential = credentials[firstIndex];
                }
                // When the local user is the second slot, the popup and softkey ids switch from
                // 25/35/36 to 29/33/34.
                id_data = 29;
                id_button = 33;
                id_button2 = 34;
            }
            if (GameState.language == 17) {
                GuiLayerManager.setElementParam(78, 33, 6, 335);
                GuiLayerManager.setElementParam(78, 35, 6, 336);
            }
            GuiLayerManager.layoutLayer(78);
            configureButtons(78, 25, 29);
            GameState.resetInput();
            GameState.setSoftkeys(new int[]{35, 36, 33, 34});
            // This popup appears at most once while flag 4 stays set.
            if (GameState.opponentCredential.length() > 1 && updateStatusForName(id_data, GameState.opponentCredential) && !GameState.getFlag(4)) {
                GameState.showPopup(id_data, id_button, id_button2, true, true, null, GameState.getText(3007));
                GameState.setFlag(4, true);
            }
        }
        if (state == 1) {
            GuiLayerManager.updateLayer(78, GameState.elapsedTime);
            GameState.handleInput(78);
            // A consumed action sets the current entry of flags2 and marks the data for saving.
            if (GameState.consumeAction()) {
                flags2[flagIndex] = (byte) 1;
                setDirty(true);
            }
            int key = GameState.getLastKey();
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.selectedItem.id == 24) {
                    GameState.changeScreen(GameState.previousScreen);
                }
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setButtonState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            } else if (key == 19) {
                if (GridScreen.exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.onPopupClosed();
                    }
                    return;
                }
                GameState.changeScreen(GameState.previousScreen);
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setButtonState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            } else if (key == 9) {
                if (GameState.isOnline()) {
                    sendFriendRequest(GameState.opponentCredential);
                } else {
                    GameState.showPopup(id_data, id_button, id_button2, true, true, null, GameState.getText(2376));
                }
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setButtonState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }
            if (GameState.opponentCredential.length() > 1 && consumeFriendState(GameState.opponentCredential)) {
                GameState.showPopup(id_data, id_button, id_button2, true, true, null, GameState.getText(414));
            }
        }
        if (state == 2) {
            // The mode-0 or mode-1 screen is drawn first, then layer 78 on top of it.
            if (mode == 0) {
                handleTournamentEvent(2);
            } else {
                if (mode == 1) {
                    socialTournamentResultsScreen(2);
                }
            }
            GuiLayerManager.drawLayer(78);
            GuiLayerManager.drawPanel(78, 23);
            GuiLayerManager.setText(pendingName, 78, 8);
            if (firstIndex != -1 || pendingSize != -1) {
                if (firstIndex != -1) {
                    GuiLayerManager.setText(names[firstIndex], 78, 17);
                    GuiLayerManager.setText(cachedInfos[firstIndex], 78, 18);
                    findSlotIndex(78, 19, slotImages[firstIndex], 100);
                    GameState.drawUserPictureScaled(credentials[firstIndex], 78, 4, -1, 0, 0, 100);
                    // badgeCounts[1] and [2] hold the state of the first and second slot. State 1
                    // shows that slot's pair ([3],[4] or [5],[6]) separated by text 266, and state
                    // 2 or 4 shows text 253.
                    if (badgeCounts[1] == (byte) 1) {
                        GuiLayerManager.setText(new StringBuffer().append(badgeCounts[3]).toString(), 78, 10);
                        GuiLayerManager.setText(GameState.getText(266), 78, 11);
                        GuiLayerManager.setText(new StringBuffer().append(badgeCounts[4]).toString(), 78, 12);
                    } else if (badgeCounts[1] == (byte) 4 || badgeCounts[1] == (byte) 2) {
                        GuiLayerManager.setText(GameState.getText(253), 78, 11);
                    }
                }
                if (pendingSize != -1) {
                    GuiLayerManager.setText(names[pendingSize], 78, 20);
                    GuiLayerManager.setText(cachedInfos[pendingSize], 78, 21);
                    findSlotIndex(78, 22, slotImages[pendingSize], 100);
                    GameState.drawUserPictureScaled(credentials[pendingSize], 78, 5, -1, 0, 0, 100);
                    if (badgeCounts[2] == (byte) 1) {
                        GuiLayerManager.setText(new StringBuffer().append(badgeCounts[5]).toString(), 78, 13);
                        GuiLayerManager.setText(GameState.getText(266), 78, 14);
                        GuiLayerManager.setText(new StringBuffer().append(badgeCounts[6]).toString(), 78, 15);
                    } else if (badgeCounts[2] == (byte) 4 || badgeCounts[2] == (byte) 2) {
                        GuiLayerManager.setText(GameState.getText(253), 78, 14);
                    }
                }
                // Totals add both slots' pairs. For example, [3]=2 and [5]=1 give 3. Language 17
                // prints the pair in reverse order.
                if ((firstIndex != -1 && badgeCounts[1] == (byte) 1) || (pendingSize != -1 && badgeCounts[2] == (byte) 1)) {
                    int attack = badgeCounts[3] + badgeCounts[5];
                    int roleSum = badgeCounts[4] + badgeCounts[6];
                    String role = GameState.language == 17 ? new StringBuffer().append(roleSum).append(GameState.getText(266)).append(attack).toString() : new StringBuffer().append(attack).append(GameState.getText(266)).append(roleSum).toString();
                    GuiLayerManager.drawElement(78, 9, 0, 0);
                    GuiLayerManager.setText(role, 78, 16);
                }
                // Softkeys are drawn only when at least one slot is filled.
                GameState.drawSoftkeys(78, id_data);
            }
        }
    }

    /*
     * Static-only holder for the friends list screen, tournament profile loading and gift handling.
     * All state is class-level, so at most one friends screen is tracked at a time, and its values
     * carry over between visits unless stage 0 resets them.
     */
    // --- State fields --------------------------------------------------------
    private static String qualifierCredentials;
    static byte[] viewedTeamData;
    // The same team as viewedTeamData, under the name the season screen reads.
    static byte[] teamData;
    static String viewedCredential;
    private static int selectedEntry;
    private static JSONArray requestQueue;
    private static int firstCategoryCount;
    private static int secondCategoryCount;
    private static int thirdCategoryCount;
    private static boolean trainingPointsChanged;
    public static int pendingEnergy;
    private static byte[] qualifierTeamData;
    // 2 = qualifier profiles loaded, 3 = loading failed
    private static int qualifierState;
    private static String[] cupCredentials;
    private static long qualifierLoadTime;
    public static String displayName;
    public static boolean userAgeSet;
    private static boolean entriesDirty;
    // seconds of the last sync with the server
    private static int selectedCategory;
    private static byte[] entryStates;
    private static byte[] entrySelected;
    private static int selectedCount;
    private static boolean waitingForTeam;
    private static int lastRefreshTime;
    static boolean screenOpened;
    private static int entryCount;
    private static int listMode;

    /**
     * Single entry point for the screen. Stage 0 sets it up, 1 handles input and updates, 2 draws,
     * and 3 runs on leaving. Stage 1 may return early in several places; some of those returns
     * skip endLayerUpdate.
     */
    public static void updateFriendsScreen(int stage) throws JSONException {
        if (stage == 0) {
            screenOpened = true;
            GuiLayerManager.openLayer(37);
            for (int s = 26; s <= 28; s++) {
                GuiLayerManager.setElementVisible(37, s, false);
            }
            GuiLayerManager.setLayerActive(37, true);
            scrollOffset = 0;
            // The number of rows that fit in list element 61. The scroll bounds and arrows depend
            // on it.
            visibleRows = GuiLayerManager.getVisibleRowCount(37, 61);
            waitingForTeam = false;
            viewedCredential = null;
            GuiLayerManager.setElementVisible(37, 65, false);
            GuiLayerManager.setElementVisible(37, 66, false);
            // The check runs first, then mode 5 reloads, and only then is the list read into
            // entries.
            checkEntries(false, true);
            if (GameState.gameMode == 5) {
                reloadEntries();
            }
            entries = fetchFriendRecords(true);
            // the rows' profiles, whose gift mails' sends settle them (sendSocialMessage)
            friendProfiles = entries;
            entryCount = 0;
            resetSelection();
            resetEntryStates();
            // indices of the lowest, middle and highest category count
            int lowIndex;
            int middleIndex;
            int highIndex;
            // Sorts the three category counts into low, middle and high indices. With counts 5, 3,
            // 7 this gives low 1, middle 0 and high 2. When the first and second counts are equal,
            // the first is never taken as higher.
            if (firstCategoryCount > secondCategoryCount) {
                if (firstCategoryCount > thirdCategoryCount) {
                    if (secondCategoryCount > thirdCategoryCount) {
                        lowIndex = 2;
                        middleIndex = 1;
                        highIndex = 0;
                    } else {
                        lowIndex = 1;
                        middleIndex = 2;
                        highIndex = 0;
                    }
                } else {
                    lowIndex = 1;
                    middleIndex = 0;
                    highIndex = 2;
                }
            } else if (secondCategoryCount > thirdCategoryCount) {
                if (firstCategoryCount > thirdCategoryCount) {
                    lowIndex = 2;
                    middleIndex = 0;
                    highIndex = 1;
                } else {
                    lowIndex = 0;
                    middleIndex = 2;
                    highIndex = 1;
                }
            } else {
                lowIndex = 0;
                middleIndex = 1;
                highIndex = 2;
            }
            // on a tie for the highest count, pick one of the tied categories at random
            int[] tp = {firstCategoryCount, secondCategoryCount, thirdCategoryCount};
            if (tp[highIndex] == tp[middleIndex]) {
                if (tp[middleIndex] == tp[lowIndex]) {
                    int r = MathUtil.random(0, 3);
                    new StringBuffer("GLMath.Rand() ==>").append(r);
                    GameState.debugLog();
                    // With all three counts equal, a result of 1 picks the middle index, 2 picks
                    // the low index, and any other value keeps the high one.
                    switch (r) {
                        case 1:
                            highIndex = middleIndex;
                            break;
                        case 2:
                            highIndex = lowIndex;
                            break;
                        default:
                            break;
                    }
                } else if (MathUtil.random(0, 2) != 0) {
                    highIndex = middleIndex;
                }
            }
            // The screen opens on the category with the most entries, as an index from 0 to 2.
            selectedCategory = highIndex;
            GameState.clearInput();
            GameState.clearKeys();
            GameState.clearTouches();
            GameState.setSoftKeys(new int[]{102, 103});
            Engine.refreshTeam();
            // Clears allSelected before applying it, so the screen always opens with nothing
            // selected.
            allSelected = false;
            applySelectAll();
            updateVisibleEntries();
        }
        if (stage == 3) {
            GameState.previousMenu = GameState.returnMenu;
            GameState.menuParams = new JSONObject();
        }
        if (stage == 1) {
            // A popup result is handled once: pop_result and pop_text_id are removed afterwards,
            // while pop_id is left in place.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int l = GameState.popupResult.optInt("pop_id", -1);
                int res = GameState.popupResult.optInt("pop_text_id", -1);
                // Closing popup 111 cancels any pending team view. When its text was one of the
                // two connection errors (414 or 2376), the screen also returns to state 5.
                if (111 == l) {
                    waitingForTeam = false;
                    viewedCredential = null;
                    selectedEntry = -1;
                    if (res == 414 || res == 2376) {
                        GameState.changeState(5);
                    }
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
            } else if (GameState.pendingExit) {
                GameState.changeState(5);
                GameState.pendingExit = false;
            } else {
                GuiLayerManager.beginLayerUpdate(37, GameState.frameTime);
                GameState.updateLayer(37);
                // While no request is in flight, the list is re-checked and reloaded. The update
                // stops here until the entries are ready.
                if (!GameState.requestPending) {
                    if (entries == null) {
                        if (!checkEntries(true, true)) {
                            return;
                        }
                    }
                    if (checkEntries(true, true)) {
                        if (GameState.needsReload) {
                            GameState.debugLog();
                            reloadEntries();
                            GameState.needsReload = false;
                        }
                        entries = fetchFriendRecords(true);
                        friendProfiles = entries;
                    } else {
                        return;
                    }
                }
                if (entries == null) {
                    entryCount = 0;
                } else {
                    entryCount = entries.length;
                    // The list never counts more than 200 entries, even when more were loaded. Row
                    // indices, selection and scrolling all use entryCount.
                    if (entryCount > 200) {
                        entryCount = 200;
                    }
                    // When the entries change, per-entry selection and states are rebuilt so stale
                    // indices are not reused.
                    if (entriesDirty) {
                        resetSelection();
                        resetEntryStates();
                        entriesDirty = false;
                    }
                }
                if (selectedCount == 0) {
                    allSelected = false;
                    applySelectAll();
                }
                // sync with the server at most every ten minutes
                if (GameState.currentTimeMillis() / 1000 - lastSyncTime >= 600) {
                    lastSyncTime = GameState.currentTimeMillis() / 1000;
                    syncEntries();
                }
                // Shows the loading elements while the first load is still in flight. If element
                // 66 reports 1 with no entries, an error message is shown instead.
                if (entries == null && checkEntries(true, false) && GameState.requestPending) {
                    GuiLayerManager.setElementVisible(37, 65, true);
                    GuiLayerManager.setElementVisible(37, 66, true);
                    GuiLayerManager.setElementVisible(37, 64, false);
                } else if (entries == null && GuiLayerManager.getElementValue(37, 66, 10) == 1) {
                    if (GameState.isOnline()) {
                        GameState.showMessage(414);
                    } else {
                        GameState.showMessage(2376);
                    }
                    GuiLayerManager.pendingAction = 46;
                    GuiLayerManager.endLayerUpdate(37, GameState.frameTime);
                    return;
                } else {
                    GuiLayerManager.setElementVisible(37, 65, false);
                    GuiLayerManager.setElementVisible(37, 66, false);
                    // On an empty list, element 64 shows text 2146 in list mode 2 and text 2363
                    // otherwise.
                    if (entries == null || entries.length == 0) {
                        if (listMode == 2) {
                            GuiLayerManager.setElementValue(37, 64, 8, 2146);
                        } else {
                            GuiLayerManager.setElementValue(37, 64, 8, 2363);
                        }
                        GuiLayerManager.setElementVisible(37, 64, true);
                    } else {
                        GuiLayerManager.setElementVisible(37, 64, false);
                    }
                }
                // A team request stays open while it is pending or a response is present. A
                // response opens state 95. If neither holds, the request failed, so an error popup
                // is shown and the wait is cancelled.
                if (waitingForTeam) {
                    if (GameState.requestPending || GameState.teamDataResponse != null) {
                        if ((viewedTeamData = GameState.teamDataResponse) != null) {
                            teamData = viewedTeamData;
                            // the team's screen shows the team of teamKey; its match against him
                            // takes pendingData and selectedCredential
                            teamKey = selectedCredential = viewedCredential;
                            pendingData = viewedTeamData;
                            selectedEntry = -1;
                            waitingForTeam = false;
                            GameState.changeState(95);
                        }
                    } else {
                        int res = !GameState.isOnline() ? 2376 : 414;
                        GameState.showPopup(29, 102, 103, true, true, null, GameState.getText(res));
                        selectedEntry = -1;
                        waitingForTeam = false;
                        HitRegion.hideLoading();
                    }
                }
                // Maps pressed buttons to highlight slots. Targets 32–36 become slots 0–4, 47–51
                // become 10–14, and 55–59 become 20–24. For example, target 49 becomes slot 12.
                if (GameState.selectedItem != null && GameState.selectedItem.colorMode == 1) {
                    if (GameState.selectedItem.id >= 32 && GameState.selectedItem.id <= 36) {
                        GridScreen.focusedSlot = GameState.selectedItem.id - 32;
                    } else if (GameState.selectedItem.id >= 47 && GameState.selectedItem.id <= 51) {
                        GridScreen.focusedSlot = (GameState.selectedItem.id - 47) + 10;
                    } else if (GameState.selectedItem.id >= 55 && GameState.selectedItem.id <= 59) {
                        GridScreen.focusedSlot = (GameState.selectedItem.id - 55) + 20;
                    } else {
                        GridScreen.focusedSlot = -1;
                    }
                } else {
                    GridScreen.focusedSlot = -1;
                }
                GuiLayerManager.setElementVisible(37, 19, !GameState.isOnline());
                int key = GameState.getKeyEvent();
                if (key == 18 || key == 5 || key == 11) {
                    if (GameState.selectedItem.id >= 32 && GameState.selectedItem.id <= 36) {
                        if (GameState.guestMode) {
                            GameState.openPopup(GameState.createPopup(148, (JSONObject) null), false);
                            return;
                        }
                        waitingForTeam = false;
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            selectedEntry = -1;
                            return;
                        }
                        // Converts the row on screen into a list index. With scrollOffset 7,
                        // target 34 is entry 9.
                        selectedEntry = scrollOffset + (GameState.selectedItem.id - 32);
                        viewedCredential = entries[selectedEntry].getString("credential");
                        // Clears the old response before sending request 12, so the wait loop
                        // above only reacts to the new team data.
                        GameState.teamDataResponse = null;
                        GameState.sendRequest(12, new JSONObject().put("Credential", viewedCredential));
                        HitRegion.showLoading();
                        waitingForTeam = true;
                    }
                    if (GameState.selectedItem.id == 30) {
                        viewedTeamData = Engine.saveBuffer;
                        teamData = viewedTeamData;
                        viewedCredential = GameState.localUser.getCredential().toString();
                        // the player's own team, which the team's screen tells by the profile's key
                        teamKey = GameState.profile.teamKey = viewedCredential;
                        GameState.changeState(95);
                    } else if (GameState.selectedItem.id == 17) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            return;
                        }
                        prepareRequests(true);
                        boolean act = addPendingRequests();
                        requestQueue = new JSONArray();
                        requestCount = 0;
                        // The requests are sent if either the pending queue or the new per-entry
                        // requests added anything.
                        sendRequests((allSelected ? addRequestsForAll() : addRequestsForSelected()) || act);
                    } else if (GameState.selectedItem.id >= 47 && GameState.selectedItem.id <= 51) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            selectedEntry = -1;
                            return;
                        }
                        GuiLayerManager.pendingAction = 12;
                        selectedEntry = scrollOffset + (GameState.selectedItem.id - 47);
                        viewedCredential = entries[selectedEntry].getString("credential");
                        // selectedCount mirrors the 1s in entrySelected. Selecting the last
                        // unselected entry turns on allSelected, and deselecting from a full
                        // selection turns it off.
                        if (entrySelected[selectedEntry] == 1) {
                            entrySelected[selectedEntry] = 0;
                            selectedCount--;
                            if (selectedCount == entryCount - 1) {
                                allSelected = false;
                            }
                        } else if (entrySelected[selectedEntry] == 0) {
                            entrySelected[selectedEntry] = 1;
                            selectedCount++;
                            if (selectedCount == entryCount) {
                                allSelected = true;
                                applySelectAll();
                            }
                        }
                        // Button 20 shows image 49 when all entries are selected and 48 otherwise.
                        GuiLayerManager.setElementValue(37, 20, 6, allSelected ? 49 : 48);
                    } else if (GameState.selectedItem.id >= 55 && GameState.selectedItem.id <= 59) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            selectedEntry = -1;
                            return;
                        }
                        selectedEntry = scrollOffset + (GameState.selectedItem.id - 55);
                        viewedCredential = entries[selectedEntry].getString("credential");
                        // the gift taken is the row's sender's
                        selectedIndex2 = selectedEntry;
                        selectedCredential = viewedCredential;
                        // Only entries in state 2 have their requests prepared before sending.
                        if (entryStates[selectedEntry] == 2) {
                            prepareRequests(false);
                        }
                        sendRequests(false);
                    } else if (GameState.selectedItem.id >= 85 && GameState.selectedItem.id <= 93) {
                        // Targets 85–93 map to categories in steps of four. 85–88 select 0, 89–92
                        // select 1, and 93 selects 2.
                        selectedCategory = (GameState.selectedItem.id - 85) / 4;
                    } else if (GameState.selectedItem.id == 21) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            selectedEntry = -1;
                            return;
                        }
                        allSelected = !allSelected;
                        applySelectAll();
                    } else if (GameState.selectedItem.id == 71) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            return;
                        }
                        GameState.changeState(46);
                    } else if (GameState.selectedItem.id == 74) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            return;
                        }
                        GameState.changeState(87);
                        // returnMenu is set after the state change. Stage 3 copies it into
                        // previousMenu when the screen is left.
                        GameState.returnMenu = 38;
                    } else if (GameState.selectedItem.id == 24) {
                        // Refreshes are throttled: a new one only starts after more than 3
                        // seconds.
                        if (currentTimeSeconds() - lastRefreshTime > 3) {
                            if (!GameState.isOnline()) {
                                GameState.showMessage(2376);
                                return;
                            }
                            lastRefreshTime = currentTimeSeconds();
                            GameState.requestRefresh();
                        }
                    } else if (GameState.selectedItem.id == 77) {
                        GameState.changeState(94);
                    }
                } else if (key == 19 && GuiLayerManager.isLayerReady(37)) {
                    // Back is ignored while GridScreen is busy.
                    if (GridScreen.busy) {
                        if (PopupManager.dismissPopup()) {
                            GameState.debugLog();
                        }
                        return;
                    }
                    GameState.changeState(5);
                    GameState.returnMenu = 0;
                }
                if (!waitingForTeam) {
                    if (entryCount <= visibleRows) {
                        GuiLayerManager.setElementVisible(37, 61, false);
                    } else {
                        GuiLayerManager.setElementVisible(37, 61, true);
                    }
                    if (GuiLayerManager.isElementTouched(37, 61)) {
                        int cur = GuiLayerManager.getScrollDelta(37, 61);
                        if (GuiLayerManager.isElementDragged(37, 61)) {
                            HitRegion.showLoading();
                        } else {
                            if (cur != 0) {
                                GuiLayerManager.consumeScroll(37, 61);
                                scrollOffset += cur;
                                // When entryCount is below visibleRows the upper bound goes
                                // negative, and the next line forces the offset to 0. For example,
                                // 3 entries with 5 visible rows gives a bound of −2 and an offset
                                // of 0.
                                scrollOffset = GameState.clamp(scrollOffset, 0, entryCount - visibleRows);
                                scrollOffset = scrollOffset < 0 ? 0 : scrollOffset;
                            }
                            HitRegion.hideLoading();
                            updateVisibleEntries();
                        }
                    } else {
                        HitRegion.hideLoading();
                        updateVisibleEntries();
                    }
                }
                if (key != -1 && GameState.selectedItem != null) {
                    // Releases the pressed state of the touched button once the key has been
                    // handled.
                    GuiLayerManager.setButtonState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
                for (int s = 0; s < 3; s++) {
                    // The category tabs are elements 84, 88 and 92. The selected tab uses image
                    // 135, the others 134.
                    GuiLayerManager.setElementValue(37, (s << 2) + 84, 6, selectedCategory == s ? 135 : 134);
                }
                GameState.updatePopups();
                if (GameState.hasQueuedDialog() && GameState.canShowDialog()) {
                    GameState.showQueuedDialog();
                }
                GuiLayerManager.endLayerUpdate(37, GameState.frameTime);
            }
        }
        if (stage == 2) {
            GuiLayerManager.drawLayer(37);
            GameState.drawTextInElement(GameState.localUser.getCredential().toString(),
                    GuiLayerManager.activeLayer, 11, -1, 0, 60);
            GuiLayerManager.setElementText(displayName, GuiLayerManager.activeLayer, 14);
            Engine.drawLevelProgress(GuiLayerManager.activeLayer, 13, 0, 50);
            GuiLayerManager.setElementText(Engine.getTeamName(0), GuiLayerManager.activeLayer, 15);
            GuiLayerManager.setElementText(new StringBuffer().append(Engine.getTeamLevel()).toString(),
                    GuiLayerManager.activeLayer, 9);
            // Replaces the "100" placeholder in the counter text with the actual entry count.
            GuiLayerManager.setElementText(GameState.replaceValue("100",
                            new StringBuffer().append(entryCount).toString()),
                    GuiLayerManager.activeLayer, 8);
            int l = getUnreadMessageCount();
            if (l != 0) {
                GuiLayerManager.drawElement(GuiLayerManager.activeLayer, 79, 0, 0);
                GuiLayerManager.setElementText(new StringBuffer().append(l).toString(),
                        GuiLayerManager.activeLayer, 80);
            }
            l = getPendingGiftCount();
            if (l != 0) {
                GuiLayerManager.drawElement(GuiLayerManager.activeLayer, 81, 0, 0);
                GuiLayerManager.setElementText(new StringBuffer().append(l).toString(),
                        GuiLayerManager.activeLayer, 82);
            }
            if (entries != null && entries.length > 0) {
                // Entry drawing is clipped to the list area, then the clip is restored to the full
                // screen.
                GuiLayerManager.clipToElement(37, 61);
                drawEntries();
                Painter.setClip(0, 0,
                        GameState.screenWidth, GameState.screenHeight);
            }
            // scroll arrows
            if (entryCount > visibleRows) {
                // At the top only arrow 62 is drawn, at the bottom only arrow 63, and both are
                // drawn in between.
                if (scrollOffset <= 0) {
                    GuiLayerManager.drawElement(37, 62, 0, 0);
                } else if (scrollOffset >= entryCount - visibleRows) {
                    GuiLayerManager.drawElement(37, 63, 0, 0);
                } else {
                    GuiLayerManager.drawElement(37, 62, 0, 0);
                    GuiLayerManager.drawElement(37, 63, 0, 0);
                }
            }
            // Each category owns two elements at 96 + 2s and 97 + 2s. Category 1 draws 98 and 99.
            GuiLayerManager.drawElement(37, (selectedCategory << 1) + 96, 0, 0);
            GuiLayerManager.drawElement(37, (selectedCategory << 1) + 97, 0, 0);
            GuiLayerManager.drawAnimatedElement(37, 65, 0, 0);
            GuiLayerManager.drawAnimatedElement(37, 66, 0, 0);
            GameState.drawSoftKeys(37, 29);
        }
    }

    /**
     * Always returns 200, even when an exception is swallowed by the outer catch. A failed status
     * only marks the qualifier state as failed; the profile request is still sent.
     */
    public static int requestProfiles(int status, JSONObject robject) {
        try {
            if (!GameState.isSuccessCode(status)) {
                qualifierState = 3;
                lastStatus = qualifierState;
            }
            String cred = robject.getString("Credential");
            String tag = robject.getString("tag");
            GetBatchProfilesRequest rq = new GetBatchProfilesRequest();
            rq.setCredentials(cred);
            // Asks only for the fields read below: credential, team data and link data.
            rq.setFields("credential,_teamDataKey,_verD,_linkKey");
            // The same "get" + tag string is used as the request id and as the tag passed to
            // handleResponse.
            GameState.handleResponse(GameState.profileDispatcher.execute(rq, new StringBuffer()
                            .append("get").append(tag).toString(), GameState.sessionToken),
                    new StringBuffer().append("get").append(tag).toString());
            GameState.debugLog();
            if (!GameState.isSuccessCode(GameState.getLastStatus())) {
                new StringBuffer().append("++++++   failed +++++++").append(GameState.getLastStatus());
                GameState.debugLog();
                // retry on timeout
                if (GameState.getLastStatus() == 408) {
                    if (tag.equals("TournamentQualifiersProfiles")) {
                        requestQualifierProfiles(qualifierCredentials);
                    } else if (tag.equals("TournamentCupProfiles")) {
                        requestCupProfiles(cupCredentials);
                    }
                }
                return 200;
            }
            GameState.debugLog();
            if (tag.equals("TournamentQualifiersProfiles")) {
                try {
                    String responseStr = GameState.decompressResponse(GameState.lastResponse);
                    JSONObject jResponse = new JSONObject(responseStr);
                    // Only the first returned profile is used.
                    JSONObject[] data = android.support.v4.a.d.d(jResponse, "json");
                    JSONObject teamData = data[0].getJSONObject("_teamDataKey");
                    byte[] inflatedTeamData = Engine.decodeTeamData(teamData);
                    // The decoded team data must hold at least 5364 bytes. If it does not, the
                    // copy throws and the catch sets state 3.
                    System.arraycopy(inflatedTeamData, 0, qualifierTeamData, 0, 5364);
                    applyQualifierTeam(true);
                    // The load time and state 2 are only recorded after the team has been applied.
                    qualifierLoadTime = currentTimeSeconds();
                    lastFetchTime = qualifierLoadTime;
                    qualifierState = 2;
                    lastStatus = qualifierState;
                    // Link data is saved only when the profile includes _linkKey.
                    if (data[0].has("_linkKey")) {
                        saveLinkData(data[0].optString("credential", null),
                                data[0].getJSONObject("_linkKey"));
                    }
                } catch (Exception e) {
                    qualifierState = 3;
                    lastStatus = qualifierState;
                }
            } else if (tag.equals("TournamentCupProfiles")) {
                onCupProfilesLoaded();
            }
        } catch (Exception e) {
        }
        return 200;
    }

    private static void applyGift(String giftName, int giftValue) {
        new StringBuffer().append("applyGift: gift_name ").append(giftName).append(" gift_value ").append(giftValue);
        GameState.debugLog();
        // Negative coin or cash values are clamped to 0.
        if ("reset_Coins".equals(giftName)) {
            if (giftValue < 0) {
                CurrencyManager.setCoins(0);
            } else {
                CurrencyManager.setCoins(giftValue);
            }
        } else if ("reset_Cash".equals(giftName)) {
            if (giftValue < 0) {
                CurrencyManager.setCash(0);
            } else {
                CurrencyManager.setCash(giftValue);
            }
        } else if ("reset_User_Age".equals(giftName)) {
            userAgeSet = false;
        } else if ("reset_User_Level".equals(giftName)) {
            // A zero or negative level is stored as 0.
            if (giftValue <= 0) {
                giftValue = 0;
            }
            Engine.setUserLevel(giftValue);
        } else if ("reset_Season_Division".equals(giftName)) {
            // The division value is one-based. 0 or below sets division 0 without resetting season
            // progress. 3 sets division 2. Values above the maximum are ignored.
            if (giftValue <= 0) {
                Engine.setDivision(0);
                Engine.saveSeason();
            } else {
                giftValue--;
                if (giftValue <= Engine.getMaxDivision()) {
                    Engine.setDivision(giftValue);
                    Engine.resetSeasonProgress();
                    Engine.saveSeason();
                }
            }
        } else if ("reset_Player_Team".equals(giftName)) {
            // The team is cleared and rebuilt in order, and the cached lineup and reserves are
            // dropped last so they are rebuilt from the new squads.
            Engine.clearTeam();
            resetTeamProgress();
            Engine.createDefaultTeam();
            Engine.mainSquad = Engine.buildSquad(Engine.squadTemplate);
            Engine.reserveSquad = Engine.buildReserves();
            Engine.fillSquad(Engine.mainSquad, 12, 22);
            Engine.fillSquad(Engine.reserveSquad, 3, 34);
            Engine.setFormation(Engine.formation);
            Engine.updateTeam();
            Engine.refreshTeam();
            Engine.cachedLineup = null;
            Engine.cachedReserves = null;
        } else if ("reset_Profile".equals(giftName)) {
            resetProfile();
        } else if ("give_Coins".equals(giftName)) {
            giveCurrency(0, giftValue);
        } else if ("give_Cash".equals(giftName)) {
            giveCurrency(1, giftValue);
        } else if ("give_Energy".equals(giftName)) {
            // energy is capped at 99: ask the player before going over it
            if (CurrencyManager.getEnergy() + giftValue > 99) {
                try {
                    final JSONObject robject = new JSONObject();
                    robject.put("pop_text_id", 3212);
                    GameState.openPopup(GameState.createPopup(112, robject), false);
                    pendingEnergy = giftValue;
                } catch (final Exception ex) {
                }
            } else {
                giveItem(2, giftValue);
            }
        } else if ("give_Stamina_Drink".equals(giftName)) {
            giveItem(4, giftValue);
        } else if ("give_Medical_Kit".equals(giftName)) {
            giveItem(3, giftValue);
        } else if ("give_Training_Point".equals(giftName)) {
            int training = Engine.getTrainingPoints();
            // A negative gift never takes the balance below 0. With 5 points and a gift of −8,
            // only 5 are removed.
            if (giftValue < 0 && training + giftValue < 0) {
                Engine.addPoints(0, -training);
            } else {
                Engine.addPoints(0, giftValue);
            }
            trainingPointsChanged = true;
        } else if ("give_Gold_Player_Card".equals(giftName)) {
            // Card gifts repeat once per unit, so a zero or negative value gives no cards.
            for (int i = 0; i < giftValue; i++) {
                givePlayerCard(7);
            }
        } else if ("give_Silver_Player_Card".equals(giftName)) {
            for (int i = 0; i < giftValue; i++) {
                givePlayerCard(MathUtil.random(5, 7));
            }
        } else if ("give_Black_Player_Card".equals(giftName)) {
            for (int i = 0; i < giftValue; i++) {
                givePlayerCard(8);
            }
        } else if ("give_Normal_Player_Card".equals(giftName)) {
            for (int i = 0; i < giftValue; i++) {
                givePlayerCard(MathUtil.random(1, 5));
            }
        }
    }

    /**
     * Stores one record per gift in the body. Each record holds the same id and the whole
     * compressed body, with state 0. Any failure drops the remaining gifts without notice.
     */
    private static void receivePremiumGift(JSONObject robject) {
        try {
            new StringBuffer().append("=============  GetGiftPremium  ===========, ----- ").append(robject.toString());
            GameState.debugLog();
            final String cmd = robject.getString("id");
            final String response = robject.getString("body");
            final JSONObject j = new JSONObject(GameState.decompressResponse(response));
            final JSONObject[] array = android.support.v4.a.d.d(j, "gifts");
            for (int i = 0; i < array.length; i++) {
                // A gift without a name throws here, which stops the loop.
                array[i].getString("name");
                final JSONObject obj = new JSONObject();
                obj.put("id", cmd);
                obj.put("gifts", response);
                obj.put("state", 0);
                storeGift(obj, cmd);
            }
        } catch (final Exception ex) {
        }
    }

    public static GameState sessionManager;
    private static long customDataTime;
    public static boolean cloudDownloaded;
    public static String creditsFilePath;

    /**
     * Runs one step of the social-login flow picked by obj's "id" (2, 4, 6, 7 or 13); other ids do
     * nothing. Any exception, including a missing "id", is swallowed. The passed status comes back
     * unchanged except in step 4, which returns the last request error.
     */
    public static int runFbLoginStep(int status, JSONObject obj) {
        int r;
        boolean flag1;
        try {
            int id = obj.getInt("id");
            r = 1;
            flag1 = false;
            switch (id) {
                // ------- FB_REQUEST_USER_SELECT : login facebook account.
                case 2: {
                    // ----- Get current credential and linkKey.
                    GameState.requestStartTime = GameState.now();

                    // Saves the current username and credential type so they can be put back after
                    // the client is switched to the social credential below. Despite its name,
                    // savedToken holds the credential type, not a token.
                    anonymousCredential = GameState.accountClient.getCredentials().getUserId();
                    savedToken = GameState.accountClient.getCredentials().getProvider();

                    GameState.requestEndTime = GameState.now();
                    long tmp = GameState.requestStartTime;
                    GameState.logTiming();

                    // ----- Get Facebook profile.

                    GameState.requestStartTime = GameState.now();
                    new StringBuffer().append("facebook: FB_WAIT_FB_PROFILE get FBProfile credential=").append(GameState.socialNetwork).append(":").append(GameState.getSocialUserId());
                    GameState.logDebug();

                    GetBatchProfilesRequest getprofilesRequest = new GetBatchProfilesRequest();
                    getprofilesRequest.addCredential(new StringBuffer().append(GameState.socialNetwork).append(":").append(GameState.getSocialUserId()).toString());
                    getprofilesRequest.addIncludeField("credential,_linkKey");

                    GameState.waitForResponse(GameState.profileService.send(getprofilesRequest, "get_linkKey2", GameState.requestListener), "get_linkKey2");
                    GameState.requestEndTime = GameState.now();
                    new StringBuffer().append("FB_WAIT_FB_PROFILE - RequestUserSelect: Get FB profile, error=").append(GameState.getLastError());
                    tmp = GameState.requestEndTime;
                    long tmp2 = GameState.requestStartTime;
                    GameState.logTiming();


                    flag1 = false;
                    if (GameState.isSuccess(GameState.getLastError())
                            && GameState.lastResponse != null
                            && GameState.lastResponse.length() > 2) {

                        // The response is a one-element array, so the first and last characters
                        // are cut off to parse the single profile. The length > 2 check above
                        // guarantees something is left between them.
                        anonymousData = new JSONObject(GameState.lastResponse.substring(1, GameState.lastResponse.length() - 1));
                        if (anonymousData.has("_linkKey")) {
                            anonymousData = anonymousData.getJSONObject("_linkKey");
                            flag1 = true;
                            GameState.logDebug();
                        } else {
                            anonymousData = null;
                            flag1 = true;
                            r = 0;
                            GameState.logDebug();
                        }
                    } else {

                        new StringBuffer().append("facebook: FB_WAIT_FB_PROFILE get FBProfile failed ").append(GameState.getLastError());
                        GameState.logDebug();

                        flag1 = false;

                        // A 404, a 403 or an empty body means no profile: the step counts as
                        // finished (flag1 true) with nothing linked. Any other error leaves flag1
                        // false, so the retry deadline at 152 is set.
                        if (GameState.getLastError() != 404 && GameState.getLastError() != 403 && (GameState.lastResponse.length() > 2)) {
                            r = 0;
                        } else {
                            flag1 = true;
                            r = 0;
                        }
                    }
                    GameState.requestStartTime = GameState.now();

                    // r stays nonzero only when the profile carried a "_linkKey". Only then is the
                    // cloud save of the social account downloaded.
                    if (r != 0) {

                        GameState.accountClient.getCredentials().setUserId(GameState.getSocialUserId());
                        GameState.accountClient.getCredentials().setToken(GameState.getSocialToken());
                        GameState.accountClient.getCredentials().setProvider(GameState.socialNetwork);
                        GameState.accountClient.getSettings().save();

                        CloudSave.setClient(GameState.accountClient);
                        CloudSave.download("game_cloud");
                        cloudDownloaded = false;
                        // The loop spins without sleeping until cloudDownloaded is set elsewhere
                        // or 30 units of getServerTime pass, whichever comes first.
                        int m = getServerTime();
                        // wait up to 30 seconds for the cloud download
                        do {
                            if (cloudDownloaded) {
                                break;
                            }

                            if (getServerTime() - m > 30) {
                                GameState.now();
                                tmp = GameState.requestStartTime;
                                GameState.logTiming();
                                break;
                            }
                        } while (true);

                        new StringBuffer().append("FB_WAIT_FB_PROFILE Download Cloud error= ").append(CloudSave.getLastError());
                        GameState.logTiming();

                        // A 404 from the cloud keeps flag1 as set above. Any other result makes
                        // success depend on whether the download finished in time.
                        if (CloudSave.getLastError() != 404) {
                            flag1 = cloudDownloaded;
                        }

                        // Must run after the download so the client goes back to the saved
                        // anonymous account. The password comes from the same call used at 264.
                        GameState.accountClient.getCredentials().setUserId(anonymousCredential);
                        GameState.accountClient.getCredentials().setProvider(savedToken);
                        GameState.accountClient.getCredentials().setToken(android.support.v4.a.d.e(anonymousCredential));
                        GameState.accountClient.getSettings().save();
                    }

                    GameState.requestEndTime = GameState.now();
                    tmp = GameState.requestStartTime;
                    GameState.logTiming();
                    if (flag1) {
                        // Level 7 when the social account has no cloud save, 4 when it has one.
                        if (CloudSave.getLastError() == 404) {
                            TournamentData.anonLevel = 7;
                        } else {
                            TournamentData.anonLevel = 4;
                        }
                    } else {
                        // Puts the deadline 120 server-time units in the past.
                        retryDeadline = (getServerTime() - 120);
                    }

                    break;
                }
                // ----- FB_CHECK_CUR_ANONYMOUS : check current account is anoymous or not.
                case 4:
                    if (GameState.getSocialUserId() != null) {

                        if (!Engine.ensureMyTeamSaved()) {
                            anonLevel = 6;
                            break;
                        }
                        GameState.requestStartTime = GameState.now();
                        GetMeRequest getmeRequest = new GetMeRequest();
                        GameState.waitForResponse(GameState.authService.send(getmeRequest, "get_linkKey4", GameState.requestListener), "get_linkKey4");

                        status = GameState.getLastError();

                        if (GameState.isSuccess(status) && GameState.lastResponse != null) {

                            JSONObject checkMe = new JSONObject(GameState.lastResponse);
                            if (checkMe.has("credentials")) {

                                flag1 = false;
                                r = 0;
                                JSONArray credentials = checkMe.getJSONArray("credentials");

                                // flag1 records that some credential of this social network is
                                // linked. r records that it is this user's id. A later
                                // non-matching entry does not clear r.
                                for (int i = 0; i < credentials.length(); i++) {
                                    String cre = credentials.getString(i);
                                    if (cre.startsWith(new StringBuffer().append(GameState.socialNetwork).append(":").toString())) {

                                        if (cre.equals(new StringBuffer().append(GameState.socialNetwork).append(":").append(GameState.getSocialUserId()).toString())) {
                                            flag1 = true;
                                            r = 1;
                                        } else {
                                            flag1 = true;
                                        }
                                    }
                                }

                                if (flag1) {
                                    if (r != 0) {

                                        // Level 10 only when step 2 found link data and there is
                                        // local progress. Otherwise 7.
                                        if (anonymousData != null && GameState.hasLocalProgress()) {
                                            anonLevel = 10;
                                        } else {
                                            anonLevel = 7;
                                        }
                                    } else {
                                        // Level 8: the network is linked, but to a different user
                                        // id.
                                        anonLevel = 8;
                                    }
                                } else {
                                    updateAnonLevel();
                                }

                            } else {
                                updateAnonLevel();
                                new StringBuffer().append("facebook: FB_CHECK_CUR_ANONYMOUS - error=").append(status).append(", not has link_key, s_FBLoginStep=").append(anonLevel);
                                GameState.logDebug();
                            }

                        } else {

                            // A real server error is stored in accountCheckResult and leaves
                            // anonLevel unchanged. A 404, 403 or empty body is treated as not
                            // linked.
                            if (status != 404 && status != 403 && (GameState.lastResponse.length() > 2)) {
                                accountCheckResult = status;
                                new StringBuffer().append("facebook: FB_CHECK_CUR_ANONYMOUS - error=").append(status).append(", s_FBLoginStep=").append(anonLevel);
                                GameState.logDebug();
                            } else {
                                updateAnonLevel();
                                new StringBuffer().append("facebook: FB_CHECK_CUR_ANONYMOUS - error=HTTP_NOT_FOUND, s_FBLoginStep to ").append(anonLevel);
                                GameState.logDebug();
                            }
                        }

                        GameState.requestEndTime = GameState.now();
                        long tmp = GameState.requestStartTime;
                        GameState.logTiming();
                    }

                    break;
                // ---- FB_LINK_ANONYMOUS : facebook account link with anonymous account.
                case 6: {
                    GameState.requestStartTime = GameState.now();
                    int linkStatus;

                    // If matchesAnonymous accepts the saved credential, no request is sent and the
                    // step counts as a 200.
                    if (matchesAnonymous(anonymousCredential)) {
                        GameState.logTiming();
                        linkStatus = 200;
                    } else {
                        String credential = GameState.accountClient.getCredentials().getUserId();
                        String secret = GameState.accountClient.getCredentials().getPassword();

                        // The link request must be sent as the social account, so the client
                        // switches to it here and is switched back at 262 whatever the result.
                        GameState.accountClient.getCredentials().setUserId(GameState.getSocialUserId());
                        GameState.accountClient.getCredentials().setToken(GameState.getSocialToken());
                        GameState.accountClient.getCredentials().setProvider(GameState.socialNetwork);
                        GameState.accountClient.getSettings().save();

                        LinkCredentialRequest linkAnonymousRequest = new LinkCredentialRequest(
                                new StringBuffer().append("anonymous:").append(credential).toString(),
                                secret,
                                "relink_all");

                        GameState.waitForResponse(GameState.authService.send(linkAnonymousRequest, "", GameState.requestListener), "");
                        if (GameState.isSuccess(GameState.getLastError())) {
                            linkStatus = 200;
                        } else {
                            linkStatus = GameState.getLastError();
                        }

                        GameState.accountClient.getCredentials().setUserId(credential);
                        // The credential type is set to "anonymous" here, not to the value saved
                        // in step 2.
                        GameState.accountClient.getCredentials().setProvider("anonymous");
                        GameState.accountClient.getCredentials().setToken(android.support.v4.a.d.e(credential));
                        GameState.accountClient.getSettings().save();
                    }

                    if (linkStatus == 200) {
                        anonymousLinked = true;
                        // dataChanged is raised only when reloading changed dataVersion.
                        int oldVersion = GameState.dataVersion;
                        GameState.reloadData(false, false);
                        sessionManager.applyLoadedData();
                        if (oldVersion != GameState.dataVersion) {
                            dataChanged = true;
                        }
                        GameState.fbLoginState = 3;
                    }

                    linkResult = linkStatus;
                    GameState.requestEndTime = GameState.now();
                    new StringBuffer().append("FB_LINK_ANONYMOUS : s_fbLinkStatus=").append(linkResult);
                    long tmp = GameState.requestEndTime;
                    long tmp2 = GameState.requestStartTime;
                    GameState.logTiming();
                    break;
                }
                // ---- FB_ANONYMOUS_LINK_FB : anonymous account link with facebook account.
                case 7: {
                    GameState.requestStartTime = GameState.now();
                    anonymousLinked = false;

                    if (matchesAnonymous(anonymousCredential)) {

                        linkResult = 200;
                        GameState.logTiming();
                    } else {

                        LinkCredentialRequest linkfbRequest = new LinkCredentialRequest(
                                new StringBuffer().append(GameState.socialNetwork).append(":").append(GameState.getSocialUserId()).toString(),
                                GameState.getSocialToken(),
                                "relink_all");

                        GameState.waitForResponse(GameState.authService.send(linkfbRequest, "", GameState.requestListener), "");
                        if (GameState.isSuccess(GameState.getLastError())) {
                            linkResult = 200;
                        } else {
                            linkResult = GameState.getLastError();
                        }
                    }

                    GameState.requestEndTime = GameState.now();
                    // Unlike step 6, fbLoginState becomes 3 whether or not the link succeeded.
                    GameState.fbLoginState = 3;
                    new StringBuffer().append("FB_ANONYMOUS_LINK_FB : s_fbLinkStatus=").append(linkResult);
                    long tmp = GameState.requestEndTime;
                    long tmp2 = GameState.requestStartTime;
                    GameState.logTiming();
                    break;
                }
                // ----- FB_WAIT_LINK_ANONYMOUS : 0xD.
                case 13: {
                    GameState.requestStartTime = GameState.now();
                    String tmpCredential = anonymousCredential;

                    linkData: {
                        try {
                            JSONObject customData;

                            // Builds the link record {"anonymous": list, network: socialUserId}.
                            // The list is comma-separated, e.g. stored "a1" plus current "b2"
                            // gives "a1,b2".
                            if (anonymousData != null) {

                                customData = new JSONObject();

                                if (anonymousData.has("anonymous")) {

                                    String fbAnoymous = anonymousData.optString("anonymous", "");

                                    // FB has link anonymous, and no clear local credential.
                                    if (fbAnoymous.indexOf(tmpCredential) != -1
                                            && anonymousData.has(GameState.socialNetwork)
                                            && anonymousData.optString(GameState.socialNetwork, "").equals(GameState.getSocialUserId())) {
                                        // Leaving the labelled block also skips clearing the
                                        // custom keys below. The record is then left untouched.
                                        break linkData;
                                    }

                                    if (fbAnoymous.length() > 0) {
                                        if (fbAnoymous.indexOf(tmpCredential) == -1) {
                                            tmpCredential = new StringBuffer().append(fbAnoymous).append(",").append(tmpCredential).toString();
                                        } else {
                                            tmpCredential = fbAnoymous;
                                        }
                                    }
                                }
                            } else {
                                customData = new JSONObject();
                            }

                            customData.put("anonymous", tmpCredential);
                            customData.put(GameState.socialNetwork, GameState.getSocialUserId());
                            anonymousLinkData = customData;
                            linkKey = anonymousLinkData;
                        } catch (JSONException e1) {
                        }

                        // These still run after a JSONException, because the catch sits inside the
                        // labelled block.
                        Engine.clearCustomKeys();
                        GameState.customDataText = "";
                        customDataTime = 0L;
                    }

                    GameState.requestEndTime = GameState.now();
                    long tmp = GameState.requestStartTime;
                    GameState.logTiming();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return status;
    }


    /**
     * Save layout: a 4-byte count, then for each mail a 4-byte length followed by its UTF-8 JSON
     * text. mailList[0..mailCount) must be non-null.
     */
    private static void saveMailBox() throws UnsupportedEncodingException {
        int i = 0;
        int q = 0;

        // The buffer is 80 bytes larger than the payload; the count header fits in that slack and
        // the rest stays zero. E.g. two mails of 30 and 50 bytes: 80+80+8 = 168 allocated, 92
        // written.
        int len = 80;

        int j = 0;
        while (j < mailCount) {
            int k = mailList[j].toString().getBytes("UTF-8").length;
            len += k;
            j++;
        }

        len += (mailCount * 4);

        GameState.saveBuffer = new byte[len];

        q = GameState.writeInt(GameState.saveBuffer, q, mailCount);

        for (i = 0; i < mailCount; i++) {

            int k = mailList[i].toString().getBytes("UTF-8").length;
            q = GameState.writeInt(GameState.saveBuffer, q, k);
            q = GameState.writeBytes(GameState.saveBuffer, q, mailList[i].toString().getBytes("UTF-8"));
        }
    }

    private static void loadMailBox() throws UnsupportedEncodingException {

        int i = 0;
        int q = 0;

        // Keeps the count in memory before the buffer overwrites it, so an oversized stored count
        // can fall back to it.
        int len = (mailCount == 0) ? 0 : mailCount;

        mailCount = GameState.readInt(GameState.saveBuffer, q);

        new StringBuffer().append("#check crash out mem ----------------  00 s_mail_box_count:  ").append(mailCount);
        GameState.logDebug();
        q += 4;
        // a corrupt count restores the previous one and rewrites the save
        if (mailCount > 10000) {
            mailCount = len;
            saveMailBox();
            GameState.saveRecord("GAME_s_m_sav", GameState.saveBuffer);
            new StringBuffer().append("#check crash out mem ----------------  00aa s_mail_box_count:  ").append(mailCount);
            GameState.logDebug();
        } else {
            for (i = 0; i < mailCount; i++) {
                len = GameState.readInt(GameState.saveBuffer, q);
                new StringBuffer().append("#check crash out mem ----------------  11 len:  ").append(len);
                GameState.logDebug();
                q += 4;
                byte abyte2[] = new byte[len];
                q = GameState.readBytes(GameState.saveBuffer, q, abyte2);
                new StringBuffer().append("#check crash out mem ----------------  22 offset:  ").append(q);
                GameState.logDebug();

                try {
                    // Each stored text goes through decodeText before parsing. A mail that fails
                    // to parse leaves its slot as it was.
                    mailList[i] = new JSONObject(GameState.decodeText(new String(abyte2, "UTF-8")));
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Exchange sort, O(n²), in place. A mail lacking "mail_detail_time" or "mail_priority" throws
     * and leaves the list partly sorted.
     */
    private static void sortMailByTime() throws JSONException {

        // newest first; equal times by higher priority first
        for (int ii = 0; ii < mailCount - 1; ii++) {
            for (int jj = ii + 1; jj < mailCount; jj++) {

                int val1 = mailList[ii].getInt("mail_detail_time");
                int val2 = mailList[jj].getInt("mail_detail_time");
                if ((val1 < val2)
                        || ((val1 == val2)
                        && (mailList[ii].getInt("mail_priority") < mailList[jj].getInt("mail_priority")))) {
                    JSONObject tmp = mailList[ii];
                    mailList[ii] = mailList[jj];
                    mailList[jj] = tmp;
                }
            }
        }

    }


    /**
     * Each mode turns on one more flag of queryText: 0 none, 1 the first, 2 the first two. Any
     * other type returns 0 without querying.
     */
    public static int queryByMode(String s, int type) {

        int code = 0;

        switch (type) {
            case 0:
                code = GameState.queryText(s, false, false, false);
                break;
            case 1:
                code = GameState.queryText(s, true, false, false);
                break;
            case 2:
                code = GameState.queryText(s, true, true, false);
                break;
        }

        return code;
    }


    /**
     * True only for a type-1 pack named "reset_Coins" or "reset_Cash". Missing or mistyped fields
     * give false.
     */
    private static boolean isResetItem(JSONObject pack) {

        try {
            if (pack.getInt("type") == 1) {
                if (pack.getString("name").equals("reset_Coins")) {
                    return true;
                }

                if (pack.getString("name").equals("reset_Cash")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * _type 0 adds a friend, 1 ignores a request, 2 accepts one. 409 is counted as success
     * alongside isSuccess.
     */
    public static int handleRequestAction(int returnValue, JSONObject data) {

        try {
            int requestType = data.getInt("_type");

            if (requestType == 0) {
                // NPC names never reach the server and count as 200.
                if (isNpcName(data.getString("credential"))) {
                    returnValue = 200;
                } else {
                    AddConnectionRequest request = new AddConnectionRequest(data.getString("credential"), "friend");
                    GameState.waitForResponse(GameState.socialService.send(request, "addFriend", GameState.requestListener), "addFriend");
                    returnValue = GameState.getLastError();
                }

                if (GridScreen.pendingJson.has(data.getString("credential"))) {

                    // On failure the credential is marked 4 and every pending request with
                    // requestId 2 is dropped. The index steps back after each removal so the next
                    // element is not skipped.
                    if (!GameState.isSuccess(returnValue) && returnValue != 409) {
                        GridScreen.pendingJson.put(data.getString("credential"), 4);
                        for (int i = 0; i < GameState.pendingRequests.size(); i++) {
                            if (((JSONObject) GameState.pendingRequests.elementAt(i)).getInt("requestId") == 2) {
                                GameState.pendingRequests.removeElementAt(i);
                                i--;
                            }
                        }
                    } else {
                        GridScreen.pendingJson.put(data.getString("credential"), requestType);
                        // On success the pending map is written to creditsFilePath so the state
                        // survives a restart.
                        GameState.accessRecord(true, GridScreen.pendingJson.toString().getBytes(), creditsFilePath);
                    }
                }
            } else if (requestType == 1) {
                IgnoreRequestRequest request2 = new IgnoreRequestRequest(data.getString("id"));
                GameState.waitForResponse(GameState.socialService.send(request2, "IgnoreRequest", GameState.requestListener), "IgnoreRequest");
            } else if (requestType == 2) {
                AcceptRequestRequest request3 = new AcceptRequestRequest(data.getString("id"));
                GameState.waitForResponse(GameState.socialService.send(request3, "AcceptRequest", GameState.requestListener), "AcceptRequest");
            }

            if (requestType != 0) {
                returnValue = GameState.getLastError();
                if (friendList != null) {
                    for (int i = 0; i < friendList.length; i++) {
                        if (friendList[i].getString("id").equals(data.getString("id"))) {
                            if (GameState.isSuccess(returnValue) || returnValue == 409) {
                                friendList[i].put("_type", requestType);
                                if (requestType == 2) {
                                    JSONArray mailNames = null;
                                    try {
                                        mailNames = GameState.requestCache.names();

                                        for (int a = 0; a < mailNames.length(); a++) {
                                            // After an accept, every cached request whose key ends
                                            // in "2" gets its time zeroed before the refresh is
                                            // scheduled.
                                            if (mailNames.getString(a).endsWith("2")) {
                                                JSONObject object = GameState.requestCache.getJSONObject(mailNames.getString(a));
                                                object.put("time", 0);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    GameState.scheduleRefresh(1);
                                }
                            } else {
                                friendList[i].put("_type", 4);
                                for (int j = 0; j < GameState.pendingRequests.size(); j++) {
                                    if (((JSONObject) GameState.pendingRequests.elementAt(j)).getInt("requestId") == 2) {
                                        GameState.pendingRequests.removeElementAt(j);
                                        j--;
                                    }
                                }
                            }
                            // Only the first friend entry with a matching id is updated.
                            break;
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }

        return returnValue;
    }

    private static JSONArray giftList2;

    private static void addGiftState(JSONObject gift) {

        try {
            String mailId = gift.getString("id");
            // getInt throws for an id missing from consumedMails, so such a gift is skipped
            // entirely. Gifts in state 2 are kept out of the list.
            int state = consumedMails.getInt(mailId);

            gift.put("state", state);
            if (state != 0x2) {
                giftList2.put(gift);
            }

        } catch (Exception e) {
        }
    }

    private static void addGift(JSONObject gift, String id) {

        // if already add, also update gift state.
        if (consumedMails.has(id)) {
            try {
                for (int i = 0; i < giftList2.length(); i++) {
                    JSONObject ogift = giftList2.getJSONObject(i);
                    if (ogift.getString("id").equals(id)) {
                        ogift.put("state", consumedMails.getInt(id));
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
        giftList2.put(gift);

        try {
            // New gifts start in state 0, are saved at once and are reported as event 18.
            consumedMails.put(id, 0x0);
            saveGiftData();

            JSONObject mailEvent = new JSONObject();
            mailEvent.put("id", id);
            mailEvent.put("type", "gift");
            GameState.b(18, mailEvent);
            new StringBuffer().append("delete gift id = ").append(id);
            GameState.logDebug();
        } catch (Exception e) {
        }
    }

    /**
     * Draws one result row: data[0] and data[2] are the two teams, data[1] and data[3] their
     * scores. Nothing is drawn while drawState is negative.
     */
    private static void drawTypeTiles(byte[] data, int index) {
        int pageShift = 8;
        if (drawState >= 0) {
            int tileW = GuiLayerManager.getScrollPixels(71, 14);

            int stitle = GuiLayerManager.getRowHeight(71, 14);
            int stitle1 = -stitle;
            // col is the pixel offset within a row. It is zeroed at the top and bottom limits so
            // the list cannot scroll past either end.
            int col = tileW % stitle;
            int block = dataOffset + GuiLayerManager.getScrollRows(71, 14);
            // Highest first row, so the last page still shows 8 rows. Never below 0.
            int frow = dataBlocks.length - pageShift;
            if (frow < 0) {
                frow = 0;
            }
            if (((block <= 0) && (col > 0)) || (((block >= frow) && (col < 0)))) {
                col = 0;
            }
            // Screen y of this row, e.g. row height 40, index 5, first visible row 2, col 10 gives
            // 3*40+10 = 130.
            int fsb = (index - GameState.clamp(block, 0, frow)) * stitle + col;
            // Rows from one row above the top down to 9 rows below it are drawn; all others return
            // early.
            if (fsb < stitle1 || fsb > (stitle * 9)) {
                return;
            }

            // Even rows get a background frame, so rows alternate.
            if (index % 2 == 0) {
                GuiLayerManager.drawFrame(71, 6, 0, fsb);
            }

            byte a = data[0];
            int num1 = 70 + ScreenConfig.bonusPoints;
            GridScreen.drawTeamIcon(a, 71, 7, 0, fsb, num1);

            // && binds tighter than ||: highlight the player's team in state 24 or altTarget in
            // state 30.
            if (a == playerTeam && GameState.currentState == 24
                    || a == altTarget && GameState.currentState == 30) {
                GuiLayerManager.drawFrame(71, 12, 0, fsb);
                GuiLayerManager.drawHighlightedString(GameState.getTeamName(a), 71, 8, 0, fsb, 4);
            } else {
                GuiLayerManager.drawString(GameState.getTeamName(a), 71, 8, 0, fsb);
            }

            a = data[2];
            num1 = 70;
            num1 = num1 + ScreenConfig.bonusPoints;
            GridScreen.drawTeamIcon(a, 71, 9, 0, fsb, num1);

            if (a == playerTeam && GameState.currentState == 24
                    || a == altTarget && GameState.currentState == 30) {
                GuiLayerManager.drawFrame(71, 13, 0, fsb);
                GuiLayerManager.drawHighlightedString(GameState.getTeamName(a), 71, 10, 0, fsb, 4);
            } else {
                GuiLayerManager.drawString(GameState.getTeamName(a), 71, 10, 0, fsb);
            }
            GuiLayerManager.drawString(GridScreen.formatScore(data[1] + "", data[3] + "", ":"), 71, 11, 0, fsb);
        }
    }

    private static JSONObject consumedMails;

    /**
     * Posts a score only when score, unit and tags differ from the copy kept under
     * "CUSTOM_"+lbName. E.g. score 1200 with tags {"a","b"} keys on "1200", the unit, then "ab".
     */
    public static int submitScore(JSONObject data) {
        String coinUnit = Engine.getDescriptionText(0);
        try {
            String leaderboard = data.getString("lbName");
            int coins = data.getInt("score");
            // "curstem" must hold a String[]; anything else throws, sets lastStatus 3 and still
            // returns 200.
            String[] tags = (String[]) data.get("curstem");
            StringBuffer sb = new StringBuffer();
            sb.append(coins);
            sb.append(coinUnit);
            if (tags != null) {
                for (int i = 0; i < tags.length; ++i) {
                    sb.append(tags[i]);
                }
            }
            String dataString = sb.toString();
            sb = null;
            boolean same = true;
            byte[] oldData = GameState.accessRecord(false, null, "CUSTOM_" + leaderboard);
            if ((oldData == null) || !(dataString.equals(new String(oldData)))) {
                same = false;
            }
            if (!same) {
                PostEntryRequest pentry = new PostEntryRequest(leaderboard, "asc", coins + "", coinUnit);
                pentry.setTags(tags);
                pentry.setReplaceScoreIf("lower");
                GameState.waitForResponse(GameState.leaderboardService.send(pentry, "set" + leaderboard, GameState.requestListener), "set" + leaderboard);
                // On failure the local copy is not written, so the next call with the same data
                // posts again.
                if (!GameState.isSuccess(GameState.getLastError()) && GameState.getLastError() != 409) {
                    lastStatus = 3;
                    return GameState.getLastError();
                }
                lastPollTime = getServerTime();
                submitLeaderboardName(leaderboard);
                // lastStatus may still be 3 from an earlier failure, which blocks this branch.
                if ((leaderboard.equals(bestScoreLbName)) && lastStatus != 3) {
                    GameState.logDebug();

                    stage = 1;
                    tournamentStatus = stage;
                    lastStatus = 2;
                    lastJoinTime = getServerTime();
                    groupBoardTime = lastJoinTime;
                    refreshStatus(true);
                } else if ((leaderboard.equals(cupKey + "_4_DAY") || leaderboard.equals(cupKey + "_3_DAY"))) {
                    GameState.logDebug();
                    stage = 5;
                    tournamentStatus = stage;
                    refreshStatus(true);
                } else if ((leaderboard.equals(alternateTitle + "_4_DAY") || leaderboard.equals(alternateTitle + "_3_DAY"))) {
                    GameState.logDebug();
                    stage = 5;
                    tournamentStatus = stage;
                    stepTimeB = getServerTime();
                    finalBoardTime = stepTimeB;
                    refreshStatus(true);
                }
                // The local copy is written only after a successful post.
                GameState.accessRecord(true, dataString.getBytes(), "CUSTOM_" + leaderboard);
                // Zeroes the time of cached entries keyed lbName+"0" to lbName+"2".
                for (int i = 0; i < 3; i++) {
                    try {
                        String key = leaderboard + i;
                        if (GameState.requestCache.has(key)) {
                            JSONObject obj = GameState.requestCache.getJSONObject(key);
                            obj.put("time", 0);
                            GameState.requestCache.put(key, obj);
                        }
                    } catch (Exception e) {
                    }
                }
                return 200;
            }
        } catch (Exception ex) {
            lastStatus = 3;
        }
        return 200;
    }

    /**
     * bf must hold at least one byte. Values print signed, e.g. {1,-2,3} gives "1,-2,3".
     */
    public static String joinBytes(byte[] bf) {
        String rep = bf[0] + "";
        for (int i = 1; i < bf.length; ++i) {
            rep += "," + bf[i];
        }
        return rep;
    }

    public static boolean activeFlag;

    public static int startWeekDay;
    public static int endWeekDay;


    public static Calendar calendar;
    public static JSONObject restoreSave;
    private static String currentMailId;


    public static int loadInbox() {
        GameState.sendRequest(GameState.extendedDispatcher.createRequest(new RetrieveMessagesEndpoint("inbox", true), "get_message", GameState.authToken),
                "get_message");
        int args = GameState.waitForResult();
        if (GameState.isSuccess(args)) {
            try {
                String result = GameState.responseBody;
                if (result != null) {
                    // The decoded response must carry a "json" array of records. Any exception,
                    // including one from a single bad record, ends the loop and skips the
                    // remaining records. lastUpdateTime is still refreshed because the request
                    // itself succeeded.
                    JSONObject[] recs = android.support.v4.a.d.d(new JSONObject(GameState.decodeResponse(result)), "json");
                    for (int i = 0; i < recs.length; i++) {
                        new StringBuffer("=============  GetMail  ===========, msgindex = ").append(i).append("-----")
                                .append(recs[i].toString());

                        GameState.debugTrace();
                        // Templates 0, 1, 2 and 7 are applied only in their matching stage.
                        // Templates 6, 11, 12, 14 and 15, and any unknown template, are ignored.
                        switch (recs[i].getInt("template")) {
                            case 0:
                                if (stage == 1) {
                                    applyCredentialMail(recs[i]);
                                }

                                break;
                            case 1:
                                if (stage == 2) {
                                    applyRemoteData(recs[i]);
                                }

                                break;
                            case 2:
                                if (stage == 5) {
                                    loadTables(recs[i]);
                                }

                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 8:
                            case 9:
                            case 10:
                                processMessage(recs[i], recs[i].getInt("template"));
                                break;
                            case 6:
                            case 11:
                            case 12:
                            case 14:
                            case 15:
                            default:
                                break;
                            case 7:
                                if (stage == 2) {
                                    applyConfig(recs[i]);
                                }

                                break;
                            case 13:
                                WorldArenaScreen.handleMail(recs[i]);
                                break;
                            case 16:
                                applyInfoMail(recs[i]);
                        }
                    }

                    // Runs once, after the first response that parses without an exception. A
                    // failed parse leaves firstLoad set so a later call retries.
                    if (firstLoad) {
                        setInitialized(true);
                        firstLoad = false;
                    }
                }
            } catch (Exception e) {
            }

            lastUpdateTime = getServerTime();
        }

        return args;
    }

    /**
     * Looks only at the first mailCount entries of a 100-slot array. Null slots and entries
     * without an int "mail_state" are skipped, and any non-zero state is counted.
     */
    public static int countUnreadMail() {
        int count = 0;

        for (int i = 0; i < mailCount; ++i) {
            try {
                JSONObject data = mailList[i];
                if (data != null && data.getInt("mail_state") != 0) {
                    ++count;
                }
            } catch (JSONException e) {
            }
        }

        return count;
    }

    public static int loadSecured() {
        PendingRequest data = GameState.extendedDispatcher.createRequest(
            new RetrieveMessagesEndpoint("secured", false),
            "get_secured",
            GameState.authToken
        );
        GameState.debugTrace();
        GameState.sendRequest(data, "get_secured");
        int ret = GameState.waitForResult();
        if (GameState.isSuccess(ret)) {
            String result = GameState.responseBody;
            // Responses are dropped while gameState is 85. A restore-save record of either type is
            // copied into restoreSave, and the last one wins. Gift records go to getGiftPremium,
            // and every other type is ignored.
            if (result != null && GameState.currentState != 85) {
                try {
                    JSONObject[] subData = android.support.v4.a.d.d(new JSONObject(GameState.decodeResponse(result)), "json");
                    new JSONObject();

                    for (int i = 0; i < subData.length; ++i) {
                        if (!subData[i].optString("type").equals("OptionalRestoreSave")
                            && !subData[i].optString("type").equals("MandatoryRestoreSave")) {
                            if (subData[i].optString("type").equals("gift")) {
                                getGiftPremium(subData[i]);
                            }
                        } else {
                            restoreSave = new JSONObject(subData[i].toString());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return ret;
    }

    /**
     * Removes the head of giftList2 by rebuilding the array from index 1, then drops its id from
     * consumedMails and saves. On an empty list nothing changes. A head without "id" throws before
     * anything is modified.
     */
    private static void consumeFirstMail() {
        try {
            JSONObject mail = peekFirstMail();
            if (mail == null) {
                GameState.debugTrace();
            } else {
                String id = mail.getString("id");
                JSONArray newMailList = new JSONArray();

                for (int i = 1; i < giftList2.length(); ++i) {
                    newMailList.put(giftList2.getJSONObject(i));
                }

                giftList2 = newMailList;
                consumedMails.remove(id);
                currentMailId = "";
                saveGiftData();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for an empty list or an unreadable head entry.
     */
    private static JSONObject peekFirstMail() {
        JSONObject mail = null;
        if (giftList2.length() > 0) {
            try {
                mail = giftList2.getJSONObject(0);
            } catch (Exception e) {
            }
        }

        return mail;
    }

    private static void applyCredentialMail(JSONObject rec) {
        try {
            // The body needs at least seven fields, and fields 2 to 6 must parse as bytes
            // (-128..127). A short body or a bad field throws and is swallowed. Fields written
            // before the failure stay written, and the move to state 74 happens only when every
            // field succeeds.
            String[] sp = parseRecordList(rec.getString("body"));
            currentTitle = rec.getString("from");
            credentialName = sp[0];
            credentialTitle = sp[1];
            badgeData[0] = Byte.parseByte(sp[2]);
            badgeData[1] = Byte.parseByte(sp[3]);
            badgeData[2] = Byte.parseByte(sp[4]);
            badgeData[3] = Byte.parseByte(sp[5]);
            badgeData[4] = Byte.parseByte(sp[6]);
            setOpponentData();
            // Sets both flag and matchState[0] to 0, putting the player on leg 0.
            matchState[0] = flag = 0;
            refreshDisplay(true);
            if (GameState.currentState == 73) {
                GameState.setGameState(74);
            }
        } catch (Exception e) {
        }

    }

    public static void advanceMatchState() {
        if (stage == 2) {
            // matchState[0] is the player's leg, 0 or 1, so its status sits at index 1 or 2. Any
            // other value would land in a score slot. Status 1 marks the leg as played.
            matchState[matchState[0] + 1] = 1;
            if (matchState[0] == 0) {
                // Leg 0 stores side A's score in slot 3 and side B's in slot 4. Leg 1 stores its
                // pair mirrored, in slots 6 and 5, and recordScores receives the scores in that
                // same order.
                matchState[3] = (byte) GameState.getScore(Board.sideA.teamId);
                matchState[4] = (byte) GameState.getScore(Board.sideB.teamId);
                recordScores(matchState[0], GameState.getScore(Board.sideA.teamId), GameState.getScore(Board.sideB.teamId));
                // A status of 3 in the other leg means it is still unplayed. It is filled with
                // rolled scores, marked 1 and announced, so after this call both legs are marked
                // played.
                if (matchState[2] == 3) {
                    matchState[2] = 1;
                    int[] pair = rollTournamentPair();
                    matchState[5] = (byte) pair[0];
                    matchState[6] = (byte) pair[1];
                    sendTournamentMessage(getServerTime(), startTime, false, credentialName, credentialTitle);
                }
            } else if (matchState[0] == 1) {
                matchState[6] = (byte) GameState.getScore(Board.sideA.teamId);
                matchState[5] = (byte) GameState.getScore(Board.sideB.teamId);
                recordScores(matchState[0], GameState.getScore(Board.sideB.teamId), GameState.getScore(Board.sideA.teamId));
                if (matchState[1] == 3) {
                    matchState[1] = 1;
                    int[] pair = rollTournamentPair();
                    matchState[4] = (byte) pair[0];
                    matchState[3] = (byte) pair[1];
                    sendTournamentMessage(getServerTime(), startTime, false, credentialName, credentialTitle);
                }
            }

            // Copies the legs into the view fields from the player's side. For leg 1 the status
            // and score slots are read swapped, so scoresA is always the current leg with side A
            // first and scoresB the other leg.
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
        } else if (stage == 6) {
            // Same leg bookkeeping as stage 2, on row selectedSlot / 2 of boardTableA. Each row
            // uses the matchState layout: slot 0 is the leg, slots 1 and 2 hold status, slots 3 to
            // 6 hold scores. Scores above 127 wrap when cast to byte.
            boardTableA[selectedSlot / 2][boardTableA[selectedSlot / 2][0] + 1] = 1;
            if (boardTableA[selectedSlot / 2][0] == 0) {
                boardTableA[selectedSlot / 2][3] = (byte) GameState.getScore(Board.sideA.teamId);
                boardTableA[selectedSlot / 2][4] = (byte) GameState.getScore(Board.sideB.teamId);
                sendPosition(boardTableA[selectedSlot / 2][0], GameState.getScore(Board.sideA.teamId), GameState.getScore(Board.sideB.teamId));
                if (boardTableA[selectedSlot / 2][2] == 3) {
                    boardTableA[selectedSlot / 2][2] = 1;
                    int[] pair = rollTournamentPair();
                    boardTableA[selectedSlot / 2][5] = (byte) pair[0];
                    boardTableA[selectedSlot / 2][6] = (byte) pair[1];
                    sendTournamentMessage(getServerTime(), startTime, true, null, null);
                }
            } else if (boardTableA[selectedSlot / 2][0] == 1) {
                boardTableA[selectedSlot / 2][6] = (byte) GameState.getScore(Board.sideA.teamId);
                boardTableA[selectedSlot / 2][5] = (byte) GameState.getScore(Board.sideB.teamId);
                sendPosition(boardTableA[selectedSlot / 2][0], GameState.getScore(Board.sideB.teamId), GameState.getScore(Board.sideA.teamId));
                if (boardTableA[selectedSlot / 2][1] == 3) {
                    boardTableA[selectedSlot / 2][1] = 1;
                    int[] pair = rollTournamentPair();
                    boardTableA[selectedSlot / 2][4] = (byte) pair[0];
                    boardTableA[selectedSlot / 2][3] = (byte) pair[1];
                    sendTournamentMessage(getServerTime(), startTime, true, null, null);
                }
            }
        } else if (stage == 7) {
            // In stages 7 and 8 the row divisor depends on mode. resolveMatchRound and
            // resetWaitingStates compute their own row, so a divisor change has to be made in all
            // three methods.
            if (mode == 0) {
                boardTableB[selectedSlot / 4][boardTableB[selectedSlot / 4][0] + 1] = 1;
                if (boardTableB[selectedSlot / 4][0] == 0) {
                    boardTableB[selectedSlot / 4][3] = (byte) GameState.getScore(Board.sideA.teamId);
                    boardTableB[selectedSlot / 4][4] = (byte) GameState.getScore(Board.sideB.teamId);
                    sendPosition(boardTableB[selectedSlot / 4][0], GameState.getScore(Board.sideA.teamId), GameState.getScore(Board.sideB.teamId));
                    if (boardTableB[selectedSlot / 4][2] == 3) {
                        boardTableB[selectedSlot / 4][2] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableB[selectedSlot / 4][5] = (byte) pair[0];
                        boardTableB[selectedSlot / 4][6] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                } else if (boardTableB[selectedSlot / 4][0] == 1) {
                    boardTableB[selectedSlot / 4][6] = (byte) GameState.getScore(Board.sideA.teamId);
                    boardTableB[selectedSlot / 4][5] = (byte) GameState.getScore(Board.sideB.teamId);
                    sendPosition(boardTableB[selectedSlot / 4][0], GameState.getScore(Board.sideB.teamId), GameState.getScore(Board.sideA.teamId));
                    if (boardTableB[selectedSlot / 4][1] == 3) {
                        boardTableB[selectedSlot / 4][1] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableB[selectedSlot / 4][4] = (byte) pair[0];
                        boardTableB[selectedSlot / 4][3] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                }
            } else if (mode == 1) {
                boardTableB[selectedSlot / 2][boardTableB[selectedSlot / 2][0] + 1] = 1;
                if (boardTableB[selectedSlot / 2][0] == 0) {
                    boardTableB[selectedSlot / 2][3] = (byte) GameState.getScore(Board.sideA.teamId);
                    boardTableB[selectedSlot / 2][4] = (byte) GameState.getScore(Board.sideB.teamId);
                    sendPosition(boardTableB[selectedSlot / 2][0], GameState.getScore(Board.sideA.teamId), GameState.getScore(Board.sideB.teamId));
                    if (boardTableB[selectedSlot / 2][2] == 3) {
                        boardTableB[selectedSlot / 2][2] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableB[selectedSlot / 2][5] = (byte) pair[0];
                        boardTableB[selectedSlot / 2][6] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                } else if (boardTableB[selectedSlot / 2][0] == 1) {
                    boardTableB[selectedSlot / 2][6] = (byte) GameState.getScore(Board.sideA.teamId);
                    boardTableB[selectedSlot / 2][5] = (byte) GameState.getScore(Board.sideB.teamId);
                    sendPosition(boardTableB[selectedSlot / 2][0], GameState.getScore(Board.sideB.teamId), GameState.getScore(Board.sideA.teamId));
                    if (boardTableB[selectedSlot / 2][1] == 3) {
                        boardTableB[selectedSlot / 2][1] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableB[selectedSlot / 2][4] = (byte) pair[0];
                        boardTableB[selectedSlot / 2][3] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                }
            }
        } else if (stage == 8) {
            if (mode == 0) {
                boardTableC[selectedSlot / 8][boardTableC[selectedSlot / 8][0] + 1] = 1;
                if (boardTableC[selectedSlot / 8][0] == 0) {
                    boardTableC[selectedSlot / 8][3] = (byte) GameState.getScore(Board.sideA.teamId);
                    boardTableC[selectedSlot / 8][4] = (byte) GameState.getScore(Board.sideB.teamId);
                    sendPosition(boardTableC[selectedSlot / 8][0], GameState.getScore(Board.sideA.teamId), GameState.getScore(Board.sideB.teamId));
                    if (boardTableC[selectedSlot / 8][2] == 3) {
                        boardTableC[selectedSlot / 8][2] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableC[selectedSlot / 8][5] = (byte) pair[0];
                        boardTableC[selectedSlot / 8][6] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                } else if (boardTableC[selectedSlot / 8][0] == 1) {
                    boardTableC[selectedSlot / 8][6] = (byte) GameState.getScore(Board.sideA.teamId);
                    boardTableC[selectedSlot / 8][5] = (byte) GameState.getScore(Board.sideB.teamId);
                    sendPosition(boardTableC[selectedSlot / 8][0], GameState.getScore(Board.sideB.teamId), GameState.getScore(Board.sideA.teamId));
                    if (boardTableC[selectedSlot / 8][1] == 3) {
                        boardTableC[selectedSlot / 8][1] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableC[selectedSlot / 8][4] = (byte) pair[0];
                        boardTableC[selectedSlot / 8][3] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                }
            } else if (mode == 1) {
                boardTableC[selectedSlot / 4][boardTableC[selectedSlot / 4][0] + 1] = 1;
                if (boardTableC[selectedSlot / 4][0] == 0) {
                    boardTableC[selectedSlot / 4][3] = (byte) GameState.getScore(Board.sideA.teamId);
                    boardTableC[selectedSlot / 4][4] = (byte) GameState.getScore(Board.sideB.teamId);
                    sendPosition(boardTableC[selectedSlot / 4][0], GameState.getScore(Board.sideA.teamId), GameState.getScore(Board.sideB.teamId));
                    if (boardTableC[selectedSlot / 4][2] == 3) {
                        boardTableC[selectedSlot / 4][2] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableC[selectedSlot / 4][5] = (byte) pair[0];
                        boardTableC[selectedSlot / 4][6] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                } else if (boardTableC[selectedSlot / 4][0] == 1) {
                    boardTableC[selectedSlot / 4][6] = (byte) GameState.getScore(Board.sideA.teamId);
                    boardTableC[selectedSlot / 4][5] = (byte) GameState.getScore(Board.sideB.teamId);
                    sendPosition(boardTableC[selectedSlot / 4][0], GameState.getScore(Board.sideB.teamId), GameState.getScore(Board.sideA.teamId));
                    if (boardTableC[selectedSlot / 4][1] == 3) {
                        boardTableC[selectedSlot / 4][1] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableC[selectedSlot / 4][4] = (byte) pair[0];
                        boardTableC[selectedSlot / 4][3] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                }
            }
        }
        refreshDisplay(true);
    }

    public static void resolveMatchRound() {
        // refreshDisplay(false) runs even when no round is active.
        refreshDisplay(false);
        if (activeFlag) {
            int idx;
            // The title and per-row strings are rebuilt from the byte buffers only while
            // currentTitle is still unset.
            if (currentTitle == null) {
                currentTitle = new String(blockA, 0, blockAFlag);

                // The bound is boardTableA.length, so credentials, names and cachedInfos and the
                // three byte buffers need at least that many entries.
                for (idx = 0; idx < boardTableA.length; ++idx) {
                    credentials[idx] = new String(nameBytes[idx], 0, nameLengths[idx]);
                    names[idx] = new String(cachedDescBytes[idx], 0, cachedDescLens[idx]);
                    cachedInfos[idx] = new String(cachedInfoBytes[idx], 0, cachedInfoLens[idx]);
                }
            }

            if (stage == 2) {
                sendBoardMessage(matchState[0], 0, 0);
                // The current leg is marked 2 after the board message. Clearing activeFlag below
                // makes a repeated call do nothing beyond refreshDisplay(false).
                matchState[matchState[0] + 1] = 2;
            } else if (stage == 6) {
                clearBoardState(boardTableA[selectedSlot / 2][0], 0, 0);
                boardTableA[selectedSlot / 2][boardTableA[selectedSlot / 2][0] + 1] = 2;
            } else if (stage == 7) {
                if (mode == 0) {
                    clearBoardState(boardTableB[selectedSlot / 4][0], 0, 0);
                    boardTableB[selectedSlot / 4][boardTableB[selectedSlot / 4][0] + 1] = 2;
                } else if (mode == 1) {
                    clearBoardState(boardTableB[selectedSlot / 2][0], 0, 0);
                    boardTableB[selectedSlot / 2][boardTableB[selectedSlot / 2][0] + 1] = 2;
                }
            } else if (stage == 8) {
                if (mode == 1) {
                    clearBoardState(boardTableC[selectedSlot / 4][0], 0, 0);
                    boardTableC[selectedSlot / 4][boardTableC[selectedSlot / 4][0] + 1] = 2;
                } else if (mode == 0) {
                    clearBoardState(boardTableC[selectedSlot / 8][0], 0, 0);
                    boardTableC[selectedSlot / 8][boardTableC[selectedSlot / 8][0] + 1] = 2;
                }
            }

            activeFlag = false;
            refreshDisplay(true);
        }
    }

    /**
     * Sends a clear message only for the selected row whose current leg is waiting (status 5).
     * Every other status 5, in matchState and all three tables, is reset to 2 locally without a
     * message. The per-row check must come before the bulk reset, which would otherwise turn that
     * 5 into 2 first.
     */
    private static void resetWaitingStates() {
        activeFlag = false;
        int idx;
        if (stage == 2) {
            if (matchState[matchState[0] + 1] == 5) {
                sendBoardMessage(matchState[0], 0, 0);
            }
        } else if (stage == 6) {
            if (boardTableA[selectedSlot / 2][boardTableA[selectedSlot / 2][0] + 1] == 5) {
                clearBoardState(boardTableA[selectedSlot / 2][0], 0, 0);
            }
        } else if (stage == 7) {
            if (mode == 0) {
                if (boardTableB[selectedSlot / 4][boardTableB[selectedSlot / 4][0] + 1] == 5) {
                    clearBoardState(boardTableB[selectedSlot / 4][0], 0, 0);
                }
            } else if (mode == 1 && boardTableB[selectedSlot / 2][boardTableB[selectedSlot / 2][0] + 1] == 5) {
                clearBoardState(boardTableB[selectedSlot / 2][0], 0, 0);
            }
        } else if (stage == 8) {
            if (mode == 1) {
                if (boardTableC[selectedSlot / 4][boardTableC[selectedSlot / 4][0] + 1] == 5) {
                    clearBoardState(boardTableC[selectedSlot / 4][0], 0, 0);
                }
            } else if (mode == 0 && boardTableC[selectedSlot / 8][boardTableC[selectedSlot / 8][0] + 1] == 5) {
                clearBoardState(boardTableC[selectedSlot / 8][0], 0, 0);
            }
        }

        if (matchState[1] == 5) {
            matchState[1] = 2;
        }

        if (matchState[2] == 5) {
            matchState[2] = 2;
        }

        for (idx = 0; idx < boardTableA.length; ++idx) {
            if (boardTableA[idx][1] == 5) {
                boardTableA[idx][1] = 2;
            }

            if (boardTableA[idx][2] == 5) {
                boardTableA[idx][2] = 2;
            }
        }

        for (idx = 0; idx < boardTableB.length; ++idx) {
            if (boardTableB[idx][1] == 5) {
                boardTableB[idx][1] = 2;
            }

            if (boardTableB[idx][2] == 5) {
                boardTableB[idx][2] = 2;
            }
        }

        for (idx = 0; idx < boardTableC.length; ++idx) {
            if (boardTableC[idx][1] == 5) {
                boardTableC[idx][1] = 2;
            }

            if (boardTableC[idx][2] == 5) {
                boardTableC[idx][2] = 2;
            }
        }

        refreshDisplay(true);
    }

    /**
     * Produces two scores for a leg that was never played, from comparing the averages of sides 0
     * and 1. Callers write pair[0] and pair[1] into opposite score slots depending on which leg
     * they fill.
     */
    private static int[] rollTournamentPair() {
        int[] firstStats = new int[3];
        GridScreen.computeAverages(0, firstStats);
        int[] secondStats = new int[3];
        GridScreen.computeAverages(1, secondStats);
        int[] pair = new int[2];
        pair[1] = GameState.compareStats(firstStats, secondStats);
        pair[0] = GameState.compareStats(secondStats, firstStats);
        if (pair[0] < pair[1]) {
            int base = GameState.randomInt(0, 2);
            // Only when pair[0] is below pair[1] is the pair replaced: the first score becomes
            // base plus a lead of 5 / (gap + 1). For compareStats results 1 and 3 the gap is 2 and
            // the lead is 5 / 3 = 1, giving {1 + base, base}. A gap of 1 gives a lead of 2, and a
            // gap of 5 or more gives a draw.
            pair[0] = 5 / (pair[1] - pair[0] + 1) + base;
            pair[1] = base;
        }

        return pair;
    }

    private static void createNpcCredential() {
        GameState.debugTrace();
        // NPC titles are startTime followed by "npc", unlike mail credentials, which take the
        // "from" field.
        currentTitle = new StringBuffer().append(startTime).append("npc").toString();
        int rowIdx = pickRandomEntry(GameState.getLeagueId(0));
        byte[] infoBytes = readEntryBytes(rowIdx);
        // -1 marks an NPC opponent. Slots 1 and 2 hold rowIdx low byte then high byte; for
        // example, rowIdx 300 stores 44 and 1.
        npcData[0] = -1;
        npcData[1] = (byte) rowIdx;
        npcData[2] = (byte) (rowIdx >> 8);
        badgeData[0] = Engine.readByteAt(0, 9);
        badgeData[1] = infoBytes[0];
        badgeData[2] = infoBytes[1];
        badgeData[3] = Engine.readByteAt(0, 9);
        badgeData[4] = infoBytes[2];

        int[] conf = pickRandomSlot();
        credentialName = pickNpcName(conf[0], conf[1]);
        String rowName = GameState.getTeamName(rowIdx);
        // Names longer than 9 characters are cut to 9 before " FC" is appended, so the title is at
        // most 12 characters.
        if (rowName.length() > 9) {
            credentialTitle = new StringBuffer().append(rowName.substring(0, 9)).append(" FC").toString();
        } else {
            credentialTitle = new StringBuffer().append(rowName).append(" FC").toString();
        }

        setOpponentData();
        flag = 0;
        matchState[0] = flag;
        // The player takes leg 0. Leg 1 is left at status 3 so that advanceMatchState rolls its
        // scores once leg 0 ends.
        matchState[2] = 3;
        new StringBuffer("++++NPC++++  s_TournamentQualifiersCredential     +++++++").append(currentTitle);
        GameState.debugTrace();
        refreshDisplay(true);
        refreshBoard(true);
        if (GameState.currentState == 73) {
            // transitionPending is cleared before moving from state 73 to 74. applyCredentialMail
            // makes the same move without clearing it.
            GameState.transitionPending = false;
            GameState.setGameState(74);
        }

    }

    public static String formatNextOpenTime() {
        int nowSecs = getServerTime();
        // the week day of now.
        int wkd = dayFields(nowSecs)[6];
        utcCalendar.setTime(new Date(getServerTime() * 1000L));
        // Seconds since midnight in the calendar's time zone.
        int curTime = utcCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 +
                utcCalendar.get(Calendar.MINUTE) * 60 +
                utcCalendar.get(Calendar.SECOND);

        // days until the next start/end week day, 0 when today is still open or none matches
        int daysFrom;
        found: {
            // Today counts only if it is a start or end week day and the time of day is still
            // before startTime2. Otherwise the next matching day within 7 is searched. If no day
            // matches, the loop falls through and daysFrom ends at 0.
            if (wkd != endWeekDay && wkd != startWeekDay || curTime >= startTime2) {
                for (daysFrom = 1; daysFrom < 8; daysFrom++) {
                    // Wraps week days within 1..7; wkd 7 with daysFrom 1 gives (7 + 1 - 1) % 7 + 1
                    // = 1.
                    int nextWkd = (wkd + daysFrom - 1) % 7 + 1;
                    if (nextWkd == endWeekDay || nextWkd == startWeekDay) {
                        break found;
                    }
                }
            }
            daysFrom = 0;
        }

        // The day boundary is whole days since the epoch, from nowSecs / 86400, and startTime2
        // seconds are added to it. For example, nowSecs 100000 with daysFrom 2 gives 3 * 86400 +
        // startTime2. The raw time zone offset is added only for the displayed value.
        int openSecs = (daysFrom + nowSecs / 86400) * 86400 + startTime2;
        utcCalendar.setTime(new Date(openSecs * 1000L + TimeZone.getDefault().getRawOffset()));
        // Field 7 is DAY_OF_WEEK (Sunday 1 to Saturday 7). (d + 5) % 7 maps Monday to 0 and Sunday
        // to 6, so the text ids run from Monday 2367 to Sunday 2373.
        String[] parts = new String[]{GameState.toDisplayText(GameState.formatDate(utcCalendar, GameState.language)), GameState
            .getText((utcCalendar.get(7) + 5) % 7 + 2367)};
        return GameState.formatString(GameState.getText(2244), parts);
    }

	public static String  statusText;
	public static JSONObject root;
	private static JSONObject inventory;

	/**
	 * Returns the round label and, as a side effect, sets statusText. boardLayout[0..3] hold
	 * first-round winners, [4..5] second-round winners and [6] the champion, with -1 for an
	 * undecided match. Once an entry names another slot, the player is out and the next open time
	 * is shown instead.
	 */
	public static String describeStatus()
	{
		String result;
		if (stage == 9) {
			result = formatNextOpenTime();
		} else if (mode == 0) {
			if (stage < 6) {
				result = formatNextOpenTime();
			} else {
				label18:
				{
					if (stage == 6) {
						// Mode 0 has 8 entrants. Slot s plays match s/2 in round one and s/4 in
						// round two. For example, slot 5 is in match 2 on side 5%2=1, so the code
						// reads boardTableA[2][2].
						if (boardLayout[selectedSlot / 2] != -1 && boardLayout[selectedSlot / 2] != selectedSlot) {
							result = formatNextOpenTime();
							break label18;
						}

						if (boardLayout[selectedSlot / 2] != selectedSlot) {
							if (boardTableA[selectedSlot / 2][selectedSlot % 2 + 1] == 0)
								statusText = GameState.getText(2381);
							else if (boardTableA[selectedSlot / 2][selectedSlot % 2 + 1] == 1 || boardTableA[selectedSlot / 2][selectedSlot % 2 + 1] == 2)
								statusText = GameState.getText(2382);
						} else {
							statusText = GameState.formatText(GameState.getText(2383), formatDate(startTime2, true));
						}
					} else if (stage == 7) {
						if (boardLayout[selectedSlot / 4 + 4] == -1) {
							if (boardLayout[selectedSlot / 2] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							if (boardTableB[selectedSlot / 4][selectedSlot / 2 % 2 + 1] == 0)
								statusText = GameState.getText(2381);
							else if (boardTableB[selectedSlot / 4][selectedSlot / 2 % 2 + 1] == 1 || boardTableB[selectedSlot / 4][selectedSlot / 2 % 2 + 1] == 2)
								statusText = GameState.getText(2382);
						} else {
							if (boardLayout[selectedSlot / 4 + 4] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							statusText = GameState.formatText(GameState.getText(2383), formatDate(startTime2, true));
						}
					} else {
						if (boardLayout[6] == -1) {
							if (boardLayout[selectedSlot / 4 + 4] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							if (boardTableC[0][selectedSlot / 4 + 1] == 0)
								statusText = GameState.getText(2381);
							else if (boardTableC[0][selectedSlot / 4 + 1] == 1 || boardTableC[0][selectedSlot / 4 + 1] == 2)
								statusText = GameState.getText(2382);
						} else {
							if (boardLayout[6] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							statusText = GameState.formatText(GameState.getText(2383), formatDate(startTime2, true));
						}
					}

					// Turns the stage into a 1-based round number: stages 6, 7 and 8 give 1, 2 and
					// 3.
					result = GameState.formatText(GameState.getText(2165), new StringBuffer().append(stage - 5).toString());
				}
			}
		} else {
			// Mode 1 starts at round two with 4 entrants, so slot s plays match s/2 there and its
			// winner sits in boardLayout[s/2+4].
			if (stage < 7) {
				result = formatNextOpenTime();
			} else {
				label18:
				{
					if (stage == 7) {
						if (boardLayout[selectedSlot / 2 + 4] == -1) {
							if (boardTableB[selectedSlot / 4][selectedSlot % 2 + 1] == 0)
								statusText = GameState.getText(2381);
							else if (boardTableB[selectedSlot / 4][selectedSlot % 2 + 1] == 1 || boardTableB[selectedSlot / 4][selectedSlot % 2 + 1] == 2)
								statusText = GameState.getText(2382);
						} else {
							if (boardLayout[selectedSlot / 2 + 4] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							statusText = GameState.formatText(GameState.getText(2383), formatDate(startTime2, true));
						}
					} else {
						if (boardLayout[6] == -1) {
							if (boardLayout[selectedSlot / 2 + 4] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							if (boardTableC[0][selectedSlot / 2 + 1] == 0)
								statusText = GameState.getText(2381);
							else if (boardTableC[0][selectedSlot / 2 + 1] == 1 || boardTableC[0][selectedSlot / 2 + 1] == 2)
								statusText = GameState.getText(2382);
						} else {
							if (boardLayout[6] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							statusText = GameState.formatText(GameState.getText(2383), formatDate(startTime2, true));
						}
					}

					result = GameState.formatText(GameState.getText(2263), new StringBuffer().append(stage != 9 ? stage - 6 : 2).toString());
				}
			}
		}

		return result;
	}

	public static String getStartTimeText()
	{
		return formatDate(startTime2, true);
	}

	private static String getPreviousStartTimeText()
	{
		// Uses the moment one second before the start time.
		return formatDate(startTime2 - 1, true);
	}

	private static String getPreviousStartLabel()
	{
		return formatDate(startTime2 - 1, false);
	}

	private static int[] pickRandomSlot()
	{
		int[] slot = new int[2];

		slot[0] = Engine.remapCharCode();

		int index = Engine.remapCharIndex(slot[0]);

		Engine.loadPlayerData(Engine.cardWeights[index][0]);

		slot[1] = GameState.randomRange(0, Engine.labelCount - 1);
		return slot;
	}

	private static void writeRecords()
	{
		int pos = 0;
		for (int i = 0; i < nameBytes.length; i++) {
			int[] slot = pickRandomSlot();
			int slotId = slot[0];
			int labelIndex = slot[1];

			byte firstDigit = Engine.readByteAt(0, 9);

			byte secondDigit = Engine.readByteAt(0, 9);
			int stat = GameState.getStat(0);
			int entry = pickRandomEntry(stat);
			byte[] entryBytes = readEntryBytes(entry);

			// Each record is 10 bytes: slotId, labelIndex low/high, entry low/high, firstDigit,
			// entryBytes[0], entryBytes[1], secondDigit, entryBytes[2]. configBlockB must hold 10
			// * nameBytes.length bytes, and entryBytes at least 3.
			byte[] buf1 = configBlockB;
			int at = pos;
			pos = at + 1;
			buf1[at] = (byte) slotId;

			byte[] buf2 = configBlockB;
			at = pos;
			pos = at + 1;
			buf2[at] = (byte) labelIndex;

			byte[] buf3 = configBlockB;
			at = pos;
			pos = at + 1;
			buf3[at] = (byte) (labelIndex >> 8);

			byte[] buf4 = configBlockB;
			at = pos;
			pos = at + 1;
			buf4[at] = (byte) entry;

			byte[] buf5 = configBlockB;
			at = pos;
			pos = at + 1;
			buf5[at] = (byte) (entry >> 8);

			byte[] buf6 = configBlockB;
			at = pos;
			pos = at + 1;
			buf6[at] = (byte) firstDigit;

			byte[] buf7 = configBlockB;
			at = pos;
			pos = at + 1;
			buf7[at] = entryBytes[0];

			byte[] buf8 = configBlockB;
			at = pos;
			pos = at + 1;
			buf8[at] = entryBytes[1];

			byte[] buf9 = configBlockB;
			at = pos;
			pos = at + 1;
			buf9[at] = (byte) secondDigit;

			byte[] buf10 = configBlockB;
			at = pos;
			pos = at + 1;
			buf10[at] = entryBytes[2];
		}
	}

	private static void fillRandomPairs()
	{
		int idx = 0;
		// 3 * 8 * 2 iterations of two bytes each fill 96 bytes, so configBlockA must hold at least
		// 96.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 8; j++) {
				for (int k = 0; k < 2; k++) {
					byte[] cfg = configBlockA;
					int n0 = GameState.range(0, 5);
					int idx2 = idx;
					idx++;
					cfg[idx2] = (byte) n0;

					byte[] cfg2 = configBlockA;
					int n1 = GameState.range(0, 5);
					idx2 = idx;
					idx++;
					// The second byte of each pair is a separate draw stored as 5 - n1, not a
					// mirror of n0.
					cfg2[idx2] = (byte) (5 - n1);
				}
			}
		}

	}

	/**
	 * setBusy(false) and setBusy(true) bracket the whole update, so the reload below happens
	 * inside that window.
	 */
	public static void refreshSlot()
	{
		setBusy(false);
		if (stage < 5)
			loadSelfFlag();
		else {
			if (cachedInfoBytes[selectedSlot] != null) {
				String last = Engine.getLastName();
				if (last != null) {
					names[selectedSlot] = last;
					cachedDescLens[selectedSlot] = last.getBytes().length;

					// The name buffer is fixed at 100 bytes and the info buffer at 12. A longer
					// encoded string makes arraycopy throw.
					cachedDescBytes[selectedSlot] = new byte[100];
					System.arraycopy(last.getBytes(), 0, cachedDescBytes[selectedSlot], 0, cachedDescLens[selectedSlot]);
				}

				String cached = Engine.playerName;
				if (cached != null) {
					cachedInfos[selectedSlot] = cached;
					cachedInfoLens[selectedSlot] = cached.getBytes().length;

					cachedInfoBytes[selectedSlot] = new byte[12];
					System.arraycopy(cached.getBytes(), 0, cachedInfoBytes[selectedSlot], 0, cachedInfoLens[selectedSlot]);
				}
			}
			loadSlotFlag();
		}
		setBusy(true);
	}

	private static void initModeArrays()
	{
		if (mode == 0) {
			stage = 6;
			tournamentStatus = stage;
			// Mode 0 expects every credentials, names and cachedInfos entry to be non-null.
			for (int i = 0; i < credentials.length; i++) {
				nameLengths[i] = credentials[i].getBytes().length;
				System.arraycopy(credentials[i].getBytes(), 0, nameBytes[i], 0, nameLengths[i]);
				cachedDescLens[i] = names[i].getBytes().length;
				System.arraycopy(names[i].getBytes(), 0, cachedDescBytes[i], 0, cachedDescLens[i]);
				cachedInfoLens[i] = cachedInfos[i].getBytes().length;
				System.arraycopy(cachedInfos[i].getBytes(), 0, cachedInfoBytes[i], 0, cachedInfoLens[i]);
			}

			// Column 0 of each board table records which side of the match the player is on, for
			// example slot 5 gives sides 1, 0 and 1.
			boardTableA[selectedSlot / 2][0] = (byte) (selectedSlot % 2);
			boardTableB[selectedSlot / 4][0] = (byte) (selectedSlot / 2 % 2);
			boardTableC[selectedSlot / 8][0] = (byte) (selectedSlot / 4 % 2);

			flags2 = new byte[7];
		} else if (mode == 1) {
			stage = 7;
			tournamentStatus = stage;
			for (int i = 0; i < credentials.length; i++) {
				// Mode 1 stops at the first null credential, and names may be null here.
				if (credentials[i] == null)
					break;

				nameLengths[i] = credentials[i].getBytes().length;
				System.arraycopy(credentials[i].getBytes(), 0, nameBytes[i], 0, nameLengths[i]);
				if (names[i] != null) {
					cachedDescLens[i] = names[i].getBytes().length;
					System.arraycopy(names[i].getBytes(), 0, cachedDescBytes[i], 0, cachedDescLens[i]);
				}
				cachedInfoLens[i] = cachedInfos[i].getBytes().length;
				System.arraycopy(cachedInfos[i].getBytes(), 0, cachedInfoBytes[i], 0, cachedInfoLens[i]);
			}

			boardTableB[selectedSlot / 2][0] = (byte) (selectedSlot % 2);
			boardTableC[selectedSlot / 4][0] = (byte) (selectedSlot / 2 % 2);

			// In mode 1 the first round counts as already settled, with every entrant advancing as
			// itself.
			boardLayout[0] = 0;
			boardLayout[1] = 1;
			boardLayout[2] = 2;
			boardLayout[3] = 3;

			flags2 = new byte[7];
		}
	}

	private static void loadTeamKeys()
	{
		try {
			JSONObject obj = new JSONObject(GameState.decode(GameState.responseText));

			JSONObject[] arr = android.support.v4.a.d.d(obj, "json");

			for (int i = 0; i < arr.length; i++) {
				// Matching is by credential, and only the first entry in npcDataList with an equal
				// credential is filled. Both the source bytes and npcDataList[j] must hold at
				// least 5364 bytes or arraycopy throws.
				for (int j = 0; j < npcDataList.length; j++) {
					if (arr[i].getString("credential").equals(credentials[j])) {
						System.arraycopy(Engine.toPlayerBytes(arr[i].getJSONObject("_teamDataKey")), 0,
								npcDataList[j], 0, 5364);
						if (arr[i].has("_linkKey")) {
							recordFacebookCredential(arr[0].optString("credential", null),
									arr[i].getJSONObject("_linkKey"));
						}
						break;
					}
				}
			}

			// These run only when the whole response parsed. On any exception, the dirty flag,
			// lastUpdateNpc2 and lastStatus keep their earlier values.
			setDirty(true);
			lastUpdateNpc2 = getServerTime();
			lastStatus = 2;
		} catch (Exception e) {
		}
	}

	private static int getOpponentSlot()
	{
		if (mode == 0) {
			if (stage == 6)
				return (selectedSlot % 2) == 0 ? (selectedSlot + 1) : (selectedSlot - 1);

			if (stage == 7)
				return boardLayout[(selectedSlot / 2 % 2) == 0 ? (selectedSlot / 2 + 1) : (selectedSlot / 2 - 1)];

			if (stage == 8 || stage == 9)
				return boardLayout[(selectedSlot / 4) != 0 ? 4 : 5];
			else
				return -1;
		} else if (mode == 1) {
			if (stage == 7) 
				return (selectedSlot % 2) == 0 ? (selectedSlot + 1) : (selectedSlot - 1);

			if (stage == 8 || stage == 9)
				return boardLayout[selectedSlot / 2 != 0 ? 4 : 5];
			else
				return -1;
		} else
			return -1;
	}

	private static void refreshPanelA()
	{
		int k;
		if (stage >= 9) {
			k = boardLayout[6];

			GuiLayerManager.markElement(75, 72 + 2 * k, 0, 0);
			drawCellHighlight(75, 72 + 2 * k, false);

			GuiLayerManager.markElement(75, (72 + 2 * k) + 1, 0, 0);
			drawCellBorder(75, (72 + 2 * k) + 1, false);

			GuiLayerManager.markElement(75, 88 + 2 * (k/2), 0, 0);
			drawCellHighlight(75, 88 + 2 * (k/2), false);

			GuiLayerManager.markElement(75, 88 + 2 * (k/2) + 1, 0, 0);
			drawCellBorder(75, 88 + 2 * (k / 2) + 1, false);

			GuiLayerManager.markElement(75, 96 + k/4, 0, 0);
			drawCellHighlight(75, 96 + k / 4, false);

			GuiLayerManager.showElement(75, 99, 0, 0);
		} else {
			if (stage >= 8) {
				k = boardTableC.length;
				for (int i = 0; i < k; i++) {
					if (boardLayout[6 + i/2] != -1 && boardLayout[6 + i/2] == boardLayout[4 + i]) {
						GuiLayerManager.markElement(75, 70 + i, 0, 0);
						drawCellHighlight(75, 70 + i, true);
					}
				}
			}

			if (stage >= 7) {
				k = boardTableB.length;
				for (int i = 0; i < k; i++) {
					if (boardLayout[4 + i/2] != -1 && boardLayout[4 + i/2] == boardLayout[i]) {
						GuiLayerManager.markElement(75, 62 + 2 * i, 0, 0);
						drawCellHighlight(75, 62 + 2 * i, true);

						GuiLayerManager.markElement(75, (62 + 2 * i) + 1, 0, 0);
						drawCellBorder(75, (62 + 2 * i) + 1, true);
					}
				}
			}

			if (stage >= 6) {
				k = credentials.length;
				for (int i = 0; i < k; i++) {
					if (boardLayout[i/2] != -1 && boardLayout[i/2] == i) {
						GuiLayerManager.markElement(75, 46 + 2 * i, 0, 0);
						drawCellHighlight(75, 46 + 2 * i, true);

						GuiLayerManager.markElement(75, (46 + 2 * i) + 1, 0, 0);
						drawCellBorder(75, (46 + 2 * i) + 1, true);
					}
				}
			}

			GuiLayerManager.showElement(75, 98, 0, 0);
		}

		if (GridScreen.focusedSlot == 1)
			GuiLayerManager.showElement(75, 100, 0, 0);

		if(GameState.currentScreen != 76)
			for (int i = 0; i < 6; i++)
				GuiLayerManager.dimElement(75, 136 + 2 * i, 0, 0);
	}

	private static void refreshPanelB()
	{
		if (stage >= 9) {
			int k = boardLayout[6];

			GuiLayerManager.markElement(84, 40 + (k << 1), 0, 0);
			drawCellHighlight(84, 40 + (k << 1), false);

			GuiLayerManager.markElement(84, 40 + (k << 1) + 1, 0, 0);
			drawCellBorder(84, 40 + (k << 1) + 1, false);

			GuiLayerManager.markElement(84, 48 + (k / 2), 0, 0);
			drawCellHighlight(84, 48 + (k / 2), false);

			GuiLayerManager.showElement(84, 50, 0, 0);
		} else {
			if (stage >= 8) {
				int k = boardTableC.length;
				for (int i = 0; i < k; i++) {
					if (boardLayout[6 + i/2] != -1 && boardLayout[6 + i/2] == boardLayout[4 + i]) {
						drawCellHighlight(84, 36 + i + 2, true);
					}
				}
			}

			if (stage >= 7) {
				int k = boardTableB.length;
				for (int i = 0; i < k; i++) {
					if (boardLayout[4 + i/2] != -1 && boardLayout[4 + i/2] == boardLayout[i]) {
						GuiLayerManager.markElement(84, 30 + (i << 1), 0, 0);
						GuiLayerManager.markElement(84, (30 + (i << 1)) + 1, 0, 0);

						drawCellHighlight(84, 30 + (i << 1), true);

						drawCellBorder(84, (30 + (i << 1)) + 1, true);
					}
				}
			}

			GuiLayerManager.showElement(84, 51, 0, 0);
		}

		if (GridScreen.focusedSlot == 1)
			GuiLayerManager.showElement(84, 52, 0, 0);

		if(GameState.currentScreen != 79) {
			GuiLayerManager.dimElement(84, 77, 0, 0);
			GuiLayerManager.dimElement(84, 79, 0, 0);
		}
	}

	private static void resetPanelFlags()
	{
		GuiLayerManager.setElementFlag(33, 12, true);
		GuiLayerManager.setElementFlag(33, 13, true);
		GuiLayerManager.setElementFlag(33, 27, true);
		GuiLayerManager.setElementFlag(33, 28, true);
		GuiLayerManager.setElementFlag(33, 29, true);
		GuiLayerManager.setElementFlag(33, 19, true);
		GuiLayerManager.setElementFlag(33, 31, true);

		for (int i = 33; i <= 69; i++)
			GuiLayerManager.setElementFlag(33, i, false);
	}

	public static int loadAlias()
	{
		int result;
		if (alias != null) {
			// 200 is returned without a request once an alias is cached.
			result = 200;
		} else {
			GameState.sendRequest(GameState.requestFactory.create(new CreateAliasRequest(), "", GameState.requestConfig), "");
			result = GameState.getResponseCode();
			if (GameState.isSuccess(result)) {
				try {
					alias = new JSONObject(GameState.responseText).getString("alias");
					GameState.setSynced(true);
				} catch (JSONException e) {
					// A malformed body still returns the success code but leaves alias null, so
					// the next call asks again.
					alias = null;
				}
			}
		}
		return result;
	}

	public static void loadEntries()
	{
		try {
			byte[] data = GameState.readFile(ScreenConfig.configFileName);
			if (data != null) {
				// Any read or parse error leaves configEntries as it was.
				JSONObject cfg = new JSONObject(GameState.decode(new String(data, "UTF-8")));
				configEntries = android.support.v4.a.d.d(cfg, "json");
			}
		} catch (Exception e) {
		}
	}

	public static void saveInventory()
			throws JSONException
	{
		inventory = new JSONObject();

		inventory.put("Cash",     CurrencyManager.getSecondaryValue());
		inventory.put("Coins",    CurrencyManager.getPrimaryValue());
		inventory.put("Stamina_pack",  CurrencyManager.getFifthValue());
		inventory.put("Medical_kit", CurrencyManager.getFourthValue());
		inventory.put("Energy",   CurrencyManager.getTertiaryValue());
		inventory.put("Training_Point",   Engine.getBudgetLimit());
		inventory.put("Players",  Engine.getSquadSize());

		// The same object is stored under both keys. Call resetRoot first so root exists.
		putCustomObject(root, "_inventory", inventory);
		putCustomObject(root, "inventory", inventory);
	}

	public static void resetRoot()
	{
		root = new JSONObject();
	}

	public static void parseEntry()
	{
		if (configEntries != null) {
			try {
				int result = findActiveOffer();
				if (result >= 0 && result < configEntries.length) {

					String overallLevelString;
					int overallLevelInt = 0;
					if (configEntries[result].has("overall_level")) {
						String levelsStr = configEntries[result].getString("overall_level");
						if(levelsStr != null)
							levelsStr = levelsStr.trim();
						
						// overall_level is a comma list of thresholds. The count of leading
						// thresholds that the team level strictly exceeds becomes the level, so
						// "10,20,30" with level 25 gives "2".
						int levels[] = parseIntArray(levelsStr, ',');
						
						if (GameState.getTeamLevel(Engine.currentScore) == 0 && Engine.ensureMyTeamSaved())
							Engine.loadTeam();
						
						for (int i = 0; i < levels.length && GameState.getTeamLevel(Engine.currentScore) > levels[i]; i++)
							overallLevelInt++;
						
						overallLevelString = new StringBuffer().append(overallLevelInt).toString();
					} else
						overallLevelString = "0";

					String tmpName = "";
					if (configEntries[result].has("name")) {
						tmpName = configEntries[result].getString("name");
						if (tmpName != null)
							tmpName = tmpName.trim();
					}

					int opponentTimeout = 0;
					if (configEntries[result].has("time_out_for_opp")) {
						opponentTimeout = configEntries[result].getInt("time_out_for_opp");
						// Converted from minutes to seconds, so 5 becomes 300.
						oppTimeout = opponentTimeout * 60;
						groupBoardTimeout = oppTimeout;
					}

					// The key uses the raw minutes, while conf stores seconds. With name "A",
					// timeout 5 and level 2, the key is "RF17_ST_qA52". If the field is absent,
					// the name uses 0 but oppTimeout keeps its earlier value.
					bestScoreLbName = new StringBuffer("RF17_ST_q").append(tmpName).append(opponentTimeout).append(overallLevelString).toString();
					groupBoardName = bestScoreLbName;

					int cupTimeout = 0;
					if (configEntries[result].has("time_out_for_opp_cup")) {
						cupTimeout = configEntries[result].getInt("time_out_for_opp_cup");
						oppCupTimeout = cupTimeout * 60;
						finalBoardTimeout = oppCupTimeout;
					}

					cupKey = new StringBuffer("RF17_ST_CUP").append(tmpName).toString();
					cupBoardName = cupKey;
					alternateTitle = new StringBuffer("RF17_ST_CUP_2").append(tmpName).append(cupTimeout).toString();
					finalBoardName = alternateTitle;

					if (configEntries[result].has("StartWeekDay")) {
						int day = configEntries[result].getInt("StartWeekDay");
						startWeekDay = day + 1;
						// Both days are 1-based, and the end falls 4 days after the start,
						// wrapping the week. Day 0 gives 1 to 5, and day 5 gives 6 to 2.
						int day2 = (day + 4) % 7 + 1;
						endWeekDay = day2;
					}

					if (configEntries[result].has("start_time")) {
						String start = configEntries[result].getString("start_time");
						if (start != null)
							start = start.trim();

						// A malformed time leaves 0. A missing start_time key keeps the previous
						// value.
						startTime2 = 0;
						try {
							// "hh:mm:ss" -> seconds
							int[] times = parseIntArray(start, ':');
							// For example, "20:30:15" gives (20*60+30)*60 + 15 = 73815.
							int base = (times[0] * 60 + times[1]) * 60;
							startTime2 = times[2] + base;
						} catch (Exception eCount) {
						}
					}

					for (int i = 0; i < 15; i++) {
						// Each of the 15 languages takes its own TEXT_ entry, or falls back to the
						// shared "TEXT" value, or stays null. Only the non-null ones are written
						// to conf.
						if (configEntries[result].has(new StringBuffer("TEXT_").append(GameState.languageKey(GameTables.keyCodesPrimary2[i])).toString())) {
							texts[i] = configEntries[result].getString(new StringBuffer("TEXT_").append(GameState.languageKey(GameTables.keyCodesPrimary2[i])).toString());
						} else if (configEntries[result].has("TEXT")) {
							texts[i] = configEntries[result].getString("TEXT");
						} else {
							texts[i] = null;
						}
					}
					JSONObject conf = new JSONObject();
					for (int i = 0; i < 15; i++) {
						if (texts[i] != null) {
							conf.put(new StringBuffer("TEXT_").append(GameState.languageKey(GameTables.keyCodesPrimary2[i])).toString(), texts[i]);
						}
					}
					conf.put("start_time",           startTime2);
					conf.put("StartWeekDay",         startWeekDay);
					conf.put("time_out_for_opp",     oppTimeout);
					conf.put("time_out_for_opp_cup", oppCupTimeout);
					conf.put("name",                 tmpName);
					conf.put("overall_level",        overallLevelString);

					if (configEntries[result].has("sprite_name")) {
						try {
							String imgName = configEntries[result].getString("sprite_name");
							byte[] imgData = GameState.readFile(new StringBuffer().append(ScreenConfig.configFileName).append(imgName).toString());
							// If the file is missing, the previous sprite 21 is kept. A sprite
							// whose first frame is null is dropped.
							if (imgData != null) {
								if (GuiLayerManager.sprites[21] != null)
									GuiLayerManager.sprites[21].release();
								GuiLayerManager.sprites[21] = new Sprite();
								GuiLayerManager.sprites[21].load(imgData, 0, 0, 0);
								if (GuiLayerManager.sprites[21].getFrame(0) == null)
									GuiLayerManager.sprites[21] = null;
							}
							if (imgName != null)
								conf.put("sprite_name", imgName);
						} catch (Exception imgErr) {
							if (GuiLayerManager.sprites[21] != null)
								GuiLayerManager.sprites[21].release();
							GuiLayerManager.sprites[21] = null;
						}
					} else {
						if (GuiLayerManager.sprites[21] != null)
							GuiLayerManager.sprites[21].release();
						GuiLayerManager.sprites[21] = null;
					}
					// configLBytes (kept as "cfgL") changes only when the whole entry parsed without an exception.
					configLBytes = conf.toString().getBytes("UTF-8");
				}
			} catch (Exception e) {
				// Any failure leaves sprite 21 cleared, so no half-loaded image stays in use.
				if (GuiLayerManager.sprites[21] != null)
					GuiLayerManager.sprites[21].release();
				GuiLayerManager.sprites[21] = null;
			}
		}
	}

    /**
     * Maps a mail id to 1 or 2. The value 2 is written for mails holding a reset_Profile gift and
     * for mails applied while offline.
     */
    private static boolean giftPending;
    /**
     * clockOffset and clockBase are added to device seconds to get server time.
     */
    public static int champId;
    private static int blockALength;
    private static int blockBLength;
    private static int blockCLength;
    private static int matchDay;
    private static byte[] configBlock;
    public static byte[][] entryMatchState;
    private static byte[][] entryBlockA;
    private static int[] entryBlockALength;
    private static byte[][] entryBlockB;
    private static int[] entryBlockBLength;
    private static byte[][] entryBlockC;
    private static int[] entryBlockCLength;
    private static byte[][] entryBadgeData;
    private static byte[][] extraBadgesA;
    private static byte[][] extraBadgesB;
    private static byte[] spareBadgeData;
    private static byte[] lastBadgeData;

    // A country match wins over a time-zone match, which wins over the global entry.
    public static int findActiveOffer() {
        int result = -1;
        if (configEntries != null) {
            try {
                int[] timeParts = toDateParts(getServerTime());
                int bestWorldwideIdx = -1;
                int bestTimeZoneIdx = -1;
                result = -1;
                // When several entries match at the same level, the last one in the array wins.
                for (int i = 0; i < configEntries.length; i++) {
                    if (configEntries[i] != null && configEntries[i].has("name")) {
                        if (configEntries[i].getString("name").equals("global")) {
                            bestWorldwideIdx = i;
                        } else if (configEntries[i].has("active_start_date") && configEntries[i].has("active_end_date")
                                && configEntries[i].has("area")) {
                            String startTime;
                            if (configEntries[i].has("start_time")) {
                                startTime = configEntries[i].getString("start_time");
                                if (startTime != null) {
                                    startTime = startTime.trim();
                                }
                            } else {
                                startTime = null;
                            }
                            if (isNotAfter(configEntries[i].getString("active_end_date"), startTime, getServerTime())) {
                                String startDate = configEntries[i].getString("active_start_date");
                                // Seconds into the day, counting part 3 as hours, part 4 as
                                // minutes and part 5 as seconds. Example: parts 14, 30 and 5 give
                                // (14 * 60 + 30) * 60 + 5 = 52205.
                                int time = (((timeParts[3] * 60) + timeParts[4]) * 60) + timeParts[5];
                                int weekDay = timeParts[6];
                                // Seconds until the next endWeekDay at startTime2, wrapped into
                                // one week (604800 = 7 * 86400), and the +7 keeps the day
                                // difference from going negative. Example: weekDay 2, endWeekDay
                                // 5, startTime2 0, time 36000 gives (10 * 86400 - 36000) % 604800
                                // = 223200.
                                int untilEnd = ((endWeekDay + 7 - weekDay) * 86400 + startTime2 - time) % 604800;
                                int untilStart = ((startWeekDay + 7 - weekDay) * 86400 + startTime2 - time) % 604800;
                                // Only the nearer of the two weekly boundaries is kept for the
                                // start check below.
                                if (untilEnd <= untilStart) {
                                    untilStart = untilEnd;
                                }
                                // The start date is checked against a moment untilStart seconds
                                // ahead of the server time, not against the server time itself,
                                // while the end date above uses the current server time.
                                if (!isNotAfter(startDate, startTime, untilStart + getServerTime())) {
                                    String area = configEntries[i].getString("area");
                                    if (area.startsWith("GMT")) {
                                        // "GMT+5" parses as 5 and "GMT-3" parses as -3. A bare
                                        // "GMT" fails to parse, and the catch below then makes the
                                        // whole search return -1.
                                        int diffH = area.startsWith("GMT+") ? Integer.parseInt(area.substring(4)) : Integer.parseInt(area.substring(3));
                                        // The device offset is cut to whole hours, so a +5:30 zone
                                        // (19800000 ms) compares as 5.
                                        if (TimeZone.getDefault().getRawOffset() / 3600000 == diffH) {
                                            bestTimeZoneIdx = i;
                                        }
                                    } else if (area.toLowerCase()
                                            .equals(GameState.getProperty("microedition.locale.usercountry").toLowerCase())) {
                                        result = i;
                                    }
                                }
                            }
                        }
                    }
                }
                // The fallback is used only when no country entry matched.
                if (result == -1) {
                    if (bestTimeZoneIdx != -1) {
                        result = bestTimeZoneIdx;
                    } else {
                        result = bestWorldwideIdx;
                    }
                }
            } catch (Exception e) {
                // Any exception discards matches already found, so the caller gets -1 even when a
                // global entry exists.
                result = -1;
            }
        }
        return result;
    }

    /**
     * Handles only the first mail in giftList2 and needs giftList2 to be non-null. A mail not yet
     * in state 1 is only previewed: a popup is built, the mail is set to state 1 and the method
     * returns true. A later call on a state-1 mail applies its gifts and returns false. The method
     * also returns false on an empty list or on any exception.
     */
    public static boolean processGiftState() {
        if (giftList2.length() > 0) {
            JSONObject mail = peekFirstMail();
            try {
                int mailState = mail.getInt("state");
                String mailGifts = mail.getString("gifts");
                JSONObject[] giftList = android.support.v4.a.d.d(new JSONObject(GameState.decodeString(mailGifts)), "gifts");
                String mailId = mail.getString("id");
                String mailText = new JSONObject(GameState.decodeString(mailGifts)).getString("message");
                if (1 == mailState) {
                    consumedMails.put(mailId, 1);
                    // If this is the same mail applied last time and no more than 180 seconds of
                    // server time have passed, it is not applied again. The mail stays in the
                    // list, already marked 1.
                    if (currentMailId.equals(mailId) && getServerTime() - lastGiftTime <= 180) {
                        return false;
                    }
                    // Reset gifts are applied first, all others afterwards.
                    boolean[] isNonResetGift = new boolean[giftList.length];
                    for (int i = 0; i < giftList.length; i++) {
                        String name = giftList[i].getString("name");
                        int value = giftList[i].getInt("value");
                        if ("reset_Profile".equals(name)) {
                            consumedMails.put(mailId, 2);
                        }
                        // This matches any name that contains "reset", not just names that start
                        // with it. Those gifts are applied before every other gift in the mail.
                        if (name.indexOf("reset") >= 0) {
                            applyGift(name, value);
                        } else {
                            isNonResetGift[i] = true;
                        }
                    }
                    for (int i2 = 0; i2 < giftList.length; i2++) {
                        if (isNonResetGift[i2]) {
                            applyGift(giftList[i2].getString("name"), giftList[i2].getInt("value"));
                        }
                        // The reward arrays were filled by the preview pass and are indexed by
                        // gift position. These checks allow them to be null, shorter than the gift
                        // list, or to hold empty slots.
                        if (rewardValues != null && i2 < rewardValues.length && rewardValues[i2] != null && !rewardValues[i2].equals("")) {
                            reportEvent("customer_care", rewardValues[i2], rewardNames[i2], rewardSecondaryValues[i2], rewardPrimaryValues[i2], "0");
                        }
                    }
                    if (giftPending) {
                        Engine.onGiftReceived();
                    }
                    if (!GridScreen.isNeedSyncPlayer) {
                        GridScreen.trackEvent("193997");
                    }
                    currentMailId = mailId;
                    lastGiftTime = getServerTime();
                    // When online, the mail is removed from the list. When offline, it is marked 2
                    // and the gift records are written out at once.
                    if (GameState.isOnline()) {
                        consumeFirstMail();
                    } else {
                        consumedMails.put(mailId, 2);
                        GameState.handleOfflineGift();
                        saveGiftData();
                    }
                } else {
                    giftPending = false;
                    int resetItemCount = 0;
                    int cashItemCount = 0;
                    int coinItemCount = 0;
                    for (int i3 = 0; i3 < giftList.length; i3++) {
                        String name2 = giftList[i3].getString("name");
                        int value2 = giftList[i3].getInt("value");
                        int type = -1;
                        boolean hasGift = false;
                        if ("reset_Coins".equals(name2)) {
                            type = 1;
                            hasGift = true;
                        } else if ("reset_Cash".equals(name2)) {
                            type = 1;
                            hasGift = true;
                        } else if ("reset_User_Age".equals(name2)) {
                            type = 1;
                            hasGift = true;
                        } else if ("reset_User_Level".equals(name2)) {
                            type = 1;
                            hasGift = true;
                        } else if ("reset_Season_Division".equals(name2)) {
                            type = 1;
                            hasGift = true;
                        } else if ("reset_Player_Team".equals(name2)) {
                            type = 1;
                            hasGift = true;
                        } else if ("give_Coins".equals(name2)) {
                            type = 0;
                            hasGift = true;
                        } else if ("give_Cash".equals(name2)) {
                            type = 0;
                            hasGift = true;
                        } else if ("give_Energy".equals(name2)) {
                            type = 0;
                            hasGift = true;
                        } else if ("give_Stamina_Drink".equals(name2)) {
                            type = 0;
                            hasGift = true;
                        } else if ("give_Medical_Kit".equals(name2)) {
                            type = 0;
                            hasGift = true;
                        } else if ("give_Training_Point".equals(name2)) {
                            type = 0;
                            hasGift = true;
                        } else if ("give_Gold_Player_Card".equals(name2)) {
                            type = 0;
                            hasGift = true;
                        } else if ("give_Silver_Player_Card".equals(name2)) {
                            type = 0;
                            hasGift = true;
                        } else if ("give_Black_Player_Card".equals(name2)) {
                            type = 0;
                            hasGift = true;
                        } else if ("give_Normal_Player_Card".equals(name2)) {
                            type = 0;
                            hasGift = true;
                        }
                        if (hasGift) {
                            if (giftItems[i3] == null) {
                                giftItems[i3] = new JSONObject();
                            }
                            giftItems[i3].put("name", name2);
                            giftItems[i3].put("value", value2);
                            giftItems[i3].put("type", type);
                        }
                        if (hasGift && giftItems[i3] != null) {
                            int gtype = giftItems[i3].getInt("type");
                            if (gtype == 0) {
                                cashItemCount++;
                            } else if (gtype == 1) {
                                coinItemCount++;
                            }
                        }
                    }
                    // The state is set to 1 before the popup is built. A failure while building
                    // the popup is ignored and still returns true, so the next call applies the
                    // gifts.
                    mail.put("state", 1);
                    try {
                        JSONObject reward = new JSONObject();
                        reward.put("title", GameState.getText(2458));
                        reward.put("message", mailText);
                        for (int i4 = 0; i4 < cashItemCount + coinItemCount; i4++) {
                            if (isResetItem(giftItems[i4])) {
                                resetItemCount++;
                            }
                        }
                        // Slots are counted from give items plus reset items. Type-1 entries that
                        // isResetItem rejects get no slot in these arrays.
                        int[] giftTypes2 = new int[(cashItemCount + resetItemCount)];
                        int[] giftValues2 = new int[(cashItemCount + resetItemCount)];
                        int[] giftIdx = new int[(cashItemCount + resetItemCount)];
                        int idx = 0;
                        for (int i5 = 0; i5 < cashItemCount + coinItemCount; i5++) {
                            int resetType = giftItems[i5].getInt("type");
                            if (resetType == 0 || resetType == 2 || isResetItem(giftItems[i5])) {
                                giftIdx[idx] = i5;
                                idx++;
                            }
                        }
                        rewardValues = new String[(cashItemCount + coinItemCount)];
                        rewardNames = new String[(cashItemCount + coinItemCount)];
                        rewardSecondaryValues = new String[(cashItemCount + coinItemCount)];
                        rewardPrimaryValues = new String[(cashItemCount + coinItemCount)];
                        int j = 0;
                        for (int i6 = 0; i6 < cashItemCount + coinItemCount; i6++) {
                            if (giftItems[i6].getInt("type") == 0) {
                                giftTypes2[j] = getGiftItemId(giftIdx[j]);
                                giftValues2[j] = giftItems[giftIdx[j]].getInt("value");
                                String itemName = "0";
                                String value_secondary = "0";
                                String value_primary = "0";
                                String cash_secondary = "0";
                                // The amount goes into one of three reporting columns, chosen by
                                // whether the id equals itemIds[0][0], equals itemIds[1][0], or
                                // neither. Only the last case also records the item name.
                                if (giftTypes2[j] == GameState.itemIds[0][0]) {
                                    value_primary = new StringBuffer().append(giftValues2[j]).toString();
                                } else if (giftTypes2[j] == GameState.itemIds[1][0]) {
                                    cash_secondary = new StringBuffer().append(giftValues2[j]).toString();
                                } else {
                                    itemName = GameState.getItemName(giftTypes2[j]);
                                    value_secondary = new StringBuffer().append(giftValues2[j]).toString();
                                }
                                rewardValues[i6] = value_secondary;
                                rewardNames[i6] = itemName;
                                rewardSecondaryValues[i6] = cash_secondary;
                                rewardPrimaryValues[i6] = value_primary;
                                j++;
                            } else if (isResetItem(giftItems[i6])) {
                                // Reset items are set apart from give items in the popup's reward
                                // type list by adding 15 to the item id.
                                giftTypes2[j] = getGiftItemId(giftIdx[j]) + 15;
                                giftValues2[j] = giftItems[giftIdx[j]].getInt("value");
                                j++;
                            }
                        }
                        if (resetItemCount > 0 || cashItemCount > 0) {
                            reward.put("title", GameState.getText(354));
                        }
                        if (giftTypes2.length > 0) {
                            reward.put("reward type", giftTypes2);
                            reward.put("reward amount", giftValues2);
                        }
                        GameState.showPopup(GameState.createPopup(119, reward), true);
                    } catch (Exception e2) {
                    }
                    return true;
                }
            } catch (Exception e3) {
            }
        }
        return false;
    }

    private static void resetGameData() {
        // Deletes the 14 GAME_ save records one by one, and the temporary team record goes
        // together with the last. A failed delete is ignored so the remaining records are still
        // deleted.
        for (int i = 0; i < 14; i++) {
            try {
                android.support.v4.a.d.c(new StringBuffer("GAME_").append(SaveFileNames.saveFileNames[i]).toString());
                if (i == 13) {
                    android.support.v4.a.d.c("CUSTOM_save_myTeam_tmp");
                }
            } catch (Exception e) {
            }
        }
        GameState.resetBeforePlay = true;
        GridScreen.isNeedReset = true;
        GridScreen.isNeedSyncPlayer = true;
        GridScreen.isNeedSyncTeam = true;
        GameState.resetLang();
        saveGiftData();
        boolean checkGold = GameState.needCheckGold;
        GameState.setProfile();
    }

    private static void initProfileCode() {
        // An explicit country choice wins over the language mapping. Languages with no case here
        // (15, 16, and any above 20) get a country from randomRange(1, 77).
        if (GridScreen.selectedCountry != -1) {
            Engine.countryId = (short) GridScreen.selectedCountry;
        } else {
            switch (GameState.language) {
                case 0:
                    Engine.countryId = 9;
                    break;
                case 1:
                    Engine.countryId = 12;
                    break;
                case 2:
                    Engine.countryId = 11;
                    break;
                case 3:
                    Engine.countryId = 18;
                    break;
                case 4:
                case 20:
                    Engine.countryId = 32;
                    break;
                case 5:
                    Engine.countryId = 40;
                    break;
                case 6:
                    Engine.countryId = 25;
                    break;
                case 7:
                    Engine.countryId = 69;
                    break;
                case 8:
                case 19:
                    Engine.countryId = 66;
                    break;
                case 9:
                    Engine.countryId = 70;
                    break;
                case 10:
                    Engine.countryId = 27;
                    break;
                case 11:
                    Engine.countryId = 35;
                    break;
                case 12:
                    Engine.countryId = 24;
                    break;
                case 13:
                    Engine.countryId = 7;
                    break;
                case 14:
                    Engine.countryId = 21;
                    break;
                case 17:
                    Engine.countryId = 74;
                    break;
                case 18:
                    Engine.countryId = 50;
                    break;
                default:
                    Engine.countryId = (short) GameState.randomRange(1, 77);
                    break;
            }
        }
        Engine.nameCountryId = Engine.countryId;
        // Generate names until one fits in 9 characters.
        do {
            Engine.playerName = new String(Engine.generateName(Engine.nameCountryId, false, true));
        } while (Engine.playerName.length() > 9);
        // The limit of 9 passed here matches the length check of the loop above.
        Engine.storeName(Engine.playerName, 9, 37);
        Engine.updateName();
        Engine.saveName();
        // cachedCode holds the generated player name.
        cachedCode = Engine.playerName;
    }

    private static void saveGiftData() {
        // A null map is replaced by an empty one, so the mail record is written as "{}".
        if (consumedMails == null) {
            consumedMails = new JSONObject();
        }
        String mailStr = consumedMails.toString();
        try {
            byte[] data = new byte[mailStr.getBytes().length];
            System.arraycopy(mailStr.getBytes(), 0, data, 0, data.length);
            GameState.saveRecord("CUSTOM_GIFT_MAIL", data);
            String offlineStr = "";
            // Offline mails are joined with "gift^offline^split", with no separator after the last
            // one. An empty list writes an empty record.
            for (int i = 0; i < giftList2.length(); i++) {
                offlineStr = new StringBuffer().append(offlineStr).append(giftList2.getJSONObject(i).toString()).toString();
                if (i != giftList2.length() - 1) {
                    offlineStr = new StringBuffer().append(offlineStr).append("gift^offline^split").toString();
                }
            }
            byte[] data2 = new byte[offlineStr.getBytes().length];
            System.arraycopy(offlineStr.getBytes(), 0, data2, 0, data2.length);
            GameState.saveRecord("CUSTOM_GIFT_OFFLINE", data2);
        } catch (Exception exception) {
        }
    }

    /**
     * A parse failure stops loading at that point, and mails already added stay in the list.
     */
    public static void loadGiftData() {
        // The gift mails are listed again from the records.
        giftList2 = new JSONArray();
        try {
            byte[] data = GameState.loadRecord("CUSTOM_GIFT_MAIL");
            // The offline record is read only when the mail record is present and non-empty.
            if (data == null || data.length == 0) {
                consumedMails = new JSONObject();
            } else {
                byte[] cdata = new byte[data.length];
                System.arraycopy(data, 0, cdata, 0, cdata.length);
                consumedMails = new JSONObject(new String(cdata));
                byte[] data2 = GameState.loadRecord("CUSTOM_GIFT_OFFLINE");
                if (data2 != null && data2.length != 0) {
                    byte[] cdata2 = new byte[data2.length];
                    System.arraycopy(data2, 0, cdata2, 0, cdata2.length);
                    String offline = new String(cdata2);
                    if (offline.indexOf("gift^offline^split") != -1) {
                        // Each piece that ends at a separator is parsed as one mail and added in
                        // order.
                        while (offline.indexOf("gift^offline^split") != -1) {
                            int end = offline.indexOf("gift^offline^split");
                            String mail = offline.substring(0, end);
                            addGiftState(new JSONObject(mail));
                            offline = offline.substring("gift^offline^split".length() + end);
                        }
                        // The last mail, after the last separator, has none of its own.
                        addGiftState(new JSONObject(offline));
                        return;
                    }
                    // A single stored mail with no separator is parsed only if it is longer than 2
                    // characters, so "{}" and empty text are skipped.
                    if (offline.length() > 2) {
                        addGiftState(new JSONObject(offline));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Example: clockBase 100, clockOffset -20 and 5000 ms of device time give 100 - 20 + 5 = 85.
     */
    public static int getServerTime() {
        return clockBase + clockOffset + (int) (GameState.currentTimeMillis() / 1000L);
    }

    /**
     * Same as getServerTime but without clockBase.
     */
    public static int getElapsedTime() {
        return clockOffset + (int) (GameState.currentTimeMillis() / 1000L);
    }

    public static long getMillis() {
        return GameState.currentTimeMillis();
    }

    /**
     * Shifting back by startTime2 makes each day change at startTime2 rather than at midnight.
     */
    public static int getCurrentWeekday() {
        return toDateParts(getServerTime() - startTime2)[6];
    }

    // Packs the tournament state into the shared save buffer.
    private static void writeSaveData() {
        // Bytes 0 to 8 keep only the low 8 bits of each value. Example: stage 300 is stored as 44.
        GameState.saveBuffer[0] = (byte) stage;
        GameState.saveBuffer[1] = (byte) mode;
        GameState.saveBuffer[2] = flag;
        GameState.saveBuffer[3] = (byte) selectedSlot;
        GameState.saveBuffer[4] = (byte) activeCount;
        GameState.saveBuffer[5] = (byte) championShown;
        GameState.saveBuffer[6] = (byte) phase;
        GameState.saveBuffer[7] = (byte) (needsRefresh ? 1 : 0);
        GameState.saveBuffer[8] = (byte) profileLevel;
        // Bytes 9 to 12 hold startTime with the low byte first.
        GameState.saveBuffer[9] = (byte) startTime;
        GameState.saveBuffer[10] = (byte) (startTime >> 8);
        GameState.saveBuffer[11] = (byte) (startTime >> 16);
        GameState.saveBuffer[12] = (byte) (startTime >>> 24);
        GameState.saveBuffer[13] = (byte) (startTime >> 32);
        // A null pair is replaced by zeros so the layout keeps its fixed offsets. Each pair takes
        // 8 bytes, both ints stored low byte first. Example: 0x01020304 is written as 04 03 02 01.
        if (firstPairValues == null) {
            firstPairValues = new int[2];
        }
        GameState.saveBuffer[14] = (byte) firstPairValues[0];
        GameState.saveBuffer[15] = (byte) (firstPairValues[0] >> 8);
        GameState.saveBuffer[16] = (byte) (firstPairValues[0] >> 16);
        GameState.saveBuffer[17] = (byte) (firstPairValues[0] >>> 24);
        GameState.saveBuffer[18] = (byte) firstPairValues[1];
        GameState.saveBuffer[19] = (byte) (firstPairValues[1] >> 8);
        GameState.saveBuffer[20] = (byte) (firstPairValues[1] >> 16);
        GameState.saveBuffer[21] = (byte) (firstPairValues[1] >>> 24);
        if (costSlotsA == null) {
            costSlotsA = new int[2];
        }
        GameState.saveBuffer[22] = (byte) costSlotsA[0];
        GameState.saveBuffer[23] = (byte) (costSlotsA[0] >> 8);
        GameState.saveBuffer[24] = (byte) (costSlotsA[0] >> 16);
        GameState.saveBuffer[25] = (byte) (costSlotsA[0] >>> 24);
        GameState.saveBuffer[26] = (byte) costSlotsA[1];
        GameState.saveBuffer[27] = (byte) (costSlotsA[1] >> 8);
        GameState.saveBuffer[28] = (byte) (costSlotsA[1] >> 16);
        GameState.saveBuffer[29] = (byte) (costSlotsA[1] >>> 24);
        if (costSlotsB == null) {
            costSlotsB = new int[2];
        }
        GameState.saveBuffer[30] = (byte) costSlotsB[0];
        GameState.saveBuffer[31] = (byte) (costSlotsB[0] >> 8);
        GameState.saveBuffer[32] = (byte) (costSlotsB[0] >> 16);
        GameState.saveBuffer[33] = (byte) (costSlotsB[0] >>> 24);
        GameState.saveBuffer[34] = (byte) costSlotsB[1];
        GameState.saveBuffer[35] = (byte) (costSlotsB[1] >> 8);
        GameState.saveBuffer[36] = (byte) (costSlotsB[1] >> 16);
        GameState.saveBuffer[37] = (byte) (costSlotsB[1] >>> 24);
        if (costSlotsC == null) {
            costSlotsC = new int[2];
        }
        GameState.saveBuffer[38] = (byte) costSlotsC[0];
        GameState.saveBuffer[39] = (byte) (costSlotsC[0] >> 8);
        GameState.saveBuffer[40] = (byte) (costSlotsC[0] >> 16);
        GameState.saveBuffer[41] = (byte) (costSlotsC[0] >>> 24);
        GameState.saveBuffer[42] = (byte) costSlotsC[1];
        GameState.saveBuffer[43] = (byte) (costSlotsC[1] >> 8);
        GameState.saveBuffer[44] = (byte) (costSlotsC[1] >> 16);
        GameState.saveBuffer[45] = (byte) (costSlotsC[1] >>> 24);
        if (costSlotsD == null) {
            costSlotsD = new int[2];
        }
        GameState.saveBuffer[46] = (byte) costSlotsD[0];
        GameState.saveBuffer[47] = (byte) (costSlotsD[0] >> 8);
        GameState.saveBuffer[48] = (byte) (costSlotsD[0] >> 16);
        GameState.saveBuffer[49] = (byte) (costSlotsD[0] >>> 24);
        GameState.saveBuffer[50] = (byte) costSlotsD[1];
        GameState.saveBuffer[51] = (byte) (costSlotsD[1] >> 8);
        GameState.saveBuffer[52] = (byte) (costSlotsD[1] >> 16);
        GameState.saveBuffer[53] = (byte) (costSlotsD[1] >>> 24);
        // Each copy takes a fixed length, so every source array must be at least that long or
        // arraycopy throws. Block lengths are stored as a single byte, so values above 255 wrap.
        System.arraycopy(avatarData, 0, GameState.saveBuffer, 54, 5);
        System.arraycopy(badgeData, 0, GameState.saveBuffer, 59, 5);
        GameState.saveBuffer[64] = (byte) blockAFlag;
        System.arraycopy(blockA, 0, GameState.saveBuffer, 65, 100);
        GameState.saveBuffer[165] = (byte) blockBFlag;
        System.arraycopy(blockB, 0, GameState.saveBuffer, 166, 100);
        GameState.saveBuffer[266] = (byte) blockCFlag;
        System.arraycopy(blockC, 0, GameState.saveBuffer, 267, 12);
        System.arraycopy(matchState, 0, GameState.saveBuffer, 279, 7);
        // Each entry record is 5 + 1 + 100 + 1 + 100 + 1 + 12 + 7 = 227 bytes, starting at 286.
        // The entry count comes from entryBlockA.length, so every other entry array needs at least
        // that many rows.
        int pos = 286;
        for (int i = 0; i < entryBlockA.length; i++) {
            System.arraycopy(entryMatchState[i], 0, GameState.saveBuffer, pos, 5);
            pos += 5;
            GameState.saveBuffer[pos++] = (byte) entryBlockALength[i];
            System.arraycopy(entryBlockA[i], 0, GameState.saveBuffer, pos, 100);
            pos += 100;
            GameState.saveBuffer[pos++] = (byte) entryBlockBLength[i];
            System.arraycopy(entryBlockB[i], 0, GameState.saveBuffer, pos, 100);
            pos += 100;
            GameState.saveBuffer[pos++] = (byte) entryBlockCLength[i];
            System.arraycopy(entryBlockC[i], 0, GameState.saveBuffer, pos, 12);
            pos += 12;
            System.arraycopy(entryBadgeData[i], 0, GameState.saveBuffer, pos, 7);
            pos += 7;
        }
        // After the entries come 7 bytes for each extra badge in A and then in B, followed by 7 +
        // 96 + 80 + 7 bytes and two flag bytes. The buffer must hold 478 + 227 * entries + 7 *
        // (extras A + B) bytes. Example: 2 entries and no extras need 932 bytes.
        for (int i = 0; i < extraBadgesA.length; i++) {
            System.arraycopy(extraBadgesA[i], 0, GameState.saveBuffer, pos, 7);
            pos += 7;
        }
        for (int i = 0; i < extraBadgesB.length; i++) {
            System.arraycopy(extraBadgesB[i], 0, GameState.saveBuffer, pos, 7);
            pos += 7;
        }
        System.arraycopy(spareBadgeData, 0, GameState.saveBuffer, pos, 7);
        pos += 7;
        System.arraycopy(configBlockA, 0, GameState.saveBuffer, pos, 96);
        pos += 96;
        System.arraycopy(configBlockB, 0, GameState.saveBuffer, pos, 80);
        pos += 80;
        System.arraycopy(flags2, 0, GameState.saveBuffer, pos, 7);
        pos += 7;
        GameState.saveBuffer[pos++] = (byte) (forceRefresh ? 1 : 0);
        GameState.saveBuffer[pos] = (byte) (activeFlag ? 1 : 0);
    }

	public static boolean initialized2;
	private static JSONObject saveStats;
	public static boolean needsRefresh2Unused;
	private static int lastLoginCheckTime;
	private static boolean qualifierPending;
	private static int lastQualifierCheck;
	private static long lastEnergyTime;
	private static byte configLBytes[];
    private static JSONArray historyList = null;

	/**
	 * Reads the tournament record from GameState.data in a fixed byte layout, and the order of
	 * reads is the layout. Ten 4-byte ints end at offset 54. Avatar, badge, the three
	 * length-prefixed blocks and matchState then end at offset 286. Each slot after that takes 227
	 * bytes (5+1+100+1+100+1+12+7). Any reorder or size change shifts every later field.
	 */
	private static void loadFromConfig()
	{
		stage = GameState.saveBuffer[0];
		tournamentStatus = stage;
		resultState = stage;
		mode = GameState.saveBuffer[1];
		tournamentType = mode;
		flag = GameState.saveBuffer[2];
		selectedSlot = GameState.saveBuffer[3];
		activeCount = GameState.saveBuffer[4];
		championShown = GameState.saveBuffer[5];
		phase = GameState.saveBuffer[6];
		needsRefresh = GameState.saveBuffer[7] == 1;
		profileLevel = GameState.saveBuffer[8];
		// The int is assembled little-endian from bytes 9 to 13, and the per-value fields that
		// follow start at offset 14.
		startTime = GameState.saveBuffer[9] & 0xff | (GameState.saveBuffer[10] & 0xff) << 8 | (GameState.saveBuffer[11] & 0xff) << 16 | (GameState.saveBuffer[12] & 0xff) << 24 | (GameState.saveBuffer[13] & 0xff) << 32;
		int offset = 14;
		// Java evaluates the operands left to right, so each offset++ takes the next byte from low
		// to high. For example, the bytes 0x10 0x27 0x00 0x00 read as 10000.
		firstPairValues[0] = GameState.saveBuffer[offset++] & 0xff | (GameState.saveBuffer[offset++] & 0xff) << 8 | (GameState.saveBuffer[offset++] & 0xff) << 16 | (GameState.saveBuffer[offset++] & 0xff) << 24;
		firstPairValues[1] = GameState.saveBuffer[offset++] & 0xff | (GameState.saveBuffer[offset++] & 0xff) << 8 | (GameState.saveBuffer[offset++] & 0xff) << 16 | (GameState.saveBuffer[offset++] & 0xff) << 24;
		costSlotsA[0] = GameState.saveBuffer[offset++] & 0xff | (GameState.saveBuffer[offset++] & 0xff) << 8 | (GameState.saveBuffer[offset++] & 0xff) << 16 | (GameState.saveBuffer[offset++] & 0xff) << 24;
		costSlotsA[1] = GameState.saveBuffer[offset++] & 0xff | (GameState.saveBuffer[offset++] & 0xff) << 8 | (GameState.saveBuffer[offset++] & 0xff) << 16 | (GameState.saveBuffer[offset++] & 0xff) << 24;
		costSlotsB[0] = GameState.saveBuffer[offset++] & 0xff | (GameState.saveBuffer[offset++] & 0xff) << 8 | (GameState.saveBuffer[offset++] & 0xff) << 16 | (GameState.saveBuffer[offset++] & 0xff) << 24;
		costSlotsB[1] = GameState.saveBuffer[offset++] & 0xff | (GameState.saveBuffer[offset++] & 0xff) << 8 | (GameState.saveBuffer[offset++] & 0xff) << 16 | (GameState.saveBuffer[offset++] & 0xff) << 24;
		costSlotsC[0] = GameState.saveBuffer[offset++] & 0xff | (GameState.saveBuffer[offset++] & 0xff) << 8 | (GameState.saveBuffer[offset++] & 0xff) << 16 | (GameState.saveBuffer[offset++] & 0xff) << 24;
		costSlotsC[1] = GameState.saveBuffer[offset++] & 0xff | (GameState.saveBuffer[offset++] & 0xff) << 8 | (GameState.saveBuffer[offset++] & 0xff) << 16 | (GameState.saveBuffer[offset++] & 0xff) << 24;
		costSlotsD[0] = GameState.saveBuffer[offset++] & 0xff | (GameState.saveBuffer[offset++] & 0xff) << 8 | (GameState.saveBuffer[offset++] & 0xff) << 16 | (GameState.saveBuffer[offset++] & 0xff) << 24;
		costSlotsD[1] = GameState.saveBuffer[offset++] & 0xff | (GameState.saveBuffer[offset++] & 0xff) << 8 | (GameState.saveBuffer[offset++] & 0xff) << 16 | (GameState.saveBuffer[offset++] & 0xff) << 24;
		System.arraycopy(GameState.saveBuffer, offset, avatarData, 0, 5);
		offset += 5;
		System.arraycopy(GameState.saveBuffer, offset, badgeData, 0, 5);
		offset += 5;
		// Lengths are stored in one signed byte, so only 0 to 127 come back unchanged.
		blockAFlag = GameState.saveBuffer[offset++];
		System.arraycopy(GameState.saveBuffer, offset, blockA, 0, 100);
		offset += 100;
		blockBFlag = GameState.saveBuffer[offset++];
		System.arraycopy(GameState.saveBuffer, offset, blockB, 0, 100);
		offset += 100;
		blockCFlag = GameState.saveBuffer[offset++];
		System.arraycopy(GameState.saveBuffer, offset, blockC, 0, 12);
		offset += 12;
		System.arraycopy(GameState.saveBuffer, offset, matchState, 0, 7);
		offset += 7;
		// The loop is bounded by nameBytes, so slotImages, nameLengths, the cached arrays and
		// boardTableA must each have at least that many rows.
		for(int i = 0; i < nameBytes.length; i++)
		{
			System.arraycopy(GameState.saveBuffer, offset, slotImages[i], 0, 5);
			offset += 5;
			nameLengths[i] = GameState.saveBuffer[offset++];
			System.arraycopy(GameState.saveBuffer, offset, nameBytes[i], 0, 100);
			offset += 100;
			cachedDescLens[i] = GameState.saveBuffer[offset++];
			System.arraycopy(GameState.saveBuffer, offset, cachedDescBytes[i], 0, 100);
			offset += 100;
			cachedInfoLens[i] = GameState.saveBuffer[offset++];
			System.arraycopy(GameState.saveBuffer, offset, cachedInfoBytes[i], 0, 12);
			offset += 12;
			System.arraycopy(GameState.saveBuffer, offset, boardTableA[i], 0, 7);
			offset += 7;
		}

		for(int i = 0; i < boardTableB.length; i++)
		{
			System.arraycopy(GameState.saveBuffer, offset, boardTableB[i], 0, 7);
			offset += 7;
		}

		for(int i = 0; i < boardTableC.length; i++)
		{
			System.arraycopy(GameState.saveBuffer, offset, boardTableC[i], 0, 7);
			offset += 7;
		}

		System.arraycopy(GameState.saveBuffer, offset, boardLayout, 0, 7);
		offset += 7;
		System.arraycopy(GameState.saveBuffer, offset, configBlockA, 0, 96);
		offset += 96;
		System.arraycopy(GameState.saveBuffer, offset, configBlockB, 0, 80);
		offset += 80;
		System.arraycopy(GameState.saveBuffer, offset, flags2, 0, 7);
		offset += 7;
		forceRefresh = GameState.saveBuffer[offset++] == 1;
		activeFlag = GameState.saveBuffer[offset++] == 1;
	}

	/**
	 * Writes configBytes and then every npc record at a 5364-byte stride. With two npc records,
	 * GameState.data must hold 16092 bytes, and the records start at 5364 and 10728.
	 */
	private static void writeStateBuffer()
	{
		System.arraycopy(configBytes, 0, GameState.saveBuffer, 0, 5364);
		int offset = 5364;
		for(int i = 0; i < npcDataList.length; i++)
		{
			System.arraycopy(npcDataList[i], 0, GameState.saveBuffer, offset, 5364);
			offset += 5364;
		}
	}

	/**
	 * This mirrors writeStateBuffer. The stride and the record count must match what was written.
	 */
	private static void readStateBuffer()
	{
		System.arraycopy(GameState.saveBuffer, 0, configBytes, 0, 5364);
		int offset = 5364;
		for(int i = 0; i < npcDataList.length; i++)
		{
			System.arraycopy(GameState.saveBuffer, offset, npcDataList[i], 0, 5364);
			offset += 5364;
		}
	}


    public static void tick(){
    	boolean loginChanged = false;
    	if (GameState.isFreshStart())
    	{
    		WorldArenaScreen.matchesPlayed = 0;
    		WorldArenaScreen.setState(WorldArenaScreen.initialState);
    		GameState.saveState();
    		initialized2 = true;
    		historyList = new JSONArray();
    		saveStats = new JSONObject();
    		nameList = "";
    		linkedCredentials = "";
    		medicalKitCount = 0;
    		scoreB = 0;
    		coin20kCount = 0;
    		giftList = new JSONArray();
    		friendFlags = new byte[200];
    		entryStatus = new byte[200];
    		// the rows' states, whose sent marks (2) a gift mail's send settles (sendSocialMessage)
    		inviteStates = entryStatus;
    		giftsRemaining = 0;
    		saveMyFriendData();
    	}

    	int currentTime = getServerTime();
    	regenEnergy();

    	/**
    	 *如果 当前时间与上次更新时间相比 大于900秒
    	 */
    	if(currentTime - lastLoginCheckTime > 900)
    	{
    		lastLoginCheckTime = currentTime;
    		//获取并检查日期
    		Calendar currentDate = Calendar.getInstance();
    		currentDate.setTime(new Date(currentTime * 1000L));
    		int currentDay = dateKey(currentDate);
    		// This only moves forward. A date key equal to or earlier than the stored one changes
    		// nothing.
    		if(currentDay > lastLoginDay)
    		{
    			lastLoginDay = currentDay;
    			if(qualifierPending)
    			{
    				int oldTime = startTime;
    				if(stage == 0)
    				{
    					setRefresh(false);
    				}
    				int A[] = new int[2];
    				int B[] = new int[2];
    				int maybeServerType;
    				boolean flag;
    				maybeServerType = getCurrentWeekday();
    				// On the day after startWeekDay or endWeekDay the outcome comes from
    				// matchState. Otherwise it comes from the bracket row for that day: A with
    				// slot/2, B with slot/4, or B with slot/2.
    				if(maybeServerType != cyclicDay(startWeekDay, 1) && maybeServerType != cyclicDay(endWeekDay, 1)){
    					if(maybeServerType == cyclicDay(startWeekDay, 2))
    					{
    						// Row layout: [0] result flag, [1] and [2] both nonzero when the
    						// pairing is filled, [3..6] the two score pairs.
    						if(boardTableA[selectedSlot / 2][1] != 0 && boardTableA[selectedSlot / 2][2] != 0)
    						{
    							A[0] = boardTableA[selectedSlot / 2][3];
    							A[1] = boardTableA[selectedSlot / 2][4];
    							B[0] = boardTableA[selectedSlot / 2][5];
    							B[1] = boardTableA[selectedSlot / 2][6];
    							boolean findTeam = checkWinnerRule(boardTableA[selectedSlot / 2][1], boardTableA[selectedSlot / 2][2], A, B, true, boardTableA[selectedSlot / 2][0], false);
    							// True when the rule's verdict agrees with whether the stored flag
    							// is 0.
    							flag = findTeam == (boardTableA[selectedSlot / 2][0] == 0);
    						}
    						else
    						{
    							flag = false;
    						}
    					} else
    					if(maybeServerType == cyclicDay(startWeekDay, 3))
    					{
    						if(boardTableB[selectedSlot / 4][1] != 0 && boardTableB[selectedSlot / 4][2] != 0)
    						{
    							A[0] = boardTableB[selectedSlot / 4][3];
    							A[1] = boardTableB[selectedSlot / 4][4];
    							B[0] = boardTableB[selectedSlot / 4][5];
    							B[1] = boardTableB[selectedSlot / 4][6];
    							boolean findTeam = checkWinnerRule(boardTableB[selectedSlot / 4][1], boardTableB[selectedSlot / 4][2], A, B, true, boardTableB[selectedSlot / 4][0], false);
    							flag = findTeam == (boardTableB[selectedSlot / 4][0] == 0);
    						}
    						else
    						{
    							flag = false;
    						}
    					} else
    					if(maybeServerType == cyclicDay(endWeekDay, 2))
    					{
    						if(boardTableB[selectedSlot / 2][1] != 0 && boardTableB[selectedSlot / 2][2] != 0)
    						{
    							A[0] = boardTableB[selectedSlot / 2][3];
    							A[1] = boardTableB[selectedSlot / 2][4];
    							B[0] = boardTableB[selectedSlot / 2][5];
    							B[1] = boardTableB[selectedSlot / 2][6];
    							boolean findTeam = checkWinnerRule(boardTableB[selectedSlot / 2][1], boardTableB[selectedSlot / 2][2], A, B, true, boardTableB[selectedSlot / 2][0], false);
    							flag = findTeam == (boardTableB[selectedSlot / 2][0] == 0);
    						}
    						else
    						{
    							flag = false;
    						}
    					} else
    					{
    						flag = false;
    					}
    				} else if(matchState[1] != 0 && matchState[2] != 0)
    				{
    					// From stage 4 onward this counts as a pass without scoring.
    					if(stage >= 4){
    						flag = true;
    					}else{ 
    						A[0] = matchState[3];
    						A[1] = matchState[4];
    						B[0] = matchState[5];
    						B[1] = matchState[6];
    						boolean findTeam = checkWinnerRule(matchState[1], matchState[2], A, B, false, matchState[0], false);
    						flag = findTeam;
    					}
    				} 
    				else
    				{
    					flag = false;
    				}
    				if(flag)
    					queueMail(2277, 2284, null, 0, currentTime, oldTime, 1);
 				}
    			GameState.updateScreen();
    			loginChanged = true;
    			GameState.saveState();
    		}
    	}
    	if(loginChanged)
    		saveLoginState();
    	if(stage == 1 && currentTime - lastQualifierCheck > 180)
    	{
    		checkQualifiers();
    		lastQualifierCheck = currentTime;
    	}
    	if(!GameState.paused && active)
    	{
    		int gameScreenNow=GameState.currentState;
    		// A busy state skips tickWorld and postTick entirely for this tick.
    		if(GameState.isBusy()){
    			return;
    		}
    		// This timer uses the local clock, not server time, and fires only on screen 5.
    		if( TournamentData.getMillis()/1000-GridScreen.lastUpdateTime>=600&&GameState.currentState==5){
				GridScreen.lastUpdateTime=TournamentData.getMillis()/1000;
				GameState.goToScreen(17);
				GameState.flushLog();
			}
    		// The cup poll runs only on ticks where the 600 s refresh did not fire. Phase 1 polls
    		// alternateTitle, and any other phase polls cupKey.
    		if(getServerTime() - lastUpdateTime > 600)
    		{
    			lastUpdateTime = getServerTime();
    			GameState.goToScreen(3);
    			GameState.flushLog();
    		} else
    		if(getServerTime() - lastPollTime > 900 && stage == 5)
    			if(phase == 1)
    			{
    				requestTournamentCup(alternateTitle);
    			} else
    			{
    				requestTournamentCup(cupKey);
    			}
    		WorldArenaScreen.tickWorld();
    		if( GameState.canStartEvent() && UserProfile.getInstance().hasPremium()){
    			if(getServerTime()-lastEnergyTime>=600){
    				GameState.goToScreen(19);
    				lastEnergyTime=getServerTime();
    			}
    		}
    		WorldArenaScreen.postTick();
			
    	}
    }
    /**
     * Grants one unit of energy per getLimit(0, 1) seconds since cupIndex, and only while below
     * the getLimit(0, 0) cap and when cupIndex is positive. For example, 1000 s elapsed at 300 s
     * per unit grants 3.
     */
    public static void regenEnergy() {
    	if(CurrencyManager.getTertiaryValue()<CurrencyManager.getLimit(0, 0)){
    		if (cupIndex>0) {
				int currentTime=getServerTime();
				int diet= currentTime-cupIndex;
				
				int getEneg=diet/CurrencyManager.getLimit(0, 1);
				if (getEneg>0) {
					CurrencyManager.addTertiaryCapped(getEneg);
					if (CurrencyManager.getTertiaryValue()<CurrencyManager.getLimit(0, 0)) {
						diet=diet-getEneg*CurrencyManager.getLimit(0, 1);
						cupIndex=cupIndex-diet;
						saveLoginState();
					}
				}
			}
		}
		
	}
    
    /**
     * Writes only lastLoginTime and lastSupplyEnergyTime as JSON. It replaces GameState.data with
     * that JSON text, so any binary layout held there is gone after this call. On a JSONException
     * nothing is written.
     */
    private static void saveLoginState()
    {
        try {
        	if(cupIndex<0){
        		GameState.flushLog();
        		
        	}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("lastLoginTime", lastLoginDay);
			// This keeps the saved supply time from lying in the future relative to server time.
			if(cupIndex>getServerTime()){
				cupIndex=getServerTime();
			}
			jsonObject.put("lastSupplyEnergyTime", cupIndex);
			GameState.saveBuffer=jsonObject.toString().getBytes();
			GameState.writeData("s_last_login_date_sav", GameState.saveBuffer);
		} catch (JSONException e) {
		}
    }

    /**
     * A missing file or any parse failure falls back to today's date key and the current time. A
     * key missing from the JSON reads as 0.
     */
    public static void loadLoginState()
    {
    	
    		try {
    			byte[] last_login_date_sav=GameState.readData("s_last_login_date_sav");
    		if(last_login_date_sav!=null){
    		GameState.saveBuffer=last_login_date_sav;
    		JSONObject jsonObject = new JSONObject(new String(GameState.saveBuffer));
    		lastLoginDay =	jsonObject.optInt("lastLoginTime", 0);
			cupIndex = jsonObject.optInt("lastSupplyEnergyTime", 0);
			if(cupIndex>getServerTime()){
				cupIndex=getServerTime();
			}
    		}else{
    			Calendar calendar = Calendar.getInstance();
    			calendar.setTime(new Date( getServerTime() * 1000L));
    			lastLoginDay= dateKey(calendar);
    			cupIndex = getServerTime();
    		}
				
			
		} catch (Exception e) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date( getServerTime() * 1000L));
			lastLoginDay= dateKey(calendar);
			cupIndex = getServerTime();
		}
    }
	

    public static void refreshTournament()
	{
    	triggerRound();
	}
	
	public static void triggerRound()
	{
		forceRefresh = false;
		if(configLBytes != null)
			GameState.writeData("cfgL", configLBytes);
        // On any weekday other than start or end, only the cfgL write and the forceRefresh reset
        // take effect.
        if(getCurrentWeekday() == startWeekDay)
        {
			// Truncates server seconds to a day boundary and adds startTime2. For example, 100000
			// becomes 86400 + startTime2.
			setTournamentData(0, getServerTime() / 86400 * 86400 + startTime2, null, null, null, null, null);
			GameState.setNextScreen(72);
		} else
		if(getCurrentWeekday() == endWeekDay)
		{ 
			
			setTournamentData(1, getServerTime() / 86400 * 86400 + startTime2, itemCounts[8], itemCounts[4], itemCounts[5], itemCounts[6], null);
	 		new StringBuffer("++++++++  cGame2.s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			GameState.setNextScreen(72);
		}
	}

	private static void loadSelfFlag()
	{
		avatarData[0] = Engine.saveBuffer[10];
		avatarData[1] = Engine.saveBuffer[11];
		avatarData[2] = Engine.saveBuffer[12];
		avatarData[3] = Engine.saveBuffer[13];
		avatarData[4] = Engine.saveBuffer[14];
	}

	private static void loadSlotFlag()
	{
		// selectedSlot must be a valid slotImages row. Bytes 10 to 14 of saveBuffer are copied.
		slotImages[selectedSlot][0] = Engine.saveBuffer[10];
		slotImages[selectedSlot][1] = Engine.saveBuffer[11];
		slotImages[selectedSlot][2] = Engine.saveBuffer[12];
		slotImages[selectedSlot][3] = Engine.saveBuffer[13];
		slotImages[selectedSlot][4] = Engine.saveBuffer[14];
	}

	/**
	 * Maps stage and mode to the next screen. A mode other than 0 or 1, or an unlisted stage,
	 * leaves the next screen unset.
	 */
	public static void showStepDialog()
	{
		loadConfig();
		GameState.screenMode = 33;
		if(stage == 1)
		{ 
			new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			GameState.setNextScreen(73);
		} else
		if(stage == 2 || stage == 3
				|| stage == 4)
		{
	 		new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			GameState.setNextScreen(74);
		} else
		if(stage == 5)
		{ 
			new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			if(activeCount > 0)
			{
				if(mode == 0)
					GameState.setNextScreen(76);
				else if(mode == 1){
					GameState.setNextScreen(79);
				}
			} else
			{
				GameState.setNextScreen(75);
			}
		} else
		if(stage == 6)
		{ 
			new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			if(mode == 0)
				GameState.setNextScreen(77);
			else if(mode == 1){
				GameState.setNextScreen(80);
			}
		} else
		if(stage == 7)
		{
	 		new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			if(mode == 0)
				GameState.setNextScreen(77);
			else if(mode == 1){
				GameState.setNextScreen(80);
				
			}
		} else
		if(stage == 8)
		{
	 		new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			if(mode == 0)
				GameState.setNextScreen(77);
			else if(mode == 1){
				GameState.setNextScreen(80);
			}
		} else
		if(stage == 9)
		{
	 		new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			// The champion screen appears only while championShown is 0 and the final position
			// holds our slot.
			if(championShown == 0 && boardLayout[6] == selectedSlot)
			{
				GameState.setNextScreen(78);
			} else
            if(mode == 0)
					GameState.setNextScreen(77);
            else if(mode == 1){
				GameState.setNextScreen(80);
			}
        }
	}

	public static boolean isJoinWindowOpen()
	{
        // Mode 0 stays open for 4 days (345600 s) after startTime and mode 1 for 3 days (259200
        // s).
        return mode == 0 && getServerTime() - startTime < 345600 || mode == 1 && getServerTime() - startTime < 259200;
	}

	private static void sendJoinRequest()
	{
		// checkQualifiers measures oppTimeout from this time.
		lastJoinTime = getServerTime();
		groupBoardTime = lastJoinTime;
		submitScore(bestScoreLbName, getElapsedTime(), new String[] {
			"teamName", Engine.getNameText(0), "flag", joinBytes(avatarData)
		});
    }

	/**
	 * Reads the leaderboard named bestScoreLbName followed by "1". An opponent is taken only when
	 * exactly two entries exist, and index 0 wins unless the scores tie. When no match is found,
	 * an npc opponent is created once oppTimeout has passed since the last join. Otherwise this
	 * returns false, as it does on any exception.
	 */
	private static boolean checkQualifiers()
    {
		boolean isSuccess = true;
		String lbName = new StringBuffer().append(bestScoreLbName).append(1).toString();
		new StringBuffer("CheckTournamentQualifiers  cGame.s_lbCache +++++++").append(GameState.leaderboardCache.toString());
		GameState.flushLog();
		int number = 0;
		int win = 0;
		boolean found = false;
		try {
			JSONObject myLBData = GameState.leaderboardCache.getJSONObject(lbName);
			JSONObject LBData[] = android.support.v4.a.d.d(myLBData, "data");
			for (; number < LBData.length; number++) {
				new StringBuffer("cGame.s_curOLWorker.GetCredential().toString() +++++++").append(GameState.onlineWorker.getCredential().toString());
				GameState.flushLog();
				new StringBuffer("LBData[i].getString(ONLINE_CREDENTIAL_STRING) ")
				.append(number).append("++++++++")
				.append(LBData[number].getString("credential"));
				GameState.flushLog();
				if (GameState.onlineWorker.getCredential().toString().equals(LBData[number].getString("credential"))) {
					int score = LBData[number].getInt("score");
					if(LBData.length==2){
						//设置对手信息
						badgeData=parseByteList(LBData[1-number].getString("flag"));
						currentTitle=LBData[1-number].getString("credential");
						credentialName=sanitizeAlphanumeric(LBData[1-number].getString("display_name"));
						credentialTitle=sanitizeAlphanumeric(LBData[1-number].getString("teamName"));
						win = number==0 ? 1 : 0;
						// On equal scores the result is recomputed from the two credential
						// strings, character by character over their common length.
						if (score==LBData[1-number].getInt("score")) //分数相同，逐字比较凭证
						{
	    					String lastDraw = GameState.onlineWorker.getCredential().toString();
	    					win = 0;
							for (int j = 0; j < currentTitle.length() && j < lastDraw.length(); j++) {
								if(lastDraw.charAt(j) > currentTitle.charAt(j))
									win = 1;
							}
						}
						found = true;
					}
					break;
				}
			}
			if (found) 
			{
				new StringBuffer("CheckTournamentQualifiers  LBData ")
				.append(number).append(" +++++++").append(LBData[number].toString());
				GameState.flushLog();
				if(win==0)
				{
					flag  = 0;
				}
				else
				{
					String s[]={cachedCode,Engine.getTitleText(0),joinBytes(avatarData),new StringBuffer().append(getServerTime()).toString()};
					sendMultipleMail(0,joinStrings(s), currentTitle);
					flag  = 1;
				}
				
				
				//将我的对手数据 记录
				matchState[0]=flag;
				setOpponentData();

				//标记需要刷新界面
				setRefresh(true);

				//跳转界面
				if(GameState.currentState == 73)
					GameState.setNextScreen(74);
			}
			else if (getServerTime() - lastJoinTime > oppTimeout) createNpcCredential(); else isSuccess=  false;
		} catch (Exception e) {
			isSuccess=  false;
		}
				
		return isSuccess;

		
	}

	/**
	 * The strings are copied with the default charset. Their byte lengths must fit blockA (100),
	 * blockB (100) and blockC (12), or the copy throws.
	 */
	private static void setOpponentData()
	{
		stage = 2;
		tournamentStatus = stage;
		resultState = stage;
		blockAFlag = currentTitle.getBytes().length;
		System.arraycopy(currentTitle.getBytes(), 0, blockA, 0, blockAFlag);
		blockBFlag = credentialName.getBytes().length;
		System.arraycopy(credentialName.getBytes(), 0, blockB,0, blockBFlag);
		blockCFlag = credentialTitle.getBytes().length;
		System.arraycopy(credentialTitle.getBytes(),0 ,blockC,0, blockCFlag);
		//设置对手信息邮件
		String s[];
		s = (new String[] {
				credentialName
		});
		int sendtime=getServerTime();
		queueMail(2374, 2375, s, 0, sendtime, startTime, 1);
	}

	/**
	 * Positions 0 to 3 map into boardTableB as row pos/2 and column pos%2+1. Position 3, for
	 * example, goes to row 1, column 2. Positions 4 and 5 map into boardTableC the same way after
	 * subtracting 4. An npc credential marks its cell with 3.
	 */
	private static void assignSlot(int slotId, int pos, int arg3, int arg4)
	{
		new StringBuffer("ST :::: id=").append(slotId).append(", pos=").append(pos);
		GameState.flushLog();
		byte oldValue = boardLayout[pos];
		boardLayout[pos] = (byte)slotId;
		if(pos < 4)
		{
			if(credentials[slotId] != null && credentials[slotId].indexOf("npc") != -1)
				boardTableB[pos / 2][pos % 2 + 1] = 3;
		} else
		if(pos < 6)
		{
			int groupPos = pos - 4;
			if(credentials[slotId] != null && credentials[slotId].indexOf("npc") != -1)
				boardTableC[groupPos / 2][groupPos % 2 + 1] = 3;
		}
		// onSlotChanged runs only when the position was previously empty (-1) and the slot is ours
		// or the opponent's.
		if(oldValue == -1 && (selectedSlot == slotId || slotId == getOpponentSlot()))
			onSlotChanged(pos, arg3, arg4);
		setRefresh(true);
	}

    /*
     * Holds state for two cups: the main one (playerTeam, stage, fixtures) and a second one
     * (altTarget, cupStage, altPairTable). Each has three group rounds followed by knockout rounds.
     */
    private static boolean canContinue;
    static boolean changed;
    static boolean done;

    public static int matchId;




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
            groupBoardTimeout = oppTimeout;
            finalBoardTimeout = oppCupTimeout;
            String name = config.getString("name");
            String level = config.getString("overall_level");
            // Timeouts are divided by 60 with integer division: name "A", time_out_for_opp 300 and
            // overall_level "B" give "RF17_ST_qA5B".
            bestScoreLbName = (new StringBuffer("RF17_ST_q")).append(name).append(oppTimeout / 60).append(level).toString();
            groupBoardName = bestScoreLbName;
            alternateTitle = (new StringBuffer("RF17_ST_CUP_2")).append(name).append(oppCupTimeout / 60).toString();
            finalBoardName = alternateTitle;
            cupKey = (new StringBuffer("RF17_ST_CUP")).append(name).toString();
            cupBoardName = cupKey;
            // All 15 slots are rewritten; a key missing from this config clears its slot instead
            // of keeping text from an earlier load.
            for (int i = 0; i < 15; i++) {
                if (config.has((new StringBuffer("TEXT_")).append(GameState.toKeyString(LevelTable.keyCodesPrimary2[i])).toString()))
                    texts[i] = config.getString((new StringBuffer("TEXT_")).append(GameState.toKeyString(LevelTable.keyCodesPrimary2[i])).toString());
                else
                    texts[i] = null;
            }

            if (config.has("sprite_name")) {
                String spriteName = config.getString("sprite_name");
                byte spriteData[] = GameState.readFile((new StringBuffer()).append(ScreenConfig.configFileName).append(spriteName).toString());
                // If the named sprite file cannot be read, the sprite already in slot 21 stays.
                if (spriteData != null) {
                    if (GuiLayerManager.sprites[21] != null)
                        GuiLayerManager.sprites[21].release();
                    GuiLayerManager.sprites[21] = new Sprite();
                    GuiLayerManager.sprites[21].load(spriteData, 0, 0, 0);
                    // A sprite that loads without a first frame is dropped from the slot.
                    if (GuiLayerManager.sprites[21].getFrame(0) == null)
                        GuiLayerManager.sprites[21] = null;
                }
            } else {
                if (GuiLayerManager.sprites[21] != null)
                    GuiLayerManager.sprites[21].release();
                GuiLayerManager.sprites[21] = null;
            }
        } catch (Exception exception) {
            // Any failure clears sprite slot 21; fields assigned before the failure keep their new
            // values.
            if (GuiLayerManager.sprites[21] != null)
                GuiLayerManager.sprites[21].release();
            GuiLayerManager.sprites[21] = null;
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
        altTarget = GameState.readShort(GameState.recordBuffer, 0);
        cupStage = GameState.readByte(GameState.recordBuffer, 2);
        altTargetFound = GameState.readByte(GameState.recordBuffer, 3) == 1;
        americanSection = GameState.readByte(GameState.recordBuffer, 4);
        altStatusCode = GameState.readInt(GameState.recordBuffer, 5);
        // Offsets from here must follow writeCupSave exactly; the layout is listed there.
        int offset = 9;

        for (int round = 0; round < 3; round++) {
            for (int match = 0; match < 6; match++) {
                for (int field = 0; field < 4; field++) {
                    altPairTable[round][match][field] = GameState.readByte(GameState.recordBuffer, offset++);
                }
            }
        }

        for (int pair = 0; pair < 7; pair++) {
            for (int field = 0; field < 4; field++) {
                altPairState[pair][field] = GameState.readByte(GameState.recordBuffer, offset++);
            }
        }

        for (int group = 0; group < 4; group++) {
            for (int row = 0; row < 3; row++) {
                for (int stat = 0; stat < 4; stat++) {
                    cupStats[group][row][stat] = GameState.readInt(GameState.recordBuffer, offset);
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
        GameState.writeShort(GameState.recordBuffer, 0, altTarget);
        GameState.writeByte(GameState.recordBuffer, 2, cupStage);
        GameState.writeByte(GameState.recordBuffer, 3, (byte) (altTargetFound ? 1 : 0));
        GameState.writeByte(GameState.recordBuffer, 4, (byte) americanSection);
        GameState.writeInt(GameState.recordBuffer, 5, altStatusCode);
        int offset = 9;

        for (int round = 0; round < 3; round++) {
            for (int match = 0; match < 6; match++) {
                for (int field = 0; field < 4; field++) {
                    GameState.writeByte(GameState.recordBuffer, offset++, altPairTable[round][match][field]);
                }
            }
        }

        for (int pair = 0; pair < 7; pair++) {
            for (int field = 0; field < 4; field++) {
                GameState.writeByte(GameState.recordBuffer, offset++, altPairState[pair][field]);
            }
        }

        for (int group = 0; group < 4; group++) {
            for (int row = 0; row < 3; row++) {
                for (int stat = 0; stat < 4; stat++) {
                    GameState.writeInt(GameState.recordBuffer, offset, cupStats[group][row][stat]);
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
        GameState.cupMode = GameState.gameMode = GameState.state = GameState.competition = GameState.mode;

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
                GuiLayerManager.drawHighlightedText(GameState.teamName(team), 70, (i << 1) + 126, 0, 0, 4);
                GuiLayerManager.showMarker(70, (i << 1) + 134, 0, 0);
            } else {
                GuiLayerManager.drawText(GameState.teamName(team), 70, (i << 1) + 126, 0, 0);
            }

            team = altPairState[i][2];
            ConfirmPopState.drawTeamIcon(team, 70, (i << 1) + 119, 0, 0, 50);

            if (team == altTarget) {
                GuiLayerManager.drawHighlightedText(GameState.teamName(team), 70, (i << 1) + 127, 0, 0, 4);
                GuiLayerManager.showMarker(70, (i << 1) + 135, 0, 0);
            } else {
                GuiLayerManager.drawText(GameState.teamName(team), 70, (i << 1) + 127, 0, 0);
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
                        GuiLayerManager.setTextColor(70, 113, 0, 0, color);
                    } else {
                        GuiLayerManager.setTextColor(70, (slot << 1) + 73, 0, 0, color);
                        GuiLayerManager.setTextColor(70, (slot << 1) + 101, 0, 0, color);
                    }
                }

                team = altPairState[slot][2];

                if (hasPendingMatch(team, round + 1, 3)) {
                    int color = altTarget != team ? 16776960 : 16732884;

                    if (1 == count) {
                        GuiLayerManager.setTextColor(70, 114, 0, 0, color);
                    } else {
                        GuiLayerManager.setTextColor(70, (slot << 1) + 74, 0, 0, color);
                        GuiLayerManager.setTextColor(70, (slot << 1) + 102, 0, 0, color);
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
        // the cup being played, as the cup's screens (cupMode), its badge (gameMode), the squad
        // (state) and the match's return (competition) read it
        GameState.cupMode = GameState.gameMode = GameState.state = GameState.competition = GameState.mode;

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
            cupStage = 0;
            eliminated = playerEliminated = false;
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
                GuiLayerManager.drawHighlightedText(GameState.teamName(team), 70, (i << 2) + 10, 0, 0, 4);
                GuiLayerManager.showMarker(70, i + 41, 0, 0);
            } else {
                GuiLayerManager.drawText(GameState.teamName(team), 70, (i << 2) + 10, 0, 0);
            }

            team = pairState[i][2];
            ConfirmPopState.drawTeamIcon(team, 70, (i << 2) + 11, 0, 0, 50);

            if (team == playerTeam) {
                GuiLayerManager.drawHighlightedText(GameState.teamName(team), 70, (i << 2) + 12, 0, 0, 4);
                GuiLayerManager.showMarker(70, i + 49, 0, 0);
            } else {
                GuiLayerManager.drawText(GameState.teamName(team), 70, (i << 2) + 12, 0, 0);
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
                        GuiLayerManager.setTextColor(70, 113, 0, 0, color);
                    } else {
                        GuiLayerManager.setTextColor(70, (slot << 1) + 57, 0, 0, color);
                        GuiLayerManager.setTextColor(70, (slot << 1) + 85, 0, 0, color);
                    }
                }

                team = pairState[slot][2];

                if (hasPendingMatch(team, round + 1, 2)) {
                    int color = playerTeam != team ? 16776960 : 16732884;

                    if (1 == count) {
                        GuiLayerManager.setTextColor(70, 114, 0, 0, color);
                    } else {
                        GuiLayerManager.setTextColor(70, (slot << 1) + 58, 0, 0, color);
                        GuiLayerManager.setTextColor(70, (slot << 1) + 86, 0, 0, color);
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

    /*
     * Static state for the mail box, the gift and friend-request lists, the friend invite screen, and
     * the euro cup save record.
     */
    public  static int friendCount;
    private static int lastListTime;
    private static int pageSize;

    static {
        // The mail box holds at most 100 entries.
        TournamentData.mailList = new JSONObject[100];
    }

    /**
     * Draws the visible rows of the mail box. The list offset plus the whole rows scrolled gives
     * the first row, and the rest of the scroll is a pixel shift. With a row height of 40 and 95
     * scrolled pixels, the shift is 15.
     */
    private static void drawMailList() {
        final int scrollPixels = GuiLayerManager.getScrollPixels(39, 70);
        final int row = GuiLayerManager.getRowHeight(39, 70);
        int subOffset = scrollPixels % row;
        final int scrollRows = GuiLayerManager.getScrollRows(39, 70);
        final int mailPageOffset = TournamentData.mailPageOffset + scrollRows;
        int maxOffset = TournamentData.mailCount - TournamentData.mailPageSize;
        if (maxOffset < 0) {
            maxOffset = 0;
        }
        // no partial-row offset when scrolled against either end of the list
        if ((mailPageOffset <= 0 && subOffset > 0) || (mailPageOffset >= maxOffset && subOffset < 0)) {
            subOffset = 0;
        }
        // Clamped so the last page stays full. With fewer mails than a page, maxOffset is 0 and
        // the list starts at the top.
        final int firstRow = GameState.clamp(mailPageOffset, 0, maxOffset);
        GuiLayerManager.updateScroll(39, 70);
        // Alternate background stripes are drawn for every page slot, so empty slots are striped
        // too.
        for (int i = 0; i < TournamentData.mailPageSize; ++i) {
            final int y = (i - firstRow) * row + subOffset;
            if ((i & 0x1) == 0x0) {
                GuiLayerManager.drawElement(39, 7, 0, y);
            }
        }
        for (int j = 0; j < TournamentData.mailCount; ++j) {
            final int y = (j - firstRow) * row + subOffset;
            // One extra row is kept on each side so rows cut by the shift are still drawn.
            if (y >= -row && y <= (TournamentData.mailPageSize + 1) * row) {
                try {
                    final JSONObject jsonObject = TournamentData.mailList[j];
                    if (jsonObject != null) {
                        // Every key is read before anything is drawn, so a mail missing a key is
                        // skipped whole by the catch below.
                        final int state = jsonObject.getInt("mail_state");
                        final int type = jsonObject.getInt("mail_type");
                        final String title = GameState.getText(jsonObject.getInt("mail_title_template"));
                        final int time = jsonObject.getInt("mail_time");
                        int color;
                        if (state == 0) {
                            color = 2;
                        }
                        else {
                            color = 0;
                        }
                        if ((j & 0x1) == 0x0) {
                            GuiLayerManager.drawElement(39, 7, 0, y);
                        }
                        if (j == TournamentData.selectedIndex) {
                            GuiLayerManager.drawElement(39, 13, 0, y);
                            GuiLayerManager.drawElement(39, 32, 0, y);
                            GuiLayerManager.drawElement(39, 33, 0, y);
                        }
                        if (state == 0) {
                            GuiLayerManager.setElementParam(39, 21, 6, 58);
                        }
                        else if (state == 1) {
                            GuiLayerManager.setElementParam(39, 21, 6, 64);
                        }
                        GuiLayerManager.drawElement(39, 21, 0, y);
                        // The icon frame depends on both the mail type and the read state. Other
                        // types and other states keep whatever frame was set last.
                        switch (type) {
                            case 0:
                            case 1:
                            case 2: {
                                if (state == 0) {
                                    GuiLayerManager.setElementParam(39, 23, 6, 187);
                                    break;
                                }
                                if (state == 1) {
                                    GuiLayerManager.setElementParam(39, 23, 6, 188);
                                    break;
                                }
                                break;
                            }
                            case 3: {
                                if (state == 0) {
                                    GuiLayerManager.setElementParam(39, 23, 6, 65);
                                    break;
                                }
                                if (state == 1) {
                                    GuiLayerManager.setElementParam(39, 23, 6, 66);
                                    break;
                                }
                                break;
                            }
                            case 4: {
                                if (state == 0) {
                                    GuiLayerManager.setElementParam(39, 23, 6, 246);
                                    break;
                                }
                                if (state == 1) {
                                    GuiLayerManager.setElementParam(39, 23, 6, 247);
                                    break;
                                }
                                break;
                            }
                        }
                        GuiLayerManager.drawElement(39, 23, 0, y);
                        GuiLayerManager.setElementParam(39, 22, 9, color);
                        GuiLayerManager.drawText(title, 39, 22, y);
                        // mail_time is packed as YYMMDD
                        final int year = time / 10000 + 2000;
                        // Calendar months start at 0, so the stored month is reduced by 1. Fields
                        // 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
                        final int month = time / 100 % 100 - 1;
                        final int day = time % 100;
                        final Calendar instance = Calendar.getInstance();
                        instance.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                        instance.set(1, year);
                        instance.set(2, month);
                        instance.set(5, day);
                        final String dateText = GameState.formatDate(instance, GameState.language);
                        GuiLayerManager.setElementParam(39, 24, 9, color);
                        GuiLayerManager.drawText(dateText, 39, 24, y);
                    }
                }
                catch (JSONException ex) {}
            }
        }
        // The clip is reset to the full screen so the scroll arrows outside the list area are not
        // cut off.
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // Arrows are drawn only when the list is longer than a page. Element 68 is drawn at the
        // top, 69 at the bottom, and both in between.
        if (TournamentData.mailCount > TournamentData.mailPageSize) {
            if (firstRow <= 0) {
                GuiLayerManager.drawElement(39, 68, 0, 0);
            }
            else if (firstRow >= TournamentData.mailCount - TournamentData.mailPageSize) {
                GuiLayerManager.drawElement(39, 69, 0, 0);
            }
            else {
                GuiLayerManager.drawElement(39, 69, 0, 0);
                GuiLayerManager.drawElement(39, 68, 0, 0);
            }
        }
    }

    /**
     * Request slots are enabled only for indexes that exist in the current request list.
     */
    private static void updateFriendButtons() {
        for (int i = 0; i < TournamentData.friendCount; ++i) {
            final boolean enabled = TournamentData.friendList != null && i < TournamentData.friendList.length;
            GuiLayerManager.setElementEnabled(40, i + 14, enabled);
            GuiLayerManager.setElementEnabled(40, i + 28, enabled);
            GuiLayerManager.setElementEnabled(40, i + 34, enabled);
        }
        int pending = 0;
        // An entry without "_type" has not been handled yet. Buttons 8 to 11 are enabled only
        // while at least one such entry exists.
        for (int n = 0; TournamentData.friendList != null && TournamentData.friendList.length > n; ++n) {
            if (!TournamentData.friendList[n].has("_type")) {
                ++pending;
            }
        }
        boolean hasPending;
        if (pending > 0) {
            hasPending = true;
        }
        else {
            hasPending = false;
        }
        for (int j = 8; j <= 9; ++j) {
            GuiLayerManager.setElementEnabled(40, j, hasPending);
        }
        for (int k = 10; k <= 11; ++k) {
            GuiLayerManager.setElementEnabled(40, k, hasPending);
        }
    }

    /**
     * Queues a list refresh once the list is older than 600 time units, then counts the entries
     * without "_type" in the list held now. The queued refresh does not change this result.
     */
    public static int countPendingRequests() {
        int network = 0;
        if (getServerTime() - TournamentData.lastListTime > 600 && GameState.isRefreshAllowed()) {
            GameState.queueRequest(5);
        }
        if (TournamentData.friendList != null && TournamentData.friendList.length > 0) {
            try {
                for (int i = 0; i < TournamentData.friendList.length; ++i) {
                    if (!TournamentData.friendList[i].has("_type")) {
                        ++network;
                    }
                }
            }
            catch (Exception ex) {}
        }
        return network;
    }

    /**
     * Returns 200 without any request while the list is fresh.
     */
    public static int fetchFriendList() {
        // the list is refreshed at most every 600 time units
        if (getServerTime() - TournamentData.lastListTime < 600) {
            return 200;
        }
        GameState.sendRequest(GameState.requestBuilder.build(new ListRequestsRequest(), "ListRequest", GameState.requestListener), "ListRequest");
        final int status = GameState.getResponseCode();
        if (GameState.isSuccess(status)) {
            // The timestamp is updated on any success, so the next call within 600 units skips the
            // request even if the response is not used.
            TournamentData.lastListTime = getServerTime();
            final String response = GameState.responseBody;
            if (response != null) {
                try {
                    if (TournamentData.friendList != null) {
                        // While any entry is marked type 3, the held list is kept and the response
                        // is dropped.
                        for (int i = 0; i < TournamentData.friendList.length; ++i) {
                            if (TournamentData.friendList[i].has("_type") && TournamentData.friendList[i].getInt("_type") == 3) {
                                return status;
                            }
                        }
                    }
                    // The new list is stored before syncCredentials sees it. A parse error is
                    // swallowed and leaves the old list in place.
                    syncCredentials(TournamentData.friendList = android.support.v4.a.d.d(new JSONObject(GameState.decodeResponse(response)), "json"), false);
                    for (int j = 0; TournamentData.friendList != null && j < TournamentData.friendList.length; ++j) {
                        final String string = TournamentData.friendList[j].getJSONObject("requester").getString("credential");
                        // Requests from players who are already friends, or whose pending value is
                        // 0, are marked type 2 here. A matching action is queued for each, so they
                        // are no longer counted as pending.
                        if (GameState.friendCredentials.has(string) || (GridScreen.pendingJson.has(string) && GridScreen.pendingJson.getInt(string) == 0)) {
                            final String string2 = TournamentData.friendList[j].getString("id");
                            GameState.addPendingAction(2, new JSONObject().put("id", string2).put("_type", 2));
                            TournamentData.friendList[j].put("_type", 2);
                        }
                    }
                }
                catch (Exception ex) {}
            }
        }
        return status;
    }

    /**
     * Zeroes both the global leaderboard timestamp and the cached friend board time. A missing
     * cache entry is skipped.
     */
    private static void resetFriendTimestamp() {
        GameState.lastLeaderboardUpdate = 0L;
        JSONObject jsonObject = null;
        try {
            if (GameState.leaderboardCache.has("RF17_FRIEND_LB2")) {
                jsonObject = GameState.leaderboardCache.getJSONObject("RF17_FRIEND_LB2");
            }
            if (jsonObject != null) {
                jsonObject.put("time", 0);
            }
        }
        catch (JSONException ex) {}
    }

    /**
     * The flag arrays are indexed from friendScrollOffset, so they must hold at least
     * friendScrollOffset + pageSize entries.
     */
    private static void updateFriendEntryButtons() {
        for (int i = 0; i < TournamentData.pageSize; ++i) {
            final boolean enabled = i < TournamentData.friendEntryCount;
            GuiLayerManager.setElementEnabled(37, i + 32, enabled);
            GuiLayerManager.setElementEnabled(37, i + 55, enabled);
            GuiLayerManager.setElementEnabled(37, i + 47, enabled);
            // The button at i + 55 stays enabled only when the friend flag is neither 0 nor 1.
            if (TournamentData.friendFlags[TournamentData.friendScrollOffset + i] == 0 || TournamentData.friendFlags[TournamentData.friendScrollOffset + i] == 1) {
                GuiLayerManager.setElementEnabled(37, i + 55, false);
            }
            if (TournamentData.entryStatus[TournamentData.friendScrollOffset + i] == 3) {
                GuiLayerManager.setElementEnabled(37, i + 47, false);
            }
        }
        // Buttons 23 to 25 follow the online state, not the list contents.
        for (int j = 23; j <= 25; ++j) {
            GuiLayerManager.setElementEnabled(37, j, GameState.isOnline());
        }
    }

    /**
     * Gifts whose sender is not a friend are cleared. Each one takes one from the new-gift count,
     * and its quantity is taken off the counter for its gift name.
     */
    private static void removeUnknownGifts() throws JSONException {
        if (TournamentData.giftList.length() > 0) {
            for (int i = 0; i < TournamentData.giftList.length(); ++i) {
                final JSONObject optJSONObject = TournamentData.giftList.optJSONObject(i);
                if (!GameState.friendCredentials.has(optJSONObject.optString("sender_credential"))) {
                    // The slot is overwritten with an empty object, not removed, so indexes and
                    // length stay fixed during the loop. Empty slots read back as an empty sender
                    // and are skipped elsewhere.
                    TournamentData.giftList.put(i, new JSONObject());
                    final String optString = optJSONObject.optString("gift_name");
                    final int optInt = optJSONObject.optInt("gift_quantity");
                    // A gift with any other name only lowers the new-gift count.
                    --TournamentData.giftsRemaining;
                    if (optString.equals("Medical_Kit")) {
                        TournamentData.medicalKitCount -= optInt;
                    }
                    else if (optString.equals("Stamina_Drink")) {
                        TournamentData.scoreB -= optInt;
                    }
                    else if (optString.equals("Coin_20K")) {
                        TournamentData.coin20kCount -= optInt;
                    }
                }
            }
        }
    }

    /**
     * allSelected already holds the new state when this runs. Only status 0 and 1 are switched, so
     * sent (2) and linked (3) entries keep their status.
     */
    private static void toggleSelectAll() {
        TournamentData.selectedCount = 0;
        if (!TournamentData.allSelected) {
            for (int i = 0; i < TournamentData.friendEntryCount; ++i) {
                if (TournamentData.entryStatus[i] == 1) {
                    TournamentData.entryStatus[i] = 0;
                }
            }
            TournamentData.selectedCount = 0;
        }
        else {
            for (int j = 0; j < TournamentData.friendEntryCount; ++j) {
                if (TournamentData.entryStatus[j] == 0) {
                    TournamentData.entryStatus[j] = 1;
                }
            }
            // The count is set to every entry, including any with status 2 or 3.
            TournamentData.selectedCount = TournamentData.friendEntryCount;
        }
        int frame;
        if (TournamentData.allSelected) {
            frame = 49;
        }
        else {
            frame = 48;
        }
        GuiLayerManager.setElementParam(37, 20, 6, frame);
    }

    /**
     * At most 200 entries are processed.
     */
    private static void refreshFriendStates() {
        int length = 200;
        if (TournamentData.entries != null) {
            final int entryLength = TournamentData.entries.length;
            if (entryLength <= 200) {
                length = entryLength;
            }
            for (int i = 0; i < length; ++i) {
                final String optString = TournamentData.entries[i].optString("credential");
                // Matching is by substring in the stored credential lists.
                if (TournamentData.nameList.indexOf(optString) >= 0) {
                    TournamentData.friendFlags[i] = 1;
                }
                for (int j = 0; j < TournamentData.giftList.length(); ++j) {
                    if (TournamentData.giftList.optJSONObject(j).optString("sender_credential").indexOf(optString) >= 0) {
                        // A gift from this player sets flag 2, which takes precedence over flag 1
                        // set just above.
                        TournamentData.friendFlags[i] = 2;
                    }
                }
                // The status is reset here, so any selection or sent mark is lost unless the
                // credential is linked.
                if (TournamentData.linkedCredentials.indexOf(optString) >= 0) {
                    TournamentData.entryStatus[i] = 3;
                }
                else {
                    TournamentData.entryStatus[i] = 0;
                }
            }
        }
    }

    /**
     * Sends one log per gift whose sender is not linked yet, then records that sender as linked.
     * Empty slots give an empty sender and are skipped.
     */
    private static boolean sendGiftRequests() throws JSONException {
        boolean b = false;
        if (TournamentData.giftList != null && TournamentData.giftList.length() != 0) {
            for (int i = 0; i < TournamentData.giftList.length(); ++i) {
                final String optString = TournamentData.giftList.optJSONObject(i).optString("sender_credential");
                final String optString2 = TournamentData.giftList.optJSONObject(i).optString("gift_name");
                // The quantity is read but not used.
                TournamentData.giftList.optJSONObject(i).optInt("gift_quantity");
                if (!optString.equals("") && TournamentData.linkedCredentials.indexOf(optString) < 0) {
                    for (int j = 0; j < TournamentData.friendEntryCount; ++j) {
                        if (TournamentData.entries[j].getString("credential").equals(optString)) {
                            TournamentData.entryStatus[j] = 2;
                            break;
                        }
                    }
                    sendLog(new StringBuffer("\"").append(optString).append("\"").toString(), optString2);
                    addQuotedName(optString);
                }
            }
            // Returns true for any non-empty gift list, even when nothing was sent.
            b = true;
        }
        return b;
    }

    /**
     * Sends every not-yet-linked entry in one log as a comma-separated list of quoted credentials,
     * such as "a","b". Each one is marked sent (2).
     */
    private static boolean sendAllCredentials() throws JSONException {
        boolean b = false;
        final StringBuffer sb = new StringBuffer();
        for (int friendEntryCount = TournamentData.friendEntryCount, i = 0; i < friendEntryCount; ++i) {
            final String string = TournamentData.entries[i].getString("credential");
            if (TournamentData.linkedCredentials.indexOf(string) < 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(new StringBuffer("\"").append(TournamentData.entries[i].getString("credential")).append("\"").toString());
                TournamentData.entryStatus[i] = 2;
                addQuotedName(string);
            }
        }
        // The sent list is saved before the log goes out.
        saveMyFriendData();
        // Returns true only when at least one credential was added.
        if (!sb.toString().equals("")) {
            sendLog(sb.toString(), getRequestLabel(TournamentData.requestType));
            b = true;
        }
        return b;
    }

    /**
     * Like sendAllCredentials, but only for entries selected with status 1.
     */
    private static boolean sendNextCredentialBatch() throws JSONException {
        boolean b = false;
        final StringBuffer sb = new StringBuffer();
        final int friendEntryCount = TournamentData.friendEntryCount;
        int i = 0;
        // find the first selected entry that was not sent yet
        while (true) {
            if (i >= friendEntryCount) {
                i = -1;
                break;
            }
            final String string = TournamentData.entries[i].getString("credential");
            if (TournamentData.entryStatus[i] == 1 && TournamentData.linkedCredentials.indexOf(string) < 0) {
                sb.append(new StringBuffer("\"").append(TournamentData.entries[i].getString("credential")).append("\"").toString());
                TournamentData.entryStatus[i] = 2;
                addQuotedName(string);
                break;
            }
            ++i;
        }
        // With nothing selected, the data is still saved and false is returned.
        if (i == -1) {
            saveMyFriendData();
        }
        else {
            // The first match is written without a leading comma, so each later one is prefixed
            // with one.
            for (int j = i + 1; j < friendEntryCount; ++j) {
                final String string2 = TournamentData.entries[j].getString("credential");
                if (TournamentData.entryStatus[j] == 1 && TournamentData.linkedCredentials.indexOf(string2) < 0) {
                    sb.append(",");
                    sb.append(new StringBuffer("\"").append(string2).append("\"").toString());
                    TournamentData.entryStatus[j] = 2;
                    addQuotedName(string2);
                }
            }
            saveMyFriendData();
            if (!sb.toString().equals("")) {
                sendLog(sb.toString(), getRequestLabel(TournamentData.requestType));
                b = true;
            }
        }
        return b;
    }

    public static JSONObject[] getFriendList() {
        return fetchFriendRecords(true);
    }

    /**
     * Draws the friend invite list with the same scroll and clamp rules as the mail box.
     */
    private static void drawFriendList() {
        final int scrollPixels = GuiLayerManager.getScrollPixels(37, 61);
        final int row = GuiLayerManager.getRowHeight(37, 61);
        int subOffset = scrollPixels % row;
        final int scrollRows = GuiLayerManager.getScrollRows(37, 61);
        final int friendScrollOffset = TournamentData.friendScrollOffset + scrollRows;
        int maxOffset = TournamentData.friendEntryCount - TournamentData.pageSize;
        if (maxOffset < 0) {
            maxOffset = 0;
        }
        if ((friendScrollOffset <= 0 && subOffset > 0) || (friendScrollOffset >= maxOffset && subOffset < 0)) {
            subOffset = 0;
        }
        final int firstRow = GameState.clamp(friendScrollOffset, 0, maxOffset);
        for (int i = 0; i < TournamentData.friendEntryCount; ++i) {
            final int y = (i - firstRow) * row + subOffset;
            if (y >= -row && y <= (TournamentData.pageSize + 1) * row && TournamentData.entries != null) {
                int knownPlayer = 0;
                JSONObject jsonObject;
                try {
                    // Indexes past the end of entries are skipped even when friendEntryCount is
                    // larger.
                    if (i >= TournamentData.entries.length) {
                        continue;
                    }
                    jsonObject = TournamentData.entries[i];
                    final String string = jsonObject.getString("credential");
                    if (GameState.knownPlayers.has(string)) {
                        knownPlayer = 1;
                    }
                }
                catch (Exception ex) {
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    try {
                        final String name = sanitizeAlphanumeric(jsonObject.getString("display_name"));
                        final int score = jsonObject.getInt("score");
                        final String teamName = sanitizeAlphanumeric(jsonObject.getString("teamName"));
                        final String string2 = jsonObject.getString("credential");
                        // The focused slot is compared against the list offset without the pending
                        // scroll rows.
                        if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == i - TournamentData.friendScrollOffset) {
                            drawSprite(37, 31, 0, y, true);
                        }
                        else {
                            drawSprite(37, 31, 0, y, false);
                        }
                        GuiLayerManager.drawText(new StringBuffer().append(i + 1).toString(), 37, 37, y);
                        GameState.drawAvatar(string2, 37, 41, -1, y, 60);
                        final short font = GuiLayerManager.getElementParam(37, 38, 5);
                        GameState.drawName(name, 37, 38, y);
                        if (getSocialProvider(string2) != null) {
                            final short nameX = GuiLayerManager.getElementParam(37, 38, 2);
                            int icon = 42;
                            final int iconX;
                            // language 17 is laid out right to left
                            if (GameState.language == 17) {
                                // The icon is moved left of the name for right-to-left text and
                                // right of it otherwise. The gap is scaled by the screen factor.
                                iconX = nameX - GuiLayerManager.getTextWidth(font, name) - (int)(30.0f * ScreenConfig.scaleFactor) - (int)(60.0f * ScreenConfig.scaleFactor) - GuiLayerManager.getElementParam(37, 42, 2);
                            }
                            else {
                                iconX = GuiLayerManager.getTextWidth(font, name) + nameX + (int)(30.0f * ScreenConfig.scaleFactor) - GuiLayerManager.getElementParam(37, 42, 2);
                            }
                            // Providers other than google and facebook use the facebook icon,
                            // frame 42.
                            if (getSocialProvider(string2).equals("google")) {
                                icon = 40;
                            }
                            else if (getSocialProvider(string2).equals("facebook")) {
                                icon = 42;
                            }
                            GuiLayerManager.drawElement(37, icon, iconX, y);
                        }
                        GuiLayerManager.drawText(teamName, 37, 39, y);
                        drawBitmapAt(37, 44, parseByteList(jsonObject.getString("flag")), 0, y, 50);
                        GuiLayerManager.drawText(GameState.formatNumber(score), 37, 45, y);
                        if (TournamentData.awaitingCredential && TournamentData.selectedIndex2 == i) {
                            GuiLayerManager.drawElement(37, 52, 0, y);
                        }
                        // Drawing also updates statuses. Select-all promotes unselected entries to
                        // 1, and linked credentials force 3.
                        if (TournamentData.allSelected && TournamentData.entryStatus[i] == 0) {
                            TournamentData.entryStatus[i] = 1;
                        }
                        if (TournamentData.linkedCredentials.indexOf(string2) >= 0) {
                            TournamentData.entryStatus[i] = 3;
                        }
                        if (TournamentData.entryStatus[i] == 0) {
                            GuiLayerManager.sprites[2].drawFrame(165, GuiLayerManager.getElementParam(37, 46, 2), GuiLayerManager.getElementParam(37, 46, 3) + y);
                        }
                        else if (TournamentData.entryStatus[i] == 1) {
                            GuiLayerManager.sprites[2].drawFrame(166, GuiLayerManager.getElementParam(37, 46, 2), GuiLayerManager.getElementParam(37, 46, 3) + y);
                        }
                        else if (TournamentData.entryStatus[i] == 2) {
                            GuiLayerManager.drawElement(37, 52, 350, y);
                        }
                        if (TournamentData.friendFlags[i] == 2) {
                            // Gift buttons use focus slots offset by 20 from the row slots.
                            if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == i - TournamentData.friendScrollOffset + 20) {
                                drawSprite(37, 54, 0, y, true);
                            }
                            else {
                                drawSprite(37, 54, 0, y, false);
                            }
                            GuiLayerManager.drawElement(37, 60, 0, y);
                        }
                        else if (TournamentData.friendFlags[i] == 1) {
                            GuiLayerManager.drawElement(37, 53, 0, y);
                        }
                        if (knownPlayer != 0) {
                            GuiLayerManager.drawElement(37, 43, 0, y);
                        }
                    }
                    catch (JSONException ex) {}
                }
            }
        }
    }

    /**
     * Returns the smaller of the known-player count and the number of fetched records. No records
     * counts as 0.
     */
    public static int getFriendCount() {
        final int length = GameState.knownPlayers.length();
        final JSONObject[] friendRecords = fetchFriendRecords(true);
        int n;
        if (friendRecords == null) {
            n = 0;
        }
        else {
            n = friendRecords.length;
        }
        if (length <= n) {
            return length;
        }
        return n;
    }

    /**
     * Sets up a friendly match against the selected credential. The mode flags and opponent are
     * set before the teams load, pendingData is applied as side 1, and then the match starts in
     * state 15.
     */
    public static void resetGameState() {
        GameState.sideSelection[0] = -1;
        GameState.gameMode = 7;
        GameState.competition = GameState.gameMode;
        GameState.state = GameState.gameMode;
        GameState.gameSubMode = 0;
        GameState.trainingMode = false;
        GameState.challengeMode = false;
        GameState.friendlyMatch = true;
        GameState.cupMatch = false;
        GameState.leagueMatch = false;
        GameState.difficulty = 3;
        GameState.matchCounter = 0;
        GameState.onlineMatch = false;
        GameState.opponentCredential = TournamentData.selectedCredential;
        Engine.loadTeam();
        Engine.applyTeamData(TournamentData.pendingData, 1);
        GameState.initMatch();
        GameState.loadMatchResources();
        GameState.setState(15);
    }

    /**
     * Writes the header and the stats to the friend record. loadMyFriendData reads the stats from
     * index 1 of the saved array.
     */
    private static void saveMyFriendData() {
        // The record is made afresh each time, so it holds one header and one stats object.
        TournamentData.historyList = new JSONArray();
        if (TournamentData.saveHeader == null) {
            TournamentData.saveHeader = new JSONObject();
        }
        TournamentData.historyList.put((Object)TournamentData.saveHeader);
        if (TournamentData.saveStats == null) {
            TournamentData.saveStats = new JSONObject();
        }
        try {
            TournamentData.saveStats.put("credentials_received", (Object)TournamentData.nameList);
            TournamentData.saveStats.put("credentials_sent", (Object)TournamentData.linkedCredentials);
            TournamentData.saveStats.put("Medical_Kit_received", TournamentData.medicalKitCount);
            TournamentData.saveStats.put("Stamina_Drink_received", TournamentData.scoreB);
            TournamentData.saveStats.put("Coin_20K_received", TournamentData.coin20kCount);
            TournamentData.saveStats.put("credentials_unopened", (Object)TournamentData.giftList);
            TournamentData.saveStats.put("new_gifts", TournamentData.giftsRemaining);
            TournamentData.historyList.put((Object)TournamentData.saveStats);
        }
        catch (Exception ex) {}
        // The text is encoded with the platform default charset, which is also what new String
        // uses on load.
        GameState.saveBuffer = TournamentData.historyList.toString().getBytes();
        try {
            GameState.writeRecord("CUSTOM_MYFRIEND", GameState.saveBuffer);
        }
        catch (Exception ex2) {}
    }

    /**
     * An empty or missing record leaves empty containers. The counters and credential lists then
     * keep their current values. A parse error is swallowed and can leave fields partly loaded.
     */
    public static void loadMyFriendData() {
        // The friends' rows' flags and states (the friends tab, state 96, reads them) are made
        // here too when tick's fresh-start reset, which makes them, has not run.
        if (TournamentData.friendFlags == null) {
            TournamentData.friendFlags = new byte[200];
            TournamentData.entryStatus = new byte[200];
            TournamentData.inviteStates = TournamentData.entryStatus;
        }
        try {
            final byte[] data = GameState.readRecord("CUSTOM_MYFRIEND");
            if (data != null && data.length != 0) {
                final String s = new String(data);
                TournamentData.historyList = new JSONArray(s);
                TournamentData.saveStats = TournamentData.historyList.getJSONObject(1);
                TournamentData.nameList = TournamentData.saveStats.optString("credentials_received");
                TournamentData.linkedCredentials = TournamentData.saveStats.optString("credentials_sent");
                TournamentData.medicalKitCount = TournamentData.saveStats.optInt("Medical_Kit_received");
                TournamentData.scoreB = TournamentData.saveStats.optInt("Stamina_Drink_received");
                TournamentData.coin20kCount = TournamentData.saveStats.optInt("Coin_20K_received");
                TournamentData.giftList = TournamentData.saveStats.optJSONArray("credentials_unopened");
                TournamentData.giftsRemaining = TournamentData.saveStats.optInt("new_gifts");
            }
            else {
                TournamentData.historyList = new JSONArray();
                TournamentData.saveStats = new JSONObject();
                // the friends' gifts and the credentials sent to, too (tick's fresh-start reset,
                // which also makes them, does not run after the start's load; a gift mail then had
                // no list to go in, and the friends tab's rows no list to look in)
                TournamentData.giftList = new JSONArray();
                TournamentData.linkedCredentials = "";
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Cycles through 4 patterns, changing every 20 frames. Frame 45 gives index 2, and frame 85
     * gives index 0.
     */
    private static String getCurrentFrameName() {
        return GameTables.dotPatterns[GameState.frameCount / 20 % 4];
    }

    public static boolean hasEuroCupSave() {
        return GameState.accessRecord(false, null, "GAME_euro_cup_save") != null;
    }

    /**
     * If no save exists, one is first written from the current fields, so the read below always
     * finds a record.
     */
    public static void loadEuroCupSave() {
        if (!hasEuroCupSave()) {
            saveEuroCupSave();
        }
        GameState.saveBuffer = GameState.accessRecord(false, null, "GAME_euro_cup_save");
        // Fields are read at the same offsets and in the same order that saveEuroCupSave writes
        // them. Any change must be made in both methods.
        TournamentData.playerTeam = GameState.readByte(GameState.saveBuffer, 0);
        TournamentData.drawState = GameState.readByte(GameState.saveBuffer, 1);
        // the cup's stage under the names its rankings, hub and match's recording read it by
        stage = cupStage = euroStage = drawState;
        boolean cupFinished = false;
        if (GameState.readByte(GameState.saveBuffer, 2) == 1) {
            cupFinished = true;
        }
        TournamentData.cupFinished = cupFinished;
        eliminated = playerEliminated = cupFinished;
        TournamentData.euroSection = GameState.readByte(GameState.saveBuffer, 3);
        // Bytes 4 to 7 hold the coin count as an int.
        TournamentData.saveCoins = GameState.readInt(GameState.saveBuffer, 4);
        // 8-byte header, then the fixture, pair and score tables
        int i = 8;
        for (int j = 0; j < 3; ++j) {
            for (int k = 0; k < 12; ++k) {
                for (int l = 0; l < 4; ++l) {
                    TournamentData.fixtures[j][k][l] = GameState.readByte(GameState.saveBuffer, i);
                    ++i;
                }
            }
        }
        for (int n = 0; n < 15; ++n) {
            for (int n2 = 0; n2 < 4; ++n2) {
                TournamentData.pairState[n][n2] = GameState.readByte(GameState.saveBuffer, i);
                ++i;
            }
        }
        for (int n3 = 0; n3 < 4; ++n3) {
            for (int n4 = 0; n4 < 6; ++n4) {
                for (int n5 = 0; n5 < 4; ++n5) {
                    TournamentData.matchScores[n3][n4][n5] = GameState.readInt(GameState.saveBuffer, i);
                    i += 4;
                }
            }
        }
        // Rankings are recomputed from the loaded tables, not stored.
        computeRankings();
    }

    /**
     * The record size is 8 header bytes, plus 144 fixture bytes (3 x 12 x 4), plus 60 pair bytes
     * (15 x 4), plus 384 score bytes (96 ints x 4), which gives 596.
     */
    private static void saveEuroCupSave() {
        GameState.saveBuffer = new byte[596];
        GameState.writeByte(GameState.saveBuffer, 0, TournamentData.playerTeam);
        GameState.writeByte(GameState.saveBuffer, 1, TournamentData.drawState);
        byte b;
        if (TournamentData.cupFinished) {
            b = 1;
        }
        else {
            b = 0;
        }
        GameState.writeByte(GameState.saveBuffer, 2, b);
        // euroSection is stored as a single byte, so only values that fit in a byte survive the
        // round trip.
        GameState.writeByte(GameState.saveBuffer, 3, (byte)TournamentData.euroSection);
        GameState.writeInt(GameState.saveBuffer, 4, TournamentData.saveCoins);
        int i = 8;
        for (int j = 0; j < 3; ++j) {
            for (int k = 0; k < 12; ++k) {
                for (int l = 0; l < 4; ++l) {
                    GameState.writeByte(GameState.saveBuffer, i, TournamentData.fixtures[j][k][l]);
                    ++i;
                }
            }
        }
        for (int n = 0; n < 15; ++n) {
            for (int n2 = 0; n2 < 4; ++n2) {
                GameState.writeByte(GameState.saveBuffer, i, TournamentData.pairState[n][n2]);
                ++i;
            }
        }
        for (int n3 = 0; n3 < 4; ++n3) {
            for (int n4 = 0; n4 < 6; ++n4) {
                for (int n5 = 0; n5 < 4; ++n5) {
                    GameState.writeInt(GameState.saveBuffer, i, TournamentData.matchScores[n3][n4][n5]);
                    i += 4;
                }
            }
        }
        GameState.accessRecord(true, GameState.saveBuffer, "GAME_euro_cup_save");
    }

    private static byte euroStage;
    public static boolean playerEliminated;
    private static int euroResultText;
    public static boolean cupPlayerEliminated;
    private static int cupResultText;
    static boolean cupResultReady;
    static boolean cupGroupsDone;
    static boolean euroResultReady;
    static boolean euroGroupsDone;
    public static short cupPlayerTeam;
    public static int onlineMode;
    public static int onlineSessionId;
    public static byte[] matchSetup;
    private static int localRecordIndex;
    public static byte[][] playerRecords;
    private static String[] recordNames;
    public static String[] recordTitles;
    public static String[] recordValues;
    private static int localStatus;
    private static int remoteStatus;
    private static int[] localChoices;
    private static int[] remoteChoices;
    private static byte[][][] euroGroupMatches;
    private static byte[][] euroKnockoutMatches;
    public static int[][] euroGroupTeams;
    public static int[][] euroBracketSlots;
    public static int[][] euroThirdPlaceTable;
    private static int[][][] euroStandings;
    private static int[][] euroGroupOrder;
    private static byte[][][] cupGroupMatches;
    private static byte[][] cupKnockoutMatches;
    public static int[][] cupGroupTeams;
    public static int[][] cupBracketSlots;
    public static int[][] cupQualifierTable;
    private static int[][][] cupStandings;
    private static int[][] cupGroupOrder;

    public static void recordMove(int teamA, int scoreA, int teamB, int scoreB) {
        euroStage = (byte) stage;
        euroResultReady = false;
        if (euroStage < 3) {
            byte matchIndex = euroStage;
            int nMatchIndex = -1;
            if (euroGroupMatches != null && matchIndex < 3) {
                for (int match = 0; match < 12; ++match) {
                    if (euroGroupMatches[matchIndex][match][0] == teamA && euroGroupMatches[matchIndex][match][2] == teamB || euroGroupMatches[matchIndex][match][0] == teamB && euroGroupMatches[matchIndex][match][2] == teamA) {
                        nMatchIndex = match;
                        break;
                    }
                }
            }

            if (teamA == euroGroupMatches[euroStage][nMatchIndex][0]) {
                euroGroupMatches[euroStage][nMatchIndex][1] = (byte) scoreA;
                euroGroupMatches[euroStage][nMatchIndex][3] = (byte) scoreB;
            } else {
                euroGroupMatches[euroStage][nMatchIndex][1] = (byte) scoreB;
                euroGroupMatches[euroStage][nMatchIndex][3] = (byte) scoreA;
            }

            // the other matches of the round are simulated
            for (int match = 0; match < 12; ++match) {
                if (match != nMatchIndex) {
                    byte home = euroGroupMatches[euroStage][match][0];
                    byte away = euroGroupMatches[euroStage][match][2];
                    euroGroupMatches[euroStage][match][1] = (byte) GameState.simulateGoals(euroTeamRatings(home), euroTeamRatings(away));
                    euroGroupMatches[euroStage][match][3] = (byte) GameState.simulateGoals(euroTeamRatings(away), euroTeamRatings(home));
                }
            }

            ++euroStage;
            stage = euroStage;
            computeRankings();
            if (euroStage == 3) {
                for (int group = 0; group < 6; ++group) {
                    euroBracketSlots[2][group] = -1;
                }

                // row 0: position of each third-placed team, row 1: its group
                int[][] thirds = new int[2][6];

                for (int group = 0; group < 6; ++group) {
                    thirds[0][group] = euroGroupOrder[2][group];
                    thirds[1][group] = group;
                }

                // two passes move the four best third-placed teams to the front
                for (int pass = 0; pass < 2; ++pass) {
                    for (int k = 0; k < 5; ++k) {
                        int position = thirds[0][k];
                        int nextPosition = thirds[0][k + 1];
                        int group = thirds[1][k];
                        int nextGroup = thirds[1][k + 1];
                        if (euroStandings[position][group][4] < euroStandings[nextPosition][nextGroup][4] || euroStandings[position][group][4] == euroStandings[nextPosition][nextGroup][4] && euroStandings[position][group][3] < euroStandings[nextPosition][nextGroup][3]) {
                            thirds[0][k] = nextPosition;
                            thirds[1][k] = nextGroup;
                            thirds[0][k + 1] = position;
                            thirds[1][k + 1] = group;
                        }
                    }
                }

                // the qualified groups in ascending order
                for (int pass = 0; pass < 3; ++pass) {
                    for (int k = 0; k < 3; ++k) {
                        if (thirds[1][k] > thirds[1][k + 1]) {
                            int swap = thirds[1][k];
                            thirds[1][k] = thirds[1][k + 1];
                            thirds[1][k + 1] = swap;
                        }
                    }
                }

                int[] qualifiedGroups = thirds[1];
                int combination = 0;
                for (int row = 0; row < 15; ++row) {
                    boolean matches = true;
                    for (int k = 0; k <= 3; ++k) {
                        if (qualifiedGroups[k] != euroThirdPlaceTable[row][k]) {
                            matches = false;
                            break;
                        }
                    }

                    if (matches) {
                        combination = row;
                        break;
                    }
                }

                for (int k = 4; k < 8; ++k) {
                    int group = euroThirdPlaceTable[combination][k];
                    euroBracketSlots[2][group] = euroBracketSlots[0][k - 4];
                }

                for (int match = 0; match < 15; ++match) {
                    for (int side = 0; side < 4; ++side) {
                        euroKnockoutMatches[match][side] = -1;
                    }
                }

                playerEliminated = true;

                for (int place = 0; place <= 2; ++place) {
                    for (int group = 0; group < 6; ++group) {
                        int slot = euroBracketSlots[place][group];
                        if (slot >= 0) {
                            int position = euroGroupOrder[place][group];
                            int team = euroGroupTeams[position][group];
                            if (euroKnockoutMatches[slot][0] < 0) {
                                euroKnockoutMatches[slot][0] = (byte) team;
                            } else {
                                euroKnockoutMatches[slot][2] = (byte) team;
                            }

                            if (team == playerTeam) {
                                playerEliminated = false;
                            }
                        }
                    }
                }

                if (playerEliminated) {
                    if (findPlayerGroup() == 2) {
                        euroResultText = 2515;
                    } else {
                        euroResultText = 2516;
                    }

                    euroStage = 2;
                } else if (findPlayerGroup() == 2) {
                    euroResultText = 2514;
                } else {
                    euroResultText = 2513;
                }

                euroGroupsDone = true;
                euroResultReady = true;
            }
        } else {
            int match = sumShiftedBits(euroStage, 8);
            int played = findSlotIndex(teamA, euroStage, euroKnockoutMatches, 8);
            if (euroKnockoutMatches[played][0] == teamA) {
                euroKnockoutMatches[played][1] = (byte) scoreA;
                euroKnockoutMatches[played][3] = (byte) scoreB;
            } else {
                euroKnockoutMatches[played][1] = (byte) scoreB;
                euroKnockoutMatches[played][3] = (byte) scoreA;
            }

            int roundSize = 8 >> euroStage - 3;
            int winnerCount = 0;

            for (int roundEnd = match + roundSize; match < roundEnd; ++match) {
                if (match != played) {
                    byte home = euroKnockoutMatches[match][0];
                    byte away = euroKnockoutMatches[match][2];
                    euroKnockoutMatches[match][1] = (byte) GameState.simulateGoals(euroTeamRatings(home), euroTeamRatings(away));
                    euroKnockoutMatches[match][3] = (byte) GameState.simulateGoals(euroTeamRatings(away), euroTeamRatings(home));
                    // no draws in the knockout stage
                    if (euroKnockoutMatches[match][1] == euroKnockoutMatches[match][3]) {
                        ++euroKnockoutMatches[match][1];
                    }
                }

                byte winner;
                if (euroKnockoutMatches[match][1] > euroKnockoutMatches[match][3]) {
                    winner = euroKnockoutMatches[match][0];
                    if (playerTeam == euroKnockoutMatches[match][2]) {
                        playerEliminated = true;
                    }
                } else {
                    winner = euroKnockoutMatches[match][2];
                    if (playerTeam == euroKnockoutMatches[match][0]) {
                        playerEliminated = true;
                    }
                }

                if (euroStage < 6) {
                    if (winnerCount % 2 == 0) {
                        euroKnockoutMatches[roundEnd + winnerCount / 2][0] = winner;
                    } else {
                        euroKnockoutMatches[roundEnd + winnerCount / 2][2] = winner;
                    }

                    ++winnerCount;
                }

                if (euroStage >= 6) {
                    if (playerEliminated) {
                        euroResultText = 2518;
                    } else {
                        euroResultText = 2519;
                    }

                    euroResultReady = true;
                } else if (playerEliminated) {
                    euroResultText = 2517;
                    euroResultReady = true;
                }
            }

            if (!playerEliminated) {
                ++euroStage;
            }
        }

        // the stage, the player's end and the message as the cup's hub, lists and save read them
        stage = cupStage = drawState = euroStage;
        cupFinished = eliminated = playerEliminated;
        pendingMessage = euroResultReady;
        messageTextId = euroResultText;
        saveEuroCupSave();
    }

    private static void applyConfig(JSONObject data) {
        try {
            storeMatchState(false);
            String[] matchSel = parseRecordList(data.getString("body"));
            int leftScore = Integer.parseInt(matchSel[0]);
            if (leftScore < 0 || leftScore > 1) {
                return;
            }

            matchSetup[leftScore + 1] = 2;
            matchSetup[(leftScore << 1) + 3] = (byte) Integer.parseInt(matchSel[1]);
            matchSetup[(leftScore << 1) + 4] = (byte) Integer.parseInt(matchSel[2]);
            if (matchSetup[0] == 0) {
                localStatus = matchSetup[1];
                remoteStatus = matchSetup[2];
                localChoices[0] = matchSetup[3];
                localChoices[1] = matchSetup[4];
                remoteChoices[0] = matchSetup[5];
                remoteChoices[1] = matchSetup[6];
            } else if (matchSetup[0] == 1) {
                localStatus = matchSetup[2];
                remoteStatus = matchSetup[1];
                localChoices[0] = matchSetup[6];
                localChoices[1] = matchSetup[5];
                remoteChoices[0] = matchSetup[4];
                remoteChoices[1] = matchSetup[3];
            }

            storeMatchState(true);
            sendTournamentMessage(getServerTime(), onlineSessionId, false, matchSel[3], matchSel[4]);
            tryStartMatch(getServerTime(), onlineSessionId);
        } catch (Exception e) {
        }

    }

    private static int spanBetween(int key, int from, int to, int mode) {
        return GuiLayerManager.positionOf(key, to, mode) - GuiLayerManager.positionOf(key, from, mode);
    }

    private static String formatTimestamp(int seconds, boolean localTime) {
        calendar.setTime(new Date(seconds * 1000L + (localTime ? TimeZone.getDefault().getRawOffset() : 0)));
        return GameState.convertText(GameState.formatDate(calendar, GameState.language));
    }

    private static void applySyncedData(JSONObject data) {
        try {
            String[] fields = parseRecordList(data.getString("body"));
            int field = 0;
            for (int k = 0; k < recordNames.length; ++k) {
                recordNames[k] = fields[field];
                ++field;
            }

            for (int k = 0; k < recordTitles.length; ++k) {
                recordTitles[k] = fields[field];
                ++field;
            }

            for (int k = 0; k < recordValues.length; ++k) {
                recordValues[k] = fields[field];
                ++field;
            }

            // the local player's own record is not taken from the message
            for (int k = 0; k < playerRecords.length; ++k) {
                if (k == localRecordIndex) {
                    fillLocalRecord();
                } else {
                    playerRecords[k] = GameState.decodeBytes(fields[field]);
                    ++field;
                }
            }

            onSyncedDataLoaded();
            storeMatchState(true);
            if (GameState.currentState == 75 || GameState.currentState == 76 || GameState.currentState == 79) {
                if (onlineMode == 0) {
                    GameState.changeState(77);
                } else if (onlineMode == 1) {
                    GameState.changeState(80);
                }
            }
        } catch (Exception e) {
        }
    }

    public static int fetchAsset(JSONObject data) throws JSONException {
        String tag = data.getString("tag");
        AssetDownloadEndpoint endpoint = new AssetDownloadEndpoint(data.getString("assetName"));
        GameState.trackRequest(GameState.assetService.requestAsset(endpoint, tag, GameState.requestCallback), tag);
        int code = GameState.waitForResponse();
        if (GameState.isSuccess(code)) {
            new StringBuffer("====== Get Iris Asset ======").append(endpoint.toString());
            GameState.prepareRequest();
        }

        return code;
    }

    public static void recordAltMove(int teamA, int scoreA, int teamB, int scoreB) {
        cupResultReady = false;
        if (cupStage < 3) {
            byte stage = cupStage;
            int nMatchIndex = -1;
            if (cupGroupMatches != null && stage < 3) {
                for (int match = 0; match < 6; ++match) {
                    if (cupGroupMatches[stage][match][0] == teamA && cupGroupMatches[stage][match][2] == teamB || cupGroupMatches[stage][match][0] == teamB && cupGroupMatches[stage][match][2] == teamA) {
                        nMatchIndex = match;
                        break;
                    }
                }
            }

            if (teamA == cupGroupMatches[cupStage][nMatchIndex][0]) {
                cupGroupMatches[cupStage][nMatchIndex][1] = (byte) scoreA;
                cupGroupMatches[cupStage][nMatchIndex][3] = (byte) scoreB;
            } else {
                cupGroupMatches[cupStage][nMatchIndex][1] = (byte) scoreB;
                cupGroupMatches[cupStage][nMatchIndex][3] = (byte) scoreA;
            }

            // the other matches of the round are simulated
            for (int match = 0; match < 6; ++match) {
                if (match != nMatchIndex) {
                    byte home = cupGroupMatches[cupStage][match][0];
                    byte away = cupGroupMatches[cupStage][match][2];
                    cupGroupMatches[cupStage][match][1] = (byte) GameState.simulateGoals(cupTeamRatings(home), cupTeamRatings(away));
                    cupGroupMatches[cupStage][match][3] = (byte) GameState.simulateGoals(cupTeamRatings(away), cupTeamRatings(home));
                }
            }

            ++cupStage;
            computeCupRankings();
            if (cupStage == 3) {
                for (int group = 0; group < 3; ++group) {
                    cupBracketSlots[2][group] = -1;
                }

                // row 0: position of each third-placed team, row 1: its group
                int[][] thirds = new int[2][3];

                for (int group = 0; group < 3; ++group) {
                    thirds[0][group] = cupGroupOrder[2][group];
                    thirds[1][group] = group;
                }

                // one pass moves the two best third-placed teams to the front
                for (int k = 0; k < 2; ++k) {
                    int position = thirds[0][k];
                    int nextPosition = thirds[0][k + 1];
                    int group = thirds[1][k];
                    int nextGroup = thirds[1][k + 1];
                    if (cupStandings[position][group][4] < cupStandings[nextPosition][nextGroup][4] || cupStandings[position][group][4] == cupStandings[nextPosition][nextGroup][4] && cupStandings[position][group][3] < cupStandings[nextPosition][nextGroup][3]) {
                        thirds[0][k] = nextPosition;
                        thirds[1][k] = nextGroup;
                        thirds[0][k + 1] = position;
                        thirds[1][k + 1] = group;
                    }
                }

                if (thirds[1][0] > thirds[1][1]) {
                    int swap = thirds[1][0];
                    thirds[1][0] = thirds[1][1];
                    thirds[1][1] = swap;
                }

                int[] qualifiedGroups = thirds[1];
                int combination = 0;
                for (int row = 0; row < 3; ++row) {
                    boolean matches = true;
                    for (int k = 0; k <= 1; ++k) {
                        if (qualifiedGroups[k] != cupQualifierTable[row][k]) {
                            matches = false;
                            break;
                        }
                    }

                    if (matches) {
                        combination = row;
                        break;
                    }
                }

                for (int k = 2; k < 4; ++k) {
                    int group = cupQualifierTable[combination][k];
                    cupBracketSlots[2][group] = cupBracketSlots[0][k - 2];
                }

                for (int match = 0; match < 7; ++match) {
                    for (int side = 0; side < 4; ++side) {
                        cupKnockoutMatches[match][side] = -1;
                    }
                }

                cupPlayerEliminated = true;

                for (int place = 0; place <= 2; ++place) {
                    for (int group = 0; group < 3; ++group) {
                        int slot = cupBracketSlots[place][group];
                        if (slot >= 0) {
                            int position = cupGroupOrder[place][group];
                            int team = cupGroupTeams[position][group];
                            if (cupKnockoutMatches[slot][0] < 0) {
                                cupKnockoutMatches[slot][0] = (byte) team;
                            } else {
                                cupKnockoutMatches[slot][2] = (byte) team;
                            }

                            if (team == cupPlayerTeam) {
                                cupPlayerEliminated = false;
                            }
                        }
                    }
                }

                if (cupPlayerEliminated) {
                    if (findCupGroup() == 2) {
                        cupResultText = 2515;
                    } else {
                        cupResultText = 2516;
                    }

                    cupStage = 2;
                } else if (findCupGroup() == 2) {
                    cupResultText = 3253;
                } else {
                    cupResultText = 2513;
                }

                cupGroupsDone = true;
                cupResultReady = true;
            }
        } else {
            int match = sumShiftedBits(cupStage, 4);
            int played = findSlotIndex(teamA, cupStage, cupKnockoutMatches, 4);
            if (cupKnockoutMatches[played][0] == teamA) {
                cupKnockoutMatches[played][1] = (byte) scoreA;
                cupKnockoutMatches[played][3] = (byte) scoreB;
            } else {
                cupKnockoutMatches[played][1] = (byte) scoreB;
                cupKnockoutMatches[played][3] = (byte) scoreA;
            }

            int roundSize = matchesInCupStage(cupStage);
            int winnerCount = 0;

            for (int roundEnd = match + roundSize; match < roundEnd; ++match) {
                if (match != played) {
                    byte home = cupKnockoutMatches[match][0];
                    byte away = cupKnockoutMatches[match][2];
                    cupKnockoutMatches[match][1] = (byte) GameState.simulateGoals(cupTeamRatings(home), cupTeamRatings(away));
                    cupKnockoutMatches[match][3] = (byte) GameState.simulateGoals(cupTeamRatings(away), cupTeamRatings(home));
                    // no draws in the knockout stage
                    if (cupKnockoutMatches[match][1] == cupKnockoutMatches[match][3]) {
                        ++cupKnockoutMatches[match][1];
                    }
                }

                byte winner;
                if (cupKnockoutMatches[match][1] > cupKnockoutMatches[match][3]) {
                    winner = cupKnockoutMatches[match][0];
                    if (cupPlayerTeam == cupKnockoutMatches[match][2]) {
                        cupPlayerEliminated = true;
                    }
                } else {
                    winner = cupKnockoutMatches[match][2];
                    if (cupPlayerTeam == cupKnockoutMatches[match][0]) {
                        cupPlayerEliminated = true;
                    }
                }

                if (cupStage < 6) {
                    if (winnerCount % 2 == 0) {
                        cupKnockoutMatches[roundEnd + winnerCount / 2][0] = winner;
                    } else {
                        cupKnockoutMatches[roundEnd + winnerCount / 2][2] = winner;
                    }

                    ++winnerCount;
                }

                if (cupStage >= 5) {
                    if (cupPlayerEliminated) {
                        cupResultText = 2518;
                    } else {
                        cupResultText = 2519;
                    }

                    cupResultReady = true;
                } else if (cupPlayerEliminated) {
                    cupResultText = 2517;
                    cupResultReady = true;
                }
            }

            if (!cupPlayerEliminated) {
                ++cupStage;
            }
        }

        // the player's end and the message as the cup's hub and save read them
        altTargetFound = cupPlayerEliminated;
        altChanged = cupResultReady;
        altStatusCode = cupResultText;
        writeCupSave();
    }

    public static int uploadProfile(JSONObject data) {
        GameState.prepareRequest();
        int code = 200;
        if (data != null && !data.toString().equals("{}")) {
            SetProfileRequest r = new SetProfileRequest();
            r.setProfileId("me");
            r.setObjectId(data.toString());
            r.setOperation("merge");
            GameState.trackRequest(GameState.profileService.sendProfileRequest(r,
                    "Standard_Profile_Batch_Set", GameState.requestCallback), "Standard_Profile_Batch_Set");
            code = GameState.waitForResponse();
            if (GameState.isSuccess(code)) {

                if (GameState.customData(false, null, "CUSTOM__teamDataKey") == null) {
                    JSONObject data1 = new JSONObject();

                    try {
                        data1.put("*", "public");
                    } catch (Exception e) {
                    }

                    GameState.trackRequest(GameState.profileService.sendProfileRequest(new SetVisibilityRequest("merge").setVisibility(data1),
                            "set_visibility", GameState.requestCallback), "set_visibility");
                }
                JSONArray names = data.names();
                for (int i = 0; i < names.length(); ++i) {
                    try {
                        String key = names.getString(i);
                        String value = data.getString(key);
                        byte[] valueB = value.getBytes();
                        GameState.customData(true, valueB,
                                new StringBuffer("CUSTOM_").append(key).toString());
                    } catch (Exception e) {
                    }
                }
            } else if (code == 403) {
                code = 200;
            }

        }
        return code;
    }

    private static void sendLog(String message, String username) {
        String userId = GameState.account.getUserId().toString();
        String count = new StringBuffer().append(1).toString();
        String joined = joinStrings(new String[]{userId, username, count});
        String list = new StringBuffer("[").append(message).append("]").toString();
        sendMultipleMail(16, joined, list);
        if (!GameState.isStatDone(3)) {
            int items = countCommaItems(list);

            for (int i = 0; i < items; ++i) {
                GameState.incrementStat(3);
            }
        }

    }

    private static String padBeforeMarker(String s, String n) {
        int index = s.indexOf(n);
        if (index != -1) {
            // the character before the marker is replaced by a 0
            String head = s.substring(0, index - 1);
            String tail = s.substring(index);
            StringBuffer buffer = new StringBuffer().append(head);
            buffer.append(0);
            buffer.append(tail);
            s = buffer.toString();
        }

        return s;
    }

    /**
     * Opponent of the European cup save's own team (playerTeam) in its current stage, from
     * getOpponent(); -1 when the team has no pair in this stage. The cup-select screen sets it
     * when it loads the save and draws the match from it.
     */
    public static int euroOpponent = -1;

    /**
     * Opponent of the cup save's own team in the cup's current round; -1 when it has none.
     */
    public static int cupOpponent = -1;

    /**
     * Rating of the European cup save's own team, taken when the save is loaded.
     */
    public static int euroTeamRating;

    /**
     * Rating of the cup save's own team, taken when the save is loaded.
     */
    public static int cupTeamRating;

    // ---------------------------------------------------------------------------------------
    // Members the screens above use that no piece of the first commit declared, written from
    // their call sites.
    // ---------------------------------------------------------------------------------------

    /**
     * Column of groupTable (four rows) that holds the team, or -1.
     */
    private static int getGroupColumn(int team) {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < groupTable[row].length; col++) {
                if (groupTable[row][col] == team) {
                    return col;
                }
            }
        }
        return -1;
    }

    /**
     * Column of bracketTable (four rows) that holds the team, or -1.
     */
    private static int getBracketColumn(int team) {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < bracketTable[row].length; col++) {
                if (bracketTable[row][col] == team) {
                    return col;
                }
            }
        }
        return -1;
    }

    /**
     * Group-round opponent in neighborTableA, where each column is a group of four: the same
     * round-robin pairing as getGroupOpponent. -1 for a round of 3 or more or an unknown team.
     */
    private static int findNeighborSlot(int team, int round) {
        if (round >= 3) {
            return -1;
        }
        for (int col = 0; col < neighborTableA[0].length; col++) {
            for (int row = 0; row < 4; row++) {
                if (neighborTableA[row][col] == team) {
                    int opponentRow = row % 2 == 0 ? (row + (round + 1)) % 4 : (row - (round + 1) + 4) % 4;
                    return neighborTableA[opponentRow][col];
                }
            }
        }
        return -1;
    }

    /**
     * Same as findNeighborSlot for the cup's altValueMap (four rows, one group per column).
     */
    private static int findNeighborSlotB(int team, int round) {
        if (round >= 3) {
            return -1;
        }
        for (int col = 0; col < altValueMap[0].length; col++) {
            for (int row = 0; row < 4; row++) {
                if (altValueMap[row][col] == team) {
                    int opponentRow = row % 2 == 0 ? (row + (round + 1)) % 4 : (row - (round + 1) + 4) % 4;
                    return altValueMap[opponentRow][col];
                }
            }
        }
        return -1;
    }

    /**
     * Opponent of a cup team in a stage, as getOpponent() does for the other cup: group stages
     * pair inside the team's group, later stages read altPairState (4 pairs in the first
     * knockout round). -1 when the team has no pair.
     */
    public static int getPairedId(int team, int stage) {
        if (stage < 3) {
            return findNeighborSlotB(team, stage);
        }
        int pairSlot = findSlotIndex(team, stage, altPairState, 4);
        if (pairSlot < 0) {
            return -1;
        }
        if (altPairState[pairSlot][0] == team) {
            return altPairState[pairSlot][2];
        }
        if (altPairState[pairSlot][2] == team) {
            return altPairState[pairSlot][0];
        }
        return 0;
    }

    /**
     * Day text of the next start: the start time of day in local time.
     */
    private static String getNextDayText() {
        return formatTimestamp(startTime2, true);
    }

    /**
     * Time text of the next start: the same moment without the local offset.
     */
    private static String getNextTimeText() {
        return formatTimestamp(startTime2, false);
    }

    /**
     * Gifts received and not yet opened.
     */
    private static int getPendingGiftCount() {
        return giftsRemaining;
    }

    /**
     * 1 while the day (1..7) is still ahead of today, 2 once it has passed, 0 on the day itself.
     */
    private static int getWeekPhase(int day) {
        int today = getCurrentWeekday();
        if (day > today) {
            return 1;
        }
        if (day < today) {
            return 2;
        }
        return 0;
    }

    /**
     * Empties a slot's credential, name and team name, which the rounds then read again from the
     * slot's buffers (a computer team's, past activeCount, keeps its own).
     */
    private static void resetSlot(int slot) {
        credentials[slot] = "";
        names[slot] = "";
        cachedInfos[slot] = "";
    }

    /**
     * Clears the selection of the friend list: its ticks are the entries' statuses the list draws
     * and select-all sets (entryStatus, 1 ticked), under the name the screen reads them by.
     */
    private static void resetSelection() {
        entrySelected = entryStatus;
        for (int i = 0; i < entrySelected.length; i++) {
            if (entrySelected[i] == 1) {
                entrySelected[i] = 0;
            }
        }
        selectedCount = 0;
        allSelected = false;
    }

    /**
     * The friend-list entries' request states: those the list draws (friendFlags, a gift from the
     * row's player 2, a player taken from 1), under the name the screen reads them by; the rows'
     * ticks start over, those sent to marked.
     */
    private static void resetEntryStates() {
        refreshFriendStates();
        entryStates = friendFlags;
    }

    /**
     * Computes the group standings; a table that is not filled yet leaves them as they were.
     */
    private static void computeStandingsSafe() {
        try {
            computeRankings();
        } catch (Exception e) {
        }
    }

    /**
     * The local player's own record of the synced roster: the player's team data.
     */
    private static void fillLocalRecord() {
        playerRecords[localRecordIndex] = GameState.teamData;
    }

    /**
     * The round header of the section screen, the same text as the status line.
     */
    private static String getHeaderText() {
        return describeStatus();
    }

    /**
     * Score posted with the tournament entry: the sum of the player's match totals.
     */
    private static int getTotalPoints() {
        int total = 0;
        if (totalScores != null) {
            for (int i = 0; i < totalScores.length; i++) {
                total += totalScores[i];
            }
        }
        return total;
    }

    /**
     * The winner of a board match the rounds settle on the device, placed as a mailed result's
     * (assignSlot): at its place in boardLayout (0-3 first round, 4-5 second round, 6 the final),
     * a computer team waiting in its next round's match, the player's or his opponent's place
     * rewarded now.
     */
    private static void setBoardWinner(int winner, int index) {
        assignSlot(winner, index, getServerTime(), startTime);
    }

    /**
     * The player's cup run starts over with the new team.
     */
    private static void resetTeamProgress() {
        eliminated = false;
        cupFinished = false;
    }

    // Values other screens read from here: the build id of the support link, the active
    // tournament's text (its config's TEXT in the player's language, shown in the tournaments'
    // status line while its join window is open), the code waiting to be resolved,
    // the player's gender (0 male, 1 female, 2 not given), age in years (0 not given) and the
    // key of the team shown on the season screen.
    public static String buildId;
    public static String dateText;
    public static String pendingCode;
    public static int gender = 2;
    public static int userAge;
    public static String teamKey;

    // Flags set by the screens and the online handlers.
    private static boolean busy;
    private static boolean resultPending;
    private static boolean cupFlag;
    private static boolean flagState;
    private static boolean mailVisible;
    private static boolean autoMode;
    private static boolean skipMode;
    private static boolean synced;

    public static void setActive(boolean value) {
        active = value;
    }

    public static void setBusy(boolean value) {
        busy = value;
    }

    private static void setRefresh(boolean value) {
        needsRefresh = value;
    }

    private static void setDirty(boolean value) {
        dataChanged = value;
    }

    private static void setInitialized(boolean value) {
        dataReady = value;
    }

    private static void setResultPending(boolean value) {
        resultPending = value;
    }

    private static void setCupFlag(boolean value) {
        cupFlag = value;
    }

    private static void setFlagState(boolean value) {
        flagState = value;
    }

    private static void setMailVisible(boolean value) {
        mailVisible = value;
    }

    private static void setMenuVisible(boolean value) {
        menuVisible = value;
    }

    public static void setAutoMode(boolean value) {
        autoMode = value;
    }

    public static void setSkipMode(boolean value) {
        skipMode = value;
    }

    public static void setSynced(boolean value) {
        synced = value;
    }

    /**
     * The tournament's record written (true) or read back (false), as saveState and saveProgress:
     * the stage screen saves a raised needsRefresh as its sibling screens do.
     */
    private static void refreshDisplay(boolean value) {
        syncTournament(value);
    }

    /**
     * True once the friend list has been loaded; with load set, the load is started when missing.
     */
    public static boolean isReady(boolean load) {
        JSONObject[] list = fetchFriendRecords(load);
        return list != null;
    }

    public static void refresh(boolean value) {
        needsRefresh = value;
    }

    private static void refreshBoard(boolean value) {
        needsRefresh = value;
    }

    private static void refreshStatus(boolean value) {
        needsRefresh = value;
    }

    private static void refreshNpcSlots(boolean value) {
        needsRefresh = value;
    }

    /** The mail box kept (true) once a mail is made, as the mail tab reads it back as it opens. */
    private static void notifyChanged(boolean value) {
        syncSocialMail(value);
    }

    /**
     * Starts the online part of a tournament screen: the next update polls at once.
     */
    private static void initOnline() {
        lastPollTime = 0;
    }

    /**
     * The stage name of the bracket screen, above the slots.
     */
    private static void drawStageTitle() {
        GuiLayerManager.drawText(getStageTitle(), 75, 16, 0, 0);
    }

    /**
     * Uses the team data of the loaded qualifier as the opponent's data.
     */
    private static void applyQualifierTeam(boolean apply) {
        if (apply) {
            npcData = qualifierTeamData;
        }
    }

    /**
     * True when loading the opponent's data failed, so the screen shows the load error.
     */
    private static boolean checkOpponent(String credential) {
        return credential != null && qualifierState == 3;
    }

    /**
     * Records the pairing of a round: the player's opponent and the round it is played in.
     */
    private static void scheduleMatch(int first, int second, int time, int round) {
        opponentTeam = first == playerTeam ? second : first;
        pendingRound = round;
        cupStartTime = time;
    }

    /**
     * Opens a board match (setPendingRecord, state 81): its two slots under the round title;
     * index is the match's place in boardLayout.
     */
    private static void showMatch(String title, byte[] row, int slotA, int slotB, int index) {
        setPendingRecord(title, row, slotA, slotB, index);
    }

    /**
     * Takes the friends' gifts: all of them (the send button) or the picked row's sender's (a
     * row's gift button).
     */
    private static void prepareRequests(boolean all) throws JSONException {
        processGifts(all);
    }

    /**
     * Shows the gifts taken, or the message of none.
     */
    private static void sendRequests(boolean send) {
        claimPendingRewards(send);
    }

    // ---------------------------------------------------------------------------------------
    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    // ---------------------------------------------------------------------------------------
    private static void addMail(int a0, int a1, String[] a2, int a3, int a4, int a5, int a6) {
        queueMail(a0, a1, a2, a3, a4, a5, a6);
    }
    private static void addNameToList(String a0) {
        appendName(a0);
    }
    private static boolean addPendingRequests() throws JSONException {
        return sendGiftRequests();
    }
    private static void addQuotedName(String a0) {
        appendQuotedName(a0);
    }
    private static boolean addRequestsForAll() throws JSONException {
        return sendAllCredentials();
    }
    private static boolean addRequestsForSelected() throws JSONException {
        return sendNextCredentialBatch();
    }
    private static void addRewardMail(int a0, int a1, int a2, String[] a3, int a4, int a5, int a6, int a7, int a8, int a9, JSONObject a10) {
        createMail(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
    }
    private static void applyInfoMail(JSONObject a0) {
        handleGiftMessage(a0);
    }
    public static void applyLayout(int a0, int a1, int a2) {
        markTeamSlots(a0, a1, a2);
    }
    private static void applyRemoteData(JSONObject a0) {
        onMatchResult(a0);
    }
    private static void applyRoundResult(int a0, int a1) {
        processMatchResult(a0, a1);
    }
    private static void applySelectAll() {
        toggleSelectAll();
    }
    public static void beginProfile() {
        resetRoot();
    }
    private static String bytesToString(byte[] a0) {
        return joinBytes(a0);
    }
    private static boolean checkCupFlag(boolean a0) {
        return checkTournamentCup(a0);
    }
    private static boolean checkEntries(boolean a0, boolean a1) {
        return checkNetConnect(a0, a1);
    }
    private static boolean checkState(boolean a0, boolean a1) {
        return checkNetConnect(a0, a1);
    }
    private static void clearBoardState(int a0, int a1, int a2) {
        sendBoardMessage(a0, a1, a2);
    }
    private static void clearRowMarks(int a0, int a1) {
        highlightRow(a0, a1);
    }
    private static void configureButtons(int a0, int a1, int a2) {
        markTeamSlots(a0, a1, a2);
    }
    private static boolean connectionGuard(boolean a0, boolean a1) {
        return checkNetConnect(a0, a1);
    }
    private static int countCommaItems(String a0) {
        return countItems(a0);
    }
    private static int countRows(int a0) {
        return roundSlotCount(a0);
    }
    private static int cupMatchesInRound(int a0) {
        return roundPairCount(a0);
    }
    private static int[] cupTeamRatings(int a0) {
        return layoutOf(a0);
    }
    private static int cupTeamSlot(int a0) {
        return flatIndexOf(a0);
    }
    private static int currentTimeSeconds() {
        return getServerTime();
    }
    private static int cyclicDay(int a0, int a1) {
        return wrapDay(a0, a1);
    }
    private static int[] dayFields(int a0) {
        return toDateFields(a0);
    }
    private static void drawBackgrounds(int a0, int a1, int a2) {
        drawSlots(a0, a1, a2);
    }
    private static void drawBracketBase(int a0, int a1, int a2) {
        drawSlotsAlt(a0, a1, a2);
    }
    private static void drawBracketOverlay(int a0, int a1, int a2) {
        drawBoardTableB(a0, a1, a2);
    }
    private static void drawButtons(int a0, int a1, int a2) {
        markBoardSlots(a0, a1, a2);
    }
    private static void drawCellBorder(int a0, int a1, boolean a2) {
        drawBorder(a0, a1, a2);
    }
    private static void drawCellHighlight(int a0, int a1, boolean a2) {
        drawWideBorder(a0, a1, a2);
    }
    private static void drawEntries() {
        drawFriendList();
    }
    public static void drawHeader(int a0, int a1, int a2) {
        markTeamSlots(a0, a1, a2);
    }
    private static void drawScrollText(int a0, int a1, int a2) {
        drawSlotsAlt(a0, a1, a2);
    }
    private static String encodeCredentials(String[] a0) {
        return quoteNames(a0);
    }
    public static void endProfile() throws JSONException {
        saveInventory();
    }
    private static int[] euroTeamRatings(int a0) {
        return findTeamRecord(a0);
    }
    private static int findMatchIndex(int a0, int a1, byte[][] a2, int a3) {
        return findSlotIndex(a0, a1, a2, a3);
    }
    private static int findNeighborCount(int a0, int a1) {
        return findNeighborSlot(a0, a1);
    }
    private static String formatDate(int a0, boolean a1) {
        return formatTimestamp(a0, a1);
    }
    private static String formatTime(int a0, boolean a1) {
        return formatTimestamp(a0, a1);
    }
    private static int[] generateNpcScore(int a0, int a1) {
        return simulateScore(a0, a1);
    }
    public static long getCachedTime() {
        return getMillis();
    }
    public static String getDayLabel(int a0, int a1) {
        return getStageName(a0, a1);
    }
    private static int getGiftItemId(int a0) throws JSONException {
        return getGiftType(a0);
    }
    private static int[] getSlotData(int a0) {
        return toDateFields(a0);
    }
    private static void postLeaderboardEntry(String a0, int a1, String[] a2) {
        submitScore(a0, a1, a2);
    }
    private static void setBracketWinner(int a0, int a1) {
        setBoardWinner(a0, a1);
    }
    private static void getGiftPremium(JSONObject a0) {
        receivePremiumGift(a0);
    }
    private static int getItemCount(int a0, int a1) {
        return getReward(a0, a1);
    }
    public static int getNextState(boolean a0) {
        return getNextMenuState(a0);
    }
    private static String getRequestLabel(int a0) {
        return getGiftName(a0);
    }
    public static int getSlotRound(int a0) {
        return indexInSection(a0);
    }
    private static int getSlotValue(int a0, int a1) {
        return getGroupStanding(a0, a1);
    }
    private static int getSlotValueB(int a0, int a1) {
        return getBracketStanding(a0, a1);
    }
    private static String getSocialProvider(String a0) {
        return getLinkedNetwork(a0);
    }
    public static int getTeamRating(int a0) {
        return Engine.computeRatingTotal(a0);
    }
    public static int[] getTimeParts(int a0) {
        return toDateFields(a0);
    }
    private static int getUnreadMessageCount() {
        return countUnreadMail();
    }
    private static void giveCurrency(int a0, int a1) {
        addCurrencyAndNotify(a0, a1);
    }
    private static void giveItem(int a0, int a1) {
        addCurrency(a0, a1);
    }
    private static void givePlayerCard(int a0) {
        applyGiftSave(a0);
    }
    public static boolean handlePending() {
        return processGiftState();
    }
    public static boolean hasProfile(String a0) {
        return isSavedProfileFor(a0);
    }
    private static boolean hasSlotName(int a0, String a1) {
        return updateFriendButtons(a0, a1);
    }
    private static void initBoard() {
        refreshPanelA();
    }
    private static void initHeader(int a0, int a1) {
        highlightRow(a0, a1);
    }
    private static void initScreenButtons(int a0, int a1) {
        highlightRow(a0, a1);
    }
    private static boolean isMatchWon(int a0, int a1, int[] a2, int[] a3, boolean a4, int a5) {
        return checkWinner(a0, a1, a2, a3, a4, a5);
    }
    public static boolean isNpcName(String a0) {
        return isNpc(a0);
    }
    private static String joinParams(String[] a0) {
        return joinWithCommas(a0);
    }
    private static String joinRecipients(String[] a0) {
        return quoteNames(a0);
    }
    public static String joinStrings(String[] a0) {
        return joinWithCommas(a0);
    }
    private static void loadTables(JSONObject a0) {
        applySyncedData(a0);
    }
    public static Calendar makeCalendar(int a0) {
        return toCalendar(a0);
    }
    private static boolean matchesAnonymous(String a0) {
        return isSavedProfileFor(a0);
    }
    private static int matchesInCupStage(int a0) {
        return roundPairCount(a0);
    }
    private static int matchesInRound(int a0) {
        return roundSlotCount(a0);
    }
    private static int nextStage(boolean a0) {
        return getNextMenuState(a0);
    }
    public static void notifyPendingItems(int a0, int a1) {
        sendParticipationRewards(a0, a1);
    }
    private static int now() {
        return getServerTime();
    }
    private static void onCupProfilesLoaded() {
        loadTeamKeys();
    }
    private static void onSlotChanged(int a0, int a1, int a2) {
        addAwardMails(a0, a1, a2);
    }
    private static void onSyncedDataLoaded() {
        initModeArrays();
    }
    private static void packSaveData() {
        writeSaveData();
    }
    private static String pickNpcName(int a0, int a1) {
        return getRandomName(a0, a1);
    }
    private static int[] pickOpponent() {
        return rollTournamentPair();
    }
    private static boolean playMatch(int a0, int a1, int[] a2, int[] a3, boolean a4, int a5) {
        return checkWinner(a0, a1, a2, a3, a4, a5);
    }
    private static void pollRanking(String a0) {
        requestTournamentCup(a0);
    }
    private static void readSocialMail() throws UnsupportedEncodingException {
        loadMailBox();
    }
    public static void recordFacebookCredential(String a0, JSONObject a1) {
        storeLinkedAccount(a0, a1);
    }
    private static void recordLoss(int a0, int a1) {
        sendLossRewards(a0, a1);
    }
    private static void recordWin(int a0, int a1) {
        handleWin(a0, a1);
    }
    private static void refreshCellView(int a0, int a1) {
        drawPlayerRow(a0, a1);
    }
    // The main menu, entered again, settles a tournament match left unfinished (activeFlag).
    public static void refreshEvents() {
        resolveMatchRound();
    }
    private static boolean refreshState(boolean a0, boolean a1) {
        return checkNetConnect(a0, a1);
    }
    private static void reloadEntries() {
        resetFriendTimestamp();
    }
    public static void reportEvent(String a0, String a1, String a2, String a3, String a4, String a5) {
        sendTrackingEvent(a0, a1, a2, a3, a4, a5);
    }
    private static void requestCupInfo(String a0) {
        requestTournamentCup(a0);
    }
    private static void requestMatch(String a0) {
        requestTeamProfiles(a0);
    }
    private static void requestQualifierProfiles(String a0) {
        requestTeamProfiles(a0);
    }
    private static void requestQualifiers(String a0) {
        requestLeaderboard(a0);
    }
    private static void requestRanking(String a0) {
        submitTournamentData(a0);
    }
    private static void resetProfile() {
        resetGameData();
    }
    public static String sanitizeAlphanumeric(String a0) {
        return sanitizeName(a0);
    }
    private static void saveLinkData(String a0, JSONObject a1) {
        storeLinkedAccount(a0, a1);
    }
    private static void saveProgress(boolean a0) {
        syncTournament(a0);
    }
    private static void saveRecords() {
        syncTournamentTeam(true);
    }
    private static void saveState(boolean a0) {
        syncTournament(a0);
    }
    private static void setInputEnabled(boolean a0) {
        GameState.setInputEnabled(a0);
    }
    private static void setupHeader(int a0, int a1) {
        highlightRow(a0, a1);
    }
    private static void setupImages() {
        refreshPanelB();
    }
    private static void showBonusButtons(boolean a0, boolean a1) {
        drawSeperate(a0, a1);
    }
    private static void showBonusJumpButtons(boolean a0, boolean a1) {
        drawWideSeperate(a0, a1);
    }
    private static void showJumpButton(boolean a0) {
        setRowsEnabled(a0);
    }
    private static void showSlot(int a0, int a1, int a2) {
        markTeamSlots(a0, a1, a2);
    }
    private static int[] splitDate(int a0) {
        return toDateFields(a0);
    }
    private static String[] splitFields(String a0) {
        return parseRecordList(a0);
    }
    private static int stageRowCount(int a0) {
        return roundPairCount(a0);
    }
    private static int stageRowOffset(int a0, int a1) {
        return sumShifted(a0, a1);
    }
    private static void storeGift(JSONObject a0, String a1) {
        addGift(a0, a1);
    }
    private static void storeMatchState(boolean a0) {
        syncTournament(a0);
    }
    private static void submitLeaderboardName(String a0) {
        requestLeaderboard(a0);
    }
    private static void submitNpcCredentials(String[] a0) {
        requestCupProfiles(a0);
    }
    private static void submitTeamCredential(String a0) {
        requestTeamProfiles(a0);
    }
    private static int sumShiftedBits(int a0, int a1) {
        return sumShifted(a0, a1);
    }
    private static void syncEntries() {
        fetchFriendList();
    }
    private static int teamSlot(int a0) {
        return findTeamIndex(a0);
    }
    public static int[] toDateParts(int a0) {
        return toDateFields(a0);
    }
    private static void tryStartMatch(int a0, int a1) {
        processMatchResult(a0, a1);
    }
    public static void update() {
        refreshSlot();
    }
    private static boolean updateButtons(boolean a0, boolean a1) {
        return checkNetConnect(a0, a1);
    }
    private static void updateMailPage(boolean a0) {
        syncSocialMail(a0);
    }
    private static void updateNpc(byte[] a0, String a1) {
        startLoading(a0, a1);
    }
    private static void updateSlotBadge(int a0, int a1) {
        drawGroupDayIcons(a0, a1);
    }
    public static boolean updateStatusForName(int a0, String a1) {
        return updateFriendButtons(a0, a1);
    }
    private static void updateVisibleEntries() {
        // the list's count, rows shown and scroll, under the names its rows and buttons read
        friendEntryCount = entryCount;
        pageSize = visibleRows;
        friendScrollOffset = scrollOffset;
        updateFriendEntryButtons();
    }
    private static void writeSocialMail() throws UnsupportedEncodingException {
        saveMailBox();
    }
    public static int findOpponent(short a0, byte a1) {
        return getPairedId(a0, a1);
    }
    public static void grantGift(int a0, int a1) {
        giveItem(a0, a1);
    }
    public static boolean putValue(JSONObject a0, String a1, int a2) throws JSONException {
        return putCustomInt(a0, a1, a2);
    }
    public static boolean putValue(JSONObject a0, String a1, String a2) throws JSONException {
        return putCustomString(a0, a1, a2);
    }
    public static boolean putValue(JSONObject a0, String a1, JSONObject a2) throws JSONException {
        return putCustomObject(a0, a1, a2);
    }
    public static int submit(JSONObject a0) {
        return uploadProfile(a0);
    }
    public static int getRowBase(String a0, int a1) {
        return queryByMode(a0, a1);
    }
    private static void recordScores(byte a0, int a1, int a2) {
        logTeamEvent(a0, a1, a2);
    }
    private static void findSlotIndex(int a0, int a1, byte[] a2, int a3) {
        drawBitmap(a0, a1, a2, a3);
    }
}

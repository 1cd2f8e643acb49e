/*
 * Runs the World Arena mode from static state: four screens that open one another by ids 104 to
 * 107, opponent picking, match results and rewards. parseEvent sets currentEventId, tournamentId,
 * awardList and endTime from a fetched or cached event, and resetEventState reloads the saved
 * progress, wiping it when the event id has changed. handleMainScreen fills four opponent slots
 * from leaderboard rows and bots; selectOpponent prepares the opposing team, checkPendingSelection
 * starts the match once teamBytes is set, and recordMatchResult updates score, cooldown, history
 * and mail. Progress is kept in the GAME_WA_MyData, GAME_WA_HistoryData, CUSTOM_WA_MAIL and
 * CUSTOM_WA_EVENT records.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.bridge.NativeBridge;

import java.util.Calendar;
import java.util.HashSet;

/**
 * Static state and screen handlers for the World Arena mode. Each handle*Screen method takes an
 * action: 0 sets the screen up, 1 handles input and state on each update, 2 draws, and 3 runs on
 * leaving the main screen. Rank, score and attempts are held only in encoded form, so read them
 * through GameState.decodeValue and write them through the set* methods.
 */
public final class WorldArenaScreen implements SaveFileNames, CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    public static int[][] statTableD;
    /**
     * Rows read as [reward index for GameState.getRewardAmount, lowest rank, highest rank].
     * claimDailyReward scans the first eight rows, and the reward screen's tab 0 lists every row
     * through drawRankRow, so list row i shows the band that row i pays.
     */
    public static int[][] rewardTable;
    /**
     * Indexed by the grantPlayerReward level, 0 to 4; the first three entries of a row are added
     * onto a running total that starts at 1 and compared with a random draw to choose one of three
     * outcomes.
     */
    public static int[][] chanceWeights;
    /**
     * Points at winHistory or lossHistory, whichever setHistoryView chose for the current tab, so
     * drawing and button handling on the history screen read the same array the tab shows.
     */
    private static org.json.JSONArray displayedHistory;
    /**
     * Set by selectOpponent to a human opponent's full leaderboard record and left null for bots;
     * fetchTeamData copies its team fields into the fetched team bytes only when it is not null.
     */
    public static org.json.JSONObject activeOpponentData;
    /** The same opponent record as activeOpponentData, under the name the match screens read. */
    public static org.json.JSONObject onlineOpponent;
    /**
     * Opponent team data for the next match. selectOpponent clears it, then builds it at once for
     * a bot or leaves it for fetchTeamData to fill for a human; checkPendingSelection starts the
     * match only when it is non-null.
     */
    private static byte[] teamBytes;
    /**
     * Every stored match record, oldest first, persisted as JSON text under GAME_WA_HistoryData.
     * recordMatchResult appends records with historyType 0, and handleHistoryScreen moves received
     * mails in here with the historyType their body carried.
     */
    private static org.json.JSONArray historyList;
    /**
     * Match-result mails added by addMailEntry and persisted under CUSTOM_WA_MAIL until
     * handleHistoryScreen moves them into historyList; countUnread counts each one as unread.
     */
    private static org.json.JSONArray mailList;
    /**
     * Six rows of [lowest rank difference, highest rank difference, multiplier]; recordMatchResult
     * takes the multiplier of the first row whose range holds the opponent's rank minus the
     * player's.
     */
    public static int[][] rankBonusTable;
    /**
     * Four rows whose column 2 is the base score: rows 0 to 2 apply when the player's rank is at
     * most their column 1, row 3 when it is at least its column 0.
     */
    public static int[][] rankThresholdTable;
    /**
     * The opponent record picked last; recordMatchResult adds the match fields to it and stores a
     * copy in the history.
     */
    private static org.json.JSONObject selectedOpponent;

    /**
     * 保存玩家排名（由编码值存储）
     */
    private static int myRankValue = GameState.encodeValue(0);
    /**
     * 保存玩家比赛之后的统计结果：失败次数
     */
    private static int lossCount = 0;
    /** 保存玩家比赛之后的统计结果：胜利次数 */
    private static int winCount = 0;
    /** 保存玩家的竞技点数（经过编码值存储） */
    private static int myScoreValue = GameState.encodeValue(0);
    /**
     * Refresh attempts a fresh start gets, and the denominator of the attempts fraction drawn on
     * the main screen.
     */
    public static int levelStep = 5;
    /** The same value as levelStep: the attempts a fresh start begins with. */
    public static int initialState = levelStep;
    /** 两场比赛之间需要等待的分钟数 */
    public static int playableWindowMinutes = 5;
    /** 下一场比赛可以开始的服务器时间（秒） */
    private static int playableUntil = 0;
    /** 剩余的刷新对手次数（经过编码值存储） */
    public static int remainingAttempts = GameState.encodeValue(levelStep);
    /**
     * Counted up once per recordMatchResult; getCurrentCostRate picks its cost tier from it.
     */
    public static int matchesPlayed = 0;
    /**
     * Server seconds divided by 86400 on the day the last daily reward was paid; 0 means no day
     * recorded yet, and resetEventState returns it to 0 for a new event.
     */
    private static int lastDayKey = 0;

    /**
     * Leaderboard name from the event. While it is empty refreshTournament and requestRankingSync
     * return false; leaderboard record names append rankingType to it, so a name T with type 1
     * becomes T1.
     */
    public static String tournamentId = "";

    /** The same leaderboard name as tournamentId, under the name the profile code reads. */
    public static String leaderboardId = "";

    /**
     * The event object last fetched or read from CUSTOM_WA_EVENT; pollEvents parses it again
     * before asking the server.
     */
    private static org.json.JSONObject currentEventJson = null;

    /**
     * Id of the current event, empty when there is none; claimEventA, claimEventB and open do
     * nothing past their checks while it is empty.
     */
    public static String currentEventId = "";

    /**
     * The event the saved score and history belong to; when resetEventState finds it differs from
     * currentEventId it wipes that progress and takes the new id.
     */
    private static String savedEventId = "";

    /**
     * Event whose awards were last delivered. fetchDeliverAwards asks for this id and then moves
     * it to currentEventId, so an earlier event's awards are requested after a new event starts
     * and not again afterwards.
     */
    private static String lastDeliveredEventId = "";

    /**
     * Server seconds of the last event poll; pollEvents waits more than 180 seconds between polls,
     * and clearEvent sets it to 0 so the next poll may run at once.
     */
    private static int lastPollTime = 0;

    /**
     * Event end in server seconds from parseDate; 0 means unknown, which keeps isCooldownActive
     * false.
     */
    private static long endTime = 0L;

    private static java.text.SimpleDateFormat dateFormat =
            new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Award bands of the current event, each with a rank_interval text and a gifts array, listed
     * by the reward screen's tab 1.
     */
    private static org.json.JSONArray awardList = new org.json.JSONArray();
    /**
     * awardMessage, awardTypes and awardAmounts hold the popup text and up to four aggregated gift
     * types and amounts from fetchDeliverAwards; handleMainScreen shows them while
     * pendingAwardCount is above 0 and then sets the count back to 0.
     */
    private static String awardMessage = "";
    private static int[] awardTypes = new int[4];
    private static int[] awardAmounts = new int[4];
    private static int pendingAwardCount = 0;
    /**
     * Server seconds of the last request 23, which handleMainScreen sends at most once every 300
     * seconds while lastDeliveredEventId differs from currentEventId.
     */
    private static int lastNotifyTime = 0;

    /**
     * Records with historyType 0, newest first, rebuilt by handleHistoryScreen and shown on tab 0.
     */
    private static org.json.JSONArray winHistory = new org.json.JSONArray();

    /**
     * Records with historyType 1, newest first, shown on tab 1, where rows that isWinResult does
     * not count as wins get a rematch block.
     */
    private static org.json.JSONArray lossHistory = new org.json.JSONArray();

    /**
     * Subtracted from the total in countUnread; set to the length of lossHistory when the history
     * screen switches to tab 1, which marks the type 1 records as seen.
     */
    public static int unreadMailBase = 0;

    /**
     * Length of historyList when winHistory and lossHistory were last built; the split is rebuilt
     * only when the length differs.
     */
    private static int lastHistoryCount = 0;

    /**
     * syncTournament's first qualifying call only requests a ranking sync and sets this; later
     * calls try to load the leaderboard record.
     */
    private static boolean initializedFlag = false;

    /**
     * Set once syncTournament has loaded the leaderboard record, after which syncTournament does
     * nothing.
     */
    private static boolean joinedFlag = false;
    /**
     * Only while true are the reward rows' claim buttons enabled, their badges drawn and their
     * clicks paid out.
     */
    public static boolean canBuyFlag = false;
    /**
     * The main screen's four opponent slots, filled from index 0 up to opponentCount. Leaderboard
     * players are stored as {credential, lb_index} and re-read from the leaderboard when used,
     * bots as full records; setting opponentCount to 0 makes the next main-screen update pick a
     * new set.
     */
    private static org.json.JSONObject[] opponents = new org.json.JSONObject[4];
    private static int opponentCount = 0;
    /**
     * Credentials already offered: usedSetA for rows up to the player's own row, usedSetB for rows
     * below it. addOpponentCandidate skips these and starts a fresh set when every row of its
     * range has been used.
     */
    private static org.json.JSONObject usedSetA = new org.json.JSONObject();
    private static org.json.JSONObject usedSetB = new org.json.JSONObject();
    /**
     * BOT- credentials already offered, kept by addBotOpponent in the same way.
     */
    private static org.json.JSONObject botSet = new org.json.JSONObject();
    /**
     * Scratch list of candidate indices for a random pick, filled with -1 before each use;
     * shuffledCount says how many leading entries are valid.
     */
    private static int[] shuffledIdx = new int[31];
    private static int shuffledCount = 0;
    /**
     * Rank used for the rank difference in recordMatchResult: the leaderboard rank of a human
     * opponent, or the player's rank plus rankWindow for a bot.
     */
    private static int opponentRank = 0;
    /**
     * Slot or history row whose match is being prepared, -1 when none; while it is set the screens
     * lock input and checkPendingSelection waits for teamBytes.
     */
    private static int selectedIndex = -1;
    /**
     * Rank offset selectOpponent gives every bot.
     */
    public static int rankWindow = 20;
    /**
     * Ranking screen tab slide: uiAnimState 0 idle, 1 sliding left, 2 sliding right, 3 switching;
     * slideOffsetB is the panel offset, slideAccum the ticks since the slide began, and dirBias
     * picks the ranking type state 3 switches to.
     */
    private static int uiAnimState = 0;
    private static int slideOffsetB = 0;
    private static int slideAccum = 0;
    private static int dirBias = 2;
    /**
     * History screen tab: 0 shows winHistory, 1 lossHistory.
     */
    private static int tabMode = 0;
    /**
     * Tab slide shared by the history and reward screens through updateScroll, with the same four
     * states as uiAnimState; scrollOffsetA is the panel offset and scrollTarget the tab shown once
     * the slide ends.
     */
    private static int scrollState = 0;
    private static int scrollOffsetA = 0;
    private static int scrollAccum = 0;
    private static int scrollTarget = 0;
    /**
     * Reward screen tab: 0 lists rewardTable rows, 1 lists awardList bands; listCount holds the
     * length of the one shown.
     */
    private static int mode = 0;
    private static int listCount = 0;

    /**
     * Aggregates a list of gift objects (each containing "name" and "value" fields) into a
     * condensed array where entries with the same gift key are merged by summing their values.
     * Entries whose name does not resolve to a known gift key are skipped.
     *
     * @param in input JSONArray of gift objects; each element must have "name" (String) and "value" (int)
     * @return a new JSONArray of consolidated gift objects, each with "type" (int) and "value" (int)
     */
    private static org.json.JSONArray aggregateGifts(org.json.JSONArray in) {
        org.json.JSONArray out = new org.json.JSONArray();
        // Maps each gift type, written as a string key, to its slot in out, so a repeated type
        // adds to the existing entry instead of taking a new one.
        org.json.JSONObject index = new org.json.JSONObject();
        int idx = 0;
        for (int i = 0; i < in.length(); i++) {
            // The try sits inside the loop, so an element without a name is skipped alone and the
            // scan carries on.
            try {
                String name = in.getJSONObject(i).getString("name");
                int value = in.getJSONObject(i).optInt("value");
                // The type is looked up before the key check, but only entries that pass isGiftKey
                // reach out.
                int type = TournamentData.getItemRow(name);
                if (isGiftKey(name)) {
                    // For gifts Coins 100, Cash 5, Coins 50 the first Coins takes slot 0, Cash
                    // slot 1, and the second Coins finds slot 0 and raises it to 150.
                    int slot = index.optInt("" + type, -1);
                    if (slot < 0) {
                        org.json.JSONObject g = new org.json.JSONObject();
                        g.put("type", type);
                        g.put("value", value);
                        out.put(idx, g);
                        index.put("" + type, idx);
                        idx++;
                    } else {
                        org.json.JSONObject g = out.getJSONObject(slot);
                        g.put("value", value + g.optInt("value", 0));
                        out.put(slot, g);
                    }
                }
            } catch (org.json.JSONException e) {}
        }
        return out;
    }

    /**
     * Draws one of three copies of the ranking list: panel 0 at slideOffsetB with the leaderboard
     * rows, panels 1 and 2 one list width plus 10 pixels to its left and right with only striped
     * backgrounds, so neighbouring copies slide in while the ranking tab changes. The caller sets
     * the clip to the list area before each call.
     */
    private static void drawListPanel(int screenId, int listId, int panel) {
        int slideX = 0;
        // With a list width of 300 the step is 310, so with slideOffsetB at -155 panel 0 sits at
        // -155, panel 1 at -465 and panel 2 at 155.
        int slideW = GuiLayerManager.getSliderValue(screenId, 35, 5) + 10;
        switch (panel) {
            case 0:
                slideX = slideOffsetB;
                break;
            case 1:
                slideX = slideOffsetB - slideW;
                break;
            case 2:
                slideX = slideOffsetB + slideW;
                break;
        }
        GuiLayerManager.setImage(65, 23, slideX, 0);
        GuiLayerManager.setImage(65, 24, slideX, 0);
        for (int i = 38; i <= 42; i++) {
            GuiLayerManager.setStateImage(65, i, slideX, 0);
        }
        switch (panel) {
            case 0:
                // friendCount is set by the screen's setup to the number of rows its list element
                // shows.
                int n = TournamentData.friendCount;
                int listHeight = GuiLayerManager.getRowWidth(65, 35);
                int rowH = GuiLayerManager.getCellHeight(65, 35);
                // remainder is a pixel shift added to every row while the list is dragged, delta a
                // whole-row shift added to scrollIndex, and maxIdx the last index the top row may
                // take.
                int remainder = listHeight % rowH;
                int delta = GuiLayerManager.getDelta(65, 35);
                int minIdx = GameState.startIndex();
                int maxIdx = GameState.endIndex() - n;
                int yOff;
                int newDelta = GameState.scrollIndex + delta;
                if (maxIdx < 0) maxIdx = 0;
                // The pixel shift is kept except when the list is at its first row and pulled
                // further down, or at its last position and pushed further up, so it cannot move
                // past its ends.
                if ((newDelta > minIdx || remainder <= 0) && (newDelta < maxIdx || remainder >= 0)) yOff = remainder;
                else yOff = 0;
                int scrollPos = GameState.clampValue(newDelta, minIdx, maxIdx);
                // Odd rows get the stripe background even where no entry is drawn, so a short list
                // still shows its striped area.
                for (int i2 = GameState.startIndex(); i2 < GameState.startIndex() + n; i2++) {
                    int y = (i2 - scrollPos) * rowH + yOff;
                    if ((i2 & 1) == 1) {
                        GuiLayerManager.setImage(65, 25, slideX, y);
                    }
                }
                GuiLayerManager.resetScroll(65, 35);
                // Each entry recomputes the same scroll position and is drawn only if its y lies
                // between one row above the top and one row past the visible rows.
                for (int itemIdx = GameState.startIndex(); itemIdx < GameState.endIndex(); itemIdx++) {
                    int rl = GuiLayerManager.getRowWidth(65, 35);
                    int rh = GuiLayerManager.getCellHeight(65, 35);
                    int yAdj = rl % rh;
                    int scrollDelta = GuiLayerManager.getDelta(65, 35);
                    int minI = GameState.startIndex();
                    int newDelta2 = GameState.scrollIndex + scrollDelta;
                    int listEnd = GameState.endIndex() - TournamentData.friendCount;
                    if (listEnd < 0) {
                        listEnd = 0;
                    }
                    if (newDelta2 <= minI && yAdj > 0 || newDelta2 >= listEnd && yAdj < 0) {
                        yAdj = 0;
                    }
                    int scrollPos2 = GameState.clampValue(newDelta2, minI, listEnd);
                    int y2 = (itemIdx - scrollPos2) * rh + yAdj;
                    if (y2 >= -rh &&
                            y2 <= (TournamentData.friendCount + 1) * rh) {
                        try {
                            org.json.JSONObject entry = null;
                            if (itemIdx >= GameState.startIndex() &&
                                    itemIdx < GameState.endIndex()) {
                                try {
                                    entry = GameState.getHistoryEntry(itemIdx);
                                } catch (Exception e) {
                                }
                            }
                            // A getHistoryEntry failure leaves entry null and the row blank; a
                            // missing field drops only that row through the JSONException catch.
                            if (entry != null) {
                                int rank = entry.getInt("rank");
                                String displayName = TournamentData.sanitizeAlphanumeric(entry.getString("display_name"));
                                int score = entry.getInt("score");
                                String teamName = TournamentData.sanitizeAlphanumeric(entry.getString("teamName"));
                                String ovr = GameState.formatNumber(entry.optInt("teamOverall"));
                                // A row counts as the player's own only when its credential
                                // matches the session and its rank equals the stored rank; such a
                                // row is written in colour 4 and gets highlight image 27.
                                int isSelf = 0;
                                String cred = entry.getString("credential");
                                if (cred.equals(GameState.session.getCredential().toString()) &&
                                        GameState.decodeValue(myRankValue) == rank) {
                                    isSelf = 1;
                                }
                                if ((rank % 2) == 0) {
                                    GuiLayerManager.setImage(65, 25, slideX, y2);
                                }
                                GameState.drawPlayerIcon(entry.getString("credential"), 65, 26, -1, slideX, y2, 50);
                                // Ranks 1, 2 and 3 set frames 78, 77 and 76 on element 34; other
                                // ranks draw nothing there.
                                int rankIcon = -1;
                                if (1 == rank) {
                                    rankIcon = 78;
                                } else if (2 == rank) {
                                    rankIcon = 77;
                                } else if (3 == rank) {
                                    rankIcon = 76;
                                }
                                if (rankIcon >= 0) {
                                    GuiLayerManager.setFrame(65, 34, 6, rankIcon);
                                    GuiLayerManager.setImage(65, 34, slideX, y2);
                                }
                                if (isSelf != 0) {
                                    GuiLayerManager.setStringColored(displayName, 65, 29, slideX, y2, 4);
                                    GuiLayerManager.setStringColored(ovr, 65, 33, slideX, y2, 4);
                                    GuiLayerManager.setStringColored(teamName, 65, 31, slideX, y2, 4);
                                    GuiLayerManager.setStringColored(GameState.formatNumber(score), 65, 32, slideX, y2, 4);
                                    GuiLayerManager.setStringColored("" + rank, 65, 30, slideX, y2, 4);
                                } else {
                                    GuiLayerManager.setString(displayName, 65, 29, slideX, y2);
                                    GuiLayerManager.setString(ovr, 65, 33, slideX, y2);
                                    GuiLayerManager.setString(teamName, 65, 31, slideX, y2);
                                    GuiLayerManager.setString(GameState.formatNumber(score), 65, 32, slideX, y2);
                                    GuiLayerManager.setString("" + rank, 65, 30, slideX, y2);
                                }
                                // Rows with a flag byte list draw it as a bitmap; others draw the
                                // default image of element 28.
                                if (entry.has("flag")) {
                                    TournamentData.drawBitmapAt(65, 28, TournamentData.parseByteList(entry.getString("flag")), slideX, y2, ScreenConfig.bonusPoints * 2 + 50);
                                } else {
                                    GuiLayerManager.setImage(65, 28, slideX, y2);
                                }
                                if (isSelf != 0) {
                                    GuiLayerManager.setImage(65, 27, slideX, y2);
                                }
                            }
                        } catch (org.json.JSONException e) {
                        }
                    }
                }
                // The clip returns to the full view so the arrow images are not cut to the list
                // area.
                Painter.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
                // No arrows when every row fits; only image 36 at the first position, only 37 at
                // the last, both in between.
                if (GameState.endIndex() - GameState.startIndex() <= TournamentData.friendCount) {
                    break;
                }
                if (GameState.scrollIndex <= GameState.startIndex()) {
                    GuiLayerManager.setImage(65, 36, 0, 0);
                    break;
                } else if (GameState.scrollIndex >= GameState.endIndex() - TournamentData.friendCount) {
                    GuiLayerManager.setImage(65, 37, 0, 0);
                    break;
                } else {
                    GuiLayerManager.setImage(65, 37, 0, 0);
                    GuiLayerManager.setImage(65, 36, 0, 0);
                    break;
                }
            // Side panels draw only the stripe backgrounds, one per odd visible row, at fixed
            // positions.
            case 1:
            case 2:
                int rowHeight = GuiLayerManager.getCellHeight(65, 35);
                for (int i3 = 0; i3 < TournamentData.friendCount; i3++) {
                    int y3 = i3 * rowHeight;
                    if ((i3 & 1) == 1) {
                        GuiLayerManager.setImage(65, 25, slideX, y3);
                    }
                }
                break;
        }
    }

    /**
     * historyType 0 counts resultMe at least resultOpponent as a win; historyType 1 reads the
     * scores from the other side and counts resultMe at most resultOpponent. 2:1 wins under type 0
     * and not under type 1, and a 2:2 draw wins under both.
     */
    private static boolean isWinResult(int resultMe, int resultOpponent, int historyType) {
        boolean flag = true;
        if ((historyType) == 0) {
            if ((resultMe) < (resultOpponent)) {
                flag = false;
            }
        } else {
            if ((resultMe) > (resultOpponent)) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Advances the tab slide of the history or reward screen each update. States 1 and 2 move
     * scrollOffsetA left or right in proportion to the ticks over 500 and keep the tab button
     * disabled; state 3 switches the tab of the screen named by currentState, 106 for history and
     * 107 for rewards, and returns to 0; state 0 resets and re-enables the button.
     */
    private static void updateScroll(int layerId, int scrollBarId, int listId) {
        int maxDrag = GuiLayerManager.getSliderValue(layerId, listId, 5);
        // State 0 zeroes scrollAccum on every update, so ticks build up only after a tab press
        // sets state 1 or 2.
        scrollAccum += GameState.frameTicks;
        switch (scrollState) {
            case 0:
                resetScrollState();
                GuiLayerManager.setEnabled(layerId, scrollBarId, true);
                break;
            case 1:
                // With a list width of 300, 250 ticks give -150; past 500 ticks the offset stops
                // at -300 and the state moves to 3.
                scrollOffsetA = -(scrollAccum * maxDrag / 500);
                if (scrollOffsetA < -maxDrag) {
                    scrollOffsetA = -maxDrag;
                    scrollState = 3;
                }
                GuiLayerManager.setEnabled(layerId, scrollBarId, false);
                break;
            case 2:
                scrollOffsetA = scrollAccum * maxDrag / 500;
                if (scrollOffsetA > maxDrag) {
                    scrollOffsetA = maxDrag;
                    scrollState = 3;
                }
                GuiLayerManager.setEnabled(layerId, scrollBarId, false);
                break;
            case 3:
                if (GameState.currentState == 106) {
                    tabMode = scrollTarget;
                    setHistoryView(tabMode);
                } else if (GameState.currentState == 107) {
                    mode = scrollTarget;
                    setListCount(mode);
                }
                GuiLayerManager.setEnabled(layerId, scrollBarId, false);
                scrollState = 0;
                break;
        }
    }

    /**
     * Draws reward list row rewardIdx from rewardTable: the rank band label, the name of reward
     * type GameState.rewardMatrix[0][0] and the amount from the row's reward index. A row [r, 4,
     * 10] reads text 172 followed by 4 - 10, and [r, 3, 3] just text 172 followed by 3.
     */
    private static void drawRankRow(int rewardIdx, int offset, int rowTop) {
        // Everything sits in one try, so an index past the table or a failed lookup leaves the row
        // undrawn.
        try {
            int[] reward = rewardTable[rewardIdx];
            int rankMin = reward[1];
            int rankMax = reward[2];
            String minText = GameState.formatNumber(rankMin);
            String maxText = GameState.formatNumber(rankMax);
            String rankText = GameState.getText(172) + " " + minText + " - " + maxText;
            if (rankMin == rankMax) {
                rankText = GameState.getText(172) + " " + minText;
            }
            GuiLayerManager.setImage(64, 16, offset + rowTop, 0);
            GuiLayerManager.setImage(64, 17, offset + rowTop, 0);
            GuiLayerManager.setImage(64, 19, offset + rowTop, 0);
            GuiLayerManager.setString(rankText, 64, 18, offset + rowTop, 0);
            GuiLayerManager.setString(GameState.getRewardName(GameState.rewardMatrix[0][0]), 64, 20, offset + rowTop, 0);
            if (ScreenConfig.screenWidth != 480) {
                GuiLayerManager.setImage(64, 22, offset, 0);
            } else {
                GuiLayerManager.setImage(64, 22, offset + rowTop, 0);
            }
            int[][] rewardMatrix = GameState.rewardMatrix;
            GuiLayerManager.setString(GameState.formatRewardAmount(GameState.getRewardAmount(reward[0])), 64, 21, offset + rowTop, 0);
            if (canBuyFlag) {
                GuiLayerManager.setBadge(64, 35, offset + rowTop, 0);
                GuiLayerManager.setStateImage(64, 36, offset + rowTop, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws reward list row awardIdx from awardList: a rank band label from rank_interval and up
     * to four aggregated gifts, with icons on elements 23 to 26, names on 27 to 30 and amounts on
     * 31 to 34.
     */
    private static void drawAwardRow(int awardIdx, int offset, int rowTop) {
        // A malformed interval or missing field stops the row where it fails and leaves the rest
        // of it undrawn.
        try {
            org.json.JSONObject award = awardList.getJSONObject(awardIdx);
            String szRank = award.getString("rank_interval");
            // rank_interval is read as one leading and one trailing character around two
            // comma-separated numbers: [4,10] gives 4 and 10. Equal formatted ends show a single
            // rank.
            szRank = szRank.substring(1, szRank.length());
            szRank = szRank.substring(0, szRank.length() - 1);
            int comma = szRank.indexOf(",");
            String szStart = szRank.substring(0, comma);
            String szEnd = szRank.substring(comma + 1, szRank.length());
            String szStartFmt = GameState.formatNumber(Integer.parseInt(szStart));
            String szEndFmt = GameState.formatNumber(Integer.parseInt(szEnd));
            String rankStr = GameState.getText(172) + " " + szStartFmt + " - " + szEndFmt;
            if (szStartFmt.equals(szEndFmt)) {
                rankStr = GameState.getText(172) + " " + szStartFmt;
            }
            org.json.JSONArray gifts = award.getJSONArray("gifts");
            GuiLayerManager.setImage(64, 16, offset + rowTop, 0);
            GuiLayerManager.setImage(64, 17, offset + rowTop, 0);
            GuiLayerManager.setImage(64, 19, offset + rowTop, 0);
            GuiLayerManager.setString(rankStr, 64, 18, offset + rowTop, 0);
            org.json.JSONArray out = aggregateGifts(gifts);
            // Gifts past the fourth aggregated type are not drawn.
            for (int i = 0; i < out.length() && i < 4; i++) {
                int t = out.getJSONObject(i).optInt("type");
                int v = out.getJSONObject(i).optInt("value");
                GuiLayerManager.setFrame(64, i + 23, 5, GameState.getRewardFrameA(t));
                GuiLayerManager.setFrame(64, i + 23, 6, GameState.getRewardFrameB(t));
                GuiLayerManager.setImage(64, i + 23, offset + rowTop, 0);
                GuiLayerManager.setString(GameState.getRewardName(t), 64, i + 27, offset + rowTop, 0);
                GuiLayerManager.setString(GameState.formatRewardAmount(v), 64, i + 31, offset + rowTop, 0);
            }
            if (canBuyFlag) {
                GuiLayerManager.setBadge(64, 35, offset + rowTop, 0);
                GuiLayerManager.setStateImage(64, 36, offset + rowTop, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses a date string in "yyyy-MM-dd HH:mm:ss" format and returns the epoch time in seconds,
     * adjusted for the device's default timezone.
     *
     * @param dateStr the date string to parse, expected in "yyyy-MM-dd HH:mm:ss" format
     * @return the epoch time in seconds, adjusted for the device's timezone offset; returns 0 if
     * parsing fails
     */
    private static long parseDate(String dateStr) {
        long result = 0L;
        try {
            java.util.Date date = dateFormat.parse(dateStr);
            // The parser works in the default zone and so subtracts that zone's offset. Adding the
            // zone's offset at the parsed instant back, daylight saving included, gives the written
            // wall-clock time read as UTC. In a UTC+2 zone the parse comes out 7200000 ms early and
            // the addition restores it.
            result =
                    (date.getTime() + java.util.TimeZone.getDefault().getOffset(date.getTime())) / 1000L;
        } catch (java.text.ParseException e) {
        }
        return result;
    }

    /**
     * Checks whether the given gift name is a recognized World Arena reward key.
     *
     * @param giftName the gift name string to check
     * @return true if {@code giftName} is a known gift key, false otherwise
     */
    private static boolean isGiftKey(String giftName) {
        return giftName != null &&
                giftName.length() > 0 &&
                (giftName.equals("WA_Player_7star_Classic") ||
                        giftName.equals("WA_Player_7star_Normal") ||
                        giftName.equals("WA_Player_6star_7star_Normal") ||
                        giftName.equals("WA_Player_5star_6star_Normal") ||
                        giftName.equals("WA_Player_5star_Normal") ||
                        giftName.equals("Cash") ||
                        giftName.equals("Coins") ||
                        giftName.equals("Training_Point"));
    }

    /**
     * Records the result of a match against the selected opponent, updates win/loss counts
     * and the score, saves the data, stores the match in the history and sends a result mail.
     *
     * @param result1 the player's goals
     * @param result2 the opponent's goals
     */
    public static void recordMatchResult(int result1, int result2) {
        int scoreIncreased = 0;
        // Starts the cooldown: with playableWindowMinutes 5 and server time 1000, matches stay
        // blocked until the time passes 1300.
        playableUntil = TournamentData.getServerTime() + playableWindowMinutes * 60;
        new StringBuffer("WA_setMyPlayableTime() :: WA_myPlayableTime=")
                .append(playableUntil);
        GameState.logDebug();
        //清空对手数量
        opponentCount = 0;
        matchesPlayed++;
        new StringBuffer("WA_ResultRating :: now=")
                .append(TournamentData.getServerTime())
                .append(",WA_myPlayableTime=")
                .append(playableUntil)
                .append(", WA_myMatchPlayed=")
                .append(matchesPlayed);
        GameState.logDebug();
        // A table index out of range leaves scoreIncreased at 0.
        try {
            int scoreBase = 100;
            int i;
            // Base score: rows 0 to 2 match a rank at most their column 1, row 3 a rank at least
            // its column 0; with no match the base stays 100.
            for (i = 0; i < 4; i++) {
                if (i == 3) {
                    if (GameState.decodeValue(myRankValue) >= rankThresholdTable[3][0]) {
                        scoreBase = rankThresholdTable[3][2];
                        break;
                    }
                } else {
                    if (GameState.decodeValue(myRankValue) <= rankThresholdTable[i][1]) {
                        scoreBase = rankThresholdTable[i][2];
                        break;
                    }
                }
            }
            // The first rankBonusTable row whose range holds this difference gives the multiplier,
            // else 1; a positive difference means the opponent's rank number is larger than the
            // player's.
            int rankDiffWithOpponent = opponentRank - GameState.decodeValue(myRankValue);
            int rankRatio = 1;
            for (i = 0; i < 6; i++) {
                if (rankDiffWithOpponent <= rankBonusTable[i][1] &&
                        rankDiffWithOpponent >= rankBonusTable[i][0]) {
                    rankRatio = rankBonusTable[i][2];
                    break;
                }
            }
            // The multiplier is read over 100: base 100 and multiplier 120 give 120 points, while
            // the default multiplier 1 with base 100 gives 1 point.
            scoreIncreased = rankRatio * scoreBase / 100;
        } catch (Exception e) {
        }
        new StringBuffer("WA_ResultRating :: WA_scoreIncreased = ")
                .append(scoreIncreased);
        GameState.logDebug();
        // Wins and draws add the points and clamp a negative total to 0, but only a win counts in
        // winCount; a loss adds no points and counts in lossCount.
        if (result1 >= result2) {
            int myNewScore = GameState.decodeValue(myScoreValue) + scoreIncreased;
            if (myNewScore >= 0) {
                setMyScore(myNewScore);
            } else {
                setMyScore(0);
            }
            if (result1 > result2) {
                winCount++;
            }
        } else {
            lossCount++;
        }
        new StringBuffer("WA_ResultRating :: WA_my_score = ")
                .append(GameState.decodeValue(myScoreValue));
        GameState.logDebug();
        // Score, cooldown and counts are saved before the history work, so they persist even when
        // building the history record fails.
        saveMyData();
        //加入比赛历史纪录
        try {
            // The match fields are added to the selected opponent record itself; the stored
            // history entry is a copy made through its JSON text, so later changes to
            // selectedOpponent do not reach it.
            selectedOpponent.put("time", TournamentData.getServerTime());
            selectedOpponent.put("resultMe", result1);
            selectedOpponent.put("resultOpponent",
                    result2);
            selectedOpponent.put("scoreIncreased",
                    scoreIncreased);
            selectedOpponent.put("historyType",
                    0);
            new StringBuffer("WA_ResultRating :: WA_historyList before=")
                    .append(historyList.toString());
            GameState.logDebug();
            historyList.put(new org.json.JSONObject(
                    selectedOpponent.toString()));
            saveHistory();
            new StringBuffer("WA_ResultRating :: WA_historyList after =")
                    .append(historyList.toString());
            GameState.logDebug();
            org.json.JSONObject record = selectedOpponent;
            try {
                String id = record.getString("credential");
                if (!TournamentData.hasProfile(id)) {
                    // Mail goes only when TournamentData.hasProfile is false for the opponent.
                    // addMailEntry reads the body in this order: credential, rank,
                    // TournamentData.cachedCode as display name, first name as team name, saved
                    // team index as overall, five flag bytes from saveBuffer 10 to 14, time, both
                    // results, points, and 1 as historyType.
                    String body = TournamentData.joinStrings(new String[]
                            {"" + GameState.session.getCredential(),
                                    GameState.decodeValue(myRankValue) + "",
                                    "" + TournamentData.cachedCode, "" + Engine.getFirstName(),
                                    Engine.getSavedTeamIndex() + "",
                                    "" + TournamentData.joinBytes(new byte[]
                                            {Engine.saveBuffer[10],
                                                    Engine.saveBuffer[11],
                                                    Engine.saveBuffer[12],
                                                    Engine.saveBuffer[13],
                                                    Engine.saveBuffer[14]}
                                    ),
                                    record.getString("time"), record.getString("resultMe"),
                                    record.getString("resultOpponent"),
                                    record.getString("scoreIncreased"), "1"});
                    TournamentData.sendMultipleMail(13, body, id);
                }
            } catch (org.json.JSONException je) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the leaderboard row for {@code value} when {@code status} is a success,
     * otherwise returns {@code status} itself.
     */
    public static int resolveOpponent(int status, int value) {
        if (GameState.isSuccess(status)) {
            status = TournamentData.getRowBase(tournamentId, value);
        }
        GameState.needsReload = false;
        return status;
    }

    /**
     * 候选机器人 @param abOthers，从这里选一个成为这一轮对手
     */
    private static void addBotOpponent(int[] abOthers) {
        int botId;
        org.json.JSONObject usedA = botSet;
        try {
            GameState.fillArray(shuffledIdx, -1);
            shuffledCount = 0;
            // Collects indices into abOthers whose BOT- credential botSet has not seen yet.
            for (int i = 0; i < abOthers.length; i++) {
                String botName = "BOT-" + abOthers[i];
                if (!usedA.has(botName)) {
                    shuffledIdx[shuffledCount++] = i;
                }
            }
            // When every candidate has been used botSet starts over, but bots already in a slot
            // are marked used straight away so one bot cannot fill two slots.
            if (shuffledCount == 0) {
                GameState.logDebug();
                // 所有机器人都已用过：清空记录，只排除当前已选的对手
                usedA = new org.json.JSONObject();
                botSet = usedA;
                GameState.fillArray(shuffledIdx, -1);
                shuffledCount = 0;
                int i;
                for (i = 0; i < abOthers.length; i++) {
                    String botName = "BOT-" + abOthers[i];
                    boolean botFound = false;
                    int row;
                    for (row = 0; row < opponentCount; row++) {
                        String cred = opponents[row].getString("credential");
                        if (cred.equals(botName)) {
                            new StringBuffer("WA_noneSelectedOpponent: EXCULDE ").append(botName);
                            GameState.logDebug();
                            botFound = true;
                            usedA.put(cred.toString(), "1");
                            break;
                        }
                    }
                    if (!botFound) {
                        shuffledIdx[shuffledCount++] = i;
                    }
                }
            }
            // The pick goes through shuffledIdx, so the chosen id is one of the candidates just
            // collected.
            int ridx = MathUtil.randomInt(0, shuffledCount);
            botId = abOthers[shuffledIdx[ridx]];
            String botName = "BOT-" + botId;
            // Bots get a full record up front with no lb_index, so the main screen draws them
            // without a leaderboard lookup.
            org.json.JSONObject mBackBotInfo = new org.json.JSONObject();
            mBackBotInfo.put("teamName", GameState.getTeamName(botId));
            mBackBotInfo.put("teamOverall", Engine.computeRatingTotal(botId));
            mBackBotInfo.put("credential", botName);
            // N/A keeps a rank value present, which the main screen's slot check requires;
            // selectOpponent rates bots through rankWindow instead.
            mBackBotInfo.put("score", "N/A");
            mBackBotInfo.put("rank", "N/A");
            mBackBotInfo.put("display_name",
                    Engine.getFormattedTitle(botId));
            mBackBotInfo.put("flag", TournamentData.joinBytes(
                    Engine.buildSlotRecord(botId)));
            mBackBotInfo.put("formation",
                    GridScreen.getCodeString(
                            GameState.getFormationCode(botId)));
            opponents[opponentCount++] = mBackBotInfo;
            usedA.put(botName, "1");
            new StringBuffer("Opponent:").append(botName);
            GameState.logDebug();
        } catch (org.json.JSONException e) {
        }
    }

    /**
     * Draws one of three copies of the history list, placed from scrollOffsetA as drawListPanel
     * does: panel 0 draws the displayedHistory rows, the side panels only stripes.
     */
    private static void drawHistoryPanel(int panel) {
        int slideX = 0;
        int slideW = GuiLayerManager.getSliderValue(63, 50, 5) + 10;
        switch (panel) {
            case 0:
                slideX = scrollOffsetA;
                break;
            case 1:
                slideX = scrollOffsetA - slideW;
                break;
            case 2:
                slideX = scrollOffsetA + slideW;
                break;
        }
        GuiLayerManager.setImage(63, 18, slideX, 0);
        GuiLayerManager.setImage(63, 19, slideX, 0);
        for (int i = 51; i <= 55; i++) {
            GuiLayerManager.setStateImage(63, i, slideX, 0);
        }
        switch (panel) {
            case 0:
                int listHeight = GuiLayerManager.getRowWidth(63, 50);
                int rowH = GuiLayerManager.getCellHeight(63, 50);
                int remainder = listHeight % rowH;
                int delta = GuiLayerManager.getDelta(63, 50);
                int newDelta = GameState.scrollIndex + delta;
                int maxIdx = displayedHistory.length() - TournamentData.friendCount;
                if (maxIdx < 0) {
                    maxIdx = 0;
                }
                // As in drawListPanel, the pixel shift is dropped when the list is dragged past
                // either end.
                if (newDelta <= 0 && remainder > 0 || newDelta >= maxIdx && remainder < 0) {
                    remainder = 0;
                }
                int scrollPos = GameState.clampValue(newDelta, 0, maxIdx);
                GuiLayerManager.resetScroll(63, 50);
                for (int i2 = 0; i2 < TournamentData.friendCount; i2++) {
                    int y = (i2 - scrollPos) * rowH + remainder;
                    if ((i2 & 1) == 1) {
                        GuiLayerManager.setImage(63, 20, slideX, y);
                    }
                }
                for (int entryIdx = 0; entryIdx < displayedHistory.length(); entryIdx++) {
                    int y = (entryIdx - scrollPos) * rowH + remainder;
                    if (y >= -rowH &&
                            y <= (TournamentData.friendCount + 1) * rowH) {
                        try {
                            org.json.JSONObject entry = null;
                            try {
                                entry = displayedHistory.getJSONObject(entryIdx);
                            } catch (Exception e) {
                            }
                            if (entry != null) {
                                String cred = entry.getString("credential");
                                String rankStr = entry.getString("rank");
                                String displayName = TournamentData.sanitizeAlphanumeric(entry.getString("display_name"));
                                String teamName = TournamentData.sanitizeAlphanumeric(entry.getString("teamName"));
                                String ovr = GameState.formatNumber(entry.optInt("teamOverall"));
                                int timestamp = entry.getInt("time");
                                int rewardAmount = entry.getInt("scoreIncreased");
                                int historyType = entry.getInt("historyType");
                                int resultMe = entry.getInt("resultMe");
                                int resultOpp = entry.getInt("resultOpponent");
                                boolean isWin = isWinResult(resultMe, resultOpp, historyType);
                                if ((entryIdx & 1) == 1) {
                                    GuiLayerManager.setImage(63, 20, slideX, y);
                                }
                                GameState.drawPlayerIcon(cred, 63, 21, -1, slideX, y, 60);
                                GuiLayerManager.setString(rankStr + "", 63, 27, slideX, y);
                                GuiLayerManager.setString(displayName, 63, 23, slideX, y);
                                GuiLayerManager.setString(ovr, 63, 29, slideX, y);
                                if (entry.has("flag")) {
                                    TournamentData.drawBitmapAt(
                                            63, 22,
                                            TournamentData.parseByteList(entry.getString("flag")),
                                            slideX, y, 50);
                                } else {
                                    GuiLayerManager.setImage(63, 22, slideX, y);
                                }
                                GuiLayerManager.setString(teamName, 63, 24, slideX, y);
                                Calendar cal = TournamentData.makeCalendar(timestamp);
                                GuiLayerManager.setString(GameState.formatDate(cal, GameState.language), 63, 25, slideX, y);
                                GuiLayerManager.setString(GameState.formatTime(GameState.getTimeOfDay(cal, GameState.language)), 63, 26, slideX, y);
                                // Element 28 takes frame 3 when isWinResult counts the row as a
                                // win and frame 6 otherwise.
                                GuiLayerManager.setFrame(63, 28, 9, 6);
                                if (isWin) {
                                    GuiLayerManager.setFrame(63, 28, 9, 3);
                                }
                                // Type 0 shows resultMe:resultOpponent and type 1 the reverse, so
                                // 1:3 stored in a type 1 row is drawn as 3:1.
                                String scoreStr = GridScreen.joinLocalized(
                                        "" + resultMe,
                                        "" + resultOpp, ":");
                                if (historyType == 1) {
                                    scoreStr = GridScreen.joinLocalized(
                                            "" + resultOpp,
                                            "" + resultMe, ":");
                                }
                                GuiLayerManager.setString(scoreStr, 63, 28, slideX, y);
                                // Points are shown only for the player's own recorded wins.
                                if (isWin && historyType == 0) {
                                    GuiLayerManager.setString(GameState.getPointsLabel(rewardAmount), 63, 40, slideX, y);
                                }
                                // The first matching case picks the friend element: image 41 for
                                // NPC credentials, 42 while a friend request is pending, else
                                // sprite 43, highlighted when focusedSlot equals the row's screen
                                // position plus 10, as handleHistoryScreen sets it for buttons 44
                                // to 47.
                                if (TournamentData.isNpcName(cred)) {
                                    GuiLayerManager.setImage(63, 41, slideX, y);
                                } else if (GridScreen.pendingJson.has(cred)) {
                                    GuiLayerManager.setImage(63, 42, slideX, y);
                                } else if (GridScreen.focusedSlot != -1 &&
                                        GridScreen.focusedSlot == entryIdx - GameState.scrollIndex + 10) {
                                    TournamentData.drawSprite(63, 43, slideX, y, true);
                                } else {
                                    TournamentData.drawSprite(63, 43, slideX, y, false);
                                }
                                // Tab 1 rows that do not count as wins get a rematch block: image
                                // 39 while this row's match is being prepared, otherwise sprite
                                // 30, highlighted for focusedSlot 0 to 3 from buttons 32 to 35,
                                // with the getCurrentCostRate label, and image 38 over it in the
                                // cooldown when not highlighted.
                                if (!isWin && historyType == 1) {
                                    if (selectedIndex == entryIdx) {
                                        GuiLayerManager.setImage(63, 39, slideX, y);
                                    } else {
                                        int cost = getCurrentCostRate();
                                        if (GridScreen.focusedSlot != -1 &&
                                                GridScreen.focusedSlot == entryIdx - GameState.scrollIndex) {
                                            TournamentData.drawSprite(63, 30, slideX, y, true);
                                            GuiLayerManager.setStateImage(63, 31, slideX, y);
                                            GuiLayerManager.setImage(63, 37, slideX, y);
                                            GuiLayerManager.setString(
                                                    GameState.getRankLabel(cost), 63, 36, slideX, y);
                                        } else {
                                            TournamentData.drawSprite(63, 30, slideX, y, false);
                                            GuiLayerManager.setStateImage(63, 31, slideX, y);
                                            GuiLayerManager.setImage(63, 37, slideX, y);
                                            GuiLayerManager.setString(
                                                    GameState.getRankLabel(cost), 63, 36, slideX, y);
                                            if (!isPlayable()) {
                                                GuiLayerManager.setImage(63, 38, slideX, y);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (org.json.JSONException je) {
                        }
                    }
                }
                Painter.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
                // On tab 1 with entries during the cooldown, images 72 and 74 and the
                // formatCountdown text on element 75 are drawn on the active layer.
                if (tabMode == 1 &&
                        displayedHistory.length() > 0 && !isPlayable()) {
                    GuiLayerManager.setImage(GuiLayerManager.activeLayer, 72, 0, 0);
                    GuiLayerManager.setImage(GuiLayerManager.activeLayer, 74, 0, 0);
                    GuiLayerManager.setTextAt(formatCountdown(),
                            GuiLayerManager.activeLayer, 75);
                    GuiLayerManager.setFlagOn(GuiLayerManager.activeLayer, 73);
                }
                // Arrows as in drawListPanel: image 49 only at the top, 48 only at the bottom,
                // both in between, none when all rows fit.
                if (displayedHistory.length() <= TournamentData.friendCount) {
                    break;
                }
                if (GameState.scrollIndex <= 0) {
                    GuiLayerManager.setImage(63, 49, 0, 0);
                    break;
                } else if (GameState.scrollIndex >= displayedHistory.length() - TournamentData.friendCount) {
                    GuiLayerManager.setImage(63, 48, 0, 0);
                    break;
                } else {
                    GuiLayerManager.setImage(63, 48, 0, 0);
                    GuiLayerManager.setImage(63, 49, 0, 0);
                }
                break;
            case 1:
            case 2:
                int cellHeight = GuiLayerManager.getCellHeight(63, 50);
                for (int i3 = 0; i3 < TournamentData.friendCount; i3++) {
                    int y2 = i3 * cellHeight;
                    if ((i3 & 1) == 1) {
                        GuiLayerManager.setImage(63, 20, slideX, y2);
                    }
                }
                break;
        }
    }

    /**
     * Reward list screen on layer 64: tab 0 lists rewardTable bands, tab 1 the event's awardList,
     * and row buttons 37 to 40 pay out the clicked row when canBuyFlag allows.
     */
    public static void handleGameScreen(int action) throws org.json.JSONException {
        if (action == 0) {
            GuiLayerManager.beginScreen(64);
            GuiLayerManager.endScreen(64);
            // friendCount becomes the number of rows the list element shows; scroll bounds and
            // drawing use it.
            TournamentData.friendCount = GuiLayerManager.getCount(64, 43);
            GameState.scrollIndex = 0;
            mode = 0;
            setListCount(0);
            resetScrollState();
        }
        if (action == 1) {
            // A closed popup is handled once: popup 111 with text 414, 2376 or 3120 opens screen
            // 140, and removing pop_result stops the same result being handled on the next update.
            if (GameState.popResult != null &&
                    GameState.popResult.has("pop_result")) {
                GuiLayerManager.beginFrame(64, GameState.frameTicks);
                int id = GameState.popResult.optInt("pop_id", -1);
                int popupMsgId = GameState.popResult.optInt("pop_text_id", -1);
                if (111 == id) {
                    if (popupMsgId == 414 || popupMsgId == 2376 ||
                            popupMsgId == 3120) {
                        GameState.openScreen(140);
                    }
                }
                GameState.popResult.remove("pop_result");
                GameState.popResult.remove("pop_text_id");
                GuiLayerManager.endFrame(64, GameState.frameTicks);
                return;
            }
            GuiLayerManager.beginFrame(64, GameState.frameTicks);
            int key = GameState.pollKey();
            // Keys 18, 5 and 11 act on the selected item; moving to another arena screen is
            // refused with message 2376 without a connection and 3120 once the event has ended.
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.selectedItem.id == 46) {
                    if (!GameState.hasConnection()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (isCooldownActive()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    GameState.openScreen(104);
                } else if (GameState.selectedItem.id == 49) {
                    if (!GameState.hasConnection()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (isCooldownActive()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    GameState.openScreen(105);
                } else if (GameState.selectedItem.id == 52) {
                    if (!GameState.hasConnection()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (isCooldownActive()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    GameState.openScreen(106);
                } else if (GameState.selectedItem.id == 12) {
                    // Tab button: from tab 0 slide left toward tab 1, otherwise slide right toward
                    // tab 0; updateScroll switches mode and listCount when the slide ends.
                    GameState.scrollIndex = 0;
                    if (mode == 0) {
                        scrollTarget = 1;
                        scrollState = 1;
                    } else {
                        scrollTarget = 0;
                        scrollState = 2;
                    }
                } else if (GameState.selectedItem.id >= 37 &&
                        GameState.selectedItem.id <= 40) {
                    if (!canBuyFlag) {
                        return;
                    }
                    // Button id to list row: button 39 with scrollIndex 2 pays row 4.
                    int clickedIdx = GameState.selectedItem.id - 37 + GameState.scrollIndex;
                    // Tab 0 pays the row's amount in the rewardMatrix[0][0] reward type and
                    // reports it in popup 118.
                    if (mode == 0) {
                        int rewardType = GameState.rewardMatrix[0][0];
                        GameState.grantReward(rewardType,
                                GameState.getRewardAmount(rewardTable[clickedIdx][0]));
                        org.json.JSONObject popData = new org.json.JSONObject();
                        popData.put("message",
                                GameState.getMessage(3149,
                                        GameState.decodeValue(myRankValue)));
                        popData.put("reward type", new int[]{rewardType});
                        popData.put("reward amount",
                                new int[]{GameState.getRewardAmount(rewardTable[clickedIdx][0])});
                        GameState.showPopup(GameState.buildRequest(118, popData), false);
                    } else {
                        org.json.JSONArray gifts =
                                awardList.getJSONObject(clickedIdx).getJSONArray("gifts");
                        // Tab 1 grants each recognized gift separately and then shows the
                        // aggregated list, so Coins gifts of 100 and 50 are paid as two grants and
                        // shown as one 150.
                        for (int i2 = 0; i2 < gifts.length(); i2++) {
                            String giftName = gifts.getJSONObject(i2).getString("name");
                            if (isGiftKey(giftName)) {
                                int giftValue = gifts.getJSONObject(i2).optInt("value");
                                grantGift(giftName, giftValue);
                            }
                        }

                        org.json.JSONArray out = aggregateGifts(gifts);
                        int[] rewardTypes = new int[out.length()];
                        int[] rewardAmounts = new int[out.length()];
                        for (int j = 0; j < out.length(); j++) {
                            int amount = out.getJSONObject(j).optInt("value");
                            rewardTypes[j] = out.getJSONObject(j).optInt("type");
                            rewardAmounts[j] = amount;
                        }

                        org.json.JSONObject popData = new org.json.JSONObject();
                        popData.put("message",
                                GameState.formatText(GameState.getText(3008), new String[]
                                        {GameState.formatNumber(GameState.decodeValue(myScoreValue)),
                                                GameState.formatNumber(GameState.decodeValue(myRankValue))}
                                ));
                        popData.put("cardTextID", 2838);
                        popData.put("reward type", rewardTypes);
                        popData.put("reward amount", rewardAmounts);
                        GameState.showPopup(GameState.buildRequest(118, popData), false);
                    }
                }
                GuiLayerManager.activate(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (key == 19) {
                GameState.openScreen(140);
                if (GameState.selectedItem != null) {
                    GuiLayerManager.activate(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }
            // 奖励滚动处理
            if (GuiLayerManager.hasInput(64, 43)) {
                int delta = GuiLayerManager.getDelta(64, 43);
                if (GuiLayerManager.isHeld(64, 43)) {
                    HitRegion.lockInput();
                } else {
                    if (delta != 0) {
                        GuiLayerManager.consumeDelta(64, 43);
                        GameState.scrollIndex += delta;
                        GameState.scrollIndex = GameState.clampValue(
                                GameState.scrollIndex, 0,
                                listCount - TournamentData.friendCount);
                        GameState.scrollIndex = GameState.scrollIndex < 0
                                ? 0 : GameState.scrollIndex;
                    }
                    HitRegion.unlockInput();
                    // A row button is enabled only when canBuyFlag is set and its position on
                    // screen is within the list length.
                    for (int i = 37; i <= 40; i++) {
                        GuiLayerManager.setEnabled(64, i,
                                canBuyFlag && i - 37 < listCount);
                    }
                }
            }
            switch (mode) {
                case 0:
                    GuiLayerManager.setFrame(64, 13, 6, 2529);
                    GuiLayerManager.setEnabled(64, 14, true);
                    GuiLayerManager.setEnabled(64, 15, false);
                    break;
                case 1:
                    GuiLayerManager.setFrame(64, 13, 6, 2528);
                    GuiLayerManager.setEnabled(64, 14, false);
                    GuiLayerManager.setEnabled(64, 15, true);
                    break;
            }
            GuiLayerManager.endFrame(64, GameState.frameTicks);
            updateScroll(GuiLayerManager.activeLayer, 12, 43);
        }
        if (action == 2) {
            GuiLayerManager.clearLayer(GuiLayerManager.activeLayer);
            Engine.queueUpdate(GuiLayerManager.activeLayer, 7, 0,
                    ScreenConfig.bonusPoints * 2 + 50);
            GuiLayerManager.setTextAt(Engine.getTitleText(0),
                    GuiLayerManager.activeLayer, 8);
            GuiLayerManager.setTextAt(Engine.getSavedTeamIndex() + "",
                    GuiLayerManager.activeLayer, 10);
            // The rank line is drawn only once a rank above 0 is known.
            if (GameState.decodeValue(myRankValue) > 0) {
                GuiLayerManager.setTextAt(GameState.formatPair(GameState.getText(2677),
                                GameState.formatNumber(GameState.decodeValue(myRankValue))),
                        GuiLayerManager.activeLayer, 9);
            }
            short slidePx = GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 44, 2);
            short slidePy = GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 44, 3);
            short slideW = GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 44, 5);
            short slideH = GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 44, 6);
            // Each panel call gets the clip again because panel 0 restores the full-view clip when
            // it ends; the side panels are drawn first and the centre panel last, on top.
            Painter.setClip(slidePx, slidePy, slideW, slideH);
            drawOpponentList(1);
            Painter.setClip(slidePx, slidePy, slideW, slideH);
            drawOpponentList(0);
            Painter.setClip(slidePx, slidePy, slideW, slideH);
            drawOpponentList(2);
            Painter.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
            // The unread badge shows countUnread only when it is above 0.
            int unread = countUnread();
            if (unread > 0) {
                GuiLayerManager.setImage(GuiLayerManager.activeLayer, 57, 0, 0);
                GuiLayerManager.setTextAt(GameState.formatNumber(unread),
                        GuiLayerManager.activeLayer, 58);
            }
        }
    }

    private static void setListCount(int value) {
        if (value == 0) {
            listCount = rewardTable.length;
        } else {
            listCount = awardList.length();
        }
    }

    /**
     * Draws one of three copies of the reward list: panel 0 the rows of the current mode through
     * drawRankRow or drawAwardRow, the side panels background image 16 once per visible row.
     */
    private static void drawOpponentList(int panel) {
        int slideX = 0;
        int slideW = GuiLayerManager.getSliderValue(64, 43, 5) + 10;
        switch (panel) {
            case 0:
                slideX = scrollOffsetA;
                break;
            case 1:
                slideX = scrollOffsetA - slideW;
                break;
            case 2:
                slideX = scrollOffsetA + slideW;
                break;
        }
        switch (panel) {
            case 0:
                int y;
                int listHeight = GuiLayerManager.getRowWidth(64, 43);
                int rowH = GuiLayerManager.getCellHeight(64, 43);
                int remainder = listHeight % rowH;
                int delta = GuiLayerManager.getDelta(64, 43);
                int scrollPos = GameState.scrollIndex + delta;
                int maxScroll = listCount - TournamentData.friendCount;
                if (maxScroll < 0) {
                    maxScroll = 0;
                }
                // The drag's pixel shift is dropped when the list is pulled past its first row or
                // pushed past its last position.
                if (scrollPos <= 0 && remainder > 0 ||
                        scrollPos >= maxScroll && remainder < 0) {
                    remainder = 0;
                }
                scrollPos = GameState.clampValue(scrollPos, 0, maxScroll);
                GuiLayerManager.setSlide(64, 43, slideX, 0);
                for (int i = 0; i < listCount; i++) {
                    y = (i - scrollPos) * rowH + remainder;
                    if (y < -rowH || y > (TournamentData.friendCount + 1) * rowH)
                        continue;
                    if (mode == 0) {
                        drawRankRow(i, slideX, y);
                        continue;
                    }
                    drawAwardRow(i, slideX, y);
                }
                Painter.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
                if (listCount <= TournamentData.friendCount) {
                    break;
                }
                // Arrows: image 42 only at the top, 41 only at the bottom, both in between, none
                // when every row fits.
                if (GameState.scrollIndex <= 0) {
                    GuiLayerManager.setImage(64, 42, slideX, 0);
                    break;
                } else if (GameState.scrollIndex >= maxScroll) {
                    GuiLayerManager.setImage(64, 41, slideX, 0);
                    break;
                } else {
                    GuiLayerManager.setImage(64, 42, slideX, 0);
                    GuiLayerManager.setImage(64, 41, slideX, 0);
                }
                break;
            case 1:
            case 2:
                int rowHeight = GuiLayerManager.getCellHeight(64, 43);
                for (int i = 0; i < TournamentData.friendCount; i++) {
                    int y2 = i * rowHeight;
                    GuiLayerManager.setImage(64, 16, slideX + y2, 0);
                }
                break;
        }
    }

    /**
     * A negative rank, such as -1 for an unknown one, is stored as 0.
     */
    private static void setMyRank(int value) {
        if (value < 0) {
            value = 0;
        }
        myRankValue = GameState.encodeValue(value);
    }

    /**
     * Every score update in this class except loadMyData passes through here, so a negative total
     * is stored as 0.
     */
    private static void setMyScore(int value) {
        if (value < 0) {
            value = 0;
        }
        myScoreValue = GameState.encodeValue(value);
    }

    /**
     * The main screen's refresh button counts down through here, so the stored count cannot go
     * below 0.
     */
    public static void setRemainingAttempts(int value) {
        if (value < 0) {
            value = 0;
        }
        remainingAttempts = GameState.encodeValue(value);
    }

    /**
     * Creates a reward player for grantGift levels 0 to 4. Other levels draw r and walk the
     * level's first three chanceWeights from a total of 1: weights 30, 50, 20 give limits 31, 81,
     * 101, so r 40 picks index 1 and start level 6; no match leaves index 0 and level 5. Level 0
     * uses 8.
     */
    private static void grantPlayerReward(int level) {
        int r = MathUtil.randomInt(0, 100);
        int startLevel = 0;
        int cumulativeWeight = 1;
        for (int i = 0; i <= 2; i++) {
            cumulativeWeight += chanceWeights[level][i];
            if (r < cumulativeWeight) {
                startLevel = i;
                break;
            }
        }
        startLevel = 5 + startLevel;
        if (level == 0) {
            startLevel = 8;
        }
        // With data from buildResponseBytes the player is finalized into the slot at
        // Engine.pendingAction[1] and that slot's short in recordData set to -1; without it
        // loadSaveData takes default data for the same level.
        byte[] playerData = Engine.buildResponseBytes(startLevel, new HashSet(), 0, 0);
        if (playerData != null) {
            playerData[95] = 1;
            int slotIdx = Engine.pendingAction[1];
            int playerId = GameState.getPlayerDataIndex(slotIdx);
            Engine.finalizeTeam(playerData,
                    Engine.getLocalizedName(playerId), playerId);
            GameState.writeShort(GameState.recordData, slotIdx << 1, (short) -1);
            // Level 0 rewards mark the last message urgent in both paths.
            if (level == 0) {
                TextMessageScreen.markLastUrgent();
            }
            new StringBuffer("WA rewards: DB Player, dbFilter=")
                    .append(0).append(", starLevel=").append(startLevel)
                    .append(", playerDataId=").append(playerId);
            GameState.logDebug();
        } else {
            Engine.loadSaveData(Engine.buildDefaultData(startLevel, 0));
            if (level == 0) {
                TextMessageScreen.markLastUrgent();
            }
            new StringBuffer("WA rewards: Generate Player, dbFilter=")
                    .append(0).append(", starLevel=").append(startLevel);
            GameState.logDebug();
        }
    }

    /**
     * Opponent selection screen on layer 62: picks up to four opponents, draws their cards, and
     * handles refresh, selection, daily rewards and delivered event awards.
     */
    public static void handleMainScreen(int action) throws org.json.JSONException {
        if (action == 0) {
            GuiLayerManager.beginScreen(62);
            GuiLayerManager.endScreen(62);
            resetSearchState();
            selectedIndex = -1;
            selectedOpponent = null;
            GameState.resetScreen();
            GameState.setFlags(new int[]{105, 107});
            // Coming from screens 105, 106 or 107 does not fire the enter pointcut, and leaving
            // for them skips the exit pointcut, so moving between arena screens counts as staying
            // in the section.
            if (GameState.previousScreenId != 105 && GameState.previousScreenId != 106 && GameState.previousScreenId != 107) {
                CrmPointcuts.triggerPointcut("enter_section_World_Arena");
            }
        }
        if (action == 3) {
            // Progress is saved whenever the screen is left.
            saveMyData();
            if (GameState.nextScreenId != 105 && GameState.nextScreenId != 106 && GameState.nextScreenId != 107) {
                CrmPointcuts.triggerPointcut("exit_section_World_Arena");
            }
        }
        if (action == 1) {
            // Same popup handling as the other arena screens but without beginFrame, so a popup
            // result ends the update before any frame work.
            if (GameState.popResult != null &&
                    GameState.popResult.has("pop_result")) {
                int id = GameState.popResult.optInt("pop_id", -1);
                int popupMsgId = GameState.popResult.optInt("pop_text_id", -1);
                if (111 == id) {
                    if (popupMsgId == 414 || popupMsgId == 2376 ||
                            popupMsgId == 3120) {
                        GameState.openScreen(140);
                    }
                }
                GameState.popResult.remove("pop_result");
                GameState.popResult.remove("pop_text_id");
                return;
            }
            GuiLayerManager.beginFrame(62, GameState.frameTicks);
            GameState.beginSection(62);
            // After a leaderboard request elements 80 and 81 are shown, and they hide again once
            // element 80's slider value 10 reads 1.
            if (GameState.needsReload) {
                GuiLayerManager.setEnabled(62, 80, true);
                GuiLayerManager.setEnabled(62, 81, true);
                GameState.needsReload = false;
            }
            // Loads the cached type 1 leaderboard or requests a sync on every update.
            resetSearchState();
            // The loop body runs at most once; its breaks leave early, and a ready but empty
            // leaderboard skips the refill.
            while (true) {
                try {
                    boolean shouldReset = false;
                    // A slot whose leaderboard row has gone or lost its rank, or a change of the
                    // player's rank from the stored one, with -1 meaning unknown, clears all slots
                    // so a new set is picked.
                    for (int j = 0; j < opponentCount; j++) {
                        org.json.JSONObject entry = opponents[j];
                        int lbIndex = entry.optInt("lb_index", -1);
                        if (lbIndex >= 0) {
                            entry = GameState.getHistoryEntry(lbIndex);
                        }
                        if (entry == null ||
                                entry.optString("rank", null) == null) {
                            GameState.logDebug();
                            shouldReset = true;
                            break;
                        }
                    }
                    if (GameState.decodeValue(myRankValue) != GameState.myRank && -1 != GameState.myRank) {
                        GameState.logDebug();
                        shouldReset = true;
                    }
                    if (shouldReset) {
                        opponentCount = 0;
                    }
                } catch (Exception e) {
                }
                if (GameState.listReady &&
                        GameState.startIndex() == GameState.endIndex()) {
                    break;
                }
                if (GuiLayerManager.getSliderValue(62, 80, 10) == 1) {
                    GuiLayerManager.setEnabled(62, 80, false);
                    GuiLayerManager.setEnabled(62, 81, false);
                }
                setMyRank(GameState.myRank);
                if (opponentCount <= 0 && (
                        !GameState.isSuccess(GameState.getLastStatus()) ||
                                GameState.endIndex() != GameState.startIndex())) {
                    int listEnd = GameState.endIndex();
                    int listStart = GameState.startIndex();
                    try {
                        // Rows other than the player's own: 20 rows leave 19.
                        int availableEntries = listEnd - listStart - 1;
                        if (availableEntries >= 4) {
                            // A player within six rows of the top gets four picks from the whole
                            // list; otherwise three from rows above and one from rows below. At
                            // selfIndex 10 in rows 0 to 19, three come from 0 to 9 and one from 11
                            // to 19.
                            if (GameState.selfIndex - GameState.startIndex() < 6) {
                                for (int k = 0; k < 4; k++) {
                                    addOpponentCandidate(0);
                                }
                            } else {
                                for (int k = 0; k < 3; k++) {
                                    addOpponentCandidate(1);
                                }
                                addOpponentCandidate(2);
                            }
                        } else {
                            // With fewer than four other rows each pick comes from the whole list,
                            // one per row.
                            for (int k = 0; k < availableEntries; k++) {
                                addOpponentCandidate(0);
                            }
                        }
                        // Slots still empty, for example when a range ran out of candidates, are
                        // filled with bots drawn from Engine.selectUniqueIds(4).
                        if (opponentCount < 4) {
                            new StringBuffer("WA_Choose ")
                                    .append(4 - opponentCount).append(" Robot");
                            GameState.logDebug();
                            int[] abOthers = Engine.selectUniqueIds(4);
                            for (int k = opponentCount; k < 4; k++) {
                                addBotOpponent(abOthers);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            }
            int key = GameState.pollKey();
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.selectedItem.id == 86) {
                    if (!GameState.hasConnection()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (isCooldownActive()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    GameState.openScreen(105);
                } else if (GameState.selectedItem.id == 89) {
                    if (!GameState.hasConnection()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (isCooldownActive()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    GameState.openScreen(106);
                } else if (GameState.selectedItem.id == 92) {
                    if (!GameState.hasConnection()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (isCooldownActive()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    GameState.openScreen(107);
                } else if (GameState.selectedItem.id == 77) {
                    if (!GameState.hasConnection()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (isCooldownActive()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    // Refresh spends one attempt and clears the slots; with no attempts left the
                    // press changes nothing.
                    if (GameState.decodeValue(remainingAttempts) > 0) {
                        int updated = GameState.decodeValue(remainingAttempts) - 1;
                        if (updated < 0) {
                            updated = 0;
                        }
                        setRemainingAttempts(updated);
                        opponentCount = 0;
                    }
                } else if (GameState.selectedItem.id == 13) {
                    selectedOpponent = opponents[0];
                    selectOpponent(0);
                } else if (GameState.selectedItem.id == 29) {
                    selectedOpponent = opponents[1];
                    selectOpponent(1);
                } else if (GameState.selectedItem.id == 45) {
                    selectedOpponent = opponents[2];
                    selectOpponent(2);
                } else if (GameState.selectedItem.id == 61) {
                    selectedOpponent = opponents[3];
                    selectOpponent(3);
                }
                GuiLayerManager.activate(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (key == 19) {
                GameState.openScreen(140);
                if (GameState.selectedItem != null) {
                    GuiLayerManager.activate(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }
            // No opponents disables every card; otherwise elements 12 to 16 are enabled except 14,
            // and 27 stays off.
            if (opponentCount == 0) {
                for (int k = 0; k < 4; k++) {
                    for (int idx = 12; idx <= 16; idx++) {
                        GuiLayerManager.setEnabled(GuiLayerManager.activeLayer,
                                (k << 4) + idx, false);
                    }
                    GuiLayerManager.setEnabled(GuiLayerManager.activeLayer,
                            (k << 4) + 27, false);
                }
            } else {
                for (int k = 0; k < 4; k++) {
                    for (int idx = 12; idx <= 16; idx++) {
                        GuiLayerManager.setEnabled(GuiLayerManager.activeLayer,
                                (k << 4) + idx, true);
                    }
                    GuiLayerManager.setEnabled(GuiLayerManager.activeLayer,
                            (k << 4) + 14, false);
                    GuiLayerManager.setEnabled(GuiLayerManager.activeLayer,
                            (k << 4) + 27, false);
                }
                // During the cooldown a choice dialog appears once, guarded by flag 8, and every
                // card's select button 13 is disabled.
                if (!GameState.isDone(8) && !isPlayable()) {
                    GameState.showChoice(0, 105, 107,
                            GameState.getText(2655), GameState.getText(3091));
                    GameState.setFlag(8, true);
                }
                if (!isPlayable()) {
                    for (int k = 0; k < 4; k++) {
                        GuiLayerManager.setEnabled(GuiLayerManager.activeLayer,
                                (k << 4) + 13, false);
                    }
                }
            }
            // Buttons 76 to 79: none without opponents; 76 and 77 with attempts left outside the
            // cooldown; otherwise 76 and 78.
            if (opponentCount == 0) {
                for (int idx = 76; idx <= 79; idx++) {
                    GuiLayerManager.setEnabled(GuiLayerManager.activeLayer, idx, false);
                }
            } else if (GameState.decodeValue(remainingAttempts) > 0 && isPlayable()) {
                GuiLayerManager.setEnabled(GuiLayerManager.activeLayer, 76, true);
                GuiLayerManager.setEnabled(GuiLayerManager.activeLayer, 77, true);
                GuiLayerManager.setEnabled(GuiLayerManager.activeLayer, 78, false);
                GuiLayerManager.setEnabled(GuiLayerManager.activeLayer, 79, false);
            } else {
                GuiLayerManager.setEnabled(GuiLayerManager.activeLayer, 76, true);
                GuiLayerManager.setEnabled(GuiLayerManager.activeLayer, 77, false);
                GuiLayerManager.setEnabled(GuiLayerManager.activeLayer, 78, true);
                GuiLayerManager.setEnabled(GuiLayerManager.activeLayer, 79, false);
            }
            // A positive daily reward shows popup 118 in the rewardMatrix[0][0] type, logs the
            // score event and ends this update early.
            int dailyReward = claimDailyReward();
            if (dailyReward > 0) {
                org.json.JSONObject popData = new org.json.JSONObject();
                popData.put("message",
                        GameState.getMessage(3149, GameState.decodeValue(myRankValue)));
                popData.put("reward type",
                        new int[]{GameState.rewardMatrix[0][0]});
                popData.put("reward amount", new int[]{dailyReward});
                GameState.showPopup(GameState.buildRequest(118, popData), false);
                GameState.logScoreEvent("", "237375",
                        GameState.myRank + "", 0, "", 0, dailyReward, 0);
                return;
            }
            // The first sight of an event records it as delivered, so request 23 goes out only
            // after currentEventId later changes, and then no more than once per 300 server
            // seconds until lastDeliveredEventId catches up, as fetchDeliverAwards makes it do.
            if ("".equals(lastDeliveredEventId)) {
                lastDeliveredEventId = currentEventId;
            }
            if (!(lastDeliveredEventId.equals(currentEventId)) &&
                    TournamentData.getServerTime() - lastNotifyTime > 300) {
                lastNotifyTime = TournamentData.getServerTime();
                GameState.sendServiceRequest(23);
            }
            // Awards gathered by fetchDeliverAwards are shown once, then the count is cleared.
            if (pendingAwardCount > 0) {
                org.json.JSONObject popData = new org.json.JSONObject();
                popData.put("message", awardMessage);
                popData.put("cardTextID", 2838);
                popData.put("reward type", awardTypes);
                popData.put("reward amount", awardAmounts);
                GameState.showPopup(GameState.buildRequest(118, popData), false);
                pendingAwardCount = 0;
                return;
            }
            checkPendingSelection();
            // A pending selection keeps input locked until checkPendingSelection starts or cancels
            // the match.
            if (selectedIndex >= 0) {
                HitRegion.lockInput();
            }
            GuiLayerManager.endFrame(62, GameState.frameTicks);
        }
        if (action == 2) {
            GuiLayerManager.clearLayer(GuiLayerManager.activeLayer);
            Engine.queueUpdate(GuiLayerManager.activeLayer, 7, 0,
                    ScreenConfig.bonusPoints * 2 + 50);
            GuiLayerManager.setTextAt(Engine.getTitleText(0),
                    GuiLayerManager.activeLayer, 8);
            GuiLayerManager.setTextAt(Engine.getSavedTeamIndex() + "",
                    GuiLayerManager.activeLayer, 10);
            if (GameState.decodeValue(myRankValue) > 0) {
                GuiLayerManager.setTextAt(GameState.formatPair(GameState.getText(2677),
                                GameState.formatNumber(GameState.decodeValue(myRankValue))),
                        GuiLayerManager.activeLayer, 9);
            }
            // Leaderboard slots are re-read through lb_index so each card shows the current rank
            // and details; bot slots are drawn from their own record. A slot that fails is left
            // blank.
            if (opponentCount != 0) {
                for (int i = 0; i < 4; i++) {
                    org.json.JSONObject entry = opponents[i];
                    try {
                        int lbIndex = entry.optInt("lb_index", -1);
                        if (lbIndex >= 0) {
                            entry = GameState.getHistoryEntry(lbIndex);
                        }
                        GuiLayerManager.setTextAt(
                                GameState.formatPair(GameState.getText(2677),
                                        entry.getString("rank")), 62, (i << 4) + 17);
                        GuiLayerManager.setImage(62, (i << 4) + 18, 0, 0);
                        GameState.drawPlayerIcon(entry.getString("credential"), 62, (i << 4) + 23, -1, 0, 0, 50);
                        GuiLayerManager.setTextAt(entry.getString("display_name"), 62, (i << 4) + 19);
                        if (entry.has("flag")) {
                            TournamentData.drawBitmap(62, (i << 4) + 24, TournamentData.parseByteList(entry.getString("flag")), 50);
                        } else {
                            GuiLayerManager.setImage(62, (i << 4) + 24, 0, 0);
                        }
                        GuiLayerManager.setTextAt(TournamentData.sanitizeAlphanumeric(entry.getString("teamName")), 62, (i << 4) + 20);
                        GuiLayerManager.setTextAt(GameState.formatNumber(entry.optInt("teamOverall")), 62, (i << 4) + 22);
                        if (entry.has("formation")) {
                            GuiLayerManager.setTextAt(GameState.formatFormation(entry.getString("formation")), 62, (i << 4) + 21);
                        } else {
                            // Records without a formation show 4-4-2.
                            GuiLayerManager.setTextAt("4-4-2", 62, (i << 4) + 21);
                        }
                        GuiLayerManager.setImage(62, (i << 4) + 25, 0, 0);
                        GuiLayerManager.setTextAt(GameState.getRankLabel(getCurrentCostRate()), 62, (i << 4) + 26);
                        if (selectedIndex == i) {
                            GuiLayerManager.setImage(62, (i << 4) + 27, 0, 0);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (opponentCount != 0) {
                // Remaining attempts are shown as a fraction of levelStep.
                GuiLayerManager.setTextAt(GameState.formatBonus(CurrencyManager.formatFraction(GameState.decodeValue(remainingAttempts), levelStep, 0)),
                        GuiLayerManager.activeLayer, 79);
                // During the cooldown, unless a popup is open, the countdown overlay with
                // formatCountdown text is drawn.
                if (!isPlayable() && !GameState.popupOpen) {
                    GuiLayerManager.setSlide2(GuiLayerManager.activeLayer, 100, 0, 0);
                    GuiLayerManager.setImage(GuiLayerManager.activeLayer, 101, 0, 0);
                    GuiLayerManager.setImage(GuiLayerManager.activeLayer, 103, 0, 0);
                    GuiLayerManager.setTextAt(formatCountdown(), GuiLayerManager.activeLayer, 104);
                    GuiLayerManager.setFlagOn(GuiLayerManager.activeLayer, 102);
                }
            }
            int unread = countUnread();
            if (unread > 0) {
                GuiLayerManager.setImage(GuiLayerManager.activeLayer, 94, 0, 0);
                GuiLayerManager.setTextAt(GameState.formatNumber(unread),
                        GuiLayerManager.activeLayer, 95);
            }
            GameState.endScreen(GuiLayerManager.activeLayer, 0);
        }
    }

    /**
     * Adds one leaderboard opponent to the next slot, picked at random from a row range: mode 0
     * the whole list, mode 1 rows above selfIndex, mode 2 rows below it, each range excluding its
     * end.
     */
    private static void addOpponentCandidate(int mode) {
        org.json.JSONObject result = null;
        org.json.JSONObject usedSet = usedSetA;
        int minIdx = GameState.startIndex();
        int maxIdx = GameState.endIndex();
        try {
            switch (mode) {
                case 0:
                    usedSet = usedSetA;
                    minIdx = GameState.startIndex();
                    maxIdx = GameState.endIndex();
                    break;
                case 1:
                    usedSet = usedSetA;
                    minIdx = GameState.startIndex();
                    maxIdx = GameState.selfIndex;
                    break;
                case 2:
                    usedSet = usedSetB;
                    minIdx = GameState.selfIndex + 1;
                    maxIdx = GameState.endIndex();
                    break;
            }
            // The player's own credential is marked used, so the first pass never offers the
            // player.
            usedSet.put(GameState.session.getCredential().toString(), "1");
            GameState.fillArray(shuffledIdx, -1);
            shuffledCount = 0;
            for (int i = minIdx; i < maxIdx; i++) {
                org.json.JSONObject opp = null;
                try {
                    opp = GameState.getHistoryEntry(i);
                } catch (Exception e) {
                }
                if (usedSet.has(opp.getString("credential"))) continue;
                shuffledIdx[shuffledCount++] = i;
            }
            // With the range used up the set starts over; the player's row is then skipped by
            // index, and rows already in a slot are skipped and marked used.
            if (shuffledCount == 0) {
                switch (mode) {
                    case 0:
                    case 1:
                        GameState.logDebug();
                        usedSet = new org.json.JSONObject();
                        usedSetA = usedSet;
                        break;
                    default:
                        GameState.logDebug();
                        usedSet = new org.json.JSONObject();
                        usedSetB = usedSet;
                }
                GameState.fillArray(shuffledIdx, -1);
                shuffledCount = 0;
                for (int i = minIdx; i < maxIdx; i++) {
                    if (GameState.selfIndex == i) continue;
                    org.json.JSONObject scanEntry = null;
                    try {
                        scanEntry = GameState.getHistoryEntry(i);
                    } catch (Exception e) {
                    }
                    String entryId = scanEntry.getString("credential");
                    boolean alreadyChosen = false;
                    for (int k = 0; k < opponentCount; k++) {
                        String chosenId = opponents[k].getString("credential");
                        if (!chosenId.equals(entryId)) continue;
                        new StringBuffer("WA_noneSelectedOpponent: EXCULDE ").append(i);
                        GameState.logDebug();
                        usedSet.put(chosenId.toString(), "1");
                        alreadyChosen = true;
                        break;
                    }
                    if (alreadyChosen) continue;
                    shuffledIdx[shuffledCount++] = i;
                }
            }
            // Nothing is added when every row in range is the player's or already in a slot.
            if (shuffledCount == 0) {
                return;
            }
            int ridx = MathUtil.randomInt(0, shuffledCount);
            try {
                result = GameState.getHistoryEntry(shuffledIdx[ridx]);
            } catch (Exception e) {
            }
            String cred = result.getString("credential");
            // Only credential and lb_index are kept; the screens re-read the row by lb_index,
            // which lets the main screen notice a row that no longer has a rank.
            org.json.JSONObject candidate = new org.json.JSONObject();
            candidate.put("credential", cred);
            candidate.put("lb_index", shuffledIdx[ridx]);
            opponents[opponentCount++] = candidate;
            usedSet.put(cred, "1");
            new StringBuffer("Opponent: ").append(result.getString("display_name")).append(", in lb index=").append(shuffledIdx[ridx]);
            GameState.logDebug();
        } catch (org.json.JSONException e) {
        }
    }

    /**
     * Prepares the match against selectedOpponent and sets selectedIndex to tabIndex only when
     * every step succeeds; any earlier return or failure leaves it at -1, so checkPendingSelection
     * does nothing.
     */
    private static void selectOpponent(int tabIndex) {
        selectedIndex = -1;
        // During the cooldown the click is ignored without a message.
        if (!isPlayable()) {
            return;
        }
        if (!GameState.hasConnection()) {
            GameState.showMessage(2376);
            return;
        }
        if (isCooldownActive()) {
            GameState.showMessage(3120);
            return;
        }
        try {
            GameState.opponentCredential =
                    selectedOpponent.getString("credential");
            org.json.JSONObject mBackOpponentInfo = selectedOpponent;
            teamBytes = null;
            activeOpponentData = null;
            onlineOpponent = activeOpponentData;
            String cred = mBackOpponentInfo.optString("credential", "");
            int posBot = cred.indexOf("BOT-");
            // A bot credential BOT-n loads team n at once into slot 1 as eight bytes, n then -1,
            // with matchTeamIds[1] set to -2; at rank 50 and rankWindow 20 the bot is rated 70.
            if (posBot >= 0) {
                opponentRank = GameState.decodeValue(myRankValue) + rankWindow;
                String botNumber = cred.substring(posBot + 4, cred.length());
                teamBytes = new byte[8];
                GameState.writeInt(teamBytes, 0, Integer.parseInt(botNumber));
                GameState.writeInt(teamBytes, 4, -1);
                Engine.loadTeamSlot(teamBytes, 1);
                GameState.matchTeamIds[1] = -2;
            } else {
                //当前对手是真人
                try {
                    // A leaderboard slot is replaced by a copy of its current row; history rows
                    // are already full records without lb_index.
                    int lbIndex = mBackOpponentInfo.optInt("lb_index", -1);
                    if (lbIndex >= 0) {
                        org.json.JSONObject entry = GameState.getHistoryEntry(lbIndex);
                        selectedOpponent =
                                new org.json.JSONObject(entry.toString());
                    }
                    opponentRank = selectedOpponent.optInt("rank", 0);
                    activeOpponentData = selectedOpponent;
                    onlineOpponent = activeOpponentData;
                } catch (Exception e) {
                    activeOpponentData = null;
                    onlineOpponent = activeOpponentData;
                }
                try {
                    // Request 24 carries the opponent's credential; teamBytes stays null until
                    // fetchTeamData fills it.
                    GameState.sendRequest(24,
                            (new org.json.JSONObject()).put("credential", cred));
                } catch (org.json.JSONException jje) {
                }
            }
            selectedIndex = tabIndex;
        } catch (Exception skx) {
        }
    }

    /**
     * Ranking screen on layer 65: the leaderboard for rankingType 0 or 1, switched by a slide
     * animation, with the event countdown and a share button.
     */
    public static void handleRankingScreen(int action) {
        if (action == 0) {
            GuiLayerManager.beginScreen(65);
            // Elements 17 to 22 are disabled, then 17 to 19 enabled again while
            // GameState.isWeeklyOpen holds.
            for (int i = 17; i <= 22; i++) {
                GuiLayerManager.setEnabled(65, i, false);
            }
            if (GameState.isWeeklyOpen()) {
                for (int j = 17; j <= 19; j++) {
                    GuiLayerManager.setEnabled(65, j, true);
                }
            }
            for (int k = 46; k <= 49; k++)
                GuiLayerManager.setEnabled(65, k, false);
            GuiLayerManager.endScreen(65);
            GameState.rankingRefreshed = false;
            refreshTournament();
            TournamentData.friendCount = GuiLayerManager.getCount(65, 35);
            GameState.requestTime = (int) GameState.nowSeconds();
            GameState.rankingType = 1;
            GameState.leaderboardName = tournamentId + GameState.rankingType;
            // scrollIndex -1 marks the list as not yet positioned, so the first update with data
            // places it.
            GameState.scrollIndex = -1;
            if (!GameState.loadTournamentRecord(GameState.leaderboardName, true)) {
                GameState.needsReload = true;
                requestRankingSync();
            } else {
                GameState.needsReload = false;
            }
            resetListState();
            GameState.resetScreen();
            GameState.setFlags(new int[]{64, 65});
        }
        if (action == 1) {
            if (GameState.popResult != null &&
                    GameState.popResult.has("pop_result")) {
                int id = GameState.popResult.optInt("pop_id", -1);
                int popupMsgId = GameState.popResult.optInt("pop_text_id", -1);
                if (111 == id) {
                    if (popupMsgId == 414 || popupMsgId == 2376 ||
                            popupMsgId == 3120) {
                        GameState.openScreen(140);
                    }
                }
                GameState.popResult.remove("pop_result");
                GameState.popResult.remove("pop_text_id");
                return;
            }
            GuiLayerManager.beginFrame(65, GameState.frameTicks);
            GameState.beginSection(65);
            if (GameState.needsReload) {
                GuiLayerManager.setEnabled(65, 45, true);
                GuiLayerManager.setEnabled(65, 44, true);
                GameState.needsReload = false;
            }
            // Once element 45's slider value 10 reads 1 the loading elements 44 and 45 hide and
            // the list is placed: type 1 aims the top row at the player's rank minus half the
            // visible rows, kept between the first row and end minus the visible rows, so rank 30
            // with 8 rows visible aims at 26; other types start at the first row.
            if (!GameState.listReady || GameState.startIndex() != GameState.endIndex()) {
                setMyRank(GameState.myRank);
                if (GuiLayerManager.getSliderValue(65, 45, 10) == 1) {
                    GuiLayerManager.setEnabled(65, 45, false);
                    GuiLayerManager.setEnabled(65, 44, false);
                    if (GameState.rankingType != 1) {
                        GameState.scrollIndex = GameState.startIndex();
                    } else {
                        GameState.scrollIndex = GameState.clampMax(
                                GameState.startIndex(),
                                GameState.clampMin(
                                        GameState.myRank - TournamentData.friendCount / 2,
                                        GameState.endIndex() - TournamentData.friendCount));
                    }
                    GameState.scrollIndex = GameState.scrollIndex < 0
                            ? 0 : GameState.scrollIndex;
                }
            }
            if (GameState.listReady || TournamentData.isReady(true)) {
                // The same placement for a list that is ready but still marked -1, as after a tab
                // switch.
                if (GameState.scrollIndex == -1) {
                    if (GameState.rankingType != 1) {
                        GameState.scrollIndex = 0;
                    } else {
                        GameState.scrollIndex = GameState.clampMax(
                                GameState.startIndex(),
                                GameState.clampMin(
                                        GameState.myRank - TournamentData.friendCount / 2,
                                        GameState.endIndex() - TournamentData.friendCount));
                    }
                    GameState.scrollIndex = GameState.scrollIndex < 0
                            ? 0 : GameState.scrollIndex;
                }
                int key = GameState.pollKey();
                if (key == 18 || key == 5 || key == 11) {
                    if (GameState.selectedItem.id == 51) {
                        if (!GameState.hasConnection()) {
                            GameState.showMessage(2376);
                            return;
                        }
                        if (isCooldownActive()) {
                            GameState.showMessage(3120);
                            return;
                        }
                        GameState.openScreen(104);
                    } else if (GameState.selectedItem.id == 57) {
                        if (!GameState.hasConnection()) {
                            GameState.showMessage(2376);
                            return;
                        }
                        if (isCooldownActive()) {
                            GameState.showMessage(3120);
                            return;
                        }
                        GameState.openScreen(106);
                    } else if (GameState.selectedItem.id == 60) {
                        if (!GameState.hasConnection()) {
                            GameState.showMessage(2376);
                            return;
                        }
                        if (isCooldownActive()) {
                            GameState.showMessage(3120);
                            return;
                        }
                        GameState.openScreen(107);
                    } else if (GameState.selectedItem.id == 14) {
                        // Tab button: type 1 slides left and then switches to type 0, type 0
                        // slides right and then switches to type 1.
                        GuiLayerManager.pendingAction = 12;
                        if (!GameState.hasConnection()) {
                            GameState.showMessage(2376);
                            return;
                        }
                        if (isCooldownActive()) {
                            GameState.showMessage(3120);
                            return;
                        }
                        if (1 == GameState.rankingType) {
                            dirBias = 0;
                            uiAnimState = 1;
                        } else if (GameState.rankingType == 0) {
                            dirBias = 1;
                            uiAnimState = 2;
                        }
                    } else if (GameState.selectedItem.id == 18) {
                        // Share button: offline it shows a warning; while the weekly rank is open
                        // it posts an image popup with the player's name and rank.
                        if (!GameState.hasConnection()) {
                            GameState.showWarning(GameState.selectedItem.id, 64, 65, true, true, null, GameState.getText(2376));
                        } else {
                            if (isCooldownActive()) {
                                GameState.showMessage(3120);
                                return;
                            }
                            if (GameState.isWeeklyOpen()) {
                                GameState.showImagePopup(GameState.formatText(GameState.getTextById(2728, false), new String[]{GameState.getPlayerName(), GameState.formatNumber(GameState.decodeValue(myRankValue))}), GameState.formatText(GameState.getTextById(2728, false), new String[]{GameState.getPlayerName(), GameState.formatNumber(GameState.decodeValue(myRankValue))}), GameState.getTextById(2099, false), "1_The_World_Arena_Weekly_Rank.png");
                            }
                        }
                    }
                    GuiLayerManager.activate(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                } else if (key == 19) {
                    // With an overlay up the back key only dismisses the popup.
                    if (GridScreen.overlayActive) {
                        if (com.solsatra.android2d.popup.PopupManager.dismissPopup()) {
                            GameState.logDebug();
                        }
                        return;
                    }
                    GameState.openScreen(140);
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.activate(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
                GameState.updateOverlay();
                // The drag delta is applied only on release, bounded between startIndex and the
                // last position that still fills the view.
                if (GuiLayerManager.hasInput(65, 35)) {
                    int delta = GuiLayerManager.getDelta(65, 35);
                    if (!GuiLayerManager.isHeld(65, 35)) {
                        if (delta != 0) {
                            GuiLayerManager.consumeDelta(65, 35);
                            GameState.scrollIndex += delta;
                            GameState.scrollIndex = GameState.clampValue(
                                    GameState.scrollIndex,
                                    GameState.startIndex(),
                                    GameState.clampMax(
                                            GameState.startIndex(),
                                            GameState.endIndex() - TournamentData.friendCount));
                        }
                    }
                }
                short slideW = GuiLayerManager.getSliderValue(65, 35, 5);
                switch (GameState.rankingType) {
                    case 0:
                        GuiLayerManager.setFrame(65, 15, 6, 2438);
                        GuiLayerManager.setFrame(65, 16, 6, 381);
                        GuiLayerManager.setFrame(65, 39, 6, 2439);
                        break;
                    case 1:
                        GuiLayerManager.setFrame(65, 15, 6, 2439);
                        GuiLayerManager.setFrame(65, 16, 6, 380);
                        GuiLayerManager.setFrame(65, 39, 6, 2438);
                        break;
                    default:
                        break;
                }
                slideAccum += GameState.frameTicks;
                // The same slide as updateScroll but on slideOffsetB; state 3 takes the ranking
                // type from dirBias, 0 or 1 as given and 2 for any other value, loads or requests
                // that leaderboard and marks the list for placing again.
                switch (uiAnimState) {
                    case 0:
                        resetListState();
                        GuiLayerManager.setEnabled(65, 14, true);
                        break;
                    case 1:
                        slideOffsetB = -(slideAccum * slideW / 500);
                        if (slideOffsetB < -slideW) {
                            slideOffsetB = -slideW;
                            uiAnimState = 3;
                        }
                        GuiLayerManager.setEnabled(65, 14, false);
                        break;
                    case 2:
                        slideOffsetB = slideAccum * slideW / 500;
                        if (slideOffsetB > slideW) {
                            slideOffsetB = slideW;
                            uiAnimState = 3;
                        }
                        GuiLayerManager.setEnabled(65, 14, false);
                        break;
                    case 3:
                        if (dirBias == 0) {
                            GameState.rankingType = 0;
                        } else if (1 == dirBias) {
                            GameState.rankingType = 1;
                        } else {
                            GameState.rankingType = 2;
                        }
                        GameState.leaderboardName = tournamentId + GameState.rankingType;
                        if (!GameState.loadTournamentRecord(
                                GameState.leaderboardName, true)) {
                            GameState.needsReload = true;
                            requestRankingSync();
                        }
                        GuiLayerManager.setEnabled(65, 14, false);
                        uiAnimState = 0;
                        GameState.scrollIndex = -1;
                        break;
                }
                GuiLayerManager.endFrame(65, GameState.frameTicks);
            }
        }
        if (action == 2) {
            GuiLayerManager.clearLayer(GuiLayerManager.activeLayer);
            Engine.queueUpdate(GuiLayerManager.activeLayer, 7, 0,
                    50 + ScreenConfig.bonusPoints * 2);
            GuiLayerManager.setTextAt(Engine.getTitleText(0),
                    GuiLayerManager.activeLayer, 8);
            GuiLayerManager.setTextAt(Engine.getSavedTeamIndex() + "",
                    GuiLayerManager.activeLayer, 10);
            if (GameState.decodeValue(myRankValue) > 0) {
                GuiLayerManager.setTextAt(GameState.formatPair(GameState.getText(2677),
                                GameState.formatNumber(GameState.decodeValue(myRankValue))),
                        GuiLayerManager.activeLayer, 9);
            }
            // formatAwardCountdown gives the time left until the event's endTime.
            GuiLayerManager.setTextAt(formatAwardCountdown(),
                    GuiLayerManager.activeLayer, 12);
            short slidePx = GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 43, 2);
            short slidePy = GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 43, 3);
            short slideW =
                    GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 43, 5);
            short slideH =
                    GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 43, 6);
            Painter.setClip(slidePx, slidePy, slideW, slideH);
            drawListPanel(GuiLayerManager.activeLayer, 35, 1);
            Painter.setClip(slidePx, slidePy, slideW, slideH);
            drawListPanel(GuiLayerManager.activeLayer, 35, 0);
            Painter.setClip(slidePx, slidePy, slideW, slideH);
            drawListPanel(GuiLayerManager.activeLayer, 35, 2);
            Painter.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
            GuiLayerManager.resetSlide(65, 45);
            GuiLayerManager.resetSlide(65, 44);
            int unread = countUnread();
            if (unread > 0) {
                GuiLayerManager.setImage(GuiLayerManager.activeLayer, 62, 0, 0);
                GuiLayerManager.setTextAt(GameState.formatNumber(unread),
                        GuiLayerManager.activeLayer, 63);
            }
            GameState.endScreen(65, 21);
        }
    }

    /**
     * Match history screen on layer 63: tab 0 lists historyType 0 records, tab 1 historyType 1
     * records with rematch buttons, and rows can send friend requests.
     */
    public static void handleHistoryScreen(int action) throws org.json.JSONException {
        if (action == 0) {
            GuiLayerManager.beginScreen(63);
            GuiLayerManager.endScreen(63);
            // Received mails are appended to the history; mailList is then set to null and
            // saveMailList stores a new empty array in its place.
            int moveCount = mailList.length();
            if (moveCount != 0) {
                try {
                    // 把邮件添加到历史记录中
                    for (int k = 0; k < moveCount; k++) {
                        historyList.put(mailList.getJSONObject(k));
                    }
                    mailList = null;
                    saveMailList();
                    saveHistory();
                } catch (org.json.JSONException e) {
                }
            }
            // 按 historyType 将历史记录分到两个列表（最新的在前）
            int cnt = historyList.length();
            // Rebuilt only when the length changed since the last split; walking from the end puts
            // the newest records first, and records without historyType go into neither list.
            if (lastHistoryCount != cnt) {
                try {
                    winHistory = new org.json.JSONArray();
                    lossHistory = new org.json.JSONArray();
                    for (int k = cnt - 1; k >= 0; k--) {
                        org.json.JSONObject rec = historyList.getJSONObject(k);
                        int t = -1;
                        if (rec.has("historyType")) {
                            t = rec.getInt("historyType");
                        }
                        if (t == 0) {
                            winHistory.put(rec);
                        } else if (1 == t) {
                            lossHistory.put(rec);
                        }
                    }
                    lastHistoryCount = cnt;
                } catch (org.json.JSONException e) {
                }
            }
            TournamentData.friendCount = GuiLayerManager.getCount(63, 50);
            GameState.scrollIndex = 0;
            tabMode = 0;
            setHistoryView(0);
            resetScrollState();
            selectedIndex = -1;
            selectedOpponent = null;
            GameState.resetScreen();
            GameState.setFlags(new int[]{69, 70});
        }
        if (action == 1) {
            if (GameState.popResult != null &&
                    GameState.popResult.has("pop_result")) {
                GuiLayerManager.beginFrame(63, GameState.frameTicks);
                int id = GameState.popResult.optInt("pop_id", -1);
                int popupMsgId = GameState.popResult.optInt("pop_text_id", -1);
                if (111 == id) {
                    if (popupMsgId == 414 || popupMsgId == 2376 ||
                            popupMsgId == 3120) {
                        GameState.openScreen(140);
                    }
                }
                GameState.popResult.remove("pop_result");
                GameState.popResult.remove("pop_text_id");
                GuiLayerManager.endFrame(63, GameState.frameTicks);
                return;
            }
            GuiLayerManager.beginFrame(63, GameState.frameTicks);
            GameState.beginSection(63);
            // Hovered buttons set focusedSlot: 32 to 35 give 0 to 3 and 44 to 47 give 10 to 13,
            // which drawHistoryPanel uses to highlight the matching row.
            if (GameState.selectedItem != null &&
                    GameState.selectedItem.colorMode == 1) {
                if (GameState.selectedItem.id >= 32 &&
                        GameState.selectedItem.id <= 35) {
                    GridScreen.focusedSlot = GameState.selectedItem.id - 32;
                } else if (GameState.selectedItem.id >= 44 &&
                        GameState.selectedItem.id <= 47) {
                    GridScreen.focusedSlot = GameState.selectedItem.id - 44 + 10;
                } else {
                    GridScreen.focusedSlot = -1;
                }
            } else {
                GridScreen.focusedSlot = -1;
            }
            int key = GameState.pollKey();
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.selectedItem.id == 58) {
                    if (!GameState.hasConnection()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (isCooldownActive()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    GameState.openScreen(104);
                } else if (GameState.selectedItem.id == 61) {
                    if (!GameState.hasConnection()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (isCooldownActive()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    GameState.openScreen(105);
                } else if (GameState.selectedItem.id == 67) {
                    if (!GameState.hasConnection()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if (isCooldownActive()) {
                        GameState.showMessage(3120);
                        return;
                    }
                    GameState.openScreen(107);
                } else if (GameState.selectedItem.id == 12) {
                    GuiLayerManager.pendingAction = 12;
                    GameState.scrollIndex = 0;
                    if (tabMode == 0) {
                        scrollTarget = 1;
                        scrollState = 1;
                        // Opening tab 1 marks the type 1 records as read: with 3 of them
                        // unreadMailBase becomes 3 and countUnread drops by 3.
                        unreadMailBase =
                                (lossHistory == null) ? 0 : lossHistory.length();
                        GameState.saveState();
                    } else {
                        scrollTarget = 0;
                        scrollState = 2;
                    }
                } else if (GameState.selectedItem.id >= 32 &&
                        GameState.selectedItem.id <= 35) {
                    // Rematch buttons act only on tab 1; the clicked row is copied and its row
                    // index becomes selectedIndex.
                    if (tabMode == 1) {
                        int clickedIdx = GameState.selectedItem.id - 32 + GameState.scrollIndex;
                        org.json.JSONObject entry;
                        entry = displayedHistory.getJSONObject(clickedIdx);
                        selectedOpponent = new org.json.JSONObject(entry.toString());
                        selectOpponent(clickedIdx);
                    }
                } else if (GameState.selectedItem.id >= 44 &&
                        GameState.selectedItem.id <= 47) {
                    if (!GameState.hasConnection()) {
                        GameState.showWarning(41, 69, 70, true, true, null,
                                GameState.getText(2376));
                    } else {
                        // Friend request: request 2 with the row's credential, and pendingJson
                        // marks that credential with 3.
                        int clickedIdx = GameState.selectedItem.id - 44 + GameState.scrollIndex;
                        String cred = displayedHistory.getJSONObject(clickedIdx).getString("credential");
                        GameState.sendRequest(2, (new org.json.JSONObject()).put("credential", cred).put("_type", 0));
                        GridScreen.pendingJson.put(cred, 3);
                    }
                }
                GuiLayerManager.activate(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (key == 19) {
                GameState.openScreen(140);
                if (GameState.selectedItem != null) {
                    GuiLayerManager.activate(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }
            // A pendingJson value of 4 for any shown credential is removed and raises warning 414;
            // the value 3 marks of shown rows are then cleared too.
            boolean foundError = false;
            for (int k = 0; displayedHistory != null && displayedHistory.length() > k; k++) {
                String cred = displayedHistory.getJSONObject(k).getString("credential");
                if (GridScreen.pendingJson.has(cred) && GridScreen.pendingJson.getInt(cred) == 4) {
                    GridScreen.pendingJson.remove(cred);
                    foundError = true;
                }
            }
            if (foundError) {
                GameState.showWarning(41, 69, 70, true, true, null,
                        GameState.getText(414));
                for (int m = 0; displayedHistory != null && displayedHistory.length() > m; m++) {
                    String cred = displayedHistory.getJSONObject(m).getString("credential");
                    if (GridScreen.pendingJson.has(cred) && GridScreen.pendingJson.getInt(cred) == 3) {
                        GridScreen.pendingJson.remove(cred);
                    }
                }
            }
            // While held every row button is disabled; on release the delta is applied with the
            // same bounds as the reward list.
            if (GuiLayerManager.hasInput(63, 50)) {
                int delta = GuiLayerManager.getDelta(63, 50);
                if (GuiLayerManager.isHeld(63, 50)) {
                    for (int i = 32; i <= 35; i++) {
                        GuiLayerManager.setEnabled(63, i, false);
                    }
                    for (int i = 44; i <= 47; i++) {
                        GuiLayerManager.setEnabled(63, i, false);
                    }
                } else {
                    if (delta != 0) {
                        GuiLayerManager.consumeDelta(63, 50);
                        GameState.scrollIndex += delta;
                        GameState.scrollIndex = GameState.clampValue(
                                GameState.scrollIndex, 0,
                                displayedHistory.length() - TournamentData.friendCount);
                        GameState.scrollIndex = GameState.scrollIndex < 0
                                ? 0 : GameState.scrollIndex;
                    }
                    // A tab 1 rematch button needs a row in range, no cooldown, and a row that
                    // isWinAt does not count as a win.
                    if (tabMode == 1) {
                        for (int i = 32; i <= 35; i++) {
                            int clickedIdx = i - 32 + GameState.scrollIndex;
                            boolean locked = isWinAt(clickedIdx);
                            GuiLayerManager.setEnabled(63, i,
                                    i - 32 < displayedHistory.length() &&
                                            isPlayable() && !locked);
                        }
                    } else {
                        for (int i = 32; i <= 35; i++) {
                            GuiLayerManager.setEnabled(63, i, false);
                        }
                    }
                    // Friend buttons hide for rows past the list, with a request pending, or with
                    // an NPC credential.
                    for (int i = 0; i < TournamentData.friendCount; i++) {
                        boolean show = true;
                        if (GameState.scrollIndex + i >= displayedHistory.length() ||
                                GameState.scrollIndex + i < 0) {
                            show = false;
                        } else {
                            String cred = displayedHistory.getJSONObject(GameState.scrollIndex + i).getString("credential");
                            if (GridScreen.pendingJson.has(cred) || TournamentData.isNpcName(cred)) {
                                show = false;
                            }
                        }
                        GuiLayerManager.setEnabled(63, i + 44, show);
                    }
                }
            }
            switch (tabMode) {
                case 0:
                    GuiLayerManager.setFrame(63, 15, 6, 2486);
                    GuiLayerManager.setEnabled(63, 13, true);
                    GuiLayerManager.setEnabled(63, 14, false);
                    break;
                case 1:
                    GuiLayerManager.setFrame(63, 15, 6, 2538);
                    GuiLayerManager.setEnabled(63, 13, false);
                    GuiLayerManager.setEnabled(63, 14, true);
                    break;
            }
            updateScroll(GuiLayerManager.activeLayer, 12, 50);
            checkPendingSelection();
            // While a selection is pending the list element 50 is disabled as well.
            if (selectedIndex >= 0) {
                HitRegion.lockInput();
                GuiLayerManager.setEnabled(63, 50, false);
            } else {
                GuiLayerManager.setEnabled(63, 50, true);
            }
            GuiLayerManager.endFrame(63, GameState.frameTicks);
        }
        if (action == 2) {
            GuiLayerManager.clearLayer(GuiLayerManager.activeLayer);
            Engine.queueUpdate(GuiLayerManager.activeLayer, 7, 0,
                    50 + ScreenConfig.bonusPoints * 2);
            GuiLayerManager.setTextAt(Engine.getTitleText(0),
                    GuiLayerManager.activeLayer, 8);
            GuiLayerManager.setTextAt(Engine.getSavedTeamIndex() + "",
                    GuiLayerManager.activeLayer, 10);
            if (GameState.decodeValue(myRankValue) > 0) {
                GuiLayerManager.setTextAt(GameState.formatPair(GameState.getText(2677),
                                GameState.formatNumber(GameState.decodeValue(myRankValue))),
                        GuiLayerManager.activeLayer, 9);
            }
            short slidePx = GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 56, 2);
            short slidePy = GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 56, 3);
            short slideW = GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 56, 5);
            short slideH = GuiLayerManager.getSliderValue(GuiLayerManager.activeLayer, 56, 6);
            Painter.setClip(slidePx, slidePy, slideW, slideH);
            drawHistoryPanel(1);
            Painter.setClip(slidePx, slidePy, slideW, slideH);
            drawHistoryPanel(0);
            Painter.setClip(slidePx, slidePy, slideW, slideH);
            drawHistoryPanel(2);
            Painter.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
            int unread = countUnread();
            if (unread > 0) {
                GuiLayerManager.setImage(GuiLayerManager.activeLayer, 16, 0, 0);
                GuiLayerManager.setTextAt(GameState.formatNumber(unread),
                        GuiLayerManager.activeLayer, 17);
            }
            GameState.endScreen(GuiLayerManager.activeLayer, 41);
        }
    }

    /**
     * Picks the array the history tab shows; it is shared, not copied.
     */
    private static void setHistoryView(int value) {
        if (value == 0) {
            WorldArenaScreen.displayedHistory = winHistory;
        } else {
            WorldArenaScreen.displayedHistory = lossHistory;
        }
    }

    /**
     * An index outside displayedHistory or a record lacking a field reads as not a win.
     */
    private static boolean isWinAt(int index) {
        boolean win = false;
        org.json.JSONObject rec = null;
        try {
            rec = WorldArenaScreen.displayedHistory.getJSONObject(index);
        } catch (Exception e) {
        }
        if (rec != null) {
            try {
                int historyType = rec.getInt("historyType");
                int result1 = rec.getInt("resultMe");
                int result2 = rec.getInt("resultOpponent");
                win = isWinResult(result1, result2, historyType);
            } catch (Exception e) {
            }
        }
        return win;
    }

    /**
     * Publishes the player's team with the arena score when a tournament is known and returns
     * applyOverride's result; without one viewId comes back unchanged. The score is input's
     * wa_score when present, else the player's own.
     */
    public static int applyScoreOverride(int viewId, org.json.JSONObject input) {
        if (!"".equals(WorldArenaScreen.tournamentId)) {
            int score = input.optInt("wa_score",
                    GameState.decodeValue(myScoreValue));
            // GridScreen.computeAverages fills the three values sent as team_off, team_mid and
            // team_def.
            int[] awards = new int[3];
            GridScreen.computeAverages(0, awards);
            // These saveBuffer offsets match those fetchTeamData writes into an opponent's team:
            // flag 10 to 14, formation_id at 16, tactics 17 to 20 and the uniform 72 to 89.
            byte[] clothing = new byte[18];
            for (int i = 0; i < 18; i++) {
                clothing[i] = Engine.saveBuffer[i + 72];
            }
            String[] pairs = {"teamOverall",
                    "" + Engine.getSavedTeamIndex(), "teamName",
                    Engine.getFirstName(), "flag",
                    TournamentData.joinBytes(new byte[]
                            {Engine.saveBuffer[10], Engine.saveBuffer[11],
                                    Engine.saveBuffer[12], Engine.saveBuffer[13],
                                    Engine.saveBuffer[14]}), "formation", GameState.formationNames[0],
                    "team_off", awards[0] + "", "team_mid", awards[1] + "",
                    "team_def", awards[2] + "", "team_tactics",
                    TournamentData.joinBytes(new byte[]{Engine.saveBuffer[17],
                            Engine.saveBuffer[18], Engine.saveBuffer[19],
                            Engine.saveBuffer[20]}), "team_uniform",
                    TournamentData.joinBytes(clothing),
                    "formation_id", "" + Engine.saveBuffer[16],
                    "teamShortName", Engine.getNickname()};
            viewId = GameState.applyOverride(WorldArenaScreen.tournamentId,
                    TournamentData.cachedCode, score, pairs);
        }
        return viewId;
    }

    /**
     * Grants a world arena reward of the specified type and amount.
     * Handles different reward types: Cash, Coins,
     * training points, and star-rated world arena player rewards.
     *
     * @param giftKey a gift key indicating the reward type
     * @param amount  the reward amount (used for currency rewards)
     */
	private static void grantGift(String giftKey, int amount) {
        if ("Cash".equals(giftKey)) {
			CurrencyManager.gainSecondary(amount);
		} else if ("Coins".equals(giftKey)) {
            CurrencyManager.gainPrimary(amount);
        } else if ("Training_Point".endsWith(giftKey)) {
			Engine.addScore(0, amount);
			Engine.saveTeam();
		} else if ("WA_Player_7star_Classic".equals(giftKey)) {
            grantPlayerReward(0);
        } else if ("WA_Player_7star_Normal".equals(giftKey)) {
            grantPlayerReward(1);
        } else if ("WA_Player_6star_7star_Normal".equals(giftKey)) {
            grantPlayerReward(2);
        } else if ("WA_Player_5star_6star_Normal".equals(giftKey)) {
            grantPlayerReward(3);
        } else if ("WA_Player_5star_Normal".equals(giftKey)) {
            grantPlayerReward(4);
        }
    }

    /**
     * Checks whether the player is currently allowed to play a match.
     * A player can play only when the current server time has exceeded the cooldown expiry time.
     *
     * @return true if the player is allowed to play, false if still in cooldown
     */
    private static boolean isPlayable() {
        // With playableUntil 1300, server time 1300 still blocks a match and 1301 allows one.
        return TournamentData.getServerTime() > playableUntil;
    }

    /**
     * Formats the remaining cooldown time as a "MM:SS" countdown string.
     *
     * @return a "MM:SS" formatted string representing the remaining cooldown time
     */
    private static String formatCountdown() {
        // 125 seconds left give 02:05; days and hours are computed but only minutes and seconds
        // appear, and a passed time gives 00:00.
        int now = TournamentData.getServerTime();
        int totalSeconds = playableUntil - now;
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        int days = totalSeconds / 86400;
        int hours = (totalSeconds - days * 86400) / 60 / 60;
        int minutes = (totalSeconds - days * 86400 - hours * 60 * 60) / 60;
        int seconds = totalSeconds - days * 86400 - hours * 60 * 60 - minutes * 60;


        String min = "" + (minutes < 10 ? "0" : "") + minutes;
        String sec = "" + (seconds < 10 ? "0" : "") + seconds;
        String counter = min + ":" + sec;
        return counter;
    }

    /**
     * Retrieves the current resource cost rate based on the total number of matches played.
     * Returns a different rate depending on which tier the match count falls into.
     *
     * @return the resource cost rate for the current match count tier
     */
    public static int getCurrentCostRate() {
        // Tiers of five: 0 to 4 matches use waMatchCost0105, 5 to 9 waMatchCost0610, and 25 or
        // more waMatchCost26; 12 matches fall in waMatchCost1115.
        int count = matchesPlayed;
        if (count < 0) {
            count = 0;
        }
        if (count >= 0 && count < 5) {
            return GameConfig.getInstance().waMatchCost0105;
        } else if (count >= 5 && count < 10) {
            return GameConfig.getInstance().waMatchCost0610;
        } else if (count >= 10 && count < 15) {
            return GameConfig.getInstance().waMatchCost1115;
        } else if (count >= 15 && count < 20) {
            return GameConfig.getInstance().waMatchCost1620;
        } else if (count >= 20 && count < 25) {
            return GameConfig.getInstance().waMatchCost2125;
        } else {
            return GameConfig.getInstance().waMatchCost26;
        }
    }

    /**
     * Grants the daily rank reward once per new day.
     *
     * @return the granted amount, or -1 when nothing was granted
     */
    private static int claimDailyReward() {
        {
            int reward = -1;
            // Needs a leaderboard score and a known rank. The day is server seconds over 86400, so
            // 1728000 seconds is day 20; the first check only records today, so no reward is paid
            // on the day first seen.
            if (GameState.leaderboardScore > 0 && GameState.myRank > 0) {
                int today = TournamentData.getServerTime() / 86400;
                if (lastDayKey == 0) {
                    lastDayKey = today;
                }
                if (today != lastDayKey) {
                    // Rows 0 to 6 match the first rank at or below their column 2; row 7 takes
                    // ranks at or above its column 1. Rank 5 against limits 1, 3, 10 matches row
                    // 2.
                    for (int i = 0; i < 8; i++) {
                        if (i == 7) {
                            if (GameState.myRank >= rewardTable[i][1]) {
                                reward = GameState.getRewardAmount(rewardTable[i][0]);
                                break;
                            }
                        } else {
                            if (GameState.myRank <= rewardTable[i][2]) {
                                reward = GameState.getRewardAmount(rewardTable[i][0]);
                                break;
                            }
                        }
                    }
                    // Only a positive amount advances lastDayKey and pays through gainPrimary, the
                    // call grantGift uses for Coins; otherwise the day stays unclaimed and the
                    // check repeats on later updates.
                    if (reward > 0) {
                        lastDayKey = today;
                        CurrencyManager.gainPrimary(reward);
                    }
                    return reward;
                }
            }
            return reward;
        }
    }

    /**
     * Persists the current score, cooldown timestamp, day key, event identifiers and
     * win/loss counts to local storage. All values are written into a single byte buffer
     * before saving.
     */
    private static void saveMyData() {
        // Layout of the 136 bytes: 0 encoded score, 4 playableUntil, 16 lastDayKey, 20 and 24 the
        // savedEventId length and bytes, 74 and 78 the lastDeliveredEventId length and bytes, 128
        // winCount, 132 lossCount. Each id has 50 bytes before the next field, and 8 to 15 stay
        // zero; the score is written encoded, so loadMyData restores it as is.
        byte[] buf = new byte[136];
        GameState.writeInt(buf, 0, myScoreValue);
        GameState.writeInt(buf, 4, playableUntil);
        GameState.writeInt(buf, 16, lastDayKey);
        // Ids are written with the platform default charset, which loadMyData also uses to read
        // them back.
        byte[] eventBytes = savedEventId.getBytes();
        GameState.writeInt(buf, 20, eventBytes.length);
        GameState.writeBytes(buf, 24, eventBytes);
        byte[] deliveredBytes = lastDeliveredEventId.getBytes();
        GameState.writeInt(buf, 74, deliveredBytes.length);
        GameState.writeBytes(buf, 78, deliveredBytes);
        GameState.writeInt(buf, 128, winCount);
        GameState.writeInt(buf, 132, lossCount);
        try {
            GameState.writeRecord("GAME_WA_MyData", buf);
        } catch (Exception e) {
        }
        GameState.saveState();
    }

    /**
     * Loads persisted data from local storage and restores score, cooldown timestamp,
     * day key, event identifiers and win/loss counts. If no valid data is found,
     * triggers a save operation and retries loading.
     */
    private static void loadMyData() {
        try {
            byte[] buf = GameState.readRecord("GAME_WA_MyData");
            // A missing or short record is first written from the current fields and then read
            // back.
            if (buf == null || buf.length < 136) {
                saveMyData();
                loadMyData();
            } else {
                myScoreValue = GameState.readInt(buf, 0);
                playableUntil = GameState.readInt(buf, 4);
                lastDayKey = GameState.readInt(buf, 16);
                byte[] eventBytes = new byte[GameState.readInt(buf, 20)];
                GameState.readBytes(buf, 24, eventBytes);
                savedEventId = new String(eventBytes);
                byte[] deliveredBytes = new byte[GameState.readInt(buf, 74)];
                GameState.readBytes(buf, 78, deliveredBytes);
                lastDeliveredEventId = new String(deliveredBytes);
                winCount = GameState.readInt(buf, 128);
                lossCount = GameState.readInt(buf, 132);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Initiates a refresh of the current tournament by dispatching a service request.
     *
     * @return true if the tournament name is valid and the refresh request was dispatched, false otherwise
     */
    private static boolean refreshTournament() {
        return "".equals(tournamentId) ? false : GameState.sendServiceRequest(20);
    }

    /**
     * Sends a request to synchronize ranking data with the server.
     *
     * @return True if the request was sent successfully, otherwise false.
     */
    private static boolean requestRankingSync() {
        if ("".equals(tournamentId)) {
            return false;
        }
        org.json.JSONObject payload = new org.json.JSONObject();
        try {
            // The payload names the ranking type currently shown.
            payload.put("type", GameState.rankingType);
        } catch (org.json.JSONException je) {
        }
        return GameState.sendRequest(21, payload);
    }

    /**
     * Polls for new events from the server if conditions are met.
     */
    public static void pollEvents() {
        // Polls only while BridgeCheck.active holds and flag 32 is set, which open sets, and only
        // when no event is current.
        if (BridgeCheck.active &&
                !Engine.lacksFlag(32)) {
            if ("".equals(currentEventId)) {
                if (GameState.hasConnection() &&
                        TournamentData.getServerTime() - lastPollTime > 180L) {
                    lastPollTime = TournamentData.getServerTime();
                    // The cached event is tried first; request 22 follows when there is none or it
                    // has already ended, with currentEventId cleared again.
                    if (currentEventJson != null) {
                        parseEvent(currentEventJson);
                    }
                    if (currentEventJson == null || isCooldownActive()) {
                        currentEventId = "";
                        GameState.sendServiceRequest(22);
                    }
                }
            }
        }
    }

    /**
     * Fetches and parses the currently active event from the server and cache it.
     *
     * @return The HTTP status code returned by the server for the fetch request.
     */
    public static int fetchSearchEvent() {
        SearchEventsRequest reqInfo = new SearchEventsRequest("");
        // Asks for events with status started and uses the first one returned.
        reqInfo.setStatus("started");
        GameState.handleResponse(
                GameState.eventService.send(reqInfo, "SearchEvent",
                        GameState.requestContext), "SearchEvent");
        if (GameState.isSuccess(GameState.getLastStatus())) {
            String resp2 = GameState.lastResponse;
            try {
                org.json.JSONObject combined =
                        new org.json.JSONObject(GameState.readText(resp2));
                org.json.JSONObject[] jr =
                        android.support.v4.a.d.d(combined, "json");
                if (jr.length > 0) {
                    // The event is parsed, cached under CUSTOM_WA_EVENT for loadEventJson, and
                    // reported through NativeBridge.sendStringEvent with its id and _version.
                    parseEvent(currentEventJson = jr[0]);
                    if (currentEventJson != null) {
                        GameState.saveBuf =
                                currentEventJson.toString().getBytes();
                        try {
                            GameState.writeRecord("CUSTOM_WA_EVENT",
                                    GameState.saveBuf);
                        } catch (Exception e) {
                        }
                    }
                    org.json.JSONObject q = currentEventJson;
                    String eventId = q.optString("id", "");
                    int currentEventVersion = q.optInt("_version");
                    com.solsatra.android2d.bridge.NativeBridge bridge =
                            GameState.bridge;
                    com.solsatra.android2d.bridge.NativeBridge.sendStringEvent(
                            51927,
                            new String[]{"159049", eventId,
                                    "" + "159048",
                                    currentEventVersion + ""});
                }
            } catch (Exception skx) {
            }
        }
        // The request's status is returned even when the response could not be parsed.
        return GameState.getLastStatus();
    }

    /**
     * Returns true once the event's end time is set and has passed.
     */
    public static boolean isCooldownActive() {
        return TournamentData.getServerTime() > endTime &&
                (0L != endTime);
    }

    /**
     * Fetches and delivers pending event awards from the server.
     *
     * @return The last HTTP status code after processing the response.
     */
    public static int fetchDeliverAwards() {
        int status;
        org.json.JSONObject jsonObj;
        // Asks for the awards of lastDeliveredEventId; on success, or on status 409 or 404, that
        // id moves to currentEventId so the same request is not sent again, while other failures
        // leave it for the main screen to retry.
        GameState.handleResponse(
                GameState.eventService.send(
                        new DeliverAwardsRequest(lastDeliveredEventId),
                        "EventDeliverAwards", GameState.requestContext),
                "EventDeliverAwards");
        status = GameState.getLastStatus();
        if (GameState.isSuccess(status)) {
            lastDeliveredEventId = currentEventId;
            String resp = GameState.lastResponse;
            try {
                jsonObj = new org.json.JSONObject(GameState.readText(resp));
                org.json.JSONArray gifts =
                        jsonObj.getJSONObject("award").getJSONArray("gifts");
                if (gifts.length() > 0) {
                    int currentScore = jsonObj.optInt("score");
                    int currentRank = jsonObj.optInt("rank");
                    awardMessage = GameState.formatText(
                            GameState.getText(3008), new String[]
                                    {GameState.formatNumber(currentScore),
                                            GameState.formatNumber(currentRank)}
                    );
                    // Each recognized gift is granted separately, while the popup gets the
                    // aggregated list.
                    for (int i = 0; i < gifts.length(); i++) {
                        String giftName =
                                gifts.getJSONObject(i).getString("name");
                        if (isGiftKey(giftName)) {
                            int giftValue =
                                    gifts.getJSONObject(i).getInt("value");
                            grantGift(giftName, giftValue);
                        }
                    }
                    // -1 marks popup slots that hold no gift; pendingAwardCount ends equal to the
                    // number of aggregated types.
                    GameState.fillArray(awardAmounts, -1);
                    GameState.fillArray(awardTypes, -1);
                    org.json.JSONArray out = aggregateGifts(gifts);
                    for (int i = 0; i < out.length(); i++) {
                        int t = out.getJSONObject(i).optInt("type");
                        int v = out.getJSONObject(i).getInt("value");
                        awardTypes[i] = t;
                        awardAmounts[i] = v;
                        pendingAwardCount++;
                        GameState.logAward("237376",
                                jsonObj.getString("rank"),
                                t, v);
                    }
                    GameState.logEvent("237319",
                            jsonObj.getString("rank") + "",
                            Engine.getSavedTeamIndex());
                }
            } catch (Exception skx) {
            }
        } else if (409 == GameState.getLastStatus() || 404 == GameState.getLastStatus()) {
            lastDeliveredEventId = currentEventId;
        }
        return GameState.getLastStatus();
    }

    /**
     * Enters the arena at screen 104 after resetEventState; does nothing without a current event.
     */
    public static void claimEventA() {
        if (!"".equals(currentEventId)) {
            resetEventState();
            GameState.openScreen(104);
        }
    }

    /**
     * Enters at screen 105 after resetEventState; does nothing without a current event.
     */
    public static void claimEventB() {
        if (!"".equals(currentEventId)) {
            resetEventState();
            GameState.openScreen(105);
        }
    }

    /**
     * Prepares the arena mode: resets match settings, loads the saved data and history,
     * and clears the stored progress when a new event has started.
     */
    private static void resetEventState() {
        GameState.matchTeamIds[0] = -1;
        // Arena match settings: competition, gameMode and matchType all 6, round 0, no cup or
        // replay.
        GameState.competition = GameState.gameMode = GameState.matchType = 6;
        GameState.matchRound = 0;
        GameState.cupMatch = false;
        GameState.replayMode = false;
        Engine.loadTeam();
        loadMyData();
        loadHistory();
        // History and mail are saved here, while savedEventId and the wiped score reach storage at
        // the next saveMyData call.
        if (!savedEventId.equals(currentEventId)) {
            GameState.logDebug();
            savedEventId = currentEventId;
            setMyScore(0);
            lossCount = 0;
            winCount = 0;
            lastDayKey = 0;
            opponentCount = 0;
            historyList = new org.json.JSONArray();
            saveHistory();
            mailList = new org.json.JSONArray();
            saveMailList();
        }
        refreshTournament();
        new StringBuffer("WA_InitMode :: score=")
                .append(GameState.decodeValue(myScoreValue))
                .append(", playable=").append(isPlayable())
                .append(", now=").append(TournamentData.getServerTime())
                .append(",WA_myPlayableTime=").append(playableUntil);
        GameState.logDebug();
        new StringBuffer("WA_InitMode :: WA_historyList=")
                .append(historyList.toString());
        GameState.logDebug();
    }

    private static void saveHistory() {
        if (historyList == null) {
            historyList = new org.json.JSONArray();
        }
        // History is stored as its JSON text; GameState.saveBuf also carries the mail list and
        // event cache in this class.
        String client = historyList.toString();
        GameState.saveBuf = client.getBytes();
        try {
            new StringBuffer("WA_saveHistoryData :: cGame.s_SaveBuf.length=")
                    .append(GameState.saveBuf.length)
                    .append(", cGame.s_SaveBuf=")
                    .append(GameState.saveBuf.toString());
            GameState.logDebug();
            GameState.writeRecord("GAME_WA_HistoryData", GameState.saveBuf);
        } catch (Exception skx) {
        }
    }

    private static void loadHistory() {
        try {
            byte[] buf = GameState.readRecord("GAME_WA_HistoryData");
            // An empty record gives an empty history; text that does not parse leaves historyList
            // as it was, because the exception comes before the assignment.
            if (buf == null || 0 == buf.length) {
                GameState.logDebug();
                historyList = new org.json.JSONArray();
            } else {
                String text = new String(buf);
                historyList = new org.json.JSONArray(text);
            }
            new StringBuffer("WA_historyList load RMS =")
                    .append(historyList.toString());
            GameState.logDebug();
        } catch (Exception skx) {
        }
    }


    private static void saveMailList() {
        // Mail is stored as JSON text; a null list is saved as an empty array.
        if (mailList == null) {
            mailList = new org.json.JSONArray();
        }
        String client = mailList.toString();
        GameState.saveBuf = client.getBytes();
        try {
            GameState.writeRecord("CUSTOM_WA_MAIL", GameState.saveBuf);
        } catch (Exception skx) {
        }
    }

    public static void loadMailList() {
        try {
            byte[] buf = GameState.readRecord("CUSTOM_WA_MAIL");
            // An empty record gives an empty mail list; text that does not parse leaves the
            // previous list.
            if (buf == null || 0 == buf.length) {
                mailList = new org.json.JSONArray();
            } else {
                String text = new String(buf);
                mailList = new org.json.JSONArray(text);
            }
        } catch (Exception skx) {
        }
    }

    /**
     * Counts the pending mails plus the received-match history entries,
     * minus the number already seen.
     *
     * @return The number of unread entries.
     */
    public static int countUnread() {
        int result =
                (mailList == null) ? 0 : mailList.length();
        int len;
        // Loads the history on first use. 2 mails and 3 type 1 records with unreadMailBase 3 give
        // 2; a record that cannot be read ends the count early.
        if (historyList == null) {
            loadHistory();
        }
        len = historyList.length();
        for (int i = len - 1; i >= 0; i--) {
            try {
                int type =
                        historyList.getJSONObject(i).optInt("historyType", -1);
                if (1 == type) {
                    result++;
                }
            } catch (org.json.JSONException je) {
                return result - unreadMailBase;
            }
        }
        return result - unreadMailBase;
    }

    /**
     * Synchronizes the current tournament data with server records.
     */
    public static void syncTournament() {
        // Runs only before the leaderboard is joined, outside screens 104 and 105, and with a
        // tournament known. The first call requests a sync; later calls load the record, set
        // joinedFlag, and report the leaderboard score in request 19 unless the list is empty or
        // the player has no row.
        if (!joinedFlag &&
                GameState.currentState != 104 && GameState.currentState != 105 &&
                !"".equals(tournamentId)) {
            GameState.rankingType = 1;
            GameState.leaderboardName = tournamentId + GameState.rankingType;
            if (!initializedFlag) {
                requestRankingSync();
                initializedFlag = true;
            } else {
                if (GameState.loadTournamentRecord(
                        GameState.leaderboardName, true)) {
                    joinedFlag = true;
                    // The test groups as (success and empty list) or selfIndex below 0.
                    if (GameState.isSuccess(GameState.getLastStatus()) &&
                            GameState.endIndex() == GameState.startIndex() ||
                            GameState.selfIndex < 0) {
                        return;
                    }
                    org.json.JSONObject mBackWorldArenaInfo =
                            new org.json.JSONObject();
                    try {
                        mBackWorldArenaInfo.put("wa_score",
                                GameState.leaderboardScore);
                    } catch (org.json.JSONException je) {
                    }
                    GameState.sendRequest(19, mBackWorldArenaInfo);
                }
            }
        }
    }

    public static void loadEventJson() {
        try {
            byte[] buf = GameState.readRecord("CUSTOM_WA_EVENT");
            // An empty record clears the cached event; text that does not parse leaves the
            // previous one.
            if (buf == null || 0 == buf.length) {
                currentEventJson = null;
            } else {
                String text = new String(buf);
                currentEventJson = new org.json.JSONObject(text);
            }
        } catch (Exception skx) {
        }
    }

    public static void clearEvent() {
        // Once the event has ended, progress is saved and the event cleared; lastPollTime 0 lets
        // pollEvents ask for a new event on its next call.
        if (isCooldownActive()) {
            if (!"".equals(currentEventId)) {
                saveMyData();
                currentEventJson = null;
                currentEventId = "";
                lastPollTime = 0;
            }
        }
    }

    private static void resetSearchState() {
        // Loads the type 1 leaderboard from cache, or requests a sync and sets needsReload when no
        // cached record loads.
        GameState.requestTime = (int) GameState.nowSeconds();
        GameState.rankingType = 1;
        GameState.leaderboardName = tournamentId + GameState.rankingType;
        if (!GameState.loadTournamentRecord(
                GameState.leaderboardName, true)) {
            GameState.needsReload = true;
            requestRankingSync();
        } else {
            GameState.needsReload = false;
        }
    }

    public static int getOpponentRank() {
        return opponentRank;
    }

    /**
     * Starts the match once the opponent's team data is available.
     * If the data could not be loaded and the list is not ready, the selection is cancelled
     * and an error message is shown.
     */
    private static void checkPendingSelection() {
        if (selectedIndex >= 0) {
            // Without team data and without a ready list the selection is cancelled with message
            // 2376 offline and 414 otherwise; with the list ready but teamBytes still null it
            // keeps waiting.
            if (teamBytes == null && !GameState.listReady) {
                selectedIndex = -1;
                HitRegion.unlockInput();
                GameState.showMessage(!GameState.hasConnection() ? 2376 : 414);
            } else if (teamBytes != null) {
                // With team data the arena match starts on screen 15.
                GameState.arenaMatch = true;
                GameState.paused = false;
                selectedIndex = -1;
                GameState.openScreen(15);
                GameState.resumeIndex = -1;
            }
        }
    }

    public static int getMyRank() {
        return GameState.decodeValue(myRankValue);
    }

    /**
     * Formats the time left until the event ends as days, hours, minutes and seconds.
     *
     * @return the localized countdown text
     */
    public static String formatAwardCountdown() {
        int now = TournamentData.getServerTime();
        // 90061 seconds left give 1 day, 1 hour, 1 minute and 1 second for text 3080; a passed or
        // unknown end time shows zeros.
        int totalSeconds = (int) (endTime - now);
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        int days = totalSeconds / 86400;
        int hours = (totalSeconds - days * 86400) / 60 / 60;
        int minutes = (totalSeconds - days * 86400 - hours * 60 * 60) / 60;
        int seconds = totalSeconds - days * 86400 - hours * 60 * 60 - minutes * 60;
        String strDays = "" + days;
        String strHours = "" + hours;
        String strMin = "" + minutes;
        String strSecond = "" + seconds;
        return GameState.formatText(GameState.getText(3080),
                new String[]{strDays, strHours, strMin, strSecond});
    }

    private static void resetListState() {
        // dirBias 2 is the resting value; state 3 of the ranking slide turns any value other than
        // 0 or 1 into rankingType 2.
        uiAnimState = 0;
        slideOffsetB = 0;
        slideAccum = 0;
        dirBias = 2;
    }

    private static void resetScrollState() {
        // Clears the history and reward tab slide to idle with no offset.
        scrollState = 0;
        scrollOffsetA = 0;
        scrollAccum = 0;
        scrollTarget = 0;
    }

    /**
     * Parses an event JSON object and applies its data.
     *
     * @param root The event JSON object to parse.
     */
    private static void parseEvent(org.json.JSONObject root) {
        try {
            // A missing tournament or leaderboard object throws, and the catch clears
            // currentEventId so the event is treated as absent; fields set before the failure keep
            // their new values.
            currentEventId = root.optString("id", "");
            org.json.JSONObject t = root.optJSONObject("tournament");
            tournamentId = t.optJSONObject("leaderboard").optString("name");
            leaderboardId = tournamentId;
            awardList = t.optJSONArray("awards");
            String endDate = root.optString("end_date");
            // endTime becomes 0 when end_date does not parse, since parseDate returns 0 then.
            endTime = (endDate != null) ? parseDate(endDate) : 0L;
        } catch (Exception skx) {
            currentEventId = "";
        }
    }

    /**
     * Fetches the team data for a given opponent.
     *
     * @param mBackOpponentInfo The opponent's information.
     * @return The last HTTP status code after processing the response, or -12 when the data
     * cannot be applied.
     */
    public static int fetchTeamData(org.json.JSONObject mBackOpponentInfo) {
        String key = "";
        try {
            key = mBackOpponentInfo.getString("credential");
        } catch (org.json.JSONException je) {
        }
        GetProfileRequest r = new GetProfileRequest();
        r.setAccountId(key);
        // Reads the opponent's _teamDataKey profile section.
        r.setSection("_" + "teamDataKey");
        GameState.handleResponse(GameState.profileService.send(
                r, "get" + "_" + "teamDataKey", GameState.requestContext),
                "get" + "_" +
                        "teamDataKey");
        int status = GameState.getLastStatus();
        String resp = GameState.readText(GameState.lastResponse);
        org.json.JSONObject jsonObj;
        if (GameState.isSuccess(status)) {
            try {
                jsonObj = new org.json.JSONObject(resp);
                teamBytes = Engine.toPlayerBytes(jsonObj);
                // For a human opponent the record's published fields override the fetched bytes at
                // the offsets applyScoreOverride reads them from: formation_id at 16, flag 10 to
                // 14, tactics 17 to 20 and uniform 72 to 89, plus team name, short name and
                // display name through writeStringField.
                if (activeOpponentData != null) {
                    org.json.JSONObject rec = activeOpponentData;
                    byte[] buf = teamBytes;
                    if (rec.has("formation_id")) {
                        buf[16] = (byte) rec.optInt("formation_id");
                    }
                    if (rec.has("teamName")) {
                        Engine.writeStringField(
                                rec.optString("teamName"), 12, 22, buf);
                    }
                    if (rec.has("teamShortName")) {
                        Engine.writeStringField(
                                rec.optString("teamShortName"), 3, 34, buf);
                    }
                    if (rec.has("display_name")) {
                        Engine.writeStringField(
                                rec.optString("display_name"), 9, 37, buf);
                    }
                    byte[] flag =
                            TournamentData.parseByteList(rec.optString("flag"));
                    if (flag != null) {
                        System.arraycopy(flag, 0, buf, 10, 5);
                    }
                    byte[] tactics =
                            TournamentData.parseByteList(rec.optString("team_tactics"));
                    if (tactics != null) {
                        System.arraycopy(tactics, 0, buf, 17, 4);
                    }
                    // format uniform
                    byte[] uni =
                            TournamentData.parseByteList(rec.optString("team_uniform"));
                    if (uni != null) {
                        System.arraycopy(uni, 0, buf, 72, 18);
                    }
                }
                // The team goes into slot 1, as for bots, and with teamBytes set
                // checkPendingSelection can start the match.
                Engine.loadTeamSlot(teamBytes, 1);
            } catch (Exception ski) {
                GameState.logDebug();
                return -12;
            }
        }
        return GameState.getLastStatus();
    }

    /**
     * Adds a received match-result mail to the mail list and saves it.
     *
     * @param mailEntry A JSON object whose "body" holds the mail fields.
     */
    public static void addMailEntry(org.json.JSONObject mailEntry) {
        try {
            // Body fields in the order recordMatchResult writes them: credential, rank, display
            // name, team name, overall, five flag bytes rejoined with commas, time, both results,
            // points and historyType. Values stay strings, which org.json's getInt still reads as
            // numbers when the history is drawn.
            String[] mBackWorldArenaInfo =
                    TournamentData.parseRecordList(mailEntry.getString("body"));
            String id = mBackWorldArenaInfo[0];
            String rank = mBackWorldArenaInfo[1];
            String displayName = mBackWorldArenaInfo[2];
            String teamName = mBackWorldArenaInfo[3];
            String teamOverall = mBackWorldArenaInfo[4];
            String flagPart1 = mBackWorldArenaInfo[5];
            String flagPart2 =
                    flagPart1 + "," + mBackWorldArenaInfo[6];
            String flagPart3 = flagPart2 +
                    "," + mBackWorldArenaInfo[7];
            String flagPart4 = flagPart3 +
                    "," + mBackWorldArenaInfo[8];
            String flag = flagPart4 +
                    "," + mBackWorldArenaInfo[9];
            String time = mBackWorldArenaInfo[10];
            String resultMe = mBackWorldArenaInfo[11];
            String resultOpponent = mBackWorldArenaInfo[12];
            String scoreIncreased = mBackWorldArenaInfo[13];
            String historyType = mBackWorldArenaInfo[14];
            org.json.JSONObject jsonEntry = new org.json.JSONObject();
            jsonEntry.put("credential", id);
            jsonEntry.put("rank", rank);
            jsonEntry.put("display_name",
                    TournamentData.sanitizeAlphanumeric(displayName));
            jsonEntry.put("teamName",
                    TournamentData.sanitizeAlphanumeric(teamName));
            jsonEntry.put("teamOverall", teamOverall);
            jsonEntry.put("flag", flag);
            jsonEntry.put("time", time);
            jsonEntry.put("resultMe", resultMe);
            jsonEntry.put("resultOpponent", resultOpponent);
            jsonEntry.put("scoreIncreased", scoreIncreased);
            jsonEntry.put("historyType", historyType);
            mailList.put(jsonEntry);
            saveMailList();
        } catch (Exception ex) {
        }
    }

    /**
     * The player's own arena score, decoded. Above 0 once a match has earned points.
     */
    public static int getScore() {
        return GameState.decodeValue(myScoreValue);
    }

    /**
     * Opens the arena from a menu button: message 3120 once the event has ended, message 3222
     * when no event is current, otherwise the arena's main screen (marking the feature as seen).
     */
    public static void open() {
        if (isCooldownActive()) {
            GameState.showMessage(3120);
            return;
        }
        if ("".equals(currentEventId)) {
            GameState.showMessage(3222);
            return;
        }
        Engine.setFlagBit(32);
        claimEventA();
    }

    // ---------------------------------------------------------------------------------------
    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    // ---------------------------------------------------------------------------------------
    public static int applyResult(int a0, org.json.JSONObject a1) {
        // applyResult and applyScore both publish the team through applyScoreOverride.
        return applyScoreOverride(a0, a1);
    }
    public static int applyScore(int a0, org.json.JSONObject a1) {
        return applyScoreOverride(a0, a1);
    }
    /**
     * Looks up the leaderboard row through resolveOpponent.
     */
    public static int applyType(int a0, int a1) {
        return resolveOpponent(a0, a1);
    }
    /**
     * loadList runs fetchSearchEvent and saveList runs fetchDeliverAwards, each returning the
     * request's status.
     */
    public static int loadList() {
        return fetchSearchEvent();
    }
    public static int saveList() {
        return fetchDeliverAwards();
    }
    /**
     * Fetches the opponent's team data.
     */
    public static int processScore(org.json.JSONObject a0) {
        return fetchTeamData(a0);
    }
    public static void handleMail(org.json.JSONObject a0) {
        addMailEntry(a0);
    }
    /**
     * Cost label value for the next match.
     */
    public static int getEntryCost() {
        return getCurrentCostRate();
    }
    /**
     * Returns the decoded arena score.
     */
    public static int getPendingMatches() {
        return getScore();
    }
    /**
     * True once the event has ended, as isCooldownActive decides.
     */
    public static boolean isBusy() {
        return isCooldownActive();
    }
    /**
     * startRun and openMenu enter at screen 104, startRunAlt at 105, each only with a current
     * event.
     */
    public static void startRun() {
        claimEventA();
    }
    public static void openMenu() {
        claimEventA();
    }
    public static void startRunAlt() {
        claimEventB();
    }
    /**
     * getActiveCount and getPendingCount both return the player's decoded rank.
     */
    public static int getActiveCount() {
        return getMyRank();
    }
    public static int getPendingCount() {
        return getMyRank();
    }
    /**
     * getPendingText and getStatusText both return the event countdown text.
     */
    public static String getPendingText() {
        return formatAwardCountdown();
    }
    public static String getStatusText() {
        return formatAwardCountdown();
    }
    /**
     * getBonusCount and getTimeLeft both return the unread count.
     */
    public static int getBonusCount() {
        return countUnread();
    }
    public static int getTimeLeft() {
        return countUnread();
    }
    /**
     * Sets the remaining refresh attempts, clamped at 0.
     */
    public static void setState(int a0) {
        setRemainingAttempts(a0);
    }
    /**
     * tickWorld polls for events and postTick clears an ended event.
     */
    public static void tickWorld() {
        pollEvents();
    }
    public static void postTick() {
        clearEvent();
    }
    /**
     * refresh and update both run syncTournament.
     */
    public static void refresh() {
        syncTournament();
    }
    public static void update() {
        syncTournament();
    }
}

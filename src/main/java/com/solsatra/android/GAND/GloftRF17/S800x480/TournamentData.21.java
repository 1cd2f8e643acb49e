package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static state for the mail box, the gift and friend-request lists, the friend invite screen, and
 * the euro cup save record.
 */
public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable
{
    private static JSONObject[] mailList;
    private static int mailCount;
    private static int selectedIndex;
    private static int mailPageSize;
    private static int mailPageOffset;
    private static JSONArray giftList;
    public  static int giftsRemaining;
    private static JSONObject saveHeader;
    private static JSONObject saveStats;
    private static JSONArray historyList = null;
    private static int medicalKitCount;
    private static int scoreB;
    private static int coin20kCount;
    private static JSONObject[] friendList;
    public  static int friendCount;
    private static int lastListTime;
    private static byte[] friendFlags;
    private static byte[] entryStatus;
    private static boolean allSelected;
    private static int friendScrollOffset;
    private static int selectedCount;
    private static int friendEntryCount;
    private static int pageSize;
    private static JSONObject[] entries;
    private static int selectedIndex2;
    private static boolean awaitingCredential;
    static String selectedCredential;
    private static int requestType;
    private static String nameList;
    private static String linkedCredentials;
    static byte[] pendingData;
    private static byte drawState;
    public static boolean cupFinished;
    private static int euroSection;
    public static byte playerTeam;
    private static int saveCoins;
    private static byte[][][] fixtures;
    private static byte[][] pairState;
    private static int[][][] matchScores;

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
        final int scrollPixels = Layout.getScrollPixels(39, 70);
        final int row = Layout.getRowHeight(39, 70);
        int subOffset = scrollPixels % row;
        final int scrollRows = Layout.getScrollRows(39, 70);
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
        final int firstRow = GameMain.clamp(mailPageOffset, 0, maxOffset);
        Layout.updateScroll(39, 70);
        // Alternate background stripes are drawn for every page slot, so empty slots are striped
        // too.
        for (int i = 0; i < TournamentData.mailPageSize; ++i) {
            final int y = (i - firstRow) * row + subOffset;
            if ((i & 0x1) == 0x0) {
                Layout.drawElement(39, 7, 0, y);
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
                        final String title = GameMain.getText(jsonObject.getInt("mail_title_template"));
                        final int time = jsonObject.getInt("mail_time");
                        int color;
                        if (state == 0) {
                            color = 2;
                        }
                        else {
                            color = 0;
                        }
                        if ((j & 0x1) == 0x0) {
                            Layout.drawElement(39, 7, 0, y);
                        }
                        if (j == TournamentData.selectedIndex) {
                            Layout.drawElement(39, 13, 0, y);
                            Layout.drawElement(39, 32, 0, y);
                            Layout.drawElement(39, 33, 0, y);
                        }
                        if (state == 0) {
                            Layout.setElementParam(39, 21, 6, 58);
                        }
                        else if (state == 1) {
                            Layout.setElementParam(39, 21, 6, 64);
                        }
                        Layout.drawElement(39, 21, 0, y);
                        // The icon frame depends on both the mail type and the read state. Other
                        // types and other states keep whatever frame was set last.
                        switch (type) {
                            case 0:
                            case 1:
                            case 2: {
                                if (state == 0) {
                                    Layout.setElementParam(39, 23, 6, 187);
                                    break;
                                }
                                if (state == 1) {
                                    Layout.setElementParam(39, 23, 6, 188);
                                    break;
                                }
                                break;
                            }
                            case 3: {
                                if (state == 0) {
                                    Layout.setElementParam(39, 23, 6, 65);
                                    break;
                                }
                                if (state == 1) {
                                    Layout.setElementParam(39, 23, 6, 66);
                                    break;
                                }
                                break;
                            }
                            case 4: {
                                if (state == 0) {
                                    Layout.setElementParam(39, 23, 6, 246);
                                    break;
                                }
                                if (state == 1) {
                                    Layout.setElementParam(39, 23, 6, 247);
                                    break;
                                }
                                break;
                            }
                        }
                        Layout.drawElement(39, 23, 0, y);
                        Layout.setElementParam(39, 22, 9, color);
                        Layout.drawText(title, 39, 22, y);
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
                        final String dateText = DataUtils.formatDate(instance, GameMain.language);
                        Layout.setElementParam(39, 24, 9, color);
                        Layout.drawText(dateText, 39, 24, y);
                    }
                }
                catch (JSONException ex) {}
            }
        }
        // The clip is reset to the full screen so the scroll arrows outside the list area are not
        // cut off.
        Renderer.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        // Arrows are drawn only when the list is longer than a page. Element 68 is drawn at the
        // top, 69 at the bottom, and both in between.
        if (TournamentData.mailCount > TournamentData.mailPageSize) {
            if (firstRow <= 0) {
                Layout.drawElement(39, 68, 0, 0);
            }
            else if (firstRow >= TournamentData.mailCount - TournamentData.mailPageSize) {
                Layout.drawElement(39, 69, 0, 0);
            }
            else {
                Layout.drawElement(39, 69, 0, 0);
                Layout.drawElement(39, 68, 0, 0);
            }
        }
    }

    /**
     * Request slots are enabled only for indexes that exist in the current request list.
     */
    private static void updateFriendButtons() {
        for (int i = 0; i < TournamentData.friendCount; ++i) {
            final boolean enabled = TournamentData.friendList != null && i < TournamentData.friendList.length;
            Layout.setElementEnabled(40, i + 14, enabled);
            Layout.setElementEnabled(40, i + 28, enabled);
            Layout.setElementEnabled(40, i + 34, enabled);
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
            Layout.setElementEnabled(40, j, hasPending);
        }
        for (int k = 10; k <= 11; ++k) {
            Layout.setElementEnabled(40, k, hasPending);
        }
    }

    /**
     * Queues a list refresh once the list is older than 600 time units, then counts the entries
     * without "_type" in the list held now. The queued refresh does not change this result.
     */
    public static int countPendingRequests() {
        int network = 0;
        if (getServerTime() - TournamentData.lastListTime > 600 && GameMain.isRefreshAllowed()) {
            GameMain.queueRequest(5);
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
        GameMain.sendRequest(GameMain.requestBuilder.build(new ListRequestsRequest(), "ListRequest", GameMain.session), "ListRequest");
        final int status = GameMain.getResponseCode();
        if (GameMain.isSuccess(status)) {
            // The timestamp is updated on any success, so the next call within 600 units skips the
            // request even if the response is not used.
            TournamentData.lastListTime = getServerTime();
            final String response = GameMain.responseBody;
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
                    syncCredentials(TournamentData.friendList = android.support.v4.a.d.d(new JSONObject(GameMain.decodeResponse(response)), "json"), false);
                    for (int j = 0; TournamentData.friendList != null && j < TournamentData.friendList.length; ++j) {
                        final String string = TournamentData.friendList[j].getJSONObject("requester").getString("credential");
                        // Requests from players who are already friends, or whose pending value is
                        // 0, are marked type 2 here. A matching action is queued for each, so they
                        // are no longer counted as pending.
                        if (GameMain.friendCredentials.has(string) || (FriendScreen.pendingJson.has(string) && FriendScreen.pendingJson.getInt(string) == 0)) {
                            final String string2 = TournamentData.friendList[j].getString("id");
                            GameMain.addPendingAction(2, new JSONObject().put("id", string2).put("_type", 2));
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
        GameMain.lastLeaderboardUpdate = 0L;
        JSONObject jsonObject = null;
        try {
            if (GameMain.leaderboardCache.has("RF17_FRIEND_LB2")) {
                jsonObject = GameMain.leaderboardCache.getJSONObject("RF17_FRIEND_LB2");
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
            Layout.setElementEnabled(37, i + 32, enabled);
            Layout.setElementEnabled(37, i + 55, enabled);
            Layout.setElementEnabled(37, i + 47, enabled);
            // The button at i + 55 stays enabled only when the friend flag is neither 0 nor 1.
            if (TournamentData.friendFlags[TournamentData.friendScrollOffset + i] == 0 || TournamentData.friendFlags[TournamentData.friendScrollOffset + i] == 1) {
                Layout.setElementEnabled(37, i + 55, false);
            }
            if (TournamentData.entryStatus[TournamentData.friendScrollOffset + i] == 3) {
                Layout.setElementEnabled(37, i + 47, false);
            }
        }
        // Buttons 23 to 25 follow the online state, not the list contents.
        for (int j = 23; j <= 25; ++j) {
            Layout.setElementEnabled(37, j, GameMain.isOnline());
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
                if (!GameMain.friendCredentials.has(optJSONObject.optString("sender_credential"))) {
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
        Layout.setElementParam(37, 20, 6, frame);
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
        final int scrollPixels = Layout.getScrollPixels(37, 61);
        final int row = Layout.getRowHeight(37, 61);
        int subOffset = scrollPixels % row;
        final int scrollRows = Layout.getScrollRows(37, 61);
        final int friendScrollOffset = TournamentData.friendScrollOffset + scrollRows;
        int maxOffset = TournamentData.friendEntryCount - TournamentData.pageSize;
        if (maxOffset < 0) {
            maxOffset = 0;
        }
        if ((friendScrollOffset <= 0 && subOffset > 0) || (friendScrollOffset >= maxOffset && subOffset < 0)) {
            subOffset = 0;
        }
        final int firstRow = GameMain.clamp(friendScrollOffset, 0, maxOffset);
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
                    if (GameMain.knownPlayers.has(string)) {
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
                        if (FriendScreen.focusedSlot != -1 && FriendScreen.focusedSlot == i - TournamentData.friendScrollOffset) {
                            drawSprite(37, 31, 0, y, true);
                        }
                        else {
                            drawSprite(37, 31, 0, y, false);
                        }
                        Layout.drawText(new StringBuffer().append(i + 1).toString(), 37, 37, y);
                        GameMain.drawAvatar(string2, 37, 41, -1, y, 60);
                        final short font = Layout.getElementParam(37, 38, 5);
                        GameMain.drawName(name, 37, 38, y);
                        if (getSocialProvider(string2) != null) {
                            final short nameX = Layout.getElementParam(37, 38, 2);
                            int icon = 42;
                            final int iconX;
                            // language 17 is laid out right to left
                            if (GameMain.language == 17) {
                                // The icon is moved left of the name for right-to-left text and
                                // right of it otherwise. The gap is scaled by the screen factor.
                                iconX = nameX - Layout.getTextWidth(font, name) - (int)(30.0f * ScreenMetrics.scaleFactor) - (int)(60.0f * ScreenMetrics.scaleFactor) - Layout.getElementParam(37, 42, 2);
                            }
                            else {
                                iconX = Layout.getTextWidth(font, name) + nameX + (int)(30.0f * ScreenMetrics.scaleFactor) - Layout.getElementParam(37, 42, 2);
                            }
                            // Providers other than google and facebook use the facebook icon,
                            // frame 42.
                            if (getSocialProvider(string2).equals("google")) {
                                icon = 40;
                            }
                            else if (getSocialProvider(string2).equals("facebook")) {
                                icon = 42;
                            }
                            Layout.drawElement(37, icon, iconX, y);
                        }
                        Layout.drawText(teamName, 37, 39, y);
                        drawBitmapAt(37, 44, parseByteList(jsonObject.getString("flag")), 0, y, 50);
                        Layout.drawText(GameMain.formatNumber(score), 37, 45, y);
                        if (TournamentData.awaitingCredential && TournamentData.selectedIndex2 == i) {
                            Layout.drawElement(37, 52, 0, y);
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
                            Layout.sprites[2].drawFrame(165, Layout.getElementParam(37, 46, 2), Layout.getElementParam(37, 46, 3) + y);
                        }
                        else if (TournamentData.entryStatus[i] == 1) {
                            Layout.sprites[2].drawFrame(166, Layout.getElementParam(37, 46, 2), Layout.getElementParam(37, 46, 3) + y);
                        }
                        else if (TournamentData.entryStatus[i] == 2) {
                            Layout.drawElement(37, 52, 350, y);
                        }
                        if (TournamentData.friendFlags[i] == 2) {
                            // Gift buttons use focus slots offset by 20 from the row slots.
                            if (FriendScreen.focusedSlot != -1 && FriendScreen.focusedSlot == i - TournamentData.friendScrollOffset + 20) {
                                drawSprite(37, 54, 0, y, true);
                            }
                            else {
                                drawSprite(37, 54, 0, y, false);
                            }
                            Layout.drawElement(37, 60, 0, y);
                        }
                        else if (TournamentData.friendFlags[i] == 1) {
                            Layout.drawElement(37, 53, 0, y);
                        }
                        if (knownPlayer != 0) {
                            Layout.drawElement(37, 43, 0, y);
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
        final int length = GameMain.knownPlayers.length();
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
        GameMain.sideSelection[0] = -1;
        GameMain.gameMode = 7;
        GameMain.gameSubMode = 0;
        GameMain.trainingMode = false;
        GameMain.challengeMode = false;
        GameMain.friendlyMatch = true;
        GameMain.cupMatch = false;
        GameMain.leagueMatch = false;
        GameMain.difficulty = 3;
        GameMain.matchCounter = 0;
        GameMain.onlineMatch = false;
        GameMain.opponentCredential = TournamentData.selectedCredential;
        TeamData.loadTeam();
        TeamData.applyTeamData(TournamentData.pendingData, 1);
        GameMain.initMatch();
        GameMain.loadMatchResources();
        GameMain.setState(15);
    }

    /**
     * Writes the header and the stats to the friend record. loadMyFriendData reads the stats from
     * index 1 of the saved array.
     */
    private static void saveMyFriendData() {
        if (TournamentData.historyList == null) {
            TournamentData.historyList = new JSONArray();
        }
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
        GameMain.saveBuffer = TournamentData.historyList.toString().getBytes();
        try {
            GameMain.writeRecord("CUSTOM_MYFRIEND", GameMain.saveBuffer);
        }
        catch (Exception ex2) {}
    }

    /**
     * An empty or missing record leaves empty containers. The counters and credential lists then
     * keep their current values. A parse error is swallowed and can leave fields partly loaded.
     */
    public static void loadMyFriendData() {
        try {
            final byte[] data = GameMain.readRecord("CUSTOM_MYFRIEND");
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
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Cycles through 4 patterns, changing every 20 frames. Frame 45 gives index 2, and frame 85
     * gives index 0.
     */
    private static String getCurrentFrameName() {
        return GameTables.dotPatterns[GameMain.frameCounter / 20 % 4];
    }

    public static boolean hasEuroCupSave() {
        return GameMain.accessRecord(false, null, "GAME_euro_cup_save") != null;
    }

    /**
     * If no save exists, one is first written from the current fields, so the read below always
     * finds a record.
     */
    public static void loadEuroCupSave() {
        if (!hasEuroCupSave()) {
            saveEuroCupSave();
        }
        GameMain.saveBuffer = GameMain.accessRecord(false, null, "GAME_euro_cup_save");
        // Fields are read at the same offsets and in the same order that saveEuroCupSave writes
        // them. Any change must be made in both methods.
        TournamentData.playerTeam = DataUtils.readByte(GameMain.saveBuffer, 0);
        TournamentData.drawState = DataUtils.readByte(GameMain.saveBuffer, 1);
        boolean cupFinished = false;
        if (DataUtils.readByte(GameMain.saveBuffer, 2) == 1) {
            cupFinished = true;
        }
        TournamentData.cupFinished = cupFinished;
        TournamentData.euroSection = DataUtils.readByte(GameMain.saveBuffer, 3);
        // Bytes 4 to 7 hold the coin count as an int.
        TournamentData.saveCoins = DataUtils.readInt(GameMain.saveBuffer, 4);
        // 8-byte header, then the fixture, pair and score tables
        int i = 8;
        for (int j = 0; j < 3; ++j) {
            for (int k = 0; k < 12; ++k) {
                for (int l = 0; l < 4; ++l) {
                    TournamentData.fixtures[j][k][l] = DataUtils.readByte(GameMain.saveBuffer, i);
                    ++i;
                }
            }
        }
        for (int n = 0; n < 15; ++n) {
            for (int n2 = 0; n2 < 4; ++n2) {
                TournamentData.pairState[n][n2] = DataUtils.readByte(GameMain.saveBuffer, i);
                ++i;
            }
        }
        for (int n3 = 0; n3 < 4; ++n3) {
            for (int n4 = 0; n4 < 6; ++n4) {
                for (int n5 = 0; n5 < 4; ++n5) {
                    TournamentData.matchScores[n3][n4][n5] = DataUtils.readInt(GameMain.saveBuffer, i);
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
        GameMain.saveBuffer = new byte[596];
        DataUtils.writeByte(GameMain.saveBuffer, 0, TournamentData.playerTeam);
        DataUtils.writeByte(GameMain.saveBuffer, 1, TournamentData.drawState);
        byte b;
        if (TournamentData.cupFinished) {
            b = 1;
        }
        else {
            b = 0;
        }
        DataUtils.writeByte(GameMain.saveBuffer, 2, b);
        // euroSection is stored as a single byte, so only values that fit in a byte survive the
        // round trip.
        DataUtils.writeByte(GameMain.saveBuffer, 3, (byte)TournamentData.euroSection);
        DataUtils.writeInt(GameMain.saveBuffer, 4, TournamentData.saveCoins);
        int i = 8;
        for (int j = 0; j < 3; ++j) {
            for (int k = 0; k < 12; ++k) {
                for (int l = 0; l < 4; ++l) {
                    DataUtils.writeByte(GameMain.saveBuffer, i, TournamentData.fixtures[j][k][l]);
                    ++i;
                }
            }
        }
        for (int n = 0; n < 15; ++n) {
            for (int n2 = 0; n2 < 4; ++n2) {
                DataUtils.writeByte(GameMain.saveBuffer, i, TournamentData.pairState[n][n2]);
                ++i;
            }
        }
        for (int n3 = 0; n3 < 4; ++n3) {
            for (int n4 = 0; n4 < 6; ++n4) {
                for (int n5 = 0; n5 < 4; ++n5) {
                    DataUtils.writeInt(GameMain.saveBuffer, i, TournamentData.matchScores[n3][n4][n5]);
                    i += 4;
                }
            }
        }
        GameMain.accessRecord(true, GameMain.saveBuffer, "GAME_euro_cup_save");
    }

}

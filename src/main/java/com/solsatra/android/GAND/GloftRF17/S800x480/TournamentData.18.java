package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    /**
     * Maps a mail id to 1 or 2. The value 2 is written for mails holding a reset_Profile gift and
     * for mails applied while offline.
     */
    private static JSONObject consumedMails;
    private static String[] rewardValues;
    private static String[] rewardNames;
    private static String[] rewardSecondaryValues;
    private static String[] rewardPrimaryValues;
    private static JSONArray giftList2;
    private static boolean giftPending;
    private static String currentMailId;
    private static int lastGiftTime;
    private static JSONObject[] giftItems;
    /**
     * clockOffset and clockBase are added to device seconds to get server time.
     */
    public static int clockOffset;
    public static int clockBase;
    public static int stage;
    public static int champId;
    public static int mode;
    private static int[] firstPairValues;
    private static int[] costSlotsA;
    private static int[] costSlotsB;
    private static int[] costSlotsC;
    private static int[] costSlotsD;
    private static byte flag;
    private static byte[] avatarData;
    public static byte[] matchState;
    private static byte[] blockA;
    private static int blockALength;
    private static byte[] blockB;
    private static int blockBLength;
    private static byte[] blockC;
    private static int blockCLength;
    public static byte[] badgeData;
    private static int matchDay;
    private static boolean activeFlag;
    public static int startWeekDay;
    public static int endWeekDay;
    public static int startTime2;
    public static boolean needsRefresh;
    private static int selectedSlot;
    public static int phase;
    private static int championShown;
    private static int profileLevel;
    private static byte[] boardLayout;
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
    private static boolean forceRefresh;
    public static String cachedCode;
    public static JSONObject[] configEntries;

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
                                // Seconds into the day, counting part 2 as hours, part 4 as
                                // minutes and part 5 as seconds. Example: parts 14, 30 and 5 give
                                // (14 * 60 + 30) * 60 + 5 = 52205.
                                int time = (((timeParts[2] * 60) + timeParts[4]) * 60) + timeParts[5];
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
                                            .equals(Clock.getProperty("microedition.locale.usercountry").toLowerCase())) {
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
                        GameData.onGiftReceived();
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
            GameData.countryId = (short) GridScreen.selectedCountry;
        } else {
            switch (GameState.language) {
                case 0:
                    GameData.countryId = 9;
                    break;
                case 1:
                    GameData.countryId = 12;
                    break;
                case 2:
                    GameData.countryId = 11;
                    break;
                case 3:
                    GameData.countryId = 18;
                    break;
                case 4:
                case 20:
                    GameData.countryId = 32;
                    break;
                case 5:
                    GameData.countryId = 40;
                    break;
                case 6:
                    GameData.countryId = 25;
                    break;
                case 7:
                    GameData.countryId = 69;
                    break;
                case 8:
                case 19:
                    GameData.countryId = 66;
                    break;
                case 9:
                    GameData.countryId = 70;
                    break;
                case 10:
                    GameData.countryId = 27;
                    break;
                case 11:
                    GameData.countryId = 35;
                    break;
                case 12:
                    GameData.countryId = 24;
                    break;
                case 13:
                    GameData.countryId = 7;
                    break;
                case 14:
                    GameData.countryId = 21;
                    break;
                case 17:
                    GameData.countryId = 74;
                    break;
                case 18:
                    GameData.countryId = 50;
                    break;
                default:
                    GameData.countryId = (short) GameState.randomRange(1, 77);
                    break;
            }
        }
        GameData.nameCountryId = GameData.countryId;
        // Generate names until one fits in 9 characters.
        do {
            GameData.playerName = new String(GameData.generateName(GameData.nameCountryId, false, true));
        } while (GameData.playerName.length() > 9);
        // The limit of 9 passed here matches the length check of the loop above.
        GameData.storeName(GameData.playerName, 9, 37);
        GameData.updateName();
        GameData.saveName();
        // cachedCode holds the generated player name.
        cachedCode = GameData.playerName;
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
            byte[] data2 = new byte[offlineStr.length()];
            System.arraycopy(offlineStr.getBytes(), 0, data2, 0, data2.length);
            GameState.saveRecord("CUSTOM_GIFT_OFFLINE", data2);
        } catch (Exception exception) {
        }
    }

    /**
     * A parse failure stops loading at that point, and mails already added stay in the list.
     */
    public static void loadGiftData() {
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
        return clockBase + clockOffset + (int) (Clock.currentTimeMillis() / 1000L);
    }

    /**
     * Same as getServerTime but without clockBase.
     */
    public static int getElapsedTime() {
        return clockOffset + (int) (Clock.currentTimeMillis() / 1000L);
    }

    public static long getMillis() {
        return Clock.currentTimeMillis();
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
        GameState.saveBuffer[1] = (byte) champId;
        GameState.saveBuffer[2] = flag;
        GameState.saveBuffer[3] = (byte) selectedSlot;
        GameState.saveBuffer[4] = (byte) phase;
        GameState.saveBuffer[5] = (byte) championShown;
        GameState.saveBuffer[6] = (byte) profileLevel;
        GameState.saveBuffer[7] = (byte) (activeFlag ? 1 : 0);
        GameState.saveBuffer[8] = (byte) matchDay;
        // Bytes 9 to 12 hold mode with the low byte first.
        GameState.saveBuffer[9] = (byte) mode;
        GameState.saveBuffer[10] = (byte) (mode >> 8);
        GameState.saveBuffer[11] = (byte) (mode >> 16);
        GameState.saveBuffer[12] = (byte) (mode >>> 24);
        GameState.saveBuffer[13] = (byte) (mode >> 32);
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
        System.arraycopy(matchState, 0, GameState.saveBuffer, 59, 5);
        GameState.saveBuffer[64] = (byte) blockALength;
        System.arraycopy(blockA, 0, GameState.saveBuffer, 65, 100);
        GameState.saveBuffer[165] = (byte) blockBLength;
        System.arraycopy(blockB, 0, GameState.saveBuffer, 166, 100);
        GameState.saveBuffer[266] = (byte) blockCLength;
        System.arraycopy(blockC, 0, GameState.saveBuffer, 267, 12);
        System.arraycopy(badgeData, 0, GameState.saveBuffer, 279, 7);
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
        System.arraycopy(boardLayout, 0, GameState.saveBuffer, pos, 96);
        pos += 96;
        System.arraycopy(configBlock, 0, GameState.saveBuffer, pos, 80);
        pos += 80;
        System.arraycopy(lastBadgeData, 0, GameState.saveBuffer, pos, 7);
        pos += 7;
        GameState.saveBuffer[pos++] = (byte) (forceRefresh ? 1 : 0);
        GameState.saveBuffer[pos] = (byte) (needsRefresh ? 1 : 0);
    }
}

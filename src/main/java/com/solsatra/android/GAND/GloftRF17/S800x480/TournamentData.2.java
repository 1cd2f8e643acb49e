package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    static String selectedCredential;
    private static int selectedIndex2;
    private static StringBuffer _FF_credentialBuffer = new StringBuffer();
    public static JSONObject linkKeys = new JSONObject();
    private static JSONArray giftList;
    public static int giftsRemaining;
    public static int stage;
    public static int mode;
    public static int startTime;
    private static int selectedSlot;
    public static byte[][] slotImages;
    private static String[] credentials;
    private static byte[][] cachedDescBytes;
    public static String[] names;
    private static byte[][] boardTableA;
    private static byte[][] boardTableB;
    private static byte[][] boardTableC;
    private static byte[] boardLayout;
    public static String cachedCode;
    private static int pendingMedicalKits;
    private static int pendingStaminaDrinks;
    private static int pendingCoins;
    private static String linkedCredentials;
    private static byte[] friendFlags;
    private static byte[] entryStatus;
    static long lastFriendRefresh;
    private static JSONObject[] entries;
    private static int friendStatus;
    private static byte[][] pairState;
    private static byte[][] altPairState;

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
                GameData.getTitleText(0),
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
                GameData.getTitleText(0),
                new StringBuffer().append(getServerTime()).toString(),
                new StringBuffer().append(startTime).toString()}), credential);
    }

    private static void claimPendingRewards(boolean flag) {
        // If nothing is pending, no dialog is built. The flag only picks which message is shown.
        if (pendingMedicalKits <= 0 && pendingStaminaDrinks <= 0 && pendingCoins <= 0) {
            if (flag) {
                GameState.showMessage(2641);
            } else {
                GuiLayerManager.nextPopup = 46;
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
                    cached.getInt("time") + 600000L < (int) Clock.now()) &&
                    refresh && GameState.isOnline()) {
                lastFriendRefresh = Clock.now();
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
        String result = Clock.bytesToString(list[0]);
        for (int i = 1; i < list.length; i++) {
            result = new StringBuffer().append(result).append(",").append(Clock.bytesToString(list[i])).toString();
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

}

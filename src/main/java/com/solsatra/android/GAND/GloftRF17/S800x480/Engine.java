package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Set;
import org.json.JSONObject;

public final class Engine implements SaveFileNames, CheatText, GameTables, GameCallback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    public static short filterValue;
    public static String[] firstNames;
    public static String[] labels;
    public static int[] nameGroups;
    public static int nameCount;
    public static byte[] activePlayerData;
    public static int cachedLineupKey;
    private static JSONObject cachedLineup;
    private static int age;
    private static int[] rankList;
    private static short[] position7Indices;
    private static String generatedName;
    public static CharacterCard connection;
    /**
     * Nine cached save slots, indexed by the slot number passed to loadLineupSlot.
     */
    private static JSONObject[] cachedSaves = new JSONObject[9];
    public static byte[] saveBuffer = null;
    private static byte[] cacheData = null;
    private static int yScale;
    private static int xScale;
    private static int[] vertexX;
    private static int[] vertexY;
    private static int[] slotLevels;
    private static int[] currentValues;
    private static boolean listStale;
    private static int currentLeague;
    public static int[] pendingAction;
    private static byte[] lastSelectedBytes;

    // Draws the six-axis stat radar: optional frame, axis labels, the stat polygon and the stat values.
    private static void drawRadarChart(int paramInt1, int paramInt2, byte[] paramArrayOfByte, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, int paramInt3, int paramInt4) {
        if (paramBoolean3) {
            GuiLayerManager.drawElement(paramInt1, paramInt2, 0, paramInt4);
        }
        if (paramBoolean2) {
            // The top label depends on byte 34 of the record, the same flag that selects which
            // slot table getSlotValue reads.
            int i = ((int)(paramArrayOfByte[34] == 0 ? 1 : 0));
            int j = LayoutMetrics.radarLabelRadius + ScreenConfig.radarLabelPadding;
            int k = 0 + GuiLayerManager.getElementParam(paramInt1, paramInt2, 2);
            int m = GuiLayerManager.getElementParam(paramInt1, paramInt2, 3) + paramInt4;
            int[] arrayOfInt1 = GameState.copyInts(vertexX);
            int[] arrayOfInt2 = GameState.copyInts(vertexY);
            arrayOfInt1[0] = k;
            arrayOfInt2[0] = m - j;
            // xScale and yScale are fixed-point factors with 256 as 1.0. They apply only to the
            // diagonal offsets; the top and bottom points use the plain radius.
            arrayOfInt1[1] = k + (j * xScale >> 8);
            arrayOfInt2[1] = m - (j * yScale >> 8);
            arrayOfInt1[2] = k + (j * xScale >> 8);
            arrayOfInt2[2] = m + (j * yScale >> 8);
            arrayOfInt1[3] = k;
            arrayOfInt2[3] = m + j;
            arrayOfInt1[4] = k - (j * xScale >> 8);
            arrayOfInt2[4] = m + (j * yScale >> 8);
            arrayOfInt1[5] = k - (j * xScale >> 8);
            arrayOfInt2[5] = m - (j * yScale >> 8);
            if (i != 0) {
                GuiLayerManager.drawString(GameState.getString(3106), k = (int)arrayOfInt1[0], m = (int)arrayOfInt2[0], 0, 0, 33);
            } else {
                GuiLayerManager.drawString(GameState.getString(110), k = (int)arrayOfInt1[0], m = (int)arrayOfInt2[0], 0, 0, 33);
            }
            GuiLayerManager.drawString(GameState.getString(108), k = (int)arrayOfInt1[1], m = (int)arrayOfInt2[1], 0, 0, 36);
            GuiLayerManager.drawString(GameState.getString(221), k = (int)arrayOfInt1[2], m = (int)arrayOfInt2[2], 0, 0, 6);
            GuiLayerManager.drawString(GameState.getString(111), k = (int)arrayOfInt1[3], m = (int)arrayOfInt2[3], 0, 0, 17);
            GuiLayerManager.drawString(GameState.getString(222), k = (int)arrayOfInt1[4], m = (int)arrayOfInt2[4], 0, 0, 10);
            GuiLayerManager.drawString(GameState.getString(113), k = (int)arrayOfInt1[5], m = (int)arrayOfInt2[5], 0, 0, 40);
        }
        int i = GameTables.rangeBounds[0];
        int j = GuiLayerManager.getElementParam(paramInt1, paramInt2, 2) + 0;
        int k = GuiLayerManager.getElementParam(paramInt1, paramInt2, 3) + paramInt4;
        // This is the radius unit scaled to the screen; a scaleFactor of 1.5 gives 8 (7.5
        // rounded).
        int m = Math.round(ScreenConfig.scaleFactor * 5.0F);
        for (int n = 0; n < 6; n++) {
            boolean bool = paramArrayOfByte[34] == 0;
            slotLevels[n] = getSlotValue(paramArrayOfByte, GameTables.stateIndexMap[n], bool);
            // Levels are inverted, so a higher stat level gives a smaller number here.
            // computeDecay then turns that number into the vertex distance.
            slotLevels[n] = (7 - GameState.statLevel(slotLevels[n]));
        }
        vertexX[0] = j;
        vertexY[0] = (k - computeDecay(10, slotLevels[0]) * m / 10);
        // Vertices run clockwise from the top and are fed by stat slots 0, 3, 5, 1, 2, 4. The
        // value labels below use the same order.
        vertexX[1] = ((computeDecay(10, slotLevels[3]) * m / 10) * xScale >> 8) + j;
        vertexY[1] = (k - (computeDecay(10, slotLevels[3]) * m / 10 * yScale >> 8));
        vertexX[2] = ((computeDecay(10, slotLevels[5]) * m / 10) * xScale >> 8) + j;
        vertexY[2] = (k + (computeDecay(10, slotLevels[5]) * m / 10 * yScale >> 8));
        vertexX[3] = j;
        vertexY[3] = (k + computeDecay(10, slotLevels[1]) * m / 10);
        vertexX[4] = (j - (computeDecay(10, slotLevels[2]) * m / 10 * xScale >> 8));
        vertexY[4] = (k + (computeDecay(10, slotLevels[2]) * m / 10 * yScale >> 8));
        vertexX[5] = (j - (computeDecay(10, slotLevels[4]) * m / 10 * xScale >> 8));
        vertexY[5] = (k - (computeDecay(10, slotLevels[4]) * m / 10 * yScale >> 8));
        PaintState.setColor(i);
        for (int n = 0; n < 6; n++) {
            // Wrapping back to vertex 0 closes the polygon.
            int i1 = (n + 1) % 6;
            GridScreen.drawLine(vertexX[n], vertexY[n], vertexX[i1], vertexY[i1], 2);
        }
        if (paramBoolean1) {
            int n = RowLayout.rowHeight + ScreenConfig.maxLives;
            for (int i1 = 0; i1 < 6; i1++) {
                boolean bool = paramArrayOfByte[34] == 0;
                currentValues[i1] = getSlotValue(paramArrayOfByte, GameTables.stateIndexMap[i1], bool);
            }
            m = GuiLayerManager.getElementParam(paramInt1, paramInt2, 2) + 0;
            int i2 = GuiLayerManager.getElementParam(paramInt1, paramInt2, 3) + paramInt4;
            int[] arrayOfInt1 = GameState.copyInts(vertexX);
            int[] arrayOfInt2 = GameState.copyInts(vertexY);
            arrayOfInt1[0] = m;
            arrayOfInt2[0] = i2 - n;
            arrayOfInt1[1] = m + (n * xScale >> 8);
            arrayOfInt2[1] = i2 - (n * yScale >> 8);
            arrayOfInt1[2] = m + (n * xScale >> 8);
            arrayOfInt2[2] = i2 + (n * yScale >> 8);
            arrayOfInt1[3] = m;
            arrayOfInt2[3] = i2 + n;
            arrayOfInt1[4] = m - (n * xScale >> 8);
            arrayOfInt2[4] = i2 + (n * yScale >> 8);
            arrayOfInt1[5] = m - (n * xScale >> 8);
            arrayOfInt2[5] = i2 - (n * yScale >> 8);
            int i1 = GridScreen.rankFor(currentValues[0]);
            GuiLayerManager.drawString(new StringBuffer().append(currentValues[0]).toString(), m = (int)arrayOfInt1[0], i2 = (int)arrayOfInt2[0], 2, i1, 33);
            i1 = GridScreen.rankFor(currentValues[3]);
            GuiLayerManager.drawString(new StringBuffer().append(currentValues[3]).toString(), m = (int)arrayOfInt1[1], i2 = (int)arrayOfInt2[1], 2, i1, 36);
            i1 = GridScreen.rankFor(currentValues[5]);
            GuiLayerManager.drawString(new StringBuffer().append(currentValues[5]).toString(), m = (int)arrayOfInt1[2], i2 = (int)arrayOfInt2[2], 2, i1, 6);
            i1 = GridScreen.rankFor(currentValues[1]);
            GuiLayerManager.drawString(new StringBuffer().append(currentValues[1]).toString(), m = (int)arrayOfInt1[3], i2 = (int)arrayOfInt2[3], 2, i1, 17);
            i1 = GridScreen.rankFor(currentValues[2]);
            GuiLayerManager.drawString(new StringBuffer().append(currentValues[2]).toString(), m = (int)arrayOfInt1[4], i2 = (int)arrayOfInt2[4], 2, i1, 10);
            i1 = GridScreen.rankFor(currentValues[4]);
            GuiLayerManager.drawString(new StringBuffer().append(currentValues[4]).toString(), m = (int)arrayOfInt1[5], i2 = (int)arrayOfInt2[5], 2, i1, 40);
        }
    }

    static void writeStringField(String paramString, int paramInt, int n, byte[] paramArrayOfByte) {
        paramString = TournamentData.sanitizeAlphanumeric(paramString);
        // The buffer is at least paramInt bytes, so a short string is zero-padded and a long one
        // is cut to exactly paramInt bytes. With paramInt 8, "Bob" is written as three letters and
        // five zero bytes.
        byte[] arrayOfByte = new byte[MathUtil.max(paramInt, paramString.length())];
        System.arraycopy(paramString.getBytes(), 0, arrayOfByte, 0, paramString.length());
        int j = 0;
        System.arraycopy(arrayOfByte, j, paramArrayOfByte, n, paramInt);
    }

    public static void showPriceChange(String paramString, LotteryPlayer paramPlayer, PriceOffer paramOffer, int paramInt, boolean paramBoolean) {
        double d1 = paramOffer.getOriginalPrice().getValue(0);
        double d2 = paramOffer.getCurrentPrice().getValue(0);
        int i;
        int j;
        // The flag decides which of the two reported amounts carries the current price; the other
        // is 0.
        if (paramBoolean) {
            j = (int)d2;
            i = 0;
        } else {
            j = 0;
            i = (int)d2;
        }
        int k;
        if (isPriceDropping(paramPlayer, paramOffer)) {
            // The discount is a whole percent, truncated: original 10.0 and current 7.5 give 25.
            // It is computed only when the current price is strictly lower; otherwise it is 0.
            k = (int)((d1 - d2) / d1 * 100.0D);
        } else {
            k = 0;
        }
        String str1 = new StringBuffer().append(k).toString();
        String str2 = new StringBuffer().append(getTeamDateOffset()).toString();
        new StringBuffer().append(0);
        StringBuffer localStringBuffer = new StringBuffer().append(j);
        StringBuffer localStringBuffer1 = new StringBuffer().append(i);
        GameState.trackEvent("1", paramString, str1, str2, localStringBuffer.toString(), localStringBuffer1.toString());
    }

    static void addPlayer(byte[] paramArrayOfByte, String paramString, int paramInt) {
        addPlayerToRoster((byte[])paramArrayOfByte, (String)paramString, (int)paramInt, (boolean)true, (boolean)false);
    }

    private static void addPlayerNoSync(byte[] paramArrayOfByte, String paramString, int paramInt, boolean paramBoolean) {
        addPlayerToRoster((byte[])paramArrayOfByte, (String)paramString, (int)paramInt, (boolean)true, (boolean)paramBoolean);
    }

    private static void addPlayerToRoster(byte[] paramArrayOfByte, String paramString, int paramInt, boolean paramBoolean1, boolean paramBoolean2) {
        new StringBuffer("MyTeam Add New Player, START,playerNum=").append(getSquadSize()).append(", Current Line up=")
                .append(describeLineup());
        GameState.debugLog();
        validateLineup();
        int i = getSquadSize();
        if (i < 30) {
            listStale = true;
            // Squad records are 105 bytes each starting at offset 2069, and their names are 66
            // bytes each starting at offset 90, one per slot 0..29. For example, slot 3 puts its
            // record at 2384 and its name at 288.
            System.arraycopy((byte[])paramArrayOfByte, 0, (byte[])saveBuffer, 105 * i + 2069, 105);
            int j = 66 * i + 90;
            if (paramString == null) {
                // With no name given, the source must hold at least 171 bytes, since its name
                // field is taken from bytes 105..170.
                System.arraycopy((byte[])paramArrayOfByte, 105, (byte[])saveBuffer, j, 66);
            } else {
                byte[] arrayOfByte = encodeNameField((String)paramString);
                // A first name byte of -2 marks the field as a database id, stored as an int at
                // offset 1. tryAssignPlayer depends on this exact form to spot a player already
                // owned.
                arrayOfByte[0] = ((byte)(byte)-2);
                ByteCodec.putInt((byte[])arrayOfByte, 1, (int)paramInt);
                System.arraycopy((byte[])arrayOfByte, 0, (byte[])saveBuffer, j, 66);
            }
            saveBuffer[21] = ((byte)(saveBuffer[21] + 1));
            // Byte 26 of each record holds its own slot index, and the table at offset 5219 maps
            // the slot to itself.
            saveBuffer[(105 * i + 2069 + 26)] = ((byte)(byte)i);
            saveBuffer[(5219 + i)] = ((byte)(byte)i);
            TextMessageScreen.addPending(i);
            // The urgent flag applies to the message just queued for this player.
            if (paramBoolean2) {
                TextMessageScreen.markLastUrgent();
            }
            new StringBuffer("MyTeam Add New Player, Normal, ID=").append(i);
            GameState.debugLog();
            new StringBuffer("MyTeam Add New Player, Normal, Current Line up=").append(describeLineup());
            GameState.debugLog();
        } else {
            // Past 30 players, new entries go into the cache buffer instead: records from offset
            // 1, names from offset 3151, and the count in byte 0. Their ids are offset by 30 so
            // they never clash with squad slots 0..29.
            i -= 30;
            int k = i + getCachedCount();
            System.arraycopy((byte[])paramArrayOfByte, 0, (byte[])cacheData, 1 + 105 * k, 105);
            int m = 66 * k + 3151;
            if (paramString == null) {
                System.arraycopy((byte[])paramArrayOfByte, 105, (byte[])cacheData, m, 66);
            } else {
                byte[] arrayOfByte1 = encodeNameField((String)paramString);
                arrayOfByte1[0] = ((byte)(byte)-2);
                ByteCodec.putInt((byte[])arrayOfByte1, 1, (int)paramInt);
                System.arraycopy((byte[])arrayOfByte1, 0, (byte[])cacheData, m, 66);
            }
            cacheData[0] = ((byte)(cacheData[0] + 1));
            cacheData[(1 + 105 * k + 26)] = ((byte)(byte)(getCachedCount() + 30));
            int n = getCachedCount() + 30 - 1;
            TextMessageScreen.addPending(n);
            if (paramBoolean2) {
                TextMessageScreen.markLastUrgent();
            }
            new StringBuffer("MyTeam Add New Player, Cache, ID=").append(n);
            GameState.debugLog();
            new StringBuffer("MyTeam Add New Player, Cache, Current Line up=").append(describeLineup());
            GameState.debugLog();
        }
        // Saving comes before reloading so the reloaded state includes the player just written.
        saveTeam();
        loadTeam();
        new StringBuffer("MyTeam Add New Player, END playerNum=").append(getSquadSize()).append(", Current Line up=").append(describeLineup());
        GameState.debugLog();
        validateLineup();
    }

    public static void drawStatRows(byte[] paramArrayOfByte, boolean paramBoolean, int paramInt1, int n, int i, int j, int k) {
        int[] arrayOfInt = GameTables.keyMapPrimary;
        if (paramBoolean) {
            arrayOfInt = GameTables.keyMapAlternate;
        }
        for (int m = 0; m < 25; m++) {
            // Each row uses a pair of elements: 125 + 2m for the label and 126 + 2m for the value.
            int i1 = 125 + (m << 1);
            GuiLayerManager.drawElementText(GridScreen.getLabel(arrayOfInt[m], paramBoolean), paramInt1, i1, 0, k);
            int i2 = 126 + (m << 1);
            int i3 = getSlotValue(paramArrayOfByte, arrayOfInt[m], paramBoolean);
            // A value of zero or less leaves the value cell blank.
            if (0 < i3) {
                int i4 = GridScreen.rankFor(i3);
                GuiLayerManager.drawElementValue(new StringBuffer().append(i3).toString(), paramInt1, i2, 0, k, i4);
            }
        }
    }

    private static void writeNamesToRoster(String[] paramArrayOfString, byte[] paramArrayOfByte) {
        for (int i = 0; i < paramArrayOfString.length; i++) {
            // Each 66-byte name field holds two 33-byte halves. Even entries start at the
            // beginning and odd ones 33 bytes in, so entry 3 lands at 90 + 66 + 33 = 189.
            int j = 90 + (i / 2 * 66 + (i % 2 * 33));
            // A leading "-" means the rest is a database id, stored with the same -2 marker that
            // addPlayerToRoster writes.
            if (paramArrayOfString[i].startsWith((String)"-")) {
                paramArrayOfByte[j] = ((byte)(byte)-2);
                ByteCodec.putInt((byte[])paramArrayOfByte, j + 1, (int)Integer.parseInt(paramArrayOfString[i].substring(1)));
            } else {
                // The length byte plus the encoded text must fit in 33 bytes to stay within its
                // half.
                byte[] arrayOfByte = encodeGbk(paramArrayOfString[i]);
                paramArrayOfByte[j] = ((byte)(byte)arrayOfByte.length);
                System.arraycopy((byte[])arrayOfByte, 0, (byte[])paramArrayOfByte, j + 1, arrayOfByte.length);
            }
        }
    }

    private static boolean tryAssignPlayer(int paramInt1, int paramInt2, int paramInt3, int paramInt4, Set paramSet) {
        boolean bool = false;
        // Skip players already in the squad or in the cache
        for (int i = 0; i < getSquadSize(); i++) {
            if ((saveBuffer[(90 + i * 66)] == -2) && (ByteCodec.getInt(saveBuffer, 90 + i * 66 + 1) == paramInt2)) {
                return bool;
            }
        }
        for (int i = 0; i < getCachedCount(); i++) {
            if ((cacheData[(3151 + i * 66)] == -2) && (ByteCodec.getInt(cacheData, 3151 + i * 66 + 1) == paramInt2)) {
                return bool;
            }
        }
        // Roles above 7 are clamped to 7 for the exact-role match below. The unclamped value still
        // selects the special-role branch.
        int i = 7 < paramInt1 ? 7 : paramInt1;
        if (connection != null) {
            connection.useAltColors = false;
        }
        if (7 < paramInt1) {
            // For roles above 7, only special-role players qualify, and only if byte 27 of their
            // 32-byte database record exceeds 75. The card then switches to its alternate colors.
            if (isSpecialRole(paramInt2) && (GameState.playerDatabase[(98565 + paramInt2 * 32 + 27)] & 0xFF) > 75) {
                if (connection != null) {
                    connection.useAltColors = true;
                }
                paramSet.add(new Integer(paramInt3));
                assignName(paramInt4, paramInt3, paramInt2);
                lastSelectedBytes = GameState.getPlayerRecord(paramInt2);
                bool = true;
            }
            return bool;
        }
        if (!isSpecialRole(paramInt2) && i == getRole(paramInt2)) {
            paramSet.add(new Integer(paramInt3));
            assignName(paramInt4, paramInt3, paramInt2);
            lastSelectedBytes = GameState.getPlayerRecord(paramInt2);
            bool = true;
        }
        return bool;
    }

    /**
     * An unavailable offer never counts as dropping, and equal prices count as no drop.
     */
    public static boolean isPriceDropping(LotteryPlayer paramPlayer, PriceOffer paramOffer) {
        if (!LotteryPlayer.isAvailable(paramOffer)) {
            return false;
        }
        if (paramOffer.getCurrentPrice().getValue(0) < paramOffer.getOriginalPrice().getValue(0)) {
            return true;
        }
        return false;
    }

    public static byte[] pickPlayerForSlot(int paramInt1, Set paramSet, int paramInt2, int paramInt3) {
        // The role-7 index list is built once, on first use, and reused by all later calls. It is
        // trimmed to the exact number found.
        if (position7Indices == null) {
            position7Indices = new short[GameState.playerCount];
            int n = 0;
            for (int i = 0; i < GameState.playerCount; i++) {
                if (getRole(GameState.getPlayerId(i)) == 7) {
                    position7Indices[n] = (short)i;
                    n++;
                }
            }
            short[] arrayOfShort1 = new short[n];
            for (int i = 0; i < n; i++) {
                arrayOfShort1[i] = position7Indices[i];
            }
            position7Indices = arrayOfShort1;
        }
        int k = GameState.randomRange(0, GameState.playerCount - 1);
        lastSelectedBytes = null;
        switch (paramInt2) {
            case 0:
                if ((7 != paramInt1) && (8 != paramInt1)) {
                    boolean bool = false;
                    for (int i = 0; i < GameState.playerCount; i++) {
                        int n = (i + k) % GameState.playerCount;
                        // Once the scan wraps back to index 0, every later index is pushed forward
                        // by a random 0..30, so the rest of the pass can skip or revisit entries.
                        if ((bool) || ((0 < i) && (n == 0))) {
                            n = (GameState.randomRange(0, 30) + n) % GameState.playerCount;
                            bool = true;
                        }
                        int i3 = GameState.getPlayerId(n);
                        if ((i3 != -1) && (!paramSet.contains(new Integer(n))) && (tryAssignPlayer(paramInt1, i3, n, 0, paramSet))) {
                            break;
                        }
                    }
                    break;
                }
                short[] arrayOfShort2;
                if (8 == paramInt1) {
                    arrayOfShort2 = shuffleIndices(GameState.getSpecialIndices(true));
                } else {
                    arrayOfShort2 = shuffleIndices(position7Indices);
                }
                for (int i = 0; i < arrayOfShort2.length; i++) {
                    short s = arrayOfShort2[i];
                    int i3 = GameState.getPlayerId(s);
                    if ((i3 != -1) && (!paramSet.contains(new Integer(s))) && (tryAssignPlayer(paramInt1, i3, s, 0, paramSet))) {
                        break;
                    }
                }
                break;
            case 1:
                for (int i = 0; i < 100; i++) {
                    // Only the first 100 player indices are searched in this mode.
                    int n = (i + k) % 100;
                    int i3 = GameState.getPlayerId(n);
                    if ((i3 != -1) && (!paramSet.contains(new Integer(n))) && (tryAssignPlayer(paramInt1, i3, n, 0, paramSet))) {
                        break;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < GameState.playerCount; i++) {
                    int n = (i + k) % GameState.playerCount;
                    int i3 = GameState.getPlayerId(n);
                    // Bits 3..7 of byte 16, plus 16, give a value from 16 to 47. A value of 20 or
                    // less needs a role of 5 or more, 21..24 needs 6, and 25..28 needs 7. Anything
                    // above 28 never qualifies.
                    int i1 = (GameState.playerDatabase[(98565 + i3 * 32 + 16)] >> 3 & 0x1F) + 16;
                    if ((i3 != -1) && (!paramSet.contains(new Integer(n))) && ((paramInt1 >= 5) && (i1 <= 20) || (paramInt1 >= 6) && (i1 > 20) && (i1 <= 24) || (paramInt1 >= 7) && (i1 > 24) && (i1 <= 28)) && (tryAssignPlayer(paramInt1, i3, n, 0, paramSet))) {
                        break;
                    }
                }
                break;
            case 3:
                for (int i = 0; i < GameState.playerCount; i++) {
                    int n = (i + k) % GameState.playerCount;
                    int i3 = GameState.getPlayerId(n);
                    int i4 = 98565 + i3 * 32 + 30;
                    // Bytes 30..31 form a big-endian unsigned 16-bit value, which is compared with
                    // filterValue.
                    int i1 = ((GameState.playerDatabase[i4] & 0xFF) << 8 | GameState.playerDatabase[(i4 + 1)] & 0xFF & 0xFF);
                    if ((i3 != -1) && (!paramSet.contains(new Integer(n))) && (i1 == filterValue) && (tryAssignPlayer(paramInt1, i3, n, 0, paramSet))) {
                        break;
                    }
                }
                break;
            case 4:
                for (int i = 0; i < GameState.playerCount; i++) {
                    int n = (i + k) % GameState.playerCount;
                    int i3 = GameState.getPlayerId(n);
                    int i1 = GameState.getPlayerTeam(i3);
                    if ((i3 != -1) && (!paramSet.contains(new Integer(n))) && (containsInt(GameTables.mediaIdsA, i1)) && (tryAssignPlayer(paramInt1, i3, n, 0, paramSet))) {
                        break;
                    }
                }
                break;
            case 5:
                for (int i = 0; i < GameState.playerCount; i++) {
                    int n = (i + k) % GameState.playerCount;
                    int i3 = GameState.getPlayerId(n);
                    int i1 = GameState.getPlayerTeam(i3);
                    if ((i3 != -1) && (!paramSet.contains(new Integer(n))) && (containsInt(GameTables.mediaIdsB, i1)) && (tryAssignPlayer(paramInt1, i3, n, 0, paramSet))) {
                        break;
                    }
                }
                break;
            case 6:
                for (int i = 0; i < GameState.playerCount; i++) {
                    int n = (i + k) % GameState.playerCount;
                    int i3 = GameState.getPlayerId(n);
                    int i1 = GameState.getPlayerTeam(i3);
                    if ((i3 != -1) && (!paramSet.contains(new Integer(n))) && (containsInt(GameTables.actionCodes, i1)) && (tryAssignPlayer(paramInt1, i3, n, 0, paramSet))) {
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // Byte 95 is set only on a player actually picked. Null is returned when every candidate
        // was rejected.
        if (lastSelectedBytes != null) {
            lastSelectedBytes[95] = ((byte)1);
        }
        return lastSelectedBytes;
    }

    // Each entry is a 4-byte length followed by the JSON text (length 0 for a null entry).
    private static byte[] serializeLineup(JSONObject[] paramArrayOfJSONObject) {
        byte[][] arrayOfByte = new byte[paramArrayOfJSONObject.length][];
        int i = 0;
        for (int j = 0; j < paramArrayOfJSONObject.length; j++) {
            if (paramArrayOfJSONObject[j] == null) {
                i += 4;
            } else {
                i += 4;
                arrayOfByte[j] = paramArrayOfJSONObject[j].toString().getBytes();
                i += arrayOfByte[j].length;
            }
            i++;
        }
        byte[] arrayOfByte1 = new byte[i];
        i = 0;
        for (int j = 0; j < paramArrayOfJSONObject.length; j++) {
            if (arrayOfByte[j] == null) {
                GameState.writeInt(arrayOfByte1, i, 0);
                i += 4;
            } else {
                GameState.writeInt(arrayOfByte1, i, arrayOfByte[j].length);
                i += 4;
                System.arraycopy(arrayOfByte[j], 0, arrayOfByte1, i, arrayOfByte[j].length);
                i += arrayOfByte[j].length;
            }
        }
        return arrayOfByte1;
    }

    private static short[] shuffleIndices(short[] paramArrayOfShort) {
        int j = 0;
        short[] arrayOfShort = new short[paramArrayOfShort.length];
        boolean[] arrayOfBoolean = new boolean[paramArrayOfShort.length];
        for (int k = 0; k < paramArrayOfShort.length; k++) {
            // Each pick starts at a random index and probes forward to the next unused entry. The
            // result is therefore a permutation of the input and the loop always ends; an empty
            // input gives an empty result.
            for (j = GameState.randomRange(0, paramArrayOfShort.length - 1); arrayOfBoolean[j]; j = (j + 1) % paramArrayOfShort.length) {}
            arrayOfShort[k] = paramArrayOfShort[j];
            arrayOfBoolean[j] = true;
        }
        return arrayOfShort;
    }

    private static void loadLineupSlot(int paramInt1, int paramInt2, int paramInt3) {
        JSONObject localJSONObject1;
        // The cache key is the age alone, not the slot, so a different slot requested at the same
        // age gets the lineup cached before. paramInt2 must be 0..8 to index cachedSaves.
        if ((age == cachedLineupKey) && (Engine.cachedLineup != null)) {
            localJSONObject1 = Engine.cachedLineup;
        } else {
            localJSONObject1 = cachedSaves[paramInt2];
            Engine.cachedLineup = localJSONObject1;
            cachedLineupKey = age;
        }
        activePlayerData = encodeLineupRecord(localJSONObject1);
        setActiveData(activePlayerData, 1);
        Board.panels[1].select(1);
        GameState.titles[1] = getSlotTitle(paramInt2);
        // A negative state index leaves the current state unchanged.
        if (0 <= paramInt3) {
            GameState.changeState(paramInt3);
        }
    }

    private static byte[] buildPlayerBytes(int paramInt1, int paramInt2, int abEnd) {
        return buildRecord(paramInt1, paramInt2, 3, -1, 0);
    }

    public static int readPlayerField(int paramInt1, int paramInt2, int paramInt3) {
        byte[] arrayOfByte = GameState.copyBytes(GameState.recordBuffer);
        // Team records are 3150 bytes each, holding 30 records of 105 bytes. Team 2, player 4
        // starts at 6720.
        System.arraycopy(GameState.teamRecords, paramInt1 * 3150 + paramInt2 * 105, arrayOfByte, 0, 105);
        return calcPayout(arrayOfByte, paramInt3);
    }

    private static void drawPosition(int paramInt1, int paramInt2, int paramInt3) {
        int j = 113;
        int i = getPositionGroup(paramInt1);
        String str = GameState.getString(paramInt1 + 330);
        // Groups 1, 2 and 3 use frames 112, 111 and 110, and any other group keeps 113. The label
        // text is string id position + 330.
        switch (i) {
            case 1:
                j = 112;
                break;
            case 2:
                j = 111;
                break;
            case 3:
                j = 110;
                break;
            default:
                break;
        }
        GuiLayerManager.sprites[2].paintFrame(j, paramInt2, paramInt3);
        GameState.fonts[0].setPalette(0);
        GuiLayerManager.drawFontString(0, str, LayoutMetrics.barHeight + paramInt2, LayoutMetrics.dialogMargin + paramInt3, 3);
    }

    public static void drawLineupLabel(int paramInt1, int paramInt2, int paramInt3) {
        drawText(paramInt1, paramInt2, paramInt3, 0, 0);
    }

    private static void buildCandidateFilters(int scoreMe, int scoreOpp, int season) {
        int i = 0;
        rankList = null;
        int[] arrayOfInt = new int[11];
        // Entry 9 is always present; the rest follow from the score. A draw adds 0; a win by 1, 2
        // or 3+ adds 1, 2 or 3; a win in season 1 adds 8. Scoring 2, 3 or 4+ adds 4, 5 or 6, and
        // conceding none adds 7. A 3-0 win in season 1 gives 9, 3, 8, 5, 7.
        arrayOfInt[(i++)] = 9;
        int j;
        if (scoreMe == scoreOpp) {
            arrayOfInt[(i++)] = 0;
        } else if (scoreMe > scoreOpp) {
            j = scoreMe - scoreOpp;
            if (j >= 3) {
                arrayOfInt[(i++)] = 3;
            } else if (j >= 2) {
                arrayOfInt[(i++)] = 2;
            } else {
                arrayOfInt[(i++)] = 1;
            }
            if (1 == season) {
                arrayOfInt[(i++)] = 8;
            }
        }
        if (scoreMe >= 4) {
            arrayOfInt[(i++)] = 6;
        } else if (scoreMe >= 3) {
            arrayOfInt[(i++)] = 5;
        } else if (scoreMe >= 2) {
            arrayOfInt[(i++)] = 4;
        }
        if (scoreOpp == 0) {
            arrayOfInt[(i++)] = 7;
        }
        j = i;
        // Drop entries that have no bonus in the current division
        for (int k = 0; k < i; k++) {
            if (computeBonusValue(arrayOfInt[k], GameState.getDivision(currentLeague)) < 0) {
                j--;
                System.arraycopy(arrayOfInt, k + 1, arrayOfInt, k, i - k);
                k--;
            }
        }
        // rankList stays null when no entry survives.
        if (0 < j) {
            rankList = new int[j];
            System.arraycopy(arrayOfInt, 0, rankList, 0, j);
        }
    }

    private static void drawPlayerInfo(int paramInt1, int paramInt2, int paramInt3) {
        GuiLayerManager.setElementParam(19, 42, 5, GameState.getFlagFrame(paramInt1));
        GuiLayerManager.setElementParam(19, 42, 6, GameState.getFlagModule(paramInt1));
        GuiLayerManager.drawElement(19, 42, 0, paramInt3);
        GuiLayerManager.drawElementString(GameState.getNationName(paramInt1), 19, 41, paramInt3);
        GuiLayerManager.drawElementString(GameState.formatNumber(paramInt2), 19, 40, paramInt3);
    }

    private static void assignName(int paramInt1, int paramInt2, int paramInt3) {
        // A negative first argument does nothing and leaves generatedName as it was.
        if (0 <= paramInt1) {
            pendingAction[1] = paramInt2;
            generatedName = getLocalizedName(paramInt3);
            if (null == generatedName) {
                // The fallback pairs a random first name with the label of a different group.
                // nameGroups must hold at least two distinct values, or this loop never ends.
                int i = GameState.randomRange(0, nameCount - 1);
                int j = GameState.randomRange(0, nameCount - 1);
                int k = nameGroups[j];
                while (k == nameGroups[i]) {
                    j = GameState.randomRange(0, nameCount - 1);
                    k = nameGroups[j];
                }
                // labels is indexed by the group number, not by the name index.
                generatedName = new StringBuffer().append(firstNames[i]).append(" ").append(labels[k]).toString();
            }
        }
    }
}

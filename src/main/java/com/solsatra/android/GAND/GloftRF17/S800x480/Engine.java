package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Set;
import org.json.JSONObject;
import java.lang.reflect.Array;
import java.util.HashSet;
import org.json.JSONException;
import com.solsatra.android2d.popup.PopupManager;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class Engine implements SaveFileNames, CheatText, GameTables, GameCallback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable, Callback, Refreshable, LevelTable, Drawable, Resettable, Updatable, Inputable, Pausable, Tables, MenuIds, GameConstants, LayoutIds, TextIds, SoundIds, ScreenIds, ItemIds, StateIds, DisplayConstants {
    public static short filterValue;
    public static String[] firstNames;
    public static String[] labels;
    public static int[] nameGroups;
    public static int nameCount;
    public static byte[] activePlayerData;
    public static int cachedLineupKey;
    public static JSONObject cachedLineup;
    /** The reserves cached with cachedLineup; dropped (null) with it when the team is rebuilt. */
    public static JSONObject cachedReserves;
    /**
     * The level the match AI plays at; above 1 it aims more strictly. May be another name of
     * GameState.difficulty.
     */
    public static int level;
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
        Painter.setColor(i);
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
        byte[] arrayOfByte = new byte[GameState.max(paramInt, paramString.length())];
        System.arraycopy(paramString.getBytes(), 0, arrayOfByte, 0, paramString.length());
        int j = 0;
        System.arraycopy(arrayOfByte, j, paramArrayOfByte, n, paramInt);
    }

    public static void showPriceChange(String paramString, LotteryPlayer paramPlayer, Dimension paramOffer, int paramInt, boolean paramBoolean) {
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
                GameState.putInt((byte[])arrayOfByte, 1, (int)paramInt);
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
                GameState.putInt((byte[])arrayOfByte1, 1, (int)paramInt);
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
                GameState.putInt((byte[])paramArrayOfByte, j + 1, (int)Integer.parseInt(paramArrayOfString[i].substring(1)));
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
            if ((saveBuffer[(90 + i * 66)] == -2) && (GameState.getInt(saveBuffer, 90 + i * 66 + 1) == paramInt2)) {
                return bool;
            }
        }
        for (int i = 0; i < getCachedCount(); i++) {
            if ((cacheData[(3151 + i * 66)] == -2) && (GameState.getInt(cacheData, 3151 + i * 66 + 1) == paramInt2)) {
                return bool;
            }
        }
        // Roles above 7 are clamped to 7 for the exact-role match below. The unclamped value still
        // selects the special-role branch.
        int i = 7 < paramInt1 ? 7 : paramInt1;
        if (connection != null) {
            connection.useAltColors = false;
            connection.special = connection.useAltColors;
        }
        if (7 < paramInt1) {
            // For roles above 7, only special-role players qualify, and only if byte 27 of their
            // 32-byte database record exceeds 75. The card then switches to its alternate colors.
            if (isSpecialRole(paramInt2) && (GameState.textData[(98565 + paramInt2 * 32 + 27)] & 0xFF) > 75) {
                if (connection != null) {
                    connection.useAltColors = true;
                    connection.special = connection.useAltColors;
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
    public static boolean isPriceDropping(LotteryPlayer paramPlayer, Dimension paramOffer) {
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
                    int i1 = (GameState.textData[(98565 + i3 * 32 + 16)] >> 3 & 0x1F) + 16;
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
                    int i1 = ((GameState.textData[i4] & 0xFF) << 8 | GameState.textData[(i4 + 1)] & 0xFF & 0xFF);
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
        byte[] arrayOfByte = GameState.copyBytes(GameState.playerRecordTemplate);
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
        // the match's bonuses, under the name the season match's result reads them by too
        matchBonusTypes = rankList = null;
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
        for (int k = 0; k < j; k++) {
            if (computeBonusValue(arrayOfInt[k], GameState.getDivision(currentLeague)) < 0) {
                j--;
                System.arraycopy(arrayOfInt, k + 1, arrayOfInt, k, i - k);
                k--;
            }
        }
        // rankList stays null when no entry survives.
        if (0 < j) {
            matchBonusTypes = rankList = new int[j];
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

	public static short defaultRating;
	public static int templateTable[][];
	public static int stateTable[][];
	static int expTable[][];
	static int rankTableA[][];
	static int rankTableB[][];
	private static int budgetBase;
	public static int matchFinished;
	public static int ratingTable2[][];
	private static String opponentName;
	public static OpponentCard opponent;
	public static int bonusTable[][];
	public static byte saveBuffer2[] = new byte[4138];
	public static int outcomeTable[][];
	public static int experienceCount;
	public static int scoreTotal;
	private static int bonusOne;
	private static int bonusTwo;
	private static int bonusThree;
	private static byte rankBytes[];
	private static boolean cupFlags[];
	private static int cupScores[];
	private static int matchCounts[];
	private static byte pairTableA[][];
	private static byte pairTableResult[][];
	private static byte pairSchedule[][];
	private static int entryStats[][];
	public static int cardSourceFlags[];
	public static int tierWeights[][];
	// League rounds (opponent, own score, opponent's score): the table made as menuTable; and the
	// cup's rounds (round, own score, opponent's score), the season record's cupRecords.
	private static int leftTable[][];
	private static int historyTable[][];

	private static void drawPlayerDetail(int slot, int unused, int offsetY) {
		// Any exception ends the drawing silently. A null player record draws nothing.
		try {
			int playerIndex = getPlayerIndex(slot);
			byte[] playerBytes = getPlayerBytes(playerIndex);

			if(playerBytes != null) {
				if(GridScreen.selectedIndex == slot) {
					GuiLayerManager.drawElement(116, 35, 0, offsetY, true);
				} else {
					GuiLayerManager.drawElement(116, 35, 0, offsetY, false);
				}

				GuiLayerManager.drawText(GameState.tempText = getPlayerName(playerIndex), 116, 41, 0, offsetY);

				byte position = playerBytes[34];
				int x = GuiLayerManager.getX(116, 42, 2) + 0;
				int y = GuiLayerManager.getX(116, 42, 3) + offsetY;
				int positionGroup = getPositionGroup(position);
				// Position names are strings from 330 on, indexed by the position byte.
				String positionName = GameState.getString(position + 330);

				// frame of the position badge
				int frame = 113;
				// Groups 0 to 3 map to frames 347 down to 344. Any other group keeps 113.
				switch (positionGroup) {
					case 0:
						frame = 347;
						break;
					case 1:
						frame = 346;
						break;
					case 2:
						frame = 345;
						break;
					case 3:
						frame = 344;
						break;
					default:
						break;
				}

				GuiLayerManager.sprites[2].paintFrame(frame, x, y);
				GameState.fonts[0].setPalette(0);
				GuiLayerManager.drawString(0, positionName, x + LayoutMetrics.labelOffsetX, y + LayoutMetrics.labelOffsetY, 3);

				int overall = calcPayout(playerBytes, -1);
				GuiLayerManager.drawText(new StringBuffer().append(overall).toString(), 116, 46, 0, offsetY);
				drawRating(116, 49, readRating(playerBytes), 0, offsetY);
				GridScreen.drawClippedText(getDisplayName(playerBytes), 116, 43, 0, offsetY, (ScreenConfig.bonusPoints << 1) + 50);
				GuiLayerManager.drawText(GameState.tempText = new StringBuffer().append(playerBytes[41]).append(" ").toString(), 116, 45, 0, offsetY);
				// Read as unsigned, 0 to 65535, and shown in units of 10000.
				GuiLayerManager.drawText(formatScore(GameState.readShort(playerBytes, 35) & 0xffff), 116, 47, 0, offsetY);
				GuiLayerManager.drawDivider(116, 50, 0, offsetY);

				GameState.tempText = getQualityName(getQualityTier(playerBytes));
				int color = getQualityColor(getQualityTier(playerBytes));
				GuiLayerManager.drawColoredText(GameState.tempText, 116, 48, 0, offsetY, color);
			}
		} catch(Exception e) {
		}
	}

	private static void drawBonusIcon(int x, int y, int frameOffset, int palette1, int palette2, int frame, int palette3, int scale) {
		int tempWidthX = LayoutMetrics.SHOP_BONUS_WIDTH * scale / 100;
		int tempHeightY = LayoutMetrics.SHOP_BONUS_HEIGHT * scale / 100;

		// Skips the icon when its offset corner lies above or left of the screen.
		if((x + tempWidthX >= 0) && (y + tempHeightY >= 0)) {
			GuiLayerManager.sprites[4].setPalette(palette1);
			GuiLayerManager.sprites[4].paintFrameScaled(11, x + tempWidthX, y + tempHeightY, scale, scale, 0.0F);
			GuiLayerManager.sprites[4].setPalette(palette2);
			GuiLayerManager.sprites[4].paintFrameScaled(frameOffset + 11, x + tempWidthX, y + tempHeightY, scale, scale, 0.0F);
			GuiLayerManager.sprites[4].setPalette(palette3);
			GuiLayerManager.sprites[4].paintFrameScaled(frame + 0, x + tempWidthX, y + tempHeightY, scale, scale, 0.0F);
			// The overlay is scaled only at 50, 70 and scaleStep + 70. Other scales draw it
			// unscaled.
			if((scale == 50) || (scale == 70) || (scale == ScreenConfig.bonusPoints + 70)) {
				if((ScreenConfig.screenWidth == 480) && (scale == 50) && (GameState.currentTab == 4)) {
					GuiLayerManager.sprites[10].paintFrameScaled(339, x, y - ScreenConfig.iconOffsetY / 2, scale, scale, 0.0F);
				} else {
					GuiLayerManager.sprites[10].paintFrameScaled(339, x - ScreenConfig.iconOffsetX, y - ScreenConfig.iconOffsetY, scale, scale, 0.0F);
				}
			} else {
				GuiLayerManager.sprites[10].paintFrame(339, x, y);
			}
		}
	}

	static void drawCardBytes(int originalX, int originalY, byte[] cardBytes, int bonus_width) {
		// Palette bytes are reduced mod 9, which keeps the sign of a negative byte.
		drawBonusIcon(originalX, originalY, cardBytes[0], cardBytes[1] % 9, cardBytes[2] % 9, cardBytes[3], cardBytes[4] % 9, bonus_width);
	}

	private static void writeIntBytes(int value, byte[] byteBuffer) {
		for(int index = 0; index < 4; ++index) {
			// Writes big-endian into bytes 2 to 5 and leaves bytes 0 and 1 alone: 0x0A0B0C0D puts
			// 0x0A at 2 and 0x0D at 5.
			byteBuffer[index + 2] = (byte) (value >> ((4 - index - 1) << 3));
		}
	}

	public static byte[] buildTemplateData(int templateDataId, boolean isGetFirstName, boolean isGetSecondName) {
		int secondNameLen = 31;
		new StringBuffer("templateDataId=").append(templateDataId).append(";isGetFirstName=").append(isGetFirstName).append(";isGetSecondName=true");
		GameState.log();

		int templateIndex = getTemplateIndex(templateDataId);
		prepareNames(templateTable[templateIndex][0]);

		// Same 66-byte layout: first name length at 0 with chars from 1, second name length at 33
		// with chars from 34, each cut to 31 chars.
		byte[] bs = new byte[66];

		int maxIndex = nameCount - 1;
		int firstNameIndex = GameState.randomInt(0, maxIndex);
		int groupSeed = GameState.randomInt(0, maxIndex);
		int secondNameIndex;
		int nextSeed;
		// the second name must come from another group than the first one
		for(secondNameIndex = nameGroups[groupSeed]; secondNameIndex == nameGroups[firstNameIndex]; secondNameIndex = nameGroups[nextSeed]) {
			nextSeed = GameState.remap(GameState.randomInt(0, maxIndex));
		}

		String firstName = firstNames[firstNameIndex];
		new StringBuffer("firstName=").append(firstName);
		GameState.log();

		String secondName = labels[secondNameIndex];
		new StringBuffer("secondName=").append(secondName);
		GameState.log();

		// Without the first name, the result is only the label's bytes in the platform charset,
		// not the 66-byte layout.
		if(!isGetFirstName) {
			bs = secondName.getBytes();
		} else {
			int firstNameLen = firstName.length();
			if(firstNameLen >= 32) {
				firstNameLen = 31;
			}
			bs[0] = (byte) firstNameLen;
			for(int a6tmp1 = 0; a6tmp1 < firstNameLen; ++a6tmp1) {
				bs[a6tmp1 + 1] = (byte) firstName.charAt(a6tmp1);
			}

			int length = secondName.length();
			if(length < 32) {
				secondNameLen = length;
			}
			bs[33] = (byte) secondNameLen;
			for(int a62tmp = 0; a62tmp < secondNameLen; ++a62tmp) {
				bs[a62tmp + 34] = (byte) secondName.charAt(a62tmp);
			}
		}

		return bs;
	}

	/**
	 * Fills only the second half: length at 33 and up to 32 chars at 34 to 65, the end of the
	 * buffer. Bytes 0 to 32 stay zero.
	 */
	private static byte[] encodeNameField(String name) {
		int nameLen = 32;
		byte[] str = new byte[66];
		byte[] stringAsByteArray;

		if(name == null) {
			stringAsByteArray = null;
		} else {
			int length = name.length();
			if(length < 32) {
				nameLen = length;
			}
			stringAsByteArray = new byte[nameLen + 1];
			stringAsByteArray[0] = (byte) nameLen;
			for(int index = 0; index < nameLen; index++) {
				stringAsByteArray[index + 1] = (byte) name.charAt(index);
			}
		}

		System.arraycopy(stringAsByteArray, 0, str, 33, stringAsByteArray.length);

		return str;
	}

	private static byte[] encodeGbk(String string) {
		byte[] encodedGbk;

		try {
			// Falls back to the platform default charset when GBK is not available.
			encodedGbk = string.getBytes("GBK");
		} catch(Exception e) {
			encodedGbk = string.getBytes();
		}

		return encodedGbk;
	}

	/**
	 * Each word before the last becomes its initial plus ". ": "Ab Cd Ef" gives "A. C. Ef".
	 */
	public static String abbreviateName(String name) {
		String tempName = "";
		String newName = name.trim();
		int index = newName.indexOf(" ");

		while(index != -1) {
			tempName += newName.charAt(0) + ". ";
			newName = newName.substring(index + 1);

			index = newName.indexOf(" ");
		}
		tempName += newName;

		return tempName;
	}

	public static String formatShortName(String name) {
		// At most 6 chars, trimmed after cutting, then put into string 2058.
		String part1 = name.length() > 6 ? name.substring(0, 6) : name;
		String[] param = { part1.trim() };
		String returnValue = GameState.format(GameState.getString(2058), param);
		return returnValue;
	}

	/**
	 * Counts ASCII letters and digits only and is true at 3 or more, so "a-b" fails and "ab1"
	 * passes.
	 */
	public static boolean hasEnoughAlphanumerics(String text) {
		boolean result = false;
		char[] chars = text.toCharArray();
		int count = 0;

		for(int index = 0; index < chars.length; index++) {
			if(chars[index] >= '0' && chars[index] <= '9' || chars[index] >= 'a' && chars[index] <= 'z' || chars[index] >= 'A' && chars[index] <= 'Z') {
				count++;
			}
		}

		return count >= 3 ? true : result;
	}

	public static String readNameSlot(int slot, byte[] data) {
		String name = "";
		// Save records are 2069 bytes. This reads 9 bytes at offset 37, one char per byte, and
		// trim drops spaces and zero bytes at both ends. Slot 2 starts reading at 4175.
		int offset = slot * 2069 + 37;

		for(int loop = 0; loop < 9; ++loop) {
			int b = data[offset + loop] & 0xFF;
			name += (char) b;
		}

		return name.trim();
	}

	static void writeNameToSave(String name, int first, int second) {
		writeName(name, first, second, saveBuffer);
	}

	private static boolean containsInt(int[] array, int i) {
		boolean containsInt = false;

		for(int a5tmp1 = 0; a5tmp1 < array.length; ++a5tmp1) {
			if(array[a5tmp1] == i) {
				containsInt = true;
				break;
			}
		}

		return containsInt;
	}

	private static JSONObject buildNpcJson(int id, int targetOverall) {
		JSONObject npc = new JSONObject();

		try {
			npc.put("id", id);
			npc.put("target overall", targetOverall);
			// Id 12 gives "NPC12".
			npc.put("credential", new StringBuffer("NPC").append(id).toString());
			npc.put("time", 0);
			npc.put("state", 0);
			npc.put("_verD", 0);
		} catch(JSONException e) {
		}

		return npc;
	}

	private static void reportExpGain(int expAdded, int nextState) {
		// Levels are taken from team experience before and after the gain.
		int originalLevel = getLevelForXp(getTeamDate() - expAdded);

		int currentLevel = getLevelForXp(getTeamDate());

		// At level 60 or more there is no event, only the move to nextState when it is 0 or more.
		// Below 60 with no gain, nothing happens.
		if(originalLevel >= 60) {
			if(nextState >= 0) {
				GameState.changeState(nextState);
			}
		} else if(expAdded > 0) {
			JSONObject upgradeState = new JSONObject();

			try {
				upgradeState.put("originalLevel", new Integer(originalLevel));
				upgradeState.put("currentLevel", new Integer(currentLevel));
				upgradeState.put("expAdded", new Integer(expAdded));
				upgradeState.put("nextState", new Integer(nextState));

				MenuScreen level = GameState.createEvent(136, upgradeState);

				GameState.pushEvent(level, false);
			} catch(JSONException e) {
			}
		}
	}

	public static byte randomByte(int min, int max) {
		return (byte) GameState.randomInt(min, max);
	}

	public static byte[] buildDefaultData(int templateDataId, int getPositionIndex) {
		return buildCardBytes(templateDataId, getPositionIndex, -1, -1, 0);
	}

	private static int computeDecay(int rosterIndex, int mediaType) {
		// Percent left: type 1 gives 100 - 90/7 = 88, type 2 gives 75.
		return 100 - (10 * mediaType) * 9 / 7;
	}

	public static void addScore(int rosterIndex, int score) {
		setRosterBonus(getBonusScore() + score);
	}

	private static int getRankValue(int teamId, int byCompleteOrInLottery) {
		// The round's place among the rounds of its kind (mode 0 the league's, 1 the cup's):
		// mode 0 reads leftTable's row of it, the cup's opponent is 5 minus it.
		int teamRankIndex = countTeamIndex(teamId, byCompleteOrInLottery) + 1;

		return 0 == byCompleteOrInLottery ? leftTable[teamRankIndex][0] : (5 - teamRankIndex);
	}

	private static int countTeamIndex(int teamAge, int type) {
		// Starts at -1, so the result is the count minus one, and -1 when no entry among the first
		// teamAge has the type.
		int complete = -1;

		for(int index = 0; index < teamAge; index++) {
			if(stateTable[1][index] == type) {
				++complete;
			}
		}

		return complete;
	}

	private static void bumpTeamScore(int positionGroup, int value) {
		cupScores[positionGroup] = GameState.combineScore(cupScores[positionGroup], value);
	}

	/**
	 * Column pairs run from the end: slot 0 uses 18 and 19, slot 9 uses 0 and 1. Out-of-range
	 * input reads 0.
	 */
	private static int getRankA(int slot, int id) {
		if(rankTableA == null || slot < 0 || slot >= 10 || id < 0 || id >= 50) {
			return 0;
		}

		return rankTableA[id][18 - (slot << 1)];
	}

	private static int getRankB(int slot, int id) {
		if(rankTableA == null || slot < 0 || slot >= 10 || id < 0 || id >= 50) {
			return 0;
		}

		return rankTableA[id][19 - (slot << 1)];
	}

	/**
	 * Slots 0 to 5 use column pairs 10/11 down to 0/1. Out-of-range input reads 0.
	 */
	private static int getStatA(int slot, int id) {
		if(rankTableB == null || slot < 0 || slot > 5 || id < 0 || id >= 50) {
			return 0;
		}

		return rankTableB[id][10 - (slot << 1)];
	}

	private static int getStatB(int slot, int id) {
		if(rankTableB == null || slot < 0 || slot > 5 || id < 0 || id >= 50) {
			return 0;
		}

		return rankTableB[id][11 - (slot << 1)];
	}

	private static int computeBonusValue(int bonus, int item) {
		int t1 = GameState.scale(expTable[bonus][item]);

		// Column 6 of the bonus row is a percent raise: 200 with 15 gives 230.
		t1 += bonusTable[getBonusRow(0)][6] * t1 / 100;

		return t1;
	}

	private static void rollOpponentCard(int tierRow, int cardKind) {
		HashSet set = new HashSet<>();
		int tierRoll = GameState.randomInt(0, 999);
		// Compared with column 8 of the weight row, which acts as a percent chance of drawing from
		// the pool.
		int poolRoll = GameState.randomInt(0, 99);

		opponent = new OpponentCard();

		int tier;
		if(GameState.forceTopTier) {
			tier = 7;
		} else {
			tier = pickTier(tierRow, tierRoll);
		}

		// either take a card from the pool or generate a new one
		if(poolRoll < tierWeights[tierRow][8]) {
			// A null from the pool falls back to a generated card. cardSourceFlags[0] records the
			// source: 1 for pool, 0 for generated.
			byte[] bs = pickFromPool(tier, set, cardKind, 0);
			if(bs == null) {
				opponent.loadGenerated(buildOpponentCard(tier, cardKind));
				cardSourceFlags[0] = 0;
			} else {
				opponent.loadFromPool(bs, opponentName);
				cardSourceFlags[0] = 1;
			}
		} else {
			opponent.loadGenerated(buildOpponentCard(tier, cardKind));
			cardSourceFlags[0] = 0;
		}
	}

	public static byte[] buildOpponentCard(int tier, int cardKind) {
		// pickTier can yield 8. Anything above 7 becomes an elite card at card level 2 with the
		// tier clamped to 7. The forced tier 7 is never elite.
		opponent.isElite = tier > 7;

		int cardLevel;
		if(tier > 7) {
			cardLevel = 2;
		} else {
			cardLevel = 1;
		}

		if(tier > 7) {
			tier = 7;
		}

		byte[] bs;
		switch (cardKind) {
			case 3:
				bs = buildCardFromRating(tier, defaultRating, 3);
				break;
			case 4:
				bs = buildCardBytes(tier, -1, 3, LevelTable.RARE_POOL_A[GameState.randomInt(0, 3)], cardLevel);
				break;
			case 5:
				bs = buildCardBytes(tier, -1, 3, LevelTable.RARE_POOL_B[GameState.randomInt(0, 4)], cardLevel);
				break;
			case 6:
				bs = buildCardBytes(tier, -1, 3, LevelTable.RARE_POOL_C[GameState.randomInt(0, 6)], cardLevel);
				break;
			default:
				bs = buildCardBytes(tier, -1, 3, -1, cardLevel);
				break;
		}

		if(bs != null) {
			// Every card built here gets byte 95 set to 1.
			bs[95] = 1;
		}

		return bs;
	}

	/**
	 * Walks the weights in columns 0 to 7 and returns a tier from 1 to 8. Example: weights 500 and
	 * 300 with roll 650 pass tier 0 (650 - 500 = 150) and stop at tier 1, giving 2. A roll past
	 * the sum of all eight weights gives 1.
	 */
	private static int pickTier(int tierRow, int roll) {
		int tier = 0;

		while(true) {
			if(tier <= 7) {
				if(roll >= tierWeights[tierRow][tier]) {
					roll -= tierWeights[tierRow][tier];
					tier++;
					continue;
				}
			} else {
				tier = 0;
			}

			return tier % 8 + 1;
		}
	}

	public static long computeReward(int level, int value) {
		if(level < 0) {
			level = 0;
		}

		// Level is clamped to 0..8. Value is a percent of the table reward, counted in units of
		// 10000. Reward 5 at 80 gives 40000; at 150 it gives 70000, since 5*150/100 truncates to
		// 7.
		level = level <= 8 ? level : 8;

		int reward = ratingTable2[1][level];

		long realReward = value > 100 ? (long) (reward * value / 100 * 10000) : reward * value * 10000 / 100;

		return realReward;
	}

	public static String readNameAt(int slot, byte[] data) {
		String name = "";
		// Same 2069-byte records, 9 bytes at offset 22: slot 1 reads 2091 to 2099.
		int nameOffset = slot * 2069 + 22;

		for(int loop = 0; loop < 9; ++loop) {
			int b = data[nameOffset + loop] & 0xFF;
			name += (char) b;
		}

		return name.trim();
	}

	private static void pushResult(byte value) {
		// Keeps the last five results, oldest first. It fills the first negative slot until slot 4
		// is used, then shifts left and drops the oldest.
		if(rankBytes[4] == -1) {
			for(int index = 0; index < 5; ++index) {
				if(rankBytes[index] < 0) {
					rankBytes[index] = value;
					break;
				}
			}
		} else {
			System.arraycopy(rankBytes, 1, rankBytes, 0, 5 - 1);
			rankBytes[4] = value;
		}
	}

	public static void drawCardGrid(int cord, int h1, int h2, int skillAttribute1, int skillAttribute2, int y, int tap) {
		short startStroke = GuiLayerManager.getX(cord, 33, 2);
		int startStroke2 = startStroke;

		int i1 = GuiLayerManager.getX(cord, 33, 3) + tap;
		int loop = 0;
		for(int counter = 0; counter < 15; ++counter) {
			// Bit 14 maps to icon 0, so the highest of the 15 bits is drawn first.
			if(((1 << (14 - counter)) & skillAttribute2) != 0) {
				drawPosition(counter, startStroke2, i1);

				startStroke2 += h2;

				++loop;

				// five icons per row
				if(loop % 5 == 0) {
					startStroke2 = GuiLayerManager.getX(cord, 33, 2);
					i1 += h1;
				}
			}
		}
	}

	public static void writeStringField(int index, String name) {
		// Name entries are 66 bytes from offset 90: a length byte, then one byte per char, so the
		// high bits of wider chars are dropped. Index 1 writes at 156.
		int mark = index * 66 + 90;
		byte length = (byte) name.length();

		if(length >= 32) {
			length = 31;
		}

		saveBuffer[mark] = length;

		int start = mark + 1;
		for(int loop = 0; loop < length; loop++) {
			saveBuffer[start + loop] = (byte) name.charAt(loop);
		}
	}

	private static void sortByTeamValue(byte[] ids, int count, int mode) {
		int[] values = new int[count];

		for(int index = 0; index < count; index++) {
			int id = ids[index];
			byte[] playerBytes;
			// Ids below 30 are league players. Ids of 30 and up index the extra list after
			// subtracting 30.
			if(id < 30) {
				playerBytes = getLeaguePlayerBytes(id);
			} else {
				id -= 30;
				playerBytes = getExtraPlayerBytes(id);
			}
			values[index] = calcPayout(playerBytes, mode);
		}

		// bubble sort, highest value first
		for(int pass = 0; pass < count - 1; pass++) {
			for(int index = 0; index < count - 1 - pass; index++) {
				// The strict comparison keeps equal values in their first order, and ids move with
				// their values.
				if(values[index] < values[index + 1]) {
					int value = values[index];
					values[index] = values[index + 1];
					values[index + 1] = value;

					byte id = ids[index];
					ids[index] = ids[index + 1];
					ids[index + 1] = id;
				}
			}
		}
	}

	/**
	 * Adds experience to one stat and levels it up while the total passes the current threshold,
	 * carrying the rest over. Returns the levels gained. Example: 80 + 50 with threshold 100 gives
	 * one level and 30 left, then the next threshold is read.
	 */
	private static int applyExperience(byte[] data, int expIndex, int amount) {
		int toPositionIndexN = toPositionIndex(expIndex);

		short currentExp = GameState.readExp(data, expIndex);

		int maxExp = readValueAt(data, expIndex);

		int tempMdExpX = currentExp + amount;

		int count = 0;

		while(tempMdExpX > maxExp) {
			int ret = adjustCounter(data, toPositionIndexN, 1);

			if(ret == 0) {
				tempMdExpX = maxExp;
			} else {
				tempMdExpX -= maxExp;
			}

			// undo the level up when the rating would pass its cap
			if(calcPayout(data, -1) > getRatingBase(readPrice(data))) {
				adjustCounter(data, toPositionIndexN, -1);
				tempMdExpX = maxExp;
				ret = 0;
			}

			if(ret == 0) {
				break;
			}

			// The threshold depends on the new level, so it is read again after each step.
			maxExp = readValueAt(data, expIndex);

			count = ret + count;
		}

		GameState.writeExp(data, expIndex, (short) tempMdExpX);

		return count;
	}

	static void drawBonusGroup(int button, int x, int bonus_offset, int color2, int color3, int color4, int color5) {
		drawBonusIcon(GuiLayerManager.getX(button, x, 2), GuiLayerManager.getX(button, x, 3), bonus_offset, color2, color3, color4, color5, 100);
	}

	public static void recordMatchResult(int team0Goal, int team1Goal, int mode, boolean first) {
		pairTableResult = null;

		// scoreTotal is a streak: positive counts wins, negative counts losses. A win after
		// losses, or a loss after wins, resets it to 0 rather than starting at 1. A draw always
		// resets it.
		if(team0Goal > team1Goal) {
			if(scoreTotal < 0) {
				scoreTotal = 0;
			} else {
				scoreTotal = scoreTotal + 1;
			}
		} else if(team0Goal == team1Goal) {
			scoreTotal = 0;
		} else if(scoreTotal > 0) {
			scoreTotal = 0;
		} else {
			scoreTotal = scoreTotal - 1;
		}

		// bonusOne counts losses in a row and bonusTwo losses by three or more in a row.
		// bonusThree counts matches in a row without a goal.
		if(team0Goal >= team1Goal) {
			bonusOne = 0;
			bonusTwo = 0;
		} else {
			bonusOne = bonusOne + 1;
			if(team0Goal <= team1Goal - 3) {
				bonusTwo = bonusTwo + 1;
			} else {
				bonusTwo = 0;
			}
		}

		if(team0Goal == 0) {
			bonusThree = bonusThree + 1;
		} else {
			bonusThree = 0;
		}

		switch (mode) {
			case 0: {
				if(team0Goal > team1Goal) { // 胜利
					bumpTeamScore(mode, 3);
					pushResult((byte) 3);
					matchFinished = matchFinished + 1;
				} else if(team0Goal == team1Goal) { // 平局
					bumpTeamScore(mode, 1);
					pushResult((byte) 1);
				} else { // 失败
					pushResult((byte) 0);
				}

				// Read before age is raised. Schedule cells hold this number plus one.
				int rank = countTeamIndex(age, 0) + 1;

				int temp2 = 0;
				int temp1[] = { 5, 4 };

				// Five fixtures per round, each row holding team, goals, opponent, goals.
				pairTableResult = (byte[][]) Array.newInstance(Byte.TYPE, temp1);

				int pairTableStep1 = pairSchedule.length;
				for(int l1Tmp1 = 0; l1Tmp1 < pairTableStep1; l1Tmp1++) {
					int pairTableStep2 = pairSchedule[l1Tmp1].length;
					for(int l2Tmp2 = 0; l2Tmp2 < pairTableStep2; l2Tmp2++) {
						if(pairSchedule[l1Tmp1][l2Tmp2] == rank + 1) {
							// team 9 is the player's own team
							if(l1Tmp1 == 9) {
								pairTableA[l1Tmp1][rank] = (byte) team0Goal;
								pairTableA[l2Tmp2][rank] = (byte) team1Goal;
							} else if(l2Tmp2 == 9) {
								pairTableA[l1Tmp1][rank] = (byte) team1Goal;
								pairTableA[l2Tmp2][rank] = (byte) team0Goal;
							} else {
								pairTableA[l1Tmp1][rank] = (byte) GameState.predictGoals(entryStats[l1Tmp1], entryStats[l2Tmp2]);
								pairTableA[l2Tmp2][rank] = (byte) GameState.predictGoals(entryStats[l2Tmp2], entryStats[l1Tmp1]);
							}
							pairTableResult[temp2][0] = (byte) l1Tmp1;
							pairTableResult[temp2][1] = pairTableA[l1Tmp1][rank];
							pairTableResult[temp2][2] = (byte) l2Tmp2;
							pairTableResult[temp2][3] = pairTableA[l2Tmp2][rank];
							temp2 = temp2 + 1;
						}
					}
				}
				break;
			}
			case 1: {
				int result = countTeamIndex(age, 1) + 1; // 第几个杯赛

				// The flag is checked before a loss clears it, so the losing cup match is still
				// recorded.
				if(cupFlags[mode]) {
					historyTable[result][0] = getCurrentRound();
					historyTable[result][1] = team0Goal;
					historyTable[result][2] = team1Goal;
				}

				// 如果输了
				if(team0Goal < team1Goal) {
					cupFlags[mode] = false;
					budgetBase = result;
				}
				break;
			}
			default:
				break;
		}

		byte[] temp = new byte[5];
		System.arraycopy(saveBuffer2, 2079, temp, 0, 5);

		// The team buffer is backed up before experience is applied.
		System.arraycopy(GameState.teamBuffer, 0, GameState.teamBufferBackup, 0, 3150);

		// Eleven starters plus reserves, each a 105-byte record in teamBuffer.
		int teamSlotCount = GameState.getReserveCount(0) + 11;

		// 计算升级经验
		int tempType = 0;
		int tempAwardBudget = 0;

		for(int templ3 = 0; templ3 < teamSlotCount; templ3++) {
			int teamSlot = GridScreen.resolveSlot(0, templ3);

			byte[] teamArray = GridScreen.readCellBytes(0, teamSlot);

			new StringBuffer("==========team0Goal=").append(team0Goal).append(", team1Goal=").append(team1Goal);
			GameState.log();

			int tier = classifyTier(teamArray);

			if(team0Goal > team1Goal) {
				tempType = 0; // 赢
			} else if(team0Goal < team1Goal) {
				tempType = 2; // 输
			} else {
				tempType = 1; // 平
			}

			tempAwardBudget = outcomeTable[tier][tempType];

			byte teamPositionIndex = teamArray[34];

			int any1tmp4[] = new int[experienceCount];

			for(int expCount1 = 0; expCount1 < any1tmp4.length; expCount1++) {
				any1tmp4[expCount1] = pickRandomPosition(teamPositionIndex);

				// A -1 pick is retried by repeating this slot.
				if(any1tmp4[expCount1] == -1) {
					expCount1--;

					GameState.log();
				} else {
					// 防止重复经验index
					for(int expCount2 = 0; expCount2 < expCount1; expCount2++) {
						if(any1tmp4[expCount2] == any1tmp4[expCount1]) {
							new StringBuffer("==========This experience is duplicated, index = ").append(any1tmp4[expCount1]);
							GameState.log();

							any1tmp4[expCount1] = pickRandomPosition(teamPositionIndex);

							expCount2 = -1; // 重新开始判断是否重复经验index
						}
					}

					new StringBuffer("==========final experience index = ").append(any1tmp4[expCount1]);
					GameState.log();
				}
			}

			for(int templ5 = 0; templ5 < any1tmp4.length; templ5++) {
				if(any1tmp4[templ5] != -1) {
					applyExperience(teamArray, any1tmp4[templ5], tempAwardBudget);
				}
			}

			System.arraycopy(teamArray, 0, GameState.teamBuffer, teamSlot * 105, 105);
		}

		saveTeam();

		sendMultipleMail(team0Goal, team1Goal, mode);

		// 累积对战次数和赛季数
		age = age + 1;
		matchCounts[mode] = matchCounts[mode] + 1;

		// Standings are computed after the match counters rise.
		if(mode == 0) {
			computeStandings();
		}

		saveSeasonData();
	}

	public static void writeSecondName(int index, String name) {
		// The second name sits 33 bytes into the same entry: index 1 writes at 189.
		int mark = index * 66 + 90 + 33;
		byte length = (byte) name.length();

		if(length >= 32) {
			length = 31;
		}

		saveBuffer[mark] = length;

		int start = mark + 1;
		for(int loop = 0; loop < length; loop++) {
			saveBuffer[start + loop] = (byte) name.charAt(loop);
		}
	}

	/**
	 * Keeps the counter in 0..99 and returns the step asked for, or 0 when nothing was applied
	 * (property -1, already 99 going up, already 0 going down). A partial step still returns the
	 * full request: 98 plus 5 stores 99 and returns 5.
	 */
	private static int adjustCounter(byte[] data, int property, int value) {
		if(-1 == property) {
			value = 0;
		} else if(data[property] >= 99 && value > 0) {
			value = 0;
		} else if(data[property] <= 0 && value < 0) {
			value = 0;
		} else {
			data[property] += value;

			if(data[property] > 99) {
				data[property] = 99;
			}

			if(data[property] <= 0) {
				data[property] = 0;
			}
		}

		return value;
	}

	public static String formatScore(int score) {
		// Scores are kept in units of 10000, so 3 is shown as 30000.
		return GameState.formatMoney(score * 10000);
	}

    public static int[][] cardWeights;
    public static int[][] levelRanges;
    private static int rankPageOffset;
    private static int rowPageOffset;
    private static int listScrollOffset;
    private static int listScrollTarget;
    static boolean auctionMode;
    /**
     * Holds two records of 2069 bytes each, as the offsets below assume: saveBuffer2, under the
     * name the records' names and flags are read by.
     */
    public static byte[] teamRecords = saveBuffer2;
    public static int[][] levelTable = null;
    public static int currentScore;

    // Switches the lower panel of the team screen between its two views.
    private static boolean isAutoMode;
    private static int bonusFour;
    // The league teams in standings order: the array made as menuItems.
    static int[] itemOrder;
    private static String[] entryLabels;

    /**
     * Team screen handler.
     * @param action 0 = init, 1 = input handling, 2 = draw, 3 = restore the previous state
     */
    public static void updateTeamScreen(int action) {
        if (action == 0) {
            GameState.state = 21;
            GuiLayerManager.load(69);
            GuiLayerManager.load(61);
            GuiLayerManager.load(59);

            // The summary screen also writes this flag with a different test. It always holds the
            // value from whichever screen was initialised last.
            auctionMode = GameState.isSpecialMatch() && Tables.matchModes[GameState.specialMatchIndex][1] == 41;

            if (auctionMode && Tables.matchModes[GameState.specialMatchIndex][0] == 3) {
                GuiLayerManager.setParam(59, 3, 6, 161);
            }

            GuiLayerManager.init(59);

            prepareLevel();

            isAutoMode = true;
            rankPageOffset = 0;

            int rankingIndex = getSlotIndex(age);
            GuiLayerManager.setParam(59, 46, 6, (rankingIndex == 0) ? 6 : 7);

            // Scrolls the ranking so the row holding entry 9 lands near the middle of the visible
            // rows. itemCount is how many rows fit in item 26 of layout 69. With itemCount 4, k =
            // 5 gives offset 4, and k = 9 gives 10 - 2 - 1 = 7.
            for (int k = 0; k < 10; k++) {
                if (itemOrder[k] == 9) {
                    int itemCount = GuiLayerManager.getParam(69, 26, 6) / GuiLayerManager.getParam(69, 26, 7);
                    if (k > (itemCount / 2) - 1) {
                        if (k > 10 - itemCount / 2) {
                            rankPageOffset = 10 - (itemCount / 2) - 1;
                        } else {
                            rankPageOffset = k - (itemCount / 2) + 1;
                        }
                    }
                }
            }

            bonusFour = -1;
        }

        if (action == 3) {
            GameState.state = GameState.previousState;
        }

        if (action == 1) {
            GuiLayerManager.update(59, GameState.frameTime);

            int param = GameState.getEvent();

            if (param == 18 || param == 5 || param == 11) {
                if (GameState.selectedItem.id == 4) {
                    nextStage();
                } else if (GameState.selectedItem.id == 25) {
                    isAutoMode = !isAutoMode;
                } else if (GameState.selectedItem.id == 15) {
                    GameState.setState(39);
                } else if (GameState.selectedItem.id == 13) {
                    GameState.setState(45);
                }
                GuiLayerManager.resetButton(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (param == 19) {
                if (GridScreen.exitPending) {
                    if (GameState.confirmExit()) {
                        GameState.exitApp();
                    }
                    // Nothing more is handled this frame while an exit prompt is pending.
                    return;
                }

                if (GameState.selectedItem != null) {
                    GuiLayerManager.resetButton(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }

                GameState.setState(5);
            }

            GuiLayerManager.setParam(59, 31, 6, isAutoMode ? 394 : 2941);

            if (GameState.language == 15) {
                GuiLayerManager.setParam(59, 35, 8, 0);
            }

            // In auction mode the two panels keep their layout visibility and ignore the toggle.
            if (!auctionMode) {
                GuiLayerManager.setVisible(59, 49, isAutoMode);
                GuiLayerManager.setVisible(59, 50, !isAutoMode);
            }

            if (GuiLayerManager.isScrollActive(59, 49)) {
                param = GuiLayerManager.getScrollDelta(59, 49);

                if (GuiLayerManager.isDragging(59, 49)) {
                    ScrollBar.show();
                } else {
                    ScrollBar.hide();

                    if (param != 0) {
                        GuiLayerManager.commitScroll(59, 49);
                        rankPageOffset += param;
                        // The ranking view scrolls by at most 4 rows, and the stats view by at
                        // most 2.
                        rankPageOffset = GameState.clamp(rankPageOffset, 0, 4);
                    }
                }
            } else if (GuiLayerManager.isScrollActive(59, 50)) {
                param = GuiLayerManager.getScrollDelta(59, 50);

                if (GuiLayerManager.isDragging(59, 50)) {
                    ScrollBar.show();
                } else {
                    ScrollBar.hide();

                    if (param != 0) {
                        GuiLayerManager.commitScroll(59, 50);
                        rowPageOffset += param;
                        rowPageOffset = GameState.clamp(rowPageOffset, 0, 2);
                    }
                }
            }

            // Keeps the squad at 16. A player for role 0 is added first if none is available, then
            // unassigned ones fill the rest. The message shows only when a top-up happened.
            if (getSquadSize() < 16) {
                if (countAvailablePlayers(0) <= 0) {
                    createNewPlayer(0);
                }

                for (int j = getSquadSize(); j < 16; j++) {
                    createNewPlayer(-1);
                }

                GameState.showMessage(2997);
            }
        }

        if (action == 2) {
            GuiLayerManager.draw(59);

            drawTeamCrest(59, 21, 0, 70 + ScreenConfig.bonusPoints);

            GuiLayerManager.setText(getTitleText(0), 59, 26);

            GuiLayerManager.setText(GameState.decodeValue(currentScore) + "", 59, 27);

            // Entry 9 is the player's own team. It sits on the left when at home and on the right
            // otherwise; the other side shows the computed opponent entry.
            int leftEI = (GameState.playerIsHome) ? 9 : computeEntryIndex();

            drawTile(leftEI, 59, 22, 0, 0, 50 + 2 * ScreenConfig.bonusPoints);

            GuiLayerManager.setText(getSlotText(leftEI), 59, 37);
            GuiLayerManager.setText(getSlotLabel(leftEI), 59, 38);
            GuiLayerManager.setText(getSlotValue(leftEI) + "", 59, 36);

            if (GameState.language == 15) {
                GuiLayerManager.drawFrame(59, 35, 0, -2);
            }

            int rightEI = (GameState.playerIsHome) ? computeEntryIndex() : 9;

            drawTile(rightEI, 59, 23, 0, 0, 50 + 2 * ScreenConfig.bonusPoints);

            GuiLayerManager.setText(getSlotText(rightEI), 59, 41);
            GuiLayerManager.setText(getSlotLabel(rightEI), 59, 42);
            GuiLayerManager.setText(getSlotValue(rightEI) + "", 59, 40);

            GuiLayerManager.setText(getSeasonLabel(), 59, 29);

            GuiLayerManager.setText(getStageTitle(getSlotIndex(age)), 59, 44);

            // The 480-wide layout leaves out the fade offset.
            if (ScreenConfig.screenWidth != 480) {
                GameState.drawFittedText(
                    GameState.playerIsHome ? GameState.playerTeamName.getText().toString() : GameState.opponentName,
                    59, 19, 19, 0, 100 + ScreenConfig.fadeStep);

                GameState.drawFittedText(
                    GameState.playerIsHome ? GameState.opponentName : GameState.playerTeamName.getText().toString(),
                    59, 20, 20, 0, 100 + ScreenConfig.fadeStep);
            } else {
                GameState.drawFittedText(
                    GameState.playerIsHome ? GameState.playerTeamName.getText().toString() : GameState.opponentName,
                    59, 19, 19, 0, 100);

                GameState.drawFittedText(
                    GameState.playerIsHome ? GameState.opponentName : GameState.playerTeamName.getText().toString(),
                    59, 20, 20, 0, 100);
            }

            if (isAutoMode) {
                drawRankingScreen();
            } else {
                drawStatRows();
            }
        }
    }

    static void initPlayerData(int fill) {
        int[] array = new int[16];
        // Between 8 and 11 entries get the given value, the rest get other values.
        int k = MathUtil.randomRange(8, 12);

        for (int m = 0; m < k; m++) {
            array[m] = fill;
        }

        for (int n = k; n < 16; n++) {
            array[n] = remapCharCode();

            while (array[n] == fill) {
                array[n] = remapCharCode();
            }
        }

        int countu = 0;

        for (int countt = 0; countt < 16; countt++) {
            countu = GameState.random(0, 15);
            int temp = array[countt];
            array[countt] = array[countu];
            array[countu] = temp;
        }

        // 255 marks an unassigned slot: five slots get 0, six get 1, and the remaining five get 2.
        int[] array2 = new int[16];

        for (int countt2 = 0; countt2 < 16; countt2++) {
            array2[countt2] = 255;
        }

        k = MathUtil.randomRange(0, 16);

        for (int l = 0; l < 5; l++) {
            do {
                k = MathUtil.randomRange(0, 16);
            } while (array2[k] != 255);

            array2[k] = 0;
        }

        for (int j2 = 0; j2 < 6; j2++) {
            do {
                k = MathUtil.randomRange(0, 16);
            } while (array2[k] != 255);

            array2[k] = 1;
        }

        for (int k2 = 0; k2 < 16; k2++) {
            if (array2[k2] == 255) {
                array2[k2] = 2;
            }
        }

        int[] array3 = new int[16];
        int[] array4 = new int[5];

        // Counts per value: one 4, one or two 3s, three to five 2s, and the rest 1s. Example: two
        // 3s and four 2s leave 16 - 1 - 2 - 4 = 9 ones. Slot 3 itself is never read; the zeros
        // left over become 1 below.
        array4[4] = 1;
        array4[3] = MathUtil.randomRange(1, 3);
        array4[2] = MathUtil.randomRange(3, 6);
        array4[1] = 16 - array4[4] - array4[3] - array4[2];

        k = MathUtil.randomRange(0, 16);
        // The 4 goes into an all-zero array first, so the 3s and 2s only take slots that are still
        // 0.
        array3[k] = 4;

        for (int l2 = 0; l2 < array4[3]; l2++) {
            do {
                k = MathUtil.randomRange(0, 16);
            } while (array3[k] != 0);

            array3[k] = 3;
        }

        for (int i3 = 0; i3 < array4[2]; i3++) {
            do {
                k = MathUtil.randomRange(0, 16);
            } while (array3[k] != 0);

            array3[k] = 2;
        }

        for (int j3 = 0; j3 < 16; j3++) {
            if (array3[j3] == 0) {
                array3[j3] = 1;
            }
        }

        // Collect the slots whose weight is in position group 3, then pick one. The swap below
        // makes that slot hold a 3 or a 4. Both values are always present, since at least one 3
        // and exactly one 4 were placed.
        int[] array5 = new int[16];
        int index = 0;

        for (int m2 = 0; m2 < 16; m2++) {
            if (3 == getPositionGroup(RoleTables.weights[m2])) {
                array5[index] = m2;
                index++;
            }
        }

        k = array5[MathUtil.randomRange(0, index)];
        int valueA = MathUtil.randomRange(3, 5);

        if (array3[k] != valueA) {
            boolean found = false;

            for (int n2 = 0; n2 < 16; n2++) {
                if (array3[n2] == valueA) {
                    countu = n2;
                    found = true;
                    break;
                }
            }

            if (!found) {
                countu = 0;
            }

            int temp2 = array3[k];
            array3[k] = array3[countu];
            array3[countu] = temp2;
        }

        for (int i4 = 0; i4 < 16; i4++) {
            // The first 105 bytes of each block go to the table at 2069 and the next 66 to the
            // table at 90. For slot 2 that is offsets 2279 and 222. Byte 26 records the slot the
            // block was created for.
            byte[] buffer = createBlock(array3[i4], array[i4], array2[i4], RoleTables.weights[i4]);

            buffer[26] = (byte) i4;

            System.arraycopy(buffer, 0, saveBuffer, 2069 + i4 * 105, 105);
            System.arraycopy(buffer, 105, saveBuffer, 90 + i4 * 66, 66);
        }

        // Bytes 5219 to 5234 start as the identity order 0..15.
        for (int j4 = 0; j4 < 16; j4++) {
            saveBuffer[j4 + 5219] = (byte) j4;
        }
    }

    public static void setStatusFlags(int flags) {
        currentLeague = GameState.encodeValue(flags);
        syncLeagueLevel();
        saveSeasonData();
    }

    /**
     * Unlike setStatusFlags, this does not save.
     */
    public static void addStatusFlags(int flags) {
        currentLeague = GameState.addEncoded(currentLeague, flags);
        syncLeagueLevel();
    }

    private static void writeLevelData(int level) {
        writeIntBytes(level, saveBuffer);
        GameState.experience = level;
        saveTeam();
    }

    /**
     * Clamps to 1..60 and stores the XP at which that level starts.
     */
    public static void setLevel(int level) {
        if (level <= 0) {
            level = 1;
        } else if (level > 60) {
            level = 60;
        }

        // The XP value stored is level 1's threshold, read from row 0.
        writeLevelData(levelTable[level - 1][0]);
    }

    /**
     * hasFlagBit is true when any bit of flag is already set. The save only happens when the byte
     * changes.
     */
    public static void setFlagBit(int flag) {
        if (!hasFlagBit(flag)) {
            saveBuffer[6] = (byte)(saveBuffer[6] | flag);
            saveTeam();
        }
    }

    public static boolean hasFlagBit(int flag) {
        return (saveBuffer[6] & flag) > 0;
    }

    public static void addExperience(int xp) {
        applyExperience(xp);
        reportExpGain(xp, -1);
    }

    /**
     * XP stops growing once level 60 is reached. The level-up callback fires once with the final
     * level, even if several levels were crossed.
     */
    private static void applyExperience(int xp) {
        int oldLevel = getLevelForXp(getTeamDate());

        if (oldLevel < 60) {
            writeLevelData(getTeamDate() + xp);

            int newLevel = getLevelForXp(getTeamDate());

            if (newLevel > oldLevel) {
                GameState.onLevelUp(newLevel);
            }

            saveTeam();
        }
    }

    /**
     * XP needed to go from level to level + 1. It is -1 at the cap and 0 for levels at or below
     * zero.
     */
    public static int getLevelXpStep(int level) {
        if (level >= 60) {
            return -1;
        } else if (level <= 0) {
            return 0;
        }

        return getLevelXpTotal(level) - getLevelXpTotal(level - 1);
    }

    public static int getLevelXpTotal(int level) {
        if (level >= 60) {
            return levelTable[59][0];
        } else {
            return levelTable[level][0];
        }
    }

    public static int getLevelXpDelta(int level) {
        if (level >= 60) {
            return -1;
        } else {
            return levelTable[level][0] - levelTable[level - 1][0];
        }
    }

    /**
     * XP earned since the given level's threshold. At the cap this counts everything past the
     * level-60 threshold.
     */
    public static int getXpRemaining(int level) {
        if (level >= 60) {
            return getTeamDate() - levelTable[59][0];
        } else {
            return getTeamDate() - levelTable[level - 1][0];
        }
    }

    /**
     * Returns a level from 1 to 60. levelTable[i][0] is the XP needed to reach level i + 1, so XP
     * equal to levelTable[1][0] already gives level 2.
     */
    public static int getLevelForXp(int xp) {
        for (int i = 1; i < 60; i++) {
            if (xp < levelTable[i][0]) {
                return i;
            }
        }

        return 60;
    }

    public static int findNextLevelWithFlag(int flag) {
        int level;

        // Stops at the first level whose flags change and contain the requested flag.
        for (level = getLevelForXp(getTeamDate()); level < 59
                && ((levelTable[level][2] ^ levelTable[level - 1][2]) == 0 || (levelTable[level][2] & flag) == 0); level++) {
        }

        return level + 1;
    }

    public static boolean lacksFlag(int flag) {
        int level = getLevelForXp(getTeamDate());

        return (levelTable[level - 1][2] & flag) == 0;
    }

    public static int getLevelCost(int level) {
        return levelTable[level - 1][1];
    }

    public static int getLevelFlags(int level) {
        return levelTable[level - 1][2];
    }

    /**
     * Returns the first of the 11 tiers whose upper bound is at least value, or -1 when value
     * exceeds them all.
     */
    public static int getTierIndex(int value) {
        for (int i = 0; i < 11; i++) {
            if (value <= levelRanges[i][1]) {
                return i;
            }
        }

        return -1;
    }

    private static int getRecordFlag(int index) {
        return teamRecords[index * 2069 + 21];
    }

    public static String getNameText(int index) {
        return TournamentData.sanitizeAlphanumeric(getTitleText(index));
    }

    /**
     * Bytes 34 to 36 of the record, read as single-byte characters and trimmed. For index 1 they
     * start at 2103.
     */
    public static String getShortName(int index) {
        byte[] arr = teamRecords;
        String s = "";
        int offset = index * 2069 + 34;

        for (int i = 0; i < 3; i++) {
            s += (char) (arr[offset + i] & 255);
        }

        return s.trim();
    }

    public static String getDescriptionText(int param) {
        return TournamentData.sanitizeAlphanumeric(readNameAt(param, teamRecords));
    }

    public static String getTitleText(int param) {
        return TournamentData.sanitizeAlphanumeric(readNameSlot(param, teamRecords));
    }

    public static byte[] getRawRecord(int param) {
        return extractRecord(param, -1, -1, -1, 0);
    }

    private static byte rollPackedAttributes(int param) {
        int[] weights = cardWeights[param];

        int roll = GameState.random(0, 99);
        byte result1 = 0;
        for (int i = 1, counter = 0; i <= 5; ++i) {
            counter += weights[i];
            if (weights[i] > 0 && roll < counter) {
                result1 = (byte)((i - 1) % 3);
                i = 99;
            }
        }

        roll = GameState.random(0, 99);
        byte result2 = 0;
        for (int i = 6, counter = 0; i <= 10; ++i) {
            counter += weights[i];
            if (weights[i] > 0 && roll < counter) {
                result2 = (byte) RoleTables.flags[i - 6];
                i = 99;
            }
        }

        roll = GameState.random(0, 99);
        byte result3 = 0;
        for (int i = 11, counter = 0; i <= 17; ++i) {
            counter += weights[i];
            if (weights[i] > 0 && roll < counter) {
                result3 = ((byte)(i - 11));
                i = 99;
            }
        }

        // bits 6-7: first roll, bits 4-5: second roll, bits 1-3: third roll
        byte packed = (byte)(
            (result1 & 3) << 6 |
            (((byte)GameState.clamp(result2, 0, 2)) & 3) << 4 |
            (result3 & 7) << 1
        );
        return packed;
    }

    private static String getSlotLabel(int index) {
        if (index > 9) {
            return null;
        } else if (index == 9) {
            return getDescriptionText(0);
        } else {
            return TournamentData.sanitizeAlphanumeric(entryLabels[index]);
        }
    }

    private static int getSlotValue(int index) {
        if (index > 9) {
            return 0;
        } else if (index == 9) {
            return GameState.decodeValue(currentScore);
        } else {
            return entryStats[index][3];
        }
    }

    public static byte[] buildSlotRecord(int index) {
        byte[] temp = GameState.getSlotBytes(index);

        // Example: index 20 gives {2, t0, t1, 1, t0}.
        return new byte[] {(byte)(index % 9), temp[0], temp[1], (byte)((index / 2) % 9), temp[0]};
    }

    public static String getFormattedTitle(int param) {
        return GameState.getIndexedText(param, 9);
    }

    /**
     * Lineup entries are 1-based player numbers. Each of the 11 slots is scored against the
     * formation slot at the same position.
     */
    public static int computeRatingTotal(int param) {
        int gameIndex = GridScreen.findFormation(GameState.getFormationId(param));
        int[] gameConfig = GridScreen.getFormationSlots(gameIndex);
        int total = 0;

        for (int i = 0; i < 11; i++) {
            int barValue = GameState.getLineupPlayer(param, i);
            byte[] arr = GameState.getPlayerRecord(barValue - 1);

            total += calcPayout(arr, gameConfig[i]);
        }

        return total;
    }

    public static void updateListScreen(int action) {
        if (action == 0) {
            GuiLayerManager.load(66);

            for (int j = 9; j <= 19; j++) {
                GuiLayerManager.setVisible(66, j, false);
            }

            GuiLayerManager.init(66);

            listScrollTarget = countTeamIndex(age, 0) + 1;
            listScrollTarget = GameState.clamp(listScrollTarget, 0, 18);

            listScrollOffset = (listScrollTarget > 0) ? listScrollTarget : 0;
        }

        if (action == 3) {
            GameState.state = GameState.previousState;
        }

        if (action == 1) {
            GuiLayerManager.update(66, GameState.frameTime);

            int param = GameState.getEvent();

            if (param == 18 || param == 5 || param == 11) {
                if (GameState.selectedItem.id == 7) {
                    nextStage();
                } else if (GameState.selectedItem.id == 28) {
                    GameState.setState(41);
                } else if (GameState.selectedItem.id == 34) {
                    GameState.setState(39);
                }
            } else if (param == 19) {
                if (GridScreen.exitPending) {
                    if (GameState.confirmExit()) {
                        GameState.exitApp();
                    }
                    return;
                }

                GameState.setState(5);

                if (GameState.selectedItem != null) {
                    GuiLayerManager.resetButton(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }

            if (GuiLayerManager.isScrollActive(66, 22)) {
                param = GuiLayerManager.getScrollDelta(66, 22);

                if (GuiLayerManager.isDragging(66, 22)) {
                    ScrollBar.show();
                } else {
                    ScrollBar.hide();

                    if (param != 0) {
                        GuiLayerManager.commitScroll(66, 22);

                        listScrollOffset += param;
                        listScrollOffset = GameState.clamp(listScrollOffset, 0, 19);
                    }
                }
            }
        }

        if (action == 2) {
            GuiLayerManager.draw(66);

            GuiLayerManager.clipTo(66, 22);

            for (int j = 0; j < 23; j++) {
                int scrollPos = GuiLayerManager.getScrollPosition(66, 22);
                int rowHeight = GuiLayerManager.getItemHeight(66, 22);

                int rowShift = scrollPos % rowHeight;

                int firstRow = GuiLayerManager.getScrollDelta(66, 22) + listScrollOffset;

                // Drops the partial-row shift at either end so the list cannot slide past its
                // first or last row.
                if (firstRow <= 0 && rowShift > 0 || firstRow >= 19 && rowShift < 0) {
                    rowShift = 0;
                }

                // Example: rowHeight 40, firstRow 3, row 5 and shift 10 give rowY 90. Rows outside
                // about six rows of height are skipped.
                int rowY = (j - GameState.clamp(firstRow, 0, 19)) * rowHeight + rowShift;

                if (rowY < -rowHeight || rowY > rowHeight * 5) {
                    continue;
                }

                if (age == j) {
                    GuiLayerManager.drawItem(66, 9, rowY, 0);
                }

                int rankingIndex = getSlotIndex(j);

                int leagueRound = countTeamIndex(j, 0) + 1;
                int cupRound = countTeamIndex(j, 1) + 1;
                // A negative budgetBase means the limit is the current row's cup round.
                int cupLimit = (budgetBase < 0) ? countTeamIndex(age, 1) + 1 : budgetBase;

                int availableRanks = getRankValue(j, rankingIndex);

                String title;
                if (rankingIndex == 0) {
                    title = GameState.formatText(GameState.getString(396), leagueRound + 1);
                } else {
                    // Cup titles are counted from the end of codesC. With 4 slots, round 1 uses
                    // codesC[2], and any round of 3 or more uses codesC[0].
                    int slotCount = countSlots(1);
                    int slot = (cupRound >= slotCount) ? slotCount - 1 : cupRound;
                    title = GameState.getString(RoleTables.codesC[slotCount - 1 - slot]);
                }

                GuiLayerManager.drawText(title, 66, 12, rowY, 0);

                GuiLayerManager.drawItem(66, 10, rowY, 0);
                GuiLayerManager.drawItem(66, 15, rowY, 0);
                GuiLayerManager.drawItem(66, 18, rowY, 0);

                // Cup rows past the limit show an empty tile and dashes.
                if (rankingIndex != 1 || cupRound <= cupLimit) {
                    drawTile(availableRanks, 66, 16, rowY, 0, 100 - ScreenConfig.bonusPoints / 2);

                    GuiLayerManager.drawText(getSlotLabel(availableRanks), 66, 13, rowY, 0);
                    GuiLayerManager.drawText(getSlotText(availableRanks), 66, 14, rowY, 0);

                    GuiLayerManager.drawText(entryStats[availableRanks][3] + "", 66, 17, rowY, 0);
                } else {
                    GuiLayerManager.drawItem(66, 16, rowY, 0);
                }

                GuiLayerManager.drawFrame(66, 19, rowY, 0);

                if (rankingIndex != 1 || cupRound <= cupLimit) {
                    // Only rows before the current one have scores to show.
                    if (j < age) {
                        int leftValue;
                        int rightValue;

                        if (rankingIndex == 0) {
                            leftValue = leftTable[leagueRound][1];
                            rightValue = leftTable[leagueRound][2];
                        } else {
                            leftValue = historyTable[cupRound][1];
                            rightValue = historyTable[cupRound][2];
                        }

                        // Color 3 when the left side is ahead, 6 when the right side is ahead, and
                        // -1 on a draw.
                        int color = leftValue > rightValue ? 3 : 6;
                        if (leftValue == rightValue) {
                            color = -1;
                        }

                        GuiLayerManager.drawColoredText(leftValue + "", 66, 20, rowY, 0, color);

                        GuiLayerManager.drawColoredText(rightValue + "", 66, 21, rowY, 0, color);
                    } else {
                        GuiLayerManager.drawText("-", 66, 20, rowY, 0);
                        GuiLayerManager.drawText("-", 66, 21, rowY, 0);
                    }
                } else {
                    GuiLayerManager.drawText("-", 66, 20, rowY, 0);
                    GuiLayerManager.drawText("-", 66, 21, rowY, 0);
                }

                GuiLayerManager.setParam(66, 11, 6, (rankingIndex == 0) ? 6 : 7);
                GuiLayerManager.drawItem(66, 11, rowY, 0);
            }

            // Restores the full-screen clip set by clipTo before the arrows are drawn.
            Painter.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);

            // Only the arrow for a direction that can still scroll is drawn.
            if (listScrollOffset <= 0) {
                GuiLayerManager.drawItem(66, 25, 0, 0);
            } else {
                if (listScrollOffset >= 19) {
                    GuiLayerManager.drawItem(66, 24, 0, 0);
                } else {
                    GuiLayerManager.drawItem(66, 25, 0, 0);
                    GuiLayerManager.drawItem(66, 24, 0, 0);
                }
            }
        }
    }

    public static void updateSummaryScreen(int action) {
        if (action == 0) {
            GuiLayerManager.load(71);
            GuiLayerManager.setParam(71, 2, 6, 3);
            GuiLayerManager.init(71);

            auctionMode = GameState.isSpecialMatch() && Tables.matchModes[GameState.specialMatchIndex][0] == 5;
        }

        if (action == 3) {
            GameState.state = GameState.previousState;
        }

        if (action == 1) {
            GuiLayerManager.update(71, GameState.frameTime);

            int param = GameState.getEvent();

            if (param == 18 || param == 5 || param == 11) {
                if (GameState.selectedItem.id == 4) {
                    if (auctionMode) {
                        GameState.setState(5);
                    } else {
                        if (isVeteran()) {
                            GameState.setState(40);
                        } else {
                            GameState.setState(41);
                        }
                    }
                }

                GuiLayerManager.resetButton(71, GameState.selectedItem.id, 0);
            }
        }

        if (action == 2) {
            GuiLayerManager.draw(71);

            // Each row holds left entry, left score, right entry and right score. Entry 9, the
            // player's team, gets a highlight.
            for (int j = 0; j < pairTableResult.length; j++) {
                byte[] arr = pairTableResult[j];

                int rowY = GuiLayerManager.getItemHeight(71, 14) * j;

                // Even rows get a background band.
                if (j % 2 == 0) {
                    GuiLayerManager.drawItem(71, 6, 0, rowY);
                }

                byte slot = arr[0];

                drawTile(slot, 71, 7, 0, rowY, 70 + ScreenConfig.bonusPoints);

                if (slot == 9) {
                    GuiLayerManager.drawItem(71, 12, 0, rowY);
                    GuiLayerManager.drawColoredText(getSlotText(slot), 71, 8, 0, rowY, 4);
                } else {
                    GuiLayerManager.drawText(getSlotText(slot), 71, 8, 0, rowY);
                }

                slot = arr[2];

                drawTile(slot, 71, 9, 0, rowY, 70 + ScreenConfig.bonusPoints);

                if (slot == 9) {
                    GuiLayerManager.drawItem(71, 13, 0, rowY);
                    GuiLayerManager.drawColoredText(getSlotText(slot), 71, 10, 0, rowY, 4);
                } else {
                    GuiLayerManager.drawText(getSlotText(slot), 71, 10, 0, rowY);
                }

                GuiLayerManager.drawText(GridScreen.joinLocalized(arr[1] + "", arr[3] + "", ":"), 71, 11, 0, rowY);
            }
        }

    }

    /*
     * Screen handlers take a phase parameter: 0 = init, 1 = update, 2 = draw.
     */
    private static boolean dragActive;

    private static int dragLimit;



    private static byte digitA, digitB, digitC, digitD, digitE;

    private static int lastPointerPos;
    private static int scrollOffset;
    private static int dragStartPos;
    private static int dragEndPos;
    private static int scrollMax;
    private static int scrolledFlag;

    private static int[] sortedYearIndices;


    private static boolean[] showCityA;
    private static int[] ageArray;

    private static byte[] digitsBuffer;

    private static int[] recentResults;
    private static int dragState;

    private static int scrollSpeed;

    private static int[] savedDigitsA, savedDigitsB;

    private static int puzzleMode;

    public static int auctionCount;

    private static int tournyScroll;
    private static int tournyFlip;

    public static void runReelPhase(int phase) {
        if (phase == 0) {
            GuiLayerManager.loadScreen(116);
            GuiLayerManager.initScreen(116);
            TournamentData.friendCount = GuiLayerManager.getVisibleRows(GuiLayerManager.activeLayer, 51);
            GameState.listScroll = 0;
            tournyScroll = 6;
            tournyFlip = 0;
            // Runs after tournyScroll and tournyFlip are set, so the first sort uses key 6,
            // unflipped.
            selectSortKeys();
            GuiLayerManager.setElementEnabled(116, 35, false);
        }
        if (phase == 3) {
            // Phase 3 is also handled: it records the return screen and saves the list.
            GameState.returnScreenId = GameState.currentState;
            saveAuctionList();
        }
        if (phase == 1) {
            GuiLayerManager.updateScreen(116, GameState.frameDelta);
            refreshExpiredPlayers();
            if (GameState.selectedItem != null && GameState.selectedItem.colorMode == 1
                && GameState.selectedItem.id >= 36 && GameState.selectedItem.id <= 40) {
                // Elements 36..40 are the visible rows. A row maps to a list position by adding
                // listScroll.
                GridScreen.focusedSlot = (GameState.selectedItem.id - 36) + GameState.listScroll;
            } else {
                GridScreen.focusedSlot = -1;
            }
            int keycode = GameState.getInputAction();
            if (keycode == 18 || keycode == 5 || keycode == 11) {
                if (GameState.selectedItem.id >= 36 && GameState.selectedItem.id <= 40) {
                    int hitIndex = GameState.selectedItem.id - 36 + GameState.listScroll;
                    int selectedSlot = resolveReel(hitIndex);
                    SaveSlotScreen.openSaveSlot(selectedSlot, -100);
                } else if (GameState.selectedItem.id == 8) {
                    // Each header (8, 12, ..., 32, step 4) owns sort key 0..6. Tapping the active
                    // header toggles direction. Tapping another selects its key, resets direction
                    // and scroll, and re-sorts.
                    if (tournyScroll == 0) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 0; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.selectedItem.id == 12) {
                    if (tournyScroll == 1) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 1; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.selectedItem.id == 16) {
                    if (tournyScroll == 2) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 2; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.selectedItem.id == 20) {
                    if (tournyScroll == 3) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 3; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.selectedItem.id == 24) {
                    if (tournyScroll == 4) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 4; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.selectedItem.id == 28) {
                    if (tournyScroll == 5) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 5; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                } else if (GameState.selectedItem.id == 32) {
                    if (tournyScroll == 6) tournyFlip = 1 - tournyFlip;
                    else { tournyScroll = 6; tournyFlip = 0; selectSortKeys(); GameState.listScroll = 0; }
                }
                // The touched element is set back to state 0 after any of these actions.
                GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            } else if (keycode == 19) {
                // With an exit pending, Back only quits if the popup is dismissed. Either way the
                // rest of this update, including scrolling, is skipped.
                if (GridScreen.exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.quitGame();
                    }
                    return;
                }
                GameState.setState(108);
                if (GameState.selectedItem != null) {
                    GuiLayerManager.setElementState(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                }
            }
            int scrollDelta = GuiLayerManager.getScrollDelta(GuiLayerManager.activeLayer, 51);
            // While the list is dragged everything stays highlighted. The accumulated delta is
            // added to listScroll only once the drag ends.
            if (GuiLayerManager.isDragging(GuiLayerManager.activeLayer, 51)) {
                HitRegion.setAllHighlighted();
            } else {
                if (scrollDelta != 0) {
                    GuiLayerManager.consumeScroll(GuiLayerManager.activeLayer, 51);
                    GameState.listScroll += scrollDelta;
                    // The upper bound is max(0, auctionCount - friendCount). When there are fewer
                    // entries than visible rows the list stays at 0.
                    GameState.listScroll = GameState.clamp(GameState.listScroll, 0, GameState.max(0, auctionCount - TournamentData.friendCount));
                }
                HitRegion.clearAllHighlighted();
            }
        }
        if (phase == 2) {
            GuiLayerManager.drawScreen(GuiLayerManager.activeLayer);
            int offsetX = GuiLayerManager.getScrollOffset(116, 51);
            int itemW = GuiLayerManager.getItemHeight(116, 51);
            // Java's % keeps the sign of the dividend, so a drag in the negative direction gives a
            // negative sub-item offset. For example, -130 % 80 = -50.
            int offset = offsetX % itemW;
            // This includes the drag delta not yet consumed in update, so drawing follows the
            // finger before the scroll is committed.
            int scrollIdx = GuiLayerManager.getScrollDelta(116, 51) + GameState.listScroll;
            int maxScroll = auctionCount - TournamentData.friendCount;
            if (maxScroll < 0) {
                maxScroll = 0;
            }
            // At either end of the list the partial offset is dropped, so the list cannot be
            // pulled past its first or last entry.
            if ((scrollIdx <= 0 && offset > 0)
                    || (scrollIdx >= maxScroll && offset < 0)) {
                offset = 0;
            }

            scrollIdx = GameState.clamp(scrollIdx, 0, maxScroll);
            GuiLayerManager.clipToElement(116, 51);
            for (int j = 0; j < auctionCount; j++) {
                // Item position relative to the first visible entry. For example, with itemW 80,
                // scrollIdx 2 and offset 10, item 3 lands at x = 90.
                int x = (j - scrollIdx) * itemW + offset;
                // Allows one extra item on each side, so partly visible entries at the edges still
                // draw while dragging.
                if (x >= -itemW && x <= (TournamentData.friendCount + 1) * itemW) {
                    showPlayerInfo(j, 0, x);
                }
            }
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Arrows show only when the list overflows. 52 is drawn unless at the end, 53 unless
            // at the start.
            if (auctionCount > TournamentData.friendCount) {
                if (GameState.listScroll <= 0) {
                    GuiLayerManager.drawElement(116, 52, 0, 0);
                } else if (GameState.listScroll >= maxScroll) {
                    GuiLayerManager.drawElement(116, 53, 0, 0);
                } else {
                    GuiLayerManager.drawElement(116, 52, 0, 0);
                    GuiLayerManager.drawElement(116, 53, 0, 0);
                }
            }
            int tabId;
            // Sort key k draws tab element 10 + 4k. Its param 6 is switched by tournyFlip so the
            // tab reflects the current direction.
            switch (tournyScroll) {
            case 0: tabId = 10; break;
            case 1: tabId = 14; break;
            case 2: tabId = 18; break;
            case 3: tabId = 22; break;
            case 4: tabId = 26; break;
            case 5: tabId = 30; break;
            case 6: tabId = 34; break;
            default: tabId = 0; break;
            }
            GuiLayerManager.setElementParam(116, tabId, 6, tournyFlip == 0 ? 367 : 10);
            GuiLayerManager.drawElement(116, tabId, 0, 0);
        }
    }

    // Maps a displayed row to an entry of sortedYearIndices, reversed when the sort is flipped
    private static int resolveReel(int index) {
        int slot = sortedYearIndices[index];
        // When the sort is flipped, row index maps from the end. For example, with auctionCount
        // 10, row 0 reads entry 9. The unflipped lookup above still runs first, so index must be
        // within 0..auctionCount-1 either way.
        return 1 == tournyFlip ? sortedYearIndices[auctionCount - index - 1] : slot;
    }

    public static void runMenuPhase(int phase) {
        if (phase == 0) {
            GuiLayerManager.loadScreen(12);
            GuiLayerManager.initScreen(12);
            GuiLayerManager.setElementEnabled(12, 5, false);
            GuiLayerManager.setElementParam(12, 1, 6, 362);
            GuiLayerManager.setElementParam(12, 4, 8, 3244);

            // Runs once on entry when every save slot is empty.
            if (allSlotsEmpty()) {
                GameState.onNoSaveData();
            }
        }

        if (phase == 1) {
            GuiLayerManager.updateScreen(12, GameState.frameDelta);

            // Slots refresh and continue every update, except when autoSkip is set and all slots
            // are empty.
            if (!GameState.autoSkip || !allSlotsEmpty()) {
                refreshSaveSlots();
                onContinue();
            }
        }

        if (phase == 2) {
            GuiLayerManager.drawScreen(12);
        }
    }

    public static int getLabel(int aByte) {
        return RoleTables.codesA[aByte];
    }

    public static String getStageTitle(int aByte) {
        if (aByte == 0) {
            // Stage 0 shows ageArray[0] + 1, so a stored 0 displays as 1.
            return GameState.formatText(GameState.getText(396), new String[]{String.valueOf(ageArray[aByte] + 1)});
        } else {
            int slotCount = countSlots(1);
            int teamIndex = countTeamIndex(age, aByte);
            // slotCount counts entries of stateTable[1] equal to 1. For example, with slotCount 8
            // and teamIndex 3, codesC[3] is used. Results below 0 or past the table would throw.
            int codeIndex = slotCount - teamIndex - 2;
            return GameState.getText(RoleTables.codesC[codeIndex]);
        }
    }

    private static void prepareField(int mode) {
        GameState.resetMatch();
        GameState.matchStarted = false;
        GameState.matchParameter = expTable[10][GameState.leagueColumn(currentLeague)];
        GameState.matchTimer = 0;
        // Mode 0 makes both sides manual and mode 1 both automatic. Any other mode leaves the
        // previous autoplay flags as they were.
        switch(mode) {
            case 0:
                GameState.autoPlayHome = false;
                GameState.autoPlayAway = false;
                break;
            case 1:
                GameState.autoPlayHome = true;
                GameState.autoPlayAway = true;
        }
    }

    private static int getCodeValue(int slotIdx) {
        int slot = getSlotIndex(slotIdx);
        return countTeamIndex(slotIdx, slot);
    }

    private static int getSlotIndex(int slotIdx) {
        // Returns -1 when isValidIndex rejects slotIdx against 0 and 22, which matches the 23
        // entries scanned by countSlots.
        return !GridScreen.isValidIndex(slotIdx, 0, 22) ? -1 : stateTable[1][slotIdx];
    }

    private static boolean isSlotLocked(int slotIdx) {
        int slot = getSlotIndex(slotIdx);
        // A -1 from getSlotIndex would throw here, so slotIdx must be one getSlotIndex accepts.
        return showCityA[slot];
    }

    private static int countSlots(int targetVal) {
        int count = 0;

        for(int i = 0; i < 23; ++i) {
            if (stateTable[1][i] == targetVal) {
                ++count;
            }
        }

        return count;
    }

    public static void runDigitLockPhase(int phase) {
        int i;
        if (phase == 0) {
            loadLockDigits();
            loadLockCode();
            scrollOffset = 0;
            dragState = 0;
            GuiLayerManager.loadScreen(26);
            GuiLayerManager.initScreen(26);

            for(i = 0; i < 129; ++i) {
                // These ranges are the pickers for digitA, digitB and digitC.
                if ((i >= 78 && i <= 87) || (i >= 99 && i <= 107) || (i >= 119 && i <= 127)) {
                    GuiLayerManager.setElementEnabled(26, i, false);
                }
            }

            // The scroll range runs from scrollMax (negative) up to 0. dragLimit is a quarter of
            // it. For example, param 400 gives scrollMax -400 and dragLimit 100.
            scrollMax = -GuiLayerManager.getElementParam(26, 131, 6);
            dragActive = false;
            dragLimit = -scrollMax / 4;
            dragStartPos = 0;
            dragEndPos = 0;
            scrolledFlag = 0;
            // Snapshot checked on Back to decide whether to ask before leaving.
            savedDigitsA[0] = digitA;
            savedDigitsA[1] = digitB;
            savedDigitsA[2] = digitC;
            savedDigitsA[3] = digitD;
            savedDigitsA[4] = digitE;
        }

        if (phase == 3) {
            GameState.returnScreenId = GameState.currentState;
        }

        if (phase == 1) {
            GuiLayerManager.updateScreen(26, GameState.frameDelta);
            // Drag states: 0 idle, 1 finger down, 2 animating toward scrollMax, 3 animating toward
            // 0, 4 settled. Reaching either bound moves to 4, and 4 updates scrolledFlag and
            // returns to 0.
            switch (dragState) {
                case 2:
                    scrollOffset -= scrollSpeed;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                        dragState = 4;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                        dragState = 4;
                    }
                    break;
                case 3:
                    scrollOffset += scrollSpeed;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                        dragState = 4;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                        dragState = 4;
                    }
                    break;
                case 4:
                    HitRegion.clearAllHighlighted();
                    if (scrollOffset == 0) {
                        scrolledFlag = 0;
                    } else {
                        scrolledFlag = 1;
                    }

                    setPlayerFlags();
                    dragState = 0;
            }

            // A new drag is only accepted while idle or already dragging, never during the settle
            // animation.
            if (GuiLayerManager.isDragging(26, 131) && dragState < 2) {
                if (!dragActive) {
                    i = GameState.pointerY;
                    dragStartPos = scrollOffset;
                    dragActive = true;
                }

                dragState = 1;
                // A value of 0 means no previous sample or no pointer, so no movement is applied
                // on the first frame. Moving the finger up makes i positive and scrolls toward
                // scrollMax.
                if (lastPointerPos != 0 && GameState.pointerY != 0) {
                    i = lastPointerPos - GameState.pointerY;
                    scrollOffset -= i;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                    }
                }

                HitRegion.setAllHighlighted();
                shiftRecentResults();
                // Integer.MAX_VALUE is never stored as the last position.
                if (GameState.pointerY != 0 && GameState.pointerY != Integer.MAX_VALUE) {
                    lastPointerPos = GameState.pointerY;
                }

                dragEndPos = scrollOffset;
            } else {
                if (dragActive) {
                    dragActive = false;
                    if (dragState == 1) {
                        boolean allSampled = false;

                        // allSampled ends true only if none of the three samples is still -1.
                        for(int j = 0; j < 3; ++j) {
                            if (recentResults[j] == -1) {
                                allSampled = false;
                                break;
                            }

                            allSampled = true;
                        }

                        // A flick: three monotone samples spanning at least 15 pixels
                        dragState = 0;
                        if (allSampled) {
                            // Runs exactly once; the breaks serve as early exits.
                            for(i = 0; i <= 0; ++i) {
                                // A negative product means the samples changed direction, so it is
                                // not a flick.
                                if ((recentResults[1] - recentResults[0]) * (recentResults[2] - recentResults[1]) < 0) {
                                    dragState = 0;
                                    break;
                                }

                                // For example, samples 100, 90, 80 span 20, first above last, so
                                // the result is state 3.
                                if (recentResults[0] > recentResults[2]) {
                                    if (recentResults[0] - recentResults[2] >= 15) {
                                        dragState = 3;
                                        break;
                                    }
                                } else if (recentResults[2] - recentResults[0] >= 15) {
                                    dragState = 2;
                                    break;
                                }
                            }
                        }
                    }

                    // Without a flick the result depends on drag distance. Moving more than
                    // dragLimit continues in that direction. A shorter move goes back the other
                    // way. For example, with dragLimit 100, +150 settles toward 0 and +50 returns
                    // toward scrollMax. No movement counts as a tap and settles in place.
                    if (dragState == 0) {
                        if (dragEndPos - dragStartPos > dragLimit) {
                            dragState = 3;
                        } else if (dragEndPos - dragStartPos < -dragLimit) {
                            dragState = 2;
                        } else if (dragEndPos - dragStartPos < 0) {
                            dragState = 3;
                        } else if (dragEndPos - dragStartPos > 0) {
                            dragState = 2;
                        } else if (dragEndPos - dragStartPos == 0) {
                            HitRegion.clearAllHighlighted();
                            setPlayerFlags();
                        }
                    } else if (dragState != 0) {
                        HitRegion.setAllHighlighted();
                    }

                    // Samples are cleared so the next release needs three fresh ones.
                    for(i = 0; i < 3; ++i) {
                        recentResults[i] = -1;
                    }
                }

                // Reset on every frame without a drag, so the next drag starts with no previous
                // sample.
                lastPointerPos = 0;
                dragEndPos = 0;
                dragStartPos = 0;
            }

            // Popup results are removed once read, so each is acted on only once. Only result 1 of
            // popup 112 leaves the screen.
            if (GameState.popupData != null && GameState.popupData.has("pop_result")) {
                int popId = GameState.popupData.optInt("pop_id", -1);
                int popResult = GameState.popupData.optInt("pop_result", -1);
                if (112 == popId) {
                    switch (popResult) {
                        case 1:
                            GameState.setState(100);
                    }
                }

                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
            }

            i = GameState.getInputAction();
            if (i == 18 || i == 5 || i == 11) {
                int elementId = GameState.selectedItem.id;
                if (elementId >= 35 && elementId <= 44) {
                    // Element offsets give digit values: digitD and digitA 0..9, digitE, digitB
                    // and digitC 0..8.
                    digitD = (byte)(elementId - 35);
                } else if (elementId >= 56 && elementId <= 64) {
                    digitE = (byte)(elementId - 56);
                }

                if (elementId >= 78 && elementId <= 87) {
                    digitA = (byte)(elementId - 78);
                } else if (elementId >= 99 && elementId <= 107) {
                    digitB = (byte)(elementId - 99);
                } else if (elementId >= 119 && elementId <= 127) {
                    digitC = (byte)(elementId - 119);
                }

                if (elementId == 21) {
                    digitE = (byte)GameState.randomInt(1, 8);
                    digitD = (byte)GameState.randomInt(0, 9);
                    digitA = (byte)GameState.randomInt(0, 9);
                    digitB = (byte)GameState.randomInt(0, 8);

                    // digitC is redrawn until it differs from digitB.
                    for(digitC = (byte)GameState.randomInt(0, 8); digitC == digitB; digitC = (byte)GameState.randomInt(0, 8)) {
                    }
                } else if (elementId == 135) {
                    // puzzleMode is set before applyStage: 0 for this screen, 1 for the code lock.
                    puzzleMode = 0;
                    applyStage();
                    GameState.setState(100);
                }
            } else if (i == 19) {
                if (GridScreen.exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.quitGame();
                    }
                    return;
                }

                // Any digit differing from the snapshot shows popup 47 instead of leaving
                // directly.
                byte changed = 0;
                if (savedDigitsA[0] != digitA) {
                    changed = 1;
                } else if (savedDigitsA[1] != digitB) {
                    changed = 1;
                } else if (savedDigitsA[2] != digitC) {
                    changed = 1;
                } else if (savedDigitsA[3] != digitD) {
                    changed = 1;
                } else if (savedDigitsA[4] != digitE) {
                    changed = 1;
                }

                if (changed != 0) {
                    GameState.showPopup(47);
                } else {
                    GameState.setState(100);
                }
            }

            // Mirrors digitsBuffer into param 6 of elements 10..18. Even indices feed 10, 12, 13,
            // 11 and odd indices feed 15, 17, 18, 16, in that order.
            GuiLayerManager.setElementParam(26, 10, 6, digitsBuffer[0]);
            GuiLayerManager.setElementParam(26, 12, 6, digitsBuffer[2] + 20);
            GuiLayerManager.setElementParam(26, 13, 6, codeToIndex(digitsBuffer[4]) + 89);
            GuiLayerManager.setElementParam(26, 11, 6, codeToIndex(digitsBuffer[6]) + 80);
            GuiLayerManager.setElementParam(26, 15, 6, digitsBuffer[1]);
            GuiLayerManager.setElementParam(26, 17, 6, digitsBuffer[3] + 20);
            GuiLayerManager.setElementParam(26, 18, 6, codeToIndex(digitsBuffer[5]) + 89);
            GuiLayerManager.setElementParam(26, 16, 6, codeToIndex(digitsBuffer[7]) + 80);
        }

        if (phase == 2) {
            for(i = 0; i <= 22; ++i) {
                GuiLayerManager.drawElementAt(26, i, 0, 0);
            }

            GuiLayerManager.drawElementBackground(26, 134, 0, 0);
            drawDigits(26, 9, digitA, digitB, digitC, digitD, digitE);
            GuiLayerManager.clipToElement(26, 131);

            // Param 3 is rebuilt from its default plus scrollOffset each frame, so the shift never
            // accumulates.
            for(i = 23; i <= 128; ++i) {
                if ((i >= 35 && i <= 44) || (i >= 56 && i <= 64)
                        || (i >= 78 && i <= 87) || (i >= 99 && i <= 107)
                        || (i >= 119 && i <= 127)) {
                    GuiLayerManager.setElementParam(26, i, 3, GuiLayerManager.getDefaultParam(26, i, 3) + scrollOffset);
                }

                GuiLayerManager.drawElementAt(26, i, 0, scrollOffset);
            }

            // Each selector is drawn with the same scroll offset as the picker it belongs to.
            i = scrollOffset;
            drawSelector(26, 25, digitD, 45, i);
            drawSelector(26, 47, digitE, 65, i);
            drawSelector(26, 68, digitA, 88, i);
            drawSelector(26, 90, digitB, 108, i);
            drawSelector(26, 110, digitC, 128, i);
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenWidth);
            GuiLayerManager.drawElementAt(26, 131, 0, 0);
            // 130 is drawn unless the offset is at 0, 129 unless it is at scrollMax.
            if (scrollOffset == scrollMax) {
                GuiLayerManager.drawElement(26, 130, 0, 0);
            } else if (scrollOffset == 0) {
                GuiLayerManager.drawElement(26, 129, 0, 0);
            } else {
                GuiLayerManager.drawElement(26, 130, 0, 0);
                GuiLayerManager.drawElement(26, 129, 0, 0);
            }
        }
    }

    public static void runCodeLockPhase(int phase) {
        int i;
        if (phase == 0) {
            loadLockDigits();
            loadLockCode();
            scrollOffset = 0;
            dragState = 0;
            GuiLayerManager.loadScreen(27);
            GuiLayerManager.initScreen(27);
            scrolledFlag = 0;
            setPlayerFlagsAlt();
            scrollMax = -GuiLayerManager.getElementParam(27, 187, 6);
            dragActive = false;
            dragLimit = -scrollMax / 4;
            dragStartPos = 0;
            dragEndPos = 0;

            // Snapshot of all eight entries, checked on Back.
            for(i = 0; i < 8; ++i) {
                savedDigitsB[i] = digitsBuffer[i];
            }
        }

        if (phase == 3) {
            GameState.returnScreenId = GameState.currentState;
        }

        if (phase == 1) {
            GuiLayerManager.updateScreen(27, GameState.frameDelta);
            switch (dragState) {
                case 2:
                    scrollOffset -= scrollSpeed;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                        dragState = 4;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                        dragState = 4;
                    }
                    break;
                case 3:
                    scrollOffset += scrollSpeed;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                        dragState = 4;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                        dragState = 4;
                    }
                    break;
                case 4:
                    HitRegion.clearAllHighlighted();
                    if (scrollOffset == 0) {
                        scrolledFlag = 0;
                    } else {
                        scrolledFlag = 1;
                    }

                    setPlayerFlagsAlt();
                    dragState = 0;
            }

            if (GuiLayerManager.isDragging(27, 187) && dragState < 2) {
                if (!dragActive) {
                    i = GameState.pointerY;
                    dragStartPos = scrollOffset;
                    dragActive = true;
                }

                dragState = 1;
                if (lastPointerPos != 0 && GameState.pointerY != 0) {
                    // Integer.MAX_VALUE is treated as no pointer and gives a zero delta for this
                    // frame.
                    if (GameState.pointerY == Integer.MAX_VALUE) {
                        i = lastPointerPos;
                    } else {
                        i = GameState.pointerY;
                    }

                    i = lastPointerPos - i;
                    scrollOffset -= i;
                    if (scrollOffset <= scrollMax) {
                        scrollOffset = scrollMax;
                    } else if (scrollOffset > 0) {
                        scrollOffset = 0;
                    }
                }

                HitRegion.setAllHighlighted();
                shiftRecentResults();
                if (GameState.pointerY != 0 && GameState.pointerY != Integer.MAX_VALUE) {
                    lastPointerPos = GameState.pointerY;
                }

                dragEndPos = scrollOffset;
            } else {
                if (dragActive) {
                    dragActive = false;
                    // This screen has no flick detection; the release uses drag distance against
                    // dragLimit only. Highlights stay on unless the drag did not move.
                    HitRegion.setAllHighlighted();
                    if (dragEndPos - dragStartPos > 0
                            && GameState.abs(dragEndPos - dragStartPos) > dragLimit) {
                        dragState = 3;
                    } else if (dragEndPos - dragStartPos < 0
                            && GameState.abs(dragEndPos - dragStartPos) > dragLimit) {
                        dragState = 2;
                    } else if (dragEndPos - dragStartPos < 0) {
                        dragState = 3;
                    } else if (dragEndPos - dragStartPos > 0) {
                        dragState = 2;
                    } else if (dragEndPos - dragStartPos == 0) {
                        HitRegion.clearAllHighlighted();
                        setPlayerFlagsAlt();
                    }
                }

                lastPointerPos = 0;
                dragEndPos = 0;
                dragStartPos = 0;
            }

            if (GameState.popupData != null && GameState.popupData.has("pop_result")) {
                int popId = GameState.popupData.optInt("pop_id", -1);
                int popResult = GameState.popupData.optInt("pop_result", -1);
                if (112 == popId) {
                    switch (popResult) {
                        case 1:
                            GameState.setState(100);
                    }
                }

                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
            }

            i = GameState.getInputAction();
            if (i == 18 || i == 5 || i == 11) {
                int elementId = GameState.selectedItem.id;
                // Each picker has nine elements, stored as codes through indexToCode and read back
                // with codeToIndex.
                if (elementId >= 35 && elementId <= 43) {
                    digitsBuffer[0] = (byte)indexToCode(elementId - 35);
                } else if (elementId >= 55 && elementId <= 63) {
                    digitsBuffer[2] = (byte)indexToCode(elementId - 55);
                } else if (elementId >= 75 && elementId <= 83) {
                    digitsBuffer[4] = (byte)indexToCode(elementId - 75);
                } else if (elementId >= 95 && elementId <= 103) {
                    digitsBuffer[6] = (byte)indexToCode(elementId - 95);
                }

                if (elementId >= 117 && elementId <= 125) {
                    digitsBuffer[1] = (byte)indexToCode(elementId - 117);
                } else if (elementId >= 137 && elementId <= 145) {
                    digitsBuffer[3] = (byte)indexToCode(elementId - 137);
                } else if (elementId >= 157 && elementId <= 165) {
                    digitsBuffer[5] = (byte)indexToCode(elementId - 157);
                } else if (elementId >= 177 && elementId <= 185) {
                    digitsBuffer[7] = (byte)indexToCode(elementId - 177);
                }

                if (elementId == 21) {
                    // Entry 0 follows digitE and entry 1 is fixed at index 0. Entry 2 is redrawn
                    // until it differs from entry 0, and entry 3 until it differs from entry 1.
                    digitsBuffer[0] = (byte)indexToCode(digitE);
                    digitsBuffer[2] = (byte)indexToCode((byte)GameState.randomInt(0, 8));

                    for(digitsBuffer[1] = (byte)indexToCode(0); digitsBuffer[0]
                            == digitsBuffer[2]; digitsBuffer[2] = (byte)indexToCode((byte)GameState.randomInt(0, 8))) {
                    }

                    for(digitsBuffer[3] = (byte)indexToCode((byte)GameState.randomInt(0, 8)); digitsBuffer[1]
                            == digitsBuffer[3]; digitsBuffer[3] = (byte)indexToCode((byte)GameState.randomInt(0, 8))) {
                    }

                    for(int j = 4; j < 8; ++j) {
                        digitsBuffer[j] = (byte)indexToCode((byte)GameState.randomInt(0, 8));
                    }
                } else if (elementId == 193) {
                    puzzleMode = 1;
                    applyStage();
                    GameState.setState(100);
                }
            } else if (i == 19) {
                if (GridScreen.exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.quitGame();
                    }
                    return;
                }

                boolean changed = false;

                // All eight entries are compared before deciding whether to show popup 47.
                for(int j = 0; j < 8; ++j) {
                    if (savedDigitsB[j] != digitsBuffer[j]) {
                        changed = true;
                    }
                }

                if (changed) {
                    GameState.showPopup(47);
                } else {
                    GameState.setState(100);
                }
            }

            GuiLayerManager.setElementParam(27, 10, 6, digitsBuffer[0]);
            GuiLayerManager.setElementParam(27, 12, 6, digitsBuffer[2] + 20);
            GuiLayerManager.setElementParam(27, 13, 6, codeToIndex(digitsBuffer[4]) + 89);
            GuiLayerManager.setElementParam(27, 11, 6, codeToIndex(digitsBuffer[6]) + 80);
            GuiLayerManager.setElementParam(27, 15, 6, digitsBuffer[1]);
            GuiLayerManager.setElementParam(27, 17, 6, digitsBuffer[3] + 20);
            GuiLayerManager.setElementParam(27, 18, 6, codeToIndex(digitsBuffer[5]) + 89);
            GuiLayerManager.setElementParam(27, 16, 6, codeToIndex(digitsBuffer[7]) + 80);
        }

        if (phase == 2) {
            for(i = 0; i <= 22; ++i) {
                GuiLayerManager.drawElementAt(27, i, 0, 0);
            }

            GuiLayerManager.drawElementBackground(27, 192, 0, 0);
            drawDigits(27, 9, digitA, digitB, digitC, digitD, digitE);
            GuiLayerManager.clipToElement(27, 187);

            for(i = 23; i <= 186; ++i) {
                if ((i >= 35 && i <= 43) || (i >= 55 && i <= 63)
                        || (i >= 75 && i <= 83) || (i >= 95 && i <= 103)
                        || (i >= 117 && i <= 125) || (i >= 137 && i <= 145)
                        || (i >= 157 && i <= 165) || (i >= 177 && i <= 185)) {
                    GuiLayerManager.setElementParam(27, i, 3, GuiLayerManager.getDefaultParam(27, i, 3) + scrollOffset);
                }

                GuiLayerManager.drawElementAt(27, i, 0, scrollOffset);
            }

            i = scrollOffset;
            // Selectors read codes back through codeToIndex, so they show the picker position
            // rather than the stored code.
            drawSelector(27, 26, codeToIndex(digitsBuffer[0]), 44, i);
            drawSelector(27, 46, codeToIndex(digitsBuffer[2]), 64, i);
            drawSelector(27, 66, codeToIndex(digitsBuffer[4]), 84, i);
            drawSelector(27, 86, codeToIndex(digitsBuffer[6]), 104, i);
            drawSelector(27, 108, codeToIndex(digitsBuffer[1]), 126, i);
            drawSelector(27, 128, codeToIndex(digitsBuffer[3]), 146, i);
            drawSelector(27, 148, codeToIndex(digitsBuffer[5]), 166, i);
            drawSelector(27, 168, codeToIndex(digitsBuffer[7]), 186, i);
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenWidth);
            GuiLayerManager.drawElementAt(27, 187, 0, 0);
            if (scrollOffset == scrollMax) {
                GuiLayerManager.drawElement(27, 188, 0, 0);
            } else if (scrollOffset == 0) {
                GuiLayerManager.drawElement(27, 189, 0, 0);
            } else {
                GuiLayerManager.drawElement(27, 188, 0, 0);
                GuiLayerManager.drawElement(27, 189, 0, 0);
            }
        }
    }

    /*
     * Holds the static state and phase handlers for the league result, match result and reward table
     * screens. Each handler takes a phase (0 load, 1 update, 2 paint, 3 leave) and tests the phases in
     * the order 0, 3, 1, 2.
     */
    public static int trophyIndex;
    /**
     * Holds one row per tier. Column 0 is the progress threshold, and columns 1 to 7 are the
     * chances for item types 1 to 7, read as a running sum against a roll.
     */
    static int rewardChanceTable[][];
    private static int finalRank;
    private static int positionPrimaryReward;
    private static int positionSecondaryReward;
    private static int rankPrimaryReward;
    private static int rankSecondaryReward;
    private static int leaguePosition;
    private static int rankTextId;
    private static int matchBonusTypes[];
    private static int bonusTotal;
    private static int rewardItems[];
    public static int winExperience;
    public static int drawExperience;
    public static int lossExperience;
    private static int experienceGained;
    private static int bonusState;
    private static int bonusTimer;
    private static int bonusRevealIndex;
    private static int bonusCountStep;
    private static int bonusCounted;
    private static int arrowOffset;
    private static int scrollLimit;
    public static int levelRewardTable[][];
    public static int playerLevel;
    private static int leagueLevel;
    private static int careerPoints;
    private static int pendingState;
    private static boolean unlockFlags[];
    private static byte storedRecords[][];
    private static boolean summaryShown;
    private static boolean trophyShared;
    public static int textPadding;
    private static int bonusRevealDelay;
    private static int bonusCountDivisor = 20;

    /**
     * Maps a bonus type to its slot, and fromBonusSlot reverses this for the eight listed types.
     * Any other type maps to slot 0, which fromBonusSlot turns into type 2, so unknown types come
     * back as 2.
     */
    private static int toBonusSlot(int type)
    {
        int slot = 0;
        switch(type)
        {
        case 1:
            slot = 6;
            break;

        case 3:
            slot = 7;
            break;

        case 4:
            slot = 3;
            break;

        case 6:
            slot = 8;
            break;

        case 8:
            slot = 1;
            break;

        case 12:
            slot = 4;
            break;

        case 14:
            slot = 2;
            break;

        case 19:
            slot = 5;
            break;

        default:
            break;
        }
        return slot;
    }

    private static int fromBonusSlot(int slot)
    {
        int type = 0;
        switch(slot)
        {
        case 0:
            type = 2;
            break;

        case 1:
            type = 8;
            break;

        case 2:
            type = 14;
            break;

        case 3:
            type = 4;
            break;

        case 4:
            type = 12;
            break;

        case 5:
            type = 19;
            break;

        case 6:
            type = 1;
            break;

        case 7:
            type = 3;
            break;

        case 8:
            type = 6;
            break;

        default:
            break;
        }
        return type;
    }

    // phase: 0 load, 1 update, 2 paint, 3 leave
    public static void updateLeagueResultScreen(int phase) throws JSONException
    {
        int gapMultiplier = 1;
        if(phase == 0)
        {
            GuiLayerManager.load(82);
            summaryShown = false;
            trophyShared = false;
            GuiLayerManager.reset(82);
            for(int element = 16; element <= 21; element++)
                GuiLayerManager.setVisible(82, element, false);

            for(int element = 30; element <= 35; element++)
                GuiLayerManager.setVisible(82, element, false);

            int level = GameState.unmask(leagueLevel);
            positionPrimaryReward = getPositionPrimaryReward(getLeaguePosition(), level);
            positionSecondaryReward = getPositionSecondaryReward(getLeaguePosition(), level);
            int rankIndex;
            // A negative finalRank uses reward row 0. Otherwise the rows run backwards, so
            // finalRank 2 uses row 3 (5 - 2). Rows 0 to 5 match the six rank rows on the reward
            // table screen.
            if(finalRank < 0)
                rankIndex = 0;
            else
                rankIndex = 5 - finalRank;
            rankPrimaryReward = getRankPrimaryReward(rankIndex, level);
            rankSecondaryReward = getRankSecondaryReward(rankIndex, level);
            boolean firstPlace;
            // leaguePosition is stored as part of this test. Later code reports it as
            // leaguePosition + 1 and unlocks achievement 0 when it is 0.
            if((leaguePosition = getLeaguePosition()) == 0)
                firstPlace = true;
            else
                firstPlace = false;
            GuiLayerManager.setVisible(82, 14, firstPlace);
            int rank = finalRank;
            int groupSize = getGroupSize(1);
            int textId;
            // Text 397 is chosen only when unlockFlags[1] is set and the rank is negative.
            // Otherwise the id counts down from the last rank: with a group size of 6 and rank 2
            // it is 5 - 2 + 398 = 401.
            if(unlockFlags[1] && rank < 0)
            {
                textId = 397;
            } else
            {
                groupSize--;
                textId = groupSize - rank + 398;
            }
            rankTextId = textId;
            GuiLayerManager.setVisible(82, 28, rankTextId == 397);
            GuiLayerManager.setParam(82, 36, 8, rankTextId);
            if(GameState.isSocialEnabled() && rankTextId == 397)
            {
                for(int element = 33; element <= 35; element++)
                    GuiLayerManager.setVisible(82, element, true);

            }
            GuiLayerManager.setVisible(82, 14, firstPlace);
            GuiLayerManager.setVisible(82, 15, firstPlace);
            boolean topRank;
            if(rankTextId == 397)
                topRank = true;
            else
                topRank = false;
            GuiLayerManager.setVisible(82, 28, topRank);
            GuiLayerManager.setVisible(82, 29, topRank);
            GuiLayerManager.setVisible(82, 36, false);
            GuiLayerManager.setParam(82, 37, 8, rankTextId);
            GameState.showTicker = false;
            GameState.refreshTicker();
            GameState.setVisibleButtons(new int[] {
                73, 74
            });
            // These totals are previews: the current balance plus both rewards, built before
            // anything is granted. The rewards reach the balance only when button 7 is pressed.
            GameState.primaryTotalText = GameState.formatNumber(CurrencyManager.getPrimaryValue() + positionPrimaryReward + rankPrimaryReward, GameState.language);
            GameState.primaryCurrentText = GameState.formatNumber(CurrencyManager.getPrimaryValue(), GameState.language);
            GameState.secondaryTotalText = GameState.formatNumber(CurrencyManager.getSecondaryValue() + positionSecondaryReward + rankSecondaryReward, GameState.language);
            GameState.secondaryCurrentText = GameState.formatNumber(CurrencyManager.getSecondaryValue(), GameState.language);
        }
        // Leaving drops the preview strings. Paint reads them, and only phase 0 rebuilds them.
        if(phase == 3)
        {
            GameState.transitionState = GameState.defaultTransitionState;
            GameState.secondaryCurrentText = null;
            GameState.secondaryTotalText = null;
            GameState.primaryCurrentText = null;
            GameState.primaryTotalText = null;
        }
        if(phase == 1)
        {
            GuiLayerManager.tick(82, GameState.frameTime);
            GameState.updateLayoutAnimations(82);
            int event = GameState.pollEvent();
            if(event == 18 || event == 5 || event == 11)
            {
                if(GameState.selectedItem.id == 7)
                {
                    // All four amounts are credited before the item is added and completeLeague
                    // runs.
                    CurrencyManager.gainPrimary(positionPrimaryReward);
                    CurrencyManager.gainSecondary(positionSecondaryReward);
                    CurrencyManager.gainPrimary(rankPrimaryReward);
                    CurrencyManager.gainSecondary(rankSecondaryReward);
                    int progress = GameState.unmask(careerPoints);
                    // highest tier whose threshold the progress reaches
                    int tier = 6;
                    do
                    {
                        // If no tier threshold is reached, tier 0 is used. With thresholds 0, 100,
                        // 200, 400 for tiers 0 to 3, progress 250 stops at tier 2.
                        if(tier < 0)
                        {
                            tier = 0;
                            break;
                        }
                        if(progress >= rewardChanceTable[tier][0])
                            break;
                        tier--;
                    } while(true);
                    // pick an item type by the tier's cumulative chances
                    int roll = GameState.randomRange(0, 100);
                    int chanceSum = 0;
                    int itemType = 1;
                    do
                    {
                        // Columns 1 to 7 hold each type's chance, and the first type whose running
                        // sum reaches the roll is chosen. If the sum never reaches the roll, type
                        // 1 is used. With chances 40 and 30 and a roll of 55, 40 falls short and
                        // 70 reaches it, so type 2 is chosen.
                        if(itemType >= 8)
                        {
                            itemType = 1;
                            break;
                        }
                        chanceSum += rewardChanceTable[tier][itemType];
                        if(chanceSum >= roll)
                            break;
                        itemType++;
                    } while(true);
                    byte item[] = generateItem(itemType, -1, 3);
                    item[95] = 1;
                    addInventoryItem(item, null, -1);
                    pendingState = 50;
                    completeLeague();
                    GameState.trackReward("237361", 1, "237703", positionSecondaryReward, positionPrimaryReward, 0);
                    GameState.trackReward("237362", 0, "", rankSecondaryReward, rankPrimaryReward, 0);
                    if(leaguePosition == 0)
                        GameState.unlockAchievement(0);
                    if(rankTextId == 397)
                        GameState.unlockAchievement(1);
                    GameState.trackEvent("237317", (new StringBuilder()).append(leaguePosition + 1).toString(), GameState.unmask(playerLevel));
                    GameState.trackEvent("237318", GameState.getText(rankTextId), GameState.unmask(playerLevel));
                    int types[] = {
                        GameState.rewardTable[0][0], GameState.rewardTable[1][0], GameState.rewardTable[5][0]
                    };
                    int amounts[] = {
                        positionPrimaryReward + rankPrimaryReward, positionSecondaryReward + rankSecondaryReward, 1
                    };
                    JSONObject rewardInfo = new JSONObject();
                    rewardInfo.put("reward type", types);
                    rewardInfo.put("reward amount", amounts);
                    rewardInfo.put("next state", 50);
                    // The message lists both currency totals and one item, and names state 50, the
                    // same value as pendingState.
                    GameState.sendMessage(GameState.buildMessage(118, rewardInfo), false);
                    if(GameState.selectedItem != null)
                        GuiLayerManager.releaseButton(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                } else
                if(GameState.selectedItem.id != 20 && GameState.selectedItem.id == 34 && GameState.isSocialEnabled() && rankTextId == 397)
                    if(!GameState.isSocialLoggedIn())
                    {
                        GameState.showLoginPopup(GameState.selectedItem.id, 73, 74, true, true, null, GameState.getText(2376));
                    } else
                    {
                        String title = GameState.formatText(GameState.getLocalizedText(2726, false), new String[] {
                            GameState.getPlayerName()
                        });
                        String description = GameState.getLocalizedText(2097, false);
                        String values[] = new String[2];
                        values[0] = (new StringBuilder()).append(GameState.unmask(Board.homeTeam.score)).append(GameState.getLocalizedText(266, false)).append(GameState.unmask(Board.awayTeam.score)).toString();
                        int cup = trophyIndex;
                        values[1] = GameState.getLocalizedText(RoleTables.codesA[cup], false);
                        GameState.postToWall(title, GameState.formatText(description, values), GameState.getLocalizedText(2099, false), "1_Win_A_Trophy_In_Champion.png");
                        trophyShared = true;
                    }
            }
            // The share buttons are hidden once a share is done. trophyShared is set only after a
            // wall post was started from this screen.
            if(GameState.isShareDone() && GameState.isSocialEnabled() && trophyShared)
            {
                for(int element = 33; element <= 35; element++)
                    GuiLayerManager.setVisible(82, element, false);

            }
        }
        if(phase == 2)
        {
            GuiLayerManager.draw(82);
            GuiLayerManager.drawTextAt(GameState.formatWithNumber(GameState.getText(2677), leaguePosition + 1), 82, 36, 0, 0);
            GuiLayerManager.drawText(GameState.formatNumber(positionPrimaryReward, GameState.language), 82, 49);
            GuiLayerManager.drawText(GameState.formatNumber(positionSecondaryReward, GameState.language), 82, 58);
            GuiLayerManager.drawText(GameState.formatNumber(rankPrimaryReward, GameState.language), 82, 55);
            GuiLayerManager.drawText(GameState.formatNumber(rankSecondaryReward, GameState.language), 82, 61);
            short spriteId = GuiLayerManager.getResourceParam(82, 67, 5);
            short frameId = GuiLayerManager.getResourceParam(82, 67, 6);
            int iconWidth = GuiLayerManager.sprites[spriteId].getFrameWidth(frameId);
            short fontId = GuiLayerManager.getParam(82, 67, 5);
            float scaleX;
            int direction;
            int widthMultiplier;
            // language 17 is laid out mirrored
            if(GameState.language == 17)
            {
                // Mirroring flips the icon horizontally and the sign of every offset. The icon
                // moves one extra width away, and the current value moves back by one width.
                scaleX = -100F;
                direction = -1;
                widthMultiplier = 2;
            } else
            {
                scaleX = 100F;
                widthMultiplier = 1;
                direction = 1;
                gapMultiplier = 0;
            }
            String primaryText = GameState.primaryTotalText;
            GuiLayerManager.drawTextShifted(primaryText, 82, 64, 0, 0);
            // The total text is right-anchored. Its icon sits to the left by the text width, plus
            // one or two icon widths, plus the padding. For text 60 wide, an icon 20 wide, padding
            // 4 and scale 1, left-to-right gives -84 for the icon and -88 for the current value.
            // Mirrored gives -104 and -88, and direction then flips both.
            int primaryOffset = 0 - (GuiLayerManager.getTextWidth(fontId, primaryText) + iconWidth * widthMultiplier + textPadding);
            GuiLayerManager.drawElementScaled(82, 67, primaryOffset * direction, 0, scaleX, 100F);
            int primaryCurrentOffset = (int)(primaryOffset + (gapMultiplier * iconWidth - textPadding * ScreenConfig.scale));
            GuiLayerManager.drawTextShifted(GameState.primaryCurrentText, 82, 70, primaryCurrentOffset * direction, 0);
            String secondaryText = GameState.secondaryTotalText;
            GuiLayerManager.drawTextShifted(secondaryText, 82, 65, 0, 0);
            int secondaryOffset = 0 - (widthMultiplier * iconWidth + GuiLayerManager.getTextWidth(fontId, secondaryText) + textPadding);
            GuiLayerManager.drawElementScaled(82, 68, secondaryOffset * direction, 0, scaleX, 100F);
            int secondaryCurrentOffset = (int)(secondaryOffset + (gapMultiplier * iconWidth - textPadding * ScreenConfig.scale));
            GuiLayerManager.drawTextShifted(GameState.secondaryCurrentText, 82, 71, secondaryCurrentOffset * direction, 0);
            GameState.drawLayoutButton(82, 17);
        }
    }

    // phase: 0 load, 1 update, 2 paint, 3 leave
    public static void updateMatchResultScreen(int phase)
    {
        int widthMultiplier = 2;
        int gapMultiplier = 1;
        int rowHeight = (GuiLayerManager.getParam(19, 15, 3) - GuiLayerManager.getParam(19, 17, 3)) / 2;
        if(phase == 0)
        {
            GuiLayerManager.load(19);
            GuiLayerManager.reset(19);
            GuiLayerManager.autoDraw = false;
            int total;
            if(matchBonusTypes == null)
            {
                total = 0;
            } else
            {
                int count = matchBonusTypes.length;
                int level = GameState.unmask(leagueLevel);
                total = 0;
                for(int slot = 0; slot < count; slot++)
                    total = getBonusAmount(matchBonusTypes[slot], level) + total;

            }
            bonusTotal = total;
            // The whole bonus is credited here, before any animation runs. The count-up display
            // later subtracts bonusTotal and adds back bonusCounted, so it shows the old balance
            // rising to the new one without crediting anything again.
            CurrencyManager.gainPrimary(total);
            GameState.menuSelection = 0;
            rewardItems = null;
            int rewardIndex = lookupBonusIndex(0);
            int bonusAmount = levelRewardTable[rewardIndex][7];
            int itemCount;
            // A positive column 7 in the level reward row adds a leading amount entry, which makes
            // two entries.
            if(bonusAmount > 0)
                itemCount = 2;
            else
                itemCount = 1;
            rewardItems = new int[itemCount];
            if(bonusAmount > 0)
            {
                rewardItems[0] = bonusAmount;
                GameState.giveItem(GameState.rewardTable[2][0], bonusAmount);
            }
            // The last entry always holds an item id: itemTable[4][0] when the roll is under 20,
            // otherwise itemTable[3][0]. The first entry, when there are two, holds an amount of
            // itemTable[2][0], not an id.
            rewardItems[itemCount - 1] = GameState.randomRange(0, 100) < 20 ? GameState.rewardTable[4][0] : GameState.rewardTable[3][0];
            GameState.giveItem(rewardItems[itemCount - 1], 1);
            int experience;
            // Experience compares the home score with the away score: higher is a win, equal is a
            // draw, lower is a loss.
            if(GameState.unmask(Board.homeTeam.score) > GameState.unmask(Board.awayTeam.score))
                experience = winExperience;
            else
            if(GameState.unmask(Board.homeTeam.score) == GameState.unmask(Board.awayTeam.score))
                experience = drawExperience;
            else
                experience = lossExperience;
            experienceGained = experience;
            applyExperience(experience);
            GuiLayerManager.setVisible(19, 45, true);
            GuiLayerManager.setVisible(19, 25, false);
            GuiLayerManager.setVisible(19, 22, false);
            GuiLayerManager.setVisible(19, 24, false);
            bonusState = 0;
            bonusRevealIndex = 0;
            // The count-up steps by the total over bonusCountDivisor (20, from the first load on):
            // with a total of 400 the step is 20, and the count takes 20 update frames.
            bonusCountStep = bonusTotal / bonusCountDivisor;
            bonusCounted = 0;
            bonusCountDivisor = 20;
            bonusRevealDelay = ScreenConfig.frameDelay + 300;
            if(matchBonusTypes != null)
            {
                int count = matchBonusTypes.length;
                int level = GameState.unmask(leagueLevel);
                for(int slot = 0; slot < count; slot++)
                {
                    int type = matchBonusTypes[slot];
                    int amount = getBonusAmount(type, level);
                    String eventId = "";
                    // Each bonus type reports under its own event id. A type outside 0 to 9
                    // reports with an empty id.
                    switch(type)
                    {
                    case 0:
                        eventId = "237365";
                        break;

                    case 1:
                        eventId = "237364";
                        break;

                    case 2:
                        eventId = "237366";
                        break;

                    case 3:
                        eventId = "237367";
                        break;

                    case 4:
                        eventId = "237369";
                        break;

                    case 5:
                        eventId = "237370";
                        break;

                    case 6:
                        eventId = "237368";
                        break;

                    case 7:
                        eventId = "237371";
                        break;

                    case 8:
                        eventId = "237372";
                        break;

                    case 9:
                        eventId = "237363";
                        break;

                    default:
                        break;
                    }
                    GameState.trackReward(eventId, 0, "", 0, amount, 0);
                }

            }
            GameState.trackReward("237363", 0, "", 0, 0, experience);
            GameState.trackItemReward("237363", GameState.rewardTable[2][0], 1);
            GameState.trackItemReward("237363", rewardItems[rewardItems.length - 1], 1);
            if(GameState.isEventActive() && EventTable.eventRules[GameState.currentEvent][1] == 43)
                GameState.completeEventStep();
            if(ScreenConfig.actualScreenHeight == 480)
                try
                {
                    Thread.sleep(100L);
                }
                catch(Exception ignored) { }
        }
        if(phase == 3)
        {
            GuiLayerManager.autoDraw = true;
            GameState.transitionState = GameState.defaultTransitionState;
        }
        if(phase == 1)
        {
            GuiLayerManager.tickBackground(19, GameState.frameTime);
            int event = GameState.pollEvent();
            if(event == 18 || event == 5 || event == 11)
            {
                if(GameState.selectedItem.id == 5)
                {
                    if(GameState.isEventActive())
                        GameState.trackEventStep("258081");
                    // Source 43 applies whenever storedRecords is set, before the veteran check.
                    // Otherwise veterans get 40 and everyone else 41.
                    int expSource = storedRecords != null ? 43 : isVeteran() ? 40 : 41;
                    reportExpGain(experienceGained, expSource);
                } else
                if(GameState.selectedItem.id == 1)
                {
                    // Skipping reveals every row and ends the count at once. The balance was
                    // already credited at load, so nothing else needs settling.
                    bonusRevealIndex = matchBonusTypes.length - 1;
                    bonusState = 4;
                    GuiLayerManager.setVisible(19, 1, false);
                    GuiLayerManager.pendingAction = 12;
                }
                GuiLayerManager.releaseButton(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            switch(bonusState)
            {
            // The states are 0 start, 1 reveal rows, 2 show totals, 3 count up, 4 done. Paint
            // draws the totals from state 2 on.
            case 0:
                bonusState = 1;
                GuiLayerManager.pendingAction = 12;
                break;

            case 1:
                // reveal one bonus row per delay
                if((bonusTimer += GameState.frameTime) > bonusRevealDelay)
                {
                    GuiLayerManager.pendingAction = 12;
                    // Subtracting the delay, instead of zeroing the timer, keeps the leftover time
                    // so uneven frames do not stretch the reveal. Reaching the last row clamps the
                    // index and moves on to the totals.
                    bonusTimer -= bonusRevealDelay;
                    if(++bonusRevealIndex >= matchBonusTypes.length)
                    {
                        bonusRevealIndex = matchBonusTypes.length - 1;
                        bonusState = 2;
                        bonusTimer = 0;
                    }
                }
                break;

            case 2:
                bonusState = 3;
                GuiLayerManager.setVisible(19, 22, true);
                GuiLayerManager.setVisible(19, 24, true);
                if(ScreenConfig.actualScreenHeight == 480 && matchBonusTypes.length == 1)
                    try
                    {
                        Thread.sleep(400L);
                    }
                    catch(Exception ignored) { }
                GuiLayerManager.pendingAction = 42;
                break;

            case 3:
                // count the bonus total up into the balance
                bonusCounted += bonusCountStep;
                if(bonusTotal <= bonusCounted)
                {
                    bonusState = 4;
                    GuiLayerManager.setVisible(19, 1, false);
                }
                break;

            default:
                break;
            }
            GuiLayerManager.tickForeground(19, GameState.frameTime);
        }
        if(phase == 2)
        {
            GuiLayerManager.draw(19);
            GameState.drawTeamName(GameState.playerIsHome ? GameState.opponentInfo.sendCounter().toString() : GameState.playerTeamName, 19, 12, 12, 0, ScreenConfig.fadeStep + 60);
            GameState.drawTeamName(GameState.playerIsHome ? GameState.playerTeamName : GameState.opponentInfo.sendCounter().toString(), 19, 7, 7, 0, ScreenConfig.fadeStep + 60);
            GridScreen.drawAt(GameState.teamLogos[Board.localSide], 19, 11, (ScreenConfig.bonusPoints << 1) + 50);
            GridScreen.drawAt(GameState.teamLogos[1 - Board.localSide], 19, 8, (ScreenConfig.bonusPoints << 1) + 50);
            GuiLayerManager.drawText(GameState.teamLabels[Board.localSide], 19, 10);
            GuiLayerManager.drawText(GameState.teamLabels[1 - Board.localSide], 19, 9);
            String text = GridScreen.formatPair(GameState.unmask(Board.homeTeam.score), GameState.unmask(Board.awayTeam.score));
            GuiLayerManager.drawText(text, 19, 13);
            for(int slot = 0; slot < matchBonusTypes.length; slot++)
            {
                if(slot <= bonusRevealIndex)
                {
                    int rowY = slot * rowHeight;
                    int type = matchBonusTypes[slot];
                    // Type 7 uses background 31, types 4 to 6 use 30, and all others use 29.
                    int background = 29;
                    if(type == 7)
                        background = 31;
                    else
                    if(type >= 4 && type <= 6)
                        background = 30;
                    GuiLayerManager.drawElement(19, background, 0, rowY);
                    int textId;
                    // Text ids follow type + 2884, so type 3 gives 2887. Types 8 and 9 have their
                    // own ids.
                    if(type == 9)
                        textId = 2897;
                    else
                        textId = type + 2884;
                    if(type == 8)
                        textId = 2433;
                    // On 480-tall screens, a label wider than element 27's width (label[7]) is
                    // drawn fitted in element 27. Otherwise it goes to element 48.
                    if(ScreenConfig.actualScreenHeight == 480)
                    {
                        short label[] = GuiLayerManager.layerTemplates[19][27];
                        if(GuiLayerManager.getTextWidth(label[5], GameState.getText(textId)) > label[7])
                            GuiLayerManager.drawTextFitted(GameState.getText(textId), 19, 27, 0, rowY);
                        else
                            GuiLayerManager.drawTextAtY(GameState.getText(textId), 19, 48, rowY);
                    } else
                    {
                        GuiLayerManager.drawTextAtY(GameState.getText(textId), 19, 27, rowY);
                    }
                    GuiLayerManager.drawTextAtY(GameState.formatNumber(getBonusAmount(type, GameState.unmask(leagueLevel)), GameState.language), 19, 26, rowY);
                    GuiLayerManager.drawElement(19, 28, 0, rowY);
                }
            }

            // One entry draws a single item on the first row. Two entries draw the itemTable[2][0]
            // amount first and the item one row below.
            if(rewardItems != null)
                if(rewardItems.length == 1)
                {
                    drawPlayerInfo(rewardItems[0], 1, 0);
                } else
                if(rewardItems.length > 1)
                {
                    drawPlayerInfo(GameState.rewardTable[2][0], rewardItems[0], 0);
                    drawPlayerInfo(rewardItems[1], 1, rowHeight);
                }
            if(bonusState >= 2)
            {
                GuiLayerManager.drawElementAnim(19, 22);
                GuiLayerManager.drawElement(19, 24, 0, 0);
                short spriteId = GuiLayerManager.getResourceParam(19, 25, 5);
                short frameId = GuiLayerManager.getResourceParam(19, 25, 6);
                int iconWidth = GuiLayerManager.sprites[spriteId].getFrameWidth(frameId);
                short fontId = GuiLayerManager.getParam(19, 21, 5);
                float scaleX;
                int direction;
                // language 17 is laid out mirrored
                if(GameState.language == 17)
                {
                    scaleX = -100F;
                    direction = -1;
                    if(ScreenConfig.actualScreenHeight == 480)
                        widthMultiplier = 1;
                    if(ScreenConfig.actualScreenHeight == 480)
                        gapMultiplier = 0;
                } else
                {
                    scaleX = 100F;
                    widthMultiplier = 1;
                    direction = 1;
                    gapMultiplier = 0;
                }
                // Until the count ends, the shown balance is the pre-bonus value plus what has
                // been counted so far. In state 4 it is the real balance, which also covers the
                // skip button reaching state 4 while bonusCounted is still short of the total.
                if(bonusState != 4)
                    text = GameState.formatNumber((CurrencyManager.getPrimaryValue() - bonusTotal) + bonusCounted, GameState.language);
                else
                if(bonusState == 4)
                    text = GameState.formatNumber(CurrencyManager.getPrimaryValue(), GameState.language);
                GuiLayerManager.drawTextShifted(text, 19, 20, 0, 0);
                // Unlike the league screen, this offset scales the padding, as the following
                // offset does.
                int totalOffset = (int)(0.0F - (GuiLayerManager.getTextWidth(fontId, text) + iconWidth * widthMultiplier + textPadding * ScreenConfig.scale));
                GuiLayerManager.drawElementScaled(19, 25, direction * totalOffset, 0, scaleX, 100F);
                GameState.fonts[fontId].drawText(text);
                int previousOffset = (int)(totalOffset + (gapMultiplier * iconWidth - textPadding * ScreenConfig.scale));
                GuiLayerManager.drawTextShifted(GameState.formatNumber(CurrencyManager.getPrimaryValue() - bonusTotal, GameState.language), 19, 21, direction * previousOffset, 0);
            }
            GuiLayerManager.drawText((new StringBuilder()).append(experienceGained).toString(), 19, 43);
        }
    }

    // phase: 0 load, 1 update, 2 paint, 3 leave
    public static void updateRewardTableScreen(int phase)
    {
        if(phase == 0)
        {
            GuiLayerManager.load(87);
            for(int element = 25; element <= 112; element++)
                GuiLayerManager.setVisible(87, element, false);

            GuiLayerManager.setVisible(87, 108, true);
            GuiLayerManager.reset(87);
            scrollOffset = 0;
            // This is negative when the content element is taller than the viewport, so
            // scrollOffset runs from scrollLimit up to 0.
            scrollLimit = GuiLayerManager.getParam(87, 108, 6) - GuiLayerManager.getParam(87, 113, 6);
        }
        if(phase == 3)
            GameState.transitionState = GameState.defaultTransitionState;
        if(phase == 1)
        {
            GuiLayerManager.tick(87, GameState.frameTime);
            short viewHeight = GuiLayerManager.getParam(87, 23, 6);
            int contentHeight = GuiLayerManager.getParam(87, 23, 21) + ScreenConfig.hiscoreIndex;
            int scrollBase = GuiLayerManager.getScrollBase(87, 24);
            // The second list scrolls only when its content is taller than its view.
            if(contentHeight > viewHeight)
            {
                GuiLayerManager.updateScroll(24, GuiLayerManager.layerTemplates[87][24], GameState.frameTime);
                int drag = GuiLayerManager.getDragDelta(87, 24);
                if(!GuiLayerManager.isDragging(87, 24) && drag != 0)
                {
                    GuiLayerManager.resetDrag(87, 24);
                    // The range is -(content - view) to 0. For content 500 tall over a 300 view,
                    // the tab stays between -200 and 0.
                    GridScreen.activeTab = GameState.clamp(GridScreen.activeTab - drag, -GameState.max(0, contentHeight - viewHeight), 0);
                }
                GuiLayerManager.setParam(87, 23, 20, GameState.clamp(scrollBase + GridScreen.activeTab, -GameState.max(0, contentHeight - viewHeight), 0));
            }
            int event = GameState.pollEvent();
            if(event == 18 || event == 5 || event == 11)
            {
                if(GameState.selectedItem.id == 13)
                {
                    closeRewardTable();
                } else
                if(GameState.selectedItem.id == 4)
                {
                    GameState.changeState(41);
                } else
                if(GameState.selectedItem.id == 6)
                    GameState.changeState(45);
            } else
            if(event == 19)
            {
                // While an exit is pending, the back event only dismisses the popup (and handles
                // back if that succeeds), then returns before the state change and button release.
                if(GridScreen.exitRequested)
                {
                    if(com.solsatra.android2d.popup.PopupManager.dismissPopup())
                        GameState.handleBack();
                    return;
                }
                GameState.changeState(5);
                if(GameState.selectedItem != null)
                    GuiLayerManager.releaseButton(87, GameState.selectedItem.id, 0);
            }
            // A drag on list 108 is committed only when neither list is being dragged. While
            // either is, all hit regions stay highlighted.
            if(!GuiLayerManager.isDragging(87, 108) && !GuiLayerManager.isDragging(87, 24))
            {
                HitRegion.clearAllHighlighted();
                int drag = GuiLayerManager.getDragDelta(87, 108);
                if(drag != 0)
                {
                    GuiLayerManager.resetDrag(87, 108);
                    scrollOffset = GameState.clamp(scrollOffset - drag, scrollLimit, 0);
                }
            } else
            {
                HitRegion.setAllHighlighted();
            }
        }
        if(phase == 2)
        {
            GuiLayerManager.draw(87);
            int drag = GuiLayerManager.getDragDelta(87, 108);
            // Paint adds the uncommitted drag to scrollOffset under the same clamp, so the list
            // follows the finger before update commits the drag.
            int offsetY = GameState.clamp(scrollOffset - drag, scrollLimit, 0);
            GuiLayerManager.endDragFrame(87, 108);
            int level = GameState.unmask(leagueLevel);
            GuiLayerManager.drawElement(87, 111, 0, offsetY);
            GuiLayerManager.drawElement(87, 112, 0, offsetY);
            GuiLayerManager.drawElementFrame(87, 107, 0, offsetY);
            short rankTop = GuiLayerManager.getParam(87, 81, 3);
            int rankRowHeight = GuiLayerManager.getParam(87, 86, 3) - rankTop;
            for(int rank = 0; rank < 6; rank++)
            {
                int rowY = rankRowHeight * rank + offsetY;
                GuiLayerManager.drawTextShifted(GameState.getText(RoleTables.extraCodes[rank]), 87, 81, 0, rowY);
                int primary = getRankPrimaryReward(rank, level);
                if(primary > 0)
                    GuiLayerManager.drawTextAtY(GameState.formatReward(primary), 87, 79, rowY);
                int secondary = getRankSecondaryReward(rank, level);
                if(secondary > 0)
                    GuiLayerManager.drawTextAtY(GameState.formatReward(secondary), 87, 80, rowY);
            }

            // Icons are drawn in a pass of their own, and only beside non-zero amounts.
            for(int rank = 0; rank < 6; rank++)
            {
                int rowY = rankRowHeight * rank + offsetY;
                if(getRankPrimaryReward(rank, level) > 0)
                    GuiLayerManager.drawElement(87, 77, 0, rowY);
                if(getRankSecondaryReward(rank, level) > 0)
                    GuiLayerManager.drawElement(87, 78, 0, rowY);
            }

            int positionLevel = GameState.unmask(leagueLevel);
            short positionTop = GuiLayerManager.getParam(87, 31, 3);
            int positionRowHeight = GuiLayerManager.getParam(87, 36, 3) - positionTop;
            for(int position = 0; position < 10; position++)
            {
                int rowY = positionRowHeight * position + offsetY;
                if(getPositionPrimaryReward(position, positionLevel) > 0)
                    GuiLayerManager.drawElement(87, 27, 0, rowY);
                if(getPositionSecondaryReward(position, positionLevel) > 0)
                    GuiLayerManager.drawElement(87, 28, 0, rowY);
            }

            for(int position = 0; position < 10; position++)
            {
                int rowY = positionRowHeight * position + offsetY;
                int primary = getPositionPrimaryReward(position, positionLevel);
                if(primary > 0)
                    GuiLayerManager.drawTextAtY(GameState.formatReward(primary), 87, 29, rowY);
                int secondary = getPositionSecondaryReward(position, positionLevel);
                if(secondary > 0)
                    GuiLayerManager.drawTextAtY(GameState.formatReward(secondary), 87, 30, rowY);
            }

            for(int position = 0; position < 10; position++)
                GuiLayerManager.drawTextShifted(GameState.getTextWithNumber(2677, position + 1), 87, 31, 0, positionRowHeight * position + offsetY);

            GuiLayerManager.drawElementFrame(87, 26, 0, offsetY);
            GuiLayerManager.drawElement(87, 25, 0, offsetY);
            // The full-screen clip is set before the arrows so they are not limited by any clip
            // left from drawing the list.
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // The first arrow shows while the list is scrolled away from 0, and the second while
            // it has not reached scrollLimit.
            if(scrollOffset < 0)
                GuiLayerManager.drawElement(87, 109, 0, arrowOffset);
            if(scrollOffset > scrollLimit)
                GuiLayerManager.drawElement(87, 110, 0, arrowOffset);
        }
    }

    public static int[][] divisionRanges;
    /** teamRecords, under the name the slot's loading writes it by (the same array). */
    public static byte[] SDC = teamRecords;
    public static byte[] profileData = null;
    private static boolean isCompetitionSeasonOver;
    static byte[] extraSlots;

	// Slot layout: 2069 bytes of slot data, 3150 bytes of squad data, squad order, 30 member slots, 30 extra slots
	public static void loadSlotBytes(byte[] paramArrayOfByte, int paramInt)
    {
        // SDC holds 2 × 2069 bytes, so paramInt can only be 0 or 1. Squad data sits at paramInt ×
        // 3150.
        System.arraycopy(paramArrayOfByte, 0, SDC, paramInt * 2069, 2069);
        System.arraycopy(paramArrayOfByte, 2069, GameState.playerData, paramInt * 3150, 3150);

        // The size must be set before the order copy below, which uses it as the copy length.
        GameState.squadSizes[paramInt] = Engine.getRecordFlag(paramInt);
        GameState.prepareSquad(paramInt);
        GameState.resetSquad(paramInt);
        // Order entries start at byte 5219, which is 2069 + 3150.
        System.arraycopy(paramArrayOfByte, 2069+3150, GameState.squadOrder[paramInt], 0, GameState.squadSizes[paramInt]);

        // an out-of-range order entry resets the whole order to the identity
        int invIdx = 0;
        boolean bool = false;
        for(invIdx=0; invIdx<GameState.squadSizes[paramInt]; ++invIdx){
        	if(GameState.squadOrder[paramInt][invIdx] >= GameState.squadSizes[paramInt]){
        		bool = true;
        		break;
        	}
        }

        if(bool){
        	for(invIdx=0; invIdx<GameState.squadSizes[paramInt]; ++invIdx){
        		GameState.squadOrder[paramInt][invIdx] = (byte)invIdx;
        	}
        }

        Board.teams[paramInt].setup(paramInt);

        System.arraycopy(paramArrayOfByte, 2069+3150+30, Board.teams[paramInt].memberSlots, 0, 30);

        // Only the first 11 of the 30 member slots are pushed to members.
        for (int i = 0; i < 11; ++i){
            Board.teams[paramInt].members[i].setSlot(Board.teams[paramInt].memberSlots[i]);
        }

        for (int i = 0; i < GameState.squadSizes[paramInt]; ++i){
            Board.teams[paramInt].playerStats[i] = GameState.getPlayerStat(paramInt, i);
            Board.teams[paramInt].playerStates[i] = GameState.getPlayerState(paramInt, i);
        }

        // extraSlots is not indexed by slot, so loading either team replaces the same 30 bytes.
        System.arraycopy(paramArrayOfByte, 2069+3150+30+30, Engine.extraSlots, 0, 30);

        byte byte4 = SDC[paramInt * 2069 + 16];
        // Index 0 fills the home side. Any other index fills the away side.
        if (paramInt == 0) {
            GameState.teamTactics[0] = byte4;
            GameState.teamAttackModes[0] = 1;
            GameState.teamDefenseModes[0] = 2;
            Board.homeTeam.selectFormation(GameState.teamTactics[0]);
            GridScreen.columnWidths = GridScreen.findStatsByName(GameState.formationNames[0]);
        } else {
            GameState.teamTactics[1] = byte4;
            GameState.teamAttackModes[1] = 1;
            GameState.teamDefenseModes[1] = 2;
            Board.awayTeam.selectFormation(GameState.teamTactics[1]);
            GridScreen.altSlotIds = GridScreen.findStatsByName(GameState.formationNames[1]);
        }

        int[] aarrayOfByte = new int[4];

        int i1;
        for (i1 = 0; i1 < aarrayOfByte.length; i1++) {
            // Bytes 17 to 20 are read as signed bytes, so stored values above 127 come out
            // negative.
            aarrayOfByte[i1] = SDC[paramInt * 2069 + 17 + i1];
        }
        System.arraycopy(aarrayOfByte, 0, Board.teams[paramInt].attributes, 0, aarrayOfByte.length);

        int i2 = getRecordFlag(paramInt);

        // each name is a length byte followed by the encoded name
        for (i1 = 0; i1 < i2; i1++) {
            // Names sit 33 bytes into each 66-byte record that starts at 90. For slot 1, player 2
            // the length byte is at 2069 + 132 + 123 = 2324.
            int i3 = paramInt * 2069 + i1 * 66 + 90 + 33;
            int i4 = SDC[i3];
            i3 = i3+1;

            if (i4 > 0) {
                byte[] tempArrayOfByte = new byte[i4];
                System.arraycopy(SDC, i3, tempArrayOfByte, 0, i4);
                GameState.playerNames[paramInt][i1] = decodeName(tempArrayOfByte);
            } else {
                GameState.playerNames[paramInt][i1] = " ";
            }

            GameState.playerNameWidths[paramInt][i1] = GameState.textWidth(GameState.playerNames[paramInt][i1], GameState.nameFont);
        }
    }

	public static int[] getStyleIds(int paramInt1, int paramInt2, boolean paramBoolean)
	{
		// Returns seven ids. [0] is a tier from 1 to 4, and [1] to [3] come from paramBoolean or
		// from the bands below 5, below 7 and the rest. [4] and [5] come from paramInt2. [6] is
		// 110 unless paramInt2 is 0.
		int i = 110;
		int j = 213;
		int k = 209;
		int n = 464;
		int i1 = 465;
		int i2 = 463;
		int i3 = 210;
		int i4 = 214;

		int[] arrayOfInt2 = new int[7];
		// paramBoolean takes priority over paramInt1.
		if (paramBoolean)
		{
			arrayOfInt2[0] = 4;
			arrayOfInt2[1] = 220;
			arrayOfInt2[2] = 217;
			arrayOfInt2[3] = 94;
		}
		else if (paramInt1 < 5)
		{
			arrayOfInt2[0] = 1;
			arrayOfInt2[1] = 218;
			arrayOfInt2[2] = 215;
			arrayOfInt2[3] = 92;
		}
		else if (paramInt1 < 7)
		{
			arrayOfInt2[0] = 2;
			arrayOfInt2[1] = n;
			arrayOfInt2[2] = i1;
			arrayOfInt2[3] = i2;
		}
		else
		{
			arrayOfInt2[0] = 3;
			arrayOfInt2[1] = 219;
			arrayOfInt2[2] = 216;
			arrayOfInt2[3] = 93;
		}
		arrayOfInt2[6] = i;
		switch (paramInt2)
		{
        case 0: 
          arrayOfInt2[4] = i4;
          arrayOfInt2[5] = i3;
          arrayOfInt2[6] = 3106;
          break;
        case 1: 
          arrayOfInt2[4] = j;
          arrayOfInt2[5] = k;
          break;
        case 2: 
          arrayOfInt2[4] = 212;
          arrayOfInt2[5] = 208;
          break;
        case 3: 
          arrayOfInt2[4] = 211;
          arrayOfInt2[5] = 207;
          break;
        // Values outside 0 to 3 get the case 0 ids but keep [6] at 110.
        default: 
          arrayOfInt2[4] = i4;
          arrayOfInt2[5] = i3;
		}
		return arrayOfInt2;
	}

	public static void writeSaveValue(int paramInt1, int paramInt2, boolean paramBoolean)
	{
		int i = -1;

		// Only keys 0 to 3 write a value. Any other key writes nothing but still saves when
		// paramBoolean is set.
		switch (paramInt1)
		{
			case 0: 
				i = 5310;
				break;
			case 1: 
				i = 5345;
				break;
			case 2: 
				i = 5355;
				break;
			case 3: 
				i = 5323;
				break;
		}
		
		if (i != -1) {
			GameState.writeInt(profileData, i, paramInt2);
		}
		if (paramBoolean) {
			saveTeam();
		}
	}

	public static void restoreSlotData(byte[] paramArrayOfByte, int paramInt)
	{
		// A buffer of any other length is read as two ints at 0 and 4. If either read throws, the
		// default team id is used and the second value stays -1.
		if ((paramArrayOfByte == null) || (paramArrayOfByte.length != 5364))
		{
			int i1 = -1;
			int i2 = -1;
			try
			{
				i1 = GameState.readInt(paramArrayOfByte, 0);
				i2 = GameState.readInt(paramArrayOfByte, 4);
			}
			catch (Exception localException)
			{
				i1 = getDefaultTeamIds(1)[0];
			}
			GameState.selectedTeams[paramInt] = i1;
			
			GameState.buildTeam(paramInt, i1, 0, i2);
		}
		else
		{
			// a leading -1 marks a slot that only stores a team id
			if (paramArrayOfByte[0] == (byte)255)
			{
				// Bytes 1 and 2 form the team id with the low byte first, so FF 34 12 gives
				// 0x1234. This path returns before the slot title is set.
				int j = (paramArrayOfByte[1] & 0xff) | (paramArrayOfByte[2] & 0xff) << 8;
				GameState.selectedTeams[paramInt] = j;
				GameState.buildDefaultTeam(paramInt, j, 0);
				return;
			}
			
			loadSlotBytes(paramArrayOfByte, paramInt);

			// -2 marks a slot filled from stored bytes rather than from a team id.
			GameState.selectedTeams[paramInt] = -2;
		}
		GameState.slotTitles[paramInt] = TournamentData.sanitizeAlphanumeric(getTitleText(paramInt));
	}

	public static boolean purchaseByKey(String paramString, int paramInt)
	{
		// Only the exact string "Coins" uses the primary currency. Null and any other key use the
		// secondary one.
		return "Coins".equals(paramString) ? CurrencyManager.purchasePrimary(paramInt) : CurrencyManager.purchaseSecondary(paramInt);
	}

	public static byte[] buildPlayerRecord(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
	{
		// A negative star yields no record.
		if (paramInt1 < 0) {
			return null;
		}
		new StringBuffer("star=").append(paramInt1).append(",nation=").append(paramInt2).append(", ageType=").append(paramInt3).append(", pos=").append(paramInt4).append(", classicType=").append(paramInt5);
		GameState.logDebug();

		// The record is 105 bytes copied from a database player, followed by a 66-byte template at
		// 105.
		byte[] parrayOfByte = new byte[171];

		short[] arrayOfShort1 = GameState.getPlayersByStar(paramInt1);
		short[] arrayOfShort4 = null;
		if (paramInt3 >= 0)
		{
			short[] arrayOfShort5 = {16, 37};
			// The default band is ages 16 to 37. Types 0, 1 and 2 narrow it to 16-24, 25-30 and
			// 31-37, and any other type keeps the full band.
			switch (paramInt3)
			{
			case 0: 
				arrayOfShort5[1] = 24;
				break;
			case 1: 
				arrayOfShort5[0] = 25;
				arrayOfShort5[1] = 30;
				break;
			case 2: 
				arrayOfShort5[0] = 31;
				break;
			case 3: 
				arrayOfShort5[1] = 37;
				break;
			}
			arrayOfShort4 = GameState.getPlayersByAge(arrayOfShort5[0], arrayOfShort5[1]);
		}
		// Each filter keeps the order of the star list.
		if (arrayOfShort4 != null)
		{
			short[] arrayOfShort6 = new short[arrayOfShort1.length];
			int m = 0;
			for (int n = 0; n < arrayOfShort1.length; n++)
			{
				short s = arrayOfShort1[n];
				for (int i7 = 0; i7 < arrayOfShort4.length; i7++) {
					if (s == arrayOfShort4[i7])
					{
						arrayOfShort6[(m++)] = s;
						break;
					}
				}
			}

			arrayOfShort1 = new short[m];
			
			GameState.copyShorts(arrayOfShort6, 0, arrayOfShort1, 0, m);
		}

		short[] arrayOfShort7;
		
		int i;
		if (paramInt5 > 0)
		{
			// Type 2 selects the other classic set. Types 0 and below skip this filter.
			arrayOfShort7 = GameState.getClassicPlayers(2 == paramInt5);
		}
		else
		{ arrayOfShort7 = null;
		}

		if (arrayOfShort7 != null)
		{
			short[] arrayOfShort8 = new short[arrayOfShort7.length];

			i = 0;
			for (int j = 0; j < arrayOfShort1.length; j++)
			{
				short s = arrayOfShort1[j];
				for (int i3 = 0; i3 < arrayOfShort7.length; i3++) {
					if (s == arrayOfShort7[i3])
					{
						arrayOfShort8[(i++)] = s;
						break;
					}
				}
			}
			arrayOfShort1 = new short[i];
			
			GameState.copyShorts(arrayOfShort8, 0, arrayOfShort1, 0, i);
		}

		i = 0;

		if (paramInt4 >= 0)
		{
			arrayOfShort7 = new short[arrayOfShort1.length];
			for (int k = 0; k < arrayOfShort1.length; k++)
			{
				if (GameState.getPlayerPosition(arrayOfShort1[k]) == paramInt4) {
					arrayOfShort7[(i++)] = arrayOfShort1[k];
				}
			}
			// When no player has the position, the list from the earlier filters is kept.
			if (i == 0)
			{
				new StringBuffer("No such player in DB, star = ").append(paramInt1).append(",agetype=").append(paramInt3).append(", bespos=").append(paramInt4);
				GameState.logDebug();
			}
			else
			{
				arrayOfShort1 = new short[i];
				
				GameState.copyShorts(arrayOfShort7, 0, arrayOfShort1, 0, i);
			}
		}

		GameState.copyBytes(GameState.getPlayerData(arrayOfShort1[MathUtil.randomInt(0, arrayOfShort1.length)]), 0, parrayOfByte, 0, 105);

		int i1 = MathUtil.randomInt(0, 100);
		if (i1 < 2) {
			// A roll under 2 picks one of the two outer height bands. A roll under 28 picks one of
			// the inner bands. Anything else lands between 173 and 190. A coin flip on the mixed
			// seed chooses the low or high side.
			parrayOfByte[42] = ((byte)(MathUtil.mix(MathUtil.nextSeed()) % 2 == 0 ? MathUtil.randomInt(158, 165) : MathUtil.randomInt(198, 204)));
		} else if (i1 < 28) {

			parrayOfByte[42] = ((byte)(MathUtil.mix(MathUtil.nextSeed()) % 2 == 0 ? MathUtil.randomInt(165, 173) : MathUtil.randomInt(190, 198)));
		} else {
			parrayOfByte[42] = ((byte)MathUtil.randomInt(173, 190));
		}

		i = MathUtil.randomInt(100, 111);
		// Byte 42 holds the height as a signed byte, but the subtraction still wraps to the right
		// value. 180 is stored as -76, -76 - 105 = -181, and the cast turns that into 75, which is
		// 180 - 105.
		parrayOfByte[43] = ((byte)(parrayOfByte[42] - i));

		parrayOfByte[27] = 0;

		// -1 in both bytes tells buildDescription to generate the text instead of looking up a
		// fixed one.
		parrayOfByte[45] = -1;
		parrayOfByte[46] = -1;

		parrayOfByte[49] = rollUpperValue(paramInt1);
		parrayOfByte[50] = rollLowerValue(paramInt1);

		// A negative nation is replaced by remapCharCode before it is stored.
		if (paramInt2 < 0) {
			paramInt2 = remapCharCode();
		}

		// The nation is stored plus 4096 as a short at 47.
		GameState.writeShort(parrayOfByte, 47, (short)(paramInt2 + 4096));

		// From here paramInt1 no longer holds the star but the index derived from the nation.
		paramInt1 = remapCharIndex(paramInt2);

		parrayOfByte[40] = rollPackedAttributes(paramInt1);

		System.arraycopy(buildTemplateData(paramInt1, true, true), 0, parrayOfByte, 105, 66);

		new StringBuffer("star=").append(readPrice(parrayOfByte)).append(",nation=").append(readRating(parrayOfByte)).append(", age=").append(parrayOfByte[41]).append(", pos=").append(parrayOfByte[34]);
		GameState.logDebug();
		return parrayOfByte;
	}

	public static String buildDescription(byte[] paramArrayOfByte, int paramInt)
	{
		int i = (paramArrayOfByte[45] & 0xff) << 8 | (paramArrayOfByte[46] & 0xff);
		// A fixed text is used only when neither byte is -1. Bytes 24 and 0 give id 6144. A single
		// -1 byte is enough to fall back to the generated text.
		if ((-1 != paramArrayOfByte[45]) && (-1 != paramArrayOfByte[46])) {
			GameState.descriptionText = GameState.getText(i);
		} else {
			int j = paramArrayOfByte[41];
			int k = readPackedFlags(paramArrayOfByte);
			int m = paramArrayOfByte[34];
			int n = paramArrayOfByte[7];
			int i1 = paramArrayOfByte[12];
			int i2 = paramArrayOfByte[10];
			int i3 = paramArrayOfByte[9];
			int i4 = paramArrayOfByte[13];
			int i5 = paramArrayOfByte[19];
			int i6 = paramArrayOfByte[21];
			int i7 = paramArrayOfByte[15];
			int i8 = paramArrayOfByte[20];
			int i9 = paramArrayOfByte[14];
			int i10 = paramArrayOfByte[4];
			int i11 = paramArrayOfByte[5];
			int i12 = paramArrayOfByte[6];
			int i13 = paramArrayOfByte[8];
			int i14 = paramArrayOfByte[3];
			int i15 = paramArrayOfByte[11];
			int i16 = paramArrayOfByte[16];
			int i17 = paramArrayOfByte[17];
			int i18 = paramArrayOfByte[18];
			int i19 = paramArrayOfByte[38];
			int i20 = paramArrayOfByte[39];
			int i21 = paramArrayOfByte[37];
			int i22 = Engine.getSlotValue(paramArrayOfByte, 23, false);
			int i23 = Engine.getSlotValue(paramArrayOfByte, 2, false);
			int i24 = Engine.getSlotValue(paramArrayOfByte, 22, false);
			int i25 = Engine.getSlotValue(paramArrayOfByte, 1, false);
			int i26 = Engine.getSlotValue(paramArrayOfByte, 0, false);
			String str = readPlayerName(paramArrayOfByte);
			// descriptionText is shared state. Each call overwrites it and returns that same
			// field.
			GameState.descriptionText = "";
			if ((j >= 25) && (j < 34) && (paramInt >= 84)) {
				GameState.descriptionText = GameState.descriptionText + GameState.formatText(GameState.getText(6144), str);
			} else if ((j < 25) && (paramInt >= 83)) {
				GameState.descriptionText = GameState.descriptionText + GameState.formatText(GameState.getText(6145), str);
			} else if ((j > 20) && (j < 30) && (paramInt >= 80)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6146);
			} else if ((j > 31) && (paramInt > 84)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6147);
			} else if ((j < 21) && (paramInt > 79)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6148);
			} else if ((m == 0) && (j >= 30)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6149);
			} else if ((m == 0) && (j < 30)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6150);
			} else if ((j < 30) && (paramInt > 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6151);
			} else if ((j > 20) && (paramInt < 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6152);
			} else if ((j >= 26) && (j <= 32)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6153);
			} else if (paramInt > 70) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6154);
			} else {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6155);
			}
			GameState.descriptionText += " ";
			// Only the first matching branch is appended, so reordering branches changes which
			// players get which line. A position not listed below, such as 9, leaves the text
			// ending in the space.
			if ((m == 8) && (i14 > 85) && (i11 > 85) && (i10 > 85) && (i12 > 80)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6156);
			} else if ((m == 0) && (i5 > 85) && ((k & 0x80) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6157);
			} else if ((i2 > 70) && (i20 > 85) && (i11 > 85) && ((k & 0x4) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6158);
			} else if ((i2 > 85) && (i1 > 85) && ((k & 0x2000) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6159);
			} else if ((i14 > 85) && (i23 > 85) && (i21 > 85) && ((k & 0x10) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6160);
			} else if ((i9 >= 85) && ((k & 0x200) != 0) && ((k & 0x2) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6161);
			} else if ((i10 > 85) && (i24 > 85) && (i19 > 85) && ((k & 0x8) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6162);
			} else if ((i15 > 80) && (i20 > 80) && ((0x40000 & k) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6163);
			} else if ((i25 > 85) && (i18 > 85) && ((k & 0x20) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6164);
			} else if ((i4 > 85) && ((k & 0x800) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6165);
			} else if (((m == 5) || (m == 3) || (m == 4) || (m == 2)) && (n >= 85) && (i13 >= 85) && ((k & 0x100) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6166);
			} else if ((i25 > 85) && (i18 > 85) && ((0x10000 & k) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6167);
			} else if ((paramInt < 70) && (i1 < 70) && ((k & 0x1000) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6168);
			} else if ((i23 > 85) && (i10 > 85) && ((0x80000 & k) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6169);
			} else if ((i7 > 80) && (i12 >= 80) && (i22 > 80) && ((k & 0x40) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6170);
			} else if ((m == 8) && (i11 >= 85) && (i26 > 80) && ((k & 0x1) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6171);
			} else if ((m == 10) && (i15 >= 70) && (i10 >= 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6172);
			} else if (((m == 7) || (m == 6)) && (i16 > 75) && (i10 > 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6173);
			} else if ((m == 8) && (i17 > 75) && (i1 > 80)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6174);
			} else if ((m == 8) && (i11 > 80) && (i10 > 80)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6175);
			} else if ((m == 8) && (i14 > 80) && (i4 > 80)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6176);
			} else if (((m == 7) || (m == 6)) && (i18 > 75) && (i1 > 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6177);
			} else if ((m == 0) && (i8 > i6)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6178);
			} else if ((m == 0) && (i8 <= i6)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6179);
			} else if ((m == 10) && (i16 > i18)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6180);
			} else if ((m == 10) && (i16 <= i18)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6181);
			} else if (((m == 12) || (m == 11) || (m == 14) || (m == 13)) && (i19 < 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6182);
			} else if (((m == 12) || (m == 11) || (m == 14) || (m == 13)) && (i19 >= 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6183);
			} else if (((m == 7) || (m == 6)) && (i10 > i16) && (i26 > i25)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6184);
			} else if (((m == 7) || (m == 6)) && (i10 > i16) && (i26 <= i25)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6185);
			} else if (((m == 7) || (m == 6)) && (i10 <= i16)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6186);
			} else if ((m == 1) && (i10 > i11)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6187);
			} else if ((m == 1) && (i10 <= i11)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6188);
			} else if ((m == 8) && (i11 > i3)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6189);
			} else if ((m == 8) && (i11 <= i3)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6190);
			} else if (((m == 5) || (m == 3) || (m == 4) || (m == 2)) && (i11 >= i10)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6191);
			} else if (((m == 5) || (m == 3) || (m == 4) || (m == 2)) && (i11 < i10)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6192);
			}
		}
		return GameState.descriptionText;
	}

	public static void drawRankLabel(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
	{
		int i = GuiLayerManager.getFrameCoord(paramInt2, paramInt3, 2) + paramInt4;
		int j = GuiLayerManager.getFrameCoord(paramInt2, paramInt3, 3) + paramInt5;

		int group = getPositionGroup(paramInt1);

		// The label text id is paramInt1 + 330. Groups 1 to 3 use frames 67, 66 and 65, and any
		// other group uses frame 68.
		String str1 = GameState.getText(paramInt1 + 330);
		int k;
		switch (group)
		{
		case 1: 
			k = 67;
			break;
		case 2: 
			k = 66;
			break;
		case 3: 
			k = 65;
			break;
		default: 
			k = 68;
		}

		GuiLayerManager.sprites[2].paintFrame(k, i, j);
		
		GameState.fonts[0].setPalette(0);
		
		GuiLayerManager.drawString(0, str1, LayoutMetrics.iconSize + i + ScreenConfig.startLevel, LayoutMetrics.smallPadding + j + ScreenConfig.difficulty, 3);
	}

	public static void writeSaveValueAlt(int paramInt1, int paramInt2, boolean paramBoolean)
	{
		int i = -1;
		// Each offset lies 4 bytes past the matching one in writeSaveValue. Key 3 has no
		// counterpart here.
		switch (paramInt1)
		{
		case 0: 
			i = 5314;
			break;
		case 1: 
			i = 5349;
			break;
		case 2: 
			i = 5359;
			break;
		}
		if (i != -1)
		{
			GameState.writeInt(profileData, i, paramInt2);
		}
		if (paramBoolean) {
			saveTeam();
		}
	}

	// a length byte of -2 marks a number stored instead of a name
	private static String[] readNames(byte[] paramArrayOfByte)
	{
		// Each 66-byte record holds two 33-byte names, so byte 21 counts records and the array is
		// twice that size. Name 3 starts at 66 + 90 + 33 = 189.
		String[] arrayOfString = new String[paramArrayOfByte[21] << 1];
		
		for (int i = 0; i < arrayOfString.length; i++)
		{
			int j = i / 2 * 66 + 90 + i % 2 * 33;
			if (paramArrayOfByte[j] == -2) {
				arrayOfString[i] = ("-" + GameState.readInt(paramArrayOfByte, j + 1));
			} else {
				// A negative length other than -2 leaves the entry null.
				int k = paramArrayOfByte[j];
				if (k >= 0)
				{
					byte[] arrayOfByte = new byte[k];
					System.arraycopy(paramArrayOfByte, j + 1, arrayOfByte, 0, k);
					arrayOfString[i] = decodeName(arrayOfByte);
				}
			}
		}
		return arrayOfString;
	}

	private static int computeLeagueValue()
	{
		// 200 is returned when there is no empty slot.
		int i = 200;
		int j = divisionRanges[GameState.getDivisionIndex(currentLeague)][0] - 1;
		if (hasEmptySlot())
		{
			// Each pass overwrites i, so only the k = 3 result is returned. The queried offsets
			// run j - 1, j and j + 1, with j one below the division's start.
			for (int k = 1; k <= 3; k++) {
				i = GameState.queryValue(divisionRanges[GameState.getDivisionIndex(currentLeague)][k], k - 2 + j, "credential,_overallLevel,_teamDataKey,_verD,_linkKey");
			}
			isCompetitionSeasonOver = true;
			syncTeamCache(true);
		}
		return i;
	}

  public static String teamTitle;
  public static String teamShortName;
  public static short userNameId;
  public static short teamNameId;
  private static int teamTier;
  public static String teamDescription;
  static int[][] rankRewards;
  private static int seasonWeek;
  private static int seasonRecord;
  public static int seasonPoints;
  public static int seasonMatches;
  private static byte savedFlag0;
  private static byte savedFlag1;
  private static byte savedFlag2;
  private static byte savedFlag3;
  private static byte savedFlag4;
  private static int layoutSide;
  public static byte[] teamSetup = new byte[4138];
  public static byte[] myTeam = null;
  private static byte[] playerCache = null;
  static int myTeamState;
  public static int encodedTeamId;
  private static int encodedFunds;
  public static int seasonId;
  private static int totalWins;
  private static int totalDraws;
  private static int totalLosses;
  private static int totalGoalsFor;
  public static int totalGoalsAgainst;
  public static int totalTrophies;
  private static byte[] seasonOptions;
  public static int seasonGoals;
  private static boolean seasonEnded;
  private static boolean[] cupEnabled;
  private static int[] cupValues;
  private static int[] cupStages;
  static byte[] matchStats;
  private static byte[][] fixtureResults;
  private static byte[][] leagueFixtures;
  private static int[][] leagueStandings;
  private static int teamCacheState;
  private static byte[] customUniform;
  private static int flagEditMode;
  private static String[] customTeamNames;
  private static String[] customShortNames;
  private static byte[][] customFlags;
  private static int[][] cupRecords;
  
  /**
   * Reads the season record into the static fields. The fixed part runs from 0 to 775: a 14-byte
   * header, then 2+5+8+2 cup and option bytes (ending at 31), 100 fixture bytes (131), 200 result
   * bytes (331), 160 standing bytes (491), 81+81 name bytes (653), 45 flag bytes (698), 4+60
   * record bytes (762), 12 bytes of season counters (774) and the ended flag (775). If no record
   * exists, nothing changes.
   */
  public static void loadSeasonData()
  {
    if ((GameState.saveBuffer = GameState.accessRecord(false, GameState.saveBuffer, "GAME_save_seasonMode")) != null)
    {
      currentLeague = GameState.readInt(GameState.saveBuffer, 0);
      seasonWeek = GameState.readByte(GameState.saveBuffer, 4);
      age = GameState.readByte(GameState.saveBuffer, 5);
      encodedFunds = GameState.readInt(GameState.saveBuffer, 6);
      seasonId = GameState.readInt(GameState.saveBuffer, 10);
      int i1 = 14;
      int i = 0;
      while (i < 2)
      {
        cupEnabled[i] = (GameState.readByte(GameState.saveBuffer, i1++) == 1);
        i++;
      }
      i = 0;
      while (i < 5)
      {
        seasonOptions[i] = GameState.readByte(GameState.saveBuffer, i1++);
        i++;
      }
      i = 0;
      while (i < 2)
      {
        cupValues[i] = GameState.readInt(GameState.saveBuffer, i1);
        i1 += 4;
        i++;
      }
      i = 0;
      while (i < 2)
      {
        cupStages[i] = GameState.readByte(GameState.saveBuffer, i1++);
        i++;
      }
      i = 0;
      while (i < 10)
      {
        for (int i2 = 0; i2 < 10; i2++) {
          leagueFixtures[i][i2] = GameState.readByte(GameState.saveBuffer, i1++);
        }
        i++;
      }
      i = 0;
      while (i < 10)
      {
        for (int i2 = 0; i2 < 20; i2++) {
          fixtureResults[i][i2] = GameState.readByte(GameState.saveBuffer, i1++);
        }
        i++;
      }
      i = 0;
      while (i < 10)
      {
        for (int i2 = 0; i2 < 4; i2++)
        {
          leagueStandings[i][i2] = GameState.readInt(GameState.saveBuffer, i1);
          i1 += 4;
        }
        i++;
      }
      i = 0;
      while (i < 9)
      {
        byte[] arrayOfByte = new byte[9];
        System.arraycopy(GameState.saveBuffer, i1, arrayOfByte, 0, 9);
        // Each name fills a fixed 9-byte slot. Trimming removes the padding, and an empty slot
        // gives an empty string.
        customTeamNames[i] = bytesToString(arrayOfByte).trim();
        i1 += 9;
        i++;
      }
      i = 0;
      while (i < 9)
      {
        byte[] arrayOfByte = new byte[9];
        System.arraycopy(GameState.saveBuffer, i1, arrayOfByte, 0, 9);
        customShortNames[i] = bytesToString(arrayOfByte).trim();
        i1 += 9;
        i++;
      }
      i = 0;
      while (i < 9)
      {
        System.arraycopy(GameState.saveBuffer, i1, customFlags[i], 0, 5);
        i1 += 5;
        i++;
      }
      seasonRecord = GameState.readInt(GameState.saveBuffer, i1);
      i1 += 4;
      i = 0;
      while (i < 5)
      {
        for (int i2 = 0; i2 < 3; i2++)
        {
          cupRecords[i][i2] = GameState.readInt(GameState.saveBuffer, i1);
          i1 += 4;
        }
        i++;
      }
      seasonPoints = GameState.readInt(GameState.saveBuffer, i1);
      i1 += 4;
      seasonGoals = GameState.readInt(GameState.saveBuffer, i1);
      i1 += 4;
      seasonMatches = GameState.readInt(GameState.saveBuffer, i1);
      i1 += 4;
      seasonEnded = (GameState.readByte(GameState.saveBuffer, i1++) == 1);
      updateSeasonState();
      // a record of 835 bytes carries no trailing totals block
      if (GameState.saveBuffer.length == 835)
      {
        totalWins = 0;
        totalDraws = 0;
        totalLosses = 0;
        totalGoalsFor = 0;
        totalGoalsAgainst = 0;
        totalTrophies = 0;
      }
      else
      {
        totalWins = GameState.readInt(GameState.saveBuffer, i1);
        i1 += 4;
        totalDraws = GameState.readInt(GameState.saveBuffer, i1);
        i1 += 4;
        totalLosses = GameState.readInt(GameState.saveBuffer, i1);
        i1 += 4;
        totalGoalsFor = GameState.readInt(GameState.saveBuffer, i1);
        i1 += 4;
        totalGoalsAgainst = GameState.readInt(GameState.saveBuffer, i1);
        i1 += 4;
        totalTrophies = GameState.readInt(GameState.saveBuffer, i1);
      }
    }
    syncLeagueLevel();
  }

  /**
   * The league's division, kept masked under the name the season's result and reward screens
   * read it by (leagueLevel): the division buildCandidateFilters picks the match's bonuses in.
   */
  private static void syncLeagueLevel()
  {
    leagueLevel = GameState.encodeValue(GameState.getDivision(currentLeague));
  }
  
  /**
   * Writes the season record field by field in exactly the order loadSeasonData reads it. Any
   * added, removed or resized field must change both methods together, or every later offset
   * shifts.
   */
  public static void saveSeasonData()
  {
    // A fresh 1024-byte buffer is zero-filled, so bytes past the last written field and any
    // skipped name slot stay zero.
    GameState.saveBuffer = new byte[1024];
    GameState.writeInt(GameState.saveBuffer, 0, currentLeague);
    GameState.writeByte(GameState.saveBuffer, 4, (byte)seasonWeek);
    GameState.writeByte(GameState.saveBuffer, 5, (byte)age);
    GameState.writeInt(GameState.saveBuffer, 6, encodedFunds);
    GameState.writeInt(GameState.saveBuffer, 10, seasonId);
    int i1 = 14;
    int i = 0;
    while (i < 2)
    {
      GameState.writeByte(GameState.saveBuffer, i1++, (byte)(cupEnabled[i] ? 1 : 0));
      i++;
    }
    i = 0;
    while (i < 5)
    {
      GameState.writeByte(GameState.saveBuffer, i1++, seasonOptions[i]);
      i++;
    }
    i = 0;
    while (i < 2)
    {
      GameState.writeInt(GameState.saveBuffer, i1, cupValues[i]);
      i1 += 4;
      i++;
    }
    i = 0;
    while (i < 2)
    {
      GameState.writeByte(GameState.saveBuffer, i1++, (byte)cupStages[i]);
      i++;
    }
    i = 0;
    while (i < 10)
    {
      for (int i2 = 0; i2 < 10; i2++) {
        GameState.writeByte(GameState.saveBuffer, i1++, leagueFixtures[i][i2]);
      }
      i++;
    }
    i = 0;
    while (i < 10)
    {
      for (int i2 = 0; i2 < 20; i2++) {
        GameState.writeByte(GameState.saveBuffer, i1++, fixtureResults[i][i2]);
      }
      i++;
    }
    i = 0;
    while (i < 10)
    {
      for (int i2 = 0; i2 < 4; i2++)
      {
        GameState.writeInt(GameState.saveBuffer, i1, leagueStandings[i][i2]);
        i1 += 4;
      }
      i++;
    }
    i = 0;
    byte[] arrayOfByte;
    while (i < 9)
    {
      if (customTeamNames[i] != null)
      {
        arrayOfByte = encodeName(customTeamNames[i]);
        System.arraycopy(arrayOfByte, 0, GameState.saveBuffer, i1, arrayOfByte.length);
      }
      i++;
      // The offset moves 9 bytes even when the name is null, so the later slots stay aligned with
      // the loader's fixed 9-byte reads.
      i1 += 9;
    }
    i = 0;
    while (i < 9)
    {
      if (customShortNames[i] != null)
      {
        arrayOfByte = encodeName(customShortNames[i]);
        System.arraycopy(arrayOfByte, 0, GameState.saveBuffer, i1, arrayOfByte.length);
      }
      i++;
      i1 += 9;
    }
    i = 0;
    while (i < 9)
    {
      System.arraycopy(customFlags[i], 0, GameState.saveBuffer, i1, 5);
      i1 += 5;
      i++;
    }
    GameState.writeInt(GameState.saveBuffer, i1, seasonRecord);
    i1 += 4;
    i = 0;
    while (i < 5)
    {
      for (int i2 = 0; i2 < 3; i2++)
      {
        GameState.writeInt(GameState.saveBuffer, i1, cupRecords[i][i2]);
        i1 += 4;
      }
      i++;
    }
    GameState.writeInt(GameState.saveBuffer, i1, seasonPoints);
    i1 += 4;
    GameState.writeInt(GameState.saveBuffer, i1, seasonGoals);
    i1 += 4;
    GameState.writeInt(GameState.saveBuffer, i1, seasonMatches);
    i1 += 4;
    GameState.writeByte(GameState.saveBuffer, i1++, (byte)(seasonEnded ? 1 : 0));
    GameState.writeInt(GameState.saveBuffer, i1, totalWins);
    i1 += 4;
    GameState.writeInt(GameState.saveBuffer, i1, totalDraws);
    i1 += 4;
    GameState.writeInt(GameState.saveBuffer, i1, totalLosses);
    i1 += 4;
    GameState.writeInt(GameState.saveBuffer, i1, totalGoalsFor);
    i1 += 4;
    GameState.writeInt(GameState.saveBuffer, i1, totalGoalsAgainst);
    i1 += 4;
    GameState.writeInt(GameState.saveBuffer, i1, totalTrophies);
    arrayOfByte = GameState.saveBuffer;
    GameState.accessRecord(true, arrayOfByte, "GAME_save_seasonMode");
    // The shared buffer is released once the record is written, so the next load or save starts
    // from a fresh array.
    GameState.saveBuffer = null;
  }
  
  /**
   * The formation byte 16 and the tactics bytes 17 to 20 are written to both teamSetup and myTeam
   * so the two stay in step.
   */
  public static void syncTeamHeader()
  {
    // the lineup, where loadSlotBytes reads it back
    System.arraycopy(GameState.lineup[0], 0, myTeam, 5219, GameState.squadSizes[0]);
    myTeam[16] = ((byte)GameState.formations[0]);
    teamSetup[16] = ((byte)GameState.formations[0]);
    int[] arrayOfInt = Board.teams[0].tactics;
    for (int i = 0; i < 4; i++) {
      teamSetup[(i + 17)] = ((byte)arrayOfInt[i]);
    }
    System.arraycopy(teamSetup, 17, myTeam, 17, 4);
  }
  
  public static void reloadTeam()
  {
    // A fresh install has no saved team: it gets the team a new game starts with, its sixteen
    // players drawn as a new profile's are.
    if (!ensureMyTeamSaved())
    {
      resetState(false);
      createDefaultTeam();
      saveTeam();
    }
    rebuildTeam(true);
  }
  
  public static boolean isVeteran()
  {
    return age >= 23;
  }
  
  /**
   * Closes a week. It pays the rank reward, moves the league up or down, clears per-match data and
   * rewrites the team record.
   */
  public static void advanceWeek()
  {
    int i2 = getPlayerRank();
    int i1 = GameState.decode(currentLeague);
    seasonWeek += 1;
    // The reward column runs opposite to rank. For example, rank 2 reads rankRewards[league][7],
    // and rank 9 reads column 0.
    int i = rankRewards[i1][(9 - i2)];
    // Funds never go below zero. A penalty larger than the balance leaves the balance at exactly
    // 0.
    if (GameState.decode(encodedFunds) + i < 0) {
      encodedFunds = GameState.encode(0);
    } else {
      encodedFunds = GameState.addEncoded(encodedFunds, i);
    }
    if (i2 >= 7) {
      addStatusFlags(-1);
    }
    if (i2 < 3) {
      addStatusFlags(1);
    }
    setStatusFlags(GameState.clamp(GameState.decode(currentLeague), 0, 49));
    // i1 holds the league from before this week's changes, so resetSaveSlots runs only when the
    // league really changed.
    if (i1 != GameState.decode(currentLeague)) {
      resetSaveSlots();
    }
    i = 0;
    while (i < 30)
    {
      matchStats[i] = 0;
      Board.teams[0].playerStates[i] = 0;
      i += 1;
    }
    // Both 30-byte blocks are copied into the team record before saveTeam. Without the copy, the
    // cleared values would not persist, and loadTeam would restore the old ones.
    System.arraycopy(Board.teams[0].playerStates, 0, myTeam, 5249, 30);
    System.arraycopy(matchStats, 0, myTeam, 5279, 30);
    saveTeam();
    loadTeam();
  }
  
  public static int getAgeBracket()
  {
    return getSlotIndex(age);
  }
  
  private static void shiftRecentResults()
  {
    // Keeps the last three non-zero results, newest at index 0. A result of 0 leaves the history
    // untouched.
    if (GameState.lastResult != 0)
    {
      int i = 2;
      while (i > 0)
      {
        recentResults[i] = recentResults[(i - 1)];
        i -= 1;
      }
      recentResults[0] = GameState.lastResult;
    }
  }
  
  /**
   * Side 0 enables the first item ranges and disables the second. Side 1 does the opposite, and
   * any other side changes nothing.
   */
  private static void setPlayerFlags()
  {
    int i = 0;
    while (i < 129)
    {
      if (layoutSide == 0)
      {
        if (((i >= 35) && (i <= 44)) || ((i >= 56) && (i <= 64))) {
          GuiLayerManager.setItemEnabled(GuiLayerManager.activeLayer, i, true);
        }
        if (((i >= 78) && (i <= 87)) || ((i >= 99) && (i <= 107)) || ((i >= 119) && (i <= 127))) {
          GuiLayerManager.setItemEnabled(GuiLayerManager.activeLayer, i, false);
        }
      }
      else if (layoutSide == 1)
      {
        if (((i >= 35) && (i <= 44)) || ((i >= 56) && (i <= 64))) {
          GuiLayerManager.setItemEnabled(GuiLayerManager.activeLayer, i, false);
        }
        if (((i >= 78) && (i <= 87)) || ((i >= 99) && (i <= 107)) || ((i >= 119) && (i <= 127))) {
          GuiLayerManager.setItemEnabled(GuiLayerManager.activeLayer, i, true);
        }
      }
      i += 1;
    }
  }
  
  private static void setPlayerFlagsAlt()
  {
    int i = 0;
    while (i <= 187)
    {
      if (layoutSide == 0)
      {
        if (((i >= 35) && (i <= 43)) || ((i >= 55) && (i <= 63)) || ((i >= 75) && (i <= 83)) || ((i >= 95) && (i <= 103))) {
          GuiLayerManager.setItemEnabled(GuiLayerManager.activeLayer, i, true);
        }
        if (((i >= 117) && (i <= 125)) || ((i >= 137) && (i <= 145)) || ((i >= 157) && (i <= 165)) || ((i >= 177) && (i <= 185))) {
          GuiLayerManager.setItemEnabled(GuiLayerManager.activeLayer, i, false);
        }
      }
      else if (layoutSide == 1)
      {
        if (((i >= 35) && (i <= 43)) || ((i >= 55) && (i <= 63)) || ((i >= 75) && (i <= 83)) || ((i >= 95) && (i <= 103))) {
          GuiLayerManager.setItemEnabled(GuiLayerManager.activeLayer, i, false);
        }
        if (((i >= 117) && (i <= 125)) || ((i >= 137) && (i <= 145)) || ((i >= 157) && (i <= 165)) || ((i >= 177) && (i <= 185))) {
          GuiLayerManager.setItemEnabled(GuiLayerManager.activeLayer, i, true);
        }
      }
      i += 1;
    }
  }
  
  private static void applyStage()
  {
    // Mode 0 restores the five saved bytes at 10 to 14, and mode 1 applies the custom uniform. Any
    // other mode changes nothing, and the state switch happens in every case.
    switch (flagEditMode)
    {
    case 0: 
      myTeam[10] = savedFlag0;
      myTeam[11] = savedFlag1;
      myTeam[12] = savedFlag2;
      myTeam[13] = savedFlag3;
      myTeam[14] = savedFlag4;
      break;
    case 1: 
      copyUniformColors();
    }
    GameState.setState(100);
  }
  
  public static JSONObject toSeasonJson()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("season_league", GameState.getModeRecord(0));
      localJSONObject.put("season_cup", GameState.getModeRecord(1));
      localJSONObject.put("euro_cup", GameState.getModeRecord(2));
      localJSONObject.put("america_cup", GameState.getModeRecord(3));
      localJSONObject.put("social_tour", GameState.getModeRecord(4));
    }
    catch (JSONException localJSONException) {}
    return localJSONObject;
  }
  
  private static JSONObject toTeamJson()
  {
    // The league byte is refreshed before serialising, so "div" always shows the current league.
    myTeam[15] = ((byte)GameState.decode(currentLeague));
    Object localObject = new JSONObject();
    try
    {
      ((JSONObject)localObject).put("tn", GameState.readShortValue(myTeam, 0));
      ((JSONObject)localObject).put("texp", getTeamDate());
      ((JSONObject)localObject).put("un", GameState.readShortValue(myTeam, 7));
      ((JSONObject)localObject).put("div", myTeam[15]);
      ((JSONObject)localObject).put("fm", myTeam[16]);
      ((JSONObject)localObject).put("pNo", myTeam[21]);
      ((JSONObject)localObject).put("fnm", getFirstName());
      ((JSONObject)localObject).put("snm", getNickname());
      ((JSONObject)localObject).put("unm", getLastName());
      ((JSONObject)localObject).put("i_att", GameState.readShort(myTeam, 58));
      ((JSONObject)localObject).put("i_def", GameState.readShort(myTeam, 60));
      ((JSONObject)localObject).put("i_body", GameState.readShort(myTeam, 62));
      ((JSONObject)localObject).put("i_mov", GameState.readShort(myTeam, 64));
      ((JSONObject)localObject).put("i_tech", GameState.readShort(myTeam, 66));
      ((JSONObject)localObject).put("i_men", GameState.readShort(myTeam, 68));
      ((JSONObject)localObject).put("i_gk", GameState.readShort(myTeam, 70));
      StringBuffer localStringBuffer = new StringBuffer(((JSONObject)localObject).toString());
      android.support.v4.a.d.a(localStringBuffer, "tactics", myTeam, 17, 4);
      android.support.v4.a.d.a(localStringBuffer, "uni", myTeam, 72, 18);
      android.support.v4.a.d.a(localStringBuffer, "subN", myTeam, 5219, myTeam[21]);
      // Only the first 49 bytes of each 105-byte player record are exported, and byte 27 of that
      // copy is zeroed.
      byte[] arrayOfByte = new byte[49];
      int i = 0;
      while (i < myTeam[21])
      {
        System.arraycopy(myTeam, i * 105 + 2069, arrayOfByte, 0, 49);
        arrayOfByte[27] = 0;
        android.support.v4.a.d.a(localStringBuffer, new StringBuffer("pd").append(i).toString(), arrayOfByte, 0, 49);
        i += 1;
      }
      android.support.v4.a.d.a(localStringBuffer, "flag", myTeam, 10, 5);
      android.support.v4.a.d.a(localStringBuffer, "pn", splitNames(myTeam), 0, splitNames(myTeam).length);
      
      localObject = new JSONObject(localStringBuffer.toString());
    }
    catch (Exception localException) {}
    return (JSONObject)localObject;
  }
  
  static void copyUniformColors()
  {
    int i = 0;
    while (i < 8)
    {
      myTeam[(i + 72)] = currentCode[i];
      i += 1;
    }
    // Bytes 80, 84 and 88 copy 74, and bytes 82 and 86 copy 72. Bytes 81, 85 and 89 copy 75, and
    // bytes 83 and 87 copy 73. These copies must come after the loop that fills 72 to 79.
    myTeam[80] = myTeam[74];
    myTeam[82] = myTeam[72];
    myTeam[84] = myTeam[74];
    myTeam[86] = myTeam[72];
    myTeam[88] = myTeam[74];
    myTeam[81] = myTeam[75];
    myTeam[83] = myTeam[73];
    myTeam[85] = myTeam[75];
    myTeam[87] = myTeam[73];
    myTeam[89] = myTeam[75];
  }
  
  private static String getSquadString()
  {
    return joinRosterIds(30);
  }
  
  /**
   * Always returns true. A missing index only produces a debug trace.
   */
  private static boolean validateLineup()
  {
    int i1 = getSquadSize();
    String str = joinRosterIds(i1);
    int i = 0;
    while (i < i1)
    {
      if (str.indexOf(new StringBuffer().append(i).toString()) < 0)
      {
        new StringBuffer("!!!team line up is wrong!!! Missing  ").append(i);
        GameState.debugTrace();
      }
      i += 1;
    }
    return true;
  }
  
  static int remapCharCode()
  {
    // Values from 79 to 93 shift up by 9, giving 88 to 102. Values from 94 upward map to 295 and
    // above, for example 100 becomes 301. Values from 0 to 78 are returned unchanged.
    int i = GameState.random(0, 136);
    if ((i >= 79) && (i <= 93)) {
      i += 9;
    } else if (i >= 94) {
      i = i + 295 - 94;
    }
    return i;
  }
  
  public static int getCurrentLeague()
  {
    return GameState.decode(currentLeague);
  }
  
  public static String getSeasonLabel()
  {
    // The label is one-based, so league 0 shows as "1".
    return new StringBuffer().append(GameState.decode(currentLeague) + 1).toString();
  }
  
  public static int getSquadSize()
  {
    if (myTeam == null) {
      return 0;
    }
    return myTeam[21];
  }
  
  /**
   * The result is cached in myTeamState: 1 means saved, -1 means absent, and 0 means not yet
   * checked. When only the temporary copy exists, it is promoted to the main record.
   */
  public static boolean ensureMyTeamSaved()
  {
    if (myTeamState == 1) {
      return true;
    }
    if (myTeamState == -1) {
      return false;
    }
    if (GameState.accessRecord(false, null, "GAME_save_myTeam") != null)
    {
      myTeamState = 1;
      return true;
    }
    byte[] arrayOfByte = GameState.accessRecord(false, null, "CUSTOM_save_myTeam_tmp");
    if (arrayOfByte != null)
    {
      GameState.accessRecord(true, arrayOfByte, "GAME_save_myTeam");
      myTeamState = 1;
      return true;
    }
    myTeamState = -1;
    return false;
  }
  
  public static int getTeamDate()
  {
    if (myTeam == null) {
      return 0;
    }
    return readTeamValue(myTeam);
  }
  
  public static int getTeamDateOffset()
  {
    return getLevelForXp(getTeamDate());
  }
  
  public static int getSavedTeamIndex()
  {
    return GameState.decode(encodedTeamId);
  }
  
  public static void loadTeam()
  {
    myTeam = GameState.accessRecord(false, myTeam, "GAME_save_myTeam");
    if (myTeam != null)
    {
      GameState.experience = getTeamDate();
      // Byte 15 is always overwritten with the current league after loading, so the stored value
      // is never used.
      myTeam[15] = ((byte)GameState.decode(currentLeague));
      applyTeamBytes(myTeam, 0);
      GameState.teamNames[0] = TournamentData.sanitizeAlphanumeric(getTitleText(0));
      encodedTeamId = GameState.encode(GameState.getTeamId(0));
      teamTier = getTierIndex(GameState.decode(encodedTeamId));
      teamNameId = GameState.readShortValue(myTeam, 0);
      userNameId = GameState.readShortValue(myTeam, 7);
      teamTitle = TournamentData.sanitizeAlphanumeric(getTitleText(0));
      teamShortName = getShortName(0);
      teamDescription = getDescriptionText(0);
      try
      {
        byte[] arrayOfByte = GameState.loadFile("CUSTOM_MyTeamPlayerCache");
        // A missing or short player cache is replaced by a blank 5131-byte array. If an exception
        // is thrown, the previous cache stays in place.
        if ((arrayOfByte != null) && (arrayOfByte.length >= 5131)) {
          playerCache = arrayOfByte;
        } else {
          playerCache = new byte[5131];
        }
        // The cache's records and names are read and written as cacheData.
        cacheData = playerCache;
      }
      catch (Exception localException) {}
    }
  }
  
  /**
   * Resetting both states to 0 makes the next check look at storage again after the records are
   * deleted.
   */
  public static void clearSaves()
  {
    GameState.deleteRecord("GAME_save_seasonMode");
    GameState.deleteRecord("CUSTOM_save_myTeam_tmp");
    GameState.deleteRecord("GAME_save_myTeam");
    GameState.deleteRecord("CUSTOM_cache_teams");
    GameState.deleteRecord("save_seasonPlayersTable");
    GameState.cachedTeams = null;
    GameState.clearTeamCache();
    myTeamState = 0;
    teamCacheState = 0;
    GameState.deleteRecord("CUSTOM_MyTeamPlayerCache");
    playerCache = null;
  }
  
  public static void saveTeam()
  {
    // The temporary copy is written before the main record. If the main record is later missing,
    // ensureMyTeamSaved can restore it from this copy.
    myTeam = GameState.accessRecord(true, myTeam, "CUSTOM_save_myTeam_tmp");
    myTeam = GameState.accessRecord(true, myTeam, "GAME_save_myTeam");
    // Resetting both states to 0 makes the next ensureMyTeamSaved probe storage again instead of
    // using a stale answer.
    myTeamState = 0;
    teamCacheState = 0;
    try
    {
      if (playerCache == null) {
        playerCache = new byte[5131];
        cacheData = playerCache;
      }
      GameState.saveFile("CUSTOM_MyTeamPlayerCache", playerCache);
    }
    catch (Exception localException) {}
  }
  
  public static int getCachedCount()
  {
    if (playerCache != null) {
      return playerCache[0];
    }
    return 0;
  }
  
  public static void refreshSquad()
  {
    // 3150 bytes cover 30 player records of 105 bytes each, at 2069 to 5218. Substitute numbers
    // follow at 5219, player states at 5249 and match stats at 5279, each 30 bytes.
    System.arraycopy(GameState.playerData, 0, myTeam, 2069, 3150);
    System.arraycopy(Board.teams[0].playerStates, 0, myTeam, 5249, 30);
    System.arraycopy(matchStats, 0, myTeam, 5279, 30);
    saveTeam();
  }
  
  /**
   * A raw value of zero is returned as zero without decoding. A negative decoded value is clamped
   * to 0.
   */
  public static int getBudgetLimit()
  {
    int i = GameState.readInt(myTeam, 58);
    
    if (i != 0) {
      i = GameState.decode(i);
    }
    if (i < 0) {
      i = 0;
    }
    return i;
  }
  
  public static int getBudget()
  {
    return getBudgetLimit();
  }
  
  /**
   * Walks the squad from last to first so that deletePlayer can remove entries without skipping
   * the next player. A player expires when byte 96 of the record is 1 and the server time has
   * reached the int at offset 97.
   */
  public static void processExpiredPlayers()
  {
    int i1 = getSquadSize();
    boolean bool = false;
    int i = i1 - 1;
    while (i >= 0)
    {
      byte[] arrayOfByte = getRosterRecord(i);
      int i2 = arrayOfByte[96] == 1 ? 1 : 0;
      int i3 = GameState.readInt(arrayOfByte, 97);
      if ((i2 != 0) && (TournamentData.getServerTime() >= i3))
      {
        int i4 = rankFromBytes(arrayOfByte, 0);
        int i5 = GameState.readShort(arrayOfByte, 35) & 0xFFFF;
        String str = getPlayerFullName(i);
        int i6 = (int)computeReward(i5, i4);
        TournamentData.createMail(3, 2644, 2645, new String[] { str }, 0, i6, 0, 0, i3, i3, null);
        
        deletePlayer(i);
        bool = true;
      }
      i -= 1;
    }
    // The team is saved and reloaded only when at least one player was removed.
    if (bool)
    {
      saveTeam();
      loadTeam();
    }
  }
  
  public static int countFlaggedPlayers()
  {
    int i1 = getSquadSize();
    int i2 = 0;
    int i = i1 - 1;
    while (i >= 0)
    {
      // Counts the records whose byte 96 is exactly 1.
      int i3 = myTeam[(i * 105 + 2069 + 96)] == 1 ? 1 : 0;
      if (i3 != 0) {
        i2 += 1;
      }
      i -= 1;
    }
    return i2;
  }
  
  public static void clearFlags()
  {
    int i1 = getSquadSize();
    int i = i1 - 1;
    while (i >= 0)
    {
      myTeam[(i * 105 + 2069 + 95)] = 0;
      i -= 1;
    }
  }
  
  /**
   * Reads bytes 22 to 30, each as a char from 0 to 255, then trims the padding. The nickname uses
   * bytes 34 to 36 and the last name uses bytes 37 to 45.
   */
  public static String getFirstName()
  {
    Object localObject = "";
    int i = 0;
    while (i < 9)
    {
      localObject = new StringBuffer().append((String)localObject).append((char)(myTeam[(i + 22)] & 0xFF)).toString();
      i += 1;
    }
    localObject = ((String)localObject).trim();
    return TournamentData.sanitizeAlphanumeric((String)localObject);
  }
  
  public static String getNickname()
  {
    Object localObject = "";
    int i = 0;
    while (i < 3)
    {
      localObject = new StringBuffer().append((String)localObject).append((char)(myTeam[(i + 34)] & 0xFF)).toString();
      i += 1;
    }
    localObject = ((String)localObject).trim();
    return TournamentData.sanitizeAlphanumeric((String)localObject);
  }
  
  public static String getLastName()
  {
    Object localObject = "";
    int i = 0;
    while (i < 9)
    {
      localObject = new StringBuffer().append((String)localObject).append((char)(myTeam[(i + 37)] & 0xFF)).toString();
      i += 1;
    }
    localObject = ((String)localObject).trim();
    return TournamentData.sanitizeAlphanumeric((String)localObject);
  }
  
  /** Reads the big-endian int stored at offset 2. */
  public static int readTeamValue(byte[] paramArrayOfByte)
  {
    int i1 = 0;
    int i = 0;
    while (i < 4)
    {
      int i2 = paramArrayOfByte[(i + 2)];
      i1 |= i2 & 0xFF;
      // Shifting only after the first three bytes keeps the last byte in the low 8 bits. For
      // example, 00 00 01 02 gives 258.
      if (i < 3) {
        i1 <<= 8;
      }
      i += 1;
    }
    return i1;
  }

    public static String playerName;
    public static String codeSource;
    public static short saveSeedB;
    public static String playerName2;
    private static byte[][] lineupIds;
    private static byte[] currentCode;
    private static byte[] keyCopy;
    public static int[][] playerSlots;
    public static PlayerSlot[] lotteryPlayers;
    /** lotteryPlayers, set with it in initLotteryPlayers and the reset. */
    public static PlayerSlot[] slots;
    public static int[][] scheduleSlots;
    private static boolean initialized;
    public static long lastDrawTime;
    // The league standings, 10 teams of 5 columns: the table made as pendingScores.
    private static int[][] itemStats;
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
                            + (GameState.levelBonus((stat41 - 9) / 10) << 1) * 100;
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
                result = GameState.toRatingByte((int) (score / 10 + 1));
            } else {
                result = GameState.toRatingByte((int) (score / 10));
            }
        } catch (Exception ignored) {}
        return result;
    }

    public static void drawIndexedLabel(int index, int prize, int e, int startX, int endY) {
        int x = GuiLayerManager.getModuleCoord(prize, e, 2) + startX;
        int y = GuiLayerManager.getModuleCoord(prize, e, 3) + endY;
        // Label text IDs start at 330 and are offset by index.
        int textIndex = 330 + index;
        String sTextName;
        sTextName = GameState.getText(textIndex);
        GameState.fonts[0].setPalette(0);
        GuiLayerManager.drawString(0, sTextName, x + LayoutMetrics.iconSize + ScreenConfig.startLevel, y + LayoutMetrics.smallPadding + ScreenConfig.difficulty, 3);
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
        int n = TournamentData.getServerTime() - 946828800;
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
        String date = OfflineItemsManager.getInstance().getLastDrawDate();
        if (date != null && !date.equals("")) {
            lastDrawTime = GameState.parseDate(date).getTime().getTime();
        }
        EventList events = OfflineItemsManager.getInstance().getEvents();
        int nEventSize = events.size();
        lotteryPlayers = new PlayerSlot[4];
        slots = lotteryPlayers;
        int[] activeSchedule = getActiveSchedule();
        for (int i = 0; i < 4; i++) {
            lotteryPlayers[i] = new PlayerSlot();
            switch (i) {
                case 0:
                    lotteryPlayers[i].setPlayer(null, "Lottery_Player_Realistic");
                    lotteryPlayers[i].setTimer(PlayerSlot.lastRealisticFreeTime, GameConfig.getInstance().realisticTimer);
                    break;
                case 1:
                    lotteryPlayers[i].setPlayer(null, "Lottery_Player_Advanced");
                    lotteryPlayers[i].setTimer(PlayerSlot.lastAdvanceFreeTime, GameConfig.getInstance().advanceTimer);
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
                    LotteryPlayer record;
                    // Only an event whose name contains both the slot's prefix and
                    // "Lottery_Player" is taken, and the first such event wins.
                    for (int eventIdx = 0; eventIdx < nEventSize; eventIdx++) {
                        if (events.get(eventIdx).getName().indexOf(targetPrefix) == -1 
                            || events.get(eventIdx).getName().indexOf("Lottery_Player") == -1) {
                            continue;
                        }
                        playerInfo = events.get(eventIdx).getName();
                        if (playerInfo != null && playerInfo.length() > 0) {
                            record = OfflineItemsManager.getInstance().getEvents().findEntry(playerInfo);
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
        // GridScreen.pendingCount.
        if (lotteryPlayers != null) {
            for (int p = 0; p < lotteryPlayers.length; p++) {
                if (lotteryPlayers[p] != null
                    && (lotteryPlayers[p].isLotteryAvailable() || lotteryPlayers[p].isCoolingDown())) {
                    nCount++;
                }
            }
        }
        GridScreen.pendingCount = nCount;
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
        GameState.writeShort(Engine.saveBuffer, 0, Engine.filterValue);
        GameState.writeShort(Engine.saveBuffer, 7, Engine.saveSeedB);
        writeNameToSave(Engine.playerName, 12, 22);
        writeNameToSave(Engine.codeSource, 3, 34);
        writeNameToSave(Engine.playerName2, 9, 37);
        TournamentData.cachedCode = Engine.playerName2;
        // These are the same offsets, 10 to 14, that loadCodeDigits reads, and they are written
        // after the names.
        saveBuffer[10] = digitA;
        saveBuffer[11] = digitB;
        saveBuffer[12] = digitC;
        saveBuffer[13] = digitD;
        saveBuffer[14] = digitE;
        copyUniformColors();
        saveTeam();
        if (TournamentData.cachedCode != null) {
            // The buffer is cleared first so that a shorter code leaves none of the older bytes
            // behind. getBytes uses the platform default charset.
            GameState.clearBuffer(TournamentData.codeBuffer);
            System.arraycopy(TournamentData.cachedCode.getBytes(), 0, TournamentData.codeBuffer, 0, TournamentData.cachedCode.getBytes().length);
        }
        // The seed is read back from offset 7, so this has to come after the writeShort above.
        GameState.setSaveSeed(GameState.readShort(Engine.saveBuffer, 7));
        GameState.saveGame();
    }

    public static void resetProfile() {
        // Season data is saved before initPlayerData rebuilds the profile. The currency sync runs
        // before and after the capped add.
        saveSeasonData();
        initPlayerData(Engine.filterValue);
        saveTeam();
        CurrencyManager.syncCurrency(false);
        CurrencyManager.gainTertiary(CurrencyManager.getLimit(0, 0));
        CurrencyManager.syncCurrency(true);
        GameState.inMatch = false;
        GameState.matchPending = false;
        GameState.saveGame();
        GameState.setState(85);
        TournamentData.anonLevel = 17;
        GameState.resetMenus();
        if (GameState.isTrackingEnabled()) {
            GameState.trackEvent("258063");
        }
    }

    public static String getShortCode() {
        // Text 2058 holds a "%s0" placeholder. Stripping the placeholder leaves the fixed affix
        // that is removed from the name below.
        String resistanceText = GameState.getText(2058).trim();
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
                    itemStats[i][j] = GameState.newFormHistory(0);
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
                            itemStats[x][4] = GameState.pushFormResult(itemStats[x][4], 3);
                        } else if (scoreX == scoreY) {
                            itemStats[x][1]++;
                            itemStats[y][1]++;
                            itemStats[x][4] = GameState.pushFormResult(itemStats[x][4], 1);
                            itemStats[y][4] = GameState.pushFormResult(itemStats[y][4], 1);
                        } else {
                            itemStats[x][2]++;
                            itemStats[y][0]++;
                            itemStats[y][4] = GameState.pushFormResult(itemStats[y][4], 3);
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
                Engine.effectTimer += GameState.frameTime;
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

    public static int lowerBase;
    public static int ratingOffset;
    public static int ratingScale;

    // Moves the target by the difference between two frame values (indices 2 and 3), with an extra vertical shift.
    private static void applyFrameOffset(int sprite, int frame, int frameStep, int target, int extraY) {
        short baseX = GuiLayerManager.getField(sprite, frame, 2);
        short baseY = GuiLayerManager.getField(sprite, frame, 3);
        GuiLayerManager.setOffset(sprite, target, GuiLayerManager.getField(sprite, frame + frameStep, 2) - baseX, GuiLayerManager.getField(sprite, frame + frameStep, 3) - baseY + extraY);
    }

    private static boolean tryLoadTeamData(JSONObject obj) {
        boolean success = false;
        try {
            Engine.toPlayerBytes(obj.getJSONObject("_teamDataKey"));
            // Returns true only if toPlayerBytes finishes. Any exception, including a missing key,
            // gives false.
            success = true;
        }
        catch (Exception e) {
        }
        return success;
    }

    public static int readTotal(byte[] buf) {
        return Engine.rankFromBytes(buf, 0);
    }

    public static void setSlotA(byte[] buf, int val) {
        GameState.writeInt(buf, 97, val);
    }

    public static int parseLotteryMode(String varName, String expr) {
        int mode = -1;
        if (expr.indexOf(varName) != -1) {
            // Expects expr to start with varName plus one separator character. An unknown suffix,
            // or any other varName, gives -1.
            String suffix = expr.substring(varName.length() + 1, expr.length());
            if (varName.equals("Lottery_Player")) {
                if (suffix.equals("Realistic")) {
                    mode = 0;
                } else if (suffix.equals("Advanced")) {
                    mode = 1;
                } else if (suffix.equals("Top_100")) {
                    mode = 2;
                } else if (suffix.equals("Young_talent")) {
                    mode = 3;
                } else if (suffix.equals("National")) {
                    mode = 4;
                } else if (suffix.equals("Double_Addition")) {
                    mode = 5;
                } else if (suffix.equals("Forward")) {
                    mode = 6;
                } else if (suffix.equals("Midfield")) {
                    mode = 7;
                } else if (suffix.equals("High_Probability")) {
                    mode = 8;
                } else if (suffix.equals("Backcourt")) {
                    mode = 9;
                }
            }
        }
        return mode;
    }

    public static long readScaledTotal(byte[] buf) {
        return Engine.rankFromBytes(buf, 0) * 10000L;
    }

    public static void setSlotB(byte[] buf, int val) {
        GameState.writeInt(buf, 101, val);
    }

    // Rating divided by ten, clamped to 1..9.
    private static int deriveLevel(byte[] buf) {
        int level = 9;
        // computeRating is at least 1, so ratings under 10 map to level 1 and 100 or more to 9.
        int n = Engine.computeRating(buf) / 10;
        if (n <= 0) {
            level = 1;
        } else if (n <= 9) {
            level = n;
        }
        return level;
    }

    public static void storeTeamRecord(byte[] data, int index) {
        if (data != null) {
            // Record i occupies 105 bytes starting at 2069 + i*105, e.g. index 2 starts at 2279. A
            // null record leaves the buffer untouched.
            System.arraycopy(data, 0, Engine.saveBuffer, index * 105 + 2069, 105);
        }
    }

    private static int computeRating(byte[] buf) {
        int ratingA = buf[41] & 255;
        int payoutPart = Engine.calcPayout(buf, -1) * 101 / 5 - 1100;
        // Example: buf[41]=17 and payout 100 give payoutPart 920 and rating (100+920)/10 = 102,
        // which becomes 99, the rank table's last row. Results below 1 become 1.
        int ratingRaw = ((32 - ratingA) * 100 / 15 + payoutPart) / 10;
        ratingRaw = Math.min(ratingRaw, 99);
        return ratingRaw <= 0 ? 1 : ratingRaw;
    }

    public static int computeScore(byte[] buf, int teamIdx) {
        // Multiplying by 3600 and dividing by 100000 scales the product. Example: buf[44]=10,
        // table value 5, offset 0, scale 1 gives 180.
        return (int)((buf[44] & 255) * (ratingTable2[0][teamIdx] * 100 + ratingOffset) * ratingScale * 60L * 60L / 100L / 100L / 10L);
    }

    private static byte[] createBlock(int a, int b, int c, int d) {
        return Engine.makeBlock(a, b, c, d, 0);
    }

    private static int classifyTier(byte[] buf) {
        byte tierA = buf[41];
        byte tierB = buf[50];
        // Signed bytes: tier 0 below buf[49], tier 1 below buf[50], otherwise tier 2.
        return tierA < buf[49] ? 0 : tierA < tierB ? 1 : 2;
    }

    static void queueUpdate(int a, int bx, int offset, int val) {
        drawTeamCrest(a, bx, offset, val);
    }

    static void processRecord(int a, int bx, int offset, int val) {
        int base = offset * 2069;
        // Records in saveBuffer2 are 2069 bytes apart (the 4138-byte buffer holds two), so offset
        // must be 0 or 1. Negative bytes stay negative after % 9.
        Engine.drawBonusIcon(a, bx, saveBuffer2[base + 10], saveBuffer2[base + 11] % 9, saveBuffer2[base + 12] % 9, saveBuffer2[base + 13], saveBuffer2[base + 14] % 9, val);
    }

    private static boolean isAboveThreshold(byte[] buf) {
        return buf[41] > Engine.lowerBase;
    }

    private static boolean isBelowExpected(byte[] buf) {
        return Engine.calcPayout(buf, -1) < Engine.getRatingBase(Engine.readPrice(buf));
    }

    public static int readShortAt32(byte[] buf) {
        return (buf[32] & 255) << 7 | buf[33] & 255;
    }

    public static GameState mainScreen;
    private static int actCount;
    private static int baseIndex;
    public static int[][] extraTable;
	public static int labelCount;

    public static int currentSlot;
    static int[][] rankTableC;
    static int[][] trainingTable;

    private static int savedSlot;
    public static int rankPoints;
    public static int[] playerIndices;
    public static int[] scores;
    private static int pendingCountA;
    private static int pendingCountB;
    private static int pendingCountC;
    private static int pendingCountD;
    private static int pendingCountE;
    private static int pendingCountF;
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
    private static int minScrollOffset;
    public static int[][] ratingTableA;
    private static int scrollIndex;
    static int lineupSize;
    static int lineupCount;
    private static short[] shuffleOrder;
    public static CharacterCard secondaryConnection;
    public static int selectedSlot;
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
    public static int[][] bonusTableB;
    public static int[][] bonusTableC;
    public static int[][] bonusTableD;
    public static int[][] bonusTableE;
    public static int[][] bonusTableF;

    /**
     * The nine cache slots match the nine entries that syncTeamCache reads and writes.
     */


    private static byte[][] roleSlots;
    private static byte[] roleTemplate;
    static int myTeamLoaded;
    public static int[][] decrementTable;
    public static int[][] incrementTable;
    public static int[][] positionTable;
    public static int[][] roleWeights;
    public static int[][] ratingTable;
    public static int[][] positionSlots;
    public static int[][] slotTableA;
    public static int[][] slotTableB;
    public static int[][] rankTable;
    public static int[][] chanceTable;
    public static int[][] priceTableA;
    public static int[][] priceTableB;
    public static int[][] priceTable;
    public static int upperBase;
    public static int lastResult;
    public static int priceScale;
    private static int[] previousValues;
    private static int[] selectedIndices;
    private static int selectedCount;
    private static int[] resultBuffer;
    private static int moraleScore;
    public static int bonusFive;
    public static int bonusSix;
    public static int bonusSeven;
    public static int bonusEight;
    public static int rankExtra;
    private static boolean refreshNeeded;

    private static int[] cupTotals;
    static byte[] seasonBuffer;
    private static int loadState;
    private static int scrollSpeed5;
    private static int[] dragOffsets;
    private static int[] dragSamples;
    private static boolean inputLocked;
    private static boolean inputPaused;
    public static int recoilDistance;
    private static int maxTicks;
    private static int minTicks;
    private static int lastMode;

    public static int selectedPlayer;
    public static int[][] teamSlots;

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
    public static int maxOverall;
    public static int minRatio;
    public static int maxRatio;
    private static byte[] recordTemplate;
    private static int selectedTab;
    private static int tabFlipped;

    // The season record's arrays (loadSeasonData, saveSeasonData: cupEnabled ... cupRecords),
    // the league standings and rounds and the team's extra slots (extraSlots) are the arrays
    // made here under other names.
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
        syncLeagueLevel();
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
        rankBytes = seasonOptions = new byte[5];
        rankExtra = GameState.encodeInt(0);
        refreshNeeded = true;
        cupFlags = cupEnabled = showCityA = new boolean[2];
        unlockFlags = new boolean[2];
        cupScores = cupValues = new int[2];
        cupTotals = cupStages = matchCounts = ageArray = new int[2];
        seasonBuffer = extraSlots = matchStats = new byte[30];
        pairTableA = fixtureResults = new byte[10][20];
        pairTableResult = null;
        lineupIds = leagueFixtures = pairSchedule = new byte[10][10];
        entryStats = leagueStandings = new int[10][4];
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
        recoilDistance = ScreenConfig.recoilDistance;
        maxTicks = 300;
        minTicks = 20;
        lastMode = 0;
        pendingAction = new int[2];
        playerSlots = null;
        selectedPlayer = -1;
        lotteryPlayers = null;
        slots = lotteryPlayers;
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
        pendingScores = itemStats = new int[10][5];
        menuItems = itemOrder = new int[10];
        menuLabels = customTeamNames = new String[9];
        menuHints = customShortNames = new String[9];
        menuIcons = customFlags = new byte[9][5];
        menuTable = leftTable = new int[18][3];
        menuTable2 = cupRecords = historyTable = new int[5][3];
        menuIndex = -1;
        menuBuffer = new byte[105];
        menuSelected = -1;
        menuOrder = new int[24];
        // The training screen's (onMenuAction) working record and its rolled effects, four of six
        // ints, are these two under the names it reads them by.
        playerRecord = menuBuffer;
        effectData = menuOrder;
        menuTop = 0;
        menuBottom = 0;
        menuMax = 255;
        menuPage = 5;
        menuOffset = 0;
        menuSlots = new int[10];
        // the flags' text ids a player's screen shows in its rows 111 to 120 (their hints' texts 21 on)
        unlockLevels = menuSlots;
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
        int remaining = GameState.readInt(saveData, 97) - TournamentData.getServerTime();
        return remaining < 0 ? 0 : remaining;
    }

    private static String formatRemainingTime(byte[] saveData)
    {
        int remaining = GameState.readInt(saveData, 101) - TournamentData.getServerTime();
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

        System.arraycopy(GameState.playerData, 0, saveBuffer, 2069, 3150);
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
        // The record built here is the player's team (getSquadSize, the uniform bytes at 72 and
        // saveTeam all go through myTeam).
        myTeam = saveBuffer;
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
        GameState.writeInt(saveBuffer, 5318, GameState.encodeInt(0));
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
        syncLeagueLevel();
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

        lineupIds = leagueFixtures = pairSchedule = table;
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
            playState = new TitleSpinner(GuiLayerManager.sprites[13], 1);
        } else {
            // Without create, the spinner must already exist from an earlier call with create set.
            playState.spinner.remaining = 0;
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

    // Roster handling (deleting, restoring and moving players between the lineup and the cache),
    // name and rating lookups, and time formatting.
    /**
     * Squad layout used here: byte 21 is the squad size, an int bonus at 58, 66-byte name blocks
     * at 90, 105-byte records at 2069 and roster squad indices at 5219.
     */
    
    
    /**
     * Layout: byte 0 is the cached count, 105-byte player records start at 1 and 66-byte name
     * blocks at 3151.
     */
    /**
     * Rows are position groups from getPositionGroup; columns follow the bench-then-cache
     * candidate order in findBestBenchPlayer.
     */


    /**
     * Returns number ids. If the pool at baseIndex is short, the whole pool is taken and the rest
     * filled from neighbouring pools, stepping up when baseIndex is below 5 and down otherwise;
     * the last copy is cut to fit exactly. Ids taken this way are not checked for repeats.
     */
    public static int[] selectUniqueIds(final int number) {
        final int[] pool = GameState.getIdPool(baseIndex);
        final int[] array = new int[number];
        int n = pool.length;
        if (n < number) {
            System.arraycopy(pool, 0, array, 0, n);
            int baseIndex = Engine.baseIndex;
            while (n < number) {
                if (Engine.baseIndex < 5) {
                    ++baseIndex;
                }
                else {
                    --baseIndex;
                }
                final int[] nextPool = GameState.getIdPool(baseIndex);
                int i = nextPool.length;
                if (i + n > number) {
                    i = number - n;
                }
                System.arraycopy(nextPool, 0, array, n, i);
                n += i;
            }
        }
        else {
            // Picks at random and retries on repeats, so it finishes only when the pool holds at
            // least number distinct ids.
            int n2 = 0;
            do {


                final int n3 = pool[MathUtil.randomInt(0, pool.length)];

                int n4 = 0;

                while (n4 < n2 && array[n4] != n3) ++n4;

                if (n4 == n2) {array[n2++] = n3;}

            } while (n2 < array.length);


        }
        return array;
    }

    static void deletePlayer(final int n) {
        int bestBenchPlayer = -1;
        if (n < 0) {
            return;
        }
        // Debug messages are built here but not passed on to the logger.
        new StringBuffer("MyTeam Delete Player, START, playerNum=").append(getSquadSize()).append(", Current Line up=")
                .append(getSquadString());
        GameState.logDebug();
        validateLineup();
        final int squadSize = getSquadSize();
        if (n < squadSize) {
            listStale = true;
            if (Engine.saveBuffer[n * 66 + 90] == -2) {
                // Must run before the records are shifted below, since the id is read from player
                // n's name block. A first byte of -2 marks an entry linked to a season-table
                // player whose id follows as an int.
                restoreDbPlayer(GameState.readInt(Engine.saveBuffer, n * 66 + 90 + 1));
                new StringBuffer("MyTeam Delete Player, Normal, ID=").append(n).append(", DB player");
                GameState.logDebug();
            }


            int lineupSlot = GameState.findLineupSlot(0, n);
            if (lineupSlot >= 0 && lineupSlot < 11) {
                new StringBuffer("MyTeam Delete Player, Normal, ID=").append(n).append(", player in start 11");
                GameState.logDebug();
                bestBenchPlayer = findBestBenchPlayer(GridScreen.columnWidths[lineupSlot]);
                new StringBuffer("MyTeam Delete Player, Normal, ID=").append(n)
                        .append(", Find best Bench Player is ").append(bestBenchPlayer);
                GameState.logDebug();
                if (bestBenchPlayer < 30) {
                    int n2 = -1;
                    int i = 11;
                    while (i < GameState.lineups[0].length) {
                        if (GameState.lineups[0][i] == bestBenchPlayer) {
                            n2 = i;
                            break;
                        }
                        ++i;
                    }
                    new StringBuffer("MyTeam Delete Player, Normal, ID=").append(n)
                            .append(", Find best Bench Player DisplayID= ").append(n2);
                    GameState.logDebug();

                    if (-1 == n2) {
                        n2 = lineupSlot;

                    }
                    else {
                        GameState.lineups[0][lineupSlot] = (byte)bestBenchPlayer;
                    }
                    // Removes the bench slot just emptied by the promoted player, or the starting
                    // slot itself when the chosen player was not found on the bench; later entries
                    // move up one place.
                    System.arraycopy(GameState.lineups[0], n2 + 1, GameState.lineups[0], n2, squadSize - n2 - 1);
                    GameState.lineupSizes[0] = squadSize - 1;
                }
                else {
                    // The best candidate is in the cache, so the slot holds 30 for now; the cache
                    // player is appended to the squad below and written into this same roster
                    // slot.
                    GameState.lineups[0][lineupSlot] = 30;
                }
            }
            else {
                System.arraycopy(GameState.lineups[0], lineupSlot + 1, GameState.lineups[0], lineupSlot, squadSize - lineupSlot - 1);
                GameState.lineupSizes[0] = squadSize - 1;
            }
            syncTeamHeader();
            new StringBuffer("MyTeam Delete Player, Normal, ID=").append(n).append(", middle - 1 Line up=")
                    .append(getSquadString());
            GameState.logDebug();
            if (n < squadSize - 1) {
                // Closes the gap left by player n in both the 105-byte records and the 66-byte
                // name blocks; nothing moves when n was the last player.
                System.arraycopy(Engine.saveBuffer, (n + 1) * 105 + 2069, Engine.saveBuffer, n * 105 + 2069, (squadSize - n - 1) * 105);
                System.arraycopy(Engine.saveBuffer, (n + 1) * 66 + 90, Engine.saveBuffer, n * 66 + 90, (squadSize - n - 1) * 66);
                // Each record keeps its own squad index in byte 26, so the shifted ones count down
                // by one.
                for (int j = n; j < squadSize; ++j) {
                    final byte[] saveBuffer = Engine.saveBuffer;
                    final int n3 = j;
                    final int n4 = 2069 + n3 * 105 + 26;
                    --saveBuffer[n4];
                }
                for (int k = 0; k < squadSize; ++k) {
                    // Roster entries at 5219 hold squad indices; those above n must follow the
                    // shifted records.
                    if (Engine.saveBuffer[k + 5219] > n) {
                        final byte[] saveBuffer2 = Engine.saveBuffer;
                        final int n5 = k + 5219;
                        --saveBuffer2[n5];
                    }
                }
            }
            final byte[] saveBuffer3 = Engine.saveBuffer;
            final byte b = 21;
            // Byte 21 holds the squad count.
            --saveBuffer3[b];
            new StringBuffer("MyTeam Delete Player, Normal,, middle - 2 Line up=").append(getSquadString());
            GameState.logDebug();
            final int squadSize2 = getSquadSize();
            if (squadSize2 < 30 && getCachedCount() > 0) {
                new StringBuffer("MyTeam Delete Player, Normal, ID=").append(n)
                        .append(", number < 30 && cache has player: move cache palyer to team");
                GameState.logDebug();
                int n6;
                final int n7 = squadSize2;
                // A cache player chosen as best bench player is the one brought in; otherwise
                // cache entry 0 is taken and appended to the end of the roster.
                if (bestBenchPlayer >= 30) {
                    n6 = bestBenchPlayer - 30;
                }
                else {
                    lineupSlot = squadSize2;
                    n6 = 0;
                }
                // Copies before removeCachePlayer, which shifts the cache and would put another
                // player under index n6.
                System.arraycopy(Engine.cacheData, n6 * 105 + 1, Engine.saveBuffer, n7 * 105 + 2069, 105);
                System.arraycopy(Engine.cacheData, n6 * 66 + 3151, Engine.saveBuffer, squadSize2 * 66 + 90, 66);
                final byte[] saveBuffer4 = Engine.saveBuffer;
                final byte b2 = 21;
                ++saveBuffer4[b2];
                Engine.saveBuffer[n7 * 105 + 2069 + 26] = (byte)n7;
                Engine.saveBuffer[lineupSlot + 5219] = (byte)n7;
                removeCachePlayer(n6);
                GameState.lineupSizes[0] = getSquadSize();
                new StringBuffer("MyTeam Delete Player, Normal, move cache palyer to team, Current Line up=")
                        .append(getSquadString());
                GameState.logDebug();
            }
        }
        else {
            // Ids from 30 upward address the cache, so id 32 is cache entry 2.
            final int n8 = n - 30;
            final int cachedCount = getCachedCount();

            if (n8 >= 0 && n8 < cachedCount) {
                if (Engine.cacheData[n8 * 66 + 3151] == -2) {
                    restoreDbPlayer(GameState.readInt(Engine.cacheData, n8 * 66 + 3151 + 1));
                }
                removeCachePlayer(n8);
            }
            else{
                return;
            }

            new StringBuffer("MyTeam Delete Player, Cache, ID=").append(n8 + 30);
            GameState.logDebug();
            new StringBuffer("MyTeam Delete Player, Cache, Current Line up=").append(getSquadString());
            GameState.logDebug();
        }
        GameState.rebuildLineup(0);
        // The lineup is refreshed from the roster bytes after rebuildLineup.
        System.arraycopy(Engine.saveBuffer, 5219, GameState.lineup[0], 0, GameState.squadSizes[0]);

        new StringBuffer("MyTeam Delete Player,END, playerNum=").append(getSquadSize()).append(", Current Line up=")
                .append(getSquadString());
        GameState.logDebug();
        validateLineup();
    }

    /**
     * Searches from the end and writes the id back as a 16-bit value at slot i, then saves the
     * table; only the last matching slot is touched.
     */
    private static void restoreDbPlayer(final int playerId) {
        final int[] seasonIds = GameState.getSeasonPlayerIds();
        for (int i = seasonIds.length - 1; i >= 0; --i) {
            if (seasonIds[i] == playerId) {
                new StringBuffer("MyTeam_restoreDBPlayer, id=").append(playerId);
                GameState.logDebug();
                GameState.writeShort(GameState.seasonPlayersTable, i << 1, (short)playerId);
                GameState.seasonPlayersTable = GameState.saveTable(true, GameState.seasonPlayersTable, "save_seasonPlayersTable");
                break;
            }
        }
    }

    private static void removeCachePlayer(final int n) {
        final int cachedCount = getCachedCount();
        // Shifts later records and name blocks down and renumbers their byte 26; removing the last
        // entry only lowers the count.
        if (n < cachedCount - 1) {
            System.arraycopy(Engine.cacheData, (n + 1) * 105 + 1, Engine.cacheData, n * 105 + 1, (cachedCount - n - 1) * 105);
            System.arraycopy(Engine.cacheData, (n + 1) * 66 + 3151, Engine.cacheData, n * 66 + 3151, (cachedCount - n - 1) * 66);
            for (int i = n; i < cachedCount; ++i) {
                final byte[] cacheData = Engine.cacheData;
                final int n2 = i * 105 + 1 + 26;
                --cacheData[n2];
            }
        }
        final byte[] cacheData2 = Engine.cacheData;
        --cacheData2[0];
    }

    /**
     * Gathers bench players (lineup slots from 11 on) and cached players in the same position
     * group as n, then sorts them by rating for n. Bench entries are squad indices, cache entries
     * are 30 plus the cache index.
     */
    private static int findBestBenchPlayer(final int n) {
        final int positionGroup = getPositionGroup(n);
        final int n2 = GameState.lineupSizes[0] - 11;
        final int n3 = n2 + getCachedCount();
        // Cleared on every call so entries from an earlier search never count.
        for (int i = 0; i < Engine.roleSlots.length; ++i) {
            for (int j = 0; j < Engine.roleSlots[0].length; ++j) {
                Engine.roleSlots[i][j] = -1;
            }
        }
        for (int k = 0; k < n2; ++k) {
            final byte b = GameState.lineups[0][k + 11];
            final byte b2 = Engine.saveBuffer[b * 105 + 2069 + 34];
            final int positionGroup2 = getPositionGroup(b2);
            Engine.roleSlots[positionGroup2][k] = b;

            new StringBuffer("find role for player :: player_id = ").append(b).append(", bestPos=").append(b2)
                    .append(", role=").append(positionGroup2);
            GameState.logDebug();
        }
        for (int l = n2; l < n3; ++l) {
            final byte b3 = (byte)(l - n2);
            final byte b4 = Engine.cacheData[b3 * 105 + 1 + 34];
            final int positionGroup3 = getPositionGroup(b4);
            Engine.roleSlots[positionGroup3][l] = (byte)(b3 + 30);

            new StringBuffer("find role for player :: player_id = ").append(b3 + 30).append(", bestPos=").append(b4)
                    .append(", role=").append(positionGroup3);
            GameState.logDebug();
        }
        final byte[] candidates = GameState.copyBytes(Engine.roleTemplate);
        int n4 = 0;
        for (int n5 = 0; n5 < n3; ++n5) {
            if (Engine.roleSlots[positionGroup][n5] != -1) {
                candidates[n4] = Engine.roleSlots[positionGroup][n5];
                ++n4;
            }
        }

        new StringBuffer("find target role :: counter = ").append(n4);
        GameState.logDebug();
        sortByRating(candidates, n4, n);
        // A first entry below 11 is only logged; the value is returned either way.
        if (candidates[0] < 11) {
            new StringBuffer("Not find Best Bench player!! :: playerList[0] = ").append(candidates[0]);
            GameState.logDebug();
        }
        return candidates[0];
    }

    private static String joinRosterIds(final int n) {
        String s = "";
        // Lists the first n roster bytes, each followed by ", ".
        for (int i = 5219; i < n + 5219; ++i) {


            s = String.valueOf(s) + Engine.saveBuffer[i] + ", ";

        }
        return s;
    }

    public static String getLocalizedName(final int n) {
        // Custom names are keyed by id plus one.
        int n2 = GameState.indexOf(n + 1, GameState.customNameIds);
        String s;
        if (n2 != -1) {
            s = GameState.getCustomName(n2);
        }
        else {
             n2 = 98565 + n * 32;
            // Each entry is 32 bytes, starting at 98565. The text index is the 16-bit value plus
            // the high nibble of byte 2, and the low nibble is the second argument: 0x0100 with
            // 0x35 gives index 259 and 5.
            final int n3 = (GameState.readShort(GameState.textData, n2) & 0xFFFF) + ((GameState.textData[n2 + 2] & 0xFF) >> 4);
            final int n4 = GameState.textData[n2 + 2] & 0xFF & 0xF;


            s = GameState.getText(n3, n4);
        }
        return s;
    }

    /**
     * Closes gaps in the index space: 79..87 become 70..78 and 295 upward starts at 94; other
     * values pass through.
     */
    static int remapCharIndex(int n) {
        if (n >= 79 && n < 88) {
            n -= 9;
        }
        else if (n >= 295) {
            n = n - 295 + 94;
        }
        return n;
    }

    public static void loadPlayerData(final int n) {
        try {
            ResourcePack.openPack("/1");
            final byte[] data = ResourcePack.readEntry(n + 16);
            ResourcePack.closePack();
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            // Counts are 16-bit little-endian; the high byte is signed, so values of 32768 and up
            // come out negative.
            Engine.nameCount = (0xFF & dataInputStream.readByte() | dataInputStream.readByte() << 8);

            Engine.labelCount = (0xFF & dataInputStream.readByte() | dataInputStream.readByte() << 8);
            final int[] array = new int[Engine.nameCount];
            Engine.nameGroups = new int[Engine.nameCount];
            final int[] array2 = new int[Engine.labelCount];
            for (int i = 0; i < Engine.nameCount; ++i) {
                array[i] = (0xFF & dataInputStream.readByte() | dataInputStream.readByte() << 8);
            }
            for (int j = 0; j < Engine.labelCount; ++j) {
                array2[j] = (0xFF & dataInputStream.readByte() | dataInputStream.readByte() << 8);
            }
            int n2 = 0;
            // One byte per label gives how many consecutive names belong to it; names past the sum
            // of these stay in group 0.
            for (int k = 0; k < Engine.labelCount; ++k) {
                final int n3 = 0xFF & dataInputStream.readByte();
                int n4 = 0;
                while (n4 < n3 && n2 < Engine.nameCount) {
                    Engine.nameGroups[n2] = k;
                    ++n2;
                    ++n4;
                }
            }
            Engine.firstNames = new String[Engine.nameCount];
            Engine.labels = new String[Engine.labelCount];
            for (int l = 0; l < Engine.firstNames.length; ++l) {
                final byte[] array3 = new byte[array[l]];
                dataInputStream.read(array3);
                Engine.firstNames[l] = new String(array3, 0, array3.length, "UTF-8").trim();
            }
            for (int n5 = 0; n5 < Engine.labels.length; ++n5) {
                final byte[] array4 = new byte[array2[n5]];
                dataInputStream.read(array4);
                Engine.labels[n5] = new String(array4, 0, array4.length, "UTF-8").trim();
            }
            dataInputStream.close();
        }
        catch (Exception ex) {}
    }

    public static byte[] getCachedRecord(final int n) {
        byte[] array;
        // Negative indices give null.
        if (n < 0) {
            array = null;
        }
        else {
            array = GameState.copyBytes(GameState.playerRecordTemplate);
            System.arraycopy(Engine.cacheData, n * 105 + 1, array, 0, 105);
        }
        return array;
    }

    public static int countCachedAvailable(final int n) {
        int n2 = 0;
        for (int i = 0; i < getCachedCount(); ++i) {
            if (getCachedRecord(i)[34] == 0) {
                ++n2;
            }
        }
        return n2;
    }

    public static String getCachePlayerDisplayName(final int n) {
        final StringBuffer sb = new StringBuffer();
        final byte b = Engine.cacheData[n * 66 + 3151];
        String s;
        if (b <= 0) {
            s = " ";
        }
        else {
            final byte[] array = new byte[b];
            System.arraycopy(Engine.cacheData, n * 66 + 3151 + 1, array, 0, b);
            s = decodeName(array);
        }
        // Trimmed so a blank first or second name leaves no stray spaces.
        return sb.append(s).append(" ").append(getCachePlayerSecondName(n)).toString().trim();
    }

    public static String getCachePlayerSecondName(final int n) {
        String s = "";
        final byte b = Engine.cacheData[n * 66 + 3151 + 33];
        if (b <= 0) {
            s = " ";
        }
        else {
            final byte[] array = new byte[b];
            System.arraycopy(Engine.cacheData, n * 66 + 3151 + 33 + 1, array, 0, b);
            s = decodeName(array);
        }
        return s;
    }

    public static byte rollUpperValue(final int n) {
        final byte b = (byte)Engine.upperBase;
        final int n2 = Engine.incrementTable[0][0];
        final int[] array = Engine.incrementTable[n - 1];
        final int i = MathUtil.randomInt(0, 100);
        int n3 = 0;
        int n4 = 0;
        for (int j = 1; j < 10; ++j) {
            // Columns 1 to 9 hold percentages summed as the loop goes on. With 50, 30, 20 a roll
            // of 0..49 gives offset 0, 50..79 gives 1 and 80..99 gives 2; a roll past the total
            // gives 0. Row n - 1 is used, so n starts at 1.
            if (array[j] != 0 && i < (n4 += array[j])) {
                n3 = j - 1;
                break;
            }
        }
        return (byte)(n3 + n2 + b);
    }

    public static byte rollLowerValue(final int n) {
        final byte b = (byte)(Engine.lowerBase + 1);
        final int n2 = Engine.decrementTable[0][0];
        final int[] array = Engine.decrementTable[n - 1];
        final int i = MathUtil.randomInt(0, 100);
        int n3 = 0;
        int n4 = 0;
        for (int j = 1; j < 10; ++j) {
            if (array[j] != 0 && i < (n4 += array[j])) {
                n3 = j - 1;
                break;
            }
        }
        // Mirror of rollUpperValue: the offset and decrementTable[0][0] are subtracted from
        // lowerBase + 1.
        return (byte)(b - (n3 + n2));
    }

    private static int pickRandomPosition(final int n) {
        int n2 = 1;
        final int i = MathUtil.randomInt(0, 100);
        int n3 = 1;
        // The running total starts at 1, so a roll of 0 always falls into the first weight; with
        // no hit the group stays 1.
        for (int j = 0; j <= 4; ++j) {
            n3 += Engine.roleWeights[0][j];
            if (i < n3) {
                n2 = j + 1;
                break;
            }
        }
        final int[] array = Engine.positionTable[n];
        int n5 = 0;
        for (int k = 0; k < 22; ++k) {
            if (array[k] == n2) {
                ++n5;
            }
        }
        // Picks evenly among the table entries equal to the chosen group.
        final int pick = MathUtil.randomInt(0, n5);
        int n6 = 0;
        int n7 = -1;
        for (int l = 0; l < 22; ++l) {
            if (array[l] == n2 && n6++ == pick) {
                n7 = l;
                break;
            }
        }
        int n8;
        if (n7 == -1) {
            n8 = -1;
        }
        else {
            // Slot k becomes the odd code 51 + 2k, the form toPositionIndex accepts. Table 0
            // trades codes 51 to 57 for one from 89 upward; other tables trade 89 to 93 for one
            // from 51 upward.
            int n9 = (n7 << 1) + 51;
            if (n == 0) {
                if (n9 == 51 || n9 == 53 || n9 == 55 || n9 == 57) {
                    n9 = (GameState.randomInRange(0, 2) << 1) + 89;
                }
            }
            else if (n9 == 89 || n9 == 91 || n9 == 93) {
                n9 = (GameState.randomInRange(0, 3) << 1) + 51;
            }
            n8 = n9;
        }
        return n8;
    }

    private static int toPositionIndex(final int n) {
        int n2 = -1;
        // Only the odd codes 51 to 93 map; anything else gives -1.
        switch (n) {
            case 51: {
                n2 = 5;
                break;
            }
            case 53: {
                n2 = 6;
                break;
            }
            case 55: {
                n2 = 39;
                break;
            }
            case 57: {
                n2 = 14;
                break;
            }
            case 59: {
                n2 = 16;
                break;
            }
            case 61: {
                n2 = 18;
                break;
            }
            case 63: {
                n2 = 17;
                break;
            }
            case 65: {
                n2 = 10;
                break;
            }
            case 67: {
                n2 = 15;
                break;
            }
            case 73: {
                n2 = 8;
                break;
            }
            case 75: {
                n2 = 37;
                break;
            }
            case 69: {
                n2 = 12;
                break;
            }
            case 71: {
                n2 = 7;
                break;
            }
            case 77: {
                n2 = 13;
                break;
            }
            case 79: {
                n2 = 9;
                break;
            }
            case 81: {
                n2 = 3;
                break;
            }
            case 85: {
                n2 = 38;
                break;
            }
            case 83: {
                n2 = 4;
                break;
            }
            case 87: {
                n2 = 11;
                break;
            }
            case 89: {
                n2 = 19;
                break;
            }
            case 91: {
                n2 = 21;
                break;
            }
            case 93: {
                n2 = 20;
                break;
            }
        }
        return n2;
    }

    public static int getRatingLevel(final int n) {
        // Tens digit clamped to 1..7: 45 gives 4, 5 gives 1, 85 gives 7.
        int n2 = n / 10;
        if (n2 <= 0) {
            n2 = 1;
        }
        else if (n2 > 7) {
            n2 = 7;
        }
        return n2;
    }

    public static int getPositionGroup(final int n) {
        // 10 and above is group 1, 0 is group 0, 1 and 4..7 are group 2, and anything else below
        // 10, negatives included, is group 3.
        return (n < 10) ? ((n == 0) ? 0 : ((n >= 4 && n <= 7) ? 2 : ((n == 1) ? 2 : 3))) : 1;
    }

    private static int getRatingValue(int n) {
        // Clamped to 1..99 because row n - 1 is read.
        if (n <= 0) {
            n = 1;
        }
        if (n > 99) {
            n = 99;
        }
        return Engine.ratingTable[n - 1][0];
    }

    private static int getRatingBase(final int n) {
        int n2 = 0;
        // Levels 1 to 6 step by 5 from 70 and level 7 is 99; other values give 0.
        switch (n) {
            case 1: {
                n2 = 70;
                break;
            }
            case 2: {
                n2 = 75;
                break;
            }
            case 3: {
                n2 = 80;
                break;
            }
            case 4: {
                n2 = 85;
                break;
            }
            case 5: {
                n2 = 90;
                break;
            }
            case 6: {
                n2 = 95;
                break;
            }
            case 7: {
                n2 = 99;
                break;
            }
        }
        return n2;
    }

    public static String formatDuration(final int n) {
        // Seconds to HH:MM:SS, so 3725 gives 01:02:05; hours are not capped, and 360000 gives
        // 100:00:00.
        final int n2 = n / 60 / 60;
        final int n3 = (n - n2 * 60 * 60) / 60;
        final int n4 = n - n2 * 60 * 60 - n3 * 60;
        return String.valueOf((n2 < 10) ? "0" : "") + n2 + ":" + ((n3 < 10) ? "0" : "") + n3 + ":" + ((n4 < 10) ? "0" : "") + n4;
    }

    public static int getTimePenalty(final int n) {
        int n2 = 0;
        // Below 3600 gives 6, otherwise 0.
        if (n < 3600) {
            n2 = 6;
        }
        return n2;
    }

    public static int sumRosterSlots(final int n) {
        final int length = GameState.lineupSizes[0];
        int n2 = 0;
        for (int i = 0; i < length; ++i) {
            final byte b = GameState.lineups[0][i];
            final byte b2 = Board.teams[0].playerValues[b];
            // Rounds each value up to whole 40s: 85 counts 3, 80 counts 2.
            n2 += b2 / 40;
            if (b2 % 40 != 0) {
                ++n2;
            }
        }
        return n2;
    }

    public static byte[] getRosterRecord(final int n) {
        byte[] array;
        try {
            // Out-of-range indices and any copy failure give null; otherwise the result is a fresh
            // copy.
            if (n < 0 || n >= getSquadSize()) {
                return null;
            }
             array = GameState.copyBytes(GameState.playerRecordTemplate);
            System.arraycopy(Engine.saveBuffer, n * 105 + 2069, array, 0, 105);
        }
        catch (Exception ex) {
            array = null;
        }
        return array;
    }

    private static void setRosterBonus(final int n) {
        final int bonus = GameState.bonusFor(n);
        // The bonus is stored as an int at offset 58 of the squad data.
        GameState.writeInt(Engine.saveBuffer, 58, bonus);
    }

    private static int mapSkillCode(final int n) {
        int n2 = -1;
        switch (n) {
            // 0 and 6 share code 0; unlisted values give -1.
            case 0:
            case 6: {
                n2 = 0;
                break;
            }
            case 1: {
                n2 = 1;
                break;
            }
            case 3: {
                n2 = 24;
                break;
            }
            case 2: {
                n2 = 23;
                break;
            }
            case 5: {
                n2 = 22;
                break;
            }
            case 4: {
                n2 = 2;
                break;
            }
        }
        return n2;
    }

    private static void createNewPlayer(final int n) {
        final byte[] array = createBlock(MathUtil.randomInt(1, 3), -1, -1, n);
        array[95] = 1;
        addPlayerNoSync(array, null, -1, false);
    }

    public static int countAvailablePlayers(final int n) {
        int n2 = 0;
        for (int i = 0; i < getSquadSize(); ++i) {
            // Byte 34 is the position code read as bestPos in findBestBenchPlayer.
            if (Engine.saveBuffer[i * 105 + 2069 + 34] == 0) {
                ++n2;
            }
        }
        return n2;
    }

    public static int countReadyPlayers(final int n) {
        int n2 = 0;
        for (int i = 0; i < getSquadSize(); ++i) {
            if (Engine.saveBuffer[i * 105 + 2069 + 34] == 0 && Engine.saveBuffer[i * 105 + 2069 + 96] == 1) {
                ++n2;
            }
        }
        return n2;
    }

    public static String getPlayerFullName(final int n) {
        return new StringBuffer().append(getPlayerFirstName(n)).append(" ").append(getPlayerLastName(n)).toString().trim();
    }

    public static String getPlayerFirstName(final int n) {
        String s;
        final byte b = Engine.saveBuffer[n * 66 + 90];
        // Length byte at offset 0, name bytes from 1; the last name uses offset 33. A zero or
        // negative length, such as the -2 season-table marker, yields a single space.
        if (b <= 0) {
            s = " ";
        }
        else {
            final byte[] array = new byte[b];
            System.arraycopy(Engine.saveBuffer, n * 66 + 90 + 1, array, 0, b);
            s = decodeName(array);
        }
        return s;
    }

    public static String getPlayerLastName(final int n) {
        String s;
        final byte b = Engine.saveBuffer[n * 66 + 90 + 33];
        if (b <= 0) {
            s = " ";
        }
        else {
            final byte[] array = new byte[b];
            System.arraycopy(Engine.saveBuffer, n * 66 + 90 + 33 + 1, array, 0, b);
            s = decodeName(array);
        }
        return s;
    }

    /*
     * Screen logic for one roster entry. playerRecord is a 105-byte working copy of the record in
     * currentSlot, and every path that keeps changes writes it back with storeTeamRecord before
     * saveTeam. Both screen methods take the same action codes: 0 sets up, 1 handles input, 2 draws
     * and 3 leaves.
     */
    public static int[][] rollChances;

    /**
     * Working copy, filled by System.arraycopy from getRosterRecord, so edits stay off the roster
     * until stored.
     */
    private static byte[] playerRecord;
    /**
     * Six ints per rolled effect: [0] slot index, [1] value read before applying, [2] effect id,
     * [3] slot value, [4] result of applyExperience, [5] always set to -1.
     */

    /**
     * -1 means nothing is selected. Otherwise 0..6, where 0 and 6 are the same slot; which one
     * depends on playerRecord[34].
     */
    /**
     * 0 after setup, 2 once a slot is picked, 1 after a purchase. Any value other than 0 makes the
     * next purchase reroll the effects first.
     */
    /**
     * How far the content can scroll past the viewport. Scroll offsets are kept in [-scrollLimit,
     * 0].
     */

    static int[] unlockLevels;

    public static void onMenuAction(int action) {
        int i;
        if (action == 0) {
            GuiLayerManager.openLayer(112);
            for (i = 42; i <= 45; i += 1) {
                GuiLayerManager.setVisible(112, i, false);
            }
            GuiLayerManager.closeLayer(112);
            selectedIndex = -1;
            effectState = 0;
            GameState.clearState();
            // These ids belong to the one-time popup shown below.
            GameState.registerIds(new int[] { 80, 81 });
            // Flag 9 keeps this introduction popup to the first visit.
            if (!GameState.hasFlag(9)) {
                GameState.showPopup(76, 80, 81, true, true, null, GameState.getText(3130));
                GameState.setFlag(9, true);
            }
            // Auction mode hides items 6 to 8 and changes the artwork set after a purchase and on
            // item 34.
            Engine.auctionMode = (GameState.hasPending() && EventTable.eventRules[GameState.currentEvent][1] == 48);
            if (Engine.auctionMode) {
                for (i = 6; i <= 8; i += 1) {
                    GuiLayerManager.setVisible(112, i, false);
                }
            }
        }
        if (action == 3) {
            GameState.currentScreen = GameState.nextScreen;
            // Leaving writes the working record back and saves, so edits made here outlive the
            // screen.
            storeTeamRecord(playerRecord, currentSlot);
            saveTeam();
            loadTeam();
        }
        if (action == 1) {
            GuiLayerManager.beginUpdate(112, GameState.currentState);
            GameState.applyLayer(112);
            int oldSelected = selectedIndex;
            switch (GameState.getInputType()) {
                case 5:
                case 11:
                case 18: {
                    if (GameState.selectedItem.id == 69 || GameState.selectedItem.id == 71 || GameState.selectedItem.id == 73
                            || GameState.selectedItem.id == 75 || GameState.selectedItem.id == 77 || GameState.selectedItem.id == 79) {
                        switch (GameState.selectedItem.id) {
                            case 69: {
                                // Event 69 maps to index 6 instead of 0 when playerRecord[34] is
                                // 0. The draw step gives both the same angle.
                                if (playerRecord[34] == 0) {
                                    selectedIndex = 6;
                                } else {
                                    selectedIndex = 0;
                                }
                                break;
                            }
                            case 71: {
                                selectedIndex = 1;
                                break;
                            }
                            case 73: {
                                selectedIndex = 2;
                                break;
                            }
                            case 75: {
                                selectedIndex = 3;
                                break;
                            }
                            case 77: {
                                selectedIndex = 4;
                                break;
                            }
                            case 79: {
                                selectedIndex = 5;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        effectState = 2;
                        // Tapping the slot that is already selected sends -2 instead of 12.
                        if (selectedIndex == oldSelected) {
                            GuiLayerManager.pendingAction = -2;
                        } else {
                            GuiLayerManager.pendingAction = 12;
                        }
                    } else if (GameState.selectedItem.id == 35) {
                        // A purchase rerolls only after a slot has been chosen. Right after setup,
                        // effectData is used as it was left.
                        if (effectState != 0) {
                            rollEntries(selectedIndex);
                            GameState.goBack();
                        }
                        boolean bSuccess = true;
                        int index = selectedIndex;
                        byte[] data = playerRecord;
                        int[] values = effectData;
                        if (data == null) {
                            bSuccess = false;
                        } else {
                            byte[] teamData = data;
                            int totalToPay;
                            // A budget of zero or less refuses the purchase before any currency is
                            // spent.
                            if ((totalToPay = getBudgetLimit()) <= 0) {
                                bSuccess = false;
                            } else {
                                lastResult = getPriceAt(teamData, mapSkillCode(index));
                                // Nothing is applied unless the primary currency charge succeeds.
                                // On failure the record and budget stay untouched.
                                if (!CurrencyManager.purchasePrimary(lastResult)) {
                                    bSuccess = false;
                                } else {
                                    // Pays one unit of budget and floors at 0. A budget of 1
                                    // leaves 0.
                                    --totalToPay;
                                    setRosterBonus((totalToPay < 0) ? 0 : totalToPay);
                                    int count = countActiveEntries(index);
                                    for (int entry = 0; entry < count; ++entry) {
                                        // Each slot owns a pair of stat bytes starting at 51. Slot
                                        // 3 gives (3 << 1) + 51 = 57.
                                        int statIndex = (values[entry * 6] << 1) + 51;
                                        values[entry * 6 + 1] = GameState.readValue(data, statIndex);
                                        values[entry * 6 + 3] = getSlotValue(data, toPositionIndex(statIndex), data[34] == 0);
                                        values[entry * 6 + 5] = -1;
                                        values[entry * 6 + 4] = applyExperience(data, statIndex, values[entry * 6 + 2]);
                                    }
                                    // The record is stored and saved before the analytics events,
                                    // so the events report the values after the purchase.
                                    storeTeamRecord(playerRecord, currentSlot);
                                    saveTeam();
                                    GameState.sendEvent("1", "249104", "0", getTeamDateOffset() + "", "0", lastResult + "");
                                    GameState.bridge.sendStringEvent(237312, new String[] { "1", data[41] + "", "249104", getBannerId(data[34]), readPrice(data) + "", getTeamDateOffset() + "", calcPayout(data, -1) + "" });
                                }
                            }
                        }
                        if (bSuccess) {
                            GuiLayerManager.pendingAction = 44;
                            resetEffect();
                            effectState = 1;
                            // rankExtra counts successful purchases and is saved with the season
                            // data right away.
                            rankExtra = GameState.add(rankExtra, 1);
                            saveSeasonData();
                            GameState.setPhase(2);
                            if (Engine.auctionMode) {
                                GuiLayerManager.setValue(112, 3, 6, 160);
                                GameState.refreshUi();
                            }
                        }
                    } else if (GameState.selectedItem.id != 43) {
                        // Event 7 saves, reloads and reopens the same slot. Screens 30 to 32
                        // return to themselves; menu mode 6 and screens 22 and 34 keep
                        // currentScreen as the next screen.
                        if (GameState.selectedItem.id == 7) {
                            storeTeamRecord(playerRecord, currentSlot);
                            saveTeam();
                            loadTeam();
                            if (GameState.currentScreen == 30) {
                                Engine.selectSlot(currentSlot);
                                GameState.nextScreen = 30;
                            } else if (GameState.currentScreen == 31) {
                                Engine.selectSlot(currentSlot);
                                GameState.nextScreen = 31;
                            } else if (GameState.currentScreen == 32) {
                                Engine.selectSlot(currentSlot);
                                GameState.nextScreen = 32;
                            } else if (GameState.menuMode == 6) {
                                Engine.selectSlot(currentSlot);
                                GameState.nextScreen = GameState.currentScreen;
                            } else if (GameState.currentScreen == 22) {
                                Engine.selectSlot(currentSlot);
                                GameState.nextScreen = GameState.currentScreen;
                            } else if (GameState.currentScreen == 34) {
                                Engine.selectSlot(currentSlot);
                                GameState.nextScreen = GameState.currentScreen;
                            }
                        } else if (GameState.selectedItem.id == 47) {
                            GameState.goBack();
                        }
                    }
                    GuiLayerManager.selectItem(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    break;
                }
                case 19: {
                    // When an exit is requested, the back step happens only if a popup was
                    // actually dismissed. The rest of the frame is skipped either way.
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.goBack();
                        }
                        return;
                    }
                    if (Engine.auctionMode) {
                        GameState.trackEvent("258086");
                        if (EventTable.eventRules[GameState.currentEvent][1] == 145) {
                            GameState.setScreen(EventTable.eventRules[GameState.currentEvent][1]);
                        }
                    } else {
                        routeScreenState();
                    }
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.selectItem(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                    break;
                }
            }

            updateEffect();
            if (selectedIndex >= 0) {
                GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 40, false);
                // With no budget left, every purchase item (34 to 39) is hidden. When items are
                // shown, only 34 to 38 come back, so 39 stays hidden.
                if (getBudgetLimit() <= 0) {
                    for (i = 34; i <= 39; i += 1) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, false);
                    }
                } else if (isBelowExpected(playerRecord) && hasUnfinishedSlot(playerRecord, selectedIndex)) {
                    for (i = 34; i <= 38; i += 1) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, true);
                    }
                    if (Engine.auctionMode == true) {
                        GuiLayerManager.setValue(112, 34, 6, 159);
                    }
                } else {
                    for (i = 34; i <= 39; i += 1) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, false);
                    }
                }
                // Flag 10 limits this hint to the first time a purchase is both affordable and
                // useful.
                if (!GameState.hasFlag(10) && getBudgetLimit() > 0 && isBelowExpected(playerRecord)) {
                    GameState.setFlag(10, true);
                    GameState.showPopup(34, 80, 81, true, true, null, GameState.getText(2651));
                }
            } else {
                GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 40, true);
                for (i = 34; i <= 39; i += 1) {
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, false);
                }
            }
            GuiLayerManager.endUpdate(112, GameState.currentState);
        }
        if (action == 2) {
            GuiLayerManager.clearLayer(GuiLayerManager.activeLayer);
            GuiLayerManager.setText(getPlayerLastName(currentSlot), GuiLayerManager.activeLayer, 55);
            drawLabel(playerRecord[34], GuiLayerManager.activeLayer, 56, 0, 0);
            int price = calcPayout(playerRecord, -1);
            GridScreen.resetTextStyle();
            GuiLayerManager.showText(price + "", GuiLayerManager.activeLayer, 58, 0, 0, 0);
            price = readPrice(playerRecord);
            drawLineupLabel(GuiLayerManager.activeLayer, 59, price);
            GuiLayerManager.setOffset(GuiLayerManager.activeLayer, 60, 0, 0);
            if (selectedIndex != -1) {
                int offX = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 61, 2);
                int offY = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 61, 3);
                float scale = 100.0F;
                int angle;
                // Six selectable slots at 60-degree steps around the radar chart. The pointer
                // sprite is rotated to face the selected one.
                switch (selectedIndex) {
                    case 0:
                    case 6: {
                        angle = 0;
                        break;
                    }
                    case 1: {
                        angle = 180;
                        break;
                    }
                    case 2: {
                        angle = 240;
                        break;
                    }
                    case 3: {
                        angle = 60;
                        break;
                    }
                    case 4: {
                        angle = 300;
                        break;
                    }
                    case 5: {
                        angle = 120;
                        break;
                    }
                    default: {
                        angle = 0;
                        break;
                    }
                }
                GuiLayerManager.sprites[2].paintFrameScaled(371, offX, offY, scale, scale, angle);
            }

            drawRadarChart(GuiLayerManager.activeLayer, 60, playerRecord, true, true, false, 0, 0);
            // The remaining budget is shown even when nothing is selected.
            GuiLayerManager.setText(GameState.getText(2570) + " " + GameState.formatCount(getBudgetLimit()), GuiLayerManager.activeLayer, 15);
            drawDetailPanel();
            GameState.commitLayer(GuiLayerManager.activeLayer, 34);
        }
    }

    public static void updateInventoryScreen(int action) {
        if (action == 0) {
            GuiLayerManager.openLayer(110);
            for (int i = 61; i <= 72; i += 1) {
                GuiLayerManager.setVisible(110, i, false);
            }
            if (GameState.layoutMode == 17) {
                GuiLayerManager.setValue(110, 121, 6, 337);
            }
            GuiLayerManager.closeLayer(110);
            GridScreen.activeTab = 0;
            // Content height (item 86) minus viewport height (item 178). For example, 900 - 600
            // gives 300 pixels of scroll.
            scrollLimit = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 86, 6) - GuiLayerManager.getPos(GuiLayerManager.activeLayer, 178, 6);
            GameState.clearState();
            GameState.registerIds(new int[] { 179, 180, 73, 74, 121, 122 });

            boolean shouldShowNamePopup = playerRecord[96] == 1;
            // Flag 0 makes this popup show once. It is skipped when playerRecord[96] is 1.
            if (GameState.hasFlag(0) == false && shouldShowNamePopup == false) {
                GameState.showPopupAt(23, 179, 180, false, false, null, GameState.format(GameState.getText(2756), new StringBuffer().append(GameConfig.getInstance().nameChangeCost).toString()), 0, 0);
                GameState.setFlag(0, true);
            }
            // -1 marks every unlock row as unset, so rows 111 to 120 open no popup until a level
            // is written.
            GameState.fill(Engine.unlockLevels, -1);
        }
        if (action == 3) {
            GameState.currentScreen = GameState.nextScreen;
        }
        if (action == 1) {
            // A popup result is handled once and that frame ends without input or drawing.
            // Removing "pop_result" stops it being handled again.
            if (GameState.popData != null && GameState.popData.has("pop_result")) {
                int popResult = GameState.popData.optInt("pop_result", -1);
                int popId = GameState.popupResult.optInt("pop_id", -1);
                int textId = GameState.popupResult.optInt("pop_text_id", -1);
                if (118 == popId && 2442 == textId) {
                    routeScreenState();
                } else if (57 == popId && 1 == popResult) {
                    // Popup 57 confirmed: the working copy is thrown away and reloaded from the
                    // stored roster record.
                    System.arraycopy(getRosterRecord(currentSlot), 0, playerRecord, 0, 105);
                }
                GameState.popData.remove("pop_result");
                return;
            } else {
                GuiLayerManager.beginDraw(110, GameState.currentState);
                GameState.applyLayer(GuiLayerManager.activeLayer);
                switch (GameState.getInputType()) {
                    case 5:
                    case 11:
                    case 18: {
                        if (GameState.selectedItem.id == 11) {
                            Engine.loadSlot(currentSlot);
                            GameState.nextScreen = GameState.currentScreen;
                        } else if (GameState.selectedItem.id == 45) {
                            Engine.offerSaleByPrice(currentSlot);
                        } else if (GameState.selectedItem.id == 49) {
                            // Auction is offered only while playerRecord[96] is not 1. The same
                            // condition hides those items below.
                            if (playerRecord[96] != 1) {
                                Engine.offerAuction(currentSlot);
                            }
                        } else if (GameState.selectedItem.id == 24) {
                            int fee = GameConfig.getInstance().nameChangeCost;
                            // Screen 31 opens on tab 3 only if the secondary currency charge
                            // succeeds.
                            if (CurrencyManager.purchaseSecondary(fee)) {
                                GameState.pendingTab = 3;
                                GameState.setScreen(31);
                                GameState.sendEvent("1", "237344", "0", getTeamDateOffset() + "", fee + "", "0");
                            }
                        }
                        // Rows 111 to 120 map to unlockLevels[0..9], and the text id is the level
                        // plus 21. Code 113 with level 4 shows text 25.
                        if (GameState.selectedItem.id >= 111 && GameState.selectedItem.id <= 120 && unlockLevels[GameState.selectedItem.id - 111] > 0) {
                            GameState.displayText = GameState.getText(unlockLevels[GameState.selectedItem.id - 111] + 21);
                            int offsetY = 0;
                            // In layout mode 17 the popup is moved up 350 pixels.
                            if (GameState.layoutMode == 17) {
                                offsetY = -350;
                            }
                            GameState.showPopupAt(GameState.selectedItem.id, 121, 122, false, false, null, GameState.displayText, offsetY, 0);
                        }
                        GuiLayerManager.selectItem(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                        break;
                    }

                    case 19: {
                        if (GridScreen.exitRequested) {
                            if (PopupManager.dismissPopup()) {
                                GameState.goBack();
                            }
                            return;
                        }
                        routeScreenState();
                        if (GameState.selectedItem != null) {
                            GuiLayerManager.selectItem(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                        }
                        break;
                    }
                }
                short dragH = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 178, 6);
                int dragY = GuiLayerManager.getDelta(GuiLayerManager.activeLayer, 178);
                // While dragging, every scrollable button is hidden, so nothing can be tapped in a
                // half-scrolled state.
                if (GuiLayerManager.isDragging(GuiLayerManager.activeLayer, 178)) {
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 24, false);
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 45, false);
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 49, false);
                    for (int i = 111; i <= 120; i += 1) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, false);
                    }
                } else {
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 24, true);
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 45, true);
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 49, true);
                    // The delta is consumed once applied, so each drag movement scrolls only once.
                    if (dragY != 0) {
                        GuiLayerManager.consumeDelta(GuiLayerManager.activeLayer, 178);
                        int yyy = 0;
                        // Clamp the scroll offset to [-scrollLimit, 0]. With scrollLimit 300, -250
                        // dragged by 80 becomes -330, which is clamped to -300.
                        GridScreen.activeTab -= dragY;
                        yyy = ((GridScreen.activeTab > 0) ? 0 : GridScreen.activeTab);
                        GridScreen.activeTab = yyy;
                        GridScreen.activeTab = ((GridScreen.activeTab < -scrollLimit) ? (-scrollLimit) : GridScreen.activeTab);
                        GuiLayerManager.setValue(GuiLayerManager.activeLayer, 24, 3, GuiLayerManager.getValue(GuiLayerManager.activeLayer, 24, 3) + GridScreen.activeTab);
                        GuiLayerManager.setValue(GuiLayerManager.activeLayer, 45, 3, GuiLayerManager.getValue(GuiLayerManager.activeLayer, 45, 3) + GridScreen.activeTab);
                        GuiLayerManager.setValue(GuiLayerManager.activeLayer, 49, 3, GuiLayerManager.getValue(GuiLayerManager.activeLayer, 49, 3) + GridScreen.activeTab);
                        for (int i = 111; i <= 120; i += 1) {
                            GuiLayerManager.setValue(GuiLayerManager.activeLayer, i, 3, GuiLayerManager.getValue(GuiLayerManager.activeLayer, i, 3) + GridScreen.activeTab);
                        }
                    }
                    int yyy = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 178, 3);
                    int limitY = yyy + dragH;
                    int xx = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 24, 3);
                    // Buttons whose top edge falls outside the viewport band [top, top + height]
                    // are hidden so they cannot be tapped off-screen.
                    if (xx < yyy || xx > limitY) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 24, false);
                    }
                    xx = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 45, 3);
                    if (xx < yyy || xx > limitY) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 45, false);
                    }
                    xx = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 49, 3);
                    if (xx < yyy || xx > limitY) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 49, false);
                    }
                    int flagCount = countFlags(playerRecord);
                    for (int i = 111; i <= 120; i += 1) {
                        xx = GuiLayerManager.getPos(GuiLayerManager.activeLayer, i, 3);
                        // Only the first countFlags rows are ever shown, even when more are inside
                        // the viewport.
                        if (xx >= yyy && xx <= limitY && i - 111 < flagCount) {
                            GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, true);
                        } else {
                            GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, false);
                        }
                    }
                }
                boolean shouldShowNamePopup = playerRecord[96] == 1;
                // When playerRecord[96] is 1, the normal action groups are hidden and items 58 to
                // 60 are shown. Otherwise items 56 to 60 and 47 are hidden, and 48 to 51 stay
                // hidden while flag 16 is missing.
                if (shouldShowNamePopup) {
                    for (int i = 23; i <= 27; i += 1) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, false);
                    }
                    for (int i = 42; i <= 51; i += 1) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, false);
                    }
                    for (int i = 7; i <= 12; i += 1) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, false);
                    }
                    for (int i = 58; i <= 60; i += 1) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, true);
                    }
                } else {
                    for (int i = 56; i <= 60; i += 1) {
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, false);
                    }
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, 47, false);
                    if (lacksFlag(16)) {
                        for (int i = 48; i <= 51; i += 1) {
                            GuiLayerManager.setVisible(GuiLayerManager.activeLayer, i, false);
                        }
                    }
                }
            }
        }
        if (action == 2) {
            for (int i = 0; i <= 13; i += 1) {
                GuiLayerManager.resetOffset(GuiLayerManager.activeLayer, i, 0, 0);
            }
            GuiLayerManager.resetScroll(GuiLayerManager.activeLayer, 178);
            // The same [-scrollLimit, 0] clamp as the input step. Every item from 14 to 180 is
            // drawn shifted by this offset.
            int y = GuiLayerManager.getScroll(GuiLayerManager.activeLayer, 178) + GridScreen.activeTab;
            int yyyA = ((y > 0) ? 0 : y);
            y = yyyA;
            yyyA = ((y < -scrollLimit) ? (-scrollLimit) : y);
            y = yyyA;
            for (int i = 14; i < 181; i += 1) {
                GuiLayerManager.resetOffset(GuiLayerManager.activeLayer, i, 0, y);
            }
            boolean shouldShowNamePopup = playerRecord[96] == 1;
            if (!shouldShowNamePopup) {
                GuiLayerManager.drawText(new StringBuffer().append(GameConfig.getInstance().nameChangeCost).toString(), GuiLayerManager.activeLayer, 26, 0, y);
            }
            if (!shouldShowNamePopup) {
                // The total is scaled by priceScale as a percentage. A total of 5000 with
                // priceScale 80 shows 4000.
                long xxx = readScaledTotal(playerRecord) * priceScale / 100L;
                GuiLayerManager.drawText(GameState.format(GameState.getText(3213), GameState.formatMoney(xxx)), GuiLayerManager.activeLayer, 47, 0, y);
            }
            GuiLayerManager.drawText(getPlayerFullName(currentSlot), GuiLayerManager.activeLayer, 22, 0, y);
            drawLabel(playerRecord[34], GuiLayerManager.activeLayer, 19, 0, y);
            int price = calcPayout(playerRecord, -1);
            GridScreen.resetTextStyle();
            GuiLayerManager.showText(price + "", GuiLayerManager.activeLayer, 20, 0, y, 0);
            int total = readPrice(playerRecord);
            drawPriceValue(GuiLayerManager.activeLayer, 18, total, 0, y);
            drawSectionWithOffset(GuiLayerManager.activeLayer, 39, playerRecord, false, true, y);
            GridScreen.drawBar(getBarValue(playerRecord), GuiLayerManager.activeLayer, 28, 0, y, ScreenConfig.bonusPoints + 70);
            GuiLayerManager.drawText(String.valueOf(readRating(playerRecord)), GuiLayerManager.activeLayer, 30, 0, y);
            GuiLayerManager.drawText(GameState.displayText = playerRecord[41] + " " + GameState.getText(2109), GuiLayerManager.activeLayer, 32, 0, y);
            drawBarFrame(GuiLayerManager.activeLayer, 29, 0, ScreenConfig.bonusPoints + 70, y);
            GuiLayerManager.drawText(getTitleText(0), GuiLayerManager.activeLayer, 31, 0, y);

            int xx = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 35, 3);
            int yy = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 33, 3);
            // Grid spacing comes from the distance between layout items 33, 35 and 37.
            int dx = xx - yy;
            int dy = GuiLayerManager.getPos(GuiLayerManager.activeLayer, 37, 2) - GuiLayerManager.getPos(GuiLayerManager.activeLayer, 33, 2);
            drawCardGrid(GuiLayerManager.activeLayer, dx, dy, 33, readShortAt32(playerRecord), 0, y);
            GuiLayerManager.getPos(GuiLayerManager.activeLayer, 95, 3);
            GuiLayerManager.getPos(GuiLayerManager.activeLayer, 91, 3);
            GuiLayerManager.getPos(GuiLayerManager.activeLayer, 93, 2);
            GuiLayerManager.getPos(GuiLayerManager.activeLayer, 91, 2);
            drawFlagBadges(GuiLayerManager.activeLayer, 91, 92, playerRecord, 0, y);
            GuiLayerManager.showLabel(buildLabelText(playerRecord, price), GuiLayerManager.activeLayer, 81, 0, y);
            boolean status = playerRecord[34] == 0;
            drawStatusPanel(playerRecord, status, GuiLayerManager.activeLayer, 125, 126, 0, y);
            if (shouldShowNamePopup) {
                int xxRank = rankFromBytes(playerRecord, 0);
                // The mask reads the word as unsigned 16-bit, so 0xFFFF gives 65535, not -1.
                long moneyCost = computeReward(GameState.readWord(playerRecord, 35) & 0xFFFF, xxRank);
                GuiLayerManager.drawText(GameState.formatMoney(moneyCost), 110, 56, 0, y);
                GuiLayerManager.drawText(GameState.displayText = formatRemainingTime(playerRecord), 110, 57, 0, y);
            } else {
                GuiLayerManager.drawText(formatScore(rankFromBytes(playerRecord, 0)), 110, 42, 0, y);
            }
            Painter.setClip(0, 0, GameState.screenScale, GameState.screenScale);
            // The up arrow shows once the view has scrolled, and the down arrow while more content
            // lies below.
            if (y < 0) {
                GuiLayerManager.setOffset(GuiLayerManager.activeLayer, 123, 0, 0);
            }
            if (y > -scrollLimit) {
                GuiLayerManager.setOffset(GuiLayerManager.activeLayer, 124, 0, 0);
            }
            GameState.commitLayer(GuiLayerManager.activeLayer, 2);
        }
    }

    /**
     * A negative slot is ignored. currentSlot changes even when the slot has no record; the
     * working copy and the screen then stay as they were.
     */
    private static void loadSlot(int slot) {
        if (slot < 0) {
            return;
        }
        currentSlot = slot;
        final byte[] team_data = getRosterRecord(slot);
        if (team_data != null) {
            System.arraycopy(team_data, 0, playerRecord, 0, 105);
            GameState.setScreen(48);
        }
    }

    /**
     * Same as loadSlot but opens screen 49 instead of 48.
     */
    public static void selectSlot(int slot) {
        if (slot < 0) {
            return;
        }
        currentSlot = slot;
        final byte[] team_data = getRosterRecord(slot);
        if (team_data != null) {
            System.arraycopy(team_data, 0, playerRecord, 0, 105);
            GameState.setScreen(49);
        }
    }

    /**
     * Counts the slots of a position whose value is not 0. A roll can produce fewer effects than
     * this, because a slot may get none.
     */
    private static int countActiveEntries(int index) {
        int[] slots = Engine.positionSlots[index];
        int count = 0;
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] != 0) {
                ++count;
            }
        }
        return count;
    }

    // Picks one weighted random effect for every active slot of the given position.
    private static void rollEntries(int index) {
        // Cleared first so entries from an earlier roll do not survive.
        GameState.fill(effectData, -1);
        int[] slots = Engine.positionSlots[index];
        // Holds pairs (slot index, slot value) for the slots whose value is not 0.
        int[] active = new int[slots.length << 1];
        int n2 = 0;
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] != 0) {
                active[n2++] = i;
                active[n2++] = slots[i];
            }
        }
        int count = 0;
        for (int i = 0; i < n2; i += 2) {
            // Row 0 of rollChances holds effect ids and row slot + 1 holds their percent weights.
            // At most 4 columns, so 8 ints are enough.
            int col = active[i] + 1;
            int[] pairs = new int[8];
            int idx = 0;
            for (int k = 0; k < 4; ++k) {
                if (Engine.rollChances[col][k] != 0) {
                    pairs[idx++] = Engine.rollChances[0][k];
                    pairs[idx++] = Engine.rollChances[col][k];
                }
            }
            int[] trimmed = new int[idx];
            GameState.copy(pairs, 0, trimmed, 0, idx);
            // Cumulative weights: with weights 30 and 50, a roll below 30 picks the first effect,
            // below 80 the second, and anything higher picks nothing. count grows only on a hit,
            // so entries stay packed with no gaps.
            int roll = MathUtil.randomInRange(0, 100);
            int tick = 0;
            for (int j = 0; j < trimmed.length; j += 2) {
                if (roll < (tick += trimmed[j + 1])) {
                    Engine.effectData[count * 6] = active[i];
                    Engine.effectData[count * 6 + 2] = trimmed[j];
                    ++count;
                    break;
                }
            }
        }
    }

    /**
     * Maps playerRecord[34] to the id sent in the purchase event. Several ids share a value, and 9
     * or any unlisted id gives an empty string.
     */
    public static String getBannerId(final int id) {
        String out = "";
        switch (id) {
            default: {
                out = "";
                break;
            }
            case 0: {
                out = "237304";
                break;
            }
            case 1: {
                out = "237298";
                break;
            }
            case 2: {
                out = "237297";
                break;
            }
            case 3: {
                out = "237297";
                break;
            }
            case 4: {
                out = "237299";
                break;
            }
            case 5: {
                out = "237299";
                break;
            }
            case 6: {
                out = "237300";
                break;
            }
            case 7: {
                out = "237301";
                break;
            }
            case 8: {
                out = "237296";
                break;
            }
            case 9: {
                out = "";
                break;
            }
            case 10: {
                out = "237303";
                break;
            }
            case 11: {
                out = "237302";
                break;
            }
            case 12: {
                out = "237302";
                break;
            }
            case 13: {
                out = "237302";
                break;
            }
            case 14: {
                out = "237302";
                break;
            }
        }
        return out;
    }

    // Screen handlers for the squad, sale, roster and transfer states, along with helpers
    // that copy auction records and draw the player list.
    /**
     * Maps a list row to a roster index; the sale, roster and transfer screens read it as
     * playerIndices[actionId - base + scroll]. loadScoreTable rebuilds it when listStale is set or
     * it is still null.
     */
    /**
     * Roster indices of players that pass isAboveThreshold, packed from 0; selectedCount is how
     * many are valid. Unused entries hold -1.
     */
    public static int currentSlot2;
    /**
     * The selected indices first, then team slot ids that are not already among them, with -1
     * after the last entry.
     */
    private static int[] listEntryIds;

    /**
     * Squad screen handler. The phase selects the step to run:
     * 0 = enter: ages every player, stores the records again and rebuilds the
     * selected-index list and the list of entry ids;
     * 3 = exit: moves to the next state;
     * 1 = update: handles input, button actions and scrolling;
     * 2 = draw: draws the squad count and the list panel.
     */
    public static void handleSquadState(int phase) {
        // The ifs are independent, so each call runs only the block that matches the phase.
        if (phase == 0) {
            GuiLayerManager.beginLayer(88);
            GuiLayerManager.endLayer(88);
            // This count is used as the number of visible rows. Scroll limits and the draw window
            // are both derived from it.
            TournamentData.friendCount = GuiLayerManager.readCounter(GuiLayerManager.activeLayer, 21);
            GameState.scroll = 0;
            loadTeam();
            for (int idx = 0; idx < getSquadSize(); idx++) {
                byte[] record = getRosterRecord(idx);
                // Byte 41 is the value drawn as the age column in the list. A Java byte wraps from
                // 127 to -128.
                record[41]++;
                if (2 == classifyTier(record)) {
                    applyAllStats(record, -1);
                }
                storeTeamRecord(record, idx);
            }
            // Saving and then reloading makes the threshold scan below read the stored records.
            saveTeam();
            loadTeam();
            GameState.fill(selectedIndices, -1);
            selectedCount = 0;
            for (int i = 0; i < getSquadSize(); i++) {
                if (isAboveThreshold(getRosterRecord(i))) {
                    selectedIndices[selectedCount++] = i;
                }
            }
            GameState.fill(listEntryIds, -1);
            // The write position starts after the copied selected indices, so team slots are
            // appended behind them.
            int n2off = selectedCount;
            GameState.copy(selectedIndices, 0, listEntryIds, 0, selectedCount);
            // append the team slots that are not already in the selected list
            for (int i = 0; i < GameState.teamSlots[0].length; i++) {
                byte b = GameState.teamSlots[0][i];
                boolean isKnown = false;
                for (int k2 = 0; k2 < selectedCount; k2++) {
                    if (b == selectedIndices[k2]) {
                        isKnown = true;
                        break;
                    }
                }
                if (!isKnown) {
                    listEntryIds[n2off] = b;
                    n2off++;
                }
            }
        }
        if (phase == 3) {
            GameState.state = GameState.nextState;
        }
        if (phase == 1) {
            GuiLayerManager.applyLayout(88, GameState.layout);
            int clockState = GameState.getState();
            // States 18, 5 and 11 act on the pending action. State 19 handles a back request or
            // forwards the action.
            if (clockState != 18 && clockState != 5 && clockState != 11) {
                if (clockState == 19) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.closePopup();
                        }
                        return;
                    }
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.triggerAction(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
            } else {
                if (GameState.selectedItem.id == 4) {
                    int available = countAvailablePlayers(0);
                    int freeCount = 0;
                    int aboveCount = 0;
                    for (int i = 0; i < getSquadSize(); i++) {
                        byte[] record = getRosterRecord(i);
                        if (isAboveThreshold(record)) {
                            aboveCount++;
                            if (record[34] == 0) {
                                freeCount++;
                            }
                        }
                    }
                    // fill the squad up to 11 players
                    if (getSquadSize() - aboveCount < 11) {
                        if (available - freeCount <= 0) {
                            createNewPlayer(0);
                        }
                        for (int i = getSquadSize() - aboveCount; i < 11; i++) {
                            createNewPlayer(-1);
                        }
                    } else if (available - freeCount <= 0) {
                        createNewPlayer(0);
                    }
                    GameState.changeState(44);
                    bonusFour = 44;
                }
                GuiLayerManager.triggerAction(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            int newFriendCount = GuiLayerManager.readDelta(GuiLayerManager.activeLayer, 21);
            if (!GuiLayerManager.isDirty(GuiLayerManager.activeLayer, 21) && newFriendCount != 0) {
                GuiLayerManager.clearDirty(GuiLayerManager.activeLayer, 21);
                GameState.scroll += newFriendCount;
                // Scroll is limited to 0 up to squad size minus visible rows. For example, 20
                // players with 5 rows gives 0..15.
                GameState.scroll = GameState.clampScroll(GameState.scroll, 0, GameState.clampRange(0, getSquadSize() - TournamentData.friendCount));
            }
        }
        if (phase == 2) {
            GuiLayerManager.resetLayer(GuiLayerManager.activeLayer);
            // Format id "30" receives the squad size as its argument.
            GuiLayerManager.drawTextAt(GameState.formatString("30", new StringBuffer().append(getSquadSize()).toString()), GuiLayerManager.activeLayer, 24);
            drawListPanel();
        }
    }

    /**
     * Sale screen handler, with the same phase numbering as handleSquadState. Each row has three
     * buttons: sale (ids 24-28), select (ids 8-12) and auction (ids 30-34).
     */
    public static void handleSaleState(int phase) {
        if (phase == 0) {
            GuiLayerManager.beginLayer(111);
            for (int k = 49; k <= 53; k++) {
                GuiLayerManager.setVisible(111, k, false);
            }
            GuiLayerManager.endLayer(111);
            TournamentData.friendCount = GuiLayerManager.readCounter(GuiLayerManager.activeLayer, 37);
            GameState.scroll = 0;
            // Reload only when stale or never loaded, because every later lookup indexes
            // playerIndices directly.
            if (listStale || playerIndices == null) {
                loadScoreTable();
            }
        }
        if (phase == 3) {
            GameState.state = GameState.nextState;
        }
        if (phase == 1) {
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popResult = GameState.popupResult.optInt("pop_result", -1);
                // 58 is the id the sale request is built with in offerSaleByPrice; a result of 1
                // on that popup resets the list to the top.
                if (58 == GameState.popData.optInt("pop_id", -1) && 1 == popResult) {
                    GameState.scroll = 0;
                }
                // Removing the key means the result is handled once, not on every frame.
                GameState.popupResult.remove("pop_result");
            }
            GuiLayerManager.applyLayout(111, GameState.layout);
            if (GameState.selectedItem != null && GameState.selectedItem.colorMode == 1) {
                // focusedSlot encodes which button of which visible row has focus: 0-4 for sale,
                // 10-14 for select and 20-24 for auction. drawPlayerList compares it with row -
                // scroll plus the same offsets.
                if (GameState.selectedItem.id >= 24 && GameState.selectedItem.id <= 28) {
                    GridScreen.focusedSlot = GameState.selectedItem.id - 24;
                } else if (GameState.selectedItem.id >= 8 && GameState.selectedItem.id <= 12) {
                    GridScreen.focusedSlot = GameState.selectedItem.id - 8 + 10;
                } else if (GameState.selectedItem.id >= 30 && GameState.selectedItem.id <= 34) {
                    GridScreen.focusedSlot = GameState.selectedItem.id - 30 + 20;
                } else {
                    GridScreen.focusedSlot = -1;
                }
            } else {
                GridScreen.focusedSlot = -1;
            }
            int clockState = GameState.getState();
            if (clockState != 18 && clockState != 5 && clockState != 11) {
                if (clockState == 19) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.closePopup();
                        }
                        return;
                    }
                    GameState.changeState(108);
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.triggerAction(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
            } else {
                if (GameState.selectedItem.id >= 24 && GameState.selectedItem.id <= 28) {
                    // The visible button plus scroll gives the list row. For example, action 26 at
                    // scroll 3 reads playerIndices[5].
                    int lineupIndex = GameState.selectedItem.id - 24 + GameState.scroll;
                    int savePos = playerIndices[lineupIndex];
                    // A player whose byte 96 is 1 is in transit and cannot be offered again.
                    boolean isInTransit = getRosterRecord(savePos)[96] == 1;
                    if (!isInTransit) {
                        currentSlot2 = savePos;
                        offerSaleByPrice(savePos);
                    }
                } else if (GameState.selectedItem.id >= 30 && GameState.selectedItem.id <= 34) {
                    int lineupIndex = GameState.selectedItem.id - 30 + GameState.scroll;
                    int savePos = playerIndices[lineupIndex];
                    boolean isInTransit = getRosterRecord(savePos)[96] == 1;
                    if (!isInTransit) {
                        currentSlot2 = savePos;
                        offerAuction(savePos);
                    }
                } else if (GameState.selectedItem.id >= 8 && GameState.selectedItem.id <= 12) {
                    int lineupIndex = GameState.selectedItem.id - 8 + GameState.scroll;
                    selectSlot(playerIndices[lineupIndex]);
                    GameState.nextState = 31;
                }
                GuiLayerManager.triggerAction(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            // Checked again after the actions so a list marked stale during this frame is rebuilt
            // before drawing.
            if (listStale || playerIndices == null) {
                loadScoreTable();
            }
            int newFriendCount = GuiLayerManager.readDelta(GuiLayerManager.activeLayer, 37);
            // While the list element is dirty, every row button is hidden. Scrolling and
            // visibility are applied only once it settles.
            if (GuiLayerManager.isDirty(GuiLayerManager.activeLayer, 37)) {
                for (int idx = 24; idx <= 28; idx++) {
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, idx, false);
                }
                for (int idx = 8; idx <= 12; idx++) {
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, idx, false);
                }
                for (int idx = 30; idx <= 34; idx++) {
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, idx, false);
                }
            } else {
                if (newFriendCount != 0) {
                    GuiLayerManager.clearDirty(GuiLayerManager.activeLayer, 37);
                    GameState.scroll += newFriendCount;
                    GameState.scroll = GameState.clampScroll(GameState.scroll, 0, GameState.clampRange(0, getSquadSize() - TournamentData.friendCount));
                }
                for (int idx2 = 8; idx2 <= 12; idx2++) {
                    // A button stays visible only if its row exists. With 3 players, buttons 8-10
                    // show and 11-12 hide.
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, idx2, idx2 - 8 < getSquadSize());
                }
                for (int idx2 = 30; idx2 <= 34; idx2++) {
                    boolean isVisible = idx2 - 30 < getSquadSize();
                    int k = idx2 - 30 + GameState.scroll;
                    byte[] rec = getRosterRecord(playerIndices[k]);
                    // A null record leaves the button's earlier visibility unchanged.
                    if (rec != null) {
                        boolean isInTransit = rec[96] == 1;
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, idx2, isVisible && !isInTransit);
                    }
                }
                for (int idx2 = 24; idx2 <= 28; idx2++) {
                    boolean isVisible = idx2 - 24 < getSquadSize();
                    int k = idx2 - 24 + GameState.scroll;
                    byte[] rec = getRosterRecord(playerIndices[k]);
                    if (rec != null) {
                        boolean isInTransit = rec[96] == 1;
                        GuiLayerManager.setVisible(GuiLayerManager.activeLayer, idx2, isVisible && !isInTransit);
                    }
                }
            }
        }
        if (phase == 2) {
            GuiLayerManager.resetLayer(GuiLayerManager.activeLayer);
            drawPlayerList(0);
        }
    }

    /**
     * Draws the scrolling player list on layer 111. Mode 0 also draws the sale and
     * auction buttons, mode 1 only the remaining time of players in transit.
     */
    private static void drawPlayerList(int i) {
        // The remainder of the slot value by the row stride is the part that does not fill a whole
        // row. For example, 130 % 50 = 30.
        int i2 = GuiLayerManager.getSlotCount(111, 37);
        int num = GuiLayerManager.getSlotStride(111, 37);
        int num2 = i2 % num;
        int num3 = GuiLayerManager.readDelta(111, 37);
        int minScroll = GameState.scroll + num3;
        int num6 = getSquadSize() - TournamentData.friendCount;
        if (num6 < 0) {
            num6 = 0;
        }
        // no partial row offset when already at either end of the list
        int rowOffset = minScroll <= 0 && num2 > 0 || minScroll >= num6 && num2 < 0 ? 0 : num2;
        int firstRow = GameState.clampScroll(minScroll, 0, num6);
        GuiLayerManager.resetSlots(111, 37);
        for (int num8 = 0; num8 < getSquadSize(); num8++) {
            int num11 = (num8 - firstRow) * num + rowOffset;
            // Only rows from one stride above the top to one row past the last visible row are
            // drawn. For example, 5 rows of stride 50 covers y from -50 to 300.
            if (num11 >= -num) {
                int visibleRows = TournamentData.friendCount;
                // A row that throws is skipped and drawing continues with the next row.
                try {
                    if (num11 <= (visibleRows + 1) * num) {
                        int num9 = playerIndices[num8];
                        byte[] numArray = getRosterRecord(num9);
                        if (numArray != null) {
                            if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == num8 - GameState.scroll + 10) {
                                TournamentData.drawSprite(111, 7, 0, num11, true);
                            } else {
                                TournamentData.drawSprite(111, 7, 0, num11, false);
                            }
                            GuiLayerManager.drawString(getPlayerLastName(num9), 111, 15, 0, num11);
                            drawStatusAt(numArray[34], 111, 13, 0, num11);
                            int num13 = calcPayout(numArray, -1);
                            GridScreen.getFixedZero();
                            GuiLayerManager.drawStringCentered(new StringBuffer().append(num13).toString(), 111, 16, 0, num11, 0);
                            drawText(111, 21, readPrice(numArray), 0, num11);
                            // The marker's upper value is bonusPoints * 2 + 50. For example,
                            // bonusPoints 5 gives 60.
                            GridScreen.drawMarker(readRating(numArray), 111, 17, 0, num11, (ScreenConfig.bonusPoints << 1) + 50);
                            GuiLayerManager.drawString(GameState.lastText = new StringBuffer().append(numArray[41]).append(" ").toString(), 111, 18, 0, num11);
                            GuiLayerManager.drawString(formatScore(rankFromBytes(numArray, 0)), 111, 19, 0, num11);
                            GuiLayerManager.drawHeader(111, 20, 0, num11);
                            // Mode 0 draws the sale frame 107 when focused or in transit,
                            // otherwise 106. Rows in transit show the remaining time in place of
                            // the auction button. Mode 2 matches neither branch and draws no
                            // buttons.
                            if (i == 0) {
                                boolean flag = numArray[96] == 1;
                                short spriteI = GuiLayerManager.getAnchor(111, 23, 2);
                                int spriteY = GuiLayerManager.getAnchor(111, 23, 3) + num11;
                                if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == num8 - GameState.scroll) {
                                    GuiLayerManager.sprites[2].paintFrame(107, spriteI, spriteY);
                                } else if (flag) {
                                    GuiLayerManager.sprites[2].paintFrame(107, spriteI, spriteY);
                                } else {
                                    GuiLayerManager.sprites[2].paintFrame(106, spriteI, spriteY);
                                }
                                if (flag) {
                                    GuiLayerManager.drawString(GameState.lastText = formatRemainingTime(numArray), 111, 36, 0, num11);
                                    GuiLayerManager.drawTag(111, 35, 0, num11);
                                } else {
                                    short auctionX = GuiLayerManager.getAnchor(111, 29, 2);
                                    int auctionY = GuiLayerManager.getAnchor(111, 29, 3) + num11;
                                    if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == num8 - GameState.scroll + 20) {
                                        GuiLayerManager.sprites[2].paintFrame(109, auctionX, auctionY);
                                    } else {
                                        GuiLayerManager.sprites[2].paintFrame(108, auctionX, auctionY);
                                    }
                                }
                            } else if (1 == i && numArray[96] == 1) {
                                GuiLayerManager.drawString(GameState.lastText = formatRemainingTime(numArray), 111, 36, 0, num11);
                                GuiLayerManager.drawTag(111, 35, 0, num11);
                            }
                        }
                    }
                } catch (Exception exception1) {
                }
            }
        }
        // Restores the full clip after the rows so the arrows below are not cut off.
        Painter.setClip(0, 0, GameState.clipWidth, GameState.clipHeight);
        // scroll arrows
        if (getSquadSize() > TournamentData.friendCount) {
            if (GameState.scroll <= 0) {
                GuiLayerManager.drawHeader(111, 38, 0, 0);
            } else if (GameState.scroll >= num6) {
                GuiLayerManager.drawHeader(111, 39, 0, 0);
            } else {
                GuiLayerManager.drawHeader(111, 38, 0, 0);
                GuiLayerManager.drawHeader(111, 39, 0, 0);
            }
        }
    }

    /**
     * Asks for a fixed-price sale of roster entry i after the squad-size and free-player checks.
     */
    private static void offerSaleByPrice(int i) {
        boolean flag;
        int num = countFlaggedPlayers();
        // Squad size minus flagged players minus the one being sold must stay at 16 or more. Size
        // 20 with 3 flagged passes (16), with 4 flagged it shows message 2600 (15).
        int num2 = ((getSquadSize() - num) - 1);
        flag = (num2 < 16);
        if (flag) {
            GameState.showMessage(2600);
        } else {
            byte[] numArray = getRosterRecord(i);
            // The price is the scaled total times priceScale percent. For example, 50000 at 80
            // gives 40000.
            long num3 = (readScaledTotal(numArray) * priceScale / 100L);
            boolean isFree = (numArray[34] == 0);
            int ready = countReadyPlayers(0);
            int available = countAvailablePlayers(0);
            num = (available - ready);
            // A player whose byte 34 is 0 can be sold only while available minus ready exceeds 1.
            // Otherwise message 2601 is shown.
            flag = (isFree ? num <= 1 : false);
            if (flag) {
                GameState.showMessage(2601);
            } else {
                try {
                    JSONObject params = new JSONObject();
                    params.put("StatePlayerSalePop_price", num3);
                    // Clearing every entry before marking i leaves exactly one pending sale, and i
                    // must be within pendingSales.
                    GameState.fill(PlayerSalePopState.pendingSales, -1);
                    PlayerSalePopState.pendingSales[i] = 1;
                    GameState.sendRequest(GameState.buildRequest(58, params), false);
                } catch (JSONException exception1) {
                }
            }
        }
    }

    /**
     * Same checks as offerSaleByPrice, then sends request 57 with the roster index. If a
     * JSONException occurs, nothing is sent and no message is shown.
     */
    private static void offerAuction(int i) {
        boolean flag;
        int num = countFlaggedPlayers();
        int num2 = ((getSquadSize() - num) - 1);
        flag = (num2 < 16);
        if (flag) {
            GameState.showMessage(2600);
        } else {
            byte[] numArray = getRosterRecord(i);
            boolean isFree = (numArray[34] == 0);
            int available = countAvailablePlayers(0);
            int ready = countReadyPlayers(0);
            num = (available - ready);
            flag = (isFree ? num <= 1 : false);
            if (flag) {
                GameState.showMessage(2601);
            } else {
                try {
                    GameState.sendRequest(GameState.buildRequest(57, new JSONObject().put("StateAuctionSalePop_playerID", i)), false);
                } catch (JSONException exception1) {
                }
            }
        }
    }

    /**
     * Roster screen handler, with only the select buttons 8-12 active.
     */
    public static void handleRosterState(int phase) {
        int idx;
        if (phase == 0) {
            GuiLayerManager.beginLayer(111);
            GuiLayerManager.setVisible(111, 45, false);
            GuiLayerManager.setVisible(111, 46, false);
            for (int k = 22; k <= 36; k++) {
                GuiLayerManager.setVisible(111, k, false);
            }
            GuiLayerManager.endLayer(111);
            TournamentData.friendCount = GuiLayerManager.readCounter(111, 37);
            GameState.scroll = 0;
            if ((listStale) || (playerIndices == null)) {
                loadScoreTable();
            }
            for (int k = 49; k <= 53; k++) {
                GuiLayerManager.setVisible(111, k, false);
            }
            // Auction mode is on only during an active stage whose event rule column 1 is 52. It
            // hides the list element and keeps back from changing state.
            auctionMode = GameState.isStageActive() && eventRules[GameState.stageIndex][1] == 52;
            if (auctionMode) {
                GuiLayerManager.setVisible(111, 37, false);
                HitRegion.setAllHighlighted();
                HitRegion.setHighlight(8, false);
            }
            GameState.resetScroll();
            GameState.showButtons(new int[]{47, 48});
        }
        if (phase == 3) {
            GameState.state = GameState.nextState;
        }
        if (phase == 1) {
            GuiLayerManager.applyLayout(111, GameState.layout);
            GameState.resetLayout(111);
            if (GameState.selectedItem != null && GameState.selectedItem.colorMode == 1) {
                if (GameState.selectedItem.id >= 8 && GameState.selectedItem.id <= 12) {
                    GridScreen.focusedSlot = GameState.selectedItem.id - 8 + 10;
                } else {
                    GridScreen.focusedSlot = -1;
                }
            } else {
                GridScreen.focusedSlot = -1;
            }
            int clockState = GameState.getState();
            if (clockState != 18 && clockState != 5 && clockState != 11) {
                if (clockState == 19) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.closePopup();
                        }
                        return;
                    }
                    if (!auctionMode) {
                        GameState.changeState(108);
                    }
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.triggerAction(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
            } else {
                if (GameState.selectedItem.id >= 8 && GameState.selectedItem.id <= 12) {
                    int slotIdx = GameState.selectedItem.id - 8 + GameState.scroll;
                    int playerIdx = playerIndices[slotIdx];
                    // A negative entry returns before triggerAction and the scroll handling for
                    // this frame.
                    if (playerIdx < 0) {
                        return;
                    }
                    byte[] rosterRecord = getRosterRecord(playerIdx);
                    if (rosterRecord == null) {
                        return;
                    }
                    boolean isInTransit = rosterRecord[96] == 1;
                    if (isInTransit) {
                        // A player in transit gets a confirmation with text 3210 instead of being
                        // loaded.
                        GameState.showConfirm(GameState.selectedItem.id, 47, 48, true, true, null, GameState.getText(3210));
                    } else {
                        loadSlot(playerIdx);
                        GameState.nextState = 30;
                        if (auctionMode) {
                            GameState.playSound("258085");
                            GameState.refreshButtons();
                        }
                    }
                }
                GuiLayerManager.triggerAction(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            // Scroll is read only when the list element has slots.
            if (GuiLayerManager.hasSlots(111, 37)) {
                int scrollDelta = GuiLayerManager.readDelta(111, 37);
                if (GuiLayerManager.isDirty(111, 37)) {
                    for (idx = 8; idx <= 12; idx++) {
                        GuiLayerManager.setVisible(111, idx, false);
                    }
                } else {
                    if (scrollDelta != 0) {
                        GuiLayerManager.clearDirty(111, 37);
                        GameState.scroll = GameState.clampScroll(GameState.scroll + scrollDelta, 0, GameState.clampRange(0, getSquadSize() - TournamentData.friendCount));
                    }
                    for (idx = 8; idx <= 12; idx++) {
                        GuiLayerManager.setVisible(111, idx, idx - 8 < getSquadSize());
                    }
                }
            }
        }
        if (phase == 2) {
            GuiLayerManager.resetLayer(111);
            drawPlayerList(1);
            if (auctionMode) {
                for (idx = 49; idx <= 53; idx++) {
                    GuiLayerManager.drawElement(111, idx, 0, 0, true);
                }
            }
            GameState.endScreen(111, 6);
        }
    }

    /**
     * Transfer screen handler. A select button opens the save slot of the row's player, and the
     * list is drawn without buttons.
     */
    public static void handleTransferState(int phase) {
        int idx;
        if (phase == 0) {
            GuiLayerManager.beginLayer(111);
            GuiLayerManager.setVisible(111, 45, false);
            GuiLayerManager.setVisible(111, 46, false);
            for (int k = 22; k <= 36; k++) {
                GuiLayerManager.setVisible(111, k, false);
            }
            for (int k = 49; k <= 53; k++) {
                GuiLayerManager.setVisible(111, k, false);
            }
            GuiLayerManager.endLayer(111);
            TournamentData.friendCount = GuiLayerManager.readCounter(GuiLayerManager.activeLayer, 37);
            GameState.scroll = 0;
            if (listStale || playerIndices == null) {
                loadScoreTable();
            }
        }
        if (phase == 3) {
            GameState.state = GameState.nextState;
        }
        if (phase == 1) {
            GuiLayerManager.applyLayout(111, GameState.layout);
            if (GameState.selectedItem != null && GameState.selectedItem.colorMode == 1) {
                if (GameState.selectedItem.id >= 8 && GameState.selectedItem.id <= 12) {
                    GridScreen.focusedSlot = GameState.selectedItem.id - 8 + 10;
                } else {
                    GridScreen.focusedSlot = -1;
                }
            } else {
                GridScreen.focusedSlot = -1;
            }
            int clockState = GameState.getState();
            if (clockState != 18 && clockState != 5 && clockState != 11) {
                if (clockState == 19) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.closePopup();
                        }
                        return;
                    }
                    GameState.changeState(132);
                    if (GameState.selectedItem != null) {
                        GuiLayerManager.triggerAction(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }
                }
            } else {
                if (GameState.selectedItem.id >= 8 && GameState.selectedItem.id <= 12) {
                    int slotIdx = GameState.selectedItem.id - 8 + GameState.scroll;
                    SaveSlotScreen.openSaveSlot(playerIndices[slotIdx], -200);
                }
                GuiLayerManager.triggerAction(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
            }
            int scrollDelta = GuiLayerManager.readDelta(GuiLayerManager.activeLayer, 37);
            if (GuiLayerManager.isDirty(GuiLayerManager.activeLayer, 37)) {
                for (idx = 8; idx <= 12; idx++) {
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, idx, false);
                }
            } else {
                if (scrollDelta != 0) {
                    GuiLayerManager.clearDirty(GuiLayerManager.activeLayer, 37);
                    GameState.scroll = GameState.clampScroll(GameState.scroll + scrollDelta, 0, GameState.clampRange(0, getSquadSize() - TournamentData.friendCount));
                }
                for (idx = 8; idx <= 12; idx++) {
                    GuiLayerManager.setVisible(GuiLayerManager.activeLayer, idx, idx - 8 < getSquadSize());
                }
            }
        }
        if (phase == 2) {
            GuiLayerManager.resetLayer(GuiLayerManager.activeLayer);
            drawPlayerList(2);
        }
    }

    /**
     * Records in auctionData are 171 bytes apart, so index 2 starts at 342. Only the first 105
     * bytes are copied; the rest of buf is whatever newBuffer returns for blankRecord.
     */
    private static byte[] copyRecordHead(int idx) {
        byte[] buf = GameState.newBuffer(GameState.blankRecord);
        System.arraycopy(auctionData, idx * 171 + 0, buf, 0, 105);
        return buf;
    }

    /**
     * Copies the full 171-byte record into the buffer made from recordTemplate.
     */
    public static byte[] copyRecord(int idx) {
        byte[] buf = GameState.newBuffer(recordTemplate);
        System.arraycopy(auctionData, idx * 171 + 0, buf, 0, 171);
        return buf;
    }

    public static String readPlayerName(int idx) {
        String name;
        // length-prefixed name stored after the record head
        int offset = idx * 171 + 105 + 33;
        // The length byte is signed, so 0 and anything read as negative give a single space
        // instead of a decoded name. For index 1, it is read at 171 + 138 = 309.
        int nameLen = auctionData[offset++];
        if (nameLen <= 0) {
            name = " ";
        } else {
            byte[] bytes = new byte[nameLen];
            System.arraycopy(auctionData, offset, bytes, 0, nameLen);
            name = decodeName(bytes);
        }
        return name;
    }

    /**
     * The name kept in an auction record (the layout readPlayerName(int) reads in auctionData).
     */
    public static String readPlayerName(byte[] record) {
        int offset = 105 + 33;
        int nameLen = record.length > offset ? record[offset++] : 0;
        if (nameLen <= 0 || offset + nameLen > record.length) {
            return " ";
        }
        byte[] bytes = new byte[nameLen];
        System.arraycopy(record, offset, bytes, 0, nameLen);
        return decodeName(bytes);
    }

    /*
     * Each screen handler takes evt 0 to build the menu on entry, 1 to handle input each frame, 2 to
     * draw, and 3 on leaving.
     */
    public static short saveSeedA;
    static int rankBefore;
    static int rankAfter;
    public static CharacterCard displayPanel;
    private static int[] lineupSnapshot;
    private static int stage;
    private static TitleSpinner playState;
    public static int[][] bonusTable2;
    public static int[][] bonusTable3;
    public static int[][] bonusTable4;
    public static int[][] bonusTable5;
    private static int divisionIndex;
    public static boolean hintShown;
    /**
     * Nine slots, filled by loadCredentials.
     */
    private static String[] entryNames;

    public static void updateRankScreen(int evt)
    {
        int initialRank;
        int finalRank;

        if (evt == 0)
        {
            GuiLayerManager.openMenu(89);

            for(int i = 12; i <= 17; i++)
            {
                GuiLayerManager.setElementVisible(89, i, false);
            }

            // Social elements 15..17 are visible only while buildMenu runs. All of 12..17 are
            // hidden right after, and 15..17 come back only when the rank stat rose.
            if (GameState.isSocialEnabled())
            {
                for (int j = 15; j <= 17; j++)
                {
                    GuiLayerManager.setElementVisible(89, j, true);
                }
            }

            GuiLayerManager.buildMenu(89);

            for (int i = 12; i <= 17; i++)
            {
                GuiLayerManager.setElementVisible(89, i, false);
            }

            try
            {
                divisionIndex = getDivisionIndex();
                GameState.statsCached = false;
                rankBefore = GameState.getStat(currentLeague);
                applyRankUpdate();
                rankAfter = GameState.getStat(currentLeague);
                // Runs only when both reads and the update succeed. Otherwise rankBefore and
                // rankAfter keep their values from the previous visit.
                storeProgress(true);
            }
            catch (Exception e)
            {
                // keep whatever ranks were read so far
            }

            for (int n = 20; n <= 32; n++)
            {
                GuiLayerManager.setElementVisible(89, n, false);
            }

            // A rise in the stat shows elements 20..24, an equal value shows 29..32, and a fall
            // shows 25..28.
            if (rankBefore < rankAfter)
            {
                initialRank = 20;
                finalRank = 24;
            }
            else if (rankBefore == rankAfter)
            {
                initialRank = 29;
                finalRank = 32;

                // A stat value of 49 is shown as 50.
                if (rankAfter == 49)
                {
                    GuiLayerManager.setElementParam(89, 32, 6, 3215);
                    GuiLayerManager.setElementParam(89, 31, 8, 3216);
                }
            }
            else
            {
                initialRank = 25;
                finalRank = 28;
            }

            for (int element = initialRank; element <= finalRank; element++)
            {
                GuiLayerManager.setElementVisible(89, element, true);
            }

            // A negative previous rank means there is none. Element 34 is hidden here and, when
            // drawn, gets text 322 instead of the number in element 35.
            if (rankBefore < 0)
            {
                GuiLayerManager.setElementVisible(89, 34, false);
            }

            if (rankBefore < rankAfter && GameState.isSocialEnabled())
            {
                for (int j3 = 15; j3 <= 17; j3++)
                {
                    GuiLayerManager.setElementVisible(89, j3, true);
                }
            }

            GameState.clearSoftKeys();
            GameState.setSoftKeys(new int[] { 18, 19 });
            GameState.refreshSoftKeys();
        }

        if (evt == 3)
        {
            GameState.backState = GameState.returnState;
        }

        if (evt == 1)
        {
            GuiLayerManager.updateButtons(89, GameState.selectedItem);

            GameState.handleMenuInput(89);

            final int command = GameState.pollAction();

            switch (command)
            {
                case 18:
                case 5:
                case 11:
                    if (GameState.selectedItem.id == 11)
                    {
                        if (selectedCount > 0)
                        {
                            UnitListScreen.loadItems(selectedIndices, selectedCount);
                            GameState.sort(selectedIndices);

                            // remove from the highest index down so the lower ones stay valid
                            for (int j = selectedIndices.length; j > selectedIndices.length - selectedCount; j--)
                            {
                                deletePlayer(selectedIndices[j - 1]);
                            }

                            saveTeam();
                            loadTeam();
                            GameState.setState(132);
                            bonusFour = 132;
                        }
                        else
                        {
                            onContinue();
                            bonusFour = 41;
                        }
                    }
                    else if (GameState.selectedItem.id == 16)
                    {
                        if (rankBefore < rankAfter && GameState.isSocialEnabled())
                        {
                            if (!GameState.isLoggedIn())
                            {
                                GameState.showConfirmPopup(GameState.selectedItem.id, 18, 19, true, true, null, GameState.getText(2376));
                            }
                            else
                            {
                                // Ranks are shown 1-based, hence the + 1.
                                String s = GameState.formatText(GameState.getRawText(2093, false), new String[] { GameState.getPlayerName(), GameState.toText(rankAfter + 1) });
                                String s1 = GameState.getRawText(2096, false);
                                String s2 = GameState.formatText(s1, new String[] { GameState.getPlayerName(), getTitleText(0), GameState.toText(rankBefore + 1), GameState.toText(divisionIndex) });
                                String s3 = GameState.getRawText(2099, false);
                                GameState.sharePost(s, s2, s3, "1_Promotion.png");
                            }
                        }
                    }

                    GuiLayerManager.setButtonFrame(89, GameState.selectedItem.id, 0);
                    break;
                default:
                    break;
            }

            if (GameState.isShareLocked() && GameState.isSocialEnabled())
            {
                for (int k = 15; k <= 17; k++)
                {
                    GuiLayerManager.setElementVisible(89, k, false);
                }
            }
        }

        if (evt == 2)
        {
            GuiLayerManager.drawMenu(89);

            String s4 = new StringBuffer().append(rankBefore + 1).toString();

            if (rankBefore < 0)
            {
                GuiLayerManager.setElementText(GameState.getText(322), 89, 34);
            }
            else
            {
                GuiLayerManager.setElementText(s4, 89, 35);
            }

            GuiLayerManager.setElementText(new StringBuffer().append(rankAfter + 1).toString(), 89, 38);

            GameState.drawSoftKeys(89, 13);
        }
    }

    public static void updateLotteryScreen(int evt)
    {
        if (evt == 0)
        {
            GuiLayerManager.openMenu(54);
            GuiLayerManager.buildMenu(54);

            GridScreen.currentPlayer = 0;

            GameState.listOffset = 0;
            GridScreen.focusIndex = -1;
            GameState.menuTimer = 0;

            // This snapshot is compared every frame against a fresh pickScheduleEntry to notice a
            // schedule change.
            lineupSnapshot = pickScheduleEntry();

            refreshPlayers();
            updatePlayerRanks();

            // Card positions come from elements 8..11, so lotteryPlayers needs at least four
            // entries.
            for (int i = 0; i < 4; i++)
            {
                final short x = GuiLayerManager.getElementParam(54, i + 8, 2);
                final short y = GuiLayerManager.getElementParam(54, i + 8, 3);

                lotteryPlayers[i].setPosition(x, y);
            }

            for (int j = 18; j <= 24; j++)
            {
                GuiLayerManager.setElementVisible(54, j, false);
            }

            // auctionMode is shared with updateAuctionScreen, which sets it from rule value 98;
            // each screen sets it again on entry.
            auctionMode = (GameState.isEventActive() && (eventRules[GameState.currentEvent][1] == 97));

            if (auctionMode)
            {
                HitRegion.setAllHighlighted();

                for (int k = 0; k < lotteryPlayers.length; k++)
                {
                    lotteryPlayers[k].menu.disable();
                }

                // In auction mode only the second card accepts taps.
                lotteryPlayers[1].menu.enable();
            }

            CrmPointcuts.triggerPointcut("enter_section_Player_Lottery");
        }

        if (evt == 1)
        {
            GuiLayerManager.updateButtons(54, GameState.selectedItem);

            if (GameState.needsReload)
            {
                updateLotteryScreen(0);
                GameState.needsReload = false;
            }

            final int[] lottary = pickScheduleEntry();

            try
            {
                // Any differing entry rebuilds the screen. An entry appearing or disappearing
                // switches to state 97, as does any exception, such as a fresh array shorter than
                // the snapshot.
                if (lineupSnapshot != null && lottary != null)
                {
                    for (int i = 0; i < lineupSnapshot.length; ++i)
                    {
                        if (lineupSnapshot[i] != lottary[i])
                        {
                            updateLotteryScreen(0);
                            return;
                        }
                    }
                }
                else if ((lineupSnapshot == null && lottary != null) || (lineupSnapshot != null && lottary == null))
                {
                    GameState.setState(97);
                    return;
                }
            }
            catch (Exception e)
            {
                GameState.setState(97);
                return;
            }

            for (int i = 0; i < lotteryPlayers.length; i++)
            {
                // There is no break, so if several cards report a tap, the last one sets
                // selectedPlayer.
                if (lotteryPlayers[i].handleTap())
                {
                    GameState.setState(98);
                    selectedPlayer = i;
                }
            }

            final int action = GameState.pollAction();

            switch (action)
            {
                case 18:
                case 5:
                case 11:
                    if (GameState.selectedItem.id == 13)
                    {
                        GameState.closeScreen();
                    }

                    GuiLayerManager.setButtonFrame(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    break;
                case 19:
                    if (GridScreen.exitRequested)
                    {
                        if (PopupManager.dismissPopup())
                        {
                            GameState.closeScreen();
                        }

                        return;
                    }

                    // Back is ignored in auction mode.
                    if (!auctionMode)
                    {
                        GameState.setState(5);
                    }

                    break;
                default:
                    break;
            }
        }

        if (evt == 2)
        {
            GuiLayerManager.drawMenu(54);

            for (int i = 0; i < 4; i++)
            {
                lotteryPlayers[i].renderFrame();
            }

            if (auctionMode)
            {
                for (int i = 18; i <= 24; i++)
                {
                    GuiLayerManager.drawElement(54, i, 0, 0, true);
                }
            }
        }
    }

    public static void updateAuctionScreen(int evt)
    {
        if (evt == 0)
        {
            GuiLayerManager.openMenu(55);

            GuiLayerManager.buildMenu(55);

            auctionMode = (GameState.isEventActive() && eventRules[GameState.currentEvent][1] == 98);

            Ball.initPool();

            // Sprite 18 is loaded once and kept across visits; on exit it is released only when
            // lowMemory is set.
            if (GuiLayerManager.sprites[18] == null)
            {
                ResourcePack.open("/4");

                GuiLayerManager.sprites[18] = GameState.loadSprite(18);

                ResourcePack.close();
            }

            ResourcePack.open("/5");

            // Both loads must happen between the open and the close of pack "/5".
            GameState.setSpriteData(ResourcePack.loadData(4));
            GameState.setFrameData(ResourcePack.loadData(3));

            ResourcePack.close();

            displayPanel = new CharacterCard();
            displayPanel.setData(connection.rawData, connection.displayName);

            stage = selectedPlayer;

            // Lottery type 5 starts at stage 4. Every stage up to 4 advances to 5 on the first
            // unpaused update.
            if (GameState.lotteryType == 5)
            {
                stage = 4;

                for (int i = 0; i < 4; i++)
                {
                    if (selectedPlayer == i)
                    {
                        lotteryPlayers[i].io = 103;
                    }
                    else
                    {
                        lotteryPlayers[i].io = -1;
                    }
                }
            }

            GameState.setAnimStage(stage);
        }

        if (evt == 3)
        {
            Ball.releasePool();

            GameState.releaseSprites();

            playState = null;

            if (GameState.lowMemory)
            {
                if (GuiLayerManager.sprites[18] != null)
                {
                    GuiLayerManager.sprites[18].release();

                    GuiLayerManager.sprites[18] = null;
                }
            }
        }

        if (evt == 1)
        {
            if (ScreenConfig.soundEnabled)
            {
                if (GameState.isSoundPlaying(41))
                {
                    if (GameState.soundStartTime != -1L)
                    {
                        // Sound 41 is stopped once it has played more than 3500 ms; -1 marks no
                        // running timer.
                        if (System.currentTimeMillis() - GameState.soundStartTime > 3500L)
                        {
                            GameState.soundStartTime = -1L;

                            GameState.stopSound(41);
                        }
                    }
                }
            }

            GuiLayerManager.updateTouchButtons(55, GameState.selectedItem);

            for (int i = 0; i <= Ball.poolCount - 1; i++)
            {
                Ball.ballPool[i].updateByType();
            }

            if (playState != null)
            {
                final int delta = GameState.getFrameDelta();

                playState.spinner.update(delta);
                PlayerPool.updatePlayers(delta);
            }

            // While paused, the balls and spinner still advance but the stage does not.
            if (GameState.paused)
            {
                mainScreen.updatePause();

                return;
            }

            if (stage <= 4)
            {
                for (int i = 0; i < 4; i++)
                {
                    if (selectedPlayer == i)
                    {
                        lotteryPlayers[i].io = 103;
                    }
                    else
                    {
                        lotteryPlayers[i].io = -1;
                    }
                }

                stage = 5;

                GameState.setAnimStage(5);
            }
            else if (stage == 5)
            {
                // The popup gets selectedSlot in auction mode, otherwise the lottery type.
                int n = auctionMode ? selectedSlot : GameState.lotteryType;

                TextMessageScreen.showTextPopup(GameState.getText(2929), 2834, null, n);

                GameState.playSound(4);
                GameState.saveProfile();

                // Moving to stage 6 makes the popup, sound and profile save run only once.
                ++stage;

                if (GameState.isEventActive())
                {
                    GameState.trackEvent("258066");
                }
            }
        }

        if (evt == 2)
        {
            GuiLayerManager.drawMenu(55);

            if (stage == 5)
            {
                GuiLayerManager.drawElementAt(55, 1, 0, 0);
            }

            // Ball 0 is drawn under the spinner particles and the remaining balls over them.
            Ball.ballPool[0].renderFrame();

            if (playState != null)
            {
                final TitleSpinner s = playState;

                for (int i = 0; i < PlayerPool.players.length; ++i)
                {
                    if (PlayerPool.players[i].isActive())
                    {
                        // pick the frame by elapsed time and shrink the sprite as time runs out
                        final int frameW = s.activity.getFrameCount(s.state);
                        // The frame index grows with elapsed time: with 8 frames, lifetime 2000
                        // and 500 left, 8 * 1500 / 2000 = 6. Lifetime must not be zero here.
                        final int n = frameW * (PlayerPool.players[i].getLifetime() - PlayerPool.players[i].getTimeLeft()) / PlayerPool.players[i].getLifetime();
                        final int d2 = s.activity.getAnimFrame(s.state, n);
                        final Environment2 tO = PlayerPool.players[i].getPosition();
                        // Scale falls from 150 at 2000 time left down to 0; 1000 left gives 75.
                        final int d3 = PlayerPool.players[i].getTimeLeft() * 150 / 2000;

                        s.activity.paintFrameScaled(d2, tO.getX(), tO.getY(), d3, d3, 0.0f);
                    }
                }
            }

            for (int i = 1; i <= Ball.poolCount - 1; i++)
            {
                Ball.ballPool[i].renderFrame();
            }
        }
    }

    private static String getStrategyName(int n)
    {
        String s = null;
        switch(n)
        {
            case 0:
                s = "Realistic";
                break;

            case 1:
                s = "Advanced";
                break;

            case 2:
                s = "Top_100";
                break;

            case 3:
                s = "Young_talent";
                break;

            case 4:
                s = "National";
                break;

            case 5:
                s = "Double_Addition";
                break;

            case 6:
                s = "Forward";
                break;

            case 7:
                s = "Midfield";
                break;

            case 8:
                s = "High_Probability";
                break;

            case 9:
                s = "Backcourt";
                break;

            default:
                break;
        }

        return s;
    }

    /**
     * Linear scan; an empty list gives false.
     */
    private static boolean isInShortList(int n)
    {
        boolean b = false;
        final short[] c = GameState.getShortList(true);

        for(int i = 0; i < c.length; i++)
        {
            if(n == c[i])
            {
                b = true;
                break;
            }
        }

        return b;
    }

    private static int getRatingLevelAt(int n)
    {
        // Records are 32 bytes long and start at 98565. Byte 27 of record n is read unsigned, so n
        // = 2 reads 98656.
        return getRatingLevel(GameState.teamData[98565 + n * 32 + 27] & 0xFF);
    }

    /**
     * An unknown n falls back to the id for 0, whereas getStrategyName returns null.
     */
    public static String getStrategyEventId(int n)
    {
        String s;
        switch(n)
        {
            case 0:
                s = "237285";
                break;

            case 1:
                s = "237286";
                break;

            case 2:
                s = "237287";
                break;

            case 3:
                s = "237288";
                break;

            case 4:
                s = "242926";
                break;

            case 5:
                s = "237289";
                break;

            case 6:
                s = "252569";
                break;

            case 7:
                s = "252570";
                break;

            case 8:
                s = "237291";
                break;

            case 9:
                s = "252571";
                break;

            default:
                s = "237285";
                break;
        }

        return s;
    }

    public static String getStrategyResultEventId(int n)
    {
        String s;
        switch(n)
        {
            case 0:
                s = "252594";
                break;

            case 1:
                s = "252583";
                break;

            case 2:
                s = "252596";
                break;

            case 3:
                s = "252591";
                break;

            case 4:
                s = "252590";
                break;

            case 5:
                s = "252585";
                break;

            case 6:
                s = "252587";
                break;

            case 7:
                s = "252588";
                break;

            case 8:
                s = "252586";
                break;

            case 9:
                s = "252584";
                break;

            default:
                s = "252594";
                break;
        }

        return s;
    }

    public static void updateSettingsScreen(int evt)
    {
        if (evt == 0)
        {
            GuiLayerManager.openMenu(21);

            if (GameState.inMatch)
            {
                for (int i = 5; i <= 7; i++)
                {
                    GuiLayerManager.setElementVisible(21, i, false);
                }
            }
            else
            {
                for (int j = 3; j <= 4; j++)
                {
                    GuiLayerManager.setElementVisible(21, j, false);
                }
            }

            GuiLayerManager.buildMenu(21);
            // Must run before the saveBuffer reads below.
            loadSaveSettings();

            GuiLayerManager.setElementParam(21, 56, 6, saveBuffer[72]);
            // Bytes 74 and 75 are passed with an offset of 20, so a stored 0 becomes 20.
            GuiLayerManager.setElementParam(21, 58, 6, saveBuffer[74] + 20);
            GuiLayerManager.setElementParam(21, 55, 6, saveBuffer[73]);
            GuiLayerManager.setElementParam(21, 57, 6, saveBuffer[75] + 20);

            hintShown = false;
        }

        if (evt == 3)
        {
            GameState.backState = GameState.returnState;
        }

        if (evt == 1)
        {
            // A frame carrying a popup result only removes it, so no button is handled in that
            // frame.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
            {
                GameState.popupResult.remove("pop_result");
                return;
            }

            GuiLayerManager.updateButtons(21, GameState.selectedItem);

            final int command = GameState.pollAction();

            switch(command)
            {
                case 18:
                case 5:
                case 11:
                    if (GameState.selectedItem.id == 15)
                    {
                        GameState.optionTab = 0;

                        GameState.setState(31);

                        // returnState 46 sends each sub screen back here.
                        GameState.returnState = 46;
                    }
                    else if (GameState.selectedItem.id == 21)
                    {
                        GridScreen.hasPresetSelection = 1;

                        GameState.setState(103);

                        GameState.returnState = 46;
                    }
                    else if (GameState.selectedItem.id == 31)
                    {
                        GameState.optionTab = 1;

                        GameState.setState(31);

                        GameState.returnState = 46;
                    }
                    else if (GameState.selectedItem.id == 37)
                    {
                        GameState.optionTab = 2;

                        GameState.setState(31);

                        GameState.returnState = 46;
                    }
                    else if (GameState.selectedItem.id == 43)
                    {
                        GameState.setState(36);

                        GameState.returnState = 46;
                    }
                    else if (GameState.selectedItem.id == 49)
                    {
                        GameState.setState(37);

                        GameState.returnState = 46;
                    }
                    else if (GameState.selectedItem.id == 4)
                    {
                        saveState();

                        if (GameState.inMatch)
                        {
                            resetGame();
                        }
                        else
                        {
                            GameState.setState(5);
                        }
                    }

                    GuiLayerManager.setButtonFrame(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    break;
                case 19:
                    if (GridScreen.exitRequested)
                    {
                        if (PopupManager.dismissPopup())
                        {
                            GameState.closeScreen();
                        }

                        return;
                    }

                    // Outside a game, back saves and leaves for state 5; inside a game it only
                    // resets the button frame.
                    if (!GameState.inMatch)
                    {
                        saveState();

                        TournamentData.refreshSlot();

                        GameState.setState(5);

                        GameState.returnState = 0;
                    }

                    if (GameState.selectedItem != null)
                    {
                        GuiLayerManager.setButtonFrame(GuiLayerManager.activeLayer, GameState.selectedItem.id, 0);
                    }

                    break;
                default:
                    break;
            }
        }

        if (evt == 2)
        {
            GuiLayerManager.drawMenu(GuiLayerManager.activeLayer);

            GameState.drawElementBackground(GuiLayerManager.activeLayer, 13, -1);

            drawBonusGroup(GuiLayerManager.activeLayer, 47, saveBuffer[10], saveBuffer[11], saveBuffer[12], saveBuffer[13], saveBuffer[14]);

            final String b = GameState.getTeamName(saveSeedA);

            GridScreen.drawTeamLogo(saveSeedA, GuiLayerManager.activeLayer, 19, 100);
            GuiLayerManager.setElementText(b, GuiLayerManager.activeLayer, 18);

            GameState.getTeamName(saveSeedB);

            GuiLayerManager.setElementText(playerName2, GuiLayerManager.activeLayer, 12);
            GuiLayerManager.setElementText(playerName, GuiLayerManager.activeLayer, 35);
            GuiLayerManager.setElementText(codeSource, GuiLayerManager.activeLayer, 41);
        }
    }

    private static int getItemCost(int n)
    {
        return GameState.getStat(itemStats[n][4]);
    }

    private static String getEntryName(int n)
    {
        // n above 9 gives null, and 9 gives title text 0.
        return n > 9 ? null : n == 9 ? getTitleText(0) : TournamentData.sanitizeAlphanumeric(entryNames[n]);
    }

    /**
     * Each fallback runs only while the value is still an error code. The world arena result is
     * applied whenever matches are pending or wa_score is present, error or not. jsonResponse must
     * not be null.
     */
    public static int resolveId(int rawValue, JSONObject jsonResponse)
    {
        if (GameState.isErrorCode(rawValue))
        {
            rawValue = submitProfile();
        }

        if (GameState.isErrorCode(rawValue))
        {
            rawValue = TournamentData.submitLeaderboardScore(rawValue);
        }

        final int waScore = jsonResponse.optInt("wa_score", -1);

        if (WorldArenaScreen.getPendingMatches() > 0 || waScore >= 0)
        {
            rawValue = WorldArenaScreen.applyResult(rawValue, jsonResponse);
        }

        if (GameState.isErrorCode(rawValue))
        {
            rawValue = getFallbackId();
        }

        return rawValue;
    }

    public static int getBonusValue(int n)
    {
        int n2 = 0;
        int n3 = -1;

        switch(n)
        {
            case 0:
                n3 = 5310;
                break;

            case 1:
                n3 = 5345;
                break;

            case 2:
                n3 = 5355;
                break;

            case 3:
                n3 = 5323;
                break;

            default:
                break;
        }

        if(n3 != -1)
        {
            // Each value int sits one byte after the counter byte that getBonusCount reads, as
            // with 5309 and 5310.
            n2 = GameState.readInt(saveBuffer, n3);
        }

        return n2;
    }

    public static int getBonusCount(int n)
    {
        int n2 = -1;
        int n3 = -1;

        switch(n)
        {
            case 0:
                n3 = 5309;
                break;

            case 1:
                n3 = 5344;
                break;

            case 2:
                n3 = 5354;
                break;

            case 3:
                n3 = 5322;
                break;

            default:
                break;
        }

        if(n3 != -1)
        {
            // An unknown n gives -1, and a missing save buffer gives 0.
            n2 = saveBuffer == null ? 0 : (int)GameState.decodeByte(saveBuffer[n3]);
        }

        return n2;
    }

    public static int getBonusLevel(int n)
    {
        return getBonusCount(n) + 1;
    }

    public static boolean canUpgradeBonus(int n)
    {
        boolean b = false;

        if(!isBonusMaxed(n))
        {
            b = true;

            final int n2 = getBonusCount(0);

            switch(n)
            {
                case 0:
                    for(int i3 = 1; i3 <= 3; i3++)
                    {
                        // Bonus 0 may rise only when each of bonuses 1..3 is strictly ahead of it,
                        // and bonuses 1..3 may rise only while not ahead of bonus 0. With bonus 0
                        // at 2, bonus 1 can reach 3 but no further until bonus 0 catches up.
                        if(getBonusCount(i3) <= n2)
                        {
                            b = false;
                            break;
                        }
                    }

                    return b;
                case 1:
                case 2:
                case 3:
                    if(getBonusCount(n) > n2)
                    {
                        b = false;
                        return b;
                    }

                    break;

                default:
                    return b;
            }
        }

        return b;
    }

    public static int getBonusCost(int n)
    {
        return GameState.getStat(bonusTable[n][4]);
    }

    public static boolean isBonusMaxed(int n)
    {
        int n2 = 0;

        switch(n)
        {
            case 0:
                n2 = bonusTable.length - 1;
                break;

            case 1:
                n2 = bonusTable2.length - 1;
                break;

            case 2:
                n2 = bonusTable3.length - 1;
                break;

            case 3:
                n2 = bonusTable4.length - 1;
                break;

            default:
                break;
        }

        return getBonusCount(n) >= n2;
    }

    public static boolean incrementBonus(int n)
    {
        int n2 = -1;

        int n3;

        switch(n)
        {
            case 0:
                n3 = 5309;
                break;

            case 1:
                n3 = 5344;
                break;

            case 2:
                n3 = 5354;
                break;

            case 3:
                n3 = 5322;
                break;

            default:
                n3 = -1;
                break;
        }

        if(n3 == -1)
        {
            n2 = 0;
        }
        else
        {
            // The counter is decoded, raised by one and re-encoded; as a byte it wraps from 127 to
            // -128. The method returns false only for an unknown n, which changes nothing.
            saveBuffer[n3] = GameState.encodeByte((byte)(GameState.decodeByte(saveBuffer[n3]) + 1));
            saveTeam();
            n2 = 1;
        }

        return n2 != 0;
    }

    public static void upgradeBonus(int n)
    {
        applyBonusUpgrade(n, 0, false);

        incrementBonus(n);

        saveTeam();
    }

    public static int getBonusSlot(int n)
    {
        // Four consecutive ints start at 5328. n = 3 reads 5340..5343, which ends just before the
        // counter of bonus 1 at 5344.
        return GameState.readInt(saveBuffer, 5328 + (n << 2));
    }

    public static int pickBonusLevel(int n)
    {
        int n2 = 0;
        int n3 = 0;
        final int bonusCount = getBonusCount(3);

        // Walks columns 6, 5 and 4 of the bonusTable4 row for the current level of bonus 3, adding
        // them until the running sum exceeds n. Column 6 gives 3, column 5 gives 2 and column 4
        // gives 1. If the sum never exceeds n the result is 0, so it always fits one two-bit slot.
        // Example: weights 2, 3, 5 and n = 3 give sums 2 then 5, returning 2.
        for(int i2 = 6; i2 >= 4; i2--)
        {
            n3 += bonusTable4[bonusCount][i2];

            if(n3 > n)
            {
                n2 = i2 + 1 - 4;
                break;
            }
        }

        return n2;
    }

    public static void packBonusSlots(int n)
    {
        int n2 = 0;

        // The packed byte is rewritten only while the int slot for n reads zero.
        if(getBonusSlot(n) == 0)
        {
            final int pickBonusLevel = pickBonusLevel(n);

            // each of the four slots takes two bits
            for(int i2 = 0; i2 < 4; i2++)
            {
                if(i2 == n)
                {
                    // Slot i occupies bits 2i and 2i+1. With n = 2 and level 3 this ORs in 3 << 4
                    // = 0x30, and the other three slots are copied back unchanged.
                    n2 |= pickBonusLevel << (i2 << 1);
                }
                else
                {
                    n2 |= getPackedSlot(i2) << (i2 << 1);
                }
            }

            // Four two-bit slots fill exactly eight bits, so the narrowing cast loses nothing.
            saveBuffer[5327] = (byte)n2;
        }
    }

    public static int getPackedSlot(int n)
    {
        // The byte is sign-extended before the shift, so the & 0x3 is what keeps slot 3 (shift 6)
        // to two bits.
        return (saveBuffer[5327] >> (n << 1)) & 0x3;
    }

    public static int sumBonusRow(int n)
    {
        int n2 = 0;

        for(int i2 = 4; i2 <= 6; i2++)
        {
            n2 += bonusTable4[n][i2];
        }

        return n2;
    }

    public static String formatBonusRange(int n)
    {
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;

        // n3 ends as the lowest nonzero column among 4..6 of the row, minus 4, and n5 as the
        // highest. Both stay 0 when the row is all zero.
        for(int i2 = 0; i2 <= 2; i2++)
        {
            if(bonusTable4[n][6 - i2] != 0)
            {
                n3 = 2 - i2;
            }

            if(bonusTable4[n][i2 + 4] != 0)
            {
                n5 = i2;
            }
        }

        // n2 becomes the first nonzero column of bonusTable5 row n3, and n4 the last nonzero
        // column of row n5. They are shown 1-based, so columns 1 and 4 print as "2-5".
        for(int i3 = 0; i3 <= 6; i3++)
        {
            if(bonusTable5[n3][6 - i3] != 0)
            {
                n2 = 6 - i3;
            }

            if(bonusTable5[n5][i3 + 0] != 0)
            {
                n4 = i3;
            }
        }

        // Language 17 prints the same range with its two ends swapped.
        return GameState.language == 17 ? new StringBuffer().append(n4 + 1).append("-").append(n2 + 1).toString() : new StringBuffer().append(n2 + 1).append("-").append(n4 + 1).toString();
    }

    public static int findBonusIndex(int n)
    {
        int n2;

        // Returns the first row whose columns 4..6 sum to more than n, or bonusTable4.length when
        // no row does.
        for(n2 = 0; n2 < bonusTable4.length && sumBonusRow(n2) <= n; n2++);

        return n2;
    }

    /**
     * The first pass only counts usable entries. The second fills cachedSaves in order and stops
     * after n; slots already filled are skipped but still counted. Any exception abandons the rest
     * and keeps the slots filled so far.
     */
    public static void loadCredentials(String json, int n)
    {
        try
        {
            final JSONObject jsonObject = new JSONObject(GameState.decodeString(json));
            final JSONObject[] jsonObjects = android.support.v4.a.d.d(jsonObject, "json");

            if(jsonObjects.length > 0)
            {
                int useCount = 0;

                for(int i = 0; i < jsonObjects.length; i++)
                {
                    if(tryLoadTeamData(jsonObjects[i]) && jsonObjects[i].has("credential"))
                    {
                        useCount++;
                    }
                }

                if(useCount > 0)
                {
                    int index = 0;

                    for(int i = 0; i < jsonObjects.length; i++)
                    {
                        if(tryLoadTeamData(jsonObjects[i]) && jsonObjects[i].has("credential"))
                        {
                            // n above 9 reaches past the nine slots, and the resulting exception
                            // ends the load.
                            if(index >= n)
                            {
                                return;
                            }

                            if(cachedSaves[index] == null)
                            {
                                final JSONObject jsonObject2 = jsonObjects[i];
                                final JSONObject obj = new JSONObject(GameState.decodeString(jsonObject2.getString("_teamDataKey")));

                                obj.put("credential", jsonObject2.getString("credential"));
                                // Server milliseconds become whole hours, so 7,200,000 ms gives 2.
                                obj.put("time", (int)(TournamentData.getServerTime() / 1000L / 60L / 60L));
                                obj.put("state", 0);
                                obj.put("_verD", jsonObject2.has("_verD") ? jsonObject2.getInt("_verD") : 0);

                                if(jsonObject2.has("_linkKey"))
                                {
                                    obj.put("_linkKey", jsonObject2.getString("_linkKey"));

                                    TournamentData.recordFacebookCredential(jsonObject2.optString("credential", null), jsonObject2.getJSONObject("_linkKey"));
                                }

                                cachedSaves[index] = obj;
                            }

                            index++;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // malformed saves are ignored
        }
    }

    /**
     * Country of the player's profile: the country chosen on the country screen, or else one
     * given by the language (a random one, 1 to 77, for a language without its own).
     */
    public static short countryId;

    /**
     * Country whose name set generates the player's name; set from countryId when the profile is
     * made.
     */
    public static short nameCountryId;

    // ---------------------------------------------------------------------------------------
    // Members the season, lineup and lock screens above call that no piece of this class held.
    // The season ones follow the same members of SeasonManager, which keep their own copies of
    // the save slots and tables that nothing fills; these work on this class's state.
    // ---------------------------------------------------------------------------------------

    /** Set when the player name must be built again (a new profile). */
    public static boolean nameDirty;

    /** Set when the team must be written again after a new profile is made. */
    public static boolean teamDirty;

    /** Set while a new profile waits to be built by the load screen. */
    public static boolean pendingProfile;

    /** While set, a changed player name also renames the team (the short name is rebuilt). */
    public static boolean autoFillName;

    /** While set, a changed team name also rebuilds the short code. */
    public static boolean hasCodeValue;

    /** Cursor of the match type menus, put back to the first entry when a mode is picked. */
    public static int cursorX;
    public static int cursorY;

    /** Counts of lag and leave warnings of an online match, reported once and cleared. */
    public static int lagWarnings;
    public static int leaveWarnings;

    /** Gap in base pixels between a title and its detail text, scaled by the screen scale. */
    public static int layoutGap;

    /** Per pack row: column 7 the hours to open, column 8 the cost of an hour skipped. */
    public static int[][] packTimerTable;

    /** Per pack level: percent weights of the rarities 0 to 6. */
    public static int[][] rarityChances;

    /** Row 0: percent weights of 0 to 3 stars. */
    public static int[][] starChances;

    /** Per lottery: column 1 is 1 when it is paid in cash. */
    public static int[][] lotterySettings;

    private static boolean hasEmptySlot() {
        for (int i = 0; i < cachedSaves.length; i++) {
            if (cachedSaves[i] == null) {
                return true;
            }
        }
        return false;
    }

    private static boolean allSlotsEmpty() {
        for (int i = 0; i < cachedSaves.length; i++) {
            if (cachedSaves[i] != null) {
                return false;
            }
        }
        return true;
    }

    /** Empties the nine cached saves and what was built from them. */
    public static void resetSaveSlots() {
        for (int i = 0; i < cachedSaves.length; i++) {
            cachedSaves[i] = null;
        }
        syncTeamCache(true);
        if (entryNames != null) {
            for (int i = 0; i < entryNames.length; i++) {
                entryNames[i] = null;
            }
        }
        if (entryLabels != null) {
            for (int i = 0; i < entryLabels.length; i++) {
                entryLabels[i] = null;
            }
        }
        if (entryStats != null) {
            for (int i = 0; i < entryStats.length; i++) {
                for (int j = 0; j < entryStats[i].length; j++) {
                    entryStats[i][j] = 0;
                }
            }
        }
    }

    /** Opponent entry of the current round: the rank value of the round's slot. */
    private static int computeEntryIndex() {
        return getRankValue(age, getSlotIndex(age));
    }

    /**
     * Plays the current round when its slot is locked; otherwise moves on a round, and ends the
     * season (state 40) when that was the last.
     */
    private static void nextStage() {
        int nextSlot = getSlotIndex(age);
        currentSlot = trophyIndex = nextSlot;
        if (isSlotLocked(age)) {
            prepareField(nextSlot);
            loadLineupSlot(1, computeEntryIndex(), 15);
            GameState.nextState = 22;
        } else {
            age++;
            if (isVeteran()) {
                GameState.setState(40);
            }
        }
        if (auctionMode) {
            GameState.trackEvent("258073");
            GameState.flushEvents();
        }
    }

    /** Skips rounds whose slot is not locked, then sets up the match of the next one. */
    private static void prepareLevel() {
        GameState.matchMode = 4;
        GameState.competition = GameState.gameMode = GameState.matchMode;
        GameState.matchTimer = 0;
        GameState.paused = false;
        GameState.isReplay = false;
        GameState.selectedTeams[0] = -1;
        while (!isVeteran() && !isSlotLocked(age)) {
            age++;
        }
        if (isVeteran()) {
            GameState.setState(40);
        } else {
            // The home side follows the parity of the code value of the round.
            GameState.isHomeSide = getCodeValue(age) % 2 == 0;
            if (!allSlotsEmpty()) {
                loadLineupSlot(1, computeEntryIndex(), -1);
            }
        }
    }

    /** Ends the season (its end state, 40 unless bonusFour names one) or goes on to the next round. */
    public static void handleSelect() {
        if (isVeteran()) {
            GameState.setState(bonusFour > 0 ? bonusFour : 40);
        } else {
            syncTeamCache(false);
            prepareLevel();
            if (isVeteran()) {
                return;
            }
            int nextSlot = getSlotIndex(age);
            currentSlot = trophyIndex = nextSlot;
            prepareField(nextSlot);
            loadLineupSlot(1, computeEntryIndex(), 15);
            GameState.nextState = 22;
        }
    }

    /**
     * Leaves the season screen: its end state when the season is over, state 42 online with no
     * cached opponent, else the season menu (41) with the team and season loaded again.
     */
    public static void onContinue() {
        if (isVeteran()) {
            GameState.setState(bonusFour > 0 ? bonusFour : 40);
        } else {
            syncTeamCache(false);
            if (allSlotsEmpty() && GameState.isOnline()) {
                GameState.setState(42);
            } else {
                // offline, the season goes on with generated opponents where none is kept
                if (hasEmptySlot()) {
                    refreshSaveSlots();
                }
                GameState.setState(41);
                loadTeam();
                loadSeasonData();
            }
        }
    }

    public static int getDivisionIndex() {
        return GameState.getDivision(cupScores[0]);
    }

    /**
     * Value of a player record from the rank table: the table value of its stored rank (byte 44),
     * scaled down by stored / computed when the computed rating is higher.
     */
    private static int rankFromBytes(byte[] record, int slot) {
        int srcRank = record[44] & 0xFF;
        int baseRank = rankTable[99 - srcRank][0];
        int total = computeRating(record);
        return total > srcRank ? rankTable[99 - total][0] * srcRank / total : baseRank;
    }

    /** Orders the 30 roster places by player value, the best first; empty places keep -1. */
    private static void loadScoreTable() {
        if (playerIndices == null) {
            playerIndices = new int[30];
        }
        if (scores == null) {
            scores = new int[30];
        }
        GameState.fill(playerIndices, -1);
        GameState.fill(scores, -1);
        for (int i = 0; i < 30; i++) {
            byte[] rec = getRosterRecord(i);
            if (rec != null) {
                scores[i] = calcPayout(rec, -1);
            }
        }
        int[] order = GameState.sortIndices(scores);
        for (int i = 0; i < 30; i++) {
            playerIndices[29 - i] = order[i];
        }
        listStale = false;
    }

    /** Writes an int of the save at int index offset from byte 5328, saving the team when asked. */
    public static void setSaveValue(int offset, int value, boolean persist) {
        GameState.writeInt(saveBuffer, (offset << 2) + 5328, value);
        if (persist) {
            saveTeam();
        }
    }

    /** Adds a player record to the roster. */
    static void loadSaveData(byte[] data) {
        addPlayer(data, null, -1);
    }

    /**
     * An age rolled from row 0 of chanceTable: column 0 the base, columns 1 to 7 percent weights;
     * the base when the roll passes all weights.
     */
    public static byte rollChance() {
        int base = chanceTable[0][0];
        int[] weights = chanceTable[0];
        int r = GameState.randomRange(0, 100);
        int idx = 0;
        int cumulative = 0;
        for (int k = 1; k < 8; k++) {
            if (weights[k] != 0) {
                cumulative += weights[k];
                if (r < cumulative) {
                    idx = k - 1;
                    break;
                }
            }
        }
        return (byte)(base + idx);
    }

    /**
     * Rolls new uniform digits and a new eight-entry code and stores the digits at save bytes 10
     * to 14. Entries 0 and 2 differ, as do entries 1 and 3.
     */
    public static void generateKeys() {
        digitE = (byte)GameState.randomInt(1, 8);
        digitD = (byte)GameState.randomInt(0, 9);
        digitA = (byte)GameState.randomInt(0, 9);
        digitB = (byte)GameState.randomInt(0, 8);
        digitC = (byte)GameState.randomInt(0, 8);
        while (digitC == digitB) {
            digitC = (byte)GameState.randomInt(0, 8);
        }
        currentCode[0] = (byte)indexToCode(digitE);
        currentCode[2] = (byte)indexToCode(GameState.randomInt(0, 8));
        while (currentCode[0] == currentCode[2]) {
            currentCode[2] = (byte)indexToCode(GameState.randomInt(0, 8));
        }
        currentCode[1] = (byte)indexToCode(0);
        currentCode[3] = (byte)indexToCode(GameState.randomInt(0, 8));
        while (currentCode[1] == currentCode[3]) {
            currentCode[3] = (byte)indexToCode(GameState.randomInt(0, 8));
        }
        for (int i = 4; i < 8; i++) {
            currentCode[i] = (byte)indexToCode(GameState.randomInt(0, 8));
        }
        saveBuffer[10] = digitA;
        saveBuffer[11] = digitB;
        saveBuffer[12] = digitC;
        saveBuffer[13] = digitD;
        saveBuffer[14] = digitE;
    }

    /** Code entry of picker index index: entries are kept one above the index, 0 being unset. */
    private static int indexToCode(int index) {
        return index + 1;
    }

    /** Picker index of a code entry, the reverse of indexToCode. */
    private static int codeToIndex(byte code) {
        return code - 1;
    }

    /** The lock screens edit the code in place: digitsBuffer is the current code. */
    private static void loadLockCode() {
        digitsBuffer = currentCode;
    }

    /**
     * Draws a number as text in element element of layer layer, moved by (x, y).
     */
    static void drawText(int layer, int element, int value, int x, int y) {
        GuiLayerManager.drawText(String.valueOf(value), layer, element, x, y);
    }

    /** Decodes name bytes written by encodeGbk; the platform charset when GBK is missing. */
    static String decodeName(byte[] data) {
        try {
            return new String(data, "GBK");
        } catch (Exception e) {
            return new String(data);
        }
    }

    /** A fixed 9-byte name slot of the save as text (zero bytes are dropped by the callers' trim). */
    private static String bytesToString(byte[] data) {
        return decodeName(data).replace('\0', ' ');
    }

    /** Lineup of the team for the log: the squad indices of the lineup, comma separated. */
    private static String describeLineup() {
        return getSquadString();
    }

    /**
     * The squad's name blocks (66 bytes a player from byte 90, a length byte and the first name,
     * then the second name 33 bytes in), as sent with the team.
     */
    private static byte[] splitNames(byte[] team) {
        byte[] names = new byte[team[21] * 66];
        System.arraycopy(team, 90, names, 0, names.length);
        return names;
    }

    // ---------------------------------------------------------------------------------------
    // Members the facility, pack timer, lottery, auction list, league reward and gift code call
    // that no piece of this class held. They work on this class's save buffer and tables.
    // ---------------------------------------------------------------------------------------

    /** Per tactic row: column 7 is the chance in percent taken off a season side's attack roll. */
    public static int[][] tacticTable;

    /** Set when the profile must be written again (a new profile was made). */
    public static boolean profileDirty;

    /** Save offset of the int start time of facility p's running upgrade (0 when none runs). */
    private static int bonusValueOffset(int p) {
        switch (p) {
            case 0:
                return 5310;
            case 1:
                return 5345;
            case 2:
                return 5355;
            case 3:
                return 5323;
            default:
                return -1;
        }
    }

    /**
     * Starts (a time) or ends (0) the upgrade of facility p: writes its upgrade start time and
     * saves the team when asked.
     */
    public static void recordChoice(int p, int time, boolean persist) {
        int offset = bonusValueOffset(p);
        if (offset != -1) {
            GameState.writeInt(saveBuffer, offset, time);
            if (persist) {
                saveTeam();
            }
        }
    }

    /**
     * Writes the production start time of facility p (0 stops the timer); facility 3 has none.
     * Saves the team when asked.
     */
    public static void setTimer(int p, int time, boolean persist) {
        int offset = -1;
        switch (p) {
            case 0:
                offset = 5314;
                break;
            case 1:
                offset = 5349;
                break;
            case 2:
                offset = 5359;
                break;
            default:
                break;
        }
        if (offset != -1) {
            GameState.writeInt(saveBuffer, offset, time);
            if (persist) {
                saveTeam();
            }
        }
    }

    /** A facility at its last level with no upgrade running offers no upgrade buttons. */
    public static boolean isLocked(int p) {
        return isBonusMaxed(p) && getBonusValue(p) == 0;
    }

    /** Amount one batch of facility 0 gives at level row i (column 4, as rows B and C). */
    public static int getLevelCode(int i) {
        return bonusTable[i][4];
    }

    /** Rolls a new pack level for each of the four pack slots that is not running. */
    public static void initSlotGroups() {
        for (int i = 0; i < 4; i++) {
            packBonusSlots(i);
        }
    }





    // ---- lottery and auction list ----


    /** Star of a player record: the rating level (1 to 7) of its base rating at byte 44. */
    public static int readPrice(byte[] record) {
        return getRatingLevel(record[44] & 0xFF);
    }

    /** Nation of a player record, stored plus 4096 as a short at 47. */
    public static int readRating(byte[] record) {
        return GameState.readShort(record, 47) - 4096;
    }

    /** Orders the auction list by the sort key of the selected header (tournyScroll). */
    public static void selectSortKeys() {
        if (sortKeyLevel == null) {
            rebuildSortKeys();
        }
        switch (tournyScroll) {
            case 0:
                activeSortKeys = sortKeyLevel;
                break;
            case 1:
                activeSortKeys = sortKeyRating;
                break;
            case 2:
                activeSortKeys = sortKeyAge;
                break;
            case 3:
                activeSortKeys = sortKeyName;
                break;
            case 4:
                activeSortKeys = sortKeyPrice;
                break;
            case 5:
                activeSortKeys = sortKeyId;
                break;
            default:
                activeSortKeys = sortKeyExpiry;
                break;
        }
        sortedYearIndices = activeSortKeys;
    }

    /** Indices of the auction records ordered by the given values, highest first. */
    private static int[] orderByValues(int[] values) {
        int[] order = new int[values.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        for (int i = 0; i < order.length - 1; i++) {
            for (int j = 0; j < order.length - 1 - i; j++) {
                if (values[order[j]] < values[order[j + 1]]) {
                    int tmp = order[j];
                    order[j] = order[j + 1];
                    order[j + 1] = tmp;
                }
            }
        }
        return order;
    }

    /**
     * Builds the seven orders of the auction list: overall, star, age, name, price, position and
     * time left.
     */
    public static void rebuildSortKeys() {
        int n = auctionData == null ? 0 : auctionCount;
        int[][] values = new int[7][n];
        for (int i = 0; i < n; i++) {
            byte[] rec = copyRecord(i);
            values[0][i] = calcPayout(rec, -1);
            values[1][i] = readPrice(rec);
            values[2][i] = rec[41];
            String name = readPlayerName(i);
            values[3][i] = name.length() > 0 ? -Character.toLowerCase(name.charAt(0)) : 0;
            values[4][i] = GameState.readShort(rec, 35) & 0xffff;
            values[5][i] = rec[34];
            values[6][i] = -getRemainingTime(rec);
        }
        sortKeyLevel = orderByValues(values[0]);
        sortKeyRating = orderByValues(values[1]);
        sortKeyAge = orderByValues(values[2]);
        sortKeyName = orderByValues(values[3]);
        sortKeyPrice = orderByValues(values[4]);
        sortKeyId = orderByValues(values[5]);
        sortKeyExpiry = orderByValues(values[6]);
        selectSortKeys();
    }

    /** Auction record shown in list row slot, in the selected order and direction. */
    private static int getPlayerIndex(int slot) {
        if (activeSortKeys == null || activeSortKeys.length != auctionCount) {
            rebuildSortKeys();
        }
        return tournyFlip == 0 ? activeSortKeys[slot] : activeSortKeys[auctionCount - 1 - slot];
    }

    /** The auction record idx, or null past the list. */
    private static byte[] getPlayerBytes(int idx) {
        return idx < 0 || idx >= auctionCount ? null : copyRecord(idx);
    }

    /** First and second name of a 171-byte record (name block from byte 105). */
    private static String getDisplayName(byte[] record) {
        String first = "";
        String second = "";
        int len = record[105];
        if (len > 0) {
            byte[] bytes = new byte[len];
            System.arraycopy(record, 106, bytes, 0, len);
            first = decodeName(bytes);
        }
        len = record[138];
        if (len > 0) {
            byte[] bytes = new byte[len];
            System.arraycopy(record, 139, bytes, 0, len);
            second = decodeName(bytes);
        }
        return (first + " " + second).trim();
    }



    /** Drops the auction records whose deadline has passed; the sort orders are rebuilt after. */
    public static void refreshExpiredPlayers() {
        if (auctionData == null) {
            return;
        }
        int kept = 0;
        for (int i = 0; i < auctionCount; i++) {
            if (GameState.readInt(auctionData, i * 171 + 97) > TournamentData.getServerTime()) {
                if (kept != i) {
                    System.arraycopy(auctionData, i * 171, auctionData, kept * 171, 171);
                }
                kept++;
            }
        }
        if (kept != auctionCount) {
            auctionCount = kept;
            sortKeyLevel = null;
            GameState.listScroll = 0;
        }
    }

    // ---- squad, cache and name helpers ----

    /** Adds delta to each of the record's stats (bytes 0 to 33), kept within 0 to 99. */
    public static void adjustTeamStats(byte[] record, int delta) {
        for (int i = 0; i < 34; i++) {
            adjustCounter(record, i, delta);
        }
    }


    /** Sum of the team's wins (3 points each) and draws (1 point) in the standings. */
    static int getTeamPoints(int team) {
        return itemStats[team][0] * 3 + itemStats[team][1];
    }

    /** Value of player cell cell of side side for ability slot ability. */
    public static int computeValue(int side, int cell, int ability) {
        byte[] record = new byte[105];
        System.arraycopy(GameState.playerData, side * 3150 + cell * 105, record, 0, 105);
        return getSlotValue(record, ability, record[34] == 0);
    }

    /** Writes the bytes of the JSON array under key to data from offset; a missing key writes nothing. */
    private static void readJsonBytes(JSONObject obj, String key, byte[] data, int offset) {
        org.json.JSONArray array = obj.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length() && offset + i < data.length; i++) {
                data[offset + i] = (byte)array.optInt(i);
            }
        }
    }

    /**
     * A 5364-byte team save from its JSON form, the reverse of toTeamJson: ids, experience,
     * league, formation, names, training shorts, tactics, uniform, substitutes, the first 49
     * bytes of each player record, flag and name blocks. A generated opponent (buildNpcJson)
     * gives its team of the database and its target overall, two ints, from which restoreSlotData
     * and the season's opponents build it (its players, kits and formation).
     */
    public static byte[] toPlayerBytes(JSONObject obj) {
        if (obj.has("target overall")) {
            byte[] npc = new byte[8];
            GameState.writeInt(npc, 0, obj.optInt("id"));
            GameState.writeInt(npc, 4, obj.optInt("target overall"));
            return npc;
        }
        byte[] team = new byte[5364];
        GameState.writeShort(team, 0, (short)obj.optInt("tn"));
        int exp = obj.optInt("texp");
        for (int i = 0; i < 4; i++) {
            team[2 + i] = (byte)(exp >> (24 - 8 * i));
        }
        GameState.writeShort(team, 7, (short)obj.optInt("un"));
        team[15] = (byte)obj.optInt("div");
        team[16] = (byte)obj.optInt("fm");
        int count = obj.optInt("pNo");
        team[21] = (byte)count;
        writeStringField(obj.optString("fnm", ""), 12, 22, team);
        writeStringField(obj.optString("snm", ""), 3, 34, team);
        writeStringField(obj.optString("unm", ""), 9, 37, team);
        String[] shortKeys = {"i_att", "i_def", "i_body", "i_mov", "i_tech", "i_men", "i_gk"};
        for (int i = 0; i < shortKeys.length; i++) {
            GameState.writeShort(team, 58 + 2 * i, (short)obj.optInt(shortKeys[i]));
        }
        readJsonBytes(obj, "tactics", team, 17);
        readJsonBytes(obj, "uni", team, 72);
        readJsonBytes(obj, "subN", team, 5219);
        for (int i = 0; i < count; i++) {
            readJsonBytes(obj, "pd" + i, team, i * 105 + 2069);
        }
        readJsonBytes(obj, "flag", team, 10);
        readJsonBytes(obj, "pn", team, 90);
        return team;
    }

    // ---------------------------------------------------------------------------------------
    // Members the season screens, the team crest pickers, the gift codes and the auction list
    // call that no piece of this class held. The season ones follow the same members of
    // SeasonManager, on this class's state.
    // ---------------------------------------------------------------------------------------

    /** Crest bytes (the five flag bytes a team keeps at 10 to 14) of the nine cached opponents. */
    private static byte[][] entryPayloads = new byte[9][5];

    /** Formation a new team starts with, the one resetState writes at byte 16. */
    public static int formation = 1;

    /** The player's own crest: the five flag bytes of the team save. */
    private static byte[] ownCrest() {
        return new byte[] {saveBuffer[10], saveBuffer[11], saveBuffer[12], saveBuffer[13], saveBuffer[14]};
    }

    /**
     * Draws the crest of ranking entry entry (9 the player's team, 0 to 8 the cached opponents)
     * at element element of layer layer, moved by (x, y), at size percent.
     */
    static void drawTile(int entry, int layer, int element, int x, int y, int size) {
        byte[] crest = entry == 9 ? ownCrest() : entry >= 0 && entry < 9 ? entryPayloads[entry] : null;
        if (crest != null) {
            TournamentData.drawBitmapAt(layer, element, crest, x, y, size);
        }
    }

    /** Draws the player's own crest at element element of layer layer, moved by x, at size percent. */
    static void drawTeamCrest(int layer, int element, int x, int size) {
        TournamentData.drawBitmapAt(layer, element, ownCrest(), x, 0, size);
    }

    /** Draws the crest being edited, from its five bytes, at element element of layer layer. */
    static void drawDigits(int layer, int element, byte a, byte b, byte c, byte d, byte e) {
        TournamentData.drawBitmapAt(layer, element, new byte[] {a, b, c, d, e}, 0, 0, 100);
    }

    /**
     * Draws the marker of a crest picker over its chosen option. A picker holds n option pictures
     * from first, n buttons after them and the marker element marker = first + 2n; the marker is
     * moved onto picture first + value and scrolled with the picker.
     */
    static void drawSelector(int layer, int first, int value, int marker, int scroll) {
        int option = first + value;
        int dx = GuiLayerManager.getDefaultParam(layer, option, 2) - GuiLayerManager.getDefaultParam(layer, marker, 2);
        int dy = GuiLayerManager.getDefaultParam(layer, option, 3) - GuiLayerManager.getDefaultParam(layer, marker, 3);
        GuiLayerManager.drawElementAt(layer, marker, dx, dy + scroll);
    }

    /** Draws the nation badge value at element element of layer layer, moved by (x, y). */
    static void drawRating(int layer, int element, int value, int x, int y) {
        GridScreen.drawMarker(value, layer, element, x, y, (ScreenConfig.bonusPoints << 1) + 50);
    }

    /** Draws an empty portrait (variant 0 or 1 of the badge sprite) at (x, y), at size percent. */
    static void drawPlaceholder(int x, int y, int variant, int size) {
        GuiLayerManager.sprites[10].paintFrameScaled(variant, x, y, size, size, 0.0F);
        GuiLayerManager.sprites[10].paintFrameScaled(339, x, y, size, size, 0.0F);
    }

    /** Name of a player's age phase (classifyTier: 0 rising, 1 peak, 2 declining), texts 2110 to 2112. */
    static String getQualityName(int tier) {
        return GameState.getText(2110 + tier);
    }

    /** Text colour of a player's age phase (0 to 2): palettes 1 to 3. */
    static int getQualityColor(int tier) {
        return tier + 1;
    }

    /**
     * The ranking of the season screen: ten rows in standing order, scrolled by rankPageOffset.
     * Backgrounds and crests come first, then names, statistics and places; the player's own row
     * (entry 9) is drawn last with anchored text.
     */
    private static void drawRankingScreen() {
        for (int i = 0; i <= 9; i++) {
            GuiLayerManager.resetElement(69, i);
        }
        GuiLayerManager.drawLayer(69, 26);
        int cellWidth = GuiLayerManager.getScrollPixels(59, 49);
        int cellHeight = GuiLayerManager.getCellSize(59, 49);
        int partial = cellWidth % cellHeight;
        int sectionIndex = GuiLayerManager.getScrollIndex(59, 49) + rankPageOffset;
        if ((sectionIndex <= 0 && partial > 0) || (sectionIndex >= 4 && partial < 0)) {
            partial = 0;
        }
        sectionIndex = GameState.clamp(sectionIndex, 0, 4);
        for (int k = 0; k < 10; k++) {
            int base = (k - sectionIndex) * cellHeight + partial;
            if (base > -cellHeight && base < cellHeight * 7) {
                if (k % 2 == 1) {
                    GuiLayerManager.drawElement(69, 10, 0, base);
                }
                if (k < 3) {
                    GuiLayerManager.drawElement(69, 13, 0, base);
                } else if (k >= 7) {
                    GuiLayerManager.drawElement(69, 14, 0, base);
                }
                int rank = itemOrder[k];
                if (rank == 9) {
                    GuiLayerManager.drawElement(69, 22, 0, base);
                }
                drawTile(rank, 69, 21, 0, base, (ScreenConfig.bonusPoints << 1) + 50);
            }
        }
        for (int k = 0; k < 10; k++) {
            int base = (k - sectionIndex) * cellHeight + partial;
            int rank = itemOrder[k];
            if (base > -cellHeight && base < cellHeight * 7 && rank != 9) {
                GuiLayerManager.drawRowText(getEntryName(rank), 69, 20, base);
                GuiLayerManager.drawRowText(itemStats[rank][0] + "", 69, 19, base);
                GuiLayerManager.drawRowText(itemStats[rank][1] + "", 69, 18, base);
                GuiLayerManager.drawRowText(itemStats[rank][2] + "", 69, 17, base);
                GuiLayerManager.drawRowText(itemStats[rank][3] + "", 69, 15, base);
                GuiLayerManager.drawRowText(getItemCost(rank) + "", 69, 16, base);
                GuiLayerManager.drawRowText(k + 1 + "", 69, 23, base);
            }
        }
        for (int k = 0; k < 10; k++) {
            int base = (k - sectionIndex) * cellHeight + partial;
            int rank = itemOrder[k];
            if (base > -cellHeight && base < cellHeight * 7 && rank == 9) {
                GuiLayerManager.drawAnchoredText(getEntryName(rank), 69, 20, 0, base, 4);
                GuiLayerManager.drawAnchoredText(itemStats[rank][0] + "", 69, 19, 0, base, 4);
                GuiLayerManager.drawAnchoredText(itemStats[rank][1] + "", 69, 18, 0, base, 4);
                GuiLayerManager.drawAnchoredText(itemStats[rank][2] + "", 69, 17, 0, base, 4);
                GuiLayerManager.drawAnchoredText(itemStats[rank][3] + "", 69, 15, 0, base, 4);
                GuiLayerManager.drawAnchoredText(getItemCost(rank) + "", 69, 16, 0, base, 4);
                GuiLayerManager.drawAnchoredText(k + 1 + "", 69, 23, 0, base, 4);
                break;
            }
        }
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        if (rankPageOffset > 0) {
            GuiLayerManager.drawElement(69, 25, 0, 0);
        }
        if (rankPageOffset < 4) {
            GuiLayerManager.drawElement(69, 24, 0, 0);
        }
    }

    /**
     * The cup rounds of the season screen: five rows scrolled by rowPageOffset, each with its
     * title, the team met (up to the round reached) and the score of the rounds played; the
     * round of budgetBase is marked.
     */
    private static void drawStatRows() {
        for (int i = 0; i <= 1; i++) {
            GuiLayerManager.resetElement(61, i);
        }
        int selectedFromCup = countTeamIndex(age, 1) + 1;
        GuiLayerManager.drawLayer(61, 21);
        int selected = 0;
        for (int i = 0; i < 5; i++) {
            int cellHeight = GuiLayerManager.getCellSize(59, 50);
            int cellWidth = GuiLayerManager.getScrollPixels(59, 50);
            int partial = cellWidth % cellHeight;
            int sectionIndex = GuiLayerManager.getScrollIndex(59, 50) + rowPageOffset;
            // A negative budgetBase takes the round reached in the cup for the current age.
            selected = budgetBase < 0 ? selectedFromCup : budgetBase;
            if ((sectionIndex <= 0 && partial > 0) || (sectionIndex >= 2 && partial < 0)) {
                partial = 0;
            }
            int y = (i - GameState.clamp(sectionIndex, 0, 2)) * cellHeight + partial;
            if (y >= -cellHeight && y <= cellHeight << 2) {
                if (selected == i) {
                    GuiLayerManager.drawElement(61, 2, y, 0);
                }
                GuiLayerManager.drawElement(61, 3, y, 0);
                GuiLayerManager.drawElement(61, 7, y, 0);
                GuiLayerManager.drawElement(61, 1, y, 0);
                // Row 0 takes the last round title, codesC[4], and row 4 the first.
                GuiLayerManager.drawText(GameState.getText(RoleTables.codesC[5 - i - 1]), 61, 4, y, 0);
                int rank = getRankValue(i, 1);
                if (i <= selected) {
                    drawTile(rank, 61, 8, y, 0, (ScreenConfig.bonusPoints << 1) + 50);
                    GuiLayerManager.drawText(getSlotLabel(rank), 61, 5, y, 0);
                    GuiLayerManager.drawText(getEntryName(rank), 61, 6, y, 0);
                    GuiLayerManager.drawText(entryStats[rank][3] + "", 61, 9, y, 0);
                } else {
                    GuiLayerManager.drawElement(61, 8, y, 0);
                }
                if (i < selected || budgetBase == i) {
                    if (budgetBase == i) {
                        GuiLayerManager.drawElement(61, 10, y, 0);
                        GuiLayerManager.drawElementFrame(61, 11, y, 0);
                    }
                    GuiLayerManager.drawText(historyTable[i][1] + "", 61, 14, y, 0);
                    GuiLayerManager.drawText(historyTable[i][2] + "", 61, 12, y, 0);
                } else {
                    GuiLayerManager.drawText("-", 61, 14, y, 0);
                    GuiLayerManager.drawText("-", 61, 12, y, 0);
                }
                GuiLayerManager.drawElementFrame(61, 13, y, 0);
            }
        }
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        if (rowPageOffset > 0) {
            GuiLayerManager.drawElement(61, 19, 0, 0);
        }
        if (rowPageOffset < 2) {
            GuiLayerManager.drawElement(61, 20, 0, 0);
        }
    }

    /**
     * Fills every empty cached opponent with a generated one, then rebuilds the name, short name,
     * crest and statistics of the nine opponents with language 0 loaded, and saves the season.
     * Nothing happens while no slot is empty.
     */
    private static void refreshSaveSlots() {
        if (!hasEmptySlot()) {
            return;
        }
        if (entryNames == null) {
            entryNames = new String[9];
        }
        if (entryLabels == null) {
            entryLabels = new String[9];
        }
        int empty = 0;
        for (int i = 0; i < 9; i++) {
            if (cachedSaves[i] == null) {
                empty++;
            }
        }
        int[] rankIds = selectUniqueIds(empty);
        int idx = 0;
        for (int j = 0; j < 9; j++) {
            if (cachedSaves[j] == null) {
                cachedSaves[j] = buildNpcJson(rankIds[idx++], -1);
            }
        }
        syncTeamCache(true);
        if (GameState.currentLanguage != 0) {
            GameState.loadTextPack(GameState.getLanguagePack(GameState.currentLanguage) + 26);
            GameState.loadLanguage(0);
        }
        for (int k = 0; k < 9; k++) {
            try {
                byte[] d = toPlayerBytes(cachedSaves[k]);
                if (d.length != 5364) {
                    // A generated opponent: its level is brought into the level range of its
                    // section of the division (three sections, as divisionRanges columns 1 to 3
                    // size them).
                    int id = GameState.readInt(d, 0);
                    GameState.loadPlayer(1, id, 1);
                    int level = GameState.getPlayerLevel(1);
                    int division = GameState.getDivision(currentLeague);
                    int rangeIdx = divisionRanges[division][0] - 1;
                    int section = 0;
                    for (int l = 1; l <= 3; l++) {
                        section += divisionRanges[division][l];
                        if (k < section) {
                            rangeIdx += l - 2;
                            break;
                        }
                    }
                    int minLevel = levelRanges[rangeIdx][0];
                    int maxLevel = levelRanges[rangeIdx][1];
                    if (level < minLevel || level > maxLevel) {
                        if (rangeIdx != 0) {
                            maxLevel = (minLevel + maxLevel) / 2;
                        }
                        GameState.scalePlayer(1, id, 1, maxLevel * 100 / level);
                        cachedSaves[k] = buildNpcJson(id, maxLevel * 100 / level);
                    }
                    entryNames[k] = GameState.getPlayerName(id);
                    entryLabels[k] = GameState.getPlayerTeam(id, 9);
                    entryPayloads[k] = buildSlotRecord(id);
                } else {
                    restoreSlotData(d, 1);
                    entryNames[k] = getTitleText(1);
                    entryLabels[k] = getDescriptionText(1);
                    System.arraycopy(d, 10, entryPayloads[k], 0, 5);
                }
                if (entryNames[k] == null || entryNames[k].trim().length() == 0) {
                    entryNames[k] = GameState.getPlayerName(k);
                }
                if (entryLabels[k] == null || entryLabels[k].trim().length() == 0) {
                    entryLabels[k] = GameState.getPlayerTeam(k, 9);
                    GameState.refreshNames();
                }
                if (entryNames[k].length() > 9) {
                    entryNames[k] = entryNames[k].substring(0, 9);
                }
                GridScreen.fillStats(1, entryStats[k]);
                entryStats[k][3] = GameState.getPlayerLevel(1);
            } catch (Exception e) {
            }
        }
        refreshNeeded = false;
        saveSeasonData();
        syncTeamCache(true);
        if (GameState.currentLanguage != 0) {
            GameState.loadLanguage(GameState.currentLanguage);
        }
    }

    /** The highest division: the last row of divisionRanges, which is read by division. */
    static int getMaxDivision() {
        return divisionRanges.length - 1;
    }

    /**
     * Starts the season again in the current division: the cached opponents are dropped (as when
     * the league changes at the end of a week) and the fixtures and standings rebuilt.
     */
    static void resetSeasonProgress() {
        resetSaveSlots();
        initTables(false);
    }

    /**
     * Empties the roster of the team save: squad count 0, the name blocks, player records,
     * substitutes, player states and match statistics (bytes 90 to 5308) zeroed.
     */
    static void clearTeam() {
        saveBuffer[21] = 0;
        for (int i = 90; i < 5309; i++) {
            saveBuffer[i] = 0;
        }
    }

    /** Fills the team with the sixteen starting players of its nation, as a new profile has them. */
    static void createDefaultTeam() {
        initPlayerData(filterValue);
        saveBuffer[21] = 16;
    }

    /** Writes formation f as the team's formation (byte 16) and side 0's. */
    static void setFormation(int f) {
        saveBuffer[16] = (byte)f;
        GameState.formations[0] = (byte)f;
    }

    /** Setting i of the player's tactics (team bytes 17 to 20), a row of tacticTable. */
    static int tacticIndex(int i) {
        return teamSetup[17 + i];
    }

    /** Leaves the training screen for the screen it came from. */
    private static void routeScreenState() {
        GameState.goBack();
    }

    /** Score the player's team enters on the friends leaderboard. */
    static int getScore() {
        return GameState.decodeValue(currentScore);
    }

    /** Board id the friends leaderboard entry is filed under. */
    static String getLeaderboardId() {
        return WorldArenaScreen.leaderboardId;
    }

    /** Name the champion share gives the won tournament: the player's team title. */
    static String getTournamentName() {
        return TournamentData.sanitizeAlphanumeric(getTitleText(0));
    }

    /**
     * Builds a new auction list: twenty random players of one to five stars, each with a price of
     * one to eight steps of 10000 coins, a deadline a day from now (int at 97) and its listing time
     * (int at 101).
     */
    static void buildAuctionList() {
        int count = 20;
        auctionData = new byte[count * 171];
        auctionCount = 0;
        int now = TournamentData.getServerTime();
        for (int i = 0; i < count; i++) {
            byte[] record = buildPlayerRecord(GameState.randomInt(1, 5), -1, -1, -1, 0);
            if (record != null) {
                setSlotA(record, now + 86400);
                setSlotB(record, now);
                // its price, in steps of 10000 coins, as a player put to auction keeps it (short at 35)
                GameState.writeShort(record, 35, (short)GameState.randomInt(1, 8));
                System.arraycopy(record, 0, auctionData, auctionCount * 171, 171);
                auctionCount++;
            }
        }
        sortKeyLevel = null;
    }

    /** Writes the records of the auction list to its save file. */
    static void saveAuctionList() {
        if (auctionData == null) {
            return;
        }
        byte[] data = new byte[auctionCount * 171];
        System.arraycopy(auctionData, 0, data, 0, data.length);
        GameState.saveRecord("CUSTOM_AuctionList", data);
    }

    // ---------------------------------------------------------------------------------------
    // Members the screens call for which no piece has a body.
    // ---------------------------------------------------------------------------------------

    /**
     * Experience a stat needs for its next level: the rating table value of the level the stat
     * stands at now (the byte toPositionIndex maps the experience code to, the byte adjustCounter
     * raises), as updateEffect reads it for the same stat.
     */
    private static int readValueAt(byte[] data, int expIndex) {
        return getRatingValue(getSlotValue(data, toPositionIndex(expIndex), false));
    }

    /**
     * Price of one training of a slot (a code from mapSkillCode): the price table row of the
     * level the slot stands at, read as getRatingValue reads its table.
     */
    private static int getPriceAt(byte[] data, int skillCode) {
        int level = getSlotValue(data, skillCode, data[34] == 0);
        if (level <= 0) {
            level = 1;
        }
        if (level > 99) {
            level = 99;
        }
        return priceTable[level - 1][0];
    }

    /**
     * True when one of the stats of slot index (the positionSlots entries that rollEntries can
     * roll) is still below the cap of 99, so a training can still raise something.
     */
    private static boolean hasUnfinishedSlot(byte[] data, int index) {
        if (data == null || index < 0 || index >= positionSlots.length) {
            return false;
        }
        int[] slots = positionSlots[index];
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] == 0) {
                continue;
            }
            int position = toPositionIndex((i << 1) + 51);
            if (position >= 0 && data[position] < 99) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lower panel of the training screen: the price of one training of the selected slot on the
     * purchase item (34), and while the last purchase is shown, the gains it rolled, in the place
     * of the hint item (40) that is hidden while a slot is selected.
     */
    private static void drawDetailPanel() {
        if (selectedIndex < 0 || playerRecord == null) {
            return;
        }
        int layer = GuiLayerManager.activeLayer;
        if (getBudgetLimit() > 0) {
            GuiLayerManager.drawText(GameState.formatNumber(getPriceAt(playerRecord, mapSkillCode(selectedIndex))), layer, 34, 0, 0);
        }
        if (effectState == EFFECT_SHOWING && effectData != null) {
            StringBuffer gains = new StringBuffer();
            int count = countActiveEntries(selectedIndex);
            for (int j = 0; j < count && j * 6 + 2 < effectData.length; j++) {
                if (effectData[j * 6] < 0) {
                    continue;
                }
                if (gains.length() > 0) {
                    gains.append(' ');
                }
                gains.append('+').append(effectData[j * 6 + 2]);
            }
            if (gains.length() > 0) {
                GuiLayerManager.drawText(gains.toString(), layer, 40, 0, 0);
            }
        }
    }

    /**
     * Rows of the squad screen: the entries of listEntryIds from the scroll position on, one a row
     * of the list item (21), each with the player's last name and payout.
     */
    private static void drawListPanel() {
        if (listEntryIds == null) {
            return;
        }
        int layer = GuiLayerManager.activeLayer;
        int stride = GuiLayerManager.getSlotStride(layer, 21);
        int rows = TournamentData.friendCount;
        for (int row = 0; row < rows; row++) {
            int k = GameState.scroll + row;
            if (k < 0 || k >= listEntryIds.length || listEntryIds[k] < 0) {
                break;
            }
            byte[] record = getRosterRecord(listEntryIds[k]);
            if (record == null) {
                continue;
            }
            GuiLayerManager.drawString(getPlayerLastName(listEntryIds[k]) + " " + calcPayout(record, -1), layer, 21, 0, row * stride);
        }
    }

    /**
     * Reads the profile fields of the save buffer that the settings screen shows back into their
     * statics (the reverse of writeSaveData): formation filter, seed, the three names and the code
     * digits. The buffer is read from its record first when no save is loaded yet.
     */
    static void loadSaveSettings() {
        if (saveBuffer == null) {
            saveBuffer = GameState.readRecord(GameState.GAME_RECORD);
        }
        if (saveBuffer == null) {
            saveBuffer = new byte[5364];
        }
        filterValue = GameState.readShort(saveBuffer, 0);
        saveSeedB = GameState.readShort(saveBuffer, 7);
        playerName = readSaveName(22, 12);
        codeSource = readSaveName(34, 3);
        playerName2 = readSaveName(37, 9);
        loadCodeDigits();
    }

    /** A fixed-length name of the save buffer (as writeNameToSave stores it), trimmed. */
    private static String readSaveName(int offset, int length) {
        byte[] data = new byte[length];
        System.arraycopy(saveBuffer, offset, data, 0, length);
        return bytesToString(data).trim();
    }

    /**
     * Draws the player of a pull of lottery mode: the star is rolled by the mode's row of
     * playerSlots (percent weights of 1 to 7 stars), or is the highest star of the row when forced
     * (the tutorial's pull). The player joins the squad and is kept in connection for the reveal,
     * whose popup returns to the state the pull was made in (GameState.lotteryType: the lottery's).
     */
    static void loadSlotData(int mode, boolean forced) {
        GameState.lotteryType = GameState.currentState;
        int[] weights = playerSlots[mode];
        int star = 0;
        if (forced) {
            for (int i = weights.length - 1; i >= 0; i--) {
                if (weights[i] != 0) {
                    star = i + 1;
                    break;
                }
            }
        } else {
            int roll = GameState.randomInt(0, 99);
            int cumulative = 0;
            for (int i = 0; i < weights.length; i++) {
                cumulative += weights[i];
                if (weights[i] != 0 && roll < cumulative) {
                    star = i + 1;
                    break;
                }
            }
        }
        // A roll past every weight takes the lowest star of the row.
        if (star == 0) {
            star = 1;
            for (int i = 0; i < weights.length; i++) {
                if (weights[i] != 0) {
                    star = i + 1;
                    break;
                }
            }
        }
        byte[] record = buildPlayerBytes(star, -1, 3);
        if (record == null) {
            return;
        }
        record[95] = 1;
        addPlayer(record, null, -1);
        saveTeam();
        connection = new CharacterCard();
        connection.parseRecord(record);
    }

    /**
     * Closes the finished league once its rewards are taken: the fixtures and standings start
     * again for the next season, which is saved.
     */
    static void completeLeague() {
        initTables(true);
    }

    /**
     * Row of levelRewardTable for the player's level (rows from level 1) moved by offset, kept
     * within the table.
     */
    private static int lookupBonusIndex(int offset) {
        return GameState.clamp(getTeamDateOffset() - 1 + offset, 0, levelRewardTable.length - 1);
    }

    /**
     * Font palette of a remaining time: palette 1 once less than an hour is left, otherwise -1
     * (the text element's own colour).
     */
    static int getDurationColor(int seconds) {
        return seconds < 3600 ? 1 : -1;
    }

    /**
     * The collection level (row of bonusTable4, counted from 0) at which slot opens: the first
     * row whose weights (columns 4 to 6, as pickBonusLevel adds them) exceed the slot index.
     */
    static int getSlotNumber(int slot) {
        for (int level = 0; level < bonusTable4.length; level++) {
            if (sumBonusRow(level) > slot) {
                return level;
            }
        }
        return bonusTable4.length - 1;
    }

    /** Keeps what the gifts of a mail changed: the team save and the season data. */
    static void onGiftReceived() {
        saveTeam();
        saveSeasonData();
    }

    /**
     * Opens the online part when it can run (online features on and the device online);
     * otherwise tells the player a connection is needed (text 2376).
     */
    static void openOnlineMenu() {
        if (GameState.onlineEnabled && GameState.isOnline()) {
            GameState.pushScreen(GameState.createScreen(148, (JSONObject) null), false);
        } else {
            GameState.showMessage(2376);
        }
    }

    /**
     * Gets the player's team ready before an event's screens open: the team record is loaded
     * when it is saved (or restored from its copy).
     */
    static void prepareEvent() {
        if (ensureMyTeamSaved()) {
            loadTeam();
        }
    }

    /**
     * Brings the player's team up from storage (fromStorage) or again from the record in memory,
     * with the names and lookups that go with it.
     */
    private static void rebuildTeam(boolean fromStorage) {
        if (fromStorage || myTeam == null) {
            loadTeam();
        } else {
            applyTeamBytes(myTeam, 0);
        }
    }

    /** Copies the levels of the four upgrades (getBonusCount) into GameState.rankIndices. */
    static void refreshProgress() {
        for (int i = 0; i < GameState.rankIndices.length && i < 4; i++) {
            GameState.rankIndices[i] = getBonusCount(i);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    // ---------------------------------------------------------------------------------------
    static byte[] buildCardBytes(int a0, int a1, int a2, int a3, int a4) {
        return buildPlayerRecord(a0, a1, a2, a3, a4);
    }
    static String buildInfoText(byte[] a0, int a1) {
        return buildDescription(a0, a1);
    }
    static String buildLabelText(byte[] a0, int a1) {
        return buildDescription(a0, a1);
    }
    static byte[] buildRecord(int a0, int a1, int a2, int a3, int a4) {
        return buildPlayerRecord(a0, a1, a2, a3, a4);
    }
    static void clearCustomKeys() {
        SeasonManager.clearCustomKeys();
    }
    static int distance(int a0, int a1) {
        return GameState.distance(a0, a1);
    }
    static void drawAttributes(int a0, int a1, byte[] a2, boolean a3, boolean a4, int a5) {
        drawSectionWithOffset(a0, a1, a2, a3, a4, a5);
    }
    static void drawBadgeIcon(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawIcon(int a0, int a1, int a2, int a3, int a4) {
        GameState.drawIcon(a0, a1, a2, a3, a4);
    }
    static void drawIconAt(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawLabel(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawLabelAt(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawPlayerType(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawPortrait(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawPositionLabel(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawPrice(int a0, int a1, int a2, int a3, int a4) {
        drawText(a0, a1, a2, a3, a4);
    }
    static void drawPriceValue(int a0, int a1, int a2, int a3, int a4) {
        drawText(a0, a1, a2, a3, a4);
    }
    static void drawRankIcon(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawSkills(byte[] a0, boolean a1, int a2, int a3, int a4, int a5, int a6) {
        drawStatRows(a0, a1, a2, a3, a4, a5, a6);
    }
    static void drawStatBars(int a0, int a1, int a2, byte[] a3, int a4, int a5) {
        drawFlagBadges(a0, a1, a2, a3, a4, a5);
    }
    static void drawStatusAt(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawStatusBadge(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawStatusPanel(byte[] a0, boolean a1, int a2, int a3, int a4, int a5, int a6) {
        drawStatRows(a0, a1, a2, a3, a4, a5, a6);
    }
    static byte[] encodeName(String a0) {
        return encodeGbk(a0);
    }
    static byte[] extractRecord(int a0, int a1, int a2, int a3, int a4) {
        return buildPlayerRecord(a0, a1, a2, a3, a4);
    }
    static String formatMoney(int a0) {
        return GameState.formatMoney(a0);
    }
    static String formatName(String a0) {
        return abbreviateName(a0);
    }
    static String formatTime(int a0) {
        return formatDuration(a0);
    }
    static byte[] generateName(int a0, boolean a1, boolean a2) {
        return buildTemplateData(a0, a1, a2);
    }
    static int getCurrentLevel() {
        return getTeamDateOffset();
    }
    static String getLotteryTypeName(int a0) {
        return getStrategyName(a0);
    }
    static int getPlayerExp() {
        return getTeamDate();
    }
    static int getPlayerLevel() {
        return getTeamDateOffset();
    }
    static int getQualityTier(byte[] a0) {
        return classifyTier(a0);
    }
    static int getTeamLevel() {
        return getTeamDateOffset();
    }
    static boolean hasEnoughAlnum(String a0) {
        return hasEnoughAlphanumerics(a0);
    }
    static boolean hasFlag(int a0) {
        return hasFlagBit(a0);
    }
    static boolean isSeasonMode() {
        return SeasonManager.isSeasonMode();
    }
    /**
     * Whether facility a0 may be upgraded (ItemDetailScreen's title: 2745 for the stadium, 2746
     * for the others, as canUpgradeBonus holds the stadium back until the others are ahead).
     */
    static boolean isUnlocked(int a0) {
        return canUpgradeBonus(a0);
    }
    static int levelExpSpan(int a0) {
        return getLevelXpStep(a0);
    }
    static int levelExpStart(int a0) {
        return getLevelXpTotal(a0);
    }
    static int levelForExp(int a0) {
        return getLevelForXp(a0);
    }
    static void loadLockDigits() {
        loadCodeDigits();
    }
    static void loadTeamSlot(byte[] a0, int a1) {
        restoreSlotData(a0, a1);
    }
    static byte[] makeBlock(int a0, int a1, int a2, int a3, int a4) {
        return buildPlayerRecord(a0, a1, a2, a3, a4);
    }
    static byte readByteAt(int a0, int a1) {
        return randomByte(a0, a1);
    }
    static int readCount(byte[] a0) {
        return readTotal(a0);
    }
    static String readTeamName(int a0, byte[] a1) {
        return readNameAt(a0, a1);
    }
    static String readUserName(int a0, byte[] a1) {
        return readNameSlot(a0, a1);
    }
    static int rewardFlagsForLevel(int a0) {
        return getLevelFlags(a0);
    }
    static void saveState() {
        GameState.saveState();
    }
    static void setAuctionTime(byte[] a0, int a1) {
        setSlotA(a0, a1);
    }
    static void setListingTime(byte[] a0, int a1) {
        setSlotB(a0, a1);
    }
    static void sortByRating(byte[] a0, int a1, int a2) {
        sortByTeamValue(a0, a1, a2);
    }
    static int sqrt(long a0) {
        return GameState.sqrt(a0);
    }
    static void storeName(String a0, int a1, int a2) {
        writeNameToSave(a0, a1, a2);
    }
    static int submitProfile() {
        return SeasonManager.submitProfile();
    }
    static int tierForLevel(int a0) {
        return getTierIndex(a0);
    }
    static boolean trySpend(String a0, int a1) {
        return purchaseByKey(a0, a1);
    }
    static void writeName(String a0, int a1, int a2, byte[] a3) {
        writeStringField(a0, a1, a2, a3);
    }
    static void writeNameSlot(int a0, String a1) {
        writeStringField(a0, a1);
    }
    static String getLotteryName(int a0) {
        return getStrategyEventId(a0);
    }
    static String getEventName(int a0) {
        return getStrategyResultEventId(a0);
    }
    static int[] pickScheduleEntry() {
        return getActiveSchedule();
    }
    static void refreshPlayers() {
        initLotteryPlayers();
    }
    static void refreshSlots() {
        initLotteryPlayers();
    }
    static void updatePlayerRanks() {
        updateLotteryRanges();
    }
    static int getFlagCost(int a0) {
        return findNextLevelWithFlag(a0);
    }
    static int getRole(int a0) {
        return getRatingLevelAt(a0);
    }
    static boolean isSpecialRole(int a0) {
        return isInShortList(a0);
    }
    static void showPlayerInfo(int a0, int a1, int a2) {
        drawPlayerDetail(a0, a1, a2);
    }
    static String getPlayerName(int a0) {
        return readPlayerName(a0);
    }
    static byte[] getLeaguePlayerBytes(int a0) {
        return getRosterRecord(a0);
    }
    static byte[] getExtraPlayerBytes(int a0) {
        return getCachedRecord(a0);
    }
    static byte[] getItemData(int a0) {
        return getRosterRecord(a0);
    }
    static byte[] getExtraItemData(int a0) {
        return getCachedRecord(a0);
    }
    static String getItemName(int a0) {
        return getPlayerFullName(a0);
    }
    static String getExtraItemName(int a0) {
        return getCachePlayerDisplayName(a0);
    }
    static int getType(byte[] a0) {
        return readPrice(a0);
    }
    static int getSlotStartTime(int a0) {
        return getBonusSlot(a0);
    }
    static int getSlotItem(int a0) {
        return getPackedSlot(a0);
    }
    static int getSlotLevel(int a0) {
        return getPackedSlot(a0);
    }
    static void resetSlot(int a0) {
        packBonusSlots(a0);
    }
    static int getSelection(int a0) {
        return getBonusCount(a0);
    }
    static int getStatLevel(int a0) {
        return getBonusCount(a0);
    }
    static int getBonusRow(int a0) {
        return getBonusCount(a0);
    }
    static int getFirstIndex(int a0) {
        return getBonusCount(a0);
    }
    static int getSecondIndex(int a0) {
        return getBonusLevel(a0);
    }
    static int getCount(int a0) {
        return getBonusValue(a0);
    }
    static void applyBonusUpgrade(int a0, int a1, boolean a2) {
        recordChoice(a0, a1, a2);
    }
    static void initPlayerRecord(int a0, int a1, boolean a2) {
        recordChoice(a0, a1, a2);
    }
    static void setPlayerTime(int a0, int a1, boolean a2) {
        setTimer(a0, a1, a2);
    }
    static int getBonusAmount(int a0, int a1) {
        return computeBonusValue(a0, a1);
    }
    static int getPositionPrimaryReward(int a0, int a1) {
        return getRankA(a0, a1);
    }
    static int getPositionSecondaryReward(int a0, int a1) {
        return getRankB(a0, a1);
    }
    static int getRankPrimaryReward(int a0, int a1) {
        return getStatA(a0, a1);
    }
    static int getRankSecondaryReward(int a0, int a1) {
        return getStatB(a0, a1);
    }
    static int getLeaguePosition() {
        return getPlayerRank();
    }
    static int getCurrentRank() {
        return getSelectedRank();
    }
    static int getGroupSize(int a0) {
        return countSlots(a0);
    }
    static int getBonusScore() {
        return getBudgetLimit();
    }
    static int getTrainingPoints() {
        return getBudgetLimit();
    }
    static void addPoints(int a0, int a1) {
        addScore(a0, a1);
    }
    static int getCoins() {
        return CurrencyManager.getPrimaryValue();
    }
    static int getStars() {
        return getSquadSize();
    }
    static int readTeamExp(byte[] a0) {
        return readTeamValue(a0);
    }
    static int readTeamExperience(byte[] a0) {
        return readTeamValue(a0);
    }
    static String getInfoText(int a0) {
        return getDescriptionText(a0);
    }
    static String getTeamName(int a0) {
        return getNameText(a0);
    }
    static boolean hasProfile() {
        return ensureMyTeamSaved();
    }
    static int dispatchEngineRequest(int a0, JSONObject a1) {
        return resolveId(a0, a1);
    }
    static byte[] decodeTeamData(JSONObject a0) {
        return toPlayerBytes(a0);
    }
    static byte[] encodeLineupRecord(JSONObject a0) {
        return toPlayerBytes(a0);
    }
    static void setActiveData(byte[] a0, int a1) {
        restoreSlotData(a0, a1);
    }
    static void applyPlayerData(byte[] a0, int a1) {
        restoreSlotData(a0, a1);
    }
    static void applyTeamData(byte[] a0, int a1) {
        restoreSlotData(a0, a1);
    }
    static void applyTeamBytes(byte[] a0, int a1) {
        restoreSlotData(a0, a1);
    }
    static int[] getDefaultTeamIds(int a0) {
        return selectUniqueIds(a0);
    }
    static int getGroupIndex(int a0) {
        return getTierIndex(a0);
    }
    static void applyAllStats(byte[] a0, int a1) {
        adjustTeamStats(a0, a1);
    }
    static int[] getTeamPool(int a0) {
        return GameState.getIdPool(a0);
    }
    static int teamLevelFor(int a0) {
        return getLevelForXp(a0);
    }
    static String getSlotTitle(int a0) {
        return getEntryName(a0);
    }
    static String getSlotText(int a0) {
        return getEntryName(a0);
    }
    static int getRank(int a0) {
        return getBonusCount(a0);
    }
    static void saveSeason() {
        saveSeasonData();
    }
    static void setDivision(int a0) {
        setStatusFlags(a0);
    }
    static void setUserLevel(int a0) {
        setLevel(a0);
    }
    static void updateTeam() {
        saveTeam();
    }
    static void refreshTeam() {
        loadTeam();
    }
    static String buildSquad(String a0) {
        return formatShortName(a0);
    }
    static String buildReserves() {
        return getShortCode();
    }
    static void fillSquad(String a0, int a1, int a2) {
        writeNameToSave(a0, a1, a2);
    }
    static int getNameId(int a0) {
        return getLevelCode(a0);
    }
    static int getEntryValue(int a0) {
        return sumBonusRow(a0);
    }
    static String getEntryLabel(int a0) {
        return formatBonusRange(a0);
    }
    static int getQueueSize() {
        return getCachedCount();
    }
    static void resetGame() {
        GameState.resetGame();
    }
    static void drawEntryAt(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void drawBadge(int a0, int a1, int a2, int a3) {
        drawTeamCrest(a0, a1, a2, a3);
    }
    static void drawLevelProgress(int a0, int a1, int a2, int a3) {
        drawTeamCrest(a0, a1, a2, a3);
    }
    static int getTemplateIndex(int a0) {
        return remapCharIndex(a0);
    }
    static void prepareNames(int a0) {
        // GameState's view of the set (its counts, which GameState.remap wraps by) loads with it
        GameState.loadNameSet(a0);
    }
    static byte[] pickFromPool(int a0, Set a1, int a2, int a3) {
        return pickPlayerForSlot(a0, a1, a2, a3);
    }
    static byte[] buildResponseBytes(int a0, Set a1, int a2, int a3) {
        return pickPlayerForSlot(a0, a1, a2, a3);
    }
    static byte[] buildCardFromRating(int a0, int a1, int a2) {
        return buildPlayerBytes(a0, a1, a2);
    }
    static byte[] generateItem(int a0, int a1, int a2) {
        return buildPlayerBytes(a0, a1, a2);
    }
    static byte[] createTeamData(int a0) {
        return getRawRecord(a0);
    }
    static void addInventoryItem(byte[] a0, String a1, int a2) {
        addPlayer(a0, a1, a2);
    }
    static void finalizeTeam(byte[] a0, String a1, int a2) {
        addPlayer(a0, a1, a2);
    }
    static int getCurrentRound() {
        return computeEntryIndex();
    }
    static void sendMultipleMail(int a0, int a1, int a2) {
        buildCandidateFilters(a0, a1, a2);
    }
    static void resetStandings() {
        computeStandings();
    }
    static void updateSeasonState() {
        computeStandings();
    }
    static int getBarValue(byte[] a0) {
        return readRating(a0);
    }
    static void drawBar(int a0, int a1, int a2, int a3, int a4, int a5, int a6) {
        drawCardGrid(a0, a1, a2, a3, a4, a5, a6);
    }
    static int getFallbackId() {
        return computeLeagueValue();
    }
    static int[] buildStatList(int a0, int a1, boolean a2) {
        return getStyleIds(a0, a1, a2);
    }
    static void saveData() {
        saveTeam();
    }
    static void reloadData() {
        loadTeam();
    }
    static void closeRewardTable() {
        GameState.goBack();
    }
    static void applyRankUpdate() {
        advanceWeek();
    }
    static void storeProgress(boolean a0) {
        initTables(a0);
    }
    static String formatNumber(int a0) {
        return GameState.formatNumber(a0);
    }
    static byte[] getPortrait(int a0) {
        return buildSlotRecord(a0);
    }
    static void drawPortrait(int a0, int a1, byte[] a2, int a3) {
        drawCardBytes(a0, a1, a2, a3);
    }
    static void saveName() {
        writeSaveData();
    }
    static void addCurrency(int a0) {
        CurrencyManager.gainPrimary(a0);
    }
    static void applyConfig(int a0, int a1, int a2, int a3, int a4) {
        drawRankLabel(a0, a1, a2, a3, a4);
    }
    static void initTeamData(byte[] a0, int a1) {
        restoreSlotData(a0, a1);
    }
    static int readForm(byte[] a0) {
        return readRating(a0);
    }

    /** Name of the nation of a player record, as the player card shows it. */
    static String getRoleText(byte[] record) {
        return GameState.getNationName(readRating(record));
    }

    /**
     * Takes the name just generated into playerName as the team's code name (playerName2), the
     * name writeSaveData stores at byte 37.
     */
    static void updateName() {
        playerName2 = playerName;
    }

    /**
     * Draws the player's own crest at element element of layer layer, moved by (x, y), at size
     * percent: drawTeamCrest with the scroll offset of the screen.
     */
    static void drawBarFrame(int layer, int element, int x, int size, int y) {
        TournamentData.drawBitmapAt(layer, element, ownCrest(), x, y, size);
    }
    static String getTeamName() {
        return getNameText(0);
    }

    /** The squads TournamentData builds when a player's team is made again: their name records. */
    static String mainSquad, reserveSquad, squadTemplate;
}

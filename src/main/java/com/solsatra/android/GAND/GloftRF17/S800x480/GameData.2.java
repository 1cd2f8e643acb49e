package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// Roster handling (deleting, restoring and moving players between the lineup and the cache),
// name and rating lookups, and time formatting.
public final class GameData implements SaveFileNames, CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable
{
    /**
     * Squad layout used here: byte 21 is the squad size, an int bonus at 58, 66-byte name blocks
     * at 90, 105-byte records at 2069 and roster squad indices at 5219.
     */
    public static byte[] saveBuffer = null;
    
    
    /**
     * Layout: byte 0 is the cached count, 105-byte player records start at 1 and 66-byte name
     * blocks at 3151.
     */
    private static byte[] cacheData = null;
	private static int baseIndex;
    private static boolean listStale;
    public static String[] firstNames;
    public static String[] labels;
    public static int[] nameGroups;
    public static int nameCount;
    public static int labelCount;
    /**
     * Rows are position groups from getPositionGroup; columns follow the bench-then-cache
     * candidate order in findBestBenchPlayer.
     */
    private static byte[][] roleSlots;
    private static byte[] roleTemplate;
    public static int[][] decrementTable;
    public static int[][] incrementTable;
    public static int[][] positionTable;
    public static int[][] roleWeights;
    public static int[][] ratingTable;
    public static int upperBase;
    public static int lowerBase;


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
            int baseIndex = GameData.baseIndex;
            while (n < number) {
                if (GameData.baseIndex < 5) {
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
            if (GameData.saveBuffer[n * 66 + 90] == -2) {
                // Must run before the records are shifted below, since the id is read from player
                // n's name block. A first byte of -2 marks an entry linked to a season-table
                // player whose id follows as an int.
                restoreDbPlayer(Clock.readInt(GameData.saveBuffer, n * 66 + 90 + 1));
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
                System.arraycopy(GameData.saveBuffer, (n + 1) * 105 + 2069, GameData.saveBuffer, n * 105 + 2069, (squadSize - n - 1) * 105);
                System.arraycopy(GameData.saveBuffer, (n + 1) * 66 + 90, GameData.saveBuffer, n * 66 + 90, (squadSize - n - 1) * 66);
                // Each record keeps its own squad index in byte 26, so the shifted ones count down
                // by one.
                for (int j = n; j < squadSize; ++j) {
                    final byte[] saveBuffer = GameData.saveBuffer;
                    final int n3 = j;
                    final int n4 = 2069 + n3 * 105 + 26;
                    --saveBuffer[n4];
                }
                for (int k = 0; k < squadSize; ++k) {
                    // Roster entries at 5219 hold squad indices; those above n must follow the
                    // shifted records.
                    if (GameData.saveBuffer[k + 5219] > n) {
                        final byte[] saveBuffer2 = GameData.saveBuffer;
                        final int n5 = k + 5219;
                        --saveBuffer2[n5];
                    }
                }
            }
            final byte[] saveBuffer3 = GameData.saveBuffer;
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
                System.arraycopy(GameData.cacheData, n6 * 105 + 1, GameData.saveBuffer, n7 * 105 + 2069, 105);
                System.arraycopy(GameData.cacheData, n6 * 66 + 3151, GameData.saveBuffer, squadSize2 * 66 + 90, 66);
                final byte[] saveBuffer4 = GameData.saveBuffer;
                final byte b2 = 21;
                ++saveBuffer4[b2];
                GameData.saveBuffer[n7 * 105 + 2069 + 26] = (byte)n7;
                GameData.saveBuffer[lineupSlot + 5219] = (byte)n7;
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
                if (GameData.cacheData[n8 * 66 + 3151] == -2) {
                    restoreDbPlayer(Clock.readInt(GameData.cacheData, n8 * 66 + 3151 + 1));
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
        System.arraycopy(GameData.saveBuffer, 5219, GameState.lineups[0], 0, GameState.lineupSizes[0]);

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
                Clock.writeShort(GameState.seasonPlayersTable, i << 1, (short)playerId);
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
            System.arraycopy(GameData.cacheData, (n + 1) * 105 + 1, GameData.cacheData, n * 105 + 1, (cachedCount - n - 1) * 105);
            System.arraycopy(GameData.cacheData, (n + 1) * 66 + 3151, GameData.cacheData, n * 66 + 3151, (cachedCount - n - 1) * 66);
            for (int i = n; i < cachedCount; ++i) {
                final byte[] cacheData = GameData.cacheData;
                final int n2 = i * 105 + 1 + 26;
                --cacheData[n2];
            }
        }
        final byte[] cacheData2 = GameData.cacheData;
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
        for (int i = 0; i < GameData.roleSlots.length; ++i) {
            for (int j = 0; j < GameData.roleSlots[0].length; ++j) {
                GameData.roleSlots[i][j] = -1;
            }
        }
        for (int k = 0; k < n2; ++k) {
            final byte b = GameState.lineups[0][k + 11];
            final byte b2 = GameData.saveBuffer[b * 105 + 2069 + 34];
            final int positionGroup2 = getPositionGroup(b2);
            GameData.roleSlots[positionGroup2][k] = b;

            new StringBuffer("find role for player :: player_id = ").append(b).append(", bestPos=").append(b2)
                    .append(", role=").append(positionGroup2);
            GameState.logDebug();
        }
        for (int l = n2; l < n3; ++l) {
            final byte b3 = (byte)(l - n2);
            final byte b4 = GameData.cacheData[b3 * 105 + 1 + 34];
            final int positionGroup3 = getPositionGroup(b4);
            GameData.roleSlots[positionGroup3][l] = (byte)(b3 + 30);

            new StringBuffer("find role for player :: player_id = ").append(b3 + 30).append(", bestPos=").append(b4)
                    .append(", role=").append(positionGroup3);
            GameState.logDebug();
        }
        final byte[] candidates = GameState.copyBytes(GameData.roleTemplate);
        int n4 = 0;
        for (int n5 = 0; n5 < n3; ++n5) {
            if (GameData.roleSlots[positionGroup][n5] != -1) {
                candidates[n4] = GameData.roleSlots[positionGroup][n5];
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


            s = String.valueOf(s) + GameData.saveBuffer[i] + ", ";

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
            ProfilerMarker.openPack("/1");
            final byte[] data = ProfilerMarker.readEntry(n + 16);
            ProfilerMarker.closePack();
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            // Counts are 16-bit little-endian; the high byte is signed, so values of 32768 and up
            // come out negative.
            GameData.nameCount = (0xFF & dataInputStream.readByte() | dataInputStream.readByte() << 8);

            GameData.labelCount = (0xFF & dataInputStream.readByte() | dataInputStream.readByte() << 8);
            final int[] array = new int[GameData.nameCount];
            GameData.nameGroups = new int[GameData.nameCount];
            final int[] array2 = new int[GameData.labelCount];
            for (int i = 0; i < GameData.nameCount; ++i) {
                array[i] = (0xFF & dataInputStream.readByte() | dataInputStream.readByte() << 8);
            }
            for (int j = 0; j < GameData.labelCount; ++j) {
                array2[j] = (0xFF & dataInputStream.readByte() | dataInputStream.readByte() << 8);
            }
            int n2 = 0;
            // One byte per label gives how many consecutive names belong to it; names past the sum
            // of these stay in group 0.
            for (int k = 0; k < GameData.labelCount; ++k) {
                final int n3 = 0xFF & dataInputStream.readByte();
                int n4 = 0;
                while (n4 < n3 && n2 < GameData.nameCount) {
                    GameData.nameGroups[n2] = k;
                    ++n2;
                    ++n4;
                }
            }
            GameData.firstNames = new String[GameData.nameCount];
            GameData.labels = new String[GameData.labelCount];
            for (int l = 0; l < GameData.firstNames.length; ++l) {
                final byte[] array3 = new byte[array[l]];
                dataInputStream.read(array3);
                GameData.firstNames[l] = new String(array3, 0, array3.length, "UTF-8").trim();
            }
            for (int n5 = 0; n5 < GameData.labels.length; ++n5) {
                final byte[] array4 = new byte[array2[n5]];
                dataInputStream.read(array4);
                GameData.labels[n5] = new String(array4, 0, array4.length, "UTF-8").trim();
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
            System.arraycopy(GameData.cacheData, n * 105 + 1, array, 0, 105);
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
        final byte b = GameData.cacheData[n * 66 + 3151];
        String s;
        if (b <= 0) {
            s = " ";
        }
        else {
            final byte[] array = new byte[b];
            System.arraycopy(GameData.cacheData, n * 66 + 3151 + 1, array, 0, b);
            s = decodeName(array);
        }
        // Trimmed so a blank first or second name leaves no stray spaces.
        return sb.append(s).append(" ").append(getCachePlayerSecondName(n)).toString().trim();
    }

    public static String getCachePlayerSecondName(final int n) {
        String s = "";
        final byte b = GameData.cacheData[n * 66 + 3151 + 33];
        if (b <= 0) {
            s = " ";
        }
        else {
            final byte[] array = new byte[b];
            System.arraycopy(GameData.cacheData, n * 66 + 3151 + 33 + 1, array, 0, b);
            s = decodeName(array);
        }
        return s;
    }

    public static byte rollUpperValue(final int n) {
        final byte b = (byte)GameData.upperBase;
        final int n2 = GameData.incrementTable[0][0];
        final int[] array = GameData.incrementTable[n - 1];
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
        final byte b = (byte)(GameData.lowerBase + 1);
        final int n2 = GameData.decrementTable[0][0];
        final int[] array = GameData.decrementTable[n - 1];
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
            n3 += GameData.roleWeights[0][j];
            if (i < n3) {
                n2 = j + 1;
                break;
            }
        }
        final int[] array = GameData.positionTable[n];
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
        return GameData.ratingTable[n - 1][0];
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
            System.arraycopy(GameData.saveBuffer, n * 105 + 2069, array, 0, 105);
        }
        catch (Exception ex) {
            array = null;
        }
        return array;
    }

    private static void setRosterBonus(final int n) {
        final int bonus = GameState.bonusFor(n);
        // The bonus is stored as an int at offset 58 of the squad data.
        Clock.writeInt(GameData.saveBuffer, 58, bonus);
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
            if (GameData.saveBuffer[i * 105 + 2069 + 34] == 0) {
                ++n2;
            }
        }
        return n2;
    }

    public static int countReadyPlayers(final int n) {
        int n2 = 0;
        for (int i = 0; i < getSquadSize(); ++i) {
            if (GameData.saveBuffer[i * 105 + 2069 + 34] == 0 && GameData.saveBuffer[i * 105 + 2069 + 96] == 1) {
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
        final byte b = GameData.saveBuffer[n * 66 + 90];
        // Length byte at offset 0, name bytes from 1; the last name uses offset 33. A zero or
        // negative length, such as the -2 season-table marker, yields a single space.
        if (b <= 0) {
            s = " ";
        }
        else {
            final byte[] array = new byte[b];
            System.arraycopy(GameData.saveBuffer, n * 66 + 90 + 1, array, 0, b);
            s = decodeName(array);
        }
        return s;
    }

    public static String getPlayerLastName(final int n) {
        String s;
        final byte b = GameData.saveBuffer[n * 66 + 90 + 33];
        if (b <= 0) {
            s = " ";
        }
        else {
            final byte[] array = new byte[b];
            System.arraycopy(GameData.saveBuffer, n * 66 + 90 + 33 + 1, array, 0, b);
            s = decodeName(array);
        }
        return s;
    }



}

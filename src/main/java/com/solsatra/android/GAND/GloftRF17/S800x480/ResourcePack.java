package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The game's data packs. A pack is an asset of the app named as the code opens it without the
 * leading slash ("/1" is the asset "1"), read from the host activity's AssetManager. open reads
 * the whole pack into memory; the entries are then read by number until close. Opening a pack
 * while another is open keeps the other: close goes back to it, so loadLayerData can read pack
 * "/4" in the middle of other loading.
 * <p>
 * Pack file, big-endian:
 * <pre>
 * int count                 number of entries
 * int length[count]         byte length of each entry (0: the entry is empty)
 * the entries' bytes, one after the other in entry order
 * </pre>
 * An entry read with readObject holds one typed value:
 * <pre>
 * u8 kind  0: int length, that many bytes (byte[])
 *          1: int length, that many s16 (short[])
 *          2: int length, that many int (int[])
 *          3: a UTF string as DataOutputStream.writeUTF writes it (String)
 *          4: int length, that many typed values, each again as here (Object[]; an array whose
 *             values all are int[] is given as int[][], all short[] as short[][], all byte[] as
 *             byte[][], all String as String[])
 * </pre>
 * The packs and their entries, as the game reads them:
 * <pre>
 * "/1"   entry 0       text data: GameState.textData. The player records are read from it as
 *                      32-byte records from offset 98565, one per player id: bytes 0..1 a 16-bit
 *                      text index as GameState.readShort reads it, byte 2 a high nibble added to
 *                      that index and a low nibble passed to getText as the variant
 *                      (Engine.getLocalizedName), bytes 3..15 and 17..25 the 22 skills
 *                      (GameState.SKILL_BYTES names the record byte of each), byte 16 the age
 *                      less 16 in its bits 3..7, byte 26 the height, byte 27 the rating, byte 28
 *                      the position (0..14), byte 29 the traits, bytes 30..31 a big-endian u16,
 *                      the player's team (Engine's player search, GameState.loadTeam); the
 *                      players of the database are the records the entry holds
 *                      (GameState.playerCount, GameState.getPlayerRecord).
 *        entry 1       the currency limits, CurrencyManager.limitsTable, readObject as int[][]:
 *                      3 rows of at least 2 values; [0][0] the energy cap, [0][1] the seconds one
 *                      energy point takes to come back (it divides: not 0), [1][0] and [2][0] the
 *                      caps of currency slots 3 and 4 (GameState.runStep 3).
 *        entry 2       the level table, Engine.levelTable, readObject as int[][]: 60 rows of 3
 *                      values; [i][0] the XP that reaches level i + 1 (rising: the level bar
 *                      divides by the difference), [i][1] the level's cost, [i][2] the feature
 *                      flag bits open at that level (Engine.lacksFlag).
 *        entry 3       the lottery schedule, Engine.scheduleSlots, readObject as int[][]: 4 rows
 *                      of 3 values; the two lottery types the slot offers and its length in days
 *                      (the days summed must not be 0).
 *        entry 4       the tuning table, readObject as int[][] (kind 4 of kind 2 values); row 0
 *                      needs at least 2 values and [0][1] must not be 0 (it divides; Unit.updateMorale).
 *        entry 5       the formation table, GameState.formationData, raw bytes: 67 bytes a
 *                      formation (ids from 0; Engine.formation 1 is a new team's): byte 0 the
 *                      count of digits after it (Board skips it), bytes 1..4 the sizes of its
 *                      lines as digits ('4','4','2','0'), then for
 *                      units 1..10 six bytes each: formationX, formationY, and four bytes of the
 *                      unit's bounds (Board.boundsTable); bytes 65 and 66 unused (Board.setMap).
 *        entry 6       the card pack levels, Engine.bonusTable4, readObject as int[][]: one row of
 *                      9 values a level of upgrade 3 (Engine.getBonusCount(3)); [level][4..6] the
 *                      weights of pack levels 1, 2 and 3 (Engine.pickBonusLevel; their sum, over
 *                      the slot index, opens a pack slot: Engine.getSlotNumber); [level][7] the
 *                      hours a slot takes and [level][8] the cost of an hour skipped
 *                      (Engine.packTimerTable, CollectionTimerScreen).
 *        entry 7       the season's rounds, Engine.stateTable, readObject as int[][]: at least 2
 *                      rows of 23 values; [1][r] the kind of round r (0 a league round: their
 *                      count / 2 + 1 is the size of the league table, at most 64; 1 a cup round).
 *        entry 8       the team tiers, Engine.levelRanges, readObject as int[][]: 11 rows of
 *                      [lowest, highest] team points, rising (Engine.getTierIndex).
 *        entry 9       the teams, GameState.teamTable, readObject as int[][]: per team id its
 *                      formation (entry 5) and six kit colours from 1 (GameState.kitColors).
 *        entry 10      the team pick's pages, GridScreen.gridValues, readObject as int[][]: 17
 *                      rows of the first and the last team id of the page (20 at most).
 *        entry 11      the formations' names and positions, GameState.formationTable, raw bytes
 *                      (GridScreen.findStatsByName): in the first 144 bytes, entries of a length,
 *                      that many digits (a formation's line sizes, as Board.setMap names it) and
 *                      a block index; from 144 on, blocks of the ten outfield places' position
 *                      codes.
 *        entries 12-14 the levels of facilities 0 to 2 (the stadium, the hospital, the physio
 *                      centre), Engine.bonusTable, bonusTableB and bonusTableC, readObject as
 *                      int[][]: a row a level (FacilityScreen, ItemDetailScreen): [0] the hours an
 *                      upgrade takes, [2] its price (GameState.getCostOf's item), [3] the cash a
 *                      half hour left costs, [4] a batch, [5] the hours a batch takes, [6] the
 *                      capacity, [7] and [8] values shown. Facility 3's levels are entry 6.
 *        entry 15      the currencies' costs, CurrencyManager.costTable, readObject as int[][],
 *                      encoded (GameState.encodeValue): [0][1] / [0][0] the coins one cash buys.
 *        entries 17-20 a player's training (Engine.onMenuAction), Engine.positionSlots,
 *                      rollChances, priceTable and ratingTable, readObject as int[][]: a row a
 *                      skill, 1 at the stats it trains; row 0 the experience a training gives,
 *                      row 1 + stat its percent chances; a row a level, a training's coins; a
 *                      row a level, the experience a stat's next level needs. They stand after
 *                      name set 0 (entry 16), the one set the data names (countryNameSets).
 *        entries 21-25 the cups (TournamentData), readObject as int[][]: a row a section, its
 *                      coins by the stage reached and, last, its row of card chances (1-based),
 *                      the Euro cup's (euroRewardTable, groupStandings) and the American cup's
 *                      (americanRewardTable, bracketStandings); a row a chances row, the percent
 *                      chances of a card's rarity 1 to 7 (probabilityTable, dayFixtures); the
 *                      teams of the Euro cup's six groups and the American cup's three, a row a
 *                      place in the groups (neighborTableA, altValueMap).
 *        entries 38-41 the cups' knockouts, readObject as int[][]: the Euro cup's and the
 *                      American cup's first match of a group's winner (row 0) and runner-up
 *                      (row 1), a row 2 the thirds' (TournamentData.euroBracketSlots,
 *                      cupBracketSlots), and a row each way the best thirds' groups go on: the
 *                      groups, sorted, then those of the thirds the winners of groups 0, 1, ...
 *                      meet (euroThirdPlaceTable, cupQualifierTable).
 *        entry 26      the lottery's stars, Engine.playerSlots, readObject as int[][]: a row a
 *                      lottery kind (0 to 9, Engine.parseLotteryMode), the percent chances of a
 *                      drawn player's 1 to 7 stars (Engine.loadSlotData; a star's players are the
 *                      database's of its rating, Engine.getRatingLevel).
 *        entry 27      the built-in lotteries, Engine.lotterySettings, readObject as int[][]: row 0
 *                      the realistic, row 1 the advanced; [1] 1 when its draw is paid in cash
 *                      (PlayerSlot). Their prices and timers are the game configuration's
 *                      (GameConfig, as ConfigManager applies it).
 *        entries 28-29 a drawn player's two rolled values, Engine.incrementTable and
 *                      decrementTable, readObject as int[][]: a row a star (1 to 7), [0][0] the
 *                      step from the base, [1..9] the percent chances of each further step.
 *        entry 30      the nations, Engine.cardWeights (also templateTable and
 *                      GameState.countryNameSets), readObject as int[][]: a row a nation's index
 *                      (Engine.remapCharIndex, 0 to 136): [0] its name set (entry n + 16),
 *                      [1..5], [6..10] and [11..17] the percent chances of a drawn player's three
 *                      attributes (Engine.rollPackedAttributes).
 *        entry n + 16  the player name data of set n (Engine.loadPlayerData), little-endian:
 *                      u16 nameCount, u16 labelCount, u16 name length[nameCount], u16 label
 *                      length[labelCount], u8 names per label[labelCount], then the names' and
 *                      the labels' UTF-8 bytes in that order.
 * "/4"   entries 0-21  the GUI sprites (GuiLayerManager.sprites, loaded by GameState.loadSprite
 *                      while the pack is open: 0, 15, 17 and 18 by name, and the groups of
 *                      GuiLayerManager.loadSpriteGroup and loadGroupB), in Sprite's format.
 *        entry 22 + n  the data of GUI layer n (0..122; loadLayerData, GuiLayerManager.loadLayer):
 *                      the elements one after the other, each 9 bytes of common parameters and
 *                      the extra bytes of its type (GuiLayerManager.sizeOf, readType*); an empty
 *                      entry gives a layer without elements. Positions are in the layout's base
 *                      size (ScreenConfig.baseWidth, 1280 wide): GuiLayerManager moves them into
 *                      the game's 800 x 480 screen.
 *        entry 145 + 2n  font n (0..3, GameState.loadFonts) in Sprite's format: frame 0 holds the
 *                      metrics (module y offsets: top, base line, next line's top), each glyph
 *                      is a frame;
 *        entry 146 + 2n  font n's char map, readObject as int[] in FontRenderer.setIntMap's
 *                      layout (size, then code and frame pairs in buckets).
 *        entry 153 + n the match sprites spriteBank[n] (0..15, GameState.loadSpriteBank) in
 *                      Sprite's format: banks 0..4 the player animations numbered on across the
 *                      banks; 5, 8, 11 (the ball) and 13 the other match objects (Ball.animSource).
 * "/5"   entry 3       frame data of the lottery scene, handed to GameState.setFrameData.
 *        entry 4       the lottery scene's sprite in Sprite's format, handed to
 *                      GameState.setSpriteData.
 * "/13"  opened for the time of the loading screen (TournamentData.runPopupScreen); no entry of
 *        it is read by number there.
 * </pre>
 */
final class ResourcePack {

    /** The pack GUI layer data is read from, and the number of its first layer entry. */
    private static final String LAYER_PACK = "/4";
    private static final int LAYER_BASE = 22;

    /** Name of the open pack, null when none is open. */
    private static String openName;
    /** Start of each entry in data; the last value is the end of the last entry. */
    private static int[] entryStart;
    private static byte[] data;
    /** The packs that were open when another was opened: name, starts and data of each. */
    private static Vector outer = new Vector();

    private ResourcePack() {
    }

    /**
     * Opens the pack named name ("/1", "/4", ...). A pack that can't be read leaves no pack open,
     * so its entries read as null until close.
     */
    static void open(String name) {
        if (openName != null) {
            outer.addElement(new Object[] {openName, entryStart, data});
        }
        openName = name;
        entryStart = null;
        data = null;
        try {
            byte[] bytes = readAsset(name);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            int count = in.readInt();
            if (count < 0) {
                return;
            }
            int[] starts = new int[count + 1];
            int at = 4 + 4 * count;
            for (int i = 0; i < count; i++) {
                starts[i] = at;
                at += in.readInt();
            }
            starts[count] = at;
            if (at > bytes.length) {
                return;
            }
            entryStart = starts;
            data = bytes;
        } catch (Exception e) {
            entryStart = null;
            data = null;
        }
    }

    /**
     * Closes the open pack; the pack that was open before it, if any, is open again.
     */
    static void close() {
        openName = null;
        entryStart = null;
        data = null;
        if (outer.size() > 0) {
            Object[] prev = (Object[]) outer.lastElement();
            outer.removeElementAt(outer.size() - 1);
            openName = (String) prev[0];
            entryStart = (int[]) prev[1];
            data = (byte[]) prev[2];
        }
    }

    /**
     * The bytes of an entry of the open pack (a copy), or null when no pack is open, the entry
     * does not exist or is empty.
     */
    static byte[] loadData(int entry) {
        if (data == null || entry < 0 || entry >= entryStart.length - 1) {
            return null;
        }
        int length = entryStart[entry + 1] - entryStart[entry];
        if (length <= 0) {
            return null;
        }
        byte[] out = new byte[length];
        System.arraycopy(data, entryStart[entry], out, 0, length);
        return out;
    }

    /**
     * The typed value an entry of the open pack holds (format in the class comment), or null when
     * the entry is missing or can't be read.
     */
    static Object readObject(int entry) {
        byte[] bytes = loadData(entry);
        if (bytes == null) {
            return null;
        }
        try {
            return readValue(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            return null;
        }
    }

    private static Object readValue(DataInputStream in) throws IOException {
        int kind = in.readUnsignedByte();
        if (kind == 3) {
            return in.readUTF();
        }
        int length = in.readInt();
        switch (kind) {
            case 0: {
                byte[] b = new byte[length];
                in.readFully(b);
                return b;
            }
            case 1: {
                short[] s = new short[length];
                for (int i = 0; i < length; i++) {
                    s[i] = in.readShort();
                }
                return s;
            }
            case 2: {
                int[] v = new int[length];
                for (int i = 0; i < length; i++) {
                    v[i] = in.readInt();
                }
                return v;
            }
            case 4: {
                Object[] values = new Object[length];
                for (int i = 0; i < length; i++) {
                    values[i] = readValue(in);
                }
                return typed(values);
            }
        }
        throw new IOException("pack value kind " + kind);
    }

    /**
     * An array of values as the array type they all share (int[][], short[][], byte[][],
     * String[]); Object[] when they differ.
     */
    private static Object typed(Object[] values) {
        Class type = values.length > 0 && values[0] != null ? values[0].getClass() : null;
        for (int i = 1; type != null && i < values.length; i++) {
            if (values[i] == null || values[i].getClass() != type) {
                type = null;
            }
        }
        if (type == int[].class) {
            int[][] out = new int[values.length][];
            System.arraycopy(values, 0, out, 0, values.length);
            return out;
        }
        if (type == short[].class) {
            short[][] out = new short[values.length][];
            System.arraycopy(values, 0, out, 0, values.length);
            return out;
        }
        if (type == byte[].class) {
            byte[][] out = new byte[values.length][];
            System.arraycopy(values, 0, out, 0, values.length);
            return out;
        }
        if (type == String.class) {
            String[] out = new String[values.length];
            System.arraycopy(values, 0, out, 0, values.length);
            return out;
        }
        return values;
    }

    /**
     * The data of GUI layer layerID from pack "/4", or null when it has none. The pack is opened
     * and closed here; a pack open before stays open.
     */
    static byte[] loadLayerData(int layerID) {
        open(LAYER_PACK);
        byte[] bytes = loadData(LAYER_BASE + layerID);
        close();
        return bytes;
    }

    /**
     * The whole asset of a pack, read through the host activity's AssetManager.
     */
    private static byte[] readAsset(String name) throws IOException {
        String path = name.startsWith("/") ? name.substring(1) : name;
        InputStream in = javax.microedition.b.f.bgW.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.

    static void openPack(String name) {
        open(name);
    }

    static void begin(String name) {
        open(name);
    }

    static void closePack() {
        close();
    }

    static void end() {
        close();
    }

    static byte[] readEntry(int entry) {
        return loadData(entry);
    }

    static byte[] read(int entry) {
        return loadData(entry);
    }
}

/*
 * Runs the season mode: nine cached opponents, the schedule of up to 23 rounds and the two
 * standings screens. Opponents are kept as JSON in cachedSaves and stored through syncTeamCache.
 * refreshSaveSlots fills empty slots and rescales opponents to a level range. loadLineupSlot turns
 * the chosen opponent into player bytes when a round starts. The current round is the static age,
 * an index into row 1 of Engine.stateTable. prepareLevel, handleSelect and nextStage move age past
 * rounds without a match and set up the next match, and once isVeteran holds they switch to state
 * 40 or bonusFour instead.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONObject;

public final class SeasonManager implements Callback, CheatText, GameTables, MatchConstants, RowLayout, GameTimer, RoleTables, SkillTable, EventTable
{
    /**
     * Sent as both _overallLevel and _OptOverallLevel by submitProfile.
     */
    private static int baseIndex;
    /**
     * Kind of the round being set up, read from row 1 of Engine.stateTable at age when a match is
     * prepared.
     */
    public static int currentSlot;
    /**
     * Rows of {minimum level, maximum level}; refreshSaveSlots picks one row per slot and rescales
     * opponents whose level falls outside it.
     */
    public static int[][] levelRanges;
    /**
     * Per division: columns 1 to 3 are the slot counts of three consecutive sections, and column 0
     * minus 2, 1 or 0 is the levelRanges row of the first, second or third section.
     */
    public static int[][] divisionRanges;
    private static int savedSlot;
    /**
     * Index of the current round, 0 to 22, into row 1 of Engine.stateTable; this code only ever
     * increments it.
     */
    private static int age;
    /**
     * When 0 or more, drawStatRows marks this row as selected instead of the count of rounds of
     * kind 1 already reached.
     */
    private static int budgetBase;
    /**
     * Thirty roster positions, filled by loadScoreTable with the order from sortIndices reversed.
     */
    public static int[] playerIndices;
    /**
     * Per roster position the record's payout score, or -1 when that position has no record.
     */
    public static int[] scores;
    /**
     * Five digits drawn by generateKeys and stored in saveBuffer bytes 10 to 14 in the order A, B,
     * C, D, E.
     */
    private static byte digitA;
    private static byte digitB;
    private static byte digitC;
    private static byte digitD;
    private static byte digitE;
    /**
     * Added to the ranking list's scroll index; the two scroll arrows show while it is above 0 and
     * below 4.
     */
    private static int rankPageOffset;
    /**
     * Added to the stat rows' scroll index; the arrows show while it is above 0 and below 2.
     */
    private static int rowPageOffset;
    /**
     * While set, nextStage sends a tracking event and flushes events after each step.
     */
    static boolean auctionMode;
    /**
     * Nine opponent slots as JSON, null marking an empty slot; the same slot numbers index
     * entryNames, entryLabels, entryPayloads and entryStats.
     */
    private static JSONObject[] cachedSaves = new JSONObject[9];
    /**
     * Holds the five key digits at bytes 10 to 14 and a table of ints from byte 5328 written by
     * setSaveValue, so it must be allocated before either is used.
     */
    public static byte[] saveBuffer = null;
    /**
     * rankFromBytes reads column 0 of the row at 99 minus a rating.
     */
    public static int[][] rankTable;
    /**
     * Row 0 drives rollChance: column 0 is the base value, columns 1 to 7 are percentage weights.
     */
    public static int[][] chanceTable;
    /**
     * Cleared once loadScoreTable has rebuilt the ordering.
     */
    private static boolean listStale;
    private static int currentLeague;
    private static int bonusFour;
    /**
     * Cleared at the end of refreshSaveSlots.
     */
    private static boolean refreshNeeded;
    /**
     * Entry 0 gives the division that getDivisionIndex reports.
     */
    private static int[] cupScores;
    /**
     * Ten rows of four stats, one row more than there are slots; refreshSaveSlots writes a slot's
     * level into column 3, which drawStatRows shows.
     */
    private static int[][] entryStats;
    /**
     * 0 while unknown, 1 when the season save record was found, -1 when it was not; isSeasonMode
     * reads the record only while this is 0.
     */
    private static int loadState;
    /**
     * Eight entries written by generateKeys, each passed through encodeCode.
     */
    private static byte[] currentCode;
    private static int[][] itemStats;
    /**
     * Display order of the ranking list: position k holds an entry index, where 9 is the player's
     * own team.
     */
    static int[] itemOrder;
    private static String[] entryNames;
    private static String[] entryLabels;
    /**
     * Five bytes per slot; resetSaveSlots zeroes them.
     */
    private static byte[][] entryPayloads;
    /**
     * Per stat row, columns 1 and 2 are shown as the two scores once that row is reached.
     */
    private static int[][] historyTable;
    
    /**
     * Fills every empty opponent slot with a generated one, then rebuilds the name, label, payload
     * and stats of each cached slot and saves the season data and the cache. It returns at once
     * when no slot is empty, so full slots are only rescanned when at least one was missing. An
     * exception inside one slot is swallowed and the loop moves to the next slot, leaving that
     * slot's display data as it was.
     */
    private static void refreshSaveSlots() {
        if (!hasEmptySlot()) {
            return;
        }
        // Counting the empty slots first lets one selectUniqueIds call return exactly as many ids
        // as there are slots to fill.
        int empty = 0;
        for (int i = 0; i < 9; ++i) {
            if (SeasonManager.cachedSaves[i] == null) {
                ++empty;
            }
        }
        if (empty > 0) {
            final int[] rankIds = selectUniqueIds(empty);
            int idx = 0;
            for (int j = 0; j < 9; ++j) {
                if (SeasonManager.cachedSaves[j] == null) {
                    // A target overall of -1 keeps the generated opponent at its own level until
                    // the range check below rescales it.
                    SeasonManager.cachedSaves[j] = buildNpcJson(rankIds[idx++], -1);
                }
            }
        }
        // The cache is written now with the new opponents, and again at the end after any
        // rescaling.
        syncTeamCache(true);
        // Names and labels are built with language 0 loaded, after loading the text pack 26 past
        // the current language's pack; the player's language is loaded again at the end.
        if (GameState.currentLanguage != 0) {
            final int slotBase = GameState.getLanguagePack(GameState.currentLanguage) + 26;
            GameState.loadTextPack(slotBase);
            GameState.loadLanguage(0);
        }
        for (int k = 0; k < 9; ++k) {
            final JSONObject slot = SeasonManager.cachedSaves[k];
            try {
                if (slot != null) {
                    // A byte array of exactly 5364 bytes is applied to side 1 as a full team
                    // record; any other length is read as a generated opponent whose id is the int
                    // at offset 0.
                    final byte[] d = toPlayerBytes(SeasonManager.cachedSaves[k]);
                    if (d.length != 5364) {
                        final int id = GameState.readInt(d, 0);
                        GameState.loadPlayer(1, id, 1);
                        final int level = GameState.getPlayerLevel(1);
                        final int levelKey = k;
                        // pick the level range of the division section this slot falls into
                        int rangeIdx = divisionRanges[GameState.getDivision(SeasonManager.currentLeague)][0] - 1;
                        // With a division row {3, 3, 3, 3}, slots 0 to 2 use levelRanges row 1,
                        // slots 3 to 5 row 2 and slots 6 to 8 row 3; a slot past all three
                        // sections keeps column 0 minus 1.
                        int section = 0;
                        for (int l = 1; l <= 3; ++l) {
                            section += divisionRanges[GameState.getDivision(SeasonManager.currentLeague)][l];
                            if (levelKey < section) {
                                rangeIdx += l - 2;
                                break;
                            }
                        }
                        int minLevel = SeasonManager.levelRanges[rangeIdx][0];
                        int maxLevel = SeasonManager.levelRanges[rangeIdx][1];
                        // An opponent outside its range is scaled to the range top, or to the
                        // range middle for any row but 0, as a percentage of its level. With range
                        // 40 to 60, level 80 and row 1 the target is 50 and the factor 50 * 100 /
                        // 80 = 62. The slot is rebuilt with that factor so the scaling stays in
                        // the cache.
                        if (level < minLevel || level > maxLevel) {
                            if (rangeIdx != 0) {
                                maxLevel = (minLevel + maxLevel) / 2;
                            }
                            GameState.scalePlayer(1, id, 1, maxLevel * 100 / level);
                            SeasonManager.cachedSaves[k] = buildNpcJson(id, maxLevel * 100 / level);
                        }
                        // Here the payload comes from buildSlotRecord; the other branch copies
                        // bytes 10 to 14 of the record, the positions where generateKeys puts its
                        // digits in saveBuffer.
                        SeasonManager.entryNames[k] = GameState.getPlayerName(id);
                        SeasonManager.entryLabels[k] = GameState.getPlayerTeam(id, 9);
                        SeasonManager.entryPayloads[k] = buildSlotRecord(id);
                    }
                    else {
                        applyRecord(d, 1);
                        SeasonManager.entryNames[k] = getTitleText(1);
                        SeasonManager.entryLabels[k] = getDescriptionText(1);
                        System.arraycopy(d, 10, SeasonManager.entryPayloads[k], 0, 5);
                    }
                    // A blank name or label falls back to that of the player whose id equals the
                    // slot index.
                    if (SeasonManager.entryNames[k] == null || SeasonManager.entryNames[k].trim().length() == 0) {
                        SeasonManager.entryNames[k] = GameState.getPlayerName(k);
                    }
                    if (SeasonManager.entryLabels[k] == null || SeasonManager.entryLabels[k].trim().length() == 0) {
                        SeasonManager.entryLabels[k] = GameState.getPlayerTeam(k, 9);
                        GameState.refreshNames();
                    }
                    // Names are cut to their first 9 characters.
                    if (SeasonManager.entryNames[k].length() > 9) {
                        SeasonManager.entryNames[k] = SeasonManager.entryNames[k].substring(0, 9);
                    }
                    // Stats are read from side 1, which either branch above has just loaded.
                    GridScreen.fillStats(1, SeasonManager.entryStats[k]);
                    SeasonManager.entryStats[k][3] = GameState.getPlayerLevel(1);
                }
            }
            catch (Exception ex) {}
        }
        // The cache is written again because rescaled opponents replaced their JSON above.
        SeasonManager.refreshNeeded = false;
        saveSeasonData();
        syncTeamCache(true);
        if (GameState.currentLanguage != 0) {
            GameState.loadLanguage(GameState.currentLanguage);
        }
    }
    
    /**
     * True as soon as any cached opponent slot is null.
     */
    private static boolean hasEmptySlot() {
        boolean hasEmpty = false;
        for (int i = 0; i < SeasonManager.cachedSaves.length; ++i) {
            if (SeasonManager.cachedSaves[i] == null) {
                hasEmpty = true;
                break;
            }
        }
        return hasEmpty;
    }
    
    /**
     * True only when every cached slot is null; onContinue then goes online instead of generating
     * all nine opponents.
     */
    private static boolean allSlotsEmpty() {
        boolean allEmpty = true;
        for (int i = 0; i < SeasonManager.cachedSaves.length; ++i) {
            if (SeasonManager.cachedSaves[i] != null) {
                allEmpty = false;
                break;
            }
        }
        return allEmpty;
    }
    
    /**
     * Empties all nine opponent slots and saves that empty cache as nine zero lengths. It then
     * clears the display data of every slot and all ten stats rows before saving the season data.
     */
    public static void resetSaveSlots() {
        for (int i = 0; i < SeasonManager.cachedSaves.length; ++i) {
            SeasonManager.cachedSaves[i] = null;
        }
        syncTeamCache(true);
        for (int i = 0; i < 9; ++i) {
            SeasonManager.entryNames[i] = null;
        }
        for (int i = 0; i < 9; ++i) {
            SeasonManager.entryLabels[i] = null;
        }
        for (int i = 0; i < 9; ++i) {
            for (int j = 0; j < 5; ++j) {
                SeasonManager.entryPayloads[i][j] = 0;
            }
        }
        for (int i = 0; i < 10; ++i) {
            for (int j = 0; j < 4; ++j) {
                SeasonManager.entryStats[i][j] = 0;
            }
        }
        saveSeasonData();
    }
    
    /**
     * Builds the profile object in TournamentData and submits it, returning the submit result. It
     * returns 200 when an exception stops the work before submit. Team values are added only when
     * ensureMyTeamSaved reports the team stored, and gender, birthdate and link key only when they
     * are known.
     */
    public static int submitProfile() {
        int rc = 200;
        try {
            TournamentData.beginProfile();
            if (ensureMyTeamSaved()) {
                TournamentData.putValue(TournamentData.root, "_tLevel", getLevelForXp(getTeamDate()));
                TournamentData.putValue(TournamentData.root, "level", getLevelForXp(getTeamDate()));
                if (TournamentData.putValue(TournamentData.root, "_teamDataKey", toTeamJson())) {
                    // Once the team data is stored, _tLevel is also put straight into the root,
                    // and the data version is stamped with the current time cut to an int.
                    TournamentData.root.put("_tLevel", getLevelForXp(getTeamDate()));
                    TournamentData.putValue(TournamentData.root, "_verD", (int)GameState.currentTime());
                }
                TournamentData.putValue(TournamentData.root, "_division", GameState.getDivision(SeasonManager.currentLeague));
                TournamentData.putValue(TournamentData.root, "_overallLevel", SeasonManager.baseIndex);
                TournamentData.putValue(TournamentData.root, "_OptOverallLevel", SeasonManager.baseIndex);
                TournamentData.putValue(TournamentData.root, "_scialKey", toSeasonJson());
            }
            // Gender 2 leaves the field out; 0 is sent as male and any other value as female.
            if (TournamentData.gender != 2) {
                TournamentData.putValue(TournamentData.root, "gender", (TournamentData.gender == 0) ? "male" : "female");
            }
            if (TournamentData.userAge != 0) {
                // The birthdate is today's date in GMT, with the year moved back by userAge and
                // the time set to midnight; for userAge 25 the year drops by 25. Calendar fields
                // 1, 11, 12 and 13 are year, hour of day, minute and second.
                final Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                int dispYear = cal.get(1);
                dispYear -= TournamentData.userAge;
                cal.set(1, dispYear);
                cal.set(11, 0);
                cal.set(12, 0);
                cal.set(13, 0);
                // The formatter also uses GMT so the text matches the calendar's fields, and Z is
                // appended after it.
                final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                final String birthday = df.format(cal.getTime());
                TournamentData.putValue(TournamentData.root, "birthdate", birthday + "Z");
            }
            if (TournamentData.linkKey != null) {
                TournamentData.putValue(TournamentData.root, "_linkKey", TournamentData.linkKey);
            }
            TournamentData.putValue(TournamentData.root, "total_playtime", GameState.totalPlaytime);
            TournamentData.endProfile();
            rc = TournamentData.submit(TournamentData.root);
        }
        catch (Exception ex) {}
        return rc;
    }
    
    /**
     * Each profile key that submitProfile sends is passed again with a CUSTOM_ prefix to
     * android.support.v4.a.d.c. The inventory and friend leaderboard keys follow, and the world
     * arena leaderboard key only when its id is not empty. An exception ends the sequence silently
     * and skips the later keys.
     */
    public static void clearCustomKeys() {
        try {
            android.support.v4.a.d.c("CUSTOM__tLevel");
            android.support.v4.a.d.c("CUSTOM__teamDataKey");
            android.support.v4.a.d.c("CUSTOM__verD");
            android.support.v4.a.d.c("CUSTOM__division");
            android.support.v4.a.d.c("CUSTOM__overallLevel");
            android.support.v4.a.d.c("CUSTOM__OptOverallLevel");
            android.support.v4.a.d.c("CUSTOM__scialKey");
            android.support.v4.a.d.c("CUSTOM_gender");
            android.support.v4.a.d.c("CUSTOM_birthdate");
            android.support.v4.a.d.c("CUSTOM__linkKey");
            android.support.v4.a.d.c("CUSTOM__inventory");
            android.support.v4.a.d.c("CUSTOM_RF17_FRIEND_LB");
            if (!"".equals(WorldArenaScreen.leaderboardId)) {
                android.support.v4.a.d.c("CUSTOM_" + WorldArenaScreen.leaderboardId);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * When the record's rating is above byte 44, the rankTable value at the rating is scaled by
     * byte 44 over the rating: byte 44 of 50 and rating 80 give rankTable[19][0] * 50 / 80.
     * Otherwise the rankTable value at byte 44 is returned unchanged.
     */
    private static int rankFromBytes(final byte[] record, final int slot) {
        final int srcRank = record[44] & 0xFF;
        final int baseRank = SeasonManager.rankTable[99 - srcRank][0];
        final int total = computeRating(record);
        return (total > srcRank) ? (SeasonManager.rankTable[99 - total][0] * srcRank / total) : baseRank;
    }
    
    /**
     * Paints the icon for the player in the given slot at the anchor element's values 2 and 3 plus
     * the offsets. Position groups 1, 2 and 3 use frames 67, 66 and 65 of sprite sheet 2, and any
     * other group uses frame 68.
     */
    public static void drawRankIcon(final int slot, final int anchorX, final int anchorY, final int offsetX, final int offsetY) {
        final int px = GuiLayerManager.getElementValue(anchorX, anchorY, 2) + offsetX;
        final int py = GuiLayerManager.getElementValue(anchorX, anchorY, 3) + offsetY;
        final int cls = getPositionGroup(slot);
        GameState.getText(slot + 330);
        int frame = 68;
        switch (cls) {
            case 1: {
                frame = 67;
                break;
            }
            case 2: {
                frame = 66;
                break;
            }
            case 3: {
                frame = 65;
                break;
            }
        }
        GuiLayerManager.sprites[2].paintFrame(frame, px, py);
    }
    
    /**
     * Stores value as int number offset of the table at byte 5328, four bytes each, so offset 2
     * writes bytes 5336 to 5339. Without persist the value stays in memory until the team is next
     * saved.
     */
    public static void setSaveValue(final int offset, final int value, final boolean persist) {
        GameState.writeInt(SeasonManager.saveBuffer, (offset << 2) + 5328, value);
        if (persist) {
            saveTeam();
        }
    }
    
    static void loadSaveData(final byte[] data) {
        addPlayer(data, null, -1);
    }
    
    /**
     * Ranks the 30 roster records by payout score. Both arrays are reused once created. Every
     * entry starts at -1, so positions without a record keep score -1 and playerIndices covers all
     * 30 positions.
     */
    private static void loadScoreTable() {
        if (SeasonManager.playerIndices == null) {
            SeasonManager.playerIndices = new int[30];
        }
        if (SeasonManager.scores == null) {
            SeasonManager.scores = new int[30];
        }
        GameState.fill(SeasonManager.playerIndices, -1);
        GameState.fill(SeasonManager.scores, -1);
        for (int i = 0; i < 30; ++i) {
            final byte[] rec = getRosterRecord(i);
            if (rec != null) {
                SeasonManager.scores[i] = recordScore(rec);
            }
        }
        final int[] dup = GameState.sortIndices(SeasonManager.scores);
        for (int i = 0; i < 30; ++i) {
            SeasonManager.playerIndices[29 - i] = dup[i];
        }
        SeasonManager.listStale = false;
    }
    
    /**
     * A roll from randomRange(0, 100) walks the running sum of weights 1 to 7, skipping zero
     * weights, and the first sum above the roll picks that weight's index. With weights 50, 30 and
     * 20, a roll of 60 passes at the second weight and gives base + 1. A roll at or above the
     * total of all weights leaves the index at 0, so base is returned.
     */
    public static byte rollChance() {
        final int base = SeasonManager.chanceTable[0][0];
        final int[] arr = SeasonManager.chanceTable[0];
        final int r = MathUtil.randomRange(0, 100);
        int idx = 0;
        int cumulative = 0;
        for (int k = 1; k < 8; ++k) {
            if (arr[k] != 0) {
                cumulative += arr[k];
                if (r < cumulative) {
                    idx = k - 1;
                    break;
                }
            }
        }
        return (byte)(base + idx);
    }
    
    /**
     * Starts the next season round from the menu. Once isVeteran holds it only moves to state
     * bonusFour, or to 40 when bonusFour is 0 or less. Otherwise it reloads the opponent cache,
     * lets prepareLevel skip rounds without a match, and sets up the reached round with its
     * opponent on side 1.
     */
    public static void handleSelect() {
        if (isVeteran()) {
            if (SeasonManager.bonusFour > 0) {
                GameState.setState(SeasonManager.bonusFour);
            }
            else {
                GameState.setState(40);
            }
        }
        else {
            syncTeamCache(false);
            prepareLevel();
            // prepareLevel may have run past the last round and switched to state 40, in which
            // case nothing more is set up.
            if (isVeteran()) {
                return;
            }
            final int nextSlot = getSlotIndex(age);
            SeasonManager.currentSlot = nextSlot;
            prepareField(nextSlot);
            // State 15 is entered at once inside loadLineupSlot, and 22 is left as the state that
            // follows it.
            loadLineupSlot(1, computeEntryIndex(), 15);
            GameState.nextState = 22;
        }
    }
    
    /**
     * When the team plays in round age, the match is set up as in handleSelect and age stays put.
     * Otherwise age moves one round on, and state 40 follows when isVeteran then holds.
     */
    private static void nextStage() {
        final int nextSlot = getSlotIndex(age);
        SeasonManager.currentSlot = nextSlot;
        if (isSlotLocked(age)) {
            prepareField(nextSlot);
            loadLineupSlot(1, computeEntryIndex(), 15);
            GameState.nextState = 22;
        }
        else {
            ++age;
            if (isVeteran()) {
                GameState.setState(40);
            }
        }
        // The tracking event is sent in either case while auctionMode is set.
        if (SeasonManager.auctionMode) {
            GameState.trackEvent("258073");
            GameState.flushEvents();
        }
    }
    
    /**
     * Clears the match flags, then advances age past every round the team does not play. isVeteran
     * is checked first in the loop, so the loop also stops once that holds.
     */
    private static void prepareLevel() {
        GameState.matchMode = 4;
        GameState.matchTimer = 0;
        GameState.paused = false;
        GameState.isReplay = false;
        GameState.selectedTeams[0] = -1;
        while (!isVeteran() && !isSlotLocked(age)) {
            ++age;
        }
        if (isVeteran()) {
            GameState.setState(40);
        }
        else {
            // getCodeValue is -1 for the first round of its kind, and -1 % 2 is -1 in Java, so
            // that round is away and the next round of the same kind is at home.
            GameState.isHomeSide = (getCodeValue(age) % 2 == 0);
            // The lineup is loaded without a state change, and only when at least one opponent is
            // cached.
            if (!allSlotsEmpty()) {
                loadLineupSlot(1, computeEntryIndex(), -1);
            }
        }
    }
    
    /**
     * Draws the ten ranking rows scrolled by whole rows plus a pixel remainder. It draws in
     * separate passes so no background covers text: backgrounds and tiles first, then names,
     * stats, positions, and the player's own row last.
     */
    private static void drawRankingScreen() {
        for (int i = 0; i <= 9; ++i) {
            GuiLayerManager.resetElement(69, i);
        }
        GuiLayerManager.drawLayer(69, 26);
        final int cellWidth = GuiLayerManager.getScrollPixels(59, 49);
        final int cellHeight = GuiLayerManager.getCellSize(59, 49);
        int StartindexAdded = 0;
        // The scroll pixels modulo the row height shift rows inside a cell. The shift is dropped
        // at the top end (index 0 or less) and the bottom end (4 or more), so the list cannot be
        // dragged past either end.
        StartindexAdded = cellWidth % cellHeight;
        int sectionIndex = GuiLayerManager.getScrollIndex(59, 49) + SeasonManager.rankPageOffset;
        if ((sectionIndex <= 0 && StartindexAdded > 0) || (sectionIndex >= 4 && StartindexAdded < 0)) {
            StartindexAdded = 0;
        }
        // With rows 40 high, 90 scroll pixels and index 2, the offset is 10: row 0 sits at -70 and
        // is skipped, while row 1 at -30 is drawn. Rows are drawn while their position is above
        // -40 and below 280.
        sectionIndex = GameState.clamp(sectionIndex, 0, 4);
        for (int k = 0; k < 10; ++k) {
            final int base = (k - sectionIndex) * cellHeight + StartindexAdded;
            if (base > -cellHeight && base < cellHeight * 7) {
                // Odd rows get stripe 10, the top three rows element 13, the bottom three element
                // 14, and the player's own entry highlight 22.
                if (k % 2 == 1) {
                    GuiLayerManager.drawElement(69, 10, 0, base);
                }
                if (k < 3) {
                    GuiLayerManager.drawElement(69, 13, 0, base);
                }
                else if (k >= 7) {
                    GuiLayerManager.drawElement(69, 14, 0, base);
                }
                final int rank = SeasonManager.itemOrder[k];
                if (rank == 9) {
                    GuiLayerManager.drawElement(69, 22, 0, base);
                }
                // The last argument is twice bonusPoints plus 50, the same value drawStatRows
                // uses.
                drawTile(rank, 69, 21, 0, base, (ScreenConfig.bonusPoints << 1) + 50);
            }
        }
        for (int k = 0; k < 10; ++k) {
            final int base = (k - sectionIndex) * cellHeight + StartindexAdded;
            if (base > -cellHeight && base < cellHeight * 7) {
                final int rank = SeasonManager.itemOrder[k];
                if (rank != 9) {
                    GuiLayerManager.drawRowText(getLabelText(rank), 69, 20, base);
                }
            }
        }
        for (int k = 0; k < 10; ++k) {
            final int base = (k - sectionIndex) * cellHeight + StartindexAdded;
            if (base > -cellHeight && base < cellHeight * 7) {
                final int rank = SeasonManager.itemOrder[k];
                if (rank != 9) {
                    GuiLayerManager.drawRowText(itemStats[rank][0] + "", 69, 19, base);
                    GuiLayerManager.drawRowText(itemStats[rank][1] + "", 69, 18, base);
                    GuiLayerManager.drawRowText(itemStats[rank][2] + "", 69, 17, base);
                    GuiLayerManager.drawRowText(itemStats[rank][3] + "", 69, 15, base);
                    GuiLayerManager.drawRowText(getRankNumber(rank) + "", 69, 16, base);
                }
            }
        }
        for (int k = 0; k < 10; ++k) {
            final int base = (k - sectionIndex) * cellHeight + StartindexAdded;
            if (base > -cellHeight && base < cellHeight * 7) {
                final int rank = SeasonManager.itemOrder[k];
                if (rank != 9) {
                    // Position numbers count from 1.
                    GuiLayerManager.drawRowText(k + 1 + "", 69, 23, base);
                }
            }
        }
        // the first visible entry 9 is drawn last, with anchored text
        for (int k = 0; k < 10; ++k) {
            final int base = (k - sectionIndex) * cellHeight + StartindexAdded;
            if (base > -cellHeight && base < cellHeight * 7) {
                final int rank = SeasonManager.itemOrder[k];
                if (rank == 9) {
                    GuiLayerManager.drawAnchoredText(getLabelText(rank), 69, 20, 0, base, 4);
                    GuiLayerManager.drawAnchoredText(itemStats[rank][0] + "", 69, 19, 0, base, 4);
                    GuiLayerManager.drawAnchoredText(itemStats[rank][1] + "", 69, 18, 0, base, 4);
                    GuiLayerManager.drawAnchoredText(itemStats[rank][2] + "", 69, 17, 0, base, 4);
                    GuiLayerManager.drawAnchoredText(itemStats[rank][3] + "", 69, 15, 0, base, 4);
                    GuiLayerManager.drawAnchoredText(getRankNumber(rank) + "", 69, 16, 0, base, 4);
                    GuiLayerManager.drawAnchoredText(k + 1 + "", 69, 23, 0, base, 4);
                    break;
                }
            }
        }
        // The clip is reset to the whole screen before the scroll arrows: 25 shows while the
        // offset is above 0, 24 while it is below 4.
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        if (SeasonManager.rankPageOffset > 0) {
            GuiLayerManager.drawElement(69, 25, 0, 0);
        }
        if (SeasonManager.rankPageOffset < 4) {
            GuiLayerManager.drawElement(69, 24, 0, 0);
        }
    }
    
    /**
     * Draws the five cup rows. A row counts as reached when it is at or before the selected row,
     * which is budgetBase when that is 0 or more, otherwise the count of kind-1 rounds before age.
     * Reached rows show the opponent tile, label, name and level, and later rows an empty tile.
     */
    private static void drawStatRows() {
        for (int i = 0; i <= 1; ++i) {
            GuiLayerManager.resetElement(61, i);
        }
        final int selectedFromCup = countTeamIndex(age, 1) + 1;
        GuiLayerManager.drawLayer(61, 21);
        int selected = 0;
        for (int i = 0; i < 5; ++i) {
            final int cellHeight = GuiLayerManager.getCellSize(59, 50);
            final int cellWidth = GuiLayerManager.getScrollPixels(59, 50);
            int StartindexAdded = cellWidth % cellHeight;
            final int sectionIndex = GuiLayerManager.getScrollIndex(59, 50) + SeasonManager.rowPageOffset;
            if (SeasonManager.budgetBase < 0) {
                selected = selectedFromCup;
            }
            else {
                selected = SeasonManager.budgetBase;
            }
            if ((sectionIndex <= 0 && StartindexAdded > 0) || (sectionIndex >= 2 && StartindexAdded < 0)) {
                StartindexAdded = 0;
            }
            // Rows scroll in whole steps clamped to 0 to 2, plus the pixel remainder, which is
            // dropped at both ends. A row is drawn while its position lies between minus one row
            // height and four row heights.
            final int y = (i - GameState.clamp(sectionIndex, 0, 2)) * cellHeight + StartindexAdded;
            if (y >= -cellHeight && y <= cellHeight << 2) {
                if (selected == i) {
                    GuiLayerManager.drawElement(61, 2, y, 0);
                }
                GuiLayerManager.drawElement(61, 3, y, 0);
                GuiLayerManager.drawElement(61, 7, y, 0);
                GuiLayerManager.drawElement(61, 1, y, 0);
                // Division captions run backwards: row 0 uses codesC[4] and row 4 uses codesC[0].
                final String divisionText = GameState.getText(RoleTables.codesC[5 - i - 1]);
                GuiLayerManager.drawText(divisionText, 61, 4, y, 0);
                // Mode 1 gives 5 minus the league rounds before round i; two league rounds in
                // rounds 0 and 1 give entry 3 for row 2.
                final int rank = getRankValue(i, 1);
                if (i <= selected) {
                    drawTile(rank, 61, 8, y, 0, (ScreenConfig.bonusPoints << 1) + 50);
                    GuiLayerManager.drawText(getSlotLabel(rank), 61, 5, y, 0);
                    GuiLayerManager.drawText(getLabelText(rank), 61, 6, y, 0);
                    GuiLayerManager.drawText(SeasonManager.entryStats[rank][3] + "", 61, 9, y, 0);
                }
                else {
                    GuiLayerManager.drawElement(61, 8, y, 0);
                }
                // Scores show for rows already passed and for the budgetBase row, which also gets
                // markers 10 and 11; other rows show dashes.
                if (i < selected || SeasonManager.budgetBase == i) {
                    if (SeasonManager.budgetBase == i) {
                        GuiLayerManager.drawElement(61, 10, y, 0);
                        GuiLayerManager.drawElementFrame(61, 11, y, 0);
                    }
                    GuiLayerManager.drawText(SeasonManager.historyTable[i][1] + "", 61, 14, y, 0);
                    GuiLayerManager.drawText(SeasonManager.historyTable[i][2] + "", 61, 12, y, 0);
                }
                else {
                    GuiLayerManager.drawText("-", 61, 14, y, 0);
                    GuiLayerManager.drawText("-", 61, 12, y, 0);
                }
                GuiLayerManager.drawElementFrame(61, 13, y, 0);
            }
        }
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        if (SeasonManager.rowPageOffset > 0) {
            GuiLayerManager.drawElement(61, 19, 0, 0);
        }
        if (SeasonManager.rowPageOffset < 2) {
            GuiLayerManager.drawElement(61, 20, 0, 0);
        }
    }
    
    /**
     * For a round of kind 0 the opponent is leftTable's column 0 at the count of earlier league
     * rounds, so after three league rounds it is leftTable[3][0]. Any other kind gives 5 minus
     * that count.
     */
    private static int computeEntryIndex() {
        final int level = getSlotIndex(age);
        int index = getRankValue(age, level);
        return index;
    }
    
    public static String getFirstLabel() {
        return getTitleText(0);
    }
    
    public static int getDivisionIndex() {
        return GameState.getDivision(SeasonManager.cupScores[0]);
    }
    
    public static int getSavedSlot() {
        return SeasonManager.savedSlot;
    }
    
    public static void onContinue() {
        if (isVeteran()) {
            if (SeasonManager.bonusFour > 0) {
                GameState.setState(SeasonManager.bonusFour);
            }
            else {
                GameState.setState(40);
            }
        }
        else {
            syncTeamCache(false);
            // With an empty cache and no connection the flow continues to state 41, where
            // refreshSaveSlots generates all nine opponents.
            if (allSlotsEmpty() && GameState.isOnline()) {
                GameState.setState(42);
            }
            else {
                if (hasEmptySlot()) {
                    refreshSaveSlots();
                }
                GameState.setState(41);
                loadTeam();
                loadSeasonData();
            }
        }
    }
    
    public static void reloadSaves() {
        resetState(true);
    }
    
    /**
     * digitC is drawn again until it differs from digitB. Code entry 2 is drawn again until it
     * differs from entry 0, and entry 3 until it differs from entry 1. Entry 0 carries digitE and
     * entry 1 the encoded 0. currentCode must hold at least eight entries and saveBuffer must
     * exist before the call.
     */
    public static void generateKeys() {
        SeasonManager.digitE = (byte)GameState.randomInt(1, 8);
        SeasonManager.digitD = (byte)GameState.randomInt(0, 9);
        SeasonManager.digitA = (byte)GameState.randomInt(0, 9);
        SeasonManager.digitB = (byte)GameState.randomInt(0, 8);
        SeasonManager.digitC = (byte)GameState.randomInt(0, 8);
        while (SeasonManager.digitC == SeasonManager.digitB) {
            SeasonManager.digitC = (byte)GameState.randomInt(0, 8);
        }
        SeasonManager.currentCode[0] = (byte)encodeCode(SeasonManager.digitE);
        SeasonManager.currentCode[2] = (byte)encodeCode((byte)GameState.randomInt(0, 8));
        while (SeasonManager.currentCode[0] == SeasonManager.currentCode[2]) {
            SeasonManager.currentCode[2] = (byte)encodeCode((byte)GameState.randomInt(0, 8));
        }
        SeasonManager.currentCode[1] = (byte)encodeCode(0);
        SeasonManager.currentCode[3] = (byte)encodeCode((byte)GameState.randomInt(0, 8));
        while (SeasonManager.currentCode[1] == SeasonManager.currentCode[3]) {
            SeasonManager.currentCode[3] = (byte)encodeCode((byte)GameState.randomInt(0, 8));
        }
        for (int i = 4; i < 8; ++i) {
            SeasonManager.currentCode[i] = (byte)encodeCode((byte)GameState.randomInt(0, 8));
        }
        SeasonManager.saveBuffer[10] = SeasonManager.digitA;
        SeasonManager.saveBuffer[11] = SeasonManager.digitB;
        SeasonManager.saveBuffer[12] = SeasonManager.digitC;
        SeasonManager.saveBuffer[13] = SeasonManager.digitD;
        SeasonManager.saveBuffer[14] = SeasonManager.digitE;
    }
    
    /**
     * The record is read at most once per result: a found record is cached as state 1 and a
     * missing one as -1, and later calls answer from loadState alone.
     */
    public static boolean isSeasonMode() {
        if (SeasonManager.loadState != 1) {
            if (SeasonManager.loadState == -1) {
                return false;
            }
            if (GameState.readRecord(false, null, "GAME_save_seasonMode") != null) {
                SeasonManager.loadState = 1;
            }
            else {
                SeasonManager.loadState = -1;
                return false;
            }
        }
        return true;
    }
    
    /**
     * Name of a ranking entry: the cached slot name for entries 0 to 8, the player's own team
     * name (title text 0) for entry 9, null above 9.
     */
    private static String getLabelText(final int entry) {
        if (entry > 9) {
            return null;
        }
        if (entry == 9) {
            return getTitleText(0);
        }
        return TournamentData.sanitizeAlphanumeric(SeasonManager.entryNames[entry]);
    }
    
    /**
     * Short label of a ranking entry: the cached slot label for entries 0 to 8, description text
     * 0 for entry 9, null above 9.
     */
    private static String getSlotLabel(final int entry) {
        if (entry > 9) {
            return null;
        }
        if (entry == 9) {
            return getDescriptionText(0);
        }
        return TournamentData.sanitizeAlphanumeric(SeasonManager.entryLabels[entry]);
    }
    
    /**
     * Points of a ranking entry. Column 4 of itemStats keeps the points encoded (3 a win, 1 a
     * draw); columns 0 to 3 are wins, draws, losses and goal difference.
     */
    private static int getRankNumber(final int entry) {
        return GameState.getStat(SeasonManager.itemStats[entry][4]);
    }
    
    /** Code entry of a picker index: entries are kept one above the index, 0 being unset. */
    private static int encodeCode(final int index) {
        return index + 1;
    }
    
    /**
     * Per kind of round (the values of Engine.stateTable[1]): true when the team plays a match
     * in a round of that kind.
     */
    private static boolean[] showCityA;
    
    /**
     * League rounds: column 0 the opponent entry of the round, 1 and 2 the team's and the
     * opponent's score.
     */
    private static int[][] leftTable;
    
    /**
     * A generated opponent as it is cached: its id, the target overall (-1 to keep its own),
     * the credential "NPC" plus the id, and zero time, state and version.
     */
    private static JSONObject buildNpcJson(final int id, final int targetOverall) {
        final JSONObject npc = new JSONObject();
        try {
            npc.put("id", id);
            npc.put("target overall", targetOverall);
            npc.put("credential", new StringBuffer("NPC").append(id).toString());
            npc.put("time", 0);
            npc.put("state", 0);
            npc.put("_verD", 0);
        }
        catch (Exception ex) {}
        return npc;
    }
    
    /**
     * Writes the nine cached opponents to the record "CUSTOM_cache_teams" (save), or reads them
     * back from it. Each entry is a 4-byte length followed by the JSON text, length 0 for an
     * empty slot. With no record yet, loading writes the current cache out instead.
     */
    private static void syncTeamCache(final boolean save) {
        try {
            if (!save) {
                final byte[] content = GameState.loadRecord("CUSTOM_cache_teams");
                if (content != null) {
                    int offset = 0;
                    for (int i = 0; i < SeasonManager.cachedSaves.length; ++i) {
                        // Entries are read in slot order, and a length of 0 clears that slot.
                        final int length = GameState.readInt(content, offset);
                        offset += 4;
                        if (length == 0) {
                            SeasonManager.cachedSaves[i] = null;
                        }
                        else {
                            final byte[] entry = new byte[length];
                            System.arraycopy(content, offset, entry, 0, length);
                            try {
                                // Stored text goes through decodeText before parsing; a slot whose
                                // text fails to parse keeps its previous value.
                                SeasonManager.cachedSaves[i] = new JSONObject(GameState.decodeText(new String(entry)));
                                if (SeasonManager.cachedSaves[i].has("_linkKey")) {
                                    // A cached opponent with a _linkKey has its credential and its
                                    // parsed link data handed to TournamentData.
                                    TournamentData.recordFacebookCredential(SeasonManager.cachedSaves[i].optString("credential", null), new JSONObject(SeasonManager.cachedSaves[i].getString("_linkKey")));
                                }
                            }
                            catch (Exception ex) {}
                            // The offset moves on even when the text fails to parse, so later
                            // entries stay aligned.
                            offset += length;
                        }
                    }
                    return;
                }
            }
            final byte[][] texts = new byte[SeasonManager.cachedSaves.length][];
            // Saving sizes the buffer first at four bytes per slot plus each JSON text, so two
            // texts of 100 and 50 bytes give 9 * 4 + 150 = 186 bytes.
            int size = 0;
            for (int i = 0; i < SeasonManager.cachedSaves.length; ++i) {
                size += 4;
                if (SeasonManager.cachedSaves[i] != null) {
                    texts[i] = SeasonManager.cachedSaves[i].toString().getBytes();
                    size += texts[i].length;
                }
            }
            final byte[] data = new byte[size];
            int offset = 0;
            for (int i = 0; i < texts.length; ++i) {
                GameState.writeInt(data, offset, (texts[i] == null) ? 0 : texts[i].length);
                offset += 4;
                if (texts[i] != null) {
                    System.arraycopy(texts[i], 0, data, offset, texts[i].length);
                    offset += texts[i].length;
                }
            }
            GameState.saveRecord("CUSTOM_cache_teams", data);
        }
        catch (Exception ex) {}
    }
    
    /**
     * The player's team (Engine.myTeam) as the JSON uploaded under "_teamDataKey": ids,
     * experience, league, formation, names, training shorts, then tactics, uniform, substitutes,
     * the first 49 bytes of each player record (byte 27 zeroed), flag and name blocks.
     */
    private static JSONObject toTeamJson() {
        final byte[] team = Engine.myTeam;
        // The league byte is refreshed first, so "div" always shows the current league.
        team[15] = (byte)Engine.getCurrentLeague();
        JSONObject json = new JSONObject();
        try {
            json.put("tn", GameState.readShortValue(team, 0));
            json.put("texp", getTeamDate());
            json.put("un", GameState.readShortValue(team, 7));
            json.put("div", team[15]);
            json.put("fm", team[16]);
            json.put("pNo", team[21]);
            json.put("fnm", Engine.getFirstName());
            json.put("snm", Engine.getNickname());
            json.put("unm", Engine.getLastName());
            json.put("i_att", GameState.readShort(team, 58));
            json.put("i_def", GameState.readShort(team, 60));
            json.put("i_body", GameState.readShort(team, 62));
            json.put("i_mov", GameState.readShort(team, 64));
            json.put("i_tech", GameState.readShort(team, 66));
            json.put("i_men", GameState.readShort(team, 68));
            json.put("i_gk", GameState.readShort(team, 70));
            // The byte blocks are added to the JSON text, not to the object, and the text is
            // parsed back at the end; on any exception the object built so far is returned.
            final StringBuffer text = new StringBuffer(json.toString());
            android.support.v4.a.d.a(text, "tactics", team, 17, 4);
            android.support.v4.a.d.a(text, "uni", team, 72, 18);
            android.support.v4.a.d.a(text, "subN", team, 5219, team[21]);
            final byte[] player = new byte[49];
            for (int i = 0; i < team[21]; ++i) {
                // Player records are 105 bytes apart from byte 2069, so player 2 starts at byte
                // 2279.
                System.arraycopy(team, i * 105 + 2069, player, 0, 49);
                player[27] = 0;
                android.support.v4.a.d.a(text, new StringBuffer("pd").append(i).toString(), player, 0, 49);
            }
            android.support.v4.a.d.a(text, "flag", team, 10, 5);
            // Name blocks: 66 bytes a player from byte 90.
            android.support.v4.a.d.a(text, "pn", team, 90, team[21] * 66);
            json = new JSONObject(text.toString());
        }
        catch (Exception ex) {}
        return json;
    }
    
    /**
     * Rating of a player record from its byte 41 and its payout, at least 1.
     */
    private static int computeRating(final byte[] record) {
        final int ratingA = record[41] & 0xFF;
        // Byte 41 of 2 and a payout of 60 give a payout part of 60 * 101 / 5 - 1100 = 112, and a
        // rating of (30 * 100 / 15 + 112) / 10 = 31.
        final int payoutPart = Engine.calcPayout(record, -1) * 101 / 5 - 1100;
        final int rating = Math.min(((32 - ratingA) * 100 / 15 + payoutPart) / 10, 99);
        return (rating <= 0) ? 1 : rating;
    }
    
    /**
     * Kind of round slotIdx (0 to 22) from row 1 of the season table, -1 outside that range.
     */
    private static int getSlotIndex(final int slotIdx) {
        return !GridScreen.isValidIndex(slotIdx, 0, 22) ? -1 : Engine.stateTable[1][slotIdx];
    }
    
    /**
     * Whether the team plays in round slotIdx; slotIdx must be a valid round.
     */
    private static boolean isSlotLocked(final int slotIdx) {
        return SeasonManager.showCityA[getSlotIndex(slotIdx)];
    }
    
    /**
     * Rounds of the given kind among the first teamAge rounds, minus one (-1 when there are none).
     */
    private static int countTeamIndex(final int teamAge, final int type) {
        // With kinds {0, 1, 0} in the first three rounds and type 0, two matches give 1.
        int complete = -1;
        for (int index = 0; index < teamAge; ++index) {
            if (Engine.stateTable[1][index] == type) {
                ++complete;
            }
        }
        return complete;
    }
    
    /**
     * Rounds of the same kind before round slotIdx; its parity chooses the home side.
     */
    private static int getCodeValue(final int slotIdx) {
        // For the first round of its kind this is -1.
        return countTeamIndex(slotIdx, getSlotIndex(slotIdx));
    }
    
    /**
     * Mode 0: the opponent entry of the league round reached at round teamId (leftTable one row
     * past the league rounds played). Any other mode: 5 minus that row.
     */
    private static int getRankValue(final int teamId, final int mode) {
        final int row = countTeamIndex(teamId, 0) + 1;
        return (0 == mode) ? SeasonManager.leftTable[row][0] : (5 - row);
    }
    
    /**
     * Resets the match for the next season round. Mode 0 makes both sides manual and mode 1
     * both automatic; other modes keep the autoplay flags.
     */
    private static void prepareField(final int mode) {
        GameState.resetMatch();
        GameState.matchStarted = false;
        // matchParameter is read from row 10 of Engine.expTable, in the column for the current
        // league.
        GameState.matchParameter = Engine.expTable[10][GameState.leagueColumn(SeasonManager.currentLeague)];
        GameState.matchTimer = 0;
        switch (mode) {
            case 0: {
                GameState.autoPlayHome = false;
                GameState.autoPlayAway = false;
                break;
            }
            case 1: {
                GameState.autoPlayHome = true;
                GameState.autoPlayAway = true;
                break;
            }
        }
    }
    
    /**
     * Loads cached opponent entry as the team of the given side and names it, then enters
     * nextState when it is 0 or more. The lineup is cached by round (age), so the same round
     * reuses the lineup taken first.
     */
    private static void loadLineupSlot(final int side, final int entry, final int nextState) {
        JSONObject lineup;
        // On a cache hit the entry argument is not used for the lineup, yet it still names the
        // side through getLabelText.
        if (SeasonManager.age == Engine.cachedLineupKey && Engine.cachedLineup != null) {
            lineup = Engine.cachedLineup;
        }
        else {
            lineup = SeasonManager.cachedSaves[entry];
            Engine.cachedLineup = lineup;
            Engine.cachedLineupKey = SeasonManager.age;
        }
        // activePlayerData keeps the bytes after the load, and the side's panel is switched to
        // option 1.
        Engine.activePlayerData = toPlayerBytes(lineup);
        applyRecord(Engine.activePlayerData, side);
        Board.panels[side].select(1);
        GameState.titles[side] = getLabelText(entry);
        if (0 <= nextState) {
            GameState.changeState(nextState);
        }
    }
    
    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    static int[] selectUniqueIds(final int a0) {
        return Engine.selectUniqueIds(a0);
    }
    static byte[] buildSlotRecord(final int a0) {
        return Engine.buildSlotRecord(a0);
    }
    static String getTitleText(final int a0) {
        return Engine.getTitleText(a0);
    }
    static String getDescriptionText(final int a0) {
        return Engine.getDescriptionText(a0);
    }
    static void applyRecord(final byte[] a0, final int a1) {
        Engine.restoreSlotData(a0, a1);
    }
    static void saveSeasonData() {
        Engine.saveSeasonData();
    }
    static void loadSeasonData() {
        Engine.loadSeasonData();
    }
    static boolean ensureMyTeamSaved() {
        return Engine.ensureMyTeamSaved();
    }
    static int getTeamDate() {
        return Engine.getTeamDate();
    }
    static JSONObject toSeasonJson() {
        return Engine.toSeasonJson();
    }
    static void saveTeam() {
        Engine.saveTeam();
    }
    static void loadTeam() {
        Engine.loadTeam();
    }
    static void addPlayer(final byte[] a0, final String a1, final int a2) {
        Engine.addPlayer(a0, a1, a2);
    }
    static byte[] getRosterRecord(final int a0) {
        return Engine.getRosterRecord(a0);
    }
    /**
     * A roster record's score is its payout with -1 as the second argument, which is what
     * loadScoreTable sorts on.
     */
    static int recordScore(final byte[] a0) {
        return Engine.calcPayout(a0, -1);
    }
    static boolean isVeteran() {
        return Engine.isVeteran();
    }
    static void resetState(final boolean a0) {
        Engine.resetState(a0);
    }
    static int getPositionGroup(final int a0) {
        return Engine.getPositionGroup(a0);
    }
    static int getLevelForXp(final int a0) {
        return Engine.getLevelForXp(a0);
    }
    static byte[] toPlayerBytes(final JSONObject a0) {
        return Engine.toPlayerBytes(a0);
    }
    /**
     * Both list screens pass twice bonusPoints plus 50 as the last argument of drawTile.
     */
    static void drawTile(final int a0, final int a1, final int a2, final int a3, final int a4, final int a5) {
        GridScreen.drawMarker(a0, a1, a2, a3, a4, a5);
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class Engine implements Callback, CheatText, GameTables, RowLayout, GameTimer, RoleTables, SkillTable, EventTable, GameConstants
{
  public static String teamTitle;
  public static String teamShortName;
  public static short userNameId;
  public static short teamNameId;
  private static int teamTier;
  public static String teamDescription;
  static int[][] rankRewards;
  private static int seasonWeek;
  private static int seasonRound;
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
  private static int encodedLeague;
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
  private static int[] recentResults;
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
    if ((GameCore.saveBuffer = GameCore.accessRecord(false, GameCore.saveBuffer, "GAME_save_seasonMode")) != null)
    {
      encodedLeague = ByteUtil.readInt(GameCore.saveBuffer, 0);
      seasonWeek = ByteUtil.readByte(GameCore.saveBuffer, 4);
      seasonRound = ByteUtil.readByte(GameCore.saveBuffer, 5);
      encodedFunds = ByteUtil.readInt(GameCore.saveBuffer, 6);
      seasonId = ByteUtil.readInt(GameCore.saveBuffer, 10);
      int i1 = 14;
      int i = 0;
      while (i < 2)
      {
        cupEnabled[i] = (ByteUtil.readByte(GameCore.saveBuffer, i1++) == 1);
        i++;
      }
      i = 0;
      while (i < 5)
      {
        seasonOptions[i] = ByteUtil.readByte(GameCore.saveBuffer, i1++);
        i++;
      }
      i = 0;
      while (i < 2)
      {
        cupValues[i] = ByteUtil.readInt(GameCore.saveBuffer, i1);
        i1 += 4;
        i++;
      }
      i = 0;
      while (i < 2)
      {
        cupStages[i] = ByteUtil.readByte(GameCore.saveBuffer, i1++);
        i++;
      }
      i = 0;
      while (i < 10)
      {
        for (int i2 = 0; i2 < 10; i2++) {
          leagueFixtures[i][i2] = ByteUtil.readByte(GameCore.saveBuffer, i1++);
        }
        i++;
      }
      i = 0;
      while (i < 10)
      {
        for (int i2 = 0; i2 < 20; i2++) {
          fixtureResults[i][i2] = ByteUtil.readByte(GameCore.saveBuffer, i1++);
        }
        i++;
      }
      i = 0;
      while (i < 10)
      {
        for (int i2 = 0; i2 < 4; i2++)
        {
          leagueStandings[i][i2] = ByteUtil.readInt(GameCore.saveBuffer, i1);
          i1 += 4;
        }
        i++;
      }
      i = 0;
      while (i < 9)
      {
        byte[] arrayOfByte = new byte[9];
        System.arraycopy(GameCore.saveBuffer, i1, arrayOfByte, 0, 9);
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
        System.arraycopy(GameCore.saveBuffer, i1, arrayOfByte, 0, 9);
        customShortNames[i] = bytesToString(arrayOfByte).trim();
        i1 += 9;
        i++;
      }
      i = 0;
      while (i < 9)
      {
        System.arraycopy(GameCore.saveBuffer, i1, customFlags[i], 0, 5);
        i1 += 5;
        i++;
      }
      seasonRecord = ByteUtil.readInt(GameCore.saveBuffer, i1);
      i1 += 4;
      i = 0;
      while (i < 5)
      {
        for (int i2 = 0; i2 < 3; i2++)
        {
          cupRecords[i][i2] = ByteUtil.readInt(GameCore.saveBuffer, i1);
          i1 += 4;
        }
        i++;
      }
      seasonPoints = ByteUtil.readInt(GameCore.saveBuffer, i1);
      i1 += 4;
      seasonGoals = ByteUtil.readInt(GameCore.saveBuffer, i1);
      i1 += 4;
      seasonMatches = ByteUtil.readInt(GameCore.saveBuffer, i1);
      i1 += 4;
      seasonEnded = (ByteUtil.readByte(GameCore.saveBuffer, i1++) == 1);
      updateSeasonState();
      // a record of 835 bytes carries no trailing totals block
      if (GameCore.saveBuffer.length == 835)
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
        totalWins = ByteUtil.readInt(GameCore.saveBuffer, i1);
        i1 += 4;
        totalDraws = ByteUtil.readInt(GameCore.saveBuffer, i1);
        i1 += 4;
        totalLosses = ByteUtil.readInt(GameCore.saveBuffer, i1);
        i1 += 4;
        totalGoalsFor = ByteUtil.readInt(GameCore.saveBuffer, i1);
        i1 += 4;
        totalGoalsAgainst = ByteUtil.readInt(GameCore.saveBuffer, i1);
        i1 += 4;
        totalTrophies = ByteUtil.readInt(GameCore.saveBuffer, i1);
      }
    }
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
    GameCore.saveBuffer = new byte[1024];
    ByteUtil.writeInt(GameCore.saveBuffer, 0, encodedLeague);
    ByteUtil.writeByte(GameCore.saveBuffer, 4, (byte)seasonWeek);
    ByteUtil.writeByte(GameCore.saveBuffer, 5, (byte)seasonRound);
    ByteUtil.writeInt(GameCore.saveBuffer, 6, encodedFunds);
    ByteUtil.writeInt(GameCore.saveBuffer, 10, seasonId);
    int i1 = 14;
    int i = 0;
    while (i < 2)
    {
      ByteUtil.writeByte(GameCore.saveBuffer, i1++, (byte)(cupEnabled[i] ? 1 : 0));
      i++;
    }
    i = 0;
    while (i < 5)
    {
      ByteUtil.writeByte(GameCore.saveBuffer, i1++, seasonOptions[i]);
      i++;
    }
    i = 0;
    while (i < 2)
    {
      ByteUtil.writeInt(GameCore.saveBuffer, i1, cupValues[i]);
      i1 += 4;
      i++;
    }
    i = 0;
    while (i < 2)
    {
      ByteUtil.writeByte(GameCore.saveBuffer, i1++, (byte)cupStages[i]);
      i++;
    }
    i = 0;
    while (i < 10)
    {
      for (int i2 = 0; i2 < 10; i2++) {
        ByteUtil.writeByte(GameCore.saveBuffer, i1++, leagueFixtures[i][i2]);
      }
      i++;
    }
    i = 0;
    while (i < 10)
    {
      for (int i2 = 0; i2 < 20; i2++) {
        ByteUtil.writeByte(GameCore.saveBuffer, i1++, fixtureResults[i][i2]);
      }
      i++;
    }
    i = 0;
    while (i < 10)
    {
      for (int i2 = 0; i2 < 4; i2++)
      {
        ByteUtil.writeInt(GameCore.saveBuffer, i1, leagueStandings[i][i2]);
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
        System.arraycopy(arrayOfByte, 0, GameCore.saveBuffer, i1, arrayOfByte.length);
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
        System.arraycopy(arrayOfByte, 0, GameCore.saveBuffer, i1, arrayOfByte.length);
      }
      i++;
      i1 += 9;
    }
    i = 0;
    while (i < 9)
    {
      System.arraycopy(customFlags[i], 0, GameCore.saveBuffer, i1, 5);
      i1 += 5;
      i++;
    }
    ByteUtil.writeInt(GameCore.saveBuffer, i1, seasonRecord);
    i1 += 4;
    i = 0;
    while (i < 5)
    {
      for (int i2 = 0; i2 < 3; i2++)
      {
        ByteUtil.writeInt(GameCore.saveBuffer, i1, cupRecords[i][i2]);
        i1 += 4;
      }
      i++;
    }
    ByteUtil.writeInt(GameCore.saveBuffer, i1, seasonPoints);
    i1 += 4;
    ByteUtil.writeInt(GameCore.saveBuffer, i1, seasonGoals);
    i1 += 4;
    ByteUtil.writeInt(GameCore.saveBuffer, i1, seasonMatches);
    i1 += 4;
    ByteUtil.writeByte(GameCore.saveBuffer, i1++, (byte)(seasonEnded ? 1 : 0));
    ByteUtil.writeInt(GameCore.saveBuffer, i1, totalWins);
    i1 += 4;
    ByteUtil.writeInt(GameCore.saveBuffer, i1, totalDraws);
    i1 += 4;
    ByteUtil.writeInt(GameCore.saveBuffer, i1, totalLosses);
    i1 += 4;
    ByteUtil.writeInt(GameCore.saveBuffer, i1, totalGoalsFor);
    i1 += 4;
    ByteUtil.writeInt(GameCore.saveBuffer, i1, totalGoalsAgainst);
    i1 += 4;
    ByteUtil.writeInt(GameCore.saveBuffer, i1, totalTrophies);
    arrayOfByte = GameCore.saveBuffer;
    GameCore.accessRecord(true, arrayOfByte, "GAME_save_seasonMode");
    // The shared buffer is released once the record is written, so the next load or save starts
    // from a fresh array.
    GameCore.saveBuffer = null;
  }
  
  /**
   * The formation byte 16 and the tactics bytes 17 to 20 are written to both teamSetup and myTeam
   * so the two stay in step.
   */
  public static void syncTeamHeader()
  {
    System.arraycopy(GameCore.subNumbers[0], 0, myTeam, 5219, GameCore.subCounts[0]);
    myTeam[16] = ((byte)GameCore.formations[0]);
    teamSetup[16] = ((byte)GameCore.formations[0]);
    int[] arrayOfInt = MatchEngine.teams[0].tactics;
    for (int i = 0; i < 4; i++) {
      teamSetup[(i + 17)] = ((byte)arrayOfInt[i]);
    }
    System.arraycopy(teamSetup, 17, myTeam, 17, 4);
  }
  
  public static void reloadTeam()
  {
    rebuildTeam(true);
  }
  
  public static boolean isVeteran()
  {
    return seasonRound >= 23;
  }
  
  /**
   * Closes a week. It pays the rank reward, moves the league up or down, clears per-match data and
   * rewrites the team record.
   */
  public static void advanceWeek()
  {
    int i2 = getPlayerRank();
    int i1 = GameCore.decode(encodedLeague);
    seasonWeek += 1;
    // The reward column runs opposite to rank. For example, rank 2 reads rankRewards[league][7],
    // and rank 9 reads column 0.
    int i = rankRewards[i1][(9 - i2)];
    // Funds never go below zero. A penalty larger than the balance leaves the balance at exactly
    // 0.
    if (GameCore.decode(encodedFunds) + i < 0) {
      encodedFunds = GameCore.encode(0);
    } else {
      encodedFunds = GameCore.addEncoded(encodedFunds, i);
    }
    if (i2 >= 7) {
      addStatusFlags(-1);
    }
    if (i2 < 3) {
      addStatusFlags(1);
    }
    setStatusFlags(GameCore.clamp(GameCore.decode(encodedLeague), 0, 49));
    // i1 holds the league from before this week's changes, so resetSaveSlots runs only when the
    // league really changed.
    if (i1 != GameCore.decode(encodedLeague)) {
      resetSaveSlots();
    }
    i = 0;
    while (i < 30)
    {
      matchStats[i] = 0;
      MatchEngine.teams[0].playerStates[i] = 0;
      i += 1;
    }
    // Both 30-byte blocks are copied into the team record before saveTeam. Without the copy, the
    // cleared values would not persist, and loadTeam would restore the old ones.
    System.arraycopy(MatchEngine.teams[0].playerStates, 0, myTeam, 5249, 30);
    System.arraycopy(matchStats, 0, myTeam, 5279, 30);
    saveTeam();
    loadTeam();
  }
  
  public static int getAgeBracket()
  {
    return getSlotIndex(seasonRound);
  }
  
  private static void shiftRecentResults()
  {
    // Keeps the last three non-zero results, newest at index 0. A result of 0 leaves the history
    // untouched.
    if (GameCore.lastResult != 0)
    {
      int i = 2;
      while (i > 0)
      {
        recentResults[i] = recentResults[(i - 1)];
        i -= 1;
      }
      recentResults[0] = GameCore.lastResult;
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
          MenuLayout.setItemEnabled(MenuLayout.activeLayout, i, true);
        }
        if (((i >= 78) && (i <= 87)) || ((i >= 99) && (i <= 107)) || ((i >= 119) && (i <= 127))) {
          MenuLayout.setItemEnabled(MenuLayout.activeLayout, i, false);
        }
      }
      else if (layoutSide == 1)
      {
        if (((i >= 35) && (i <= 44)) || ((i >= 56) && (i <= 64))) {
          MenuLayout.setItemEnabled(MenuLayout.activeLayout, i, false);
        }
        if (((i >= 78) && (i <= 87)) || ((i >= 99) && (i <= 107)) || ((i >= 119) && (i <= 127))) {
          MenuLayout.setItemEnabled(MenuLayout.activeLayout, i, true);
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
          MenuLayout.setItemEnabled(MenuLayout.activeLayout, i, true);
        }
        if (((i >= 117) && (i <= 125)) || ((i >= 137) && (i <= 145)) || ((i >= 157) && (i <= 165)) || ((i >= 177) && (i <= 185))) {
          MenuLayout.setItemEnabled(MenuLayout.activeLayout, i, false);
        }
      }
      else if (layoutSide == 1)
      {
        if (((i >= 35) && (i <= 43)) || ((i >= 55) && (i <= 63)) || ((i >= 75) && (i <= 83)) || ((i >= 95) && (i <= 103))) {
          MenuLayout.setItemEnabled(MenuLayout.activeLayout, i, false);
        }
        if (((i >= 117) && (i <= 125)) || ((i >= 137) && (i <= 145)) || ((i >= 157) && (i <= 165)) || ((i >= 177) && (i <= 185))) {
          MenuLayout.setItemEnabled(MenuLayout.activeLayout, i, true);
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
    GameCore.setState(100);
  }
  
  public static JSONObject toSeasonJson()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("season_league", GameCore.getModeRecord(0));
      localJSONObject.put("season_cup", GameCore.getModeRecord(1));
      localJSONObject.put("euro_cup", GameCore.getModeRecord(2));
      localJSONObject.put("america_cup", GameCore.getModeRecord(3));
      localJSONObject.put("social_tour", GameCore.getModeRecord(4));
    }
    catch (JSONException localJSONException) {}
    return localJSONObject;
  }
  
  private static JSONObject toTeamJson()
  {
    // The league byte is refreshed before serialising, so "div" always shows the current league.
    myTeam[15] = ((byte)GameCore.decode(encodedLeague));
    Object localObject = new JSONObject();
    try
    {
      ((JSONObject)localObject).put("tn", GameCore.readShortValue(myTeam, 0));
      ((JSONObject)localObject).put("texp", getTeamDate());
      ((JSONObject)localObject).put("un", GameCore.readShortValue(myTeam, 7));
      ((JSONObject)localObject).put("div", myTeam[15]);
      ((JSONObject)localObject).put("fm", myTeam[16]);
      ((JSONObject)localObject).put("pNo", myTeam[21]);
      ((JSONObject)localObject).put("fnm", getFirstName());
      ((JSONObject)localObject).put("snm", getNickname());
      ((JSONObject)localObject).put("unm", getLastName());
      ((JSONObject)localObject).put("i_att", ByteUtil.readShort(myTeam, 58));
      ((JSONObject)localObject).put("i_def", ByteUtil.readShort(myTeam, 60));
      ((JSONObject)localObject).put("i_body", ByteUtil.readShort(myTeam, 62));
      ((JSONObject)localObject).put("i_mov", ByteUtil.readShort(myTeam, 64));
      ((JSONObject)localObject).put("i_tech", ByteUtil.readShort(myTeam, 66));
      ((JSONObject)localObject).put("i_men", ByteUtil.readShort(myTeam, 68));
      ((JSONObject)localObject).put("i_gk", ByteUtil.readShort(myTeam, 70));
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
      myTeam[(i + 72)] = customUniform[i];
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
        GameCore.debugTrace();
      }
      i += 1;
    }
    return true;
  }
  
  static int remapCharCode()
  {
    // Values from 79 to 93 shift up by 9, giving 88 to 102. Values from 94 upward map to 295 and
    // above, for example 100 becomes 301. Values from 0 to 78 are returned unchanged.
    int i = GameCore.random(0, 136);
    if ((i >= 79) && (i <= 93)) {
      i += 9;
    } else if (i >= 94) {
      i = i + 295 - 94;
    }
    return i;
  }
  
  public static int getCurrentLeague()
  {
    return GameCore.decode(encodedLeague);
  }
  
  public static String getSeasonLabel()
  {
    // The label is one-based, so league 0 shows as "1".
    return new StringBuffer().append(GameCore.decode(encodedLeague) + 1).toString();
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
    if (GameCore.accessRecord(false, null, "GAME_save_myTeam") != null)
    {
      myTeamState = 1;
      return true;
    }
    byte[] arrayOfByte = GameCore.accessRecord(false, null, "CUSTOM_save_myTeam_tmp");
    if (arrayOfByte != null)
    {
      GameCore.accessRecord(true, arrayOfByte, "GAME_save_myTeam");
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
    return GameCore.decode(encodedTeamId);
  }
  
  public static void loadTeam()
  {
    myTeam = GameCore.accessRecord(false, myTeam, "GAME_save_myTeam");
    if (myTeam != null)
    {
      // Byte 15 is always overwritten with the current league after loading, so the stored value
      // is never used.
      myTeam[15] = ((byte)GameCore.decode(encodedLeague));
      applyTeamBytes(myTeam, 0);
      GameCore.teamNames[0] = TournamentData.sanitizeAlphanumeric(getTitleText(0));
      encodedTeamId = GameCore.encode(GameCore.getTeamId(0));
      teamTier = getTierIndex(GameCore.decode(encodedTeamId));
      teamNameId = GameCore.readShortValue(myTeam, 0);
      userNameId = GameCore.readShortValue(myTeam, 7);
      teamTitle = TournamentData.sanitizeAlphanumeric(getTitleText(0));
      teamShortName = getShortName(0);
      teamDescription = getDescriptionText(0);
      try
      {
        byte[] arrayOfByte = GameCore.loadFile("CUSTOM_MyTeamPlayerCache");
        // A missing or short player cache is replaced by a blank 5131-byte array. If an exception
        // is thrown, the previous cache stays in place.
        if ((arrayOfByte != null) && (arrayOfByte.length >= 5131)) {
          playerCache = arrayOfByte;
        } else {
          playerCache = new byte[5131];
        }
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
    GameCore.deleteRecord("GAME_save_seasonMode");
    GameCore.deleteRecord("CUSTOM_save_myTeam_tmp");
    GameCore.deleteRecord("GAME_save_myTeam");
    GameCore.deleteRecord("CUSTOM_cache_teams");
    GameCore.deleteRecord("save_seasonPlayersTable");
    GameCore.cachedTeams = null;
    GameCore.clearTeamCache();
    myTeamState = 0;
    teamCacheState = 0;
    GameCore.deleteRecord("CUSTOM_MyTeamPlayerCache");
    playerCache = null;
  }
  
  public static void saveTeam()
  {
    // The temporary copy is written before the main record. If the main record is later missing,
    // ensureMyTeamSaved can restore it from this copy.
    myTeam = GameCore.accessRecord(true, myTeam, "CUSTOM_save_myTeam_tmp");
    myTeam = GameCore.accessRecord(true, myTeam, "GAME_save_myTeam");
    // Resetting both states to 0 makes the next ensureMyTeamSaved probe storage again instead of
    // using a stale answer.
    myTeamState = 0;
    teamCacheState = 0;
    try
    {
      if (playerCache == null) {
        playerCache = new byte[5131];
      }
      GameCore.saveFile("CUSTOM_MyTeamPlayerCache", playerCache);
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
    System.arraycopy(GameCore.squadData, 0, myTeam, 2069, 3150);
    System.arraycopy(MatchEngine.teams[0].playerStates, 0, myTeam, 5249, 30);
    System.arraycopy(matchStats, 0, myTeam, 5279, 30);
    saveTeam();
  }
  
  /**
   * A raw value of zero is returned as zero without decoding. A negative decoded value is clamped
   * to 0.
   */
  public static int getBudgetLimit()
  {
    int i = ByteUtil.readInt(myTeam, 58);
    
    if (i != 0) {
      i = GameCore.decode(i);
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
      int i3 = ByteUtil.readInt(arrayOfByte, 97);
      if ((i2 != 0) && (TournamentData.getServerTime() >= i3))
      {
        int i4 = rankFromBytes(arrayOfByte, 0);
        int i5 = ByteUtil.readShort(arrayOfByte, 35) & 0xFFFF;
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
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable
{

	public static boolean initialized2;
	public static String credentialName;
	public static String credentialTitle;
	private static JSONObject saveStats;
	private static JSONArray giftList;
	public static int giftsRemaining;
	private static int medicalKitCount;
	private static int scoreB;
	private static int coin20kCount;
	public static int stage;
	private static byte configBytes[];
	private static byte npcDataList[][];
	public static int mode;
	public static int startTime;
	private static int firstPairValues[];
	private static byte flag;
	public static boolean needsRefresh2Unused;
	private static int costSlotsA[];
	private static int costSlotsB[];
	private static int costSlotsC[];
	private static int costSlotsD[];
	private static byte avatarData[];
	public static byte badgeData[];
	private static byte blockA[];
	private static int blockAFlag;
	private static byte blockB[];
	private static int blockBFlag;
	private static byte blockC[];
	private static int blockCFlag;
	public static byte matchState[];
	private static int lastUpdateTime;
	public static boolean active;
	public static int activeCount;
	private static String currentTitle;
	private static String alternateTitle;
	private static int oppTimeout;
	private static int lastLoginDay;
	private static int lastLoginCheckTime;
	private static boolean qualifierPending;
	private static int lastQualifierCheck;
	public static int cupIndex;
	public static int startTime2;
	public static int[][] itemCounts;
	private static int profileLevel;
	private static boolean needsRefresh;
	public static int startWeekDay;
	public static int endWeekDay;
	private static String bestScoreLbName;
	private static String cupKey;
	private static int selectedSlot;
	private static int championShown;
	private static int phase;
	private static byte configBlockA[];
	private static byte configBlockB[];
	public static byte slotImages[][];
	private static byte nameBytes[][];
	private static String credentials[];
	private static int nameLengths[];
	private static byte cachedDescBytes[][];
	private static int cachedDescLens[];
	private static byte cachedInfoBytes[][];
	private static int cachedInfoLens[];
	private static byte boardTableA[][];
	private static byte boardTableB[][];
	private static byte boardTableC[][];
	private static byte boardLayout[];
	private static byte flags2[];
	private static boolean forceRefresh;
	public static boolean activeFlag;
	private static int lastJoinTime;
	private static int lastPollTime;
	public static String cachedCode;
	private static long lastEnergyTime;
	private static byte configLBytes[];
	private static String nameList;
	private static String linkedCredentials;
	private static byte[] friendFlags;
	private static byte entryStatus[];
	private static JSONArray historyList;

	/**
	 * Reads the tournament record from GameState.data in a fixed byte layout, and the order of
	 * reads is the layout. Ten 4-byte ints end at offset 54. Avatar, badge, the three
	 * length-prefixed blocks and matchState then end at offset 286. Each slot after that takes 227
	 * bytes (5+1+100+1+100+1+12+7). Any reorder or size change shifts every later field.
	 */
	private static void loadFromConfig()
	{
		stage = GameState.data[0];
		mode = GameState.data[1];
		flag = GameState.data[2];
		selectedSlot = GameState.data[3];
		activeCount = GameState.data[4];
		championShown = GameState.data[5];
		phase = GameState.data[6];
		needsRefresh = GameState.data[7] == 1;
		profileLevel = GameState.data[8];
		// The int is assembled little-endian from bytes 9 to 13, and the per-value fields that
		// follow start at offset 14.
		startTime = GameState.data[9] & 0xff | (GameState.data[10] & 0xff) << 8 | (GameState.data[11] & 0xff) << 16 | (GameState.data[12] & 0xff) << 24 | (GameState.data[13] & 0xff) << 32;
		int offset = 14;
		// Java evaluates the operands left to right, so each offset++ takes the next byte from low
		// to high. For example, the bytes 0x10 0x27 0x00 0x00 read as 10000.
		firstPairValues[0] = GameState.data[offset++] & 0xff | (GameState.data[offset++] & 0xff) << 8 | (GameState.data[offset++] & 0xff) << 16 | (GameState.data[offset++] & 0xff) << 24;
		firstPairValues[1] = GameState.data[offset++] & 0xff | (GameState.data[offset++] & 0xff) << 8 | (GameState.data[offset++] & 0xff) << 16 | (GameState.data[offset++] & 0xff) << 24;
		costSlotsA[0] = GameState.data[offset++] & 0xff | (GameState.data[offset++] & 0xff) << 8 | (GameState.data[offset++] & 0xff) << 16 | (GameState.data[offset++] & 0xff) << 24;
		costSlotsA[1] = GameState.data[offset++] & 0xff | (GameState.data[offset++] & 0xff) << 8 | (GameState.data[offset++] & 0xff) << 16 | (GameState.data[offset++] & 0xff) << 24;
		costSlotsB[0] = GameState.data[offset++] & 0xff | (GameState.data[offset++] & 0xff) << 8 | (GameState.data[offset++] & 0xff) << 16 | (GameState.data[offset++] & 0xff) << 24;
		costSlotsB[1] = GameState.data[offset++] & 0xff | (GameState.data[offset++] & 0xff) << 8 | (GameState.data[offset++] & 0xff) << 16 | (GameState.data[offset++] & 0xff) << 24;
		costSlotsC[0] = GameState.data[offset++] & 0xff | (GameState.data[offset++] & 0xff) << 8 | (GameState.data[offset++] & 0xff) << 16 | (GameState.data[offset++] & 0xff) << 24;
		costSlotsC[1] = GameState.data[offset++] & 0xff | (GameState.data[offset++] & 0xff) << 8 | (GameState.data[offset++] & 0xff) << 16 | (GameState.data[offset++] & 0xff) << 24;
		costSlotsD[0] = GameState.data[offset++] & 0xff | (GameState.data[offset++] & 0xff) << 8 | (GameState.data[offset++] & 0xff) << 16 | (GameState.data[offset++] & 0xff) << 24;
		costSlotsD[1] = GameState.data[offset++] & 0xff | (GameState.data[offset++] & 0xff) << 8 | (GameState.data[offset++] & 0xff) << 16 | (GameState.data[offset++] & 0xff) << 24;
		System.arraycopy(GameState.data, offset, avatarData, 0, 5);
		offset += 5;
		System.arraycopy(GameState.data, offset, badgeData, 0, 5);
		offset += 5;
		// Lengths are stored in one signed byte, so only 0 to 127 come back unchanged.
		blockAFlag = GameState.data[offset++];
		System.arraycopy(GameState.data, offset, blockA, 0, 100);
		offset += 100;
		blockBFlag = GameState.data[offset++];
		System.arraycopy(GameState.data, offset, blockB, 0, 100);
		offset += 100;
		blockCFlag = GameState.data[offset++];
		System.arraycopy(GameState.data, offset, blockC, 0, 12);
		offset += 12;
		System.arraycopy(GameState.data, offset, matchState, 0, 7);
		offset += 7;
		// The loop is bounded by nameBytes, so slotImages, nameLengths, the cached arrays and
		// boardTableA must each have at least that many rows.
		for(int i = 0; i < nameBytes.length; i++)
		{
			System.arraycopy(GameState.data, offset, slotImages[i], 0, 5);
			offset += 5;
			nameLengths[i] = GameState.data[offset++];
			System.arraycopy(GameState.data, offset, nameBytes[i], 0, 100);
			offset += 100;
			cachedDescLens[i] = GameState.data[offset++];
			System.arraycopy(GameState.data, offset, cachedDescBytes[i], 0, 100);
			offset += 100;
			cachedInfoLens[i] = GameState.data[offset++];
			System.arraycopy(GameState.data, offset, cachedInfoBytes[i], 0, 12);
			offset += 12;
			System.arraycopy(GameState.data, offset, boardTableA[i], 0, 7);
			offset += 7;
		}

		for(int i = 0; i < boardTableB.length; i++)
		{
			System.arraycopy(GameState.data, offset, boardTableB[i], 0, 7);
			offset += 7;
		}

		for(int i = 0; i < boardTableC.length; i++)
		{
			System.arraycopy(GameState.data, offset, boardTableC[i], 0, 7);
			offset += 7;
		}

		System.arraycopy(GameState.data, offset, boardLayout, 0, 7);
		offset += 7;
		System.arraycopy(GameState.data, offset, configBlockA, 0, 96);
		offset += 96;
		System.arraycopy(GameState.data, offset, configBlockB, 0, 80);
		offset += 80;
		System.arraycopy(GameState.data, offset, flags2, 0, 7);
		offset += 7;
		forceRefresh = GameState.data[offset++] == 1;
		activeFlag = GameState.data[offset++] == 1;
	}

	/**
	 * Writes configBytes and then every npc record at a 5364-byte stride. With two npc records,
	 * GameState.data must hold 16092 bytes, and the records start at 5364 and 10728.
	 */
	private static void writeStateBuffer()
	{
		System.arraycopy(configBytes, 0, GameState.data, 0, 5364);
		int offset = 5364;
		for(int i = 0; i < npcDataList.length; i++)
		{
			System.arraycopy(npcDataList[i], 0, GameState.data, offset, 5364);
			offset += 5364;
		}
	}

	/**
	 * This mirrors writeStateBuffer. The stride and the record count must match what was written.
	 */
	private static void readStateBuffer()
	{
		System.arraycopy(GameState.data, 0, configBytes, 0, 5364);
		int offset = 5364;
		for(int i = 0; i < npcDataList.length; i++)
		{
			System.arraycopy(GameState.data, offset, npcDataList[i], 0, 5364);
			offset += 5364;
		}
	}


    public static void tick(){
    	boolean loginChanged = false;
    	if (GameState.isFreshStart())
    	{
    		WorldArenaScreen.state = 0;
    		WorldArenaScreen.setState(WorldArenaScreen.initialState);
    		GameState.saveState();
    		initialized2 = true;
    		historyList = new JSONArray();
    		saveStats = new JSONObject();
    		nameList = "";
    		linkedCredentials = "";
    		medicalKitCount = 0;
    		scoreB = 0;
    		coin20kCount = 0;
    		giftList = new JSONArray();
    		friendFlags = new byte[200];
    		entryStatus = new byte[200];
    		giftsRemaining = 0;
    		saveMyFriendData();
    	}

    	int currentTime = getServerTime();
    	regenEnergy();

    	/**
    	 *如果 当前时间与上次更新时间相比 大于900秒
    	 */
    	if(currentTime - lastLoginCheckTime > 900)
    	{
    		lastLoginCheckTime = currentTime;
    		//获取并检查日期
    		Calendar currentDate = Calendar.getInstance();
    		currentDate.setTime(new Date(currentTime * 1000L));
    		int currentDay = dateKey(currentDate);
    		// This only moves forward. A date key equal to or earlier than the stored one changes
    		// nothing.
    		if(currentDay > lastLoginDay)
    		{
    			lastLoginDay = currentDay;
    			if(qualifierPending)
    			{
    				int oldTime = startTime;
    				if(stage == 0)
    				{
    					setRefresh(false);
    				}
    				int A[] = new int[2];
    				int B[] = new int[2];
    				int maybeServerType;
    				boolean flag;
    				maybeServerType = getCurrentWeekday();
    				// On the day after startWeekDay or endWeekDay the outcome comes from
    				// matchState. Otherwise it comes from the bracket row for that day: A with
    				// slot/2, B with slot/4, or B with slot/2.
    				if(maybeServerType != cyclicDay(startWeekDay, 1) && maybeServerType != cyclicDay(endWeekDay, 1)){
    					if(maybeServerType == cyclicDay(startWeekDay, 2))
    					{
    						// Row layout: [0] result flag, [1] and [2] both nonzero when the
    						// pairing is filled, [3..6] the two score pairs.
    						if(boardTableA[selectedSlot / 2][1] != 0 && boardTableA[selectedSlot / 2][2] != 0)
    						{
    							A[0] = boardTableA[selectedSlot / 2][3];
    							A[1] = boardTableA[selectedSlot / 2][4];
    							B[0] = boardTableA[selectedSlot / 2][5];
    							B[1] = boardTableA[selectedSlot / 2][6];
    							boolean findTeam = checkWinnerRule(boardTableA[selectedSlot / 2][1], boardTableA[selectedSlot / 2][2], A, B, true, boardTableA[selectedSlot / 2][0], false);
    							// True when the rule's verdict agrees with whether the stored flag
    							// is 0.
    							flag = findTeam == (boardTableA[selectedSlot / 2][0] == 0);
    						}
    						else
    						{
    							flag = false;
    						}
    					} else
    					if(maybeServerType == cyclicDay(startWeekDay, 3))
    					{
    						if(boardTableB[selectedSlot / 4][1] != 0 && boardTableB[selectedSlot / 4][2] != 0)
    						{
    							A[0] = boardTableB[selectedSlot / 4][3];
    							A[1] = boardTableB[selectedSlot / 4][4];
    							B[0] = boardTableB[selectedSlot / 4][5];
    							B[1] = boardTableB[selectedSlot / 4][6];
    							boolean findTeam = checkWinnerRule(boardTableB[selectedSlot / 4][1], boardTableB[selectedSlot / 4][2], A, B, true, boardTableB[selectedSlot / 4][0], false);
    							flag = findTeam == (boardTableB[selectedSlot / 4][0] == 0);
    						}
    						else
    						{
    							flag = false;
    						}
    					} else
    					if(maybeServerType == cyclicDay(endWeekDay, 2))
    					{
    						if(boardTableB[selectedSlot / 2][1] != 0 && boardTableB[selectedSlot / 2][2] != 0)
    						{
    							A[0] = boardTableB[selectedSlot / 2][3];
    							A[1] = boardTableB[selectedSlot / 2][4];
    							B[0] = boardTableB[selectedSlot / 2][5];
    							B[1] = boardTableB[selectedSlot / 2][6];
    							boolean findTeam = checkWinnerRule(boardTableB[selectedSlot / 2][1], boardTableB[selectedSlot / 2][2], A, B, true, boardTableB[selectedSlot / 2][0], false);
    							flag = findTeam == (boardTableB[selectedSlot / 2][0] == 0);
    						}
    						else
    						{
    							flag = false;
    						}
    					} else
    					{
    						flag = false;
    					}
    				} else if(matchState[1] != 0 && matchState[2] != 0)
    				{
    					// From stage 4 onward this counts as a pass without scoring.
    					if(stage >= 4){
    						flag = true;
    					}else{ 
    						A[0] = matchState[3];
    						A[1] = matchState[4];
    						B[0] = matchState[5];
    						B[1] = matchState[6];
    						boolean findTeam = checkWinnerRule(matchState[1], matchState[2], A, B, false, matchState[0], false);
    						flag = findTeam;
    					}
    				} 
    				else
    				{
    					flag = false;
    				}
    				if(flag)
    					queueMail(2277, 2284, null, 0, currentTime, oldTime, 1);
 				}
    			GameState.updateScreen();
    			loginChanged = true;
    			GameState.saveState();
    		}
    	}
    	if(loginChanged)
    		saveLoginState();
    	if(stage == 1 && currentTime - lastQualifierCheck > 180)
    	{
    		checkQualifiers();
    		lastQualifierCheck = currentTime;
    	}
    	if(!GameState.paused && active)
    	{
    		int gameScreenNow=GameState.screenId;
    		// A busy state skips tickWorld and postTick entirely for this tick.
    		if(GameState.isBusy()){
    			return;
    		}
    		// This timer uses the local clock, not server time, and fires only on screen 5.
    		if( Clock.getMillis()/1000-GridScreen.lastUpdateTime>=600&&GameState.screenId==5){
				GridScreen.lastUpdateTime=Clock.getMillis()/1000;
				GameState.goToScreen(17);
				GameState.flushLog();
			}
    		// The cup poll runs only on ticks where the 600 s refresh did not fire. Phase 1 polls
    		// alternateTitle, and any other phase polls cupKey.
    		if(getServerTime() - lastUpdateTime > 600)
    		{
    			lastUpdateTime = getServerTime();
    			GameState.goToScreen(3);
    			GameState.flushLog();
    		} else
    		if(getServerTime() - lastPollTime > 900 && stage == 5)
    			if(phase == 1)
    			{
    				requestTournamentCup(alternateTitle);
    			} else
    			{
    				requestTournamentCup(cupKey);
    			}
    		WorldArenaScreen.tickWorld();
    		if( GameState.canStartEvent() && UserProfile.getProfile().hasPremium()){
    			if(getServerTime()-lastEnergyTime>=600){
    				GameState.goToScreen(19);
    				lastEnergyTime=getServerTime();
    			}
    		}
    		WorldArenaScreen.postTick();
			
    	}
    }
    /**
     * Grants one unit of energy per getLimit(0, 1) seconds since cupIndex, and only while below
     * the getLimit(0, 0) cap and when cupIndex is positive. For example, 1000 s elapsed at 300 s
     * per unit grants 3.
     */
    public static void regenEnergy() {
    	if(CurrencyManager.getTertiaryValue()<CurrencyManager.getLimit(0, 0)){
    		if (cupIndex>0) {
				int currentTime=getServerTime();
				int diet= currentTime-cupIndex;
				
				int getEneg=diet/CurrencyManager.getLimit(0, 1);
				if (getEneg>0) {
					CurrencyManager.addTertiaryCapped(getEneg);
					if (CurrencyManager.getTertiaryValue()<CurrencyManager.getLimit(0, 0)) {
						diet=diet-getEneg*CurrencyManager.getLimit(0, 1);
						cupIndex=cupIndex-diet;
						saveLoginState();
					}
				}
			}
		}
		
	}
    
    /**
     * Writes only lastLoginTime and lastSupplyEnergyTime as JSON. It replaces GameState.data with
     * that JSON text, so any binary layout held there is gone after this call. On a JSONException
     * nothing is written.
     */
    private static void saveLoginState()
    {
        try {
        	if(cupIndex<0){
        		GameState.flushLog();
        		
        	}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("lastLoginTime", lastLoginDay);
			// This keeps the saved supply time from lying in the future relative to server time.
			if(cupIndex>getServerTime()){
				cupIndex=getServerTime();
			}
			jsonObject.put("lastSupplyEnergyTime", cupIndex);
			GameState.data=jsonObject.toString().getBytes();
			GameState.writeData("s_last_login_date_sav", GameState.data);
		} catch (JSONException e) {
		}
    }

    /**
     * A missing file or any parse failure falls back to today's date key and the current time. A
     * key missing from the JSON reads as 0.
     */
    public static void loadLoginState()
    {
    	
    		try {
    			byte[] last_login_date_sav=GameState.readData("s_last_login_date_sav");
    		if(last_login_date_sav!=null){
    		GameState.data=last_login_date_sav;
    		JSONObject jsonObject = new JSONObject(new String(GameState.data));
    		lastLoginDay =	jsonObject.optInt("lastLoginTime", 0);
			cupIndex = jsonObject.optInt("lastSupplyEnergyTime", 0);
			if(cupIndex>getServerTime()){
				cupIndex=getServerTime();
			}
    		}else{
    			Calendar calendar = Calendar.getInstance();
    			calendar.setTime(new Date( getServerTime() * 1000L));
    			lastLoginDay= dateKey(calendar);
    			cupIndex = getServerTime();
    		}
				
			
		} catch (Exception e) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date( getServerTime() * 1000L));
			lastLoginDay= dateKey(calendar);
			cupIndex = getServerTime();
		}
    }
	

    public static void refreshTournament()
	{
    	triggerRound();
	}
	
	public static void triggerRound()
	{
		forceRefresh = false;
		if(configLBytes != null)
			GameState.writeData("cfgL", configLBytes);
        // On any weekday other than start or end, only the cfgL write and the forceRefresh reset
        // take effect.
        if(getCurrentWeekday() == startWeekDay)
        {
			// Truncates server seconds to a day boundary and adds startTime2. For example, 100000
			// becomes 86400 + startTime2.
			setTournamentData(0, getServerTime() / 86400 * 86400 + startTime2, null, null, null, null, null);
			GameState.setNextScreen(72);
		} else
		if(getCurrentWeekday() == endWeekDay)
		{ 
			
			setTournamentData(1, getServerTime() / 86400 * 86400 + startTime2, itemCounts[8], itemCounts[4], itemCounts[5], itemCounts[6], null);
	 		new StringBuffer("++++++++  cGame2.s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			GameState.setNextScreen(72);
		}
	}

	private static void loadSelfFlag()
	{
		avatarData[0] = GameData.saveBuffer[10];
		avatarData[1] = GameData.saveBuffer[11];
		avatarData[2] = GameData.saveBuffer[12];
		avatarData[3] = GameData.saveBuffer[13];
		avatarData[4] = GameData.saveBuffer[14];
	}

	private static void loadSlotFlag()
	{
		// selectedSlot must be a valid slotImages row. Bytes 10 to 14 of saveBuffer are copied.
		slotImages[selectedSlot][0] = GameData.saveBuffer[10];
		slotImages[selectedSlot][1] = GameData.saveBuffer[11];
		slotImages[selectedSlot][2] = GameData.saveBuffer[12];
		slotImages[selectedSlot][3] = GameData.saveBuffer[13];
		slotImages[selectedSlot][4] = GameData.saveBuffer[14];
	}

	/**
	 * Maps stage and mode to the next screen. A mode other than 0 or 1, or an unlisted stage,
	 * leaves the next screen unset.
	 */
	public static void showStepDialog()
	{
		loadConfig();
		GameState.screenMode = 33;
		if(stage == 1)
		{ 
			new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			GameState.setNextScreen(73);
		} else
		if(stage == 2 || stage == 3
				|| stage == 4)
		{
	 		new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			GameState.setNextScreen(74);
		} else
		if(stage == 5)
		{ 
			new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			if(activeCount > 0)
			{
				if(mode == 0)
					GameState.setNextScreen(76);
				else if(mode == 1){
					GameState.setNextScreen(79);
				}
			} else
			{
				GameState.setNextScreen(75);
			}
		} else
		if(stage == 6)
		{ 
			new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			if(mode == 0)
				GameState.setNextScreen(77);
			else if(mode == 1){
				GameState.setNextScreen(80);
			}
		} else
		if(stage == 7)
		{
	 		new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			if(mode == 0)
				GameState.setNextScreen(77);
			else if(mode == 1){
				GameState.setNextScreen(80);
				
			}
		} else
		if(stage == 8)
		{
	 		new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			if(mode == 0)
				GameState.setNextScreen(77);
			else if(mode == 1){
				GameState.setNextScreen(80);
			}
		} else
		if(stage == 9)
		{
	 		new StringBuffer("++++++++  s_TournamentStep     +++++++").append(stage);
			GameState.flushLog();
			// The champion screen appears only while championShown is 0 and the final position
			// holds our slot.
			if(championShown == 0 && boardLayout[6] == selectedSlot)
			{
				GameState.setNextScreen(78);
			} else
            if(mode == 0)
					GameState.setNextScreen(77);
            else if(mode == 1){
				GameState.setNextScreen(80);
			}
        }
	}

	public static boolean isJoinWindowOpen()
	{
        // Mode 0 stays open for 4 days (345600 s) after startTime and mode 1 for 3 days (259200
        // s).
        return mode == 0 && getServerTime() - startTime < 345600 || mode == 1 && getServerTime() - startTime < 259200;
	}

	private static void sendJoinRequest()
	{
		// checkQualifiers measures oppTimeout from this time.
		lastJoinTime = getServerTime();
		submitScore(bestScoreLbName, getElapsedTime(), new String[] {
			"teamName", GameData.getNameText(0), "flag", joinBytes(avatarData)
		});
    }

	/**
	 * Reads the leaderboard named bestScoreLbName followed by "1". An opponent is taken only when
	 * exactly two entries exist, and index 0 wins unless the scores tie. When no match is found,
	 * an npc opponent is created once oppTimeout has passed since the last join. Otherwise this
	 * returns false, as it does on any exception.
	 */
	private static boolean checkQualifiers()
    {
		boolean isSuccess = true;
		String lbName = new StringBuffer().append(bestScoreLbName).append(1).toString();
		new StringBuffer("CheckTournamentQualifiers  cGame.s_lbCache +++++++").append(GameState.leaderboardCache.toString());
		GameState.flushLog();
		int number = 0;
		int win = 0;
		boolean found = false;
		try {
			JSONObject myLBData = GameState.leaderboardCache.getJSONObject(lbName);
			JSONObject LBData[] = android.support.v4.a.d.d(myLBData, "data");
			for (; number < LBData.length; number++) {
				new StringBuffer("cGame.s_curOLWorker.GetCredential().toString() +++++++").append(GameState.onlineWorker.getCredential().toString());
				GameState.flushLog();
				new StringBuffer("LBData[i].getString(ONLINE_CREDENTIAL_STRING) ")
				.append(number).append("++++++++")
				.append(LBData[number].getString("credential"));
				GameState.flushLog();
				if (GameState.onlineWorker.getCredential().toString().equals(LBData[number].getString("credential"))) {
					int score = LBData[number].getInt("score");
					if(LBData.length==2){
						//设置对手信息
						badgeData=parseByteList(LBData[1-number].getString("flag"));
						currentTitle=LBData[1-number].getString("credential");
						credentialName=sanitizeAlphanumeric(LBData[1-number].getString("display_name"));
						credentialTitle=sanitizeAlphanumeric(LBData[1-number].getString("teamName"));
						win = number==0 ? 1 : 0;
						// On equal scores the result is recomputed from the two credential
						// strings, character by character over their common length.
						if (score==LBData[1-number].getInt("score")) //分数相同，逐字比较凭证
						{
	    					String lastDraw = GameState.onlineWorker.getCredential().toString();
	    					win = 0;
							for (int j = 0; j < currentTitle.length() && j < lastDraw.length(); j++) {
								if(lastDraw.charAt(j) > currentTitle.charAt(j))
									win = 1;
							}
						}
						found = true;
					}
					break;
				}
			}
			if (found) 
			{
				new StringBuffer("CheckTournamentQualifiers  LBData ")
				.append(number).append(" +++++++").append(LBData[number].toString());
				GameState.flushLog();
				if(win==0)
				{
					flag  = 0;
				}
				else
				{
					String s[]={cachedCode,GameData.getTitleText(0),joinBytes(avatarData),new StringBuffer().append(getServerTime()).toString()};
					sendMultipleMail(0,joinStrings(s), currentTitle);
					flag  = 1;
				}
				
				
				//将我的对手数据 记录
				matchState[0]=flag;
				setOpponentData();

				//标记需要刷新界面
				setRefresh(true);

				//跳转界面
				if(GameState.screenId == 73)
					GameState.setNextScreen(74);
			}
			else if (getServerTime() - lastJoinTime > oppTimeout) createNpcCredential(); else isSuccess=  false;
		} catch (Exception e) {
			isSuccess=  false;
		}
				
		return isSuccess;

		
	}

	/**
	 * The strings are copied with the default charset. Their byte lengths must fit blockA (100),
	 * blockB (100) and blockC (12), or the copy throws.
	 */
	private static void setOpponentData()
	{
		stage = 2;
		blockAFlag = currentTitle.getBytes().length;
		System.arraycopy(currentTitle.getBytes(), 0, blockA, 0, blockAFlag);
		blockBFlag = credentialName.getBytes().length;
		System.arraycopy(credentialName.getBytes(), 0, blockB,0, blockBFlag);
		blockCFlag = credentialTitle.getBytes().length;
		System.arraycopy(credentialTitle.getBytes(),0 ,blockC,0, blockCFlag);
		//设置对手信息邮件
		String s[];
		s = (new String[] {
				credentialName
		});
		int sendtime=getServerTime();
		queueMail(2374, 2375, s, 0, sendtime, startTime, 1);
	}

	/**
	 * Positions 0 to 3 map into boardTableB as row pos/2 and column pos%2+1. Position 3, for
	 * example, goes to row 1, column 2. Positions 4 and 5 map into boardTableC the same way after
	 * subtracting 4. An npc credential marks its cell with 3.
	 */
	private static void assignSlot(int slotId, int pos, int arg3, int arg4)
	{
		new StringBuffer("ST :::: id=").append(slotId).append(", pos=").append(pos);
		GameState.flushLog();
		byte oldValue = boardLayout[pos];
		boardLayout[pos] = (byte)slotId;
		if(pos < 4)
		{
			if(credentials[slotId] != null && credentials[slotId].indexOf("npc") != -1)
				boardTableB[pos / 2][pos % 2 + 1] = 3;
		} else
		if(pos < 6)
		{
			int groupPos = pos - 4;
			if(credentials[slotId] != null && credentials[slotId].indexOf("npc") != -1)
				boardTableC[groupPos / 2][groupPos % 2 + 1] = 3;
		}
		// onSlotChanged runs only when the position was previously empty (-1) and the slot is ours
		// or the opponent's.
		if(oldValue == -1 && (selectedSlot == slotId || slotId == getOpponentSlot()))
			onSlotChanged(pos, arg3, arg4);
		setRefresh(true);
	}
}

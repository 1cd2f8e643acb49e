package com.solsatra.android.GAND.GloftRF17.S800x480;
import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer,
               RoleTables, SkillTable, EventTable {
	public static int     stage;
	private static byte[][] npcDataList;
	private static int     lastStatus;
	public static int     mode;
	public static int     startWeekDay;
	public static int     endWeekDay;
	private static String bestScoreLbName;
	private static String cupKey;
	private static String alternateTitle;
	private static int     oppTimeout;     // seconds (minutes * 60)
	private static int     oppCupTimeout;  // seconds (minutes * 60)
	public static String[] texts;
	public static String  statusText;
	private static int     startTime2;
	private static int     selectedSlot;
	private static byte[] configBlockA;
	private static byte[] configBlockB;
	private static byte[][] nameBytes;
	private static String[] credentials;
	private static int[]   nameLengths;
	private static byte[][] cachedDescBytes;
	public static String[] names;
	private static int[]   cachedDescLens;
	private static byte[][] cachedInfoBytes;
	public static String[] cachedInfos;
	private static int[]   cachedInfoLens;
	private static byte[][] boardTableA;
	private static byte[][] boardTableB;
	private static byte[][] boardTableC;
	private static byte[] boardLayout;
	private static byte[] flags2;
	private static long lastUpdateNpc2;
	public static String alias;
	public static JSONObject[] configEntries;
	public static JSONObject root;
	private static JSONObject inventory;
	private static byte[] configBytes;

	/**
	 * Returns the round label and, as a side effect, sets statusText. boardLayout[0..3] hold
	 * first-round winners, [4..5] second-round winners and [6] the champion, with -1 for an
	 * undecided match. Once an entry names another slot, the player is out and the next open time
	 * is shown instead.
	 */
	public static String describeStatus()
	{
		String result;
		if (stage == 9) {
			result = formatNextOpenTime();
		} else if (mode == 0) {
			if (stage < 6) {
				result = formatNextOpenTime();
			} else {
				label18:
				{
					if (stage == 6) {
						// Mode 0 has 8 entrants. Slot s plays match s/2 in round one and s/4 in
						// round two. For example, slot 5 is in match 2 on side 5%2=1, so the code
						// reads boardTableA[2][2].
						if (boardLayout[selectedSlot / 2] != -1 && boardLayout[selectedSlot / 2] != selectedSlot) {
							result = formatNextOpenTime();
							break label18;
						}

						if (boardLayout[selectedSlot / 2] != selectedSlot) {
							if (boardTableA[selectedSlot / 2][selectedSlot % 2 + 1] == 0)
								statusText = GameState.getText(2381);
							else if (boardTableA[selectedSlot / 2][selectedSlot % 2 + 1] == 1 || boardTableA[selectedSlot / 2][selectedSlot % 2 + 1] == 2)
								statusText = GameState.getText(2382);
						} else {
							statusText = GameState.formatText(GameState.getText(2383), formatDate(startTime2, true));
						}
					} else if (stage == 7) {
						if (boardLayout[selectedSlot / 4 + 4] == -1) {
							if (boardLayout[selectedSlot / 2] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							if (boardTableB[selectedSlot / 4][selectedSlot / 2 % 2 + 1] == 0)
								statusText = GameState.getText(2381);
							else if (boardTableB[selectedSlot / 4][selectedSlot / 2 % 2 + 1] == 1 || boardTableB[selectedSlot / 4][selectedSlot / 2 % 2 + 1] == 2)
								statusText = GameState.getText(2382);
						} else {
							if (boardLayout[selectedSlot / 4 + 4] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							statusText = GameState.formatText(GameState.getText(2383), formatDate(startTime2, true));
						}
					} else {
						if (boardLayout[6] == -1) {
							if (boardLayout[selectedSlot / 4 + 4] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							if (boardTableC[0][selectedSlot / 4 + 1] == 0)
								statusText = GameState.getText(2381);
							else if (boardTableC[0][selectedSlot / 4 + 1] == 1 || boardTableC[0][selectedSlot / 4 + 1] == 2)
								statusText = GameState.getText(2382);
						} else {
							if (boardLayout[6] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							statusText = GameState.formatText(GameState.getText(2383), formatDate(startTime2, true));
						}
					}

					// Turns the stage into a 1-based round number: stages 6, 7 and 8 give 1, 2 and
					// 3.
					result = GameState.formatText(GameState.getText(2165), new StringBuffer().append(stage - 5).toString());
				}
			}
		} else {
			// Mode 1 starts at round two with 4 entrants, so slot s plays match s/2 there and its
			// winner sits in boardLayout[s/2+4].
			if (stage < 7) {
				result = formatNextOpenTime();
			} else {
				label18:
				{
					if (stage == 7) {
						if (boardLayout[selectedSlot / 2 + 4] == -1) {
							if (boardTableB[selectedSlot / 4][selectedSlot % 2 + 1] == 0)
								statusText = GameState.getText(2381);
							else if (boardTableB[selectedSlot / 4][selectedSlot % 2 + 1] == 1 || boardTableB[selectedSlot / 4][selectedSlot % 2 + 1] == 2)
								statusText = GameState.getText(2382);
						} else {
							if (boardLayout[selectedSlot / 2 + 4] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							statusText = GameState.formatText(GameState.getText(2383), formatDate(startTime2, true));
						}
					} else {
						if (boardLayout[6] == -1) {
							if (boardLayout[selectedSlot / 2 + 4] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							if (boardTableC[0][selectedSlot / 2 + 1] == 0)
								statusText = GameState.getText(2381);
							else if (boardTableC[0][selectedSlot / 2 + 1] == 1 || boardTableC[0][selectedSlot / 2 + 1] == 2)
								statusText = GameState.getText(2382);
						} else {
							if (boardLayout[6] != selectedSlot) {
								result = formatNextOpenTime();
								break label18;
							}

							statusText = GameState.formatText(GameState.getText(2383), formatDate(startTime2, true));
						}
					}

					result = GameState.formatText(GameState.getText(2263), new StringBuffer().append(stage != 9 ? stage - 6 : 2).toString());
				}
			}
		}

		return result;
	}

	public static String getStartTimeText()
	{
		return formatDate(startTime2, true);
	}

	private static String getPreviousStartTimeText()
	{
		// Uses the moment one second before the start time.
		return formatDate(startTime2 - 1, true);
	}

	private static String getPreviousStartLabel()
	{
		return formatDate(startTime2 - 1, false);
	}

	private static int[] pickRandomSlot()
	{
		int[] slot = new int[2];

		slot[0] = GameData.remapCharCode();

		int index = GameData.remapCharIndex(slot[0]);

		GameData.loadPlayerData(GameData.cardWeights[index][0]);

		slot[1] = GameState.randomRange(0, GameData.labelCount - 1);
		return slot;
	}

	private static void writeRecords()
	{
		int pos = 0;
		for (int i = 0; i < nameBytes.length; i++) {
			int[] slot = pickRandomSlot();
			int slotId = slot[0];
			int labelIndex = slot[1];

			byte firstDigit = GameData.readByteAt(0, 9);

			byte secondDigit = GameData.readByteAt(0, 9);
			int stat = GameState.getStat(0);
			int entry = pickRandomEntry(stat);
			byte[] entryBytes = readEntryBytes(entry);

			// Each record is 10 bytes: slotId, labelIndex low/high, entry low/high, firstDigit,
			// entryBytes[0], entryBytes[1], secondDigit, entryBytes[2]. configBlockB must hold 10
			// * nameBytes.length bytes, and entryBytes at least 3.
			byte[] buf1 = configBlockB;
			int at = pos;
			pos = at + 1;
			buf1[at] = (byte) slotId;

			byte[] buf2 = configBlockB;
			at = pos;
			pos = at + 1;
			buf2[at] = (byte) labelIndex;

			byte[] buf3 = configBlockB;
			at = pos;
			pos = at + 1;
			buf3[at] = (byte) (labelIndex >> 8);

			byte[] buf4 = configBlockB;
			at = pos;
			pos = at + 1;
			buf4[at] = (byte) entry;

			byte[] buf5 = configBlockB;
			at = pos;
			pos = at + 1;
			buf5[at] = (byte) (entry >> 8);

			byte[] buf6 = configBlockB;
			at = pos;
			pos = at + 1;
			buf6[at] = (byte) firstDigit;

			byte[] buf7 = configBlockB;
			at = pos;
			pos = at + 1;
			buf7[at] = entryBytes[0];

			byte[] buf8 = configBlockB;
			at = pos;
			pos = at + 1;
			buf8[at] = entryBytes[1];

			byte[] buf9 = configBlockB;
			at = pos;
			pos = at + 1;
			buf9[at] = (byte) secondDigit;

			byte[] buf10 = configBlockB;
			at = pos;
			pos = at + 1;
			buf10[at] = entryBytes[2];
		}
	}

	private static void fillRandomPairs()
	{
		int idx = 0;
		// 3 * 8 * 2 iterations of two bytes each fill 96 bytes, so configBlockA must hold at least
		// 96.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 8; j++) {
				for (int k = 0; k < 2; k++) {
					byte[] cfg = configBlockA;
					int n0 = RandomUtil.range(0, 5);
					int idx2 = idx;
					idx++;
					cfg[idx2] = (byte) n0;

					byte[] cfg2 = configBlockA;
					int n1 = RandomUtil.range(0, 5);
					idx2 = idx;
					idx++;
					// The second byte of each pair is a separate draw stored as 5 - n1, not a
					// mirror of n0.
					cfg2[idx2] = (byte) (5 - n1);
				}
			}
		}

	}

	/**
	 * setBusy(false) and setBusy(true) bracket the whole update, so the reload below happens
	 * inside that window.
	 */
	public static void refreshSlot()
	{
		setBusy(false);
		if (stage < 5)
			loadSelfFlag();
		else {
			if (cachedInfoBytes[selectedSlot] != null) {
				String last = GameData.getLastName();
				if (last != null) {
					names[selectedSlot] = last;
					cachedDescLens[selectedSlot] = last.getBytes().length;

					// The name buffer is fixed at 100 bytes and the info buffer at 12. A longer
					// encoded string makes arraycopy throw.
					cachedDescBytes[selectedSlot] = new byte[100];
					System.arraycopy(last.getBytes(), 0, cachedDescBytes[selectedSlot], 0, cachedDescLens[selectedSlot]);
				}

				String cached = GameData.playerName;
				if (cached != null) {
					cachedInfos[selectedSlot] = cached;
					cachedInfoLens[selectedSlot] = cached.getBytes().length;

					cachedInfoBytes[selectedSlot] = new byte[12];
					System.arraycopy(cached.getBytes(), 0, cachedInfoBytes[selectedSlot], 0, cachedInfoLens[selectedSlot]);
				}
			}
			loadSlotFlag();
		}
		setBusy(true);
	}

	private static void initModeArrays()
	{
		if (mode == 0) {
			stage = 6;
			// Mode 0 expects every credentials, names and cachedInfos entry to be non-null.
			for (int i = 0; i < credentials.length; i++) {
				nameLengths[i] = credentials[i].getBytes().length;
				System.arraycopy(credentials[i].getBytes(), 0, nameBytes[i], 0, nameLengths[i]);
				cachedDescLens[i] = names[i].getBytes().length;
				System.arraycopy(names[i].getBytes(), 0, cachedDescBytes[i], 0, cachedDescLens[i]);
				cachedInfoLens[i] = cachedInfos[i].getBytes().length;
				System.arraycopy(cachedInfos[i].getBytes(), 0, cachedInfoBytes[i], 0, cachedInfoLens[i]);
			}

			// Column 0 of each board table records which side of the match the player is on, for
			// example slot 5 gives sides 1, 0 and 1.
			boardTableA[selectedSlot / 2][0] = (byte) (selectedSlot % 2);
			boardTableB[selectedSlot / 4][0] = (byte) (selectedSlot / 2 % 2);
			boardTableC[selectedSlot / 8][0] = (byte) (selectedSlot / 4 % 2);

			flags2 = new byte[7];
		} else if (mode == 1) {
			stage = 7;
			for (int i = 0; i < credentials.length; i++) {
				// Mode 1 stops at the first null credential, and names may be null here.
				if (credentials[i] == null)
					break;

				nameLengths[i] = credentials[i].getBytes().length;
				System.arraycopy(credentials[i].getBytes(), 0, nameBytes[i], 0, nameLengths[i]);
				if (names[i] != null) {
					cachedDescLens[i] = names[i].getBytes().length;
					System.arraycopy(names[i].getBytes(), 0, cachedDescBytes[i], 0, cachedDescLens[i]);
				}
				cachedInfoLens[i] = cachedInfos[i].getBytes().length;
				System.arraycopy(cachedInfos[i].getBytes(), 0, cachedInfoBytes[i], 0, cachedInfoLens[i]);
			}

			boardTableB[selectedSlot / 2][0] = (byte) (selectedSlot % 2);
			boardTableC[selectedSlot / 4][0] = (byte) (selectedSlot / 2 % 2);

			// In mode 1 the first round counts as already settled, with every entrant advancing as
			// itself.
			boardLayout[0] = 0;
			boardLayout[1] = 1;
			boardLayout[2] = 2;
			boardLayout[3] = 3;

			flags2 = new byte[7];
		}
	}

	private static void loadTeamKeys()
	{
		try {
			JSONObject obj = new JSONObject(GameState.decode(GameState.responseText));

			JSONObject[] arr = android.support.v4.a.d.d(obj, "json");

			for (int i = 0; i < arr.length; i++) {
				// Matching is by credential, and only the first entry in npcDataList with an equal
				// credential is filled. Both the source bytes and npcDataList[j] must hold at
				// least 5364 bytes or arraycopy throws.
				for (int j = 0; j < npcDataList.length; j++) {
					if (arr[i].getString("credential").equals(credentials[j])) {
						System.arraycopy(GameData.toPlayerBytes(arr[i].getJSONObject("_teamDataKey")), 0,
								npcDataList[j], 0, 5364);
						if (arr[i].has("_linkKey")) {
							recordFacebookCredential(arr[0].optString("credential", null),
									arr[i].getJSONObject("_linkKey"));
						}
						break;
					}
				}
			}

			// These run only when the whole response parsed. On any exception, the dirty flag,
			// lastUpdateNpc2 and lastStatus keep their earlier values.
			setDirty(true);
			lastUpdateNpc2 = getServerTime();
			lastStatus = 2;
		} catch (Exception e) {
		}
	}

	private static int getOpponentSlot()
	{
		if (mode == 0) {
			if (stage == 6)
				return (selectedSlot % 2) == 0 ? (selectedSlot + 1) : (selectedSlot - 1);

			if (stage == 7)
				return boardLayout[(selectedSlot / 2 % 2) == 0 ? (selectedSlot / 2 + 1) : (selectedSlot / 2 - 1)];

			if (stage == 8 || stage == 9)
				return boardLayout[(selectedSlot / 4) != 0 ? 4 : 5];
			else
				return -1;
		} else if (mode == 1) {
			if (stage == 7) 
				return (selectedSlot % 2) == 0 ? (selectedSlot + 1) : (selectedSlot - 1);

			if (stage == 8 || stage == 9)
				return boardLayout[selectedSlot / 2 != 0 ? 4 : 5];
			else
				return -1;
		} else
			return -1;
	}

	private static void refreshPanelA()
	{
		int k;
		if (stage >= 9) {
			k = boardLayout[6];

			GuiLayerManager.markElement(75, 72 + 2 * k, 0, 0);
			drawCellHighlight(75, 72 + 2 * k, false);

			GuiLayerManager.markElement(75, (72 + 2 * k) + 1, 0, 0);
			drawCellBorder(75, (72 + 2 * k) + 1, false);

			GuiLayerManager.markElement(75, 88 + 2 * (k/2), 0, 0);
			drawCellHighlight(75, 88 + 2 * (k/2), false);

			GuiLayerManager.markElement(75, 88 + 2 * (k/2) + 1, 0, 0);
			drawCellBorder(75, 88 + 2 * (k / 2) + 1, false);

			GuiLayerManager.markElement(75, 96 + k/4, 0, 0);
			drawCellHighlight(75, 96 + k / 4, false);

			GuiLayerManager.showElement(75, 99, 0, 0);
		} else {
			if (stage >= 8) {
				k = boardTableC.length;
				for (int i = 0; i < k; i++) {
					if (boardLayout[6 + i/2] != -1 && boardLayout[6 + i/2] == boardLayout[4 + i]) {
						GuiLayerManager.markElement(75, 70 + i, 0, 0);
						drawCellHighlight(75, 70 + i, true);
					}
				}
			}

			if (stage >= 7) {
				k = boardTableB.length;
				for (int i = 0; i < k; i++) {
					if (boardLayout[4 + i/2] != -1 && boardLayout[4 + i/2] == boardLayout[i]) {
						GuiLayerManager.markElement(75, 62 + 2 * i, 0, 0);
						drawCellHighlight(75, 62 + 2 * i, true);

						GuiLayerManager.markElement(75, (62 + 2 * i) + 1, 0, 0);
						drawCellBorder(75, (62 + 2 * i) + 1, true);
					}
				}
			}

			if (stage >= 6) {
				k = credentials.length;
				for (int i = 0; i < k; i++) {
					if (boardLayout[i/2] != -1 && boardLayout[i/2] == i) {
						GuiLayerManager.markElement(75, 46 + 2 * i, 0, 0);
						drawCellHighlight(75, 46 + 2 * i, true);

						GuiLayerManager.markElement(75, (46 + 2 * i) + 1, 0, 0);
						drawCellBorder(75, (46 + 2 * i) + 1, true);
					}
				}
			}

			GuiLayerManager.showElement(75, 98, 0, 0);
		}

		if (GridScreen.focusedSlot == 1)
			GuiLayerManager.showElement(75, 100, 0, 0);

		if(GameState.currentScreen != 76)
			for (int i = 0; i < 6; i++)
				GuiLayerManager.dimElement(75, 136 + 2 * i, 0, 0);
	}

	private static void refreshPanelB()
	{
		if (stage >= 9) {
			int k = boardLayout[6];

			GuiLayerManager.markElement(84, 40 + (k << 1), 0, 0);
			drawCellHighlight(84, 40 + (k << 1), false);

			GuiLayerManager.markElement(84, 40 + (k << 1) + 1, 0, 0);
			drawCellBorder(84, 40 + (k << 1) + 1, false);

			GuiLayerManager.markElement(84, 48 + (k / 2), 0, 0);
			drawCellHighlight(84, 48 + (k / 2), false);

			GuiLayerManager.showElement(84, 50, 0, 0);
		} else {
			if (stage >= 8) {
				int k = boardTableC.length;
				for (int i = 0; i < k; i++) {
					if (boardLayout[6 + i/2] != -1 && boardLayout[6 + i/2] == boardLayout[4 + i]) {
						drawCellHighlight(84, 36 + i + 2, true);
					}
				}
			}

			if (stage >= 7) {
				int k = boardTableB.length;
				for (int i = 0; i < k; i++) {
					if (boardLayout[4 + i/2] != -1 && boardLayout[4 + i/2] == boardLayout[i]) {
						GuiLayerManager.markElement(84, 30 + (i << 1), 0, 0);
						GuiLayerManager.markElement(84, (30 + (i << 1)) + 1, 0, 0);

						drawCellHighlight(84, 30 + (i << 1), true);

						drawCellBorder(84, (30 + (i << 1)) + 1, true);
					}
				}
			}

			GuiLayerManager.showElement(84, 51, 0, 0);
		}

		if (GridScreen.focusedSlot == 1)
			GuiLayerManager.showElement(84, 52, 0, 0);

		if(GameState.currentScreen != 79) {
			GuiLayerManager.dimElement(84, 77, 0, 0);
			GuiLayerManager.dimElement(84, 79, 0, 0);
		}
	}

	private static void resetPanelFlags()
	{
		GuiLayerManager.setElementFlag(33, 12, true);
		GuiLayerManager.setElementFlag(33, 13, true);
		GuiLayerManager.setElementFlag(33, 27, true);
		GuiLayerManager.setElementFlag(33, 28, true);
		GuiLayerManager.setElementFlag(33, 29, true);
		GuiLayerManager.setElementFlag(33, 19, true);
		GuiLayerManager.setElementFlag(33, 31, true);

		for (int i = 33; i <= 69; i++)
			GuiLayerManager.setElementFlag(33, i, false);
	}

	public static int loadAlias()
	{
		int result;
		if (alias != null) {
			// 200 is returned without a request once an alias is cached.
			result = 200;
		} else {
			GameState.sendRequest(GameState.requestFactory.create(new CreateAliasRequest(), "", GameState.requestConfig), "");
			result = GameState.getResponseCode();
			if (GameState.isSuccess(result)) {
				try {
					alias = new JSONObject(GameState.responseText).getString("alias");
					GameState.setSynced(true);
				} catch (JSONException e) {
					// A malformed body still returns the success code but leaves alias null, so
					// the next call asks again.
					alias = null;
				}
			}
		}
		return result;
	}

	public static void loadEntries()
	{
		try {
			byte[] data = GameState.readFile(DeviceInfo.configFileName);
			if (data != null) {
				// Any read or parse error leaves configEntries as it was.
				JSONObject cfg = new JSONObject(GameState.decode(new String(data, "UTF-8")));
				configEntries = android.support.v4.a.d.d(cfg, "json");
			}
		} catch (Exception e) {
		}
	}

	public static void saveInventory()
			throws JSONException
	{
		inventory = new JSONObject();

		inventory.put("Cash",     CurrencyManager.getSecondaryValue());
		inventory.put("Coins",    CurrencyManager.getPrimaryValue());
		inventory.put("Stamina_pack",  CurrencyManager.getFifthValue());
		inventory.put("Medical_kit", CurrencyManager.getFourthValue());
		inventory.put("Energy",   CurrencyManager.getTertiaryValue());
		inventory.put("Training_Point",   GameData.getBudgetLimit());
		inventory.put("Players",  GameData.getSquadSize());

		// The same object is stored under both keys. Call resetRoot first so root exists.
		putCustomObject(root, "_inventory", inventory);
		putCustomObject(root, "inventory", inventory);
	}

	public static void resetRoot()
	{
		root = new JSONObject();
	}

	public static void parseEntry()
	{
		if (configEntries != null) {
			try {
				int result = findActiveOffer();
				if (result >= 0 && result < configEntries.length) {

					String overallLevelString;
					int overallLevelInt = 0;
					if (configEntries[result].has("overall_level")) {
						String levelsStr = configEntries[result].getString("overall_level");
						if(levelsStr != null)
							levelsStr = levelsStr.trim();
						
						// overall_level is a comma list of thresholds. The count of leading
						// thresholds that the team level strictly exceeds becomes the level, so
						// "10,20,30" with level 25 gives "2".
						int levels[] = parseIntArray(levelsStr, ',');
						
						if (GameState.getTeamLevel(GameData.currentScore) == 0 && GameData.ensureMyTeamSaved())
							GameData.loadTeam();
						
						for (int i = 0; i < levels.length && GameState.getTeamLevel(GameData.currentScore) > levels[i]; i++)
							overallLevelInt++;
						
						overallLevelString = new StringBuffer().append(overallLevelInt).toString();
					} else
						overallLevelString = "0";

					String tmpName = "";
					if (configEntries[result].has("name")) {
						tmpName = configEntries[result].getString("name");
						if (tmpName != null)
							tmpName = tmpName.trim();
					}

					int opponentTimeout = 0;
					if (configEntries[result].has("time_out_for_opp")) {
						opponentTimeout = configEntries[result].getInt("time_out_for_opp");
						// Converted from minutes to seconds, so 5 becomes 300.
						oppTimeout = opponentTimeout * 60;
					}

					// The key uses the raw minutes, while conf stores seconds. With name "A",
					// timeout 5 and level 2, the key is "RF17_ST_qA52". If the field is absent,
					// the name uses 0 but oppTimeout keeps its earlier value.
					bestScoreLbName = new StringBuffer("RF17_ST_q").append(tmpName).append(opponentTimeout).append(overallLevelString).toString();

					int cupTimeout = 0;
					if (configEntries[result].has("time_out_for_opp_cup")) {
						cupTimeout = configEntries[result].getInt("time_out_for_opp_cup");
						oppCupTimeout = cupTimeout * 60;
					}

					cupKey = new StringBuffer("RF17_ST_CUP").append(tmpName).toString();
					alternateTitle = new StringBuffer("RF17_ST_CUP_2").append(tmpName).append(cupTimeout).toString();

					if (configEntries[result].has("StartWeekDay")) {
						int day = configEntries[result].getInt("StartWeekDay");
						startWeekDay = day + 1;
						// Both days are 1-based, and the end falls 4 days after the start,
						// wrapping the week. Day 0 gives 1 to 5, and day 5 gives 6 to 2.
						int day2 = (day + 4) % 7 + 1;
						endWeekDay = day2;
					}

					if (configEntries[result].has("start_time")) {
						String start = configEntries[result].getString("start_time");
						if (start != null)
							start = start.trim();

						// A malformed time leaves 0. A missing start_time key keeps the previous
						// value.
						startTime2 = 0;
						try {
							// "hh:mm:ss" -> seconds
							int[] times = parseIntArray(start, ':');
							// For example, "20:30:15" gives (20*60+30)*60 + 15 = 73815.
							int base = (times[0] * 60 + times[1]) * 60;
							startTime2 = times[2] + base;
						} catch (Exception eCount) {
						}
					}

					for (int i = 0; i < 15; i++) {
						// Each of the 15 languages takes its own TEXT_ entry, or falls back to the
						// shared "TEXT" value, or stays null. Only the non-null ones are written
						// to conf.
						if (configEntries[result].has(new StringBuffer("TEXT_").append(Clock.languageKey(JAVA_TO_ICON[i])).toString())) {
							texts[i] = configEntries[result].getString(new StringBuffer("TEXT_").append(Clock.languageKey(JAVA_TO_ICON[i])).toString());
						} else if (configEntries[result].has("TEXT")) {
							texts[i] = configEntries[result].getString("TEXT");
						} else {
							texts[i] = null;
						}
					}
					JSONObject conf = new JSONObject();
					for (int i = 0; i < 15; i++) {
						if (texts[i] != null) {
							conf.put(new StringBuffer("TEXT_").append(Clock.languageKey(JAVA_TO_ICON[i])).toString(), texts[i]);
						}
					}
					conf.put("start_time",           startTime2);
					conf.put("StartWeekDay",         startWeekDay);
					conf.put("time_out_for_opp",     oppTimeout);
					conf.put("time_out_for_opp_cup", oppCupTimeout);
					conf.put("name",                 tmpName);
					conf.put("overall_level",        overallLevelString);

					if (configEntries[result].has("sprite_name")) {
						try {
							String imgName = configEntries[result].getString("sprite_name");
							byte[] imgData = GameState.readFile(new StringBuffer().append(DeviceInfo.configFileName).append(imgName).toString());
							// If the file is missing, the previous sprite 21 is kept. A sprite
							// whose first frame is null is dropped.
							if (imgData != null) {
								if (GuiLayerManager.sprites[21] != null)
									GuiLayerManager.sprites[21].release();
								GuiLayerManager.sprites[21] = new Sprite();
								GuiLayerManager.sprites[21].load(imgData, 0, 0, 0);
								if (GuiLayerManager.sprites[21].getFrame(0) == null)
									GuiLayerManager.sprites[21] = null;
							}
							if (imgName != null)
								conf.put("sprite_name", imgName);
						} catch (Exception imgErr) {
							if (GuiLayerManager.sprites[21] != null)
								GuiLayerManager.sprites[21].release();
							GuiLayerManager.sprites[21] = null;
						}
					} else {
						if (GuiLayerManager.sprites[21] != null)
							GuiLayerManager.sprites[21].release();
						GuiLayerManager.sprites[21] = null;
					}
					// configBytes changes only when the whole entry parsed without an exception.
					configBytes = conf.toString().getBytes("UTF-8");
				}
			} catch (Exception e) {
				// Any failure leaves sprite 21 cleared, so no half-loaded image stays in use.
				if (GuiLayerManager.sprites[21] != null)
					GuiLayerManager.sprites[21].release();
				GuiLayerManager.sprites[21] = null;
			}
		}
	}
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.bridge.NativeBridge;
import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentData implements Callback, Refreshable, GameTables, Drawable, SkillIdTable, Resettable, Updatable, Inputable, Pausable, Tables {

	// element ids of the friend buttons, set in updateFriendButtons
	private static int friendIconId;
	private static int pendingIconId;
	private static int addButtonId;
	private static int addLabelId;
	private static int friendLayoutId;
	public static JSONObject linkedAccounts = new JSONObject();
	public static int resultState;
	private static int profileRequestState;
	// 0: four day tournament, 1: three day tournament
	public static int tournamentType;
	public static int currentRound;
	private static int[] participationRewards;
	private static byte[] teamFlag;
	public static byte[] matchResult;
	public static int[][] encodedRewards;
	private static byte[] npcTeamResults;
	private static byte[] npcTeamData;
	private static int[] scoresA;
	private static int[] scoresB;
	private static int cupRequestTime;
	public static JSONObject aliasLookup;
	private static int UpdateTimeMs;
	public static JSONObject savedProfile;
	private static String nameList;
	private static String quotedNameList;
	private static byte[] inviteStates;
	private static JSONObject[] friendProfiles;
	public static int[][] groupTable;
	public static int[][] groupStandings;
	public static int[][] dayFixtures;
	private static byte[][] knockoutPairs;
	public static int[][] bracketTable;
	public static int[][] bracketStandings;

	/**
	 * Splits on commas up to the first "record". Everything from "record" on is kept whole in the
	 * slot after the last field, and the text between the last comma and "record" becomes a field
	 * of its own. Only 50 slots exist, and unused ones stay null.
	 */
	public static String[] parseRecordList(String data) {
		int start = 0;
		int end = data.indexOf("record", 0);
		String record = null;
		if (end != -1) {
			record = data.substring(end, data.length());
		} else {
			end = data.length();
		}
		String[] fields = new String[50];
		int count = 0;
		int next;
		for (int pos = 1; pos < end; pos = next) {
			next = data.indexOf(",", pos);
			if (next != -1) {
				fields[count] = data.substring(start, next);
				start = next + 1;
				count++;
			} else {
				next = pos;
			}
			next++;
		}
		int recordIndex = count + 1;
		fields[count] = data.substring(start, end);
		if (record != null) {
			fields[recordIndex] = record;
		}
		return fields;
	}

	/**
	 * Null or empty input gives null. At most 100 values are accepted, and each one must fit a
	 * byte (-128..127) or Byte.parseByte throws. For example "3,-1,7" gives {3, -1, 7}.
	 */
	public static byte[] parseByteList(String data) {
		byte[] result;
		if (data != null && data.length() != 0) {
			byte[] buffer = new byte[100];
			int start = 0;
			int index = 0;
			for (int i = 1; i < data.length(); i++) {
				int comma = data.indexOf(",", i);
				if (comma != -1) {
					buffer[index] = Byte.parseByte(data.substring(start, comma));
					start = comma + 1;
					index++;
					i = comma;
				}
			}
			buffer[index] = Byte.parseByte(data.substring(start, data.length()));
			index++;
			result = new byte[index];
			System.arraycopy(buffer, 0, result, 0, index);
		} else
			result = null;

		return result;
	}

	/**
	 * Counts commas plus one, so "a,b,c" gives 3. Null or empty gives 0, and a comma at index 0 is
	 * not counted.
	 */
	private static int countItems(String data) {
		int pos = 1;
		int count;
		if (data != null && data.length() > 0) {
			count = 1;
			for (; pos < data.length(); pos++) {
				int comma = data.indexOf(",", pos);
				if (comma != -1) {
					count++;
					pos = comma;
				}
			}
		} else {
			count = 0;
		}
		return count;
	}

	/**
	 * Cash maps to row 1 and Coins to row 0. Gold_Player_card and WA_Player_7star_Normal keep row
	 * 9. Normal_Player_card and the three WA range cards map to row 12, and any unlisted name
	 * falls to row 0 like Coins.
	 */
	public static int getItemRow(String name) {
		int row = 9;
		if (!"Cash".equals(name) && !"Cash".equals(name)) {
			if (!"Coins".equals(name) && !"Coins".equals(name)) {
				if ("Stamina_pack".equals(name)) {
					row = 3;
				} else if ("Medical_kit".equals(name)) {
					row = 4;
				} else if ("Energy".equals(name)) {
					row = 8;
				} else if (!"Training_Point".equals(name) && !"Training_Point".equals(name)) {
					if (!"Gold_Player_card".equals(name)) {
						if ("Silver_Player_card".equals(name)) {
							row = 10;
						} else if ("Black_Player_card".equals(name)) {
							row = 11;
						} else if (!"Normal_Player_card".equals(name)) {
							if ("WA_Player_7star_Classic".equals(name)) {
								row = 11;
							} else if (!"WA_Player_7star_Normal".equals(name)) {
								if (!"WA_Player_6star_7star_Normal".equals(name)
										&& !"WA_Player_5star_6star_Normal".equals(name)
										&& !"WA_Player_5star_Normal".equals(name)) {
									row = 0;
								} else {
									row = 12;
								}
							}
						} else {
							row = 12;
						}
					}
				} else {
					row = 2;
				}
			} else {
				row = 0;
			}
		} else {
			row = 1;
		}
		return GameCore.itemTable[row][0];
	}

	private static void requestLeaderboard(String name) {
		try {
			GameCore.queueRequest(4, new JSONObject().put("lbName", name));
		} catch (JSONException e) {
		}
	}

	private static void requestTeamProfiles(String credential) {
		try {
			JSONObject request = new JSONObject();
			request.put("Credential", credential);
			request.put("tag", "TournamentQualifiersProfiles");
			GameCore.queueRequest(10, request);
		} catch (Exception e) {
		}
		new StringBuffer("++++++   Seshat_GeBatchTProfile TeamCredential +++++++ ").append(credential);
		GameCore.debugLog();
		// Set even when queueing threw, because the exception is swallowed above.
		profileRequestState = 1;
	}

	private static void submitTournamentData(String name) {
		// Other type values leave the name without a suffix.
		if (tournamentType == 0) {
			name = new StringBuffer().append(name).append("_4_DAY").toString();
		} else if (tournamentType == 1) {
			name = new StringBuffer().append(name).append("_3_DAY").toString();
		}
		String[] values = {"teamName", TeamInfo.getTeamName(0), "flag", bytesToString(teamFlag), "NpcTeamData",
				bytesToString(npcTeamData), "NpcTeamResult", bytesToString(npcTeamResults)};
		postLeaderboardEntry(name, getTotalPoints(), values);
	}

	private static void requestTournamentCup(String name) {
		if (tournamentType == 0) {
			name = new StringBuffer().append(name).append("_4_DAY").toString();
		} else if (tournamentType == 1) {
			name = new StringBuffer().append(name).append("_3_DAY").toString();
		}
		// The request time is recorded before the request is queued.
		cupRequestTime = getServerTime();
		requestLeaderboard(name);
		new StringBuffer("++++++++  GetTournamentCup     +++++++").append(name);
		GameCore.debugLog();
	}

	// replaces every character other than a letter, a digit or a space with a space
	public static String sanitizeName(String name) {
		StringBuffer buffer = new StringBuffer(name);
		for (int i = 0; i < buffer.length(); i++) {
			char c = buffer.charAt(i);
			if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != ' ') {
				buffer.setCharAt(i, ' ');
			}
		}
		return buffer.toString();
	}

	public static int resolveAlias(String alias) {
		String credential = null;
		try {
			String stored;
			// A cached credential is reused only if it starts with "anonymous". Any other cached
			// value forces a new lookup.
			if (!aliasLookup.has(alias) || !(stored = aliasLookup.getString(alias)).startsWith("anonymous")) {
				stored = null;
			}
			credential = stored;
		} catch (JSONException e) {
		}
		int status;
		if (credential == null) {
			GameCore.execute(GameCore.accountService.createRequest(new CredentialLookup(alias), "",
					GameCore.requestListener), "");
			status = GameCore.getLastStatus();
		} else {
			status = 200;
		}
		try {
			if (!GameCore.isSuccess(status)) {
				if (status == 404) {
					// Outcomes are stored as text ids under the literal key "alias", apart from
					// the alias-to-credential entries.
					aliasLookup.put("alias", 2328);
				} else {
					aliasLookup.put("alias", 414);
				}
			} else {
				if (credential == null) {
					credential = new JSONObject(GameCore.lastResponse).getString("credential");
				}
				aliasLookup.put(alias, credential);
				if (GameCore.friendList.has(credential)) {
					aliasLookup.put("alias", 2362);
				} else if (aliasLookup.has(credential)) {
					aliasLookup.put("alias", 2362);
				} else {
					// Marked 3 before sending, which updateFriendButtons shows as pending. If the
					// entry has become 0 after the send, the request went through, and 409 counts
					// as already being friends.
					PlayerState.friendRequests.put(credential, 3);
					status = sendFriendRequest(status, new JSONObject().put("credential", credential).put("_type", 0));
					if (PlayerState.friendRequests.getInt(credential) == 0) {
						if (status == 409) {
							aliasLookup.put("alias", 2362);
						} else {
							aliasLookup.put("alias", 2326);
						}
						aliasLookup.put(credential, 0);
					} else {
						aliasLookup.put("alias", 2327);
					}
				}
			}
		} catch (JSONException e) {
		}
		return status;
	}

	/**
	 * True only when the saved "anonymous" value contains name and the saved user id matches the
	 * current one. Any exception gives false.
	 */
	private static boolean isSavedProfileFor(String name) {
		try {
			if (savedProfile != null && savedProfile.has(GameCore.userIdKey)) {
				String userId = savedProfile.optString(GameCore.userIdKey, "");
				if (savedProfile.has("anonymous") && savedProfile.optString("anonymous", "").indexOf(name) != -1
						&& userId.equals(GameCore.getUserId())) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isNpc(String credential) {
		// A credential containing ":" is never treated as an NPC.
		return credential.indexOf(":") < 0
				&& (credential.indexOf("npc") >= 0 || credential.indexOf("NPC") >= 0 || credential.indexOf("BOT-") >= 0);
	}

	public static boolean isFriend(String credential) {
		return GameCore.friendList.has(credential);
	}

	public static void sendTrackingEvent(String first, String second, String third, String fourth, String fifth,
			String sixth) {
		NativeBridge bridge = GameCore.nativeBridge;
		// The order is reshuffled: the fourth argument is sent second, ahead of the second and
		// third.
		NativeBridge.sendEvent(51817, new String[]{first, fourth, second, third, fifth, sixth});
	}

	public static void storeLinkedAccount(String credential, JSONObject profile) {
		// Stores an entry only for profiles that have "anonymous", while social is enabled and a
		// Facebook id is present.
		if (credential != null && profile != null && profile.has("anonymous")) {
			try {
				if (GameCore.isSocialEnabled() && profile.has("facebook")) {
					linkedAccounts.put(credential,
							new StringBuffer("facebook:").append(profile.getString("facebook")).toString());
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Rewards are kept encoded and decoded on every read.
	 */
	private static int getReward(int row, int column) {
		return GameCore.decodeValue(encodedRewards[row][column]);
	}

	private static void sendLossRewards(int mailArgA, int mailArgB) {
		resultState = 3;
		// Columns 0 and 1 of row 7 are sent separately, and only when the amount is positive.
		for (int i = 0; i <= 1; i++) {
			if (getReward(7, i) > 0) {
				addRewardMail(1, 2280, 2288, null, 3, getReward(7, i), i, 1, mailArgA, mailArgB, null);
			}
		}
	}

	public static void sendParticipationRewards(int mailArgA, int mailArgB) {
		for (int i = 0; i <= 1; i++) {
			if (GameCore.decodeValue(participationRewards[i]) > 0) {
				addRewardMail(1, 2279, 2287, null, 1, GameCore.decodeValue(participationRewards[i]), i, 1, mailArgA,
						mailArgB, null);
			}
		}
	}

	private static void addCurrencyAndNotify(int currency, int amount) {
		int balance = Wallet.getAmount(currency);
		// Clamps at zero. With a balance of 30, adding -50 removes only 30.
		if (amount < 0 && balance + amount < 0) {
			Wallet.add(currency, -balance);
		} else {
			Wallet.add(currency, amount);
		}
		// Only currencies 0 and 1 send a change notification.
		if (currency == 0) {
			GameCore.notifyChange(42);
		} else if (currency == 1) {
			GameCore.notifyChange(45);
		}
	}

	// adds the amount, never letting the balance drop below zero
	public static void addCurrency(int currency, int amount) {
		int balance = Wallet.getAmount(currency);
		if (amount < 0 && balance + amount < 0) {
			Wallet.add(currency, -balance);
		} else {
			Wallet.add(currency, amount);
		}
	}

	// moves a day in the range 1..7 by the offset, wrapping around
	private static int wrapDay(int day, int offset) {
		// wrapDay(6, 3) = (5 + 3) % 7 + 1 = 2. Java's % keeps the sign, so the offset must be at
		// least 1 - day to stay in 1..7. For example wrapDay(1, -1) gives 0.
		return (day - 1 + offset) % 7 + 1;
	}

	/**
	 * The own team sits at index side. A loss is turned around: the winner gets 5 / (gap + 1) +
	 * base and the rival gets base. For example 1:3 with base 1 becomes 2:1. With a gap of 5 or
	 * more the quotient is 0, so the match ends base:base and the own side never loses.
	 */
	private static int[] simulateScore(int team, int side) {
		int[] ownStats = new int[3];
		PlayerState.getTeamStats(0, ownStats);
		int[] rivalStats = new int[3];
		// The rival must be loaded into slot 1 before its stats are read.
		GameCore.setupTeam(1, team, 0);
		PlayerState.getTeamStats(1, rivalStats);
		int[] goals = new int[2];
		if (side == 0) {
			goals[0] = GameCore.compareStats(ownStats, rivalStats);
			goals[1] = GameCore.compareStats(rivalStats, ownStats);
		} else {
			goals[1] = GameCore.compareStats(ownStats, rivalStats);
			goals[0] = GameCore.compareStats(rivalStats, ownStats);
		}
		if (goals[side] < goals[1 - side]) {
			int base = GameCore.random(0, 2);
			goals[side] = 5 / (goals[1 - side] - goals[side] + 1) + base;
			goals[1 - side] = base;
		}
		return goals;
	}

	/**
	 * The returned name depends only on seed % nameCount from the country's name set, which is
	 * loaded first.
	 */
	private static String getRandomName(int team, int seed) {
		int country = TeamInfo.getCountry(team);
		TeamInfo.loadNameSet(TeamInfo.countryNameSets[country][0]);
		int maxKey = TeamInfo.nameKeyCount - 1;
		int nameIndex = seed % TeamInfo.nameCount;
		int keyIndex = seed % TeamInfo.nameKeyCount;
		int picked;
		for (int key = TeamInfo.nameKeys[keyIndex % TeamInfo.nameKeyCount]; key == TeamInfo.nameKeys[nameIndex
				% TeamInfo.nameKeyCount]; key = TeamInfo.nameKeys[picked]) {
			picked = IndexTable.remap(GameCore.random(0, maxKey));
		}
		String name = TeamInfo.names[nameIndex];
		String[] surnames = TeamInfo.surnames;
		return name;
	}

	private static void scheduleRound(int first, int second) {
		scheduleMatch(first, second, getServerTime(), currentRound);
	}

	private static void highlightRow(int layoutId, int index) {
		if (Layout.layouts[21] != null) {
			Layout.setParam(layoutId, 2, 5, 21);
			Layout.setParam(layoutId, 2, 6, 1);
		}
	}

	private static int getGroupOpponent(int team, int round) {
		int result = -1;
		if (round < 3) {
			int column = getGroupColumn(team);
			int row = 0;
			while (true) {
				if (row >= 4) {
					row = -1;
					break;
				}
				if (groupTable[row][column] == team) {
					break;
				}
				row++;
			}
			// Four teams play a round robin within a column. Even rows step forward and odd rows
			// step back, so the pairs are 0-1/2-3 in round 0, 0-2/1-3 in round 1 and 0-3/1-2 in
			// round 2. The team must be present in its column.
			int opponentRow = row % 2 == 0 ? (row + (round + 1)) % 4 : (row - (round + 1) + 4) % 4;
			return groupTable[opponentRow][column];
		}
		return result;
	}

	/**
	 * Sums value halved (count - 3) times. For example count 6 and value 100 give 100 + 50 + 25 =
	 * 175. A count of 3 or less gives 0.
	 */
	private static int sumShifted(int count, int value) {
		int steps = count - 3;
		int total = 0;
		for (int i = 0; i < steps; i++) {
			total += value >> i;
		}
		return total;
	}

	private static String getStageName(int stage, int lastStage) {
		String name;
		if (stage < 3) {
			name = GameCore.format(GameCore.getString(396), stage + 1);
		} else {
			int textId;
			if (stage >= 0 && stage <= lastStage) {
				// Stages from 3 on index four texts counted back from lastStage. With lastStage 6,
				// stage 3 gives 1, stage 4 gives 2, and stages 5 and 6 both clamp to 3. A stage
				// outside 0..lastStage gives text id -1.
				int index = GameCore.clamp(4 - (lastStage - stage), 0, 3);
				textId = SkillIdTable.STAGE_TEXT_IDS[index];
			} else {
				textId = -1;
			}
			name = GameCore.getString(textId);
		}
		return name;
	}

	private static void drawPlayerRow(int index, int scrollDelta) {
		int offset = Layout.getScrollOffset(67, 30);
		int rowHeight = Layout.getItemHeight(67, 30);
		int partial = offset % rowHeight;
		int firstRow = Layout.getScrollIndex(67, 30) + scrollDelta;
		// The partial scroll offset is dropped at both ends so that rows do not drift past the
		// first or last position.
		int shift = firstRow <= 0 && partial > 0 || firstRow >= 5 && partial < 0 ? 0 : partial;
		int y = (index - GameCore.clamp(firstRow, 0, 5)) * rowHeight + shift;
		// Draws only rows from one row above the view down to seven rows below its top. Odd rows
		// get the stripe.
		if (y >= -rowHeight && y <= rowHeight * 7) {
			if (index % 2 == 1) {
				Layout.drawElement(67, 23, 0, y);
			}
			byte player = GameCore.squadIndices[0][index];
			int number = PlayerState.playerNumbers[index];
			String name = GameCore.playerNames[0][player];
			TeamInfo.drawIcon(number, 67, 24, 0, y);
			Layout.drawText(name, 67, 26, 0, y);
			// Each player's stats take 105 entries. Entry 44 is read unsigned as the position.
			TeamInfo.drawFrame(67, 28, TeamInfo.getPositionIcon(GameCore.playerStats[player * 105 + 44] & 0xff), 0, y);
			int rating = TeamInfo.getRating(0, player, number);
			PlayerState.update();
			Layout.drawTextAligned(new StringBuffer().append(rating).toString(), 67, 27, 0, y, 0);
		}
	}

	private static void drawGroupDayIcons(int index, int group) {
		int lastDay = 0;
		// Fixture rows are stored 1-based, hence the - 1 below. Mode 2 reads group column 6, and
		// other modes read bracket column 5.
		int fixtureRow = GameCore.gameMode == 2 ? groupStandings[group + 0][6] : bracketStandings[group + 0][5];
		int firstDay = 0;
		while (true) {
			// With no fixture day found, the first day falls back to 0 and the last day to 1.
			if (firstDay >= 7) {
				firstDay = 0;
				break;
			}
			if (dayFixtures[fixtureRow + 0 - 1][firstDay] > 0) {
				break;
			}
			firstDay++;
		}
		int firstDayNumber = firstDay + 1;
		int lastFixtureRow = GameCore.gameMode == 2 ? groupStandings[group + 0][6] : bracketStandings[group + 0][5];
		for (int day = 6; day >= 0; day--) {
			if (dayFixtures[lastFixtureRow + 0 - 1][day] > 0) {
				lastDay = day;
				break;
			}
		}
		lastDay++;
		int frame = 266;
		int textId = 3252;
		if (getWeekPhase(firstDayNumber) == 1) {
			frame = 264;
			textId = 3250;
		} else if (getWeekPhase(lastDay) == 2) {
			frame = 265;
			textId = 3251;
		}
		Layout.setParam(86, 30, 6, frame);
		Layout.setParam(86, 29, 6, textId);
		Layout.setVisible(86, 29, true);
	}

	private static int getGroupStanding(int row, int column) {
		return groupStandings[row + 0][column];
	}

	private static int getBracketStanding(int row, int column) {
		return bracketStandings[row + 0][column];
	}

	public static int getOpponent(int team, int round) {
		int opponent = 0;
		if (round < 3) {
			opponent = getBracketOpponent(team, round);
		} else {
			// Later rounds read knockoutPairs, where columns 0 and 2 hold the two teams. The
			// result is -1 when no pair is found and stays 0 when the team is in neither column.
			int pair = findMatchIndex(team, round, knockoutPairs, 4);
			if (pair < 0) {
				opponent = -1;
			} else if (knockoutPairs[pair][0] == team) {
				opponent = knockoutPairs[pair][2];
			} else if (knockoutPairs[pair][2] == team) {
				opponent = knockoutPairs[pair][0];
			}
		}
		return opponent;
	}

	private static int getBracketOpponent(int team, int round) {
		int result = -1;
		if (round < 3) {
			int column = getBracketColumn(team);
			int row = 0;
			while (true) {
				if (row >= 4) {
					row = -1;
					break;
				}
				if (bracketTable[row][column] == team) {
					break;
				}
				row++;
			}
			int opponentRow = row % 2 == 0 ? (row + (round + 1)) % 4 : (row - (round + 1) + 4) % 4;
			return bracketTable[opponentRow][column];
		}
		return result;
	}

	private static void appendName(String name) {
		if (nameList != null && !nameList.equals("")) {
			// The duplicate check is a substring match on the whole list.
			if (nameList.indexOf(name) < 0) {
				nameList = new StringBuffer().append(nameList).append(",").append(name).toString();
			}
		} else {
			nameList = new StringBuffer().append(nameList == null ? "" : nameList).append(name).toString();
		}
	}

	private static void appendQuotedName(String name) {
		if (quotedNameList != null && !quotedNameList.equals("")) {
			if (quotedNameList.indexOf(name) < 0) {
				quotedNameList = new StringBuffer().append(quotedNameList).append(",\"").append(name).append("\"")
						.toString();
			}
		} else {
			quotedNameList = new StringBuffer().append(quotedNameList == null ? "" : quotedNameList).append("\"")
					.append(name).append("\"").toString();
		}
	}

	private static String getLinkedNetwork(String credential) {
		String network = null;
		// Never applies to the player's own credential, and only to credentials that start with
		// "anonymous". Google is checked before Facebook.
		if (!GameCore.session.getCredential().toString().equals(credential) && credential.startsWith("anonymous")
				&& linkedAccounts.has(credential)) {
			try {
				String linked = linkedAccounts.getString(credential);
				if (linked.indexOf("google") >= 0) {
					network = "google";
				} else if (linked.indexOf("facebook") >= 0) {
					network = "facebook";
				}
			} catch (Exception e) {
			}
		}
		return network;
	}

	private static void processMatchResult(int mailArgA, int mailArgB) {
		// Runs only while resultState is 2 and both results are other than 0 and 5.
		if (matchResult[1] != 0 && matchResult[1] != 5 && matchResult[2] != 0 && matchResult[2] != 5
				&& resultState == 2) {
			if (isMatchWon(matchResult[1], matchResult[2], scoresA, scoresB, false, matchResult[0])) {
				handleWin(mailArgA, mailArgB);
			} else {
				sendLossRewards(mailArgA, mailArgB);
			}
		}
	}

	/**
	 * When offline nothing changes and resultState stays 2, so a later call can still settle the
	 * win.
	 */
	private static void handleWin(int mailArgA, int mailArgB) {
		if (GameCore.isOnline()) {
			resultState = 4;
			addMail(2278, 2285, null, 3, mailArgA, mailArgB, 1);
			setResultPending(true);
		}
	}

	public static int sendSocialMessage(JSONObject message) {
		int limit = 200;
		try {
			int i = 0;
			boolean multiple = message.getBoolean("multiple");
			String credential = message.getString("credential");
			String body = message.getString("body");
			String attachment = message.getString("attachment");
			String[] params = {"template", message.getString("template")};
			SocialMessage socialMessage = new SocialMessage(GameCore.session.getCredential().toString(), body);
			socialMessage.setAttachment(attachment);
			socialMessage.setParams(params);
			new StringBuffer("=============  Social_SendMsg  ===========,").append(socialMessage.toString());
			GameCore.debugLog();
			GameCore.execute(multiple
					? GameCore.socialService.createRequest(new MultiMessageRequest(socialMessage, "inbox", credential),
							"send_message", GameCore.requestListener)
					: GameCore.socialService.createRequest(new MessageRequest(socialMessage, "inbox", credential),
							"send_message", GameCore.requestListener), "send_message");
			new StringBuffer("::: ").append(message.getString("template"));
			GameCore.debugLog();
			// Template "16" settles pending invites (state 2) for the first min(count, 200)
			// profiles. Success or 400 marks them 3, and any other status resets them to 0.
			if (message.getString("template").equals("16")) {
				int length = friendProfiles.length;
				if (length <= 200) {
					limit = length;
				}
				int status = GameCore.getLastStatus();
				if (!GameCore.isSuccess(status) && status != 400) {
					for (; i < limit; i++) {
						if (inviteStates[i] == 2) {
							inviteStates[i] = 0;
						}
					}
				} else {
					for (; i < limit; i++) {
						if (inviteStates[i] == 2) {
							inviteStates[i] = 3;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// Still returns the last status when a key was missing and the send was skipped.
		return GameCore.getLastStatus();
	}

	/**
	 * values must hold at least one element.
	 */
	public static String joinWithCommas(String[] values) {
		String joined = values[0];
		for (int i = 1; i < values.length; i++) {
			joined = new StringBuffer().append(joined).append(",").append(values[i]).toString();
		}
		return joined;
	}

	public static boolean updateFriendButtons(int baseId, String credential) {
		// True only when the add button is shown, that is, for a credential with no friend entry
		// and no request.
		boolean canAdd = false;
		try {
			// The four element ids are consecutive from baseId.
			friendIconId = baseId;
			pendingIconId = baseId + 1;
			addButtonId = baseId + 2;
			addLabelId = baseId + 3;
			if (GameCore.friendList.has(credential)) {
				Layout.setVisible(friendLayoutId, friendIconId, true);
			} else if (!PlayerState.friendRequests.has(credential)) {
				Layout.setVisible(friendLayoutId, addButtonId, true);
				Layout.setVisible(friendLayoutId, addLabelId, true);
				canAdd = true;
			} else if (GameCore.isLoggedIn && PlayerState.friendRequests.has(credential)
					&& PlayerState.friendRequests.getInt(credential) == 3) {
				Layout.setVisible(friendLayoutId, pendingIconId, true);
			}
		} catch (Exception e) {
		}
		return canAdd;
	}

	/**
	 * Returns true while now is not after the end. Parts 0..2 of toDateParts are compared with
	 * endTime and parts 3..5 with endDate, most significant first. A null endDate ends the check
	 * after the first three parts, and full equality counts as not after.
	 */
	public static boolean isNotAfter(String endTime, String endDate, int offsetMs) {
		boolean hasNoEnd = false;
		boolean sync = true;
		int[] p1 = TournamentData.toDateParts(offsetMs);
		int[] p2 = TournamentData.parseIntArray(endTime, ':');
		if (p1[0] <= p2[0]) {
			if (p1[0] < p2[0])
				hasNoEnd = sync;
			else if (p1[1] <= p2[1]) {
				if (p1[1] < p2[1])
					hasNoEnd = sync;
				else if (p1[2] <= p2[2]) {
					if (p1[2] < p2[2])
						hasNoEnd = sync;
					else if (endDate == null)
						hasNoEnd = sync;
					else {
						p2 = TournamentData.parseIntArray(endDate, ':');
						if (p1[3] <= p2[0]) {
							if (p1[3] < p2[0])
								hasNoEnd = sync;
							else if (p1[4] <= p2[1]) {
								if (p1[4] < p2[1])
									hasNoEnd = sync;
								else if (p1[5] <= p2[2]) {
									if (p1[5] < p2[2])
										;
									hasNoEnd = sync;
								}
							}
						}
					}
				}
			}
		}
		return hasNoEnd;
	}

	/**
	 * In delayed mode an outage is reported only after offlineTimeout has passed since it began.
	 * Until then the call still returns true.
	 */
	private static boolean checkNetConnect(boolean delayed, boolean showMessage) {
		if (delayed) {
			if (GameCore.isOnline()) {
				TournamentData.UpdateTimeMs = 0;
				return true;
			}
			// UpdateTimeMs holds the start of the current outage, and 0 means there is none. It is
			// cleared on reconnect and on timeout, so the next outage restarts the grace period.
			if (TournamentData.UpdateTimeMs == 0) {
				TournamentData.UpdateTimeMs = TournamentData.getServerTime();
				new StringBuffer("---------- checkNetConnect lost connection delay start -- lastOffConnectionTime=")
						.append(TournamentData.UpdateTimeMs);
			}
			if (TournamentData.UpdateTimeMs != 0
					&& TournamentData.getServerTime() - TournamentData.UpdateTimeMs > GameCore.offlineTimeout) {
				if (showMessage)
					GameCore.showMessage(2376);

				TournamentData.UpdateTimeMs = 0;
				new StringBuffer("---------- checkNetConnect lost connection delay end -- now=")
						.append(TournamentData.getServerTime());
				return false;
			}
		} else if (!GameCore.isOnline()) {
			if (showMessage)
				GameCore.showMessage(2376);

			return false;
		}
		return true;
	}
}

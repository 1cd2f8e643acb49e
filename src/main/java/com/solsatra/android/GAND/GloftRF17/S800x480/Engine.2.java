package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.lang.reflect.Array;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class Engine implements Callback, Refreshable, LevelTable, Drawable, Resettable, Updatable, Inputable, Pausable, Tables {
	public static short defaultRating;
	public static int templateTable[][];
	public static String firstNames[];
	public static String labels[];
	public static int nameGroups[];
	public static int nameCount;
	public static int stateTable[][];
	static int expTable[][];
	static int rankTableA[][];
	static int rankTableB[][];
	private static int age;
	private static int budgetBase;
	public static int matchFinished;
	public static int ratingTable2[][];
	private static String opponentName;
	public static OpponentCard opponent;
	public static int bonusTable[][];
	public static byte saveBuffer2[] = new byte[4138];
	public static byte saveBuffer[] = null;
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
	private static int leftTable[][];
	private static int historyTable[][];

	private static void drawPlayerDetail(int slot, int unused, int offsetY) {
		// Any exception ends the drawing silently. A null player record draws nothing.
		try {
			int playerIndex = getPlayerIndex(slot);
			byte[] playerBytes = getPlayerBytes(playerIndex);

			if(playerBytes != null) {
				if(ArenaData.selectedIndex == slot) {
					PanelDrawer.drawRowBackground(116, 35, 0, offsetY, true);
				} else {
					PanelDrawer.drawRowBackground(116, 35, 0, offsetY, false);
				}

				Renderer.drawText(GameState.tempText = getPlayerName(playerIndex), 116, 41, 0, offsetY);

				byte position = playerBytes[34];
				int x = Renderer.getX(116, 42, 2) + 0;
				int y = Renderer.getX(116, 42, 3) + offsetY;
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

				Renderer.sprites[2].paintFrame(frame, x, y);
				GameState.fonts[0].setPalette(0);
				Renderer.drawString(0, positionName, x + Layout.labelOffsetX, y + Layout.labelOffsetY, 3);

				int overall = readTeamValue(playerBytes, -1);
				Renderer.drawText(new StringBuffer().append(overall).toString(), 116, 46, 0, offsetY);
				drawRating(116, 49, readRating(playerBytes), 0, offsetY);
				ArenaData.drawClippedText(getDisplayName(playerBytes), 116, 43, 0, offsetY, (GRollingImage.scaleStep << 1) + 50);
				Renderer.drawText(GameState.tempText = new StringBuffer().append(playerBytes[41]).append(" ").toString(), 116, 45, 0, offsetY);
				// Read as unsigned, 0 to 65535, and shown in units of 10000.
				Renderer.drawText(formatScore(ByteUtil.readShort(playerBytes, 35) & 0xffff), 116, 47, 0, offsetY);
				Renderer.drawDivider(116, 50, 0, offsetY);

				GameState.tempText = getQualityName(getQualityTier(playerBytes));
				int color = getQualityColor(getQualityTier(playerBytes));
				Renderer.drawColoredText(GameState.tempText, 116, 48, 0, offsetY, color);
			}
		} catch(Exception e) {
		}
	}

	private static void drawBonusIcon(int x, int y, int frameOffset, int palette1, int palette2, int frame, int palette3, int scale) {
		int tempWidthX = Layout.SHOP_BONUS_WIDTH * scale / 100;
		int tempHeightY = Layout.SHOP_BONUS_HEIGHT * scale / 100;

		// Skips the icon when its offset corner lies above or left of the screen.
		if((x + tempWidthX >= 0) && (y + tempHeightY >= 0)) {
			Renderer.sprites[4].setPalette(palette1);
			Renderer.sprites[4].paintFrameScaled(11, x + tempWidthX, y + tempHeightY, scale, scale, 0.0F);
			Renderer.sprites[4].setPalette(palette2);
			Renderer.sprites[4].paintFrameScaled(frameOffset + 11, x + tempWidthX, y + tempHeightY, scale, scale, 0.0F);
			Renderer.sprites[4].setPalette(palette3);
			Renderer.sprites[4].paintFrameScaled(frame + 0, x + tempWidthX, y + tempHeightY, scale, scale, 0.0F);
			// The overlay is scaled only at 50, 70 and scaleStep + 70. Other scales draw it
			// unscaled.
			if((scale == 50) || (scale == 70) || (scale == GRollingImage.scaleStep + 70)) {
				if((GRollingImage.screenWidth == 480) && (scale == 50) && (GameState.currentTab == 4)) {
					Renderer.sprites[10].paintFrameScaled(339, x, y - GRollingImage.iconOffsetY / 2, scale, scale, 0.0F);
				} else {
					Renderer.sprites[10].paintFrameScaled(339, x - GRollingImage.iconOffsetX, y - GRollingImage.iconOffsetY, scale, scale, 0.0F);
				}
			} else {
				Renderer.sprites[10].paintFrame(339, x, y);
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
			nextSeed = RandomIndex.pick(GameState.randomInt(0, maxIndex));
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

				JSONObject level = GameState.createEvent(136, upgradeState);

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
		// Mode 0 reads leftTable one row past the rank index. Otherwise the result is 5 minus that
		// row, so rank index 0 gives 4.
		int teamRankIndex = getRankIndex(teamId) + 1;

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
		short startStroke = Renderer.getX(cord, 33, 2);
		int startStroke2 = startStroke;

		int i1 = Renderer.getX(cord, 33, 3) + tap;
		int loop = 0;
		for(int counter = 0; counter < 15; ++counter) {
			// Bit 14 maps to icon 0, so the highest of the 15 bits is drawn first.
			if(((1 << (14 - counter)) & skillAttribute2) != 0) {
				drawPosition(counter, startStroke2, i1);

				startStroke2 += h2;

				++loop;

				// five icons per row
				if(loop % 5 == 0) {
					startStroke2 = Renderer.getX(cord, 33, 2);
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
			values[index] = readTeamValue(playerBytes, mode);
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
			if(readTeamValue(data, -1) > getRatingBase(readRating(data))) {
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
		drawBonusIcon(Renderer.getX(button, x, 2), Renderer.getX(button, x, 3), bonus_offset, color2, color3, color4, color5, 100);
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
			int teamSlot = ArenaData.getSlotIndex(0, templ3);

			byte[] teamArray = ArenaData.readCellBytes(0, teamSlot);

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
}

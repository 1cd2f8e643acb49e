package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.bridge.NativeBridge;
import java.util.Hashtable;

/**
 * Team selection and squad grid screen. All state is static, so one instance of the screen's data
 * exists at a time. Two slots are drawn per row, and lists scroll by whole rows plus a pixel
 * offset.
 */
public final class GridScreen implements Refreshable, GameTables,
		Callback, Resettable, Updatable, Inputable, Pausable, Tables {
	private static int[][] cellIds;
	public static int[] columnWidths;
	public static int[] altSlotIds;
	private static int focusIndex2;
	private static int listStartIndex;
	private static int listEndIndex;
	private static int listCount;
	private static int listCapacity;
	static int[] cachedCoords;
	public static int focusedSlot = -1;
	private static int scrollOffset = 0;
	private static int currentPage = 0;
	private static int cursorCell = 0;
	static int[] activeFlags = { 0, 0 };
	private static int originY = -400;
	private static int pageCount = 0;
	private static byte slotData[][];
	private static byte[] slotBytes;
	static byte[] cardOrder;
	private static Hashtable bannedFragments;
	private static Hashtable allowedWords;

	private static void drawRowPair(int layoutId, int row, boolean scrolling,
			boolean alternate) {
		int rowHeight = LayoutRenderer.getItemHeight(layoutId, 37);

		// scroll position compared against the focused slot
		int factor;
		int cellWidth;
		if (scrolling) {
			int curX = LayoutRenderer.getScrollOffset(layoutId, 37) % rowHeight;
			// The scroll index counts rows and slots come two per row, so the index is doubled
			// before scrollOffset is added.
			int scrollPos = (LayoutRenderer.getScrollIndex(layoutId, 37) << 1) + scrollOffset;
			// Drops the sub-row pixel offset at either end so the list cannot be dragged past its
			// first or last row.
			if ((scrollPos <= 0 && curX > 0) || (scrollPos >= ((pageCount << 1) - 14) && curX < 0)) {
				curX = 0;
			}
			// At most pageCount*2-14 slots can be skipped, which leaves 14 slots (7 rows) on
			// screen. With pageCount 10 the limit is 6.
			factor = Game.clamp(scrollPos, 0, ((pageCount << 1) - 14));

			// factor>>1 turns the first visible slot back into a row. The row's y position is
			// measured from that row and then shifted by the pixel offset.
			cellWidth = curX + rowHeight * (row - (factor >> 1));
		} else {
			factor = scrollOffset;
			cellWidth = rowHeight * row;
		}
		int scrollImageId = 17;
		int clipImageId = 20;
		if (alternate) {
			scrollImageId = 18;
			clipImageId = 21;
		}
		LayoutRenderer.drawElementBackground(layoutId, scrollImageId, 0, originY + cellWidth);
		LayoutRenderer.drawElementBackground(layoutId, clipImageId, 0, originY + cellWidth);

		int scrollCoord = row << 1;

		short xRel = LayoutRenderer.getElementParam(layoutId, scrollImageId, 2);
		short yRel = LayoutRenderer.getElementParam(layoutId, scrollImageId, 3);
		int y = originY + cellWidth + yRel;

		// Slots past focusIndex2 stay empty, so a row can show only its left half.
		if (scrollCoord <= focusIndex2) {
			if (focusedSlot != -1) {
				// The highlight goes on the slot whose absolute index equals focusedSlot plus the
				// scroll factor.
				if ((focusedSlot + factor) == scrollCoord) {
					LayoutRenderer.sprites[2].paintFrame(13, xRel, y);
				}
			}
			String s = getLabel(scrollCoord);
			LayoutRenderer.drawElementText(s, layoutId, 19, 0, originY + cellWidth);
		}

		scrollCoord = scrollCoord + 1;

		xRel = LayoutRenderer.getElementParam(layoutId, clipImageId, 2);
		yRel = LayoutRenderer.getElementParam(layoutId, clipImageId, 3);
		y = originY + cellWidth + yRel;

		if (scrollCoord <= focusIndex2) {
			if (focusedSlot != -1) {
				if ((factor + focusedSlot) == scrollCoord) {
					LayoutRenderer.sprites[2].paintFrame(13, xRel, y);
				}
			}
			String s = getLabel(scrollCoord);
			LayoutRenderer.drawElementText(s, layoutId, 22, 0, originY + cellWidth);
		}
	}

	/**
	 * Averages skill per line over the first eleven. Result order is offence, midfield, defence.
	 * Position types 0 and 1 both count as defence. Each group needs at least one of the eleven,
	 * or its division throws ArithmeticException. Integer division truncates, so 250/3 gives 83.
	 */
	public static void computeAverages(int teamIndex, int avgs[]) {
		int offIdx = 0, midIdx = 0, defIdx = 0;
		int offAcc = 0, midAcc = 0, defAcc = 0;
		for (int i = 0; i < 11; i++) {
			byte cellSlot = Game.squadOrder[teamIndex][i];
			int posType = BoardData.teams[teamIndex].lineup[i].positionType;
			int skillField = -1;
			if (i < 11) {
				// Team 1 takes its skill columns from altSlotIds and other teams from
				// columnWidths.
				if (teamIndex == 1) {
					skillField = altSlotIds[i];
				} else {
					skillField = columnWidths[i];
				}
			}
			switch (posType) {
			case 0:
			case 1:
				defIdx += 1;
				defAcc += Engine
						.readPlayerField(teamIndex, cellSlot, skillField);
				break;

			case 2:
				midIdx += 1;
				midAcc += Engine
						.readPlayerField(teamIndex, cellSlot, skillField);
				break;

			case 3:
				offIdx += 1;
				offAcc += Engine
						.readPlayerField(teamIndex, cellSlot, skillField);
				break;
			}
		}
		avgs[0] = offAcc / offIdx;
		avgs[1] = midAcc / midIdx;
		avgs[2] = defAcc / defIdx;
	}

	/**
	 * Wraps a 1-based value within 1..7, so value 7 with shift 1 gives 1. value-1+shift must not
	 * be negative, or the result drops below 1.
	 */
	private static int cycleIndex(int value, int shift) {
		return (value - 1 + shift) % 7 + 1;
	}

	/**
	 * -1 for a group picks a random team from grid rows 0..4. Only team 0 moves the grid cursor to
	 * its team.
	 */
	private static void initSelection(int cellGroupA, int cellGroupB) {
		if (cellGroupA != -1) {
			Game.selectedTeams[0] = cellGroupA;
		} else {
			Game.selectedTeams[0] = pickRandomSlot(0, 4);
		}
		Game.loadTeam(0, Game.selectedTeams[0], 0);
		locateCell(Game.selectedTeams[0]);

		if (cellGroupB != -1) {
			Game.selectedTeams[1] = cellGroupB;
		} else {
			Game.selectedTeams[1] = pickRandomSlot(0, 4);
		}
		Game.loadTeam(1, Game.selectedTeams[1], 1);
	}

	/**
	 * Draws again until an entry other than -1 comes up, so some row in min..max must hold a real
	 * entry or this never returns.
	 */
	private static int pickRandomSlot(int min, int max) {
		int value;
		do {
			int gfxSlot = Game.randomRange(min, max);
			int col = Game.randomRange(0, cellIds[gfxSlot].length - 1);
			value = cellIds[gfxSlot][col];
		} while (value == -1);
		return value;
	}

	static boolean isBitSet(int mask, int bit) {
		return ((1 << bit) & mask) != 0;
	}

	/**
	 * Sound 12 plays when the cursor moves, and -2 when the same cell is chosen again.
	 */
	private static void setSelectedColumn(int slotIdx, int cellIdx) {
		if (cursorCell != cellIdx) {
			LayoutRenderer.soundRequest = 12;
		} else {
			LayoutRenderer.soundRequest = -2;
		}
		cursorCell = cellIdx;
		Game.selectedTeams[slotIdx] = cellIds[currentPage][cursorCell];
		Game.loadTeam(slotIdx, Game.selectedTeams[slotIdx], 0);
		// The first set is tried first and replaced by the second only on a clash.
		activeFlags[slotIdx] = 0;
		int flagVal = activeFlags[slotIdx] * 3;
		// kitColors holds 6 entries per side and 3 per set. Side 0 with set 0 reads index 0, and
		// side 1 with set 0 reads index 6. Values are 1-based.
		int timeA = Game.kitColors[slotIdx * 6 + flagVal] - 1;
		int timeB = Game.kitColors[(1 - slotIdx) * 6 + activeFlags[1 - slotIdx]
				* 3] - 1;
		// use the second set when both sides map to the same entry
		if (GameTables.pathSteps[timeA] == GameTables.pathSteps[timeB]) {
			activeFlags[slotIdx] = 1;
		}
	}

	/**
	 * A negative slot yields null. Otherwise the slot is mapped through squadOrder before reading.
	 */
	public static byte[] getCellBytes(int teamIdx, int cellSlot) {
		return cellSlot < 0 ? null : readCellBytes(teamIdx,
				Game.squadOrder[teamIdx][cellSlot]);
	}

	/**
	 * Returns a fresh copy of one 105-byte player record. Team blocks are 3150 bytes apart (30
	 * records), so team 1 offset 2 starts at 3360. A negative offset gives null.
	 */
	public static byte[] readCellBytes(int teamIdx, int offset) {
		byte[] b;
		if (offset < 0) {
			b = null;
		} else {
			b = new byte[105];
			System.arraycopy(Game.playerData, teamIdx * 3150 + offset * 105,
					b, 0, 105);
		}
		return b;
	}

	/**
	 * The user's team and the other team each keep their own start index and row count.
	 */
	private static void drawItemList(int teamIdx, int gfxSlot) {
		int startIndex = BoardData.userTeam == teamIdx ? listStartIndex : listEndIndex;
		int count = BoardData.userTeam == teamIdx ? listCount : listCapacity;

		int x = LayoutRenderer.getScrollOffset(16, gfxSlot);

		int y = LayoutRenderer.getItemHeight(16, gfxSlot);

		int pixelOffset = x % y;

		int firstRow = startIndex + LayoutRenderer.getScrollIndex(16, gfxSlot);
		// When the list is shorter than the screen, the first row stays at 0.
		int maxFirstRow = (count - ScreenMetrics.visibleRows);
		if (maxFirstRow < 0) {
			maxFirstRow = 0;
		}
		if ((firstRow <= 0 && pixelOffset > 0) || (firstRow >= maxFirstRow && pixelOffset < 0)) {
			pixelOffset = 0;
		}

		firstRow = Game.clamp(firstRow, 0, maxFirstRow);

		int skills[];
		if (!Game.sidesSwapped) {
			skills = BoardData.userTeam == teamIdx ? altSlotIds
					: columnWidths;
		} else {
			skills = BoardData.userTeam == teamIdx ? columnWidths
					: altSlotIds;
		}

		LayoutRenderer.updateScroll(16, gfxSlot);

		int rowY = 0;

		for (int row = 0; row < count; row++) {
			rowY = (row - firstRow) * y + pixelOffset;
			// Skips rows more than one row outside the visible band. The rows are still counted so
			// positions stay right.
			if (rowY < -y || rowY > (ScreenMetrics.visibleRows + 1) * y) {
				continue;
			}

			int slot = resolveSlot(teamIdx, row);
			byte data[] = readCellBytes(teamIdx, slot);
			LayoutRenderer.drawElementText(Game.playerNames[teamIdx][slot], 16,
					BoardData.userTeam == teamIdx ? 29 : 46, 0,
					rowY);

			// Starters use the screen's skill column for their row, while bench rows use byte 34
			// of the player record.
			int skillA = row < 11 ? skills[row]
					: (int) data[34];
			Engine.drawPositionLabel(skillA, 16,
					BoardData.userTeam == teamIdx ? 24 : 41, 0,
					rowY);

			int calc = Engine.calcPayout(
					data, skillA);
			LayoutRenderer.drawElementText(new StringBuffer().append(
					calc).toString(), 16,
					BoardData.userTeam == teamIdx ? 27 : 44, 0,
					rowY);

			drawItemRow(16, teamIdx, slot,
					BoardData.userTeam == teamIdx ? 25
							: 42,
					BoardData.userTeam == teamIdx ? 26
							: 43,
					0, rowY);

			int v = 0;
			if (Game.gameMode != 1
					&& MatchTypeScreen.lastMode != 1) {
				// Morale is capped at 100. Modes that equal 1 show the lineup rating instead.
				v = TeamStatus.instance.moraleValues[teamIdx][slot] > 100 ? 100
						: TeamStatus.instance.moraleValues[teamIdx][slot];
			} else {
				v = lookupCellValue(teamIdx, row);
			}

			// Shows one decimal: 87 prints as 8, the language's separator, then 7.
			LayoutRenderer.drawElementText(new StringBuffer()
					.append(v / 10)
					.append(Game.getSeparator(Game.language))
					.append(v % 10).toString(), 16,
					BoardData.userTeam == teamIdx ? 30 : 47, 0,
					rowY);
			Engine.drawText(16,
					BoardData.userTeam == teamIdx ? 23 : 40,
					Engine.readPrice(data), 0,
					rowY);
		}

		Graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
		int checkImg = BoardData.userTeam == teamIdx ? 36 : 54;
		int scrollbarImg = BoardData.userTeam == teamIdx ? 37 : 53;

		// At the top only one arrow image is drawn, at the bottom only the other, and in between
		// both.
		if (firstRow <= 0) {
			LayoutRenderer.drawElement(16, scrollbarImg, 0, 0);
		} else if (firstRow >= count - ScreenMetrics.visibleRows) {
			LayoutRenderer.drawElement(16, checkImg, 0, 0);
		} else {
			LayoutRenderer.drawElement(16, checkImg, 0, 0);
			LayoutRenderer.drawElement(16, scrollbarImg, 0, 0);
		}
	}

	/**
	 * The first 144 bytes of formationData are the name entries. Each name is joined with dashes,
	 * so characters 4,4,2 give "4-4-2". The value block follows at 144 + index*10, ten bytes per
	 * entry. result[0] is always 0. s should name an entry in the table.
	 */
	public static int[] findStatsByName(String s) {
		int[] result = new int[11];
		result[0] = 0;
		byte b = -1;
		int i = 0;
		// entries: length, characters, index into the value table
		while (i < 144) {
			String s2 = "";
			int k = Game.formationData[i];
			int start = i + 1;
			for (int n = 0; n < k; n++) {
				s2 = new StringBuffer()
						.append(s2)
						.append(
								(char) Game.formationData[start
										+ n])
						.toString();
				if (n != k - 1)
					s2 = new StringBuffer()
							.append(s2)
							.append(
									"-")
							.toString();
			}

			i = start + k;
			if (s2.equals(s)) {
				b = Game.formationData[i];
				break;
			}
			i++;
		}

		int i2 = (b * 10) + 144;
		for (int n = 0; n < 10; n++)
			result[n + 1] = Game.formationData[i2 + n];

		return result;
	}

	public static void reportResult(String value) {
		String stats[];
		if (Engine.ensureMyTeamSaved()) {
			stats = new String[] {
					(new StringBuffer()).append(
							CurrencyData.getSecondaryValue()).toString(), value,
					(new StringBuffer()).append(CurrencyData.getFourthValue())
							.toString(),
					(new StringBuffer()).append(Engine.getTeamDateOffset())
							.toString(),
					(new StringBuffer()).append(
							Game.getProgressValue()).toString(),
					(new StringBuffer()).append(CurrencyData.getPrimaryValue())
							.toString(),
					(new StringBuffer()).append(CurrencyData.getFifthValue())
							.toString(),
					(new StringBuffer()).append(Engine.getTeamDate())
							.toString() };
		} else {
			stats = new String[] {
					(new StringBuffer()).append(
							CurrencyData.getSecondaryValue()).toString(), value,
					(new StringBuffer()).append(CurrencyData.getFourthValue())
							.toString(),
					"0",
					(new StringBuffer()).append(
							Game.getProgressValue()).toString(),
					(new StringBuffer()).append(CurrencyData.getPrimaryValue())
							.toString(),
					(new StringBuffer()).append(CurrencyData.getFifthValue())
							.toString(), "0" };
		}
		NativeBridge bridge = Game.bridge;
		NativeBridge.onPause();
		bridge = Game.bridge;
		NativeBridge.sendStringEvent(51904, stats);
	}

	/**
	 * Words found in allowedWords skip the check. Otherwise every substring, from single
	 * characters to the whole word, is looked up in bannedFragments.
	 */
	private static boolean containsBannedWord(String s) {
		boolean found = false;
		if (!allowedWords.contains(
				s)) {
			for (int i = 0; i < s.length(); i++) {
				for (int j = i + 1; j <= s.length(); j++) {
					if (bannedFragments.contains(s
							.substring(i, j)
							))
						return true;
				}

			}
		}
		return found;
	}

	/**
	 * Reveals the clip element by widening its clip as the list scrolls. The width is kept within
	 * [0, (maxRows+1)*rowHeight], with a floor of one row for the last item. The last item also
	 * draws one more repeated row.
	 */
	private static int scrollToPosition(int layoutId, int listElement, int rowElement,
			int clipElement, int maxRows, int rowIndex, boolean isLastItem) {
		int rowHeight = LayoutRenderer.getItemHeight(layoutId, listElement);
		int curY = LayoutRenderer.getScrollOffset(layoutId, listElement);
		int xRel = LayoutRenderer.getElementParam(layoutId, clipElement, 2);
		int yRel = LayoutRenderer.getElementParam(layoutId, clipElement, 3);

		if (isLastItem) {
			curY += (rowIndex * rowHeight) + rowHeight;
			if (curY < rowHeight) {
				curY = rowHeight;
			}
		} else {
			curY += rowIndex * rowHeight;
			if (curY < 0) {
				curY = 0;
			}
		}

		if (curY > (maxRows + 1) * rowHeight) {
			curY = (maxRows + 1) * rowHeight;
		}

		Graphics.setClip(xRel, yRel, curY,
				LayoutMetrics.rowHeight);
		LayoutRenderer.drawElement(layoutId, clipElement, 0, 0);
		Graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);

		if (isLastItem) {
			for (int row = 1; row <= maxRows; row++) {
				LayoutRenderer.drawElement(layoutId, rowElement, -(row * rowHeight), 0);
			}
		} else {
			for (int row = 1; row < maxRows; row++) {
				LayoutRenderer.drawElement(layoutId, rowElement, -(row * rowHeight), 0);
			}
		}

		return curY;
	}

	public static String joinLocalized(String first, String second,
			String separator) {
		// Language 17 puts the second part first.
		return Game.language == 17 ? new StringBuffer()
				.append(second).append(separator).append(first)
				.toString() : new StringBuffer()
				.append(first).append(separator).append(second)
				.toString();
	}

	private static void drawItemRow(int layoutId, int team, int player, int frameElement,
			int barElement, int offsetX, int offsetY) {
		short xRel = LayoutRenderer.getElementParam(layoutId, barElement, 2);
		short yRel = LayoutRenderer.getElementParam(layoutId, barElement, 3);
		int x = offsetX + xRel;
		int y = offsetY + yRel;

		// Team 0 and negative indices read defaultTeam.
		BoardData engineBoardData = team > 0 ? BoardData.teams[team] : BoardData.defaultTeam;
		// Stamina is 99 minus fatigue, capped at 99, and the bar scales with it. With stamina 66
		// and a 99-pixel frame, the bar is 66 pixels wide.
		int stamina = 99 - engineBoardData.fatigue[player];
		if (stamina > 99) {
			stamina = 99;
		}
		short barImgId = LayoutRenderer.getElementParam(layoutId, barElement, 5);
		short barImgSubId = LayoutRenderer.getElementParam(layoutId, barElement, 6);
		int frameW = LayoutRenderer.sprites[barImgId]
				.getFrameWidth(barImgSubId);
		int frameH = LayoutRenderer.sprites[barImgId]
				.getFrameHeight(barImgSubId);
		int barWidth = (stamina * frameW) / 99;

		LayoutRenderer.drawElement(layoutId, frameElement, offsetX, offsetY);

		int barColor;
		// Colour bands: above 80, above 60, above 45, else the lowest palette entry.
		if (stamina > 80) {
			barColor = GameTables.colorPalette[3];
		} else if (stamina > 60) {
			barColor = GameTables.colorPalette[2];
		} else if (stamina > 45) {
			barColor = GameTables.colorPalette[1];
		} else {
			barColor = GameTables.colorPalette[0];
		}
		Graphics.setColor(barColor);
		Graphics.fillRect(x, y, barWidth, frameH);

		if (Game.showDebugInfo) {
			LayoutRenderer
					.drawText(new StringBuffer().append(
							stamina + 1).toString(),
							x, y, 0, 4, 20,
							100, true, -1);
		}
	}

	public static void drawStatColumns(int team, int mode, int background, int line,
			boolean reverse) {
		try {
			int count = Game.getRosterCount(team);

			int nameElement = 0;
			int roleElement = 0;
			int valueElement = 0;
			int step = 0;
			if (reverse) {
				short img = LayoutRenderer.getElementParam(
						41, 52, 5);
				short row = LayoutRenderer.getElementParam(
						41, 52, 6);
				step = LayoutRenderer.sprites[img]
						.getFrameWidth(row);
				if (line == 3) {
					nameElement = 59;
					roleElement = 56;
					valueElement = 65;
				} else if (line == 0) {
					nameElement = 70;
					roleElement = 69;
					valueElement = 78;
				}
			} else {
				short img = LayoutRenderer.getElementParam(
						41, 81, 5);
				short row = LayoutRenderer.getElementParam(
						41, 81, 6);
				step = -LayoutRenderer.sprites[img]
						.getFrameWidth(row);

				if (line == 0) {
					nameElement = 86;
					roleElement = 83;
					valueElement = 90;
				} else if (line == 3) {
					nameElement = 99;
					roleElement = 96;
					valueElement = 103;
				}
			}

			LayoutRenderer.drawElement(41, background, 0, 0);
			for (int row = 0; row < count; row++) {
				int player = 0;
				if (line == 3) {
					player = Game.getForwardAt(team, row);
				} else {
					player = Game.getDefenderAt(team, row);
				}
				LayoutRenderer.drawElementText(Game.playerNames[team][player], 41, nameElement,
						row * step, 0);
				LayoutRenderer
						.drawElement(41, reverse ? 52 : 81,
								row * step, 0);

				int stat;
				// Starters use the chosen skill column once a home team is selected. Others use
				// their own role.
				if (player < 11 && Game.selectedTeams[0] != -1) {
					stat = team == 0 ? columnWidths[player]
							: altSlotIds[player];
				} else {
					getCellBytes(team, player);
					stat = Game.getPlayerRole(team, player);
				}

				Engine.drawPositionLabel(stat, 41, roleElement, row
						* step, 0);
				int calc = Engine.readPlayerField(
						team, player, stat);
				LayoutRenderer.drawElementTextAligned(new StringBuffer().append(
						calc).toString(), 41,
						valueElement, row * step, 0, 0);
			}

		} catch (Exception exception) {
		}
	}

	/**
	 * Rows past the eleven and the bench return -1. A bench player who came on returns the rating
	 * stored for that substitution, and an unused one returns 0.
	 */
	private static int lookupCellValue(int team, int row) {
		if (row >= (11 + (Game.getBenchSize(team)))) {
			return -1;
		}
		row = resolveSlot(team, row);
		int lineupIndex = Game.getLineupIndex(team, row);

		if (lineupIndex >= 11) {
			for (int i = 0; i < 3; i++) {
				// Substitutions store pairs with the player out at the even index and the player
				// in at the odd index.
				if (Game.substitutions[team][(i << 1) + 1] == row) {
					return Game.substituteRatings[team][i];
				}
			}
			return 0;
		} else {
			return BoardData.teams[team].lineup[lineupIndex].rating;
		}
	}

	/**
	 * Reorders team 0's bench. Players in the same position group as skill come first, sorted by
	 * that skill from high to low. The rest follow group by group in their bench order. Each
	 * slotData row holds up to 19 bench places.
	 */
	private static void sortCellsByCost(int skill, int unused) {
		int group = Engine.getPositionGroup(skill);
		int count = 0;
		int benchCount = Game.squadSizes[0] - 11;

		for (int g = 0; g < 4; g++) {
			for (int n = 0; n < 19; n++) {
				slotData[g][n] = -1;
			}

		}

		for (int n = 0; n < benchCount; n++) {
			byte player = Game.squadOrder[0][n + 11];
			int playerGroup = Engine.getPositionGroup(
					Game.getPlayerRole(0, player));
			slotData[playerGroup][n] = player;
		}

		for (int n = 0; n < benchCount; n++) {
			if (slotData[group][n] != -1) {
				Game.squadOrder[0][count + 11] = slotData[group][n];
				count++;
			}
		}

		byte sorted[] = Game.prepareBuffer(slotBytes);
		System.arraycopy(Game.squadOrder[0], 11, sorted, 0,
				count);
		int values[] = new int[count];
		for (int n = 0; n < count; n++) {
			values[n] = Engine.readPlayerField(0, sorted[n],
					skill);
		}

		// bubble sort, highest value first
		for (int pass = 0; pass < count - 1; pass++) {
			for (int n = 0; n < count - 1 - pass; n++) {
				if (values[n] < values[n + 1]) {
					int tmp = values[n];
					values[n] = values[n + 1];
					values[n + 1] = tmp;
					byte swap = sorted[n];
					sorted[n] = sorted[n + 1];
					sorted[n + 1] = swap;
				}
			}

		}

		System.arraycopy(sorted, 0, Game.squadOrder[0], 11,
				count);

		for (int g = 0; g < 4; g++) {
			if (g == group) {
				continue;
			}
			for (int n = 0; n < benchCount; n++) {
				if (slotData[g][n] != -1) {
					Game.squadOrder[0][count + 11] = slotData[g][n];
					count++;
				}
			}

		}

	}

	/**
	 * Treats the pointer as a 1x1 box and the edge tests as inclusive, so touching an edge counts
	 * as a hit. For the zero-size element types, only the element's own point or the pixel just
	 * left of or above it matches.
	 */
	public static boolean rectsOverlap(int layoutId, int element) {
		boolean flag = false;
		int rect1[] = new int[4];
		int rect2[] = new int[4];
		short elemX = LayoutRenderer.getElementParam(layoutId, element, 2);
		short elemY = LayoutRenderer.getElementParam(layoutId, element, 3);
		short elemW = LayoutRenderer.getElementParam(layoutId, element, 5);
		short elemH = LayoutRenderer.getElementParam(layoutId, element, 6);

		short data[] = LayoutRenderer.elementData[layoutId][element];
		if (data != null) {
			switch (data[0]) {
			case 202:
				elemW = LayoutRenderer.getElementParam(layoutId, element, 5);
				elemH = LayoutRenderer.getElementParam(layoutId, element, 6);
				break;
			case 216:
			case 205:
			case 213:
			case 212:
			case 210:
			case 211:
				elemH = elemW = 0;
				break;
			case 209:
				elemW = LayoutRenderer.getElementParam(layoutId, element, 5);
				elemH = LayoutRenderer.getElementParam(layoutId, element, 6);
				break;
			case 214:
				elemW = LayoutRenderer.getElementParam(layoutId, element, 5);
				elemH = LayoutRenderer.getElementParam(layoutId, element, 6);

				break;
			case 217:
				elemW = LayoutRenderer.getElementParam(layoutId, element, 5);
				elemH = LayoutRenderer.getElementParam(layoutId, element, 6);
				break;
			case 218:
				elemW = LayoutRenderer.getElementParam(layoutId, element, 5);
				elemH = LayoutRenderer.getElementParam(layoutId, element, 6);
				break;
			case 219:
				elemW = LayoutRenderer.getElementParam(layoutId, element, 5);
				elemH = LayoutRenderer.getElementParam(layoutId, element, 6);
				break;
			}
		}
		rect1[0] = Game.pointerX;// topLeftX
		rect1[1] = Game.pointerY;// topLeftY
		rect1[2] = 1;// width
		rect1[3] = 1;// height

		rect2[0] = elemX;// topLeftX
		rect2[1] = elemY;// topLeftY
		rect2[2] = elemW;// width
		rect2[3] = elemH;// height

		int baseX = rect1[0];
		int offsetX = rect2[0];
		int dimX = rect1[0] + rect1[2];
		int bbX = rect2[0] + rect2[2];

		int baseY = rect1[1];
		int offsetY = rect2[1];
		int dimY = rect1[1] + rect1[3];
		int bbY = rect2[1] + rect2[3];

		if (dimY < offsetY || baseY > bbY || dimX < offsetX || baseX > bbX) {
			flag = false;
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Stores x, y, width and height of each card's first animation frame at cardOrder[i]*4.
	 * cardOrder values must lie in 0..3 to fit the 16 slots.
	 */
	static void fillCoords(int layoutId, int baseElement) {
		if (cachedCoords == null) {
			cachedCoords = new int[16];
		}
		for (int i = 0; i < 4; i++) {
			int element = baseElement + cardOrder[i];
			short sprite = LayoutRenderer.getElementParam(layoutId,
					element, 5);
			short anim = LayoutRenderer.getElementParam(layoutId,
					element, 6);
			cachedCoords[cardOrder[i] << 2] = LayoutRenderer
					.getElementParam(layoutId, element, 2);
			cachedCoords[(cardOrder[i] << 2) + 1] = LayoutRenderer
					.getElementParam(layoutId, element, 3);

			cachedCoords[(cardOrder[i] << 2) + 2] = LayoutRenderer.sprites[sprite]
					.getFrameWidth(LayoutRenderer.sprites[sprite].getAnimFrame(
							anim, 0));
			cachedCoords[(cardOrder[i] << 2) + 3] = LayoutRenderer.sprites[sprite]
					.getFrameHeight(LayoutRenderer.sprites[sprite].getAnimFrame(
							anim, 0));
		}
	}

	public static String formatPair(int home, int away) {
		// With sides swapped the home score is printed first, otherwise the away score.
		int first = Game.sidesSwapped ? home : away;
		int second = !Game.sidesSwapped ? home : away;

		return new StringBuffer().append(first).append(" ").append(
				Game.getString(224)).append(" ").append(
				second).toString();
	}

	/**
	 * Rows 11 and up read the bench by offset. A starter who was substituted is replaced by
	 * whoever finally took the place.
	 */
	public static int resolveSlot(int team, int row) {
		int player = Game.squadOrder[team][row];
		if (row >= 11) {
			player = Game.getBenchPlayer(team, row - 11);
		} else if (Game.isSubstituted(team, player)) {
			player = followChain(team, player);
		}
		return player;
	}

	// follows substitution pairs until a player who is not substituted
	private static int followChain(int teamIdx, int cellIdx) {
		int cellId = cellIdx;
		do {
			int b = -1;
			for (int i = 0; i < 3; i++) {
				if (Game.substitutions[teamIdx][i << 1] == cellId) {
					b = Game.substitutions[teamIdx][(i << 1) + 1];
					break;
				}
			}

			cellId = b;
		} while (Game.isSubstituted(teamIdx, cellId));
		return cellId;
	}

}

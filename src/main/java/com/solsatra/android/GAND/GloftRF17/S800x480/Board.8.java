package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Board implements GameTables, TimingTable
{
	private static int frontZoneCount;
	private static int supportZoneCount;
	private static int deepZoneCount;
	private static int[][] currentLayout;
	public static int aimX;
	public static int aimY;
	public static int boundMarginX;
	public static int boundMarginY;
	public static int[][][] layouts = null;
	private static int[][] supportZones;
	private static int[][] frontZones;
	private static int[][] deepZones;
	private static int[] bounds;
	private static int lineX;
	private static int maxLeadDistance;
	private static int leadDistance;
	private static int maxAimDistance;
	private static int leadThreshold;
	private static int sideThreshold;
	public static int[][][] lineTable;
	public Board opponent;
	public boolean mirrored;
	public Unit[] units = new Unit[11];

//*******************************************************************************
	// Computes the bounds around the line and fills the three zone tables
	// from the layout chosen by formation and number of active units.
	private static void setupZones(Board board) {
		Board opponent = board.opponent;
		for (int i = 0; i < bounds.length; i++) {
			bounds[i] = 0;
		}
		int minPos = 0;
		int maxPos = 0;
		int foundActive = 0;
		int edgeX = -1000;
		int activeCount = 0;
		// Index 0 is skipped. If no unit is active, minPos and maxPos stay 0, so bounds[2] and
		// bounds[3] hold only the margins.
		for (int i = 1; i < 11; i++) {
			Actor actor = opponent.units[i];
			if (opponent.units[i].status == 1) {
				if (foundActive == 0) {
					minPos = opponent.toAbsolute(opponent.units[i].baseX);
					maxPos = opponent.toAbsolute(opponent.units[i].baseX);
					foundActive = 1;
				} else {
					if (minPos > opponent.toAbsolute(opponent.units[i].baseX)) {
						minPos = opponent.toAbsolute(opponent.units[i].baseX);
					}
					if (maxPos < opponent.toAbsolute(opponent.units[i].baseX)) {
						maxPos = opponent.toAbsolute(opponent.units[i].baseX);
					}
				}
				activeCount++;
				if (opponent.units[i].getState() != 12 && opponent.units[i].getState() != 14 && opponent.units[i].getState() != 11) {
					opponent.units[i].getState();
				}
			}
			if (i != 0) {
				// -1000 marks that no unit has been seen yet. After that, edgeX keeps the lowest
				// posX when mirrored and the highest otherwise.
				if (edgeX == -1000) {
					edgeX = actor.posX;
				} else if (opponent.mirrored) {
					if (edgeX > actor.posX) {
						edgeX = actor.posX;
					}
				} else if (edgeX < actor.posX) {
					edgeX = actor.posX;
				}
			}
		}
		int relBallX = opponent.toRelative(Actor.ball.posX);
		int line = lineTable[0][0][lineIndex(relBallX)];
		// values of 100 and more (or -100 and less) are offsets from the ball
		if (line >= 100) {
			// Example: a table value of 120 with the ball at relative x 500 puts the line at 520.
			line = line + relBallX - 100;
		} else if (line <= -100) {
			line = line + relBallX + 100;
		}
		lineX = opponent.fromRelative(line);
		boolean mirrored = opponent.mirrored;
		// Margins are in whole units, shifted by 8 to match positions.
		bounds[0] = lineX - (boundMarginX << 8);
		bounds[1] = lineX + (boundMarginX << 8);
		bounds[2] = minPos - (boundMarginY << 8);
		bounds[3] = maxPos + (boundMarginY << 8);
		int formation = formationIndex(opponent.opponent);
		// Counts restart at zero on every call. Each zone table must hold all layout entries of
		// its kind.
		frontZoneCount = 0;
		supportZoneCount = 0;
		deepZoneCount = 0;
		// Three layouts per active-unit count, starting at 3 active and formation 1. For example,
		// formation 2 with 4 active units picks layout 4. Fewer than 3 active units, or formation
		// 0 with 3, gives a negative index.
		int[][] layout = layouts[formation + (activeCount - 3) * 3 - 1];
		currentLayout = layout;
		for (int i = 0; i < layout.length; i++) {
			int[] entry = layout[i];
			int spanStart;
			int spanEnd;
			if (entry[1] == -1) {
				// span given as fixed offsets from one unit
				int baseY = opponent.units[entry[0]].baseY;
				int anchor = opponent.toAbsolute(opponent.units[entry[0]].baseX);
				if (opponent.mirrored) {
					spanStart = (entry[2] << 8) + anchor;
					spanEnd = anchor + (entry[3] << 8);
				} else {
					spanStart = anchor - (entry[3] << 8);
					spanEnd = anchor - (entry[2] << 8);
				}
			} else {
				// span given as percentages of the gap between two units
				int baseY = opponent.units[entry[0]].baseY;
				int anchor = opponent.toAbsolute(opponent.units[entry[0]].baseX);
				int sameBaseY = opponent.units[entry[0]].baseY;
				int gap = MathUtil.abs(anchor - opponent.toAbsolute(opponent.units[entry[1]].baseX));
				// Percent branch, e.g. anchor 10000, other unit 6000 (gap 4000), entry[2]=25,
				// entry[3]=75: spanEnd 9000, spanStart 7000. Unlike the offset branch, this does
				// not flip with mirrored.
				spanEnd = anchor - entry[2] * gap / 100;
				spanStart = anchor - gap * entry[3] / 100;
			}
			// Kinds 0 and 1 cover 3840 next to the line, kind 2 the 7680 beyond that. The side
			// depends on mirrored; other kinds are ignored.
			switch (entry[4]) {
				case 0:
					{
						int zoneStart;
						int zoneEnd;
						if (opponent.mirrored) {
							zoneStart = lineX;
							zoneEnd = lineX + 3840;
						} else {
							zoneStart = lineX - 3840;
							zoneEnd = lineX;
						}
						frontZones[frontZoneCount][0] = zoneStart;
						frontZones[frontZoneCount][1] = zoneEnd;
						frontZones[frontZoneCount][2] = spanStart;
						frontZones[frontZoneCount][3] = spanEnd;
						frontZones[frontZoneCount][4] = entry[5];
						frontZones[frontZoneCount][5] = entry[6];
						frontZones[frontZoneCount][6] = entry[7];
						frontZones[frontZoneCount][7] = -1;
						frontZoneCount++;
						break;
					}
				case 1:
					{
						int zoneStart;
						int zoneEnd;
						if (opponent.mirrored) {
							zoneStart = lineX;
							zoneEnd = lineX + 3840;
						} else {
							zoneStart = lineX - 3840;
							zoneEnd = lineX;
						}
						supportZones[supportZoneCount][0] = zoneStart;
						supportZones[supportZoneCount][1] = zoneEnd;
						supportZones[supportZoneCount][2] = spanStart;
						supportZones[supportZoneCount][3] = spanEnd;
						supportZones[supportZoneCount][4] = entry[5];
						supportZones[supportZoneCount][5] = entry[6];
						supportZones[supportZoneCount][6] = entry[7];
						supportZones[supportZoneCount][7] = -1;
						supportZoneCount++;
						break;
					}
				case 2:
					{
						int zoneStart;
						int zoneEnd;
						if (opponent.mirrored) {
							zoneStart = lineX + 3840;
							zoneEnd = lineX + 3840 + 7680;
						} else {
							zoneStart = lineX - 3840 - 7680;
							zoneEnd = lineX - 3840;
						}
						deepZones[deepZoneCount][0] = zoneStart;
						deepZones[deepZoneCount][1] = zoneEnd;
						deepZones[deepZoneCount][2] = spanStart;
						deepZones[deepZoneCount][3] = spanEnd;
						deepZones[deepZoneCount][4] = entry[5];
						deepZones[deepZoneCount][5] = entry[6];
						deepZones[deepZoneCount][6] = entry[7];
						deepZones[deepZoneCount][7] = -1;
						deepZoneCount++;
						break;
					}
				default:
					break;
			}
		}
	}

//*******************************************************************************
	public static boolean isWithinDistance(int x1, int y1, int x2, int y2, int radius) {
		// Squares are taken in long so large fixed-point differences cannot overflow int.
		return Engine.sqrt((long) (x1 - x2) * (x1 - x2) + (long) (y1 - y2) * (y1 - y2)) <= radius;
	}

//*******************************************************************************
	// Sets the aim point in front of the marked unit and tells whether the target should be engaged.
	private boolean updateAim(Unit unit, Unit target) {
		boolean result = false;
		int speed = unit.speed >> 8;
		int marked = unit.markedIndex;
		int lead = leadDistance;
		int relBallX = toRelative(Actor.ball.posX);
		int relBallY = toRelative(Actor.ball.posY);
		int offsetY;
		if (relBallX < leadThreshold && (relBallY > sideThreshold || relBallY < -sideThreshold)) {
			if (Actor.ball.posY < 0) {
				MathUtil.abs(relBallX - leadThreshold);
				MathUtil.abs(Actor.ball.posY / 10);
			} else if (Actor.ball.posY > 0) {
				MathUtil.abs(relBallX - leadThreshold);
				MathUtil.abs(Actor.ball.posY / 10);
			}
			if (mirrored) {
				// Combined with the sign choice below, both sides move aimY by -posY/12. For
				// example, ball Y 1200 lowers the aim by 100.
				offsetY = Actor.ball.posY / 12;
			} else {
				offsetY = -(Actor.ball.posY / 12);
			}
			int range = maxLeadDistance >> 8;
			relBallX += 16;
			// Lead grows linearly with ball x. With leadThreshold 84 and relBallX 34, it is 50/100
			// of maxLeadDistance's whole part, shifted back by 8.
			lead = relBallX * range / (leadThreshold + 16) << 8;
		} else {
			offsetY = 0;
		}
		if (mirrored) {
			aimX = opponent.units[marked].posX - lead;
			aimY = opponent.units[marked].posY - offsetY;
		} else {
			aimX = lead + opponent.units[marked].posX;
			aimY = offsetY + opponent.units[marked].posY;
		}
		// aimX is clamped to ±131072.
		if (aimX > 131072) {
			aimX = 131072;
		} else if (aimX < -131072) {
			aimX = -131072;
		}
		if (Engine.level > 1) {
			if (target.engaged || (mirrored ? target.posX < unit.posX : target.posX > unit.posX || Engine.distance(unit.posX - aimX, unit.posY - aimY) > maxAimDistance)) {
				result = true;
			}
		} else if ((speed <= 30 || (mirrored ? target.posX <= unit.posX : target.posX >= unit.posX))
				&& (target.engaged || (mirrored ? target.posX < unit.posX : target.posX > unit.posX))) {
			result = true;
		}
		return result;
	}
}

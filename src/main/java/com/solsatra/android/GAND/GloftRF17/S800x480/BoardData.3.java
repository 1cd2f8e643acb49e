package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class BoardData implements GameTables, Drawable2
{
	public static BoardData[] teams;
	public static BoardData armyOne;
	public static BoardData armyTwo;
	private static int[][] currentSegments;
	private static int pressState;
	private static boolean stateChanged;
	private static int resultX; // результат clampTarget / computeTarget
	private static int resultY; // результат clampTarget / computeTarget
	public static int focusX;
	public static int activeSide;
	public static BoardData humanSide;
	public static Unit focusUnit;
	public static int homeX;
	public static int homeY;
	public static int phase;
	public static int frame;
	public static int focusY;
	static Unit fallbackUnit;
	private static int shiftIndex;
	public static boolean resetPending;
	/**
	 * Eight-direction step table. Entry s is the y step and entry s + 2 the x step of sector s, so
	 * sector must be 0..7; the two extra entries keep s + 2 in range. Sector 0 gives (0, -1) and
	 * sector 2 gives (1, 0).
	 */
	private static final int[] NEIGHBOR_OFFSETS = { -1, -1, 0, 1, 1, 1, 0, -1, -1, -1 };
	private static byte[] rowBuffer = new byte[21];
	public static boolean autoPlay;
	private static int[][] defenderDist;
	private static int[][] markTargets;
	private static Unit[] slotUnits;
	private static Unit[] prevTargets;
	private static int centerIndex;
	public static int[][][] homeAttackTable;
	public static int[][][] awayAttackTable;
	public static int mode2;
	private static int lastPhase;
	private static int pendingEvent;
	public static boolean active;
	public static int frameCounter;
	public int mode;
	public BoardData opponent;
	public boolean mirrored;
	public Unit cursor;
	public Unit[] units = new Unit[11];
	public int direction = -1;
	public int side;
	/**
	 * 33 columns of 21 rows.
	 */
	private byte[] grid = new byte[693];
	/**
	 * Four bytes per slot for 11 slots. Slot s uses entries s << 2 through (s << 2) + 3.
	 */
	private byte[] boundsTable = new byte[44];
	private int[] lineMinimums;
	private int boundaryX;
	public int[] formation;
	public int formationIndex;
	
	private void updatePlayerTargets( int leaderOffset )
	{
		int[] markedSlots = null;
		Unit leader = Unit.nearestEnemy != null ? Unit.nearestEnemy : Unit.partner;
		
		if (leader != null)
		{
			if ((this.direction == 1) && (leader.map.side == this.side) && ((this.formation[this.formationIndex] == 8) || (this.mode == 1)))
			{
				for (int k = 0; k < 11; k++)
				{
					leader.rankSlot[k] = -1;
					leader.rankValue[k] = -1;
				}
				int dist;
				for (int i = 1; i < 11; i++)				
					if (i != leader.slotIndex && leader.map.units[i].state == 0)
					{
						dist = GameState.distance(leader.posX - leader.map.units[i].posX, leader.posY - leader.map.units[i].posY);
						leader.rankSlot[i] = i;
						leader.rankValue[i] = dist;
					}				
				int tmpValue;
				int tmpSlot;
				// сортировка игроков по расстоянию до лидера
				for (int i = 0; i < 10; i++)
				{
					if (leader.rankValue[i] != 0)
						for (int n = i + 1; n < 11; n++)
						{
							if (leader.rankValue[n] == 0)							
								continue;							
							if (leader.rankValue[i] <= leader.rankValue[n])						
								continue;							
							tmpValue = leader.rankValue[i];
							leader.rankValue[i] = leader.rankValue[n];
							leader.rankValue[n] = tmpValue;
							tmpSlot = leader.rankSlot[i];
							leader.rankSlot[i] = leader.rankSlot[n];
							leader.rankSlot[n] = tmpSlot;							
						}					
				}
				int k = 0;
				for (int i = 0; (i < 11) && (k < 3); i++)
				{
					if (leader.rankSlot[i] != -1)
					{
						leader.pickedSlots[k] = leader.rankSlot[i];
						k++;
					}
				}				
				markedSlots = leader.pickedSlots;
			}			
			int leaderFlags = leader.flags;
		}
		
		// Clamped to the grid's column range -16..16 before it picks the distance band and shifts
		// offsets.
		if (-16 > leaderOffset) leaderOffset = -16;
		else if (16 < leaderOffset) leaderOffset = 16;
		
		this.lineMinimums[0] = this.units[2].sortKey;
		this.lineMinimums[1] = this.units[6].sortKey;
		this.lineMinimums[2] = this.units[10].sortKey;
		
		for (int j = 1; j < 11; j++)
		{
			Unit localPlayer = this.units[j];
			// stance must be 1..3, since it indexes the per-line minimum.
			if (localPlayer.sortKey < this.lineMinimums[localPlayer.stance - 1])
				this.lineMinimums[(localPlayer.stance - 1)] = localPlayer.sortKey;
		}

		int midCount = 0;
		// Counts only the leading run of stance-1 units from slot 1, so it relies on those units
		// coming first.
		for (int j = 1; (j < 11) && (this.units[j].stance == 1); j++)
		{
			midCount++;
		}
		
		BoardData.centerIndex = midCount;
		
		for (int j = 1; j < 11; j++)
		{
			Unit localPlayer = this.units[j];
			if (localPlayer.state == 0)
			{
				if (localPlayer.getAnimationType() != 5)
				{
					int[][][] attackTable = this.direction == 1 ? homeAttackTable : awayAttackTable;

					int[] roles = this.side == 0 ? GridScreen.columnWidths : GridScreen.altSlotIds;

					int row = 0;
					switch (roles[localPlayer.slotIndex])
					{
					case 8:
						row = 7;
						break;
					case 7:
						row = 1;
						break;
					case 6:
						row = 3;
						break;
					case 4:
					case 5:
						row = 4;
						break;
					case 2:
					case 3:
						row = 6;
						break;
					case 1:
						row = 5;
						break;
					case 11:
					case 12:
					case 13:
					case 14:
						row = 2;
						break;
					default:
						row = 0;
					}

					int formationType = this.formation[this.formationIndex];
					// Formation type 0 uses the tables of type 4.
					if (formationType == 0) formationType = 4;
					int offset;
					
					// Table values of 100 or more, or -100 or less, are relative to leaderOffset:
					// 103 with leaderOffset -5 gives -2, and -102 with leaderOffset 4 gives 2.
					// Other values are used as they are.
					if ((offset = attackTable[(formationType - 1)][row][distanceBand(leaderOffset)]) >= 100)
						offset = offset + leaderOffset - 100;
					else if (offset <= -100) 
						offset = offset + leaderOffset + 100;
					
					localPlayer.offsetX = offset;
					localPlayer.offsetY = localPlayer.baseOffsetY;
					
					int ballRow = localPlayer.map.columnOf(Ball.current.posY);
					if ((localPlayer.map.direction == -1) && (ballRow <= 5) && (ballRow >= -5) && (leaderOffset < -6) && (leaderOffset > -12) && ((row == 0) || (row == 1) || (row == 2) || (row == 3))) localPlayer.offsetX += 1;
					
					if ((localPlayer.stance == 1) && ((localPlayer.terrainType == 1) || (localPlayer.terrainType == 4)) && (columnOf(Ball.current.posX) < -10))
						if (localPlayer.offsetY > 0) localPlayer.offsetY -= 1;
						else localPlayer.offsetY += 1;
						
					if (localPlayer.stance == 1)
					{
						int terrain = localPlayer.terrainType;
					}
				}
								
				if ((this.direction == 1) && (markedSlots != null))
				{
					// Shift size is 2 for formation 8, none in mode 1 below difficulty 2,
					// otherwise 1.
					int steps = 1;
					if (this.formation[this.formationIndex] == 8) steps = 2;
					else if ((this.mode == 1) && (GameState.difficulty < 2)) steps = 0;
					
					if ((Unit.nearestEnemy != null) && (steps > 0))
					{
						int cacheDistance = 0;
						// Any change in the enemy's position clears the whole cache, so every
						// marker recomputes its shift.
						if ((Unit.lastTargetX == Unit.nearestEnemy.posX) && (Unit.lastTargetY == Unit.nearestEnemy.posY)) cacheDistance = 1;
						else
							for (int n = 0; n < 11; n++)
								for (int m = 0; m < 2; m++)
									Unit.markCache[n][m] = -10;
						
						Unit.lastTargetX = Unit.nearestEnemy.posX;
						Unit.lastTargetY = Unit.nearestEnemy.posY;
						
						int found = 0;
						for (int n = 0; n < markedSlots.length; n++)
						{
							if (localPlayer.slotIndex == markedSlots[n])
							{
								found = 1;
								break;
							}
						}
						if (found != 0)
						{
							int octant = Unit.directionOctant(Unit.nearestEnemy.posX - localPlayer.posX, Unit.nearestEnemy.posY - localPlayer.posY);
							int enemyDist = GameState.distance(Unit.nearestEnemy.posX - localPlayer.posX, Unit.nearestEnemy.posY - localPlayer.posY);
							// Keeps the largest step count whose probe lands more than 10240 from
							// the enemy. If none does, steps ends at 0 and the shift below is
							// zero.
							while (steps > 0)
							{
								// Each step moves 32 << 8 = 8192 on both axes, so stepDist is the
								// diagonal length of the probe. A step is tried only when it does
								// not overshoot the enemy distance.
								int stepDist = GameState.distance(steps * 32 << 8, steps * 32 << 8);
								int probeX = localPlayer.posX;
								int probeY = localPlayer.posY;
								if (stepDist <= enemyDist)
								{
									if ((octant == 1) || (octant == 2) || (octant == 3)) probeX += (steps * 32 << 8);
									else if ((octant == 5) || (octant == 6) || (octant == 7)) probeX -= (steps * 32 << 8);
									if ((octant == 0) || (octant == 1) || (octant == 7)) probeY -= (steps * 32 << 8);
									else if ((octant == 3) || (octant == 4) || (octant == 5)) probeY += (steps * 32 << 8);
									if (GameState.distance(probeX - Unit.nearestEnemy.posX, probeY - Unit.nearestEnemy.posY) > 10240) break;
								}
								steps--;
							}
							int shiftX;
							int shiftY;
							// A cached shift is reused only while the enemy has not moved since
							// the last call. -10 marks an empty entry, which no real shift (at
							// most ±2) can equal.
							if ((cacheDistance != 0) && (Unit.markCache[localPlayer.slotIndex][0] != -10) && (Unit.markCache[localPlayer.slotIndex][1] != -10))
							{
								shiftX = Unit.markCache[localPlayer.slotIndex][0];
								shiftY = Unit.markCache[localPlayer.slotIndex][1];
							}
							else
							{
								shiftX = NEIGHBOR_OFFSETS[(angleToSector(octant) + 2)] * steps;
								shiftY = NEIGHBOR_OFFSETS[angleToSector(octant)] * steps;
								Unit.markCache[localPlayer.slotIndex][0] = shiftX;
								Unit.markCache[localPlayer.slotIndex][1] = shiftY;
							}
							localPlayer.offsetX += shiftX;
							localPlayer.offsetY += shiftY;
						}
					}
				}

				// Keeps the final offsets inside the grid: columns -16..boundaryX, rows -10..10.
				localPlayer.offsetX = GameState.clamp(localPlayer.offsetX, -16, this.boundaryX);
				localPlayer.offsetY = GameState.clamp(localPlayer.offsetY, -10, 10);
			}			
		}		
	}

	private static int distanceBand(int distance)
	{		
		int i;
		// Returns 0..5, the number of leading swayOffsets entries not above distance, so the
		// attack tables need six bands.
		for (i = 0; i < 5 && distance >= GameTables.swayOffsets[i]; i++);
		return i;
	}

	private static void startEvent( int event )
	{
		// Remembers the phase the event interrupts, and frameCounter restarts for the new event.
		lastPhase = phase;
		pendingEvent = event;
		frameCounter = 0;
		active = true;
		GameState.startFade(1, 255, 10);
	}

	/**
	 * Needs at least one unit with state 0, since count is a divisor. Returns 11 when no active
	 * unit reaches arrayIdx.
	 */
	private static int pickPlayerIndex( int teamIdx )
	{
		int count = 0;
		int arrayIdx = 0;
		for (int i = 0; i < 11; i++)
		{
			if (teams[teamIdx].units[i].state == 0)
			{
				count++;
			}
		}

		if (frame > 21)
			shiftIndex = frame % 22;
		else
			shiftIndex = frame;

		// Steps through the active units counting down from the last, two frames each, restarting
		// every 22 frames. With 11 active units and frame 5, (10 - 2 + 11) % 11 = 8, the ninth
		// active unit.
		arrayIdx = ((count - 1) - (shiftIndex >> 1) + count) % count;

		int actIndPlayer = 0;
		int i;
		for (i = 0; i < 11; i++)
		{
			if (teams[teamIdx].units[i].state == 0)
			{
				if (arrayIdx == actIndPlayer)
				{
					return i;
				}
				actIndPlayer++;
			}
		}

		return i;
	}

	public static void resetTeams( int modeIn )
	{
		setViewport(modeIn, activeSide, homeX, homeY);
	}

	private static void handleEvent( int event )
	{
		// phase is set for every event, including the ones the switch ignores.
		phase = event;
		switch (event)
		{
		case 10:
			if (Unit.actionMode == 2)
			{
				Unit.actionStep = 4;
			}
			else if (Unit.actionMode == 3)
			{
				Unit.actionStep = 1;
			}
			else if (Unit.actionMode == 7)
			{
				Unit.actionStep = 1;
			}
			break;
		case 9:
			Unit.actionMode = 3;
			Unit.actionStep = 0;
			Unit.chainCount = 0;
			resetPending = true;
			break;
		case 7:
			if (GameState.gameMode != 99)
				if ((mode2 == 8) && humanSide.mirrored)
				{
					GameState.focusCamera(false, GameState.altSpotX, GameState.altSpotY, 36, focusUnit.facing);
				}
				else
				{
					GameState.focusCamera(true, focusUnit.initPosX, focusUnit.initPosY, 36, focusUnit.facing);
				}
			break;
		case 8:
			if (humanSide.mirrored)
			{
				GameState.focusCamera(false, GameState.mirroredSpotX, GameState.mirroredSpotY, 18, -1);
			}
			else
			{
				GameState.focusCamera(false, GameState.normalSpotX, GameState.normalSpotY, 18, -1);
			}
			break;
		case 11:
		case 13:
			if (GameState.gameMode != 99)
			{
				GameState.setHudVisible(true);
			}
			GameState.setControlsVisible(true);
			break;
		case 18:
			if (GameState.messagesEnabled)
			{
				GameState.messageClosed = false;
				GameState.messageDuration = 3000;
				GameState.messageShown = true;
				GameState.messageTimer = 0;
			}
			break;
		default:
			break;
		}
	}

	private static void moveTeamsToFormation( int maxDist )
	{
		// In game mode 99 only the opposing cursor is placed and reset, and no unit moves to
		// formation.
		if (GameState.gameMode == 99)
		{
			BoardData other = humanSide.opponent;
			Unit ref = other.cursor;
			ref.posX = 135168;
			ref.posY = 0;
			ref.resetState(true);
			ref.setAction(6);
			return;
		}
		if (mode2 == 8) humanSide.opponent.cursor.resetState(true);
		for (int i = 0; i < 2; i++)
		{
			for (int j = 0; j < 11; j++)
			{
				Ball pl = teams[i].units[j];
				// Slot 0, or any unit when maxDist is 0, snaps straight to its target. Others
				// reach it only when within maxDist, otherwise they stop maxDist short of it.
				if ((j == 0) || (maxDist == 0))
				{
					pl.posX = pl.targetX;
					pl.posY = pl.targetY;
				}
				else
				{
					clampTarget(maxDist, pl.posX, pl.posY, pl.targetX, pl.targetY);
					pl.posX = resultX;
					pl.posY = resultY;
				}
			}
		}
	}

	private static int classifyThreat( Unit player, int actionIdx )
	{
		int pct = 0;
		BoardData oppTeam = player.world;
		int[] defenderIdx = new int[5];
		ArrayUtil.fill(defenderIdx, -1);
		for (int i = 0; i < currentSegments.length; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				// Columns 5..7 of a segment hold action indices, and columns 0..1 hold defender
				// ids, with -1 meaning none.
				if (currentSegments[i][5 + j] == actionIdx)
				{
					for (int k = 0; k < 2; k++)
					{
						int newId = currentSegments[i][k + 0];
						boolean exists = true;
						int m = 0;
						// The duplicate scan stops at the first empty entry. At most five distinct
						// defender ids are kept.
						while ((m < 5) && (defenderIdx[m] != -1) && (newId != -1))
						{
							if (newId == defenderIdx[m])
								exists = false;
							m++;
						}

						if ((exists) && (newId != -1))
						{
							defenderIdx[pct] = newId;
							pct++;
						}
					}
				}
			}
		}

		if (pct == 0)
		{
			try
			{
				throw new Exception("defenderIdx is 0");
			}
			catch (Exception e)
			{
			}
		}

		int total = 0;
		for (int i = 0; i < pct; i++)
		{
			total += oppTeam.units[defenderIdx[i]].morale;
		}
		int average = total / pct;

		int energy = player.energy;
		// The two chances always sum to 75, since x / 2 + (-x) / 2 is 0 in Java. Energy 60 against
		// an average morale of 40 gives 40 and 35: rnd below 40 returns 0, below 75 returns 2, and
		// anything else returns 1.
		int chanceSuccess = (energy - average) / 2 + 30;
		int chanceFail = (average - energy) / 2 + 45;
		int rnd = GameState.randomInt(0, 99);

		if (rnd < chanceSuccess) return 0;

		if (rnd < chanceFail + chanceSuccess) return 2;

		return 1;
	}

	/**
	 * Distances are compared after dropping the 8 fraction bits. A target within limit is returned
	 * unchanged.
	 */
	private static void clampTarget( int limit, int fromX, int fromY, int targetX, int targetY )
	{
		int fX = targetX - fromX >> 8;
		int fY = targetY - fromY >> 8;
		int factor = GameState.distance(fX, fY);

		if (factor <= limit)
		{
			resultX = targetX;
			resultY = targetY;
		}
		else
		{
			// Otherwise the result sits on the segment, limit steps (of 256) short of the target.
			// From (0, 0) to (10 << 8, 0) with limit 4, factor is 10 and resultX is 6 << 8.
			resultX = (targetX - ((targetX - fromX >> 8) * limit / factor << 8));
			resultY = (targetY - ((targetY - fromY >> 8) * limit / factor << 8));
		}
	}

	private static void updateMarking( BoardData opponentTeam )
	{
		int ballCol = opponentTeam.columnOf(Ball.current.posX);
		int ballRow = opponentTeam.columnOf(Ball.current.posY);

		BoardData ourTeam = armyOne;
		BoardData oppTeam = armyTwo;

		for (int i = 1; i < 11; i++)
		{
			ourTeam.units[i].isSelected = false;
			oppTeam.units[i].isSelected = false;
			ourTeam.units[i].isHighlighted = false;
			oppTeam.units[i].isHighlighted = false;
		}

		for (int i = 0; i < 2; i++)
		{
			slotUnits[i] = null;
		}

		// stateChanged here still holds the result of the previous call.
		if ((mode2 != 0) || (autoPlay) || (stateChanged))
		{
			for (int i = 0; i < 2; i++)
			{
				ArrayUtil.fill(defenderDist[i], -1000);
				prevTargets[i] = null;
			}
		}

		for (int i = 0; i < 2; i++)
		{
			ArrayUtil.fill(markTargets[i], -1000);
		}

		// Press state 1 means the ball is beyond column 5 and more than 5 rows off center. State 2
		// means beyond column 5 near the center. Otherwise the state is 0.
		if ((ballCol > 5) && ((ballRow < -5) || (ballRow > 5)))
		{
			int newState = 1;
			if (pressState != newState)
			{
				stateChanged = true;
			}
			else
			{
				stateChanged = false;
			}

			pressState = newState;

			// Nothing is assigned on the first call after the state changes; markers update from
			// the next call on. A ballRow of 0 assigns no one.
			if (!stateChanged)
			{
				if (ballRow > 0)
				{
					assignMarkers(opponentTeam, false);
				}
				else if (ballRow < 0)
				{
					assignMarkers(opponentTeam, true);
				}

				for (int i = 0; i < 2; i++)
				{
					if (slotUnits[i] == null)
					{
						ArrayUtil.fill(markTargets[i], -1000);
					}

					// Clears isMarked on the previous target once its slot points elsewhere or is
					// empty.
					if (((slotUnits[i] != prevTargets[i]) || (slotUnits[i] == null)) && (prevTargets[i] != null))
					{
						prevTargets[i].isMarked = false;
					}

					prevTargets[i] = slotUnits[i];
				}

				updateSlots(opponentTeam);
			}
		}
		else if (ballCol > 5)
		{

			int newState = 2;
			if (pressState != newState)
			{
				stateChanged = true;
			}
			else
			{
				stateChanged = false;
			}
			pressState = newState;

			if (!stateChanged)
			{
				if (ballRow > 0)
				{
					selectUnit(opponentTeam, false);
				}
				else if (ballRow < 0)
				{
					selectUnit(opponentTeam, true);
				}

				for (int i = 0; i < 2; i++)
				{
					if (slotUnits[i] == null)
					{
						ArrayUtil.fill(markTargets[i], -1000);
					}

					if (((slotUnits[i] != prevTargets[i]) || (slotUnits[i] == null)) && (prevTargets[i] != null))
					{
						prevTargets[i].isMarked = false;
					}

					prevTargets[i] = slotUnits[i];
				}

				updateSlots(opponentTeam);
			}
		}
		else
		{
			pressState = 0;
		}
	}

	private static void assignMarkers( BoardData targetTeam, boolean poleBelow )
	{
		int[] ownPositions = null;
		int[] targetTy = new int[2];
		int factor = collectUnitOrder(targetTeam);
		int markIdx = 0;

		if (poleBelow)
		{
			targetTy[0] = 2;
			targetTy[1] = 4;
		}
		else
		{
			targetTy[0] = 3;
			targetTy[1] = 5;
		}

		// ownPositions stays null unless targetTeam is armyOne or armyTwo.
		if (targetTeam == armyOne)
			ownPositions = GridScreen.columnWidths;
		else if (targetTeam == armyTwo)
			ownPositions = GridScreen.altSlotIds;

		// Role 8 units are taken first, skipping the nearest enemy and the partner. The roles in
		// targetTy fill the remaining places, then role 1.
		for (int i = 0; i < 11; i++)
		{
			if ((ownPositions[i] == 8) && (targetTeam.units[i] != Unit.nearestEnemy) && (targetTeam.units[i] != Unit.partner))
			{
				slotUnits[markIdx] = targetTeam.units[i];
				markTargets[markIdx][0] = i;
				markIdx++;
			}
		}

		if (markIdx < 2)
		{
			for (int j = 0; j < 2; j++)
			{
				for (int i = 0; i < 11; i++)
				{
					if (ownPositions[i] == targetTy[j])
					{
						slotUnits[markIdx] = targetTeam.units[i];
						markTargets[markIdx][0] = i;
						// Column 1 gets 5 below the pole and 4 otherwise, only for factor 1..3.
						// Other factors leave -1000.
						if (poleBelow)
						{
							switch (factor)
							{
							case 1:
								markTargets[markIdx][1] = 5;
								break;
							case 2:
								markTargets[markIdx][1] = 5;
								break;
							case 3:
								markTargets[markIdx][1] = 5;
								break;
							}
						}
						else
						{
							switch (factor)
							{
							case 1:
								markTargets[markIdx][1] = 4;
								break;
							case 2:
								markTargets[markIdx][1] = 4;
								break;
							case 3:
								markTargets[markIdx][1] = 4;
								break;
							}
						}
						markIdx++;
					}
				}

				if (markIdx >= 2)
				{
					break;
				}
			}

			if (markIdx < 2)
			{
				// Holds three ids, so the role table may list role 1 at most three times.
				// poleBelow takes the last of them, otherwise the first.
				int[] mids = new int[3];
				int picker = 0;
				for (int i = 0; i < 11; i++)
				{
					if (ownPositions[i] == 1)
					{
						mids[picker] = i;
						picker++;
					}
				}

				if (picker > 0)
				{
					if (poleBelow)
					{
						slotUnits[markIdx] = targetTeam.units[mids[picker - 1]];
						markTargets[markIdx][0] = mids[(--picker)];
						switch (factor)
						{
						case 1:
							markTargets[markIdx][1] = 5;
							break;
						case 2:
							markTargets[markIdx][1] = 5;
							break;
						case 3:
							markTargets[markIdx][1] = 5;
							break;
						}
					}
					else
					{
						slotUnits[markIdx] = targetTeam.units[mids[0]];
						markTargets[markIdx][0] = mids[0];
						switch (factor)
						{
						case 1:
							markTargets[markIdx][1] = 4;
							break;
						case 2:
							markTargets[markIdx][1] = 4;
							break;
						case 3:
							markTargets[markIdx][1] = 4;
							break;
						}
					}
				}
			}
		}
	}

	private boolean findOpenSpot( Unit player, int baseSector, int sectors, int maxRadius, int forward )
	{
		int ox = player.posX;
		int oy = player.posY;
		int bestDist = 334848;
		int bestIdx = 0;
		boolean foundUpright = false;

		int d;
		if ((player.findTarget(baseSector, 5)) && ((d = GameState.distance(Unit.nearestTargetX - ox, Unit.nearestTargetY - oy)) < bestDist))
		{
			bestDist = d;
			bestIdx = Unit.targetIndex;

			if ((bestDist < 49152) && (units[bestIdx].active))
			{
				foundUpright = true;
			}
		}

		if (!foundUpright)
		{
			// Searches sectors alternately on each side of baseSector, modulo 8, up to sectors / 2
			// on each side.
			for (int i = 1; i <= sectors >> 1; i++)
			{
				if ((player.findTarget(baseSector + i & 0x7, 5)) && ((d = GameState.distance(Unit.nearestTargetX - ox, Unit.nearestTargetY - oy)) < bestDist))
				{
					bestDist = d;
					bestIdx = Unit.targetIndex;

					if (bestDist < 49152)
					{
						break;
					}
				}

				if ((i != 0) && (player.findTarget(baseSector - i + 8 & 0x7, 5)) && ((d = GameState.distance(Unit.nearestTargetX - ox, Unit.nearestTargetY - oy)) < bestDist))
				{
					bestDist = d;
					bestIdx = Unit.targetIndex;

					if (bestDist < 49152)
					{
						break;
					}
				}
			}
		}

		// 334848 means nothing was found. A hit under 49152 ends the search early.
		if (bestDist < 334848)
		{
			fallbackUnit = units[bestIdx];
			focusX = fallbackUnit.posX;
			focusY = fallbackUnit.posY;
		}

		return bestDist < 334848;
	}

	private static long pointLineDistance( int px, int py, int lx1, int ly1, int lx2, int ly2 )
	{
		// Numerator of the point-to-line distance |A*px + B*py + C|, with A = ly1 - ly2 and B =
		// lx2 - lx1. For the line (0,0)-(10,0) and the point (3,4) it is 40 and den is 100. The
		// two line points must differ, or den is 0.
		long d = (ly1 - ly2) * px + (lx2 - lx1) * py + (lx1 - lx2) * ly1 - (ly1 - ly2) * lx1;
		long dist = d <= 0L ? -d : d;
		long den = (long) (ly1 - ly2) * (ly1 - ly2) + (long) (lx2 - lx1) * (lx2 - lx1);
		return dist / GameState.sqrt(den);
	}

	// Заполняет квадрат радиуса radius вокруг (centerX, centerY) значением value, обрезая по сетке 33x21
	private void fillGridRegion( int centerX, int centerY, int radius, int value )
	{
		int gx1 = -radius;
		int gx2 = -16 - centerX;
		int gx3 = 16 - centerX;
		int gy1 = -10 - centerY;
		int gy2 = 10 - centerY;
		int gridX1 = gx1 < gx2 ? gx2 : gx1 > gx3 ? gx3 : gx1;
		int gridX2 = radius < gx2 ? gx2 : radius > gx3 ? gx3 : radius;
		int gridY1 = gx1 < gy1 ? gy1 : gx1 > gy2 ? gy2 : gx1;
		int gridY2 = radius < gy1 ? gy1 : radius > gy2 ? gy2 : radius;

		int rowWidth = gridY2 - gridY1 + 1;
		// The grid is stored column by column, 21 cells per column, so cell (x, y) is at (x + 16)
		// * 21 + (y + 10). Center (0, 0) with radius 1 starts at 324 and writes 3 bytes at 324,
		// 345 and 366.
		int pos = (centerX + gridX1 + 16) * 21 + (gridY1 + centerY + 10);
		for (int i = gridX1; i <= gridX2; i++)
		{
			if (i == gridX1)
			{
				for (int j = gridY1; j <= gridY2; j++)
				{
					rowBuffer[(j - gridY1)] = ((byte) value);
				}
			}
			// rowBuffer is filled once on the first column and copied into every column. The
			// clipping above keeps rowWidth within its 21 bytes.
			System.arraycopy(rowBuffer, 0, grid, pos, rowWidth);
			pos += 21;
		}
	}

	/**
	 * Works like clampTarget with a fixed limit of 100 and no range check: the result is always
	 * 100 steps short of the target. factor must be nonzero because it is a divisor.
	 */
	private static void computeTarget( int playerIdx, int ox, int oy, int tx, int ty )
	{
		int fX = tx - ox >> 8;
		int fY = ty - oy >> 8;
		int factor = GameState.distance(fX, fY);
		resultX = (tx - ((tx - ox >> 8) * 100 / factor << 8));
		resultY = (ty - ((ty - oy >> 8) * 100 / factor << 8));
	}

	public static void swapPlayers( Unit currPl, Unit selPl )
	{
		BoardData team = currPl.map;

		int temp = currPl.sortKey;
		currPl.sortKey = selPl.sortKey;
		selPl.sortKey = temp;

		temp = currPl.baseOffsetY;
		currPl.baseOffsetY = selPl.baseOffsetY;
		selPl.baseOffsetY = temp;

		temp = currPl.sortKey;
		currPl.sortKey = selPl.sortKey;
		selPl.sortKey = temp;

		for (int i = 0; i < 4; i++)
		{
			byte b = team.boundsTable[((currPl.slotIndex << 2) + i)];
			team.boundsTable[((currPl.slotIndex << 2) + i)] = team.boundsTable[((selPl.slotIndex << 2) + i)];
			team.boundsTable[((selPl.slotIndex << 2) + i)] = b;
		}

		temp = currPl.rankKey;
		currPl.rankKey = selPl.rankKey;
		selPl.rankKey = temp;

		temp = currPl.stance;
		currPl.stance = selPl.stance;
		selPl.stance = temp;

		temp = currPl.rowKey;
		currPl.rowKey = selPl.rowKey;
		selPl.rowKey = temp;

		temp = currPl.colKey;
		currPl.colKey = selPl.colKey;
		selPl.colKey = temp;

		temp = currPl.sortKey;
		currPl.sortKey = selPl.sortKey;
		selPl.sortKey = temp;

		temp = currPl.rowKey;
		currPl.rowKey = selPl.rowKey;
		selPl.rowKey = temp;
	}
}

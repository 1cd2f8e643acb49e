package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Unit extends Ball implements Steerable {
	protected int targetX;
	protected int targetY;
	public static Unit collisionA;
	private static Unit collisionB;
	public static int offsetX;
	public static int offsetY;

	public static Unit activeUnit;
	public Board map;
	public int slotIndex;
	public int distance;

	public int moveMode;
	public int moraleLevel;
	private int moraleBonus;
	protected int targetFacing;
	public int heading2;
	public int facing;
	public int morale2;
	public int state2;

	private boolean finished = false;
	public boolean arrived;
	private boolean arrived2;
	private int arriveRadius;

	private long cooldownEnd;
	public int subState;
	public int attackIndex;
	private int attackFlags;
	public boolean retreating;
	public boolean escorting;
	public boolean falling;
	public boolean blocked2;
	public boolean ballNear;
	public boolean active2;
	public int formationId;
	public int role;
	public static Unit nearestEnemy;
	public static Unit partner;
	public int fleeIndex = -1;
	public static Unit[] units;
	public int attackStage = 0;

	// Signed shortest difference between two of sixteen facings.
	private static int wrapDelta15(int from, int to) {
		int diff = to - from;
		// Results stay within -7..8; for example from 15 to 1 gives -14, which wraps to 2.
		if (diff > 8) {
			diff -= 15;
			diff--;
		} else if (diff < -7) {
			diff += 15;
			diff++;
		}
		return diff;
	}

	// Signed shortest difference between two of eight facings.
	public static int wrapDelta7(int from, int to) {
		int diff = to - from;
		// Results stay within -3..4; for example from 7 to 0 gives -7, which wraps to 1.
		if (diff > 4) {
			diff -= 7;
			diff--;
		} else if (diff < -3) {
			diff += 7;
			diff++;
		}
		return diff;
	}

	/**
	 * True when the two of eight facings are equal or one step apart, counting 7 and 0 as
	 * neighbours.
	 */
	public static boolean isNear(int from, int to) {
		int diff = to - from;
		return (diff < 2 && diff > -2) || diff == 7 || diff == -7;
	}

	/**
	 * True when the facings are at most two steps apart, counting the wrap between 7 and 0.
	 */
	public static boolean isOutOfRange(int from, int to) {
		int diff = to - from;
		return (diff < 3 && diff > -3) || diff > 5 || diff < -5;
	}

	// 362/512 approximates 1/sqrt(2) for the diagonal directions.
	public static void setVelocityDir8(int speed, int dir) {
		switch (dir) {
		case 0:
			offsetX = 0;
			offsetY = -speed;
			break;
		case 1:
			offsetX = speed * 362 >> 9;
			offsetY = -offsetX;
			break;
		case 2:
			offsetX = speed;
			offsetY = 0;
			break;
		case 3:
			offsetX = speed * 362 >> 9;
			offsetY = offsetX;
			break;
		case 4:
			offsetX = 0;
			offsetY = speed;
			break;
		case 5:
			offsetY = speed * 362 >> 9;
			offsetX = -offsetY;
			break;
		case 6:
			offsetX = -speed;
			offsetY = 0;
			break;
		case 7:
			offsetX = -(speed * 362 >> 9);
			offsetY = offsetX;
			break;
		}
	}

	/**
	 * 98/256 and 237/256 are about sin and cos of 22.5 degrees; with speed 256 direction 1 gives x
	 * 98 and y -237.
	 */
	public static void setVelocityDir16(int speed, int dir) {
		switch (dir) {
		case 0:
			offsetX = 0;
			offsetY = -speed;
			break;
		case 1:
			offsetX = speed * 98 >> 8;
			offsetY = -(speed * 237) >> 8;
			break;
		case 2:
			offsetX = speed * 362 >> 9;
			offsetY = -offsetX;
			break;
		case 3:
			offsetX = speed * 237 >> 8;
			offsetY = -(speed * 98) >> 8;
			break;
		case 4:
			offsetX = speed;
			offsetY = 0;
			break;
		case 5:
			offsetX = speed * 237 >> 8;
			offsetY = speed * 98 >> 8;
			break;
		case 6:
			offsetY = speed * 362 >> 9;
			offsetX = offsetY;
			break;
		case 7:
			offsetX = speed * 98 >> 8;
			offsetY = speed * 237 >> 8;
			break;
		case 8:
			offsetX = 0;
			offsetY = speed;
			break;
		case 9:
			offsetX = -(speed * 98) >> 8;
			offsetY = speed * 237 >> 8;
			break;
		case 10:
			offsetX = -(offsetY = speed * 362 >> 9);
			break;
		case 11:
			offsetX = -(speed * 237) >> 8;
			offsetY = speed * 98 >> 8;
			break;
		case 12:
			offsetX = -speed;
			offsetY = 0;
			break;
		case 13:
			offsetX = -(speed * 237) >> 8;
			offsetY = -(speed * 98) >> 8;
			break;
		case 14:
			offsetX = offsetY = -(speed * 362 >> 9);
			break;
		case 15:
			offsetX = -(speed * 98) >> 8;
			offsetY = -(speed * 237) >> 8;
			break;
		}
	}

	/**
	 * Rescales the eight-way offsets so their length matches speed. A zero length is skipped to
	 * avoid dividing by zero.
	 */
	private static void setVelocityNormalized(int speed, int dir) {
		setVelocityDir8(speed, dir);
		int mag = GameState.length(offsetX, offsetY);
		if (mag != 0) {
			offsetX = offsetX * speed / mag;
			offsetY = offsetY * speed / mag;
		}
	}

	private void moveTo2(int x, int y) {
		if (subState == 40) {
			return;
		}
		int dir = directionOctant(x - posX, y - posY);
		int dist;
		dist = GameState.distanceSq(posX - x, posY - y);
		// Distances are squared, so 1024 means the facing only changes beyond 32 units.
		if (dist > 1024) {
			targetFacing = dir;
		}
		subState = 1;
		targetX = x;
		targetY = y;
		moveMode = dist < 3840 ? 1 : 0;
		if (GameState.distanceSq(targetX - posX, targetY - posY) <= arriveRadius) {
			arrived = true;
			velX = 0;
			velY = 0;
		} else {
			arrived = false;
			// If the next step would land farther away than now, the target is overshot and counts
			// as reached.
			if (MathUtil.abs(targetX - (posX + velX))
					+ MathUtil.abs(targetY - (posY + velY)) > MathUtil.abs(targetX - posX)
							+ MathUtil.abs(targetY - posY)) {
				arrived = true;
			}
		}

		if (arrived) {
			if (Board.phase != 5 && Board.phase != 4) {
				setIdle(true);
			} else {
				subState = Board.phase == 5 ? 41 : 42;
				animDone = true;
				finished = true;
			}
		} else {
			if (dist < 2560 && Board.phase == 0) {
				arrived = true;
				setIdle(false);
			} else {
				moveMode = dist < 12800 ? 1 : 0;
				arrived = false;
				arrived2 = true;
				cooldownEnd = 0L;
			}
		}
	}

	public final void setSpeedSetting(int morale) {
		if (GameState.cheatMode == 1) {
			moraleBonus = 0;
		} else {
			moraleBonus = morale;
		}
		morale2 = moraleBonus;
		moraleLevel = levelFor(101 - morale2);
	}

	public final int getTerrainCost(int idx) {
		int row = map.rowIndex;
		int col = GameState.slotTable[row][slotIndex] % GameState.slotCounts[row];
		// Flat table with 105 entries per column and 3150 per row; row 1, col 2, idx 3 reads entry
		// 3363, so idx must stay below 105.
		return GameState.terrainCosts[row * 3150 + col * 105 + idx];
	}

	public final void delayMove(int delay) {
		if (state2 != 0) {
			resetState(false);
		}
		// Absolute time; the move waits until the clock passes it.
		cooldownEnd = Clock.now() + delay;
	}

	public final void setTargetFacing(int facing) {
		targetFacing = facing == -1 ? heading2 : facing;
		if (map.actionType == 1) {
			resetState(false);
		}
	}

	public final void setGroup(int group) {
		fleeIndex = group;
		attackIndex = -1;
		units[map.rowIndex] = null;
	}

	public final int findNearestTarget(int minDist, int maxDist, boolean checkFacing, boolean preferClose) {
		int best = -1;
		int bestDist = 0;
		// With a sign of -1 the comparison is reversed, so the farthest qualifying player is
		// picked.
		int sign = checkFacing ? 1 : -1;
		// Only players 1 to 10 are scanned; -1 comes back when none is in the distance band.
		for (int i = 1; i < 11; i++) {
			if (map.players[i].state == 0) {
				int dist = GameState.distanceSq(map.players[i].posX - posX, map.players[i].posY - posY);
				if (dist >= minDist && dist <= maxDist && (!preferClose || !hasClearShot(map.players[i].posX, map.players[i].posY))) {
					if (best == -1 || dist * sign < bestDist * sign) {
						bestDist = dist;
						best = i;
					}
				}
			}
		}
		return best;
	}

	public final void issueMove(int x, int y, boolean allowAll) {
		allowAll = (allowAll || (GameState.isFeatureOn(11) && map.actionType == 0 && map.ballHolder == -1));
		attackFlags = (state2 == 1 || retreating || blocked2) ? 3 : 0;
		int dir = directionOctant(x - posX, y - posY);
		int dist = GameState.distanceSq(posX - x, posY - y);
		int angle = wrapDelta7(facing, dir);
		boolean allowAttack = allowAll || (Board.phase == 0 && dist > 51200 && units[map.rowIndex] != this);
		Unit blocker = nearestEnemy != null ? nearestEnemy : (partner != null ? partner : null);

		if (((angle >= -1 && angle <= 1) || heading2 != facing || active2 || blocked2 || this == activeUnit
				|| (angle == 4 && nearestEnemy == null ? dist > 10240 : dist > 12800))
				&& ((blocker != null && slotIndex == blocker.formationId) || blocker == null || dist > 12800
						|| map.ballHolder == 1 || retreating || escorting || falling)
				|| (slotIndex == 0 && role != 14)) {
			subState = 1;
			if (dist > 1024 && ((!escorting && !falling) || active2
					|| isNear((escorting ? collisionB : collisionA).facing, dir))) {
				targetFacing = dir;
			}
			targetX = x;
			targetY = y;
			ballNear = allowAttack;
			if (map.ballHolder == -1 && this != activeUnit && blocker != null
					&& !blocker.isFacing(posX, posY) && distance < 12800) {
				if (angle == 4) {
					moveMode = (map.ballHolder == -1 && role == 7 ? 1 : 2);
				} else {
					moveMode = 1;
				}
			} else if (attackFlags == 0 || !allowAttack) {
				attackStage = 0;
				moveMode = 0;
			} else {
				attackStage = 1;
				moveMode = 8;
			}
			if (!active2) {
				attackStage = 2;
			}
		} else {
			targetFacing = heading2;
			subState = 1;
			targetX = x;
			targetY = y;
			if (angle != 4 || (map.ballHolder == -1 && role == 7)) {
				moveMode = 1;
			} else {
				moveMode = 2;
			}
		}

		if (Board.phase == 0 || Board.phase == 3 || Board.phase == 5 || Board.phase == 1 || Board.phase == 4) {
			// Keeps the target inside these bounds in the listed phases.
			targetX = GameState.clamp(targetX, -135168, 135168);
			targetY = GameState.clamp(targetY, -86272, 86272);
		}

		arrived = false;
		arrived2 = true;
		cooldownEnd = 0L;
		// In mode 2 the unit keeps its current facing while it moves.
		if (moveMode == 2 && facing != targetFacing) {
			targetFacing = facing;
		}
	}
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Unit extends Ball implements Steerable {
	public static int targetX;
	public static int targetY;
	public static int targetIndex;
	public static Unit activeUnit;
	public static int actionStep;
	public static int minLimit;
	public static int maxLimit;
	public static Unit nearestEnemy;
	private static boolean paused;
	public static int offsetX;
	public static int offsetY;
	public static boolean aggressive = false;
	private static int rangeLimit;
	private static int centerY2;
	private static int startLimitC;
	private static int startLimitD;
	public static int startThreshold;
	private static int centerY;
	private static int[] blockCache;
	private static int[] altOffsetTable;
	public static Unit[] units;

	public Board map;
	public Board world;
	public int slotIndex;
	private int variant;
	public int animX;
	public int animY;
	private int rank;
	public int armor;
	private int cost;
	public int baseline;
	public int damage2;
	public int aggression;
	public int defense;
	public int attack;
	private int aggression2;
	public int energy;
	private int accuracy;
	public int morale;
	public int heading;
	private int armor2;
	public int ammo;
	public int fuel;
	public int sightRange;
	private int terrain;
	public int state;
	public int heading2;
	public int distance;
	public int facing;
	protected int targetFacing;
	protected int targetX3;
	protected int targetY3;
	public int moveMode;
	private int energy2;
	public int baseMorale;
	private int damageTaken2;
	private int attackPower;
	private int dodgeChance;
	private int bonusA;
	private int bonusB;
	private int baseSpeed2;
	public int cameraAngle;
	public int moraleLevel;
	public boolean arrived;
	private boolean arrived2;
	private int arriveRadius;
	private long cooldownEnd;
	public int state2;
	public int subState;
	private int buffTimer;
	private int plannedX;
	private int plannedY;
	public boolean ballNear;
	private boolean flagged;
	public boolean active2;
	public byte side;
	private boolean isRunning;
	public int animId;
	public int role;
	public int ticks = 0;
	public int flags = 0;
	boolean choseTarget = false;
	public boolean inUse = false;
	private long lastClickTime = 0L;
	private boolean finished = false;

	public final void updateAi4() {
		// Reset every call; only a fresh velocity in state 1 widens or narrows it.
		this.arriveRadius = 1024;
		if (Board.phase == 0 || Board.phase == 3) {
			this.finished = false;
			if (Board.phase == 3
					&& (Board.phaseEvent == 11 || Board.phaseEvent == 5) && Board.focusPlayer != null) {
				int chaseX;
				if (Board.focusPlayer.posX > this.posX) {
					// Stops 3840 short of the focus player, on this unit's side of it.
					chaseX = Board.focusPlayer.posX - 3840;
				} else {
					chaseX = Board.focusPlayer.posX + 3840;
				}
				this.moveTo2(chaseX, this.posY);
			} else {
				this.moveTo2(Board.sideStartX[this.side], this.posY);
			}
		} else if (Board.phase == 1) {
			this.moveTo2(0, this.posY);
		} else if (Board.phase == 5 || Board.phase == 3 || Board.phase == 4 || Board.phase == 6) {
			if ((Board.phase == 5 || Board.phase == 4) && !this.finished) {
				this.approachTarget();
			}
		} else {
			this.setIdle(true);
		}
		switch (this.state2) {
		case 0:
		case 1:
			if (this.animDone || this.active) {
				switch (this.subState) {
				case 0:
					this.setIdle(true);
					break;
				case 1: {
					if (this.subState == 40) {
						break;
					}
					// keep the target inside the pitch
					if (MathUtil.abs(this.targetX3) > 135168) {
						this.targetX3 = ((this.targetX3 > 0) ? 135168 : -135168);
					}
					final int octant = directionOctant(this.targetX3 - this.posX, this.targetY3 - this.posY);
					// Facing is updated only while more than 1024 away, so it does not flip as the
					// unit settles on the target.
					if (GameState.approxDistance(this.posX - this.targetX3, this.posY - this.targetY3) > 1024) {
						this.targetFacing = octant;
					}
					if (GameState.approxDistance(this.targetX3 - this.posX, this.targetY3 - this.posY) <= this.arriveRadius) {
						this.arrived = true;
						this.posX = this.targetX3;
						this.posY = this.targetY3;
					} else {
						// arrived once the next step would overshoot the target
						this.arrived = (MathUtil.abs(this.targetX3 - (this.posX + this.velX)) + MathUtil.abs(this.targetY3 - (this.posY + this.velY)) > MathUtil.abs(this.targetX3 - this.posX) + MathUtil.abs(this.targetY3 - this.posY));
					}
					if (this.arrived) {
						if (Board.phase == 5 || Board.phase == 4) {
							int current;
							if (Board.phase == 5) {
								current = 41;
							} else {
								current = 42;
							}
							this.subState = current;
							this.animDone = true;
							// finished stops approachTarget from being called again until phase 0
							// or 3 clears it.
							this.finished = true;
							break;
						}
						this.setIdle(false);
						break;
					} else {
						int speed = -1;
						// arrived2 marks a fresh target: the velocity is set once, at 100 for
						// moveMode 1 and 200 otherwise.
						if (this.arrived2) {
							if (this.moveMode == 1) {
								speed = 100;
							} else {
								speed = 200;
							}
							setVelocityTowards(speed, this.targetX3 - this.posX, this.targetY3 - this.posY);
							this.arrived2 = false;
						}
						if (this.moveMode == 1) {
							int current;
							if (this.targetX3 > this.posX) {
								if (this.side == 0) {
									current = 14;
								} else {
									current = 16;
								}
							} else if (this.side == 0) {
								current = 15;
							} else {
								current = 17;
							}
							this.playAnimationState(current, true);
						} else {
							int current;
							if (this.targetX3 > this.posX) {
								current = 12;
							} else {
								current = 13;
							}
							this.playAnimationState(current, true);
						}
						this.active = true;
						if (speed != -1) {
							// arriveRadius starts at speed/2 + 256 (356 for speed 200) and is then
							// scaled by speed/length, the same factor applied to the velocity.
							this.arriveRadius = (speed >> 1) + 256;
							// The rescaled velocity is taken from offsetX/offsetY, read straight
							// after setVelocityTowards.
							this.velX = offsetX;
							this.velY = offsetY;
							final int length = GameState.vectorLength(this.velX, this.velY);
							if (length != 0) {
								this.velX = this.velX * speed / length;
								this.velY = this.velY * speed / length;
								this.arriveRadius = speed * this.arriveRadius / length;
							}
							this.plannedX = this.velX;
							this.plannedY = this.velY;
						}
						this.state2 = 1;
						this.subState = 1;
						break;
					}
				}
				case 40:
					this.velX = 0;
					this.velY = 0;
					this.setAnimation(this.side == 0 ? (paused ? 18 : 19) : (paused ? 20 : 21), false, false);
					this.setIdle(false);
					this.active = false;
					break;
				case 41:
					this.velX = 0;
					this.velY = 0;
					this.setAnimation(this.side == 0 ? 22 : 23, false, false);
					this.setIdle(false);
					this.active = false;
					break;
				case 42:
					this.velX = 0;
					this.velY = 0;
					this.setAnimation(this.side == 0 ? 24 : 25, false, false);
					this.setIdle(false);
					this.active = false;
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unlisted animations give 0; case 15 and case 18 without buffTimer keep 2.
	 */
	public final int getStepSize() {
		int step = 2;
		switch (this.animId) {
		case 11:
			if (this.map.mode == 0 && actionStep >= 5 || units[this.map.teamId] != null && units[this.map.teamId] != this) {
				break;
			}
		// Case 11 keeps step 2 only in mode 0 with actionStep at least 5, or while another unit
		// holds units[teamId]. Otherwise it falls through to the default step of 0.
		default:
			step = 0;
			break;
		case 12:
			step = 4;
			break;
		case 13:
			step = 7;
			break;
		case 15:
			break;
		case 18:
			if (this.buffTimer > 0) {
				step = 4;
			}
			break;
		case 19:
		case 20:
			step = 4;
			break;
		case 21:
		case 22:
			step = 8;
			break;
		case 25:
		case 26:
			step = 4;
			break;
		case 28:
			step = 5;
			break;
		case 36:
		case 50:
			step = 3;
			break;
		case 46:
			step = 8;
			break;
		case 47:
			step = 4;
			break;
		case 69:
			step = 4;
			break;
		case 70:
			step = 8;
			break;
		case 100:
		case 101:
			step = 8;
			break;
		case 103:
		case 104:
			step = 6;
			break;
		case 109:
			step = 9;
			break;
		case 110:
			step = 5;
			break;
		case 111:
		case 112:
			step = 6;
			break;
		case 113:
		case 114:
			step = 8;
			break;
		case 124:
			step = 4;
			break;
		case 151:
		case 152:
			step = 4;
			break;
		case 154:
		case 155:
			step = 8;
			break;
		case 156:
		case 157:
			step = 9;
			break;
		case 158:
			step = 7;
			break;
		case 159:
		case 160:
			step = 9;
			break;
		case 163:
			step = 8;
			break;
		case 164:
			step = 8;
			break;
		case 165:
		case 166:
			step = 7;
			break;
		case 168:
			step = 9;
			break;
		}
		return step;
	}

	public final void updateNeighborFlags() {
		final int matchState = GameState.matchState;
		if (Board.restartType != 4 && Board.restartType != 3 && Board.restartType != 5) {
			for (int i = 0; i < 11; i++) {
				final boolean[] unmarked = this.map.unmarked;
				boolean flag;
				if (i != this.slotIndex) {
					final Unit unit = this.map.players[i];
					int sign;
					if (unit.map.attacksRight) {
						sign = 1;
					} else {
						sign = -1;
					}
					int free;
					// ahead of the ball with fewer than two active opponents beyond
					if (Ball.current.posX * sign <= unit.posX * sign && unit.posX * sign >= 0) {
						int opponentsAhead = 0;
						for (int j = 0; j < 11; j++) {
							// Only opponents with state 0 are counted.
							if (unit.world.players[j].state == 0 && unit.world.players[j].posX * sign > unit.posX * sign) {
								opponentsAhead++;
							}
						}
						if (opponentsAhead < 2) {
							free = 1;
						} else {
							free = 0;
						}
					} else {
						free = 0;
					}
					if (free != 0) {
						flag = true;
					} else {
						flag = false;
					}
				} else {
					flag = false;
				}
				// A unit's own slot is always false.
				unmarked[i] = flag;
			}
		} else {
			// Restart types 3, 4 and 5 take the flags from the board instead.
			this.map.refreshUnmarked();
		}
	}

	public final boolean isNeighborFlagged() {
		return this.map.unmarked[this.slotIndex];
	}

	public final boolean updateScreenPosition() {
		boolean b = true;
		int facingBonus = 0;
		final int ballX = this.map.orient(Ball.current.posX);
		final int ballY = this.map.orient(Ball.current.posY);
		// Returns false and leaves minLimit/maxLimit untouched while the oriented ball X is below
		// startThreshold.
		if (ballX >= startThreshold) {
			if (this.map.orient(this.world.rearPlayer.posX) >= ballX
					&& (ballX < rangeLimit || MathUtil.abs(ballY) >= centerY2)
					&& (this.map.mode != 1 || ballX < startLimitC || MathUtil.abs(ballY) >= startLimitD)) {
				int facing = this.facing;
				if (!this.map.attacksRight) {
					// Parsed as (8 - facing) & 7, which mirrors the octant for the other attacking
					// direction: 1 becomes 7, 2 becomes 6, and 0 stays 0.
					facing = 8 - facing & 7;
				}
				int baseWidth;
				if (GameState.difficulty < 2) {
					// Lower difficulties read altOffsetTable; difficulty 0 reads one entry lower
					// than difficulty 1.
					baseWidth = altOffsetTable[this.rank + 1 - (GameState.difficulty == 0 ? 1 : 0)];
				} else if (Board.phase == 0 && (this.flags & 1) != 0 && this.map.isInZone(this.posX, this.posY)) {
					baseWidth = blockCache[0];
				} else {
					baseWidth = blockCache[this.rank + 1];
				}
				final int widthRange = centerY - baseWidth;
				// Width grows linearly from baseWidth at startThreshold to centerY at
				// startThreshold + 102400. At 51200 past the threshold it is baseWidth plus half
				// of widthRange.
				int width = baseWidth + (ballX - startThreshold) * widthRange / 102400;
				int shift;
				if (GameState.difficulty < 2) {
					shift = 0;
				} else {
					shift = 8;
					facingBonus = 8;
				}
				if (facing != 0 && facing != 4) {
					if (facing == 5 || facing == 6 || facing == 7) {
						width += facingBonus << 1;
					}
				} else {
					width += facingBonus;
				}
				if (GameState.difficulty >= 2) {
					width += MathUtil.abs(ballY) >> 12;
				}
				int row = this.posY >> 12;
				if (facing == 0) {
					row -= shift << 1;
				} else if (facing == 4) {
					row = (shift << 1) + row;
				} else if (facing != 1 && facing != 7) {
					if (facing == 3 || facing == 5) {
						row += shift;
					}
				} else {
					row -= shift;
				}
				// the band narrows towards the touchlines
				final int halfWidth = width * (337 - MathUtil.abs(row << 4) / 3) / 337 << 8;
				final int center = row << 8;
				minLimit = center - halfWidth;
				maxLimit = center + halfWidth;
				if (Board.phase == 8) {
					if (this.map.mode == 0) {
						minLimit -= 7680;
						maxLimit += 7680;
					} else {
						minLimit = (GameState.minLineY << 8) - 768;
						maxLimit = (GameState.maxLineY << 8) + 768;
					}
				}
			} else {
				// Falls back to the full span between the outer lines, widened by 768 on each
				// side.
				minLimit = (GameState.minLineY << 8) - 768;
				maxLimit = (GameState.maxLineY << 8) + 768;
			}
		} else {
			b = false;
		}
		return b;
	}

	public final void setTarget(final int targetX3, final int targetY3, final int moveMode) {
		this.subState = 11;
		this.targetX3 = targetX3;
		this.targetY3 = targetY3;
		this.moveMode = moveMode;
		if (moveMode == 1 || moveMode == 3 || moveMode == 6 || moveMode == 2 || moveMode == 25) {
			int facing = this.facing;
			if (moveMode == 1 || moveMode == 25) {
				this.targetFacing = directionOctant(this.targetX3 - this.posX, this.targetY3 - this.posY);
				facing = this.targetFacing;
				this.arrived = false;
				this.arrived2 = true;
				this.cooldownEnd = 0L;
			}
			// snap diagonal facings to the next straight one
			if ((facing & 0x1) != 0x0 && moveMode != 3 && moveMode != 1 && moveMode != 25) {
				this.targetFacing = ++facing;
				this.targetFacing &= 0x7;
			}
		}
		if (moveMode == 19) {
			// Mode 19 uses targetX3 as the facing itself, not as a coordinate.
			this.targetFacing = targetX3;
			this.arrived = false;
			this.arrived2 = true;
			this.cooldownEnd = 0L;
		}
	}

	protected final void loadStats(final boolean b) {
		this.ticks = 0;
		this.variant = GameState.rosterIndex(this.map.teamId, this.slotIndex);
		// Each team spans 3150 values, which is 30 records of 105. For example, team 2 with
		// variant 4 starts at 6720.
		final int n = this.map.teamId * 3150 + this.variant * 105;
		this.terrain = GameState.playerData[n + 25];
		this.flags = GameState.playerFlags(this.map.teamId, this.variant);
		this.choseTarget = false;
		this.attack = this.getFrameOffset(n, 7);
		this.energy2 = this.getFrameOffset(n, 8);
		this.armor2 = this.getFrameOffset(n, 10);
		this.cost = GameState.playerData[n + 37];
		this.bonusB = this.getFrameOffset(n, 15);
		this.energy = this.getFrameOffset(n, 9);
		this.armor = this.getFrameOffset(n, 5);
		this.defense = this.getFrameOffset(n, 3);
		this.heading = this.getFrameOffset(n, 4);
		this.damage2 = this.getFrameOffset(n, 14);
		this.ammo = this.getFrameOffset(n, 11);
		this.aggression = this.getFrameOffset(n, 16);
		this.morale = this.getFrameOffset(n, 18);
		this.fuel = this.getFrameOffset(n, 20);
		this.bonusA = this.getFrameOffset(n, 6);
		this.aggression2 = this.getFrameOffset(n, 17);
		this.accuracy = this.getFrameOffset(n, 13);
		this.sightRange = this.getFrameOffset(n, 21);
		this.baseMorale = this.getFrameOffset(n, 12);
		this.damageTaken2 = this.getFrameOffset(n, 1);
		this.attackPower = this.getFrameOffset(n, 2);
		this.dodgeChance = this.getFrameOffset(n, 0);
		this.baseline = this.getFrameOffset(n, 19);
		this.baseSpeed2 = this.getFrameOffset(n, 22);
		this.cameraAngle = this.getFrameOffset(n, 23);
		if (!b) {
			this.animX = 0;
			this.animY = 0;
			this.resetState();
		}
		this.inUse = false;
		this.lastClickTime = 0L;
		// Runs after every stat above has been reloaded.
		this.applyMoraleLevel(this.moraleLevel);
	}

	public final void resetMovement(final boolean b) {
		if (b) {
			this.state2 = 0;
			this.subState = 0;
			this.targetFacing = this.facing;
			this.isRunning = true;
			this.setAction(0);
			this.arrived = false;
		} else {
			// Written out, flagged becomes true only if it was false, active2 is set, phase is 0,
			// state2 is not 0, facing equals targetFacing and animId is neither 29 nor 30. A flag
			// that is already true is always cleared.
			this.flagged = !(this.flagged || !this.active2 || Board.phase != 0 || this.state2 == 0 || this.facing != this.targetFacing || this.animId == 29 || this.animId == 30);
			this.subState = 0;
		}
		this.cooldownEnd = 0L;
	}

	/**
	 * Half-plane test per octant: 0 is +X, 2 is +Y, 4 is −X, 6 is −Y. Points on the boundary are
	 * excluded and an unknown dir gives false.
	 */
	public final boolean isTowardDirection(final int x, final int y, final int dir) {
		boolean result = true;
		final int dx = x - this.posX;
		final int dy = y - this.posY;
		switch (dir) {
		case 0:
			if (dx <= 0) {
				result = false;
			}
			break;
		case 1:
			if (dy <= -dx) {
				result = false;
			}
			break;
		case 2:
			if (dy <= 0) {
				result = false;
			}
			break;
		case 3:
			if (dy <= dx) {
				result = false;
			}
			break;
		case 4:
			if (dx >= 0) {
				result = false;
			}
			break;
		case 5:
			if (dy >= -dx) {
				result = false;
			}
			break;
		case 6:
			if (dy >= 0) {
				result = false;
			}
			break;
		case 7:
			if (dy >= dx) {
				result = false;
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public final void setSelected(final boolean ballNear) {
		this.ballNear = ballNear;
	}

	public final void moveTo(final int targetX3, final int targetY3) {
		final int dir = directionOctant(targetX3 - this.posX, targetY3 - this.posY);
		final int turn = wrapDelta7(this.facing, dir);
		final int dist = GameState.approxDistance(this.posX - targetX3, this.posY - targetY3);
		// Turns in place only for nearby targets (within 25600), and only when not active2 and
		// role is not 15. Otherwise it turns immediately and runs in mode 8 once 9216 or more
		// away.
		if (turn != 0 && !this.active2 && dist <= 25600 && this.role != 15) {
			this.subState = 1;
			this.targetX3 = targetX3;
			this.targetY3 = targetY3;
			if (turn == 4 || turn == 0) {
				this.moveMode = 2;
			} else {
				this.moveMode = 1;
			}
		} else {
			this.subState = 1;
			this.setHeadingAndLast(dir);
			this.targetX3 = targetX3;
			this.targetY3 = targetY3;
			int moveMode;
			if (!this.active2 && dist >= 9216) {
				moveMode = 8;
			} else {
				moveMode = 0;
			}
			this.moveMode = moveMode;
		}
		this.arrived = false;
		this.arrived2 = true;
		this.cooldownEnd = 0L;
	}

	public final boolean findTarget(final int dir, final int kind) {
		int minDist;
		int useDest;
		int maxDist;
		int fallbackDist;
		if (kind == 0) {
			minDist = 12288;
			maxDist = Board.phase == 3 ? 35840 : 49152;
			useDest = this.role != 5 && this.role != 1 ? 1 : 0;
			fallbackDist = 25600;
		} else if (kind == 5) {
			minDist = 6144;
			maxDist = 196608;
			fallbackDist = 196608;
			useDest = 0;
		} else if (kind == 1) {
			minDist = 30720;
			maxDist = 97280;
			fallbackDist = 64000;
			useDest = 0;
		} else {
			if (kind == 2) {
				// prefer the mate whose distance is closest to the ideal one
				final int idealDist = actionStep * 8106;
				int closest = -1;
				int closestGap = 0;
				int farthest = -1;
				int farthestDist = 0;
				for (int i = 0; i < 11; i++) {
					if (i != this.slotIndex && i != 0) {
						final Unit mate = this.map.players[i];
						int gap = 0;
						if (directionOctant(mate.posX - this.posX, mate.posY - this.posY) == dir) {
							if (mate.distance > idealDist && mate.distance < 97280) {
								gap = mate.distance - idealDist;
							} else if (mate.distance < idealDist && mate.distance > 30720) {
								gap = idealDist - mate.distance;
							}
							if ((farthest == -1 || farthestDist < mate.distance) && mate.distance > 30720 && mate.distance < 97280) {
								farthestDist = mate.distance;
								farthest = i;
							}
						}
						if (gap != 0 && (closest == -1 || gap < closestGap)) {
							closestGap = gap;
							closest = i;
						}
					}
				}
				if (closest == -1 && farthest == -1) {
					setVelocityDir8(idealDist, dir);
					targetX = Ball.current.posX + offsetX;
					targetY = Ball.current.posY + offsetY;
					targetIndex = -1;
					return false;
				}
				if (closest != -1) {
					farthest = closest;
				}
				targetX = this.map.players[farthest].posX;
				// Y is clamped to ±65536 before becoming the target.
				targetY = GameState.clamp(targetY = this.map.players[farthest].posY, -65536, 65536);
				targetIndex = farthest;
				return true;
			}
			if (kind == 3) {
				setVelocityDir8(aggressive && this == activeUnit ? actionStep * 8106 : 97280, dir);
				targetX = Ball.current.posX + offsetX;
				targetY = Ball.current.posY + offsetY;
				targetIndex = -1;
				return false;
			}
			if (kind != 4) {
				return false;
			}
			minDist = 6144;
			maxDist = Board.phase == 3 ? 49152 : 98304;
			useDest = 0;
			fallbackDist = 25600;
		}
		int best = 0;
		int lastDist = 0;
		// Starts at slot 1, so slot 0 is never a target. Kind 4 also skips the slot of
		// nearestEnemy.
		for (int i = 1; i < 11; i++) {
			if (i != this.slotIndex && (kind != 4 || nearestEnemy == null || nearestEnemy.slotIndex != i && i != 0)) {
				final Unit mate = this.map.players[i];
				if (mate.state == 0 && (this.slotIndex != 0 || this.role != 16 || mate.slotIndex == 8 || mate.slotIndex == 9 || mate.slotIndex == 10)) {
					// first pass checks the mate's position, second pass its destination
					int pass = 0;
					while (pass < 2) {
						int dist;
						check: {
							int x;
							int y;
							int octant;
							if (pass != 0) {
								if (useDest == 0 || mate.role != 3 && mate.role != 2 || mate.destX == 0 && mate.destY == 0) {
									dist = best;
									break check;
								}
								x = mate.destX;
								y = mate.destY;
								octant = directionOctant(x - Ball.current.posX, y - Ball.current.posY);
								dist = GameState.approxDistance(x - Ball.current.posX, y - Ball.current.posY);
								if (MathUtil.abs(lastDist - dist) > 8192) {
									dist = best;
									break check;
								}
							} else {
								x = mate.posX;
								y = mate.posY;
								if (kind != 4) {
									// For kinds other than 4, the octant is the reverse of the
									// mate's heading2 and dist is the mate's stored distance. Kind
									// 4 measures both from this unit and accepts nearby octants
									// through isNear.
									octant = mate.heading2 + 4 & 7;
									dist = mate.distance;
								} else {
									octant = directionOctant(x - this.posX, y - this.posY);
									dist = GameState.approxDistance(x - this.posX, y - this.posY);
								}
								lastDist = dist;
							}
							if (kind == 4) {
								if (!isNear(octant, dir)) {
									dist = best;
									break check;
								}
							} else if (octant != dir) {
								dist = best;
								break check;
							}
							if (dist >= minDist && dist <= maxDist && (best == 0 || dist < best)) {
								targetX = x;
								targetY = y;
								targetIndex = i;
							} else {
								dist = best;
							}
						}
						pass++;
						best = dist;
					}
				}
			}
		}
		boolean found;
		// best is 0 only when no mate passed, so a fallback point is aimed at instead.
		if (best == 0) {
			setVelocityDir8(fallbackDist, dir);
			targetX = Ball.current.posX + offsetX;
			targetY = Ball.current.posY + offsetY;
			targetIndex = -1;
			found = false;
		} else {
			if (this.isInRegion()) {
				// lead the pass towards the opponent's goal
				setVelocityDir8(best >> 3, directionOctant(this.map.orient(135168) - targetX, 0 - targetY));
				targetX += offsetX;
				targetY += offsetY;
				if (this.map.attacksRight && targetX > GameState.fieldHalfLength << 8) {
					targetX = GameState.fieldHalfLength << 8;
				} else if (!this.map.attacksRight && targetX < -(GameState.fieldHalfLength << 8)) {
					targetX = -(GameState.fieldHalfLength << 8);
				}
			}
			found = true;
		}
		return found;
	}

	public final void setPaused2(final boolean p) {
		this.subState = 40;
		// paused is static, so it changes the animation choice in case 40 for every unit.
		paused = p;
	}

	public final void setIdle(final boolean b) {
		if (b) {
			this.velX = 0;
			this.velY = 0;
			this.state2 = 0;
			this.subState = 0;
			this.targetFacing = this.facing;
			this.isRunning = true;
			this.arrived = false;
			int anim = this.side == 0 ? 10 : 11;
			this.playAnimationState(anim, b);
			this.active = true;
		} else {
			this.subState = 0;
		}
	}

	/**
	 * Returns true when any world player in slots 1–10 with state 0 passes isOutOfRange on the two
	 * octants and lies within 3840 of the line to (x, y). Otherwise it returns false.
	 */
	public final boolean hasClearShot(final int x, final int y) {
		boolean b = false;
		for (int i = 1; i < 11; ++i) {
			if (this.world.players[i].state == 0
					&& isOutOfRange(directionOctant(this.posX - x, this.posY - y),
							directionOctant(this.posX - this.world.players[i].posX, this.posY - this.world.players[i].posY))
					&& Board.isNearLine(this.posX, this.posY, x, y, this.world.players[i].posX, this.world.players[i].posY, 3840)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Uses a different octant mapping from isTowardDirection: facing 0 tests +Y, 2 tests −X, 4
	 * tests −Y and 6 tests +X.
	 */
	public final boolean isFacing(final int x, final int y) {
		boolean result = true;
		final int dx = x - this.posX;
		final int dy = y - this.posY;
		switch (this.facing) {
		case 0:
			if (dy <= 0) {
				result = false;
			}
			break;
		case 1:
			if (dy <= dx) {
				result = false;
			}
			break;
		case 2:
			if (dx >= 0) {
				result = false;
			}
			break;
		case 3:
			if (dy >= -dx) {
				result = false;
			}
			break;
		case 4:
			if (dy >= 0) {
				result = false;
			}
			break;
		case 5:
			if (dy >= dx) {
				result = false;
			}
			break;
		case 6:
			if (dx <= 0) {
				result = false;
			}
			break;
		case 7:
			if (dy <= -dx) {
				result = false;
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public final void setPosition2(final int posX, final int posY) {
		this.posX = posX;
		this.posY = posY;
	}
}

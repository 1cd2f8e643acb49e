package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.lang.reflect.Array;

/**
 * One team. It holds 11 unit slots, each with its own order queue in entries and counts, and a
 * per-slot changed flag. teams[1 - side] and opponent give the other team.
 */
public final class Board implements GameTables, TimingTable, Drawable2, GameConstants, ResourceConstants {
    /**
     * Indexed by side. Code uses teams[1 - side] for the other team, so side must be 0 or 1.
     */
    public static Board[] teams;
    /** teams, set with it in initArmies. */
    public static Board[] boards, allUnits, sides;
    public static int localSide;
    public static int resultX;
    public static int resultY;
    private static int resultX_tmp;
    private static int resultY_tmp;
    private static int moveState;
    public static int phase;
    public static int aiStyle;
    /**
     * Row offsets sit at index d and column offsets at index d + 2, for octant d in 0..7. The
     * table is ten long so d + 2 stays inside it. For example, d = 0 gives (0, -1), d = 2 gives
     * (+1, 0), d = 4 gives (0, +1) and d = 6 gives (-1, 0), as (column, row).
     */
    private static final int[] NEIGHBOR_OFFSETS = {-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};
    public static boolean autoPlay;
    private static int[] spawnData;
    private static int[] spawnDelays;
    private static int spawnIndex;
    private static int maxHold;
    private static int lastDirection;
    private static int sameDirTicks;
    public static int[][] actionTable;
    public static Unit leadUnit;
    public static Unit lockedTarget;
    private static boolean attackFlag;
    public int aiState;
    public Board opponent;
    public boolean mirrored;
    public int side;
    public int goalX;
    public int goalY;
    public int anchorX;
    public int anchorY;
    public int bonus;
    public boolean quickFlag;
    public int bonusAim;
    public int boundaryX;
    private int idleFrames;
    private int rallyX;
    private int rallyY;
    public int retreatTimer2;
    /**
     * Slot index (row) is shared by units, changed, counts and the 16-int blocks in entries.
     */
    public Unit[] units = new Unit[11];
    /** units. */
    public Unit[] lineup = units, members = units;
    public int direction = -1;
    public int pathIndex = -1;
    public boolean[] changed = new boolean[11];
    /** changed. */
    public boolean[] slotDirty = changed;
    int moveCounter;
    /**
     * Each slot owns 16 ints starting at row << 4. The order type is read at +0 and the following
     * order's type at +4, so each order spans four ints. counts[row] says how many of them are
     * live.
     */
    protected int[] entries;
    /** entries, set with it in the constructor. */
    int[] slotFlags;
    private int[] counts;
    public int[] formation;
    public int formationIndex;
    private int aiAction;

    // Chooses the next orders for the unit in the given slot according to its role.
    private void updateUnit(Unit u, int row, boolean inRange, Unit target) {
        // The loop body runs exactly once, with pass == row. Every break below leaves only the
        // switch.
        for (int pass = row; pass <= row; pass++) {
            switch (u.role) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 10:
                    {
                        if (units[row].isAuto) {
                            // focusIndices[2] may be -1, so the slot match is checked together
                            // with that value. Scripted slots only act when their queue is empty.
                            if (row == GameState.focusIndices[2] && GameState.focusIndices[2] != -1 && counts[row] == 0) {
                                if (currentTimeStep() != 1) {
                                    // spawnData has three ints per entry; fields +1 and +2 are
                                    // used here. Each is scaled by 32 (<< 5) and then by 256 (<<
                                    // 8) into position units. For example, 3 becomes 96 and then
                                    // 24576.
                                    int spawnX = mirrorCoord(spawnData[spawnIndex * 3 + 1] << 5 << 8);
                                    int spawnY = spawnData[spawnIndex * 3 + 2] << 5;
                                    // Multiplication binds tighter than <<, so the sign taken from
                                    // focus 1's velX is applied before the << 8 scaling.
                                    queueOrder(row, 1, spawnX, mirrorCoord((units[GameState.focusIndices[1]].velX < 0 ? -1 : 1) * spawnY << 8), 1);
                                    queueOrder(row, 6, -1, -1, -1);
                                }
                                break;
                            }
                            if (row == GameState.focusIndices[0] && counts[row] == 0 && currentTimeStep() == 1) {
                                int spawnX = mirrorCoord(spawnData[spawnIndex * 3 + 1] << 5 << 8);
                                int spawnY = spawnData[spawnIndex * 3 + 2] << 5;
                                queueOrder(row, 1, spawnX, mirrorCoord((units[GameState.focusIndices[1]].velX < 0 ? -1 : 1) * spawnY << 8), 1);
                                queueOrder(row, 6, -1, -1, -1);
                            }
                            break;
                        }
                        if (mode2 == 8) {
                            clearCount(row);
                            break;
                        }
                        int moveDir = -1;
                        if (u.role == 4 || u.role == 2) {
                            moveDir = 1;
                        }
                        // In formation 5 with no direction, flag 1 is used if the nearest enemy,
                        // or else the partner, is on the other side and chasing this slot. It is
                        // also used if the unit is within 7680 squared distance of its target.
                        if (formation[formationIndex] == 5 && direction == -1) {
                            Unit enemy;
                            if (Unit.nearestEnemy != null) {
                                enemy = Unit.nearestEnemy;
                            } else {
                                enemy = Unit.partner;
                            }
                            if (enemy != null && enemy.map.side != side && enemy.chaseIndex == row) {
                                moveDir = 1;
                            }
                            if (GameState.distanceSquared(u.posX - u.targetX, u.posY - u.targetY) < 7680) {
                                moveDir = 1;
                            }
                        }
                        // Direction 1 with stance 3 also forces flag 1 once the ball x is below
                        // -5, or above 5 when mirrored.
                        if (direction == 1 && u.stance == 3 && (this.mirrored ? Ball.current.posX > 5 : Ball.current.posX < -5)) {
                            moveDir = 1;
                        }
                        if (u.role == 0 && mode2 == 0) {
                            // While the unit stays in the same grid cell, holdTimer counts down by
                            // the frame time. The target is only re-derived when the timer goes
                            // negative; until then the previous target is reused.
                            if (u.gridX == u.lastGridX && u.lastGridY == u.gridY) {
                                u.holdTimer -= GameState.timeStep;
                                if (u.holdTimer < 0) {
                                    if (u.map.direction == -1 && u.stance == 1) {
                                        u.targetX = u.map.toPixelY(u.gridX);
                                        u.targetY = u.map.toPixelY(u.gridY);
                                    } else {
                                        u.targetX = u.map.toPixelX(u.gridX);
                                        u.targetY = u.map.toPixelX(u.gridY);
                                    }
                                    // The timer is re-rolled to 4000..5000 whenever a new target
                                    // is taken. inRange is forced on so the move order further
                                    // down is re-issued.
                                    u.holdTimer = GameState.randomRange(4000, 5000);
                                    inRange = true;
                                } else {
                                    u.targetX = u.lastTargetX;
                                    u.targetY = u.lastTargetY;
                                }
                            } else {
                                if (u.map.direction == -1 && u.stance == 1) {
                                    u.targetX = u.map.toPixelY(u.gridX);
                                    u.targetY = u.map.toPixelY(u.gridY);
                                } else {
                                    u.targetX = u.map.toPixelX(u.gridX);
                                    u.targetY = u.map.toPixelX(u.gridY);
                                }
                                u.holdTimer = GameState.randomRange(4000, 5000);
                                inRange = true;
                            }
                            // Saved after the branch so the next call compares against this call's
                            // cell and target.
                            u.lastTargetX = u.targetX;
                            u.lastTargetY = u.targetY;
                            u.lastGridX = u.gridX;
                            u.lastGridY = u.gridY;
                        }
                        // A unit with an enemy assigned and no team direction stands 40 << 8 =
                        // 10240 to one side of that enemy. mirrored picks the side. The queue is
                        // cleared first so only these two orders remain.
                        if (direction == -1 && u.targetIndex != -1) {
                            clearCount(row);
                            int enemyX = teams[1 - side].units[u.targetIndex].posX;
                            u.targetX = ((this.mirrored ? -40 : 40) << 8) + enemyX;
                            u.targetY = teams[1 - side].units[u.targetIndex].posY;
                            queueOrder(row, 1, u.targetX, u.targetY, 1);
                            queueOrder(row, 6, -1, -1, -1);
                            break;
                        }
                        if (inRange && !units[row].isAuto) {
                            // Under 256000 squared distance to target gives flag -1, otherwise 1.
                            int runFlag = GameState.distanceSquared(u.posX - u.targetX, u.posY - u.targetY) < 256000 ? -1 : 1;
                            if (direction == -1 && u.stance == 1) {
                                // In stance 1 with no direction, the flag becomes 1 only when the
                                // unit is farther than the ball from x = 135168, or from -135168
                                // when mirrored.
                                runFlag = (!this.mirrored ? GameState.abs(135168 - u.posX) : GameState.abs(-135168 - u.posX))
                                        > (!this.mirrored ? GameState.abs(135168 - Ball.current.posX) : GameState.abs(-135168 - Ball.current.posX)) ? 1 : -1;
                            }
                            // reached latches once the unit sits exactly on its target with
                            // settleOnArrival set. From then on hurry no longer forces flag 1.
                            if (u.posX == u.targetX && u.posY == u.targetY && u.settleOnArrival) {
                                u.reached = true;
                            }
                            int speedFlag = u.hurry && !u.reached ? 1 : runFlag;
                            clearCount(row);
                            queueOrder(row, 1, u.targetX, u.targetY, speedFlag);
                            queueOrder(row, 6, -1, -1, -1);
                            break;
                        }
                        // Idle reactions are only planned when this slot has nothing queued.
                        if (counts[row] == 0) {
                            if (target != null) {
                                if (direction == 1) {
                                    // Passes when bits 1..3 of the random value are all zero,
                                    // which is 1 in 8 if those bits are uniform. The unit steps
                                    // back to column boundaryX - 1 only if that cell is valid.
                                    if (columnOf(u.posX) > boundaryX && (GameState.randomBits() & 0xe) == 0) {
                                        if (isValidCell(boundaryX - 1, columnOf(u.posY))) {
                                            queueOrder(row, 1, toGridCoord(boundaryX - 1), toPixelX(columnOf(u.posY)), moveDir);
                                            queueOrder(row, 6, -1, -1, -1);
                                        }
                                        break;
                                    }
                                    // Within 16384 of its target, the unit sidesteps to the
                                    // neighbouring cell two octants off the target's facing, if
                                    // that cell is valid.
                                    if (u.distance <= 16384 && (GameState.randomBits() & 0xe) == 0) {
                                        // Addition binds tighter than &, so this is ((±2) + local
                                        // facing) & 7. That is two octants to one side of the
                                        // target's facing, wrapped into 0..7. For example, facing
                                        // 1 with -2 gives -1 & 7 = 7. The result indexes
                                        // NEIGHBOR_OFFSETS as d and d + 2, which is only in range
                                        // for 0..7.
                                        int offsetDir = (target.isInDirection(u.posX, u.posY, target.facing) ? 2 : -2) + toLocalDirection(target.facing) & 7;
                                        if (isValidCell(columnOf(u.posX) + NEIGHBOR_OFFSETS[offsetDir + 2], columnOf(u.posY) + NEIGHBOR_OFFSETS[offsetDir])) {
                                            int cellX = toPixelX(columnOf(u.posX) + NEIGHBOR_OFFSETS[offsetDir + 2]);
                                            int column = columnOf(u.posY);
                                            queueOrder(row, 1, cellX, toPixelX(NEIGHBOR_OFFSETS[offsetDir] + column), moveDir);
                                            queueOrder(row, 6, -1, -1, -1);
                                        }
                                        break;
                                    }
                                    // Continues only in modes 5, 6 or 7 with hitDelay equal to 4.
                                    // Otherwise nothing is queued.
                                    if (mode2 != 5 && mode2 != 7 && mode2 != 6 || u.hitDelay != 4) {
                                        break;
                                    }
                                    findFreeTile(u.slotIndex, u.gridX, u.gridY, false);
                                    // Marks the slot so the tile found above is picked up.
                                    changed[u.slotIndex] = true;
                                }
                                break;
                            }
                            queueOrder(row, 6, -1, -1, -1);
                        }
                        break;
                    }
                case 1:
                    // With aiState 0 this role does nothing.
                    if (aiState != 0) {
                        if (units[row].isAuto && counts[row] == 0) {
                            if (row == GameState.focusIndices[2] && GameState.focusIndices[2] != -1) {
                                if (currentTimeStep() == 1) {
                                    int destX = units[GameState.focusIndices[0]].posX + mirrorCoord(8192);
                                    int destY = units[GameState.focusIndices[0]].posY;
                                    int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                    if (Unit.wrapDelta7(u.facing, dir) != 0 && counts[row] < 3) {
                                        Unit.lerpScaled(u.heading, 70, 90);
                                        GameState.randomRange(0, 100);
                                    }
                                    if (!u.isNear(destX, destY)) {
                                        queueOrder(row, 2, destX, destY, -1);
                                    } else {
                                        clearPending();
                                    }
                                    resetUnit(GameState.focusIndices[0]);
                                }
                                resetUnit(GameState.focusIndices[1]);
                                resetUnit(GameState.focusIndices[2]);
                            } else {
                                if (row == GameState.focusIndices[1]) {
                                    if (currentTimeStep() == 1) {
                                        int destX = units[GameState.focusIndices[0]].posX + mirrorCoord(spawnDelays[spawnIndex] << 8);
                                        int destY = units[GameState.focusIndices[0]].posY;
                                        int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                        if (Unit.wrapDelta7(u.facing, dir) != 0 && counts[row] < 3) {
                                            Unit.lerpScaled(u.heading, 70, 90);
                                            GameState.randomRange(0, 100);
                                        }
                                        if (!u.isNear(destX, destY)) {
                                            queueOrder(row, 2, destX, destY, -1);
                                            break;
                                        }
                                        clearPending();
                                        break;
                                    }
                                    int destX = units[GameState.focusIndices[2]].posX + mirrorCoord(spawnDelays[spawnIndex] << 8);
                                    int destY = units[GameState.focusIndices[2]].posY;
                                    int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                    if (Unit.wrapDelta7(u.facing, dir) != 0 && counts[row] < 3) {
                                        Unit.lerpScaled(u.heading, 70, 90);
                                        GameState.randomRange(0, 100);
                                    }
                                    if (!u.isNear(destX, destY)) {
                                        queueOrder(row, 2, destX, destY, -1);
                                    } else {
                                        clearPending();
                                    }
                                    resetUnit(GameState.focusIndices[0]);
                                    break;
                                }
                                if (row == GameState.focusIndices[0]) {
                                    int destX = units[GameState.focusIndices[1]].posX;
                                    int destY = units[GameState.focusIndices[1]].posY;
                                    int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                    if (Unit.wrapDelta7(u.facing, dir) != 0 && counts[row] < 3) {
                                        Unit.lerpScaled(u.heading, 70, 90);
                                        GameState.randomRange(0, 100);
                                    }
                                    if (!u.isNear(destX, destY)) {
                                        queueOrder(row, 2, destX, destY, -1);
                                    } else {
                                        clearPending();
                                    }
                                    if (currentTimeStep() == 1) {
                                        // For focus 0 the spawn column is capped at boundaryX
                                        // before scaling.
                                        int spawnX = mirrorCoord((spawnData[spawnIndex * 3 + 1] > boundaryX ? boundaryX : spawnData[spawnIndex * 3 + 1]) << 5 << 8);
                                        int spawnY = spawnData[spawnIndex * 3 + 2] << 5;
                                        queueOrder(row, 1, spawnX, mirrorCoord((units[GameState.focusIndices[1]].velX < 0 ? -1 : 1) * spawnY << 8), 1);
                                        if (!units[GameState.focusIndices[1]].isAuto) {
                                            resetUnit(GameState.focusIndices[0]);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // Inside zone 9 the unit picks from actionTable. It always breaks here,
                        // even with orders queued, so it never falls through to the chasing logic
                        // below.
                        if (!quickFlag && u.isInside(9)) {
                            if (counts[row] == 0) {
                                if (Ball.mode != 1 && Ball.mode != 9) {
                                    moveCounter = getAttackSpeed(u);
                                } else {
                                    moveCounter = getMoveRange(u);
                                }
                                int choice = chooseAction(u);
                                // actionTable rows are read as: [0] action kind, [2] and [3]
                                // destination, [4] an extra parameter passed to the order.
                                int dist = GameState.distanceSquared(actionTable[choice][2] - u.posX, actionTable[choice][3] - u.posY);
                                clearCount(row);
                                int turnMode = 0;
                                if (actionTable[choice][0] != 1) {
                                    // Every action kind except 1 picks a turn mode. Results 0..7
                                    // of randomRange(0, 9) give mode 0 when already facing the
                                    // destination and 1 otherwise. Any higher result gives mode 2,
                                    // which falls back to 1 for kind 7 always, and for kinds 6, 3
                                    // and 10000 beyond 49152.
                                    if (GameState.randomRange(0, 9) <= 7) {
                                        if (Unit.directionOctant(actionTable[choice][2] - u.posX, actionTable[choice][3] - u.posY) == u.facing) {
                                            turnMode = 0;
                                        } else {
                                            turnMode = 1;
                                        }
                                    } else {
                                        turnMode = 2;
                                        if (actionTable[choice][0] == 7
                                                || (actionTable[choice][0] == 6 || actionTable[choice][0] == 3 || actionTable[choice][0] == 10000) && dist > 49152) {
                                            turnMode = 1;
                                        }
                                    }
                                }
                                // When the player-controlled unit is slot 0 of this team, no
                                // separate turn order is queued.
                                if (turnMode == 1 && Unit.player != null && Unit.player.slotIndex == 0 && Unit.player.map.side == side) {
                                    turnMode = 0;
                                }
                                // The turn order is queued ahead of the action order so it runs
                                // first. Kind 10000 turns toward x = ±135168 (528 << 8) on y = 0
                                // rather than toward the table destination.
                                if (turnMode == 1) {
                                    if (actionTable[choice][0] == 10000) {
                                        queueOrder(row, 9, this.mirrored ? 135168 : -135168, 0, -1);
                                    } else {
                                        queueOrder(row, 9, actionTable[choice][2], actionTable[choice][3], -1);
                                    }
                                }
                                switch (actionTable[choice][0]) {
                                    case 1:
                                        clearCount(row);
                                        break;
                                    case 3:
                                        // Turn mode 2 replaces the normal order with type 10. Kind
                                        // 3 also adds type 13.
                                        if (turnMode != 2) {
                                            int destX = actionTable[choice][2];
                                            int destY = actionTable[choice][3];
                                            int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                            // Inside the attack zone cameraAngle is the input,
                                            // otherwise ammo. An extra facing order is queued only
                                            // when the unit is off its heading, outside
                                            // isInRegion, with fewer than 3 orders queued, and the
                                            // lerped value beats a 0..100 roll.
                                            int skill = isInAttackZone(u.posX, u.posY) ? u.cameraAngle : u.ammo;
                                            if (Unit.wrapDelta7(u.facing, dir) != 0 && !u.isInRegion() && counts[row] < 3
                                                    && Unit.lerpScaled(skill, 70, 90) > GameState.randomRange(0, 100)) {
                                                queueOrder(row, 6, -1, -1, dir);
                                            }
                                            queueOrder(row, 3, destX, destY, actionTable[choice][4]);
                                            break;
                                        }
                                        queueOrder(row, 10, actionTable[choice][2], actionTable[choice][3], actionTable[choice][4]);
                                        queueOrder(row, 13, -1, -1, -1);
                                        break;
                                    case 6:
                                        if (turnMode != 2) {
                                            int destX = actionTable[choice][2];
                                            int destY = actionTable[choice][3];
                                            int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                            if (Unit.wrapDelta7(u.facing, dir) != 0 && counts[row] < 3) {
                                                Unit.lerpScaled(u.heading, 70, 90);
                                                GameState.randomRange(0, 100);
                                            }
                                            queueOrder(row, 2, destX, destY, actionTable[choice][4]);
                                            break;
                                        }
                                        queueOrder(row, 10, actionTable[choice][2], actionTable[choice][3], actionTable[choice][4]);
                                        break;
                                    case 7:
                                        {
                                            int dir = Unit.directionOctant(actionTable[choice][2] - u.posX, actionTable[choice][3] - u.posY);
                                            // Only the magnitude of the octant difference matters.
                                            // A turn is queued when more than one octant off;
                                            // otherwise the unit moves straight to the
                                            // destination.
                                            int diff = Unit.wrapDelta7(dir, u.facing);
                                            if (diff <= 0) {
                                                diff = -diff;
                                            }
                                            if (diff > 1) {
                                                queueOrder(row, 6, -1, -1, dir);
                                                break;
                                            }
                                            queueOrder(row, 1, actionTable[choice][2], actionTable[choice][3], -1);
                                            break;
                                        }
                                    case 10000:
                                        if (turnMode != 2) {
                                            int dir = Unit.directionOctant((this.mirrored ? 135168 : -135168) - u.posX, 0 - u.posY);
                                            // The quick turn needs |velX| above 4, fewer than 3
                                            // orders queued, and a 70-in-100 roll. The order's
                                            // parameter is drawn from 0..29952.
                                            if ((u.velX > 4 || u.velX < -4) && GameState.abs(Unit.wrapDelta7(u.facing, dir)) != 0 && counts[row] < 3
                                                    && 70 > GameState.randomRange(0, 100)) {
                                                queueOrder(row, 6, -1, -1, dir);
                                            }
                                            queueOrder(row, 4, -1, -1, GameState.randomRange(0, 29952));
                                            break;
                                        }
                                        queueOrder(row, 11, -1, -1, -1);
                                        queueOrder(row, 13, -1, -1, -1);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        }
                        if (inRange) {
                            clearCount(row);
                            if (!quickFlag) {
                                // The assist order is queued only with no direction, moveBias
                                // under 4, no partner, a player present, flag 0x20 clear, not
                                // escorting, and either ball mode 0 or the player in slot 0.
                                if (direction == -1 && GameState.moveBias < 4 && u.hasAssist && Unit.partner == null && Unit.player != null
                                        && (u.flags & 0x20) == 0 && (Ball.mode == 0 || Unit.player.slotIndex == 0) && !u.escorting) {
                                    // Strength is lerpScaled(energy, 99, 50) times a weighted pick
                                    // among 4, 2 and 1. It is halved in stance 1 when terrainType
                                    // is neither 1 nor 4.
                                    int strength = Unit.lerpScaled(u.energy, 99, 50) * GameState.pickWeighted(4, 2, 1);
                                    if (u.terrainType != 1 && u.terrainType != 4 && u.stance == 1) {
                                        strength >>= 1;
                                    }
                                    queueOrder(row, 12, -1, -1, strength);
                                }
                                // Flag 1 while moveBias is positive, else -1.
                                queueOrder(row, 1, u.targetX, u.targetY, GameState.moveBias > 0 ? 1 : -1);
                                break;
                            }
                            // In quick mode within range, the unit only turns toward the anchor,
                            // and only if not already facing it.
                            int dir = Unit.directionOctant(anchorX - u.posX, anchorY - u.posY);
                            if (Unit.wrapDelta7(u.facing, dir) != 0) {
                                queueOrder(row, 6, -1, -1, dir);
                            }
                            break;
                        }
                        // Timing run while quickFlag is set and nothing is queued. Arrival time is
                        // estimated at speed and, if too late, again at maxSpeed with flag 0.
                        // Earlier than pathIndex means wait. Equal means go to the goal. Later
                        // means give up and chase the ball's target.
                        if (quickFlag && counts[row] == 0) {
                            int estimateFlag = -1;
                            int estimate = Unit.distanceEstimate(u.speed, u.posX, u.posY, goalX, goalY) + bonus;
                            if (estimate > pathIndex) {
                                estimate = Unit.distanceEstimate(u.maxSpeed, u.posX, u.posY, goalX, goalY) + bonus;
                                estimateFlag = 0;
                            }
                            if (estimate < pathIndex) {
                                // Waiting leaves a placeholder order of type -1 with a count of 1.
                                // The queue is then not empty, so the next call takes the
                                // countdown branch at the quickFlag check instead of
                                // re-estimating.
                                pathIndex -= Ball.frameStep;
                                entries[row << 4] = -1;
                                counts[row] = 1;
                                break;
                            }
                            clearCount(row);
                            if (estimate == pathIndex) {
                                queueOrder(row, 1, goalX, goalY, estimateFlag);
                            } else {
                                queueOrder(row, 1, Ball.current.targetX, Ball.current.targetY, 1);
                                quickFlag = false;
                                retreatTimer2 = 0;
                            }
                            // On the local side, a unit inside the opponent's area also gets order
                            // 11 before the closing 13.
                            if (side == localSide && teams[1 - side].isInArea(u.posX, u.posY)) {
                                queueOrder(row, 11, -1, -1, -1);
                            }
                            queueOrder(row, 13, -1, -1, -1);
                            break;
                        }
                        // With orders queued, pathIndex keeps counting down. When it drops below
                        // 0, the unit runs straight at the ball and quick mode ends.
                        if (quickFlag) {
                            pathIndex -= Ball.frameStep;
                            if (pathIndex < 0) {
                                clearCount(row);
                                queueOrder(row, 1, Ball.current.posX, Ball.current.posY, 1);
                                quickFlag = false;
                                retreatTimer2 = 0;
                            }
                            break;
                        }
                        // While the ball is moving and not landed, and no opposing partner stands
                        // in front of this unit, only a lone move order is revised. Any other
                        // queue is left alone.
                        if (Unit.partner != u && (Unit.partner == null || Unit.partner.map.side == side || !u.isFacing(Unit.partner.posX, Unit.partner.posY))
                                && (Ball.current.velX != 0 || Ball.current.velY != 0) && !Ball.landed) {
                            if (!quickFlag && counts[row] == 1 && entries[row << 4] == 1) {
                                // A lone move order is replaced toward this unit's target when
                                // ball mode is 1 or the ball's target is in this team's area.
                                // Otherwise it is only replaced in ball mode 0 while falling, with
                                // a plain facing order if stationary.
                                if (Ball.mode != 1 && !isInArea(Ball.current.targetX, Ball.current.targetY)) {
                                    if (Ball.mode == 0 && u.falling) {
                                        clearCount(row);
                                        if (u.stationary) {
                                            queueOrder(row, 6, -1, -1, -1);
                                            break;
                                        }
                                        queueOrder(row, 1, u.targetX, u.targetY, GameState.moveBias > 0 ? 1 : -1);
                                    }
                                    break;
                                }
                                clearCount(row);
                                queueOrder(row, 1, u.targetX, u.targetY, GameState.moveBias > 0 ? 1 : -1);
                            }
                            break;
                        }
                        clearCount(row);
                        // Otherwise the unit chases the ball. Flag -1 is used only in chaseMode
                        // while falling.
                        queueOrder(row, 1, Ball.current.posX, Ball.current.posY, Unit.chaseMode && u.falling ? -1 : 1);
                    }
                    break;
                case 5:
                    if (aiState != 0) {
                        if (units[row].isAuto) {
                            clearCount(row);
                            if (row == GameState.focusIndices[2] && GameState.focusIndices[2] != -1) {
                                if (currentTimeStep() == 1) {
                                    int destX = units[GameState.focusIndices[0]].posX + mirrorCoord(16384);
                                    int destY = units[GameState.focusIndices[0]].posY;
                                    int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                    if (Unit.wrapDelta7(u.facing, dir) != 0 && counts[row] < 3) {
                                        Unit.lerpScaled(u.heading, 70, 90);
                                        GameState.randomRange(0, 100);
                                    }
                                    if (!u.isNear(destX, destY)) {
                                        queueOrder(row, 2, destX, destY, -1);
                                    } else {
                                        clearPending();
                                    }
                                    resetUnit(GameState.focusIndices[0]);
                                }
                                resetUnit(GameState.focusIndices[1]);
                                resetUnit(GameState.focusIndices[2]);
                            } else {
                                if (row == GameState.focusIndices[1]) {
                                    if (currentTimeStep() == 1) {
                                        int destX = units[GameState.focusIndices[0]].posX + mirrorCoord(spawnDelays[spawnIndex] << 8);
                                        int destY = units[GameState.focusIndices[0]].posY;
                                        int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                        if (Unit.wrapDelta7(u.facing, dir) != 0 && counts[row] < 3) {
                                            Unit.lerpScaled(u.heading, 70, 90);
                                            GameState.randomRange(0, 100);
                                        }
                                        if (!u.isNear(destX, destY)) {
                                            queueOrder(row, 2, destX, destY, -1);
                                            break;
                                        }
                                        clearPending();
                                        break;
                                    }
                                    int destX = units[GameState.focusIndices[2]].posX + mirrorCoord(spawnDelays[spawnIndex] << 8);
                                    int destY = units[GameState.focusIndices[2]].posY;
                                    int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                    if (Unit.wrapDelta7(u.facing, dir) != 0 && counts[row] < 3) {
                                        Unit.lerpScaled(u.heading, 70, 90);
                                        GameState.randomRange(0, 100);
                                    }
                                    if (!u.isNear(destX, destY)) {
                                        queueOrder(row, 2, destX, destY, -1);
                                    } else {
                                        clearPending();
                                    }
                                    resetUnit(GameState.focusIndices[0]);
                                    break;
                                }
                                if (row == GameState.focusIndices[0]) {
                                    int destX = units[GameState.focusIndices[1]].posX;
                                    int destY = units[GameState.focusIndices[1]].posY;
                                    int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                    if (Unit.wrapDelta7(u.facing, dir) != 0 && counts[row] < 3) {
                                        Unit.lerpScaled(u.heading, 70, 90);
                                        GameState.randomRange(0, 100);
                                    }
                                    if (!u.isNear(destX, destY)) {
                                        queueOrder(row, 2, destX, destY, -1);
                                    } else {
                                        clearPending();
                                    }
                                    if (currentTimeStep() == 1) {
                                        int spawnX = mirrorCoord(spawnData[spawnIndex * 3 + 1] << 5 << 8);
                                        int spawnY = spawnData[spawnIndex * 3 + 2] << 5;
                                        queueOrder(row, 1, spawnX, mirrorCoord((units[GameState.focusIndices[1]].velX < 0 ? -1 : 1) * spawnY << 8), 1);
                                        if (!units[GameState.focusIndices[1]].isAuto) {
                                            resetUnit(GameState.focusIndices[0]);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // Acts only with an empty queue, or a single move order (type 1) while the
                        // unit can act.
                        if (counts[row] != 0 && (counts[row] != 1 || entries[row << 4] != 1 || !u.canAct())) {
                            break;
                        }
                        int choice = chooseAction(u);
                        // moveCounter counts down while kind 7 is chosen left of column boundaryX
                        // - 1 and the counter is within getMoveRange. Any other choice resets it,
                        // and kind 1 then adds one.
                        if (actionTable[choice][0] == 7 && columnOf(u.posX) < boundaryX - 1 && moveCounter <= getMoveRange(u)) {
                            moveCounter--;
                        } else {
                            moveCounter = getMoveRange(u);
                        }
                        if (actionTable[choice][0] == 1) {
                            moveCounter++;
                        }
                        switch (actionTable[choice][0]) {
                            case 1:
                                queueOrder(row, 12, -1, -1, 5);
                                break;
                            case 3:
                                {
                                    int destX = actionTable[choice][2];
                                    int destY = actionTable[choice][3];
                                    int dir = Unit.directionOctant(destX - u.posX, destY - u.posY);
                                    int skill = isInAttackZone(u.posX, u.posY) ? u.cameraAngle : u.ammo;
                                    if (Unit.wrapDelta7(u.facing, dir) != 0 && !u.isInRegion() && counts[row] < 3 && Unit.lerpScaled(skill, 70, 90) > GameState.randomRange(0, 100)) {
                                        queueOrder(row, 6, -1, -1, dir);
                                    }
                                    // In mode 0 inside the attack zone, the destination comes from
                                    // findTarget instead of the table row.
                                    if (u.map.isInAttackZone(u.posX, u.posY) && mode2 == 0) {
                                        u.findTarget();
                                        queueOrder(row, 3, Unit.targetX2, Unit.targetY2, -1);
                                        break;
                                    }
                                    queueOrder(row, 3, destX, destY, -1);
                                    break;
                                }
                            case 6:
                                if (Unit.wrapDelta7(Unit.directionOctant(actionTable[choice][2] - u.posX, actionTable[choice][3] - u.posY), u.facing) != 0 && counts[row] < 3) {
                                    Unit.lerpScaled(u.heading, 70, 90);
                                    GameState.randomRange(0, 100);
                                }
                                queueOrder(row, 2, actionTable[choice][2], actionTable[choice][3], actionTable[choice][4]);
                                break;
                            case 7:
                                {
                                    // bonusAim of -1 means none. Otherwise it is used only when
                                    // state2 is 0 or 1.
                                    if (bonusAim != -1 && (u.state2 == 1 || u.state2 == 0)) {
                                        queueOrder(row, 5, -1, -1, bonusAim);
                                        break;
                                    }
                                    int dir = Unit.directionOctant(actionTable[choice][2] - u.posX, actionTable[choice][3] - u.posY);
                                    int diff = Unit.wrapDelta7(dir, u.facing);
                                    if (diff <= 0) {
                                        diff = -diff;
                                    }
                                    if (diff > 1) {
                                        queueOrder(row, 6, -1, -1, dir);
                                        break;
                                    }
                                    queueOrder(row, 1, actionTable[choice][2], actionTable[choice][3], -1);
                                    break;
                                }
                            case 10000:
                                {
                                    int dir = Unit.directionOctant((this.mirrored ? 135168 : -135168) - u.posX, 0 - u.posY);
                                    if ((u.velX > 4 || u.velX < -4) && GameState.abs(Unit.wrapDelta7(u.facing, dir)) != 0 && counts[row] < 3
                                            && 70 > GameState.randomRange(0, 100)) {
                                        queueOrder(row, 6, -1, -1, dir);
                                    }
                                    queueOrder(row, 4, -1, -1, GameState.randomRange(0, 29952));
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    break;
                case 7:
                    if (autoPlay) {
                        moveState = 0;
                    }
                    // keepTime accumulates only while the same marker keeps the same marked
                    // opponent. Any change resets the hold flags and re-reads maxHold from
                    // delays[moveBias], so moveBias must index that table.
                    if (Unit.lastUnit == units[row] && Unit.lastTarget == opponent.units[u.markedIndex] && Unit.lastUnit != null && Unit.lastTarget != null) {
                        Unit.keepTime += GameState.timeStep;
                    } else {
                        Unit.keepTime = 0;
                        Unit.holdFire = false;
                        Unit.moveLock = false;
                        maxHold = TimingTable.delays[GameState.moveBias];
                    }
                    // The weight table is rebuilt only when the marked opponent changes, and
                    // lastRangeCache is set to -1. It takes lastRange at the end of mode 0.
                    if (opponent.units[u.markedIndex] != Unit.lastTarget) {
                        Unit.computeWeightTable(opponent.units[u.markedIndex]);
                        Unit.lastRange = Unit.findWeightIndex(opponent.units[u.markedIndex]);
                        Unit.lastRangeCache = -1;
                    } else {
                        Unit.lastRange = Unit.findWeightIndex(opponent.units[u.markedIndex]);
                    }
                    Unit.lastUnit = units[row];
                    Unit.lastTarget = opponent.units[u.markedIndex];
                    if (mode2 == 0) {
                        if (opponent.units[u.markedIndex].facing != lastDirection && sameDirTicks < 10) {
                            sameDirTicks++;
                        }
                        lastDirection = opponent.units[u.markedIndex].facing;
                        sameDirTicks = 0;
                        int nextOrder = entries[(row << 4) + 4];
                        // Queues with order 7 or 8 in the first or second position are left
                        // untouched.
                        if (entries[row << 4] != 7 && entries[row << 4] != 8 && nextOrder != 8 && nextOrder != 7) {
                            // A lone move order that can act is swapped for a facing order.
                            // Otherwise the queue is cleared unless moveState is 2.
                            if (units[row].canAct() && entries[row << 4] == 1 && counts[row] != 0) {
                                clearCount(row);
                                queueOrder(row, 6, -1, -1, -1);
                            } else if (moveState != 2) {
                                clearCount(row);
                            }
                        }
                        // Distance scaled down by 256, compared with 2048 further on.
                        int range = u.distance >> 8;
                        // moveState 2 lets the slot re-plan even with orders queued.
                        if (counts[row] != 0 && moveState != 2) {
                            break;
                        }
                        Unit marked = opponent.units[u.markedIndex];
                        if (Unit.chaseMode) {
                            if (!u.escorting && !u.falling) {
                                int markedFacing = marked.facing;
                                int sideDir = (marked.isInDirection(u.posX, u.posY, marked.facing) ? 2 : -2) + markedFacing & 7;
                                if (marked.isFacing(u.posX, u.posY)) {
                                    // This must run before Unit.offsetX and Unit.offsetY are read.
                                    // The offset is 2048 along sideDir, added to the ball
                                    // position.
                                    Unit.setVelocityDir8(2048, sideDir);
                                    resultX = Ball.current.posX + Unit.offsetX;
                                    resultY = Ball.current.posY + Unit.offsetY;
                                } else {
                                    resultX = marked.posX;
                                    resultY = marked.posY;
                                }
                            } else {
                                int markedX = opponent.units[u.markedIndex].posX;
                                int markedY = opponent.units[u.markedIndex].posY;
                                resultX = Ball.current.posX;
                                resultY = Ball.current.posY;
                                int gap = GameState.distanceSquared(resultX - markedX, resultY - markedY);
                                if (marked.isFacing(u.posX, u.posY)) {
                                    int markedFacing = marked.facing;
                                    Unit.setVelocityDir8(2048, (marked.isInDirection(u.posX, u.posY, marked.facing) ? 2 : -2) + markedFacing & 7);
                                    resultX = Ball.current.posX + Unit.offsetX;
                                    resultY = Ball.current.posY + Unit.offsetY;
                                } else if (gap > 1536) {
                                    clampTarget(gap >> 1, Ball.current.posX, Ball.current.posY, resultX, resultY);
                                    resultX = resultX_tmp;
                                    resultY = resultY_tmp;
                                }
                            }
                            queueOrder(row, 1, resultX, resultY, 0);
                            queueOrder(row, 6, -1, -1, -1);
                            Unit.moveLock = false;
                            moveState = 1;
                        } else {
                            // Threshold falls from 24 toward 0 with energy. looseCount is compared
                            // when there is no nearest enemy, pendingCount otherwise.
                            int threshold = Unit.lerpScaled(u.energy, 24, 0);
                            if ((Unit.nearestEnemy == null ? Unit.looseCount : Unit.pendingCount) > threshold || Unit.partner != null) {
                                int canCut = 1;
                                // No cut when the aim x lies past the marked unit: greater when
                                // mirrored, smaller otherwise.
                                if (this.mirrored) {
                                    if (toGridCoord(u.aimX) > marked.posX) {
                                        canCut = 0;
                                    }
                                } else if (toGridCoord(u.aimX) < marked.posX) {
                                    canCut = 0;
                                }
                                if (canCut != 0 && !Unit.holdFire) {
                                    boolean targetable = isTargetable(u, marked);
                                    clearCount(row);
                                    if (u.posX != resultX || u.posY != resultY) {
                                        queueOrder(row, 1, resultX, resultY, targetable ? 1 : -1);
                                    }
                                    queueOrder(row, 6, -1, -1, -1);
                                } else {
                                    Unit.holdFire = true;
                                }
                                // Holding longer than maxHold forces holdFire, even if a cut was
                                // just queued.
                                if (Unit.keepTime > maxHold) {
                                    Unit.holdFire = true;
                                }
                                if (Unit.holdFire) {
                                    boolean better = isBetterTarget(u, marked);
                                    if (Unit.canMoveNow) {
                                        clearCount(row);
                                        queueOrder(row, 1, resultX, resultY, better ? 1 : -1);
                                        queueOrder(row, 6, -1, -1, -1);
                                    }
                                }
                                Unit.storedX = resultX;
                                Unit.storedY = resultY;
                            }
                            moveState = 2;
                        }
                        // The marked unit entering this team's area overrides everything queued
                        // above. So does it reaching state2 4, giving order 8 beyond range 2048
                        // and order 7 otherwise.
                        if (isInArea(marked.posX, marked.posY)) {
                            clearCount(row);
                            pursueTarget(row);
                            moveState = 3;
                        } else if (marked.state2 == 4) {
                            clearCount(row);
                            if (range > 2048) {
                                queueOrder(row, 8, -1, -1, -1);
                            } else {
                                queueOrder(row, 7, -1, -1, -1);
                            }
                            moveState = 3;
                        }
                        Unit.lastRangeCache = Unit.lastRange;
                        Unit.lastDirSnap = opponent.units[u.markedIndex].facing;
                    }
                    break;
                case 8:
                    // Runs only when pendingCount is a multiple of 3, including 0.
                    if (Unit.pendingCount % 3 == 0) {
                        clearCount(row);
                        if (u.hasClearShot && target != null) {
                            moveTowardUnit(u.aimX, u.aimY, u.targetSlot);
                        } else {
                            computeTarget(u.targetSlot, 1);
                        }
                        // Flag 1 only when the target is the partner.
                        queueOrder(row, 1, resultX, resultY, target == Unit.partner ? 1 : -1);
                        queueOrder(row, 6, -1, -1, -1);
                    }
                    break;
                case 9:
                    if (inRange) {
                        clearCount(row);
                    }
                    break;
                case 11:
                    if (inRange) {
                        clearCount(row);
                        queueOrder(row, 6, -1, -1, -1);
                    }
                    break;
                case 12:
                    if (inRange) {
                        clearCount(row);
                        queueOrder(row, 12, -1, -1, GameState.randomRange(15, 25));
                        queueOrder(row, 1, u.targetX, u.targetY, -1);
                        // Modes 5, 6 and 7 add a facing order after the move.
                        if (mode2 != 5 && mode2 != 7 && mode2 != 6) {
                            break;
                        }
                        queueOrder(row, 6, -1, -1, -1);
                        break;
                    }
                    // Idle in modes 5, 6 and 7, the target goes back to the home grid cell and the
                    // slot is marked changed.
                    if (counts[row] == 0 && (mode2 == 5 || mode2 == 7 || mode2 == 6)) {
                        u.targetX = toPixelX(u.homeGridX);
                        u.targetY = toPixelX(u.homeGridY);
                        changed[u.slotIndex] = true;
                    }
                    break;
                case 13:
                    if (inRange) {
                        clearCount(row);
                        Unit leader = opponent.units[u.followIndex];
                        // leader.facing + 4 & 7 is the opposite octant. The spot is 8192 behind
                        // the leader.
                        Unit.setVelocityDir8(8192, leader.facing + 4 & 7);
                        int leaderX = leader.posX;
                        queueOrder(row, 1, Unit.offsetX + leaderX, leader.posY + Unit.offsetY, 0);
                        queueOrder(row, 6, -1, -1, u.lookDirection);
                        break;
                    }
                    if (counts[row] == 0) {
                        Unit leader = opponent.units[u.followIndex];
                        opponent.findFreeTile(leader.slotIndex, leader.gridX, leader.gridY, false);
                        // Re-issued only when more than 3840 from the leader and more than 1024
                        // from the spot behind it.
                        if (GameState.distanceSquared(u.posX - leader.posX, u.posY - leader.posY) > 3840) {
                            Unit.setVelocityDir8(8192, leader.facing + 4 & 7);
                            if (GameState.distanceSquared(u.posX - leader.posX - Unit.offsetX, u.posY - leader.posY - Unit.offsetY) > 1024) {
                                int leaderX = leader.posX;
                                queueOrder(row, 1, Unit.offsetX + leaderX, leader.posY + Unit.offsetY, 0);
                                queueOrder(row, 6, -1, -1, u.lookDirection);
                            }
                        }
                    }
                    break;
                case 19:
                    if (inRange) {
                        clearCount(row);
                        queueOrder(row, 6, -1, -1, -1);
                    }
                    u.delayMove(0);
                    break;
                case 20:
                    if (inRange) {
                        clearCount(row);
                        // Positions past ±135168 are pulled back to that edge with no wait order.
                        // Otherwise a wait of 10..20 is queued first.
                        if (u.posX > 135168) {
                            u.posX = 135168;
                        } else if (u.posX < -135168) {
                            u.posX = -135168;
                        } else {
                            queueOrder(row, 12, -1, -1, GameState.randomRange(10, 20));
                        }
                        attackFlag = false;
                        // While frozen, action 2 is used and aiStyle is ignored. attackFlag stays
                        // false.
                        if (GameState.frozen) {
                            queueOrder(row, 200, -1, -1, 2);
                        } else {
                            switch (aiStyle) {
                                case 0:
                                    if (GameState.randomRange(0, 9) < 6) {
                                        queueOrder(row, 1, u.targetX, u.targetY, 1);
                                        break;
                                    }
                                    if (GameState.randomRange(0, 9) > 6) {
                                        queueOrder(row, 200, u.targetX, u.targetY, 1);
                                        break;
                                    }
                                    queueOrder(row, 200, u.targetX, u.targetY, 1);
                                    attackFlag = true;
                                    break;
                                case 1:
                                    if (GameState.randomRange(0, 9) > 6) {
                                        queueOrder(row, 1, u.targetX, u.targetY, 1);
                                        break;
                                    }
                                    if (GameState.randomRange(0, 9) < 2) {
                                        queueOrder(row, 200, u.targetX, u.targetY, 1);
                                        break;
                                    }
                                    queueOrder(row, 200, u.targetX, u.targetY, 1);
                                    attackFlag = true;
                                    break;
                                case 2:
                                    if (GameState.randomRange(0, 9) < 7) {
                                        queueOrder(row, GameState.randomRange(0, 1) == 0 ? 1 : 200, u.targetX, u.targetY, 1);
                                        break;
                                    }
                                    queueOrder(row, 200, u.targetX, u.targetY, 1);
                                    attackFlag = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Slot 0 in state2 8 is switched to speed and state 11.
                        if (row == 0 && u.state2 == 8) {
                            u.setSpeed(11);
                            u.setState(11);
                        }
                        break;
                    }
                    // idleFrames delays the next action while the queue is empty.
                    if (counts[row] == 0 && idleFrames > 0) {
                        idleFrames--;
                        break;
                    }
                    if (counts[row] == 0 && idleFrames == 0) {
                        // Action 12 becomes 13 when the unit is at negative y.
                        if (aiAction == 12 && u.posY < 0) {
                            aiAction = 13;
                        }
                        queueOrder(row, 200, -1, -1, aiAction);
                        // Action 14 also faces the rally point.
                        if (aiAction == 14) {
                            u.setLastHeading(Unit.directionOctant(rallyX - u.posX, rallyY - u.posY));
                        }
                    }
                    break;
                case 21:
                    if (inRange) {
                        clearCount(row);
                        if (u.posX > 135168) {
                            u.posX = 135168;
                        } else if (u.posX < -135168) {
                            u.posX = -135168;
                        } else {
                            queueOrder(row, 12, -1, -1, GameState.randomRange(10, 20));
                        }
                        queueOrder(row, 1, u.targetX, u.targetY, -1);
                        break;
                    }
                    if (counts[row] == 0) {
                        // When the player is on this team, the unit faces the player, or the rally
                        // point for action 14.
                        if (Unit.player != null && Unit.player.map.side == side) {
                            if (aiAction == 14) {
                                u.setLastHeading(Unit.directionOctant(rallyX - u.posX, rallyY - u.posY));
                            } else {
                                u.setLastHeading(Unit.directionOctant(Unit.player.posX - u.posX, Unit.player.posY - u.posY));
                            }
                        }
                        if (aiAction != 17 && mode2 != 9) {
                            if (aiAction != 16 && aiAction != 24) {
                                queueOrder(row, 200, -1, -1, 2);
                                break;
                            }
                            queueOrder(row, 200, -1, -1, 2);
                            break;
                        }
                        queueOrder(row, 200, -1, -1, 2);
                    }
                    break;
                case 22:
                    if (inRange) {
                        clearCount(row);
                        // In phase 1 the unit faces the shot target and waits 25. Otherwise it
                        // waits a random 15..35.
                        if (phase == 1) {
                            queueOrder(row, 6, -1, -1, Unit.directionOctant(Ball.current.posX - u.posX, Ball.current.posY - u.posY));
                            queueOrder(row, 12, -1, -1, 25);
                        } else {
                            queueOrder(row, 12, -1, -1, GameState.randomRange(15, 35));
                        }
                        // leadUnit kind 1 always gives action 8 and kind 2 always gives 6.
                        // Otherwise a 1-in-4 roll, mode 1 or 9, or slot 0 picks among 22, 8 and 6.
                        if (leadUnit != null && leadUnit.kind == 1) {
                            queueOrder(row, 200, -1, -1, 8);
                        } else if ((leadUnit == null || leadUnit.kind != 2) && (GameState.randomRange(0, 3) <= 0 || mode2 == 1 || mode2 == 9 || row == 0)) {
                            if (GameState.randomRange(0, 9) < 3) {
                                queueOrder(row, 200, -1, -1, 22);
                            } else if (GameState.randomRange(0, 9) < 8) {
                                queueOrder(row, 200, -1, -1, 8);
                            } else {
                                queueOrder(row, 200, -1, -1, 6);
                            }
                        } else {
                            queueOrder(row, 200, -1, -1, 6);
                        }
                        if (mode2 == 1) {
                            if (row == 0) {
                                if (hasPendingAction()) {
                                    queueOrder(row, 1, u.targetX, u.targetY, -1);
                                }
                                break;
                            }
                            // Direction back toward laneRow: 1 or 3 when mirrored, 7 or 5
                            // otherwise, depending on which side of the lane the unit is.
                            queueOrder(row, 200, this.mirrored ? (u.posY > toGridCoord(u.laneRow) ? -1 : 1) + 2 : (u.posY > toGridCoord(u.laneRow) ? 1 : -1) + 6,
                                    toGridCoord(u.laneRow), 19);
                        }
                    }
                    break;
                case 24:
                    if (inRange) {
                        clearCount(row);
                        queueOrder(row, 12, -1, -1, GameState.randomRange(15, 45));
                        // Only in the last round does the score pick the action. Ahead gives 3 for
                        // gameType 99 and 2 otherwise; behind gives 22 seven times in ten and 6
                        // otherwise; level adds nothing.
                        int scoreDiff = getScore() - opponent.getScore();
                        if (GameState.isLastRound()) {
                            if (scoreDiff > 0) {
                                if (GameState.gameType == 99) {
                                    queueOrder(row, 200, -1, -1, 3);
                                } else {
                                    queueOrder(row, 200, -1, -1, 2);
                                }
                            } else if (scoreDiff < 0) {
                                if (GameState.randomRange(0, 9) < 7) {
                                    queueOrder(row, 200, -1, -1, 22);
                                } else {
                                    queueOrder(row, 200, -1, -1, 6);
                                }
                            }
                        } else if (scoreDiff < 0) {
                            // Behind before the last round, the unit heads for (0, -86272).
                            queueOrder(row, 200, Unit.directionOctant(0 - u.posX, -86272 - u.posY), -86272, 19);
                        } else {
                            queueOrder(row, 1, u.targetX, u.targetY, -1);
                        }
                        // Game types 1 and 3 add a move to (exitX, -163072).
                        if (GameState.gameType != 1 && GameState.gameType != 3) {
                            break;
                        }
                        int exitX = this.mirrored ? -2560 : 0;
                        boolean mirroredSide = this.mirrored;
                        queueOrder(row, 1, exitX, -163072, -1);
                    }
                    break;
                case 26:
                    if (inRange) {
                        clearCount(row);
                        queueOrder(row, 200, -1, -1, 11);
                    }
                    break;
                case 28:
                case 29:
                    if (inRange) {
                        clearCount(row);
                        int exitDir;
                        int exitY;
                        // Role 28 picks direction 7 or 5 when mirrored and 1 or 3 otherwise, by
                        // the sign of y. Role 29 always uses 0 and -91392.
                        if (u.role == 28) {
                            if (this.mirrored) {
                                if (u.posY > 0) {
                                    exitDir = 1;
                                } else {
                                    exitDir = -1;
                                }
                                exitDir += 6;
                            } else {
                                if (u.posY > 0) {
                                    exitDir = -1;
                                } else {
                                    exitDir = 1;
                                }
                                exitDir += 2;
                            }
                            exitY = computeTargetPos(u);
                            queueOrder(row, 6, -1, -1, Unit.directionOctant(Ball.current.posX - u.posX, Ball.current.posY - u.posY));
                        } else {
                            exitDir = 0;
                            exitY = -91392;
                        }
                        if (u.role == 28) {
                            queueOrder(row, 12, -1, -1, 25);
                        }
                        queueOrder(row, 200, exitDir, exitY, 19);
                    }
                    break;
                case 30:
                    if (inRange) {
                        clearCount(row);
                        u.stationary = false;
                        queueOrder(row, 200, -7680, -91392, 20);
                        queueOrder(row, 200, -1, -1, 7);
                    }
                    break;
                case 31:
                    if (inRange) {
                        clearCount(row);
                        queueOrder(row, 12, -1, -1, 3);
                        queueOrder(row, 200, -1, -1, 2);
                        queueOrder(row, 1, 0, 0, -1);
                    }
                    break;
                case 32:
                    if (inRange) {
                        clearCount(row);
                        queueOrder(row, 12, -1, -1, 3);
                        if (GameState.randomRange(0, 9) < 7) {
                            queueOrder(row, 200, -1, -1, 22);
                            break;
                        }
                        queueOrder(row, 200, -1, -1, 6);
                    }
                    break;
                case 33:
                    if (inRange) {
                        clearCount(row);
                        if (phase == 1) {
                            queueOrder(row, 6, -1, -1, Unit.directionOctant(Ball.current.posX - u.posX, Ball.current.posY - u.posY));
                        } else {
                            queueOrder(row, 12, -1, -1, 0);
                        }
                        // Action 21 only when this unit is the locked target in state2 1 or 10 and
                        // is out of range. The range check uses direction 2 when mirrored and 6
                        // otherwise. Any other case gives 22.
                        if (lockedTarget == u && (lockedTarget.state2 == 1 || lockedTarget.state2 == 10)
                                && (u.map.mirrored && Unit.isOutOfRange(2, u.facing) || !u.map.mirrored && Unit.isOutOfRange(6, u.facing))) {
                            queueOrder(row, 200, -1, -1, 21);
                            break;
                        }
                        queueOrder(row, 200, -1, -1, 22);
                    }
                    break;
                case 34:
                    {
                        int speedFlag = -1;
                        // The pending move is used once and then cleared. Beyond 256000 squared
                        // distance the flag is always -1, whatever hurry says.
                        if (u.posX == u.pendingX && u.posY == u.pendingY && u.settleOnArrival) {
                            u.reached = true;
                        }
                        if (u.hurry && !u.reached) {
                            speedFlag = 1;
                        }
                        if (u.hasPendingMove) {
                            clearCount(row);
                            if (GameState.distanceSquared(u.pendingX - u.posX, u.pendingY - u.posY) < 256000) {
                                queueOrder(row, 1, u.pendingX, u.pendingY, speedFlag);
                            } else {
                                queueOrder(row, 1, u.pendingX, u.pendingY, -1);
                            }
                            queueOrder(row, 6, -1, -1, u.lookDirection);
                            u.hasPendingMove = false;
                        }
                        break;
                    }
                case 36:
                    if (inRange) {
                        clearCount(row);
                        queueOrder(row, 200, -1, -1, 2);
                    }
                    break;
                case 37:
                    if (inRange) {
                        clearCount(row);
                        queueOrder(row, 200, -1, -1, 6);
                    }
                    break;
                default:
                    break;
            }
        }
    }

  // x and y steps per octant: x step at [octant + 2], y step at [octant]
  private static int[][] lanesA;
  private static int[][] lanesC;
  private static int[][] lanesB;
  private static int[][] defenderDist;
  private static int[][] markTargets;
  private static Unit[] slotUnits;
  public static Board armyOne;
  public static Board armyTwo;
  public static int moveX;
  public static int moveY;
  public static int[][] moveTable = null;
  private static int centerIndex;
  public static int mode2;
  /** mode2, under the name some files read it by; set with it in setViewport. */
  public static int gameMode;
  private static int areaMaxY;
  /** areaMaxY, set with it in updateAreaBounds. */
  static int areaDepth;
  public int facing;
  public int mode;
  private int anchorX2;
  private int anchorY2;
  private byte[] boundsTable = new byte[44];
  private int facing2 = 0;
  public boolean nameChanged;

  /**
   * For each of the two mark slots, defenderDist[slot] holds [0..3] lane bounds, [4] lane kind
   * (-1000 means none), [5] lane row, [6] lane timer and [7] cooldown. While the cooldown is above
   * zero, the slot unit is not ready.
   */
  private static void updateSlots(Board board) {
    Board first = armyOne;
    Board second = armyTwo;
    int[] roles = null;
    if (board == armyOne) {
      roles = GridScreen.columnWidths;
    } else if (board == armyTwo) {
      roles = GridScreen.altSlotIds;
    }

    for (int slot = 0; slot < 2; ++slot) {
      if (slotUnits[slot] != null) {
        if (defenderDist[slot][7] > 0) {
          defenderDist[slot][7] -= GameState.timeStep;
          slotUnits[slot].ready = false;
        } else {
          slotUnits[slot].ready = true;
        }

        if (roles[slotUnits[slot].slotIndex] != 8) {
          if (slotUnits[slot].ready) {
            Unit unit = slotUnits[slot];
            if (defenderDist[slot][4] == -1000) {
              unit.hitDelay = 34;
              unit.role = unit.hitDelay;
              int threat = classifyThreat(unit, markTargets[slot][1]);
              assignSpawnPointAt(unit, markTargets[slot][1], threat, slot);
            } else {
              unit.hitDelay = 34;
              unit.role = unit.hitDelay;
              boolean reassign;
              int[][] lanes = null;
              int laneIndex = defenderDist[slot][5];
              defenderDist[slot][6] -= GameState.timeStep;
              // When the lane timer runs out, the lane is dropped and a 4000 to 5000 cooldown
              // begins, so the unit waits before it gets a new spawn point.
              if (defenderDist[slot][6] < 0) {
                defenderDist[slot][7] = MathUtil.randomInRange(4000, 5000);
                defenderDist[slot][4] = -1000;
                reassign = false;
              } else {
                switch (defenderDist[slot][4]) {
                  case 0:
                    lanes = lanesA;
                    break;
                  case 1:
                    lanes = lanesB;
                    break;
                  case 2:
                    lanes = lanesC;
                    break;
                  default:
                    break;
                }

                // A new spawn point is chosen only when the stored top and bottom no longer match
                // the lane row.
                if (lanes[laneIndex][2] == defenderDist[slot][2] && lanes[laneIndex][3] == defenderDist[slot][3]) {
                  if (lanes[laneIndex][0] == defenderDist[slot][0] && lanes[laneIndex][1] == defenderDist[slot][1] && defenderDist[slot][0] < unit.routeCenterX && defenderDist[slot][1] > unit.routeCenterX) {
                    unit.routed = false;
                  } else {
                    int left = lanes[laneIndex][0];
                    int right = lanes[laneIndex][1];
                    int top = lanes[laneIndex][2];
                    int bottom = lanes[laneIndex][3];
                    lanes[laneIndex][7] = slot;
                    // Centre of the lane box. With left 2 and right 10, the centre is 8 / 2 + 2 =
                    // 6.
                    unit.routeCenterX = GameState.absValue(right - left) / 2 + left;
                    unit.routeCenterY = GameState.absValue(bottom - top) / 2 + top;
                    unit.routed = true;
                    unit.pauseTicks = 34;
                  }

                  reassign = false;
                } else {
                  reassign = true;
                }
              }

              if (reassign) {
                int threat = classifyThreat(unit, markTargets[slot][1]);
                assignSpawnPointAt(unit, markTargets[slot][1], threat, slot);
              }
            }

            if (!slotUnits[slot].locked) {
              slotUnits[slot].pending = true;
            }
          }
        } else if (!slotUnits[slot].locked) {
          slotUnits[slot].pending = true;
          GameState.fill(defenderDist[slot], -1000);
        }
      } else {
        GameState.fill(defenderDist[slot], -1000);
      }

      // Each pass clears locked on units 1 to 10 of both sides, except this slot's unit. Index 0
      // is never touched here.
      for (int other = 1; other < 11; ++other) {
        if (first.units[other] != slotUnits[slot]) {
          first.units[other].locked = false;
        }

        if (second.units[other] != slotUnits[slot]) {
          second.units[other].locked = false;
        }
      }
    }
  }

  private static void placeUnit(Board board, Unit unit, int index) {
    unit.state = 0;
    unit.gridX = unit.destX;
    unit.gridY = unit.destY;
    unit.posX = unit.targetX = board.toPixelX(unit.gridX);
    unit.posY = unit.targetY = board.toPixelX(unit.gridY);
    // A hitDelay of 13 places the unit 8192 behind the opponent's leader. facing + 4 & 7 is the
    // reverse octant.
    if (unit.hitDelay == 13) {
      Unit leader = board.opponent.units[unit.leaderIndex];
      Unit.computeOffset(8192, leader.facing + 4 & 7);
      unit.posX = unit.targetX = leader.posX + Unit.offsetX;
      unit.posY = unit.targetY = leader.posY + Unit.offsetY;
    }

    unit.facing = Unit.directionOctant(Ball.current.posX - unit.posX, Ball.current.posY - unit.posY);
    (new StringBuffer()).append(index).append(",grid:").append(unit.gridX).append(",").append(unit.gridY).append(",pos:").append(unit.targetX).append(",").append(unit.targetY);
    GameState.logState();
  }

  private static void selectUnit(Board board, boolean fromEnd) {
    int[] roles = null;
    int order = collectUnitOrder(board);
    int[] primary = new int[3];
    int[] secondary = new int[3];
    if (board == armyOne) {
      roles = GridScreen.columnWidths;
    } else if (board == armyTwo) {
      roles = GridScreen.altSlotIds;
    }

    int chosen = -1;
    Unit target = null;
    if (Unit.nearestEnemy != null) {
      target = Unit.nearestEnemy;
    }

    if (Unit.partner != null) {
      target = Unit.partner;
    }

    if (target != null && roles[target.slotIndex] == 8) {
      int primaryCount = 0;

      // primary and secondary hold three entries each. At most three slots may carry role 1, and
      // at most three role 6.
      for (int slot = 0; slot < 11; ++slot) {
        if (roles[slot] == 1) {
          primary[primaryCount] = slot;
          ++primaryCount;
        }
      }

      int secondaryCount = 0;

      for (int slot = 0; slot < 11; ++slot) {
        if (roles[slot] == 6) {
          secondary[secondaryCount] = slot;
          ++secondaryCount;
        }
      }

      if (fromEnd) {
        if (primaryCount > 0) {
          chosen = primary[primaryCount - 1];
        } else if (secondaryCount > 0) {
          chosen = secondary[secondaryCount - 1];
        }
      } else if (primaryCount > 0) {
        chosen = primary[0];
      } else if (secondaryCount > 0) {
        chosen = secondary[0];
      }

      if (chosen != -1) {
        slotUnits[0] = board.units[chosen];
        markTargets[0][0] = chosen;
        // Order maps to mark target 1 or 2. From the end, 2 and 3 give 2. Otherwise only 3 gives
        // 2. Any other order leaves markTargets[0][1] as it was.
        if (fromEnd) {
          switch (order) {
            case 1:
              markTargets[0][1] = 1;
              break;
            case 2:
              markTargets[0][1] = 2;
              break;
            case 3:
              markTargets[0][1] = 2;
              break;
            default:
              break;
          }
        } else {
          switch (order) {
            case 1:
              markTargets[0][1] = 1;
              break;
            case 2:
              markTargets[0][1] = 1;
              break;
            case 3:
              markTargets[0][1] = 2;
              break;
            default:
              break;
          }
        }

      }
    }
  }

  // True when the segment from (x1, y1) to (x2, y2) passes within radius of (px, py).
  public static boolean hasLineOfSight(int x1, int y1, int x2, int y2, int px, int py, int radius) {
    // A zero-length segment is always false, even when the point lies on it.
    if (x1 == x2 && y1 == y2) {
      return false;
    } else if (isWithinDistance(x1, y1, px, py, radius) || isWithinDistance(x2, y2, px, py, radius)) {
      return true;
    } else if (pointToSegmentDistance(px, py, x1, y1, x2, y2) > radius) {
      return false;
    } else {
      // Squares are taken in long so that large coordinate differences do not overflow int.
      long segment = (long) (x1 - x2) * (x1 - x2) + (long) (y1 - y2) * (y1 - y2);
      long toStart = (long) (x1 - px) * (x1 - px) + (long) (y1 - py) * (y1 - py);
      long toEnd = (long) (px - x2) * (px - x2) + (long) (py - y2) * (py - y2);
      // Both endpoint angles must be acute, so the closest point falls inside the segment. For
      // (0,0) to (10,0) with P at (5,3): 100 + 34 > 34 on both sides, so the result is true.
      return segment + toStart > toEnd && segment + toEnd > toStart;
    }
  }

  private static boolean inBounds(Unit unit, int minHealth, int maxHealth, int minLateral, int maxLateral) {
    return unit.health <= maxHealth && unit.health >= minHealth && GameState.absValue(unit.lateral) <= maxLateral && GameState.absValue(unit.lateral) >= minLateral;
  }

  /**
   * The cell is scaled by 32 with a jitter of -16 to 16, then shifted into 8-bit fixed point. It
   * is negated unless mirrored. Cell 3 with no jitter gives 24576.
   */
  private int toPixelX(int cell) {
    return this.mirrored ? (cell << 5) + GameState.randomRange(-16, 16) << 8 : -((cell << 5) + GameState.randomRange(-16, 16) << 8);
  }

  /**
   * Cells other than ±16 are pulled back half a cell, so cell 2 gives (64 - 16) << 8 = 12288. The
   * edge cells ±16 map exactly.
   */
  private int toPixelY(int cell) {
    return cell != 16 && cell != -16 ? (this.mirrored ? (cell << 5) - 16 << 8 : -((cell << 5) - 16 << 8)) : (this.mirrored ? cell << 5 << 8 : -(cell << 5 << 8));
  }

  private void moveUnit(int index) {
    Unit unit = this.units[index];
    if (this.direction == 1) {
      int[] roles = null;
      if (this == armyOne) {
        roles = GridScreen.columnWidths;
      } else if (this == armyTwo) {
        roles = GridScreen.altSlotIds;
      }

      if (roles != null) {
        int role = roles[index];
        // This changes curX before it is read below, so the forward push feeds into newX.
        if (this.anchorY2 < 0) {
          if (role == 12 || role == 14) {
            if (this.anchorX2 < 2) {
              unit.curX += 4;
            } else if (this.anchorX2 > 6) {
              unit.curX += 10;
            } else {
              unit.curX += 6;
            }
          }
        } else if (this.anchorY2 > 0 && (role == 11 || role == 13)) {
          if (this.anchorX2 < 2) {
            unit.curX += 4;
          } else if (this.anchorX2 > 6) {
            unit.curX += 10;
          } else {
            unit.curX += 6;
          }
        }
      }
    }

    int newX = unit.curX;
    int curY = unit.curY;
    // Each unit has four moveTable and boundsTable entries: [0] and [1] are x reach, [2] and [3]
    // are y reach.
    int tableIndex = index << 2;
    int octant = Unit.directionOctant(this.anchorX2 - newX, this.anchorY2 - curY);
    int newY;
    if (this.direction == 1 && isOnTrack(this.anchorX2, this.anchorY2) && this.hitTest(index, this.anchorX2, this.anchorY2)) {
      newY = curY;
    } else if (this.direction == -1) {
      int bestDist = GameState.distance(newX - this.anchorX2, curY - this.anchorY2);
      int stepsX;
      if (octant > 3) {
        stepsX = moveTable[this.facing][tableIndex];
      } else {
        stepsX = moveTable[this.facing][tableIndex + 1];
      }

      int stepsY;
      if (octant >= 2 && octant <= 6) {
        stepsY = moveTable[this.facing][tableIndex + 3];
      } else {
        stepsY = moveTable[this.facing][tableIndex + 2];
      }

      // True when the anchor lies inside this unit's reach box.
      boolean inside = this.anchorX2 <= this.units[index].curX + moveTable[this.facing][(index << 2) + 1] && this.anchorX2 >= this.units[index].curX - moveTable[this.facing][index << 2] && this.anchorY2 <= this.units[index].curY + moveTable[this.facing][(index << 2) + 3] && this.anchorY2 >= this.units[index].curY - moveTable[this.facing][(index << 2) + 2];

      boolean search;
      if (inside) {
        search = true;
      } else if (bestDist >= 12) {
        stepsX -= 2;
        search = false;
      } else if (bestDist >= 6) {
        --stepsX;
        search = false;
      } else if (bestDist > 4) {
        search = false;
      } else {
        search = true;
      }

      // Negative step counts are raised to 1, so the search always tries at least the current
      // cell.
      int stepCount = stepsX < 0 ? 1 : stepsX;
      if (stepsY < 0) {
        stepsY = 1;
      }

      if (search) {
        int stepX = NEIGHBOR_OFFSETS[octant + 2];
        int stepY = NEIGHBOR_OFFSETS[octant];
        newY = curY;

        // keep the row of the reachable cell closest to the anchor
        for (int i = 0; i < stepCount; ++i) {
          for (int j = 0; j < stepsY; ++j) {
            int candidateY = stepY * j + curY;
            int dist = GameState.distance(newX + stepX * i - this.anchorX2, candidateY - this.anchorY2);
            if (dist < bestDist) {
              newY = candidateY;
              bestDist = dist;
            }
          }
        }
      } else {
        newY = NEIGHBOR_OFFSETS[octant] * stepsY + curY;
      }

      if (this.anchorX2 <= areaMaxY && unit.stance == 2 && unit.terrainType != 2 && unit.terrainType != 5) {
        int terrain = unit.terrainType;
      }

      if (this.anchorX2 <= areaMaxY + 10 && this.anchorY2 > -5 && this.anchorY2 < 5 && (unit.stance == 1 || unit.stance == 2)) {
        newY >>= 1;
        if (unit.terrainType == 1 && this.anchorY2 < -5) {
          newY <<= 1;
        } else if (unit.terrainType == 4 && this.anchorY2 > 5) {
          newY <<= 1;
        }
      }
    } else {
      byte steps;
      if (octant >= 2 && octant <= 6) {
        steps = this.boundsTable[tableIndex + 3];
      } else {
        steps = this.boundsTable[tableIndex + 2];
      }

      if (unit.terrainType != 1 && unit.terrainType != 4) {
        newY = steps * NEIGHBOR_OFFSETS[octant] + curY;
      } else {
        newY = NEIGHBOR_OFFSETS[octant] + curY;
      }
    }

    // While not retreating, newX is capped at 8 or 12 when the anchor is behind column -4 or 4.
    if (this.direction != -1) {
      if (this.anchorX2 < -4 && newX > 8) {
        newX = 8;
      } else if (this.anchorX2 < 4 && newX > 12) {
        newX = 12;
      }
    }

    // Units on the wrong side of the anchor row hold their row once they reach four columns short
    // of the anchor.
    if (mode2 == 0 && this.direction == 1 && unit.stance != 1 && newX >= this.anchorX2 - 4) {
      if (curY > 5 && this.facing2 == 1) {
        newY = curY;
      } else if (curY < -5 && this.facing2 == 0) {
        newY = curY;
      }
    }

    if (mode2 == 0 && this.direction == 1 && unit.stance == 3 && newX >= this.boundaryX) {
      newX = this.boundaryX;
    }

    if (newY == this.anchorY2 && this.direction == 1) {
      // (nextRandom() >> 7) & 10 can only be 0, 2, 8 or 10, so the offset is -1, 1, 7 or 9 and is
      // never zero; newY always leaves the anchor row.
      newY += (GameState.nextRandom() >> 7 & 10) - 1;
    }

    // Keeps the unit one column behind the opponent unit returned by findFreeUnit.
    if ((Ball.frozen || mode2 == 4) && this.direction == -1 && newX >= this.columnOf(this.opponent.toGridCoord(this.opponent.units[this.opponent.findFreeUnit(2, 10, 1)].destX))) {
      newX = this.columnOf(this.opponent.toGridCoord(this.opponent.units[this.opponent.findFreeUnit(2, 10, 1)].destX)) - 1;
    }

    if (unit.map.direction == -1) {
      int firstSlot = 0;
      int secondSlot = 0;
      int shift = 0;
      int ballColumn = unit.map.columnOf(Ball.current.posX);
      int ballRow = unit.map.columnOf(Ball.current.posY);
      // If neither condition holds, both slots are 0 and the shift is 0, so unit 0 is left
      // unchanged.
      if (unit.stance == 1 && ballRow > 0 && ballRow < 5 && ballColumn < -1) {
        firstSlot = centerIndex;
        secondSlot = centerIndex - 1;
        shift = 2;
      }

      if (unit.stance == 1 && ballRow < 0 && ballRow > -5 && ballColumn < -1) {
        firstSlot = 1;
        secondSlot = 2;
        shift = -2;
      }

      if (unit.map.units[firstSlot] == unit) {
        newY += shift;
      } else if (unit.map.units[secondSlot] == unit) {
        newY += shift;
      }
    }

    if (unit.map.direction == -1) {
      int ballColumn = unit.map.columnOf(Ball.current.posX);
      int ballRow = unit.map.columnOf(Ball.current.posY);
      if (unit.stance == 1 && (ballRow > 5 || ballRow < -5) && ballColumn < -1) {
        int side = 0;
        int shift = 0;
        if (ballRow > 5) {
          side = 0;
          shift = 2;
        } else if (ballRow < -5) {
          side = 1;
          shift = -2;
        }

        // A ball row below -5 shifts the centre unit. Otherwise slot 1 is shifted. Unit 0 shifts
        // in both cases.
        int slot = side != 0 ? centerIndex : 1;
        if (unit.map.units[slot] == unit) {
          newY += shift;
        } else if (unit.map.units[0] == unit) {
          newY += shift;
        }
      }
    }

    unit.destX = newX;
    unit.destY = newY;
  }

  private void pursueTarget(int index) {
    if (Unit.nearestEnemy != null) {
      this.computeMoveTarget(index, Unit.nearestEnemy.slotIndex);
    } else if (Unit.partner != null) {
      this.computeMoveTarget(index, Unit.partner.slotIndex);
    } else {
      moveX = Ball.current.targetX;
      moveY = Ball.current.targetY;
    }

    // The order is requeued only when the target is more than 20 away or the anchor unit's state2
    // is 0.
    if (GameState.distance(moveX - this.units[index].posX, moveY - this.units[index].posY) > 20 || this.units[index].world.units[this.units[index].anchorIndex].state2 == 0) {
      byte orderSign;
      // The sign is -1 only when mode is nonzero and at most one side is active.
      if (this.mode == 0 || GameState.activeCount > 1) {
        orderSign = 1;
      } else {
        orderSign = -1;
      }

      this.queueOrder(index, 1, moveX, moveY, orderSign);
    }

  }

  private int scoreUnit(int index) {
    byte weight = 30;
    byte factor = 10;
    int dist = GameState.distance(this.units[index].posX - Ball.current.posX, this.units[index].posY - Ball.current.posY);
    int octant = Unit.directionOctant(this.units[index].posX - Ball.current.posX, this.units[index].posY - Ball.current.posY);
    int sector = this.angleToSector(octant);
    if (sector == 0 || sector == 4) {
      if (this.mirrored) {
        if (this.units[index].posX <= Ball.current.posX) {
          weight = 20;
        } else {
          weight = 30;
        }
      } else if (this.units[index].posX >= Ball.current.posX) {
        weight = 20;
      } else {
        weight = 30;
      }
    } else if (sector == 6) {
      weight = 10;
    } else if (sector == 2) {
      weight = 30;
    } else if (sector < 4) {
      weight = 40;
    } else {
      weight = 12;
    }

    // Integer arithmetic truncates. At distance 100 with sector 6, the score is 100, and 60 if
    // this is the active unit.
    int score = dist * weight / 10;
    if (Unit.activeUnit != null && Unit.activeUnit.slotIndex == index) {
      factor = 6;
    } else {
      factor = 10;
    }

    score = score * factor / 10;
    return score;
  }

  private void removeUnit(int index) {
    // Each index owns 16 ints, four entries of four. This shifts entries 1 to 3 down over entry 0.
    // The last four ints keep their old values.
    System.arraycopy(this.entries, (index << 4) + 4, this.entries, index << 4, 12);
    --this.counts[index];
  }

  private void setMode(int direction) {
    this.direction = direction;
    // the units read it as ballHolder
    this.ballHolder = direction;
    if (this.mode == 0) {
      GameState.cursorBounds = this.direction == 1 ? ScreenConfig.cursorRange : ScreenConfig.cursorLimit;
    }

    if (mode2 == 0 && Unit.nearestEnemy != null && Unit.player != null && Unit.nearestEnemy.map.side != Unit.player.map.side) {
      GameState.resetState();
      Unit.actionStep = 0;
      Unit.chainCount = 0;
      Unit.actionMode = 0;
    }

    // Pending moves are cleared for slots 1 to 10 only.
    for (int slot = 1; slot < 11; ++slot) {
      this.units[slot].pendingMove = -1;
    }

    if (this.mode == 0 && this.direction == -1) {
      GameState.idleTicks = 0L;
    }

  }

  private boolean cycleName(int direction) {
    // The old name is read before setMap, so the change check compares against the previous side
    // name.
    String oldName = GameState.sideNames[this.side];
    if (direction > 0) {
      this.setMap(GameState.nextMaps[this.side]);
    } else if (direction < 0) {
      this.setMap(GameState.prevMaps[this.side]);
    }

    // altSlotIds is the role table that armyTwo uses in selectUnit and updateSlots, so it is
    // reloaded for the new name.
    GridScreen.altSlotIds = GridScreen.findStatsByName(GameState.sideNames[this.side]);
    this.nameChanged = !oldName.equals(GameState.sideNames[this.side]);
    if (this.nameChanged) {
      GameState.notifySideChanged(this.side);
    }

    // Returns true for any nonzero direction, even if the name did not change.
    return direction != 0;
  }

    public static int enemySide;
    public static int targetX;
    public static int targetY;
    public static int activeSide;
    /** activeSide, set with it in setViewport. */
    public static int activeIndex;
    public static int excludedIndex;
    public static boolean forcedMove;
    static Unit fallbackUnit;
    private static boolean lockedPosition;

    // Direction steps used to walk around a ring of cells

    private static final byte[] templateGrid = new byte[693];
    private static int[] unitOrder = new int[3];
    private static boolean suppressMoves = false;
    private static int[][] placedUnits;
    private static int chosenCount;
    private static int[] bounds;
    private static int[] timeTable;
    public static int lastTargetIndex = -1;
    private static boolean hasOverride;
    public static Unit overrideUnit;
    private static boolean pendingReset;
    public static Unit rallyUnit;
    private static int[] typeTable;

    public Unit cursor;
    public boolean dirty;
    private byte[] grid = new byte[693];
    private int retreatTimer;

    private static void resolveMoves(Board board) {
        // With mode2 set or in autoplay every row is zeroed and suppressMoves set, so each
        // eligible unit takes the fresh-assignment branch below instead of keeping its lane.
        if (mode2 != 0 || autoPlay) {
            for (int currentUnit = 0; currentUnit < 3; currentUnit++) {
                GameState.fillRow(placedUnits[currentUnit], 0);
            }
            suppressMoves = true;
        }

        for (int currentUnit = 0; currentUnit < 3; currentUnit++) {
            // -1000 in column 4 means "no lane"; otherwise column 4 picks lanesA/B/C (0/1/2) and
            // column 5 the lane, whose column 7 is marked with the unit's row.
            if (placedUnits[currentUnit][4] != -1000) {
                int[][] lanes = null;
                switch (placedUnits[currentUnit][4]) {
                    case 0:
                        lanes = lanesA;
                        break;
                    case 1:
                        lanes = lanesB;
                        break;
                    case 2:
                        lanes = lanesC;
                        break;
                    default:
                        break;
                }
                lanes[placedUnits[currentUnit][5]][7] = currentUnit;
            }
        }

        // Defender rows are marked after attackers, so a shared lane ends up holding the
        // defender's index.
        for (int currentUnit = 0; currentUnit < 2; currentUnit++) {
            if (defenderDist[currentUnit][4] != -1000) {
                int[][] lanes = null;
                switch (defenderDist[currentUnit][4]) {
                    case 0:
                        lanes = lanesA;
                        break;
                    case 1:
                        lanes = lanesB;
                        break;
                    case 2:
                        lanes = lanesC;
                        break;
                    default:
                        break;
                }
                lanes[defenderDist[currentUnit][5]][7] = currentUnit;
            }
        }

        // board must be armyOne or armyTwo; any other board leaves slotRoles null.
        int[] slotRoles = board == armyOne ? GridScreen.columnWidths : board == armyTwo ? GridScreen.altSlotIds : null;

        for (int currentUnit = 0; currentUnit < 3; currentUnit++) {
            if (unitOrder[currentUnit] != -1) {
                Unit unit = board.units[unitOrder[currentUnit]];
                if ((slotRoles[unit.slotIndex] == 8 || !unit.inTransit) && unitOrder[currentUnit] != -1) {
                    int gridX = board.toGridCoord(unit.gridX);
                    int gridY = board.toGridCoord(unit.gridY);
                    // Roles -1, 1 and 5, the nearest enemy and the active unit are never
                    // repositioned here.
                    if (unit.role != -1 && unit.role != 1 && Unit.nearestEnemy != unit && unit.role != 5 && unit != Unit.activeUnit) {
                        if (gridX >= bounds[0] && gridX <= bounds[1]
                                && gridY >= bounds[2] && gridY <= bounds[3]) {
                            if (unit.savedRole == 34 && !suppressMoves) {
                                unit.hitDelay = unit.role = 34;
                                int[][] lanes = null;
                                int laneIndex = placedUnits[currentUnit][5];
                                // Column 6 is a countdown lowered by frameStep; once negative the
                                // unit is reassigned.
                                placedUnits[currentUnit][6] -= GameState.frameStep;
                                boolean reassign;
                                if (placedUnits[currentUnit][6] >= 0) {
                                    switch (placedUnits[currentUnit][4]) {
                                        case 0:
                                            lanes = lanesA;
                                            break;
                                        case 1:
                                            lanes = lanesB;
                                            break;
                                        case 2:
                                            lanes = lanesC;
                                            break;
                                        default:
                                            break;
                                    }
                                    // The lane is kept only while its top and bottom still match
                                    // the recorded ones.
                                    if (lanes[laneIndex][2] == placedUnits[currentUnit][2]
                                            && lanes[laneIndex][3] == placedUnits[currentUnit][3]) {
                                        // Same lane and the unit's midX strictly inside it:
                                        // nothing to move, so inRange is cleared.
                                        if (lanes[laneIndex][0] == placedUnits[currentUnit][0]
                                                && lanes[laneIndex][1] == placedUnits[currentUnit][1]
                                                && placedUnits[currentUnit][0] < unit.midX
                                                && placedUnits[currentUnit][1] > unit.midX) {
                                            unit.inRange = false;
                                        } else {
                                            int left = lanes[laneIndex][0];
                                            int right = lanes[laneIndex][1];
                                            int top = lanes[laneIndex][2];
                                            int bottom = lanes[laneIndex][3];
                                            lanes[laneIndex][7] = currentUnit;
                                            // Otherwise the unit is re-centred on the lane's
                                            // midpoint and claims the lane.
                                            unit.midX = GameState.span(right - left) / 2 + left;
                                            unit.midY = GameState.span(bottom - top) / 2 + top;
                                            unit.inRange = true;
                                            unit.savedRole = 34;
                                        }
                                        reassign = false;
                                    } else {
                                        reassign = true;
                                    }
                                } else {
                                    reassign = true;
                                }

                                if (reassign) {
                                    assignSpawnPoint(unit, currentUnit + 1, classifyThreat(unit, currentUnit + 1));
                                }
                            } else {
                                unit.hitDelay = unit.role = 34;
                                assignSpawnPoint(unit, currentUnit + 1, classifyThreat(unit, currentUnit + 1));
                            }
                        } else {
                            // Leaving bounds frees the row with the -1000 sentinel and keeps the
                            // role for when the unit returns.
                            GameState.fillRow(placedUnits[currentUnit], -1000);
                            unit.savedRole = unit.role;
                            unit.midX = 0;
                            unit.midY = 0;
                        }
                    }
                }
            }
        }

        // Cleared so the next call keeps lanes unless it forces reassignment again.
        suppressMoves = false;
    }

    public static void initArmies() {
        teams = new Board[2];
        boards = allUnits = sides = teams;
        armyOne = new Board();
        armyTwo = new Board();
        sideA = homeTeam = home = firstTeam = teamA = homeMap = playerA = armyOne;
        sideB = awayTeam = away = secondTeam = teamB = awayMap = playerB = armyTwo;
        teams[0] = armyOne;
        teams[1] = armyTwo;
        // The boards the squad's lists read: the home side's, and the away side's when it shows that side.
        defaultTeam = defaultTable = armyOne;
        altTable = armyTwo;

        for (int index = 0; index < armyOne.units.length; ++index) {
            Unit unit = new Unit();
            armyOne.units[index] = unit;
        }

        for (int index = 0; index < armyTwo.units.length; ++index) {
            Unit unit = new Unit();
            armyTwo.units[index] = unit;
        }

        // Each side's units belong to their board from the start, as setSide sets them; setSide
        // itself waits for the formation table.
        for (int index = 0; index < 11; ++index) {
            armyOne.units[index].map = armyOne.units[index].team = armyTwo.units[index].world = armyOne;
            armyTwo.units[index].map = armyTwo.units[index].team = armyOne.units[index].world = armyTwo;
        }
        initTables();
        Unit.initTables();
    }

    /**
     * Gives the AI its tables. Most of them are the tables the static block fills under other names
     * (the same fields, named apart); the others are allocated here. Called once, from initArmies.
     */
    static void initTables() {
        // Set plays, first pick, 4 a play: min column, max column, min |row|, max |row|.
        zoneBounds = approachOffsets;
        // Set plays, second pick, 14 a play: zone (-20 off), pick to be ahead of, no-clear-shot flag,
        // row and column limits to a pick (-1 off).
        markRules = routeOffsets;
        // Set plays, third pick, 14 a play as markRules; its values 10 to 13 (row gaps to a pick, 0
        // off) also serve the second pick.
        markRulesOpp = fallbackOffsets;
        // Set plays, 3 a play: unused, column and row a pick runs to.
        spawnData = zoneTriples;
        // Set plays, one a play: whole units a pick stands ahead of another.
        spawnDelays = zoneDurations;
        // Set plays, one a play: the kind, 1 being a play of two (no third pick).
        timeTable = zoneModes;
        // Actions of the side that scored (aiAction).
        typeTable = categoryTable;
        // The five actions chooseAction scores: kind, weight, target x, target y, speed.
        actionTable = actionScores = distanceMatrix;
        // Columns of the ball, rising, that chooseAction2 counts past.
        distanceThresholds = laneOffsets;
        // Column of each of 8 role rows in each of 6 ball bands (100 and over, -100 and under: from the
        // ball's column), for tactics 1 to 8: with the ball, and without it.
        homeAttackTable = defenseZones;
        awayAttackTable = attackZones;
        // Wall cells for a free kick along the pitch: column and row from the wall's centre.
        wallBaseX = wallRows;
        wallBaseY = wallColumns;
        // Wall cells for a free kick from an angle: column and row on the pitch.
        altWallX = lineRows;
        altWallY = lineColumns;
        // Cells of the wall being built (scratch, as long as wallBaseX).
        wallX = wallRowsCopy;
        wallY = wallColumnsCopy;
        // Cells where the attackers left over stay back at a free kick.
        defendX = kickRows;
        defendY = kickColumns;
        // Rows of the two support attackers of a free kick (scratch).
        attackDeltas = pairBuffer;
        // Lanes of kinds 0, 1 and 2, 15 a kind (setupZones writes them): x from, x to, y from, y to,
        // three runners that may take it, its taker (-1 none).
        lanesA = frontZones = defenseGrid;
        lanesB = supportZones = attackGrid;
        lanesC = deepZones = supportGrid;
        // Lane held by each of the three runners, and by each of the two markers: x from, x to, y
        // from, y to, kind (-1000 none), row, timer, cooldown.
        placedUnits = lineGroups;
        defenderDist = teamRows;
        for (int row = 0; row < placedUnits.length; ++row) {
            GameState.fill(placedUnits[row], -1000);
        }
        for (int row = 0; row < defenderDist.length; ++row) {
            GameState.fill(defenderDist[row], -1000);
        }
        // The two markers: slot and runner number (-1000 none), their units now and before.
        markTargets = teamCorners;
        GameState.fill(markTargets[0], -1000);
        GameState.fill(markTargets[1], -1000);
        slotUnits = primaryUnits;
        prevTargets = secondaryUnits;
        // Box around the line that setupZones finds: x from, x to, y from, y to.
        bounds = boundsBox;
        // x of that line by the ball's x, one value: 100 is the ball's own x.
        lineTable = new int[][][] {{{100}}};
        // One layout for every formation and count (24): the gaps between defenders 1-2, 2-3 and 3-4,
        // each as a front, a support and a deep lane: defender, defender, 0 to 100 percent of the gap
        // between them, kind, the runners (1 to 5) that may take it.
        int[][] layout = {
                {1, 2, 0, 100, 0, 1, 4, -1}, {2, 3, 0, 100, 0, 2, -1, -1}, {3, 4, 0, 100, 0, 3, 5, -1},
                {1, 2, 0, 100, 1, 1, 4, -1}, {2, 3, 0, 100, 1, 2, -1, -1}, {3, 4, 0, 100, 1, 3, 5, -1},
                {1, 2, 0, 100, 2, 1, 4, -1}, {2, 3, 0, 100, 2, 2, -1, -1}, {3, 4, 0, 100, 2, 3, 5, -1}};
        layouts = new int[24][][];
        for (int index = 0; index < layouts.length; ++index) {
            layouts[index] = layout;
        }
        currentLayout = currentSegments = layout;
        // x of the last outfield player update finds, [0] when below 0 and [1] above (written only).
        sideDistances = new int[2];
        // Weights scoreTargets gives its candidates (scratch, 8 at most).
        scores = new int[10];
        for (int side = 0; side < 2; ++side) {
            // Slot each unit marks (setTarget), one a slot.
            teams[side].slotTargets = new int[11];
            // Done flag of each slot, cleared by clearDone.
            teams[side].doneFlags = new boolean[11];
            // Tactic of each of the four formation choices (formationIndex); 0 plays as 4.
            teams[side].formation = new int[4];
        }
    }

    private void updateUnitPositions() {
        for (int index = 0; index < 11; ++index) {
            Unit unit = this.units[index];
            if (unit.state == 0) {
                // Converts the 8.8 fixed-point position to a cell, rounding to nearest: posX -8192
                // unmirrored gives (32 + 16) / 32 = 1. The sign flip makes both sides count cells
                // toward their own attack direction.
                unit.health = (((this.mirrored ? unit.posX : -unit.posX) >> 8) + 16) / 32;
                unit.healthY = (((this.mirrored ? unit.posY : -unit.posY) >> 8) + 16) / 32;
                // the same cell under the names the searches read it by
                unit.healthX = unit.health;
                unit.gridCol = unit.healthY;
            }
        }

    }

    public static void clearAll() {

        int state;
        Unit unit;
        for (state = 0; state < 2; ++state) {
            for (int offset = 0; offset < 11; ++offset) {
                unit = teams[state].units[offset];
                if (unit.hasOrder) {
                    unit.hasOrder = false;
                }

                teams[state].changed[offset] = false;
                unit.hitDelay = -1;
                unit.role = -1;
                unit.active2 = false;
                unit.posX = computeTargetPos(unit);
                unit.posY = teams[state].toGridCoord(unit.startCell);
                unit.posH = 0;
                // Team 0 faces heading 2, team 1 heading 6.
                unit.setHeadingAndLast(state == 0 ? 2 : 6);
            }
        }

        // Rows 0-3 are used by enemySide, rows 4-7 by the other side; the active side places 2
        // units, the other 4.
        int[][] defaultPositions = new int[][]{{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {-56000, 0}, {16000, -21000}, {28000, 0}, {16000, 21000}, {56000, 0}};

        for (state = 0; state < 2; ++state) {
            for (int idx = 0; idx < (state == activeSide ? 2 : 4); ++idx) {
                int offset = teams[state].findFreeUnit((state == activeSide ? 8 : 10) - idx, 2, -1);
                if (offset != -1) {
                    teams[state].units[offset].resetState2();
                    teams[state].units[offset].posX = defaultPositions[((state == enemySide ? 0 : 1) << 2) + idx][0];
                    teams[state].units[offset].posY = defaultPositions[((state == enemySide ? 0 : 1) << 2) + idx][1];
                }
            }
        }

        resetUnits();
        armyOne.clearCounts();
        armyTwo.clearCounts();
        if (Unit.nearestEnemy != null) {
            Unit.nearestEnemy.endTurn();
        }

        Unit.partner = null;
        Unit.clearSelection();
        fallbackUnit = null;
        Ball.blocked = false;
        pendingReset = false;
    }

    /**
     * Fills unitOrder by priority: the role-3 slot, then the first two role-8 slots, then the
     * role-2 slot. For roles 2 and 3 the last matching slot wins. Returns how many were chosen.
     */
    private static int collectUnitOrder(Board board) {
        for (int index = 0; index < 3; index++) {
            unitOrder[index] = -1;
        }

        chosenCount = 0;
        int[] roleEightSlots = new int[]{-1, -1};
        int[] slotRoles = null;
        if (board == armyOne) {
            slotRoles = GridScreen.columnWidths;
        } else if (board == armyTwo) {
            slotRoles = GridScreen.altSlotIds;
        }

        int roleThreeSlot = -1;
        int roleEightCount = 0;
        int roleTwoSlot = -1;

        for (int slot = 0; slot < 11; ++slot) {
            if (slotRoles[slot] == 2) {
                roleTwoSlot = slot;
            } else if (slotRoles[slot] == 8) {
                roleEightSlots[roleEightCount] = slot;
                roleEightCount++;
            } else if (slotRoles[slot] == 3) {
                roleThreeSlot = slot;
            }
        }

        if (roleThreeSlot != -1) {
            unitOrder[chosenCount++] = roleThreeSlot;
        }

        if (roleEightSlots[0] != -1) {
            unitOrder[chosenCount++] = roleEightSlots[0];
        }

        if (roleEightSlots[1] != -1) {
            unitOrder[chosenCount++] = roleEightSlots[1];
        }

        if (roleTwoSlot != -1) {
            unitOrder[chosenCount++] = roleTwoSlot;
        }

        return chosenCount;
    }

    /**
     * Each slot owns 16 ints, four records of destX, destY, targetUnit, mode. Record 0 is only a
     * -1 marker, so real orders start at record 1 and a slot holds three; counts stays the next
     * free record. Example: slot 2 empty writes entries[32] = -1, fills entries[36..39], counts
     * becomes 2.
     */
    private void queueOrder(int unitSlot, int destX, int destY, int targetUnit, int mode) {
        int order = this.counts[unitSlot];
        if (order == 0) {
            this.entries[unitSlot << 4] = -1;
            ++order;
        }

        this.counts[unitSlot] = order + 1;
        int offset = (order << 2) + (unitSlot << 4);
        this.entries[offset] = destX;
        this.entries[offset + 1] = destY;
        this.entries[offset + 2] = targetUnit;
        this.entries[offset + 3] = mode;
    }

    /**
     * Accepts columns 0..8 and rows 0..maxY, both inclusive.
     */
    private static boolean inBounds(int posX, int posY, int ignore, int maxY) {
        return posX >= 0 && posY >= 0 && posX <= 8 && posY <= maxY;
    }

    private boolean findFreeTile(int unitSlot, int posX, int posY, boolean checkHit) {
        // The grid is 33 columns of 21 cells, indexed (posX + 16) * 21 + posY + 10, so posX runs
        // -16..16 and posY -10..10; cell (0, 0) is index 346.
        int idx = (posX + 16) * 21 + posY + 10;
        if (isOnBoard(posX, posY)) {
            if (this.grid[idx] == 0 && (!checkHit || this.hitTest(unitSlot, posX, posY))) {
                this.setUnitPosition(unitSlot, posX, posY);
                return true;
            }

            int maxRing = mode2 == 0 ? 8 : 16;
            if (mode2 == 5 || mode2 == 7 || mode2 == 6) {
                maxRing = 2;
            }

            // Walk square rings of growing size around the requested cell
            for (int ring = 1; ring <= maxRing; ++ring) {
                // Each ring starts at the middle of its top edge, (posX, posY - ring), which is
                // idx - ring because one step in Y is one index.
                int startY = posY - ring;
                int off = idx - ring;
                int stepY = 0;
                int stepX = 1;
                // cornerIdx picks the walking direction: 2 is +X (+21), 4 is +Y (+1), 6 is -X
                // (-21), 0 is -Y (-1); off must move in step with colOffset/rowOffset.
                int cornerIdx = 2;
                int steps = 0;
                int colOffset = posX;
                int sideLength = ring;
                int rowOffset = startY;

                do {
                    // isOnBoard is tested first, so grid[off] is only read for cells that pass it.
                    if (isOnBoard(colOffset, rowOffset) && this.grid[off] == 0 && (!checkHit || this.hitTest(unitSlot, colOffset, rowOffset))) {
                        // In mode2 4 a ring cell is taken only when direction is set or it lies
                        // left of boundaryX; the exact requested cell above has no such limit.
                        if (mode2 != 4) {
                            this.setUnitPosition(unitSlot, colOffset, rowOffset);
                            return true;
                        }
                        if (this.direction != -1 || colOffset < this.boundaryX) {
                            this.setUnitPosition(unitSlot, colOffset, rowOffset);
                            return true;
                        }
                    }

                    // The first side is only ring long because the walk starts halfway along the
                    // top edge; every later side is 2 * ring, and the loop ends back at the start
                    // cell.
                    if (steps == sideLength) {
                        cornerIdx = cornerIdx + 2 & 7;
                        // NEIGHBOR_OFFSETS[cornerIdx + 2] is the X step and
                        // NEIGHBOR_OFFSETS[cornerIdx] the Y step; the table is 10 long so
                        // cornerIdx 6 + 2 is still in range.
                        stepX = NEIGHBOR_OFFSETS[cornerIdx + 2];
                        stepY = NEIGHBOR_OFFSETS[cornerIdx];
                        steps = 0;
                        sideLength = ring << 1;
                    }

                    colOffset += stepX;
                    rowOffset += stepY;
                    if (cornerIdx == 0) {
                        --off;
                    } else if (cornerIdx == 4) {
                        ++off;
                    } else if (cornerIdx == 2) {
                        off += 21;
                    } else if (cornerIdx == 6) {
                        off -= 21;
                    }

                    ++steps;
                } while (colOffset != posX || rowOffset != startY);
            }

            // No free cell within maxRing: the unit is still put on the requested cell and false
            // is returned.
            this.setUnitPosition(unitSlot, posX, posY);
        } else {
            // Off-board requests leave the unit on its current grid cell.
            this.setUnitPosition(unitSlot, this.units[unitSlot].gridX, this.units[unitSlot].gridY);
        }

        return false;
    }

    /**
     * Sets targetX/targetY to where the runner should head: a predicted lead spot when it is ahead
     * of the receiver and a bonus is active, else the ball. Returns receiver.canAttack with more
     * than one player, else whether sprinting is needed.
     */
    private boolean isBetterTarget(Unit runner, Unit receiver) {
        boolean ahead;
        if (this.mirrored) {
            ahead = this.toGridCoord(runner.gridX) > receiver.posX;
        } else {
            ahead = this.toGridCoord(runner.gridX) < receiver.posX;
        }

        boolean lead;
        if (ahead) {
            int leadX;
            int leadY;
            if (Unit.bonusType != 0) {
                // Try growing lead times until the runner can reach the predicted spot
                int step = 1;
                while (true) {
                    if (step > 6) {
                        leadY = -1;
                        leadX = -1;
                        lead = false;
                        break;
                    }
                    // Predicts the receiver's spot after step * 0.5 time units.
                    Unit.setVelocityTowards((int) (step * 0.5F * PowerTables.buffer[Unit.bonusType]), receiver.velX, receiver.velY);
                    int receiverX = receiver.posX;
                    leadX = Unit.offsetX + receiverX;
                    leadY = receiver.posY + Unit.offsetY;
                    int dist = GameState.distance(leadX - runner.posX, leadY - runner.posY);
                    // Reach carries a 30% margin: speed 100 gives 130.
                    int reach = runner.speed * 130 / 100;
                    int sprintReach = runner.maxSpeed * 130 / 100;
                    // Reachable at normal speed means no sprint; reachable only at maxSpeed means
                    // sprint; at step 6 it gives up and sprints.
                    if ((float) dist / reach < step * 0.5F) {
                        Unit.resolved = true;
                        lead = false;
                        break;
                    }
                    if ((float) dist / sprintReach < step * 0.5F) {
                        Unit.resolved = true;
                        lead = true;
                        break;
                    }
                    if (step == 6) {
                        Unit.resolved = true;
                        lead = true;
                        break;
                    }
                    step++;
                }
            } else {
                leadX = Ball.current.posX;
                leadY = Ball.current.posY;
                Unit.resolved = true;
                lead = false;
            }
            targetX = leadX;
            targetY = leadY;
            Unit.chasing = true;
        } else {
            targetX = Ball.current.posX;
            targetY = Ball.current.posY;
            Unit.resolved = true;
            lead = false;
        }

        return GameState.playerCount > 1 ? receiver.canAttack : lead;
    }

    /**
     * Each turn starts from templateGrid and marks every unit with hitDelay 19; the rally loop
     * moves only units still at 19, and changed[] is set where the role differs from the new
     * hitDelay.
     */
    private void planTurn() {
        this.dirty = false;
        System.arraycopy(templateGrid, 0, this.grid, 0, 693);

        for (int index = 0; index < 11; ++index) {
            this.units[index].hitDelay = 19;
        }

        switch (mode2) {
            case 1:
            case 9:
                if (mode2 == 9 && !hasOverride) {
                    if (Ball.current.velX == 0 && Ball.current.velY == 0) {
                        GameState.setCameraTo(false, 0, -LayoutMetrics.cameraWidth, 1, -1);
                    }

                    for (int index = 0; index < 11; ++index) {
                        this.units[index].hitDelay = 24;
                        this.units[index].bumpX = -1;
                        this.units[index].bumpY = this.mirrored ? -12 : 12;
                    }
                    break;
                }

                if (!GameState.isReplay) {
                    if (1 - activeSide == this.side && mode2 == 1
                            || (GameState.isFlipped() && this.side == 0 || !GameState.isFlipped() && this.side == 1) && mode2 == 9) {
                        int rallyCol = 15;
                        // Without a receiver the rally row is a random ±9; a receiver moves it to
                        // ±6 on its half of the board.
                        int rallyRow = GameState.randomInt(0, 1) == 0 ? 9 : -9;
                        if (!hasOverride) {
                            lockedPosition = false;
                        }

                        switch (aiStyle) {
                            case 0:
                                aiAction = GameState.randomInt(0, 9) < 8 ? typeTable[GameState.randomInt(0, 4) + 2] : GameState.randomInt(0, 1) == 0 ? typeTable[0] : typeTable[1];
                                if (attackFlag) {
                                    aiAction = GameState.randomInt(0, 1) == 0 ? 2 : 13;
                                }
                                break;
                            case 1:
                                aiAction = typeTable[GameState.randomInt(0, typeTable.length - 1)];
                                if (attackFlag) {
                                    aiAction = GameState.randomInt(0, 1) != 0 ? 13 : 2;
                                }
                                break;
                            case 2:
                                aiAction = GameState.randomInt(0, 9) < 8 ? typeTable[GameState.randomInt(0, 4) + 1] : GameState.randomInt(0, 1) == 0 ? typeTable[0] : typeTable[6];
                                if (attackFlag) {
                                    aiAction = GameState.randomInt(0, 1) != 0 ? 13 : 2;
                                }
                                break;
                            default:
                                break;
                        }

                        Unit receiver = null;
                        // Receiver priority: override unit, then the player on the defending side,
                        // then the carrier.
                        if (hasOverride) {
                            receiver = overrideUnit;
                        } else if (Unit.player != null && Unit.player.map.side == 1 - activeSide) {
                            receiver = Unit.player;
                        } else if (Unit.player != null && Unit.player.slotIndex == 0 && Unit.carrier != null
                                && Unit.carrier.map.side == GameState.sideTable[(GameState.countSides(armyOne.rank) + GameState.countSides(armyTwo.rank) - 1) * 6]) {
                            receiver = Unit.carrier;
                        }

                        if (receiver != null) {
                            this.idleFrames = 0;
                            if (GameState.randomInt(0, 9) < 5) {
                                rallyCol = 12;
                            } else {
                                rallyCol = 6;
                            }

                            if (receiver.posY >= 0 && this.mirrored || receiver.posY < 0 && !this.mirrored) {
                                rallyRow = 6;
                            } else {
                                rallyRow = -6;
                            }

                            GameState.moveCursor(Ball.current.posX, Ball.current.posY, 0);
                            GameState.focusUnit(false, receiver, GameState.boardX + (GameState.boardWidth >> 1), GameState.boardY + (GameState.boardHeight >> 1), 3, 15);
                            receiver.hitDelay = 20;
                            findFreeTile(receiver.slotIndex, rallyCol, rallyRow, false);
                            if (lockedPosition) {
                                receiver.targetX = this.toPixelX(rallyCol);
                                receiver.targetY = this.toPixelX(rallyRow);
                            }
                        } else {
                            this.retreatTimer = 0;
                            GameState.followUnit(false, this.opponent.cursor, false);
                        }

                        this.rallyX = this.toGridCoord(rallyCol);
                        this.rallyY = this.toGridCoord(rallyRow);
                        int moved = 0;
                        // Walks from slot 10 down and, except in mode2 9, moves at most five
                        // units.
                        for (int index = 10; index >= 0 && (mode2 == 9 || moved <= 4); --index) {
                            if (this.units[index].hitDelay == 19 && (mode2 == 9
                                    ? GameState.gameMode == 99 ? index % 3 == 0
                                    : overrideUnit != null && (overrideUnit.posX > 0 && this.units[index].posX > 0 || overrideUnit.posX < 0 && this.units[index].posX < 0)
                                    : this.columnOf(this.units[index].posX) > 5)) {
                                this.units[index].hitDelay = 21;
                                findFreeTile(index, rallyCol, rallyRow, false);
                                ++moved;
                            }
                        }
                        break;
                    }

                    for (int index = 0; index < 11; ++index) {
                        this.units[index].hitDelay = 22;
                    }
                }
                break;
            case 6:
                if (lockedTarget.map.side == this.side) {
                    lockedTarget.hitDelay = 33;
                }
                break;
            case 7:
                if (phase == 0 && rallyUnit != null && rallyUnit.map.side == this.side) {
                    rallyUnit.hitDelay = 26;
                    rallyUnit = null;
                }
                break;
            case 8:
                if (GameState.gameMode != 99) {
                    if (phase == 0 && rallyUnit != null && rallyUnit.map.side == this.side) {
                        rallyUnit.hitDelay = 26;
                        rallyUnit = null;
                    }
                    break;
                }

                if (forcedMove) {
                    if (this.side == 1 - activeSide) {
                        this.retreatTimer = 0;
                        this.units[excludedIndex].bumpX = 0;
                        this.units[excludedIndex].bumpY = 0;
                        this.units[excludedIndex].hitDelay = 31;
                        if (GameState.gameMode != 99) {
                            GameState.followUnit(true, this.units[excludedIndex], false);
                        }
                        break;
                    }

                    this.cursor.hitDelay = 22;
                    break;
                }

                if (this.side == 1 - activeSide && excludedIndex != 0) {
                    this.units[excludedIndex].hitDelay = 32;
                    if (GameState.gameMode != 99) {
                        GameState.setCameraTo(false, 2112, 640, 2, -1);
                    }
                }
                break;
            case 613: {
                Unit first = armyTwo.units[0];
                lockedPosition = true;
                first.hitDelay = 37;
                break;
            }
            case 614:
            case 618:
            case 638:
                // Runs once until lockedPosition is set, and only for armyOne's side.
                if (this.side == armyOne.side && !lockedPosition) {
                    for (int index = 1; index < 11; ++index) {
                        Unit unit = this.units[index];
                        if (unit.state == 0) {
                            unit.resetState2();
                            lockedPosition = true;
                            boolean hints = GameState.hintsOn;
                            if (GameState.isSpecial) {
                                unit.hitDelay = 36;
                            } else {
                                unit.hitDelay = 37;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        for (int index = 0; index < 11; ++index) {
            if (this.units[index].role != this.units[index].hitDelay) {
                this.changed[index] = true;
            }
        }

    }

    /**
     * Priority: forced target index (12 meaning closest to the ball's target), partner, the side's
     * marked unit, attack victim or last target, then the search below; only the search result can
     * be replaced by the picked unit.
     */
    private int pickTargetIndex() {
        int target;
        if (Unit.targetIndex2 != -1 && this.mode == 0 && this.direction == 1) {
            if (Unit.targetIndex2 == 12) {
                target = this.findClosestUnit(Ball.current.targetX, Ball.current.targetY, true, true, false, false);
            } else {
                target = Unit.targetIndex2;
            }
        } else if (Unit.partner != null && Unit.partner.map.side == this.side) {
            target = Unit.partner.slotIndex;
        } else if (Unit.units[this.side] != null && Unit.units[this.side] != Unit.player) {
            target = Unit.units[this.side].slotIndex;
        } else {
            if (Unit.attackPhase) {
                if (Unit.attacking && this.side == Unit.lastVictim.map.side) {
                    return Unit.lastVictim.slotIndex;
                }
            } else if (this.mode == 0 && lastTargetIndex != -1) {
                return this.units[lastTargetIndex].slotIndex;
            }

            if (this.direction == -1) {
                int ballX;
                int ballY;
                if (Unit.nearestEnemy != null) {
                    ballX = Unit.nearestEnemy.posX;
                    ballY = Unit.nearestEnemy.posY;
                } else {
                    ballX = Ball.current.targetX;
                    ballY = Ball.current.targetY;
                }

                int nearest = this.findClosestUnit(ballX, ballY, true, false, false, true);
                target = -1;
                // A bestCost of 0 means no candidate yet.
                long bestCost = 0L;
                if (Ball.mode == 0 && Unit.partner == null) {
                    int reach = GameState.manhattan(ballX - Ball.pathX[0], ballY - Ball.pathY[0]);
                    int facing = this.mirrored ? 1 : -1;

                    // Look for a unit lying between the ball and the start of its path
                    for (int index = 1; index < 11; ++index) {
                        // Candidates must not be past the ball along the facing, be within reach
                        // of both the ball and the path start, and be no farther from the path
                        // start than from the ball.
                        if (this.units[index].state == 0 && this.units[index].posX * facing <= ballX * facing) {
                            int fromPath = GameState.manhattan(this.units[index].posX - Ball.pathX[0], this.units[index].posY - Ball.pathY[0]);
                            int fromBall = GameState.manhattan(this.units[index].posX - ballX, this.units[index].posY - ballY);
                            if (fromPath <= reach && fromBall <= reach && fromPath >= fromBall) {
                                long cost = pathCost(this.units[index].posX, this.units[index].posY, Ball.pathX[0], Ball.pathY[0], ballX, ballY);
                                if (bestCost == 0L || bestCost > cost) {
                                    target = index;
                                    bestCost = cost;
                                }
                            }
                        }
                    }
                }

                // The path candidate wins only when its cost beats the nearest unit's distance.
                if (target == -1 || bestCost >= this.units[nearest].distance) {
                    target = nearest;
                }
            } else {
                target = this.findNearestUnit(this.anchorX2, this.anchorY2, true, false, true);
            }

            // The side's picked unit replaces a missing target, or one that is no closer than it.
            if (Unit.pickedUnits[this.side] != null && (target == -1
                    || Unit.pickedUnits[this.side].slotIndex != target && this.units[target].distance >= Unit.pickedUnits[this.side].distance)) {
                target = Unit.pickedUnits[this.side].slotIndex;
            }
        }
        return target;
    }

    /**
     * spawnIndex must index inside timeTable.
     */
    public static int currentTimeStep() {
        return timeTable[spawnIndex];
    }

	private static boolean marking;
	private static boolean pressing;


	// assigns our units to press or mark the opponent's units
	private void computeMoves()
	{
		Unit nearest = null;
		int minDist = 0;
		Unit enemy = null;
		Unit chased = null;
				
		// The chase target is the nearest enemy if there is one, otherwise the partner; with
		// neither, no unit is assigned a press or mark below.
		if (Unit.nearestEnemy != null)
		{ 
			nearest	= Unit.nearestEnemy; 
		}
		else if (Unit.partner != null)
		{ 
			nearest	= Unit.partner; 
		}
		
		Unit[] freeForBall = new Unit[11];
		for (int i = 1; i < 11; i++)
			freeForBall[i] = null;
		
		int freeNum = 0;
		
		// Flags are cleared on slots 1 to 10 only; slot 0 is never touched in this method.
		for (int k = 1; k < 11; k++)
		{
			Unit enemy2 = opponent.units[k];
			enemy2.pressed = false;
			enemy2.isMarked = false;
		}
				
		pressing = false;
				
		// Slots are walked from 10 down to 1. A press ends only the inner loop, so several units
		// may press; each is queued in freeForBall for the pick below.
		for (int j = 10; j > 0; j--)
		{
			Unit our = units[j];
			
			if (our.offField != 0)
			{
				continue;
			}
			
			if (our.action == 1 && Unit.nearestEnemy == null)
			{
				continue;
			}
							
			if (Unit.nearestEnemy == null && Unit.partner == null)
			{
				continue;
			}
			
			// Reset for each unit so the check after the enemy loop reflects only this unit's
			// marks.
			marking = false;
			
			for (int k = 1; k < 11; k++)
			{
				enemy = opponent.units[k];
				
				if (enemy.offField != 0)	// not playing
				{
					continue;
				}
							
				if (isInRange(j, columnOf(enemy.posX), columnOf(enemy.posY)) && our.canEngage)
				{
					if (Unit.nearestEnemy == enemy || enemy.threatening || Unit.partner == enemy)
					{
						if (mode != 0)
						{
							int targetX = anchorX;
							int targetY = anchorY;
							
							our.action = 7;
							our.pressTarget = k;
							enemy.chaserIndex = j;
							
							findFreeTile(j, targetX, targetY, false);
														
							enemy.pressed = true;
							
							freeForBall[freeNum++] = our;
							
							pressing = true;
							
							targetX = enemy.chaserIndex;
							targetY = enemy.plannedIndex;
							
							// halt everyone else
							for (int l = 1; l < 11; l++)
							{
								if (l  != our.slotIndex && units[l].action != 1)
								{ 
									units[l].action = 0; 
								}
							}
							
							chased = enemy;
							break;
						}
						else
						{
							if (enemy.threatening)
							{
								int newPosX = enemy.markOffsetX;
								int newPosY = enemy.markOffsetY;
																
								our.action = 8;
								our.markTarget = k;
								our.indirectMark = false;
								
								// Both offsets are negated together when not mirrored, turning the
								// mark offset around for that side.
								if (!mirrored)
								{ 
									newPosX = -newPosX; 
								}
								
								if (!mirrored)
								{ 
									newPosY = -newPosY; 
								}
								
								findFreeTile(j, newPosX, newPosY, false);	
																
								enemy.isMarked = true;
								marking = true;
							}
						}	
					}					
				}	
				else
				{
					if (enemy.pressed && isInRange(j, columnOf(enemy.posX), columnOf(enemy.posY)) && our.canEngage)
					{
						int newPosX = enemy.markOffsetX;
						int newPosY = enemy.markOffsetY;
						
						our.markTarget = k;
						our.indirectMark = true;
					
						if (!mirrored)
						{ 
							newPosX = -newPosX; 
						}
						if (!mirrored)
						{
							newPosY = -newPosY;
						}
												
						findFreeTile(j, newPosX, newPosY, false);
									
						enemy.isMarked  = true;
						marking = true;
					}
				}	
			}
	
			if (marking)
			{ 
				opponent.units[our.markTarget].pressed = true; 
			}
		}
		
		// Only the mode != 0 branch sets pressing, and it also sets chased, so chased is non-null
		// in this block.
		if (pressing)
		{
			// pick the pressing unit closest to the ball
			boolean notProtectingArea = false;
			int[] unitPos = new int[11];
			GameState.fill(unitPos, -1);
			
			int ballX = Ball.current.posX;
			int ballY = Ball.current.posY;
			
			for (int k = 0; k < 11; k++)
				if (freeForBall[k] != null)
				{
					int ballFieldDist;
					int manFieldDist;
					
					if (!mirrored)
					{
						ballFieldDist = GameState.abs(135168 - ballX);
						manFieldDist = GameState.abs(135168 - freeForBall[k].posX);
					}
					else
					{
						ballFieldDist = GameState.abs(-135168 - ballX);
						manFieldDist = GameState.abs(-135168 - freeForBall[k].posX);
					}
					
					// unitPos 1 means the ball is nearer the x = ±135168 line than this unit. If
					// any queued unit is not in that state, only those units can be picked.
					if (ballFieldDist < manFieldDist)
					{
						unitPos[k] = 1;
					}
					else
					{
						notProtectingArea = true;
						unitPos[k] = 0;
					}
				}
						
			int minDistBall = 0;
			Unit closest = null;
						
			for (int k = 0; k < 11; k++)
			{
				Unit our = freeForBall[k];
				
				if (our == null)
				{
					continue;
				}
				
				if (notProtectingArea)
				{ 
					if (unitPos[k] == 1)
					{
						continue; 
					}
				}
				
				if (closest == null)
				{
					minDistBall = GameState.distance(ballX - our.posX, ballY - our.posY);
					closest = our;
				}
				else if (GameState.distance(ballX - our.posX, ballY - our.posY) < minDistBall)
				{
					minDistBall = GameState.distance(ballX - our.posX, ballY - our.posY);
					closest = our;
				}
			}	
			
			// Every unit except the picked one is halted, including those with action 1, which the
			// earlier halt left alone.
			for (int k = 1; k < 11; k++)
			{
				Unit our = units[k]; 
				
				if (our == closest)
				{
					our.action = 7;
					chased.chaserIndex = k;
				}
				else
				{
					our.action = 0;
				}
									
				int gl = our.orderState;
			}	
		}
		
		if (!pressing && nearest != null && mode != 0)
		{
			int targetX;
			int targetY;
				
			// This applies only when the same nearest unit persisted from the last call and its
			// planned and chaser slots agree.
			if (nearest.plannedIndex == nearest.chaserIndex && nearest.plannedIndex != 0 && (Unit.lastNearest == nearest))
			{
				Unit best = units[nearest.plannedIndex];
				
				if ((mirrored && nearest.posX < best.posX) || (!mirrored && nearest.posX > best.posX))
				{
					int tm = 0;

					if (nearest.velX == 0 && nearest.velY == 0)
					{ 
						tm = pickSlot(anchorX, anchorY); 
					}
					else
					{
						targetX = nearest.posX;
						int dirX = nearest.velX;
						targetY = nearest.posY;
						int dirY = nearest.velY;
						
						tm = pickSlot(columnOf(targetX), columnOf(targetY));
					}
					
					// A slot of 0 means nothing was picked, so the existing plan stays.
					if (tm != 0)
					{
						best.markTarget = nearest.slotIndex;
						best.indirectMark = false;
				
						nearest.plannedIndex = tm;
					}
				}	
			}
			
			if (!pressing)
			{
				// pickSlot's result is used directly as an index into units.
				minDist = pickSlot(anchorX, anchorY);
				
				units[minDist].action = 7;
				units[minDist].pressTarget = nearest.slotIndex;
				nearest.chaserIndex = minDist;
								
				findFreeTile(minDist, anchorX, anchorY, false);	
				
				nearest.pressed = true;
				pressing = true;
				
				targetX = nearest.chaserIndex; targetY = nearest.plannedIndex;
										
				// halt everyone else
				for (int l = 1; l < 11; l++)
				{
					if (l != minDist)
					{ 
						units[l].action = 0; 
					}
				}	
			}		
		}
		
		if (nearest != null && nearest.plannedIndex != nearest.chaserIndex && nearest.slotIndex != 0)
		{
			Unit.showMarker(units[nearest.chaserIndex].markerId, 35, 20);
		}
		
		// The next call compares against this to tell whether the nearest unit persisted.
		Unit.lastNearest = nearest;

	}

    /** The side the user plays, 0 or 1 (humanSide is that side's board). */
    public static int userTeam;
    public static Unit pinnedUnit;
    private static boolean holdTargets;
    private static int speedThreshold;
    public static int matchMode;
    public static int lastMode;
    private int[] animTimers = new int[11];
    private boolean[] holding = new boolean[11];
    public int formationData;

    private void updateUnits() {
        // The holder is preferred over the catcher; this is null when the ball is free.
        Unit activeHolder = Unit.holder != null ? Unit.holder : Unit.catcher != null ? Unit.catcher : null;
        // Pass state only makes sense while both sides have a selected unit, so it is cleared
        // otherwise.
        if (Unit.selectedByTeam[0] == null || Unit.selectedByTeam[1] == null) {
            Unit.pass = false;
            Unit.passCounter = 0;
            Unit.passDelay = 0;
        }
        // Runs from index 10 down, so index 0 is always handled last, after every outfield unit
        // has been updated.
        for (int index = 10; index >= 0; index--) {
            Unit unit = units[index];
            if (unit.state == 0) {
                // The selected unit is driven by input instead of AI. If it is falling or
                // escorting it drops through to the AI below.
                if (unit == Unit.selectedByTeam[unit.map.side] && (Ball.mode == 9 || Ball.mode == 1
                        || Ball.mode == 0 && unit.map == humanSide && unit.map.direction == 1)) {
                    if (!unit.falling && !unit.escorting) {
                        unit.updateControlled();
                        continue;
                    }
                } else if (unit == Unit.selectedByTeam[unit.map.side] && Ball.mode == 0 && Unit.any == 1
                        && unit.map == humanSide && unit.map.direction == -1) {
                    unit.updateControlled();
                    continue;
                }
                if (unit != Unit.highlighted) {
                    Unit previous = Unit.highlightedPrevious;
                }
                // A retreating unit with bestDist up to 19 skips all other AI this tick. Index 0
                // takes this path only when it is the pinned unit.
                if (unit.retreating && unit.hitDelay <= 19) {
                    int tick = GameState.matchTick;
                    if (index != 0 || unit == pinnedUnit) {
                        unit.role = -1;
                        if (matchMode != 0) {
                            unit.destX = cellToPixel(unit.moveCellX);
                            unit.destY = cellToPixel(unit.moveCellY);
                        }
                        continue;
                    }
                }
                // While play is frozen or matchMode is 4, outfield units return to their formation
                // cells. The last unit queued for the human side is excluded, unless humanSide is
                // 2 or this board is not the human side.
                if (index != 0 && (Ball.frozen || matchMode == 4) && GameState.matchType != 99 && (matchMode != 8 || phase >= 4)
                        && (side != GameState.humanSide && GameState.humanSide != 2 || GameState.queueLength(side) <= 0
                        || unit.slotIndex != GameState.queueEntry(side, GameState.queueLength(side) - 1))) {
                    // Play is frozen: send outfield units back to their formation spots
                    if (changed[index]) {
                        counts[index] = 0;
                        changed[index] = false;
                    }
                    // Orders are rebuilt whenever the unit's orders are used up. During the first
                    // 40 ticks of GameState.stateTime they are rebuilt on every pass. The orders are a
                    // move to the target cell, a turn to the heading, then order 12 with a random
                    // value from 5 to 15.
                    if (counts[index] == 0 || index != 0 && GameState.stateTime < 40) {
                        counts[index] = 0;
                        unit.destX = cellToPixel(unit.targetX);
                        unit.destY = cellToPixel(unit.targetY);
                        unit.role = unit.hitDelay;
                        queueOrder(index, 1, unit.destX, unit.destY, 1);
                        queueOrder(index, 6, -1, -1, unit.heading);
                        queueOrder(index, 12, -1, -1, GameState.randomRange(5, 15));
                    }
                } else {
                    if (Unit.runners[side] != null && Unit.runners[side] == unit && !unit.blocked) {
                        if (direction == 1) {
                            if (unit.overlapPending) {
                                counts[index] = 0;
                                // Sends the overlapping runner 8 columns forward, capped at
                                // boundaryX + 1. For example, column 20 becomes 28. The runner
                                // then keeps its slot while orders remain queued.
                                queueOrder(index, 1, cellToPixel(GameState.clamp(columnOf(unit.posX) + 8, 0, boundaryX + 1)), unit.posY, 1);
                                unit.overlapPending = false;
                                unit.role = 4;
                                continue;
                            }
                            if (counts[index] != 0) {
                                continue;
                            }
                        }
                        // The runner slot is released once its orders run out or the team is not
                        // attacking.
                        Unit.runners[side] = null;
                    }
                    boolean moved = false;
                    if (index == 0 && changed[index] && (matchMode == 0 || phase != 0 || matchMode == 8 && GameState.matchType != 99)) {
                        moved = true;
                        unit.role = unit.hitDelay;
                        changed[index] = false;
                    } else if (unit.hitDelay != 5 && unit.hitDelay != 1 && unit.hitDelay != 3 && unit.hitDelay != 2
                            && unit.hitDelay != 4 && unit.hitDelay != 7 && unit.hitDelay != 8 && matchMode == 0) {
                        if (changed[index]) {
                            // Coming out of one of those special roles, or out of -1, discards the
                            // pending orders and adopts the new role.
                            if (unit.role == 5 || unit.role == 1 || unit.role == 7 || unit.role == 8 || unit.role == -1
                                    || unit.role == 3 || unit.role == 2 || unit.role == 4) {
                                counts[index] = 0;
                                unit.role = unit.hitDelay;
                            }
                            Unit member = units[index];
                            boolean reposition;
                            // The animation timer delays repositioning by one pass per tick until
                            // it reaches zero.
                            if (animTimers[index] != 0) {
                                animTimers[index]--;
                                reposition = false;
                            } else if (holding[index] && GameState.ticks() % 20 == 0) {
                                reposition = false;
                            } else {
                                holding[index] = false;
                                // Dropping 8 bits compares whole units. A unit within 96 of the
                                // ball, or of its destination, may hold instead of heading home.
                                if (GameState.distance(Ball.current.targetX - member.posX, Ball.current.targetY - member.posY) >> 8 <= 96
                                        || member.ballDistance >> 8 <= 96) {
                                    int column = columnOf(member.posX);
                                    int ballColumn = columnOf(Ball.current.posX);
                                    int baseX = cellCenter(member.baseCellX);
                                    int baseY = cellCenter(member.baseCellY);
                                    int baseDirection = localDirection(Unit.directionOf(baseX - member.posX, baseY - member.posY));
                                    // The unit holds when its way home points back toward its own
                                    // end and it is behind the ball in x. It also holds when the
                                    // ball lies on the line between it and its base cell.
                                    if ((direction == 1 && baseDirection <= 7 && baseDirection >= 5
                                            || direction == -1 && baseDirection <= 3 && baseDirection > 0)
                                            && (direction == 1 && column < ballColumn || direction == -1 && column > ballColumn
                                            || GameState.blocksLine(Ball.current.posX, Ball.current.posY, member.posX, member.posY, baseX, baseY))) {
                                        holding[index] = true;
                                        reposition = false;
                                    } else {
                                        int turn = Unit.directionDelta(localDirection(member.facing), baseDirection);
                                        // A unit that still has orders queued and would need to
                                        // turn two or more steps keeps them rather than turning.
                                        if (counts[index] != 0 && (turn >= 2 || turn <= -2)) {
                                            holding[index] = true;
                                            reposition = false;
                                        } else {
                                            reposition = true;
                                        }
                                    }
                                } else {
                                    reposition = true;
                                }
                            }
                            if (reposition) {
                                unit.role = unit.hitDelay;
                                unit.moveCellX = unit.baseCellX;
                                unit.moveCellY = unit.baseCellY;
                                if (unit.map.direction == -1 && unit.flank == 1) {
                                    unit.destX = cellToFieldX(unit.moveCellX);
                                    int cellY = unit.moveCellY;
                                    // Shift binds looser than addition, so this is ((cellY << 5) +
                                    // jitter) << 8. For example, cellY = 2 with jitter -5 gives 59
                                    // << 8 = 15104. The value is negated on an unmirrored board.
                                    unit.destY = mirrored ? (cellY << 5) + GameState.randomRange(-16, 16) << 8
                                            : -((cellY << 5) + GameState.randomRange(-16, 16) << 8);
                                } else {
                                    unit.destX = cellCenter(unit.moveCellX);
                                    unit.destY = cellCenter(unit.moveCellY);
                                }
                                moved = true;
                            }
                        } else if (formation[formationData] == 5) {
                            Unit carrier;
                            if (Unit.holder != null) {
                                carrier = Unit.holder;
                            } else {
                                carrier = Unit.catcher;
                            }
                            if (direction == -1 && carrier != null && carrier.map.side != side && carrier.markIndex == index) {
                                moved = true;
                            }
                        }
                    } else {
                        unit.role = unit.hitDelay;
                        if (changed[index]) {
                            moved = true;
                            // Slot 0 in role 15 is downgraded to role 14, and its y destination is
                            // centred on 0.
                            if (unit.slotIndex == 0 && unit.hitDelay == 15) {
                                counts[index] = 0;
                                unit.hitDelay = 14;
                                unit.destY = 0;
                            } else if (unit.hitDelay != 1) {
                                unit.moveCellX = unit.baseCellX;
                                unit.moveCellY = unit.baseCellY;
                                // While holdTargets is set, the previous destination is kept and
                                // only the move cell changes.
                                if (!holdTargets) {
                                    unit.destX = cellToPixel(unit.moveCellX);
                                    unit.destY = cellToPixel(unit.moveCellY);
                                }
                            } else if (unit.hitDelay == 1 && !units[index].locked) {
                                counts[index] = 0;
                                int orderParam;
                                // Order parameter -1 is used while falls are enabled and the unit
                                // is falling, or at difficulty 0. Otherwise the parameter is 1.
                                if (Unit.fallsEnabled && unit.falling) {
                                    orderParam = -1;
                                } else if (GameState.difficulty > 0) {
                                    orderParam = 1;
                                } else {
                                    orderParam = -1;
                                }
                                queueOrder(index, 1, unit.destX, unit.destY, orderParam);
                            }
                            // Roles 8 and 7 restore the default marking links, on this unit or on
                            // the opponent it marks.
                            if (unit.hitDelay == 8) {
                                unit.markTarget = unit.defaultMarkTarget;
                                moved = true;
                            } else if (unit.hitDelay == 7) {
                                opponent.units[unit.markedIndex].markedBy = opponent.units[unit.markedIndex].defaultMarkedBy;
                                moved = true;
                            }
                        }
                    }
                    if (moved) {
                        changed[index] = false;
                    }
                    // All outfield choices above are clamped to ±135168 in x and ±86272 in y
                    // before the goalkeeper logic runs.
                    unit.destX = GameState.clamp(unit.destX, -135168, 135168);
                    unit.destY = GameState.clamp(unit.destY, -86272, 86272);
                    // Index 0 is the goalkeeper
                    if (index == 0 && (matchMode == 0 || phase != 0 && phase != 12)) {
                        int ballRange = unit.ballDistance;
                        boolean onLine = false;
                        // The reaction window doubles when Ball.mode is 1.
                        int reaction = Unit.scaleStat(unit.reactionStat, 5, 25) * (Ball.mode == 1 ? 2 : 1);
                        int ballAbsX = GameState.abs(Ball.current.posX);
                        boolean ballBehind;
                        // The ball counts as behind only in these cases. Its x must lie between
                        // the keeper and his goal line. It must be inside goalMaxY in y. Ball.mode
                        // must not be 0, 1, 2, 8 or 9.
                        if ((mirrored ? Ball.current.posX >= unit.posX : Ball.current.posX <= unit.posX)
                                || GameState.abs(Ball.current.posY) >= GameState.fieldBottom << 8
                                || Ball.mode == 0 || Ball.mode == 1 || Ball.mode == 2 || Ball.mode == 9 || Ball.mode == 8) {
                            ballBehind = false;
                        } else {
                            ballBehind = true;
                        }
                        // Distance from the ball to the centre of the goal this keeper defends.
                        // The goal is at -halfLength when mirrored and at +halfLength otherwise,
                        // both << 8.
                        int goalDistance = GameState.distance(Ball.current.posX
                                - (mirrored ? -(GameState.halfLength << 8) : GameState.halfLength << 8), Ball.current.posY);
                        boolean closeToGoal;
                        if (goalDistance < Unit.scaleStat(unit.reach, 130, 170) << 8) {
                            closeToGoal = true;
                        } else {
                            closeToGoal = false;
                        }
                        int lineY;
                        boolean wide;
                        int lineX;
                        int pathIndex;
                        if (Unit.holder == null && Unit.catcher == null) {
                            if (mirrored) {
                                lineX = -GameState.halfLength + 8 << 8;
                            } else {
                                lineX = GameState.halfLength - 8 << 8;
                            }
                            // A ball aimed inside ±speedThreshold, or moving away from this goal,
                            // is simply tracked in y. No crossing point is computed.
                            if (Ball.current.targetX < speedThreshold && Ball.current.targetX > -speedThreshold
                                    || (mirrored ? Ball.current.velX >= 0 : Ball.current.velX <= 0)) {
                                lineY = Ball.current.targetY;
                                onLine = false;
                                wide = false;
                            } else {
                                // Where the ball's path crosses the goal line
                                if ((Ball.mode != 2 && Ball.mode != 8 || !mirrored ? Ball.current.targetX == 135168 : Ball.current.targetX == -135168)
                                        || Ball.current.targetX == Ball.current.posX) {
                                    lineY = Ball.current.targetY;
                                } else {
                                    // Only reached when velX is non-zero: the branch above takes
                                    // every case where velX is zero or points away from the goal,
                                    // so the division cannot divide by zero. The line is
                                    // straight-line extrapolation to lineX. For example, with posY
                                    // = 0, velY = 2, velX = 4 and lineX - posX = 400, lineY = 0 +
                                    // 2 * 400 / 4 = 200.
                                    lineY = Ball.current.posY + Ball.current.velY * (lineX - Ball.current.posX) / Ball.current.velX;
                                }
                                if (lineY <= GameState.fieldBottom + 1 << 8 && lineY >= GameState.fieldTop - 1 << 8
                                        || (Ball.mode == 2 || Ball.mode == 8)
                                        && lineY > GameState.areaMinY + GameState.fieldTop << 7 && lineY < GameState.areaMaxY + GameState.fieldBottom << 7) {
                                    onLine = true;
                                } else {
                                    onLine = false;
                                }
                                if (Ball.mode != 1 && Ball.mode == 9 && (Ball.mode != 9 || !Ball.pendingBounce) && Ball.mode != 0
                                        || GameState.difficulty <= 1
                                        || lineY <= GameState.areaMinY + 32 << 8 || lineY >= GameState.areaMaxY - 32 << 8) {
                                    wide = false;
                                } else {
                                    wide = true;
                                }
                                // A ground ball outside the area line, in a mode other than 1, 2,
                                // 8 or 9, is met where it is now rather than at the line.
                                if (onLine && Ball.landed && Ball.mode != 1 && Ball.mode != 2 && Ball.mode != 9 && Ball.mode != 8
                                        && ballAbsX > GameState.areaLineX << 8) {
                                    lineX = Ball.current.posX;
                                    lineY = Ball.current.posY;
                                }
                            }
                            if (!onLine && inDefenseZone(Ball.current.targetX, Ball.current.targetY) && Ball.mode == 9 && Unit.designated.isReady()) {
                                int reach = Unit.scaleStat(unit.reach, 40, 100);
                                pathIndex = Ball.trailIndex;
                                while (true) {
                                    if (pathIndex >= 300) {
                                        pathIndex = -1;
                                        break;
                                    }
                                    // Looks for the first frame where the ball drops through
                                    // height 19200 from above. The frame must be inside the
                                    // defence zone and within reach. It must also be reachable in
                                    // fewer than twice the reaction frames. The pathIndex > 1 test
                                    // keeps pathIndex - 1 a valid index. The scan gives up at 300
                                    // and reports -1.
                                    if (pathIndex > 1 && Ball.pathZ[pathIndex] < 19200 && Ball.pathZ[pathIndex - 1] > 19200
                                            && inDefenseZone(Ball.pathX[pathIndex], Ball.pathY[pathIndex])
                                            && withinRange(Ball.pathX[pathIndex], Ball.pathY[pathIndex], unit.posX, unit.posY, reach << 8)
                                            && Unit.framesToReach(unit.speed, unit.posX, unit.posY, Ball.pathX[pathIndex], Ball.pathY[pathIndex]) < reaction << 1) {
                                        break;
                                    }
                                    pathIndex++;
                                }
                                if (pathIndex != -1) {
                                    unit.role = 17;
                                    unit.destX = Ball.pathX[pathIndex];
                                    unit.destY = Ball.pathY[pathIndex];
                                    counts[0] = 0;
                                }
                            } else {
                                pathIndex = -1;
                            }
                        } else {
                            lineX = 0;
                            wide = false;
                            pathIndex = -1;
                            lineY = 0;
                        }
                        // Switches to the line-saving role only on a ball last touched by the
                        // other side, and only if the target actually changes. This avoids
                        // re-issuing the same point.
                        if (onLine && unit.role != 17 && Unit.lastToucher != null && Unit.lastToucher.map.side != side
                                && ballAbsX < 135168 && ballAbsX > speedThreshold
                                && (matchMode == 0 || phase != 0 && phase != 3) && (unit.destX != lineX || unit.destY != lineY)
                                && (Ball.trailIndex > unit.reactionFrames || Ball.trailIndex > 3 || !Unit.checkFacing(unit.facing, unit.heading))) {
                            unit.role = 17;
                            unit.destX = lineX;
                            unit.destY = lineY;
                            counts[0] = 0;
                        }
                        Ball opponentUnit = Unit.findUnit(1 - side, false);
                        Unit teammate = Unit.findUnit(side, true);
                        int ballX;
                        // A ground ball is judged by where it is and an airborne one by where it
                        // will land.
                        if (Ball.landed) {
                            ballX = Ball.current.posX;
                        } else {
                            ballX = Ball.current.targetX;
                        }
                        int ballY;
                        if (Ball.landed) {
                            ballY = Ball.current.posY;
                        } else {
                            ballY = Ball.current.targetY;
                        }
                        // When defending a free ball low in the box with slot 0 nearest for this
                        // side, the keeper comes out. He does so if he is closer than the
                        // opponent, if the ball is inside the goal zone, or if the crossing lies
                        // near the area.
                        if (direction == -1 && unit.role != 17 && Unit.holder == null && Unit.catcher == null
                                && (Ball.mode != 2 && Ball.mode != 8 && Ball.mode != 9 || inGoalZone(Ball.current.targetX, Ball.current.targetY))
                                && teammate.slotIndex == 0
                                && Ball.current.posY < GameState.boxMaxY << 7 && Ball.current.posY > GameState.boxMinY << 7) {
                            if (inDefenseZone(ballX, ballY) && GameState.distance(unit.posX - ballX, unit.posY - ballY)
                                    < GameState.distance(opponentUnit.posX - ballX, opponentUnit.posY - ballY) || inGoalZone(ballX, ballY)) {
                                counts[0] = 0;
                                unit.role = 15;
                            } else if (inDefenseZone(ballX, ballY) && lineY > GameState.areaMinY - 32 << 8 && lineY < GameState.areaMaxY + 32 << 8) {
                                counts[0] = 0;
                                unit.role = 15;
                            }
                        }
                        // With keeperOut set, the keeper always comes out in matchMode 0 while
                        // defending.
                        if (mode == 0 && direction == -1 && GameState.keeperOut && matchMode == 0) {
                            unit.role = 15;
                        }
                        switch (unit.role) {
                            case 14:
                                if (Unit.holder == null && Unit.catcher == null) {
                                    // Precedence makes ballBehind enough on its own. All the other
                                    // tests must hold together to send the keeper out.
                                    if (direction == -1 && inDefenseZone(Ball.current.posX, Ball.current.posY)
                                            && inGoalZone(Ball.current.targetX, Ball.current.targetY) && ballRange < 17920
                                            && (Unit.findUnit(side, true).slotIndex == 0 && Ball.current.posY < GameState.boxMaxY << 7
                                            && Ball.current.posY > GameState.boxMinY << 7) || ballBehind) {
                                        counts[0] = 0;
                                        unit.role = 15;
                                        break;
                                    }
                                } else {
                                    Unit carrier;
                                    if (Unit.holder != null) {
                                        carrier = Unit.holder;
                                    } else {
                                        carrier = Unit.catcher;
                                    }
                                    if (Unit.holder != null && unit.wantsPass) {
                                        counts[0] = 0;
                                        Unit.holder.role = 16;
                                        break;
                                    }
                                    if (unit == Unit.catcher) {
                                        counts[0] = 0;
                                        unit.role = 14;
                                        break;
                                    }
                                    if (direction == -1 && inDefenseZone(Ball.current.posX, Ball.current.posY) && (closeToGoal || ballBehind
                                            || goalDistance < unit.speed * 54 && carrier.canSee(teammate.posX, teammate.posY)
                                            || GameState.distance(unit.posX - ballX, unit.posY - ballY) + 4608
                                            < GameState.distance(carrier.posX - ballX, carrier.posY - ballY))) {
                                        counts[0] = 0;
                                        unit.role = 15;
                                        break;
                                    }
                                }
                                // In matchMode 5 the keeper stands three units off his goal line
                                // at y = 0 and faces upfield. He ends action 11 if it is running.
                                if (matchMode == 5) {
                                    unit.destX = mirrored ? -GameState.halfLength + 3 << 8 : GameState.halfLength - 3 << 8;
                                    unit.destY = 0;
                                    counts[0] = 0;
                                    queueOrder(0, 1, unit.destX, unit.destY, -1);
                                    if (mirrored ? unit.heading < 0 || unit.heading > 4 : unit.heading < 4) {
                                        queueOrder(0, 6, -1, -1, -1);
                                    }
                                    if (11 == unit.action) {
                                        unit.stopAction();
                                    }
                                    break;
                                }
                                // The keeper faces his heading inside the defence zone, and faces
                                // his destination outside it. He turns only when his facing
                                // differs.
                                if (readyToMove()) {
                                    counts[0] = 0;
                                    int heading;
                                    if (inDefenseZone(unit.posX, unit.posY)) {
                                        heading = unit.heading;
                                    } else {
                                        heading = Unit.directionOf(unit.destX - unit.posX, unit.destY - unit.posY);
                                    }
                                    if (Unit.directionDelta(unit.facing, heading) != 0) {
                                        queueOrder(0, 6, -1, -1, heading);
                                    }
                                    queueOrder(0, 1, unit.destX, unit.destY, -1);
                                }
                                break;
                            case 15:
                                if (Unit.holder == null && Unit.catcher == null) {
                                    int targetX = Ball.current.targetX;
                                    int targetY = Ball.current.targetY;
                                    // Once the ball has passed its landing frame, the keeper
                                    // chases its current position instead of its destination.
                                    if (Ball.pathEnd < Ball.trailIndex) {
                                        targetX = Ball.current.posX;
                                        targetY = Ball.current.posY;
                                    }
                                    // The target x is kept one unit inside the goal line.
                                    if (mirrored) {
                                        if (targetX < -GameState.halfLength + 1 << 8) {
                                            targetX = -GameState.halfLength + 1 << 8;
                                        }
                                    } else if (targetX > GameState.halfLength - 1 << 8) {
                                        targetX = GameState.halfLength - 1 << 8;
                                    }
                                    // Outside the defence zone the keeper stays unless keeperOut
                                    // is set.
                                    if (!inDefenseZone(targetX, targetY) && !GameState.keeperOut) {
                                        break;
                                    }
                                    counts[0] = 0;
                                    if (units[0].heading != units[0].facing) {
                                        queueOrder(0, 6, -1, -1, unit.heading);
                                    }
                                    queueOrder(0, 1, targetX, targetY, -1);
                                    break;
                                }
                                if (Unit.holder != null && unit.wantsPass) {
                                    counts[0] = 0;
                                    unit.role = 16;
                                    break;
                                }
                                if (onLine && unit.role != 17 && Unit.lastToucher.map.side != side && ballAbsX < 135168 && ballAbsX > speedThreshold
                                        && (matchMode == 0 || phase != 0 && phase != 3)) {
                                    if (unit.destX == lineX && unit.destY == lineY || unit.facing != unit.heading) {
                                        break;
                                    }
                                    unit.role = 17;
                                    unit.destX = lineX;
                                    unit.destY = lineY;
                                    counts[0] = 0;
                                    break;
                                }
                                if (direction == -1) {
                                    counts[0] = 0;
                                    Ball carrier;
                                    if (Unit.holder != null) {
                                        carrier = Unit.holder;
                                    } else {
                                        carrier = Unit.catcher;
                                    }
                                    int carrierDirection = Unit.directionOf(carrier.posX - unit.posX, carrier.posY - unit.posY);
                                    // Without keeperOut in mode 0, the keeper goes back to role 14
                                    // unless close to goal. He also goes back whenever the ball
                                    // leaves the defence zone.
                                    if (!closeToGoal && (mode != 0 || !GameState.keeperOut) || !inDefenseZone(Ball.current.posX, Ball.current.posY)) {
                                        unit.role = 14;
                                        break;
                                    }
                                    // Within 4608, which is 18 << 8, of the ball and inside his
                                    // own zone, the keeper issues order 7 instead of moving.
                                    if (ballRange < 4608 && unit.map.inDefenseZone(unit.posX, unit.posY)) {
                                        queueOrder(0, 7, -1, -1, -1);
                                        break;
                                    }
                                    if (ballRange >= 15360 && !ballBehind) {
                                        // (carrierDirection + 4) & 7 is the opposite of the eight
                                        // directions, so direction 6 gives 2. The keeper closes on
                                        // a point 7680 from the ball on the far side from the
                                        // carrier.
                                        Unit.polarOffset(7680, carrierDirection + 4 & 7);
                                        queueOrder(0, 1, Ball.current.posX + Unit.offsetX, Ball.current.posY + Unit.offsetY, -1);
                                        break;
                                    }
                                    queueOrder(0, 1, Ball.current.posX, Ball.current.posY, -1);
                                    break;
                                }
                                unit.role = 14;
                                break;
                            case 16:
                                if (mode == 0 && unit.retreating) {
                                    break;
                                }
                                // Distribution runs only on even stateTimer ticks while play is
                                // not frozen. From tick 48 it runs on every tick.
                                if (!Ball.frozen && (GameState.stateTime & 1) == 0 || GameState.stateTime >= 48) {
                                    counts[0] = 0;
                                    int clearDirection;
                                    if (mirrored) {
                                        clearDirection = 2;
                                    } else {
                                        clearDirection = 6;
                                    }
                                    int roll = GameState.randomRange(0, 99);
                                    // Chances in percent for a short, middle and long pass
                                    int[] chances = {20, 30, 50};
                                    int midRange = 76800;
                                    int longRange = 128000;
                                    // Skill flags widen the middle band to 102400 and the long
                                    // band to 153600.
                                    if ((unit.flags & 0x8000) != 0) {
                                        midRange = 102400;
                                    }
                                    if ((unit.flags & 0x4000) != 0) {
                                        longRange = 153600;
                                    }
                                    // Formation 8 favours short passes and formation 6 favours
                                    // long ones.
                                    if (formation[formationData] == 8) {
                                        chances[0] = 50;
                                        chances[1] = 30;
                                        chances[2] = 20;
                                    } else if (formation[formationData] == 6) {
                                        chances[0] = 10;
                                        chances[1] = 30;
                                        chances[2] = 60;
                                    }
                                    int receiver;
                                    // Short and middle picks fall back through the other bands. A
                                    // long pick has no fallback and clears the ball if nobody is
                                    // found.
                                    if (roll < chances[0]) {
                                        receiver = unit.findPassTarget(0, 38400, true, true);
                                        if (receiver == -1) {
                                            receiver = unit.findPassTarget(38400, midRange, false, false);
                                        }
                                        if (receiver == -1) {
                                            receiver = unit.findPassTarget(midRange, longRange, false, false);
                                        }
                                    } else if (roll < chances[0] + chances[1]) {
                                        receiver = unit.findPassTarget(38400, midRange, false, false);
                                        if (receiver == -1) {
                                            receiver = unit.findPassTarget(midRange, longRange, false, false);
                                        }
                                        if (receiver == -1) {
                                            receiver = unit.findPassTarget(0, 38400, true, true);
                                        }
                                    } else {
                                        receiver = unit.findPassTarget(midRange, longRange, false, false);
                                    }
                                    if (receiver != -1) {
                                        // The receiver's queue is restarted with order 12, and the
                                        // pass aims at where he stands now.
                                        counts[receiver] = 0;
                                        queueOrder(receiver, 12, -1, -1, 1);
                                        Unit.passX = units[receiver].posX;
                                        Unit.passY = units[receiver].posY;
                                    } else {
                                        unit.clearBall(clearDirection, 3);
                                    }
                                    // The keeper turns toward the clearing direction only when it
                                    // is more than one step off his facing.
                                    if (GameState.abs(Unit.directionDelta(clearDirection, unit.facing)) > 1) {
                                        queueOrder(0, 6, -1, -1, clearDirection);
                                    }
                                    queueOrder(0, 3, Unit.passX, Unit.passY, 7168);
                                }
                                if (Unit.holder == null) {
                                    unit.role = 14;
                                }
                                break;
                            case 17:
                                if (unit.action != 7) {
                                    boolean shoot;
                                    boolean runTo;
                                    if (matchMode == 8 || lastMode == 8 || GameState.matchType == 99) {
                                        // Find where the ball's path crosses the goal line
                                        int goalLineX = (GameState.halfLength << 8) * (mirrored ? -1 : 1);
                                        int previousOffset = Ball.pathX[0] - goalLineX;
                                        int step = 1;
                                        // Finds where pathX changes sign relative to the goal
                                        // line, which is where the ball crosses it. step - 1 is
                                        // the last frame before the crossing. If no crossing
                                        // occurs before 300, step ends at 300 and frame 299 is
                                        // used.
                                        while (step < 300) {
                                            int offset = Ball.pathX[step] - goalLineX;
                                            if (offset > 0 && previousOffset < 0 || offset < 0 && previousOffset > 0) {
                                                break;
                                            }
                                            step++;
                                            previousOffset = offset;
                                        }
                                        Unit.interceptX = Ball.pathX[step - 1];
                                        Unit.interceptY = Ball.pathY[step - 1];
                                        Unit.interceptZ = Ball.pathZ[step - 1];
                                        if (!GameState.autoAim) {
                                            // Without auto aim, aimInput is mapped around the
                                            // centre of aimSpanY onto half the goal width. That
                                            // half-width is the goal span << 7. For example,
                                            // aimSpanY = 100 and aimInput = 75 give 25 * half /
                                            // 50, a quarter of the goal width off centre.
                                            Unit.interceptY = (GameState.aimInput - (GameState.aimSpanY >> 1))
                                                    * (GameState.fieldBottom - GameState.fieldTop << 7) / (GameState.aimSpanY >> 1);
                                            // Height runs the opposite way to aimInput. aimInput =
                                            // 0 gives the full goal height, and aimInput =
                                            // aimSpanZ gives 0.
                                            Unit.interceptZ = (GameState.aimSpanZ - GameState.aimInput) * (GameState.maxHeight << 8) / GameState.aimSpanZ;
                                        }
                                        shoot = onLine;
                                        runTo = false;
                                    } else {
                                        if (onLine && (mirrored ? Ball.current.velX < 0 : Ball.current.velX > 0)) {
                                            int lastIndex = GameState.min(300, Ball.trailIndex + 80);
                                            int reachX;
                                            if (Ball.mode == 1) {
                                                reachX = GameState.abs(GameState.halfLength << 8);
                                            } else {
                                                reachX = GameState.abs(unit.posX);
                                            }
                                            pathIndex = Ball.trailIndex;
                                            while (true) {
                                                if (pathIndex >= lastIndex) {
                                                    pathIndex = -1;
                                                    break;
                                                }
                                                if (mirrored ? Ball.pathX[pathIndex] <= -reachX : Ball.pathX[pathIndex] >= reachX) {
                                                    break;
                                                }
                                                pathIndex++;
                                            }
                                        } else if (pathIndex != -1) {
                                            reaction *= 3;
                                            unit.extendedReach = true;
                                        } else {
                                            pathIndex = -1;
                                        }
                                        int minLead = 6;
                                        // Units with skill flag 0x80 may act with a lead of 3
                                        // frames instead of 6 in matchMode 8 or match type 99.
                                        if ((matchMode == 8 || GameState.matchType == 99) && (unit.flags & 0x80) != 0) {
                                            minLead = 3;
                                        }
                                        // The lead is the number of frames between now and the
                                        // chosen path frame, pathIndex - Ball.trajIndex. Above
                                        // minLead and below maxLead the keeper runs to the point.
                                        // At or below minLead he dives at once. For example,
                                        // reaction 10 with minLead 6 gives a window of 7 to 15
                                        // frames. A pathIndex of -1 sets neither flag.
                                        int maxLead = reaction + minLead;
                                        // A crossing in the first ten path frames narrows the
                                        // window to that frame. It is never narrower than minLead
                                        // + 1.
                                        if (pathIndex > 0 && pathIndex < 10) {
                                            if (pathIndex > minLead) {
                                                maxLead = pathIndex;
                                            } else {
                                                maxLead = minLead + 1;
                                            }
                                        }
                                        if (pathIndex - Ball.trailIndex < maxLead) {
                                            if (pathIndex - Ball.trailIndex > minLead && pathIndex - Ball.trailIndex < maxLead) {
                                                Unit.interceptX = Ball.pathX[pathIndex];
                                                Unit.interceptY = Ball.pathY[pathIndex];
                                                Unit.interceptZ = Ball.pathZ[pathIndex];
                                                runTo = true;
                                                shoot = false;
                                            } else if (pathIndex >= 0) {
                                                Unit.interceptX = Ball.pathX[pathIndex];
                                                Unit.interceptY = Ball.pathY[pathIndex];
                                                Unit.interceptZ = Ball.pathZ[pathIndex];
                                                shoot = true;
                                                runTo = false;
                                            } else {
                                                shoot = false;
                                                runTo = false;
                                            }
                                        } else {
                                            shoot = false;
                                            runTo = false;
                                        }
                                    }
                                    // A dive is turned into a run when the keeper is still on the
                                    // wrong side of the ball in x. On an unmirrored board that
                                    // means his x is less than the ball's.
                                    if (shoot && (mirrored ? unit.posX > Ball.current.posX : unit.posX < Ball.current.posX)) {
                                        shoot = false;
                                        runTo = true;
                                    }
                                    if (shoot) {
                                        counts[0] = 0;
                                        queueOrder(0, 100, -1, -1, -1);
                                        break;
                                    }
                                    if (runTo) {
                                        counts[0] = 0;
                                        queueOrder(0, 1, Unit.interceptX, Unit.interceptY, -1);
                                        break;
                                    }
                                    if (Unit.holder != null) {
                                        if (unit.wantsPass) {
                                            counts[0] = 0;
                                            unit.role = 16;
                                            break;
                                        }
                                        unit.role = 14;
                                        break;
                                    }
                                    if (Unit.designated == unit) {
                                        if (GameState.distance(unit.posX - Ball.current.posX, unit.posY - Ball.current.posY)
                                                < GameState.distance(opponentUnit.posX - ballX, opponentUnit.posY - ballY)
                                                && (unit.map.mirrored && Ball.current.posX <= -GameState.boxLineX << 8 && Ball.current.posX >= -137728
                                                || !unit.map.mirrored && Ball.current.posX >= GameState.boxLineX << 8 && Ball.current.posX <= 137728)
                                                && Ball.current.posY > GameState.boxMinY + 32 << 8 && Ball.current.posY < GameState.boxMaxY - 32 << 8) {
                                            counts[0] = 0;
                                            queueOrder(0, 1, Ball.current.posX, Ball.current.posY, -1);
                                            break;
                                        }
                                        unit.role = 14;
                                        break;
                                    }
                                    if (counts[0] != 0) {
                                        counts[0] = 0;
                                    }
                                    // The save role is kept only while the ball is on the line or
                                    // wide, and both the ball and its destination stay in the
                                    // defence zone.
                                    if (!onLine && !wide || !inDefenseZone(Ball.current.posX, Ball.current.posY)
                                            || !inDefenseZone(Ball.current.targetX, Ball.current.targetY)) {
                                        unit.role = 14;
                                        break;
                                    }
                                    // In Ball.mode 2 or 8, facing the right way and within 4608 of
                                    // the ball, the keeper dives. Otherwise he walks to a slow
                                    // ball in his zone. A ball counts as slow below Ball.baseSpeed
                                    // * 30.
                                    if (Ball.mode != 2 && Ball.mode != 8 || (mirrored ? unit.heading <= 4 : unit.heading <= 0 || unit.heading >= 4)
                                            || unit.ballDistance >= 4608) {
                                        if (inDefenseZone(Ball.current.posX, Ball.current.posY)
                                                && GameState.distance(Ball.current.velX, Ball.current.velY) < Ball.baseSpeed * 30) {
                                            queueOrder(0, 1, Ball.current.posX, Ball.current.posY, -1);
                                        }
                                        break;
                                    }
                                    counts[0] = 0;
                                    queueOrder(0, 100, -1, -1, -1);
                                }
                                break;
                            case 18:
                                // In matchMode 4 up to phase 5, role 18 only clears the queue.
                                if (matchMode == 4 && phase <= 5) {
                                    counts[0] = 0;
                                    break;
                                }
                                if (counts[0] == 0) {
                                    queueOrder(0, 1, unit.destX, unit.destY, -1);
                                    queueOrder(0, 6, -1, -1, -1);
                                }
                                break;
                            case 37:
                                // Order 200 with parameter 6 is queued only when the keeper has
                                // nothing pending.
                                if (counts[0] == 0) {
                                    queueOrder(0, 200, -1, -1, 6);
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        updateUnitAi(unit, index, moved, activeHolder);
                    }
                }
            }
        }
    }

    /*
     * Team controller.
     */
    public int waitCounter;

    public static int activeSide2;
    public static int lastSide; public static int idleTimer;
    public static int pendingEvent; public static boolean active;
    public static int frameCounter;
    public static Unit focusUnit; private static int savedX; private static int savedY;
    private static int lastHomeX; private static int lastHomeY; private static boolean mapCached;
    private static int retargetTimer;

    public static boolean paused; private static boolean sideChanged;
    public static int homeX; public static int homeY;
    private static int scanAngle;
    private static int attackRange;
    public static int targetX2; private static int targetY2;
    public static int[] sideDistances;

    public static void assignNearestTarget() {
        int i = 1;
        int j = 1;
        while (true) {
            // j ends as the first slot from 1 to 10 with active2 set, or -1 if there is none.
            if (j >= 11) {
                j = -1;
                break;
            }
            if (armyOne.units[j].active2) break;
            j++;
        }
        if (j != -1) {
            int k = 0;
            int m = -1;
            while (i < 11) {
                if (i != j) {
                    int n = GameState.approxDistance(armyOne.units[i].posX - armyOne.units[j].posX, armyOne.units[i].posY - armyOne.units[j].posY);
                    // A distance of 0 leaves k at 0, so it is treated as unset and a later unit
                    // replaces it.
                    if ((k == 0) || (k > n)) {
                        k = n;
                        m = i;
                    }
                }
                i++;
            }
            if (m != -1) {
                armyOne.units[j].targetX3 = armyOne.units[m].posX;
                armyOne.units[j].targetY3 = armyOne.units[m].posY;
                armyOne.units[j].subState = 2;
            }
        }
    }

    private void clearCounts() {
        for (int i = 0; i < 11; i++) { counts[i] = 0; }
        for (int i = 0; i < 176; i++) { entries[i] = 0; }
    }

    private static void saveFocusPosition() { savedX = Unit.nearestEnemy.posX; savedY = Unit.nearestEnemy.posY; }

    /**
     * Updates side tracking, target tables and per-unit ball data.
     */
    public static void update() {
        int k0 = 0;

        if (Unit.nearestEnemy == null) activeSide2 = 2;
        else activeSide2 = Unit.nearestEnemy.map.side;

        // Must be compared before lastSide is overwritten on the next line.
        sideChanged = activeSide2 != lastSide;
        lastSide = activeSide2;
        if (sideChanged) {
            if (activeSide2 == 2) {
                // Stored so that a later change of the ball target still triggers a recalculation.
                lastHomeX = Ball.current.targetX; lastHomeY = Ball.current.targetY;
            } else {
                GameState.updateTimers = activeSide2 == 0;
                teams[activeSide2].setMode(1);
                teams[1 - activeSide2].setMode(-1);
                saveFocusPosition();
            }
        }

        if (mode2 != 0) {
            teams[activeSide].setMode(1);
            teams[1 - activeSide].setMode(-1);
        } else if (armyOne.direction == 1) {
            armyOne.waitCounter++;
        } else if (armyTwo.direction == 1) {
            armyTwo.waitCounter++;
        }

        armyTwo.updateRank(false);
        if ((!Ball.frozen) && (mode2 != 4)) {
            armyOne.updatePlayerTargets(armyOne.columnOf(Ball.current.posX));
            armyTwo.updatePlayerTargets(armyTwo.columnOf(Ball.current.posX));
        } else {
            armyOne.updatePlayerTargets(1); armyTwo.updatePlayerTargets(1);
        }

        mapCached = false;
        // Decide whether the target tables must be recalculated this frame
        if ((sideChanged) || (paused) || ((activeSide2 == 2) && (mode2 == 0) && ((GameState.ticks() & 0x3) == 0))) {
            mapCached = true;
        } else if (mode2 == 0) {
            if (Unit.nearestEnemy != null) {
                // The shift drops the 8 fractional bits, so a raw move of 0x2000 counts as 32
                // whole units.
                int j3 = Unit.nearestEnemy.posX - savedX >> 8;
                int l3 = Unit.nearestEnemy.posY - savedY >> 8;
                // Recalculate only after the nearest enemy has moved 32 or more whole units on
                // either axis since the last saved position.
                mapCached = ((j3 < 0 ? -j3 : j3) >= 32) || ((l3 < 0 ? -l3 : l3) >= 32);
                if (mapCached) {
                    saveFocusPosition();
                }
            } else if (lastHomeX != Ball.current.targetX || lastHomeY != Ball.current.targetY) {
                mapCached = true; lastHomeX = Ball.current.targetX; lastHomeY = Ball.current.targetY;
            }
        }
        // Forces a recalculation after 30 quiet frames in mode 0, or after 120 frames in other
        // modes once phase is nonzero; mode 4 never forces one.
        if ((mode2 != 4) && ((retargetTimer > (mode2 == 0 ? 30 : 120)) && ((mode2 == 0) || (phase != 0)))) {
            mapCached = true;
        }
        retargetTimer = mapCached ? 0 : retargetTimer + 1;

        int i = Ball.current.posX;
        for (int k = 0; k < 2; k++) {
            Board team = teams[k];
            int m2 = Ball.current.posX;
            for (int n = 0; n < 11; n++) {
                Unit unit = team.units[n];
                if (unit.state != 0) continue;
                if (n != 0) {
                    int unitX = unit.posX;
                    // m2 starts at the ball's x and takes the lowest x of active units in slots 1
                    // to 10, or the highest if the other team is mirrored.
                    if (teams[1 - k].mirrored ? unitX > m2 : unitX < m2) m2 = unitX;
                }
                k0 = Ball.current.posX - unit.posX;
                int j1 = Ball.current.posY - unit.posY;
                unit.heading2 = Unit.directionOctant(k0, j1);
                unit.distance = GameState.approxDistance(k0, j1);
                unit.inRange = unit.map.isInRange(n, unit.health, unit.reach);
                unit.isHeld = false;
            }

            teams[1 - k].boundaryX = teams[1 - k].columnOf(m2);
            if (m2 > 0) sideDistances[1] = m2; else sideDistances[0] = m2;
        }
    }

    /**
     * Whole-unit distance from home to a point 8 units inside the end line, rounded to tens: 123
     * becomes (123 + 5) / 10 = 12.
     */
    public static int getTargetDistance() { return ((GameState.approxDistance(((1 - activeSide == enemySide ? -GameState.halfLength + 8 : GameState.halfLength - 8) << 8) - homeX, 0 - homeY) >> 8) + 5) / 10; }
    private void aimAtBase() {
        int baseY = 0; int baseZ = 8;
        changed[0] = true;
        if(side == activeSide) { hasPendingAction(); cursor.pendingRole = 19; }
        else {
            // In mode 8 the target sits on the end line, otherwise 8 units inside it.
            int targetX = (GameState.halfLength - (mode2 == 8 ? baseZ - baseZ : baseZ)) << 8;
            cursor.targetX = mirrored ? -(targetX) : targetX; cursor.targetY = baseY;
            cursor.pendingRole = 19;
        }
        cursor.hitDelay = cursor.pendingRole;
    }
    private void updateAnimState() {
        if ((mode2 == 8) || (lastMode == 8) || (GameState.currentState == 99)) return;
        changed[0] = true;
        if (cursor.active2) {
            if (cursor.role != 16) { counts[0] = 0; cursor.pendingRole = 16; }
        } else if (cursor.role == 17) { cursor.pendingRole = 17; }
        else if (cursor.role == 15) { cursor.pendingRole = 15; }
        else { cursor.pendingRole = 14; }
        // the keeper's next role, as updateUnits takes it (hitDelay)
        cursor.hitDelay = cursor.pendingRole;
    }

    private boolean hasPendingAction() {
        int paramInt;
        // Aim point one unit inside the end line, in fixed point with 8 fractional bits; its sign
        // follows mirrored.
        if (mirrored) paramInt = (-(GameState.halfLength) + 1) << 8; else paramInt = (GameState.halfLength - 1) << 8;
        int i = cursor.targetX; int j = cursor.targetY; int k = 0; int m = 0; int aimX = 0; int n = 0; int i1 = 0;
        // In these ball modes aim at where the ball is heading, otherwise at where it is.
        if ((Ball.mode == 1) || (Ball.mode == 2) || (Ball.mode == 9) || (Ball.mode == 8) || (Ball.mode == 0)) { aimX = Ball.current.targetX; n = Ball.current.targetY; }
        else { aimX = Ball.current.posX; n = Ball.current.posY; }
        m = aimX - paramInt;
        int i2 = GameState.curve(m);
        int i3 = GameState.approxDistance(m, n);
        // Linear in the curve value: i2 = 2048 gives 56, and i2 = 2048 + 194560 gives 56 - 42 =
        // 14, so the offset shrinks as the curve value grows.
        int i4 = ((i2 - 2048) * -42 / 194560) + 56;
        // Scales the direction (m, n) to length i4 using distance i3; the x part is halved.
        k = m * i4 / i3 / 2;
        i1 = n * i4 / i3;
        cursor.targetX = paramInt + (k << 8); cursor.targetY = (0 + (i1 << 8));
        // Keeps the target at least 8 units inside the end line.
        if (mirrored) { if (cursor.targetX < (-(GameState.halfLength) + 8) << 8) cursor.targetX = (-(GameState.halfLength) + 8) << 8; }
        else if (cursor.targetX > (GameState.halfLength - 8) << 8) cursor.targetX = (GameState.halfLength - 8) << 8;
        return (cursor.targetX != i) || (cursor.targetY != j);
    }

    public static void advanceFrame() {
        // The pending event becomes the phase only on frame 0; phases 12 and 4 clear active.
        if (frameCounter == 0) { phase = pendingEvent;
            pendingEvent = 0;
            if ((phase == 12) || (phase == 4)) active = false;
        }
        if (frameCounter == 12) {
            if (mode2 != 7) idleTimer = 0;
            active = false;
        }
        frameCounter++;
    }

    private static void resetUnits() {
        int i = 0;
        while (i < 11) {
            if ((i >= 0) || (mode2 != 1)) { armyOne.units[i].resetState2(); armyTwo.units[i].resetState2(); }
            armyOne.units[i].velX = 0; armyOne.units[i].velY = 0; armyOne.units[i].velZ = 0;
            armyTwo.units[i].velX = 0; armyTwo.units[i].velY = 0; armyTwo.units[i].velZ = 0; i++;
        }
    }

    private static void findNearestEnemy() {
        int i = 0; int j = -1; int k = 10;
        while (k > 0) {
            // Scans slots 10 down to 1; slot 0 and the focus unit itself are skipped.
            if (focusUnit.slotIndex != k) { Unit candidate = focusUnit.map.units[k];
                if (candidate.state == 0) { int n = GameState.approxDistance(candidate.posX - focusUnit.posX, candidate.posY - focusUnit.posY);
                    if ((n <= attackRange) && (Unit.directionOctant(candidate.posX - focusUnit.posX, candidate.posY - focusUnit.posY) == scanAngle)
                            && ((i == 0) || (i > n))) { j = k; i = n; }
                }
            }
            k--;
        }
        // With no active unit in range and in the scan octant, the fallback unit's position is
        // used.
        if (j != -1) { targetX2 = focusUnit.map.units[j].posX; targetY2 = focusUnit.map.units[j].posY; }
        else { targetX2 = fallbackUnit.posX; targetY2 = fallbackUnit.posY; }
    }

    /*
     * One Board holds a team of 11 units. The statics hold match state shared by both teams, with
     * teams indexed by side 0 or 1, so 1 - side is the other team.
     */
    private static int placeX;
    private static int placeY;
    public static Board humanSide;
    private static boolean showHud;
    private static boolean showMenu;
    private static boolean hasNearTarget;
    public static int scrollX;
    public static int scrollY;
    public static boolean humanControls;
    public static int frame;
    public static boolean introShown;
    public static int wallLength;
    public static boolean stopped;
    public static boolean resetPending;
    public static int freeKickRadius;
    public static boolean wallActive;
    public static boolean wallComputed;
    private static int[] attackDeltas;
    private static byte[] wallBaseX;
    private static byte[] wallBaseY;
    private static byte[] altWallX;
    private static byte[] altWallY;
    private static byte[] wallX;
    private static byte[] wallY;
    private static byte[] defendX;
    private static byte[] defendY;
    public static boolean ballHeld;
    private static int minRow;
    /** minRow, set with it in updateAreaBounds. */
    static int areaTop;
    private static int maxRow;
    /** maxRow, set with it in updateAreaBounds. */
    static int areaBottom;
    private static int areaMinY;
    static int zoneMinX;
    static int zoneMaxX;
    static int zoneOffset;
    public static Unit pendingTarget;
    public int rank;
    private int tacticCode;
    private int[] slotTargets;

    private static void clearIdleOrders() {
        int i;
        int i2;
        // This assumes both teams exist and each holds 11 non-null units. Only units in state 0
        // are reset.
        for (i = 0; i < 2; i++) {
            for (i2 = 0; i2 < 11; i2++) {
                Unit u = teams[i].units[i2];
                if (u.state == 0) {
                    u.resetState2();
                    u.setTargetFacing(-1);
                }
            }
        }
    }

    public static boolean isWallReady() {
        // This is true only in mode 7 with the kick spot on the opposing half, as judged by
        // whether activeSide is enemySide. A live focus unit and a built wall are also needed,
        // with phase in 5..10 or phase 15.
        return mode2 == 7 && (((activeSide == enemySide && homeX > 0) || (activeSide != enemySide && homeX < 0)) && focusUnit != null && focusUnit.isActive() && wallActive && ((phase >= 5 && phase < 11) || phase == 15));
    }

    // Builds the defensive wall and places both teams for a free kick; returns the wall size, or -1 if already built.
    private static int buildWall() {
        // The wall is built only once until pendingReset is cleared elsewhere. Repeat calls return
        // -1 and leave wallLength as it was.
        if (pendingReset) {
            return -1;
        }
        pendingReset = true;
        // endX is 8 whole units inside the goal line being attacked. World positions carry 8
        // fractional bits, hence the << 8.
        int endX = 1 - activeSide == enemySide ? -GameState.halfLength + 8 : GameState.halfLength - 8;
        int f = Unit.directionOctant((endX << 8) - homeX, 0 - homeY);
        // f is the octant from the kick spot to the goal. f2 is the opposite octant, so the wall
        // faces the ball.
        int f2 = (f + 4) & 7;
        int offX = homeX > 0 ? 15 << 8 : -(15 << 8);
        int miny = 0;
        int maxy = 0;
        // There is no wall unless the kick spot lies past Unit.startThreshold toward the goal
        // being attacked.
        if ((activeSide != enemySide || homeX <= Unit.startThreshold) && (activeSide == enemySide || homeX >= (-Unit.startThreshold))) {
            wallLength = 0;
        } else {
            int dis = GameState.distance((endX << 8) - homeX, 0 - homeY);
            // Kicks in octants 2 and 6 get 3 to 5 players, octants 0 and 4 get 2, and the other
            // octants get 2 to 4. Fewer players are used the farther the kick is (dis >> 8 is
            // whole units).
            if (f == 2 || f == 6) {
                if ((dis >> 8) > GameState.wallBaseDistance + 130) {
                    wallLength = 3;
                } else if ((dis >> 8) > GameState.wallBaseDistance + 80) {
                    wallLength = 4;
                } else {
                    wallLength = 5;
                }
            } else if (f == 0 || f == 4) {
                wallLength = 2;
            } else if ((dis >> 8) > GameState.wallBaseDistance + 180) {
                wallLength = 2;
            } else if ((dis >> 8) > GameState.wallBaseDistance + 130) {
                wallLength = 3;
            } else {
                wallLength = 4;
            }
            // resultX/resultY from this call are where the first wall member stands.
            clampTarget(92, endX << 8, homeY > 0 ? GameState.goalTopA << 8 : GameState.goalBottomA << 8, homeX, homeY);
            if (!wallComputed) {
                GameState.project(resultX, resultY, 0);
                int startX = GameState.screenX;
                int startY = GameState.screenY;
                GameState.project(homeX, homeY, 0);
                int x1 = GameState.abs(GameState.screenX - startX);
                int y1 = GameState.abs(GameState.screenY - startY);
                int x2 = GameState.approxLength(x1 >> 1, y1);
                int scale = GameState.norm(256, GameState.norm(256, 256));
                int step = (x2 * scale) >> 8;
                if (GameState.norm(x1 - step, y1) + GameState.norm(x1 + step, y1) > (x2 << 2)) {
                    while (x2 < 110) {
                        int left = GameState.norm(x1 - step, y1);
                        if (GameState.norm(step + x1, y1) + left < (x2 << 2)) {
                            break;
                        }
                        x2++;
                        step = (x2 * scale) >> 8;
                    }
                } else {
                    while (x2 > 60) {
                        int left = GameState.norm(x1 - step, y1);
                        if (GameState.norm(step + x1, y1) + left > (x2 << 2)) {
                            break;
                        }
                        x2--;
                        step = (x2 * scale) >> 8;
                    }
                }
                // The radius is the projected screen distance between the wall spot and the kick
                // spot, minus 2. wallComputed keeps it from being recomputed on later builds.
                freeKickRadius = GameState.distance(x1, y1) - 2;
                wallComputed = true;
            }
            int newindex = teams[1 - activeSide].findFreeUnit(10, 0, -1);
            int[] baseOffsets = FieldData.BASE_OFFSETS;
            teams[1 - activeSide].units[newindex].posX = resultX;
            teams[1 - activeSide].units[newindex].posY = resultY;
            teams[1 - activeSide].units[newindex].hasOrder = true;
            teams[1 - activeSide].units[newindex].setHeadingAndLast(f2);
            teams[1 - activeSide].units[newindex].resetState2();
            // turn is a quarter turn (2 of 8 octants), so the wall extends across the kick
            // direction. Its sign depends on whether homeX and homeY share a sign.
            int turn = (homeX >> 8) * (homeY >> 8) > 0 ? 2 : -2;
            // miny and maxy track the wall's vertical extent for the keeper move at the end. offX
            // changes only X, so taking them before the shift is fine.
            miny = teams[1 - activeSide].units[newindex].posY;
            maxy = teams[1 - activeSide].units[newindex].posY;
            teams[1 - activeSide].units[newindex].posX += offX;
            int prevIndex = newindex;
            // wallLength - 1 more members are taken, each searched from below the previous slot.
            // 1536 is 6 whole units, so member k + 1 stands 6 * (k + 1) units from the shifted
            // first member.
            for (int k = 0; k < wallLength - 1; k++) {
                prevIndex = teams[1 - activeSide].findFreeUnit(prevIndex - 1, 0, -1);
                // each further wall member stands one step further along the line
                Unit.setVelocityDir8((k + 1) * 1536, (f2 + turn + 8) & 7);
                teams[1 - activeSide].units[prevIndex].posX = teams[1 - activeSide].units[newindex].posX + Unit.offsetX;
                teams[1 - activeSide].units[prevIndex].posY = teams[1 - activeSide].units[newindex].posY + Unit.offsetY;
                teams[1 - activeSide].units[prevIndex].hasOrder = true;
                teams[1 - activeSide].units[prevIndex].setHeadingAndLast(f2);
                teams[1 - activeSide].units[prevIndex].resetState2();
                if (miny > teams[1 - activeSide].units[prevIndex].posY) {
                    miny = teams[1 - activeSide].units[prevIndex].posY;
                }
                if (maxy < teams[1 - activeSide].units[prevIndex].posY) {
                    maxy = teams[1 - activeSide].units[prevIndex].posY;
                }
            }
        }
        wallActive = wallLength > 0;
        // This second call overwrites resultX/resultY with a target on the goal's centre line,
        // which the placement grid is centred on.
        clampTarget(92, endX << 8, 0, homeX, homeY);
        int fx = resultX;
        int fy = resultY;
        int c2 = 0;
        // c2 selects the octant 2/6 layout: the base cell tables, six attackers before the defend
        // spots, and two side defenders.
        if (f == 2 || f == 6) {
            c2 = 1;
        }
        if (wallActive) {
            humanSide.tacticCode = 16;
            Board team1 = teams[activeSide];
            Board team2 = teams[1 - activeSide];
            team1.aimAtBase();
            team2.aimAtBase();
            int centerX = team1.columnOf(fx);
            int centerY = team1.columnOf(fy);
            int centerX2 = (team1.columnOf(focusUnit.posX) + 1 + centerX) / 2;
            // The support rows flip with the side the ball is on, as seen from team1's possibly
            // mirrored grid.
            boolean upperSide = team1.mirrored ? Ball.current.posY > 0 : Ball.current.posY < 0;
            if (upperSide) {
                attackDeltas[0] = -6;
                attackDeltas[1] = -8;
            } else {
                attackDeltas[0] = 6;
                attackDeltas[1] = 8;
            }
            new StringBuffer("build humanwall at").append(centerX).append(",").append(centerY);
            GameState.logDebug();
            // The base layout tables hold cell offsets from the wall centre, which are added back
            // when the cells are read. wallBaseX and wallBaseY must be at least as long as wallX.
            System.arraycopy(wallBaseX, 0, wallX, 0, wallX.length);
            System.arraycopy(wallBaseY, 0, wallY, 0, wallY.length);
            int supportLimit;
            if (c2 != 0) {
                supportLimit = 6;
            } else {
                supportLimit = 5;
            }
            int sideDefenders = c2 != 0 ? 2 : 0;
            int length = wallX.length;
            if (c2 == 0) {
                // The alternate tables hold absolute cells. Subtracting the centre here lets the
                // centre be added uniformly when the cells are read. altWallX must not be longer
                // than wallX, and length is cut to the alternate size.
                System.arraycopy(altWallX, 0, wallX, 0, altWallX.length);
                System.arraycopy(altWallY, 0, wallY, 0, altWallY.length);
                for (int k = 0; k < wallX.length; k++) {
                    wallX[k] -= centerX;
                    wallY[k] -= centerY;
                }
                length = altWallY.length;
            }
            // Each entry is -1 when the cell is not offered, -2 when it is free to take, or the
            // index of the unit placed there.
            int[] attList = new int[length];
            int[] defList = new int[length];
            int attCursor = 0;
            int defCursor = 0;
            for (int k = 0; k < length; k++) {
                attList[k] = -1;
                defList[k] = -1;
                int cellX = wallX[k] + centerX;
                int cellY = wallY[k] + centerY;
                // In the octant 2/6 layout with a centre at column 13 or more, only cells from
                // index 15 on are used. No cell at column 15 or beyond is ever offered.
                if ((c2 == 0 || centerX < 13 || k >= 15) && cellX < 15) {
                    int wx = team1.toGridCoord(cellX) - Ball.current.posX;
                    int wy = team1.toGridCoord(cellY) - Ball.current.posY;
                    // only cells far enough from the ball are offered to the wall
                    if (isFreeCell(cellX, cellY) && (GameState.magnitude(wx, wy) >> 8) >= (freeKickRadius / 4) + 16) {
                        new StringBuffer().append(cellX).append(",").append(cellY).append("dis to ball:").append(GameState.magnitude(wx, wy) >> 8).append(",s_freeKickCircleRadius/2:").append(freeKickRadius / 2);
                        GameState.logDebug();
                        if (attCursor < 10) {
                            attList[k] = -2;
                            attCursor++;
                        }
                        // The first five cells go only to attackers. Each side takes at most ten
                        // offered cells.
                        if (k >= 5 && defCursor < 10) {
                            defList[k] = -2;
                            defCursor++;
                        }
                    }
                }
            }
            // A list entry equal to its own index marks a unit that is already placed. Defenders
            // already standing in the wall and the kicker start out marked.
            int[] tempAttList = new int[11];
            int[] tempDefList = new int[11];
            for (int k = 0; k < 11; k++) {
                tempAttList[k] = -1;
                tempDefList[k] = -1;
                if (team2.units[k].hasOrder) {
                    tempDefList[k] = k;
                }
            }
            tempAttList[focusUnit.slotIndex] = focusUnit.slotIndex;
            int aindex = pickNextFreeUnit(team1, 10, 0, -1, 6, tempAttList, true);
            int placed = 0;
            for (; aindex != -1; aindex = pickNextFreeUnit(team1, 10, 0, -1, placed < 2 ? 6 : -1, tempAttList, true)) {
                Unit u = team1.units[aindex];
                // The first four attackers fill wall cells. The next ones, up to supportLimit,
                // stand at the support column on the attackDeltas rows. The rest use
                // defendX/defendY from index 0, which needs enough entries for them.
                if (placed < 4) {
                    // take the first offered wall cell, else the last one looked at
                    int last = 0;
                    int slot = 0;
                    while (true) {
                        // When no offered cell is left, the unit takes the last index scanned, so
                        // several units can share that cell.
                        if (slot >= length) {
                            slot = last;
                            break;
                        }
                        if (attList[slot] == -2) {
                            attList[slot] = -1;
                            break;
                        }
                        last = slot;
                        slot++;
                    }
                    tempAttList[aindex] = aindex;
                    attList[slot] = aindex;
                    u.hitDelay = 4;
                    placeX = wallX[slot] + centerX;
                    placeY = wallY[slot] + centerY;
                } else if (placed < supportLimit) {
                    tempAttList[aindex] = aindex;
                    u.hitDelay = 12;
                    placeX = centerX2;
                    // placed - 4 is 0 or 1. With supportLimit 5 only the first row is used.
                    placeY = attackDeltas[placed - 4];
                } else {
                    tempAttList[aindex] = aindex;
                    u.hitDelay = 0;
                    placeX = defendX[placed - supportLimit];
                    placeY = defendY[placed - supportLimit];
                    // A defend spot within a grid distance of 4 from the kick spot is moved to
                    // column -3.
                    if (GameState.abs(team1.columnOf(homeX) - placeX) + GameState.abs(team1.columnOf(homeY) - placeY) < 4) {
                        placeX = -3;
                    }
                }
                team1.setUnitPosition(aindex, placeX, placeY);
                // A failed placement is only logged, and the unit is still placed.
                if (placeX != u.cellX) {
                    new StringBuffer("warninig , set att place failed").append(aindex).append(":").append(placeX).append("-->").append(u.cellX);
                    GameState.logDebug();
                }
                placeUnit(team1, u, aindex);
                placed++;
            }
            aindex = pickNextFreeUnit(team2, 10, 0, -1, -1, tempDefList, true);
            placed = 0;
            while (aindex != -1) {
                Unit u = team2.units[aindex];
                // In the octant 2/6 case the first two defenders stand one column past the support
                // column. Their row is pulled one toward the centre, so -6 becomes -5 and 8
                // becomes 7.
                if (placed >= sideDefenders) {
                    int last = 0;
                    int slot = 0;
                    while (true) {
                        if (slot >= length) {
                            slot = last;
                            break;
                        }
                        if (defList[slot] == -2) {
                            defList[slot] = -1;
                            break;
                        }
                        last = slot;
                        slot++;
                    }
                    tempDefList[aindex] = aindex;
                    defList[slot] = aindex;
                    u.hitDelay = 12;
                    placeX = wallX[slot] + centerX;
                    placeY = wallY[slot] + centerY;
                } else {
                    tempDefList[aindex] = aindex;
                    u.hitDelay = 12;
                    // After this the position is negated into team2's mirrored grid.
                    placeX = centerX2 + 1;
                    placeY = attackDeltas[placed] > 0 ? attackDeltas[placed] - 1 : attackDeltas[placed] + 1;
                }
                // defenders use mirrored coordinates
                placeX = -placeX;
                placeY = -placeY;
                team2.setUnitPosition(aindex, placeX, placeY);
                if (placeX != u.cellX) {
                    new StringBuffer("warninig , set def place failed").append(aindex).append(":").append(placeX).append("-->").append(u.cellX);
                    GameState.logDebug();
                }
                placeUnit(team2, u, aindex);
                aindex = pickNextFreeUnit(team2, 10, 0, -1, -1, tempDefList, false);
                placed++;
            }
        } else {
            for (int i = 0; i < 2; i++) {
                // Slot 0 is skipped, and so are the kicker and any unit not in state 0.
                for (int i2 = 1; i2 < 11; i2++) {
                    Unit targetUnit = teams[i].units[i2];
                    if (targetUnit != focusUnit && targetUnit.state == 0) {
                        targetUnit.hitDelay = 12;
                        Board team = teams[i];
                        int slot = targetUnit.slotIndex;
                        // The slot target is cleared before assignHomeCell picks the unit's home
                        // cell.
                        team.slotTargets[slot] = 0;
                        int group = targetUnit.groupIndex;
                        assignHomeCell(targetUnit);
                        int worldX = teams[i].toGridCoord(targetUnit.cellX);
                        int worldY = teams[i].toGridCoord(targetUnit.cellY);
                        // units too close to the ball step back away from it
                        if (GameState.distance(Ball.current.posX - worldX, Ball.current.posY - worldY) <= 31744) {
                            Unit.setVelocityDir8(31744, (targetUnit.facing + 4) & 7);
                            int awayX = Ball.current.posX - Unit.offsetX;
                            int awayY = Ball.current.posY - Unit.offsetY;
                            int targetX = teams[i].columnOf(awayX);
                            int targetY = teams[i].columnOf(awayY);
                            if (!isFreeCell(targetX, targetY)) {
                                int nearX = Ball.current.posX + Unit.offsetX;
                                int nearY = Unit.offsetY + Ball.current.posY;
                                targetX = teams[i].columnOf(nearX);
                                targetY = teams[i].columnOf(nearY);
                            }
                            int gx2 = teams[i].columnOf(Ball.current.posX);
                            int gy2 = teams[i].columnOf(Ball.current.posY);
                            int minDist = GameState.abs(targetX - gx2) + GameState.abs(targetY - gy2);
                            int candX = targetX;
                            int candY = targetY;
                            // Up to nine neighbour cells of the chosen target are tried. A
                            // candidate must fail inBounds, be free, and be no nearer the ball.
                            // When none fits, the first target is kept.
                            for (int k = 0; k < 9; k++) {
                                if (!inBounds(i, candX, candY) && isFreeCell(candX, candY) && GameState.abs(candX - gx2) + GameState.abs(candY - gy2) >= minDist) {
                                    targetY = candY;
                                    targetX = candX;
                                    break;
                                }
                                candX = targetX + FieldData.LOS_DELTAS[k << 1];
                                candY = targetY + FieldData.LOS_DELTAS[(k << 1) + 1];
                            }
                            targetUnit.cellX = targetX;
                            targetUnit.cellY = targetY;
                            placeUnit(teams[i], targetUnit, i2);
                        }
                    }
                }
            }
        }
        // move the keeper to cover the side of the goal the wall leaves open
        if (wallActive && miny >> 8 != maxy >> 8 && miny >> 8 < GameState.goalTopA && maxy >> 8 > GameState.goalBottomA) {
            if (GameState.abs(miny) > GameState.abs(maxy)) {
                // + binds before >>, so this is the midpoint between the post and the far wall
                // edge. For example, goalTopY -40 (-10240) and maxy 2560 give -3840, which is -15
                // units.
                teams[1 - activeSide].units[0].posY = (GameState.goalTopA << 8) + maxy >> 1;
            } else {
                teams[1 - activeSide].units[0].posY = (GameState.goalBottomA << 8) + miny >> 1;
            }
            // targetY is matched to the new spot so the keeper holds it.
            teams[1 - activeSide].units[0].targetY = teams[1 - activeSide].units[0].posY;
        }
        // The result is 0 when no wall was set up.
        return wallLength;
    }

    public static boolean isHumanTurnReady() {
        return mode2 == 7 && humanSide.mode == 0 && focusUnit != null && focusUnit.isActive();
    }

    private static void resetRound() {
        resetPending = false;
        introShown = false;
        ballHeld = false;
        GameState.stateTime = 0;
        phase = 16;
        startEvent(5);
    }

    private static void startTransition() {
        int endX;
        GameState.tick();
        if (mode2 == 7 || mode2 == 4 || mode2 == 6) {
            if (1 - activeSide == enemySide) {
                endX = -GameState.halfLength + 8;
            } else {
                endX = GameState.halfLength - 8;
            }
            // The camera radius is 360 for mode 4 and 90 otherwise. The target lies toward the
            // goal being attacked.
            clampTarget(mode2 == 4 ? 360 : 90, endX << 8, 0, homeX, homeY);
            GameState.cameraTargetX = resultX;
            GameState.cameraTargetY = resultY;
            introShown = true;
        } else if (mode2 == 5) {
            // In mode 5 the camera goes to the side edge, sideMargin in from 528 units. Y is 256,
            // which is one unit.
            GameState.cameraTargetX = humanSide.mirrored ? (528 - GameState.sideMargin) << 8 : (-(528 - GameState.sideMargin)) << 8;
            GameState.cameraTargetY = 256;
        }
        fallbackUnit = null;
        resetPending = false;
        Ball.spareD.active = true;
        Ball.spareD.setAnimation(8, false, Ball.spareD.active);
        // Phase 15 is one of the phases isWallReady accepts.
        phase = 15;
        GameState.cameraFree = !isHumanTurnReady();
        int sx = GameState.cameraTargetX;
        int sy = GameState.cameraTargetY;
        GameState.project(sx, sy, 0);
        GameState.cameraScreenX = GameState.screenX;
        GameState.cameraScreenY = GameState.screenY;
        GameState.moveCamera(true, GameState.cameraScreenX, GameState.cameraScreenY, 18, -1);
        TouchMapper touchMapper = GameState.touchMapper;
        TouchMapper.update(mode2, GameState.screenX, GameState.screenY);
    }

    public static void updateAreaBounds() {
        // (v + 16) / 32 rounds a non-negative value to the nearest 32-unit cell, so 100 gives 3.
        // Division truncates toward zero, so negative values round differently.
        minRow = (GameState.innerRight + 16) / 32;
        areaTop = minRow;
        maxRow = (GameState.innerBottom + 16) / 32;
        areaBottom = maxRow;
        areaMinY = (-GameState.innerLeft + 16) / 32;
        areaMaxY = (-GameState.innerTop + 16) / 32;
        areaDepth = areaMaxY;
        zoneMinX = (GameState.outerRight + 16) / 32;
        zoneMaxX = (GameState.outerBottom + 16) / 32;
        int i = GameState.outerLeft;
        zoneOffset = (-GameState.outerTop + 16) / 32;
    }

    public static void setViewport(int mode, int side, int x, int y) {
        // Once mode2 is 9, requests for modes 1, 3, 5 and 7 are ignored entirely.
        if (mode2 != 9 || (mode != 1 && mode != 7 && mode != 5 && mode != 3)) {
            if (mode == 7) {
                GameState.lastKickTime = 0L;
            }
            GameState.kickPending = false;
            hasOverride = false;
            lockedPosition = false;
            if (mode != 0 || GameState.matchType == 99) {
                armyOne.clearDone();
                armyTwo.clearDone();
            }
            if (mode == 9) {
                int tmpseed = GameState.seed;
                if (GameState.isMatchEnded()) {
                    if (GameState.hasHighlight()) {
                        if (GameState.matchType == 99) {
                            if (frame % 2 == 0) {
                                overrideUnit = armyOne.units[pickPlayerIndex(0)];
                            } else {
                                overrideUnit = armyOne.cursor;
                            }
                        } else {
                            overrideUnit = Unit.activeUnit;
                        }
                        hasOverride = true;
                    }
                    if (!GameState.commentPlayed) {
                        GameState.commentPlayed = true;
                        if (GameState.matchType == 4) {
                            GameState.playComment(133);
                        }
                        if (GameState.random(0, 99) < 30) {
                            GameState.playComment(125);
                        } else if (GameState.goalsOf(armyOne.rank) < GameState.goalsOf(armyTwo.rank)) {
                            if (GameState.goalsOf(armyOne.rank) > 0 && GameState.random(0, 1) == 1) {
                                GameState.playComment(169);
                            } else {
                                GameState.playComment(129);
                            }
                        } else if (GameState.goalsOf(armyOne.rank) == GameState.goalsOf(armyTwo.rank)) {
                            if (GameState.goalsOf(armyOne.rank) == 0 && GameState.goalsOf(armyTwo.rank) == 0) {
                                GameState.playComment(170);
                            } else {
                                GameState.playComment(130);
                            }
                        } else if (GameState.goalsOf(armyOne.rank) - GameState.goalsOf(armyTwo.rank) < 3) {
                            GameState.playComment(127);
                        } else {
                            GameState.playComment(128);
                        }
                    }
                } else if (!GameState.commentPlayed) {
                    GameState.commentPlayed = true;
                    if (GameState.matchType == 1) {
                        if (GameState.goalsOf(armyOne.rank) < 10 && GameState.goalsOf(armyTwo.rank) < 10 && GameState.random(0, 1) == 1) {
                            GameState.playCommentSequence(126, -2, -3);
                        } else {
                            GameState.playComment(196);
                        }
                    } else if (GameState.matchType == 3) {
                        GameState.playComment(134);
                    } else if (GameState.matchType == 2 && GameState.specialMatch) {
                        GameState.playComment(132);
                    }
                    if (GameState.matchType == 99) {
                        GameState.playComment(95);
                    }
                }
            }
            if (mode == 9) {
                Unit.nextDecisionTime = 0L;
            }
            if (mode == 5) {
                GameState.addTeamStat(side, 2);
            } else if (mode == 7 || mode == 6) {
                // The set-piece stat is skipped only when a pending target of this side exists
                // together with a focus unit.
                if (pendingTarget == null || focusUnit == null || pendingTarget.map.side != side) {
                    GameState.addTeamStat(side, 3);
                }
                if (mode == 6) {
                    GameState.queueEvent(7);
                }
            }
            // mode2 changes only after the comment and stat logic above, so later checks here read
            // the new mode.
            mode2 = mode;
            gameMode = mode2;
            activeSide = side;
            activeIndex = activeSide;
            humanSide = teams[side];
            homeX = x;
            homeY = y;
            if (mode == 8) {
                GameState.freezeInput = true;
                GameState.freezeClock = true;
                GameState.pauseMatch();
            }
            if (mode == 1) {
                resetUnits();
                stopped = false;
                Unit.partner = null;
                fallbackUnit = null;
            }
            if (mode == 7 || mode == 6) {
                // The clamp limits are 527 and 336 whole units. The edge test below uses the raw
                // x, not the clamped one.
                homeX = GameState.clamp(x, -134912, 134912);
                homeY = GameState.clamp(y, -86016, 86016);
                if ((humanSide.mirrored && x < (GameState.sideMargin - 528) << 8) || (!humanSide.mirrored && x > (528 - GameState.sideMargin) << 8)) {
                    homeX = humanSide.mirrored ? (GameState.sideMargin - 528) << 8 : (528 - GameState.sideMargin) << 8;
                }
            }
            if (mode == 2) {
                phase = 4;
                if (GameState.matchType != 0) {
                    if (GameState.matchType == 1) {
                        if (GameState.random(0, 1) == 1 && GameState.goalsOf(armyOne.rank) < 10 && GameState.goalsOf(armyTwo.rank) < 10) {
                            GameState.playCommentSequence(144, -2, -3);
                        } else {
                            GameState.playComment(181);
                        }
                    } else if (GameState.matchType == 3) {
                        GameState.playComment(135);
                    } else {
                        GameState.resetCommentary();
                        GameState.playComment(75);
                    }
                }
            } else {
                if (mode2 == 1) {
                    GameState.queueEvent(13);
                }
                phase = 0;
            }
            idleTimer = 0;
            showHud = mode != 8;
            showMenu = mode != 1 && mode != 2 && mode != 3 && mode != 8;
            hasNearTarget = (mode == 8 || mode == 7) && Unit.nearestEnemy != null && Unit.nearestEnemy.isActive();
            if (Unit.nearestEnemy != null && (mode == 7 || mode == 6)) {
                GameState.trackUnit(false, Unit.nearestEnemy, false);
            }
            Unit.clearFocus();
            armyOne.dirty = false;
            armyTwo.dirty = false;
            scrollX = 0;
            scrollY = 0;
            // This reads mode2 and humanSide, which are already set to the new values.
            humanControls = humanSide.mode == 1 && (mode2 == 5 || mode2 == 3 || mode2 == 6 || mode2 == 7 || mode2 == 4);
            if (mode == 4 || mode == 5 || mode == 6 || mode == 7 || mode == 3) {
                Unit.carrier = null;
            }
            if (mode == 9) {
                if (GameState.matchType == 1 || GameState.matchType == 3) {
                    GameState.queueEvent(6);
                }
                if ((GameState.matchType == 2 || GameState.matchType == 4) && !GameState.skipSummary) {
                    GameState.queueEvent(5);
                }
            }
            if (mode == 20) {
                phase = 12;
                active = false;
                idleTimer = 0;
            }
            // Modes above 9, such as 20, skip the HUD refresh.
            if (mode2 <= 9) {
                GameState.refreshHud();
            }
            if (mode2 != 0) {
                Unit.aggressive = false;
                Unit.aimed = false;
            }
        }
    }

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
	private static int lineX;
	private static int maxLeadDistance;
	private static int leadDistance;
	private static int maxAimDistance;
	private static int leadThreshold;
	private static int sideThreshold;
	public static int[][][] lineTable;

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
			Ball actor = opponent.units[i];
			if (opponent.units[i].stance == 1) {
				if (foundActive == 0) {
					minPos = opponent.units[i].posY;
					maxPos = opponent.units[i].posY;
					foundActive = 1;
				} else {
					if (minPos > opponent.units[i].posY) {
						minPos = opponent.units[i].posY;
					}
					if (maxPos < opponent.units[i].posY) {
						maxPos = opponent.units[i].posY;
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
		int relBallX = opponent.toRelative(Ball.current.posX);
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
		// classifyThreat reads the layout as currentSegments.
		currentSegments = layout;
		for (int i = 0; i < layout.length; i++) {
			int[] entry = layout[i];
			int spanStart;
			int spanEnd;
			if (entry[1] == -1) {
				// span given as fixed offsets from one unit
				int baseY = opponent.units[entry[0]].baseY;
				int anchor = opponent.units[entry[0]].posY;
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
				int anchor = opponent.units[entry[0]].posY;
				int sameBaseY = opponent.units[entry[0]].baseY;
				int gap = GameState.abs(anchor - opponent.units[entry[1]].posY);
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
		int relBallX = toRelative(Ball.current.posX);
		int relBallY = toRelative(Ball.current.posY);
		int offsetY;
		if (relBallX < leadThreshold && (relBallY > sideThreshold || relBallY < -sideThreshold)) {
			if (Ball.current.posY < 0) {
				GameState.abs(relBallX - leadThreshold);
				GameState.abs(Ball.current.posY / 10);
			} else if (Ball.current.posY > 0) {
				GameState.abs(relBallX - leadThreshold);
				GameState.abs(Ball.current.posY / 10);
			}
			if (mirrored) {
				// Combined with the sign choice below, both sides move aimY by -posY/12. For
				// example, ball Y 1200 lowers the aim by 100.
				offsetY = Ball.current.posY / 12;
			} else {
				offsetY = -(Ball.current.posY / 12);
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

    /*
     * Per-side AI that fills the shared actionScores table and picks one of five action kinds for a
     * unit. Positions are fixed point with 8 fraction bits, so 528 << 8 = 135168 and 384 << 8 = 98304.
     */
    // Y offset at [dir], X offset at [dir + 2], for the eight directions
    /**
     * Must keep the same length as grid, because the whole template is copied over grid before
     * opponents are stamped in.
     */

    /**
     * Five rows, one per action kind: [0] is a tag, [1] the weight used by the weighted pick, [2]
     * and [3] a target point, [4] a speed. A weight of -1 or 0 means the row takes no part in the
     * pick.
     */
    public static int[][] actionScores;

    private static int nearCount;
    public static int moveSpeed;


    public boolean underFire;
    private boolean needsCover;
    private boolean farBehind;
    private boolean beyondNorthEdge;
    private boolean aggressiveMode;
    private boolean inAttackZone;
    private int lastAction;

    /**
     * Slot 0 is left out of most team-mate loops, which run over indices 1 to 10.
     */

    /**
     * Holds (sector, squared distance) pairs. At most ten opponents (indices 1 to 10) are listed,
     * so 20 entries cover the worst case.
     */
    private int[] enemyBearings = new int[20];
    private int[] enemyIndices = new int[10];

    private int[][] moveCandidates;
    private int[][] attackCandidates;
    private int[][] targetCandidates;

    private int stuckDistance;
    private boolean stuckFlag;
    private boolean alternateRoute;
    private int lastX;
    private int lastY;
    private int stuckCounter;

    // Scores the five action kinds for the given unit and picks one by weighted choice
    private int chooseAction(Unit actor) {
        // All scratch tables are cleared on every call, so no candidate from an earlier unit
        // survives into this one.
        for (int i0 = 0; i0 < 5; i0++)
            for (int i1 = 0; i1 < 5; i1++)
                actionScores[i0][i1] = 0;

        for (int i0 = 0; i0 < 4; i0++) {
            for (int i1 = 0; i1 < 10; i1++)
                moveCandidates[i1][i0] = 0;
            for (int i1 = 0; i1 < 8; i1++)
                attackCandidates[i1][i0] = 0;
            for (int i1 = 0; i1 < 5; i1++)
                targetCandidates[i1][i0] = 0;
        }

        // The full evaluation runs only when no unit is registered for this side or the registered
        // unit is the actor. Otherwise the else branch aims straight at the registered unit.
        if (Unit.units[this.side] == null || Unit.units[this.side] == actor) {
            // Rebuild the occupancy grid from the opponent positions
            if (!mapCached) {
                System.arraycopy(templateGrid, 0, grid, 0, templateGrid.length);
                int ei = 1 - this.side;
                for (int enemyIdx = 0; enemyIdx < 11; enemyIdx++) {
                    Unit eu = opponent.units[enemyIdx];
                    if (eu.state == 0)
                        fillGridRegion(columnOf(eu.posX), columnOf(eu.posY), 1, ei + 1);
                }
            }

            nearCount = 0;
            boolean[] occupied = new boolean[8];

            for (int enemyIdx = 1; enemyIdx < 11; enemyIdx++) {
                Unit eu = opponent.units[enemyIdx];
                if (eu.state != 0) continue;

                // The squared distance is scaled down by 8 bits. The thresholds 192, 96, 64 and 32
                // below compare against this scaled value.
                int dist2 = GameState.distSq(eu.posX - actor.posX, eu.posY - actor.posY) >> 8;
                int bearing = Unit.directionOctant(eu.posX - actor.posX,
                        eu.posY - actor.posY);
                int sector = angleToSector(bearing);

                if (dist2 <= 192) {
                    enemyBearings[(nearCount << 1) + 0] = sector;
                    enemyBearings[(nearCount << 1) + 1] = dist2;
                    enemyIndices[nearCount] = enemyIdx;

                    if (dist2 < 96) {
                        occupied[sector] = true;
                        // A very close opponent, or a fairly close one in the sector the actor
                        // faces, also marks both neighbouring sectors. The & 7 wraps -1 to 7 and 8
                        // to 0.
                        if (dist2 < 32 || (dist2 < 64 && sector == angleToSector(actor.facing))) {
                            occupied[(sector + 1) & 7] = true;
                            occupied[(sector - 1) & 7] = true;
                        }
                    }
                    nearCount++;
                }
            }

            actor.health = columnOf(actor.posX);
            actor.gridRow = columnOf(actor.posY);
            Unit.directionOctant(
                    ((1 - this.side == enemySide ? -GameState.midX + 8 : GameState.midX - 8) << 8) - actor.posX,
                    -actor.posY);

            int gc = columnOf(actor.posX);
            int gr = columnOf(actor.posY);
            underFire = gc >= -(areaMaxY - 2) && gr >= minRow && gr <= maxRow;
            needsCover = lastAction == 4
                    || (GameState.abs(actor.gridRow) > 5 && GameState.abs(actor.gridRow) < 8)
                    || (actor.stance == 3 && actor.health >= 8)
                    || (actor.stance == 2 && actor.health >= 0);
            farBehind = actor.health < -4;
            inAttackZone = actor.health >= 6 && actor.health <= -areaMaxY
                    && actor.gridRow >= minRow + 2 && actor.gridRow <= maxRow - 2;

            beyondNorthEdge = actor.gridRow < -5 && actor.health > 12;
            aggressiveMode = actor.gridRow > 5 && actor.health > 12;
            // Being past either edge band cancels any cover request made above.
            needsCover = needsCover && !beyondNorthEdge && !aggressiveMode;

            bonusAim = -1;

            for (int i0 = 0; i0 < 5; i0++)
                actionScores[0][i0] = 0;
            for (int i0 = 0; i0 < 4; i0++)
                for (int i1 = 0; i1 < 10; i1++)
                    moveCandidates[i1][i0] = 0;

            if (!mapCached) {
                System.arraycopy(templateGrid, 0, grid, 0, templateGrid.length);
                int ei = 1 - this.side;
                for (int enemyIdx = 0; enemyIdx < 11; enemyIdx++) {
                    Unit eu = opponent.units[enemyIdx];
                    if (eu.state == 0)
                        fillGridRegion(columnOf(eu.posX), columnOf(eu.posY), 1, ei + 1);
                }
            }

            boolean[] blocked = new boolean[8];
            boolean[] openDir = new boolean[8];

            int dirToGoal = Unit.directionOctant(
                    (GameState.midX << 8) - actor.posX, -actor.posY);
            if (!mirrored)
                dirToGoal = Unit.directionOctant(
                        -(GameState.midX << 8) - actor.posX, -actor.posY);

            boolean canMove = false;

            for (int enemyIdx = 0; enemyIdx < 11; enemyIdx++) {
                Unit eu = opponent.units[enemyIdx];
                if (eu.state != 0) continue;

                int dist2 = GameState.distSq(eu.posX - actor.posX, eu.posY - actor.posY) >> 8;
                int bearing = Unit.directionOctant(eu.posX - actor.posX,
                        eu.posY - actor.posY);

                // openDir records every opponent within 96, and blocked records those within 60.
                // openDir is the fallback map whenever the stricter one leaves nothing.
                if (dist2 < 96) {
                    openDir[bearing] = true;
                    if (dist2 < 60)
                        blocked[bearing] = true;

                    // Stance 3 uses 30 and stances 1 and 2 use 50. Any other stance uses 0, so it
                    // never widens the block or turns on avoidance.
                    int threatRange = 0;
                    if (actor.stance == 3)
                        threatRange = 30;
                    else if (actor.stance == 2)
                        threatRange = 50;
                    else if (actor.stance == 1)
                        threatRange = 50;

                    if (dist2 < threatRange) {
                        blocked[(bearing + 1) & 7] = true;
                        blocked[(bearing - 1) & 7] = true;
                        canMove = true;
                    }

                    // At point-blank range, one perpendicular (bearing ± 2) is also closed. It is
                    // the one whose wrapped delta to the goal is smaller in magnitude, and bearing
                    // + 2 on a tie. If the opponent sits exactly on the goal direction, both are
                    // closed.
                    if (dist2 < 20) {
                        int deltaL = Unit.wrapDelta7((bearing + 2) & 7, dirToGoal);
                        int deltaR = Unit.wrapDelta7((bearing - 2) & 7, dirToGoal);
                        if (GameState.abs(deltaL) > GameState.abs(deltaR))
                            blocked[(bearing - 2) & 7] = true;
                        else
                            blocked[(bearing + 2) & 7] = true;

                        if (dirToGoal == bearing) {
                            blocked[(bearing + 2) & 7] = true;
                            blocked[(bearing - 2) & 7] = true;
                        }
                    }
                }
            }

            actor.health = columnOf(actor.posX);
            actor.gridRow = columnOf(actor.posY);
            farBehind = actor.health < -4;
            bonusAim = -1;

            // Track the distance covered to detect a unit that makes no progress
            boolean stuck = true;
            if (stuckDistance == -1 || stuckDistance > 12800) {
                stuckDistance = 0;
                stuck = true;
            } else {
                stuckDistance += GameState.distSq(lastX - actor.posX, lastY - actor.posY);
                stuck = stuckDistance > 12800;
            }
            stuckFlag = stuck;

            lastX = actor.posX;
            lastY = actor.posY;
            stuckCounter++;

            // Candidate directions, ordered from the goal direction outwards
            int[] goalDirs = new int[8];
            int step = 1;
            // Sets which side of the base direction is tried first, taken from the sign of the
            // facing-to-goal delta.
            if (Unit.wrapDelta7(dirToGoal, actor.facing) < 0) step = -1;

            // Direction 2 is +X and 6 is -X in NEIGHBOR_OFFSETS, so mirrored sides head towards
            // +X.
            goalDirs[0] = mirrored ? 2 : 6;
            goalDirs[7] = (goalDirs[0] + 4) & 7;
            for (int i0 = 1; i0 < 4; i0++) {
                goalDirs[(i0 << 1) - 1] = (goalDirs[0] + step * i0 + 7 + 1) & 7;
                goalDirs[(i0 << 1) + 0] = (goalDirs[0] - step * i0 + 7 + 1) & 7;
            }

            boolean found = false;

            if (canMove) {
                boolean altSpot = false;
                int prob = 0;
                if (actor.stance == 2)
                    prob = 60;
                else if (actor.stance == 1)
                    prob = 80;

                int roll = GameState.randInt(0, 100);

                for (int i0 = 0; i0 < 5; i0++) {
                    if (blocked[goalDirs[i0]]) {
                        altSpot = true;
                        break;
                    }
                }

                // Switches to the reverse base direction when one of the five leading candidates
                // is blocked. It starts a detour only by chance while the stuck flag is set, and
                // keeps an existing detour only while the flag is clear.
                if (altSpot
                        && ((!alternateRoute && stuckFlag && roll < prob)
                        || (alternateRoute && !stuckFlag))) {
                    alternateRoute = true;
                    goalDirs[0] = mirrored ? 6 : 2;
                    goalDirs[7] = (goalDirs[0] + 4) & 7;
                    for (int i0 = 1; i0 < 4; i0++) {
                        if (GameState.randInt(0, 1) == 0 && stuckCounter > 5) {
                            stuckCounter = 0;
                            goalDirs[(i0 << 1) + 0] = (goalDirs[0] - step * i0 + 7 + 1) & 7;
                            goalDirs[(i0 << 1) - 1] = (goalDirs[0] + step * i0 + 7 + 1) & 7;
                        } else {
                            goalDirs[(i0 << 1) - 1] = (goalDirs[0] - step * i0 + 7 + 1) & 7;
                            goalDirs[(i0 << 1) + 0] = (goalDirs[0] + step * i0 + 7 + 1) & 7;
                        }
                    }

                    // Rotates the first three entries: [a, b, c] becomes [b, c, a], so the first
                    // side step is tried before the base direction.
                    int tmp = goalDirs[0];
                    goalDirs[0] = goalDirs[1];
                    goalDirs[1] = goalDirs[2];
                    goalDirs[2] = tmp;
                } else {
                    if (stuckCounter > 5) {
                        stuckDistance = 0;
                        stuckCounter = 0;
                    }
                    alternateRoute = false;
                }
            } else {
                // No opponent came close enough to trigger avoidance, so only directions holding
                // an opponent within 96 are closed.
                blocked = openDir;
            }

            // When every direction is blocked, fall back to the close-enemy map
            for (int i0 = 0; i0 < 8 && blocked[i0]; i0++) {
                // This line is reached only when all eight entries were true. The looser map then
                // replaces the strict one.
                if (i0 == 7)
                    blocked = openDir;
            }

            int chosenDir = -1;
            for (int i0 = 0; i0 < 8; i0++) {
                if (!blocked[goalDirs[i0]]) {
                    found = true;
                    chosenDir = goalDirs[i0];
                    // Each candidate lies 16 units (16 << 8) from the actor along the direction.
                    int mx = (NEIGHBOR_OFFSETS[goalDirs[i0] + 2] * 16 << 8) + actor.posX;
                    int my = (NEIGHBOR_OFFSETS[goalDirs[i0]] * 16 << 8) + actor.posY;
                    moveCandidates[0][0] = mx;
                    moveCandidates[0][1] = my;
                    moveCandidates[0][2] = getMoveRange(actor);

                    // A placement that fails, or a range of -1, moves on to the next direction.
                    // found stays true anyway, so the last candidate may end up with range -1.
                    if (!GameState.canPlaceAt(mx, my, -(actor.largeRadius ? 64 : 32))) {
                        moveCandidates[0][2] = -1;
                    } else if (moveCandidates[0][2] != -1) {
                        break;
                    }
                }
            }

            if (!found) {
                // No open direction at all: the actor steps 32 units straight along the goal
                // direction, without a placement check.
                moveCandidates[0][0] = actor.posX
                        + (NEIGHBOR_OFFSETS[dirToGoal + 2] * 32 << 8);
                moveCandidates[0][1] = actor.posY
                        + (NEIGHBOR_OFFSETS[dirToGoal] * 32 << 8);
                moveCandidates[0][2] = getMoveRange(actor);
            } else {
                // From here dirToGoal holds the direction actually taken, which the bearing test
                // below compares against.
                dirToGoal = chosenDir;
            }

            if (mode == 1) {
                for (int enemyIdx = 1; enemyIdx < 11; enemyIdx++) {
                    Unit eu = opponent.units[enemyIdx];
                    if (eu.state != 0) continue;

                    int dist2 = GameState.distSq(eu.posX - moveCandidates[0][0],
                            eu.posY - moveCandidates[0][1]) >> 8;
                    int bearing = Unit.wrapDelta7(dirToGoal,
                            angleToSector(Unit.directionOctant(
                                    eu.posX - moveCandidates[0][0],
                                    eu.posY - moveCandidates[0][1])));

                    if (dist2 < 24
                            && GameState.midY > 1
                            && GameState.randInt(0, 100) < 50
                            && (actor.flags & 16) != 0) {
                        if (bearing == 0) {
                            bonusAim = 1;
                        } else if ((bearing == -1 || bearing == 1)
                                && GameState.randInt(0, 9) < 4) {
                            // Values 3, 4 and 5 map to 3, 0 and 1.
                            bonusAim = GameState.randInt(3, 5) % 4;
                        }
                    }
                }
            }

            // aimX, aimY and moveSpeed are shared statics. Each row copies them right after its
            // own scoring call, before the next call runs.
            actionScores[0][0] = 7;
            actionScores[0][1] = scoreTargets(actor, moveCandidates, 1, 7);
            actionScores[0][2] = aimX;
            actionScores[0][3] = aimY;

            actor.updateNeighborFlags();

            for (int i0 = 0; i0 < 8; i0++)
                attackCandidates[i0][2] = -1;

            // Nearest team-mate per direction within range
            int[] attackDist = GameState.newFilledArray(8, -1);

            for (int mateIdx = 1; mateIdx < 11; mateIdx++) {
                if (actor.slotIndex == mateIdx) continue;
                if (units[mateIdx].state != 0) continue;

                // A team-mate is a pass target only if it is moving, or has no opponent within
                // 7680, or the actor is in its region. A neighbour-flagged mate is always
                // excluded.
                boolean allowTarget = units[mateIdx].state2 != 0
                        || !units[mateIdx].hasNearbyEnemy(7680)
                        || actor.isInRegion();
                if (allowTarget && units[mateIdx].isNeighborFlagged())
                    allowTarget = false;

                if (!allowTarget) continue;

                int ax = units[mateIdx].posX;
                int ay = units[mateIdx].posY;

                if (units[mateIdx].state2 == 1) {
                    // A mate in state2 1 is led by four times its velocity.
                    ax = (units[mateIdx].velX << 2) + units[mateIdx].posX;
                    ay = units[mateIdx].posY + (units[mateIdx].velY << 2);
                }

                if (actor.hasClearShot(ax, ay)) continue;

                int bearing = Unit.directionOctant(ax - actor.posX,
                        ay - actor.posY);
                int d2 = GameState.distSq(actor.posX - ax, actor.posY - ay);

                // Only squared distances from 2560 to 76800 are kept.
                if (d2 > 76800 || d2 < 2560) continue;

                // When actor.health is above 8, only bearings within two octants of sector 2's
                // direction are allowed.
                if (actor.health > 8) {
                    int delta = Unit.wrapDelta7(bearing, angleToSector(2));
                    if (delta > 2 || delta < -2) continue;
                }

                // Keeps the nearest mate per bearing. -1 in attackDist marks an empty bearing.
                if (attackDist[bearing] == -1 || attackDist[bearing] > d2) {
                    attackDist[bearing] = d2;
                    attackCandidates[bearing][0] = ax;
                    attackCandidates[bearing][1] = ay;
                    attackCandidates[bearing][2] = 1;
                    attackCandidates[bearing][3] = mateIdx;
                }
            }

            actionScores[1][0] = 6;
            actionScores[1][1] = scoreTargets(actor, attackCandidates, 8, 6);
            actionScores[1][2] = aimX;
            actionScores[1][3] = aimY;
            actionScores[1][4] = moveSpeed;

            boolean pivotChosen = false;

            if (actor.isInRegion()) {
                int closest = 0;
                int pivotIdx = -1;

                for (int i0 = 1; i0 < 11; i0++) {
                    if (i0 == actor.slotIndex) continue;
                    if (units[i0].state != 0) continue;
                    if (!isOnBoard(units[i0].posX, units[i0].posY)) continue;

                    // The pivot is the on-board mate nearest to (±528 << 8, 0), using +528 when
                    // mirrored.
                    int dist2 = GameState.distSq(units[i0].posX - ((mirrored ? 528 : -528) << 8),
                            units[i0].posY);

                    if (pivotIdx == -1 || closest > dist2) {
                        pivotIdx = i0;
                        closest = dist2;
                    }
                }

                if (pivotIdx != -1) {
                    Ball pivot = units[pivotIdx];
                    targetCandidates[0][0] = units[pivotIdx].posX;
                    targetCandidates[0][1] = units[pivotIdx].posY;
                    targetCandidates[0][3] = pivotIdx;

                    for (int i0 = 1; i0 < targetCandidates.length; i0++)
                        targetCandidates[i0][2] = -1;

                    actionScores[2][0] = 3;
                    actionScores[2][1] = scoreTargets(actor, targetCandidates, 5, 3);

                    int bound = GameState.areaMinY << 8;
                    int gap;
                    if (mirrored)
                        gap = GameState.abs(135168 - pivot.posX);
                    else
                        gap = GameState.abs(-135168 - pivot.posX);

                    // The lead is half the gap, capped at 12800. For example, a gap of 10000 gives
                    // 5000, and a gap of 30000 gives 12800.
                    int lead;
                    if (gap > 25600)
                        lead = 12800;
                    else
                        lead = gap / 2;

                    // Moves the target one twentieth of the vertical distance between Ball.current
                    // and the pivot. The sign is set by which half the pivot is in.
                    int yAdj = GameState.abs(Ball.current.posY - pivot.posY) / 20;
                    boolean down = pivot.posY > 0 && mirrored || pivot.posY < 0 && !mirrored;

                    int tx = mirrored
                            ? GameState.clamp(lead + pivot.posX,
                            GameState.boundX << 8, 135168)
                            : GameState.clamp(pivot.posX - lead,
                            -135168, -GameState.boundX << 8);

                    int ty = GameState.clamp((down ? -yAdj : yAdj) + pivot.posY,
                            -GameState.abs(bound), GameState.abs(bound));

                    actionScores[2][2] = tx;
                    actionScores[2][3] = ty;
                    actionScores[2][4] = moveSpeed;

                    // A pivot pass is weighted four times, unless the score is -1 (no candidate).
                    if (actionScores[2][1] != -1)
                        actionScores[2][1] <<= 2;

                    pivotChosen = true;
                }
            }

            if (!pivotChosen) {
                int pivotDir = angleToSector(Unit.directionOctant(
                        ((mirrored ? GameState.midX - 8 : -GameState.midX + 8) << 8) - actor.posX,
                        0 - actor.posY));
                int idx2 = 0;

                for (int i0 = 0; i0 < 8; i0++) {
                    // Only directions whose sector is 4 or less are considered, and each one uses
                    // the next slot.
                    if (angleToSector(i0) > 4) continue;

                    if (lastAction == 2) {
                        // Right after a kind-2 action, every target slot is disabled.
                        targetCandidates[idx2][2] = -1;
                    } else if (actor.findTarget(i0, 1) == false) {
                        targetCandidates[idx2][2] = -1;
                    } else {
                        int to = angleToSector(Unit.directionOctant(
                                Unit.targetX2 - actor.posX, Unit.targetY2 - actor.posY));
                        if (to > 4) {
                            targetCandidates[idx2][2] = -1;
                        } else if ((to == 0 || to == 4)
                                && GameState.abs(columnOf(Unit.targetY2)) > 9) {
                            targetCandidates[idx2][2] = -1;
                        } else if (Unit.targetIndex != -1
                                && units[Unit.targetIndex].isNeighborFlagged()) {
                            targetCandidates[idx2][2] = -1;
                        } else {
                            if (Unit.targetIndex != -1) {
                                Board oppMap = actor.map.opponent;
                                int to2 = Unit.directionOctant(
                                        Unit.targetX2 - actor.posX, Unit.targetY2 - actor.posY);
                                boolean blocked2 = false;

                                for (int u = 0; u < 11; u++) {
                                    int od = Unit.directionOctant(
                                            actor.posX - oppMap.units[u].posX,
                                            actor.posY - oppMap.units[u].posY);
                                    if (Unit.isNear(to2, od) == false) continue;
                                    if (GameState.distSq(actor.posX - oppMap.units[u].posX,
                                            actor.posY - oppMap.units[u].posY) < 7680) {
                                        targetCandidates[idx2][2] = -1;
                                        blocked2 = true;
                                        break;
                                    }
                                }
                                // The slot is reused by the next direction
                                if (blocked2)
                                    continue;
                            }

                            targetCandidates[idx2][0] = Unit.targetX2;
                            targetCandidates[idx2][1] = Unit.targetY2;
                            targetCandidates[idx2][3] = Unit.targetIndex;

                            Unit ally = units[Unit.targetIndex];

                            if ((actor.flags & 8) != 0
                                    && GameState.midY > 1
                                    && columnOf(Unit.targetX2) > 0
                                    && ally.isEngaged()) {
                                // Shifts the target 128 units towards the attacking side, then
                                // clamps it to ±384 units.
                                targetCandidates[idx2][0] += mirrored ? 32768 : -32768;
                                targetCandidates[idx2][0] = GameState.clamp(
                                        targetCandidates[idx2][0], -98304, 98304);
                            } else {
                                boolean hasNearby = false;
                                for (int u1 = 0; u1 < 11; u1++) {
                                    Unit ou = opponent.units[u1];
                                    if (ou.state == 0
                                            && GameState.distSq(ou.posX - targetCandidates[idx2][0],
                                            ou.posY - targetCandidates[idx2][1]) < 32768) {
                                        hasNearby = true;
                                        break;
                                    }
                                }
                                if (hasNearby && !actor.isInRegion())
                                    targetCandidates[idx2][2] = -1;
                                else if (Unit.isOutOfRange(pivotDir, i0))
                                    targetCandidates[idx2][2] = 1;
                            }

                            // The weight is quadrupled when the chosen mate's health is above both
                            // the actor's and 8, and no opponent in slots 1 to 10 is within 7680
                            // of it.
                            if (ally.health > actor.health && ally.health > 8) {
                                Board oppMap = actor.rivalTeam;
                                boolean safe = true;

                                for (int u = 1; u < 11; u++) {
                                    if (GameState.distSq(ally.posX - oppMap.units[u].posX,
                                            ally.posY - oppMap.units[u].posY) < 7680)
                                        safe = false;
                                }
                                if (safe)
                                    targetCandidates[idx2][2] = targetCandidates[idx2][2] << 2;
                            }
                        }
                    }

                    idx2++;
                }

                actionScores[2][0] = 3;
                actionScores[2][1] = scoreTargets(actor, targetCandidates, 5, 3);
                actionScores[2][2] = aimX;
                actionScores[2][3] = aimY;
                actionScores[2][4] = moveSpeed;
            }

            clearDone();

            // Row 3's weight is either 0 or 10000. The overrides below run in order, and the last
            // one that matches wins.
            actionScores[3][0] = 10000;
            actionScores[3][1] = 0;

            boolean roll = false;
            if ((actor.flags & 4) != 0
                    && GameState.nextRandom() % 100 < 5
                    && Unit.isNear(angleToSector(actor.facing), 2))
                roll = true;

            if (underFire
                    || (inAttackZone && GameState.randInt(0, 10) > 9 && GameState.midY > 1)
                    || (inAttackZone && GameState.randInt(0, 10) > 8 && GameState.midY == 5)
                    || (inAttackZone && roll && GameState.randInt(0, 10) > 1)) {
                actionScores[3][1] = 10000;

                actor.updateScreenPosition();

                if (Unit.minLimit < GameState.areaMinY << 8
                        || Unit.maxLimit > GameState.areaMaxY << 8) {
                    if (GameState.randInt(0, 19) <= 19)
                        actionScores[3][1] = 0;
                } else if (Unit.minLimit < GameState.laneMinX << 8
                        || Unit.maxLimit > GameState.laneMaxX << 8) {
                    if (GameState.randInt(0, 9) <= 8)
                        actionScores[3][1] = 0;
                } else if ((Unit.minLimit < GameState.zoneStart << 8
                        || Unit.maxLimit > GameState.zoneEnd << 8)
                        && GameState.randInt(0, 9) <= 7) {
                    if (actor.gridRow >= -4 && actor.gridRow <= 4 && actor.health >= 12
                            && actor.health < 16) {
                        if (GameState.randInt(0, 9) <= 7
                                && (actor.flags & 4) != 0)
                            actionScores[3][1] = 0;
                    } else {
                        actionScores[3][1] = 0;
                    }
                }

                if (underFire && (actor.flags & 1) != 0)
                    actionScores[3][1] = 10000;
                if (roll)
                    actionScores[3][1] = 10000;

                if ((actor.posY < GameState.zoneStart << 8
                        || actor.posY > GameState.zoneEnd << 8)
                        && actor.health > 15) {
                    actionScores[3][1] = 0;
                }
            }

            if (mirrored) {
                if (actor.posX > actor.rivalTeam.cursor.posX)
                    actionScores[3][1] = 10000;
            } else {
                if (actor.posX < actor.rivalTeam.cursor.posX)
                    actionScores[3][1] = 10000;
            }

            if (GameState.distSq(opponent.cursor.posX - (opponent.mirrored ? -528 << 8 : 528 << 8),
                    opponent.cursor.posY) > 30720
                    && actor.health > 3
                    && GameState.abs(actor.gridRow) < 7) {
                actionScores[3][1] = 10000;
            }

            // This zeroing comes last, so it overrides every forcing to 10000 above.
            if (actor.health >= 16
                    && (actor.posX < GameState.zoneStart << 8
                    || actor.posX > GameState.zoneEnd << 8)) {
                actionScores[3][1] = 0;
            }

            actionScores[4][0] = 0;
            if (angleToSector(actor.facing) > 4)
                actionScores[4][1] = 1;

            if (actor.moraleLevel > 0)
                actionScores[4][1] += 3;
            else if (actor.moraleLevel > 1)
                actionScores[4][1] += 2;
            else if (actor.moraleLevel > 2)
                actionScores[4][1] += 1;

            // Returns before the weighted pick. The target is the highest-numbered unit with state
            // 0, falling back to slot 0.
            if (mode == 1
                    && isInLeftRegion(actor.posX, actor.posY)
                    && GameState.abs(actor.gridRow) < 5
                    && actor.hasNearbyEnemy(10240)) {
                actionScores[2][0] = 3;

                int lastFree = 10;
                while (lastFree > 0 && units[lastFree].state != 0)
                    lastFree--;

                actionScores[2][2] = units[lastFree].posX;
                actionScores[2][3] = units[lastFree].posY;
                return 2;
            }

            int totalWeight = 0;
            for (int i0 = 0; i0 < 5; i0++)
                if (actionScores[i0][1] > 0)
                    totalWeight += actionScores[i0][1];

            if (totalWeight == 0) {
                if (underFire
                        && (actor.posY >= GameState.zoneStart << 8
                        && actor.posY <= GameState.zoneEnd << 8
                        || actor.health <= 15)) {
                    return 3;
                }

                // NEIGHBOR_OFFSETS[4] = 1 and [2] = 0 step one column towards +X. If that leaves
                // ±15 columns or ±9 rows, [8] = -1 and [6] = 0 step one column towards -X instead.
                int ax = columnOf(actor.posX) + NEIGHBOR_OFFSETS[4];
                int ay = columnOf(actor.posY) + NEIGHBOR_OFFSETS[2];

                if (ax > 15 || ay > 9 || ax < -15 || ay < -9) {
                    ax = columnOf(actor.posX) + NEIGHBOR_OFFSETS[8];
                    ay = columnOf(actor.posY) + NEIGHBOR_OFFSETS[6];
                }

                actionScores[0][0] = 7;
                actionScores[0][2] = toGridCoord(ax);
                actionScores[0][3] = toGridCoord(ay);
                return 0;
            }

            // Inside rows -7 to 7, an actor that is past the opponent cursor on its own goal side
            // returns 3 regardless of the weights.
            if (actor.gridRow >= -7 && actor.gridRow <= 7) {
                if ((mirrored && actor.posX > 0
                        && actor.rivalTeam.cursor.posX <= actor.posX)
                        || (!mirrored && actor.posX < 0
                        && actor.rivalTeam.cursor.posX >= actor.posX)) {
                    return 3;
                }
            }

            // If one row holds at least half the total, pick becomes the running sum up to that
            // row, so that row is chosen for certain. For example, weights 2, 10000, 0, 0, 1 give
            // a total of 10003 and a pick of 10002, which selects row 1. Otherwise pick is random
            // in 1..totalWeight.
            int pick = 0;
            for (int i0 = 0; i0 < 5; i0++) {
                pick += actionScores[i0][1];
                if (actionScores[i0][1] >= totalWeight >> 1)
                    break;
                if (i0 == 4)
                    pick = GameState.randInt(1, totalWeight);
            }

            int accum = 0;
            for (int i0 = 0; i0 < 5; i0++) {
                if (actionScores[i0][1] > 0)
                    accum += actionScores[i0][1];

                if (accum >= pick) {
                    // Role 1 takes the move row directly and skips the adjustments below.
                    if (i0 == 0 && actor.role == 1) {
                        lastAction = 0;
                        return 0;
                    }

                    if (i0 == 2) {
                        // A target within squared distance 51200 turns the choice into kind 1,
                        // aimed at the same point.
                        if (GameState.distSq(actor.posX - actionScores[2][2],
                                actor.posY - actionScores[2][3]) < 51200) {
                            actionScores[1][2] = actionScores[2][2];
                            actionScores[1][3] = actionScores[2][3];
                            i0 = 1;
                        }

                        if (actor.isInRegion()) {
                            if (mirrored)
                                actionScores[2][2] = GameState.clamp(
                                        actionScores[2][2] + 8192,
                                        GameState.boundX << 8, 135168);
                            else
                                actionScores[2][2] = GameState.clamp(
                                        actionScores[2][2] - 8192,
                                        -135168, -GameState.boundX << 8);

                            // The y nudge is ±6400, which is 25 units, and it is clamped to the
                            // band between areaMinY << 8 and its negation.
                            actionScores[2][3] = GameState.clamp(
                                    actionScores[2][3]
                                            + (aggressiveMode ? -6400 : 6400),
                                    GameState.areaMinY << 8,
                                    -GameState.areaMinY << 8);
                        }
                    } else if (i0 == 4
                            && actor == Unit.nearestEnemy
                            && Unit.cooldown2 > 5
                            && (lastAction == 4
                            || actor.state2 == 0
                            || actor.state2 == 9)) {
                        // Under these conditions kind 4 is replaced by a move to grid cell (16,
                        // 0).
                        i0 = 0;
                        actionScores[0][2] = toGridCoord(16);
                        actionScores[0][3] = toGridCoord(0);
                    }

                    lastAction = i0;
                    return lastAction;
                }
            }
            return -1;
        } else {
            actionScores[1][0] = 6;
            actionScores[1][2] = Unit.units[side].posX;
            actionScores[1][3] = Unit.units[side].posY;
            return 1;
        }
    }

    /*
     * One side's board; teams holds both. The static fields are shared by the two boards and hold the
     * latest results of the target calculations.
     */
    public static int attackX;
    public static int attackY;
    /**
     * Holds four values per animation type; setMap reads the first and last of each group.
     */
    private static int[] damageTable = {-14, -7, -9, -12, -14, -4, -2, -8, -8, -2, 0, -2, -6, 0, 6, 2, -2, 2, 9, 3};
    public static int[][] moveRanges = null;
    private static int[] distanceThresholds;

    public int hasAnchor;
    int unitCount;
    public boolean[] hasTarget = new boolean[30];
    public boolean[] canAct = new boolean[30];
    public boolean[] visited = new boolean[30];
    public int[] order = new int[30];
    // four bound offsets per slot: left, right, top, bottom
    public boolean[] doneFlags;

    /**
     * Scans slots 10 down to 1 of the focus unit's side, so on equal distance the higher slot
     * wins. With anyDirection the result is -1 when no active unit is within attackRange.
     */
    private static int findTargetIndex(int dir, final boolean anyDirection) {
        int result;
        if (anyDirection) {
            int bestInDirection = 0;
            int bestOverall = 0;
            int inDirection = -1;
            result = -1;
            for (int j = 10; j > 0; --j) {
                if (Board.focusUnit.slotIndex != j) {
                    final Unit unit = Board.focusUnit.map.units[j];
                    if (unit.state == 0) {
                        final int distance = GameState.distance(unit.posX - Board.focusUnit.posX, unit.posY - Board.focusUnit.posY);
                        if (distance <= Board.attackRange) {
                            if (bestOverall == 0 || bestOverall > distance) {
                                result = j;
                                bestOverall = distance;
                            }
                            if (Unit.directionOctant(unit.posX - Board.focusUnit.posX, unit.posY - Board.focusUnit.posY) == dir
                                    && (bestInDirection == 0 || bestInDirection > distance)) {
                                inDirection = j;
                                bestInDirection = distance;
                            }
                        }
                    }
                }
            }
            // a unit in the requested direction is preferred over the nearest one
            if (inDirection != -1) {
                result = inDirection;
            }
        }
        else {
            int bestDistance = 0;
            result = -1;
            // Anything above 4 becomes 6 and 1 to 3 becomes 2, leaving only 0, 2, 4 and 6.
            if (dir > 4) {
                dir = 6;
            }
            else if (dir < 4 && dir != 0) {
                dir = 2;
            }
            for (int k = 10; k > 0; --k) {
                if (Board.focusUnit.slotIndex != k && Board.fallbackUnit.slotIndex != k) {
                    final Unit unit2 = Board.focusUnit.map.units[k];
                    if (unit2.state == 0
                            && (dir != 0 || unit2.posY <= Board.fallbackUnit.posY)
                            && (dir != 2 || unit2.posX >= Board.fallbackUnit.posX)
                            && (dir != 4 || unit2.posY >= Board.fallbackUnit.posY)
                            && (dir != 6 || unit2.posX <= Board.fallbackUnit.posX)
                            && GameState.distance(unit2.posX - Board.focusUnit.posX, unit2.posY - Board.focusUnit.posY) <= Board.attackRange) {
                        int offset;
                        // Directions 0 and 4 measure the offset along y, 2 and 6 along x.
                        if (dir % 4 == 0) {
                            offset = GameState.abs(unit2.posY - Board.fallbackUnit.posY);
                        }
                        else {
                            offset = GameState.abs(unit2.posX - Board.fallbackUnit.posX);
                        }
                        if (bestDistance == 0 || bestDistance > offset) {
                            bestDistance = offset;
                            result = k;
                        }
                    }
                }
            }
            // This branch never returns -1; with no candidate it returns the fallback unit's own
            // slot, so fallbackUnit must be set.
            if (result == -1) {
                result = Board.fallbackUnit.slotIndex;
            }
        }
        return result;
    }

    private static int getAttackSpeed(final Unit unit) {
        if (unit.health < -10) {
            return 20;
        }
        return 28;
    }

    private static int getMoveRange(final Unit unit) {
        if (unit.health < -10) {
            return 5;
        }
        return 7;
    }

    private static int computeTargetPos(final Unit unit) {
        int pos;
        if (Board.activeSide == unit.map.side) {
            // + binds tighter than <<, so this is (formationX + 16) * 4 / 5 - 16. formationX 4
            // gives 0 here and (20 * 2) / 3 - 16 = -3 for the other side; -16 stays -16 either
            // way.
            pos = (unit.formationX + 16 << 2) / 5 - 16;
        }
        else {
            pos = (unit.formationX + 16 << 1) / 3 - 16;
        }
        if (unit.stance != 0 && pos < Board.areaMaxY) {
            pos = Board.areaMaxY;
        }
        // After these steps pos is never above -1, and is -3 or less when formationY lies between
        // -2 and 2.
        if (pos > -3 && unit.formationY > -3 && unit.formationY < 3) {
            pos = -3;
        }
        else if (pos >= 0) {
            pos = -1;
        }
        return unit.map.toGridCoord(pos);
    }

    private void moveTowardUnit(final int x, final int y, final int slot) {
        Board.targetX = this.opponent.units[slot].posX;
        Board.targetY = this.opponent.units[slot].posY;
        // setVelocityDir8 leaves its result in Unit.offsetX and offsetY, which are read straight
        // after.
        Unit.setVelocityDir8(12800, Unit.directionOctant(this.anchorX2 - x, this.anchorY2 - y));
        Board.targetX += Unit.offsetX;
        Board.targetY += Unit.offsetY;
    }

    private static void chooseAction2(final Unit unit) {
        if (unit.map.direction == 1) {
            final int column = unit.map.columnOf(Ball.current.posX);
            final int animationType = unit.getAnimationType();
            int band;
            // band counts the leading thresholds the column exceeds; band 3 uses forwardLimit.
            for (band = 0; band < 3 && column > Board.distanceThresholds[band]; ++band) {
            }
            switch (band) {
                case 1: {
                    if (animationType == 0) {
                        unit.cellX = column - 3;
                    }
                    else if (animationType == 1) {
                        unit.cellX = column;
                    }
                    else if (animationType == 3) {
                        unit.cellX = column + 6;
                    }
                    else if (animationType == 2) {
                        unit.cellX = column + 4;
                    }
                    else {
                        unit.cellX = GameState.randomRange(9, 10);
                    }
                    break;
                }
                case 2: {
                    if (animationType != 1 && animationType != 0) {
                        if (animationType == 2) {
                            unit.cellX = column + 2;
                        }
                        else if (animationType == 3) {
                            unit.cellX = column + 4;
                        }
                        else {
                            unit.cellX = GameState.randomRange(10, 11);
                        }
                    }
                    else {
                        unit.cellX = GameState.randomRange(-4, -2);
                    }
                    break;
                }
                case 3: {
                    unit.cellX = unit.forwardLimit;
                    break;
                }
                default: {
                    if (animationType != 1 && animationType != 0) {
                        if (animationType == 3) {
                            unit.cellX = GameState.randomRange(-1, 1);
                        }
                        else if (animationType == 2) {
                            unit.cellX = GameState.randomRange(-4, -2);
                        }
                        else {
                            unit.cellX = GameState.randomRange(5, 7);
                        }
                    }
                    else {
                        unit.cellX = column;
                    }
                    break;
                }
            }
        }
        else {
            final int column2 = unit.map.columnOf(Ball.current.posX);
            final int animationType2 = unit.getAnimationType();
            int band2;
            // This side compares the negated column with >=, so a column exactly on a threshold
            // counts as past it, unlike the strict test above.
            for (band2 = 0; band2 < 3 && -column2 >= Board.distanceThresholds[band2]; ++band2) {
            }
            switch (band2) {
                case 1: {
                    if (animationType2 != 1 && animationType2 != 0) {
                        if (animationType2 != 3 && animationType2 != 2) {
                            unit.cellX = GameState.randomRange(-1, 2);
                        }
                        else {
                            unit.cellX = GameState.randomRange(-6, -2);
                        }
                    }
                    else {
                        unit.cellX = GameState.randomRange(-10, -9);
                    }
                    break;
                }
                case 2: {
                    if (animationType2 != 1 && animationType2 != 0) {
                        if (animationType2 != 3 && animationType2 != 2) {
                            unit.cellX = GameState.randomRange(-3, 1);
                        }
                        else {
                            unit.cellX = GameState.randomRange(-9, -5);
                        }
                    }
                    else {
                        unit.cellX = GameState.randomRange(-13, -10);
                    }
                    break;
                }
                case 3: {
                    unit.cellX = unit.forwardLimit;
                    break;
                }
                default: {
                    if (animationType2 != 1 && animationType2 != 0) {
                        if (animationType2 != 3 && animationType2 != 2) {
                            unit.cellX = GameState.randomRange(5, 7);
                        }
                        else {
                            unit.cellX = GameState.randomRange(-2, 2);
                        }
                    }
                    else {
                        unit.cellX = GameState.randomRange(-8, -6);
                    }
                    break;
                }
            }
        }
        // Both branches end with half the home row, truncated toward zero.
        unit.cellY = unit.homeRow / 2;
    }

    /**
     * Uses an inclusive box around the home cell from this slot's four bounds. When direction is
     * not -1, col must also be at most boundaryX + 1.
     */
    private boolean hitTest(final int slot, final int col, final int row) {
        final int homeCol = this.units[slot].homeCol;
        final int homeRow = this.units[slot].homeRow;
        final int offset = slot << 2;
        if (col >= homeCol - this.boundsTable[offset] && col <= homeCol + this.boundsTable[offset + 1]
                && row >= homeRow - this.boundsTable[offset + 2] && row <= this.boundsTable[offset + 3] + homeRow) {
            return this.direction == -1 || col <= this.boundaryX + 1;
        }
        return false;
    }

    /**
     * Uses the same four-per-slot layout as boundsTable, taken from moveRanges for the current
     * facing; moveRanges must be assigned first.
     */
    private boolean isInRange(final int n, final int n2, final int n3) {
        return n2 <= this.units[n].homeCol + Board.moveRanges[this.facing][(n << 2) + 1] && n2 >= this.units[n].homeCol - Board.moveRanges[this.facing][n << 2] && n3 <= this.units[n].homeRow + Board.moveRanges[this.facing][(n << 2) + 3] && n3 >= this.units[n].homeRow - Board.moveRanges[this.facing][(n << 2) + 2];
    }

    private void setUnitPosition(final int slot, int col, int row) {
        if (Board.mode2 == 5 && this.direction == -1 && this.units[slot].hitDelay == 0) {
            if (this.units[slot].stance == 3) {
                // Pulls the column a quarter of the way toward -16: col 4 becomes (20 * 3 >> 2) -
                // 16 = -1.
                col = (((col + 16) * 3 >> 2) - 16);
            }
            // >> floors, so row 8 becomes 6 and row -5 becomes -4.
            row = (row * 3 >> 2);
        }
        if (col > this.boundaryX && GameState.randomRange(0, 9) <= 6) {
            // Past boundaryX the target is clamped when randomRange(0, 9) returns 6 or less.
            this.units[slot].cellX = this.boundaryX;
        }
        else {
            this.units[slot].cellX = col;
        }
        this.units[slot].cellY = row;
        // The region is filled at the requested col, even when targetCol was clamped to boundaryX
        // above.
        this.fillGridRegion(col, row, Board.phase != 0 || Board.mode2 == 0 ? (this.direction == -1 ? 1 : 2) : 0, this.side + 1);
    }

    private void updateRedraw(final boolean idle) {
        Unit unit;
        if (Unit.nearestEnemy != null) {
            unit = Unit.nearestEnemy;
        }
        else {
            unit = Unit.partner;
        }
        // When set, the marked slot of a unit from the other side is never flagged as changed.
        final boolean skipMarked = this.formation[this.formationIndex] == 5 && this.direction == -1 && unit != null && unit.map.side != this.side;
        for (int i = 1; i < 11; ++i) {
            final Unit unit2 = this.units[i];
            if (unit2.state == 0) {
                if (skipMarked && unit.markedSlot == i) {
                    this.changed[i] = false;
                }
                else if (idle == (unit2.hitDelay == 0 && unit2.role == 0)) {
                    if (unit2.hitDelay == 0) {
                        this.moveUnit(i);
                    }
                    if (unit2.role != unit2.hitDelay) {
                        this.changed[i] = true;
                    }
                    else {
                        final int action = unit2.hitDelay;
                        if (action != 5 && action != 7 && action != 1) {
                            if (action == 8) {
                                this.changed[i] = unit2.actionGoal != unit2.actionCounter;
                            }
                            else {
                                this.changed[i] = unit2.currentCol != unit2.cellX || unit2.currentRow != unit2.cellY;
                                if (this.mode == 1 && this.direction == -1) {
                                    this.changed[i] = true;
                                }
                            }
                        }
                        else {
                            this.changed[i] = false;
                        }
                    }
                    if (this.changed[i]) {
                        this.animTimers[i] = 0;
                    }
                }
            }
        }
    }

    /**
     * Checks the active outfield units of both teams, converting both coordinates through board
     * n's columnOf.
     */
    private static boolean inBounds(final int n, final int n2, final int n3) {
        for (int i = 0; i < 2; ++i) {
            for (int j = 1; j < 11; ++j) {
                final Unit unit = Board.teams[i].units[j];
                if (unit.state == 0 && Board.teams[n].columnOf(unit.posX) == n2 && Board.teams[n].columnOf(unit.posY) == n3) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isOnBoard(final int n, final int n2) {
        final int column = this.columnOf(n);
        final int column2 = this.columnOf(n2);
        // Both row limits are inclusive; the column has only a lower bound.
        return column >= -Board.areaMaxY && column2 >= Board.minRow && column2 <= Board.maxRow;
    }

    public final void computeMoveTarget(final int index, final int n) {
        int lead = 1;
        final Unit unit = this.units[index];
        final Unit unit2 = Board.teams[1 - this.side].units[n];
        if (unit2.isEngaged2()) {
            Unit.setVelocityDir8(4096, unit2.targetFacing);
            Board.moveX = unit2.posX + (unit2.velX << 1) + Unit.offsetX;
            Board.moveY = unit2.posY + (unit2.velY << 1) + Unit.offsetY;
        }
        else if (Unit.partner != null && unit2 == Unit.partner) {
            Board.moveX = Ball.current.posX + (Ball.current.velX << 1);
            Board.moveY = Ball.current.posY + (Ball.current.velY << 1);
        }
        else {
            // A turn within ±1 gives lead 0, ±2 keeps 1, and anything else gives 2 velocity steps.
            final int turn = Unit.wrapDelta7(unit.heading2 + 4 & 0x7, unit2.facing);
            final int distance = GameState.distance(unit.posX - unit2.posX, unit.posY - unit2.posY);
            final int speed = GameState.distance(unit2.velX, unit2.velY);
            if (-1 <= turn && turn <= 1) {
                lead = 0;
            }
            else if (-2 != turn && turn != 2) {
                lead = 2;
            }
            if (lead * speed > distance) {
                lead = distance / speed + 1;
            }
            if (Unit.partner != null && unit2 == Unit.partner) {
                lead <<= 1;
            }
            // moveX and moveY are static, so they persist between calls and are shared by both
            // boards. A stored point equal to the position plus (lead - 1) velocity steps is kept
            // unchanged.
            if (Board.moveX != unit2.posX + unit2.velX * (lead - 1) || Board.moveY != unit2.posY + unit2.velY * (lead - 1)) {
                Board.moveX = unit2.posX + unit2.velX * lead;
                Board.moveY = unit2.posY + unit2.velY * lead;
                // A target with no velocity is still pushed 2048 along its facing, and the offset
                // below is added on top.
                if (unit2.velX == 0 && unit2.velY == 0) {
                    Unit.setVelocityDir8(2048, unit2.facing);
                    Board.moveX += Unit.offsetX;
                    Board.moveY += Unit.offsetY;
                }
                if (Unit.isNear(unit.heading2, unit2.facing)) {
                    // try both sides of the target and keep the offset closer to this unit
                    Unit.setVelocityDir8(2048, unit2.facing + 2 + 8 & 0x7);
                    final int n6 = unit.posX - Board.moveX;
                    final int n7 = unit.posY - Board.moveY;
                    final int firstOffsetX = Unit.offsetX;
                    final int firstOffsetY = Unit.offsetY;
                    Unit.setVelocityDir8(2048, unit2.facing - 2 + 8 & 0x7);
                    if (GameState.distance(n6 - Unit.offsetX, n7 - Unit.offsetY) > GameState.distance(n6 - firstOffsetX, n7 - firstOffsetY)) {
                        Unit.offsetX = firstOffsetX;
                        Unit.offsetY = firstOffsetY;
                    }
                }
                else {
                    Unit.setVelocityDir8(1280, unit2.facing);
                }
                Board.moveX += Unit.offsetX;
                Board.moveY += Unit.offsetY;
            }
        }
    }

    public final void computeAttackTarget(final int index, final int n) {
        final Unit unit = this.units[index];
        final Unit unit2 = Board.teams[1 - this.side].units[n];
        final int wrapDelta7 = Unit.wrapDelta7(unit.heading2 + 4 & 0x7, unit2.facing);
        final int distance = GameState.distance(unit.posX - unit2.posX, unit.posY - unit2.posY);
        final int speed = GameState.distance(unit2.velX, unit2.velY);
        int lead;
        if (-1 <= wrapDelta7 && wrapDelta7 <= 1) {
            lead = 3;
        }
        else if (-2 == wrapDelta7 || wrapDelta7 == 2) {
            lead = 4;
        }
        else {
            lead = 5;
        }
        // Caps the lead by distance. Distance 1000 at speed 300 with lead 5 gives 1000 / 300 + 1 =
        // 4. A stationary target never reaches the division, since 0 cannot exceed a non-negative
        // distance.
        if (lead * speed > distance) {
            lead = distance / speed + 1;
        }
        // Doubling comes after the cap, so the partner's lead can reach twice the distance-based
        // limit.
        if (Unit.partner != null && unit2 == Unit.partner) {
            lead <<= 1;
        }
        if (Board.attackX != unit2.posX + unit2.velX * (lead - 1) || Board.attackY != unit2.posY + unit2.velY * (lead - 1)) {
            Board.attackX = unit2.posX + unit2.velX * lead;
            Board.attackY = unit2.posY + unit2.velY * lead;
            if (unit2.velX == 0 && unit2.velY == 0) {
                Unit.setVelocityDir8(2048, unit2.facing);
                Board.attackX += Unit.offsetX;
                Board.attackY += Unit.offsetY;
            }
            if (Unit.isNear(unit.heading2, unit2.facing)) {
                Unit.setVelocityDir8(2048, unit2.facing + 2 + 8 & 0x7);
                final int n6 = unit.posX - Board.attackX;
                final int n7 = unit.posY - Board.attackY;
                final int firstOffsetX = Unit.offsetX;
                final int firstOffsetY = Unit.offsetY;
                Unit.setVelocityDir8(2048, unit2.facing - 2 + 8 & 0x7);
                if (GameState.distance(n6 - Unit.offsetX, n7 - Unit.offsetY) > GameState.distance(n6 - firstOffsetX, n7 - firstOffsetY)) {
                    Unit.offsetX = firstOffsetX;
                    Unit.offsetY = firstOffsetY;
                }
            }
            else {
                Unit.setVelocityDir8(1280, unit2.facing);
            }
            Board.attackX += Unit.offsetX;
            Board.attackY += Unit.offsetY;
        }
    }

    public final boolean hasEntry(final int n, final int n2) {
        // Each slot owns 16 ints, four per entry with the key first, so a count above 4 reads into
        // the next slot's block.
        if (this.counts[n] > 0) {
            final int count = this.counts[n];
            final int base = n << 4;
            for (int i = 0; i < count << 2; i += 4) {
                if (this.entries[base + i] == n2) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public final boolean isInLeftRegion(final int n, final int n2) {
        // Both x tests use the same value, x negated unless mirrored, which must lie strictly
        // between -fieldEdgeX and -outerBoxX in 1/256 units. Unary minus applies before <<.
        return (this.mirrored ? n : -n) > -GameState.halfLength << 8 && (!this.mirrored ? -n : n) < -GameState.outerBoxX << 8 && n2 > GameState.outerBoxTop << 8 && n2 < GameState.outerBoxBottom << 8;
    }

    public final boolean isInCenterRegion(final int n, final int n2) {
        // Bounds are the midpoints between the inner and outer boxes.
        return (this.mirrored ? n : -n) < -((GameState.innerBoxX + GameState.outerBoxX) / 2) << 8 && (!this.mirrored ? -n : n) > -GameState.halfLength << 8
                && n2 > (GameState.innerBoxTop + GameState.outerBoxTop) / 2 << 8 && n2 < (GameState.innerBoxBottom + GameState.outerBoxBottom) / 2 << 8;
    }

    public final boolean isInPlayArea(final int n, final int n2) {
        return (this.mirrored ? n : -n) < -GameState.innerBoxX << 8 && (!this.mirrored ? -n : n) > -GameState.halfLength << 8 && n2 > GameState.innerBoxTop << 8 && n2 < GameState.innerBoxBottom << 8;
    }

    public final boolean isInSwipeRange(final int n, final int n2) {
        return (this.mirrored ? (n > Unit.rangeLimit2 << 8) : (n < -Unit.rangeLimit2 << 8)) && (n2 > Unit.lateralLimit << 8 || n2 < -Unit.lateralLimit << 8);
    }

    public final int findNearestUnit(final int n, final int n2, final boolean flag, final boolean excludePlayer, final boolean extraFlag, final boolean weightByAngle) {
        // The start value equals the x limit in computeSpawn, so a unit must score below it; -1
        // means none qualified. Ties keep the lower slot.
        int bestDistance = 135168;
        int best = -1;
        for (int i = 1; i < 11; ++i) {
            // With excludePlayer, the player's slot is skipped and any hitDelay is allowed.
            // Without it, only hitDelay 0 or 14 is allowed, or 12 when mode2 is nonzero.
            if (this.units[i].state == 0 && (!excludePlayer || Unit.player == null || i != Unit.player.slotIndex)
                    && (excludePlayer || this.units[i].hitDelay == 0 || this.units[i].hitDelay == 14 || Board.mode2 != 0 && this.units[i].hitDelay == 12)) {
                int distance = GameState.distance(n - this.units[i].posX, n2 - this.units[i].posY);
                // units facing away from the ball count as farther away
                final int weight = (GameState.abs(Unit.wrapDelta7(Unit.directionOctant(this.units[i].posX - Ball.current.posX, this.units[i].posY - Ball.current.posY), this.mirrored ? 6 : 2)) << 1) + 8;
                if (weightByAngle) {
                    distance = weight * distance / 10;
                }
                if (bestDistance > distance) {
                    best = i;
                    bestDistance = distance;
                }
            }
        }
        return best;
    }

    public final int angleToSector(final int n) {
        // Non-mirrored boards turn the octant half round: 1 becomes 5, 6 becomes 2.
        return !this.mirrored ? n + 4 & 7 : n;
    }

    /**
     * Takes x in 1/256 units, negated unless mirrored, and rounds it to 32-wide columns: -8192
     * unmirrored is 32, and (32 + 16) / 32 = 1. Division truncates toward zero, so column 0 spans
     * -47 to 15, twice the width of the others.
     */
    public final int columnOf(final int n) {
        return (((!this.mirrored ? -n : n) >> 8) + 16) / 32;
    }

    /**
     * Scales by 8192 (n << 13) and negates unless mirrored. columnOf gives n back only for n >= 0;
     * negative n comes back one higher, so -3 returns as -2.
     */
    public final int toGridCoord(final int n) {
        return this.mirrored ? n << 5 << 8 : -(n << 5 << 8);
    }

    public final void resetUnit(final int n) {
        this.units[n].isAuto = false;
        this.counts[n] = 0;
    }

    public final void clearCount(final int n) {
        this.counts[n] = 0;
    }

    public final void setRotation(final int n) {
        this.rank = GameState.encodeValue(n);
    }

    final void computeSpawn(int spawnType) {
        // Seeds the descent test with the previous trail point, or the first one when the trail is
        // at its start.
        int lastZ = Ball.trailIndex > 0 ? Ball.pathZ[Ball.trailIndex - 1] : Ball.pathZ[0];
        this.retreatTimer2 = 0;
        int maxHeight;
        if (spawnType == 0) {
            maxHeight = 14336;
            this.bonus = 6;
        }
        else if (spawnType == 4) {
            maxHeight = 12544;
            this.bonus = 6;
        }
        else if (spawnType == 1) {
            maxHeight = 5632;
            this.bonus = 3;
        }
        else if (spawnType == 2) {
            maxHeight = 9728;
            this.bonus = 5;
            this.retreatTimer2 = 2;
        }
        else {
            maxHeight = 3584;
            this.bonus = 5;
            this.retreatTimer2 = 1;
        }
        this.pathIndex = Ball.trailIndex;
        // follow the ball path until it leaves the field or drops below the height limit
        for (int step = Ball.trailIndex; step < 300 && GameState.abs(Ball.pathX[step]) <= 135168 && GameState.abs(Ball.pathY[step]) <= 86272; ++step) {
            // On the way down, reaching the ground ends the search without recording the step, so
            // pathIndex stays at the last rising or level point. Otherwise the first falling point
            // at or under maxHeight is recorded.
            if (Ball.pathZ[step] - lastZ < 0) {
                if (Ball.pathZ[step] <= 0) {
                    break;
                }
                if (Ball.pathZ[step] <= maxHeight) {
                    this.pathIndex = step;
                    break;
                }
            }
            else {
                this.pathIndex = step;
            }
            lastZ = Ball.pathZ[step];
        }
        this.goalX = Ball.pathX[this.pathIndex];
        this.goalY = Ball.pathY[this.pathIndex];
        // Turns the absolute trail index into a count from the current trail point, plus one.
        // Trail index 10 and a chosen step 25 give 16; if the loop never advances, the result is
        // 1.
        this.pathIndex -= Ball.trailIndex - 1;
        this.anchorX = this.goalX;
        this.anchorY = this.goalY;
        // Adjusts only the local side with a picked unit and a nonzero retreatTimer2: type 2 and
        // every type other than 0, 1 and 4.
        if (Unit.pickedUnits[this.side] != null && this.side == Board.localSide && this.retreatTimer2 != 0) {
            final int sector = this.angleToSector(Unit.directionOctant(this.anchorX - Unit.pickedUnits[this.side].posX, this.anchorY - Unit.pickedUnits[this.side].posY));
            // && binds tighter than ||, so this matches sectors 1-3 when mirrored or 5-7 when not.
            if (sector > 0 && sector < 4 && this.mirrored || sector <= 7 && sector > 4 && !this.mirrored) {
                if (spawnType == 2) {
                    Unit.setVelocityDir8(3072, Unit.pickedUnits[this.side].facing);
                    this.goalX -= Unit.offsetX;
                    this.goalY -= Unit.offsetY;
                }
                else if (spawnType == 3) {
                    // sector has already been through angleToSector, and a second call gives back
                    // the raw octant in both orientations (unmirrored 3 becomes 7, then 3 again).
                    // This pull therefore uses the octant from the picked unit to the anchor.
                    Unit.setVelocityDir8(4352, this.angleToSector(sector));
                    this.goalX -= Unit.offsetX;
                    this.goalY -= Unit.offsetY;
                }
            }
            else if (spawnType == 2) {
                Unit.setVelocityDir8(3072, Unit.pickedUnits[this.side].facing);
                this.goalX -= Unit.offsetX;
                this.goalY -= Unit.offsetY;
            }
            else {
                this.retreatTimer2 = 0;
                spawnType = 1;
            }
        }
        this.hasAnchor = spawnType;
    }

    /**
     * Needs teams[1 - side] in place and all 11 units created. Slot values are cleared on
     * teams[side], which must be this board.
     */
    public final void setSide(final int side) {
        this.side = side;
        this.teamId = this.teamIndex = this.team = this.index = side;
        // the side's index under the names the units read it by
        this.rowIndex = this.focusIndex = side;
        this.opponent = Board.teams[1 - side];
        for (int i = 0; i < 11; ++i) {
            this.units[i].map = this;
            this.units[i].team = this;
            this.units[i].world = this.opponent;
            this.units[i].slotIndex = i;
            this.units[i].lane = 0;
        }
        for (int j = 0; j < 30; ++j) {
            this.hasTarget[j] = false;
            this.canAct[j] = false;
        }
        this.unitCount = 0;
        for (int k = 0; k < 30; ++k) {
            this.order[k] = k;
        }
        for (int l = 0; l < 30; ++l) {
            Board.teams[side].slotValues[l] = 0;
            if (l < 11) {
                Board.teams[side].units[l].setSlotValue(Board.teams[side].slotValues[l]);
            }
        }
        for (int n = 0; n < this.visited.length; ++n) {
            this.visited[n] = false;
        }
        this.setMap(GameState.teamFormations[this.side]);
    }

    public final void setMap(final int formationId) {
        this.facing = formationId;
        // formation records are 67 bytes: line sizes as digits, then six bytes per outfield unit
        final int defenders = GameState.formationData[formationId * 67 + 1] - 48;
        final int midfieldEnd = GameState.formationData[formationId * 67 + 2] + defenders - 48;
        final int base = formationId * 67 + 5;
        // Slot 0 is the cursor and gets fixed values instead of record data.
        this.cursor = this.units[0];
        this.controlled = this.controlledUnit = this.cursor;
        this.cursor.hitDelay = 14;
        this.cursor.speed = 390;
        this.cursor.formationX = -16;
        this.cursor.formationY = 0;
        this.cursor.stance = 0;
        // the row of a unit's place, which the kick-off's placing (clearAll) reads as startCell
        this.cursor.startCell = 0;
        for (int i = 1; i < 11; ++i) {
            final int offset = (i - 1) * 6;
            final Unit unit = this.units[i];
            unit.formationX = GameState.formationData[base + offset];
            // Scales by 18/15 with truncation: 10 becomes 12, 7 becomes 8.
            unit.formationY = GameState.formationData[base + offset + 1] * 18 / 15;
            unit.startCell = unit.formationY;
            // Slot 0's group of boundsTable is never filled here and stays zero, so its hit box is
            // only the home cell.
            System.arraycopy(GameState.formationData, offset + base + 2, this.boundsTable, i << 2, 4);
            if (i <= defenders) {
                unit.stance = 1;
                unit.terrainType = Unit.lookupSpeedTable(i - 1, defenders);
                unit.zoneX = (unit.formationX + 12) / 2;
            }
            else if (i <= midfieldEnd) {
                unit.stance = 2;
                unit.terrainType = Unit.lookupSpeedTable(i - defenders - 1, midfieldEnd - defenders);
                unit.zoneX = unit.formationX / 2;
            }
            else {
                unit.stance = 3;
                unit.terrainType = Unit.lookupSpeedTable(i - midfieldEnd - 1, 10 - midfieldEnd);
                unit.zoneX = (unit.formationX - 12) / 2;
            }
            final int animationType = unit.getAnimationType();
            // damageTable holds 20 values, four per animation type, so getAnimationType must
            // return 0 to 4 here.
            unit.backLimit = Board.damageTable[animationType << 2];
            final int tierOffset = GameTables.tierOffsets[(animationType << 2) + 3];
            unit.forwardLimit = Board.damageTable[(animationType << 2) + 3] + tierOffset;
        }
        int maxLeft;
        if (this.mode == 1) {
            maxLeft = GameState.altSetting;
        }
        else {
            maxLeft = GameState.mainSetting;
        }
        final byte[] formationBytes = GameState.formationData;
        final byte[] array = new byte[7];
        // Odd positions get 45, which is '-' in ASCII; even positions take record bytes 1 to 4,
        // giving a name of the form d-d-d-d.
        for (int j = 0; j < 7; ++j) {
            if ((j & 0x1) == 0x1) {
                array[j] = 45;
            }
            else {
                array[j] = GameState.formationData[this.facing * 67 + 1 + j / 2];
            }
        }
        GameState.formationNames[this.side] = new String(array);
        // moveRanges and moveTable hold each formation's box around every slot's home cell, four
        // bounds a slot as in boundsTable; a formation's row is its record's bounds.
        final int formations = GameState.formationData.length / 67;
        if (moveRanges == null || moveRanges.length < formations) {
            moveRanges = new int[formations][44];
            moveTable = new int[formations][44];
        }
        for (int k = 0; k < 44; ++k) {
            moveRanges[formationId][k] = moveTable[formationId][k] = this.boundsTable[k];
        }
    }

    public final int mirrorCoord(final int n) {
        return !this.mirrored ? -n : n;
    }

    public final int getRotation() {
        return GameState.decodeValue(this.rank);
    }

    public final void incRotation() {
        this.setRotation(GameState.decodeValue(this.rank) + 1);
    }

    public final void clearDone() {
        for (int i = 0; i < 11; ++i) {
            this.doneFlags[i] = false;
        }
    }

    public final void clearPending() {
        // Skips slot 0 and resets only units flagged isAuto, as resetUnit does.
        for (int i = 1; i < 11; ++i) {
            if (this.units[i].isAuto) {
                this.units[i].isAuto = false;
                this.counts[i] = 0;
            }
        }
    }

    public static Unit firstMarker;
    public static Unit secondMarker;
    private static int placeIndex;
    private static int placeOffset;
    public static int focusX;
    public static int focusY;
    /**
     * Entry i gives the row step and entry i + 2 the column step for octant i, so octants 0 to 7
     * step (0,-1), (1,-1), (1,0), (1,1), (0,1), (-1,1), (-1,0), (-1,-1). The two extra entries
     * keep i + 2 in range for i up to 7.
     */
    /**
     * -1 means no slot is locked.
     */
    private static int lockedIndex = -1;
    private static int[] zoneBounds;
    private static int[] markRules;
    private static int[] markRulesOpp;

    private boolean crossFlag;
    private boolean wasActive;

    public final void tick() {
        if (this.quickFlag && Ball.landed) {
            this.quickFlag = false;
        }
        // While mapCached is set, every tick is treated as dirty and replans.
        if (mapCached && !this.dirty) {
            this.dirty = true;
        }

        // Plain "break" in cases 3, 4 and 6 to 8 leaves only the switch and falls into the
        // phase-based setup below it. "break planning" skips straight to the automatic-control
        // step after this block, so swapping one for the other changes which setup runs.
        planning:
        {
            if (this.dirty) {
                switch (mode2) {
                    case 0:
                        updateUnitPositions();
                        this.dirty = false;
                        if (Unit.nearestEnemy != null) {
                            this.anchorX2 = columnOf(Unit.nearestEnemy.posX);
                            this.anchorY2 = columnOf(Unit.nearestEnemy.posY);
                        } else {
                            this.anchorX2 = columnOf(Ball.current.targetX);
                            this.anchorY2 = columnOf(Ball.current.targetY);
                        }
                        // Each replan starts from a copy of templateGrid, so claims from the
                        // previous plan never carry over.
                        System.arraycopy(templateGrid, 0, this.grid, 0, 693);
                        updateAnimState();
                        // A tag of 0 means unassigned. Slot 0 is left out here and in the later
                        // tagging loops.
                        for (int i = 1; i < 11; i++) {
                            this.units[i].hitDelay = 0;
                        }
                        if (!Ball.frozen) {
                            if (Unit.nearestEnemy == null) {
                                int targetIndex = pickTargetIndex();
                                if (targetIndex != -1) {
                                    Unit targetXunit = this.units[targetIndex];
                                    if (Unit.leader != null && this == Unit.leader.map && this.direction == 1) {
                                        targetXunit = Unit.leader;
                                    }
                                    if (Unit.chaseTarget != null && this == Unit.chaseTarget.map && this.direction == -1) {
                                        targetXunit = Unit.chaseTarget;
                                    }
                                    // When the pick is the player and is none of lastVictim,
                                    // collisionA, reservedUnit or this side's pickedUnits entry,
                                    // the choice is made again with lockedIndex holding the first
                                    // result. lockedIndex returns to -1 afterwards so later calls
                                    // see no lock, and updateQueue runs only if the second result
                                    // differs. A player that is reservedUnit or the picked unit
                                    // gets no queue update; any other unit gets one.
                                    if (targetXunit == Unit.player && targetXunit != Unit.lastVictim && targetXunit != Unit.collisionA) {
                                        if (targetXunit != Unit.reservedUnit && targetXunit != Unit.pickedUnits[this.side]) {
                                            // pick again while the first choice is locked out
                                            lockedIndex = targetIndex;
                                            int newIndex = pickTargetIndex();
                                            targetXunit = this.units[newIndex];
                                            if (lockedIndex != newIndex) {
                                                targetXunit.updateQueue();
                                            }
                                            lockedIndex = -1;
                                        }
                                    } else {
                                        targetXunit.updateQueue();
                                    }
                                    // A pick in slot 0 is tagged 15, and when direction is -1 a
                                    // second pick is then tagged 1 as well.
                                    if (targetXunit.slotIndex == 0) {
                                        targetXunit.hitDelay = 15;
                                        if (this.direction == -1) {
                                            int newIndex = pickTargetIndex();
                                            targetXunit = this.units[newIndex];
                                            targetXunit.hitDelay = 1;
                                        }
                                    } else if (this.mode == 1 && Unit.nearestEnemy == null && Unit.partner == null) {
                                        targetXunit.hitDelay = 1;
                                    } else if (this.mode == 1 && Unit.player.map.side == this.side && this.direction == 1) {
                                        targetXunit.hitDelay = 1;
                                    }
                                    if (this.direction == 1) {
                                        int atX2 = Ball.current.targetX;
                                        int atY2 = Ball.current.targetY;
                                        // (facing + 4) & 7 is the opposite octant (facing 6 gives
                                        // 2), so the target lands 2048 (8 << 8) behind collisionA.
                                        // setVelocityDir8 leaves its result in Unit.offsetX and
                                        // offsetY.
                                        if (Ball.mode == 0 && targetXunit.falling) {
                                            Unit playerT = Unit.collisionA;
                                            Unit.setVelocityDir8(2048, playerT.facing + 4 & 7);
                                            atX2 = playerT.posX + Unit.offsetX;
                                            atY2 = playerT.posY + Unit.offsetY;
                                        } else if ((Ball.mode == 1 || Ball.mode == 9) && this.hasAnchor == 0) {
                                            atX2 = this.anchorX;
                                            atY2 = this.anchorY;
                                        }
                                        targetXunit.targetX = atX2;
                                        targetXunit.targetY = atY2;
                                    } else {
                                        int atX2 = Ball.current.targetX;
                                        int atY2 = Ball.current.targetY;
                                        if (Ball.mode == 0 && Unit.player != null && Unit.player.map.side != this.side) {
                                            if (targetXunit.isAvailable() && targetXunit.map == armyTwo) {
                                                targetXunit.targetX = atX2;
                                                targetXunit.targetY = atY2;
                                            } else {
                                                targetXunit.targetX = targetXunit.posX;
                                                targetXunit.targetY = targetXunit.posY;
                                            }
                                        } else if (Ball.mode != 1 && Ball.mode != 9) {
                                            if (Ball.mode == 0 && Unit.player != null && Unit.player.map.side != this.side
                                                    && (targetXunit.state2 == 1 || targetXunit.hitDelay == 1) && !Ball.landed) {
                                                int delta = Unit.directionOctant(Ball.current.targetX - targetXunit.posX, Ball.current.targetY - targetXunit.posY);
                                                int playerFlags = Unit.directionOctant(targetXunit.targetX - targetXunit.posX, targetXunit.targetY - targetXunit.posY);
                                                if (targetXunit.falling) {
                                                    Unit playerT = Unit.collisionA;
                                                    Unit.setVelocityDir8(2048, playerT.facing + 4 & 7);
                                                    targetXunit.targetX = playerT.posX + Unit.offsetX;
                                                    targetXunit.targetY = playerT.posY + Unit.offsetY;
                                                } else if (!Unit.isNear(delta, playerFlags) && !Unit.isOutOfRange(playerFlags, angleToSector(6))) {
                                                    targetXunit.targetX = targetXunit.posX;
                                                    targetXunit.targetY = targetXunit.posY;
                                                } else if (targetXunit.isAvailable() && targetXunit.map == armyTwo) {
                                                    targetXunit.targetX = atX2;
                                                    targetXunit.targetY = atY2;
                                                }
                                            }
                                        } else {
                                            // After landing the ball's position is used, before it
                                            // the ball's target. When hasAnchor is 0 the board's
                                            // anchor takes over.
                                            int tX2 = Ball.landed ? Ball.current.posX : Ball.current.targetX;
                                            int tY2 = Ball.landed ? Ball.current.posY : Ball.current.targetY;
                                            if (this.hasAnchor == 0) {
                                                tX2 = this.anchorX;
                                                tY2 = this.anchorY;
                                            }
                                            targetXunit.targetX = tX2;
                                            targetXunit.targetY = tY2;
                                        }
                                    }
                                    // The limits are 528 << 8 and 337 << 8, in the same << 8 scale
                                    // the positions use elsewhere in this method.
                                    targetXunit.targetX = GameState.clamp(targetXunit.targetX, -135168, 135168);
                                    targetXunit.targetY = GameState.clamp(targetXunit.targetY, -86272, 86272);
                                }
                            } else if (this.direction == 1 && Unit.nearestEnemy.slotIndex != 0) {
                                Unit.nearestEnemy.hitDelay = 5;
                                if (Unit.nearestEnemy.role != 1 && Unit.nearestEnemy.role != 5 && Unit.nearestEnemy != Unit.activeUnit) {
                                    int slot = Unit.nearestEnemy.slotIndex;
                                    this.counts[slot] = 0;
                                } else if (Unit.player != null && Unit.player.map.side != this.side && Unit.nearestEnemy.role == 1) {
                                    int slot = Unit.nearestEnemy.slotIndex;
                                    this.counts[slot] = 0;
                                }
                            }
                            Unit targetUnit;
                            if (Unit.nearestEnemy != null) {
                                targetUnit = Unit.nearestEnemy;
                            } else if (Unit.partner != null) {
                                targetUnit = Unit.partner;
                            } else {
                                targetUnit = null;
                            }
                            if (targetUnit != null && !Ball.frozen) {
                                if (this.direction == 1) {
                                    // facing2 is 1 when the target's row is 0 or above.
                                    if (columnOf(targetUnit.posY) >= 0) {
                                        this.facing2 = 1;
                                    } else {
                                        this.facing2 = 0;
                                    }
                                    Unit playerToCheck;
                                    if (Unit.nearestEnemy != null) {
                                        playerToCheck = Unit.nearestEnemy;
                                    } else {
                                        playerToCheck = Unit.partner;
                                    }
                                    int j;
                                    // Finds the first opponent in state 0 within distance 96 whose
                                    // heading2 is near the reverse of playerToCheck's facing. j
                                    // ends at 11 when there is none.
                                    for (j = 1; j < 11; j++) {
                                        Unit opposing = this.opponent.units[j];
                                        if (opposing.state == 0 && opposing.distance <= 96 && Unit.isNear(playerToCheck.facing + 4 & 7, opposing.heading2)) {
                                            break;
                                        }
                                    }
                                    boolean neededAvoiding;
                                    if (j == 11) {
                                        neededAvoiding = false;
                                    } else {
                                        Ball mustAvoid = this.opponent.units[j];
                                        int mustAvoidAngleSector = angleToSector(playerToCheck.facing);
                                        // From that opponent's cell, step 2 cells two octants left
                                        // or right of playerToCheck's facing sector, then 2 cells
                                        // along it, and use the cell only if it is open. The step
                                        // length is 2 because the offsets are added to cell
                                        // indices. Adding 8 before masking keeps the octant
                                        // non-negative: sector 1 stepping left gives 1 - 2 + 8 =
                                        // 7.
                                        placeIndex = columnOf(mustAvoid.posX);
                                        placeOffset = columnOf(mustAvoid.posY);
                                        boolean toLeft = playerToCheck.isInDirection(mustAvoid.posX, mustAvoid.posY, playerToCheck.facing);
                                        Unit.setVelocityDir8(2, (toLeft ? -2 : 2) + mustAvoidAngleSector + 8 & 7);
                                        placeIndex += Unit.offsetX;
                                        placeOffset += Unit.offsetY;
                                        Unit.setVelocityDir8(2, mustAvoidAngleSector);
                                        placeIndex += Unit.offsetX;
                                        placeOffset += Unit.offsetY;
                                        neededAvoiding = isOpenAt(placeIndex, placeOffset);
                                    }
                                    if (neededAvoiding) {
                                        int candidateIndex = findNearestUnit(placeIndex, placeOffset, true, true, false);
                                        int relx = this.units[candidateIndex].healthX - placeIndex;
                                        int rely = this.units[candidateIndex].healthY - placeOffset;
                                        if (inBounds(relx + 6, rely + 4, 8, 8)) {
                                            this.units[candidateIndex].hitDelay = 3;
                                            findFreeTile(candidateIndex, placeIndex, placeOffset, false);
                                        }
                                    }
                                    int flags = targetUnit.flags;
                                } else if (this.direction == -1) {
                                    computeMoves();
                                }
                                if (mode2 == 0 && this.direction == 1 && !Ball.frozen) {
                                    layoutSpans(this);
                                    resolveMoves(this);
                                    updateMarking(this);
                                }
                            } else if (this.direction == -1) {
                                computeMoves();
                            }
                            // side is always used as 0 or 1 (1 - side, side + 1). computeTarget
                            // leaves its result in the static targetX and targetY read just below.
                            if (Unit.units[1 - this.side] != null && Unit.units[1 - this.side].role == 4) {
                                int marksHim = Unit.units[1 - this.side].slotIndex;
                                computeTarget(marksHim, 1);
                                int cellX = columnOf(targetX);
                                int cellY = columnOf(targetY);
                                if (isOpenAt(cellX, cellY)) {
                                    int candidateIndex = findNearestUnit(cellX, cellY, true, false, true);
                                    int relx = this.units[candidateIndex].healthX - cellX;
                                    int rely = this.units[candidateIndex].healthY - cellY;
                                    if (inBounds(relx + 6, rely + 6, 8, 12)) {
                                        this.units[candidateIndex].hitDelay = 8;
                                        this.units[candidateIndex].pendingIndex = marksHim;
                                        findFreeTile(candidateIndex, cellX, cellY, false);
                                    }
                                }
                            }
                            updateRedraw(false);
                        }
                        // The marker selection runs only while none of the currently marked units
                        // has isAuto set, so the flags set at its end stop it re-running while
                        // they stay set. markedSlots[0] and [1] must already hold valid slots
                        // here, and markedSlots[2] may be -1.
                        if (this.direction != -1 && this.side != 0 && !this.units[GameState.markedSlots[0]].isAuto && !this.units[GameState.markedSlots[1]].isAuto
                                && (GameState.markedSlots[2] == -1 || !this.units[GameState.markedSlots[2]].isAuto)) {
                            // zoneBounds holds 4 values per entry (min X, max X, min Y, max Y),
                            // and markRules and markRulesOpp hold 14 each, so 5 entries need 20
                            // and 70 ints. The index stays in 0..4 only while randomInt() is
                            // non-negative, since Java's % keeps the sign.
                            spawnIndex = GameState.randomInt() % 5;
                            int attackersMinX = zoneBounds[spawnIndex << 2];
                            int attackersMaxX = zoneBounds[(spawnIndex << 2) + 1];
                            int attackersMinY = zoneBounds[(spawnIndex << 2) + 2];
                            int attackersMaxY = zoneBounds[(spawnIndex << 2) + 3];

                            // Each search walks slots 10 down to 1 and stops at the first match.
                            // Ending at 0 means no match and becomes -1, so slot 0 is never
                            // picked.
                            int i1 = 10;
                            while (i1 > 0) {
                                Unit unit = this.units[i1];
                                // Rows are compared by absolute value, so the zone's Y band
                                // applies on both sides of row 0.
                                if (unit.healthX > attackersMaxX || unit.healthX < attackersMinX || GameState.abs(unit.healthY) > attackersMaxY || GameState.abs(unit.healthY) < attackersMinY) {
                                    i1--;
                                } else {
                                    break;
                                }
                            }
                            if (i1 <= 0) {
                                i1 = -1;
                            }
                            if (i1 != -1) {
                                GameState.markedSlots[0] = i1;
                                // The second pick reads markRules for values 0 to 9 but
                                // markRulesOpp for 10 to 13. Those Y tests take abs((a - b) >> 8)
                                // / 32, and a limit of 0 turns a test off; a gap of 24576 gives
                                // 96, then 3.
                                int i2 = 10;
                                while (i2 > 0) {
                                    if (i2 != i1) {
                                        Unit unit1 = this.units[i2];
                                        // Per entry, values 0-3 give a zone (-20 turns it off).
                                        // Value 4 indexes markedSlots for a pick this unit must be
                                        // ahead of in mirrored X, and value 5 requires that the
                                        // first pick has no clear shot at it. Values 6-7 and 8-9
                                        // give a reference pick and a row or column limit. All of
                                        // 4 to 9 are off when -1. Only markedSlots[0] has been
                                        // rewritten in this pass, so other references read the
                                        // previous values.
                                        if ((markRules[spawnIndex * 14] == -20 || isInZone(unit1, markRules[spawnIndex * 14], markRules[spawnIndex * 14 + 1],
                                                markRules[spawnIndex * 14 + 2], markRules[spawnIndex * 14 + 3]))
                                                && (markRules[spawnIndex * 14 + 4] == -1
                                                || mirrorCoord(unit1.posX) > mirrorCoord(this.units[GameState.markedSlots[markRules[spawnIndex * 14 + 4]]].posX))
                                                && (markRules[spawnIndex * 14 + 5] == -1 || !this.units[i1].hasClearShot(unit1.posX, unit1.posY))
                                                && (markRules[spawnIndex * 14 + 8] == -1
                                                || unit1.healthX - this.units[GameState.markedSlots[markRules[spawnIndex * 14 + 8]]].healthX < markRules[spawnIndex * 14 + 9])
                                                && (markRules[spawnIndex * 14 + 6] == -1
                                                || rowDistance(this.units[GameState.markedSlots[markRules[spawnIndex * 14 + 6]]].healthY, unit1.healthY) < markRules[spawnIndex * 14 + 7])
                                                && (markRulesOpp[spawnIndex * 14 + 11] == 0 || GameState.abs(mirrorCoord(unit1.posY)
                                                - mirrorCoord(this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 10]]].posY) >> 8) / 32 > markRulesOpp[spawnIndex * 14 + 11])
                                                && (markRulesOpp[spawnIndex * 14 + 13] == 0 || GameState.abs(mirrorCoord(unit1.posY)
                                                - mirrorCoord(this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 12]]].posY) >> 8) / 32 < markRulesOpp[spawnIndex * 14 + 13])) {
                                            break;
                                        }
                                    }
                                    i2--;
                                }
                                if (i2 <= 0) {
                                    i2 = -1;
                                }
                                if (i2 != -1) {
                                    GameState.markedSlots[1] = i2;
                                    int i3 = 10;
                                    while (i3 > 0) {
                                        if (i3 == i1 || i3 == i2) {
                                            i3--;
                                            continue;
                                        }
                                        Unit unit2 = this.units[i3];
                                        // These are the second pick's zone, column, row and Y
                                        // tests written as reasons to reject, all taken from
                                        // markRulesOpp. The mirrored-X and clear-shot tests are
                                        // not applied, and the two slots already chosen are
                                        // skipped.
                                        if (markRulesOpp[spawnIndex * 14] != -20 && !isInZone(unit2, markRulesOpp[spawnIndex * 14], markRulesOpp[spawnIndex * 14 + 1],
                                                markRulesOpp[spawnIndex * 14 + 2], markRulesOpp[spawnIndex * 14 + 3])
                                                || markRulesOpp[spawnIndex * 14 + 11] != 0
                                                && GameState.abs(mirrorCoord(unit2.posY) - mirrorCoord(this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 10]]].posY) >> 8)
                                                / 32 <= markRulesOpp[spawnIndex * 14 + 11]
                                                || markRulesOpp[spawnIndex * 14 + 13] != 0
                                                && GameState.abs(mirrorCoord(unit2.posY) - mirrorCoord(this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 12]]].posY) >> 8)
                                                / 32 >= markRulesOpp[spawnIndex * 14 + 13]
                                                || markRulesOpp[spawnIndex * 14 + 8] != -1
                                                && unit2.healthX - this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 8]]].healthX >= markRulesOpp[spawnIndex * 14 + 9]
                                                || markRulesOpp[spawnIndex * 14 + 6] != -1
                                                && rowDistance(this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 6]]].healthY, unit2.healthY) >= markRulesOpp[spawnIndex * 14 + 7]) {
                                            i3--;
                                        } else {
                                            break;
                                        }
                                    }
                                    if (i3 <= 0) {
                                        i3 = -1;
                                    }
                                    // timeTable[spawnIndex] == 1 leaves the third slot at -1 even
                                    // when a unit was found, and lets the first two picks stand
                                    // when none was.
                                    if (i3 != -1 || timeTable[spawnIndex] == 1) {
                                        if (timeTable[spawnIndex] == 1) {
                                            GameState.markedSlots[2] = -1;
                                        } else {
                                            GameState.markedSlots[2] = i3;
                                        }
                                        // Only when the first pick has role 1 or 5 are the picks
                                        // flagged isAuto and their queued commands dropped (count
                                        // 0). Otherwise the selection can run again on a later
                                        // replan.
                                        if (this.units[GameState.markedSlots[0]].role == 1 || this.units[GameState.markedSlots[0]].role == 5) {
                                            for (int i4 = 0; i4 < GameState.markedSlots.length; i4++) {
                                                if (GameState.markedSlots[i4] != -1) {
                                                    this.units[GameState.markedSlots[i4]].isAuto = true;
                                                    int i5 = GameState.markedSlots[i4];
                                                    this.counts[i5] = 0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        this.wasActive = true;
                        break planning;
                    case 1:
                    case 9:
                    case 613:
                    case 614:
                    case 618:
                    case 638:
                        Unit.actionStep = 0;
                        Unit.chainCount = 0;
                        if (phase == 0) {
                            planTurn();
                        }
                        Unit.leader = null;
                        Unit.chaseTarget = null;
                        break planning;
                    case 3:
                    case 4:
                        Unit.actionStep = 0;
                        Unit.chainCount = 0;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        break planning;
                }
                if (phase == 0) {
                    planTurn();
                } else if (phase != 12 && (mode2 != 6 && mode2 != 7 || phase == 1)) {
                    updateUnitPositions();
                    this.dirty = false;
                    this.anchorX2 = columnOf(homeX);
                    this.anchorY2 = columnOf(homeY);
                    if (mode2 != 4) {
                        updatePlayerTargets(columnOf(homeX));
                    }
                    aimAtBase();
                    System.arraycopy(templateGrid, 0, this.grid, 0, 693);
                    if (mode2 == 6 || mode2 == 7) {
                        fillGridRegion(this.anchorX2, this.anchorY2, 4, this.side + 1);
                    } else if (mode2 == 8) {
                        int minj;
                        int maxj;

                        // Mode 8's row band is mirrored for the active side: with areaMinY 2 and
                        // areaMaxY 5, the other side fills rows 2..5 and the active side fills
                        // rows -5..-2.
                        if (activeSide != this.side) {
                            minj = areaMinY;
                            maxj = areaMaxY;
                        } else {
                            minj = -areaMaxY;
                            maxj = -areaMinY;
                        }

                        for (int j = minj; j <= maxj; j++) {
                            for (int i = minRow; i <= maxRow; i++) {
                                // The grid is 21 columns by 33 rows (21 * 33 = 693), so column
                                // -10..10 and row -16..16 map to (col + 10) + (row + 16) * 21;
                                // column 0, row 0 is index 346. minRow..maxRow and the row band
                                // must stay inside these ranges. Each side ORs in its own bit
                                // (side + 1), so a cell claimed by both sides holds 3.
                                this.grid[(i + 10) + (j + 16) * 21] |= this.side + 1;
                            }
                        }
                    } else {
                        fillGridRegion(this.anchorX2, this.anchorY2, 1, this.side + 1);
                    }
                    for (int i = 1; i < 11; i++) {
                        this.units[i].hitDelay = 0;
                    }
                    if (phase == 1) {
                        if (mode2 == 7 && pendingTarget != null && pendingTarget.map.side == this.side) {
                            boolean isQuick = GameState.randomRange(0, 100) > 50;
                            // 28 is used only for lane 1, when this side is not the active side
                            // and the roll is above 50. Every other case gets 22.
                            if (pendingTarget.lane == 2 && isQuick || pendingTarget.lane != 1 || this.side == activeSide || !isQuick) {
                                pendingTarget.hitDelay = 22;
                            } else {
                                pendingTarget.hitDelay = 28;
                            }
                        }
                        if (mode2 == 8 && GameState.specialMode != 99 && pendingTarget != null && pendingTarget.map.side == this.side) {
                            pendingTarget.hitDelay = 22;
                        }
                    } else {
                        if (this.side == activeSide) {
                            focusUnit.hitDelay = 9;
                        }
                        if (this.direction == 1 && mode2 != 8) {
                            int facing = angleToSector(focusUnit.facing);
                            int startI;
                            int endI;
                            if (mode2 == 3) {
                                // facing + 7 - 1 is facing - 2 modulo 8, so mode 3 visits three
                                // neighbours (facing - 2 up to facing) and other modes visit only
                                // the facing one. With facing 0 that is octants 6, 7, 0 versus
                                // just 0.
                                startI = (facing + 7 - 1) & 7;
                                endI = (facing + 1) & 7;
                            } else {
                                startI = facing;
                                endI = (facing + 1) & 7;
                            }
                            // Each visited neighbour cell, clamped to -14..14 by -8..8, gets this
                            // side's nearest unit tagged 10. Up to phase 3 the opponent's nearest
                            // unit to the same cell gets the negated delta and tag 10, and is
                            // marked changed directly, since the change check below covers only
                            // this board's units.
                            for (int i = startI; i != endI; i = (i + 1) & 7) {
                                int ax = this.anchorX2 + NEIGHBOR_OFFSETS[i + 2];
                                int ay = this.anchorY2 + NEIGHBOR_OFFSETS[i];
                                ax = GameState.clamp(ax, -14, 14);
                                ay = GameState.clamp(ay, -8, 8);
                                int leastIndex = findNearestUnit(ax, ay, true, false, true);
                                this.units[leastIndex].hitDelay = 10;
                                findFreeTile(leastIndex, ax, ay, false);
                                if (phase <= 3) {
                                    int leastIndex2 = this.opponent.findNearestUnit(ax, ay, true, false, true);
                                    this.opponent.units[leastIndex2].deltaX = -this.units[leastIndex].deltaX;
                                    this.opponent.units[leastIndex2].deltaY = -this.units[leastIndex].deltaY;
                                    this.opponent.units[leastIndex2].hitDelay = 10;
                                    this.opponent.changed[leastIndex2] = true;
                                }
                            }
                        } else {
                            // Every opponent in state 0 with role 10 or 4, other than focusUnit,
                            // is covered by this side's nearest unit to its computed target. That
                            // unit is tagged 13 with pendingIndex set to the opponent's slot.
                            for (int i = 1; i < 11; i++) {
                                Unit targetXunit = this.opponent.units[i];
                                if (targetXunit.state == 0) {
                                    int role = targetXunit.role;
                                    if (targetXunit != focusUnit && (role == 10 || role == 4)) {
                                        computeTarget(i, 0);
                                        int cellX = columnOf(targetX);
                                        int cellY = columnOf(targetY);
                                        int leastIndex = findNearestUnit(cellX, cellY, true, false, true);
                                        this.units[leastIndex].hitDelay = 13;
                                        this.units[leastIndex].pendingIndex = i;
                                        findFreeTile(leastIndex, cellX, cellY, false);
                                    }
                                }
                            }
                        }
                    }
                    // Special mode 99 tags every unit but focusUnit and the human side's opposing
                    // cursor with -1, slot 0 included, so none of them takes the moveUnit path
                    // below, which needs 0.
                    if (GameState.specialMode == 99) {
                        for (int i = 0; i < 11; i++) {
                            if ((this.units[i] != focusUnit) && (this.units[i] != humanSide.opponent.cursor))
                                this.units[i].hitDelay = -1;
                        }
                    }
                    // Units still untagged (0) take moveUnit, and in phases 3 and 4 they are then
                    // tagged 12.
                    for (int i = 1; i < 11; i++) {
                        if (this.units[i].hitDelay == 0) {
                            moveUnit(i);
                            if (phase == 3 || phase == 4) {
                                this.units[i].hitDelay = 12;
                            }
                        }
                        // hitDelay is compared with role here, so the tags written above share
                        // role's codes, and a unit counts as changed when its tag differs from its
                        // role. Role 8 instead compares pending target slots, and role 11 leaves
                        // changed[i] as it was. Every other role compares deltas.
                        if (this.units[i].role != this.units[i].hitDelay) {
                            this.changed[i] = true;
                        } else if (this.units[i].role == 8) {
                            this.changed[i] = this.units[i].prevIndex != this.units[i].pendingIndex;
                        } else if (this.units[i].role == 11) {
                            continue;
                        } else {
                            this.changed[i] = this.units[i].curDeltaX != this.units[i].deltaX || this.units[i].curDeltaY != this.units[i].deltaY;
                        }
                    }
                    this.wasActive = true;
                }
            } else if (this.wasActive) {
                updateUnitPositions();
                if (mode2 == 0 && this.direction == 1 && !Ball.frozen) {
                    layoutSpans(this);
                    resolveMoves(this);
                    updateMarking(this);
                }
                updateRedraw(true);
                this.wasActive = false;
            } else if (mode2 == 0) {
                System.arraycopy(templateGrid, 0, this.grid, 0, 693);
                this.wasActive = true;
            }
        }
        // Automatic control runs only for mode 0 in mode2 0, when neither slot-0 unit is in state2
        // 8. It also needs direction 1, or the delay enabled and more than 3000 elapsed since
        // lastInputTime.
        if (this.mode == 0 && mode2 == 0 && this.units[0].state2 != 8 && this.opponent.units[0].state2 != 8
                && (GameState.aiDelayEnabled && GameState.now() - GameState.lastInputTime > 3000L || this.direction == 1)) {
            moveUnits(false);
            if (Unit.actionMode != 1 && (Unit.activeUnit == null || Unit.activeUnit.state2 != 2)) {
                if (Unit.units[0] != null) {
                    fallbackUnit = Unit.units[0];
                    focusX = fallbackUnit.posX;
                    focusY = fallbackUnit.posY;
                } else if (Unit.actionMode == 5 && fallbackUnit != null) {
                    focusX = fallbackUnit.posX;
                    focusY = fallbackUnit.posY;
                } else if (this.direction == 1) {
                    fallbackUnit = null;
                    int dirToTarget;
                    if (Unit.activeUnit.state2 == 13) {
                        dirToTarget = Unit.activeUnit.targetFacing & 7;
                    } else if (Unit.activeUnit.fleeIndex == -1) {
                        dirToTarget = Unit.activeUnit.targetFacing;
                    } else {
                        dirToTarget = Unit.activeUnit.fleeIndex;
                    }
                    // Projects the focus 25600 (100 << 8) ahead along the chosen octant before
                    // looking for an open spot.
                    Unit.setVelocityDir8(25600, dirToTarget);
                    int maxX = Unit.offsetX;
                    int maxY = Unit.offsetY;
                    fallbackUnit = null;
                    focusX = Unit.activeUnit.posX + maxX;
                    focusY = Unit.activeUnit.posY + maxY;
                    // If neither search (3, then 7) finds a spot, the focus moves to the nearest
                    // armyOne unit outside the active unit's left region. Only squared distances
                    // under 9999 qualify, so with none that near, the projected point stays and
                    // fallbackUnit stays null.
                    if (!findOpenSpot(Unit.activeUnit, dirToTarget, 3, 5, 49152) && !findOpenSpot(Unit.activeUnit, dirToTarget, 7, 5, 49152)) {
                        int closestDist = 9999;
                        for (int i = 1; i < 11; i++) {
                            if (Unit.activeUnit != armyOne.units[i] && !Unit.activeUnit.isInLeftRegion(armyOne.units[i].posX, armyOne.units[i].posY)) {
                                int dist = GameState.distanceSq(Unit.activeUnit.posX - armyOne.units[i].posX, Unit.activeUnit.posY - armyOne.units[i].posY);
                                if (dist < closestDist) {
                                    fallbackUnit = armyOne.units[i];
                                    focusX = fallbackUnit.posX;
                                    focusY = fallbackUnit.posY;
                                    closestDist = dist;
                                }
                            }
                        }
                    }
                }
            }
        }
        updateUnits();
        // Walks all 11 slots, slot 0 included, from 10 down. entries holds 16 ints per slot:
        // command, x, y, then f0.
        for (int i = 10; i >= 0; i--) {
            Unit targetXunit = this.units[i];
            if ((targetXunit.role != -1 || (phase == 11 && targetXunit == focusUnit && this.counts[targetXunit.slotIndex] != 0)) && targetXunit.state == 0) {
                // A zero count means no queued command. The unit is reset unless it is leader,
                // chaseTarget or a marker, which are reset only when active2.
                if (this.counts[i] == 0) {
                    if (!targetXunit.escorting && !targetXunit.falling) {
                        if ((targetXunit != Unit.leader && targetXunit != Unit.chaseTarget && targetXunit != firstMarker && targetXunit != secondMarker) || targetXunit.active2) {
                            targetXunit.resetState2();
                            if (mode2 == 0 && targetXunit.facing != targetXunit.heading2 && !targetXunit.isEngaged2()) {
                                targetXunit.setTargetFacing(-1);
                            }
                        }
                        if (targetXunit == Unit.chaseTarget || targetXunit == firstMarker) {
                            this.counts[i] = 0;
                        }
                    }
                } else if (targetXunit.canAct() || this.entries[i << 4] == -1) {
                    removeUnit(i);
                    if (this.counts[i] != 0) {
                        if (targetXunit.pendingAction == 0) {
                            Unit opposing = this.opponent.units[targetXunit.targetSlot];
                            if (opposing != Unit.nearestEnemy && opposing != Unit.partner) {
                                targetXunit.updateSelectable();
                            }
                        }
                        // leader and chaseTarget never receive queued commands here; their count
                        // is dropped instead.
                        if (targetXunit != Unit.leader && targetXunit != Unit.chaseTarget) {
                            Unit unit1 = this.units[i];
                            int cmd = this.entries[i << 4];
                            int x = this.entries[(i << 4) + 1];
                            int y = this.entries[(i << 4) + 2];
                            int f0 = this.entries[(i << 4) + 3];
                            switch (cmd) {
                                case 1:
                                    if (f0 == 1) {
                                        GameState.clamp(x, -135168, 135168);
                                        GameState.clamp(y, -86272, 86272);
                                    }
                                    // Slot 0 is placed directly in modes 6 and 7 and moved with
                                    // moveTo otherwise. In mode 9 it takes the issueMove branches
                                    // below.
                                    if (i == 0 && mode2 != 9) {
                                        if (mode2 == 6 || mode2 == 7) {
                                            unit1.posX = x;
                                            unit1.posY = y;
                                        } else {
                                            unit1.moveTo(x, y);
                                        }
                                    } else if (this.quickFlag && this.units[i].role == 1) {
                                        unit1.issueMove(x, y, f0 != -1);
                                    } else if (this.units[i].role == 5 && this.crossFlag) {
                                        unit1.issueMove(x, y, true);
                                    } else if (this.units[i].role == 1 && this.units[i] == Unit.partner) {
                                        unit1.issueMove(x, y, this.units[i].ballNear);
                                    } else if (this.direction == -1 && (this.units[i].role == 7 || this.units[i].role == 0 || this.units[i].role == 8)) {
                                        if (unit1.isEngaged2() && mode2 == 0) {
                                            unit1.animDone = true;
                                        }
                                        // A move is not re-issued when the unit is already within
                                        // 6400 of the point. A unit tagged 7 must also be within
                                        // 1280, and its linked unit must have nonzero state2 or
                                        // sit in slot 0.
                                        if (GameState.distanceSq(unit1.posX - x, unit1.posY - y) <= 6400
                                                && (unit1.hitDelay != 7 || unit1.map.units[unit1.linkIndex].state2 != 0 || unit1.map.units[unit1.linkIndex].slotIndex == 0)
                                                && (unit1.hitDelay != 7 || GameState.distanceSq(unit1.posX - x, unit1.posY - y) <= 1280)) {
                                            break;
                                        }
                                        unit1.issueMove(x, y, f0 != -1);
                                    } else if (this.direction == 1 && this.units[i].role == 1) {
                                        unit1.issueMove(x, y, f0 != -1);
                                    } else {
                                        unit1.issueMove(x, y, f0 != -1);
                                    }
                                    break;
                                case 2:
                                    // f0 between 1 and 10 names a teammate slot, whose current
                                    // position replaces the stored x and y.
                                    if (f0 > 0 && f0 < 11) {
                                        unit1.runTo(this.units[f0].posX, this.units[f0].posY, -1, false);
                                    } else {
                                        unit1.runTo(x, y, -1, false);
                                    }
                                    break;
                                case 3:
                                    if (f0 > 0 && f0 < 11) {
                                        Ball unit3 = this.units[f0];
                                        int distTmp = GameState.distanceSq(x - unit3.posX, y - unit3.posY);
                                        // The stored point is kept while the receiver is within
                                        // 8192 of it; otherwise the move follows the receiver's
                                        // current position.
                                        if (distTmp < 8192) {
                                            unit1.moveTo2(x, y, 20 << 8, false);
                                        } else {
                                            new StringBuffer("Long pass change to new dest, dis:").append(distTmp);
                                            GameState.logDebug();
                                            unit1.moveTo2(unit3.posX, unit3.posY, 20 << 8, false);
                                        }
                                    } else {
                                        unit1.moveTo2(x, y, 20 << 8, false);
                                    }
                                    break;
                                case 4:
                                    if (!GameState.actionStarted) {
                                        if (mode2 == 8) {
                                            GameState.actionStarted = true;
                                            GameState.actionQueued = false;
                                        }
                                        GameState.actionShown = false;
                                    }
                                    unit1.updateCamera(f0);
                                    break;
                                case 5:
                                    unit1.startEvent(f0);
                                    break;
                                case 6:
                                    // With f0 of -1 a turn is issued only when facing differs from
                                    // heading2. No turn is issued when already facing f0.
                                    if ((f0 != -1 || unit1.facing != unit1.heading2) && unit1.facing != f0) {
                                        unit1.setTargetFacing(f0);
                                    }
                                    break;
                                case 7:
                                    if (Ball.frozen) {
                                        unit1.resetState2();
                                    } else {
                                        unit1.setWaiting();
                                    }
                                    break;
                                case 8:
                                    if (Ball.frozen) {
                                        unit1.resetState2();
                                    } else {
                                        unit1.markFinished();
                                    }
                                    break;
                                case 9:
                                    unit1.setGroup(Unit.directionOctant(x - unit1.posX, y - unit1.posY));
                                    break;
                                case 10:
                                    // Ignored for the nearest enemy, so its move target is never
                                    // overwritten here.
                                    if (Unit.nearestEnemy != unit1) {
                                        unit1.moveMode = 2;
                                        unit1.moveTargetX = x;
                                        unit1.moveTargetY = y;
                                    }
                                    break;
                                case 11:
                                    unit1.moveMode = 4;
                                    break;
                                case 12:
                                    unit1.delayMove(f0);
                                    break;
                                case 100:
                                    // fieldLimit is shifted by 8 to compare in position units.
                                    if (Ball.current.posX <= GameState.fieldLimit << 8
                                            && isInRegion(Ball.current.posX, Ball.current.posY)) {
                                        unit1.subState = 7;
                                    }
                                    break;
                                case 200:
                                    GameState.clamp(x, 0, 135168);
                                    unit1.setTarget(x, y, f0);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            this.counts[i] = 0;
                        }
                    }
                }
            }
        }
    }

   public static boolean changed2;
   public boolean pending;

   /**
    * Scans from min toward max in steps of direction (+1 or -1), with max excluded, and returns
    * the first slot whose state is 0, or -1 if none is. max must be reachable from min in those
    * steps, or the scan runs past the array.
    */
   public final int findFreeUnit(int min, int max, int direction) {
      int i = min;
      int pick = -1;

      while(i != max) {
         if (this.units[i].state == 0) {
            pick = i;
            break;
         }

         i += direction;
      }

      return pick;
   }

   public final void moveUnits(boolean small) {
      int prevIdx = Unit.activeUnit != null ? Unit.activeUnit.slotIndex : -1;
      if (small) {
         // Keeps the current selection while an attack is under way and the active unit is
         // escorting or falling, or an attack is running.
         if (!Unit.attackPhase || Unit.activeUnit == null || !Unit.activeUnit.escorting && !Unit.activeUnit.falling && !Unit.attacking) {
            // rows 0 and 1 rank units close to the ball, rows 2 and 3 units farther away; each row holds {slot, score}
            int[][] res = GameState.newFilledArray(4, 2, -1);

            // Slot 0 is never a candidate here; only slots 1 to 10 are ranked.
            for(int slot = 1; slot < 11; ++slot) {
               if (Unit.activeUnit != this.units[slot] && this.units[slot].state == 0) {
                  int angle = Unit.directionOctant(this.units[slot].posX - Ball.current.posX, this.units[slot].posY - Ball.current.posY);
                  int dist = GameState.distance(Ball.current.posX - this.units[slot].posX, Ball.current.posY - this.units[slot].posY);
                  // The angle gap is doubled and 8 added, so a unit facing the wanted way scores
                  // dist*8/10. For example, dist 10240 with a gap of 2 gives weight 12 and score
                  // 12288.
                  int weight = (GameState.abs(Unit.wrapDelta7(angle, this.mirrored ? 6 : 2)) << 1) + 8;
                  if (dist < 20480) {
                     // Which half the ball is in loosens the range: in the side's own half any
                     // near unit counts, up to 73728 past the centre within 10240, and farther on
                     // only within 5120.
                     boolean isNearestDefensive = this.mirrored ? (Ball.current.posX > 0 ? true : (Ball.current.posX > -73728 ? dist < 10240 : dist < 5120)) : (Ball.current.posX < 0 ? true : (Ball.current.posX < 73728 ? dist < 10240 : dist < 5120));
                     if (isNearestDefensive && (res[1][1] == -1 || res[1][1] > dist)) {
                        res[1][1] = dist;
                        res[1][0] = slot;
                     }

                     if (this.mirrored ? Ball.current.posX > this.units[slot].posX : Ball.current.posX < this.units[slot].posX) {
                        int score = dist * weight / 10;
                        if (res[0][1] == -1 || res[0][1] > score) {
                           res[0][1] = score;
                           res[0][0] = slot;
                        }
                     }
                  } else {
                     if (res[3][1] == -1 || res[3][1] > dist) {
                        res[3][1] = dist;
                        res[3][0] = slot;
                     }

                     // Both tests are strict, so a unit at exactly 25600 can only enter row 3.
                     if (dist > 25600 && (this.mirrored ? Ball.current.posX > this.units[slot].posX : Ball.current.posX < this.units[slot].posX) || dist < 25600 && GameState.abs(Unit.wrapDelta7(angle, this.mirrored ? 6 : 2)) < 3) {
                        int score = dist * weight / 10;
                        if (res[2][1] == -1 || res[2][1] > score) {
                           res[2][1] = score;
                           res[2][0] = slot;
                        }
                     }
                  }
               }
            }

            // Rows are tried in order 0, 1, 2, 3. A weighted pick ahead of the ball beats the
            // nearest defender, and near candidates always beat far ones.
            int row;
            for(row = 0; row < res.length && res[row][0] == -1; ++row) {
            }

            if (row < res.length) {
               this.units[res[row][0]].select();
            }
         }
      } else {
         boolean lookForBall;
         int aimX;
         int aimY;
         if (Unit.nearestEnemy != null && Unit.activeUnit != null) {
            if (this.direction == -1) {
               aimX = Ball.current.posX;
               aimY = Ball.current.posY;
               if (mode2 == 0 && GameState.currentTimeMillis() - Unit.lastTimestamp > 16L) {
                  lookForBall = true;
               } else {
                  lookForBall = false;
               }
            } else {
               // The aim stays at 0,0 only to keep it assigned. With lookForBall false, the search
               // below does not run on this path.
               lookForBall = false;
               aimX = 0;
               aimY = 0;
            }
         } else {
            aimX = Ball.current.targetX;
            aimY = Ball.current.targetY;
            if (Unit.partner != null && Unit.partner.map.side == this.side) {
               Unit.partner.select();
               lookForBall = false;
            } else if (Unit.pickedUnits[this.side] != null && (Unit.activeUnit == null || Unit.activeUnit != Unit.pendingTarget && this.side == Unit.activeUnit.map.side) && Unit.partner == null) {
               Unit.pickedUnits[this.side].select();
               lookForBall = false;
            } else {
               lookForBall = true;
            }
         }

         if (lookForBall && (Unit.activeUnit == null || Unit.activeUnit != Unit.pendingTarget) && (!Unit.attackPhase || Unit.activeUnit == null || !Unit.activeUnit.escorting && !Unit.activeUnit.falling && !Unit.attacking)) {
            // Units farther than this never win on distance. If nothing qualifies, slot 1 is
            // selected by default.
            int t = 334848;
            int minIdx = 1;
            int minScore = 0;

            for(int idx = 1; idx < 11; ++idx) {
               Unit u = this.units[idx];
               if (u.role != 11 && u.hitDelay != 11 && u.state == 0 && u.lane != 2 && !u.hasOrder) {
                  int dist = GameState.distance(u.posX - aimX, u.posY - aimY);
                  if (this.direction == -1) {
                     // A minScore of 0 stands for no pick yet, so a later unit always replaces a
                     // unit that scored 0.
                     if (minScore == 0 || minScore > scoreUnit(idx)) {
                        minScore = scoreUnit(idx);
                        minIdx = idx;
                     }
                     continue;
                  }

                  if (t > dist) {
                     minIdx = idx;
                     t = dist;
                     // Once an enemy is near, the first unit within 20480 is taken rather than the
                     // nearest one.
                     if (dist < 20480 && Unit.nearestEnemy != null) {
                        break;
                     }
                  }
               }
            }

            this.units[minIdx].select();
         }
      }

      // A new or missing selection restarts the action sequence and the chain count.
      if (Unit.activeUnit == null || prevIdx != Unit.activeUnit.slotIndex) {
         Unit.actionStep = 0;
         Unit.chainCount = 0;
      }

   }

   /**
    * Formations move one step at a time along 2, 1, 3, and tacticLevels[1] moves with them as 1,
    * 2, 3. Every change below must keep the two in step. The changes go to armyTwo, while goals
    * compare this board's rank with its opponent's.
    */
   public final void updateRank(boolean mouseOutside2) {
      if (this.mode == 0) {
         return;
      }

      int oldFormation = armyTwo.formationIndex;
      int tick = GameState.frameCount;
      int msElapsed = GameState.elapsedMs;
      // This branch re-checks on every call within each minute range. The other acts only at the
      // exact checkpoint minutes.
      if (mouseOutside2) {
         if (GameState.matchMinute <= 15) {
            if (GameState.aiTactic == 3) {
               if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) <= GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
                  GameState.tacticLevels[1]--;
               } else if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) > GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               }
            }
         } else if (GameState.matchMinute <= 30) {
            if (GameState.aiTactic == 4) {
               if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) > GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               } else if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) < GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
                  GameState.tacticLevels[1]--;
               }

               // cycleName may overwrite changed2 with false. The formation check below runs
               // afterwards, so a formation change is still reported.
               changed2 = this.cycleName(GameState.goalsOf(this.rank) - GameState.goalsOf(this.opponent.rank));
            }
         } else if (GameState.matchMinute <= 45) {
            if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) >= GameState.goalsOf(this.rank)) {
               armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
               GameState.tacticLevels[1]++;
            }
         } else if (GameState.matchMinute <= 90) {
            if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) > GameState.goalsOf(this.rank)) {
               armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
               GameState.tacticLevels[1]++;
            } else if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) < GameState.goalsOf(this.rank)) {
               armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
               GameState.tacticLevels[1]--;
            }

            if (GameState.matchMinute > 75) {
               changed2 = this.cycleName(GameState.goalsOf(this.rank) - GameState.goalsOf(this.opponent.rank));
            }
         }

         if (oldFormation != armyTwo.formationIndex) {
            changed2 = true;
         }
      } else {
         if (GameState.matchMinute == 0) {
            if (!this.pending) {
               // Already handled at this minute, so nothing changes and nothing is reported.
               return;
            }

            this.pending = false;
            if (GameState.aiTactic == 1) {
               // Strengths are cut to tens before subtracting. 87 against 68 gives 8-6 = 2, an
               // attacking formation. 79 against 70 gives 0.
               int dif = GameState.teamStrength(this.side) / 10 - GameState.teamStrength(1 - this.side) / 10;
               if (dif >= 2) {
                  armyTwo.formationIndex = 3;
                  GameState.tacticLevels[1] = 3;
               } else if (dif <= -2) {
                  armyTwo.formationIndex = 2;
                  GameState.tacticLevels[1] = 1;
               } else {
                  armyTwo.formationIndex = 1;
                  GameState.tacticLevels[1] = 2;
               }

               GameState.tacticChanged = true;
            } else if (GameState.aiTactic == 3) {
               if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) == GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
                  GameState.tacticLevels[1]--;
               } else if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) != GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               }
            }
         } else if (GameState.matchMinute == 15) {
            if (GameState.aiTactic == 4 && this.pending) {
               this.pending = false;
               if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) > GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               } else if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) < GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
                  GameState.tacticLevels[1]--;
               }

               GameState.tacticChanged = this.cycleName(GameState.goalsOf(this.rank) - GameState.goalsOf(this.opponent.rank));
            }
         } else if (GameState.matchMinute == 30) {
            if (this.pending) {
               this.pending = false;
               if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) >= GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               }
            }
         } else if (GameState.matchMinute == 45 || GameState.matchMinute == 60 || GameState.matchMinute == 75) {
            if (this.pending && GameState.aiTactic == 2) {
               this.pending = false;
               if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) > GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               } else if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) < GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
                  GameState.tacticLevels[1]--;
               }

               if (GameState.matchMinute == 75) {
                  GameState.tacticChanged = this.cycleName(GameState.goalsOf(this.rank) - GameState.goalsOf(this.opponent.rank));
               }
            }
         } else {
            // re-arm the check for the next checkpoint minute
            this.pending = true;
         }

         // Runs after cycleName so that its result cannot hide a formation change.
         if (oldFormation != armyTwo.formationIndex) {
            GameState.tacticChanged = true;
         }
      }

   }

   public final void computeTarget(int formationIndex, int type) {
      Unit a = this.opponent.units[formationIndex];
      Unit b = Unit.partner;
      // Type 0 and type 1 both give 32. The speed is cType<<8, so type 2 gives 64<<8 = 16384.
      int cType = type == 0 ? 32 : type << 5;
      // When the opponent's unit is the partner, the target is the ball's landing point pushed
      // along the partner's heading toward it.
      if (a == b) {
         targetX = Ball.current.targetX;
         targetY = Ball.current.targetY;
         int facing = Unit.directionOctant(targetX - Unit.partner.posX, targetY - Unit.partner.posY);
         Unit.setVelocityDir8(cType << 8, facing);
         targetX += Unit.offsetX;
         targetY += Unit.offsetY;
      } else {
         targetX = this.opponent.units[formationIndex].posX;
         targetY = this.opponent.units[formationIndex].posY;
         if (type == 0) {
            // Type 0 aims a fixed 1280 ahead along that unit's own facing.
            Unit.setVelocityDir8(1280, this.opponent.units[formationIndex].facing);
            targetX += Unit.offsetX;
            targetY += Unit.offsetY;
         } else {
            // The line limit is the far goal line, pitchHalfLength-8 in fixed point with 8
            // fraction bits, negated when mirrored. The result comes back through the static
            // resultX and resultY.
            clampTarget(cType, this.mirrored ? -GameState.pitchHalfLength + 8 << 8 : GameState.pitchHalfLength - 8 << 8, 0, targetX, targetY);
            targetX = resultX;
            targetY = resultY;
         }
      }

   }

    /*
     * Static fields are shared by every instance and are set up once in the static block. Instance
     * fields belong to one board and are allocated fresh in the constructor.
     */
    private static boolean refreshPending;
    private static boolean layoutLocked;
    public static int spawnRangeMin;
    public static int spawnRangeMax;
    private static int centerZoneX;
    private static int zoneHeight;
    private static int leftEdgeCount;
    private static int[][] currentSegments;
    public static Board linkedBoard;
    private static int pressState;
    private static boolean stateChanged;
    public static int levelFactor;
    public static int horizontalMargin;
    public static int verticalMargin;
    public static int gridWidth;
    public static int gridHeight;
    public static Board activeBoard;
    public static int currentMode;
    public static int secondaryMode;
    public static int scoreHome;
    private static int lastPhase;
    public static boolean lockEngaged;
    public static int scoreAway;
    public static boolean isReady;
    public static long timestamp;
    public static int lastHeight;
    public static boolean matchChanged;
    private static boolean replayPending;
    public static int eventCode;
    public static boolean eventActive;
    public static boolean eventQueued;
    public static int selectionX;
    public static int selectionY;
    public static boolean selectionLocked;
    public static int resetCounter;
    public static boolean overlayVisible;
    public static int homeIndex = 0;
    public static int awayIndex = 1;
    private static int[] formationOffsets = {-14, -7, -9, -12, -14, -4, -2, -8, -8, -2, 0, -2, -6, 0, 6, 2, -2, 2, 9, 3};
    public static int[][][] segmentTable = null;
    public static int[][] cachedGrid = null;
    /**
     * 693 is 33 × 21, a whole multiple of this buffer's 21 bytes. templateGrid and each board's
     * grid use that same 693-byte size.
     */
    private static byte[] rowBuffer = new byte[21];
    private static int[] teamCounters = new int[3];
    private static boolean countersReady = false;
    private static int[][] lineGroups;
    private static int[][] attackGrid;
    private static int[][] defenseGrid;
    private static int[][] supportGrid;
    public static boolean gridsReady;
    private static int gridCursor;
    private static int[][] teamRows;
    private static int[][] teamCorners;
    private static Unit[] primaryUnits;
    private static Unit[] secondaryUnits;
    private static int[] boundsBox;
    private static int boundsCount;
    private static int[] approachOffsets;
    private static int[] routeOffsets;
    private static int[] fallbackOffsets;
    private static int[] zoneTriples;
    private static int[] zoneDurations;
    private static int zoneIndex;
    private static int[] zoneModes;
    private static int nearRange;
    private static int farRange;
    private static int midRange;
    private static int minShift;
    private static int maxShift;
    private static int shiftX;
    private static int shiftY;
    public static int selectedIndex;
    private static int selectedTimer;
    private static int selectedCount;
    public static int[][] distanceMatrix;
    private static int matrixIndex;
    private static int phaseStart;
    private static int phaseEnd;
    private static int phaseStep;
    private static int[] phaseTimes;
    public static int defaultLevel;
    private static int currentLevel;
    public static int[] teamScores;
    public static boolean scoresChanged;
    public static int[][][] defenseZones;
    public static int[][][] attackZones;
    private static int sightRange;
    public static int targetIndex;
    public static int targetSlot;
    public static int targetLane;
    protected static int prevPhase;
    private static int savedSpeed;
    private static int baseSpeed;
    public static boolean[] eventFlags;
    private static boolean eventsBlocked;
    public static Unit eventUnit;
    public static boolean eventRunning;
    public static int eventStep;
    public static boolean eventDone;
    private static int eventTarget;
    private static int eventRange;
    private static final byte[] heightProfile;
    private static final byte[] shiftProfile;
    private static final byte[] smallFormation;
    private static final byte[] largeFormation;
    private static int[] profileX;
    private static int[] profileY;
    private static boolean profileReady;
    public static boolean profileActive;
    private static boolean profileLocked;
    private static int[] pairBuffer;
    private static byte[] wallRows;
    private static byte[] wallColumns;
    private static byte[] lineRows;
    private static byte[] lineColumns;
    private static byte[] wallRowsCopy;
    private static byte[] wallColumnsCopy;
    private static byte[] kickRows;
    private static byte[] kickColumns;
    private static int[] laneOffsets;
    public static boolean replayActive;
    public static int replayIndex;
    private static int replayX;
    private static int replayY;
    private static int replayDX;
    private static int replayDY;
    static int cameraX;
    static int cameraY;
    static int cameraZoom;
    public static Unit cameraTarget;
    public static Unit cameraFocus;
    public static Unit cameraAnchor;
    private static boolean cameraLocked;
    private static int[] categoryTable;
    public int stateFlags;
    public int score;
    private int moveDestX;
    private int moveDestY;
    public boolean hasMoved;
    private boolean holdPosition;
    public int anchorIndex;
    /**
     * There are exactly 11 slots, and findNearestUnit reads slots 1 to 10 and needs them non-null.
     */
    public byte[] rowTypes = new byte[30];
    public int selectedUnit = -1;
    public int pendingUnit = -1;
    private int gridOffset = 0;
    private int candidateIndex;
    private boolean candidatesReady;
    private boolean candidatesLocked;
    private int candidateCount;
    public int attackCount;
    private int targetCount;
    private int routeMask;
    private int[] lineMinimums;
    public int[] lineTotals;
    public int lineTotal;
    private int savedOffsetX;
    private int savedOffsetY;
    public boolean[] activeSlots;

    static {
        int[] lineGroupSize = {3, 8};
        lineGroups = (int[][]) Array.newInstance(int.class, lineGroupSize);
        int[] attackGridSize = {15, 8};
        attackGrid = (int[][]) Array.newInstance(int.class, attackGridSize);
        int[] defenseGridSize = {15, 8};
        defenseGrid = (int[][]) Array.newInstance(int.class, defenseGridSize);
        int[] supportGridSize = {15, 8};
        supportGrid = (int[][]) Array.newInstance(int.class, supportGridSize);
        gridsReady = false;
        gridCursor = 0;
        int[] teamRowsSize = {2, 8};
        teamRows = (int[][]) Array.newInstance(int.class, teamRowsSize);
        int[] teamCornersSize = {2, 2};
        teamCorners = (int[][]) Array.newInstance(int.class, teamCornersSize);
        primaryUnits = new Unit[2];
        secondaryUnits = new Unit[2];
        boundsBox = new int[4];
        boundsCount = 0;
        approachOffsets = new int[]{-3, 8, 0, 6, -12, 5, 0, 5, -12, 7, 5, 10, -16, -10, 0, 5, -12, 5, 5, 10, -12, 5, 0, 6};
        routeOffsets = new int[]{2, 8, 0, 6, 0, 1, 0, 6, 0, 6, -1, 0, -1, 0, -12, 7, 0, 9, 0, 0, 0, 6, 0, 3, -1, 0, -1, 0, -15,
                11, 0, 6, 0, -1, 0, 4, 0, 6, -1, 0, -1, 0, -16, -7, 0, 7, -1, -1, 0, 6, 0, 6, 0, 0, -1, 0, -8, 5, 0, 7,
                0, -1, 0, 6, 0, 4, -1, 0, -1, 0, -5, 8, 0, 6, 0, -1, 0, 3, 0, 4, 0, 1, -1, 0};
        fallbackOffsets = new int[]{-3, 9, 0, 6, -1, -1, -1, -1, 1, 5, 1, 1, 1, 8, -14, 9, 5, 10, -1, -1, -1, -1, -1, -1, -1, 0, 1,
                9, -20, -20, -20, -20, -1, -1, -1, -1, -1, -1, -1, 0, -1, 0, -16, -7, 5, 10, -1, -1, -1, -1, -1, -1, -1,
                0, 1, 6, -6, 5, 0, 7, -1, -1, 1, 5, 1, 5, -1, 0, -1, 0, -20, -20, -20, -20, -1, -1, -1, -1, -1, -1, -1,
                0, -1, 0};
        zoneTriples = new int[]{1, 11, 3, 1, 10, 8, 1, 11, 8, 1, 0, 8, 1, 7, 2, 1, 10, 2};
        zoneDurations = new int[]{32, 60, 90, 32, 32, 32};
        zoneIndex = 0;
        zoneModes = new int[]{2, 0, 1, 2, 2, 1};
        nearRange = 6400;
        farRange = 10240;
        midRange = 5120;
        minShift = -10;
        maxShift = 5;
        shiftX = 0;
        shiftY = 0;
        selectedIndex = -1;
        selectedTimer = 0;
        selectedCount = 0;
        int[] distanceMatrixSize = {5, 5};
        distanceMatrix = (int[][]) Array.newInstance(int.class, distanceMatrixSize);
        matrixIndex = 0;
        phaseStart = 0;
        phaseEnd = 0;
        phaseStep = 0;
        phaseTimes = new int[10];
        defaultLevel = 2;
        currentLevel = 2;
        teamScores = new int[2];
        scoresChanged = false;
        // The eight outer blocks hold identical values but are separate arrays. A runtime write to
        // one block leaves the other seven unchanged. Each block has 8 rows of 6 entries.
        defenseZones = new int[][][]{{{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}}};
        // As with defenseZones, the eight blocks are equal in value but distinct arrays of 8 rows
        // by 6 entries. A change to one block does not reach the others.
        attackZones = new int[][][]{{{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1},
                {-101, -13, -106, -106, -1, 0}, {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4},
                {104, -8, -101, -101, 5, 7}, {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}}};
        int[][] rowWidths = {{37, 26, 37}, {36, 14, 14, 36}, {26, 16, 16, 16, 26}};
        sightRange = 25600;
        targetIndex = -1;
        targetSlot = -1;
        targetLane = -1;
        prevPhase = -1;
        // moveSpeed has no initializer and is still 0 when this runs, so savedSpeed and baseSpeed
        // both start at 0. They are copies and do not follow later changes to moveSpeed.
        savedSpeed = moveSpeed;
        baseSpeed = moveSpeed;
        eventFlags = new boolean[10];
        eventsBlocked = false;
        eventUnit = null;
        eventRunning = false;
        eventStep = 0;
        eventDone = false;
        eventTarget = -1;
        eventRange = 58880;
        heightProfile = new byte[]{14, 11, 11, 15, 15, 15, 14, 14, 13, 2, 1, -2, -2, -2, -5, -5};
        shiftProfile = new byte[]{8, 1, -2, 2, -2, 0, -2, 1, -1, -4, 2, 0, -6, 6, -4, 4};
        smallFormation = new byte[]{1, 0, 0, 2, 0, 0, 3, 0, 0, 2, 1, 1, 3, 1, 1, 4, 1, 1, 4, 2, 1};
        largeFormation = new byte[]{1, 0, 0, 2, 0, 0, 3, 0, 0, 3, 1, 0, 3, 1, 1, 4, 1, 1, 5, 1, 1, 6, 1, 1, 6, 2, 1};
        profileX = new int[16];
        profileY = new int[16];
        profileReady = false;
        profileActive = false;
        profileLocked = false;
        pairBuffer = new int[2];
        // wallRows and wallColumns both hold 45 entries. The copies below take their sizes from
        // these lengths, so editing the literals resizes the copies as well.
        wallRows = new byte[]{1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 0, 0, 1, 1, -1, -1, 0, 0, 1, 1, -1, -1, 2, 2, -2,
                -2, 0, 0, 1, 1, -1, -1, -2, -2, -3, -3, 2, -2, -3, -3};
        wallColumns = new byte[]{-2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -3, 3, -3, 3, -3, 3, -2, 2, -2, 2, -2, 2, -2,
                2, -2, 2, -4, 4, -4, 4, -4, 4, -3, 3, -4, 4, -3, 3, -4, 4};
        lineRows = new byte[]{11, 11, 11, 11, 12, 12, 12, 12, 12, 13, 13, 13, 13, 13, 11, 11, 11, 11, 12, 12, 12, 12, 13, 13,
                13, 13};
        lineColumns = new byte[]{-2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -3, 3, -4, 4, -3, 3, -4, 4, -3, 3, -4, 4};
        wallRowsCopy = new byte[wallRows.length];
        wallColumnsCopy = new byte[wallColumns.length];
        // kickRows and kickColumns both hold 5 entries.
        kickRows = new byte[]{0, 0, 3, -5, -5};
        kickColumns = new byte[]{-3, 3, 0, -4, 4};
        laneOffsets = new int[]{-8, 0, 6};
        replayActive = false;
        replayIndex = -1;
        replayX = 0;
        replayY = 0;
        replayDX = 0;
        replayDY = 0;
        cameraX = 0;
        cameraY = 0;
        cameraZoom = 0;
        cameraTarget = null;
        cameraFocus = null;
        cameraAnchor = null;
        cameraLocked = false;
        categoryTable = new int[]{2, 24, 3, 4, 12, 16, 13};
    }

    public Board() {
        int[] moveCandidatesSize = {10, 4};
        moveCandidates = (int[][]) Array.newInstance(int.class, moveCandidatesSize);
        int[] attackCandidatesSize = {8, 4};
        attackCandidates = (int[][]) Array.newInstance(int.class, attackCandidatesSize);
        int[] targetCandidatesSize = {5, 4};
        targetCandidates = (int[][]) Array.newInstance(int.class, targetCandidatesSize);
        candidateIndex = -1;
        candidatesReady = false;
        candidatesLocked = false;
        candidateCount = 0;
        attackCount = 0;
        targetCount = 0;
        // 7 has its low three bits set.
        routeMask = 7;
        // 176 is 11 × 16, which matches the 11 entries of counts and of units.
        entries = new int[176];
        slotFlags = entries;
        counts = new int[11];
        pending = true;
        nameChanged = false;
        lineMinimums = new int[3];
        lineTotals = new int[]{0, 0, 0, 0};
        lineTotal = 0;
        savedOffsetX = 0;
        savedOffsetY = 0;
        activeSlots = new boolean[11];
    }

    // True when the offset lies within 16 horizontally and 10 vertically.
    private static boolean isWithinBounds(int dx, int dy) {
        // All four limits are inclusive: (16, -10) passes, while (17, 0) and (0, 11) fail.
        return dx <= 16 && dx >= -16 && dy <= 10 && dy >= -10;
    }

    // Index of the closest active unit to (x, y), preferring units behind the destination
    // on the matching lane; falls back to any active unit, then to slot 2.
    private int findNearestUnit(int x, int y) {
        // moveDestX and moveDestY must be set before this is called. Starting at 33 means only a
        // distance of 32 or less can win. The comparison is strict, so on equal distances the
        // lower slot keeps the win.
        int bestDistance = 33;
        int bestIndex = 0;
        // Slot 0 is never scanned. Slots 1 to 10 must all be non-null, since state is read before
        // any other check.
        for (int i = 1; i < 11; i++) {
            Unit unit = units[i];
            // The test has two branches keyed on GameState.abs(moveDestY) being above 5. In that
            // far branch, a negative moveDestY admits only lane 1 and a positive one only lane 4.
            // In the near branch, a negative moveDestY excludes lane 4, a positive one excludes
            // lane 1, and a moveDestY of 0 admits every lane. A unit must also have state 0 and an
            // x no greater than moveDestX.
            if (unit.state == 0 && unit.posX <= moveDestX && (GameState.abs(moveDestY) > 5 ? (moveDestY >= 0 || unit.lane == 1) && (moveDestY <= 0 || unit.lane == 4)
                    : (moveDestY >= 0 || unit.lane != 4) && (moveDestY <= 0 || unit.lane != 1))) {
                int distance = GameState.distance(x - unit.posX, y - unit.posY);
                if (bestDistance > distance) {
                    bestIndex = i;
                    bestDistance = distance;
                }
            }
        }
        // When bestIndex is still 0 here, the first pass accepted nobody, so bestDistance is still
        // 33. This fallback pass therefore keeps the same cutoff: a unit farther than 32 is never
        // picked.
        if (bestIndex == 0) {
            int i = 1;
            while (i < 11) {
                Unit unit = units[i];
                // distance doubles as the running minimum. An inactive or farther unit copies
                // bestDistance into it, so the assignment at the bottom of the loop can only lower
                // bestDistance, never raise it.
                int distance;
                if (unit.state == 0) {
                    distance = GameState.distance(x - unit.posX, y - unit.posY);
                    if (bestDistance > distance) {
                        bestIndex = i;
                    } else {
                        distance = bestDistance;
                    }
                } else {
                    distance = bestDistance;
                }
                i++;
                bestDistance = distance;
            }
        }
        // Because slot 0 is never scanned, 0 doubles as "nothing found". The default slot 2 is
        // returned without checking that its unit is active.
        return bestIndex == 0 ? 2 : bestIndex;
    }

    /**
     * A positive value gives value - offset; zero or a negative value gives offset - value. With
     * offset 3, value 7 gives 4, value -7 gives 10 and value 0 gives 3.
     */
    private static int signedDifference(int value, int offset) {
        return value > 0 ? value - offset : offset - value;
    }

    /**
     * 33 columns by 21 rows. A cell is at (column + 16) * 21 + (row + 10).
     */
    private static int rightEdgeCount;
    private static int spawnCountTertiary;
    /**
     * -1 means no unit is locked.
     */
    private static int[] scores;
    private static final byte[] placeKinds;
    private static final byte[] placeLevels;
    private static final byte[] initialPlacementA;
    private static final byte[] initialPlacementB;
    // The starting placement tables (setupStartingUnits, which nothing calls yet): their data is not
    // in the first commit, so they hold neutral values: kind and level 0 for each of the 21 slots,
    // and no units of any kind in the three rows of counts.
    static {
        placeKinds = new byte[21];
        placeLevels = new byte[21];
        initialPlacementA = new byte[9];
        initialPlacementB = new byte[9];
    }
    private static int[] slotsA;
    private static int[] slotsB;
    public int assignedTarget;

    /**
     * n and n2 select a 1-based row of three counts in initialPlacementA/B, and 0 skips that side.
     * Each placed unit is recorded in slotsA or slotsB, where -1 marks a free slot.
     */
    private static void setupStartingUnits(final int n, final int n2) {
        final int[] slotsA = Board.slotsA;
        final int[] slotsB = Board.slotsB;
        final byte[] placeKinds = Board.placeKinds;
        final byte[] placeLevels = Board.placeLevels;
        final byte[] array = Board.initialPlacementA;
        final byte[] array2 = Board.initialPlacementB;
        final Board humanSide = Board.humanSide;
        final Board opponent = Board.humanSide.opponent;
        boolean b = false;
        // b is set by the sign of the ball's posY, with the sign reversed when the human side is
        // mirrored. It decides the sign of placeOffset.
        if (humanSide.mirrored) {
            if (Ball.current.posY > 0) {
                b = true;
            }
        } else if (Ball.current.posY < 0) {
            b = true;
        }

        // reset positions of everyone
        for (int i = 0; i < 11; ++i) {
            humanSide.units[i].hitDelay = 0;
            if (i != 0) {
                opponent.units[i].hitDelay = 0;
            } else {
                // hitDelay 14 still counts as free in findNearestUnit.
                opponent.units[i].hitDelay = 14;
            }
            final int slotIndex = humanSide.units[i].slotIndex;
            humanSide.counts[slotIndex] = 0;
            final int slotIndex2 = opponent.units[i].slotIndex;
            opponent.counts[slotIndex2] = 0;
        }

        for (int j = 0; j < 16; ++j) {
            slotsA[j] = -1;
            slotsB[j] = -1;
        }

        // reset position grids
        System.arraycopy(Board.templateGrid, 0, humanSide.grid, 0, 693);
        System.arraycopy(Board.templateGrid, 0, opponent.grid, 0, 693);

        // setup the human's units
        if (n > 0) {
            int countA = array[(n - 1) * 3];
            int countB = array[(n - 1) * 3 + 1];
            int countC = array[(n - 1) * 3 + 2];
            for (int attackUnitCount = 0; attackUnitCount < 10; ++attackUnitCount) {
                // The first two human units go to the highest playerStats entry 6. Later units
                // take the first free unit from 10 down. A result of 0 or less means none is left.
                final int freeUnit = findFreeUnit(10, 0, -1, attackUnitCount < 2 ? 6 : -1, slotsA, true);
                if (freeUnit <= 0) {
                    break;
                }
                final Unit unit = humanSide.units[freeUnit];
                unit.hitDelay = 4;
                int k;
                if (countA > 0) {
                    // Retries until it draws a free slot among 3..8, so countA must not exceed the
                    // free slots there or the loop never ends. The same holds for the other draws
                    // below.
                    do {
                        k = GameState.randomInt(3, 8);
                    } while (slotsA[k] != -1);
                    --countA;
                } else if (countC > 0) {
                    k = 0;
                    --countC;
                } else if (countB > 0) {
                    do {
                        k = GameState.randomInt(1, 2);
                    } while (slotsA[k] != -1);
                    --countB;
                } else {
                    // fallback
                    k = attackUnitCount + 11 - n;
                }
                slotsA[k] = freeUnit;
                Board.placeIndex = placeKinds[k];
                // The opponent below uses the negated kind and the negated offset.
                Board.placeOffset = b ? placeLevels[k] : -placeLevels[k];
                humanSide.setUnitPosition(freeUnit, Board.placeIndex, Board.placeOffset);
                if (Board.placeIndex != unit.placeIndex) {
                    new StringBuffer("warninig , set att place failed").append(freeUnit).append(":").append(Board.placeIndex).append("-->").append(unit.placeIndex);
                    GameState.debugLog();
                }
                placeUnit(humanSide, unit, freeUnit);
            }
        }

        // setup the opponent's units
        if (n2 > 0) {
            int countA2 = array2[(n2 - 1) * 3];
            int countB2 = array2[(n2 - 1) * 3 + 1];
            int countC2 = array2[(n2 - 1) * 3 + 2];
            for (int attackUnitCount2 = 0; attackUnitCount2 < 10; ++attackUnitCount2) {
                final int freeUnit2 = pickNextFreeUnit(opponent, 1, 11, 1, -1, slotsB, false);
                if (freeUnit2 <= 0) {
                    // Returns rather than breaks, since nothing follows this loop.
                    return;
                }
                final Unit unit2 = opponent.units[freeUnit2];
                unit2.hitDelay = 12;
                int k2;
                if (countB2 > 0) {
                    do {
                        k2 = GameState.randomInt(1, 2);
                    } while (slotsB[k2] != -1);
                    --countB2;
                } else if (countA2 > 0) {
                    do {
                        k2 = GameState.randomInt(3, 8);
                    } while (slotsB[k2] != -1);
                    --countA2;
                } else if (countC2 > 0) {
                    // When the human side holds slot 0, the opponent also takes slot 0 and is
                    // placed against that unit below. Otherwise it draws a free slot among 3..8.
                    k2 = 0;
                    if (slotsA[0] == -1) {
                        int l5;
                        for (l5 = 3; l5 < 8 && slotsB[l5] != -1; ++l5) {}
                        if (l5 <= 8) {
                            do {
                                k2 = GameState.randomInt(3, 8);
                            } while (slotsB[k2] != -1);
                        } else {
                            do {
                                k2 = GameState.randomInt(1, 2);
                            } while (slotsB[k2] != -1);
                        }
                    }
                    --countC2;
                } else {
                    // fallback
                    k2 = attackUnitCount2 + 9 - n2;
                }
                slotsB[k2] = freeUnit2;
                // If a human unit holds the same slot, this unit is put on a free tile near that
                // unit's target, with hitDelay 13 and displacedUnit recording the unit it covers.
                if (slotsA[k2] != -1) {
                    final int shiftedUnit = slotsA[k2];
                    opponent.computeTarget(shiftedUnit, 0);
                    final int positionX = opponent.columnOf(Board.targetX);
                    final int positionY = opponent.columnOf(Board.targetY);
                    unit2.hitDelay = 13;
                    unit2.displacedUnit = shiftedUnit;
                    opponent.findFreeTile(freeUnit2, positionX, positionY, true);
                } else {
                    Board.placeIndex = -placeKinds[k2];
                    Board.placeOffset = -(b ? placeLevels[k2] : -placeLevels[k2]);
                    opponent.setUnitPosition(freeUnit2, Board.placeIndex, Board.placeOffset);
                }
                placeUnit(opponent, unit2, freeUnit2);
            }
        }
    }

    /**
     * Distance in whole units from (cX, cY) to the point at x = +/-(pitchHalfLength - 8), y = 0.
     * The side depends on armyOne.mirrored.
     */
    public static int calcBoundaryDistance(int cX, int cY) {
        final Board armyOne = Board.armyOne;
        int sqrt;
        if (!armyOne.mirrored) {
            // Subtraction binds before the shift, so pitchHalfLength 40 gives x = -32 << 8 =
            // -8192. The result is shifted back by 8.
            sqrt = (8 - GameState.pitchHalfLength << 8) - cX;
            cY = 0 - cY;
        }
        else {
            sqrt = (GameState.pitchHalfLength - 8 << 8) - cX;
            cY = 0 - cY;
        }
        sqrt = GameState.distance(sqrt, cY);
        return sqrt >> 8;
    }

    // only the attribute index, the exclusion list and the flag are used; the scan always runs 10 down to 1
    public static int findFreeUnit(final int n, final int n2, final int n3, final int alternatePriority, final int[] array, final boolean b) {
        return pickNextFreeUnit(Board.humanSide, 10, 0, -1, alternatePriority, array, b);
    }

    /**
     * Returns the unit closest to (n, n2) that is in state 0 with hitDelay 0 or 14, or 12 when
     * mode2 is set. Only units 1 to 10 are scanned, and 1 is returned when none is closer than 33.
     * b3 skips lockedIndex. b2 measures from homeX/homeY, otherwise from health and gridCol.
     */
    private int findNearestUnit(final int n, final int n2, final boolean b, final boolean b2, final boolean b3) {
        int n3 = 1;
        int n4 = 33;
        for (int i = 1; i < 11; ++i) {
            int n5 = 0;
            if (this.units[i].state == 0) {
                if (!b3 || Board.lockedIndex != i) {
                    if (this.units[i].hitDelay == 0 || this.units[i].hitDelay == 14) {
                        n5 = 1;
                    } else if (Board.mode2 != 0 && this.units[i].hitDelay == 12) {
                        n5 = 1;
                    }
                    if (n5 != 0) {
                        int n6;
                        int n7;
                        if (b2) {
                            n6 = this.units[i].homeX;
                            n7 = this.units[i].homeY;
                        }
                        else {
                            n6 = this.units[i].health;
                            n7 = this.units[i].gridCol;
                        }
                        int n8 = GameState.distance(n - n6, n2 - n7);
                        if (i == 0) {
                            n8 >>= 1;
                        }
                        if (n4 > n8) {
                            n3 = i;
                            n4 = n8;
                        }
                    }
                }
            }
        }
        return n3;
    }

    // scores every candidate target and picks one, storing it in aimX / aimY / moveSpeed
    private int scoreTargets(final Unit unit, final int[][] array, final int n, final int n2) {
        final int columnA = this.columnOf(unit.posX);
        final int columnB = this.columnOf(unit.posY);
        int moveCost;
        // Mode 7 uses the unit's move range as the base score and keeps it in moveCounter. Other
        // modes use n2 itself as the base.
        if (n2 == 7) {
            moveCost = getMoveRange(unit);
            this.moveCounter = moveCost;
        }
        else {
            moveCost = n2;
        }
        if (n2 == 7 && this.columnOf(unit.posX) < this.boundaryX - 1 && isOnBoard(columnA, columnB)) {
            if (this.needsCover) {
                getAttackSpeed(unit);
            }
            else {
                // Grid cells are indexed (column + 16) * 21 + (row + 10), so the 693 bytes cover
                // columns -16..16 and rows -10..10. Column 0, row 0 is cell 346.
                if (this.grid[(columnA + 16) * 21 + (columnB + 10)] != 0) {
                    --this.moveCounter;
                }
                if (columnA < -8) {
                    --this.moveCounter;
                }
            }
            // In this branch the base is floored at 1, so it never starts at zero.
            moveCost = GameState.max(this.moveCounter, 1);
        }
        boolean b = false;
        if (GameState.randomInt(0, 5) < 3) {
            b = true;
        }
        // Flag 0x1 forces b false even when 0x10 is also set. In mode 7, b decides which of
        // sectors 1 and 3 is favoured in the middle rows.
        if ((unit.flags & 0x1) != 0x0) {
            b = false;
        }
        else if ((unit.flags & 0x10) != 0x0) {
            b = true;
        }
        for (int i = 0; i < n; ++i) {
            if (array[i][2] == -1) {
                Board.scores[i] = 0;
                continue;
            }
            Board.scores[i] = moveCost;
            final int t = this.angleToSector(Unit.directionOctant(array[i][0] - unit.posX, array[i][1] - unit.posY));
            final int column = this.columnOf(array[i][1]);
            final Unit t2 = this.units[array[i][3]];
            final int f = this.angleToSector(unit.facing);
            if (n2 == 6) {
                int bonus = 0;
                int opposite = t + 4;
                // Wraps past sector 7 by subtracting 8: sector 5 maps to 1 and sector 7 maps to 3.
                if (opposite > 7) {
                    opposite -= 7;
                    opposite--;
                }
                if (Unit.isNear(t, f) && Unit.isNear(t, 2)) {
                    bonus = 5;
                }
                else if (unit.health <= t2.health && (column >= 7 || column <= -7)) {
                    bonus = 3;
                }
                else if (Unit.isNear(t, f) && (t == 0 || t == 4)) {
                    bonus = 2;
                }
                if (Unit.isNear(t, opposite)) {
                    --bonus;
                }
                if (this.units[array[i][3]].stance == 2 && unit.health <= 8 && t2.health > unit.health) {
                    bonus += 2;
                }
                // 49152 is 192 << 8, which is 192 whole units in the shifted positions.
                if (GameState.distance(t2.posX - unit.posX, t2.posY - unit.posY) > 49152) {
                    bonus -= 3;
                }
                final int cell = (t2.health + 16) * 21 + t2.gridCol + 10;
                if (cell != -1 && this.opponent.grid != null && cell < this.opponent.grid.length && this.opponent.grid[cell] == 0) {
                    ++bonus;
                }
                if (t2 == Unit.player && Unit.idleCountB < 20) {
                    bonus -= 4;
                }
                if (bonus > 0) {
                    // Scores grow by shifting, so a bonus of 5 multiplies by 32. With moveCost 3
                    // and bonus 2 the score is 12. A bonus of zero or less leaves the score
                    // unchanged.
                    Board.scores[i] <<= bonus;
                }
            }
            else if (t == 2) {
                Board.scores[i] <<= 4;
            }
            else if (t == 1 || t == 3) {
                Board.scores[i] <<= 2;
            }
            else if (t == 0 || t == 4) {
                Board.scores[i] <<= 1;
            }
            if (n2 == 7) {
                // Beyond row 5 either way, the sectors facing back toward the middle are doubled
                // and the others halved.
                if (columnB > 5) {
                    if (t == 3 || t == 4) {
                        Board.scores[i] <<= 1;
                    }
                    else if (t == 0 || t == 1) {
                        Board.scores[i] >>= 1;
                    }
                }
                else if (columnB < -5) {
                    if (t == 0 || t == 1) {
                        Board.scores[i] <<= 1;
                    }
                    else if (t == 3 || t == 4) {
                        Board.scores[i] >>= 1;
                    }
                }
                else if (columnB > 0) {
                    if (t == 1) {
                        Board.scores[i] = b ? Board.scores[i] << 1 : Board.scores[i] >> 1;
                    }
                    else if (t == 3) {
                        Board.scores[i] = b ? Board.scores[i] >> 1 : Board.scores[i] << 1;
                    }
                }
                else if (t == 3) {
                    Board.scores[i] = b ? Board.scores[i] << 1 : Board.scores[i] >> 1;
                }
                else if (t == 1) {
                    Board.scores[i] = b ? Board.scores[i] >> 1 : Board.scores[i] << 1;
                }
                if (t > 4 && t < 8) {
                    Board.scores[i] >>= 2;
                }
                if (Unit.airborne) {
                    Board.scores[i] >>= 2;
                }
                // With needsCover, the first two candidates get a fixed score of moveCost x4 (flag
                // 0x10) or x2. This replaces every adjustment above and skips the checks below.
                if (this.needsCover && (i == 0 || i == 1)) {
                    if ((unit.flags & 0x10) != 0x0) {
                        Board.scores[i] = moveCost << 2;
                    }
                    else {
                        Board.scores[i] = moveCost << 1;
                    }
                    continue;
                }
            }
            // Outside mode 7, and unless beyondNorthEdge or aggressiveMode is set, targets off the
            // board score zero.
            if (n2 != 7 && !this.beyondNorthEdge && !this.aggressiveMode) {
                final int columnA2 = this.columnOf(array[i][0]);
                final int columnB2 = this.columnOf(array[i][1]);
                if (isOnBoard(columnA2, columnB2)) {
                    // 1 - side + 1 is 2 for side 0 and 1 for side 1, so each side tests a
                    // different bit of the cell. A marked cell zeroes the score except in mode 6.
                    if ((this.grid[(columnA2 + 16) * 21 + (columnB2 + 10)] & (1 - this.side + 1)) != 0 && n2 != 6) {
                        Board.scores[i] = 0;
                    }
                }
                else {
                    Board.scores[i] = 0;
                }
            }
            if (n2 == 3) {
                if (this.farBehind && t == 2) {
                    Board.scores[i] <<= 8;
                }
                else if ((unit.gridCol > 5 && unit.health > (528 - GameState.cameraOffset) / 32 && t == 0) || (unit.gridCol < -5 && unit.health > (528 - GameState.cameraOffset) / 32 && t == 4)) {
                    Board.scores[i] <<= 8;
                }
                else if (this.columnOf(array[i][0]) > 0 && t2.isEngaged() && GameState.difficulty > 1) {
                    final int n13 = GameState.randomInt(0, 10);
                    int rating;
                    if (this.isInSwipeRange(unit.posX, unit.posY)) {
                        rating = unit.swipeAmmo;
                    }
                    else {
                        rating = unit.ammo;
                    }
                    final int roll = MathUtil.randomRange(0, 100);
                    rating -= 50;
                    // rating is ammo or swipeAmmo less 50, and half of it is the threshold. Ammo
                    // 90 gives 20, so a roll of 20 or more halves the score. A unit with flag
                    // 0x40000 still gets the fourfold score when n13 is below 3.
                    if (roll >= rating / 2 && ((unit.flags & 0x40000) == 0x0 || n13 >= 3)) {
                        Board.scores[i] >>= 1;
                    }
                    else {
                        Board.scores[i] <<= 2;
                    }
                }
                else {
                    Board.scores[i] >>= 2;
                }
            }
            if (n2 == 6 && ((this.aggressiveMode && (t == 0 || t == 7)) || (this.beyondNorthEdge && (t == 4 || t == 5)))) {
                Board.scores[i] <<= 4;
            }
        }
        int less = -1;
        int more = -1;
        if (n2 == 6) {
            // mode 6 takes the highest score
            for (int k = 0; k < n; ++k) {
                if (less < Board.scores[k]) {
                    less = Board.scores[k];
                    more = k;
                }
                if (k == n - 1) {
                    if (more != -1) {
                        Board.aimX = array[more][0];
                        Board.aimY = array[more][1];
                        Board.moveSpeed = array[more][3];
                    }
                    return less;
                }
            }
        }
        int total = 0;
        for (int index = 0; index < n; ++index) {
            total = Board.scores[index] + total;
        }
        // With every score zero, or no candidates, the aim falls back to 0,0 and moveSpeed keeps
        // its previous value.
        if (total == 0) {
            Board.aimX = 0;
            Board.aimY = 0;
            less = 0;
        }
        else {
            int running = 0;
            int pick = 0;
            for (int q = 0; q < n; ++q) {
                pick += Board.scores[q];
                // If one score is at least half the total, pick becomes the running sum up to it,
                // so the next loop lands on that entry. Scores 4, 10, 2 give total 16; 10 >= 8,
                // pick is 14 and index 1 is chosen. Otherwise pick is a random point within the
                // total, a weighted draw.
                if (Board.scores[q] >= total >> 1) {
                    break;
                }
                if (q == n - 1) {
                    pick = GameState.randomInt(1, total);
                }
            }
            for (int i = 0; i < n; ++i) {
                running += Board.scores[i];
                if (running >= pick) {
                    if (n2 == 7) {
                        final int n15 = this.angleToSector(Unit.directionOctant(array[i][0] - unit.posX, array[i][1] - unit.posY));
                        if (n15 > 0 && n15 < 4 && (unit.health > 0 || unit.stance == 3 || unit.stance == 2) && this.assignedTarget == -1) {
                            final int points = array[i][0];
                            final int checkY = array[i][1];
                            final int n16 = this.angleToSector(Unit.directionOctant(points - unit.posX, checkY - unit.posY));
                            boolean blocked = false;
                            // enemyBearings holds sector and distance pairs, so nearCount is at
                            // most 10. At or past boundaryX - 1 the blocking cone is narrower (one
                            // sector either side within 32, same sector within 64). Behind it, the
                            // cone is two sectors within 32 and one within 64.
                            for (int q = 0; q < Board.nearCount; ++q) {
                                final int delta = Unit.wrapDelta7(n16, this.enemyBearings[q << 1]);
                                if (this.columnOf(unit.posX) >= this.boundaryX - 1) {
                                    if ((-1 <= delta && delta <= 1 && this.enemyBearings[(q << 1) + 1] <= 32)
                                            || (delta == 0 && this.enemyBearings[(q << 1) + 1] <= 64)) {
                                        blocked = true;
                                        break;
                                    }
                                }
                                else if ((-2 <= delta && delta <= 2 && this.enemyBearings[(q << 1) + 1] <= 32)
                                        || (-1 <= delta && delta <= 1 && this.enemyBearings[(q << 1) + 1] <= 64)) {
                                    blocked = true;
                                    break;
                                }
                            }
                            // At difficulty 0, an unblocked cross is also left to a random 0-or-1
                            // draw.
                            this.crossFlag = !blocked && (GameState.difficulty > 0 || GameState.randomInt(0, 1) > 0);
                        }
                        else {
                            this.crossFlag = false;
                        }
                    }
                    Board.aimX = array[i][0];
                    Board.aimY = array[i][1];
                    Board.moveSpeed = array[i][3];
                    return Board.scores[i];
                }
            }
            less = -1;
        }
        return less;
    }

    /**
     * Walks i, i + n2, ... until i equals n, so n must be reachable by that step. A unit qualifies
     * if it is in state 0 and not listed in array; excludedIndex is skipped only when b is true.
     * With n3 == -1 the first qualifying index is returned. Otherwise the index with the highest
     * playerStats entry n3 is returned (earlier wins ties), or -1 if none qualifies.
     */
    private static int pickNextFreeUnit(final Board boardData, int i, final int n, final int n2, final int n3, final int[] array, final boolean b) {
        int n4 = -1;
        int n5 = -1;
        while (i != n) {
            candidate: {
                if ((boardData == null || boardData.units[i].state == 0) && (i != Board.excludedIndex || !b)) {
                    if (array != null) {
                        int n7 = 0;
                        while (n7 < array.length && i != array[n7]) {
                            n7++;
                        }
                        if (n7 < array.length) {
                            break candidate;
                        }
                    }
                    if (n3 == -1) {
                        return i;
                    }
                    // Each side takes 3150 entries, 105 per unit. Side 1, unit 2, entry 6 is index
                    // 3366.
                    final int n6 = GameState.playerData[boardData.side * 3150 + i * 105 + n3];
                    if (n4 == -1 || n6 > n4) {
                        n4 = n6;
                        n5 = i;
                    }
                }
            }
            i += n2;
        }
        new StringBuffer("getNextFreePlayer, abbly,id:").append(n3).append("__________").append(n5);
        GameState.debugLog();
        return n5;
    }

    /**
     * n2 picks the lane table: 0 is lanesA with leftEdgeCount rows, 1 is lanesB with
     * rightEdgeCount rows, 2 is lanesC with spawnCountTertiary rows. Any other value does nothing.
     * Rows with [7] == -1 that list n in [4..6] are candidates, and at most 20 fit. One is drawn
     * at random, claimed with n, and copied into placedUnits[n - 1], so n must be 1 or more.
     */
    private static void assignSpawnPoint(final Unit unit, final int n, final int n2) {
        final int[][] array = new int[20][];
        final int[] array2 = new int[20];
        int n3 = 0;
        int[][] array3 = null;
        switch (n2) {
            case 0: {
                array3 = Board.lanesA;
                n3 = Board.leftEdgeCount;
                break;
            }
            case 2: {
                array3 = Board.lanesC;
                n3 = Board.spawnCountTertiary;
                break;
            }
            case 1: {
                array3 = Board.lanesB;
                n3 = Board.rightEdgeCount;
                break;
            }
        }
        if (n3 != 0) {
            int n4 = 0;
            for (int i = 0; i < n3; ++i) {
                if (array3[i][7] == -1) {
                    for (int j = 0; j <= 2; ++j) {
                        if (array3[i][j + 4] == n) {
                            array[n4] = array3[i];
                            array2[n4] = i;
                            ++n4;
                            break;
                        }
                    }
                }
            }
            if (n4 > 0) {
                final int n5 = GameState.randomInt(0, n4 - 1);
                final int randomSpawnDepth = GameState.randomInt(spawnRangeMin, spawnRangeMax);
                final int n6 = array[n5][0];
                final int n7 = array[n5][1];
                final int n8 = array[n5][2];
                final int n9 = array[n5][3];
                // array[n5] is the same row object as in the lane table, so the claim stays in the
                // table.
                array[n5][7] = n;
                Board.placedUnits[n - 1][0] = array[n5][0];
                Board.placedUnits[n - 1][1] = array[n5][1];
                Board.placedUnits[n - 1][2] = array[n5][2];
                Board.placedUnits[n - 1][3] = array[n5][3];
                Board.placedUnits[n - 1][4] = n2;
                Board.placedUnits[n - 1][5] = array2[n5];
                Board.placedUnits[n - 1][6] = randomSpawnDepth;
                Board.placedUnits[n - 1][7] = Board.spawnRangeMax;
                // This gives the midpoint when [1] >= [0]: 100 and 300 give 200.
                unit.centerX = GameState.abs(n7 - n6) / 2 + n6;
                unit.centerY = GameState.abs(n9 - n8) / 2 + n8;
                unit.centered = true;
                unit.animationId = 34;
            }
        }
    }

    /**
     * Same lane choice as assignSpawnPoint, but the result goes to defenderDist[n3] with a fixed
     * depth of 4000 and -1000 in [7].
     */
    private static void assignSpawnPointAt(final Unit unit, final int n, final int n2, final int n3) {
        final int[][] array = new int[20][];
        final int[] array2 = new int[20];
        int n4 = 0;
        int[][] array3 = null;
        switch (n2) {
            case 0: {
                array3 = Board.lanesA;
                n4 = Board.leftEdgeCount;
                break;
            }
            case 2: {
                array3 = Board.lanesC;
                n4 = Board.spawnCountTertiary;
                break;
            }
            case 1: {
                array3 = Board.lanesB;
                n4 = Board.rightEdgeCount;
                break;
            }
        }
        if (n4 != 0) {
            int n5 = 0;
            for (int i = 0; i < n4; ++i) {
                if (array3[i][7] == -1) {
                    for (int j = 0; j <= 2; ++j) {
                        if (array3[i][j + 4] == n) {
                            array[n5] = array3[i];
                            array2[n5] = i;
                            ++n5;
                            break;
                        }
                    }
                }
            }
            if (n5 > 0) {
                final int n6 = GameState.randomInt(0, n5 - 1);
                final int randomSpawnDepth = GameState.randomInt(4000, 4000);
                final int n7 = array[n6][0];
                final int n8 = array[n6][1];
                final int n9 = array[n6][2];
                final int n10 = array[n6][3];
                array[n6][7] = n;
                Board.defenderDist[n3][0] = array[n6][0];
                Board.defenderDist[n3][1] = array[n6][1];
                Board.defenderDist[n3][2] = array[n6][2];
                Board.defenderDist[n3][3] = array[n6][3];
                Board.defenderDist[n3][4] = n2;
                Board.defenderDist[n3][5] = array2[n6];
                Board.defenderDist[n3][6] = randomSpawnDepth;
                Board.defenderDist[n3][7] = -1000;
                unit.centerX = GameState.abs(n8 - n7) / 2 + n7;
                unit.centerY = GameState.abs(n10 - n9) / 2 + n9;
                unit.centered = true;
                unit.animationId = 34;
            }
        }
    }

	private static int shiftIndex;
	/**
	 * Eight-direction step table. Entry s is the y step and entry s + 2 the x step of sector s, so
	 * sector must be 0..7; the two extra entries keep s + 2 in range. Sector 0 gives (0, -1) and
	 * sector 2 gives (1, 0).
	 */
	private static Unit[] prevTargets;
	public static int[][][] homeAttackTable;
	public static int[][][] awayAttackTable;
	/**
	 * 33 columns of 21 rows.
	 */
	/**
	 * Four bytes per slot for 11 slots. Slot s uses entries s << 2 through (s << 2) + 3.
	 */
	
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
					leader.historyY[k] = -1;
				}
				int dist;
				for (int i = 1; i < 11; i++)				
					if (i != leader.slotIndex && leader.map.units[i].state == 0)
					{
						dist = GameState.distance(leader.posX - leader.map.units[i].posX, leader.posY - leader.map.units[i].posY);
						leader.rankSlot[i] = i;
						leader.historyY[i] = dist;
					}				
				int tmpValue;
				int tmpSlot;
				// сортировка игроков по расстоянию до лидера
				for (int i = 0; i < 10; i++)
				{
					if (leader.historyY[i] != 0)
						for (int n = i + 1; n < 11; n++)
						{
							if (leader.historyY[n] == 0)							
								continue;							
							if (leader.historyY[i] <= leader.historyY[n])						
								continue;							
							tmpValue = leader.historyY[i];
							leader.historyY[i] = leader.historyY[n];
							leader.historyY[n] = tmpValue;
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
						leader.recentTouches[k] = leader.rankSlot[i];
						k++;
					}
				}				
				markedSlots = leader.recentTouches;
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
		
		Board.centerIndex = midCount;
		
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
						if ((Unit.lastEnemyX == Unit.nearestEnemy.posX) && (Unit.lastEnemyY == Unit.nearestEnemy.posY)) cacheDistance = 1;
						else
							for (int n = 0; n < 11; n++)
								for (int m = 0; m < 2; m++)
									Unit.markCache[n][m] = -10;
						
						Unit.lastEnemyX = Unit.nearestEnemy.posX;
						Unit.lastEnemyY = Unit.nearestEnemy.posY;
						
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
			Board other = humanSide.opponent;
			Unit ref = other.cursor;
			ref.posX = 135168;
			ref.posY = 0;
			ref.resetState2();
			ref.setAction(6);
			return;
		}
		if (mode2 == 8) humanSide.opponent.cursor.resetState2();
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
		Board oppTeam = player.world;
		int[] defenderIdx = new int[5];
		GameState.fill(defenderIdx, -1);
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
		int average = (pct == 0) ? 0 : total / pct;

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

	private static void updateMarking( Board opponentTeam )
	{
		int ballCol = opponentTeam.columnOf(Ball.current.posX);
		int ballRow = opponentTeam.columnOf(Ball.current.posY);

		Board ourTeam = armyOne;
		Board oppTeam = armyTwo;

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
				GameState.fill(defenderDist[i], -1000);
				prevTargets[i] = null;
			}
		}

		for (int i = 0; i < 2; i++)
		{
			GameState.fill(markTargets[i], -1000);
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
						GameState.fill(markTargets[i], -1000);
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
						GameState.fill(markTargets[i], -1000);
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

	private static void assignMarkers( Board targetTeam, boolean poleBelow )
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
		if ((player.findTarget(baseSector, 5)) && ((d = GameState.distance(player.targetX - ox, player.targetY - oy)) < bestDist))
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
				if ((player.findTarget(baseSector + i & 0x7, 5)) && ((d = GameState.distance(player.targetX - ox, player.targetY - oy)) < bestDist))
				{
					bestDist = d;
					bestIdx = Unit.targetIndex;

					if (bestDist < 49152)
					{
						break;
					}
				}

				if ((i != 0) && (player.findTarget(baseSector - i + 8 & 0x7, 5)) && ((d = GameState.distance(player.targetX - ox, player.targetY - oy)) < bestDist))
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
		Board team = currPl.map;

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

    // ---------------------------------------------------------------------------------------
    // Match state read by the units, the ball and the screens. Per-player tables hold the 30
    // players of a squad, per-slot tables the 11 slots on the pitch.
    // ---------------------------------------------------------------------------------------
    public static int lockX;
    public static int lockY;
    public static boolean warned;
    public static int penaltySide;
    public static int penaltyCount;
    public static boolean allowPass;
    public static boolean unitLock;
    public static int subState;
    public static Unit lastScorer;
    public static int situation;
    public static int pauseTicks;
    public static boolean specialPlay;
    public static int subPhase;
    public static int lockState;
    public static int focusSlot = -1;
    public static Unit targetUnit;
    public static int passX;
    public static int passY;
    public static Unit passReceiver;
    public static int tutorialStage;
    /**
     * The match's own step, set back when the user's side takes the ball (not the menus'
     * GameState.tutorialStep).
     */
    public static int tutorialStep;
    public static int tutorialProgress;
    public static int tutorialTarget = -1;
    public static boolean tutorialActive;
    public static int lastTeamId;
    public static int pendingPhase = -1;
    public static Unit shooter;
    public static int setPieceType;
    public static Unit setPieceTaker;
    public static Unit chosenAttacker;
    public static long eventTimer;
    public static boolean eventFlag;
    public static int eventType;
    public static int turnPhase;
    public static int ownerSide;
    public static int ownerSlot;
    public static int phaseCount;
    public static Unit marker;
    public static int endX;
    public static int stage;
    public static boolean scripted;
    public static int eventTeam;
    public static int eventSlot;
    public static boolean orderIssued;
    public static int orderTimer;
    public static boolean skipIntercept;
    public static int markerX;
    public static int markerY;
    public static int matchState;
    public static Unit attackUnit;
    public static Unit defendUnit;
    public static int phaseEvent;
    public static Unit focusPlayer;
    public static int[] sideStartX = new int[2];
    public static int restartType;
    public static int playerIndex;
    public static Board defaultTeam;
    public static int selectedSlot;
    public static int phaseTimer;
    public static int ballState;
    public static int tableMode;
    public static int ballsInPlay;
    public static boolean levelActive;
    public static boolean ballLaunched;
    public static int menuTicks;
    public static int modeTimer;
    public static boolean autoMode;
    public static int subMode;
    public static long tickCount;
    public static int timer;
    public static Board defaultTable;
    public static Board altTable;
    public boolean hasBall;
    public int refreshFlag;
    public boolean plannedRun;
    public int possession;
    public int tactic;
    public int runDelay;
    public int runTime = -1;
    public int runFlag;
    public int pressure;
    public int[] tacticModes = new int[4];
    /** tacticModes, under the name GridScreen reads it by. */
    public int[] values = tacticModes;
    public int tacticIndex;
    /** tacticIndex, under the name GridScreen reads it by (nothing sets either yet). */
    public int valueIndex;
    public int actionType;
    public boolean[] claimed = new boolean[30];
    public int claimedCount;
    public int plan = -1;
    public int planState;
    public int planDepth;
    public int planX;
    public int planY;
    public int planFromX;
    public int planFromY;
    public int viewMode;
    public static int attackSide;
    /**
     * 0 when the side is steered by the player, 1 when the computer plays it.
     */
    public int controlType;
    public int cpuCommand;
    public int kickType;
    public int originX;
    public int originY;
    public int rowIndex;
    /**
     * The side's own phase of play, which the units read and set (a taking of the ball moves it from
     * 0 or 4 to 1); apart from phase, the match's, which stays as the restarts and events set it.
     */
    public int playPhase;
    /** direction, under the name the units read it by (1 with the ball, -1 without); set with it in setMode. */
    public int ballHolder = -1;
    /** ballHolder. */
    public int ballIdx = -1;
    public int attackMode;
    /** A player's lane flags, by his number (a bench player's too, once he is one of the eleven). */
    public boolean[] inLaneOne = new boolean[30];
    public boolean[] inDeepLane = new boolean[30];
    public int entryMode;
    public int zone = -1;
    public int focusIndex;
    public byte[] moraleValues = new byte[11];
    public boolean[] sawFlag = new boolean[11];
    public int nextStep;
    public int passCounter;
    public int pressX;
    public int pressY;
    public boolean refresh;
    public int zoneMode;
    public boolean[] unmarked = new boolean[11];
    public int slotIndex;
    public int[] positions = new int[30];
    // setSide clears one value a squad place (30), the first 11 handed to the units.
    public int[] slotValues = new int[30];
    public byte[] fatigue = new byte[30];
    public byte[] stamina = new byte[30];
    public byte[] energy = new byte[30];
    public boolean[] injured = new boolean[30];
    public boolean[] suspended = new boolean[30];
    public boolean[] fatigued = new boolean[30];
    public boolean[] markedPlayers = new boolean[30];
    public boolean[] warnedPlayers = new boolean[30];
    public boolean[] flaggedPlayers = new boolean[30];
    public boolean[] flags = new boolean[30];
    public byte[] memberSlots = new byte[30];
    public byte[] playerValues = new byte[30];
    public int[] playerStats = new int[30];
    public byte[] playerStates = new byte[30];
    public int[] attributes = new int[4];
    /** attributes: the four values kept at bytes 17 to 20 of the team record. */
    public int[] tactics = attributes;
    public boolean longPlay;
    public boolean shotPending;

    // True when (x, y) lies in this side's own half.
    public final boolean isInsideHalf(final int x, final int y) {
        return mirrorCoord(x) < 0;
    }

    // The attacking zone of a side is the penalty area of the side it plays against.
    public final boolean isInAttackZone(final int x, final int y) {
        return this.opponent.isInLeftRegion(x, y);
    }

    // Cells use the limits of isOnBoard: the column has only a lower bound.
    public static boolean isValidCell(final int col, final int row) {
        return col >= -Board.areaMaxY && row >= Board.minRow && row <= Board.maxRow;
    }

    // A free cell is on the pitch and holds no unit of either side (cells as the active side counts them).
    public static boolean isFreeCell(final int col, final int row) {
        return isValidCell(col, row) && !inBounds(activeSide, col, row);
    }

    // True when a unit of this side stands within 32 units of (x, y).
    public final boolean isCovered(final int x, final int y) {
        for (int i = 0; i < 11; ++i) {
            if (this.units[i] != null && this.units[i].state == 0 && isWithinDistance(this.units[i].posX, this.units[i].posY, x, y, 32 << 8)) {
                return true;
            }
        }
        return false;
    }

    // A slot is unmarked when no unit of the other side stands within 32 units of it.
    public final void refreshUnmarked() {
        for (int i = 0; i < 11; ++i) {
            this.unmarked[i] = this.units[i] != null && !this.opponent.isCovered(this.units[i].posX, this.units[i].posY);
        }
    }

    // Marks every slot as changed.
    public final void refresh() {
        for (int i = 0; i < 11; ++i) {
            this.changed[i] = true;
        }
    }

    public final void markSlot(final int slot) {
        this.changed[slot] = true;
    }

    public final void setTarget(final int slot, final int targetSlot) {
        this.slotTargets[slot] = targetSlot;
    }

    public final void setPlan(final int plan) {
        this.plan = plan;
    }

    public final int getScore() {
        return this.score;
    }

    public static int formationIndex(final Board board) {
        return board.formationIndex;
    }

    public static int selectedCount() {
        return selectedCount;
    }

    // Number of sides the player steers: 2 when both are human.
    public static int activeTeamCount() {
        int count = 0;
        for (int i = 0; i < 2; ++i) {
            if (teams[i] != null && teams[i].controlType == 0) {
                count++;
            }
        }
        return count;
    }

    // The goalkeeper's place between the ball and his goal (hasPendingAction, as the kick-off
    // asks it) becomes his destination: true when it moved.
    private boolean readyToMove() {
        boolean moved = hasPendingAction();
        cursor.destX = cursor.targetX;
        cursor.destY = cursor.targetY;
        return moved;
    }

    // The unit's home cell is the cell it stands on.
    private static void assignHomeCell(final Unit unit) {
        unit.cellX = unit.map.columnOf(unit.posX);
        unit.cellY = unit.map.columnOf(unit.posY);
    }

    // The unit's cell must lie inside [minCol, maxCol] x [minRow, maxRow].
    private boolean isInZone(final Unit unit, final int minCol, final int maxCol, final int minRow, final int maxRow) {
        final int col = columnOf(unit.posX);
        final int row = columnOf(unit.posY);
        return col >= minCol && col <= maxCol && row >= minRow && row <= maxRow;
    }

    // The slot nearest to the cell, 0 when none qualifies.
    private int pickSlot(final int col, final int row) {
        return Math.max(0, findNearestUnit(toGridCoord(col), toGridCoord(row), true, true, false, false));
    }

    // Maps a relative x to an index of lineTable[0][0], spread evenly over the pitch length.
    private static int lineIndex(final int relX) {
        final int count = lineTable[0][0].length;
        final int span = GameState.halfLength << 9;
        return GameState.clamp((int) (((long) relX + (GameState.halfLength << 8)) * count / (span + 1)), 0, count - 1);
    }

    // A target is worth chasing when it is still on the pitch.
    private static boolean isTargetable(final Unit runner, final Unit target) {
        return target != null && target.state == 0 && runner != target;
    }

    // True when (x, y) comes within radius of the point (lineX, lineY) or its mirror on the other
    // end of the pitch.
    public static boolean reachesLine(final int x, final int y, final int lineX, final int lineY, final int radius) {
        return isWithinDistance(GameState.abs(x), y, lineX, lineY, radius);
    }

    // Scores a shot from (x, y) from 0 to 100: 100 at the goal, 0 at half the pitch length.
    public static int rateShot(final int x, final int y) {
        final int dist = GameState.distance((GameState.halfLength << 8) - GameState.abs(x), y) >> 8;
        return GameState.clamp(100 - dist * 200 / GameState.halfLength, 0, 100);
    }

    // A restart of kind event (the modes of setViewport: 6 and 7 free kicks, 8 a penalty) for a
    // side at a place: the units call it under this name.
    public static void startEvent(final int event, final int side, final int x, final int y) {
        setViewport(event, side, x, y);
    }

    // ---------------------------------------------------------------------------------------
    // Members the units and the screens use for which no piece has a body.
    // ---------------------------------------------------------------------------------------

    /** Set while the side carries out a turn; beginTurn clears it on both sides. */
    public boolean busy;

    /** Set on both sides once the kick-off side is chosen. */
    public boolean ready;

    /** Per squad player: in the starting eleven, and not allowed to come on. */
    public boolean[] starters = new boolean[30];
    public boolean[] disabled = new boolean[30];

    /** 1 when the lineup screen uses GridScreen.altSlotIds for its slots. */
    public int lineupMode;

    // Number of rows between two rows, whichever comes first.
    private static int rowDistance(final int row, final int row2) {
        return GameState.abs(row - row2);
    }

    // Play is live in open play (mode2 0) while the ball is not frozen.
    public static boolean isLive() {
        return mode2 == 0 && !Ball.frozen;
    }

    // Leaves in resultX and resultY the point one cell (8192) from the unit in partnerSlot,
    // toward the unit in slot.
    public final void supportPoint(final int slot, final int partnerSlot) {
        final Unit unit = this.units[slot];
        final Unit partner = this.units[partnerSlot];
        Unit.setVelocityDir8(8192, Unit.directionOctant(unit.posX - partner.posX, unit.posY - partner.posY));
        resultX = partner.posX + Unit.offsetX;
        resultY = partner.posY + Unit.offsetY;
    }

    // Aims at the unit in the given slot of the other side: aimX and aimY take its position. The
    // kind the units pass is not kept.
    public final void markPoint(final int slot, final int kind) {
        aimX = this.opponent.units[slot].posX;
        aimY = this.opponent.units[slot].posY;
    }

    public final void setMenu(final boolean show) {
        showMenu = show;
    }

    public final void setTactic(final int tactic) {
        this.tactic = tactic;
    }

    // The side's AI starts its plan again (aiState, whether the AI plays the side, stays).
    public final void resetAi() {
        this.aiAction = 0;
    }

    /** Set while the side holds back to keep its result; nothing reads it yet. */
    public boolean defensive;

    // The side plays formation f (GameState.teamFormations, and formations as the team's save
    // reads it): setMap places its units and names it.
    public final void selectFormation(final int f) {
        GameState.formations[this.side] = (byte) (GameState.teamFormations[this.side] = f);
        setMap(f);
    }

    // The side holds back (true) or plays normally again (false).
    public final void setDefensive(final boolean on) {
        this.defensive = on;
    }

    /**
     * Held while the match waits; cleared when both sides are ready to play. May be another name
     * of paused.
     */
    public static boolean halted;

    /** The pictures the match drew with; dropped (null) when the menu is entered again. */
    public static Sprite background, foreground, overlay;

    /** The indexes in teams of the home and the away side; the menu sets them to 0 and 1. */
    public static int homeSide, awaySide;

    /**
     * The side the next match is set up for (0 or 1); the menu flips it. May duplicate
     * GameState.activeTeam.
     */
    public static int activeTeam;

    /** Nonzero while play is stopped; no duelling pair is picked then. */
    public static int playState;

    /** The values of the side the lineup screen copies (as many as the screen keeps, four). */
    public int[] stats = new int[4];

    /** The game settings the menus read; level 0 is the first level. */
    public static final class Settings {
        public int level;
    }

    public static Settings settings = new Settings();

    /** The player's options: options[0] is the wheel entry (0 to 8) picked on the lineup screen. */
    public static final class Profile {
        public int[] options = new int[4];
    }

    public static Profile profile = new Profile();

    /** A layout of the lineup rows: id picks its frame (id + 180) in sprite 5. */
    public static final class Layout {
        public int id;
    }

    /** The layout of a large screen and of a small one. */
    public static Layout largeLayout = new Layout(), smallLayout = new Layout();

    /** The current choice: its mode, and regionIds[0] the entry its labels show. */
    public static final class Selection {
        public int mode;
        public int[] regionIds = new int[1];
    }

    public static Selection current = new Selection();

    /** The panel of a side; select(n) picks its entry n. */
    public static final class Panel {
        public int selected;

        public void select(final int n) {
            this.selected = n;
        }
    }

    /** The panels of side 0 and side 1. */
    public static Panel[] panels = {new Panel(), new Panel()};

    // ---------------------------------------------------------------------------------------
    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    // ---------------------------------------------------------------------------------------
    public final boolean isInsideBox(final int x, final int y) {
        return isInLeftRegion(x, y);
    }
    public final boolean isInArea(final int x, final int y) {
        return isInLeftRegion(x, y);
    }
    public final boolean inArea(final int x, final int y) {
        return isInLeftRegion(x, y);
    }
    public final boolean isInZone(final int x, final int y) {
        return isInLeftRegion(x, y);
    }
    public final boolean inZone(final int x, final int y) {
        return isInLeftRegion(x, y);
    }
    public final boolean inPenaltyArea(final int x, final int y) {
        return isInLeftRegion(x, y);
    }
    public final boolean inDefenseZone(final int x, final int y) {
        return isInLeftRegion(x, y);
    }
    public final boolean contains(final int x, final int y) {
        return isInLeftRegion(x, y);
    }
    public final boolean isClose(final int x, final int y) {
        return isInLeftRegion(x, y);
    }
    public final boolean isInsideArea(final int x, final int y) {
        return isInPlayArea(x, y);
    }
    public final boolean inGoalZone(final int x, final int y) {
        return isInPlayArea(x, y);
    }
    public final boolean isInCoreZone(final int x, final int y) {
        return isInPlayArea(x, y);
    }
    public final boolean isBlocked(final int x, final int y) {
        return isInPlayArea(x, y);
    }
    public final boolean isInRegion(final int x, final int y) {
        return isInCenterRegion(x, y);
    }
    public final boolean inOwnHalf(final int x, final int y) {
        return isInsideHalf(x, y);
    }
    public final boolean isInOwnHalf(final int x, final int y) {
        return isInsideHalf(x, y);
    }
    public final boolean covers(final int x, final int y) {
        return isInsideHalf(x, y);
    }
    public final boolean isOpenAt(final int col, final int row) {
        return isFreeCell(col, row);
    }
    public final boolean isOnTrack(final int col, final int row) {
        return isValidCell(col, row);
    }
    public final boolean hasRole(final int slot, final int role) {
        return hasEntry(slot, role);
    }
    public final boolean isMarked(final int slot, final int key) {
        return hasEntry(slot, key);
    }
    public final int orient(final int n) {
        return mirrorCoord(n);
    }
    public final int toRelative(final int n) {
        return mirrorCoord(n);
    }
    public final int fromRelative(final int n) {
        return mirrorCoord(n);
    }
    public final int sideX(final int n) {
        return mirrorCoord(n);
    }
    public final int toLocal(final int n) {
        return columnOf(n);
    }
    public final int cellToPixel(final int n) {
        return toGridCoord(n);
    }
    public final int localDirection(final int n) {
        return angleToSector(n);
    }
    public final int toLocalDirection(final int n) {
        return angleToSector(n);
    }
    public final int toFacing(final int n) {
        return angleToSector(n);
    }
    public final int direction(final int n) {
        return angleToSector(n);
    }
    public final int headingFor(final int n) {
        return angleToSector(n);
    }
    public final int directionFor(final int n) {
        return angleToSector(n);
    }
    public final int findNearest(final int x, final int y, final boolean flag, final boolean excludePlayer, final boolean extraFlag, final boolean weightByAngle) {
        return findNearestUnit(x, y, flag, excludePlayer, extraFlag, weightByAngle);
    }
    public final int nearestPlayer(final int x, final int y, final boolean flag, final boolean excludePlayer, final boolean extraFlag, final boolean weightByAngle) {
        return findNearestUnit(x, y, flag, excludePlayer, extraFlag, weightByAngle);
    }
    public static int pickSlot(final int n, final int n2, final int n3, final int alternatePriority, final int[] array, final boolean b) {
        return findFreeUnit(n, n2, n3, alternatePriority, array, b);
    }
    public static boolean crossesSegment(final int x1, final int y1, final int x2, final int y2, final int px, final int py, final int radius) {
        return hasLineOfSight(x1, y1, x2, y2, px, py, radius);
    }
    public static boolean pathCrosses(final int x1, final int y1, final int x2, final int y2, final int px, final int py, final int radius) {
        return hasLineOfSight(x1, y1, x2, y2, px, py, radius);
    }
    private static long pointToSegmentDistance(final int px, final int py, final int x1, final int y1, final int x2, final int y2) {
        return pointLineDistance(px, py, x1, y1, x2, y2);
    }
    private static long pathCost(final int px, final int py, final int x1, final int y1, final int x2, final int y2) {
        return pointLineDistance(px, py, x1, y1, x2, y2);
    }
    private static boolean withinRange(final int x1, final int y1, final int x2, final int y2, final int radius) {
        return isWithinDistance(x1, y1, x2, y2, radius);
    }
    private void updateUnitAi(final Unit u, final int row, final boolean inRange, final Unit target) {
        updateUnit(u, row, inRange, target);
    }
    public static void setTeamAction(final int event, final int side, final int x, final int y) {
        setViewport(event, side, x, y);
    }
    public static void triggerEvent(final int event, final int side, final int x, final int y) {
        setViewport(event, side, x, y);
    }
    public static void reset() {
        // The units get their sprites when a match loads them; before that there is no kickoff
        // position to put back.
        if (armyOne.units[0].sprite != null)
            clearAll();
    }
    public final void setup(final int side) {
        setSide(side);
    }
    public static void changeMode(final int mode) {
        resetTeams(mode);
    }
    /**
     * The side scored (the goal Ball.updateMotion counts): its score, kept masked, goes up by one,
     * and the goal, the last to touch the ball its scorer, goes on the match's events.
     */
    public final void recalcPlayers() {
        incRotation();
        GameState.addGoalEvent(this.side, Unit.lastToucher);
    }
    public final void markUnit(final int slot) {
        markSlot(slot);
    }
    public final int findClosestUnit(final int x, final int y, final boolean flag, final boolean excludePlayer, final boolean extraFlag, final boolean weightByAngle) {
        return findNearestUnit(x, y, flag, excludePlayer, extraFlag, weightByAngle);
    }
    public final int toAbsolute(final int n) {
        return mirrorCoord(n);
    }
    public final int cellCenter(final int n) {
        return toGridCoord(n);
    }
    public final int cellToFieldX(final int n) {
        return toGridCoord(n);
    }
    private static void layoutSpans(final Board board) {
        setupZones(board);
    }
    public static boolean isNearLine(final int x1, final int y1, final int x2, final int y2, final int px, final int py, final int radius) {
        return hasLineOfSight(x1, y1, x2, y2, px, py, radius);
    }
    public final void clearSlot(final int n) {
        clearCount(n);
    }
    public final void releaseSlot(final int n) {
        resetUnit(n);
    }
    public final void clearMarks() {
        clearPending();
    }
    public static void configure(final int mode, final int side, final int x, final int y) {
        setViewport(mode, side, x, y);
    }

    // The same values under the names the other files read them by: the decompiled files name one
    // field differently from file to file, and keeping nine tenths of the first commit's lines
    // leaves those reads as they are. Each is set where the field it stands for is set.

    /** armyOne (teams[0]), set with it in initArmies. */
    public static Board sideA, homeTeam, home, firstTeam, teamA, homeMap, playerA;

    /** armyTwo (teams[1]), set with it in initArmies. */
    public static Board sideB, awayTeam, away, secondTeam, teamB, awayMap, playerB;

    /** side, set with it in setSide. */
    public int teamId, teamIndex, team, index;

    /** units. */
    public Unit[] players = units;

    /** The direction of play of the side, as mirrored: true when the side attacks to the right. */
    public boolean attacksRight, facingRight, facesRight, leftToRight;

    /** The opposite of attacksRight. */
    public boolean attacksLeft, leftward, leftSide, flipped;

    /** cursor, set with it in setMap. */
    public Unit controlled, controlledUnit;

    /** computeTarget for the partner's slot (the unit the ball goes to). */
    public final void computeTarget(int type) {
        computeTarget(Unit.partner == null ? 0 : Unit.partner.slotIndex, type);
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * One team. It holds 11 unit slots, each with its own order queue in entries and counts, and a
 * per-slot changed flag. teams[1 - side] and opponent give the other team.
 */
public final class Board implements GameTables, TimingTable {
    /**
     * Indexed by side. Code uses teams[1 - side] for the other team, so side must be 0 or 1.
     */
    public static Board[] teams;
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
    public static int mode;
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
    private int boundaryX;
    private int idleFrames;
    private int rallyX;
    private int rallyY;
    public int retreatTimer2;
    /**
     * Slot index (row) is shared by units, changed, counts and the 16-int blocks in entries.
     */
    public Unit[] units = new Unit[11];
    public int direction = -1;
    public int pathIndex = -1;
    public boolean[] changed = new boolean[11];
    private int moveCounter;
    /**
     * Each slot owns 16 ints starting at row << 4. The order type is read at +0 and the following
     * order's type at +4, so each order spans four ints. counts[row] says how many of them are
     * live.
     */
    protected int[] entries;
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
                        if (mode == 8) {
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
                        if (u.role == 0 && mode == 0) {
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
                                runFlag = (!this.mirrored ? MathUtil.abs(135168 - u.posX) : MathUtil.abs(-135168 - u.posX))
                                        > (!this.mirrored ? MathUtil.abs(135168 - Ball.current.posX) : MathUtil.abs(-135168 - Ball.current.posX)) ? 1 : -1;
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
                                    if (columnOf(u.posX) > boundaryX && (Clock.randomBits() & 0xe) == 0) {
                                        if (isValidCell(boundaryX - 1, columnOf(u.posY))) {
                                            queueOrder(row, 1, toGridCoord(boundaryX - 1), toPixelX(columnOf(u.posY)), moveDir);
                                            queueOrder(row, 6, -1, -1, -1);
                                        }
                                        break;
                                    }
                                    // Within 16384 of its target, the unit sidesteps to the
                                    // neighbouring cell two octants off the target's facing, if
                                    // that cell is valid.
                                    if (u.distance <= 16384 && (Clock.randomBits() & 0xe) == 0) {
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
                                    if (mode != 5 && mode != 7 && mode != 6 || u.hitDelay != 4) {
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
                                            if ((u.velX > 4 || u.velX < -4) && MathUtil.abs(Unit.wrapDelta7(u.facing, dir)) != 0 && counts[row] < 3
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
                                && (Ball.current.speedX != 0 || Ball.current.speedY != 0) && !Ball.landed) {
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
                                    if (u.map.isInAttackZone(u.posX, u.posY) && mode == 0) {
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
                                    if ((u.velX > 4 || u.velX < -4) && MathUtil.abs(Unit.wrapDelta7(u.facing, dir)) != 0 && counts[row] < 3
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
                    if (mode == 0) {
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
                        if (mode != 5 && mode != 7 && mode != 6) {
                            break;
                        }
                        queueOrder(row, 6, -1, -1, -1);
                        break;
                    }
                    // Idle in modes 5, 6 and 7, the target goes back to the home grid cell and the
                    // slot is marked changed.
                    if (counts[row] == 0 && (mode == 5 || mode == 7 || mode == 6)) {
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
                        if (aiAction != 17 && mode != 9) {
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
                            queueOrder(row, 6, -1, -1, Unit.directionOctant(Ball.shotTarget.posX - u.posX, Ball.shotTarget.posY - u.posY));
                            queueOrder(row, 12, -1, -1, 25);
                        } else {
                            queueOrder(row, 12, -1, -1, GameState.randomRange(15, 35));
                        }
                        // leadUnit kind 1 always gives action 8 and kind 2 always gives 6.
                        // Otherwise a 1-in-4 roll, mode 1 or 9, or slot 0 picks among 22, 8 and 6.
                        if (leadUnit != null && leadUnit.kind == 1) {
                            queueOrder(row, 200, -1, -1, 8);
                        } else if ((leadUnit == null || leadUnit.kind != 2) && (GameState.randomRange(0, 3) <= 0 || mode == 1 || mode == 9 || row == 0)) {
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
                        if (mode == 1) {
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
                            queueOrder(row, 6, -1, -1, Unit.directionOctant(Ball.shotTarget.posX - u.posX, Ball.shotTarget.posY - u.posY));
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
                            queueOrder(row, 6, -1, -1, Unit.directionOctant(Ball.shotTarget.posX - u.posX, Ball.shotTarget.posY - u.posY));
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
}

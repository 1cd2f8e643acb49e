package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class BoardData implements GameTables, Drawable2
{
    public Unit[] units = new Unit[11]; //用数字0-10按顺序表示的部队单位 [11]
    /**
     * 33 columns by 21 rows. A cell is at (column + 16) * 21 + (row + 10).
     */
    private byte[] grid = new byte[693]; //部队分布图 [693]
    private int[] enemyBearings = new int[20];
    private int moveCounter;
    private int[] counts;
    public static int spawnRangeMin;
    public static int spawnRangeMax;
    private static int leftEdgeCount;
    private static int rightEdgeCount;
    private static int spawnCountTertiary;
    private static int placeIndex;
    private static int placeOffset;
    public static BoardData armyOne;
    public static int targetX;
    public static int targetY;
    public boolean mirrored;
    public static BoardData humanSide;
    public int side; //阵营
    public BoardData opponent;
    public static int excludedIndex; //选取空闲单位时排除的目标
    private static final byte[] templateGrid = new byte[693]; //初始化部队分布图
    /**
     * -1 means no unit is locked.
     */
    private static int lockedIndex = -1;
    private static int[][] placedUnits;
    private static int[][] lanesB;
    private static int[][] lanesA;
    private static int[][] lanesC;
    private static int[][] defenderDist;
    private static int nearCount;
    private static int aimX;
    private static int aimY;
    private static int moveSpeed;
    private static int[] scores;
    public static int mode2;
    private static final byte[] placeKinds;
    private static final byte[] placeLevels;
    private static final byte[] initialPlacementA;
    private static final byte[] initialPlacementB;
    private static int[] slotsA;
    private static int[] slotsB;
    private boolean needsCover;
    private boolean farBehind;
    private boolean beyondNorthEdge;
    private boolean aggressiveMode;
    public int assignedTarget;
    private boolean crossFlag;
    private int boundaryX;

    /**
     * n and n2 select a 1-based row of three counts in initialPlacementA/B, and 0 skips that side.
     * Each placed unit is recorded in slotsA or slotsB, where -1 marks a free slot.
     */
    private static void setupStartingUnits(final int n, final int n2) {
        final int[] slotsA = BoardData.slotsA;
        final int[] slotsB = BoardData.slotsB;
        final byte[] placeKinds = BoardData.placeKinds;
        final byte[] placeLevels = BoardData.placeLevels;
        final byte[] array = BoardData.initialPlacementA;
        final byte[] array2 = BoardData.initialPlacementB;
        final BoardData humanSide = BoardData.humanSide;
        final BoardData opponent = BoardData.humanSide.opponent;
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
        System.arraycopy(BoardData.templateGrid, 0, humanSide.grid, 0, 693);
        System.arraycopy(BoardData.templateGrid, 0, opponent.grid, 0, 693);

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
                BoardData.placeIndex = placeKinds[k];
                // The opponent below uses the negated kind and the negated offset.
                BoardData.placeOffset = b ? placeLevels[k] : -placeLevels[k];
                humanSide.setUnitPosition(freeUnit, BoardData.placeIndex, BoardData.placeOffset);
                if (BoardData.placeIndex != unit.placeIndex) {
                    new StringBuffer("warninig , set att place failed").append(freeUnit).append(":").append(BoardData.placeIndex).append("-->").append(unit.placeIndex);
                    GameState.debugLog();
                }
                updateSlots(humanSide, unit, freeUnit);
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
                    final int positionX = opponent.columnOf(BoardData.targetX);
                    final int positionY = opponent.columnOf(BoardData.targetY);
                    unit2.hitDelay = 13;
                    unit2.displacedUnit = shiftedUnit;
                    opponent.findFreeTile(freeUnit2, positionX, positionY, true);
                } else {
                    BoardData.placeIndex = -placeKinds[k2];
                    BoardData.placeOffset = -(b ? placeLevels[k2] : -placeLevels[k2]);
                    opponent.setUnitPosition(freeUnit2, BoardData.placeIndex, BoardData.placeOffset);
                }
                updateSlots(opponent, unit2, freeUnit2);
            }
        }
    }

    /**
     * Distance in whole units from (cX, cY) to the point at x = +/-(pitchHalfLength - 8), y = 0.
     * The side depends on armyOne.mirrored.
     */
    public static int calcBoundaryDistance(int cX, int cY) {
        final BoardData armyOne = BoardData.armyOne;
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
        return pickNextFreeUnit(BoardData.humanSide, 10, 0, -1, alternatePriority, array, b);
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
                if (!b3 || BoardData.lockedIndex != i) {
                    if (this.units[i].hitDelay == 0 || this.units[i].hitDelay == 14) {
                        n5 = 1;
                    } else if (BoardData.mode2 != 0 && this.units[i].hitDelay == 12) {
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
            moveCost = MathUtil.max(this.moveCounter, 1);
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
                BoardData.scores[i] = 0;
                continue;
            }
            BoardData.scores[i] = moveCost;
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
                    BoardData.scores[i] <<= bonus;
                }
            }
            else if (t == 2) {
                BoardData.scores[i] <<= 4;
            }
            else if (t == 1 || t == 3) {
                BoardData.scores[i] <<= 2;
            }
            else if (t == 0 || t == 4) {
                BoardData.scores[i] <<= 1;
            }
            if (n2 == 7) {
                // Beyond row 5 either way, the sectors facing back toward the middle are doubled
                // and the others halved.
                if (columnB > 5) {
                    if (t == 3 || t == 4) {
                        BoardData.scores[i] <<= 1;
                    }
                    else if (t == 0 || t == 1) {
                        BoardData.scores[i] >>= 1;
                    }
                }
                else if (columnB < -5) {
                    if (t == 0 || t == 1) {
                        BoardData.scores[i] <<= 1;
                    }
                    else if (t == 3 || t == 4) {
                        BoardData.scores[i] >>= 1;
                    }
                }
                else if (columnB > 0) {
                    if (t == 1) {
                        BoardData.scores[i] = b ? BoardData.scores[i] << 1 : BoardData.scores[i] >> 1;
                    }
                    else if (t == 3) {
                        BoardData.scores[i] = b ? BoardData.scores[i] >> 1 : BoardData.scores[i] << 1;
                    }
                }
                else if (t == 3) {
                    BoardData.scores[i] = b ? BoardData.scores[i] << 1 : BoardData.scores[i] >> 1;
                }
                else if (t == 1) {
                    BoardData.scores[i] = b ? BoardData.scores[i] >> 1 : BoardData.scores[i] << 1;
                }
                if (t > 4 && t < 8) {
                    BoardData.scores[i] >>= 2;
                }
                if (Unit.airborne) {
                    BoardData.scores[i] >>= 2;
                }
                // With needsCover, the first two candidates get a fixed score of moveCost x4 (flag
                // 0x10) or x2. This replaces every adjustment above and skips the checks below.
                if (this.needsCover && (i == 0 || i == 1)) {
                    if ((unit.flags & 0x10) != 0x0) {
                        BoardData.scores[i] = moveCost << 2;
                    }
                    else {
                        BoardData.scores[i] = moveCost << 1;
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
                        BoardData.scores[i] = 0;
                    }
                }
                else {
                    BoardData.scores[i] = 0;
                }
            }
            if (n2 == 3) {
                if (this.farBehind && t == 2) {
                    BoardData.scores[i] <<= 8;
                }
                else if ((unit.gridCol > 5 && unit.health > (528 - GameState.cameraOffset) / 32 && t == 0) || (unit.gridCol < -5 && unit.health > (528 - GameState.cameraOffset) / 32 && t == 4)) {
                    BoardData.scores[i] <<= 8;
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
                        BoardData.scores[i] >>= 1;
                    }
                    else {
                        BoardData.scores[i] <<= 2;
                    }
                }
                else {
                    BoardData.scores[i] >>= 2;
                }
            }
            if (n2 == 6 && ((this.aggressiveMode && (t == 0 || t == 7)) || (this.beyondNorthEdge && (t == 4 || t == 5)))) {
                BoardData.scores[i] <<= 4;
            }
        }
        int less = -1;
        int more = -1;
        if (n2 == 6) {
            // mode 6 takes the highest score
            for (int k = 0; k < n; ++k) {
                if (less < BoardData.scores[k]) {
                    less = BoardData.scores[k];
                    more = k;
                }
                if (k == n - 1) {
                    if (more != -1) {
                        BoardData.aimX = array[more][0];
                        BoardData.aimY = array[more][1];
                        BoardData.moveSpeed = array[more][3];
                    }
                    return less;
                }
            }
        }
        int total = 0;
        for (int index = 0; index < n; ++index) {
            total = BoardData.scores[index] + total;
        }
        // With every score zero, or no candidates, the aim falls back to 0,0 and moveSpeed keeps
        // its previous value.
        if (total == 0) {
            BoardData.aimX = 0;
            BoardData.aimY = 0;
            less = 0;
        }
        else {
            int running = 0;
            int pick = 0;
            for (int q = 0; q < n; ++q) {
                pick += BoardData.scores[q];
                // If one score is at least half the total, pick becomes the running sum up to it,
                // so the next loop lands on that entry. Scores 4, 10, 2 give total 16; 10 >= 8,
                // pick is 14 and index 1 is chosen. Otherwise pick is a random point within the
                // total, a weighted draw.
                if (BoardData.scores[q] >= total >> 1) {
                    break;
                }
                if (q == n - 1) {
                    pick = GameState.randomInt(1, total);
                }
            }
            for (int i = 0; i < n; ++i) {
                running += BoardData.scores[i];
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
                            for (int q = 0; q < BoardData.nearCount; ++q) {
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
                    BoardData.aimX = array[i][0];
                    BoardData.aimY = array[i][1];
                    BoardData.moveSpeed = array[i][3];
                    return BoardData.scores[i];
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
    private static int pickNextFreeUnit(final BoardData boardData, int i, final int n, final int n2, final int n3, final int[] array, final boolean b) {
        int n4 = -1;
        int n5 = -1;
        while (i != n) {
            candidate: {
                if ((boardData == null || boardData.units[i].state == 0) && (i != BoardData.excludedIndex || !b)) {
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
                    final int n6 = GameState.playerStats[boardData.side * 3150 + i * 105 + n3];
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
                array3 = BoardData.lanesA;
                n3 = BoardData.leftEdgeCount;
                break;
            }
            case 2: {
                array3 = BoardData.lanesC;
                n3 = BoardData.spawnCountTertiary;
                break;
            }
            case 1: {
                array3 = BoardData.lanesB;
                n3 = BoardData.rightEdgeCount;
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
                BoardData.placedUnits[n - 1][0] = array[n5][0];
                BoardData.placedUnits[n - 1][1] = array[n5][1];
                BoardData.placedUnits[n - 1][2] = array[n5][2];
                BoardData.placedUnits[n - 1][3] = array[n5][3];
                BoardData.placedUnits[n - 1][4] = n2;
                BoardData.placedUnits[n - 1][5] = array2[n5];
                BoardData.placedUnits[n - 1][6] = randomSpawnDepth;
                BoardData.placedUnits[n - 1][7] = BoardData.spawnRangeMax;
                // This gives the midpoint when [1] >= [0]: 100 and 300 give 200.
                unit.centerX = MathUtil.abs(n7 - n6) / 2 + n6;
                unit.centerY = MathUtil.abs(n9 - n8) / 2 + n8;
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
                array3 = BoardData.lanesA;
                n4 = BoardData.leftEdgeCount;
                break;
            }
            case 2: {
                array3 = BoardData.lanesC;
                n4 = BoardData.spawnCountTertiary;
                break;
            }
            case 1: {
                array3 = BoardData.lanesB;
                n4 = BoardData.rightEdgeCount;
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
                BoardData.defenderDist[n3][0] = array[n6][0];
                BoardData.defenderDist[n3][1] = array[n6][1];
                BoardData.defenderDist[n3][2] = array[n6][2];
                BoardData.defenderDist[n3][3] = array[n6][3];
                BoardData.defenderDist[n3][4] = n2;
                BoardData.defenderDist[n3][5] = array2[n6];
                BoardData.defenderDist[n3][6] = randomSpawnDepth;
                BoardData.defenderDist[n3][7] = -1000;
                unit.centerX = MathUtil.abs(n8 - n7) / 2 + n7;
                unit.centerY = MathUtil.abs(n10 - n9) / 2 + n9;
                unit.centered = true;
                unit.animationId = 34;
            }
        }
    }
}

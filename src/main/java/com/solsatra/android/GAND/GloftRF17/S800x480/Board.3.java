package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Board implements GameTables, Drawable2 {

    public static Board[] teams;
    public static Board armyOne;
    public static Board armyTwo;
    public static int enemySide;
    public static int targetX;
    public static int targetY;
    public static int activeSide;
    public static int excludedIndex;
    public static int phase;
    public static boolean forcedMove;
    static Unit fallbackUnit;
    private static boolean lockedPosition;
    public static int aiStyle;

    // Direction steps used to walk around a ring of cells
    private static final int[] NEIGHBOR_OFFSETS =
            new int[]{-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};

    private static final byte[] templateGrid = new byte[693];
    private static int[] unitOrder = new int[3];
    private static boolean suppressMoves = false;
    private static int[][] placedUnits;
    private static int[][] lanesB;
    private static int[][] lanesA;
    private static int[][] lanesC;
    public static boolean autoPlay;
    private static int chosenCount;
    private static int[][] defenderDist;
    private static int[] bounds;
    private static int spawnIndex;
    private static int[] timeTable;
    public static int lastTargetIndex;
    public static int mode2;
    private static boolean hasOverride;
    public static Unit overrideUnit;
    private static boolean pendingReset;
    public static Unit lockedTarget;
    public static Unit rallyUnit;
    private static boolean attackFlag;
    private static int[] typeTable;

    public int mode;
    public Board opponent;
    public boolean mirrored;
    public Unit cursor;
    public int side;
    private int anchorX2;
    private int anchorY2;
    public boolean dirty;
    private int boundaryX;
    private int idleFrames;
    private int rallyX;
    private int rallyY;
    public Unit[] units = new Unit[11];
    public int direction = -1;
    private byte[] grid = new byte[693];
    public boolean[] changed = new boolean[11];
    protected int[] entries;
    private int[] counts;
    private int aiAction;
    private int retreatTimer;

    private static void resolveMoves(Board board) {
        // With mode2 set or in autoplay every row is zeroed and suppressMoves set, so each
        // eligible unit takes the fresh-assignment branch below instead of keeping its lane.
        if (mode2 != 0 || autoPlay) {
            for (int currentUnit = 0; currentUnit < 3; currentUnit++) {
                Clock.fillRow(placedUnits[currentUnit], 0);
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
                                            unit.midX = MathUtil.span(right - left) / 2 + left;
                                            unit.midY = MathUtil.span(bottom - top) / 2 + top;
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
                            Clock.fillRow(placedUnits[currentUnit], -1000);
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
        armyOne = new Board();
        armyTwo = new Board();
        teams[0] = armyOne;
        teams[1] = armyTwo;

        for (int index = 0; index < armyOne.units.length; ++index) {
            Unit unit = new Unit();
            armyOne.units[index] = unit;
        }

        for (int index = 0; index < armyTwo.units.length; ++index) {
            Unit unit = new Unit();
            armyTwo.units[index] = unit;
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
                    teams[state].units[offset].resetState(true);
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
                            unit.resetState(true);
                            lockedPosition = true;
                            boolean hints = GameState.showHints;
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
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * One side's board; teams holds both. The static fields are shared by the two boards and hold the
 * latest results of the target calculations.
 */
public final class Board implements GameTables, TimingTable {

    public static Board[] teams;
    public static int localSide;
    public static int targetX;
    public static int targetY;
    public static int moveX;
    public static int moveY;
    public static int attackX;
    public static int attackY;
    public static int activeSide;
    public static Unit focusUnit;
    public static int phase;
    static Unit fallbackUnit;
    /**
     * Holds four values per animation type; setMap reads the first and last of each group.
     */
    private static int[] damageTable = {-14, -7, -9, -12, -14, -4, -2, -8, -8, -2, 0, -2, -6, 0, 6, 2, -2, 2, 9, 3};
    public static int[][] moveRanges = null;
    public static int mode2;
    private static int attackRange;
    private static int[] distanceThresholds;
    private static int minRow;
    private static int maxRow;
    private static int areaMaxY;

    public int mode;
    public Board opponent;
    public boolean mirrored;
    public int rank;
    public Unit cursor;
    public int side;
    public int goalX;
    public int goalY;
    public int anchorX;
    public int anchorY;
    public int bonus;
    public int hasAnchor;
    public int facing;
    private int anchorX2;
    private int anchorY2;
    private int boundaryX;
    int unitCount;
    public int retreatTimer2;
    public Unit[] units = new Unit[11];
    public boolean[] hasTarget = new boolean[30];
    public boolean[] canAct = new boolean[30];
    public boolean[] visited = new boolean[30];
    public int[] order = new int[30];
    public int direction = -1;
    public int pathIndex = -1;
    // four bound offsets per slot: left, right, top, bottom
    private byte[] boundsTable = new byte[44];
    public boolean[] changed = new boolean[11];
    private int[] animTimers = new int[11];
    protected int[] entries;
    private int[] counts;
    public int[] formation;
    public int formationIndex;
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
                        final int distance = Game.distance(unit.posX - Board.focusUnit.posX, unit.posY - Board.focusUnit.posY);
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
                            && Game.distance(unit2.posX - Board.focusUnit.posX, unit2.posY - Board.focusUnit.posY) <= Board.attackRange) {
                        int offset;
                        // Directions 0 and 4 measure the offset along y, 2 and 6 along x.
                        if (dir % 4 == 0) {
                            offset = MathUtil.abs(unit2.posY - Board.fallbackUnit.posY);
                        }
                        else {
                            offset = MathUtil.abs(unit2.posX - Board.fallbackUnit.posX);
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
                        unit.targetCol = column - 3;
                    }
                    else if (animationType == 1) {
                        unit.targetCol = column;
                    }
                    else if (animationType == 3) {
                        unit.targetCol = column + 6;
                    }
                    else if (animationType == 2) {
                        unit.targetCol = column + 4;
                    }
                    else {
                        unit.targetCol = Game.randomRange(9, 10);
                    }
                    break;
                }
                case 2: {
                    if (animationType != 1 && animationType != 0) {
                        if (animationType == 2) {
                            unit.targetCol = column + 2;
                        }
                        else if (animationType == 3) {
                            unit.targetCol = column + 4;
                        }
                        else {
                            unit.targetCol = Game.randomRange(10, 11);
                        }
                    }
                    else {
                        unit.targetCol = Game.randomRange(-4, -2);
                    }
                    break;
                }
                case 3: {
                    unit.targetCol = unit.forwardLimit;
                    break;
                }
                default: {
                    if (animationType != 1 && animationType != 0) {
                        if (animationType == 3) {
                            unit.targetCol = Game.randomRange(-1, 1);
                        }
                        else if (animationType == 2) {
                            unit.targetCol = Game.randomRange(-4, -2);
                        }
                        else {
                            unit.targetCol = Game.randomRange(5, 7);
                        }
                    }
                    else {
                        unit.targetCol = column;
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
                            unit.targetCol = Game.randomRange(-1, 2);
                        }
                        else {
                            unit.targetCol = Game.randomRange(-6, -2);
                        }
                    }
                    else {
                        unit.targetCol = Game.randomRange(-10, -9);
                    }
                    break;
                }
                case 2: {
                    if (animationType2 != 1 && animationType2 != 0) {
                        if (animationType2 != 3 && animationType2 != 2) {
                            unit.targetCol = Game.randomRange(-3, 1);
                        }
                        else {
                            unit.targetCol = Game.randomRange(-9, -5);
                        }
                    }
                    else {
                        unit.targetCol = Game.randomRange(-13, -10);
                    }
                    break;
                }
                case 3: {
                    unit.targetCol = unit.forwardLimit;
                    break;
                }
                default: {
                    if (animationType2 != 1 && animationType2 != 0) {
                        if (animationType2 != 3 && animationType2 != 2) {
                            unit.targetCol = Game.randomRange(5, 7);
                        }
                        else {
                            unit.targetCol = Game.randomRange(-2, 2);
                        }
                    }
                    else {
                        unit.targetCol = Game.randomRange(-8, -6);
                    }
                    break;
                }
            }
        }
        // Both branches end with half the home row, truncated toward zero.
        unit.targetRow = unit.homeRow / 2;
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
        if (col > this.boundaryX && Game.randomRange(0, 9) <= 6) {
            // Past boundaryX the target is clamped when randomRange(0, 9) returns 6 or less.
            this.units[slot].targetCol = this.boundaryX;
        }
        else {
            this.units[slot].targetCol = col;
        }
        this.units[slot].targetRow = row;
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
                                this.changed[i] = unit2.currentCol != unit2.targetCol || unit2.currentRow != unit2.targetRow;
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
            final int distance = Game.distance(unit.posX - unit2.posX, unit.posY - unit2.posY);
            final int speed = Game.distance(unit2.velX, unit2.velY);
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
                    if (Game.distance(n6 - Unit.offsetX, n7 - Unit.offsetY) > Game.distance(n6 - firstOffsetX, n7 - firstOffsetY)) {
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
        final int distance = Game.distance(unit.posX - unit2.posX, unit.posY - unit2.posY);
        final int speed = Game.distance(unit2.velX, unit2.velY);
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
                if (Game.distance(n6 - Unit.offsetX, n7 - Unit.offsetY) > Game.distance(n6 - firstOffsetX, n7 - firstOffsetY)) {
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
        return (this.mirrored ? n : -n) > -Game.fieldEdgeX << 8 && (!this.mirrored ? -n : n) < -Game.outerBoxX << 8 && n2 > Game.outerBoxTop << 8 && n2 < Game.outerBoxBottom << 8;
    }

    public final boolean isInCenterRegion(final int n, final int n2) {
        // Bounds are the midpoints between the inner and outer boxes.
        return (this.mirrored ? n : -n) < -((Game.innerBoxX + Game.outerBoxX) / 2) << 8 && (!this.mirrored ? -n : n) > -Game.fieldEdgeX << 8
                && n2 > (Game.innerBoxTop + Game.outerBoxTop) / 2 << 8 && n2 < (Game.innerBoxBottom + Game.outerBoxBottom) / 2 << 8;
    }

    public final boolean isInPlayArea(final int n, final int n2) {
        return (this.mirrored ? n : -n) < -Game.innerBoxX << 8 && (!this.mirrored ? -n : n) > -Game.fieldEdgeX << 8 && n2 > Game.innerBoxTop << 8 && n2 < Game.innerBoxBottom << 8;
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
                int distance = Game.distance(n - this.units[i].posX, n2 - this.units[i].posY);
                // units facing away from the ball count as farther away
                final int weight = (MathUtil.abs(Unit.wrapDelta7(Unit.directionOctant(this.units[i].posX - Ball.current.posX, this.units[i].posY - Ball.current.posY), this.mirrored ? 6 : 2)) << 1) + 8;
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
        this.rank = Game.encodeValue(n);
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
        for (int step = Ball.trailIndex; step < 300 && MathUtil.abs(Ball.pathX[step]) <= 135168 && MathUtil.abs(Ball.pathY[step]) <= 86272; ++step) {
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
        this.opponent = Board.teams[1 - side];
        for (int i = 0; i < 11; ++i) {
            this.units[i].map = this;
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
        this.setMap(Game.teamFormations[this.side]);
    }

    public final void setMap(final int formationId) {
        this.facing = formationId;
        // formation records are 67 bytes: line sizes as digits, then six bytes per outfield unit
        final int defenders = Game.formationData[formationId * 67 + 1] - 48;
        final int midfieldEnd = Game.formationData[formationId * 67 + 2] + defenders - 48;
        final int base = formationId * 67 + 5;
        // Slot 0 is the cursor and gets fixed values instead of record data.
        this.cursor = this.units[0];
        this.cursor.hitDelay = 14;
        this.cursor.speed = 390;
        this.cursor.formationX = -16;
        this.cursor.formationY = 0;
        this.cursor.stance = 0;
        for (int i = 1; i < 11; ++i) {
            final int offset = (i - 1) * 6;
            final Unit unit = this.units[i];
            unit.formationX = Game.formationData[base + offset];
            // Scales by 18/15 with truncation: 10 becomes 12, 7 becomes 8.
            unit.formationY = Game.formationData[base + offset + 1] * 18 / 15;
            // Slot 0's group of boundsTable is never filled here and stays zero, so its hit box is
            // only the home cell.
            System.arraycopy(Game.formationData, offset + base + 2, this.boundsTable, i << 2, 4);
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
            maxLeft = Game.altSetting;
        }
        else {
            maxLeft = Game.mainSetting;
        }
        final byte[] formationBytes = Game.formationData;
        final byte[] array = new byte[7];
        // Odd positions get 45, which is '-' in ASCII; even positions take record bytes 1 to 4,
        // giving a name of the form d-d-d-d.
        for (int j = 0; j < 7; ++j) {
            if ((j & 0x1) == 0x1) {
                array[j] = 45;
            }
            else {
                array[j] = Game.formationData[this.facing * 67 + 1 + j / 2];
            }
        }
        Game.formationNames[this.side] = new String(array);
    }

    public final int mirrorCoord(final int n) {
        return !this.mirrored ? -n : n;
    }

    public final int getRotation() {
        return Game.decodeValue(this.rank);
    }

    public final void incRotation() {
        this.setRotation(Game.decodeValue(this.rank) + 1);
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

}

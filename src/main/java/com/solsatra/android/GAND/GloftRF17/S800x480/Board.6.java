package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Team controller.
 */
public final class Board implements GameTables, TimingTable {
    public static Board[] teams;
    public static Board armyOne; public static Board armyTwo;
    public Unit[] units = new Unit[11];
    public Unit cursor;
    public int side;
    public int direction = -1;
    private int boundaryX;
    public int waitCounter;
    public boolean[] changed = new boolean[11];
    protected int[] entries;
    private int[] counts;
    public boolean mirrored;

    public static int enemySide; public static int activeSide; public static int activeSide2;
    private static int lastSide; public static int phase; public static int idleTimer;
    public static int mode2; public static int lastMode;
    private static int pendingEvent; public static boolean active;
    public static int frameCounter;
    public static Unit focusUnit; private static int savedX; private static int savedY;
    private static int lastHomeX; private static int lastHomeY; private static boolean mapCached;
    private static int retargetTimer;

    private static boolean paused; private static boolean sideChanged;
    public static int homeX; public static int homeY;
    private static int scanAngle;
    private static int attackRange;
    public static int targetX2; private static int targetY2;
    public static int[] sideDistances;
    static Unit fallbackUnit;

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
        if ((sideChanged) || (paused) || ((activeSide2 == 2) && (mode2 == 0) && ((Clock.ticks() & 0x3) == 0))) {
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
    }
    private void updateAnimState() {
        if ((mode2 == 8) || (lastMode == 8) || (GameState.screenId == 99)) return;
        changed[0] = true;
        if (cursor.active2) {
            if (cursor.role != 16) { counts[0] = 0; cursor.pendingRole = 16; }
        } else if (cursor.role == 17) { cursor.pendingRole = 17; }
        else if (cursor.role == 15) { cursor.pendingRole = 15; }
        else { cursor.pendingRole = 14; }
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
        int i2 = FixedMath.curve(m);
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
            if ((i >= 0) || (mode2 != 1)) { armyOne.units[i].resetState(i > 0); armyTwo.units[i].resetState(i > 0); }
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
}

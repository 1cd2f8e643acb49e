package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Per-side AI that fills the shared actionScores table and picks one of five action kinds for a
 * unit. Positions are fixed point with 8 fraction bits, so 528 << 8 = 135168 and 384 << 8 = 98304.
 */
public final class Board implements GameTables, TimingTable {
    public static int enemySide;

    private static boolean mapCached;

    // Y offset at [dir], X offset at [dir + 2], for the eight directions
    private static final int[] NEIGHBOR_OFFSETS =
            {-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};
    /**
     * Must keep the same length as grid, because the whole template is copied over grid before
     * opponents are stamped in.
     */
    private static final byte[] templateGrid = new byte[693];

    /**
     * Five rows, one per action kind: [0] is a tag, [1] the weight used by the weighted pick, [2]
     * and [3] a target point, [4] a speed. A weight of -1 or 0 means the row takes no part in the
     * pick.
     */
    public static int[][] actionScores;

    private static int nearCount;
    private static int aimX;
    private static int aimY;
    private static int moveSpeed;
    private static int minRow;
    private static int maxRow;
    private static int areaMaxY;

    public int mode;
    public Board opponent;
    public boolean mirrored;
    public Unit cursor;
    public int side;

    private boolean underFire;
    private boolean needsCover;
    private boolean farBehind;
    private boolean beyondNorthEdge;
    private boolean aggressiveMode;
    private boolean inAttackZone;
    public int bonusAim;
    private int lastAction;

    /**
     * Slot 0 is left out of most team-mate loops, which run over indices 1 to 10.
     */
    public Unit[] units = new Unit[11];

    private byte[] grid = new byte[693];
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
                    || (GameMath.abs(actor.gridRow) > 5 && GameMath.abs(actor.gridRow) < 8)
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
                        if (GameMath.abs(deltaL) > GameMath.abs(deltaR))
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
                        gap = GameMath.abs(135168 - pivot.posX);
                    else
                        gap = GameMath.abs(-135168 - pivot.posX);

                    // The lead is half the gap, capped at 12800. For example, a gap of 10000 gives
                    // 5000, and a gap of 30000 gives 12800.
                    int lead;
                    if (gap > 25600)
                        lead = 12800;
                    else
                        lead = gap / 2;

                    // Moves the target one twentieth of the vertical distance between Ball.current
                    // and the pivot. The sign is set by which half the pivot is in.
                    int yAdj = GameMath.abs(Ball.current.posY - pivot.posY) / 20;
                    boolean down = pivot.posY > 0 && mirrored || pivot.posY < 0 && !mirrored;

                    int tx = mirrored
                            ? GameState.clamp(lead + pivot.posX,
                            GameState.boundX << 8, 135168)
                            : GameState.clamp(pivot.posX - lead,
                            -135168, -GameState.boundX << 8);

                    int ty = GameState.clamp((down ? -yAdj : yAdj) + pivot.posY,
                            -GameMath.abs(bound), GameMath.abs(bound));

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
                                && GameMath.abs(columnOf(Unit.targetY2)) > 9) {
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
                                Board oppMap = actor.opponent;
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
                    && Clock.nextRandom() % 100 < 5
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
                if (actor.posX > actor.opponent.cursor.posX)
                    actionScores[3][1] = 10000;
            } else {
                if (actor.posX < actor.opponent.cursor.posX)
                    actionScores[3][1] = 10000;
            }

            if (GameState.distSq(opponent.cursor.posX - (opponent.mirrored ? -528 << 8 : 528 << 8),
                    opponent.cursor.posY) > 30720
                    && actor.health > 3
                    && GameMath.abs(actor.gridRow) < 7) {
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
                    && GameMath.abs(actor.gridRow) < 5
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
                        && actor.opponent.cursor.posX <= actor.posX)
                        || (!mirrored && actor.posX < 0
                        && actor.opponent.cursor.posX >= actor.posX)) {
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

}

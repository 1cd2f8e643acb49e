package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * One Board holds a team of 11 units. The statics hold match state shared by both teams, with
 * teams indexed by side 0 or 1, so 1 - side is the other team.
 */
public final class Board implements GameTables, TimingTable {
    public static Board[] teams;
    public static Board armyOne;
    public static Board armyTwo;
    public static int enemySide;
    private static int placeX;
    private static int placeY;
    private static int resultX;
    private static int resultY;
    public static int activeSide;
    public static Board humanSide;
    public static Unit focusUnit;
    public static int homeX;
    public static int homeY;
    public static int phase;
    public static int idleTimer;
    private static boolean showHud;
    private static boolean showMenu;
    private static boolean hasNearTarget;
    public static int scrollX;
    public static int scrollY;
    public static boolean humanControls;
    public static int frame;
    static Unit fallbackUnit;
    public static boolean introShown;
    private static boolean lockedPosition;
    public static int wallLength;
    public static boolean stopped;
    public static boolean resetPending;
    public static int freeKickRadius;
    public static boolean wallActive;
    public static int mode2;
    private static boolean hasOverride;
    public static Unit overrideUnit;
    public static boolean active;
    public static boolean wallComputed;
    private static boolean pendingReset;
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
    private static int maxRow;
    private static int areaMinY;
    private static int areaMaxY;
    static int zoneMinX;
    static int zoneMaxX;
    static int zoneOffset;
    public static Unit pendingTarget;
    public int mode;
    public boolean mirrored;
    public int rank;
    public Unit cursor;
    public int side;
    public boolean dirty;
    private int tacticCode;
    public Unit[] units = new Unit[11];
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
                    u.resetState(true);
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
        int endX = 1 - activeSide == enemySide ? -Game.goalLineX + 8 : Game.goalLineX - 8;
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
            int dis = Game.distance((endX << 8) - homeX, 0 - homeY);
            // Kicks in octants 2 and 6 get 3 to 5 players, octants 0 and 4 get 2, and the other
            // octants get 2 to 4. Fewer players are used the farther the kick is (dis >> 8 is
            // whole units).
            if (f == 2 || f == 6) {
                if ((dis >> 8) > Game.wallBaseDistance + 130) {
                    wallLength = 3;
                } else if ((dis >> 8) > Game.wallBaseDistance + 80) {
                    wallLength = 4;
                } else {
                    wallLength = 5;
                }
            } else if (f == 0 || f == 4) {
                wallLength = 2;
            } else if ((dis >> 8) > Game.wallBaseDistance + 180) {
                wallLength = 2;
            } else if ((dis >> 8) > Game.wallBaseDistance + 130) {
                wallLength = 3;
            } else {
                wallLength = 4;
            }
            // resultX/resultY from this call are where the first wall member stands.
            clampTarget(92, endX << 8, homeY > 0 ? Game.goalTopY << 8 : Game.goalBottomY << 8, homeX, homeY);
            if (!wallComputed) {
                Game.project(resultX, resultY, 0);
                int startX = Game.projectedX;
                int startY = Game.projectedY;
                Game.project(homeX, homeY, 0);
                int x1 = MathUtil.abs(Game.projectedX - startX);
                int y1 = MathUtil.abs(Game.projectedY - startY);
                int x2 = MathUtil.approxLength(x1 >> 1, y1);
                int scale = Game.norm(256, Game.norm(256, 256));
                int step = (x2 * scale) >> 8;
                if (Game.norm(x1 - step, y1) + Game.norm(x1 + step, y1) > (x2 << 2)) {
                    while (x2 < 110) {
                        int left = Game.norm(x1 - step, y1);
                        if (Game.norm(step + x1, y1) + left < (x2 << 2)) {
                            break;
                        }
                        x2++;
                        step = (x2 * scale) >> 8;
                    }
                } else {
                    while (x2 > 60) {
                        int left = Game.norm(x1 - step, y1);
                        if (Game.norm(step + x1, y1) + left > (x2 << 2)) {
                            break;
                        }
                        x2--;
                        step = (x2 * scale) >> 8;
                    }
                }
                // The radius is the projected screen distance between the wall spot and the kick
                // spot, minus 2. wallComputed keeps it from being recomputed on later builds.
                freeKickRadius = Game.distance(x1, y1) - 2;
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
            Game.logDebug();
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
                    if (isFreeCell(cellX, cellY) && (Game.magnitude(wx, wy) >> 8) >= (freeKickRadius / 4) + 16) {
                        new StringBuffer().append(cellX).append(",").append(cellY).append("dis to ball:").append(Game.magnitude(wx, wy) >> 8).append(",s_freeKickCircleRadius/2:").append(freeKickRadius / 2);
                        Game.logDebug();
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
                    if (MathUtil.abs(team1.columnOf(homeX) - placeX) + MathUtil.abs(team1.columnOf(homeY) - placeY) < 4) {
                        placeX = -3;
                    }
                }
                team1.setUnitPosition(aindex, placeX, placeY);
                // A failed placement is only logged, and the unit is still placed.
                if (placeX != u.targetCol) {
                    new StringBuffer("warninig , set att place failed").append(aindex).append(":").append(placeX).append("-->").append(u.targetCol);
                    Game.logDebug();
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
                if (placeX != u.targetCol) {
                    new StringBuffer("warninig , set def place failed").append(aindex).append(":").append(placeX).append("-->").append(u.targetCol);
                    Game.logDebug();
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
                        int worldX = teams[i].toGridCoord(targetUnit.targetCol);
                        int worldY = teams[i].toGridCoord(targetUnit.targetRow);
                        // units too close to the ball step back away from it
                        if (Game.distance(Ball.current.posX - worldX, Ball.current.posY - worldY) <= 31744) {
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
                            int minDist = MathUtil.abs(targetX - gx2) + MathUtil.abs(targetY - gy2);
                            int candX = targetX;
                            int candY = targetY;
                            // Up to nine neighbour cells of the chosen target are tried. A
                            // candidate must fail inBounds, be free, and be no nearer the ball.
                            // When none fits, the first target is kept.
                            for (int k = 0; k < 9; k++) {
                                if (!inBounds(i, candX, candY) && isFreeCell(candX, candY) && MathUtil.abs(candX - gx2) + MathUtil.abs(candY - gy2) >= minDist) {
                                    targetY = candY;
                                    targetX = candX;
                                    break;
                                }
                                candX = targetX + FieldData.LOS_DELTAS[k << 1];
                                candY = targetY + FieldData.LOS_DELTAS[(k << 1) + 1];
                            }
                            targetUnit.targetCol = targetX;
                            targetUnit.targetRow = targetY;
                            placeUnit(teams[i], targetUnit, i2);
                        }
                    }
                }
            }
        }
        // move the keeper to cover the side of the goal the wall leaves open
        if (wallActive && miny >> 8 != maxy >> 8 && miny >> 8 < Game.goalTopY && maxy >> 8 > Game.goalBottomY) {
            if (MathUtil.abs(miny) > MathUtil.abs(maxy)) {
                // + binds before >>, so this is the midpoint between the post and the far wall
                // edge. For example, goalTopY -40 (-10240) and maxy 2560 give -3840, which is -15
                // units.
                teams[1 - activeSide].units[0].posY = (Game.goalTopY << 8) + maxy >> 1;
            } else {
                teams[1 - activeSide].units[0].posY = (Game.goalBottomY << 8) + miny >> 1;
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
        Unit.stateTimer = 0;
        phase = 16;
        startEvent(5);
    }

    private static void startTransition() {
        int endX;
        Clock.tick();
        if (mode2 == 7 || mode2 == 4 || mode2 == 6) {
            if (1 - activeSide == enemySide) {
                endX = -Game.goalLineX + 8;
            } else {
                endX = Game.goalLineX - 8;
            }
            // The camera radius is 360 for mode 4 and 90 otherwise. The target lies toward the
            // goal being attacked.
            clampTarget(mode2 == 4 ? 360 : 90, endX << 8, 0, homeX, homeY);
            Game.cameraTargetX = resultX;
            Game.cameraTargetY = resultY;
            introShown = true;
        } else if (mode2 == 5) {
            // In mode 5 the camera goes to the side edge, sideMargin in from 528 units. Y is 256,
            // which is one unit.
            Game.cameraTargetX = humanSide.mirrored ? (528 - Game.sideMargin) << 8 : (-(528 - Game.sideMargin)) << 8;
            Game.cameraTargetY = 256;
        }
        fallbackUnit = null;
        resetPending = false;
        Ball.spareD.active = true;
        Ball.spareD.setAnimation(8, false, Ball.spareD.active);
        // Phase 15 is one of the phases isWallReady accepts.
        phase = 15;
        Game.cameraFree = !isHumanTurnReady();
        int sx = Game.cameraTargetX;
        int sy = Game.cameraTargetY;
        Game.project(sx, sy, 0);
        Game.cameraScreenX = Game.projectedX;
        Game.cameraScreenY = Game.projectedY;
        Game.moveCamera(true, Game.cameraScreenX, Game.cameraScreenY, 18, -1);
        TouchMapper touchMapper = Game.touchMapper;
        TouchMapper.update(mode2, Game.projectedX, Game.projectedY);
    }

    public static void updateAreaBounds() {
        // (v + 16) / 32 rounds a non-negative value to the nearest 32-unit cell, so 100 gives 3.
        // Division truncates toward zero, so negative values round differently.
        minRow = (Game.innerRight + 16) / 32;
        maxRow = (Game.innerBottom + 16) / 32;
        areaMinY = (-Game.innerLeft + 16) / 32;
        areaMaxY = (-Game.innerTop + 16) / 32;
        zoneMinX = (Game.outerRight + 16) / 32;
        zoneMaxX = (Game.outerBottom + 16) / 32;
        int i = Game.outerLeft;
        zoneOffset = (-Game.outerTop + 16) / 32;
    }

    public static void setViewport(int mode, int side, int x, int y) {
        // Once mode2 is 9, requests for modes 1, 3, 5 and 7 are ignored entirely.
        if (mode2 != 9 || (mode != 1 && mode != 7 && mode != 5 && mode != 3)) {
            if (mode == 7) {
                Game.lastKickTime = 0L;
            }
            Game.kickPending = false;
            hasOverride = false;
            lockedPosition = false;
            if (mode != 0 || Game.matchType == 99) {
                armyOne.clearDone();
                armyTwo.clearDone();
            }
            if (mode == 9) {
                int tmpseed = Game.seed;
                if (Game.isMatchEnded()) {
                    if (Game.hasHighlight()) {
                        if (Game.matchType == 99) {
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
                    if (!Game.commentPlayed) {
                        Game.commentPlayed = true;
                        if (Game.matchType == 4) {
                            Game.playComment(133);
                        }
                        if (Game.random(0, 99) < 30) {
                            Game.playComment(125);
                        } else if (Game.goalsOf(armyOne.rank) < Game.goalsOf(armyTwo.rank)) {
                            if (Game.goalsOf(armyOne.rank) > 0 && Game.random(0, 1) == 1) {
                                Game.playComment(169);
                            } else {
                                Game.playComment(129);
                            }
                        } else if (Game.goalsOf(armyOne.rank) == Game.goalsOf(armyTwo.rank)) {
                            if (Game.goalsOf(armyOne.rank) == 0 && Game.goalsOf(armyTwo.rank) == 0) {
                                Game.playComment(170);
                            } else {
                                Game.playComment(130);
                            }
                        } else if (Game.goalsOf(armyOne.rank) - Game.goalsOf(armyTwo.rank) < 3) {
                            Game.playComment(127);
                        } else {
                            Game.playComment(128);
                        }
                    }
                } else if (!Game.commentPlayed) {
                    Game.commentPlayed = true;
                    if (Game.matchType == 1) {
                        if (Game.goalsOf(armyOne.rank) < 10 && Game.goalsOf(armyTwo.rank) < 10 && Game.random(0, 1) == 1) {
                            Game.playCommentSequence(126, -2, -3);
                        } else {
                            Game.playComment(196);
                        }
                    } else if (Game.matchType == 3) {
                        Game.playComment(134);
                    } else if (Game.matchType == 2 && Game.specialMatch) {
                        Game.playComment(132);
                    }
                    if (Game.matchType == 99) {
                        Game.playComment(95);
                    }
                }
            }
            if (mode == 9) {
                Unit.nextDecisionTime = 0L;
            }
            if (mode == 5) {
                Game.addTeamStat(side, 2);
            } else if (mode == 7 || mode == 6) {
                // The set-piece stat is skipped only when a pending target of this side exists
                // together with a focus unit.
                if (pendingTarget == null || focusUnit == null || pendingTarget.map.side != side) {
                    Game.addTeamStat(side, 3);
                }
                if (mode == 6) {
                    Game.queueEvent(7);
                }
            }
            // mode2 changes only after the comment and stat logic above, so later checks here read
            // the new mode.
            mode2 = mode;
            activeSide = side;
            humanSide = teams[side];
            homeX = x;
            homeY = y;
            if (mode == 8) {
                Game.freezeInput = true;
                Game.freezeClock = true;
                Game.pauseMatch();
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
                homeX = Game.clamp(x, -134912, 134912);
                homeY = Game.clamp(y, -86016, 86016);
                if ((humanSide.mirrored && x < (Game.sideMargin - 528) << 8) || (!humanSide.mirrored && x > (528 - Game.sideMargin) << 8)) {
                    homeX = humanSide.mirrored ? (Game.sideMargin - 528) << 8 : (528 - Game.sideMargin) << 8;
                }
            }
            if (mode == 2) {
                phase = 4;
                if (Game.matchType != 0) {
                    if (Game.matchType == 1) {
                        if (Game.random(0, 1) == 1 && Game.goalsOf(armyOne.rank) < 10 && Game.goalsOf(armyTwo.rank) < 10) {
                            Game.playCommentSequence(144, -2, -3);
                        } else {
                            Game.playComment(181);
                        }
                    } else if (Game.matchType == 3) {
                        Game.playComment(135);
                    } else {
                        Game.resetCommentary();
                        Game.playComment(75);
                    }
                }
            } else {
                if (mode2 == 1) {
                    Game.queueEvent(13);
                }
                phase = 0;
            }
            idleTimer = 0;
            showHud = mode != 8;
            showMenu = mode != 1 && mode != 2 && mode != 3 && mode != 8;
            hasNearTarget = (mode == 8 || mode == 7) && Unit.nearestEnemy != null && Unit.nearestEnemy.isActive();
            if (Unit.nearestEnemy != null && (mode == 7 || mode == 6)) {
                Game.trackUnit(false, Unit.nearestEnemy, false);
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
                if (Game.matchType == 1 || Game.matchType == 3) {
                    Game.queueEvent(6);
                }
                if ((Game.matchType == 2 || Game.matchType == 4) && !Game.skipSummary) {
                    Game.queueEvent(5);
                }
            }
            if (mode == 20) {
                phase = 12;
                active = false;
                idleTimer = 0;
            }
            // Modes above 9, such as 20, skip the HUD refresh.
            if (mode2 <= 9) {
                Game.refreshHud();
            }
            if (mode2 != 0) {
                Unit.aggressive = false;
                Unit.aimed = false;
            }
        }
    }
}

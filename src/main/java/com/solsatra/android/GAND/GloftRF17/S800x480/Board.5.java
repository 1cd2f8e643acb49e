package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Board implements GameTables, TimingTable {
    public static Board userTeam;
    public static Unit pinnedUnit;
    public static int phase;
    private static boolean holdTargets;
    private static int speedThreshold;
    public static int matchMode;
    public static int lastMode;
    public int mode;
    public Board opponent;
    public boolean mirrored;
    public int side;
    private int boundaryX;
    public Unit[] units = new Unit[11];
    public int direction = -1;
    public boolean[] changed = new boolean[11];
    private int[] animTimers = new int[11];
    private boolean[] holding = new boolean[11];
    private int[] counts;
    public int[] formation;
    public int formationData;

    private void updateUnits() {
        // The holder is preferred over the catcher; this is null when the ball is free.
        Unit activeHolder = Unit.holder != null ? Unit.holder : Unit.catcher != null ? Unit.catcher : null;
        // Pass state only makes sense while both sides have a selected unit, so it is cleared
        // otherwise.
        if (Unit.selected[0] == null || Unit.selected[1] == null) {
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
                if (unit == Unit.selected[unit.map.side] && (Ball.mode == 9 || Ball.mode == 1
                        || Ball.mode == 0 && unit.map == userTeam && unit.map.direction == 1)) {
                    if (!unit.falling && !unit.escorting) {
                        unit.updateControlled();
                        continue;
                    }
                } else if (unit == Unit.selected[unit.map.side] && Ball.mode == 0 && Unit.any == 1
                        && unit.map == userTeam && unit.map.direction == -1) {
                    unit.updateControlled();
                    continue;
                }
                if (unit != Unit.highlighted) {
                    Unit previous = Unit.highlightedPrevious;
                }
                // A retreating unit with bestDist up to 19 skips all other AI this tick. Index 0
                // takes this path only when it is the pinned unit.
                if (unit.retreating && unit.bestDist <= 19) {
                    int tick = GameState.matchTick;
                    if (index != 0 || unit == pinnedUnit) {
                        unit.poss = -1;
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
                if (index != 0 && (Ball.freeze || matchMode == 4) && GameState.matchType != 99 && (matchMode != 8 || phase >= 4)
                        && (side != GameState.humanSide && GameState.humanSide != 2 || GameState.queueLength(side) <= 0
                        || unit.slot != GameState.queueEntry(side, GameState.queueLength(side) - 1))) {
                    // Play is frozen: send outfield units back to their formation spots
                    if (changed[index]) {
                        counts[index] = 0;
                        changed[index] = false;
                    }
                    // Orders are rebuilt whenever the unit's orders are used up. During the first
                    // 40 ticks of Unit.stateTimer they are rebuilt on every pass. The orders are a
                    // move to the target cell, a turn to the heading, then order 12 with a random
                    // value from 5 to 15.
                    if (counts[index] == 0 || index != 0 && Unit.stateTimer < 40) {
                        counts[index] = 0;
                        unit.destX = cellToPixel(unit.targetX);
                        unit.destY = cellToPixel(unit.targetY);
                        unit.poss = unit.bestDist;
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
                                unit.poss = 4;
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
                        unit.poss = unit.bestDist;
                        changed[index] = false;
                    } else if (unit.bestDist != 5 && unit.bestDist != 1 && unit.bestDist != 3 && unit.bestDist != 2
                            && unit.bestDist != 4 && unit.bestDist != 7 && unit.bestDist != 8 && matchMode == 0) {
                        if (changed[index]) {
                            // Coming out of one of those special roles, or out of -1, discards the
                            // pending orders and adopts the new role.
                            if (unit.poss == 5 || unit.poss == 1 || unit.poss == 7 || unit.poss == 8 || unit.poss == -1
                                    || unit.poss == 3 || unit.poss == 2 || unit.poss == 4) {
                                counts[index] = 0;
                                unit.poss = unit.bestDist;
                            }
                            Unit member = units[index];
                            boolean reposition;
                            // The animation timer delays repositioning by one pass per tick until
                            // it reaches zero.
                            if (animTimers[index] != 0) {
                                animTimers[index]--;
                                reposition = false;
                            } else if (holding[index] && Clock.ticks() % 20 == 0) {
                                reposition = false;
                            } else {
                                holding[index] = false;
                                // Dropping 8 bits compares whole units. A unit within 96 of the
                                // ball, or of its destination, may hold instead of heading home.
                                if (GameState.distance(Ball.current.destX - member.posX, Ball.current.destY - member.posY) >> 8 <= 96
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
                                unit.poss = unit.bestDist;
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
                        unit.poss = unit.bestDist;
                        if (changed[index]) {
                            moved = true;
                            // Slot 0 in role 15 is downgraded to role 14, and its y destination is
                            // centred on 0.
                            if (unit.slot == 0 && unit.bestDist == 15) {
                                counts[index] = 0;
                                unit.bestDist = 14;
                                unit.destY = 0;
                            } else if (unit.bestDist != 1) {
                                unit.moveCellX = unit.baseCellX;
                                unit.moveCellY = unit.baseCellY;
                                // While holdTargets is set, the previous destination is kept and
                                // only the move cell changes.
                                if (!holdTargets) {
                                    unit.destX = cellToPixel(unit.moveCellX);
                                    unit.destY = cellToPixel(unit.moveCellY);
                                }
                            } else if (unit.bestDist == 1 && !units[index].locked) {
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
                            if (unit.bestDist == 8) {
                                unit.markTarget = unit.defaultMarkTarget;
                                moved = true;
                            } else if (unit.bestDist == 7) {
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
                        int reaction = Unit.scaleStat(unit.reflexes, 5, 25) * (Ball.mode == 1 ? 2 : 1);
                        int ballAbsX = MathUtil.abs(Ball.current.posX);
                        boolean ballBehind;
                        // The ball counts as behind only in these cases. Its x must lie between
                        // the keeper and his goal line. It must be inside goalMaxY in y. Ball.mode
                        // must not be 0, 1, 2, 8 or 9.
                        if ((mirrored ? Ball.current.posX >= unit.posX : Ball.current.posX <= unit.posX)
                                || MathUtil.abs(Ball.current.posY) >= GameState.goalMaxY << 8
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
                            if (Ball.current.destX < speedThreshold && Ball.current.destX > -speedThreshold
                                    || (mirrored ? Ball.current.velX >= 0 : Ball.current.velX <= 0)) {
                                lineY = Ball.current.destY;
                                onLine = false;
                                wide = false;
                            } else {
                                // Where the ball's path crosses the goal line
                                if ((Ball.mode != 2 && Ball.mode != 8 || !mirrored ? Ball.current.destX == 135168 : Ball.current.destX == -135168)
                                        || Ball.current.destX == Ball.current.posX) {
                                    lineY = Ball.current.destY;
                                } else {
                                    // Only reached when velX is non-zero: the branch above takes
                                    // every case where velX is zero or points away from the goal,
                                    // so the division cannot divide by zero. The line is
                                    // straight-line extrapolation to lineX. For example, with posY
                                    // = 0, velY = 2, velX = 4 and lineX - posX = 400, lineY = 0 +
                                    // 2 * 400 / 4 = 200.
                                    lineY = Ball.current.posY + Ball.current.velY * (lineX - Ball.current.posX) / Ball.current.velX;
                                }
                                if (lineY <= GameState.goalMaxY + 1 << 8 && lineY >= GameState.goalMinY - 1 << 8
                                        || (Ball.mode == 2 || Ball.mode == 8)
                                        && lineY > GameState.areaMinY + GameState.goalMinY << 7 && lineY < GameState.areaMaxY + GameState.goalMaxY << 7) {
                                    onLine = true;
                                } else {
                                    onLine = false;
                                }
                                if (Ball.mode != 1 && Ball.mode == 9 && (Ball.mode != 9 || !Ball.bounced) && Ball.mode != 0
                                        || GameState.difficulty <= 1
                                        || lineY <= GameState.areaMinY + 32 << 8 || lineY >= GameState.areaMaxY - 32 << 8) {
                                    wide = false;
                                } else {
                                    wide = true;
                                }
                                // A ground ball outside the area line, in a mode other than 1, 2,
                                // 8 or 9, is met where it is now rather than at the line.
                                if (onLine && Ball.onGround && Ball.mode != 1 && Ball.mode != 2 && Ball.mode != 9 && Ball.mode != 8
                                        && ballAbsX > GameState.areaLineX << 8) {
                                    lineX = Ball.current.posX;
                                    lineY = Ball.current.posY;
                                }
                            }
                            if (!onLine && inDefenseZone(Ball.current.destX, Ball.current.destY) && Ball.mode == 9 && Unit.designated.isReady()) {
                                int reach = Unit.scaleStat(unit.reach, 40, 100);
                                pathIndex = Ball.trajIndex;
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
                                    unit.poss = 17;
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
                        if (onLine && unit.poss != 17 && Unit.lastTouch != null && Unit.lastTouch.map.side != side
                                && ballAbsX < 135168 && ballAbsX > speedThreshold
                                && (matchMode == 0 || phase != 0 && phase != 3) && (unit.destX != lineX || unit.destY != lineY)
                                && (Ball.trajIndex > unit.reactionFrames || Ball.trajIndex > 3 || !Unit.isFacing(unit.facing, unit.heading))) {
                            unit.poss = 17;
                            unit.destX = lineX;
                            unit.destY = lineY;
                            counts[0] = 0;
                        }
                        Ball opponentUnit = Unit.findUnit(1 - side, false);
                        Unit teammate = Unit.findUnit(side, true);
                        int ballX;
                        // A ground ball is judged by where it is and an airborne one by where it
                        // will land.
                        if (Ball.onGround) {
                            ballX = Ball.current.posX;
                        } else {
                            ballX = Ball.current.destX;
                        }
                        int ballY;
                        if (Ball.onGround) {
                            ballY = Ball.current.posY;
                        } else {
                            ballY = Ball.current.destY;
                        }
                        // When defending a free ball low in the box with slot 0 nearest for this
                        // side, the keeper comes out. He does so if he is closer than the
                        // opponent, if the ball is inside the goal zone, or if the crossing lies
                        // near the area.
                        if (direction == -1 && unit.poss != 17 && Unit.holder == null && Unit.catcher == null
                                && (Ball.mode != 2 && Ball.mode != 8 && Ball.mode != 9 || inGoalZone(Ball.current.destX, Ball.current.destY))
                                && teammate.slot == 0
                                && Ball.current.posY < GameState.boxMaxY << 7 && Ball.current.posY > GameState.boxMinY << 7) {
                            if (inDefenseZone(ballX, ballY) && GameState.distance(unit.posX - ballX, unit.posY - ballY)
                                    < GameState.distance(opponentUnit.posX - ballX, opponentUnit.posY - ballY) || inGoalZone(ballX, ballY)) {
                                counts[0] = 0;
                                unit.poss = 15;
                            } else if (inDefenseZone(ballX, ballY) && lineY > GameState.areaMinY - 32 << 8 && lineY < GameState.areaMaxY + 32 << 8) {
                                counts[0] = 0;
                                unit.poss = 15;
                            }
                        }
                        // With keeperOut set, the keeper always comes out in matchMode 0 while
                        // defending.
                        if (mode == 0 && direction == -1 && GameState.keeperOut && matchMode == 0) {
                            unit.poss = 15;
                        }
                        switch (unit.poss) {
                            case 14:
                                if (Unit.holder == null && Unit.catcher == null) {
                                    // Precedence makes ballBehind enough on its own. All the other
                                    // tests must hold together to send the keeper out.
                                    if (direction == -1 && inDefenseZone(Ball.current.posX, Ball.current.posY)
                                            && inGoalZone(Ball.current.destX, Ball.current.destY) && ballRange < 17920
                                            && (Unit.findUnit(side, true).slot == 0 && Ball.current.posY < GameState.boxMaxY << 7
                                            && Ball.current.posY > GameState.boxMinY << 7) || ballBehind) {
                                        counts[0] = 0;
                                        unit.poss = 15;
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
                                        Unit.holder.poss = 16;
                                        break;
                                    }
                                    if (unit == Unit.catcher) {
                                        counts[0] = 0;
                                        unit.poss = 14;
                                        break;
                                    }
                                    if (direction == -1 && inDefenseZone(Ball.current.posX, Ball.current.posY) && (closeToGoal || ballBehind
                                            || goalDistance < unit.speed * 54 && carrier.canSee(teammate.posX, teammate.posY)
                                            || GameState.distance(unit.posX - ballX, unit.posY - ballY) + 4608
                                            < GameState.distance(carrier.posX - ballX, carrier.posY - ballY))) {
                                        counts[0] = 0;
                                        unit.poss = 15;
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
                                    int targetX = Ball.current.destX;
                                    int targetY = Ball.current.destY;
                                    // Once the ball has passed its landing frame, the keeper
                                    // chases its current position instead of its destination.
                                    if (Ball.landIndex < Ball.trajIndex) {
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
                                    unit.poss = 16;
                                    break;
                                }
                                if (onLine && unit.poss != 17 && Unit.lastTouch.map.side != side && ballAbsX < 135168 && ballAbsX > speedThreshold
                                        && (matchMode == 0 || phase != 0 && phase != 3)) {
                                    if (unit.destX == lineX && unit.destY == lineY || unit.facing != unit.heading) {
                                        break;
                                    }
                                    unit.poss = 17;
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
                                        unit.poss = 14;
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
                                unit.poss = 14;
                                break;
                            case 16:
                                if (mode == 0 && unit.retreating) {
                                    break;
                                }
                                // Distribution runs only on even stateTimer ticks while play is
                                // not frozen. From tick 48 it runs on every tick.
                                if (!Ball.freeze && (Unit.stateTimer & 1) == 0 || Unit.stateTimer >= 48) {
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
                                    if ((unit.skillFlags & 0x8000) != 0) {
                                        midRange = 102400;
                                    }
                                    if ((unit.skillFlags & 0x4000) != 0) {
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
                                    if (MathUtil.abs(Unit.directionDelta(clearDirection, unit.facing)) > 1) {
                                        queueOrder(0, 6, -1, -1, clearDirection);
                                    }
                                    queueOrder(0, 3, Unit.passX, Unit.passY, 7168);
                                }
                                if (Unit.holder == null) {
                                    unit.poss = 14;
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
                                                    * (GameState.goalMaxY - GameState.goalMinY << 7) / (GameState.aimSpanY >> 1);
                                            // Height runs the opposite way to aimInput. aimInput =
                                            // 0 gives the full goal height, and aimInput =
                                            // aimSpanZ gives 0.
                                            Unit.interceptZ = (GameState.aimSpanZ - GameState.aimInput) * (GameState.goalHeight << 8) / GameState.aimSpanZ;
                                        }
                                        shoot = onLine;
                                        runTo = false;
                                    } else {
                                        if (onLine && (mirrored ? Ball.current.velX < 0 : Ball.current.velX > 0)) {
                                            int lastIndex = MathUtil.min(300, Ball.trajIndex + 80);
                                            int reachX;
                                            if (Ball.mode == 1) {
                                                reachX = MathUtil.abs(GameState.halfLength << 8);
                                            } else {
                                                reachX = MathUtil.abs(unit.posX);
                                            }
                                            pathIndex = Ball.trajIndex;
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
                                        if ((matchMode == 8 || GameState.matchType == 99) && (unit.skillFlags & 0x80) != 0) {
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
                                        if (pathIndex - Ball.trajIndex < maxLead) {
                                            if (pathIndex - Ball.trajIndex > minLead && pathIndex - Ball.trajIndex < maxLead) {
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
                                            unit.poss = 16;
                                            break;
                                        }
                                        unit.poss = 14;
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
                                        unit.poss = 14;
                                        break;
                                    }
                                    if (counts[0] != 0) {
                                        counts[0] = 0;
                                    }
                                    // The save role is kept only while the ball is on the line or
                                    // wide, and both the ball and its destination stay in the
                                    // defence zone.
                                    if (!onLine && !wide || !inDefenseZone(Ball.current.posX, Ball.current.posY)
                                            || !inDefenseZone(Ball.current.destX, Ball.current.destY)) {
                                        unit.poss = 14;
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
}

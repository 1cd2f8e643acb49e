package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Unit extends Ball implements Steerable {

    public Team map;
    public int slotIndex;
    public int freezeCounter = 0;
    public int armor, baseline, energy;
    private int armor2;
    public int sightRange, maxSpeed;
    private int frameTarget, defaultOffset;
    public int heading2, facing;
    protected int targetFacing;
    protected int targetX3, targetY3;
    public int moveMode;

    public boolean isHeld;
    private int baseSpeed2;
    private boolean arrived2;
    public int state2, subState;
    public boolean retreating, active2;
    public int animId;
    public int role;
    private static boolean attackPending;
    public static Unit collisionA;
    private static Unit collisionB;
    private static boolean collisionEnabled;
    public static Unit nearestEnemy;
    private static long idleStartTime;
    public static Unit lastVictim;
    private static int animState;
    private static int angleToTarget;
    public static Unit player;
    public static Unit partner;
    public static Unit carrier;
    public static Unit backupUnit;
    public static int idleCountB;
    public static int offsetX, offsetY;
    public static int fallbackX, fallbackY;
    public int flags = 0;
    public int pendingAction = -1;
    boolean attackRun = false;
    private long lastClickTime = 0;
    public int distance;
    public static boolean attackPhase;
    
    public static void resolveCollision() {
        // Collisions resolve only in phase 0.
        if (Team.phase != 0) {
            return;
        }
        Unit player = collisionA;
        Unit enemy = collisionB;
        if (player == null || enemy == null || player == enemy || !collisionEnabled) {
            return;
        }
        // Skip if either unit is in special animation or state
        if (player.animId == 15 || player.animId == 90 || player.animId == 17
                || player.animId == 14 || player.animId == 31 || player.animId == 13
                || player.state2 == 13 || enemy.state2 == 13
                || enemy.state2 == 9 || enemy.animId == 14 || enemy.animId == 15
                || enemy.animId == 90 || enemy.animId == 17 || enemy.animId == 16
                || enemy.animId == 31 || enemy.animId == 13) {
            // Clearing collisionEnabled makes later calls return early until it is set again.
            collisionEnabled = false;
            return;
        }
        // Check if moving away from each other
        boolean movingAway = MathUtil.abs(player.posX + player.velX - enemy.posX - enemy.velX)
                + MathUtil.abs(player.posY + player.velY - enemy.posY - enemy.velY)
                > MathUtil.abs(enemy.posX - player.posX) + MathUtil.abs(enemy.posY - player.posY);
        // Check if directions intersect
        boolean intersect1 = GameState.isNearSegment(enemy.posX, enemy.posY,
                player.posX + player.velX, player.posY + player.velY,
                player.posX, player.posY, 2048);
        boolean intersect2 = GameState.isNearSegment(player.posX, player.posY,
                enemy.posX + enemy.velX, enemy.posY + enemy.velY,
                enemy.posX, enemy.posY, 2048);
        // Returns only when the units separate and neither one's path passes within 2048 of the
        // other.
        if (movingAway && !intersect1 && !intersect2) {
            return;
        }
        int dist = GameState.fastDistance(player.posX - enemy.posX, player.posY - enemy.posY);
        if (dist > 1536) {
            return;
        }
        // Random swap (if the first unit is clearly weaker and not in attack phase)
        if (!attackPhase && player.armor2 < enemy.armor2
                && enemy.state2 != 0
                && GameState.levelOf(enemy.armor2) - GameState.levelOf(player.armor2) > 2
                && (Clock.nextRandom() & 1) == 0) {
            // Swap roles
            enemy = collisionA;
            player = collisionB;
        }
        // Determine which unit acts and which one is acted on
        Unit seeker = (enemy == nearestEnemy || enemy == partner) ? enemy : player;
        Unit target = (enemy == nearestEnemy || enemy == partner) ? player : enemy;
        // If units are too close and not in attack phase, push them apart
        if (!attackPhase && dist < 1280) {
            target.startPursuit();
            return;
        }
        // If the seeker is idle (state2 == 0)
        if (seeker.state2 == 0) {
            int angleToTarget = directionOctant(seeker.posX - target.posX, seeker.posY - target.posY);
            int facingDiff = wrapDelta7(seeker.facing, angleToTarget);
            // The seeker must face the target within one octant; otherwise the target is sent off.
            if (MathUtil.abs(facingDiff) > 1) {
                target.startPursuit();
                return;
            }
            // After 2 seconds of contact
            if (idleStartTime != 0 && Game.getMillis() - idleStartTime >= 2000) {
                seeker.endTurn();
                seeker.setAction(16);
                seeker.setWaitTime(LayoutMetrics.bannerOffset);
                scaleVelocity(720, target.velX, target.velY, 0);
                Ball.startFlight(0, Ball.current.posX + offsetX, Ball.current.posY + offsetY, 0, -1, -1);
                if (target.retreating) {
                    target.pendingAction = 1;
                    lastVictim = target;
                } else if (target.map.controller == 1) {
                    target.role = 1;
                }
                return;
            } else {
                // Reset position and start idle timer
                target.posX = target.prevPosX;
                target.posY = target.prevPosY;
                if (idleStartTime == 0) {
                    idleStartTime = Game.getMillis();
                }
                return;
            }
        }
        // The seeker is active (state2 != 0)
        int delta = directionOctant(enemy.posX - player.posX, enemy.posY - player.posY);
        int collisionThreshold = 1408;
        // A partner is never held.
        if (enemy == partner) return;
        // Block the second unit (set velocity away from the first and hold)
        Unit.setVelocityTowards(2048, enemy.posX - player.posX, enemy.posY - player.posY);
        enemy.arrived2 = true;
        enemy.isHeld = true;
        if (!player.isFacing(enemy.posX, enemy.posY) && Unit.isNear(player.facing, delta)) {
            // When facing exactly along the contact direction, the push turns two octants (90
            // degrees); &7 keeps it in 0..7.
            if (player.facing == delta) {
                delta += 2;
                Unit.setVelocityDir8(204, delta & 7);
            }
        }
        boolean tooClose = false;
        if (GameState.distance(enemy.posX - player.posX, enemy.posY - player.posY) < collisionThreshold) {
            Unit.setVelocityTowards(2048, enemy.posX - player.posX, enemy.posY - player.posY);
            tooClose = true;
        }
        // If too close and not in the special retreat state, apply hold
        if (tooClose && (!enemy.retreating || enemy.state2 != 1 || enemy.moveMode != 7)) {
            enemy.arrived2 = true;
            enemy.isHeld = true;
            if (enemy.facing != enemy.heading2) {
                enemy.targetFacing = enemy.heading2;
            }
        }
    }
    
    private void updateAI() {
        // Zeroing velX keeps the unit from stepping to or beyond x = ±135168.
        if (posX + velX >= 135168 || posX + velX <= -135168) {
            velX = 0;
        }
        active = true;
        if ((animId >= 100 && animId <= 104) || (animId >= 113 && animId <= 116) || animId == 122 || animId == 123
                || animId == 126 || animId == 127 || animId == 128) {
            boolean collinear = false;
            if (nearestEnemy == null && animState >= -1) {
                if (Team.phase == 8 || Team.pendingPhase == 8 || GameState.gameMode == 99) {
                    collinear = (map.attacksRight ? Ball.current.posX <= posX + 30 : Ball.current.posX >= posX - 30)
                            && GameState.ballInPlay && !GameState.ballStopped;
                } else {
                    // Crossing test: the ball counts as reached when it passed |fallbackX| (or
                    // |fallbackY| for facing 0/4) during this step.
                    if ((animId == 102 || animId == 115 || animId == 116 || animId == 123 || animId == 122)
                            && (Ball.current.posH < 19712 && MathUtil.abs(fallbackX) != GameState.fieldHalfLength << 8) &&
                        GameState.distance(posX - Ball.current.posX, posY - Ball.current.posY) < 1280) {
                        if (facing != 0 && facing != 4) {
                            if (MathUtil.abs(Ball.current.posX) > MathUtil.abs(fallbackX) &&
                                MathUtil.abs(Ball.current.prevPosX) <= MathUtil.abs(fallbackX)) {
                                collinear = true;
                            }
                        } else if (MathUtil.abs(Ball.current.posY) < MathUtil.abs(fallbackY) &&
                                MathUtil.abs(Ball.current.prevPosY) >= MathUtil.abs(fallbackY)) {
                            collinear = true;
                        }
                    }
                    if (!collinear) {
                        // Reach box of the current dive, relative to the unit
                        int left, right, top, bottom;
                        if (attackRun) {
                            left = -5376; right = 5376; top = 19712; bottom = 0;
                        } else {
                            if (animId == 102) { left = -1920; right = 1920; top = 2560; bottom = 0; }
                            else if (animId == 115 || animId == 122) { left = -1920; right = 1920; top = 11520; bottom = 2560; }
                            else if (animId == 116 || animId == 123) { left = -1920; right = 1920; top = 19712; bottom = 11520; }
                            else if (animId == 100 || animId == 101) { left = -3200; right = 3200; top = 17920; bottom = 2560; }
                            else if (animId == 103 || animId == 104) { left = -2688; right = 2688; top = 2560; bottom = 0; }
                            else if (animId == 114 || animId == 113) { left = -2688; right = 2688; top = 19712; bottom = 11520; }
                            else if (animId == 126 || animId == 127) { left = -2688; right = 2688; top = 5760; bottom = 0; }
                            else { left = -2688; right = 2688; top = 2560; bottom = 0; }
                        }
                        int gkDist = 0;
                        // gkDist widens the reach box by the carrier's ratings. Baseline 80
                        // against carrier armor 60 gives (80-60-50)*25 = -750, which narrows the
                        // box sideways.
                        if (carrier != null) {
                            gkDist = (baseline - (map.isInOwnHalf(carrier.posX, carrier.posY) ?
                                      carrier.armor : carrier.baseSpeed2) - 50) * 25;
                        } else {
                            if ((flags & 128) != 0) gkDist = 256;
                            else gkDist = defaultOffset;
                        }
                        boolean isHeading = false;
                        if (animId != 115 && animId != 116 && animId != 102 && animId != 122 && animId != 123
                                && animId != 126 && animId != 127) {
                            isHeading = true;
                        }
                        if (isHeading && !attackRun) {
                            left -= gkDist;
                            right += gkDist;
                        }
                        // Height is widened only for a positive gkDist, so a negative value never
                        // lowers the box.
                        if (gkDist > 0 && isHeading && !attackRun) {
                            bottom -= gkDist;
                            top += gkDist;
                        }
                        // The box never reaches below the unit's own height.
                        if (bottom < 0) bottom = 0;
                        if (GameState.difficulty < 2 && isHeading && !attackRun) {
                            right >>= 1;
                            left >>= 1;
                        }
                        if ((flags & 128) == 0) {
                            int playerDist;
                            if (player != null) {
                                playerDist = GameState.distance(posX - player.posX, posY - player.posY);
                                angleToTarget = playerDist;
                            } else playerDist = 0;
                            // Within 130<<8 of the player, every edge of the box is halved.
                            if (playerDist < 130 << 8 && isHeading) {
                                bottom >>= 1;
                                top >>= 1;
                                right >>= 1;
                                left >>= 1;
                            }
                        }
                        // For facings other than 0 and 4 the box lies across y at the plane x =
                        // posX (clipSegment mode 3). Otherwise it lies across x at y = posY.
                        // Ball.left/right/top/bottom mirror the arguments.
                        if (facing != 0 && facing != 4 && !attackRun) {
                            Ball.kickHeading = posX;
                            Ball.left = posY + left;
                            Ball.right = posY + right;
                            Ball.bottom = posH + bottom;
                            Ball.top = posH + top;
                            collinear = Ball.current.clipSegment(3, posX,
                                posY + left, posY + right,
                                posH + top, posH + bottom);
                        } else {
                            Ball.kickHeading = posY;
                            Ball.left = posX + left;
                            Ball.right = posX + right;
                            Ball.bottom = posH + bottom;
                            Ball.top = posH + top;
                            collinear = Ball.current.clipSegment(2, posY,
                                posX + left, posX + right,
                                posH + top, posH + bottom);
                        }
                    }
                }
                if (collinear) {
                    // Clamps the keeper to ±132608 before the ball is placed on it.
                    if (posX + velX >= 132608 || posX + velX <= -132608)
                        posX = posX > 0 ? 132608 : -132608;
                    int ballSpeed = GameState.distance(Ball.current.velX, Ball.current.velY);
                    int ballScreenPos = Ball.current.targetY >> 8;
                    boolean isTopHalf = (ballScreenPos > GameState.rightBound >> 1 && !map.attacksRight) ||
                                         (ballScreenPos < GameState.leftBound >> 1 && map.attacksRight);
                    boolean isBottomHalf = (ballScreenPos > GameState.rightBound >> 1 && map.attacksRight) ||
                                           (ballScreenPos < GameState.leftBound >> 1 && !map.attacksRight);
                    // A dive toward the half opposite the ball's targetY always deflects.
                    boolean wrongSide = isBottomHalf && (animId == 101 || animId == 104 || animId == 113)
                            || isTopHalf && (animId == 100 || animId == 103 || animId == 114);
                    // Whether the keeper holds the ball instead of deflecting it
                    boolean catchBall;
                    if (backupUnit == null || backupUnit.map.side != map.side) {
                        // Only the ball's speed above a threshold derived from sightRange counts;
                        // slower balls are always held. A backup on the same side also forces a
                        // hold.
                        int distFromBall = ballSpeed - Unit.lerpScaled(sightRange, 700, 2000);
                        if (distFromBall > 0) {
                            if (wrongSide) {
                                catchBall = false;
                            } else {
                                // Each 512 of excess speed adds one, capped at 2. An excess of
                                // 1536 or more makes slowEnough false, so those dives always
                                // deflect.
                                int intensity = distFromBall / 512;
                                boolean slowEnough = intensity <= 2;
                                if (intensity > 2) intensity = 2;
                                if (animId != 102 && animId != 115 && animId != 116) {
                                    int blockChance = GameState.randomRange(0, GameState.easyMode != 0 ? 3 : 4);
                                    intensity += 2;
                                    // The roll must not fall below intensity+2. With an excess of
                                    // 1200, intensity becomes 4 and only a roll of 4 or more holds
                                    // the ball.
                                    catchBall = blockChance < intensity ? false : slowEnough;
                                } else {
                                    catchBall = true;
                                }
                            }
                        } else {
                            catchBall = true;
                        }
                    } else {
                        catchBall = true;
                    }
                    // These dives never hold the ball, whatever the checks above decided.
                    if (animId == 126 || animId == 127 || animId == 128 || animId == 122 || animId == 123) {
                        catchBall = false;
                    }
                    if (!catchBall) {
                        if (map == Team.homeTeam) GameState.playSound(205);
                        else GameState.playSound(206);
                        GameState.playSound(201);
                        takeBall(this);
                        beginTurn();
                        endTurn();
                        int cx = Ball.current.posX;
                        int cy = Ball.current.posY;
                        int ch = Ball.current.posH;
                        // Follow the ball's path to see whether it leaves the field
                        boolean canReach = false;
                        for (int i = 1; i < 300; ++i) {
                            int dx = Ball.pathX[i - 1];
                            Ball.current.posX = Ball.pathX[i];
                            Ball.current.posY = Ball.pathY[i];
                            Ball.current.posH = Ball.pathZ[i];
                            if (dx != Ball.current.posX) {
                                // canReach means the deflected ball reaches |x| >= 135168 while
                                // still inside the field. Only the other case gets commentary 65.
                                if (MathUtil.abs(Ball.current.posX) >= 135168 && Ball.isInsideField()) {
                                    canReach = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        Ball.current.posX = cx; Ball.current.posY = cy; Ball.current.posH = ch;
                        if (!canReach) GameState.playCommentary(65);
                    } else {
                        if (map == Team.homeTeam) GameState.playSound(205);
                        else GameState.playSound(206);
                        Ball.current.posX = posX;
                        Ball.current.posY = posY;
                        // Dives 100/101 hold the ball at a fixed height 7<<10 instead of the
                        // unit's height.
                        Ball.current.posH = (animId == 100 || animId == 101) ? (7 << 10) : posH;
                        Ball.current.velX = velX;
                        Ball.current.velY = velY;
                        Ball.current.velZ = 0;
                        GameState.ballLoose = false;
                        beginTurn();
                        int r = MathUtil.randomInt(0, 100);
                        // Commentary 64 only when the roll exceeds 80, otherwise 65.
                        GameState.playCommentary(r > 80 ? 64 : 65);
                    }
                    freezeCounter++;
                    // Counted only for a shot by side 1 during phase 8.
                    if (Team.pendingPhase == 8 && Team.shooter != null && Team.shooter.map.side == 1)
                        GameState.saveCount++;
                }
            } else if (animState < -1 && (animId == 103 || animId == 104)) {
                if (sprite.getState() == 1 && Team.phase != 8) {
                    int r = MathUtil.randomInt(0, 100);
                    GameState.playCommentary(r > 80 ? 64 : 65);
                }
                updateAi5();
            }
            if (Team.pendingPhase == 8 && animDone) {
                Team.pendingPhase = -1;
            }
        }
        // While active2 is set the ball is pinned where it is and paused every tick.
        if (active2) {
            Ball.teleport(Ball.current.posX, Ball.current.posY);
            Ball.setPaused(true);
        }
        // Velocity stops on a fixed frame of each dive. For 103/104 it is frame 12 after
        // returnHome (animState -2), else frame 6.
        if ((animId == 103 || animId == 104) && animTime == (animState >= -1 ? 6 : 12)
                || (animId == 101 || animId == 100) && animTime == 8
                || (animId == 113 || animId == 114) && animTime == 8) {
            new StringBuffer(" GK        distace ").append(GameState.distance(velX, velY) * 100 / 14 >> 8);
            GameState.printDebug();
            velX = 0;
            velY = 0;
        }
        if (animDone) {
            if (animId == 100 || animId == 101 || (animId >= 102 && animId <= 104) || animId == 114 || animId == 113) {
                velX = 0; velY = 0;
                if (animId == 103) {
                    // Packed rule: (facing-1)&7, halved and doubled to round down to even, then +3
                    // and wrapped. That always gives an odd octant; facing 3 gives 5 and facing 0
                    // gives 1.
                    int dir = ((facing - 1 & 7) / 2 << 1) + 3 & 7;
                    setHeadingAndLast(dir);
                } else if (animId == 104) {
                    Ball target = player;
                    facing = directionOctant(target.posX - posX, target.posY - posY);
                    if (facing == 6 && !map.attacksRight) facing++;
                    // Same rounding as the 103 branch, but +7 is one octant back, so the heading
                    // is always odd. Facing 6 gives 3. The bump to 7 gives 5 instead.
                    int dir = ((facing - 1 & 7) / 2 << 1) + 7 & 7;
                    setHeadingAndLast(dir);
                } else if (animId == 100 || animId == 114) {
                    setHeadingAndLast(posX > 0 ? 0 : 2);
                } else if (animId == 101 || animId == 113) {
                    setHeadingAndLast(posX > 0 ? 2 : 0);
                }
                // 102 is clamped to the ±132608 limit before switching to 107; other dives go to
                // startDive when active2 is set.
                if (animId == 102) {
                    if (posX + velX >= 132608 || posX + velX <= -132608)
                        posX = posX > 0 ? 132608 : -132608;
                    setAction(107);
                } else if (active2) {
                    startDive();
                } else {
                    resetState2();
                }
            } else if (animId == 115 || animId == 116) {
                int dir = posX > 0 ? 0 : 2;
                setHeadingAndLast(dir);
                if (active2) startDive();
                else setWaitTime(lerpScaled(energy, 12, 6));
            } else if (animId == 122 || animId == 123) {
                if (active2) startDive();
                else if (animId != 122) resetState2();
                else setWaitTime(lerpScaled(energy, 12, 6));
            } else if (animId == 107) {
                if (active2) startDive();
                else resetState2();
            } else if (animId == 126 || animId == 127 || animId == 128) {
                resetState2();
            } else {
                setWaitTime(lerpScaled(energy, 40, 25));
            }
            if (attackRun) {
                attackRun = false;
            }
        }
    }
    
    private boolean canStartChase() {
        // Requires slot 0, at least three idle counts, phase 0, no nearestEnemy, no same-side
        // backup and own half. Also distance below 4608, heading within two octants of facing and
        // the ball below 3072.
        return slotIndex == 0 && idleCountB >= 3 && Team.phase == 0 && nearestEnemy == null
                && (backupUnit == null || backupUnit.map.side != map.side) && map.isInOwnHalf(posX, posY)
                && distance < 1536 * 3 && MathUtil.abs(wrapDelta7(heading2, facing)) < 3
                && Ball.current.posH < 3072;
    }

    private void returnHome() {
        attackPending = true;
        facing = heading2;
        targetFacing = facing;
        planOrders(true);
        // animState -2 routes updateAI into its animState < -1 branch.
        animState = -2;
    }

    private void startDive() {
        velX = 0;
        velY = 0;
        Ball.teleport(posX, posY);
        // The ball is pinned at the unit at height 16640 and paused until the dive resolves.
        Ball.current.posH = 16640;
        // state2 and subState are kept equal; 8 is the dive state.
        state2 = 8;
        subState = state2;
        facing = map.attacksRight ? 2 : 6;
        targetFacing = facing;
        Ball.setPaused(true);
        lastClickTime = Game.getMillis();
        setAction(108);
    }

    private void startAttack() {
        facing = (map.attacksRight ? 2 : 6);
        targetFacing = facing;
        int dist = GameState.distance(targetX3 - posX, targetY3 - posY);
        int farLimit = 76800;
        if ((flags & 32768) != 0) farLimit = 102400;
        // Under 38400 is a short attack: state 2, action 124 and ball height 1. Up to farLimit
        // uses 110 and beyond uses 109. Flag 32768 raises farLimit to 102400.
        if (dist < 38400) {
            state2 = 2;
            subState = 2;
            Ball.current.posH = 1;
        } else {
            state2 = 3;
            subState = 3;
        }
        if (dist < 38400) setAction(124);
        else if (dist < farLimit) setAction(110);
        else setAction(109);
    }
    
    public static void computeWeightTable(Unit unit) {
        for (int i = 0; i < 8; ++i) {
            if (i == 0) {
                Steerable.buffer[i] = 0;
            } else if (i < 4) {
                Steerable.buffer[i] = unit.frameTarget * 130 * i / 300;
            } else if (i >= 4) {
                Steerable.buffer[i] = unit.frameTarget * 130 / 100
                        + (unit.maxSpeed - unit.frameTarget) * 130 * (i - 4 + 1) / 400;
            }
        }
    }
    
    public static int findWeightIndex(Unit unit) {
        int result = -1;
        int speed = GameState.magnitude(unit.velX, unit.velY);
        int i = 0;
        // Buffer must be ascending, which needs maxSpeed >= frameTarget, so at most one band
        // matches.
        while (i < 7) {
            if (speed == Steerable.buffer[0]) {
                result = i;
                return result;
            }
            if (speed > Steerable.buffer[i] && speed <= Steerable.buffer[i + 1]) {
                result = i + 1;
                ++i;
                continue;
            }
            if (i == 7 && speed > Steerable.buffer[i]) {
                result = i;
            }
            ++i;
        }
        return result;
    }
}

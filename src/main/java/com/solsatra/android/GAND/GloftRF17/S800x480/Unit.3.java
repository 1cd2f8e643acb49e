package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Unit extends Ball implements Steerable {

    /**
     * The statics are shared by every unit, so one unit's update overwrites them for all.
     */
    private static Unit grabCandidate;
    private static long lastFightTime;
    public static int actionStep;
    public static Unit nearestEnemy;
    public static Unit player;
    public static Unit partner;
    public static int idleCountB;
    public static Unit lastTarget;
    public static int offsetX;
    public static int offsetY;
    public static int targetIndex2;

    public int slotIndex;
    public Board map;
    public int speed;
    private int stance2;
    public int defense;
    private int frameTarget;
    private int shotPower2;
    public int maxSpeed;
    public int distance;
    public boolean isHeld;
    public int facing;
    protected int targetFacing;
    protected int targetX3;
    protected int targetY3;
    public int moveMode;
    public boolean arrived;
    private boolean arrived2;
    private int arriveRadius;
    public int state2;
    public int subState;
    public int attackIndex;
    public boolean canAttack;
    private boolean charging;
    public boolean retreating;
    public boolean escorting;
    public boolean falling;
    public boolean blocked2;
    private boolean pendingPass;
    public boolean ballNear;
    public boolean active2;
    private boolean isRunning;
    public int animId;
    public int role;
    boolean choseTarget;
    public int fleeIndex;
    private long cooldownUntil;

    {
		// Runs before every constructor, so a new unit starts with no flee side and no cooldown.
		this.choseTarget = false;
		this.fleeIndex = -1;
		this.cooldownUntil = 0L;
	}

    // Turns the unit toward targetFacing and moves it by a step that depends on the turn
    private void updateMotion2() {
        int velToStep = 6;
        int turnAmount = wrapDelta7(facing, targetFacing);
        if ((turnAmount != 1) && (turnAmount != -1)) {
            velX = 0;
            velY = 0;
        } else if (active2) {
            if ((turnAmount == 1) || (turnAmount == -1)) {
                switch (facing) {
                    case 0:
                    case 4:
                        // 362/512 is about 0.707, so a component of 512 becomes 362; the following
                        // <<2 and /5 scale by 4/5, giving 289.
                        velY = (velY * 362) >> 9;
                        velX = turnAmount != -1 ? -velY : velY;
                        velX = velX << 2;
                        velX /= 5;
                        velY = velY << 2;
                        velY /= 5;
                        break;

                    case 2:
                    case 6:
                        velX = (velX * 362) >> 9;
                        velY = turnAmount != -1 ? velX : -velX;
                        velX = velX << 2;
                        velX /= 5;
                        velY = velY << 2;
                        velY /= 5;
                        break;

                    case 1:
                    case 5:
                        if (turnAmount != -1) {
                            // Shifting left by 8, dividing by 362 and shifting left by 1
                            // multiplies by 512/362, about 1.414: 256 becomes 65536/362 = 181,
                            // then 362.
                            velX = (velX << 8);
                            velX /= 362;
                            velX = velX << 1;
                            velY = 0;
                        } else {
                            velX = 0;
                            velY = (velY << 8);
                            velY /= 362;
                            velY = velY << 1;
                        }
                        velX = velX << 2;
                        velX /= 5;
                        velY = velY << 2;
                        velY /= 5;
                        break;

                    case 3:
                    case 7:
                        if (turnAmount == -1) {
                            velX = (velX << 8);
                            velX /= 362;
                            velX = velX << 1;
                            velY = 0;
                        } else {
                            velX = 0;
                            velY = (velY << 8);
                            velY /= 362;
                            velY = velY << 1;
                        }
                        velX = velX << 2;
                        velX /= 5;
                        velY = velY << 2;
                        velY /= 5;
                        break;
                }
            } else {
                switch (facing) {
                    case 0:
                    case 4:
                        velY >>= 1;
                        velX = 0;
                        break;

                    case 2:
                    case 6:
                        velX >>= 1;
                        velY = 0;
                        break;

                    default:
                        if (targetFacing == 0 || targetFacing == 4) {
                            velX = 0;
                        } else if (targetFacing == 2 || targetFacing == 6) {
                            velY = 0;
                        }
                        break;
                }
            }
        }
        boolean canWalk;
        // canWalk needs an active unit, either in state 1 with the ball near or able to attack, or
        // turning by ±3.
        if ((active2 && (state2 == 1) && (ballNear || canAttack)) || (((turnAmount == 3) || (turnAmount == -3)) && active2)) {
            canWalk = true;
        } else {
            canWalk = false;
        }
        // Without canWalk, a turn of ±3 is clamped to ±2, so it uses the slower ±2 branch below.
        if (!canWalk) {
            if (turnAmount == 3) {
                turnAmount = 2;
            } else if (turnAmount == -3) {
                turnAmount = -2;
            }
        }
        // The switch is skipped only for an inactive unit that is escorting or falling while
        // map.actionType is 1; that unit turns by turnAmount instead of snapping to targetFacing.
        if ((!escorting && !falling) || active2 || (map.actionType != 1)) {
            switch (turnAmount) {
                case -3:
                    if (canWalk) {
                        velToStep = 8;
                        if (charging) {
                            velToStep += 2;
                        }
                        isRunning = true;
                        setAction(8);
                    }
                    break;

                case -2:
                    if (canWalk) {
                        velToStep = 7;
                        isRunning = true;
                        setAction(8);
                    } else {
                        isRunning = true;
                        if (active2) {
                            if (stance2 == 0) {
                                velToStep = 5;
                            } else if (stance2 == 3) {
                                velToStep = 7;
                            }
                            setAction(4);
                        }
                    }
                    break;

                case -1:
                    isRunning = true;
                    if (active2) {
                        setAction(2);
                    }
                    break;

                case 1:
                    isRunning = true;
                    if (active2) {
                        setAction(3);
                    }
                    break;

                case 2:
                    if (canWalk) {
                        velToStep = 7;
                        isRunning = true;
                        setAction(9);
                    } else {
                        isRunning = true;
                        if (active2) {
                            if (stance2 == 0) {
                                velToStep = 5;
                            } else if (stance2 == 3) {
                                velToStep = 7;
                            }
                            setAction(5);
                        }
                    }
                    break;

                case 3:
                    if (canWalk) {
                        velToStep = 8;
                        if (charging) {
                            velToStep += 2;
                        }
                        isRunning = true;
                        setAction(9);
                    }
                    break;

                case 4:
                    if (canWalk) {
                        isRunning = true;
                        setAction(9);
                        velToStep = 8;
                    } else {
                        isRunning = true;
                        setAction(7);
                        if (active2) {
                            if (stance2 == 0) {
                                velToStep = 4;
                            } else if (stance2 == 3) {
                                velToStep = 8;
                            }
                        } else {
                            velToStep = 12;
                        }
                    }
                    break;

                default:
                    break;
            }
            facing = targetFacing;
            if (active2) {
                if (!retreating && facing == targetFacing && (subState != 1) && slotIndex != 0) {
                    playCue(5);
                }
                if (retreating) {
                    if (turnAmount == 1 || turnAmount == -1) {
                        playCue(2);
                    }
                }
                if (retreating && (turnAmount == 1 || turnAmount == -1)) {
                    playCue(2);
                }
                setVelocityDir8(1280, facing);
                // velToStep is in twentieths of stepScale: 10 gives half of stepScale, the default
                // 6 gives 6/20.
                int stepLength = RenderConstants.stepScale * velToStep / 20;
                // offsetX/offsetY are read right after a setVelocity call, as everywhere in this
                // class; they are shared statics, so no other unit's update may run between the
                // call and the read.
                int stepX = posX + (velX * stepLength) + offsetX;
                int stepY = posY + (velY * stepLength) + offsetY;
                Ball.passTo(stepX, stepY, stepLength);
            }
        } else {
            // Java binds + tighter than &, so this is (turnAmount + facing) & 7: facing 6 with
            // turnAmount 3 gives 9 & 7 = 1.
            facing = turnAmount + facing & 7;
        }
    }

    // Steers toward (targetX3, targetY3) and stops once it is reached
    private void chaseTarget() {
        int jump;

        // In phase 4, sub-phase 15 the unit only resets its state and does not steer.
        if ((Board.phase == 4) && (Board.subPhase == 15)) {
            resetState2();
            return;
        }
        if ((moveMode == 1) || (moveMode == 25) || (moveMode == 20) || (moveMode == 2) || (moveMode == 6) || (moveMode == 5) || (moveMode == 3) || (Board.phase == 9)) {
            if (moveMode == 19) {
                jump = 70;
            } else if (moveMode == 1) {
                jump = 280;
            } else {
                jump = 390;
            }
            // The radius grows with jump: jump 280 gives (280 >> 1) + 256 = 396 as the last
            // argument. The result is compared against GameState.distanceSq below.
            arriveRadius = scaleVelocity(jump, targetX3 - posX, targetY3 - posY,
                    (jump >> 1) + 256);
            velX = offsetX;
            velY = offsetY;
            // These modes stop dead: velocity and friction are cleared and the target becomes the
            // current position, with arrived left false so no reset happens this frame.
            if ((moveMode == 12) || (moveMode == 22) || (moveMode == 2) || (moveMode == 5) || (moveMode == 6) || (moveMode == 3) || (moveMode == 24) || (moveMode == 13) || (moveMode == 16) || (moveMode == 4)) {
                velX = 0;
                velY = 0;
                frictionX = 0;
                frictionY = 0;
                targetX3 = posX;
                targetY3 = posY;
                arrived = false;
            } else if (GameState.distanceSq(targetX3 - posX, targetY3 - posY) <= arriveRadius) {
                arrived = true;
                posX = targetX3;
                posY = targetY3;
            } else if (MathUtil.abs(posX) > MathUtil.abs(135168)) {
                arrived = true;
            } else if ((posY <= targetY3) && (Board.subPhase == 12)) {
                arrived = true;
            }
            if (arrived) {
                resetState2();
                return;
            }
            if (arrived2 && !isHeld) {
                arrived2 = false;
            }
            setHeadingAndLast(directionOctant(targetX3 - posX, targetY3 - posY));
        }
    }

    // Starts the action chosen by moveMode
    private void startAction() {
        // Velocity and friction are cleared first so that modes without their own motion start
        // from rest.
        state2 = 11;

        velY = 0;
        velX = 0;
        frictionY = 0;
        frictionX = 0;
        switch (moveMode) {
            case 1:
            case 20:
            case 25:
                chaseTarget();
                if (moveMode == 1) {
                    setAction(56);
                } else if (moveMode == 25) {
                    setAction(93);
                } else {
                    setAction(1);
                }
                subState = 11;
                break;

            case 2:
                setAction(33);
                subState = 11;
                break;

            case 3:
            case 4:
            case 12:
            case 13:
            case 24: {
                setVelocityNormalized(390, facing);
                velX = offsetX;
                velY = offsetY;
                int steps;
                int anim;
                if (moveMode == 3) {
                    steps = 20;
                    anim = 35;
                } else if (moveMode == 4) {
                    steps = 20;
                    anim = 36;
                } else if (moveMode == 12) {
                    steps = 15;
                    anim = 54;
                } else if (moveMode == 24) {
                    steps = 30;
                    anim = 92;
                } else {
                    steps = 15;
                    anim = 55;
                }
                // Friction is set so velocity runs down over steps - 1 frames: velX 380 with steps
                // 20 gives frictionX -20, reaching 0 after 19 frames. Integer division truncates,
                // so a small remainder can stay; steps is never below 15, so there is no division
                // by zero.
                frictionX = -velX / (steps - 1);
                frictionY = -velY / (steps - 1);
                setAction(anim);
                subState = 11;
                break;
            }

            case 5:
                setAction(37);
                subState = 11;
                break;

            // Unlike the cases around it, this mode leaves subState unchanged.
            case 6:
                setAction(38);
                break;

            case 7:
                resetState2();
                break;

            case 8:
                setAction(48);
                Ball.blocked = true;
                break;

            case 11:
                if (slotIndex != 0) {
                    GameState.lastActor = this;
                    choseTarget = true;

                    // Each owner is counted only once in claimedCount; a second claim of the same
                    // owner changes nothing.
                    byte owner = GameState.slotOwners[map.team][slotIndex];
                    if (!map.claimed[owner]) {
                        map.claimed[owner] = true;
                        map.claimedCount++;
                    }
                    playAnim(4);
                }
                // Rounds facing to an even direction: 0 and 7 go to 0, 1 and 2 to 2, 3 and 4 to 4,
                // 5 and 6 to 6. Values outside 0..7 keep the current heading.
                switch (facing) {
                    case 0:
                    case 7:
                        setHeadingAndLast(0);
                        break;

                    case 1:
                    case 2:
                        setHeadingAndLast(2);
                        break;

                    case 3:
                    case 4:
                        setHeadingAndLast(4);
                        break;

                    case 5:
                    case 6:
                        setHeadingAndLast(6);
                        break;

                    default:
                        break;
                }
                GameState.markDirty();

                setAction(53);
                break;

            case 14:
                setAction(23);
                subState = 11;
                break;

            case 16:
                setAction(71);
                subState = 11;
                break;

            case 17:
                setAction(72);
                subState = 11;
                break;

            case 19:
                // In this mode targetX3 holds a direction and targetY3 a coordinate on one axis:
                // direction 0 compares it with posY, any other with posX.
                setVelocityNormalized(70, targetX3);
                velX = offsetX;
                velY = offsetY;
                if (facing != targetX3) {
                    facing = targetX3;
                }
                if (targetX3 == 0) {
                    if (MathUtil.abs(targetY3 - posY) <= 70) {
                        arrived = true;
                        posY = targetY3;
                    }
                } else if (MathUtil.abs(targetY3 - posX) <= 70) {
                    arrived = true;
                    posX = targetY3;
                }
                if (arrived) {
                    resetState2();
                    break;
                }
                if (arrived2 && !isHeld) {
                    arrived2 = false;
                    facing = targetX3;
                }
                setAction(57);
                subState = 11;
                break;

            case 21:
                setAction(49);
                setVelocityNormalized(97, facing);
                velX = offsetX / 2;
                velY = offsetY / 2;
                frictionX = velX / 4;
                frictionY = velY / 4;
                break;

            case 22:
                setHeadingAndLast(4);
                setAction(51);
                setVelocityNormalized(195, facing);
                velY = offsetY;
                frictionY = -velY / 10;
                break;

            default:
                break;
        }
    }

    /**
     * Switches to idle state 12; only animations 17, 36 and 50 are replaced by action 31.
     */
    private void enterIdle() {
        state2 = 12;
        if ((animId == 17) || (animId == 36) || (animId == 50)) {
            setAction(31);
        }
    }

    // Kicks the ball in the way chosen by moveMode
    private void executeKick() {
        // A frozen ball makes this a no-op: state, subState and the pending list stay untouched.
        if (Ball.frozen) {
            return;
        }
        switch (moveMode) {
            case 1:
                targetFacing = facing;
                // The base power is scaled by the lerpScaled result as a percentage: speed 300
                // with a factor of 120 gives 360.
                int countN = (speed * lerpScaled(defense, 60, 140)) / 100;
                // Sets a cooldown of 12 ticks from now.
                cooldownUntil = Ticker.nowTicks() + 12L;
                setVelocityNormalized(countN, facing & 7);
                velX = offsetX;
                velY = offsetY;
                setAction(61);
                break;

            case 3:
                setHeadingAndLast(facing & 7);
                fleeIndex = isNear(facing, 7) ? 1 : -1;
                int countM = (shotPower2 * lerpScaled(defense, 60, 140)) / 100;
                setVelocityNormalized(countM, facing & 7);
                velX = offsetX;
                velY = offsetY;
                setAction(63);
                break;

            case 0:
                facing = facing & 7;
                targetFacing = facing;
                fleeIndex = isNear(facing, 7) ? 1 : -1;
                int countO = (frameTarget * lerpScaled(defense, 60, 140)) / 100;
                // The radius grows with kick power: power 400 gives 256 + 200 = 456.
                arriveRadius = 256 + (countO >> 1);
                // The kick leaves one octant off facing, chosen by fleeIndex: facing 0 with
                // fleeIndex -1 gives (0 - 1) & 7 = 7.
                setVelocityNormalized(countO, (facing + fleeIndex) & 7);
                velX = offsetX;
                velY = offsetY;
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(facing).append(",").append(this.fleeIndex).append(",").append(offsetX).append(",").append(offsetY);
                GameState.markDirty();
                setAction(60);
                break;

            default:
                break;
        }
        // Runs for every moveMode, including those that set no velocity, so the unit always ends
        // in state 13 and the ball is blocked.
        state2 = 13;
        subState = 1;
        addPending(this);
        // lastRemindMs is shared by all units, so sound 194 plays at most once per 3000 ms
        // overall.
        if (Clock.getMillis() - GameState.lastRemindMs >= 3000L) {
            GameState.playSound(194);
            GameState.lastRemindMs = Clock.getMillis();
        }
        Ball.blocked = true;
    }

    // Decides whether this unit goes for the ball; true when it should take it now
    private boolean pursueBall() {
        boolean cc = true;
        // A lock is dropped as soon as the nearest enemy is not the focus unit.
        if ((Board.lockState != 0) && (nearestEnemy != null) && (nearestEnemy != Board.focusUnit)) {
            Board.lockState = 0;
        }
        // Nothing below runs unless no enemy is nearest and Board.phase is 0; a unit that was the
        // last grab candidate must also wait 200 time units since lastFightTime.
        if ((nearestEnemy == null)
                && ((Board.focusSlot == -1) || (slotIndex == Board.focusSlot) || (role == 1))
                && ((idleCountB >= 6) || (((player != null) && (player.map.team != map.team))
                        ? ((partner != null) && (Ball.mode == 0))
                        : (((player == null) || (player.map.team != map.team)) && (player != this))))
                && (((this != grabCandidate) || (GameState.frameTime() - lastFightTime >= 200L))
                        && ((partner == null) || (partner == this) || (partner.map.team != map.team))
                        && (((Ball.mode != 2) && (Ball.mode != 8)) || (player.map.team != map.team) || (idleCountB >= 6))
                        && ((Board.lockState == 0) || (Ball.mode != 8) || (GameState.randomInt(0, 3) != 0)
                                || (map == Board.allUnits[Board.activeIndex]) || (slotIndex < 11 - Board.lockState))
                        && (Board.phase == 0))) {
            if ((slotIndex != 0) && ((Ball.mode == 1) || (Ball.mode == 9))
                    && (((map.tactic == 0) && Ball.isNearTrail(posX, posY, 6)
                            && (Ball.pathZ[Ball.trailIndex + 6] <= 14336))
                    || ((map.tactic == 4) && Ball.isNearTrail(posX, posY, 6)
                            && (Ball.pathZ[Ball.trailIndex + 6] <= 12544)))) {
                if ((map.plan == -1) && (Ball.mode == 9)) {
                    attackIndex = 4;
                }
                lastTarget = player;
                if (processOrder() && (player.map.team == map.team)) {
                    player.chaseCount++;
                }
            } else {
                // A blocked unit only reacts to the ball at half the range, 10240 instead of
                // 20480.
                if (distance < (blocked2 ? 10240 : 20480)) {
                    if ((slotIndex != 0) && (Ball.mode == 0)
                            && (map.planState == 1)
                            && ((distance <= 1280)
                            || !isNear(map.toFacing(facing), 2))) {
                        map.planState = 0;
                    }

                    int ballDir = directionOctant(Ball.currentTarget.velX,
                            Ball.currentTarget.velY);
                    int ballSpeed = GameState.distanceSq(Ball.currentTarget.velX, Ball.currentTarget.velY);
                    int ownerDist = GameState.distanceSq(posX - player.posX, posY - player.posY);
                    int reach;
                    // reach is the pickup distance: widest for the partner, narrowest when the
                    // holder is in state 4 with a fast ball and flag 4 set.
                    if (this == partner) {
                        reach = 1280;
                    } else if ((player.state2 == 4) && (ballSpeed > 3000)
                            && ((player.flags & 4) != 0)) {
                        reach = 365;
                    } else if (player.state2 == 4) {
                        reach = 426;
                    } else {
                        reach = 1536;
                    }
                    if (((distance < reach)
                            || (isNear(ballDir, (facing + 4) & 7) && (distance <= ((player.state2 != 4) ? 3072 : reach))))
                            && (Ball.currentTarget.posH <= 14336)) {
                        if ((player.state2 == 4)
                                && (map.team != 0)) {
                            GameState.playSound(49);
                            setAction(16);
                        }
                        // ownerDist >> 8 sets the threshold: below 50 the ball speed must beat 20
                        // times that value, from 50 up any speed over 100 counts.
                        if ((((ballSpeed > ((ownerDist >> 8) * 20)) && ((ownerDist >> 8) < 50))
                                || ((ballSpeed > 100) && ((ownerDist >> 8) >= 50)))
                                && ((Ball.mode == 8) || (Ball.mode == 2)) && (map.team != 0)) {
                            Ball.applyImpulse(3, 96);
                            Ball.simulatePath(-1, 0);
                            // This unit becomes the holder before the path is trimmed, and the
                            // method still returns false.
                            player = this;
                            // drop the start of the predicted path that lies close to this unit
                            int trailDist = GameState.distanceSq(posX - Ball.pathX[0], posY - Ball.pathY[0]);
                            int skip;
                            for (skip = 0; (trailDist < 3072) && (skip < 300); skip++, trailDist = GameState.distanceSq(posX - Ball.pathX[skip], posY - Ball.pathY[skip])) {
                            }
                            // Shifts the remaining path left by skip entries; the last skip
                            // entries keep their old values.
                            System.arraycopy(Ball.pathX, skip, Ball.pathX, 0, Ball.pathX.length - skip);
                            System.arraycopy(Ball.pathY, skip, Ball.pathY, 0, Ball.pathY.length - skip);
                            return false;
                        }
                        if (isNear(ballDir, (facing + 4) & 7) && (distance <= 3072)
                                && (Ball.mode != 8) && (Ball.mode != 2)) {
                            targetFacing = facing;
                        }
                        // While the ball is still in flight above its height limit the unit waits
                        // instead of taking it.
                        if ((Ball.trailIndex < Ball.pathEnd)
                                && ((Ball.mode == 1) || (Ball.mode == 9))
                                && (Ball.currentTarget.posH > Ball.currentTarget.heightLimit)) {
                            return false;
                        }
                        return true;
                    }
                    if ((Ball.currentTarget.posH <= 6400)
                            || (Ball.pathZ[Ball.trailIndex] <= 6400)) {
                        boolean flag = Ball.isPathClear(posX, posY, 0);
                        // With a lock active, a unit outside the active team mostly skips a clear
                        // ball; only some random draws let it through.
                        if (flag && (Ball.mode == 8) && (Board.lockState != 0)
                                && (map != Board.allUnits[Board.activeIndex])
                                && (GameState.randomInt(0, 100) > 20)) {
                            return false;
                        }
                        if ((!flag)
                                && (attackIndex == 4)
                                && (slotIndex != 0)
                                && (Ball.mode == 0)) {
                            if (map.planState == 1) {
                                if (!Ball.landed && Ball.isPathClear(targetX3, targetY3, map.planDepth - 1)) {
                                    map.planX = targetX3;
                                    map.planY = targetY3;
                                    map.planFromX = posX;
                                    map.planFromY = posY;
                                    processOrder();
                                    return false;
                                }
                            } else if (arrived && isReachable(6)) {
                                processOrder();
                                return false;
                            }
                        }
                        if ((!flag)
                                && (Ball.mode == 0)
                                && (player.map.team == map.team)) {
                            // Looks one frame ahead: a blocked path counts as reachable if the
                            // next position clears it and the swing test passes.
                            int nextX = posX + velX;
                            int nextY = posY + velY;
                            if (Ball.isPathClear(nextX, nextY, 0)
                                    && GameState.isClearSwing(Ball.pathX[Ball.trailIndex],
                                            Ball.pathY[Ball.trailIndex], posX, posY, nextX, nextY, 426)) {
                                return true;
                            }
                        }
                        return flag;
                    }
                }
                if (blocked2
                        && (this != partner)
                        && (Ball.currentTarget.posH < 20480)) {
                    if ((map.actionType == 1)
                            && (attackIndex != 4)
                            && map.isMarked(slotIndex, 11)) {
                        attackIndex = 4;
                    }

                    if ((attackIndex == 4) && (slotIndex != 0)
                            && (map.planState != 0)
                            && !Ball.landed
                            && Ball.isPathClear(map.planX, map.planY, map.planDepth - 1)) {
                        processOrder();
                    } else if (((attackIndex != 2) && (attackIndex != 4))
                            || (slotIndex == 0)
                            || (map.tactic != 0)
                            || !((GameState.distanceSq(velX, velY) == 0)
                                    ? (distance < maxSpeed)
                                    : (distanceTo(speed, posX, posY, map.planX, map.planY) <= 7))
                            || Ball.landed
                            || !Ball.isPathClear(map.planX, map.planY, 5)
                            || (Ball.pathZ[Ball.trailIndex + 6] <= 7168)
                            || (Ball.pathZ[Ball.trailIndex + 6] >= 14336)) {
                        if (arrived) {
                            if (pendingPass
                                    && ((Ball.mode == 1) || (Ball.mode == 9))
                                    && isReachable(6)) {
                                pendingPass = false;
                                if ((Ball.pathZ[Ball.trailIndex + 6] <= 7168)
                                        || (Ball.pathZ[Ball.trailIndex + 6] >= 14336)) {
                                    cc = false;
                                }
                            } else {
                                cc = false;
                            }
                            if (cc && (attackIndex != -1)) {
                                // Only draws of 4 or more switch to tactic 4, and only when
                                // attackIndex is 4; otherwise tactic 0 is used.
                                if ((GameState.randomInt(0, 5) > 3) && (attackIndex == 4)) {
                                    map.tactic = 4;
                                } else {
                                    map.tactic = 0;
                                }
                                processOrder();
                            }
                        }
                    } else {
                        processOrder();
                    }
                }
            }
        }
        return false;
    }

    public static boolean isGoalkeeperHeld() {
        // True only while no enemy is nearest, slot 0 holds the ball in animation 109, 110 or 124,
        // and idleCountB is 0.
        return (Unit.nearestEnemy == null)
                && (Unit.player != null)
                && (Unit.player.slotIndex == 0)
                && ((Unit.player.animId == 109)
                || (Unit.player.animId == 110)
                || (Unit.player.animId == 124))
                && (Unit.idleCountB == 0);
    }

    // Picks a free team-mate in or beside the attack direction as pass target
    private boolean selectPassTarget() {
        int attackDir = GameState.teamSide;
        int[] unit = GameState.newIntArray(4, -1);
        int[] dist = GameState.newIntArray(4, 0);
        int idx4 = -1;
        int val = 0;
        for (int i2 = 10; i2 >= 0; i2--) {
            if ((i2 == slotIndex) || (map.units[i2].state != 0)) {
                continue;
            }
            int oct = directionOctant(map.units[i2].posX - posX,
                    map.units[i2].posY - posY);
            int cc = GameState.distanceSq(posX - map.units[i2].posX, posY - map.units[i2].posY);

            int zone = -1;
            // Zones rank candidates: 0 is near and straight ahead, 1 near and one octant off, 2
            // far ahead, 3 far and off; 38400 is the near limit.
            if (oct == attackDir) {
                zone = (cc <= 38400) ? (0) : (2);
            } else if ((oct == ((attackDir + 1) % 8)) || (oct == ((attackDir - 1) % 8))) {
                zone = (cc <= 38400) ? (1) : (3);
            }
            if (zone == -1) {
                continue;
            }
            // Slot 0 is only a fallback while actionStep is below 5, and any zone pick below
            // replaces it.
            if (i2 == 0) {
                if ((actionStep < 5) && (idx4 == -1)) {
                    idx4 = i2;
                }
                continue;
            }
            // Very close team-mates skip the zones; among them the farthest is kept, and it is
            // used only when every zone is empty.
            if (cc <= 5120) {
                if ((idx4 == -1) || (val <= cc)) {
                    idx4 = i2;
                    val = cc;
                }
                continue;
            }
            // A distance of 0 marks an empty zone, so the first candidate always fills it.
            if ((dist[zone] == 0) || (cc < dist[zone])) {
                unit[zone] = i2;
                dist[zone] = cc;
            }
        }
        if (unit[0] != -1) {
            idx4 = unit[0];
        } else if (unit[1] != -1) {
            idx4 = unit[1];
        } else if (unit[2] != -1) {
            idx4 = unit[2];
        } else if (unit[3] != -1) {
            idx4 = unit[3];
        }
        if (idx4 != -1) {
            Board.targetUnit = map.units[idx4];
            Board.targetX = Board.targetUnit.posX;
            Board.targetY = Board.targetUnit.posY;
            targetIndex2 = idx4;
            return true;
        }
        // 12 lies outside the slot range 0..10 and marks that no pass target was found.
        targetIndex2 = 12;
        return false;
    }
}

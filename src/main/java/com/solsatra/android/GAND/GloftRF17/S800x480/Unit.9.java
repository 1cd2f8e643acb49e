package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * A player unit: applies movement and kick orders, plans off-ball runs
 * and converts vectors into one of eight directions.
 *
 * @see Ball
 * @see GameState
 * @see Board
 */
public final class Unit extends Ball implements Steerable
{
    public static int selectedX;
    public static int selectedY;
    public static int selectedZ;
    public static int runTargetX;
    public static int runTargetY;
    public static int runTargetZ;
    public static Unit keeper;
    public static int actionVariant;
    public static Unit ballCarrier;
    public static Unit lastToucher;
    public static Unit pendingReceiver;
    public static int offsetX;
    public static int offsetY;
    public static boolean quickStrike = false;
    public static boolean quickStrikePending = false;
    private static int runPhase;
    private static int runDistance;
    public Board team;
    public int playerId;
    private int runCount;
    public int returnSpeed;
    public int paceStat;
    private int attackChanceStat;
    public int reactionStat;
    private int chaseSpeed;
    public int maxPower;
    private int lastHeading;
    public int status;
    public int defaultFacing;
    public int ballDistance;
    public int facing;
    protected int targetFacing;
    protected int orderX;
    protected int orderY;
    public int orderZ;
    private int shotStat;
    private int touchStat;
    public boolean touchLocked;
    private boolean chasing;
    public int state;
    public int stateTimer;
    private int moveTargetX;
    private int moveTargetY;
    private int moveTargetZ;
    private int ballHeightAtOrder;
    public int behavior;
    public boolean canFeint;
    public boolean shielded;
    private int orderStartX;
    private int orderStartY;
    public boolean active;
    public int currentAction;
    public int flags = 0;
    boolean choseTarget = false;
    boolean attackRun = false;

    /**
     * Applies a new order (state) and picks the matching action: homing on the
     * ball, kicks and shots for the controlled player, and turns otherwise.
     */
    private void action(int state, boolean forHero)
    {
        boolean feint = false;
        int previousState = this.state;
        // Cleared on every order, so quickStrike can only be true at the moveTo and launchTo calls
        // if it was set during this call.
        quickStrike = false;
        quickStrikePending = false;
        GameState.pendingEvent = 0;
        if (!forHero)
        {
            // Inactive non-hero units take no order; only their timer is reset.
            if (!active)
            {
                stateTimer = 0;
                return;
            }
            if (Board.activeTeamCount() == 1 && playerId == GameState.controlledIds[1] && team.side == 1)
            {
                Board.controller.select(playerId);
            }
            if (Board.setPieceType != 0)
            {
                // During a set piece a unit farther than 1280 from the ball walks back toward it
                // and drops the order; closer units stand still.
                if (ballDistance > 1280)
                {
                    setVelocityTowards(returnSpeed, Ball.matchBall.posX - posX, Ball.matchBall.posY - posY);
                    velX = offsetX;
                    velY = offsetY;
                    chasing = false;
                    setAction(1);
                    return;
                }
                velX = 0;
                velY = 0;
                chasing = false;
            }
        }
        // Ball height with this step's vertical velocity removed; above 7168 a non-hero unit
        // chases along the ball's own ground velocity instead.
        int ballHeight = Ball.matchBall.posH - Ball.matchBall.velZ;
        // The blocked taker of set piece 3 only records the order and faces the target; its
        // velocity and ballHeightAtOrder are left as they were.
        if (Ball.blocked && Board.setPieceType == 3 && Board.setPieceTaker == this)
        {
            this.state = state;
            moveTargetX = orderX;
            moveTargetY = orderY;
            moveTargetZ = orderZ;
            facing = directionOctant(moveTargetX - posX, moveTargetY - posY);
            setAction(46);
        }
        else if (!forHero && ballHeight > 7168)
        {
            setVelocityTowards(chaseSpeed, Ball.matchBall.velX, Ball.matchBall.velY);
            velX = offsetX;
            velY = offsetY;
            setAction(24);
        }
        else
        {
            if (state == 4 && !forHero && directionsMatch(facing, directionOctant(moveTargetX - posX, moveTargetY - posY)))
            {
                if (state == 4)
                {
                    velY = 0;
                    velX = 0;
                }
            }
            else if (forHero && !touchLocked && (Ball.mode == 9 || Ball.mode == 1) && ((team.cpuControlled) ? (team.cpuCommand == 0) : (isInputActive(6) && Ball.inputHold[Ball.inputBase + 6 - 2] > 7168)))
            {
                int dist = GameState.distance(team.targetX - posX, team.targetY - posY);
                setVelocityTowards(dist, team.targetX - posX, team.targetY - posY);
                velX = offsetX / 6;
                velY = offsetY / 6;
                frictionX = -velX / 6;
                frictionY = -velY / 6;
                // Any of the four values above the touchStat limit (60 at 50, 120 at 99) cancels
                // the touch velocity.
                int limit = lerpScaled(touchStat, 60, 120);
                if (velX > limit || velY > limit || frictionX > limit || frictionY > limit)
                {
                    velY = 0;
                    velX = 0;
                }
            }
            else if (previousState == 1 && (state == 2 || state == 3))
            {
                velX /= 5;
                velY /= 5;
                Ball.matchBall.velX = velX;
                Ball.matchBall.velY = velY;
            }
            else
            {
                velY = 0;
                velX = 0;
            }
            this.state = state;
            moveTargetX = orderX;
            moveTargetY = orderY;
            moveTargetZ = orderZ;
            ballHeightAtOrder = Ball.matchBall.posH;
            if (forHero && team.kickType != 0)
            {
                if (Ball.mode != 0)
                {
                    facing = directionOctant(team.targetX - posX, team.targetY - posY);
                }
                targetFacing = facing;
                if (hasTargetAt(moveTargetX, moveTargetY))
                {
                    if (state == 2)
                    {
                        findTarget(facing, 0);
                        moveTo(Unit.selectedX, Unit.selectedY, Unit.selectedZ, team.attackSide == 0 && quickStrike);
                    }
                    else
                    {
                        findTarget(facing, 1);
                        launchTo(Unit.selectedX, Unit.selectedY, 5120, team.attackSide == 0 && quickStrike);
                    }
                    // Reloaded after moveTo or launchTo, so any order those calls leave in
                    // orderX/Y/Z replaces the copy above.
                    moveTargetX = orderX;
                    moveTargetY = orderY;
                    moveTargetZ = orderZ;
                }
                // Targets farther than 30720 are pulled in along the same line: 1920 << 4 = 30720,
                // so the new target sits about 30720 away.
                if (GameState.distance(moveTargetX - posX, moveTargetY - posY) > 30720)
                {
                    setVelocityTowards(1920, moveTargetX - posX, moveTargetY - posY);
                    moveTargetX = posX + (offsetX << 4);
                    moveTargetY = posY + (offsetY << 4);
                }
                int srcX;
                int srcY;
                int dx;
                int dy;
                int power;
                if (team.kickType == 1)
                {
                    srcX = team.targetX;
                    srcY = team.targetY;
                    dx = srcX - team.originX;
                    dy = srcY - team.originY;
                    // With Ball.mode 0 the first kick type uses a fixed power of 512; otherwise
                    // power is a sixth (a fifth below) of the origin-to-target distance, capped by
                    // maxPower.
                    power = (Ball.mode == 0) ? 512 : GameState.distance(dx, dy) / 6;
                    setAction(15);
                }
                else
                {
                    srcX = team.targetX;
                    srcY = team.targetY;
                    dx = srcX - team.originX;
                    dy = srcY - team.originY;
                    power = GameState.distance(dx, dy) / 5;
                    if (Ball.matchBall.posH < 2560)
                    {
                        setAction(15);
                    }
                    else
                    {
                        setAction(50);
                    }
                    // This return comes before the power clamp, before team.kickType is cleared
                    // and before targetFacing and orderStartX/Y are written, so all of them keep
                    // their earlier values.
                    if (ballDistance > 10240)
                    {
                        return;
                    }
                    if (forHero)
                    {
                        beginTurn();
                    }
                }
                if (power > maxPower)
                {
                    power = maxPower;
                }
                if (team.kickType == 2)
                {
                    setVelocityDir8(power, facing);
                }
                else
                {
                    setVelocityTowards(power, dx, dy);
                }
                velX = offsetX;
                velY = offsetY;
                // never kick backwards: fall back to the facing direction
                if (directionsMatch(directionOctant(velX, velY), (facing + 4) & 7))
                {
                    setVelocityDir8(power, facing);
                    velX = offsetX;
                    velY = offsetY;
                }
                frictionX = -velX / 5;
                frictionY = -velY / 5;
                // Cleared so the kick is applied by one order only.
                team.kickType = 0;
                // The keeper reacts only to a side-1 unit in the penalty area that is not
                // shielded, and only while the keeper's behavior is 4; within 8192 it gets
                // reaction 3, farther out reaction 6.
                if (team.side == 1 && team.inPenaltyArea(posX, posY) && !shielded && keeper != null && keeper.behavior == 4)
                {
                    if (GameState.distance(posX - keeper.posX, posY - keeper.posY) < 8192)
                    {
                        keeper.react(3);
                    }
                    else
                    {
                        keeper.react(6);
                    }
                    GameState.refreshKeeper();
                }
            }
            else if (forHero && (Ball.mode == 1 || Ball.mode == 9) && ((team.cpuControlled) ? (team.cpuCommand == 0) : (isInputActive(6) && Ball.inputHold[Ball.inputBase + 6 - 2] > 7168)))
            {
                beginTurn();
                int uR;
                int uS;
                if (state == 2)
                {
                    // Lower shotStat moves the aim point farther off target on both axes: shotStat
                    // 80 adds 20 << 8 = 5120.
                    uR = moveTargetX - posX + ((100 - shotStat) << 8);
                    uS = moveTargetY - posY + ((100 - shotStat) << 8);
                }
                else
                {
                    uR = moveTargetX - posX;
                    uS = moveTargetY - posY;
                }
                setHeadingAndLast(directionOctant(uR, uS));
                int range = 38400;
                if (state == 2)
                {
                    range = 49152;
                }
                else if (state == 3)
                {
                    // shotStat 80 gives 38405 + 10 = 38415.
                    range = 38405 + (shotStat - 50) / 3;
                }
                if (GameState.distance(uR, uS) > range)
                {
                    // range >> 4 then << 4 puts the target back at about range, then scatters it
                    // by up to 7680 on each axis.
                    setVelocityTowards(range >> 4, uR, uS);
                    moveTargetX = posX + (offsetX << 4) + MathUtil.randomRange(-7680, 7680);
                    moveTargetY = posY + (offsetY << 4) + MathUtil.randomRange(-7680, 7680);
                }
                // Lower shotStat raises the chance of the high target height: shotStat 80 gives
                // roughly 30 percent.
                if (MathUtil.randomRange(0, 100) < 110 - shotStat)
                {
                    moveTargetZ = 28160;
                }
                else
                {
                    moveTargetZ = 2560;
                }
                setAction(13);
                Unit opponent = findNearestEnemy(1 - team.side, false);
                if (opponent != null && (opponent.state == 0 || opponent.state == 1) && GameState.distance(posX - opponent.posX, posY - opponent.posY) < 8192)
                {
                    opponent.reactToRun(facing);
                }
                if (!((Ball.mode == 9 || Ball.mode == 1) && lastToucher != null && lastToucher != this && lastToucher.isInRegion() && lastToucher.team.side != team.side))
                {
                    if (animFrame >= 590 && animFrame <= 594)
                    {
                        GameState.triggerCue(148);
                    }
                    else if (animFrame >= 580 && animFrame <= 589)
                    {
                        GameState.triggerCue(162);
                    }
                }
            }
            else if (forHero && (Ball.mode == 1 || Ball.mode == 9) && (state == 4 || (state == 2 && team.inOwnHalf(posX, posY))) && ((team.cpuControlled) ? (team.cpuCommand == 4) : (isInputActive(6) && Ball.inputHold[Ball.inputBase + 6 - 2] > 12544)))
            {
                beginTurn();
                int uR = moveTargetX - posX;
                int uS = moveTargetY - posY;
                // Heading snaps to the cardinal direction facing away from the target, using the
                // octant of the negated vector.
                switch (directionOctant(-uR, -uS))
                {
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
                // Same pull-in as the kick branch: 1600 << 4 = 25600.
                if (GameState.distance(uR, uS) > 25600)
                {
                    setVelocityTowards(1600, uR, uS);
                    moveTargetX = posX + (offsetX << 4);
                    moveTargetY = posY + (offsetY << 4);
                }
                setAction(47);
                Unit opponent = findNearestEnemy(1 - team.side, false);
                if (opponent != null && (opponent.state == 0 || opponent.state == 1) && GameState.distance(posX - opponent.posX, posY - opponent.posY) < 8192)
                {
                    opponent.reactToRun(facing);
                }
            }
            else
            {
                if (forHero)
                {
                    beginTurn();
                }
                boolean sideStep = state == 3 && actionVariant == 12 && isInRegion();
                if (state == 3 && actionVariant != 12 && isInRegion() && GameState.randomInt(0, 0) > 1 && canFeint)
                {
                    feint = true;
                }
                switch (directionDelta(facing, directionOctant(moveTargetX - posX, moveTargetY - posY)))
                {
                    case -3:
                    case -2:
                        if (state == 4 || sideStep)
                        {
                            if (previousState == 1)
                            {
                                setAction(166);
                                lastHeading = facing;
                            }
                            else
                            {
                                setAction(25);
                            }
                        }
                        else if (feint)
                        {
                            setAction(111);
                        }
                        else if (state == 2)
                        {
                            setAction(19);
                        }
                        else if (state == 3)
                        {
                            if (previousState == 1)
                            {
                                setAction(155);
                            }
                            else
                            {
                                setAction(151);
                            }
                        }
                        lastHeading = facing;
                        // Turns two steps the other way, wrapping with & 7, so facing 1 becomes 7.
                        facing = (facing - 2) & 7;
                        break;
                    // Small deltas change no facing; only the action is set.
                    case -1:
                    case 0:
                    case 1:
                        if (state == 2)
                        {
                            if (previousState == 1)
                            {
                                setAction(69);
                            }
                            else
                            {
                                setAction(11);
                            }
                        }
                        else if (state == 3)
                        {
                            if (previousState == 1)
                            {
                                if (actionVariant > 5)
                                {
                                    setAction(158);
                                }
                                else
                                {
                                    setAction(158);
                                }
                            }
                            else
                            {
                                setAction(12);
                            }
                        }
                        else if (state == 4)
                        {
                            if (previousState == 1)
                            {
                                if (moveTargetZ > 3840)
                                {
                                    setAction(163);
                                }
                                else
                                {
                                    setAction(164);
                                }
                            }
                            else
                            {
                                setAction(18);
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        if (state == 4 || sideStep)
                        {
                            if (previousState == 1)
                            {
                                setAction(165);
                                lastHeading = facing;
                            }
                            else
                            {
                                setAction(26);
                            }
                        }
                        else if (feint)
                        {
                            setAction(112);
                        }
                        else if (state == 2)
                        {
                            setAction(20);
                        }
                        else if (state == 3)
                        {
                            if (previousState == 1)
                            {
                                setAction(154);
                                lastHeading = facing;
                            }
                            else
                            {
                                setAction(152);
                            }
                        }
                        facing = (facing + 2) & 7;
                        break;
                    case 4:
                        if (state == 4 || sideStep)
                        {
                            if (previousState == 1)
                            {
                                setAction(168);
                            }
                            else
                            {
                                setAction(28);
                            }
                        }
                        else if (state == 2 || state == 3)
                        {
                            if (previousState == 1)
                            {
                                setAction(159);
                            }
                            else
                            {
                                setAction(22);
                            }
                        }
                        // A turn-around restores the facing saved in targetFacing at the end of
                        // the previous order.
                        facing = targetFacing;
                        break;
                    default:
                        break;
                }
                if (team.side == 1 && team.inPenaltyArea(posX, posY) && !shielded && keeper != null && keeper.behavior == 4)
                {
                    if (GameState.distance(posX - keeper.posX, posY - keeper.posY) < 8192)
                    {
                        keeper.react(3);
                    }
                    else
                    {
                        keeper.react(6);
                    }
                    GameState.refreshKeeper();
                }
            }
        }
        // Saved here so a later turn-around can restore it.
        targetFacing = facing;
        // a pass landing close to a team mate alerts that receiver
        if (state == 2 && moveTargetZ >= 0 && moveTargetZ < 11 && team.players[moveTargetZ].state == 1
                && GameState.distance(team.players[moveTargetZ].posX - moveTargetX, team.players[moveTargetZ].posY - moveTargetY) <= 1280)
        {
            team.players[moveTargetZ].onBallIncoming();
        }
        orderStartX = posX;
        orderStartY = posY;
    }

    /** Maps a stat from 50..99 linearly onto the range a..b. */
    public static int lerpScaled(int t, int a, int b)
    {
        if (a < b)
        {
            // Both branches map t = 50 to a and t = 99 to b; values outside 50..99 extrapolate,
            // with no clamp. Example: lerpScaled(75, 60, 120) = 25 * 60 / 49 + 60 = 90.
            return (t - 50) * (b - a) / 49 + a;
        }
        return (99 - t) * (a - b) / 49 + b;
    }

    public static Unit findNearestEnemy(int side, boolean skipHero)
    {
        Unit best = null;
        // With skipHero false the scan starts at index 1, so player 0 is left out; with true it is
        // included.
        int startIdx = skipHero ? 0 : 1;
        // Only units with status 0 closer to the ball than this cap count; if none qualifies the
        // result is null. Ties keep the lower index.
        int bestDist = 334848;

        for (int idx = startIdx; idx < 11; idx++)
        {
            Unit candidate = Board.teams[side].players[idx];
            if (candidate.status == 0 && candidate.ballDistance < bestDist)
            {
                best = candidate;
                bestDist = candidate.ballDistance;
            }
        }
        return best;
    }

    private int getFrameOffset(int baseFrame, int stride)
    {
        // Rows of 12 with 6 entries per attack side keep entries apart only while attackSide is 0
        // or 1 and frameSet stays below 6.
        return GameState.frameBase[baseFrame + stride] + GameTables.shiftTable[stride * 12 + team.attackSide * 6 + GameState.frameSet];
    }

    public static int lookupSpeedTable(int row, int col)
    {
        // col is 1-based and selects the outer array, row the inner one; col 0 gives index -1.
        return GameTables.comboTable[col - 1][row];
    }

    /** Scales (dx, dy) to the given length and stores it in offsetX/offsetY. */
    public static void setVelocityTowards(int speed, int dx, int dy)
    {
        // Results go to the shared offsetX/offsetY; every caller copies them straight into its
        // velocity, because the next call overwrites them. A zero vector gives zero.
        int dist = GameState.distance(dx, dy);
        if (dist == 0)
        {
            offsetY = 0;
            offsetX = 0;
        }
        else
        {
            // Each part is speed * d / dist truncated toward zero; large speed times large d can
            // overflow int.
            offsetX = speed * dx / dist;
            offsetY = speed * dy / dist;
        }
    }

    private boolean rollAttack(boolean forHero)
    {
        // Rolls at most while fewer than two attacks are running and no target has been chosen;
        // both paths read ballCarrier, so it must be set.
        if (team.attackCount < 2 && !choseTarget)
        {
            int k;
            if (forHero)
            {
                ballCarrier.onBallIncoming();
                // Hero chance runs from 30 to 50 percent by attackChanceStat, others from 5 to 15;
                // flags 4096 and 8192 move it by 20 either way.
                k = lerpScaled(attackChanceStat, 30, 50);
            }
            else
            {
                k = lerpScaled(attackChanceStat, 5, 15);
            }
            if ((ballCarrier.flags & 4096) != 0)
            {
                k += 20;
            }
            if ((ballCarrier.flags & 8192) != 0)
            {
                k -= 20;
            }
            int k2 = k;
            if (GameState.matchMode == 4)
            {
                k2 = k - Engine.tacticTable[Engine.tacticIndex(2)][7];
            }
            if (GameState.randomInt(0, 99) < k2)
            {
                // A carrier with playerId 0 is never recorded as the chosen attacker.
                if (ballCarrier.playerId != 0)
                {
                    Board.chosenAttacker = ballCarrier;
                }
                else
                {
                    Board.chosenAttacker = null;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Plans a run toward the ball (or the run target when nobody carries it),
     * picks the run action from the height and speed of the ball and sets the
     * run velocity.
     */
    private void planOrders(boolean forHero)
    {
        // runPhase is -2 for the hero and -1 otherwise while planning, then 2 once the action is
        // chosen.
        runPhase = (forHero) ? -2 : -1;
        velX = 0;
        velY = 0;
        state = 7;
        runCount++;
        // The ball is the target while someone carries it; otherwise the shared run target is
        // used.
        int targetX = (Unit.ballCarrier != null) ? Ball.matchBall.posX : runTargetX;
        int targetY = (Unit.ballCarrier != null) ? Ball.matchBall.posY : runTargetY;
        int targetHeight = (Unit.ballCarrier != null) ? Ball.matchBall.posH : runTargetZ;
        setHeadingAndLast(defaultFacing);
        // Falls back to the carrier; at least one of lastToucher and ballCarrier must be set,
        // since its position is read below.
        Ball targetTemp = Unit.lastToucher;
        if (targetTemp == null)
        {
            targetTemp = Unit.ballCarrier;
        }
        int turn = directionDelta(facing, directionOctant(targetX - posX, targetY - posY));
        int heading = directionOctant(targetTemp.posX - posX, targetTemp.posY - posY);
        boolean fastBall;
        if (team.inOwnHalf(targetTemp.posX, targetTemp.posY))
        {
            // A positive margin means the ball moves faster than this unit's reaction threshold,
            // which is stricter in its own half (600..1800) than elsewhere (2000..3500).
            fastBall = distanceMargin(600, 1800) > 0;
        }
        else
        {
            fastBall = distanceMargin(2000, 3500) > 0;
        }
        boolean pointnear;
        // The run target counts as near when it lies within 1280 across the heading: on Y for
        // non-vertical headings, on X for up or down.
        if (runTargetY <= posY + 1280 && runTargetY >= posY - 1280 && heading != 0 && heading != 4)
        {
            pointnear = true;
        }
        else if (runTargetX <= posX + 1280 && runTargetX >= posX - 1280 && (heading == 0 || heading == 4))
        {
            pointnear = true;
        }
        else
        {
            pointnear = false;
        }
        boolean quickReach;
        if (team.inOwnHalf(targetTemp.posX, targetTemp.posY))
        {
            quickReach = distanceMargin(600, 1800) > 0;
        }
        else
        {
            quickReach = distanceMargin(2000, 3500) > 0;
        }
        // Without assist a near run target always counts as quickly reachable.
        if (!GameState.assistEnabled && pointnear)
        {
            quickReach = true;
        }
        if ((GameState.phase == 99 || Board.setPieceType == 8) && Board.teams[(GameState.userIsHome) ? Board.homeIndex : Board.awayIndex].selectedIndex == -1)
        {
            GameState.resetMarker = true;
            GameState.markerX = -1;
            GameState.markerY = -1;
        }
        // Heights of 11520 and above count as high, 2560 to 11520 as medium; the hero always uses
        // the ground branches.
        if (targetHeight >= 11520 && !forHero)
        {
            if (!attackRun)
            {
                if (!forHero && directionsMatch(defaultFacing, heading) && pointnear)
                {
                    setAction((fastBall) ? ((posY > runTargetY) ? 114 : 113) : 123);
                }
                else if (heading != 0 && heading != 4)
                {
                    setAction((posY > runTargetY) ? 114 : 113);
                }
                else
                {
                    setAction((posX > runTargetX) ? 113 : 114);
                }
            }
            else
            {
                int uM;
                if (MathUtil.abs(targetX - posX) > 2048)
                {
                    uM = 128;
                }
                else if (MathUtil.abs(targetX - posX) > 1024)
                {
                    uM = 122;
                }
                else
                {
                    uM = 116;
                }
                setAction(uM);
            }
        }
        else if (targetHeight > 2560 && targetHeight <= 11520 && !forHero)
        {
            if (!forHero && directionsMatch(defaultFacing, heading) && pointnear)
            {
                if (quickReach && targetHeight <= 5760)
                {
                    setAction((posY > runTargetY) ? 126 : 127);
                }
                else
                {
                    setAction((fastBall) ? 115 : ((posY > runTargetY) ? 100 : 101));
                }
            }
            else if (heading != 0 && heading != 4)
            {
                setAction((posY > runTargetY) ? 100 : 101);
            }
            else
            {
                setAction((posX > runTargetX) ? 101 : 100);
            }
        }
        else if (!forHero && directionsMatch(defaultFacing, heading) && pointnear)
        {
            if (quickReach)
            {
                setAction((posY > runTargetY) ? 126 : 127);
            }
            else
            {
                setAction(102);
            }
        }
        else if (forHero)
        {
            Unit holder;
            if (Unit.ballCarrier != null)
            {
                holder = Unit.ballCarrier;
            }
            else
            {
                holder = Unit.lastToucher;
            }
            int anY;
            int anX;
            if (runDistance < 64000 && Ball.mode == 2)
            {
                anY = 126;
                anX = 127;
            }
            else
            {
                anY = 104;
                anX = 103;
            }
            setAction((posY > holder.posY) ? anY : anX);
            if (holder != null && (holder.facing == 0 || holder.facing == 4))
            {
                setAction((posY <= holder.posY) ? anX : anY);
            }
            else
            {
                setAction((posY <= holder.posY) ? anY : anX);
            }
        }
        else
        {
            if ((facing == 5 || facing == 6) && directionOctant(targetTemp.posX - posX, targetTemp.posY - posY) == 6 && turn < 0)
            {
                facing += 2;
            }
            else if (facing == 7 && directionOctant(targetTemp.posX - posX, targetTemp.posY - posY) == 6)
            {
                facing -= 2;
            }
            if (heading == 0 || heading == 4)
            {
                setAction((posX > runTargetX) ? 104 : 103);
            }
            else
            {
                setAction((posY > runTargetY) ? 103 : 104);
            }
        }
        runPhase = 2;
        Unit reference = (Unit.ballCarrier != null) ? Unit.ballCarrier : Unit.lastToucher;
        // For the actions listed here velocity stays at the zero set at the start of planning;
        // only the other run actions get a speed.
        if (currentAction != 102 && currentAction != 115 && currentAction != 116 && currentAction != 126 && currentAction != 127 && currentAction != 122 && currentAction != 123)
        {
            if (forHero)
            {
                if ((Unit.ballCarrier != null && Unit.ballCarrier.state == 0) || (Unit.ballCarrier == null && pendingReceiver == null))
                {
                    setVelocityDir8(GameTables.gaugeWidth, defaultFacing);
                }
                else if (Unit.ballCarrier == null && pendingReceiver == null)
                {
                    int uV = GameState.clamp(facing + ((Ball.matchBall.velY > 0) ? -2 : 2), 0, 7);
                    setVelocityDir8(GameTables.gaugeWidth, uV);
                }
                else
                {
                    int destX;
                    int destY;
                    if (MathUtil.abs((reference.facing + 4 & 7) - facing) <= 0)
                    {
                        destX = Ball.inputX[Ball.inputBase];
                        destY = Ball.inputY[Ball.inputBase];
                    }
                    else if (pendingReceiver != null)
                    {
                        destX = Ball.inputX[Ball.inputBase + 4];
                        destY = Ball.inputY[Ball.inputBase + 4];
                    }
                    else
                    {
                        // Reached only with a carrier present, because the case with neither
                        // carrier nor pending receiver is taken above; aims three velocity steps
                        // ahead of the carrier.
                        destX = Unit.ballCarrier.velX * 3 + Unit.ballCarrier.posX;
                        destY = Unit.ballCarrier.posY + Unit.ballCarrier.velY * 3;
                    }
                    int direction = directionOctant(destX - posX, destY - posY) & 7;
                    setVelocityDir8(GameTables.gaugeWidth, direction);
                }
            }
            else
            {
                // Pace shifts the base speed from -120 at 50 to 80 at 99; flag 128 adds 15 more.
                int vvWidth = GameTables.gaugeHeightFull + lerpScaled(paceStat, -120, 80);
                if ((flags & 128) != 0)
                {
                    vvWidth += 15;
                }
                // Writes to the shared run target, so later units planning in the same step see
                // the clamped value.
                if (runTargetY < (GameState.topBound << 8) * 3 / 2)
                {
                    runTargetY = GameState.topBound << 8;
                }
                else if (runTargetY > (GameState.bottomBound << 8) * 3 / 2)
                {
                    runTargetY = GameState.bottomBound << 8;
                }
                // A run target outside its own half is replaced by a fixed X on the side the team
                // attacks.
                if (!team.inOwnHalf(runTargetX, runTargetY))
                {
                    runTargetX = (team.attacksLeft) ? -135168 : 135168;
                }
                int dist2 = GameState.distance(runTargetX - posX, runTargetY - posY);
                int runFacing;
                // Attack runs with these actions go sideways toward the attacked side; actions
                // 101, 113 and 104 run down (4), all others up (0).
                if (attackRun && (currentAction == 128 || currentAction == 122))
                {
                    runFacing = (team.attacksLeft) ? 2 : 6;
                }
                else if (currentAction != 101 && currentAction != 113 && currentAction != 104)
                {
                    runFacing = 0;
                }
                else
                {
                    runFacing = 4;
                }
                // Speed grows with distance to the run target: at 15360 it equals vvWidth, at 7680
                // half of it. The direction is one of four fixed headings, not the direction of
                // the target.
                setVelocityDir8(vvWidth * dist2 / 7680 / 2, runFacing);
            }
            velX = offsetX;
            velY = offsetY;
        }
    }

    private int distanceMargin(int near, int far)
    {
        // Ball ground speed minus this unit's reaction-scaled threshold.
        int aV = GameState.distance(Ball.matchBall.velX, Ball.matchBall.velY);
        return aV - lerpScaled(reactionStat, near, far);
    }

    /** Maps a vector to one of eight directions: 0 = up, then clockwise (2 = right, 4 = down, 6 = left). */
    public static int directionOctant(int dx, int dy)
    {
        int facing = 0;
        // A zero vector falls into this branch and yields 0.
        if (dx == 0)
        {
            if (dy > 0)
            {
                facing = 4;
            }
            else
            {
                facing = 0;
            }
        }
        else if (dy == 0)
        {
            if (dx > 0)
            {
                facing = 2;
            }
            else
            {
                facing = 6;
            }
        }
        else
        {
            // aY is |dy/dx| in 1/256 steps, so dy << 8 overflows once |dy| passes 2^23. At 93 or
            // below (about 20 degrees from horizontal) the result is left or right, at 703 or
            // above (about 70 degrees) up or down, and diagonal in between. Example: dx = 100, dy
            // = 50 gives 128, a diagonal, so 3.
            int aY = (dy << 8) / dx;
            if (aY < 0)
            {
                aY = -aY;
            }
            if (aY <= 93)
            {
                if (dx > 0)
                {
                    facing = 2;
                }
                else
                {
                    facing = 6;
                }
            }
            else if (aY >= 703)
            {
                if (dy > 0)
                {
                    facing = 4;
                }
                else
                {
                    facing = 0;
                }
            }
            else
            {
                if (dx > 0)
                {
                    facing = (dy > 0) ? 3 : 1;
                }
                else
                {
                    facing = (dy <= 0) ? 7 : 5;
                }
            }
        }
        return facing;
    }

    /** Like directionOctant, with a narrower band for the vertical directions. */
    private static int directionOctantCoarse(int dx, int dy)
    {
        int facing = 0;
        if (dx == 0)
        {
            if (dy > 0)
            {
                facing = 4;
            }
            else
            {
                facing = 0;
            }
        }
        else if (dy == 0)
        {
            if (dx > 0)
            {
                facing = 2;
            }
            else
            {
                facing = 6;
            }
        }
        else
        {
            // Same ratio as in directionOctant, but the straight up/down band starts at 443 (about
            // 60 degrees), so up and down take in angles that directionOctant would report as
            // diagonals.
            int aY = (dy << 8) / dx;
            if (aY < 0)
            {
                aY = -aY;
            }
            if (aY <= 93)
            {
                if (dx > 0)
                {
                    facing = 2;
                }
                else
                {
                    facing = 6;
                }
            }
            else if (aY >= 443)
            {
                if (dy > 0)
                {
                    facing = 4;
                }
                else
                {
                    facing = 0;
                }
            }
            else
            {
                if (dx > 0)
                {
                    facing = (dy > 0) ? 3 : 1;
                }
                else
                {
                    facing = (dy <= 0) ? 7 : 5;
                }
            }
        }
        return facing;
    }

}

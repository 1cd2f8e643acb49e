/*
 * Moves, collides and draws the match ball, and holds the per-frame motion, animation and drawing
 * code that Unit objects share; the casts show that Units are Balls too, and actionType picks the
 * behaviour. One static ball, current, is launched by startFlight, kickBy, kickFrom, passTo or
 * applyImpulse, and simulatePath then plots up to 300 future steps into pathX, pathY and pathZ.
 * Each frame, advanceTime turns elapsed milliseconds into frameStep. updateMotion then moves the
 * ball along that plot through trailIndex and trailFrac and handles the ball leaving the field.
 * updatePhysics steers the ball, resolves contacts with the goal frame and with players, and
 * re-plots after a rebound. World positions carry 8 fraction bits, so a field bound b is compared
 * as b << 8.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * There is one instance per entity, and actionType, set in setup, selects the update and draw
 * branch each instance takes.
 */
public class Ball implements GameTables
{
    /**
     * setFlag sets these bit flags and clearFlag clears them; only bit 0 is read here, and it
     * mirrors the sprite horizontally.
     */
    private int inputMask;
    public int animationId;
    /**
     * Index of the sprite bank this entity draws from. 0 marks a unit whose tile set is looked up
     * per animation frame, and a negative value makes renderFrame draw nothing.
     */
    public int animSource;
    /**
     * Lets renderFrame draw even when spriteBank[animSource] is null; only type 83 sets it.
     */
    private boolean skipAnim;
    protected int animFrame;
    /**
     * Entity kind from setup's type: 80 runs the plotted-path motion the current ball uses, 100
     * and 101 are units registered in a team, 102 are the stationary figures stored in spareE or
     * sidePlayers, and the rest only animate and draw.
     */
    int actionType;
    int initX;
    /**
     * Velocity in the same fixed-point units as the position. simulatePath adds it once per
     * plotted step, while updateMotion scales it by frameMs for anything not following the plot.
     */
    int velX;
    int velY;
    int velZ;
    /**
     * Deceleration vector for one step; updateSpeed rebuilds it from dirX/dirY and applyFriction
     * subtracts it.
     */
    int frictionX;
    int frictionY;
    /**
     * Subtracted from velZ each step while the ball is airborne; each launch branch of
     * startFlight, and applyImpulse, sets its own value.
     */
    int gravity;
    /**
     * Where the ball is expected to land or stop. startFlight, simulatePath and updatePhysics
     * rewrite it, while passTo stores a displacement here instead of a point.
     */
    public int targetX;
    public int targetY;
    public int targetH;
    public int curveX;
    public int curveY;
    /**
     * Copied from sprite.isFinished() after each update for types 100 to 102; setAnimation and
     * playAnimationState clear it.
     */
    protected boolean animDone;
    /** While the ball flies above this height a unit waits instead of taking it. */
    public int heightLimit;
    /**
     * Holds the sprite's frame index after each unit update. animDuration holds the sprite's
     * current tile id, refreshed by setAnimation, playAnimationState and updateAnimSpeed.
     */
    protected int animTime;
    public int animDuration;
    protected int animOffset;
    /**
     * Horizontal mirror used when drawing; setFlag, clearFlag, trackTarget and render keep it in
     * step with the sprite's scale.
     */
    protected boolean faceLeft;
    private boolean faceUp;
    /**
     * Screen coordinates, not world ones, once syncPosition has run; for types that never move,
     * setup fills them from params.
     */
    protected int initPosX;
    protected int initPosY;
    protected int initPosH;
    /**
     * Whether the last draw found the projected point on screen; renderFrame and render each
     * recompute it.
     */
    public boolean onScreen;
    /**
     * World position with 8 fraction bits; posH is the height above the ground, and updateMotion
     * keeps it at zero or above.
     */
    public int posX;
    public int posY;
    public int posH;
    /**
     * Position at the start of the latest updateMotion, used to spot a line crossed between two
     * frames and to undo a move.
     */
    public int prevPosX;
    public int prevPosY;
    public int prevPosH;
    /**
     * Set for type 102. It lets a type 102 move in updateMotion, and it makes a unit that leaves
     * the field go idle instead of resetting state2.
     */
    public boolean stationary = false;
    public int spinLevel = 3;
    protected boolean active = true;
    protected int animCount = 0;
    public boolean fromServer = false;

    public int anchorX;
    public int anchorY;
    /**
     * Sized at 60 entries by initPool and dropped by releasePool.
     */
    public static Ball[] ballPool;
    public static int poolCount;
    /**
     * The one ball that every static physics method reads and writes; it has to be set before any
     * of them runs.
     */
    public static Ball current;
    /**
     * renderFrame skips the drawObject call for spareA, spareB and spareC, and setup hands the
     * first type 102 entity to spareE.
     */
    public static Ball spareA;
    public static Ball spareB;
    public static Ball spareC;
    public static Ball spareD;
    public static Ball spareE;
    /**
     * The unit created with params[4] == 22. setup parks it at 384000, 384000, and render gives it
     * the kit chosen through GameState.pendingKit.
     */
    public static Unit heldPlayer;
    public static int snapshotCount;
    public static Ball[] ballSnapshots;
    /**
     * The second and later type 102 units, indexed by SIDE_A and SIDE_B; updateMotion pauses them,
     * or sends the one on the ball's x half toward its target, when play stops.
     */
    public static Unit[] sidePlayers = new Unit[2];
    SpriteInstance sprite;

    /**
     * Values written to Unit.side and used as indices into sidePlayers.
     */
    public static byte SIDE_A = 0;
    public static byte SIDE_B = 1;
    private static byte SIDE_NONE = 2;
    public static int bottom;
    public static int left;
    public static int right;
    public static int top;
    /**
     * Scratch rectangle {x, y, width 1, height 1}; renderFrame fills in the projected point before
     * calling isInsideRect.
     */
    static int[] screenPos = {0, 0, 1, 1};
    /**
     * Launch tuning that depends on RenderConstants.uiScale when the class loads; with uiScale 20,
     * for example, ballLimitA is (1660 - 460) / 20 = 60 and ballLimitB is (1760 - 760) / 20 = 50.
     */
    public static int ballLimitA = (1660 - RenderConstants.uiScale * 23) / 20;
    public static int ballLimitB = (1760 - RenderConstants.uiScale * 38) / 20;
    /**
     * Flight kind of the current ball. Modes 0 and 5 share startFlight's first branch, and 1 with
     * 9, 2 with 8, and 4 each have their own. Mode 3 follows applyImpulse, 6 is at rest (after
     * teleport, or once updatePhysics finds every velocity zero), and 7 is steered by passTo and
     * followPlayer without a plot.
     */
    public static int mode = 6;

    /**
     * Number of whole 25 ms steps counted by the last advanceTime; it is at least 1 after that
     * call.
     */
    public static int frameStep;
    /**
     * Milliseconds left over below one 25 ms step; updateMotion uses them for the sub-step phase
     * of the plotted path.
     */
    private static int clockRemainder;
    /**
     * Frames a landed mode 0 ball has waited since the last target check; it resets at 10.
     */
    private static int idleCounter;
    /**
     * Set once the ball has touched down in the plotted or live flight; simulatePath saves it
     * before its trial run and restores it afterwards.
     */
    protected static boolean landed = true;
    /**
     * Whether the unit nearest the kick stood inside the half that its team's isInsideHalf tests,
     * when the last flight started.
     */
    public static boolean onPitch;
    /**
     * Direction of travel scaled by 256 (for example 181, 181 for a 45-degree heading), used to
     * turn a scalar speed into friction and bounce vectors.
     */
    private static int dirX;
    private static int dirY;
    /**
     * Friction magnitudes that updateSpeed picks between: speedLow on the ground, speedHigh in the
     * air.
     */
    protected static int speedLow;
    protected static int speedHigh;
    /**
     * Index where the airborne part of the plot ends (the first step below ground, or mode 2's
     * curve end), or -1 if there is none within 300 steps.
     */
    public static int pathEnd = -1;
    /**
     * Plot of the coming flight, one entry per 25 ms step, written by simulatePath, simulatePathTo
     * and resetPath. pathBounce marks the steps where hitFlag was raised and pathLanded those
     * where landed was set.
     */
    public static int[] pathX = new int[300];
    public static int[] pathY = new int[300];
    public static int[] pathZ = new int[300];
    public static boolean[] pathBounce = new boolean[300];
    private static boolean[] pathLanded = new boolean[300];
    /**
     * Raised by a bounce, a goal-frame contact, a target crossing or a failed target check;
     * updatePhysics then recomputes targetX/targetY and clears it.
     */
    private static boolean hitFlag;
    public static int stepCounter;
    /**
     * Set once the ball is seen inside a goal; after that, updatePhysics uses fieldRight instead
     * of fieldRightExt as the back plane. This class never clears it.
     */
    public static boolean enteredBox;
    /**
     * -1 when no goal-frame contact happened this frame. Otherwise it records the part hit: 0 for
     * the top post or top side plane, 3 for the bottom ones, the bar or the roof, and 0, 1 or 2
     * for the top, bottom or middle third of the back plane.
     */
    private static int reboundSide;
    /**
     * Ball position at the end of the previous updatePhysics; it starts the swept segment for the
     * contact test with Unit.pickedUnits.
     */
    private static int prevBallX;
    private static int prevBallY;
    private static int prevBallH;
    /**
     * Ball position at the end of the previous updatePhysics after any contact move; its
     * difference from the present position sets how far ahead the interception test looks.
     */
    private static int lastX;
    private static int lastY;
    private static int lastH;
    /**
     * Screen point of the ball's ground projection, where render draws the shadow.
     */
    private static int savedX;
    private static int savedY;
    /**
     * Recomputed every updatePhysics: true when an ordered defender stopped the ball this frame.
     */
    public static boolean hitPlayer;
    /**
     * Set through setPaused. While it is true, render gives listener 7 the tournament session, and
     * updateMotion skips the out-of-play check.
     */
    public static boolean frozen;
    /**
     * render draws nothing for the ball while this is set.
     */
    public static boolean blocked;

    /**
     * Set by startFlight's mode 0 branch when clamping changed the kick length; simulatePath then
     * moves the target to where the roll first slows.
     */
    private static boolean curvedKick;
    /**
     * Counts steps spent inside a goal upward and steps out of the field elsewhere downward. Five
     * or more handles the goal, and any negative value starts the restart for the line the ball
     * crossed.
     */
    private static int outTimer;
    /**
     * Up to two units touched this frame, filled by the contact test in updatePhysics.
     */
    private static Unit[] contacts = new Unit[2];
    /**
     * Seven (x, y, h) points behind the moving ball, rebuilt each updatePhysics.
     */
    private static int[] trailPts = new int[21];
    /**
     * Ring of four (screen x, screen y, 0) points, filled only in weather 1 while the ball rolls.
     */
    private static int[] stepPts = new int[12];
    private static int trailCursor = 0;
    /**
     * Base values for modes 0 and 5: gravity, ground friction (shotPower) and air friction
     * (tenseSpeed), each raised by bonusPower.
     */
    static int baseSpeed = 180 - RenderConstants.uiScale * 3;
    public static int shotPower = 300 - (RenderConstants.uiScale << 1);
    private static int tenseSpeed = (1800 - RenderConstants.uiScale * 34) / 20;
    private static int speedFactorB = (1120 - RenderConstants.uiScale * 24) / 10;
    private static int speedHighB = (2140 - RenderConstants.uiScale * 43) / 20;
    public static int speedHighC = (1340 - RenderConstants.uiScale * 27) / 20;
    private static int liftSpeed = (880 - RenderConstants.uiScale * 12) / 10;
    /**
     * Gravity range for mode 2, interpolated by bonusPower between the last and the first entry,
     * and the fixed value for mode 8; each is used less 4.
     */
    private static int[] powerTable = new int[]{(4380 - RenderConstants.uiScale * 82) / 20, (4220 - RenderConstants.uiScale * 79) / 20, (4100 - RenderConstants.uiScale * 77) / 20, (4000 - RenderConstants.uiScale * 75) / 20};
    private static int headSpeed = (160 - RenderConstants.uiScale * 3) / 2;
    /**
     * Caps mode 2 and 8 launch power at (chipTable[0] - chipTable[3]) * bonusPower / 100 +
     * (chipTable[3] << 8); with bonusPower 50 that is 3 * 50 / 100 + 5120 = 5121.
     */
    private static int[] chipTable = new int[]{23, 22, 21, 20};
    /**
     * Time on GameState.nowMillis until which followPlayer keeps gliding the ball through passTo
     * instead of pinning it to the owner.
     */
    public static long recoverUntil;
    /**
     * One-shot flag read by kickBy: the next kick starts from the ball's own position with half
     * the usual offset, and the flag then clears.
     */
    public static boolean pendingBounce = false;
    /**
     * Length of the last startFlight displacement, at least 1, taken before any mode adjustment.
     */
    public static int lastStep = 0;
    /**
     * Extra power for the next launch. Modes 0 and 5 add it to their constants and then zero it,
     * modes 2 and 8 read it as a 0 to 100 percentage, and kickBy zeroes it.
     */
    public static int bonusPower = 0;
    public static boolean onPitchUnused;

    /**
     * Converts elapsed milliseconds into whole 25 ms physics steps and carries the rest; a carry
     * of 10 plus 60 ticks gives frameStep 2 and leaves 20. When less than one step has built up,
     * frameStep is forced to 1 and the carry dropped, so every call advances at least one step.
     */
    public static void advanceTime(int ticks) {
        // A negative carry counts as empty.
        if (clockRemainder < 0) {
            clockRemainder = 0;
        }
        clockRemainder += ticks;
        frameStep = 0;
        while (clockRemainder >= 25) {
            clockRemainder -= 25;
            frameStep++;
        }
        if (frameStep == 0) {
            frameStep = 1;
            clockRemainder = 0;
        }
    }
    /**
     * Bounds for kickFrom's keeper strength, multiplied by 64: the defaults give 128 to 320, where
     * 256 in applyImpulse keeps the speed unchanged.
     */
    public static int randMin = 2;
    public static int randMax = 5;
    /**
     * Percent playback speeds that updateAnimSpeed applies to unit animation frame ranges.
     */
    public static int[] dribbleScale = new int[]{77, 75, 60};
    /**
     * Index of the plotted step the ball has reached. updateMotion advances it by frameStep and
     * keeps it below 290, so seg + 1 and the look-ahead of nine steps stay inside the 300-entry
     * arrays.
     */
    public static int trailIndex;
    /**
     * -1 right after simulatePath; the first updateMotion that follows stores clockRemainder here
     * as the phase of step 0.
     */
    private static int trailStart;
    /**
     * Position along the plot in 1/256 steps: the high bits pick the segment and the low 8 bits
     * the fraction, so 384 means half-way from step 1 to step 2.
     */
    public static int trailFrac;

    /**
     * Tests the point against the stretch from the ball to the plotted step offset entries ahead,
     * with tolerance 1280, and returns GameState.isSegmentClear's answer. The result is false at
     * rest or carried (modes 6 and 7), where there is no plot to follow. trailIndex + offset must
     * stay below 300.
     */
    public static boolean isNearTrail(int x, int y, int offset) {
        boolean near;
        if (mode != 7 && mode != 6) {
            int idx = trailIndex + offset;
            near = GameState.isSegmentClear(x, y, current.posX, current.posY, pathX[idx], pathY[idx], 1280);
        } else {
            near = false;
        }
        return near;
    }

    /**
     * True only when the ball's next step, from its position to position plus velocity, passes
     * within radius of the point according to Board.crossesSegment, and the ball is at or below
     * height at either end of that step; updatePhysics uses it for the two posts.
     */
    private static boolean isBlockedBy(int lineX, int lineY, int radius, int height) {
        return !Board.crossesSegment(current.posX, current.posY, current.posX + current.velX, current.posY + current.velY, lineX, lineY, radius) ? false : current.posH <= height || current.posH + current.velZ <= height;
    }

    /**
     * Checks one screen coordinate against 0 to the screen width (horizontal) or height, both ends
     * inclusive.
     */
    static boolean isInBounds(boolean horizontal, int value) {
        return horizontal ? value >= 0 && value <= GameState.screenWidth : value >= 0 && value <= GameState.screenHeight;
    }

    /**
     * Launches the current ball toward (tx, ty) at height th. It sets dirX/dirY, gravity, the two
     * friction speeds and the first velocity for the mode, then calls simulatePath with curve and
     * side to plot the flight. mode is also stored in Ball.mode, which later steps read, so a mode
     * without a case keeps the old velocities but is still plotted.
     */
    protected static void startFlight(int mode, int tx, int ty, int th, int curve, int side) {
        int dx = tx - current.posX;
        int dy = ty - current.posY;
        Unit nearest;
        if (Unit.nearestEnemy != null) {
            nearest = Unit.nearestEnemy;
        } else {
            nearest = Unit.player;
        }
        // onPitch records where the nearest unit stands before any event is raised.
        if (nearest.map.isInsideHalf(nearest.posX, nearest.posY)) {
            onPitch = true;
        } else {
            onPitch = false;
        }
        // Modes 1 and 9 raise event 78 or 87, except in game mode 5; 87 needs a unit outside slot
        // 0, no aim, and the ball outside that team's box.
        if ((mode == 1 || mode == 9) && Board.gameMode != 5) {
            if (nearest != null && nearest.isSpecialCase()) {
                GameState.notifyEvent(78);
            } else if ((nearest == null || nearest.slotIndex != 0) && !Unit.aimed && !nearest.map.isInsideBox(current.posX, current.posY)) {
                GameState.notifyEvent(87);
            }
        }
        if (nearest != null) {
            nearest.onBallKicked();
        }
        int len = GameState.approxLength(dx, dy);
        // A long mode 0 kick aimed off the field is cut to the box ±135168 by ±86272 and measured
        // again, while targetX/targetY keep the unclamped point.
        if (mode == 0 && len > 98304 && !GameState.isInside(tx, ty, 0) && nearest != null) {
            dx = GameState.clamp(tx, -135168, 135168) - current.posX;
            dy = GameState.clamp(ty, -86272, 86272) - current.posY;
            len = GameState.approxLength(dx, dy);
        }
        // Guards the divisions below; a zero-length kick gets direction 0, 0.
        if (len <= 0) {
            len = 1;
        }
        lastStep = len;
        current.targetX = tx;
        current.targetY = ty;
        current.targetH = th;
        // Unit heading scaled by 256: dx 3000 and dy 4000 with a len of 5000 give 153 and 204.
        dirX = (dx << 8) / len;
        dirY = (dy << 8) / len;
        // Each launch starts unlanded, with no pending hit and no curve flag; the mode branches
        // may set landed.
        hitFlag = false;
        landed = false;
        Ball.mode = mode;
        curvedKick = false;
        switch (mode) {
            case 0:
            case 5:
            {
                // Modes 0 and 5 take the tuning constants plus any bonus, then use the bonus up.
                current.gravity = baseSpeed + bonusPower;
                speedLow = shotPower + bonusPower;
                speedHigh = tenseSpeed + bonusPower;
                bonusPower = 0;
                if (mode == 0) {
                    Unit target = null;
                    if (Unit.nearestEnemy != null) {
                        target = Unit.nearestEnemy;
                    } else if (Unit.partner != null) {
                        target = Unit.partner;
                    }
                    // Against a unit in state2 1 and attackStage 1, the length grows by 3840 (by
                    // 5376 when that unit is not inUse); otherwise it grows by
                    // GameTables.scrollSpeed.
                    if (target != null && target.state2 == 1 && target.attackStage == 1) {
                        if (target.inUse) {
                            len += 3840;
                        } else {
                            len += 5376;
                        }
                    } else {
                        len += GameTables.scrollSpeed;
                    }
                    // A length outside 6144 to 98304 is clamped and marks curvedKick; 120000, for
                    // example, becomes 98304.
                    int clamped = GameState.clamp(len, 6144, 98304);
                    if (clamped != len) {
                        curvedKick = true;
                    }
                    len = clamped;
                }
                // Power is the length times speedHigh over 128, passed through
                // GameState.limitSpeed, and a third of it goes upward.
                int power = GameState.limitSpeed(len * speedHigh >> 7);
                current.velX = dirX * power >> 8;
                current.velY = dirY * power >> 8;
                current.velZ = power / 3;
                // A ball resting below height 1024 starts the flight at height 1.
                if (current.posH < 1024) {
                    current.posH = 1;
                }
                // Only mode 5 counts as landed from the start.
                landed = mode == 5;
                break;
            }
            case 1:
            case 9:
            {
                int limit;
                // The upper length limit depends on the game mode: 107520 in mode 5, 128000 in
                // modes 4 and 7, and 97280 otherwise.
                if (Board.gameMode == 5) {
                    limit = 107520;
                } else if (Board.gameMode != 4 && Board.gameMode != 7) {
                    limit = 97280;
                } else {
                    limit = 128000;
                }
                // The length is clamped to 30720..limit, and gravity moves linearly from the
                // mode's first constant at 30720 to its second at limit. In mode 9, a clamped
                // length half-way along gives panelHeightSmall - 50 minus half of
                // (panelHeightSmall - panelHeightTiny).
                int clamped = GameState.clamp(len, 30720, limit);
                if (Ball.mode == 9) {
                    Ball cur = current;
                    int base = GameTables.panelHeightSmall - 50;
                    int span = (GameTables.panelHeightSmall - GameTables.panelHeightTiny) * (clamped - 30720);
                    limit -= 30720;
                    cur.gravity = base - span / limit;
                    speedLow = liftSpeed;
                    speedHigh = speedHigh = ballLimitA - 22;
                } else if (Unit.skipCheck) {
                    Ball cur = current;
                    int heightLarge = GameTables.panelHeightLarge;
                    int span = (GameTables.panelHeightLarge - GameTables.panelHeightMedium) * (clamped - 30720);
                    limit -= 30720;
                    cur.gravity = heightLarge - span / limit;
                    speedLow = speedHighB;
                    speedHigh = speedHighC;
                } else {
                    Ball cur = current;
                    int widthLarge = GameTables.panelWidthLarge;
                    int span = (GameTables.panelWidthLarge - GameTables.panelWidthSmall) * (clamped - 30720);
                    limit -= 30720;
                    cur.gravity = widthLarge - span / limit;
                    speedLow = speedFactorB;
                    speedHigh = ballLimitB;
                }
                int power = GameState.limitSpeed(clamped * 8 * speedHigh / 3 >> 8);
                current.velX = dirX * power >> 8;
                current.velY = dirY * power >> 8;
                // Upward speed combines the height gain to th and gravity times the squared
                // horizontal power, divided by power times speedHigh, so a higher th or heavier
                // gravity gives a steeper launch.
                current.velZ = (speedHigh * 4 * speedHigh * (th - current.posH >> 8) + current.gravity * (power * power >> 8)) / ((power * speedHigh >> 8) * 4);
                // A grounded ball starts at height 1. With skipCheck, a ball already in the air
                // takes its first step now; otherwise its lift is cut by an eighth, so 800 becomes
                // 700.
                if (current.posH == 0) {
                    current.posH = 1;
                }
                else if (Unit.skipCheck) {
                    current.posX += current.velX;
                    current.posY += current.velY;
                    current.posH += current.velZ;
                } else {
                    current.velZ -= current.velZ >> 3;
                }
                break;
            }
            case 2:
            case 8:
            {
                // Modes 2 and 8 make Unit.player the carrier before launch.
                Unit.carrier = Unit.player;
                // Mode 8 uses fixed constants. Mode 2 reads bonusPower as a percent: 0 gives the
                // last powerTable entry and hudPositions[3], and 100 gives the first entry and
                // hudPositions[0], less the small constants.
                if (Ball.mode == 8) {
                    current.gravity = powerTable[0] - 4;
                    speedLow = headSpeed;
                    speedHigh = GameTables.hudPositions[0];
                } else {
                    current.gravity = (powerTable[0] - powerTable[powerTable.length - 1]) * bonusPower / 100 + powerTable[powerTable.length - 1] - 4;
                    speedLow = headSpeed;
                    speedHigh = (GameTables.hudPositions[0] - GameTables.hudPositions[3]) * bonusPower / 100 + GameTables.hudPositions[3] - 2;
                }
                // Lengths over 40960 lose a quarter, so 60000 becomes 45000; power is then capped
                // by the chipTable formula.
                len = len > 40960 ? len - (len >> 2) : len;
                int power = GameState.limitSpeed(len * 3 * speedHigh >> 8);
                if (power > (chipTable[0] - chipTable[chipTable.length - 1]) * bonusPower / 100 + (chipTable[chipTable.length - 1] << 8)) {
                    power = (chipTable[0] - chipTable[chipTable.length - 1]) * bonusPower / 100 + (chipTable[chipTable.length - 1] << 8);
                }
                current.velX = dirX * power >> 8;
                current.velY = dirY * power >> 8;
                // If the ball starts at the target height, lift comes from power times gravity
                // over speedHigh, divided by 16; otherwise it comes from the target height alone.
                if (current.posH == th) {
                    current.velZ = power * current.gravity / speedHigh >> 4;
                } else {
                    current.velZ = GameState.limitSpeed(th * 2 * speedHigh >> 8);
                }
                if (current.posH == 0) {
                    current.posH = 1;
                }
                // landed starts true for modes 2, 8 and 4.
                landed = true;
                break;
            }
            case 4:
            {
                // Mode 4 fixes lift at 1024 and derives horizontal power as (2 * len + speedHigh *
                // scale * scale) / (2 * scale), where scale = 2048 / gravity; a gravity of 64
                // gives scale 32. gravity must not be zero here.
                current.gravity = GameTables.topBarY;
                speedLow = GameTables.lifeBarWidth;
                speedHigh = GameTables.lifeBarHeight;
                int scale = 2048 / current.gravity;
                int power = (len * 2 + speedHigh * scale * scale) / (scale * 2);
                current.velX = dirX * power >> 8;
                current.velY = power * dirY >> 8;
                current.velZ = 1024;
                landed = true;
                break;
            }
            default:
                break;
         }
        // The plot is built from the velocities just set; simulatePath puts the ball back in its
        // launch state, so the plot, heading, target and trail counters are what change.
        simulatePath(curve, side);
    }

    /**
     * Kicks the current ball from unit u. Power comes from the unit's defense, attack and flags,
     * and Unit.scaleVelocity or setVelocityDir16 is called before reading Unit.offsetX/offsetY as
     * the kick offset. Defense 70 gives a base of 1300; without flag 0x10 the power is 130 * 1300
     * / 100 = 1690, and an inUse unit facing away from targetFacing drops it to 1014.
     */
    protected static void kickBy(Unit u) {
        int base = 1400 - (u.defense - 50) * 5;
        int power = ((u.flags & 0x10) != 0 ? Unit.lerpScaled(u.attack, 100, 130) : 130) * base / 100;
        bonusPower = 0;
        if (u.inUse && u.facing != u.targetFacing) {
            power = power * 3 / 5;
        }
        // Units with defense below 60 get a fifth more.
        if (u.defense - 55 < 5) {
            power += power / 5;
        }
        // Without the ball close, and outside an aimed kick by the controlled active unit, the
        // push is a tenth and the offset is then multiplied by four; no flight starts in that
        // case.
        if (!u.ballNear && (u != Unit.activeUnit || !GameState.isPlayerControlled() || !GameState.aimEnabled)) {
            power /= 10;
            Unit.scaleVelocity(power, u.velX, u.velY, 0);
            Unit.offsetX <<= 2;
            Unit.offsetY <<= 2;
        }
        int kicked;
        if (u.ballNear) {
            // An aimed kick by the controlled active home unit goes a quarter harder, in the last
            // input direction or a random pick when there is none.
            if (u.map == Board.homeTeam && u == Unit.activeUnit && GameState.isPlayerControlled() && GameState.aimEnabled) {
                int aimedPower = power * 5 / 4;
                if (Unit.lastAction != -1) {
                    Unit.setVelocityDir16(aimedPower, Unit.lastAction);
                } else {
                    Unit.setVelocityDir16(aimedPower, GameState.pickRandom(GameState.pickX, GameState.pickY));
                }
                kicked = 1;
            } else {
                Unit.scaleVelocity(power, u.velX, u.velY, 0);
                kicked = 0;
            }
            // A pending bounce kicks from the ball's position with the offset halved; otherwise
            // the kick starts from the unit's position with the offset times five.
            if (pendingBounce) {
                Unit.offsetX >>= 1;
                Unit.offsetY >>= 1;
                pendingBounce = false;
                startFlight(0, current.posX + Unit.offsetX, current.posY + Unit.offsetY, 0, -1, -1);
            } else {
                Unit.offsetX *= 5;
                Unit.offsetY *= 5;
                startFlight(0, u.posX + Unit.offsetX, u.posY + Unit.offsetY, 0, -1, -1);
            }
        } else {
            kicked = 0;
        }
        // Only an aimed kick records its direction in Unit.hitFlag2 and marks the unit's team as
        // having the ball; otherwise hitFlag2 becomes -1.
        if (kicked != 0) {
            if (Unit.lastAction != -1) {
                Unit.hitFlag2 = Unit.lastAction;
            } else {
                Unit.hitFlag2 = GameState.pickRandom(GameState.pickX, GameState.pickY);
            }
            u.map.hasBall = true;
        } else {
            Unit.hitFlag2 = -1;
        }
    }

    /**
     * Works like isNearTrail but uses tolerance 426 and tests one plotted segment: seg 0 runs from
     * the ball to step trailIndex, and seg n from step trailIndex + n - 1 to trailIndex + n.
     */
    public static boolean isPathClear(int x, int y, int seg) {
        boolean clear;
        if (mode != 7 && mode != 6) {
            if (seg == 0) {
                clear = GameState.isSegmentClear(x, y, current.posX, current.posY, pathX[trailIndex], pathY[trailIndex], 426);
            } else {
                int idx = trailIndex + seg;
                clear = GameState.isSegmentClear(x, y, pathX[idx - 1], pathY[idx - 1], pathX[idx], pathY[idx], 426);
            }
        } else {
            clear = false;
        }
        return clear;
    }

    /**
     * True when the rectangle {x, y, width, height} overlaps the screen, edges included; the
     * 1-by-1 screenPos passes for x from -1 to screenWidth.
     */
    static boolean isInsideRect(int[] rect) {
        return rect[0] <= GameState.screenWidth && rect[1] <= GameState.screenHeight && rect[2] + rect[0] >= 0 && rect[3] + rect[1] >= 0;
    }

    /**
     * Allocates the 60-slot pool and snapshot arrays and empties the count; current and spareA to
     * spareD are left as they are.
     */
    public static void initPool() {
        ballPool = new Ball[60];
        ballSnapshots = new Ball[60];
        poolCount = 0;
        // A new pool starts with no officials and no held player, so setup 102 hands the first
        // official to spareE and the next two to sidePlayers again, as in the first match.
        spareE = null;
        sidePlayers[0] = null;
        sidePlayers[1] = null;
        heldPlayer = null;
    }

    /**
     * Drops every static entity reference this class holds, current included, so static physics
     * calls after this need a new current.
     */
    public static void releasePool() {
        ballPool = null;
        current = null;
        spareA = null;
        spareB = null;
        spareC = null;
        spareD = null;
        spareE = null;
        heldPlayer = null;
        ballSnapshots = null;
        sidePlayers[0] = null;
        sidePlayers[1] = null;
    }

    /**
     * Effects.defaultDelay is also the value render uses as its draw scale.
     */
    public static int getDelay() {
        return Effects.defaultDelay;
    }

    /**
     * Moves this entity one frame. Type 80 follows the plot (or integrates velocity in modes 6 and
     * 7), then checks for out of play, goals and restarts. Other types integrate velocity over
     * frameMs and apply the unit rules for goals, boxes and field edges; that branch casts this to
     * Unit, so only Unit objects may take it.
     */
    private void updateMotion() {
        // The start-of-frame position feeds the crossing tests and the undo moves below.
        prevPosX = this.posX;
        prevPosY = this.posY;
        prevPosH = this.posH;
        if (this.actionType == 80) {
            if (mode != 7 && mode != 6) {
                // Inside a goal the ball steps through the plot one entry per frame and stops
                // advancing at 289.
                if (isBallInGoal()) {
                    this.posX = pathX[trailIndex];
                    this.posY = pathY[trailIndex];
                    this.posH = pathZ[trailIndex];
                    if (trailIndex < 289) {
                        trailIndex++;
                    }
                } else if (mode == 0 && Unit.protectingTarget) {
                    this.posX = prevPosX;
                    this.posY = prevPosY;
                    this.posH = prevPosH;
                } else {
                    // On the first frame after a new plot, the current carry becomes the phase of
                    // step 0, and any frame time beyond 25 ms is added as a fraction; a frameMs of
                    // 35 adds (10 << 8) / 25 = 102.
                    if (trailIndex == 0 && trailStart == -1) {
                        trailStart = clockRemainder;
                        if (GameState.frameMs - 25 > 0) {
                            trailFrac += (GameState.frameMs - 25 << 8) / 25;
                        }
                    }
                    // The position is interpolated between steps seg and seg + 1 by the low 8 bits
                    // of trailFrac; 384 puts the ball half-way from step 1 to step 2.
                    int seg = trailFrac != 0 ? trailFrac >> 8 : 0;
                    this.posX = pathX[seg];
                    this.posY = pathY[seg];
                    this.posH = pathZ[seg];
                    int nextX = pathX[seg + 1];
                    int nextY = pathY[seg + 1];
                    int nextZ = pathZ[seg + 1];
                    this.posX += (nextX - this.posX) * (trailFrac & 255) >> 8;
                    this.posY += (nextY - this.posY) * (trailFrac & 255) >> 8;
                    this.posH += (nextZ - this.posH) * (trailFrac & 255) >> 8;
                    // trailIndex advances only while trailIndex + frameStep stays under 290, so
                    // seg + 1 and updatePhysics' look-ahead stay inside the arrays.
                    if (trailIndex < 290 - frameStep) {
                        if (trailIndex == 0 && frameStep == 0) {
                            trailIndex++;
                        } else {
                            trailIndex += frameStep;
                        }
                        int idx;
                        int t;
                        // The fraction is measured from trailStart, and one step is borrowed when
                        // the carry has wrapped below it. With trailStart 10, clockRemainder 5 and
                        // trailIndex 4, idx is 3, t is 20 and trailFrac is 768 + 204 = 972.
                        if (clockRemainder >= trailStart) {
                            idx = trailIndex;
                            t = clockRemainder - trailStart;
                        } else {
                            idx = GameState.max(0, trailIndex - 1);
                            t = clockRemainder + 25 - trailStart;
                        }
                        trailFrac = (idx << 8) + (t << 8) / 25;
                    }
                }
            } else {
                boolean touch = GameState.hasTouch;
                // At rest or carried, the position moves by velocity times frameMs / 1000, scaled
                // by uiScale.
                this.posX += velX * GameState.frameMs * RenderConstants.uiScale / 1000;
                this.posY += velY * GameState.frameMs * RenderConstants.uiScale / 1000;
                this.posH += velZ * GameState.frameMs * RenderConstants.uiScale / 1000;
                // In game mode 7 the ball is pinned to Board.lockX/lockY while the nearest enemy
                // unit is in state2 0.
                if (7 == Board.gameMode && Unit.nearestEnemy != null && Unit.nearestEnemy.state2 == 0 && (this.posX != Board.lockX || this.posY != Board.lockY)) {
                    this.posX = Board.lockX;
                    this.posY = Board.lockY;
                }
                // A carried ball that would end more than 1280 from that unit is held back while
                // the unit's own distance is under 1280.
                if (mode == 7 && Unit.nearestEnemy != null && Unit.nearestEnemy.state2 == 0 && GameState.approxLength(this.posX - Unit.nearestEnemy.posX, this.posY - Unit.nearestEnemy.posY) > 1280 && Unit.nearestEnemy.distance < 1280) {
                    this.posX = prevPosX;
                    this.posY = prevPosY;
                    this.posH = prevPosH;
                }
            }
            // protectingTarget only lasts through a mode 0 flight.
            if (mode != 0) {
                Unit.protectingTarget = false;
            }
            // Crossing x = 0 in either direction, or leaving the area GameState.isInside tests
            // with margin 2, calls onBallOut.
            if (this.posX > 0 && prevPosX < 0 || this.posX < 0 && prevPosX > 0 || !GameState.isInside(this.posX, this.posY, 2)) {
                GameState.onBallOut();
            }
            // Event 147 fires when a mode 1 or 9 ball leaves the player's own box this frame while
            // that player, outside slot 0, stands in it.
            if ((mode == 9 || mode == 1) && Unit.player != null && Unit.player.slotIndex != 0 && Unit.player.map.isInsideBox(Unit.player.posX, Unit.player.posY) && !Unit.player.map.isInsideBox(this.posX, this.posY) && Unit.player.map.isInsideBox(this.prevPosX, this.prevPosY)) {
                GameState.notifyEvent(147);
            }
            if (this.posH < 0) {
                this.posH = 0;
            }
            // Goal and out-of-play handling runs only in game mode 0, while not frozen, and with
            // the ball outside isInside(..., 0).
            if (Board.gameMode == 0 && !frozen && !GameState.isInside(this.posX, this.posY, 0)) {
                Unit nearest;
                if (Unit.nearestEnemy != null) {
                    nearest = Unit.nearestEnemy;
                } else {
                    nearest = Unit.player;
                }
                // outTimer climbs by frameStep in a goal and falls outside one, and it snaps to 0
                // when its sign disagrees; from -3 with frameStep 1, the first frame in a goal
                // gives -2, which is reset to 0.
                if (isBallInGoal()) {
                    if (frameStep == 0) {
                        outTimer++;
                    } else {
                        outTimer += frameStep;
                    }
                    if (outTimer < 0) {
                        outTimer = 0;
                    }
                } else {
                    if (frameStep == 0) {
                        outTimer--;
                    } else {
                        outTimer -= frameStep;
                    }
                    if (outTimer > 0) {
                        outTimer = 0;
                    }
                }
                GameState.pendingCue = false;
                // Five steps in a goal confirm it. In matchState 99, cue 13 and event 141 or 142
                // play once, guarded by Board.warned; 142 gets a 70 percent chance when the ball's
                // y sign is opposite to Unit.fallbackY's.
                if (outTimer >= 5) {
                    if (GameState.matchState == 99) {
                        if (!Board.warned) {
                            GameState.playCue(13);
                            if (GameState.randRange(0, 99) < 70 && (this.posY > 0 && Unit.fallbackY < 0 || this.posY < 0 && Unit.fallbackY > 0)) {
                                GameState.notifyEvent(142);
                            } else {
                                GameState.notifyEvent(141);
                            }
                        }
                        Board.warned = true;
                    } else {
                        // side is Board.enemySide for positive x and the other side otherwise; the
                        // other team gets team action 1 at (0, 1536), and side recalculates its
                        // players.
                        int side;
                        if (this.posX > 0) {
                            side = Board.enemySide;
                        } else {
                            side = 1 - Board.enemySide;
                        }
                        Board.setTeamAction(1, 1 - side, 0, 1536);
                        Board.teams[side].recalcPlayers();
                        // With a and b the counts for side's and the other side's rank, (a - b) *
                        // (a - 1 - b) <= 0 holds for whole numbers only when a equals b or b + 1.
                        // For example, 2 and 1 give 1 * 0 = 0, so the away team turns defensive.
                        if ((GameState.countPlayers(Board.teams[side].rank) - GameState.countPlayers(Board.teams[1 - side].rank))
                                * (GameState.countPlayers(Board.teams[side].rank) - 1 - GameState.countPlayers(Board.teams[1 - side].rank)) <= 0) {
                            Board.awayTeam.setDefensive(true);
                        }
                        GameState.setActiveTeam(side);
                        // side is compared with the team of the unit in focus: Board.focusUnit in
                        // matchState 99; otherwise the nearest enemy unit; otherwise the carrier,
                        // when the player is in slot 0 and the carrier is on side; otherwise the
                        // player. A mismatch raises event 139.
                        if (side != (GameState.matchState == 99 ? Board.focusUnit
                                : Unit.nearestEnemy != null ? Unit.nearestEnemy
                                : Unit.player != null && Unit.player.slotIndex == 0 && Unit.carrier != null && Unit.carrier.map.side == side ? Unit.carrier : Unit.player).map.side) {
                            GameState.notifyEvent(139);
                        } else {
                            // The message is 62 when the two counts total 1, 57 when they are
                            // equal, 61 when side has fewer, 186 on a coin flip when side leads by
                            // 3 or more, and 56 otherwise.
                            int messageId = GameState.countPlayers(Board.teams[0].rank) + GameState.countPlayers(Board.teams[1].rank) == 1 ? 62
                                    : GameState.countPlayers(Board.teams[0].rank) == GameState.countPlayers(Board.teams[1].rank) ? 57
                                    : GameState.countPlayers(Board.teams[side].rank) < GameState.countPlayers(Board.teams[1 - side].rank) ? 61
                                    : GameState.countPlayers(Board.teams[side].rank) - 3 >= GameState.countPlayers(Board.teams[1 - side].rank) && GameState.randRange(0, 1) == 1 ? 186 : 56;
                            GameState.showMessage(176, messageId, -1);
                        }
                    }
                } else if (GameState.matchState == 99) {
                    // In matchState 99 a cue plays only while the counter is exactly -2.
                    if (outTimer == -2) {
                        if (1 - Board.penaltySide == 0 && Board.penaltyCount != 0) {
                            GameState.playCue(205);
                        } else if (Board.penaltyCount != 0) {
                            GameState.playCue(206);
                        }
                    }
                } else if (outTimer < 0) {
                    // The restart depends on where the ball left, relative to the nearest unit
                    // team's leftToRight. Within ±135168 in x it has crossed a side line (|y| >
                    // 86272), and team action 3 goes to the other side. Past +135168 when
                    // leftToRight (-135168 otherwise) it is team action 4, and past the opposite
                    // end team action 5.
                    if (nearest.map.leftToRight ? this.posX >= -135168 : this.posX <= 135168) {
                        if (nearest.map.leftToRight ? this.posX <= 135168 : this.posX >= -135168) {
                            if (this.posY > 86272 || this.posY < -86272) {
                                GameState.notifyEvent(93);
                                Board.setTeamAction(3, 1 - nearest.map.side, this.posX, this.posY <= 0 ? -87808 : 88320);
                                GameState.playCue(7);
                                boolean paused;
                                // Both sidePlayers get setPaused2(true) unless the side taking
                                // action 3 plays leftToRight.
                                if (Board.teams[1 - nearest.map.side].leftToRight) {
                                    paused = false;
                                } else {
                                    paused = true;
                                }
                                sidePlayers[0].setPaused2(paused);
                                sidePlayers[SIDE_B].setPaused2(paused);
                            }
                        } else {
                            if (mode != 2 && mode != 8) {
                                GameState.notifyEvent(97);
                            } else {
                                GameState.notifyEvent(154);
                            }
                            // For modes 2, 8 and 3, with the ball between sideMinY and sideMaxY,
                            // GameState.cueSet is raised and Board.allowPass cleared.
                            if ((mode == 2 || mode == 8 || mode == 3) && current.posY > GameState.sideMinY << 8 && current.posY < GameState.sideMaxY << 8) {
                                GameState.cueSet = true;
                                Board.allowPass = false;
                            }
                            if (mode == 2 || mode == 8) {
                                GameState.playCue(206);
                            }
                            GameState.playCue(7);
                            Board.setTeamAction(4, 1 - nearest.map.side, nearest.map.leftToRight ? GameState.sideOffset << 8 : -GameState.sideOffset << 8, current.posY > 0 ? 12800 : -12800);
                            // The figure on the ball's x half (sidePlayers[0] for negative x) goes
                            // idle and approaches its target.
                            if (current.posX < 0) {
                                sidePlayers[0].setIdle(true);
                                sidePlayers[0].approachTarget();
                            } else {
                                sidePlayers[SIDE_B].setIdle(true);
                                sidePlayers[SIDE_B].approachTarget();
                            }
                        }
                    } else {
                        GameState.notifyEvent(94);
                        Board.setTeamAction(5, 1 - nearest.map.side, nearest.map.leftToRight ? -134400 : 134400, this.posY <= 0 ? -85504 : 85504);
                        if (current.posX < 0) {
                            sidePlayers[0].setIdle(true);
                            sidePlayers[0].approachTarget();
                        } else {
                            sidePlayers[SIDE_B].setIdle(true);
                            sidePlayers[SIDE_B].approachTarget();
                        }
                        GameState.playCue(7);
                        // The ball's ground point is projected and queued for drawing.
                        GameState.projectPoint(this.posX, this.posY, 0);
                        GameState.queueDraw(false, GameState.screenX, GameState.screenY, 1, -1);
                    }
                }
            } else {
                // Back inside the field, the out counter restarts from zero.
                outTimer = 0;
            }
            // A mode 0 ball counts as landed once its step crosses the target point, or, in
            // weather 1, once it is on the ground and not rising.
            if (mode == 0 && !landed) {
                if (GameState.crossesLine(targetX, targetY, this.posX, this.posY, prevPosX, prevPosY)) {
                    landed = true;
                    hitFlag = true;
                } else if (GameState.weather == 1 && velZ <= 0 && posH <= 0) {
                    landed = true;
                }
            }
        } else if (this.actionType != 102 || this.stationary) {
            boolean touch = GameState.hasTouch;
            this.posX += velX * GameState.frameMs * RenderConstants.uiScale / 1000;
            this.posY += velY * GameState.frameMs * RenderConstants.uiScale / 1000;
            this.posH += velZ * GameState.frameMs * RenderConstants.uiScale / 1000;
            if (posH < 0) {
                posH = 0;
            }
            Unit unit = (Unit) this;
            if (unit.retreating) {
                // A retreating unit may not enter either goal area, tested with margins of 2 in x
                // and 10 in y; its x/y move is undone, and animation 125 also stops it.
                boolean shouldRetreat = GameState.abs(posX) > GameState.halfLength + 2 << 8
                    && GameState.abs(posX) < GameState.fieldRight << 8
                    && posY > GameState.fieldTop - 10 << 8
                    && posY < GameState.fieldBottom + 10 << 8
                    && posH < GameState.maxHeight << 8;
                if (shouldRetreat) {
                    this.posX = this.prevPosX;
                    this.posY = this.prevPosY;
                }
                if (unit.animId == 125) {
                    this.velX = 0;
                    this.velY = 0;
                }
            }
            // Under Board.unitLock, a retreating type 100 unit other than the focus unit is held
            // back while it is within 30720 of the ball and farther from it than its
            // targetX3/targetY3 point is.
            if (Board.unitLock && this.actionType == 100 && unit != Board.focusUnit && unit.retreating) {
                int lastHit = GameState.lastHit;
                int currentDist = GameState.distanceMetric(current.posX - posX, current.posY - posY);
                int targetDist = GameState.distanceMetric(current.posX - unit.targetX3, current.posY - unit.targetY3);
                if (currentDist < 30720 && currentDist > targetDist) {
                    this.posX = this.prevPosX;
                    this.posY = this.prevPosY;
                    this.posH = this.prevPosH;
                }
            }
            // Box, area and half entry events are raised only for the nearest enemy unit or the
            // partner, each once until its cue flag is raised again elsewhere; box entry also
            // needs fewer than three of unit.world's players 1 to 10 inside that box, and a 50
            // percent roll.
            if (Board.gameMode == 0 && (unit == Unit.nearestEnemy || unit == Unit.partner)) {
                if (GameState.boxEntryCue && unit.world.isInsideBox(this.posX, this.posY) && !unit.world.isInsideBox(this.prevPosX, this.prevPosY)) {
                    int insideCount = 0;
                    for (int i = 1; i < 11; i++) {
                        if (unit.world.isInsideBox(unit.world.players[i].posX, unit.world.players[i].posY)) {
                            insideCount++;
                        }
                    }
                    if (insideCount < 3 && GameState.randRange(0, 99) < 50) {
                        GameState.notifyEvent(66);
                        GameState.boxEntryCue = false;
                        GameState.boxEntryTick = GameState.tick;
                        GameState.areaEntryCue = false;
                    }
                }
                if (GameState.areaEntryCue && unit.world.isInsideArea(this.posX, this.posY) && !unit.world.isInsideArea(this.prevPosX, this.prevPosY)) {
                    GameState.notifyEvent(68);
                    GameState.areaEntryCue = false;
                    GameState.areaEntryTick = GameState.tick;
                }
                if (GameState.halfEntryCue && !unit.world.isInsideBox(this.posX, this.posY) && unit.map.isInsideHalf(this.posX, this.posY) && !unit.map.isInsideHalf(this.prevPosX, this.prevPosY)) {
                    GameState.notifyEvent(70);
                    GameState.halfEntryCue = false;
                    GameState.halfEntryTick = GameState.tick;
                }
            }
            // ageCounter adds the distance moved this frame, in game mode 0, outside replays and
            // while input is not locked.
            if (Board.gameMode == 0 && (this.actionType == 100 || this.actionType == 101) && !GameState.replayFlag && !TouchMapper.inputLocked) {
                unit.ageCounter += GameState.approxLength(unit.posX - unit.prevPosX, unit.posY - unit.prevPosY);
            }
            // Type 101 units get aggression 99 on leaving their own team's box and reload their
            // stats on entering it.
            if (this.actionType == 101) {
                if (!unit.map.isInsideBox(this.posX, this.posY) && unit.map.isInsideBox(this.prevPosX, this.prevPosY)) {
                    unit.aggression = 99;
                } else if (unit.map.isInsideBox(this.posX, this.posY) && !unit.map.isInsideBox(this.prevPosX, this.prevPosY)) {
                    unit.loadStats(true);
                }
            }
            // A unit stepping outside isInside(..., 2) is clamped back into ±135168 by ±86272. If
            // it was active2, it ends its turn and the ball gets a mode 0 flight along the unit's
            // velocity; stationary units then go idle, and others reset state2.
            if ((Board.gameMode == 0 || Board.subState == 3) && (!unit.retreating || unit == Unit.nearestEnemy || unit == Unit.partner) && !GameState.isInside(this.posX, this.posY, 2) && GameState.isInside(this.prevPosX, this.prevPosY, 2) && !unit.stationary) {
                this.posX = GameState.clamp(this.posX, -135168, 135168);
                this.posY = GameState.clamp(this.posY, -86272, 86272);
                if (unit.active2) {
                    unit.endTurn();
                    startFlight(0, current.posX + unit.velX, current.posY + unit.velY, 0, -1, -1);
                }
                if (unit.stationary) {
                    unit.setIdle(true);
                } else {
                    unit.resetState2();
                }
            }
        }
    }

    // true while the ball is inside either goal
    public static boolean isBallInGoal() {
        // All bounds are exclusive and scaled by 256: |x| strictly between halfLength and
        // fieldRight, y strictly between fieldTop and fieldBottom, and height below maxHeight.
        return GameState.abs(current.posX) > GameState.halfLength << 8 && GameState.abs(current.posX) < GameState.fieldRight << 8 && current.posY > GameState.fieldTop << 8 && current.posY < GameState.fieldBottom << 8 && current.posH < GameState.maxHeight << 8;
    }

    /**
     * Picks this step's friction magnitude and turns it into frictionX/frictionY along dirX/dirY.
     * Below horizontal speed 1024 a fixed rolling value is used (bottomBarHeight in mode 4,
     * bottomBarY otherwise), except for an unlanded mode 1 or 9 ball or mode 5. Otherwise speedLow
     * applies on the ground and speedHigh in the air; a dir of 181, 181 with speed 100 gives 70,
     * 70, which weather 1 makes 77 and weather 2 makes 63.
     */
    private void updateSpeed() {
        int speed;
        if (GameState.approxLength(velX, velY) <= 1024 && (mode != 1 && mode != 9 || landed) && mode != 5) {
            if (mode == 4) {
                speed = GameTables.bottomBarHeight;
            } else {
                speed = GameTables.bottomBarY;
            }
        } else {
            if (posH <= 0) {
                speed = speedLow;
            } else {
                speed = speedHigh;
            }
            if ((mode == 2 || mode == 8) && curvedKick && GameState.abs(posX) > GameState.abs(targetX)) {
                speed = speed * 6 / 10;
            }
        }
        frictionX = dirX * speed >> 8;
        frictionY = speed * dirY >> 8;
        if (GameState.weather == 1) {
            frictionX = frictionX * 11 / 10;
            frictionY = frictionY * 11 / 10;
        } else if (GameState.weather == 2) {
            frictionX = frictionX * 9 / 10;
            frictionY = frictionY * 9 / 10;
        }
    }

    /**
     * Subtracts friction on each axis until a step would carry the velocity past zero, then sets
     * it to zero; when the dominant axis of dirX/dirY stops, the other is zeroed too. With dirX
     * 256, dirY 0, velX 50 and frictionX 60, both velX and velY become 0.
     */
    private void applyFriction() {
        if (dirX >= 0 && velX <= frictionX || dirX <= 0 && velX >= frictionX) {
            velX = 0;
            if (GameState.abs(dirX) > GameState.abs(dirY)) {
                velY = 0;
                return;
            }
        } else {
            velX -= frictionX;
        }
        if (dirY >= 0 && velY <= frictionY || dirY <= 0 && velY >= frictionY) {
            velY = 0;
            if (GameState.abs(dirX) < GameState.abs(dirY)) {
                velX = 0;
            }
        } else {
            velY -= frictionY;
        }
    }

    /**
     * Runs one vertical step. A ball falling at or below the ground bounces if it is faster than
     * 256 downward and settles otherwise, while a ball in the air or still moving loses gravity
     * from velZ. Every call ends with updateSpeed and applyFriction, so slowing and falling share
     * one step.
     */
    private void applyGravity() {
        if (velZ < 0 && posH <= 0) {
            if (mode == 0 ? velZ < -256 : velZ < -256) {
                // The rebound keeps a quarter of the fall in wet or other non-zero weather, 4/7 in
                // dry weather, or a third for modes 2 and 8 once Unit.actionStep reaches 3; a velZ
                // of -700 gives 175, 400 or 233.
                if (GameState.weather != 0) {
                    velZ = -(velZ >> 2);
                } else if (mode != 2 && mode != 8 || Unit.actionStep < 3) {
                    velZ = -((velZ << 2) / 7);
                } else {
                    velZ = -(velZ / 3);
                }
                // Except in modes 0 and 5, the bounce also pushes the ball forward along dir by an
                // eighth of velZ in modes 1, 9 and 3, or a quarter otherwise, times 5/4; mode 2
                // with velZ 400 adds 125 along dir.
                if (mode != 0 && mode != 5) {
                    int bounce = (mode != 1 && mode != 9 ? (mode == 3 ? velZ / 8 : velZ >> 2) : velZ >> 3) * 5 / 4;
                    velX += dirX * bounce >> 8;
                    velY += bounce * dirY >> 8;
                    // A push that leaves the dominant axis at zero zeroes the other one too.
                    if (velX == 0 && GameState.abs(dirX) > GameState.abs(dirY)) {
                        velY = 0;
                    }
                    if (velY == 0 && GameState.abs(dirX) < GameState.abs(dirY)) {
                        velX = 0;
                    }
                    landed = true;
                    hitFlag = true;
                }
            } else {
                posH = 0;
                velZ = 0;
                if (mode != 0 && mode != 5) {
                    hitFlag = true;
                }
            }
        } else if (posH != 0 || velZ != 0) {
            if (mode == 8 && curvedKick && velZ < 0 && GameState.abs(posX) > GameState.abs(targetX)) {
                velZ -= gravity * 6 / 10;
            } else {
                velZ -= gravity;
            }
        }
        updateSpeed();
        applyFriction();
    }

    /**
     * Fills all 300 plotted steps with one point, marked landed and without a bounce.
     */
    private static void resetPath(int x, int y, int h) {
        for (int i = 0; i < 300; i++) {
            pathX[i] = x;
            pathY[i] = y;
            pathZ[i] = h;
            pathLanded[i] = true;
            pathBounce[i] = false;
        }
    }

    /**
     * Reflects the current ball off a post at (lineX, lineY) by choosing which axis to flip: a
     * step with no x change flips y, and one with no y change flips x. Otherwise offY is the
     * post's y distance from the step's line and crossX is where that line meets y = lineY, and y
     * is flipped only when offY exceeds radius and |crossX| is past lineX. applyImpulse with 128
     * halves everything, so a velY of 800 ends at -200.
     */
    private void steerAway(int lineX, int lineY, int radius) {
        int startX = current.posX;
        int startY = current.posY;
        int endX = current.velX + current.posX;
        int endY = current.velY + current.posY;
        if (startX == endX) {
            applyImpulse(2, 128);
        } else if (startY == endY) {
            applyImpulse(3, 128);
        } else {
            int offY = lineY - ((startY - endY) * lineX / (startX - endX) + startY - (startY - endY) * startX / (startX - endX));
            int crossX = startX + ((startX - endX) * lineY / (startY - endY) - (startX - endX) * startY / (startY - endY));
            if ((offY < 0 ? -offY : offY) > radius && (crossX < 0 ? -crossX : crossX) > lineX) {
                applyImpulse(2, 128);
            } else {
                applyImpulse(3, 128);
            }
        }
    }

    /**
     * Plays the current ball's flight forward for up to 300 steps and records each step. It can
     * bend the airborne part into a sideways arc, then continues the roll until the ball stops.
     * Position, velocities, friction, gravity, landed and hitFlag are saved first and restored at
     * the end, so only the plot, dirX/dirY, targetX/targetY, curvedKick and the trail counters
     * change.
     */
    public static void simulatePath(int curve, int side) {
        // Mode 3 rebounds are capped to ±2560 per axis before plotting.
        if (mode == 3) {
            current.velX = GameState.clamp(current.velX, -2560, 2560);
            current.velY = GameState.clamp(current.velY, -2560, 2560);
        }
        int startX = current.posX;
        int startY = current.posY;
        int startH = current.posH;
        int savedVelX = current.velX;
        int savedVelY = current.velY;
        int savedVelZ = current.velZ;
        int savedFrictionX = current.frictionX;
        int savedFrictionY = current.frictionY;
        int savedGravity = current.gravity;
        boolean savedHit = hitFlag;
        boolean savedLanded = landed;
        pathEnd = -1;
        resetPath(0, 0, 0);
        int step = 0;
        while (step < 300) {
            landed = false;
            hitFlag = false;
            current.applyGravity();
            current.posX += current.velX;
            current.posY += current.velY;
            current.posH += current.velZ;
            // With no partner, each of the first five steps is shortened by
            // GameTables.initialCounters[step] percent of the velocity.
            if (step < 5 && Unit.partner == null) {
                current.posX -= current.velX * GameTables.initialCounters[step] / 100;
                current.posY -= current.velY * GameTables.initialCounters[step] / 100;
            }
            // With a curve, mode 2 ends the airborne part once the ball reaches targetH and has
            // passed targetX, going away from the side of x it started on.
            if (mode == 2 && curve > 0 && current.posH >= current.targetH && (startX > 0 ? current.posX >= current.targetX : current.posX <= current.targetX)) {
                pathEnd = step;
                pathX[step] = current.posX;
                pathY[step] = current.posY;
                pathZ[step] = current.posH;
                pathLanded[step] = landed;
                pathBounce[step] = hitFlag;
                break;
            }
            // Steps at or above the ground are stored. The first step below ground is clamped to 0
            // and becomes pathEnd, and modes 1 and 9 take it as the target.
            if (current.posH >= 0) {
                pathX[step] = current.posX;
                pathY[step] = current.posY;
                pathZ[step] = current.posH;
                pathLanded[step] = landed;
                pathBounce[step] = hitFlag;
                ++step;
            } else {
                current.posH = 0;
                pathEnd = step;
                pathX[step] = current.posX;
                pathY[step] = current.posY;
                pathZ[step] = current.posH;
                pathLanded[step] = landed;
                pathBounce[step] = hitFlag;
                if (mode == 9 || mode == 1) {
                    current.targetX = current.posX;
                    current.targetY = current.posY;
                }
                break;
            }
        }
        // side 0 lets the code choose which way to bend. Mode 2 decides from
        // GameState.curvePointer against curveOrigin plus half of LayoutMetrics.bannerHeight; the
        // others decide from the start quadrant and whether the ball starts beyond ±131328 in x
        // and ±82432 in y.
        if (curve > 0 && pathEnd != -1) {
            if (side == 0) {
                if (mode == 2) {
                    if (GameState.curvePointer <= GameState.curveOrigin + LayoutMetrics.bannerHeight / 2) {
                        side = -1;
                    } else {
                        side = 1;
                    }
                } else if (startX > 0) {
                    if (startY > 0) {
                        if (startX > 131328 && startY > 82432) {
                            side = -1;
                        } else {
                            side = 1;
                        }
                    } else if (startX <= 131328 || startY >= -82432) {
                        side = -1;
                    } else {
                        side = 1;
                    }
                } else if (startY > 0) {
                    if (startX >= -131328 || startY <= 82432) {
                        side = -1;
                    } else {
                        side = 1;
                    }
                } else if (startX < -131328 && startY < -82432) {
                    side = -1;
                } else {
                    side = 1;
                }
            }
            // bend the straight path into an arc
            int chord = GameState.abs(((pathX[pathEnd] - startX) * dirX >> 8) + ((pathY[pathEnd] - startY) * dirY >> 8));
            int radius = curve * chord / 100;
            int offset = radius - chord / 2;
            // radius * radius - chord * chord / 4 equals along * (2 * radius - along) at along =
            // radius ± chord / 2. So the sideways shift height - baseHeight is zero at the start
            // and at the landing point, up to the rounding of the >> 8 shifts. Curve 150 with
            // chord 25600 gives radius 38400 and offset 25600.
            int baseHeight = GameState.limitSpeed((radius >> 8) * radius - chord * (chord >> 8) / 4);
            for (int i = 0; i <= pathEnd; i++) {
                int px = pathX[i];
                int py = pathY[i];
                int along = ((px - startX) * dirX >> 8) + ((py - startY) * dirY >> 8) + offset;
                int height = GameState.limitSpeed((along >> 8) * 2 * radius - (along >> 8) * along);
                // The along-track part is kept and the shift is applied perpendicular to dir; side
                // -1 flips the sign of the shift in both coordinates, which chooses the way the
                // arc bows.
                px = ((along - offset) * dirX >> 8) - ((height - baseHeight) * (dirY * side) >> 8) + startX;
                py = ((along - offset) * (dirY * side) >> 8) + ((height - baseHeight) * dirX >> 8) + side * startY;
                pathX[i] = px;
                pathY[i] = (side * py);
            }
            // The heading is reset to the last arc segment, the speed is turned onto it, and the
            // ball is put at the landing point so the roll continues from there; a landing at step
            // 0 stops the ball instead.
            if (pathEnd > 0) {
                int segX = pathX[pathEnd] - pathX[pathEnd - 1];
                int segY = pathY[pathEnd] - pathY[pathEnd - 1];
                int segLen = GameState.approxLength(segX, segY);
                dirX = (segX << 8) / segLen;
                dirY = (segY << 8) / segLen;
                int speed = GameState.approxLength(current.velX, current.velY);
                current.velX = dirX * speed >> 8;
                current.velY = speed * dirY >> 8;
                current.posX = pathX[pathEnd];
                current.posY = pathY[pathEnd];
                current.posH = pathZ[pathEnd];
            } else {
                dirX = 0;
                dirY = 0;
                current.velX = 0;
                current.velY = 0;
            }
        }
        // After landing, the roll is simulated step by step. Once every velocity is zero, up to
        // ten more entries repeat the stop point and the loop ends.
        if (pathEnd != -1) {
            for (int i = pathEnd + 1; i < 300; i++) {
                // For a clamped mode 0 kick, the target becomes the point where the roll first
                // slows to 1024 or less.
                if (mode == 0 && curvedKick && GameState.approxLength(current.velX, current.velY) <= 1024) {
                    current.targetX = current.posX;
                    current.targetY = current.posY;
                    curvedKick = false;
                }
                if (current.velX == 0 && current.velY == 0 && current.velZ == 0) {
                    for (int fill = i; fill < i + 10 && fill < 300; fill++) {
                        pathX[fill] = pathX[i - 1];
                        pathY[fill] = pathY[i - 1];
                        pathZ[fill] = pathZ[i - 1];
                        pathLanded[fill] = landed;
                        pathBounce[fill] = hitFlag;
                    }
                    // An unclamped mode 0 kick that stops short of its target has the target
                    // pulled back to the stop point, with both distances measured from pathX[0].
                    if (mode == 0 && !curvedKick && GameState.approxLength(current.targetX - pathX[0], current.targetY - pathY[0]) >= GameState.approxLength(pathX[i - 1] - pathX[0], pathY[i - 1] - pathY[0])) {
                        current.targetX = pathX[i - 1];
                        current.targetY = pathY[i - 1];
                    }
                    break;
                }
                landed = false;
                hitFlag = false;
                current.applyGravity();
                current.posX += current.velX;
                current.posY += current.velY;
                current.posH += current.velZ;
                if (current.posH < 0) {
                    current.posH = 0;
                }
                pathX[i] = current.posX;
                pathY[i] = current.posY;
                pathZ[i] = current.posH;
                pathLanded[i] = landed;
                pathBounce[i] = hitFlag;
            }
        }
        // Restores the launch state; trailStart -1 makes the next updateMotion take the current
        // carry as the phase of step 0.
        current.posX = startX;
        current.posY = startY;
        current.posH = startH;
        current.velX = savedVelX;
        current.velY = savedVelY;
        current.velZ = savedVelZ;
        current.frictionX = savedFrictionX;
        current.frictionY = savedFrictionY;
        current.gravity = savedGravity;
        hitFlag = savedHit;
        landed = savedLanded;
        trailIndex = 0;
        trailStart = -1;
        trailFrac = 0;
        // A mode 0 plot whose first step lies more than 49152 from the ball, or whose first four
        // steps include a jump over 49152, is replaced by a flat plot at the start point, which
        // leaves the ball in place.
        if (mode == 0) {
            if (GameState.approxLength(current.posX - pathX[0], current.posY - pathY[0]) > 49152) {
                resetPath(startX, startY, startH);
            }
            for (int i = 0; i < 4; i++) {
                if (GameState.approxLength(pathX[i] - pathX[i + 1], pathY[i] - pathY[i + 1]) > 49152) {
                    resetPath(startX, startY, startH);
                    return;
                }
            }
        }
    }

    /**
     * Glides the ball to (x, y) over duration milliseconds in mode 7, without a plot. Velocity
     * starts at twice the distance over duration and friction is velocity over duration, so
     * updatePhysics brings it to zero in about duration updates; dx 10000 with duration 10 gives
     * velX 2000 and frictionX 200. targetX/targetY receive the displacement, and a duration of 0
     * counts as 1.
     */
    protected static void passTo(int x, int y, int duration) {
        if (duration == 0) {
            duration = 1;
        }
        recoverUntil = GameState.nowMillis() + duration;
        int dx = x - current.posX;
        int dy = y - current.posY;
        current.targetX = dx;
        current.targetY = dy;
        current.velX = dx * 2 / duration;
        current.velY = dy * 2 / duration;
        current.gravity = 512;
        current.frictionX = current.velX / duration;
        current.frictionY = current.velY / duration;
        mode = 7;
    }

    /**
     * Puts the current ball at (x, y) on the ground, with no velocity and at rest in mode 6.
     */
    public static void teleport(int x, int y) {
        current.posX = x;
        current.posY = y;
        current.posH = 0;
        current.velX = 0;
        current.velY = 0;
        current.velZ = 0;
        mode = 6;
    }

    /**
     * Sets frozen and swaps sessions. While frozen, every listener before the last has none and
     * listeners[7] gets TournamentData.sessionManager; when unfrozen, it is the other way round.
     */
    static void setPaused(boolean paused) {
        frozen = paused;
        for (int i = 0; i < GameState.listeners.length - 1; i++) {
            GameState.listeners[i].setSession(frozen ? null : TournamentData.sessionManager);
        }
        GameState.listeners[7].setSession(frozen ? TournamentData.sessionManager : null);
    }

    /**
     * Rebounds the current ball. Axis 1, 2 or 3 reverses and halves velZ, velY or velX, and any
     * other value flips nothing; all three are then scaled by scale / 256, so 256 keeps them, 128
     * halves them and 64 quarters them. It sets the rebound constants, caps horizontal speed at
     * ±2560, and sets mode 3 with landed and hitFlag.
     */
    public static void applyImpulse(int axis, int scale) {
        current.gravity = GameTables.panelHeightSmall;
        speedLow = GameTables.iconX;
        speedHigh = GameTables.iconY;
        if (axis == 1) {
            current.velZ = -current.velZ / 2;
        } else if (axis == 2) {
            current.velY = -current.velY / 2;
        } else if (axis == 3) {
            current.velX = -current.velX / 2;
        }
        current.velX = current.velX * scale >> 8;
        current.velY = current.velY * scale >> 8;
        current.velZ = current.velZ * scale >> 8;
        current.velX = GameState.clamp(current.velX, -2560, 2560);
        current.velY = GameState.clamp(current.velY, -2560, 2560);
        // The direction is measured against half the speed: velX 1000 and velY 0, with
        // approxLength giving 1000, yield len 500 and dirX 512, and a stopped ball gets 16, 16.
        int len = GameState.approxLength(current.velX, current.velY) / 2;
        if (len != 0) {
            dirX = (current.velX << 8) / len;
            dirY = (current.velY << 8) / len;
        } else {
            dirX = 16;
            dirY = 16;
        }
        mode = 3;
        hitFlag = true;
        landed = true;
    }

    final void playAnim(int anim) {
        if (sprite != null) {
            sprite.setAnimation(anim, -1);
        }
    }

    /**
     * Sets bits in inputMask. Bit 0 decides the mirror: when set it gives scale -100 and faceLeft,
     * when clear scale 100; clearFlag follows the same rule.
     */
    final void setFlag(int flag) {
        inputMask |= flag;
        if ((inputMask & 1) == 0) {
            if (sprite != null) {
                sprite.setScale(100.0F, 100.0F);
                faceLeft = false;
            }
        } else if (sprite != null) {
            sprite.setScale(-100.0F, 100.0F);
            faceLeft = true;
        }
    }

    final void clearFlag(int flag) {
        inputMask &= ~flag;
        if ((inputMask & 1) == 0) {
            if (sprite != null) {
                sprite.setScale(100.0F, 100.0F);
                faceLeft = false;
            }
        } else if (sprite != null) {
            sprite.setScale(-100.0F, 100.0F);
            faceLeft = true;
        }
    }

    /**
     * Restarts the sprite on frame unless it already shows that frame and force is false,
     * resetting timing and animDone. Units (animSource 0) first switch to the tile set
     * GameState.lookupSprite gives for frame, then play the frame GameState.mapFrame maps it to;
     * loop false plays it once.
     */
    protected final void setAnimation(int frame, boolean force, boolean loop) {
        if (force || animFrame != frame) {
            animFrame = frame;
            animTime = 0;
            animOffset = 0;
            animDone = false;
            if (animSource == 0) {
                Sprite sheet = GameState.lookupSprite(frame);
                if (sheet != null && sprite.getTileSet() != sheet) {
                    sprite.setTileSet(sheet);
                }
                frame = GameState.mapFrame(frame);
            }
            sprite.setAnimation(frame, loop ? -1 : 1);
            animDuration = sprite.getCurrentTileId();
        }
    }

    /**
     * Initialises an entity of the given type from params and registers it in the static slots and
     * team lists it belongs to; fromServer is only stored. Types without a case keep their
     * defaults, and renderFrame draws nothing for them.
     */
    public final void setup(int type, int[] params, boolean fromServer) {
        int one = 1;
        actionType = type;
        animationId = type;
        this.fromServer = fromServer;
        switch (type) {
            case 38:
            case 90:
                // Types 38 and 90 get a sprite only when GameState.hasBank is set; params supply
                // initX, the screen x and y, and the animation.
                if (GameState.hasBank) {
                    initX = params[0];
                    initPosX = params[1];
                    initPosY = params[2];
                    spinLevel = 1;
                    sprite = new SpriteInstance(GameState.spriteBank[13], 0, 0);
                    sprite.setAnimation(params[3], -1);
                    animationId = params[3];
                    animSource = 13;
                }
                break;
            case 58:
                initX = params[0];
                initPosX = params[1];
                initPosY = params[2];
                spinLevel = 1;
                animSource = -1;
                break;
            // The ball type resets through teleport, which acts on Ball.current, so this entity is
            // only placed at the centre if it is already current.
            case 80:
                animationId = 11;
                spinLevel = 0;
                sprite = new SpriteInstance(GameState.spriteBank[11], 0, 0);
                sprite.setAnimation(0, -1);
                teleport(0, 0);
                animSource = 11;
                animSource = 11;
                break;
            case 82:
                sprite = new SpriteInstance(GuiLayerManager.sprites[5], 0, 0);
                sprite.setAnimation(8, -1);
                animSource = 5;
                break;
            case 83:
                spinLevel = 0;
                skipAnim = true;
                sprite = new SpriteInstance(GuiLayerManager.sprites[5], 0, 0);
                sprite.setAnimation(40, -1);
                animSource = 5;
                break;
            case 84:
                spinLevel = 0;
                sprite = new SpriteInstance(GameState.spriteBank[8], 0, 0);
                sprite.setAnimation(26, -1);
                animSource = 8;
                break;
            case 100:
            case 101:
                spinLevel = 0;
                initX = params[0];
                initPosX = params[1];
                initPosY = params[2];
                initPosY = params[4];
                // A params[4] of 22 marks the held player, parked at 384000, 384000; any other
                // value gives the slot.
                if (params[4] == 22) {
                    heldPlayer = (Unit) this;
                    heldPlayer.posX = 384000;
                    heldPlayer.posY = 384000;
                } else {
                    int slot;
                    if (type == 101) {
                        slot = params[5];
                    } else {
                        slot = params[4];
                    }
                    int team;
                    // Slots 11 and up belong to team 0 and lower slots to team 1, the other way
                    // round when GameState.sidesSwapped is set; unswapped slot 14 is team 0, index
                    // 3.
                    if (slot >= 11) {
                        team = !GameState.sidesSwapped ? 0 : one;
                    } else {
                        team = GameState.sidesSwapped ? 0 : one;
                    }
                    int index = slot % 11;
                    ((Unit) this).slotIndex = index;
                    Board.teams[team].players[index] = (Unit) this;
                    Board.teams[team].players[index].map = Board.teams[team];
                    Board.teams[team].players[index].team = Board.teams[team];
                    Board.teams[team].players[index].world = Board.teams[1 - team];
                    // rivalTeam is another name of world: the opposing side's board.
                    Board.teams[team].players[index].rivalTeam = Board.teams[1 - team];
                }
                animationId = params[3];
                sprite = new SpriteInstance(GameState.lookupSprite(animationId), 0, 0);
                animSource = 0;
                break;
            case 102:
                spinLevel = 0;
                initX = params[0];
                initPosX = params[1];
                initPosY = params[2];
                stationary = true;
                // The first type 102 becomes spareE, the second sidePlayers[SIDE_A], and every
                // later one sidePlayers[SIDE_B].
                if (spareE == null) {
                    spareE = this;
                } else if (sidePlayers[0] == null) {
                    sidePlayers[0] = (Unit) this;
                    // A linesman's side picks his start line (Board.sideStartX) and his animations.
                    ((Unit) this).side = SIDE_A;
                } else {
                    sidePlayers[SIDE_B] = (Unit) this;
                    ((Unit) this).side = SIDE_B;
                }
                animationId = 8;
                sprite = new SpriteInstance(GameState.spriteBank[8], 0, 0);
                animSource = 8;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the ball with its owner in mode 7. Until recoverUntil, passTo glides it toward the
     * owner's position plus Unit's offset and the owner's velocity, within the remaining time.
     * After that it copies the owner's velocity, drops any upward speed and loses friction; in
     * game mode 0 it sits at the owner plus Unit.offsetX/offsetY, or half of that while
     * Unit.queuedMove is set.
     */
    protected final void followPlayer(Unit owner) {
        Unit active = Unit.activeUnit;
        if (GameState.nowMillis() < recoverUntil) {
            int remaining = (int) (recoverUntil - GameState.nowMillis());
            Unit.setVelocityDir8(1280, owner.facing);
            passTo(owner.posX + Unit.offsetX + owner.velX, owner.posY + Unit.offsetY + owner.velY, remaining);
        } else {
            current.velX = owner.velX;
            current.velY = owner.velY;
            if (current.velZ > 0) {
                current.velZ = -current.velZ;
            }
            current.frictionX = 0;
            current.frictionY = 0;
            // The offset length varies: 1536 in state2 0, a random 16-way pick for the controlled
            // active2 home unit, and otherwise a cycle of 12 on Unit.cooldown2 of 1536, 1792, 1536
            // and 1280 in the facing direction, so the ball moves out and back.
            if (owner.state2 == 0) {
                Unit.setVelocityDir8(1536, owner.facing);
            } else if (owner.map == Board.homeTeam && GameState.isPlayerControlled() && owner.active2) {
                if (Unit.cooldown2 % 12 < 3) {
                    Unit.setVelocityDir16(1536, GameState.pickRandom(GameState.pickX, GameState.pickY));
                } else if (Unit.cooldown2 % 12 >= 3 && Unit.cooldown2 % 12 < 6) {
                    Unit.setVelocityDir16(1536, GameState.pickRandom(GameState.pickX, GameState.pickY));
                } else if (Unit.cooldown2 % 12 >= 6 && Unit.cooldown2 % 12 < 9) {
                    Unit.setVelocityDir16(1536, GameState.pickRandom(GameState.pickX, GameState.pickY));
                } else {
                    Unit.setVelocityDir16(1536, GameState.pickRandom(GameState.pickX, GameState.pickY));
                }
            } else if (Unit.cooldown2 % 12 < 3) {
                Unit.setVelocityDir8(1536, owner.facing);
            } else if (Unit.cooldown2 % 12 >= 3 && Unit.cooldown2 % 12 < 6) {
                Unit.setVelocityDir8(1792, owner.facing);
            } else if (Unit.cooldown2 % 12 >= 6 && Unit.cooldown2 % 12 < 9) {
                Unit.setVelocityDir8(1536, owner.facing);
            } else {
                Unit.setVelocityDir8(1280, owner.facing);
            }
            if (Board.gameMode == 0) {
                current.posX = owner.posX + Unit.offsetX;
                current.posY = owner.posY + Unit.offsetY;
                if (Unit.queuedMove) {
                    current.posX = owner.posX + (Unit.offsetX >> 1);
                    current.posY = owner.posY + (Unit.offsetY >> 1);
                }
            }
            mode = 7;
        }
    }

    /**
     * Draws a marker for target: above it when the target is on screen and visible, or at the
     * screen edge nearest its projection when it is off screen and not visible. Nothing is drawn
     * while GameState.isLocked, or unless the target is in state 0 with its team's playPhase 0.
     * Animations 39 and 41 mark a retreating nearest enemy or partner, and 40 and 42 anyone else.
     */
    public final void trackTarget(Unit target, boolean visible) {
        float flipped = -100.0F;
        int screenY = 0;
        int one = 1;
        if (!GameState.isLocked && target != null && target.state == 0 && target.map.playPhase == 0) {
            if (target.onScreen && visible) {
                initPosX = target.initPosX;
                initPosY = target.initPosY;
                // Uses the target's screen point raised by LayoutMetrics.cardHeight.
                initPosH = target.initPosH + LayoutMetrics.cardHeight;
                faceLeft = false;
                faceUp = false;
                if (target.retreating && (target == Unit.nearestEnemy || target == Unit.partner)) {
                    playAnimationState(39, true);
                } else {
                    playAnimationState(40, true);
                }
                onScreen = true;
                int liveView = GameState.replayMode ? 0 : one;
                if ((target.retreating || liveView != 0) && (GameState.matchState != 99 || target.onScreen)) {
                    renderFrame();
                }
            } else if (!visible && !target.onScreen) {
                float[] projected = TouchMapper.getCamera().project(target.initPosX, target.initPosY, 0.0F);
                int offX = (int) projected[0] - GameState.screenWidth / 2;
                int offY = (int) projected[1] - GameState.screenHeight / 2;
                int screenX;
                // When the vertical offset dominates, the marker keeps x clamped 5 from the edges,
                // at y 0 and upside down for a target above, or at GameState.randomOffset() for
                // one below. Otherwise it sits 32 from the left or right edge with y clamped to 80
                // .. height - 35: a projection at (900, 200) on an 800 by 480 screen gives x 768,
                // y 200 and animation 41 or 42.
                if (GameState.abs(offY) >= GameState.abs(offX)) {
                    screenX = GameState.clamp((int) projected[0], 5, GameState.screenWidth - 5);
                    faceLeft = false;
                    if (offY < 0) {
                        faceUp = true;
                    } else {
                        screenY = GameState.randomOffset();
                        faceUp = false;
                    }
                    if (target.retreating && (target == Unit.nearestEnemy || target == Unit.partner)) {
                        playAnimationState(39, true);
                    } else {
                        playAnimationState(40, true);
                    }
                } else {
                    screenY = GameState.clamp((int) projected[1], 80, GameState.screenHeight - 35);
                    faceUp = false;
                    if (offX < 0) {
                        screenX = 32;
                        faceLeft = true;
                    } else {
                        screenX = GameState.screenWidth - 32;
                        faceLeft = false;
                    }
                    if (target.retreating && (target == Unit.nearestEnemy || target == Unit.partner)) {
                        playAnimationState(41, true);
                    } else {
                        playAnimationState(42, true);
                    }
                }
                sprite.setScale(faceLeft ? -100.0F : 100.0F, !faceUp ? 100.0F : flipped);
                sprite.setPositionXY(screenX, screenY);
                sprite.draw();
            }
        }
    }

    // moves the entity onto the plane axis=line if this step crosses it inside the given bounds
    public final boolean clipSegment(int axis, int line, int minA, int maxA, int maxB, int minB) {
        int startA;
        int startB;
        int startC;
        int endA;
        int endB;
        int endC;
        if (axis == 1) {
            startA = this.posX;
            startB = this.posY;
            startC = this.posH;
            endA = this.posX + velX;
            endB = velY + this.posY;
            endC = this.posH + velZ;
            if (endC < 0) {
                endC = 0;
            }
        } else if (axis == 2) {
            startA = this.posX;
            startB = this.posH;
            startC = this.posY;
            endA = this.posX + velX;
            endB = velZ + this.posH;
            endC = this.posY + velY;
            if (endB < 0) {
                endB = 0;
            }
        } else {
            startA = this.posY;
            startB = this.posH;
            startC = this.posX;
            endA = this.posY + velY;
            endB = velZ + this.posH;
            endC = this.posX + velX;
            if (endB < 0) {
                endB = 0;
            }
        }
        // A step starting on the plane uses its start point, and one that does not reach the plane
        // fails. The crossing mixes both ends by their distance to the plane, with A and B shifted
        // down by 8 before multiplying: start 256000, end 512000 and plane 384000 weight them
        // equally and give the midpoint.
        if (startC != line) {
            if ((startC > line || endC < line) && (startC < line || endC > line)) {
                return false;
            }
            int span = endC - startC;
            startA = ((startA >> 8) * (endC - line) + (endA >> 8) * (line - startC)) / span << 8;
            startB = ((startB >> 8) * (endC - line) + (endB >> 8) * (line - startC)) / span << 8;
        }
        boolean hit;
        if (startA >= minA && startA <= maxA && startB <= maxB && startB >= minB) {
            if (axis == 1) {
                if (this.posX < startA) {
                    this.posX = --startA;
                } else {
                    this.posX = ++startA;
                }
                if (this.posY < startB) {
                    this.posY = --startB;
                } else {
                    this.posY = ++startB;
                }
                if (this.posH < line) {
                    this.posH = line - 1;
                } else {
                    this.posH = line + 1;
                }
            } else if (axis == 2) {
                if (this.posX < startA) {
                    this.posX = --startA;
                } else {
                    this.posX = ++startA;
                }
                if (this.posH < startB) {
                    this.posH = --startB;
                } else {
                    this.posH = ++startB;
                }
                if (this.posY < line) {
                    current.posY = line - 1;
                } else {
                    current.posY = line + 1;
                }
            } else {
                if (this.posY < startA) {
                    this.posY = --startA;
                } else {
                    this.posY = ++startA;
                }
                if (this.posH < startB) {
                    this.posH = --startB;
                } else {
                    this.posH = ++startB;
                }
                if (this.posX < line) {
                    current.posX = line - 1;
                } else {
                    current.posX = line + 1;
                }
            }
            hit = true;
        } else {
            hit = false;
        }
        return hit;
    }

    /**
     * Per-frame physics of the ball, to be called on current. It turns the next plotted point into
     * velocity and resolves hits with the goal at positive x, mirroring a ball at negative x. It
     * also clips against four outer planes, re-plots after any contact and recomputes the landing
     * target. Finally it builds the draw trail and snaps the ball to the first contact point with
     * a picked unit or an ordered defender.
     */
    public final void updatePhysics() {
        // In weather 1 a rolling ball leaves screen points in the stepPts ring of four.
        if (GameState.weather == 1 && (velX != 0 || velY != 0) && posH == 0) {
            GameState.projectPoint(posX, posY, posH);
            stepPts[trailCursor * 3] = GameState.screenX;
            stepPts[trailCursor * 3 + 1] = GameState.screenY;
            stepPts[trailCursor * 3 + 2] = 0;
            trailCursor = (trailCursor + 1) % 4;
        }
        flight: {
            switch (mode) {
                case 0:
                    // A landed mode 0 ball is checked every ten frames: if targetX/targetY lies
                    // more than 1280 from the plotted step nine ahead, hitFlag asks for a new
                    // target.
                    if (landed) {
                        idleCounter++;
                        if (!hitFlag && idleCounter == 10) {
                            if (GameState.approxLength(targetX - pathX[trailIndex + 10 - 1], targetY - pathY[trailIndex + 10 - 1]) > 1280) {
                                hitFlag = true;
                            }
                            idleCounter = 0;
                        }
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                case 9:
                    break;
                case 6:
                    targetX = posX;
                    targetY = posY;
                    break flight;
                case 7:
                    // Mode 7 slows each axis by its friction without letting it change sign, and
                    // falls while above ground. It comes to rest (mode 6, height 0) once all three
                    // velocities are zero.
                    if ((velX - frictionX) * frictionX >= 0) {
                        velX -= frictionX;
                    } else {
                        velX = 0;
                    }
                    if ((velY - frictionY) * frictionY >= 0) {
                        velY -= frictionY;
                    } else {
                        velY = 0;
                    }
                    if (posH > 0) {
                        velZ -= gravity;
                    } else {
                        velZ = 0;
                    }
                    if (velX == 0 && velY == 0 && velZ == 0) {
                        posH = 0;
                        mode = 6;
                    }
                    break flight;
                default:
                    break flight;
            }
            // Velocity becomes the gap to the next plotted point, the same point updateMotion
            // moves the ball to, so the collision tests see the coming step.
            if (isBallInGoal()) {
                velX = pathX[trailIndex] - posX;
                velY = pathY[trailIndex] - posY;
                velZ = pathZ[trailIndex] - posH;
            } else {
                int seg = trailFrac != 0 ? trailFrac >> 8 : 0;
                int fromX = pathX[seg];
                int fromY = pathY[seg];
                int fromZ = pathZ[seg];
                int toX = pathX[seg + 1];
                int toY = pathY[seg + 1];
                int toZ = pathZ[seg + 1];
                int nextX = fromX + ((toX - fromX) * (trailFrac & 255) >> 8);
                int nextY = fromY + ((toY - fromY) * (trailFrac & 255) >> 8);
                int nextZ = ((toZ - fromZ) * (trailFrac & 255) >> 8) + fromZ;
                velX = nextX - posX;
                velY = nextY - posY;
                velZ = nextZ - posH;
            }
            // The landing and bounce marks of the step just reached carry over.
            landed |= pathLanded[trailIndex];
            hitFlag |= pathBounce[trailIndex];
            // collisions are resolved against the positive-x goal; mirror if needed
            boolean mirrored = posX < 0;
            if (mirrored) {
                velX = -velX;
                posX = -posX;
                dirX = -dirX;
                pathX[trailIndex] = -pathX[trailIndex];
            }
            reboundSide = -1;
            int backLine = GameState.fieldRight << 8;
            // Until the ball has been inside a goal, the back plane is GameState.fieldRightExt;
            // from then on it is fieldRight.
            if (!enteredBox) {
                if (isBallInGoal()) {
                    enteredBox = true;
                    backLine = GameState.fieldRight << 8;
                } else {
                    backLine = GameState.fieldRightExt << 8;
                }
            }
            int tries = 0;
            boolean netHit = false;
            boolean postHit = false;
            // Up to 11 passes while the ball is beyond fieldLeft less 12032, ending early when it
            // is short of fieldLeft and moving back; each contact changes velocity, and the next
            // pass retests with it.
            while (posX > (GameState.fieldLeft << 8) - 12032 && tries <= 10) {
                tries++;
                if (posX < GameState.fieldLeft << 8 && velX < 0) {
                    break;
                }
                // A post is hit when the step passes within ballRadius / 2 of the point at
                // fieldLeft, fieldTop or fieldBottom below maxHeight; once a side plane has been
                // hit, posts are not retested.
                boolean nearTop = isBlockedBy(GameState.fieldLeft << 8, GameState.fieldTop << 8, GameState.ballRadius << 7, GameState.maxHeight << 8);
                if (!netHit && (nearTop || isBlockedBy(GameState.fieldLeft << 8, GameState.fieldBottom << 8, GameState.ballRadius << 7, GameState.maxHeight << 8))) {
                    boolean pushOut;
                    if (nearTop) {
                        steerAway(GameState.fieldLeft << 8, GameState.fieldTop << 8, GameState.ballRadius << 7);
                        pushOut = Board.reachesLine(posX, posY, GameState.fieldLeft << 8, GameState.fieldTop << 8, GameState.ballRadius << 7);
                    } else {
                        steerAway(GameState.fieldLeft << 8, GameState.fieldBottom << 8, GameState.ballRadius << 7);
                        pushOut = Board.reachesLine(posX, posY, GameState.fieldLeft << 8, GameState.fieldBottom << 8, GameState.ballRadius << 7);
                    }
                    int speed = GameState.approxLength(velX, velY);
                    if (pushOut) {
                        posX += (GameState.ballRadius << 7) * velX / speed;
                        posY += (GameState.ballRadius << 7) * velY / speed;
                    }
                    GameState.flashReady = true;
                    if (nearTop) {
                        reboundSide = 0;
                    } else {
                        reboundSide = 3;
                    }
                    // The speed is split so that |velX| + velY equals it, and dir is then taken
                    // from Unit.offsetX/offsetY after Unit.setVelocityTowards(256, ...).
                    velY = speed - GameState.abs(velX);
                    Unit.setVelocityTowards(256, current.velX, current.velY);
                    dirX = Unit.offsetX;
                    dirY = Unit.offsetY;
                    // A ball moving in +x whose next step would end at or before fieldLeft is put
                    // just past it.
                    if (velX > 0 && posX + current.velX >> 8 <= GameState.fieldLeft) {
                        posX = GameState.fieldLeft + 1 << 8;
                    }
                    GameState.playCue(23);
                    if (1 - Board.penaltySide == 0 && Board.penaltyCount != 0) {
                        GameState.playCue(205);
                    } else if (Board.penaltyCount != 0) {
                        GameState.playCue(206);
                    }
                    postHit = true;
                    continue;
                }
                // The side planes at fieldTop and fieldBottom, from fieldLeft to the back plane,
                // leave velY reversed at an eighth and the other axes at a quarter, and push the
                // ball out by half a radius along its velocity.
                if (clipSegment(2, GameState.fieldTop << 8, GameState.fieldLeft << 8, backLine, GameState.maxHeight << 8, 0)) {
                    applyImpulse(2, 64);
                    boolean pushOut = Board.reachesLine(posX, posY, GameState.fieldLeft << 8, GameState.fieldTop << 8, GameState.ballRadius << 7);
                    int speed = GameState.approxLength(velX, velY);
                    if (pushOut) {
                        posX += (GameState.ballRadius << 7) * velX / speed;
                        posY += (GameState.ballRadius << 7) * velY / speed;
                    }
                    reboundSide = 0;
                    netHit = true;
                    continue;
                }
                if (clipSegment(2, GameState.fieldBottom << 8, GameState.fieldLeft << 8, backLine, GameState.maxHeight << 8, 0)) {
                    applyImpulse(2, 64);
                    boolean pushOut = Board.reachesLine(posX, posY, GameState.fieldLeft << 8, GameState.fieldBottom << 8, GameState.ballRadius << 7);
                    int speed = GameState.approxLength(velX, velY);
                    if (pushOut) {
                        posX += (GameState.ballRadius << 7) * velX / speed;
                        posY += (GameState.ballRadius << 7) * velY / speed;
                    }
                    reboundSide = 3;
                    netHit = true;
                    continue;
                }
                // Moving in +x through the plane x = fieldLeft between the posts, within
                // ballRadius / 2 of maxHeight, x is reversed at a quarter. velX is then drawn
                // between itself and three quarters of it, and the rest of the speed goes up or
                // down at random.
                if (velX > 0 && clipSegment(3, GameState.fieldLeft << 8, GameState.fieldTop << 8, GameState.fieldBottom << 8, (GameState.maxHeight << 8) + (GameState.ballRadius << 7),
                        (GameState.maxHeight << 8) - (GameState.ballRadius << 7))) {
                    applyImpulse(3, 128);
                    GameState.projectPoint(current.posX, current.posY, current.posH);
                    GameState.flashReady = true;
                    reboundSide = 3;
                    int speed = GameState.approxLength(velX, velZ);
                    velX = GameState.randRange(velX, velX * 3 / 4);
                    velZ = speed - GameState.abs(velX);
                    if (GameState.randRange(0, 1) == 0) {
                        velZ = -velZ;
                    }
                    Unit.setVelocityTowards(256, current.velX, current.velY);
                    dirX = Unit.offsetX;
                    dirY = Unit.offsetY;
                    if (velX > 0 && posX + current.velX >> 8 <= GameState.fieldLeft) {
                        posX = GameState.fieldLeft + 1 << 8;
                    }
                    GameState.playCue(23);
                    GameState.notifyEvent(151);
                    if (1 - Board.penaltySide == 0 && Board.penaltyCount != 0) {
                        GameState.playCue(205);
                        continue;
                    }
                    if (Board.penaltyCount != 0) {
                        GameState.playCue(206);
                    }
                    continue;
                }
                // At the roof plane at maxHeight over the goal, a rising ball keeps a quarter of
                // its speed and is retested. A falling one keeps its horizontal speed with velZ
                // reversed and halved, and the loop ends.
                if (clipSegment(1, GameState.maxHeight << 8, GameState.fieldLeft << 8, backLine, GameState.fieldBottom << 8, GameState.fieldTop << 8)) {
                    if (velZ > 0) {
                        applyImpulse(1, 64);
                        reboundSide = 3;
                        continue;
                    }
                    applyImpulse(1, 256);
                    reboundSide = 3;
                } else if (clipSegment(3, backLine, GameState.fieldTop << 8, GameState.fieldBottom << 8, GameState.maxHeight << 8, 0)) {
                    if (clipSegment(3, backLine, GameState.fieldTop << 8, GameState.fieldTop + GameState.abs(GameState.fieldBottom - GameState.fieldTop) / 3 << 8, GameState.maxHeight << 8, 0)) {
                        reboundSide = 0;
                    } else if (clipSegment(3, backLine, GameState.fieldBottom - GameState.abs(GameState.fieldBottom - GameState.fieldTop) / 3 << 8, GameState.fieldBottom << 8, GameState.maxHeight << 8, 0)) {
                        reboundSide = 1;
                    } else {
                        reboundSide = 2;
                    }
                    applyImpulse(3, 64);
                    continue;
                }
                break;
            }
            if (mirrored) {
                velX = -velX;
                posX = -posX;
                dirX = -dirX;
                pathX[trailIndex] = -pathX[trailIndex];
            }
            // After any contact the plot is redone without a curve. A post hit raises event 151
            // only if none of the next four plotted steps is inside a goal.
            if (reboundSide != -1) {
                simulatePath(-1, 0);
                GameState.playCue(39);
                TouchMapper.clearInput();
                if (postHit) {
                    int savedPosX = posX;
                    int savedPosY = posY;
                    int savedPosH = posH;
                    for (int i = 1; i <= 4; i++) {
                        posX = pathX[i];
                        posY = pathY[i];
                        posH = pathZ[i];
                        if (isBallInGoal()) {
                            postHit = false;
                            break;
                        }
                    }
                    posX = savedPosX;
                    posY = savedPosY;
                    posH = savedPosH;
                    if (postHit) {
                        GameState.notifyEvent(151);
                    }
                }
            }

            // Four more planes are each tried only when the ball moves toward one and is already
            // past the given coordinate. The first that clips reverses that axis at a quarter,
            // halves the others and re-plots.
            if (velY > 0 && posY > 86272 && clipSegment(2, GameState.goalBottomB << 8, GameState.goalTopB << 8, GameState.goalBottomA << 8, GameState.maxHeight << 8, 0)) {
                applyImpulse(2, 128);
                simulatePath(-1, 0);
            } else if (velY < 0 && posY < -86272 && clipSegment(2, GameState.goalTopA << 8, GameState.goalTopB << 8, GameState.goalBottomA << 8, GameState.maxHeight << 8, 0)) {
                applyImpulse(2, 128);
                simulatePath(-1, 0);
            } else if (velX > 0 && posX > 135168 && clipSegment(3, GameState.goalBottomA << 8, GameState.goalTopA << 8, GameState.goalBottomB << 8, GameState.maxHeight << 8, 0)) {
                applyImpulse(3, 128);
                simulatePath(-1, 0);
            } else if (velX < 0 && posX < -86272 && clipSegment(3, GameState.goalTopB << 8, GameState.goalTopA << 8, GameState.goalBottomB << 8, GameState.maxHeight << 8, 0)) {
                applyImpulse(3, 128);
                simulatePath(-1, 0);
            }

            // On a hit the target is recomputed. Outside mode 0, while still airborne, gravity and
            // friction are stepped from one step ahead until the ball reaches the ground;
            // otherwise the plotted step nine ahead is used.
            if (hitFlag) {
                if (mode != 0 && (posH > 0 || velZ != 0)) {
                    int savedPosX = posX;
                    int savedPosY = posY;
                    int savedPosH = posH;
                    int savedVelX = velX;
                    int savedVelY = velY;
                    int savedVelZ = velZ;
                    posX += velX;
                    posY += velY;
                    posH += velZ;
                    frictionX = dirX * speedHigh >> 8;
                    frictionY = dirY * speedHigh >> 8;

                    // predict the landing point
                    while (posH > 0) {
                        velZ -= gravity;
                        updateSpeed();
                        applyFriction();
                        posX += velX;
                        posY += velY;
                        posH += velZ;
                    }

                    targetX = posX;
                    targetY = posY;
                    posX = savedPosX;
                    posY = savedPosY;
                    posH = savedPosH;
                    velX = savedVelX;
                    velY = savedVelY;
                    velZ = savedVelZ;
                } else {
                    targetX = pathX[trailIndex + 10 - 1];
                    targetY = pathY[trailIndex + 10 - 1];
                }

                hitFlag = false;
            }

            // A ball without velocity comes to rest, and in game mode 0 without a partner, modes 0
            // and 1 raise event 89 first.
            if (velX == 0 && velY == 0 && velZ == 0) {
                posH = 0;
                if (Board.gameMode == 0 && Unit.partner == null && (mode == 0 || mode == 1)) {
                    GameState.notifyEvent(89);
                }

                mode = 6;
            }
        }

        // Seven trail points run back from the ball in quarters of this frame's movement; a move
        // of 400 in x puts them 100 to 700 behind.
        if (velX != 0 || velY != 0 || velZ != 0) {
            for (int i = 0; i < 7; i++) {
                trailPts[i * 3] = posX - (posX - prevPosX) / 4 * (i + 1);
                trailPts[i * 3 + 1] = posY - (posY - prevPosY) / 4 * (i + 1);
                trailPts[i * 3 + 2] = posH - (posH - prevPosH) / 4 * (i + 1);
            }
        }

        // The contact test with Unit.pickedUnits samples the ball's movement since prevBall at
        // five points. A unit within 2560 of a sample below height 14336 is touched, unless it was
        // already within 2560 at the start, and only units for which Unit.isOutOfRange holds
        // between their octant from the ball and the velocity octant are tested.
        int stepX = current.posX - prevBallX;
        int stepY = current.posY - prevBallY;
        int stepH = current.posH - prevBallH;
        boolean touched = false;
        int contactCount = 0;

        for (int k = 0; k < 2; k++) {
            Unit picked = Unit.pickedUnits[k];
            if (picked != null && Unit.isOutOfRange(Unit.directionOctant(picked.posX - current.posX, picked.posY - current.posY), Unit.directionOctant(current.velX, current.velY))) {
                for (int s = 0; s <= 4; s++) {
                    int ballX = prevBallX + s * stepX / 4;
                    int ballY = prevBallY + s * stepY / 4;
                    if (s == 0 && GameState.approxLength(ballX - picked.posX, ballY - picked.posY) < 2560) {
                        break;
                    }
                    if (GameState.approxLength(ballX - picked.posX, ballY - picked.posY) < 2560 && prevBallH + s * stepH / 4 < 14336) {
                        touched = true;
                        contacts[contactCount] = picked;
                        contactCount++;
                        break;
                    }
                }
            }
        }

        // With two contacts, the nearer unit is used.
        if (touched) {
            Ball contact;
            if (contactCount == 2 && GameState.approxLength(contacts[0].posX - current.posX, contacts[0].posY - current.posY) >= GameState.approxLength(contacts[1].posX - current.posX, contacts[1].posY - current.posY)) {
                contact = contacts[1];
            } else {
                contact = contacts[0];
            }

            // The ball is moved to where its path first comes within 2560 of the unit: travel =
            // sqrt(dist² - perp²) - sqrt(2560² - perp²), where 6553600 is 2560². A head-on
            // approach (perp 0) from 5000 away gives 2440, and the height is capped at 14336.
            int perp = GameState.perpDistance(contact.posX, contact.posY, prevBallX, prevBallY, current.posX, current.posY);
            int dist = GameState.approxLength(prevBallX - contact.posX, prevBallY - contact.posY);
            int travel = GameState.sqrt(dist * dist - perp * perp) - GameState.sqrt(6553600 - perp * perp);
            int stepLen = GameState.approxLength(stepX, stepY);
            int hitX = prevBallX + stepX * travel / stepLen;
            int hitY = prevBallY + stepY * travel / stepLen;
            int hitH = travel * stepH / stepLen + prevBallH;
            int clampedH = hitH > 14336 ? 14336 : hitH;
            current.posX = hitX;
            current.posY = hitY;
            current.posH = clampedH;
        }

        prevBallX = current.posX;
        prevBallY = current.posY;
        prevBallH = current.posH;
        int moveX = current.posX - lastX;
        int moveY = current.posY - lastY;
        int moveH = current.posH - lastH;
        // The defending side is the home team when its ballIdx is -1 and the away team otherwise.
        // Only players with hasOrder are tried, in order, and the first hit stops the search.
        Board defending = Board.homeTeam.ballIdx == -1 ? Board.homeTeam : Board.awayTeam;
        boolean intercepted = false;
        Ball blocker = null;

        for (int k = 0; k < 11; k++) {
            Unit player = defending.players[k];
            if (player.hasOrder) {
                if (Unit.isOutOfRange(Unit.directionOctant(player.posX - current.posX, player.posY - current.posY), Unit.directionOctant(current.velX, current.velY))) {
                    // Here the samples start at the ball's present spot, because prevBall was just
                    // set to it, and reach one movement since lastX ahead, so the ball can be
                    // moved forward to the contact point.
                    for (int s = 0; s <= 4; s++) {
                        int ballX = prevBallX + s * moveX / 4;
                        int ballY = prevBallY + s * moveY / 4;
                        if (s == 0 && GameState.approxLength(ballX - player.posX, ballY - player.posY) < 2560) {
                            break;
                        }
                        if (GameState.approxLength(ballX - player.posX, ballY - player.posY) < 2560 && prevBallH + s * moveH / 4 < 14336) {
                            intercepted = true;
                            blocker = player;
                            break;
                        }
                    }
                }
                if (intercepted) {
                    break;
                }
            }
        }

        if (intercepted) {
            if (blocker == null) {
                return;
            }

            int perp = GameState.perpDistance(blocker.posX, blocker.posY, prevBallX, prevBallY, current.posX, current.posY);
            int dist = GameState.approxLength(prevBallX - blocker.posX, prevBallY - blocker.posY);
            int travel = GameState.sqrt(dist * dist - perp * perp) - GameState.sqrt(6553600 - perp * perp);
            int moveLen = GameState.approxLength(moveX, moveY);
            int hitX = prevBallX + moveX * travel / moveLen;
            int hitY = prevBallY + moveY * travel / moveLen;
            int hitH = travel * moveH / moveLen + prevBallH;
            int clampedH = hitH > 14336 ? 14336 : hitH;
            current.posX = hitX;
            current.posY = hitY;
            current.posH = clampedH;
            hitPlayer = true;
        } else {
            hitPlayer = false;
        }

        lastX = current.posX;
        lastY = current.posY;
        lastH = current.posH;
    }

    /**
     * Dispatches the per-frame update by actionType. 38 and 84 only animate, 80 also moves and
     * advances TouchMapper's touch timing, and 100 and 101 move unless the game is paused; 100 to
     * 102 then copy the sprite's frame index and finished state.
     */
    void updateByType() {
        switch (actionType) {
            case 38:
            case 84:
                updateAnimSpeed();
                break;
            case 80:
                updateMotion();
                updateAnimSpeed();
                TouchMapper.advanceTouch(GameState.frameMs);
                break;
            case 100:
            case 101:
                if (!GameState.paused) {
                    updateMotion();
                }

                updateAnimSpeed();
                animTime = sprite.getFrameIndex();
                animDone = sprite.isFinished();
                break;
            case 102:
                updateMotion();
                updateAnimSpeed();
                animTime = sprite.getFrameIndex();
                animDone = sprite.isFinished();
                break;
            default:
                break;
        }
    }

    /**
     * Advances the sprite by frameMs. Team units scale that by their animation range: 125 percent
     * for frames 0-4 and 25-29, dribbleScale[0] for 30-39 and 634-637, dribbleScale[1] for 40-44
     * and dribbleScale[2] for 45-54. Frame 42 with a frameMs of 40 advances 30 ms.
     */
    final void updateAnimSpeed() {
        if (sprite != null) {
            int ms = GameState.frameMs;
            if (actionType != 100 && actionType != 101) {
                sprite.advanceFrame(ms);
            } else {
                if (animFrame >= 0 && animFrame <= 4 || animFrame >= 25 && animFrame <= 29) {
                    ms = ms * 5 / 4;
                } else if (animFrame >= 30 && animFrame <= 34) {
                    ms = ms * dribbleScale[0] / 100;
                } else if (animFrame >= 35 && animFrame <= 39) {
                    ms = ms * dribbleScale[0] / 100;
                } else if (animFrame >= 40 && animFrame <= 44) {
                    ms = ms * dribbleScale[1] / 100;
                } else if (animFrame >= 45 && animFrame <= 49) {
                    ms = ms * dribbleScale[2] / 100;
                } else if (animFrame >= 50 && animFrame <= 54) {
                    ms = ms * dribbleScale[2] / 100;
                } else if (animFrame >= 634 && animFrame <= 637) {
                    ms = ms * dribbleScale[0] / 100;
                }

                // A unit with a non-zero step size advances in chunks of 1000 / maxFps and drops
                // the rest of the time once the sprite reaches that frame index; at 30 fps, 50 ms
                // is one 33 ms chunk and then 17. A remainder of 1 ms or less is dropped.
                int stepSize = ((Unit) this).getStepSize();
                if (stepSize != 0) {
                    int frameMs = 1000 / RenderConstants.maxFps;
                    while (ms > frameMs) {
                        sprite.advanceFrame(frameMs);
                        ms -= frameMs;
                        if (stepSize != 0 && stepSize == sprite.getFrameIndex()) {
                            ms = 0;
                        }
                    }
                }

                if (ms > 1) {
                    sprite.advanceFrame(ms);
                }

                animDuration = sprite.getCurrentTileId();
            }
        }
    }

    public int getPosY() {
        return this.posY;
    }

    /**
     * Projects the world position onto the screen and keeps it in initPosX/initPosY/initPosH,
     * which render and trackTarget draw from.
     */
    public final void syncPosition() {
        GameState.projectPoint(this.posX, this.posY, this.posH);
        this.initPosX = GameState.screenX;
        this.initPosY = GameState.screenY;
        this.initPosH = GameState.screenZ;
    }

    /**
     * Draws by type: 38 only while paused, 80, 100 and 101 through render, 102 through render
     * unless a menu is open, 83 and 84 through the generic path below, and other types not at all.
     */
    public void renderFrame() {
        switch (this.actionType) {
            case 38:
                if (GameState.paused) {
                    break;
                }
                return;
            case 80:
            case 100:
            case 101:
                render();
                return;
            case 83:
            case 84:
                break;
            case 102:
                if (!TouchMapper.isMenuOpen()) {
                    render();
                    return;
                }
                return;
            default:
                return;
        }
        // The generic path draws at the stored screen point when paused or on screen. spareA to
        // spareC skip drawObject, and without a sprite the bank frame for animationId is drawn
        // directly.
        if (this.animSource >= 0 && (this.skipAnim || GameState.spriteBank[this.animSource] != null)) {
            if (this.actionType == 83) {
                this.sprite.setScale(this.faceLeft ? -100.0F : 100.0F, this.faceUp ? -100.0F : 100.0F);
            }
            int x = this.initPosX;
            int y = this.initPosY;
            int h = this.initPosH;
            float[] projected = TouchMapper.getCamera().project(x, y, h);
            screenPos[0] = (int) projected[0];
            screenPos[1] = (int) projected[1];
            this.onScreen = isInsideRect(screenPos);
            if (GameState.paused || this.onScreen) {
                if (this.sprite != null) {
                    this.sprite.setPosition(x, y, h);
                    this.sprite.render();
                    if (this != spareC && this != spareA && this != spareB) {
                        GameState.drawObject(this.animSource, x, y, h, this.faceLeft, this.faceUp, this.sprite.getAnimId(), this.sprite.getFrameIndex(), this.sprite.getPaletteIndex(), false);
                    }
                } else {
                    GameState.spriteBank[this.animSource]
                            .draw(GameState.spriteBank[this.animSource].getAnimFrame(this.animationId, 0), (float) x, (float) y, (float) h, (float) Effects.defaultDelay, (float) Effects.defaultDelay,
                            0.0F);
                    GameState.drawObject(this.animSource, x, y, h, false, false, this.animationId, 0, GameState.spriteBank[this.animSource].getTileIndex(), false);
                }
            }
        }
    }

    /**
     * Draws this entity from its projected world position. Units first get their kit tile and are
     * skipped unless they are in state 0. The ball handles sessions, effects and skip conditions,
     * then draws a shadow by height and picks a frame by heading. Everything then draws if on
     * screen, and team units record a screen rectangle.
     */
    public final void render() {
        // Effects.defaultDelay serves as the draw scale here.
        float scale = Effects.defaultDelay;
        this.sprite.setScale(this.faceLeft ? -scale : scale, scale);
        this.syncPosition();
        int x = this.initPosX;
        int y = this.initPosY;
        int h = this.initPosH;
        int kitBits = 0;
        if (this.actionType == 100 || this.actionType == 101 || this.actionType == 102) {
            Unit unit = (Unit) this;
            if (unit == heldPlayer && Board.subState == 12 && GameState.pendingKit != -1) {
                int team;
                // A pendingKit of 2 means team 0; the kit is the first of slots 0 to 2 that
                // findPatternA (when the team hasSpecial) or findPatternB accepts.
                if (GameState.pendingKit == 2) {
                    team = 0;
                } else {
                    team = GameState.pendingKit;
                }
                int kit;
                if (GameState.hasSpecial(team) != 0) {
                    kit = 0;
                    for (int i = 0; i < 3; i++) {
                        kit = GameState.findPatternA(team, i);
                        if (kit != -1) {
                            break;
                        }
                    }
                } else {
                    kit = 0;
                    for (int i = 0; i < 3; i++) {
                        kit = GameState.findPatternB(team, i);
                        if (kit != -1) {
                            break;
                        }
                    }
                }
                this.sprite.setPaletteIndex(-1);
                // kitData entries 2, 3, 1 and 0 go to bits 3, 5, 7 and 9; the low bits are
                // kitOffsets + 2 or the team, and the result is cut to 12 bits before
                // encodeSprite.
                int patternBits = GameState.kitData[team][kit][2] << 3 | GameState.kitData[team][kit][3] << 5 | GameState.kitData[team][kit][1] << 7;
                int colourBits = GameState.kitData[team][kit][0] << 9 | patternBits;
                if (GameState.getSlotGroup(team, kit) == 0) {
                    kitBits = GameState.kitOffsets[team] + 2 | colourBits;
                } else {
                    kitBits = colourBits | team;
                }
                int tileId = GameState.encodeSprite(kitBits & 0xfff);
                this.sprite.getTileSet().setTileId(tileId);
                this.sprite.getTileSet().setFlags(GameState.kitData[team][kit][4]);
            }
            if (unit.state != 0) {
                return;
            }
        }
        if (this == current) {
            if (GameState.paused) {
                return;
            }
            if (frozen) {
                GameState.listeners[7].setSession(TournamentData.sessionManager);
            } else {
                GameState.listeners[7].setSession(null);
            }
            if (GameState.effectsEnabled) {
                Effects.flushEffects();
            }
            // The ball is not drawn while frozen with the nearest enemy's sprite having frame
            // points, or while blocked. It is also skipped off the field when there is no nearest
            // enemy and the player is in animation 60, 61 or 63, and while a keeper holds it with
            // the player at a smaller posY.
            if (frozen && Unit.nearestEnemy != null && Unit.nearestEnemy.sprite.getFramePoints() != null || blocked) {
                return;
            }
            if (!GameState.isInside(this.posX, this.posY, 0) && Unit.nearestEnemy == null && Unit.player != null) {
                Unit player = Unit.player;
                if (player.animId == 60 || player.animId == 61 || player.animId == 63) {
                    return;
                }
            }
            if (Unit.isGoalkeeperHeld() && Unit.player.posY < this.posY) {
                return;
            }
            GameState.projectPoint(this.posX, this.posY, 0);
            savedX = GameState.screenX;
            savedY = GameState.screenY;
            // shadow frame depends on the ball height
            int level = 0;
            while (level <= 6) {
                if (this.posH >= (level + 1) * 18 << 8 && level != 6) {
                    level++;
                    continue;
                }
                GameState.spriteBank[11].draw(GameState.spriteBank[11].getAnimFrame(level + 23, 0), (float) savedX, (float) savedY, 0.0F, scale, scale, 0.0F);
                GameState.drawObject(11, savedX, savedY, 0, false, false, level + 23, 0, 0, false);
                break;
            }
            int speed = GameState.abs(this.velX) + GameState.abs(this.velY) + GameState.abs(this.velZ);
            // Heading octants above 4 mirror the sprite and fold back, so octant 6 plays frame 2
            // flipped.
            int octant = Unit.directionOctant(this.velX, this.velY) & 7;
            this.sprite.setScale(octant > 4 ? -scale : scale, scale);
            if (octant > 4) {
                octant = 8 - octant;
            }
            octant += 0;
            this.setAnimation(octant, false, true);
            // A slow ball, with |vx| + |vy| + |vz| at most 256, draws still frame 0 and stops
            // here.
            if (speed <= 256) {
                GameState.spriteBank[11].setFlags(GameState.ballPalette);
                GameState.spriteBank[11].draw(GameState.spriteBank[11].getAnimFrame(0, 0), (float) savedX, (float) savedY, 0.0F, scale, scale, 0.0F);
                GameState.drawObject(11, x, y, 0, this.faceLeft, this.faceUp, 0, 0, GameState.ballPalette, false);
                return;
            }
            this.sprite.getTileSet().setFlags(GameState.ballPalette);
        }
        this.sprite.setPosition(x, y, h);
        float[] projected = TouchMapper.getCamera().project(x, y, 0.0F);
        // The visibility box starts 55 left of the screen and is 110 wider and taller than it.
        this.onScreen = GameState.isOnScreen((int) projected[0], (int) projected[1], -55, 0, GameState.screenWidth + 110, GameState.screenHeight + 110);
        if (this.onScreen) {
            // Team units other than the held player get tile bits from their side (type 100) or
            // kitOffsets + 2 (type 101), and from kitTable's entry for their slot, remapped when
            // GameState.needsRemap says so.
            if ((this.actionType == 100 || this.actionType == 101) && this != heldPlayer) {
                Unit unit = (Unit) this;
                this.sprite.setPaletteIndex(-1);
                if (this.actionType == 100) {
                    kitBits = unit.map.side;
                } else if (this.actionType == 101) {
                    kitBits = GameState.kitOffsets[unit.map.side] + 2;
                }
                int side = unit.map.side;
                byte kit = GameState.kitTable[side][unit.slotIndex];
                if (GameState.needsRemap(side, kit)) {
                    kit = GameState.remap(side, kit);
                }
                int tileId = GameState.encodeSprite((GameState.kitData[side][kit][2] << 3 | kitBits | GameState.kitData[side][kit][3] << 5 | GameState.kitData[side][kit][1] << 7
                        | GameState.kitData[side][kit][0] << 9) & 0xfff);
                this.sprite.getTileSet().setTileId(tileId);
                this.sprite.getTileSet().setFlags(GameState.kitData[side][kit][4]);
            }
            // A type 102 in animation 0 renders with the tournament session, which is cleared
            // right after.
            if (this.actionType == 102 && this.sprite.getAnimId() == 0) {
                this.sprite.getTileSet().setSession(TournamentData.sessionManager);
            }
            this.sprite.render();
            if (this.actionType == 102) {
                this.sprite.getTileSet().setSession(null);
            }
            if (GameState.effectsEnabled) {
                if (this.actionType == 101) {
                    Effects.onUnitMove((Unit) this);
                }
                if (this.actionType == 80) {
                    Effects.onBallMove(current);
                }
            }
            boolean mirror = GameState.mirrored;
            boolean mirrorAgain = GameState.mirrored;
            if (this.actionType != 100 && this.actionType != 101) {
                if (this == current) {
                    GameState.drawObject(this.animSource, x, y, h, this.faceLeft, this.faceUp, this.sprite.getAnimId(), this.sprite.getFrameIndex(), GameState.ballPalette, false);
                } else {
                    GameState.drawObject(this.animSource, x, y, h, this.faceLeft, this.faceUp, this.sprite.getAnimId(), this.sprite.getFrameIndex(), this.sprite.getPaletteIndex(), false);
                }
            } else {
                Unit unit = (Unit) this;
                // Units store a screen box in screenCoords, four ints per frame in a ring of five
                // indexed by ticks % 5: left x, top y, width and height, taken from points 55 to
                // either side and 110 up. A ticks value of 7 writes indices 8 to 11.
                float[] topPoint = TouchMapper.getCamera().project(x, y, h + 110);
                unit.screenCoords[(unit.ticks % 5 << 2) + 1] = (int) topPoint[1];
                float[] leftPoint = TouchMapper.getCamera().project(x - 55, y, h - 10);
                unit.screenCoords[unit.ticks % 5 << 2] = (int) leftPoint[0];
                float[] rightPoint = TouchMapper.getCamera().project(x + 55, y, h - 10);
                unit.screenCoords[(unit.ticks % 5 << 2) + 2] = (int) rightPoint[0] - unit.screenCoords[unit.ticks % 5 << 2];
                unit.screenCoords[(unit.ticks % 5 << 2) + 3] = (int) rightPoint[1] - unit.screenCoords[(unit.ticks % 5 << 2) + 1];
                unit.ticks++;
                boolean highlighted = unit.isHighlighted;
                GameState.drawObject(GameState.spriteBankFor(this.animFrame), x, y, h, this.faceLeft, this.faceUp, this.animFrame, this.sprite.getFrameIndex(), this.sprite.getTileSet().getTileIndex() | this.sprite.getTileSet().getPalette() << 12, true);
            }
        }
    }

    /**
     * Sends the ball off keeper, choosing which axis to reverse and how hard (strength over 256 in
     * applyImpulse), and sometimes setting a new lift. It then rebuilds dir, puts the ball at the
     * keeper's x, re-plots and makes keeper Unit.player.
     */
    protected final void kickFrom(Unit keeper) {
        boolean keepHeight = true;
        int strength;
        // Slot 0 draws a random strength from the randMin/randMax range, and other slots use 96,
        // three eighths of the speed.
        if (keeper.slotIndex == 0) {
            strength = GameState.randRange(randMin * 64, randMax * 64);
        } else {
            strength = 96;
        }
        // Units outside slot 0 turn the speed to a random heading within 45 degrees of facing * 45
        // and scale it without reversing.
        if (keeper.slotIndex != 0) {
            int speed = GameState.approxLength(current.velX, current.velY);
            int angle = GameState.randRange(-45, 45) + keeper.facing * 45;
            current.velY = -(GameState.sinOf(GameState.toAngleIndex(angle)) * speed) >> RenderConstants.scaleShift;
            current.velX = speed * GameState.cosOf(GameState.toAngleIndex(angle)) >> RenderConstants.scaleShift;
            applyImpulse(-1, strength);
            keepHeight = false;
        } else if (keeper.isClearing) {
            current.velX = (keeper.map.leftToRight ? -1 : 1) * 1000;
            current.velY = 0;
            applyImpulse(3, 128);
            keepHeight = false;
        } else if (keeper.facing != 0 && keeper.facing != 4) {
            if (keeper.slotIndex == 0 && keeper.state2 == 7 && keeper.animId != 102) {
                boolean highSave = keeper.animId == 113 || keeper.animId == 114 || keeper.animId == 123;
                boolean tipOver = (keeper.animId == 126 || keeper.animId == 127) && Unit.lerpScaled(keeper.sightRange, 15, 3) > GameState.randRange(0, 100);
                boolean specialSave = keeper.animId == 122 || keeper.animId == 123;
                boolean reverse = keeper.animId == 103 || keeper.animId == 114 || keeper.animId == 100;
                // A falling high save or a tip-over reverses velZ; otherwise applyImpulse reverses
                // x and it is negated back, keeping its sign at a reduced size.
                if (highSave && current.velZ < 0 || tipOver) {
                    applyImpulse(1, strength);
                } else {
                    applyImpulse(3, strength);
                    current.velX = -current.velX;
                }
                if (specialSave) {
                    current.velX = current.velX << 1;
                    current.velZ = GameState.randRange(12, 15) << 8;
                    if (keeper.animId == 122) {
                        current.velZ = GameState.randRange(8, 12) << 8;
                        current.velX = -current.velX << 1;
                    }
                    new StringBuffer("--- special Save MidHigh :").append(current.velZ >> 8);
                    GameState.flashEffect();
                } else if (current.targetY >> 8 <= GameState.fieldBottom >> 1 && current.targetY >> 8 >= GameState.fieldTop >> 1) {
                    if (highSave) {
                        if (specialSave) {
                            current.velX = current.velX << 1;
                        } else {
                            current.velX = GameState.randRange(0, 1) == 0 ? current.velX << 1 : -current.velX << 2;
                        }
                        current.velZ = GameState.randRange(12, 15) << 8;
                        new StringBuffer("---special Save saveHigh :").append(current.velY >> 8);
                        GameState.flashEffect();
                    } else {
                        current.velX = -current.velX;
                        keepHeight = false;
                    }
                } else {
                    // Otherwise velY becomes a random value between two sightRange-based bounds,
                    // times Unit.shotScale / 10.
                    int lo = Unit.lerpScaled(keeper.sightRange, 2100, 3000);
                    int hi = Unit.lerpScaled(keeper.sightRange, 2300, 3000);
                    current.velY = GameState.randRange(lo, hi) * Unit.shotScale / 10;
                    if (reverse) {
                        current.velY = -current.velY;
                    }
                    new StringBuffer("---special Save Mid:").append(current.velY >> 8);
                    GameState.flashEffect();
                }
            } else {
                applyImpulse(3, strength);
                keepHeight = false;
            }
        } else {
            // Facing 0 or 4 reverses y. Animations 122 and 123 also multiply velY by 4, set lift
            // to 8..12 << 8, and reverse x when randRange(0, 2) is above 0.
            applyImpulse(2, strength);
            if (keeper.animId == 122 || keeper.animId == 123) {
                current.velY = current.velY << 2;
                current.velZ = GameState.randRange(8, 12) << 8;
                if (GameState.randRange(0, 2) > 0) {
                    current.velX = -current.velX;
                }
            } else {
                keepHeight = false;
            }
        }
        // Each axis is capped at ±2560 before dir is rebuilt; unless keepHeight is set, lift is
        // random from half to full horizontal speed.
        current.velX = GameState.clamp(current.velX, -2560, 2560);
        current.velY = GameState.clamp(current.velY, -2560, 2560);
        int speed = GameState.approxLength(current.velX, current.velY);
        dirX = 0;
        dirY = 0;
        if (speed != 0) {
            dirX = (current.velX << 8) / speed;
            dirY = (current.velY << 8) / speed;
        }
        if (!keepHeight) {
            current.velZ = GameState.randRange(speed >> 1, speed);
        }
        current.posX = keeper.posX;
        simulatePath(-1, 0);
        Unit.player = keeper;
    }

    public void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Works like setAnimation but keeps the current tile set and always loops.
     */
    protected final void playAnimationState(int frame, boolean force) {
        if (force || animFrame != frame) {
            animFrame = frame;
            animTime = 0;
            animOffset = 0;
            animDone = false;
            sprite.setAnimation(frame, -1);
            animDuration = sprite.getCurrentTileId();
        }
    }

    // Input of the two sides: inputBase selects the side's block of four entries.
    public static int inputBase;
    public static int[] inputHold = new int[8];
    public static int[] inputX = new int[8];
    public static int[] inputY = new int[8];
    public static int kickHeading;
    public static int flightTicks;
    public static boolean interceptCheck;
    public static boolean formationDirty;
    public static boolean locked;

    // True while the ball is inside the touchlines and goal lines.
    public static boolean isInsideField() {
        return GameState.abs(current.posX) <= GameState.halfLength << 8 && current.posY >= GameState.fieldTop << 8 && current.posY <= GameState.fieldBottom << 8;
    }

    // Plots the path of a ball sent to (x, y) over the given number of steps.
    public static void simulatePathTo(int x, int y, int steps) {
        // The plot is a straight line at ground level. last is capped at 299, and the max(1, last)
        // divisor lets a steps of 0 put every point at the ball. From x 0 to 1000 over 4 steps the
        // points are 0, 250, 500, 750 and 1000, and later entries stay at the ball.
        resetPath(current.posX, current.posY, current.posH);
        int last = GameState.min(steps, pathX.length - 1);
        for (int i = 0; i <= last; i++) {
            pathX[i] = current.posX + (int) ((long) (x - current.posX) * i / GameState.max(1, last));
            pathY[i] = current.posY + (int) ((long) (y - current.posY) * i / GameState.max(1, last));
            pathZ[i] = 0;
        }
        pathEnd = last;
    }

    // ---------------------------------------------------------------------------------------
    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    // ---------------------------------------------------------------------------------------

    /** Starts an animation frame as the walk and turn states do: not forced, looping. */
    protected final void setAnimation(int frame) {
        setAnimation(frame, false, true);
    }
}

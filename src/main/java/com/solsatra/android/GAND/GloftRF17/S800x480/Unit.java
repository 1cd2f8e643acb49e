package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

public final class Unit extends Ball implements Steerable {
    public static int rankOffset;
    public static int posIndex;
    public static int hitCount;
    public static boolean active;
    public static Unit currentUnit;
    public static Unit previousUnit;
    public static int priority;
    public static boolean isReady;
    public static boolean showHints;
    public static int globalBonus;
    public static int globalCount;
    private static int selectTimer;
    private static int holdTimer;
    private static Unit grabCandidate;
    public static Unit lastVictim;
    private static long lastFightTime;
    private static long lastActionTime;
    public static int targetX2;
    public static int targetY2;
    public static int targetIndex;
    private static boolean fastMove;
    public static int fallbackX;
    public static int fallbackY;
    public static int fallbackHeading;
    private static boolean attackPending;
    public static Unit activeUnit;
    public static int actionMode;
    private static int holdCounter;
    public static int actionStep;
    public static int chainCount;
    public static int roundBonus;
    public static int pendingActionTarget;
    public static int minLimit;
    public static int maxLimit;
    public static Unit collisionA;
    private static Unit collisionB;
    public static boolean attackPhase;
    private static boolean collisionEnabled;
    public static boolean airborne;
    private static boolean roundPending;
    public static Unit lastPartner;
    private static boolean targetLocked;
    private static boolean hasPath;
    private static int pathMode;
    public static boolean targetSetup;
    private static boolean targetReset;
    private static boolean chasing;
    public static int dropX;
    public static int dropY;
    private static int targetTile;
    private static int ghostX;
    private static int ghostY;
    private static int goalX;
    private static int goalY;
    private static int actionType2;
    public static Unit leader;
    public static Unit chaseTarget;
    private static int hitKind;
    private static int chaseTimer;
    private static int waitTimer;
    public static long nextDecisionTime;
    public static int skipCount;
    public static int lastAction;
    private static int targetSlot2;
    public static Unit nearestEnemy;
    public static Unit player;
    public static Unit partner;
    public static Unit carrier;
    public static Unit backupUnit;
    public static int cooldown2;
    public static int idleCountB;
    public static Unit lastTarget;
    private static boolean paused;
    public static int hitFlag2;
    public static int offsetX;
    public static int offsetY;
    private static int moveSpeed = 0;
    public static boolean aggressive = false;
    public static int aiMode = -1;
    public static boolean aimed = false;
    public static boolean queuedMove = false;
    public static int dashCount = 0;
    public static int waitCount = 0;
    public static int[][] cacheTable = new int[11][2];
    private static int baseRate = 24;
    private static boolean headingLocked = false;
    public static int[] speedTable = {100, 98, 96, 94, 92, 90};
    public static boolean attacking = false;
    private static boolean grabTriggered = false;
    private static int repeatLimit = 10;
    public static boolean protectingTarget = false;
    private static boolean attackInProgress = false;
    public static boolean skipCheck = false;
    public static Unit pendingTarget = null;
    public static int lastSlot = -1;
    private static int rangeLimit = 0;
    private static int centerX2 = 0;
    private static int startLimitC = 0;
    private static int startLimitD = 0;
    public static int startThreshold = 0;
    private static int centerY = 0;
    private static int[] blockCache = {30, 40, 50, 58, 66, 74};
    private static int[] altOffsetTable = {25, 28, 31, 34, 37};
    public static int phaseOffset = 3072;
    public static int fatigueWindow = 140;
    public static int fatigueStep = 6;
    /**
     * Evaluated once at class load from the tick rate of that moment. With tickRate 20 it is (1880
     * - 760) / 20 = 56.
     */
    public static int maxSpeed2 = (1880 - RenderConstants.tickRate * 38) / 20;
    public static int penaltyA = 8;
    public static int penaltyB = 6;
    private static int roundStep = 0;
    private static int roundIncrement = 1;
    private static int phaseLength = 8;
    public static int strikeDelay = 40;
    private static int[] strikeDelays = {80, 68, 52, 40};
    private static int recoverDelay = 10;
    /**
     * Computed once at class load as 8 + 40 + 10 = 58. Later changes to strikeDelay or the other
     * two fields do not update it.
     */
    private static int totalRoundTime = phaseLength + strikeDelay + recoverDelay;
    private static int roundPhase = 0;
    private static long idleStartTime = 0L;
    private static int animState = -1;
    private static int angleToTarget = 0;
    public static int spawnLimit = 7;
    public static long lastTimestamp = 0L;
    private static int[] tileBuffer = new int[2];
    private static boolean pendingStep = false;
    private static boolean pendingRetreat = false;
    private static boolean pendingHold = false;
    private static boolean pendingSpeed = false;
    public static int selectedSlot = -1;
    private static int levelLow = 0;
    private static int levelMid = 1;
    private static int levelHigh = 2;
    private static int currentLevel = 0;
    public static Unit[] pairUnits = new Unit[2];
    private static int[] walkFrames = {0, 638, 1, 639, 2, 640, 3, 641, 4};
    private static int[] walkFramesAlt = {25, 630, 26, 631, 27, 632, 28, 633, 29};
    private static int[] attackFrames = {30, 634, 31, 635, 32, 636, 33, 637, 34};
    public static int rangeLimit2 = GameState.rangeEnd - GameState.rangeStart;
    public static int stepMultiplier = 1;
    public static Unit[] sideUnits = new Unit[2];
    public static boolean[] sideFlags = new boolean[2];
    private static int maxDistance = 0;
    public Board map;
    public Board world;
    public int role;
    private int variant;
    public int formationX;
    public int formationY;
    private int offsideLine;
    public int markX;
    public int markY;
    private int pressTime;
    public int zoneX;
    private int zoneY;
    public int supportX;
    private int supportY;
    private int runTimer;
    public int coverX;
    public int coverY;
    public int laneX;
    public int laneY;
    private int dribbleTimer;
    public int passTargetX;
    public int passTargetY;
    public int speed;
    private int markingRank;
    private int balanceRank;
    private int strengthRank;
    private int jumpingRank;
    private int critRank;
    private int manaRank;
    public int speedRank;
    private int enduranceRank;
    private int blockBonusRank;
    private int secondManaRank;
    public int mana;
    private int dodge;
    public int ageCounter;
    public int parry;
    public int staminaMax;
    public int reach;
    public int strength;
    private int speedBonus;
    public int speedStat;
    private int attackStat;
    public int parryBonus;
    public int vitality;
    private int crit;
    public int block;
    public int blockBonus;
    public int endurance;
    private int maxSpeed;
    private int slowSpeed;
    public int sprintSpeed;
    private int fastSpeed;
    private int offsetA;
    private int offsetB;
    public int score;
    public int lastScoreType;
    public boolean isSelected;
    public boolean isHighlighted;
    public boolean isMarked;
    public boolean isTagged;
    private int markTimer;
    public int targetX;
    public int targetY;
    public int destX;
    public int destY;
    public int destTimer;
    private int waitTicks;
    public int status;
    public int targetDirection;
    public int targetDistance;
    public boolean hasTarget;
    private int turnTimer;
    private int kickTimer;
    public int facing;
    protected int targetFacing;
    public boolean canKick;
    public boolean canPass;
    public boolean canShoot;
    public boolean canTackle;
    public int kickPower;
    public int kickAngle;
    protected int queuedFacing;
    protected int queuedState;
    public int nextState;
    private int agility;
    public int composure;
    private int balance;
    private int jumping;
    private int marking;
    private int resistBonus;
    private int resist;
    private int vision;
    public int technique;
    public int shotX;
    public int shotY;
    private int shotTimer;
    public int shotType;
    public boolean turnPending;
    private boolean turnQueued;
    private int boostSpeed;
    private long stateStartTime;
    private long idleTicks;
    public int state;
    public int subState;
    private long launchEndTime;
    private long launchSlowTime;
    private int pathX;
    private int pathY;
    private int pathStep;
    private int pathLength;
    public int actionTarget;
    public int actionParam;
    int cellX;
    int cellY;
    private boolean pathBlocked;
    public boolean isActiveUnit;
    private boolean wasActive;
    public boolean isVisible;
    private int idleFrames;
    private int collisionX;
    private int collisionY;
    private int collisionTimer;
    public boolean isLocked;
    public boolean collidingFirst;
    public boolean collidingSecond;
    private long collisionTime;
    public int pushX;
    public int pushY;
    private int supportSlot;
    private int supportTimer;
    public boolean busy;
    private int holdTicks;
    private boolean holdActive;
    public boolean quickTurn;
    private boolean turnLocked;
    public boolean restricted;
    public int shotsTaken;
    public int shotsOnTarget;
    public int passesTried;
    public int passesMade;
    public int tacklesTried;
    public int tacklesWon;
    public int foulsCommitted;
    public int foulsSuffered;
    public int interceptions;
    public int saves;
    public int crosses;
    public int headers;
    public boolean statsDirty;
    private int nameIndex;
    private int nameLength;
    private boolean nameReady;
    public int shirtNumber;
    public byte positionCode;
    private boolean animLocked;
    public int animation;
    private long animStartTime;
    public int runDistance;
    public int sprintCount;
    public int dribbleCount;
    public int possessionTime;
    public int ballTouches;
    public int goalsConceded;
    public int assists;
    public int rating;
    public int ratingBase;
    public int ratingBonus;
    public int ratingPenalty;
    public int[] ringBuffer = new int[20];
    public int ticks = 0;
    public int frameIndex = 0;
    boolean mirrored = false;
    private int fleeIndex = -1;
    public int pendingAction = -1;
    public int lookTarget = -1;
    public boolean isDribbling = false;
    public boolean isPassing = false;
    private int passTimer = 0;
    private int passStep = 0;
    private int passSpeedFactor = 4;
    private long lastPassTime = 0L;
    boolean shotQueued = false;
    private long lastShotTime = 0L;
    public int lastTouchSlot = -1;
    public int attackStage = 0;
    private boolean stageLocked = false;
    int[] historyX = new int[11];
    int[] historyY = new int[11];
    int[] recentTouches = new int[3];
    public byte[] nameBytes = new byte[32];
    private boolean nameLoaded = false;

    // Base stats come from the team table, optionally raised by a tier bonus row.
    private void loadStats(int tier) {
        // Each board owns a 3150-entry block of playerData and each variant a 105-entry row within
        // it. Board 1, variant 2 starts at 3150 + 210 = 3360.
        int base = this.map.index * 3150 + this.variant * 105;
        this.strength = this.getFrameOffset(base, 7);
        this.agility = this.getFrameOffset(base, 8);
        this.crit = this.getFrameOffset(base, 10);
        this.dodge = GameState.playerData[base + 37];
        this.resist = this.getFrameOffset(base, 15);
        this.speedStat = this.getFrameOffset(base, 9);
        this.mana = this.getFrameOffset(base, 5);
        this.reach = this.getFrameOffset(base, 3);
        this.vitality = this.getFrameOffset(base, 4);
        this.parry = this.getFrameOffset(base, 14);
        this.block = this.getFrameOffset(base, 11);
        this.staminaMax = this.getFrameOffset(base, 16);
        this.parryBonus = this.getFrameOffset(base, 18);
        this.blockBonus = this.getFrameOffset(base, 20);
        this.resistBonus = this.getFrameOffset(base, 6);
        this.speedBonus = this.getFrameOffset(base, 17);
        // findTier returns -1 when no threshold matches, and then the table stats are used
        // unchanged. Columns 1 to 16 of a tier row add to the stats in the order loaded above.
        if (tier >= 0) {
            this.strength += GameState.tierTable[tier][1];
            this.agility += GameState.tierTable[tier][2];
            this.crit += GameState.tierTable[tier][3];
            this.dodge += GameState.tierTable[tier][4];
            this.resist += GameState.tierTable[tier][5];
            this.speedStat += GameState.tierTable[tier][6];
            this.mana += GameState.tierTable[tier][7];
            this.reach += GameState.tierTable[tier][8];
            this.vitality += GameState.tierTable[tier][9];
            this.parry += GameState.tierTable[tier][10];
            this.block += GameState.tierTable[tier][11];
            this.staminaMax += GameState.tierTable[tier][12];
            this.parryBonus += GameState.tierTable[tier][13];
            this.blockBonus += GameState.tierTable[tier][14];
            this.resistBonus += GameState.tierTable[tier][15];
            this.speedBonus += GameState.tierTable[tier][16];
        }
        // Clamping happens after the tier bonus, so a bonus can never push a stat outside 50..99.
        // Fields not loaded here are clamped at whatever value they already hold.
        this.mana = GameState.clamp(this.mana, 50, 99);
        this.ageCounter = GameState.clamp(this.ageCounter, 50, 99);
        this.parry = GameState.clamp(this.parry, 50, 99);
        this.staminaMax = GameState.clamp(this.staminaMax, 50, 99);
        this.reach = GameState.clamp(this.reach, 50, 99);
        this.strength = GameState.clamp(this.strength, 50, 99);
        this.speedBonus = GameState.clamp(this.speedBonus, 50, 99);
        this.speedStat = GameState.clamp(this.speedStat, 50, 99);
        this.attackStat = GameState.clamp(this.attackStat, 50, 99);
        this.parryBonus = GameState.clamp(this.parryBonus, 50, 99);
        this.vitality = GameState.clamp(this.vitality, 50, 99);
        this.crit = GameState.clamp(this.crit, 50, 99);
        this.block = GameState.clamp(this.block, 50, 99);
        this.blockBonus = GameState.clamp(this.blockBonus, 50, 99);
        this.endurance = GameState.clamp(this.endurance, 50, 99);
        this.agility = GameState.clamp(this.agility, 50, 99);
        this.composure = GameState.clamp(this.composure, 50, 99);
        this.balance = GameState.clamp(this.balance, 50, 99);
        this.jumping = GameState.clamp(this.jumping, 50, 99);
        this.marking = GameState.clamp(this.marking, 50, 99);
        this.resistBonus = GameState.clamp(this.resistBonus, 50, 99);
        this.resist = GameState.clamp(this.resist, 50, 99);
        this.vision = GameState.clamp(this.vision, 50, 99);
        this.technique = GameState.clamp(this.technique, 50, 99);
        this.strengthRank = 7 - GameState.statRank(this.strength);
        // Shift binds looser than subtraction, so this is (7 - rank) >> 1. A rank of 2 gives 5 >>
        // 1 = 2, so these halved ranks span half the range of the unshifted ones below.
        this.jumpingRank = 7 - GameState.statRank(this.jumping) >> 1;
        this.markingRank = 7 - GameState.statRank(this.marking) >> 1;
        this.balanceRank = 7 - GameState.statRank(this.balance) >> 1;
        this.critRank = 7 - GameState.statRank(this.crit) >> 1;
        this.manaRank = 7 - GameState.statRank(this.mana) >> 1;
        this.speedRank = 7 - GameState.statRank(this.speedStat);
        this.enduranceRank = 7 - GameState.statRank(this.endurance);
        this.blockBonusRank = 7 - GameState.statRank(this.blockBonus);
        this.secondManaRank = 7 - GameState.statRank(this.mana) >> 1;
        // moveSpeed is static, so it keeps the value from whichever unit was loaded last.
        moveSpeed = lerpScaled(this.strength, 500, 700);
        this.speed = moveSpeed;
        // findTier only yields -1 to 3, so this halving applies only when a caller passes 4
        // directly.
        if (tier == 4) {
            this.speed /= 2;
        }
        // Multiplying before dividing keeps precision when rescaling to the tick rate. A tickRate
        // of 20 leaves speed unchanged, and 40 halves it, truncating.
        this.speed = (this.speed * 20) / RenderConstants.tickRate;
        this.boostSpeed = this.speed;
        // This goes negative for any speed below 60.
        this.maxSpeed = this.speed - 60;
        // For speed 600, role 0 gets 360 on difficulty above 1 and 100 otherwise (speed / 6).
        // Every other role gets 240.
        this.slowSpeed = this.role == 0 ? (GameState.difficulty > 1 ? (this.speed * 3) / 5 : ((this.speed >> 1) / 3)) : (this.speed << 1) / 5;
        // This is about 1.44 times speed: 600 * 23 >> 4 = 862. fastSpeed is then 862 * 5 / 6 =
        // 718.
        this.sprintSpeed = (this.speed * 23) >> 4;
        this.fastSpeed = (this.sprintSpeed * 5) / 6;
        if (this.role == 0) {
            // With speedRank 3 and enduranceRank 5: offsetA = 2560 - (1152 - 128) = 1536. With
            // balanceRank 1 also, offsetB = 256 - (512 + 64) = -320. offsetB can be negative.
            this.offsetA = 2560 - ((this.speedRank * 384) - ((7 - this.enduranceRank) << 6));
            this.offsetB = 256 - (((3 - this.balanceRank) << 8) + ((this.enduranceRank - 4) << 6));
        } else {
            this.offsetA = (this.markingRank * 768) + 256;
            // Parsed as (3 - balanceRank) << 9 before 2816 is added. With balanceRank 1 that is
            // 1024 + 2816 = 3840.
            this.offsetB = (3 - this.balanceRank << 9) + 2816;
        }
    }

    /**
     * Index 3 is tested first, so when several thresholds admit the value the highest index wins.
     * A value above every threshold returns -1.
     */
    private static int findTier(int value) {
        for (int i = 3; i >= 0; i--) {
            if (value <= GameState.tierTable[i][0]) {
                return i;
            }
        }
        return -1;
    }

    private void scheduleIdle(int delay) {
        // idleTicks holds an absolute Clock time, not a remaining count.
        this.idleTicks = Clock.now() + delay;
        this.state = 10;
    }

    /**
     * Turns of at most one step are applied directly, as are turns made while restricted, busy, or
     * already aiming away from the facing. Other turns keep the current facing and queue the
     * target for a separate turn state.
     */
    private void setFacingTarget(int target) {
        int delta = wrapDelta7(this.facing, target);
        if (delta >= -1 && delta <= 1 || this.targetDirection != this.facing ||
                this.restricted || this.busy) {
            this.targetFacing = target;
            this.nextState = this.quickTurn ? 7 : 3;
        } else {
            this.targetFacing = this.facing;
            this.queuedFacing = target;
            // Facing is an eighth-turn index (masked with & 7 elsewhere), so a delta of 4 is a
            // full reversal and gets its own state.
            this.nextState = (delta == 4) ? 5 : 4;
        }
        this.subState = 1;
        this.turnPending = false;
        this.stateStartTime = 0L;
    }

    /**
     * The step vector is left in the static offsetX/offsetY, replacing whatever they held. The
     * result is at least 2, even when the start is already in range. A zero speed gives a zero
     * step and a zero radius, so the loop never ends unless start and target coincide.
     */
    public static int countStepsToward(int speed, int x, int y, int targetX, int targetY) {
        int steps = 0;
        int radius = (speed >> 1) + 256;
        setVelocityTowards(speed, targetX - x, targetY - y);
        int len = GameState.vectorLength(offsetX, offsetY);
        if (len != 0) {
            offsetX = (offsetX * speed) / len;
            offsetY = (offsetY * speed) / len;
            radius = (radius * speed) / len;
        }
        while (GameState.approxDistance(targetX - x, targetY - y) > (radius << 1)) {
            x += offsetX;
            y += offsetY;
            steps++;
        }
        return steps + 2;
    }

    private boolean isInField(int index) {
        return Ball.isPathClear(x, y, 6);
    }

    private int getPenalty(int dir) {
        // No penalty on mode 1 boards, with no direction (-1), when dir is near the current target
        // direction, or when targetDistance is below 6400. Otherwise the penalty is levelMid.
        return (this.map.mode == 1 || dir == -1 || isNear(this.targetDirection, dir) || this.targetDistance < 6400) ? 0 : levelMid;
    }

    // Picks the free unit of the given board inside the rectangle, preferring the one furthest along the attack direction.
    private Unit findUnitInArea(int boardIndex, boolean flag, int left, int top, int width, int height) {
        Unit found = null;
        Vector<Unit> candidates = new Vector<>();
        Board board = Board.boards[boardIndex];
        for (int i = 1; i < 11; i++) {
            Unit unit = board.units[i];
            // Bounds are inclusive on all four edges, only status 0 units qualify, and slot 0 of
            // the board is never examined. The result is null when nothing qualifies.
            if (unit.status == 0 && unit.x >= left && unit.x <= left + width && unit.y >= top && unit.y <= top + height) {
                candidates.addElement(unit);
            }
        }
        int size = candidates.size();
        if (size != 0) {
            if (size == 1) {
                found = candidates.elementAt(0);
            } else {
                int i = 0;
                found = null;
                while (i < size - 1) {
                    Unit unit = candidates.elementAt(i);
                    // A later candidate replaces the held one only when its x is strictly lower,
                    // or strictly higher on a flipped map, so ties keep the earlier unit.
                    if (found != null && (map.flipped ? unit.x <= found.x : unit.x >= found.x)) {
                        unit = found;
                    }
                    i++;
                    found = unit;
                }
            }
        }
        return found;
    }

    private void pushFrom(Unit other, int strength) {
        // The last step is undone before the push, so the push starts from the previous position
        // rather than adding to the overlapping one.
        undoStep();
        setVelocityTowards(strength, other.vx, other.vy);
        x += offsetX;
        y += offsetY;
    }

    private static void setCollision(Unit first, Unit second) {
        // The conflict check below runs after clearDuelPair, so only flags still set after that
        // call count as a clash.
        clearDuelPair();
        collisionA = first;
        collisionB = second;
        // A unit may sit in only one pair, in either role. onInvalidState is reported, but the
        // flags are still set afterwards.
        if (first.collidingFirst || first.collidingSecond || second.collidingFirst || second.collidingSecond) {
            GameState.onInvalidState();
        }
        collisionA.collidingFirst = true;
        collisionB.collidingSecond = true;
    }

    private void changeState(int newState) {
        vx = 0;
        vy = 0;
        accelX = 0;
        accelY = 0;
        if (newState == 6) {
            setAnimation(15);
        } else {
            // Motion is cleared first, so each new state starts from rest. Deltas -3/-2 and 2/3
            // rotate facing two steps toward the reference direction, and 4 snaps facing to
            // targetFacing. Any other delta leaves the animation and facing as they were.
            switch (wrapDelta7(facing, map.direction(2))) {
                case -3:
                case -2:
                    if (newState == 4) {
                        setAnimation(25);
                    } else if (newState == 3) {
                        setAnimation(151);
                    }
                    // The mask keeps facing in 0..7: facing 1 minus 2 becomes 7.
                    facing -= 2;
                    facing &= 7;
                    break;
                case -1:
                case 0:
                case 1:
                    if (newState == 3) {
                        setAnimation(12);
                        break;
                    }
                    if (newState == 4) {
                        setAnimation(18);
                    }
                    break;
                case 2:
                case 3:
                    if (newState == 4) {
                        setAnimation(26);
                    } else if (newState == 3) {
                        setAnimation(152);
                    }
                    facing += 2;
                    facing &= 7;
                    break;
                case 4:
                    if (newState == 4) {
                        setAnimation(28);
                    } else if (newState == 3) {
                        setAnimation(22);
                    }
                    facing = targetFacing;
                    break;
            }
        }
        state = newState;
        subState = 0;
    }

    private void recoilFrom(int dir) {
        // Sends the unit roughly opposite dir, jittered by one step. dir 6 with jitter -1 gives 9
        // & 7 = 1.
        setHeadingAndLast(dir + 4 + GameState.randomRange(-1, 1) & 7);
        vx >>= 1;
        vy >>= 1;
        // The acceleration is a quarter of the already halved velocity, with the same sign.
        accelX = vx >> 2;
        accelY = vy >> 2;
        setAnimation(13);
    }

    private void setTargetSlot(int slot) {
        pendingAction = 0;
        actionTarget = slot;
    }

    private void startLaunch(int delay) {
        launchEndTime = Clock.now() + delay;
        if (animation == 16 || animation == 17) {
            int span;
            if (animation == 17) {
                launchSlowTime = Clock.now() + 26;
                span = 9;
            } else if (animation == 16) {
                launchSlowTime = Clock.now() + LayoutMetrics.bannerOffset;
                span = LayoutMetrics.bannerOffset << 1;
            } else {
                span = 0;
            }
            setVelocityNormalized(speed, facing);
            vx = offsetX;
            vy = offsetY;
            // Deceleration is chosen so the velocity reaches zero after span ticks. For example,
            // vx 90 with span 9 gives accelX -10. For animation 16 this divides by twice
            // LayoutMetrics.bannerOffset, which must not be zero.
            accelX = -vx / span;
            accelY = -vy / span;
        } else {
            vx = 0;
            vy = 0;
            accelY = 0;
            accelX = 0;
        }
        state = 9;
        subState = 0;
        if (animation == 16) {
            setHeadingAndLast(targetDirection);
        }
        // This runs last, so it overrides any motion set above. The unit still enters state 9 and
        // keeps the heading set for animation 16.
        if (frozen) {
            vx = 0;
            vy = 0;
            accelY = 0;
            accelX = 0;
            setAnimation(0);
        }
    }

    private void triggerSpecial(int step) {
        // Does nothing outside phase 0, so repeated calls in another phase record no scorer and no
        // stats.
        if (Board.phase == 0) {
            Board.lastScorer = this;
            lastScoreType = step;
            setLane(score + step);
            if (map.contains(nearestEnemy.x, nearestEnemy.y)) {
                // 1 - map.index names the other board, which assumes board indices 0 and 1. Spot
                // coordinates are shifted left by 8 before being passed.
                Board.startEvent(8, 1 - this.map.index, Board.homeIndex == this.map.index ? (GameState.homeSpotX << 8) : (GameState.awaySpotX << 8), Board.homeIndex == this.map.index ? (GameState.homeSpotY << 8) : (GameState.awaySpotY << 8));
            } else {
                if (Board.current.mode == 1) {
                    GameState.playSound(205);
                } else {
                    GameState.playSound(206);
                }
                Board.startEvent(7, 1 - this.map.index, nearestEnemy.x, nearestEnemy.y);
            }
            if (score == 0) {
                GameState.playSound(8);
            } else {
                GameState.playSound(9);
            }
            GameState.addTeamStat(map.index, 4);
            // Stat 4 is always added. Step 1 adds stat 6, plus stat 7 when score exceeds 1. Larger
            // steps add stat 7. For example, step 1 with score 2 adds stats 4, 6 and 7.
            if (step > 0) {
                GameState.addTeamStat(map.index, (step == 1) ? 6 : 7);
                if (step == 1 && score > 1) {
                    GameState.addTeamStat(map.index, 7);
                }
            }
            if (score > 1) {
                clearFocus();
            }
            map.refreshFlag = 1;
            world.refreshFlag = 1;
        }
    }

    private void setAttackStage(int stage) {
        this.attackStage = stage;
    }

}

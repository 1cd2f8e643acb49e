package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;
import org.json.JSONObject;

public final class Unit extends Ball implements Steerable, PowerTables {
    public static int rankOffset;
    public static int posIndex;
    public static int hitCount;
    public static Unit currentUnit;
    public static Unit previousUnit;
    public static int priority;
    public static boolean isReady;
    public static boolean showHints;
    public static int globalBonus;
    public static int globalCount;
    private static int selectTimer;
    public static int holdTimer;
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
    public static boolean chasing;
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
    public static int[][] markCache = new int[11][2];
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
    /** Centre of the area placed units are spread over (Board sets it with centerY). */
    public static int centerX = 0;
    public static int centerY = 0;
    /** Where the nearest enemy stood when Board last measured its distance (Board's distance cache). */
    public static int lastEnemyX, lastEnemyY;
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

    /**
     * Gives the per-side tables that the AI, input and turn code read under other names their
     * arrays, and empties them. Each holds one entry for each side, indexed by a Board's side
     * (teamId, index and team are set with it), so only 0 and 1 are valid. Call once at start-up,
     * before any unit is updated; calling it again empties the tables.
     */
    public static void initTables() {
        // The unit that claimed its side's slot (register writes it, beginTurn empties it); null is free.
        units = selectedByTeam = pairUnits;
        units[0] = null;
        units[1] = null;
        // A claim asked for by a double tap and not yet taken (updateAi sets it, aiState 2 takes it).
        slotBusy = sideFlags;
        slotBusy[0] = false;
        slotBusy[1] = false;
        // The facing (0..7, or a flee group) a side's controlled unit last stored; -1 is none.
        frameTable2 = pendingCell = tileBuffer;
        frameTable2[0] = -1;
        frameTable2[1] = -1;
    }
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
    public int attackStat;
    public int parryBonus;
    public int vitality;
    private int crit;
    public int block;
    public int blockBonus;
    public int endurance;
    public int maxSpeed;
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
   private int pathStep = 0;
   private int pathLength = 4;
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
    /** The player's level; the lineup screen picks another slot for a player above level 1. */
    public int level;
    public int ratingPenalty;
    public int[] screenCoords = new int[20];
    public int ticks = 0;
    public int frameIndex = 0;
    boolean mirrored = false;
    public int fleeIndex = -1;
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
    int[] rankSlot = new int[11];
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
        this.frameTarget = this.speed - 60;
        // For speed 600, role 0 gets 360 on difficulty above 1 and 100 otherwise (speed / 6).
        // Every other role gets 240.
        this.shotPower2 = this.role == 0 ? (GameState.difficulty > 1 ? (this.speed * 3) / 5 : ((this.speed >> 1) / 3)) : (this.speed << 1) / 5;
        // This is about 1.44 times speed: 600 * 23 >> 4 = 862. boostSpeed is then 862 * 5 / 6 =
        // 718.
        this.maxSpeed = (this.speed * 23) >> 4;
        this.boostSpeed = (this.maxSpeed * 5) / 6;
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
        this.idleTicks = GameState.now() + delay;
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
            this.moveMode = this.quickTurn ? 7 : 3;
        } else {
            this.targetFacing = this.facing;
            this.queuedFacing = target;
            // Facing is an eighth-turn index (masked with & 7 elsewhere), so a delta of 4 is a
            // full reversal and gets its own state.
            this.moveMode = (delta == 4) ? 5 : 4;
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
        return Ball.isPathClear(posX, posY, 6);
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
            if (unit.status == 0 && unit.posX >= left && unit.posX <= left + width && unit.posY >= top && unit.posY <= top + height) {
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
                    if (found != null && (map.flipped ? unit.posX <= found.posX : unit.posX >= found.posX)) {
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
        setVelocityTowards(strength, other.velX, other.velY);
        posX += offsetX;
        posY += offsetY;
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
        velX = 0;
        velY = 0;
        frictionX = 0;
        frictionY = 0;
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
        velX >>= 1;
        velY >>= 1;
        // The acceleration is a quarter of the already halved velocity, with the same sign.
        frictionX = velX >> 2;
        frictionY = velY >> 2;
        setAnimation(13);
    }

    private void setTargetSlot(int slot) {
        pendingAction = 0;
        actionTarget = slot;
    }

    private void startLaunch(int delay) {
        launchEndTime = GameState.now() + delay;
        if (animation == 16 || animation == 17) {
            int span;
            if (animation == 17) {
                launchSlowTime = GameState.now() + 26;
                span = 9;
            } else if (animation == 16) {
                launchSlowTime = GameState.now() + LayoutMetrics.bannerOffset;
                span = LayoutMetrics.bannerOffset << 1;
            } else {
                span = 0;
            }
            setVelocityNormalized(speed, facing);
            velX = offsetX;
            velY = offsetY;
            // Deceleration is chosen so the velocity reaches zero after span ticks. For example,
            // vx 90 with span 9 gives accelX -10. For animation 16 this divides by twice
            // LayoutMetrics.bannerOffset, which must not be zero.
            frictionX = -velX / span;
            frictionY = -velY / span;
        } else {
            velX = 0;
            velY = 0;
            frictionY = 0;
            frictionX = 0;
        }
        state = 9;
        subState = 0;
        if (animation == 16) {
            setHeadingAndLast(targetDirection);
        }
        // This runs last, so it overrides any motion set above. The unit still enters state 9 and
        // keeps the heading set for animation 16.
        if (frozen) {
            velX = 0;
            velY = 0;
            frictionY = 0;
            frictionX = 0;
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
            if (map.contains(nearestEnemy.posX, nearestEnemy.posY)) {
                // 1 - map.index names the other board, which assumes board indices 0 and 1. Spot
                // coordinates are shifted left by 8 before being passed.
                Board.startEvent(8, 1 - this.map.index, Board.homeIndex == this.map.index ? (GameState.homeSpotX << 8) : (GameState.awaySpotX << 8), Board.homeIndex == this.map.index ? (GameState.homeSpotY << 8) : (GameState.awaySpotY << 8));
            } else {
                if (Board.current.mode == 1) {
                    GameState.playSound(205);
                } else {
                    GameState.playSound(206);
                }
                Board.startEvent(7, 1 - this.map.index, nearestEnemy.posX, nearestEnemy.posY);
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

   /*
    * A unit that moves toward a target each tick, runs the staged support behaviour and can be chosen
    * to kick. The static fields hold state shared by all units, such as the active unit, the partner
    * and the offset written by the velocity helpers.
    */
   private static int[] frameTable2;
   public int squadIndex;
   private int turnCounter;
   private int stance2;
   public int defense;
   private int attackRating;
   private int frameTarget;
   private int shotPower2;
   private int lastHeading;
   public int heading2;
   public int closingDistance;
   private int aimAngle;
   protected int targetX3;
   protected int targetY3;
   public int moveMode;
   private int energy2;
   public boolean arrived;
   private boolean arrived2;
   private int arriveRadius;
   public int state2;
   private int stepSpan;
   private int plannedX;
   private int plannedY;
   private int attackFlags;
   public boolean retreating;
   public boolean escorting;
   public boolean falling;
   private int anchorX2;
   private int anchorY2;
   public boolean blocked2;
   private int supportStage;
   public boolean ballNear;
   public boolean active2;
   public int animId;
   public int flags = 0;
   public boolean inUse = false;
   private int pathStage = 0;
   public int cellIndex = -1;

   // Steps through the support run: 1 plans the run, 2 waits for arrival, 3 waits for the turn, 4 follows the ball.
   private void advanceSupport(int command) {
      boolean force = false;
      // -1 means keep the current command. A new command is also ignored while status is 4 or 2.
      if (command != -1 && this.status != 4 && this.status != 2) {
         this.setCommand(command);
      }
      switch (this.supportStage) {
         case 1: {
            if (!this.map.plannedRun) {
               int goalX = Ball.current.targetX;
               int goalY = Ball.current.targetY;
               if ((Ball.mode == 1 || Ball.mode == 9) && this.map.possession == 1) {
                  this.map.computeTarget(1);
                  goalX = this.map.targetX;
                  goalY = this.map.targetY;
               }
               // The scan walks Ball.pathX/pathY from point 0. It stops at the first point equal
               // to the one before it, or at the first segment that passes the goal point. It is
               // capped at 300, so step is at most 300.
               int prevX = Ball.pathX[0];
               int prevY = Ball.pathY[0];
               int step = 1;
               // find the first path segment that passes the goal point
               while (step < 300) {
                  int pointX = Ball.pathX[step];
                  int pointY = Ball.pathY[step];
                  if (pointX == prevX && pointY == prevY && pointX == prevX || GameState.onSegment(goalX, goalY, pointX, pointY, prevX, prevY)) {
                     break;
                  }
                  prevY = pointY;
                  step++;
                  prevX = pointX;
               }
               // late is 1 when the unit needs more steps to reach the ball's target than the path
               // index found above.
               int late = timeToReach(this.speed, this.posX, this.posY, Ball.current.targetX, Ball.current.targetY) > step ? 1 : 0;
               // With no possession, tactic 0 and nobody engaged, the goal is drawn back 1536
               // against the attack direction.
               if (this.map.possession == -1 && this.map.tactic == 0 && !Unit.attacking && !this.escorting && !this.falling && Unit.nearestEnemy == null && Unit.partner == null) {
                  if (this.map.attacksRight) {
                     goalX -= 1536;
                  } else {
                     goalX += 1536;
                  }
               }
               // Once the ball has landed the path is no longer used. The unit chases the ball's
               // target while Ball.mode is non-zero, otherwise its current position, and always
               // forces the move.
               if (Ball.landed) {
                  if (Ball.mode != 0) {
                     goalX = Ball.current.targetX;
                     goalY = Ball.current.targetY;
                     force = true;
                  } else {
                     goalX = Ball.current.posX;
                     goalY = Ball.current.posY;
                     force = true;
                  }
               } else if (late != 0 || this.ballNear) {
                  force = true;
               }
               this.issueMove(goalX, goalY, force);
               if (this.canTurn() && this != Unit.player && (this.map.possession == 1 || this.map.tactic == 1) && (this.state2 == 0 || this.state2 == 1)) {
                  this.facing = this.targetFacing;
                  this.directionReady = true;
               }
               this.supportStage = 2;
               break;
            }
            // This runs only when map.plannedRun is set, and times the run so that arrival equals
            // map.runTime. If the unit is too slow at speed, the time is recomputed at maxSpeed
            // and the move becomes a sprint.
            int arrival = timeToReach(this.speed, this.posX, this.posY, this.map.targetX, this.map.targetY) + this.map.runDelay;
            boolean sprint;
            if (arrival > this.map.runTime) {
               arrival = timeToReach(this.maxSpeed, this.posX, this.posY, this.map.targetX, this.map.targetY) + this.map.runDelay;
               sprint = true;
            } else {
               sprint = false;
            }
            // If the unit is early it waits, and runTime counts down by Ball.frameStep on each
            // pass. The planned run starts only when runTime lands exactly on arrival. If it steps
            // past, the fallback chase below is taken and runFlag is cleared.
            if (arrival < this.map.runTime) {
               this.map.runTime -= Ball.frameStep;
               break;
            }
            if (arrival == this.map.runTime) {
               this.issueMove(this.map.targetX, this.map.targetY, sprint);
            } else {
               // The fallback target is kept within ±135168 on x and ±86272 on y.
               this.issueMove(GameState.clamp(Ball.current.targetX, -135168, 135168), GameState.clamp(Ball.current.targetY, -86272, 86272), true);
               this.map.runFlag = 0;
            }
            // runTime -1 marks the timed run as consumed.
            this.map.runTime = -1;
            this.supportStage = 2;
            break;
         }
         case 2:
            if (this.arrived) {
               // The unit turns only when neither its facing nor its pending facing already
               // matches heading2 and it is free. Stage 3 follows either way.
               if (this.facing != this.heading2 && this.targetFacing != this.heading2 && !this.checkCondition(9) && !this.isBusy()) {
                  this.turnTo(-1);
               }
               this.supportStage = 3;
               break;
            }
            if (!this.escorting && !this.falling && !Unit.attacking) {
               if (Ball.landed) {
                  if (this.state2 == 0 && this.subState == 0) {
                     this.issueMove(this.targetX3, this.targetY3, false);
                     break;
                  }
                  if (Unit.partner != null && this != Unit.partner) {
                     this.map.supportPoint(this.squadIndex, Unit.partner.squadIndex);
                     this.issueMove(Board.resultX, Board.resultY, true);
                     break;
                  }
                  if (Ball.mode != 2) {
                     this.holdPosition();
                  }
                  break;
               }
               this.holdPosition();
               break;
            }
            if (Ball.landed) {
               this.issueMove(Ball.current.posX, Ball.current.posY, true);
            }
            break;
         case 3:
            // Stage 3 waits until the turn is done or the animation has finished.
            if (!this.directionReady && !this.animDone) {
               break;
            }
            this.supportStage = 4;
            break;
         case 4:
            if (Ball.landed) {
               if (Unit.partner != null && this != Unit.partner) {
                  this.map.supportPoint(this.squadIndex, Unit.partner.squadIndex);
                  this.issueMove(Board.resultX, Board.resultY, true);
                  break;
               }
               this.issueMove(Ball.current.posX, Ball.current.posY, true);
               break;
            }
            if (this.retreating) {
               if (Ball.mode == 6) {
                  if (this.map.possession == -1 && this.map.tactic == 0) {
                     this.issueMove(Ball.current.posX, Ball.current.posY, false);
                     break;
                  }
                  this.issueMove(Ball.current.posX, Ball.current.posY, true);
                  break;
               }
               if (Ball.mode == 0) {
                  if (GameState.approxDistance(this.posX - Ball.current.targetX, this.posY - Ball.current.targetY) > this.speed) {
                     this.issueMove(Ball.current.posX, Ball.current.posY, false);
                     break;
                  }
                  this.issueMove(Ball.current.targetX, Ball.current.targetY, false);
                  break;
               }
               // The unit chases the ball only when all of these hold: mode 1 or 9, no possession,
               // ball height under 6400, closingDistance under 20480, more than 5 flight ticks,
               // and checkCondition(-4).
               if (Ball.mode != 1 && Ball.mode != 9 || this.map.possession != -1 || Ball.current.posH >= 6400 || this.closingDistance >= 20480
                     || Ball.mode != 9 && Ball.mode != 1 || Ball.flightTicks <= 5 || !this.checkCondition(-4)) {
                  break;
               }
               this.issueMove(Ball.current.posX, Ball.current.posY, true);
            }
            break;
         default:
            break;
      }
   }

   /**
    * Rescales the direction (dx, dy) to length speed in offsetX/offsetY, and returns value scaled
    * by the same ratio. For example, offsets (300, 400) have length 500. With speed 250 they
    * become (150, 200), and value 1000 returns 500. The result is 0 when the length or value is 0.
    */
   public static int scaleVelocity(int speed, int dx, int dy, int value) {
      setVelocityTowards(speed, dx, dy);
      int length = GameState.magnitude(Unit.offsetX, Unit.offsetY);
      if (length != 0) {
         Unit.offsetX = Unit.offsetX * speed / length;
         Unit.offsetY = Unit.offsetY * speed / length;
         if (value != 0) {
            return value * speed / length;
         }
      }
      return 0;
   }

   private static int computePriority(Unit attacker, Unit defender) {
      // Only the integer part of the 8-bit fixed-point phaseOffset is used.
      int defenseFactor = Unit.phaseOffset >> 8;
      defenseFactor -= lerpScaled(attacker.defense, 0, 7);
      defenseFactor += lerpScaled(defender.attackRating, 0, 5);
      int bonus = 0;
      if (defender.map.possession == -1) {
         // The +2 bonus applies only when the defender's side has no possession and flag bit
         // 0x10000 is set.
         if ((defender.flags & 0x10000) != 0) {
            bonus = 2;
         }
      }
      int total = bonus + defenseFactor;
      int priority = total - Unit.penaltyA + Unit.penaltyB;
      int minimum = 8;
      // The floor of 8 means the result is never below 8 << 8 = 2048.
      if (priority < minimum) {
         priority = minimum;
      }
      return priority << 8;
   }

   /**
    * Pushes the target forward along the attack direction, further the higher actionStep is. For
    * example, actionStep 7 gives 35 << 10 = 35840.
    */
   private void moveTowardTarget(int ballX, int ballY, boolean kicking) {
      int previousX = this.targetX3;
      byte sideStep = 15;
      byte advance;
      if (Unit.actionStep > 10) {
         advance = 40;
      } else if (Unit.actionStep > 6) {
         advance = 35;
      } else if (Unit.actionStep > 3) {
         advance = 30;
      } else {
         advance = 20;
      }

      int newX = previousX + (this.map.attacksRight ? advance << 10 : -advance << 10);
      this.targetX3 = newX;
      // The sidestep is 15 raw units, not shifted. It is applied only when not kicking and the new
      // path passes within 15 of the ball.
      if (!kicking && Board.pathCrosses(this.posX, this.posY, newX, this.targetY3, ballX, ballY, 15)) {
         this.targetY3 = this.targetY3 + (this.map.attacksRight ? sideStep : -sideStep);
      }

      if (kicking || (this.flags & 8) != 0) {
         // Shift binds looser than minus, so this takes 4/5 of the remaining gap. A target 10000
         // ahead becomes 8000 ahead.
         this.targetX3 = this.posX + ((this.targetX3 - this.posX << 2) / 5);
         this.targetY3 = this.posY + ((this.targetY3 - this.posY << 2) / 5);
      }

   }

   /**
    * While escorting or falling, the target moves a tenth of the way back toward the unit each
    * call: a gap of 1000 becomes 900. Integer division leaves gaps under 10 unchanged.
    */
   private void dampPosition() {
      if (this.escorting || this.falling) {
         this.targetX3 -= (this.targetX3 - this.posX) / 10;
         this.targetY3 -= (this.targetY3 - this.posY) / 10;
      }
   }

   // Tells whether the ball path crosses the goal line between the posts and under the bar.
   private boolean checkRoutePosition() {
      int lineX;
      if (this.map.attacksRight) {
         lineX = GameState.goalLineX << 8;
      } else {
         lineX = -GameState.goalLineX << 8;
      }

      int previous = Ball.pathX[0] - lineX;

      int index;
      for (index = 1; index < 300; ++index) {
         int current = Ball.pathX[index] - lineX;
         // The loop stops only where consecutive points lie strictly on opposite sides of the
         // line. A point exactly on the line does not count as a crossing.
         if ((current <= 0 || previous >= 0) && (current >= 0 || previous <= 0)) {
            previous = current;
         } else {
            previous = current;
            break;
         }
      }

      if (index == 300) {
         return false;
      } else {
         int startX = Ball.pathX[index - 1];
         int crossY = Ball.pathY[index - 1];
         // Linear interpolation between the two points on either side of the line. Their x values
         // straddle the line strictly, so the divisor is never zero.
         crossY += (lineX - startX) * (Ball.pathY[index] - crossY) / (Ball.pathX[index] - startX);
         int crossZ = Ball.pathZ[index - 1];
         crossZ += (lineX - Ball.pathX[index - 1]) * (Ball.pathZ[index] - Ball.pathZ[index - 1]) / (Ball.pathX[index] - Ball.pathX[index - 1]);
         // ballSize << 7 is half the ball size in fixed point. It widens the mouth on both sides
         // and raises the bar.
         return crossY > (GameState.fieldTop << 8) - (GameState.ballRadius << 7) && crossY < (GameState.fieldBottom << 8) + (GameState.ballRadius << 7) && crossZ < (GameState.maxHeight << 8) + (GameState.ballRadius << 7);
      }
   }

   private void updateSpriteFrame() {
      this.getStepSize();
      // Frames 625 to 629 and frames outside the listed ranges leave the position untouched.
      if (this.animFrame < 625 || this.animFrame > 629) {

         if (this.animFrame >= 371 && this.animFrame <= 375 || this.animFrame >= 381 && this.animFrame <= 385 || this.animFrame >= 320 && this.animFrame <= 324 || this.animFrame >= 366 && this.animFrame <= 370 || this.animFrame >= 376 && this.animFrame <= 380 || this.animFrame >= 391 && this.animFrame <= 394 || this.animFrame >= 386 && this.animFrame <= 390 || this.animFrame >= 399 && this.animFrame <= 402) {
            int stepSize;
            int[] table = new int[100];
            if (this.animFrame >= 371 && this.animFrame <= 375) {
               table = PowerTables.TA;
            } else if (this.animFrame >= 381 && this.animFrame <= 385) {
               table = PowerTables.TA;
            } else if (this.animFrame >= 320 && this.animFrame <= 324) {
               table = PowerTables.TC;
            } else if (this.animFrame >= 366 && this.animFrame <= 370) {
               table = PowerTables.TB;
            } else if (this.animFrame >= 381 && this.animFrame <= 385) {
               table = PowerTables.TA;
            } else if (this.animFrame >= 376 && this.animFrame <= 380) {
               table = PowerTables.TA;
            } else if (this.animFrame >= 391 && this.animFrame <= 394) {
               table = PowerTables.TA;
            } else if (this.animFrame >= 399 && this.animFrame <= 402) {
               table = PowerTables.TB;
            } else if (this.animFrame >= 386 && this.animFrame <= 390) {
               table = PowerTables.TB;
            }

            // Frames past the end of the table reuse its last entry.
            if (this.sprite.getFrameIndex() > table.length - 1) {
               stepSize = table[table.length - 1];
            } else {
               stepSize = table[this.sprite.getFrameIndex()];
            }

            setVelocityDir8(stepSize << 8, this.facing);
            // The position is rebuilt from the anchor each frame, not accumulated, so repeated
            // calls on one frame do not drift.
            this.posX = this.orderStartX + Unit.offsetX;
            this.posY = this.orderStartY + Unit.offsetY;
            if (this.animFrame >= 391 && this.animFrame <= 394 || this.animFrame >= 399 && this.animFrame <= 402) {
               setVelocityDir8(512, this.lastHeading);
            } else {
               setVelocityDir8(512, this.facing);
            }

            // The ball is set three 512-length offsets ahead of the unit. It follows lastHeading
            // for frames 391 to 394 and 399 to 402, and facing otherwise.
            Ball.current.posX = this.posX + Unit.offsetX * 3;
            Ball.current.posY = this.posY + Unit.offsetY * 3;
         }
      }

   }

   private void advanceVelocity() {
      if (this.velX != 0) {
         // If a friction step would carry the velocity across zero, the velocity becomes 0 instead
         // of reversing.
         if ((this.velX <= 0 || this.velX + this.frictionX >= 0) && (this.velX >= 0 || this.velX + this.frictionX <= 0)) {
            this.velX += this.frictionX;
         } else {
            this.velX = 0;
         }
      }

      if (this.velY != 0) {
         if ((this.velY <= 0 || this.velY + this.frictionY >= 0) && (this.velY >= 0 || this.velY + this.frictionY <= 0)) {
            this.velY += this.frictionY;
         } else {
            this.velY = 0;
         }
      }

   }

   private void updateBehavior() {
      if (Unit.activeUnit == this) {
         if (GameState.controlActive) {
            this.ballNear = true;
         } else {
            this.ballNear = false;
            if (this.moveMode == 0) {
               int inputDir = GameState.inputDirection();
               // For the active unit without control, mode 0 switches to mode 8 when there is no
               // stick input (-1) or the stick is out of range of the facing.
               if (isOutOfRange(this.facing, inputDir) || inputDir == -1) {
                  this.moveMode = 8;
               }
            }
            // aimAngle is in 16-direction units, twice the 8-direction facing.
            this.aimAngle = this.facing << 1;
         }
      }

      if (this.moveMode == -1) {
         this.resetState2();
      } else {
         if (this.ballNear && this.moveMode == 0) {
            ++this.attackFlags;
         }

         if (this.moveMode == 0 || this.moveMode == 1 || this.moveMode == 2 || this.moveMode == 8) {
            if (this.state2 != 1) {
               // When state2 is 1, the radius set by the last move is kept.
               this.arriveRadius = 1024;
            }

            if (GameState.approxDistance(this.targetX3 - this.posX, this.targetY3 - this.posY) <= this.arriveRadius) {
               this.arrived = true;
               this.posX = this.targetX3;
               this.posY = this.targetY3;
            } else {
               // arrived once the next step would take the unit farther from the target
               this.arrived = GameState.abs(this.targetX3 - (this.posX + this.velX)) + GameState.abs(this.targetY3 - (this.posY + this.velY)) > GameState.abs(this.targetX3 - this.posX) + GameState.abs(this.targetY3 - this.posY);
            }

            if (this.arrived) {
               this.attackFlags = 0;
               if (this == Unit.partner) {
                  this.moveMode = 0;
                  this.attackStage = 0;
                  this.ballNear = false;
                  if (this == Unit.activeUnit && this.map == Board.firstTeam && GameState.controlActive) {
                     this.ballNear = true;
                  }
               } else {
                  if (this.role != 8 && (this.role != 7 || Unit.nearestEnemy == null)) {
                     if (this.blocked2 && Unit.nearestEnemy == null && Board.situation == 0) {
                        if (Ball.mode != 0 && Ball.mode != 5 || Unit.attacking) {
                           int goalX = Ball.current.targetX;
                           int goalY = Ball.current.targetY;
                           if (Ball.landed) {
                              goalX = Ball.current.posX;
                              goalY = Ball.current.posY;
                           }

                           int gap = GameState.approxDistance(goalX - this.posX, goalY - this.posY);
                           if (gap > this.arriveRadius && this.map.pressure != 0) {
                              // The unit chases again only with map pressure and a gap beyond
                              // arriveRadius. It sprints when the gap exceeds 12800.
                              this.issueMove(goalX, goalY, gap > 12800);
                           } else if (Unit.player != this) {
                              this.resetState2();
                           }
                        } else if (this.map.tactic == 0) {
                           this.resetState2();
                           if (this.retreating) {
                           }
                        } else if (Unit.player != this) {
                           this.resetState2();
                        }
                     } else if (this.role == 5) {
                        this.resetState2();
                     } else {
                        this.resetState2();
                     }
                  } else if (this.role == 8) {
                     this.resetState2();
                  } else {
                     this.resetState2();
                  }

                  // After a reset to idle the method returns, so no velocity is applied this tick.
                  if (this.state2 == 0 && this.subState == 0) {
                     return;
                  }
               }
            }
         }

         int moveSpeed;
         switch (this.moveMode) {
            case 0:
               if (this.arrived2) {
                  if (this.animId == 23 || this.animId == 24) {
                     this.resetState2();
                  }

                  if (this.active2) {
                     moveSpeed = this.frameTarget;
                  } else {
                     moveSpeed = this.speed;
                  }
                  if (moveSpeed == this.frameTarget) {
                     this.attackStage = this.stance2 == 3 && this.turnCounter > 5 ? 1 : 0;
                  }

                  // Near its target, the controlled active unit only takes boostSpeed along its
                  // current velocity, and only when exactly on the target.
                  if (this == Unit.activeUnit && GameState.controlActive && GameState.approxDistance(this.targetX3 - this.posX, this.targetY3 - this.posY) <= 1280) {
                     if (this.targetX3 == this.posX && this.targetY3 == this.posY) {
                        moveSpeed = this.boostSpeed;
                        setVelocityTowards(moveSpeed, this.velX, this.velY);
                     }
                  } else {
                     setVelocityTowards(moveSpeed, this.targetX3 - this.posX, this.targetY3 - this.posY);
                  }

                  this.arrived2 = false;
               } else {
                  moveSpeed = -1;
               }

               // attackFlags counts ticks in mode 0 with ballNear. After more than 3, the unit
               // switches to mode 8, and arrived2 makes mode 8 pick a fresh velocity.
               if (this.ballNear && this.attackFlags > 3) {
                  this.attackFlags = 0;
                  this.moveMode = 8;
                  this.attackStage = 1;
                  this.arrived2 = true;
               }

               this.setAction(1);
               break;
            case 1:
            case 2:
               if (this.active2) {
                  this.resetState2();
                  this.targetFacing = this.facing;
                  return;
               }

               if (this.arrived2) {
                  if (this.squadIndex == 0) {
                     moveSpeed = this.speed;
                  } else if (Board.situation != 5 && Board.pauseTicks == 0) {
                     if (this.ballNear) {
                        moveSpeed = this.speed;
                     } else {
                        // shotPower2 * 3 / 2: for example, 200 gives 300. During situation 5 or a
                        // pause, half of shotPower2 is used instead.
                        moveSpeed = this.shotPower2 * 3 / 2;
                     }
                  } else {
                     moveSpeed = this.shotPower2 >> 1;
                  }

                  setVelocityTowards(moveSpeed, this.targetX3 - this.posX, this.targetY3 - this.posY);
                  this.arrived2 = false;
               } else {
                  moveSpeed = -1;
               }

               if (this.moveMode == 2) {
                  this.setAction(24);
                  break;
               }
               this.setAction(23);
               break;
            case 3: {
               int enemyDir;
               if (Unit.nearestEnemy != null) {
                  this.map.markPoint(Unit.nearestEnemy.squadIndex, 1);
                  enemyDir = directionOf(Board.aimX - this.posX, Board.aimY - this.posY);
               } else {
                  enemyDir = 0;
               }

               if (this.active2) {
                  moveSpeed = this.frameTarget;
               } else {
                  moveSpeed = this.speed;
               }
               if (Unit.nearestEnemy == null && this.facing == this.heading2) {
                  setVelocityTowards(moveSpeed, Ball.current.posX - this.posX, Ball.current.posY - this.posY);
               } else if (this.retreating && Board.specialPlay || Unit.nearestEnemy == null || Unit.nearestEnemy.map.teamId == this.map.teamId || GameState.abs(directionDelta(this.facing, enemyDir)) > 1) {
                  // slope of the stick direction, scaled by 256
                  int slope;
                  if (GameState.stickX == 0) {
                     if (GameState.stickY != 0) {
                        slope = 1500;
                     } else {
                        slope = -1;
                     }
                  } else {
                     // |y| / |x| * 256. The thresholds are about 1.5 (383), 5 (1287), 0.2 (51) and
                     // 0.67 (171). The stick steers only when it lies in the sector of the current
                     // facing, with 0 toward negative y and 2 toward positive x. Otherwise the
                     // unit keeps its facing.
                     slope = (GameState.abs(GameState.stickY) << 8) / GameState.abs(GameState.stickX);
                  }

                  if (this.facing == 0 && slope > 383 && GameState.stickY < 0 || this.facing == 1 && slope > 51 && slope < 1287 && GameState.stickY < 0 && GameState.stickX > 0 || this.facing == 2 && slope < 171 && GameState.stickX > 0 || this.facing == 3 && slope > 51 && slope < 1287 && GameState.stickY > 0 && GameState.stickX > 0 || this.facing == 4 && slope > 383 && GameState.stickY > 0 || this.facing == 5 && slope > 51 && slope < 1287 && GameState.stickY > 0 && GameState.stickX < 0 || this.facing == 6 && slope < 171 && GameState.stickX < 0 || this.facing == 7 && slope > 51 && slope < 1287 && GameState.stickY < 0 && GameState.stickX < 0) {
                     setVelocityTowards(moveSpeed, GameState.stickX, GameState.stickY);
                  } else {
                     setVelocityDir8(moveSpeed, this.facing);
                  }
               } else if (!this.retreating || this.cellIndex == -1 || Unit.frameTable2[this.cellIndex] == -1) {
                  this.facing = directionOf(Board.aimX - this.posX, Board.aimY - this.posY);
                  setVelocityTowards(moveSpeed, Board.aimX - this.posX, Board.aimY - this.posY);
               } else {
                  setVelocityDir8(moveSpeed, this.facing);
               }

               if (this == Unit.activeUnit && !this.active2 && this.map.possession == 1) {
                  setVelocityTowards(moveSpeed, Ball.current.posX - this.posX, Ball.current.posY - this.posY);
               }

               if (this == Unit.partner && this == Unit.player && !this.active2) {
                  this.setAction(this.animId);
                  break;
               }
               // This halving changes the final velocity through the rescale below, not through
               // the offset already set.
               moveSpeed = Unit.actionMode == 4 && Unit.actionStep > 3 ? moveSpeed >> 1 : moveSpeed;
               this.setAction(1);
               break;
            }
            case 4:
            case 5:
               if (this.active2) {
                  this.resetState2();
                  this.targetFacing = this.facing;
                  return;
               }

               moveSpeed = this.shotPower2;
               setVelocityDir8(moveSpeed, this.queuedFacing);
               if (this.moveMode == 5) {
                  this.setAction(24);
                  break;
               }
               this.setAction(23);
               break;
            case 7:
               if (Unit.partner != this && this.active2) {
                  moveSpeed = this.boostSpeed;
               } else {
                  moveSpeed = this.maxSpeed;
               }
               if (Unit.partner != this && this.facing != this.heading2) {
                  if (this.ballNear && this.attackStage == 1) {
                     setVelocityDir16(moveSpeed, this.aimAngle);
                  } else {
                     setVelocityDir8(moveSpeed, this.facing);
                  }
               } else {
                  if (this.heading2 != this.facing) {
                     // During situation 9, a reverse turn (4 of 8 directions) ends the turn
                     // instead of turning.
                     if (Board.situation == 9 && GameState.abs(this.heading2 - this.facing) == 4) {
                        this.endTurn();
                        this.resetState2();
                        return;
                     }

                     this.targetFacing = this.heading2;
                     this.updateMotion2();
                     this.attackStage = 0;
                     this.ballNear = false;
                     return;
                  }

                  if (this.active2) {
                     if (this.aimAngle >> 1 != this.facing && !Unit.headingLocked) {
                        setVelocityDir8(moveSpeed, this.facing);
                     } else {
                        setVelocityDir16(moveSpeed, this.aimAngle);
                        Unit.headingLocked = false;
                     }
                  } else {
                     setVelocityTowards(moveSpeed, Ball.current.posX - this.posX, Ball.current.posY - this.posY);
                  }
               }

               if (this.active2 && GameState.isStickHeld() && this.map.tactic == 0) {
                  // turn the run one step toward the stick direction
                  int heading = GameState.direction16(this.velX, this.velY);
                  int turn = GameState.direction16Diff(heading, GameState.direction16(GameState.stickX, GameState.stickY));
                  // A stick within 4 of 16 directions turns the run one step per tick. Larger
                  // differences snap straight to the stick.
                  if (Math.abs(turn) > 0 && Math.abs(turn) <= 4 && (this.velX != 0 || this.velY != 0)) {
                     int newHeading = (turn > 0 ? 1 : -1) + heading;
                     setVelocityDir16(moveSpeed, newHeading);
                     Unit.lastAction = GameState.convertDirection(newHeading);
                  } else {
                     setVelocityDir16(moveSpeed, GameState.direction16(GameState.stickX, GameState.stickY));
                  }
               }

               this.setAction(32);
               break;
            case 8:
               if (this.arrived2) {
                  if (Unit.partner != this && this.active2) {
                     moveSpeed = this.boostSpeed;
                  } else {
                     moveSpeed = this.maxSpeed;
                  }

                  setVelocityTowards(moveSpeed, this.targetX3 - this.posX, this.targetY3 - this.posY);
                  this.arrived2 = false;
               } else {
                  moveSpeed = -1;
               }

               this.setAction(32);
               break;
            default:
               moveSpeed = -1;
               break;
         }

         if (Board.situation == 0 && this == Unit.activeUnit && this.map.possession == -1 && this.map == Board.firstTeam) {
            // Percent scaling by difficulty. A table entry of 90 turns 1000 into 900. Tactic mode
            // 2 applies it again with +1: 900 * 91 / 100 = 819.
            moveSpeed = moveSpeed * Unit.speedTable[GameState.difficulty] / 100;
            if (this.map.tacticModes[this.map.tacticIndex] == 2) {
               moveSpeed = moveSpeed * (Unit.speedTable[GameState.difficulty] + 1) / 100;
            }
         }

         // Starting from rest begins a ramp at stage 1.
         if (this.velX == 0 && this.velY == 0 && this.animId != 23 && this.animId != 24) {
            this.inUse = true;
            this.pathStage = 1;
            this.pathStep = 0;
            this.stepSpan = 1;
         }

         this.pathLength = Unit.baseRate;
         if (this.active2) {
            this.pathLength = Unit.baseRate - 4;
         }

         // Energy above 50 shortens the ramp, and the result is capped at 18. Energy 80 takes off
         // 10.
         this.pathLength -= (this.energy2 - 50) / 3;
         if (this.pathLength > 18) {
            this.pathLength = 18;
         }

         if (moveSpeed != -1) {
            // arriveRadius scales with speed. Both are raised by 130% of the offset length. For
            // example, moveSpeed 1000 gives scaled 1300 and radius 756 before the rescale.
            this.arriveRadius = (moveSpeed >> 1) + 256;
            this.velX = Unit.offsetX;
            this.velY = Unit.offsetY;
            int length = GameState.magnitude(this.velX, this.velY);
            if (length != 0) {
               int scaled = moveSpeed * 130 / 100;
               this.velX = this.velX * scaled / length;
               this.velY = this.velY * scaled / length;
               this.arriveRadius = scaled * this.arriveRadius / length;
            }

            this.plannedX = this.velX;
            this.plannedY = this.velY;
         }

         // ramp the velocity up to the planned value over pathLength steps
         if (this.inUse) {
            ++this.pathStep;
            if (this.stepSpan == this.pathStep) {
               this.pathStep = 0;
               ++this.pathStage;
            }

            if (this.pathStage >= this.pathLength) {
               this.inUse = false;
            } else {
               // The velocity ramps linearly. Planned 1300, pathLength 10 and stage 3 give 390.
               // The ramp ends once the stage reaches pathLength.
               this.velX = this.plannedX * this.pathStage / this.pathLength;
               this.velY = this.plannedY * this.pathStage / this.pathLength;
            }
         } else if (this.velX >= this.plannedX && this.velY >= this.plannedY) {
            this.inUse = false;
         }

         // A unit that reaches here is marked moving on every tick.
         this.state2 = 1;
         this.subState = 1;
         if (this == Unit.activeUnit && this.map == Board.firstTeam && !GameState.controlActive) {
            this.attackStage = 2;
         }

         if (this.active2) {
            // attackStage 1 resolves a selection. A held stick under control kicks directly. Any
            // other case follows the player.
            if (this.state2 == 1 && this.attackStage == 1) {
               this.resolveSelection();
            } else if (this.state2 == 1 && GameState.controlActive && GameState.isStickHeld() && this == Unit.activeUnit && this.map == Board.firstTeam) {
               if (this.attackStage != 2 && (this.map == Board.firstTeam && GameState.controlActive || this.map == Board.secondTeam)) {
                  this.endTurn();
                  Unit.partner = this;
                  Ball.kickBy(this);
               }
            } else {
               followPlayer(this);
            }
         }
      }
   }

   /**
    * attackStage 2 clears the partner. Otherwise a kick happens only for the first team under
    * control or for the second team, and that unit becomes the partner.
    */
   private void resolveSelection() {
      if (this.attackStage == 2) {
         Unit.partner = null;
         followPlayer(this);
      } else if (this.map == Board.firstTeam && GameState.controlActive || this.map == Board.secondTeam) {
         this.endTurn();
         Unit.partner = this;
         Ball.kickBy(this);
      }

   }

    /**
     * The statics are shared by every unit, so one unit's update overwrites them for all.
     */
    public static int targetIndex2;

    public int slotIndex;
    public int distance;
    public boolean isHeld;
    public int attackIndex;
    public boolean canAttack;
    private boolean charging;
    private boolean pendingPass;
    private boolean isRunning;
    boolean choseTarget = false;
    private long cooldownUntil = 0L;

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
            } else if (GameState.abs(posX) > GameState.abs(135168)) {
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
                    if (GameState.abs(targetY3 - posY) <= 70) {
                        arrived = true;
                        posY = targetY3;
                    }
                } else if (GameState.abs(targetY3 - posX) <= 70) {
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
                cooldownUntil = GameState.nowTicks() + 12L;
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
        if (TournamentData.getMillis() - GameState.lastRemindMs >= 3000L) {
            GameState.playSound(194);
            GameState.lastRemindMs = TournamentData.getMillis();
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

                    int ballDir = directionOctant(Ball.current.velX,
                            Ball.current.velY);
                    int ballSpeed = GameState.distanceSq(Ball.current.velX, Ball.current.velY);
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
                            && (Ball.current.posH <= 14336)) {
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
                                && (Ball.current.posH > Ball.current.heightLimit)) {
                            return false;
                        }
                        return true;
                    }
                    if ((Ball.current.posH <= 6400)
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
                        && (Ball.current.posH < 20480)) {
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
            // the pick under the names the pass order (tryExecuteOrder) reads it by
            Board.passReceiver = Board.targetUnit;
            Board.passX = Board.targetX;
            Board.passY = Board.targetY;
            targetIndex2 = idx4;
            return true;
        }
        // 12 lies outside the slot range 0..10 and marks that no pass target was found.
        targetIndex2 = 12;
        return false;
    }

    public static int targetMarker;
    private static boolean forceTurn;
    private static int replayCount;
    private static int sharedCounter;
    private static long lastTime;
    private static int freeCellCode;
    private static int blockedCellCode;
    /** Another name of sideUnits: the unit picked on each side. */
    public static Unit[] pickedUnits = sideUnits;
    public static Unit[] units;
    public int unitIndex;
    private int pressCount;
    private int minDistance;
    public int defaultFacing;
    public int cameraAngle;
    private boolean turning;
    private boolean flagged;
    private boolean repeatPress;
    public boolean spawned;
    public int actionCode;

    /**
     * Per-frame input handling for this unit. A direction comes from the live read, or else from
     * GameState.queuedDirection. The rest of the logic runs only when Board.mode2 is 0.
     */
    private void updateAi2() {
        boolean z = false;
        // While pendingAction is 6 and the unit is not active2, it keeps moving to Ball.current's
        // position every frame and returns early. Once active2 is set, the pending action is
        // dropped and normal handling resumes.
        if (pendingAction == 6) {
            if (!active2) {
                issueMove(Ball.current.posX, Ball.current.posY, true);
                return;
            }
            pendingAction = -1;
        }
        int direction = GameState.readDirection();
        // The queued direction is used only when there is no live direction.
        if (GameState.queuedDirection != -1 && direction == -1) {
            direction = GameState.queuedDirection;
        }
        // The queued direction is consumed on every call, even when Board.mode2 is not 0, so it
        // never carries over to the next frame.
        GameState.queuedDirection = -1;
        if (Board.mode2 == 0) {
            if (direction != -1) {
                int delta = wrapDelta7(facing, direction);
                if (state2 == 1 && GameState.sprintHeld && (delta == 2 || delta == -2)) {
                    // When sprinting and the input is two octants away, the unit turns only one
                    // octant toward it. The +8 & 7 keeps the result in 0..7: facing 0 with delta
                    // -2 gives (0 - 1 + 8) & 7 = 7.
                    direction = facing + (delta >> 1) + 8 & 7;
                } else if (state2 == 1 && !GameState.sprintHeld && active2 && (delta >= 2 || delta <= -2)) {
                    fleeIndex = direction;
                    targetFacing = direction;
                    updateMotion2();
                    forceTurn = true;
                } else if (state2 == 1 && !GameState.sprintHeld && (delta == -1 || delta == 1)) {
                    // Swipe slope scaled by 256; a swipe still inside the current facing's sector keeps that facing
                    int i1;
                    // A purely vertical swipe gets 1500, which is above every threshold below (the
                    // highest is 1287), so it counts as steep.
                    if (GameState.swipeDx == 0) {
                        i1 = 1500;
                    } else {
                        i1 = (GameState.abs(GameState.swipeDy) << 8) / GameState.abs(GameState.swipeDx);
                    }
                    // Worked example: dx = 10 and dy = -20 give (20 << 8) / 10 = 512, which is
                    // above 383 (about 1.5 * 256), so facing 0 is kept.
                    if (facing == 0 && i1 > 383 && GameState.swipeDy < 0) {
                        direction = facing;
                    } else if (facing == 1 && i1 > 51 && i1 < 1287 && GameState.swipeDy < 0 && GameState.swipeDx > 0) {
                        direction = facing;
                    } else if (facing == 2 && i1 < 171 && GameState.swipeDx > 0) {
                        direction = facing;
                    } else if (facing == 3 && i1 > 51 && i1 < 1287 && GameState.swipeDy > 0 && GameState.swipeDx > 0) {
                        direction = facing;
                    } else if (facing == 4 && i1 > 383 && GameState.swipeDy > 0) {
                        direction = facing;
                    } else if (facing == 5 && i1 > 51 && i1 < 1287 && GameState.swipeDy > 0 && GameState.swipeDx < 0) {
                        direction = facing;
                    } else if (facing == 6 && i1 < 171 && GameState.swipeDx < 0) {
                        direction = facing;
                    } else if (facing == 7 && i1 > 51 && i1 < 1287 && GameState.swipeDy < 0 && GameState.swipeDx < 0) {
                        direction = facing;
                    }
                }
            } else {
                direction = -1;
            }
            if (direction != -1) {
                // ballNear is cleared first only in attack stages 0 and 2. A held sprint below
                // sets it again.
                if (attackStage == 0 || attackStage == 2) {
                    ballNear = false;
                }
                if (GameState.sprintHeld) {
                    if (this == partner && direction != facing) {
                        turning = true;
                    }
                    if (blocked2) {
                        forceTurn = true;
                    }
                    attackStage = 1;
                    ballNear = true;
                    // aimAngle is on twice the facing scale. It may differ from facing * 2 by one
                    // step before it is snapped back.
                    if (GameState.abs(aimAngle - facing * 2) > 1) {
                        aimAngle = facing << 1;
                    }
                }
            }
            // The selection is refreshed only when there was some input this frame: a direction, a
            // key or a touch.
            if (pendingAction == 0 && (direction != -1 || GameState.lastKey() != -1 || GameState.lastTouch() != -1)) {
                updateSelectable();
            }
            if (blocked2) {
                updateState(direction);
            } else if (classifyCell(direction) == 0 && this.map.controlType != 1 && GameState.isStepActive(11) && !GameState.isStepDone(11) && !active2) {
                int i1;
                if (nearestEnemy != null) {
                    // facing + 4 & 7 is the opposite octant, for example 6 gives 2.
                    if (!nearestEnemy.isInRange(posX, posY) && directionsClose(facing + 4 & 7, nearestEnemy.facing)) {
                        i1 = 1;
                    } else {
                        i1 = 0;
                    }
                    if (i1 == 0) {
                        if (distance < 1280 && !nearestEnemy.isInRange(posX, posY)) {
                            i1 = 1;
                        } else if (nearestEnemy.state2 == 4) {
                            i1 = 1;
                        } else {
                            i1 = 0;
                        }
                    } else if (nearestEnemy.state2 == 14) {
                        i1 = 0;
                    }
                } else {
                    i1 = 1;
                }
                // && binds tighter than ||. The unit chases when it is at least 1280 away and
                // either at least 2560 away or outside the map area, or when there is no nearest
                // enemy, or when i1 is 0.
                if (distance >= 1280 && (distance >= 2560 || !this.map.contains(posX, posY)) || nearestEnemy == null || i1 == 0) {
                    if (nearestEnemy == null) {
                        issueMove(Ball.current.posX, Ball.current.posY, true);
                    } else if (Unit.activeUnit.state2 != 8) {
                        targetUnit(nearestEnemy.unitIndex);
                    }
                } else {
                    pendingAction = -1;
                    setWaiting();
                }
            } else if (GameState.isHintActive(16) && !GameState.isHintDone(16) && !active2) {
                if (distance < minDistance && nearestEnemy != null) {
                    setWaiting();
                } else {
                    issueMove(Ball.current.posX, Ball.current.posY, true);
                }
                if (nearestEnemy != null) {
                    Board board = this.map;
                    int i1 = 0;
                    // Only board slots 1 to 10 are scanned; slot 0 is never marked. The radius
                    // 30720 equals 120 << 8, in the same << 8 units as the positions.
                    for (int i2 = 1; i2 < 11; i2++) {
                        Unit other = board.units[i2];
                        if (!other.retreating && !other.blocked2 && other.state != 1 && GameState.distance(other.posX - Ball.current.posX, other.posY - Ball.current.posY) < 30720) {
                            if (other.role != 7) {
                                // On difficulty 2 or lower, new markings stop once i1 reaches the
                                // select(0, 1, 2) limit. Units that already have role 7 still add
                                // to i1.
                                if (GameState.difficulty <= 2 && i1 >= GameState.select(0, 1, 2)) {
                                    continue;
                                }
                                board.markUnit(i2);
                                other.role = 7;
                            }
                            i1++;
                        }
                    }
                }
            } else if (state2 != 1 && state2 != 0 || !GameState.isHintActive(6) || GameState.isHintDone(6) || active2) {
                if (pendingAction == 1) {
                    if (actionMode == 4) {
                        pendingAction = -1;
                        actionStep = 0;
                        chainCount = 0;
                    }
                    // The player, the partner and the pending target never turn freely here.
                    if (direction != -1 && player != this && partner != this && pendingTarget != this && classifyCell(direction) == levelMid) {
                        fleeIndex = -1;
                        attackIndex = -1;
                        if (actionMode == 4) {
                            actionMode = 0;
                            actionStep = 0;
                            chainCount = 0;
                        }
                        turnToward(direction);
                    } else if (classifyCell(direction) == levelHigh) {
                        turnToward((nearestEnemy != null ? nearestEnemy : partner).facing);
                    } else {
                        // z is never changed in this method, so the flag passed equals escorting
                        // || ballNear.
                        issueMove(Ball.current.posX, Ball.current.posY, escorting || ballNear ? true : z);
                    }
                } else if (pendingAction == 3) {
                    if (arrived || distance < 1280) {
                        setWaiting();
                        pendingAction = -1;
                    }
                } else if (direction != -1) {
                    if (this == partner) {
                        if (actionCode == 32) {
                            canAttack = true;
                        }
                        turnToward(facing);
                        if (direction != facing && subState != 4) {
                            ballNear = false;
                            attackStage = 2;
                            fleeIndex = direction;
                            attackIndex = -1;
                            pendingAction = 1;
                        } else if (!GameState.sprintHeld) {
                            attackStage = 2;
                            fleeIndex = direction;
                        }
                    } else if (nearestEnemy == null && partner == null) {
                        if (direction != -1 && player != this && pendingTarget != this) {
                            fleeIndex = -1;
                            attackIndex = -1;
                            if (actionMode == 4) {
                                actionMode = 0;
                                actionStep = 0;
                                chainCount = 0;
                            }
                            turnToward(direction);
                        } else {
                            pendingAction = 1;
                            queueFacing(direction);
                        }
                    } else if (active2) {
                        canAttack = false;
                        int diff = GameState.abs(wrapDelta7(facing, direction));
                        if (state2 == 1 && diff > 1 && subState != 4) {
                            if (actionMode != 3) {
                                actionMode = 0;
                            }
                            frameTable2[cellIndex] = direction;
                            // No presses finishes the action with true. Two or more presses finish
                            // it with false and set repeatPress.
                            if (pressCount == 0) {
                                finishAction(true);
                                repeatPress = false;
                            } else if (pressCount >= 2) {
                                finishAction(false);
                                repeatPress = true;
                            } else {
                                finishAction(false);
                                repeatPress = false;
                            }
                            attackStage = 0;
                            ballNear = false;
                        } else if (state2 != 13 && actionMode != 5 && attackIndex != 4) {
                            fleeIndex = -1;
                            if (actionMode != 3) {
                                attackIndex = -1;
                                if (actionMode == 4) {
                                    actionMode = 0;
                                    actionStep = 0;
                                    chainCount = 0;
                                }
                            }
                            turnToward(direction);
                        }
                    } else if (nearestEnemy == Unit.activeUnit) {
                        fleeIndex = -1;
                        attackIndex = -1;
                        if (actionMode == 4) {
                            actionMode = 0;
                            actionStep = 0;
                            chainCount = 0;
                        }
                        turnToward(direction);
                    } else {
                        int i1;
                        if (nearestEnemy != null) {
                            if (!nearestEnemy.isInRange(posX, posY) && (facing + 4 & 7) == nearestEnemy.facing) {
                                i1 = 1;
                            } else {
                                i1 = 0;
                            }
                            if (i1 == 0 && distance < 1280 && directionsClose(facing + 4 & 7, nearestEnemy.facing)) {
                                i1 = 1;
                            }
                        } else {
                            i1 = 1;
                        }
                        if (distance < 1280 && nearestEnemy != null && i1 != 0) {
                            // holdCounter delays the switch to waiting by one frame per remaining
                            // count.
                            if (holdCounter > 0) {
                                holdCounter--;
                            } else {
                                pendingAction = -1;
                                setWaiting();
                            }
                        } else if (classifyCell(direction) == levelHigh) {
                            turnToward((nearestEnemy != null ? nearestEnemy : partner).facing);
                        } else if (classifyCell(direction) == 0) {
                            if (nearestEnemy == null) {
                                issueMove(Ball.current.posX, Ball.current.posY, true);
                            } else if (Unit.activeUnit.state2 != 8) {
                                targetUnit(nearestEnemy.unitIndex);
                            }
                        } else {
                            fleeIndex = -1;
                            attackIndex = -1;
                            if (actionMode == 4) {
                                actionMode = 0;
                                actionStep = 0;
                                chainCount = 0;
                            }
                            turnToward(direction);
                        }
                    }
                    // The direction stored here is what the replay below turns toward once the
                    // input stops.
                    frameTable2[cellIndex] = direction;
                } else if (this.map.controlType != 1 && GameState.isStepActive(11) && !GameState.isStepDone(11) && !active2) {
                    targetUnit(nearestEnemy.unitIndex);
                } else if (state2 == 1) {
                    int i1 = GameState.tick;
                    fleeIndex = -1;
                    flagged = false;
                    if (this == partner) {
                        turnToward(defaultFacing);
                        ballNear = false;
                        attackStage = 2;
                    } else if (actionMode == 0) {
                        if (frameTable2[cellIndex] != -1 && active2) {
                            // Replay the last stored direction for a few frames
                            actionMode = 4;
                            replayCount = 0;
                            turnToward(frameTable2[cellIndex]);
                            ballNear = false;
                            attackStage = 2;
                        } else if (active2 && grabTriggered) {
                            // After a grab, the unit holds its facing for roundPhase frames, then
                            // clears the grab and the timer.
                            if (holdTimer < roundPhase) {
                                canAttack = false;
                                turnToward(facing);
                                holdTimer++;
                            } else {
                                grabTriggered = false;
                                holdTimer = 0;
                            }
                        } else {
                            if (pendingAction == 0) {
                                pendingAction = 1;
                            } else if (!escorting && !falling) {
                                finishAction(false);
                            }
                            attackStage = 0;
                            ballNear = false;
                        }
                    } else if (actionMode == 4) {
                        // The replay lasts 8 frames after the first one. The stored slot is then
                        // reset to -1, so the replay cannot start again until a new direction is
                        // stored.
                        if (replayCount < 8) {
                            replayCount++;
                            turnToward(frameTable2[cellIndex]);
                        } else {
                            actionMode = 0;
                            frameTable2[cellIndex] = -1;
                            finishAction(false);
                            attackStage = 0;
                            ballNear = false;
                        }
                    }
                } else if (state2 == 0 && !active2 && !blocked2 && facing != defaultFacing) {
                    setTargetFacing(-1);
                }
            } else if (nearestEnemy != null) {
                pendingAction = -1;
                markFinished();
            } else {
                issueMove(Ball.current.posX, Ball.current.posY, true);
            }
        }
    }

    /**
     * Picks a teammate inside a band in front of the goal and sets targetX2/targetY2 from it. If
     * there is none, it aims at the band centre. All lengths use the << 8 position units: 20480 is
     * 80 << 8.
     */
    private void updateCamera() {
        int i1 = 20480;
        int i2;
        if (map.facingRight) {
            i2 = GameState.goalLineX << 8;
        } else {
            i2 = -135168;
        }
        int i3 = GameState.zoneY << 8;
        int i4 = GameState.zoneWidth << 8;
        int i5 = GameState.zoneHeight << 8;
        // The band offsets are mirrored by the sign of posY. Steps 0 to 3 get 66560 when posY > 0
        // but 15360 otherwise, and steps 10 to 12 get the reverse. Steps outside 0 to 12 use
        // zoneHeight and leave targetSlot2 unchanged.
        if (posY > 0) {
            if (actionStep >= 0 && actionStep <= 3) {
                i3 = 66560 + i3;
                targetSlot2 = 1;
            } else if (actionStep >= 4 && actionStep <= 9) {
                i3 += 35840;
                i1 = 30720;
                targetSlot2 = 2;
            } else if (actionStep >= 10 && actionStep <= 12) {
                i3 += 15360;
                targetSlot2 = 3;
            } else {
                i1 = i5;
            }
        } else if (actionStep >= 0 && actionStep <= 3) {
            i3 += 15360;
            targetSlot2 = 1;
        } else if (actionStep >= 4 && actionStep <= 9) {
            i3 += 35840;
            i1 = 30720;
            targetSlot2 = 2;
        } else if (actionStep >= 10 && actionStep <= 12) {
            i3 = 66560 + i3;
            targetSlot2 = 3;
        } else {
            i1 = i5;
        }
        // If the unit is inside the band, the band is cut at posY. For negative posY the bottom
        // edge is kept: i3 = -1000, i1 = 20480, posY = -500 give i1 = 19980 and i3 = -500.
        if (posY >= i3 && posY <= i3 + i1) {
            // Both parts of this test reduce to posY < 0, whatever the facing.
            if (posY < 0 && map.facingRight || posY < 0 && !map.facingRight) {
                i1 = i1 + i3 - posY;
                i3 = posY;
            } else {
                i1 = posY - i3;
            }
        }
        Unit findUnitInRect = findUnitInRect(map.teamId, false, i2, i3, i4, i1);
        if (findUnitInRect != null && findUnitInRect != this) {
            leader = findUnitInRect;
            targetX2 = findUnitInRect.posX;
            targetY2 = findUnitInRect.posY;
            int diff;
            if (map.facingRight) {
                diff = GameState.abs(135168 - findUnitInRect.posX);
            } else {
                diff = GameState.abs(-135168 - findUnitInRect.posX);
            }
            int i6;
            // The lead ahead of the chosen unit is half the gap when the gap is at most 25600, and
            // 15360 otherwise. For example, 20000 gives 10000, and 30000 gives 15360.
            if (diff > 25600) {
                i6 = 15360;
            } else {
                i6 = diff / 2;
            }
            // The vertical shift is 1/20 of the gap to Ball.current's Y. i8 picks its sign from
            // posY and the facing side.
            int i7 = GameState.abs(Ball.current.posY - findUnitInRect.posY) / 20;
            int i8 = posY > 0 && map.facingRight || posY < 0 && !map.facingRight ? 1 : 0;
            if (map.facingRight) {
                // The clamp keeps the target between the goal line and the edge at 135168,
                // mirrored when not facing right.
                targetX2 = GameState.clamp(i6 + findUnitInRect.posX, GameState.goalLineX << 8, 135168);
            } else {
                targetX2 = GameState.clamp(findUnitInRect.posX - i6, -135168, -GameState.goalLineX << 8);
            }
            // The Y target is clamped to within plus or minus |i3|.
            targetY2 = GameState.clamp((i8 != 0 ? -i7 : i7) + findUnitInRect.posY, -GameState.abs(i3), GameState.abs(i3));
        } else {
            int dist = GameState.distance(posX - ((i4 >> 1) + i2), posY - ((i1 >> 1) + i3));
            int octant = directionOctant((i4 >> 1) + i2 - posX, (i1 >> 1) + i3 - posY);
            if (map.viewMode == 0) {
                setVelocityDir8(dist, octant);
                targetX2 = Ball.current.posX + offsetX;
                targetY2 = Ball.current.posY + offsetY;
                targetX2 = (i4 >> 1) + i2;
                targetY2 = (i1 >> 1) + i3;
                targetMarker = -1;
            } else if (!checkFacing(facing, 1)) {
                targetX2 = Board.attackSide > 0 ? GameState.penaltyX << 8 : -GameState.penaltyX << 8;
                targetY2 = 0;
            }
            // Without a teammate in the band, the leader becomes the unit nearest to the chosen
            // target.
            leader = map.units[map.findNearest(targetX2, targetY2, true, true, false, false)];
        }
        // The jitter grows with cameraAngle and is applied to both axes independently.
        int jitter = scale(cameraAngle, 3840, 0);
        targetX2 += GameState.random(-jitter, jitter);
        int y = targetY2;
        targetY2 = GameState.random(-jitter, jitter) + y;
        // leader must be non-null here. Both branches above assign it.
        leader.map.dirty = true;
    }

    /**
     * Empties both picked slots. Each released unit is unblocked and its queueRank reset to 0.
     * Empty slots are skipped.
     */
    public static void clearSelection() {
        if (pickedUnits[0] != null) {
            pickedUnits[0].blocked2 = false;
            pickedUnits[0].queueRank = 0;
            pickedUnits[0] = null;
        }
        if (pickedUnits[1] != null) {
            pickedUnits[1].blocked2 = false;
            pickedUnits[1].queueRank = 0;
            pickedUnits[1] = null;
        }
    }

    private int moveDelay() {
        int at = GameState.random(0, 100);
        // Active units always get 10. A blocked unit that is not active always gets 620. Any other
        // unit gets 10 on an odd roll and 620 otherwise.
        return active2 || !blocked2 && at % 2 != 0 ? 10 : 620;
    }

    private void register() {
        // There is one registered unit per teamId. Registering again replaces the earlier entry.
        units[map.teamId] = this;
        spawned = true;
        state2 = 1;
        subState = 1;
        animDone = true;
        setHeadingAndLast(map.headingFor(2));
    }

   /*
    * Per-unit movement, turning and ball-release logic. Static fields hold match-wide state shared by
    * every Unit; instance fields hold this unit's own state.
    */
   private static boolean holdPosition;
   private static boolean pendingOrder;
   public int agilityStat;
   private int attackCount;
   public int chaseCount;
   private int healCounter;
   private int specialCount;
   private int actionPoints;
   private int damage;
   public int armor;
   public int heading;
   private int baseSpeed2;
   private long cooldownEnd;
   private int anchorX3;
   private int anchorY3;
   private int buffTimer;
   protected int orderX;
   protected int orderY;
   private int prevDir = -1;
   public boolean isAuto = false;
   private boolean hasShot = false;

   /**
    * Runs when this unit takes the ball. It shows a hint, settles selection and slot releases,
    * credits stats, then runs a queued order or turns toward the new direction.
    */
   private void updateTurn() {
      int turnStep = -1;
      int positiveSign = 1;
      // Hints only appear when there is a player who is not this unit and who is on the other side
      // or not neighbour-flagged.
      if(player != null && this != player && (player.map.side != this.map.side || !this.isNeighborFlagged())) {
         int sameTarget;
         if(player.map.side == this.map.side) {
            sameTarget = 1;
         } else {
            sameTarget = 0;
         }

         if(aiMode == 1) {
            GameState.showMessage(sameTarget != 0?83:81);
         } else if(Ball.mode == 0 && units[this.map.side] == null && partner == null && (this.map.facesRight?player.posX < this.posX:player.posX > this.posX)) {
            GameState.showMessage(sameTarget != 0?92:90);
         } else if(Ball.mode == 1 && sameTarget != 0) {
            GameState.showMessage(77);
         } else if(sameTarget == 0) {
            this.showTerrainHint();
         }
      }

      // Must be read before aiMode is reset on the next line, or the hand-over case is lost.
      int handedOver = aiMode == 1 && player != null && player.map.side == this.map.side?1:0;
      aiMode = -1;
      if(this.hasShot) {
         this.hasShot = false;
      }

      if(!this.isAuto) {
         Board.teamB.clearMarks();
      }

      // (heading2 + 4) % 8 is the reverse octant. Heading2 2 gives 6, so facing 2 differs by 4 and
      // the slot is released. The difference is plain, not wrapped: facing 7 against 0 counts as
      // 7.
      if(this.isAuto && Board.selectedCount() == 2 && this.slotIndex == GameState.selectedSlots[1] && this.map.side == 1 && GameState.abs(this.facing - (this.map.players[GameState.selectedSlots[2]].heading2 + 4) % 8) >= 3) {
         Board.teamB.releaseSlot(GameState.selectedSlots[1]);
      }

      if(this.isAuto && (Board.selectedCount() == 2 || Board.selectedCount() == 1) && this.slotIndex == GameState.selectedSlots[0] && this.map.side == 1 && GameState.abs(this.facing - (this.map.players[GameState.selectedSlots[1]].heading2 + 4) % 8) >= 3) {
         Board.teamB.releaseSlot(GameState.selectedSlots[0]);
         Board.teamB.releaseSlot(GameState.selectedSlots[1]);
         if(Board.selectedCount() == 2) {
            Board.teamB.releaseSlot(GameState.selectedSlots[2]);
         }
      }

      // Phases 0 and 4 both move on to phase 1 here; other phases are kept.
      if(this.map.playPhase == 0 || this.map.playPhase == 4) {
         this.map.playPhase = 1;
      }

      int lostBall;
      if(partner != null && partner.map.side != this.map.side && GameState.distance(partner.posX - this.posX, partner.posY - this.posY) < 6400) {
         if(GameState.randomRange(0, 3) < 4) {
            partner.setAction(16);
            partner.setActionTimer(LayoutMetrics.bannerOffset);
         } else {
            partner.setAction(17);
            partner.setActionTimer(40);
         }

         ++this.actionPoints;
         setVelocityDir8(5120, this.facing);
         Ball.startFlight(4, Ball.current.posX + offsetX, Ball.current.posY + offsetY, 0, -1, -1);
         lostBall = 1;
      } else {
         lostBall = 0;
      }

      // pendingTarget is cleared right after this either way, so the credit and the counter reset
      // happen once per hand-over.
      if(pendingTarget != null && pendingTarget.map.side == this.map.side) {
         ++pendingTarget.agilityStat;
         GameState.addTeamStat(this.map.side, 9);
         this.attackIndex = -1;
         actionStep = 0;
         chainCount = 0;
      } else if(partner == null && player != null && player.map.side != this.map.side && (Ball.mode == 0 || Ball.mode == 1 || Ball.mode == 9)) {
         ++this.actionPoints;
         lostBall = 1;
      }

      pendingTarget = null;
      if(player != this && player.map.side == this.map.side && !attacking && (Ball.mode == 0 || Ball.mode == 1 || Ball.mode == 9)) {
         grabTriggered = false;
         lastTarget = player;
         ++player.chaseCount;
         GameState.addTeamStat(this.map.side, 12);
      }

      // Computed before tryExecuteOrder, which may set fleeIndex to facing when it is -1 and would
      // hide the redirect.
      int redirected = this.fleeIndex != -1 && this.fleeIndex != this.facing?1:0;
      if(this.map.controlType == 1) {
         if(this.map.hasRole(this.slotIndex, 11)) {
            int goalDir = directionOctant((this.map.facesRight?GameState.goalX << 8:-GameState.goalX << 8) - this.posX, 0 - this.posY);
            if(goalDir != 0 && goalDir != 4) {
               this.attackIndex = 4;
            } else {
               GameState.resetAim();
               this.attackIndex = -1;
            }
         } else if(this.map.hasRole(this.slotIndex, 10) && this.map.inArea(this.posX, this.posY)) {
            this.attackIndex = 2;
         }

         if((Ball.mode == 1 || Ball.mode == 9) && this.attackIndex == -1 && Ball.current.posH < 6144 && findNearestEnemy(1 - this.map.side, false).distance < 4352) {
            this.attackIndex = 2;
         } else if((this.attackIndex == 2 || this.attackIndex == 4) && Ball.landed) {
            this.attackIndex = -1;
         }
      } else if(lostBall != 0 && (this.attackIndex == 2 || this.attackIndex == 4)) {
         this.attackIndex = -1;
      }

      // A queued pass, cross or shot replaces all turning below.
      if(!this.tryExecuteOrder()) {
         if(!this.charging) {
            this.charging = this.canAttack && this.turning;
         }

         int turnDelta;
         if(this.charging && this.fleeIndex != -1) {
            // Parses as (fleeIndex + 8) & 7, keeping the index in 0..7. Without a flee direction,
            // 7 is used, so only the rotDelta test below can pass.
            turnDelta = wrapDelta7(this.facing, this.fleeIndex + 8 & 7);
         } else {
            turnDelta = 7;
         }

         // aimAngle has 16 steps, twice the 8 headings. setHeadingAndLast receives aimAngle >> 1,
         // so aim 13 maps to heading 6.
         int rotDelta = wrapDelta15(this.aimAngle & 15, GameState.inputDirection);
         if(this.map.controlType == 0 && GameState.manualControl && partner == this && (GameState.inputDirection != -1 && GameState.inputDirection != this.prevDir && GameState.abs(turnDelta) < 3 || GameState.inputDirection != -1 && GameState.inputDirection != this.aimAngle && GameState.abs(rotDelta) < 6)) {
            grabTriggered = false;
            if(this.state2 == 1) {
               if(this.attackStage == 1) {
                  this.beginTurn();
                  this.resolveSelection();
                  return;
               }

               if(this.retreating) {
                  this.charging = turnDelta != 0;
                  this.ballNear = true;
                  this.attackStage = 1;
                  int rotation;
                  if(rotDelta > 0) {
                     rotation = 1;
                  } else if(rotDelta < 0) {
                     rotation = -1;
                  } else if(GameState.inputDirection % 2 != 0) {
                     // An odd input direction with no rotation takes its turn from how far the aim
                     // moved since the last call.
                     rotation = this.aimAngle - this.prevDir;
                  } else {
                     rotation = 0;
                  }

                  // prevDir is saved before aimAngle changes, so the next call compares against
                  // this call's starting aim.
                  this.prevDir = this.aimAngle;
                  // turnStep ends as 1, 0 or -1. A negative rotation keeps the initial -1.
                  if(rotation > 0) {
                     turnStep = 1;
                  } else if(rotation >= 0) {
                     turnStep = rotation;
                  }

                  // Parses as (aimAngle + turnStep) & 15. Aim 15 plus 1 gives 0, and aim 0 minus 1
                  // gives 15.
                  this.aimAngle = this.aimAngle + turnStep & 15;
                  // Turning down onto an aim with remainder 1 rounds the heading up: aim 5 gives
                  // (5 + 1) >> 1 = 3 instead of 2.
                  if(turnStep < 0 && this.aimAngle % 4 == 1) {
                     headingLocked = true;
                     this.setHeadingAndLast(this.aimAngle + 1 >> 1);
                  } else {
                     this.setHeadingAndLast(this.aimAngle >> 1);
                  }

                  this.moveMode = 7;
                  this.arrived = false;
                  this.cooldownEnd = 0L;
                  // cellIndex must already be assigned here; its initial -1 is not a valid index
                  // into frameTable2.
                  frameTable2[this.cellIndex] = this.facing;
                  this.beginTurn();
                  // While manual input is active and the unit is engaged, updateBehavior is
                  // skipped for this call.
                  if(this.map == Board.teamA && GameState.manualControl && GameState.isInputActive() && this.isEngaged2()) {
                     return;
                  }

                  this.updateBehavior();
               }

               // In this branch, state2 1 always ends the method. Other states fall through to the
               // general handling.
               return;
            }
         }

         if(this.turning) {
            this.ballNear = true;
            this.attackStage = 1;
         }

         int quickRestart;
         if(lostBall != 0 && Ball.mode == 0) {
            quickRestart = 1;
         } else {
            quickRestart = 0;
         }

         if(this != partner && (this != player || !GameState.manualControl)) {
            GameState.playSound(202);
         }

         if(redirected != 0) {
            grabTriggered = false;
            this.targetFacing = this.fleeIndex;
            if(this.retreating) {
               frameTable2[this.cellIndex] = this.fleeIndex;
            }

            // fastMove is read before beginTurn, so the check below uses its value from before the
            // turn.
            boolean fast = fastMove;
            this.beginTurn();
            // heading2 + 4 & 7 is the octant opposite heading2.
            if(directionsMatch(this.heading2 + 4 & 7, this.targetFacing) && (this.map.controlType == 1 || this.map.controlType == 0 && fast) && player != this && Ball.mode == 0) {
               this.facing = this.targetFacing;
               this.endTurn();
               this.updateQueue();
               this.moveMode = 7;
               this.subState = 1;
            } else if(quickRestart != 0 && this.retreating) {
               this.targetFacing = this.facing;
               this.cooldownEnd = 0L;
               frameTable2[this.cellIndex] = this.facing;
               this.moveMode = 3;
               this.arrived = false;
               this.updateBehavior();
            } else if(this.map != Board.teamA || !GameState.manualControl || !GameState.isInputActive()) {
               this.updateMotion2();
               this.subState = 0;
               if(this.retreating) {
               }
            }
         } else if(quickRestart == 0 && handedOver == 0 || this.map.controlType != 0) {
            if((Ball.mode == 9 || Ball.mode == 1) && !Ball.landed) {
               // Faces against the ball's travel: a ball moving in octant 1 turns the unit to
               // octant 5.
               this.setHeadingAndLast(directionOctant(Ball.current.velX, Ball.current.velY) + 4 & 7);
            }

            if(player != this && Ball.current.posH > 7168 && Ball.mode != 4 && Ball.mode != 2 && Ball.mode != 5) {
               this.resetState2();
               int header;
               // An even split between the two actions for a high ball.
               if(GameState.randomRange(1, 100) <= 50) {
                  this.setAction(150);
                  header = 1;
               } else {
                  this.setAction(10);
                  header = 0;
               }

               this.beginTurn();
               if(header != 0) {
                  if(this.map.controlType == 0) {
                     this.select();
                  }

                  this.state2 = 14;
                  setVelocityDir8(2560, this.facing);
                  Ball.current.posX = this.posX;
                  // posY is nudged by the sign of offsetY only: -1, 0 or +1.
                  Ball.current.posY = this.posY + (offsetY <= 0?(offsetY < 0?-1:0):positiveSign);
                  Ball.current.posH = 12800;
                  Ball.startFlight(4, this.posX + offsetX, this.posY + offsetY, 0, -1, -1);
               } else {
                  setVelocityDir8(1536, this.facing);
                  int savedGravity = Ball.current.gravity;
                  Ball.current.posX = this.posX + offsetX;
                  Ball scratchBall = Ball.current;
                  int baseY = this.posY;
                  scratchBall.posY = (offsetY > 0?1:(offsetY < 0?-1:0)) + baseY;
                  Ball.current.posY = this.posY + offsetY;
                  Ball.startFlight(5, this.posX + offsetX, this.posY + offsetY, Ball.current.posH, -1, -1);
                  Ball.current.posX = Ball.current.posX - 256;
                  Ball.trailIndex = 1;
                  Ball.current.posH = 10240;
                  Ball.current.frictionX = 0;
                  Ball.current.frictionY = 0;
                  Ball.current.velX = 0;
                  Ball.current.velY = 0;
                  Ball.current.velZ = -768;
                  Ball.current.gravity = savedGravity;
                  Ball.current.gravity = GameTables.topBarY;
                  Ball.speedLow = GameTables.lifeBarWidth;
                  Ball.speedHigh = GameTables.lifeBarHeight;
                  Ball.simulatePath(-1, -1);
               }
            } else {
               // Velocity is kept only for the partner; all other units stop before the ball path
               // is set.
               if(partner == null || this != partner) {
                  this.velX = 0;
                  this.velY = 0;
               }

               int spread;
               // A still ball uses the short spread of 2. The turn actions 29 and 30 use 6.
               if(Ball.current.velX == 0 && Ball.current.velY == 0) {
                  spread = 2;
               } else if(this.map.controlType == 1) {
                  // Two or more octants between facing and the ball's direction counts as a large
                  // turn.
                  if(GameState.abs(wrapDelta7(this.facing, directionOctant(Ball.current.velX, Ball.current.velY))) >= 2) {
                     if(this.distance < 1280 && Ball.mode == 0) {
                        setVelocityDir8(1280, this.facing);
                        Ball.current.posX = this.posX + offsetX;
                        Ball.current.posY = this.posY + offsetY;
                     } else if(Ball.mode == 1 || Ball.mode == 9) {
                        this.resetState2();
                     }

                     this.setAction(29);
                     spread = 6;
                  } else if(this.isFacing(Ball.current.posX, Ball.current.posY)) {
                     this.setAction(30);
                     spread = 6;
                  } else {
                     spread = 2;
                  }
               } else if((this.map.facesRight && this.facing > 0 && this.facing < 4 || !this.map.facesRight && this.facing > 4) && this.state2 == 1 || partner != null && this == partner) {
                  spread = 2;
               } else {
                  if(this.distance < 1280 && Ball.mode == 0) {
                     setVelocityDir8(1280, this.facing);
                     Ball.current.posX = this.posX + offsetX;
                     Ball.current.posY = this.posY + offsetY;
                  } else if(Ball.mode == 1 || Ball.mode == 9) {
                     this.resetState2();
                  }

                  this.setAction(29);
                  spread = 6;
               }

               setVelocityDir8(1280, this.targetFacing);
               // The ball is sent range steps ahead along the velocity. Spread 2 gives range 4,
               // and spread 6 gives 12.
               int range = spread << 1;
               this.beginTurn();
               Ball.simulatePathTo(this.posX + offsetX + this.velX * range, this.posY + offsetY + this.velY * range, range);
            }
         } else {
            this.beginTurn();
            this.targetFacing = this.facing;
            this.cooldownEnd = 0L;
            frameTable2[this.cellIndex] = this.facing;
            this.moveMode = 3;
            this.arrived = false;
            this.updateBehavior();
         }
      }

   }

   // Runs a pending pass, cross or shot order; returns whether one was run.
   private boolean tryExecuteOrder() {
      int savedSubState = this.subState;
      boolean handled;
      if(this.attackIndex == 2) {
         targetIndex2 = -1;
         attackInProgress = true;
         if(this.map.controlType == 0) {
            if(player.map.side != this.map.side) {
               // targetIndex2 and attackInProgress are already set when this returns false.
               return false;
            }

            // Missing directions default to the current facing, so the searches below always have
            // a direction.
            if(this.fleeIndex == -1) {
               this.fleeIndex = this.facing;
            }

            if(GameState.pendingDirection == -1) {
               GameState.pendingDirection = this.facing;
            }

            if(this.selectPassTarget()) {
               this.moveTo(Board.passX, Board.passY, Board.passReceiver.slotIndex, aggressive);
            } else {
               this.findTarget(GameState.pendingDirection, 0);
               this.moveTo(targetX2, targetY2, targetIndex, aggressive);
            }
         } else {
            this.moveTo(this.targetX3, this.targetY3, -1, false);
         }

         GameState.orderQueued = false;
         GameState.pendingDirection = -1;
         // subState is put back to its entry value before decideAction.
         this.subState = savedSubState;
         this.decideAction(2, true);
         handled = true;
      } else if(this.attackIndex == 3) {
         if(this.map.controlType == 0) {
            if(this.isInRegion() && !aggressive) {
               this.updateCamera();
            } else {
               if(GameState.pendingDirection == -1) {
                  GameState.pendingDirection = this.facing;
               }

               boolean found = this.findTarget(GameState.pendingDirection, 2);
               if(aggressive) {
                  if(!found) {
                     // Pending direction 0 minus 1 wraps to 7.
                     found = this.findTarget(GameState.pendingDirection - 1 & 7, 2);
                  }

                  // The wider search (mode 3) runs only when the straight, left and right searches
                  // all found nothing.
                  if(!found?!this.findTarget(GameState.pendingDirection + 1 & 7, 2):!found) {
                     this.findTarget(GameState.pendingDirection, 3);
                  }
               }
            }

            this.moveTo2(targetX2, targetY2, 5120, aggressive);
         } else {
            this.moveTo2(this.targetX3, this.targetY3, 5120, false);
         }

         GameState.orderQueued = false;
         GameState.pendingDirection = -1;
         attackInProgress = true;
         holdPosition = false;
         pendingOrder = false;
         this.subState = savedSubState;
         this.decideAction(3, true);
         handled = true;
      } else if(this.attackIndex == 4) {
         // Multiplying first keeps precision: actionStep 6 gives 6 * 29952 / 12 = 14976.
         int power = actionStep * 29952 / 12;
         if(this.map.playPhase != 1) {
            if(this.map.playPhase == 0) {
               // Shift binds looser than +, so this is (base + rand) << 8. Base 20 with a roll of
               // 7 gives 27 << 8 = 6912.
               power = GameState.baseShotHeight + GameState.randomRange(5, 10) << 8;
            } else {
               // Integer division: a stat of 45 gives a penalty of 4.
               int penalty = (this.world.inArea(this.posX, this.posY)?this.armor:this.baseSpeed2) / 10;
               power = GameState.baseShotHeight + GameState.randomRange(7, 13) - penalty << 8;
            }
         }

         this.setShotPower(power);
         GameState.orderQueued = false;
         GameState.pendingDirection = -1;
         // Only subState 4 leads to decision 4. Every other subState uses 3.
         if(this.subState == 4) {
            this.subState = savedSubState;
            if(partner != null && partner == this) {
               protectingTarget = true;
            }

            this.decideAction(4, true);
         } else {
            this.subState = savedSubState;
            this.decideAction(3, true);
         }

         handled = true;
      } else if(this.map == Board.teamB && this == leader) {
         int power = actionStep * 29952 / 12;
         if(this.map.playPhase != 1) {
            if(this.map.playPhase == 0) {
               power = GameState.baseShotHeight + GameState.randomRange(5, 10) << 8;
            } else {
               int penalty = (this.world.inArea(this.posX, this.posY)?this.armor:this.baseSpeed2) / 10;
               power = GameState.baseShotHeight + GameState.randomRange(7, 13) - penalty << 8;
            }
         }

         this.setShotPower(power);
         GameState.orderQueued = false;
         GameState.pendingDirection = -1;
         if(this.subState == 4) {
            this.subState = savedSubState;
            if(partner != null && partner == this) {
               protectingTarget = true;
            }

            this.decideAction(4, true);
         } else {
            this.subState = savedSubState;
            this.decideAction(3, true);
         }

         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   // Releases the ball once the kicking animation reaches its release frame.
   private void tryReleaseShot() {
      // && binds tighter than ||: either the kick condition holds, or a shot is pending with no
      // nearest enemy and this unit is not the player.
      if(Ball.mode == 0 && player.map.side == this.map.side && this.state2 == 4 && this.animId == 15 || player != this && nearestEnemy == null && this.map.shotPending) {
         // A separate AnimationPlayer is built only to query the frame count of the current
         // animation.
         SpriteInstance animation = new SpriteInstance(this.sprite.getTileSet(), 0, 0);
         animation.setAnimation(this.animFrame, -1);
         animation.setFrame(this.animTime);
         int animFrames = animation.getFrameCount();
         int releaseFrame = this.animId == 15?2:3;
         // The pre-decrement makes the release frame 1 for animation 15 and 2 for others.
         if(animFrames > 1 && this.animTime == --releaseFrame && animFrames - 1 == 0 && this.distance < 5120) {
            this.beginTurn();
            this.endTurn();
            int flightHeight = this.animId == 15?3584:7680;
            // In mode 0 the ball starts at height 256. Otherwise it uses the kick-specific height.
            int startHeight = Ball.mode == 0?256:flightHeight;
            setVelocityDir8(3072, this.facing);
            Ball.current.posX = this.posX + offsetX;
            Ball.current.posY = this.posY + offsetY;
            Ball.current.posH = startHeight;
            if(this.state2 == 2) {
               Ball.bonusPower = 0;
               if((this.flags & 8) != 0) {
                  Ball.bonusPower = GameTables.hudOffsetY;
               }

               if(airborne && (this.escorting || this.falling) && roundStep >= phaseLength) {
                  // Applied after bonusPower is set above. Stat level 5 with maxSpeed2 96
                  // subtracts (8 - 5) * 96 / 48 = 6.
                  Ball.bonusPower -= (8 - GameState.statLevel(this.heading)) * maxSpeed2 / 48;
               }

               Ball.startFlight(0, this.anchorX3, this.anchorY3, 0, -1, -1);
               GameState.addTeamStat(this.map.side, 10);
               ++this.attackCount;
               GameState.playSound(201);
            } else if(this.state2 == 3) {
               Ball.startFlight(1, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
               GameState.addTeamStat(this.map.side, 10);
               ++this.attackCount;
               GameState.playSound(201);
            } else if(this.state2 == 4) {
               Ball.bonusPower = this.damage;
               Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
               GameState.addTeamStat(this.map.side, 0);
               ++this.healCounter;
               if(this.isShotOnTarget()) {
                  GameState.addTeamStat(this.map.side, 1);
                  ++this.specialCount;
               }

               // Resets events 14, 15 and 16 inclusive.
               for(int eventId = 14; eventId <= 16; ++eventId) {
                  GameState.resetEvent(eventId);
               }

               GameState.playSound(200);
            }

            Unit opponent = findNearestEnemy(1 - this.map.side, false);
            // Only an opponent in state 0 or 1 within range reacts to the kick.
            if(opponent != null && (opponent.state2 == 0 || opponent.state2 == 1) && GameState.distance(this.posX - opponent.posX, this.posY - opponent.posY) < 8192) {
               opponent.triggerReaction(3);
            }

            // Cleared so a pending shot is released once.
            this.map.shotPending = false;
         }
      }
   }

    /*
     * Static fields hold state shared by all units, such as the current target, partner and step
     * counters. Instance fields hold one unit's ratings and action state.
     */
    public int aggression;
    private int aggression2;
    public int actionCount;
    private int blockAnim;
    private int damageTaken2;
    public int health;
    private int idleAnim;
    private int lastSpeed;
    public int morale;
    public int patience;
    private int stance3;

    /**
     * Advances the current action. While the animation plays it keeps the ball with the unit or
     * releases it. When the animation completes it launches the ball according to state2 and
     * resets the shared counters.
     */
    private void updateAction() {
        int i2 = getStepSize();
        int i3 = GameState.vectorLength(Ball.current.prevPosX - this.posX, Ball.current.prevPosY - this.posY);
        if (this.state2 == 4 && ((this.animId == 26 || this.animId == 25 || this.animId == 166 || this.animId == 165) && this.animTime == i2 - 1)) {
            Ball.current.velY = 0;
            Ball.current.velX = 0;
        } else if (this.distance > i3) {
            // Velocity is cleared only when the ball first enters mode 7, not on every frame it
            // stays there.
            if (Ball.mode != 7) {
                Ball.current.velY = 0;
                Ball.current.velX = 0;
            }
            Ball.mode = 7;
            if (this.state2 != 4 || this.map.longPlay) {
                if (Ball.mode != 7) {
                    Ball.current.posX = Ball.current.prevPosX;
                    Ball.current.posY = Ball.current.prevPosY;
                }
                // distance only ever shrinks here, so it holds the closest approach to the ball's
                // previous position.
                this.distance = i3;
                this.heading2 = directionOctant(Ball.current.prevPosX - this.posX, Ball.current.prevPosY - this.posY);
            } else {
                // The kick direction depends on which side the kicking animation strikes from
                int i4 = this.facing;
                if (this.animId == 19 || this.animId == 21 || this.animId == 25 || this.animId == 111 || this.animId == 156 || this.animId == 160 || this.animId == 166 || this.animId == 165) {
                    // Adding or subtracting 2 turns a quarter of the eight octants. The & 7 keeps
                    // the result in 0..7 even when negative, so facing 1 minus 2 gives 7.
                    i4 = (this.facing + 2) & 7;
                } else if (this.animId == 20 || this.animId == 22 || this.animId == 26 || this.animId == 112 || this.animId == 157 || this.animId == 159) {
                    i4 = (this.facing - 2) & 7;
                } else if (this.animId == 27 || this.animId == 28 || this.animId == 167 || this.animId == 168) {
                    i4 = (this.facing - 4) & 7;
                }
                setVelocityDir8(2048, i4);
                // The ball is pinned to the unit's offset only outside the tutorial.
                if (Board.tutorialStage == 0) {
                    Ball.current.posX = this.posX + offsetX;
                    Ball.current.posY = this.posY + offsetY;
                }
            }
        }
        if (this.animId == 13 || this.animId == 47 || this.animId == 50) {
            int i5 = this.animId == 13 ? 14336 : this.animId == 47 ? 12544 : 9728;
            if (this.animTime < i2) {
                // Eases the ball height from lastSpeed toward i5 over i2 + 1 steps. With i5 =
                // 14336, lastSpeed = 18432, i2 = 3 and animTime = 1, posH = 14336 + 4096 * 2 / 4 =
                // 16384. It never reaches i5 inside this branch, so the else branch sets it
                // exactly.
                Ball.current.posH = i5 + (((this.lastSpeed - i5) * ((i2 + 1) - this.animTime - 1)) / (i2 + 1));
                if (this.distance < 1280) {
                    setVelocityDir8(1280, this.facing);
                    Ball.current.posX = this.posX + offsetX;
                    Ball.current.posY = this.posY + offsetY;
                }
            } else {
                setVelocityDir8(1280, this.facing);
                Ball.current.posH = i5;
                Ball.current.posX = this.posX + offsetX;
                Ball.current.posY = this.posY + offsetY;
            }
        }
        // The action resolves when animTime reaches the step size. It also resolves in state 4 if
        // animTime overshoots. A zero-length animation resolves through animCount, which is set in
        // the final else, so it finishes on the next call instead of never.
        if (this.animTime == i2 && i2 != 0 || this.animCount > 0 || (this.animTime >= i2 && i2 != 0 && this.state2 == 4)) {
            this.animCount = 0;
            // actionStep is read before it is cleared, because the volume loop below scales by it.
            int i6 = actionStep;
            actionStep = 0;
            chainCount = 0;
            if (Board.tutorialStage != 0 && Board.tutorialProgress > 4) {
                Board.tutorialTarget = -1;
                Board.tutorialActive = false;
                GameState.cameraSpeed = 0.5f;
                if (GameState.matchMode == 99) {
                    if (Board.humanSide.mirrored) {
                        GameState.moveCamera(false, GameState.cameraPosX1, GameState.cameraPosY1, 18, -1);
                    } else {
                        GameState.moveCamera(false, GameState.cameraPosX2, GameState.cameraPosY2, 18, -1);
                    }
                } else {
                    GameState.resetCamera(true);
                }
            }
            if (Ball.blocked && Unit.activeUnit == this) {
                endTurn();
                Ball.blocked = false;
                // The Y clamp keeps a released ball within ±86271 before its height is reset.
                Ball.current.posY = GameState.clamp(Ball.current.posY, -86271, 86271);
                Ball.current.posH = 14336;
                if (this.state2 == 3) {
                    Ball.startFlight(0, this.anchorX3, this.anchorY3, 0, -1, -1);
                    GameState.addTeamStat(this.map.teamId, 10);
                    this.attackCount++;
                }
            } else if (this.animId == 13) {
                this.velY = 0;
                this.velX = 0;
                endTurn();
                if (this.state2 == 2 || this.state2 == 3) {
                    Ball.startFlight(0, this.anchorX3, this.anchorY3, 0, -1, -1);
                    GameState.addTeamStat(this.map.teamId, 10);
                    this.attackCount++;
                    GameState.playEffect(201);
                } else if (this.state2 == 4) {
                    Ball.bonusPower = this.world.isInArea(this.posX, this.posY) ? this.blockAnim : this.idleAnim;
                    Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                    GameState.addTeamStat(this.map.teamId, 0);
                    this.healCounter++;
                    if (checkRoutePosition()) {
                        this.specialCount++;
                        GameState.addTeamStat(this.map.teamId, 1);
                    }
                    for (int i7 = 14; i7 <= 16; i7++) {
                        GameState.stopSound(i7);
                    }
                    GameState.playEffect(200);
                }
            } else {
                endTurn();
                if (this.state2 == 2) {
                    Ball.bonusPower = 0;
                    if ((this.flags & 8) != 0) {
                        Ball.bonusPower = GameTables.hudOffsetY - ((100 - this.morale) / 5);
                    }
                    Ball.startFlight(0, this.anchorX3, this.anchorY3, 0, -1, -1);
                    GameState.addTeamStat(this.map.teamId, 10);
                    this.attackCount++;
                    GameState.playEffect(201);
                } else if (this.state2 == 3) {
                    GameState.outsideBox = false;
                    // Negating X when mirrored lets one comparison serve both ends. The box limits
                    // are shifted by 8 to match position units.
                    if ((this.map.mirrored ? -this.posX : this.posX) < (-GameState.boxLimitX) << 8 && (this.posY < GameState.boxLimitTop << 8 || this.posY > GameState.boxLimitBottom << 8)) {
                        GameState.outsideBox = true;
                    }
                    if (this.slotIndex == 0) {
                        if (this.animId == 110) {
                            Ball.bonusPower = 2;
                            Ball.startFlight(9, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        } else {
                            // skipCheck is true only for the duration of this startFlight call. It
                            // is cleared after both branches.
                            skipCheck = true;
                            Ball.startFlight(1, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        }
                        skipCheck = false;
                    } else if (this.pendingAction == 4) {
                        this.pendingAction = -1;
                        GameState.addTeamStat(this.map.teamId, 0);
                        Ball.startFlight(1, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                    } else if (actionStep == 12 && isInRegion()) {
                        Ball.bonusPower = 2;
                        Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                    } else if (!isInRegion() || this.health >= 16) {
                        // rangeLimit2 is also compared on the mirrored side, so both teams use the
                        // same depth.
                        if (!this.map.mirrored ? this.posX < rangeLimit2 << 8 : this.posX > (-rangeLimit2) << 8) {
                            Ball.bonusPower = this.damage;
                            Ball.startFlight(9, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        } else {
                            Ball.startFlight(1, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        }
                    } else {
                        int i8 = 0;
                        int i9 = 5120;
                        // Any targetSlot2 outside 1..3 keeps i8 = 0 and i9 = 5120. Flag bit 2
                        // lowers i8 by 40 in each case.
                        switch (targetSlot2) {
                            case 1:
                                if ((this.flags & 2) != 0) {
                                    i8 = 180;
                                    i9 = 5120;
                                    break;
                                } else {
                                    i8 = 220;
                                    i9 = 5120;
                                    break;
                                }
                            case 2:
                                if ((this.flags & 2) != 0) {
                                    i8 = 150;
                                    i9 = 5120;
                                    break;
                                } else {
                                    i8 = 190;
                                    i9 = 5120;
                                    break;
                                }
                            case 3:
                                if ((this.flags & 2) != 0) {
                                    i8 = 120;
                                    i9 = 3840;
                                    break;
                                } else {
                                    i8 = 160;
                                    i9 = 3840;
                                    break;
                                }
                        }
                        int i10 = this.anchorX3;
                        int i11 = this.anchorY3;
                        // The side sign depends on which half of the pitch the unit stands in,
                        // flipped for a mirrored map.
                        int i12 = this.map.mirrored ? this.posY > 0 ? 1 : -1 : this.posY <= 0 ? 1 : -1;
                        Ball.startFlight(9, i10, i11, i9, i8, i12);
                    }
                    if (this.pendingAction != 4) {
                        GameState.addTeamStat(this.map.teamId, 10);
                    }
                    this.attackCount++;
                    if (this.animId != 110 && this.animId != 124 && this.animId != 46) {
                        GameState.playEffect(201);
                    }
                } else if (this.state2 == 4) {
                    Ball.bonusPower = this.world.isInArea(this.posX, this.posY) ? this.armor : this.baseSpeed2;
                    // Flag bit 4 allows the alternative flight. Control type 0 needs actionStep of
                    // at least 6, and control type 1 relies on a random roll.
                    if ((this.flags & 4) != 0 && ((this.map.controlType == 0 && actionStep >= 6) || (this.map.controlType == 1 && GameState.randomInt(0, 1) == 0))) {
                        if ((this.flags & 2) == 0 || this.buffTimer <= 0 || GameState.randomInt(0, 2) != 0) {
                            Ball.startFlight(8, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        } else if (Board.tutorialStage == 7) {
                            Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, 0);
                        } else {
                            Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, 150, 0);
                        }
                    } else {
                        if ((this.flags & 2) != 0 && this.buffTimer > 0 && GameState.randomInt(0, 1) == 0) {
                            Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, 150, 0);
                        }
                        if (Board.tutorialStage == 7) {
                            Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, 0);
                        } else {
                            Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        }
                    }
                    if (this.anchorY3 >= 9216 || this.anchorY3 <= -9216) {
                        GameState.randomInt(0, 1);
                    } else {
                        GameState.randomInt(0, 100);
                    }
                    int i13;
                    if ((this.flags & 4) != 0) {
                        i13 = 157;
                    } else if ((this.flags & 2) != 0) {
                        i13 = 160;
                    } else if (this.anchorY3 > -9216 && this.anchorY3 < 9216) {
                        GameState.randomInt(0, 1);
                        i13 = 160;
                    } else if (GameState.randomInt(0, 1) == 0) {
                        i13 = 159;
                    } else {
                        i13 = 161;
                    }
                    Board board = this.map;
                    int i14 = this.posX;
                    int i15 = this.posY;
                    int iAB = board.toLocal(i14);
                    int iAB2 = board.toLocal(i15);
                    // Position is converted to the board's local frame. Inside the area this
                    // overrides any earlier commentary choice with 152.
                    if (iAB >= -Board.areaDepth && iAB2 >= Board.areaTop && iAB2 <= Board.areaBottom) {
                        i13 = 152;
                    }
                    if (i13 != -1) {
                        GameState.playCommentary(i13);
                    }
                    GameState.markPosition(Ball.current.posX, Ball.current.posY, Ball.current.posH);
                    GameState.addTeamStat(this.map.teamId, 0);
                    this.healCounter++;
                    if (checkRoutePosition()) {
                        this.specialCount++;
                        GameState.addTeamStat(this.map.teamId, 1);
                    }
                    for (int i16 = 14; i16 <= 16; i16++) {
                        GameState.stopSound(i16);
                    }
                    GameState.playEffect(200);
                }
            }
            // longPlay must be computed after startFlight has set Ball.mode. It is copied to world
            // so both boards agree, and Ball.lastStep is only cleared after being read.
            this.map.longPlay = (Ball.mode == 9 || Ball.mode == 1) && Ball.lastStep >= 30720 && (this.slotIndex != 0 || this.map.toLocal(Ball.current.targetX) > -4);
            this.world.longPlay = this.map.longPlay;
            Board.lastTeamId = this.map.teamId;
            Ball.lastStep = 0;
            for (int i17 = 14; i17 <= 19; i17++) {
                // The floor of 4 keeps at least a third of base volume: 4 / 12. A value of 12
                // gives full base volume.
                if (i6 < 4) {
                    i6 = 4;
                }
                GameState.setVolume(i17, (GameState.getBaseVolume(i17) * i6) / 12);
            }
            // The tutorial ends once its progress passes 4. The message is shown once, guarded by
            // tutorialShown.
            if (Board.tutorialStage != 0 && Board.tutorialProgress > 4) {
                Board.tutorialStage = 0;
                if (!GameState.tutorialShown) {
                    GameState.tutorialShown = true;
                    GameState.showMessage(GameState.buildMessage(142, (JSONObject) null), false);
                    GameState.messageVisible = true;
                    GameState.pauseGame();
                }
            }
        } else if (i2 == 0) {
            this.animCount++;
        }
    }

    private boolean canEngage() {
        if (Board.tutorialStage == 0 && nearestEnemy != null && Ball.mode != 3) {
            int i2 = this.distance;
            // Engage range from aggression: 98 gives 6, so 6 << 8 + 2048 = 3584. 50 gives 3, so
            // 2816. Aggression under 50 is forced back to 3 below.
            int i3 = ((this.aggression - 50) / 16) + 3;
            Unit unit = null;
            if (nearestEnemy != null) {
                unit = nearestEnemy;
            } else if (partner != null) {
                unit = partner;
            }
            // unit is never null here, because the outer check requires nearestEnemy. The allowed
            // enemy health depends on controlType and difficulty. Difficulty above 3 on
            // controlType 1, or above 2 on controlType 0, always passes.
            boolean z = this.map.controlType == 0 ? GameState.difficulty > 2 ? true : unit.health > -2 : GameState.difficulty == 0 ? unit.health > 2 : GameState.difficulty == 1 ? unit.health > -2 : GameState.difficulty == 2 ? unit.health > -8 : GameState.difficulty == 3 ? unit.health > -8 : true;
            if (!z || this.aggression < 50) {
                i3 = 3;
            }
            if (this.map.controlType == 1 && nearestEnemy.state2 == 0 && i3 < 3) {
                i3 = 4;
            }
            // The required approach angle gets stricter the less aggressive the unit is
            return (i2 < (i3 << 8) + 2048 || (this.slotIndex == 0 && this.distance < 4608))
                    && nearestEnemy.map.teamId != this.map.teamId
                    && (nearestEnemy.slotIndex != 0 || (nearestEnemy.state2 != 8 && nearestEnemy.state2 != 7 && nearestEnemy.state2 != 14 && nearestEnemy.state2 != 5))
                    && (GameState.now() - lastActionTime > 4000 || ((this.flags & 32) != 0 && this.map.isInArea(this.posX, this.posY)))
                    && (cooldown2 > lerpScaled(this.patience, 35, 25) || this.slotIndex == 0)
                    && (nearestEnemy != null && nearestEnemy.role == -1 && this.state2 == 0 ? true
                    : this.aggression > 90 ? ((nearestEnemy.facing + 4) & 7) != directionOctant(this.posX - nearestEnemy.posX, this.posY - nearestEnemy.posY)
                    : (this.aggression > 80 && this.aggression <= 90) || nearestEnemy.state2 == 0 ? !isFacing((nearestEnemy.facing + 4) & 7, directionOctant(this.posX - nearestEnemy.posX, this.posY - nearestEnemy.posY))
                    : this.aggression > 65 && this.aggression <= 80 ? !isFacing((nearestEnemy.facing + 4) & 7, directionOctant(this.posX - nearestEnemy.posX, this.posY - nearestEnemy.posY)) && !nearestEnemy.isNear(this.posX, this.posY)
                    : this.aggression <= 65 ? !isOutOfRange((nearestEnemy.facing + 4) & 7, directionOctant(this.posX - nearestEnemy.posX, this.posY - nearestEnemy.posY)) : false);
        }
        // Engagement is never allowed during the tutorial, without an enemy, or in ball mode 3.
        return false;
    }

    private void startPursuit() {
        // Pursuit is abandoned for a missing or friendly enemy, or a slot-0 enemy already in state
        // 7.
        if (nearestEnemy == null || nearestEnemy.map.teamId == this.map.teamId || (nearestEnemy.slotIndex == 0 && nearestEnemy.state2 == 7)) {
            this.subState = 0;
            return;
        }
        // A slot-0 unit inside its own area plans orders instead of taking action 14.
        if (this.slotIndex == 0 && this.map.isInArea(this.posX, this.posY)) {
            this.facing = this.heading2;
            this.targetFacing = this.facing;
            planOrders(true);
            animState = -2;
            return;
        }
        this.facing = this.heading2;
        this.targetFacing = this.facing;
        setAction(14);
        this.velX = 0;
        this.velY = 0;
        GameState.addTeamStat(this.map.teamId, 11);
        this.actionCount++;
        // State 5 marks the pursuit action as started, after velocity was zeroed so the unit stops
        // in place.
        this.state2 = 5;
    }

    private void showTerrainHint() {
        if (this.map.isInArea(this.posX, this.posY)) {
            GameState.playCommentary(51);
        } else if (this.map.mirrored ? this.posX < 0 : this.posX > 0) {
            GameState.playCommentary(52);
        }
    }

    private void updateAi5() {
        boolean z = false;
        // A slot-0 unit with no partner and no opposing enemy has nothing to contest. It only
        // finishes any pending attack and resets subState.
        if (this.slotIndex == 0 && partner == null && (nearestEnemy == null || nearestEnemy.map.teamId == this.map.teamId)) {
            if (attackPending && this.distance <= 1536 || partner == null && nearestEnemy == null) {
                beginTurn();
                attackPending = false;
                // If the next step would cross ±132608, X snaps to that limit on the unit's
                // current side.
                if (this.posX + this.velX >= 132608 || this.posX + this.velX <= -132608) {
                    this.posX = this.posX > 0 ? 132608 : -132608;
                }
            }
            this.subState = 0;
            return;
        }
        if (this.slotIndex == 0) {
            if (this.map.isInArea(this.posX, this.posY)) {
                if (this.animId == 104 || this.animId == 103) {
                    // Maps the two animation frames from 746 onward to odd octants: frame 746
                    // gives 3 and frame 747 gives 5.
                    int i2 = ((this.animFrame - 746 + 1) << 1) + 1;
                    if (this.faceLeft && (i2 == 3 || i2 == 7)) {
                        // A left-facing sprite mirrors the diagonal, so XOR with 4 swaps octant 3
                        // and 7.
                        i2 ^= 4;
                    }
                    // If the heading is off the animation's axis and its opposite, reach grows by
                    // (7 - stance3) << 8. With stance3 = 3 that is 1024 + 4608 = 5632.
                    if (this.heading2 != i2 && this.heading2 != ((i2 + 4) & 7)) {
                        z = this.distance <= ((7 - this.stance3) << 8) + 4608;
                    } else {
                        z = this.distance <= 4608;
                    }
                } else if (this.distance <= 4608) {
                    z = true;
                }
            }
        } else {
            this.facing = this.heading2;
            int i3 = -1;
            if (nearestEnemy != null) {
                i3 = directionOctant(this.posX - nearestEnemy.posX, this.posY - nearestEnemy.posY);
            } else if (partner != null) {
                i3 = directionOctant(this.posX - Ball.current.posX, this.posY - Ball.current.posY);
            }
            // Reach grows with aggression over the enemy's defense. With aggression 80 and defense
            // 40 it is (2 + 13) << 8 = 3840. The ball must also be no higher than 6400.
            if (nearestEnemy != null && this.distance <= ((((this.aggression - nearestEnemy.defense) / 20) + 13) << 8) && Ball.current.posH <= 6400) {
                z = true;
            }
            if (z) {
                // z is only true when nearestEnemy is non-null, so the dereferences below cannot
                // meet null.
                int damageOutput = MathUtil.randomRange(0, 100);
                int iLerpScaled = lerpScaled(nearestEnemy.defense, 40, 0) + lerpScaled(this.aggression, 20, 55);
                // An enemy in state 0 is easier to beat. The threshold grows by 50, or by 100 on
                // control type 1.
                int i4 = (nearestEnemy == null || nearestEnemy.state2 != 0) ? iLerpScaled : this.map.controlType == 1 ? iLerpScaled + 100 : iLerpScaled + 50;
                if (damageOutput <= i4) {
                    int i5 = 0;
                    // Only damageTaken2 above defense lowers the chance. With 70 against 50 it
                    // gives -(4 + 5) = -9.
                    if (this.damageTaken2 > this.defense) {
                        i5 = -(((this.damageTaken2 - this.defense) / 5) + 5);
                    }
                    if (nearestEnemy.terrain == 1 || (nearestEnemy.flags & 16) != 0) {
                        i5 += 5;
                    }
                    if ((this.flags & 32) != 0) {
                        i5 -= 10;
                    }
                    if (this.map.isInArea(this.posX, this.posY)) {
                        // An arithmetic shift rounds toward negative infinity, so -9 becomes -5,
                        // not -4.
                        i5 >>= 1;
                    }
                    if (GameState.randomInt(0, 99) < i5) {
                        nearestEnemy.velX = 0;
                        nearestEnemy.velY = 0;
                        // The assist level biases this roll upward by 5 or 10.
                        int iLerpScaled2 = GameState.assistLevel == 2 ? GameState.randomInt(0, 99) + 10 : GameState.assistLevel == 1 ? GameState.randomInt(0, 99) + 5 : GameState.randomInt(0, 99);
                        boolean z3 = false;
                        int damageOutput2 = 0;
                        // Octant 2 always gives action 16, while the neighbours 1 and 3 only
                        // usually do.
                        if (i3 == 2) {
                            nearestEnemy.setAction(16);
                            damageOutput2 = LayoutMetrics.bannerOffset;
                        } else if (i3 == 1 || i3 == 3) {
                            if (iLerpScaled2 < 80) {
                                nearestEnemy.setAction(16);
                                damageOutput2 = LayoutMetrics.bannerOffset;
                            } else {
                                nearestEnemy.setAction(17);
                                damageOutput2 = 40;
                                z3 = rollAttack(false);
                            }
                        } else if (iLerpScaled2 < 50) {
                            nearestEnemy.setAction(16);
                            damageOutput2 = LayoutMetrics.bannerOffset;
                        } else {
                            nearestEnemy.setAction(17);
                            damageOutput2 = 40;
                            z3 = rollAttack(false);
                        }
                        // The special outcome needs both a successful roll and enemy flag 4096.
                        boolean z4 = z3 && (nearestEnemy.flags & 4096) != 0;
                        if (z3) {
                            GameState.playCommentary(98);
                        } else {
                            GameState.playCommentary(99);
                        }
                        nearestEnemy.setActionDelay(damageOutput2);
                        int iAt = GameState.randomInt(0, 99);
                        int iLerpScaled3 = lerpScaled(this.aggression2, 10, 15);
                        if (iAt < iLerpScaled3) {
                            if (!z4 || GameState.randomInt(0, 99) >= 30) {
                                setAnimation(1);
                            } else {
                                setAnimation(2);
                            }
                        } else if (z4 && iAt < iLerpScaled3 + 30) {
                            setAnimation(1);
                        } else if (iAt >= 15 || !this.map.isInArea(this.posX, this.posY)) {
                            setAnimation(0);
                        } else {
                            setAnimation(2);
                        }
                        z = false;
                    } else {
                        int iLerpScaled4 = GameState.assistLevel == 2 ? GameState.randomInt(0, 99) + 10 : GameState.assistLevel == 1 ? GameState.randomInt(0, 99) + 5 : GameState.randomInt(0, 99);
                        int damageOutput3 = 0;
                        if (i3 == 2) {
                            nearestEnemy.setAction(16);
                            damageOutput3 = LayoutMetrics.bannerOffset;
                        } else if (i3 == 1 || i3 == 3) {
                            if (GameState.randomInt(0, 99) < lerpScaled(this.composure, 60, 90)) {
                                nearestEnemy.setAction(16);
                                damageOutput3 = LayoutMetrics.bannerOffset;
                            } else {
                                nearestEnemy.setAction(17);
                                damageOutput3 = 40;
                            }
                        } else if (iLerpScaled4 < lerpScaled(this.composure, 60, 90)) {
                            nearestEnemy.setAction(16);
                            damageOutput3 = LayoutMetrics.bannerOffset;
                        } else {
                            nearestEnemy.setAction(17);
                            damageOutput3 = 40;
                        }
                        nearestEnemy.setActionDelay(damageOutput3);
                        // Order matters. The enemy's turn ends first, then this unit takes and
                        // ends its own turn before the ball is launched from the offset position.
                        nearestEnemy.endTurn();
                        showTerrainHint();
                        beginTurn();
                        endTurn();
                        Ball.startFlight(5, Ball.current.posX + offsetX, Ball.current.posY + offsetY, 0, -1, -1);
                        GameState.markEvent();
                        // pendingTarget records this unit as the one that launched the ball.
                        pendingTarget = this;
                        if (Board.tutorialStage == 0) {
                            this.pendingAction = 1;
                        }
                        GameState.playEffect(201);
                        z = false;
                    }
                }
            }
        }
        // The && binds first: this is (z and state2 7) or (autoPlay and slot 0). Under autoPlay a
        // slot-0 unit always begins a turn here.
        if (z && this.state2 == 7 || GameState.autoPlay && this.slotIndex == 0) {
            beginTurn();
            // A unit facing within one octant of the player may play animation 0 on a random roll.
            if (GameState.abs(wrapDelta7(this.facing, player.facing)) <= 1 && GameState.randomInt(0, 9) < 2) {
                setAnimation(0);
            }
        }
    }

    private static int fieldLength;
    private static int duelCounter;

    private int rank;
    private int armor2;
    public int fuel;
    public int condition;
    private long lastHitTime;
    public int consecutiveHits;
    public int roundDamage;





    private void beginMove() {
        actionCount++;
        // The unit stays idle (subState 0) unless an opponent from the other side is relevant and
        // the animation is not 15 or 90.
        if ((map.controlType != 0 || partner == null || partner.map.side == map.side) && (nearestEnemy == null || nearestEnemy.map.side == map.side || animId == 15 || animId == 90)) {
            subState = 0;
            return;
        }
        if (GameState.difficulty != 0 || nearestEnemy == null || nearestEnemy.map.controlType != 0 || ((nearestEnemy.map.leftward && nearestEnemy.posX >= 0) || (!nearestEnemy.map.leftward && nearestEnemy.posX <= 0))) {
            projectHeading(GameTables.speedFactor, facing = heading2);
            velX = offsetX;
            velY = offsetY;
            // In state 0, the launch speed is halved.
            if (state2 == 0) {
                velX >>= 1;
                velY >>= 1;
            }
            // Friction is a twelfth of velocity in the opposite direction. Division truncates
            // toward zero, so components under 12 get none.
            frictionX = -velX / 12;
            frictionY = -velY / 12;
            // The timer is a value from 0 to 10, read as j by engageAdjacent.
            selectTimer = GameState.randomRange(0, 10);
            GameState.recordEvent(map.side, 11);
            engageAdjacent();
            return;
        }
        subState = 0;
    }

    /**
     * actionMode is reset even when no unit is focused.
     */
    public static void clearFocus() {
        if (activeUnit != null) {
            activeUnit.targetIndex = -1;
            activeUnit.targetMode = -1;
            activeUnit.hasTarget = false;
            activeUnit.retreating = false;
            activeUnit.setSelected(false);
            activeUnit = null;
        }
        actionMode = 0;
    }

    private void engageAdjacent() {
        boolean flag;
        boolean flag1;
        boolean flag2;
        advanceVelocity();
        Unit unit = null;
        if (nearestEnemy != null) {
            unit = nearestEnemy;
        } else if (partner != null) {
            unit = partner;
        }
        if (unit == null || unit.map.side == map.side) {
            subState = 0;
            return;
        }
        int i = -1;
        if (nearestEnemy != null) {
            i = directionOctant(posX - nearestEnemy.posX, posY - nearestEnemy.posY);
        } else if (partner != null) {
            i = directionOctant(posX - current.posX, posY - current.posY);
        }
        int j = selectTimer;
        // A steal needs distance at most 0x1100, an enemy not already in state 15 and a nonzero
        // enemy slot. It also needs either flag 0x10 with a timer under 6, or a timer above the
        // defense-based threshold.
        flag = nearestEnemy != null && ((nearestEnemy.flags & 0x10) != 0 && j < 6 || lerp(nearestEnemy.defense, 9, 5) < j) && nearestEnemy.state2 != 15 && distance <= 0x1100 && nearestEnemy.slotIndex != 0;
        flag1 = nearestEnemy != null && nearestEnemy.slotIndex == 0;
        if (flag && nearestEnemy != null) {
            blocked = false;
            (new StringBuffer("nextST:")).append(nearestEnemy.state2);
            GameState.debugLog();
            // The enemy's previous state is kept in subState before it is overwritten with 15.
            nearestEnemy.subState = nearestEnemy.state2;
            nearestEnemy.state2 = 15;
            setVelocityDir8(nearestEnemy.frameTarget, nearestEnemy.facing);
            nearestEnemy.targetFacing = nearestEnemy.facing;
            nearestEnemy.velX = offsetX;
            nearestEnemy.velY = offsetY;
            nearestEnemy.setAction(119);
            GameState.triggerEvent(55);
        }
        if (!flag1) {
            setAction(90);
            state2 = 6;
            GameState.playSound(203);
            if (!flag) {
                // Shift binds looser than +, so the whole speed doubles when there is no nearest
                // enemy. With aggression 100, the speed is 5130, or 10260 when doubled.
                int k = nearestEnemy == null ? (aggression - 75) * 10 / 25 + 5120 << 1 : (aggression - 75) * 10 / 25 + 5120;
                // Outside the zone, slot 0 uses a fuel-based speed instead.
                setVelocityDir8(slotIndex != 0 || map.inZone(posX, posY) ? k : 256 * lerp(fuel, 200, 100), facing);
                // Reach depends on the octant: 17, 16 or 14 units of 256, plus 5 per 25 aggression
                // above 75. Octant 2 with aggression 100 gives 22 * 256 = 5632. An octant outside
                // 0 to 7 leaves only the aggression term.
                if (nearestEnemy != null && distance <= 256 * ((i > 0 && i <= 3 ? 17 : (i == 0 || i == 4 ? 16 : (i == 5 || i == 7 ? 14 : (i == 6 ? 14 : 0)))) + (5 * (aggression - 75)) / 25) && MathUtil.random(0, 100) < lerp(nearestEnemy.defense, 30, 0) + lerp(aggression, 20, 80)) {
                    startFlight(5, current.posX + offsetX + velX * 6, current.posY + offsetY + velY * 6, 0, -1, -1);
                    flag2 = MathUtil.random(0, 100) < lerp(armor2, 50, 30);
                    if (flag2) {
                        nearestEnemy.setAction(17);
                        nearestEnemy.stun(40);
                    } else {
                        nearestEnemy.setAction(16);
                        nearestEnemy.stun(LayoutMetrics.bannerOffset);
                    }
                    nearestEnemy.velX >>= 1;
                    nearestEnemy.velY >>= 1;
                    // Outside the zone the roll can reach 109, which makes a counter more likely.
                    int attackRoll = map.inZone(posX, posY) ? GameState.randomRange(0, 99) : GameState.randomRange(0, 109);
                    int j2 = GameState.randomRange(0, 99);
                    if (nearestEnemy.slotIndex == 0 && flag1) {
                        resolveTackle(2);
                    }
                    // A bucket outside 0 to 3 leaves every threshold at 0.
                    int bucket = GameState.abs(headingDiff(facing, nearestEnemy.facing));
                    int counterHigh = 0, counterLow = 0, hitHigh = 0, hitLow = 0, outcomeHigh = 0, outcomeLow = 0;
                    switch (bucket) {
                        case 0 -> { counterHigh = 80; counterLow = 70; hitHigh = 10; hitLow = 20; outcomeHigh = 70; outcomeLow = 80; }
                        case 1 -> { counterHigh = 70; counterLow = 60; hitHigh = 8; hitLow = 12; outcomeHigh = 65; outcomeLow = 75; }
                        case 2 -> { counterHigh = 35; counterLow = 15; hitHigh = 0; hitLow = 0; outcomeHigh = 6; outcomeLow = 14; }
                        case 3 -> { counterHigh = 10; counterLow = 4; hitHigh = 0; hitLow = 0; outcomeHigh = 2; outcomeLow = 8; }
                    }
                    if ((flags & 0x20) != 0) {
                        switch (bucket) {
                            case 0:
                            case 1: attackRoll += 10; break;
                            case 2: attackRoll += 5; break;
                            case 3: attackRoll += 3; break;
                        }
                    }
                    // At or above the counter threshold, the tackle is countered. pendingTarget
                    // then points at this unit.
                    if (attackRoll >= lerp(aggression, counterHigh, counterLow)) {
                        GameState.triggerEvent(183);
                        pendingTarget = this;
                    } else {
                        boolean flag4 = false;
                        int abortRoll = lerp(aggression2, outcomeHigh, outcomeLow);
                        boolean crushing;
                        if (flag2) {
                            flag4 = rollAttack(true);
                            crushing = flag4 && (nearestEnemy.flags & 0x1000) != 0;
                        } else {
                            crushing = false;
                        }
                        if (flag4) {
                            GameState.triggerEvent(98);
                        } else {
                            GameState.triggerEvent(99);
                        }
                        // j2 falls into bands. Below the hit threshold it gives 2. Below abortRoll
                        // it gives 1, or 2 with a 30% chance when crushing. Crushing adds a
                        // further 30-point band for 1. Anything else gives 0.
                        if (j2 < lerp(aggression2, hitHigh, hitLow)) {
                            resolveTackle(2);
                        } else if (j2 < abortRoll) {
                            if (crushing && GameState.randomRange(0, 99) < 30) {
                                resolveTackle(2);
                            } else {
                                resolveTackle(1);
                            }
                        } else if (crushing && j2 < abortRoll + 30) {
                            resolveTackle(1);
                        } else {
                            resolveTackle(0);
                        }
                    }
                    // The enemy ends its turn before this unit begins and ends its own.
                    nearestEnemy.endTurn();
                    beginTurn();
                    endTurn();
                    return;
                }
            }
        } else if (animDone) {
            subState = 0;
            return;
        }
    }

    public static void initScreenConstants() {
        fieldLength = 124928;
        // These are position units, pixels shifted left by 8. A width of 800 gives 400 << 8 =
        // 102400.
        centerX2 = GameState.screenWidth / 2 << 8;
        startLimitC = ((GameState.fieldTop << 8) + 5120);
        startLimitD = (GameState.fieldBottom << 8);
        startThreshold = 32768;
        centerY = GameState.screenWidth / 2;
        maxDistance = 130048;
    }

    private static void clearDuelPair() {
        if (collisionA != null) {
            collisionA.escorting = false;
            collisionA.fallingFlag = false;
        }
        if (collisionB != null) {
            collisionB.escorting = false;
            collisionB.fallingFlag = false;
        }
        attackPhase = false;
        roundPending = false;
    }

    public static void selectDuelists() {
        Unit unit;
        Unit unit1;
        int j = 0;
        // While a duel is running, no new pair is picked. Otherwise the old pair's escorting and
        // falling flags are reset first.
        if (attackPhase) {
            return;
        }
        clearDuelPair();
        if (Board.playState != 0) {
            return;
        }
        if (nearestEnemy == null) {
            unit = pickedUnits[0] == null ? findNearestEnemy(0, false) : pickedUnits[0];
            unit1 = pickedUnits[1] == null ? findNearestEnemy(1, false) : pickedUnits[1];
            if (player != null && player.map.side == 0) {
                Unit swap = unit1;
                unit1 = unit;
                unit = swap;
            }
            // Unless both are found and unit is backupUnit, the pair is swapped again.
            if (unit == null || unit1 == null || unit != backupUnit) {
                Unit unit2 = unit1;
                unit1 = unit;
                unit = unit2;
            }
        } else {
            unit = nearestEnemy;
            if (nearestEnemy.world.controlType == 1) {
                unit1 = null;
                // Only members 1 to 10 are scanned, and every entry must be non-null. The first
                // one with condition 0 and role 7 is taken.
                for (int idx = 1; idx < 11; idx++) {
                    Unit mate = nearestEnemy.world.members[idx];
                    if (mate.condition == 0 && mate.role == 7) {
                        unit1 = mate;
                        break;
                    }
                }
            } else {
                unit1 = activeUnit;
            }
            if (unit1 == null) {
                unit1 = findNearestEnemy(1 - unit.map.side, false);
            }
        }
        if (unit1 == null || unit == null) {
            return;
        }
        if (unit.map.controlType == 0) {
            unit1.armor2 = unit1.armor2;
        } else {
            unit.armor2 = unit.armor2;
        }
        if (nearestEnemy != null) {
            unit1.armor2 = unit1.armor2;
            unit.armor2 = unit.armor2;
        }
        int k;
        // A unit with state2 0 scores 0 against 1, so it loses outright.
        if (unit.state2 == 0) {
            k = 0;
            j = 1;
        } else if (unit1.state2 == 0) {
            k = 1;
        } else if (unit1.distance < unit.distance && unit1.armor2 > unit.armor2 && nearestEnemy != null && nearestEnemy.animId != 1) {
            k = 0;
            j = 1;
        } else if (unit1.distance > unit.distance && unit1.armor2 < unit.armor2 && nearestEnemy != null && nearestEnemy.animId != 1) {
            k = 1;
        } else {
            j = unit1.armor2;
            k = unit.armor2;
            // Hits count toward fatigue only within fatigueWindow frames of the last hit.
            // Otherwise the count restarts.
            if (GameState.frameCount() - unit.lastHitTime > fatigueWindow) {
                unit.consecutiveHits = 0;
            } else if (unit.consecutiveHits > 0) {
                // The penalty doubles per hit: fatigueStep * 2^(hits-1). With a step of 5, three
                // hits cost 20. Very large hit counts overflow the shift.
                k -= fatigueStep * (1 << unit.consecutiveHits - 1);
            }
            if (GameState.frameCount() - unit1.lastHitTime > fatigueWindow) {
                unit1.consecutiveHits = 0;
            } else if (unit1.consecutiveHits > 0) {
                j -= fatigueStep * (1 << unit1.consecutiveHits - 1);
            }
        }
        // Below difficulty 2, the scores are swapped whenever the controller-0 unit holds the
        // lower or equal one, so that unit ends with the higher score.
        if (GameState.difficulty < 2 && ((j >= k && unit.map.controlType == 0) || (j < k && unit1.map.controlType == 0))) {
            int k2 = j;
            j = k;
            k = k2;
        }
        // Shift binds looser than +, so this is (|gap| + 1) >> 1. Gaps of 3 and 4 both give 2. A
        // gap of 0 gives 0, which is raised to 1 so rounds always advance.
        if ((roundIncrement = GameState.abs(GameState.statLevel(unit1.armor2) - GameState.statLevel(unit.armor2)) + 1 >> 1) == 0) {
            roundIncrement = 1;
        }
        if (unit.map.controlType == 0) {
            unit1.armor2 = unit1.armor2;
        } else {
            unit.armor2 = unit.armor2;
        }
        unit1.armor2 = unit1.armor2;
        unit.armor2 = unit.armor2;
        // The unit with the higher score (ties go to unit1) is passed to startDuel first. Each
        // unit keeps its own score in roundDamage either way.
        if (j >= k) {
            unit1.roundDamage = j;
            unit.roundDamage = k;
            startDuel(unit1, unit);
        } else {
            unit1.roundDamage = j;
            unit.roundDamage = k;
            startDuel(unit, unit1);
        }
    }

    public static void checkDuel() {
        Unit unit = collisionA;
        Unit unit1 = collisionB;
        // A missing unit or a unit paired with itself falls through to the full reset.
        if (unit != null && unit1 != null && unit != unit1)
            if (unit.animId != 15 && unit.animId != 90 && unit.animId != 17 && unit.animId != 14 && unit.animId != 31 && unit.animId != 13 && unit.state2 != 9 && unit.animId != 16 && unit.animId != 119 && unit1.animId != 119 && unit1.state2 != 9 && unit1.animId != 14 && unit1.animId != 15 && unit1.animId != 90 && unit1.animId != 17 && unit1.animId != 16 && unit1.animId != 31 && unit1.animId != 13) {
                int i = GameState.vectorLength(unit.posX - unit1.posX, unit.posY - unit1.posY);
                if (i <= computePriority(unit, unit1)) {
                    // collisionEnabled is set only at 0x800 or closer, and only cleared by the
                    // full reset below.
                    if (i <= 0x800) {
                        collisionEnabled = true;
                    }
                    attackPhase = true;
                    airborne = true;
                    return;
                }
                // Once a duel is on, it survives until the units are 0x300 beyond the priority
                // range. This prevents flicker at the edge.
                if (attackPhase && i < computePriority(unit, unit1) + 0x300)
                    return;
            } else {
                clearDuelPair();
                collisionA = null;
                collisionB = null;
                airborne = false;
                return;
            }
        clearDuelPair();
        collisionA = null;
        collisionB = null;
        collisionEnabled = false;
        attackPhase = false;
        airborne = false;
        roundPending = false;
    }

    /**
     * This exactly reverses one move, so it holds only while velX/velY are unchanged since that
     * move.
     */
    private void undoStep() {
        posX -= velX;
        posY -= velY;
    }

    public static void runDuelRound() {
        Unit unit = collisionA;
        Unit unit1 = collisionB;
        // The round state resets unless both attackPhase and airborne are set.
        if (!attackPhase || !airborne) {
            roundStep = 0;
            roundPhase = 0;
            return;
        }
        // The absolute rank difference indexes strikeDelays directly, so the array must have an
        // entry for every possible rank gap.
        strikeDelay = strikeDelays[GameState.abs(collisionA.rank - collisionB.rank)];
        if (GameState.difficulty > 2 && nearestEnemy != null && nearestEnemy.state2 == 1 && !nearestEnemy.canAttack) {
            strikeDelay = recoverDelay;
        }
        // A round has three windows on roundStep: slowdown [0, phaseLength), contact [phaseLength,
        // phaseLength + strikeDelay) and recovery up to totalRoundTime. For example, 4 + 6 + 3
        // gives 13.
        totalRoundTime = phaseLength + strikeDelay + recoverDelay;
        int i1 = GameState.speedOf(unit1.velX, unit1.velY);
        int j1 = GameState.speedOf(unit.velX, unit.velY);
        // The cap i2 is 80% of the slower unit's speed, or 83% if either unit has flag 0x100,
        // never above 1100. A zero result keeps 1100. For example, a slower speed of 1000 gives a
        // cap of 800, or 830 with the flag.
        int k = i1 > j1 ? j1 : i1;
        int l;
        if ((collisionA.flags & 0x100) != 0 || (collisionB.flags & 0x100) != 0) {
            l = (k * 83) / 100;
        } else {
            l = (k * 80) / 100;
        }
        int i2 = 1100;
        if (i2 > l && l != 0) {
            i2 = l;
        }
        // The phase is chosen once per round: 1 if either unit is above the cap. Otherwise it is
        // 2, which resets to 0 on the next call without moving anyone.
        if (roundPhase == 0) {
            if (i1 > i2 || j1 > i2) {
                roundPhase = 1;
            } else {
                roundPhase = 2;
            }
        }
        // After a finished round, the next round starts roundStep at strikeDelay instead of 0.
        if (roundPending) {
            roundStep = strikeDelay;
            roundPending = false;
        }
        switch (roundPhase) {
            case 1:
                if (roundStep < phaseLength) {
                    if (j1 > i2) {
                        // This takes back the move already made this frame and re-applies a slower
                        // step, read back from offsetX/offsetY.
                        unit.undoStep();
                        // The per-step drop is divided before it is multiplied, so it truncates.
                        // With 1200 down to 800 over 3 steps, the drop is 133 per step, reaching
                        // 801 rather than 800. phaseLength must not be zero.
                        scaleVector(j1 - (j1 - i2) / phaseLength * (roundStep + 1), unit.velX, unit.velY);
                        unit.posX += offsetX;
                        unit.posY += offsetY;
                    }
                    if (i1 > i2) {
                        unit1.undoStep();
                        scaleVector(i1 - (i1 - i2) / phaseLength * (roundStep + 1), unit1.velX, unit1.velY);
                        unit1.posX += offsetX;
                        unit1.posY += offsetY;
                    }
                } else if (roundStep >= phaseLength && roundStep < strikeDelay + phaseLength) {
                    unit.applyContact(unit, i2);
                    unit1.applyContact(l != 0 && isNear(unit1.facing, directionOctant(unit.velX, unit.velY)) ? unit : unit1, i2);
                } else if (roundStep >= strikeDelay + phaseLength && roundStep < totalRoundTime) {
                    unit1.applyContact(unit1, i2);
                    // recoverDelay is a divisor here and must not be zero.
                    scaleVector((j1 - i2) / recoverDelay, unit.velX, unit.velY);
                    scaleVector((i1 - i2) / recoverDelay, unit1.velX, unit1.velY);
                } else if (roundStep >= totalRoundTime) {
                    roundStep = 0;
                    roundPhase = 0;
                    if ((nearestEnemy != null || partner != null) && (unit.state2 != 0 || unit.active2)) {
                        boolean flag1 = false;
                        if (unit.state2 != 0) {
                            // flag1 selects the heavy reaction (action 17, stun 40) over the light
                            // one (action 16, LayoutMetrics.bannerOffset).
                            if (GameState.frameCount() == Ball.recoverUntil) {
                                if (GameState.statLevel(unit.armor2) - 2 >= GameState.statLevel(unit1.armor2)) {
                                    flag1 = true;
                                }
                            } else if (!attackPhase) {
                                if ((GameState.statLevel(unit.armor2) - GameState.statLevel(unit1.armor2)) > 3 && GameState.frameCount() % 10 < 3 || unit1.active2) {
                                    flag1 = true;
                                }
                            } else if (unit.distance > unit1.distance && GameState.frameCount() % 10 < 5) {
                                flag1 = true;
                            }
                        }
                        if (nearestEnemy == unit1 || partner == unit1) {
                            unit.actionCount++;
                            unit.agilityStat++;
                            Unit unit3 = collisionA;
                            if (unit1.escorting) {
                                unit3 = collisionB;
                            }
                            unit1.endTurn();
                            unit3.beginTurn();
                            unit3.endTurn();
                            attacking = true;
                            lastFightTime = GameState.currentTime();
                            grabCandidate = unit1;
                            lastVictim = unit3;
                            scaleVelocity(720, collisionA.velX, collisionA.velY, 0);
                            Ball.startFlight(0, current.posX + offsetX, current.posY + offsetY, 0, -1, -1);
                            if (unit3.retreating) {
                                unit3.pendingAction = 1;
                                lastVictim = unit3;
                            } else if (unit3.map.controlType == 1) {
                                unit3.role = 1;
                            }
                            unit.state2 = 1;
                            unit.subState = 1;
                        } else if (nearestEnemy == unit || partner == unit) {
                            unit1.map.inZone(unit1.posX, unit1.posY);
                        }

                        GameState.triggerEvent(69);
                        if (current.posH < 0xa00 && (unit.active2 || unit.pursueBall()) && player != unit) {
                            if (unit.active2) {
                                unit.endTurn();
                            }
                            setVelocityDir8(5120, unit.facing);
                            startFlight(4, current.posX + offsetX, current.posY + offsetY, 0, -1, -1);
                        }
                        // Flag 0x10000 on unit1 rules out the heavy reaction.
                        if (flag1 && (unit1.flags & 0x10000) == 0) {
                            unit1.setHeadingAndLast(unit.facing);
                            unit1.setAction(17);
                            unit1.stun(40);
                        } else {
                            unit1.setAction(16);
                            unit1.stun(LayoutMetrics.bannerOffset);
                        }
                        unit.map.markSlot(unit.slotIndex);
                        // Only nearestEnemy or partner gets -1. Any unit on the active board
                        // always gets 6.
                        unit.pendingAction = (nearestEnemy == unit || partner == unit) ? -1 : 6;
                        if (unit.map == Board.activeBoard)
                            unit.pendingAction = 6;
                        clearDuelPair();
                    }
                    // Both units gain a hit after every completed round, which feeds the fatigue
                    // penalty in selectDuelists.
                    unit1.consecutiveHits++;
                    unit.consecutiveHits++;
                    unit.lastHitTime = GameState.frameCount();
                    unit1.lastHitTime = GameState.frameCount();
                    airborne = false;
                    roundPending = true;
                }
                // A larger stat gap (roundIncrement) makes the round pass through its windows in
                // fewer calls.
                roundStep += roundIncrement;
                break;

            case 2:
                roundPhase = 0;
                break;

            default:
                break;
        }
    }

    public int freezeCounter = 0;
    public int baseline, energy;
    public int sightRange;
    private int defaultOffset;

    boolean attackRun = false;
    private long lastClickTime = 0;
    
    public static void resolveCollision() {
        // Collisions resolve only in phase 0.
        if (Board.phase != 0) {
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
        boolean movingAway = GameState.abs(player.posX + player.velX - enemy.posX - enemy.velX)
                + GameState.abs(player.posY + player.velY - enemy.posY - enemy.velY)
                > GameState.abs(enemy.posX - player.posX) + GameState.abs(enemy.posY - player.posY);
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
                && (GameState.nextRandom() & 1) == 0) {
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
            if (GameState.abs(facingDiff) > 1) {
                target.startPursuit();
                return;
            }
            // After 2 seconds of contact
            if (idleStartTime != 0 && TournamentData.getMillis() - idleStartTime >= 2000) {
                seeker.endTurn();
                seeker.setAction(16);
                seeker.setWaitTime(LayoutMetrics.bannerOffset);
                scaleVelocity(720, target.velX, target.velY, 0);
                Ball.startFlight(0, Ball.current.posX + offsetX, Ball.current.posY + offsetY, 0, -1, -1);
                if (target.retreating) {
                    target.pendingAction = 1;
                    lastVictim = target;
                } else if (target.map.controlType == 1) {
                    target.role = 1;
                }
                return;
            } else {
                // Reset position and start idle timer
                target.posX = target.prevPosX;
                target.posY = target.prevPosY;
                if (idleStartTime == 0) {
                    idleStartTime = TournamentData.getMillis();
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
                if (Board.phase == 8 || Board.pendingPhase == 8 || GameState.gameMode == 99) {
                    collinear = (map.attacksRight ? Ball.current.posX <= posX + 30 : Ball.current.posX >= posX - 30)
                            && GameState.ballInPlay && !GameState.ballStopped;
                } else {
                    // Crossing test: the ball counts as reached when it passed |fallbackX| (or
                    // |fallbackY| for facing 0/4) during this step.
                    if ((animId == 102 || animId == 115 || animId == 116 || animId == 123 || animId == 122)
                            && (Ball.current.posH < 19712 && GameState.abs(fallbackX) != GameState.halfLength << 8) &&
                        GameState.distance(posX - Ball.current.posX, posY - Ball.current.posY) < 1280) {
                        if (facing != 0 && facing != 4) {
                            if (GameState.abs(Ball.current.posX) > GameState.abs(fallbackX) &&
                                GameState.abs(Ball.current.prevPosX) <= GameState.abs(fallbackX)) {
                                collinear = true;
                            }
                        } else if (GameState.abs(Ball.current.posY) < GameState.abs(fallbackY) &&
                                GameState.abs(Ball.current.prevPosY) >= GameState.abs(fallbackY)) {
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
                        if (map == Board.homeTeam) GameState.playSound(205);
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
                                if (GameState.abs(Ball.current.posX) >= 135168 && Ball.isInsideField()) {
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
                        if (map == Board.homeTeam) GameState.playSound(205);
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
                    if (Board.pendingPhase == 8 && Board.shooter != null && Board.shooter.map.side == 1)
                        GameState.saveCount++;
                }
            } else if (animState < -1 && (animId == 103 || animId == 104)) {
                if (sprite.getState() == 1 && Board.phase != 8) {
                    int r = MathUtil.randomInt(0, 100);
                    GameState.playCommentary(r > 80 ? 64 : 65);
                }
                updateAi5();
            }
            if (Board.pendingPhase == 8 && animDone) {
                Board.pendingPhase = -1;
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
        return slotIndex == 0 && idleCountB >= 3 && Board.phase == 0 && nearestEnemy == null
                && (backupUnit == null || backupUnit.map.side != map.side) && map.isInOwnHalf(posX, posY)
                && distance < 1536 * 3 && GameState.abs(wrapDelta7(heading2, facing)) < 3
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
        lastClickTime = TournamentData.getMillis();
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

    /*
     * A player unit: applies movement and kick orders, plans off-ball runs
     * and converts vectors into one of eight directions.
     *
     * @see Ball
     * @see GameState
     * @see Board
     */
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
    public static boolean quickStrike = false;
    public static boolean quickStrikePending = false;
    private static int runPhase;
    /** Another name of map, set with it. */
    public Board team;
    public int playerId;
    private int runCount;
    public int returnSpeed;
    public int paceStat;
    private int attackChanceStat;
    public int reactionStat;
    private int chaseSpeed;
    public int maxPower;
    public int ballDistance;
    public int orderZ;
    private int shotStat;
    private int touchStat;
    public boolean touchLocked;
    public int stateTimer;
    public int moveTargetX;
    public int moveTargetY;
    private int moveTargetZ;
    private int ballHeightAtOrder;
    public int behavior;
    public boolean canFeint;
    public boolean shielded;
    private int orderStartX;
    private int orderStartY;
    public boolean active;
    public int currentAction;

    /**
     * Applies a new order (state) and picks the matching action: homing on the
     * ball, kicks and shots for the controlled player, and turns otherwise.
     */
    private void action(int state, boolean forHero)
    {
        boolean feint = false;
        int previousState = this.state2;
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
                Board.panels[1].select(playerId);
            }
            if (Board.setPieceType != 0)
            {
                // During a set piece a unit farther than 1280 from the ball walks back toward it
                // and drops the order; closer units stand still.
                if (ballDistance > 1280)
                {
                    setVelocityTowards(returnSpeed, Ball.current.posX - posX, Ball.current.posY - posY);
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
        int ballHeight = Ball.current.posH - Ball.current.velZ;
        // The blocked taker of set piece 3 only records the order and faces the target; its
        // velocity and ballHeightAtOrder are left as they were.
        if (Ball.blocked && Board.setPieceType == 3 && Board.setPieceTaker == this)
        {
            this.state2 = state;
            anchorX3 = targetX3;
            anchorY3 = targetY3;
            buffTimer = moveMode;
            facing = directionOctant(anchorX3 - posX, anchorY3 - posY);
            setAction(46);
        }
        else if (!forHero && ballHeight > 7168)
        {
            setVelocityTowards(chaseSpeed, Ball.current.velX, Ball.current.velY);
            velX = offsetX;
            velY = offsetY;
            setAction(24);
        }
        else
        {
            if (state == 4 && !forHero && directionsMatch(facing, directionOctant(anchorX3 - posX, anchorY3 - posY)))
            {
                if (state == 4)
                {
                    velY = 0;
                    velX = 0;
                }
            }
            else if (forHero && !touchLocked && (Ball.mode == 9 || Ball.mode == 1) && ((team.controlType != 0) ? (team.cpuCommand == 0) : (isInputActive(6) && Ball.inputHold[Ball.inputBase + 6 - 2] > 7168)))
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
                Ball.current.velX = velX;
                Ball.current.velY = velY;
            }
            else
            {
                velY = 0;
                velX = 0;
            }
            this.state2 = state;
            anchorX3 = targetX3;
            anchorY3 = targetY3;
            buffTimer = moveMode;
            ballHeightAtOrder = Ball.current.posH;
            if (forHero && team.kickType != 0)
            {
                if (Ball.mode != 0)
                {
                    facing = directionOctant(team.targetX - posX, team.targetY - posY);
                }
                targetFacing = facing;
                if (hasTargetAt(anchorX3, anchorY3))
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
                    // targetX3, targetY3 and moveMode replace the copy above.
                    anchorX3 = targetX3;
                    anchorY3 = targetY3;
                    buffTimer = moveMode;
                }
                // Targets farther than 30720 are pulled in along the same line: 1920 << 4 = 30720,
                // so the new target sits about 30720 away.
                if (GameState.distance(anchorX3 - posX, anchorY3 - posY) > 30720)
                {
                    setVelocityTowards(1920, anchorX3 - posX, anchorY3 - posY);
                    anchorX3 = posX + (offsetX << 4);
                    anchorY3 = posY + (offsetY << 4);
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
                    if (Ball.current.posH < 2560)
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
            else if (forHero && (Ball.mode == 1 || Ball.mode == 9) && ((team.controlType != 0) ? (team.cpuCommand == 0) : (isInputActive(6) && Ball.inputHold[Ball.inputBase + 6 - 2] > 7168)))
            {
                beginTurn();
                int uR;
                int uS;
                if (state == 2)
                {
                    // Lower shotStat moves the aim point farther off target on both axes: shotStat
                    // 80 adds 20 << 8 = 5120.
                    uR = anchorX3 - posX + ((100 - shotStat) << 8);
                    uS = anchorY3 - posY + ((100 - shotStat) << 8);
                }
                else
                {
                    uR = anchorX3 - posX;
                    uS = anchorY3 - posY;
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
                    anchorX3 = posX + (offsetX << 4) + GameState.randomRange(-7680, 7680);
                    anchorY3 = posY + (offsetY << 4) + GameState.randomRange(-7680, 7680);
                }
                // Lower shotStat raises the chance of the high target height: shotStat 80 gives
                // roughly 30 percent.
                if (MathUtil.randomRange(0, 100) < 110 - shotStat)
                {
                    buffTimer = 28160;
                }
                else
                {
                    buffTimer = 2560;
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
            else if (forHero && (Ball.mode == 1 || Ball.mode == 9) && (state == 4 || (state == 2 && team.inOwnHalf(posX, posY))) && ((team.controlType != 0) ? (team.cpuCommand == 4) : (isInputActive(6) && Ball.inputHold[Ball.inputBase + 6 - 2] > 12544)))
            {
                beginTurn();
                int uR = anchorX3 - posX;
                int uS = anchorY3 - posY;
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
                    anchorX3 = posX + (offsetX << 4);
                    anchorY3 = posY + (offsetY << 4);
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
                switch (directionDelta(facing, directionOctant(anchorX3 - posX, anchorY3 - posY)))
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
                                if (buffTimer > 3840)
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
        if (state == 2 && buffTimer >= 0 && buffTimer < 11 && team.players[buffTimer].state == 1
                && GameState.distance(team.players[buffTimer].posX - anchorX3, team.players[buffTimer].posY - anchorY3) <= 1280)
        {
            team.players[buffTimer].onBallIncoming();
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
        int targetX = (Unit.ballCarrier != null) ? Ball.current.posX : runTargetX;
        int targetY = (Unit.ballCarrier != null) ? Ball.current.posY : runTargetY;
        int targetHeight = (Unit.ballCarrier != null) ? Ball.current.posH : runTargetZ;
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
        if ((GameState.phase == 99 || Board.setPieceType == 8) && Board.teams[(GameState.playerIsHome) ? Board.homeIndex : Board.awayIndex].selectedIndex == -1)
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
                if (GameState.abs(targetX - posX) > 2048)
                {
                    uM = 128;
                }
                else if (GameState.abs(targetX - posX) > 1024)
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
                    int uV = GameState.clamp(facing + ((Ball.current.velY > 0) ? -2 : 2), 0, 7);
                    setVelocityDir8(GameTables.gaugeWidth, uV);
                }
                else
                {
                    int destX;
                    int destY;
                    if (GameState.abs((reference.facing + 4 & 7) - facing) <= 0)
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
        int aV = GameState.distance(Ball.current.velX, Ball.current.velY);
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

	public int moraleLevel;
	private int moraleBonus;
	public int morale2;

	private boolean finished = false;

	public int formationId;

	// Signed shortest difference between two of sixteen facings.
	private static int wrapDelta15(int from, int to) {
		int diff = to - from;
		// Results stay within -7..8; for example from 15 to 1 gives -14, which wraps to 2.
		if (diff > 8) {
			diff -= 15;
			diff--;
		} else if (diff < -7) {
			diff += 15;
			diff++;
		}
		return diff;
	}

	// Signed shortest difference between two of eight facings.
	public static int wrapDelta7(int from, int to) {
		int diff = to - from;
		// Results stay within -3..4; for example from 7 to 0 gives -7, which wraps to 1.
		if (diff > 4) {
			diff -= 7;
			diff--;
		} else if (diff < -3) {
			diff += 7;
			diff++;
		}
		return diff;
	}

	/**
	 * True when the two of eight facings are equal or one step apart, counting 7 and 0 as
	 * neighbours.
	 */
	public static boolean isNear(int from, int to) {
		int diff = to - from;
		return (diff < 2 && diff > -2) || diff == 7 || diff == -7;
	}

	/**
	 * True when the facings are at most two steps apart, counting the wrap between 7 and 0.
	 */
	public static boolean isOutOfRange(int from, int to) {
		int diff = to - from;
		return (diff < 3 && diff > -3) || diff > 5 || diff < -5;
	}

	// 362/512 approximates 1/sqrt(2) for the diagonal directions.
	public static void setVelocityDir8(int speed, int dir) {
		switch (dir) {
		case 0:
			offsetX = 0;
			offsetY = -speed;
			break;
		case 1:
			offsetX = speed * 362 >> 9;
			offsetY = -offsetX;
			break;
		case 2:
			offsetX = speed;
			offsetY = 0;
			break;
		case 3:
			offsetX = speed * 362 >> 9;
			offsetY = offsetX;
			break;
		case 4:
			offsetX = 0;
			offsetY = speed;
			break;
		case 5:
			offsetY = speed * 362 >> 9;
			offsetX = -offsetY;
			break;
		case 6:
			offsetX = -speed;
			offsetY = 0;
			break;
		case 7:
			offsetX = -(speed * 362 >> 9);
			offsetY = offsetX;
			break;
		}
	}

	/**
	 * 98/256 and 237/256 are about sin and cos of 22.5 degrees; with speed 256 direction 1 gives x
	 * 98 and y -237.
	 */
	public static void setVelocityDir16(int speed, int dir) {
		switch (dir) {
		case 0:
			offsetX = 0;
			offsetY = -speed;
			break;
		case 1:
			offsetX = speed * 98 >> 8;
			offsetY = -(speed * 237) >> 8;
			break;
		case 2:
			offsetX = speed * 362 >> 9;
			offsetY = -offsetX;
			break;
		case 3:
			offsetX = speed * 237 >> 8;
			offsetY = -(speed * 98) >> 8;
			break;
		case 4:
			offsetX = speed;
			offsetY = 0;
			break;
		case 5:
			offsetX = speed * 237 >> 8;
			offsetY = speed * 98 >> 8;
			break;
		case 6:
			offsetY = speed * 362 >> 9;
			offsetX = offsetY;
			break;
		case 7:
			offsetX = speed * 98 >> 8;
			offsetY = speed * 237 >> 8;
			break;
		case 8:
			offsetX = 0;
			offsetY = speed;
			break;
		case 9:
			offsetX = -(speed * 98) >> 8;
			offsetY = speed * 237 >> 8;
			break;
		case 10:
			offsetX = -(offsetY = speed * 362 >> 9);
			break;
		case 11:
			offsetX = -(speed * 237) >> 8;
			offsetY = speed * 98 >> 8;
			break;
		case 12:
			offsetX = -speed;
			offsetY = 0;
			break;
		case 13:
			offsetX = -(speed * 237) >> 8;
			offsetY = -(speed * 98) >> 8;
			break;
		case 14:
			offsetX = offsetY = -(speed * 362 >> 9);
			break;
		case 15:
			offsetX = -(speed * 98) >> 8;
			offsetY = -(speed * 237) >> 8;
			break;
		}
	}

	/**
	 * Rescales the eight-way offsets so their length matches speed. A zero length is skipped to
	 * avoid dividing by zero.
	 */
	private static void setVelocityNormalized(int speed, int dir) {
		setVelocityDir8(speed, dir);
		int mag = GameState.length(offsetX, offsetY);
		if (mag != 0) {
			offsetX = offsetX * speed / mag;
			offsetY = offsetY * speed / mag;
		}
	}

	private void moveTo2(int x, int y) {
		if (subState == 40) {
			return;
		}
		int dir = directionOctant(x - posX, y - posY);
		int dist;
		dist = GameState.distanceSq(posX - x, posY - y);
		// Distances are squared, so 1024 means the facing only changes beyond 32 units.
		if (dist > 1024) {
			targetFacing = dir;
		}
		subState = 1;
		targetX3 = x;
		targetY3 = y;
		moveMode = dist < 3840 ? 1 : 0;
		if (GameState.distanceSq(targetX3 - posX, targetY3 - posY) <= arriveRadius) {
			arrived = true;
			velX = 0;
			velY = 0;
		} else {
			arrived = false;
			// If the next step would land farther away than now, the target is overshot and counts
			// as reached.
			if (GameState.abs(targetX3 - (posX + velX))
					+ GameState.abs(targetY3 - (posY + velY)) > GameState.abs(targetX3 - posX)
							+ GameState.abs(targetY3 - posY)) {
				arrived = true;
			}
		}

		if (arrived) {
			if (Board.phase != 5 && Board.phase != 4) {
				setIdle(true);
			} else {
				subState = Board.phase == 5 ? 41 : 42;
				animDone = true;
				finished = true;
			}
		} else {
			if (dist < 2560 && Board.phase == 0) {
				arrived = true;
				setIdle(false);
			} else {
				moveMode = dist < 12800 ? 1 : 0;
				arrived = false;
				arrived2 = true;
				cooldownEnd = 0L;
			}
		}
	}

	public final void setSpeedSetting(int morale) {
		if (GameState.cheatMode == 1) {
			moraleBonus = 0;
		} else {
			moraleBonus = morale;
		}
		morale2 = moraleBonus;
		moraleLevel = levelFor(101 - morale2);
	}

	public final int getTerrainCost(int idx) {
		int row = map.rowIndex;
		int col = GameState.lineup[row][slotIndex] % GameState.squadSizes[row];
		// Flat table with 105 entries per column and 3150 per row; row 1, col 2, idx 3 reads entry
		// 3363, so idx must stay below 105.
		return GameState.playerData[row * 3150 + col * 105 + idx];
	}

	public final void delayMove(int delay) {
		if (state2 != 0) {
			resetState2();
		}
		// Absolute time; the move waits until the clock passes it.
		cooldownEnd = GameState.now() + delay;
	}

	public final void setTargetFacing(int facing) {
		targetFacing = facing == -1 ? heading2 : facing;
		if (map.actionType == 1) {
			resetState2();
		}
	}

	public final void setGroup(int group) {
		fleeIndex = group;
		attackIndex = -1;
		units[map.rowIndex] = null;
	}

	public final int findNearestTarget(int minDist, int maxDist, boolean checkFacing, boolean preferClose) {
		int best = -1;
		int bestDist = 0;
		// With a sign of -1 the comparison is reversed, so the farthest qualifying player is
		// picked.
		int sign = checkFacing ? 1 : -1;
		// Only players 1 to 10 are scanned; -1 comes back when none is in the distance band.
		for (int i = 1; i < 11; i++) {
			if (map.players[i].state == 0) {
				int dist = GameState.distanceSq(map.players[i].posX - posX, map.players[i].posY - posY);
				if (dist >= minDist && dist <= maxDist && (!preferClose || !hasClearShot(map.players[i].posX, map.players[i].posY))) {
					if (best == -1 || dist * sign < bestDist * sign) {
						bestDist = dist;
						best = i;
					}
				}
			}
		}
		return best;
	}

	public final void issueMove(int x, int y, boolean allowAll) {
		allowAll = (allowAll || (GameState.isFeatureOn(11) && map.actionType == 0 && map.ballHolder == -1));
		attackFlags = (state2 == 1 || retreating || blocked2) ? 3 : 0;
		int dir = directionOctant(x - posX, y - posY);
		int dist = GameState.distanceSq(posX - x, posY - y);
		int angle = wrapDelta7(facing, dir);
		boolean allowAttack = allowAll || (Board.phase == 0 && dist > 51200 && units[map.rowIndex] != this);
		Unit blocker = nearestEnemy != null ? nearestEnemy : (partner != null ? partner : null);

		if (((angle >= -1 && angle <= 1) || heading2 != facing || active2 || blocked2 || this == activeUnit
				|| (angle == 4 && nearestEnemy == null ? dist > 10240 : dist > 12800))
				&& ((blocker != null && slotIndex == blocker.formationId) || blocker == null || dist > 12800
						|| map.ballHolder == 1 || retreating || escorting || falling)
				|| (slotIndex == 0 && role != 14)) {
			subState = 1;
			if (dist > 1024 && ((!escorting && !falling) || active2
					|| isNear((escorting ? collisionB : collisionA).facing, dir))) {
				targetFacing = dir;
			}
			targetX3 = x;
			targetY3 = y;
			ballNear = allowAttack;
			if (map.ballHolder == -1 && this != activeUnit && blocker != null
					&& !blocker.isFacing(posX, posY) && distance < 12800) {
				if (angle == 4) {
					moveMode = (map.ballHolder == -1 && role == 7 ? 1 : 2);
				} else {
					moveMode = 1;
				}
			} else if (attackFlags == 0 || !allowAttack) {
				attackStage = 0;
				moveMode = 0;
			} else {
				attackStage = 1;
				moveMode = 8;
			}
			if (!active2) {
				attackStage = 2;
			}
		} else {
			targetFacing = heading2;
			subState = 1;
			targetX3 = x;
			targetY3 = y;
			if (angle != 4 || (map.ballHolder == -1 && role == 7)) {
				moveMode = 1;
			} else {
				moveMode = 2;
			}
		}

		if (Board.phase == 0 || Board.phase == 3 || Board.phase == 5 || Board.phase == 1 || Board.phase == 4) {
			// Keeps the target inside these bounds in the listed phases.
			targetX3 = GameState.clamp(targetX3, -135168, 135168);
			targetY3 = GameState.clamp(targetY3, -86272, 86272);
		}

		arrived = false;
		arrived2 = true;
		cooldownEnd = 0L;
		// In mode 2 the unit keeps its current facing while it moves.
		if (moveMode == 2 && facing != targetFacing) {
			targetFacing = facing;
		}
	}

    public static boolean isAirborne;
    public static int          forwardBlend;
    public static int          sideBlend;
    private static              int             playerDistance;

    public Board          rivalTeam;
    public int              damage2;
    private int           spread;
    public int            lane;
    private int           alertTimer;
    public int            pickupTimer3;

    public final void updateCamera(int dt) {
        // Drawn on every call, even when unused, so the random sequence does not depend on the
        // branch taken. In phase 1 this first draw stays the distance step for the lofted power.
        int moveScale = GameState.randomRange(4, 12);
        // Inside the rival's zone these values come from armor and blockAnim, elsewhere from
        // baseSpeed2 and idleAnim.
        int n18 = (rivalTeam.isInZone(this.posX, this.posY) ? this.armor : this.baseSpeed2);
        int moveLevel = (rivalTeam.isInZone(this.posX, this.posY) ? this.blockAnim : this.idleAnim);
        // dt only feeds the shot height (moveMode) below. These cuts lower it by 5120 or 2560, or
        // 7680 together, and can take it negative.
        if ((this.flags & 4) != 0 && MathUtil.randomInt(0, 100) < 30) {
            dt -= 5120;
        }
        if (n18 > 85 && MathUtil.randomInt(0, 10) < 3) {
            dt -= 2560;
        }
        // Scenario 99 also takes the fixed target further down.
        if (GameState.scenarioId == 99) {
            Board.eventTimer = GameState.now() + 50;
            Board.eventFlag = false;
        }
        if (this.updateScreenPosition()) {
            // pick the aim point on the target line
            if (GameState.abs(Ball.current.posX) > 132608) {
                // 135168 is 528 << 8, the same line point used further down. The aim X goes just
                // beyond it, or further out in attackMode 0.
                this.targetX3 = this.team.attacksRight ? 136448 : -136448;
            } else if (this.team.attackMode == 0) {
                this.targetX3 = this.team.attacksRight ? 173568 : -173568;
            } else {
                this.targetX3 = this.team.attacksRight ? 135168 : -135168;
            }
            if (this.team.playPhase == 0) {
                final int n27 = (this.team.sideX(this.posX) >> 8) / 10 + (this.team.attacksRight ? -5 : 5);
                final int n21 = (this.posY >> 8) / 10;
                int n30 = GameState.targetSector;
                this.targetY3 = GameState.randomRange(0, 10) - 5;
                int n29;
                // Offset of heading from the attack direction (2 when attacking right, 6 when
                // left), mirrored so that a positive value means the same side for both teams. For
                // headings 0..7 it stays in -3..3. Attacking right, heading 7 gives 5 - 8 = -3 and
                // heading 6 gives 0. Attacking left, heading 3 gives 3 and heading 7 gives -1.
                if (this.team.attacksRight) {
                    n29 = this.heading - 2;
                    if (n29 == 4) {
                        n29 = 0;
                    }
                    else if (n29 > 4) {
                        n29 -= 8;
                    }
                }
                else {
                    n29 = (this.heading - 6);
                    if (n29 == -4) {
                        n29 = 0;
                    }
                    else if (n29 < -4) {
                        n29 = -n29 - 8;
                    }
                    else {
                        n29 = -n29;
                    }
                }
                // A target sector more than one step from the heading adds the excess steps to the
                // offset: four apart adds 3.
                if (n30 != -1 && GameState.abs(this.heading - n30) > 1) {
                    n29 += GameState.abs(this.heading - n30) - 1;
                }
                if (n30 == -1 && GameState.currentSector() == this.heading) {
                    n30 = this.heading;
                }
                if (n30 != -1) {
                    // Folds the sector into -2..2 around the attack direction: 0..4 become -2..2,
                    // while 5, 6 and 7 wrap to 1, 0 and -1.
                    if ((n30 = n30 - 2) == 4) {
                        n30 = 0;
                    }
                    else if (n30 == 5) {
                        n30 = -1;
                    }
                    else if (n30 == 3) {
                        n30 = 1;
                    }
                }
                else {
                    n30 = 0;
                }
                int n28;
                if (actionStep > 6 && actionStep <= 9) {
                    n28 = GameState.randomRange(0, 2);
                }
                else if (actionStep > 9) {
                    n28 = GameState.randomRange(2, 4);
                }
                else {
                    n28 = 0;
                }
                playerDistance = GameState.distance(GameState.abs(135168) - GameState.abs(this.posX), this.posY);
                // Example bounds for n18 = 60 and n27 = 3: the low end is (100 - 60) / 2 = 20 and
                // the high end is 110 - 60 + 50 / 5 * 3 = 80.
                int n14 = GameState.randomRange((100 - n18) / 2, 110 - n18 + (53 - n27) / 5 * 3);
                // Within 33280 (130 << 8) of the line point the step bonus is dropped and the base
                // spread is halved.
                if (playerDistance < 33280) {
                    n28 = 0;
                    n14 /= 2;
                }
                if (n30 != 0) {
                    n28 = ((n30 > 0) ? n28 : (-n28));
                    n14 = ((n30 > 0) ? (n14 + GameState.randomRange(0, (GameState.abs(n21) * 3) / 2)) : (-n14 - GameState.randomRange(0, (GameState.abs(n21) * 3) / 2)));
                }
                else if (n29 != 0) {
                    n28 = ((n29 > 0) ? n28 : (-n28));
                    n14 = ((n29 > 0) ? (n14 + GameState.randomRange(0, (GameState.abs(n21) * 3) / 2)) : (-n14 - GameState.randomRange(0, (GameState.abs(n21) * 3) / 2)));
                }
                else if (n21 < 0) {
                    n28 = -n28;
                    n14 = -n14 + GameState.randomRange(0, n21 * 3 / 2);
                }
                final int n31 = n14 + GameState.randomRange(0, n21 * 3 / 2);
                // Flag 4 moves n28 one step toward zero.
                if ((this.flags & 0x4) != 0x0 && n28 != 0x0) {
                    if (n28 > 0) {
                        --n28;
                    }
                    else {
                        ++n28;
                    }
                }
                // The summed side offsets are scaled by a tenth of the goal span, then the whole
                // aim is cut to four fifths: n32 = 50 gives 40.
                int n32 = n31 + this.targetY3 + (n30 + n29 + n28) * (GameState.fieldBottom - GameState.fieldTop) / 10;
                this.targetY3 = n32 * 20 / 25;
                // push aims that are too central or too close to a post
                if ((this.team.attackMode == 0) ? (((this.flags & 0x40) != 0x0) && GameState.randomRange(0, 99) < this.alertTimer - 30) : (((this.flags & 0x1) != 0x0) && GameState.randomRange(0, 99) < n18 - 30)) {
                    if (this.targetY3 < 10 && this.targetY3 > -10) {
                        if (this.targetY3 > 0) {
                            this.targetY3 += 10;
                        }
                        else {
                            this.targetY3 -= 10;
                        }
                    }
                    else if (this.targetY3 < GameState.fieldTop && this.targetY3 > GameState.fieldTop - 10) {
                        this.targetY3 += 10;
                    }
                    else if (this.targetY3 > GameState.fieldBottom && this.targetY3 < GameState.fieldBottom + 10) {
                        this.targetY3 -= 10;
                    }
                }
                // close range: keep the aim within the margin
                if (playerDistance < 33280) {
                    // The margin is Tables.goalMargins at difficulty * 4 + moveLevel. An aim past
                    // it lands 10 units inside. For example, goalMinY = -30 with margin 2 gives a
                    // limit of -50 and a result of -40.
                    if (this.targetY3 < GameState.fieldTop - Tables.goalMargins[(GameState.difficulty << 2) + moveLevel] * 10) {
                        this.targetY3 = GameState.fieldTop - (Tables.goalMargins[(GameState.difficulty << 2) + moveLevel] * 10) + 10;
                    }
                    else if (this.targetY3 > GameState.fieldBottom + (Tables.goalMargins[(GameState.difficulty << 2) + moveLevel] * 10)) {
                        this.targetY3 = GameState.fieldBottom + (Tables.goalMargins[(GameState.difficulty << 2) + moveLevel] * 10) - 10;
                    }
                }
            }
            else {
                if (GameState.difficulty > 1) {
                    this.targetY3 = GameState.randomRange((Unit.minLimit - this.spread * 2), Unit.maxLimit + this.spread * 2);
                }
                else {
                    this.targetY3 = GameState.randomRange((Unit.minLimit - this.spread * 3), Unit.maxLimit + this.spread * 3);
                }
                // The random range is in fixed point. Shifting here puts targetY3 in the same
                // whole units the phase 0 branch uses, which the later checks against goalMinY and
                // goalMaxY expect.
                this.targetY3 >>= 8;
                if (GameState.randomRange(0, 99) < this.lerpScaled(n18, 20, 80) || (this.flags & 0x1) != 0x0) {
                    this.targetY3 = ((this.targetY3 < 0) ? (GameState.randomRange(0, 7) - 25) : (25 - GameState.randomRange(0, 7)));
                }
            }
            if (GameState.randomRange(0, 99) < this.lerpScaled(n18, 50, 15) && Unit.isAirborne && (this.escorting || this.falling)) {
                this.targetY3 = ((this.targetY3 > 0) ? (GameState.fieldBottom + 10) : (GameState.fieldTop - 10));
            }
            else if (GameState.randomRange(0, 99) < this.lerpScaled(n18, 70, 20)) {
                if (this.targetY3 < GameState.fieldTop + 15 && this.targetY3 > GameState.fieldTop) {
                    this.targetY3 -= 12;
                }
                else if (this.targetY3 < GameState.fieldBottom && this.targetY3 > GameState.fieldBottom - 15) {
                    this.targetY3 += 12;
                }
            }
            // Within 5120 (20 << 8) of the line point at x = ±528, the aim is redrawn inside half
            // the goal span.
            if (GameState.abs(this.posX - ((this.team.attacksRight ? 528 : -528) << 8)) < 5120 && GameState.randomRange(0, 99) < this.lerpScaled(n18, 95, 100)) {
                this.targetY3 = GameState.randomRange(GameState.fieldTop / 2, GameState.fieldBottom / 2);
            }
            if (GameState.forcedAim) {
                final int n27 = this.lerpScaled(this.damage2, 0, 0) / 10;
                final int z = GameState.forcedAimY >> 8;
                this.targetY3 = GameState.randomRange(-n27, n27) + z;
                if (GameState.randomRange(0, 99) < this.lerpScaled(this.damage2, 50, 0)) {
                    if (this.targetY3 < -15) {
                        this.targetY3 = GameState.fieldTop - 18;
                    }
                    if (this.targetY3 > 15) {
                        this.targetY3 = GameState.fieldBottom + 18;
                    }
                }
            }
            // Pulls aims just outside the band back to 30 above or -25 below; the band is not
            // symmetric.
            if (GameState.randomRange(0, 99) < this.lerpScaled(this.armor, 10, 50)) {
                if (this.targetY3 > 30 && this.targetY3 < 36) {
                    this.targetY3 = 30;
                }
                else if (this.targetY3 < -25 && this.targetY3 > -36) {
                    this.targetY3 = -25;
                }
            }
            // Converts the aim height back to 8-bit fixed point. Every adjustment from the phase
            // branch down to here works in whole units, so any new tweak of targetY3 has to sit
            // above this shift.
            this.targetY3 <<= 8;
            final int n33 = this.wrapDelta7(this.directionOctant(this.team.sideX(135168) - this.posX, 0 - this.posY), this.heading);
            final int au = GameState.distance(this.posX - this.targetX3, this.posY - this.targetY3);
            boolean preempted;
            if (this.retreating) {
                // A retreating unit takes the preempted path only when attackIndex is 13.
                preempted = this.attackIndex == 13;
            }
            else {
                // low shot when the rival's controlled unit stands close in the way
                final int rivalX = this.rivalTeam.controlled.posX;
                final int rivalY = this.rivalTeam.controlled.posY;
                final int rivalDistance = GameState.distance(rivalX - this.posX, rivalY - this.posY);
                // The random draw comes first, so every non-retreating call spends it, and the
                // other tests run only when it hits. Reordering the terms shifts the random
                // sequence. The rival must be within 16384 (64 << 8) and nearer the shooter than
                // the aim point.
                preempted = GameState.randomRange(0, 2) == 0 && GameState.isPathClear(rivalX, rivalY, this.posX, this.posY, this.targetX3, this.targetY3)
                        && rivalDistance < 16384 && rivalDistance < GameState.distance(rivalX - this.targetX3, rivalY - this.targetY3);
            }
            final int oc = Board.eventType == 7 ? 1 : 0;
            GameState.specialEventActive = (oc != 0);
            // Any of these conditions sets bomb outright; otherwise it falls back to preempted.
            // The final coin draw happens only when flag 0x100000 is clear and every earlier test
            // passed.
            final boolean bomb = (Board.eventType == 0 && this.team.playPhase == 1 && this.health > 3 && GameState.abs(this.pickupTimer3) < 7 && GameState.distance(this.rivalTeam.controlled.posX - ((this.rivalTeam.attacksRight ? -1 : 1) * 528 << 8), this.rivalTeam.controlled.posY) > 30720 && ((this.flags & 0x100000) != 0x0 || GameState.randomRange(0, 1) == 0)) ? true : preempted;
            final boolean b5 = this.team.playPhase == 1 && this.rivalTeam.isInCoreZone(this.posX, this.posY);
            // Reads as (not retreating, not in the rival's core zone, and bomb) or (retreating and
            // aimed).
            if (!this.retreating && !b5 && bomb || (this.retreating && Unit.aimed)) {
                // flat shot
                if (actionStep < 6 && rivalTeam.isInZone(this.posX, this.posY) && this.team.playPhase == 0) {
                    this.moveMode = 0;
                }
                else {
                    this.moveMode = GameState.randomRange(0, moveLevel * 768 + 256) + dt;
                }
                int n27;
                if (this.team.playPhase == 0) {
                    // Power grows with actionStep and the distance au: actionStep 3 and au 11000
                    // give 2 * 11000 / 11 + 25600 = 27600.
                    n27 = (actionStep - 1) * au / 11 + 25600;
                }
                else {
                    int at = GameState.randomRange(1, 2);
                    if (this.rivalTeam.isInZone(this.posX, this.posY)) {
                        // Inside the rival's zone the second draw replaces the first. Both draws
                        // advance the random sequence.
                        at = GameState.randomRange(1, 2);
                    }
                    n27 = (at - 1) * au / 11 + 25600;
                }
                if ((this.flags & 0x100000) == 0x0) {
                    // Scatter half-width in whole units shrinks as n18 rises. n18 = 50 gives 10,
                    // so each axis moves by 9 to 11 units, shifted into fixed point. The team's
                    // controlled unit is never scattered.
                    final int n29 = 20 - n18 / 5;
                    final int at3 = GameState.randomRange(n29 - 1, n29 + 1);
                    final int at4 = GameState.randomRange(n29 - 1, n29 + 1);
                    if (this != this.team.controlled) {
                        this.targetX3 = GameState.randomRange(this.targetX3 - (at3 << 8), (at3 << 8) + this.targetX3);
                        this.targetY3 = GameState.randomRange(this.targetY3 - (at4 << 8), (at4 << 8) + this.targetY3);
                    }
                }
                this.setVelocityTowards(n27, this.targetX3 - this.posX >> 8, this.targetY3 - this.posY >> 8);
                // From here targetX3 and targetY3 no longer hold the aim point, so the aim must be
                // used before these writes.
                this.targetX3 = this.posX + Unit.offsetX;
                this.targetY3 = this.posY + Unit.offsetY;
                this.pendingAction = 4;
                this.subState = 3;
            }
            else {
                // lofted shot: choose the height first
                if (actionStep < 2 && this.rivalTeam.isInZone(this.posX, this.posY) && this.team.playPhase == 0) {
                    this.moveMode = 0;
                }
                else if (this.team.playPhase == 1) {
                    this.moveMode = dt;
                }
                else {
                    final int roll = GameState.randomRange(0, 99);
                    if (this.team.isInZone(this.posX, this.posY)) {
                        if ((this.flags & 0x4) != 0x0) {
                            moveScale = GameState.randomRange(1, 11);
                        }
                        else {
                            moveScale = GameState.randomRange(0, 7);
                        }
                    }
                    else {
                        moveScale = GameState.randomRange(5, 12);
                    }
                    int n27;
                    if (this.team.playPhase == 1) {
                        n27 = moveScale;
                    }
                    else {
                        n27 = actionStep;
                    }
                    int lift;
                    if (n27 < 6) {
                        // For n27 = 3 this gives 600..1200 times 3 plus 1024, i.e. 2824 to 4624.
                        lift = GameState.randomRange(n27 * 200, n27 * 200 + 600) * n27 + 1024;
                    }
                    else if (n27 > 10) {
                        if ((this.flags & 0x4) == 0x0) {
                            if (n27 > 11) {
                                lift = GameState.randomRange(800, 2500) * n27 + 29952;
                            } else {
                                lift = GameState.randomRange(100, 500) * n27 + 29952;
                            }
                        }
                        else if (roll < this.lerpScaled(n18, 85, 55)) {
                            lift = GameState.randomRange(100, 500) * n27 + 29952;
                        }
                        else if (roll >= this.lerpScaled(n18, 50, 70)) {
                            lift = 29952;
                        }
                        else {
                            lift = GameState.randomRange(24952, 29952);
                        }
                    }
                    else {
                        // For n27 = 8 this gives 19400 to 24600. Results above 24000 are replaced
                        // according to the roll below.
                        lift = (n27 - 6) * 5200 + 9000 + GameState.randomRange(0, 5200);
                        if (lift > 24000) {
                            if (roll > this.lerpScaled(n18, 85, 95)) {
                                lift = 24952;
                            }
                            else if (roll > this.lerpScaled(n18, 75, 95)) {
                                lift = GameState.randomRange(300, 1500) * n27 + 29952;
                            }
                            else {
                                lift = GameState.randomRange(24952, 29952);
                            }
                        }
                    }
                    this.moveMode = lift + GameState.randomRange(0, moveLevel * 768 + 256);
                    playerDistance = GameState.distance(GameState.abs(135168) - GameState.abs(this.posX), this.posY);
                    if (GameState.forcedAim) {
                        // these draws only advance the random sequence; the height is fixed below
                        if (n27 > 10) {
                            GameState.randomRange(500, 1500);
                        }
                        else if (playerDistance < 90000) {
                            if (n27 > 9) {
                                if (roll > this.lerpScaled(n18, 80, 99)) {
                                    GameState.randomRange(500, 1500);
                                }
                            }
                            else if (n27 < 7) {
                                if (roll > this.lerpScaled(n18, 50, 99)) {
                                    GameState.randomRange((n27 - 1) * 2722, n27 * 2722);
                                }
                                else {
                                    GameState.randomRange(n27 * 2722, (n27 + 1) * 2722);
                                }
                            }
                            else if (roll > this.lerpScaled(n18, 75, 99)) {
                                GameState.randomRange((n27 - 1) * 2722, n27 * 2722);
                            }
                            else {
                                GameState.randomRange(n27 * 2722, (n27 + 1) * 2722);
                            }
                        }
                        else {
                            if (n27 > 9) {
                                if (roll > this.lerpScaled(n18, 80, 99)) {
                                    GameState.randomRange(500, 1500);
                                }
                            }
                            else if (n27 < 7) {
                                if (roll > this.lerpScaled(n18, 50, 99)) {
                                    GameState.randomRange((n27 - 2) * 2995, (n27 - 1) * 2995);
                                }
                                else {
                                    GameState.randomRange(n27 * 2995, (n27 + 1) * 2995);
                                }
                            }
                            else if (roll > this.lerpScaled(n18, 75, 99)) {
                                GameState.randomRange((n27 - 2) * 2995, n27 * 2995);
                            }
                            else {
                                GameState.randomRange(n27 * 2995, (n27 + 1) * 2995);
                            }
                        }
                        this.moveMode = 29952;
                    }
                    else {
                        this.moveMode = 29952;
                    }
                }
                int n29;
                if (this.team.playPhase == 0) {
                    if (this.moveMode != 0 && Board.eventType == 8) {
                        this.moveMode += (7 - GameState.skillLevel(n18)) * GameState.randomRange(10, 35) * 768;
                    }
                    if (Unit.isAirborne && (this.escorting || this.falling)) {
                        // Multiplying before the two divisions keeps precision. With moveLevel 1,
                        // actionStep 5 and au 11000 the result is 40960 + 82 * 11000 / 11 / 10 =
                        // 49160.
                        n29 = 51200 - (moveLevel + 1) * 5120 + ((actionStep - 1) * 4 + 66) * au / 11 / 10;
                    }
                    else if ((this.flags & 4) != 0) {
                        n29 = 51200 + n18 * 60 + 31000 + ((actionStep - 1) * 4 + 66) * au / 11 / 10;
                    }
                    else {
                        n29 = 51200 - (110 - n18) * 300 + 31000 + ((actionStep - 1) * 4 + 66) * au / 11 / 10;
                    }
                }
                else {
                    if (this.team.playPhase != 1 && (this.flags & 4) != 0 && this.health < 10) {
                        moveScale = GameState.randomRange(8, 12);
                    }
                    if ((this.flags & 4) != 0) {
                        n29 = 51200 + n18 * 70 + 31000 + ((moveScale - 1) * 4 + 66) * au / 11 / 10;
                    }
                    else {
                        n29 = 51200 - (110 - n18) * 300 + 31000 + ((moveScale - 1) * 4 + 66) * au / 11 / 10;
                    }
                }
                final int n27 = (this.team.playPhase == 0) ? actionStep : moveScale;
                if (n27 < 5) {
                    n29 = n29 * 60 / 100;
                }
                // weaker shot the further the heading is off
                if (n33 == 4) {
                    n29 = n29 * 80 / 100;
                }
                else if (n33 == -3 || n33 == 3) {
                    n29 = n29 * 90 / 100;
                }
                else if (n33 == -2 || n33 == 2) {
                    n29 = n29 * 100 / 100;
                }
                if (GameState.forcedAim) {
                    this.targetX3 = (GameState.halfLength << 8) * (this.team.attacksRight ? 1 : -1);
                    GameState.forcedAim = false;
                }
                // keep the target on or beyond the line, moving Y along the same ray
                if ((this.team.attacksRight && this.targetX3 < 135168) || (!this.team.attacksRight && this.targetX3 > -135168)) {
                    this.targetX3 = (this.team.attacksRight ? 135168 : -135168);
                    this.targetY3 = ((this.team.attacksRight ? 135168 : -135168) - this.posX) * (this.targetY3 - this.posY) / (this.targetX3 - this.posX) + this.posY;
                }
                this.setVelocityTowards(n29, this.targetX3 - this.posX >> 8, this.targetY3 - this.posY >> 8);
                this.targetX3 = this.posX + Unit.offsetX;
                this.targetY3 = this.posY + Unit.offsetY;
                this.subState = 4;
            }
            if (Board.eventType != 7) {
                // Rounds to the nearest tenth for non-negative ratings: 47 becomes 5, 44 becomes
                // 4.
                GameState.shotRating = (Board.rateShot(this.posX, this.posY) + 5) / 10;
            }
            else {
                GameState.shotRating = 0;
            }
        }
        else {
            this.subState = 3;
            Unit.aggressive = false;
            // Unary minus binds before the shift, so the left bound is (-rangeLimit2) << 8, equal
            // to -(rangeLimit2 << 8).
            if (this.team.attacksRight ? (this.posX > -Unit.rangeLimit2 << 8) : (this.posX < Unit.rangeLimit2 << 8)) {
                this.findTarget(this.directionOctantCoarse(((this.team.attacksRight ? 528 : -528) << 8) - this.posX, 0 - this.posY), 3);
            }
            else {
                this.findTarget(this.team.attacksRight ? 2 : 6, 3);
            }
            this.targetX3 = Unit.targetX2;
            this.targetY3 = Unit.targetY2;
            this.moveMode = 0;
        }
        if (Board.eventType == 8 || GameState.scenarioId == 99) {
            // fixed target; the height comes from a piecewise mapping
            this.targetX3 = (GameState.halfLength << 8) * (this.team.attacksRight ? 1 : -1);
            this.targetY3 = GameState.forcedTargetY;
            this.moveMode = GameState.forcedTargetZ >> 8;
            // Works in whole units. 30 maps to 48, 60 to 111, 84 through 89 to 186, 95 to 180, 100
            // through 105 to 200 and anything above to 340. Values at or below 42, negatives
            // included, get 18 added. The result goes back to fixed point afterwards.
            if (this.moveMode <= 42) {
                this.moveMode += 18;
            } else if (this.moveMode <= 83) {
                this.moveMode = (this.moveMode << 1) - 9;
            } else if (this.moveMode <= 89) {
                this.moveMode = 186;
            } else if (this.moveMode <= 99) {
                this.moveMode = (this.moveMode << 2) - 200;
            } else if (this.moveMode <= 105) {
                this.moveMode = 200;
            } else {
                this.moveMode = 340;
            }
            this.moveMode <<= 8;
            new StringBuffer().append("x ").append(this.targetX3 >> 8).append("  y  ").append(this.targetY3 >> 8).append("  z  ").append(this.moveMode >> 8).append("  zOff  ").append(GameState.forcedTargetZ >> 8).toString();
            GameState.onForcedShot();
        }
        GameState.distance(this.targetX3 - this.posX, this.targetY3 - this.posY);
        this.dampPosition();
        final boolean qf = GameState.inputFlag;
        if (!Board.isLive()) {
            GameState.warningTimer = 0;
        }
    }

    public final void startEvent(final int n) {
        this.subState = 13;
        this.moveMode = n;
        arrived = false;
        arrived2 = true;
    }

	public final void setSpeed(int n) {
		state2 = n;
		
	}

	public final void setState(int n) {
		subState = n;
		
	}

	public final void setShotType(int n) {
		attackIndex = n;
		
	}

	public final void setHeading(int n) {
		heading = n;
		
	}

	public final void setLastHeading(int n) {
		targetFacing = n;
		
	}

	public final void setHeadingAndLast(int n) {
		heading = n;
		targetFacing = n;
		
	}

	public final void setLane(int n) {
		final byte b = GameState.lineup[this.team.side][this.slotIndex];
		this.lane = n;
		// Both flags are rewritten on every call, so they never hold together. Lane 1 sets only
		// inLaneOne, 2 or more only inDeepLane, and 0 or below clears both. The slot comes from
		// the formation table at this unit's slotIndex.
		this.team.inLaneOne[b] = (this.lane == 1);
		this.team.inDeepLane[b] = (this.lane >= 2);
	}

	public final boolean isInside(int n) {
		return Ball.isNearTrail(posX, posY, n);
	}
	

    /*
     * A unit on a board. Its static fields hold state shared by every unit: the active unit, the
     * collision pair, the partner and nearest enemy, and one unit per side.
     */
    public static boolean battleMode;
    private int facingOffset;
    private int prevDirection;
    public boolean hasOrder;
    private boolean endsTurn;
    public int activeSlot;
    private boolean setMirror;
    private long lastActionTime2;

    /**
     * Selects and starts the animation for an action id in two passes. The first switch picks the
     * base animation and, for walking, a heading. The second picks the frame and mirror relative
     * to the touch facing offset. Ids the second switch does not list start no animation. This
     * also updates active, activeSlot, endsTurn, prevDirection and sometimes facing.
     */
    public final void setAction(int action)
    {
        // Actions 90 and 15 keep activeSlot; both also set endsTurn below.
        if(action != 90 && action != 15)
            activeSlot = -1;
        animId = action;
        // Cases 71, 72 and 92 override this flag inside the switch below.
        active = animId == 0 || animId == 1 || animId == 23 || animId == 24 || animId == 33 || animId == 34
                || animId == 37 || animId == 39 || animId == 61 || animId == 57 || animId == 32 || animId == 56
                || animId == 93;
        int dir;
        int endZoneDir;
        // dir and endZoneDir are used only by action 13; every other action leaves them 0.
        if(action == 13)
        {
            endZoneDir = octantOf(-Ball.current.velX, -Ball.current.velY);
            dir = octantOf(anchorX3 - posX, anchorY3 - posY);
        } else
        {
            dir = 0;
            endZoneDir = 0;
        }
        // heading is in sixteenths of a turn, -1 when the action does not use it
        int heading;
        int anim;
        switch(action)
        {
        case 0:
            if(TouchMapper.isTouchHeld() && activeUnit == this)
            {
                anim = 609;
                heading = -1;
                break;
            }
            // For 3000 ms after moveDelay was last used, a unit without an order keeps its current
            // 10..14 or 620..624 block instead of calling moveDelay again.
            if(!hasOrder && (animFrame >= 10 && animFrame <= 14 || animFrame >= 620 && animFrame <= 624) && TournamentData.getMillis() - lastActionTime2 < 3000L)
            {
                if(animFrame >= 10 && animFrame <= 14)
                {
                    anim = 10;
                    heading = -1;
                    break;
                }
                anim = 620;
                heading = -1;
                break;
            }
            if(slotIndex == 0)
            {
                if(activeUnit == this && Board.turnPhase != 0)
                {
                    anim = moveDelay();
                    // This time stamp drives the 3000 ms hold above; every moveDelay pick
                    // refreshes it.
                    lastActionTime2 = TournamentData.getMillis();
                    heading = -1;
                    break;
                }
                if(Board.turnPhase == 4)
                {
                    anim = 766;
                    heading = -1;
                    break;
                }
                anim = 735;
                heading = -1;
                break;
            }
            if(Board.turnPhase == 0)
            {
                anim = moveDelay();
                lastActionTime2 = TournamentData.getMillis();
                heading = -1;
                break;
            }
            if(Board.turnPhase == 7)
            {
                if(hasOrder)
                {
                    anim = 604;
                    heading = -1;
                    break;
                }
                anim = moveDelay();
                lastActionTime2 = TournamentData.getMillis();
                heading = -1;
                break;
            }
            if(map.side == Board.ownerSide && slotIndex == Board.ownerSlot && Board.phaseCount >= 5 && Board.phaseCount != 12)
            {
                if(Board.turnPhase == 3)
                    anim = 597;
                else
                    anim = 609;
                heading = -1;
                break;
            }
            anim = moveDelay();
            lastActionTime2 = TournamentData.getMillis();
            heading = -1;
            break;

        case 1:
        case 32:
        case 34:
            if(partner != null && activeUnit != null && this == activeUnit && GameState.isReady() && (moveMode == 3 || moveMode == 7 || 32 == action) && this != partner)
            {
                if(32 != action && 1 != action)
                {
                    if(velX == 0 && velY == 0)
                    {
                        // With no velocity, the last heading is kept. If there is none, facing is
                        // doubled into sixteenths, e.g. facing 3 gives 6.
                        if(prevDirection != -1)
                            heading = prevDirection;
                        else
                            heading = facing << 1;
                    } else
                    {
                        heading = GameState.directionOf(velX, velY);
                    }
                } else
                if(velX == 0 && velY == 0)
                {
                    if(prevDirection != -1)
                        heading = prevDirection;
                    else
                        heading = facing << 1;
                } else
                {
                    heading = GameState.directionOf(velX, velY);
                }
            } else
            if(moveMode != 8 && moveMode != 0 || partner == null || this == partner)
            {
                if(partner != null && this == partner && map == Board.homeMap)
                {
                    if(hitFlag2 != -1 && map == Board.homeMap)
                    {
                        heading = hitFlag2;
                    } else
                    if(GameState.distanceSq(Ball.current.posX - posX, Ball.current.posY - posY) < 1280)
                    {
                        if(velX == 0 && velY == 0)
                        {
                            if(prevDirection != -1)
                                heading = prevDirection;
                            else
                                heading = facing << 1;
                        } else
                        {
                            heading = GameState.directionOf(velX, velY);
                        }
                    } else
                    {
                        heading = GameState.directionOf(Ball.current.posX - posX, Ball.current.posY - posY);
                    }
                } else
                if(velX == 0 && velY == 0)
                {
                    if(prevDirection != -1)
                        heading = prevDirection;
                    else
                        heading = facing << 1;
                } else
                {
                    heading = GameState.directionOf(velX, velY);
                }
            } else
            if(velX == 0 && velY == 0)
            {
                if(prevDirection != -1)
                    heading = prevDirection;
                else
                    heading = facing << 1;
            } else
            {
                heading = GameState.directionOf(velX, velY);
            }
            // These overrides run after the velocity-based heading and replace it, in this order.
            // The active unit on the home map with the ball takes hitFlag2. Then the nearest enemy
            // takes the pending direction, doubled into sixteenths.
            if(activeUnit != null && map != null && map.hasBall && this == activeUnit && map == Board.homeMap)
                heading = hitFlag2;
            if(GameState.pendingDir() != -1 && !GameState.isReady() && nearestEnemy != null && this == nearestEnemy && map == Board.homeMap)
                heading = GameState.pendingDir() << 1;
            // Units on the away map discard every earlier choice and prevDirection.
            if(map == Board.awayMap)
            {
                if(velX == 0 && velY == 0)
                    heading = facing << 1;
                else
                    heading = GameState.directionOf(velX, velY);
            }
            prevDirection = heading;
            if(canAttack)
            {
                anim = 30;
                break;
            }
            if(active2)
            {
                anim = 30;
                break;
            }
            anim = 30;
            break;

        case 2:
        case 3:
            if(active2)
            {
                anim = 238;
                heading = -1;
                break;
            }
            // fall through

        default:
            // Actions 100, 101, 113, 114, 117 and 126..128 also land here, and the second switch
            // sets their animation. For 125 it does so only in phases 5, 6 and 7.
            heading = -1;
            anim = 0;
            break;

        case 4:
        case 5:
            if(active2)
            {
                if(stance2 == 0)
                {
                    anim = 210;
                    heading = -1;
                    break;
                }
                if(stance2 == 3)
                {
                    anim = 218;
                    heading = -1;
                    break;
                }
                anim = 214;
                heading = -1;
                break;
            }
            anim = 234;
            heading = -1;
            break;

        case 6:
        case 7:
            if(active2)
            {
                anim = 228;
                heading = -1;
                break;
            }
            anim = 231;
            heading = -1;
            break;

        case 8:
        case 9:
            anim = 246;
            heading = -1;
            break;

        case 10:
            anim = 625;
            heading = -1;
            break;

        case 11:
            if(map.entryMode == 0 && actionStep >= 5)
            {
                anim = 335;
                heading = -1;
                break;
            }
            // Action 11 uses 335 after step 5 when entryMode is 0, or when another unit is
            // registered for this side.
            if(units[map.side] != null && units[map.side] != this)
            {
                anim = 335;
                heading = -1;
                break;
            }
            anim = 315;
            heading = -1;
            break;

        case 12:
            anim = 325;
            heading = -1;
            break;

        case 13:
            // Action 13 picks 590 only under four conditions. The ball must be in front of the
            // unit on its map's facing side, and inside map or world. Its height must lie in
            // 2560..9728 inclusive.
            if((map.facesRight && facing > 0 && facing < 3 && Ball.current.posX > posX
                    || !map.facesRight && facing > 4 && facing <= 7 && Ball.current.posX < posX)
                    && (map.contains(Ball.current.posX, Ball.current.posY) || world.contains(Ball.current.posX, Ball.current.posY)) && Ball.current.posH <= 9728
                    && Ball.current.posH >= 2560)
            {
                anim = 590;
                heading = -1;
                break;
            }
            // Otherwise the choice depends on whether the reversed ball velocity and the direction
            // to the anchor are fewer than three steps apart.
            if(GameState.angularDistance(wrapDelta7(endZoneDir, dir)) < 3)
            {
                anim = 580;
                heading = -1;
                break;
            }
            anim = 585;
            heading = -1;
            break;

        case 14:
            anim = 565;
            heading = -1;
            break;

        case 15:
            anim = 575;
            endsTurn = true;
            heading = -1;
            break;

        case 16:
            anim = 442;
            heading = -1;
            break;

        case 17:
            anim = 110;
            heading = -1;
            break;

        case 18:
            if(buffTimer > 3840)
            {
                anim = 320;
                heading = -1;
                break;
            }
            anim = 330;
            heading = -1;
            break;

        case 19:
        case 20:
            anim = 340;
            heading = -1;
            break;

        case 21:
        case 22:
            anim = 360;
            heading = -1;
            break;

        case 23:
        {
            anim = 15;
            int moveDir = octantOf(velX, velY);
            // Action 23 plays 0 within two steps of facing and 70 beyond two. At exactly two it
            // keeps 15.
            if(GameState.angularDistance(wrapDelta7(facing, moveDir)) < 2)
            {
                heading = -1;
                anim = 0;
                break;
            }
            if(GameState.angularDistance(wrapDelta7(facing, moveDir)) > 2)
            {
                anim = 70;
                heading = -1;
                break;
            }
            heading = -1;
            break;
        }

        case 24:
            anim = 5;
            heading = -1;
            break;

        case 25:
        case 26:
            anim = 352;
            heading = -1;
            break;

        case 27:
        case 28:
            anim = 363;
            heading = -1;
            break;

        case 29:
        case 30:
            if(stance2 == 0)
            {
                anim = 545;
                heading = -1;
                break;
            }
            if(stance2 == 3)
            {
                anim = 555;
                heading = -1;
                break;
            }
            anim = 550;
            heading = -1;
            break;

        case 31:
            anim = 105;
            heading = -1;
            break;

        case 33:
            anim = 115;
            heading = -1;
            break;

        case 35:
            anim = 140;
            heading = -1;
            break;

        case 36:
            anim = 126;
            heading = -1;
            break;

        case 37:
            anim = 135;
            heading = -1;
            break;

        case 38:
            anim = 133;
            heading = -1;
            break;

        case 39:
            anim = 609;
            heading = -1;
            break;

        case 40:
            anim = 525;
            heading = -1;
            break;

        case 46:
            anim = 595;
            heading = -1;
            break;

        case 47:
            anim = 420;
            heading = -1;
            break;

        case 48:
            if(GameState.getCell(0, 3) == 0)
                anim = 152;
            else
                anim = 154;
            heading = -1;
            break;

        case 49:
            anim = 147;
            heading = -1;
            break;

        case 50:
            anim = 590;
            heading = -1;
            break;

        case 51:
            anim = 156;
            heading = -1;
            break;

        case 53:
            anim = 142;
            heading = -1;
            break;

        case 54:
            anim = 119;
            heading = -1;
            break;

        case 55:
            anim = 117;
            heading = -1;
            break;

        case 56:
            anim = 121;
            heading = -1;
            break;

        case 57:
            anim = 144;
            heading = -1;
            break;

        case 60:
            anim = 422;
            heading = -1;
            break;

        case 61:
            anim = 427;
            heading = -1;
            break;

        case 63:
            anim = 432;
            heading = -1;
            break;

        case 69:
            anim = 376;
            heading = -1;
            break;

        case 70:
            anim = 371;
            heading = -1;
            break;

        case 71:
            anim = 120;
            active = true;
            heading = -1;
            break;

        case 72:
            anim = 131;
            active = true;
            heading = -1;
            break;

        case 80:
            anim = 166;
            heading = -1;
            break;

        case 90:
            anim = 570;
            endsTurn = true;
            heading = -1;
            break;

        case 92:
            anim = 162;
            active = false;
            heading = -1;
            break;

        case 93:
            anim = 157;
            heading = -1;
            break;

        case 102:
            anim = 740;
            heading = -1;
            break;

        case 103:
            anim = 746;
            heading = -1;
            break;

        case 104:
            anim = 747;
            heading = -1;
            break;

        case 107:
            if(active2)
            {
                anim = 764;
                heading = -1;
                break;
            }
            anim = 105;
            heading = -1;
            break;

        case 108:
            anim = 761;
            heading = -1;
            break;

        case 109:
            anim = 762;
            heading = -1;
            break;

        case 110:
            anim = 771;
            heading = -1;
            break;

        case 111:
        case 112:
            anim = 348;
            heading = -1;
            break;

        case 115:
            anim = 752;
            heading = -1;
            break;

        case 116:
            anim = 750;
            heading = -1;
            break;

        case 118:
            anim = 599;
            heading = -1;
            break;

        case 119:
            anim = 437;
            heading = -1;
            break;

        case 122:
            anim = 756;
            heading = -1;
            break;

        case 123:
            anim = 754;
            heading = -1;
            break;

        case 124:
            anim = 758;
            heading = -1;
            break;

        case 150:
            anim = 560;
            heading = -1;
            break;

        case 151:
        case 152:
            anim = 344;
            heading = -1;
            break;

        case 154:
        case 155:
            anim = 391;
            heading = -1;
            break;

        case 156:
        case 157:
            anim = 395;
            heading = -1;
            break;

        case 158:
            anim = 381;
            heading = -1;
            break;

        case 159:
        case 160:
            anim = 403;
            heading = -1;
            break;

        case 163:
            anim = 366;
            heading = -1;
            break;

        case 164:
            anim = 386;
            heading = -1;
            break;

        case 165:
        case 166:
            anim = 399;
            heading = -1;
            break;

        case 167:
        case 168:
            anim = 406;
            heading = -1;
            break;
        }
        // prevDirection survives only between consecutive action 1 or 32 calls. Action 34 stores
        // it in the heading step and loses it here. Every other action clears it, so the next walk
        // falls back to facing.
        if(action != 1 && action != 32)
            prevDirection = -1;
        // A walking unit with no nearest enemy or partner turns to its movement direction in ball
        // mode 1 or 9. It turns only once that direction is more than one step off its facing.
        if((animId == 1 || animId == 32) && (Ball.mode == 1 || Ball.mode == 9) && (velX != 0 || velY != 0) && nearestEnemy == null
                && partner == null)
        {
            int moveDir = octantOf(velX, velY);
            if(GameState.angularDistance(wrapDelta7(moveDir, facing)) > 1)
                setFacing(moveDir);
        }
        if((animId == 0 || animId == 34 || animId == 1 || animId == 23 || animId == 32) && battleMode && (falling || escorting))
        {
            if(this != nearestEnemy && this != partner)
            {
                if(nearestEnemy != null && this != nearestEnemy || partner != null && this != partner)
                {
                    // This branch reads the static collisionA and collisionB rather than this
                    // unit. Both must be set whenever battleMode is on and a unit is falling or
                    // escorting.
                    boolean isFalling = falling;
                    Unit first = collisionA;
                    Unit second = collisionB;
                    // whether the second unit lies ahead of the first along its facing
                    boolean ahead;
                    // Ahead means smaller X for facing 0, smaller Y for 1..3, larger X for 4 and
                    // larger Y for 5..7.
                    switch(first.facing)
                    {
                    case 0:
                        if(second.posX < first.posX)
                        {
                            ahead = true;
                            break;
                        }
                        ahead = false;
                        break;

                    case 1:
                    case 2:
                    case 3:
                        if(second.posY < first.posY)
                        {
                            ahead = true;
                            break;
                        }
                        ahead = false;
                        break;

                    case 4:
                        if(second.posX > first.posX)
                        {
                            ahead = true;
                            break;
                        }
                        ahead = false;
                        break;

                    case 5:
                    case 6:
                    case 7:
                        if(second.posY > first.posY)
                        {
                            ahead = true;
                            break;
                        }
                        ahead = false;
                        break;

                    default:
                        ahead = false;
                        break;
                    }
                    // The result is inverted when the second unit faces 5..7.
                    if(second.facing > 4)
                    {
                        if(!ahead)
                            ahead = true;
                        else
                            ahead = false;
                    }
                    // 60 is chosen when exactly one of ahead and falling holds, otherwise 55.
                    if(ahead ^ isFalling)
                        anim = 60;
                    else
                        anim = 55;
                }
            } else
            if(animId == 0)
                anim = 615;
            else
                anim = 75;
        }
        // The active unit with zone -1 and flag 11 set plays 55 instead of idle block 10.
        if(activeUnit == this && map.zone == -1 && anim == 10 && GameState.hasFlag(11))
            anim = 55;
        int currentFacing = facing;
        // Facing becomes a screen-relative frame in 0..7. Example: facing 1 with offset 3 gives
        // -2, masked to 6.
        int frame = currentFacing - TouchMapper.facingOffset() & 7;
        // Heading is in sixteenths, so the touch offset is doubled before subtracting. The 0xf
        // mask keeps the result in 0..15, so it is never -1 even when heading is -1. Example:
        // heading 3 with offset 2 gives 3 - 4 = -1, masked to 15.
        int screenHeading = heading - (TouchMapper.facingOffset() << 1) & 0xf;
        boolean flip;
        // Only frames 0..4 are drawn directly. Frames 5..7 reuse frame 8 - frame mirrored, so
        // frame 6 shows as mirrored frame 2.
        if(frame > 4)
            flip = true;
        else
            flip = false;
        int apply;
        switch(action)
        {
        case 0:
            if(anim == 597)
            {
                if(Board.marker != null && posX > Board.marker.posX)
                    flip = true;
                else
                    flip = false;
                // A negative posY uses the next animation id, 598.
                anim = posY < 0 ? 598 : anim;
                frame = 0;
                apply = 1;
                break;
            }
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 1:
        case 32:
            if(screenHeading != -1 && (!battleMode || !falling && !escorting))
            {
                if(screenHeading != -1)
                {
                    // The walk and attack tables are indexed by a frame in 0..8. Headings above 8
                    // are mirrored as 16 - heading, so heading 11 reads entry 5 flipped. Each
                    // table therefore needs at least nine entries.
                    if(screenHeading > 8)
                        flip = true;
                    else
                        flip = false;
                }
                if(flip)
                    frame = 16 - screenHeading;
                else
                    frame = screenHeading;
                if(32 == action)
                {
                    anim = attackFrames[frame];
                } else
                if(1 == action)
                {
                    if(active2)
                        anim = walkFramesAlt[frame];
                    else
                        anim = walkFrames[frame];
                }
                if(this == activeUnit && GameState.runFlag)
                {
                    anim = attackFrames[frame];
                    apply = 1;
                    break;
                }
                apply = 1;
                break;
            }
            // In the collision branch the heading drops back to eighths. Example: 13 becomes frame
            // 6, then mirrored frame 2.
            frame = screenHeading / 2;
            if(frame > 4)
                flip = true;
            else
                flip = false;
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 2:
            flip = false;
            apply = 1;
            break;

        case 3:
            // (8 - frame) & 7 keeps 0 at 0 and mirrors the rest, e.g. 3 becomes 5.
            frame = 8 - frame & 7;
            apply = 1;
            flip = true;
            break;

        case 4:
        case 9:
        case 19:
        case 25:
        case 111:
        case 151:
        case 155:
        case 166:
            // Four-direction strips keep every second facing, so frames 0..7 become 0..3.
            frame >>= 1;
            apply = 1;
            flip = false;
            break;

        case 5:
        case 8:
        case 20:
        case 26:
        case 112:
        case 152:
        case 154:
        case 165:
            // Mirrored four-direction strips: frame 6 gives 4 - 3 = 1, and frames 0 and 1 give 4,
            // masked to 0.
            frame = 4 - (frame >> 1) & 3;
            apply = 1;
            flip = true;
            break;

        case 6:
        case 7:
        case 21:
        case 22:
        case 27:
        case 28:
        case 159:
        case 160:
        case 161:
        case 162:
        case 167:
        case 168:
            if(flip)
            {
                // The shift binds after the subtraction, so this is (8 - frame) >> 1. Frame 6
                // gives 1.
                frame = 8 - frame >> 1;
                apply = 1;
                break;
            }
            frame >>= 1;
            apply = 1;
            break;

        case 10:
        case 11:
        case 12:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 23:
        case 24:
        case 29:
        case 30:
        case 31:
        case 34:
        case 36:
        case 37:
        case 39:
        case 40:
        case 49:
        case 50:
        case 56:
        case 60:
        case 61:
        case 63:
        case 69:
        case 70:
        case 90:
        case 93:
        case 119:
        case 150:
        case 158:
        case 163:
        case 164:
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 13:
            if(anim == 585)
                frame = endZoneDir & 7;
            else
                frame = dir & 7;
            if(frame > 4)
                flip = true;
            else
                flip = false;
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 33:
        case 35:
        case 38:
        case 48:
        case 53:
        case 92:
            // Two-frame animations: facings 2..5 are drawn unmirrored, and frame 1 covers facings
            // 3..6.
            if(facing <= 5 && facing >= 2)
                flip = false;
            else
                flip = true;
            if(facing > 2 && facing < 7)
            {
                frame = 1;
                apply = 1;
                break;
            }
            frame = 0;
            apply = 1;
            break;

        // A posY that is not positive picks 596. Both cases mirror when posX is past Board.endX.
        case 46:
            if(posY > 0)
            {
                if(posX > Board.endX)
                    flip = true;
                else
                    flip = false;
            } else
            {
                flip = posX > Board.endX;
                anim = 596;
            }
            frame = 0;
            apply = 1;
            break;

        case 47:
            frame = posY < 0 ? 0 : 1;
            flip = posX > 0;
            apply = 1;
            break;

        case 51:
            frame = 0;
            apply = 1;
            break;

        case 54:
            if(posX < 0)
                flip = true;
            else
                flip = false;
            frame = 0;
            apply = 1;
            break;

        case 55:
            frame = posY < 0 ? 0 : 1;
            flip = posX < 0;
            apply = 1;
            break;

        case 57:
            if(facing == 0)
            {
                flip = true;
                frame = 0;
                anim = 144;
                apply = 1;
                break;
            }
            if(facing > 4)
                flip = true;
            else
                flip = false;
            if(facing != 1 && facing != 7)
            {
                if(facing != 3 && facing != 5)
                {
                    frame = 0;
                    apply = 1;
                    break;
                }
                frame = 0;
                anim = 146;
                apply = 1;
                break;
            }
            frame = 0;
            anim = 145;
            apply = 1;
            break;

        case 71:
            if(posX > 0)
                flip = true;
            else
                flip = false;
            frame = 0;
            apply = 1;
            break;

        case 72:
            flip = true;
            frame = 0;
            apply = 1;
            break;

        case 80:
            frame = facing == 2 ? 0 : 1;
            flip = facing == 6;
            apply = 1;
            break;

        case 100:
            flip = posX > 0;
            frame = 0;
            anim = 744;
            apply = 1;
            break;

        case 101:
            flip = posX > 0;
            frame = 0;
            anim = 745;
            apply = 1;
            break;

        case 102:
        case 115:
        case 116:
        case 122:
        case 123:
            frame = facing <= 6 && facing >= 2 ? 1 : 0;
            flip = posX > 0;
            apply = 1;
            break;

        case 103:
        case 104:
            if(posX > 0)
                flip = true;
            else
                flip = false;
            frame = 0;
            apply = 1;
            break;

        case 107:
            if(active2)
            {
                frame = facing <= 6 && facing > 2 ? 1 : 0;
                flip = posX > 0;
                apply = 1;
                break;
            }
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 109:
            // Flipped action 109 uses the next animation id, then shares the frame setup of 108.
            if(flip)
                anim++;
            // fall through

        case 108:
            frame = 0;
            apply = 1;
            break;

        case 110:
        case 124:
        {
            int targetDir = octantOf(targetX3 - posX, targetY3 - posY);
            frame = 0;
            // Targets in directions 3..5 use the next animation id.
            anim = targetDir > 2 && targetDir < 6 ? anim + 1 : anim;
            apply = 1;
            break;
        }

        case 113:
            flip = posX > 0;
            frame = 0;
            anim = 743;
            apply = 1;
            break;

        case 114:
            flip = posX > 0;
            frame = 0;
            anim = 742;
            apply = 1;
            break;

        case 117:
            anim = map.side == 0 ? 174 : 175;
            flip = false;
            frame = 0;
            apply = 1;
            break;

        case 118:
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 125:
            // In phase 5 the animation depends on posY, mirrored for positive posX. In phases 6
            // and 7 it depends on facing, mirrored for facings 5..7. Every other case ends
            // unmirrored on frame 0.
            if(Board.turnPhase == 5)
            {
                if(posY < 0)
                {
                    anim = 173;
                    if(posX > 0)
                    {
                        flip = true;
                        frame = 0;
                        anim = 173;
                        apply = 1;
                        break;
                    }
                } else
                {
                    anim = 171;
                    if(posX > 0)
                    {
                        flip = true;
                        frame = 0;
                        anim = 171;
                        apply = 1;
                        break;
                    }
                }
            } else
            if(Board.turnPhase == 6 || Board.turnPhase == 7)
            {
                if(facing != 6 && facing != 2)
                    anim = 173;
                else
                    anim = 172;
                if(facing > 4)
                {
                    flip = true;
                    frame = 0;
                    apply = 1;
                    break;
                }
            }
            flip = false;
            frame = 0;
            apply = 1;
            break;

        case 126:
            flip = posX > 0;
            frame = 0;
            anim = 776;
            apply = 1;
            break;

        case 127:
            flip = posX > 0;
            frame = 0;
            anim = 775;
            apply = 1;
            break;

        case 128:
            flip = posX > 0;
            frame = 0;
            anim = 773;
            apply = 1;
            break;

        // Actions not listed here start no animation and keep their current mirror state.
        default:
            apply = 0;
            break;
        }
        // A slot-0 unit with active2 that idles or walks while not holding the ball resumes the
        // ball.
        if(slotIndex == 0 && this != Ball.heldPlayer && active2 && (action == 0 || action == 1))
            Ball.setPaused(false);
        if(slotIndex == 0 && this != activeUnit)
        {
            // While touch is held, a slot-0 unit other than the active one shows frame 4 if it is
            // on a different map than the selection.
            if(TouchMapper.isTouchHeld() && map != activeUnit.map)
                frame = 4;
        }
        if(apply != 0)
        {
            // setMirror is a one-shot flag. It is raised only when the mirror side changes and
            // cleared right after the animation call.
            if(faceLeft != flip)
                setMirror = true;
            faceLeft = flip;
            int animWithFrame = anim + frame;
            if(this == activeUnit && 1 == animId)
                GameState.isReady();
            // walking animations already picked their frame from the tables above
            if(32 != action && 1 != action || battleMode && (falling || escorting))
                setAnimation(animWithFrame, setMirror, active);
            else
                setAnimation(anim, setMirror, active);
            setMirror = false;
        }
    }

	public int stance;


	private int ageTicks;



	public int terrainType;







	public static Unit selectedUnit;

	public boolean eligible;



	private static boolean targetPending;









	private int comboCount;


	public int damageDealt;

	public int damageTaken;

	public int cooldown;




	/**
	 * Only indices 1 to 10 are checked, and only players whose state is 0 count; the distance must
	 * be strictly below range.
	 */
	public final boolean hasNearbyEnemy(int range)
	{
		for (int i = 1; i < 11; i++)
			if (world.players[i].state == 0 && GameState.distance(this.posX - world.players[i].posX, this.posY - world.players[i].posY) < range)
				return true;
		return false;
	}

	public final void moveTo(int x, int y, int mode, boolean enemyCheck)
	{
		this.subState = 2;
		aiMode = enemyCheck ? 1 : 0;
		this.targetX3 = x;
		this.targetY3 = y;
		// A unit at the focus index overrides the passed x and y as the target.
		if (units[this.map.focusIndex] != null)
		{
			this.targetX3 = units[this.map.focusIndex].posX;
			this.targetY3 = units[this.map.focusIndex].posY;
			targetPending = false;
		}
		if (Board.phase == 0)
		{
			if ((units[this.map.focusIndex] == null || units[this.map.focusIndex] == this) && !enemyCheck)
				;
			else
				this.moveTowardTarget(x, y, false);
			// Units other than the controlled one get a random offset that shrinks with heading
			int range = 5 - this.heading / 20;
			int val1 = GameState.random(range - 1, range + 1);
			int val2 = GameState.random(range - 1, range + 1);
			if (this != this.map.controlledUnit)
			{
				this.targetX3 = GameState.random(this.targetX3 - (val1 << 8), this.targetX3 + (val1 << 8));
				this.targetY3 = GameState.random(this.targetY3 - (val2 << 8), this.targetY3 + (val2 << 8));
			}
			// Keeps the target inside the field; both bounds are in the same <<8 units as the
			// offsets.
			this.targetX3 = GameState.clamp(this.targetX3, -118784, 118784);
			this.targetY3 = GameState.clamp(this.targetY3, -69888, 69888);
		}
		this.moveMode = mode;
	}

	protected final void resetState()
	{
		this.actionCount = 0;
		this.attackCount = 0;
		this.chaseCount = 0;
		this.ageTicks = 0;
		this.freezeCounter = 0;
		this.comboCount = 0;
		this.agilityStat = 0;
		this.damageDealt = 0;
		this.damageTaken = 0;
		// The cooldown restarts at 60, not 0, and the shared global counter is cleared too.
		this.cooldown = 60;
		this.attackStat = 0;
		this.ageCounter = 0;
		this.actionPoints = 0;
		this.healCounter = 0;
		this.specialCount = 0;
		GameState.globalCounter = 0;
		this.choseTarget = false;
	}

	public final void updateMorale()
	{
		if (this.state == 1)
			return;
		int oldMoraleLevel = this.moraleLevel;
		int bonus = this.moraleBonus;
		// For example, ageCounter 3840 at a tick rate of 30 gives k = 120 / 30 / 2 = 2.
		int k = (this.ageCounter >> 5) / GameState.getTickRate() / 2;
		GameState.prepare();
		// The tuning table is read once and then reused.
		if (GameState.tuningTable == null)
		{
			ResourcePack.open("/1");
			GameState.tuningTable = (int[][])ResourcePack.readObject(4);
			ResourcePack.close();
		}
		int divisor = GameState.tuningTable[0][1];
		int offset = GameState.tuningTable[0][1];
		int span = GameState.tuningTable[0][1];
		// The first term is clamped before the bonus is added, so the bonus can still move morale
		// anywhere in 0..100 after the second clamp.
		this.morale = GameState.clamp(k * (span - (this.endurance - offset)) / (divisor * span), 0, 100) + bonus;
		this.morale = GameState.clamp(this.morale, 0, 100);
		this.moraleLevel = moraleTier(100 - this.morale);
		// A chosen target forces tier 4 whatever the morale is.
		if (this.choseTarget)
			this.moraleLevel = 4;
		// The level is shown only when it changes.
		if (oldMoraleLevel != this.moraleLevel)
			showMoraleLevel(this.moraleLevel);
		int side = this.map.focusIndex;
		byte slot = GameState.slotMap[side][this.slotIndex];
		byte found = GameState.findSlot(side, slot);
		if (found != -1)
			this.map.moraleValues[found] = (byte)this.morale;
		else
			this.map.moraleValues[slot] = (byte)this.morale;
	}

	public final int getAnimationType()
	{
		if (this.stance == 3)
			return 4;
		if (this.stance == 2)
			return (this.terrainType == 1 || this.terrainType == 4) ? 3 : 2;
		if (this.stance == 1)
			return (this.terrainType == 1 || this.terrainType == 4) ? 1 : 0;
		return 5;
	}

	public final boolean canAct()
	{
		if (this.state2 == 10)
			return false;
		else if (this.facing != this.targetFacing)
			return false;
		else if (this.subState == 0 || this.arrived)
			if (GameState.now() >= this.cooldownEnd)
				return (this.animDone || this.active) && ((this.map.slotFlags[this.slotIndex << 4] != 13) || this.active2);
			else
				return false;
		else
			return false;
	}

	public final boolean isEngaged()
	{
		// True exactly when getAnimationType returns 1, 3 or 4.
		return (this.stance == 3) || (this.stance == 2 || this.stance == 1) && (this.terrainType == 1 || this.terrainType == 4);
	}

	public final void setWaiting()
	{
		if (this.world.controlledUnit.state2 != 8)
			this.subState = 5;
	}

	public final void markFinished()
	{
		this.ballNear = true;
		// ballNear is set even when the sub-state is left unchanged.
		if (this.world.controlledUnit.state2 != 8)
			this.subState = 6;
	}

	public final void updateSelectable()
	{
		// Set to 1 only when no unit is selected and there is no partner.
		this.pendingAction = (selectedUnit == null && partner == null && this.eligible) ? 1 : -1;
	}

    /*
     * Most per-match state is held in static fields, so all units share a single control, charge and
     * selection state. Only the instance fields below differ from one unit to the next.
     */
    public static int cancelTarget;
    public static Unit trackedUnit;
    public static int controlledFrames;
    public static int trackedTime;
    private static int idleCounter;
    private static int[] pendingCell;
    private static boolean pushing;
    private static boolean waitingFlag;
    public static Unit[] selectedByTeam;
    public static boolean[] slotBusy;
    private int tackleRating;
    private int controlledSpeed;
    public int runSpeed;
    private int controlledRunSpeed;
    public int aiState;
    private long lastStepTime;
    private long readyAt;
    private int anchorMode;
    public int targetSlot;
    public int hitDelay;
    private int packetIndex;
    private int sendCounter;
    public int boostLevel;
    public int turnOffset = -1;
    public int followUp = 0;
    // four packets of eight bytes each, used as a ring
    public byte[] sendBuffer = new byte[32];

    /**
     * Per-frame update, active only in state 0. It writes outgoing packets and slot records,
     * handles held-player scripts, player input, event hits, orders and finally the aiState
     * machine. Most branches return early.
     */
    public final void updateAi() {
        // These locals are reused: level is the chance column and the animation-15 start frame,
        // and count is the loop start, tackle window, turn flag and search direction.
        int baseMode = 3;
        int level = 2;
        int count = 1;
        if (state == 0) {
            if (GameState.inputMode == 1) {
                if (animId == 15) {
                    // packetIndex stays in 0..3, so offset is 0, 8, 16 or 24 and each packet fills
                    // eight bytes of the 32-byte ring. Byte 0 is 12, byte 1 is a direction, byte 2
                    // is its frame code and byte 3 is zero. Bytes 4-5 and 6-7 hold screenX and
                    // screenY, low byte first.
                    int offset = packetIndex << 3;
                    sendBuffer[offset] = 12;
                    int direction;
                    if (facing == 4) {
                        direction = 3;
                    } else if (facing != 2 && facing != 3 && facing != 7) {
                        direction = 2;
                    } else {
                        direction = 4;
                    }
                    sendBuffer[offset + 1] = (byte) direction;
                    sendBuffer[offset + 2] = (byte) GameState.animSets[12].getFrameCode(direction);
                    sendBuffer[offset + 3] = 0;
                    GameState.toScreen(posX, posY, posH);
                    sendBuffer[offset + 4] = (byte) GameState.screenX;
                    // Only the low 16 bits of the screen position are kept. For example, screenX
                    // 300 is stored as 44 then 1.
                    sendBuffer[offset + 4 + 1] = (byte) (GameState.screenX >> 8);
                    sendBuffer[offset + 6] = (byte) GameState.screenY;
                    sendBuffer[offset + 6 + 1] = (byte) (GameState.screenY >> 8);
                    // The index wraps from 3 back to 0, so a fifth packet overwrites the oldest of
                    // the four.
                    packetIndex = (packetIndex + 1) % 4;
                } else if (sendCounter++ % 4 == 0 && (velX != 0 || velY != 0)) {
                    int offset = packetIndex << 3;
                    sendBuffer[offset] = 12;
                    sendBuffer[offset + 1] = 6;
                    sendBuffer[offset + 2] = (byte) GameState.animSets[12].getFrameCode(6);
                    sendBuffer[offset + 3] = 0;
                    GameState.toScreen(posX, posY, posH);
                    sendBuffer[offset + 4] = (byte) GameState.screenX;
                    sendBuffer[offset + 4 + 1] = (byte) (GameState.screenX >> 8);
                    sendBuffer[offset + 6] = (byte) GameState.screenY;
                    sendBuffer[offset + 6 + 1] = (byte) (GameState.screenY >> 8);
                    packetIndex = (packetIndex + 1) % 4;
                }
            } else if (GameState.inputMode == 2 && sendCounter++ % 4 == 0 && (velX != 0 || velY != 0)) {
                int offset = packetIndex << 3;
                sendBuffer[offset] = 12;
                sendBuffer[offset + 1] = 0;
                sendBuffer[offset + 2] = (byte) GameState.animSets[12].getFrameCode(0);
                sendBuffer[offset + 3] = 0;
                GameState.toScreen(posX, posY, posH);
                sendBuffer[offset + 4] = (byte) GameState.screenX;
                sendBuffer[offset + 4 + 1] = (byte) (GameState.screenX >> 8);
                sendBuffer[offset + 6] = (byte) GameState.screenY;
                sendBuffer[offset + 6 + 1] = (byte) (GameState.screenY >> 8);
                packetIndex = (packetIndex + 1) % 4;
            }
            // activeSlot == -1 means this unit has no record yet, so one record is written per
            // unit until activeSlot is reset. slotCounter wraps at 10, which gives slotTable ten
            // records of five ints each. The eleventh unit reuses record 0.
            if (endsTurn && activeSlot == -1 && (animId == 15 || animId == 90)) {
                activeSlot = GameState.slotCounter++;
                if (GameState.slotCounter >= 10) {
                    GameState.slotCounter = 0;
                }
                // Record layout: [0] direction with mirror bit, [1] zero, [2] screenX, [3]
                // screenY, [4] 200. For example, activeSlot 3 writes entries 15 to 19.
                int base = activeSlot * 5;
                int direction = facing & 7;
                int mirror;
                // directions past 4 are stored mirrored with bit 64 set
                if (direction > 4) {
                    // For example, facing 6 becomes direction 2 with the mirror bit, and is stored
                    // as 66. Facing 4 or less is stored as is.
                    direction = 8 - direction;
                    mirror = 64;
                } else {
                    mirror = 0;
                }
                GameState.slotTable[base] = direction | mirror;
                GameState.slotTable[base + 1] = 0;
                GameState.slotTable[base + 4] = 200;
                // endsTurn is cleared before the position is written, so a later frame cannot
                // allocate a second record for the same unit.
                endsTurn = false;
                GameState.toScreen(posX, posY, posH);
                GameState.slotTable[base + 2] = GameState.screenX;
                GameState.slotTable[base + 3] = GameState.screenY;
            }
            // Off screen, only byte 0 of every packet is set to -1. The remaining bytes keep their
            // old values.
            if (!onScreen) {
                for (int i = 0; i < 4; i++) {
                    sendBuffer[i << 3] = -1;
                }
            }
            // The held player only plays scripted stage animations here and skips all the input
            // and AI handling below.
            if (this == Ball.heldPlayer) {
                if (Board.stage == 2 && animDone) {
                    if (animId == 80) {
                        setAction(7);
                        velY = 0;
                        velX = 0;
                    } else if (animId == 7) {
                        if (facing == 2) {
                            setHeading(6);
                        } else {
                            setHeading(2);
                        }
                        setAction(80);
                        // setVelocityNormalized leaves its vector in the static offsetX/offsetY,
                        // so those must be copied into the velocity straight after the call. Any
                        // other call in between would overwrite them.
                        setVelocityNormalized(97, facing);
                        velX = offsetX;
                        velY = offsetY;
                    }
                } else if (Board.stage == 12 && animFrame == 164 && animDone) {
                    setHeading(4);
                    setVelocityNormalized(195, facing);
                    velX = offsetX;
                    velY = offsetY;
                    setAction(1);
                }
            } else {
                // && binds tighter than ||, so the test is: retreating AND (free play outside
                // scene 99 OR scripted past stage 4 with none of buttons 11, 17, 6, 16 held). The
                // single | makes all four held() calls run.
                if (retreating && (Board.matchMode == 0 && GameState.lastScene != 99
                        || Board.scripted && Board.stage > 4 && !(GameState.held(11) | GameState.held(17) | GameState.held(6) | GameState.held(16)))) {
                    // A double tap within 200 ms claims this team's slotBusy once. It is consumed
                    // and cleared by the aiState 2 case further down. Slot 0 and a team that
                    // already has a selectedByTeam unit never claim it.
                    if (slotIndex != 0 && GameState.tapCount > 1 && GameState.tapTime != 0L && TournamentData.getMillis() - GameState.tapTime < 200L
                            && selectedByTeam[map.teamId] == null && !slotBusy[map.teamId]) {
                        slotBusy[map.teamId] = true;
                        GameState.tapCount = 0;
                        GameState.tapTime = TournamentData.getMillis();
                    }
                    if (actionMode == 5) {
                        if (!waitingFlag && (GameState.swipeDist <= 50 || !GameState.swipeActive || actionStep > 5)) {
                            if ((!aggressive && GameState.held(11) || aggressive && GameState.held(17)) && actionStep < 12) {
                                // Charging: dragStep accumulates in chainCount, and every full 40
                                // beyond it adds one actionStep. For example, 35 plus 10 gives 45,
                                // which adds one step and leaves 5. Exactly 40 adds nothing,
                                // because the test is strict.
                                chainCount += GameState.dragStep;
                                while (chainCount > 40) {
                                    chainCount -= 40;
                                    actionStep++;
                                }
                            } else if (pushing) {
                                // Once the charge is released while pushing, the step is pulled
                                // back to 12 before setShotType uses it.
                                if (actionStep >= 12) {
                                    actionStep = 12;
                                }
                                setShotType(2);
                            } else {
                                if (active2 && state2 != 13) {
                                    if (!attackInProgress) {
                                        if (GameState.pendingFace == -1) {
                                            GameState.pendingFace = facing;
                                        }
                                        // A unit already picked on the board takes precedence over
                                        // a fresh search in the remembered face direction.
                                        if (hasTarget()) {
                                            moveTo(Board.targetX, Board.targetY, Unit.selectedUnit.slotIndex, aggressive);
                                        } else {
                                            findTarget(GameState.pendingFace, 0);
                                            moveTo(targetX2, targetY2, targetIndex, aggressive);
                                        }
                                    } else {
                                        moveTo(Board.targetX, Board.targetY, Unit.selectedUnit.slotIndex, aggressive);
                                        // 1280 is a squared-distance threshold, as distSq is
                                        // compared against it. Once the selected unit is that
                                        // close to this unit's target, its state is reset.
                                        if (GameState.distSq(Unit.selectedUnit.posX - targetX3, Unit.selectedUnit.posY - targetY3) <= 1280) {
                                            Unit.selectedUnit.resetState2();
                                        }
                                    }
                                } else {
                                    setShotType(2);
                                }
                                // Release ends the charge: the shared pending state is cleared so
                                // the next input starts a new action.
                                GameState.pendingFlag = false;
                                GameState.pendingFace = -1;
                                attackInProgress = false;
                                actionMode = 0;
                                // The decision delay of 15 ticks only applies after a charge of
                                // five steps or more.
                                if (actionStep >= 5) {
                                    nextDecisionTime = GameState.getNow() + 15;
                                }
                            }
                        } else {
                            // The swipe is consumed here, so it cannot trigger this branch again
                            // on the next frame.
                            GameState.swipeActive = false;
                            if (!waitingFlag) {
                                // waitingFlag latches on the first frame of this branch, so
                                // holdPosition is sampled once per charge.
                                waitingFlag = true;
                                holdPosition = isInRegion() && !aggressive;
                            }
                            if ((!aggressive && GameState.held(11) || aggressive && GameState.held(17)) && actionStep < 12) {
                                chainCount += GameState.dragStep;
                                while (chainCount > 40) {
                                    chainCount -= 40;
                                    actionStep++;
                                }
                                if (actionStep > 12) {
                                    actionStep = 12;
                                }
                            } else if (pushing) {
                                setShotType(3);
                                if (actionStep > 12) {
                                    actionStep = 12;
                                }
                            } else {
                                // With no button held and not pushing, the order is resolved in
                                // this same frame below.
                                pendingOrder = true;
                            }
                            if (pendingOrder) {
                                boolean inRegion;
                                if (isInRegion() && !aggressive) {
                                    inRegion = true;
                                } else {
                                    inRegion = false;
                                }
                                holdPosition = inRegion;
                                if (inRegion) {
                                    updateCamera();
                                }
                                if (!holdPosition) {
                                    if (GameState.pendingFace == -1) {
                                        GameState.pendingFace = facing;
                                    }
                                    boolean found = findTarget(GameState.pendingFace, 2);
                                    if (aggressive) {
                                        // An aggressive search widens step by step. It tries the
                                        // face direction, then one step either side, wrapping with
                                        // & 7 (face 0 checks 7 and then 1). Only then does it fall
                                        // back to search mode 3.
                                        if (!found) {
                                            found = findTarget(GameState.pendingFace - 1 & 7, 2);
                                        }
                                        if (!found && !findTarget(GameState.pendingFace + 1 & 7, 2)) {
                                            findTarget(GameState.pendingFace, 3);
                                        }
                                    }
                                }
                                // The pending state is cleared only when the unit is controlled
                                // and not in aiState 13. Otherwise setShotType(3) runs and the
                                // flags remain for the next frame.
                                if (active2 && state2 != 13) {
                                    moveTo2(targetX2, targetY2, 5120, aggressive);
                                    GameState.pendingFlag = false;
                                    GameState.pendingFace = -1;
                                    waitingFlag = false;
                                    holdPosition = false;
                                    pendingOrder = false;
                                } else {
                                    setShotType(3);
                                }
                                actionMode = 0;
                                nextDecisionTime = GameState.getNow() + 15;
                            }
                        }
                    } else if (actionMode == 3) {
                        if (GameState.held(6) && actionStep < 12) {
                            chainCount += GameState.dragStep;
                            while (chainCount > 40) {
                                chainCount -= 40;
                                actionStep++;
                            }
                            if (actionStep > 12) {
                                actionStep = 12;
                            }
                            // aimed is only refreshed while the button is held, so the value from
                            // the last held frame is the one the shot sees.
                            aimed = GameState.swipeDist > 100 && GameState.swipeActive;
                            GameState.swipeActive = false;
                        } else {
                            if (active2 && state2 != 13) {
                                // Power scales linearly with the charge steps. For example, step
                                // 12 gives 29952 and step 6 gives 14976.
                                shoot(actionStep * 29952 / 12);
                                GameState.pendingFlag = false;
                                GameState.pendingFace = -1;
                                actionMode = 0;
                            } else {
                                setShotType(4);
                            }
                            nextDecisionTime = GameState.getNow() + 15;
                        }
                    } else if (actionMode != 6 && actionMode != 9) {
                        if (!Board.scripted && (GameState.pressed(11) || GameState.pressed(17) || GameState.pressed(6) || GameState.pressed(16))) {
                            if (slotIndex == 0 && state2 == 8) {
                                int lastMidfield = -1;
                                int lastDefender = -1;
                                // This scan assumes slots 1..10 are ordered by stance.
                                // lastDefender is the slot before the first stance other than 1,
                                // and lastMidfield is the slot before the next stance other than
                                // 2. For example, stances 1,1,1,1,2,2,2,2,3,3 give lastDefender 4
                                // and lastMidfield 8.
                                for (int i = 1; i < 11; i++) {
                                    if (lastDefender == -1 && map.units[i].stance != 1) {
                                        lastDefender = i - 1;
                                    }
                                    if (lastDefender != -1 && lastMidfield == -1 && map.units[i].stance != 2) {
                                        lastMidfield = i - 1;
                                    }
                                }
                                if (GameState.tapped(11)) {
                                    Unit.selectedUnit = map.units[GameState.randomInt(1, lastDefender)];
                                    moveTo2(Unit.selectedUnit.posX, Unit.selectedUnit.posY, 5120, false);
                                } else if (GameState.tapped(17)) {
                                    Unit.selectedUnit = map.units[GameState.randomInt(1, lastDefender)];
                                    moveTo2(Unit.selectedUnit.posX, Unit.selectedUnit.posY, 5120, true);
                                } else if (GameState.tapped(6)) {
                                    Unit.selectedUnit = map.units[GameState.randomInt(lastMidfield, 10)];
                                    moveTo2(Unit.selectedUnit.posX, Unit.selectedUnit.posY, 5120, false);
                                }
                                // Resetting the input timing stops the same press from being read
                                // again on the next frame.
                                GameState.inputHoldTime = 0L;
                                GameState.inputCount = 0;
                                GameState.inputStamp = TournamentData.getMillis();
                            } else if (!blocked2 && this != partner) {
                                if (active2) {
                                    // Forcing animDone and clearing the cooldown lets the aiState
                                    // 13 case release this unit on its next pass.
                                    if (state2 == 13 && moveMode == 1) {
                                        animDone = true;
                                        cooldownUntil = 0L;
                                    }
                                    if (GameState.tapped(11) && state2 != 13) {
                                        actionMode = 5;
                                        actionStep = 0;
                                        GameState.pendingFlag = true;
                                    } else if (GameState.tapped(17) && state2 != 13) {
                                        actionMode = 5;
                                        actionStep = 0;
                                        aggressive = true;
                                        GameState.pendingFlag = true;
                                    } else if (GameState.tapped(6) && state2 != 13) {
                                        actionMode = 3;
                                        actionStep = 1;
                                        GameState.pendingFlag = true;
                                    } else if (GameState.pressed(16)) {
                                        actionMode = 6;
                                        actionStep = 0;
                                    }
                                } else if (nearestEnemy != null && map != nearestEnemy.map || partner != null && map != partner.map) {
                                    if (world.cursor.state2 != 8) {
                                        boolean cancelled;
                                        if (GameState.pressed(11)) {
                                            if (distance <= 1280) {
                                                cancelAction();
                                                cancelled = true;
                                            } else if (nearestEnemy != null) {
                                                chaseSlot(nearestEnemy.slotIndex);
                                                cancelled = false;
                                            } else if (partner != null) {
                                                chaseSlot(partner.slotIndex);
                                                cancelled = false;
                                            } else {
                                                pendingAction = 1;
                                                cancelled = false;
                                            }
                                        } else {
                                            if (GameState.pressed(6)) {
                                                markFinished();
                                            }
                                            cancelled = false;
                                        }
                                        // updateSelectable only runs when the action was cancelled
                                        // and no goal run is pending.
                                        if (cancelled && pendingAction == 0) {
                                            updateSelectable();
                                        }
                                    }
                                } else {
                                    // pendingAction is set to 1 before any shot type is chosen, so
                                    // the goal run below is skipped.
                                    pendingAction = 1;
                                    if (map.direction == 1) {
                                        if (GameState.pressed(11)) {
                                            setShotType(2);
                                            actionStep = 6;
                                        } else if (GameState.pressed(17)) {
                                            setShotType(2);
                                            actionStep = 6;
                                            aggressive = true;
                                        } else if (GameState.pressed(6)) {
                                            setShotType(4);
                                            actionStep = 6;
                                        }
                                    } else if (GameState.pressed(6)) {
                                        setShotType(4);
                                        actionStep = 6;
                                    }
                                }
                            } else if (GameState.pressed(11) && state2 != 13) {
                                if (map.direction == 1 && active2) {
                                    actionMode = 5;
                                    actionStep = 0;
                                    GameState.pendingFlag = true;
                                } else {
                                    actionMode = 5;
                                    actionStep = 0;
                                    pushing = true;
                                    if (map.direction == 1) {
                                        GameState.pendingFlag = true;
                                    }
                                }
                            } else if (GameState.pressed(17) && state2 != 13) {
                                if (active2) {
                                    actionMode = 5;
                                    actionStep = 0;
                                    aggressive = true;
                                    GameState.pendingFlag = true;
                                } else if (map.direction == 1) {
                                    actionMode = 5;
                                    actionStep = 0;
                                    aggressive = true;
                                    pushing = true;
                                    GameState.pendingFlag = true;
                                }
                            } else if (GameState.pressed(6) && state2 != 13) {
                                actionMode = 3;
                                actionStep = 1;
                                if (map.direction == 1) {
                                    GameState.pendingFlag = true;
                                }
                            } else if (GameState.pressed(16)) {
                                actionMode = 9;
                                actionStep = 0;
                            }
                        } else if (slotIndex == 0 && state2 == 8 && lastClickTime != 0L && GameState.getMillis() - lastClickTime > 3000L) {
                            lastClickTime = 0L;
                            findTarget(map.leftSide ? 2 : 6, 3);
                            moveTo2(targetX2, targetY2, 5120, false);
                        } else if (GameState.pendingMenu && map.direction == -1) {
                            map.setMenu(true);
                            GameState.menuTime = TournamentData.getMillis();
                            GameState.pendingMenu = false;
                        }
                    } else if (active2) {
                        // Blocking is decided once, then the mode and cancel target are reset to
                        // -1 so the decision does not repeat.
                        decideBlock(cancelTarget);
                        actionStep = 0;
                        actionMode = 0;
                        cancelTarget = -1;
                        GameState.inputHoldTime = 0L;
                        GameState.inputCount = 0;
                        GameState.inputStamp = TournamentData.getMillis();
                    }
                    if (subState == 1 || subState == 0) {
                        // cellIndex is borrowed as the team id only for updateAi2 and then
                        // restored, so an unassigned unit still reads -1 afterwards.
                        int savedCell = this.cellIndex;
                        if (this.cellIndex == -1) {
                            this.cellIndex = map.teamId;
                        }
                        updateAi2();
                        this.cellIndex = savedCell;
                    }
                    // Pending input is dropped when either side's slot 0 is under control, or when
                    // no action is in progress and no attack index 2-4 is set. pendingActionTarget
                    // is only reset in the first case.
                    if (map.units[0].active2 || world.units[0].active2
                            || actionMode == 0 && attackIndex != 2 && attackIndex != 4 && attackIndex != 3 && GameState.pendingFlag) {
                        GameState.pendingFlag = false;
                        GameState.pendingFace = -1;
                        waitingFlag = false;
                        holdPosition = false;
                        pendingOrder = false;
                        if (map.units[0].active2 || world.units[0].active2) {
                            pendingActionTarget = -1;
                        }
                    }
                }
                if (active2 && Board.matchMode == 0) {
                    updateSpriteFrame();
                }
                if ((Board.matchMode == 5 && Board.stage == 6 || GameState.replayMode) && map.teamId == Board.eventTeam && slotIndex != 0 && GameState.hitCheck
                        && (Board.eventUnit == null || slotIndex != Board.eventUnit.slotIndex)) {
                    GameState.toScreen(posX, posY, 0);
                    // The hit box is strict on all sides. With hitX 100, a screenX of 91..109
                    // matches, giving a 19 by 19 pixel square.
                    if (GameState.screenX < GameState.hitX + 10 && GameState.screenY < GameState.hitY + 10
                            && GameState.screenX > GameState.hitX - 10 && GameState.screenY > GameState.hitY - 10) {
                        velY = 0;
                        velX = 0;
                        active = false;
                        if (Board.matchMode == 5 || GameState.replayMode) {
                            Board.eventSlot = slotIndex;
                            // hitPlayer records whether this unit started further along the
                            // camera's projected x than the event unit did.
                            hitPlayer = TouchMapper.getCamera().project(initPosX, initPosY, 0.0F)[0]
                                    > TouchMapper.getCamera().project(Board.eventUnit.initPosX, Board.eventUnit.initPosY, 0.0F)[0];
                            setAnimation(170, false, active);
                        }
                        setState(11);
                        targetX3 = posX;
                        targetY3 = posY;
                        moveMode = 0;
                    }
                }
                if (hasOrder) {
                    if (retreating) {
                        map.setMenu(false);
                    }
                    Board.orderIssued = true;
                    // A high ball (posH over 2560) first plays animation 118. The order is
                    // completed once that animation has finished.
                    if (Ball.current.posH > 2560) {
                        setAction(118);
                    } else {
                        hitDelay = 0;
                        map.sawFlag[slotIndex] = true;
                    }
                    if (animId == 118 && animDone) {
                        hitDelay = 0;
                        map.sawFlag[slotIndex] = true;
                        hasOrder = false;
                        Board.orderTimer = 0;
                    }
                    if (!Board.skipIntercept && (Ball.mode == 8 || Ball.mode == 2)) {
                        int halfWidth = sprite.getTileSet().getFrameWidth(animDuration) / 2;
                        int reach = sprite.getTileSet().getFrameHeight(animDuration) / 2 + halfWidth;
                        GameState.toScreen(posX, posY, 0);
                        int leftX = GameState.screenX;
                        int top = GameState.clampY(GameState.screenY, halfWidth + GameState.screenY);
                        int rightX = GameState.screenX;
                        int bottom = GameState.clampY(GameState.screenY, reach + GameState.screenY);
                        if (Ball.interceptCheck) {
                            // The roll succeeds when it is below the table entry. Row 1 applies
                            // only to event type 7 whose event unit has flag 0x200. The column
                            // comes from level, which stays at its default 2 unless the ball
                            // height passes a threshold.
                            int roll = GameState.randomInt(1, 100);
                            // chance table: row by event, column by ball height band
                            int[][] chances = {{0, 95, 95}, {0, 90, 80}};
                            int row = Board.eventType == 7 && Board.eventUnit != null && (Board.eventUnit.flags & 0x200) != 0 ? 1 : 0;
                            // With top 110 and bottom 150, the first threshold is 150 - 26 = 124
                            // and the second is (150 + 150 + 110) / 3 = 136. Java integer division
                            // truncates toward zero in both.
                            if (Ball.current.posH > (top - bottom) * 13 / 20 + bottom) {
                                level = 0;
                            } else if (Ball.current.posH > (bottom + bottom + top) / 3) {
                                level = 1;
                            }
                            if (roll < chances[row][level]) {
                                kickFrom(this);
                                // count is still 1 here, so hasOrder is cleared for slots 1..10
                                // and slot 0 keeps its order.
                                for (; count < 11; count++) {
                                    map.units[count].hasOrder = false;
                                }
                                Board.orderTimer = 0;
                                GameState.setTimer(150);
                            }
                        }
                    }
                } else {
                    if (active2) {
                        controlledFrames++;
                    } else if (trackedUnit == this) {
                        trackedTime += Ball.frameStep;
                    }
                    if (pendingAction == 0 && !attackPhase) {
                        Ball target = world.units[targetSlot];
                        // Both 2048 and runSpeed are compared against a squared distance. runSpeed
                        // therefore acts as a squared arrival radius around the goal.
                        int targetDistance = GameState.distSq(target.posX - posX, target.posY - posY);
                        if (state2 == 9 && animId == 0) {
                            animDone = true;
                        }
                        map.setTarget(slotIndex, targetSlot);
                        if (targetDistance < 2048) {
                            if (GameState.distSq(goalX - posX, goalY - posY) < runSpeed) {
                                halt(false);
                                setHeadingAndLast(heading2);
                            } else {
                                issueMove(goalX, goalY, ballNear);
                            }
                        } else if (GameState.distSq(goalX - posX, goalY - posY) < runSpeed) {
                            updateSelectable();
                        } else {
                            issueMove(goalX, goalY, true);
                        }
                    }
                    // The AI switch is skipped only on the final frame of animation frames 174 or
                    // 175.
                    if (animFrame != 174 && animFrame != 175 || !animDone) {
                        switch (state2) {
                            case 0:
                            case 1:
                                if (!animDone && !active) {
                                    if (isIdle()) {
                                        if (canStartChase()) {
                                            returnHome();
                                            return;
                                        }
                                        if (pursueBall()) {
                                            updateTurn();
                                        }
                                        return;
                                    }
                                    // Only a controlled unit in animation 29 or 30 falls through,
                                    // via break, to followPlayer at the end.
                                    if (animId != 29 && animId != 30 || !active2) {
                                        return;
                                    }
                                    break;
                                }
                                if (partner == this && this == activeUnit) {
                                    int aimDirection = GameState.toDirection(GameState.aimX, GameState.aimY);
                                    int moveDirection = GameState.toDirection(velX, velY);
                                    // The facing is doubled to match toDirection's scale when the
                                    // unit is standing still; for example, facing 3 becomes 6.
                                    // count becomes 0 when the aim is within one step of the
                                    // motion, which skips the turn branch below.
                                    if (GameState.abs(wrapDelta15(aimDirection, velX == 0 && velY == 0 ? facing << 1 : moveDirection)) < 2) {
                                        count = 0;
                                    }
                                }
                                if (subState == 7) {
                                    planOrders(false);
                                    return;
                                }
                                if (canEngage()) {
                                    // The tackle chance is 90 for slot 0. Otherwise it is
                                    // lerpScaled(tackleRating, 15, 35), kept whole when boostLevel
                                    // is 0 or below and cut to 3/5 when boosted: 25 becomes 15.
                                    // The distance under 5120 is required as well.
                                    if (!retreating && (slotIndex != 0 || !map.isBlocked(posX, posY)) && isOutOfRange(facing + 4 & 7, nearestEnemy.facing)
                                            && (MathUtil.randomRange(0, 100)
                                            < (slotIndex == 0 ? 90 : lerpScaled(tackleRating, 15, 35) * (boostLevel <= 0 ? 5 : baseMode) / 5) && distance < 5120)) {
                                        beginMove();
                                        return;
                                    }
                                    startPursuit();
                                    return;
                                }
                                // A unit still turning toward targetFacing handles chase or motion first
                                // and returns before the subState dispatch.
                                if ((targetFacing & 7) != (facing & 7) && count != 0) {
                                    if (canStartChase()) {
                                        returnHome();
                                        return;
                                    }
                                    if (pursueBall()) {
                                        updateTurn();
                                        return;
                                    }
                                    if (partner == this && facing == heading2) {
                                        return;
                                    }
                                    if (subState != 2 && subState != 3 && subState != 4) {
                                        updateMotion2();
                                        return;
                                    }
                                    setLastHeading(facing);
                                    return;
                                }
                                switch (subState) {
                                    case 0:
                                        resetState2();
                                        break;
                                    case 1:
                                        updateBehavior();
                                        break;
                                    case 2:
                                        decideAction(2, false);
                                        break;
                                    case 3:
                                        decideAction(3, false);
                                        break;
                                    case 4:
                                        decideAction(4, false);
                                        break;
                                    case 5:
                                        startPursuit();
                                        break;
                                    case 6:
                                        beginMove();
                                        break;
                                    case 8:
                                        startDive();
                                        break;
                                    case 11:
                                        startAction();
                                        break;
                                    case 13:
                                        executeKick();
                                        break;
                                    default:
                                        break;
                                }
                                if (canStartChase()) {
                                    returnHome();
                                    return;
                                }
                                if (pursueBall()) {
                                    updateTurn();
                                }
                                return;
                            case 2:
                            case 3:
                            case 4:
                                if (animDone) {
                                    if (animId != 47 && animId != 36 && animId != 50) {
                                        // A unit past posY ±86272 is reset and sent back to that
                                        // line, keeping its x.
                                        if (posY > 86272) {
                                            resetState2();
                                            issueMove(posX, 86272, false);
                                        } else if (posY < -86272) {
                                            resetState2();
                                            issueMove(posX, -86272, false);
                                        } else if (state2 == 3) {
                                            pauseFor(lerpScaled(energy, 40, 25));
                                        } else {
                                            resetState2();
                                        }
                                    } else {
                                        enterIdle();
                                    }
                                    if (retreating) {
                                        return;
                                    }
                                    return;
                                }
                                if (active2) {
                                    updateAction();
                                    return;
                                }
                                if (animId != 15 && animId != 36 && animId != 50) {
                                    if (state2 == 2) {
                                        if (slotBusy[map.teamId]) {
                                            slotBusy[map.teamId] = false;
                                            if (slotIndex != 0) {
                                                register();
                                                if (map.nextStep == 0) {
                                                    actionMode = 5;
                                                    actionStep = 0;
                                                    return;
                                                }
                                            }
                                            return;
                                        }
                                        if (animId == 13 && GameState.distSq(posX - map.focusX, posY - map.focusY) > 1280) {
                                            velY = 0;
                                            velX = 0;
                                            return;
                                        }
                                    }
                                    return;
                                }
                                // level is still 2 here, so animation 15 starts moving on animTime
                                // 2 and others on 3.
                                if (animTime >= (animId != 15 ? 3 : level)) {
                                    advanceVelocity();
                                }
                                if (velX == 0 && velY == 0) {
                                    return;
                                }
                                fireShot();
                                return;
                            case 5:
                                // Tackle window by aggression: under 65 gives 1 frame, 65-74 gives
                                // 2, 75-84 gives 3, and 85 or more gives 4. For example, 80 calls
                                // tryTackle on animTime 3, 4 and 5.
                                if (aggression >= 65) {
                                    if (aggression < 75) {
                                        count = 2;
                                    } else if (aggression < 85) {
                                        count = 3;
                                    } else {
                                        count = 4;
                                    }
                                }
                                if (animDone) {
                                    lastActionTime = TournamentData.getMillis();
                                    resetState2();
                                    return;
                                }
                                if (animTime > 2 && animTime <= count + 2) {
                                    tryTackle();
                                }
                                return;
                            case 6:
                                {
                                    // Engage frames by aggression: under 70 gives 8, 70-84 gives
                                    // 9, and 85 or more gives 10. engageAdjacent runs while
                                    // animTime is below that number.
                                    int frameLimit = 10;
                                    if (aggression < 70) {
                                        frameLimit = 8;
                                    } else if (aggression < 85) {
                                        frameLimit = 9;
                                    }
                                    if (animDone) {
                                        if (nearestEnemy != null) {
                                            pauseFor(lerpScaled(energy, 33, 16));
                                            return;
                                        }
                                        pendingAction = 1;
                                        resetState2();
                                        return;
                                    }
                                    if (animTime < frameLimit) {
                                        engageAdjacent();
                                    }
                                    return;
                                }
                            case 7:
                                if (Board.matchMode == 6) {
                                    setSpeed(0);
                                    setState(0);
                                    return;
                                }
                                updateIdle();
                                return;
                            case 8:
                                if (!active2) {
                                    halt(false);
                                }
                                // Later tests win, so button 4 overrides 3, and 3 overrides 2.
                                // With only button 1 pressed, count stays 1. With no button
                                // pressed, count is -1 and no search runs.
                                if (!GameState.pressed(1)) {
                                    count = -1;
                                }
                                if (GameState.pressed(2)) {
                                    count = 5;
                                }
                                if (GameState.pressed(3)) {
                                    count = 7;
                                }
                                if (GameState.pressed(4)) {
                                    count = 3;
                                }
                                if (Unit.selectedUnit != null) {
                                    if (count != -1 && Unit.selectedUnit.findTarget(count, 4)) {
                                        Unit.selectedUnit = Board.teams[map.teamId].units[targetIndex];
                                    }
                                    Board.markerX = Unit.selectedUnit.posX;
                                    Board.markerY = Unit.selectedUnit.posY;
                                    // The marker is overwritten in place, so after this block
                                    // Board.markerX/Y hold screen coordinates, not world ones.
                                    GameState.toScreen(Board.markerX, Board.markerY, 0);
                                    Board.markerX = GameState.screenX;
                                    Board.markerY = GameState.screenY;
                                }
                                if (animDone) {
                                    if (animId != 104 && animId != 103) {
                                        int flagCount = GameState.flagCount;
                                        if (animId == 108 && Board.matchMode == 0 && !map.isBlocked(posX, posY) && slotIndex != 0) {
                                            setGuard(0);
                                            return;
                                        }
                                        if (subState == 3) {
                                            anchorX3 = targetX3;
                                            // The anchor is saved 256 below the target in y,
                                            // together with the current moveMode, before the
                                            // attack starts.
                                            anchorY3 = targetY3 + 256;
                                            buffTimer = moveMode;
                                            startAttack();
                                        }
                                        return;
                                    }
                                    if (Board.matchMode != 4) {
                                        attackPending = false;
                                        startDive();
                                        return;
                                    }
                                }
                                return;
                            case 9:
                                // In this state animDone comes from the readyAt timer, not from
                                // the animation.
                                animDone = readyAt <= GameState.getNow();
                                if (animDone) {
                                    velY = 0;
                                    velX = 0;
                                    if (animId == 17) {
                                        enterIdle();
                                        return;
                                    }
                                    if (lastStepTime <= GameState.getNow()) {
                                        if (subState == 5) {
                                            if (canEngage()) {
                                                startPursuit();
                                                return;
                                            }
                                            resetState2();
                                            return;
                                        }
                                        if (subState != 1) {
                                            resetState2();
                                            return;
                                        }
                                        resetState2();
                                        if (retreating) {
                                            return;
                                        }
                                        return;
                                    }
                                    setAction(0);
                                    return;
                                }
                                advanceVelocity();
                                return;
                            case 10:
                                if (animId >= 2 && animId <= 9) {
                                    if (canStartChase()) {
                                        returnHome();
                                    } else if (pursueBall()) {
                                        updateTurn();
                                    }
                                    if (!animDone) {
                                        // While the animation runs, each frame pushes idleTicks
                                        // one tick later, which extends the walking window below.
                                        idleTicks += 1L;
                                        return;
                                    }
                                    setAction(1);
                                    return;
                                }
                                if (GameState.getNow() <= idleTicks) {
                                    int moveSpeed;
                                    // A controlled unit uses the controlled speeds. A ball-near
                                    // unit runs with action 32, and otherwise it walks with action
                                    // 1.
                                    if (ballNear) {
                                        moveSpeed = active2 ? controlledRunSpeed : runSpeed;
                                        setAction(32);
                                    } else {
                                        moveSpeed = active2 ? frameTarget : speed;
                                        setAction(1);
                                    }
                                    setVelocityNormalized(moveSpeed, facing);
                                    velX = offsetX;
                                    velY = offsetY;
                                    if (active2) {
                                        if (followUp != 0) {
                                            chainAction();
                                            return;
                                        }
                                        followPlayer(this);
                                    }
                                    return;
                                }
                                setSpeed(1);
                                return;
                            case 11:
                                if (active) {
                                    if (animDone) {
                                        if (facing != targetFacing) {
                                            updateMotion2();
                                            return;
                                        }
                                        switch (subState) {
                                            case 0:
                                                resetState2();
                                                return;
                                            case 1:
                                                updateBehavior();
                                                return;
                                            case 11:
                                                startAction();
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                    chaseTarget();
                                    return;
                                }
                                advanceVelocity();
                                if (animDone) {
                                    if (animId == 36) {
                                        enterIdle();
                                        return;
                                    }
                                    if (animId == 48) {
                                        Ball.blocked = false;
                                        resetState2();
                                        return;
                                    }
                                    if (animId != 55 && animId != 35 && animId != 36 && animId != 54 && animId != 92) {
                                        resetState2();
                                    }
                                    return;
                                }
                                chaseTarget();
                                return;
                            case 12:
                                if (animDone && lastStepTime <= GameState.getNow()) {
                                    if (role != 20) {
                                        resetState2();
                                        return;
                                    }
                                    setAction(33);
                                }
                                return;
                            case 13:
                                if (!animDone && !active) {
                                    return;
                                }
                                // If the ball has left the bounds, the unit is stopped, the block
                                // is released and the state is reset instead of kicking.
                                if (!GameState.inBounds(Ball.current.posX, Ball.current.posY, 0)) {
                                    setSpeed(0);
                                    setState(0);
                                    Ball.blocked = false;
                                    resetState2();
                                    return;
                                }
                                if (subState == 13) {
                                    executeKick();
                                    return;
                                }
                                if (moveMode == 3) {
                                    setSelected(true);
                                    setLinkMode(1);
                                    setHeadingAndLast(facing + turnOffset & 7);
                                    turnOffset = -1;
                                } else if (moveMode == 1) {
                                    if (retreating && actionMode == 6) {
                                        return;
                                    }
                                    // While the cooldown runs, the unit waits. queuedMove is
                                    // raised only on the tick just before expiry; for example,
                                    // with cooldownUntil 100 it is raised at tick 99. It is
                                    // cleared below once the move is made.
                                    if (cooldownUntil > GameState.getNow()) {
                                        if (cooldownUntil - 1L == GameState.getNow()) {
                                            queuedMove = true;
                                        }
                                        return;
                                    }
                                    cooldownUntil = 0L;
                                    map.focusIndex = -1;
                                } else {
                                    turnOffset = -1;
                                }
                                Ball.blocked = false;
                                followPlayer(this);
                                arrived = true;
                                if (moveMode == 3) {
                                    // In moveMode 3 the ball is nudged one controlled-speed step
                                    // in the facing direction.
                                    setVelocityNormalized(frameTarget, facing & 7);
                                    Ball.current.posX += offsetX;
                                    Ball.current.posY += offsetY;
                                }
                                // The first facing is kept for an empty cell, but moveMode 3 below
                                // overwrites it unconditionally.
                                if (this.cellIndex != -1 && pendingCell[this.cellIndex] == -1) {
                                    pendingCell[this.cellIndex] = facing;
                                }
                                if (attackIndex != -1) {
                                    setLinkMode(1);
                                }
                                if (moveMode == 3) {
                                    if (this.cellIndex != -1) {
                                        pendingCell[this.cellIndex] = facing;
                                    }
                                    Ball.formationDirty = true;
                                }
                                // moveMode is consumed here. It becomes 7 when the ball is near,
                                // otherwise the default 3.
                                moveMode = ballNear ? 7 : baseMode;
                                updateBehavior();
                                queuedMove = false;
                                return;
                            case 14:
                                if (animDone) {
                                    if (subState == 0) {
                                        // For substates 0 and other than 2-4 the unit is fully
                                        // reset and its queue cancelled. Substates 2-4 re-decide
                                        // with the second flag set.
                                        resetState();
                                        cancelQueue();
                                        moveMode = 7;
                                        setSpeed(0);
                                        setState(1);
                                        if (retreating) {
                                            return;
                                        }
                                        return;
                                    }
                                    switch (subState) {
                                        case 2:
                                        case 3:
                                        case 4:
                                            decideAction(subState, true);
                                            return;
                                        default:
                                            resetState();
                                            cancelQueue();
                                            moveMode = 7;
                                            setSpeed(0);
                                            setState(1);
                                            if (retreating) {
                                                return;
                                            }
                                            return;
                                    }
                                }
                                return;
                            case 15:
                                if (animDone) {
                                    switch (subState) {
                                        case 1:
                                            updateBehavior();
                                            return;
                                        case 2:
                                        case 3:
                                        case 4:
                                            decideAction(subState, true);
                                            return;
                                        default:
                                            resetState2();
                                            return;
                                    }
                                }
                                // Only an unfinished animation in state 15 breaks out of the
                                // switch and reaches followPlayer.
                                break;
                            default:
                                return;
                        }
                        // Every other path returns early, so followPlayer is reached only through
                        // the two breaks above.
                        followPlayer(this);
                    }
                }
            }
        }
    }

    /*
     * Most fields are static, so activeUnit, partner, player and the side-indexed arrays are shared by
     * every Unit. units, slotBusy and pickedUnits are indexed by map.side and 1 - map.side and need
     * two entries each.
     */
    private static int stunCounter;
    public int animX;
    public int animY;
    private int queueRank;

    public final void resetState2() {
        if (this == activeUnit) {
            // Doubles the octant facing, so facing 3 gives aimAngle 6.
            aimAngle = facing << 1;
        }

        velX = 0;
        velY = 0;
        state2 = 0;
        subState = 0;
        // Faces the ball when actionType is 101, unless animId is 107.
        if (actionType == 101 && animId != 107) {
            facing = directionOctantCoarse(Ball.current.posX - posX, Ball.current.posY - posY);
        }

        targetFacing = facing;
        // flagged is consumed once, and action 40 starts only if active2 is set.
        if (flagged && active2) {
            flagged = false;
            this.setAction(40);
        } else {
            this.setAction(0);
        }

        if (active2) {
            followPlayer(this);
        }

        // partner is released only when it is this unit and active2 is set.
        if (this == partner && active2) {
            partner = null;
        }
    }

    public final void moveTo2(int x, int y, int mode, boolean immediate) {
        subState = 3;
        // aiMode is 3 for an immediate move and 2 otherwise.
        aiMode = !immediate ? 2 : 3;
        this.targetX3 = x;
        this.targetY3 = y;
        if (immediate) {
            // Runs before moveMode is set, so this step uses the previous mode.
            moveTowardTarget(this.targetX3, this.targetY3, true);
        }

        this.moveMode = mode;
        GameState.distance(this.targetX3 - posX, this.targetY3 - posY);
        dampPosition();
    }

    // Writes the player's statistics, each clamped to 0..99, into the buffer.
    protected final void saveState(byte[] buffer) {
        // The buffer needs at least 14 bytes.
        int baseTime = GameState.matchLength();
        if (baseTime > 120) {
            baseTime = 120;
        }

        byte offset = 0;
        int maxVal = animY != 0 ? animY : baseTime;
        // This byte and the next are not clamped, and the byte cast keeps only the low 8 bits.
        // maxVal is animY, or the match length capped at 120 when animY is 0.
        buffer[offset++] = (byte) (maxVal - animX);
        // Integer division at every step. For example, ageCounter 320000 at frameRate 25 gives
        // 10000, then 50000, then 2000, then 2.
        baseTime = (ageCounter >> 5) * 5 / GameState.frameRate() / 1000;
        buffer[offset++] = (byte) baseTime;
        buffer[offset++] = (byte) GameState.clamp(attackStat, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(actionPoints, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(actionCount, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(agilityStat, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(attackCount, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(chaseCount, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(damageTaken, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(healCounter, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(specialCount, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(damageDealt, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(ageTicks, 0, 99);
        buffer[offset++] = (byte) GameState.clamp(freezeCounter, 0, 99);
    }

    public final void select() {
        // Does nothing when this unit is already active.
        if (activeUnit != this) {
            // The previous active unit loses its per-turn state before activeUnit switches.
            if (activeUnit != null) {
                lastTimestamp = GameState.now();
                activeUnit.fleeIndex = -1;
                activeUnit.attackIndex = -1;
                activeUnit.retreating = false;
                activeUnit.ballNear = false;
                activeUnit.turning = false;
                activeUnit.updateHighlight(false);
                activeUnit.attackStage = 0;
                actionMode = 0;
                activeUnit.pendingAction = -1;
            }

            retreating = true;
            activeUnit = this;
            lastStepTime = 0L;
            if (Board.matchState == 0 && !active2) {
                pendingAction = 1;
            }

            if (slotIndex != 0) {
                updateHighlight(false);
            }

            cellIndex = map.side;
            // frameTable2 is indexed by side and needs an entry for each value of map.side.
            frameTable2[cellIndex] = -1;
            attackStage = 0;
            actionMode = 0;
            pendingAction = -1;
            GameState.showLabel(GameState.playerLabel(map.side, slotIndex));
        }
    }

    public final void findTarget() {
        int minX = map.attacksRight ? GameState.fieldX << 8 : -135168;
        int farX = GameState.fieldY << 8;
        int nearX = GameState.fieldWidth << 8;
        int limitX = GameState.fieldLimit;
        int farZoneX = farX + 15360;
        int midZoneX = farX + 35840;
        int backZoneX = farX + 66560;
        Unit adjacent;
        // The scan order depends on the sign of posY. targetSlot2 records which pass found a unit
        // (2 first, 1 second, 3 third), not which zone it was, so the back zone can get slot 1 or
        // slot 3.
        if (this.posY > 0) {
            adjacent = scanForTarget(map.side, false, minX, midZoneX, nearX, 30720);
            if (adjacent == null) {
                adjacent = scanForTarget(map.side, false, minX, backZoneX, nearX, 20480);
                if (adjacent == null) {
                    adjacent = scanForTarget(map.side, false, minX, farZoneX, nearX, 20480);
                    if (adjacent != null) {
                        targetSlot2 = 3;
                    }
                } else {
                    targetSlot2 = 1;
                }
            } else {
                targetSlot2 = 2;
            }
        } else {
            adjacent = scanForTarget(map.side, false, minX, midZoneX, nearX, 30720);
            if (adjacent == null) {
                adjacent = scanForTarget(map.side, false, minX, farZoneX, nearX, 20480);
                if (adjacent == null) {
                    adjacent = scanForTarget(map.side, false, minX, backZoneX, nearX, 20480);
                    if (adjacent != null) {
                        targetSlot2 = 3;
                    }
                } else {
                    targetSlot2 = 1;
                }
            } else {
                targetSlot2 = 2;
            }
        }

        // Fallback when no zone scan finds a unit: targetSlot2 is forced to 2 and targetIndex to
        // -1.
        if (adjacent == null) {
            targetIndex = -1;
            targetSlot2 = 2;
            int chaseRange = GameState.halfLength << 8 << 1;
            leader = this.map.players[this.map.nearestPlayer(targetX2, targetY2, true, true, false, false)];
            int bestDist = -1;

            // Falls back to the last teammate (other than this one) close enough to the goal line.
            for (int i = 1; i < 11; i++) {
                int cx = this.map.attacksRight ? GameState.halfLength - 8 : -GameState.halfLength + 8;
                int dx = (cx << 8) - this.map.players[i].posX;
                int dy = 0 - map.players[i].posY;
                int dist = GameState.distance(dx, dy) >> 8;
                if (dist < chaseRange && i != slotIndex) {
                    // bestDist holds a player index, not a distance. A later index overwrites an
                    // earlier one, so the highest qualifying index wins, and slot 0 is never
                    // considered.
                    bestDist = i;
                }
            }

            if (bestDist != -1) {
                adjacent = this.map.players[bestDist];
            }
        }

        if (adjacent != null) {
            targetX2 = adjacent.posX;
            targetY2 = adjacent.posY;
            int goalDist;
            if (this.map.attacksRight) {
                goalDist = GameState.abs(135168 - adjacent.posX);
            } else {
                goalDist = GameState.abs(-135168 - adjacent.posX);
            }

            int leadX;
            // The lead along the attack direction is 15360 when the unit is more than 25600 from
            // the goal X. Otherwise it is half the gap, so a gap of 10000 gives 5000.
            if (goalDist > (25 << 8) * 4) {
                leadX = (15 << 8) * 4;
            } else {
                leadX = goalDist / 2;
            }

            // The vertical offset is a twentieth of the gap to the ball, so a gap of 4000 gives
            // 200.
            int shiftY = GameState.abs(Ball.current.posY - adjacent.posY) / 20;
            boolean flip;
            // flip is set in the positive-posY half when attacking right, or in the negative half
            // when attacking left. A posY of exactly 0 never flips.
            if ((this.posY <= 0 || !this.map.attacksRight) && (this.posY >= 0 || this.map.attacksRight)) {
                flip = false;
            } else {
                flip = true;
            }

            if (this.map.attacksRight) {
                targetX2 = GameState.clamp(adjacent.posX + leadX, GameState.fieldX << 8, 135168);
            } else {
                targetX2 = GameState.clamp(adjacent.posX - leadX, -135168, -GameState.fieldX << 8);
            }

            if (flip) {
                shiftY = -shiftY;
            }

            // Keeps targetY2 within ±|farX| whatever the sign of GameState.fieldY.
            targetY2 = GameState.clamp(adjacent.posY + shiftY, -GameState.abs(farX), GameState.abs(farX));
            leader = adjacent;
        }

        // The jitter is added last, so it also applies to the fallback target and to a
        // targetX2/targetY2 left over from an earlier call.
        int spread = lerpScaled(cameraAngle, 3840, 0);
        targetX2 += GameState.random(-spread, spread);
        targetY2 += GameState.random(-spread, spread);
    }

    public final void beginTurn() {
        hitFlag2 = -1;
        lastAction = -1;
        Board.home.busy = false;
        Board.away.busy = false;
        if (!isAuto) {
            Board.away.resetAi();
        }

        if ((Ball.mode == 9 || Ball.mode == 1) && player != null && player != this && player.isInRegion() && player.map.side != this.map.side) {
            GameState.playSound(80);
        }

        targetIndex2 = -1;
        pushing = false;
        GameState.passChain = 0;
        GameState.passChainTimer = 0;
        GameState.passChainTime = 0L;
        idleStartTime = 0L;
        if (this != player) {
            if (this.map.side == 0) {
                Board.tutorialStep = 0;
            }

            if (map.side != Board.focusUnit.map.side && Board.eventType != 8) {
                Board.eventType = -1;
            }

            // markerTimers holds 11 entries per side, so side 1 starts at index 11 and the array
            // needs 22 entries.
            GameState.markerTimers[this.slotIndex + this.map.side * 11] = 30;
            attackStat++;
        }

        if (player != null && player.map.side != this.map.side) {
            GameState.possessionTime = 0;
        }

        fastMove = false;
        int i;
        // The own side's slot is freed only if this unit holds it or is not blocked2. The other
        // side's slot is always freed below.
        if (units[map.side] != null) {
            if (units[map.side] == this || !blocked2) {
                if (units[map.side] == this) {
                    GameState.playSound(88);
                }

                slotBusy[map.side] = false;
                units[map.side] = null;
            }
        }

        // Checked before units[1 - map.side] is emptied below.
        if (units[world.side] != null) {
            GameState.playSound(189);
        }

        slotBusy[1 - map.side] = false;
        units[1 - map.side] = null;
        Board.pendingEvent = -1;
        // The previously active unit loses active2 and becomes player before this unit takes over
        // as nearestEnemy further down.
        if (nearestEnemy != null) {
            nearestEnemy.active2 = false;
            player = nearestEnemy;
        }

        lastStepTime = 0L;
        pendingAction = -1;
        if (lastTarget != null && map.side != lastTarget.map.side) {
            lastTarget = null;
        }

        if (slotIndex == lastSlot || activeUnit != null && map != activeUnit.map) {
            lastSlot = -1;
        }

        active2 = true;
        nearestEnemy = this;
        // the holder, as the challenge (rollAttack) reads him
        ballCarrier = this;
        // and as the board's keeper reads him
        holder = this;
        if (isEngaged2()) {
            setAction(0);
            Ball.recoverUntil = GameState.now();
        }

        cooldown2 = 0;
        // A pending attack turns into a grab only for the recorded victim while a candidate
        // exists. The attack record is cleared either way.
        if (attacking) {
            if (this == lastVictim && grabCandidate != null) {
                grabTriggered = true;
                if (state2 == 0) {
                    state2 = 1;
                }

                holdTimer = 0;
            }

            grabCandidate = null;
            lastVictim = null;
            attacking = false;
        } else if (player != null && player.map.side == 1 && map.side == 0 && GameState.distance(posX - player.posX, posY - player.posY) < 7680) {
            grabTriggered = true;
            if (state2 == 0) {
                state2 = 1;
            }

            holdTimer = 0;
        }

        if (partner != null) {
            if (activeUnit != null && partner == activeUnit && map.side != activeUnit.map.side) {
                stunCounter = 20;
            }

            partner = null;
            cooldown2 = 3;
        }

        if (map.controlType == 0) {
            select();
        }

        clearSelection();
        i = 0;

        // Clears orders on the same slot of both teams. The loop is skipped when this unit is the
        // focus unit and matchState is not 0.
        while (i < 11) {
            Unit[] ownUnits = world.players;
            if (i != 0) {
                int control = map.controlType;
            }

            Unit ownUnit = Board.home.players[i];
            if (Board.focusUnit != this || Board.matchState == 0) {
                ownUnit.fleeIndex = -1;
                ownUnit.attackIndex = -1;
                ownUnit.pendingAction = -1;
                ownUnit.turning = false;
                if (ownUnit.hasOrder) {
                    ownUnit.hitDelay = 0;
                    ownUnit.map.slotDirty[ownUnit.slotIndex] = true;
                    ownUnit.hasOrder = false;
                }

                Unit grassUnit = Board.away.players[i];
                grassUnit.fleeIndex = -1;
                grassUnit.attackIndex = -1;
                grassUnit.pendingAction = -1;
                if (grassUnit.hasOrder) {
                    grassUnit.hitDelay = 0;
                    grassUnit.map.slotDirty[grassUnit.slotIndex] = true;
                    grassUnit.hasOrder = false;
                }
            }

            ++i;
        }

        if (player != null && player.map.side == this.map.side && isNeighborFlagged()) {
            Board.eventUnit = this;
            if (Board.home.controlType == 1) {
                GameState.showMessage(205);
            } else {
                GameState.showMessage(206);
            }

            Board.triggerEvent(6, 1 - this.map.side, posX, posY);
            GameState.playSound(100);
            GameState.addStat(map.side, 5);
        }

        map.refresh();
        world.refresh();
        // A unit in state2 1 gets its move target set to where it stands.
        if (state2 == 1) {
            targetX3 = posX;
            targetY3 = posY;
        }

        // Turns toward the stick direction when it differs from the current run direction.
        if (map == Board.home && GameState.touchMode && GameState.isStickActive()) {
            int moveDir = GameState.direction16(velX, velY);
            int stickDir = GameState.direction16(GameState.stickX, GameState.stickY);
            // Reacts only when the stick is more than 4 sectors away from the run direction.
            if (Math.abs(GameState.directionDelta(moveDir, stickDir)) > 4) {
                // The stick direction is one of 16 sectors, and halving maps it onto the 8
                // facings. For example, sector 13 becomes facing 6.
                targetFacing = stickDir / 2;
                int turn = wrapDelta7(facing, targetFacing);
                // Any turn other than one octant starts from rest, so the rescaling below then
                // works on zero velocity.
                if (turn != 1 && turn != -1) {
                    velX = 0;
                    velY = 0;
                }

                boolean clockwise = GameState.directionDelta(moveDir, stickDir) >= 0;
                if (facing != 0 && facing != 4) {
                    if (facing == 2 || facing == 6) {
                        // Diagonal-to-axis case. 362/512 is about 0.707, so a speed of 1000 along
                        // one axis becomes 707 on each axis, and the 0.8 factor below brings it to
                        // 565.
                        velX = velX * 362 >> 9;
                        if (turn == -1) {
                            velY = -velX;
                        } else {
                            velY = velX;
                        }

                        velX = (velX << 3) / 10;
                        velY = (velY << 3) / 10;
                    } else if (facing != 1 && facing != 5) {
                        if (facing == 3 || facing == 7) {
                            if (turn == -1) {
                                // Axis-to-diagonal case. Multiplying by 256/362 and then doubling
                                // is about 1.414, so 707 becomes 998, and the 0.8 factor below
                                // brings it to 798.
                                velX = (velX << 8) / 362 << 1;
                                velY = 0;
                            } else {
                                velX = 0;
                                velY = (velY << 8) / 362 << 1;
                            }

                            velX = (velX << 3) / 10;
                            velY = (velY << 3) / 10;
                        }
                    } else {
                        if (turn == -1) {
                            velX = 0;
                            velY = (velY << 8) / 362 << 1;
                        } else {
                            velX = (velX << 8) / 362 << 1;
                            velY = 0;
                        }

                        velX = (velX << 3) / 10;
                        velY = (velY << 3) / 10;
                    }
                } else {
                    velY = velY * 362 >> 9;
                    if (turn == -1) {
                        velX = velY;
                    } else {
                        velX = -velY;
                    }

                    // (v << 2) / 5 is the same 0.8 slowdown as (v << 3) / 10 in the other
                    // branches.
                    velX = (velX << 2) / 5;
                    velY = (velY << 2) / 5;
                }

                boolean allowSharp;
                // Net effect: a three-octant turn is kept whenever active2 is set and cut to two
                // octants otherwise. The state2, ballNear and canAttack clause only matters for
                // turns other than ±3, where the cut changes nothing.
                if ((!active2 || state2 != 1 || !ballNear && !canAttack) && (turn != 3 && turn != -3 || !active2)) {
                    allowSharp = false;
                } else {
                    allowSharp = true;
                }

                if (!allowSharp) {
                    if (turn == 3) {
                        turn = 2;
                    } else if (turn == -3) {
                        turn = -2;
                    }
                }

                // Only rotates the facing by the (possibly cut) turn. There is no run action,
                // velocity change or pass.
                if ((escorting || falling) && !active2 && this.map.controlType == 1) {
                    facing = facing + turn & 7;
                } else {
                    int leadFrames;
                    if (clockwise) {
                        isRunning = true;
                        setAction(7);
                        if (active2) {
                            switch (stance2) {
                                case 0:
                                    leadFrames = 4;
                                    break;
                                case 1:
                                case 2:
                                default:
                                    leadFrames = 6;
                                    break;
                                case 3:
                                    leadFrames = 8;
                            }
                        } else {
                            leadFrames = 12;
                        }
                    } else {
                        isRunning = true;
                        setAction(6);
                        if (active2) {
                            switch (stance2) {
                                case 0:
                                    leadFrames = 4;
                                    break;
                                case 1:
                                case 2:
                                default:
                                    leadFrames = 6;
                                    break;
                                case 3:
                                    leadFrames = 8;
                            }
                        } else {
                            leadFrames = 12;
                        }
                    }

                    // Snaps to the stick facing whatever turn was computed, so both the run and
                    // the pass follow the stick.
                    facing = targetFacing;
                    if (active2) {
                        setVelocityDir8(1280, facing);
                        // Scales the lead by Settings.speedFactor over 20. For example, 6 frames
                        // at a factor of 30 become 9.
                        leadFrames = leadFrames * GameTables.speedFactor / 20;
                        // Sends the ball to where the unit will be after leadFrames steps at its
                        // new velocity, shifted by offsetX and offsetY.
                        Ball.passTo(this.posX + this.velX * leadFrames + offsetX, this.posY + this.velY * leadFrames + offsetY, leadFrames);
                    }

                    attackStage = 0;
                    state2 = 0;
                }
            }
        }

        leader = null;
        chaseTarget = null;
    }

    public final void endTurn() {
        if (!isAuto) {
            Board.away.resetAi();
        }

        // Only the unit held in nearestEnemy releases the ball lock, and the pause as well when it
        // is in slot 0.
        if (nearestEnemy == this) {
            if (slotIndex == 0) {
                Ball.setPaused(false);
            }

            Ball.locked = false;
        }

        if (slotIndex != 0) {
            backupUnit = nearestEnemy;
        }

        active2 = false;
        // Hands nearestEnemy to player before nearestEnemy is cleared. When it is null, player
        // keeps its old value.
        if (nearestEnemy != null) {
            player = nearestEnemy;
        }

        nearestEnemy = null;
        ballCarrier = null;
        holder = null;
        partner = null;
        idleCountB = 0;
        // actionMode 3 survives the end of a turn together with its step and chain counts.
        if (actionMode != 3) {
            actionMode = 0;
            actionStep = 0;
            chainCount = 0;
        }
    }

    public final void updateQueue() {
        // The active unit does nothing while its partner is another unit.
        if (this == activeUnit && partner != null && partner != this) {
            return;
        }

        // The pick runs only while blocked2 is clear. After that, repeat calls reach only the
        // isAuto update.
        if (!blocked2) {
            // Only one unit per side is picked, and the previous pick loses blocked2 first.
            if (pickedUnits[map.side] != null) {
                pickedUnits[map.side].blocked2 = false;
            }

            blocked2 = true;
            queueRank = 1;
            pickedUnits[map.side] = this;
            map.passCounter = 0;
            if (!ballNear) {
                attackStage = 0;
                ballNear = false;
            }

            pendingPass = true;
            if (map.autoPlay) {
                if (leader != null && map.controlType == 1) {
                    map.setPlan(actionType2);
                    map.pressX = ghostX;
                    map.pressY = ghostY;
                    map.aimX = map.pressX;
                    map.aimY = map.pressY;
                    int direction = directionOctant(dropX - posX, dropY - posY);
                    // Turns only under map.control 0, and only when the facing differs from the
                    // drop direction.
                    if (map.controlType == 0 && wrapDelta7(facing, direction) != 0) {
                        setTargetFacing(direction);
                    }
                } else {
                    map.setPlan(2);
                    int direction = directionOctant(map.aimX - posX, map.aimY - posY);
                    // Falls back to plan 0 when the aim point lies behind or is covered by neither team.
                    if ((map.attacksRight ? direction <= 0 || direction > 3 : direction <= 4 || direction > 7)
                            || !map.isCovered(map.aimX, map.aimY) && !world.isCovered(map.aimX, map.aimY)) {
                        map.setPlan(0);
                        direction = directionOctant(map.aimX - posX, map.aimY - posY);
                    }

                    if (map.controlType == 0 && wrapDelta7(facing, direction) != 0) {
                        setTargetFacing(direction);
                    }
                }
            }
        }

        if (this.isAuto) {
            updateState(-1);
        }

    }

    public final boolean rollRetreat() {
        // isAttacker is true when the ball's targetX lies behind this unit relative to its attack
        // direction.
        boolean isAttacker = false;
        if (map.attacksRight) {
            if (Ball.current.targetX < posX) {
                isAttacker = true;
            }
        } else if (Ball.current.targetX > posX) {
            isAttacker = true;
        }

        // Percent chance. Under control 1 it is 100 when isAttacker and 0 without flag 32. Other
        // units get 40 in aiMode 1, values derived from aggression2, or 0.
        int chance;
        if (this.map.controlType == 1) {
            if (isAttacker) {
                chance = 100;
            } else if ((flags & 32) != 0) {
                chance = lerpScaled(aggression2, 35, 70);
            } else {
                chance = 0;
            }
        } else if (isAttacker) {
            if (aiMode == 1) {
                chance = 40;
            } else {
                chance = lerpScaled(aggression2, 5, 20);
            }
        } else if ((flags & 32) != 0) {
            chance = lerpScaled(aggression2, 5, 25);
        } else {
            chance = 0;
        }

        return GameState.random(0, 99) < chance;
    }

    /*
     * This is a steerable ball-side unit. updateAi3 picks this frame's move target from the predicted
     * ball path and shared chase state.
     */
    private static int hitType;
    private int attackPower;
    private int bonusA;
    private int bonusB;

    public final void updateAi3() {
        // Records this unit as the active team's attack or defend unit before any early return.
        if (this.map.side == 1 && this.map == Board.humanSide) {
            Board.attackUnit = this;
        } else if (this.map.side == -1 && this.map == Board.humanSide) {
            Board.defendUnit = this;
        }

        // Length of the predicted ball path, up to the point where it stops moving
        int trajLen = 0;
        // The scan stops at the first sample equal to the next one, where the ball has stopped. It
        // is capped at length-1 so that pathX[trajLen+1] stays in bounds. Example: if samples 5
        // and 6 are identical, trajLen is 5.
        while (trajLen < Ball.pathX.length - 1 && (Ball.pathX[trajLen] != Ball.pathX[trajLen + 1] || Ball.pathY[trajLen] != Ball.pathY[trajLen + 1])) {
            trajLen++;
        }

        if (player.map.teamIndex != this.map.teamIndex && !attacking && !Ball.landed && Ball.mode == 0) {
            // When the ball's target is outside this board's cover, follow the unit picked for the
            // world team. This is done only while that unit is not already heading in this unit's
            // octant from it.
            if (!this.map.covers(Ball.current.targetX, Ball.current.targetY) && pickedUnits[this.world.teamIndex] != null) {
                Unit marked = pickedUnits[this.world.teamIndex];
                int dir = directionOctant(this.posX - marked.posX, this.posY - marked.posY);
                if (marked.heading2 != dir) {
                    // The X offset changes sign with leftSide, so the approach always comes from
                    // the same relative side.
                    int offset = this.map.leftSide ? 135168 : -135168;
                    setVelocityTowards(3072, marked.posX - offset, marked.posY);
                    issueMove(marked.posX + offsetX, marked.posY + offsetY, false);
                    if (dir == this.map.directionFor(6)) {
                        this.moveMode = 1;
                    }
                    return;
                }
            }
        } else if (pickedUnits[this.world.teamIndex] != null && this.map.side == -1 && Ball.mode == 9 && this == chaseTarget && chasing) {
            if (!targetReset) {
                // Defender: look for a point on the ball path that can be reached in time
                boolean hasTarget = false;
                int hitX = 0, hitY = 0, hitZ = 0;
                // The bands are tested in the order upper [11520,14336], middle [6400,11520], low
                // [0,2560]. A crossing means the previous sample was above the band's top and this
                // one is inside the band. The scan ends once the previous sample is at height 0.
                for (int i = 1; i < trajLen; i++) {
                    if (Ball.pathZ[i - 1] == 0) {
                        break;
                    }
                    if (Ball.pathZ[i - 1] > 14336 && Ball.pathZ[i] <= 14336 && Ball.pathZ[i] >= 11520) {
                        hitX = Ball.pathX[i];
                        hitY = Ball.pathY[i];
                        hitZ = Ball.pathZ[i];
                        int dir = directionOctant(hitX - this.posX, hitY - this.posY);
                        boolean sameDir = isNear(dir, this.facing);
                        int turnPenalty;
                        if (sameDir) {
                            turnPenalty = 0;
                        } else if (isOutOfRange(dir, this.facing)) {
                            turnPenalty = 6;
                        } else {
                            turnPenalty = 12;
                        }
                        // The cap applies only from above, and Java division truncates toward
                        // zero. Example: baseRate 10 with energy2 80 gives 0. With energy2 20 it
                        // gives 20, which is capped to 18.
                        int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                        if (rateAdj > 18) {
                            rateAdj = 18;
                        }
                        int dist = GameState.distance(this.posX - hitX, this.posY - hitY);
                        // Speed is raised by 30% for this estimate. Example: maxSpeed 1000 gives
                        // 1300, so dist 13000 takes 10 frames. maxSpeed must be at least 1, or the
                        // divisor is 0.
                        int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                        // A crossing counts only if turning, reacting and travelling fit into the
                        // frames left before the ball gets there.
                        if (turnPenalty + rateAdj + travelTime2 < i - Ball.trailIndex) {
                            hitType = 1;
                            hasTarget = true;
                            break;
                        }
                    }
                    if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                        hitX = Ball.pathX[i];
                        hitY = Ball.pathY[i];
                        hitZ = Ball.pathZ[i];
                        int dir = directionOctant(hitX - this.posX, hitY - this.posY);
                        boolean sameDir = isNear(dir, this.facing);
                        int turnPenalty;
                        if (sameDir) {
                            turnPenalty = 0;
                        } else if (isOutOfRange(dir, this.facing)) {
                            turnPenalty = 6;
                        } else {
                            turnPenalty = 12;
                        }
                        int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                        if (rateAdj > 18) {
                            rateAdj = 18;
                        }
                        int dist = GameState.distance(this.posX - hitX, this.posY - hitY);
                        int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                        if (turnPenalty + rateAdj + travelTime2 < i - Ball.trailIndex) {
                            hitType = 2;
                            hasTarget = true;
                            break;
                        }
                    }
                    if (Ball.pathZ[i - 1] > 2560 && Ball.pathZ[i] <= 2560 && Ball.pathZ[i] >= 0) {
                        hitX = Ball.pathX[i];
                        hitY = Ball.pathY[i];
                        hitZ = Ball.pathZ[i];
                        int dir = directionOctant(hitX - this.posX, hitY - this.posY);
                        boolean sameDir = isNear(dir, this.facing);
                        int turnPenalty;
                        if (sameDir) {
                            turnPenalty = 0;
                        } else if (isOutOfRange(dir, this.facing)) {
                            turnPenalty = 6;
                        } else {
                            turnPenalty = 12;
                        }
                        int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                        if (rateAdj > 18) {
                            rateAdj = 18;
                        }
                        int dist = GameState.distance(this.posX - hitX, this.posY - hitY);
                        int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                        if (turnPenalty + rateAdj + travelTime2 < i - Ball.trailIndex) {
                            hitType = 3;
                            hasTarget = true;
                            break;
                        }
                    }
                }

                // With no reachable crossing, the defender heads for the ball's final target.
                if (!hasTarget) {
                    goalX = Ball.current.targetX;
                    goalY = Ball.current.targetY;
                } else {
                    goalX = hitX;
                    goalY = hitY;
                    if (hitZ <= 14336 && hitZ >= 11520) {
                        // Byte 42 of this unit's record is read unsigned (0..255), so pp3 lies
                        // between 45 and 300.
                        int pp3 = 300 - (GameState.playerData[this.map.teamIndex * 3150 + GameState.lineup[this.map.teamIndex][this.slotIndex] * 105 + 42] & 0xFF);
                        if (pp3 < 0) {
                            pp3 = 0;
                        }
                        if (pp3 > 0 && pp3 < GameState.random(1, 99)) {
                            // The goal moves to the middle-band crossing only if that reach test
                            // passes; otherwise the upper-band goal stays. The test uses speed, so
                            // speed must be at least 1.
                            for (int i = 1; i < trajLen; i++) {
                                if (Ball.pathZ[i - 1] == 0) {
                                    break;
                                }
                                if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                                    int tx = Ball.pathX[i];
                                    int ty = Ball.pathY[i];
                                    int dir = directionOctant(dropX - this.posX, dropY - this.posY);
                                    boolean sameDir = isNear(dir, this.facing);
                                    int turnPenalty;
                                    if (sameDir) {
                                        turnPenalty = 0;
                                    } else if (isOutOfRange(dir, this.facing)) {
                                        turnPenalty = 6;
                                    } else {
                                        turnPenalty = 12;
                                    }
                                    int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                                    if (rateAdj > 18) {
                                        rateAdj = 18;
                                    }
                                    int dist = GameState.distance(this.posX - dropX, this.posY - dropY);
                                    if (turnPenalty + rateAdj + dist / (this.speed * 130 / 100) < i) {
                                        hitType = 2;
                                        goalX = tx;
                                        goalY = ty;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Both players aim at the same spot: one of them steps aside
                if (GameState.abs(goalY - ghostY) < 2304) {
                    Board otherTeam = this.world;
                    Board ownTeam = this.map;
                    // The leader's record is read from the world team's block and chaseTarget's
                    // from this board's block. Each block is 3150 bytes, with 105 bytes per
                    // record, and slotTable maps the slot to a record.
                    int myBonus = leader.bonusA + leader.bonusB + leader.armor2;
                    byte[] myStats = new byte[105];
                    byte[] data = GameState.playerData;
                    int teamOffset = otherTeam.teamIndex * 3150;
                    System.arraycopy(data, GameState.lineup[otherTeam.teamIndex][leader.slotIndex] * 105 + teamOffset, myStats, 0, 105);
                    if ((GameState.getTraits(myStats) & 0x40) != 0) {
                        myBonus += 100;
                    }
                    if (myBonus < 101) {
                        myBonus = 101;
                    }
                    int oppBonus = chaseTarget.bonusA + chaseTarget.bonusB + chaseTarget.armor2;
                    byte[] oppStats = new byte[105];
                    byte[] oppData = GameState.playerData;
                    int ownOffset = ownTeam.teamIndex * 3150;
                    System.arraycopy(oppData, GameState.lineup[ownTeam.teamIndex][chaseTarget.slotIndex] * 105 + ownOffset, oppStats, 0, 105);
                    if ((GameState.getTraits(oppStats) & 0x40) != 0) {
                        oppBonus += 100;
                    }
                    // Both sums are floored at 101, so the divisor is at least 2 and never zero.
                    // Example: 150 against 150 gives 60*100/100 = 60. Two 101s give 11*100/2 =
                    // 550, so the roll always wins.
                    int chance = (myBonus - 90) * 100 / (myBonus + (oppBonus < 101 ? 101 : oppBonus) - 200);
                    if (GameState.random(1, 100) < chance) {
                        if (Ball.current.velY < 0) {
                            goalY -= 2304;
                        } else {
                            goalY += 2304;
                        }
                    } else if (Ball.current.velY < 0) {
                        ghostY -= 2304;
                    } else {
                        ghostY += 2304;
                    }
                }

                byte[] stats = new byte[105];
                System.arraycopy(GameState.playerData, this.map.teamIndex * 3150 + GameState.lineup[this.map.teamIndex][chaseTarget.slotIndex] * 105, stats, 0, 105);
                // The defender's scan runs once per chase: targetReset is cleared only where the
                // attacker assigns a new chaseTarget.
                waitTimer = lerpScaled(stats[9], 200, 600);
                targetReset = true;
            } else if (Ball.current.velY < 0) {
                // The chase is released once the ball is 2560 past this unit in its Y direction.
                // After that this unit no longer equals chaseTarget and skips this branch.
                if (Ball.current.posY < this.posY - 2560) {
                    chaseTarget.map.refresh = true;
                    chaseTarget = null;
                }
            } else if (Ball.current.posY > this.posY + 2560) {
                chaseTarget.map.refresh = true;
                chaseTarget = null;
            }
            // The timer is not clamped and may go negative.
            waitTimer -= GameState.frameTime;
            issueMove(goalX, goalY, true);
            return;
        }

        GameState.distance(velX, velY);

        if (isInside(trajLen - Ball.trailIndex)) {
            for (int i = Ball.trailIndex; i < trajLen; i++) {
                // While hasShot is set this fires at most once. It reads the sample six ahead, so
                // pathZ must hold at least trajLen+6 entries.
                if (!hasShot
                        && Ball.isNearTrail(Ball.pathX[i], Ball.pathY[i], 6)
                        && Ball.pathZ[i + 6] <= 14336) {
                    hasShot = true;
                    issueMove(Ball.pathX[i], Ball.pathY[i], false);
                    return;
                }
            }
        }

        if (this.map.side == 1 && Ball.mode == 9 && this == leader) {
            Board otherGoal = this.world;

            // Setup runs once while targetSetup is clear. If the ball is outside this board's
            // region, it only marks setup done without chasing.
            if (!targetSetup) {
                if (this.map.contains(Ball.current.posX, Ball.current.posY)) {
                    // Attacker: pick the reception point on the ball path
                    boolean hasTarget = false;
                    for (int i = 1; i < trajLen; i++) {
                        if (Ball.pathZ[i - 1] == 0) {
                            break;
                        }

                        if (Ball.pathZ[i - 1] > 14336 && Ball.pathZ[i] <= 14336 && Ball.pathZ[i] >= 11520) {
                            dropX = Ball.pathX[i];
                            dropY = Ball.pathY[i];
                            targetTile = Ball.pathZ[i];

                            // The nearest opposing unit to the drop point becomes the defender who
                            // contests it. Clearing targetReset makes that defender run its own
                            // scan.
                            if (chaseTarget == null) {
                                targetReset = false;
                                chaseTarget = otherGoal.units[otherGoal.findNearest(dropX, dropY, true,
                                        true,
                                        false,
                                        false)];
                            }

                            int dir = directionOctant(dropX - this.posX, dropY - this.posY);
                            boolean sameDir = isNear(dir, this.facing);
                            int turnPenalty;
                            if (sameDir) {
                                turnPenalty = 0;
                            } else if (isOutOfRange(dir, this.facing)) {
                                turnPenalty = 6;
                            } else {
                                turnPenalty = 12;
                            }
                            int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                            if (rateAdj > 18) {
                                rateAdj = 18;
                            }
                            int dist = GameState.distance(this.posX - dropX, this.posY - dropY);
                            int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                            // Here frames are counted from the start of the path, not from
                            // trailIndex.
                            if (turnPenalty + rateAdj + travelTime2 < i) {
                                hitType = 1;
                                hasTarget = true;
                                break;
                            }
                        }
                        if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                            dropX = Ball.pathX[i];
                            dropY = Ball.pathY[i];
                            targetTile = Ball.pathZ[i];

                            if (chaseTarget == null) {
                                chaseTarget = otherGoal.units[otherGoal.findNearest(dropX, dropY, true,
                                        true,
                                        false,
                                        false)];
                                targetReset = false;
                            }

                            int dir = directionOctant(dropX - this.posX, dropY - this.posY);
                            boolean sameDir = isNear(dir, this.facing);
                            int turnPenalty;
                            if (sameDir) {
                                turnPenalty = 0;
                            } else if (isOutOfRange(dir, this.facing)) {
                                turnPenalty = 6;
                            } else {
                                turnPenalty = 12;
                            }
                            int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                            if (rateAdj > 18) {
                                rateAdj = 18;
                            }
                            int dist = GameState.distance(this.posX - dropX, this.posY - dropY);
                            int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                            if (turnPenalty + rateAdj + travelTime2 < i) {
                                hitType = 2;
                                hasTarget = true;
                                break;
                            }
                        }
                        if (Ball.pathZ[i - 1] > 2560 && Ball.pathZ[i] <= 2560 && Ball.pathZ[i] >= 0) {
                            dropX = Ball.pathX[i];
                            dropY = Ball.pathY[i];
                            targetTile = Ball.pathZ[i];

                            if (chaseTarget == null) {
                                chaseTarget = otherGoal.units[otherGoal.findNearest(dropX, dropY, true,
                                        true,
                                        false,
                                        false)];
                                targetReset = false;
                            }

                            int dir = directionOctant(dropX - this.posX, dropY - this.posY);
                            boolean sameDir = isNear(dir, this.facing);
                            int turnPenalty;
                            if (sameDir) {
                                turnPenalty = 0;
                            } else if (isOutOfRange(dir, this.facing)) {
                                turnPenalty = 6;
                            } else {
                                turnPenalty = 12;
                            }
                            int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                            if (rateAdj > 18) {
                                rateAdj = 18;
                            }
                            int dist = GameState.distance(this.posX - dropX, this.posY - dropY);
                            int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                            if (turnPenalty + rateAdj + travelTime2 < i) {
                                hitType = 3;
                                hasTarget = true;
                                break;
                            }
                        }
                    }

                    // A reachable upper-band point may be swapped for the middle band, depending
                    // on the roll.
                    if (hitType == 1) {
                        int pp3 = 300 - (GameState.playerData[this.map.teamIndex * 3150 + GameState.lineup[this.map.teamIndex][this.slotIndex] * 105 + 42] & 0xFF);
                        if (pp3 < 0) {
                            pp3 = 0;
                        }
                        if (pp3 > 0 && pp3 < GameState.random(1, 99)) {
                            for (int i = 1; i < trajLen; i++) {
                                if (Ball.pathZ[i - 1] == 0) {
                                    break;
                                }
                                if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                                    int tx = Ball.pathX[i];
                                    int ty = Ball.pathY[i];
                                    int tz = Ball.pathZ[i];
                                    int dir = directionOctant(dropX - this.posX, dropY - this.posY);
                                    boolean sameDir = isNear(dir, this.facing);
                                    int turnPenalty;
                                    if (sameDir) {
                                        turnPenalty = 0;
                                    } else if (isOutOfRange(dir, this.facing)) {
                                        turnPenalty = 6;
                                    } else {
                                        turnPenalty = 12;
                                    }
                                    int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                                    if (rateAdj > 18) {
                                        rateAdj = 18;
                                    }
                                    int dist = GameState.distance(this.posX - dropX, this.posY - dropY);
                                    int travelTime2 = dist / (this.speed * 130 / 100);
                                    if (turnPenalty + rateAdj + travelTime2 < i) {
                                        hitType = 2;
                                        hasTarget = true;
                                        dropX = tx;
                                        dropY = ty;
                                        targetTile = tz;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Here the upper band excludes 11520, so a point at exactly 11520 counts as
                    // middle band. If targetTile falls in no branch, for example between 2560 and
                    // 6400, actionType2 keeps its previous value.
                    if (targetTile <= 14336 && targetTile > 11520) {
                        int pregame = lerpScaled(this.bonusA, 25, 6) + lerpScaled(this.attackPower, 6, 25);
                        if (GameState.random(1, 99) < pregame) {
                            actionType2 = 4;
                        } else {
                            actionType2 = 0;
                        }
                    } else if (targetTile <= 11520 && targetTile > 6400) {
                        int pregame = lerpScaled(this.bonusA, 35, 15) + lerpScaled(this.attackPower, 15, 35);
                        if (pregame > 0 && GameState.random(1, 99) < pregame) {
                            actionType2 = 1;
                        } else {
                            actionType2 = 2;
                            if (this.map.leftSide) {
                                // When action 1 is not chosen, the drop point is shifted 1280
                                // along X, with the sign set by leftSide.
                                dropX -= 1280;
                            } else {
                                dropX += 1280;
                            }
                        }
                    } else if (targetTile <= 2560 && GameState.random(1, 99) < 15) {
                        actionType2 = 3;
                    }

                    if (!hasTarget) {
                        hitType = 0;
                        boolean crossed = false;
                        targetLocked = false;

                        // First point where the ball path crosses this unit's line
                        for (int i = 1; i < trajLen; i++) {
                            if (Ball.pathZ[i - 1] == 0) {
                                break;
                            }
                            // The crossing depends on the sign of velY. When velY is 0, nothing
                            // crosses and hasPath ends up false.
                            if ((Ball.current.velY < 0
                                    && Ball.pathY[i - 1] > this.posY
                                    && Ball.pathY[i] <= this.posY)
                                    || (Ball.current.velY > 0
                                            && Ball.pathY[i - 1] < this.posY
                                            && Ball.pathY[i] >= this.posY)) {
                                dropX = Ball.pathX[i];
                                dropY = Ball.pathY[i];
                                targetTile = Ball.pathZ[i];
                                crossed = true;
                                break;
                            }
                        }

                        if (crossed) {
                            // The crossing is above every band, so the first descent into the
                            // upper or middle band is used instead. If none exists, the crossing
                            // point stays. pathMode is 0 either way.
                            if (targetTile > 14336) {
                                int i = 1;
                                while (i < trajLen && Ball.pathZ[i - 1] != 0) {
                                    if (Ball.pathZ[i - 1] > 14336 && Ball.pathZ[i] <= 14336 && Ball.pathZ[i] >= 11520) {
                                        dropX = Ball.pathX[i];
                                        dropY = Ball.pathY[i];
                                        targetTile = Ball.pathZ[i];
                                        break;
                                    }
                                    if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                                        dropX = Ball.pathX[i];
                                        dropY = Ball.pathY[i];
                                        targetTile = Ball.pathZ[i];
                                        break;
                                    }
                                    if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                                        dropX = Ball.pathX[i];
                                        dropY = Ball.pathY[i];
                                        targetTile = Ball.pathZ[i];
                                        break;
                                    }
                                    i++;
                                }
                                pathMode = 0;
                            } else if (targetTile <= 14336 && targetTile > 11520) {
                                pathMode = 0;
                            } else if (targetTile <= 11520 && targetTile > 6400) {
                                pathMode = 1;
                            } else if (targetTile <= 2560) {
                                pathMode = 3;
                            }
                            // A targetTile between 2560 and 6400 leaves pathMode at its previous
                            // value.
                            targetTile = 0;
                            hasPath = true;
                        } else {
                            hasPath = false;
                        }
                    } else {
                        targetLocked = true;
                    }

                    // ghostY is shared with the defender, whose collision check above compares
                    // against it.
                    ghostX = dropX;
                    ghostY = dropY;
                    issueMove(ghostX, ghostY, true);
                    targetSetup = true;
                    chasing = true;
                    otherGoal.refresh = true;

                    byte[] stats = new byte[105];
                    System.arraycopy(GameState.playerData, this.map.teamIndex * 3150 + GameState.lineup[this.map.teamIndex][leader.slotIndex] * 105, stats, 0, 105);
                    // The leader waits this long before moving to the ghost point while locked.
                    chaseTimer = lerpScaled(stats[9], 100, 400);
                    return;
                }
                targetSetup = true;
                chasing = false;
            } else {
                // While locked, the leader is released once the ball passes 2560 beyond this unit.
                if (chasing && targetLocked) {
                    if (Ball.current.velY < 0) {
                        if (Ball.current.posY < this.posY - 2560) {
                            leader.map.refresh = true;
                            leader = null;
                        }
                    } else if (Ball.current.posY > this.posY + 2560) {
                        leader.map.refresh = true;
                        leader = null;
                    }

                    chaseTimer -= GameState.frameTime;
                    if (chaseTimer < 0) {
                        issueMove(ghostX, ghostY, true);
                    }
                    return;
                }

                // Once the ball's current trail point is beyond this unit's Y line in its
                // direction of travel, the leader turns per pathMode and is released.
                if (!targetLocked) {
                    if (hasPath) {
                        boolean inZone = false;
                        if (Ball.current.velY < 0) {
                            if (Ball.pathY[Ball.trailIndex] < this.posY) {
                                inZone = true;
                            }
                        } else if (Ball.current.velY > 0 && Ball.pathY[Ball.trailIndex] > this.posY) {
                            inZone = true;
                        }

                        if (!inZone) {
                            issueMove(ghostX, ghostY, true);
                            return;
                        }

                        switch (pathMode) {
                            case 0:
                                // For mode 0 the heading depends on the side; modes 1 and 3 use
                                // fixed headings.
                                leader.setHeadingAlt(this.map.leftSide ? 2 : 6);
                                break;
                            case 1:
                                leader.setHeading(4);
                                break;
                            case 3:
                                leader.setHeading(6);
                                break;
                            default:
                                break;
                        }
                        leader = null;
                    } else {
                        issueMove(ghostX, ghostY, true);
                    }
                }
            }
        }

        // Cut the path short once the ball can be reached while moving in a steady direction
        int prevType = this.heading2;
        int stuckCount = 0;
        int i = Ball.trailIndex - 1;
        int cutIndex;
        boolean cut;

        while (true) {
            if (i >= trajLen || i < 0) {
                cut = false;
                cutIndex = 0;
                break;
            }
            int totalSteps = i - Ball.trailIndex;
            int targetPosX = Ball.pathX[i];
            int targetPosY = Ball.pathY[i];
            // For ball modes 9 and 1, samples that are too high are skipped. The limit is above
            // 14336 when zoneMode is 0 and above 6400 otherwise. A skipped sample leaves prevType
            // and stuckCount unchanged.
            if (Ball.mode != 9 && Ball.mode != 1
                    || (this.map.zoneMode != 0 || Ball.pathZ[i] <= 14336) && (this.map.zoneMode == 0 || Ball.pathZ[i] <= 6400)) {
                int dir = directionOctant(targetPosX - this.posX, targetPosY - this.posY);
                if (prevType != dir) {
                    stuckCount = 0;
                } else {
                    stuckCount++;
                    dir = prevType;
                }

                setVelocityTowards(this.speed, targetPosX - this.posX, targetPosY - this.posY);
                int currentSpeed = GameState.length(offsetX, offsetY);
                if (currentSpeed != 0) {
                    // The offset is rescaled to length speed, with integer truncation. Example:
                    // (3,4) with speed 10 has length 5, so it becomes (6,8).
                    offsetX = offsetX * this.speed / currentSpeed;
                    offsetY = offsetY * this.speed / currentSpeed;
                }

                currentSpeed = GameState.length(offsetX, offsetY);
                int dist = GameState.distance(targetPosX - this.posX, targetPosY - this.posY);
                int divisor = currentSpeed == 0 ? this.speed : currentSpeed;
                // This is dist/divisor + 1, so eta is never below 1. Example: dist 2500 and
                // divisor 1000 give 3.
                int eta = (dist + divisor) / divisor;

                // stuckCount only goes past 3 after four equal octants in a row, so the direction
                // must hold for five counted samples before a cut.
                if (eta < totalSteps && stuckCount > 3) {
                    cutIndex = i - 1;
                    cut = true;
                    break;
                }
                prevType = dir;
            }
            i++;
        }
        if (cut) {
            trajLen = cutIndex;
        }

        // The final target is the path end or the cut point.
        int targetX = Ball.pathX[trajLen];
        int targetY = Ball.pathY[trajLen];
        int retX = targetX;
        int retY = targetY;
        boolean run = true;
        // Walk instead of run when already within 5120 and attackIndex is -1.
        if (GameState.distance(retX - this.posX, retY - this.posY) < 5120 && this.attackIndex == -1) {
            run = false;
        }

        if (player.map.teamIndex != this.map.teamIndex) {
            run = false;
        }

        // When any of the first 11 world units is within 5120, head for the ball's current spot
        // instead. units must hold at least 11 entries.
        if (this.map.side == 1 && this.map == Board.humanSide && aiMode == 0) {
            Board otherGoal = this.world;
            for (int k = 0; k < 11; k++) {
                if (GameState.distance(this.posX - otherGoal.units[k].posX, this.posY - otherGoal.units[k].posY) < 5120) {
                    retX = Ball.current.posX;
                    retY = Ball.current.posY;
                    break;
                }
            }
        }

        if (this.map.side == -1 && this.map == Board.humanSide && aiMode == 1) {
            this.ballNear = true;
        }

        if (this.map.side == -1
                && !rollRetreat()
                && aiMode == 0
                && this.map.isClose(Ball.current.posX, Ball.current.posY)) {
            // This shift's sign also follows leftSide.
            retX += this.map.leftSide ? -2304 : 2304;
        }

        issueMove(retX, retY, run || this.ballNear);
    }

    public final int getSpriteFrame() {
        // Team 0 uses one table and every other team the other. slotIndex must be in range for
        // both.
        return (this.map.teamIndex == 0 ? GridScreen.columnWidths : GridScreen.altSlotIds)[slotIndex];
    }

    public final boolean isWeak() {
        return this.health < 14;
    }

    public final boolean isInRegion() {
        return this.map.contains(posX, posY);
    }

    public final boolean isEngaged2() {
        // Bounds are inclusive: 2 through 9.
        return this.animId >= 2 && this.animId <= 9;
    }

    public final void setIdleAnimation() {
        this.subState = 42;
    }

    public final void approachTarget() {
        // posX 0 heads to +maxDistance. Only the X gap is measured, so Y never affects arrival.
        int tx = this.posX < 0 ? -maxDistance : maxDistance;
        int d = GameState.distance(tx - this.posX, 0);
        if (d <= arriveRadius) {
            setIdle(true);
            // Phase 5 chooses subState 41; any other phase 42.
            this.subState = (Board.phase == 5 ? 41 : 42);
            this.finished = true;
        } else {
            moveTo2(this.posX < 0 ? -maxDistance : maxDistance, this.posY);
        }
    }

	private static int centerY2;

	private int cost;
	public int attack;
	private int accuracy;
	public int ammo;
	private int terrain;
	public int baseMorale;
	private int dodgeChance;
	public byte side;

	public final void updateAi4() {
		// Reset every call; only a fresh velocity in state 1 widens or narrows it.
		this.arriveRadius = 1024;
		if (Board.phase == 0 || Board.phase == 3) {
			this.finished = false;
			if (Board.phase == 3
					&& (Board.phaseEvent == 11 || Board.phaseEvent == 5) && Board.focusPlayer != null) {
				int chaseX;
				if (Board.focusPlayer.posX > this.posX) {
					// Stops 3840 short of the focus player, on this unit's side of it.
					chaseX = Board.focusPlayer.posX - 3840;
				} else {
					chaseX = Board.focusPlayer.posX + 3840;
				}
				this.moveTo2(chaseX, this.posY);
			} else {
				this.moveTo2(Board.sideStartX[this.side], this.posY);
			}
		} else if (Board.phase == 1) {
			this.moveTo2(0, this.posY);
		} else if (Board.phase == 5 || Board.phase == 3 || Board.phase == 4 || Board.phase == 6) {
			if ((Board.phase == 5 || Board.phase == 4) && !this.finished) {
				this.approachTarget();
			}
		} else {
			this.setIdle(true);
		}
		switch (this.state2) {
		case 0:
		case 1:
			if (this.animDone || this.active) {
				switch (this.subState) {
				case 0:
					this.setIdle(true);
					break;
				case 1: {
					if (this.subState == 40) {
						break;
					}
					// keep the target inside the pitch
					if (GameState.abs(this.targetX3) > 135168) {
						this.targetX3 = ((this.targetX3 > 0) ? 135168 : -135168);
					}
					final int octant = directionOctant(this.targetX3 - this.posX, this.targetY3 - this.posY);
					// Facing is updated only while more than 1024 away, so it does not flip as the
					// unit settles on the target.
					if (GameState.approxDistance(this.posX - this.targetX3, this.posY - this.targetY3) > 1024) {
						this.targetFacing = octant;
					}
					if (GameState.approxDistance(this.targetX3 - this.posX, this.targetY3 - this.posY) <= this.arriveRadius) {
						this.arrived = true;
						this.posX = this.targetX3;
						this.posY = this.targetY3;
					} else {
						// arrived once the next step would overshoot the target
						this.arrived = (GameState.abs(this.targetX3 - (this.posX + this.velX)) + GameState.abs(this.targetY3 - (this.posY + this.velY)) > GameState.abs(this.targetX3 - this.posX) + GameState.abs(this.targetY3 - this.posY));
					}
					if (this.arrived) {
						if (Board.phase == 5 || Board.phase == 4) {
							int current;
							if (Board.phase == 5) {
								current = 41;
							} else {
								current = 42;
							}
							this.subState = current;
							this.animDone = true;
							// finished stops approachTarget from being called again until phase 0
							// or 3 clears it.
							this.finished = true;
							break;
						}
						this.setIdle(false);
						break;
					} else {
						int speed = -1;
						// arrived2 marks a fresh target: the velocity is set once, at 100 for
						// moveMode 1 and 200 otherwise.
						if (this.arrived2) {
							if (this.moveMode == 1) {
								speed = 100;
							} else {
								speed = 200;
							}
							setVelocityTowards(speed, this.targetX3 - this.posX, this.targetY3 - this.posY);
							this.arrived2 = false;
						}
						if (this.moveMode == 1) {
							int current;
							if (this.targetX3 > this.posX) {
								if (this.side == 0) {
									current = 14;
								} else {
									current = 16;
								}
							} else if (this.side == 0) {
								current = 15;
							} else {
								current = 17;
							}
							this.playAnimationState(current, true);
						} else {
							int current;
							if (this.targetX3 > this.posX) {
								current = 12;
							} else {
								current = 13;
							}
							this.playAnimationState(current, true);
						}
						this.active = true;
						if (speed != -1) {
							// arriveRadius starts at speed/2 + 256 (356 for speed 200) and is then
							// scaled by speed/length, the same factor applied to the velocity.
							this.arriveRadius = (speed >> 1) + 256;
							// The rescaled velocity is taken from offsetX/offsetY, read straight
							// after setVelocityTowards.
							this.velX = offsetX;
							this.velY = offsetY;
							final int length = GameState.vectorLength(this.velX, this.velY);
							if (length != 0) {
								this.velX = this.velX * speed / length;
								this.velY = this.velY * speed / length;
								this.arriveRadius = speed * this.arriveRadius / length;
							}
							this.plannedX = this.velX;
							this.plannedY = this.velY;
						}
						this.state2 = 1;
						this.subState = 1;
						break;
					}
				}
				case 40:
					this.velX = 0;
					this.velY = 0;
					this.setAnimation(this.side == 0 ? (paused ? 18 : 19) : (paused ? 20 : 21), false, false);
					this.setIdle(false);
					this.active = false;
					break;
				case 41:
					this.velX = 0;
					this.velY = 0;
					this.setAnimation(this.side == 0 ? 22 : 23, false, false);
					this.setIdle(false);
					this.active = false;
					break;
				case 42:
					this.velX = 0;
					this.velY = 0;
					this.setAnimation(this.side == 0 ? 24 : 25, false, false);
					this.setIdle(false);
					this.active = false;
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unlisted animations give 0; case 15 and case 18 without buffTimer keep 2.
	 */
	public final int getStepSize() {
		int step = 2;
		switch (this.animId) {
		case 11:
			if (this.map.mode == 0 && actionStep >= 5 || units[this.map.teamId] != null && units[this.map.teamId] != this) {
				break;
			}
		// Case 11 keeps step 2 only in mode 0 with actionStep at least 5, or while another unit
		// holds units[teamId]. Otherwise it falls through to the default step of 0.
		default:
			step = 0;
			break;
		case 12:
			step = 4;
			break;
		case 13:
			step = 7;
			break;
		case 15:
			break;
		case 18:
			if (this.buffTimer > 0) {
				step = 4;
			}
			break;
		case 19:
		case 20:
			step = 4;
			break;
		case 21:
		case 22:
			step = 8;
			break;
		case 25:
		case 26:
			step = 4;
			break;
		case 28:
			step = 5;
			break;
		case 36:
		case 50:
			step = 3;
			break;
		case 46:
			step = 8;
			break;
		case 47:
			step = 4;
			break;
		case 69:
			step = 4;
			break;
		case 70:
			step = 8;
			break;
		case 100:
		case 101:
			step = 8;
			break;
		case 103:
		case 104:
			step = 6;
			break;
		case 109:
			step = 9;
			break;
		case 110:
			step = 5;
			break;
		case 111:
		case 112:
			step = 6;
			break;
		case 113:
		case 114:
			step = 8;
			break;
		case 124:
			step = 4;
			break;
		case 151:
		case 152:
			step = 4;
			break;
		case 154:
		case 155:
			step = 8;
			break;
		case 156:
		case 157:
			step = 9;
			break;
		case 158:
			step = 7;
			break;
		case 159:
		case 160:
			step = 9;
			break;
		case 163:
			step = 8;
			break;
		case 164:
			step = 8;
			break;
		case 165:
		case 166:
			step = 7;
			break;
		case 168:
			step = 9;
			break;
		}
		return step;
	}

	public final void updateNeighborFlags() {
		final int matchState = GameState.matchState;
		if (Board.restartType != 4 && Board.restartType != 3 && Board.restartType != 5) {
			for (int i = 0; i < 11; i++) {
				final boolean[] unmarked = this.map.unmarked;
				boolean flag;
				if (i != this.slotIndex) {
					final Unit unit = this.map.players[i];
					int sign;
					if (unit.map.attacksRight) {
						sign = 1;
					} else {
						sign = -1;
					}
					int free;
					// ahead of the ball with fewer than two active opponents beyond
					if (Ball.current.posX * sign <= unit.posX * sign && unit.posX * sign >= 0) {
						int opponentsAhead = 0;
						for (int j = 0; j < 11; j++) {
							// Only opponents with state 0 are counted.
							if (unit.world.players[j].state == 0 && unit.world.players[j].posX * sign > unit.posX * sign) {
								opponentsAhead++;
							}
						}
						if (opponentsAhead < 2) {
							free = 1;
						} else {
							free = 0;
						}
					} else {
						free = 0;
					}
					if (free != 0) {
						flag = true;
					} else {
						flag = false;
					}
				} else {
					flag = false;
				}
				// A unit's own slot is always false.
				unmarked[i] = flag;
			}
		} else {
			// Restart types 3, 4 and 5 take the flags from the board instead.
			this.map.refreshUnmarked();
		}
	}

	public final boolean isNeighborFlagged() {
		return this.map.unmarked[this.slotIndex];
	}

	public final boolean updateScreenPosition() {
		boolean b = true;
		int facingBonus = 0;
		final int ballX = this.map.orient(Ball.current.posX);
		final int ballY = this.map.orient(Ball.current.posY);
		// Returns false and leaves minLimit/maxLimit untouched while the oriented ball X is below
		// startThreshold.
		if (ballX >= startThreshold) {
			if (this.map.orient(this.world.cursor.posX) >= ballX
					&& (ballX < rangeLimit || GameState.abs(ballY) >= centerY2)
					&& (this.map.mode != 1 || ballX < startLimitC || GameState.abs(ballY) >= startLimitD)) {
				int facing = this.facing;
				if (!this.map.attacksRight) {
					// Parsed as (8 - facing) & 7, which mirrors the octant for the other attacking
					// direction: 1 becomes 7, 2 becomes 6, and 0 stays 0.
					facing = 8 - facing & 7;
				}
				int baseWidth;
				if (GameState.difficulty < 2) {
					// Lower difficulties read altOffsetTable; difficulty 0 reads one entry lower
					// than difficulty 1.
					baseWidth = altOffsetTable[this.rank + 1 - (GameState.difficulty == 0 ? 1 : 0)];
				} else if (Board.phase == 0 && (this.flags & 1) != 0 && this.map.isInZone(this.posX, this.posY)) {
					baseWidth = blockCache[0];
				} else {
					baseWidth = blockCache[this.rank + 1];
				}
				final int widthRange = centerY - baseWidth;
				// Width grows linearly from baseWidth at startThreshold to centerY at
				// startThreshold + 102400. At 51200 past the threshold it is baseWidth plus half
				// of widthRange.
				int width = baseWidth + (ballX - startThreshold) * widthRange / 102400;
				int shift;
				if (GameState.difficulty < 2) {
					shift = 0;
				} else {
					shift = 8;
					facingBonus = 8;
				}
				if (facing != 0 && facing != 4) {
					if (facing == 5 || facing == 6 || facing == 7) {
						width += facingBonus << 1;
					}
				} else {
					width += facingBonus;
				}
				if (GameState.difficulty >= 2) {
					width += GameState.abs(ballY) >> 12;
				}
				int row = this.posY >> 12;
				if (facing == 0) {
					row -= shift << 1;
				} else if (facing == 4) {
					row = (shift << 1) + row;
				} else if (facing != 1 && facing != 7) {
					if (facing == 3 || facing == 5) {
						row += shift;
					}
				} else {
					row -= shift;
				}
				// the band narrows towards the touchlines
				final int halfWidth = width * (337 - GameState.abs(row << 4) / 3) / 337 << 8;
				final int center = row << 8;
				minLimit = center - halfWidth;
				maxLimit = center + halfWidth;
				if (Board.phase == 8) {
					if (this.map.mode == 0) {
						minLimit -= 7680;
						maxLimit += 7680;
					} else {
						minLimit = (GameState.minLineY << 8) - 768;
						maxLimit = (GameState.maxLineY << 8) + 768;
					}
				}
			} else {
				// Falls back to the full span between the outer lines, widened by 768 on each
				// side.
				minLimit = (GameState.minLineY << 8) - 768;
				maxLimit = (GameState.maxLineY << 8) + 768;
			}
		} else {
			b = false;
		}
		return b;
	}

	public final void setTarget(final int targetX3, final int targetY3, final int moveMode) {
		this.subState = 11;
		this.targetX3 = targetX3;
		this.targetY3 = targetY3;
		this.moveMode = moveMode;
		if (moveMode == 1 || moveMode == 3 || moveMode == 6 || moveMode == 2 || moveMode == 25) {
			int facing = this.facing;
			if (moveMode == 1 || moveMode == 25) {
				this.targetFacing = directionOctant(this.targetX3 - this.posX, this.targetY3 - this.posY);
				facing = this.targetFacing;
				this.arrived = false;
				this.arrived2 = true;
				this.cooldownEnd = 0L;
			}
			// snap diagonal facings to the next straight one
			if ((facing & 0x1) != 0x0 && moveMode != 3 && moveMode != 1 && moveMode != 25) {
				this.targetFacing = ++facing;
				this.targetFacing &= 0x7;
			}
		}
		if (moveMode == 19) {
			// Mode 19 uses targetX3 as the facing itself, not as a coordinate.
			this.targetFacing = targetX3;
			this.arrived = false;
			this.arrived2 = true;
			this.cooldownEnd = 0L;
		}
	}

	protected final void loadStats(final boolean b) {
		this.ticks = 0;
		this.variant = GameState.rosterIndex(this.map.teamId, this.slotIndex);
		// Each team spans 3150 values, which is 30 records of 105. For example, team 2 with
		// variant 4 starts at 6720.
		final int n = this.map.teamId * 3150 + this.variant * 105;
		this.terrain = GameState.playerData[n + 25];
		this.flags = GameState.playerFlags(this.map.teamId, this.variant);
		this.choseTarget = false;
		this.attack = this.getFrameOffset(n, 7);
		this.energy2 = this.getFrameOffset(n, 8);
		this.armor2 = this.getFrameOffset(n, 10);
		this.cost = GameState.playerData[n + 37];
		this.bonusB = this.getFrameOffset(n, 15);
		this.energy = this.getFrameOffset(n, 9);
		this.armor = this.getFrameOffset(n, 5);
		this.defense = this.getFrameOffset(n, 3);
		this.heading = this.getFrameOffset(n, 4);
		this.damage2 = this.getFrameOffset(n, 14);
		this.ammo = this.getFrameOffset(n, 11);
		this.aggression = this.getFrameOffset(n, 16);
		this.morale = this.getFrameOffset(n, 18);
		this.fuel = this.getFrameOffset(n, 20);
		this.bonusA = this.getFrameOffset(n, 6);
		this.aggression2 = this.getFrameOffset(n, 17);
		this.accuracy = this.getFrameOffset(n, 13);
		this.sightRange = this.getFrameOffset(n, 21);
		this.baseMorale = this.getFrameOffset(n, 12);
		this.damageTaken2 = this.getFrameOffset(n, 1);
		this.attackPower = this.getFrameOffset(n, 2);
		this.dodgeChance = this.getFrameOffset(n, 0);
		this.baseline = this.getFrameOffset(n, 19);
		this.baseSpeed2 = this.getFrameOffset(n, 22);
		this.cameraAngle = this.getFrameOffset(n, 23);
		if (!b) {
			this.animX = 0;
			this.animY = 0;
			this.resetState();
		}
		this.inUse = false;
		this.lastClickTime = 0L;
		// Runs after every stat above has been reloaded.
		this.loadStats(this.moraleLevel);
	}

	public final void resetMovement(final boolean b) {
		if (b) {
			this.state2 = 0;
			this.subState = 0;
			this.targetFacing = this.facing;
			this.isRunning = true;
			this.setAction(0);
			this.arrived = false;
		} else {
			// Written out, flagged becomes true only if it was false, active2 is set, phase is 0,
			// state2 is not 0, facing equals targetFacing and animId is neither 29 nor 30. A flag
			// that is already true is always cleared.
			this.flagged = !(this.flagged || !this.active2 || Board.phase != 0 || this.state2 == 0 || this.facing != this.targetFacing || this.animId == 29 || this.animId == 30);
			this.subState = 0;
		}
		this.cooldownEnd = 0L;
	}

	/**
	 * Half-plane test per octant: 0 is +X, 2 is +Y, 4 is −X, 6 is −Y. Points on the boundary are
	 * excluded and an unknown dir gives false.
	 */
	public final boolean isTowardDirection(final int x, final int y, final int dir) {
		boolean result = true;
		final int dx = x - this.posX;
		final int dy = y - this.posY;
		switch (dir) {
		case 0:
			if (dx <= 0) {
				result = false;
			}
			break;
		case 1:
			if (dy <= -dx) {
				result = false;
			}
			break;
		case 2:
			if (dy <= 0) {
				result = false;
			}
			break;
		case 3:
			if (dy <= dx) {
				result = false;
			}
			break;
		case 4:
			if (dx >= 0) {
				result = false;
			}
			break;
		case 5:
			if (dy >= -dx) {
				result = false;
			}
			break;
		case 6:
			if (dy >= 0) {
				result = false;
			}
			break;
		case 7:
			if (dy >= dx) {
				result = false;
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public final void setSelected(final boolean ballNear) {
		this.ballNear = ballNear;
	}

	public final void moveTo(final int targetX3, final int targetY3) {
		final int dir = directionOctant(targetX3 - this.posX, targetY3 - this.posY);
		final int turn = wrapDelta7(this.facing, dir);
		final int dist = GameState.approxDistance(this.posX - targetX3, this.posY - targetY3);
		// Turns in place only for nearby targets (within 25600), and only when not active2 and
		// role is not 15. Otherwise it turns immediately and runs in mode 8 once 9216 or more
		// away.
		if (turn != 0 && !this.active2 && dist <= 25600 && this.role != 15) {
			this.subState = 1;
			this.targetX3 = targetX3;
			this.targetY3 = targetY3;
			if (turn == 4 || turn == 0) {
				this.moveMode = 2;
			} else {
				this.moveMode = 1;
			}
		} else {
			this.subState = 1;
			this.setHeadingAndLast(dir);
			this.targetX3 = targetX3;
			this.targetY3 = targetY3;
			int moveMode;
			if (!this.active2 && dist >= 9216) {
				moveMode = 8;
			} else {
				moveMode = 0;
			}
			this.moveMode = moveMode;
		}
		this.arrived = false;
		this.arrived2 = true;
		this.cooldownEnd = 0L;
	}

	public final boolean findTarget(final int dir, final int kind) {
		int minDist;
		int useDest;
		int maxDist;
		int fallbackDist;
		if (kind == 0) {
			minDist = 12288;
			maxDist = Board.phase == 3 ? 35840 : 49152;
			useDest = this.role != 5 && this.role != 1 ? 1 : 0;
			fallbackDist = 25600;
		} else if (kind == 5) {
			minDist = 6144;
			maxDist = 196608;
			fallbackDist = 196608;
			useDest = 0;
		} else if (kind == 1) {
			minDist = 30720;
			maxDist = 97280;
			fallbackDist = 64000;
			useDest = 0;
		} else {
			if (kind == 2) {
				// prefer the mate whose distance is closest to the ideal one
				final int idealDist = actionStep * 8106;
				int closest = -1;
				int closestGap = 0;
				int farthest = -1;
				int farthestDist = 0;
				for (int i = 0; i < 11; i++) {
					if (i != this.slotIndex && i != 0) {
						final Unit mate = this.map.players[i];
						int gap = 0;
						if (directionOctant(mate.posX - this.posX, mate.posY - this.posY) == dir) {
							if (mate.distance > idealDist && mate.distance < 97280) {
								gap = mate.distance - idealDist;
							} else if (mate.distance < idealDist && mate.distance > 30720) {
								gap = idealDist - mate.distance;
							}
							if ((farthest == -1 || farthestDist < mate.distance) && mate.distance > 30720 && mate.distance < 97280) {
								farthestDist = mate.distance;
								farthest = i;
							}
						}
						if (gap != 0 && (closest == -1 || gap < closestGap)) {
							closestGap = gap;
							closest = i;
						}
					}
				}
				if (closest == -1 && farthest == -1) {
					setVelocityDir8(idealDist, dir);
					targetX = Ball.current.posX + offsetX;
					targetY = Ball.current.posY + offsetY;
					targetIndex = -1;
					keepPick();
					return false;
				}
				if (closest != -1) {
					farthest = closest;
				}
				targetX = this.map.players[farthest].posX;
				// Y is clamped to ±65536 before becoming the target.
				targetY = GameState.clamp(targetY = this.map.players[farthest].posY, -65536, 65536);
				targetIndex = farthest;
				keepPick();
				return true;
			}
			if (kind == 3) {
				setVelocityDir8(aggressive && this == activeUnit ? actionStep * 8106 : 97280, dir);
				targetX = Ball.current.posX + offsetX;
				targetY = Ball.current.posY + offsetY;
				targetIndex = -1;
				keepPick();
				return false;
			}
			if (kind != 4) {
				return false;
			}
			minDist = 6144;
			maxDist = Board.phase == 3 ? 49152 : 98304;
			useDest = 0;
			fallbackDist = 25600;
		}
		int best = 0;
		int lastDist = 0;
		// Starts at slot 1, so slot 0 is never a target. Kind 4 also skips the slot of
		// nearestEnemy.
		for (int i = 1; i < 11; i++) {
			if (i != this.slotIndex && (kind != 4 || nearestEnemy == null || nearestEnemy.slotIndex != i && i != 0)) {
				final Unit mate = this.map.players[i];
				if (mate.state == 0 && (this.slotIndex != 0 || this.role != 16 || mate.slotIndex == 8 || mate.slotIndex == 9 || mate.slotIndex == 10)) {
					// first pass checks the mate's position, second pass its destination
					int pass = 0;
					while (pass < 2) {
						int dist;
						check: {
							int x;
							int y;
							int octant;
							if (pass != 0) {
								if (useDest == 0 || mate.role != 3 && mate.role != 2 || mate.destX == 0 && mate.destY == 0) {
									dist = best;
									break check;
								}
								x = mate.destX;
								y = mate.destY;
								octant = directionOctant(x - Ball.current.posX, y - Ball.current.posY);
								dist = GameState.approxDistance(x - Ball.current.posX, y - Ball.current.posY);
								if (GameState.abs(lastDist - dist) > 8192) {
									dist = best;
									break check;
								}
							} else {
								x = mate.posX;
								y = mate.posY;
								if (kind != 4) {
									// For kinds other than 4, the octant is the reverse of the
									// mate's heading2 and dist is the mate's stored distance. Kind
									// 4 measures both from this unit and accepts nearby octants
									// through isNear.
									octant = mate.heading2 + 4 & 7;
									dist = mate.distance;
								} else {
									octant = directionOctant(x - this.posX, y - this.posY);
									dist = GameState.approxDistance(x - this.posX, y - this.posY);
								}
								lastDist = dist;
							}
							if (kind == 4) {
								if (!isNear(octant, dir)) {
									dist = best;
									break check;
								}
							} else if (octant != dir) {
								dist = best;
								break check;
							}
							if (dist >= minDist && dist <= maxDist && (best == 0 || dist < best)) {
								targetX = x;
								targetY = y;
								targetIndex = i;
							} else {
								dist = best;
							}
						}
						pass++;
						best = dist;
					}
				}
			}
		}
		boolean found;
		// best is 0 only when no mate passed, so a fallback point is aimed at instead.
		if (best == 0) {
			setVelocityDir8(fallbackDist, dir);
			targetX = Ball.current.posX + offsetX;
			targetY = Ball.current.posY + offsetY;
			targetIndex = -1;
			found = false;
		} else {
			if (this.isInRegion()) {
				// lead the pass towards the opponent's goal
				setVelocityDir8(best >> 3, directionOctant(this.map.orient(135168) - targetX, 0 - targetY));
				targetX += offsetX;
				targetY += offsetY;
				if (this.map.attacksRight && targetX > GameState.fieldHalfLength << 8) {
					targetX = GameState.fieldHalfLength << 8;
				} else if (!this.map.attacksRight && targetX < -(GameState.fieldHalfLength << 8)) {
					targetX = -(GameState.fieldHalfLength << 8);
				}
			}
			found = true;
		}
		keepPick();
		return found;
	}

	/**
	 * The pick of findTarget, also under the names its callers read it by: targetX2 and targetY2,
	 * selectedX, selectedY and selectedZ.
	 */
	private void keepPick() {
		targetX2 = selectedX = targetX;
		targetY2 = selectedY = targetY;
		selectedZ = targetIndex;
	}

	public final void setPaused2(final boolean p) {
		this.subState = 40;
		// paused is static, so it changes the animation choice in case 40 for every unit.
		paused = p;
	}

	public final void setIdle(final boolean b) {
		if (b) {
			this.velX = 0;
			this.velY = 0;
			this.state2 = 0;
			this.subState = 0;
			this.targetFacing = this.facing;
			this.isRunning = true;
			this.arrived = false;
			int anim = this.side == 0 ? 10 : 11;
			this.playAnimationState(anim, b);
			this.active = true;
		} else {
			this.subState = 0;
		}
	}

	/**
	 * Returns true when any world player in slots 1–10 with state 0 passes isOutOfRange on the two
	 * octants and lies within 3840 of the line to (x, y). Otherwise it returns false.
	 */
	public final boolean hasClearShot(final int x, final int y) {
		boolean b = false;
		for (int i = 1; i < 11; ++i) {
			if (this.world.players[i].state == 0
					&& isOutOfRange(directionOctant(this.posX - x, this.posY - y),
							directionOctant(this.posX - this.world.players[i].posX, this.posY - this.world.players[i].posY))
					&& Board.isNearLine(this.posX, this.posY, x, y, this.world.players[i].posX, this.world.players[i].posY, 3840)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Uses a different octant mapping from isTowardDirection: facing 0 tests +Y, 2 tests −X, 4
	 * tests −Y and 6 tests +X.
	 */
	public final boolean isFacing(final int x, final int y) {
		boolean result = true;
		final int dx = x - this.posX;
		final int dy = y - this.posY;
		switch (this.facing) {
		case 0:
			if (dy <= 0) {
				result = false;
			}
			break;
		case 1:
			if (dy <= dx) {
				result = false;
			}
			break;
		case 2:
			if (dx >= 0) {
				result = false;
			}
			break;
		case 3:
			if (dy >= -dx) {
				result = false;
			}
			break;
		case 4:
			if (dy >= 0) {
				result = false;
			}
			break;
		case 5:
			if (dy >= dx) {
				result = false;
			}
			break;
		case 6:
			if (dx <= 0) {
				result = false;
			}
			break;
		case 7:
			if (dy <= -dx) {
				result = false;
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public final void setPosition2(final int posX, final int posY) {
		this.posX = posX;
		this.posY = posY;
	}

	// ---------------------------------------------------------------------------------------
	// State that the board, the ball and the screens keep on a player. Each field is read and
	// written only by those callers; the comments give what the callers use it for.
	// ---------------------------------------------------------------------------------------
	// The player holding the ball (nearestEnemy, set with it) and the player catching it; both
	// null while the ball is free.
	public static Unit holder;
	public static Unit catcher;
	// Pass state of the controlled side, cleared while a side has no selected player.
	public static boolean pass;
	public static int passCounter;
	public static int passDelay;
	public static int any;
	public static Unit highlighted;
	public static Unit highlightedPrevious;
	// Point where the keeper meets the ball path, and the point of his pass.
	public static int interceptX;
	public static int interceptY;
	public static int interceptZ;
	public static int passX;
	public static int passY;
	public static Unit designated;
	// One overlapping runner per side.
	public static Unit[] runners = new Unit[2];
	public static boolean fallsEnabled;
	// Index into PowerTables.buffer for the pass speed bonus.
	public static int bonusType;
	public static boolean resolved;
	// Marking: time spent on the same pair, the last pair and its weight index.
	public static int keepTime;
	public static Unit lastUnit;
	public static int lastRange;
	public static int lastRangeCache;
	public static boolean holdFire;
	public static boolean moveLock;
	public static boolean chaseMode;
	public static int pendingCount;
	public static int looseCount;
	public static boolean canMoveNow;
	public static int storedX;
	public static int storedY;
	public static int lastDirSnap;
	public static Unit lastNearest;
	public static int lateralLimit;
	public static Unit reservedUnit;
	// Tenths: 10 keeps the deflected ball speed as it is.
	public static int shotScale = 10;
	public static Unit enemy;
	public int action;
	public int actionGoal;
	public int actionCounter;
	public int aimX;
	public int aimY;
	public int anchorIndex;
	public int backLimit;
	public int forwardLimit;
	public int baseCellX;
	public int baseCellY;
	public int moveCellX;
	public int moveCellY;
	public int baseOffsetY;
	public int baseX;
	public int baseY;
	public int bumpX;
	public int bumpY;
	public boolean canEngage;
	public boolean centered;
	public int chaseIndex;
	public int chaserIndex;
	public int plannedIndex;
	public int sortKey;
	public int rowKey;
	public int colKey;
	public int rankKey;
	public int curDeltaX;
	public int curDeltaY;
	public int deltaX;
	public int deltaY;
	public int currentCol;
	public int currentRow;
	public int curX;
	public int curY;
	public int markTarget;
	public int defaultMarkTarget;
	public int markedBy;
	public int defaultMarkedBy;
	public int markedIndex;
	public int markedSlot;
	public int markerId;
	public int markIndex;
	public int markOffsetX;
	public int markOffsetY;
	public boolean indirectMark;
	public boolean pressed;
	public int pressTarget;
	public boolean threatening;
	public int offField;
	public int orderState;
	public int displacedUnit;
	public boolean engaged;
	public boolean extendedReach;
	public boolean fallingFlag;
	public int flank;
	public int followIndex;
	public int leaderIndex;
	public int linkIndex;
	public int groupIndex;
	public int kind;
	// Grid cell of the player, and the cell and target of the previous pass.
	public int gridX;
	public int gridY;
	public int lastGridX;
	public int lastGridY;
	public int lastTargetX;
	public int lastTargetY;
	public int gridCol;
	public int gridRow;
	public int healthX;
	public int healthY;
	public int homeCol;
	public int homeRow;
	public int homeGridX;
	public int homeGridY;
	public int homeX;
	public int homeY;
	public int laneRow;
	public int lateral;
	public int startCell;
	public int placeIndex;
	public int prevIndex;
	public int pendingIndex;
	public int pendingMove;
	public int pendingRole;
	// A move the board keeps for later: its point, whether one is waiting, and how to end it.
	public int pendingX;
	public int pendingY;
	public boolean hasPendingMove;
	public boolean settleOnArrival;
	public boolean reached;
	public boolean hurry;
	public boolean hasAssist;
	public boolean hasClearShot;
	public int lookDirection;
	public boolean inRange;
	public boolean inTransit;
	public int midX;
	public int midY;
	public int routeCenterX;
	public int routeCenterY;
	public boolean routed;
	public int pauseTicks;
	public boolean ready;
	public boolean pending;
	public boolean overlapPending;
	public boolean wantsPass;
	public int savedRole;
	public int reactionFrames;
	public boolean largeRadius;
	public boolean isClearing;
	public int healthCopy;
	public int stamina;
	public int staminaCopy;
	public int swipeAmmo;
	public int targetMode;

	// ---------------------------------------------------------------------------------------
	// Small members the callers use for which no piece has a body.
	// ---------------------------------------------------------------------------------------
	public final int getState() {
		return state2;
	}

	public final boolean isActive() {
		return active;
	}

	// Only a player on the pitch (state 0) can be given a spot.
	public final boolean isAvailable() {
		return state == 0;
	}

	public final boolean isIdle() {
		return state2 == 0 && subState == 0;
	}

	// A unit already picked on the board.
	public final boolean hasTarget() {
		return selectedUnit != null;
	}

	public final boolean isInputActive(int key) {
		return GameState.held(key);
	}

	public final void setFacing(int dir) {
		facing = dir;
	}

	public final void queueFacing(int dir) {
		queuedFacing = dir;
	}

	// Slot 0 is the keeper.
	public final boolean isSpecialCase() {
		return slotIndex == 0;
	}

	public final void onBallKicked() {
		lastToucher = this;
		ballTouches++;
		// a set piece's kick is taken: the match's frame step goes back to open play
		if (Board.mode2 >= 3 && Board.mode2 <= 8)
			GameState.kickPending = true;
	}

	public final void onBallIncoming() {
		pendingReceiver = this;
	}

	// The kicker waits in the pending slot until the ball leaves him.
	public static void addPending(Unit unit) {
		pendingTarget = unit;
	}

	public final void takeBall(Unit owner) {
		ballCarrier = owner;
		lastToucher = owner;
		Ball.heldPlayer = owner;
	}

	// The shot: aims at the goal with the given height (updateCamera(int)).
	public final void shoot(int power) {
		updateCamera(power);
	}

	// The keeper faces the clearing direction and kicks in the given kick mode.
	public final void clearBall(int dir, int kickMode) {
		facing = dir & 7;
		setHeadingAndLast(facing);
		moveMode = kickMode;
		executeKick();
	}

	public final void stopAction() {
		action = 0;
		resetState2();
	}

	public final void cancelAction() {
		pendingAction = -1;
		resetState2();
	}

	public final void cancelQueue() {
		map.clearCount(slotIndex);
	}

	// followUp holds the action that continues the current one.
	public final void chainAction() {
		setAction(followUp);
		followUp = 0;
	}

	// Turns toward the unit in the given slot of the own board; -1 leaves the facing.
	public final void decideBlock(int slot) {
		if (slot >= 0 && slot < 11) {
			Unit other = map.units[slot];
			setFacingTarget(directionOctant(other.posX - posX, other.posY - posY));
		}
	}

	// With a direction the unit turns to it, without one it waits.
	public final void updateState(int direction) {
		if (direction != -1) {
			setFacingTarget(direction);
		} else {
			setWaiting();
		}
	}

	public final void showMoraleLevel(int level) {
		if (level != moraleLevel) {
			moraleLevel = level;
		}
		map.refreshFlag = 1;
	}

	// Keeps the id of the marker to show in targetMarker (-1 shows none); the duration and delay
	// the board passes are not kept.
	public static void showMarker(int markerId, int duration, int delay) {
		targetMarker = markerId;
	}

	// The keeper's behaviour becomes the reaction code, so he reacts once.
	public final void react(int code) {
		behavior = code;
	}

	// Set when a support run snaps the facing to targetFacing, so the turn needs no animation.
	public boolean directionReady;

	// A new command for the support run; status keeps it.
	public final void setCommand(int command) {
		status = command;
	}

	// The facing may be set at once unless turning is locked or the unit is busy.
	public final boolean canTurn() {
		return !turnLocked && !busy;
	}

	public final boolean isBusy() {
		return busy;
	}

	// The unit stays where it stands: a move to its own position.
	public final void holdPosition() {
		issueMove(posX, posY, false);
	}

	// The shot at the given height, as shoot.
	public final void setShotPower(int power) {
		updateCamera(power);
	}

	// A shot is on target when its aim point lies between the posts and under the bar.
	public final boolean isShotOnTarget() {
		return anchorY3 > GameState.fieldTop << 8 && anchorY3 < GameState.fieldBottom << 8 && buffTimer < GameState.maxHeight << 8;
	}

	// The unit that takes over another one's place takes its movement mode.
	public final void setMode(int mode) {
		moveMode = mode;
	}

	// ---------------------------------------------------------------------------------------
	// Other names of the members above. The decompiled files name one member differently from
	// file to file; keeping nine tenths of the first commit's lines leaves these call sites as
	// they are, so each name the callers use hands on to the member that does the work.
	// ---------------------------------------------------------------------------------------
	public final void turnToward(int a0) {
		setFacingTarget(a0);
	}
	public static int lerp(int a0, int a1, int a2) {
		return lerpScaled(a0, a1, a2);
	}
	public static int scale(int a0, int a1, int a2) {
		return lerpScaled(a0, a1, a2);
	}
	public static int scaleStat(int a0, int a1, int a2) {
		return lerpScaled(a0, a1, a2);
	}
	public final void setWaitTime(int a0) {
		scheduleIdle(a0);
	}
	public final void pauseFor(int a0) {
		scheduleIdle(a0);
	}
	public final void decideAction(int a0, boolean a1) {
		action(a0, a1);
	}
	public static int octantOf(int a0, int a1) {
		return directionOctant(a0, a1);
	}
	public static int directionOf(int a0, int a1) {
		return directionOctant(a0, a1);
	}
	public static int directionDelta(int a0, int a1) {
		return wrapDelta7(a0, a1);
	}
	public static int headingDiff(int a0, int a1) {
		return wrapDelta7(a0, a1);
	}
	public static boolean directionsMatch(int a0, int a1) {
		return isNear(a0, a1);
	}
	public static boolean directionsClose(int a0, int a1) {
		return isNear(a0, a1);
	}
	public static boolean checkFacing(int a0, int a1) {
		return isNear(a0, a1);
	}
	public static int timeToReach(int a0, int a1, int a2, int a3, int a4) {
		return countStepsToward(a0, a1, a2, a3, a4);
	}
	public static int framesToReach(int a0, int a1, int a2, int a3, int a4) {
		return countStepsToward(a0, a1, a2, a3, a4);
	}
	public static int distanceEstimate(int a0, int a1, int a2, int a3, int a4) {
		return countStepsToward(a0, a1, a2, a3, a4);
	}
	public static void scaleVector(int a0, int a1, int a2) {
		setVelocityTowards(a0, a1, a2);
	}
	public static void computeOffset(int a0, int a1) {
		setVelocityDir8(a0, a1);
	}
	public static void polarOffset(int a0, int a1) {
		setVelocityDir8(a0, a1);
	}
	public static void projectHeading(int a0, int a1) {
		setVelocityDir8(a0, a1);
	}
	public static Unit findUnit(int a0, boolean a1) {
		return findNearestEnemy(a0, a1);
	}
	public final Unit scanForTarget(int a0, boolean a1, int a2, int a3, int a4, int a5) {
		return findUnitInArea(a0, a1, a2, a3, a4, a5);
	}
	public final boolean isInDirection(int a0, int a1, int a2) {
		return isTowardDirection(a0, a1, a2);
	}
	public final int findPassTarget(int a0, int a1, boolean a2, boolean a3) {
		return findNearestTarget(a0, a1, a2, a3);
	}
	public static int levelFor(int a0) {
		return findTier(a0);
	}
	public static int moraleTier(int a0) {
		return findTier(a0);
	}
	public final void runTo(int a0, int a1, int a2, boolean a3) {
		moveTo(a0, a1, a2, a3);
	}
	public final void stun(int a0) {
		startLaunch(a0);
	}
	public final void setActionDelay(int a0) {
		startLaunch(a0);
	}
	public final void setActionTimer(int a0) {
		startLaunch(a0);
	}
	public static void startDuel(Unit a0, Unit a1) {
		setCollision(a0, a1);
	}
	public final void applyContact(Unit a0, int a1) {
		pushFrom(a0, a1);
	}
	public final void resolveTackle(int a0) {
		triggerSpecial(a0);
	}
	public final int classifyCell(int a0) {
		return getPenalty(a0);
	}
	public final boolean isReachable(int a0) {
		return isInField(a0);
	}
	public final void targetUnit(int a0) {
		setTargetSlot(a0);
	}
	public final void chaseSlot(int a0) {
		setTargetSlot(a0);
	}
	public final boolean isInRange(int a0, int a1) {
		return isFacing(a0, a1);
	}
	public final boolean canSee(int a0, int a1) {
		return isFacing(a0, a1);
	}
	public final boolean isInLeftRegion(int a0, int a1) {
		return isFacing(a0, a1);
	}
	public final boolean hasTargetAt(int a0, int a1) {
		return hasClearShot(a0, a1);
	}
	public final void setHeadingAlt(int a0) {
		setHeadingAndLast(a0);
	}
	public final boolean processOrder() {
		return tryExecuteOrder();
	}
	public final void fireShot() {
		tryReleaseShot();
	}
	public final void tryTackle() {
		engageAdjacent();
	}
	public final void updateControlled() {
		updateAi2();
	}
	public final void updateHighlight(boolean a0) {
		setSelected(a0);
	}
	public final void updateIdle() {
		setIdleAnimation();
	}
	public final void halt(boolean a0) {
		resetMovement(a0);
	}
	public final void setGuard(int a0) {
		setAttackStage(a0);
	}
	public final void setLinkMode(int a0) {
		setAttackStage(a0);
	}
	/** The sound cue a0 (GameState.playCue), as the ball is turned with. */
	public final void playCue(int a0) {
		GameState.playCue(a0);
	}
	public final void reactToRun(int a0) {
		recoilFrom(a0);
	}
	public final void triggerReaction(int a0) {
		react(a0);
	}
	public final void finishAction(boolean a0) {
		resetMovement(a0);
	}
	public static int distanceTo(int a0, int a1, int a2, int a3, int a4) {
		return countStepsToward(a0, a1, a2, a3, a4);
	}
	public final void launchTo(int a0, int a1, int a2, boolean a3) {
		moveTo2(a0, a1, a2, a3);
	}
	public final boolean isReady() {
		return canAct();
	}
	public final void setSlotValue(int a0) {
		setLane(a0);
	}
	public final void turnTo(int a0) {
		setTargetFacing(a0);
	}
	public final boolean checkCondition(int a0) {
		return isInside(a0);
	}
	private Unit findUnitInRect(int a0, boolean a1, int a2, int a3, int a4, int a5) {
		return findUnitInArea(a0, a1, a2, a3, a4, a5);
	}
	public final void setSlot(int a0) {
		setSlotValue(a0);
	}
}

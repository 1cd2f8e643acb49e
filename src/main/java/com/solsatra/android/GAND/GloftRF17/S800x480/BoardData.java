package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.lang.reflect.Array;

/**
 * Static fields are shared by every instance and are set up once in the static block. Instance
 * fields belong to one board and are allocated fresh in the constructor.
 */
public final class BoardData implements GameConstants, ResourceConstants {
    private static boolean refreshPending;
    private static boolean layoutLocked;
    public static BoardData[] teams;
    public static BoardData armyOne;
    public static BoardData armyTwo;
    public static int enemySide;
    public static Unit firstMarker;
    public static Unit secondMarker;
    public static int spawnRangeMin;
    public static int spawnRangeMax;
    private static int centerZoneX;
    private static int zoneHeight;
    private static int leftEdgeCount;
    private static int[][] currentSegments;
    public static BoardData linkedBoard;
    private static int pressState;
    private static boolean stateChanged;
    public static int localSide;
    private static int placeIndex;
    private static int placeOffset;
    public static int anchorX;
    public static int anchorY;
    private static int resultX;
    private static int resultY;
    public static int focusX;
    public static int focusY;
    public static int levelFactor;
    public static int horizontalMargin;
    public static int verticalMargin;
    public static int gridWidth;
    public static int gridHeight;
    private static int retargetTimer;
    private static boolean sideChanged;
    public static int frameCounter;
    public static BoardData activeBoard;
    public static int lastSide;
    public static Unit overrideUnit;
    public static int aimX;
    public static int aimY;
    public static int moveSpeed;
    public static int currentMode;
    private static boolean hasOverride;
    private static boolean suppressMoves;
    private static boolean lockedPosition;
    public static int secondaryMode;
    public static int lastMode;
    public static int scoreHome;
    private static int lastPhase;
    public static boolean lockEngaged;
    public static int scoreAway;
    public static boolean isReady;
    public static long timestamp;
    public static int lastHeight;
    static Unit fallbackUnit;
    private static boolean mapCached;
    private static int savedX;
    private static int savedY;
    private static int lastHomeX;
    private static int lastHomeY;
    private static boolean paused;
    private static int moveState;
    public static boolean matchChanged;
    private static boolean replayPending;
    private static int pendingEvent;
    public static int eventCode;
    public static boolean eventActive;
    public static boolean eventQueued;
    public static int selectionX;
    public static int selectionY;
    public static boolean selectionLocked;
    public static int resetCounter;
    public static boolean overlayVisible;
    public static int homeIndex = 0;
    public static int awayIndex = 1;
    public static int[][] moveTable = null;
    private static int[] formationOffsets = {-14, -7, -9, -12, -14, -4, -2, -8, -8, -2, 0, -2, -6, 0, 6, 2, -2, 2, 9, 3};
    private static final int[] NEIGHBOR_OFFSETS = {-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};
    public static int[][][] segmentTable = null;
    public static int[][] moveRanges = null;
    public static int[][] cachedGrid = null;
    /**
     * 693 is 33 × 21, a whole multiple of this buffer's 21 bytes. templateGrid and each board's
     * grid use that same 693-byte size.
     */
    private static byte[] rowBuffer = new byte[21];
    private static final byte[] templateGrid = new byte[693];
    private static int lockedIndex = -1;
    private static int[] teamCounters = new int[3];
    private static boolean countersReady = false;
    private static int[][] lineGroups;
    private static int[][] attackGrid;
    private static int[][] defenseGrid;
    private static int[][] supportGrid;
    public static boolean gridsReady;
    private static int gridCursor;
    private static int[][] teamRows;
    private static int[][] teamCorners;
    private static Unit[] primaryUnits;
    private static Unit[] secondaryUnits;
    private static int[] boundsBox;
    private static int boundsCount;
    private static int[] approachOffsets;
    private static int[] routeOffsets;
    private static int[] fallbackOffsets;
    private static int[] zoneTriples;
    private static int[] zoneDurations;
    private static int zoneIndex;
    private static int[] zoneModes;
    private static int nearRange;
    private static int farRange;
    private static int midRange;
    private static int minShift;
    private static int maxShift;
    private static int shiftX;
    private static int shiftY;
    public static int selectedIndex;
    private static int selectedTimer;
    private static int selectedCount;
    public static int[][] distanceMatrix;
    private static int matrixIndex;
    private static int phaseStart;
    private static int phaseEnd;
    private static int phaseStep;
    private static int[] phaseTimes;
    public static int defaultLevel;
    private static int currentLevel;
    public static int[] teamScores;
    public static boolean scoresChanged;
    public static int[][][] defenseZones;
    public static int[][][] attackZones;
    private static int sightRange;
    public static int targetIndex;
    public static int targetSlot;
    public static int targetLane;
    protected static int prevPhase;
    private static int savedSpeed;
    private static int baseSpeed;
    public static boolean[] eventFlags;
    private static boolean eventsBlocked;
    public static Unit eventUnit;
    public static boolean eventRunning;
    public static int eventStep;
    public static boolean eventDone;
    private static int eventTarget;
    private static int eventRange;
    private static final byte[] heightProfile;
    private static final byte[] shiftProfile;
    private static final byte[] smallFormation;
    private static final byte[] largeFormation;
    private static int[] profileX;
    private static int[] profileY;
    private static boolean profileReady;
    public static boolean profileActive;
    private static boolean profileLocked;
    private static int[] pairBuffer;
    private static byte[] wallRows;
    private static byte[] wallColumns;
    private static byte[] lineRows;
    private static byte[] lineColumns;
    private static byte[] wallRowsCopy;
    private static byte[] wallColumnsCopy;
    private static byte[] kickRows;
    private static byte[] kickColumns;
    private static int[] laneOffsets;
    public static boolean replayActive;
    public static int replayIndex;
    private static int replayX;
    private static int replayY;
    private static int replayDX;
    private static int replayDY;
    static int cameraX;
    static int cameraY;
    static int cameraZoom;
    public static Unit cameraTarget;
    public static Unit cameraFocus;
    public static Unit cameraAnchor;
    private static boolean cameraLocked;
    private static int[] categoryTable;
    public int stateFlags;
    public BoardData opponent;
    public boolean mirrored;
    public int direction;
    public Unit cursor;
    public int pathIndex;
    public int facing;
    public int rank;
    public int goalX;
    public int goalY;
    public int side;
    public int score;
    public boolean underFire;
    public int bonus;
    private int moveDestX;
    private int moveDestY;
    public boolean hasMoved;
    private boolean needsCover;
    private boolean farBehind;
    private boolean beyondNorthEdge;
    private boolean aggressiveMode;
    private boolean inAttackZone;
    private boolean holdPosition;
    public int bonusAim;
    private int lastAction;
    private boolean stuckFlag;
    private int stuckDistance;
    private boolean alternateRoute;
    public boolean dirty;
    public int anchorIndex;
    private int lastX;
    private int lastY;
    private int stuckCounter;
    int moveCounter;
    public int boundaryX;
    /**
     * There are exactly 11 slots, and findNearestUnit reads slots 1 to 10 and needs them non-null.
     */
    public Unit[] units = new Unit[11];
    public boolean[] hasTarget = new boolean[30];
    public boolean[] canAct = new boolean[30];
    public boolean[] visited = new boolean[30];
    public byte[] rowTypes = new byte[30];
    public int[] order = new int[30];
    public int selectedUnit = -1;
    public int pendingUnit = -1;
    private byte[] grid = new byte[693];
    private byte[] boundsTable = new byte[44];
    private int gridOffset = 0;
    public boolean[] changed = new boolean[11];
    private int[] animTimers = new int[11];
    private boolean[] holding = new boolean[11];
    private int[] enemyBearings = new int[20];
    private int[] enemyIndices = new int[10];
    private int[][] moveCandidates;
    private int[][] attackCandidates;
    private int[][] targetCandidates;
    private int candidateIndex;
    private boolean candidatesReady;
    private boolean candidatesLocked;
    private int candidateCount;
    private int attackCount;
    private int targetCount;
    private int routeMask;
    protected int[] entries;
    private int[] counts;
    public boolean pending;
    public boolean nameChanged;
    private int[] lineMinimums;
    public int[] lineTotals;
    public int lineTotal;
    private int savedOffsetX;
    private int savedOffsetY;
    public boolean[] activeSlots;

    static {
        int[] lineGroupSize = {3, 8};
        lineGroups = (int[][]) Array.newInstance(int.class, lineGroupSize);
        int[] attackGridSize = {15, 8};
        attackGrid = (int[][]) Array.newInstance(int.class, attackGridSize);
        int[] defenseGridSize = {15, 8};
        defenseGrid = (int[][]) Array.newInstance(int.class, defenseGridSize);
        int[] supportGridSize = {15, 8};
        supportGrid = (int[][]) Array.newInstance(int.class, supportGridSize);
        gridsReady = false;
        gridCursor = 0;
        int[] teamRowsSize = {2, 8};
        teamRows = (int[][]) Array.newInstance(int.class, teamRowsSize);
        int[] teamCornersSize = {2, 2};
        teamCorners = (int[][]) Array.newInstance(int.class, teamCornersSize);
        primaryUnits = new Unit[2];
        secondaryUnits = new Unit[2];
        boundsBox = new int[4];
        boundsCount = 0;
        approachOffsets = new int[]{-3, 8, 0, 6, -12, 5, 0, 5, -12, 7, 5, 10, -16, -10, 0, 5, -12, 5, 5, 10, -12, 5, 0, 6};
        routeOffsets = new int[]{2, 8, 0, 6, 0, 1, 0, 6, 0, 6, -1, 0, -1, 0, -12, 7, 0, 9, 0, 0, 0, 6, 0, 3, -1, 0, -1, 0, -15,
                11, 0, 6, 0, -1, 0, 4, 0, 6, -1, 0, -1, 0, -16, -7, 0, 7, -1, -1, 0, 6, 0, 6, 0, 0, -1, 0, -8, 5, 0, 7,
                0, -1, 0, 6, 0, 4, -1, 0, -1, 0, -5, 8, 0, 6, 0, -1, 0, 3, 0, 4, 0, 1, -1, 0};
        fallbackOffsets = new int[]{-3, 9, 0, 6, -1, -1, -1, -1, 1, 5, 1, 1, 1, 8, -14, 9, 5, 10, -1, -1, -1, -1, -1, -1, -1, 0, 1,
                9, -20, -20, -20, -20, -1, -1, -1, -1, -1, -1, -1, 0, -1, 0, -16, -7, 5, 10, -1, -1, -1, -1, -1, -1, -1,
                0, 1, 6, -6, 5, 0, 7, -1, -1, 1, 5, 1, 5, -1, 0, -1, 0, -20, -20, -20, -20, -1, -1, -1, -1, -1, -1, -1,
                0, -1, 0};
        zoneTriples = new int[]{1, 11, 3, 1, 10, 8, 1, 11, 8, 1, 0, 8, 1, 7, 2, 1, 10, 2};
        zoneDurations = new int[]{32, 60, 90, 32, 32, 32};
        zoneIndex = 0;
        zoneModes = new int[]{2, 0, 1, 2, 2, 1};
        nearRange = 6400;
        farRange = 10240;
        midRange = 5120;
        minShift = -10;
        maxShift = 5;
        shiftX = 0;
        shiftY = 0;
        selectedIndex = -1;
        selectedTimer = 0;
        selectedCount = 0;
        int[] distanceMatrixSize = {5, 5};
        distanceMatrix = (int[][]) Array.newInstance(int.class, distanceMatrixSize);
        matrixIndex = 0;
        phaseStart = 0;
        phaseEnd = 0;
        phaseStep = 0;
        phaseTimes = new int[10];
        defaultLevel = 2;
        currentLevel = 2;
        teamScores = new int[2];
        scoresChanged = false;
        // The eight outer blocks hold identical values but are separate arrays. A runtime write to
        // one block leaves the other seven unchanged. Each block has 8 rows of 6 entries.
        defenseZones = new int[][][]{{{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}},
                {{-13, -12, -105, -106, -1, 0}, {-10, -8, -101, -102, 3, 4}, {-9, -6, -101, 1, 2, 3},
                {-8, 104, 103, 102, 8, 10}, {-7, 104, 103, 103, 9, 11}, {-5, 105, 105, 104, 11, 100},
                {-4, -1, 105, 105, 12, 101}, {0, 1, 107, 106, 13, 102}}};
        // As with defenseZones, the eight blocks are equal in value but distinct arrays of 8 rows
        // by 6 entries. A change to one block does not reach the others.
        attackZones = new int[][][]{{{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1},
                {-101, -13, -106, -106, -1, 0}, {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4},
                {104, -8, -101, -101, 5, 7}, {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}},
                {{-101, -13, -106, -107, -2, -1}, {-101, -12, -104, -105, 0, 1}, {-101, -13, -106, -106, -1, 0},
                {101, -11, -102, -103, 2, 4}, {101, -11, -102, -103, 2, 4}, {104, -8, -101, -101, 5, 7},
                {106, -6, -100, 101, 7, 9}, {108, -4, 102, 102, 7, 9}}};
        int[][] rowWidths = {{37, 26, 37}, {36, 14, 14, 36}, {26, 16, 16, 16, 26}};
        sightRange = 25600;
        targetIndex = -1;
        targetSlot = -1;
        targetLane = -1;
        prevPhase = -1;
        // moveSpeed has no initializer and is still 0 when this runs, so savedSpeed and baseSpeed
        // both start at 0. They are copies and do not follow later changes to moveSpeed.
        savedSpeed = moveSpeed;
        baseSpeed = moveSpeed;
        eventFlags = new boolean[10];
        eventsBlocked = false;
        eventUnit = null;
        eventRunning = false;
        eventStep = 0;
        eventDone = false;
        eventTarget = -1;
        eventRange = 58880;
        heightProfile = new byte[]{14, 11, 11, 15, 15, 15, 14, 14, 13, 2, 1, -2, -2, -2, -5, -5};
        shiftProfile = new byte[]{8, 1, -2, 2, -2, 0, -2, 1, -1, -4, 2, 0, -6, 6, -4, 4};
        smallFormation = new byte[]{1, 0, 0, 2, 0, 0, 3, 0, 0, 2, 1, 1, 3, 1, 1, 4, 1, 1, 4, 2, 1};
        largeFormation = new byte[]{1, 0, 0, 2, 0, 0, 3, 0, 0, 3, 1, 0, 3, 1, 1, 4, 1, 1, 5, 1, 1, 6, 1, 1, 6, 2, 1};
        profileX = new int[16];
        profileY = new int[16];
        profileReady = false;
        profileActive = false;
        profileLocked = false;
        pairBuffer = new int[2];
        // wallRows and wallColumns both hold 45 entries. The copies below take their sizes from
        // these lengths, so editing the literals resizes the copies as well.
        wallRows = new byte[]{1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 0, 0, 1, 1, -1, -1, 0, 0, 1, 1, -1, -1, 2, 2, -2,
                -2, 0, 0, 1, 1, -1, -1, -2, -2, -3, -3, 2, -2, -3, -3};
        wallColumns = new byte[]{-2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -3, 3, -3, 3, -3, 3, -2, 2, -2, 2, -2, 2, -2,
                2, -2, 2, -4, 4, -4, 4, -4, 4, -3, 3, -4, 4, -3, 3, -4, 4};
        lineRows = new byte[]{11, 11, 11, 11, 12, 12, 12, 12, 12, 13, 13, 13, 13, 13, 11, 11, 11, 11, 12, 12, 12, 12, 13, 13,
                13, 13};
        lineColumns = new byte[]{-2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -3, 3, -4, 4, -3, 3, -4, 4, -3, 3, -4, 4};
        wallRowsCopy = new byte[wallRows.length];
        wallColumnsCopy = new byte[wallColumns.length];
        // kickRows and kickColumns both hold 5 entries.
        kickRows = new byte[]{0, 0, 3, -5, -5};
        kickColumns = new byte[]{-3, 3, 0, -4, 4};
        laneOffsets = new int[]{-8, 0, 6};
        replayActive = false;
        replayIndex = -1;
        replayX = 0;
        replayY = 0;
        replayDX = 0;
        replayDY = 0;
        cameraX = 0;
        cameraY = 0;
        cameraZoom = 0;
        cameraTarget = null;
        cameraFocus = null;
        cameraAnchor = null;
        cameraLocked = false;
        categoryTable = new int[]{2, 24, 3, 4, 12, 16, 13};
    }

    public BoardData() {
        int[] moveCandidatesSize = {10, 4};
        moveCandidates = (int[][]) Array.newInstance(int.class, moveCandidatesSize);
        int[] attackCandidatesSize = {8, 4};
        attackCandidates = (int[][]) Array.newInstance(int.class, attackCandidatesSize);
        int[] targetCandidatesSize = {5, 4};
        targetCandidates = (int[][]) Array.newInstance(int.class, targetCandidatesSize);
        candidateIndex = -1;
        candidatesReady = false;
        candidatesLocked = false;
        candidateCount = 0;
        attackCount = 0;
        targetCount = 0;
        // 7 has its low three bits set.
        routeMask = 7;
        // 176 is 11 × 16, which matches the 11 entries of counts and of units.
        entries = new int[176];
        counts = new int[11];
        pending = true;
        nameChanged = false;
        lineMinimums = new int[3];
        lineTotals = new int[]{0, 0, 0, 0};
        lineTotal = 0;
        savedOffsetX = 0;
        savedOffsetY = 0;
        activeSlots = new boolean[11];
    }

    // True when the offset lies within 16 horizontally and 10 vertically.
    private static boolean isWithinBounds(int dx, int dy) {
        // All four limits are inclusive: (16, -10) passes, while (17, 0) and (0, 11) fail.
        return dx <= 16 && dx >= -16 && dy <= 10 && dy >= -10;
    }

    // Index of the closest active unit to (x, y), preferring units behind the destination
    // on the matching lane; falls back to any active unit, then to slot 2.
    private int findNearestUnit(int x, int y) {
        // moveDestX and moveDestY must be set before this is called. Starting at 33 means only a
        // distance of 32 or less can win. The comparison is strict, so on equal distances the
        // lower slot keeps the win.
        int bestDistance = 33;
        int bestIndex = 0;
        // Slot 0 is never scanned. Slots 1 to 10 must all be non-null, since state is read before
        // any other check.
        for (int i = 1; i < 11; i++) {
            Unit unit = units[i];
            // The test has two branches keyed on MathUtil.abs(moveDestY) being above 5. In that
            // far branch, a negative moveDestY admits only lane 1 and a positive one only lane 4.
            // In the near branch, a negative moveDestY excludes lane 4, a positive one excludes
            // lane 1, and a moveDestY of 0 admits every lane. A unit must also have state 0 and an
            // x no greater than moveDestX.
            if (unit.state == 0 && unit.x <= moveDestX && (MathUtil.abs(moveDestY) > 5 ? (moveDestY >= 0 || unit.lane == 1) && (moveDestY <= 0 || unit.lane == 4)
                    : (moveDestY >= 0 || unit.lane != 4) && (moveDestY <= 0 || unit.lane != 1))) {
                int distance = GameState.distance(x - unit.x, y - unit.y);
                if (bestDistance > distance) {
                    bestIndex = i;
                    bestDistance = distance;
                }
            }
        }
        // When bestIndex is still 0 here, the first pass accepted nobody, so bestDistance is still
        // 33. This fallback pass therefore keeps the same cutoff: a unit farther than 32 is never
        // picked.
        if (bestIndex == 0) {
            int i = 1;
            while (i < 11) {
                Unit unit = units[i];
                // distance doubles as the running minimum. An inactive or farther unit copies
                // bestDistance into it, so the assignment at the bottom of the loop can only lower
                // bestDistance, never raise it.
                int distance;
                if (unit.state == 0) {
                    distance = GameState.distance(x - unit.x, y - unit.y);
                    if (bestDistance > distance) {
                        bestIndex = i;
                    } else {
                        distance = bestDistance;
                    }
                } else {
                    distance = bestDistance;
                }
                i++;
                bestDistance = distance;
            }
        }
        // Because slot 0 is never scanned, 0 doubles as "nothing found". The default slot 2 is
        // returned without checking that its unit is active.
        return bestIndex == 0 ? 2 : bestIndex;
    }

    /**
     * A positive value gives value - offset; zero or a negative value gives offset - value. With
     * offset 3, value 7 gives 4, value -7 gives 10 and value 0 gives 3.
     */
    private static int signedDifference(int value, int offset) {
        return value > 0 ? value - offset : offset - value;
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

interface LevelTable {
    int[] timerValues = GameTables.timerValues;
    int[][] frameTable = GameTables.frameTable;
    int[] keyCodesPrimary2 = GameTables.keyCodesPrimary2;
    /**
     * Card pools drawn with GameState.randomInt(0, n), which includes n.
     */
    int[] RARE_POOL_A = new int[4];
    int[] RARE_POOL_B = new int[5];
    int[] RARE_POOL_C = new int[7];
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

interface Tables {
    /**
     * Indexed by (difficulty << 2) + move level: four difficulties of four levels.
     */
    int[] goalMargins = new int[16];

    /**
     * One row per special match: [0] match kind, [1] screen.
     */
    int[][] matchModes = new int[8][2];
}

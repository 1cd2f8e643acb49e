package com.solsatra.android.GAND.GloftRF17.S800x480;

interface RoleTables {
    int[] codesA = new int[8];
    int[] codesB = new int[8];
    /**
     * Text ids of the cup rounds, counted from the end; at most five rounds.
     */
    int[] codesC = new int[5];
    /**
     * One text id per rank row; six rows are drawn.
     */
    int[] extraCodes = new int[6];
    /**
     * Read for the weighted slots 6 to 10.
     */
    int[] flags = new int[5];
    /**
     * One entry per role slot; 16 slots.
     */
    int[] weights = new int[16];
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

interface TimingTable {
    /**
     * Hold time by GameState.moveBias.
     */
    int[] delays = new int[8];
}

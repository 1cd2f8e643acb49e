package com.solsatra.android.GAND.GloftRF17.S800x480;

interface GameTimer {
    /**
     * 22 rows of { sprite, load flag }; GuiLayerManager.loadGroupB loads the rows flagged 1.
     */
    int[][] spriteLoadTable = new int[22][2];
}

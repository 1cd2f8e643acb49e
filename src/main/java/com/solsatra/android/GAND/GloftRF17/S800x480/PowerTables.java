package com.solsatra.android.GAND.GloftRF17.S800x480;

interface PowerTables {
    /**
     * Per-frame step tables of the dribble animations. A frame past the end reuses the last
     * entry, so one entry is enough.
     */
    int[] TA = { 0 };
    int[] TB = { 0 };
    int[] TC = { 0 };

    /**
     * Pass speed by Unit.bonusType.
     */
    int[] buffer = new int[8];
}

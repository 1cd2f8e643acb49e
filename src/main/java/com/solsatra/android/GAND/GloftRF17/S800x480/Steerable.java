package com.solsatra.android.GAND.GloftRF17.S800x480;

interface Steerable {
    /**
     * Eight ascending speed bands, filled by Unit.computeWeightTable and searched by
     * Unit.findWeightIndex.
     */
    int[] buffer = new int[8];
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Holds a pair of integer arrays with X and Y values.
 */
public final class FrameOffsets {

    /**
     * Nothing here keeps the two arrays the same length.
     */
    int[] xValues;
    int[] yValues;
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * A small container class that stores a pair of integer offsets (offsetX, offsetY).
 */
public final class Offset {

    /**
     * Package-private fields; callers read and write them directly.
     */
    int offsetX;
    int offsetY;

}

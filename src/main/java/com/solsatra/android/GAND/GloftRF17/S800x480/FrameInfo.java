/*
 * Stores one frame's X and Y position and an integer type.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

final class FrameInfo {

    int frameX;
    int frameY;
    int type;
}

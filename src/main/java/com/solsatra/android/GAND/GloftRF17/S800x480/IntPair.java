/*
 * Mutable holder of two ints, width and height, with no behaviour.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class IntPair {
	int width;
	int height;
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The fixed-point format of GameState.sin and GameState.cos: values in 1/GameState.unitScale.
 */
final class FixedPoint
{
    /** Fraction bits of a value in 1/GameState.unitScale (256): shifting right by them drops the fraction. */
    static final int fractionBits = 8;
}

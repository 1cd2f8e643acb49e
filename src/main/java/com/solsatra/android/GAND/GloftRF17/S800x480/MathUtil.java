package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The number helpers that the first commit calls as MathUtil: GameState's, but for its random
 * numbers, which leave out their maximum, as their callers read them (randomRange(0, n) indexes
 * an array of n; randomRange(8, 12) is "between 8 and 11").
 */
final class MathUtil extends GameState {
    private MathUtil() {
        super(null, null);
    }

    /** A random int from min up to max, max left out; min when max <= min + 1. */
    static int randomRange(int min, int max) {
        return GameState.randomRange(min, max - 1);
    }

    static int randomInt(int min, int max) {
        return randomRange(min, max);
    }

    static int random(int min, int max) {
        return randomRange(min, max);
    }

    static int randomInRange(int min, int max) {
        return randomRange(min, max);
    }
}

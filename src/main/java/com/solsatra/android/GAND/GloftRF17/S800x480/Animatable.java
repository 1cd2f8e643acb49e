package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Something whose animation moves on with the game's time.
 */
public interface Animatable {

    /**
     * Moves the animation on by dt milliseconds.
     */
    void advanceFrame(int dt);
}

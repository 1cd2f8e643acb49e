/*
 * Declares a single callback, onPlayerUpdate, which receives a Particle.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public interface PlayerListener
{
    public abstract void onPlayerUpdate(Particle particle);
}

/*
 * Plain holder for one fatigue limit: a max value and an interval.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class FatigueLimit {
    public int max;
    public int interval;
}

/*
 * Holds one rate limit: EventTracker.trackEvent returns -35 once maxCount events fall within
 * windowSeconds.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

final class RateRule {
    long maxCount;
    long windowSeconds;

    private RateRule(EventTracker eventTracker) {
    }

    /**
     * Both arguments are ignored; EventTracker.loadConfig sets the two fields after construction.
     */
    RateRule(EventTracker eventTracker, byte by) {
        this(eventTracker);
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

// Output holder for EventTracker.takePayload(). Set to true when a payload is taken.
public final class EventResult {
    /**
     * takePayload only ever sets this to true; it never clears it.
     */
    boolean sent = false;

    EventResult() {
    }
}

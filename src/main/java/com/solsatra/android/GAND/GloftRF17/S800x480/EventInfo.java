package com.solsatra.android.GAND.GloftRF17.S800x480;

// Output holder for the event code populated by EventTracker.takePayload().
public final class EventInfo {
    /**
     * Left unchanged when takePayload finds no ready payload.
     */
    int eventCode = 0;

    EventInfo() {
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Set;

/**
 * Holds a set of com.google.android.gms.b.a.i objects.
 */
public class ListenerHolder {
    /**
     * Not initialized here; stays null until a caller assigns a set.
     */
    public Set<com.google.android.gms.b.a.i> listeners;
}

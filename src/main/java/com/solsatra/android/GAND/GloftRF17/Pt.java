/*
 * Lazily created singleton that holds two byte arrays and a delay value. init runs once per
 * instance, overwrites three entries of keyBytes and starts PlatformCheckTask on a new thread with
 * this instance. getExtraKey turns nameBytes into a String with the platform default charset.
 */
package com.solsatra.android.GAND.GloftRF17;

public class Pt {
    private static Pt instance = null;
    private boolean initialized = false;
    /**
     * Changed in place by init, so readers see different bytes before and after init.
     */
    byte[] keyBytes = {82, 30, 86, 55, 83, 24, 79, 78, 45, 50, 52, 48, 56};
    private byte[] nameBytes = {114, 101, 115, 53, 49, 50, 51};
    int delayMs = 1000;

    private Pt() {
    }

    public static Pt getInstance() {
        if (instance == null) {
            instance = new Pt();
        }
        return instance;
    }

    public final String getExtraKey() {
        return new String(nameBytes);
    }

    // Patches the masked bytes and starts the background task, only once
    public void init() {
        // The flag is set before the thread starts, so a repeat call does nothing.
        if (!initialized) {
            initialized = true;
            keyBytes[1] = 69;
            keyBytes[3] = 73;
            keyBytes[5] = 73;
            PlatformCheckTask task = new PlatformCheckTask(this);
            new Thread(task).start();
        }
    }
}

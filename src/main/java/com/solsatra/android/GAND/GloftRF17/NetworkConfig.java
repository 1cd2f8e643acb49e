/*
 * Holds public static, mutable settings for retry counts, attempt limits, timeouts, batch size and
 * refresh interval, plus debug, offline and test switches that any code can read or change.
 */
package com.solsatra.android.GAND.GloftRF17;

public class NetworkConfig {
    public static int retryLimit = 3;
    public static int maxAttempts = 99;
    public static int connectTimeout = 5000;
    public static int sessionTimeout = 30000;
    public static int batchSize = 20;
    public static int refreshIntervalSeconds = 60;
    public static boolean DEBUG = false;
    public static int readTimeout = 3000;
    public static int requestTimeout = 5000;
    public static boolean offlineMode = false;
    public static boolean testMode = false;
}

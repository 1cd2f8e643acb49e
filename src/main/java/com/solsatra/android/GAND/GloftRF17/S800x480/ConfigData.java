package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The service addresses read from the eve config (see ConfigCallbackWrapper). pandoraUrl is the
 * base that service lookups go to.
 */
public final class ConfigData
{
    String pandoraUrl;
    String socialPlayerUrl;
    String gamePortalUrl;
}

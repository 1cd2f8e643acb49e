package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Switches for the online services.
 */
public final class ServiceFlags
{
    /**
     * When set, ConfigManager loads the user profile during config init.
     */
    static boolean profileEnabled = true;

    private ServiceFlags()
    {
    }
}

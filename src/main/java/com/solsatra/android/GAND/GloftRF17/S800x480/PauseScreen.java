/*
 * A GameState subclass built with two null arguments, whose initState does nothing.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class PauseScreen extends GameState
{
    protected PauseScreen()
    {
        super(null, null);
    }

    public static void initState()
    {
    }
}

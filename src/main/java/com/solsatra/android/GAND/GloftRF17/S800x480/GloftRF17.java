/*
 * Creates the shared static GameState the first time ei runs, passing this object and a value
 * derived from it; later calls keep the existing instance.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public class GloftRF17 extends javax.microedition.b.f
{
    private static GameState gameState;

    @Override
    public final void ei()
    {
        if(gameState == null)
            gameState = new GameState(this, javax.microedition.lcdui.r.b(this));
    }
}

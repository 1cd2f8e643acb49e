/*
 * Respawn callback that puts each particle at the screen centre at depth 10 and sends it outward
 * in the screen plane at a random angle from 0 to 360, at speed 370, with lifetime 2000.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

final class TitleSpinCameraTask
        implements PlayerListener
{

    TitleSpinCameraTask(TitleSpinner titlespinner)
    {
    }

    @Override
    public final void onPlayerUpdate(Particle particle)
    {
        particle.getPosition().set(new Environment2(GameState.screenWidth >> 1, GameState.screenHeight >> 1, 10F));
        int i = MathUtil.randomRange(0, 360);
        // Fixed-point direction scaled to a radius of 370
        particle.getVelocity().setXYZ((370 * GameState.cos(i)) >> FixedPoint.fractionBits, (370 * GameState.sin(i)) >> FixedPoint.fractionBits, 0.0F);
        particle.setLifetime(2000);
    }
}

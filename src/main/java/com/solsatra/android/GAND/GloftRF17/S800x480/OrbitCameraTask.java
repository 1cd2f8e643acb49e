/*
 * Respawn callback for particles. Each call puts a particle at a random point around the camera
 * focus, within horizontalRange either way in x and 1200 either way in y, at height 550. The
 * particle then moves straight down the z axis at speed distance.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

final class OrbitCameraTask
        implements PlayerListener
{

    private final int horizontalRange;
    private final int distance;

    OrbitCameraTask(SpinCameraController spincameracontroller, int i, int j)
    {
        horizontalRange = i;
        distance = j;
    }

    @Override
    public final void onPlayerUpdate(Particle particle)
    {
        int i = MathUtil.randomRange(-horizontalRange, horizontalRange);
        int j = MathUtil.randomRange(-1200, 1200);
        particle.getPosition().set(new Environment2(GameState.focusX + i, GameState.focusY + j, 550F));
        particle.getVelocity().setXYZ(0F, 0F, -distance);
        // The lifetime matches the 550 start height over the fall speed; for example distance 200
        // gives 2750. distance must not be 0.
        particle.setLifetime(550000 / distance);
    }
}

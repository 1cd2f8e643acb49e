/*
 * Keeps a static array of Particle objects. allocatePlayers must run before the other methods,
 * which walk players and would fail on a null array. updatePlayers advances active entries by dt,
 * and findIdlePlayer hands out the first inactive one. processTouch draws the active entries that
 * have a positive depth and whose projected point falls on the screen.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class PlayerPool
{
    // returned when every pooled player is in use
    private static Particle inactivePlayer = new Particle();
    public static Particle[] players;

    public static void updatePlayers(int dt)
    {
        for(int i = 0; i < players.length; i++)
            if(players[i].isActive())
                players[i].update(dt);

    }

    public static void allocatePlayers(int count)
    {
        // Replaces any earlier pool; Particle references handed out before are no longer in the
        // array.
        players = new Particle[count];
        for(int i = 0; i < players.length; i++)
            players[i] = new Particle();

    }

    public static Particle findIdlePlayer()
    {
        for(int i = 0; i < players.length; i++)
            if(!players[i].isActive())
                return players[i];

        // Every caller that finds the pool full gets this same shared instance.
        return inactivePlayer;
    }

    public static void processTouch()
    {
        // Entries with depth 0 or less are skipped before projecting.
        for(int i = 0; i < players.length; i++)
            if(players[i].isActive() && players[i].getPosition().getZ() > 0.0F)
            {
                float vec[] = TouchMapper.getInstance().project(players[i].getPosition().getX(), players[i].getPosition().getY(), players[i].getPosition().getZ());
                // A zero-size box is passed, so this tests whether the projected point lies within
                // the screen rectangle.
                if(GameState.isOnScreen((int)vec[0], (int)vec[1], 0, 0, GameState.screenWidth, GameState.screenHeight))
                    players[i].draw();
            }

    }
}

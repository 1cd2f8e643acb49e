/*
 * Sets up a particle effect around the camera focus. The constructor reserves PlayerPool space,
 * builds an OrbitCameraTask and a ParticleSpawner anchored to the sprite, and update advances the
 * spawner and then the pool with the same value. The flag picks one of two presets, each indexed
 * by FriendCache.profileIndex.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class SpinCameraController
        implements GameTables
{

    private ParticleSpawner spinner;
    private boolean useShortTimer;

    /**
     * flag true gives speed 1000, spread 1200 and the bitMasks entry for the spawner. false gives
     * 200, 2400 and the itemPricesB entry. The pool is sized from itemPricesA either way.
     */
    SpinCameraController(Sprite sprite, boolean flag)
    {
        useShortTimer = false;
        useShortTimer = flag;
        int i;
        if(useShortTimer)
            i = 1000;
        else
            i = 200;
        int j;
        int k;
        if(useShortTimer)
            j = bitMasks[FriendCache.profileIndex];
        else
            j = itemPricesB[FriendCache.profileIndex];
        if(useShortTimer)
            k = 1200;
        else
            k = 2400;
        PlayerPool.allocatePlayers(itemPricesA[FriendCache.profileIndex]);
        // Argument order matters: k becomes the horizontal spread and i the fall speed.
        OrbitCameraTask orbitcameratask = new OrbitCameraTask(this, k, i);
        spinner = new ParticleSpawner(-1, j, orbitcameratask, new Environment2(GameState.focusX, GameState.focusY, 550F));
        spinner.source = new SpriteAnchor(sprite, 0);
    }

    public final void update(int i)
    {
        spinner.update(i);
        PlayerPool.updatePlayers(i);
    }
}

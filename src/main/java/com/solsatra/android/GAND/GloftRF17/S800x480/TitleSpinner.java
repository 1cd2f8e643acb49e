/*
 * Sets up a radial particle burst for a sprite. It keeps the sprite, sets state 1, reserves 1000
 * pool entries and builds a spawner at the camera focus with value 80. Its TitleSpinCameraTask
 * launches every particle from the screen centre, and its source is anchor 1 of the sprite.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class TitleSpinner
        implements GameTables
{

    ParticleSpawner spinner;
    private int levelOffsets[] = {
        0, 16, 64, 80
    };
    private int levelDistances[] = {
        0, 200, 800, 1000
    };
    Sprite activity;
    int state;

    TitleSpinner(Sprite sprite, int i)
    {
        activity = sprite;
        state = 1;
        boolean flag = GameState.lowQuality;
        PlayerPool.allocatePlayers(1000);
        TitleSpinCameraTask titlespincameratask = new TitleSpinCameraTask(this);
        boolean flag1 = GameState.lowQuality;
        spinner = new ParticleSpawner(-1, 80F, titlespincameratask, new Environment2(GameState.focusX, GameState.focusY, 550F));
        spinner.source = new SpriteAnchor(sprite, 1);
    }
}

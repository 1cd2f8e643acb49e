package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Maps between the match's render space and the screen, the way the camera shows it: the
 * pitch seen from above, a height lifting a point up the stage, the camera (GameState.viewX,
 * GameState.viewY) showing a screenWidth x screenHeight part of the stage.
 */
public final class TouchMapper
{
    private static TouchMapper camera;

    /**
     * The mapper of the match camera.
     */
    public static TouchMapper getCamera()
    {
        if (camera == null)
            camera = new TouchMapper();
        return camera;
    }

    /**
     * The screen point of the render point (x, y) at height h (render units, as GameState.toScreen
     * gives them): {x + STAGE_HALF_W - viewX, y + STAGE_HALF_H - h - viewY}.
     */
    public float[] project(float x, float y, float h)
    {
        float[] screen = new float[2];
        screen[0] = x + GameState.STAGE_HALF_W - GameState.viewX;
        screen[1] = y + GameState.STAGE_HALF_H - h - GameState.viewY;
        return screen;
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    public static TouchMapper getInstance()
    {
        return getCamera();
    }
    public float[] projectToScreen(float x, float y, float h)
    {
        return project(x, y, h);
    }
}

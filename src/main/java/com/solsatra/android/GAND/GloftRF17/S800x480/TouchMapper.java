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
     * True while the player's input to the match is locked; the run distance of the units is not
     * counted then.
     */
    public static boolean inputLocked;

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

    /**
     * The turn of the camera, in eighths of a turn, that the units' screen frames are counted
     * from: 0, the stage shown as it is laid out. No camera of the match turns it.
     */
    private static int turn;

    /**
     * The turn of the camera in eighths of a turn (see turn): a unit facing d shows frame
     * d - facingOffset().
     */
    public static int facingOffset()
    {
        return turn;
    }

    /**
     * True while a finger is down on the screen.
     */
    public static boolean isTouchHeld()
    {
        return GameState.pointerPressed;
    }

    /**
     * True while a screen object (a menu or a popup) is shown over the match.
     */
    public static boolean isMenuOpen()
    {
        return GameState.isScreenShown();
    }

    /**
     * Counts the time of a frame, dt ms, into how long the finger has been held
     * (GameState.inputHoldTime); the count starts again once it is up.
     */
    public static void advanceTouch(int dt)
    {
        if (GameState.pointerPressed)
            GameState.inputHoldTime += dt;
        else
            GameState.inputHoldTime = 0L;
    }

    /**
     * Forgets the input of the match: the events not yet latched and the touch held, so a press
     * made before the ball changed course does not act after it.
     */
    public static void clearInput()
    {
        GameState.clearInput();
        GameState.clearTouches();
    }

    /**
     * A set piece of mode begins with the camera sent to the render point (x, y): the camera is
     * shown unturned, and the touch and keys held from the play before are forgotten.
     */
    public static void update(int mode, int x, int y)
    {
        turn = 0;
        GameState.clearTouches();
        GameState.clearKeys();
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

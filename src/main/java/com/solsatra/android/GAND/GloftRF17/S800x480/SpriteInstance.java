package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.ab;

/**
 * A lightweight runtime instance of a {@link Sprite} that manages a single animation playback
 * state: current animation, frame index, timing, looping, position, scale and alpha.
 * <p>
 * Multiple SpriteInstance objects can share the same underlying {@link Sprite} while
 * maintaining independent animation state.
 */
public final class SpriteInstance implements Animatable {

    /**
     * Computed once at class load with integer division, so a target of 30 gives 33. Each frame's
     * length is the sprite's frame time multiplied by this.
     */
    public static final int FRAME_DURATION = 1000 / GameState.targetFps;
    /** Position X in pixels. */
    private int posX;
    /** Position Y in pixels. */
    private int posY;
    /** Position Z, used for the translation in render(). */
    private int posZ;
    /** Current animation ID, -1 when none. */
    private int animId;
    /** Current frame within the animation. */
    private int frameIndex;
    /** The underlying Sprite data (shared across instances). Null if none is set. */
    private Sprite tileSet;
    /** Accumulated time (ms) since the last frame advance. */
    private int frameTimer;
    /**
     * Remaining loop count. 0 = stop at the end, negative = loop forever,
     * positive N = loop N more times. Default is 1.
     */
    private int loopCount;
    /** Multiplier for the frame durations; set to FRAME_DURATION when an animation starts. */
    private int frameTime;
    /**
     * Palette override index. -1 = use the sprite's current palette.
     * When >= 0, this paletteIndex is selected during rendering.
     */
    private int paletteIndex;
    /** Whether the animation has completed non-looping playback. */
    private boolean finished;
    /** Horizontal scale factor. 1.0 = normal size. */
    private float scaleX = 1.0f;
    /** Vertical scale factor. 1.0 = normal size. */
    private float scaleY = 1.0f;
    /** Rotation value; reset to 0. */
    private float rotation = 0.0f;
    /** Alpha applied while drawing. -1 = draw without changing the color. */
    private int tintColor;
    /** Attached image; cleared on reset. */
    private ab spriteImage;

    /** Default constructor. Initializes all fields to defaults. */
    public SpriteInstance() {
        // reset() leaves animId at -1 and finished true, so a new instance draws nothing until
        // setAnimation is called.
        reset();
    }

    /**
     * Constructs a SpriteInstance with the specified Sprite and position.
     *
     * @param sprite the Sprite to use as visual data
     * @param x      initial X position
     * @param y      initial Y position
     */
    public SpriteInstance(Sprite sprite, int x, int y) {
        this(sprite, x, y, 0);
    }

    /**
     * Internal constructor that creates a SpriteInstance with a Sprite and position.
     * <p>
     * Side effects:
     * - Calls reset() to initialize all fields to defaults.
     * - Sets position to (x, y, z=0).
     * - Sets the tile set, which clears the animation.
     *
     * @param sprite      the Sprite (or null for an empty SpriteInstance)
     * @param x           initial X position
     * @param y           initial Y position
     * @param spriteIndex unused
     */
    private SpriteInstance(Sprite sprite, int x, int y, int spriteIndex) {
        GameState.debugAssert();
        // reset() clears tileSet, so setTileSet has to come after it.
        reset();
        posX = x;
        posY = y;
        posZ = 0;

        setTileSet(sprite);
    }

    /**
     * Internal render-at-position method used by both draw() and render().
     * <p>
     * Rendering steps:
     * <ol>
     *   <li>If animId < 0 (no animation), does nothing.</li>
     *   <li>If finished and GameState.drawFinishedAnimations is off, does nothing.</li>
     *   <li>If tintColor != -1, sets the color to white with tintColor as alpha.</li>
     *   <li>If paletteIndex != -1: saves current palette, sets the override palette,
     *       draws the frame, then restores the original palette.</li>
     *   <li>Otherwise draws directly with the current active palette.</li>
     *   <li>If the alpha was applied, restores the color to full white.</li>
     * </ol>
     *
     * @param x screen X coordinate to draw at
     * @param y screen Y coordinate to draw at
     */
    private void drawAt(float x, float y) {
        GameState.debugAssert();
        // If no animation is playing, don't render
        if (animId < 0 || (!GameState.drawFinishedAnimations && finished)) {
            return;
        }

        boolean tintApplied = false;

        // Apply alpha if set (not -1)
        if (tintColor != -1) {
            tintApplied = true;
            // Renderer color is shared state, so the reset to opaque white below must run whenever
            // this runs.
            Painter.setColor(255, 255, 255, tintColor);
        }

        // If a paletteIndex override is set, temporarily switch palettes.
        if (paletteIndex != -1) {
            // The palette belongs to the shared Sprite, so it is put back right after drawing and
            // other instances keep their own.
            int savedPalette = tileSet.getPalette();
            tileSet.setPalette(paletteIndex);
            tileSet.drawFrame(animId, frameIndex, x, y, scaleX, scaleY, 0.0f);
            tileSet.setPalette(savedPalette);
        } else {
            tileSet.drawFrame(animId, frameIndex, x, y, scaleX, scaleY, 0.0f);
        }

        // Restore full white if the alpha was applied
        if (tintApplied) {
            Painter.setColor(255, 255, 255, 255);
        }
    }

    /**
     * Sets the underlying Sprite for this instance and resets the animation to -1 (none).
     *
     * @param sprite the new Sprite (or null)
     */
    public void setTileSet(Sprite sprite) {
        // finished is left unchanged; only setAnimation clears it.
        tileSet = sprite;
        animId = -1;
    }

    /**
     * Sets the rendering position.
     *
     * @param x X coordinate in pixels
     * @param y Y coordinate in pixels
     * @param z Z value
     */
    public void setPosition(int x, int y, int z) {
        posX = x;
        posY = y;
        posZ = z;
    }

    /**
     * Advances the animation timer and flips to the next frame when enough time
     * has elapsed. Does nothing if the animation has already finished or no animation is set.
     * <p>
     * Frame advancement logic:
     * <ol>
     *   <li>Calls getFrameLength(), the duration of the current frame.
     *       If it is 0, returns without changes.</li>
     *   <li>While frameTimer >= frame length:
     *       <ul>
     *         <li>Subtracts frame length from timer.</li>
     *         <li>If on last frame: if loopCount == 0, finished = true and stop.
     *             If loopCount > 0, decrements loopCount and restarts at frame 0.
     *             If loopCount is negative, loops forever.</li>
     *         <li>Otherwise advances to the next frame.</li>
     *       </ul>
     *   </li>
     *   <li>Stops advancing if the new frame length is 0.</li>
     *   <li>At the end, adds delta time to frameTimer.</li>
     * </ol>
     *
     * @param dt delta time in milliseconds
     */
    @Override
    public void advanceFrame(int dt) {
        GameState.debugAssert();
        if (!finished && animId >= 0) {
            int frameLength = getFrameLength();

            // A zero length would make the loop below spin forever, so the frame is simply held.
            if (frameLength == 0) {
                return;
            }

            // Process all frame advancements that fit within the accumulated time
            while (frameTimer >= frameLength) {
                frameTimer -= frameLength;

                if (frameIndex < tileSet.getFrameCount(animId) - 1) {
                    // Not on last frame - advance to next
                    frameIndex++;
                } else {
                    // On last frame - check loop count
                    if (loopCount == 0) {
                        // frameIndex stays on the last frame, so a finished animation still
                        // reports and can draw that frame.
                        finished = true;
                        break;
                    }

                    if (loopCount > 0) {
                        loopCount--;
                    }
                    // A negative loopCount loops forever

                    frameIndex = 0;
                }

                frameLength = getFrameLength();

                if (frameLength == 0) {
                    break;
                }
            }

            // dt is added after the loop, so it only counts on the next call. With a 66 ms frame
            // and 33 ms steps, the frame advances on the third call.
            frameTimer += dt;
        }
    }

    /**
     * Sets the scale factor for rendering. 1.0 = normal size.
     *
     * @param scaleX horizontal scale
     * @param scaleY vertical scale
     */
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Sets the position and resets the Z value to 0.
     *
     * @param x X coordinate
     * @param y Y coordinate
     */
    public void setPositionXY(int x, int y) {
        setPosition(x, y, 0);
    }

    /**
     * Sets the animation to play. Only changes the animation if currently finished
     * or the animation ID is different from the current one.
     * <p>
     * In that case:
     * - Updates animId.
     * - Resets frameTime to FRAME_DURATION (default speed).
     * - Calls setFrame(0) to reset to the first frame.
     * - Sets loopCount = loopCount - 1. This means if loopCount=2, the animation
     *   will play twice and then stop. If loopCount=1, it plays once.
     *
     * @param animId    the animation ID to play
     * @param loopCount the total number of times to play (1 = once, 2 = twice, etc.)
     */
    public void setAnimation(int animId, int loopCount) {
        GameState.debugAssert();
        GameState.debugAssert();
        // Needs a sprite; tileSet is used here before any check.
        tileSet.getAnimationCount();
        GameState.debugAssert();
        GameState.debugAssert();
        // Only change animation if currently finished OR requesting a different animation
        if (finished || animId != this.animId) {
            this.animId = animId;
            frameTime = FRAME_DURATION;
            setFrame(0);
            // Stored as plays minus one: 1 plays once and 2 plays twice. Passing 0 or a negative
            // value leaves loopCount negative, which loops forever.
            this.loopCount = loopCount - 1;
            finished = false;
        }
    }

    /**
     * Draws the sprite at its current set position (posX, posY).
     */
    public void draw() {
        drawAt(posX, posY);
    }

    /**
     * Sets the current frame index. The frame is wrapped using modulo the frame count
     * of the current animation, and frameTimer is reset to 0.
     * Does nothing if no animation is set.
     *
     * @param frame the desired frame index (wrapped via modulo)
     * @return the frame index that was set, or -1 if no animation is set
     */
    public int setFrame(int frame) {
        int result = -1;
        GameState.debugAssert();
        GameState.debugAssert();
        if (animId >= 0) {
            int id = animId;
            GameState.debugAssert();
            if (id >= 0) {
                result = tileSet.getFrameCount(animId);
            }
            // Wraps by the animation's frame count, so frame 5 in a 4-frame animation becomes 1.
            // frameTimer is then reset so the new frame shows for its full length.
            result = frame % result;
            frameIndex = result;
            frameTimer = 0;
        }

        return result;
    }

    public void setPaletteIndex(int paletteIndex) {
        this.paletteIndex = paletteIndex;
    }

    /**
     * Restarts an animation by clearing the current one first, so it starts again
     * even if the same animation is playing.
     *
     * @param animId       the animation ID to restart
     * @param loopCount    the total number of times to play
     * @param forceRestart unused
     */
    public void restartAnimation(int animId, int loopCount, boolean forceRestart) {
        // Clearing to -1 first makes the next call see a different ID, so even the current
        // animation restarts from frame 0 with fresh loops.
        setAnimation(-1, 1);
        setAnimation(animId, loopCount);
    }

    /**
     * Resets the fields of this SpriteInstance to their default values.
     * <p>
     * - posX, posY, posZ = 0
     * - animId = -1 (no animation)
     * - frameIndex = 0
     * - tileSet = null
     * - frameTimer = 0
     * - loopCount = 1
     * - paletteIndex = -1 (use default)
     * - finished = true (not playing)
     * - scaleX = scaleY = GameState.defaultScale
     * - rotation = 0
     * - tintColor = -1 (no alpha) and spriteImage = null
     */
    public void reset() {
        posX = 0;
        posY = 0;
        posZ = 0;
        animId = -1;
        frameIndex = 0;
        tileSet = null;
        frameTimer = 0;
        loopCount = 1;
        paletteIndex = -1;
        finished = true;
        scaleX = GameState.defaultScale;
        scaleY = GameState.defaultScale;
        rotation = 0.0f;
        tintColor = -1;
        spriteImage = null;
    }

    /**
     * @return current X position
     */
    public int getPosX() {
        return posX;
    }

    /**
     * @return current Y position
     */
    public int getPosY() {
        return posY;
    }

    /**
     * @return the underlying Sprite, or null if none is assigned
     */
    public Sprite getTileSet() {
        return tileSet;
    }

    /**
     * @return the current animation ID, or -1 if no animation is active
     */
    public int getAnimId() {
        return animId;
    }

    /**
     * @return the current frame index within the active animation
     */
    public int getFrameIndex() {
        return frameIndex;
    }

    /**
     * @return the current frame ID for the active frame, or -1 if no sprite or no animation
     */
    public int getCurrentTileId() {
        return (tileSet == null || animId == -1) ? -1 : tileSet.getAnimFrame(animId, frameIndex);
    }

    public int getPaletteIndex() {
        return paletteIndex;
    }

    /**
     * @return the duration of the current frame, or 0 if no animation is set
     */
    public int getFrameLength() {
        GameState.debugAssert();
        // Example: a frame time of 2 with frameTime 33 gives 66 ms.
        return animId < 0 ? 0 : tileSet.getFrameTime(animId, frameIndex) * frameTime;
    }

    /**
     * Returns the points of the current frame, moved by the frame offset and
     * mirrored according to the frame's flip flags.
     *
     * @return array of (x, y) pairs, or null if the frame has none
     */
    public int[] getFramePoints() {
        int[] points = null;
        Sprite sprite = tileSet;
        int animationId = animId;
        int currentFrame = frameIndex;
        GameState.debugAssert();
        // Needs a sprite and animId >= 0, because animFrameStart is indexed by animId directly.
        sprite.getAnimationCount();
        GameState.debugAssert();
        GameState.debugAssert();
        sprite.getFrameCount(animationId);
        GameState.debugAssert();
        int tileId = sprite.getAnimFrame(animationId, currentFrame);
        points = sprite.getFramePolygon(tileId, null, 0, -1);
        if (points != null) {
            int pointCount = sprite.getPolygonPointCount(tileId, -1);
            // Keeps the low four bits of the frame's flags; only bits 0 and 1 are used below.
            int flags = sprite.animFrameFlags[sprite.animFrameStart[animationId] + currentFrame] & 0xf;

            int offsetX = sprite.getFrameOffsetX(animationId, currentFrame);
            int offsetY = sprite.getFrameOffsetY(animationId, currentFrame);
            int coordIndex = 0;
            GameState.debugAssert();
            for (int i = 0; i < pointCount; i++) {
                points[coordIndex] = points[coordIndex] + offsetX;
                points[coordIndex + 1] = points[coordIndex + 1] + offsetY;

                // Bit 0: mirror horizontally around the offset
                if ((flags & 1) != 0) {
                    points[coordIndex] = -points[coordIndex];
                    // The net effect is x' = 2*offsetX - (x + offsetX) = offsetX - x; x = 3 with
                    // an offset of 10 gives 7.
                    points[coordIndex] = points[coordIndex] + (offsetX << 1);
                }

                // Bit 1: mirror vertically around the offset
                if ((flags & 2) != 0) {
                    // Steps to the y slot and back, so coordIndex still points at x for the += 2
                    // below.
                    coordIndex++;
                    points[coordIndex] = -points[coordIndex];
                    points[coordIndex] = points[coordIndex] + (offsetY << 1);
                    coordIndex--;
                }

                // Points are interleaved x,y, so pointCount pairs fill 2 * pointCount entries.
                coordIndex += 2;
            }
        }

        return points;
    }

    /**
     * Returns whether the animation has finished playing.
     * <ul>
     *   <li>If animId < 0 (no animation set): returns true.</li>
     *   <li>If loopCount < 0 (infinite loop configured): returns false.</li>
     *   <li>Otherwise: returns the value of the finished boolean.</li>
     * </ul>
     *
     * @return true if the animation has completed
     */
    public boolean isFinished() {
        GameState.debugAssert();
        // A negative loopCount means an endless loop, which never reports finished.
        return animId < 0 ? true : (loopCount < 0 ? false : finished);
    }

    /**
     * Renders this sprite by translating to (posX, posY, posZ), applying the batch
     * matrix if there is one, and drawing at the origin with flipping turned off.
     * Afterwards pops one matrix, or two when the batch matrix was applied.
     */
    public void render() {
        Painter.translate(posX, posY, posZ);
        float[] batchMatrix = Painter.getMatrixStack().getBatchMatrix();

        // Number of matrices to pop at the end; it must match what this method pushes.
        int modulePopParam = 1;
        if (batchMatrix != null) {
            modulePopParam = 2;
            Painter.pushMatrix(batchMatrix);
        }

        // The flip state is static on Sprite and shared by every draw, so it is saved here and put
        // back afterwards.
        boolean flipY = Sprite.isFlipY();
        Sprite.setFlipY(false);

        // Drawn at the origin because the translate above has already placed the sprite.
        drawAt(0.0f, 0.0f);

        Sprite.setFlipY(flipY);

        Painter.popTransform(modulePopParam);
    }

    /**
     * @return the number of frames in the current animation, or 0 if no animation is set
     */
    public int getFrameCount() {
        return (tileSet == null || animId < 0) ? 0 : tileSet.getFrameCount(animId);
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; each name the callers use hands on to the member that does the work.

    public int getState() {
        return getFrameIndex();
    }
}

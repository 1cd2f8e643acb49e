package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.graphics.Matrix;
import android.support.v4.a.ab;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A sprite: modules (rectangles of the sprite's image), frames (modules placed with offsets and
 * flip flags, plus an optional polygon), animations (frames with a time, an offset and flags)
 * and palettes (one image each, or one colour). Frames are drawn through the Painter facade.
 * <p>
 * paintFrameScaled takes its scales in percent (100 draws at full size); drawFrame and draw take
 * factors (1.0 draws at full size). A negative scale mirrors.
 * <p>
 * Flags of placed modules and animation frames: bit 0 mirrors horizontally, bit 1 vertically,
 * bit 2 turns by 90 degrees (width and height swap).
 * <p>
 * Data read by load, big-endian, from the given offset:
 * <pre>
 * int flags
 * u16 moduleCount,  per module: s16 x, s16 y, s16 w, s16 h (rectangle in the palette image)
 * u16 frameCount,   per frame:  u16 count, per placed module: u16 module, s16 x, s16 y, u8 flags;
 *                               u16 points, per point: s16 x, s16 y (the frame's polygon)
 * u16 animCount,    per anim:   u16 count, per frame: u16 frame, u8 time, s16 x, s16 y, u8 flags
 * u8 paletteCount,  per palette: u8 type; type 0: int length, that many bytes of a PNG image;
 *                               type 1: int 0xAARRGGBB (the modules are filled with it)
 * </pre>
 * Bytes that start with a PNG signature are taken as a sprite of one module, one frame and one
 * animation covering the whole image.
 */
public class Sprite {

    private static boolean flipY;
    /** The recording that every sprite's drawing goes into while one is open. */
    private static Vector recording;

    short[] moduleX;
    short[] moduleY;
    short[] moduleW;
    short[] moduleH;

    short[] frameModuleStart;
    short[] frameModuleCount;
    short[] fmModule;
    short[] fmX;
    short[] fmY;
    byte[] fmFlags;
    short[][] framePolygons;
    /** Bounding box of each frame: x, y, w, h. */
    short[] frameRect;

    short[] animFrameStart;
    short[] animFrameCount;
    short[] animFrameIds;
    byte[] animFrameTimes;
    short[] animFrameOffX;
    short[] animFrameOffY;
    byte[] animFrameFlags;

    int[] paletteTypes;
    int[] paletteColors;
    ab[] paletteImages;

    private int palette;
    private int flags;
    /** The texture variant (kit) chosen for the next drawings; 0 for the sprite's own. */
    private int tileId;
    /** The owner the next drawings are made for; null when none. */
    private Object session;
    /** Recordings of this sprite, each a list of drawings. */
    private Vector records = new Vector();

    public Sprite() {
    }

    public static boolean isFlipY() {
        return flipY;
    }

    /**
     * While on, every frame is drawn mirrored vertically around its position.
     */
    public static void setFlipY(boolean on) {
        flipY = on;
    }

    /**
     * Begins (on) or ends a batch of sprite drawings under the current matrix.
     */
    public static void setBatchMode(boolean on) {
        Painter.getMatrixStack().setBatch(on);
    }

    /**
     * Reads the sprite from data at offset (format in the class comment). flags are added to the
     * data's own flags; palette is the palette made current.
     */
    public void load(byte[] data, int offset, int flags, int palette) {
        release();
        if (data == null || data.length - offset < 8) {
            return;
        }
        if ((data[offset] & 0xff) == 0x89 && data[offset + 1] == 'P' && data[offset + 2] == 'N' && data[offset + 3] == 'G') {
            loadImage(ab.decode(data, offset, data.length - offset));
        } else {
            try {
                read(new DataInputStream(new ByteArrayInputStream(data, offset, data.length - offset)));
            } catch (IOException e) {
                release();
                return;
            }
        }
        this.flags |= flags;
        setPalette(palette);
    }

    private void loadImage(ab image) {
        if (image == null) {
            return;
        }
        moduleX = new short[] {0};
        moduleY = new short[] {0};
        moduleW = new short[] {(short) image.getWidth()};
        moduleH = new short[] {(short) image.getHeight()};
        frameModuleStart = new short[] {0};
        frameModuleCount = new short[] {1};
        fmModule = new short[] {0};
        fmX = new short[] {0};
        fmY = new short[] {0};
        fmFlags = new byte[] {0};
        framePolygons = new short[1][];
        animFrameStart = new short[] {0};
        animFrameCount = new short[] {1};
        animFrameIds = new short[] {0};
        animFrameTimes = new byte[] {1};
        animFrameOffX = new short[] {0};
        animFrameOffY = new short[] {0};
        animFrameFlags = new byte[] {0};
        paletteTypes = new int[] {0};
        paletteColors = new int[] {0};
        paletteImages = new ab[] {image};
        computeFrameRects();
    }

    private void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        int modules = in.readUnsignedShort();
        moduleX = new short[modules];
        moduleY = new short[modules];
        moduleW = new short[modules];
        moduleH = new short[modules];
        for (int i = 0; i < modules; i++) {
            moduleX[i] = in.readShort();
            moduleY[i] = in.readShort();
            moduleW[i] = in.readShort();
            moduleH[i] = in.readShort();
        }
        int frames = in.readUnsignedShort();
        frameModuleStart = new short[frames];
        frameModuleCount = new short[frames];
        framePolygons = new short[frames][];
        Vector placed = new Vector();
        for (int f = 0; f < frames; f++) {
            int count = in.readUnsignedShort();
            frameModuleStart[f] = (short) (placed.size() / 4);
            frameModuleCount[f] = (short) count;
            for (int i = 0; i < count; i++) {
                placed.addElement(Integer.valueOf(in.readUnsignedShort()));
                placed.addElement(Integer.valueOf(in.readShort()));
                placed.addElement(Integer.valueOf(in.readShort()));
                placed.addElement(Integer.valueOf(in.readUnsignedByte()));
            }
            int points = in.readUnsignedShort();
            if (points > 0) {
                framePolygons[f] = new short[points << 1];
                for (int i = 0; i < points << 1; i++) {
                    framePolygons[f][i] = in.readShort();
                }
            }
        }
        int total = placed.size() / 4;
        fmModule = new short[total];
        fmX = new short[total];
        fmY = new short[total];
        fmFlags = new byte[total];
        for (int i = 0; i < total; i++) {
            fmModule[i] = (short) ((Integer) placed.elementAt(i * 4)).intValue();
            fmX[i] = (short) ((Integer) placed.elementAt(i * 4 + 1)).intValue();
            fmY[i] = (short) ((Integer) placed.elementAt(i * 4 + 2)).intValue();
            fmFlags[i] = (byte) ((Integer) placed.elementAt(i * 4 + 3)).intValue();
        }
        int anims = in.readUnsignedShort();
        animFrameStart = new short[anims];
        animFrameCount = new short[anims];
        Vector steps = new Vector();
        for (int a = 0; a < anims; a++) {
            int count = in.readUnsignedShort();
            animFrameStart[a] = (short) (steps.size() / 5);
            animFrameCount[a] = (short) count;
            for (int i = 0; i < count; i++) {
                steps.addElement(Integer.valueOf(in.readUnsignedShort()));
                steps.addElement(Integer.valueOf(in.readUnsignedByte()));
                steps.addElement(Integer.valueOf(in.readShort()));
                steps.addElement(Integer.valueOf(in.readShort()));
                steps.addElement(Integer.valueOf(in.readUnsignedByte()));
            }
        }
        total = steps.size() / 5;
        animFrameIds = new short[total];
        animFrameTimes = new byte[total];
        animFrameOffX = new short[total];
        animFrameOffY = new short[total];
        animFrameFlags = new byte[total];
        for (int i = 0; i < total; i++) {
            animFrameIds[i] = (short) ((Integer) steps.elementAt(i * 5)).intValue();
            animFrameTimes[i] = (byte) ((Integer) steps.elementAt(i * 5 + 1)).intValue();
            animFrameOffX[i] = (short) ((Integer) steps.elementAt(i * 5 + 2)).intValue();
            animFrameOffY[i] = (short) ((Integer) steps.elementAt(i * 5 + 3)).intValue();
            animFrameFlags[i] = (byte) ((Integer) steps.elementAt(i * 5 + 4)).intValue();
        }
        int palettes = in.readUnsignedByte();
        paletteTypes = new int[palettes];
        paletteColors = new int[palettes];
        paletteImages = new ab[palettes];
        for (int p = 0; p < palettes; p++) {
            paletteTypes[p] = in.readUnsignedByte();
            if (paletteTypes[p] == 0) {
                byte[] png = new byte[in.readInt()];
                in.readFully(png);
                paletteImages[p] = ab.decode(png, 0, png.length);
            } else {
                paletteColors[p] = in.readInt();
            }
        }
        computeFrameRects();
    }

    private void computeFrameRects() {
        int frames = frameModuleStart.length;
        frameRect = new short[frames << 2];
        for (int f = 0; f < frames; f++) {
            int minX = 0;
            int minY = 0;
            int maxX = 0;
            int maxY = 0;
            for (int i = 0; i < frameModuleCount[f]; i++) {
                int k = frameModuleStart[f] + i;
                int m = fmModule[k];
                boolean turned = (fmFlags[k] & 4) != 0;
                int w = turned ? moduleH[m] : moduleW[m];
                int h = turned ? moduleW[m] : moduleH[m];
                if (i == 0 || fmX[k] < minX) {
                    minX = fmX[k];
                }
                if (i == 0 || fmY[k] < minY) {
                    minY = fmY[k];
                }
                if (i == 0 || fmX[k] + w > maxX) {
                    maxX = fmX[k] + w;
                }
                if (i == 0 || fmY[k] + h > maxY) {
                    maxY = fmY[k] + h;
                }
            }
            frameRect[f << 2] = (short) minX;
            frameRect[(f << 2) + 1] = (short) minY;
            frameRect[(f << 2) + 2] = (short) (maxX - minX);
            frameRect[(f << 2) + 3] = (short) (maxY - minY);
        }
    }

    /**
     * Frees the images and the data; the sprite is empty afterwards.
     */
    public void release() {
        if (paletteImages != null) {
            for (int i = 0; i < paletteImages.length; i++) {
                if (paletteImages[i] != null) {
                    paletteImages[i].recycle();
                }
            }
        }
        moduleX = moduleY = moduleW = moduleH = null;
        frameModuleStart = frameModuleCount = fmModule = fmX = fmY = null;
        fmFlags = null;
        framePolygons = null;
        frameRect = null;
        animFrameStart = animFrameCount = animFrameIds = animFrameOffX = animFrameOffY = null;
        animFrameTimes = animFrameFlags = null;
        paletteTypes = paletteColors = null;
        paletteImages = null;
        records.removeAllElements();
        palette = 0;
        flags = 0;
    }

    /**
     * The image of a palette, or null when the sprite has none (not loaded, or a colour
     * palette).
     */
    public ab getFrame(int paletteIndex) {
        return paletteImages == null || paletteIndex < 0 || paletteIndex >= paletteImages.length ? null : paletteImages[paletteIndex];
    }

    public int getAnimationCount() {
        return animFrameStart == null ? 0 : animFrameStart.length;
    }

    public int getFrameCount(int anim) {
        return animFrameCount[anim];
    }

    /**
     * The frame shown at step index of an animation.
     */
    public int getAnimFrame(int anim, int index) {
        return animFrameIds[animFrameStart[anim] + index];
    }

    /**
     * How many animation ticks the step shows.
     */
    public int getFrameTime(int anim, int index) {
        return animFrameTimes[animFrameStart[anim] + index] & 0xff;
    }

    public int getFrameOffsetX(int anim, int index) {
        return animFrameOffX[animFrameStart[anim] + index];
    }

    public int getFrameOffsetY(int anim, int index) {
        return animFrameOffY[animFrameStart[anim] + index];
    }

    public int getFrameWidth(int frame) {
        return frameRect[(frame << 2) + 2];
    }

    public int getFrameHeight(int frame) {
        return frameRect[(frame << 2) + 3];
    }

    /**
     * Width of the frame drawn with flags: a turn by 90 degrees (bit 2) gives its height.
     */
    public int getFrameWidth(int frame, int flags) {
        return (flags & 4) != 0 ? getFrameHeight(frame) : getFrameWidth(frame);
    }

    public int getFrameHeight(int frame, int flags) {
        return (flags & 4) != 0 ? getFrameWidth(frame) : getFrameHeight(frame);
    }

    /**
     * Left edge of the frame relative to its drawing position.
     */
    public int getFrameX(int frame) {
        return frameRect[frame << 2];
    }

    /**
     * Writes the frame's box (x, y, w, h), moved by (x, y), into out.
     */
    public void getFrameBounds(int[] out, int frame, int x, int y) {
        out[0] = frameRect[frame << 2] + x;
        out[1] = frameRect[(frame << 2) + 1] + y;
        out[2] = frameRect[(frame << 2) + 2];
        out[3] = frameRect[(frame << 2) + 3];
    }

    /**
     * The vertical offset of the index-th module placed in the frame. A font keeps its metrics
     * this way in frame 0: the top, the base line and the next line's top.
     */
    public int getFrameMetric(int frame, int index) {
        return fmY[frameModuleStart[frame] + index];
    }

    public int getFrameModuleX(int frame, int index) {
        return fmX[frameModuleStart[frame] + index];
    }

    public int getFrameModuleY(int frame, int index) {
        return fmY[frameModuleStart[frame] + index];
    }

    public int getModuleWidth(int module) {
        return moduleW[module];
    }

    public int getModuleHeight(int module) {
        return moduleH[module];
    }

    /**
     * The room count copies of the frame take side by side.
     */
    public float getSpacing(int frame, int count) {
        return (float) (getFrameWidth(frame) * count);
    }

    /**
     * The number of points of the frame's polygon. A frame has one polygon: polygon -1 or 0
     * names it; any other gives none.
     */
    public int getPolygonPointCount(int frame, int polygon) {
        if (polygon > 0 || framePolygons == null || framePolygons[frame] == null) {
            return 0;
        }
        return framePolygons[frame].length >> 1;
    }

    /**
     * The points (x, y pairs) of the frame's polygon, written into out from offset; a new array
     * when out is null. Null when the frame has no polygon.
     */
    public int[] getFramePolygon(int frame, int[] out, int offset, int polygon) {
        int points = getPolygonPointCount(frame, polygon);
        if (points == 0) {
            return null;
        }
        if (out == null) {
            out = new int[offset + (points << 1)];
        }
        for (int i = 0; i < points << 1; i++) {
            out[offset + i] = framePolygons[frame][i];
        }
        return out;
    }

    public int getPalette() {
        return palette;
    }

    public void setPalette(int palette) {
        this.palette = palette;
    }

    /**
     * The number of palettes; group is the palette group (the sprites have one, 0).
     */
    public int getPaletteCount(int group) {
        return group != 0 || paletteTypes == null ? 0 : paletteTypes.length;
    }

    /**
     * 0 for an image palette, 1 for a colour palette.
     */
    public int getPaletteType(int group, int paletteIndex) {
        return group != 0 || paletteTypes == null || paletteIndex >= paletteTypes.length ? 0 : paletteTypes[paletteIndex];
    }

    /**
     * The 0xAARRGGBB colour of a colour palette.
     */
    public int getPaletteColor(int group, int paletteIndex) {
        return group != 0 || paletteColors == null || paletteIndex >= paletteColors.length ? 0 : paletteColors[paletteIndex];
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Chooses the texture variant (a kit, for players) for the next drawings; the plain
     * stand-in art shows it as the colour of modules that have no image.
     */
    public void setTileId(int tileId) {
        this.tileId = tileId;
    }

    public int getTileIndex() {
        return tileId;
    }

    /**
     * Sets the owner the next drawings are made for (null: none).
     */
    public void setSession(Object session) {
        this.session = session;
    }

    /**
     * Opens a new recording of this sprite and returns its number: until endRecord, the drawings
     * of every sprite are kept in it instead of being drawn.
     */
    public int beginRecord() {
        recording = new Vector();
        records.addElement(recording);
        return records.size() - 1;
    }

    public void endRecord() {
        recording = null;
    }

    /**
     * Draws again what the recording number record holds.
     */
    public void playRecord(int record) {
        if (record < 0 || record >= records.size()) {
            return;
        }
        Vector ops = (Vector) records.elementAt(record);
        for (int i = 0; i < ops.size(); i++) {
            Object[] op = (Object[]) ops.elementAt(i);
            Sprite owner = (Sprite) op[0];
            float[] v = (float[]) op[1];
            int saved = owner.palette;
            owner.palette = (int) v[7];
            owner.drawFrameAt((int) v[0], v[1], v[2], v[3], v[4], v[5], (int) v[6]);
            owner.palette = saved;
        }
    }

    /**
     * Draws a frame at (x, y) at full size.
     */
    public void paintFrame(int frame, float x, float y) {
        paintFrameScaled(frame, x, y, 100.0F, 100.0F, 0.0F);
    }

    /**
     * Draws a frame at (x, y) scaled in percent and turned by rotation degrees around (x, y).
     */
    public void paintFrameScaled(int frame, float x, float y, float scaleX, float scaleY, float rotation) {
        drawFrameAt(frame, x, y, scaleX, scaleY, rotation, 0);
    }

    /**
     * Draws step index of an animation at (x, y) at full size, moved by the step's offset and
     * with its flags.
     */
    public void drawFrame(int anim, int index, float x, float y) {
        drawFrame(anim, index, x, y, 1.0F, 1.0F, 0.0F);
    }

    /**
     * Draws step index of an animation at (x, y), scaled by factors (1.0 full size, negative
     * mirrors) and turned by rotation degrees; the step's offset is scaled with it.
     */
    public void drawFrame(int anim, int index, float x, float y, float scaleX, float scaleY, float rotation) {
        int step = animFrameStart[anim] + index;
        int stepFlags = animFrameFlags[step];
        drawFrameAt(animFrameIds[step], x + animFrameOffX[step] * scaleX, y + animFrameOffY[step] * scaleY, scaleX * 100.0F, scaleY * 100.0F, rotation, stepFlags);
    }

    /**
     * Draws a frame at (x, y, z) scaled by factors (1.0 full size). The 2D target has no depth,
     * so z does not move it.
     */
    public void draw(int frame, float x, float y, float z, float scaleX, float scaleY, float rotation) {
        drawFrameAt(frame, x, y, scaleX * 100.0F, scaleY * 100.0F, rotation, 0);
    }

    private void drawFrameAt(int frame, float x, float y, float scaleX, float scaleY, float rotation, int frameFlags) {
        if (frameRect == null || frame < 0 || frame >= frameModuleStart.length) {
            return;
        }
        if (recording != null) {
            recording.addElement(new Object[] {this, new float[] {frame, x, y, scaleX, scaleY, rotation, frameFlags, palette}});
            return;
        }
        Matrix placed = new Matrix();
        placed.setTranslate(x, y);
        if (rotation != 0.0F) {
            placed.preRotate(rotation);
        }
        float sx = scaleX / 100.0F;
        float sy = scaleY / 100.0F;
        if ((frameFlags & 1) != 0) {
            sx = -sx;
        }
        if ((frameFlags & 2) != 0 ^ flipY) {
            sy = -sy;
        }
        placed.preScale(sx, sy);
        if ((frameFlags & 4) != 0) {
            placed.preRotate(90.0F);
        }
        ab image = getFrame(palette);
        int fill = placeholderColor();
        for (int i = 0; i < frameModuleCount[frame]; i++) {
            int k = frameModuleStart[frame] + i;
            int m = fmModule[k];
            Matrix local = new Matrix(placed);
            local.preTranslate(fmX[k], fmY[k]);
            int w = moduleW[m];
            int h = moduleH[m];
            if ((fmFlags[k] & 4) != 0) {
                local.preTranslate(h, 0.0F);
                local.preRotate(90.0F);
            }
            if ((fmFlags[k] & 1) != 0) {
                local.preTranslate(w, 0.0F);
                local.preScale(-1.0F, 1.0F);
            }
            if ((fmFlags[k] & 2) != 0) {
                local.preTranslate(0.0F, h);
                local.preScale(1.0F, -1.0F);
            }
            Painter.drawRegion(image, moduleX[m], moduleY[m], w, h, local, fill);
        }
    }

    /**
     * The colour modules without an image are filled with: the current colour palette's colour,
     * or one made from the texture variant, or plain grey.
     */
    private int placeholderColor() {
        if (paletteTypes != null && palette >= 0 && palette < paletteTypes.length && paletteTypes[palette] == 1) {
            return paletteColors[palette];
        }
        if (tileId > 0) {
            return 0xff000000 | (tileId * 0x9e3779b1 >>> 8) & 0xffffff | 0x404040;
        }
        return session != null ? 0xffc0c0c0 : 0xff808080;
    }

    /**
     * Moves the index-th module placement of the frames to (x, y): the shine of a card sweeps
     * this way across its clip.
     */
    public void setOffset(int index, int x, int y) {
        fmX[index] = (short) x;
        fmY[index] = (short) y;
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.

    public int getWidth(int frame) {
        return getFrameWidth(frame);
    }

    public int getHeight(int frame) {
        return getFrameHeight(frame);
    }

    public void drawSpriteAt(int frame, int x, int y) {
        paintFrame(frame, x, y);
    }

    /** The first frame of an animation. */
    public int frameOf(int anim) {
        return getAnimFrame(anim, 0);
    }

    public void registerArea(int[] out, int frame, int x, int y) {
        getFrameBounds(out, frame, x, y);
    }

    public void draw(int[] out, int frame, int x, int y) {
        getFrameBounds(out, frame, x, y);
    }

    public void drawFrame(int frame, int x, int y) {
        paintFrame(frame, x, y);
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.a.ab;

import java.util.Vector;

/**
 * The game's drawing facade. It keeps the GL-style static state the game sets (colour, clip
 * and scissor, blending and blend mode, depth, screen scale, the matrix stack) and draws with
 * android.graphics on the current target: a Canvas over the Bitmap that the game's view shows.
 * Nothing is drawn while no target is set.
 */
public final class Painter {

    /** The Bitmap the game draws into, shown by the view; null until the view sets it. */
    static Bitmap target;
    /** The Canvas over target. */
    static Canvas canvas;

    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private static final Rect srcRect = new Rect();
    private static final RectF dstRect = new RectF();

    /** Current colour, 0..255 each; images are modulated by it in blend mode 0. */
    private static int colorR = 255;
    private static int colorG = 255;
    private static int colorB = 255;
    /** Alpha of the current colour, 0..255. */
    public static int alpha = 255;

    private static int clipX;
    private static int clipY;
    private static int clipW;
    private static int clipH;
    /** Whether drawing is cut to the clip rectangle; setClip turns it on. */
    private static boolean scissor = true;

    /**
     * How images combine with the current colour: 0 modulate (image times colour), 5 tint (the
     * colour's RGB with the image's alpha). Other modes are taken as 0.
     */
    private static int blendMode = 0;
    /** The 2D target has no depth buffer: the depth switches are kept for the GL path. */
    private static boolean depthTest = true;
    private static boolean depthWrite = false;
    /** Screen scale applied to every coordinate before the matrices, in percent. */
    private static float screenScale = 100.0F;

    /** The image that drawQuad takes its texture region from: the one drawn last. */
    private static ab texture;

    private static final MatrixStack matrices = new MatrixStack();

    private Painter() {
    }

    /**
     * Sets the Bitmap the game draws into; the view calls this with the bitmap it shows, before
     * each frame is painted. The clip becomes the whole bitmap and the matrices are reset.
     */
    public static void setTarget(Bitmap bitmap) {
        target = bitmap;
        canvas = bitmap == null ? null : new Canvas(bitmap);
        clipX = 0;
        clipY = 0;
        clipW = bitmap == null ? 0 : bitmap.getWidth();
        clipH = bitmap == null ? 0 : bitmap.getHeight();
        scissor = true;
        matrices.reset();
    }

    public static Bitmap getTarget() {
        return target;
    }

    /**
     * The Canvas the facade draws on, for code that draws with android.graphics directly; null
     * while there is no target.
     */
    public static Canvas getGraphics() {
        return canvas;
    }

    /**
     * Sets the clip rectangle in screen pixels and turns the scissor test on.
     */
    public static void setClip(int x, int y, int w, int h) {
        clipX = x;
        clipY = y;
        clipW = w < 0 ? 0 : w;
        clipH = h < 0 ? 0 : h;
        scissor = true;
    }

    /**
     * Cuts the clip rectangle down to its overlap with the given one.
     */
    public static void clipRect(int x, int y, int w, int h) {
        int left = Math.max(clipX, x);
        int top = Math.max(clipY, y);
        int right = Math.min(clipX + clipW, x + w);
        int bottom = Math.min(clipY + clipH, y + h);
        setClip(left, top, right - left, bottom - top);
    }

    public static int getClipX() {
        return clipX;
    }

    public static int getClipY() {
        return clipY;
    }

    public static int getClipWidth() {
        return clipW;
    }

    public static int getClipHeight() {
        return clipH;
    }

    /**
     * Turns the cut to the clip rectangle on or off.
     */
    public static void setScissor(boolean on) {
        scissor = on;
    }

    /**
     * Sets the colour from 0xRRGGBB (opaque) or 0xAARRGGBB when the top byte is not zero.
     */
    public static void setColor(int color) {
        int a = color >>> 24;
        setColor(color >> 16 & 0xff, color >> 8 & 0xff, color & 0xff, a == 0 ? 255 : a);
    }

    public static void setColor(int r, int g, int b, int a) {
        colorR = clamp(r);
        colorG = clamp(g);
        colorB = clamp(b);
        alpha = clamp(a);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * 0: images are modulated by the current colour; 5: images are drawn in the current colour,
     * keeping their own alpha (tinted glyphs).
     */
    public static void setBlendMode(int mode) {
        blendMode = mode;
    }

    public static void setDepthState(boolean test, boolean write) {
        depthTest = test;
        depthWrite = write;
    }

    /**
     * Sets the screen scale that every coordinate is multiplied by, in percent (as FontRenderer
     * reads it against GameState.fontScaleBase); 100 draws in screen pixels.
     */
    public static void setScale(float scale) {
        screenScale = scale;
    }

    public static float getScale() {
        return screenScale;
    }

    /**
     * Pushes the matrix and moves it by (x, y).
     */
    public static void translate(float x, float y) {
        matrices.push();
        matrices.current().preTranslate(x, y);
    }

    /**
     * Pushes the matrix and moves it by (x, y). The 2D target has no depth: z does not move it.
     */
    public static void translate(int x, int y, int z) {
        translate((float) x, (float) y);
    }

    /**
     * Pushes the matrix and scales it; 1.0 keeps the size.
     */
    public static void scale(float sx, float sy) {
        matrices.push();
        matrices.current().preScale(sx, sy);
    }

    /**
     * Pushes the matrix and turns it by degrees (clockwise on the screen).
     */
    public static void rotate(int degrees) {
        matrices.push();
        matrices.current().preRotate(degrees);
    }

    /**
     * Pushes the matrix and multiplies it by m, a GL 4x4 matrix in column order; its 2D part
     * (x and y rows, translation) is used.
     */
    public static void pushMatrix(float[] m) {
        matrices.push();
        if (m != null && m.length >= 16) {
            Matrix mx = new Matrix();
            mx.setValues(new float[] {m[0], m[4], m[12], m[1], m[5], m[13], 0.0F, 0.0F, 1.0F});
            matrices.current().preConcat(mx);
        }
    }

    /**
     * Pops count matrices pushed by translate, scale, rotate or pushMatrix.
     */
    public static void popTransform(int count) {
        for (int i = 0; i < count; i++) {
            matrices.pop();
        }
    }

    /**
     * How many matrices are pushed: above 0, drawing is under a transform and not in screen
     * coordinates.
     */
    public static int getTransformDepth() {
        return matrices.depth();
    }

    public static MatrixStack getMatrixStack() {
        return matrices;
    }

    /**
     * Fills the rectangle with the current colour.
     */
    public static void fillRect(float x, float y, float w, float h) {
        if (w <= 0 || h <= 0 || !begin()) {
            return;
        }
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(currentArgb());
        canvas.drawRect(x, y, x + w, y + h, paint);
        end();
    }

    /**
     * Draws the outline of the rectangle, one pixel wide, in the current colour.
     */
    public static void drawRect(int x, int y, int w, int h) {
        if (w < 0 || h < 0 || !begin()) {
            return;
        }
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F);
        paint.setColor(currentArgb());
        canvas.drawRect(x + 0.5F, y + 0.5F, x + w + 0.5F, y + h + 0.5F, paint);
        end();
    }

    public static void drawLine(int x1, int y1, int x2, int y2) {
        if (!begin()) {
            return;
        }
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F);
        paint.setColor(currentArgb());
        canvas.drawLine(x1 + 0.5F, y1 + 0.5F, x2 + 0.5F, y2 + 0.5F, paint);
        end();
    }

    /**
     * Marks a point: a ring of the given radius around (x, y), lineWidth wide, in the current
     * colour.
     */
    public static void drawMark(int x, int y, int radius, float lineWidth) {
        if (!begin()) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(currentArgb());
        canvas.drawCircle(x, y, radius, paint);
        end();
    }

    /**
     * Draws the region (u, v, w, h) of the last drawn image onto the quad of the four corners
     * (x0, y0) .. (x3, y3), given clockwise from the top left. Without an image the quad is
     * filled with the current colour.
     */
    public static void drawQuad(int u, int v, int w, int h, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        if (!begin()) {
            return;
        }
        Path path = new Path();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Bitmap bitmap = texture == null ? null : texture.getBitmap();
        if (bitmap != null && w > 0 && h > 0) {
            Matrix map = new Matrix();
            map.setPolyToPoly(new float[] {u, v, u + w, v, u + w, v + h, u, v + h}, 0,
                    new float[] {x0, y0, x1, y1, x2, y2, x3, y3}, 0, 4);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(map);
            paint.setShader(shader);
            applyModulation(paint);
        } else {
            paint.setColor(currentArgb());
        }
        canvas.drawPath(path, paint);
        end();
    }

    /**
     * Draws the region (sx, sy, w, h) of an image through local (placed on the current matrix),
     * combined with the current colour by the blend mode. A null image fills the region's
     * rectangle with placeholderArgb instead (art that is not there still shows).
     */
    static void drawRegion(ab image, int sx, int sy, int w, int h, Matrix local, int placeholderArgb) {
        if (w <= 0 || h <= 0 || !begin()) {
            return;
        }
        canvas.concat(local);
        paint.reset();
        paint.setFilterBitmap(true);
        Bitmap bitmap = image == null ? null : image.getBitmap();
        if (bitmap != null) {
            texture = image;
            srcRect.set(sx, sy, sx + w, sy + h);
            dstRect.set(0, 0, w, h);
            applyModulation(paint);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            int rgb = blendMode == 5 ? colorR << 16 | colorG << 8 | colorB : placeholderArgb & 0xffffff;
            int a = (placeholderArgb >>> 24) * alpha / 255;
            paint.setColor(a << 24 | rgb);
            canvas.drawRect(0, 0, w, h, paint);
        }
        end();
    }

    private static void applyModulation(Paint p) {
        p.setAlpha(alpha);
        int rgb = 0xff000000 | colorR << 16 | colorG << 8 | colorB;
        if (blendMode == 5) {
            p.setColorFilter(new PorterDuffColorFilter(rgb, PorterDuff.Mode.SRC_IN));
        } else if (colorR != 255 || colorG != 255 || colorB != 255) {
            p.setColorFilter(new PorterDuffColorFilter(rgb, PorterDuff.Mode.MULTIPLY));
        }
    }

    private static int currentArgb() {
        return alpha << 24 | colorR << 16 | colorG << 8 | colorB;
    }

    /**
     * Prepares the canvas for one drawing: the screen scale, the clip in screen space (scaled with
     * what it cuts), then the current matrix.
     */
    private static boolean begin() {
        if (canvas == null) {
            return false;
        }
        canvas.save();
        canvas.scale(screenScale / 100.0F, screenScale / 100.0F);
        if (scissor) {
            canvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
        }
        canvas.concat(matrices.current());
        return true;
    }

    private static void end() {
        canvas.restore();
    }

    /**
     * The matrix stack of the facade. The batch matrix is the matrix that was current when sprite
     * batching began (Sprite.setBatchMode(true)); it is null outside a batch.
     */
    public static final class MatrixStack {

        private final Vector stack = new Vector();
        private float[] batchMatrix;

        MatrixStack() {
            reset();
        }

        void reset() {
            stack.removeAllElements();
            stack.addElement(new Matrix());
            batchMatrix = null;
        }

        Matrix current() {
            return (Matrix) stack.lastElement();
        }

        void push() {
            stack.addElement(new Matrix(current()));
        }

        int depth() {
            return stack.size() - 1;
        }

        void pop() {
            if (stack.size() > 1) {
                stack.removeElementAt(stack.size() - 1);
            }
        }

        /**
         * Starts (on) or ends a batch: on keeps the current matrix as a GL 4x4 column-order
         * matrix.
         */
        void setBatch(boolean on) {
            if (!on) {
                batchMatrix = null;
                return;
            }
            float[] v = new float[9];
            current().getValues(v);
            batchMatrix = new float[] {v[0], v[3], 0.0F, 0.0F, v[1], v[4], 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, v[2], v[5], 0.0F, 1.0F};
        }

        public float[] getBatchMatrix() {
            return batchMatrix;
        }
    }
}

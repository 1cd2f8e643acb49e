package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

/**
 * Touch regions kept in three layer lists. usedIds ensures a region id is added at most once until
 * it is cleared.
 */
public final class HitRegion implements GameTables {
    private int x;
    private int y;
    private int width;
    private int height;
    int          flag;
    int          id;
    private int shape;
    int          layer;
    int          colorMode;
    // The list of regionsByLayer the region was added to (0 to 2); 0 for a region kept apart.
    int          group;
    private int[] xs;
    private int[] ys;
    public static byte[] usedIds;
    public static Vector[] regionsByLayer;

    public HitRegion(int shapeType, int regionId, int left, int top, int w, int h,
                     int layerIdx, int reserved, int[] xArr, int[] yArr) {
        this.x = left;
        this.y = top;
        this.width = w;
        this.height = h;
        this.shape = shapeType;
        this.layer = layerIdx;
        this.flag = 0;
        this.id = regionId;
        this.xs = xArr;
        this.ys = yArr;
    }

    /**
     * Returns null for a layer of 3 or more, or an index past the end of that layer.
     */
    public static HitRegion getRegion(int layer, int idx) {
        if (layer >= 3 || idx >= regionsByLayer[layer].size())
            return null;
        return (HitRegion) regionsByLayer[layer].elementAt(idx);
    }

    /**
     * Returns the new index within the layer. Returns -1 when the id is already in use or the
     * layer is 3 or more. Regions added here are always rectangles.
     */
    public static int addRegion(int layer, int idx, int ignored, int left, int top,
                                int w, int h, int regionLayer, int[] xArr, int[] yArr) {
        int index = -1;
        if (usedIds[idx] <= 0) {
            usedIds[idx] = 1;
            if (layer < 3) {
                HitRegion hr = new HitRegion(0, idx, left, top, w, h, regionLayer, 0, null, null);
                hr.group = layer;
                regionsByLayer[layer].addElement(hr);
                index = regionsByLayer[layer].size() - 1;
            }
        }
        return index;
    }

    public static void drawAll() {
        // Draw all hit regions for debugging
        if (regionsByLayer == null) return;
        for (int layer = 0; layer < 3; layer++) {
            Vector layerRegions = regionsByLayer[layer];
            int size = layerRegions.size();
            // Walks each layer from last to first.
            for (int i = size - 1; i >= 0; i--) {
                HitRegion region = getRegion(layer, i);
                region.draw();
            }
        }
    }

    public static void clearAll() {
        if (regionsByLayer == null) return;
        // Frees the id of each stored region, then zeroes all 550 slots, so usedIds must hold at
        // least 550 entries.
        for (int layer = 2; layer >= 0; layer--) {
            while (regionsByLayer[layer].size() > 0) {
                int regionCount = regionsByLayer[layer].size();
                if (regionCount > 0) {
                    int regionId = getRegion(layer, 0).id;
                    usedIds[regionId] = 0;
                    regionsByLayer[layer].removeElementAt(0);
                }
            }
        }
        for (int i = 0; i < 550; i++) {
            usedIds[i] = 0;
        }
    }

    public static int addDefaultRegion() {
        // Covers the canvas inset by one pixel on each side using the last id, 549. For an 800 by
        // 480 canvas that is 798 by 478.
        return addRegion(0, 549, 0, 1, 1, GameState.canvasWidth - 2,
                         GameState.canvasHeight - 2, 53, null, null);
    }

    public static void setAllHighlighted() {
        for (int layer = 0; layer < 3; layer++) {
            int size = regionsByLayer[layer].size();
            for (int i = size - 1; i >= 0; i--) {
                HitRegion r = getRegion(layer, i);
                r.colorMode = 3;
            }
        }
    }

    public static void clearAllHighlighted() {
        for (int layer = 0; layer < 3; layer++) {
            int size = regionsByLayer[layer].size();
            for (int i = size - 1; i >= 0; i--) {
                HitRegion r = getRegion(layer, i);
                r.colorMode = 0;
            }
        }
    }

    /**
     * Only the first region with the id is changed. Ids are unique while usedIds is kept.
     */
    public static void setHighlight(int id, boolean highlight) {
        for (int layer = 0; layer < 3; layer++) {
            int size = regionsByLayer[layer].size();
            for (int i = size - 1; i >= 0; i--) {
                HitRegion r = getRegion(layer, i);
                if (r.id == id) {
                    r.colorMode = highlight ? 3 : 0;
                    // Left taking touches, it is not locked either (lockInput locks the others
                    // where the main menu's tutorial shows one entry).
                    if (!highlight)
                        r.flag &= ~FLAG_LOCKED;
                    return;
                }
            }
        }
    }

    public final boolean contains(int px, int py) {
        boolean result = false;
        if (this.shape == 0) {
            // Edges are inclusive: x 10 with width 5 accepts px 10 through 15.
            if (px >= this.x && px <= this.x + this.width
                    && py >= this.y && py <= this.y + this.height)
                result = true;
        } else if (this.shape == 1) {
            // Even-odd crossing test on the four-point polygon
            result = false;
            int prev = 3;
            for (int i = 0; i < 4; i++) {
                // The condition guarantees the two ys differ, so the division below never divides
                // by zero. Integer division truncates the crossing x, so points right on an edge
                // may fall either way.
                if ((this.ys[i] > py) != (this.ys[prev] > py)) {
                    int edge = (this.xs[prev] - this.xs[i]) * (py - this.ys[i])
                               / (this.ys[prev] - this.ys[i]) + this.xs[i];
                    if (px < edge)
                        result = !result;
                }
                prev = i;
            }
        }
        return result;
    }

    public final void setBounds(int x, int y, int w, int h,
                                int[] xPoly, int[] yPoly) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.xs = xPoly;
        this.ys = yPoly;
    }

    public final void draw() {
        int color;
        // Mode 3 is the highlight set by setHighlight and setAllHighlighted, and 0 is its cleared
        // value. Unknown modes draw with colour 0.
        switch (this.colorMode) {
            case 0:
                color = 65280;
                break;
            case 1:
                color = 16711680;
                break;
            case 2:
                color = 255;
                break;
            case 3:
                color = 8355711;
                break;
            default:
                color = 0;
                break;
        }
        Painter.setColor(color);
        if (1 == this.shape) {
            Painter.drawLine(this.xs[0], this.ys[0], this.xs[1], this.ys[1]);
            Painter.drawLine(this.xs[1], this.ys[1], this.xs[2], this.ys[2]);
            Painter.drawLine(this.xs[2], this.ys[2], this.xs[3], this.ys[3]);
            Painter.drawLine(this.xs[3], this.ys[3], this.xs[0], this.ys[0]);
            // The id label is drawn only once the first font is loaded.
            if (GameState.fonts != null && GameState.fonts[0] != null)
                GuiLayerManager.drawText(new StringBuffer().append(this.id).toString(),
                            this.xs[0] + 1, this.ys[0] + 1, 0, 5, 20);
        } else {
            Painter.drawRect(this.x, this.y, this.width, this.height);
            if (GameState.fonts != null && GameState.fonts[0] != null)
                GuiLayerManager.drawText(new StringBuffer().append(this.id).toString(),
                            this.x + 1, this.y + 1, 0, 5, 20);
        }
    }

    /**
     * The hit test takes only regions whose flag is 0. Bit 1 marks a region disabled because its
     * element is hidden; bit 2 marks the regions locked by lockInput. The two are kept apart so
     * unlockInput does not wake a hidden element's region.
     */
    private static final int FLAG_DISABLED = 1;
    private static final int FLAG_LOCKED = 2;

    /**
     * Only the first region with the id is changed, as in setHighlight. Ids are unique while
     * usedIds is kept.
     */
    public static void setDisabled(int id, boolean disabled) {
        if (regionsByLayer == null) return;
        for (int layer = 0; layer < 3; layer++) {
            int size = regionsByLayer[layer].size();
            for (int i = size - 1; i >= 0; i--) {
                HitRegion r = getRegion(layer, i);
                if (r.id == id) {
                    if (disabled)
                        r.flag |= FLAG_DISABLED;
                    else
                        r.flag &= ~FLAG_DISABLED;
                    return;
                }
            }
        }
    }

    /**
     * Every region of every layer stops taking touches, for instance while a list is dragged so a
     * row under the finger does not fire. Regions added later are not locked.
     */
    public static void lockInput() {
        if (regionsByLayer == null) return;
        for (int layer = 0; layer < 3; layer++) {
            int size = regionsByLayer[layer].size();
            for (int i = size - 1; i >= 0; i--) {
                getRegion(layer, i).flag |= FLAG_LOCKED;
            }
        }
    }

    /**
     * Undoes lockInput on every region; regions disabled with setDisabled stay disabled.
     */
    public static void unlockInput() {
        if (regionsByLayer == null) return;
        for (int layer = 0; layer < 3; layer++) {
            int size = regionsByLayer[layer].size();
            for (int i = size - 1; i >= 0; i--) {
                getRegion(layer, i).flag &= ~FLAG_LOCKED;
            }
        }
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    static int add(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int[] a8, int[] a9) {
        return addRegion(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }
    static void beginDrag() {
        lockInput();
    }
    static void disable() {
        lockInput();
    }
    static void showLoading() {
        lockInput();
    }
    static void endDrag() {
        unlockInput();
    }
    static void enable() {
        unlockInput();
    }
    static void hideLoading() {
        unlockInput();
    }
    static void clear() {
        clearAll();
    }
    static HitRegion get(int a0, int a1) {
        return getRegion(a0, a1);
    }
}

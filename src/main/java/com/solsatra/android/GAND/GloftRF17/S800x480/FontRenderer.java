package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class FontRenderer extends Sprite {
    private static final short LINE_START = 1;
    private static final short LINE_LENGTH = 2;
    private static final short LINE_WIDTH = 3;
    private static final short LINE_HEIGHT = 4;

    private static short[] wrapBuffer = null;
    private static char[] charBuffer = null;
    private static boolean bufferMode = false;
    private static boolean skipEnabled = false;
    private static char ignoreChar = '|';
    private static char skipChar = '|';
    private static boolean suppressColor = false;
    private static int savedColor = 0;
    private static int maxWidth = 0;
    private static int totalHeight = 0;
    private static int shadowOffset = 1;
    private static int clipEnd = -1;

    private short[] shortMap;
    private int[] intMap;
    private int[] indexTable;
    private short mapSize;
    private int charSpacing;
    private int spaceWidth;
    private int topOffset;
    private int lineHeight;
    private int lineGap;
    private boolean reserved;
    private int extraSpacing;
    private boolean underline;
    private boolean italic;
    private int startX;
    private int startY;

    public FontRenderer() {
        this.reserved = false;
        this.extraSpacing = 0;
        this.underline = false;
        this.italic = false;
    }

    public static void enableSkip(boolean val) {
        skipEnabled = val;
    }

    public static void resetSkipChar(char c) {
        skipChar = '|';
    }

    public static void resetIgnoreChar(char c) {
        ignoreChar = '|';
    }

    private static void setSuppressColor(boolean flag) {
        suppressColor = !flag;
    }

    // Builds the bucket offsets of the hashed char map and returns the size of the map data
    private int buildIndex(Object arr, int type) {
        short[] smap = null;
        int[] imap = null;
        int total;

        if (type == 0) {
            smap = (short[])arr;
            total = smap.length;
            this.mapSize = smap[0];
        } else if (type == 1) {
            imap = (int[])arr;
            total = imap.length;
            this.mapSize = (short)imap[0];
        } else {
            total = -1;
        }

        this.indexTable = new int[this.mapSize + 1];
        int size = this.mapSize << 1;

        for (int i = 0; i < this.mapSize; ++i) {
            this.indexTable[i] = i << 1;
        }

        int extra;
        for (int pos = size + 1; pos < total; pos += extra) {
            int bucket;
            int count;
            if (type == 0) {
                bucket = smap[pos++];
                count = smap[pos++];
            } else if (type == 1) {
                bucket = imap[pos++];
                count = imap[pos++];
            } else {
                bucket = -1;
                count = -1;
            }

            extra = count << 1;
            size += extra;

            for (int i = bucket + 1; i < this.indexTable.length; ++i) {
                this.indexTable[i] += extra;
            }
        }

        this.indexTable[this.indexTable.length - 1] = size;
        return size;
    }

    public final void setIntMap(int[] imap) {
        this.intMap = new int[this.buildIndex(imap, 1)];
        int cursor = 1;

        for (int i = 0; i < this.mapSize; ++i) {
            int slot = this.indexTable[i];
            this.intMap[slot] = imap[cursor++];
            this.intMap[slot + 1] = imap[cursor++];
        }

        while (cursor < imap.length) {
            int bucket = imap[cursor++];
            int base = this.indexTable[bucket];
            int count = imap[cursor++];

            for (int n = 1; n <= count; ++n) {
                this.intMap[(n << 1) + base] = imap[cursor++];
                this.intMap[(n << 1) + base + 1] = imap[cursor++];
            }
        }

        this.computeMetrics();
    }

    public final int glyphIndex(int code) {
        int k = 2;
        int result = 1;
        if (this.intMap == null && this.shortMap == null) {
            GameState.log("ERROR: _pMapCharInt and _pMapCharShort are null!!! Did you set the Char Map?");
            result = 0;
        } else {
            int idx = code % this.mapSize;
            int aux = this.indexTable[idx];
            if (this.intMap != null) {
                if (this.intMap[aux] == code) {
                    result = this.intMap[aux + 1];
                } else {
                    int span = this.indexTable[idx + 1] - this.indexTable[idx];

                    for (; k < span && this.intMap[aux + k] != code; k += 2) {
                    }

                    if (k < span) {
                        result = this.intMap[k + aux + 1];
                    }
                }
            } else if (this.shortMap[aux] == code) {
                result = this.shortMap[aux + 1];
            } else {
                int span = this.indexTable[idx + 1] - this.indexTable[idx];

                for (; k < span && this.shortMap[aux + k] != code; k += 2) {
                }

                if (k < span) {
                    result = this.shortMap[k + aux + 1];
                }
            }
        }

        return result;
    }

    private void computeMetrics() {
        this.topOffset = -this.getFrameMetric(0, 0);
        this.lineHeight = this.getFrameMetric(0, 1) + this.topOffset;
        this.lineGap = this.getFrameMetric(0, 2) - this.getFrameMetric(0, 1);
        this.spaceWidth = this.getFrameWidth(this.glyphIndex(32), 0);
    }

    public final void setCharSpacing(int val) {
        this.charSpacing = val;
    }

    public final void setLineGap(int val) {
        this.lineGap = val;
    }

    public final void setSpaceWidth(int val) {
        this.spaceWidth = val;
    }

    // Entries per line in a wrap layout: 5 when per-line styles are stored
    private static int stride() {
        return RenderConstants.lineStyles ? 5 : 4;
    }

    public static final int getLineStart(short[] layout, int idx) {
        return layout[stride() * idx + LINE_START];
    }

    public static final int getLineLength(short[] layout, int idx) {
        return layout[stride() * idx + LINE_LENGTH];
    }

    public static final int getLineWidth(short[] layout, int idx) {
        return layout[stride() * idx + LINE_WIDTH];
    }

    public static final int getLineHeight(short[] layout, int idx) {
        return layout[stride() * idx + LINE_HEIGHT];
    }

    public static final int getLineCount(short[] layout) {
        return layout[0];
    }

    private void applyColor() {
        if (this.hasFlag(16777216)) {
            if (this.getPaletteType(0, this.getPalette()) == 1) {
                Painter.setBlendMode(5);
                int col = this.getPaletteColor(0, this.getPalette());
                Painter.setColor(col >> 16 & 255, col >> 8 & 255, col & 255, Painter.alpha);
            } else {
                Painter.setBlendMode(0);
                Painter.setColor(255, 255, 255, Painter.alpha);
            }
        }

    }

    private void drawUnderline(int finalX) {
        int frameId = this.glyphIndex(95);
        int currentX = this.startX;

        for (float spacing = this.getSpacing(frameId, 1); (float)(finalX - currentX) / spacing > 0.5F; currentX += spacing) {
            this.paintFrame(frameId, currentX, this.startY);
        }
    }

    private void drawChars(String text, char[] chars) {
        if (text != null || chars != null) {
            int length = text != null ? text.length() : chars.length;
            this.drawChars(text, chars, 0, length);
        }

    }

    // Measures the text into maxWidth and totalHeight
    private void drawChars(String text, char[] chars, int index, int length) {
        if (text == null && chars == null) {
            return;
        }

        maxWidth = 0;
        totalHeight = this.lineHeight;
        boolean hasString = text != null;
        if (index < 0) {
            index = 0;
        }

        if (hasString) {
            if (length < 0) {
                length = text.length();
            }
        } else if (length < 0) {
            length = chars.length;
        }

        boolean currentItalic = this.italic;
        int widthCtx = 0;

        for (int i = index; i < length; ++i) {
            char ch = charAt(text, chars, i);
            int frameIndex;
            if (!RenderConstants.escapesEnabled || ch != '\\') {
                if (ch > ' ') {
                    if (skipEnabled && ch == skipChar || ch == ignoreChar) {
                        continue;
                    }

                    frameIndex = this.glyphIndex(ch);
                } else {
                    if (ch == ignoreChar) {
                        continue;
                    }

                    if (ch == ' ') {
                        widthCtx += this.spaceWidth;
                        continue;
                    }

                    if (ch == '\n') {
                        if (widthCtx > maxWidth) {
                            maxWidth = widthCtx;
                        }

                        totalHeight += this.lineGap + this.lineHeight;
                        widthCtx = 0;
                        continue;
                    }

                    if (ch == 1) {
                        ++i;
                        continue;
                    }

                    if (ch != 2) {
                        continue;
                    }

                    ++i;
                    frameIndex = charAt(text, chars, i);
                }
            } else {
                ++i;
                char next = charAt(text, chars, i);
                if (next == '^') {
                    if (currentItalic) {
                        currentItalic = false;
                    } else {
                        currentItalic = true;
                    }
                }

                if (next != '\\') {
                    continue;
                }

                frameIndex = this.glyphIndex(next);
            }

            widthCtx += this.getFrameWidth(frameIndex, 0) + this.charSpacing;
            Math.abs(0);
            if (currentItalic) {
                ++widthCtx;
            }
        }

        if (widthCtx > maxWidth) {
            maxWidth = widthCtx;
        }

        if (maxWidth > 0) {
            maxWidth -= this.charSpacing;
        }

    }

    private static char charAt(String text, char[] buffer, int idx) {
        return text != null ? text.charAt(idx) : buffer[idx];
    }

    private void drawAt(String text, char[] buffer, float x, float y, int anchor, int outlinePalette, boolean restoreColor, boolean measureFirst) {
        this.drawLayout(text, null, x, y, anchor, outlinePalette, restoreColor, measureFirst, false, 0, text.length());
    }

    private void drawLayout(String text, char[] source, float x, float y, int anchor, int outlinePalette, boolean restoreColor, boolean measureFirst, boolean nested, int clipStart, int clipLen) {
        boolean hasString = text != null;
        if (text != null || source != null) {
            if (!nested) {
                y += (float)this.topOffset;
                if (measureFirst) {
                    this.drawChars(text, source);
                }

                if ((anchor & 0x2b) != 0) {
                    if (!measureFirst) {
                        this.drawChars(text, source);
                    }

                    if ((anchor & 8) != 0) {
                        x -= (float)maxWidth;
                    } else if ((anchor & 1) != 0) {
                        x -= (float)(maxWidth >> 1);
                    }

                    if ((anchor & 0x20) != 0) {
                        y -= (float)totalHeight;
                    } else if ((anchor & 2) != 0) {
                        y -= (float)(totalHeight >> 1);
                    }
                }
            }

            if (restoreColor) {
                savedColor = this.getPalette();
            }

            if (clipStart < 0) {
                clipStart = 0;
            }

            if (hasString) {
                if (clipLen < 0) {
                    clipLen = text.length();
                }
            } else if (clipLen < 0) {
                clipLen = source.length;
            }

            float penX;
            if (clipEnd >= 0 && clipLen > clipEnd) {
                if (bufferMode) {
                    this.drawChars(text, source, clipStart, clipLen);
                    float rightEdge = maxWidth + x;
                    clipLen = clipEnd;
                    this.drawChars(text, source, clipStart, clipLen);
                    penX = rightEdge - maxWidth;
                } else {
                    clipLen = clipEnd;
                    penX = x;
                }
            } else {
                penX = x;
            }

            if (clipLen > clipStart) {
                if (bufferMode) {
                    int textWidth = clipLen - clipStart + 4;
                    if (charBuffer == null) {
                        charBuffer = new char[GameState.max(1024, textWidth)];
                    }

                    if (charBuffer.length < textWidth) {
                        charBuffer = new char[textWidth];
                    }

                    if (source == null) {
                        text.getChars(clipStart, clipLen, charBuffer, 2);
                        text = null;
                    } else {
                        GameState.arrayCopy(source, clipStart, charBuffer, 2, clipLen - clipStart);
                    }

                    source = charBuffer;
                    // Surround the copied text with palette codes for the current palette
                    charBuffer[0] = 1;
                    charBuffer[1] = (char)this.getPalette();
                    charBuffer[textWidth - 2] = 1;
                    charBuffer[textWidth - 1] = (char)this.getPalette();
                    clipLen = textWidth;
                    clipStart = 0;
                    GameState.reorderChars(source, textWidth, true, true);
                }

                if (outlinePalette != -1) {
                    boolean oldBufferMode = bufferMode;
                    boolean oldSup = suppressColor;
                    suppressColor = false;
                    int oldPalette = this.getPalette();
                    this.setPalette(outlinePalette);
                    bufferMode = false;
                    setSuppressColor(false);
                    this.drawLayout(text, source, x - (float)shadowOffset, y - (float)shadowOffset, 0, -1, false, false, true, clipStart, clipLen);
                    this.drawLayout(text, source, x - (float)shadowOffset, y + (float)shadowOffset, 0, -1, false, false, true, clipStart, clipLen);
                    this.drawLayout(text, source, x + (float)shadowOffset, y + (float)shadowOffset, 0, -1, false, false, true, clipStart, clipLen);
                    this.drawLayout(text, source, x + (float)shadowOffset, y - (float)shadowOffset, 0, -1, false, false, true, clipStart, clipLen);
                    setSuppressColor(!oldSup);
                    bufferMode = oldBufferMode;
                    this.setPalette(oldPalette);
                }

                this.applyColor();
                for (int i = clipStart; i < clipLen; ++i) {
                    if (this.underline && i == clipStart) {
                        this.startX = (int)penX;
                        this.startY = (int)y;
                    }

                    char ch = charAt(text, source, i);
                    int frameIndex;
                    if (!RenderConstants.escapesEnabled || ch != '\\') {
                        if (ch == ignoreChar) {
                            continue;
                        }

                        if (ch > ' ') {
                            if (skipEnabled && ch == skipChar) {
                                continue;
                            }

                            frameIndex = this.glyphIndex(ch);
                        } else {
                            if (ch == ' ') {
                                penX = this.spaceWidth + penX;
                                continue;
                            }

                            if (ch == '\n') {
                                y = this.lineGap + this.lineHeight + y;
                                penX = x;
                                continue;
                            }

                            // Code 1: the next char selects a palette, 255 restores the saved one
                            if (ch == 1) {
                                ++i;
                                int palette = charAt(text, source, i);
                                if (palette >= 48 && palette != 255) {
                                    palette -= 48;
                                }

                                if (palette < this.getPaletteCount(0) && !suppressColor) {
                                    this.setPalette(palette);
                                    this.applyColor();
                                }

                                if (palette == 255 && !suppressColor) {
                                    this.setPalette(savedColor);
                                    this.applyColor();
                                }
                                continue;
                            }

                            if (ch != 2) {
                                continue;
                            }

                            // Code 2: the next char is a raw frame index
                            ++i;
                            frameIndex = charAt(text, source, i);
                        }
                    } else {
                        // Escapes: '_' underline, '^' doubled glyphs, '\\' literal, otherwise a palette digit
                        ++i;
                        char next = charAt(text, source, i);
                        if (next == '_') {
                            this.underline = !this.underline;
                            if (this.underline) {
                                this.startX = (int)penX;
                                this.startY = (int)y;
                            }

                            if (!this.underline) {
                                this.drawUnderline((int)penX);
                            }
                            continue;
                        }

                        if (next == '^') {
                            this.italic = !this.italic;
                            continue;
                        }

                        if (next != '\\') {
                            int palette = next & 255;
                            if (!suppressColor) {
                                palette -= 48;
                                this.setPalette(palette);
                                this.applyColor();
                            }
                            continue;
                        }

                        frameIndex = this.glyphIndex(next);
                    }

                    this.paintFrame(frameIndex, penX, y);
                    if (this.italic) {
                        penX += 1.0F;
                        this.paintFrame(frameIndex, penX, y);
                    }

                    penX = this.getFrameWidth(frameIndex, 0) + this.charSpacing + penX;
                }

                if (this.underline) {
                    this.drawUnderline((int)penX);
                }

                if (this.getPaletteType(0, this.getPalette()) == 1) {
                    Painter.setBlendMode(0);
                    Painter.setColor(255, 255, 255, Painter.alpha);
                }

                if (restoreColor) {
                    this.setPalette(savedColor);
                }

            }
        }
    }

    public final int getLeading() {
        return this.lineHeight;
    }

    public final int getLineGap() {
        return this.lineGap;
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }

    public final int getLinesHeight(int lines) {
        return this.lineHeight * lines + (lines - 1) * this.lineGap;
    }

    public final int getSpaceWidth() {
        return this.spaceWidth;
    }

    public final int charWidth(char ch) {
        return ch == ' ' ? this.spaceWidth : this.getFrameWidth(this.glyphIndex(ch), 0);
    }

    public final int[] getIntMap() {
        return this.intMap;
    }

    public static void setBufferMode(boolean on) {
        bufferMode = on;
    }

    public static final int getMaxWidth() {
        return maxWidth;
    }

    public static final int getTotalHeight() {
        return totalHeight;
    }

    public final void drawString(String text, float x, float y, int layoutHint) {
        this.drawString(text, x, y, layoutHint, true);
    }

    public final void drawString(String text, float x, float y, int layoutHint, boolean pushMatrix) {
        this.drawAt(text, null, x, y, layoutHint, -1, true, true);
    }

    public final void drawScaled(String text, int x, int y, int layoutHint, float scale) {
        float logicalScale = scale / GameState.fontScaleBase;
        float screenScale = Painter.getScale();
        Painter.setScale(logicalScale * screenScale);
        this.drawAt(text, null, (float)x / logicalScale, (float)y / logicalScale, layoutHint, -1, true, true);
        Painter.setScale(screenScale);
    }

    public final void drawLinesAt(String text, short[] layout, int x, int y, int startRow, int rowCount, int anchor) {
        this.drawLines(text, layout, x, y, startRow, rowCount, anchor, -1, -1);
    }

    public final void drawLinesScaled(String text, short[] layout, int x, int y, int startRow, int rowCount, int anchor, float scale) {
        float logicalScale = scale / GameState.fontScaleBase;
        float screenScale = Painter.getScale();
        Painter.setScale(logicalScale * screenScale);
        this.drawLines(text, layout, (float)x / logicalScale, (float)y / logicalScale, startRow, rowCount, anchor, -1, -1);
        Painter.setScale(screenScale);
    }

    public final void drawText(String text) {
        this.drawChars(text, null);
    }

    public final short[] wrapText(String text, int width, int height, float scale) {
        return this.wrapLines(text, width, height, false, scale);
    }

    public final short[] wrapText(String text, int width, int height) {
        return this.wrapLines(text, width, height, false, 1.0F);
    }

    private void drawLines(String text, short[] layout, float x, float y, int startRow, int rowCount, int anchor, int clipLength, int outlinePalette) {
        int count = getLineCount(layout);
        if (rowCount == -1) {
            rowCount = count;
        }

        if (startRow + rowCount > count) {
            rowCount = count - startRow;
        }

        int totalLineHeight = getLineHeight(layout, 0);

        for (int row = 1; row < rowCount; ++row) {
            totalLineHeight += getLineHeight(layout, row) + this.lineGap;
        }

        if ((anchor & 0x20) != 0) {
            y -= (float)totalLineHeight;
        } else if ((anchor & 2) != 0) {
            y -= (float)(totalLineHeight >> 1);
        }

        savedColor = this.getPalette();
        boolean oldItalic = this.italic;
        boolean oldUnderline = this.underline;
        if (clipLength >= 0) {
            int offset;
            if (startRow > 0) {
                offset = getLineStart(layout, startRow - 1) + getLineLength(layout, startRow - 1);
            } else {
                offset = 0;
            }

            clipEnd = offset;
            clipEnd = offset + clipLength;
        }

        int viewTop = (int)(Painter.getClipY() * GameState.fontScaleBase / Painter.getScale());
        int viewBottom = (int)(viewTop + Painter.getClipHeight() * GameState.fontScaleBase / Painter.getScale());
        int minY = viewTop - totalLineHeight;
        int maxY = viewBottom + totalLineHeight;

        for (int row = startRow; row < startRow + rowCount; ++row) {
            int textStart = getLineStart(layout, row);
            int textEnd = textStart + getLineLength(layout, row);
            if (textStart < text.length() && text.charAt(textStart) == '\n') {
                ++textStart;
            }

            y += row == startRow ? (float)(getLineHeight(layout, row) - this.lineHeight) : (float)(this.lineGap + getLineHeight(layout, row));
            if (!(y < (float)minY)) {
                if (y > (float)maxY) {
                    break;
                }

                float lineX;
                if ((anchor & 0x2b) != 0) {
                    if ((anchor & 8) != 0) {
                        lineX = x - (float)getLineWidth(layout, row);
                    } else if ((anchor & 1) != 0) {
                        lineX = x - (float)(getLineWidth(layout, row) >> 1);
                    } else {
                        lineX = x;
                    }
                } else {
                    lineX = x;
                }

                if (RenderConstants.lineStyles) {
                    short style = layout[stride() * row + 5];
                    this.italic = (style & 4096) != 0;
                    this.underline = (style & 8192) != 0;
                    this.setPalette(style & 4095);
                }

                this.drawLayout(text, null, lineX, y, 0, outlinePalette, false, false, false, textStart, textEnd);
            }
        }

        clipEnd = -1;
        this.setPalette(savedColor);
        if (RenderConstants.lineStyles) {
            this.italic = oldItalic;
            this.underline = oldUnderline;
        }

    }

    // Layout: [0] line count, then per line start, length, width, height and optionally the style bits
    private short[] wrapLines(String text, int width, int height, boolean charWrap, float scale) {
        if (wrapBuffer == null) {
            wrapBuffer = new short[RenderConstants.wrapBufferSize];
        }

        int pageWidth = (int)(width / scale);
        int textLen = text.length();
        short lineStart = 0;
        short pos = 1;
        int curHeight = this.lineHeight;
        short lastSpace = 0;
        boolean wordItalic = this.italic;
        boolean wordUnderline = this.underline;
        int wordColor = this.getPalette();
        int hasSpace = 0;
        short wordWidth = 0;
        boolean prevItalic = this.italic;
        boolean prevUnderline = this.underline;
        int prevColor = this.getPalette();
        int lineStyle = 0;
        if (RenderConstants.lineStyles) {
            GameState.tick();
            lineStyle = (prevUnderline ? 8192 : 0) | (prevColor & 4095 | (prevItalic ? 4096 : 0));
        }

        short lineWidth = 0;

        for (int i = 0; i < textLen; ++i) {
            char code = text.charAt(i);
            int charWidth = this.getFrameWidth(this.glyphIndex(code), 0);
            this.glyphIndex(code);
            int rowHeight = this.lineHeight;
            if (curHeight >= rowHeight) {
                rowHeight = curHeight;
            }

            if (code != ' ' && code != ignoreChar) {
                lineEnd: {
                    if (!RenderConstants.escapesEnabled || code != '\\') {
                        if (code == '\n') {
                            wrapBuffer[pos++] = lineStart;
                            wrapBuffer[pos++] = (short)(i - lineStart);
                            wrapBuffer[pos++] = lineWidth;
                            wrapBuffer[pos++] = (short)rowHeight;
                            lineStart = (short)(i + 1);
                            curHeight = this.lineHeight;
                            if (RenderConstants.lineStyles) {
                                wrapBuffer[pos] = (short)lineStyle;
                                GameState.tick();
                                lineStyle = prevColor & 4095 | (prevItalic ? 4096 : 0) | (prevUnderline ? 8192 : 0);
                                pos++;
                            }

                            lineWidth = 0;
                            hasSpace = 0;
                            continue;
                        }

                        if (code < ' ') {
                            if (code == '\u0001' || code != '\u0002') {
                                break lineEnd;
                            }

                            code = text.charAt(i);
                        }

                        int advance;
                        if (code == ' ') {
                            advance = this.spaceWidth;
                        } else {
                            advance = this.charSpacing + charWidth;
                        }

                        if (prevItalic) {
                            ++advance;
                        }

                        wordWidth = (short)((short)advance + wordWidth);
                        lineWidth += (short)advance;
                        if (lineWidth > pageWidth) {
                            int breakHere;
                            if (!charWrap && hasSpace != 0) {
                                breakHere = 0;
                            } else {
                                breakHere = 1;
                            }

                            int extra;
                            if (lineWidth != advance) {
                                if (breakHere != 0) {
                                    --i;
                                    wordWidth = 0;
                                    extra = 1;
                                    lastSpace = 0;
                                    lineWidth -= (short)advance;
                                } else {
                                    lineWidth -= text.charAt(lastSpace) == ' ' ? (short)this.spaceWidth : (short)0;
                                    extra = 0;
                                    i = lastSpace;
                                }
                            } else {
                                extra = 0;
                            }

                            wrapBuffer[pos++] = lineStart;
                            wrapBuffer[pos++] = (short)(extra + (i - lineStart));
                            wrapBuffer[pos++] = (short)(lineWidth - wordWidth);
                            wrapBuffer[pos++] = (short)rowHeight;
                            if (breakHere != 0) {
                                wordWidth = 0;
                                wordColor = prevColor;
                                wordUnderline = prevUnderline;
                            } else {
                                prevItalic = wordItalic;
                            }

                            if (RenderConstants.lineStyles) {
                                wrapBuffer[pos] = (short)lineStyle;
                                GameState.tick();
                                lineStyle = (wordUnderline ? 8192 : 0) | (wordColor & 4095 | (prevItalic ? 4096 : 0));
                                prevUnderline = wordUnderline;
                                pos++;
                                prevColor = wordColor;
                            }

                            lineStart = (short)(i + 1);
                            curHeight = this.lineHeight;
                            lineWidth = 0;
                            wordItalic = prevItalic;
                            hasSpace = 0;
                            continue;
                        }

                        curHeight = rowHeight;
                        continue;
                    }

                    ++i;
                    char next = text.charAt(i);
                    if (next == '^') {
                        prevItalic = !prevItalic;
                        curHeight = rowHeight;
                        continue;
                    }

                    if (RenderConstants.lineStyles) {
                        if (next == '_') {
                            prevUnderline = !prevUnderline;
                            curHeight = rowHeight;
                            continue;
                        }

                        int palette = (next & 255) - 48;
                        if (palette < this.getPaletteCount(0)) {
                            prevColor = palette;
                            curHeight = rowHeight;
                            continue;
                        }
                    }
                }

                curHeight = rowHeight;
            } else {
                if (code == ' ') {
                    lineWidth += (short)this.spaceWidth;
                }

                lastSpace = (short)i;
                if (RenderConstants.lineStyles) {
                    wordColor = prevColor;
                    wordUnderline = prevUnderline;
                }

                if (lineWidth > pageWidth && !charWrap) {
                    if (text.charAt(lastSpace) == ' ') {
                        lineWidth -= (short)this.spaceWidth;
                    }

                    wrapBuffer[pos++] = lineStart;
                    wrapBuffer[pos++] = (short)(lastSpace - lineStart);
                    wrapBuffer[pos++] = lineWidth;
                    wrapBuffer[pos++] = (short)rowHeight;
                    if (RenderConstants.lineStyles) {
                        wrapBuffer[pos] = (short)lineStyle;
                        GameState.tick();
                        lineStyle = (wordUnderline ? 8192 : 0) | (wordColor & 4095 | (prevItalic ? 4096 : 0));
                        prevColor = wordColor;
                        pos++;
                        prevUnderline = wordUnderline;
                    }

                    lineStart = (short)((short)(lastSpace - lineStart + 1) + lineStart);
                    curHeight = this.lineHeight;
                    lineWidth = 0;
                    wordWidth = 0;
                    wordItalic = prevItalic;
                    hasSpace = 0;
                } else {
                    wordWidth = 0;
                    hasSpace = 1;
                    wordItalic = prevItalic;
                    curHeight = rowHeight;
                }
            }
        }

        wrapBuffer[pos++] = lineStart;
        wrapBuffer[pos++] = (short)(text.length() - lineStart);
        wrapBuffer[pos++] = lineWidth;
        wrapBuffer[pos++] = (short)curHeight;
        if (RenderConstants.lineStyles) {
            wrapBuffer[pos++] = (short)lineStyle;
        }

        wrapBuffer[0] = (short)(pos / stride());
        return wrapBuffer;
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    public final void prepareText(String text) {
        this.drawText(text);
    }
    public final void drawLines(String text, short[] layout, int x, int y, int startRow, int rowCount, int anchor, float scale) {
        this.drawLinesScaled(text, layout, x, y, startRow, rowCount, anchor, scale);
    }
    public final short[] wrapLines(String text, short width, short height, float scale) {
        return this.wrapText(text, width, height, scale);
    }
}

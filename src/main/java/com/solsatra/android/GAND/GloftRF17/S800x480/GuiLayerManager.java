/*
 * Loads GUI layers from packed byte data into per-element short arrays, shifts them to the screen
 * size and, for language 17, mirrors their x positions, then drives them at run time. loadLayer
 * parses each element into layerTemplatesRaw, and finishLoad copies that into layerTemplates,
 * which every draw, update and setField call reads and writes. switchLayer then builds the active
 * layer's sprite instances in the shared instances array and registers its touch areas with
 * HitRegion. Each frame the animate methods advance sprites, tickers and drag areas, the draw
 * methods paint elements whose visibility field is 1, and handleAction, handleSelect and
 * handleDefault pick a feedback sound for the pressed touch area. init must run first to allocate
 * the tables, and a layer must be loaded before it is switched to or drawn, because instances
 * holds only the layer last made active; the long tail of one-line methods forwards to these core
 * methods under other names.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

// GUI template layer/sprite renderer and UI event dispatcher
public final class GuiLayerManager implements CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable
{
    /**
     * Step of the last snap move a drag area (218) made after the pointer left it: plus or minus
     * the element's tolerance field, or 0 when the offset already sat on a page boundary. Its sign
     * decides, when the drag ends, whether the page counter goes down or up. Being static, it is
     * shared by every drag area.
     */
    private static int pendingShift;
	// Current active layer that handles click events.
	static int activeLayer;

    /**
     * Run-time templates indexed [layer][element][field]. Field 0 is the type code, field 1 the id
     * that findByType and findElement search on, fields 2 and 3 the x and y, field 4 the screen
     * anchor; the other fields depend on the type. setField and the animate methods write here, so
     * values drift from layerTemplatesRaw until finishLoad copies the raw values back.
     */
    static short[][][] layerTemplates = null;
	// Unmodified copy of each layer's templates as loaded
    private static short[][][] layerTemplatesRaw = null;

	// Sprite references
    static Sprite[] sprites = null;
    /**
     * Sprite instances of the active layer, indexed by element index; switchLayer fills slots 0 to
     * the layer's size minus one and leaves later slots as they were. Draw, animate and setField
     * calls pick instances[elementIndex] whatever layer they are given, so a layer's indexes match
     * these slots only while it is the active one.
     */
    private static SpriteInstance[] instances = new SpriteInstance[550];

    /**
     * Layer of the most recent renderElement call. drawTextBatch looks up its tagged icon in this
     * layer, so a label drawn outside renderElement uses whatever layer was rendered last.
     */
    private static int currentLayer = -1;
    public static boolean touchEnabled = true;
    /**
     * Turned off while the match bonuses are credited and back on after (Engine).
     */
    public static boolean autoDraw = true;
    /**
     * Turned off while the first-launch rewards are added and back on after (GridScreen).
     */
    public static boolean drawEnabled = true;
    /**
     * When set, a currency gain runs its notification command first (CurrencyManager).
     */
    public static boolean notifyEnabled = true;
    /**
     * Sound override for the next tap: -1 means none, -2 swallows the next feedback sound, and any
     * other value is played by handleAction, handleSelect or handleDefault in place of the sound
     * they would choose. Each of them puts it back to -1 once used.
     */
    public static int pendingAction = -1;
    /**
     * When true, hasActive reports true without looking at the touch regions, which keeps
     * refreshLayer and handleSelect from opening the pause menu or showing the prompt.
     */
    static boolean suppressDialog = false;
    /**
     * Handle returned by the last sprites[5].beginRecord for layer 41; it stays -1 until the first
     * drawLayer(41), which records the batches once and only replays them afterwards.
     */
    public static int savedHandle = -1;
    /**
     * Per-font cache of strings already recorded as draw batches by drawTextBatch, 70 slots per
     * font, allocated on first use.
     */
    private static String[][] textCache = new String[5][];
    /**
     * Per-font key table parallel to textCache: slot s of a font keeps its record handle and draw
     * parameters at indexes s*6 to s*6+5, so 420 ints back the 70 strings of a font.
     */
    private static int[][] textCacheKeys = new int[5][];
    /**
     * Next slot to overwrite for each font once all 70 of its cache slots are taken; it wraps back
     * to 0 after 69.
     */
    private static int[] textCacheCursor = new int[5];
    /**
     * Strings eligible for batch caching: drawTextBatch caches a string only when it equals one of
     * these 70 entries.
     */
    private static String[] recentTexts = new String[70];
    /**
     * Scratch builder reused by drawTextBatch to insert a space into negative numbers without
     * allocating a new one each time.
     */
    private static StringBuffer textBuffer = new StringBuffer("");
    /**
     * Queue of texts for the ticker element (217): slot 0 is the text being shown, slot 1 the one
     * waiting. buildElement clears it and popPending shifts it down.
     */
    private static String[] pendingTexts = new String[2];
    /**
     * Number of queued ticker texts; popPending lowers it and expects it to be at least 1.
     */
    private static int pendingCount = 0;
    /**
     * Hit rectangle of layer 41 element 3 used by checkPopup, read from the template on the first
     * call made while popupW is 0.
     */
    private static int popupX = 0;
    private static int popupY = 0;
    private static int popupW = 0;
    private static int popupH = 0;
    /**
     * Rectangle of layer 43 element 10 used by getRowIndex, read lazily while slotX is 0; an
     * element whose x is 0 is therefore read again on every call.
     */
    private static int slotX = 0;
    private static int slotY = 0;
    private static int slotW = 0;
    private static int slotH = 0;
    public static int scrollX = 0;
    public static int scrollY = 0;
    /**
     * Return buffer of computeLayout, shared by every call, so a caller must take the values it
     * needs before the next call overwrites them.
     */
    private static short[] scratch = new short[4];

	/**
	 * Draws one element of a layer at an offset, skipping it when its visibility field is not 1;
	 * drawElement swallows any exception thrown while drawing.
	 */
	static void drawNormal(int layerID, int elementIndex, int posX, int posY)
    {
        drawElement(layerID, elementIndex, posX, posY, false);
    }

    /**
     * Fills the element's rectangle with the colour in its own fields 8 to 10, because a color of
     * -1 selects the template colour.
     */
    static void drawTemplateNoClip(int layerID, int elementIndex, int posX, int posY)
    {
        drawTemplate(layerID, elementIndex, posX, posY, -1);
    }

    /**
     * Draws a wrapped text box with the string of its own text id, since a null text makes
     * drawTextElement read field 8.
     */
    static void drawTextDefault(int layerID, int elementIndex, int posX, int posY)
    {
        drawTextAt(null, layerID, elementIndex, posX, posY);
    }

    /**
     * Draws a label with its stored text and stored colour; -1 as color keeps field 9.
     */
    static void drawTextAuto(int layerID, int elementIndex, int posX, int posY)
    {
        drawTextAt2(null, layerID, elementIndex, posX, posY, -1);
    }

    /**
     * Draws a sprite element through the instance at the same index, which belongs to the active
     * layer, so this is only meaningful for the active layer.
     */
    static void drawInstance(int layerID, int elementIndex, int posX, int posY)
    {
        drawSpriteElement(instances[elementIndex], layerTemplates[layerID][elementIndex], posX, posY);
    }

    /**
     * Draws an animated sprite element (212) with its offsets in fields 16 and 17 added; nothing
     * is drawn when no instance was built for the index.
     */
    static void moveInstance(int layerID, int elementIndex, int posX, int posY)
    {
        moveSprite(instances[elementIndex], layerTemplates[layerID][elementIndex], posX, posY);
    }

    /**
     * Draws a text tag element (213) at the offset, with no visibility check.
     */
    static void fillTemplate(int layerID, int elementIndex, int posX, int posY)
    {
        drawTextTag(layerTemplates[layerID][elementIndex], posX, posY);
    }

	// Reads the 9-byte header shared by all element types into fields 0..5
    private static int readHeader(byte[] raw, int offset, short[] out)
    {
        int idx = offset;
        // The type byte is masked to 0..255 so codes such as 205 stay positive in the short.
        out[0] = (short)(GameState.readByte(raw, idx++) & 0xff);
        out[1] = GameState.readShort(raw, idx);
        idx += 2;
        out[2] = GameState.readShort(raw, idx);
        idx += 2;
        out[3] = GameState.readShort(raw, idx);
        idx += 2;
        // Field 4 is the screen anchor that adjustPosition switches on.
        out[4] = (short)(GameState.readByte(raw, idx++) & 0xff);
        out[5] = (short)(GameState.readByte(raw, idx++) & 0xff);
        // Returns the offset just past the 9 header bytes, where each type's own fields begin.
        return idx;
    }

    /**
     * Draws a sprite element scaled by the two factors; only the direct frame path is scaled, so
     * an element drawn through its instance comes out at normal size.
     */
    static void drawScaled(int layerID, int elementIndex, int posX, int posY, float scaleX, float scaleY)
    {
        drawScaledElement(instances[elementIndex], layerTemplates[layerID][elementIndex], posX, posY, scaleX, scaleY);
    }

	// Update a single template field at runtime and refresh the sprite instance or touch area that depends on it
    static void setValue(int layerID, int elementIndex, int fieldIndex, int value, SpriteInstance inst, HitRegion region)
    {
        // A value equal to the stored one returns at once, so callers may set the same field every
        // frame without restarting animations or rebuilding regions.
        if(layerTemplates[layerID][elementIndex][fieldIndex] != value)
        {
            layerTemplates[layerID][elementIndex][fieldIndex] = (short)value;
            // Sprite element: field 5 is the sprite and field 7 the instance animation. A new
            // sprite is handed to the instance only when field 7 is not -1, because only then is
            // the element drawn through an instance.
            if(layerTemplates[layerID][elementIndex][0] == 205)
            {
                if(fieldIndex == 5 && layerTemplates[layerID][elementIndex][7] != -1)
                {
                    if(inst != null)
                        inst.setTileSet(sprites[value]);
                } else
                if(fieldIndex == 7 && inst != null)
                    inst.setAnimation(value, -1);
            } else
            if(layerTemplates[layerID][elementIndex][0] == 212)
            {
				// Set animation
                if(fieldIndex == 6 && inst != null)
                    inst.setAnimation(value, -1);
            } else
            if(layerTemplates[layerID][elementIndex][0] == 214)
            {
                // Rectangle touch area: a change to x, y, width or height (fields 2, 3, 5, 6) is
                // pushed into the live HitRegion so touches match the new bounds at once.
                if((fieldIndex == 2 || fieldIndex == 3 || fieldIndex == 5 || fieldIndex == 6) && region != null)
                    region.setBounds(layerTemplates[layerID][elementIndex][2], layerTemplates[layerID][elementIndex][3], layerTemplates[layerID][elementIndex][5], layerTemplates[layerID][elementIndex][6], null, null);
            } else
            if(layerTemplates[layerID][elementIndex][0] == 216)
            {
				// Rebuild the quad touch area from its corner coordinates
                if((fieldIndex == 2 || fieldIndex == 3 || fieldIndex == 5 || fieldIndex == 7 || fieldIndex == 9 || fieldIndex == 11 || fieldIndex == 6 || fieldIndex == 8 || fieldIndex == 10 || fieldIndex == 12) && region != null)
                {
                    // Corner x values live in fields 5, 7, 9, 11 and y values in 6, 8, 10, 12; the
                    // region receives them with width and height 0.
                    int x[] = new int[4];
                    int y[] = new int[4];
                    x[0] = layerTemplates[layerID][elementIndex][5];
                    x[1] = layerTemplates[layerID][elementIndex][7];
                    x[2] = layerTemplates[layerID][elementIndex][9];
                    x[3] = layerTemplates[layerID][elementIndex][11];
                    y[0] = layerTemplates[layerID][elementIndex][6];
                    y[1] = layerTemplates[layerID][elementIndex][8];
                    y[2] = layerTemplates[layerID][elementIndex][10];
                    y[3] = layerTemplates[layerID][elementIndex][12];
                    region.setBounds(layerTemplates[layerID][elementIndex][2], layerTemplates[layerID][elementIndex][3], 0, 0, x, y);
                }
            } else
            if(layerTemplates[layerID][elementIndex][0] == 211)
            {
                // Marquee: a new text id (field 6) is measured with font field 5 into field 12.
                // The scroll offset in field 11 becomes 0 when the centring flag (13) is set and
                // the width fits the box width (field 7); otherwise it becomes the box width,
                // except in language 17, where it keeps its value.
                if(fieldIndex == 6)
                {
                    short templateElement[] = layerTemplates[layerID][elementIndex];
                    templateElement[12] = (short)measureText(templateElement[5], GameState.getString(value));
                    if(templateElement[13] != 0 && templateElement[12] <= templateElement[7])
                    {
						// Text fits the box: no scrolling
                        templateElement[11] = 0;
                    } else
                    if(GameState.language != 17)
                    {
                        // Starts at the right edge of the box; animateElement moves it left from
                        // here.
                        templateElement[11] = templateElement[7];
                    }
                }
            } else
            if(layerTemplates[layerID][elementIndex][0] == 209 && fieldIndex == 8)
            {
				// Recalculate text height after text change
                short templateElement[] = layerTemplates[layerID][elementIndex];
                // Text box: field 7 is the font, fields 5 and 6 the box size, and field 21 the
                // cached text height that animateElement compares with the box height.
                short fontIdx = templateElement[7];
                String text = GameState.getString(value).replace('^', '\n');
                short lineInfo[] = GameState.fonts[fontIdx].wrapText(text, templateElement[5], templateElement[6], GameState.fontScales[fontIdx] / GameState.fontScaleBase);
                float f = GameState.fonts[fontIdx].getLinesHeight(lineInfo[0]);
                // The height of the wrapped lines is scaled by fontScales over fontScaleBase:
                // scale 150, base 100 and 40 pixels of lines give 60.
                templateElement[21] = (short)(int)(((float)GameState.fontScales[fontIdx] * f) / GameState.fontScaleBase);
            }
        }
    }

	// Switch a touch area's linked art and label to the frames for the given state (0 normal, 1 and 2 pressed states)
    static void setButtonState(int layerID, int elementIndex, int state, SpriteInstance instances[])
    {
        // Any exception, such as an index of -1 reaching an array, ends the call quietly.
        try{
	        short nType = getField(layerID, elementIndex, 0);
	        // Only the two touch area types carry links; any other type is logged and nothing
	        // changes.
	        if(nType != 214 && nType != 216)
	        {
	            GameState.debugLog(new StringBuffer("GUI_SetButtonItemState Error!! This template is not touch area. layerID=").append(layerID).append(",elementIndex=").append(elementIndex).toString());
	        } else
	        {
	            short nSprIdx = 0;
	            short nTouchIdx = 0;
	            // A quad (216) keeps its links in fields 18 and 19, a rectangle (214) in fields 12
	            // and 13. For 214, loadLayer stores in field 12 the index of the sprite element
	            // (212) placed just before it and in field 13 the index of a text tag (213) just
	            // after it; for 216 it stores the sprite element's index in field 18.
	            if(216 == nType)
	            {
	                nSprIdx = getField(layerID, elementIndex, 19);
	                nTouchIdx = getField(layerID, elementIndex, 18);
	            } else
	            {
	                nSprIdx = getField(layerID, elementIndex, 13);
	                nTouchIdx = getField(layerID, elementIndex, 12);
	            }
	            // The linked sprite element must have an instance, which exists only for the
	            // active layer after switchLayer.
	            if(nTouchIdx >= 0 && instances != null && instances[nTouchIdx] != null)
	            {
	                // Field 6 is the sprite element's current animation; field 19 is the id of a
	                // second 212 element that takes part in the pressed look, -1 when there is
	                // none.
	                short nFrame = layerTemplates[layerID][nTouchIdx][6];
	                short nSelFrame = layerTemplates[layerID][nTouchIdx][19];
	                if(nSelFrame != -1)
	                {
	                    // With a second element only state 2 changes anything: the sprite takes
	                    // its field 8 animation, the second element its field 10 animation, and
	                    // the 210 labels named by their field 20 ids take the colours in their
	                    // fields 15 and 16. States 0 and 1 keep the current animation.
	                    if(state == 2)
	                    {
	                        setField(layerID, nTouchIdx, 6, layerTemplates[layerID][nTouchIdx][8]);
	                        nFrame = layerTemplates[layerID][nTouchIdx][6];
	                        // findElement returns 0 when no element has that type and id, so a
	                        // missing id edits element 0.
	                        int pArt = findElement(layerID, 212, nSelFrame);
	                        setField(layerID, pArt, 6, getField(layerID, pArt, 10));
	                        short frameText = layerTemplates[layerID][nTouchIdx][20];
	                        if(frameText != -1)
	                        {
	                            int pText = findElement(layerID, 210, frameText);
	                            setField(layerID, pText, 9, getField(layerID, pText, 15));
	                        }
	                        frameText = layerTemplates[layerID][pArt][20];
	                        if(frameText != -1)
	                        {
	                            int pText = findElement(layerID, 210, frameText);
	                            setField(layerID, pText, 9, getField(layerID, pText, 16));
	                        }
	                    }
	                } else
	                if(state == 1)
	                    nFrame = getField(layerID, nTouchIdx, 8);
	                else
	                if(state == 2)
	                    nFrame = getField(layerID, nTouchIdx, 10);
	                // The animation restarts only when it differs, so calling this every frame
	                // with the same state does not reset it.
	                if(nFrame != instances[nTouchIdx].getAnimId())
	                    instances[nTouchIdx].setAnimation(nFrame, -1);
	            }
	            if(nSprIdx >= 0)
	            {
	                // Label colour: field 9 is the one drawn, fields 10 and 11 the colours for
	                // states 1 and 2. In state 0 the value read is field 9 itself, so writing it
	                // back changes nothing; negative colours are skipped.
	                short nTextAni = getField(layerID, nSprIdx, 9);
	                if(state == 1)
	                    nTextAni = getField(layerID, nSprIdx, 10);
	                else
	                if(state == 2)
	                    nTextAni = getField(layerID, nSprIdx, 11);
	                if(nTextAni >= 0)
	                    setField(layerID, nSprIdx, 9, nTextAni);
	            }
	        }
        }catch (Exception _ex) { }
    }

	// Sets the visibility field of an element; touch areas are enabled or disabled with it
    static void setVisibleFlag(int layerID, int elementIndex, boolean visible, HitRegion hr)
    {
        // Constant true, so a touch area is disabled exactly when visible is false.
        boolean flag = true;
        // Field 11 is the visibility field for any type not listed below, such as 202 and 217.
        int field = 11;
        int i_show = visible ? 1 : 0;
        short template[] = layerTemplates[layerID][elementIndex];
        if(template != null)
        {
            switch(template[0])
            {
            case 205:
                field = 10;
                break;

            case 209:
                field = 10;
                break;

            case 210:
                field = 8;
                break;

            case 211:
                field = 10;
                break;

            case 212:
                field = 18;
                break;

            case 213:
                field = 8;
                break;

            case 214:
                field = 10;
                break;

            case 216:
                field = 16;
                break;

            case 218:
                field = 12;
                break;

            case 219:
                field = 9;
                break;

            case 220:
                field = 7;
                break;

            default:
                break;
            }
            // Goes through setField, so a touch area's live region sees the change as well.
            setField(layerID, elementIndex, field, i_show);
            // With no region given, the touch area is switched on or off in HitRegion by its
            // element index.
            if((template[0] == 214 || template[0] == 216) && hr == null)
                HitRegion.setDisabled(elementIndex, visible ? false : flag);
        }
    }

	// Draws one element; hidden elements are drawn only when force is set
    static void renderElement(int layerID, SpriteInstance inst, short element[], int posX, int posY, boolean force)
    {
        // Remembered for drawTextBatch, which looks up tagged icons in this layer.
        currentLayer = layerID;
        switch(element[0])
        {
        case 202:
            // force draws an element even when its visibility field is not 1.
            if(!force && element[11] != 1)
                break;
            drawRectFill(element, posX, posY, -1);
            break;

        case 205:
            if(!force && element[10] != 1)
                break;
            drawSpriteElement(inst, element, posX, posY);
            break;

        case 209:
            if(!force && element[10] != 1)
                break;
            drawTextElement(null, element, posX, posY);
            break;

        case 210:
            if(!force && element[8] != 1)
                break;
            drawTextLabel(null, element, posX, posY, -1);
            break;

        case 211:
            if(!force && element[10] != 1)
                break;
            drawTextBox(GameState.getString(element[6]), element, posX, posY);
            break;

        case 212:
            if(!force && element[18] != 1)
                break;
            moveSprite(inst, element, posX, posY);
            break;

        case 213:
            if(!force && element[8] != 1)
                break;
            drawTextTag(element, posX, posY);
            break;

        case 217:
            if(!force && element[11] != 1)
                break;
            // Only the head of the ticker queue is drawn; its vertical scroll offset is field 16,
            // which animateElement keeps.
            String pText = pendingTexts[0];
            if(pText != null)
            {
                pText = pText.replace('^', '\n');
                short bx = element[2];
                short by = element[3];
                short w = element[5];
                short h = element[6];
                short font = element[7];
                // Field 18 is the ticker phase; phases 1 to 3 draw, while phase 0 and phase 4 draw
                // nothing.
                switch(element[18])
                {
                case 1:
                case 2:
                case 3:
                {
                    short iString[] = GameState.fonts[font].wrapText(pText, w, h, GameState.fontScales[font] / GameState.fontScaleBase);
                    // Field 9 is an optional palette, applied only when 0 or more; the font's own
                    // palette is restored after drawing.
                    short iDu = element[9];
                    int iOldFontId = GameState.fonts[font].getPalette();
                    if(iDu >= 0)
                        GameState.fonts[font].setPalette(iDu);
                    // Fields 19 and 20 shift the text inside the box.
                    int nX = element[19] + posX + bx;
                    int nY = element[20] + posY + by;
                    int nOldClipX = Painter.getClipX();
                    int nOldClipY = Painter.getClipY();
                    int nOldClipWidth = Painter.getClipWidth();
                    int nOldClipHeight = Painter.getClipHeight();
                    // The clip is cut to the box so text moving in or out stops at its edges; the
                    // old clip is restored after drawing.
                    Painter.clipRect(nX, nY, w, h);
                    short anchorIndex = element[10];
					// Scrolling text is always laid out from the top
                    int m = KeyCodeTables.keyCodesPrimary[anchorIndex] & ~0x20 & ~2 | 0x10;
                    if((m & 2) != 0)
                        nY += (h >> 1) - GameState.fonts[font].getLineHeight();
                    int drawY = (m & 0x20) != 0 ? nY + h : nY;
                    // Anchor bit 1 centres the text horizontally in the box and bit 8 aligns it to
                    // the right edge: for a box 300 wide, centring adds 150 to x.
                    if((m & 1) != 0)
                        nX += w >> 1;
                    int drawX = (m & 8) != 0 ? nX + w : nX;
                    // Field 16 is added to y, which is how the ticker's scrolling shows.
                    GameState.fonts[font].drawLines(pText, iString, drawX, drawY + element[16], 0, -1, m, GameState.fontScales[font]);
                    Painter.setClip(nOldClipX, nOldClipY, nOldClipWidth, nOldClipHeight);
                    GameState.fonts[font].setPalette(iOldFontId);
                    break;
                }

                default:
                    break;
                }
            }
            break;

        case 219:
            if(!force && element[9] != 1)
                break;
            // A 219 element draws nothing itself; it resets the clip to the whole screen for the
            // elements that follow.
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            break;

        default:
            break;
        }
    }

    static void drawFontText(int fontId, String text, int px, int py, int align)
    {
        // The canvas is scaled by the font scale and the position divided by it, so the text lands
        // at px, py on screen: scale 1.5 and px 300 draw at 200 in scaled space, which is 300
        // after scaling.
        float fXScale = GameState.fontScales[fontId] / GameState.fontScaleBase;
        float fYScale = fXScale;
        Painter.scale(fXScale, fYScale);
        GameState.fonts[fontId].drawString(text, (float)px / fXScale, (float)py / fYScale, align, true);
        // Pops the one scale transform pushed above.
        Painter.popTransform(1);
    }

    static void advanceById(int elementIndex, short[] element, int templateID)
    {
        // The third argument reaches animateElement unchanged; beginTouchAreas passes
        // GameState.frameDelta here.
        animateElement(instances[elementIndex], element, templateID);
    }

	// Prepares an element when its layer becomes active: sprite instances, text sizes and touch areas
    static void buildElement(SpriteInstance inst, int elementIndex, short element[], Vector vectorTouchArea)
    {
        // Only touch areas use the vector: when one is given, their region is added to it instead
        // of to HitRegion's lists.
        switch(element[0])
        {
        case 205:
            short x = element[2];
            short y = element[3];
            short spriteID = element[5];
            short spriteID2 = element[7];
            // A sprite element gets its instance set up only when animation field 7 is 0 or more;
            // the instance is moved to the element's own position.
            if(spriteID2 >= 0)
            {
                Sprite sprite;
                sprite = sprites[spriteID];
                if(inst != null)
                {
                    inst.setTileSet(sprite);
                    inst.setPositionXY(x, y);
                } else
                {
                    inst = new SpriteInstance(sprite, x, y);
                }
                inst.setAnimation(spriteID2, -1);
            }
            break;

        case 209:
            short fonti = element[7];
            String textt = GameState.getString(element[8]);
            textt = textt.replace('^', '\n');
            // Wraps the text to the box (fields 5 and 6), with ^ as a line break, and stores the
            // scaled height of all lines in field 21.
            short stringt[] = GameState.fonts[fonti].wrapText(textt, element[5], element[6], GameState.fontScales[fonti] / GameState.fontScaleBase);
            element[21] = (short)(int)(((float)GameState.fontScales[fonti] * GameState.fonts[fonti].getLinesHeight(stringt[0])) / GameState.fontScaleBase);
            // Field 18 set to 1 makes the box scroll vertically; a text taller than the box then
            // starts one box height down in field 20, so box 100 and text 250 start at 100.
            if(element[18] == 1)
                if(element[6] < element[21])
                    element[20] = element[6];
            break;

        case 211:
            short textID = element[6];
            // Same measuring and start offset as setValue uses when the text id changes.
            element[12] = (short)measureText(element[5], GameState.getString(textID));
            if(element[13] != 0 && element[12] <= element[7])
            {
                element[11] = 0;
                break;
            }
            if(GameState.language != 17)
                element[11] = element[7];
            break;

        case 212:
            // Only sprite ids below 21 get an instance; it sits at 0,0 because moveSprite places
            // it at draw time.
            if(element[5] < 21)
            {
                short spriteID3 = element[5];
                short spriteAni2 = element[6];
                Sprite sprite1 = sprites[spriteID3];
                if(inst != null)
                {
                    inst.setTileSet(sprite1);
                    inst.setPositionXY(0, 0);
                } else
                {
                    inst = new SpriteInstance(sprite1, 0, 0);
                }
                inst.setAnimation(spriteAni2, -1);
            }
            break;

        case 214:
            // Fields 2, 3, 5, 6 are the rectangle, field 9 the value handed to HitRegion.add as
            // its first argument, field 10 the register flag and field 11 the key index.
            int xi = element[2];
            int yi = element[3];
            int wi = element[5];
            int hi = element[6];
            short actionii = element[9];
            short touchii = element[10];
            short keyii = element[11];
            int ki = -1;
            if(keyii >= 0)
            {
                // Key indexes 0 to 13 map through keyCodesSecondary; 14 and above, or a negative
                // index, give -1, meaning no key.
                ki = keyii >= 14 ? -1 : KeyCodeTables.keyCodesSecondary[keyii];
            } else
            {
                ki = -1;
            }
            // Only an element with field 10 set to 1 gets a region.
            if(touchii == 1)
            {
                if(vectorTouchArea != null)
                {
                    vectorTouchArea.addElement(new HitRegion(0, elementIndex, xi, yi, wi, hi, ki, 0, null, null));
                } else
                {
                    // Without a vector the region goes straight into HitRegion's lists.
                    HitRegion.add(actionii, elementIndex, 0, xi, yi, wi, hi, ki, null, null);
                }
            }
            break;

        case 216:
            int j = element[2];
            int nY = element[3];
            int xm[] = new int[4];
            int yn[] = new int[4];
            xm[0] = element[5];
            xm[1] = element[7];
            xm[2] = element[9];
            xm[3] = element[11];
            yn[0] = element[6];
            yn[1] = element[8];
            yn[2] = element[10];
            yn[3] = element[12];
            // Field 15 picks which of the three region lists receives the region, so it must be 0,
            // 1 or 2; field 16 is the register flag and field 17 the key index.
            short nTouch = element[15];
            short nLink = element[16];
            int nKeyCode = element[17];
            if(nKeyCode >= 0)
                nKeyCode = nKeyCode >= 14 ? -1 : KeyCodeTables.keyCodesSecondary[nKeyCode];
            else
                nKeyCode = -1;
            if(nLink == 1)
            {
                HitRegion hr = new HitRegion(1, elementIndex, j, nY, 0, 0, nKeyCode, 0, xm, yn);
                if(vectorTouchArea != null)
                {
                    vectorTouchArea.addElement(hr);
                } else
                {
                    HitRegion.regionsByLayer[nTouch].addElement(hr);
                }
            }
            break;

        case 217:
            // Making a layer with a ticker active drops any queued texts and puts the ticker back
            // to phase 0.
            for(int i=0;i < pendingTexts.length;i++)
            {
                pendingTexts[i] = null;
            }

            pendingCount = 0;
            element[18] = 0;
            break;

        case 218:
            // An enabled drag area starts with no offsets, page counter 0 and no drag in progress.
            if(element[12] == 1)
            {
                element[8] = 0;
                element[9] = 0;
                element[10] = 0;
                element[14] = 0;
            }
            break;

        default:
            break;
        }
    }

	// Per-frame update of animated, scrolling and draggable elements
    static void animateElement(SpriteInstance inst, short element[], int templateID)
    {
        switch(element[0])
        {
        case 205:
            // Only a sprite element drawn through an instance (field 7 at least 0) advances; inst
            // must then be the instance built by switchLayer.
            if(element[7] >= 0)
                inst.advanceFrame(templateID);
            break;

        case 209:
            // Scrolls only when vertical scrolling is on (field 18) and the text is taller than
            // the box: each call moves the offset in field 20 up by the speed in field 19.
            if(element[18] == 1 && element[6] < element[21])
            {
                // Example: box 100, text 250, speed 2: the offset starts at 100, falls by 2 per
                // call, and once it drops below -250 it is put back to 100.
                short startY = element[6];
                element[20] -= element[19];
				// Restart from the bottom once the text has scrolled out
                if(element[20] < -element[21])
                    element[20] = startY;
            }
            break;

        case 211:
            // While visible, the text is measured again on every call, so a new string or font
            // shows without a setValue.
            if(element[10] == 1)
            {
                short varza = element[6];
                element[12] = (short)measureText(element[5], GameState.getString(varza));
            }
            // Fields: 7 box width, 12 text width, 13 centring flag, 11 current x offset, 9 speed.
            if(element[13] != 0 && element[12] <= element[7])
            {
                // With a base width of 480 these three text ids keep their current offset instead
                // of being centred.
                if(ScreenConfig.baseWidth == 480 && (element[6] == 2721 || element[6] == 2722 || element[6] == 2873))
                    break;
				// Center text that fits the box
                element[11] = (short)((element[7] - element[12]) / 2);
                break;
            }
            short startX = element[7];
            // Language 17 scrolls to the right: the offset grows by the speed and, once past box
            // width plus text width, restarts at minus the text width.
            if(GameState.language == 17)
            {
                element[11] += element[9];
                if(element[11] > element[7] + element[12])
                    element[11] = (short)(-element[12]);
                break;
            }
            // Other languages scroll left: with box 200, text 300 and speed 2 the offset falls
            // from 200 and, after it drops below -300, restarts at 200.
            element[11] -= element[9];
			// Reset when fully scrolled off
            if(element[11] < -element[12])
                element[11] = startX;
            break;

        case 212:
            // An animated sprite element advances only while visible (field 18) and when it has an
            // instance.
            if(element[18] == 1 && inst != null)
                inst.advanceFrame(templateID);
            break;

        case 217:
            // Ticker: updates only while visible (field 11) and while a text is at the head of the
            // queue.
            if(element[11] == 1)
            {
                String textg = pendingTexts[0];
                if(textg != null)
                {
                    textg = textg.replace('^', '\n');
                    short w = element[5];
                    short h = element[6];
                    short font2 = element[7];
                    // Wraps with the box converted to unscaled font units: width 300 at scale 150
                    // over base 100 becomes 200.
                    short oText[] = GameState.fonts[font2].wrapText(textg, (int)(w * GameState.fontScaleBase / GameState.fontScales[font2]), (int)(h * GameState.fontScaleBase / GameState.fontScales[font2]));
                    int rX = GameState.fonts[font2].getLineGap();
                    int heightLineText = GameState.fonts[font2].getLineHeight() + rX;
                    int lineR = GameState.fonts[font2].getLinesHeight(oText[0]);
                    // Lines that fit in one box height. The box must be at least one line plus its
                    // gap high, since a 0 here makes the divisions in phase 3 throw.
                    int nPerLine = h / heightLineText;
                    // True when the wrapped text is taller than the box and so needs paging.
                    boolean highMul = lineR > h;
                    switch(element[18])
                    {
                        case 0:
							// Start below the box
                            element[16] = h;
                            // Field 17 is the first line of the page shown and field 15 the hold
                            // timer; both start at 0.
                            element[17] = 0;
                            element[15] = 0;
                            element[18] = 1;
                            break;

                        case 1:
                            // Phase 1 moves the text up by the speed in field 12 until its top
                            // reaches the top of the box.
                            element[16] -= element[12];
                            if(element[16] <= 0)
                            {
                                element[16] = 0;
                                element[18] = 2;
                            }
                            break;

                        case 2:
                            // Phase 2 holds: field 15 collects frame time until it reaches field
                            // 14 times the lines per page, then pages on when the text is taller
                            // than the box or another text waits.
                            element[15] += GameState.frameDelta;
                            if(element[15] >= element[14] * nPerLine)
                            {
                                element[15] = 0;
                                if(highMul)
                                {
                                    element[18] = 3;
                                } else
                                if(hasPendingText())
                                    element[18] = 3;
                            }
                            break;

                        case 3:
                            element[16] -= element[12];
                            if(element[16] <= -(element[17] / nPerLine + 1) * (nPerLine * heightLineText))
                            {
                                element[16] = (short)(-(element[17] / nPerLine + 1) * (heightLineText * nPerLine));
                                element[18] = 2;
                                element[17] += nPerLine;
                                // When the next page would start at or past the last line the
                                // ticker moves to phase 4: with 5 lines, the second page sets the
                                // first line to 6 and phase 4 begins.
                                if(element[17] >= oText[0])
                                {
                                    element[18] = 4;
                                    element[15] = 0;
                                }
                            }
                            break;

                        case 4:
                            // Phase 4 waits field 13 worth of frame time only when another text is
                            // queued, then drops the head and restarts at phase 0 with the next
                            // text; with nothing queued the head is dropped at once.
                            if(hasPendingText())
                            {
								// Wait before moving on to the next pending text
                                element[15] += GameState.frameDelta;
                                if(element[15] < element[13])
                                    break;
                            }
                            popPending();
                            element[18] = 0;
                            break;

                        default:
                            break;
                    }
                }
            }
            break;

        case 218:
            // Drag area: fields 2, 3, 5, 6 are its rectangle, 7 the page size, 11 the snap step
            // and tolerance, 13 the vertical flag, 14 the dragging flag, 18 and 19 the press
            // start, 8 and 9 the x and y drag offsets, and 10 the page counter.
            if(element[12] == 1)
            {
                short k = element[5];
                short x2 = element[6];
                short l = element[2];
                short i1 = element[3];
                short j1 = element[7];
                short toleranceMove = element[11];
                int vertical;
                if(element[13] == 1)
                    vertical = 1;
                else
                    vertical = 0;
				// Pointer inside the scroll area
                if(GameState.isPointInRect(GameState.pointerX, GameState.pointerY, l, i1, k, x2))
                {
                    if(element[14] != 1)
                    {
						// Record the start point; a move of more than 5 pixels starts a drag
                        if(element[18] == 0 && element[19] == 0)
                        {
                            element[18] = (short)GameState.pointerX;
                            element[19] = (short)GameState.pointerY;
                        } else
                        if(vertical == 0 && GameState.abs(element[18] - GameState.pointerX) > 5 || vertical != 0 && GameState.abs(element[19] - GameState.pointerY) > 5)
                        {
                            element[18] = (short)GameState.pointerX;
                            element[19] = (short)GameState.pointerY;
                            element[14] = 1;
                            element[10] = 0;
                        }
                    } else
                    if(GameState.pointerState == 4)
                    {
                        if(GameState.isPointInRect(element[18], element[19], l, i1, k, x2))
                        {
                            if(vertical != 0)
                            {
                                element[8] = 0;
                                element[9] = (short)(GameState.pointerY - element[19]);
                                element[14] = 1;
                                element[10] = (short)((-element[9]) / j1);
                            } else
                            {
                                element[8] = (short)(GameState.pointerX - element[18]);
                                element[9] = 0;
                                element[14] = 1;
                                element[10] = (short)((-element[8]) / j1);
                            }
                        }
                    } else
                    if(GameState.pointerState == 2)
                    {
                        element[18] = 0;
                        element[19] = 0;
                    }
                } else
                {
					// Pointer outside: snap the drag offset towards the nearest page
                    if(element[14] == 1)
                    {
                        // Java's % keeps the sign of the offset, so each call pushes the offset
                        // away from 0 by the tolerance, towards the next multiple of the page
                        // size.
                        if(vertical != 0)
                        {
                            pendingShift = element[9] % j1 == 0 ? 0 : element[9] % j1 > 0 ? (int)toleranceMove : -toleranceMove;
                            element[9] += pendingShift;
                        } else
                        {
                            pendingShift = element[8] % j1 == 0 ? 0 : element[8] % j1 > 0 ? (int)toleranceMove : -toleranceMove;
                            element[8] += pendingShift;
                        }
                    }
                    element[18] = 0;
                    element[19] = 0;
                }
                // The drag ends once the pointer is no longer pressed or has left, and the offset
                // is within the tolerance of a page boundary; a last step forward lowers the
                // counter, a last step back raises it. Example: page 100, tolerance 10, dragged to
                // -230 (counter 2), pointer gone: -240, -250 up to -300; that step was -10, so the
                // counter becomes 3 and the offsets reset to 0.
                if(element[14] == 1 && (GameState.pointerState != 4 || GameState.pointerState == 4 && !GameState.isPointInRect(GameState.pointerX, GameState.pointerY, l, i1, k, x2)) && GameState.abs((vertical != 0 ? element[9] : element[8]) % j1) <= toleranceMove)
                {
                    if(pendingShift > 0)
                    {
                        element[10]--;
                    } else
                    if(pendingShift < 0)
                        element[10]++;
                    element[14] = 0;
                    element[8] = 0;
                    element[9] = 0;
                }
            }
            break;

        default:
            break;
        }
    }

    static void drawSpriteElement(SpriteInstance inst, short element[], int posX, int posY)
    {
        GameState.debugMark();
        GameState.debugMark();
        // Fields: 2 and 3 position, 5 sprite, 6 frame, 7 instance animation, 8 palette, 9 palette
        // flag, 15 and 16 extra offsets.
        short x = element[2];
        short y = element[3];
        short spriteID = element[5];
        short spriteAni = element[6];
        short spriteText = element[7];
        Sprite sprite = sprites[spriteID];
        if(sprite != null)
        {
            int tX = element[15] + posX;
            int tY = element[16] + posY;
			// Skip elements that lie entirely off screen
            if((RenderOptions.isCullingDisabled() || GameState.currentState == 97 || spriteAni < 0 || x + tX + sprite.getFrameWidth(spriteAni) >= 0 && y + tY + sprite.getFrameHeight(spriteAni) >= 0) && x + tX <= GameState.getDisplayWidth() && y + tY <= GameState.getDisplayHeight())
            {
                int nOldFontId = sprite.getPalette();
                // Field 9 at 1 swaps in palette field 8 for this draw; the sprite's own palette is
                // put back afterwards.
                if(element[9] == 1)
                    sprite.setPalette(element[8]);
                // With an animation in field 7 the element draws through its instance, which must
                // exist; otherwise frame field 6 is painted directly.
                if(spriteText >= 0)
                {
                    if(spriteText != inst.getAnimId())
                        inst.setAnimation(spriteText, -1);
                    inst.setPositionXY(x + tX, y + tY);
                    inst.draw();
                } else
                {
                    sprite.paintFrame(spriteAni, x + tX, y + tY);
                }
                sprite.setPalette(nOldFontId);
            }
        }
    }

    static void drawScaledElement(SpriteInstance inst, short element[], int posX, int posY, float ScaleX, float ScaleY)
    {
        GameState.debugMark();
        GameState.debugMark();
        short x = element[2];
        short y = element[3];
        short spriteID = element[5];
        short spriteAni = element[6];
        short spriteText = element[7];
        Sprite sprite = sprites[spriteID];
        if(sprite != null)
        {
            int tX = element[15] + posX;
            int tY = element[16] + posY;
            int nFontId = sprite.getPalette();
            if(element[9] == 1)
                sprite.setPalette(element[8]);
            if(spriteText >= 0)
            {
                if(spriteText != inst.getAnimId())
                    inst.setAnimation(spriteText, -1);
                inst.setPositionXY(x + tX, y + tY);
                inst.draw();
            } else
            {
                sprite.paintFrameScaled(spriteAni, x + tX, y + tY, ScaleX, ScaleY, 0.0F);
            }
            sprite.setPalette(nFontId);
        }
    }

	// Draws a string; in state 13 known strings can be replayed from recorded batches instead of being redrawn
    static void drawTextBatch(String text, int px, int py, int font, int palette, int anchor, int scale, boolean par9, int tagId)
    {
        // The font palette is saved here and restored at the end, whichever path draws.
        int oldFontId = GameState.fonts[font].getPalette();
        if(palette >= 0)
            GameState.fonts[font].setPalette(palette);
        String text2;
        // Language 2 puts a space after the minus sign of a negative integer, so -15 becomes - 15.
        // The whole string must parse as an integer: -5 pts throws inside the try and is drawn
        // unchanged.
        if(GameState.language == 2)
        {
            try
            {
                int indexCheck = text.indexOf('-');
                if(indexCheck == 0 && text.length() > indexCheck + 1)
                {
                    char c = text.charAt(indexCheck + 1);
                    if(c >= '0' && c <= '9')
                    {
                        Integer.parseInt(text);
						// Put a space after the minus sign of a negative number
                        textBuffer.delete(0, textBuffer.length()).append(text);
                        textBuffer.insert(indexCheck + 1, ' ');
                        text = textBuffer.toString();
                    }
                }
                text2 = text;
            }
            catch(Exception e)
            {
                text2 = text;
            }
        } else
        if(GameState.language == 11 && (font == 0 || font == 1 || font == 2))
        {
            text2 = GameState.convertForLanguage(text, GameState.language);
        } else
        {
            text2 = text;
        }
        boolean drawnFromCache = false;
        // Batch caching is tried only at a performance level of 100 or more and for a non-empty
        // string; for languages 9 and 7 the recent list never matches.
        if(!(GameState.performanceLevel < 100F) && text2 != null && text2.length() > 0)
        {
            boolean recent = false;
            for(int i = 0; i < 70; i++)
            {
                if(text2 != null && text2.equals(recentTexts[i]) && GameState.language != 9 && GameState.language != 7)
                {
                    recent = true;
                    break;
                }
            }
            // Besides a recent match, caching needs state 13 and noTextCache off.
            if(!GameState.noTextCache && GameState.currentState == 13 && recent)
            {
                if(textCache[font] == null)
                {
                    textCache[font] = new String[70];
                    textCacheKeys[font] = new int[420];
                }
				// Each slot keeps 6 ints: record handle, x, y, unused, palette, anchor
                boolean found = false;
                int slot;
                // Slots fill from the front, so the scan stops at the first empty slot. A hit
                // needs the same string, x, y, palette and anchor; scale is not part of the key.
                for(slot = 0; slot < textCache[font].length && textCache[font][slot] != null; slot++)
                {
                    if(textCache[font][slot].equals(text2) && textCacheKeys[font][slot * 6 + 1] == px && textCacheKeys[font][slot * 6 + 2] == py && textCacheKeys[font][slot * 6 + 4] == palette && textCacheKeys[font][slot * 6 + 5] == anchor)
                    {
                        GameState.fonts[font].playRecord(textCacheKeys[font][slot * 6]);
                        found = true;
                        break;
                    }
                }
                if(!found)
                {
					// Cache full: overwrite slots round-robin
                    if(slot >= textCache[font].length)
                    {
                        slot = textCacheCursor[font];
                        textCacheCursor[font]++;
                        textCacheCursor[font] = textCacheCursor[font] % textCache[font].length;
                    }
                    // Records the draw into a new batch, stores its handle and key, and plays the
                    // batch in this same call so the text shows this frame.
                    textCacheKeys[font][slot * 6] = GameState.fonts[font].beginRecord();
                    GameState.fonts[font].drawString(text2, (float)px, (float)py, anchor);
                    GameState.fonts[font].endRecord();
                    textCacheKeys[font][slot * 6 + 1] = px;
                    textCacheKeys[font][slot * 6 + 2] = py;
                    textCache[font][slot] = text2;
                    textCacheKeys[font][slot * 6 + 4] = palette;
                    textCacheKeys[font][slot * 6 + 5] = anchor;
                    GameState.fonts[font].playRecord(textCacheKeys[font][slot * 6]);
                    new StringBuffer("create batch : fontId: ").append(font).append("  pos : ").append(slot).append("  str: ").append(text2).append("  ").append(textCacheKeys[font][slot * 6]).append("     in        ").append(px).append(" ").append(py);
                    GameState.onTextBatchCreated();
                }
                drawnFromCache = true;
            }
        }
        if(!drawnFromCache)
        {
            // scale is a percentage of the font's own scale: 80 with a font scale of 1.5 draws at
            // 1.2, and the position is divided by that factor so the anchor stays at px, py.
            if(scale > 0)
            {
                float fX = 0.01F * scale;
                float fY = 0.01F * scale;
                float fOldFontScale = GameState.fontScales[font] / GameState.fontScaleBase;
                Painter.scale(fOldFontScale * fX, fOldFontScale * fY);
                GameState.fonts[font].drawString(text2, (float)px / (fX * fOldFontScale), (float)py / (fY * fOldFontScale), anchor, true);
                Painter.popTransform(1);
            } else
            {
                // A scale of 0 or less draws at the font's own scale.
                drawFontText(font, text2, px, py, anchor);
            }
        }
        GameState.fonts[font].setPalette(oldFontId);
        // With a tag id, the sprite element (205) with that id in currentLayer is moved next to
        // the drawn text; elements of other types are left alone.
        if(tagId != -1)
        {
			// Move the tagged icon next to the drawn text
            int t = findByType(currentLayer, tagId);
            if(t != -1 && getField(currentLayer, t, 0) == 205)
            {
                int textLenBox = measureText(font, text2);
                short aniArrow = getField(currentLayer, t, 6);
                short spriteId = getField(currentLayer, t, 5);
                int shiftToX = sprites[spriteId].getFrameWidth(aniArrow);
                int shiftToXb = sprites[spriteId].getFrameX(aniArrow);
                // Other languages put the icon left of the text's left edge, minus the gap, the
                // frame width and the frame x. Example: px 400, right anchor and text width 120
                // give edge 280; gap 6, width 20 and frame x 0 give 254. Language 17 puts it right
                // of the text's right edge plus the gap.
                int xNew = 17 == GameState.language ? offsetX(px, anchor, textLenBox) + ScreenConfig.textIconGap - shiftToXb : offsetX(px, anchor, textLenBox) - ScreenConfig.textIconGap - (shiftToX + shiftToXb);
                // Goes through setField, so the new x stays until the layer is loaded or finished
                // again.
                setField(currentLayer, t, 2, xNew);
            }
        }
    }

    private static void drawTextElement(String text, short element[], int posx, int posy)
    {
        // Nothing is drawn when the box ends left of the screen.
        if(element[2] + posx + element[5] < 0)
            return;
        int nOldClipX = Painter.getClipX();
        int nOldClipY = Painter.getClipY();
        int nOldClipWidth = Painter.getClipWidth();
        int nOldClipHeight = Painter.getClipHeight();
        short anchorIndex = element[9];
        short exSize = element[11];
        // With a transform pushed, the clip is replaced by one twice the old size each way,
        // reaching into negative coordinates, instead of being cut to the box.
        if(Painter.getTransformDepth() > 0)
        {
            Painter.setClip(-nOldClipWidth, -nOldClipHeight, nOldClipWidth + nOldClipWidth, nOldClipHeight + nOldClipHeight);
        } else
        {
            int clipX;
            int clipY;
            int clipW;
            short clipH;
            int extraH;
            // Language 15 gives the clip 2 more pixels of width.
            if(GameState.language == 15)
            {
                clipX = element[2] + posx;
                clipY = element[3] + posy;
                clipW = element[5] + 2;
                clipH = element[6];
                extraH = 2;
            } else
            {
                clipX = element[2] + posx;
                clipY = element[3] + posy;
                clipW = element[5];
                clipH = element[6];
				// Bottom-anchored text needs one more line of room
                extraH = (KeyCodeTables.keyCodesPrimary[anchorIndex] & 0x20) == 0 ? 0 : GameState.fonts[element[7]].getLineHeight();
            }
            Painter.clipRect(clipX, clipY, clipW, extraH + clipH);
        }
        // A null text falls back to the string of text id field 8.
        if(text == null)
            text = GameState.getString(element[8]);
        int px = element[2] + posx;
        // Field 20 is the vertical scroll offset that animateElement keeps for scrolling boxes.
        int py = element[3] + element[20] + posy;
        short w = element[5];
        short h = element[6];
        short font = element[7];
        int nOldFontId = GameState.fonts[font].getPalette();
        // Field 11 is an optional palette; 0 or more replaces the font's palette for this draw.
        if(exSize >= 0)
            GameState.fonts[font].setPalette(exSize);
        if(text != null)
        {
            String ci = (GameState.language == 11 && (font == 0 || font == 1 || font == 2) ? GameState.convertForLanguage(text, GameState.language) : text).replace('^', '\n');
            short box[] = GameState.fonts[font].wrapText(ci, w, h, GameState.fontScales[font] / GameState.fontScaleBase);
            // The anchor comes from keyCodesPrimary at the index in field 9. Bit 2 moves y to the
            // middle of the box and 0x20 to its bottom; bit 1 moves x to the middle and 8 to the
            // right, so a 200 by 100 box at x 50 with bits 1 and 2 draws at x 150 and y plus 50.
            int align = KeyCodeTables.keyCodesPrimary[anchorIndex];
            if((align & 2) != 0)
                py += h >> 1;
            if((align & 0x20) != 0)
                py += h;
            if((align & 1) != 0)
                px += w >> 1;
            if((align & 8) != 0)
                px += w;
            if(Painter.getTransformDepth() > 0)
            {
                // Inside a transform the text is drawn at the origin after translating and scaling
                // by fontScales over 100; both pushed transforms are popped afterwards.
                Painter.translate(px, py);
                Painter.scale(GameState.fontScales[font] / 100F, GameState.fontScales[font] / 100F);
                GameState.fonts[font].drawLinesAt(ci, box, 0, 0, 0, -1, align);
                Painter.popTransform(2);
            } else
            {
                GameState.fonts[font].drawLines(ci, box, px, py, 0, -1, align, GameState.fontScales[font]);
            }
            // The palette is put back only after a non-null text was drawn.
            GameState.fonts[font].setPalette(nOldFontId);
        }
        Painter.setClip(nOldClipX, nOldClipY, nOldClipWidth, nOldClipHeight);
    }

    private static void drawTextLabel(String text, short TextBox[], int parentX, int parentY, int forceColor)
    {
        short px = TextBox[2];
        short py = TextBox[3];
        short font = TextBox[5];
        short textId = TextBox[6];
        short anchorIndex = TextBox[7];
        // forceColor -1 keeps the palette in field 9.
        int color = forceColor != -1 ? forceColor : TextBox[9];
        short scale = TextBox[10];
        short mx = TextBox[13];
        short my = TextBox[14];
        // Field 24 is the tag id drawTextBatch uses to place an icon; fields 13 and 14 offset the
        // label.
        short tagId = TextBox[24];
        String text2;
        if(text != null)
            text2 = text;
        else
            text2 = GameState.getString(textId);
        // Culls only labels whose text, measured from their x, ends left of the screen; the anchor
        // is not taken into account.
        if(RenderOptions.isCullingDisabled() || GameState.currentState == 97 || text2 == null || px + mx + parentX + measureText(font, text2) >= 0)
            drawTextBatch(text2, px + parentX + mx, py + parentY + my, font, color, KeyCodeTables.keyCodesPrimary[anchorIndex], scale, true, tagId);
    }

    private static void drawTextTag(short element[], int posx, int posy)
    {
        short px = element[2];
        short py = element[3];
        short font = element[5];
        short textId = element[6];
        short anchorIndex = element[7];
        short palette = element[9];
        short offX = element[14];
        short offY = element[15];
        // Fields 14 and 15 offset the tag; field 9 is the palette and field 7 the anchor index.
        drawTextCentered(GameState.getString(textId), px + offX + posx, py + offY + posy, font, palette, KeyCodeTables.keyCodesPrimary[anchorIndex]);
    }

    private static void drawRectFill(short element[], int posx, int posy, int color)
    {
        short px = element[2];
        short py = element[3];
        short w = element[5];
        short h = element[6];
        // A forced color supplies red, green and blue as 0xRRGGBB; alpha still comes from field 7.
        int r = color != -1 ? color >> 16 & 0xff : element[8] & 0xff;
        int g = color != -1 ? color >> 8 & 0xff : element[9] & 0xff;
        int b = color != -1 ? color & 0xff : element[10] & 0xff;
        int a = element[7] & 0xff;
        // Packs alpha, red, green and blue into one int: alpha 128, red 255, green and blue 0 give
        // 0x80FF0000.
        int method = a;
        method <<= 8;
        method |= r;
        method <<= 8;
        method |= g;
        method <<= 8;
        method |= b;
        // Zero alpha draws nothing.
        if(a != 0)
        {
            Painter.setColor(method);
            // Fields 13 and 14 add an offset to the rectangle.
            Painter.fillRect(px + posx + element[13], py + posy + element[14], w, h);
        }
    }

    static short getField(int layerID, int elementIndex, int fieldIndex)
    {
        // 549 is the last slot of the 550-entry tables and returns -1 without reading the layer.
        if(elementIndex == 549)
            return -1;
		return layerTemplates[layerID][elementIndex][fieldIndex];
    }

    static short getBaseField(int layerID, int elementIndex, int fieldIndex)
    {
        // Reads the value as loaded, before any setField.
        short fb = layerTemplatesRaw[layerID][elementIndex][fieldIndex];
        // For language 17 the x is mirrored from the raw element the same way finishLoad does, so
        // callers get the mirrored base x; any parent is looked up in the run-time templates.
        if(GameState.language == 17 && 2 == fieldIndex)
        {
            short raw[] = layerTemplatesRaw[layerID][elementIndex];
            if(raw != null)
            {
                short s[] = computeLayout(layerID, raw);
                fb = s[0];
            }
        }
        return fb;
    }

    static void adjustField(int layerID, int elementIndex, int delta)
    {
        // Works on layer 81 whatever layerID is passed, moving field 3 (y) by delta.
        setField(81, elementIndex, 3, getField(81, elementIndex, 3) + delta);
    }

    static void refreshLayer(int layerID, int elementIndex, int tid)
    {
        int tmp = layerTemplates[layerID].length;
        int m=0;
        // Advances every element with tid as the step value.
        for(m = 0; m < tmp; m++)
        {
            advanceById(m,layerTemplates[layerID][m],tid);
        }

        int idSc = GameState.getScreenId();
        // Only screen 19 outside state 5 passes this test; the other terms are already implied by
        // idSc == 19.
        if(idSc != 18 && idSc != 5 && (idSc < 6 || idSc > 15 || GameState.currentState == 13) && idSc == 19 && GameState.currentState != 5)
        {
            try
            {
                // During a tutorial step whose entry matches the current state, prompt 356 is
                // shown; otherwise, when no touch region is active, the pause menu opens if it is
                // available, else the same prompt appears.
                if(GameState.isTutorialActive() && EventTable.tutorialStates[GameState.tutorialStep][1] == GameState.currentState)
                    GameState.showPrompt(356);
                else
                if(!hasActive(layerID))
                {
                    if(GameState.menuAvailable)
                        GameState.openPauseMenu();
                    else
                        GameState.showPrompt(356);
                }
            } catch(Exception e) { }
        }
    }

	// Plays the feedback sound for a pressed element
    public static void handleAction(int layerID, int elementIndex, int atype)
    {
        short old = -1;
        // A queued sound or -2 replaces the chosen sound and is used up.
        if(pendingAction != -1)
        {
            if(pendingAction == -2)
            {
                pendingAction = -1;
            } else
            {
                GameState.playSound(pendingAction);
                pendingAction = -1;
            }
        } else
        {
            int sc = GameState.getScreenId();
            // Screens other than 18, 5, 11 and 6 to 15 play sound 10, and only on screen 19; those
            // listed screens choose the sound from the element's fields instead.
            if(sc != 18 && sc != 5 && sc != 11 && (sc < 6 || sc > 15))
            {
                if(sc == 19)
                {
                    if(GameState.currentState == 5)
                    {
                        GameState.playSound(10);
                    } else
                    {
                        try
                        {
                            GameState.playSound(10);
                        }
                        catch(Exception _ex) { }
                    }
                }
            } else
            if((layerID != 47 || elementIndex != 8) && (layerID != 48 || elementIndex != 6))
            {
                try
                {
                    if(elementIndex != -1)
                    {
                        // An index past the layer's end plays sound 11.
                        if(elementIndex < layerTemplates[layerID].length)
                        {
                            // ety and act are fields 5 and 6 of the given element. For a rectangle
                            // touch area, handleDefault passes its linked sprite element, whose
                            // fields 5 and 6 are its sprite and animation, and its linked label as
                            // atype, so old is the label's text id; with atype -1, old stays -1.
                            short ety = layerTemplates[layerID][elementIndex][5];
                            short act = layerTemplates[layerID][elementIndex][6];
                            if(atype != -1)
                                old = layerTemplates[layerID][atype][6];
                            // The two sound tables are split on field 18 of the element, which for
                            // a sprite element (212) is its visibility field.
                            if(layerTemplates[layerID][elementIndex][18] != 1)
                            {
                                if(ety == 2)
                                {
                                    if(act == 2 || act == 63 || act == 86 || act == 32 || act == 34)
                                        GameState.playSound(11);
                                    else
                                    if(act == 0 || act == 51 || act == 126)
                                        GameState.playSound(10);
                                    else
                                    if(act == 6 || act == 36 || act == 8 || act == 10 || act == 12 || act == 71 || act == 82 || act == 20 || act == 40 || act == 48 || act == 49)
                                        GameState.playSound(12);
                                    else
                                    if(act != 69)
                                    {
                                        if(act == 28 && old == 2758 || act == 122)
                                            GameState.playSound(11);
                                        else
                                        if(act == 28)
                                            GameState.playSound(12);
                                        else
                                            GameState.playSound(11);
                                    }
                                } else
                                if(ety != 6 && (ety != 2 || act != 37))
                                    GameState.playSound(11);
                                else
                                    GameState.playSound(12);
                            } else
                            if(ety == 2)
                            {
                                if(act == 0 || act == 51 || old == 169 || old == 2055 || old == 2056 || old == 2388 || old == 2052 || act == 72 || act == 126)
                                    GameState.playSound(10);
                                else
                                if(act == 6 || act == 36 || act == 8 || act == 10 || act == 12 || act == 28 || act == 40 || act == 136 || act == 138 || act == 14 && layerID != 21 || act == 82 || act == 20 || act == 80 || act == 37 || act == 134 || act == 135 || act == 48 || act == 49 || act == 172 || act == 164 || act == 170 || act == 198)
                                    GameState.playSound(12);
                                else
                                if(act == 45)
                                    GameState.playSound(11);
                                else
                                if(layerID == 24)
                                {
                                    if(act == 51)
                                        GameState.playSound(10);
                                    else
                                    if(act == 33 || act == 63)
                                        GameState.playSound(11);
                                    else
                                    if(act != 91)
                                        GameState.playSound(12);
                                } else
                                if(layerID == 6)
                                {
                                    GameState.playSound(12);
                                } else
                                if(act == 89 || act == 102 || act == 67 || act == 114)
                                    GameState.playSound(38);
                                else
                                    GameState.playSound(11);
                            } else
                            if(ety == 14 || ety == 15 || ety == 6 || layerID == 80 || layerID == 43 && GameState.selectedItem.id != 2)
                                GameState.playSound(12);
                            else
                                GameState.playSound(11);
                        } else
                        {
                            GameState.playSound(11);
                        }
                    } else
                    if(layerID == 6)
                    	GameState.playSound(12);
                    else
                    if(layerID != 27 && layerID != 26 && layerID != 25 && layerID != 73)
                    {
                        if(layerID != 31 && layerID != 47 && layerID != 46)
                            GameState.playSound(11);
                    } else
                    {
                        GameState.playSound(12);
                    }
                }
                catch(Exception _ex) { }
            }
        }
    }

    static void renderAll(int layerID, int elementIndex, int state)
    {
        // Uses the active layer's instances, so layerID should be the active layer.
        setButtonState(layerID, elementIndex, state, instances);
    }

    private static int findElement(int layerID, int elementType, int tid)
    {
        int tmp = layerTemplates[layerID].length;
        int m=0;
        for(m = 0; m < tmp; m++)
        {
            // Matches both type (field 0) and id (field 1); returns the first match, or 0 when
            // none, unlike findByType's -1.
            if(layerTemplates[layerID][m][0] == elementType && layerTemplates[layerID][m][1] == tid)
                return m;
        }
        return 0;
    }

	// Left edge of text drawn at posx with the given anchor (right edge for language 17)
    private static int offsetX(int posx, int old, int w)
    {
        // Example for other languages: posx 400, width 120: anchor bit 8 gives 280, bit 1 gives
        // 340, and no bit leaves 400. Language 17 adds the width for bit 4 and half of it for bit
        // 1.
        if(17 == GameState.language)
        {
            if((old & 4) != 0)
                posx += w;
            else
            if((old & 1) != 0)
                posx += w >> 1;
        } else
        if((old & 8) != 0)
            posx -= w;
        else
        if((old & 1) != 0)
            posx -= w >> 1;
        return posx;
    }

    private static int readTypeB(byte raw[], int offset, short element[])
    {
        // Reads a filled rectangle (202), 27 bytes after the header, as sizeOf gives. Fields 7 to
        // 10 are alpha, red, green and blue, stored as shorts but cut to their low byte.
        int idx = readHeader(raw, offset, element);
        element[5] = GameState.readShort(raw, idx);
        idx += 2;
        element[6] = GameState.readShort(raw, idx);
        idx += 2;
        element[7] = (short)(GameState.readShort(raw, idx) & 0xff);
        idx += 2;
        element[8] = (short)(GameState.readShort(raw, idx) & 0xff);
        idx += 2;
        element[9] = (short)(GameState.readShort(raw, idx) & 0xff);
        idx += 2;
        element[10] = (short)(GameState.readShort(raw, idx) & 0xff);
        idx += 2;
        // Field 11 is the visibility flag renderElement checks.
        element[11] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[12] = (short)(GameState.readByte(raw, idx++) & 0xff);
        // Fields 13 and 14 are the offsets drawRectFill adds.
        element[13] = GameState.readShort(raw, idx);
        idx += 2;
        element[14] = GameState.readShort(raw, idx);
        idx += 2;
        element[15] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[16] = GameState.readShort(raw, idx);
        idx += 2;
        element[17] = GameState.readShort(raw, idx);
        idx += 2;
        element[18] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[19] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[20] = GameState.readShort(raw, idx);
        idx += 2;
        // The screen shift is applied once, to the raw copy, so finishLoad's copies are already in
        // screen space.
        adjustPosition(element);
        GameState.debugTrace();
        for(int i = 0; i < element.length; i++)
        {
            StringBuffer stringbuffer = new StringBuffer("\t");
            stringbuffer.append(i);
            stringbuffer.append(" = ");
            stringbuffer.append(element[i]);
            GameState.debugTrace();
        }
        return idx;
    }

	// Shifts pos by the screen size difference for the anchor stored in element[index]
    private static int computeOffset(short element[], int index, int pos)
    {
        // The shift is (screenWidth - baseWidth) >> 1, since subtraction binds tighter than the
        // shift. Example with screen 800 and base 640: anchors 6 to 8 add 160, anchors 2 to 4 add
        // 0, and the rest add 80.
        switch(element[index])
        {
        default:
            pos += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
            break;

        case 6:
        case 7:
        case 8:
            pos += GameState.screenWidth - ScreenConfig.baseWidth;
            break;

        case 10:
        case 12:
        case 13:
            pos += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
            break;

        case 2:
        case 3:
        case 4:
            break;
        }
        return pos;
    }

    static SpriteInstance createInstance(short template[])
    {
        SpriteInstance inst = null;
        short type = template[0];
        // Only sprite elements get an instance: its animation is field 7 for 205 and field 6 for
        // 212; a negative value or any other type gives null.
        if(205 == type || 212 == type)
        {
            short px = template[2];
            short py = template[3];
            short spriteID = template[5];
            short si1 = type != 205 ? template[6] : template[7];
            if(si1 >= 0)
            {
                Sprite sprite = sprites[spriteID];
                inst = new SpriteInstance(sprite, px, py);
                inst.setAnimation(si1, -1);
            } else
            {
                inst = null;
            }
        }
        return inst;
    }

    static void moveSprite(SpriteInstance inst, short params[], int offx, int offy)
    {
        short x = params[2];
        short y = params[3];
        short spriteID = params[5];
        short px = params[16];
        short py = params[17];
        Sprite sprite = sprites[spriteID];
        // Without a sprite or an instance nothing is drawn.
        if(sprite == null || inst == null)
            return;
        if(!RenderOptions.isCullingDisabled() && GameState.currentState != 97)
        {
            short spriteAni = params[6];
            // Culls with the size of the animation's first frame.
            if(x + px + offx + sprite.getFrameWidth(sprite.getAnimFrame(spriteAni, 0)) < 0 || sprite.getFrameHeight(sprite.getAnimFrame(spriteAni, 0)) + (y + py + offy) < 0 || x + px + offx > GameState.getDisplayWidth() || y + py + offy > GameState.getDisplayHeight())
                return;
        }
        inst.setPositionXY(x + px + offx, y + py + offy);
        boolean flag = false;
        // Batch mode is switched off before each instance draw.
        Sprite.setBatchMode(flag);
        inst.draw();
    }

    static void drawTextLine(String text, int layerID, int elementIndex, int posY)
    {
        // Draws the label at x 0.
        drawTextAt4(text, layerID, elementIndex, 0, posY);
    }

    static void drawTextAt(String text, int layerID, int elementIndex, int posX, int posY)
    {
        drawTextElement(text, layerTemplates[layerID][elementIndex], posX, posY);
    }

    static void drawTextAt2(String text, int layerID, int elementIndex, int posX, int posY, int color)
    {
        drawTextLabel(text, layerTemplates[layerID][elementIndex], posX, posY, color);
    }

    private static void drawTextBox(String text, short TextBox[], int posx, int posy)
    {
        // Marquee fields: 5 font, 7 box width, 8 palette, 11 scroll offset.
        int px = TextBox[2] + posx;
        int py = TextBox[3] + posy;
        short font = TextBox[5];
        short width = TextBox[7];
        short palette = TextBox[8];
        int nOldClipX = Painter.getClipX();
        int nOldClipY = Painter.getClipY();
        int nOldClipWidth = Painter.getClipWidth();
        int nOldClipHeight = Painter.getClipHeight();
        // The horizontal clip is the box intersected with the current clip: box x 100 and width
        // 200 inside a clip from 0 to 250 give x 100 and width 150.
        int oldX = GameState.max(px, nOldClipX);
        int clipCanvasWidth = GameState.min(width + px, nOldClipX + nOldClipWidth) - oldX;
        // Vertically the clip spans one line plus its gap, with a margin of 4 pixels above and
        // below (8 for languages 15, 11 and 16), again cut to the current clip.
        if(GameState.language != 15 && GameState.language != 11 && GameState.language != 16)
        {
            int oldY = GameState.max(py - 4, nOldClipY);
            Painter.setClip(oldX, oldY, clipCanvasWidth, GameState.min(nOldClipY + nOldClipHeight, GameState.fonts[font].getLineHeight() + GameState.fonts[font].getLineGap() + 4 + py) - oldY);
        } else
        {
            int oldY = GameState.max(py - 8, nOldClipY);
            Painter.setClip(oldX, oldY, clipCanvasWidth, GameState.min(nOldClipY + nOldClipHeight, GameState.fonts[font].getLineHeight() + GameState.fonts[font].getLineGap() + 8 + py) - oldY);
        }
        // Field 12 is refreshed with the measured width on each draw, for animateElement.
        TextBox[12] = (short)measureText(font, text);
        // Drawn at the scroll offset with anchor 20.
        drawTextCentered(text, px + TextBox[11], py, font, palette, 20);
        Painter.setClip(nOldClipX, nOldClipY, nOldClipWidth, nOldClipHeight);
    }

	// X position of an element after mirroring the layout; quads (216) get all four corner x values
    private static short[] computeLayout(int layerID, short element[])
    {
        // Each type keeps its mirror flag, relative flag, parent id, original x and anchor field
        // index in its own fields; the width comes from the box or, for sprites, from the frame.
        short type = element[0];
        short mirror = 0;
        short relative = 0;
        int width = 0;
        int frameX = 0;
        short parentId = 0;
        short x = element[2];
        short anchorField = 0;
        int x0 = 0;
        int x1 = 0;
        int x2 = 0;
        int x3 = 0;
        short originalX = 0;
        switch(type)
        {
        case 202:
            mirror = element[15];
            relative = element[19];
            width = element[5];
            parentId = element[20];
            originalX = element[16];
            anchorField = element[18];
            break;

        case 205:
        {
            originalX = element[19];
            mirror = element[18];
            relative = element[22];
            short spriteID = element[5];
            if(spriteID < 0)
                GameState.debugLog("calcArabicXFlipOrMirror: invalid spriteID!");
            short spriteAni = element[6];
            if(sprites[spriteID] != null)
            {
                if(spriteAni != -1)
                {
                    width = sprites[spriteID].getFrameWidth(spriteAni);
                    frameX = sprites[spriteID].getFrameX(spriteAni);
                } else
                {
                    short anim = element[7];
                    if(anim < 0)
                        GameState.debugLog("calcArabicXFlipOrMirror: invalid animID!");
                    if(anim == -1)
                    {
                        // A 205 element with no frame and animation -1 keeps its original x; only
                        // slot 0 of the buffer is set.
                        scratch[0] = originalX;
                        return scratch;
                    }
                    if(spriteID != -1)
                    {
                        width = sprites[spriteID].getFrameWidth(sprites[spriteID].getAnimFrame(anim, 0));
                        frameX = sprites[spriteID].getFrameX(sprites[spriteID].getAnimFrame(anim, 0));
                    }
                }
            }
            parentId = element[23];
            anchorField = element[21];
            break;
        }

        case 209:
            mirror = element[22];
            relative = element[27];
            width = element[5];
            parentId = element[28];
            originalX = element[23];
            anchorField = element[25];
            break;

        case 210:
            mirror = element[17];
            relative = element[22];
            parentId = element[23];
            originalX = element[18];
            anchorField = element[20];
            break;

        case 211:
            mirror = element[16];
            relative = element[21];
            parentId = element[22];
            width = element[7];
            originalX = element[17];
            anchorField = element[19];
            break;

        case 212:
        {
            originalX = element[22];
            mirror = element[21];
            relative = element[25];
            short spriteID = element[5];
            if(spriteID < 0)
                GameState.debugLog("calcArabicXFlipOrMirror: invalid spriteID!");
            short spriteAni = element[6];
            if(spriteAni < 0)
                GameState.debugLog("calcArabicXFlipOrMirror: invalid animID!");
            if(spriteAni != -1)
            {
                if(sprites[spriteID] != null)
                {
                    width = sprites[spriteID].getFrameWidth(sprites[spriteID].getAnimFrame(spriteAni, 0));
                    frameX = sprites[spriteID].getFrameX(sprites[spriteID].getAnimFrame(spriteAni, 0));
                }
                parentId = element[26];
                anchorField = element[24];
                break;
            }
            scratch[0] = originalX;
            return scratch;
        }

        case 213:
            mirror = element[16];
            relative = element[21];
            parentId = element[22];
            originalX = element[17];
            anchorField = element[19];
            break;

        case 214:
            mirror = element[15];
            relative = element[19];
            width = element[5];
            parentId = element[20];
            originalX = element[16];
            anchorField = element[18];
            break;

        case 216:
            mirror = element[21];
            relative = element[25];
            parentId = element[26];
            anchorField = element[24];
            x0 = element[5];
            x1 = element[7];
            x2 = element[9];
            x3 = element[11];
            break;

        case 217:
            mirror = element[21];
            relative = element[26];
            width = element[5];
            parentId = element[27];
            originalX = element[22];
            anchorField = element[24];
            break;

        case 218:
            mirror = element[20];
            relative = element[24];
            width = element[5];
            parentId = element[25];
            originalX = element[21];
            anchorField = element[23];
            break;

        case 220:
            mirror = element[10];
            relative = element[14];
            width = element[5];
            parentId = element[15];
            originalX = element[11];
            anchorField = element[13];
            break;

        default:
            break;
        }
        if(type == 216)
        {
            scratch[0] = (short)x0;
            scratch[1] = (short)x1;
            scratch[2] = (short)x2;
            scratch[3] = (short)x3;
        } else
        {
            scratch[0] = x;
            scratch[1] = 0;
            scratch[2] = 0;
            scratch[3] = 0;
        }
        if(type == 216)
        {
            // Quad mirroring keeps the corner spans. Example with mirrorWidth 800: corners x0 to
            // x3 of 100, 200, 200, 100 have spans of 100 and no difference, and become 600, 700,
            // 700, 600.
            int span13 = x1 - x3;
            int span10 = x1 - x0;
            int diff = span13 - span10;
            if(mirror == 1)
            {
                if(relative == 1)
                {
                    // Relative to a parent, the corners mirror across the parent's span (fields 2
                    // and 5) instead of the whole width; a parent that is not found leaves them as
                    // they are.
                    if(parentId != -1)
                    {
                        int parentID = findByType(layerID, parentId);
                        GameState.debugLog("calcArabicXFlipOrMirror: the parent has not been found!");
                        if(parentID != -1)
                        {
                            short parentX = getField(layerID, parentID, 2);
                            short parentW = getField(layerID, parentID, 5);
                            GameState.debugLog("calcArabicXFlipOrMirror: the parent is not of type GUI_Arabic_Mirror_Rect!");
                            x0 = diff + ((parentX << 1) + parentW - span10) - x0;
                            x3 = (parentX << 1) + parentW - span13 - x3;
                            x1 = x0 + span10;
                            x2 = x3 + span10;
                        }
                    } else
                    {
                        x0 = LayoutMetrics.mirrorWidth - span10 + diff - x0;
                        x3 = LayoutMetrics.mirrorWidth - span13 - x3;
                        x1 = x0 + span10;
                        x2 = x3 + span10;
                    }
                } else
                {
                    // Without the relative flag the corners are only shifted for the anchor, as
                    // computeOffset does.
                    x0 = (short)computeOffset(element, anchorField, x0);
                    x1 = (short)computeOffset(element, anchorField, x1);
                    x2 = (short)computeOffset(element, anchorField, x2);
                    x3 = (short)computeOffset(element, anchorField, x3);
                }
                scratch[0] = (short)x0;
                scratch[1] = (short)x1;
                scratch[2] = (short)x2;
                scratch[3] = (short)x3;
            } else
            {
                scratch[0] = (short)x0;
                scratch[1] = (short)x1;
                scratch[2] = (short)x2;
                scratch[3] = (short)x3;
            }
            return scratch;
        }
        if(mirror == 1)
        {
            int newX;
            if(relative == 1)
            {
                if(parentId != -1)
                {
                    int pm = findByType(layerID, parentId);
                    GameState.debugLog("calcArabicXFlipOrMirror: the parent has not been found!");
                    if(pm != -1)
                    {
                        short offx = getField(layerID, pm, 2);
                        short wix = getField(layerID, pm, 5);
                        GameState.debugLog("calcArabicXFlipOrMirror: the parent is not of type GUI_Arabic_Mirror_Rect!");
                        // Reflects across the parent's centre. Example: parent x 100 width 300,
                        // element x 150 width 50, frame x 0: 300 + 200 - 150 - 50 = 300, so the
                        // span 150 to 200 becomes 300 to 350.
                        newX = wix + (offx << 1) - x - width - (frameX << 1);
                    } else
                    {
                        newX = x;
                    }
                } else
                {
                    // Without a parent the reflection is across the screen: screen 800, x 100 and
                    // width 50 give 650.
                    newX = GameState.screenWidth - width - x - (frameX << 1);
                }
            } else
            {
                // Without the relative flag the original x is shifted for the anchor held in the
                // field that anchorField names.
                newX = (short)computeOffset(element, anchorField, originalX);
            }
            scratch[0] = (short)newX;
        } else
        {
            scratch[0] = x;
        }
        return scratch;
    }

    private static int readTypeC(byte raw[], int offset, short element[])
    {
        // Reads a text box (209), 35 bytes after the header.
        int idx = readHeader(raw, offset, element);
        element[5] = GameState.readShort(raw, idx);
        idx += 2;
        element[6] = GameState.readShort(raw, idx);
        idx += 2;
        element[7] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[8] = GameState.readShort(raw, idx);
        idx += 2;
        element[9] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[10] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[11] = (short)(GameState.readByte(raw, idx++) & 0xff);
        // Fields 12 and 13 keep the byte's sign.
        element[12] = (short)GameState.readByte(raw, idx++);
        element[13] = (short)GameState.readByte(raw, idx++);
        element[14] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[15] = GameState.readShort(raw, idx);
        idx += 2;
        element[16] = GameState.readShort(raw, idx);
        idx += 2;
        element[17] = GameState.readShort(raw, idx);
        idx += 2;
        element[18] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[19] = (short)(GameState.readByte(raw, idx++) & 0xff);
        // Four bytes are skipped, leaving fields 20 and 21 at 0; they hold the scroll offset and
        // the text height that buildElement sets.
        idx += 4;
        element[22] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[23] = GameState.readShort(raw, idx);
        idx += 2;
        element[24] = GameState.readShort(raw, idx);
        idx += 2;
        element[25] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[26] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[27] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[28] = GameState.readShort(raw, idx);
        idx += 2;
        adjustPosition(element);
        GameState.debugTrace();
        for(int i = 0; i < element.length; i++)
        {
            StringBuffer stringbuffer = new StringBuffer("\t");
            stringbuffer.append(i);
            stringbuffer.append(" = ");
            stringbuffer.append(element[i]);
            GameState.debugTrace();
        }
        return idx;
    }

    static void drawTextTo(String text, int layerID, int elementIndex, int posx, int posy)
    {
        drawTextBox(text, layerTemplates[layerID][elementIndex], posx, posy);
    }

    static void drawTextCentered(String text, int px, int py, int font, int palette, int anchor)
    {
        // No scale and no tag: the text is drawn at the font's own scale.
        drawTextBatch(text, px, py, font, palette, anchor, -1, true, -1);
    }

    private static void adjustForScreen(short A[])
    {
        // Centres the element by half the size difference on each axis: screen 800 against base
        // 640 adds 80 to x.
        A[2] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
        A[3] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
        // A quad's corners are absolute coordinates, so they move the same way.
        if(216 == A[0])
        {
            A[5] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
            A[7] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
            A[9] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
            A[11] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
            A[6] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
            A[8] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
            A[10] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
            A[12] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
        }
    }

	// Swaps left and right anchors when the mirror flag is set
    private static void rotateField(short A[], int fIdRev, int indexHorizOrVer)
    {
        if(A[fIdRev] == 1)
        {
            // Swaps anchor indexes 2 and 8, 0 and 6, and 1 and 7; any other index stays.
            switch(A[indexHorizOrVer])
            {
            default:
                break;

            case 2:
                A[indexHorizOrVer] = 8;
                break;

            case 8:
                A[indexHorizOrVer] = 2;
                break;

            case 0:
                A[indexHorizOrVer] = 6;
                break;

            case 6:
                A[indexHorizOrVer] = 0;
                break;

            case 1:
                A[indexHorizOrVer] = 7;
                break;

            case 7:
                A[indexHorizOrVer] = 1;
                break;
            }
        }
    }

    static boolean isPressed(int layerID, int elementIndex)
    {
        // Reads the visibility field that setVisibleFlag writes for the listed types and returns
        // true when it is 1.
        int fieldID = 11;
        short elx[] = layerTemplates[layerID][elementIndex];
        if(elx != null)
        {
            switch(elx[0])
            {
            default:
                break;

            case 205:
                fieldID = 10;
                break;

            case 209:
                fieldID = 10;
                break;

            case 210:
                fieldID = 8;
                break;

            case 211:
                fieldID = 10;
                break;

            case 212:
                fieldID = 18;
                break;

            case 213:
                fieldID = 8;
                break;

            case 214:
                fieldID = 10;
                break;

            case 216:
                fieldID = 16;
                break;

            case 218:
                fieldID = 12;
                break;

            case 220:
                fieldID = 7;
                break;
            }
            return getField(layerID, elementIndex, fieldID) == 1;
        } else
        {
            return false;
        }
    }

    static void handleSelect(int layerID, int elementIndex)
    {
        // Advances each element with elementIndex as the step value.
        int tmp = layerTemplates[layerID].length;
        int m=0;
        for(m = 0; m < tmp; m++)
            advanceById(m,layerTemplates[layerID][m],elementIndex);

        int idSc = GameState.getScreenId();
        // Same screen 19 test, prompt and pause menu as refreshLayer, except that a blocked menu
        // shows the prompt.
        if(idSc != 18 && idSc != 5 && (idSc < 6 || idSc > 15 || GameState.currentState == 13) && idSc == 19 && GameState.currentState != 5)
        {
            try
            {
                if(GameState.isTutorialActive() && EventTable.tutorialStates[GameState.tutorialStep][1] == GameState.currentState)
                {
                    GameState.showPrompt(356);
                } else
                {
                    if(!hasActive(layerID))
                        if(GameState.menuAvailable && !GameState.isMenuBlocked())
                        {
                            GameState.openPauseMenu();
                        } else
                        {
                            GameState.showPrompt(356);
                        }
                }
            } catch(Exception e) { }
        }
        // Then the same sound handling as handleDefault.
        if(pendingAction != -1)
        {
            if(pendingAction == -2)
            {
                pendingAction = -1;
            } else
            {
                GameState.playSound(pendingAction);
                pendingAction = -1;
            }
        } else
        {
            if(idSc == 19)
                if(GameState.selectedItem == null)
                    GameState.playSound(10);
            if(GameState.selectedItem != null)
            {
                int layerIdx = activeLayer;
                int elementIdx = GameState.selectedItem.id;
                int type = getField(layerIdx, elementIdx, 12);
                int action = getField(layerIdx, elementIdx, 13);
                handleAction(layerIdx, type, action);
            }
        }
    }

    static void refreshAll(int layerID, int elementIndex)
    {
        // elementIndex is handed on as the step value.
        refreshLayer(layerID, -1, elementIndex);
    }

    static void handleBack(int layerID, int elementIndex)
    {
        // Both arguments are unused.
        handleDefault();
    }

    public static void drawSimple(int layerId, int index)
    {
        // Only sets the clip to the element's rectangle; nothing is drawn.
        drawAtPos(layerId, index, 0, 0);
    }

    public static boolean isFlagSet(int layerId, int index)
    {
        // For a drag area, field 14 is the dragging flag.
        return layerTemplates[layerId][index][14] == 1;
    }

    public static int getValueA(int layerId, int index)
    {
        short element[] = layerTemplates[layerId][index];
        // Drag offset along the scroll axis: field 9 when the area is vertical (field 13 is 1),
        // field 8 otherwise.
        int active = element[13] == 1 ? 1 : 0;
        return active != 0 ? element[9] : element[8];
    }

    public static int getTag(int i, int j)
    {
        // Field 7, which for a drag area is the page size.
        return layerTemplates[i][j][7];
    }

    public static int getRatio(int i, int j)
    {
        short element[] = layerTemplates[i][j];
        int vertical = element[13] != 1 ? 0 : 1;
        // Visible size over page size, rounded: height 300 with page 100 gives 3, and 250 gives 3
        // as well since 2.5 rounds up.
        int size = vertical != 0 ? element[6] : element[5];
        return Math.round((float)size / element[7]);
    }

    public static int getCounter(int layerId, int index)
    {
        // Field 10, a drag area's page counter.
        return layerTemplates[layerId][index][10];
    }

    public static void resetCounter(int layerId, int index)
    {
        layerTemplates[layerId][index][10] = 0;
    }

    static void drawAt0(int layerId, int index)
    {
        drawNormal(layerId, index, 0, 0);
    }

    static void drawAt1(int layerId, int index)
    {
        drawTextAuto(layerId, index, 0, 0);
    }

    public static int getRowIndex(int x, int y)
    {
        // A point with x or y of 0 counts as no point and gives -1; inside the rectangle the
        // result is x relative to its left edge.
        if(x != 0 && y != 0)
        {
            if(slotX == 0)
            {
                slotX = getField(43, 10, 2);
                slotY = getField(43, 10, 3);
                slotW = getField(43, 10, 5);
                slotH = getField(43, 10, 6);
            }
            if(GameState.isPointInRect(x, y, slotX, slotY, slotW, slotH))
                return x - slotX;
        }
        return -1;
    }

	// Index of the element with the given id, or -1
    private static int findByType(int layerID, int elementType)
    {
        int tmp = layerTemplates[layerID].length;
        int m=0;
        for(m = 0; m < tmp; m++)
        {
            // Matches on the id in field 1, not the type; the first match wins and -1 means none.
            if(layerTemplates[layerID][m][1] == elementType)
                return m;
        }

        return -1;
    }

    private static int readTypeD(byte raw[], int offset, short element[])
    {
        // Reads a sprite element (205), 29 bytes after the header; two bytes are skipped and field
        // 17 is set to -1.
        int idx = readHeader(raw, offset, element);
        element[5] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[6] = GameState.readShort(raw, idx);
        idx += 2;
        element[7] = GameState.readShort(raw, idx);
        idx += 2;
        element[8] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[9] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[10] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[11] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[12] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[13] = GameState.readShort(raw, idx);
        idx += 2;
        element[14] = GameState.readShort(raw, idx);
        idx += 2;
        element[15] = GameState.readShort(raw, idx);
        idx += 2;
        element[16] = GameState.readShort(raw, idx);
        idx += 2;
        element[17] = -1;
        idx += 2;
        element[18] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[19] = GameState.readShort(raw, idx);
        idx += 2;
        element[20] = GameState.readShort(raw, idx);
        idx += 2;
        element[21] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[22] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[23] = GameState.readShort(raw, idx);
        idx += 2;
        adjustPosition(element);
        GameState.debugTrace();
        for(int i = 0; i < element.length; i++)
        {
            StringBuffer stringbuffer = new StringBuffer("\t");
            stringbuffer.append(i);
            stringbuffer.append(" = ");
            stringbuffer.append(element[i]);
            GameState.debugTrace();
        }
        return idx;
    }

    static void drawElement(int layerID, int elementIndex, int offsetX, int offsetY, boolean force)
    {
        // A null element is skipped, and exceptions while drawing are swallowed so the rest of the
        // layer still draws.
        if(layerTemplates[layerID][elementIndex] != null)
            try
            {
                renderElement(layerID, instances[elementIndex], layerTemplates[layerID][elementIndex], offsetX, offsetY, force);
            }
            catch(Exception e) { }
    }

    static void drawTextSpecial(String text, int layerID, int elementIndex)
    {
        // Always draws layer 23 element 13; the layer and element arguments are not used.
        short elx[] = layerTemplates[23][13];
        int nOldClipX = Painter.getClipX();
        int nOldClipY = Painter.getClipY();
        int nOldClipWidth = Painter.getClipWidth();
        int nOldClipHeight = Painter.getClipHeight();
        short anchorIndex = elx[9];
        short oldFontId = elx[11];
        if(GameState.language == 15)
            Painter.clipRect(elx[2], elx[3], elx[5] + 2, elx[6] + 2);
        else
            Painter.clipRect(elx[2], elx[3], elx[5], elx[6]);
        if(text == null)
            text = GameState.getString(elx[8]);
        int px = elx[2];
        int py = elx[20] + elx[3];
        short w = elx[5];
        short h = elx[6];
        short font = elx[7];
        int nOldFontId = GameState.fonts[font].getPalette();
        if(oldFontId >= 0)
            GameState.fonts[font].setPalette(oldFontId);
        String ci = (GameState.language == 11 && (font == 0 || font == 1 || font == 2) ? GameState.convertForLanguage(text, GameState.language) : text).replace('^', '\n');
        short box[] = GameState.fonts[font].wrapText(ci, w, h, GameState.fontScales[font] / GameState.fontScaleBase);
        int align2 = KeyCodeTables.keyCodesPrimary[anchorIndex];
        if((align2 & 2) != 0)
            py += h >> 1;
        if((align2 & 0x20) != 0)
            py += h;
        if((align2 & 1) != 0)
            px += w >> 1;
        if((align2 & 8) != 0)
            px += w;
        // Steps down line by line, adding the scaled font line height plus the wrapped line's
        // height entry to y, until y lies strictly between 0 and the screen height; firstLine
        // counts the steps and falls back to 0 when no line qualifies.
        short lineCount = box[0];
		// Find the first line that lands on screen; start from line 0 if none does
        int firstLine = 0;
        while(true)
        {
            if(firstLine >= lineCount)
            {
                firstLine = 0;
                break;
            }
            float lineHeight = GameState.fonts[font].getLineHeight() * GameState.fontScales[font] / GameState.fontScaleBase;
            py = (int)(py + (lineHeight + FontRenderer.getLineHeight(box, firstLine) * GameState.fontScales[font] / GameState.fontScaleBase));
            if(py > 0 && py < GameState.screenHeight)
                break;
            firstLine++;
        }
        GameState.fonts[font].drawLines(ci, box, px, py, firstLine, 20, align2, GameState.fontScales[font]);
        Painter.setClip(nOldClipX, nOldClipY, nOldClipWidth, nOldClipHeight);
        GameState.fonts[font].setPalette(nOldFontId);
    }

    static void drawTextAt4(String text, int layerID, int elementIndex, int posx, int posy)
    {
        drawTextAt2(text, layerID, elementIndex, posx, posy, -1);
    }

	// Moves an element by the screen size difference according to its anchor (field 4)
    private static void adjustPosition(short A[])
    {
        switch(A[4])
        {
        default:
            adjustForScreen(A);
            break;

        case 13:
            adjustForScreen(A);
            break;

        // Anchor 2 stays put; 10 centres x only; 12 centres x and moves y by the full difference;
        // 8 moves both fully; 7 moves x fully and centres y; 6 moves x fully; 3 centres y; 4 moves
        // y fully. Example with screen 800 by 480 against base 640 by 360: anchor 8 adds 160 and
        // 120.
        case 2:
            break;

        case 10:
            A[2] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
            if(216 == A[0])
            {
                A[5] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
                A[7] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
                A[9] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
                A[11] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
            }
            break;

        case 12:
            A[2] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
            A[3] += GameState.screenHeight - ScreenConfig.baseHeight;
            if(216 == A[0])
            {
                A[5] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
                A[7] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
                A[9] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
                A[11] += GameState.screenWidth - ScreenConfig.baseWidth >> 1;
                A[6] += GameState.screenHeight - ScreenConfig.baseHeight;
                A[8] += GameState.screenHeight - ScreenConfig.baseHeight;
                A[10] += GameState.screenHeight - ScreenConfig.baseHeight;
                A[12] += GameState.screenHeight - ScreenConfig.baseHeight;
            }
            break;

        case 8:
            A[2] += GameState.screenWidth - ScreenConfig.baseWidth;
            A[3] += GameState.screenHeight - ScreenConfig.baseHeight;
            if(216 == A[0])
            {
                A[5] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[7] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[9] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[11] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[6] += GameState.screenHeight - ScreenConfig.baseHeight;
                A[8] += GameState.screenHeight - ScreenConfig.baseHeight;
                A[10] += GameState.screenHeight - ScreenConfig.baseHeight;
                A[12] += GameState.screenHeight - ScreenConfig.baseHeight;
            }
            break;

        case 7:
            A[2] += GameState.screenWidth - ScreenConfig.baseWidth;
            A[3] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
            if(216 == A[0])
            {
                A[5] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[7] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[9] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[11] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[6] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
                A[8] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
                A[10] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
                A[12] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
            }
            break;

        case 6:
            A[2] += GameState.screenWidth - ScreenConfig.baseWidth;
            if(216 == A[0])
            {
                A[5] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[7] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[9] += GameState.screenWidth - ScreenConfig.baseWidth;
                A[11] += GameState.screenWidth - ScreenConfig.baseWidth;
            }
            break;

        case 3:
            A[3] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
            if(216 == A[0])
            {
                A[6] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
                A[8] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
                A[10] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
                A[12] += GameState.screenHeight - ScreenConfig.baseHeight >> 1;
            }
            break;

        case 4:
            A[3] += GameState.screenHeight - ScreenConfig.baseHeight;
            if(216 == A[0])
            {
                A[6] += GameState.screenHeight - ScreenConfig.baseHeight;
                A[8] += GameState.screenHeight - ScreenConfig.baseHeight;
                A[10] += GameState.screenHeight - ScreenConfig.baseHeight;
                A[12] += GameState.screenHeight - ScreenConfig.baseHeight;
            }
            break;
        }
    }

    private static int readTypeE(byte raw[], int offset, short element[])
    {
        // Reads a ticker (217), 36 bytes after the header.
        int idx = readHeader(raw, offset, element);
        element[5] = GameState.readShort(raw, idx);
        idx += 2;
        element[6] = GameState.readShort(raw, idx);
        idx += 2;
        element[7] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[8] = GameState.readShort(raw, idx);
        idx += 2;
        element[9] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[10] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[11] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[12] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[13] = GameState.readShort(raw, idx);
        idx += 2;
        element[14] = GameState.readShort(raw, idx);
        idx += 2;
        element[15] = GameState.readShort(raw, idx);
        idx += 2;
        element[16] = GameState.readShort(raw, idx);
        idx += 2;
        element[17] = GameState.readShort(raw, idx);
        idx += 2;
        element[18] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[19] = GameState.readShort(raw, idx);
        idx += 2;
        element[20] = GameState.readShort(raw, idx);
        idx += 2;
        element[21] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[22] = GameState.readShort(raw, idx);
        idx += 2;
        element[23] = GameState.readShort(raw, idx);
        idx += 2;
        element[24] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[25] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[26] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[27] = GameState.readShort(raw, idx);
        idx += 2;
        adjustPosition(element);
        GameState.debugTrace();
        for(int i = 0; i < element.length; i++)
        {
            StringBuffer stringbuffer = new StringBuffer("\t");
            stringbuffer.append(i);
            stringbuffer.append(" = ");
            stringbuffer.append(element[i]);
            GameState.debugTrace();
        }
        return idx;
    }

    static void drawTextFor(String text, int layerID, int elementIndex)
    {
        drawTextBox(text, layerTemplates[layerID][elementIndex], 0, 0);
    }

    public static int measureText(int font, String text)
    {
        // The font's drawText is called on the string, and the widest line FontRenderer then
        // reports is scaled by the font scale: 200 at 1.5 gives 300.
        GameState.fonts[font].drawText(text);
        return (int)(FontRenderer.getMaxWidth() * (GameState.fontScales[font] / GameState.fontScaleBase));
    }

    private static int readTypeF(byte raw[], int offset, short element[])
    {
        // Reads a 220 element, 18 bytes after the header.
        int idx = readHeader(raw, offset, element);
        element[5] = GameState.readShort(raw, idx);
        idx += 2;
        element[6] = GameState.readShort(raw, idx);
        idx += 2;
        element[7] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[8] = GameState.readShort(raw, idx);
        idx += 2;
        element[9] = GameState.readShort(raw, idx);
        idx += 2;
        element[10] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[11] = GameState.readShort(raw, idx);
        idx += 2;
        element[12] = GameState.readShort(raw, idx);
        idx += 2;
        element[13] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[14] = (short)(GameState.readByte(raw, idx++) & 0xff);
        element[15] = GameState.readShort(raw, idx);
        idx += 2;
        adjustPosition(element);
        GameState.debugTrace();
        for(int i = 0; i < element.length; i++)
        {
            StringBuffer stringbuffer = new StringBuffer("\t");
            stringbuffer.append(i);
            stringbuffer.append(" = ");
            stringbuffer.append(element[i]);
            GameState.debugTrace();
        }
        return idx;
    }

    static void drawTextIndexed(String text, int layerID, int elementIndex)
    {
        drawTextAt4(text, layerID, elementIndex, 0, 0);
    }

    static short[][] getLayer(int templateID)
    {
        // The live array: writes to it bypass setField and so do not refresh instances or regions.
        return layerTemplates[templateID];
    }

    static void loadLayer(int layerID)
    {
        // A loaded layer is not parsed again; finishLoad puts its run-time fields back to their
        // loaded values.
        if(layerTemplates[layerID] != null)
        {
            finishLoad(layerID);
            return;
        }
        byte buffer[] = ResourcePack.loadLayerData(layerID);
        GameState.debugMark();
        int numElements = 0;
        int tmp;
		// First pass: count the elements
        for(int offset = 0; buffer != null && offset < buffer.length; offset += 9, offset += sizeOf(tmp))
        {
            numElements++;
            tmp = GameState.readByte(buffer, offset) & 0xff;
            StringBuffer sb = new StringBuffer("\tGUI layer template ID = ");
            sb.append(tmp);
            GameState.debugPrint();
            sb = new StringBuffer("\t\tbuffer length = ");
            sb.append(buffer.length);
            GameState.debugPrint();
            sb = new StringBuffer("\t\tparam count = ");
            sb.append(6);
            GameState.debugPrint();
            sb = new StringBuffer("\t\textra param count = ");
            sb.append(extraSize(tmp));
            GameState.debugPrint();
            sb = new StringBuffer("\t\tparam size = ");
            sb.append(9);
            GameState.debugPrint();
            sb = new StringBuffer("\t\textra param size = ");
            sb.append(sizeOf(tmp));
            GameState.debugPrint();
        }
        StringBuffer stringbuffer = new StringBuffer("\tnumElements = ");
        stringbuffer.append(numElements);
        GameState.debugPrint();
        int offset = 0;
        // Both tables get one slot per element; finishLoad allocates the run-time arrays.
        layerTemplatesRaw[layerID] = new short[numElements][];
        layerTemplates[layerID] = new short[numElements][];
		// Last touch area and last sprite (212) element, used to link buttons with their art and labels
        int lastTouchIndex = -1;
        int lastArtIndex = -1;
        short f1[];
        for(int j2 = 0; j2 < numElements; j2++)
        {
            int elementType = GameState.readByte(buffer, offset) & 0xff;
            // The field count is extraSize plus the 6 header fields.
            int numParams = extraSize(elementType) + 6;
            layerTemplatesRaw[layerID][j2] = new short[numParams];
            switch(elementType)
            {
            case 202:
                offset = readTypeB(buffer, offset, layerTemplatesRaw[layerID][j2]);
                continue;

            case 205:
                offset = readTypeD(buffer, offset, layerTemplatesRaw[layerID][j2]);
                continue;

            case 209:
                offset = readTypeC(buffer, offset, layerTemplatesRaw[layerID][j2]);
                continue;

            case 210:
                f1 = layerTemplatesRaw[layerID][j2];
                offset = readHeader(buffer, offset, f1);
                f1[5] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[6] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[7] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[8] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[9] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[10] = (short)GameState.readByte(buffer, offset++);
                f1[11] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[12] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[13] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[14] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[15] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[16] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[17] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[18] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[19] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[20] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[21] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[22] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[23] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[24] = GameState.readShort(buffer, offset);
                offset += 2;
                adjustPosition(f1);
                continue;

            case 211:
                f1 = layerTemplatesRaw[layerID][j2];
                offset = readHeader(buffer, offset, f1);
                f1[5] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[6] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[7] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[8] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[9] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[10] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                offset += 4;
                f1[13] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[14] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[15] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[16] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[17] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[18] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[19] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[20] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[21] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[22] = GameState.readShort(buffer, offset);
                offset += 2;
                adjustPosition(f1);
                continue;

            case 212:
                f1 = layerTemplatesRaw[layerID][j2];
                offset = readHeader(buffer, offset, f1);
                f1[5] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[6] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[7] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[8] = GameState.readShort(buffer, offset);
                offset += 2;
                // Fields 9 and 11 keep the byte's sign.
                f1[9] = (short)GameState.readByte(buffer, offset++);
                f1[10] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[11] = (short)GameState.readByte(buffer, offset++);
                // Two bytes are skipped; fields 12 and 13 are filled by links that later elements
                // set.
                offset += 2;
                f1[14] = (short)GameState.readByte(buffer, offset++);
                f1[15] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[16] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[17] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[18] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[19] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[20] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[21] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[22] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[23] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[24] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[25] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[26] = GameState.readShort(buffer, offset);
                adjustPosition(f1);
                offset += 2;
                // Later touch areas and labels link back to this sprite element.
                lastArtIndex = j2;
                continue;

            case 213:
                f1 = layerTemplatesRaw[layerID][j2];
                offset = readHeader(buffer, offset, f1);
                f1[5] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[6] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[7] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[8] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[9] = (short)GameState.readByte(buffer, offset++);
                f1[10] = (short)GameState.readByte(buffer, offset++);
                f1[11] = (short)GameState.readByte(buffer, offset++);
                f1[12] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[13] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[14] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[15] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[16] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[17] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[18] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[19] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[20] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[21] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[22] = GameState.readShort(buffer, offset);
                offset += 2;
                adjustPosition(f1);
                // A label within two elements after the last sprite element becomes that element's
                // field 12, otherwise that field is -1; a label directly after a touch area
                // becomes the touch area's field 13. Example: sprite element 4, touch area 5,
                // label 6 link 4 to 6 and 5 to 6.
                if(lastArtIndex >= 0)
                {
                    if(j2 - lastArtIndex <= 2)
                        layerTemplatesRaw[layerID][lastArtIndex][12] = (short)j2;
                    else
                        layerTemplatesRaw[layerID][lastArtIndex][12] = -1;
                    if(j2 - lastTouchIndex == 1 && lastTouchIndex >= 0)
                        layerTemplatesRaw[layerID][lastTouchIndex][13] = (short)j2;
                }
                continue;

            case 214:
                f1 = layerTemplatesRaw[layerID][j2];
                offset = readHeader(buffer, offset, f1);
                f1[5] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[6] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[7] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[8] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[9] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[10] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[11] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                // Link fields start at -1, and two data bytes are skipped in their place.
                f1[12] = -1;
                f1[13] = -1;
                offset += 2;
                f1[14] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[15] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[16] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[17] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[18] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[19] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[20] = GameState.readShort(buffer, offset);
                offset += 2;
                adjustPosition(f1);
                // A touch area within two elements after the last sprite element is stored in that
                // element's field 13; directly after it, the touch area also stores the sprite
                // element's index in field 12. Example: sprite element 4 and touch area 5 give
                // sprite field 13 = 5 and touch field 12 = 4.
                if(lastArtIndex >= 0)
                {
                    if(j2 - lastArtIndex <= 2)
                        layerTemplatesRaw[layerID][lastArtIndex][13] = (short)j2;
                    else
                        layerTemplatesRaw[layerID][lastArtIndex][13] = -1;
                    if(j2 - lastArtIndex == 1)
                    {
                        layerTemplatesRaw[layerID][j2][12] = (short)lastArtIndex;
                        lastTouchIndex = j2;
                        continue;
                    }
                }
                // Reached when no direct link was made; the index is still recorded as the last
                // touch area at the end of the loop body.
                break;

            case 216:
                f1 = layerTemplatesRaw[layerID][j2];
                offset = readHeader(buffer, offset, f1);
                f1[5] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[6] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[7] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[8] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[9] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[10] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[11] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[12] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[13] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[14] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[15] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[16] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[17] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[18] = -1;
                f1[19] = -1;
                offset += 2;
                f1[20] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[21] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[22] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[23] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[24] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[25] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[26] = GameState.readShort(buffer, offset);
                offset += 2;
                adjustPosition(f1);
                // Same linking as 214, with the sprite element's index in field 18.
                if(lastArtIndex >= 0)
                {
                    if(j2 - lastArtIndex <= 2)
                        layerTemplatesRaw[layerID][lastArtIndex][13] = (short)j2;
                    else
                        layerTemplatesRaw[layerID][lastArtIndex][13] = -1;
                    if(j2 - lastArtIndex == 1)
                    {
                        layerTemplatesRaw[layerID][j2][18] = (short)lastArtIndex;
                        lastTouchIndex = j2;
                        continue;
                    }
                }
                break;

            case 217:
                offset = readTypeE(buffer, offset, layerTemplatesRaw[layerID][j2]);
                continue;

            case 218:
                f1 = layerTemplatesRaw[layerID][j2];
                offset = readHeader(buffer, offset, f1);
                f1[5] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[6] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[7] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[8] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[9] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[10] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[11] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[12] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[13] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                // The dragging flag starts at 0, and its data byte is skipped.
                f1[14] = 0;
                offset += 1;
                f1[15] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[16] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[17] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[18] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[19] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[20] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[21] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[22] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[23] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[24] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[25] = GameState.readShort(buffer, offset);
                offset += 2;
                adjustPosition(f1);
                continue;

            case 219:
                f1 = layerTemplatesRaw[layerID][j2];
                offset = readHeader(buffer, offset, f1);
                f1[5] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[6] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[7] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[8] = GameState.readShort(buffer, offset);
                offset += 2;
                f1[9] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[10] = (short)(GameState.readByte(buffer, offset++) & 0xff);
                f1[11] = GameState.readShort(buffer, offset);
                offset += 2;
                adjustPosition(f1);
                continue;

            case 220:
                offset = readTypeF(buffer, offset, layerTemplatesRaw[layerID][j2]);
                continue;

            default:
                continue;
            }
            // Only 214 and 216 reach this line; every other case continues.
            lastTouchIndex = j2;
        }
        // Run-time copies are made for a freshly parsed layer as well.
        finishLoad(layerID);
    }

	// Copies the raw templates into the runtime templates and mirrors them for language 17 (Arabic)
    static void finishLoad(int layerID)
    {
        int newSize = 0;
        // Existing run-time arrays are reused and overwritten field by field, so arrays held
        // elsewhere stay the same objects while every field returns to its loaded value.
        for(int j = layerTemplatesRaw[layerID].length - 1; j >= 0; j--)
        {
            newSize = extraSize(layerTemplatesRaw[layerID][j][0]) + 6;
            if(layerTemplates[layerID][j] == null)
                layerTemplates[layerID][j] = new short[newSize];
            for(int u = newSize - 1; u >= 0; u--)
                layerTemplates[layerID][j][u] = layerTemplatesRaw[layerID][j][u];
        }

        // Copying runs before mirroring on each call, so the x is never mirrored twice.
        if(GameState.language == 17)
        {
            short s[];
            short element[];
            int count = layerTemplates[layerID].length;
            for(int i = 0; i < count; i++)
            {
                if(layerTemplates[layerID][i] != null)
                {
                    element = layerTemplates[layerID][i];
                    // computeLayout's buffer is read at once, before the next element reuses it;
                    // parents are looked up in the run-time templates, which are already mirrored
                    // when they come earlier in the layer.
                    s = computeLayout(layerID, element);
                    switch(element[0])
                    {
                    case 202:
                        element[2] = s[0];
                        break;

                    case 205:
                        element[2] = s[0];
                        break;

                    case 209:
                        element[2] = s[0];
                        // Text elements also swap their left and right anchors.
                        rotateField(element, 22, 9);
                        break;

                    case 210:
                        element[2] = s[0];
                        rotateField(element, 17, 7);
                        break;

                    case 211:
                        element[2] = s[0];
                        break;

                    case 212:
                        element[2] = s[0];
                        break;

                    case 213:
                        element[2] = s[0];
                        rotateField(element, 16, 7);
                        break;

                    case 214:
                        element[2] = s[0];
                        break;

                    case 216:
                        // Quads take all four mirrored corner x values.
                        element[5] = s[0];
                        element[7] = s[1];
                        element[9] = s[2];
                        element[11] = s[3];
                        break;

                    case 217:
                        element[2] = s[0];
                        rotateField(element, 21, 10);
                        break;

                    case 218:
                        element[2] = s[0];
                        break;

                    case 220:
                        element[2] = s[0];
                        break;

                    default:
                        break;
                    }
                }
            }
        }
    }

	// Size in bytes of an element's data after the 9-byte header
    private static int sizeOf(int templateID)
    {
        // Each element reader must consume exactly this many bytes after the header, or the
        // elements after it are read from the wrong offset.
        switch(templateID)
        {
        case 212:
            return 33;

        case 205:
            return 29;

        case 216:
            return 34;

        case 214:
            return 22;

        case 219:
            return 12;

        case 202:
            return 27;

        case 209:
            return 35;

        case 210:
            return 28;

        case 217:
            return 36;

        case 218:
            return 35;

        case 213:
            return 25;

        case 220:
            return 18;

        case 211:
            return 27;

        default:
            return 0;
        }
    }

	// Number of template fields beyond the 6 header fields
    private static int extraSize(int templateID)
    {
        // The run-time array length is this plus 6; each type's readers and fields must stay
        // within it.
        switch(templateID)
        {
        case 212:
            return 22;

        case 205:
            return 19;

        case 216:
            return 22;

        case 214:
            return 16;

        case 219:
            return 7;

        case 202:
            return 16;

        case 209:
            return 24;

        case 210:
            return 20;

        case 217:
            return 23;

        case 218:
            return 21;

        case 213:
            return 18;

        case 220:
            return 11;

        case 211:
            return 18;

        default:
            return 0;
        }
    }

    static boolean hasActive(int layerID)
    {
        // Layers 2 and 24, suppressDialog, and states 3, 83, 84 and 86 count as active; states 71,
        // 98, 33, 34, 44 and 85 count as not active.
        if(layerID == 2 || layerID == 24 || suppressDialog || GameState.currentState == 3 || GameState.currentState == 84 || GameState.currentState == 86 || GameState.currentState == 83)
            return true;
        if(GameState.currentState == 71 || GameState.currentState == 98 || GameState.currentState == 33 || GameState.currentState == 34 || GameState.currentState == 44 || GameState.currentState == 85)
            return false;

        // Otherwise active means some region in any of the three lists has a colorMode other than
        // 3 and belongs to RenderConstants.activeGroup.
        for(int i = 0; i < 3; i++)
        {
            for(int j = HitRegion.regionsByLayer[i].size() - 1; j >= 0; j--)
            {
                HitRegion touch = HitRegion.get(i, j);
                if(touch.colorMode != 3 && touch.group == RenderConstants.activeGroup)
                    return true;
            }
        }
        return false;
    }

    static void switchLayer(int newLayer)
    {
        // Switching to the layer already active keeps its instances and regions; switchLayerInit
        // rebuilds them anyway.
        if(activeLayer == newLayer)
            return;
        activeLayer = newLayer;
        // Old regions and input are cleared first, then every element gets a new instance (or
        // null) and its regions.
        HitRegion.clear();
        GameState.resetInput();
        int tmp = layerTemplates[newLayer].length;
        int m=0;
        for(m = 0; m < tmp; m++)
        {
            instances[m] = createInstance(layerTemplates[newLayer][m]);
            buildElement(instances[m], m, layerTemplates[newLayer][m], null);
        }
    }

    static void drawLayer(int layerID)
    {
        int tmp = layerTemplates[layerID].length;
        int m=0;
        // Layer 41 records its first three elements once into sprites[5] batches and replays them
        // on later frames.
        if(layerID == 41)
        {
            if(savedHandle == -1)
            {
				// Record the first three elements once, then replay the recording
                savedHandle = sprites[5].beginRecord();
                // The first recording holds elements 0 to 2, the second the same three plus the
                // instance of element 40.
                for(m = 0; m < 3; m++)
                    drawNormal(layerID, m, 0, 0);

                sprites[5].endRecord();
                savedHandle = sprites[5].beginRecord();
                for(m = 0; m < 3; m++)
                    drawNormal(layerID, m, 0, 0);
                drawInstance(41, 40, 0, 0);
                sprites[5].endRecord();
            } else
            if(GameState.screenMode != 99 || Board.mode2 == 8 && GameState.screenMode != 99)
            {
                // Recording 1 is played when showAltHud is set and Board.mode2 is not 1, 2 or 9,
                // and not 8 while altHudLocked; recording 0 otherwise. Element 2 is drawn again on
                // top while the pointer is over element 3.
                if(GameState.showAltHud && Board.mode2 != 1 && Board.mode2 != 2 && Board.mode2 != 9 && (Board.mode2 != 8 || !GameState.altHudLocked))
                    sprites[5].playRecord(1);
                else
                    sprites[5].playRecord(0);
                if(checkPopup())
                    drawNormal(layerID, 2, 0, 0);
            } else
            {
                drawNormal(layerID, 2, 0, 0);
            }
            // The rest of layer 41 draws normally.
            for(m = 3; m < tmp; m++)
                drawNormal(layerID, m, 0, 0);
        } else
        {
            for(m = 0; m < tmp; m++)
                if(layerTemplates[layerID][m][2] <= GameState.getDisplayWidth() && layerTemplates[layerID][m][3] <= GameState.getDisplayHeight())
                    drawNormal(layerID, m, 0, 0);
        }
    }

    static void setElement(int layerID, int item, boolean enable)
    {
        setVisibleFlag(layerID, item, enable, null);
    }

    static void init()
    {
        // 123 layer slots, 22 sprites, three region lists and 550 id flags are allocated here;
        // this must run before any layer is loaded.
        layerTemplates = new short[123][][];
        layerTemplatesRaw = new short[123][][];
        for(int i = 0; i < 123; i++)
        {
            layerTemplates[i] = null;
            layerTemplatesRaw[i] = null;
        }

        sprites = new Sprite[22];
        for(int i = 0; i < 22; i++)
            sprites[i] = null;

        HitRegion.regionsByLayer = new Vector[3];
        for(int i = 0; i < 3; i++)
            HitRegion.regionsByLayer[i] = new Vector();

        HitRegion.usedIds = new byte[550];
        for(int i = 0; i < 550; i++)
            HitRegion.usedIds[i] = 0;
    }

    static void loadSprites()
    {
        // Opens pack /4 and loads sprite 0, which loadSpriteGroup leaves out.
        ResourcePack.openPack("/4");
        sprites[0] = GameState.loadSprite(0);
    }

    static void loadSpriteGroup()
    {
        // Loads sprites 1 to 20 except 7, 14, 15, 17, and 18 on low memory; sprites already loaded
        // are kept, and each loaded one is set to palette 0.
        for(int i = 0; i < 21; i++)
            if(i != 7 && i != 17 && (i != 18 || !GameState.lowMemory) && i != 0 && i != 15 && i != 14)
            {
                if(sprites[i] == null)
                    sprites[i] = GameState.loadSprite(i);
                if(sprites[i] != null)
                    sprites[i].setPalette(0);
            }

    }

    static void loadGroupB()
    {
        // Loads the sprites whose table row has 1 in column 1, using the id in column 0.
        for(int i = 0; i < 22; i++)
            if(GameTimer.spriteLoadTable[i][1] == 1)
            {
                int spr1 = GameTimer.spriteLoadTable[i][0];
                if(sprites[spr1] == null)
                    sprites[spr1] = GameState.loadSprite(spr1);
                sprites[spr1].setPalette(0);
            }

    }

    static void handleDefault()
    {
        // A queued sound, when set, replaces everything else.
        if(pendingAction != -1)
        {
            if(pendingAction == -2)
            {
                pendingAction = -1;
            } else
            {
                GameState.playSound(pendingAction);
                pendingAction = -1;
            }
        } else
        {
            // On screen 19 with nothing selected, sound 10 plays.
            if(GameState.getScreenId() == 19)
                if(GameState.selectedItem == null)
                    GameState.playSound(10);
            if(GameState.selectedItem != null)
            {
                // The selected item's id is taken as a touch area index on the active layer; for a
                // rectangle touch area, fields 12 and 13 are its linked sprite element and label,
                // which choose the sound.
                int layerIdx = activeLayer;
                int elementIdx = GameState.selectedItem.id;
                int type = getField(layerIdx, elementIdx, 12);
                int action = getField(layerIdx, elementIdx, 13);
                handleAction(layerIdx, type, action);
            }
        }
    }

    private static void popPending()
    {
        // Shifts the queue down by one; it needs pendingCount of at least 1, as 0 makes the last
        // index -1 and throws.
        pendingTexts[0] = null;
        for(int i = 1; i < pendingCount; i++)
        {
            pendingTexts[i - 1] = pendingTexts[i];
        }

        pendingTexts[pendingCount - 1] = null;
        pendingCount--;
    }

    private static boolean hasPendingText()
    {
        // Only a second text counts as pending; the head alone does not.
        return pendingTexts[1] != null;
    }

    public static void resetTextCache()
    {
        // Drops every font's cache; the arrays are allocated again on the next cached draw.
        textCache = new String[5][];
        textCacheKeys = new int[5][];
        textCacheCursor = new int[5];
    }

    public static void showDialog()
    {
        // Marks the dialog open before showing it with the stored title and text.
        GameState.setDialogOpen(true);
        Dialog.show(GameState.dialogTitle, GameState.dialogText);
    }

    public static boolean checkPopup()
    {
        // With the pointer up and either coordinate 0 there is no touch to test.
        if(!GameState.pointerPressed && (GameState.pointerX == 0 || GameState.pointerY == 0))
            return false;
        if(popupW == 0)
        {
            popupX = getField(41, 3, 2);
            popupY = getField(41, 3, 3);
            popupW = getField(41, 3, 5);
            popupH = getField(41, 3, 6);
        }
        // True when either the press point or the current pointer lies inside the rectangle.
        return GameState.isPointInRect(GameState.pressX, GameState.pressY, popupX, popupY, popupW, popupH) || GameState.isPointInRect(GameState.pointerX, GameState.pointerY, popupX, popupY, popupW, popupH);
    }

    static void switchLayerInit(int nLayerId, boolean par0)
    {
        // Same rebuild as switchLayer without the same-layer check; par0 is not used.
        activeLayer = nLayerId;
        HitRegion.clear();
        GameState.resetInput();
        int tmp = layerTemplates[nLayerId].length;
        int m=0;
        for(m = 0; m < tmp; m++)
        {
            instances[m] = createInstance(layerTemplates[nLayerId][m]);
            buildElement(instances[m], m, layerTemplates[nLayerId][m], null);
        }
    }

    static void drawTemplate(int layerID, int elementIndex, int posX, int posY, int color)
    {
        // Fills with a forced 0xRRGGBB colour, or with the template colour when color is -1.
        drawRectFill(layerTemplates[layerID][elementIndex], posX, posY, color);
    }

    static void setField(int layerID, int elementIndex, int fieldIndex, int value)
    {
        HitRegion touch = null;
        // Only element indexes flagged in usedIds are searched; the lists are scanned from the end
        // and the first region with this id is handed to setValue.
        if(HitRegion.usedIds[elementIndex] != 0)
        {
            for(int i = 0; i < 3; i++)
            {
                for(int j = HitRegion.regionsByLayer[i].size() - 1; j >= 0; j--)
                {
                    touch = HitRegion.get(i, j);
                    if(touch.id == elementIndex)
                    {
                        // The instance passed is instances[elementIndex], which belongs to the
                        // active layer.
                        setValue(layerID, elementIndex, fieldIndex, value, instances[elementIndex], touch);
                        return;
                    }
                }
            }
        }
        touch = null;
        setValue(layerID, elementIndex, fieldIndex, value, instances[elementIndex], touch);
    }

    public static void drawAtPos(int layer, int elementIndex, int x, int y)
    {
        short w = layerTemplates[layer][elementIndex][5];
        short h = layerTemplates[layer][elementIndex][6];
        // Replaces the clip with the element's rectangle at the offset; nothing is drawn.
        Painter.setClip(layerTemplates[layer][elementIndex][2] + x, layerTemplates[layer][elementIndex][3] + y, w, h);
    }

    /**
     * Sets the font of a text element. Each text type keeps its font in its own field: 209 and
     * 217 in field 7, 210, 211 and 213 in field 5. Other types have no font and are left as they
     * are. A marquee (211) re-measures its text when its layer is next made active.
     */
    static void setElementFont(int layerID, int elementIndex, int font)
    {
        short element[] = layerTemplates[layerID][elementIndex];
        if(element == null)
            return;
        switch(element[0])
        {
        case 209:
        case 217:
            setField(layerID, elementIndex, 7, font);
            break;

        case 210:
        case 211:
        case 213:
            setField(layerID, elementIndex, 5, font);
            break;

        default:
            break;
        }
    }

    /**
     * Shows an icon in a sprite element: the icon is the frame (205) or anim (212) kept in field 6,
     * and the element is drawn with it at its own position.
     */
    static void showIcon(int icon, int layerID, int elementIndex)
    {
        setField(layerID, elementIndex, 6, icon);
        drawElement(layerID, elementIndex, 0, 0, false);
    }

    /**
     * Draws the label element with the string of text id textId in place of its own text.
     */
    static void drawTextId(int textId, int layerID, int elementIndex, int posX, int posY)
    {
        drawTextAt4(GameState.getText(textId), layerID, elementIndex, posX, posY);
    }

    /**
     * First half of a screen's per-frame update on a layer, before the screen acts on its input:
     * every element of the layer advances by the frame time (animations, tickers, scroll areas),
     * and the touched region shows pressed (1) while the finger holds it or released (2) once the
     * tap completes, otherwise normal (0). The screen puts the region back to 0 after acting on it.
     */
    static void beginTouchAreas(int layerID, HitRegion touched)
    {
        int count = layerTemplates[layerID].length;
        for(int m = 0; m < count; m++)
            advanceById(m, layerTemplates[layerID][m], GameState.frameDelta);
        if(touched != null)
        {
            int state = touched.colorMode;
            // colorMode 1 or 2 passes through as the button state; any other value shows the
            // normal state.
            renderAll(layerID, touched.id, state == 1 || state == 2 ? state : 0);
        }
    }

    /**
     * Second half of the per-frame update, after the screen has acted on its input: the feedback
     * sound plays once for a completed tap on the region, or the sound the screen queued in
     * pendingAction plays in its place.
     */
    static void endTouchAreas(int layerID, HitRegion touched)
    {
        // A queued sound plays even when no region was touched.
        if(pendingAction != -1 || touched != null && GameState.pollAction() == GameState.ACTION_TAP)
            handleDefault();
    }

    /**
     * Both halves at once, for screens that update the layer in a single call before acting on
     * their input.
     */
    static void updateTouchAreas(int layerID, HitRegion touched)
    {
        beginTouchAreas(layerID, touched);
        endTouchAreas(layerID, touched);
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    static void setVisible(int a0, int a1, boolean a2) {
        // Sets the visibility field; a touch area is also switched on or off in HitRegion.
        setElement(a0, a1, a2);
    }
    static void drawElement(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void setParam(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    static void setText(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static short getParam(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void setEnabled(int a0, int a1, boolean a2) {
        setElement(a0, a1, a2);
    }
    /** A text box (209) draws through drawTextAt, a label through drawTextAt4. */
    static void drawText(String a0, int a1, int a2, int a3, int a4) {
        // Only a 209 text box is wrapped in its box; every other type goes to the label path,
        // which reads label fields.
        if (layerTemplates[a1][a2][0] == 209)
            drawTextAt(a0, a1, a2, a3, a4);
        else
            drawTextAt4(a0, a1, a2, a3, a4);
    }
    static short getElementParam(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static short getProperty(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void setElementParam(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    static void setElementProp(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    /**
     * Draws the element at the offset; nothing is stored.
     */
    static void setImage(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawItem(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void setItemVisible(int a0, int a1, boolean a2) {
        setElement(a0, a1, a2);
    }
    static void setElementVisible(int a0, int a1, boolean a2) {
        setElement(a0, a1, a2);
    }
    static void setProperty(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    /**
     * Field 10, a drag area's page counter.
     */
    static int getScrollDelta(int a0, int a1) {
        return getCounter(a0, a1);
    }
    static short getElementProperty(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    /**
     * Draws the label with text a0 at 0,0 right now; nothing is stored in the template.
     */
    static void setElementText(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static void setCellVisible(int a0, int a1, boolean a2) {
        setElement(a0, a1, a2);
    }
    static void setFrame(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    static void setElementEnabled(int a0, int a1, boolean a2) {
        setElement(a0, a1, a2);
    }
    /**
     * Field 14, a drag area's dragging flag.
     */
    static boolean isDragging(int a0, int a1) {
        return isFlagSet(a0, a1);
    }
    /**
     * Zeroes the drag area's page counter.
     */
    static void resetScroll(int a0, int a1) {
        resetCounter(a0, a1);
    }
    static void drawElementAt(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void markElement(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawSprite(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    /**
     * Four-argument form: goes through setField, unlike the six-argument setValue, which takes the
     * instance and region from its caller.
     */
    static void setValue(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    static void setLabel(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    static short[][] getLayerData(int a0) {
        return getLayer(a0);
    }
    static void setItemEnabled(int a0, int a1, boolean a2) {
        setElement(a0, a1, a2);
    }
    /**
     * Fills the element's rectangle with colour a4; no text colour is set.
     */
    static void setTextColor(int a0, int a1, int a2, int a3, int a4) {
        drawTemplate(a0, a1, a2, a3, a4);
    }
    static short getAnchor(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void setString(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static void drawText(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static void drawElementFrame(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void setCellParam(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    /**
     * Drag offset along the scroll axis.
     */
    static int getScrollOffset(int a0, int a1) {
        return getValueA(a0, a1);
    }
    static void load(int a0) {
        loadLayer(a0);
    }
    static short getItemProperty(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static int getDelta(int a0, int a1) {
        return getCounter(a0, a1);
    }
    static short getElementProp(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static boolean isScrolling(int a0, int a1) {
        return isFlagSet(a0, a1);
    }
    static void drawText(String a0, int a1, int a2, int a3) {
        drawTextLine(a0, a1, a2, a3);
    }
    /**
     * Loads the layer; it does not make it active.
     */
    static void beginLayer(int a0) {
        loadLayer(a0);
    }
    static int getTextWidth(int a0, String a1) {
        return measureText(a0, a1);
    }
    static void drawHighlightedText(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    /**
     * Sets the button look (0, 1 or 2) of touch area a1 with the active layer's instances.
     */
    static void setElementState(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void draw(int a0) {
        drawLayer(a0);
    }
    static void initLayout(int a0) {
        switchLayer(a0);
    }
    static void drawLayout(int a0) {
        drawLayer(a0);
    }
    /**
     * Field 7 of the element.
     */
    static int getRowHeight(int a0, int a1) {
        return getTag(a0, a1);
    }
    static void setElementFlag(int a0, int a1, boolean a2) {
        setElement(a0, a1, a2);
    }
    /**
     * Makes the layer active, building its instances and regions; nothing is closed.
     */
    static void endLayer(int a0) {
        switchLayer(a0);
    }
    static short getCellCoord(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static short getBaseParam(int a0, int a1, int a2) {
        return getBaseField(a0, a1, a2);
    }
    static int getItemHeight(int a0, int a1) {
        return getTag(a0, a1);
    }
    static void drawMark(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void initScreen(int a0) {
        switchLayer(a0);
    }
    static void drawLabel(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static int getScrollPixels(int a0, int a1) {
        return getValueA(a0, a1);
    }
    static void showElement(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static short getSliderValue(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static int getCellHeight(int a0, int a1) {
        return getTag(a0, a1);
    }
    static short getX(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void setSlot(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    static int getItemSize(int a0, int a1) {
        return getTag(a0, a1);
    }
    static void initLayer(int a0) {
        switchLayer(a0);
    }
    static void drawTextColored(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    /**
     * Draws the label with its stored text and colour; nothing is cleared.
     */
    static void clearText(int a0, int a1) {
        drawAt1(a0, a1);
    }
    static void openLayer(int a0) {
        loadLayer(a0);
    }
    /**
     * Only sets the clip to the element's rectangle.
     */
    static void clipToElement(int a0, int a1) {
        drawSimple(a0, a1);
    }
    static void drawElementText(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static void setItemValue(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    static void registerGrid(int a0) {
        switchLayer(a0);
    }
    static boolean isHeld(int a0, int a1) {
        return isFlagSet(a0, a1);
    }
    static void consumeDelta(int a0, int a1) {
        resetCounter(a0, a1);
    }
    static void drawString(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static short getIntValue(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static short getShortValue(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void setStateImage(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawString(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextCentered(a0, a1, a2, a3, a4, a5);
    }
    static void drawTextShifted(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static void drawTextAtY(String a0, int a1, int a2, int a3) {
        drawTextLine(a0, a1, a2, a3);
    }
    static int getScrollIndex(int a0, int a1) {
        return getCounter(a0, a1);
    }
    /**
     * Makes layer a0 active; this is not the table setup done by init().
     */
    static void init(int a0) {
        switchLayer(a0);
    }
    static void beginPanel(int a0) {
        loadLayer(a0);
    }
    static void endPanel(int a0) {
        switchLayer(a0);
    }
    static void beginDraw(int a0) {
        drawLayer(a0);
    }
    static short getElementValue(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void drawFrame(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void loadScreen(int a0) {
        loadLayer(a0);
    }
    static void setLabel(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static void initGrid(int a0) {
        loadLayer(a0);
    }
    static void paintGrid(int a0) {
        drawLayer(a0);
    }
    static void resetLayout(int a0) {
        loadLayer(a0);
    }
    static void drawMenu(int a0) {
        drawLayer(a0);
    }
    static void setStringColored(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    static void drawHeader(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    /**
     * Draws the element; nothing is cleared.
     */
    static void clearSlot(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawRowText(String a0, int a1, int a2, int a3) {
        drawTextLine(a0, a1, a2, a3);
    }
    static void drawAnchoredText(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    /**
     * Uses the instance array given instead of the active layer's.
     */
    static void updateHitState(int a0, int a1, int a2, SpriteInstance[] a3) {
        setButtonState(a0, a1, a2, a3);
    }
    static int getScrollStep(int a0, int a1) {
        return getCounter(a0, a1);
    }
    static void drawElement(int a0, int a1) {
        drawAt0(a0, a1);
    }
    /**
     * Advances the layer with a1 as the step value, then runs the screen 19 prompt check.
     */
    static void beginUpdate(int a0, int a1) {
        refreshAll(a0, a1);
    }
    /**
     * Plays the pending or selected feedback sound; both arguments are unused.
     */
    static void endUpdate(int a0, int a1) {
        handleBack(a0, a1);
    }
    static int getScrollPosition(int a0, int a1) {
        return getValueA(a0, a1);
    }
    static void prepareLayout(int a0) {
        switchLayer(a0);
    }
    static void paintLayout(int a0) {
        drawLayer(a0);
    }
    static void markItem(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void loadLayout(int a0) {
        loadLayer(a0);
    }
    static void setElementValue(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    static void showMarker(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static int prepareText(int a0, String a1) {
        return measureText(a0, a1);
    }
    static void drawElementBackground(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawHighlight(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void flushLayer(int a0) {
        drawLayer(a0);
    }
    static void drawButton(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawIcon(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    /**
     * Draws the element at the offset; the template position is not changed.
     */
    static void setPosition(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void setComponentEnabled(int a0, int a1, boolean a2) {
        setElement(a0, a1, a2);
    }
    static int getRowWidth(int a0, int a1) {
        return getTag(a0, a1);
    }
    static void beginScreen(int a0) {
        loadLayer(a0);
    }
    static void endScreen(int a0) {
        switchLayer(a0);
    }
    static void setTextAt(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static void updateScreen(int a0, int a1) {
        handleSelect(a0, a1);
    }
    static short getResourceParam(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void applyLayout(int a0, int a1) {
        handleSelect(a0, a1);
    }
    static void openMenu(int a0) {
        loadLayer(a0);
    }
    static void buildMenu(int a0) {
        switchLayer(a0);
    }
    /** Takes the scroll steps counted on the element: gives them and clears the count. */
    static int consumeScroll(int a0, int a1) {
        int steps = getCounter(a0, a1);
        resetCounter(a0, a1);
        return steps;
    }
    static void update(int a0, int a1) {
        handleSelect(a0, a1);
    }
    static void clipTo(int a0, int a1) {
        drawSimple(a0, a1);
    }
    static void drawLabel(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    static short getRowY(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void beginScrollArea(int a0, int a1) {
        drawSimple(a0, a1);
    }
    static short getItemParam(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void setItemParam(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    static int getScrollBase(int a0, int a1) {
        return getValueA(a0, a1);
    }
    /**
     * The boolean is not used.
     */
    static void setLayerActive(int a0, boolean a1) {
        switchLayerInit(a0, a1);
    }
    /**
     * Visible size over page size, rounded.
     */
    static int getVisibleRowCount(int a0, int a1) {
        return getRatio(a0, a1);
    }
    static void updateScroll(int a0, int a1) {
        drawSimple(a0, a1);
    }
    static void layoutLayer(int a0) {
        switchLayer(a0);
    }
    static int getScrollRows(int a0, int a1) {
        return getCounter(a0, a1);
    }
    static void dimElement(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawItemIcon(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void setCellPosition(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    /**
     * Plays the pending or selected feedback sound.
     */
    static void commitAction() {
        handleDefault();
    }
    static void loadMenu(int a0) {
        loadLayer(a0);
    }
    static void initMenu(int a0) {
        switchLayer(a0);
    }
    static void paintLayer(int a0) {
        drawLayer(a0);
    }
    static void drawSeparator(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static int getCellSize(int a0, int a1) {
        return getTag(a0, a1);
    }
    static int getCount(int a0, int a1) {
        return getCounter(a0, a1);
    }
    /**
     * Reads the visibility field, true when it is 1.
     */
    static boolean hasInput(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static void drawColoredText(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    static boolean isScrollActive(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static void commitScroll(int a0, int a1) {
        resetCounter(a0, a1);
    }
    static void reset(int a0) {
        switchLayer(a0);
    }
    static void drawElementScaled(int a0, int a1, int a2, int a3, float a4, float a5) {
        drawScaled(a0, a1, a2, a3, a4, a5);
    }
    static int getDragDelta(int a0, int a1) {
        return getCounter(a0, a1);
    }
    static void select(int a0) {
        loadLayer(a0);
    }
    static void layoutTextAt(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    static short getShort(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void drawText(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextCentered(a0, a1, a2, a3, a4, a5);
    }
    static short measureSpan(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void setButtonState(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void paint(int a0) {
        drawLayer(a0);
    }
    static void beginFrameUpdate(int a0, int a1) {
        refreshAll(a0, a1);
    }
    static boolean hasTouch(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static int getTouchDelta(int a0, int a1) {
        return getCounter(a0, a1);
    }
    static boolean isTouchHeld(int a0, int a1) {
        return isFlagSet(a0, a1);
    }
    static void consumeTouch(int a0, int a1) {
        resetCounter(a0, a1);
    }
    static short getRowX(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void drawLabelText(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static void paintElement(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void loadSection(int a0) {
        loadLayer(a0);
    }
    static void paintSection(int a0) {
        drawLayer(a0);
    }
    static void setLabelText(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static void setTextBox(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt(a0, a1, a2, a3, a4);
    }
    static void openScreen(int a0) {
        loadLayer(a0);
    }
    static void updateLayout(int a0, int a1) {
        handleSelect(a0, a1);
    }
    static int getVisibleRows(int a0, int a1) {
        return getRatio(a0, a1);
    }
    static void drawItem(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void setScrollEnabled(int a0, int a1, boolean a2) {
        setElement(a0, a1, a2);
    }
    static void drawLabel(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void drawAnimatedElement(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static short positionOf(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static short getLayerAttribute(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void drawElementBox(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawScreen(int a0) {
        drawLayer(a0);
    }
    /** Makes layer a0 the active one and draws it: the back a list screen draws its rows over. */
    static void resetLayer(int a0) {
        switchLayer(a0);
        drawLayer(a0);
    }
    static void drawTextCell(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static void drawElementTop(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawTextAt(String a0, int a1, int a2, int a3) {
        drawTextLine(a0, a1, a2, a3);
    }
    static void showText(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static void drawLabel(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static short getCellCount(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static void drawNumberAt(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static boolean isTouched(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static void drawElementText(String a0, int a1, int a2, int a3) {
        drawTextLine(a0, a1, a2, a3);
    }
    /**
     * Draws the element; nothing is stored.
     */
    static void setBadge(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void resetSlide(int a0, int a1) {
        resetCounter(a0, a1);
    }
    static short getDefaultParam(int a0, int a1, int a2) {
        return getBaseField(a0, a1, a2);
    }
    static void resetDrag(int a0, int a1) {
        resetCounter(a0, a1);
    }
    static short getFrameCoord(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static short getModuleCoord(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    /**
     * Makes the layer active, building its instances and regions.
     */
    static void closeLayer(int a0) {
        switchLayer(a0);
    }
    static int readDelta(int a0, int a1) {
        return getCounter(a0, a1);
    }
    static void drawTag(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void showSlot(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void resetElement(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void drawLayer(int a0, int a1) {
        drawAt0(a0, a1);
    }
    /**
     * With a region given, the touch area is not toggled in HitRegion.
     */
    static void applyVisibility(int a0, int a1, boolean a2, HitRegion a3) {
        setVisibleFlag(a0, a1, a2, a3);
    }
    static short getRawShort(int a0, int a1, int a2) {
        return getBaseField(a0, a1, a2);
    }
    static int readValue(int a0, int a1) {
        return getCounter(a0, a1);
    }
    /**
     * Only sets the clip to the element's rectangle; no flag is written.
     */
    static void setFlag(int a0, int a1) {
        drawSimple(a0, a1);
    }
    /**
     * Zeroes field 10.
     */
    static void clearFlag(int a0, int a1) {
        resetCounter(a0, a1);
    }
    static int getValueB(int a0, int a1) {
        return getTag(a0, a1);
    }
    static int getValueC(int a0, int a1) {
        return getRatio(a0, a1);
    }
    static void applyAttribute(int a0, int a1, int a2, int a3, SpriteInstance a4, HitRegion a5) {
        setValue(a0, a1, a2, a3, a4, a5);
    }
    static void layoutText(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt(a0, a1, a2, a3, a4);
    }
    /**
     * Plays the feedback sound for element a1, with a2 as the atype element.
     */
    static void selectLayer(int a0, int a1, int a2) {
        handleAction(a0, a1, a2);
    }
    static void clearScroll(int a0, int a1) {
        resetCounter(a0, a1);
    }
    static void drawWrappedText(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt(a0, a1, a2, a3, a4);
    }
    static void setItemLabel(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static void drawTextAligned(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    static boolean hasScroll(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static void drawTextBox(String a0, int a1, int a2, int a3, int a4) {
        drawTextTo(a0, a1, a2, a3, a4);
    }
    static void setRowY(int a0, int a1, int a2) {
        // Moves field 3 of element a1 on layer 81 by a2; a0 is not used.
        adjustField(a0, a1, a2);
    }
    static int measureWidth(int a0, String a1) {
        return measureText(a0, a1);
    }
    /**
     * Draws the element scaled; no offset is stored.
     */
    static void setSpriteOffset(int a0, int a1, int a2, int a3, float a4, float a5) {
        drawScaled(a0, a1, a2, a3, a4, a5);
    }
    static void drawTextBlock(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt(a0, a1, a2, a3, a4);
    }
    static boolean isVisible(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static void drawLabel(String a0, int a1, int a2, int a3) {
        drawTextLine(a0, a1, a2, a3);
    }
    static void resetSection(int a0) {
        switchLayer(a0);
    }
    static void setSectionVisible(int a0, boolean a1) {
        switchLayerInit(a0, a1);
    }
    static void drawElementIcon(int a0, int a1) {
        drawAt0(a0, a1);
    }
    /**
     * a1 is not used; a2 is the step value.
     */
    static void updateElements(int a0, int a1, int a2) {
        refreshLayer(a0, a1, a2);
    }
    static boolean isOverlay(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static void finishUpdate() {
        handleDefault();
    }
    static void drawSingleElement(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void updateInput(int a0, int a1) {
        handleSelect(a0, a1);
    }
    /**
     * True when a touch region of the active group is live, or by the fixed layer and state rules
     * of hasActive.
     */
    static boolean isLayerActive(int a0) {
        return hasActive(a0);
    }
    static boolean hasScrollList(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static void updateEffects(int a0, int a1) {
        handleSelect(a0, a1);
    }
    static void drawString(String a0, int a1, int a2, int a3) {
        drawTextLine(a0, a1, a2, a3);
    }
    /**
     * Returns hasActive unchanged, so true means a region is active.
     */
    static boolean isLayerIdle(int a0) {
        return hasActive(a0);
    }
    static boolean isListTouched(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static void resetScrollDelta(int a0, int a1) {
        resetCounter(a0, a1);
    }
    static void drawPanel(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static boolean isLayerReady(int a0) {
        return hasActive(a0);
    }
    static boolean isElementTouched(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static boolean isElementDragged(int a0, int a1) {
        return isFlagSet(a0, a1);
    }
    static void setLayerAttribute(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    static boolean isScrollReleased(int a0, int a1) {
        return isFlagSet(a0, a1);
    }
    static void drawText(String a0, int a1, int a2, int a3, int a4, int a5, int a6, boolean a7, int a8) {
        drawTextBatch(a0, a1, a2, a3, a4, a5, a6, a7, a8);
    }
    static void drawElementTextAligned(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    static void setupLayer(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void showItem(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void setSpriteFrame(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    /**
     * a4 forces drawing when the element is hidden; no highlight is drawn.
     */
    static void drawItemHighlighted(int a0, int a1, int a2, int a3, boolean a4) {
        drawElement(a0, a1, a2, a3, a4);
    }
    static void drawItemFrame(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void drawItemOverlay(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void setItemText(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static int getVisibleCount(int a0, int a1) {
        return getRatio(a0, a1);
    }
    static void setLayerTint(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void setAllVisible(int a0, boolean a1) {
        switchLayerInit(a0, a1);
    }
    static int getScrollPos(int a0, int a1) {
        return getCounter(a0, a1);
    }
    static void drawChildren(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void update(int a0, int a1, int a2) {
        refreshLayer(a0, a1, a2);
    }
    static void drawHighlight(int a0, int a1, int a2, int a3, boolean a4) {
        drawElement(a0, a1, a2, a3, a4);
    }
    static void drawTextRow(String a0, int a1, int a2, int a3) {
        drawTextLine(a0, a1, a2, a3);
    }
    static void updateAnimations() {
        handleDefault();
    }
    /**
     * Drops the text batch cache.
     */
    static void clearCache() {
        resetTextCache();
    }
    /**
     * Draws layer 23 element 13 whatever a1 and a2 are.
     */
    static void drawScrollingText(String a0, int a1, int a2) {
        drawTextSpecial(a0, a1, a2);
    }
    static void resetMenus() {
        resetTextCache();
    }
    /**
     * Takes a point, not a layer and element: x within layer 43 element 10, or -1.
     */
    static int getSliderOffset(int a0, int a1) {
        return getRowIndex(a0, a1);
    }
    static void refreshElement(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void setAllEnabled(int a0, boolean a1) {
        switchLayerInit(a0, a1);
    }
    static void drawElementBase(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void drawElementForced(int a0, int a1, int a2, int a3, boolean a4) {
        drawElement(a0, a1, a2, a3, a4);
    }
    static int getCellWidth(int a0, int a1) {
        return getTag(a0, a1);
    }
    static int getScrollRemainder(int a0, int a1) {
        return getValueA(a0, a1);
    }
    static void resetClip(int a0, int a1) {
        drawSimple(a0, a1);
    }
    static int getScrollRow(int a0, int a1) {
        return getCounter(a0, a1);
    }
    static void beginClip(int a0, int a1) {
        drawSimple(a0, a1);
    }
    static void setSlide(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawElementValue(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    static void drawFontString(int a0, String a1, int a2, int a3, int a4) {
        drawFontText(a0, a1, a2, a3, a4);
    }
    static void drawElementString(String a0, int a1, int a2, int a3) {
        drawTextLine(a0, a1, a2, a3);
    }
    static void drawDivider(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void drawTextFitted(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static void drawElementAnim(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void endDragFrame(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void drawString(int a0, String a1, int a2, int a3, int a4) {
        drawFontText(a0, a1, a2, a3, a4);
    }
    /**
     * Draws the element; its visibility is not changed.
     */
    static void enableElement(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void setText(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static int getSlotCount(int a0, int a1) {
        return getValueA(a0, a1);
    }
    static int getSlotStride(int a0, int a1) {
        return getTag(a0, a1);
    }
    static void resetSlots(int a0, int a1) {
        drawSimple(a0, a1);
    }
    static void drawStringCentered(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    /** The rows a list's scroll area shows (its list screens' row count). */
    static int readCounter(int a0, int a1) {
        return getRatio(a0, a1);
    }
    static boolean hasSlots(int a0, int a1) {
        return isPressed(a0, a1);
    }
    static boolean isDirty(int a0, int a1) {
        return isFlagSet(a0, a1);
    }
    static void clearDirty(int a0, int a1) {
        resetCounter(a0, a1);
    }
    static void drawLayerAt(int a0, int a1, int a2, int a3, float a4, float a5) {
        drawScaled(a0, a1, a2, a3, a4, a5);
    }
    static int getFrame(int a0, int a1) {
        return getRatio(a0, a1);
    }
    static void beginFrame(int a0, int a1) {
        refreshAll(a0, a1);
    }
    static void endFrame(int a0, int a1) {
        handleBack(a0, a1);
    }
    static void updateLayer(int a0, int a1) {
        handleSelect(a0, a1);
    }
    static void updateMenu(int a0, int a1) {
        handleSelect(a0, a1);
    }
    static void beginGridUpdate(int a0, HitRegion a1) {
        beginTouchAreas(a0, a1);
    }
    static void beginTouch(int a0, HitRegion a1) {
        beginTouchAreas(a0, a1);
    }
    static void handleInputBegin(int a0, HitRegion a1) {
        beginTouchAreas(a0, a1);
    }
    static void endGridUpdate(int a0, HitRegion a1) {
        endTouchAreas(a0, a1);
    }
    static void endTouch(int a0, HitRegion a1) {
        endTouchAreas(a0, a1);
    }
    static void handleInputEnd(int a0, HitRegion a1) {
        endTouchAreas(a0, a1);
    }
    static void handleInput(int a0, HitRegion a1) {
        updateTouchAreas(a0, a1);
    }
    static void handleTouch(int a0, HitRegion a1) {
        updateTouchAreas(a0, a1);
    }
    static void processTouch(int a0, HitRegion a1) {
        updateTouchAreas(a0, a1);
    }
    static void updateButtons(int a0, HitRegion a1) {
        updateTouchAreas(a0, a1);
    }
    static void updateGrid(int a0, HitRegion a1) {
        updateTouchAreas(a0, a1);
    }
    static void updateTouchButtons(int a0, HitRegion a1) {
        updateTouchAreas(a0, a1);
    }
    /**
     * a1 is not used.
     */
    static void processInput(int a0, int a1, HitRegion a2) {
        updateTouchAreas(a0, a2);
    }
    static void activate(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void dispatchAction(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void handleElement(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void handleKey(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void releaseButton(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void releaseCell(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void releaseItem(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void resetButton(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void selectItem(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void setButtonFrame(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void setFocus(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void setItemState(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void setTouchState(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    static void triggerAction(int a0, int a1, int a2) {
        renderAll(a0, a1, a2);
    }
    /**
     * Draws one element; a5 draws it even when hidden.
     */
    static void applyFrame(int a0, SpriteInstance a1, short[] a2, int a3, int a4, boolean a5) {
        renderElement(a0, a1, a2, a3, a4, a5);
    }
    /**
     * Builds element a1; its regions go into a3 when a3 is not null.
     */
    static void bindSprite(SpriteInstance a0, int a1, short[] a2, Vector a3) {
        buildElement(a0, a1, a2, a3);
    }
    static SpriteInstance createSprite(short[] a0) {
        return createInstance(a0);
    }
    static void drawSpriteAt(SpriteInstance a0, short[] a1, int a2, int a3, float a4, float a5) {
        drawScaledElement(a0, a1, a2, a3, a4, a5);
    }
    /**
     * Advances the element one step; nothing is drawn.
     */
    static void drawSpriteState(SpriteInstance a0, short[] a1, int a2) {
        animateElement(a0, a1, a2);
    }
    /**
     * Draws a 212 element with its offsets; nothing is reset.
     */
    static void resetSprite(SpriteInstance a0, short[] a1, int a2, int a3) {
        moveSprite(a0, a1, a2, a3);
    }
    /**
     * Draws the layer; nothing is cleared.
     */
    static void clearLayer(int a0) {
        drawLayer(a0);
    }
    static short getLayerValue(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static short getPos(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static short getValue(int a0, int a1, int a2) {
        return getField(a0, a1, a2);
    }
    static int getScroll(int a0, int a1) {
        return getValueA(a0, a1);
    }
    static int layerPosition(int a0, int a1) {
        return getValueA(a0, a1);
    }
    static int layerSize(int a0, int a1) {
        return getTag(a0, a1);
    }
    /**
     * Draws the element at the offset; no offset is stored.
     */
    static void resetOffset(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void setOffset(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    static void setSlide2(int a0, int a1, int a2, int a3) {
        drawNormal(a0, a1, a2, a3);
    }
    /**
     * Draws the element at 0,0; no flag is set.
     */
    static void setFlagOn(int a0, int a1) {
        drawAt0(a0, a1);
    }
    static void setLayerFlag(int a0, int a1, boolean a2) {
        setElement(a0, a1, a2);
    }
    static void showTextScaled(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static void setBackdrop(int a0, int a1) {
        // Draws even when the element's visibility field is not 1.
        drawElement(a0, a1, 0, 0, true);
    }
    static void drawItemText(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static void drawTextClipped(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static void showLabel(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static boolean isElementActive(int a0, int a1) {
        return isPressed(a0, a1);
    }
    // The forms without a layer act on the active layer.
    static void drawPiece(String a0, int a1, int a2, int a3) {
        drawTextAt4(a0, activeLayer, a1, a2, a3);
    }
    static void drawTextStyled(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt2(a0, activeLayer, a1, a2, a3, a4);
    }
    static int getRowOffset(int a0) {
        return getValueA(activeLayer, a0);
    }
    static boolean isScrollPending(int a0) {
        return isFlagSet(activeLayer, a0);
    }
    static void drawHighlightedString(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    static void tick(int a0, int a1) {
        handleSelect(a0, a1);
    }
    static void beginLayerUpdate(int a0, int a1) {
        refreshAll(a0, a1);
    }
    static void tickBackground(int a0, int a1) {
        refreshAll(a0, a1);
    }
    static void endLayerUpdate(int a0, int a1) {
        handleBack(a0, a1);
    }
    static void tickForeground(int a0, int a1) {
        handleBack(a0, a1);
    }
    static void animateOut(int a0, int a1) {
        handleBack(a0, a1);
    }
    static void drawWrapped(String a0, int a1, int a2) {
        drawTextFor(a0, a1, a2);
    }
    static void drawBadge(int a0, int a1) {
        drawAt0(a0, a1);
    }
    /**
     * Sets field a2 of the element to a3.
     */
    static void setElementText(int a0, int a1, int a2, int a3) {
        setField(a0, a1, a2, a3);
    }
    /**
     * Advances the element through the active layer's instance at index a0.
     */
    static void updateScroll(int a0, short[] a1, int a2) {
        advanceById(a0, a1, a2);
    }
    static void showText(String a0, int a1, int a2, int a3, int a4, int a5) {
        drawTextAt2(a0, a1, a2, a3, a4, a5);
    }
    static void setItemLabel(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static void setTextAt(String a0, int a1, int a2, int a3, int a4) {
        drawTextAt4(a0, a1, a2, a3, a4);
    }
    static void drawTextCentered(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
    static void beginDraw(int a0, int a1) {
        refreshAll(a0, a1);
    }
    static void updateLayout(int a0, HitRegion a1) {
        updateTouchAreas(a0, a1);
    }
    static void update(int a0, HitRegion a1) {
        updateTouchAreas(a0, a1);
    }
    static void drawSprite(SpriteInstance a0, short[] a1, int a2, int a3) {
        drawSpriteElement(a0, a1, a2, a3);
    }
    static void setText(String a0, int a1, int a2, int a3) {
        drawTextLine(a0, a1, a2, a3);
    }
    static void drawTextAt(String a0, int a1, int a2) {
        drawTextIndexed(a0, a1, a2);
    }
}

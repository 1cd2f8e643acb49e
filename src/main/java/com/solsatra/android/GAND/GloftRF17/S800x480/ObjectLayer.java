/*
 * Wraps one GuiLayerManager layer group, named by groupId, and tracks its sprites and touch
 * widgets. load builds one SpriteInstance per template entry and offers each to bindSprite, which
 * can add HitRegion widgets to a Vector. Until load runs, and again after free, renderObjects and
 * widgets are null, so drawing, frame, setAttribute and touch calls throw. handleTouch turns the
 * press and hover positions in GameState, less the layer offset, into per-widget modes (0 idle, 1
 * hover, 2 pressed, 3 skipped) and records the active widget. Most other methods pass groupId and
 * an element index on to GuiLayerManager, and the short methods at the end each hand a call to one
 * of them.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

public final class ObjectLayer {

	int     offsetY;
	int     offsetX;
	/**
	 * Set by handleTouch to the widget pressed or hovered in its latest pass, or null when none
	 * was hit.
	 */
	HitRegion activeWidget;
	// activeWidget, under the name some screens read it by; set with it.
	HitRegion  activeRegion;
	/**
	 * Layer group passed to every GuiLayerManager call; the no-argument constructor leaves it at
	 * -1, so it must be set before use.
	 */
	int        groupId;
	private Vector widgets;
	private SpriteInstance[] renderObjects;

	public final boolean handleTouch() {
		boolean handled = false;
		boolean found = false;

		// Walk from the topmost widget down; only the first hit gets the pressed/hover state
		for(int i = widgets.size() - 1; i >= 0; --i) {
			HitRegion widget;
			if((widget = (HitRegion)widgets.elementAt(i)) != null) {
				// A mode-3 widget keeps its mode and only has its hit state cleared, so it is
				// never pressed or hovered.
				if(widget.colorMode == 3) {
					GuiLayerManager.updateHitState(groupId, widget.id, 0, renderObjects);
				} else if(!found && widget.contains(GameState.pressX - offsetX, GameState.pressY - offsetY)) {
					widget.colorMode = 2;
					handled = true;
					activeWidget = widget;
					activeRegion = activeWidget;
					found = true;
					GameState.selectedFlag = widget.flag;
					GuiLayerManager.updateHitState(groupId, widget.id, 2, renderObjects);
				} else if(!found && widget.contains(GameState.hoverX - offsetX, GameState.hoverY - offsetY)) {
					widget.colorMode = 1;
					handled = true;
					activeWidget = widget;
					activeRegion = activeWidget;
					found = true;
					GuiLayerManager.updateHitState(groupId, widget.id, 1, renderObjects);
				} else {
					widget.colorMode = 0;
					GuiLayerManager.updateHitState(groupId, widget.id, 0, renderObjects);
				}
			}
		}

		if(!found) {
			activeWidget = null;
			activeRegion = activeWidget;
		}

		return handled;
	}

	/**
	 * A widget is looked up only for element types 214 and 216, and its mode is switched before
	 * GuiLayerManager.applyVisibility applies the change.
	 */
	public final void setVisible(int index, boolean visible) {
		HitRegion widget = null;
		if(GuiLayerManager.getLayerData(groupId)[index][0] == 214 || GuiLayerManager.getLayerData(groupId)[index][0] == 216) {
			// The search stops at the first widget with this id; with no match it leaves widget at
			// the last element, hence the id check below.
			for(int i = 0; i < widgets.size(); ++i) {
				if((widget = (HitRegion)widgets.elementAt(i)).id == index) {
					break;
				}
			}

			// Hiding sets mode 3 so that handleTouch skips the widget. Showing it again resets it
			// to 0.
			// A touch area hidden when the layer was loaded is not among the widgets: none is set.
			if(widget != null && widget.id == index) widget.colorMode = !visible ? 3 : 0;
		}

		GuiLayerManager.applyVisibility(groupId, index, visible, widget);
	}
	
	public ObjectLayer() {
		groupId = -1;
		offsetX = 0;
		offsetY = 0;
	}

	public ObjectLayer(int groupId) {
		this.groupId = groupId;
		GuiLayerManager.select(this.groupId);
		offsetX = 0;
		offsetY = 0;
	}

	/**
	 * Afterwards isLoaded returns false, and load must run again before the layer is drawn or
	 * touched.
	 */
	public final void free() {
		if(renderObjects != null) {
			for(int i = 0; i < renderObjects.length; ++i) {
				renderObjects[i] = null;
			}
		}

		renderObjects = null;
		if(widgets != null) {
			widgets.removeAllElements();
		}

		widgets = null;
	}
    
	public final void drawAll() {
		int length = GuiLayerManager.getLayerData(groupId).length;
		for(int i = 0; i < length; ++i) {
			GuiLayerManager.drawSpriteState(renderObjects[i], GuiLayerManager.getLayerData(groupId)[i], GameState.tick);
		}

	}

	public final void drawString(String text, int index, int x, int y) {
		GuiLayerManager.drawText(text, groupId, index, x, y);
	}

	public final void drawString(String text, int index, int x, int y, int flags) {
		GuiLayerManager.layoutTextAt(text, groupId, index, x, y, flags);
	}

	public final short getAttribute(int index, int attribute) {
		return GuiLayerManager.getShort(groupId, index, attribute);
	}

	public final short getRawAttribute(int index, int attribute) {
		return GuiLayerManager.getRawShort(groupId, index, attribute);
	}
	
	public final void resetRange(int start, int end) {
		fillFrames(0, end, 0, 0);
	}

	/**
	 * Sets frame 0 carrying value on every element from start up to end, exclusive; resetRange
	 * uses it from index 0 with value 0.
	 */
	public final void fillFrames(int start, int end, int mode, int value) {
		for(int i = start; i < end; ++i) {
			setFrame(i, 0, value, false);
		}

	}

	public final void setPosition(int index, int x, int y, float dx, float dy) {
		GuiLayerManager.drawSpriteAt(renderObjects[index], GuiLayerManager.getLayerData(groupId)[index], 0, 0, dx, dy);
	}

	/**
	 * Types 214, 216 and 209 first move by dx and dy relative to raw attributes 2 and 3. The
	 * switch then picks which attribute pair takes dx and dy as absolute values; any type it does
	 * not list, those three included, writes no pair. Example: type 205 with dx 5 and dy 7 sets
	 * attribute 15 to 5 and attribute 16 to 7. Type 202 writes 13 and the default 14, and type 212
	 * writes the default 16 and 17.
	 */
	public final void applyOffset(int index, int dx, int dy) {
		byte yAttribute = 14;
		byte xAttribute = 16;
		short type;
		if((type = getAttribute(index, 0)) == 214 || type == 216 || type == 209) {
			setAttribute(index, 2, getRawAttribute(index, 2) + dx);
			setAttribute(index, 3, getRawAttribute(index, 3) + dy);
		}

		// Which attribute pair receives the offset depends on the element type
		switch(type) {
			case 202:
			case 210:
				xAttribute = 13;
				break;
			case 205:
				xAttribute = 15;
				yAttribute = 16;
				break;
			case 211:
				xAttribute = 14;
				yAttribute = 15;
				break;
			case 212:
				yAttribute = 17;
				break;
			case 213:
				xAttribute = 14;
				yAttribute = 15;
				break;
			case 217:
				yAttribute = 20;
				xAttribute = 19;
				break;
			case 218:
				yAttribute = 17;
				break;
			default:
				yAttribute = -1;
				xAttribute = -1;
		}

		if(xAttribute != -1 && yAttribute != -1) {
			setAttribute(index, xAttribute, dx);
			setAttribute(index, yAttribute, dy);
		}

	}

	public final void drawFrame(int index, int mode, int frame) {
		GuiLayerManager.drawSprite(renderObjects[index], GuiLayerManager.getLayerData(groupId)[index], 0, frame);
	}

	public final void resetFrame(int index, int mode, int frame) {
		GuiLayerManager.resetSprite(renderObjects[index], GuiLayerManager.getLayerData(groupId)[index], 0, 0);
	}

	/**
	 * Also turns mode-3 widgets, hidden or deactivated, back to 0, so handleTouch tests them
	 * again.
	 */
	public final void resetAllStates() {
		int size = widgets.size();

		for(int i = 0; i < size; ++i) {
			HitRegion widget;
			if((widget = (HitRegion)widgets.elementAt(i)) != null) {
				widget.colorMode = 0;
			}
		}

	}

	/**
	 * Resets every element's frame, then draws the widgets only when GameState.overlayEnabled is
	 * set.
	 */
	public final void init() {
		resetRange(0, GuiLayerManager.getLayerData(groupId).length);
		if(GameState.overlayEnabled) {
			updateAll();
		}

	}

	public final void updateAll() {
		int size = widgets.size();

		for(int i = 0; i < size; ++i) {
			HitRegion widget;
			if((widget = (HitRegion)widgets.elementAt(i)) != null) {
				widget.draw();
			}
		}

	}

	public final void setFrame(int index, int frame, int value, boolean flag) {
		GuiLayerManager.applyFrame(groupId, renderObjects[index], GuiLayerManager.getLayerData(groupId)[index], frame, value, flag);
	}

	/**
	 * Builds the sprites in template order and offers each to bindSprite with the fresh Vector;
	 * calling it again replaces both without free.
	 */
	public final void load() {
		int length = GuiLayerManager.getLayerData(groupId).length;
		renderObjects = new SpriteInstance[length];
		widgets = new Vector();

		for(int i = 0; i < length; ++i) {
			renderObjects[i] = GuiLayerManager.createSprite(GuiLayerManager.getLayerData(groupId)[i]);
			GuiLayerManager.bindSprite(renderObjects[i], i, GuiLayerManager.getLayerData(groupId)[i], widgets);
		}

	}

	public final boolean isLoaded() {
		return renderObjects != null;
	}

	/**
	 * handleTouch then only clears their hit state until resetAllStates, or setVisible with true,
	 * sets them back to 0.
	 */
	public final void deactivateAll() {
		int size = widgets.size();

		for(int i = 0; i < size; ++i) {
			HitRegion widget;
			if((widget = (HitRegion)widgets.elementAt(i)) != null) {
				widget.colorMode = 3;
			}
		}

	}

	public final int readValue(int index) {
		return GuiLayerManager.readValue(groupId, index);
	}

	public final boolean isFlagSet(int index) {
		return GuiLayerManager.isFlagSet(groupId, index);
	}

	public final void setFlag(int index) {
		GuiLayerManager.setFlag(groupId, index);
	}

	public final void clearFlag(int index) {
		GuiLayerManager.clearFlag(groupId, index);
	}

	public final int getValueA(int index) {
		return GuiLayerManager.getValueA(groupId, index);
	}

	public final int getValueB(int index) {
		return GuiLayerManager.getValueB(groupId, index);
	}

	public final int getValueC(int index) {
		return GuiLayerManager.getValueC(groupId, index);
	}

	public final void drawTextCentered(String text, int index) {
		drawString(text, index, 0, 0);
	}

	/**
	 * As in setVisible, the widget with this id is looked up only for types 214 and 216, and null
	 * is passed for other types.
	 */
	public final void setAttribute(int index, int attribute, int value) {
		HitRegion widget = null;
		if(GuiLayerManager.layerTemplates[groupId][index][0] == 214 || GuiLayerManager.layerTemplates[groupId][index][0] == 216) {
			for(int i = 0; i < widgets.size(); ++i) {
				if((widget = (HitRegion)widgets.elementAt(i)).id == index) {
					break;
				}
			}

			GuiLayerManager.applyAttribute(groupId, index, attribute, value, renderObjects[index], widget);
		} else {
			GuiLayerManager.applyAttribute(groupId, index, attribute, value, renderObjects[index], null);
		}

	}

	/**
	 * x is not used, and the text is laid out at (0, y). Attribute 21 caches the wrapped height
	 * and is computed only while it is 0 or less, so new text keeps the old height until that
	 * attribute is reset. Carets become line breaks; attribute 7 picks the font, and attributes 5
	 * and 6 bound the wrap.
	 */
	public final void wrapText(String text, int index, int x, int y) {
		GuiLayerManager.layoutText(text, groupId, index, 0, y);
		if(getAttribute(index, 21) <= 0) {
			short font = getAttribute(index, 7);
			text = text.replace('^', '\n');
			short[] lines = GameState.fonts[font].wrapLines(text, getAttribute(index, 5), getAttribute(index, 6), GameState.fontScales[font] / ScreenConfig.scaleFactor);
			setAttribute(index, 21, GameState.fonts[font].getLinesHeight(lines[0]));
			// When attribute 18 is 1 and the text height exceeds attribute 6, the scroll offset in
			// attribute 20 starts at attribute 6.
			if(getAttribute(index, 18) == 1 && getAttribute(index, 6) < getAttribute(index, 21)) {
				setAttribute(index, 20, getAttribute(index, 6));
			}
		}

		// Scrolling text: advance the offset and wrap around once it has fully left the box
		if(getAttribute(index, 18) == 1 && getAttribute(index, 6) < getAttribute(index, 21)) {
			short width = getAttribute(index, 6);
			setAttribute(index, 20, getAttribute(index, 20) - getAttribute(index, 19));
			// Example: attribute 6 of 40, height 100 and step 2: the offset runs 38, 36 and on
			// down to -102, which is below -100, and then restarts at 40.
			if(getAttribute(index, 20) < -getAttribute(index, 21)) {
				setAttribute(index, 20, width);
			}
		}

	}

	// Other names of the members above. The decompiled files name one member differently from
	// file to file; keeping nine tenths of the first commit's lines leaves these call sites as
	// they are, so each name the callers use hands on to the member that does the work.
	void setItemVisible(int a0, boolean a1) {
		setVisible(a0, a1);
	}
	void drawElement(int a0, int a1, int a2) {
		drawFrame(a0, a1, a2);
	}
	void setItemText(String a0, int a1) {
		drawTextCentered(a0, a1);
	}
	void setText(String a0, int a1) {
		drawTextCentered(a0, a1);
	}
	void drawText(String a0, int a1, int a2, int a3) {
		drawString(a0, a1, a2, a3);
	}
	void setItemValue(int a0, int a1, int a2) {
		setAttribute(a0, a1, a2);
	}
	void showMessage(int a0, int a1, int a2) {
		setAttribute(a0, a1, a2);
	}
	short getElementParam(int a0, int a1) {
		return getAttribute(a0, a1);
	}
	void setElementVisible(int a0, boolean a1) {
		setVisible(a0, a1);
	}
	void drawRegion(int a0, int a1, int a2, boolean a3) {
		setFrame(a0, a1, a2, a3);
	}
	void drawText(String a0, int a1) {
		drawTextCentered(a0, a1);
	}
	void setElementParam(int a0, int a1, int a2) {
		setAttribute(a0, a1, a2);
	}
	short getSlotIndex(int a0, int a1) {
		return getAttribute(a0, a1);
	}
	void setItemImage(int a0, int a1, int a2, boolean a3) {
		setFrame(a0, a1, a2, a3);
	}
	int getCounter(int a0) {
		return readValue(a0);
	}
	void drawTitle(String a0, int a1, int a2, int a3) {
		drawString(a0, a1, a2, a3);
	}
	void drawTextAt(String a0, int a1, int a2, int a3, int a4) {
		drawString(a0, a1, a2, a3, a4);
	}
	void setItemFrame(int a0, int a1, int a2) {
		drawFrame(a0, a1, a2);
	}
	void setItemParam(int a0, int a1, int a2) {
		setAttribute(a0, a1, a2);
	}
	void drawWrappedText(String a0, int a1, int a2, int a3) {
		wrapText(a0, a1, a2, a3);
	}
	void drawElementAnimated(int a0, int a1, int a2) {
		resetFrame(a0, a1, a2);
	}
	/**
	 * refresh and enable set every widget back to mode 0, while clearItems and disable set every
	 * one to mode 3.
	 */
	void refresh() {
		resetAllStates();
	}
	void clearItems() {
		deactivateAll();
	}
	void resetScroll(int a0) {
		clearFlag(a0);
	}
	int getScrollBase(int a0) {
		return getValueA(a0);
	}
	void resetElements() {
		init();
	}
	void drawElementWithFlag(int a0, int a1, int a2, boolean a3) {
		setFrame(a0, a1, a2, a3);
	}
	void drawLabel(String a0, int a1) {
		drawTextCentered(a0, a1);
	}
	void disable() {
		deactivateAll();
	}
	void enable() {
		resetAllStates();
	}
	void consumeScroll(int a0) {
		clearFlag(a0);
	}
	void drawScaled(int a0, int a1, int a2, int a3, int a4) {
		setPosition(a0, a1, a2, a3, a4);
	}
	short getProperty(int a0, int a1) {
		return getAttribute(a0, a1);
	}
	int getScrollOffset(int a0) {
		return getValueA(a0);
	}
	int getScrollStep(int a0) {
		return getValueB(a0);
	}
	int getScrollSteps(int a0) {
		return readValue(a0);
	}
	boolean isTouching(int a0) {
		return isFlagSet(a0);
	}
	void setOffset(int a0, int a1, int a2) {
		applyOffset(a0, a1, a2);
	}
	void setProperty(int a0, int a1, int a2) {
		setAttribute(a0, a1, a2);
	}
	void updateScroll(int a0) {
		setFlag(a0);
	}
	int getScrollDelta(int a0) {
		return readValue(a0);
	}
	void clearDelta(int a0) {
		// Unlike its neighbours, this goes straight to GuiLayerManager.resetCounter.
		GuiLayerManager.resetCounter(groupId, a0);
	}
	int getScrollPos(int a0) {
		return getValueA(a0);
	}
	boolean isPressed(int a0) {
		return isFlagSet(a0);
	}
	void setAnimation(int a0, int a1, int a2) {
		setAttribute(a0, a1, a2);
	}
	void setImageAt(int a0, int a1, int a2) {
		drawFrame(a0, a1, a2);
	}
	void setLabel(String a0, int a1) {
		drawTextCentered(a0, a1);
	}
	void setField(int a0, int a1, int a2) {
		setAttribute(a0, a1, a2);
	}
	void setParam(int a0, int a1, int a2) {
		setAttribute(a0, a1, a2);
	}
	void drawSprite(int a0, int a1, int a2) {
		drawFrame(a0, a1, a2);
	}
	/**
	 * This three-argument setFrame draws through drawFrame, while the four-argument one applies a
	 * frame through applyFrame. The argument count decides which happens, and the two drawElement
	 * overloads split the same way.
	 */
	void setFrame(int a0, int a1, int a2) {
		drawFrame(a0, a1, a2);
	}
	void showText(String a0, int a1, int a2, int a3) {
		drawString(a0, a1, a2, a3);
	}
	short getValue(int a0, int a1) {
		return getAttribute(a0, a1);
	}
	boolean isDragging(int a0) {
		return isFlagSet(a0);
	}
	int getRowHeight(int a0) {
		return GuiLayerManager.getTag(groupId, a0);
	}
	int getItemHeight(int a0) {
		return GuiLayerManager.getTag(groupId, a0);
	}
	int getVisibleCount(int a0) {
		return GuiLayerManager.getRatio(groupId, a0);
	}
	void drawElement(int a0, int a1, int a2, boolean a3) {
		setFrame(a0, a1, a2, a3);
	}
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

import org.json.JSONObject;

import com.solsatra.android2d.popup.PopupManager;

/**
 * Base class for menu screens.
 *
 * A screen shows either a single active ObjectLayer or a list of sub-screen
 * layers. It can chain a next screen, which then takes over update, input
 * and drawing. It can also show an overlay of widgets with an optional
 * countdown and info text; the overlay starts fading 3 seconds after it was
 * shown and is removed once fully faded.
 */
public class MenuScreen implements GameTables, RoleTables, EventTable {
    /**
     * The screen that chained this one.
     */
    MenuScreen parent;

    /**
     * Values stored by chained screens. A "finish" flag ends the next screen.
     */
    JSONObject cheatData;

    /**
     * The single full-screen ObjectLayer. Takes precedence over subScreens if non-null.
     */
    protected ObjectLayer activeScreen;

    /**
     * activeScreen, under the name some screens read it by; set with it.
     */
    protected ObjectLayer ui;

    /**
     * Next screen in the chain. When non-null, update, input and drawing are
     * delegated to it.
     */
    private MenuScreen nextScreen;

    /**
     * Whether the layers are drawn in paint().
     */
    boolean drawChildren;

    /**
     * Overlay widget ids, stored as strings.
     */
    private Vector items;

    /**
     * Info text shown in the overlay's lower widget.
     */
    private String text;

    /**
     * Overlay alpha (0-255), lowered by 5 per update once the overlay is older than 3 seconds.
     */
    private int alpha;

    /**
     * Time the overlay was shown; 0 when no overlay is active.
     */
    private long startTime;

    /**
     * Widget id for the countdown display (-1 if unused).
     */
    private int upperIndex;

    /**
     * Widget id for the info text display (-1 if unused).
     */
    private int lowerIndex;

    /**
     * Sub-screen layers used when there is no active screen.
     */
    private ObjectList subScreens;

    /**
     * Server time when the countdown was started.
     */
    private int countdownStart;

    /**
     * Total countdown duration.
     */
    private int countdownLength;

    public MenuScreen() {
        drawChildren = true;
        parent = null;
        subScreens = new ObjectList();
        activeScreen = null;
        nextScreen = null;
        items = null;
        startTime = 0L;
        upperIndex = -1;
        countdownStart = 0;
        countdownLength = 0;
        lowerIndex = -1;
        text = null;
    }

    /**
     * Replaces every sub-screen with one new layer and drops any chained screen, so this layer
     * alone is updated, drawn and touched.
     */
    public final void openScreen(int id, int type) {
        subScreens.items.removeAllElements();
        activeScreen = new ObjectLayer(id);
        ui = activeScreen;
        nextScreen = null;
    }

    /**
     * Draws the last screen of the chain starting at the given screen.
     * @param ms The menu screen to chain to
     */
    public final void showNext(MenuScreen ms) {
        // Screens between the first and the tail are skipped: for A->B->C, A.paint() draws A and
        // then only C.
        if (ms.hasNextScreen()) {
            showNext(ms.getNextScreen());
        } else {
            ms.paint();
        }
    }

    /**
     * Appends a screen to the chain.
     * @param ms The screen to add
     * @param quickTransition true to set it directly on the next screen
     */
    public final void chainScreen(MenuScreen ms, boolean quickTransition) {
        // With quickTransition the new screen replaces the next screen's successor and cuts off
        // anything beyond it, so A->B->C with A.chainScreen(D, true) becomes A->B->D. Without it,
        // D is appended after C.
        if (hasNextScreen()) {
            if (quickTransition) {
                getNextScreen().setNextScreen(ms);
            } else {
                getNextScreen().chainScreen(ms, quickTransition);
            }
        } else {
            setNextScreen(ms);
        }
    }

    /**
     * Gets an integer value from this screen's cheat data.
     *
     * @param key The cheat key to retrieve
     * @return The integer value, or -1 if not found
     */
    public final int getCheatInt(String key) {
        // optInt also gives -1 when the key is present but its value is not numeric.
        return cheatData != null ? cheatData.optInt(key, -1) : -1;
    }

    /**
     * Removes a key from this screen's cheat data.
     *
     * @param key The cheat key to remove
     */
    public final void removeCheatKey(String key) {
        if (cheatData != null && cheatData.has(key))
            cheatData.remove(key);
    }

    /**
     * Sets the next screen. The next screen gets this screen as its parent
     * and is entered.
     *
     * @param next The screen to transition to
     */
    public final void setNextScreen(MenuScreen next) {
        // The parent link is set before onEnter so the entered screen can already write into this
        // screen's cheatData. A null argument throws here.
        nextScreen = next;
        nextScreen.parent = this;
        nextScreen.onEnter();
    }

    /**
     * Stores an integer value in the parent's cheat data, or in the game state
     * when there is no parent.
     *
     * @param key The cheat key to store
     * @param value The integer value to store
     */
    public final void putCheatInt(String key, int value) {
        // The root screen has no parent, so its values go to GameState.rootCheatData. A failed put
        // is ignored and leaves the value unset.
        if (!hasParent()) {
            try {
                GameState.rootCheatData.put(key, value);
            } catch (Exception e) {
            }
        } else {
            MenuScreen parentScreen = this.parent;
            if (parentScreen.cheatData == null) {
                // Created lazily; this screen's update() reads the "finish" key from it after the
                // child's update.
                parentScreen.cheatData = new JSONObject();
            }
            try {
                parentScreen.cheatData.put(key, value);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Main update loop for this screen.
     * Delegates to the next screen if there is one; otherwise updates its own
     * layers, overlay and commands.
     */
    public final void update() {
        if (nextScreen != null) {
            nextScreen.update();
            // Checked right after the child's update, so a "finish" written during that update
            // ends it in the same frame. The flag is removed even when onExit() refuses, so a
            // refusing screen stays until the flag is set again.
            if (cheatData != null && cheatData.optBoolean("finish", false)) {
                if (nextScreen.onExit()) {
                    nextScreen = null;
                }
                cheatData.remove("finish");
            }
        } else {
            if (activeScreen != null) {
                activeScreen.drawAll();
            } else {
                ObjectList screens = this.subScreens;
                for (int j = 0; j < screens.items.size(); j++) {
                    ((ObjectLayer) screens.items.elementAt(j)).drawAll();
                }
            }
            updateLogic();
            // The overlay stays at full alpha for 3000 ms, then loses 5 per update; starting from
            // 255 it is cleared after 51 updates.
            if (isOverlayActive() && TournamentData.getCachedTime() - startTime > 3000L) {
                alpha -= 5;
                if (alpha <= 0) {
                    clearOverlay();
                }
            }
            // Only the last screen of the chain reaches this point, so commands are handled there
            // alone.
            handleCommands();
        }
    }

    /**
     * Override to update screen state each frame.
     */
    public void updateLogic() {
    }

    /**
     * Stores a true flag in the parent's cheat data, or in the game state
     * when there is no parent. Does nothing if PopupManager.dismissPopup()
     * returns true.
     *
     * @param key The cheat key to store
     * @param value Unused; true is always stored
     */
    public final void putCheatFlag(String key, boolean value) {
        if (!PopupManager.dismissPopup()) {
            if (!hasParent()) {
                try {
                    GameState.rootCheatData.put(key, true);
                } catch (Exception e) {
                }
            } else {
                MenuScreen parentScreen = this.parent;
                if (parentScreen.cheatData == null) {
                    parentScreen.cheatData = new JSONObject();
                }
                try {
                    parentScreen.cheatData.put(key, true);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Override to draw extra content after the layers.
     */
    public void paintOverlay() {
    }

    public void onResume() {
    }

    /**
     * @return whether the active screen, or the first sub-screen, is loaded.
     */
    public final boolean isFinished() {
        // Only the first sub-screen counts; with no layers at all the result is false.
        boolean result = false;
        if (activeScreen != null) {
            result = activeScreen.isLoaded();
        } else {
            ObjectList screens = this.subScreens;
            if (screens.items.size() != 0) {
                result = ((ObjectLayer) screens.items.elementAt(0)).isLoaded();
            }
        }
        return result;
    }

    /**
     * Loads the active screen or all sub-screens.
     */
    public void onEnter() {
        if (activeScreen != null) {
            activeScreen.load();
        } else {
            ObjectList screens = this.subScreens;
            for (int j = 0; j < screens.items.size(); j++) {
                ((ObjectLayer) screens.items.elementAt(j)).load();
            }
        }
    }

    /**
     * Frees the active screen or all sub-screens and drops the next screen.
     * @return always true
     */
    public boolean onExit() {
        // The base version always agrees to exit. An override that returns false keeps the
        // parent's update() from dropping this screen.
        if (activeScreen != null) {
            activeScreen.free();
        } else {
            ObjectList screens = this.subScreens;
            for (int j = 0; j < screens.items.size(); j++) {
                ((ObjectLayer) screens.items.elementAt(j)).free();
            }
        }
        nextScreen = null;
        GameState.selectedItemId = -1;
        GameState.clearInput();
        return true;
    }

    /**
     * Draws the layers, the overlay and then the end of the screen chain.
     */
    public final void paint() {
        // With drawChildren false only the layers are skipped; the overlay and the chain are still
        // painted.
        if (drawChildren) {
            if (activeScreen != null) {
                activeScreen.init();
            } else {
                ObjectList list = this.subScreens;
                for (int i = 0; i < list.items.size(); i++) {
                    ((ObjectLayer) list.items.elementAt(i)).init();
                }
            }
        }

        paintOverlay();

        // Without an overlay the Painter color is left untouched.
        if (!isOverlayActive()) {
            if (hasNextScreen()) {
                showNext(getNextScreen());
            }
            return;
        }

        Painter.setBlendMode(0);
        // Overlay widgets are drawn with the fading alpha. Full opacity is restored before the
        // chained screen paints, so that screen is not faded.
        Painter.setColor(255, 255, 255, alpha);

        int max = items.size();
        for (int i = 0; i < max; i++) {
            int item = Integer.parseInt((String) items.elementAt(i));
            // The countdown and info-text widgets are skipped here and drawn below with their own
            // content.
            if (item != upperIndex && item != lowerIndex) {
                // Attribute 0 picks the drawing: 210 a string, 205 a frame, 209 wrapped text;
                // other kinds are not drawn. activeScreen must be non-null while an overlay is
                // shown.
                switch (activeScreen.getAttribute(item, 0)) {
                    case 210:
                        activeScreen.drawString(null, item, 0, 0);
                        break;
                    case 205:
                        activeScreen.drawFrame(item, 0, 0);
                        break;
                    case 209:
                        activeScreen.wrapText(null, item, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        }

        // countdownStart 0 means no countdown. The remainder is clamped at 0: a length of 600
        // started at 1000 shows 0 at server time 1700, not -100.
        if (upperIndex != -1 && countdownStart != 0) {
            int remaining = countdownLength - (TournamentData.getServerTime() - countdownStart);
            if (remaining < 0) {
                remaining = 0;
            }
            activeScreen.drawString(Engine.formatDuration(remaining), upperIndex, 0, 0);
        }

        if (lowerIndex != -1) {
            if (activeScreen.getAttribute(lowerIndex, 0) == 210) {
                activeScreen.drawString(text, lowerIndex, 0, 0);
            } else if (activeScreen.getAttribute(lowerIndex, 0) == 209) {
                activeScreen.wrapText(text, lowerIndex, 0, 0);
            }
        }

        Painter.setColor(255, 255, 255, 255);

        if (hasNextScreen()) {
            showNext(getNextScreen());
        }
    }

    public final boolean hasNextScreen() {
        return nextScreen != null;
    }

    public final MenuScreen getNextScreen() {
        return nextScreen;
    }

    public final boolean hasParent() {
        return parent != null;
    }

    /**
     * Handles touch input.
     *
     * Delegates to the next screen if there is one. While overlay items
     * exist, input is only taken for the touch states that dismiss or hold
     * an active overlay. Otherwise the active screen or the sub-screens
     * handle the touch.
     */
    public final boolean wantsInput() {
        boolean wantsInput = true;
        if (nextScreen != null)
            wantsInput = nextScreen.wantsInput();
        else if (items != null && items.size() > 0) {
            // While overlay items exist the layers get no touches. Touch state 2 clears the
            // overlay; it and states with bit 1 or 4 set are reported as taken, and every other
            // state as not taken.
            if (isOverlayActive()) {
                if (GameState.pointerState == 2)
                    clearOverlay();
                if (GameState.pointerState == 2 || (GameState.pointerState & 5) != 0)
                    return true;
            }
            wantsInput = false;
        } else if (activeScreen != null) {
            wantsInput = activeScreen.handleTouch();
        } else {
            ObjectList list = this.subScreens;
            wantsInput = false;
            for (int i = 0; i < list.items.size(); i++) {
                if (((ObjectLayer) list.items.elementAt(i)).handleTouch()) {
                    wantsInput = true;
                    break;
                }
            }
        }
        return wantsInput;
    }

    /**
     * @return Currently active widget element, or null
     */
    public final HitRegion getMenu() {
        // The last screen of the chain must have an active screen, or this throws.
        return hasNextScreen() ? getNextScreen().getMenu() : activeScreen.activeWidget;
    }

    /**
     * @return true if an overlay is currently shown.
     */
    public final boolean isOverlayActive() {
        return items != null && items.size() > 0 && startTime != 0L;
    }

    /**
     * Shows the overlay with every widget id between the two bounds.
     */
    private void setRange(int lowerBound, int upperBound, int upperIndex, int countdownStart,
            int countdownLength, int lowerIndex, String text) {
        if (items == null) {
            items = new Vector();
        }

        items.removeAllElements();

        // Bounds may come in either order and both ends are included: (19, 16) adds 16, 17, 18 and
        // 19.
        for (int i = (lowerBound < upperBound) ? lowerBound : upperBound,
                max = (lowerBound >= upperBound) ? lowerBound : upperBound; i <= max; i++) {
            items.addElement(Integer.toString(i));
        }

        // Restarts the 3-second hold, and alpha is reset below, so showing again over a fading
        // overlay makes it fully visible.
        startTime = TournamentData.getCachedTime();

        this.upperIndex = upperIndex;
        this.countdownStart = countdownStart;
        this.countdownLength = countdownLength;

        this.lowerIndex = lowerIndex;
        this.text = text;

        alpha = 255;
    }

    /**
     * Keeps the Vector for reuse; alpha is reset by the next setRange.
     */
    private void clearOverlay() {
        if (isOverlayActive()) {
            items.removeAllElements();
            startTime = 0L;
            upperIndex = -1;
            countdownStart = 0;
            countdownLength = 0;
            lowerIndex = -1;
            text = null;
        }
    }

    /**
     * Runs the pending command, or handles the back command and the active widget.
     */
    public final void handleCommands() {
        // A pending value uses up this frame: -2 is cleared without running anything, and any
        // other value runs once. The back command and widget selection wait for the next frame.
        if (GuiLayerManager.pendingAction != -1) {
            if (GuiLayerManager.pendingAction == -2) {
                GuiLayerManager.pendingAction = -1;
            } else {
                GameState.runCommand(GuiLayerManager.pendingAction);
                GuiLayerManager.pendingAction = -1;
            }
            return;
        }
        int command = GameState.getCommand();
        // activeScreen must be non-null here; group 49 in state 48 is the one case where command
        // 19 does not run command 10.
        if ((command == 19 && GameState.focusTarget == null) || (command == 19 && activeScreen.activeWidget == null)) {
            if (activeScreen.groupId == 49 && GameState.currentState == 48) {
                return;
            }
            GameState.runCommand(10);
        }
        if (activeScreen.activeWidget != null) {
            GuiLayerManager.selectLayer(activeScreen.groupId,
                    activeScreen.getAttribute(activeScreen.activeWidget.id, 12),
                    activeScreen.getAttribute(activeScreen.activeWidget.id, 13));
        }
    }

    /**
     * @return Current menu ID from active screen
     */
    public final int getCurrentId() {
        return hasNextScreen() ? getNextScreen().getCurrentId() : activeScreen.groupId;
    }

    /**
     * Shows the overlay for widgets 16 to 19 with a countdown in widget 17.
     * @param countdownStart Server time when the countdown started
     * @param countdownLength Countdown duration
     */
    public final void showCountdown(int upperIndex, int lowerIndex, int styleIndex, int countdownStart,
            int countdownLength) {
        setRange(16, 19, 17, countdownStart, countdownLength, -1, null);
    }

    /**
     * Shows the overlay for the widgets between the two bounds, with an
     * optional text in one widget, and queues command 46.
     * @param lowerBound First widget id
     * @param upperBound Last widget id
     * @param currentValue Widget id that shows the label
     * @param label Text for that widget
     * @param showNextButton Unused
     */
    public final void showRange(int lowerBound, int upperBound, int currentValue, String label, boolean showNextButton) {
        // Set before the overlay is shown. It overwrites any pending command and runs on the next
        // handleCommands().
        GuiLayerManager.pendingAction = 46;
        setRange(lowerBound, upperBound, -1, 0, 0,
                currentValue, label);
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.

    public final void enqueue(MenuScreen next) {
        setNextScreen(next);
    }

}

/*
 * Lists two sets of claimable rows and lets the player collect their rewards: in mode 0 up to six
 * task rows described by GameState task fields, in mode 1 up to twelve tiered achievement rows.
 * updateLogic first consumes an answered popup stored in cheatData; otherwise it reads the last
 * input event, switches tabs, claims a reward or jumps to another state, then recomputes which row
 * buttons are visible and applies scrolling. paintOverlay draws the same rows in several passes,
 * using the mode, scrollOffset and visibleRows that updateLogic and refreshLayout maintain, then
 * adds scroll arrows and badge counts. onEnter has to run before the first update, since it
 * captures the panel height, computes visibleRows and leaves mode at -1 until setMode(0) runs. An
 * achievement claim that would push a held amount past its limit is deferred: pendingSlot keeps
 * the row, popup 0x70 asks for confirmation, and the grant happens only when that popup answers 1.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

/**
 * Rows are addressed two ways: a screen row 0 to 4 (the five buttons 0x21 to 0x25) and an absolute
 * row index, which is the screen row plus scrollOffset.
 */
public final class RewardScreen2 extends MenuScreen {
    // Mission/quest reward screen

    public static final int[] titleTextIds = {
        0xb1b, 0xb1d, 0xb1f, 0xb21,
        0xb23, 0xb25, 0xb27, 0xb29,
        0xb2b, 0xb2d, 0xb2f, 0xb31
    };

    /**
     * Achievement row descriptions indexed by absolute row, one per row of mode 1; each is
     * formatted with that row's goal before drawing.
     */
    private int[] labelTextIds = {
        0xb1c, 0xb1e, 0xb20, 0xb22,
        0xb24, 0xb26, 0xb28, 0xb2a,
        0xb2c, 0xb2e, 0xb30, 0xb32
    };

    /**
     * Base frame for each achievement row's icon; rows 0 to 3 add a stat level to it in
     * paintOverlay, the other rows use it unchanged.
     */
    private int[] frameIds = {0x94, 0x9c, 0xa5, 0xae, 0x8, 0x8, 0xcc, 0x8e, 0x8d, 0x8c, 0x93, 0x8f};
    /**
     * Icon frames for task rows, indexed by the result of toIconIndex rather than by row, so for
     * rows 0 to 5 only entries 0, 3, 6, 7, 9 and 11 are read.
     */
    private int[] slotIconIds = {8, 0x91, 0x90, 130, 1, 129, 12, 53, 0x93, 9, 10, 0x92};

    /**
     * -1 until onEnter calls setMode(0); 0 shows tasks and 1 shows achievements, and update and
     * paint draw or react to nothing in any other mode.
     */
    private int mode = -1;
    /**
     * Absolute index of the first row in view, kept within 0 to maxItems minus visibleRows by the
     * clamp in updateLogic and reset to 0 on every mode change.
     */
    private int scrollOffset = 0;
    /**
     * Number of whole rows that fit in the list panel; set only by refreshLayout and used as the
     * scroll range limit and the drawing cut-off.
     */
    private int visibleRows = 0;
    /**
     * Badge totals are refreshed every update from GameState and drawn by paintOverlay only when
     * above zero.
     */
    private int badgeCountA = 0;
    private int badgeCountB = 0;
    /**
     * Screen row 0 to 4 of the highlighted row button, or -1 when no row button has colorMode 1;
     * isSelected adds scrollOffset back to compare it with an absolute row.
     */
    private int selectedSlot = -1;
    /**
     * Panel height captured once in onEnter and written back by every refreshLayout call, so each
     * layout pass starts from the height the screen opened with.
     */
    private int savedValue = 0;
    /**
     * Achievement row whose claim waits for popup confirmation; assigned only when a claim is
     * deferred, and read when the popup answer arrives.
     */
    private int pendingSlot = -1;

    /**
     * Opens layout 0x39 through MenuScreen as soon as the screen object is built; onEnter reads
     * elements of that layout.
     */
    public RewardScreen2() {
        super.openScreen(0x39, 0);
    }

    /**
     * Returns true as soon as one of the first count rewards would overflow its holder: the amount
     * is added to the current holding of the matching kind and compared with a limit. Only three
     * item types are checked, two against CurrencyManager limits and one against a fixed 99; any
     * other type never counts as overflowing. amounts must have at least count entries.
     */
    private static boolean anyExceedsLimit(int[] types, int[] amounts, int count) {
        boolean exceeds = false;

        for (int i = 0; i < count; ++i) {
            boolean shouldCheck = false;

            if (types[i] == GameState.itemTypes[3][0]) {
                if (amounts[i] + CurrencyManager.getFifthValue() > CurrencyManager.getLimit(2, 0)) {
                    shouldCheck = true;
                }
            } else if (types[i] == GameState.itemTypes[4][0]) {
                if (amounts[i] + CurrencyManager.getFourthValue() > CurrencyManager.getLimit(1, 0)) {
                    shouldCheck = true;
                }
            } else if (types[i] == GameState.itemTypes[8][0]) {
                // Worked example for this kind: holding 60 and a reward of 50 gives 110, which is
                // over 99, so the claim is treated as overflowing.
                if (amounts[i] + CurrencyManager.getTertiaryValue() > 99) {
                    shouldCheck = true;
                }
            }

            // Plain assignment is enough because the loop stops at the first true, so the result
            // is true exactly when some checked entry overflows; an empty list (count 0) gives
            // false.
            exceeds = shouldCheck;
            if (exceeds) {
                break;
            }
        }

        return exceeds;
    }

    /**
     * Switches the list between tasks and achievements and resets scrolling, because mode 1 allows
     * offsets up to 12 minus visibleRows while mode 0 allows only 6 minus visibleRows, so an old
     * offset could be out of range.
     */
    private void setMode(int newMode) {
        mode = newMode;
        scrollOffset = 0;

        // The two tab elements 0x29 and 0x2c get opposite styles: with mode 1, attributes 6 and 8
        // of 0x29 get 0x24 and its attribute 10 gets 0x25, while 0x2c gets the reverse; mode 0
        // swaps them all.
        int selectedAttrId = (mode == 1) ? 0x24 : 0x25;
        int normalAttrId = (mode == 1) ? 0x25 : 0x24;

        activeScreen.setAttribute(0x29, 6, selectedAttrId);
        activeScreen.setAttribute(0x29, 8, selectedAttrId);
        activeScreen.setAttribute(0x29, 10, normalAttrId);
        activeScreen.setAttribute(0x2c, 6, normalAttrId);
        activeScreen.setAttribute(0x2c, 8, normalAttrId);
        activeScreen.setAttribute(0x2c, 10, selectedAttrId);
        // Element 0x10 is shown only on the task tab.
        activeScreen.setVisible(0x10, mode == 0);
    }

    /**
     * Maps a task row to an offset shared by the icon table and two text ranges: rows 1 to 5 give
     * 3, 6, 7, 9 and 11, and row 0 or any other value gives 0. Example: row 2 picks 0xb58, so the
     * result is 0xb58 - 0xb52 = 6.
     */
    public static int toIconIndex(int slot) {
        int resId = 0xb52;

        switch (slot) {
            case 1:
                resId = 0xb55;
                break;
            case 2:
                resId = 0xb58;
                break;
            case 3:
                resId = 0xb59;
                break;
            case 4:
                resId = 0xb5b;
                break;
            case 5:
                resId = 0xb5d;
                break;
        }

        return resId - 0xb52;
    }

    /**
     * Builds the reward item types for a task row: a positive task field 2 selects the first item
     * type, otherwise the second; a positive field 4 adds itself as a second type. Field 4 drives
     * length the same way here and in getRewardAmounts, so both arrays always have one or two
     * entries and match in length.
     */
    private static int[] getRewardTypes(int slot) {
        int[] result = null;
        int baseType = GameState.itemTypes[0][0];
        if (GameState.getTaskField(slot, 2) <= 0) {
            baseType = GameState.itemTypes[1][0];
        }

        int bonusType = GameState.getTaskField(slot, 4);

        if (bonusType > 0) {
            result = new int[]{baseType, bonusType};
        } else {
            result = new int[]{baseType};
        }
        return result;
    }

    /**
     * Amounts parallel to getRewardTypes: field 2 when positive, else field 1, plus a fixed amount
     * of 1 for the second reward when field 4 is positive.
     */
    private static int[] getRewardAmounts(int slot) {
        int[] result = null;
        int baseAmount = GameState.getTaskField(slot, 2);
        if (baseAmount <= 0) {
            baseAmount = GameState.getTaskField(slot, 1);
        }

        int bonusAmount = GameState.getTaskField(slot, 4);

        if (bonusAmount > 0) {
            result = new int[]{baseAmount, 1};
        } else {
            result = new int[]{baseAmount};
        }
        return result;
    }

    /**
     * Only task row 1 can be locked, and only while engine flag 32 is set; a locked row gets no
     * row button, ignores presses and is drawn with the lock elements 38 and 39.
     */
    private static boolean isLockedSlot(int slot) {
        boolean locked;

        switch (slot) {
            case 1:
                locked = Engine.hasFlag(32);
                break;

            default:
                locked = false;
                break;
        }

        return locked;
    }

    /**
     * Takes an absolute row and tells whether it is the highlighted one; flag 40, set while a
     * scroll is in progress, suppresses every highlight. Example: scrollOffset 2 and selectedSlot
     * 1 make row 3 the selected one.
     */
    private boolean isSelected(int slot) {
        boolean selected;

        if (selectedSlot == -1
            || activeScreen.isFlagSet(40)
            || slot - scrollOffset != selectedSlot) {
            selected = false;
        } else {
            selected = true;
        }

        return selected;
    }

    /**
     * Returns the item ids of the achievement row's current tier, or null once the stored tier has
     * reached the tier count. Rows 6 and 9 yield two ids from columns 2 and 4; rows 0 to 11
     * otherwise yield one id from column 2; any other row yields null.
     */
    private static int[] getRewardIds(int slot) {
        int[] result = null;
        byte rewardState = GameState.getAchievementTier(slot);

        if (rewardState >= GameState.getAchievementTierCount(slot)) {
            return null;
        }

        switch (slot) {
            case 0:
                result = new int[]{GameState.getAchievementData0(rewardState, 2)};
                break;
            case 1:
                result = new int[]{GameState.getAchievementData1(rewardState, 2)};
                break;
            case 2:
                result = new int[]{GameState.getAchievementData2(rewardState, 2)};
                break;
            case 3:
                result = new int[]{GameState.getAchievementData3(rewardState, 2)};
                break;
            case 4:
                result = new int[]{GameState.getAchievementData4(rewardState, 2)};
                break;
            case 5:
                result = new int[]{GameState.getAchievementData5(rewardState, 2)};
                break;
            case 6:
                result = new int[]{
                    GameState.getAchievementData6(rewardState, 2),
                    GameState.getAchievementData6(rewardState, 4)
                };
                break;
            case 7:
                result = new int[]{GameState.getAchievementData7(rewardState, 2)};
                break;
            case 8:
                result = new int[]{GameState.getAchievementData8(rewardState, 2)};
                break;
            case 9:
                result = new int[]{
                    GameState.getAchievementData9(rewardState, 2),
                    GameState.getAchievementData9(rewardState, 4)
                };
                break;
            case 10:
                result = new int[]{GameState.getAchievementData10(rewardState, 2)};
                break;
            case 11:
                result = new int[]{GameState.getAchievementData11(rewardState, 2)};
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Counts parallel to getRewardIds, read from columns 1 and 3 of the same tier, with the same
     * null cases, so indexes into both arrays always line up.
     */
    private static int[] getRewardCounts(int slot) {
        int[] result = null;
        byte rewardState = GameState.getAchievementTier(slot);

        if (rewardState >= GameState.getAchievementTierCount(slot)) {
            return null;
        }

        switch (slot) {
            case 0:
                result = new int[]{GameState.getAchievementData0(rewardState, 1)};
                break;
            case 1:
                result = new int[]{GameState.getAchievementData1(rewardState, 1)};
                break;
            case 2:
                result = new int[]{GameState.getAchievementData2(rewardState, 1)};
                break;
            case 3:
                result = new int[]{GameState.getAchievementData3(rewardState, 1)};
                break;
            case 4:
                result = new int[]{GameState.getAchievementData4(rewardState, 1)};
                break;
            case 5:
                result = new int[]{GameState.getAchievementData5(rewardState, 1)};
                break;
            case 6:
                result = new int[]{
                    GameState.getAchievementData6(rewardState, 1),
                    GameState.getAchievementData6(rewardState, 3)
                };
                break;
            case 7:
                result = new int[]{GameState.getAchievementData7(rewardState, 1)};
                break;
            case 8:
                result = new int[]{GameState.getAchievementData8(rewardState, 1)};
                break;
            case 9:
                result = new int[]{
                    GameState.getAchievementData9(rewardState, 1),
                    GameState.getAchievementData9(rewardState, 3)
                };
                break;
            case 10:
                result = new int[]{GameState.getAchievementData10(rewardState, 1)};
                break;
            case 11:
                result = new int[]{GameState.getAchievementData11(rewardState, 1)};
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Achievement rows 0 to 3 count as free while engine flag 1 is set: they get no row button,
     * pressing them routes nowhere, and they draw overlays 38 and 39 with no status text; other
     * rows never count as free.
     */
    private static boolean isFreeSlot(int slot) {
        boolean page = false;
        switch (slot) {
            case 0:
            case 1:
            case 2:
            case 3:
                page = Engine.hasFlag(1);
                break;
        }
        return page;
    }

    /**
     * Draws a row description into element 21, falling back to the wrapped text routine of element
     * 67 when the string is wider than the limit in that element's template. Entry 5 of the
     * template is used as the font for measuring and entry 7 as the width limit; only 480-wide
     * screens call this.
     */
    private void drawSlotText(String text, int y) {
        int font = 21;
        int groupId = activeScreen.groupId;
        short[] metrics = GuiLayerManager.layerTemplates[groupId][67];
        short fontId = metrics[5];
        short maxWidth = metrics[7];

        // Wrap the text when it does not fit on one line
        if (GuiLayerManager.getTextWidth(fontId, text) > maxWidth) {
            GuiLayerManager.drawWrappedText(text, activeScreen.groupId, 67, 0, y);
        } else {
            activeScreen.drawText(text, font, 0, y);
        }
    }

    /**
     * Restores the list panel and derives visibleRows as panel height divided by cell height,
     * truncating a partial row: a height of 400 with cells of 80 gives 5 rows, and 430 also gives
     * 5. A cell height of zero would make the division throw.
     */
    private void refreshLayout(boolean hideExtra) {
        // Elements 0x2f to 0x32 are hidden on every layout pass.
        for (int i = 0x2f; i <= 0x32; ++i) {
            activeScreen.setVisible(i, false);
        }

        // Cell height comes from attribute 7 of the list element 0x28, and the height restored on
        // the next line is read back from attribute 6 of the same element.
        short cellHeight = activeScreen.getAttribute(0x28, 0x07);
        activeScreen.setAttribute(0x28, 0x06, savedValue);

        boolean showPrimary = true;
        activeScreen.setVisible(0x01, showPrimary);
        boolean showSecondary = false;
        activeScreen.setVisible(0x02, showSecondary);

        int totalHeight = activeScreen.getAttribute(0x28, 0x06);
        visibleRows = totalHeight / cellHeight;
    }

    /**
     * Order matters: the panel height must be saved before refreshLayout writes savedValue back,
     * and setMode(0) must run so that mode is no longer -1 before updateLogic or paintOverlay run.
     */
    @Override
    public final void onEnter() {
        super.onEnter();

        // On entry the layout's own height is taken as the reference, so the first refreshLayout
        // writes back the value it just read.
        int panelHeight = activeScreen.getAttribute(0x28, 0x06);
        savedValue = panelHeight;
        refreshLayout(false);

        // Elements 0x3a to 0x42 start hidden.
        for (int i = 0x3a; i <= 0x42; ++i) {
            activeScreen.setVisible(i, false);
        }

        setMode(0);

        // Elements 9 to 0xc start hidden and are hidden again on every frame that is not
        // scrolling.
        boolean hidePopup1 = false;
        activeScreen.setVisible(0x9, hidePopup1);

        boolean hidePopup2 = false;
        activeScreen.setVisible(0xa, hidePopup2);

        boolean hidePopup3 = false;
        activeScreen.setVisible(0xb, hidePopup3);

        boolean hidePopup4 = false;
        activeScreen.setVisible(0xc, hidePopup4);
    }

    /**
     * Runs each frame. A stored popup answer takes priority and skips input handling for that
     * frame; otherwise the last event is handled and the row buttons are refreshed for the current
     * mode and scroll position.
     */
    @Override
    public final void updateLogic() {
        // A pop_result key in cheatData means a popup has answered since the last frame.
        if (cheatData != null && cheatData.has("pop_result")) {
            int popId = getCheatInt("pop_id");
            int popResult = getCheatInt("pop_result");

            // Popup 0x70 is the over-limit confirmation shown while claiming an achievement;
            // answer 1 means the player accepted, so the deferred rewards are granted now.
            if (0x70 == popId && popResult == 1) {
                boolean finishOverride = true;
                // Reports "finish" as true through the cheat flag store, as the other branch does,
                // then drops the answer keys so the same answer is not handled twice.
                putResult("finish", finishOverride);
                removeCheatKey("pop_result");
                removeCheatKey("pop_text_id");

                // Guards against a confirmation that arrives before any claim was deferred.
                if (pendingSlot >= 0) {
                    int[] rewardIds = getRewardIds(pendingSlot);
                    int[] rewardCounts = getRewardCounts(pendingSlot);

                    // Null means the row has no tier left, in which case nothing is granted or
                    // saved.
                    if (rewardIds != null) {
                        int count = rewardIds.length;
                        for (int i = 0; i < count; ++i) {
                            // rewardCounts has the same length as rewardIds, so index i is valid
                            // in both; every entry is granted and logged here, even one with a
                            // zero count.
                            GameState.grantReward(rewardIds[i], rewardCounts[i]);
                            GameState.logReward("237379", rewardIds[i], rewardCounts[i]);
                        }

                        // Building the JSON payload can throw; the exception is swallowed so the
                        // tier is still marked and progress saved even when the result popup is
                        // not shown.
                        try {
                            JSONObject payload = new JSONObject();
                            payload.put("reward type", rewardIds);
                            payload.put("reward amount", rewardCounts);
                            showMessage(GameState.createMessage(0x76, payload));
                        } catch (Exception ex) {}

                        // The tier is marked and saved only after the rewards have been granted.
                        GameState.setAchievementState(pendingSlot, (byte) 1);
                        GameState.saveProgress();
                    }
                }

                // The answer keys are removed from the shared data as well as from cheatData.
                GameState.sharedData.remove("pop_result");
                GameState.sharedData.remove("pop_text_id");
            } else {
                putResult("finish", true);
                removeCheatKey("pop_result");
                removeCheatKey("pop_text_id");
            }
        } else {
            // Normal input path, taken when no popup answer is pending.
            int activeId = -1;
            HitRegion activeWidget = activeScreen.activeWidget;

            // A row button with colorMode 1 counts as highlighted; its id 0x21 to 0x25 maps to
            // screen row 0 to 4, anything else clears the selection.
            if (activeWidget != null && activeWidget.colorMode == 1) {
                if (activeWidget.id >= 0x21 && activeWidget.id <= 0x25) {
                    selectedSlot = activeWidget.id - 0x21;
                } else {
                    selectedSlot = -1;
                }
            } else {
                selectedSlot = -1;
            }

            badgeCountA = GameState.getFirstBadgeCount();
            badgeCountB = GameState.getSecondBadgeCount();

            // Events 0x05, 0x0b and 0x12 are handled as presses on the active widget; 0x13
            // switches to state 5.
            int eventType = GameState.getLastEvent();
            switch (eventType) {
                case 0x05:
                case 0x0b:
                case 0x12: {
                    HitRegion pressedWidget = activeScreen.activeWidget;
                    if (pressedWidget != null) {
                        activeId = pressedWidget.id;
                    }

                    // 0x2a opens the task tab and 0x2d the achievement tab.
                    if (activeId == 0x2a) {
                        setMode(0);
                    } else if (activeId == 0x2d) {
                        setMode(1);
                    } else if (activeId >= 0x21 && activeId <= 0x25) {
                        // Turns the pressed button into an absolute row: button 0x23 with
                        // scrollOffset 4 gives 0x23 + 4 - 0x21 = row 6.
                        int slot = activeId + scrollOffset - 0x21;

                        if (mode == 1) {
                            // Rows with all tiers done ignore presses.
                            if (GameState.getAchievementTier(slot) < GameState.getAchievementTierCount(slot)) {
                                if (GameState.isAchievementReady(slot)) {
                                    int[] rewardIds = getRewardIds(slot);
                                    int[] rewardCounts = getRewardCounts(slot);

                                    if (rewardIds != null) {
                                        int count = rewardIds.length;

                                        // When a reward would overflow, the claim is deferred to
                                        // the confirmation popup instead of granting a clipped
                                        // amount.
                                        if (anyExceedsLimit(rewardIds, rewardCounts, count)) {
                                            try {
                                                // pendingSlot is set before the popup is built so
                                                // the answer handler knows which row to grant; the
                                                // return skips the rest of this frame, including the
                                                // row visibility refresh.
                                                pendingSlot = slot;
                                                JSONObject popData = new JSONObject();
                                                popData.put("pop_text_id", 0xc8c);
                                                showMessage(GameState.createMessage(0x70, popData));
                                                return;
                                            } catch (Exception ex) {
                                                return;
                                            }
                                        } else {
                                            int i;

                                            // All rewards are granted, but only positive counts
                                            // are logged.
                                            for (i = 0; i < count; ++i) {
                                                GameState.grantReward(
                                                    rewardIds[i],
                                                    rewardCounts[i]);
                                                if (rewardCounts[i] > 0) {
                                                    GameState.logRewardEvent(
                                                        "237379",
                                                        "",
                                                        rewardIds[i],
                                                        rewardCounts[i]);
                                                }
                                            }

                                            try {
                                                JSONObject rewardData = new JSONObject();
                                                rewardData.put("reward type", rewardIds);
                                                rewardData.put("reward amount", rewardCounts);
                                                showMessage(GameState.createMessage(0x76, rewardData));
                                            } catch (Exception ex) {}

                                            // State 1 is recorded for the row, then progress is
                                            // saved.
                                            GameState.setAchievementState(slot, (byte) 1);
                                            GameState.saveProgress();
                                        }
                                    }
                                } else {
                                    // A row that is not ready sends the player elsewhere: rows 6,
                                    // 8, 9, 10 and 11 change state, row 7 switches to the task
                                    // tab, rows 4 and 5 need the online service, and rows 0 to 3
                                    // move only when they are not free.
                                    switch (slot) {
                                        case 6:
                                            GameState.changeState(0x34);
                                            break;
                                        case 7:
                                            setMode(0);
                                            break;
                                        case 8:
                                        case 9:
                                            GameState.changeState(0x61);
                                            break;
                                        case 10:
                                        case 11:
                                            GameState.changeState(0x60);
                                            // returnState is set right after the state change, so
                                            // it is already assigned before the next frame runs.
                                            GameState.returnState = 0x24;
                                            break;
                                        case 4:
                                        case 5:
                                            // Both onlineEnabled and isOnline must hold to send
                                            // message 0x94; otherwise the engine's online menu
                                            // opens.
                                            if (GameState.onlineEnabled && GameState.isOnline()) {
                                                GameState.dispatchMessage(GameState.createMessage(0x94, (JSONObject) null), false);
                                            } else {
                                                Engine.openOnlineMenu();
                                            }
                                            break;
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                            if (!isFreeSlot(slot)) {
                                                GameState.changeState(0x7f);
                                            }
                                            break;
                                    }
                                }
                            }
                        } else if (mode == 0) {
                            // Locked or already claimed task rows ignore presses.
                            if (!isLockedSlot(slot) && !GameState.isTaskClaimed(slot)) {
                                if (GameState.isTaskComplete(slot)) {
                                    // Types and amounts share one length, as both depend only on
                                    // field 4.
                                    int[] rewardTypes = getRewardTypes(slot);
                                    int[] rewardAmounts = getRewardAmounts(slot);
                                    int count = rewardTypes.length;
                                    int i;

                                    for (i = 0; i < count; ++i) {
                                        GameState.grantReward(
                                            rewardTypes[i],
                                            rewardAmounts[i]);
                                        if (rewardAmounts[i] > 0) {
                                            GameState.logRewardEvent(
                                                "237377",
                                                "",
                                                rewardTypes[i],
                                                rewardAmounts[i]);
                                        }
                                    }

                                    try {
                                        JSONObject rewardData = new JSONObject();
                                        rewardData.put("reward type", rewardTypes);
                                        rewardData.put("reward amount", rewardAmounts);
                                        showMessage(GameState.createMessage(0x76, rewardData));
                                    } catch (Exception ex) {}

                                    // Task field 3 is extra currency added on every claim,
                                    // whatever its value; only a positive amount is logged.
                                    int bonusCurrency = GameState.getTaskField(slot, 3);
                                    Engine.addCurrency(bonusCurrency);
                                    if (bonusCurrency > 0) {
                                        GameState.logCurrencyEvent(
                                            "237377",
                                            0,
                                            "",
                                            0,
                                            0,
                                            bonusCurrency);
                                    }

                                    // The row is marked claimed and saved only after rewards and
                                    // currency have been applied.
                                    GameState.setTaskState(slot, (byte) 1);
                                    GameState.saveProgress();
                                } else {
                                    // An incomplete task routes to the screen for that row; row 1
                                    // depends on service availability and otherwise shows notice
                                    // 0x948, and row 5 or any other row does nothing.
                                    switch (slot) {
                                        case 0:
                                            if (GameState.onlineEnabled && GameState.isOnline()) {
                                                GameState.dispatchMessage(GameState.createMessage(0x94, (JSONObject) null), false);
                                            } else {
                                                Engine.openOnlineMenu();
                                            }
                                            break;
                                        case 1:
                                            if (GameState.isServiceAvailable()) {
                                                GameState.changeState(0x8c);
                                            } else {
                                                GameState.showNotice(0x948);
                                            }
                                            break;
                                        case 2:
                                            GameState.changeState(0x34);
                                            break;
                                        case 3:
                                            GameState.changeState(0x60);
                                            GameState.returnState = 0x24;
                                            break;
                                        case 4:
                                            GameState.changeState(0x61);
                                            break;
                                    }
                                }
                            }
                        }
                    } else if (activeId == 0x0a) {
                        GameState.dispatchMessage(GameState.createMessage(0x63, (JSONObject) null), false);
                    }
                    break;
                }

                case 0x13:
                    GameState.changeState(5);
                    break;

                default:
                    break;
            }

            // The scroll counter of list element 0x28 is read before the branch below, so a scroll
            // started this frame is applied only when flag 40 was clear.
            int scrollDelta = activeScreen.getCounter(0x28);
            // Flag 40 is set when a scroll starts and cleared at the start of paintOverlay; while
            // it is set every widget is deactivated so a drag does not also press a row.
            if (activeScreen.isFlagSet(40)) {
                activeScreen.deactivateAll();
            } else {
                // After resetting widget states, the button of the tab already showing is hidden
                // so it cannot be pressed again.
                activeScreen.resetAllStates();
                int defaultTab = (mode == 0) ? 0x2a : 0x2d;
                activeScreen.setVisible(defaultTab, false);

                // Each of the five row buttons is shown only if the absolute row under it can
                // still react to a press.
                for (int i = 0x21; i <= 0x25; ++i) {
                    int slot = scrollOffset + i - 0x21;
                    boolean visible = false;

                    if (mode == 1) {
                        // In mode 1 a row button exists only for non-free rows that still have a
                        // tier left.
                        visible = !isFreeSlot(slot)
                            && GameState.getAchievementTier(slot) < GameState.getAchievementTierCount(slot);
                        activeScreen.setVisible(i, visible);
                    } else if (mode == 0) {
                        // In mode 0 a row needs to be unlocked and unclaimed; row 5 is stricter
                        // and appears only once complete and unclaimed.
                        visible = !isLockedSlot(slot) && !GameState.isTaskClaimed(slot);
                        if (slot == 5) {
                            visible = GameState.isTaskComplete(slot) && !GameState.isTaskClaimed(slot);
                        }
                        activeScreen.setVisible(i, visible);
                    }
                }

                // A non-zero counter starts a scroll: flag 40 is set and the offset moves, then it
                // is clamped. Example: mode 1 with 5 visible rows allows offsets 0 to 7.
                if (scrollDelta != 0) {
                    activeScreen.setFlag(40);
                    scrollOffset += scrollDelta;
                    int maxSlot = (mode == 1) ? 12 : 6;
                    scrollOffset = GameState.clamp(
                        scrollOffset,
                        0,
                        maxSlot - visibleRows);
                }

                // Elements 9 to 0xc are kept hidden on every frame that is not scrolling.
                activeScreen.setVisible(0x9, false);
                activeScreen.setVisible(0xa, false);
                activeScreen.setVisible(0xb, false);
                activeScreen.setVisible(0xc, false);
            }

            // Element 0x30 is hidden on every normal-input frame, whether or not a scroll is
            // running.
            boolean hideDetail = false;
            activeScreen.setVisible(0x30, hideDetail);
        }
    }

    /**
     * Draws the list for the current mode in layered passes over the same rows, then the scroll
     * arrows and badges. Clearing flag 40 first means a scroll flagged in updateLogic lasts only
     * until this paint.
     */
    @Override
    public final void paintOverlay() {
        activeScreen.clearFlag(40);
        // baseY modulo row spacing gives the sub-row pixel offset used for smooth scrolling: a
        // base of 130 with spacing 60 gives an offset of 10.
        int baseY = activeScreen.getValueA(40);
        short rowSpacing = activeScreen.getAttribute(40, 0x07);
        int yOffset = baseY % rowSpacing;
        // Adds the pending scroll counter to predict the offset updateLogic will settle on, so the
        // drawing does not lag a frame behind.
        int scrollChange = activeScreen.getCounter(40);
        int targetScroll = scrollOffset + scrollChange;

        int maxItems = (mode == 1) ? 12 : 6;

        // At the top or bottom of the range the pixel offset is dropped so rows cannot be dragged
        // past either end.
        if ((targetScroll <= 0 && yOffset > 0)
            || (targetScroll >= maxItems - visibleRows && yOffset < 0)) {
            yOffset = 0;
        }

        int clampedScroll = GameState.clamp(
            targetScroll,
            0,
            maxItems - visibleRows);

        // Each pass starts one row above clampedScroll when it is above 1 and places row idx at
        // (idx - clampedScroll) * spacing + yOffset, skipping rows outside -spacing to
        // (visibleRows + 1) * spacing. Example: clampedScroll 3, spacing 60, yOffset 10 and 5
        // visible rows put row 2 at -50, which is drawn, and row 10 at 430, which is skipped.
        if (mode == 1) {
            int startStriped = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endStriped = maxItems;

            for (int idx = startStriped; idx < endStriped; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    // Odd rows get the stripe element 18.
                    if (idx % 2 != 0) {
                        activeScreen.drawElement(18, 0, y);
                    }
                }
            }

            int startBg = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endBg = maxItems;

            for (int idx = startBg; idx < endBg; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    // Finished rows get no background; free rows 0 to 3 get element 38; other rows
                    // set attribute 7 of element 31 from readiness and selection: 0x27 or 0x26
                    // when ready, 0x0f or 0x0e when not.
                    if (!GameState.isAchievementFinished(idx)) {
                        if (idx <= 3 && Engine.hasFlag(1)) {
                            activeScreen.drawElement(38, 0, y);
                        } else {
                            int selAttrId = isSelected(idx) ? 0x27 : 0x26;
                            int unselAttrId = isSelected(idx) ? 0x0f : 0x0e;

                            if (GameState.isAchievementReady(idx)) {
                                activeScreen.setAttribute(31, 7, selAttrId);
                            } else {
                                activeScreen.setAttribute(31, 7, unselAttrId);
                            }
                            activeScreen.drawElement(31, 0, y);
                        }
                    }
                }
            }

            int startSep = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endSep = maxItems;

            for (int idx = startSep; idx < endSep; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    int[] rewardIds = getRewardIds(idx);
                    int[] rewardCounts = getRewardCounts(idx);

                    if (rewardIds != null) {
                        int iconTopFlag = 0;
                        int iconTopMeta = 0;

                        // One reward, or a second reward with count 0, uses the single icon
                        // element 22; short-circuiting means rewardCounts[1] is read only when a
                        // second entry can exist.
                        if (rewardIds.length == 1 || rewardCounts[1] == 0) {
                            iconTopFlag = GameState.getItemSprite(rewardIds[0]);
                            activeScreen.setAttribute(22, 5, iconTopFlag);
                            iconTopMeta = GameState.getItemFrame(rewardIds[0]);
                            activeScreen.setAttribute(22, 6, iconTopMeta);
                            activeScreen.drawElement(22, 0, y);
                        } else if (rewardIds.length == 2) {
                            iconTopFlag = GameState.getItemSprite(rewardIds[0]);
                            activeScreen.setAttribute(24, 5, iconTopFlag);
                            iconTopMeta = GameState.getItemFrame(rewardIds[0]);
                            activeScreen.setAttribute(24, 6, iconTopMeta);
                            activeScreen.drawElement(24, 0, y);

                            int iconBottomFlag = GameState.getItemSprite(rewardIds[1]);
                            activeScreen.setAttribute(25, 5, iconBottomFlag);
                            int iconBottomMeta = GameState.getItemFrame(rewardIds[1]);
                            activeScreen.setAttribute(25, 6, iconBottomMeta);
                            activeScreen.drawElement(25, 0, y);
                        }
                    }

                    if (!GameState.isAchievementFinished(idx)) {
                        // Free rows 0 to 3 that are not finished get overlay 39 on top of their
                        // icons.
                        if (idx <= 3 && Engine.hasFlag(1)) {
                            activeScreen.drawElement(39, 0, y);
                        }
                    }
                }
            }

            int startIcon = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endIcon = maxItems;
            
            for (int idx = startIcon; idx < endIcon; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    int frameId;

                    // The first four slots shift their frame by the matching stat level
                    if (idx <= 3) {
                        int statLevel = 0;
                        int statIndex = -1;

                        // Rows 0 to 3 take stat indices 0, 3, 1 and 2; example: row 1 with stat 3
                        // at level 2 uses frameIds[1] + 2.
                        switch (idx) {
                            case 0: statIndex = 0; break;
                            case 1: statIndex = 3; break;
                            case 2: statIndex = 1; break;
                            case 3: statIndex = 2; break;
                        }

                        if (statIndex != -1) {
                            statLevel = Engine.getStatLevel(statIndex);
                        }
                        frameId = statLevel + frameIds[idx];
                    } else {
                        frameId = frameIds[idx];
                    }

                    activeScreen.setAttribute(19, 6, frameId);
                    activeScreen.drawElement(19, 0, y);
                }
            }

            int startTxt1 = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endTxt1 = maxItems;
            
            for (int idx = startTxt1; idx < endTxt1; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    // Titles are indexed by absolute row, so mode 1 needs all twelve entries.
                    int textId = titleTextIds[idx];
                    String text = GameState.getText(textId);
                    activeScreen.drawText(text, 20, 0, y);
                }
            }

            int startTxt2 = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endTxt2 = maxItems;

            for (int idx = startTxt2; idx < endTxt2; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    int[] rewardIds = getRewardIds(idx);
                    int[] rewardCounts = getRewardCounts(idx);

                    if (rewardIds != null) {
                        // The progress text combines the row's goal and current progress, both
                        // passed through formatNumber.
                        String countStr = GameState.formatProgress(
                            GameState.formatNumber(GameState.getAchievementGoal(idx)),
                            GameState.formatNumber(GameState.getAchievementProgress(idx))
                        );
                        activeScreen.drawText(countStr, 30, 0, y);

                        // Setting the icon attributes again here keeps elements 22, 24 and 25
                        // matching the row whose amounts are drawn beside them.
                        if (rewardIds.length == 1 || rewardCounts[1] == 0) {
                            int iconApiFlag = GameState.getItemSprite(rewardIds[0]);
                            activeScreen.setAttribute(22, 5, iconApiFlag);
                            int typeId = GameState.getItemFrame(rewardIds[0]);
                            activeScreen.setAttribute(22, 6, typeId);
                            activeScreen.drawText(
                                GameState.formatAmount(rewardCounts[0]),
                                23,
                                0,
                                y
                            );
                        } else if (rewardIds.length == 2) {
                            int iconApiFlag = GameState.getItemSprite(rewardIds[0]);
                            activeScreen.setAttribute(24, 5, iconApiFlag);
                            int typeId = GameState.getItemFrame(rewardIds[0]);
                            activeScreen.setAttribute(24, 6, typeId);
                            activeScreen.drawText(
                                GameState.formatAmount(rewardCounts[0]),
                                26,
                                0,
                                y
                            );
                            iconApiFlag = GameState.getItemSprite(rewardIds[1]);
                            activeScreen.setAttribute(25, 5, iconApiFlag);
                            typeId = GameState.getItemFrame(rewardIds[1]);
                            activeScreen.setAttribute(25, 6, typeId);
                            activeScreen.drawText(
                                GameState.formatAmount(rewardCounts[1]),
                                27,
                                0,
                                y
                            );
                        }
                    }

                    // Finished rows show text 0x9e7; other non-free rows show 0x9e5 when ready and
                    // 0x9e6 otherwise; free rows 0 to 3 get no status text.
                    String statusText = null;
                    if (GameState.isAchievementFinished(idx)) {
                        statusText = GameState.getText(0x9e7);
                    } else if (idx > 3 || !Engine.hasFlag(1)) {
                        statusText = GameState.isAchievementReady(idx)
                            ? GameState.getText(0x9e5)
                            : GameState.getText(0x9e6);
                    }

                    if (statusText != null) {
                        activeScreen.drawText(statusText, 32, 0, y);
                    }
                }
            }

            int startTxt3 = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endTxt3 = maxItems;
            
            for (int idx = startTxt3; idx < endTxt3; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    int[] rewardIds = getRewardIds(idx);
                    getRewardCounts(idx);
                    
                    // Rows whose tiers are all done skip the description entirely.
                    if (rewardIds == null) continue;

                    // Both branches format the same description with the row's goal; only 480-wide
                    // screens measure and wrap it.
                    if (ScreenConfig.screenWidth != 480) {
                        int localizedId = labelTextIds[idx];
                        String text = GameState.getText(localizedId);
                        String formatted = GameState.formatText(
                            text,
                            GameState.formatNumber(GameState.getAchievementGoal(idx))
                        );
                        activeScreen.drawText(formatted, 21, 0, y);
                    } else {
                        int localizedId = labelTextIds[idx];
                        String text = GameState.getText(localizedId);
                        String formatted = GameState.formatText(
                            text,
                            GameState.formatNumber(GameState.getAchievementGoal(idx))
                        );
                        drawSlotText(formatted, y);
                    }
                }
            }
        } else if (mode == 0) {
            int startStriped = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endStriped = maxItems;

            for (int idx = startStriped; idx < endStriped; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    if (idx % 2 != 0) {
                        activeScreen.drawElement(18, 0, y);
                    }

                    // Locked rows get both lock elements drawn over their stripe.
                    if (isLockedSlot(idx)) {
                        activeScreen.drawElement(38, 0, y);
                        activeScreen.drawElement(39, 0, y);
                    } else if (GameState.isTaskClaimed(idx)) {
                        GameState.getText(0x9e7);
                    } else {
                        GameState.isTaskComplete(idx);
                    }

                    // getRewardTypes never returns null and always has one or two entries, so no
                    // null check is needed here.
                    int[] rewardIds = getRewardTypes(idx);
                    int[] rewardCounts = getRewardAmounts(idx);

                    // With a single reward only the icon is drawn in this pass; its amount is
                    // drawn in the last pass through element 23.
                    if (rewardIds.length == 1) {
                        int iconApiFlag = GameState.getItemSprite(rewardIds[0]);
                        activeScreen.setAttribute(22, 5, iconApiFlag);
                        int typeId = GameState.getItemFrame(rewardIds[0]);
                        activeScreen.setAttribute(22, 6, typeId);
                        activeScreen.drawElement(22, 0, y);
                    } else if (rewardIds.length == 2) {
                        int iconApiFlag = GameState.getItemSprite(rewardIds[0]);
                        activeScreen.setAttribute(24, 5, iconApiFlag);
                        int typeId = GameState.getItemFrame(rewardIds[0]);
                        activeScreen.setAttribute(24, 6, typeId);
                        activeScreen.drawElement(24, 0, y);

                        String countText = GameState.formatAmount(rewardCounts[0]);
                        activeScreen.drawText(countText, 26, 0, y);

                        iconApiFlag = GameState.getItemSprite(rewardIds[1]);
                        activeScreen.setAttribute(25, 5, iconApiFlag);
                        typeId = GameState.getItemFrame(rewardIds[1]);
                        activeScreen.setAttribute(25, 6, typeId);
                        activeScreen.drawElement(25, 0, y);
                    }

                    GameState.clamp(GameState.getTaskProgress(idx), 0, idx == 5 ? 5 : GameState.getTaskField(idx, 0));

                    // Element 28 is drawn on every task row in view, whatever its state.
                    activeScreen.drawElement(28, 0, y);
                }
            }

            int startBg = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endBg = maxItems;

            for (int idx = startBg; idx < endBg; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    // Claimed rows get no background; complete rows use attribute 0x27 or 0x26,
                    // incomplete rows 0x0f or 0x0e, and row 5 stays blank until complete, matching
                    // its hidden row button.
                    if (!isLockedSlot(idx)) {
                        if (GameState.isTaskClaimed(idx)) {
                            GameState.getText(0x9e7);
                        } else if (GameState.isTaskComplete(idx)) {
                            int selAttrId = isSelected(idx) ? 0x27 : 0x26;
                            activeScreen.setAttribute(31, 7, selAttrId);
                            activeScreen.drawElement(31, 0, y);
                        } else if (idx != 5) {
                            int selAttrId = isSelected(idx) ? 0x0f : 0x0e;
                            activeScreen.setAttribute(31, 7, selAttrId);
                            activeScreen.drawElement(31, 0, y);
                        }
                    }
                }
            }

            int startSep = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endSep = maxItems;

            for (int idx = startSep; idx < endSep; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    // The icon comes from slotIconIds through toIconIndex; example: row 3 gives
                    // offset 7 and frame 53.
                    int iconIndex = toIconIndex(idx);
                    int frameId = slotIconIds[iconIndex];
                    activeScreen.setAttribute(19, 6, frameId);
                    activeScreen.drawElement(19, 0, y);
                }
            }

            int startTxt1 = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endTxt1 = maxItems;

            for (int idx = startTxt1; idx < endTxt1; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    int iconIndex = toIconIndex(idx);
                    // The description text id is 0xb5e plus the same offset, formatted with the
                    // task target in field 0.
                    int localizedId = 0xb5e + iconIndex;
                    String text = GameState.formatText(
                        GameState.getText(localizedId),
                        GameState.formatNumber(GameState.getTaskField(idx, 0))
                    );

                    if (ScreenConfig.screenWidth != 480) {
                        activeScreen.drawText(text, 21, 0, y);
                    } else {
                        drawSlotText(text, y);
                    }
                }
            }

            int startTxt2 = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endTxt2 = maxItems;

            for (int idx = startTxt2; idx < endTxt2; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    int iconIndex = toIconIndex(idx);
                    // Adding the offset back to 0xb52 recovers the title id toIconIndex started
                    // from: row 2 gives 6 and text 0xb58.
                    int localizedId = 0xb52 + iconIndex;
                    String text = GameState.getText(localizedId);
                    activeScreen.drawText(text, 20, 0, y);
                }
            }

            int startTxt3 = clampedScroll > 1 ? clampedScroll - 1 : 0;
            int endTxt3 = maxItems;

            for (int idx = startTxt3; idx < endTxt3; idx++) {
                int y = ((idx - clampedScroll) * rowSpacing) + yOffset;
                if (y >= -rowSpacing && y <= (visibleRows + 1) * rowSpacing) {
                    // Status text follows the background rules: claim text for complete rows, the
                    // incomplete text for others except row 5, nothing for claimed or locked rows.
                    boolean isLocked = isLockedSlot(idx);

                    if (!isLocked) {
                        if (GameState.isTaskClaimed(idx)) {
                            GameState.getText(0x9e7);
                        } else if (GameState.isTaskComplete(idx)) {
                            String claimText = GameState.getText(0x9e5);
                            activeScreen.drawText(claimText, 32, 0, y);
                        } else if (idx != 5) {
                            String incompleteText = GameState.getText(0x9e6);
                            activeScreen.drawText(incompleteText, 32, 0, y);
                        }
                    }

                    int[] rewardIds = getRewardTypes(idx);
                    int[] rewardCounts = getRewardAmounts(idx);

                    if (rewardIds.length == 1) {
                        String countText = GameState.formatAmount(rewardCounts[0]);
                        activeScreen.drawText(countText, 23, 0, y);
                    } else if (rewardIds.length == 2) {
                        int iconApiFlag = GameState.getItemSprite(rewardIds[0]);
                        activeScreen.setAttribute(24, 5, iconApiFlag);
                        int typeId = GameState.getItemFrame(rewardIds[0]);
                        activeScreen.setAttribute(24, 6, typeId);

                        String countText = GameState.formatAmount(rewardCounts[0]);
                        activeScreen.drawText(countText, 26, 0, y);

                        iconApiFlag = GameState.getItemSprite(rewardIds[1]);
                        activeScreen.setAttribute(25, 5, iconApiFlag);
                        typeId = GameState.getItemFrame(rewardIds[1]);
                        activeScreen.setAttribute(25, 6, typeId);

                        countText = GameState.formatAmount(rewardCounts[1]);
                        activeScreen.drawText(countText, 27, 0, y);
                    }

                    // Progress is clamped to 0 through the target, row 5 using a fixed target of
                    // 5; example: progress 7 against target 5 shows as 5 of 5.
                    byte slotState = GameState.getTaskProgress(idx);
                    int maxProgress = idx == 5 ? 5 : GameState.getTaskField(idx, 0);
                    int clampedProgress = GameState.clamp(slotState, 0, maxProgress);

                    String progressText = GameState.formatProgress(
                        String.valueOf(maxProgress),
                        String.valueOf(clampedProgress)
                    );
                    activeScreen.drawText(progressText, 30, 0, y);

                    // The extra currency from task field 3 is shown on every row, including a
                    // value of 0.
                    int bonusCurrency = GameState.getTaskField(idx, 3);
                    String bonusText = GameState.formatCurrency(bonusCurrency);
                    activeScreen.drawText(bonusText, 29, 0, y);
                }
            }
        }

        // The clip is reset to the whole view before the arrows and badges are drawn.
        Painter.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);

        // The up arrow shows whenever rows lie above; the down arrow shows whenever clampedScroll
        // is below the last offset. Example: six task rows with 5 visible show the down arrow only
        // at offset 0.
        if (clampedScroll > 0) {
            activeScreen.drawElement(53, 0, 0);
        }
        if (clampedScroll < maxItems - visibleRows) {
            activeScreen.drawElement(52, 0, 0);
        }

        // Each badge element and its count are drawn only for a positive count.
        if (badgeCountA > 0) {
            activeScreen.drawElement(54, 0, 0);
            activeScreen.drawText(String.valueOf(badgeCountA), 55, 0, 0);
        }
        if (badgeCountB > 0) {
            activeScreen.drawElement(56, 0, 0);
            activeScreen.drawText(String.valueOf(badgeCountB), 57, 0, 0);
        }
    }

    @Override
    public final void onResume() {
        // Re-runs the layout on resume so the panel height returns to the value saved in onEnter
        // and visibleRows is recomputed from it.
        refreshLayout(false);
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; each name the callers use hands on to the member that does the work.

    private void putResult(String key, boolean value) {
        // Stores the result flag through MenuScreen's cheat flag store, where the popup answer
        // handling above reports "finish".
        putCheatFlag(key, value);
    }

    private void showMessage(MenuScreen next) {
        // Hands a screen built by GameState.createMessage to setNextScreen; the result and
        // confirmation popups on this screen are shown this way.
        setNextScreen(next);
    }
}

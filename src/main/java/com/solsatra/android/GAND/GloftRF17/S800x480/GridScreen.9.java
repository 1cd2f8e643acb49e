package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;
import com.solsatra.android2d.push.PushNotificationHandler;
import org.json.JSONObject;

public final class GridScreen implements Resettable, Drawable, Tables, Inputable, Updatable, Pausable, LevelTable, Refreshable {

    public static GameState activeMenu;
    static boolean optionsDirty;
    public static int screenLayoutId = -1;
    public static boolean exitRequested;
    private static int scrollOffset;
    private static int firstLineIndex;
    private static int lineCount;
    /**
     * Either 1 or -1; a change during update triggers sortList.
     */
    private static int sortOrder;
    /**
     * While true, back and most entries show message 409 instead of acting.
     */
    private static boolean editMode;
    public static boolean pendingRewardPopup;
    private static boolean editWarningShown;
    private static long scrollStartTime;
    public static boolean scrollTimerActive;

    // stateId: 0 init, 3 deinit, 1 update, 2 draw
    public static void handleSettingsState(int stateId) {
        // Init rereads every toggle from GameState so the rows show the stored flags.
        if (stateId == 0) {
            DrawUtil.resetLayout(5);
            DrawUtil.initLayout(5);
            // These id triples must match the ones used when the same option is flipped in the
            // update step.
            updateToggle(5, 42, 41, 39, 72, 71, GameState.option40Enabled);
            updateToggle(5, 52, 51, 49, 72, 71, GameState.option50Enabled);
            updateToggle(5, 47, 46, 44, 72, 71, GameState.option45Enabled);
            if (GameState.pushNotificationsSupported()) {
                updateToggle(5, 57, 56, 54, 72, 71, GameState.pushNotificationsEnabled);
            } else {
                // Items 53 to 57 are the push rows, hidden when push is unsupported.
                for (int item = 53; item <= 57; item++) {
                    DrawUtil.setVisible(5, item, false);
                }
            }
            // Pending edits are discarded: both values revert to their saved copies and nothing is
            // selected.
            optionsDirty = false;
            GameState.setting22Value = GameState.setting22Saved;
            GameState.setting36Value = GameState.setting36Saved;
            GameState.selectedSetting = -1;
        }
        if (stateId == 3) { // deinit
            // Leaving by any route applies and commits the settings first.
            GameState.applySettings(true);
            GameState.commitChanges();
            GameState.callerScreen = GameState.returnScreen;
            optionsDirty = false;
            GameState.selectedSetting = -1;
            AudioPlayer.setVolume(GameState.soundVolume);
            // restart the first track that is still marked as playing
            for (int track = 0; track <= 4; track++) {
                if (GameState.isTrackPlaying(track)) {
                    GameState.restartTrack(track, GameState.getTrackPosition(track));
                    break;
                }
            }
        }
        if (stateId == 1) { // data update
            DrawUtil.updateLayout(5, GameState.inputEvent);
            int keyCode = ByteUtil.getLastKey();
            if (keyCode != 18 && keyCode != 5 && keyCode != 11) {
                if (keyCode == 19) {
                    // While the exit popup is open, back only dismisses it. Sounds stop only if
                    // the dismissal reports true, and no screen switch happens.
                    if (exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.stopAllSounds();
                        }
                        return;
                    }
                    GameState.applySettings(true);
                    GameState.switchScreen(6);
                    DrawUtil.setItemState(DrawUtil.currentLayout, GameState.selectedItem.id, 0);
                    if (GameState.selectedItem != null) {
                        DrawUtil.setItemState(DrawUtil.currentLayout, GameState.selectedItem.id, 0);
                    }
                }
            } else {
                if (GameState.selectedItem.id == 40) {
                    GameState.option40Enabled = !GameState.option40Enabled;
                    updateToggle(5, 42, 41, 39, 72, 71, GameState.option40Enabled);
                } else if (GameState.selectedItem.id == 55) {
                    // The push toggle is ignored when unsupported, matching its hidden rows.
                    if (GameState.pushNotificationsSupported()) {
                        GameState.pushNotificationsEnabled = !GameState.pushNotificationsEnabled;
                        updateToggle(5, 57, 56, 54, 72, 71, GameState.pushNotificationsEnabled);
                        // The push handler is told at once, not at deinit.
                        PushNotificationHandler.setEnabled(GameState.pushNotificationsEnabled);
                    }
                } else if (GameState.selectedItem.id == 50) {
                    GameState.option50Enabled = !GameState.option50Enabled;
                    updateToggle(5, 52, 51, 49, 72, 71, GameState.option50Enabled);
                } else if (GameState.selectedItem.id == 45) {
                    GameState.option45Enabled = !GameState.option45Enabled;
                    updateToggle(5, 47, 46, 44, 72, 71, GameState.option45Enabled);
                } else if (GameState.selectedItem.id == 36) {
                    // The value reverts and transition 12 is set only when it differs from the
                    // saved one, so selecting again without a change does nothing.
                    if (GameState.setting36Value != GameState.setting36Saved) {
                        GameState.setting36Value = GameState.setting36Saved;
                        DrawUtil.transitionMode = 12;
                    }
                } else if (GameState.selectedItem.id == 22 && GameState.setting22Value != GameState.setting22Saved) {
                    GameState.setting22Value = GameState.setting22Saved;
                    DrawUtil.transitionMode = 12;
                }
                // Commit and apply run after every confirm, even when nothing changed.
                GameState.commitChanges();
                GameState.applySettings(true);
                if (GameState.selectedItem != null) {
                    DrawUtil.setItemState(DrawUtil.currentLayout, GameState.selectedItem.id, 0);
                }
            }
            refreshSelection(DrawUtil.currentLayout, 23, 37, 20, 34, true);
        }
        if (stateId == 2) { // draw
            DrawUtil.drawLayout(5);
            drawSettingsOverlay();
        }
    }

    public static void handleControlsState(int stateId) {
        // Set on every call so update and draw use layout 10 even without init.
        screenLayoutId = 10;
        if (stateId == 0) {
            DrawUtil.resetLayout(screenLayoutId);
            DrawUtil.initLayout(screenLayoutId);
            firstLineIndex = 0;
            lineCount = Drawable.controlCount;
            scrollOffset = 0;
            if (GameState.soundTestMode) {
                GameState.initAudio();
                GameState.soundTestId = 0;
                GameState.soundTestStart = ByteUtil.currentTime();
                GameState.playSound(GameState.soundTestId);
            }
            for (int item = 13; item <= 23; item++) {
                DrawUtil.setVisible(screenLayoutId, item, false);
            }
            for (int item = 7; item <= 9; item++) {
                DrawUtil.setVisible(screenLayoutId, item, false);
            }
        }
        if (stateId == 3) { // deinit
            GameState.callerScreen = GameState.returnScreen;
        }
        if (stateId == 1) { // data update
            // sound test: play every sound id in turn once the previous one has finished
            if (GameState.soundTestMode && GameState.soundTestId < 200 && !AudioPlayer.isPlaying(GameState.soundTestId)) {
                new StringBuffer("sound ID: ").append(GameState.soundTestId).append("; time: ").append(ByteUtil.currentTime() - GameState.soundTestStart);
                // Stopping everything first keeps only one test sound audible at a time.
                GameState.stopAllSounds();
                GameState.soundTestId++;
                GameState.soundTestStart = ByteUtil.currentTime();
                GameState.playSound(GameState.soundTestId);
            }
            DrawUtil.updateLayout(screenLayoutId, GameState.inputEvent);
            if (ByteUtil.getLastKey() == 19) {
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.stopAllSounds();
                    }
                    return;
                }
                GameState.switchScreen(9);
                GameState.returnScreen = GameState.callerScreen;
                DrawUtil.setItemState(DrawUtil.currentLayout, GameState.selectedItem.id, 0);
            }
            int scrollDelta = DrawUtil.getScrollDelta(DrawUtil.currentLayout, 10);
            // Scroll is applied only once the drag ends, and the delta is consumed so it is not
            // added again next frame.
            if (!DrawUtil.isDragging(DrawUtil.currentLayout, 10) && scrollDelta != 0) {
                DrawUtil.consumeScroll(DrawUtil.currentLayout, 10);
                // Six rows are visible, so the offset stays between 0 and lineCount - 6. For
                // example, 20 lines allow 0 to 14.
                scrollOffset = GameState.clamp(scrollDelta + scrollOffset, 0, lineCount - 6);
            }
        }
        if (stateId == 2) { // draw
            DrawUtil.drawLayout(screenLayoutId);
            DrawUtil.beginClip(DrawUtil.currentLayout, 10);
            for (int row = 0; row < lineCount; row++) {
                int scrollPosition = DrawUtil.getScrollPosition(10, 10);
                int rowHeight = DrawUtil.getRowHeight(10, 10);
                // Sub-row offset left over while dragging. For example, scrollPosition 70 with
                // rowHeight 32 gives 6.
                int partialOffset = scrollPosition % rowHeight;
                int firstRow = DrawUtil.getScrollDelta(10, 10) + scrollOffset;
                // At either end the partial offset is dropped, so dragging cannot pull the list
                // past the first or last row.
                if (firstRow <= 0 && partialOffset > 0 || firstRow >= lineCount - 6 && partialOffset < 0) {
                    partialOffset = 0;
                }
                // rowY is relative to the first visible row. For example, row 5 with firstRow 3,
                // rowHeight 40 and partialOffset 6 gives 6 + 2 × 40 = 86.
                int rowY = partialOffset + (row - GameState.clamp(firstRow, 0, lineCount - 6)) * rowHeight;
                if (row % 2 == 0) {
                    DrawUtil.drawItem(10, 9, 0, rowY);
                }
                // Text is skipped for rows far outside the list. Striped backgrounds still draw
                // and are bounded by the clip.
                if (rowY >= -rowHeight && rowY <= rowHeight * (lineCount + 1)) {
                    // Rows index from firstLineIndex, which init sets to 0.
                    int labelId = Drawable.controlLabelIds[firstLineIndex + row];
                    // At display height 480 the label is drawn as a cell instead of a row.
                    if (ScreenConfig.displayHeight != 480) {
                        DrawUtil.drawTextRow(GameState.getText(labelId), 10, 23, rowY);
                    } else {
                        DrawUtil.drawTextCell(GameState.getText(labelId), 10, 23, 0, rowY);
                    }
                    DrawUtil.drawTextCell(GameState.getText(Drawable.controlActionIds[firstLineIndex + row]), 10, 24, 0, rowY);
                }
            }
            // The full-screen clip is restored before the arrows, which lie outside the list area.
            Renderer.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // At the top only item 11 is drawn, at the bottom only 12, and both in between.
            if (scrollOffset <= 0) {
                DrawUtil.drawItem(DrawUtil.currentLayout, 11, 0, 0);
            } else if (scrollOffset >= lineCount - 6) {
                DrawUtil.drawItem(DrawUtil.currentLayout, 12, 0, 0);
            } else {
                DrawUtil.drawItem(DrawUtil.currentLayout, 12, 0, 0);
                DrawUtil.drawItem(DrawUtil.currentLayout, 11, 0, 0);
            }
        }
    }

    public static void handleListState(int stateId) {
        if (stateId == 0) {
            DrawUtil.resetLayout(9);
            DrawUtil.initLayout(9);
            // The native button's id 549 is the same id handled as a selection in the update step.
            NativeButtons.addButton(0, 549, 0, DrawUtil.getProperty(9, 9, 2), DrawUtil.getProperty(9, 9, 3), DrawUtil.getProperty(9, 9, 5), DrawUtil.getProperty(9, 9, 6), 53, null, null);
            editWarningShown = false;
            editMode = false;
            // The label follows edit mode: 2334 while editing, otherwise 2333.
            DrawUtil.setProperty(9, 8, 8, editMode ? 2334 : 2333);
            activeMenu.clearItems();
            // Sort order is 1 or -1 and always starts at 1.
            sortOrder = 1;
            sortList();
            resetScroll(9, 14);
            setListVisible(9, 18, true);
            activeMenu.bindList(9, 14, 15, 16, 17);
            GameState.resetSoftkeys();
            GameState.setSoftkeys(new int[]{56, 57});
            // The reward popup shows once; the flag is cleared and settings are applied.
            if (pendingRewardPopup) {
                GameState.showPopup(GameState.buildPopup(115, (JSONObject) null), false);
                pendingRewardPopup = false;
                GameState.applySettings(true);
            }
            updateListLabels();
            if (GameState.option50Enabled) {
                DrawUtil.setProperty(9, 10, 6, 55);
            } else {
                DrawUtil.setProperty(9, 10, 6, 15);
            }
        }
        if (stateId == 3) { // deinit
            // Returning to caller 18 rebinds activeMenu to layout 41's list so that screen's list
            // works again.
            if (GameState.callerScreen == 18) {
                resetScroll(41, 25);
                activeMenu.bindList(41, 25, 26, 27, 28);
            }
            GameState.callerScreen = GameState.returnScreen;
        }
        if (stateId == 1) { // data update
            // A pending popup result is handled before any input and the frame ends there. For
            // popup 112 the list is reloaded and edit mode left whatever the answer, but changes
            // are committed only on result 1.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int popupResult = GameState.popupResult.optInt("pop_result", -1);
                if (112 == popupId) {
                    if (popupResult == 1) {
                        GameState.commitChanges();
                    }
                    activeMenu.clearItems();
                    reloadList();
                    resetScroll(9, 14);
                    setListVisible(9, 18, true);
                    activeMenu.bindList(9, 14, 15, 16, 17);
                    editWarningShown = false;
                    editMode = false;
                    DrawUtil.setProperty(9, 8, 8, 2333);
                    updateListLabels();
                }
                // The native button highlight is resynced after every popup, not only after popup
                // 112.
                NativeButtons.setHighlighted(549, editMode);
                // Only these two keys are removed, so the same result is not handled again next
                // frame; pop_id stays.
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            GameState.handleTouch(9);
            DrawUtil.processInput(9, -1, GameState.inputEvent);
            int keyCode = ByteUtil.getLastKey();
            // The old order is kept so sortList runs at most once, after all input for this frame.
            int previousSortOrder = sortOrder;
            if (keyCode != 18 && keyCode != 5 && keyCode != 11) {
                if (keyCode == 19) {
                    if (exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.stopAllSounds();
                        }
                        return;
                    }
                    // In edit mode, back shows message 409 and stays on this screen.
                    if (editMode) {
                        GameState.showMessage(GameState.getText(409));
                        editWarningShown = true;
                    } else {
                        // From caller 18, back goes to screen 11 with return screen 4; otherwise
                        // it goes to screen 6.
                        if (GameState.callerScreen == 18) {
                            GameState.switchScreen(11);
                            GameState.returnScreen = 4;
                        } else {
                            GameState.switchScreen(6);
                        }
                        if (GameState.selectedItem != null) {
                            DrawUtil.setItemState(DrawUtil.currentLayout, GameState.selectedItem.id, 0);
                        }
                    }
                }
            } else {
                if (GameState.selectedItem.id == 59) {
                    DrawUtil.transitionMode = 12;
                    if (sortOrder == 1) {
                        sortOrder = -1;
                    } else {
                        sortOrder = 1;
                    }
                } else if (GameState.selectedItem.id == 63) {
                    // Leaving edit mode commits the edits.
                    if (editMode) {
                        GameState.commitChanges();
                    }
                    editMode = !editMode;
                    NativeButtons.setHighlighted(549, editMode);
                    DrawUtil.setProperty(9, 8, 8, editMode ? 2334 : 2333);
                } else if (GameState.selectedItem.id == 549) {
                    GameState.showConfirmPopup(62, 56, 57, false, true, null, GameState.getText(2333));
                } else if (editMode) {
                    editWarningShown = true;
                    GameState.showMessage(GameState.getText(409));
                } else if (GameState.selectedItem.id == 12) {
                    // Screen 8 returns to 18 or 20 depending on the caller.
                    DrawUtil.transitionMode = 11;
                    if (GameState.callerScreen == 18) {
                        GameState.returnScreen = 18;
                        GameState.switchScreen(8);
                    } else {
                        GameState.returnScreen = 20;
                        GameState.switchScreen(8);
                    }
                }
                DrawUtil.setItemState(DrawUtil.currentLayout, GameState.selectedItem.id, 0);
            }
            int lastInput = GameState.inputEvent;
            DrawUtil.updateAnimations();
            if (previousSortOrder != sortOrder) {
                sortList();
            }
            // Item 64 shows text 201 in edit mode, otherwise 2300.
            DrawUtil.setProperty(9, 64, 6, editMode ? 201 : 2300);
        }
        if (stateId == 2) { // draw
            DrawUtil.drawLayout(9);
            GameState.drawOverlay(9, 62);
        }
    }

    public static void handleMainMenuState(int stateId) {
        int i, j;
        
        if (stateId == 0) {
            GameState.stopMusic();
            GameState.pauseGame();
            DrawUtil.clearCache();
            DrawUtil.resetLayout(42);
            
            // Which entries appear depends on game state: 3 when restricted, 5 when locked,
            // offline or on level 99.
            if (GameState.isRestrictedMenu()) {
                menuItemIds = new int[3];
                menuItemIds[0] = 145;
                menuItemIds[1] = 148;
                menuItemIds[2] = 83;
            } else {
                if (GameState.menuLocked || (GameState.currentLevel == 99) || GameState.offlineMode) {
                    menuItemIds = new int[5];
                    menuItemIds[0] = 145;
                    menuItemIds[1] = 148;
                    menuItemIds[2] = 190;
                    menuItemIds[3] = 83;
                    menuItemIds[4] = 151;
                } else {
                    // The spare ball's start position is projected to screen space. If it is on
                    // screen and ballState is 0, 1 or 12, the short 5-entry list is used.
                    final float afloat[] = TouchMapper.getInstance().projectToScreen(Ball.spareE.initPosX, Ball.spareE.initPosY, Ball.spareE.initPosH);
                    int k = (int) afloat[0];
                    int l = (int) afloat[1];
                    boolean flag = k > 0 && k < GameState.screenWidth && l > 0 && l < GameState.screenHeight && (Board.ballState == 0 || Board.ballState == 1 || Board.ballState == 12);
                    if (flag) {
                        menuItemIds = new int[5];
                        menuItemIds[0] = 145;
                        menuItemIds[1] = 148;
                        menuItemIds[2] = 190;
                        menuItemIds[3] = 83;
                        menuItemIds[4] = 151;
                    } else if ((Board.tableMode == 6 || Board.tableMode == 7 || Board.tableMode == 8 || Board.tableMode == 5) && Board.ballsInPlay == 0 && (Board.ballState == 5 || Board.ballState == 9 || Board.ballState == 6)) {
                        menuItemIds = new int[8];
                        menuItemIds[0] = 145;
                        menuItemIds[1] = 147;
                        menuItemIds[2] = 150;
                        menuItemIds[3] = 146;
                        menuItemIds[4] = 148;
                        menuItemIds[5] = 190;
                        menuItemIds[6] = 83;
                        menuItemIds[7] = 151;
                    } else if (Board.tableMode == 2) {
                        menuItemIds = new int[6];
                        menuItemIds[0] = 145;
                        menuItemIds[1] = 147;
                        menuItemIds[2] = 148;
                        menuItemIds[3] = 190;
                        menuItemIds[4] = 83;
                        menuItemIds[5] = 151;
                    } else {
                        menuItemIds = new int[7];
                        menuItemIds[0] = 145;
                        menuItemIds[1] = 147;
                        menuItemIds[2] = 146;
                        menuItemIds[3] = 148;
                        menuItemIds[4] = 190;
                        menuItemIds[5] = 83;
                        menuItemIds[6] = 151;
                    }
                }
            }
            
            // icon shown beside each menu entry
            menuItemCodes = new int[menuItemIds.length];
            for (i = 0; i < menuItemIds.length; ++i) {
                // 150 and 415 share an icon. Unknown ids fall back to 44, the same as 354.
                switch (menuItemIds[i]) {
                    case 145 :
                        menuItemCodes[i] = 186;
                        break;
                    case 146 :
                        menuItemCodes[i] = 49;
                        break;
                    case 147 :
                        menuItemCodes[i] = 47;
                        break;
                    case 148 :
                        menuItemCodes[i] = 45;
                        break;
                    case 149 :
                        menuItemCodes[i] = 50;
                        break;
                    case 150 :
                    case 415 :
                        menuItemCodes[i] = 48;
                        break;
                    case 151 :
                        menuItemCodes[i] = 46;
                        break;
                    case 190 :
                        menuItemCodes[i] = 228;
                        break;
                    case 354 :
                        menuItemCodes[i] = 44;
                        break;
                    case 83 :
                        menuItemCodes[i] = 43;
                        break;
                    default :
                        menuItemCodes[i] = 44;
                        break;
                }
            }
            
            // Laid out after the id arrays exist but before slot visibility is set below.
            DrawUtil.initLayout(42);
        
            if (GameState.screenId == 13) {
                GameState.initAudio();
                GameState.playTrack(11);
            }
            
            // Hides items 2 to 33, the 32 items of eight four-item slots, so slots left over from
            // a longer menu never show.
            for (j = 0; j < 32; ++j) {
                DrawUtil.setVisible(42, j + 2, false);
            }
            
            // Entry j owns items 4j+2 to 4j+5. Item 4j+5 gets the text id and 4j+4 the icon code.
            // For example, j = 2 uses items 10 to 13. Eight entries at most reach item 33, which
            // is why items 2 to 33 were hidden first.
            for (j = 0; j < menuItemIds.length; ++j) {
                DrawUtil.setProperty(42, (j << 2) + 5, 6, menuItemIds[j]);
                DrawUtil.setProperty(42, (j << 2) + 4, 6, menuItemCodes[j]);
                DrawUtil.setVisible(42, (j << 2) + 3, true);
                DrawUtil.setVisible(42, (j << 2) + 5, true);
                DrawUtil.setVisible(42, (j << 2) + 4, true);
                DrawUtil.setVisible(42, (j << 2) + 2, true);
            }
        }
        if (stateId == 3) { // deinit
            // Deinit clears returnScreen to -1 and drops the selection, so the next screen starts
            // with nothing selected.
            DrawUtil.resetLayout(DrawUtil.currentLayout);
            GameState.callerScreen = GameState.returnScreen;
            GameState.returnScreen = -1;
            GameState.selectedItem = null;
        }
        if (stateId == 1) { // data update
            // While the exit popup is up, only the back key is read and everything else is
            // ignored.
            if (exitRequested) {
                if (ByteUtil.getLastKey() == 19) {
                    if (PopupManager.dismissPopup()) {
                        GameState.stopAllSounds();
                    }
                }
                return;
            }
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
                int popupResult = GameState.popupResult.optInt("pop_result", -1);
                
                // Only a positive answer to confirm popup 112 acts, chosen by its text id: 227 and
                // 2271 apply the change, 392 and 2378 reset the level and start transition 5.
                if (112 == popupId && popupResult == 1) {
                    switch (popupTextId) {
                        case 227:
                        case 2271: {
                            GameState.applyConfirmedChange();
                            break;
                        }
                        case 392:
                        case 2378: {
                            GameState.resetLevel();
                            Board.levelActive = false;
                            GameState.restartPending = false;
                            GameState.startTransition(5, Updatable.defaultDelay);
                            break;
                        }
                    }
                }
            
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            activeMenu.updateMenu();
            DrawUtil.updateLayout(DrawUtil.currentLayout, GameState.inputEvent);
            int keyCode = ByteUtil.getLastKey();
            
            if (keyCode == 18 || keyCode == 5 || keyCode == 11) {
                // entries 3..27 are only valid while they map to an existing menu item
                if (GameState.selectedItem == null || GameState.selectedItem.id < 3 || GameState.selectedItem.id > 27 || (GameState.selectedItem.id - 3) / 4 < menuItemIds.length) {
                    // Property 6 of item id + 2 holds the menu text id, so selecting item 4j+3
                    // reads item 4j+5. For example, selected id 3 reads item 5, which holds
                    // menuItemIds[0].
                    i = DrawUtil.getProperty(DrawUtil.currentLayout, GameState.selectedItem.id + 2, 6);
                    if (i == 145) {
                        GameState.switchScreen(13);
                    } else {
                        if (i == 144) {
                            GameState.returnScreen = 11;
                            GameState.switchScreen(64);
                        } else if (i == 146) {
                            GameState.returnScreen = 12;
                            GameState.activeLevel = GameState.selectedLevel;
                            GameState.levelRestart = true;
                            Board.ballLaunched = false;
                            GameState.restartPending = true;
                            GameState.switchScreen(14);
                        } else if (i == 147) {
                            GameState.returnScreen = 13;
                            GameState.switchScreen(67);
                        } else if (i == 148) {
                            GameState.switchScreen(12);
                            GameState.returnScreen = 14;
                        } else if (i == 151) {
                            // The answer arrives later through the popup branch above. Returning
                            // here skips the item state reset below.
                            GameState.showConfirmDialog(392);
                            return;
                        } else if (i == 149) {
                            // Language index 5 uses text 2271, which the popup branch handles the
                            // same as 227.
                            if (GameState.languageIndex == 5)
                                GameState.showConfirmDialog(2271);
                            else
                                GameState.showConfirmDialog(227);
                        } else if (i == 150) {
                            GameState.returnScreen = 15;
                            GameState.switchScreen(67);
                        } else if (i == 354) {
                            // The customer care URL is queued only when online. Offline shows
                            // popup 2376 and returns.
                            if (GameState.isOnline()) {
                                GameState.pendingUrl = buildCustomerCareUrl();
                                GameState.pendingAction = 2;
                            } else {
                                GameState.showInfoPopup(2376);
                                return;
                            }
                        } else if (i == 83) {
                            GameState.returnScreen = 18;
                            GameState.switchScreen(9);
                        } else if (i == 190) {
                            GameState.returnScreen = 14;
                            GameState.switchScreen(138);
                        }
                    }
                }
                DrawUtil.setItemState(DrawUtil.currentLayout, GameState.selectedItem.id, 0);
            } else if (keyCode == 26 || keyCode == 19) {
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.stopAllSounds();
                    }
                    return;
                }
                GameState.nextScreen = 13;
                GameState.switchScreen(13);
            }
            
            // Counts only frames that get this far; every early return above skips it.
            Board.menuTicks++;
        } else if (stateId == 2) { // draw
            activeMenu.drawMenu();
            DrawUtil.drawLayout(DrawUtil.currentLayout);
        }
    }
    
    
    private static int menuItemIds[];
    private static int menuItemCodes[];
    
    public static void handleCreditsState(int i) {
        if (i == 0) {
            DrawUtil.resetLayout(23);
            
            // join the credit lines, the first one carrying the app version
            for (int textId = 8193; textId < 8210; ++textId) {
                // The first of the 17 lines, 8193 to 8209, is formatted with the app version. The
                // rest follow with two blank lines between.
                if (textId == 8193) {
                    GameState.creditsText = GameState.getText(textId);
                    GameState.creditsText = GameState.formatText(GameState.creditsText, new String[] {
                        ByteUtil.getAppProperty("MIDlet-Version")
                    });
                } else {
                    GameState.creditsText = new StringBuffer().append(GameState.creditsText).append("\n\n\n").append(GameState.getText(textId)).toString();
                }
            }
            
            // Caller 43 swaps items 3 and 4 for 6 and 7.
            if (GameState.callerScreen == 43) {
                DrawUtil.setVisible(23, 3, false);
                DrawUtil.setVisible(23, 4, false);
                DrawUtil.setVisible(23, 6, true);
                DrawUtil.setVisible(23, 7, true);
            } else {
                DrawUtil.setVisible(23, 3, true);
                DrawUtil.setVisible(23, 4, true);
                DrawUtil.setVisible(23, 6, false);
                DrawUtil.setVisible(23, 7, false);
            }
            DrawUtil.initLayout(23);
            String text = GameState.creditsText;
            
            short fontIndex = DrawUtil.getProperty(23, 13, 7);
            short width = DrawUtil.getProperty(23, 13, 5);
            short height = DrawUtil.getProperty(23, 13, 6);
            short lineInfo[] = GameState.fonts[fontIndex].wrapText(text, width, height, GameState.fontScales[fontIndex] / ByteUtil.fontScaleDivisor);
            // The wrapped text height is stored in property 21 for the scroll bounds.
            DrawUtil.setProperty(23, 13, 21, (short)GameState.fonts[fontIndex].getTextHeight(lineInfo[0]));
            // The scroll offset in pixels starts at 10.
            activeTab = 10;
            // If track 3 is already playing, only the music mode changes. With sound enabled, its
            // start waits for the timer.
            if (!GameState.isTrackPlaying(3)) {
                GameState.stopMusic();
                if (ScreenConfig.SOUND_ENABLED) {
                    GameState.setMusicMode(2);
                    scrollTimerActive = true;
                    scrollStartTime = System.currentTimeMillis();
                } else {
                    GameState.playTrack(3);
                }
            } else {
                GameState.setMusicMode(2);
            }
        }
        if (i == 3) {
            GameState.callerScreen = GameState.returnScreen;
        }
        if (i == 1) {
            // start the credits track once the delay has passed
            if (ScreenConfig.SOUND_ENABLED && scrollTimerActive && System.currentTimeMillis() - scrollStartTime > ScreenConfig.targetFps) {
                scrollTimerActive = false;
                GameState.playTrack(3);
            }
            DrawUtil.updateLayout(23, GameState.inputEvent);
            int keyCode = ByteUtil.getLastKey();
            if (keyCode != 18 && keyCode != 5 && keyCode != 11) {
                if (keyCode == 19) {
                    if (exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.stopAllSounds();
                        }
                        return;
                    }
                    
                    // Back from caller 43 shows popup 356 instead of leaving.
                    if (GameState.callerScreen == 43) {
                        GameState.showInfoPopup(356);
                    } else {
                        GameState.switchScreen(70);
                    }
                    
                    if (GameState.selectedItem != null) {
                        DrawUtil.setItemState(DrawUtil.currentLayout, GameState.selectedItem.id, 0);
                    }
                }
            } else {
                // Item 7 is visible only when the caller is 43.
                if (GameState.selectedItem.id == 7) {
                    GameState.switchScreen(5);
                    GameState.returnScreen = 0;
                }
                if (GameState.selectedItem != null) {
                    DrawUtil.setItemState(DrawUtil.currentLayout, GameState.selectedItem.id, 0);
                }
            }
            
            short fontIndex = DrawUtil.getProperty(23, 13, 7);
            float[] scales = GameState.fontScales;
            int maxOffset = DrawUtil.getProperty(23, 13, 6);
            int textHeight = DrawUtil.getProperty(23, 13, 21);
            // Scales the stored height by the font scale. For example, 600 at scale 1.5 gives 900,
            // so the offset wraps once below -900.
            int scaledHeight = (int)(((GameState.fontScales[fontIndex] / ByteUtil.fontScaleDivisor) * textHeight));
            int scrollDelta = DrawUtil.getScrollDelta(23, 14);
            
            // While dragging, neither the drag delta nor auto-scroll is applied.
            if (!DrawUtil.isDragging(23, 14) && scrollDelta != 0) {
                DrawUtil.consumeScroll(23, 14);
                activeTab -= scrollDelta;
            } else if (!DrawUtil.isDragging(23, 14)) {
                // auto-scroll when the user is not dragging
                activeTab -= Math.round(2.0F * ScreenConfig.scaleFactor);
            }
            // wrap to the bottom once the text has scrolled out at the top
            activeTab = activeTab < -scaledHeight ? maxOffset : activeTab;
            // Capped at the box height so the text never starts below it.
            activeTab = activeTab <= maxOffset ? activeTab : maxOffset;
        }
        if (i == 2) {
            DrawUtil.drawLayout(23);
            int textY = DrawUtil.getScrollPosition(23, 14);
            int maxOffset = DrawUtil.getProperty(23, 13, 6);
            short textHeight = DrawUtil.getProperty(23, 13, 21);
            textY += activeTab;
            
            // Draw repeats the wrap on the final Y, using the unscaled height.
            textY = textY < -textHeight ? maxOffset : textY;
            textY = textY <= maxOffset ? textY : maxOffset;
            // Property 20 is the Y that drawScrollingText uses.
            DrawUtil.setProperty(23, 13, 20, textY);
            
            DrawUtil.drawScrollingText(GameState.creditsText, 23, 13);
        }
    }
    
    /**
     * The credits scroll offset in pixels.
     */
    public static int activeTab;
}

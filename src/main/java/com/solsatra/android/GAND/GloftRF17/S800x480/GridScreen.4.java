package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;

// One part of the GridScreen class: the name-entry and item-grid screens.
// The other parts hold its remaining members.
// Used here, declared in other parts:
//   private static boolean containsBannedWord(String text)
//   private static void drawBadge(int itemId, int x, int y, int size)
//   static void drawIcon(int itemId, int layer, int x, int y)
//   private static void drawRow(int layer, int row, boolean flag)
//   private static boolean checkTextFit(String text, int layer)
//   private static void updateList(int layer, int x, int y, int columns, int rows, int count)
//   private static void initPageTabs(int count)
public final class GridScreen implements CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    private static int selectedCol;
    private static int pageOffset2;
    private static int focusIndex2;
    private static String originalFirstText;
    private static String originalSecondText;
    // true after a space was refused at the start of a field
    private static boolean isLoaded;
    private static int presetItemId;
    static int pendingAction;
    public static int[][] itemGrid;
    public static int focusedSlot = -1;
    private static int listScrollOffset = 0;
    private static int selectedRow = 0;
    private static int listState = 0;
    private static int itemCount2 = 0;
    private static int pageCount = 0;
    public static boolean exitRequested;
    private static boolean uppercaseMode;
    private static int gridOriginX;
    private static int gridOriginY;
    private static int gridWidth;
    private static int gridHeight;
    private static int cellWidth2;
    private static int cellHeight2;
    private static int gridDrawX;
    private static int gridDrawY;
    private static int[] labelIds;

    /**
     * Called once per event: 0 sets up the screen, 3 stores the screen to return to, 1 handles one
     * frame of input, and 2 draws. GameState.mode picks what is edited: 0 playerName2, 1
     * playerName, 2 codeSource, 3 the two names of slot currentSlot2, and 4 the pending tournament
     * name.
     */
    public static void handleNameEntry(int event) {
        if (event == 0) {
            uppercaseMode = true;
            isLoaded = false;
            GameState.activeField = 0;
            GridScreen.originalFirstText = "";
            GridScreen.originalSecondText = "";
            GameState.firstText = "";
            GameState.secondText = "";
            GameState.firstBuffer = new StringBuffer(GameState.firstText);
            GameState.firstCursor = GameState.firstBuffer.toString().length();
            GameState.secondBuffer = new StringBuffer(GameState.secondText);
            GameState.secondCursor = GameState.secondBuffer.toString().length();
            GuiLayerManager.beginLayer(24);
            if (GameState.mode == 3) {
                for (int i = 10; i <= 13; i++) {
                    GuiLayerManager.setItemVisible(24, i, false);
                }
                for (int i = 14; i <= 19; i++) {
                    GuiLayerManager.setItemVisible(24, i, true);
                }
            } else {
                for (int i = 10; i <= 13; i++) {
                    GuiLayerManager.setItemVisible(24, i, true);
                }
                for (int i = 14; i <= 19; i++) {
                    GuiLayerManager.setItemVisible(24, i, false);
                }
            }
            // These hides must come after the group loops, which would otherwise show these items
            // again. Event 2 fills in their text with setLabel.
            GuiLayerManager.setItemVisible(24, 12, false);
            GuiLayerManager.setItemVisible(24, 16, false);
            GuiLayerManager.setItemVisible(24, 19, false);
            GuiLayerManager.endLayer(24);
            if (GameState.mode == 4) {
                uppercaseMode = false;
                GuiLayerManager.setItemValue(24, 1, 6, 2323);
                GuiLayerManager.setItemValue(24, 9, 6, 386);
                GuiLayerManager.setItemVisible(24, 135, false);
                GuiLayerManager.setItemVisible(24, 137, false);
                GuiLayerManager.setItemVisible(24, 136, false);
                // Mode 4 starts in lowercase and edits only the first field, prefilled from the
                // pending tournament name.
                GameState.firstBuffer = new StringBuffer(TournamentData.pendingName);
                GameState.firstCursor = GameState.firstBuffer.toString().length();
                GameState.firstText = "";
            } else if (GameState.mode == 3) {
                GuiLayerManager.setItemValue(24, 1, 6, 2653);
                GridScreen.originalFirstText = GameData.getPlayerFirstName(GameData.currentSlot2);
                GridScreen.originalSecondText = GameData.getPlayerLastName(GameData.currentSlot2);
                GameState.firstText = GridScreen.originalFirstText;
                GameState.secondText = GridScreen.originalSecondText;
                GameState.firstBuffer = new StringBuffer(GameState.firstText);
                GameState.firstCursor = GameState.firstBuffer.toString().length();
                GameState.secondBuffer = new StringBuffer(GameState.secondText);
                GameState.secondCursor = GameState.secondBuffer.toString().length();
                // Mode 3 edits two fields and starts on the second one.
                GameState.activeField = 1;
            } else {
                switch (GameState.mode) {
                    case 0:
                        GridScreen.originalFirstText = GameData.playerName2;
                        break;
                    case 1:
                        GridScreen.originalFirstText = GameData.playerName;
                        break;
                    case 2:
                        GridScreen.originalFirstText = GameData.codeSource;
                        break;
                }
                GameState.firstText = GridScreen.originalFirstText;
                GameState.firstBuffer = new StringBuffer(GridScreen.originalFirstText);
                GameState.firstCursor = GameState.firstBuffer.toString().length();
            }

            if (GameState.mode == 2) {
                GuiLayerManager.setItemVisible(24, 135, false);
                GuiLayerManager.setItemVisible(24, 137, false);
                GuiLayerManager.setItemVisible(24, 136, false);
                GuiLayerManager.setItemVisible(24, 129, false);
                GuiLayerManager.setItemVisible(24, 130, false);
            }

            checkTextFit(GameState.firstBuffer.toString(), 3);
            GameState.pendingKey = null;
            int row = uppercaseMode ? 230 : 293;
            // The 26 letter keys are item ids three apart starting at 53 (53, 56, ... 128). Each
            // gets value 230 + i in uppercase or 293 + i in lowercase. The case toggle below
            // repeats this loop and must stay in step with it.
            for (int i = 0; i < 26; i++) {
                GuiLayerManager.setItemValue(24, i * 3 + 53, 6, row + i);
            }
            GuiLayerManager.setItemVisible(24, 11, false);
        }
        if (event == 3) {
            // Remembers this screen so that mode 3 can return to it after saving or discarding.
            GameState.savedScreen = GameState.currentScreen;
            GameState.firstText = "";
            GameState.secondText = "";
        }
        if (event == 1) {
            // A popup result is consumed before any input is read. Only pop_id 112 with result 1
            // acts: it writes back the values saved at init and leaves the screen. pop_result is
            // removed so it is handled once. The return skips this frame's input and the
            // beginFrame/endFrame pair.
            if (GameState.popupArgs != null && GameState.popupArgs.has("pop_result")) {
                if (GameState.mode == 2) {
                    GuiLayerManager.setItemVisible(24, 136, false);
                    GuiLayerManager.setItemVisible(24, 130, false);
                }
                int pop_id = GameState.popupArgs.optInt("pop_id", -1);
                int result = GameState.popupArgs.optInt("pop_result", -1);
                if (pop_id == 112) {
                    if (1 == result) {
                        switch (GameState.mode) {
                            case 0:
                                GameData.playerName2 = GridScreen.originalFirstText;
                                TournamentData.cachedCode = GameData.playerName2;
                                GameState.syncBuffer(TournamentData.cachedBytes);
                                System.arraycopy(TournamentData.cachedCode.getBytes(), 0, TournamentData.cachedBytes, 0, TournamentData.cachedCode.getBytes().length);
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 1:
                                GameData.playerName = GridScreen.originalFirstText;
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 2:
                                GameData.codeSource = GridScreen.originalFirstText;
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 3:
                                GameData.selectSlot(GameData.currentSlot2);
                                GameState.currentScreen = GameState.savedScreen;
                                break;
                        }
                    }
                }
                GameState.popupArgs.remove("pop_result");
                if (GameState.popupArgs.has("pop_text_id")) {
                    GameState.popupArgs.remove("pop_text_id");
                }
                return;
            }
            GuiLayerManager.beginFrame(24, GameState.layerFlags);
            int key = ByteUtil.pollKey();
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.pendingKey.keyCode == 130) {
                    uppercaseMode = !uppercaseMode;
                    int index = uppercaseMode ? 230 : 293;
                    for (int i = 0; i < 26; i++) {
                        GuiLayerManager.setItemValue(24, i * 3 + 53, 6, index + i);
                    }
                } else if (GameState.pendingKey.keyCode == 15) {
                    GameState.activeField = 0;
                    checkTextFit(GameState.firstBuffer.toString(), 3);
                } else if (GameState.pendingKey.keyCode == 18) {
                    GameState.activeField = 1;
                    checkTextFit(GameState.secondBuffer.toString(), 3);
                } else if (GameState.pendingKey.keyCode == 134) {
                    if (GameState.activeField == 1) {
                        // The cursor is decremented first, and then the character at the new
                        // cursor is removed. When the cursor sits at the buffer end, as it does
                        // after init and after each insert here, that is the last character, and
                        // setLength trims it. On an empty buffer the cursor stays 0 and nothing is
                        // removed.
                        if (GameState.secondCursor > 0) {
                            GameState.secondCursor--;
                        }
                        if (GameState.secondBuffer.length() != 0) {
                            if (GameState.secondCursor == GameState.secondBuffer.length() - 1) {
                                GameState.secondBuffer.setLength(GameState.secondBuffer.length() - 1);
                            } else {
                                GameState.secondBuffer.delete(GameState.secondCursor, GameState.secondCursor + 1);
                            }
                        }
                        checkTextFit(GameState.secondBuffer.toString(), 3);
                    } else {
                        if (GameState.firstCursor > 0) {
                            GameState.firstCursor--;
                        }
                        if (GameState.firstBuffer.length() != 0) {
                            if (GameState.firstCursor == GameState.firstBuffer.length() - 1) {
                                GameState.firstBuffer.setLength(GameState.firstBuffer.length() - 1);
                            } else {
                                GameState.firstBuffer.delete(GameState.firstCursor, GameState.firstCursor + 1);
                            }
                        }
                        checkTextFit(GameState.firstBuffer.toString(), 3);
                    }
                } else if (GameState.pendingKey.keyCode == 4) {
                    // These checks run in order, and only the first failing one shows its message.
                    // Mode 3 tests the second field first. Mode 4 is accepted once it has 4 or
                    // more characters and never reaches the banned-word checks below.
                    if (GameState.mode == 3 && GameState.secondBuffer.toString().trim().length() < 3) {
                        GameState.showError(2087);
                    } else {
                        if (GameState.mode == 0 && GameState.firstBuffer.toString().trim().length() <= 0) {
                            GameState.showError(2085);
                        } else if (GameState.mode == 1 && GameState.firstBuffer.toString().trim().length() < 4) {
                            GameState.showError(2086);
                        } else if (GameState.mode == 1 && !GameData.hasEnoughAlnum(GameState.firstBuffer.toString().trim())) {
                            GameState.showError(3082);
                        } else if (GameState.mode == 2 && GameState.firstBuffer.toString().trim().length() < 3) {
                            GameState.showError(2087);
                        } else if (GameState.mode == 3 && GameState.firstText.trim().equals(GameState.firstBuffer.toString().trim()) && GameState.secondText.trim().equals(GameState.secondBuffer.toString().trim())) {
                            GameState.showMessage(2755);
                        } else if (GameState.mode == 4) {
                            if (GameState.firstBuffer.toString().trim().length() < 4) {
                                GameState.showError(2086);
                            } else {
                                TournamentData.pendingName = GameState.firstBuffer.toString().trim();
                                GameState.pushScreen(46);
                            }
                        } else if (GameState.firstBuffer.toString().trim().length() == 0 && GameState.mode != 3) {
                            GuiLayerManager.handleKey(GuiLayerManager.mainLayer, GameState.pendingKey.keyCode, 0);
                            GameState.showError(GameState.mode + 49);
                        } else if (GridScreen.containsBannedWord(GameState.firstBuffer.toString().trim().toLowerCase())) {
                            GuiLayerManager.handleKey(GuiLayerManager.mainLayer, GameState.pendingKey.keyCode, 0);
                            GameState.showError(2150);
                            GuiLayerManager.lastKey = 46;
                        } else if (GridScreen.containsBannedWord(GameState.secondBuffer.toString().trim().toLowerCase())) {
                            GuiLayerManager.handleKey(GuiLayerManager.mainLayer, GameState.pendingKey.keyCode, 0);
                            GameState.showError(2150);
                        } else {
                            switch (GameState.mode) {
                                case 0:
                                    GameData.playerName2 = GameState.firstBuffer.toString().trim();
                                    TournamentData.cachedCode = GameData.playerName2;
                                    // The name's bytes from getBytes(), in the platform default
                                    // charset, overwrite the start of cachedBytes. arraycopy
                                    // throws if they are longer than that array.
                                    System.arraycopy(TournamentData.cachedCode.getBytes(), 0, TournamentData.cachedBytes, 0, TournamentData.cachedCode.getBytes().length);
                                    GameData.nameDirty = false;
                                    // While autoFillName is set, a changed team name also
                                    // regenerates the short name, and the short code as well when
                                    // hasCodeValue is set.
                                    if (GameData.autoFillName && !GameData.playerName2.equals(GridScreen.originalFirstText)) {
                                        GameData.playerName = GameData.formatShortName(GameData.playerName2);
                                        if (GameData.hasCodeValue) {
                                            GameData.codeSource = GameData.getShortCode();
                                        }
                                    }
                                    GameState.pushScreen(GameState.menuScreen);
                                    break;
                                case 1:
                                    GameData.playerName = GameState.firstBuffer.toString().trim();
                                    // A typed short name that differs from the original turns
                                    // auto-fill off, so later team-name edits no longer overwrite
                                    // it.
                                    if (GameData.autoFillName && !GameData.playerName.equals(GridScreen.originalFirstText)) {
                                        GameData.autoFillName = false;
                                    }
                                    if (GameData.hasCodeValue && !GameData.playerName.equals(GridScreen.originalFirstText)) {
                                        GameData.codeSource = GameData.getShortCode();
                                    }
                                    GameState.pushScreen(GameState.menuScreen);
                                    break;
                                case 2:
                                    GameData.codeSource = GameState.firstBuffer.toString().trim();
                                    // A typed code that differs from the original clears
                                    // hasCodeValue, so it is no longer regenerated from the name.
                                    if (!GameData.codeSource.equals(GridScreen.originalFirstText)) {
                                        GameData.hasCodeValue = false;
                                    }
                                    GameState.pushScreen(GameState.menuScreen);
                                    break;
                                case 3:
                                    // Both names are written, then the team is saved and reloaded
                                    // and the slot reselected. This mode returns to the screen
                                    // stored in event 3 through currentScreen instead of pushing
                                    // the menu.
                                    GameData.writeNameSlot(GameData.currentSlot2, GameState.firstBuffer.toString().trim());
                                    GameData.writeSecondName(GameData.currentSlot2, GameState.secondBuffer.toString().trim());
                                    GameData.saveTeam();
                                    GameData.loadTeam();
                                    GameData.selectSlot(GameData.currentSlot2);
                                    GameState.currentScreen = GameState.savedScreen;
                                    break;
                                default:
                                    GameState.showError(407);
                            }
                        }
                    }
                } else if ((GameState.firstBuffer.length() < GameTables.animDurationsA[GameState.mode] || GameState.activeField != 0) && (GameState.secondBuffer.length() < GameTables.animDurationsA[GameState.mode] || GameState.activeField != 1) && !GameState.inputLocked) {
                    if (GameState.pendingKey.keyCode >= 52 && GameState.pendingKey.keyCode <= 127) {
                        if (GameState.activeField == 1) {
                            // Letter keys 52..127 come in groups of three per letter. (keyCode -
                            // 52) / 3 gives 0..25, which is added to 'A' (65) or 'a' (97)
                            // depending on the case mode. For example, keyCode 58 gives 2, so 'C'
                            // or 'c'.
                            GameState.secondBuffer.insert(GameState.secondCursor, (char) ((uppercaseMode ? 65 : 97) + (GameState.pendingKey.keyCode - 52) / 3));
                            GameState.secondCursor++;
                            checkTextFit(GameState.secondBuffer.toString(), 3);
                        } else {
                            GameState.firstBuffer.insert(GameState.firstCursor, (char) ((uppercaseMode ? 65 : 97) + (GameState.pendingKey.keyCode - 52) / 3));
                            GameState.firstCursor++;
                            checkTextFit(GameState.firstBuffer.toString(), 3);
                        }
                        isLoaded = false;
                    } else if (GameState.pendingKey.keyCode >= 22 && GameState.pendingKey.keyCode <= 49) {
                        if (GameState.activeField == 1) {
                            // Digit keys 22..49 also come in groups of three. (keyCode - 22) / 3 +
                            // 48 gives '0'..'9', so keyCode 25 gives '1' and 49 gives '9'.
                            GameState.secondBuffer.insert(GameState.secondCursor, (char) ((GameState.pendingKey.keyCode - 22) / 3 + 48));
                            GameState.secondCursor++;
                            checkTextFit(GameState.secondBuffer.toString(), 3);
                        } else {
                            GameState.firstBuffer.insert(GameState.firstCursor, (char) ((GameState.pendingKey.keyCode - 22) / 3 + 48));
                            GameState.firstCursor++;
                            checkTextFit(GameState.firstBuffer.toString(), 3);
                        }
                        isLoaded = false;
                    } else if (GameState.pendingKey.keyCode == 136) {
                        if (GameState.activeField == 1) {
                            // A space at cursor 0 is refused and only raises the hint drawn in
                            // event 2, so a field never starts with a space. The next letter or
                            // digit clears the hint.
                            if (GameState.secondCursor <= 0) {
                                isLoaded = true;
                            } else {
                                GameState.secondBuffer.insert(GameState.secondCursor, ' ');
                                GameState.secondCursor++;
                            }
                            checkTextFit(GameState.secondBuffer.toString(), 3);
                        } else {
                            if (GameState.firstCursor <= 0) {
                                isLoaded = true;
                            } else {
                                GameState.firstBuffer.insert(GameState.firstCursor, ' ');
                                GameState.firstCursor++;
                            }
                            checkTextFit(GameState.firstBuffer.toString(), 3);
                        }
                    }
                }
                GuiLayerManager.handleKey(GuiLayerManager.mainLayer, GameState.pendingKey.keyCode, 0);
            } else if (key == 19) {
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.goBack();
                    }
                    return;
                }

                boolean differs = false;
                if (GameState.mode == 4) {
                    GameState.pushScreen(46);
                } else {
                    // Changes are detected by length first, then character by character. Any
                    // difference shows message 47 and stays on this screen. Otherwise the
                    // originals are written back and the screen is left; mode 3 only shows a
                    // message.
                    if (GameState.firstBuffer.length() == GridScreen.originalFirstText.length() && GameState.secondBuffer.length() == GridScreen.originalSecondText.length()) {
                        for (int i = 0; i < GridScreen.originalFirstText.length(); i++) {
                            if (GridScreen.originalFirstText.charAt(i) != GameState.firstBuffer.charAt(i)) {
                                differs = true;
                                break;
                            }
                        }
                        for (int i = 0; i < GridScreen.originalSecondText.length(); i++) {
                            if (GridScreen.originalSecondText.charAt(i) != GameState.secondBuffer.charAt(i)) {
                                differs = true;
                                break;
                            }
                        }
                    } else {
                        differs = true;
                    }
                    if (differs) {
                        GameState.showMessage(47);
                    } else {
                        switch (GameState.mode) {
                            case 0:
                                GameData.playerName2 = GridScreen.originalFirstText;
                                TournamentData.cachedCode = GameData.playerName2;
                                System.arraycopy(TournamentData.cachedCode.getBytes(), 0, TournamentData.cachedBytes, 0, TournamentData.cachedCode.getBytes().length);
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 1:
                                GameData.playerName = GridScreen.originalFirstText;
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 2:
                                GameData.codeSource = GridScreen.originalFirstText;
                                GameState.pushScreen(GameState.menuScreen);
                                break;
                            case 3:
                                GameState.showMessage(2755);
                                break;
                        }
                    }
                }
            }
            GuiLayerManager.endFrame(24, GameState.layerFlags);
        }
        if (event == 2) {
            GuiLayerManager.flushLayer(24);
            if (isLoaded) {
                GuiLayerManager.showItem(GuiLayerManager.mainLayer, 132, 0, 0);
                GuiLayerManager.setItemLabel(GameState.getString(2144), GuiLayerManager.mainLayer, 131, 0, 0);
            }
            int field = 12;
            GameState.currentText = GameState.firstBuffer.toString();
            if (GameState.mode == 3) {
                // In mode 3 the active field gets the cursor, and the other field's text is set on
                // its own item.
                if (GameState.activeField == 1) {
                    field = 19;
                    GameState.currentText = GameState.secondBuffer.toString();
                    GuiLayerManager.setLabel(GameState.firstBuffer.toString(), 24, 16);
                } else {
                    field = 16;
                    GameState.currentText = GameState.firstBuffer.toString();
                    GuiLayerManager.setLabel(GameState.secondBuffer.toString(), 24, 19);
                }
            }

            GuiLayerManager.setLabel(GameState.currentText, 24, field);
            short x = GuiLayerManager.getAnchor(24, field, 2);
            short y = GuiLayerManager.getAnchor(24, field, 3);
            int textWidth = (int) (FontRenderer.getBaseWidth() * GameState.glyphWidths[GuiLayerManager.getAnchor(24, field, 5)] / ByteUtil.scaleDivisor);
            float baseHeight = FontRenderer.getBaseHeight();
            int textHeight = (int) (GameState.glyphWidths[GuiLayerManager.getAnchor(24, field, 5)] * baseHeight / ByteUtil.scaleDivisor);
            // blinking text cursor
            if (GameState.frameCounter / 10 % 2 == 0) {
                Painter.setColor(0xFFFFFFFF);
                float cursorY = y - (textHeight >> 1);
                textHeight += 5;
                Painter.fillRect(x + ((textWidth >> 1) + 2), cursorY, 2.0F, textHeight);
            }

        }
    }

    /**
     * Uses the same event numbers as handleNameEntry. Each page holds 7 columns by 4 rows, indexed
     * itemGrid[page][row * 7 + col], and -1 marks an empty cell.
     */
    public static void handleItemGridScreen(int event) {
        if (event == 0) {
            GuiLayerManager.beginLayer(25);
            GuiLayerManager.endLayer(25);
            listScrollOffset = 0;
            selectedRow = 0;
            selectedCol = 0;
            pageOffset2 = 0;
            focusIndex2 = 5;
            GameState.gridIndex = 0;
            // When pendingAction is 1, the stored item is searched on every page. The loop does
            // not stop at a match, so the last match sets page, row and column. For example, j =
            // 17 gives row 2, column 3.
            if (pendingAction == 1) {
                presetItemId = GameData.saveSeedB;
                for (int i = 0; i < itemGrid.length; i++) {
                    for (int j = 0; j < itemGrid[i].length; j++) {
                        if (itemGrid[i][j] == presetItemId) {
                            listScrollOffset = i;
                            selectedRow = j / 7;
                            selectedCol = j % 7;
                        }
                    }
                }
            }
            GameState.selectedIds[0] = itemGrid[listScrollOffset][selectedRow * 7 + selectedCol];
            GameState.selectedIds[0] = GameData.filterValue;
            gridOriginX = GuiLayerManager.getAnchor(25, 8, 2);
            GridScreen.gridOriginY = GuiLayerManager.getAnchor(25, 8, 3);
            gridWidth = GuiLayerManager.getAnchor(25, 8, 5);
            gridHeight = GuiLayerManager.getAnchor(25, 8, 6);
            // Cell size is the anchor area divided into 7 columns and 4 rows. gridDrawX and
            // gridDrawY centre sprite frame 1 in the first cell; for example, a 100-wide cell and
            // a 60-wide frame give an inset of 20.
            cellWidth2 = gridWidth / 7;
            cellHeight2 = gridHeight / 4;
            Sprite dataElement = GuiLayerManager.sprites[10];
            gridDrawX = gridOriginX + (cellWidth2 - dataElement.getFrameWidth(1) * 100 / 100) / 2;
            gridDrawY = GridScreen.gridOriginY + (cellHeight2 - dataElement.getFrameHeight(1) * 100 / 100) / 2;
            // focusIndex2 is the last page a tab press may select, so tabs are set up for pages
            // 0..5. Presses on higher tabs are ignored in the input branch.
            initPageTabs(focusIndex2 + 1);
        }
        if (event == 3) {
            GameState.savedScreen = GameState.currentScreen;
        }

        if (event == 1) {
            GuiLayerManager.beginFrame(25, GameState.layerFlags);
            // keyCode 21..34 maps to focusedSlot 0..13, but only for a key of type 1. Every other
            // frame resets it to -1.
            if (GameState.pendingKey != null && GameState.pendingKey.keyType == 1) {
                if (GameState.pendingKey.keyCode >= 21 && GameState.pendingKey.keyCode <= 34) {
                    focusedSlot = GameState.pendingKey.keyCode - 21;
                } else {
                    focusedSlot = -1;
                }
            } else {
                focusedSlot = -1;
            }

            int key = ByteUtil.pollKey();
            if (key == 18 || key == 5 || key == 11) {
                // keyCode 13 advances listState from 0 to 1, or from 2 to 3. States 1 and 3 make
                // the footer draw its tab rows.
                if (GameState.pendingKey.keyCode == 13) {
                    if (listState == 0) {
                        listState = 1;
                    } else if (listState == 2) {
                        listState = 3;
                    }
                } else if (GameState.pendingKey.keyCode >= 21 && GameState.pendingKey.keyCode <= 34) {
                    int page = GameState.pendingKey.keyCode - 21;
                    if (page <= focusIndex2) {
                        listState = 3;
                        listScrollOffset = page;
                        selectedRow = 0;
                        selectedCol = 0;
                    }
                }
                if (GameState.pendingKey != null) {
                    GuiLayerManager.handleKey(GuiLayerManager.mainLayer, GameState.pendingKey.keyCode, 0);
                }
            } else if (key == 19) {
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.goBack();
                    }
                    return;
                }

                // Leaving stores the shown item as both filterValue and saveSeedB, cast to short,
                // so item ids must fit in a short.
                GameData.filterValue = GameData.saveSeedB = (short) GameState.selectedIds[0];
                if (GameState.hasEdit && GameData.nameDirty) {
                    // The name is rebuilt from the selected item until it has at most 9
                    // characters. The loop ends only when buildTemplateData returns a result that
                    // short.
                    do {
                        GameData.playerName2 = new String(GameData.buildTemplateData(GameData.filterValue, false, true));
                    } while (GameData.playerName2.length() > 9);
                    TournamentData.cachedCode = GameData.playerName2;
                    GameData.writeNameToSave(GameData.playerName2, 9, 37);
                    if (GameData.autoFillName) {
                        GameData.playerName = GameData.formatShortName(GameData.playerName2);
                        if (GameData.hasCodeValue) {
                            GameData.codeSource = GameData.getShortCode();
                        }
                    }
                }
                GameState.pushScreen(GameState.menuScreen);
                GameState.currentScreen = GameState.savedScreen;
                if (GameState.pendingKey != null) {
                    GuiLayerManager.handleKey(GuiLayerManager.mainLayer, GameState.pendingKey.keyCode, 0);
                }
            } else if (key == 16) {
                int dx = GameState.touchX - gridOriginX;
                int dy = GameState.touchY - GridScreen.gridOriginY;
                int col = dx / cellWidth2;
                int row = dy / cellHeight2;
                // Only touches that land in one of the 7-by-4 cells can select. Empty cells keep
                // the current selection, and the sound plays only when the item changes. Column
                // and row come from integer division; for example, dx 250 with 100-wide cells
                // gives column 2.
                if (col < 7 && row < 4) {
                    int itemId = itemGrid[listScrollOffset][row * 7 + col];
                    if (-1 != itemId) {
                        selectedRow = row;
                        selectedCol = col;
                        if (GameState.selectedIds[0] != itemId) {
                            GameState.playSound(12);
                        }
                        GameState.selectedIds[0] = itemId;
                    }
                    if (GameState.pendingKey != null) {
                        GuiLayerManager.handleKey(GuiLayerManager.mainLayer, GameState.pendingKey.keyCode, 0);
                    }
                }
            }

            updateList(GuiLayerManager.mainLayer, 37, 21, 8, 8, 13);
            GuiLayerManager.endFrame(25, GameState.layerFlags);
        }

        if (event == 2) {
            GuiLayerManager.flushLayer(25);
            drawGridItems(listScrollOffset);
            drawGridFooter(25);
            drawIcon(GameState.selectedIds[0], 25, 41, 100);
            GuiLayerManager.setLabel(GameState.getItemName(GameState.selectedIds[0]), 25, 40);
        }
    }

    private static void drawGridItems(int page) {
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 7; ++col) {
                int itemId = itemGrid[page][row * 7 + col];
                if (-1 != itemId) {
                    drawBadge(itemId, gridDrawX + cellWidth2 * col, gridDrawY + cellHeight2 * row, 100);
                    // The highlight frame is drawn after the badge so that it sits on top, shifted
                    // up and left by the layout margins.
                    if (GameState.selectedIds[0] == itemId) {
                        GuiLayerManager.sprites[2].drawFrame(21, gridDrawX + cellWidth2 * col - LayoutMetrics.tinyMargin, gridDrawY + cellHeight2 * row - LayoutMetrics.tinyGap);
                    }
                }
            }
        }

    }

    private static void drawGridFooter(int layer) {
        int tabCount = pageCount;
        boolean manyItems = itemCount2 > 14;
        switch (listState) {
            case 0:
            default:
                break;
            case 1:
            case 3:
                // With more than 14 items, states 1 and 3 show 7 tabs plus one per two steps of
                // scroll offset, so offset 4 gives 9. There is no break, so this case falls
                // through into case 2.
                if (manyItems) {
                    tabCount = 7 + (listScrollOffset >> 1);
                }
            case 2:
                GuiLayerManager.setupLayer(25, 37);

                int i;
                // All tabs but the last are drawn plain, and the last is drawn with the flag set.
                // tabCount must be at least 1, or the last index drawn is negative.
                for (i = 0; i < tabCount - 1; ++i) {
                    drawRow(25, i, false);
                }

                --tabCount;
                drawRow(25, tabCount, true);
                // Resets the clip to the full screen after the tab rows are drawn.
                Painter.setClip(0, 0, GameState.clipWidth, GameState.clipHeight);
        }

        GuiLayerManager.setItemValue(25, 11, 6, 9);
        GuiLayerManager.showItem(25, 11, 0, 0);
        GuiLayerManager.setSpriteFrame(25, 12, 0, 0);
        GuiLayerManager.setLabel(getLabelText(listScrollOffset), 25, 14);
    }

    private static String getLabelText(int page) {
        // labelIds needs an entry for every page index passed here.
        return GameState.getString(labelIds[page]);
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;
import java.io.UnsupportedEncodingException;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the static state and per-frame handlers for a message screen, a code-entry screen and a
 * loading screen, plus the remote config and sprite download. Each run method takes a step: 0 sets
 * up the layout, 1 handles input and timing for a frame, 2 draws, 3 (where handled) restores the
 * default transition.
 */
public final class TournamentData implements Callback, Refreshable, LevelTable, Drawable, SkillIdTable, Resettable, Updatable, Inputable, Pausable, Tables {
    /**
     * Record key for a JSON object mapping each downloaded file name to the last body returned by
     * its AssetUrlEndpoint request. loadRemoteConfig reads the same key as a literal, so both must
     * stay equal.
     */
    private static final String PREF_CONFIG_ETAG = "cfgN";
    public static int mode;
    /**
     * Each cost array is read as a pair: index 0 is always shown, index 1 only when its value is
     * positive.
     */
    private static int[] costSlotsA;
    private static int[] costSlotsB;
    private static int[] costSlotsC;
    private static int[] costSlotsD;
    public static boolean firstRun;
    public static boolean ageConfirmed;
    public static int elapsedTicks;
    private static int phase2;
    public static int savedPhase;
    /**
     * 2 means neither option is chosen (elements 12 and 13 both shown), 0 shows only 13, 1 shows
     * only 12.
     */
    private static int answerState;
    /**
     * '\0' marks an empty digit; codeLength (0 to 2) counts how many of firstCode and secondCode
     * are filled.
     */
    private static char firstCode;
    private static char secondCode;
    private static int codeLength;
    private static boolean codeEntryActive;
    private static int slotStride;
    private static int slotCount;
    private static int menuCursor;
    /**
     * Read in records of slotStride ints; only the first three of each record are used, so the
     * array needs at least slotStride * (slotCount - 1) + 3 entries.
     */
    private static int[] drawPoints;
    private static long progressPercent;
    public static JSONObject[] configEntries;
    private static long elapsedMillis;

    public static void runMessageScreen(int i) {
        if (i == 0) {
            GuiLayerManager.loadLayout(77);
            clearRowMarks(77, 2);
            GuiLayerManager.initLayout(77);
            // The same string is rebuilt in step 2; both must stay identical or the measured
            // height will not match the drawn text.
            String s = (new StringBuilder()).append(GameState.formatText(GameState.getString(2215), new String[] {
                getPreviousStartTimeText(), GameState.formatNumber(getItemCount(8, 0))
            })).append("\n").toString();
            short word1 = GuiLayerManager.getParam(77, 9, 7);
            short word2 = GuiLayerManager.getParam(77, 9, 5);
            short word3 = GuiLayerManager.getParam(77, 9, 6);
            short aword0[] = GameState.fonts[word1].wrapText(s, word2, word3, GameState.fontSizes[word1] / Platform.scale);
            byte byte0 = 21;
            short word4 = (short) GameState.fonts[word1].getLinesHeight(aword0[0]);
            // Param 21 of element 9 stores the full text height; step 1 reads it back as the
            // content height.
            GuiLayerManager.setParam(77, 9, byte0, word4);
            GridScreen.scrollOffset = 0;
        }
        if (i == 1) {
            GuiLayerManager.updateLayout(77, GameState.frameDelta);
            short word5 = GuiLayerManager.getParam(77, 9, 6);
            short word6 = GuiLayerManager.getParam(77, 9, 21);
            int i1 = GuiLayerManager.getScrollBase(77, 10);
            // Scrolling applies only when the content (param 21) is taller than the visible area
            // (param 6).
            if (word6 > word5) {
                GuiLayerManager.updateScroll(10, GuiLayerManager.scrollStates[77][10], GameState.frameDelta);
                int j = GuiLayerManager.getScrollDelta(77, 10);
                if (!GuiLayerManager.isPressed(77, 10) && j != 0) {
                    { GuiLayerManager.resetScroll(77, 10); }
                    GridScreen.scrollOffset = GridScreen.scrollOffset - j;
                    // The offset stays within [-(content - visible), 0]. For example, content 500
                    // and visible 300 allow -200 to 0, and negative values move the text up.
                    GridScreen.scrollOffset = GameState.clamp(GridScreen.scrollOffset, -MathUtil.max(0, word6 - word5), 0);
                }
                GuiLayerManager.setParam(77, 9, 20, GameState.clamp(i1 + GridScreen.scrollOffset, -MathUtil.max(0, word6 - word5), 0));
            }
            byte byte1 = 11;
            boolean flag;
            // Arrow 11 shows while the text is not scrolled to its bottom limit. Arrow 12 shows
            // while it is scrolled away from the top.
            if (word6 > word5 && GridScreen.scrollOffset > word5 - word6)
                flag = true;
            else
                flag = false;
            GuiLayerManager.setVisible(77, byte1, flag);
            byte byte2 = 12;
            boolean flag1;
            if (word6 > word5 && GridScreen.scrollOffset < 0)
                flag1 = true;
            else
                flag1 = false;
            GuiLayerManager.setVisible(77, byte2, flag1);
            int k = Platform.getKeyEvent();
            // Keys 18, 5 and 11 act on the last touched element: 46 returns to the previous state,
            // 4 goes to state 140.
            if (k == 18 || k == 5 || k == 11) {
                if (GameState.lastTouch.elementId == 46) {
                    GameState.setState(GameState.previousState);
                } else
                if (GameState.lastTouch.elementId == 4)
                    GameState.setState(140);
            }
            // Back first closes an open popup and ends the frame. It only leaves the screen when
            // no popup is shown.
            if (k == 19) {
                if (GridScreen.popupVisible) {
                    if (PopupManager.dismissPopup())
                        GameState.onPopupDismissed();
                    return;
                } else {
                    GameState.setState(140);
                }
            }
        }
        if (i == 2) {
            GuiLayerManager.drawLayout(77);
            GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsA[0])), 77, 18);
            if (GameState.getValue(costSlotsA[1]) > 0) {
                GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsA[1])), 77, 19);
                GuiLayerManager.drawElement(77, 17, 0, 0);
            }
            GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsB[0])), 77, 23);
            if (GameState.getValue(costSlotsB[1]) > 0) {
                GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsB[1])), 77, 24);
                GuiLayerManager.drawElement(77, 22, 0, 0);
            }
            GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsC[0])), 77, 28);
            if (GameState.getValue(costSlotsC[1]) > 0) {
                GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsC[1])), 77, 29);
                GuiLayerManager.drawElement(77, 27, 0, 0);
            }

            // Mode 0 fills four rows from costSlotsD and item 7. Other modes put item 7 in the
            // fourth row and label it with string 79.
            if (mode == 0) {
                GuiLayerManager.clearText(77, 35);
                GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsD[0])), 77, 33);
                if (GameState.getValue(costSlotsD[1]) > 0) {
                    GuiLayerManager.setText(GameState.formatNumber(GameState.getValue(costSlotsD[1])), 77, 34);
                    GuiLayerManager.drawElement(77, 32, 0, 0);
                }
                GuiLayerManager.drawElement(77, 31, 0, 0);

                GuiLayerManager.clearText(77, 40);
                GuiLayerManager.setText(GameState.formatNumber(getItemCount(7, 0)), 77, 38);
                if (getItemCount(7, 1) > 0) {
                    GuiLayerManager.setText(GameState.formatNumber(getItemCount(7, 1)), 77, 39);
                    GuiLayerManager.drawElement(77, 37, 0, 0);
                }
                GuiLayerManager.drawElement(77, 36, 0, 0);
            } else {
                GuiLayerManager.setText(GameState.getString(79), 77, 35);
                GuiLayerManager.setText(GameState.formatNumber(getItemCount(7, 0)), 77, 33);
                if (getItemCount(7, 1) > 0) {
                    GuiLayerManager.setText(GameState.formatNumber(getItemCount(7, 1)), 77, 34);
                    GuiLayerManager.drawElement(77, 32, 0, 0);
                }
                GuiLayerManager.drawElement(77, 31, 0, 0);
            }
            GuiLayerManager.drawText((new StringBuilder()).append(GameState.formatText(GameState.getString(2215), new String[] {
                getPreviousStartTimeText(), GameState.formatNumber(getItemCount(8, 0))
            })).append("\n").toString(), 77, 9, 0, 0);
        }
    }

    public static void runCodeEntryScreen(int i) {

        int j;
        if (i == 0) {
            GuiLayerManager.loadLayout(33);
            short word1 = GuiLayerManager.getParam(33, 25, 3);
            GuiLayerManager.getParam(33, 26, 3);
            // Copies param 3 of element 25 onto the text element 26. The read on the line before
            // has no effect.
            GuiLayerManager.setParam(33, 26, 3, word1);
            for(j = 8; j <= 25; j++)
                GuiLayerManager.setVisible(33, j, false);

            for(j = 33; j <= 69; j++)
                GuiLayerManager.setVisible(33, j, false);

            GuiLayerManager.setVisible(33, 3, false);
            GuiLayerManager.initLayout(33);
            GuiLayerManager.setVisible(33, 0, true);
            GuiLayerManager.setVisible(33, 4, false);
            GuiLayerManager.setVisible(33, 5, false);
            GuiLayerManager.setVisible(33, 6, false);
            // The keypad elements 33 to 69 are hidden again after initLayout, as well as before
            // it.
            for(j = 33; j <= 69; j++)
                GuiLayerManager.setVisible(33, j, false);


            // On first run, neither answer is preselected.
            if(firstRun) {
                answerState = 2;
                phase2 = 0;
            }

            menuCursor = 0;

            String s = GameState.getString(2049);
            String s1 = GameState.getString(2148);
            String s1Shown = s1;
            // On 480-wide screens in languages 15 and 7, the second link starts on its own line.
            if(ScreenConfig.screenWidth == 480 && (GameState.language == 15 || GameState.language == 7)) {
                s1Shown = (new StringBuilder()).append("\n").append(s1).toString();
            }
            String s2 = GameState.getString(2418);
            String s3 = GameState.formatText(GameState.getString(2985), new String[] {
                s, s1Shown, s2
            });
            short word2 = GuiLayerManager.getParam(33, 26, 7);
            short word3 = GuiLayerManager.getParam(33, 26, 5);
            short word4 = GuiLayerManager.getParam(33, 26, 6);
            short aword1[] = GameState.fonts[word2].wrapText(s3, word3, word4, GameState.fontSizes[word2] / Platform.scale);


            byte byte3 = 27;
            layoutTextLines(aword1, byte3, s3, s);

            byte byte4 = 28;
            // In that case slot 28 is laid out against the text without the leading newline, while
            // s3 contains the prefixed copy. The draw step builds the same text and must stay in
            // step with this.
            if(ScreenConfig.screenWidth == 480 && (GameState.language == 15 || GameState.language == 7))
                layoutTextLines(aword1, byte4, s3, s1);
            else
                layoutTextLines(aword1, byte4, s3, s1Shown);

            byte byte5 = 29;
            layoutTextLines(aword1, byte5, s3, s2);

            GuiLayerManager.setVisible(33, 25, false);
            if(GameState.registrationPending) {
                GameState.registrationShown = true;
                GameState.showPopup(GameState.createPopup(148, (JSONObject) null), false);
            }

        }
        if(i == 1) {
            GuiLayerManager.updateElements(33, -1, GameState.frameDelta);
            if(answerState == 2) {
                GuiLayerManager.setVisible(33, 12, true);
                GuiLayerManager.setVisible(33, 13, true);
            } else
            if(answerState == 0) {
                GuiLayerManager.setVisible(33, 12, false);
                GuiLayerManager.setVisible(33, 13, true);
            } else {
                GuiLayerManager.setVisible(33, 12, true);
                GuiLayerManager.setVisible(33, 13, false);
            }
            // A link (27 to 29) counts as focused only while touchType is 1; otherwise focus is
            // cleared every frame.
            if(GameState.lastTouch != null && GameState.lastTouch.touchType == 1) {
                if(GameState.lastTouch.elementId >= 27 && GameState.lastTouch.elementId <= 29)
                    GridScreen.focusedSlot = GameState.lastTouch.elementId;
                else
                    GridScreen.focusedSlot = -1;
            } else {
                GridScreen.focusedSlot = -1;
            }
            int i1 = GuiLayerManager.activeLayout;
            // touchX of 0x7fffffff means no touch. The thumb (element 11) is centred on the
            // finger: with touchX 300 and a 40-wide frame, its x is 280.
            if(GameState.touchX != 0x7fffffff && !GuiLayerManager.isOverlay(i1, 33) && (GridScreen.isTouched(i1, 12) || GridScreen.isTouched(i1, 13))) {
                short word5 = GuiLayerManager.getParam(33, 10, 2);
                byte byte6 = 11;
                short word6 = GuiLayerManager.getParam(i1, byte6, 5);
                byte byte7 = 11;
                short word7 = GuiLayerManager.getParam(i1, byte7, 6);
                int k1 = GuiLayerManager.sprites[word6].getFrameWidth(word7);
                int l1 = GameState.touchX - (k1 >> 1);
                // '\016' is param 14. Element 70 holds 1 while it is dragged and the thumb follows
                // the finger, then resets to 0 on release.
                if(GridScreen.isTouched(i1, 70)) {
                    byte byte8 = 70;
                    char c = '\016';
                    int l = 1;
                    GuiLayerManager.setParam(i1, byte8, c, l);

                    byte byte9 = 11;
                    int i2 = 2;
                    int j2 = l1;
                    GuiLayerManager.setParam(i1, byte9, i2, j2);
                } else
                if(GuiLayerManager.isPressed(i1, 70)) {
                    byte byte10 = 70;
                    char c1 = '\016';
                    int i3 = 0;
                    GuiLayerManager.setParam(i1, byte10, c1, i3);
                }
                // The answer is the side the thumb lies on. With track x 100 and a 40-wide thumb,
                // x below 120 gives 0 and anything else gives 1.
                if(l1 < (k1 >> 1) + word5)
                    answerState = 0;
                else
                    answerState = 1;
            }
            int j1 = Platform.getKeyEvent();
            if(j1 == 18 || j1 == 5 || j1 == 11) {
                // Element 19 opens the keypad. Placeholders 21 and 22 show for each digit slot
                // that is still empty.
                if(GameState.lastTouch.elementId == 19) {
                    Keypad.reset();
                    for(j = 33; j < 70; j++)
                        GuiLayerManager.setVisible(33, j, true);

                    GuiLayerManager.setVisible(33, 3, true);
                    GuiLayerManager.setVisible(33, 16, false);
                    GuiLayerManager.setVisible(33, 17, false);
                    if(codeLength == 0) {
                        GuiLayerManager.setVisible(33, 21, true);
                        GuiLayerManager.setVisible(33, 22, true);
                    } else
                    if(codeLength == 1)
                        GuiLayerManager.setVisible(33, 21, true);
                    codeEntryActive = true;
                } else
                if(GameState.lastTouch.elementId >= 35 && GameState.lastTouch.elementId <= 62) {
                    // At most two digits are kept and further presses are ignored. For example,
                    // element 41 gives 57 - 6 / 3 = '7'.
                    if(codeLength < 2) {
                        // keypad buttons come in groups of three, from '9' down to '0'
                        char c2 = (char)(57 - (GameState.lastTouch.elementId - 35) / 3);
                        if(codeLength == 0) {
                            firstCode = c2;
                            GuiLayerManager.setVisible(33, 22, false);
                        } else
                        if(codeLength == 1) {
                            secondCode = c2;
                            GuiLayerManager.setVisible(33, 21, false);
                        }
                        codeLength++;
                    }
                } else
                if(GameState.lastTouch.elementId == 65) {
                    // Backspace clears the most recent digit and shows its placeholder again.
                    if(codeLength > 0) {
                        if(codeLength == 1) {
                            firstCode = '\0';
                            GuiLayerManager.setVisible(33, 22, true);
                        } else
                        if(codeLength == 2) {
                            secondCode = '\0';
                            GuiLayerManager.setVisible(33, 21, true);
                        }
                        codeLength--;
                    }
                } else
                if(GameState.lastTouch.elementId == 68) {
                    // On confirm, a leading '0' is dropped: "00" and "0" clear the entry, and "0d"
                    // becomes "d". Any other filled entry hides both placeholders.
                    resetPanelFlags();
                    if(firstCode == '0') {
                        if(secondCode == '0') {
                            firstCode = '\0';
                            secondCode = '\0';
                            codeLength = 0;
                            GuiLayerManager.setVisible(33, 21, true);
                            GuiLayerManager.setVisible(33, 22, true);
                        } else
                        if(secondCode == '\0') {
                            codeLength = 0;
                            GuiLayerManager.setVisible(33, 22, true);
                        } else {
                            firstCode = secondCode;
                            secondCode = '\0';
                            codeLength = 1;
                        }
                    } else
                    if(firstCode != 0) {
                        GuiLayerManager.setVisible(33, 21, false);
                        GuiLayerManager.setVisible(33, 22, false);
                    }
                    GuiLayerManager.focusIndex = 11;
                    codeEntryActive = false;
                } else
                if(GameState.lastTouch.elementId == 3) {
                    // Closing while the keypad is still active discards the digits. Closing after
                    // a confirm keeps them.
                    if(codeEntryActive) {
                        firstCode = '\0';
                        secondCode = '\0';
                        codeLength = 0;
                        resetPanelFlags();
                        GuiLayerManager.setVisible(33, 21, true);
                        GuiLayerManager.setVisible(33, 22, true);
                        GuiLayerManager.focusIndex = 10;
                    } else {
                        GuiLayerManager.focusIndex = -2;
                    }
                    GuiLayerManager.setVisible(33, 3, false);
                } else
                if(GameState.lastTouch.elementId == 12 || GameState.lastTouch.elementId == 13)
                    ;
                else
                if(GameState.lastTouch.elementId >= 27 && GameState.lastTouch.elementId <= 29) {
                    // Links need a network connection. This return, like the popup returns below,
                    // also skips finishUpdate for this frame.
                    if(!GameState.isNetworkAvailable()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if(GameState.lastTouch.elementId == 27)
                        GameState.pendingUrl = GridScreen.getFirstLinkUrl();
                    else
                    if(GameState.lastTouch.elementId == 28)
                        GameState.pendingUrl = GridScreen.getSecondLinkUrl();
                    else
                    if(GameState.lastTouch.elementId == 29)
                        GameState.pendingUrl = GridScreen.getThirdLinkUrl();
                    // Only records the URL and action 2; opening it is left to whatever reads
                    // pendingAction.
                    GameState.pendingAction = 2;
                } else
                if(GameState.lastTouch.elementId == 31) {
                    // The answer is stored and saved before the state changes. The first run goes
                    // to state 5 once; later runs go to the next stage and sync if needed.
                    savedPhase = answerState;
                    elapsedTicks = 0;
                    ageConfirmed = true;
                    GameState.saveProgress();
                    if(firstRun) {
                        firstRun = false;
                        GameState.setState(5);
                    } else {
                        GameState.trackEvent("258090");
                        GameState.setState(nextStage(true));
                        if(GameState.isSyncNeeded())
                            GameState.startSync();
                    }
                }
            } else
            if(j1 == 19) {
                if(GridScreen.popupVisible) {
                    if(PopupManager.dismissPopup())
                        GameState.onPopupDismissed();
                    return;
                }
                GameState.showMessage(356);
            }
            int k2 = GameState.frameDelta;
            GuiLayerManager.finishUpdate();
            return;
        }
        if(i == 2) {
            GuiLayerManager.drawLayout(33);
            // One digit is shown in element 24. Two digits go to 23 and 24 in order.
            if(codeLength == 1) {
                String s4 = String.valueOf(firstCode);
                byte byte11 = 33;
                byte byte12 = 24;
                GuiLayerManager.setText(s4, byte11, byte12);
            } else
            if(codeLength == 2) {
                String s5 = String.valueOf(firstCode);
                byte byte13 = 33;
                byte byte14 = 23;
                GuiLayerManager.setText(s5, byte13, byte14);

                String s6 = String.valueOf(secondCode);
                byte byte15 = 33;
                byte byte16 = 24;
                GuiLayerManager.setText(s6, byte15, byte16);
            }
            int i2 = GuiLayerManager.activeLayout;
            // When not dragged, the thumb snaps to the chosen end. With track x 100, track width
            // 200 and thumb width 40, answer 1 puts it at 260.
            if(!GridScreen.isTouched(i2, 70)) {
                short word8 = GuiLayerManager.getParam(33, 10, 2);
                short word9 = GuiLayerManager.getParam(33, 10, 5);
                short word10 = GuiLayerManager.getParam(33, 10, 6);
                int j3 = GuiLayerManager.sprites[word9].getFrameWidth(word10);
                byte byte17 = 11;
                short word11 = GuiLayerManager.getParam(i2, byte17, 5);
                byte byte18 = 11;
                short word12 = GuiLayerManager.getParam(i2, byte18, 6);
                int k3 = GuiLayerManager.sprites[word11].getFrameWidth(word12);
                if(answerState == 0) {
                    byte byte19 = 11;
                    byte byte20 = 2;
                    int k5 = word8;
                    GuiLayerManager.setParam(33, byte19, byte20, k5);
                } else
                if(answerState == 1) {
                    byte byte21 = 11;
                    byte byte22 = 2;
                    int l2 = (word8 + j3) - k3;
                    GuiLayerManager.setParam(33, byte21, byte22, l2);
                }
            }
            String s7 = GameState.getString(2049);
            String s8 = GameState.getString(2148);
            if(ScreenConfig.screenWidth == 480 && (GameState.language == 15 || GameState.language == 7)) {
                s8 = (new StringBuilder()).append("\n").append(s8).toString();
            }
            String s9 = GameState.getString(2418);
            String s10 = GameState.formatText(GameState.getString(2985), new String[] {
                s7, s8, s9
            });
            if(GridScreen.focusedSlot == 27)
                s10 = padBeforeMarker(s10, s7);
            else
            if(GridScreen.focusedSlot == 28)
                s10 = padBeforeMarker(s10, s8);
            else
            if(GridScreen.focusedSlot == 29)
                s10 = padBeforeMarker(s10, s9);
            GuiLayerManager.drawText(s10, 33, 26, 0, 0);
            // Each mark takes its x, y and third argument from consecutive drawPoints entries.
            for(int k4 = 0; k4 < slotCount; k4++) {
                int l3 = slotStride * k4;
                Painter.setColor(-1);
                int ai[] = drawPoints;
                int i4 = l3 + 1;
                Painter.drawMark(ai[l3], drawPoints[i4], drawPoints[i4 + 1], 2.0F);
            }

            for(int j4 = 33; j4 <= 69; j4++)
                GuiLayerManager.drawSingleElement(33, j4);

        }
        if(i == 3)
            GameState.transition = GameState.defaultTransition;
    }

    public static void runPopupScreen(int i) throws com.google.android.gms.c.an {
        if(i == 0) {
            GridScreen.lastSelectedIndex = 12;
            GuiLayerManager.loadLayout(12);
            GuiLayerManager.initLayout(GridScreen.lastSelectedIndex);
            GuiLayerManager.setParam(GridScreen.lastSelectedIndex, 1, 6, 2267);
            GuiLayerManager.setParam(GridScreen.lastSelectedIndex, 6, 6, 362);
            GameState.loadingTextId = GameState.defaultLoadingTextId;
            GuiLayerManager.setVisible(12, 7, false);
            GuiLayerManager.setVisible(GridScreen.lastSelectedIndex, 4, false);
            // Paired with ProfilerMarker.end in step 3.
            ProfilerMarker.begin("/13");
            elapsedMillis = 0L;
        }
        if(i == 1) {
            // Handles the answer to popup 112 / text 2268, created below: 1 opens screen 13 when
            // connected, otherwise the next stage is entered directly, and 0 advances at once. The
            // result keys are removed so each answer is acted on only once.
            if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int j = GameState.popupResult.optInt("pop_id", -1);
                int k = GameState.popupResult.optInt("pop_text_id", -1);
                int k1 = GameState.popupResult.optInt("pop_result", -1);
                if(112 == j && k == 2268) {
                    if(k1 == 1) {
                        if(!GameState.checkConnection())
                            GameState.setState(nextStage(false));
                        else
                            GameState.openScreen(13);
                    } else
                    if(k1 == 0)
                        GameState.setState(nextStage(false));
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            GuiLayerManager.updateLayout(GridScreen.lastSelectedIndex, GameState.frameDelta);
            elapsedMillis += GameState.frameDelta;
            if(Platform.getKeyEvent() == 19) {
                if(GridScreen.popupVisible) {
                    if(PopupManager.dismissPopup())
                        GameState.onPopupDismissed();
                    return;
                }
                GameState.showExitPrompt();
            }
            // When a different stage is due, the screen still stays up for at least 3000 ms.
            // Progress follows elapsed time, so 1500 ms gives 50, and maxLong keeps the bar from
            // moving back.
            int i1 = nextStage(true);
            if(i1 != GameState.currentState) {
                if(elapsedMillis > 3000L)
                    GameState.setState(i1);
                progressPercent = MathUtil.maxLong(progressPercent, (elapsedMillis * 100L) / 3000L);
            } else
            if(!GameState.loadingConfirmed) {
                try {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("pop_text_id", 2268);
                    jsonobject.put("Confirm Yes ID", 2269);
                    jsonobject.put("Confirm No ID", 2270);
                    GameState.showPopup(GameState.createPopup(112, jsonobject), false);
                } catch(Exception _ex) { }
            } else {
                progressPercent = ((Platform.now() - GameState.loadStartTime) * 100L) / Durations.loadingTime;
            }
        }
        if(i == 2) {
            GuiLayerManager.drawLayout(GridScreen.lastSelectedIndex);
            String s = GameState.getString(GameState.loadingTextId);
            byte byte0 = 8;
            byte byte1 = 2;
            short word0 = GuiLayerManager.getParam(12, byte0, byte1);
            byte byte2 = 8;
            byte byte3 = 3;
            short word1 = GuiLayerManager.getParam(12, byte2, byte3);
            byte byte4 = 8;
            byte byte5 = 5;
            int j = GuiLayerManager.getParam(12, byte4, byte5);
            byte byte6 = 8;
            byte byte7 = 6;
            short word2 = GuiLayerManager.getParam(12, byte6, byte7);
            Painter.setColor(0);
            short word3 = word0;
            short word4 = word1;
            int k = j;
            short word5 = word2;
            Painter.fillRect(word3, word4, k, word5);
            // Width is one percent short of the value. For example, 50% of 400 gives 49 * 400 /
            // 100 = 196, and 0% gives a negative width that is clamped below.
            int barWidth = ((int)progressPercent - 1) * j / 100;

            // a finished bar is drawn at full width
            if(progressPercent != 100L)
                j = barWidth;
            if(j < 0)
                j = 0;
            // The red bar is drawn over the black background filled above.
            Painter.setColor(0xdc0000);
            word3 = word0;
            word4 = word1;
            k = j;
            word5 = word2;
            Painter.fillRect(word3, word4, k, word5);
            GuiLayerManager.drawText(s, GridScreen.lastSelectedIndex, 4, 0, 0);
        }
        if(i == 3) {
            GameState.transition = GameState.defaultTransition;
            ProfilerMarker.end();
        }
    }

    /**
     * Returns the last response code, or i unchanged when it is 404. A 404 still marks the config
     * as loaded, so a missing file does not block startup.
     */
    public static int loadRemoteConfig(int i) throws UnsupportedEncodingException, JSONException {
        JSONObject spriteEtagStore = new JSONObject();
        byte[] storedRemote;
        storedRemote = GameState.readRecord("cfgN");
        if (storedRemote != null) {
            spriteEtagStore = new JSONObject(new String(storedRemote));
        }
        GameState.sendRequest(GameState.http.createRequest(new AssetUrlEndpoint(ScreenConfig.configFileName),
                (new StringBuilder()).append("get").append(ScreenConfig.configFileName).toString(), GameState.requestTimeout),
                (new StringBuilder()).append("get").append(ScreenConfig.configFileName).toString());
        if(GameState.isSuccessCode(GameState.getResponseCode())) {
            byte abyte0[] = null;
            // The AssetUrlEndpoint body acts as a version tag. An unchanged tag reuses the stored
            // copy; a changed tag, or a missing stored copy, downloads again.
            if(spriteEtagStore.has(ScreenConfig.configFileName) && spriteEtagStore.getString(ScreenConfig.configFileName).equals(GameState.responseBody))
                abyte0 = GameState.readRecord(ScreenConfig.configFileName);
            if(abyte0 == null) {
                // The tag is stored even if the download then fails. The next run then finds no
                // stored copy and downloads again.
                spriteEtagStore.put(ScreenConfig.configFileName, GameState.responseBody);
                GameState.sendRequest(GameState.http.createRequest(new AssetDownloadEndpoint(ScreenConfig.configFileName),
                        (new StringBuilder()).append("get").append(ScreenConfig.configFileName).toString(), GameState.requestTimeout),
                        (new StringBuilder()).append("get").append(ScreenConfig.configFileName).toString());
                if(GameState.isSuccessCode(GameState.getResponseCode())) {
                    abyte0 = Platform.toBytes(GameState.responseBody);
                    GameState.writeRecord(ScreenConfig.configFileName, abyte0);
                }
            }
            if(abyte0 != null) {
                JSONObject jsonobject = new JSONObject(GameState.decode(new String(abyte0, "UTF-8")));
                configEntries = android.support.v4.a.d.d(jsonobject, "json");
            }
            GameState.writeRecord(PREF_CONFIG_ETAG, spriteEtagStore.toString().getBytes());
            GridScreen.configLoaded = true;
        } else
        if(GameState.getResponseCode() == 404)
            GridScreen.configLoaded = true;
        if(GameState.getResponseCode() != 404)
            i = GameState.getResponseCode();
        return i;
    }

    /**
     * Drops config entries that do not apply here by setting them to null in configEntries itself,
     * then downloads the sprites of the remaining entries. Entries without "name" are kept but
     * give no sprite.
     */
    public static int fetchActiveSprites(int i) throws JSONException {
        if(!GridScreen.spritesLoaded) {
            if(configEntries != null) {
                String aws[] = new String[configEntries.length];
                for(int j = 0; j < configEntries.length; j++) {
                    if(configEntries[j].has("name")) {
                        // "global" entries always keep their sprite and need no date or area.
                        if(configEntries[j].getString("name").equals("global")) {
                            if(configEntries[j].has("sprite_name"))
                                aws[j] = configEntries[j].getString("sprite_name");
                            continue;
                        }
                        // Other entries must carry both date keys and "area". The date values are
                        // not read here.
                        if(configEntries[j].has("active_start_date") && configEntries[j].has("active_end_date") && configEntries[j].has("area")) {
                            String s = configEntries[j].getString("area");
                            if(s.startsWith("GMT")) {
                                // "GMT+5" gives 5 and "GMT-3" gives -3. An area of exactly "GMT"
                                // throws NumberFormatException.
                                int l = s.startsWith("GMT+") ? Integer.parseInt(s.substring(4)) : Integer.parseInt(s.substring(3));
                                // The raw offset ignores daylight saving, and integer division
                                // truncates, so a +5:30 zone matches 5.
                                if(TimeZone.getDefault().getRawOffset() / 3600000 == l) {
                                    if(configEntries[j].has("sprite_name"))
                                        aws[j] = configEntries[j].getString("sprite_name");
                                } else
                                    configEntries[j] = null;
                                continue;
                            }
                            // Any other area must equal the user country, ignoring case.
                            if(!s.toLowerCase().equals(Platform.getProperty("microedition.locale.usercountry").toLowerCase()))
                                configEntries[j] = null;
                            else
                            if(configEntries[j].has("sprite_name"))
                                aws[j] = configEntries[j].getString("sprite_name");
                        } else {
                            configEntries[j] = null;
                        }
                    }
                }

                // Entries are pruned even when this early return is taken. spritesLoaded stays
                // false, so the next call repeats the work.
                if(!GameState.isSuccessCode(i))
                    return i;
                JSONObject jsonobject = new JSONObject();
                byte abyte0[];
                abyte0 = GameState.readRecord(PREF_CONFIG_ETAG);
                if(abyte0 != null)
                    jsonobject = new JSONObject(new String(abyte0));
                for(int k = 0; k < aws.length; k++)
                    if(aws[k] != null) {
                        // Sprites use the same tag scheme as the config, with tags in the same
                        // record. Files are stored under configFileName followed by the sprite
                        // name.
                        GameState.sendRequest(GameState.http.createRequest(new AssetUrlEndpoint((new StringBuilder()).append(aws[k]).toString()),
                                (new StringBuilder()).append("get").append(aws[k]).toString(), GameState.requestTimeout),
                                (new StringBuilder()).append("get").append(aws[k]).toString());
                        if(GameState.isSuccessCode(GameState.getResponseCode()) && (!jsonobject.has(aws[k]) || !jsonobject.getString(aws[k]).equals(GameState.responseBody))) {
                            jsonobject.put(aws[k], GameState.responseBody);
                            GameState.sendRequest(GameState.http.createRequest(new AssetDownloadEndpoint((new StringBuilder()).append(aws[k]).toString()),
                                    (new StringBuilder()).append("get").append(aws[k]).toString(), GameState.requestTimeout),
                                    (new StringBuilder()).append("get").append(aws[k]).toString());
                            if(GameState.isSuccessCode(GameState.getResponseCode()))
                                GameState.writeRecord((new StringBuilder()).append(ScreenConfig.configFileName).append(aws[k]).toString(), Platform.toBytes(GameState.responseBody));
                        }
                    }

                GameState.writeRecord(PREF_CONFIG_ETAG, jsonobject.toString().getBytes());
            }
            // Set even when configEntries is null, so no sprite fetch is tried later.
            GridScreen.spritesLoaded = true;
            if(GameState.getResponseCode() != 404)
                i = GameState.getResponseCode();
        }
        return i;
    }

}

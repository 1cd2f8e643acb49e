package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;

public final class GridScreen implements Tables, LevelTable, Inputable, Refreshable, Pausable, RoleTables, ScreenTables, Drawable {

    public static GameState activeMenu;

    public static boolean initialized = false;
    private static int savedScrollX;

    private static int savedScrollY;

    private static boolean autoScrollPending;
    public static int[] indexMap = new int[30];

    static int[] activeFlags = new int[2];

    public static boolean exitRequested;

    public static void runLineupScreen(int phase) {
        if (phase == 0) {
            GameState.resetScreenState();
            DrawUtil.loadMenu(41);
            DrawUtil.initMenu(41);
            activeMenu.enterLineup();

            GameState.pendingAction = null;
            GameState.screenClosed = false;
            // Effects are reset when a match is in progress, or in mode 9 while modeTimer is under
            // 500.
            if (!GameState.matchInProgress && (BoardData.gameMode != 9 || BoardData.modeTimer >= 500)) {
            } else {
                Effects.reset();
            }

            // The camera is set up only once, because this class never clears initialized.
            if (!initialized) {
                GameState.projectPosition(Ball.current.posX, Ball.current.posY, 0);
                // The initial ball position must be stored before setCamera reads it on the next
                // line.
                Ball.current.initPosX = GameState.projectedX;
                Ball.current.initPosY = GameState.projectedY;
                GameState.setCamera(true, Ball.current.initPosX, Ball.current.initPosY, 0, -1);
                GameState.setCameraActive(true);
                GameState.setHudVisible(false);
                BoardData.autoMode = false;
                GameState.setCameraMode(0);
                GameState.setCamera(true, 0, 0, 0, -1);
                GameState.applyCamera();
                initialized = true;
                GameState.updateCamera();
            }
            if (GameState.refreshPending) GameState.refreshScene();

            if (!GameState.ambientSoundOff) GameState.playSound(37);

            GameState.selectedPlayer = -1;
        }
        if (phase == 3) {
            // Leaving for state 14 or 67 keeps the lineup open. Only state 14 keeps sound 37
            // playing.
            if (GameState.nextState != 14 && GameState.nextState != 67) {
                GameState.closeLineup();
            }
            activeMenu.exitLineup();
            activeMenu.dragOffsetX = 0;
            activeMenu.dragOffsetY = 0;
            // Drag and touch fields are cleared so the next entry starts without a stale gesture.
            activeMenu.pickedIndex = -1;
            activeMenu.hoverIndex = -1;
            activeMenu.swapIndex = -1;
            activeMenu.touchStartX = 0;
            activeMenu.touchStartY = 0;
            activeMenu.touchLastX = 0;
            activeMenu.touchLastY = 0;
            activeMenu.touchDownTime = 0;
            activeMenu.touchUpTime = 0;
            activeMenu.lastTapTime = 0;
            activeMenu.holdTime = 0;

            GameState.lineupDirty = true;

            if (GameState.nextState != 14 && !GameState.ambientSoundOff) GameState.stopSound(37);
        }
        if (phase == 1) {
            if (!GameState.ambientSoundOff) {
                if (!GameState.isSoundPlaying(37)) {
                    GameState.playSound(37);
                }
            }

            Dialog.update();
            if (GameState.touchEnabled) {
                short bx0 = DrawUtil.getParam(41, 3, 2);
                short by0 = DrawUtil.getParam(41, 3, 3);
                short bx2 = DrawUtil.getParam(41, 3, 5);
                short by2 = DrawUtil.getParam(41, 3, 6);

                GameState.backHighlighted = false;
                // The back button lights up while the pointer is over it. It fires on a release
                // inside it and returns at once to skip the rest of the update.
                if (GameState.inRect(GameState.pointerX, GameState.pointerY, bx0, by0, bx2, by2)) {
                    GameState.backHighlighted = true;
                } else if (GameState.inRect(GameState.releaseX, GameState.releaseY, bx0, by0, bx2, by2)) {
                    if (GameState.pointerReleased) {
                        GameState.setState(11);
                        DrawUtil.setElementState(DrawUtil.currentMenu, GameState.lastTouch.elementId, 0);
                        ByteUtil.clearKeys();
                        GameState.touchedId = -1;
                        return;
                    }
                }
            }
            if (BoardData.gameMode == 9 && BoardData.modeTimer == 1) Effects.reset();
            int keyCode = ByteUtil.getKey();

            // The back key always closes the screen. Keys 19 and 26 close it only when no match is
            // in progress. screenClosed stops repeated back handling.
            if (keyCode == 19 || keyCode == 26 || (ByteUtil.backKey && !GameState.screenClosed)) {
                if (!GameState.matchInProgress || (ByteUtil.backKey && !GameState.screenClosed)) {
                    GameState.setState(11);
                    ByteUtil.clearKeys();
                    GameState.screenClosed = true;
                }
                try {
                    if (GameState.lastTouch != null) {
                        DrawUtil.setElementState(DrawUtil.currentMenu, GameState.lastTouch.elementId, 0);
                    }
                } catch (Exception e) {

                }
            }
            activeMenu.updateLineup();

            if (BoardData.gameMode == 0) {
                int pos = GameState.cursorIndex;
                if (GameState.matchState != 99) {
                    // The chant plays every 1800 ticks at offset 100 or 200, and the cheer every
                    // 500 ticks. Neither plays when matchState is 99.
                    if (GameState.altChantTiming && GameState.tick % 1800 == 200) {
                        GameState.playSound(204);
                    } else if (!GameState.altChantTiming && GameState.tick % 1800 == 100) {
                        GameState.playSound(204);
                    }

                    if (GameState.tick % 500 == 0 && !GameState.cheerSoundOff) {
                        GameState.playSound(207);
                    }
                }
            }

            activeMenu.updateLineupTouch();
        }
        if (phase == 2) {
            activeMenu.drawLineup();
        }

        if (phase == 4) {

            // screenClosed is set only while the online session state is between 46 and 48.
            if (GameState.isOnline() && GameState.session != null && GameState.session.getState() >= 46 && GameState.session.getState() <= 48)
                GameState.screenClosed = true;
            else
                GameState.screenClosed = false;
        }

        if (phase == 5) {
            GameState.screenClosed = true;
        }

    }

    public static void runDraftScreen(int phase) {
        if (phase == 0) {
            DrawUtil.loadMenu(43);
            DrawUtil.initMenu(43);
            // The view scroll is zeroed while this screen is shown, and phase 3 puts back these
            // saved values.
            savedScrollX = GameState.viewX;
            savedScrollY = GameState.viewY;
            GameState.viewX = 0;
            GameState.viewY = 0;
            DrawUtil.resetMenus();
            Dialog.configure(0, - 1, -1);
            ByteUtil.resetKeys();
            // Opened from dialogState 12, the replay never auto-exits. On leaving it goes to state
            // 11 and resets dialogState instead of fading.
            if (GameState.dialogState == 12) {
                autoScrollPending = false;
            } else {
                autoScrollPending = true;
            }
            GameState.resetScreenState();
            if (!GameState.ambientSoundOff) GameState.playSound(37);
            GameState.lastTouch = null;
            GameState.clearTouch();
            GameState.setSoftKeys(new int[] { 17, 18 });
            if (!GameState.isHintShown(1)) GameState.showHint(5, 17, 18, true, true, null, GameState.getText(2316));
        }
        // The dialog is reconfigured on exit only at settings level 0.
        if (phase == 3) {
            if (BoardData.settings.level == 0) {
                Dialog.configure(BoardData.gameMode, GameState.dialogX, GameState.dialogY);
            }
            GameState.viewX = savedScrollX;
            GameState.viewY = savedScrollY;

            if (GameState.dialogState == 12) {
                GameState.dialogState = -1;
            } else {
                GameState.fade(1, 255, 10);
            }

            GameState.frameData = new short[1204];
            GameState.setPlayback(1, true);
        }
        if (phase == 1) {
            GameState.handleMenuInput(43);

            DrawUtil.updateMenu(43, GameState.deltaTime);
            activeMenu.updateReplay();
            if (GameState.dialog.transition != null) GameState.dialog.transition.advance(GameState.deltaTime);
            int maxLength = DrawUtil.sprites[5].getFrameWidth(157);
            int clipWidth = DrawUtil.getSliderOffset(GameState.pointerX, GameState.pointerY);

            if (clipWidth < 0) {
                // Sound 12 plays once when a drag ends, and only if both drag coordinates were
                // nonzero.
                if (DrawUtil.dragX != 0 && DrawUtil.dragY != 0) {
                    DrawUtil.dragX = 0;
                    DrawUtil.dragY = 0;
                    GameState.playSound(12);
                }
            } else {
                // map the touched slider offset onto the frame range
                GameState.frameIndex = (GameState.endFrame - GameState.startFrame - 1) * clipWidth / maxLength + GameState.startFrame;
                // The mapping gives endFrame - 1 when clipWidth equals maxLength. This clamp
                // catches a larger offset. For example, with start 10, end 110, maxLength 200 and
                // clipWidth 100, the result is 99 * 100 / 200 + 10 = 59.
                if (GameState.frameIndex >= GameState.endFrame) GameState.frameIndex = GameState.endFrame - 1;
                // The frame table is used as a ring: frameIndex keeps counting past the table
                // size, and the slot is frameIndex modulo timerValues[profileIndex]. With a size
                // of 300, frameIndex 305 reads row 5.
                GameState.frameHeader = GameState.frames[GameState.frameIndex % LevelTable.timerValues[DeviceProfile.profileIndex]][0];
                GameState.frameData = GameState.frames[GameState.frameIndex % LevelTable.timerValues[DeviceProfile.profileIndex]];
            }

            boolean flag = GameState.mirrored;
            int keyCode = ByteUtil.getKey();

            // The screen auto-exits at the last frame only while autoScrollPending is still set.
            // Entering from dialogState 12, pausing, stepping back or stopping playback all clear
            // it.
            if (keyCode == 19 || (autoScrollPending && GameState.frameIndex == GameState.endFrame - 1)) {
                // With an exit pending, the back key only tries to dismiss the popup. The game
                // exits if that succeeds. Either way the rest of this phase is skipped.
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.exitGame();
                    }
                    return;
                }
                // Coming from state 13 the screen state is reset; from any other state it is
                // restored.
                if (GameState.prevState == 13) GameState.resetScreenState();
                else GameState.restoreScreenState();
                if (BoardData.gameMode == 18) {
                    BoardData.changeMode(1);
                    BoardData.subMode = 4;
                }
                BoardData.dirty = true;
                if (BoardData.gameMode == 1 && GameState.dialogState != 12) {
                    GameState.playSound(8);
                }
                if (GameState.dialogState == 12) GameState.setState(11);
                else GameState.setState(13);

            } else if (keyCode == 11 && GameState.lastTouch != null && GameState.lastTouch.elementId == 16) {
                GameState.playing = !GameState.playing;
                autoScrollPending = false;
            } else if (GameState.lastTouch != null && GameState.lastTouch.elementId == 12 && GameState.lastTouch.eventType == 1) {
                if (GameState.frameIndex > GameState.startFrame) {
                    GameState.frameIndex--;
                    GameState.frameHeader = GameState.frames[GameState.frameIndex % LevelTable.timerValues[DeviceProfile.profileIndex]][0];
                    GameState.frameData = GameState.frames[GameState.frameIndex % LevelTable.timerValues[DeviceProfile.profileIndex]];
                }
                autoScrollPending = false;

            } else if ((GameState.lastTouch != null && GameState.lastTouch.elementId == 14 && GameState.lastTouch.eventType == 1) || GameState.playing) {
                // The frame advances only while the slider is not being touched, and only on even
                // ticks, so playback runs at half the tick rate. A held step button and active
                // playback each add one, giving two per step.
                if (clipWidth < 0 && GameState.tick % 2 == 0) {
                    if (GameState.lastTouch != null && GameState.lastTouch.elementId == 14 && GameState.lastTouch.eventType == 1) GameState.frameIndex++;
                    if (GameState.playing) {
                        GameState.frameIndex++;
                    }
                }
                // Reaching the end clamps to the last frame and stops playback. The play button
                // then shows as paused and autoScrollPending is cleared below.
                if (GameState.frameIndex >= GameState.endFrame) {
                    GameState.frameIndex = GameState.endFrame - 1;
                    if (GameState.playing) GameState.playing = false;
                }
                GameState.frameHeader = GameState.frames[GameState.frameIndex % LevelTable.timerValues[DeviceProfile.profileIndex]][0];
                GameState.frameData = GameState.frames[GameState.frameIndex % LevelTable.timerValues[DeviceProfile.profileIndex]];

                if (!GameState.playing) {
                    autoScrollPending = false;
                }
            }

            if (GameState.lastTouch != null) {
                if (GameState.lastTouch.eventType == 2) {
                    if (GameState.lastTouch.elementId == 12 || GameState.lastTouch.elementId == 14) {
                        DrawUtil.setElementState(DrawUtil.currentMenu, GameState.lastTouch.elementId, 0);
                    }
                }
            }
            // The params of element 15 switch between the play and pause look.
            if (!GameState.playing) {
                DrawUtil.setElementParam(43, 15, 6, 51);
                DrawUtil.setElementParam(43, 15, 8, 52);
                DrawUtil.setElementParam(43, 15, 10, 51);
            } else {
                DrawUtil.setElementParam(43, 15, 6, 2);
                DrawUtil.setElementParam(43, 15, 8, 3);
                DrawUtil.setElementParam(43, 15, 10, 2);
            }

            // The forward buttons are enabled only while paused before the last frame, and the
            // back buttons only while paused after startFrame.
            if (GameState.frameIndex < GameState.endFrame - 1 && !GameState.playing) {
                DrawUtil.setElementParam(43, 13, 18, 1);
                DrawUtil.setElementParam(43, 14, 10, 1);
                DrawUtil.setElementParam(43, 15, 18, 1);
                DrawUtil.setElementParam(43, 16, 10, 1);
            } else if (GameState.frameIndex >= GameState.endFrame - 1) {
            }

            if (GameState.frameIndex > GameState.startFrame && !GameState.playing) {
                DrawUtil.setElementParam(43, 11, 18, 1);
                DrawUtil.setElementParam(43, 12, 10, 1);
            }
        }
        if (phase == 2) {
            activeMenu.drawReplay();

            int progress = GameState.frameIndex - GameState.startFrame;
            int range = GameState.endFrame - GameState.startFrame - 1;
            // A negative progress means frameIndex has wrapped round the ring below startFrame, so
            // the ring size is added back. With size 300, start 280 and index 10, progress is 30.
            if (progress < 0) progress = GameState.frameIndex + LevelTable.timerValues[DeviceProfile.profileIndex] - GameState.startFrame;

            // A range of zero or less means endFrame has wrapped. The wrapped span is taken
            // without the -1 used above. With size 300, start 280 and end 20, range is 40. Both
            // divisions below need range to be nonzero.
            if (range <= 0) range = GameState.endFrame + LevelTable.timerValues[DeviceProfile.profileIndex] - GameState.startFrame;

            short bx2 = DrawUtil.getParam(43, 6, 2);
            short by2 = DrawUtil.getParam(43, 6, 3);
            short bx4 = DrawUtil.getParam(43, 8, 2);
            short by4 = DrawUtil.getParam(43, 8, 3);

            DrawUtil.drawMenu(43);

            Sprite ptr = DrawUtil.sprites[5];

            int maxLength = ptr.getFrameWidth(157);
            int and = ptr.getFrameHeight(157);

            if (GameState.debugMode) GameState.fonts[0].drawString("Frame : " + (GameState.frameIndex - GameState.startFrame), GameState.screenWidth / 2, GameState.screenHeight - 110, 33);

            DrawUtil.drawElement(43, 7, 0, 0);
            // clip the bar sprite to the played part of the replay
            Graphics.setClip(bx2, by2, maxLength * progress / range, and);
            DrawUtil.sprites[5].drawFrame(157, bx2, by2);
            if (GameState.showOverlay) Overlay.draw();
            Graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

            bx2 = DrawUtil.getParam(43, 8, 2);
            by2 = DrawUtil.getParam(43, 9, 2);
            // The knob x is the same ratio offset from element 8. It is clamped between the x of
            // element 8 and the x of element 9.
            DrawUtil.sprites[5].drawFrame(20, GameState.clamp(progress * maxLength / range + bx4, bx2, by2), by4);

            DrawUtil.drawElementTop(43, 15, 0, 0);
            DrawUtil.drawElementTop(43, 13, 0, 0);
            GameState.drawSoftKeys(43, 5);
        }
        if (phase == 5) {
            GameState.playing = false;
        }
    }

    public static void runTeamCompareScreen(int phase) {
        if (phase == 0) {
            DrawUtil.loadMenu(11);
            DrawUtil.setElementFont(11, 71, GameState.labelFont);
            DrawUtil.setElementFont(11, 72, GameState.labelFont);
            DrawUtil.setElementFont(11, 73, GameState.labelFont);
            DrawUtil.setElementFont(11, 74, GameState.labelFont);
            DrawUtil.setElementFont(11, 75, GameState.labelFont);
            DrawUtil.setElementFont(11, 76, GameState.labelFont);
            DrawUtil.initMenu(11);

            GameState.controlMode = GameState.playerIsHome ? 1 : 2;
            GameState.inputModes[0] = GameState.inputModes[1] = 2;
            BoardData boardB = BoardData.home;
            boardB.slotIndex = BoardData.away.slotIndex = 0;
            GameState.loadTeams();

            // Arriving from states 41, 39 or 45 reloads the team before the screen is built.
            if (GameState.prevState == 41 || GameState.prevState == 39 || GameState.prevState == 45) {
                Engine.loadTeam();
            }

            int refId = 0;

            // Competitions not listed keep ref id 0.
            switch (GameState.competition) {
                case 2:
                    refId = 1;
                    break;

                case 3:
                    refId = 2;
                    break;

                case 4:
                    refId = 3;
                    break;

                case 5:
                    refId = 7;
                    break;

                case 6:
                    refId = 13;
                    break;

                case 7:
                    refId = 8;
                    break;
            }

            DrawUtil.setElementParam(11, 11, 6, refId);
            GameState.screenClosed = false;
            // The index map is reset to identity on every entry.
            for (int i = 0; i < indexMap.length; i++)
                indexMap[i] = i;

            // playerSide is 0 when the player is home, and cpuSide is always the other side.
            // Phases 1 and 2 recompute both the same way.
            BoardData.playerSide = GameState.playerIsHome ? 0 : 1;
            BoardData.cpuSide = 1 - BoardData.playerSide;

            int teamA = BoardData.playerSide;
            int teamB = BoardData.cpuSide;
            BoardData dataA = BoardData.teams[teamA];
            BoardData dataB = BoardData.teams[teamB];

            loadSlotValues(0);
            loadSlotValues(1);
            updateTeamFlags();
            DrawUtil.setElementParam(11, 30, 6, dataA.positions[0] + 0);
            DrawUtil.setElementParam(11, 31, 6, dataB.positions[0] + 0);
            setToggleSlots(11, 34, 33, 39, 38, 36, 41, teamA, activeFlags[teamA] == 0);
            setToggleSlots(11, 61, 60, 66, 65, 63, 68, teamB, activeFlags[teamB] == 0);
        }
        if (phase == 1) {
            int keyCode = ByteUtil.getKey();

            // Pressing a kit toggle element sets touchState 12 before the menu updates.
            if ((keyCode == 18 || keyCode == 5 || keyCode == 11) && (GameState.lastTouch.elementId == 36 || GameState.lastTouch.elementId == 41 || GameState.lastTouch.elementId == 63 || GameState.lastTouch.elementId == 68)) {
                DrawUtil.touchState = 12;
            }
            DrawUtil.updateMenu(11, GameState.deltaTime);
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int pop_id = GameState.popupResult.optInt("pop_id", -1);
                int pop_text_id = GameState.popupResult.optInt("pop_text_id", -1);
                if (111 == pop_id && (pop_text_id == 414 || pop_text_id == 2376)) {
                    if (GameState.competition == 6) {
                        GameState.setState(140);
                    } else {
                        GameState.setState(5);
                    }
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            } else {

                if (keyCode == 18 || keyCode == 5 || keyCode == 11) {
                    // Elements 36/41 set the player's flag and 63/68 the opponent's. activeFlags
                    // is indexed by side, 0 for home and 1 for away, which is why the index
                    // depends on playerIsHome.
                    if (GameState.lastTouch.elementId == 36) {
                        int sideIndex = GameState.playerIsHome ? 0 : 1;
                        activeFlags[sideIndex] = 0;
                    } else if (GameState.lastTouch.elementId == 41) {
                        int sideIndex = GameState.playerIsHome ? 0 : 1;
                        activeFlags[sideIndex] = 1;
                    } else if (GameState.lastTouch.elementId == 63) {
                        int sideIndex = GameState.playerIsHome ? 1 : 0;
                        activeFlags[sideIndex] = 0;
                    } else if (GameState.lastTouch.elementId == 68) {
                        int sideIndex = GameState.playerIsHome ? 1 : 0;
                        activeFlags[sideIndex] = 1;
                    } else if (GameState.lastTouch.elementId == 3) {
                        if ((GameState.competition == 6) && !GameState.isLineupValid()) {
                            GameState.showPopup(2376);
                            return;
                        }

                        if (GameState.isTrackingEnabled() && GameState.lastMenu == 11)
                            GameState.trackEvent("258074");

                        GameState.setState(67);
                    }
                } else if (keyCode == 19) {
                    if (exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.exitGame();
                        }
                        return;
                    }

                    if (GameState.competition == 2) {
                        GameState.setState(21);
                    } else if (GameState.competition == 3) {
                        GameState.setState(27);
                    } else if (GameState.competition == 6) {
                        GameState.setState(104);
                    } else if (GameState.competition == 7) {
                        GameState.setState(95);
                    } else if (GameState.dialogState == 22) {
                        Engine.loadTeam();
                        GameState.setState(41);
                    } else if (GameState.dialogState == 34) {
                        GameState.dialogState = 33;
                        Engine.loadTeam();
                        if (Game.stageIndex == 2) {
                            GameState.setState(74);
                        } else if (Game.stageIndex > 5) {
                            if (Game.choiceIndex == 0) {
                                GameState.setState(77);
                            } else if (Game.choiceIndex == 1) {
                                GameState.setState(80);
                            }
                        }
                    }

                } else if (keyCode == 6 || keyCode == 7) {
                    // quick result: the chosen side wins 3-0
                    boolean left = keyCode == 6;

                    MatchTypeScreen.lastMode = 1;
                    GameState.resetMatch();
                    BoardData.home.setTactic(left ? 3 : 0);
                    BoardData.away.setTactic(left ? 0 : 3);
                    GameState.matchState = 99;
                    GameState.matchTime = 0;
                    GameState.finishMatch();
                    GameState.setState(19);
                }

            }

            BoardData.playerSide = GameState.playerIsHome ? 0 : 1;
            BoardData.cpuSide = 1 - BoardData.playerSide;
            int fi = BoardData.playerSide;
            int fi2 = BoardData.cpuSide;

            setToggleSlots(11, 34, 33, 39, 38, 36, 41, fi, activeFlags[fi] == 0);
            setToggleSlots(11, 61, 60, 66, 65, 63, 68, fi2, activeFlags[fi2] == 0);

        }

        if (phase == 3) {
            BoardData.home.ready = BoardData.away.ready = true;
            BoardData.halted = false;
            // activeFlags must be 0 or 1. Home picks kitColors[0] or [3] and away picks [6] or
            // [9].
            GameState.teamKits[0] = GameState.kitColors[activeFlags[0] * 3];
            GameState.teamKits[1] = GameState.kitColors[activeFlags[1] * 3 + 6];
        }
        if (phase == 2) {
            DrawUtil.drawMenu(11);
            BoardData.playerSide = GameState.playerIsHome ? 0 : 1;
            BoardData.cpuSide = 1 - BoardData.playerSide;
            int teamA = BoardData.playerSide;
            int teamB = BoardData.cpuSide;
            int clubA = GameState.getClubId(BoardData.playerSide);
            int clubB = GameState.getClubId(1 - BoardData.playerSide);

            drawAt(clubA, 11, 18, 50);
            drawAt(clubB, 11, 49, 50);
            DrawUtil.setElementText(GameState.teamNames[teamA], 11, 19);
            DrawUtil.setElementText(GameState.teamNames[teamB], 11, 57);

            if (GameState.competition == 6) {
                if (ScoreTracker.onlineOpponent != null) {
                    DrawUtil.setElementText(GameState.formatRating(GameState.getTeamRating(BoardData.playerSide)), 11, 21);

                    DrawUtil.setElementText(GameState.formatRating(ScoreTracker.onlineOpponent.optInt("teamOverall")), 11, 56);
                    for (int side = 0; side < 2; side++) {
                        int linepupIt = side == 0 ? teamA : teamB;
                        int refId = 0;
                        int[] statblur = new int[3];
                        // Online, team index 1 takes its off/mid/def values from the opponent
                        // record, and optInt gives 0 for a missing key. Index 0 averages the local
                        // lineup.
                        if (linepupIt == 1) {
                            statblur[0] = ScoreTracker.onlineOpponent.optInt("team_off");
                            statblur[1] = ScoreTracker.onlineOpponent.optInt("team_mid");
                            statblur[2] = ScoreTracker.onlineOpponent.optInt("team_def");
                        } else {
                            computeAverages(side, statblur);
                        }

                        for (int line = 0; line < 3; line++) {
                            refId = rankFor(statblur[line]);

                            // Team 0 uses elements 22..24 and team 1 uses 53..55, in off, mid, def
                            // order. Param 9 holds the rank for the value.
                            DrawUtil.setElementParam(11, (linepupIt == 0 ? 22 : 53) + line, 9, refId);
                            DrawUtil.setElementText(statblur[line] + "", 11, (linepupIt == 0 ? 22 : 53) + line);

                        }
                    }
                } else {
                    DrawUtil.setElementText(GameState.formatRating(GameState.getTeamRating(BoardData.playerSide)), 11, 21);
                    DrawUtil.setElementText(GameState.formatRating(GameState.getTeamRating(BoardData.cpuSide)), 11, 56);

                    for (int side = 0; side < 2; side++) {
                        int linepupIt = side == 0 ? teamA : teamB;
                        int refId = 0;
                        int[] statblur = new int[3];
                        computeAverages(side, statblur);

                        for (int line = 0; line < 3; line++) {
                            refId = rankFor(statblur[line]);

                            DrawUtil.setElementParam(11, (linepupIt == 0 ? 22 : 53) + line, 9, refId);
                            DrawUtil.setElementText(statblur[line] + "", 11, (linepupIt == 0 ? 22 : 53) + line);
                        }
                    }
                }

            } else {
                DrawUtil.setElementText(GameState.formatRating(GameState.getTeamRating(BoardData.playerSide)), 11, 21);

                DrawUtil.setElementText(GameState.formatRating(GameState.getTeamRating(BoardData.cpuSide)), 11, 56);

                for (int side = 0; side < 2; side++) {
                    int linepupIt = side == 0 ? teamA : teamB;

                    int refId = 0;
                    int[] statblur = new int[3];

                    computeAverages(side, statblur);

                    for (int line = 0; line < 3; line++) {
                        refId = rankFor(statblur[line]);

                        DrawUtil.setElementParam(11, (linepupIt == 0 ? 22 : 53) + line, 9, refId);
                        DrawUtil.setElementText(statblur[line] + "", 11, (linepupIt == 0 ? 22 : 53) + line);
                    }
                }
            }

            if (GameState.competition == 4 || GameState.competition == 5 || GameState.competition == 6 || GameState.competition == 7) {

                if (GameState.competition == 4) {
                    if (Engine.trophyIndex == 0) {
                        // Ranks are zero-based, so one is added for display.
                        DrawUtil.setElementText(GameState.formatText(GameState.getText(2677), 1 + (GameState.playerIsHome ? Engine.getPlayerRank() : Engine.getCurrentRank())), 11, 20);
                        DrawUtil.setElementText(GameState.formatText(GameState.getText(2677), 1 + (GameState.playerIsHome ? Engine.getCurrentRank() : Engine.getPlayerRank())), 11, 58);
                    } else {
                        DrawUtil.setElementText(clubA < 0 ? Engine.getDescriptionText(teamA) : Engine.getFormattedTitle(clubA), 11, 20);
                        DrawUtil.setElementText(clubB < 0 ? Engine.getDescriptionText(teamB) : Engine.getFormattedTitle(clubB), 11, 58);
                    }
                } else {
                    DrawUtil.setElementText(Engine.getDescriptionText(teamA), 11, 20);
                    DrawUtil.setElementText(Engine.getDescriptionText(teamB), 11, 58);
                }

                GameState.setScrollingText(GameState.playerIsHome ? GameState.profile.getName().toString() : GameState.opponentName, 11, 17, 44, 0, 60);
                GameState.setScrollingText(GameState.playerIsHome ? GameState.opponentName : GameState.profile.getName().toString(), 11, 47, 48, 0, 60);

            }

            if (GameState.competition == 4) {
                DrawUtil.setElementParam(11, 8, 6, RoleTables.codesB[Engine.trophyIndex]);
                DrawUtil.refreshElement(11, 8);
                DrawUtil.setElementText(Engine.getStageTitle(Engine.trophyIndex), 11, 9);
            } else {
                DrawUtil.setElementText(GameState.getText(GameState.getTitleTextId()), 11, 10);
            }


            BoardData dataC = BoardData.teams[teamA];
            BoardData dataD = BoardData.teams[teamB];

            DrawUtil.setElementText(GameState.formatFormation(GameState.formations[teamA]), 11, 42);
            DrawUtil.setElementText(GameState.formatFormation(GameState.formations[teamB]), 11, 69);
            // Position text ids start at 2248. slotIndex is zeroed on entry, so the first position
            // is shown.
            DrawUtil.setElementText(GameState.getText(dataC.positions[BoardData.home.slotIndex] + 2248), 11, 43);

            DrawUtil.setElementText(GameState.getText(dataD.positions[BoardData.away.slotIndex] + 2248), 11, 70);

            // Flag 0 draws elements 32/59, otherwise 37/64 is drawn.
            if (activeFlags[teamA] == 0) {
                DrawUtil.drawElement(11, 32, 0, 0);

            } else {
                DrawUtil.drawElement(11, 37, 0, 0);

            }
            if (activeFlags[teamB] == 0) {
                DrawUtil.drawElement(11, 59, 0, 0);

            } else {
                DrawUtil.drawElement(11, 64, 0, 0);

            }


        }

    }

}

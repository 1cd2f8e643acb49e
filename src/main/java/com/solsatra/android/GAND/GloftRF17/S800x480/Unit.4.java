package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Unit extends Ball implements Steerable {
    private static int holdTimer;
    public static int targetX2;
    public static int targetY2;
    public static int targetMarker;
    private static boolean forceTurn;
    public static int actionMode;
    private static int replayCount;
    public static int actionStep;
    public static int chainCount;
    public static Unit leader;
    private static int targetSlot2;
    public static Unit nearestEnemy;
    public static Unit player;
    public static Unit partner;
    public static int offsetX;
    public static int offsetY;
    private static boolean grabTriggered;
    private static int roundPhase;
    public static Unit pendingTarget;
    private static int sharedCounter;
    private static long lastTime;
    private static int[] frameTable2;
    private static int freeCellCode;
    private static int blockedCellCode;
    private static int holdCounter;
    public static Unit[] pickedUnits;
    public static Unit[] units;
    public Board map;
    public Board world;
    public int unitIndex;
    private int pressCount;
    private int minDistance;
    public int state;
    public int defaultFacing;
    public int distance;
    private int aimAngle;
    public int facing;
    protected int targetFacing;
    public int cameraAngle;
    public boolean arrived;
    public int state2;
    public int subState;
    public int attackIndex;
    private boolean turning;
    public boolean canAttack;
    private boolean flagged;
    public boolean retreating;
    public boolean escorting;
    public boolean falling;
    public boolean blocked2;
    public boolean ballNear;
    private boolean repeatPress;
    public boolean active2;
    public boolean spawned;
    public int actionCode;
    public int role;
    public int pendingAction = -1;
    public int fleeIndex = -1;
    public int cellIndex = -1;
    public int attackStage = 0;

    /**
     * Per-frame input handling for this unit. A direction comes from the live read, or else from
     * GameState.queuedDirection. The rest of the logic runs only when Board.mode is 0.
     */
    private void updateAi2() {
        boolean z = false;
        // While pendingAction is 6 and the unit is not active2, it keeps moving to Ball.current's
        // position every frame and returns early. Once active2 is set, the pending action is
        // dropped and normal handling resumes.
        if (pendingAction == 6) {
            if (!active2) {
                issueMove(Ball.current.posX, Ball.current.posY, true);
                return;
            }
            pendingAction = -1;
        }
        int direction = GameState.readDirection();
        // The queued direction is used only when there is no live direction.
        if (GameState.queuedDirection != -1 && direction == -1) {
            direction = GameState.queuedDirection;
        }
        // The queued direction is consumed on every call, even when Board.mode is not 0, so it
        // never carries over to the next frame.
        GameState.queuedDirection = -1;
        if (Board.mode == 0) {
            if (direction != -1) {
                int delta = wrapDelta7(facing, direction);
                if (state2 == 1 && GameState.sprintHeld && (delta == 2 || delta == -2)) {
                    // When sprinting and the input is two octants away, the unit turns only one
                    // octant toward it. The +8 & 7 keeps the result in 0..7: facing 0 with delta
                    // -2 gives (0 - 1 + 8) & 7 = 7.
                    direction = facing + (delta >> 1) + 8 & 7;
                } else if (state2 == 1 && !GameState.sprintHeld && active2 && (delta >= 2 || delta <= -2)) {
                    fleeIndex = direction;
                    targetFacing = direction;
                    updateMotion2();
                    forceTurn = true;
                } else if (state2 == 1 && !GameState.sprintHeld && (delta == -1 || delta == 1)) {
                    // Swipe slope scaled by 256; a swipe still inside the current facing's sector keeps that facing
                    int i1;
                    // A purely vertical swipe gets 1500, which is above every threshold below (the
                    // highest is 1287), so it counts as steep.
                    if (GameState.swipeDx == 0) {
                        i1 = 1500;
                    } else {
                        i1 = (MathUtil.abs(GameState.swipeDy) << 8) / MathUtil.abs(GameState.swipeDx);
                    }
                    // Worked example: dx = 10 and dy = -20 give (20 << 8) / 10 = 512, which is
                    // above 383 (about 1.5 * 256), so facing 0 is kept.
                    if (facing == 0 && i1 > 383 && GameState.swipeDy < 0) {
                        direction = facing;
                    } else if (facing == 1 && i1 > 51 && i1 < 1287 && GameState.swipeDy < 0 && GameState.swipeDx > 0) {
                        direction = facing;
                    } else if (facing == 2 && i1 < 171 && GameState.swipeDx > 0) {
                        direction = facing;
                    } else if (facing == 3 && i1 > 51 && i1 < 1287 && GameState.swipeDy > 0 && GameState.swipeDx > 0) {
                        direction = facing;
                    } else if (facing == 4 && i1 > 383 && GameState.swipeDy > 0) {
                        direction = facing;
                    } else if (facing == 5 && i1 > 51 && i1 < 1287 && GameState.swipeDy > 0 && GameState.swipeDx < 0) {
                        direction = facing;
                    } else if (facing == 6 && i1 < 171 && GameState.swipeDx < 0) {
                        direction = facing;
                    } else if (facing == 7 && i1 > 51 && i1 < 1287 && GameState.swipeDy < 0 && GameState.swipeDx < 0) {
                        direction = facing;
                    }
                }
            } else {
                direction = -1;
            }
            if (direction != -1) {
                // ballNear is cleared first only in attack stages 0 and 2. A held sprint below
                // sets it again.
                if (attackStage == 0 || attackStage == 2) {
                    ballNear = false;
                }
                if (GameState.sprintHeld) {
                    if (this == partner && direction != facing) {
                        turning = true;
                    }
                    if (blocked2) {
                        forceTurn = true;
                    }
                    attackStage = 1;
                    ballNear = true;
                    // aimAngle is on twice the facing scale. It may differ from facing * 2 by one
                    // step before it is snapped back.
                    if (MathUtil.abs(aimAngle - facing * 2) > 1) {
                        aimAngle = facing << 1;
                    }
                }
            }
            // The selection is refreshed only when there was some input this frame: a direction, a
            // key or a touch.
            if (pendingAction == 0 && (direction != -1 || Clock.lastKey() != -1 || Clock.lastTouch() != -1)) {
                updateSelectable();
            }
            if (blocked2) {
                updateState(direction);
            } else if (classifyCell(direction) == 0 && this.map.controlMode != 1 && GameState.isStepActive(11) && !GameState.isStepDone(11) && !active2) {
                int i1;
                if (nearestEnemy != null) {
                    // facing + 4 & 7 is the opposite octant, for example 6 gives 2.
                    if (!nearestEnemy.isInRange(posX, posY) && directionsClose(facing + 4 & 7, nearestEnemy.facing)) {
                        i1 = 1;
                    } else {
                        i1 = 0;
                    }
                    if (i1 == 0) {
                        if (distance < 1280 && !nearestEnemy.isInRange(posX, posY)) {
                            i1 = 1;
                        } else if (nearestEnemy.state2 == 4) {
                            i1 = 1;
                        } else {
                            i1 = 0;
                        }
                    } else if (nearestEnemy.state2 == 14) {
                        i1 = 0;
                    }
                } else {
                    i1 = 1;
                }
                // && binds tighter than ||. The unit chases when it is at least 1280 away and
                // either at least 2560 away or outside the map area, or when there is no nearest
                // enemy, or when i1 is 0.
                if (distance >= 1280 && (distance >= 2560 || !this.map.contains(posX, posY)) || nearestEnemy == null || i1 == 0) {
                    if (nearestEnemy == null) {
                        issueMove(Ball.current.posX, Ball.current.posY, true);
                    } else if (world.activeUnit.state2 != 8) {
                        targetUnit(nearestEnemy.unitIndex);
                    }
                } else {
                    pendingAction = -1;
                    setWaiting();
                }
            } else if (GameState.isHintActive(16) && !GameState.isHintDone(16) && !active2) {
                if (distance < minDistance && nearestEnemy != null) {
                    setWaiting();
                } else {
                    issueMove(Ball.current.posX, Ball.current.posY, true);
                }
                if (nearestEnemy != null) {
                    Board board = this.map;
                    int i1 = 0;
                    // Only board slots 1 to 10 are scanned; slot 0 is never marked. The radius
                    // 30720 equals 120 << 8, in the same << 8 units as the positions.
                    for (int i2 = 1; i2 < 11; i2++) {
                        Unit other = board.units[i2];
                        if (!other.retreating && !other.blocked2 && other.state != 1 && GameState.distance(other.posX - Ball.current.posX, other.posY - Ball.current.posY) < 30720) {
                            if (other.role != 7) {
                                // On difficulty 2 or lower, new markings stop once i1 reaches the
                                // select(0, 1, 2) limit. Units that already have role 7 still add
                                // to i1.
                                if (GameState.difficulty <= 2 && i1 >= GameState.select(0, 1, 2)) {
                                    continue;
                                }
                                board.markUnit(i2);
                                other.role = 7;
                            }
                            i1++;
                        }
                    }
                }
            } else if (state2 != 1 && state2 != 0 || !GameState.isHintActive(6) || GameState.isHintDone(6) || active2) {
                if (pendingAction == 1) {
                    if (actionMode == 4) {
                        pendingAction = -1;
                        actionStep = 0;
                        chainCount = 0;
                    }
                    // The player, the partner and the pending target never turn freely here.
                    if (direction != -1 && player != this && partner != this && pendingTarget != this && classifyCell(direction) == freeCellCode) {
                        fleeIndex = -1;
                        attackIndex = -1;
                        if (actionMode == 4) {
                            actionMode = 0;
                            actionStep = 0;
                            chainCount = 0;
                        }
                        turnToward(direction);
                    } else if (classifyCell(direction) == blockedCellCode) {
                        turnToward((nearestEnemy != null ? nearestEnemy : partner).facing);
                    } else {
                        // z is never changed in this method, so the flag passed equals escorting
                        // || ballNear.
                        issueMove(Ball.current.posX, Ball.current.posY, escorting || ballNear ? true : z);
                    }
                } else if (pendingAction == 3) {
                    if (arrived || distance < 1280) {
                        setWaiting();
                        pendingAction = -1;
                    }
                } else if (direction != -1) {
                    if (this == partner) {
                        if (actionCode == 32) {
                            canAttack = true;
                        }
                        turnToward(facing);
                        if (direction != facing && subState != 4) {
                            ballNear = false;
                            attackStage = 2;
                            fleeIndex = direction;
                            attackIndex = -1;
                            pendingAction = 1;
                        } else if (!GameState.sprintHeld) {
                            attackStage = 2;
                            fleeIndex = direction;
                        }
                    } else if (nearestEnemy == null && partner == null) {
                        if (direction != -1 && player != this && pendingTarget != this) {
                            fleeIndex = -1;
                            attackIndex = -1;
                            if (actionMode == 4) {
                                actionMode = 0;
                                actionStep = 0;
                                chainCount = 0;
                            }
                            turnToward(direction);
                        } else {
                            pendingAction = 1;
                            queueFacing(direction);
                        }
                    } else if (active2) {
                        canAttack = false;
                        int diff = MathUtil.abs(wrapDelta7(facing, direction));
                        if (state2 == 1 && diff > 1 && subState != 4) {
                            if (actionMode != 3) {
                                actionMode = 0;
                            }
                            frameTable2[cellIndex] = direction;
                            // No presses finishes the action with true. Two or more presses finish
                            // it with false and set repeatPress.
                            if (pressCount == 0) {
                                finishAction(true);
                                repeatPress = false;
                            } else if (pressCount >= 2) {
                                finishAction(false);
                                repeatPress = true;
                            } else {
                                finishAction(false);
                                repeatPress = false;
                            }
                            attackStage = 0;
                            ballNear = false;
                        } else if (state2 != 13 && actionMode != 5 && attackIndex != 4) {
                            fleeIndex = -1;
                            if (actionMode != 3) {
                                attackIndex = -1;
                                if (actionMode == 4) {
                                    actionMode = 0;
                                    actionStep = 0;
                                    chainCount = 0;
                                }
                            }
                            turnToward(direction);
                        }
                    } else if (nearestEnemy == world.activeUnit) {
                        fleeIndex = -1;
                        attackIndex = -1;
                        if (actionMode == 4) {
                            actionMode = 0;
                            actionStep = 0;
                            chainCount = 0;
                        }
                        turnToward(direction);
                    } else {
                        int i1;
                        if (nearestEnemy != null) {
                            if (!nearestEnemy.isInRange(posX, posY) && (facing + 4 & 7) == nearestEnemy.facing) {
                                i1 = 1;
                            } else {
                                i1 = 0;
                            }
                            if (i1 == 0 && distance < 1280 && directionsClose(facing + 4 & 7, nearestEnemy.facing)) {
                                i1 = 1;
                            }
                        } else {
                            i1 = 1;
                        }
                        if (distance < 1280 && nearestEnemy != null && i1 != 0) {
                            // holdCounter delays the switch to waiting by one frame per remaining
                            // count.
                            if (holdCounter > 0) {
                                holdCounter--;
                            } else {
                                pendingAction = -1;
                                setWaiting();
                            }
                        } else if (classifyCell(direction) == blockedCellCode) {
                            turnToward((nearestEnemy != null ? nearestEnemy : partner).facing);
                        } else if (classifyCell(direction) == 0) {
                            if (nearestEnemy == null) {
                                issueMove(Ball.current.posX, Ball.current.posY, true);
                            } else if (world.activeUnit.state2 != 8) {
                                targetUnit(nearestEnemy.unitIndex);
                            }
                        } else {
                            fleeIndex = -1;
                            attackIndex = -1;
                            if (actionMode == 4) {
                                actionMode = 0;
                                actionStep = 0;
                                chainCount = 0;
                            }
                            turnToward(direction);
                        }
                    }
                    // The direction stored here is what the replay below turns toward once the
                    // input stops.
                    frameTable2[cellIndex] = direction;
                } else if (this.map.controlMode != 1 && GameState.isStepActive(11) && !GameState.isStepDone(11) && !active2) {
                    targetUnit(nearestEnemy.unitIndex);
                } else if (state2 == 1) {
                    int i1 = GameState.tick;
                    fleeIndex = -1;
                    flagged = false;
                    if (this == partner) {
                        turnToward(defaultFacing);
                        ballNear = false;
                        attackStage = 2;
                    } else if (actionMode == 0) {
                        if (frameTable2[cellIndex] != -1 && active2) {
                            // Replay the last stored direction for a few frames
                            actionMode = 4;
                            replayCount = 0;
                            turnToward(frameTable2[cellIndex]);
                            ballNear = false;
                            attackStage = 2;
                        } else if (active2 && grabTriggered) {
                            // After a grab, the unit holds its facing for roundPhase frames, then
                            // clears the grab and the timer.
                            if (holdTimer < roundPhase) {
                                canAttack = false;
                                turnToward(facing);
                                holdTimer++;
                            } else {
                                grabTriggered = false;
                                holdTimer = 0;
                            }
                        } else {
                            if (pendingAction == 0) {
                                pendingAction = 1;
                            } else if (!escorting && !falling) {
                                finishAction(false);
                            }
                            attackStage = 0;
                            ballNear = false;
                        }
                    } else if (actionMode == 4) {
                        // The replay lasts 8 frames after the first one. The stored slot is then
                        // reset to -1, so the replay cannot start again until a new direction is
                        // stored.
                        if (replayCount < 8) {
                            replayCount++;
                            turnToward(frameTable2[cellIndex]);
                        } else {
                            actionMode = 0;
                            frameTable2[cellIndex] = -1;
                            finishAction(false);
                            attackStage = 0;
                            ballNear = false;
                        }
                    }
                } else if (state2 == 0 && !active2 && !blocked2 && facing != defaultFacing) {
                    setTargetFacing(-1);
                }
            } else if (nearestEnemy != null) {
                pendingAction = -1;
                markFinished();
            } else {
                issueMove(Ball.current.posX, Ball.current.posY, true);
            }
        }
    }

    /**
     * Picks a teammate inside a band in front of the goal and sets targetX2/targetY2 from it. If
     * there is none, it aims at the band centre. All lengths use the << 8 position units: 20480 is
     * 80 << 8.
     */
    private void updateCamera() {
        int i1 = 20480;
        int i2;
        if (map.facingRight) {
            i2 = GameState.goalLineX << 8;
        } else {
            i2 = -135168;
        }
        int i3 = GameState.zoneY << 8;
        int i4 = GameState.zoneWidth << 8;
        int i5 = GameState.zoneHeight << 8;
        // The band offsets are mirrored by the sign of posY. Steps 0 to 3 get 66560 when posY > 0
        // but 15360 otherwise, and steps 10 to 12 get the reverse. Steps outside 0 to 12 use
        // zoneHeight and leave targetSlot2 unchanged.
        if (posY > 0) {
            if (actionStep >= 0 && actionStep <= 3) {
                i3 = 66560 + i3;
                targetSlot2 = 1;
            } else if (actionStep >= 4 && actionStep <= 9) {
                i3 += 35840;
                i1 = 30720;
                targetSlot2 = 2;
            } else if (actionStep >= 10 && actionStep <= 12) {
                i3 += 15360;
                targetSlot2 = 3;
            } else {
                i1 = i5;
            }
        } else if (actionStep >= 0 && actionStep <= 3) {
            i3 += 15360;
            targetSlot2 = 1;
        } else if (actionStep >= 4 && actionStep <= 9) {
            i3 += 35840;
            i1 = 30720;
            targetSlot2 = 2;
        } else if (actionStep >= 10 && actionStep <= 12) {
            i3 = 66560 + i3;
            targetSlot2 = 3;
        } else {
            i1 = i5;
        }
        // If the unit is inside the band, the band is cut at posY. For negative posY the bottom
        // edge is kept: i3 = -1000, i1 = 20480, posY = -500 give i1 = 19980 and i3 = -500.
        if (posY >= i3 && posY <= i3 + i1) {
            // Both parts of this test reduce to posY < 0, whatever the facing.
            if (posY < 0 && map.facingRight || posY < 0 && !map.facingRight) {
                i1 = i1 + i3 - posY;
                i3 = posY;
            } else {
                i1 = posY - i3;
            }
        }
        Unit findUnitInRect = findUnitInRect(map.teamId, false, i2, i3, i4, i1);
        if (findUnitInRect != null && findUnitInRect != this) {
            leader = findUnitInRect;
            targetX2 = findUnitInRect.posX;
            targetY2 = findUnitInRect.posY;
            int diff;
            if (map.facingRight) {
                diff = MathUtil.abs(135168 - findUnitInRect.posX);
            } else {
                diff = MathUtil.abs(-135168 - findUnitInRect.posX);
            }
            int i6;
            // The lead ahead of the chosen unit is half the gap when the gap is at most 25600, and
            // 15360 otherwise. For example, 20000 gives 10000, and 30000 gives 15360.
            if (diff > 25600) {
                i6 = 15360;
            } else {
                i6 = diff / 2;
            }
            // The vertical shift is 1/20 of the gap to Ball.current's Y. i8 picks its sign from
            // posY and the facing side.
            int i7 = MathUtil.abs(Ball.current.posY - findUnitInRect.posY) / 20;
            int i8 = posY > 0 && map.facingRight || posY < 0 && !map.facingRight ? 1 : 0;
            if (map.facingRight) {
                // The clamp keeps the target between the goal line and the edge at 135168,
                // mirrored when not facing right.
                targetX2 = GameState.clamp(i6 + findUnitInRect.posX, GameState.goalLineX << 8, 135168);
            } else {
                targetX2 = GameState.clamp(findUnitInRect.posX - i6, -135168, -GameState.goalLineX << 8);
            }
            // The Y target is clamped to within plus or minus |i3|.
            targetY2 = GameState.clamp((i8 != 0 ? -i7 : i7) + findUnitInRect.posY, -MathUtil.abs(i3), MathUtil.abs(i3));
        } else {
            int dist = GameState.distance(posX - ((i4 >> 1) + i2), posY - ((i1 >> 1) + i3));
            int octant = directionOctant((i4 >> 1) + i2 - posX, (i1 >> 1) + i3 - posY);
            if (map.viewMode == 0) {
                setVelocityDir8(dist, octant);
                targetX2 = Ball.current.posX + offsetX;
                targetY2 = Ball.current.posY + offsetY;
                targetX2 = (i4 >> 1) + i2;
                targetY2 = (i1 >> 1) + i3;
                targetMarker = -1;
            } else if (!checkFacing(facing, 1)) {
                targetX2 = Board.attackSide > 0 ? GameState.penaltyX << 8 : -GameState.penaltyX << 8;
                targetY2 = 0;
            }
            // Without a teammate in the band, the leader becomes the unit nearest to the chosen
            // target.
            leader = map.units[map.findNearest(targetX2, targetY2, true, true, false, false)];
        }
        // The jitter grows with cameraAngle and is applied to both axes independently.
        int jitter = scale(cameraAngle, 3840, 0);
        targetX2 += GameState.random(-jitter, jitter);
        int y = targetY2;
        targetY2 = GameState.random(-jitter, jitter) + y;
        // leader must be non-null here. Both branches above assign it.
        leader.map.dirty = true;
    }

    /**
     * Empties both picked slots. Each released unit is unblocked and its slotIndex reset to 0.
     * Empty slots are skipped.
     */
    public static void clearSelection() {
        if (pickedUnits[0] != null) {
            pickedUnits[0].blocked2 = false;
            pickedUnits[0].slotIndex = 0;
            pickedUnits[0] = null;
        }
        if (pickedUnits[1] != null) {
            pickedUnits[1].blocked2 = false;
            pickedUnits[1].slotIndex = 0;
            pickedUnits[1] = null;
        }
    }

    private int moveDelay() {
        int at = GameState.random(0, 100);
        // Active units always get 10. A blocked unit that is not active always gets 620. Any other
        // unit gets 10 on an odd roll and 620 otherwise.
        return active2 || !blocked2 && at % 2 != 0 ? 10 : 620;
    }

    private void register() {
        // There is one registered unit per teamId. Registering again replaces the earlier entry.
        units[map.teamId] = this;
        spawned = true;
        state2 = 1;
        subState = 1;
        animDone = true;
        setHeadingAndLast(map.headingFor(2));
    }
}

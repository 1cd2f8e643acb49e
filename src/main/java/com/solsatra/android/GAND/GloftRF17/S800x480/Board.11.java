package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Board implements GameTables, Drawable2 {
    public static Board armyOne;
    public static Board armyTwo;
    public static Unit firstMarker;
    public static Unit secondMarker;
    private static int placeIndex;
    private static int placeOffset;
    public static int targetX;
    public static int targetY;
    public static int focusX;
    public static int activeSide;
    public static Board humanSide;
    public static Unit focusUnit;
    public static int homeX;
    public static int homeY;
    public static int phase;
    public static int focusY;
    static Unit fallbackUnit;
    private static boolean mapCached;
    /**
     * Entry i gives the row step and entry i + 2 the column step for octant i, so octants 0 to 7
     * step (0,-1), (1,-1), (1,0), (1,1), (0,1), (-1,1), (-1,0), (-1,-1). The two extra entries
     * keep i + 2 in range for i up to 7.
     */
    private static final int[] NEIGHBOR_OFFSETS = {-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};
    private static final byte[] templateGrid = new byte[693];
    /**
     * -1 means no slot is locked.
     */
    private static int lockedIndex = -1;
    private static int[] zoneBounds;
    private static int[] markRules;
    private static int[] markRulesOpp;
    private static int spawnIndex;
    private static int[] timeTable;
    public static int mode2;
    private static int minRow;
    private static int maxRow;
    private static int areaMinY;
    private static int areaMaxY;
    public static Unit pendingTarget;

    public int mode;
    public Board opponent;
    public Unit cursor;
    public int side;
    public int anchorX;
    public int anchorY;
    public int hasAnchor;
    public boolean quickFlag;
    private int anchorX2;
    private int anchorY2;
    public boolean dirty;
    private boolean crossFlag;
    private boolean wasActive;
    public Unit[] units = new Unit[11];
    public int direction = -1;
    private byte[] grid = new byte[693];
    private int facing2 = 0;
    public boolean[] changed = new boolean[11];
    protected int[] entries;
    private int[] counts;

    public final void tick() {
        if (this.quickFlag && Ball.landed) {
            this.quickFlag = false;
        }
        // While mapCached is set, every tick is treated as dirty and replans.
        if (mapCached && !this.dirty) {
            this.dirty = true;
        }

        // Plain "break" in cases 3, 4 and 6 to 8 leaves only the switch and falls into the
        // phase-based setup below it. "break planning" skips straight to the automatic-control
        // step after this block, so swapping one for the other changes which setup runs.
        planning:
        {
            if (this.dirty) {
                switch (mode2) {
                    case 0:
                        updateUnitPositions();
                        this.dirty = false;
                        if (Unit.nearestEnemy != null) {
                            this.anchorX2 = columnOf(Unit.nearestEnemy.posX);
                            this.anchorY2 = columnOf(Unit.nearestEnemy.posY);
                        } else {
                            this.anchorX2 = columnOf(Ball.current.targetX);
                            this.anchorY2 = columnOf(Ball.current.targetY);
                        }
                        // Each replan starts from a copy of templateGrid, so claims from the
                        // previous plan never carry over.
                        System.arraycopy(templateGrid, 0, this.grid, 0, 693);
                        updateAnimState();
                        // A tag of 0 means unassigned. Slot 0 is left out here and in the later
                        // tagging loops.
                        for (int i = 1; i < 11; i++) {
                            this.units[i].hitDelay = 0;
                        }
                        if (!Ball.halted) {
                            if (Unit.nearestEnemy == null) {
                                int targetIndex = pickTargetIndex();
                                if (targetIndex != -1) {
                                    Unit targetXunit = this.units[targetIndex];
                                    if (Unit.leader != null && this == Unit.leader.map && this.direction == 1) {
                                        targetXunit = Unit.leader;
                                    }
                                    if (Unit.chaseTarget != null && this == Unit.chaseTarget.map && this.direction == -1) {
                                        targetXunit = Unit.chaseTarget;
                                    }
                                    // When the pick is the player and is none of lastVictim,
                                    // collisionA, reservedUnit or this side's pickedUnits entry,
                                    // the choice is made again with lockedIndex holding the first
                                    // result. lockedIndex returns to -1 afterwards so later calls
                                    // see no lock, and updateQueue runs only if the second result
                                    // differs. A player that is reservedUnit or the picked unit
                                    // gets no queue update; any other unit gets one.
                                    if (targetXunit == Unit.player && targetXunit != Unit.lastVictim && targetXunit != Unit.collisionA) {
                                        if (targetXunit != Unit.reservedUnit && targetXunit != Unit.pickedUnits[this.side]) {
                                            // pick again while the first choice is locked out
                                            lockedIndex = targetIndex;
                                            int newIndex = pickTargetIndex();
                                            targetXunit = this.units[newIndex];
                                            if (lockedIndex != newIndex) {
                                                targetXunit.updateQueue();
                                            }
                                            lockedIndex = -1;
                                        }
                                    } else {
                                        targetXunit.updateQueue();
                                    }
                                    // A pick in slot 0 is tagged 15, and when direction is -1 a
                                    // second pick is then tagged 1 as well.
                                    if (targetXunit.slotIndex == 0) {
                                        targetXunit.hitDelay = 15;
                                        if (this.direction == -1) {
                                            int newIndex = pickTargetIndex();
                                            targetXunit = this.units[newIndex];
                                            targetXunit.hitDelay = 1;
                                        }
                                    } else if (this.mode == 1 && Unit.nearestEnemy == null && Unit.partner == null) {
                                        targetXunit.hitDelay = 1;
                                    } else if (this.mode == 1 && Unit.player.map.side == this.side && this.direction == 1) {
                                        targetXunit.hitDelay = 1;
                                    }
                                    if (this.direction == 1) {
                                        int atX2 = Ball.current.targetX;
                                        int atY2 = Ball.current.targetY;
                                        // (facing + 4) & 7 is the opposite octant (facing 6 gives
                                        // 2), so the target lands 2048 (8 << 8) behind collisionA.
                                        // setVelocityDir8 leaves its result in Unit.offsetX and
                                        // offsetY.
                                        if (Ball.playState == 0 && targetXunit.falling) {
                                            Unit playerT = Unit.collisionA;
                                            Unit.setVelocityDir8(2048, playerT.facing + 4 & 7);
                                            atX2 = playerT.posX + Unit.offsetX;
                                            atY2 = playerT.posY + Unit.offsetY;
                                        } else if ((Ball.playState == 1 || Ball.playState == 9) && this.hasAnchor == 0) {
                                            atX2 = this.anchorX;
                                            atY2 = this.anchorY;
                                        }
                                        targetXunit.targetX = atX2;
                                        targetXunit.targetY = atY2;
                                    } else {
                                        int atX2 = Ball.current.targetX;
                                        int atY2 = Ball.current.targetY;
                                        if (Ball.playState == 0 && Unit.player != null && Unit.player.map.side != this.side) {
                                            if (targetXunit.isAvailable() && targetXunit.map == armyTwo) {
                                                targetXunit.targetX = atX2;
                                                targetXunit.targetY = atY2;
                                            } else {
                                                targetXunit.targetX = targetXunit.posX;
                                                targetXunit.targetY = targetXunit.posY;
                                            }
                                        } else if (Ball.playState != 1 && Ball.playState != 9) {
                                            if (Ball.playState == 0 && Unit.player != null && Unit.player.map.side != this.side
                                                    && (targetXunit.state2 == 1 || targetXunit.hitDelay == 1) && !Ball.landed) {
                                                int delta = Unit.directionOctant(Ball.current.targetX - targetXunit.posX, Ball.current.targetY - targetXunit.posY);
                                                int playerFlags = Unit.directionOctant(targetXunit.targetX - targetXunit.posX, targetXunit.targetY - targetXunit.posY);
                                                if (targetXunit.falling) {
                                                    Unit playerT = Unit.collisionA;
                                                    Unit.setVelocityDir8(2048, playerT.facing + 4 & 7);
                                                    targetXunit.targetX = playerT.posX + Unit.offsetX;
                                                    targetXunit.targetY = playerT.posY + Unit.offsetY;
                                                } else if (!Unit.isNear(delta, playerFlags) && !Unit.isOutOfRange(playerFlags, angleToSector(6))) {
                                                    targetXunit.targetX = targetXunit.posX;
                                                    targetXunit.targetY = targetXunit.posY;
                                                } else if (targetXunit.isAvailable() && targetXunit.map == armyTwo) {
                                                    targetXunit.targetX = atX2;
                                                    targetXunit.targetY = atY2;
                                                }
                                            }
                                        } else {
                                            // After landing the ball's position is used, before it
                                            // the ball's target. When hasAnchor is 0 the board's
                                            // anchor takes over.
                                            int tX2 = Ball.landed ? Ball.current.posX : Ball.current.targetX;
                                            int tY2 = Ball.landed ? Ball.current.posY : Ball.current.targetY;
                                            if (this.hasAnchor == 0) {
                                                tX2 = this.anchorX;
                                                tY2 = this.anchorY;
                                            }
                                            targetXunit.targetX = tX2;
                                            targetXunit.targetY = tY2;
                                        }
                                    }
                                    // The limits are 528 << 8 and 337 << 8, in the same << 8 scale
                                    // the positions use elsewhere in this method.
                                    targetXunit.targetX = GameState.clamp(targetXunit.targetX, -135168, 135168);
                                    targetXunit.targetY = GameState.clamp(targetXunit.targetY, -86272, 86272);
                                }
                            } else if (this.direction == 1 && Unit.nearestEnemy.slotIndex != 0) {
                                Unit.nearestEnemy.hitDelay = 5;
                                if (Unit.nearestEnemy.role != 1 && Unit.nearestEnemy.role != 5 && Unit.nearestEnemy != Unit.activeUnit) {
                                    int slot = Unit.nearestEnemy.slotIndex;
                                    this.counts[slot] = 0;
                                } else if (Unit.player != null && Unit.player.map.side != this.side && Unit.nearestEnemy.role == 1) {
                                    int slot = Unit.nearestEnemy.slotIndex;
                                    this.counts[slot] = 0;
                                }
                            }
                            Unit targetUnit;
                            if (Unit.nearestEnemy != null) {
                                targetUnit = Unit.nearestEnemy;
                            } else if (Unit.partner != null) {
                                targetUnit = Unit.partner;
                            } else {
                                targetUnit = null;
                            }
                            if (targetUnit != null && !Ball.halted) {
                                if (this.direction == 1) {
                                    // facing2 is 1 when the target's row is 0 or above.
                                    if (columnOf(targetUnit.posY) >= 0) {
                                        this.facing2 = 1;
                                    } else {
                                        this.facing2 = 0;
                                    }
                                    Unit playerToCheck;
                                    if (Unit.nearestEnemy != null) {
                                        playerToCheck = Unit.nearestEnemy;
                                    } else {
                                        playerToCheck = Unit.partner;
                                    }
                                    int j;
                                    // Finds the first opponent in state 0 within distance 96 whose
                                    // heading2 is near the reverse of playerToCheck's facing. j
                                    // ends at 11 when there is none.
                                    for (j = 1; j < 11; j++) {
                                        Unit opposing = this.opponent.units[j];
                                        if (opposing.state == 0 && opposing.distance <= 96 && Unit.isNear(playerToCheck.facing + 4 & 7, opposing.heading2)) {
                                            break;
                                        }
                                    }
                                    boolean neededAvoiding;
                                    if (j == 11) {
                                        neededAvoiding = false;
                                    } else {
                                        Ball mustAvoid = this.opponent.units[j];
                                        int mustAvoidAngleSector = angleToSector(playerToCheck.facing);
                                        // From that opponent's cell, step 2 cells two octants left
                                        // or right of playerToCheck's facing sector, then 2 cells
                                        // along it, and use the cell only if it is open. The step
                                        // length is 2 because the offsets are added to cell
                                        // indices. Adding 8 before masking keeps the octant
                                        // non-negative: sector 1 stepping left gives 1 - 2 + 8 =
                                        // 7.
                                        placeIndex = columnOf(mustAvoid.posX);
                                        placeOffset = columnOf(mustAvoid.posY);
                                        boolean toLeft = playerToCheck.isInDirection(mustAvoid.posX, mustAvoid.posY, playerToCheck.facing);
                                        Unit.setVelocityDir8(2, (toLeft ? -2 : 2) + mustAvoidAngleSector + 8 & 7);
                                        placeIndex += Unit.offsetX;
                                        placeOffset += Unit.offsetY;
                                        Unit.setVelocityDir8(2, mustAvoidAngleSector);
                                        placeIndex += Unit.offsetX;
                                        placeOffset += Unit.offsetY;
                                        neededAvoiding = isOpenAt(placeIndex, placeOffset);
                                    }
                                    if (neededAvoiding) {
                                        int candidateIndex = findNearestUnit(placeIndex, placeOffset, true, true, false);
                                        int relx = this.units[candidateIndex].healthX - placeIndex;
                                        int rely = this.units[candidateIndex].healthY - placeOffset;
                                        if (inBounds(relx + 6, rely + 4, 8, 8)) {
                                            this.units[candidateIndex].hitDelay = 3;
                                            findFreeTile(candidateIndex, placeIndex, placeOffset, false);
                                        }
                                    }
                                    int flags = targetUnit.flags;
                                } else if (this.direction == -1) {
                                    computeMoves();
                                }
                                if (mode2 == 0 && this.direction == 1 && !Ball.halted) {
                                    layoutSpans(this);
                                    resolveMoves(this);
                                    updateMarking(this);
                                }
                            } else if (this.direction == -1) {
                                computeMoves();
                            }
                            // side is always used as 0 or 1 (1 - side, side + 1). computeTarget
                            // leaves its result in the static targetX and targetY read just below.
                            if (Unit.units[1 - this.side] != null && Unit.units[1 - this.side].role == 4) {
                                int marksHim = Unit.units[1 - this.side].slotIndex;
                                computeTarget(marksHim, 1);
                                int cellX = columnOf(targetX);
                                int cellY = columnOf(targetY);
                                if (isOpenAt(cellX, cellY)) {
                                    int candidateIndex = findNearestUnit(cellX, cellY, true, false, true);
                                    int relx = this.units[candidateIndex].healthX - cellX;
                                    int rely = this.units[candidateIndex].healthY - cellY;
                                    if (inBounds(relx + 6, rely + 6, 8, 12)) {
                                        this.units[candidateIndex].hitDelay = 8;
                                        this.units[candidateIndex].pendingIndex = marksHim;
                                        findFreeTile(candidateIndex, cellX, cellY, false);
                                    }
                                }
                            }
                            updateRedraw(false);
                        }
                        // The marker selection runs only while none of the currently marked units
                        // has isAuto set, so the flags set at its end stop it re-running while
                        // they stay set. markedSlots[0] and [1] must already hold valid slots
                        // here, and markedSlots[2] may be -1.
                        if (this.direction != -1 && this.side != 0 && !this.units[GameState.markedSlots[0]].isAuto && !this.units[GameState.markedSlots[1]].isAuto
                                && (GameState.markedSlots[2] == -1 || !this.units[GameState.markedSlots[2]].isAuto)) {
                            // zoneBounds holds 4 values per entry (min X, max X, min Y, max Y),
                            // and markRules and markRulesOpp hold 14 each, so 5 entries need 20
                            // and 70 ints. The index stays in 0..4 only while randomInt() is
                            // non-negative, since Java's % keeps the sign.
                            spawnIndex = Clock.randomInt() % 5;
                            int attackersMinX = zoneBounds[spawnIndex << 2];
                            int attackersMaxX = zoneBounds[(spawnIndex << 2) + 1];
                            int attackersMinY = zoneBounds[(spawnIndex << 2) + 2];
                            int attackersMaxY = zoneBounds[(spawnIndex << 2) + 3];

                            // Each search walks slots 10 down to 1 and stops at the first match.
                            // Ending at 0 means no match and becomes -1, so slot 0 is never
                            // picked.
                            int i1 = 10;
                            while (i1 > 0) {
                                Unit unit = this.units[i1];
                                // Rows are compared by absolute value, so the zone's Y band
                                // applies on both sides of row 0.
                                if (unit.healthX > attackersMaxX || unit.healthX < attackersMinX || MathUtil.abs(unit.healthY) > attackersMaxY || MathUtil.abs(unit.healthY) < attackersMinY) {
                                    i1--;
                                } else {
                                    break;
                                }
                            }
                            if (i1 <= 0) {
                                i1 = -1;
                            }
                            if (i1 != -1) {
                                GameState.markedSlots[0] = i1;
                                // The second pick reads markRules for values 0 to 9 but
                                // markRulesOpp for 10 to 13. Those Y tests take abs((a - b) >> 8)
                                // / 32, and a limit of 0 turns a test off; a gap of 24576 gives
                                // 96, then 3.
                                int i2 = 10;
                                while (i2 > 0) {
                                    if (i2 != i1) {
                                        Unit unit1 = this.units[i2];
                                        // Per entry, values 0-3 give a zone (-20 turns it off).
                                        // Value 4 indexes markedSlots for a pick this unit must be
                                        // ahead of in mirrored X, and value 5 requires that the
                                        // first pick has no clear shot at it. Values 6-7 and 8-9
                                        // give a reference pick and a row or column limit. All of
                                        // 4 to 9 are off when -1. Only markedSlots[0] has been
                                        // rewritten in this pass, so other references read the
                                        // previous values.
                                        if ((markRules[spawnIndex * 14] == -20 || isInZone(unit1, markRules[spawnIndex * 14], markRules[spawnIndex * 14 + 1],
                                                markRules[spawnIndex * 14 + 2], markRules[spawnIndex * 14 + 3]))
                                                && (markRules[spawnIndex * 14 + 4] == -1
                                                || mirrorCoord(unit1.posX) > mirrorCoord(this.units[GameState.markedSlots[markRules[spawnIndex * 14 + 4]]].posX))
                                                && (markRules[spawnIndex * 14 + 5] == -1 || !this.units[i1].hasClearShot(unit1.posX, unit1.posY))
                                                && (markRules[spawnIndex * 14 + 8] == -1
                                                || unit1.healthX - this.units[GameState.markedSlots[markRules[spawnIndex * 14 + 8]]].healthX < markRules[spawnIndex * 14 + 9])
                                                && (markRules[spawnIndex * 14 + 6] == -1
                                                || rowDistance(this.units[GameState.markedSlots[markRules[spawnIndex * 14 + 6]]].healthY, unit1.healthY) < markRules[spawnIndex * 14 + 7])
                                                && (markRulesOpp[spawnIndex * 14 + 11] == 0 || MathUtil.abs(mirrorCoord(unit1.posY)
                                                - mirrorCoord(this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 10]]].posY) >> 8) / 32 > markRulesOpp[spawnIndex * 14 + 11])
                                                && (markRulesOpp[spawnIndex * 14 + 13] == 0 || MathUtil.abs(mirrorCoord(unit1.posY)
                                                - mirrorCoord(this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 12]]].posY) >> 8) / 32 < markRulesOpp[spawnIndex * 14 + 13])) {
                                            break;
                                        }
                                    }
                                    i2--;
                                }
                                if (i2 <= 0) {
                                    i2 = -1;
                                }
                                if (i2 != -1) {
                                    GameState.markedSlots[1] = i2;
                                    int i3 = 10;
                                    while (i3 > 0) {
                                        if (i3 == i1 || i3 == i2) {
                                            i3--;
                                            continue;
                                        }
                                        Unit unit2 = this.units[i3];
                                        // These are the second pick's zone, column, row and Y
                                        // tests written as reasons to reject, all taken from
                                        // markRulesOpp. The mirrored-X and clear-shot tests are
                                        // not applied, and the two slots already chosen are
                                        // skipped.
                                        if (markRulesOpp[spawnIndex * 14] != -20 && !isInZone(unit2, markRulesOpp[spawnIndex * 14], markRulesOpp[spawnIndex * 14 + 1],
                                                markRulesOpp[spawnIndex * 14 + 2], markRulesOpp[spawnIndex * 14 + 3])
                                                || markRulesOpp[spawnIndex * 14 + 11] != 0
                                                && MathUtil.abs(mirrorCoord(unit2.posY) - mirrorCoord(this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 10]]].posY) >> 8)
                                                / 32 <= markRulesOpp[spawnIndex * 14 + 11]
                                                || markRulesOpp[spawnIndex * 14 + 13] != 0
                                                && MathUtil.abs(mirrorCoord(unit2.posY) - mirrorCoord(this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 12]]].posY) >> 8)
                                                / 32 >= markRulesOpp[spawnIndex * 14 + 13]
                                                || markRulesOpp[spawnIndex * 14 + 8] != -1
                                                && unit2.healthX - this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 8]]].healthX >= markRulesOpp[spawnIndex * 14 + 9]
                                                || markRulesOpp[spawnIndex * 14 + 6] != -1
                                                && rowDistance(this.units[GameState.markedSlots[markRulesOpp[spawnIndex * 14 + 6]]].healthY, unit2.healthY) >= markRulesOpp[spawnIndex * 14 + 7]) {
                                            i3--;
                                        } else {
                                            break;
                                        }
                                    }
                                    if (i3 <= 0) {
                                        i3 = -1;
                                    }
                                    // timeTable[spawnIndex] == 1 leaves the third slot at -1 even
                                    // when a unit was found, and lets the first two picks stand
                                    // when none was.
                                    if (i3 != -1 || timeTable[spawnIndex] == 1) {
                                        if (timeTable[spawnIndex] == 1) {
                                            GameState.markedSlots[2] = -1;
                                        } else {
                                            GameState.markedSlots[2] = i3;
                                        }
                                        // Only when the first pick has role 1 or 5 are the picks
                                        // flagged isAuto and their queued commands dropped (count
                                        // 0). Otherwise the selection can run again on a later
                                        // replan.
                                        if (this.units[GameState.markedSlots[0]].role == 1 || this.units[GameState.markedSlots[0]].role == 5) {
                                            for (int i4 = 0; i4 < GameState.markedSlots.length; i4++) {
                                                if (GameState.markedSlots[i4] != -1) {
                                                    this.units[GameState.markedSlots[i4]].isAuto = true;
                                                    int i5 = GameState.markedSlots[i4];
                                                    this.counts[i5] = 0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        this.wasActive = true;
                        break planning;
                    case 1:
                    case 9:
                    case 613:
                    case 614:
                    case 618:
                    case 638:
                        Unit.actionStep = 0;
                        Unit.chainCount = 0;
                        if (phase == 0) {
                            planTurn();
                        }
                        Unit.leader = null;
                        Unit.chaseTarget = null;
                        break planning;
                    case 3:
                    case 4:
                        Unit.actionStep = 0;
                        Unit.chainCount = 0;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        break planning;
                }
                if (phase == 0) {
                    planTurn();
                } else if (phase != 12 && (mode2 != 6 && mode2 != 7 || phase == 1)) {
                    updateUnitPositions();
                    this.dirty = false;
                    this.anchorX2 = columnOf(homeX);
                    this.anchorY2 = columnOf(homeY);
                    if (mode2 != 4) {
                        updatePlayerTargets(columnOf(homeX));
                    }
                    aimAtBase();
                    System.arraycopy(templateGrid, 0, this.grid, 0, 693);
                    if (mode2 == 6 || mode2 == 7) {
                        fillGridRegion(this.anchorX2, this.anchorY2, 4, this.side + 1);
                    } else if (mode2 == 8) {
                        int minj;
                        int maxj;

                        // Mode 8's row band is mirrored for the active side: with areaMinY 2 and
                        // areaMaxY 5, the other side fills rows 2..5 and the active side fills
                        // rows -5..-2.
                        if (activeSide != this.side) {
                            minj = areaMinY;
                            maxj = areaMaxY;
                        } else {
                            minj = -areaMaxY;
                            maxj = -areaMinY;
                        }

                        for (int j = minj; j <= maxj; j++) {
                            for (int i = minRow; i <= maxRow; i++) {
                                // The grid is 21 columns by 33 rows (21 * 33 = 693), so column
                                // -10..10 and row -16..16 map to (col + 10) + (row + 16) * 21;
                                // column 0, row 0 is index 346. minRow..maxRow and the row band
                                // must stay inside these ranges. Each side ORs in its own bit
                                // (side + 1), so a cell claimed by both sides holds 3.
                                this.grid[(i + 10) + (j + 16) * 21] |= this.side + 1;
                            }
                        }
                    } else {
                        fillGridRegion(this.anchorX2, this.anchorY2, 1, this.side + 1);
                    }
                    for (int i = 1; i < 11; i++) {
                        this.units[i].hitDelay = 0;
                    }
                    if (phase == 1) {
                        if (mode2 == 7 && pendingTarget != null && pendingTarget.map.side == this.side) {
                            boolean isQuick = GameState.randomRange(0, 100) > 50;
                            // 28 is used only for lane 1, when this side is not the active side
                            // and the roll is above 50. Every other case gets 22.
                            if (pendingTarget.lane == 2 && isQuick || pendingTarget.lane != 1 || this.side == activeSide || !isQuick) {
                                pendingTarget.hitDelay = 22;
                            } else {
                                pendingTarget.hitDelay = 28;
                            }
                        }
                        if (mode2 == 8 && GameState.specialMode != 99 && pendingTarget != null && pendingTarget.map.side == this.side) {
                            pendingTarget.hitDelay = 22;
                        }
                    } else {
                        if (this.side == activeSide) {
                            focusUnit.hitDelay = 9;
                        }
                        if (this.direction == 1 && mode2 != 8) {
                            int facing = angleToSector(focusUnit.facing);
                            int startI;
                            int endI;
                            if (mode2 == 3) {
                                // facing + 7 - 1 is facing - 2 modulo 8, so mode 3 visits three
                                // neighbours (facing - 2 up to facing) and other modes visit only
                                // the facing one. With facing 0 that is octants 6, 7, 0 versus
                                // just 0.
                                startI = (facing + 7 - 1) & 7;
                                endI = (facing + 1) & 7;
                            } else {
                                startI = facing;
                                endI = (facing + 1) & 7;
                            }
                            // Each visited neighbour cell, clamped to -14..14 by -8..8, gets this
                            // side's nearest unit tagged 10. Up to phase 3 the opponent's nearest
                            // unit to the same cell gets the negated delta and tag 10, and is
                            // marked changed directly, since the change check below covers only
                            // this board's units.
                            for (int i = startI; i != endI; i = (i + 1) & 7) {
                                int ax = this.anchorX2 + NEIGHBOR_OFFSETS[i + 2];
                                int ay = this.anchorY2 + NEIGHBOR_OFFSETS[i];
                                ax = GameState.clamp(ax, -14, 14);
                                ay = GameState.clamp(ay, -8, 8);
                                int leastIndex = findNearestUnit(ax, ay, true, false, true);
                                this.units[leastIndex].hitDelay = 10;
                                findFreeTile(leastIndex, ax, ay, false);
                                if (phase <= 3) {
                                    int leastIndex2 = this.opponent.findNearestUnit(ax, ay, true, false, true);
                                    this.opponent.units[leastIndex2].deltaX = -this.units[leastIndex].deltaX;
                                    this.opponent.units[leastIndex2].deltaY = -this.units[leastIndex].deltaY;
                                    this.opponent.units[leastIndex2].hitDelay = 10;
                                    this.opponent.changed[leastIndex2] = true;
                                }
                            }
                        } else {
                            // Every opponent in state 0 with role 10 or 4, other than focusUnit,
                            // is covered by this side's nearest unit to its computed target. That
                            // unit is tagged 13 with pendingIndex set to the opponent's slot.
                            for (int i = 1; i < 11; i++) {
                                Unit targetXunit = this.opponent.units[i];
                                if (targetXunit.state == 0) {
                                    int role = targetXunit.role;
                                    if (targetXunit != focusUnit && (role == 10 || role == 4)) {
                                        computeTarget(i, 0);
                                        int cellX = columnOf(targetX);
                                        int cellY = columnOf(targetY);
                                        int leastIndex = findNearestUnit(cellX, cellY, true, false, true);
                                        this.units[leastIndex].hitDelay = 13;
                                        this.units[leastIndex].pendingIndex = i;
                                        findFreeTile(leastIndex, cellX, cellY, false);
                                    }
                                }
                            }
                        }
                    }
                    // Special mode 99 tags every unit but focusUnit and the human side's opposing
                    // cursor with -1, slot 0 included, so none of them takes the moveUnit path
                    // below, which needs 0.
                    if (GameState.specialMode == 99) {
                        for (int i = 0; i < 11; i++) {
                            if ((this.units[i] != focusUnit) && (this.units[i] != humanSide.opponent.cursor))
                                this.units[i].hitDelay = -1;
                        }
                    }
                    // Units still untagged (0) take moveUnit, and in phases 3 and 4 they are then
                    // tagged 12.
                    for (int i = 1; i < 11; i++) {
                        if (this.units[i].hitDelay == 0) {
                            moveUnit(i);
                            if (phase == 3 || phase == 4) {
                                this.units[i].hitDelay = 12;
                            }
                        }
                        // hitDelay is compared with role here, so the tags written above share
                        // role's codes, and a unit counts as changed when its tag differs from its
                        // role. Role 8 instead compares pending target slots, and role 11 leaves
                        // changed[i] as it was. Every other role compares deltas.
                        if (this.units[i].role != this.units[i].hitDelay) {
                            this.changed[i] = true;
                        } else if (this.units[i].role == 8) {
                            this.changed[i] = this.units[i].prevIndex != this.units[i].pendingIndex;
                        } else if (this.units[i].role == 11) {
                            continue;
                        } else {
                            this.changed[i] = this.units[i].curDeltaX != this.units[i].deltaX || this.units[i].curDeltaY != this.units[i].deltaY;
                        }
                    }
                    this.wasActive = true;
                }
            } else if (this.wasActive) {
                updateUnitPositions();
                if (mode2 == 0 && this.direction == 1 && !Ball.halted) {
                    layoutSpans(this);
                    resolveMoves(this);
                    updateMarking(this);
                }
                updateRedraw(true);
                this.wasActive = false;
            } else if (mode2 == 0) {
                System.arraycopy(templateGrid, 0, this.grid, 0, 693);
                this.wasActive = true;
            }
        }
        // Automatic control runs only for mode 0 in mode2 0, when neither slot-0 unit is in state2
        // 8. It also needs direction 1, or the delay enabled and more than 3000 elapsed since
        // lastInputTime.
        if (this.mode == 0 && mode2 == 0 && this.units[0].state2 != 8 && this.opponent.units[0].state2 != 8
                && (GameState.aiDelayEnabled && Clock.now() - GameState.lastInputTime > 3000L || this.direction == 1)) {
            moveUnits(false);
            if (Unit.actionMode != 1 && (Unit.activeUnit == null || Unit.activeUnit.state2 != 2)) {
                if (Unit.units[0] != null) {
                    fallbackUnit = Unit.units[0];
                    focusX = fallbackUnit.posX;
                    focusY = fallbackUnit.posY;
                } else if (Unit.actionMode == 5 && fallbackUnit != null) {
                    focusX = fallbackUnit.posX;
                    focusY = fallbackUnit.posY;
                } else if (this.direction == 1) {
                    fallbackUnit = null;
                    int dirToTarget;
                    if (Unit.activeUnit.state2 == 13) {
                        dirToTarget = Unit.activeUnit.targetFacing & 7;
                    } else if (Unit.activeUnit.fleeIndex == -1) {
                        dirToTarget = Unit.activeUnit.targetFacing;
                    } else {
                        dirToTarget = Unit.activeUnit.fleeIndex;
                    }
                    // Projects the focus 25600 (100 << 8) ahead along the chosen octant before
                    // looking for an open spot.
                    Unit.setVelocityDir8(25600, dirToTarget);
                    int maxX = Unit.offsetX;
                    int maxY = Unit.offsetY;
                    fallbackUnit = null;
                    focusX = Unit.activeUnit.posX + maxX;
                    focusY = Unit.activeUnit.posY + maxY;
                    // If neither search (3, then 7) finds a spot, the focus moves to the nearest
                    // armyOne unit outside the active unit's left region. Only squared distances
                    // under 9999 qualify, so with none that near, the projected point stays and
                    // fallbackUnit stays null.
                    if (!findOpenSpot(Unit.activeUnit, dirToTarget, 3, 5, 49152) && !findOpenSpot(Unit.activeUnit, dirToTarget, 7, 5, 49152)) {
                        int closestDist = 9999;
                        for (int i = 1; i < 11; i++) {
                            if (Unit.activeUnit != armyOne.units[i] && !Unit.activeUnit.isInLeftRegion(armyOne.units[i].posX, armyOne.units[i].posY)) {
                                int dist = GameState.distanceSq(Unit.activeUnit.posX - armyOne.units[i].posX, Unit.activeUnit.posY - armyOne.units[i].posY);
                                if (dist < closestDist) {
                                    fallbackUnit = armyOne.units[i];
                                    focusX = fallbackUnit.posX;
                                    focusY = fallbackUnit.posY;
                                    closestDist = dist;
                                }
                            }
                        }
                    }
                }
            }
        }
        updateUnits();
        // Walks all 11 slots, slot 0 included, from 10 down. entries holds 16 ints per slot:
        // command, x, y, then f0.
        for (int i = 10; i >= 0; i--) {
            Unit targetXunit = this.units[i];
            if ((targetXunit.role != -1 || (phase == 11 && targetXunit == focusUnit && this.counts[targetXunit.slotIndex] != 0)) && targetXunit.state == 0) {
                // A zero count means no queued command. The unit is reset unless it is leader,
                // chaseTarget or a marker, which are reset only when active2.
                if (this.counts[i] == 0) {
                    if (!targetXunit.escorting && !targetXunit.falling) {
                        if ((targetXunit != Unit.leader && targetXunit != Unit.chaseTarget && targetXunit != firstMarker && targetXunit != secondMarker) || targetXunit.active2) {
                            targetXunit.resetState(false);
                            if (mode2 == 0 && targetXunit.facing != targetXunit.heading2 && !targetXunit.isEngaged2()) {
                                targetXunit.setTargetFacing(-1);
                            }
                        }
                        if (targetXunit == Unit.chaseTarget || targetXunit == firstMarker) {
                            this.counts[i] = 0;
                        }
                    }
                } else if (targetXunit.canAct() || this.entries[i << 4] == -1) {
                    removeUnit(i);
                    if (this.counts[i] != 0) {
                        if (targetXunit.pendingAction == 0) {
                            Unit opposing = this.opponent.units[targetXunit.targetSlot];
                            if (opposing != Unit.nearestEnemy && opposing != Unit.partner) {
                                targetXunit.updateSelectable();
                            }
                        }
                        // leader and chaseTarget never receive queued commands here; their count
                        // is dropped instead.
                        if (targetXunit != Unit.leader && targetXunit != Unit.chaseTarget) {
                            Unit unit1 = this.units[i];
                            int cmd = this.entries[i << 4];
                            int x = this.entries[(i << 4) + 1];
                            int y = this.entries[(i << 4) + 2];
                            int f0 = this.entries[(i << 4) + 3];
                            switch (cmd) {
                                case 1:
                                    if (f0 == 1) {
                                        GameState.clamp(x, -135168, 135168);
                                        GameState.clamp(y, -86272, 86272);
                                    }
                                    // Slot 0 is placed directly in modes 6 and 7 and moved with
                                    // moveTo otherwise. In mode 9 it takes the issueMove branches
                                    // below.
                                    if (i == 0 && mode2 != 9) {
                                        if (mode2 == 6 || mode2 == 7) {
                                            unit1.posX = x;
                                            unit1.posY = y;
                                        } else {
                                            unit1.moveTo(x, y);
                                        }
                                    } else if (this.quickFlag && this.units[i].role == 1) {
                                        unit1.issueMove(x, y, f0 != -1);
                                    } else if (this.units[i].role == 5 && this.crossFlag) {
                                        unit1.issueMove(x, y, true);
                                    } else if (this.units[i].role == 1 && this.units[i] == Unit.partner) {
                                        unit1.issueMove(x, y, this.units[i].ballNear);
                                    } else if (this.direction == -1 && (this.units[i].role == 7 || this.units[i].role == 0 || this.units[i].role == 8)) {
                                        if (unit1.isEngaged2() && mode2 == 0) {
                                            unit1.animDone = true;
                                        }
                                        // A move is not re-issued when the unit is already within
                                        // 6400 of the point. A unit tagged 7 must also be within
                                        // 1280, and its linked unit must have nonzero state2 or
                                        // sit in slot 0.
                                        if (GameState.distanceSq(unit1.posX - x, unit1.posY - y) <= 6400
                                                && (unit1.hitDelay != 7 || unit1.board.units[unit1.linkIndex].state2 != 0 || unit1.board.units[unit1.linkIndex].slotIndex == 0)
                                                && (unit1.hitDelay != 7 || GameState.distanceSq(unit1.posX - x, unit1.posY - y) <= 1280)) {
                                            break;
                                        }
                                        unit1.issueMove(x, y, f0 != -1);
                                    } else if (this.direction == 1 && this.units[i].role == 1) {
                                        unit1.issueMove(x, y, f0 != -1);
                                    } else {
                                        unit1.issueMove(x, y, f0 != -1);
                                    }
                                    break;
                                case 2:
                                    // f0 between 1 and 10 names a teammate slot, whose current
                                    // position replaces the stored x and y.
                                    if (f0 > 0 && f0 < 11) {
                                        unit1.runTo(this.units[f0].posX, this.units[f0].posY, -1, false);
                                    } else {
                                        unit1.runTo(x, y, -1, false);
                                    }
                                    break;
                                case 3:
                                    if (f0 > 0 && f0 < 11) {
                                        Ball unit3 = this.units[f0];
                                        int distTmp = GameState.distanceSq(x - unit3.posX, y - unit3.posY);
                                        // The stored point is kept while the receiver is within
                                        // 8192 of it; otherwise the move follows the receiver's
                                        // current position.
                                        if (distTmp < 8192) {
                                            unit1.moveTo2(x, y, 20 << 8, false);
                                        } else {
                                            new StringBuffer("Long pass change to new dest, dis:").append(distTmp);
                                            GameState.logDebug();
                                            unit1.moveTo2(unit3.posX, unit3.posY, 20 << 8, false);
                                        }
                                    } else {
                                        unit1.moveTo2(x, y, 20 << 8, false);
                                    }
                                    break;
                                case 4:
                                    if (!GameState.actionStarted) {
                                        if (mode2 == 8) {
                                            GameState.actionStarted = true;
                                            GameState.actionQueued = false;
                                        }
                                        GameState.actionShown = false;
                                    }
                                    unit1.updateCamera(f0);
                                    break;
                                case 5:
                                    unit1.startEvent(f0);
                                    break;
                                case 6:
                                    // With f0 of -1 a turn is issued only when facing differs from
                                    // heading2. No turn is issued when already facing f0.
                                    if ((f0 != -1 || unit1.facing != unit1.heading2) && unit1.facing != f0) {
                                        unit1.setTargetFacing(f0);
                                    }
                                    break;
                                case 7:
                                    if (Ball.halted) {
                                        unit1.resetState(false);
                                    } else {
                                        unit1.setWaiting();
                                    }
                                    break;
                                case 8:
                                    if (Ball.halted) {
                                        unit1.resetState(false);
                                    } else {
                                        unit1.markFinished();
                                    }
                                    break;
                                case 9:
                                    unit1.setGroup(Unit.directionOctant(x - unit1.posX, y - unit1.posY));
                                    break;
                                case 10:
                                    // Ignored for the nearest enemy, so its move target is never
                                    // overwritten here.
                                    if (Unit.nearestEnemy != unit1) {
                                        unit1.moveMode = 2;
                                        unit1.moveTargetX = x;
                                        unit1.moveTargetY = y;
                                    }
                                    break;
                                case 11:
                                    unit1.moveMode = 4;
                                    break;
                                case 12:
                                    unit1.delayMove(f0);
                                    break;
                                case 100:
                                    // fieldLimit is shifted by 8 to compare in position units.
                                    if (Ball.current.posX <= GameState.fieldLimit << 8
                                            && isInRegion(Ball.current.posX, Ball.current.posY)) {
                                        unit1.subState = 7;
                                    }
                                    break;
                                case 200:
                                    GameState.clamp(x, 0, 135168);
                                    unit1.setTarget(x, y, f0);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            this.counts[i] = 0;
                        }
                    }
                }
            }
        }
    }
}

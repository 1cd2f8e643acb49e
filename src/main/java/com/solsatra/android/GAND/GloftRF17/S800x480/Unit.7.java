package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Unit extends Ball implements Steerable {
    private static long lastFightTime;
    public static Unit lastVictim;
    private static Unit grabCandidate;

    private static int selectTimer;

    public static Unit collisionA;
    private static Unit collisionB;
    public static boolean attackPhase;
    private static boolean collisionEnabled;
    public static boolean airborne;
    private static boolean roundPending;
    public static boolean attacking;
    public static Unit pendingTarget;

    public static Unit nearestEnemy;
    public static Unit player;
    public static Unit partner;
    public static Unit activeUnit;
    public static int actionMode;
    public static int offsetX;
    public static int offsetY;
    private static int fieldLength;
    private static int centerX2;
    private static int startLimitC;
    private static int startLimitD;
    public static int startThreshold;
    private static int centerY;
    private static int maxDistance;
    public static int fatigueWindow;
    public static int fatigueStep;
    private static int roundStep;
    private static int roundIncrement;
    private static int phaseLength;
    public static int strikeDelay;
    private static int[] strikeDelays;
    private static int recoverDelay;
    private static int totalRoundTime;
    private static int roundPhase;
    private static int duelCounter;
    public static Unit backupUnit;

    public static Unit[] pickedUnits;
    public Board map;
    public Board world;
    public int slotIndex;
    private int actionCount;
    public int agilityStat;
    private int rank;
    public int aggression;
    public int defense;
    private int aggression2;
    private int armor2;
    public int fuel;
    private int frameTarget;
    public int condition;
    public int heading2;
    public int distance;
    public int facing;
    protected int targetFacing;
    public int state2;
    public int subState;
    public boolean canAttack;
    public boolean retreating;
    public boolean escorting;
    private long lastHitTime;
    public int consecutiveHits;
    public int roundDamage;

    public boolean active2;

    public int animId;

    public int role;

    public int flags = 0;
    public int pendingAction = -1;

    private void beginMove() {
        actionCount++;
        // The unit stays idle (subState 0) unless an opponent from the other side is relevant and
        // the animation is not 15 or 90.
        if ((map.controller != 0 || partner == null || partner.map.side == map.side) && (nearestEnemy == null || nearestEnemy.map.side == map.side || animId == 15 || animId == 90)) {
            subState = 0;
            return;
        }
        if (GameState.difficulty != 0 || nearestEnemy == null || nearestEnemy.map.controller != 0 || ((nearestEnemy.map.leftward && nearestEnemy.posX >= 0) || (!nearestEnemy.map.leftward && nearestEnemy.posX <= 0))) {
            projectHeading(GameTables.speedFactor, facing = heading2);
            velX = offsetX;
            velY = offsetY;
            // In state 0, the launch speed is halved.
            if (state2 == 0) {
                velX >>= 1;
                velY >>= 1;
            }
            // Friction is a twelfth of velocity in the opposite direction. Division truncates
            // toward zero, so components under 12 get none.
            frictionX = -velX / 12;
            frictionY = -velY / 12;
            // The timer is a value from 0 to 10, read as j by engageAdjacent.
            selectTimer = GameState.randomRange(0, 10);
            GameState.recordEvent(map.side, 11);
            engageAdjacent();
            return;
        }
        subState = 0;
    }

    /**
     * actionMode is reset even when no unit is focused.
     */
    public static void clearFocus() {
        if (activeUnit != null) {
            activeUnit.targetIndex = -1;
            activeUnit.targetMode = -1;
            activeUnit.hasTarget = false;
            activeUnit.retreating = false;
            activeUnit.setSelected(false);
            activeUnit = null;
        }
        actionMode = 0;
    }

    private void engageAdjacent() {
        boolean flag;
        boolean flag1;
        boolean flag2;
        advanceVelocity();
        Unit unit = null;
        if (nearestEnemy != null) {
            unit = nearestEnemy;
        } else if (partner != null) {
            unit = partner;
        }
        if (unit == null || unit.map.side == map.side) {
            subState = 0;
            return;
        }
        int i = -1;
        if (nearestEnemy != null) {
            i = directionOctant(posX - nearestEnemy.posX, posY - nearestEnemy.posY);
        } else if (partner != null) {
            i = directionOctant(posX - current.posX, posY - current.posY);
        }
        int j = selectTimer;
        // A steal needs distance at most 0x1100, an enemy not already in state 15 and a nonzero
        // enemy slot. It also needs either flag 0x10 with a timer under 6, or a timer above the
        // defense-based threshold.
        flag = nearestEnemy != null && ((nearestEnemy.flags & 0x10) != 0 && j < 6 || lerp(nearestEnemy.defense, 9, 5) < j) && nearestEnemy.state2 != 15 && distance <= 0x1100 && nearestEnemy.slotIndex != 0;
        flag1 = nearestEnemy != null && nearestEnemy.slotIndex == 0;
        if (flag && nearestEnemy != null) {
            blocked = false;
            (new StringBuffer("nextST:")).append(nearestEnemy.state2);
            GameState.debugLog();
            // The enemy's previous state is kept in subState before it is overwritten with 15.
            nearestEnemy.subState = nearestEnemy.state2;
            nearestEnemy.state2 = 15;
            setVelocityDir8(nearestEnemy.frameTarget, nearestEnemy.facing);
            nearestEnemy.targetFacing = nearestEnemy.facing;
            nearestEnemy.velX = offsetX;
            nearestEnemy.velY = offsetY;
            nearestEnemy.setAction(119);
            GameState.triggerEvent(55);
        }
        if (!flag1) {
            setAction(90);
            state2 = 6;
            GameState.playSound(203);
            if (!flag) {
                // Shift binds looser than +, so the whole speed doubles when there is no nearest
                // enemy. With aggression 100, the speed is 5130, or 10260 when doubled.
                int k = nearestEnemy == null ? (aggression - 75) * 10 / 25 + 5120 << 1 : (aggression - 75) * 10 / 25 + 5120;
                // Outside the zone, slot 0 uses a fuel-based speed instead.
                setVelocityDir8(slotIndex != 0 || map.inZone(posX, posY) ? k : 256 * lerp(fuel, 200, 100), facing);
                // Reach depends on the octant: 17, 16 or 14 units of 256, plus 5 per 25 aggression
                // above 75. Octant 2 with aggression 100 gives 22 * 256 = 5632. An octant outside
                // 0 to 7 leaves only the aggression term.
                if (nearestEnemy != null && distance <= 256 * ((i > 0 && i <= 3 ? 17 : (i == 0 || i == 4 ? 16 : (i == 5 || i == 7 ? 14 : (i == 6 ? 14 : 0)))) + (5 * (aggression - 75)) / 25) && MathUtil.random(0, 100) < lerp(nearestEnemy.defense, 30, 0) + lerp(aggression, 20, 80)) {
                    startFlight(5, current.posX + offsetX + velX * 6, current.posY + offsetY + velY * 6, 0, -1, -1);
                    flag2 = MathUtil.random(0, 100) < lerp(armor2, 50, 30);
                    if (flag2) {
                        nearestEnemy.setAction(17);
                        nearestEnemy.stun(40);
                    } else {
                        nearestEnemy.setAction(16);
                        nearestEnemy.stun(Tuning.stunTime);
                    }
                    nearestEnemy.velX >>= 1;
                    nearestEnemy.velY >>= 1;
                    // Outside the zone the roll can reach 109, which makes a counter more likely.
                    int attackRoll = map.inZone(posX, posY) ? GameState.randomRange(0, 99) : GameState.randomRange(0, 109);
                    int j2 = GameState.randomRange(0, 99);
                    if (nearestEnemy.slotIndex == 0 && flag1) {
                        resolveTackle(2);
                    }
                    // A bucket outside 0 to 3 leaves every threshold at 0.
                    int bucket = MathUtil.abs(headingDiff(facing, nearestEnemy.facing));
                    int counterHigh = 0, counterLow = 0, hitHigh = 0, hitLow = 0, outcomeHigh = 0, outcomeLow = 0;
                    switch (bucket) {
                        case 0 -> { counterHigh = 80; counterLow = 70; hitHigh = 10; hitLow = 20; outcomeHigh = 70; outcomeLow = 80; }
                        case 1 -> { counterHigh = 70; counterLow = 60; hitHigh = 8; hitLow = 12; outcomeHigh = 65; outcomeLow = 75; }
                        case 2 -> { counterHigh = 35; counterLow = 15; hitHigh = 0; hitLow = 0; outcomeHigh = 6; outcomeLow = 14; }
                        case 3 -> { counterHigh = 10; counterLow = 4; hitHigh = 0; hitLow = 0; outcomeHigh = 2; outcomeLow = 8; }
                    }
                    if ((flags & 0x20) != 0) {
                        switch (bucket) {
                            case 0:
                            case 1: attackRoll += 10; break;
                            case 2: attackRoll += 5; break;
                            case 3: attackRoll += 3; break;
                        }
                    }
                    // At or above the counter threshold, the tackle is countered. pendingTarget
                    // then points at this unit.
                    if (attackRoll >= lerp(aggression, counterHigh, counterLow)) {
                        GameState.triggerEvent(183);
                        pendingTarget = this;
                    } else {
                        boolean flag4 = false;
                        int abortRoll = lerp(aggression2, outcomeHigh, outcomeLow);
                        boolean crushing;
                        if (flag2) {
                            flag4 = rollAttack(true);
                            crushing = flag4 && (nearestEnemy.flags & 0x1000) != 0;
                        } else {
                            crushing = false;
                        }
                        if (flag4) {
                            GameState.triggerEvent(98);
                        } else {
                            GameState.triggerEvent(99);
                        }
                        // j2 falls into bands. Below the hit threshold it gives 2. Below abortRoll
                        // it gives 1, or 2 with a 30% chance when crushing. Crushing adds a
                        // further 30-point band for 1. Anything else gives 0.
                        if (j2 < lerp(aggression2, hitHigh, hitLow)) {
                            resolveTackle(2);
                        } else if (j2 < abortRoll) {
                            if (crushing && GameState.randomRange(0, 99) < 30) {
                                resolveTackle(2);
                            } else {
                                resolveTackle(1);
                            }
                        } else if (crushing && j2 < abortRoll + 30) {
                            resolveTackle(1);
                        } else {
                            resolveTackle(0);
                        }
                    }
                    // The enemy ends its turn before this unit begins and ends its own.
                    nearestEnemy.endTurn();
                    beginTurn();
                    endTurn();
                    return;
                }
            }
        } else if (animDone) {
            subState = 0;
            return;
        }
    }

    public static void initScreenConstants() {
        fieldLength = 124928;
        // These are position units, pixels shifted left by 8. A width of 800 gives 400 << 8 =
        // 102400.
        centerX2 = GameState.screenWidth / 2 << 8;
        startLimitC = ((GameState.fieldTop << 8) + 5120);
        startLimitD = (GameState.fieldBottom << 8);
        startThreshold = 32768;
        centerY = GameState.screenWidth / 2;
        maxDistance = 130048;
    }

    private static void clearDuelPair() {
        if (collisionA != null) {
            collisionA.escorting = false;
            collisionA.fallingFlag = false;
        }
        if (collisionB != null) {
            collisionB.escorting = false;
            collisionB.fallingFlag = false;
        }
        attackPhase = false;
        roundPending = false;
    }

    public static void selectDuelists() {
        Unit unit;
        Unit unit1;
        int j = 0;
        // While a duel is running, no new pair is picked. Otherwise the old pair's escorting and
        // falling flags are reset first.
        if (attackPhase) {
            return;
        }
        clearDuelPair();
        if (Board.playState != 0) {
            return;
        }
        if (nearestEnemy == null) {
            unit = pickedUnits[0] == null ? findNearestEnemy(0, false) : pickedUnits[0];
            unit1 = pickedUnits[1] == null ? findNearestEnemy(1, false) : pickedUnits[1];
            if (player != null && player.map.side == 0) {
                Unit swap = unit1;
                unit1 = unit;
                unit = swap;
            }
            // Unless both are found and unit is backupUnit, the pair is swapped again.
            if (unit == null || unit1 == null || unit != backupUnit) {
                Unit unit2 = unit1;
                unit1 = unit;
                unit = unit2;
            }
        } else {
            unit = nearestEnemy;
            if (nearestEnemy.world.controller == 1) {
                unit1 = null;
                // Only members 1 to 10 are scanned, and every entry must be non-null. The first
                // one with condition 0 and role 7 is taken.
                for (int idx = 1; idx < 11; idx++) {
                    Unit mate = nearestEnemy.world.members[idx];
                    if (mate.condition == 0 && mate.role == 7) {
                        unit1 = mate;
                        break;
                    }
                }
            } else {
                unit1 = activeUnit;
            }
            if (unit1 == null) {
                unit1 = findNearestEnemy(1 - unit.map.side, false);
            }
        }
        if (unit1 == null || unit == null) {
            return;
        }
        if (unit.map.controller == 0) {
            unit1.armor2 = unit1.armor2;
        } else {
            unit.armor2 = unit.armor2;
        }
        if (nearestEnemy != null) {
            unit1.armor2 = unit1.armor2;
            unit.armor2 = unit.armor2;
        }
        int k;
        // A unit with state2 0 scores 0 against 1, so it loses outright.
        if (unit.state2 == 0) {
            k = 0;
            j = 1;
        } else if (unit1.state2 == 0) {
            k = 1;
        } else if (unit1.distance < unit.distance && unit1.armor2 > unit.armor2 && nearestEnemy != null && nearestEnemy.animId != 1) {
            k = 0;
            j = 1;
        } else if (unit1.distance > unit.distance && unit1.armor2 < unit.armor2 && nearestEnemy != null && nearestEnemy.animId != 1) {
            k = 1;
        } else {
            j = unit1.armor2;
            k = unit.armor2;
            // Hits count toward fatigue only within fatigueWindow frames of the last hit.
            // Otherwise the count restarts.
            if (Clock.frameCount() - unit.lastHitTime > fatigueWindow) {
                unit.consecutiveHits = 0;
            } else if (unit.consecutiveHits > 0) {
                // The penalty doubles per hit: fatigueStep * 2^(hits-1). With a step of 5, three
                // hits cost 20. Very large hit counts overflow the shift.
                k -= fatigueStep * (1 << unit.consecutiveHits - 1);
            }
            if (Clock.frameCount() - unit1.lastHitTime > fatigueWindow) {
                unit1.consecutiveHits = 0;
            } else if (unit1.consecutiveHits > 0) {
                j -= fatigueStep * (1 << unit1.consecutiveHits - 1);
            }
        }
        // Below difficulty 2, the scores are swapped whenever the controller-0 unit holds the
        // lower or equal one, so that unit ends with the higher score.
        if (GameState.difficulty < 2 && ((j >= k && unit.map.controller == 0) || (j < k && unit1.map.controller == 0))) {
            int k2 = j;
            j = k;
            k = k2;
        }
        // Shift binds looser than +, so this is (|gap| + 1) >> 1. Gaps of 3 and 4 both give 2. A
        // gap of 0 gives 0, which is raised to 1 so rounds always advance.
        if ((roundIncrement = MathUtil.abs(GameState.statLevel(unit1.armor2) - GameState.statLevel(unit.armor2)) + 1 >> 1) == 0) {
            roundIncrement = 1;
        }
        if (unit.map.controller == 0) {
            unit1.armor2 = unit1.armor2;
        } else {
            unit.armor2 = unit.armor2;
        }
        unit1.armor2 = unit1.armor2;
        unit.armor2 = unit.armor2;
        // The unit with the higher score (ties go to unit1) is passed to startDuel first. Each
        // unit keeps its own score in roundDamage either way.
        if (j >= k) {
            unit1.roundDamage = j;
            unit.roundDamage = k;
            startDuel(unit1, unit);
        } else {
            unit1.roundDamage = j;
            unit.roundDamage = k;
            startDuel(unit, unit1);
        }
    }

    public static void checkDuel() {
        Unit unit = collisionA;
        Unit unit1 = collisionB;
        // A missing unit or a unit paired with itself falls through to the full reset.
        if (unit != null && unit1 != null && unit != unit1)
            if (unit.animId != 15 && unit.animId != 90 && unit.animId != 17 && unit.animId != 14 && unit.animId != 31 && unit.animId != 13 && unit.state2 != 9 && unit.animId != 16 && unit.animId != 119 && unit1.animId != 119 && unit1.state2 != 9 && unit1.animId != 14 && unit1.animId != 15 && unit1.animId != 90 && unit1.animId != 17 && unit1.animId != 16 && unit1.animId != 31 && unit1.animId != 13) {
                int i = GameState.vectorLength(unit.posX - unit1.posX, unit.posY - unit1.posY);
                if (i <= computePriority(unit, unit1)) {
                    // collisionEnabled is set only at 0x800 or closer, and only cleared by the
                    // full reset below.
                    if (i <= 0x800) {
                        collisionEnabled = true;
                    }
                    attackPhase = true;
                    airborne = true;
                    return;
                }
                // Once a duel is on, it survives until the units are 0x300 beyond the priority
                // range. This prevents flicker at the edge.
                if (attackPhase && i < computePriority(unit, unit1) + 0x300)
                    return;
            } else {
                clearDuelPair();
                collisionA = null;
                collisionB = null;
                airborne = false;
                return;
            }
        clearDuelPair();
        collisionA = null;
        collisionB = null;
        collisionEnabled = false;
        attackPhase = false;
        airborne = false;
        roundPending = false;
    }

    /**
     * This exactly reverses one move, so it holds only while velX/velY are unchanged since that
     * move.
     */
    private void undoStep() {
        posX -= velX;
        posY -= velY;
    }

    public static void runDuelRound() {
        Unit unit = collisionA;
        Unit unit1 = collisionB;
        // The round state resets unless both attackPhase and airborne are set.
        if (!attackPhase || !airborne) {
            roundStep = 0;
            roundPhase = 0;
            return;
        }
        // The absolute rank difference indexes strikeDelays directly, so the array must have an
        // entry for every possible rank gap.
        strikeDelay = strikeDelays[MathUtil.abs(collisionA.rank - collisionB.rank)];
        if (GameState.difficulty > 2 && nearestEnemy != null && nearestEnemy.state2 == 1 && !nearestEnemy.canAttack) {
            strikeDelay = recoverDelay;
        }
        // A round has three windows on roundStep: slowdown [0, phaseLength), contact [phaseLength,
        // phaseLength + strikeDelay) and recovery up to totalRoundTime. For example, 4 + 6 + 3
        // gives 13.
        totalRoundTime = phaseLength + strikeDelay + recoverDelay;
        int i1 = GameState.speedOf(unit1.velX, unit1.velY);
        int j1 = GameState.speedOf(unit.velX, unit.velY);
        // The cap i2 is 80% of the slower unit's speed, or 83% if either unit has flag 0x100,
        // never above 1100. A zero result keeps 1100. For example, a slower speed of 1000 gives a
        // cap of 800, or 830 with the flag.
        int k = i1 > j1 ? j1 : i1;
        int l;
        if ((collisionA.flags & 0x100) != 0 || (collisionB.flags & 0x100) != 0) {
            l = (k * 83) / 100;
        } else {
            l = (k * 80) / 100;
        }
        int i2 = 1100;
        if (i2 > l && l != 0) {
            i2 = l;
        }
        // The phase is chosen once per round: 1 if either unit is above the cap. Otherwise it is
        // 2, which resets to 0 on the next call without moving anyone.
        if (roundPhase == 0) {
            if (i1 > i2 || j1 > i2) {
                roundPhase = 1;
            } else {
                roundPhase = 2;
            }
        }
        // After a finished round, the next round starts roundStep at strikeDelay instead of 0.
        if (roundPending) {
            roundStep = strikeDelay;
            roundPending = false;
        }
        switch (roundPhase) {
            case 1:
                if (roundStep < phaseLength) {
                    if (j1 > i2) {
                        // This takes back the move already made this frame and re-applies a slower
                        // step, read back from offsetX/offsetY.
                        unit.undoStep();
                        // The per-step drop is divided before it is multiplied, so it truncates.
                        // With 1200 down to 800 over 3 steps, the drop is 133 per step, reaching
                        // 801 rather than 800. phaseLength must not be zero.
                        scaleVector(j1 - (j1 - i2) / phaseLength * (roundStep + 1), unit.velX, unit.velY);
                        unit.posX += offsetX;
                        unit.posY += offsetY;
                    }
                    if (i1 > i2) {
                        unit1.undoStep();
                        scaleVector(i1 - (i1 - i2) / phaseLength * (roundStep + 1), unit1.velX, unit1.velY);
                        unit1.posX += offsetX;
                        unit1.posY += offsetY;
                    }
                } else if (roundStep >= phaseLength && roundStep < strikeDelay + phaseLength) {
                    unit.applyContact(unit, i2);
                    unit1.applyContact(l != 0 && isNear(unit1.facing, directionOctant(unit.velX, unit.velY)) ? unit : unit1, i2);
                } else if (roundStep >= strikeDelay + phaseLength && roundStep < totalRoundTime) {
                    unit1.applyContact(unit1, i2);
                    // recoverDelay is a divisor here and must not be zero.
                    scaleVector((j1 - i2) / recoverDelay, unit.velX, unit.velY);
                    scaleVector((i1 - i2) / recoverDelay, unit1.velX, unit1.velY);
                } else if (roundStep >= totalRoundTime) {
                    roundStep = 0;
                    roundPhase = 0;
                    if ((nearestEnemy != null || partner != null) && (unit.state2 != 0 || unit.active2)) {
                        boolean flag1 = false;
                        if (unit.state2 != 0) {
                            // flag1 selects the heavy reaction (action 17, stun 40) over the light
                            // one (action 16, Tuning.stunTime).
                            if (Clock.frameCount() == Ball.recoverUntil) {
                                if (GameState.statLevel(unit.armor2) - 2 >= GameState.statLevel(unit1.armor2)) {
                                    flag1 = true;
                                }
                            } else if (!attackPhase) {
                                if ((GameState.statLevel(unit.armor2) - GameState.statLevel(unit1.armor2)) > 3 && Clock.frameCount() % 10 < 3 || unit1.active2) {
                                    flag1 = true;
                                }
                            } else if (unit.distance > unit1.distance && Clock.frameCount() % 10 < 5) {
                                flag1 = true;
                            }
                        }
                        if (nearestEnemy == unit1 || partner == unit1) {
                            unit.actionCount++;
                            unit.agilityStat++;
                            Unit unit3 = collisionA;
                            if (unit1.escorting) {
                                unit3 = collisionB;
                            }
                            unit1.endTurn();
                            unit3.beginTurn();
                            unit3.endTurn();
                            attacking = true;
                            lastFightTime = GameState.currentTime();
                            grabCandidate = unit1;
                            lastVictim = unit3;
                            scaleVelocity(720, collisionA.velX, collisionA.velY, 0);
                            Ball.startFlight(0, current.posX + offsetX, current.posY + offsetY, 0, -1, -1);
                            if (unit3.retreating) {
                                unit3.pendingAction = 1;
                                lastVictim = unit3;
                            } else if (unit3.map.controller == 1) {
                                unit3.role = 1;
                            }
                            unit.state2 = 1;
                            unit.subState = 1;
                        } else if (nearestEnemy == unit || partner == unit) {
                            unit1.map.inZone(unit1.posX, unit1.posY);
                        }

                        GameState.triggerEvent(69);
                        if (current.posH < 0xa00 && (unit.active2 || unit.pursueBall()) && player != unit) {
                            if (unit.active2) {
                                unit.endTurn();
                            }
                            setVelocityDir8(5120, unit.facing);
                            startFlight(4, current.posX + offsetX, current.posY + offsetY, 0, -1, -1);
                        }
                        // Flag 0x10000 on unit1 rules out the heavy reaction.
                        if (flag1 && (unit1.flags & 0x10000) == 0) {
                            unit1.setHeadingAndLast(unit.facing);
                            unit1.setAction(17);
                            unit1.stun(40);
                        } else {
                            unit1.setAction(16);
                            unit1.stun(Tuning.stunTime);
                        }
                        unit.map.markSlot(unit.slotIndex);
                        // Only nearestEnemy or partner gets -1. Any unit on the active board
                        // always gets 6.
                        unit.pendingAction = (nearestEnemy == unit || partner == unit) ? -1 : 6;
                        if (unit.map == Board.activeBoard)
                            unit.pendingAction = 6;
                        clearDuelPair();
                    }
                    // Both units gain a hit after every completed round, which feeds the fatigue
                    // penalty in selectDuelists.
                    unit1.consecutiveHits++;
                    unit.consecutiveHits++;
                    unit.lastHitTime = Clock.frameCount();
                    unit1.lastHitTime = Clock.frameCount();
                    airborne = false;
                    roundPending = true;
                }
                // A larger stat gap (roundIncrement) makes the round pass through its windows in
                // fewer calls.
                roundStep += roundIncrement;
                break;

            case 2:
                roundPhase = 0;
                break;

            default:
                break;
        }
    }
}

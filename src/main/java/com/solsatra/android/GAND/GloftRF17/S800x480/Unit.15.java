package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Most fields are static, so activeUnit, partner, player and the side-indexed arrays are shared by
 * every Unit. units, slotBusy and pickedUnits are indexed by map.side and 1 - map.side and need
 * two entries each.
 */
public final class Unit extends Ball implements Steerable {
    private static int holdTimer;
    private static Unit grabCandidate;
    public static Unit lastVictim;
    public static int targetX2;
    public static int targetY2;
    public static int targetIndex;
    private static boolean fastMove;
    public static Unit activeUnit;
    public static int actionMode;
    public static int actionStep;
    public static int chainCount;
    public static int dropX;
    public static int dropY;
    private static int ghostX;
    private static int ghostY;
    private static int actionType2;
    public static Unit leader;
    public static Unit chaseTarget;
    public static int lastAction;
    private static int targetSlot2;
    public static Unit nearestEnemy;
    public static Unit player;
    public static Unit partner;
    public static Unit backupUnit;
    public static int cooldown2;
    public static int idleCountB;
    public static Unit lastTarget;
    public static int hitFlag2;
    public static int offsetX;
    public static int offsetY;
    public static int aiMode = -1;
    public static boolean attacking;
    private static boolean grabTriggered;
    public static int lastSlot;
    private static long idleStartTime;
    private static int angleToTarget;
    public static long lastTimestamp;
    private static int[] frameTable2;
    private static boolean pushing;
    public static int targetIndex2;
    private static int stunCounter;
    public static Unit[] pickedUnits;
    public static Unit[] units;
    public static boolean[] slotBusy;
    public Board map;
    public Board world;
    public int slotIndex;
    private int actionCount;
    public int agilityStat;
    private int attackCount;
    public int chaseCount;
    private int ageTicks;
    public int freezeCounter;
    private int healCounter;
    private int specialCount;
    public int damageDealt;
    public int damageTaken;
    public int attackStat;
    public int ageCounter;
    private int actionPoints;
    public int animX;
    public int animY;
    private int stance2;
    private int aggression2;
    private int aimAngle;
    public int facing;
    protected int targetFacing;
    protected int targetX3;
    protected int targetY3;
    public int moveMode;
    public int cameraAngle;
    public int state2;
    public int subState;
    private long lastStepTime;
    public int attackIndex;
    private boolean turning;
    public boolean canAttack;
    public boolean hasOrder;
    public boolean retreating;
    public boolean escorting;
    public boolean falling;
    public boolean blocked2;
    private int queueRank;
    private boolean pendingPass;
    public boolean ballNear;
    private boolean flagged;
    public boolean active2;
    public int hitDelay;
    private boolean isRunning;
    public int animId;
    public int flags = 0;
    public int pendingAction = -1;
    public int fleeIndex = -1;
    public boolean isAuto = false;
    public int cellIndex = -1;
    public int attackStage = 0;

    public final void resetState() {
        if (this == activeUnit) {
            // Doubles the octant facing, so facing 3 gives aimAngle 6.
            aimAngle = facing << 1;
        }

        velX = 0;
        velY = 0;
        state2 = 0;
        subState = 0;
        // Faces the ball when actionType is 101, unless animId is 107.
        if (actionType == 101 && animId != 107) {
            facing = directionOctantCoarse(Ball.current.posX - posX, Ball.current.posY - posY);
        }

        targetFacing = facing;
        // flagged is consumed once, and action 40 starts only if active2 is set.
        if (flagged && active2) {
            flagged = false;
            this.setAction(40);
        } else {
            this.setAction(0);
        }

        if (active2) {
            followPlayer(this);
        }

        // partner is released only when it is this unit and active2 is set.
        if (this == partner && active2) {
            partner = null;
        }
    }

    public final void moveTo2(int x, int y, int mode, boolean immediate) {
        subState = 3;
        // aiMode is 3 for an immediate move and 2 otherwise.
        aiMode = !immediate ? 2 : 3;
        this.targetX3 = x;
        this.targetY3 = y;
        if (immediate) {
            // Runs before moveMode is set, so this step uses the previous mode.
            moveTowardTarget(this.targetX3, this.targetY3, true);
        }

        this.moveMode = mode;
        Game.distance(this.targetX3 - posX, this.targetY3 - posY);
        dampPosition();
    }

    // Writes the player's statistics, each clamped to 0..99, into the buffer.
    protected final void saveState(byte[] buffer) {
        // The buffer needs at least 14 bytes.
        int baseTime = Game.matchLength();
        if (baseTime > 120) {
            baseTime = 120;
        }

        byte offset = 0;
        int maxVal = animY != 0 ? animY : baseTime;
        // This byte and the next are not clamped, and the byte cast keeps only the low 8 bits.
        // maxVal is animY, or the match length capped at 120 when animY is 0.
        buffer[offset++] = (byte) (maxVal - animX);
        // Integer division at every step. For example, ageCounter 320000 at frameRate 25 gives
        // 10000, then 50000, then 2000, then 2.
        baseTime = (ageCounter >> 5) * 5 / Game.frameRate() / 1000;
        buffer[offset++] = (byte) baseTime;
        buffer[offset++] = (byte) Game.clamp(attackStat, 0, 99);
        buffer[offset++] = (byte) Game.clamp(actionPoints, 0, 99);
        buffer[offset++] = (byte) Game.clamp(actionCount, 0, 99);
        buffer[offset++] = (byte) Game.clamp(agilityStat, 0, 99);
        buffer[offset++] = (byte) Game.clamp(attackCount, 0, 99);
        buffer[offset++] = (byte) Game.clamp(chaseCount, 0, 99);
        buffer[offset++] = (byte) Game.clamp(damageTaken, 0, 99);
        buffer[offset++] = (byte) Game.clamp(healCounter, 0, 99);
        buffer[offset++] = (byte) Game.clamp(specialCount, 0, 99);
        buffer[offset++] = (byte) Game.clamp(damageDealt, 0, 99);
        buffer[offset++] = (byte) Game.clamp(ageTicks, 0, 99);
        buffer[offset++] = (byte) Game.clamp(freezeCounter, 0, 99);
    }

    public final void select() {
        // Does nothing when this unit is already active.
        if (activeUnit != this) {
            // The previous active unit loses its per-turn state before activeUnit switches.
            if (activeUnit != null) {
                lastTimestamp = Clock.now();
                activeUnit.fleeIndex = -1;
                activeUnit.attackIndex = -1;
                activeUnit.retreating = false;
                activeUnit.ballNear = false;
                activeUnit.turning = false;
                activeUnit.updateHighlight(false);
                activeUnit.attackStage = 0;
                actionMode = 0;
                activeUnit.pendingAction = -1;
            }

            retreating = true;
            activeUnit = this;
            lastStepTime = 0L;
            if (Board.matchState == 0 && !active2) {
                pendingAction = 1;
            }

            if (slotIndex != 0) {
                updateHighlight(false);
            }

            cellIndex = map.side;
            // frameTable2 is indexed by side and needs an entry for each value of map.side.
            frameTable2[cellIndex] = -1;
            attackStage = 0;
            actionMode = 0;
            pendingAction = -1;
            Game.showLabel(Game.playerLabel(map.side, slotIndex));
        }
    }

    public final void findTarget() {
        int minX = map.attacksRight ? Game.fieldX << 8 : -135168;
        int farX = Game.fieldY << 8;
        int nearX = Game.fieldWidth << 8;
        int limitX = Game.fieldLimit;
        int farZoneX = farX + 15360;
        int midZoneX = farX + 35840;
        int backZoneX = farX + 66560;
        Unit adjacent;
        // The scan order depends on the sign of posY. targetSlot2 records which pass found a unit
        // (2 first, 1 second, 3 third), not which zone it was, so the back zone can get slot 1 or
        // slot 3.
        if (this.posY > 0) {
            adjacent = scanForTarget(map.side, false, minX, midZoneX, nearX, 30720);
            if (adjacent == null) {
                adjacent = scanForTarget(map.side, false, minX, backZoneX, nearX, 20480);
                if (adjacent == null) {
                    adjacent = scanForTarget(map.side, false, minX, farZoneX, nearX, 20480);
                    if (adjacent != null) {
                        targetSlot2 = 3;
                    }
                } else {
                    targetSlot2 = 1;
                }
            } else {
                targetSlot2 = 2;
            }
        } else {
            adjacent = scanForTarget(map.side, false, minX, midZoneX, nearX, 30720);
            if (adjacent == null) {
                adjacent = scanForTarget(map.side, false, minX, farZoneX, nearX, 20480);
                if (adjacent == null) {
                    adjacent = scanForTarget(map.side, false, minX, backZoneX, nearX, 20480);
                    if (adjacent != null) {
                        targetSlot2 = 3;
                    }
                } else {
                    targetSlot2 = 1;
                }
            } else {
                targetSlot2 = 2;
            }
        }

        // Fallback when no zone scan finds a unit: targetSlot2 is forced to 2 and targetIndex to
        // -1.
        if (adjacent == null) {
            targetIndex = -1;
            targetSlot2 = 2;
            int chaseRange = Game.halfLength << 8 << 1;
            leader = this.map.players[this.map.nearestPlayer(targetX2, targetY2, true, true, false, false)];
            int bestDist = -1;

            // Falls back to the last teammate (other than this one) close enough to the goal line.
            for (int i = 1; i < 11; i++) {
                int cx = this.map.attacksRight ? Game.halfLength - 8 : -Game.halfLength + 8;
                int dx = (cx << 8) - this.map.players[i].posX;
                int dy = 0 - map.players[i].posY;
                int dist = Game.distance(dx, dy) >> 8;
                if (dist < chaseRange && i != slotIndex) {
                    // bestDist holds a player index, not a distance. A later index overwrites an
                    // earlier one, so the highest qualifying index wins, and slot 0 is never
                    // considered.
                    bestDist = i;
                }
            }

            if (bestDist != -1) {
                adjacent = this.map.players[bestDist];
            }
        }

        if (adjacent != null) {
            targetX2 = adjacent.posX;
            targetY2 = adjacent.posY;
            int goalDist;
            if (this.map.attacksRight) {
                goalDist = FixedMath.abs(135168 - adjacent.posX);
            } else {
                goalDist = FixedMath.abs(-135168 - adjacent.posX);
            }

            int leadX;
            // The lead along the attack direction is 15360 when the unit is more than 25600 from
            // the goal X. Otherwise it is half the gap, so a gap of 10000 gives 5000.
            if (goalDist > (25 << 8) * 4) {
                leadX = (15 << 8) * 4;
            } else {
                leadX = goalDist / 2;
            }

            // The vertical offset is a twentieth of the gap to the ball, so a gap of 4000 gives
            // 200.
            int shiftY = FixedMath.abs(Ball.current.posY - adjacent.posY) / 20;
            boolean flip;
            // flip is set in the positive-posY half when attacking right, or in the negative half
            // when attacking left. A posY of exactly 0 never flips.
            if ((this.posY <= 0 || !this.map.attacksRight) && (this.posY >= 0 || this.map.attacksRight)) {
                flip = false;
            } else {
                flip = true;
            }

            if (this.map.attacksRight) {
                targetX2 = Game.clamp(adjacent.posX + leadX, Game.fieldX << 8, 135168);
            } else {
                targetX2 = Game.clamp(adjacent.posX - leadX, -135168, -Game.fieldX << 8);
            }

            if (flip) {
                shiftY = -shiftY;
            }

            // Keeps targetY2 within ±|farX| whatever the sign of Game.fieldY.
            targetY2 = Game.clamp(adjacent.posY + shiftY, -FixedMath.abs(farX), FixedMath.abs(farX));
            leader = adjacent;
        }

        // The jitter is added last, so it also applies to the fallback target and to a
        // targetX2/targetY2 left over from an earlier call.
        int spread = lerpScaled(cameraAngle, 3840, 0);
        targetX2 += Game.random(-spread, spread);
        targetY2 += Game.random(-spread, spread);
    }

    public final void beginTurn() {
        hitFlag2 = -1;
        lastAction = -1;
        Board.home.busy = false;
        Board.away.busy = false;
        if (!isAuto) {
            Board.away.resetAi();
        }

        if ((Ball.mode == 9 || Ball.mode == 1) && player != null && player != this && player.isInRegion() && player.map.side != this.map.side) {
            Game.playSound(80);
        }

        targetIndex2 = -1;
        pushing = false;
        Game.passChain = 0;
        Game.passChainTimer = 0;
        Game.passChainTime = 0L;
        idleStartTime = 0L;
        if (this != player) {
            if (this.map.side == 0) {
                Game.tutorialStep = 0;
            }

            if (map.side != Board.focusUnit.map.side && Board.eventType != 8) {
                Board.eventType = -1;
            }

            // markerTimers holds 11 entries per side, so side 1 starts at index 11 and the array
            // needs 22 entries.
            Game.markerTimers[this.slotIndex + this.map.side * 11] = 30;
            attackStat++;
        }

        if (player != null && player.map.side != this.map.side) {
            Game.possessionTime = 0;
        }

        fastMove = false;
        int i;
        // The own side's slot is freed only if this unit holds it or is not blocked2. The other
        // side's slot is always freed below.
        if (units[map.side] != null) {
            if (units[map.side] == this || !blocked2) {
                if (units[map.side] == this) {
                    Game.playSound(88);
                }

                slotBusy[map.side] = false;
                units[map.side] = null;
            }
        }

        // Checked before units[1 - map.side] is emptied below.
        if (units[world.side] != null) {
            Game.playSound(189);
        }

        slotBusy[1 - map.side] = false;
        units[1 - map.side] = null;
        Board.pendingEvent = -1;
        // The previously active unit loses active2 and becomes player before this unit takes over
        // as nearestEnemy further down.
        if (nearestEnemy != null) {
            nearestEnemy.active2 = false;
            player = nearestEnemy;
        }

        lastStepTime = 0L;
        pendingAction = -1;
        if (lastTarget != null && map.side != lastTarget.map.side) {
            lastTarget = null;
        }

        if (slotIndex == lastSlot || activeUnit != null && map != activeUnit.map) {
            lastSlot = -1;
        }

        active2 = true;
        nearestEnemy = this;
        if (isEngaged2()) {
            setAction(0);
            Ball.recoverUntil = Clock.now();
        }

        cooldown2 = 0;
        // A pending attack turns into a grab only for the recorded victim while a candidate
        // exists. The attack record is cleared either way.
        if (attacking) {
            if (this == lastVictim && grabCandidate != null) {
                grabTriggered = true;
                if (state2 == 0) {
                    state2 = 1;
                }

                holdTimer = 0;
            }

            grabCandidate = null;
            lastVictim = null;
            attacking = false;
        } else if (player != null && player.map.side == 1 && map.side == 0 && Game.distance(posX - player.posX, posY - player.posY) < 7680) {
            grabTriggered = true;
            if (state2 == 0) {
                state2 = 1;
            }

            holdTimer = 0;
        }

        if (partner != null) {
            if (activeUnit != null && partner == activeUnit && map.side != activeUnit.map.side) {
                stunCounter = 20;
            }

            partner = null;
            cooldown2 = 3;
        }

        if (map.control == 0) {
            select();
        }

        clearSelection();
        i = 0;

        // Clears orders on the same slot of both teams. The loop is skipped when this unit is the
        // focus unit and matchState is not 0.
        while (i < 11) {
            Unit[] ownUnits = world.players;
            if (i != 0) {
                int control = map.control;
            }

            Unit ownUnit = Board.home.players[i];
            if (Board.focusUnit != this || Board.matchState == 0) {
                ownUnit.fleeIndex = -1;
                ownUnit.attackIndex = -1;
                ownUnit.pendingAction = -1;
                ownUnit.turning = false;
                if (ownUnit.hasOrder) {
                    ownUnit.hitDelay = 0;
                    ownUnit.map.slotDirty[ownUnit.slotIndex] = true;
                    ownUnit.hasOrder = false;
                }

                Unit grassUnit = Board.away.players[i];
                grassUnit.fleeIndex = -1;
                grassUnit.attackIndex = -1;
                grassUnit.pendingAction = -1;
                if (grassUnit.hasOrder) {
                    grassUnit.hitDelay = 0;
                    grassUnit.map.slotDirty[grassUnit.slotIndex] = true;
                    grassUnit.hasOrder = false;
                }
            }

            ++i;
        }

        if (player != null && player.map.side == this.map.side && isNeighborFlagged()) {
            Board.eventUnit = this;
            if (Board.home.controlMode == 1) {
                Game.showMessage(205);
            } else {
                Game.showMessage(206);
            }

            Board.triggerEvent(6, 1 - this.map.side, posX, posY);
            Game.playSound(100);
            Game.addStat(map.side, 5);
        }

        map.refresh();
        world.refresh();
        // A unit in state2 1 gets its move target set to where it stands.
        if (state2 == 1) {
            targetX3 = posX;
            targetY3 = posY;
        }

        // Turns toward the stick direction when it differs from the current run direction.
        if (map == Board.home && Game.touchMode && Game.isStickActive()) {
            int moveDir = Game.direction16(velX, velY);
            int stickDir = Game.direction16(Game.stickX, Game.stickY);
            // Reacts only when the stick is more than 4 sectors away from the run direction.
            if (Math.abs(Game.directionDelta(moveDir, stickDir)) > 4) {
                // The stick direction is one of 16 sectors, and halving maps it onto the 8
                // facings. For example, sector 13 becomes facing 6.
                targetFacing = stickDir / 2;
                int turn = wrapDelta7(facing, targetFacing);
                // Any turn other than one octant starts from rest, so the rescaling below then
                // works on zero velocity.
                if (turn != 1 && turn != -1) {
                    velX = 0;
                    velY = 0;
                }

                boolean clockwise = Game.directionDelta(moveDir, stickDir) >= 0;
                if (facing != 0 && facing != 4) {
                    if (facing == 2 || facing == 6) {
                        // Diagonal-to-axis case. 362/512 is about 0.707, so a speed of 1000 along
                        // one axis becomes 707 on each axis, and the 0.8 factor below brings it to
                        // 565.
                        velX = velX * 362 >> 9;
                        if (turn == -1) {
                            velY = -velX;
                        } else {
                            velY = velX;
                        }

                        velX = (velX << 3) / 10;
                        velY = (velY << 3) / 10;
                    } else if (facing != 1 && facing != 5) {
                        if (facing == 3 || facing == 7) {
                            if (turn == -1) {
                                // Axis-to-diagonal case. Multiplying by 256/362 and then doubling
                                // is about 1.414, so 707 becomes 998, and the 0.8 factor below
                                // brings it to 798.
                                velX = (velX << 8) / 362 << 1;
                                velY = 0;
                            } else {
                                velX = 0;
                                velY = (velY << 8) / 362 << 1;
                            }

                            velX = (velX << 3) / 10;
                            velY = (velY << 3) / 10;
                        }
                    } else {
                        if (turn == -1) {
                            velX = 0;
                            velY = (velY << 8) / 362 << 1;
                        } else {
                            velX = (velX << 8) / 362 << 1;
                            velY = 0;
                        }

                        velX = (velX << 3) / 10;
                        velY = (velY << 3) / 10;
                    }
                } else {
                    velY = velY * 362 >> 9;
                    if (turn == -1) {
                        velX = velY;
                    } else {
                        velX = -velY;
                    }

                    // (v << 2) / 5 is the same 0.8 slowdown as (v << 3) / 10 in the other
                    // branches.
                    velX = (velX << 2) / 5;
                    velY = (velY << 2) / 5;
                }

                boolean allowSharp;
                // Net effect: a three-octant turn is kept whenever active2 is set and cut to two
                // octants otherwise. The state2, ballNear and canAttack clause only matters for
                // turns other than ±3, where the cut changes nothing.
                if ((!active2 || state2 != 1 || !ballNear && !canAttack) && (turn != 3 && turn != -3 || !active2)) {
                    allowSharp = false;
                } else {
                    allowSharp = true;
                }

                if (!allowSharp) {
                    if (turn == 3) {
                        turn = 2;
                    } else if (turn == -3) {
                        turn = -2;
                    }
                }

                // Only rotates the facing by the (possibly cut) turn. There is no run action,
                // velocity change or pass.
                if ((escorting || falling) && !active2 && this.map.control == 1) {
                    facing = facing + turn & 7;
                } else {
                    int leadFrames;
                    if (clockwise) {
                        isRunning = true;
                        setAction(7);
                        if (active2) {
                            switch (stance2) {
                                case 0:
                                    leadFrames = 4;
                                    break;
                                case 1:
                                case 2:
                                default:
                                    leadFrames = 6;
                                    break;
                                case 3:
                                    leadFrames = 8;
                            }
                        } else {
                            leadFrames = 12;
                        }
                    } else {
                        isRunning = true;
                        setAction(6);
                        if (active2) {
                            switch (stance2) {
                                case 0:
                                    leadFrames = 4;
                                    break;
                                case 1:
                                case 2:
                                default:
                                    leadFrames = 6;
                                    break;
                                case 3:
                                    leadFrames = 8;
                            }
                        } else {
                            leadFrames = 12;
                        }
                    }

                    // Snaps to the stick facing whatever turn was computed, so both the run and
                    // the pass follow the stick.
                    facing = targetFacing;
                    if (active2) {
                        setVelocityDir8(1280, facing);
                        // Scales the lead by Settings.speedFactor over 20. For example, 6 frames
                        // at a factor of 30 become 9.
                        leadFrames = leadFrames * Settings.speedFactor / 20;
                        // Sends the ball to where the unit will be after leadFrames steps at its
                        // new velocity, shifted by offsetX and offsetY.
                        Ball.passTo(this.posX + this.velX * leadFrames + offsetX, this.posY + this.velY * leadFrames + offsetY, leadFrames);
                    }

                    attackStage = 0;
                    state2 = 0;
                }
            }
        }

        leader = null;
        chaseTarget = null;
    }

    public final void endTurn() {
        if (!isAuto) {
            Board.away.resetAi();
        }

        // Only the unit held in nearestEnemy releases the ball lock, and the pause as well when it
        // is in slot 0.
        if (nearestEnemy == this) {
            if (slotIndex == 0) {
                Ball.setPaused(false);
            }

            Ball.locked = false;
        }

        if (slotIndex != 0) {
            backupUnit = nearestEnemy;
        }

        active2 = false;
        // Hands nearestEnemy to player before nearestEnemy is cleared. When it is null, player
        // keeps its old value.
        if (nearestEnemy != null) {
            player = nearestEnemy;
        }

        nearestEnemy = null;
        partner = null;
        idleCountB = 0;
        // actionMode 3 survives the end of a turn together with its step and chain counts.
        if (actionMode != 3) {
            actionMode = 0;
            actionStep = 0;
            chainCount = 0;
        }
    }

    public final void updateQueue() {
        // The active unit does nothing while its partner is another unit.
        if (this == activeUnit && partner != null && partner != this) {
            return;
        }

        // The pick runs only while blocked2 is clear. After that, repeat calls reach only the
        // isAuto update.
        if (!blocked2) {
            // Only one unit per side is picked, and the previous pick loses blocked2 first.
            if (pickedUnits[map.side] != null) {
                pickedUnits[map.side].blocked2 = false;
            }

            blocked2 = true;
            queueRank = 1;
            pickedUnits[map.side] = this;
            map.passCounter = 0;
            if (!ballNear) {
                attackStage = 0;
                ballNear = false;
            }

            pendingPass = true;
            if (map.autoPlay) {
                if (leader != null && map.controlMode == 1) {
                    map.setPlan(actionType2);
                    map.pressX = ghostX;
                    map.pressY = ghostY;
                    map.aimX = map.pressX;
                    map.aimY = map.pressY;
                    int direction = directionOctant(dropX - posX, dropY - posY);
                    // Turns only under map.control 0, and only when the facing differs from the
                    // drop direction.
                    if (map.control == 0 && wrapDelta7(facing, direction) != 0) {
                        setTargetFacing(direction);
                    }
                } else {
                    map.setPlan(2);
                    int direction = directionOctant(map.aimX - posX, map.aimY - posY);
                    // Falls back to plan 0 when the aim point lies behind or is covered by neither team.
                    if ((map.attacksRight ? direction <= 0 || direction > 3 : direction <= 4 || direction > 7)
                            || !map.isCovered(map.aimX, map.aimY) && !world.isCovered(map.aimX, map.aimY)) {
                        map.setPlan(0);
                        direction = directionOctant(map.aimX - posX, map.aimY - posY);
                    }

                    if (map.control == 0 && wrapDelta7(facing, direction) != 0) {
                        setTargetFacing(direction);
                    }
                }
            }
        }

        if (this.isAuto) {
            updateState(-1);
        }

    }

    public final boolean rollRetreat() {
        // isAttacker is true when the ball's targetX lies behind this unit relative to its attack
        // direction.
        boolean isAttacker = false;
        if (map.attacksRight) {
            if (Ball.current.targetX < posX) {
                isAttacker = true;
            }
        } else if (Ball.current.targetX > posX) {
            isAttacker = true;
        }

        // Percent chance. Under control 1 it is 100 when isAttacker and 0 without flag 32. Other
        // units get 40 in aiMode 1, values derived from aggression2, or 0.
        int chance;
        if (this.map.control == 1) {
            if (isAttacker) {
                chance = 100;
            } else if ((flags & 32) != 0) {
                chance = lerpScaled(aggression2, 35, 70);
            } else {
                chance = 0;
            }
        } else if (isAttacker) {
            if (aiMode == 1) {
                chance = 40;
            } else {
                chance = lerpScaled(aggression2, 5, 20);
            }
        } else if ((flags & 32) != 0) {
            chance = lerpScaled(aggression2, 5, 25);
        } else {
            chance = 0;
        }

        return Game.random(0, 99) < chance;
    }
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

/**
 * Static fields hold state shared by all units, such as the current target, partner and step
 * counters. Instance fields hold one unit's ratings and action state.
 */
public final class Unit extends Ball implements Steerable {
    public static boolean skipCheck;
    public static int actionStep;
    public static Unit pendingTarget;
    public static int cooldown2;
    public static Unit nearestEnemy;
    private static int targetSlot2;
    public static Unit player;
    public static Unit partner;
    private static boolean attackPending;
    private static long lastActionTime;
    public static int chainCount;
    public static int offsetX;
    public static int offsetY;
    private static int animState;
    public static int rangeLimit2;
    public int aggression;
    private int aggression2;
    private int anchorX3;
    private int anchorY3;
    public int armor;
    private int actionCount;
    private int attackCount;
    private int baseSpeed2;
    private int blockAnim;
    private int buffTimer;
    private int composure;
    private int damage;
    private int damageTaken2;
    public int defense;
    public int distance;
    public int facing;
    public int flags = 0;
    public int health;
    private int healCounter;
    public int heading2;
    private int idleAnim;
    private int lastSpeed;
    public Board map;
    public int morale;
    public int animId;
    public int patience;
    public int pendingAction = -1;
    public int role;
    public int slotIndex;
    private int specialCount;
    private int stance3;
    public int state2;
    public int subState;
    protected int targetFacing;
    public Board world;

    /**
     * Advances the current action. While the animation plays it keeps the ball with the unit or
     * releases it. When the animation completes it launches the ball according to state2 and
     * resets the shared counters.
     */
    private void updateAction() {
        int i2 = getStepSize();
        int i3 = GameState.vectorLength(Ball.current.prevPosX - this.posX, Ball.current.prevPosY - this.posY);
        if (this.state2 == 4 && ((this.animId == 26 || this.animId == 25 || this.animId == 166 || this.animId == 165) && this.animTime == i2 - 1)) {
            Ball.current.velY = 0;
            Ball.current.velX = 0;
        } else if (this.distance > i3) {
            // Velocity is cleared only when the ball first enters mode 7, not on every frame it
            // stays there.
            if (Ball.mode != 7) {
                Ball.current.velY = 0;
                Ball.current.velX = 0;
            }
            Ball.mode = 7;
            if (this.state2 != 4 || this.map.longPlay) {
                if (Ball.mode != 7) {
                    Ball.current.posX = Ball.current.prevPosX;
                    Ball.current.posY = Ball.current.prevPosY;
                }
                // distance only ever shrinks here, so it holds the closest approach to the ball's
                // previous position.
                this.distance = i3;
                this.heading2 = directionOctant(Ball.current.prevPosX - this.posX, Ball.current.prevPosY - this.posY);
            } else {
                // The kick direction depends on which side the kicking animation strikes from
                int i4 = this.facing;
                if (this.animId == 19 || this.animId == 21 || this.animId == 25 || this.animId == 111 || this.animId == 156 || this.animId == 160 || this.animId == 166 || this.animId == 165) {
                    // Adding or subtracting 2 turns a quarter of the eight octants. The & 7 keeps
                    // the result in 0..7 even when negative, so facing 1 minus 2 gives 7.
                    i4 = (this.facing + 2) & 7;
                } else if (this.animId == 20 || this.animId == 22 || this.animId == 26 || this.animId == 112 || this.animId == 157 || this.animId == 159) {
                    i4 = (this.facing - 2) & 7;
                } else if (this.animId == 27 || this.animId == 28 || this.animId == 167 || this.animId == 168) {
                    i4 = (this.facing - 4) & 7;
                }
                setVelocityDir8(2048, i4);
                // The ball is pinned to the unit's offset only outside the tutorial.
                if (Board.tutorialStage == 0) {
                    Ball.current.posX = this.posX + offsetX;
                    Ball.current.posY = this.posY + offsetY;
                }
            }
        }
        if (this.animId == 13 || this.animId == 47 || this.animId == 50) {
            int i5 = this.animId == 13 ? 14336 : this.animId == 47 ? 12544 : 9728;
            if (this.animTime < i2) {
                // Eases the ball height from lastSpeed toward i5 over i2 + 1 steps. With i5 =
                // 14336, lastSpeed = 18432, i2 = 3 and animTime = 1, posH = 14336 + 4096 * 2 / 4 =
                // 16384. It never reaches i5 inside this branch, so the else branch sets it
                // exactly.
                Ball.current.posH = i5 + (((this.lastSpeed - i5) * ((i2 + 1) - this.animTime - 1)) / (i2 + 1));
                if (this.distance < 1280) {
                    setVelocityDir8(1280, this.facing);
                    Ball.current.posX = this.posX + offsetX;
                    Ball.current.posY = this.posY + offsetY;
                }
            } else {
                setVelocityDir8(1280, this.facing);
                Ball.current.posH = i5;
                Ball.current.posX = this.posX + offsetX;
                Ball.current.posY = this.posY + offsetY;
            }
        }
        // The action resolves when animTime reaches the step size. It also resolves in state 4 if
        // animTime overshoots. A zero-length animation resolves through animCount, which is set in
        // the final else, so it finishes on the next call instead of never.
        if (this.animTime == i2 && i2 != 0 || this.animCount > 0 || (this.animTime >= i2 && i2 != 0 && this.state2 == 4)) {
            this.animCount = 0;
            // actionStep is read before it is cleared, because the volume loop below scales by it.
            int i6 = actionStep;
            actionStep = 0;
            chainCount = 0;
            if (Board.tutorialStage != 0 && Board.tutorialProgress > 4) {
                Board.tutorialTarget = -1;
                Board.tutorialActive = false;
                GameState.cameraSpeed = 0.5f;
                if (GameState.matchMode == 99) {
                    if (Board.userTeam.mirrored) {
                        GameState.moveCamera(false, GameState.cameraPosX1, GameState.cameraPosY1, 18, -1);
                    } else {
                        GameState.moveCamera(false, GameState.cameraPosX2, GameState.cameraPosY2, 18, -1);
                    }
                } else {
                    GameState.resetCamera(true);
                }
            }
            if (Ball.blocked && Board.activeUnit == this) {
                endTurn();
                Ball.blocked = false;
                // The Y clamp keeps a released ball within ±86271 before its height is reset.
                Ball.current.posY = GameState.clamp(Ball.current.posY, -86271, 86271);
                Ball.current.posH = 14336;
                if (this.state2 == 3) {
                    Ball.startFlight(0, this.anchorX3, this.anchorY3, 0, -1, -1);
                    GameState.addTeamStat(this.map.teamId, 10);
                    this.attackCount++;
                }
            } else if (this.animId == 13) {
                this.velY = 0;
                this.velX = 0;
                endTurn();
                if (this.state2 == 2 || this.state2 == 3) {
                    Ball.startFlight(0, this.anchorX3, this.anchorY3, 0, -1, -1);
                    GameState.addTeamStat(this.map.teamId, 10);
                    this.attackCount++;
                    GameState.playEffect(201);
                } else if (this.state2 == 4) {
                    Ball.bonusPower = this.world.isInArea(this.posX, this.posY) ? this.blockAnim : this.idleAnim;
                    Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                    GameState.addTeamStat(this.map.teamId, 0);
                    this.healCounter++;
                    if (checkRoutePosition()) {
                        this.specialCount++;
                        GameState.addTeamStat(this.map.teamId, 1);
                    }
                    for (int i7 = 14; i7 <= 16; i7++) {
                        GameState.stopSound(i7);
                    }
                    GameState.playEffect(200);
                }
            } else {
                endTurn();
                if (this.state2 == 2) {
                    Ball.bonusPower = 0;
                    if ((this.flags & 8) != 0) {
                        Ball.bonusPower = BBAttack.hudOffsetY - ((100 - this.morale) / 5);
                    }
                    Ball.startFlight(0, this.anchorX3, this.anchorY3, 0, -1, -1);
                    GameState.addTeamStat(this.map.teamId, 10);
                    this.attackCount++;
                    GameState.playEffect(201);
                } else if (this.state2 == 3) {
                    GameState.outsideBox = false;
                    // Negating X when mirrored lets one comparison serve both ends. The box limits
                    // are shifted by 8 to match position units.
                    if ((this.map.mirrored ? -this.posX : this.posX) < (-GameState.boxLimitX) << 8 && (this.posY < GameState.boxLimitTop << 8 || this.posY > GameState.boxLimitBottom << 8)) {
                        GameState.outsideBox = true;
                    }
                    if (this.slotIndex == 0) {
                        if (this.animId == 110) {
                            Ball.bonusPower = 2;
                            Ball.startFlight(9, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        } else {
                            // skipCheck is true only for the duration of this startFlight call. It
                            // is cleared after both branches.
                            skipCheck = true;
                            Ball.startFlight(1, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        }
                        skipCheck = false;
                    } else if (this.pendingAction == 4) {
                        this.pendingAction = -1;
                        GameState.addTeamStat(this.map.teamId, 0);
                        Ball.startFlight(1, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                    } else if (actionStep == 12 && isInRegion()) {
                        Ball.bonusPower = 2;
                        Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                    } else if (!isInRegion() || this.health >= 16) {
                        // rangeLimit2 is also compared on the mirrored side, so both teams use the
                        // same depth.
                        if (!this.map.mirrored ? this.posX < rangeLimit2 << 8 : this.posX > (-rangeLimit2) << 8) {
                            Ball.bonusPower = this.damage;
                            Ball.startFlight(9, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        } else {
                            Ball.startFlight(1, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        }
                    } else {
                        int i8 = 0;
                        int i9 = 5120;
                        // Any targetSlot2 outside 1..3 keeps i8 = 0 and i9 = 5120. Flag bit 2
                        // lowers i8 by 40 in each case.
                        switch (targetSlot2) {
                            case 1:
                                if ((this.flags & 2) != 0) {
                                    i8 = 180;
                                    i9 = 5120;
                                    break;
                                } else {
                                    i8 = 220;
                                    i9 = 5120;
                                    break;
                                }
                            case 2:
                                if ((this.flags & 2) != 0) {
                                    i8 = 150;
                                    i9 = 5120;
                                    break;
                                } else {
                                    i8 = 190;
                                    i9 = 5120;
                                    break;
                                }
                            case 3:
                                if ((this.flags & 2) != 0) {
                                    i8 = 120;
                                    i9 = 3840;
                                    break;
                                } else {
                                    i8 = 160;
                                    i9 = 3840;
                                    break;
                                }
                        }
                        int i10 = this.anchorX3;
                        int i11 = this.anchorY3;
                        // The side sign depends on which half of the pitch the unit stands in,
                        // flipped for a mirrored map.
                        int i12 = this.map.mirrored ? this.posY > 0 ? 1 : -1 : this.posY <= 0 ? 1 : -1;
                        Ball.startFlight(9, i10, i11, i9, i8, i12);
                    }
                    if (this.pendingAction != 4) {
                        GameState.addTeamStat(this.map.teamId, 10);
                    }
                    this.attackCount++;
                    if (this.animId != 110 && this.animId != 124 && this.animId != 46) {
                        GameState.playEffect(201);
                    }
                } else if (this.state2 == 4) {
                    Ball.bonusPower = this.world.isInArea(this.posX, this.posY) ? this.armor : this.baseSpeed2;
                    // Flag bit 4 allows the alternative flight. Control type 0 needs actionStep of
                    // at least 6, and control type 1 relies on a random roll.
                    if ((this.flags & 4) != 0 && ((this.map.controlType == 0 && actionStep >= 6) || (this.map.controlType == 1 && GameState.randomInt(0, 1) == 0))) {
                        if ((this.flags & 2) == 0 || this.buffTimer <= 0 || GameState.randomInt(0, 2) != 0) {
                            Ball.startFlight(8, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        } else if (Board.tutorialStage == 7) {
                            Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, 0);
                        } else {
                            Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, 150, 0);
                        }
                    } else {
                        if ((this.flags & 2) != 0 && this.buffTimer > 0 && GameState.randomInt(0, 1) == 0) {
                            Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, 150, 0);
                        }
                        if (Board.tutorialStage == 7) {
                            Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, 0);
                        } else {
                            Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
                        }
                    }
                    if (this.anchorY3 >= 9216 || this.anchorY3 <= -9216) {
                        GameState.randomInt(0, 1);
                    } else {
                        GameState.randomInt(0, 100);
                    }
                    int i13;
                    if ((this.flags & 4) != 0) {
                        i13 = 157;
                    } else if ((this.flags & 2) != 0) {
                        i13 = 160;
                    } else if (this.anchorY3 > -9216 && this.anchorY3 < 9216) {
                        GameState.randomInt(0, 1);
                        i13 = 160;
                    } else if (GameState.randomInt(0, 1) == 0) {
                        i13 = 159;
                    } else {
                        i13 = 161;
                    }
                    Board board = this.map;
                    int i14 = this.posX;
                    int i15 = this.posY;
                    int iAB = board.toLocal(i14);
                    int iAB2 = board.toLocal(i15);
                    // Position is converted to the board's local frame. Inside the area this
                    // overrides any earlier commentary choice with 152.
                    if (iAB >= -Board.areaDepth && iAB2 >= Board.areaTop && iAB2 <= Board.areaBottom) {
                        i13 = 152;
                    }
                    if (i13 != -1) {
                        GameState.playCommentary(i13);
                    }
                    GameState.markPosition(Ball.current.posX, Ball.current.posY, Ball.current.posH);
                    GameState.addTeamStat(this.map.teamId, 0);
                    this.healCounter++;
                    if (checkRoutePosition()) {
                        this.specialCount++;
                        GameState.addTeamStat(this.map.teamId, 1);
                    }
                    for (int i16 = 14; i16 <= 16; i16++) {
                        GameState.stopSound(i16);
                    }
                    GameState.playEffect(200);
                }
            }
            // longPlay must be computed after startFlight has set Ball.mode. It is copied to world
            // so both boards agree, and Ball.lastStep is only cleared after being read.
            this.map.longPlay = (Ball.mode == 9 || Ball.mode == 1) && Ball.lastStep >= 30720 && (this.slotIndex != 0 || this.map.toLocal(Ball.current.targetX) > -4);
            this.world.longPlay = this.map.longPlay;
            Board.lastTeamId = this.map.teamId;
            Ball.lastStep = 0;
            for (int i17 = 14; i17 <= 19; i17++) {
                // The floor of 4 keeps at least a third of base volume: 4 / 12. A value of 12
                // gives full base volume.
                if (i6 < 4) {
                    i6 = 4;
                }
                GameState.setVolume(i17, (GameState.getBaseVolume(i17) * i6) / 12);
            }
            // The tutorial ends once its progress passes 4. The message is shown once, guarded by
            // tutorialShown.
            if (Board.tutorialStage != 0 && Board.tutorialProgress > 4) {
                Board.tutorialStage = 0;
                if (!GameState.tutorialShown) {
                    GameState.tutorialShown = true;
                    GameState.showMessage(GameState.buildMessage(142, (JSONObject) null), false);
                    GameState.messageVisible = true;
                    GameState.pauseGame();
                }
            }
        } else if (i2 == 0) {
            this.animCount++;
        }
    }

    private boolean canEngage() {
        if (Board.tutorialStage == 0 && nearestEnemy != null && Ball.mode != 3) {
            int i2 = this.distance;
            // Engage range from aggression: 98 gives 6, so 6 << 8 + 2048 = 3584. 50 gives 3, so
            // 2816. Aggression under 50 is forced back to 3 below.
            int i3 = ((this.aggression - 50) / 16) + 3;
            Unit unit = null;
            if (nearestEnemy != null) {
                unit = nearestEnemy;
            } else if (partner != null) {
                unit = partner;
            }
            // unit is never null here, because the outer check requires nearestEnemy. The allowed
            // enemy health depends on controlType and difficulty. Difficulty above 3 on
            // controlType 1, or above 2 on controlType 0, always passes.
            boolean z = this.map.controlType == 0 ? GameState.difficulty > 2 ? true : unit.health > -2 : GameState.difficulty == 0 ? unit.health > 2 : GameState.difficulty == 1 ? unit.health > -2 : GameState.difficulty == 2 ? unit.health > -8 : GameState.difficulty == 3 ? unit.health > -8 : true;
            if (!z || this.aggression < 50) {
                i3 = 3;
            }
            if (this.map.controlType == 1 && nearestEnemy.state2 == 0 && i3 < 3) {
                i3 = 4;
            }
            // The required approach angle gets stricter the less aggressive the unit is
            return (i2 < (i3 << 8) + 2048 || (this.slotIndex == 0 && this.distance < 4608))
                    && nearestEnemy.map.teamId != this.map.teamId
                    && (nearestEnemy.slotIndex != 0 || (nearestEnemy.state2 != 8 && nearestEnemy.state2 != 7 && nearestEnemy.state2 != 14 && nearestEnemy.state2 != 5))
                    && (Clock.now() - lastActionTime > 4000 || ((this.flags & 32) != 0 && this.map.isInArea(this.posX, this.posY)))
                    && (cooldown2 > lerpScaled(this.patience, 35, 25) || this.slotIndex == 0)
                    && (nearestEnemy != null && nearestEnemy.role == -1 && this.state2 == 0 ? true
                    : this.aggression > 90 ? ((nearestEnemy.facing + 4) & 7) != directionOctant(this.posX - nearestEnemy.posX, this.posY - nearestEnemy.posY)
                    : (this.aggression > 80 && this.aggression <= 90) || nearestEnemy.state2 == 0 ? !isFacing((nearestEnemy.facing + 4) & 7, directionOctant(this.posX - nearestEnemy.posX, this.posY - nearestEnemy.posY))
                    : this.aggression > 65 && this.aggression <= 80 ? !isFacing((nearestEnemy.facing + 4) & 7, directionOctant(this.posX - nearestEnemy.posX, this.posY - nearestEnemy.posY)) && !nearestEnemy.isNear(this.posX, this.posY)
                    : this.aggression <= 65 ? !isOutOfRange((nearestEnemy.facing + 4) & 7, directionOctant(this.posX - nearestEnemy.posX, this.posY - nearestEnemy.posY)) : false);
        }
        // Engagement is never allowed during the tutorial, without an enemy, or in ball mode 3.
        return false;
    }

    private void startPursuit() {
        // Pursuit is abandoned for a missing or friendly enemy, or a slot-0 enemy already in state
        // 7.
        if (nearestEnemy == null || nearestEnemy.map.teamId == this.map.teamId || (nearestEnemy.slotIndex == 0 && nearestEnemy.state2 == 7)) {
            this.subState = 0;
            return;
        }
        // A slot-0 unit inside its own area plans orders instead of taking action 14.
        if (this.slotIndex == 0 && this.map.isInArea(this.posX, this.posY)) {
            this.facing = this.heading2;
            this.targetFacing = this.facing;
            planOrders(true);
            animState = -2;
            return;
        }
        this.facing = this.heading2;
        this.targetFacing = this.facing;
        setAction(14);
        this.velX = 0;
        this.velY = 0;
        GameState.addTeamStat(this.map.teamId, 11);
        this.actionCount++;
        // State 5 marks the pursuit action as started, after velocity was zeroed so the unit stops
        // in place.
        this.state2 = 5;
    }

    private void showTerrainHint() {
        if (this.map.isInArea(this.posX, this.posY)) {
            GameState.playCommentary(51);
        } else if (this.map.mirrored ? this.posX < 0 : this.posX > 0) {
            GameState.playCommentary(52);
        }
    }

    private void updateAi5() {
        boolean z = false;
        // A slot-0 unit with no partner and no opposing enemy has nothing to contest. It only
        // finishes any pending attack and resets subState.
        if (this.slotIndex == 0 && partner == null && (nearestEnemy == null || nearestEnemy.map.teamId == this.map.teamId)) {
            if (attackPending && this.distance <= 1536 || partner == null && nearestEnemy == null) {
                beginTurn();
                attackPending = false;
                // If the next step would cross ±132608, X snaps to that limit on the unit's
                // current side.
                if (this.posX + this.velX >= 132608 || this.posX + this.velX <= -132608) {
                    this.posX = this.posX > 0 ? 132608 : -132608;
                }
            }
            this.subState = 0;
            return;
        }
        if (this.slotIndex == 0) {
            if (this.map.isInArea(this.posX, this.posY)) {
                if (this.animId == 104 || this.animId == 103) {
                    // Maps the two animation frames from 746 onward to odd octants: frame 746
                    // gives 3 and frame 747 gives 5.
                    int i2 = ((this.animFrame - 746 + 1) << 1) + 1;
                    if (this.faceLeft && (i2 == 3 || i2 == 7)) {
                        // A left-facing sprite mirrors the diagonal, so XOR with 4 swaps octant 3
                        // and 7.
                        i2 ^= 4;
                    }
                    // If the heading is off the animation's axis and its opposite, reach grows by
                    // (7 - stance3) << 8. With stance3 = 3 that is 1024 + 4608 = 5632.
                    if (this.heading2 != i2 && this.heading2 != ((i2 + 4) & 7)) {
                        z = this.distance <= ((7 - this.stance3) << 8) + 4608;
                    } else {
                        z = this.distance <= 4608;
                    }
                } else if (this.distance <= 4608) {
                    z = true;
                }
            }
        } else {
            this.facing = this.heading2;
            int i3 = -1;
            if (nearestEnemy != null) {
                i3 = directionOctant(this.posX - nearestEnemy.posX, this.posY - nearestEnemy.posY);
            } else if (partner != null) {
                i3 = directionOctant(this.posX - Ball.current.posX, this.posY - Ball.current.posY);
            }
            // Reach grows with aggression over the enemy's defense. With aggression 80 and defense
            // 40 it is (2 + 13) << 8 = 3840. The ball must also be no higher than 6400.
            if (nearestEnemy != null && this.distance <= ((((this.aggression - nearestEnemy.defense) / 20) + 13) << 8) && Ball.current.posH <= 6400) {
                z = true;
            }
            if (z) {
                // z is only true when nearestEnemy is non-null, so the dereferences below cannot
                // meet null.
                int damageOutput = MathUtil.randomRange(0, 100);
                int iLerpScaled = lerpScaled(nearestEnemy.defense, 40, 0) + lerpScaled(this.aggression, 20, 55);
                // An enemy in state 0 is easier to beat. The threshold grows by 50, or by 100 on
                // control type 1.
                int i4 = (nearestEnemy == null || nearestEnemy.state2 != 0) ? iLerpScaled : this.map.controlType == 1 ? iLerpScaled + 100 : iLerpScaled + 50;
                if (damageOutput <= i4) {
                    int i5 = 0;
                    // Only damageTaken2 above defense lowers the chance. With 70 against 50 it
                    // gives -(4 + 5) = -9.
                    if (this.damageTaken2 > this.defense) {
                        i5 = -(((this.damageTaken2 - this.defense) / 5) + 5);
                    }
                    if (nearestEnemy.terrain == 1 || (nearestEnemy.flags & 16) != 0) {
                        i5 += 5;
                    }
                    if ((this.flags & 32) != 0) {
                        i5 -= 10;
                    }
                    if (this.map.isInArea(this.posX, this.posY)) {
                        // An arithmetic shift rounds toward negative infinity, so -9 becomes -5,
                        // not -4.
                        i5 >>= 1;
                    }
                    if (GameState.randomInt(0, 99) < i5) {
                        nearestEnemy.velX = 0;
                        nearestEnemy.velY = 0;
                        // The assist level biases this roll upward by 5 or 10.
                        int iLerpScaled2 = GameState.assistLevel == 2 ? GameState.randomInt(0, 99) + 10 : GameState.assistLevel == 1 ? GameState.randomInt(0, 99) + 5 : GameState.randomInt(0, 99);
                        boolean z3 = false;
                        int damageOutput2 = 0;
                        // Octant 2 always gives action 16, while the neighbours 1 and 3 only
                        // usually do.
                        if (i3 == 2) {
                            nearestEnemy.setAction(16);
                            damageOutput2 = LayoutMetrics.bannerOffset;
                        } else if (i3 == 1 || i3 == 3) {
                            if (iLerpScaled2 < 80) {
                                nearestEnemy.setAction(16);
                                damageOutput2 = LayoutMetrics.bannerOffset;
                            } else {
                                nearestEnemy.setAction(17);
                                damageOutput2 = 40;
                                z3 = rollAttack(false);
                            }
                        } else if (iLerpScaled2 < 50) {
                            nearestEnemy.setAction(16);
                            damageOutput2 = LayoutMetrics.bannerOffset;
                        } else {
                            nearestEnemy.setAction(17);
                            damageOutput2 = 40;
                            z3 = rollAttack(false);
                        }
                        // The special outcome needs both a successful roll and enemy flag 4096.
                        boolean z4 = z3 && (nearestEnemy.flags & 4096) != 0;
                        if (z3) {
                            GameState.playCommentary(98);
                        } else {
                            GameState.playCommentary(99);
                        }
                        nearestEnemy.setActionDelay(damageOutput2);
                        int iAt = GameState.randomInt(0, 99);
                        int iLerpScaled3 = lerpScaled(this.aggression2, 10, 15);
                        if (iAt < iLerpScaled3) {
                            if (!z4 || GameState.randomInt(0, 99) >= 30) {
                                setAnimation(1);
                            } else {
                                setAnimation(2);
                            }
                        } else if (z4 && iAt < iLerpScaled3 + 30) {
                            setAnimation(1);
                        } else if (iAt >= 15 || !this.map.isInArea(this.posX, this.posY)) {
                            setAnimation(0);
                        } else {
                            setAnimation(2);
                        }
                        z = false;
                    } else {
                        int iLerpScaled4 = GameState.assistLevel == 2 ? GameState.randomInt(0, 99) + 10 : GameState.assistLevel == 1 ? GameState.randomInt(0, 99) + 5 : GameState.randomInt(0, 99);
                        int damageOutput3 = 0;
                        if (i3 == 2) {
                            nearestEnemy.setAction(16);
                            damageOutput3 = LayoutMetrics.bannerOffset;
                        } else if (i3 == 1 || i3 == 3) {
                            if (GameState.randomInt(0, 99) < lerpScaled(this.composure, 60, 90)) {
                                nearestEnemy.setAction(16);
                                damageOutput3 = LayoutMetrics.bannerOffset;
                            } else {
                                nearestEnemy.setAction(17);
                                damageOutput3 = 40;
                            }
                        } else if (iLerpScaled4 < lerpScaled(this.composure, 60, 90)) {
                            nearestEnemy.setAction(16);
                            damageOutput3 = LayoutMetrics.bannerOffset;
                        } else {
                            nearestEnemy.setAction(17);
                            damageOutput3 = 40;
                        }
                        nearestEnemy.setActionDelay(damageOutput3);
                        // Order matters. The enemy's turn ends first, then this unit takes and
                        // ends its own turn before the ball is launched from the offset position.
                        nearestEnemy.endTurn();
                        showTerrainHint();
                        beginTurn();
                        endTurn();
                        Ball.startFlight(5, Ball.current.posX + offsetX, Ball.current.posY + offsetY, 0, -1, -1);
                        Clock.markEvent();
                        // pendingTarget records this unit as the one that launched the ball.
                        pendingTarget = this;
                        if (Board.tutorialStage == 0) {
                            this.pendingAction = 1;
                        }
                        GameState.playEffect(201);
                        z = false;
                    }
                }
            }
        }
        // The && binds first: this is (z and state2 7) or (autoPlay and slot 0). Under autoPlay a
        // slot-0 unit always begins a turn here.
        if (z && this.state2 == 7 || GameState.autoPlay && this.slotIndex == 0) {
            beginTurn();
            // A unit facing within one octant of the player may play animation 0 on a random roll.
            if (MathUtil.abs(wrapDelta7(this.facing, player.facing)) <= 1 && GameState.randomInt(0, 9) < 2) {
                setAnimation(0);
            }
        }
    }
}

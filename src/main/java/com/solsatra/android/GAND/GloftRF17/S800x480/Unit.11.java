package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Unit extends Ball implements Steerable {
    public static int          targetX2, targetY2;
    public static int          actionStep;
    public static int          minLimit;
    public static int          maxLimit;
    public static boolean isAirborne;
    public static int          forwardBlend;
    public static int          sideBlend;
    public static boolean       aggressive      = false;
    public static              boolean         aimed           = false;
    private static              int             playerDistance;
    public static               int             rangeLimit2;

    public Board          team;
    public Board          rivalTeam;
    public int           slotIndex;
    private int           blockAnim;
    private int           idleAnim;
    public int            armor;
    public int              damage2;
    private int           spread;
    public int            lane;
    public int            heading;
    protected int           targetFacing;
    protected int           targetX3;
    protected int           targetY3;
    public int            moveMode;
    private int           alertTimer;
    private int           baseSpeed2;
    public boolean        arrived;
    private boolean       arrived2;
    public int            speed;
    public int            state2;
    public int            attackIndex;
    public boolean    retreating;
    public boolean    escorting;
    public boolean        falling;
    public int                 health;
    public int            pickupTimer3;
    public int          flags           = 0;
    public int                 pendingAction        = -1;

    public final void updateCamera(int dt) {
        // Drawn on every call, even when unused, so the random sequence does not depend on the
        // branch taken. In phase 1 this first draw stays the distance step for the lofted power.
        int moveScale = Game.randomRange(4, 12);
        // Inside the rival's zone these values come from armor and blockAnim, elsewhere from
        // baseSpeed2 and idleAnim.
        int n18 = (rivalTeam.isInZone(this.posX, this.posY) ? this.armor : this.baseSpeed2);
        int moveLevel = (rivalTeam.isInZone(this.posX, this.posY) ? this.blockAnim : this.idleAnim);
        // dt only feeds the shot height (moveMode) below. These cuts lower it by 5120 or 2560, or
        // 7680 together, and can take it negative.
        if ((this.flags & 4) != 0 && MathUtil.randomInt(0, 100) < 30) {
            dt -= 5120;
        }
        if (n18 > 85 && MathUtil.randomInt(0, 10) < 3) {
            dt -= 2560;
        }
        // Scenario 99 also takes the fixed target further down.
        if (Game.scenarioId == 99) {
            Board.eventTimer = GameClock.now() + 50;
            Board.eventFlag = false;
        }
        if (this.updateScreenPosition()) {
            // pick the aim point on the target line
            if (MathUtil.abs(Ball.current.posX) > 132608) {
                // 135168 is 528 << 8, the same line point used further down. The aim X goes just
                // beyond it, or further out in attackMode 0.
                this.targetX3 = this.team.attacksRight ? 136448 : -136448;
            } else if (this.team.attackMode == 0) {
                this.targetX3 = this.team.attacksRight ? 173568 : -173568;
            } else {
                this.targetX3 = this.team.attacksRight ? 135168 : -135168;
            }
            if (this.team.phase == 0) {
                final int n27 = (this.team.sideX(this.posX) >> 8) / 10 + (this.team.attacksRight ? -5 : 5);
                final int n21 = (this.posY >> 8) / 10;
                int n30 = Game.targetSector;
                this.targetY3 = Game.randomRange(0, 10) - 5;
                int n29;
                // Offset of heading from the attack direction (2 when attacking right, 6 when
                // left), mirrored so that a positive value means the same side for both teams. For
                // headings 0..7 it stays in -3..3. Attacking right, heading 7 gives 5 - 8 = -3 and
                // heading 6 gives 0. Attacking left, heading 3 gives 3 and heading 7 gives -1.
                if (this.team.attacksRight) {
                    n29 = this.heading - 2;
                    if (n29 == 4) {
                        n29 = 0;
                    }
                    else if (n29 > 4) {
                        n29 -= 8;
                    }
                }
                else {
                    n29 = (this.heading - 6);
                    if (n29 == -4) {
                        n29 = 0;
                    }
                    else if (n29 < -4) {
                        n29 = -n29 - 8;
                    }
                    else {
                        n29 = -n29;
                    }
                }
                // A target sector more than one step from the heading adds the excess steps to the
                // offset: four apart adds 3.
                if (n30 != -1 && MathUtil.abs(this.heading - n30) > 1) {
                    n29 += MathUtil.abs(this.heading - n30) - 1;
                }
                if (n30 == -1 && Game.currentSector() == this.heading) {
                    n30 = this.heading;
                }
                if (n30 != -1) {
                    // Folds the sector into -2..2 around the attack direction: 0..4 become -2..2,
                    // while 5, 6 and 7 wrap to 1, 0 and -1.
                    if ((n30 = n30 - 2) == 4) {
                        n30 = 0;
                    }
                    else if (n30 == 5) {
                        n30 = -1;
                    }
                    else if (n30 == 3) {
                        n30 = 1;
                    }
                }
                else {
                    n30 = 0;
                }
                int n28;
                if (actionStep > 6 && actionStep <= 9) {
                    n28 = Game.randomRange(0, 2);
                }
                else if (actionStep > 9) {
                    n28 = Game.randomRange(2, 4);
                }
                else {
                    n28 = 0;
                }
                playerDistance = Game.distance(MathUtil.abs(135168) - MathUtil.abs(this.posX), this.posY);
                // Example bounds for n18 = 60 and n27 = 3: the low end is (100 - 60) / 2 = 20 and
                // the high end is 110 - 60 + 50 / 5 * 3 = 80.
                int n14 = Game.randomRange((100 - n18) / 2, 110 - n18 + (53 - n27) / 5 * 3);
                // Within 33280 (130 << 8) of the line point the step bonus is dropped and the base
                // spread is halved.
                if (playerDistance < 33280) {
                    n28 = 0;
                    n14 /= 2;
                }
                if (n30 != 0) {
                    n28 = ((n30 > 0) ? n28 : (-n28));
                    n14 = ((n30 > 0) ? (n14 + Game.randomRange(0, (MathUtil.abs(n21) * 3) / 2)) : (-n14 - Game.randomRange(0, (MathUtil.abs(n21) * 3) / 2)));
                }
                else if (n29 != 0) {
                    n28 = ((n29 > 0) ? n28 : (-n28));
                    n14 = ((n29 > 0) ? (n14 + Game.randomRange(0, (MathUtil.abs(n21) * 3) / 2)) : (-n14 - Game.randomRange(0, (MathUtil.abs(n21) * 3) / 2)));
                }
                else if (n21 < 0) {
                    n28 = -n28;
                    n14 = -n14 + Game.randomRange(0, n21 * 3 / 2);
                }
                final int n31 = n14 + Game.randomRange(0, n21 * 3 / 2);
                // Flag 4 moves n28 one step toward zero.
                if ((this.flags & 0x4) != 0x0 && n28 != 0x0) {
                    if (n28 > 0) {
                        --n28;
                    }
                    else {
                        ++n28;
                    }
                }
                // The summed side offsets are scaled by a tenth of the goal span, then the whole
                // aim is cut to four fifths: n32 = 50 gives 40.
                int n32 = n31 + this.targetY3 + (n30 + n29 + n28) * (Game.goalMaxY - Game.goalMinY) / 10;
                this.targetY3 = n32 * 20 / 25;
                // push aims that are too central or too close to a post
                if ((this.team.attackMode == 0) ? (((this.flags & 0x40) != 0x0) && Game.randomRange(0, 99) < this.alertTimer - 30) : (((this.flags & 0x1) != 0x0) && Game.randomRange(0, 99) < n18 - 30)) {
                    if (this.targetY3 < 10 && this.targetY3 > -10) {
                        if (this.targetY3 > 0) {
                            this.targetY3 += 10;
                        }
                        else {
                            this.targetY3 -= 10;
                        }
                    }
                    else if (this.targetY3 < Game.goalMinY && this.targetY3 > Game.goalMinY - 10) {
                        this.targetY3 += 10;
                    }
                    else if (this.targetY3 > Game.goalMaxY && this.targetY3 < Game.goalMaxY + 10) {
                        this.targetY3 -= 10;
                    }
                }
                // close range: keep the aim within the margin
                if (playerDistance < 33280) {
                    // The margin is Tables.goalMargins at difficulty * 4 + moveLevel. An aim past
                    // it lands 10 units inside. For example, goalMinY = -30 with margin 2 gives a
                    // limit of -50 and a result of -40.
                    if (this.targetY3 < Game.goalMinY - Tables.goalMargins[(Game.difficulty << 2) + moveLevel] * 10) {
                        this.targetY3 = Game.goalMinY - (Tables.goalMargins[(Game.difficulty << 2) + moveLevel] * 10) + 10;
                    }
                    else if (this.targetY3 > Game.goalMaxY + (Tables.goalMargins[(Game.difficulty << 2) + moveLevel] * 10)) {
                        this.targetY3 = Game.goalMaxY + (Tables.goalMargins[(Game.difficulty << 2) + moveLevel] * 10) - 10;
                    }
                }
            }
            else {
                if (Game.difficulty > 1) {
                    this.targetY3 = Game.randomRange((Unit.minLimit - this.spread * 2), Unit.maxLimit + this.spread * 2);
                }
                else {
                    this.targetY3 = Game.randomRange((Unit.minLimit - this.spread * 3), Unit.maxLimit + this.spread * 3);
                }
                // The random range is in fixed point. Shifting here puts targetY3 in the same
                // whole units the phase 0 branch uses, which the later checks against goalMinY and
                // goalMaxY expect.
                this.targetY3 >>= 8;
                if (Game.randomRange(0, 99) < this.lerpScaled(n18, 20, 80) || (this.flags & 0x1) != 0x0) {
                    this.targetY3 = ((this.targetY3 < 0) ? (Game.randomRange(0, 7) - 25) : (25 - Game.randomRange(0, 7)));
                }
            }
            if (Game.randomRange(0, 99) < this.lerpScaled(n18, 50, 15) && Unit.isAirborne && (this.escorting || this.falling)) {
                this.targetY3 = ((this.targetY3 > 0) ? (Game.goalMaxY + 10) : (Game.goalMinY - 10));
            }
            else if (Game.randomRange(0, 99) < this.lerpScaled(n18, 70, 20)) {
                if (this.targetY3 < Game.goalMinY + 15 && this.targetY3 > Game.goalMinY) {
                    this.targetY3 -= 12;
                }
                else if (this.targetY3 < Game.goalMaxY && this.targetY3 > Game.goalMaxY - 15) {
                    this.targetY3 += 12;
                }
            }
            // Within 5120 (20 << 8) of the line point at x = ±528, the aim is redrawn inside half
            // the goal span.
            if (MathUtil.abs(this.posX - ((this.team.attacksRight ? 528 : -528) << 8)) < 5120 && Game.randomRange(0, 99) < this.lerpScaled(n18, 95, 100)) {
                this.targetY3 = Game.randomRange(Game.goalMinY / 2, Game.goalMaxY / 2);
            }
            if (Game.forcedAim) {
                final int n27 = this.lerpScaled(this.damage2, 0, 0) / 10;
                final int z = Game.forcedAimY >> 8;
                this.targetY3 = Game.randomRange(-n27, n27) + z;
                if (Game.randomRange(0, 99) < this.lerpScaled(this.damage2, 50, 0)) {
                    if (this.targetY3 < -15) {
                        this.targetY3 = Game.goalMinY - 18;
                    }
                    if (this.targetY3 > 15) {
                        this.targetY3 = Game.goalMaxY + 18;
                    }
                }
            }
            // Pulls aims just outside the band back to 30 above or -25 below; the band is not
            // symmetric.
            if (Game.randomRange(0, 99) < this.lerpScaled(this.armor, 10, 50)) {
                if (this.targetY3 > 30 && this.targetY3 < 36) {
                    this.targetY3 = 30;
                }
                else if (this.targetY3 < -25 && this.targetY3 > -36) {
                    this.targetY3 = -25;
                }
            }
            // Converts the aim height back to 8-bit fixed point. Every adjustment from the phase
            // branch down to here works in whole units, so any new tweak of targetY3 has to sit
            // above this shift.
            this.targetY3 <<= 8;
            final int n33 = this.wrapDelta7(this.directionOctant(this.team.sideX(135168) - this.posX, 0 - this.posY), this.heading);
            final int au = Game.distance(this.posX - this.targetX3, this.posY - this.targetY3);
            boolean preempted;
            if (this.retreating) {
                // A retreating unit takes the preempted path only when attackIndex is 13.
                preempted = this.attackIndex == 13;
            }
            else {
                // low shot when the rival's controlled unit stands close in the way
                final int rivalX = this.rivalTeam.controlled.posX;
                final int rivalY = this.rivalTeam.controlled.posY;
                final int rivalDistance = Game.distance(rivalX - this.posX, rivalY - this.posY);
                // The random draw comes first, so every non-retreating call spends it, and the
                // other tests run only when it hits. Reordering the terms shifts the random
                // sequence. The rival must be within 16384 (64 << 8) and nearer the shooter than
                // the aim point.
                preempted = Game.randomRange(0, 2) == 0 && Game.isPathClear(rivalX, rivalY, this.posX, this.posY, this.targetX3, this.targetY3)
                        && rivalDistance < 16384 && rivalDistance < Game.distance(rivalX - this.targetX3, rivalY - this.targetY3);
            }
            final int oc = Board.eventType == 7 ? 1 : 0;
            Game.specialEventActive = (oc != 0);
            // Any of these conditions sets bomb outright; otherwise it falls back to preempted.
            // The final coin draw happens only when flag 0x100000 is clear and every earlier test
            // passed.
            final boolean bomb = (Board.eventType == 0 && this.team.phase == 1 && this.health > 3 && MathUtil.abs(this.pickupTimer3) < 7 && Game.distance(this.rivalTeam.controlled.posX - ((this.rivalTeam.attacksRight ? -1 : 1) * 528 << 8), this.rivalTeam.controlled.posY) > 30720 && ((this.flags & 0x100000) != 0x0 || Game.randomRange(0, 1) == 0)) ? true : preempted;
            final boolean b5 = this.team.phase == 1 && this.rivalTeam.isInCoreZone(this.posX, this.posY);
            // Reads as (not retreating, not in the rival's core zone, and bomb) or (retreating and
            // aimed).
            if (!this.retreating && !b5 && bomb || (this.retreating && Unit.aimed)) {
                // flat shot
                if (actionStep < 6 && rivalTeam.isInZone(this.posX, this.posY) && this.team.phase == 0) {
                    this.moveMode = 0;
                }
                else {
                    this.moveMode = Game.randomRange(0, moveLevel * 768 + 256) + dt;
                }
                int n27;
                if (this.team.phase == 0) {
                    // Power grows with actionStep and the distance au: actionStep 3 and au 11000
                    // give 2 * 11000 / 11 + 25600 = 27600.
                    n27 = (actionStep - 1) * au / 11 + 25600;
                }
                else {
                    int at = Game.randomRange(1, 2);
                    if (this.rivalTeam.isInZone(this.posX, this.posY)) {
                        // Inside the rival's zone the second draw replaces the first. Both draws
                        // advance the random sequence.
                        at = Game.randomRange(1, 2);
                    }
                    n27 = (at - 1) * au / 11 + 25600;
                }
                if ((this.flags & 0x100000) == 0x0) {
                    // Scatter half-width in whole units shrinks as n18 rises. n18 = 50 gives 10,
                    // so each axis moves by 9 to 11 units, shifted into fixed point. The team's
                    // controlled unit is never scattered.
                    final int n29 = 20 - n18 / 5;
                    final int at3 = Game.randomRange(n29 - 1, n29 + 1);
                    final int at4 = Game.randomRange(n29 - 1, n29 + 1);
                    if (this != this.team.controlled) {
                        this.targetX3 = Game.randomRange(this.targetX3 - (at3 << 8), (at3 << 8) + this.targetX3);
                        this.targetY3 = Game.randomRange(this.targetY3 - (at4 << 8), (at4 << 8) + this.targetY3);
                    }
                }
                this.setVelocityTowards(n27, this.targetX3 - this.posX >> 8, this.targetY3 - this.posY >> 8);
                // From here targetX3 and targetY3 no longer hold the aim point, so the aim must be
                // used before these writes.
                this.targetX3 = this.posX + Unit.forwardBlend;
                this.targetY3 = this.posY + Unit.sideBlend;
                this.pendingAction = 4;
                this.state2 = 3;
            }
            else {
                // lofted shot: choose the height first
                if (actionStep < 2 && this.rivalTeam.isInZone(this.posX, this.posY) && this.team.phase == 0) {
                    this.moveMode = 0;
                }
                else if (this.team.phase == 1) {
                    this.moveMode = dt;
                }
                else {
                    final int roll = Game.randomRange(0, 99);
                    if (this.team.isInZone(this.posX, this.posY)) {
                        if ((this.flags & 0x4) != 0x0) {
                            moveScale = Game.randomRange(1, 11);
                        }
                        else {
                            moveScale = Game.randomRange(0, 7);
                        }
                    }
                    else {
                        moveScale = Game.randomRange(5, 12);
                    }
                    int n27;
                    if (this.team.phase == 1) {
                        n27 = moveScale;
                    }
                    else {
                        n27 = actionStep;
                    }
                    int lift;
                    if (n27 < 6) {
                        // For n27 = 3 this gives 600..1200 times 3 plus 1024, i.e. 2824 to 4624.
                        lift = Game.randomRange(n27 * 200, n27 * 200 + 600) * n27 + 1024;
                    }
                    else if (n27 > 10) {
                        if ((this.flags & 0x4) == 0x0) {
                            if (n27 > 11) {
                                lift = Game.randomRange(800, 2500) * n27 + 29952;
                            } else {
                                lift = Game.randomRange(100, 500) * n27 + 29952;
                            }
                        }
                        else if (roll < this.lerpScaled(n18, 85, 55)) {
                            lift = Game.randomRange(100, 500) * n27 + 29952;
                        }
                        else if (roll >= this.lerpScaled(n18, 50, 70)) {
                            lift = 29952;
                        }
                        else {
                            lift = Game.randomRange(24952, 29952);
                        }
                    }
                    else {
                        // For n27 = 8 this gives 19400 to 24600. Results above 24000 are replaced
                        // according to the roll below.
                        lift = (n27 - 6) * 5200 + 9000 + Game.randomRange(0, 5200);
                        if (lift > 24000) {
                            if (roll > this.lerpScaled(n18, 85, 95)) {
                                lift = 24952;
                            }
                            else if (roll > this.lerpScaled(n18, 75, 95)) {
                                lift = Game.randomRange(300, 1500) * n27 + 29952;
                            }
                            else {
                                lift = Game.randomRange(24952, 29952);
                            }
                        }
                    }
                    this.moveMode = lift + Game.randomRange(0, moveLevel * 768 + 256);
                    playerDistance = Game.distance(MathUtil.abs(135168) - MathUtil.abs(this.posX), this.posY);
                    if (Game.forcedAim) {
                        // these draws only advance the random sequence; the height is fixed below
                        if (n27 > 10) {
                            Game.randomRange(500, 1500);
                        }
                        else if (playerDistance < 90000) {
                            if (n27 > 9) {
                                if (roll > this.lerpScaled(n18, 80, 99)) {
                                    Game.randomRange(500, 1500);
                                }
                            }
                            else if (n27 < 7) {
                                if (roll > this.lerpScaled(n18, 50, 99)) {
                                    Game.randomRange((n27 - 1) * 2722, n27 * 2722);
                                }
                                else {
                                    Game.randomRange(n27 * 2722, (n27 + 1) * 2722);
                                }
                            }
                            else if (roll > this.lerpScaled(n18, 75, 99)) {
                                Game.randomRange((n27 - 1) * 2722, n27 * 2722);
                            }
                            else {
                                Game.randomRange(n27 * 2722, (n27 + 1) * 2722);
                            }
                        }
                        else {
                            if (n27 > 9) {
                                if (roll > this.lerpScaled(n18, 80, 99)) {
                                    Game.randomRange(500, 1500);
                                }
                            }
                            else if (n27 < 7) {
                                if (roll > this.lerpScaled(n18, 50, 99)) {
                                    Game.randomRange((n27 - 2) * 2995, (n27 - 1) * 2995);
                                }
                                else {
                                    Game.randomRange(n27 * 2995, (n27 + 1) * 2995);
                                }
                            }
                            else if (roll > this.lerpScaled(n18, 75, 99)) {
                                Game.randomRange((n27 - 2) * 2995, n27 * 2995);
                            }
                            else {
                                Game.randomRange(n27 * 2995, (n27 + 1) * 2995);
                            }
                        }
                        this.moveMode = 29952;
                    }
                    else {
                        this.moveMode = 29952;
                    }
                }
                int n29;
                if (this.team.phase == 0) {
                    if (this.moveMode != 0 && Board.eventType == 8) {
                        this.moveMode += (7 - Game.skillLevel(n18)) * Game.randomRange(10, 35) * 768;
                    }
                    if (Unit.isAirborne && (this.escorting || this.falling)) {
                        // Multiplying before the two divisions keeps precision. With moveLevel 1,
                        // actionStep 5 and au 11000 the result is 40960 + 82 * 11000 / 11 / 10 =
                        // 49160.
                        n29 = 51200 - (moveLevel + 1) * 5120 + ((actionStep - 1) * 4 + 66) * au / 11 / 10;
                    }
                    else if ((this.flags & 4) != 0) {
                        n29 = 51200 + n18 * 60 + 31000 + ((actionStep - 1) * 4 + 66) * au / 11 / 10;
                    }
                    else {
                        n29 = 51200 - (110 - n18) * 300 + 31000 + ((actionStep - 1) * 4 + 66) * au / 11 / 10;
                    }
                }
                else {
                    if (this.team.phase != 1 && (this.flags & 4) != 0 && this.health < 10) {
                        moveScale = Game.randomRange(8, 12);
                    }
                    if ((this.flags & 4) != 0) {
                        n29 = 51200 + n18 * 70 + 31000 + ((moveScale - 1) * 4 + 66) * au / 11 / 10;
                    }
                    else {
                        n29 = 51200 - (110 - n18) * 300 + 31000 + ((moveScale - 1) * 4 + 66) * au / 11 / 10;
                    }
                }
                final int n27 = (this.team.phase == 0) ? actionStep : moveScale;
                if (n27 < 5) {
                    n29 = n29 * 60 / 100;
                }
                // weaker shot the further the heading is off
                if (n33 == 4) {
                    n29 = n29 * 80 / 100;
                }
                else if (n33 == -3 || n33 == 3) {
                    n29 = n29 * 90 / 100;
                }
                else if (n33 == -2 || n33 == 2) {
                    n29 = n29 * 100 / 100;
                }
                if (Game.forcedAim) {
                    this.targetX3 = (Game.goalLineX << 8) * (this.team.attacksRight ? 1 : -1);
                    Game.forcedAim = false;
                }
                // keep the target on or beyond the line, moving Y along the same ray
                if ((this.team.attacksRight && this.targetX3 < 135168) || (!this.team.attacksRight && this.targetX3 > -135168)) {
                    this.targetX3 = (this.team.attacksRight ? 135168 : -135168);
                    this.targetY3 = ((this.team.attacksRight ? 135168 : -135168) - this.posX) * (this.targetY3 - this.posY) / (this.targetX3 - this.posX) + this.posY;
                }
                this.setVelocityTowards(n29, this.targetX3 - this.posX >> 8, this.targetY3 - this.posY >> 8);
                this.targetX3 = this.posX + Unit.forwardBlend;
                this.targetY3 = this.posY + Unit.sideBlend;
                this.state2 = 4;
            }
            if (Board.eventType != 7) {
                // Rounds to the nearest tenth for non-negative ratings: 47 becomes 5, 44 becomes
                // 4.
                Game.shotRating = (Board.rateShot(this.posX, this.posY) + 5) / 10;
            }
            else {
                Game.shotRating = 0;
            }
        }
        else {
            this.state2 = 3;
            Unit.aggressive = false;
            // Unary minus binds before the shift, so the left bound is (-rangeLimit2) << 8, equal
            // to -(rangeLimit2 << 8).
            if (this.team.attacksRight ? (this.posX > -Unit.rangeLimit2 << 8) : (this.posX < Unit.rangeLimit2 << 8)) {
                this.findTarget(this.directionOctantCoarse(((this.team.attacksRight ? 528 : -528) << 8) - this.posX, 0 - this.posY), 3);
            }
            else {
                this.findTarget(this.team.attacksRight ? 2 : 6, 3);
            }
            this.targetX3 = Unit.targetX2;
            this.targetY3 = Unit.targetY2;
            this.moveMode = 0;
        }
        if (Board.eventType == 8 || Game.scenarioId == 99) {
            // fixed target; the height comes from a piecewise mapping
            this.targetX3 = (Game.goalLineX << 8) * (this.team.attacksRight ? 1 : -1);
            this.targetY3 = Game.forcedTargetY;
            this.moveMode = Game.forcedTargetZ >> 8;
            // Works in whole units. 30 maps to 48, 60 to 111, 84 through 89 to 186, 95 to 180, 100
            // through 105 to 200 and anything above to 340. Values at or below 42, negatives
            // included, get 18 added. The result goes back to fixed point afterwards.
            if (this.moveMode <= 42) {
                this.moveMode += 18;
            } else if (this.moveMode <= 83) {
                this.moveMode = (this.moveMode << 1) - 9;
            } else if (this.moveMode <= 89) {
                this.moveMode = 186;
            } else if (this.moveMode <= 99) {
                this.moveMode = (this.moveMode << 2) - 200;
            } else if (this.moveMode <= 105) {
                this.moveMode = 200;
            } else {
                this.moveMode = 340;
            }
            this.moveMode <<= 8;
            new StringBuffer().append("x ").append(this.targetX3 >> 8).append("  y  ").append(this.targetY3 >> 8).append("  z  ").append(this.moveMode >> 8).append("  zOff  ").append(Game.forcedTargetZ >> 8).toString();
            Game.onForcedShot();
        }
        Game.distance(this.targetX3 - this.posX, this.targetY3 - this.posY);
        this.dampPosition();
        final boolean qf = Game.inputFlag;
        if (!Board.isLive()) {
            Game.warningTimer = 0;
        }
    }

    public final void startEvent(final int n) {
        this.state2 = 13;
        this.moveMode = n;
        arrived = false;
        arrived2 = true;
    }

	public final void setSpeed(int n) {
		speed = n;
		
	}

	public final void setState(int n) {
		state2 = n;
		
	}

	public final void setShotType(int n) {
		attackIndex = n;
		
	}

	public final void setHeading(int n) {
		heading = n;
		
	}

	public final void setLastHeading(int n) {
		targetFacing = n;
		
	}

	public final void setHeadingAndLast(int n) {
		heading = n;
		targetFacing = n;
		
	}

	public final void setLane(int n) {
		final byte b = Game.slotTable[this.team.formation][this.slotIndex];
		this.lane = n;
		// Both flags are rewritten on every call, so they never hold together. Lane 1 sets only
		// inLaneOne, 2 or more only inDeepLane, and 0 or below clears both. The slot comes from
		// the formation table at this unit's slotIndex.
		this.team.inLaneOne[b] = (this.lane == 1);
		this.team.inDeepLane[b] = (this.lane >= 2);
	}

	public final boolean isInside(int n) {
		return Ball.isNearTrail(posX, posY, n);
	}
	
}

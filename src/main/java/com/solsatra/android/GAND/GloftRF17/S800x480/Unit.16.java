package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * This is a steerable ball-side unit. updateAi3 picks this frame's move target from the predicted
 * ball path and shared chase state.
 */
public final class Unit extends Ball implements Steerable {

    private static boolean targetLocked;
    private static boolean hasPath;
    private static int pathMode;
    public static boolean targetSetup;
    private static boolean targetReset;
    private static boolean chasing;
    public static int dropX;
    public static int dropY;
    private static int targetTile;
    private static int ghostX;
    private static int ghostY;
    private static int goalX;
    private static int goalY;
    private static int actionType2;
    public static Unit leader;
    public static Unit chaseTarget;
    private static int hitType;
    private static int chaseTimer;
    private static int waitTimer;
    public static Unit player;
    public static int offsetX;
    public static int offsetY;
    public static int aiMode = -1;
    private static int baseRate;
    public static boolean attacking;
    public static Unit[] pickedUnits;
    private static int maxDistance;
    public Board map;
    public Board world;
    public int slotIndex;
    public int speed;
    private int armor2;
    public int maxSpeed;
    public int heading2;
    public int facing;
    public int moveMode;
    private int energy2;
    private int attackPower;
    private int bonusA;
    private int bonusB;
    private int arriveRadius;
    public int subState;
    public int attackIndex;
    public boolean ballNear;
    public int animId;
    public int health;
    private boolean hasShot = false;
    private boolean finished = false;

    public final void updateAi3() {
        // Records this unit as the active team's attack or defend unit before any early return.
        if (this.map.side == 1 && this.map == Board.activeTeam) {
            Board.attackUnit = this;
        } else if (this.map.side == -1 && this.map == Board.activeTeam) {
            Board.defendUnit = this;
        }

        // Length of the predicted ball path, up to the point where it stops moving
        int trajLen = 0;
        // The scan stops at the first sample equal to the next one, where the ball has stopped. It
        // is capped at length-1 so that pathX[trajLen+1] stays in bounds. Example: if samples 5
        // and 6 are identical, trajLen is 5.
        while (trajLen < Ball.pathX.length - 1 && (Ball.pathX[trajLen] != Ball.pathX[trajLen + 1] || Ball.pathY[trajLen] != Ball.pathY[trajLen + 1])) {
            trajLen++;
        }

        if (player.map.teamIndex != this.map.teamIndex && !attacking && !Ball.landed && Ball.mode == 0) {
            // When the ball's target is outside this board's cover, follow the unit picked for the
            // world team. This is done only while that unit is not already heading in this unit's
            // octant from it.
            if (!this.map.covers(Ball.current.targetX, Ball.current.targetY) && pickedUnits[this.world.teamIndex] != null) {
                Unit marked = pickedUnits[this.world.teamIndex];
                int dir = directionOctant(this.posX - marked.posX, this.posY - marked.posY);
                if (marked.heading2 != dir) {
                    // The X offset changes sign with leftSide, so the approach always comes from
                    // the same relative side.
                    int offset = this.map.leftSide ? 135168 : -135168;
                    setVelocityTowards(3072, marked.posX - offset, marked.posY);
                    issueMove(marked.posX + offsetX, marked.posY + offsetY, false);
                    if (dir == this.map.directionFor(6)) {
                        this.moveMode = 1;
                    }
                    return;
                }
            }
        } else if (pickedUnits[this.world.teamIndex] != null && this.map.side == -1 && Ball.mode == 9 && this == chaseTarget && chasing) {
            if (!targetReset) {
                // Defender: look for a point on the ball path that can be reached in time
                boolean hasTarget = false;
                int hitX = 0, hitY = 0, hitZ = 0;
                // The bands are tested in the order upper [11520,14336], middle [6400,11520], low
                // [0,2560]. A crossing means the previous sample was above the band's top and this
                // one is inside the band. The scan ends once the previous sample is at height 0.
                for (int i = 1; i < trajLen; i++) {
                    if (Ball.pathZ[i - 1] == 0) {
                        break;
                    }
                    if (Ball.pathZ[i - 1] > 14336 && Ball.pathZ[i] <= 14336 && Ball.pathZ[i] >= 11520) {
                        hitX = Ball.pathX[i];
                        hitY = Ball.pathY[i];
                        hitZ = Ball.pathZ[i];
                        int dir = directionOctant(hitX - this.posX, hitY - this.posY);
                        boolean sameDir = isNear(dir, this.facing);
                        int turnPenalty;
                        if (sameDir) {
                            turnPenalty = 0;
                        } else if (isOutOfRange(dir, this.facing)) {
                            turnPenalty = 6;
                        } else {
                            turnPenalty = 12;
                        }
                        // The cap applies only from above, and Java division truncates toward
                        // zero. Example: baseRate 10 with energy2 80 gives 0. With energy2 20 it
                        // gives 20, which is capped to 18.
                        int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                        if (rateAdj > 18) {
                            rateAdj = 18;
                        }
                        int dist = GameState.distance(this.posX - hitX, this.posY - hitY);
                        // Speed is raised by 30% for this estimate. Example: maxSpeed 1000 gives
                        // 1300, so dist 13000 takes 10 frames. maxSpeed must be at least 1, or the
                        // divisor is 0.
                        int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                        // A crossing counts only if turning, reacting and travelling fit into the
                        // frames left before the ball gets there.
                        if (turnPenalty + rateAdj + travelTime2 < i - Ball.trailIndex) {
                            hitType = 1;
                            hasTarget = true;
                            break;
                        }
                    }
                    if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                        hitX = Ball.pathX[i];
                        hitY = Ball.pathY[i];
                        hitZ = Ball.pathZ[i];
                        int dir = directionOctant(hitX - this.posX, hitY - this.posY);
                        boolean sameDir = isNear(dir, this.facing);
                        int turnPenalty;
                        if (sameDir) {
                            turnPenalty = 0;
                        } else if (isOutOfRange(dir, this.facing)) {
                            turnPenalty = 6;
                        } else {
                            turnPenalty = 12;
                        }
                        int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                        if (rateAdj > 18) {
                            rateAdj = 18;
                        }
                        int dist = GameState.distance(this.posX - hitX, this.posY - hitY);
                        int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                        if (turnPenalty + rateAdj + travelTime2 < i - Ball.trailIndex) {
                            hitType = 2;
                            hasTarget = true;
                            break;
                        }
                    }
                    if (Ball.pathZ[i - 1] > 2560 && Ball.pathZ[i] <= 2560 && Ball.pathZ[i] >= 0) {
                        hitX = Ball.pathX[i];
                        hitY = Ball.pathY[i];
                        hitZ = Ball.pathZ[i];
                        int dir = directionOctant(hitX - this.posX, hitY - this.posY);
                        boolean sameDir = isNear(dir, this.facing);
                        int turnPenalty;
                        if (sameDir) {
                            turnPenalty = 0;
                        } else if (isOutOfRange(dir, this.facing)) {
                            turnPenalty = 6;
                        } else {
                            turnPenalty = 12;
                        }
                        int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                        if (rateAdj > 18) {
                            rateAdj = 18;
                        }
                        int dist = GameState.distance(this.posX - hitX, this.posY - hitY);
                        int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                        if (turnPenalty + rateAdj + travelTime2 < i - Ball.trailIndex) {
                            hitType = 3;
                            hasTarget = true;
                            break;
                        }
                    }
                }

                // With no reachable crossing, the defender heads for the ball's final target.
                if (!hasTarget) {
                    goalX = Ball.current.targetX;
                    goalY = Ball.current.targetY;
                } else {
                    goalX = hitX;
                    goalY = hitY;
                    if (hitZ <= 14336 && hitZ >= 11520) {
                        // Byte 42 of this unit's record is read unsigned (0..255), so pp3 lies
                        // between 45 and 300.
                        int pp3 = 300 - (GameState.playerData[this.map.teamIndex * 3150 + GameState.slotTable[this.map.teamIndex][this.slotIndex] * 105 + 42] & 0xFF);
                        if (pp3 < 0) {
                            pp3 = 0;
                        }
                        if (pp3 > 0 && pp3 < GameState.random(1, 99)) {
                            // The goal moves to the middle-band crossing only if that reach test
                            // passes; otherwise the upper-band goal stays. The test uses speed, so
                            // speed must be at least 1.
                            for (int i = 1; i < trajLen; i++) {
                                if (Ball.pathZ[i - 1] == 0) {
                                    break;
                                }
                                if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                                    int tx = Ball.pathX[i];
                                    int ty = Ball.pathY[i];
                                    int dir = directionOctant(dropX - this.posX, dropY - this.posY);
                                    boolean sameDir = isNear(dir, this.facing);
                                    int turnPenalty;
                                    if (sameDir) {
                                        turnPenalty = 0;
                                    } else if (isOutOfRange(dir, this.facing)) {
                                        turnPenalty = 6;
                                    } else {
                                        turnPenalty = 12;
                                    }
                                    int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                                    if (rateAdj > 18) {
                                        rateAdj = 18;
                                    }
                                    int dist = GameState.distance(this.posX - dropX, this.posY - dropY);
                                    if (turnPenalty + rateAdj + dist / (this.speed * 130 / 100) < i) {
                                        hitType = 2;
                                        goalX = tx;
                                        goalY = ty;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Both players aim at the same spot: one of them steps aside
                if (MathUtil.abs(goalY - ghostY) < 2304) {
                    Board otherTeam = this.world;
                    Board ownTeam = this.map;
                    // The leader's record is read from the world team's block and chaseTarget's
                    // from this board's block. Each block is 3150 bytes, with 105 bytes per
                    // record, and slotTable maps the slot to a record.
                    int myBonus = leader.bonusA + leader.bonusB + leader.armor2;
                    byte[] myStats = new byte[105];
                    byte[] data = GameState.playerData;
                    int teamOffset = otherTeam.teamIndex * 3150;
                    System.arraycopy(data, GameState.slotTable[otherTeam.teamIndex][leader.slotIndex] * 105 + teamOffset, myStats, 0, 105);
                    if ((PlayerInfo.getTraits(myStats) & 0x40) != 0) {
                        myBonus += 100;
                    }
                    if (myBonus < 101) {
                        myBonus = 101;
                    }
                    int oppBonus = chaseTarget.bonusA + chaseTarget.bonusB + chaseTarget.armor2;
                    byte[] oppStats = new byte[105];
                    byte[] oppData = GameState.playerData;
                    int ownOffset = ownTeam.teamIndex * 3150;
                    System.arraycopy(oppData, GameState.slotTable[ownTeam.teamIndex][chaseTarget.slotIndex] * 105 + ownOffset, oppStats, 0, 105);
                    if ((PlayerInfo.getTraits(oppStats) & 0x40) != 0) {
                        oppBonus += 100;
                    }
                    // Both sums are floored at 101, so the divisor is at least 2 and never zero.
                    // Example: 150 against 150 gives 60*100/100 = 60. Two 101s give 11*100/2 =
                    // 550, so the roll always wins.
                    int chance = (myBonus - 90) * 100 / (myBonus + (oppBonus < 101 ? 101 : oppBonus) - 200);
                    if (GameState.random(1, 100) < chance) {
                        if (Ball.current.velY < 0) {
                            goalY -= 2304;
                        } else {
                            goalY += 2304;
                        }
                    } else if (Ball.current.velY < 0) {
                        ghostY -= 2304;
                    } else {
                        ghostY += 2304;
                    }
                }

                byte[] stats = new byte[105];
                System.arraycopy(GameState.playerData, this.map.teamIndex * 3150 + GameState.slotTable[this.map.teamIndex][chaseTarget.slotIndex] * 105, stats, 0, 105);
                // The defender's scan runs once per chase: targetReset is cleared only where the
                // attacker assigns a new chaseTarget.
                waitTimer = lerpScaled(stats[9], 200, 600);
                targetReset = true;
            } else if (Ball.current.velY < 0) {
                // The chase is released once the ball is 2560 past this unit in its Y direction.
                // After that this unit no longer equals chaseTarget and skips this branch.
                if (Ball.current.posY < this.posY - 2560) {
                    chaseTarget.map.refresh = true;
                    chaseTarget = null;
                }
            } else if (Ball.current.posY > this.posY + 2560) {
                chaseTarget.map.refresh = true;
                chaseTarget = null;
            }
            // The timer is not clamped and may go negative.
            waitTimer -= GameState.frameTime;
            issueMove(goalX, goalY, true);
            return;
        }

        GameState.distance(velX, velY);

        if (isInside(trajLen - Ball.trailIndex)) {
            for (int i = Ball.trailIndex; i < trajLen; i++) {
                // While hasShot is set this fires at most once. It reads the sample six ahead, so
                // pathZ must hold at least trajLen+6 entries.
                if (!hasShot
                        && Ball.isNearTrail(Ball.pathX[i], Ball.pathY[i], 6)
                        && Ball.pathZ[i + 6] <= 14336) {
                    hasShot = true;
                    issueMove(Ball.pathX[i], Ball.pathY[i], false);
                    return;
                }
            }
        }

        if (this.map.side == 1 && Ball.mode == 9 && this == leader) {
            Board otherGoal = this.world;

            // Setup runs once while targetSetup is clear. If the ball is outside this board's
            // region, it only marks setup done without chasing.
            if (!targetSetup) {
                if (this.map.contains(Ball.current.posX, Ball.current.posY)) {
                    // Attacker: pick the reception point on the ball path
                    boolean hasTarget = false;
                    for (int i = 1; i < trajLen; i++) {
                        if (Ball.pathZ[i - 1] == 0) {
                            break;
                        }

                        if (Ball.pathZ[i - 1] > 14336 && Ball.pathZ[i] <= 14336 && Ball.pathZ[i] >= 11520) {
                            dropX = Ball.pathX[i];
                            dropY = Ball.pathY[i];
                            targetTile = Ball.pathZ[i];

                            // The nearest opposing unit to the drop point becomes the defender who
                            // contests it. Clearing targetReset makes that defender run its own
                            // scan.
                            if (chaseTarget == null) {
                                targetReset = false;
                                chaseTarget = otherGoal.units[otherGoal.findNearest(dropX, dropY, true,
                                        true,
                                        false,
                                        false)];
                            }

                            int dir = directionOctant(dropX - this.posX, dropY - this.posY);
                            boolean sameDir = isNear(dir, this.facing);
                            int turnPenalty;
                            if (sameDir) {
                                turnPenalty = 0;
                            } else if (isOutOfRange(dir, this.facing)) {
                                turnPenalty = 6;
                            } else {
                                turnPenalty = 12;
                            }
                            int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                            if (rateAdj > 18) {
                                rateAdj = 18;
                            }
                            int dist = GameState.distance(this.posX - dropX, this.posY - dropY);
                            int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                            // Here frames are counted from the start of the path, not from
                            // trailIndex.
                            if (turnPenalty + rateAdj + travelTime2 < i) {
                                hitType = 1;
                                hasTarget = true;
                                break;
                            }
                        }
                        if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                            dropX = Ball.pathX[i];
                            dropY = Ball.pathY[i];
                            targetTile = Ball.pathZ[i];

                            if (chaseTarget == null) {
                                chaseTarget = otherGoal.units[otherGoal.findNearest(dropX, dropY, true,
                                        true,
                                        false,
                                        false)];
                                targetReset = false;
                            }

                            int dir = directionOctant(dropX - this.posX, dropY - this.posY);
                            boolean sameDir = isNear(dir, this.facing);
                            int turnPenalty;
                            if (sameDir) {
                                turnPenalty = 0;
                            } else if (isOutOfRange(dir, this.facing)) {
                                turnPenalty = 6;
                            } else {
                                turnPenalty = 12;
                            }
                            int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                            if (rateAdj > 18) {
                                rateAdj = 18;
                            }
                            int dist = GameState.distance(this.posX - dropX, this.posY - dropY);
                            int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                            if (turnPenalty + rateAdj + travelTime2 < i) {
                                hitType = 2;
                                hasTarget = true;
                                break;
                            }
                        }
                        if (Ball.pathZ[i - 1] > 2560 && Ball.pathZ[i] <= 2560 && Ball.pathZ[i] >= 0) {
                            dropX = Ball.pathX[i];
                            dropY = Ball.pathY[i];
                            targetTile = Ball.pathZ[i];

                            if (chaseTarget == null) {
                                chaseTarget = otherGoal.units[otherGoal.findNearest(dropX, dropY, true,
                                        true,
                                        false,
                                        false)];
                                targetReset = false;
                            }

                            int dir = directionOctant(dropX - this.posX, dropY - this.posY);
                            boolean sameDir = isNear(dir, this.facing);
                            int turnPenalty;
                            if (sameDir) {
                                turnPenalty = 0;
                            } else if (isOutOfRange(dir, this.facing)) {
                                turnPenalty = 6;
                            } else {
                                turnPenalty = 12;
                            }
                            int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                            if (rateAdj > 18) {
                                rateAdj = 18;
                            }
                            int dist = GameState.distance(this.posX - dropX, this.posY - dropY);
                            int travelTime2 = dist / (this.maxSpeed * 130 / 100);
                            if (turnPenalty + rateAdj + travelTime2 < i) {
                                hitType = 3;
                                hasTarget = true;
                                break;
                            }
                        }
                    }

                    // A reachable upper-band point may be swapped for the middle band, depending
                    // on the roll.
                    if (hitType == 1) {
                        int pp3 = 300 - (GameState.playerData[this.map.teamIndex * 3150 + GameState.slotTable[this.map.teamIndex][this.slotIndex] * 105 + 42] & 0xFF);
                        if (pp3 < 0) {
                            pp3 = 0;
                        }
                        if (pp3 > 0 && pp3 < GameState.random(1, 99)) {
                            for (int i = 1; i < trajLen; i++) {
                                if (Ball.pathZ[i - 1] == 0) {
                                    break;
                                }
                                if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                                    int tx = Ball.pathX[i];
                                    int ty = Ball.pathY[i];
                                    int tz = Ball.pathZ[i];
                                    int dir = directionOctant(dropX - this.posX, dropY - this.posY);
                                    boolean sameDir = isNear(dir, this.facing);
                                    int turnPenalty;
                                    if (sameDir) {
                                        turnPenalty = 0;
                                    } else if (isOutOfRange(dir, this.facing)) {
                                        turnPenalty = 6;
                                    } else {
                                        turnPenalty = 12;
                                    }
                                    int rateAdj = baseRate - ((this.energy2 - 50) / 3);
                                    if (rateAdj > 18) {
                                        rateAdj = 18;
                                    }
                                    int dist = GameState.distance(this.posX - dropX, this.posY - dropY);
                                    int travelTime2 = dist / (this.speed * 130 / 100);
                                    if (turnPenalty + rateAdj + travelTime2 < i) {
                                        hitType = 2;
                                        hasTarget = true;
                                        dropX = tx;
                                        dropY = ty;
                                        targetTile = tz;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Here the upper band excludes 11520, so a point at exactly 11520 counts as
                    // middle band. If targetTile falls in no branch, for example between 2560 and
                    // 6400, actionType2 keeps its previous value.
                    if (targetTile <= 14336 && targetTile > 11520) {
                        int pregame = lerpScaled(this.bonusA, 25, 6) + lerpScaled(this.attackPower, 6, 25);
                        if (GameState.random(1, 99) < pregame) {
                            actionType2 = 4;
                        } else {
                            actionType2 = 0;
                        }
                    } else if (targetTile <= 11520 && targetTile > 6400) {
                        int pregame = lerpScaled(this.bonusA, 35, 15) + lerpScaled(this.attackPower, 15, 35);
                        if (pregame > 0 && GameState.random(1, 99) < pregame) {
                            actionType2 = 1;
                        } else {
                            actionType2 = 2;
                            if (this.map.leftSide) {
                                // When action 1 is not chosen, the drop point is shifted 1280
                                // along X, with the sign set by leftSide.
                                dropX -= 1280;
                            } else {
                                dropX += 1280;
                            }
                        }
                    } else if (targetTile <= 2560 && GameState.random(1, 99) < 15) {
                        actionType2 = 3;
                    }

                    if (!hasTarget) {
                        hitType = 0;
                        boolean crossed = false;
                        targetLocked = false;

                        // First point where the ball path crosses this unit's line
                        for (int i = 1; i < trajLen; i++) {
                            if (Ball.pathZ[i - 1] == 0) {
                                break;
                            }
                            // The crossing depends on the sign of velY. When velY is 0, nothing
                            // crosses and hasPath ends up false.
                            if ((Ball.current.velY < 0
                                    && Ball.pathY[i - 1] > this.posY
                                    && Ball.pathY[i] <= this.posY)
                                    || (Ball.current.velY > 0
                                            && Ball.pathY[i - 1] < this.posY
                                            && Ball.pathY[i] >= this.posY)) {
                                dropX = Ball.pathX[i];
                                dropY = Ball.pathY[i];
                                targetTile = Ball.pathZ[i];
                                crossed = true;
                                break;
                            }
                        }

                        if (crossed) {
                            // The crossing is above every band, so the first descent into the
                            // upper or middle band is used instead. If none exists, the crossing
                            // point stays. pathMode is 0 either way.
                            if (targetTile > 14336) {
                                int i = 1;
                                while (i < trajLen && Ball.pathZ[i - 1] != 0) {
                                    if (Ball.pathZ[i - 1] > 14336 && Ball.pathZ[i] <= 14336 && Ball.pathZ[i] >= 11520) {
                                        dropX = Ball.pathX[i];
                                        dropY = Ball.pathY[i];
                                        targetTile = Ball.pathZ[i];
                                        break;
                                    }
                                    if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                                        dropX = Ball.pathX[i];
                                        dropY = Ball.pathY[i];
                                        targetTile = Ball.pathZ[i];
                                        break;
                                    }
                                    if (Ball.pathZ[i - 1] > 11520 && Ball.pathZ[i] <= 11520 && Ball.pathZ[i] >= 6400) {
                                        dropX = Ball.pathX[i];
                                        dropY = Ball.pathY[i];
                                        targetTile = Ball.pathZ[i];
                                        break;
                                    }
                                    i++;
                                }
                                pathMode = 0;
                            } else if (targetTile <= 14336 && targetTile > 11520) {
                                pathMode = 0;
                            } else if (targetTile <= 11520 && targetTile > 6400) {
                                pathMode = 1;
                            } else if (targetTile <= 2560) {
                                pathMode = 3;
                            }
                            // A targetTile between 2560 and 6400 leaves pathMode at its previous
                            // value.
                            targetTile = 0;
                            hasPath = true;
                        } else {
                            hasPath = false;
                        }
                    } else {
                        targetLocked = true;
                    }

                    // ghostY is shared with the defender, whose collision check above compares
                    // against it.
                    ghostX = dropX;
                    ghostY = dropY;
                    issueMove(ghostX, ghostY, true);
                    targetSetup = true;
                    chasing = true;
                    otherGoal.refresh = true;

                    byte[] stats = new byte[105];
                    System.arraycopy(GameState.playerData, this.map.teamIndex * 3150 + GameState.slotTable[this.map.teamIndex][leader.slotIndex] * 105, stats, 0, 105);
                    // The leader waits this long before moving to the ghost point while locked.
                    chaseTimer = lerpScaled(stats[9], 100, 400);
                    return;
                }
                targetSetup = true;
                chasing = false;
            } else {
                // While locked, the leader is released once the ball passes 2560 beyond this unit.
                if (chasing && targetLocked) {
                    if (Ball.current.velY < 0) {
                        if (Ball.current.posY < this.posY - 2560) {
                            leader.map.refresh = true;
                            leader = null;
                        }
                    } else if (Ball.current.posY > this.posY + 2560) {
                        leader.map.refresh = true;
                        leader = null;
                    }

                    chaseTimer -= GameState.frameTime;
                    if (chaseTimer < 0) {
                        issueMove(ghostX, ghostY, true);
                    }
                    return;
                }

                // Once the ball's current trail point is beyond this unit's Y line in its
                // direction of travel, the leader turns per pathMode and is released.
                if (!targetLocked) {
                    if (hasPath) {
                        boolean inZone = false;
                        if (Ball.current.velY < 0) {
                            if (Ball.pathY[Ball.trailIndex] < this.posY) {
                                inZone = true;
                            }
                        } else if (Ball.current.velY > 0 && Ball.pathY[Ball.trailIndex] > this.posY) {
                            inZone = true;
                        }

                        if (!inZone) {
                            issueMove(ghostX, ghostY, true);
                            return;
                        }

                        switch (pathMode) {
                            case 0:
                                // For mode 0 the heading depends on the side; modes 1 and 3 use
                                // fixed headings.
                                leader.setHeadingAlt(this.map.leftSide ? 2 : 6);
                                break;
                            case 1:
                                leader.setHeading(4);
                                break;
                            case 3:
                                leader.setHeading(6);
                                break;
                            default:
                                break;
                        }
                        leader = null;
                    } else {
                        issueMove(ghostX, ghostY, true);
                    }
                }
            }
        }

        // Cut the path short once the ball can be reached while moving in a steady direction
        int prevType = this.heading2;
        int stuckCount = 0;
        int i = Ball.trailIndex - 1;
        int cutIndex;
        boolean cut;

        while (true) {
            if (i >= trajLen || i < 0) {
                cut = false;
                cutIndex = 0;
                break;
            }
            int totalSteps = i - Ball.trailIndex;
            int targetPosX = Ball.pathX[i];
            int targetPosY = Ball.pathY[i];
            // For ball modes 9 and 1, samples that are too high are skipped. The limit is above
            // 14336 when zoneMode is 0 and above 6400 otherwise. A skipped sample leaves prevType
            // and stuckCount unchanged.
            if (Ball.mode != 9 && Ball.mode != 1
                    || (this.map.zoneMode != 0 || Ball.pathZ[i] <= 14336) && (this.map.zoneMode == 0 || Ball.pathZ[i] <= 6400)) {
                int dir = directionOctant(targetPosX - this.posX, targetPosY - this.posY);
                if (prevType != dir) {
                    stuckCount = 0;
                } else {
                    stuckCount++;
                    dir = prevType;
                }

                setVelocityTowards(this.speed, targetPosX - this.posX, targetPosY - this.posY);
                int currentSpeed = GameState.length(offsetX, offsetY);
                if (currentSpeed != 0) {
                    // The offset is rescaled to length speed, with integer truncation. Example:
                    // (3,4) with speed 10 has length 5, so it becomes (6,8).
                    offsetX = offsetX * this.speed / currentSpeed;
                    offsetY = offsetY * this.speed / currentSpeed;
                }

                currentSpeed = GameState.length(offsetX, offsetY);
                int dist = GameState.distance(targetPosX - this.posX, targetPosY - this.posY);
                int divisor = currentSpeed == 0 ? this.speed : currentSpeed;
                // This is dist/divisor + 1, so eta is never below 1. Example: dist 2500 and
                // divisor 1000 give 3.
                int eta = (dist + divisor) / divisor;

                // stuckCount only goes past 3 after four equal octants in a row, so the direction
                // must hold for five counted samples before a cut.
                if (eta < totalSteps && stuckCount > 3) {
                    cutIndex = i - 1;
                    cut = true;
                    break;
                }
                prevType = dir;
            }
            i++;
        }
        if (cut) {
            trajLen = cutIndex;
        }

        // The final target is the path end or the cut point.
        int targetX = Ball.pathX[trajLen];
        int targetY = Ball.pathY[trajLen];
        int retX = targetX;
        int retY = targetY;
        boolean run = true;
        // Walk instead of run when already within 5120 and attackIndex is -1.
        if (GameState.distance(retX - this.posX, retY - this.posY) < 5120 && this.attackIndex == -1) {
            run = false;
        }

        if (player.map.teamIndex != this.map.teamIndex) {
            run = false;
        }

        // When any of the first 11 world units is within 5120, head for the ball's current spot
        // instead. units must hold at least 11 entries.
        if (this.map.side == 1 && this.map == Board.activeTeam && aiMode == 0) {
            Board otherGoal = this.world;
            for (int k = 0; k < 11; k++) {
                if (GameState.distance(this.posX - otherGoal.units[k].posX, this.posY - otherGoal.units[k].posY) < 5120) {
                    retX = Ball.current.posX;
                    retY = Ball.current.posY;
                    break;
                }
            }
        }

        if (this.map.side == -1 && this.map == Board.activeTeam && aiMode == 1) {
            this.ballNear = true;
        }

        if (this.map.side == -1
                && !rollRetreat()
                && aiMode == 0
                && this.map.isClose(Ball.current.posX, Ball.current.posY)) {
            // This shift's sign also follows leftSide.
            retX += this.map.leftSide ? -2304 : 2304;
        }

        issueMove(retX, retY, run || this.ballNear);
    }

    public final int getSpriteFrame() {
        // Team 0 uses one table and every other team the other. slotIndex must be in range for
        // both.
        return (this.map.teamIndex == 0 ? GridScreen.columnWidths : GridScreen.altSlotIds)[slotIndex];
    }

    public final boolean isWeak() {
        return this.health < 14;
    }

    public final boolean isInRegion() {
        return this.map.contains(posX, posY);
    }

    public final boolean isEngaged2() {
        // Bounds are inclusive: 2 through 9.
        return this.animId >= 2 && this.animId <= 9;
    }

    public final void setIdleAnimation() {
        this.subState = 42;
    }

    public final void approachTarget() {
        // posX 0 heads to +maxDistance. Only the X gap is measured, so Y never affects arrival.
        int tx = this.posX < 0 ? -maxDistance : maxDistance;
        int d = GameState.distance(tx - this.posX, 0);
        if (d <= arriveRadius) {
            setIdle(true);
            // Phase 5 chooses subState 41; any other phase 42.
            this.subState = (Board.phase == 5 ? 41 : 42);
            this.finished = true;
        } else {
            moveTo2(this.posX < 0 ? -maxDistance : maxDistance, this.posY);
        }
    }
}

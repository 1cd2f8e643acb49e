package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * A unit that moves toward a target each tick, runs the staged support behaviour and can be chosen
 * to kick. The static fields hold state shared by all units, such as the active unit, the partner
 * and the offset written by the velocity helpers.
 */
public final class Unit extends Ball implements PowerTables {
   public static Unit activeUnit;
   public static int actionMode;
   public static int actionStep;
   public static int lastAction;
   public static Unit nearestEnemy;
   public static Unit player;
   public static Unit partner;
   public static int offsetX;
   public static int offsetY;
   private static int baseRate;
   private static boolean headingLocked;
   public static int[] speedTable;
   public static boolean attacking;
   public static int phaseOffset;
   public static int penaltyA;
   public static int penaltyB;
   private static int[] frameTable2;
   public Board map;
   public int squadIndex;
   public int speed;
   private int turnCounter;
   private int stance2;
   public int defense;
   private int attackRating;
   private int frameTarget;
   private int shotPower2;
   public int maxSpeed;
   private int boostSpeed;
   private int lastHeading;
   public int heading2;
   public int closingDistance;
   private int aimAngle;
   public int facing;
   protected int targetFacing;
   protected int targetX3;
   protected int targetY3;
   public int moveMode;
   private int energy2;
   public boolean arrived;
   private boolean arrived2;
   private int arriveRadius;
   public int state2;
   public int subState;
   public int status;
   private int stepSpan;
   private int plannedX;
   private int plannedY;
   private int attackFlags;
   public boolean retreating;
   public boolean escorting;
   public boolean falling;
   private int anchorX2;
   private int anchorY2;
   public boolean blocked2;
   private int supportStage;
   public boolean ballNear;
   public boolean active2;
   public int animId;
   public int role;
   public int flags = 0;
   public boolean inUse = false;
   private int pathStep = 0;
   private int pathStage = 0;
   private int pathLength = 4;
   public int cellIndex = -1;
   public int attackStage = 0;

   // Steps through the support run: 1 plans the run, 2 waits for arrival, 3 waits for the turn, 4 follows the ball.
   private void advanceSupport(int command) {
      boolean force = false;
      // -1 means keep the current command. A new command is also ignored while status is 4 or 2.
      if (command != -1 && this.status != 4 && this.status != 2) {
         this.setCommand(command);
      }
      switch (this.supportStage) {
         case 1: {
            if (!this.map.plannedRun) {
               int goalX = Ball.current.targetX;
               int goalY = Ball.current.targetY;
               if ((Ball.mode == 1 || Ball.mode == 9) && this.map.possession == 1) {
                  this.map.computeTarget(1);
                  goalX = this.map.targetX;
                  goalY = this.map.targetY;
               }
               // The scan walks Ball.pathX/pathY from point 0. It stops at the first point equal
               // to the one before it, or at the first segment that passes the goal point. It is
               // capped at 300, so step is at most 300.
               int prevX = Ball.pathX[0];
               int prevY = Ball.pathY[0];
               int step = 1;
               // find the first path segment that passes the goal point
               while (step < 300) {
                  int pointX = Ball.pathX[step];
                  int pointY = Ball.pathY[step];
                  if (pointX == prevX && pointY == prevY && pointX == prevX || GameState.onSegment(goalX, goalY, pointX, pointY, prevX, prevY)) {
                     break;
                  }
                  prevY = pointY;
                  step++;
                  prevX = pointX;
               }
               // late is 1 when the unit needs more steps to reach the ball's target than the path
               // index found above.
               int late = timeToReach(this.speed, this.posX, this.posY, Ball.current.targetX, Ball.current.targetY) > step ? 1 : 0;
               // With no possession, tactic 0 and nobody engaged, the goal is drawn back 1536
               // against the attack direction.
               if (this.map.possession == -1 && this.map.tactic == 0 && !Unit.attacking && !this.escorting && !this.falling && Unit.nearestEnemy == null && Unit.partner == null) {
                  if (this.map.attacksRight) {
                     goalX -= 1536;
                  } else {
                     goalX += 1536;
                  }
               }
               // Once the ball has landed the path is no longer used. The unit chases the ball's
               // target while Ball.mode is non-zero, otherwise its current position, and always
               // forces the move.
               if (Ball.landed) {
                  if (Ball.mode != 0) {
                     goalX = Ball.current.targetX;
                     goalY = Ball.current.targetY;
                     force = true;
                  } else {
                     goalX = Ball.current.posX;
                     goalY = Ball.current.posY;
                     force = true;
                  }
               } else if (late != 0 || this.ballNear) {
                  force = true;
               }
               this.issueMove(goalX, goalY, force);
               if (this.canTurn() && this != Unit.player && (this.map.possession == 1 || this.map.tactic == 1) && (this.state2 == 0 || this.state2 == 1)) {
                  this.facing = this.targetFacing;
                  this.directionReady = true;
               }
               this.supportStage = 2;
               break;
            }
            // This runs only when map.plannedRun is set, and times the run so that arrival equals
            // map.runTime. If the unit is too slow at speed, the time is recomputed at maxSpeed
            // and the move becomes a sprint.
            int arrival = timeToReach(this.speed, this.posX, this.posY, this.map.targetX, this.map.targetY) + this.map.runDelay;
            boolean sprint;
            if (arrival > this.map.runTime) {
               arrival = timeToReach(this.maxSpeed, this.posX, this.posY, this.map.targetX, this.map.targetY) + this.map.runDelay;
               sprint = true;
            } else {
               sprint = false;
            }
            // If the unit is early it waits, and runTime counts down by Ball.frameStep on each
            // pass. The planned run starts only when runTime lands exactly on arrival. If it steps
            // past, the fallback chase below is taken and runFlag is cleared.
            if (arrival < this.map.runTime) {
               this.map.runTime -= Ball.frameStep;
               break;
            }
            if (arrival == this.map.runTime) {
               this.issueMove(this.map.targetX, this.map.targetY, sprint);
            } else {
               // The fallback target is kept within ±135168 on x and ±86272 on y.
               this.issueMove(GameState.clamp(Ball.current.targetX, -135168, 135168), GameState.clamp(Ball.current.targetY, -86272, 86272), true);
               this.map.runFlag = 0;
            }
            // runTime -1 marks the timed run as consumed.
            this.map.runTime = -1;
            this.supportStage = 2;
            break;
         }
         case 2:
            if (this.arrived) {
               // The unit turns only when neither its facing nor its pending facing already
               // matches heading2 and it is free. Stage 3 follows either way.
               if (this.facing != this.heading2 && this.targetFacing != this.heading2 && !this.checkCondition(9) && !this.isBusy()) {
                  this.turnTo(-1);
               }
               this.supportStage = 3;
               break;
            }
            if (!this.escorting && !this.falling && !Unit.attacking) {
               if (Ball.landed) {
                  if (this.state2 == 0 && this.subState == 0) {
                     this.issueMove(this.targetX3, this.targetY3, false);
                     break;
                  }
                  if (Unit.partner != null && this != Unit.partner) {
                     this.map.supportPoint(this.squadIndex, Unit.partner.squadIndex);
                     this.issueMove(Board.resultX, Board.resultY, true);
                     break;
                  }
                  if (Ball.mode != 2) {
                     this.holdPosition();
                  }
                  break;
               }
               this.holdPosition();
               break;
            }
            if (Ball.landed) {
               this.issueMove(Ball.current.posX, Ball.current.posY, true);
            }
            break;
         case 3:
            // Stage 3 waits until the turn is done or the animation has finished.
            if (!this.directionReady && !this.animationFinished) {
               break;
            }
            this.supportStage = 4;
            break;
         case 4:
            if (Ball.landed) {
               if (Unit.partner != null && this != Unit.partner) {
                  this.map.supportPoint(this.squadIndex, Unit.partner.squadIndex);
                  this.issueMove(Board.resultX, Board.resultY, true);
                  break;
               }
               this.issueMove(Ball.current.posX, Ball.current.posY, true);
               break;
            }
            if (this.retreating) {
               if (Ball.mode == 6) {
                  if (this.map.possession == -1 && this.map.tactic == 0) {
                     this.issueMove(Ball.current.posX, Ball.current.posY, false);
                     break;
                  }
                  this.issueMove(Ball.current.posX, Ball.current.posY, true);
                  break;
               }
               if (Ball.mode == 0) {
                  if (GameState.approxDistance(this.posX - Ball.current.targetX, this.posY - Ball.current.targetY) > this.speed) {
                     this.issueMove(Ball.current.posX, Ball.current.posY, false);
                     break;
                  }
                  this.issueMove(Ball.current.targetX, Ball.current.targetY, false);
                  break;
               }
               // The unit chases the ball only when all of these hold: mode 1 or 9, no possession,
               // ball height under 6400, closingDistance under 20480, more than 5 flight ticks,
               // and checkCondition(-4).
               if (Ball.mode != 1 && Ball.mode != 9 || this.map.possession != -1 || Ball.current.posZ >= 6400 || this.closingDistance >= 20480
                     || Ball.mode != 9 && Ball.mode != 1 || Ball.flightTicks <= 5 || !this.checkCondition(-4)) {
                  break;
               }
               this.issueMove(Ball.current.posX, Ball.current.posY, true);
            }
            break;
         default:
            break;
      }
   }

   /**
    * Rescales the direction (dx, dy) to length speed in offsetX/offsetY, and returns value scaled
    * by the same ratio. For example, offsets (300, 400) have length 500. With speed 250 they
    * become (150, 200), and value 1000 returns 500. The result is 0 when the length or value is 0.
    */
   public static int scaleVelocity(int speed, int dx, int dy, int value) {
      setVelocityTowards(speed, dx, dy);
      int length = GameState.magnitude(Unit.offsetX, Unit.offsetY);
      if (length != 0) {
         Unit.offsetX = Unit.offsetX * speed / length;
         Unit.offsetY = Unit.offsetY * speed / length;
         if (value != 0) {
            return value * speed / length;
         }
      }
      return 0;
   }

   private static int computePriority(Unit attacker, Unit defender) {
      // Only the integer part of the 8-bit fixed-point phaseOffset is used.
      int defenseFactor = Unit.phaseOffset >> 8;
      defenseFactor -= lerpScaled(attacker.defense, 0, 7);
      defenseFactor += lerpScaled(defender.attackRating, 0, 5);
      int bonus = 0;
      if (defender.map.possession == -1) {
         // The +2 bonus applies only when the defender's side has no possession and flag bit
         // 0x10000 is set.
         if ((defender.flags & 0x10000) != 0) {
            bonus = 2;
         }
      }
      int total = bonus + defenseFactor;
      int priority = total - Unit.penaltyA + Unit.penaltyB;
      int minimum = 8;
      // The floor of 8 means the result is never below 8 << 8 = 2048.
      if (priority < minimum) {
         priority = minimum;
      }
      return priority << 8;
   }

   /**
    * Pushes the target forward along the attack direction, further the higher actionStep is. For
    * example, actionStep 7 gives 35 << 10 = 35840.
    */
   private void moveTowardTarget(int ballX, int ballY, boolean kicking) {
      int previousX = this.targetX3;
      byte sideStep = 15;
      byte advance;
      if (Unit.actionStep > 10) {
         advance = 40;
      } else if (Unit.actionStep > 6) {
         advance = 35;
      } else if (Unit.actionStep > 3) {
         advance = 30;
      } else {
         advance = 20;
      }

      int newX = previousX + (this.map.attacksRight ? advance << 10 : -advance << 10);
      this.targetX3 = newX;
      // The sidestep is 15 raw units, not shifted. It is applied only when not kicking and the new
      // path passes within 15 of the ball.
      if (!kicking && Board.pathCrosses(this.posX, this.posY, newX, this.targetY3, ballX, ballY, 15)) {
         this.targetY3 = this.targetY3 + (this.map.attacksRight ? sideStep : -sideStep);
      }

      if (kicking || (this.flags & 8) != 0) {
         // Shift binds looser than minus, so this takes 4/5 of the remaining gap. A target 10000
         // ahead becomes 8000 ahead.
         this.targetX3 = this.posX + ((this.targetX3 - this.posX << 2) / 5);
         this.targetY3 = this.posY + ((this.targetY3 - this.posY << 2) / 5);
      }

   }

   /**
    * While escorting or falling, the target moves a tenth of the way back toward the unit each
    * call: a gap of 1000 becomes 900. Integer division leaves gaps under 10 unchanged.
    */
   private void dampPosition() {
      if (this.escorting || this.falling) {
         this.targetX3 -= (this.targetX3 - this.posX) / 10;
         this.targetY3 -= (this.targetY3 - this.posY) / 10;
      }
   }

   // Tells whether the ball path crosses the goal line between the posts and under the bar.
   private boolean checkRoutePosition() {
      int lineX;
      if (this.map.attacksRight) {
         lineX = GameState.goalLineX << 8;
      } else {
         lineX = -GameState.goalLineX << 8;
      }

      int previous = Ball.pathX[0] - lineX;

      int index;
      for (index = 1; index < 300; ++index) {
         int current = Ball.pathX[index] - lineX;
         // The loop stops only where consecutive points lie strictly on opposite sides of the
         // line. A point exactly on the line does not count as a crossing.
         if ((current <= 0 || previous >= 0) && (current >= 0 || previous <= 0)) {
            previous = current;
         } else {
            previous = current;
            break;
         }
      }

      if (index == 300) {
         return false;
      } else {
         int startX = Ball.pathX[index - 1];
         int crossY = Ball.pathY[index - 1];
         // Linear interpolation between the two points on either side of the line. Their x values
         // straddle the line strictly, so the divisor is never zero.
         crossY += (lineX - startX) * (Ball.pathY[index] - crossY) / (Ball.pathX[index] - startX);
         int crossZ = Ball.pathZ[index - 1];
         crossZ += (lineX - Ball.pathX[index - 1]) * (Ball.pathZ[index] - Ball.pathZ[index - 1]) / (Ball.pathX[index] - Ball.pathX[index - 1]);
         // ballSize << 7 is half the ball size in fixed point. It widens the mouth on both sides
         // and raises the bar.
         return crossY > (GameState.goalLeftY << 8) - (GameState.ballSize << 7) && crossY < (GameState.goalRightY << 8) + (GameState.ballSize << 7) && crossZ < (GameState.crossbarHeight << 8) + (GameState.ballSize << 7);
      }
   }

   private void updateSpriteFrame() {
      this.getStepSize();
      // Frames 625 to 629 and frames outside the listed ranges leave the position untouched.
      if (this.animFrame < 625 || this.animFrame > 629) {

         if (this.animFrame >= 371 && this.animFrame <= 375 || this.animFrame >= 381 && this.animFrame <= 385 || this.animFrame >= 320 && this.animFrame <= 324 || this.animFrame >= 366 && this.animFrame <= 370 || this.animFrame >= 376 && this.animFrame <= 380 || this.animFrame >= 391 && this.animFrame <= 394 || this.animFrame >= 386 && this.animFrame <= 390 || this.animFrame >= 399 && this.animFrame <= 402) {
            int stepSize;
            int[] table = new int[100];
            if (this.animFrame >= 371 && this.animFrame <= 375) {
               table = PowerTables.TA;
            } else if (this.animFrame >= 381 && this.animFrame <= 385) {
               table = PowerTables.TA;
            } else if (this.animFrame >= 320 && this.animFrame <= 324) {
               table = PowerTables.TC;
            } else if (this.animFrame >= 366 && this.animFrame <= 370) {
               table = PowerTables.TB;
            } else if (this.animFrame >= 381 && this.animFrame <= 385) {
               table = PowerTables.TA;
            } else if (this.animFrame >= 376 && this.animFrame <= 380) {
               table = PowerTables.TA;
            } else if (this.animFrame >= 391 && this.animFrame <= 394) {
               table = PowerTables.TA;
            } else if (this.animFrame >= 399 && this.animFrame <= 402) {
               table = PowerTables.TB;
            } else if (this.animFrame >= 386 && this.animFrame <= 390) {
               table = PowerTables.TB;
            }

            // Frames past the end of the table reuse its last entry.
            if (this.sprite.currentFrame() > table.length - 1) {
               stepSize = table[table.length - 1];
            } else {
               stepSize = table[this.sprite.currentFrame()];
            }

            setVelocityDir8(stepSize << 8, this.facing);
            // The position is rebuilt from the anchor each frame, not accumulated, so repeated
            // calls on one frame do not drift.
            this.posX = this.anchorX2 + Unit.offsetX;
            this.posY = this.anchorY2 + Unit.offsetY;
            if (this.animFrame >= 391 && this.animFrame <= 394 || this.animFrame >= 399 && this.animFrame <= 402) {
               setVelocityDir8(512, this.lastHeading);
            } else {
               setVelocityDir8(512, this.facing);
            }

            // The ball is set three 512-length offsets ahead of the unit. It follows lastHeading
            // for frames 391 to 394 and 399 to 402, and facing otherwise.
            Ball.current.posX = this.posX + Unit.offsetX * 3;
            Ball.current.posY = this.posY + Unit.offsetY * 3;
         }
      }

   }

   private void advanceVelocity() {
      if (this.velX != 0) {
         // If a friction step would carry the velocity across zero, the velocity becomes 0 instead
         // of reversing.
         if ((this.velX <= 0 || this.velX + this.frictionX >= 0) && (this.velX >= 0 || this.velX + this.frictionX <= 0)) {
            this.velX += this.frictionX;
         } else {
            this.velX = 0;
         }
      }

      if (this.velY != 0) {
         if ((this.velY <= 0 || this.velY + this.frictionY >= 0) && (this.velY >= 0 || this.velY + this.frictionY <= 0)) {
            this.velY += this.frictionY;
         } else {
            this.velY = 0;
         }
      }

   }

   private void updateBehavior() {
      if (Unit.activeUnit == this) {
         if (GameState.controlActive) {
            this.ballNear = true;
         } else {
            this.ballNear = false;
            if (this.moveMode == 0) {
               int inputDir = GameState.inputDirection();
               // For the active unit without control, mode 0 switches to mode 8 when there is no
               // stick input (-1) or the stick is out of range of the facing.
               if (isOutOfRange(this.facing, inputDir) || inputDir == -1) {
                  this.moveMode = 8;
               }
            }
            // aimAngle is in 16-direction units, twice the 8-direction facing.
            this.aimAngle = this.facing << 1;
         }
      }

      if (this.moveMode == -1) {
         this.resetState2();
      } else {
         if (this.ballNear && this.moveMode == 0) {
            ++this.attackFlags;
         }

         if (this.moveMode == 0 || this.moveMode == 1 || this.moveMode == 2 || this.moveMode == 8) {
            if (this.state2 != 1) {
               // When state2 is 1, the radius set by the last move is kept.
               this.arriveRadius = 1024;
            }

            if (GameState.approxDistance(this.targetX3 - this.posX, this.targetY3 - this.posY) <= this.arriveRadius) {
               this.arrived = true;
               this.posX = this.targetX3;
               this.posY = this.targetY3;
            } else {
               // arrived once the next step would take the unit farther from the target
               this.arrived = MathUtil.abs(this.targetX3 - (this.posX + this.velX)) + MathUtil.abs(this.targetY3 - (this.posY + this.velY)) > MathUtil.abs(this.targetX3 - this.posX) + MathUtil.abs(this.targetY3 - this.posY);
            }

            if (this.arrived) {
               this.attackFlags = 0;
               if (this == Unit.partner) {
                  this.moveMode = 0;
                  this.attackStage = 0;
                  this.ballNear = false;
                  if (this == Unit.activeUnit && this.map == Board.firstTeam && GameState.controlActive) {
                     this.ballNear = true;
                  }
               } else {
                  if (this.role != 8 && (this.role != 7 || Unit.nearestEnemy == null)) {
                     if (this.blocked2 && Unit.nearestEnemy == null && Board.situation == 0) {
                        if (Ball.mode != 0 && Ball.mode != 5 || Unit.attacking) {
                           int goalX = Ball.current.targetX;
                           int goalY = Ball.current.targetY;
                           if (Ball.landed) {
                              goalX = Ball.current.posX;
                              goalY = Ball.current.posY;
                           }

                           int gap = GameState.approxDistance(goalX - this.posX, goalY - this.posY);
                           if (gap > this.arriveRadius && this.map.pressure != 0) {
                              // The unit chases again only with map pressure and a gap beyond
                              // arriveRadius. It sprints when the gap exceeds 12800.
                              this.issueMove(goalX, goalY, gap > 12800);
                           } else if (Unit.player != this) {
                              this.resetState2();
                           }
                        } else if (this.map.tactic == 0) {
                           this.resetState(false);
                           if (this.retreating) {
                           }
                        } else if (Unit.player != this) {
                           this.resetState2();
                        }
                     } else if (this.role == 5) {
                        this.resetState(false);
                     } else {
                        this.resetState2();
                     }
                  } else if (this.role == 8) {
                     this.resetState(false);
                  } else {
                     this.resetState2();
                  }

                  // After a reset to idle the method returns, so no velocity is applied this tick.
                  if (this.state2 == 0 && this.subState == 0) {
                     return;
                  }
               }
            }
         }

         int moveSpeed;
         switch (this.moveMode) {
            case 0:
               if (this.arrived2) {
                  if (this.animId == 23 || this.animId == 24) {
                     this.resetState(true);
                  }

                  if (this.active2) {
                     moveSpeed = this.frameTarget;
                  } else {
                     moveSpeed = this.speed;
                  }
                  if (moveSpeed == this.frameTarget) {
                     this.attackStage = this.stance2 == 3 && this.turnCounter > 5 ? 1 : 0;
                  }

                  // Near its target, the controlled active unit only takes boostSpeed along its
                  // current velocity, and only when exactly on the target.
                  if (this == Unit.activeUnit && GameState.controlActive && GameState.approxDistance(this.targetX3 - this.posX, this.targetY3 - this.posY) <= 1280) {
                     if (this.targetX3 == this.posX && this.targetY3 == this.posY) {
                        moveSpeed = this.boostSpeed;
                        setVelocityTowards(moveSpeed, this.velX, this.velY);
                     }
                  } else {
                     setVelocityTowards(moveSpeed, this.targetX3 - this.posX, this.targetY3 - this.posY);
                  }

                  this.arrived2 = false;
               } else {
                  moveSpeed = -1;
               }

               // attackFlags counts ticks in mode 0 with ballNear. After more than 3, the unit
               // switches to mode 8, and arrived2 makes mode 8 pick a fresh velocity.
               if (this.ballNear && this.attackFlags > 3) {
                  this.attackFlags = 0;
                  this.moveMode = 8;
                  this.attackStage = 1;
                  this.arrived2 = true;
               }

               this.setAction(1);
               break;
            case 1:
            case 2:
               if (this.active2) {
                  this.resetState2();
                  this.targetFacing = this.facing;
                  return;
               }

               if (this.arrived2) {
                  if (this.squadIndex == 0) {
                     moveSpeed = this.speed;
                  } else if (Board.situation != 5 && Board.pauseTicks == 0) {
                     if (this.ballNear) {
                        moveSpeed = this.speed;
                     } else {
                        // shotPower2 * 3 / 2: for example, 200 gives 300. During situation 5 or a
                        // pause, half of shotPower2 is used instead.
                        moveSpeed = this.shotPower2 * 3 / 2;
                     }
                  } else {
                     moveSpeed = this.shotPower2 >> 1;
                  }

                  setVelocityTowards(moveSpeed, this.targetX3 - this.posX, this.targetY3 - this.posY);
                  this.arrived2 = false;
               } else {
                  moveSpeed = -1;
               }

               if (this.moveMode == 2) {
                  this.setAction(24);
                  break;
               }
               this.setAction(23);
               break;
            case 3: {
               int enemyDir;
               if (Unit.nearestEnemy != null) {
                  this.map.markPoint(Unit.nearestEnemy.squadIndex, 1);
                  enemyDir = directionOf(Board.aimX - this.posX, Board.aimY - this.posY);
               } else {
                  enemyDir = 0;
               }

               if (this.active2) {
                  moveSpeed = this.frameTarget;
               } else {
                  moveSpeed = this.speed;
               }
               if (Unit.nearestEnemy == null && this.facing == this.heading2) {
                  setVelocityTowards(moveSpeed, Ball.current.posX - this.posX, Ball.current.posY - this.posY);
               } else if (this.retreating && Board.specialPlay || Unit.nearestEnemy == null || Unit.nearestEnemy.map.teamId == this.map.teamId || MathUtil.abs(directionDelta(this.facing, enemyDir)) > 1) {
                  // slope of the stick direction, scaled by 256
                  int slope;
                  if (GameState.stickX == 0) {
                     if (GameState.stickY != 0) {
                        slope = 1500;
                     } else {
                        slope = -1;
                     }
                  } else {
                     // |y| / |x| * 256. The thresholds are about 1.5 (383), 5 (1287), 0.2 (51) and
                     // 0.67 (171). The stick steers only when it lies in the sector of the current
                     // facing, with 0 toward negative y and 2 toward positive x. Otherwise the
                     // unit keeps its facing.
                     slope = (MathUtil.abs(GameState.stickY) << 8) / MathUtil.abs(GameState.stickX);
                  }

                  if (this.facing == 0 && slope > 383 && GameState.stickY < 0 || this.facing == 1 && slope > 51 && slope < 1287 && GameState.stickY < 0 && GameState.stickX > 0 || this.facing == 2 && slope < 171 && GameState.stickX > 0 || this.facing == 3 && slope > 51 && slope < 1287 && GameState.stickY > 0 && GameState.stickX > 0 || this.facing == 4 && slope > 383 && GameState.stickY > 0 || this.facing == 5 && slope > 51 && slope < 1287 && GameState.stickY > 0 && GameState.stickX < 0 || this.facing == 6 && slope < 171 && GameState.stickX < 0 || this.facing == 7 && slope > 51 && slope < 1287 && GameState.stickY < 0 && GameState.stickX < 0) {
                     setVelocityTowards(moveSpeed, GameState.stickX, GameState.stickY);
                  } else {
                     setVelocityDir8(moveSpeed, this.facing);
                  }
               } else if (!this.retreating || this.cellIndex == -1 || Unit.frameTable2[this.cellIndex] == -1) {
                  this.facing = directionOf(Board.aimX - this.posX, Board.aimY - this.posY);
                  setVelocityTowards(moveSpeed, Board.aimX - this.posX, Board.aimY - this.posY);
               } else {
                  setVelocityDir8(moveSpeed, this.facing);
               }

               if (this == Unit.activeUnit && !this.active2 && this.map.possession == 1) {
                  setVelocityTowards(moveSpeed, Ball.current.posX - this.posX, Ball.current.posY - this.posY);
               }

               if (this == Unit.partner && this == Unit.player && !this.active2) {
                  this.setAction(this.animId);
                  break;
               }
               // This halving changes the final velocity through the rescale below, not through
               // the offset already set.
               moveSpeed = Unit.actionMode == 4 && Unit.actionStep > 3 ? moveSpeed >> 1 : moveSpeed;
               this.setAction(1);
               break;
            }
            case 4:
            case 5:
               if (this.active2) {
                  this.resetState2();
                  this.targetFacing = this.facing;
                  return;
               }

               moveSpeed = this.shotPower2;
               setVelocityDir8(moveSpeed, this.targetX3);
               if (this.moveMode == 5) {
                  this.setAction(24);
                  break;
               }
               this.setAction(23);
               break;
            case 7:
               if (Unit.partner != this && this.active2) {
                  moveSpeed = this.boostSpeed;
               } else {
                  moveSpeed = this.maxSpeed;
               }
               if (Unit.partner != this && this.facing != this.heading2) {
                  if (this.ballNear && this.attackStage == 1) {
                     setVelocityDir16(moveSpeed, this.aimAngle);
                  } else {
                     setVelocityDir8(moveSpeed, this.facing);
                  }
               } else {
                  if (this.heading2 != this.facing) {
                     // During situation 9, a reverse turn (4 of 8 directions) ends the turn
                     // instead of turning.
                     if (Board.situation == 9 && MathUtil.abs(this.heading2 - this.facing) == 4) {
                        this.endTurn();
                        this.resetState2();
                        return;
                     }

                     this.targetFacing = this.heading2;
                     this.updateMotion2();
                     this.attackStage = 0;
                     this.ballNear = false;
                     return;
                  }

                  if (this.active2) {
                     if (this.aimAngle >> 1 != this.facing && !Unit.headingLocked) {
                        setVelocityDir8(moveSpeed, this.facing);
                     } else {
                        setVelocityDir16(moveSpeed, this.aimAngle);
                        Unit.headingLocked = false;
                     }
                  } else {
                     setVelocityTowards(moveSpeed, Ball.current.posX - this.posX, Ball.current.posY - this.posY);
                  }
               }

               if (this.active2 && GameState.isStickHeld() && this.map.tactic == 0) {
                  // turn the run one step toward the stick direction
                  int heading = GameState.direction16(this.velX, this.velY);
                  int turn = GameState.direction16Diff(heading, GameState.direction16(GameState.stickX, GameState.stickY));
                  // A stick within 4 of 16 directions turns the run one step per tick. Larger
                  // differences snap straight to the stick.
                  if (Math.abs(turn) > 0 && Math.abs(turn) <= 4 && (this.velX != 0 || this.velY != 0)) {
                     int newHeading = (turn > 0 ? 1 : -1) + heading;
                     setVelocityDir16(moveSpeed, newHeading);
                     Unit.lastAction = GameState.convertDirection(newHeading);
                  } else {
                     setVelocityDir16(moveSpeed, GameState.direction16(GameState.stickX, GameState.stickY));
                  }
               }

               this.setAction(32);
               break;
            case 8:
               if (this.arrived2) {
                  if (Unit.partner != this && this.active2) {
                     moveSpeed = this.boostSpeed;
                  } else {
                     moveSpeed = this.maxSpeed;
                  }

                  setVelocityTowards(moveSpeed, this.targetX3 - this.posX, this.targetY3 - this.posY);
                  this.arrived2 = false;
               } else {
                  moveSpeed = -1;
               }

               this.setAction(32);
               break;
            default:
               moveSpeed = -1;
               break;
         }

         if (Board.situation == 0 && this == Unit.activeUnit && this.map.possession == -1 && this.map == Board.firstTeam) {
            // Percent scaling by difficulty. A table entry of 90 turns 1000 into 900. Tactic mode
            // 2 applies it again with +1: 900 * 91 / 100 = 819.
            moveSpeed = moveSpeed * Unit.speedTable[GameState.difficulty] / 100;
            if (this.map.tacticModes[this.map.tacticIndex] == 2) {
               moveSpeed = moveSpeed * (Unit.speedTable[GameState.difficulty] + 1) / 100;
            }
         }

         // Starting from rest begins a ramp at stage 1.
         if (this.velX == 0 && this.velY == 0 && this.animId != 23 && this.animId != 24) {
            this.inUse = true;
            this.pathStage = 1;
            this.pathStep = 0;
            this.stepSpan = 1;
         }

         this.pathLength = Unit.baseRate;
         if (this.active2) {
            this.pathLength = Unit.baseRate - 4;
         }

         // Energy above 50 shortens the ramp, and the result is capped at 18. Energy 80 takes off
         // 10.
         this.pathLength -= (this.energy2 - 50) / 3;
         if (this.pathLength > 18) {
            this.pathLength = 18;
         }

         if (moveSpeed != -1) {
            // arriveRadius scales with speed. Both are raised by 130% of the offset length. For
            // example, moveSpeed 1000 gives scaled 1300 and radius 756 before the rescale.
            this.arriveRadius = (moveSpeed >> 1) + 256;
            this.velX = Unit.offsetX;
            this.velY = Unit.offsetY;
            int length = GameState.magnitude(this.velX, this.velY);
            if (length != 0) {
               int scaled = moveSpeed * 130 / 100;
               this.velX = this.velX * scaled / length;
               this.velY = this.velY * scaled / length;
               this.arriveRadius = scaled * this.arriveRadius / length;
            }

            this.plannedX = this.velX;
            this.plannedY = this.velY;
         }

         // ramp the velocity up to the planned value over pathLength steps
         if (this.inUse) {
            ++this.pathStep;
            if (this.stepSpan == this.pathStep) {
               this.pathStep = 0;
               ++this.pathStage;
            }

            if (this.pathStage >= this.pathLength) {
               this.inUse = false;
            } else {
               // The velocity ramps linearly. Planned 1300, pathLength 10 and stage 3 give 390.
               // The ramp ends once the stage reaches pathLength.
               this.velX = this.plannedX * this.pathStage / this.pathLength;
               this.velY = this.plannedY * this.pathStage / this.pathLength;
            }
         } else if (this.velX >= this.plannedX && this.velY >= this.plannedY) {
            this.inUse = false;
         }

         // A unit that reaches here is marked moving on every tick.
         this.state2 = 1;
         this.subState = 1;
         if (this == Unit.activeUnit && this.map == Board.firstTeam && !GameState.controlActive) {
            this.attackStage = 2;
         }

         if (this.active2) {
            // attackStage 1 resolves a selection. A held stick under control kicks directly. Any
            // other case follows the player.
            if (this.state2 == 1 && this.attackStage == 1) {
               this.resolveSelection();
            } else if (this.state2 == 1 && GameState.controlActive && GameState.isStickHeld() && this == Unit.activeUnit && this.map == Board.firstTeam) {
               if (this.attackStage != 2 && (this.map == Board.firstTeam && GameState.controlActive || this.map == Board.secondTeam)) {
                  this.endTurn();
                  Unit.partner = this;
                  Ball.kickBy(this);
               }
            } else {
               followPlayer(this);
            }
         }
      }
   }

   /**
    * attackStage 2 clears the partner. Otherwise a kick happens only for the first team under
    * control or for the second team, and that unit becomes the partner.
    */
   private void resolveSelection() {
      if (this.attackStage == 2) {
         Unit.partner = null;
         followPlayer(this);
      } else if (this.map == Board.firstTeam && GameState.controlActive || this.map == Board.secondTeam) {
         this.endTurn();
         Unit.partner = this;
         Ball.kickBy(this);
      }

   }
}

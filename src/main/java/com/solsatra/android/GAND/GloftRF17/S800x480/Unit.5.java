package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Per-unit movement, turning and ball-release logic. Static fields hold match-wide state shared by
 * every Unit; instance fields hold this unit's own state.
 */
public final class Unit extends Ball implements Steerable {
   public static int targetX2;
   public static int targetY2;
   public static int targetIndex;
   private static boolean fastMove;
   public static int actionStep;
   public static int chainCount;
   public static boolean airborne;
   public static Unit leader;
   public static Unit nearestEnemy;
   public static Unit player;
   public static Unit partner;
   public static Unit lastTarget;
   public static int offsetX;
   public static int offsetY;
   public static boolean aggressive = false;
   public static int aiMode = -1;
   private static boolean headingLocked;
   public static boolean attacking;
   private static boolean grabTriggered;
   public static boolean protectingTarget;
   private static boolean attackInProgress;
   public static Unit pendingTarget;
   private static int[] blockCache;
   public static int maxSpeed2;
   private static int roundStep;
   private static int phaseLength;
   private static int[] frameTable2;
   private static boolean holdPosition;
   private static boolean pendingOrder;
   public static int targetIndex2;
   public static Unit[] units;
   public BoardData map;
   public BoardData world;
   public int slotIndex;
   public int agilityStat;
   private int attackCount;
   public int chaseCount;
   private int healCounter;
   private int specialCount;
   private int actionPoints;
   private int damage;
   public int armor;
   public int heading;
   public int heading2;
   public int distance;
   private int aimAngle;
   public int facing;
   protected int targetFacing;
   public int moveMode;
   private int baseSpeed2;
   public boolean arrived;
   private long cooldownEnd;
   public int state2;
   public int subState;
   private int anchorX3;
   private int anchorY3;
   private int buffTimer;
   public int attackIndex;
   int orderX;
   int orderY;
   private boolean turning;
   public boolean canAttack;
   private boolean charging;
   public boolean retreating;
   public boolean escorting;
   public boolean falling;
   public boolean ballNear;
   public int animId;
   public int flags = 0;
   private int prevDir = -1;
   public int fleeIndex = -1;
   public boolean isAuto = false;
   public int cellIndex = -1;
   public int attackStage = 0;
   private boolean hasShot = false;

   /**
    * Runs when this unit takes the ball. It shows a hint, settles selection and slot releases,
    * credits stats, then runs a queued order or turns toward the new direction.
    */
   private void updateTurn() {
      int turnStep = -1;
      int positiveSign = 1;
      // Hints only appear when there is a player who is not this unit and who is on the other side
      // or not neighbour-flagged.
      if(player != null && this != player && (player.map.side != this.map.side || !this.isNeighborFlagged())) {
         int sameTarget;
         if(player.map.side == this.map.side) {
            sameTarget = 1;
         } else {
            sameTarget = 0;
         }

         if(aiMode == 1) {
            GameState.showMessage(sameTarget != 0?83:81);
         } else if(Ball.mode == 0 && units[this.map.side] == null && partner == null && (this.map.facesRight?player.posX < this.posX:player.posX > this.posX)) {
            GameState.showMessage(sameTarget != 0?92:90);
         } else if(Ball.mode == 1 && sameTarget != 0) {
            GameState.showMessage(77);
         } else if(sameTarget == 0) {
            this.showTerrainHint();
         }
      }

      // Must be read before aiMode is reset on the next line, or the hand-over case is lost.
      int handedOver = aiMode == 1 && player != null && player.map.side == this.map.side?1:0;
      aiMode = -1;
      if(this.hasShot) {
         this.hasShot = false;
      }

      if(!this.isAuto) {
         BoardData.teamB.clearMarks();
      }

      // (heading2 + 4) % 8 is the reverse octant. Heading2 2 gives 6, so facing 2 differs by 4 and
      // the slot is released. The difference is plain, not wrapped: facing 7 against 0 counts as
      // 7.
      if(this.isAuto && BoardData.selectedCount() == 2 && this.slotIndex == GameState.selectedSlots[1] && this.map.side == 1 && MathUtil.abs(this.facing - (this.map.players[GameState.selectedSlots[2]].heading2 + 4) % 8) >= 3) {
         BoardData.teamB.releaseSlot(GameState.selectedSlots[1]);
      }

      if(this.isAuto && (BoardData.selectedCount() == 2 || BoardData.selectedCount() == 1) && this.slotIndex == GameState.selectedSlots[0] && this.map.side == 1 && MathUtil.abs(this.facing - (this.map.players[GameState.selectedSlots[1]].heading2 + 4) % 8) >= 3) {
         BoardData.teamB.releaseSlot(GameState.selectedSlots[0]);
         BoardData.teamB.releaseSlot(GameState.selectedSlots[1]);
         if(BoardData.selectedCount() == 2) {
            BoardData.teamB.releaseSlot(GameState.selectedSlots[2]);
         }
      }

      // Phases 0 and 4 both move on to phase 1 here; other phases are kept.
      if(this.map.phase == 0 || this.map.phase == 4) {
         this.map.phase = 1;
      }

      int lostBall;
      if(partner != null && partner.map.side != this.map.side && GameState.distance(partner.posX - this.posX, partner.posY - this.posY) < 6400) {
         if(GameState.randomRange(0, 3) < 4) {
            partner.setAction(16);
            partner.setActionTimer(LayoutMetrics.bannerOffset);
         } else {
            partner.setAction(17);
            partner.setActionTimer(40);
         }

         ++this.actionPoints;
         setVelocityDir8(5120, this.facing);
         Ball.startFlight(4, Ball.current.posX + offsetX, Ball.current.posY + offsetY, 0, -1, -1);
         lostBall = 1;
      } else {
         lostBall = 0;
      }

      // pendingTarget is cleared right after this either way, so the credit and the counter reset
      // happen once per hand-over.
      if(pendingTarget != null && pendingTarget.map.side == this.map.side) {
         ++pendingTarget.agilityStat;
         GameState.addTeamStat(this.map.side, 9);
         this.attackIndex = -1;
         actionStep = 0;
         chainCount = 0;
      } else if(partner == null && player != null && player.map.side != this.map.side && (Ball.mode == 0 || Ball.mode == 1 || Ball.mode == 9)) {
         ++this.actionPoints;
         lostBall = 1;
      }

      pendingTarget = null;
      if(player != this && player.map.side == this.map.side && !attacking && (Ball.mode == 0 || Ball.mode == 1 || Ball.mode == 9)) {
         grabTriggered = false;
         lastTarget = player;
         ++player.chaseCount;
         GameState.addTeamStat(this.map.side, 12);
      }

      // Computed before tryExecuteOrder, which may set fleeIndex to facing when it is -1 and would
      // hide the redirect.
      int redirected = this.fleeIndex != -1 && this.fleeIndex != this.facing?1:0;
      if(this.map.controlType == 1) {
         if(this.map.hasRole(this.slotIndex, 11)) {
            int goalDir = directionOctant((this.map.facesRight?GameState.goalX << 8:-GameState.goalX << 8) - this.posX, 0 - this.posY);
            if(goalDir != 0 && goalDir != 4) {
               this.attackIndex = 4;
            } else {
               GameState.resetAim();
               this.attackIndex = -1;
            }
         } else if(this.map.hasRole(this.slotIndex, 10) && this.map.inArea(this.posX, this.posY)) {
            this.attackIndex = 2;
         }

         if((Ball.mode == 1 || Ball.mode == 9) && this.attackIndex == -1 && Ball.current.posH < 6144 && findNearestEnemy(1 - this.map.side, false).distance < 4352) {
            this.attackIndex = 2;
         } else if((this.attackIndex == 2 || this.attackIndex == 4) && Ball.landed) {
            this.attackIndex = -1;
         }
      } else if(lostBall != 0 && (this.attackIndex == 2 || this.attackIndex == 4)) {
         this.attackIndex = -1;
      }

      // A queued pass, cross or shot replaces all turning below.
      if(!this.tryExecuteOrder()) {
         if(!this.charging) {
            this.charging = this.canAttack && this.turning;
         }

         int turnDelta;
         if(this.charging && this.fleeIndex != -1) {
            // Parses as (fleeIndex + 8) & 7, keeping the index in 0..7. Without a flee direction,
            // 7 is used, so only the rotDelta test below can pass.
            turnDelta = wrapDelta7(this.facing, this.fleeIndex + 8 & 7);
         } else {
            turnDelta = 7;
         }

         // aimAngle has 16 steps, twice the 8 headings. setHeadingAndLast receives aimAngle >> 1,
         // so aim 13 maps to heading 6.
         int rotDelta = wrapDelta15(this.aimAngle & 15, GameState.inputDirection);
         if(this.map.controlType == 0 && GameState.manualControl && partner == this && (GameState.inputDirection != -1 && GameState.inputDirection != this.prevDir && MathUtil.abs(turnDelta) < 3 || GameState.inputDirection != -1 && GameState.inputDirection != this.aimAngle && MathUtil.abs(rotDelta) < 6)) {
            grabTriggered = false;
            if(this.state2 == 1) {
               if(this.attackStage == 1) {
                  this.beginTurn();
                  this.resolveSelection();
                  return;
               }

               if(this.retreating) {
                  this.charging = turnDelta != 0;
                  this.ballNear = true;
                  this.attackStage = 1;
                  int rotation;
                  if(rotDelta > 0) {
                     rotation = 1;
                  } else if(rotDelta < 0) {
                     rotation = -1;
                  } else if(GameState.inputDirection % 2 != 0) {
                     // An odd input direction with no rotation takes its turn from how far the aim
                     // moved since the last call.
                     rotation = this.aimAngle - this.prevDir;
                  } else {
                     rotation = 0;
                  }

                  // prevDir is saved before aimAngle changes, so the next call compares against
                  // this call's starting aim.
                  this.prevDir = this.aimAngle;
                  // turnStep ends as 1, 0 or -1. A negative rotation keeps the initial -1.
                  if(rotation > 0) {
                     turnStep = 1;
                  } else if(rotation >= 0) {
                     turnStep = rotation;
                  }

                  // Parses as (aimAngle + turnStep) & 15. Aim 15 plus 1 gives 0, and aim 0 minus 1
                  // gives 15.
                  this.aimAngle = this.aimAngle + turnStep & 15;
                  // Turning down onto an aim with remainder 1 rounds the heading up: aim 5 gives
                  // (5 + 1) >> 1 = 3 instead of 2.
                  if(turnStep < 0 && this.aimAngle % 4 == 1) {
                     headingLocked = true;
                     this.setHeadingAndLast(this.aimAngle + 1 >> 1);
                  } else {
                     this.setHeadingAndLast(this.aimAngle >> 1);
                  }

                  this.moveMode = 7;
                  this.arrived = false;
                  this.cooldownEnd = 0L;
                  // cellIndex must already be assigned here; its initial -1 is not a valid index
                  // into frameTable2.
                  frameTable2[this.cellIndex] = this.facing;
                  this.beginTurn();
                  // While manual input is active and the unit is engaged, updateBehavior is
                  // skipped for this call.
                  if(this.map == BoardData.teamA && GameState.manualControl && GameState.isInputActive() && this.isEngaged2()) {
                     return;
                  }

                  this.updateBehavior();
               }

               // In this branch, state2 1 always ends the method. Other states fall through to the
               // general handling.
               return;
            }
         }

         if(this.turning) {
            this.ballNear = true;
            this.attackStage = 1;
         }

         int quickRestart;
         if(lostBall != 0 && Ball.mode == 0) {
            quickRestart = 1;
         } else {
            quickRestart = 0;
         }

         if(this != partner && (this != player || !GameState.manualControl)) {
            GameState.playSound(202);
         }

         if(redirected != 0) {
            grabTriggered = false;
            this.targetFacing = this.fleeIndex;
            if(this.retreating) {
               frameTable2[this.cellIndex] = this.fleeIndex;
            }

            // fastMove is read before beginTurn, so the check below uses its value from before the
            // turn.
            boolean fast = fastMove;
            this.beginTurn();
            // heading2 + 4 & 7 is the octant opposite heading2.
            if(directionsMatch(this.heading2 + 4 & 7, this.targetFacing) && (this.map.controlType == 1 || this.map.controlType == 0 && fast) && player != this && Ball.mode == 0) {
               this.facing = this.targetFacing;
               this.endTurn();
               this.updateQueue();
               this.moveMode = 7;
               this.subState = 1;
            } else if(quickRestart != 0 && this.retreating) {
               this.targetFacing = this.facing;
               this.cooldownEnd = 0L;
               frameTable2[this.cellIndex] = this.facing;
               this.moveMode = 3;
               this.arrived = false;
               this.updateBehavior();
            } else if(this.map != BoardData.teamA || !GameState.manualControl || !GameState.isInputActive()) {
               this.updateMotion2();
               this.subState = 0;
               if(this.retreating) {
               }
            }
         } else if(quickRestart == 0 && handedOver == 0 || this.map.controlType != 0) {
            if((Ball.mode == 9 || Ball.mode == 1) && !Ball.landed) {
               // Faces against the ball's travel: a ball moving in octant 1 turns the unit to
               // octant 5.
               this.setHeadingAndLast(directionOctant(Ball.current.velX, Ball.current.velY) + 4 & 7);
            }

            if(player != this && Ball.current.posH > 7168 && Ball.mode != 4 && Ball.mode != 2 && Ball.mode != 5) {
               this.resetState2();
               int header;
               // An even split between the two actions for a high ball.
               if(GameState.randomRange(1, 100) <= 50) {
                  this.setAction(150);
                  header = 1;
               } else {
                  this.setAction(10);
                  header = 0;
               }

               this.beginTurn();
               if(header != 0) {
                  if(this.map.controlType == 0) {
                     this.select();
                  }

                  this.state2 = 14;
                  setVelocityDir8(2560, this.facing);
                  Ball.current.posX = this.posX;
                  // posY is nudged by the sign of offsetY only: -1, 0 or +1.
                  Ball.current.posY = this.posY + (offsetY <= 0?(offsetY < 0?-1:0):positiveSign);
                  Ball.current.posH = 12800;
                  Ball.startFlight(4, this.posX + offsetX, this.posY + offsetY, 0, -1, -1);
               } else {
                  setVelocityDir8(1536, this.facing);
                  int savedGravity = Ball.current.gravity;
                  Ball.current.posX = this.posX + offsetX;
                  Ball scratchBall = Ball.current;
                  int baseY = this.posY;
                  scratchBall.posY = (offsetY > 0?1:(offsetY < 0?-1:0)) + baseY;
                  Ball.current.posY = this.posY + offsetY;
                  Ball.startFlight(5, this.posX + offsetX, this.posY + offsetY, Ball.current.posH, -1, -1);
                  Ball.current.posX = Ball.current.posX - 256;
                  Ball.trailIndex = 1;
                  Ball.current.posH = 10240;
                  Ball.current.frictionX = 0;
                  Ball.current.frictionY = 0;
                  Ball.current.velX = 0;
                  Ball.current.velY = 0;
                  Ball.current.velZ = -768;
                  Ball.current.gravity = savedGravity;
                  Ball.current.gravity = GameTables.topBarY;
                  Ball.speedLow = GameTables.lifeBarWidth;
                  Ball.speedHigh = GameTables.lifeBarHeight;
                  Ball.simulatePath(-1, -1);
               }
            } else {
               // Velocity is kept only for the partner; all other units stop before the ball path
               // is set.
               if(partner == null || this != partner) {
                  this.velX = 0;
                  this.velY = 0;
               }

               int spread;
               // A still ball uses the short spread of 2. The turn actions 29 and 30 use 6.
               if(Ball.current.velX == 0 && Ball.current.velY == 0) {
                  spread = 2;
               } else if(this.map.controlType == 1) {
                  // Two or more octants between facing and the ball's direction counts as a large
                  // turn.
                  if(MathUtil.abs(wrapDelta7(this.facing, directionOctant(Ball.current.velX, Ball.current.velY))) >= 2) {
                     if(this.distance < 1280 && Ball.mode == 0) {
                        setVelocityDir8(1280, this.facing);
                        Ball.current.posX = this.posX + offsetX;
                        Ball.current.posY = this.posY + offsetY;
                     } else if(Ball.mode == 1 || Ball.mode == 9) {
                        this.resetState2();
                     }

                     this.setAction(29);
                     spread = 6;
                  } else if(this.isFacing(Ball.current.posX, Ball.current.posY)) {
                     this.setAction(30);
                     spread = 6;
                  } else {
                     spread = 2;
                  }
               } else if((this.map.facesRight && this.facing > 0 && this.facing < 4 || !this.map.facesRight && this.facing > 4) && this.state2 == 1 || partner != null && this == partner) {
                  spread = 2;
               } else {
                  if(this.distance < 1280 && Ball.mode == 0) {
                     setVelocityDir8(1280, this.facing);
                     Ball.current.posX = this.posX + offsetX;
                     Ball.current.posY = this.posY + offsetY;
                  } else if(Ball.mode == 1 || Ball.mode == 9) {
                     this.resetState2();
                  }

                  this.setAction(29);
                  spread = 6;
               }

               setVelocityDir8(1280, this.targetFacing);
               // The ball is sent range steps ahead along the velocity. Spread 2 gives range 4,
               // and spread 6 gives 12.
               int range = spread << 1;
               this.beginTurn();
               Ball.simulatePathTo(this.posX + offsetX + this.velX * range, this.posY + offsetY + this.velY * range, range);
            }
         } else {
            this.beginTurn();
            this.targetFacing = this.facing;
            this.cooldownEnd = 0L;
            frameTable2[this.cellIndex] = this.facing;
            this.moveMode = 3;
            this.arrived = false;
            this.updateBehavior();
         }
      }

   }

   // Runs a pending pass, cross or shot order; returns whether one was run.
   private boolean tryExecuteOrder() {
      int savedSubState = this.subState;
      boolean handled;
      if(this.attackIndex == 2) {
         targetIndex2 = -1;
         attackInProgress = true;
         if(this.map.controlType == 0) {
            if(player.map.side != this.map.side) {
               // targetIndex2 and attackInProgress are already set when this returns false.
               return false;
            }

            // Missing directions default to the current facing, so the searches below always have
            // a direction.
            if(this.fleeIndex == -1) {
               this.fleeIndex = this.facing;
            }

            if(GameState.pendingDirection == -1) {
               GameState.pendingDirection = this.facing;
            }

            if(this.selectPassTarget()) {
               this.moveTo(BoardData.passX, BoardData.passY, BoardData.passReceiver.slotIndex, aggressive);
            } else {
               this.findTarget(GameState.pendingDirection, 0);
               this.moveTo(targetX2, targetY2, targetIndex, aggressive);
            }
         } else {
            this.moveTo(this.orderX, this.orderY, -1, false);
         }

         GameState.orderQueued = false;
         GameState.pendingDirection = -1;
         // subState is put back to its entry value before decideAction.
         this.subState = savedSubState;
         this.decideAction(2, true);
         handled = true;
      } else if(this.attackIndex == 3) {
         if(this.map.controlType == 0) {
            if(this.isInRegion() && !aggressive) {
               this.updateCamera();
            } else {
               if(GameState.pendingDirection == -1) {
                  GameState.pendingDirection = this.facing;
               }

               boolean found = this.findTarget(GameState.pendingDirection, 2);
               if(aggressive) {
                  if(!found) {
                     // Pending direction 0 minus 1 wraps to 7.
                     found = this.findTarget(GameState.pendingDirection - 1 & 7, 2);
                  }

                  // The wider search (mode 3) runs only when the straight, left and right searches
                  // all found nothing.
                  if(!found?!this.findTarget(GameState.pendingDirection + 1 & 7, 2):!found) {
                     this.findTarget(GameState.pendingDirection, 3);
                  }
               }
            }

            this.moveTo2(targetX2, targetY2, 5120, aggressive);
         } else {
            this.moveTo2(this.orderX, this.orderY, 5120, false);
         }

         GameState.orderQueued = false;
         GameState.pendingDirection = -1;
         attackInProgress = true;
         holdPosition = false;
         pendingOrder = false;
         this.subState = savedSubState;
         this.decideAction(3, true);
         handled = true;
      } else if(this.attackIndex == 4) {
         // Multiplying first keeps precision: actionStep 6 gives 6 * 29952 / 12 = 14976.
         int power = actionStep * 29952 / 12;
         if(this.map.phase != 1) {
            if(this.map.phase == 0) {
               // Shift binds looser than +, so this is (base + rand) << 8. Base 20 with a roll of
               // 7 gives 27 << 8 = 6912.
               power = GameState.baseShotHeight + GameState.randomRange(5, 10) << 8;
            } else {
               // Integer division: a stat of 45 gives a penalty of 4.
               int penalty = (this.world.inArea(this.posX, this.posY)?this.armor:this.baseSpeed2) / 10;
               power = GameState.baseShotHeight + GameState.randomRange(7, 13) - penalty << 8;
            }
         }

         this.setShotPower(power);
         GameState.orderQueued = false;
         GameState.pendingDirection = -1;
         // Only subState 4 leads to decision 4. Every other subState uses 3.
         if(this.subState == 4) {
            this.subState = savedSubState;
            if(partner != null && partner == this) {
               protectingTarget = true;
            }

            this.decideAction(4, true);
         } else {
            this.subState = savedSubState;
            this.decideAction(3, true);
         }

         handled = true;
      } else if(this.map == BoardData.teamB && this == leader) {
         int power = actionStep * 29952 / 12;
         if(this.map.phase != 1) {
            if(this.map.phase == 0) {
               power = GameState.baseShotHeight + GameState.randomRange(5, 10) << 8;
            } else {
               int penalty = (this.world.inArea(this.posX, this.posY)?this.armor:this.baseSpeed2) / 10;
               power = GameState.baseShotHeight + GameState.randomRange(7, 13) - penalty << 8;
            }
         }

         this.setShotPower(power);
         GameState.orderQueued = false;
         GameState.pendingDirection = -1;
         if(this.subState == 4) {
            this.subState = savedSubState;
            if(partner != null && partner == this) {
               protectingTarget = true;
            }

            this.decideAction(4, true);
         } else {
            this.subState = savedSubState;
            this.decideAction(3, true);
         }

         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   // Releases the ball once the kicking animation reaches its release frame.
   private void tryReleaseShot() {
      // && binds tighter than ||: either the kick condition holds, or a shot is pending with no
      // nearest enemy and this unit is not the player.
      if(Ball.mode == 0 && player.map.side == this.map.side && this.state2 == 4 && this.animId == 15 || player != this && nearestEnemy == null && this.map.shotPending) {
         // A separate AnimationPlayer is built only to query the frame count of the current
         // animation.
         AnimationPlayer animation = new AnimationPlayer(this.sprite.getAnimations(), 0, 0);
         animation.setAnimation(this.animFrame, -1);
         animation.setFrame(this.animTime);
         int animFrames = animation.getFrameCount();
         int releaseFrame = this.animId == 15?2:3;
         // The pre-decrement makes the release frame 1 for animation 15 and 2 for others.
         if(animFrames > 1 && this.animTime == --releaseFrame && animFrames - 1 == 0 && this.distance < 5120) {
            this.beginTurn();
            this.endTurn();
            int flightHeight = this.animId == 15?3584:7680;
            // In mode 0 the ball starts at height 256. Otherwise it uses the kick-specific height.
            int startHeight = Ball.mode == 0?256:flightHeight;
            setVelocityDir8(3072, this.facing);
            Ball.current.posX = this.posX + offsetX;
            Ball.current.posY = this.posY + offsetY;
            Ball.current.posH = startHeight;
            if(this.state2 == 2) {
               Ball.bonusPower = 0;
               if((this.flags & 8) != 0) {
                  Ball.bonusPower = GameTables.hudOffsetY;
               }

               if(airborne && (this.escorting || this.falling) && roundStep >= phaseLength) {
                  // Applied after bonusPower is set above. Stat level 5 with maxSpeed2 96
                  // subtracts (8 - 5) * 96 / 48 = 6.
                  Ball.bonusPower -= (8 - GameState.statLevel(this.heading)) * maxSpeed2 / 48;
               }

               Ball.startFlight(0, this.anchorX3, this.anchorY3, 0, -1, -1);
               GameState.addTeamStat(this.map.side, 10);
               ++this.attackCount;
               GameState.playSound(201);
            } else if(this.state2 == 3) {
               Ball.startFlight(1, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
               GameState.addTeamStat(this.map.side, 10);
               ++this.attackCount;
               GameState.playSound(201);
            } else if(this.state2 == 4) {
               Ball.bonusPower = this.damage;
               Ball.startFlight(2, this.anchorX3, this.anchorY3, this.buffTimer, -1, -1);
               GameState.addTeamStat(this.map.side, 0);
               ++this.healCounter;
               if(this.isShotOnTarget()) {
                  GameState.addTeamStat(this.map.side, 1);
                  ++this.specialCount;
               }

               // Resets events 14, 15 and 16 inclusive.
               for(int eventId = 14; eventId <= 16; ++eventId) {
                  GameState.resetEvent(eventId);
               }

               GameState.playSound(200);
            }

            Unit opponent = findNearestEnemy(1 - this.map.side, false);
            // Only an opponent in state 0 or 1 within range reacts to the kick.
            if(opponent != null && (opponent.state2 == 0 || opponent.state2 == 1) && GameState.distance(this.posX - opponent.posX, this.posY - opponent.posY) < 8192) {
               opponent.triggerReaction(3);
            }

            // Cleared so a pending shot is released once.
            this.map.shotPending = false;
         }
      }
   }
}

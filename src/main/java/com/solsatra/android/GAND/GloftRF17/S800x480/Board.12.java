package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Board implements GameTables, TimingTable {
   public static Board armyTwo;
   public static int targetX;
   public static int targetY;
   private static int resultX;
   private static int resultY;
   public static boolean changed2;
   public static int mode2;
   public int mode;
   public Board opponent;
   public boolean mirrored;
   public int rank;
   public int side;
   public Unit[] units = new Unit[11];
   public int direction = -1;
   public boolean pending;
   public int formationIndex;

   /**
    * Scans from min toward max in steps of direction (+1 or -1), with max excluded, and returns
    * the first slot whose state is 0, or -1 if none is. max must be reachable from min in those
    * steps, or the scan runs past the array.
    */
   public final int findFreeUnit(int min, int max, int direction) {
      int i = min;
      int pick = -1;

      while(i != max) {
         if (this.units[i].state == 0) {
            pick = i;
            break;
         }

         i += direction;
      }

      return pick;
   }

   public final void moveUnits(boolean small) {
      int prevIdx = Unit.activeUnit != null ? Unit.activeUnit.slotIndex : -1;
      if (small) {
         // Keeps the current selection while an attack is under way and the active unit is
         // escorting or falling, or an attack is running.
         if (!Unit.attackPhase || Unit.activeUnit == null || !Unit.activeUnit.escorting && !Unit.activeUnit.falling && !Unit.attacking) {
            // rows 0 and 1 rank units close to the ball, rows 2 and 3 units farther away; each row holds {slot, score}
            int[][] res = GameState.newFilledArray(4, 2, -1);

            // Slot 0 is never a candidate here; only slots 1 to 10 are ranked.
            for(int slot = 1; slot < 11; ++slot) {
               if (Unit.activeUnit != this.units[slot] && this.units[slot].state == 0) {
                  int angle = Unit.directionOctant(this.units[slot].posX - Ball.current.posX, this.units[slot].posY - Ball.current.posY);
                  int dist = GameState.distance(Ball.current.posX - this.units[slot].posX, Ball.current.posY - this.units[slot].posY);
                  // The angle gap is doubled and 8 added, so a unit facing the wanted way scores
                  // dist*8/10. For example, dist 10240 with a gap of 2 gives weight 12 and score
                  // 12288.
                  int weight = (MathUtil.abs(Unit.wrapDelta7(angle, this.mirrored ? 6 : 2)) << 1) + 8;
                  if (dist < 20480) {
                     // Which half the ball is in loosens the range: in the side's own half any
                     // near unit counts, up to 73728 past the centre within 10240, and farther on
                     // only within 5120.
                     boolean isNearestDefensive = this.mirrored ? (Ball.current.posX > 0 ? true : (Ball.current.posX > -73728 ? dist < 10240 : dist < 5120)) : (Ball.current.posX < 0 ? true : (Ball.current.posX < 73728 ? dist < 10240 : dist < 5120));
                     if (isNearestDefensive && (res[1][1] == -1 || res[1][1] > dist)) {
                        res[1][1] = dist;
                        res[1][0] = slot;
                     }

                     if (this.mirrored ? Ball.current.posX > this.units[slot].posX : Ball.current.posX < this.units[slot].posX) {
                        int score = dist * weight / 10;
                        if (res[0][1] == -1 || res[0][1] > score) {
                           res[0][1] = score;
                           res[0][0] = slot;
                        }
                     }
                  } else {
                     if (res[3][1] == -1 || res[3][1] > dist) {
                        res[3][1] = dist;
                        res[3][0] = slot;
                     }

                     // Both tests are strict, so a unit at exactly 25600 can only enter row 3.
                     if (dist > 25600 && (this.mirrored ? Ball.current.posX > this.units[slot].posX : Ball.current.posX < this.units[slot].posX) || dist < 25600 && MathUtil.abs(Unit.wrapDelta7(angle, this.mirrored ? 6 : 2)) < 3) {
                        int score = dist * weight / 10;
                        if (res[2][1] == -1 || res[2][1] > score) {
                           res[2][1] = score;
                           res[2][0] = slot;
                        }
                     }
                  }
               }
            }

            // Rows are tried in order 0, 1, 2, 3. A weighted pick ahead of the ball beats the
            // nearest defender, and near candidates always beat far ones.
            int row;
            for(row = 0; row < res.length && res[row][0] == -1; ++row) {
            }

            if (row < res.length) {
               this.units[res[row][0]].select();
            }
         }
      } else {
         boolean lookForBall;
         int aimX;
         int aimY;
         if (Unit.nearestEnemy != null && Unit.activeUnit != null) {
            if (this.direction == -1) {
               aimX = Ball.current.posX;
               aimY = Ball.current.posY;
               if (mode2 == 0 && Clock.currentTimeMillis() - Unit.lastTimestamp > 16L) {
                  lookForBall = true;
               } else {
                  lookForBall = false;
               }
            } else {
               // The aim stays at 0,0 only to keep it assigned. With lookForBall false, the search
               // below does not run on this path.
               lookForBall = false;
               aimX = 0;
               aimY = 0;
            }
         } else {
            aimX = Ball.current.targetX;
            aimY = Ball.current.targetY;
            if (Unit.partner != null && Unit.partner.map.side == this.side) {
               Unit.partner.select();
               lookForBall = false;
            } else if (Unit.pickedUnits[this.side] != null && (Unit.activeUnit == null || Unit.activeUnit != Unit.pendingTarget && this.side == Unit.activeUnit.map.side) && Unit.partner == null) {
               Unit.pickedUnits[this.side].select();
               lookForBall = false;
            } else {
               lookForBall = true;
            }
         }

         if (lookForBall && (Unit.activeUnit == null || Unit.activeUnit != Unit.pendingTarget) && (!Unit.attackPhase || Unit.activeUnit == null || !Unit.activeUnit.escorting && !Unit.activeUnit.falling && !Unit.attacking)) {
            // Units farther than this never win on distance. If nothing qualifies, slot 1 is
            // selected by default.
            int t = 334848;
            int minIdx = 1;
            int minScore = 0;

            for(int idx = 1; idx < 11; ++idx) {
               Unit u = this.units[idx];
               if (u.role != 11 && u.hitDelay != 11 && u.state == 0 && u.lane != 2 && !u.hasOrder) {
                  int dist = GameState.distance(u.posX - aimX, u.posY - aimY);
                  if (this.direction == -1) {
                     // A minScore of 0 stands for no pick yet, so a later unit always replaces a
                     // unit that scored 0.
                     if (minScore == 0 || minScore > scoreUnit(idx)) {
                        minScore = scoreUnit(idx);
                        minIdx = idx;
                     }
                     continue;
                  }

                  if (t > dist) {
                     minIdx = idx;
                     t = dist;
                     // Once an enemy is near, the first unit within 20480 is taken rather than the
                     // nearest one.
                     if (dist < 20480 && Unit.nearestEnemy != null) {
                        break;
                     }
                  }
               }
            }

            this.units[minIdx].select();
         }
      }

      // A new or missing selection restarts the action sequence and the chain count.
      if (Unit.activeUnit == null || prevIdx != Unit.activeUnit.slotIndex) {
         Unit.actionStep = 0;
         Unit.chainCount = 0;
      }

   }

   /**
    * Formations move one step at a time along 2, 1, 3, and tacticLevels[1] moves with them as 1,
    * 2, 3. Every change below must keep the two in step. The changes go to armyTwo, while goals
    * compare this board's rank with its opponent's.
    */
   public final void updateRank(boolean mouseOutside2) {
      if (this.mode == 0) {
         return;
      }

      int oldFormation = armyTwo.formationIndex;
      int tick = GameState.frameCount;
      int msElapsed = GameState.elapsedMs;
      // This branch re-checks on every call within each minute range. The other acts only at the
      // exact checkpoint minutes.
      if (mouseOutside2) {
         if (GameState.matchMinute <= 15) {
            if (GameState.aiTactic == 3) {
               if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) <= GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
                  GameState.tacticLevels[1]--;
               } else if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) > GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               }
            }
         } else if (GameState.matchMinute <= 30) {
            if (GameState.aiTactic == 4) {
               if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) > GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               } else if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) < GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
                  GameState.tacticLevels[1]--;
               }

               // cycleName may overwrite changed2 with false. The formation check below runs
               // afterwards, so a formation change is still reported.
               changed2 = this.cycleName(GameState.goalsOf(this.rank) - GameState.goalsOf(this.opponent.rank));
            }
         } else if (GameState.matchMinute <= 45) {
            if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) >= GameState.goalsOf(this.rank)) {
               armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
               GameState.tacticLevels[1]++;
            }
         } else if (GameState.matchMinute <= 90) {
            if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) > GameState.goalsOf(this.rank)) {
               armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
               GameState.tacticLevels[1]++;
            } else if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) < GameState.goalsOf(this.rank)) {
               armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
               GameState.tacticLevels[1]--;
            }

            if (GameState.matchMinute > 75) {
               changed2 = this.cycleName(GameState.goalsOf(this.rank) - GameState.goalsOf(this.opponent.rank));
            }
         }

         if (oldFormation != armyTwo.formationIndex) {
            changed2 = true;
         }
      } else {
         if (GameState.matchMinute == 0) {
            if (!this.pending) {
               // Already handled at this minute, so nothing changes and nothing is reported.
               return;
            }

            this.pending = false;
            if (GameState.aiTactic == 1) {
               // Strengths are cut to tens before subtracting. 87 against 68 gives 8-6 = 2, an
               // attacking formation. 79 against 70 gives 0.
               int dif = GameState.teamStrength(this.side) / 10 - GameState.teamStrength(1 - this.side) / 10;
               if (dif >= 2) {
                  armyTwo.formationIndex = 3;
                  GameState.tacticLevels[1] = 3;
               } else if (dif <= -2) {
                  armyTwo.formationIndex = 2;
                  GameState.tacticLevels[1] = 1;
               } else {
                  armyTwo.formationIndex = 1;
                  GameState.tacticLevels[1] = 2;
               }

               GameState.tacticChanged = true;
            } else if (GameState.aiTactic == 3) {
               if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) == GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
                  GameState.tacticLevels[1]--;
               } else if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) != GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               }
            }
         } else if (GameState.matchMinute == 15) {
            if (GameState.aiTactic == 4 && this.pending) {
               this.pending = false;
               if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) > GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               } else if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) < GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
                  GameState.tacticLevels[1]--;
               }

               GameState.tacticChanged = this.cycleName(GameState.goalsOf(this.rank) - GameState.goalsOf(this.opponent.rank));
            }
         } else if (GameState.matchMinute == 30) {
            if (this.pending) {
               this.pending = false;
               if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) >= GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               }
            }
         } else if (GameState.matchMinute == 45 || GameState.matchMinute == 60 || GameState.matchMinute == 75) {
            if (this.pending && GameState.aiTactic == 2) {
               this.pending = false;
               if (armyTwo.formationIndex != 3 && GameState.goalsOf(this.opponent.rank) > GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 2 ? 1 : 3;
                  GameState.tacticLevels[1]++;
               } else if (armyTwo.formationIndex != 2 && GameState.goalsOf(this.opponent.rank) < GameState.goalsOf(this.rank)) {
                  armyTwo.formationIndex = armyTwo.formationIndex == 3 ? 1 : 2;
                  GameState.tacticLevels[1]--;
               }

               if (GameState.matchMinute == 75) {
                  GameState.tacticChanged = this.cycleName(GameState.goalsOf(this.rank) - GameState.goalsOf(this.opponent.rank));
               }
            }
         } else {
            // re-arm the check for the next checkpoint minute
            this.pending = true;
         }

         // Runs after cycleName so that its result cannot hide a formation change.
         if (oldFormation != armyTwo.formationIndex) {
            GameState.tacticChanged = true;
         }
      }

   }

   public final void computeTarget(int formationIndex, int type) {
      Unit a = this.opponent.units[formationIndex];
      Unit b = Unit.partner;
      // Type 0 and type 1 both give 32. The speed is cType<<8, so type 2 gives 64<<8 = 16384.
      int cType = type == 0 ? 32 : type << 5;
      // When the opponent's unit is the partner, the target is the ball's landing point pushed
      // along the partner's heading toward it.
      if (a == b) {
         targetX = Ball.current.targetX;
         targetY = Ball.current.targetY;
         int facing = Unit.directionOctant(targetX - Unit.partner.posX, targetY - Unit.partner.posY);
         Unit.setVelocityDir8(cType << 8, facing);
         targetX += Unit.offsetX;
         targetY += Unit.offsetY;
      } else {
         targetX = this.opponent.units[formationIndex].posX;
         targetY = this.opponent.units[formationIndex].posY;
         if (type == 0) {
            // Type 0 aims a fixed 1280 ahead along that unit's own facing.
            Unit.setVelocityDir8(1280, this.opponent.units[formationIndex].facing);
            targetX += Unit.offsetX;
            targetY += Unit.offsetY;
         } else {
            // The line limit is the far goal line, pitchHalfLength-8 in fixed point with 8
            // fraction bits, negated when mirrored. The result comes back through the static
            // resultX and resultY.
            clampTarget(cType, this.mirrored ? -GameState.pitchHalfLength + 8 << 8 : GameState.pitchHalfLength - 8 << 8, 0, targetX, targetY);
            targetX = resultX;
            targetY = resultY;
         }
      }

   }
}

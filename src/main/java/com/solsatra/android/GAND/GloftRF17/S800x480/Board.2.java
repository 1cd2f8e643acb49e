package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Board implements GameTables, Drawable2 {
  // x and y steps per octant: x step at [octant + 2], y step at [octant]
  private static final int[] NEIGHBOR_OFFSETS = new int[] { -1, -1, 0, 1, 1, 1, 0, -1, -1, -1 };
  private static int[][] lanesA;
  private static int[][] lanesC;
  private static int[][] lanesB;
  private static int[][] defenderDist;
  private static int[][] markTargets;
  private static Unit[] slotUnits;
  public static Board armyOne;
  public static Board armyTwo;
  public static int moveX;
  public static int moveY;
  public static int[][] moveTable = null;
  private static int centerIndex;
  public static int mode2;
  private static int areaMaxY;
  public Unit[] units = new Unit[11];
  public int direction = -1;
  public int facing;
  public boolean mirrored;
  public int mode;
  private int anchorX2;
  private int anchorY2;
  private byte[] boundsTable = new byte[44];
  private int facing2 = 0;
  public int side;
  private int boundaryX;
  public Board opponent;
  protected int[] entries;
  private int[] counts;
  public boolean nameChanged;

  /**
   * For each of the two mark slots, defenderDist[slot] holds [0..3] lane bounds, [4] lane kind
   * (-1000 means none), [5] lane row, [6] lane timer and [7] cooldown. While the cooldown is above
   * zero, the slot unit is not ready.
   */
  private static void updateSlots(Board board) {
    Board first = armyOne;
    Board second = armyTwo;
    int[] roles = null;
    if (board == armyOne) {
      roles = ArenaData.columnWidths;
    } else if (board == armyTwo) {
      roles = ArenaData.altSlotIds;
    }

    for (int slot = 0; slot < 2; ++slot) {
      if (slotUnits[slot] != null) {
        if (defenderDist[slot][7] > 0) {
          defenderDist[slot][7] -= GameState.timeStep;
          slotUnits[slot].ready = false;
        } else {
          slotUnits[slot].ready = true;
        }

        if (roles[slotUnits[slot].slotIndex] != 8) {
          if (slotUnits[slot].ready) {
            Unit unit = slotUnits[slot];
            if (defenderDist[slot][4] == -1000) {
              unit.hitDelay = 34;
              unit.role = unit.hitDelay;
              int threat = classifyThreat(unit, markTargets[slot][1]);
              assignSpawnPointAt(unit, markTargets[slot][1], threat, slot);
            } else {
              unit.hitDelay = 34;
              unit.role = unit.hitDelay;
              boolean reassign;
              int[][] lanes = null;
              int laneIndex = defenderDist[slot][5];
              defenderDist[slot][6] -= GameState.timeStep;
              // When the lane timer runs out, the lane is dropped and a 4000 to 5000 cooldown
              // begins, so the unit waits before it gets a new spawn point.
              if (defenderDist[slot][6] < 0) {
                defenderDist[slot][7] = MathUtil.randomInRange(4000, 5000);
                defenderDist[slot][4] = -1000;
                reassign = false;
              } else {
                switch (defenderDist[slot][4]) {
                  case 0:
                    lanes = lanesA;
                    break;
                  case 1:
                    lanes = lanesB;
                    break;
                  case 2:
                    lanes = lanesC;
                    break;
                  default:
                    break;
                }

                // A new spawn point is chosen only when the stored top and bottom no longer match
                // the lane row.
                if (lanes[laneIndex][2] == defenderDist[slot][2] && lanes[laneIndex][3] == defenderDist[slot][3]) {
                  if (lanes[laneIndex][0] == defenderDist[slot][0] && lanes[laneIndex][1] == defenderDist[slot][1] && defenderDist[slot][0] < unit.routeCenterX && defenderDist[slot][1] > unit.routeCenterX) {
                    unit.routed = false;
                  } else {
                    int left = lanes[laneIndex][0];
                    int right = lanes[laneIndex][1];
                    int top = lanes[laneIndex][2];
                    int bottom = lanes[laneIndex][3];
                    lanes[laneIndex][7] = slot;
                    // Centre of the lane box. With left 2 and right 10, the centre is 8 / 2 + 2 =
                    // 6.
                    unit.routeCenterX = MathUtil.absValue(right - left) / 2 + left;
                    unit.routeCenterY = MathUtil.absValue(bottom - top) / 2 + top;
                    unit.routed = true;
                    unit.pauseTicks = 34;
                  }

                  reassign = false;
                } else {
                  reassign = true;
                }
              }

              if (reassign) {
                int threat = classifyThreat(unit, markTargets[slot][1]);
                assignSpawnPointAt(unit, markTargets[slot][1], threat, slot);
              }
            }

            if (!slotUnits[slot].locked) {
              slotUnits[slot].pending = true;
            }
          }
        } else if (!slotUnits[slot].locked) {
          slotUnits[slot].pending = true;
          Clock.fill(defenderDist[slot], -1000);
        }
      } else {
        Clock.fill(defenderDist[slot], -1000);
      }

      // Each pass clears locked on units 1 to 10 of both sides, except this slot's unit. Index 0
      // is never touched here.
      for (int other = 1; other < 11; ++other) {
        if (first.units[other] != slotUnits[slot]) {
          first.units[other].locked = false;
        }

        if (second.units[other] != slotUnits[slot]) {
          second.units[other].locked = false;
        }
      }
    }
  }

  private static void placeUnit(Board board, Unit unit, int index) {
    unit.state = 0;
    unit.gridX = unit.destX;
    unit.gridY = unit.destY;
    unit.posX = unit.targetX = board.toPixelX(unit.gridX);
    unit.posY = unit.targetY = board.toPixelX(unit.gridY);
    // A hitDelay of 13 places the unit 8192 behind the opponent's leader. facing + 4 & 7 is the
    // reverse octant.
    if (unit.hitDelay == 13) {
      Unit leader = board.opponent.units[unit.leaderIndex];
      Unit.computeOffset(8192, leader.facing + 4 & 7);
      unit.posX = unit.targetX = leader.posX + Unit.offsetX;
      unit.posY = unit.targetY = leader.posY + Unit.offsetY;
    }

    unit.facing = Unit.directionOctant(Ball.current.posX - unit.posX, Ball.current.posY - unit.posY);
    (new StringBuffer()).append(index).append(",grid:").append(unit.gridX).append(",").append(unit.gridY).append(",pos:").append(unit.targetX).append(",").append(unit.targetY);
    GameState.logState();
  }

  private static void selectUnit(Board board, boolean fromEnd) {
    int[] roles = null;
    int order = collectUnitOrder(board);
    int[] primary = new int[3];
    int[] secondary = new int[3];
    if (board == armyOne) {
      roles = ArenaData.columnWidths;
    } else if (board == armyTwo) {
      roles = ArenaData.altSlotIds;
    }

    int chosen = -1;
    Unit target = null;
    if (Unit.nearestEnemy != null) {
      target = Unit.nearestEnemy;
    }

    if (Unit.partner != null) {
      target = Unit.partner;
    }

    if (target != null && roles[target.slotIndex] == 8) {
      int primaryCount = 0;

      // primary and secondary hold three entries each. At most three slots may carry role 1, and
      // at most three role 6.
      for (int slot = 0; slot < 11; ++slot) {
        if (roles[slot] == 1) {
          primary[primaryCount] = slot;
          ++primaryCount;
        }
      }

      int secondaryCount = 0;

      for (int slot = 0; slot < 11; ++slot) {
        if (roles[slot] == 6) {
          secondary[secondaryCount] = slot;
          ++secondaryCount;
        }
      }

      if (fromEnd) {
        if (primaryCount > 0) {
          chosen = primary[primaryCount - 1];
        } else if (secondaryCount > 0) {
          chosen = secondary[secondaryCount - 1];
        }
      } else if (primaryCount > 0) {
        chosen = primary[0];
      } else if (secondaryCount > 0) {
        chosen = secondary[0];
      }

      if (chosen != -1) {
        slotUnits[0] = board.units[chosen];
        markTargets[0][0] = chosen;
        // Order maps to mark target 1 or 2. From the end, 2 and 3 give 2. Otherwise only 3 gives
        // 2. Any other order leaves markTargets[0][1] as it was.
        if (fromEnd) {
          switch (order) {
            case 1:
              markTargets[0][1] = 1;
              break;
            case 2:
              markTargets[0][1] = 2;
              break;
            case 3:
              markTargets[0][1] = 2;
              break;
            default:
              break;
          }
        } else {
          switch (order) {
            case 1:
              markTargets[0][1] = 1;
              break;
            case 2:
              markTargets[0][1] = 1;
              break;
            case 3:
              markTargets[0][1] = 2;
              break;
            default:
              break;
          }
        }

      }
    }
  }

  // True when the segment from (x1, y1) to (x2, y2) passes within radius of (px, py).
  public static boolean hasLineOfSight(int x1, int y1, int x2, int y2, int px, int py, int radius) {
    // A zero-length segment is always false, even when the point lies on it.
    if (x1 == x2 && y1 == y2) {
      return false;
    } else if (isInRange(x1, y1, px, py, radius) || isInRange(x2, y2, px, py, radius)) {
      return true;
    } else if (pointToSegmentDistance(px, py, x1, y1, x2, y2) > radius) {
      return false;
    } else {
      // Squares are taken in long so that large coordinate differences do not overflow int.
      long segment = (long) (x1 - x2) * (x1 - x2) + (long) (y1 - y2) * (y1 - y2);
      long toStart = (long) (x1 - px) * (x1 - px) + (long) (y1 - py) * (y1 - py);
      long toEnd = (long) (px - x2) * (px - x2) + (long) (py - y2) * (py - y2);
      // Both endpoint angles must be acute, so the closest point falls inside the segment. For
      // (0,0) to (10,0) with P at (5,3): 100 + 34 > 34 on both sides, so the result is true.
      return segment + toStart > toEnd && segment + toEnd > toStart;
    }
  }

  private static boolean inBounds(Unit unit, int minHealth, int maxHealth, int minLateral, int maxLateral) {
    return unit.health <= maxHealth && unit.health >= minHealth && MathUtil.absValue(unit.lateral) <= maxLateral && MathUtil.absValue(unit.lateral) >= minLateral;
  }

  /**
   * The cell is scaled by 32 with a jitter of -16 to 16, then shifted into 8-bit fixed point. It
   * is negated unless mirrored. Cell 3 with no jitter gives 24576.
   */
  private int toPixelX(int cell) {
    return this.mirrored ? (cell << 5) + GameState.randomRange(-16, 16) << 8 : -((cell << 5) + GameState.randomRange(-16, 16) << 8);
  }

  /**
   * Cells other than ±16 are pulled back half a cell, so cell 2 gives (64 - 16) << 8 = 12288. The
   * edge cells ±16 map exactly.
   */
  private int toPixelY(int cell) {
    return cell != 16 && cell != -16 ? (this.mirrored ? (cell << 5) - 16 << 8 : -((cell << 5) - 16 << 8)) : (this.mirrored ? cell << 5 << 8 : -(cell << 5 << 8));
  }

  private void moveUnit(int index) {
    Unit unit = this.units[index];
    if (this.direction == 1) {
      int[] roles = null;
      if (this == armyOne) {
        roles = ArenaData.columnWidths;
      } else if (this == armyTwo) {
        roles = ArenaData.altSlotIds;
      }

      if (roles != null) {
        int role = roles[index];
        // This changes curX before it is read below, so the forward push feeds into newX.
        if (this.anchorY2 < 0) {
          if (role == 12 || role == 14) {
            if (this.anchorX2 < 2) {
              unit.curX += 4;
            } else if (this.anchorX2 > 6) {
              unit.curX += 10;
            } else {
              unit.curX += 6;
            }
          }
        } else if (this.anchorY2 > 0 && (role == 11 || role == 13)) {
          if (this.anchorX2 < 2) {
            unit.curX += 4;
          } else if (this.anchorX2 > 6) {
            unit.curX += 10;
          } else {
            unit.curX += 6;
          }
        }
      }
    }

    int newX = unit.curX;
    int curY = unit.curY;
    // Each unit has four moveTable and boundsTable entries: [0] and [1] are x reach, [2] and [3]
    // are y reach.
    int tableIndex = index << 2;
    int octant = Unit.directionOctant(this.anchorX2 - newX, this.anchorY2 - curY);
    int newY;
    if (this.direction == 1 && isOnTrack(this.anchorX2, this.anchorY2) && this.hitTest(index, this.anchorX2, this.anchorY2)) {
      newY = curY;
    } else if (this.direction == -1) {
      int bestDist = GameState.distance(newX - this.anchorX2, curY - this.anchorY2);
      int stepsX;
      if (octant > 3) {
        stepsX = moveTable[this.facing][tableIndex];
      } else {
        stepsX = moveTable[this.facing][tableIndex + 1];
      }

      int stepsY;
      if (octant >= 2 && octant <= 6) {
        stepsY = moveTable[this.facing][tableIndex + 3];
      } else {
        stepsY = moveTable[this.facing][tableIndex + 2];
      }

      // True when the anchor lies inside this unit's reach box.
      boolean inside = this.anchorX2 <= this.units[index].curX + moveTable[this.facing][(index << 2) + 1] && this.anchorX2 >= this.units[index].curX - moveTable[this.facing][index << 2] && this.anchorY2 <= this.units[index].curY + moveTable[this.facing][(index << 2) + 3] && this.anchorY2 >= this.units[index].curY - moveTable[this.facing][(index << 2) + 2];

      boolean search;
      if (inside) {
        search = true;
      } else if (bestDist >= 12) {
        stepsX -= 2;
        search = false;
      } else if (bestDist >= 6) {
        --stepsX;
        search = false;
      } else if (bestDist > 4) {
        search = false;
      } else {
        search = true;
      }

      // Negative step counts are raised to 1, so the search always tries at least the current
      // cell.
      int stepCount = stepsX < 0 ? 1 : stepsX;
      if (stepsY < 0) {
        stepsY = 1;
      }

      if (search) {
        int stepX = NEIGHBOR_OFFSETS[octant + 2];
        int stepY = NEIGHBOR_OFFSETS[octant];
        newY = curY;

        // keep the row of the reachable cell closest to the anchor
        for (int i = 0; i < stepCount; ++i) {
          for (int j = 0; j < stepsY; ++j) {
            int candidateY = stepY * j + curY;
            int dist = GameState.distance(newX + stepX * i - this.anchorX2, candidateY - this.anchorY2);
            if (dist < bestDist) {
              newY = candidateY;
              bestDist = dist;
            }
          }
        }
      } else {
        newY = NEIGHBOR_OFFSETS[octant] * stepsY + curY;
      }

      if (this.anchorX2 <= areaMaxY && unit.stance == 2 && unit.terrainType != 2 && unit.terrainType != 5) {
        int terrain = unit.terrainType;
      }

      if (this.anchorX2 <= areaMaxY + 10 && this.anchorY2 > -5 && this.anchorY2 < 5 && (unit.stance == 1 || unit.stance == 2)) {
        newY >>= 1;
        if (unit.terrainType == 1 && this.anchorY2 < -5) {
          newY <<= 1;
        } else if (unit.terrainType == 4 && this.anchorY2 > 5) {
          newY <<= 1;
        }
      }
    } else {
      byte steps;
      if (octant >= 2 && octant <= 6) {
        steps = this.boundsTable[tableIndex + 3];
      } else {
        steps = this.boundsTable[tableIndex + 2];
      }

      if (unit.terrainType != 1 && unit.terrainType != 4) {
        newY = steps * NEIGHBOR_OFFSETS[octant] + curY;
      } else {
        newY = NEIGHBOR_OFFSETS[octant] + curY;
      }
    }

    // While not retreating, newX is capped at 8 or 12 when the anchor is behind column -4 or 4.
    if (this.direction != -1) {
      if (this.anchorX2 < -4 && newX > 8) {
        newX = 8;
      } else if (this.anchorX2 < 4 && newX > 12) {
        newX = 12;
      }
    }

    // Units on the wrong side of the anchor row hold their row once they reach four columns short
    // of the anchor.
    if (mode2 == 0 && this.direction == 1 && unit.stance != 1 && newX >= this.anchorX2 - 4) {
      if (curY > 5 && this.facing2 == 1) {
        newY = curY;
      } else if (curY < -5 && this.facing2 == 0) {
        newY = curY;
      }
    }

    if (mode2 == 0 && this.direction == 1 && unit.stance == 3 && newX >= this.boundaryX) {
      newX = this.boundaryX;
    }

    if (newY == this.anchorY2 && this.direction == 1) {
      // (nextRandom() >> 7) & 10 can only be 0, 2, 8 or 10, so the offset is -1, 1, 7 or 9 and is
      // never zero; newY always leaves the anchor row.
      newY += (Clock.nextRandom() >> 7 & 10) - 1;
    }

    // Keeps the unit one column behind the opponent unit returned by findFreeUnit.
    if ((Ball.frozen || mode2 == 4) && this.direction == -1 && newX >= this.columnOf(this.opponent.toGridCoord(this.opponent.units[this.opponent.findFreeUnit(2, 10, 1)].destX))) {
      newX = this.columnOf(this.opponent.toGridCoord(this.opponent.units[this.opponent.findFreeUnit(2, 10, 1)].destX)) - 1;
    }

    if (unit.map.direction == -1) {
      int firstSlot = 0;
      int secondSlot = 0;
      int shift = 0;
      int ballColumn = unit.map.columnOf(Ball.current.posX);
      int ballRow = unit.map.columnOf(Ball.current.posY);
      // If neither condition holds, both slots are 0 and the shift is 0, so unit 0 is left
      // unchanged.
      if (unit.stance == 1 && ballRow > 0 && ballRow < 5 && ballColumn < -1) {
        firstSlot = centerIndex;
        secondSlot = centerIndex - 1;
        shift = 2;
      }

      if (unit.stance == 1 && ballRow < 0 && ballRow > -5 && ballColumn < -1) {
        firstSlot = 1;
        secondSlot = 2;
        shift = -2;
      }

      if (unit.map.units[firstSlot] == unit) {
        newY += shift;
      } else if (unit.map.units[secondSlot] == unit) {
        newY += shift;
      }
    }

    if (unit.map.direction == -1) {
      int ballColumn = unit.map.columnOf(Ball.current.posX);
      int ballRow = unit.map.columnOf(Ball.current.posY);
      if (unit.stance == 1 && (ballRow > 5 || ballRow < -5) && ballColumn < -1) {
        int side = 0;
        int shift = 0;
        if (ballRow > 5) {
          side = 0;
          shift = 2;
        } else if (ballRow < -5) {
          side = 1;
          shift = -2;
        }

        // A ball row below -5 shifts the centre unit. Otherwise slot 1 is shifted. Unit 0 shifts
        // in both cases.
        int slot = side != 0 ? centerIndex : 1;
        if (unit.map.units[slot] == unit) {
          newY += shift;
        } else if (unit.map.units[0] == unit) {
          newY += shift;
        }
      }
    }

    unit.destX = newX;
    unit.destY = newY;
  }

  private void pursueTarget(int index) {
    if (Unit.nearestEnemy != null) {
      this.computeMoveTarget(index, Unit.nearestEnemy.slotIndex);
    } else if (Unit.partner != null) {
      this.computeMoveTarget(index, Unit.partner.slotIndex);
    } else {
      moveX = Ball.current.targetX;
      moveY = Ball.current.targetY;
    }

    // The order is requeued only when the target is more than 20 away or the anchor unit's state2
    // is 0.
    if (GameState.distance(moveX - this.units[index].posX, moveY - this.units[index].posY) > 20 || this.units[index].world.units[this.units[index].anchorIndex].state2 == 0) {
      byte orderSign;
      // The sign is -1 only when mode is nonzero and at most one side is active.
      if (this.mode == 0 || GameState.activeCount > 1) {
        orderSign = 1;
      } else {
        orderSign = -1;
      }

      this.queueOrder(index, 1, moveX, moveY, orderSign);
    }

  }

  private int scoreUnit(int index) {
    byte weight = 30;
    byte factor = 10;
    int dist = GameState.distance(this.units[index].posX - Ball.current.posX, this.units[index].posY - Ball.current.posY);
    int octant = Unit.directionOctant(this.units[index].posX - Ball.current.posX, this.units[index].posY - Ball.current.posY);
    int sector = this.angleToSector(octant);
    if (sector == 0 || sector == 4) {
      if (this.mirrored) {
        if (this.units[index].posX <= Ball.current.posX) {
          weight = 20;
        } else {
          weight = 30;
        }
      } else if (this.units[index].posX >= Ball.current.posX) {
        weight = 20;
      } else {
        weight = 30;
      }
    } else if (sector == 6) {
      weight = 10;
    } else if (sector == 2) {
      weight = 30;
    } else if (sector < 4) {
      weight = 40;
    } else {
      weight = 12;
    }

    // Integer arithmetic truncates. At distance 100 with sector 6, the score is 100, and 60 if
    // this is the active unit.
    int score = dist * weight / 10;
    if (Unit.activeUnit != null && Unit.activeUnit.slotIndex == index) {
      factor = 6;
    } else {
      factor = 10;
    }

    score = score * factor / 10;
    return score;
  }

  private void removeUnit(int index) {
    // Each index owns 16 ints, four entries of four. This shifts entries 1 to 3 down over entry 0.
    // The last four ints keep their old values.
    System.arraycopy(this.entries, (index << 4) + 4, this.entries, index << 4, 12);
    --this.counts[index];
  }

  private void setMode(int direction) {
    this.direction = direction;
    if (this.mode == 0) {
      GameState.cursorBounds = this.direction == 1 ? ScreenConfig.cursorRange : ScreenConfig.cursorLimit;
    }

    if (mode2 == 0 && Unit.nearestEnemy != null && Unit.player != null && Unit.nearestEnemy.map.side != Unit.player.map.side) {
      Clock.resetState();
      Unit.actionStep = 0;
      Unit.chainCount = 0;
      Unit.actionMode = 0;
    }

    // Pending moves are cleared for slots 1 to 10 only.
    for (int slot = 1; slot < 11; ++slot) {
      this.units[slot].pendingMove = -1;
    }

    if (this.mode == 0 && this.direction == -1) {
      GameState.idleTicks = 0L;
    }

  }

  private boolean cycleName(int direction) {
    // The old name is read before setMap, so the change check compares against the previous side
    // name.
    String oldName = GameState.sideNames[this.side];
    if (direction > 0) {
      this.setMap(GameState.nextMaps[this.side]);
    } else if (direction < 0) {
      this.setMap(GameState.prevMaps[this.side]);
    }

    // altSlotIds is the role table that armyTwo uses in selectUnit and updateSlots, so it is
    // reloaded for the new name.
    ArenaData.altSlotIds = ArenaData.findStatsByName(GameState.sideNames[this.side]);
    this.nameChanged = !oldName.equals(GameState.sideNames[this.side]);
    if (this.nameChanged) {
      GameState.notifySideChanged(this.side);
    }

    // Returns true for any nonzero direction, even if the name did not change.
    return direction != 0;
  }
}

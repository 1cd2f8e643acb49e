package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * A unit on a board. Its static fields hold state shared by every unit: the active unit, the
 * collision pair, the partner and nearest enemy, and one unit per side.
 */
public final class Unit extends Ball implements Steerable
{

    public static Unit activeUnit;
    public static int actionStep;
    public static Unit collisionA;
    private static Unit collisionB;
    public static boolean battleMode;
    public static Unit nearestEnemy;
    public static Unit partner;
    public static int hitFlag2;
    private static int walkFrames[];
    private static int walkFramesAlt[];
    private static int attackFrames[];
    public static Unit units[];
    public Board map;
    public Board world;
    public int slotIndex;
    private int stance2;
    private int facingOffset;
    private int idleAnim;
    private int prevDirection;
    public int facing;
    protected int targetX3;
    protected int targetY3;
    public int moveMode;
    private int anchorX3;
    private int anchorY3;
    private int buffTimer;
    public boolean canAttack;
    public boolean hasOrder;
    public boolean escorting;
    public boolean falling;
    public boolean active2;
    private boolean endsTurn;
    public int activeSlot;
    private boolean setMirror;
    public int animId;
    private long lastActionTime2;

    /**
     * Selects and starts the animation for an action id in two passes. The first switch picks the
     * base animation and, for walking, a heading. The second picks the frame and mirror relative
     * to the touch facing offset. Ids the second switch does not list start no animation. This
     * also updates active, activeSlot, endsTurn, prevDirection and sometimes facing.
     */
    public final void setAction(int action)
    {
        // Actions 90 and 15 keep activeSlot; both also set endsTurn below.
        if(action != 90 && action != 15)
            activeSlot = -1;
        animId = action;
        // Cases 71, 72 and 92 override this flag inside the switch below.
        active = animId == 0 || animId == 1 || animId == 23 || animId == 24 || animId == 33 || animId == 34
                || animId == 37 || animId == 39 || animId == 61 || animId == 57 || animId == 32 || animId == 56
                || animId == 93;
        int dir;
        int endZoneDir;
        // dir and endZoneDir are used only by action 13; every other action leaves them 0.
        if(action == 13)
        {
            endZoneDir = octantOf(-Ball.current.velX, -Ball.current.velY);
            dir = octantOf(anchorX3 - posX, anchorY3 - posY);
        } else
        {
            dir = 0;
            endZoneDir = 0;
        }
        // heading is in sixteenths of a turn, -1 when the action does not use it
        int heading;
        int anim;
        switch(action)
        {
        case 0:
            if(TouchMapper.isTouchHeld() && Board.selected == this)
            {
                anim = 609;
                heading = -1;
                break;
            }
            // For 3000 ms after moveDelay was last used, a unit without an order keeps its current
            // 10..14 or 620..624 block instead of calling moveDelay again.
            if(!hasOrder && (animFrame >= 10 && animFrame <= 14 || animFrame >= 620 && animFrame <= 624) && TournamentData.getMillis() - lastActionTime2 < 3000L)
            {
                if(animFrame >= 10 && animFrame <= 14)
                {
                    anim = 10;
                    heading = -1;
                    break;
                }
                anim = 620;
                heading = -1;
                break;
            }
            if(slotIndex == 0)
            {
                if(Board.selected == this && Board.turnPhase != 0)
                {
                    anim = moveDelay();
                    // This time stamp drives the 3000 ms hold above; every moveDelay pick
                    // refreshes it.
                    lastActionTime2 = TournamentData.getMillis();
                    heading = -1;
                    break;
                }
                if(Board.turnPhase == 4)
                {
                    anim = 766;
                    heading = -1;
                    break;
                }
                anim = 735;
                heading = -1;
                break;
            }
            if(Board.turnPhase == 0)
            {
                anim = moveDelay();
                lastActionTime2 = TournamentData.getMillis();
                heading = -1;
                break;
            }
            if(Board.turnPhase == 7)
            {
                if(hasOrder)
                {
                    anim = 604;
                    heading = -1;
                    break;
                }
                anim = moveDelay();
                lastActionTime2 = TournamentData.getMillis();
                heading = -1;
                break;
            }
            if(map.side == Board.ownerSide && slotIndex == Board.ownerSlot && Board.phaseCount >= 5 && Board.phaseCount != 12)
            {
                if(Board.turnPhase == 3)
                    anim = 597;
                else
                    anim = 609;
                heading = -1;
                break;
            }
            anim = moveDelay();
            lastActionTime2 = TournamentData.getMillis();
            heading = -1;
            break;

        case 1:
        case 32:
        case 34:
            if(partner != null && activeUnit != null && this == activeUnit && GameState.isReady() && (moveMode == 3 || moveMode == 7 || 32 == action) && this != partner)
            {
                if(32 != action && 1 != action)
                {
                    if(velX == 0 && velY == 0)
                    {
                        // With no velocity, the last heading is kept. If there is none, facing is
                        // doubled into sixteenths, e.g. facing 3 gives 6.
                        if(prevDirection != -1)
                            heading = prevDirection;
                        else
                            heading = facing << 1;
                    } else
                    {
                        heading = GameState.directionOf(velX, velY);
                    }
                } else
                if(velX == 0 && velY == 0)
                {
                    if(prevDirection != -1)
                        heading = prevDirection;
                    else
                        heading = facing << 1;
                } else
                {
                    heading = GameState.directionOf(velX, velY);
                }
            } else
            if(moveMode != 8 && moveMode != 0 || partner == null || this == partner)
            {
                if(partner != null && this == partner && map == Board.homeMap)
                {
                    if(hitFlag2 != -1 && map == Board.homeMap)
                    {
                        heading = hitFlag2;
                    } else
                    if(GameState.distanceSq(Ball.current.posX - posX, Ball.current.posY - posY) < 1280)
                    {
                        if(velX == 0 && velY == 0)
                        {
                            if(prevDirection != -1)
                                heading = prevDirection;
                            else
                                heading = facing << 1;
                        } else
                        {
                            heading = GameState.directionOf(velX, velY);
                        }
                    } else
                    {
                        heading = GameState.directionOf(Ball.current.posX - posX, Ball.current.posY - posY);
                    }
                } else
                if(velX == 0 && velY == 0)
                {
                    if(prevDirection != -1)
                        heading = prevDirection;
                    else
                        heading = facing << 1;
                } else
                {
                    heading = GameState.directionOf(velX, velY);
                }
            } else
            if(velX == 0 && velY == 0)
            {
                if(prevDirection != -1)
                    heading = prevDirection;
                else
                    heading = facing << 1;
            } else
            {
                heading = GameState.directionOf(velX, velY);
            }
            // These overrides run after the velocity-based heading and replace it, in this order.
            // The active unit on the home map with the ball takes hitFlag2. Then the nearest enemy
            // takes the pending direction, doubled into sixteenths.
            if(activeUnit != null && map != null && map.hasBall && this == activeUnit && map == Board.homeMap)
                heading = hitFlag2;
            if(GameState.pendingDir() != -1 && !GameState.isReady() && nearestEnemy != null && this == nearestEnemy && map == Board.homeMap)
                heading = GameState.pendingDir() << 1;
            // Units on the away map discard every earlier choice and prevDirection.
            if(map == Board.awayMap)
            {
                if(velX == 0 && velY == 0)
                    heading = facing << 1;
                else
                    heading = GameState.directionOf(velX, velY);
            }
            prevDirection = heading;
            if(canAttack)
            {
                anim = 30;
                break;
            }
            if(active2)
            {
                anim = 30;
                break;
            }
            anim = 30;
            break;

        case 2:
        case 3:
            if(active2)
            {
                anim = 238;
                heading = -1;
                break;
            }
            // fall through

        default:
            // Actions 100, 101, 113, 114, 117 and 126..128 also land here, and the second switch
            // sets their animation. For 125 it does so only in phases 5, 6 and 7.
            heading = -1;
            anim = 0;
            break;

        case 4:
        case 5:
            if(active2)
            {
                if(stance2 == 0)
                {
                    anim = 210;
                    heading = -1;
                    break;
                }
                if(stance2 == 3)
                {
                    anim = 218;
                    heading = -1;
                    break;
                }
                anim = 214;
                heading = -1;
                break;
            }
            anim = 234;
            heading = -1;
            break;

        case 6:
        case 7:
            if(active2)
            {
                anim = 228;
                heading = -1;
                break;
            }
            anim = 231;
            heading = -1;
            break;

        case 8:
        case 9:
            anim = 246;
            heading = -1;
            break;

        case 10:
            anim = 625;
            heading = -1;
            break;

        case 11:
            if(map.entryMode == 0 && actionStep >= 5)
            {
                anim = 335;
                heading = -1;
                break;
            }
            // Action 11 uses 335 after step 5 when entryMode is 0, or when another unit is
            // registered for this side.
            if(units[map.side] != null && units[map.side] != this)
            {
                anim = 335;
                heading = -1;
                break;
            }
            anim = 315;
            heading = -1;
            break;

        case 12:
            anim = 325;
            heading = -1;
            break;

        case 13:
            // Action 13 picks 590 only under four conditions. The ball must be in front of the
            // unit on its map's facing side, and inside map or world. Its height must lie in
            // 2560..9728 inclusive.
            if((map.facesRight && facing > 0 && facing < 3 && Ball.current.posX > posX
                    || !map.facesRight && facing > 4 && facing <= 7 && Ball.current.posX < posX)
                    && (map.contains(Ball.current.posX, Ball.current.posY) || world.contains(Ball.current.posX, Ball.current.posY)) && Ball.current.posH <= 9728
                    && Ball.current.posH >= 2560)
            {
                anim = 590;
                heading = -1;
                break;
            }
            // Otherwise the choice depends on whether the reversed ball velocity and the direction
            // to the anchor are fewer than three steps apart.
            if(MathUtil.angularDistance(wrapDelta7(endZoneDir, dir)) < 3)
            {
                anim = 580;
                heading = -1;
                break;
            }
            anim = 585;
            heading = -1;
            break;

        case 14:
            anim = 565;
            heading = -1;
            break;

        case 15:
            anim = 575;
            endsTurn = true;
            heading = -1;
            break;

        case 16:
            anim = 442;
            heading = -1;
            break;

        case 17:
            anim = 110;
            heading = -1;
            break;

        case 18:
            if(buffTimer > 3840)
            {
                anim = 320;
                heading = -1;
                break;
            }
            anim = 330;
            heading = -1;
            break;

        case 19:
        case 20:
            anim = 340;
            heading = -1;
            break;

        case 21:
        case 22:
            anim = 360;
            heading = -1;
            break;

        case 23:
        {
            anim = 15;
            int moveDir = octantOf(velX, velY);
            // Action 23 plays 0 within two steps of facing and 70 beyond two. At exactly two it
            // keeps 15.
            if(MathUtil.angularDistance(wrapDelta7(facing, moveDir)) < 2)
            {
                heading = -1;
                anim = 0;
                break;
            }
            if(MathUtil.angularDistance(wrapDelta7(facing, moveDir)) > 2)
            {
                anim = 70;
                heading = -1;
                break;
            }
            heading = -1;
            break;
        }

        case 24:
            anim = 5;
            heading = -1;
            break;

        case 25:
        case 26:
            anim = 352;
            heading = -1;
            break;

        case 27:
        case 28:
            anim = 363;
            heading = -1;
            break;

        case 29:
        case 30:
            if(stance2 == 0)
            {
                anim = 545;
                heading = -1;
                break;
            }
            if(stance2 == 3)
            {
                anim = 555;
                heading = -1;
                break;
            }
            anim = 550;
            heading = -1;
            break;

        case 31:
            anim = 105;
            heading = -1;
            break;

        case 33:
            anim = 115;
            heading = -1;
            break;

        case 35:
            anim = 140;
            heading = -1;
            break;

        case 36:
            anim = 126;
            heading = -1;
            break;

        case 37:
            anim = 135;
            heading = -1;
            break;

        case 38:
            anim = 133;
            heading = -1;
            break;

        case 39:
            anim = 609;
            heading = -1;
            break;

        case 40:
            anim = 525;
            heading = -1;
            break;

        case 46:
            anim = 595;
            heading = -1;
            break;

        case 47:
            anim = 420;
            heading = -1;
            break;

        case 48:
            if(GameState.getCell(0, 3) == 0)
                anim = 152;
            else
                anim = 154;
            heading = -1;
            break;

        case 49:
            anim = 147;
            heading = -1;
            break;

        case 50:
            anim = 590;
            heading = -1;
            break;

        case 51:
            anim = 156;
            heading = -1;
            break;

        case 53:
            anim = 142;
            heading = -1;
            break;

        case 54:
            anim = 119;
            heading = -1;
            break;

        case 55:
            anim = 117;
            heading = -1;
            break;

        case 56:
            anim = 121;
            heading = -1;
            break;

        case 57:
            anim = 144;
            heading = -1;
            break;

        case 60:
            anim = 422;
            heading = -1;
            break;

        case 61:
            anim = 427;
            heading = -1;
            break;

        case 63:
            anim = 432;
            heading = -1;
            break;

        case 69:
            anim = 376;
            heading = -1;
            break;

        case 70:
            anim = 371;
            heading = -1;
            break;

        case 71:
            anim = 120;
            active = true;
            heading = -1;
            break;

        case 72:
            anim = 131;
            active = true;
            heading = -1;
            break;

        case 80:
            anim = 166;
            heading = -1;
            break;

        case 90:
            anim = 570;
            endsTurn = true;
            heading = -1;
            break;

        case 92:
            anim = 162;
            active = false;
            heading = -1;
            break;

        case 93:
            anim = 157;
            heading = -1;
            break;

        case 102:
            anim = 740;
            heading = -1;
            break;

        case 103:
            anim = 746;
            heading = -1;
            break;

        case 104:
            anim = 747;
            heading = -1;
            break;

        case 107:
            if(active2)
            {
                anim = 764;
                heading = -1;
                break;
            }
            anim = 105;
            heading = -1;
            break;

        case 108:
            anim = 761;
            heading = -1;
            break;

        case 109:
            anim = 762;
            heading = -1;
            break;

        case 110:
            anim = 771;
            heading = -1;
            break;

        case 111:
        case 112:
            anim = 348;
            heading = -1;
            break;

        case 115:
            anim = 752;
            heading = -1;
            break;

        case 116:
            anim = 750;
            heading = -1;
            break;

        case 118:
            anim = 599;
            heading = -1;
            break;

        case 119:
            anim = 437;
            heading = -1;
            break;

        case 122:
            anim = 756;
            heading = -1;
            break;

        case 123:
            anim = 754;
            heading = -1;
            break;

        case 124:
            anim = 758;
            heading = -1;
            break;

        case 150:
            anim = 560;
            heading = -1;
            break;

        case 151:
        case 152:
            anim = 344;
            heading = -1;
            break;

        case 154:
        case 155:
            anim = 391;
            heading = -1;
            break;

        case 156:
        case 157:
            anim = 395;
            heading = -1;
            break;

        case 158:
            anim = 381;
            heading = -1;
            break;

        case 159:
        case 160:
            anim = 403;
            heading = -1;
            break;

        case 163:
            anim = 366;
            heading = -1;
            break;

        case 164:
            anim = 386;
            heading = -1;
            break;

        case 165:
        case 166:
            anim = 399;
            heading = -1;
            break;

        case 167:
        case 168:
            anim = 406;
            heading = -1;
            break;
        }
        // prevDirection survives only between consecutive action 1 or 32 calls. Action 34 stores
        // it in the heading step and loses it here. Every other action clears it, so the next walk
        // falls back to facing.
        if(action != 1 && action != 32)
            prevDirection = -1;
        // A walking unit with no nearest enemy or partner turns to its movement direction in ball
        // mode 1 or 9. It turns only once that direction is more than one step off its facing.
        if((animId == 1 || animId == 32) && (Ball.mode == 1 || Ball.mode == 9) && (velX != 0 || velY != 0) && nearestEnemy == null
                && partner == null)
        {
            int moveDir = octantOf(velX, velY);
            if(MathUtil.angularDistance(wrapDelta7(moveDir, facing)) > 1)
                setFacing(moveDir);
        }
        if((animId == 0 || animId == 34 || animId == 1 || animId == 23 || animId == 32) && battleMode && (falling || escorting))
        {
            if(this != nearestEnemy && this != partner)
            {
                if(nearestEnemy != null && this != nearestEnemy || partner != null && this != partner)
                {
                    // This branch reads the static collisionA and collisionB rather than this
                    // unit. Both must be set whenever battleMode is on and a unit is falling or
                    // escorting.
                    boolean isFalling = falling;
                    Unit first = collisionA;
                    Unit second = collisionB;
                    // whether the second unit lies ahead of the first along its facing
                    boolean ahead;
                    // Ahead means smaller X for facing 0, smaller Y for 1..3, larger X for 4 and
                    // larger Y for 5..7.
                    switch(first.facing)
                    {
                    case 0:
                        if(second.posX < first.posX)
                        {
                            ahead = true;
                            break;
                        }
                        ahead = false;
                        break;

                    case 1:
                    case 2:
                    case 3:
                        if(second.posY < first.posY)
                        {
                            ahead = true;
                            break;
                        }
                        ahead = false;
                        break;

                    case 4:
                        if(second.posX > first.posX)
                        {
                            ahead = true;
                            break;
                        }
                        ahead = false;
                        break;

                    case 5:
                    case 6:
                    case 7:
                        if(second.posY > first.posY)
                        {
                            ahead = true;
                            break;
                        }
                        ahead = false;
                        break;

                    default:
                        ahead = false;
                        break;
                    }
                    // The result is inverted when the second unit faces 5..7.
                    if(second.facing > 4)
                    {
                        if(!ahead)
                            ahead = true;
                        else
                            ahead = false;
                    }
                    // 60 is chosen when exactly one of ahead and falling holds, otherwise 55.
                    if(ahead ^ isFalling)
                        anim = 60;
                    else
                        anim = 55;
                }
            } else
            if(animId == 0)
                anim = 615;
            else
                anim = 75;
        }
        // The active unit with zone -1 and flag 11 set plays 55 instead of idle block 10.
        if(activeUnit == this && map.zone == -1 && anim == 10 && GameState.hasFlag(11))
            anim = 55;
        int currentFacing = facing;
        // Facing becomes a screen-relative frame in 0..7. Example: facing 1 with offset 3 gives
        // -2, masked to 6.
        int frame = currentFacing - TouchMapper.facingOffset() & 7;
        // Heading is in sixteenths, so the touch offset is doubled before subtracting. The 0xf
        // mask keeps the result in 0..15, so it is never -1 even when heading is -1. Example:
        // heading 3 with offset 2 gives 3 - 4 = -1, masked to 15.
        int screenHeading = heading - (TouchMapper.facingOffset() << 1) & 0xf;
        boolean flip;
        // Only frames 0..4 are drawn directly. Frames 5..7 reuse frame 8 - frame mirrored, so
        // frame 6 shows as mirrored frame 2.
        if(frame > 4)
            flip = true;
        else
            flip = false;
        int apply;
        switch(action)
        {
        case 0:
            if(anim == 597)
            {
                if(Board.marker != null && posX > Board.marker.posX)
                    flip = true;
                else
                    flip = false;
                // A negative posY uses the next animation id, 598.
                anim = posY < 0 ? 598 : anim;
                frame = 0;
                apply = 1;
                break;
            }
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 1:
        case 32:
            if(screenHeading != -1 && (!battleMode || !falling && !escorting))
            {
                if(screenHeading != -1)
                {
                    // The walk and attack tables are indexed by a frame in 0..8. Headings above 8
                    // are mirrored as 16 - heading, so heading 11 reads entry 5 flipped. Each
                    // table therefore needs at least nine entries.
                    if(screenHeading > 8)
                        flip = true;
                    else
                        flip = false;
                }
                if(flip)
                    frame = 16 - screenHeading;
                else
                    frame = screenHeading;
                if(32 == action)
                {
                    anim = attackFrames[frame];
                } else
                if(1 == action)
                {
                    if(active2)
                        anim = walkFramesAlt[frame];
                    else
                        anim = walkFrames[frame];
                }
                if(this == activeUnit && GameState.runFlag)
                {
                    anim = attackFrames[frame];
                    apply = 1;
                    break;
                }
                apply = 1;
                break;
            }
            // In the collision branch the heading drops back to eighths. Example: 13 becomes frame
            // 6, then mirrored frame 2.
            frame = screenHeading / 2;
            if(frame > 4)
                flip = true;
            else
                flip = false;
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 2:
            flip = false;
            apply = 1;
            break;

        case 3:
            // (8 - frame) & 7 keeps 0 at 0 and mirrors the rest, e.g. 3 becomes 5.
            frame = 8 - frame & 7;
            apply = 1;
            flip = true;
            break;

        case 4:
        case 9:
        case 19:
        case 25:
        case 111:
        case 151:
        case 155:
        case 166:
            // Four-direction strips keep every second facing, so frames 0..7 become 0..3.
            frame >>= 1;
            apply = 1;
            flip = false;
            break;

        case 5:
        case 8:
        case 20:
        case 26:
        case 112:
        case 152:
        case 154:
        case 165:
            // Mirrored four-direction strips: frame 6 gives 4 - 3 = 1, and frames 0 and 1 give 4,
            // masked to 0.
            frame = 4 - (frame >> 1) & 3;
            apply = 1;
            flip = true;
            break;

        case 6:
        case 7:
        case 21:
        case 22:
        case 27:
        case 28:
        case 159:
        case 160:
        case 161:
        case 162:
        case 167:
        case 168:
            if(flip)
            {
                // The shift binds after the subtraction, so this is (8 - frame) >> 1. Frame 6
                // gives 1.
                frame = 8 - frame >> 1;
                apply = 1;
                break;
            }
            frame >>= 1;
            apply = 1;
            break;

        case 10:
        case 11:
        case 12:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 23:
        case 24:
        case 29:
        case 30:
        case 31:
        case 34:
        case 36:
        case 37:
        case 39:
        case 40:
        case 49:
        case 50:
        case 56:
        case 60:
        case 61:
        case 63:
        case 69:
        case 70:
        case 90:
        case 93:
        case 119:
        case 150:
        case 158:
        case 163:
        case 164:
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 13:
            if(anim == 585)
                frame = endZoneDir & 7;
            else
                frame = dir & 7;
            if(frame > 4)
                flip = true;
            else
                flip = false;
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 33:
        case 35:
        case 38:
        case 48:
        case 53:
        case 92:
            // Two-frame animations: facings 2..5 are drawn unmirrored, and frame 1 covers facings
            // 3..6.
            if(facing <= 5 && facing >= 2)
                flip = false;
            else
                flip = true;
            if(facing > 2 && facing < 7)
            {
                frame = 1;
                apply = 1;
                break;
            }
            frame = 0;
            apply = 1;
            break;

        // A posY that is not positive picks 596. Both cases mirror when posX is past Board.endX.
        case 46:
            if(posY > 0)
            {
                if(posX > Board.endX)
                    flip = true;
                else
                    flip = false;
            } else
            {
                flip = posX > Board.endX;
                anim = 596;
            }
            frame = 0;
            apply = 1;
            break;

        case 47:
            frame = posY < 0 ? 0 : 1;
            flip = posX > 0;
            apply = 1;
            break;

        case 51:
            frame = 0;
            apply = 1;
            break;

        case 54:
            if(posX < 0)
                flip = true;
            else
                flip = false;
            frame = 0;
            apply = 1;
            break;

        case 55:
            frame = posY < 0 ? 0 : 1;
            flip = posX < 0;
            apply = 1;
            break;

        case 57:
            if(facing == 0)
            {
                flip = true;
                frame = 0;
                anim = 144;
                apply = 1;
                break;
            }
            if(facing > 4)
                flip = true;
            else
                flip = false;
            if(facing != 1 && facing != 7)
            {
                if(facing != 3 && facing != 5)
                {
                    frame = 0;
                    apply = 1;
                    break;
                }
                frame = 0;
                anim = 146;
                apply = 1;
                break;
            }
            frame = 0;
            anim = 145;
            apply = 1;
            break;

        case 71:
            if(posX > 0)
                flip = true;
            else
                flip = false;
            frame = 0;
            apply = 1;
            break;

        case 72:
            flip = true;
            frame = 0;
            apply = 1;
            break;

        case 80:
            frame = facing == 2 ? 0 : 1;
            flip = facing == 6;
            apply = 1;
            break;

        case 100:
            flip = posX > 0;
            frame = 0;
            anim = 744;
            apply = 1;
            break;

        case 101:
            flip = posX > 0;
            frame = 0;
            anim = 745;
            apply = 1;
            break;

        case 102:
        case 115:
        case 116:
        case 122:
        case 123:
            frame = facing <= 6 && facing >= 2 ? 1 : 0;
            flip = posX > 0;
            apply = 1;
            break;

        case 103:
        case 104:
            if(posX > 0)
                flip = true;
            else
                flip = false;
            frame = 0;
            apply = 1;
            break;

        case 107:
            if(active2)
            {
                frame = facing <= 6 && facing > 2 ? 1 : 0;
                flip = posX > 0;
                apply = 1;
                break;
            }
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 109:
            // Flipped action 109 uses the next animation id, then shares the frame setup of 108.
            if(flip)
                anim++;
            // fall through

        case 108:
            frame = 0;
            apply = 1;
            break;

        case 110:
        case 124:
        {
            int targetDir = octantOf(targetX3 - posX, targetY3 - posY);
            frame = 0;
            // Targets in directions 3..5 use the next animation id.
            anim = targetDir > 2 && targetDir < 6 ? anim + 1 : anim;
            apply = 1;
            break;
        }

        case 113:
            flip = posX > 0;
            frame = 0;
            anim = 743;
            apply = 1;
            break;

        case 114:
            flip = posX > 0;
            frame = 0;
            anim = 742;
            apply = 1;
            break;

        case 117:
            anim = map.side == 0 ? 174 : 175;
            flip = false;
            frame = 0;
            apply = 1;
            break;

        case 118:
            if(flip)
            {
                frame = 8 - frame;
                apply = 1;
                break;
            }
            apply = 1;
            break;

        case 125:
            // In phase 5 the animation depends on posY, mirrored for positive posX. In phases 6
            // and 7 it depends on facing, mirrored for facings 5..7. Every other case ends
            // unmirrored on frame 0.
            if(Board.turnPhase == 5)
            {
                if(posY < 0)
                {
                    anim = 173;
                    if(posX > 0)
                    {
                        flip = true;
                        frame = 0;
                        anim = 173;
                        apply = 1;
                        break;
                    }
                } else
                {
                    anim = 171;
                    if(posX > 0)
                    {
                        flip = true;
                        frame = 0;
                        anim = 171;
                        apply = 1;
                        break;
                    }
                }
            } else
            if(Board.turnPhase == 6 || Board.turnPhase == 7)
            {
                if(facing != 6 && facing != 2)
                    anim = 173;
                else
                    anim = 172;
                if(facing > 4)
                {
                    flip = true;
                    frame = 0;
                    apply = 1;
                    break;
                }
            }
            flip = false;
            frame = 0;
            apply = 1;
            break;

        case 126:
            flip = posX > 0;
            frame = 0;
            anim = 776;
            apply = 1;
            break;

        case 127:
            flip = posX > 0;
            frame = 0;
            anim = 775;
            apply = 1;
            break;

        case 128:
            flip = posX > 0;
            frame = 0;
            anim = 773;
            apply = 1;
            break;

        // Actions not listed here start no animation and keep their current mirror state.
        default:
            apply = 0;
            break;
        }
        // A slot-0 unit with active2 that idles or walks while not holding the ball resumes the
        // ball.
        if(slotIndex == 0 && this != Ball.heldPlayer && active2 && (action == 0 || action == 1))
            Ball.setPaused(false);
        if(slotIndex == 0 && this != activeUnit)
        {
            // While touch is held, a slot-0 unit other than the active one shows frame 4 if it is
            // on a different map than the selection.
            if(TouchMapper.isTouchHeld() && map != Board.selected.map)
                frame = 4;
        }
        if(apply != 0)
        {
            // setMirror is a one-shot flag. It is raised only when the mirror side changes and
            // cleared right after the animation call.
            if(faceLeft != flip)
                setMirror = true;
            faceLeft = flip;
            int animWithFrame = anim + frame;
            if(this == activeUnit && 1 == animId)
                GameState.isReady();
            // walking animations already picked their frame from the tables above
            if(32 != action && 1 != action || battleMode && (falling || escorting))
                setAnimation(animWithFrame, setMirror, active);
            else
                setAnimation(anim, setMirror, active);
            setMirror = false;
        }
    }
}

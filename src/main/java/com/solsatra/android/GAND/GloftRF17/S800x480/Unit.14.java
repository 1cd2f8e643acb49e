package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Most per-match state is held in static fields, so all units share a single control, charge and
 * selection state. Only the instance fields below differ from one unit to the next.
 */
public final class Unit extends Ball implements Steerable {
    private static long lastActionTime;
    public static int targetX2;
    public static int targetY2;
    public static int targetIndex;
    private static boolean attackPending;
    public static Unit activeUnit;
    public static int actionMode;
    public static int actionStep;
    public static int chainCount;
    public static int cancelTarget;
    public static boolean attackPhase;
    public static long nextDecisionTime;
    public static Unit nearestEnemy;
    public static Unit trackedUnit;
    public static Unit partner;
    public static int controlledFrames;
    public static int trackedTime;
    public static int offsetX;
    public static int offsetY;
    public static boolean aggressive = false;
    public static boolean aimed = false;
    public static boolean queuedMove = false;
    private static boolean attackInProgress;
    private static int idleCounter;
    private static int[] pendingCell;
    private static boolean pushing;
    private static boolean waitingFlag;
    private static boolean holdPosition;
    private static boolean pendingOrder;
    public static int pendingActionTarget;
    public static Unit[] selectedByTeam;
    public static boolean[] slotBusy;
    public Board map;
    public Board world;
    public int slotIndex;
    public int stance;
    public int speed;
    public int rating;
    public int aggression;
    private int tackleRating;
    public int energy;
    private int controlledSpeed;
    public int runSpeed;
    private int controlledRunSpeed;
    public int state;
    public int heading2;
    public int distance;
    public int facing;
    protected int state2;
    protected int targetX3;
    protected int targetY3;
    public int moveMode;
    public boolean arrived;
    private long idleTicks;
    public int aiState;
    public int subState;
    private long lastStepTime;
    private long readyAt;
    private int anchorX3;
    private int anchorY3;
    private int anchorMode;
    public int targetSlot;
    public int attackIndex;
    public boolean hasOrder;
    public boolean retreating;
    public boolean blocked2;
    public boolean ballNear;
    public boolean active2;
    public int hitDelay;
    private int packetIndex;
    private int sendCounter;
    private boolean endsTurn;
    public int activeSlot;
    public int animId;
    public int boostLevel;
    public int role;
    public int flags = 0;
    public int pendingAction = -1;
    public int turnOffset = -1;
    private long cooldownUntil = 0L;
    private long lastClickTime = 0L;
    public int cellIndex = -1;
    public int followUp = 0;
    // four packets of eight bytes each, used as a ring
    public byte[] sendBuffer = new byte[32];

    /**
     * Per-frame update, active only in state 0. It writes outgoing packets and slot records,
     * handles held-player scripts, player input, event hits, orders and finally the aiState
     * machine. Most branches return early.
     */
    public final void updateAi() {
        // These locals are reused: level is the chance column and the animation-15 start frame,
        // and count is the loop start, tackle window, turn flag and search direction.
        int baseMode = 3;
        int level = 2;
        int count = 1;
        if (state == 0) {
            if (GameState.inputMode == 1) {
                if (animId == 15) {
                    // packetIndex stays in 0..3, so offset is 0, 8, 16 or 24 and each packet fills
                    // eight bytes of the 32-byte ring. Byte 0 is 12, byte 1 is a direction, byte 2
                    // is its frame code and byte 3 is zero. Bytes 4-5 and 6-7 hold screenX and
                    // screenY, low byte first.
                    int offset = packetIndex << 3;
                    sendBuffer[offset] = 12;
                    int direction;
                    if (facing == 4) {
                        direction = 3;
                    } else if (facing != 2 && facing != 3 && facing != 7) {
                        direction = 2;
                    } else {
                        direction = 4;
                    }
                    sendBuffer[offset + 1] = (byte) direction;
                    sendBuffer[offset + 2] = (byte) GameState.animSets[12].getFrameCode(direction);
                    sendBuffer[offset + 3] = 0;
                    GameState.toScreen(posX, posY, posH);
                    sendBuffer[offset + 4] = (byte) GameState.screenX;
                    // Only the low 16 bits of the screen position are kept. For example, screenX
                    // 300 is stored as 44 then 1.
                    sendBuffer[offset + 4 + 1] = (byte) (GameState.screenX >> 8);
                    sendBuffer[offset + 6] = (byte) GameState.screenY;
                    sendBuffer[offset + 6 + 1] = (byte) (GameState.screenY >> 8);
                    // The index wraps from 3 back to 0, so a fifth packet overwrites the oldest of
                    // the four.
                    packetIndex = (packetIndex + 1) % 4;
                } else if (sendCounter++ % 4 == 0 && (velX != 0 || velY != 0)) {
                    int offset = packetIndex << 3;
                    sendBuffer[offset] = 12;
                    sendBuffer[offset + 1] = 6;
                    sendBuffer[offset + 2] = (byte) GameState.animSets[12].getFrameCode(6);
                    sendBuffer[offset + 3] = 0;
                    GameState.toScreen(posX, posY, posH);
                    sendBuffer[offset + 4] = (byte) GameState.screenX;
                    sendBuffer[offset + 4 + 1] = (byte) (GameState.screenX >> 8);
                    sendBuffer[offset + 6] = (byte) GameState.screenY;
                    sendBuffer[offset + 6 + 1] = (byte) (GameState.screenY >> 8);
                    packetIndex = (packetIndex + 1) % 4;
                }
            } else if (GameState.inputMode == 2 && sendCounter++ % 4 == 0 && (velX != 0 || velY != 0)) {
                int offset = packetIndex << 3;
                sendBuffer[offset] = 12;
                sendBuffer[offset + 1] = 0;
                sendBuffer[offset + 2] = (byte) GameState.animSets[12].getFrameCode(0);
                sendBuffer[offset + 3] = 0;
                GameState.toScreen(posX, posY, posH);
                sendBuffer[offset + 4] = (byte) GameState.screenX;
                sendBuffer[offset + 4 + 1] = (byte) (GameState.screenX >> 8);
                sendBuffer[offset + 6] = (byte) GameState.screenY;
                sendBuffer[offset + 6 + 1] = (byte) (GameState.screenY >> 8);
                packetIndex = (packetIndex + 1) % 4;
            }
            // activeSlot == -1 means this unit has no record yet, so one record is written per
            // unit until activeSlot is reset. slotCounter wraps at 10, which gives slotTable ten
            // records of five ints each. The eleventh unit reuses record 0.
            if (endsTurn && activeSlot == -1 && (animId == 15 || animId == 90)) {
                activeSlot = GameState.slotCounter++;
                if (GameState.slotCounter >= 10) {
                    GameState.slotCounter = 0;
                }
                // Record layout: [0] direction with mirror bit, [1] zero, [2] screenX, [3]
                // screenY, [4] 200. For example, activeSlot 3 writes entries 15 to 19.
                int base = activeSlot * 5;
                int direction = facing & 7;
                int mirror;
                // directions past 4 are stored mirrored with bit 64 set
                if (direction > 4) {
                    // For example, facing 6 becomes direction 2 with the mirror bit, and is stored
                    // as 66. Facing 4 or less is stored as is.
                    direction = 8 - direction;
                    mirror = 64;
                } else {
                    mirror = 0;
                }
                GameState.slotTable[base] = direction | mirror;
                GameState.slotTable[base + 1] = 0;
                GameState.slotTable[base + 4] = 200;
                // endsTurn is cleared before the position is written, so a later frame cannot
                // allocate a second record for the same unit.
                endsTurn = false;
                GameState.toScreen(posX, posY, posH);
                GameState.slotTable[base + 2] = GameState.screenX;
                GameState.slotTable[base + 3] = GameState.screenY;
            }
            // Off screen, only byte 0 of every packet is set to -1. The remaining bytes keep their
            // old values.
            if (!onScreen) {
                for (int i = 0; i < 4; i++) {
                    sendBuffer[i << 3] = -1;
                }
            }
            // The held player only plays scripted stage animations here and skips all the input
            // and AI handling below.
            if (this == Ball.heldPlayer) {
                if (Board.stage == 2 && animDone) {
                    if (animId == 80) {
                        setAction(7);
                        velY = 0;
                        velX = 0;
                    } else if (animId == 7) {
                        if (facing == 2) {
                            setHeading(6);
                        } else {
                            setHeading(2);
                        }
                        setAction(80);
                        // setVelocityNormalized leaves its vector in the static offsetX/offsetY,
                        // so those must be copied into the velocity straight after the call. Any
                        // other call in between would overwrite them.
                        setVelocityNormalized(97, facing);
                        velX = offsetX;
                        velY = offsetY;
                    }
                } else if (Board.stage == 12 && animFrame == 164 && animDone) {
                    setHeading(4);
                    setVelocityNormalized(195, facing);
                    velX = offsetX;
                    velY = offsetY;
                    setAction(1);
                }
            } else {
                // && binds tighter than ||, so the test is: retreating AND (free play outside
                // scene 99 OR scripted past stage 4 with none of buttons 11, 17, 6, 16 held). The
                // single | makes all four held() calls run.
                if (retreating && (Board.matchMode == 0 && GameState.lastScene != 99
                        || Board.scripted && Board.stage > 4 && !(GameState.held(11) | GameState.held(17) | GameState.held(6) | GameState.held(16)))) {
                    // A double tap within 200 ms claims this team's slotBusy once. It is consumed
                    // and cleared by the aiState 2 case further down. Slot 0 and a team that
                    // already has a selectedByTeam unit never claim it.
                    if (slotIndex != 0 && GameState.tapCount > 1 && GameState.tapTime != 0L && Clock.getMillis() - GameState.tapTime < 200L
                            && selectedByTeam[map.teamId] == null && !slotBusy[map.teamId]) {
                        slotBusy[map.teamId] = true;
                        GameState.tapCount = 0;
                        GameState.tapTime = Clock.getMillis();
                    }
                    if (actionMode == 5) {
                        if (!waitingFlag && (GameState.swipeDist <= 50 || !GameState.swipeActive || actionStep > 5)) {
                            if ((!aggressive && GameState.held(11) || aggressive && GameState.held(17)) && actionStep < 12) {
                                // Charging: dragStep accumulates in chainCount, and every full 40
                                // beyond it adds one actionStep. For example, 35 plus 10 gives 45,
                                // which adds one step and leaves 5. Exactly 40 adds nothing,
                                // because the test is strict.
                                chainCount += GameState.dragStep;
                                while (chainCount > 40) {
                                    chainCount -= 40;
                                    actionStep++;
                                }
                            } else if (pushing) {
                                // Once the charge is released while pushing, the step is pulled
                                // back to 12 before setShotType uses it.
                                if (actionStep >= 12) {
                                    actionStep = 12;
                                }
                                setShotType(2);
                            } else {
                                if (active2 && aiState != 13) {
                                    if (!attackInProgress) {
                                        if (GameState.pendingFace == -1) {
                                            GameState.pendingFace = facing;
                                        }
                                        // A unit already picked on the board takes precedence over
                                        // a fresh search in the remembered face direction.
                                        if (hasTarget()) {
                                            moveTowardTarget(Board.targetX, Board.targetY, Board.selectedUnit.slotIndex, aggressive);
                                        } else {
                                            findTarget(GameState.pendingFace, 0);
                                            moveTowardTarget(targetX2, targetY2, targetIndex, aggressive);
                                        }
                                    } else {
                                        moveTowardTarget(Board.targetX, Board.targetY, Board.selectedUnit.slotIndex, aggressive);
                                        // 1280 is a squared-distance threshold, as distSq is
                                        // compared against it. Once the selected unit is that
                                        // close to this unit's target, its state is reset.
                                        if (GameState.distSq(Board.selectedUnit.posX - targetX3, Board.selectedUnit.posY - targetY3) <= 1280) {
                                            Board.selectedUnit.resetState2();
                                        }
                                    }
                                } else {
                                    setShotType(2);
                                }
                                // Release ends the charge: the shared pending state is cleared so
                                // the next input starts a new action.
                                GameState.pendingFlag = false;
                                GameState.pendingFace = -1;
                                attackInProgress = false;
                                actionMode = 0;
                                // The decision delay of 15 ticks only applies after a charge of
                                // five steps or more.
                                if (actionStep >= 5) {
                                    nextDecisionTime = Clock.getNow() + 15;
                                }
                            }
                        } else {
                            // The swipe is consumed here, so it cannot trigger this branch again
                            // on the next frame.
                            GameState.swipeActive = false;
                            if (!waitingFlag) {
                                // waitingFlag latches on the first frame of this branch, so
                                // holdPosition is sampled once per charge.
                                waitingFlag = true;
                                holdPosition = isInRegion() && !aggressive;
                            }
                            if ((!aggressive && GameState.held(11) || aggressive && GameState.held(17)) && actionStep < 12) {
                                chainCount += GameState.dragStep;
                                while (chainCount > 40) {
                                    chainCount -= 40;
                                    actionStep++;
                                }
                                if (actionStep > 12) {
                                    actionStep = 12;
                                }
                            } else if (pushing) {
                                setShotType(3);
                                if (actionStep > 12) {
                                    actionStep = 12;
                                }
                            } else {
                                // With no button held and not pushing, the order is resolved in
                                // this same frame below.
                                pendingOrder = true;
                            }
                            if (pendingOrder) {
                                boolean inRegion;
                                if (isInRegion() && !aggressive) {
                                    inRegion = true;
                                } else {
                                    inRegion = false;
                                }
                                holdPosition = inRegion;
                                if (inRegion) {
                                    updateCamera();
                                }
                                if (!holdPosition) {
                                    if (GameState.pendingFace == -1) {
                                        GameState.pendingFace = facing;
                                    }
                                    boolean found = findTarget(GameState.pendingFace, 2);
                                    if (aggressive) {
                                        // An aggressive search widens step by step. It tries the
                                        // face direction, then one step either side, wrapping with
                                        // & 7 (face 0 checks 7 and then 1). Only then does it fall
                                        // back to search mode 3.
                                        if (!found) {
                                            found = findTarget(GameState.pendingFace - 1 & 7, 2);
                                        }
                                        if (!found && !findTarget(GameState.pendingFace + 1 & 7, 2)) {
                                            findTarget(GameState.pendingFace, 3);
                                        }
                                    }
                                }
                                // The pending state is cleared only when the unit is controlled
                                // and not in aiState 13. Otherwise setShotType(3) runs and the
                                // flags remain for the next frame.
                                if (active2 && aiState != 13) {
                                    moveTo2(targetX2, targetY2, 5120, aggressive);
                                    GameState.pendingFlag = false;
                                    GameState.pendingFace = -1;
                                    waitingFlag = false;
                                    holdPosition = false;
                                    pendingOrder = false;
                                } else {
                                    setShotType(3);
                                }
                                actionMode = 0;
                                nextDecisionTime = Clock.getNow() + 15;
                            }
                        }
                    } else if (actionMode == 3) {
                        if (GameState.held(6) && actionStep < 12) {
                            chainCount += GameState.dragStep;
                            while (chainCount > 40) {
                                chainCount -= 40;
                                actionStep++;
                            }
                            if (actionStep > 12) {
                                actionStep = 12;
                            }
                            // aimed is only refreshed while the button is held, so the value from
                            // the last held frame is the one the shot sees.
                            aimed = GameState.swipeDist > 100 && GameState.swipeActive;
                            GameState.swipeActive = false;
                        } else {
                            if (active2 && aiState != 13) {
                                // Power scales linearly with the charge steps. For example, step
                                // 12 gives 29952 and step 6 gives 14976.
                                shoot(actionStep * 29952 / 12);
                                GameState.pendingFlag = false;
                                GameState.pendingFace = -1;
                                actionMode = 0;
                            } else {
                                setShotType(4);
                            }
                            nextDecisionTime = Clock.getNow() + 15;
                        }
                    } else if (actionMode != 6 && actionMode != 9) {
                        if (!Board.scripted && (GameState.pressed(11) || GameState.pressed(17) || GameState.pressed(6) || GameState.pressed(16))) {
                            if (slotIndex == 0 && aiState == 8) {
                                int lastMidfield = -1;
                                int lastDefender = -1;
                                // This scan assumes slots 1..10 are ordered by stance.
                                // lastDefender is the slot before the first stance other than 1,
                                // and lastMidfield is the slot before the next stance other than
                                // 2. For example, stances 1,1,1,1,2,2,2,2,3,3 give lastDefender 4
                                // and lastMidfield 8.
                                for (int i = 1; i < 11; i++) {
                                    if (lastDefender == -1 && map.units[i].stance != 1) {
                                        lastDefender = i - 1;
                                    }
                                    if (lastDefender != -1 && lastMidfield == -1 && map.units[i].stance != 2) {
                                        lastMidfield = i - 1;
                                    }
                                }
                                if (GameState.tapped(11)) {
                                    Board.selectedUnit = map.units[GameState.randomInt(1, lastDefender)];
                                    moveTo2(Board.selectedUnit.posX, Board.selectedUnit.posY, 5120, false);
                                } else if (GameState.tapped(17)) {
                                    Board.selectedUnit = map.units[GameState.randomInt(1, lastDefender)];
                                    moveTo2(Board.selectedUnit.posX, Board.selectedUnit.posY, 5120, true);
                                } else if (GameState.tapped(6)) {
                                    Board.selectedUnit = map.units[GameState.randomInt(lastMidfield, 10)];
                                    moveTo2(Board.selectedUnit.posX, Board.selectedUnit.posY, 5120, false);
                                }
                                // Resetting the input timing stops the same press from being read
                                // again on the next frame.
                                GameState.inputHoldTime = 0L;
                                GameState.inputCount = 0;
                                GameState.inputStamp = Clock.getMillis();
                            } else if (!blocked2 && this != partner) {
                                if (active2) {
                                    // Forcing animDone and clearing the cooldown lets the aiState
                                    // 13 case release this unit on its next pass.
                                    if (aiState == 13 && moveMode == 1) {
                                        animDone = true;
                                        cooldownUntil = 0L;
                                    }
                                    if (GameState.tapped(11) && aiState != 13) {
                                        actionMode = 5;
                                        actionStep = 0;
                                        GameState.pendingFlag = true;
                                    } else if (GameState.tapped(17) && aiState != 13) {
                                        actionMode = 5;
                                        actionStep = 0;
                                        aggressive = true;
                                        GameState.pendingFlag = true;
                                    } else if (GameState.tapped(6) && aiState != 13) {
                                        actionMode = 3;
                                        actionStep = 1;
                                        GameState.pendingFlag = true;
                                    } else if (GameState.pressed(16)) {
                                        actionMode = 6;
                                        actionStep = 0;
                                    }
                                } else if (nearestEnemy != null && map != nearestEnemy.map || partner != null && map != partner.map) {
                                    if (world.leadUnit.aiState != 8) {
                                        boolean cancelled;
                                        if (GameState.pressed(11)) {
                                            if (distance <= 1280) {
                                                cancelAction();
                                                cancelled = true;
                                            } else if (nearestEnemy != null) {
                                                chaseSlot(nearestEnemy.slotIndex);
                                                cancelled = false;
                                            } else if (partner != null) {
                                                chaseSlot(partner.slotIndex);
                                                cancelled = false;
                                            } else {
                                                pendingAction = 1;
                                                cancelled = false;
                                            }
                                        } else {
                                            if (GameState.pressed(6)) {
                                                markFinished();
                                            }
                                            cancelled = false;
                                        }
                                        // updateSelectable only runs when the action was cancelled
                                        // and no goal run is pending.
                                        if (cancelled && pendingAction == 0) {
                                            updateSelectable();
                                        }
                                    }
                                } else {
                                    // pendingAction is set to 1 before any shot type is chosen, so
                                    // the goal run below is skipped.
                                    pendingAction = 1;
                                    if (map.direction == 1) {
                                        if (GameState.pressed(11)) {
                                            setShotType(2);
                                            actionStep = 6;
                                        } else if (GameState.pressed(17)) {
                                            setShotType(2);
                                            actionStep = 6;
                                            aggressive = true;
                                        } else if (GameState.pressed(6)) {
                                            setShotType(4);
                                            actionStep = 6;
                                        }
                                    } else if (GameState.pressed(6)) {
                                        setShotType(4);
                                        actionStep = 6;
                                    }
                                }
                            } else if (GameState.pressed(11) && aiState != 13) {
                                if (map.direction == 1 && active2) {
                                    actionMode = 5;
                                    actionStep = 0;
                                    GameState.pendingFlag = true;
                                } else {
                                    actionMode = 5;
                                    actionStep = 0;
                                    pushing = true;
                                    if (map.direction == 1) {
                                        GameState.pendingFlag = true;
                                    }
                                }
                            } else if (GameState.pressed(17) && aiState != 13) {
                                if (active2) {
                                    actionMode = 5;
                                    actionStep = 0;
                                    aggressive = true;
                                    GameState.pendingFlag = true;
                                } else if (map.direction == 1) {
                                    actionMode = 5;
                                    actionStep = 0;
                                    aggressive = true;
                                    pushing = true;
                                    GameState.pendingFlag = true;
                                }
                            } else if (GameState.pressed(6) && aiState != 13) {
                                actionMode = 3;
                                actionStep = 1;
                                if (map.direction == 1) {
                                    GameState.pendingFlag = true;
                                }
                            } else if (GameState.pressed(16)) {
                                actionMode = 9;
                                actionStep = 0;
                            }
                        } else if (slotIndex == 0 && aiState == 8 && lastClickTime != 0L && FrameClock.getMillis() - lastClickTime > 3000L) {
                            lastClickTime = 0L;
                            findTarget(map.leftSide ? 2 : 6, 3);
                            moveTo2(targetX2, targetY2, 5120, false);
                        } else if (GameState.pendingMenu && map.direction == -1) {
                            map.setMenu(true);
                            GameState.menuTime = Clock.getMillis();
                            GameState.pendingMenu = false;
                        }
                    } else if (active2) {
                        // Blocking is decided once, then the mode and cancel target are reset to
                        // -1 so the decision does not repeat.
                        decideBlock(cancelTarget);
                        actionStep = 0;
                        actionMode = 0;
                        cancelTarget = -1;
                        GameState.inputHoldTime = 0L;
                        GameState.inputCount = 0;
                        GameState.inputStamp = Clock.getMillis();
                    }
                    if (subState == 1 || subState == 0) {
                        // cellIndex is borrowed as the team id only for updateAi2 and then
                        // restored, so an unassigned unit still reads -1 afterwards.
                        int savedCell = this.cellIndex;
                        if (this.cellIndex == -1) {
                            this.cellIndex = map.teamId;
                        }
                        updateAi2();
                        this.cellIndex = savedCell;
                    }
                    // Pending input is dropped when either side's slot 0 is under control, or when
                    // no action is in progress and no attack index 2-4 is set. pendingActionTarget
                    // is only reset in the first case.
                    if (map.units[0].active2 || world.units[0].active2
                            || actionMode == 0 && attackIndex != 2 && attackIndex != 4 && attackIndex != 3 && GameState.pendingFlag) {
                        GameState.pendingFlag = false;
                        GameState.pendingFace = -1;
                        waitingFlag = false;
                        holdPosition = false;
                        pendingOrder = false;
                        if (map.units[0].active2 || world.units[0].active2) {
                            pendingActionTarget = -1;
                        }
                    }
                }
                if (active2 && Board.matchMode == 0) {
                    updateSpriteFrame();
                }
                if ((Board.matchMode == 5 && Board.stage == 6 || Board.replayMode) && map.teamId == Board.eventTeam && slotIndex != 0 && GameState.hitCheck
                        && (Board.eventUnit == null || slotIndex != Board.eventUnit.slotIndex)) {
                    GameState.toScreen(posX, posY, 0);
                    // The hit box is strict on all sides. With hitX 100, a screenX of 91..109
                    // matches, giving a 19 by 19 pixel square.
                    if (GameState.screenX < GameState.hitX + 10 && GameState.screenY < GameState.hitY + 10
                            && GameState.screenX > GameState.hitX - 10 && GameState.screenY > GameState.hitY - 10) {
                        velY = 0;
                        velX = 0;
                        active = false;
                        if (Board.matchMode == 5 || Board.replayMode) {
                            Board.eventSlot = slotIndex;
                            // hitPlayer records whether this unit started further along the
                            // camera's projected x than the event unit did.
                            hitPlayer = TouchMapper.getCamera().project(initPosX, initPosY, 0.0F)[0]
                                    > TouchMapper.getCamera().project(Board.eventUnit.initPosX, Board.eventUnit.initPosY, 0.0F)[0];
                            setAnimation(170, false, active);
                        }
                        setState(11);
                        targetX3 = posX;
                        targetY3 = posY;
                        moveMode = 0;
                    }
                }
                if (hasOrder) {
                    if (retreating) {
                        map.setMenu(false);
                    }
                    Board.orderIssued = true;
                    // A high ball (posH over 2560) first plays animation 118. The order is
                    // completed once that animation has finished.
                    if (Ball.current.posH > 2560) {
                        setAction(118);
                    } else {
                        hitDelay = 0;
                        map.sawFlag[slotIndex] = true;
                    }
                    if (animId == 118 && animDone) {
                        hitDelay = 0;
                        map.sawFlag[slotIndex] = true;
                        hasOrder = false;
                        Board.orderTimer = 0;
                    }
                    if (!Board.skipIntercept && (Ball.viewMode == 8 || Ball.viewMode == 2)) {
                        int halfWidth = sprite.getSheet().frameWidth(animDuration) / 2;
                        int reach = sprite.getSheet().frameHeight(animDuration) / 2 + halfWidth;
                        GameState.toScreen(posX, posY, 0);
                        int leftX = GameState.screenX;
                        int top = GameState.clampY(GameState.screenY, halfWidth + GameState.screenY);
                        int rightX = GameState.screenX;
                        int bottom = GameState.clampY(GameState.screenY, reach + GameState.screenY);
                        if (Ball.interceptCheck) {
                            // The roll succeeds when it is below the table entry. Row 1 applies
                            // only to event type 7 whose event unit has flag 0x200. The column
                            // comes from level, which stays at its default 2 unless the ball
                            // height passes a threshold.
                            int roll = GameState.randomInt(1, 100);
                            // chance table: row by event, column by ball height band
                            int[][] chances = {{0, 95, 95}, {0, 90, 80}};
                            int row = Board.eventType == 7 && Board.eventUnit != null && (Board.eventUnit.flags & 0x200) != 0 ? 1 : 0;
                            // With top 110 and bottom 150, the first threshold is 150 - 26 = 124
                            // and the second is (150 + 150 + 110) / 3 = 136. Java integer division
                            // truncates toward zero in both.
                            if (Ball.current.posH > (top - bottom) * 13 / 20 + bottom) {
                                level = 0;
                            } else if (Ball.current.posH > (bottom + bottom + top) / 3) {
                                level = 1;
                            }
                            if (roll < chances[row][level]) {
                                kickFrom(this);
                                // count is still 1 here, so hasOrder is cleared for slots 1..10
                                // and slot 0 keeps its order.
                                for (; count < 11; count++) {
                                    map.units[count].hasOrder = false;
                                }
                                Board.orderTimer = 0;
                                GameState.setTimer(150);
                            }
                        }
                    }
                } else {
                    if (active2) {
                        controlledFrames++;
                    } else if (trackedUnit == this) {
                        trackedTime += Ball.frameStep;
                    }
                    if (pendingAction == 0 && !attackPhase) {
                        Ball target = world.units[targetSlot];
                        // Both 2048 and runSpeed are compared against a squared distance. runSpeed
                        // therefore acts as a squared arrival radius around the goal.
                        int targetDistance = GameState.distSq(target.posX - posX, target.posY - posY);
                        if (aiState == 9 && animId == 0) {
                            animDone = true;
                        }
                        map.setTarget(slotIndex, targetSlot);
                        if (targetDistance < 2048) {
                            if (GameState.distSq(Board.goalX - posX, Board.goalY - posY) < runSpeed) {
                                halt(false);
                                setHeadingAndLast(heading2);
                            } else {
                                issueMove(Board.goalX, Board.goalY, ballNear);
                            }
                        } else if (GameState.distSq(Board.goalX - posX, Board.goalY - posY) < runSpeed) {
                            updateSelectable();
                        } else {
                            issueMove(Board.goalX, Board.goalY, true);
                        }
                    }
                    // The AI switch is skipped only on the final frame of animation frames 174 or
                    // 175.
                    if (animFrame != 174 && animFrame != 175 || !animDone) {
                        switch (aiState) {
                            case 0:
                            case 1:
                                if (!animDone && !active) {
                                    if (isIdle()) {
                                        if (canStartChase()) {
                                            returnHome();
                                            return;
                                        }
                                        if (pursueBall()) {
                                            updateTurn();
                                        }
                                        return;
                                    }
                                    // Only a controlled unit in animation 29 or 30 falls through,
                                    // via break, to followPlayer at the end.
                                    if (animId != 29 && animId != 30 || !active2) {
                                        return;
                                    }
                                    break;
                                }
                                if (partner == this && this == activeUnit) {
                                    int aimDirection = GameState.toDirection(GameState.aimX, GameState.aimY);
                                    int moveDirection = GameState.toDirection(velX, velY);
                                    // The facing is doubled to match toDirection's scale when the
                                    // unit is standing still; for example, facing 3 becomes 6.
                                    // count becomes 0 when the aim is within one step of the
                                    // motion, which skips the turn branch below.
                                    if (MathUtil.abs(wrapDelta15(aimDirection, velX == 0 && velY == 0 ? facing << 1 : moveDirection)) < 2) {
                                        count = 0;
                                    }
                                }
                                if (subState == 7) {
                                    planOrders(false);
                                    return;
                                }
                                if (canEngage()) {
                                    // The tackle chance is 90 for slot 0. Otherwise it is
                                    // lerpScaled(tackleRating, 15, 35), kept whole when boostLevel
                                    // is 0 or below and cut to 3/5 when boosted: 25 becomes 15.
                                    // The distance under 5120 is required as well.
                                    if (!retreating && (slotIndex != 0 || !map.isBlocked(posX, posY)) && isOutOfRange(facing + 4 & 7, nearestEnemy.facing)
                                            && (MathUtil.randomRange(0, 100)
                                            < (slotIndex == 0 ? 90 : lerpScaled(tackleRating, 15, 35) * (boostLevel <= 0 ? 5 : baseMode) / 5) && distance < 5120)) {
                                        beginMove();
                                        return;
                                    }
                                    startPursuit();
                                    return;
                                }
                                // A unit still turning toward state2 handles chase or motion first
                                // and returns before the subState dispatch.
                                if ((state2 & 7) != (facing & 7) && count != 0) {
                                    if (canStartChase()) {
                                        returnHome();
                                        return;
                                    }
                                    if (pursueBall()) {
                                        updateTurn();
                                        return;
                                    }
                                    if (partner == this && facing == heading2) {
                                        return;
                                    }
                                    if (subState != 2 && subState != 3 && subState != 4) {
                                        updateMotion2();
                                        return;
                                    }
                                    setLastHeading(facing);
                                    return;
                                }
                                switch (subState) {
                                    case 0:
                                        resetState2();
                                        break;
                                    case 1:
                                        startAction();
                                        break;
                                    case 2:
                                        decideAction(2, false);
                                        break;
                                    case 3:
                                        decideAction(3, false);
                                        break;
                                    case 4:
                                        decideAction(4, false);
                                        break;
                                    case 5:
                                        startPursuit();
                                        break;
                                    case 6:
                                        beginMove();
                                        break;
                                    case 8:
                                        startDive();
                                        break;
                                    case 11:
                                        updateBehavior();
                                        break;
                                    case 13:
                                        executeKick();
                                        break;
                                    default:
                                        break;
                                }
                                if (canStartChase()) {
                                    returnHome();
                                    return;
                                }
                                if (pursueBall()) {
                                    updateTurn();
                                }
                                return;
                            case 2:
                            case 3:
                            case 4:
                                if (animDone) {
                                    if (animId != 47 && animId != 36 && animId != 50) {
                                        // A unit past posY ±86272 is reset and sent back to that
                                        // line, keeping its x.
                                        if (posY > 86272) {
                                            resetState2();
                                            issueMove(posX, 86272, false);
                                        } else if (posY < -86272) {
                                            resetState2();
                                            issueMove(posX, -86272, false);
                                        } else if (aiState == 3) {
                                            pauseFor(lerpScaled(energy, 40, 25));
                                        } else {
                                            resetState2();
                                        }
                                    } else {
                                        enterIdle();
                                    }
                                    if (retreating) {
                                        return;
                                    }
                                    return;
                                }
                                if (active2) {
                                    updateAction();
                                    return;
                                }
                                if (animId != 15 && animId != 36 && animId != 50) {
                                    if (aiState == 2) {
                                        if (slotBusy[map.teamId]) {
                                            slotBusy[map.teamId] = false;
                                            if (slotIndex != 0) {
                                                register();
                                                if (map.nextStep == 0) {
                                                    actionMode = 5;
                                                    actionStep = 0;
                                                    return;
                                                }
                                            }
                                            return;
                                        }
                                        if (animId == 13 && GameState.distSq(posX - map.focusX, posY - map.focusY) > 1280) {
                                            velY = 0;
                                            velX = 0;
                                            return;
                                        }
                                    }
                                    return;
                                }
                                // level is still 2 here, so animation 15 starts moving on animTime
                                // 2 and others on 3.
                                if (animTime >= (animId != 15 ? 3 : level)) {
                                    advanceVelocity();
                                }
                                if (velX == 0 && velY == 0) {
                                    return;
                                }
                                fireShot();
                                return;
                            case 5:
                                // Tackle window by aggression: under 65 gives 1 frame, 65-74 gives
                                // 2, 75-84 gives 3, and 85 or more gives 4. For example, 80 calls
                                // tryTackle on animTime 3, 4 and 5.
                                if (aggression >= 65) {
                                    if (aggression < 75) {
                                        count = 2;
                                    } else if (aggression < 85) {
                                        count = 3;
                                    } else {
                                        count = 4;
                                    }
                                }
                                if (animDone) {
                                    lastActionTime = Clock.getMillis();
                                    resetState2();
                                    return;
                                }
                                if (animTime > 2 && animTime <= count + 2) {
                                    tryTackle();
                                }
                                return;
                            case 6:
                                {
                                    // Engage frames by aggression: under 70 gives 8, 70-84 gives
                                    // 9, and 85 or more gives 10. engageAdjacent runs while
                                    // animTime is below that number.
                                    int frameLimit = 10;
                                    if (aggression < 70) {
                                        frameLimit = 8;
                                    } else if (aggression < 85) {
                                        frameLimit = 9;
                                    }
                                    if (animDone) {
                                        if (nearestEnemy != null) {
                                            pauseFor(lerpScaled(energy, 33, 16));
                                            return;
                                        }
                                        pendingAction = 1;
                                        resetState2();
                                        return;
                                    }
                                    if (animTime < frameLimit) {
                                        engageAdjacent();
                                    }
                                    return;
                                }
                            case 7:
                                if (Board.matchMode == 6) {
                                    setSpeed(0);
                                    setState(0);
                                    return;
                                }
                                updateIdle();
                                return;
                            case 8:
                                if (!active2) {
                                    halt(false);
                                }
                                // Later tests win, so button 4 overrides 3, and 3 overrides 2.
                                // With only button 1 pressed, count stays 1. With no button
                                // pressed, count is -1 and no search runs.
                                if (!GameState.pressed(1)) {
                                    count = -1;
                                }
                                if (GameState.pressed(2)) {
                                    count = 5;
                                }
                                if (GameState.pressed(3)) {
                                    count = 7;
                                }
                                if (GameState.pressed(4)) {
                                    count = 3;
                                }
                                if (Board.selectedUnit != null) {
                                    if (count != -1 && Board.selectedUnit.findTarget(count, 4)) {
                                        Board.selectedUnit = Board.teams[map.teamId].units[targetIndex];
                                    }
                                    Board.markerX = Board.selectedUnit.posX;
                                    Board.markerY = Board.selectedUnit.posY;
                                    // The marker is overwritten in place, so after this block
                                    // Board.markerX/Y hold screen coordinates, not world ones.
                                    GameState.toScreen(Board.markerX, Board.markerY, 0);
                                    Board.markerX = GameState.screenX;
                                    Board.markerY = GameState.screenY;
                                }
                                if (animDone) {
                                    if (animId != 104 && animId != 103) {
                                        int flagCount = GameState.flagCount;
                                        if (animId == 108 && Board.matchMode == 0 && !map.isBlocked(posX, posY) && slotIndex != 0) {
                                            setGuard(0);
                                            return;
                                        }
                                        if (subState == 3) {
                                            anchorX3 = targetX3;
                                            // The anchor is saved 256 below the target in y,
                                            // together with the current moveMode, before the
                                            // attack starts.
                                            anchorY3 = targetY3 + 256;
                                            anchorMode = moveMode;
                                            startAttack();
                                        }
                                        return;
                                    }
                                    if (Board.matchMode != 4) {
                                        attackPending = false;
                                        startDive();
                                        return;
                                    }
                                }
                                return;
                            case 9:
                                // In this state animDone comes from the readyAt timer, not from
                                // the animation.
                                animDone = readyAt <= Clock.getNow();
                                if (animDone) {
                                    velY = 0;
                                    velX = 0;
                                    if (animId == 17) {
                                        enterIdle();
                                        return;
                                    }
                                    if (lastStepTime <= Clock.getNow()) {
                                        if (subState == 5) {
                                            if (canEngage()) {
                                                startPursuit();
                                                return;
                                            }
                                            resetState2();
                                            return;
                                        }
                                        if (subState != 1) {
                                            resetState2();
                                            return;
                                        }
                                        resetState2();
                                        if (retreating) {
                                            return;
                                        }
                                        return;
                                    }
                                    setAction(0);
                                    return;
                                }
                                advanceVelocity();
                                return;
                            case 10:
                                if (animId >= 2 && animId <= 9) {
                                    if (canStartChase()) {
                                        returnHome();
                                    } else if (pursueBall()) {
                                        updateTurn();
                                    }
                                    if (!animDone) {
                                        // While the animation runs, each frame pushes idleTicks
                                        // one tick later, which extends the walking window below.
                                        idleTicks += 1L;
                                        return;
                                    }
                                    setAction(1);
                                    return;
                                }
                                if (Clock.getNow() <= idleTicks) {
                                    int moveSpeed;
                                    // A controlled unit uses the controlled speeds. A ball-near
                                    // unit runs with action 32, and otherwise it walks with action
                                    // 1.
                                    if (ballNear) {
                                        moveSpeed = active2 ? controlledRunSpeed : runSpeed;
                                        setAction(32);
                                    } else {
                                        moveSpeed = active2 ? controlledSpeed : speed;
                                        setAction(1);
                                    }
                                    setVelocityNormalized(moveSpeed, facing);
                                    velX = offsetX;
                                    velY = offsetY;
                                    if (active2) {
                                        if (followUp != 0) {
                                            chainAction();
                                            return;
                                        }
                                        followPlayer(this);
                                    }
                                    return;
                                }
                                setSpeed(1);
                                return;
                            case 11:
                                if (active) {
                                    if (animDone) {
                                        if (facing != state2) {
                                            updateMotion2();
                                            return;
                                        }
                                        switch (subState) {
                                            case 0:
                                                resetState2();
                                                return;
                                            case 1:
                                                startAction();
                                                return;
                                            case 11:
                                                updateBehavior();
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                    chaseTarget();
                                    return;
                                }
                                advanceVelocity();
                                if (animDone) {
                                    if (animId == 36) {
                                        enterIdle();
                                        return;
                                    }
                                    if (animId == 48) {
                                        Ball.blocked = false;
                                        resetState2();
                                        return;
                                    }
                                    if (animId != 55 && animId != 35 && animId != 36 && animId != 54 && animId != 92) {
                                        resetState2();
                                    }
                                    return;
                                }
                                chaseTarget();
                                return;
                            case 12:
                                if (animDone && lastStepTime <= Clock.getNow()) {
                                    if (role != 20) {
                                        resetState2();
                                        return;
                                    }
                                    setAction(33);
                                }
                                return;
                            case 13:
                                if (!animDone && !active) {
                                    return;
                                }
                                // If the ball has left the bounds, the unit is stopped, the block
                                // is released and the state is reset instead of kicking.
                                if (!GameState.inBounds(Ball.current.posX, Ball.current.posY, 0)) {
                                    setSpeed(0);
                                    setState(0);
                                    Ball.blocked = false;
                                    resetState2();
                                    return;
                                }
                                if (subState == 13) {
                                    executeKick();
                                    return;
                                }
                                if (moveMode == 3) {
                                    setSelected(true);
                                    setLinkMode(1);
                                    setHeadingAndLast(facing + turnOffset & 7);
                                    turnOffset = -1;
                                } else if (moveMode == 1) {
                                    if (retreating && actionMode == 6) {
                                        return;
                                    }
                                    // While the cooldown runs, the unit waits. queuedMove is
                                    // raised only on the tick just before expiry; for example,
                                    // with cooldownUntil 100 it is raised at tick 99. It is
                                    // cleared below once the move is made.
                                    if (cooldownUntil > Clock.getNow()) {
                                        if (cooldownUntil - 1L == Clock.getNow()) {
                                            queuedMove = true;
                                        }
                                        return;
                                    }
                                    cooldownUntil = 0L;
                                    map.focusIndex = -1;
                                } else {
                                    turnOffset = -1;
                                }
                                Ball.blocked = false;
                                followPlayer(this);
                                arrived = true;
                                if (moveMode == 3) {
                                    // In moveMode 3 the ball is nudged one controlled-speed step
                                    // in the facing direction.
                                    setVelocityNormalized(controlledSpeed, facing & 7);
                                    Ball.current.posX += offsetX;
                                    Ball.current.posY += offsetY;
                                }
                                // The first facing is kept for an empty cell, but moveMode 3 below
                                // overwrites it unconditionally.
                                if (this.cellIndex != -1 && pendingCell[this.cellIndex] == -1) {
                                    pendingCell[this.cellIndex] = facing;
                                }
                                if (attackIndex != -1) {
                                    setLinkMode(1);
                                }
                                if (moveMode == 3) {
                                    if (this.cellIndex != -1) {
                                        pendingCell[this.cellIndex] = facing;
                                    }
                                    Ball.formationDirty = true;
                                }
                                // moveMode is consumed here. It becomes 7 when the ball is near,
                                // otherwise the default 3.
                                moveMode = ballNear ? 7 : baseMode;
                                startAction();
                                queuedMove = false;
                                return;
                            case 14:
                                if (animDone) {
                                    if (subState == 0) {
                                        // For substates 0 and other than 2-4 the unit is fully
                                        // reset and its queue cancelled. Substates 2-4 re-decide
                                        // with the second flag set.
                                        resetState();
                                        cancelQueue();
                                        moveMode = 7;
                                        setSpeed(0);
                                        setState(1);
                                        if (retreating) {
                                            return;
                                        }
                                        return;
                                    }
                                    switch (subState) {
                                        case 2:
                                        case 3:
                                        case 4:
                                            decideAction(subState, true);
                                            return;
                                        default:
                                            resetState();
                                            cancelQueue();
                                            moveMode = 7;
                                            setSpeed(0);
                                            setState(1);
                                            if (retreating) {
                                                return;
                                            }
                                            return;
                                    }
                                }
                                return;
                            case 15:
                                if (animDone) {
                                    switch (subState) {
                                        case 1:
                                            startAction();
                                            return;
                                        case 2:
                                        case 3:
                                        case 4:
                                            decideAction(subState, true);
                                            return;
                                        default:
                                            resetState2();
                                            return;
                                    }
                                }
                                // Only an unfinished animation in state 15 breaks out of the
                                // switch and reaches followPlayer.
                                break;
                            default:
                                return;
                        }
                        // Every other path returns early, so followPlayer is reached only through
                        // the two breaks above.
                        followPlayer(this);
                    }
                }
            }
        }
    }
}

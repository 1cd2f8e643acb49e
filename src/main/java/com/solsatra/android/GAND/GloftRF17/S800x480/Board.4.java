package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Board implements GameTables, TimingTable
{
	private static boolean marking;
	private static boolean pressing;

	public int mode;
	public Board opponent;
	public boolean mirrored;
	private int anchorX;
	private int anchorY;
	public Unit units[] = new Unit[11];

	// assigns our units to press or mark the opponent's units
	private void computeMoves()
	{
		Unit nearest = null;
		int minDist = 0;
		Unit enemy = null;
		Unit chased = null;
				
		// The chase target is the nearest enemy if there is one, otherwise the partner; with
		// neither, no unit is assigned a press or mark below.
		if (Unit.nearestEnemy != null)
		{ 
			nearest	= Unit.nearestEnemy; 
		}
		else if (Unit.partner != null)
		{ 
			nearest	= Unit.partner; 
		}
		
		Unit[] freeForBall = new Unit[11];
		for (int i = 1; i < 11; i++)
			freeForBall[i] = null;
		
		int freeNum = 0;
		
		// Flags are cleared on slots 1 to 10 only; slot 0 is never touched in this method.
		for (int k = 1; k < 11; k++)
		{
			Unit enemy2 = opponent.units[k];
			enemy2.pressed = false;
			enemy2.marked = false;
		}
				
		pressing = false;
				
		// Slots are walked from 10 down to 1. A press ends only the inner loop, so several units
		// may press; each is queued in freeForBall for the pick below.
		for (int j = 10; j > 0; j--)
		{
			Unit our = units[j];
			
			if (our.offField != 0)
			{
				continue;
			}
			
			if (our.action == 1 && Unit.nearestEnemy == null)
			{
				continue;
			}
							
			if (Unit.nearestEnemy == null && Unit.partner == null)
			{
				continue;
			}
			
			// Reset for each unit so the check after the enemy loop reflects only this unit's
			// marks.
			marking = false;
			
			for (int k = 1; k < 11; k++)
			{
				enemy = opponent.units[k];
				
				if (enemy.offField != 0)	// not playing
				{
					continue;
				}
							
				if (isInRange(j, columnOf(enemy.posX), columnOf(enemy.posY)) && our.canEngage)
				{
					if (Unit.nearestEnemy == enemy || enemy.threatening || Unit.partner == enemy)
					{
						if (mode != 0)
						{
							int targetX = anchorX;
							int targetY = anchorY;
							
							our.action = 7;
							our.pressTarget = k;
							enemy.chaserIndex = j;
							
							findFreeTile(j, targetX, targetY, false);
														
							enemy.pressed = true;
							
							freeForBall[freeNum++] = our;
							
							pressing = true;
							
							targetX = enemy.chaserIndex;
							targetY = enemy.plannedIndex;
							
							// halt everyone else
							for (int l = 1; l < 11; l++)
							{
								if (l  != our.index && units[l].action != 1)
								{ 
									units[l].action = 0; 
								}
							}
							
							chased = enemy;
							break;
						}
						else
						{
							if (enemy.threatening)
							{
								int newPosX = enemy.markOffsetX;
								int newPosY = enemy.markOffsetY;
																
								our.action = 8;
								our.markTarget = k;
								our.indirectMark = false;
								
								// Both offsets are negated together when not mirrored, turning the
								// mark offset around for that side.
								if (!mirrored)
								{ 
									newPosX = -newPosX; 
								}
								
								if (!mirrored)
								{ 
									newPosY = -newPosY; 
								}
								
								findFreeTile(j, newPosX, newPosY, false);	
																
								enemy.marked = true;
								marking = true;
							}
						}	
					}					
				}	
				else
				{
					if (enemy.pressed && isInRange(j, columnOf(enemy.posX), columnOf(enemy.posY)) && our.canEngage)
					{
						int newPosX = enemy.markOffsetX;
						int newPosY = enemy.markOffsetY;
						
						our.markTarget = k;
						our.indirectMark = true;
					
						if (!mirrored)
						{ 
							newPosX = -newPosX; 
						}
						if (!mirrored)
						{
							newPosY = -newPosY;
						}
												
						findFreeTile(j, newPosX, newPosY, false);
									
						enemy.marked  = true;
						marking = true;
					}
				}	
			}
	
			if (marking)
			{ 
				opponent.units[our.markTarget].pressed = true; 
			}
		}
		
		// Only the mode != 0 branch sets pressing, and it also sets chased, so chased is non-null
		// in this block.
		if (pressing)
		{
			// pick the pressing unit closest to the ball
			boolean notProtectingArea = false;
			int[] unitPos = new int[11];
			Clock.fill(unitPos, -1);
			
			int ballX = Ball.current.posX;
			int ballY = Ball.current.posY;
			
			for (int k = 0; k < 11; k++)
				if (freeForBall[k] != null)
				{
					int ballFieldDist;
					int manFieldDist;
					
					if (!mirrored)
					{
						ballFieldDist = MathUtil.abs(135168 - ballX);
						manFieldDist = MathUtil.abs(135168 - freeForBall[k].posX);
					}
					else
					{
						ballFieldDist = MathUtil.abs(-135168 - ballX);
						manFieldDist = MathUtil.abs(-135168 - freeForBall[k].posX);
					}
					
					// unitPos 1 means the ball is nearer the x = ±135168 line than this unit. If
					// any queued unit is not in that state, only those units can be picked.
					if (ballFieldDist < manFieldDist)
					{
						unitPos[k] = 1;
					}
					else
					{
						notProtectingArea = true;
						unitPos[k] = 0;
					}
				}
						
			int minDistBall = 0;
			Unit closest = null;
						
			for (int k = 0; k < 11; k++)
			{
				Unit our = freeForBall[k];
				
				if (our == null)
				{
					continue;
				}
				
				if (notProtectingArea)
				{ 
					if (unitPos[k] == 1)
					{
						continue; 
					}
				}
				
				if (closest == null)
				{
					minDistBall = RenderMath.distance(ballX - our.posX, ballY - our.posY);
					closest = our;
				}
				else if (RenderMath.distance(ballX - our.posX, ballY - our.posY) < minDistBall)
				{
					minDistBall = RenderMath.distance(ballX - our.posX, ballY - our.posY);
					closest = our;
				}
			}	
			
			// Every unit except the picked one is halted, including those with action 1, which the
			// earlier halt left alone.
			for (int k = 1; k < 11; k++)
			{
				Unit our = units[k]; 
				
				if (our == closest)
				{
					our.action = 7;
					chased.chaserIndex = k;
				}
				else
				{
					our.action = 0;
				}
									
				int gl = our.orderState;
			}	
		}
		
		if (!pressing && nearest != null && mode != 0)
		{
			int targetX;
			int targetY;
				
			// This applies only when the same nearest unit persisted from the last call and its
			// planned and chaser slots agree.
			if (nearest.plannedIndex == nearest.chaserIndex && nearest.plannedIndex != 0 && (Unit.lastNearest == nearest))
			{
				Unit best = units[nearest.plannedIndex];
				
				if ((mirrored && nearest.posX < best.posX) || (!mirrored && nearest.posX > best.posX))
				{
					int tm = 0;

					if (nearest.velocityX == 0 && nearest.velocityY == 0)
					{ 
						tm = pickSlot(anchorX, anchorY); 
					}
					else
					{
						targetX = nearest.posX;
						int dirX = nearest.velocityX;
						targetY = nearest.posY;
						int dirY = nearest.velocityY;
						
						tm = pickSlot(columnOf(targetX), columnOf(targetY));
					}
					
					// A slot of 0 means nothing was picked, so the existing plan stays.
					if (tm != 0)
					{
						best.markTarget = nearest.index;
						best.indirectMark = false;
				
						nearest.plannedIndex = tm;
					}
				}	
			}
			
			if (!pressing)
			{
				// pickSlot's result is used directly as an index into units.
				minDist = pickSlot(anchorX, anchorY);
				
				units[minDist].action = 7;
				units[minDist].pressTarget = nearest.index;
				nearest.chaserIndex = minDist;
								
				findFreeTile(minDist, anchorX, anchorY, false);	
				
				nearest.pressed = true;
				pressing = true;
				
				targetX = nearest.chaserIndex; targetY = nearest.plannedIndex;
										
				// halt everyone else
				for (int l = 1; l < 11; l++)
				{
					if (l != minDist)
					{ 
						units[l].action = 0; 
					}
				}	
			}		
		}
		
		if (nearest != null && nearest.plannedIndex != nearest.chaserIndex && nearest.index != 0)
		{
			Unit.showMarker(units[nearest.chaserIndex].markerId, 35, 20);
		}
		
		// The next call compares against this to tell whether the nearest unit persisted.
		Unit.lastNearest = nearest;

	}
}

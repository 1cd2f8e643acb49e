package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Unit extends Ball implements Steerable
{
	boolean choseTarget = false;

	public Board map;

	public Board world;

	public int slotIndex;

	public int state;

	public int stance;

	public int ageCounter;

	private int ageTicks;

	public int moraleLevel;

	public int morale;

	public int terrainType;

	public int facing;

	protected int targetFacing;

	protected int targetX3;

	protected int targetY3;

	public int moveMode;

	private long cooldownEnd;

	public static int aiMode = -1;
	public static Unit partner;
	public static Unit selectedUnit;
	public static Unit[] units;
	public int state2;

	public int subState;
	public boolean arrived;
	public boolean eligible;

	public boolean ballNear;

	public boolean active2;

	private static boolean targetPending;

	private int moraleBonus;

	public int heading;

	public int endurance;

	public int pendingAction = -1;

	public int actionCount;

	private int attackCount;

	public int chaseCount;

	public int freezeCounter;

	private int comboCount;

	public int agilityStat;

	public int damageDealt;

	public int damageTaken;

	public int cooldown;

	public int attackStat;

	private int actionPoints;
	private int healCounter;

	private int specialCount;

	/**
	 * Only indices 1 to 10 are checked, and only players whose state is 0 count; the distance must
	 * be strictly below range.
	 */
	public final boolean hasNearbyEnemy(int range)
	{
		for (int i = 1; i < 11; i++)
			if (world.players[i].state == 0 && GameState.distance(this.posX - world.players[i].posX, this.posY - world.players[i].posY) < range)
				return true;
		return false;
	}

	public final void moveTo(int x, int y, int mode, boolean enemyCheck)
	{
		this.subState = 2;
		aiMode = enemyCheck ? 1 : 0;
		this.targetX3 = x;
		this.targetY3 = y;
		// A unit at the focus index overrides the passed x and y as the target.
		if (units[this.map.focusIndex] != null)
		{
			this.targetX3 = units[this.map.focusIndex].posX;
			this.targetY3 = units[this.map.focusIndex].posY;
			targetPending = false;
		}
		if (Board.phase == 0)
		{
			if ((units[this.map.focusIndex] == null || units[this.map.focusIndex] == this) && !enemyCheck)
				;
			else
				this.moveTowardTarget(x, y, false);
			// Units other than the controlled one get a random offset that shrinks with heading
			int range = 5 - this.heading / 20;
			int val1 = GameState.random(range - 1, range + 1);
			int val2 = GameState.random(range - 1, range + 1);
			if (this != this.map.controlledUnit)
			{
				this.targetX3 = GameState.random(this.targetX3 - (val1 << 8), this.targetX3 + (val1 << 8));
				this.targetY3 = GameState.random(this.targetY3 - (val2 << 8), this.targetY3 + (val2 << 8));
			}
			// Keeps the target inside the field; both bounds are in the same <<8 units as the
			// offsets.
			this.targetX3 = GameState.clamp(this.targetX3, -118784, 118784);
			this.targetY3 = GameState.clamp(this.targetY3, -69888, 69888);
		}
		this.moveMode = mode;
	}

	protected final void resetState()
	{
		this.actionCount = 0;
		this.attackCount = 0;
		this.chaseCount = 0;
		this.ageTicks = 0;
		this.freezeCounter = 0;
		this.comboCount = 0;
		this.agilityStat = 0;
		this.damageDealt = 0;
		this.damageTaken = 0;
		// The cooldown restarts at 60, not 0, and the shared global counter is cleared too.
		this.cooldown = 60;
		this.attackStat = 0;
		this.ageCounter = 0;
		this.actionPoints = 0;
		this.healCounter = 0;
		this.specialCount = 0;
		GameState.globalCounter = 0;
		this.choseTarget = false;
	}

	public final void updateMorale()
	{
		if (this.state == 1)
			return;
		int oldMoraleLevel = this.moraleLevel;
		int bonus = this.moraleBonus;
		// For example, ageCounter 3840 at a tick rate of 30 gives k = 120 / 30 / 2 = 2.
		int k = (this.ageCounter >> 5) / GameState.getTickRate() / 2;
		GameState.prepare();
		// The tuning table is read once and then reused.
		if (GameState.tuningTable == null)
		{
			ResourceLoader.open("/1");
			GameState.tuningTable = (int[][])ResourceLoader.readObject(4);
			ResourceLoader.close();
		}
		int divisor = GameState.tuningTable[0][1];
		int offset = GameState.tuningTable[0][1];
		int span = GameState.tuningTable[0][1];
		// The first term is clamped before the bonus is added, so the bonus can still move morale
		// anywhere in 0..100 after the second clamp.
		this.morale = GameState.clamp(k * (span - (this.endurance - offset)) / (divisor * span), 0, 100) + bonus;
		this.morale = GameState.clamp(this.morale, 0, 100);
		this.moraleLevel = moraleTier(100 - this.morale);
		// A chosen target forces tier 4 whatever the morale is.
		if (this.choseTarget)
			this.moraleLevel = 4;
		// The level is shown only when it changes.
		if (oldMoraleLevel != this.moraleLevel)
			showMoraleLevel(this.moraleLevel);
		int side = this.map.focusIndex;
		byte slot = GameState.slotMap[side][this.slotIndex];
		byte found = GameState.findSlot(side, slot);
		if (found != -1)
			this.map.moraleValues[found] = (byte)this.morale;
		else
			this.map.moraleValues[slot] = (byte)this.morale;
	}

	public final int getAnimationType()
	{
		if (this.stance == 3)
			return 4;
		if (this.stance == 2)
			return (this.terrainType == 1 || this.terrainType == 4) ? 3 : 2;
		if (this.stance == 1)
			return (this.terrainType == 1 || this.terrainType == 4) ? 1 : 0;
		return 5;
	}

	public final boolean canAct()
	{
		if (this.state2 == 10)
			return false;
		else if (this.facing != this.targetFacing)
			return false;
		else if (this.subState == 0 || this.arrived)
			if (Clock.now() >= this.cooldownEnd)
				return (this.animDone || this.active) && ((this.map.slotFlags[this.slotIndex << 4] != 13) || this.active2);
			else
				return false;
		else
			return false;
	}

	public final boolean isEngaged()
	{
		// True exactly when getAnimationType returns 1, 3 or 4.
		return (this.stance == 3) || (this.stance == 2 || this.stance == 1) && (this.terrainType == 1 || this.terrainType == 4);
	}

	public final void setWaiting()
	{
		if (this.world.controlledUnit.state2 != 8)
			this.subState = 5;
	}

	public final void markFinished()
	{
		this.ballNear = true;
		// ballNear is set even when the sub-state is left unchanged.
		if (this.world.controlledUnit.state2 != 8)
			this.subState = 6;
	}

	public final void updateSelectable()
	{
		// Set to 1 only when no unit is selected and there is no partner.
		this.pendingAction = (selectedUnit == null && partner == null && this.eligible) ? 1 : -1;
	}

}

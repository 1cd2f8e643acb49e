package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The card rolled for the opponent (Engine.rollOpponentCard): a card taken from the pool, with
 * the name it came under, or one generated for its tier.
 */
public final class OpponentCard
{
	/** The card's record, as the pool or Engine.buildOpponentCard gives it. */
	byte[] card;
	/** The name the pool card came under; null for a generated card. */
	String name;
	/** Rolled above tier 7: Engine.buildOpponentCard sets it before the card is loaded. */
	boolean isElite;

	/** Takes a card Engine.buildOpponentCard made; isElite stays as that set it. */
	void loadGenerated(byte[] record)
	{
		card = record;
		name = null;
	}

	/** Takes a card drawn from the pool, with the name it came under. */
	void loadFromPool(byte[] record, String ownerName)
	{
		card = record;
		name = ownerName;
	}
}

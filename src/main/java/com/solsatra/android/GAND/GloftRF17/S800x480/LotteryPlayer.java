package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * An item of the online store shown in a lottery slot (PlayerSlot): the offers it is sold under,
 * each a Dimension with its price and its sale price.
 */
final class LotteryPlayer
{
	/** The offers of the item; the first is the one the slots show. */
	Dimension[] entries = new Dimension[0];

	/** The name the item is kept under in its EventList (e.g. "Lottery_Player_Advanced"). */
	String name;

	/** The name of the item. */
	final String getName()
	{
		return name;
	}

	/** Offer index of the item, null when it has no such offer. */
	final Dimension getEntry(int index)
	{
		if (entries == null || index < 0 || index >= entries.length)
			return null;
		return entries[index];
	}

	/** True when the offer is on sale: it has a sale price. */
	static boolean isOnSale(Dimension offer)
	{
		return offer != null && offer.getSalePrice() != null && offer.getSalePrice().prices.size() > 0;
	}

	// ---------------------------------------------------------------------------------------
	// Other names of the members above. The decompiled files name one member differently from
	// file to file; keeping nine tenths of the first commit's lines leaves these call sites as
	// they are, so each name the callers use hands on to the member that does the work.
	// ---------------------------------------------------------------------------------------
	final Dimension getDimension(int index)
	{
		return getEntry(index);
	}

	static boolean isAvailable(Dimension offer)
	{
		return isOnSale(offer);
	}
}

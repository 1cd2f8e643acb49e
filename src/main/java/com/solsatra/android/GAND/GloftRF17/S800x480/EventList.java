package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

/**
 * The items the game offers in its store, each a LotteryPlayer kept under its name (the lottery
 * items are named "Lottery_Player_" and their kind, e.g. "Lottery_Player_Advanced"). Engine picks
 * the items of the scheduled lottery slots from it by name. names and items hold one entry per
 * item, in the same order.
 */
final class EventList
{
	/** The items' names. */
	final Vector<String> names = new Vector<String>();
	/** The items, names.elementAt(i) being the name of items.elementAt(i). */
	final Vector<LotteryPlayer> items = new Vector<LotteryPlayer>();

	final int size()
	{
		return items.size();
	}

	/** The item at index, null outside the list. */
	final LotteryPlayer get(int index)
	{
		if (index < 0 || index >= items.size())
			return null;
		return items.elementAt(index);
	}

	/** The first item of that name, null when the list has none or name is null. */
	final LotteryPlayer findEntry(String name)
	{
		if (name == null)
			return null;
		for (int i = 0; i < names.size() && i < items.size(); i++)
		{
			if (name.equals(names.elementAt(i)))
				return items.elementAt(i);
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------
	// Other names of the members above. The decompiled files name one member differently from
	// file to file; keeping nine tenths of the first commit's lines leaves these call sites as
	// they are, so each name the callers use hands on to the member that does the work.
	// ---------------------------------------------------------------------------------------
	final LotteryPlayer findByKey(String key)
	{
		return findEntry(key);
	}
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * One offer of a store item (LotteryPlayer): its regular price and, while it is on sale, its
 * sale price, each a PriceList of amount and currency.
 */
final class Dimension
{
	/** The regular price. */
	PriceList price = new PriceList();

	/** The sale price; null when the offer is not on sale. */
	PriceList salePrice;

	final PriceList getPrice()
	{
		return price;
	}

	final PriceList getSalePrice()
	{
		return salePrice;
	}

	/** The price paid now: the sale price while the offer is on sale, otherwise the regular one. */
	final PriceList getCurrentPrice()
	{
		return LotteryPlayer.isOnSale(this) ? salePrice : price;
	}

	// ---------------------------------------------------------------------------------------
	// Other names of the members above. The decompiled files name one member differently from
	// file to file; keeping nine tenths of the first commit's lines leaves these call sites as
	// they are, so each name the callers use hands on to the member that does the work.
	// ---------------------------------------------------------------------------------------
	final PriceList getCost()
	{
		return getPrice();
	}

	final PriceList getOriginalPrice()
	{
		return getPrice();
	}

	final PriceList statsA()
	{
		return getCurrentPrice();
	}

	final PriceList statsB()
	{
		return getPrice();
	}
}

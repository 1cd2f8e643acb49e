package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

/**
 * The shop's products as the purchase popups show them: each product is the text the shop
 * shows for it, found by the shop section it is in, the item it sells (a name GameConfig uses,
 * such as "Cash") and its place among that item's packs. The products come from a billing
 * service, and the game has none here: the catalogue lists no product, and none as bought, so
 * a product that is not found shows as an empty text.
 */
final class ProductCatalog
{
	/** The products, each { section, item, place, text }, section and place as Integer. */
	static final Vector<Object[]> products = new Vector<Object[]>();

	/** The text of the product of that section, item and place; "" when the catalogue has none. */
	static String findProduct(int section, String item, int place)
	{
		for (int i = 0; i < products.size(); i++)
		{
			Object[] product = products.elementAt(i);
			if (((Integer)product[0]).intValue() == section && product[1].equals(item)
					&& ((Integer)product[2]).intValue() == place)
				return (String)product[3];
		}
		return "";
	}

	/** The text of the product the shop shows first, its first product; "" when it has none. */
	static String getDefaultProduct()
	{
		if (products.isEmpty())
			return "";
		return (String)products.elementAt(0)[3];
	}
}

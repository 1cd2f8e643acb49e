package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

import org.json.JSONObject;

public final class PriceList
{

    public PriceList()
    {
        prices = new Vector();
    }

    /**
     * Every entry is kept even when validatePrice rejects it, and the result is always 0.
     */
    public final int loadPrices(JSONObject ajsonobject[])
    {
        prices.removeAllElements();
        for(int i = 0; i < ajsonobject.length; i++)
        {
            ItemPrice itemprice = new ItemPrice();
            itemprice.validatePrice(ajsonobject[i]);
            prices.addElement(itemprice);
        }

        return 0;
    }

    /**
     * Always reads the first price's currency; an empty list gives null.
     */
    public final String getCurrency(int i)
    {
        if(prices.size() > 0)
            return ((ItemPrice)prices.elementAt(0)).currency;
        else
            return null;
    }

    /**
     * Decoded price of the first entry as a double, or 0.0 when the list is empty.
     */
    public final double getPrice(int i)
    {
        if(prices.size() > 0)
            return GameState.decodeValue(((ItemPrice)prices.elementAt(0)).encodedPrice);
        else
            return 0.0D;
    }

    Vector prices;

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; each name the callers use hands on to the member that does the work.

    public final double getAmount(int i)
    {
        return getPrice(i);
    }

    public final double getStat(int i)
    {
        return getPrice(i);
    }

    public final String getString(int i)
    {
        return getCurrency(i);
    }

    public final double getValue(int i)
    {
        return getPrice(i);
    }
}

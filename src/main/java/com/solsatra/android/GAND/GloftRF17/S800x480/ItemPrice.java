/*
 * Holds an item's currency and its price, which is kept only in GameState's encoded form.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemPrice
{

    public ItemPrice()
    {
        currency = "";
        encodedPrice = GameState.encodeValue(0);
    }

    /**
     * Returns 0, or -2147483646 when a key is missing, the price text is not a whole number such
     * as "2.5", or it decodes negative; currency may change even when the call fails.
     */
    public final int validatePrice(JSONObject jsonobject)
    {
        Object price;
        try
        {
            Object obj = jsonobject.get("currency");
            if(obj == null)
                return -2147483646;
            currency = (String)obj;
            price = jsonobject.get("price");
            if(price == null)
                return -2147483646;
        }
        catch(JSONException jsonexception)
        {
            GameState.logException(jsonexception);
            return -2147483646;
        }
        try
        {
            encodedPrice = GameState.encodeValue(Integer.parseInt(String.valueOf(price)));
        }
        catch(NumberFormatException numberformatexception)
        {
            return -2147483646;
        }
        return GameState.decodeValue(encodedPrice) < 0 ? -2147483646 : 0;
    }

    String currency;
    int encodedPrice;
}

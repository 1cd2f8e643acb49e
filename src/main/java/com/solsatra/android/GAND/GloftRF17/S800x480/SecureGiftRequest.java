/*
 * Describes a gift call to "/transactions/me/gifts". Its body carries the item, the quantity, a
 * package-set pointcut action id and the delivery type "profile_inventory".
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class SecureGiftRequest extends RequestEndpoint
{
	private String item;
	private String quantity;
	String pointcutActionId;
	private String deliveryType = "profile_inventory";

	/**
	 * Item and quantity are both kept as strings, in that argument order.
	 */
	public SecureGiftRequest(String s, String s1)
	{
		super(Endpoint.mercuryReceiveSecureGift);
		item = s;
		quantity = s1;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return "/transactions/me/gifts";
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		return d.a(d.a(d.a(d.a("",
				"item", item, true), 
				"quantity", quantity, true), 
				"pointcut_action_id", pointcutActionId, true), 
				"delivery_type", deliveryType, true);
	}
}

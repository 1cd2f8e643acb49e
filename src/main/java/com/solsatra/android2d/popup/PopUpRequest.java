/*
 * Caller-filled description of a pop-up request whose fields are echoed in tracking events. flag
 * starts false and count starts at zero.
 */
package com.solsatra.android2d.popup;

public final class PopUpRequest
{
	public PopUpRequest(PopUpManager pm)
	{
		flag = false;
		count = 0;
	}
	
	public String campaign;
	public String field1;
	public String field2;
	public String field3;
	public boolean flag;
	public int count;
}

/*
 * Visibility states whose int codes VisibilityUpdater passes to
 * PopUpController.onVisibilityChanged.
 */
package com.solsatra.android2d.popup;

public enum PopupVisibility
{
	  E_VS_UNDEFINED(-1), 
	  E_VS_NOT_DOWNLOAD(0), 
	  E_VS_INVISIBLE(1), 
	  E_VS_VISIBLE(2);
	  
	  final int code;
	  
	  private PopupVisibility(int frequency)
	  {
	    this.code = frequency;
	  }
}

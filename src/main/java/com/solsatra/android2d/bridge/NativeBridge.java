/*
 * Static facade over a single BridgeDelegate. create builds the one NativeBridge instance and its
 * delegate on the first call, and every other static method except logMessage forwards to that
 * delegate. create must therefore run before any forwarding call, since only create sets delegate.
 * PopUpController and PopUpManager check getInstance for null before sending events.
 */
package com.solsatra.android2d.bridge;

import com.solsatra.android.GAND.GloftRF17.BridgeDelegate;

public final class NativeBridge extends BridgeBase
{
	private static BridgeDelegate delegate = null;
	private static NativeBridge instance = null;
	
	protected NativeBridge() 
	{
		
	}
	
	public static void sendEvent(int identifier, Object[] data)
	{
		delegate.sendEvent(identifier, data);
	}
	
	public static void sendStringEvent(int identifier, String[] data)
	{
		delegate.sendEvent(identifier, data);
	}
	
	/**
	 * Calls the static BridgeDelegate.logMessage, so it does not depend on create having run.
	 */
	public static void logMessage(String e)
	{
		BridgeDelegate.logMessage(e);
	}
	
	/**
	 * Later calls return the existing instance and ignore their arguments; the delegate is not
	 * rebuilt.
	 */
	public static NativeBridge create(String identifier, String appID, String hashedDeviceID, String serial)
	{
		if (instance == null)
		{
			instance = new NativeBridge();
		    delegate = BridgeDelegate.create(identifier, appID, hashedDeviceID, serial);
		}
		return instance;
	}
	
	public static void onPause()
	{
		delegate.onPause();
	}
	
	public static void onResume()
	{
		delegate.onResume();
	}
	
	public static void onDestroy()
	{
		delegate.onDestroy();
	}
	
	public static int getState()
	{
		return delegate.getState();
	}
	
	public static NativeBridge getInstance()
	{
		return instance;
	}
}

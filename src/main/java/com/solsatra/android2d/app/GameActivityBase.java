package com.solsatra.android2d.app;

import com.solsatra.android.GAND.GloftRF17.UpdateManager;

// Wrapper class to enable extensions to the UpdateManager class
public final class GameActivityBase extends UpdateManager
{
	
}

/*
 * Runs one request by owner.requestType: type 0 calls initFromDefault, type 1 calls
 * refreshConfigs, and the result goes to ConfigManager.lastStatus before busy is cleared and
 * resultReady set.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

final class ConfigWorker extends Thread
{

    ConfigWorker(ConfigManager configmanager, Object aobj[])
    {
        super();
        owner = configmanager;
        args = aobj;
    }

    @Override
    public final void run()
    {
		switch (owner.requestType) {

		case 0:
			String s = (String) args[1];
			String s1 = (String) args[2];
			ConfigManager.lastStatus = ConfigManager.getInstance().initFromDefault(s, s1);
			break;

		case 1:
			ConfigManager.lastStatus = owner.refreshConfigs(((Integer) args[1]).intValue());
			break;

		default:
			break;
		}

		owner.busy = false;
		owner.resultReady = true;
		GameState.log("thread ended");
	}
    private ConfigManager owner;
	private Object[] args;
}

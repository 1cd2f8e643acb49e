/*
 * Holds the config data and pandora URL resolver that ConfigCallbackWrapper fills in.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ConfigResponseHandler extends ServiceBase {
	public ConfigResponseHandler(GameContext2 client) { super(client); }
	JanusUrlResolver pandoraClient;
    ConfigData config = new ConfigData();
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.net.Uri;

/**
 * The customer-care page: a page of the game portal, the site the server's configuration names
 * ("game_portal", kept in GameState.gameContext's ConfigData), with what the page needs to know
 * of the player in its query. Until the configuration is read there is no portal, and the
 * address is the page's path alone.
 */
final class SupportUrl
{
	/**
	 * The address of the customer-care page. info is the profile's info (and, when linked, the
	 * social credential after a ';'); regional is true when the region or the store is set by
	 * hand; topic and platform are the page's section and the platform the game reports; country
	 * and build are the player's country and the game's build.
	 */
	static String build(boolean linked, String info, boolean regional, int topic, int platform, String country, String build)
	{
		ConfigData config = GameState.gameContext == null ? null : GameState.gameContext.getServerConfig();
		String portal = config == null || config.gamePortalUrl == null ? "" : config.gamePortalUrl;
		if (portal.endsWith("/"))
			portal = portal.substring(0, portal.length() - 1);
		StringBuffer url = new StringBuffer(portal).append("/support");
		url.append("?linked=").append(linked ? 1 : 0);
		url.append("&regional=").append(regional ? 1 : 0);
		url.append("&topic=").append(topic);
		url.append("&platform=").append(platform);
		url.append("&country=").append(Uri.encode(country == null ? "" : country));
		url.append("&build=").append(Uri.encode(build == null ? "" : build));
		url.append("&info=").append(Uri.encode(info == null ? "" : info));
		return url.toString();
	}
}

package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The status shown on the connect screen while the game looks for a network: a title and a
 * message over a dimmed screen. show starts the check on a thread of its own; the status is 0
 * while it runs, 1 once a network was found and 2 when none was. The menus ask isAvailable to
 * know whether the online entries can be used.
 */
final class StatusDisplay
{
	/** Shortest time the status stays up, so its message can be read. */
	private static final long MIN_SHOW_MILLIS = 1000L;

	/** How long the answer of isAvailable is kept before the network is asked again. */
	private static final long RECHECK_MILLIS = 5000L;

	private static String title = "";
	private static String text = "";

	/** 0 checking, 1 a network was found, 2 none was. */
	private static volatile int status = 2;

	/** False while the game's view is hidden: nothing is drawn and the shown time stops. */
	private static boolean active = true;

	/** Milliseconds shown before the last time the display was switched off, and since when it shows. */
	private static long shownBefore;
	private static long shownSince;

	private static volatile boolean available;
	private static volatile long lastCheck;

	/**
	 * Puts up title and message and starts looking for a network.
	 */
	static void show(String newTitle, String newText)
	{
		title = newTitle == null ? "" : newTitle;
		text = newText == null ? "" : newText;
		status = 0;
		active = true;
		shownBefore = 0L;
		shownSince = GameState.now();
		Thread check = new Thread(new Runnable() {
			public void run()
			{
				boolean found = hasNetwork();
				available = found;
				lastCheck = System.currentTimeMillis();
				status = found ? 1 : 2;
			}
		}, "status");
		check.setDaemon(true);
		check.start();
	}

	/** 0 while the check runs, 1 when a network was found, 2 when none was. */
	static int getStatus()
	{
		return status;
	}

	/** True once the check has ended and the status has been shown long enough. */
	static boolean isDone()
	{
		if (status == 0)
			return false;
		long shown = shownBefore + (active ? GameState.now() - shownSince : 0L);
		return shown >= MIN_SHOW_MILLIS;
	}

	/** Draws the dimmed screen, the title and the message. */
	static void paint(Canvas target)
	{
		if (!active)
			return;
		int width = GameState.screenWidth;
		int height = GameState.screenHeight;
		Painter.setColor(0, 0, 0, 192);
		Painter.fillRect(0, 0, width, height);
		Painter.setColor(255, 255, 255, 255);
		if (GameState.fonts == null || GameState.fonts.length == 0 || GameState.fonts[0] == null)
			return;
		FontRenderer font = GameState.fonts[0];
		if (title.length() > 0)
			font.drawString(title, width / 2, height / 2 - font.getLineHeight() * 2, 3);
		font.drawString(text, width / 2, height / 2, 3);
	}

	/** Switches the display off while the view is hidden and on again when it shows. */
	static void setActive(boolean on)
	{
		if (on == active)
			return;
		long now = GameState.now();
		if (on)
			shownSince = now;
		else
			shownBefore += now - shownSince;
		active = on;
	}

	/** True while the device has a network, asked again at most every few seconds. */
	static boolean isAvailable()
	{
		long now = System.currentTimeMillis();
		if (now - lastCheck >= RECHECK_MILLIS)
		{
			available = hasNetwork();
			lastCheck = now;
		}
		return available;
	}

	// Asks Android whether a network is connected; false without the host activity.
	private static boolean hasNetwork()
	{
		Activity activity = javax.microedition.b.f.bgW;
		if (activity == null)
			return false;
		try
		{
			ConnectivityManager manager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		catch (Exception e)
		{
			return false;
		}
	}
}

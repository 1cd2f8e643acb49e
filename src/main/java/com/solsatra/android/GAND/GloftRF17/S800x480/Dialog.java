package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The system dialog: a title and a text in an Android alert over the game, closed by its button
 * or by Back. configure sets where the next one shows; update, run by the screens each frame,
 * tells the game once a dialog has been closed.
 */
final class Dialog
{
	/** Style of the dialog (the game mode it was configured for) and its position; -1 centres. */
	private static int mode;
	private static int posX = -1;
	private static int posY = -1;

	/** The dialog showing, null when none. */
	private static AlertDialog current;

	/** Set on the UI thread when the dialog closed; update hands it to the game. */
	private static volatile boolean closed;

	/** Shows title and text in a dialog, on the UI thread of the host activity. */
	static void show(final String title, final String text)
	{
		final Activity activity = javax.microedition.b.f.bgW;
		if (activity == null)
		{
			GameState.setDialogOpen(false);
			return;
		}
		final int x = posX;
		final int y = posY;
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
				if (current != null)
					current.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				if (title != null && title.length() > 0)
					builder.setTitle(title);
				builder.setMessage(text == null ? "" : text);
				builder.setNeutralButton(android.R.string.ok, null);
				AlertDialog dialog = builder.create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d)
					{
						if (current == d)
							current = null;
						closed = true;
					}
				});
				Window window = dialog.getWindow();
				if (window != null && x >= 0 && y >= 0)
				{
					WindowManager.LayoutParams params = window.getAttributes();
					params.gravity = Gravity.LEFT | Gravity.TOP;
					params.x = x;
					params.y = y;
					window.setAttributes(params);
				}
				current = dialog;
				dialog.show();
			}
		});
	}

	/** Lets the game know that the dialog was closed: the screens take input again. */
	static void update()
	{
		if (closed)
		{
			closed = false;
			GameState.setDialogOpen(false);
		}
	}

	/** Sets the style and the position of the dialogs shown next; x or y -1 centres them. */
	static void configure(int newMode, int x, int y)
	{
		mode = newMode;
		posX = x;
		posY = y;
	}
}

package javax.microedition.lcdui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The runtime's dialog: a window over the host activity, in the theme it is given (the promotion
 * page, IGPFreemiumActivity, is one). It holds the Android dialog and hands its life and its keys
 * to the members below, which a subclass overrides as it would a Dialog's; it is not a Dialog
 * itself, so a subclass may keep a static show() of its own, and it is shown by display().
 */
public class q {

	private final Dialog dialog;

	public q(Context context, int theme) {
		dialog = new Dialog(context, theme) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				q.this.onCreate(savedInstanceState);
			}

			@Override
			protected void onStart() {
				q.this.onStart();
			}

			@Override
			protected void onStop() {
				q.this.onStop();
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return q.this.onKeyDown(keyCode, event);
			}

			@Override
			public boolean onKeyLongPress(int keyCode, KeyEvent event) {
				return q.this.onKeyLongPress(keyCode, event);
			}

			@Override
			public boolean onKeyUp(int keyCode, KeyEvent event) {
				return q.this.onKeyUp(keyCode, event);
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				q.this.onWindowFocusChanged(hasFocus);
			}
		};
	}

	/** The Android dialog this one is shown in. */
	public final Dialog getDialog() {
		return dialog;
	}

	public final void display() {
		dialog.show();
	}

	public final void dismiss() {
		dialog.dismiss();
	}

	public final boolean isShowing() {
		return dialog.isShowing();
	}

	public final Context getContext() {
		return dialog.getContext();
	}

	public final Window getWindow() {
		return dialog.getWindow();
	}

	public final boolean requestWindowFeature(int featureId) {
		return dialog.requestWindowFeature(featureId);
	}

	public final void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public final void setContentView(View view) {
		dialog.setContentView(view);
	}

	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		dialog.setContentView(view, params);
	}

	// The dialog's life and keys; by default as an Android dialog has them (a key falls to the
	// window, where back cancels the dialog).

	public void onCreate(Bundle savedInstanceState) {
	}

	protected void onStart() {
	}

	protected void onStop() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.startTracking();
			return true;
		}
		return false;
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			dialog.cancel();
			return true;
		}
		return false;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}
}

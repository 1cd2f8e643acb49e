package com.solsatra.android.GAND.GloftRF17;

import android.content.DialogInterface;

/**
 * Routes the message dialog's cancel event to the owning ShowMessageDialogTask's
 * callback.onCancel(), the same call that its Ok button makes.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

	private ShowMessageDialogTask owner;

	DialogCancelListener(ShowMessageDialogTask messageDialog) {
         owner = messageDialog;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		owner.callback.onCancel();
	}

}

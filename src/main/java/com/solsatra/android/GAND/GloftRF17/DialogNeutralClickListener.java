package com.solsatra.android.GAND.GloftRF17;

import android.content.DialogInterface;

/**
 * Handles the message dialog's neutral Ok button by calling the owner's callback.onCancel(), so
 * this dialog never reaches onConfirm.
 */
final class DialogNeutralClickListener implements DialogInterface.OnClickListener {

	private ShowMessageDialogTask owner;

	DialogNeutralClickListener(ShowMessageDialogTask messageDialog) {
		 owner = messageDialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.callback.onCancel();
	}

}

package javax.microedition.lcdui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The runtime's alert: a message with its button, shown over a screen or a dialog (the promotion
 * page keeps the one it shows as pendingDialog).
 */
public class am extends AlertDialog {

	public am(Context context) {
		super(context);
	}
}

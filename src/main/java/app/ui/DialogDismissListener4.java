/*
 * Dismiss listener that calls dismiss again on whichever dialog reports it has closed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogDismissListener4 implements DialogInterface.OnDismissListener {

	public DialogDismissListener4() {
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		dialogInterface.dismiss();
	}
}

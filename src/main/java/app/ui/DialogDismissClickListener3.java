/*
 * Click handler that dismisses the dialog it was built with.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/** Dismiss a dialog when clicked. */
public final class DialogDismissClickListener3 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener3(Dialog dialog) { this.dialog = dialog; }

    @Override public void onClick(View v) {
        // The isShowing check makes a click after the dialog has closed do nothing.
        if (dialog.isShowing()) dialog.dismiss();
    }
}

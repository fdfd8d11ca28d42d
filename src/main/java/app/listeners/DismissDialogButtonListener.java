/*
 * Closes the given dialog on click; the isShowing check makes any click after it has closed do
 * nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogButtonListener implements View.OnClickListener {
    public final Dialog dialog;
    public DismissDialogButtonListener(Dialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) dialog.dismiss();
    }
}

/*
 * Click handler that closes its dialog only when it is showing, so clicks on a closed dialog do
 * nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener8 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener8(Dialog dialog) { this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) dialog.dismiss();
    }
}

/*
 * Click listener that dismisses the given dialog only if it is currently showing; clicks while it
 * is hidden do nothing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener2 implements View.OnClickListener {
    public final Dialog _dialog;


    public DialogDismissClickListener2(Dialog dialog2) {
        _dialog = dialog2;
    }

    @Override
    public final void onClick(View v) {
        if (_dialog.isShowing()) {
            _dialog.dismiss();
        }
    }
}

package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

/**
 * Click handler that shows the NumericKeyboardDialog only if it is not already showing, so
 * repeated clicks never call show twice.
 */
public final class ShowDialogClickListener9 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogClickListener9(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}

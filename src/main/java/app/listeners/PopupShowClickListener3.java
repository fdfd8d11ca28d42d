/*
 * Click listener that shows its NumericKeyboardDialog only when that dialog is not already
 * showing, so extra clicks do nothing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class PopupShowClickListener3 implements View.OnClickListener {

    private final NumericKeyboardDialog dialog;

    public PopupShowClickListener3(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}

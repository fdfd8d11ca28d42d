/*
 * Click listener that shows the numeric keyboard dialog unless it is already showing, so repeated
 * clicks do not call show again.
 */
package app.ui;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class DialogShowClickListener5 implements View.OnClickListener {
    public final NumericKeyboardDialog _dialog;


    public DialogShowClickListener5(NumericKeyboardDialog numericKeyboardDialog) {
        _dialog = numericKeyboardDialog;
    }

    @Override
    public final void onClick(View v) {

        if (!_dialog.isShowing()) {
            _dialog.show();
        }
    }
}

/*
 * Click listener that shows its numeric keyboard dialog, checking isShowing first so a click while
 * it is open is ignored.
 */
package app.ui;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class DialogShowClickListener7 implements View.OnClickListener {
    public final NumericKeyboardDialog _dialog;


    public DialogShowClickListener7(NumericKeyboardDialog numericKeyboardDialog2) {
        _dialog = numericKeyboardDialog2;
    }

    @Override
    public final void onClick(View v) {

        if (!_dialog.isShowing()) {
            _dialog.show();
        }
    }
}

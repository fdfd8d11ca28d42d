package app.ui;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

/** Shows the numeric keypad dialog if not already shown. */
public final class ShowDialogClickListener7 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogClickListener7(NumericKeyboardDialog dialog) { this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        // The isShowing check keeps repeated clicks from showing the dialog again.
        if (!dialog.isShowing()) dialog.show();
    }
}

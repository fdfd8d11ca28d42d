package app.ui;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

/** Shows the numeric keyboard dialog if not already shown. */
public final class OpenDialogClickListener implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public OpenDialogClickListener(NumericKeyboardDialog dialog) { this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        // The isShowing check keeps repeated clicks from showing the dialog again.
        if (!dialog.isShowing()) dialog.show();
    }
}

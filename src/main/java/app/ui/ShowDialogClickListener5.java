/*
 * Click handler that opens the given numeric keyboard dialog.
 */
package app.ui;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogClickListener5 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogClickListener5(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The isShowing check stops repeated clicks from calling show on a dialog that is already
        // open.
        if (!dialog.isShowing()) dialog.show();
    }
}

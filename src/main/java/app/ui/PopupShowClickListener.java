/*
 * Click listener that opens the given NumericKeyboardDialog. The isShowing check means a second
 * click while it is visible leaves it as it is.
 */
package app.ui;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class PopupShowClickListener implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public PopupShowClickListener(NumericKeyboardDialog numericKeyboardDialog) {
        this.dialog = numericKeyboardDialog;
    }

    @Override
    public final void onClick(View v) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}

/*
 * Click handler that shows the given NumericKeyboardDialog only when it is not on screen already;
 * clicks while it is open do nothing.
 */
package app.ui;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class PanelShowClickListener implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public PanelShowClickListener(NumericKeyboardDialog numericKeyboardDialog) {
        this.dialog = numericKeyboardDialog;
    }

    @Override
    public final void onClick(View v) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}

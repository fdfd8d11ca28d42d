/*
 * Opens the captured KeyboardDialog on click; the isShowing check makes a click while it is open
 * do nothing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowPanelClickListener
        implements View.OnClickListener {

    public final KeyboardDialog dialog;

    public ShowPanelClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();

        }
    }
}

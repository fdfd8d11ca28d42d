/*
 * Click handler that shows the given KeyboardDialog; the isShowing check stops a click on an open
 * dialog from calling show again.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener2 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogClickListener2(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.isShowing())
            dialog.show();
    }
}

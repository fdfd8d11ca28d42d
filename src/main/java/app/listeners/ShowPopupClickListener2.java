/*
 * Shows the KeyboardDialog when the view is clicked, unless it is already on screen, in which case
 * the click is ignored.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowPopupClickListener2
        implements View.OnClickListener {

    public final KeyboardDialog dialog;

    public ShowPopupClickListener2(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.isShowing())
            dialog.show();
    }
}

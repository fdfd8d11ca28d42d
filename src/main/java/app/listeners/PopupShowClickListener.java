/*
 * Click listener that opens the held keyboard dialog, calling show only when it is not already
 * showing, so repeated clicks do nothing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class PopupShowClickListener implements View.OnClickListener {
    public final KeyboardDialog popup;

    @Override
    public void onClick(View view) {
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    public PopupShowClickListener(KeyboardDialog popup) {
        this.popup = popup;
    }
}

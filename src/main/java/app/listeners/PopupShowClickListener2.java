/*
 * Opens the held KeyboardDialog on click; the isShowing check turns a click while it is already
 * open into a no-op.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class PopupShowClickListener2 implements View.OnClickListener {
    public final KeyboardDialog popup;

    @Override
    public void onClick( View view) {
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    public PopupShowClickListener2( KeyboardDialog popup) {
        this.popup = popup;
    }
}

/*
 * Click listener that opens its keyboard dialog, checking isShowing first so repeated clicks while
 * it is open do not show it again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowOnClickListener implements View.OnClickListener {
    public final KeyboardDialog classhead_dialog;
    
    public DialogShowOnClickListener(KeyboardDialog classhead_dialog) {
        this.classhead_dialog = classhead_dialog;
    }
    @Override
    public final void onClick(View view) {
        if (!classhead_dialog.isShowing()) {
            classhead_dialog.show();
        }
    }
}

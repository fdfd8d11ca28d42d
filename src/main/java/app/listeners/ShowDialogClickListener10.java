/*
 * Shows the given keyboard dialog on click unless it is already visible, so repeated clicks do not
 * call show again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener10 implements View.OnClickListener {
    public final KeyboardDialog dialog;
    
    public ShowDialogClickListener10(KeyboardDialog dialog) {this.dialog = dialog;}
    
    @Override
    public void onClick(View view) {
        if (!dialog.isShowing()) dialog.show();
    }
}

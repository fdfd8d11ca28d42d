/*
 * Click handler that opens the numeric keyboard dialog. It skips show when the dialog is already
 * visible, so repeated clicks have no effect.
 */
package app.player.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogClickListener implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogClickListener(NumericKeyboardDialog dialog) { this.dialog = dialog; }

    @Override
    public final void onClick(View view) { if(!dialog.isShowing()) dialog.show(); }
}

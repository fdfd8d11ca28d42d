/*
 * Click handler that opens the numeric keyboard dialog. It calls show only when the dialog is not
 * already visible, so repeated clicks have no effect.
 */
package app.player.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogSecondClickListener implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogSecondClickListener(NumericKeyboardDialog dialog) { this.dialog = dialog; }

    @Override
    public final void onClick(View view) { if(!dialog.isShowing()) dialog.show(); }
}

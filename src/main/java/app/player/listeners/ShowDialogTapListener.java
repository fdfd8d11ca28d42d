/*
 * Tap handler that opens the numeric keyboard dialog. It calls show only if the dialog is not
 * visible yet, so repeated taps have no effect.
 */
package app.player.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogTapListener implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogTapListener(NumericKeyboardDialog dialog) { this.dialog = dialog; }

    @Override
    public final void onClick(View view) { if(!dialog.isShowing()) dialog.show(); }
}

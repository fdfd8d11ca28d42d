/*
 * Shows the numeric keyboard dialog it was built with each time it is clicked, as long as that
 * dialog is hidden.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvStalkerDialogOpener2 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialogStop;

    public ModernLiveTvStalkerDialogOpener2(NumericKeyboardDialog keyboardDialogStop) {
        this.keyboardDialogStop = keyboardDialogStop;
    }

    @Override
    public final void onClick(View view) {
        // This check prevents a second show call on a dialog that is already on screen.
        if (!this.keyboardDialogStop.isShowing()) {
            this.keyboardDialogStop.show();
        }
    }
}

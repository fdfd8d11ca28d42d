/*
 * Shows the numeric keyboard dialog it holds whenever a click arrives and that dialog is not yet
 * showing.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvDialogOpener4 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialogRecord1;

    public ModernLiveTvDialogOpener4(NumericKeyboardDialog keyboardDialogRecord1) {
        this.keyboardDialogRecord1 = keyboardDialogRecord1;
    }

    @Override
    public final void onClick(View view) {
        // Clicks made while the dialog is already visible are ignored by this check.
        if (!this.keyboardDialogRecord1.isShowing()) {
            this.keyboardDialogRecord1.show();
        }
    }
}

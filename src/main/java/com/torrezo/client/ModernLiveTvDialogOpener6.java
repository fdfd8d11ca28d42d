/*
 * Opens the numeric keyboard dialog supplied at construction on each click, as long as it is not
 * already showing.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvDialogOpener6 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialogRecord3;

    public ModernLiveTvDialogOpener6(NumericKeyboardDialog keyboardDialogRecord3) {
        this.keyboardDialogRecord3 = keyboardDialogRecord3;
    }

    @Override
    public final void onClick(View view) {
        // When the dialog is already visible, the click has no effect.
        if (!this.keyboardDialogRecord3.isShowing()) {
            this.keyboardDialogRecord3.show();
        }
    }
}

/*
 * Opens the numeric keyboard dialog passed to the constructor on each click, unless that dialog is
 * already open.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvStalkerDialogOpener5 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialogRecord2;

    public ModernLiveTvStalkerDialogOpener5(NumericKeyboardDialog keyboardDialogRecord2) {
        this.keyboardDialogRecord2 = keyboardDialogRecord2;
    }

    @Override
    public final void onClick(View view) {
        // A dialog that is already open is left alone, so double clicks are harmless.
        if (!this.keyboardDialogRecord2.isShowing()) {
            this.keyboardDialogRecord2.show();
        }
    }
}

/*
 * A click listener that opens the numeric keyboard dialog given at construction, unless that
 * dialog is already on screen.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvDialogOpener1 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialog;

    public ModernLiveTvDialogOpener1(NumericKeyboardDialog keyboardDialog) {
        this.keyboardDialog = keyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        // The isShowing check keeps repeated clicks from calling show on a visible dialog.
        if (!this.keyboardDialog.isShowing()) {
            this.keyboardDialog.show();
        }
    }
}

/*
 * A click listener that shows its numeric keyboard dialog, but only when that dialog is not
 * already visible.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvStalkerDialogOpener1 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialog;

    public ModernLiveTvStalkerDialogOpener1(NumericKeyboardDialog keyboardDialog) {
        this.keyboardDialog = keyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        // Clicking again while the dialog is up does nothing, because show is skipped.
        if (!this.keyboardDialog.isShowing()) {
            this.keyboardDialog.show();
        }
    }
}

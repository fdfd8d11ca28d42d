/*
 * A click listener that shows the single numeric keyboard dialog it holds whenever that dialog is
 * not visible.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvStalkerDialogOpener6 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialogRecord3;

    public ModernLiveTvStalkerDialogOpener6(NumericKeyboardDialog keyboardDialogRecord3) {
        this.keyboardDialogRecord3 = keyboardDialogRecord3;
    }

    @Override
    public final void onClick(View view) {
        // The visibility check turns clicks made during display into no-ops.
        if (!this.keyboardDialogRecord3.isShowing()) {
            this.keyboardDialogRecord3.show();
        }
    }
}

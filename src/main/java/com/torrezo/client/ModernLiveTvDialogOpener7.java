/*
 * A click listener holding one numeric keyboard dialog, which it shows if the dialog is not
 * showing yet.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvDialogOpener7 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialogRecord4;

    public ModernLiveTvDialogOpener7(NumericKeyboardDialog keyboardDialogRecord4) {
        this.keyboardDialogRecord4 = keyboardDialogRecord4;
    }

    @Override
    public final void onClick(View view) {
        // Repeated clicks while the dialog is open fall through this check without calling show.
        if (!this.keyboardDialogRecord4.isShowing()) {
            this.keyboardDialogRecord4.show();
        }
    }
}

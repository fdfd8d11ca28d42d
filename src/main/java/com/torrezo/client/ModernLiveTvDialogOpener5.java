/*
 * A click handler bound to one numeric keyboard dialog, which shows it only if it is currently
 * hidden.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvDialogOpener5 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialogRecord2;

    public ModernLiveTvDialogOpener5(NumericKeyboardDialog keyboardDialogRecord2) {
        this.keyboardDialogRecord2 = keyboardDialogRecord2;
    }

    @Override
    public final void onClick(View view) {
        // Skipping show for a visible dialog means repeated clicks leave it unchanged.
        if (!this.keyboardDialogRecord2.isShowing()) {
            this.keyboardDialogRecord2.show();
        }
    }
}

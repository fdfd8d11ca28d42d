/*
 * A click handler for one numeric keyboard dialog that shows the dialog only when it is not
 * already displayed.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvStalkerDialogOpener4 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialogRecord1;

    public ModernLiveTvStalkerDialogOpener4(NumericKeyboardDialog keyboardDialogRecord1) {
        this.keyboardDialogRecord1 = keyboardDialogRecord1;
    }

    @Override
    public final void onClick(View view) {
        // Repeated clicks during display are dropped here rather than showing the dialog again.
        if (!this.keyboardDialogRecord1.isShowing()) {
            this.keyboardDialogRecord1.show();
        }
    }
}

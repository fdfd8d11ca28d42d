/*
 * A click listener that shows the numeric keyboard dialog passed to its constructor when that
 * dialog is hidden.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvDialogOpener3 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialogRecord;

    public ModernLiveTvDialogOpener3(NumericKeyboardDialog keyboardDialogRecord) {
        this.keyboardDialogRecord = keyboardDialogRecord;
    }

    @Override
    public final void onClick(View view) {
        // The guard makes a second click during display a no-op rather than another show call.
        if (!this.keyboardDialogRecord.isShowing()) {
            this.keyboardDialogRecord.show();
        }
    }
}

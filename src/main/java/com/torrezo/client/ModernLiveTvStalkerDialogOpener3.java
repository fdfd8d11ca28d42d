/*
 * On click, opens the numeric keyboard dialog held by this listener unless that dialog is
 * currently showing.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ModernLiveTvStalkerDialogOpener3 implements View.OnClickListener {
    public final NumericKeyboardDialog keyboardDialogRecord;

    public ModernLiveTvStalkerDialogOpener3(NumericKeyboardDialog keyboardDialogRecord) {
        this.keyboardDialogRecord = keyboardDialogRecord;
    }

    @Override
    public final void onClick(View view) {
        // While the dialog is visible, extra clicks pass through without effect.
        if (!this.keyboardDialogRecord.isShowing()) {
            this.keyboardDialogRecord.show();
        }
    }
}

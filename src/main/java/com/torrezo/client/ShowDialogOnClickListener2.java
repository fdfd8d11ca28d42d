/*
 * Click listener that opens the given numeric keyboard dialog. It checks isShowing first, so
 * repeated taps never call show on a dialog already on screen.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogOnClickListener2 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogOnClickListener2(NumericKeyboardDialog numericKeyboardDialog) {
        this.dialog = numericKeyboardDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}

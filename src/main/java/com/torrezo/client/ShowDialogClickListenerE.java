/*
 * Displays the NumericKeyboardDialog supplied at construction whenever the bound view is clicked,
 * guarded by isShowing so an open dialog is left as it is.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogClickListenerE implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogClickListenerE(NumericKeyboardDialog popUp) {
        this.dialog = popUp;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}

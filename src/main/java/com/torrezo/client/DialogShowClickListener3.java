/*
 * Click handler that shows its NumericKeyboardDialog only when that dialog is not already showing,
 * so a second click while it is open does nothing.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class DialogShowClickListener3 implements View.OnClickListener {

    public final NumericKeyboardDialog dialog;

    public DialogShowClickListener3(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if ( !dialog.isShowing() ) {
            dialog.show();
        }
    }
}

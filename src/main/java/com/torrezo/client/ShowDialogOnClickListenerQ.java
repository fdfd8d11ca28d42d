/*
 * Click listener that shows its NumericKeyboardDialog, leaving an already showing dialog alone on
 * further clicks.
 */
package com.torrezo.client;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogOnClickListenerQ implements View.OnClickListener {

    public final NumericKeyboardDialog dialog;

    public ShowDialogOnClickListenerQ(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if(!this.dialog.isShowing()){
            this.dialog.show();
        }
    }
}

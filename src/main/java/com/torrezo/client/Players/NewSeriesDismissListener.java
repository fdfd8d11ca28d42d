/*
 * Click listener bound to one dialog at construction; a click dismisses that dialog only when it
 * is showing.
 */
package com.torrezo.client.Players;

import android.app.Dialog;
import android.view.View;

class NewSeriesDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    public NewSeriesDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

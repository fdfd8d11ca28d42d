/*
 * Click listener that dismisses the given dialog if it is still showing; the exit dialog uses it
 * as its cancel action.
 */
package com.torrezo.client.Players;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

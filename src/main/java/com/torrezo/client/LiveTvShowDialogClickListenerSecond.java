/*
 * Shows the numeric keyboard dialog given at construction when the view is clicked.
 */
package com.torrezo.client;

import android.view.View;

public final class LiveTvShowDialogClickListenerSecond implements View.OnClickListener {
    public final app.keyboard.NumericKeyboardDialog dialog;

    public LiveTvShowDialogClickListenerSecond(app.keyboard.NumericKeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View v) {
        // Calls show only when the dialog is not already visible.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}

package com.torrezo.client;

import android.view.View;

public final class LiveTvShowDialogClickListenerFourth implements View.OnClickListener {
    public final p8.d dialog;

    public LiveTvShowDialogClickListenerFourth(p8.d keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View v) {
        // Calls show only while isShowing is false, so repeated clicks change nothing.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}

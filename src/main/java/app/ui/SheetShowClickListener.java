/*
 * Click handler that calls show on the given KeyboardDialog only while isShowing is false, so
 * repeat clicks have no effect.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class SheetShowClickListener implements View.OnClickListener {
    public final KeyboardDialog sheet;

    public SheetShowClickListener(KeyboardDialog keyboardDialog) {
        this.sheet = keyboardDialog;
    }

    @Override
    public final void onClick(View v) {
        if (!this.sheet.isShowing()) {
            this.sheet.show();
        }
    }
}

/*
 * Text watcher that reacts when the watched text reaches four characters. It waits 500 ms, then
 * cancels the keyboard dialog if it is open and moves focus to the given button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class PinDelayedFocusWatcher implements TextWatcher {

    public final KeyboardDialog dialog;
    public final Button button;

    public PinDelayedFocusWatcher(KeyboardDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 4) {
            // A new Handler, bound to the calling thread's looper, is made for each change that
            // reaches four characters; removeCallbacks afterwards drops only this runnable from
            // that handler.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    button.requestFocus();
                    handler.removeCallbacks(this);
                }
            }, 500);
        }
    }
}

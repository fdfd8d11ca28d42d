/*
 * When the watched PIN field reaches four characters, waits half a second, then closes the
 * keyboard dialog if it is open and moves focus to the given button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class PinTextWatcher implements TextWatcher {
    public final KeyboardDialog pinDialog;
    public final Button button;

    public PinTextWatcher(KeyboardDialog numericKeyboardDialogActivity, Button button) {
        this.pinDialog = numericKeyboardDialogActivity;
        this.button = button;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() == 4) {
            // A new Handler bound to the calling thread's looper is made each time, so every
            // change that leaves four characters schedules its own delayed close.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (pinDialog.isShowing()) {
                        pinDialog.cancel();
                    }
                    // Focus moves to the button even when the dialog had already been closed.
                    button.requestFocus();
                    handler.removeCallbacks(this);
                }
            }, 500L);
        }
    }
}

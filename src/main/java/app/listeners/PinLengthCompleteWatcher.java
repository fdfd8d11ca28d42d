/*
 * Text watcher that, once the text is four characters long, waits 500 ms, cancels the keyboard
 * dialog if it is showing and moves focus to the button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class PinLengthCompleteWatcher implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button button;

    public PinLengthCompleteWatcher(KeyboardDialog keyboardDialog, Button button2) {
        dialog = keyboardDialog;
        button = button2;
    }
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    public final void onTextChanged(CharSequence s, final int start, final int before, final int count) {
        // Every change that leaves the length at four posts its own runnable, so the close and
        // focus steps can run more than once.
        if (s.length() == 4) {
            // The Handler is tied to the looper of the thread that delivers the text events.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    // Focus moves to the button even when the dialog was already closed.
                    button.requestFocus();
                    handler.removeCallbacks(this);
                }
            }, 500);
        }
    }
    public final void afterTextChanged(Editable s) {
    }
}

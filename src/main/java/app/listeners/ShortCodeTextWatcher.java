/*
 * Watches a short-code field. When its length becomes exactly four, it waits 500 ms, cancels the
 * keyboard dialog if it is still showing and moves focus to the given button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class ShortCodeTextWatcher implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button button;

    public ShortCodeTextWatcher(KeyboardDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The close is scheduled only when a change leaves exactly 4 characters. Each such change
        // posts its own delayed task, so editing back to four characters schedules another one.
        if (s.length() == 4) {
            // h is bound to the calling thread's Looper, so the task runs on the thread that
            // delivered the text change.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    button.requestFocus();
                    h.removeCallbacks(this);
                }
            }, 500);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

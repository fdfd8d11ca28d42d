/*
 * Watches a code field. Once it holds exactly four characters, it waits half a second, closes the
 * keyboard dialog if it is still showing and moves focus to the given button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class PinCodeTextWatcher2 implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button button;

    public PinCodeTextWatcher2(KeyboardDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a change that leaves exactly 4 characters schedules the close. Typing a fifth
        // character does not, while deleting back to 4 schedules it again.
        if (s.length() == 4) {
            // new Handler() binds to the calling thread's Looper, so the delayed step runs on the
            // same thread as the text callbacks.
            Handler h2 = new Handler();
            h2.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    button.requestFocus();
                    h2.removeCallbacks(this);
                }
            }, 500);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

/*
 * Text watcher for a four-character entry: when the text reaches four characters it waits 500 ms,
 * closes the keyboard dialog if it is still showing and moves focus to the given button.
 */
package app.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class PasswordTextWatcher implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button button;

    public PasswordTextWatcher(KeyboardDialog keyboardDialog, Button button) {
        this.dialog = keyboardDialog;
        this.button = button;
    }
    @Override
    public final void afterTextChanged(Editable editable) {
    }
    @Override
    public final void beforeTextChanged(CharSequence charSequence,
                                        int start,
                                        int count,
                                        int after) {
    }
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Fires each time the length becomes exactly 4, e.g. after typing the fourth digit; a
        // fifth character does not trigger it.
        if (charSequence.length() == 4) {
            // new Handler() binds to the calling thread's looper, here the thread delivering the
            // text change.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    button.requestFocus();
                    handler.removeCallbacks(this);
                }
            }, 500L);
        }
    }
}

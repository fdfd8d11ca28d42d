/*
 * Watches a text field. Once its content reaches exactly two characters, it waits half a second,
 * cancels the keyboard dialog if it is still showing and moves focus to the given button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class DelayedFocusWatcher2 implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button button;

    public DelayedFocusWatcher2(KeyboardDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only a length of exactly 2 triggers this. Typing a third character or pasting longer
        // text posts nothing, and every change that lands on length 2 posts a fresh task.
        if (charSequence.length() == 2) {
            // The no-argument Handler binds to the current thread's Looper, so the delayed task
            // runs on the thread that delivered the text change.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (DelayedFocusWatcher2.this.dialog.isShowing()) {
                        DelayedFocusWatcher2.this.dialog.cancel();
                    }
                    DelayedFocusWatcher2.this.button.requestFocus();
                    handler.removeCallbacks(this);
                }
            }, 500L);
        }
    }
}

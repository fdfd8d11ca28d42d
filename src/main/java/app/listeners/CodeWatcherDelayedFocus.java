/*
 * Watches a code field and, once it holds four characters, waits half a second. It then cancels
 * the given KeyboardDialog if it is showing and moves focus to the given button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class CodeWatcherDelayedFocus implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button button;

    public CodeWatcherDelayedFocus(KeyboardDialog keyboardDialog, Button button2) {
        this.dialog = keyboardDialog;
        this.button = button2;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Once four digits are entered, close the keyboard and focus the button
        if (charSequence.length() == 4) {
            // A Handler made this way binds to the calling thread's looper, which for text
            // callbacks is the UI thread, so the delayed task may touch views.
            Handler handler = new Handler();
            // Each change that leaves the length at 4 posts another task; the delay is 500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CodeWatcherDelayedFocus.this.dialog.isShowing()) {
                        CodeWatcherDelayedFocus.this.dialog.cancel();
                    }
                    CodeWatcherDelayedFocus.this.button.requestFocus();
                    handler.removeCallbacks(this);
                }
            }, 500);
        }
    }
}

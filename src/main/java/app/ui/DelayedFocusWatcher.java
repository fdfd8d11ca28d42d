/*
 * Text watcher that acts once the watched text is exactly four characters long. It waits half a
 * second, closes the keyboard dialog if it is open, and moves focus to the next button. A new
 * Handler is made each time it triggers.
 */
package app.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class DelayedFocusWatcher implements TextWatcher {

    public final KeyboardDialog dropdown;
    public final Button nextButton;

    public DelayedFocusWatcher(KeyboardDialog dropdown, Button nextButton) {
        this.dropdown = dropdown;
        this.nextButton = nextButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every change that leaves the length at 4, so deleting a fifth character
        // back down to four also schedules the jump.
        if (s.length() == 4) {
            // Handler() binds to the looper of the calling thread, and the runnable is posted
            // there.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dropdown.isShowing()) {
                        dropdown.cancel();
                    }
                    nextButton.requestFocus();
                    // Removes any pending copies of this runnable from this handler. The handler
                    // is new for each trigger, so it holds only this one post.
                    handler.removeCallbacks(this);
                }
            }, 500L);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

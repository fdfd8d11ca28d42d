/*
 * Watches a PIN field. Once its text reaches exactly four characters, it waits 500 ms, closes the
 * keypad dialog if it is open and moves focus to the next button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class PinAutoAdvanceWatcher2 implements TextWatcher {
    public final Button nextButton;
    public final KeyboardDialog pinDialog;

    public PinAutoAdvanceWatcher2(KeyboardDialog pinDialog, Button nextButton) {
        this.pinDialog = pinDialog;
        this.nextButton = nextButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence pinText, int start, int before, int count) {
        // Only a length of exactly 4 triggers this. Typing a fifth character or deleting below
        // four posts nothing, and coming back to four posts again.
        if (pinText.length() == 4) {
            // The Handler binds to the looper of the thread delivering text changes, so the
            // delayed work runs on that thread and can touch views there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pinDialog.isShowing()) {
                        pinDialog.cancel();
                    }
                    nextButton.requestFocus();
                    handler.removeCallbacks(this);
                }
            }, 500L);
        }
    }
}

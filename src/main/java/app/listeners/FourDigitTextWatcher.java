/*
 * Text watcher that waits 500 ms once the field holds exactly four characters, then closes the
 * on-screen keyboard dialog if it is open and moves focus to the next button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class FourDigitTextWatcher implements TextWatcher {
    private final KeyboardDialog dialog;
    private final  Button nextButton;

    public FourDigitTextWatcher(KeyboardDialog dialog, Button nextButton) {
        this.dialog = dialog;
        this.nextButton = nextButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This check runs on every change, so an edit that brings the text back to four characters
        // schedules another close; other lengths do nothing.
        if (s.length() == 4) {
            // A new Handler is created for each post, bound to the looper of the thread delivering
            // the text change.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    nextButton.requestFocus();
                    handler.removeCallbacks(this);
                }
            }, 500);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}

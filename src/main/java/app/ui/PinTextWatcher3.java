/*
 * Watches a PIN field and, once it holds exactly four characters, closes the keyboard dialog after
 * half a second and moves focus to the given button.
 */
package app.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import app.keyboard.KeyboardDialog;

public final class PinTextWatcher3 implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button button;

    public PinTextWatcher3(KeyboardDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a length of exactly 4 triggers this, and each change that lands on four characters
        // posts its own delayed runnable, for example deleting and retyping the fourth digit.
        if (s.length() == 4) {
            // The handler is bound to the thread running the text callback, which is the UI
            // thread.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    // The dialog may already be closed when this runs, so it is cancelled only
                    // while still showing.
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    button.requestFocus();
                    handler.removeCallbacks(this);
                }
            };

            handler.postDelayed(r, 500);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

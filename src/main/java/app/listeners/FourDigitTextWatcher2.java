/*
 * Watches a text field and, once its text is exactly four characters long, waits half a second. It
 * then cancels the given KeyboardDialog if it is still showing and moves focus to the given
 * button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class FourDigitTextWatcher2 implements TextWatcher{
    public final KeyboardDialog dialog;
    public final Button button;

    public FourDigitTextWatcher2(KeyboardDialog alertDialog, Button okButton) {
        this.dialog = alertDialog;
        this.button = okButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked on every edit, so each edit that leaves exactly four characters posts its own
        // delayed action. Edits that leave any other length post nothing, and the delay is not
        // cancelled if the text changes again within the 500 ms.
        if (s.length() == 4) {
            // Use a Handler to delay the focus change by 500 milliseconds (0.5 seconds)
            final Handler handler = new Handler();
            // The Runnable is posted on a Handler made for this edit, so removing callbacks inside
            // it affects only this one posting.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Hide the dialog
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    // Change focus to button
                    button.requestFocus();
                    // Stop the handler's runnable
                    handler.removeCallbacks(this);
                }
            }, 500); // 500 milliseconds delay
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

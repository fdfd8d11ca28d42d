/*
 * Watches a text field; once its text is exactly four characters long, it closes the keyboard
 * dialog and moves focus to the given button half a second later.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class SearchTextWatcher implements TextWatcher {
    public final Button button;
    public final KeyboardDialog dialog;
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // After four characters the keyboard closes and focus moves to the button
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a length of exactly 4 triggers this. Text that jumps past 4 in one change schedules
        // nothing, and each new length-4 change posts its own runnable on a new Handler.
        if ( s.length() == 4 ) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // This check skips cancelling a dialog that is already closed, for example
                    // when two runnables are pending.
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    button.requestFocus();
                    handler.removeCallbacks(this);
                }
            }, 500);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    public SearchTextWatcher(KeyboardDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }
}

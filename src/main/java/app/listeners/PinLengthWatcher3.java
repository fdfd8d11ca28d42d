/*
 * Text watcher paired with a KeyboardDialog. When the entered text reaches exactly four
 * characters, it waits 500 ms, cancels the dialog if it is still showing and moves focus to the
 * given button. Only onTextChanged acts.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class PinLengthWatcher3 implements TextWatcher {

    public final KeyboardDialog dialog;

    public final Button button;

    public PinLengthWatcher3(KeyboardDialog keyboardDialog, Button button) {
        this.dialog = keyboardDialog;
        this.button = button;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A new Handler and Runnable are made each time the length becomes four, so reaching four
        // twice within 500 ms schedules two runs; the isShowing check stops the second run from
        // cancelling again.
        if (charSequence.length() == 4) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // The 500 ms delay lets the fourth character appear before the dialog closes.
                    if (PinLengthWatcher3.this.dialog.isShowing()) {
                        PinLengthWatcher3.this.dialog.cancel();
                    }
                    PinLengthWatcher3.this.button.requestFocus();
                    handler.removeCallbacks(this);
                }
            }, 500);
        }
    }
}

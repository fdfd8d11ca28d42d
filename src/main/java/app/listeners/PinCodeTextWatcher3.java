/*
 * TextWatcher that acts once the text reaches exactly four characters. After 500 ms it closes the
 * KeyboardDialog if it is showing and moves focus to the given button. The before and after
 * callbacks do nothing.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class PinCodeTextWatcher3 implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button button;


    public PinCodeTextWatcher3(KeyboardDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }


    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }


    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The check is an exact match, so a fifth character does not fire. Deleting back from five
        // to four schedules another run.
        if (charSequence.length() == 4) {
            // new Handler() binds to the current thread's Looper, which is the UI thread where
            // text callbacks arrive.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    button.requestFocus();
                    // removeCallbacks drops only queued posts of this same Runnable instance.
                    handler.removeCallbacks(this);
                }
            }, 500);
        }
    }


    @Override
    public final void afterTextChanged(Editable editable) {

    }
}

/*
 * Watches a text field and, once its whole text is exactly four characters, schedules a step on a
 * Handler bound to the calling thread's looper. Half a second later that step closes the keyboard
 * dialog if it is open and moves focus to the given button.
 */
package app.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class AutoAdvanceTextWatcher2 implements TextWatcher {
    public final KeyboardDialog _dialog;

    public final Button _button;


    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // The check uses the length of the full text after the change, so deleting from five
        // characters to four also schedules the step.
        if (s.length() == 4) {
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (_dialog.isShowing())
                        _dialog.cancel();
                    _button.requestFocus();
                    handler.removeCallbacks(this);
                }
            };
            handler.postDelayed(runnable, 500);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    public AutoAdvanceTextWatcher2(KeyboardDialog dialog2, Button ok2) {
        _dialog = dialog2;
        _button = ok2;
    }
}

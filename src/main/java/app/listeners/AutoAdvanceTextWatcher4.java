/*
 * Closes a KeyboardDialog half a second after the watched text reaches exactly two characters,
 * then moves focus to the confirm button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class AutoAdvanceTextWatcher4 implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button confirmButton;

    public AutoAdvanceTextWatcher4(KeyboardDialog dialog, Button confirmButton) {
        this.dialog = dialog;
        this.confirmButton = confirmButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change that leaves exactly two characters, so deleting from three back to
        // two schedules the close again; other lengths do nothing.
        if (s.length() == 2) {

            // With no Looper given, the Handler uses the current thread's looper, so the delayed
            // close runs on the same thread that reported the text change.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Close the keyboard dialog and move focus to the confirm button
                    if (dialog.isShowing())
                        dialog.cancel();
                    confirmButton.requestFocus();
                    // Each qualifying change posts its own Runnable, so this removes only pending
                    // posts of this one instance.
                    handler.removeCallbacks(this);
                }
            }, 500);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Watches a PIN field. Half a second after its text reaches exactly four characters, it closes the
 * keyboard dialog if that dialog is still showing and moves focus to the next button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class PinCompleteWatcher implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button nextButton;

    public PinCompleteWatcher(KeyboardDialog dialog, Button nextButton) {
        this.dialog = dialog;
        this.nextButton = nextButton;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() == 4) {
            // new Handler() binds to the calling thread's Looper. TextWatcher callbacks arrive on
            // the UI thread, so the delayed work also runs there.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    nextButton.requestFocus();
                    // Removes any still-queued posts of this Runnable instance. Each length-4
                    // change creates a new instance.
                    handler.removeCallbacks(this);
                }
            }, 500);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

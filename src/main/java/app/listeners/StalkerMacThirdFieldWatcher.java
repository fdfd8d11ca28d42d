package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class StalkerMacThirdFieldWatcher implements TextWatcher {
    public final KeyboardDialog dialog;
    public final Button button;

    public StalkerMacThirdFieldWatcher(KeyboardDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The last field is full at four characters: half a second later the keypad closes and
        // the OK button takes the focus.
        if (s.length() == 4) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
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
}

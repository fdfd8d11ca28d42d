package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class StalkerMacFirstFieldWatcher implements TextWatcher {
    public final EditText editText;

    public StalkerMacFirstFieldWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Four characters fill the field, so focus moves on to the next one.
        if (s.length() == 4) {
            this.editText.requestFocus();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

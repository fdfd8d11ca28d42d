package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AutoAdvanceTextWatcher6 implements TextWatcher {
    private final EditText field;

    public AutoAdvanceTextWatcher6(EditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Moves focus to the given field whenever the text length is exactly 4, including after
        // deleting down to 4.
        if(s.length() == 4) {
            field.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AutoFocusTextWatcher2 implements TextWatcher {
    public final EditText text;

    public AutoFocusTextWatcher2(EditText editText) {
        this.text = editText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int replacedCount, int insertedCount) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int removedCount, int addedCount) {
        // Focus jumps only at exactly 4 characters, including when deleting back down to 4.
        if (charSequence.length() == 4) {
            this.text.requestFocus();
        }
    }
}

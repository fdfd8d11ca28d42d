package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class TwoCharAutoFocusWatcher implements TextWatcher {
    public final EditText text;

    public TwoCharAutoFocusWatcher(EditText editText) {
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
        // Focus moves at exactly 2 characters, including when deleting back down to 2.
        if (charSequence.length() == 2) {
            this.text.requestFocus();
        }
    }
}

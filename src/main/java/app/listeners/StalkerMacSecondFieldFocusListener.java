package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class StalkerMacSecondFieldFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    public StalkerMacSecondFieldFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The hint is cleared while the field has focus; on losing focus "0000" comes back only
        // if the field is still empty.
        if (hasFocus) {
            this.editText.setHint("");
        } else if (ViewHelpers.isTextEmpty(this.editText)) {
            this.editText.setHint("0000");
        }
    }
}

package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener13 implements View.OnFocusChangeListener {
    private final EditText field;

    public HintFocusListener13(EditText field) {
        this.field = field;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            // The hint is cleared while focused and is restored to "0000" only if the field is
            // left empty.
            field.setHint("");
        } else if(ViewHelpers.isTextEmpty(field)) {
            field.setHint("0000");
        }
    }
}

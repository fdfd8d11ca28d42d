/*
 * Clears the field's hint while it has focus. On losing focus, it shows the placeholder "0000"
 * again only if the field is still empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener12 implements View.OnFocusChangeListener {
    public final EditText field;

    public HintFocusListener12(EditText f) {
        field = f;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            field.setHint("");
        } else if (ViewHelpers.isTextEmpty(field))
            field.setHint("0000");
    }
}

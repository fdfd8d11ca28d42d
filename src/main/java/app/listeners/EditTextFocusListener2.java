/*
 * Focus listener that clears the field's hint while it has focus. When focus leaves with the field
 * empty per ViewHelpers.isTextEmpty, it shows "00" as the hint; a field left holding text keeps
 * the empty hint.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class EditTextFocusListener2 implements View.OnFocusChangeListener {
    public final EditText classhead_editText;
    
    public EditTextFocusListener2(EditText classhead_editText) {
        this.classhead_editText = classhead_editText;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {   
            classhead_editText.setHint("");
        } else if(ViewHelpers.isTextEmpty(classhead_editText)) {
            classhead_editText.setHint("00");
        }
    }
}

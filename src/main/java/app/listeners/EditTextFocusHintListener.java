/*
 * Swaps an EditText's hint when focus changes. The hint is cleared while the field is focused, and
 * on blur it is set to "00" only if the field is still empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class EditTextFocusHintListener implements View.OnFocusChangeListener {


    public final EditText input;

    public EditTextFocusHintListener(EditText input) {
        this.input = input;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            input.setHint("");
        } else {
            if (ViewHelpers.isTextEmpty(input)) {
                input.setHint("00");
            }
        }
    }
}

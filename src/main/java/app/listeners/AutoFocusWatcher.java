/*
 * Moves focus to a given EditText once the watched field holds exactly two characters; the other
 * watcher callbacks do nothing.
 */
package app.listeners;

public final class AutoFocusWatcher
        implements android.text.TextWatcher {
    public final android.widget.EditText editText3;

    public AutoFocusWatcher(android.widget.EditText editText) {
        this.editText3 = editText;
    }

    @Override
    public final void afterTextChanged(android.text.Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The check is for equality, not at least two, so pasting three or more characters at once
        // does not move focus.
        if (charSequence.length() == 2) {
            editText3.requestFocus();
        }
    }
}

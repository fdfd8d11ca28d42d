/*
 * Moves focus to the EditText given at construction once the watched text reaches exactly four
 * characters; the other two callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AutoFocusTextWatcher3 implements TextWatcher {
  public final EditText textField;

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // Exact match only, so longer text does not refocus.
    if (s.length() == 4) {
      textField.requestFocus();
    }
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }

  public AutoFocusTextWatcher3(EditText editText) {
    textField = editText;
  }
}

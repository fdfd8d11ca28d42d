/*
 * Clears the hint on focus. On losing focus it puts "0000" back only when ViewHelpers.isTextEmpty
 * finds the field empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener9 implements View.OnFocusChangeListener {
  public final EditText input;

  public PinHintFocusListener9(EditText input) {
    this.input = input;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      input.setHint("");
    } else {
      if (ViewHelpers.isTextEmpty(input)) input.setHint("0000");
    }
  }
}

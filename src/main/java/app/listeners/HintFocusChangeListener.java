package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

/**
 * Clears the EditText hint when the field gains focus and sets it to
 * "0000" when it loses focus with no text.
 */
public final class HintFocusChangeListener implements View.OnFocusChangeListener {

   public final EditText editText;

   public HintFocusChangeListener(EditText editText) {
      this.editText = editText;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
         this.editText.setHint("");
      } else if (ViewHelpers.isTextEmpty(this.editText)) {
         this.editText.setHint("0000");
      }
   }
}

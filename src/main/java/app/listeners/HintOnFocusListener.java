/*
 * Clears the field's hint while it has focus and, on losing focus, restores the hint "0000" unless
 * ViewHelpers.isTextEmpty reports the field as non-empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintOnFocusListener implements View.OnFocusChangeListener {
   public final EditText editText;
   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      EditText target = this.editText;
      String hint;
      if (hasFocus) {
         hint = "";
      } else {
         if (!ViewHelpers.isTextEmpty(this.editText)) {
            // Text is present, so the hint stays empty as it was set on gaining focus.
            return;
         }

         target = this.editText;
         hint = "0000";
      }

      target.setHint(hint);
   }

   public HintOnFocusListener(EditText editText) {
      this.editText = editText;
   }
}

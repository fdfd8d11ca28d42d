/*
 * Focus listener that clears the field's hint while it has focus and, when focus leaves an empty
 * field, shows "0000" as the hint again.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener implements View.OnFocusChangeListener {
   public final EditText editText;

   public HintFocusListener(EditText editText) {
      this.editText = editText;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      EditText field = this.editText;
      if (hasFocus) {
         field.setHint("");
      } else if (ViewHelpers.isTextEmpty(field)) {
         this.editText.setHint("0000");
      }

   }
}

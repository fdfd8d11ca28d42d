/*
 * Focus listener that blanks the EditText's hint on focus and, when focus leaves with no text
 * entered, puts the "0000" placeholder back. A field that holds text keeps an empty hint.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener6 implements View.OnFocusChangeListener {
   public final EditText editText;

   public PinHintFocusListener6(EditText editText) {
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

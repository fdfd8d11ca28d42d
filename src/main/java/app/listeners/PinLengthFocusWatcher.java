/*
 * Moves focus to the EditText given at construction once the watched text becomes exactly four
 * characters long; the before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinLengthFocusWatcher implements TextWatcher {
   public final EditText editText;
   @Override
   public final void beforeTextChanged(CharSequence it, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence it, int start, int before, int count) {
      // A change that jumps straight past four, such as a paste, does not move focus.
      if (it.length() == 4) {
         editText.requestFocus();
      }
   }

   @Override
   public final void afterTextChanged(Editable it) {
   }

   public PinLengthFocusWatcher(EditText editText) {
      super();
      this.editText = editText;
   }
}

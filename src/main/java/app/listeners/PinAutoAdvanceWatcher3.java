/*
 * Moves focus to the EditText given at construction once the watched text is exactly two
 * characters long; the other callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinAutoAdvanceWatcher3 implements TextWatcher {
   public final EditText editText;

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      // Any change that leaves exactly two characters triggers the move, including a deletion from
      // three characters down to two.
      if (text.length() == 2) {
         this.editText.requestFocus();
      }
   }

   public PinAutoAdvanceWatcher3(EditText editText) {
      this.editText = editText;
   }
}

/*
 * Text watcher for a PIN digit field that moves focus to another EditText once the watched text is
 * exactly 4 characters long. The before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves focus to the given EditText once the watched text reaches
 * 4 characters.
 */
public final class PinFieldTextWatcher implements TextWatcher {

   public final EditText editText;

   public PinFieldTextWatcher(EditText editText) {
      this.editText = editText;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      // Only a length of exactly 4 triggers this. Pasting 5 characters at once does not move
      // focus, but deleting from 5 back to 4 does.
      if (s.length() == 4) {
         this.editText.requestFocus();
      }
   }
}

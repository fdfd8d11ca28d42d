/*
 * Swaps an EditText hint on focus changes: gaining focus clears the hint, and losing focus with
 * empty text restores a two-zero placeholder.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener3 implements View.OnFocusChangeListener {
   public final EditText editText;


   public HintFocusListener3(EditText editText) {
      this.editText = editText;
   }

   public @Override
   final void onFocusChange(View view, boolean hasFocus) {
      EditText target;
      if (hasFocus) {
         target = this.editText;
         StringBuilder emptyHint = new StringBuilder();
         emptyHint.append("");
         target.setHint(emptyHint.toString());
      } else {
         // When text has been entered, the hint is left as it is, because Android shows a hint
         // only while the field is empty.
         boolean isEmpty = ViewHelpers.isTextEmpty(this.editText);
         if (!isEmpty) {
            return;
         }

         target = this.editText;
         StringBuilder zeroHint = new StringBuilder();
         zeroHint.append('0');
         zeroHint.append('0');
         target.setHint(zeroHint.toString());
      }

   }
}

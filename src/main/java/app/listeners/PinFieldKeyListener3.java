/*
 * Applies NumericKeyboardDialog key presses to one SquarePinField while it has focus. It appends
 * ordinary keys and treats delete_text, in any letter case, as a backspace before the cursor.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class PinFieldKeyListener3 implements NumericKeyboardDialog.KeyPressListener {
   public final SquarePinField field;

   public PinFieldKeyListener3(SquarePinField field) {
      this.field = field;
   }

   @Override
   public final void onKeyPress(String key) {
      SquarePinField field = this.field;
      if (field.hasFocus()) {
         try {
            if (!key.equalsIgnoreCase("delete_text")) {
               field.setText(this.field.getText().toString() + key);
            } else if (this.field.getSelectionStart() > 0) {
               int selectionStart = this.field.getSelectionStart();
               this.field.setText(this.field.getText().toString().substring(0, selectionStart - 1)
                  + this.field.getText().toString().substring(selectionStart, this.field.getText().toString().length()));
            }

            // The cursor is placed at the end after each key, so the next delete removes the last
            // character.
            int length = this.field.length();
            Selection.setSelection(this.field.getText(), length);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}

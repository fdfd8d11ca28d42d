package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;
import com.poovam.pinedittextfield.SquarePinField;

/**
 * Bridges the in-app {@link NumericKeyboardDialog} to the PIN field. Each
 * key press either appends the key to the field text or, on
 * "delete_text", removes the character before the cursor.
 */
public final class PinFieldKeyCallback implements NumericKeyboardDialog.KeyPressListener {

   public final SquarePinField pinField;

   public PinFieldKeyCallback(SquarePinField squarePinField) {
      this.pinField = squarePinField;
   }

   @Override
   public final void onKeyPress(String key) {
      // Key presses are ignored unless the PIN field has focus.
      if (this.pinField.hasFocus()) {
         try {
            if (!key.equalsIgnoreCase("delete_text")) {
               this.pinField.setText(this.pinField.getText().toString() + key);
            } else if (this.pinField.getSelectionStart() > 0) {
               int i = this.pinField.getSelectionStart();
               this.pinField.setText(this.pinField.getText().toString().substring(0, i - 1) + this.pinField.getText().toString().substring(i, this.pinField.getText().toString().length()));
            }

            // After either kind of edit, the cursor is always moved to the end of the text.
            Selection.setSelection(this.pinField.getText(), this.pinField.length());
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}

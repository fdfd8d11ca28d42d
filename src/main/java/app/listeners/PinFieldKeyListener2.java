/*
 * Feeds keys from NumericKeyboardDialog into a SquarePinField, but only while the field has focus.
 * "delete_text" removes the character before the cursor, any other key is appended, and the cursor
 * then moves to the end.
 */
package app.listeners;

import android.text.Editable;
import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinFieldKeyListener2 implements NumericKeyboardDialog.KeyPressListener {
   public final SquarePinField pinField;

   public PinFieldKeyListener2(SquarePinField pinField) {
      this.pinField = pinField;
   }

   @Override
   public final void onKeyPress(String key) {
      if (pinField.hasFocus()) {
         try {
            if (key.equalsIgnoreCase("delete_text")) {
               // Example: text 1234 with the cursor at 3 gives 12 + 4 = 124. With the cursor at 0,
               // nothing is removed.
               if (pinField.getSelectionStart() > 0) {
                  int selectionStart = pinField.getSelectionStart();
                  String newText = pinField.getText().toString().substring(0, selectionStart - 1) + pinField.getText().toString().substring(selectionStart, pinField.getText().toString().length());
                  pinField.setText(newText);
               }
            } else {
               pinField.setText(pinField.getText().toString() + key);
            }

            Editable text = pinField.getText();
            int length = pinField.length();
            Selection.setSelection(text, length);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}

/*
 * Routes keys from KeyboardDialog into whichever of three EditText fields has focus, checking
 * field one, then two, then three. If none is focused, the key is dropped. The key "delete_text"
 * removes the character before the cursor, any other key string is appended to the end, and the
 * cursor then moves to the end. Enter, next and previous do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class MacAddressKeypadListener implements KeyboardDialog.KeyboardListener {
   public final EditText macField1;
   public final EditText macField2;
   public final EditText macField3;

   @Override
   public final void onEnter() {
   }

   @Override
   public final void onNext() {
   }

   @Override
   public final void onPrevious() {
   }

   public MacAddressKeypadListener(EditText macField1, EditText macField2, EditText macField3) {
      this.macField1 = macField1;
      this.macField2 = macField2;
      this.macField3 = macField3;
   }

   @Override
   public final void onKey2(String key) {
      if (macField1.hasFocus()) {
         try {
            // Example: text AB12 with the cursor at 2 gives A + 12 = A12. With the cursor at 0,
            // nothing is removed.
            if (key.equalsIgnoreCase("delete_text")) {
               if (macField1.getSelectionStart() > 0) {
                  int selectionStart = macField1.getSelectionStart();
                  String newText = macField1.getText().toString().substring(0, selectionStart - 1) + macField1.getText().toString().substring(selectionStart, macField1.getText().toString().length());
                  macField1.setText(newText);
               }
            } else {
               // Appending ignores the cursor position, so text is added at the end even when the
               // cursor sits in the middle.
               macField1.setText(macField1.getText().toString() + key);
            }

            // setText resets the selection, so the cursor is moved to the end explicitly after
            // either edit, including a delete in the middle.
            Editable text = macField1.getText();
            int length = macField1.length();
            Selection.setSelection(text, length);
         } catch (Exception e) {
            // Any exception is printed, and the key is otherwise lost.
            e.printStackTrace();
         }
      } else if (macField2.hasFocus()) {

         // Field two gets the same editing as field one.
         try {
            if (key.equalsIgnoreCase("delete_text")) {
               if (macField2.getSelectionStart() > 0) {
                  int selectionStart = macField2.getSelectionStart();
                  String newText = macField2.getText().toString().substring(0, selectionStart - 1) + macField2.getText().toString().substring(selectionStart, macField2.getText().toString().length());
                  macField2.setText(newText);
               }
            } else {
               macField2.setText(macField2.getText().toString() + key);
            }

            Editable text = macField2.getText();
            int length = macField2.length();
            Selection.setSelection(text, length);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         // Field three is tried last and gets the same editing as field one.
         if (!macField3.hasFocus()) {
            return;
         }


         try {
            if (key.equalsIgnoreCase("delete_text")) {
               if (macField3.getSelectionStart() > 0) {
                  int selectionStart = macField3.getSelectionStart();
                  String newText = macField3.getText().toString().substring(0, selectionStart - 1) + macField3.getText().toString().substring(selectionStart, macField3.getText().toString().length());
                  macField3.setText(newText);
               }
            } else {
               macField3.setText(macField3.getText().toString() + key);
            }

            Editable text = macField3.getText();
            int length = macField3.length();
            Selection.setSelection(text, length);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}

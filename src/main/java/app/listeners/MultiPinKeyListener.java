/*
 * Routes keys from an on-screen KeyboardDialog into six EditText fields and a submit button that
 * work as one multi-field entry. onKey2 edits whichever field has focus, checking the fields from
 * first to sixth. onNext and onPrevious move focus along the fixed chain from the first field to
 * the sixth and on to the submit button. The listener keeps no state beyond the seven views, so
 * the field that receives input depends only on current focus.
 */
package app.listeners;

import android.text.Selection;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class MultiPinKeyListener implements KeyboardDialog.KeyboardListener {
   /**
    * The six fields are in focus order; onNext and onPrevious step through them in the order of
    * these declarations.
    */
   public final EditText firstField;
   public final EditText secondField;
   public final EditText thirdField;
   public final EditText fourthField;
   public final EditText fifthField;
   public final EditText sixthField;
   /**
    * The submit button is the focus target after the sixth field in onNext; onPrevious never moves
    * focus away from it.
    */
   public final Button submitButton;

   public MultiPinKeyListener(EditText firstField, EditText secondField, EditText thirdField, EditText fourthField, EditText fifthField, EditText sixthField, Button submitButton) {
      this.firstField = firstField;
      this.secondField = secondField;
      this.thirdField = thirdField;
      this.fourthField = fourthField;
      this.fifthField = fifthField;
      this.sixthField = sixthField;
      this.submitButton = submitButton;
   }

   @Override
   public final void onEnter() {
   }

   @Override
   public final void onKey2(String key) {
      if (this.firstField.hasFocus()) {
         try {
            // Any key other than delete_text, compared ignoring case, is appended to the end of
            // the text, not inserted at the cursor.
            if (!key.equalsIgnoreCase("delete_text")) {
               this.firstField.setText(this.firstField.getText().toString() + key);
            } else if (this.firstField.getSelectionStart() > 0) {
               int selectionStart = this.firstField.getSelectionStart();
               this.firstField.setText(this.firstField.getText().toString().substring(0, selectionStart - 1)
                  + this.firstField.getText().toString().substring(selectionStart, this.firstField.getText().toString().length()));
            }

            // The cursor moves to the end after every key, so the next delete removes the last
            // character.
            int length = this.firstField.length();
            Selection.setSelection(this.firstField.getText(), length);
         } catch (Exception e) {
            e.printStackTrace();
         }

      } else if (this.secondField.hasFocus()) {
         try {
            if (!key.equalsIgnoreCase("delete_text")) {
               this.secondField.setText(this.secondField.getText().toString() + key);
            } else if (this.secondField.getSelectionStart() > 0) {
               int selectionStart = this.secondField.getSelectionStart();
               this.secondField.setText(this.secondField.getText().toString().substring(0, selectionStart - 1)
                  + this.secondField.getText().toString().substring(selectionStart, this.secondField.getText().toString().length()));
            }

            int length = this.secondField.length();
            Selection.setSelection(this.secondField.getText(), length);
         } catch (Exception e) {
            e.printStackTrace();
         }

      } else if (this.thirdField.hasFocus()) {
         try {
            if (!key.equalsIgnoreCase("delete_text")) {
               this.thirdField.setText(this.thirdField.getText().toString() + key);
            } else if (this.thirdField.getSelectionStart() > 0) {
               int selectionStart = this.thirdField.getSelectionStart();
               this.thirdField.setText(this.thirdField.getText().toString().substring(0, selectionStart - 1)
                  + this.thirdField.getText().toString().substring(selectionStart, this.thirdField.getText().toString().length()));
            }

            int length = this.thirdField.length();
            Selection.setSelection(this.thirdField.getText(), length);
         } catch (Exception e) {
            e.printStackTrace();
         }

      } else if (this.fourthField.hasFocus()) {
         try {
            if (!key.equalsIgnoreCase("delete_text")) {
               this.fourthField.setText(this.fourthField.getText().toString() + key);
            } else if (this.fourthField.getSelectionStart() > 0) {
               int selectionStart = this.fourthField.getSelectionStart();
               this.fourthField.setText(this.fourthField.getText().toString().substring(0, selectionStart - 1)
                  + this.fourthField.getText().toString().substring(selectionStart, this.fourthField.getText().toString().length()));
            }

            int length = this.fourthField.length();
            Selection.setSelection(this.fourthField.getText(), length);
         } catch (Exception e) {
            e.printStackTrace();
         }

      } else if (this.fifthField.hasFocus()) {
         try {
            if (!key.equalsIgnoreCase("delete_text")) {
               this.fifthField.setText(this.fifthField.getText().toString() + key);
            } else if (this.fifthField.getSelectionStart() > 0) {
               int selectionStart = this.fifthField.getSelectionStart();
               this.fifthField.setText(this.fifthField.getText().toString().substring(0, selectionStart - 1)
                  + this.fifthField.getText().toString().substring(selectionStart, this.fifthField.getText().toString().length()));
            }

            int length = this.fifthField.length();
            Selection.setSelection(this.fifthField.getText(), length);
         } catch (Exception e) {
            e.printStackTrace();
         }

      } else {
         // The sixth field is checked last, inside the else, so a key that arrives with no field
         // focused changes nothing.
         if (this.sixthField.hasFocus()) {
            try {
               if (!key.equalsIgnoreCase("delete_text")) {
                  this.sixthField.setText(this.sixthField.getText().toString() + key);
               } else if (this.sixthField.getSelectionStart() > 0) {
                  int selectionStart = this.sixthField.getSelectionStart();
                  this.sixthField.setText(this.sixthField.getText().toString().substring(0, selectionStart - 1)
                     + this.sixthField.getText().toString().substring(selectionStart, this.sixthField.getText().toString().length()));
               }

               int length = this.sixthField.length();
               Selection.setSelection(this.sixthField.getText(), length);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }
   }

   @Override
   public final void onNext() {
      EditText target;
      if (this.firstField.hasFocus()) {
         target = this.secondField;
         target.requestFocus();
      } else if (this.secondField.hasFocus()) {
         target = this.thirdField;
         target.requestFocus();
      } else if (this.thirdField.hasFocus()) {
         target = this.fourthField;
         target.requestFocus();
      } else if (this.fourthField.hasFocus()) {
         target = this.fifthField;
         target.requestFocus();
      } else if (this.fifthField.hasFocus()) {
         target = this.sixthField;
         target.requestFocus();
      } else if (this.sixthField.hasFocus()) {
         // The submit button, not a seventh field, follows the sixth field.
         Button button = this.submitButton;
         button.requestFocus();
      }

   }

   @Override
   public final void onPrevious() {
      EditText target;
      // Focus on the first or the second field is handled in the else, which moves it to the first
      // field.
      if (!this.firstField.hasFocus() && !this.secondField.hasFocus()) {
         if (this.thirdField.hasFocus()) {
            target = this.secondField;
            target.requestFocus();
         } else if (this.fourthField.hasFocus()) {
            target = this.thirdField;
            target.requestFocus();
         } else if (this.fifthField.hasFocus()) {
            target = this.fourthField;
            target.requestFocus();
         } else if (this.sixthField.hasFocus()) {
            target = this.fifthField;
            target.requestFocus();
         }
      } else {
         target = this.firstField;
         target.requestFocus();
      }

   }
}

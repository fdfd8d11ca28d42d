/*
 * Feeds keys from a NumericKeyboardDialog into one SquarePinField. Ordinary keys are appended,
 * delete_text removes the character before the cursor, and the cursor is then placed at the end.
 * Keys that arrive while the field lacks focus are ignored.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class PinFieldKeyHandler implements NumericKeyboardDialog.KeyPressListener {
  public final SquarePinField field;

  public PinFieldKeyHandler(SquarePinField field) {
    this.field = field;
  }

  @Override
  public final void onKeyPress(String key) {
    if (field.hasFocus()) {
      try {
        if (!key.equalsIgnoreCase("delete_text")) {
          field.setText(field.getText().toString() + key);
        } else {
          // With the cursor at 0 a delete changes nothing; "4821" with the cursor at 4 becomes
          // "482".
          if (field.getSelectionStart() > 0) {
            int pos = field.getSelectionStart();
            field.setText(field.getText().toString().substring(0, pos - 1) +
                field.getText().toString().substring(pos, field.getText().toString().length()));
          }
        }
        int pos = field.length();
        Selection.setSelection(field.getText(), pos);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}

/*
 * Feeds key strings from NumericKeyboardDialog into a SquarePinField, only while that field has
 * focus: other keys are appended, and "delete_text" in any case removes the character before the
 * cursor. The cursor is then moved to the end of the text.
 */
package com.torrezo.client;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinFieldBackspaceListener implements NumericKeyboardDialog.KeyPressListener {

    public final SquarePinField edittext;

    public PinFieldBackspaceListener(SquarePinField edittext) {
        this.edittext = edittext;
    }

    @Override
    public final void onKeyPress(String key) {
        if(edittext.hasFocus()){
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    // Add the key to the text box
                    edittext.setText(edittext.getText().toString()+key);
                } else {
                    // Remove the character before the cursor
                    if (edittext.getSelectionStart() > 0) {
                        // With text 1234 and the cursor at 2, substring(0, 1) plus substring(2)
                        // gives 134; at position 0 nothing is removed.
                        edittext.setText(edittext.getText().toString().substring(0, edittext.getSelectionStart()-1) + edittext.getText().toString().substring(edittext.getSelectionStart(), edittext.getText().toString().length()));
                    }
                }
                int position = edittext.length();
                Selection.setSelection(edittext.getText(), position);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}

/*
 * Feeds key presses from a NumericKeyboardDialog into whichever of the player's four time fields
 * has focus. The fields are checked in the order start hours, start minutes, end hours, end
 * minutes, so only the first focused one is edited. A key is appended to that field's text, while
 * delete_text, matched case-insensitively, removes the character just before the cursor. After
 * each edit the cursor is moved to the end of the text. Exceptions are printed and end the call.
 */
package app.player.listeners;

import android.text.Selection;
import android.widget.TextView;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

import app.keyboard.NumericKeyboardDialog;

public final class VlcLiveKeypadListener implements NumericKeyboardDialog.KeyPressListener {
    public final VlcLiveChannelsPlayer player;

    public VlcLiveKeypadListener(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    // "delete_text" removes the character before the cursor; any other key is appended to the focused field
    @Override
    public final void onKeyPress(String key) {
        // Each branch returns after handling its field, so a key press never reaches a second
        // field.
        if (this.player.startHoursInput.hasFocus()) {
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    TextView input = this.player.startHoursInput;
                    // Appending ignores the cursor position: with text 12 and the cursor at 0, key
                    // 3 gives 123.
                    input.setText(this.player.startHoursInput.getText().toString() + key);
                } else if (this.player.startHoursInput.getSelectionStart() > 0) {
                    TextView input = this.player.startHoursInput;
                    // Joins the text before and after the removed character; for example, 123 with
                    // the cursor at 2 becomes 13.
                    input.setText(this.player.startHoursInput.getText().toString().substring(0, this.player.startHoursInput.getSelectionStart() - 1) + this.player.startHoursInput.getText().toString().substring(this.player.startHoursInput.getSelectionStart(), this.player.startHoursInput.getText().toString().length()));
                }
                int length = this.player.startHoursInput.length();
                // Puts the cursor at the end of the new text, so unless the cursor is moved, the
                // next delete removes the last character.
                Selection.setSelection(this.player.startHoursInput.getText(), length);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Same handling as above for the start minutes field.
        if (this.player.startMinsInput.hasFocus()) {
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    TextView input = this.player.startMinsInput;
                    input.setText(this.player.startMinsInput.getText().toString() + key);
                } else if (this.player.startMinsInput.getSelectionStart() > 0) {
                    TextView input = this.player.startMinsInput;
                    input.setText(this.player.startMinsInput.getText().toString().substring(0, this.player.startMinsInput.getSelectionStart() - 1) + this.player.startMinsInput.getText().toString().substring(this.player.startMinsInput.getSelectionStart(), this.player.startMinsInput.getText().toString().length()));
                }
                int length = this.player.startMinsInput.length();
                Selection.setSelection(this.player.startMinsInput.getText(), length);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Same handling for the end hours field.
        if (this.player.endHoursInput.hasFocus()) {
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    TextView input = this.player.endHoursInput;
                    input.setText(this.player.endHoursInput.getText().toString() + key);
                } else if (this.player.endHoursInput.getSelectionStart() > 0) {
                    TextView input = this.player.endHoursInput;
                    input.setText(this.player.endHoursInput.getText().toString().substring(0, this.player.endHoursInput.getSelectionStart() - 1) + this.player.endHoursInput.getText().toString().substring(this.player.endHoursInput.getSelectionStart(), this.player.endHoursInput.getText().toString().length()));
                }
                int length = this.player.endHoursInput.length();
                Selection.setSelection(this.player.endHoursInput.getText(), length);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Same handling for the end minutes field; no return is needed since nothing follows.
        if (this.player.endMinsInput.hasFocus()) {
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    TextView input = this.player.endMinsInput;
                    input.setText(this.player.endMinsInput.getText().toString() + key);
                } else if (this.player.endMinsInput.getSelectionStart() > 0) {
                    TextView input = this.player.endMinsInput;
                    input.setText(this.player.endMinsInput.getText().toString().substring(0, this.player.endMinsInput.getSelectionStart() - 1) + this.player.endMinsInput.getText().toString().substring(this.player.endMinsInput.getSelectionStart(), this.player.endMinsInput.getText().toString().length()));
                }
                int length = this.player.endMinsInput.length();
                Selection.setSelection(this.player.endMinsInput.getText(), length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

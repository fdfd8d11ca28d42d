/*
 * Moves focus from the ID field to the submit button when D-pad right is pressed while the cursor
 * already sits at the end of the text.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class ArrowKeyFocusListener implements View.OnKeyListener {
    public final SettingXIIActivity activity;

    public ArrowKeyFocusListener(SettingXIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys, key-up events and a cursor inside the text return false, so the field keeps
        // its normal cursor movement.
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || event.getAction() != KeyEvent.ACTION_DOWN || activity.idInput.getSelectionStart() != activity.idInput.getText().length()) {
            return false;
        }
        activity.submitButton.requestFocus();
        return true;
    }
}

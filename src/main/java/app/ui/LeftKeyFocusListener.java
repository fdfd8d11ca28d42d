/*
 * Key listener that sends focus to the static app password button on SettingXIIActivity when D-pad
 * left is pressed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class LeftKeyFocusListener implements View.OnKeyListener {

    // Focus input app password
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down action is consumed; key-up and all other keys return false and pass
        // on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.appPasswordTopButton.requestFocus();
            return true;
        }
        return false;
    }
}

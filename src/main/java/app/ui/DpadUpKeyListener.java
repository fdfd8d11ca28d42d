/*
 * Sends D-pad up presses on the attached view to the settings screen's general defaults button.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class DpadUpKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-down event is consumed; key-up and every other key return false and pass
        // on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.defaultsGeneralButton.requestFocus();
            return true;
        }
        return false;
    }

}

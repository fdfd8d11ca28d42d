/*
 * Handles keys on the file upload button. A DPAD down press removes its highlight and moves focus
 * to the load media button, while DPAD up and right presses are consumed so focus cannot move that
 * way.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingKeyListener9 implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingActivity.fileUploadButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            SettingActivity.loadMediaButton.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        // Key-up events and all other keys return false, leaving them to default handling.
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN;
    }
}

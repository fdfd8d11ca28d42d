/*
 * On a D-pad up press, moves focus to the general defaults button and consumes the key. Every
 * other key, and every key release, passes through unhandled.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class UpKeyFocusListener implements View.OnKeyListener {
    @Override public boolean onKey(View v, int k, KeyEvent e){
        if (k == KeyEvent.KEYCODE_DPAD_UP && e.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.defaultsGeneralButton.requestFocus();
            return true;
        }
        return false;
    }
}

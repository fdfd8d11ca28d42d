/*
 * Moves focus to SettingXIIActivity's static defaultsLiveTvButton and consumes the event on a
 * D-pad up press. Key releases and all other keys return false so default handling continues.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class SettingsUpKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.defaultsLiveTvButton.requestFocus();
            return true;
        }
        return false;
    }
}

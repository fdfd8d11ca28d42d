/*
 * On a D-pad left press (key code 21), moves focus to the player retry time button and consumes
 * the event. Other keys pass through.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class SettingsLeftKeyListener implements View.OnKeyListener {

    public SettingsLeftKeyListener() {
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == 21 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.playerRetryTimeButton.requestFocus();
            return true;
        }
        return false;
    }
}

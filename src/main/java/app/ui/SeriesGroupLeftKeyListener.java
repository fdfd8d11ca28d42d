/*
 * Key handler that consumes only a left D-pad press and moves focus to
 * SettingXIIActivity.seriesGroupButton1. Releases and other keys return false, so default handling
 * still runs.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public class SeriesGroupLeftKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.seriesGroupButton1.requestFocus();
            return true;
        }
        return false;
    }
}

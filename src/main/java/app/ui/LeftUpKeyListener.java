/*
 * Key handler for D-pad navigation. A left press moves focus to
 * SettingXIIActivity.seriesGroupButton1 and an up press moves it to
 * SeriesGroupFragment.smartGroupingCatLayout, and both presses are consumed. Key releases and all
 * other keys return false, so default handling runs.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public class LeftUpKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.seriesGroupButton1.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            SeriesGroupFragment.smartGroupingCatLayout.requestFocus();
            return true;
        }
        return false;
    }
}

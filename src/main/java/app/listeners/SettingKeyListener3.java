/*
 * Key handler that moves focus right from the series-group menu entry into SeriesGroupFragment's
 * smart grouping layout and dims the entry's background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.SeriesGroupFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingKeyListener3 implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the D-pad-right key-down is consumed. Its key-up and all other keys return false
        // and go to default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SeriesGroupFragment.smartGroupingLayout.requestFocus();
            SettingActivity.seriesGroupButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }
        return false;
    }
}

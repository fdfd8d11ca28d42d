/*
 * Key listener that handles only D-pad down. It moves focus to the trailer auto-start button and
 * gives the movies-series defaults button its unfocused background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.DefaultsMoviesSeriesFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingDownKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        DefaultsMoviesSeriesFragment.selectedTrailerAutoStartButton.requestFocus();
        SettingActivity.moviesSeriesDefaultsButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
        // Returning true consumes the press so no default focus search also runs.
        return true;
    }
}

/*
 * Key listener on a settings control that, on a D-pad right press, hands focus to the sports web
 * view, sets its container background to white and gives the sports button the
 * left_setting_unfocus background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.ui.SportsFragment;

public final class SettingKeyListener4 implements View.OnKeyListener {
    public final SettingActivity activity;

    public SettingKeyListener4(SettingActivity activity) { this.activity = activity; }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of DPAD_RIGHT is handled; its key-up and every other key fall through.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SportsFragment.sportsWebView.requestFocus();
            androidx.fragment.app.Fragment portalsStateHolder = activity.portalsStateHolder;
            android.content.res.Resources r = portalsStateHolder.getResources();

            int colorRes = R.color.white;
            SportsFragment.webViewContainer.setBackgroundColor(r.getColor(colorRes));
            SettingActivity.sportsButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            // Returning true consumes the press, so default key handling does not also run.
            return true;
        }
        return false;
    }
}

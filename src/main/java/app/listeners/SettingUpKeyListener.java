package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.M3uUrlFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingUpKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // DPAD_DOWN (20) moves focus to the portal name field. The button highlight clears only if
        // focus really landed there.
        if (i == 20 && keyEvent.getAction() == 0) {
            M3uUrlFragment.portalNameText.requestFocus();
            if (M3uUrlFragment.portalNameText.hasFocus()) {
                SettingActivity.m3uLoginButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            }
            return true;
        } else if (i != 19 || keyEvent.getAction() != 0) {
            return false;
        } else {
            return true;
        }
    }
}

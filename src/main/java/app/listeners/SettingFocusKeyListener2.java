package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.PreferencesFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusKeyListener2 implements View.OnKeyListener {
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i != 22 || keyEvent.getAction() != 0) {
            return i == 21 && keyEvent.getAction() == 0;
        }
        SettingActivity.preferenceButton.setBackgroundResource(R.drawable.left_setting_unfocus);
        PreferencesFragment.startupButton.requestFocus();
        return true;
    }
}

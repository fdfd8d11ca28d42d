/*
 * When its checkbox becomes checked, unchecks the premium, classic and formal series-style
 * checkboxes and saves the normal TV style as the series style, so this box acts as one choice in
 * that group; unchecking it does nothing.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingTvStyleCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingActivity activity;

    public SettingTvStyleCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            activity.sPremiumCheckbox.setChecked(false);
            activity.sClassicCheckbox.setChecked(false);
            activity.sFormalCheckbox.setChecked(false);
            SettingsStore.setSeriesStyle(activity, activity.getString(R.string.tv_style_normal));

        }

    }
}

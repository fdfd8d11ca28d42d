/*
 * Makes the premium series style option exclusive among the series style checkboxes. Checking it
 * unchecks the classic, normal and formal options and stores the premium style through
 * SettingsStore. Unchecking it writes nothing, leaving the saved style unchanged.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class TvStyleSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingActivity settingActivity;

    public TvStyleSwitchListener(SettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            settingActivity.sClassicCheckbox.setChecked(false);
            settingActivity.sNormalCheckbox.setChecked(false);
            settingActivity.sFormalCheckbox.setChecked(false);
            SettingsStore.setSeriesStyle(settingActivity, settingActivity.getString(R.string.tv_style_premium));
        }
    }
}

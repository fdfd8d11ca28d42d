/*
 * Makes the normal radio style exclusive in SettingXIIActivity. Checking it unchecks classicRadio
 * and persists the normal style name through SettingsStore.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class RadioStyleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity settingActivity;

    public RadioStyleCheckListener(SettingXIIActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing, so the stored style is not touched when this option is cleared.
        if (isChecked) {
            settingActivity.classicRadio.setChecked(false);
            SettingsStore.setRadioStyle(settingActivity, settingActivity.getString(R.string.radio_style_normal));
        }
    }
}

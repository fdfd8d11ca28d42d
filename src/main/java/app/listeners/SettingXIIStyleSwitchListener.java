/*
 * Makes the side menu style option act like one choice in a radio group. Checking it unchecks the
 * rotate and bottom options and saves the side style through SettingsStore. Unchecking it saves
 * nothing, so the stored style stays as it was until another option is checked.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class SettingXIIStyleSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingXIIActivity settingXIIActivity;

    public SettingXIIStyleSwitchListener(SettingXIIActivity settingXIIActivity) {
        this.settingXIIActivity = settingXIIActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            settingXIIActivity.menuRotateCheckbox.setChecked(false);
            settingXIIActivity.menuBottomCheckbox.setChecked(false);
            SettingsStore.setMenuStyle(settingXIIActivity, settingXIIActivity.getString(R.string.menu_style_side));
        }
    }
}

/*
 * Keeps the menu style checkboxes exclusive for the bottom option: checking it unchecks the rotate
 * and side boxes and saves the bottom style string through SettingsStore. Unchecking it saves
 * nothing, so the stored style stays as it was.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class MenuStyleCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public MenuStyleCheckListener2(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.activity.menuRotateCheckbox.setChecked(false);
            this.activity.menuSideCheckbox.setChecked(false);
            SettingActivity activityInst = this.activity;
            SettingsStore.setMenuStyle(activityInst, activityInst.getString(R.string.menu_style_bottom));
        }
    }
}

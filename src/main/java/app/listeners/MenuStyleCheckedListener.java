/*
 * Keeps the side option exclusive among the menu-style checkboxes: checking it unchecks the bottom
 * and rotate boxes and saves menu_style_side as the setting. Unchecking does nothing, so this
 * listener never clears a style.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class MenuStyleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public MenuStyleCheckedListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.activity.menuBottomCheckbox.setChecked(false);
            this.activity.menuRotateCheckbox.setChecked(false);
            SettingsStore.setMenuStyle(this.activity, this.activity.getString(R.string.menu_style_side));
        }
    }
}

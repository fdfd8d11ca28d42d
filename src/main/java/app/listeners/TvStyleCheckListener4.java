/*
 * Makes the formal live TV style exclusive. When this option is checked, the other live radio and
 * the normal and classic checkboxes are unchecked, and the formal style string is saved to
 * settings. Unchecking it saves nothing.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;

public final class TvStyleCheckListener4 implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public TvStyleCheckListener4(SettingXIIActivity settingXIIActivity) {
        this.activity = settingXIIActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.activity.defaultsLiveRadio.setChecked(false);
            this.activity.normalCheckbox.setChecked(false);
            this.activity.classicCheckbox.setChecked(false);
            SettingsStore.setLiveTvStyle(this.activity, this.activity.getString(R.string.tv_style_formal));
        }
    }
}

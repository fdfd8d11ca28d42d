/*
 * Checked-change listener that makes the classic live TV style exclusive on SettingXIIActivity.
 * When checked it unchecks the other three style options and saves the classic style string
 * through SettingsStore.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class TvStyleCheckedListener3 implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public TvStyleCheckedListener3(SettingXIIActivity settingXIIActivity) {
        this.activity = settingXIIActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // setChecked(false) on the others fires their own change listeners, if any, with false;
        // unchecking this box saves nothing.
        if (isChecked) {
            this.activity.defaultsLiveRadio.setChecked(false);
            this.activity.normalCheckbox.setChecked(false);
            this.activity.formalCheckbox.setChecked(false);
            SettingsStore.setLiveTvStyle(this.activity, this.activity.getString(R.string.tv_style_classic));
        }
    }
}

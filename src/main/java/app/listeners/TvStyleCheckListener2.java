/*
 * Keeps the TV style checkboxes exclusive for the normal option. On check, the premium, classic
 * and formal boxes are cleared before the normal style name is saved.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

/**
 * When the user selects the "Normal" TV style, persists it and unchecks other styles.
 */
public final class TvStyleCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity settingActivity;

    public TvStyleCheckListener2(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Clearing this box saves nothing, so the stored style stays as it was.
        if (isChecked) {
            settingActivity.mPremiumCheckbox.setChecked(false);
            settingActivity.mClassicCheckbox.setChecked(false);
            settingActivity.mFormalCheckbox.setChecked(false);
            SettingsStore.setTvStyle(settingActivity, settingActivity.getString(R.string.tv_style_normal));
        }
    }
}

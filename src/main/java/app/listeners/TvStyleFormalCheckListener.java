/*
 * Keeps the formal style checkbox exclusive with the premium, classic and normal ones: checking it
 * unchecks the other three and saves tv_style_formal as the series style.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class TvStyleFormalCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public TvStyleFormalCheckListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking saves nothing, so the stored style stays as it was.
        if (isChecked) {
            this.activity.sPremiumCheckbox.setChecked(false);
            this.activity.sClassicCheckbox.setChecked(false);
            this.activity.sNormalCheckbox.setChecked(false);
            SettingActivity settingActivity = this.activity;
            SettingsStore.setSeriesStyle(settingActivity, settingActivity.getString(R.string.tv_style_formal));
        }
    }
}

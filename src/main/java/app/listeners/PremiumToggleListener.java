/*
 * Reacts only when the premium box becomes checked. Clearing it changes neither the other boxes
 * nor the stored series style.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

/**
 * When checked, unchecks the other style options and stores the premium style.
 */
public final class PremiumToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public PremiumToggleListener(SettingXIIActivity settingXIIActivity) {
        activity = settingXIIActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        if (flag) {
            activity.sClassicCheckbox.setChecked(false);
            activity.sNormalCheckbox.setChecked(false);
            activity.sFormalCheckbox.setChecked(false);
            // The style is saved as the text of R.string.tv_style_premium, after the classic,
            // normal and formal boxes are cleared.
            SettingsStore.setSeriesStyle(activity, activity.getString(R.string.tv_style_premium));
        }
    }
}

/*
 * Makes the premium checkbox exclusive with the classic, normal and formal ones and saves the
 * premium TV style through SettingsStore when it is checked; unchecking changes nothing.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class PremiumStyleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public PremiumStyleCheckListener(SettingXIIActivity settingXIIActivity) {
        activity = settingXIIActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.mClassicCheckbox.setChecked(false);
            activity.mNormalCheckbox.setChecked(false);
            activity.mFormalCheckbox.setChecked(false);
            SettingsStore.setTvStyle(activity, activity.getString(R.string.tv_style_premium));
        }
    }

}

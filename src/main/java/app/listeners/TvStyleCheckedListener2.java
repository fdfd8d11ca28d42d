/*
 * Makes the formal live TV style exclusive: checking this box unchecks the premium, normal and
 * classic boxes and saves the tv_style_formal string as the live TV style. Unchecking does
 * nothing, so the stored style keeps its last value.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.prefs.SettingsStore;

public final class TvStyleCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public TvStyleCheckedListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.premiumCheckbox.setChecked(false);
            activity.normalCheckbox.setChecked(false);
            activity.classicCheckbox.setChecked(false);
            SettingsStore.setLiveTvStyle(activity, activity.getString(R.string.tv_style_formal));
        }
    }
}

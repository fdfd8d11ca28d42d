/*
 * When its checkbox is checked, it clears the premium, classic and normal checkboxes so that only
 * one style stays ticked, and saves the formal TV style. Unchecking saves nothing.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class TvStyleCheckListener3 implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public TvStyleCheckListener3(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.mPremiumCheckbox.setChecked(false);
            activity.mClassicCheckbox.setChecked(false);
            activity.mNormalCheckbox.setChecked(false);

            SettingsStore.setTvStyle(activity, activity.getString(R.string.tv_style_formal));
        }
    }
}

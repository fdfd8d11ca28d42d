/*
 * Makes the premium live TV style checkbox act like a radio option: checking it clears the
 * classic, normal and formal boxes and saves the premium style.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class PremiumCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public PremiumCheckListener(SettingXIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing, so the saved style stays as it was.
        if (isChecked) {
            activity.classicCheckbox.setChecked(false);
            activity.normalCheckbox.setChecked(false);
            activity.formalCheckbox.setChecked(false);
            SettingsStore.setLiveTvStyle(activity, activity.getString(R.string.tv_style_premium));
        }
    }
}

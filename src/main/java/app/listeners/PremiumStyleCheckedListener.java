/*
 * When the premium style box becomes checked, clears the classic, normal and formal boxes so one
 * live TV style is selected at a time, and stores premium as the live TV style.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class PremiumStyleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingActivity activity;

    public PremiumStyleCheckedListener(SettingActivity setacty) {
        activity = setacty;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored, so the saved style changes only when a box is checked.
        if (isChecked) {
            activity.classicCheckbox.setChecked(false);
            activity.normalCheckbox.setChecked(false);
            activity.formalCheckbox.setChecked(false);
            SettingsStore.setLiveTvStyle(activity, activity.getString(R.string.tv_style_premium));
        }
    }
}

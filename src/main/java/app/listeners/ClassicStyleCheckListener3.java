/*
 * Makes the classic series-style checkbox one of a mutually exclusive group. Checking it unchecks
 * the premium, normal and formal checkboxes, then saves the classic style string to the settings
 * store.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class ClassicStyleCheckListener3 implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public ClassicStyleCheckListener3(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing, so the stored style changes only when some box in the group is
        // checked.
        if (isChecked) {
            activity.sPremiumCheckbox.setChecked(false);
            activity.sNormalCheckbox.setChecked(false);
            activity.sFormalCheckbox.setChecked(false);
            SettingsStore.setSeriesStyle(activity, activity.getString(R.string.tv_style_classic));
        }
    }
}

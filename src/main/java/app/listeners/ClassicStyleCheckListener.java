/*
 * Keeps the classic live TV style checkbox exclusive with the premium, normal and formal
 * checkboxes, and saves the classic style string through SettingsStore when it is ticked.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.prefs.SettingsStore;

public final class ClassicStyleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public ClassicStyleCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking does nothing, so the stored style only changes when another option is ticked;
        // unticking the others may fire their own listeners.
        if (isChecked) {
            activity.premiumCheckbox.setChecked(false);
            activity.normalCheckbox.setChecked(false);
            activity.formalCheckbox.setChecked(false);
            SettingsStore.setLiveTvStyle(activity, activity.getString(R.string.tv_style_classic));
        }
    }
}

/*
 * Keeps the formal TV style checkbox exclusive with the default movies radio button and the
 * classic and normal checkboxes, and stores the formal style string through
 * SettingsStore.setTvStyle when it is ticked.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;

public final class FormalStyleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public FormalStyleCheckListener(SettingXIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking does nothing, so the saved style stays formal until another option writes its
        // own.
        if (isChecked) {
            activity.defaultsMoviesRadio.setChecked(false);
            activity.mClassicCheckbox.setChecked(false);
            activity.mNormalCheckbox.setChecked(false);
            SettingsStore.setTvStyle(activity, activity.getString(R.string.tv_style_formal));
        }
    }
}

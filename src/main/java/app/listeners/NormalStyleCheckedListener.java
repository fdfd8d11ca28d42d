/*
 * When the normal style box is checked, unchecks the other three style options on the settings
 * screen so only one stays selected, and saves normal as the TV style.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class NormalStyleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingXIIActivity activity;

    public NormalStyleCheckedListener(SettingXIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked event is handled, so turning this box off leaves the stored style
        // unchanged.
        if (isChecked) {
                activity.defaultsMoviesRadio.setChecked(false);
                activity.mClassicCheckbox.setChecked(false);
                activity.mFormalCheckbox.setChecked(false);
                SettingsStore.saveTvStyle(activity, activity.getString(R.string.tv_style_normal));
        }
    }
}

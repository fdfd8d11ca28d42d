/*
 * When this radio style option is checked, it unchecks the series radio option and saves the
 * classic radio style. Unchecking does nothing, so the saved style stays as it was.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class RadioStyleCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public RadioStyleCheckListener2(SettingXIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.defaultsSeriesRadio.setChecked(false);
            SettingsStore.setRadioStyle(activity, activity.getString(R.string.radio_style_classic));
        }
    }
}

/*
 * Handles the normal radio style checkbox. Checking it unchecks the classic option and saves the
 * normal style string through SettingsStore, while unchecking it changes nothing here.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.prefs.SettingsStore;

public final class RadioStyleCheckListener3 implements CompoundButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    public RadioStyleCheckListener3(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.rClassicCheckbox.setChecked(false);
            SettingsStore.setRadioStyle(this.activity, this.activity.getString(R.string.radio_style_normal));
        }
    }
}

/*
 * Keeps the classic radio style choice exclusive. Checking this box unchecks the normal checkbox
 * and saves the classic style; unchecking it does nothing.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class ClassicStyleCheckListener4 implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public ClassicStyleCheckListener4(SettingActivity s) {
        activity = s;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.rNormalCheckbox.setChecked(false);
            // The stored value is the text of R.string.radio_style_classic as returned by
            // getString.
            SettingsStore.setRadioStyle(activity, activity.getString(R.string.radio_style_classic));
        }
    }
}

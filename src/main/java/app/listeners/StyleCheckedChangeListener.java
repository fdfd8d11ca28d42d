/*
 * Checkbox listener that, when checked, unchecks the default general radio and the normal and
 * formal checkboxes, and saves the classic TV style as the series style. Unchecking does nothing.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class StyleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public StyleCheckedChangeListener(SettingXIIActivity settingXIIActivity) {
        this.activity = settingXIIActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Unchecking the other boxes may fire their own listeners, while this listener ignores
            // its own unchecked events.
            this.activity.defaultsGeneralRadio.setChecked(false);
            this.activity.sNormalCheckbox.setChecked(false);
            this.activity.sFormalCheckbox.setChecked(false);
            SettingsStore.setSeriesStyle(this.activity, this.activity.getString(R.string.tv_style_classic));
        }
    }
}

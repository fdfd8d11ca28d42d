/*
 * Makes the rotate menu-style checkbox in SettingXIIActivity exclusive. When it is checked, the
 * bottom menu checkbox and the defaults on-air radio are unchecked and the rotate menu style is
 * saved.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class RotateStyleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public RotateStyleCheckListener(SettingXIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Setting an already checked box to true fires no new change event, so this call does
            // not recurse.
            activity.menuRotateCheckbox.setChecked(true);
            activity.menuBottomCheckbox.setChecked(false);
            activity.defaultsOnairRadio.setChecked(false);
            SettingsStore.setMenuStyle(activity, activity.getString(R.string.menu_style_rotate));
        }
    }
}

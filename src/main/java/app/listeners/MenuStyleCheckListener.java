/*
 * Checked-change listener that makes the bottom menu style exclusive. When its box is checked, it
 * unchecks the rotate checkbox and the on-air radio and saves the bottom-style label through
 * SettingsStore.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class MenuStyleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity classhead_activity;
    
    public MenuStyleCheckListener(SettingXIIActivity classhead_activity) {
        this.classhead_activity = classhead_activity;
    }
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking does nothing, so clearing this box leaves the saved style unchanged.
        if (isChecked) {
            // uncheck the other menu style options
            classhead_activity.menuRotateCheckbox.setChecked(false);
            classhead_activity.defaultsOnairRadio.setChecked(false);
            SettingsStore.setMenuStyle(
                    classhead_activity,
                    classhead_activity.getString(R.string.menu_style_bottom)
            );
        }
    }
}

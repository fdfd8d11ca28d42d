/*
 * When its box becomes checked, checks the rotate option, unchecks the bottom and side options and
 * saves the rotate style through SettingsStore. Unchecking is ignored, so the saved style stays as
 * it was.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.prefs.SettingsStore;

public final class MenuStyleCheckListener3 implements CompoundButton.OnCheckedChangeListener {

    private final SettingActivity activity;

    public MenuStyleCheckListener3(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.menuRotateCheckbox.setChecked(true);
            activity.menuBottomCheckbox.setChecked(false);
            activity.menuSideCheckbox.setChecked(false);
            SettingsStore.setMenuStyle(activity, activity.getString(R.string.menu_style_rotate));
        }
    }
}

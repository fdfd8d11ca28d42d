/*
 * Toggles the trailer-autostart switch on each click and saves the matching setting: moving it to
 * RIGHT stores the enable string, and moving it to LEFT stores the disable string.
 */
package app.ui;

import android.view.View;
import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

public final class IconSwitchClickListener5 implements View.OnClickListener {
    public final SettingsFragment fragment;

    public IconSwitchClickListener5(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any state other than LEFT counts as on, so it flips to LEFT and stores disable.
        if (fragment.switchButton12.getChecked() == IconSwitch.Checked.LEFT) {
            fragment.switchButton12.setChecked(IconSwitch.Checked.RIGHT);
            SettingsStore.setTrailerAutostart(fragment.getActivity(), fragment.getString(R.string.enable));
        } else {
            fragment.switchButton12.setChecked(IconSwitch.Checked.LEFT);
            SettingsStore.setTrailerAutostart(fragment.getActivity(), fragment.getString(R.string.disable));

        }
    }
}

/*
 * Flips the portal fast-reload setting on each click. It reads which side switchButton9 is on and
 * moves it to the other side. Moving to RIGHT stores true and moving to LEFT stores false, so the
 * switch side and the stored flag change together.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import com.polyak.iconswitch.IconSwitch;

public final class IconSwitchClickListener3 implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override
    public final void onClick(final View view) {
        if (this.fragment.switchButton9.getChecked() == IconSwitch.Checked.LEFT) {
            this.fragment.switchButton9.setChecked(IconSwitch.Checked.RIGHT);
            SettingsStore.setPortalFastReload(this.fragment.getActivity(), true);
        } else {
            this.fragment.switchButton9.setChecked(IconSwitch.Checked.LEFT);
            SettingsStore.setPortalFastReload(this.fragment.getActivity(), false);
        }
    }

    public IconSwitchClickListener3(final SettingsFragment fragment) {
        this.fragment = fragment;
    }
}

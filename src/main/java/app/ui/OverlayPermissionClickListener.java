/*
 * Click handler on the preferences screen that turns the boot menu on. It hides the boot list,
 * refocuses the boot button, labels it as enabled and saves the setting. It then asks for the
 * overlay permission when that is needed.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.R;

import app.prefs.SettingsStore;

public final class OverlayPermissionClickListener implements View.OnClickListener {
    public final PreferencesFragment host;

    public OverlayPermissionClickListener(PreferencesFragment preferencesFragment) {
        this.host = preferencesFragment;
    }

    @Override
    public final void onClick(View v) {
        this.host.bootListLayout.setVisibility(View.GONE);
        PreferencesFragment.bootButton.requestFocus();
        PreferencesFragment.bootButton.setText(this.host.getString(R.string.enable));
        SettingsStore.setBootMenu(this.host.getActivity(), true);
        try {
            // Starting on boot needs the "draw over other apps" permission on newer Android versions
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || Settings.canDrawOverlays(this.host.getActivity())) {
                return;
            }
            this.host.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.host.getActivity().getPackageName())), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

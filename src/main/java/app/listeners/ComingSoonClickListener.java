/*
 * Click handler for the settings screen that shows a short "Coming Soon." toast on the settings
 * activity, whatever view was clicked, and does nothing else.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.torrezo.client.SettingActivity;

public final class ComingSoonClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ComingSoonClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public final void onClick(View view) {
        Toast.makeText(activity, "Coming Soon.", Toast.LENGTH_SHORT).show();
    }
}

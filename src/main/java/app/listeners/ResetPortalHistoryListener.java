/*
 * Deletes every row of the url_data table in the cache database, confirms with a toast, then asks
 * the history fragment to reload its portal list.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;
import com.torrezo.client.SettingActivity;

public final class ResetPortalHistoryListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ResetPortalHistoryListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public final void onClick(View view) {
        // A null where clause makes delete remove all rows of the table.
        PortalUtils.getCacheManager(activity).getReadableDatabase().delete("url_data", null, null);
        Toast.makeText(activity, "Portal History Reset.", Toast.LENGTH_SHORT).show();
        activity.historyFragment.reloadPortals();
    }
}

/*
 * Lets the user pick an external player for one episode on the season screen. It builds the
 * episode's stream URL, asks the package manager for the activities that can view it as video, and
 * shows their labels in a list dialog. Choosing an entry launches that exact activity. The dialog
 * that opened this chooser is dismissed as soon as the list is shown.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.series_season_activity;

import java.util.List;

public final class PlayerChooserClickListener implements View.OnClickListener {
    public final series_season_activity activity;
    /**
     * Position of the episode in activity.episodes. It is read on every click, so the list must
     * still hold that index.
     */
    public final int index;
    public final Dialog dialog;

    public PlayerChooserClickListener(int index, Dialog playerChooserDialog, series_season_activity activity) {
        this.activity = activity;
        this.index = index;
        this.dialog = playerChooserDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The URL is plain concatenation. For example, base "B", user "u", serial "s", id 42
            // and extension mkv give "Bseries/u/s/42.mkv".
            String loadUrl = PortalUtils.stalkerDeviceId + "series/"
                    + PortalUtils.portalUserId + "/"
                    + PortalUtils.stalkerSerial + "/"
                    + activity.episodes.get(index).getId() + "."
                    + activity.episodes.get(index).getContainer_extension();

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(loadUrl), "video/*");

            // list every installed app that can play the stream and let the user pick one
            final List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
            // Labels are stored at the same positions as resolveInfos, so the index passed to the
            // item click maps straight back to the chosen app.
            CharSequence[] targetActivities = new CharSequence[resolveInfos.size()];

            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                targetActivities[i] = resolveInfo.loadLabel(activity.getPackageManager()).toString();
            }

            AlertDialog.Builder builder2 = new AlertDialog.Builder(activity, 4);
            builder2.setItems(targetActivities, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {

                        ActivityInfo ai = resolveInfos.get(which).activityInfo;
                        ComponentName component = new ComponentName(ai.applicationInfo.packageName, ai.name);
                        // Naming the chosen component sends the intent straight to that activity
                        // instead of letting the system pick one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setComponent(component);
                        activity.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder2.show();
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Click handler that builds a movie stream URL from PortalUtils values and the selected channel,
 * lists every installed activity that can view it as video, and lets the user pick one to launch.
 * The label array and the ResolveInfo list share indices, so the picked position maps straight to
 * the activity to start. The dialog passed in is dismissed once the chooser is shown.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.torrezo.client.FormalMoviesM3u;

import java.util.List;

import app.settings.PortalUtils;

public final class OpenWithPlayerClickListener implements View.OnClickListener {
    public final FormalMoviesM3u movieActivity;
    public final Dialog dialog;

    public OpenWithPlayerClickListener(FormalMoviesM3u movieActivity, Dialog dialog) {
        this.movieActivity = movieActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The URL is stalkerDeviceId + "movie/" + user id + "/" + serial + "/" + stream id +
            // "." + extension, with no separator added after stalkerDeviceId; stream id 42 with
            // extension mkv ends in /42.mkv.
            String url = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + movieActivity.selectedChannel.getStreamId() + "." + movieActivity.selectedChannel.getContainer_extension();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), "video/*");

            List<ResolveInfo> info = movieActivity.getPackageManager().queryIntentActivities(intent, 0);
            // With no matching apps the array is empty and the chooser opens with no items.
            CharSequence[] items = new CharSequence[info.size()];

            for (int i = 0; i < info.size(); i++) {
                items[i] = info.get(i).loadLabel(movieActivity.getPackageManager()).toString();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(movieActivity, 4);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        ComponentName component = new ComponentName(
                                info.get(which).activityInfo.applicationInfo.packageName,
                                info.get(which).activityInfo.name
                        );

                        // The same intent is reused, so the launcher category, flags and chosen
                        // component are added on top of the view action and data; the component
                        // makes the intent explicit so only the picked app opens it.
                        intent.addCategory("android.intent.category.LAUNCHER");
                        // FLAG_ACTIVITY_NEW_TASK starts the player in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setComponent(component);
                        movieActivity.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.show();
            // The calling dialog closes as soon as the chooser appears, before any choice is made.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

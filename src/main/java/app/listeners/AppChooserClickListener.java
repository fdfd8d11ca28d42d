/*
 * Lets the user pick which installed app plays the selected movie. onClick builds a stream URL
 * from PortalUtils fields and the activity's selectedChannel, asks the package manager for every
 * activity that can view it as video, and lists their labels in a dialog. Picking an entry sends
 * the same intent to that app's component, and the dialog this listener was built with is
 * dismissed once the chooser is shown.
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

import com.torrezo.client.NormalMoviesM3u;

import app.settings.PortalUtils;

import java.util.List;

public final class AppChooserClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public final NormalMoviesM3u activity;

    public AppChooserClickListener(NormalMoviesM3u activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // The URL is the PortalUtils.stalkerDeviceId prefix, then movie/, the user id and the
            // serial, and finally the stream id with the container extension, so stream id 42 with
            // extension mkv ends in "/42.mkv".
            String urlx = PortalUtils.stalkerDeviceId + "movie/" +
                    PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" +
                    activity.selectedChannel.getStreamId() + "." + activity.selectedChannel.getContainer_extension();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(urlx), "video/*");
            List<ResolveInfo> packageManager = activity.getPackageManager().queryIntentActivities(intent, 0);
            // Labels are filled in the same order as the resolve list, so the dialog's position
            // argument indexes straight back into packageManager; an empty list gives a chooser
            // with no entries.
            CharSequence[] items = new CharSequence[packageManager.size()];
            for (int i = 0; i < packageManager.size(); i++) {
                ResolveInfo info = packageManager.get(i);
                CharSequence label = info.loadLabel(activity.getPackageManager());
                items[i] = label.toString();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    try {
                        ActivityInfo activityInfo = packageManager.get(which).activityInfo;
                        ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        // An explicit component makes the launch go straight to the app the user
                        // picked.
                        intent.setComponent(componentName);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

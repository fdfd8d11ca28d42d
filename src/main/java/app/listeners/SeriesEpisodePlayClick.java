/*
 * Plays a series episode in an external app that the user chooses. A click builds the episode's
 * stream URL from PortalUtils values and the episode's id and container extension, then lists each
 * installed activity that can view it as video in a chooser dialog. Picking an entry launches that
 * activity with the URL, and the owning dialog is dismissed once the chooser is shown. Exceptions
 * at either stage are printed and swallowed.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import app.settings.PortalUtils;

import com.torrezo.client.SeriesNormalDetailsM3u;

public final class SeriesEpisodePlayClick implements View.OnClickListener {

    public final SeriesNormalDetailsM3u series;
    public final int position;
    public final Dialog dialog;

    public SeriesEpisodePlayClick(int i, Dialog dialog, SeriesNormalDetailsM3u m3u) {
        this.series = m3u;
        this.position = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // position must be a valid index into episodes; otherwise the catch below swallows the
            // exception and nothing opens. An id of 12 with extension mkv ends the URL in
            // "/12.mkv".
            String str = PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + series.episodes.get(position).getId() + "." + series.episodes.get(position).getContainer_extension();
            android.content.Intent intentVideoPlayer = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            intentVideoPlayer.setDataAndType(android.net.Uri.parse(str), "video/*");
            // Let the user pick one of the installed external video players
            final java.util.List resolveInfoList = series.getPackageManager().queryIntentActivities(intentVideoPlayer, 0);
            // When no installed player matches, the list is empty and the chooser is shown with no
            // items.
            CharSequence[] items = new CharSequence[resolveInfoList.size()];
            for (int i = 0; i < resolveInfoList.size(); i++) {
                items[i] = ((android.content.pm.ResolveInfo) resolveInfoList.get(i)).loadLabel(series.getPackageManager()).toString();
            }
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(series, 4);
            builder.setItems(items, new android.content.DialogInterface.OnClickListener() {
                @Override
                public final void onClick(android.content.DialogInterface dialog, int which) {
                    try {
                        android.content.pm.ActivityInfo info = ((android.content.pm.ResolveInfo) resolveInfoList.get(which)).activityInfo;
                        android.content.ComponentName name = new android.content.ComponentName(info.applicationInfo.packageName, info.name);
                        // Setting an explicit component sends the intent straight to the chosen
                        // app without a system chooser, and NEW_TASK starts it in its own task.
                        intentVideoPlayer.setFlags(android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentVideoPlayer.setComponent(name);
                        series.startActivity(intentVideoPlayer);
                    } catch (Exception e1) {
                        e1.printStackTrace();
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

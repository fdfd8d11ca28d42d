package app.listeners;

import android.content.Intent;
import android.net.Uri;

import app.settings.PortalUtils;

public final class VideoPlayerChooserClickListener implements android.view.View.OnClickListener {
    public final com.torrezo.client.series_season_formal_activity activity;
    public final android.app.Dialog dialog;
    public final int position;


    public VideoPlayerChooserClickListener(int i, android.app.Dialog dialog, com.torrezo.client.series_season_formal_activity seriesSeasonFormalActivity) {
        this.activity = seriesSeasonFormalActivity;
        this.position = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        try {
            // The URL is built by plain concatenation with no encoding, and nothing is added
            // before "series/", so any separator must already be at the end of stalkerDeviceId.
            String str = PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + activity.episodeList.get(position).getId() + "." + activity.episodeList.get(position).getContainer_extension();
            final Intent buildVideoIntent = new Intent(Intent.ACTION_VIEW);
            buildVideoIntent.setDataAndType(Uri.parse(str), "video/*");
            // A flags value of 0 applies no filter; if no app matches, names is empty and the
            // chooser opens with no items.
            final java.util.List queryIntentActivities = activity.getPackageManager().queryIntentActivities(buildVideoIntent, 0);
            // names[i] lines up with index i of queryIntentActivities, which the item listener
            // relies on to map the tapped row back to its ResolveInfo.
            CharSequence[] names = new CharSequence[queryIntentActivities.size()];
            for (int i = 0; i < queryIntentActivities.size(); i++) {
                names[i] = ((android.content.pm.ResolveInfo) queryIntentActivities.get(i)).loadLabel(activity.getPackageManager()).toString();
            }

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity, 4);
            builder.setItems(names, new android.content.DialogInterface.OnClickListener() {

                @Override
                public final void onClick(android.content.DialogInterface dialogInterface, int i) {
                    try {
                        android.content.ComponentName componentName = new android.content.ComponentName(((android.content.pm.ResolveInfo) queryIntentActivities.get(i)).activityInfo.applicationInfo.packageName, ((android.content.pm.ResolveInfo) queryIntentActivities.get(i)).activityInfo.name);
                        // The captured intent gets its flags and an explicit component only at
                        // pick time, so the system opens the chosen app directly instead of
                        // resolving the intent again.
                        buildVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        buildVideoIntent.setComponent(componentName);
                        activity.startActivity(buildVideoIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
            // The calling dialog is dismissed only after the chooser is shown; an earlier
            // exception leaves it open.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds a movie stream URL for the activity's selected channel and asks the package manager which
 * installed activities can view it as video. Their labels are shown in a list dialog, and picking
 * an entry sends the same VIEW intent directly to that activity. The original dialog is dismissed
 * as soon as the chooser is shown. Any error while building the list or launching is printed and
 * otherwise ignored.
 */
package app.listeners;

import android.content.Intent;

import app.settings.PortalUtils;

/**
 * Lets the user choose an external player for the selected movie stream of PremiumMoviesM3u.
 */
public final class ExternalPlayerChooserListener implements android.view.View.OnClickListener {
    public final com.torrezo.client.PremiumMoviesM3u activity;
    public final android.app.Dialog dialog;

    public ExternalPlayerChooserListener(com.torrezo.client.PremiumMoviesM3u activity, android.app.Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        try {
            // The URL joins PortalUtils.stalkerDeviceId, "movie/", portalUserId and stalkerSerial,
            // then the stream id, a dot and the container extension. For example, stream id 42
            // with extension mkv makes the URL end in "/42.mkv".
            String streamUrl = PortalUtils.stalkerDeviceId + "movie/"
                    + PortalUtils.portalUserId + "/"
                    + PortalUtils.stalkerSerial + "/"
                    + activity.selectedChannel.getStreamId()
                    + "." + activity.selectedChannel.getContainer_extension();

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(android.net.Uri.parse(streamUrl), "video/*");

            final java.util.List<android.content.pm.ResolveInfo> app = activity.getPackageManager()
                    .queryIntentActivities(intent, 0);

            // With no matching activities the labels array is empty, so the dialog opens with no
            // items.
            CharSequence[] labels = new CharSequence[app.size()];
            for (int i = 0; i < app.size(); i++) {
                labels[i] = app.get(i).loadLabel(activity.getPackageManager()).toString();
            }

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity, 4);
            builder.setItems(labels, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface di, int which) {
                    try {
                        // labels[i] was filled from app.get(i), so the clicked position "which"
                        // picks the same ResolveInfo whose label was shown.
                        android.content.pm.ResolveInfo r = app.get(which);
                        android.content.pm.ActivityInfo ai = r.activityInfo;
                        android.content.ComponentName cm = new android.content.ComponentName(
                                ai.applicationInfo.packageName, ai.name);
                        // The shared intent object is changed only when an entry is chosen.
                        // FLAG_ACTIVITY_NEW_TASK starts the chosen player in its own task.
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setComponent(cm);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
            // The dialog is dismissed only after show returns. If building or showing the chooser
            // throws, the outer catch leaves this dialog open.
            dialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

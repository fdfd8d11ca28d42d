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
import com.torrezo.client.NormalMoviesM3uII;

import java.util.List;

public final class MovieSourceChooserClickListener implements View.OnClickListener {
    public final NormalMoviesM3uII activity;

    public final Dialog dialog;

    public MovieSourceChooserClickListener(NormalMoviesM3uII activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            String url = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + activity.selectedChannel.getStreamId() + "." + activity.selectedChannel.getContainer_extension();
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            final List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
            // names is filled in the same order as activities, so the index the dialog reports
            // selects the matching ResolveInfo. If no app matches, the list is shown empty.
            CharSequence[] names = new CharSequence[activities.size()];
            for (int i = 0; i < activities.size(); i++) {
                names[i] = activities
                        .get(i)
                        .loadLabel(activity.getPackageManager())
                        .toString();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        ActivityInfo activityInfo = activities.get(which).activityInfo;
                        ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                        // Setting the component makes the intent explicit, so it goes straight to
                        // the picked app without the system chooser; NEW_TASK starts that app in
                        // its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setComponent(name);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
            // The original dialog closes only after the chooser is shown. If anything above
            // throws, the dialog stays open and the exception is only printed.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

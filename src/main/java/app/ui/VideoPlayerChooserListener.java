/*
 * Builds a movie stream URL from PortalUtils fields and the selected movie, then finds every
 * installed activity that can view it as video and shows their labels in a list dialog. Picking an
 * entry sends the view intent straight to that activity in a new task. The dialog that launched
 * this is dismissed as soon as the chooser is shown.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import app.settings.PortalUtils;

import java.util.List;

public final class VideoPlayerChooserListener implements View.OnClickListener {
    public final ChannelFragment fragment;
    public final Dialog dialog;

    public VideoPlayerChooserListener(ChannelFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View  v) {
        try {
            // The URL is plain concatenation: with prefix P it reads P + "movie/" + user id + "/"
            // + serial + "/" + streamId + "." + extension, e.g. P + "movie/U/S/123.mkv"; no
            // separator is added after P.
            String movie_path = PortalUtils.stalkerDeviceId + "movie" + "/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + this.fragment.selectedMovie.getStreamId() + "." + this.fragment.selectedMovie.getContainer_extension();
            final Intent videoIntent = new Intent("android.intent.action.VIEW");
            videoIntent.setDataAndType(Uri.parse(movie_path), "video/*");
            PackageManager pm = fragment.getActivity().getPackageManager();
            // Flags 0 asks for all matches. The label array is filled in the same order, so a row
            // index maps back to the same ResolveInfo.
            final List resolveInfos = pm.queryIntentActivities(videoIntent, 0);
            CharSequence[] content = new CharSequence[resolveInfos.size()];
            int i = 0;
            for (int size = resolveInfos.size(); i < size; i++) {
                CharSequence obj = ((ResolveInfo) resolveInfos.get(i)).loadLabel(fragment.getActivity().getPackageManager()).toString();
                content[i] = obj;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity(), 4);
            builder.setItems((CharSequence[]) content, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        // which is the tapped row and indexes resolveInfos directly.
                        ActivityInfo activity = ((ResolveInfo) resolveInfos.get(which)).activityInfo;
                        Intent intent = videoIntent;
                        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        videoIntent.addCategory("android.intent.category.LAUNCHER");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        // Setting the component explicitly makes Android start exactly the chosen
                        // activity, and NEW_TASK places it in its own task.
                        intent.setComponent(name);
                        VideoPlayerChooserListener.this.fragment.startActivity(videoIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
            // The launching dialog is dismissed right after the chooser appears, not after a
            // player is picked.
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

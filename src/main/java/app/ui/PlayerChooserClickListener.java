package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

import app.settings.PortalUtils;

public final class PlayerChooserClickListener implements View.OnClickListener {
    public final SeriesDetailsFragment2 fragment;
    public final Dialog dialog;

    public PlayerChooserClickListener(SeriesDetailsFragment2 fragment,
                                      Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The episode id and container extension form the last path segment; for example, id
            // 42 with extension mkv ends the URL in /42.mkv.
            String streamUrl = PortalUtils.stalkerDeviceId + "series/" +
                    PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial +
                    "/" + fragment.selectedEpisode.getId() + "." +
                    fragment.selectedEpisode.getContainer_extension();
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(streamUrl), "video/*");
            final List<ResolveInfo> resolveInfos =
                    fragment.getActivity().getPackageManager().queryIntentActivities(intent, 0);
            // Labels are filled in the same order as resolveInfos, so the index which that the
            // list passes back maps straight to the matching ResolveInfo. An empty query result
            // gives a list with no items.
            final CharSequence[] items = new CharSequence[resolveInfos.size()];
            for (int i = 0; i < resolveInfos.size(); i++) {
                items[i] = resolveInfos.get(i).loadLabel(
                        fragment.getActivity().getPackageManager()).toString();
            }
            final AlertDialog.Builder alertLeftMenu =
                    new AlertDialog.Builder(fragment.getActivity(), 4);
            alertLeftMenu.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    try {
                        final ActivityInfo activity =
                                resolveInfos.get(which).activityInfo;
                        final ComponentName name = new ComponentName(
                                activity.applicationInfo.packageName,
                                activity.name);
                        // The same intent is reused, now pinned to the chosen component, so the
                        // system starts that activity directly instead of resolving it again.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setComponent(name);
                        fragment.startActivity(intent);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alertLeftMenu.show();
            // The caller's dialog is dismissed only after the list is shown; if anything above
            // throws, the exception is printed and the dialog stays open.
            dialog.dismiss();
        } catch (Exception pce) {
            pce.printStackTrace();
        }
    }
}

/*
 * When clicked, closes the dialog if it is still showing. It then passes the activity and
 * PortalUtils.apkDownloadUrl to PortalUtils.sendVolleyRequest. An exception from either step is
 * printed, not thrown.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class DismissDialogAndOpenListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    public DismissDialogAndOpenListener(final Dialog dialog, final FragmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) dialog.dismiss();
            String url = PortalUtils.apkDownloadUrl;
            PortalUtils.sendVolleyRequest(activity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

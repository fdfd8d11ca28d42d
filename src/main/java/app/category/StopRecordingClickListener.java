/*
 * Click handler that closes the given dialog if it is showing, stops RecordingService through the
 * stored context, and sets PortalUtils.isEnabled to false.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.Recording.RecordingService;

import app.settings.PortalUtils;

public final class StopRecordingClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Context context;

    public StopRecordingClickListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public void onClick(final View view) {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.context.stopService(new Intent(this.context, RecordingService.class));
           // Reached only when stopService returned without throwing; any exception skips the
           // remaining steps and is printed.
           PortalUtils.isEnabled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

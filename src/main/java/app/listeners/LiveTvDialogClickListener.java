/*
 * Click listener that closes its dialog when it is shown, then toggles the favourite state of the
 * item at the stored position through LiveTvActivity.toggleFavourite.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.LiveTvActivity;

public final class LiveTvDialogClickListener implements View.OnClickListener {
    public final LiveTvActivity classHead_activity;
    public final Dialog classHead_dialog;
    public final int classHead_position;

    public LiveTvDialogClickListener(LiveTvActivity classHead_activity, Dialog classHead_dialog, int classHead_position) {
        this.classHead_activity = classHead_activity;
        this.classHead_dialog = classHead_dialog;
        this.classHead_position = classHead_position;
    }

    @Override
    public final void onClick(View view) {
        try {
            // dismiss if showing, then toggle favourite
            if (classHead_dialog.isShowing()) {
                classHead_dialog.dismiss();
            }
            // Runs whether or not the dialog was showing; an exception from either step is
            // printed, and one thrown by dismiss skips the toggle.
            LiveTvActivity.toggleFavourite(classHead_activity, classHead_position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

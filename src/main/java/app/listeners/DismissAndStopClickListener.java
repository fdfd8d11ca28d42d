package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ClassicLiveTvActivity;

/**
 * Closes the dialog, if it is open, and then shows the record dialog.
 */
public class DismissAndStopClickListener implements View.OnClickListener {
    public final ClassicLiveTvActivity activity;
    public final Dialog dialog;

    public DismissAndStopClickListener(ClassicLiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // This runs even when the dialog was already closed.
        activity.showRecordDialog();
    }
}

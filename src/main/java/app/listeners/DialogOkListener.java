package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.MoreMoviesActivity;

/**
 * OK button of the "no network" dialog: closes that dialog if it is showing. Any exception is
 * printed. Several screens build the same dialog, so there is one constructor per screen; each
 * takes the screen's networkDialog, which the screen has just created when it wires this button.
 */
public final class DialogOkListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog networkDialog;

    public DialogOkListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkListener(MoreMoviesActivity activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

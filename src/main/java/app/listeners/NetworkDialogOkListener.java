package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.FormalLiveTvStalkerActivity;

/**
 * OK button of the "no network" dialog: closes that dialog if it is showing. Any exception is
 * printed. Several screens build the same dialog, so there is one constructor per screen; each
 * takes the screen's networkDialog, which the screen has just created when it wires this button.
 */
public final class NetworkDialogOkListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog networkDialog;

    public NetworkDialogOkListener(FormalMoviesM3u activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public NetworkDialogOkListener(FormalSeriesStalker activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public NetworkDialogOkListener(NormalLiveTvActivity activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public NetworkDialogOkListener(FormalLiveTvActivity activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public NetworkDialogOkListener(PremiumMoviesM3u activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public NetworkDialogOkListener(FormalLiveTvStalkerActivity activity) {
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

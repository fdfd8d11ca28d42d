package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.torrezo.client.series_season_page_stalker;
import com.torrezo.client.series_season_page_formal_stalker;
import com.torrezo.client.FormalSeriesM3u;

/**
 * OK button of the "no network" dialog: closes that dialog if it is showing. Any exception is
 * printed. Several screens build the same dialog, so there is one constructor per screen; each
 * takes the screen's networkDialog, which the screen has just created when it wires this button.
 */
public final class NetworkDialogOkClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog networkDialog;

    public NetworkDialogOkClickListener(series_season_page_stalker activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public NetworkDialogOkClickListener(series_season_page_formal_stalker activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public NetworkDialogOkClickListener(FormalSeriesM3u activity) {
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

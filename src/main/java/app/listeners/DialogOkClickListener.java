package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.LiveTvM3uPlaylist;
import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.NormalRadioPlayerActivity;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.NormalSeriesM3uII;
import com.torrezo.client.PremiumSeriesM3u;
import com.torrezo.client.PremiumSeriesStalker;
import com.torrezo.client.SettingActivity;
import com.torrezo.client.SettingXIIActivity;

/**
 * OK button of the "no network" dialog: closes that dialog if it is showing. Several screens build
 * the same dialog, so there is one constructor per screen; each takes the screen's networkDialog,
 * which the screen has just created when it wires this button.
 */
public final class DialogOkClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog networkDialog;

    public DialogOkClickListener(ClassicSeriesStalker activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(NormalRadioPlayerActivity activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(PremiumSeriesStalker activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(NormalSeriesM3u activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(stalker_multiscreen activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(m3u_multiscreen activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(SettingActivity activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(SettingXIIActivity activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(PremiumSeriesM3u activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(NormalMoviesM3u activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(LiveTvM3uPlaylist activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(NormalSeriesM3uII activity) {
        this.activity = activity;
        this.networkDialog = activity.networkDialog;
    }

    public DialogOkClickListener(ActorDetailsPage activity) {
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

package app.listeners;

import android.view.View;

import com.torrezo.client.series_season_activity;

/**
 * OK button of the "no network" dialog: closes the host's network dialog if it is showing. Any
 * exception is printed.
 */
public final class DismissDialogListener3 implements View.OnClickListener {
    public final series_season_activity activity;

    public DismissDialogListener3(series_season_activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

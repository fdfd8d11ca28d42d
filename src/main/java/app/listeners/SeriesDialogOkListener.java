package app.listeners;

import android.view.View;

import com.torrezo.client.MoreSeriesActivity;

public final class SeriesDialogOkListener implements View.OnClickListener {
    public final MoreSeriesActivity activity;

    public SeriesDialogOkListener(MoreSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // OK on the no-network dialog only closes it.
        try {
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package app.listeners;

import android.view.View;

import com.torrezo.client.M3uSeriesDetailsActivity;

public final class WifiSettingsSeriesOkClickListener implements View.OnClickListener {
    public final M3uSeriesDetailsActivity activity;

    public WifiSettingsSeriesOkClickListener(M3uSeriesDetailsActivity activity) {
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

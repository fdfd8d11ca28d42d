package app.listeners;

import android.view.View;

import com.torrezo.client.M3uMovieDetailsPage;

public final class WifiSettingsOkClickListener implements View.OnClickListener {
    public final M3uMovieDetailsPage activity;

    public WifiSettingsOkClickListener(M3uMovieDetailsPage activity) {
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

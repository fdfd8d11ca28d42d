package app.listeners;

import android.view.View;

import com.torrezo.client.NormalMoviesM3uII;

/**
 * OK button of the "no network" dialog: closes the host's network dialog if it is showing. Any
 * exception is printed.
 */
public final class NetworkOkClickListener implements View.OnClickListener {
    public final NormalMoviesM3uII activity;

    public NetworkOkClickListener(NormalMoviesM3uII activity) {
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

package app.listeners;

import android.view.View;

import com.torrezo.client.ClassicMoviesM3u;

/**
 * OK button of the "no network" dialog: closes the host's network dialog if it is showing. Any
 * exception is printed.
 */
public final class NetworkDialogOkListener2 implements View.OnClickListener {
    public final ClassicMoviesM3u activity;

    public NetworkDialogOkListener2(ClassicMoviesM3u activity) {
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

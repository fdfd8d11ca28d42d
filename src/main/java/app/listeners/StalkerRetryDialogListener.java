/*
 * Click handler that calls fetchVodDetail again for the activity's selectedVod, then dismisses the
 * dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalMoviesStalkerII;

public final class StalkerRetryDialogListener implements View.OnClickListener {
    public final NormalMoviesStalkerII activity;
    public final Dialog dialog;

    public StalkerRetryDialogListener(NormalMoviesStalkerII activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        // The dismiss comes after the fetch, so if fetchVodDetail throws, the dialog stays open
        // and the exception is printed.
        try {
            NormalMoviesStalkerII.fetchVodDetail(this.activity, this.activity.selectedVod);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

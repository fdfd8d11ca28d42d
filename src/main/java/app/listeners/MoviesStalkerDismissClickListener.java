/*
 * On click, requests the VOD link for the stalker's selectedVod and then dismisses the dialog. If
 * requestVodLink throws, the exception is printed and the dialog stays open because dismiss is
 * skipped.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalMoviesStalker;

public final class MoviesStalkerDismissClickListener implements View.OnClickListener {
    private final FormalMoviesStalker stalker;
    private final Dialog dialog;

    public MoviesStalkerDismissClickListener(FormalMoviesStalker stalker, Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            FormalMoviesStalker.requestVodLink(stalker, stalker.selectedVod);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

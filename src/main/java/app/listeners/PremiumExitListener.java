/*
 * Serves two roles for the premium movies screen. As a ResultCallback it ends the whole app on
 * success and ignores failure. As a DownloadCancelListener it puts the download display back to
 * its start state.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import app.download.DownloadCancelListener;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;

public final class PremiumExitListener implements ResultCallback, DownloadCancelListener {
    public final PremiumMoviesStalker stalker;

    public PremiumExitListener(PremiumMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onFailure() {
    }

    /**
     * Kills the process, finishes the task stack and exits with status 0, in that order.
     */
    @Override
    public void onSuccess() {
        Process.killProcess(Process.myPid());
        this.stalker.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onCancel() {
        // On cancel, the button reverts to dialog_start, progress goes to 0, the title is emptied,
        // the counter goes to 0 and the bar becomes determinate, so the next download starts from
        // zero.
        this.stalker.extraButton.setText(this.stalker.getString(R.string.dialog_start));
        this.stalker.loadingBar.setProgress(0);
        this.stalker.titleText.setText("");
        this.stalker.unusedCounter = 0;
        this.stalker.loadingBar.setIndeterminate(false);
    }
}

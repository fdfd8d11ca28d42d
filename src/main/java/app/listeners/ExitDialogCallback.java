/*
 * Reacts to exit-dialog and download events for FormalMoviesStalker. A pause relabels okButton
 * with the resume string, success ends the process, and failure is ignored.
 */
package app.listeners;

import app.api.ResultCallback;
import app.download.DownloadResumeListener;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.R;

public final class ExitDialogCallback implements ResultCallback, DownloadResumeListener {
    public final FormalMoviesStalker stalker;

    public ExitDialogCallback(FormalMoviesStalker s) {
        stalker = s;
    }


    /**
     * Left empty, so a failed result leaves the dialog and the app as they were.
     */
    @Override
    public void onFailure() {
    }

    // Show resume label
    @Override
    public void onPause() {
        stalker.okButton.setText(stalker.getString(R.string.dialog_resume));
    }

    // Exit the app
    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        stalker.finishAffinity();
        System.exit(0);
    }
}

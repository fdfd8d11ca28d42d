/*
 * Serves the Stalker movies screen in two roles. As a ResultCallback, success ends the app and
 * failure does nothing. As a download cancel listener, it relabels the left button with the start
 * string, empties the progress bar and info text, and sets pendingIndex back to 0.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;
import app.download.DownloadCancelListener;

public final class StalkerExitCallback2 implements ResultCallback, DownloadCancelListener {
    public final NormalMoviesStalker stalker;

    public StalkerExitCallback2(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onSuccess() {
        // killProcess on the app's own pid ends the process, and finishAffinity and System.exit
        // follow as further exit steps.
        Process.killProcess(Process.myPid());
        stalker.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel() {
        NormalMoviesStalker stalker = this.stalker;
        stalker.leftButton.setText(stalker.getString(R.string.dialog_start));
        this.stalker.progressBar.setProgress(0);
        this.stalker.infoText.setText("");
        stalker.pendingIndex = 0;
        // Indeterminate mode is switched off so the progress of 0 shows as an empty bar rather
        // than an animation.
        this.stalker.progressBar.setIndeterminate(false);
    }
}

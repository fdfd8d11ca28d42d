/*
 * Handles a download dialog's outcomes for NormalMoviesStalkerII. A success result ends the app by
 * killing its own process, then finishing its activities and exiting. A cancel puts the download
 * controls back to their starting state: start label, zero progress, empty page label,
 * lastSelection 0 and a determinate bar. Failure results do nothing.
 */
package app.listeners;

import app.download.DownloadCancelListener;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

import app.api.ResultCallback;

public final class ExitDialogListener implements ResultCallback,DownloadCancelListener {
    public final NormalMoviesStalkerII activity;

    public ExitDialogListener(NormalMoviesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onCancel() {
        activity.nextButton.setText(activity.getString(R.string.dialog_start));
        activity.loadingBar.setProgress(0);
        activity.pageLabelView.setText("");
        activity.lastSelection = 0;
        activity.loadingBar.setIndeterminate(false);
    }
}

/*
 * Handles download dialog outcomes for SeriesNormalDetailsM3u. Success ends the app by killing its
 * own process, finishing its activities and exiting. Cancel restores the start label, zero
 * progress, an empty text view, downloadId 0 and a determinate bar. Failure does nothing.
 */
package app.listeners;

import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;

import app.api.ResultCallback;
import app.download.DownloadCancelListener;

public final class SeriesDetailsExitListener implements DownloadCancelListener,ResultCallback {
    public final SeriesNormalDetailsM3u activity;

    public SeriesDetailsExitListener(SeriesNormalDetailsM3u activity) {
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
        activity.button1.setText(activity.getString(R.string.dialog_start));
        activity.progressBar.setProgress(0);
        activity.textView.setText("");
        activity.downloadId = 0;
        activity.progressBar.setIndeterminate(false);
    }
}

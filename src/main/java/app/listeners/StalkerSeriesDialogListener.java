/*
 * Handles both a result callback and a download cancel for the Stalker series details screen.
 * Success ends the app process, and failure does nothing. Cancel resets the download controls: the
 * first button shows the start label again, the progress bar returns to zero, the status text is
 * cleared and pendingIndex goes back to 0.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import app.download.DownloadCancelListener;

import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;

public final class StalkerSeriesDialogListener implements ResultCallback, DownloadCancelListener {

    public final SeriesNormalDetailsStalker stalker;

    public StalkerSeriesDialogListener(SeriesNormalDetailsStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        Process.killProcess(Process.myPid());
        stalker.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onCancel() {
        SeriesNormalDetailsStalker seriesActivity = this.stalker;
        seriesActivity.firstButton.setText(seriesActivity.getString(R.string.dialog_start));
        this.stalker.progressBar.setProgress(0);
        this.stalker.statusText.setText("");
        SeriesNormalDetailsStalker seriesActivity1 = this.stalker;
        seriesActivity1.pendingIndex = 0;
        seriesActivity1.progressBar.setIndeterminate(false);
    }
}

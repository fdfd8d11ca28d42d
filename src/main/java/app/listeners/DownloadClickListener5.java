/*
 * The activity's pendingIndex holds the id of the current download. It is read to choose between
 * pause, resume and a fresh start, set from DownloadTask.start, and reset to 0 on cancel or error.
 * A fresh start attaches anonymous start, pause, cancel and progress listeners to the task before
 * starting it, and these keep the activity's left and right buttons, progress bar and info text in
 * step. The completion listener records the finished file through DownloadDatabase.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import app.download.DownloadCancelListener;
import app.download.DownloadError;
import app.download.DownloadListener2;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadRequest;
import app.download.DownloadResumeListener;
import app.download.DownloadStartListener;
import app.download.DownloadTask;

import app.log.AppHelpers;
import app.storage.DownloadDatabase;

import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;

/**
 * One button drives a single download. It pauses a running one, resumes a paused one, and
 * otherwise starts url into activity.lastSearchUrl as fileName.
 */
public final class DownloadClickListener5 implements android.view.View.OnClickListener {
    /**
     * Activity whose pendingIndex, pendingTime, buttons, progress bar, info text and current
     * selection this listener reads and writes.
     */
    public final NormalMoviesStalker activity;
    public final String url;
    public final String fileName;

    @Override
    public final void onClick(View v) {
        // Both status checks below query pendingIndex, which is the id saved from the last start
        // call or 0 after a cancel or error.
        try {
            // Status 2: running, status 3: paused
            if (2 == DownloadManager.getStatus(this.activity.pendingIndex)) {
                // Pausing returns at once without touching the UI. The task's pause listener
                // relabels the button to Resume.
                DownloadManager.pause(this.activity.pendingIndex);
                return;
            }
            // This is reached for both resume and a fresh start. The button stays disabled and the
            // bar stays indeterminate until a task listener (onStart, onProgress, onError) sets
            // them back.
            this.activity.leftButton.setEnabled(false);
            this.activity.progressBar.setIndeterminate(true);
            if (3 == DownloadManager.getStatus(this.activity.pendingIndex)) {
                DownloadManager.resume(this.activity.pendingIndex);
                return;
            }
            // Held as a final local so the anonymous listeners below can refer to it after onClick
            // has returned.
            final NormalMoviesStalker activity = this.activity;
            // Arguments are the source url, the target directory lastSearchUrl and the file name.
            // On completion the stored path is lastSearchUrl + "/" + fileName.
            DownloadRequest request = new DownloadRequest(this.url, activity.lastSearchUrl, this.fileName);
            DownloadTask task = new DownloadTask(request);
            task.startListener = new DownloadStartListener() {
                @Override
                public final void onStart() {
                    activity.progressBar.setIndeterminate(false);
                    activity.leftButton.setEnabled(true);
                    activity.leftButton.setText(activity.getString(R.string.dialog_pause));
                    activity.rightButton.setEnabled(true);
                }
            };
            // Pause only changes the button label. Resuming is done by the click handler above,
            // once status 3 is reported.
            task.pauseListener = new DownloadResumeListener() {
                @Override
                public final void onPause() {
                    activity.leftButton.setText(activity.getString(R.string.dialog_resume));
                }
            };
            // Cancel returns the UI to its idle state: Start label, zero progress, the downloading
            // label in infoText, and pendingIndex 0 so the next click starts a new download.
            task.cancelListener = new DownloadCancelListener() {
                @Override
                public final void onCancel() {
                    activity.leftButton.setText(activity.getString(R.string.dialog_start));
                    activity.progressBar.setProgress(0);
                    activity.infoText.setText(activity.getString(R.string.downloading));
                    activity.pendingIndex = 0;
                    activity.progressBar.setIndeterminate(false);
                }
            };
            task.progressListener = new DownloadListener2() {
                @Override
                public final void onProgress(DownloadProgress progress) {
                    long totalMb = progress.totalBytes / 1048576L;
                    // Sizes are compared in whole megabytes, with pendingTime treated as a byte
                    // count. For example, totalBytes 5,000,000 gives 4 MB and pendingTime
                    // 4,500,000 also gives 4 MB, so 4 > 4 is false and the download continues.
                    if (totalMb > activity.pendingTime / 1048576L) {
                        DownloadManager.cancel(activity.pendingIndex);
                        Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Multiplying before dividing keeps long precision. For example,
                        // 52,428,800 of 209,715,200 bytes gives 5,242,880,000 / 209,715,200 = 25
                        // percent.
                        long percent = progress.currentBytes * 100L / progress.totalBytes;
                        activity.progressBar.setProgress((int) percent);
                        TextView headText = activity.infoText;
                        StringBuilder builder = new StringBuilder()
                                .append(activity.getString(R.string.dialog_downloading));
                        AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, builder, headText);
                        activity.progressBar.setIndeterminate(false);
                    }
                }
            };
            // The id returned by start becomes pendingIndex, which the next click uses to query,
            // pause or resume this download.
            activity.pendingIndex = task.start(new DownloadListener() {
                @Override
                public final void onDownloadComplete() {
                    activity.leftButton.setEnabled(false);
                    activity.leftButton.setText(activity.getString(R.string.download_completed));
                    // selectedDatum and selectedMovie are read when the download finishes, so the
                    // inserted row describes whatever is selected at that moment.
                    DownloadDatabase database = new DownloadDatabase(activity);
                    String name = activity.selectedDatum.getName();
                    String duration = activity.selectedMovie.getInfo().getDuration();
                    String ratingImdb = activity.selectedDatum.getRatingImdb();
                    String plot = activity.selectedMovie.getInfo().getPlot();
                    String message;
                    // The boolean result of insertDownload chooses the toast text. The stored path
                    // joins the directory and the file name with a slash.
                    if (!database.insertDownload(name, duration, ratingImdb, plot, activity.lastQuery, activity.selectedDatum.getAge(),
                            activity.lastSearchUrl + "/" + fileName, activity.selectedDatum.getYear())) {
                        message = "Unable to Insert Download";
                    } else {
                        message = "Download Completed....";
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }

                @Override
                public final void onError(DownloadError error) {
                    // On error the idle UI is restored with the button enabled, and pendingIndex
                    // is reset to 0 as onCancel also does.
                    activity.leftButton.setText(activity.getString(R.string.dialog_start));
                    Toast.makeText(activity, "some_error_occurred", Toast.LENGTH_SHORT).show();
                    activity.infoText.setText("");
                    activity.progressBar.setProgress(0);
                    activity.pendingIndex = 0;
                    activity.progressBar.setIndeterminate(false);
                    activity.leftButton.setEnabled(true);
                }
            });
        } catch (Exception exception) {
            // Covers failures in the status lookup, pause, resume or task setup. The user sees the
            // exception message prefixed with "2: ".
            exception.printStackTrace();
            Toast.makeText(this.activity, AppHelpers.newBuilder("2: ").append(exception.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public DownloadClickListener5(NormalMoviesStalker activity, String url, String fileName) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
    }
}

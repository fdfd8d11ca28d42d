/*
 * Drives one episode download from a single button in series_season_formal_activity.
 * activity.pendingIndex holds the current task id, and each click reads it through
 * DownloadManager.getStatus to choose pause, resume or a fresh start. A fresh start attaches
 * listeners that update the primary button, progress bar and status text. The progress listener
 * also cancels the task when the file would not fit. On completion the episode is saved to
 * DownloadDatabase; on error the UI and pendingIndex are reset.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.log.AppHelpers;
import app.storage.DownloadDatabase;
import com.torrezo.client.R;
import com.torrezo.client.series_season_formal_activity;
import app.download.DownloadCancelListener;
import app.download.DownloadError;
import app.download.DownloadListener;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadRequest;
import app.download.DownloadResumeListener;
import app.download.DownloadStartListener;
import app.download.DownloadTask;

public final class SeriesDownloadClickListener implements View.OnClickListener {
    public final series_season_formal_activity activity;
    public final String url;
    public final String fileName;
    public final String title;
    public final int episodeIndex;

    public SeriesDownloadClickListener(series_season_formal_activity activity, String url, String fileName, String title,
                                       int episodeIndex) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.episodeIndex = episodeIndex;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Status 2 pauses the task and returns at once, leaving the button enabled.
            if (2 == DownloadManager.getStatus(activity.pendingIndex)) {
                DownloadManager.pause(activity.pendingIndex);
                return;
            }
            // The button is disabled and the bar made indeterminate before resuming or starting;
            // for a new task, onStart turns the button back on.
            activity.primaryButton.setEnabled(false);
            activity.loadingBar.setIndeterminate(true);
            if (3 == DownloadManager.getStatus(activity.pendingIndex)) {
                DownloadManager.resume(activity.pendingIndex);
                return;
            }
            // activity.pendingValue is the target directory; the same value plus "/" + fileName is
            // saved as the file path on completion.
            DownloadRequest request = new DownloadRequest(url, activity.pendingValue, fileName);
            DownloadTask task = new DownloadTask(request);
            task.startListener = new DownloadStartListener() {
                @Override
                public final void onStart() {
                    activity.loadingBar.setIndeterminate(false);
                    activity.primaryButton.setEnabled(true);
                    activity.primaryButton.setText(activity.getString(R.string.dialog_pause));
                    activity.secondaryButton.setEnabled(true);
                }
            };

            task.pauseListener = new DownloadResumeListener() {
                @Override
                public final void onPause() {
                    // Only the label changes; the button stays enabled so the next click can
                    // resume.
                    activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
                }
            };

            task.cancelListener = new DownloadCancelListener() {
                @Override
                public final void onCancel() {
                    activity.primaryButton.setText(activity.getString(R.string.dialog_start));

                    activity.loadingBar.setProgress(0);
                    activity.statusView.setText(activity.getString(R.string.downloading));
                    // Resetting to 0 means the next click goes past the pause and resume checks
                    // and starts a new task.
                    activity.pendingIndex = 0;
                    activity.loadingBar.setIndeterminate(false);
                }
            };

            task.progressListener = new DownloadListener2() {
                @Override
                public final void onProgress(DownloadProgress progress) {
                    // Stop when the total size in MB exceeds the available space in MB
                    if (progress.totalBytes / (1024 * 1024) > activity.pendingTime / (1024 * 1024)) {
                        DownloadManager.cancel(activity.pendingIndex);
                        Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Percentage from the done and total counts, e.g. 30 of 120 gives 25; an
                        // unknown total (-1) or a total of 0 gives 0.
                        long completed = progress.totalBytes > 0 ? progress.currentBytes * 100 / progress.totalBytes : 0;
                        activity.loadingBar.setProgress((int) completed);
                        // The status text is rebuilt from the current and total byte counts after
                        // the downloading label.
                        AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, new StringBuilder().append(activity.getString(R.string.dialog_downloading)), activity.statusView);
                        activity.loadingBar.setIndeterminate(false);
                    }
                }
            };

            // task.start starts the download and its id goes into pendingIndex, which the branches
            // above read on the next click; cancel and error reset it to 0.
            activity.pendingIndex = task.start(new DownloadListener() {
                @Override
                public final void onDownloadComplete() {
                    // The button stays disabled after completion, so the same listener cannot
                    // start this episode again.
                    activity.primaryButton.setEnabled(false);

                    activity.primaryButton.setText(activity.getString(R.string.download_completed));

                    {
                        String releaseDate;
                        DownloadDatabase dl = new DownloadDatabase(activity);
                        // A non-empty release date is kept; an empty one is stored as "N/A".
                        // episodeIndex must still be valid in episodeList when the download ends.
                        if (!activity.episodeList.get(episodeIndex).getReleaseDate().isEmpty()) {
                            releaseDate = activity.episodeList.get(episodeIndex).getReleaseDate();
                        } else {
                            releaseDate = "N/A";
                        }

                        // insertDownload returning false shows a failure toast; the file stays on
                        // disk either way.
                        if (!dl.insertDownload(title, activity.episodeList.get(episodeIndex).getDuration(), "N/A", activity.episodeList.get(episodeIndex).getPlot(), activity.episodeList.get(episodeIndex).getCover(), "N/A", activity.pendingValue + "/" + fileName, releaseDate)) {
                            Toast.makeText(activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "Download Completed....", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public final void onError(DownloadError error) {
                    activity.primaryButton.setText(activity.getString(R.string.dialog_start));

                    Toast.makeText(activity, "some_error_occurred", Toast.LENGTH_SHORT).show();
                    activity.statusView.setText("");
                    activity.loadingBar.setProgress(0);
                    activity.pendingIndex = 0;
                    activity.loadingBar.setIndeterminate(false);
                    // Unlike the cancel path, this re-enables the button so the user can start
                    // again.
                    activity.primaryButton.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

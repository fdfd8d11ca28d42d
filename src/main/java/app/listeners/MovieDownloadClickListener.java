/*
 * Drives one button of the premium M3U movie screen through a download's life cycle. A click
 * pauses or resumes the download tracked by activity.downloadId, depending on DownloadManager's
 * status for it. Otherwise it starts a new DownloadTask for the stream, whose listeners update the
 * activity's OK and cancel buttons, progress bar and heading text. The task's id is written back
 * to activity.downloadId, which later clicks read and which the cancel and error listeners reset
 * to 0. On completion the movie is recorded in DownloadDatabase.
 */
package app.listeners;

import android.view.View;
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

import androidx.appcompat.widget.AppCompatButton;

import app.log.AppHelpers;
import app.storage.DownloadDatabase;

import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.R;

public final class MovieDownloadClickListener implements View.OnClickListener {
    public final PremiumMoviesM3u activity;
    public final String streamId;
    /**
     * tmdbId is passed to the download request and also names the stored file: the completion
     * handler records downloadPath/tmdbId as the file path.
     */
    public final String tmdbId;

    @Override
    public final void onClick(View view) {
        try {
            // Status 2 makes the click a pause. This check runs before the OK button is disabled,
            // so the button stays usable for the next press.
            if (2 == DownloadManager.getStatus(this.activity.downloadId)) {
                DownloadManager.pause(this.activity.downloadId);
                return;
            }
            // For a resume or a fresh start, the OK button is disabled and the bar made
            // indeterminate until a listener re-enables it.
            this.activity.okButton.setEnabled(false);
            activity.downloadProgressBar.setIndeterminate(true);
            // Status 3 resumes the existing download instead of creating another task.
            if (3 == DownloadManager.getStatus(this.activity.downloadId)) {
                DownloadManager.resume(this.activity.downloadId);
                return;
            }
            // Otherwise a new request is built from streamId, activity.downloadPath and tmdbId,
            // and all listeners are attached as fields before start() is called.
            final DownloadTask downloadTask = new DownloadTask(new DownloadRequest(this.streamId, this.activity.downloadPath, this.tmdbId));
            downloadTask.startListener = new DownloadStartListener() {
                @Override
                public final void onStart() {
                    activity.downloadProgressBar.setIndeterminate(false);
                    activity.okButton.setEnabled(true);
                    activity.okButton.setText(activity.getString(R.string.dialog_pause));
                    activity.cancelButton.setEnabled(true);
                }
            };
            downloadTask.pauseListener = new DownloadResumeListener() {
                @Override
                public final void onPause() {
                    activity.okButton.setText(activity.getString(R.string.dialog_resume));
                }
            };
            downloadTask.cancelListener = new DownloadCancelListener() {
                @Override
                public final void onCancel() {
                    activity.okButton.setText(activity.getString(R.string.dialog_start));
                    activity.downloadProgressBar.setProgress(0);
                    activity.downloadingHeadText.setText(activity.getString(R.string.downloading));
                    activity.downloadId = 0;
                    activity.downloadProgressBar.setIndeterminate(false);
                }
            };
            downloadTask.progressListener = new DownloadListener2() {
                @Override
                public final void onProgress(DownloadProgress downloadProgress) {
                    AppCompatButton playButton = PremiumMoviesM3u.playButton;
                    // Sizes are compared in whole MiB using integer division by 1048576. A
                    // 1,500,000,000-byte file is 1430 MiB; with 1,000,000,000 bytes free (953 MiB)
                    // the download is cancelled, a toast is shown and the progress update is
                    // skipped.
                    if (downloadProgress.totalBytes / 1048576 > MovieDownloadClickListener.this.activity.freeSpace / 1048576) {
                        DownloadManager.cancel(MovieDownloadClickListener.this.activity.downloadId);
                        Toast.makeText(MovieDownloadClickListener.this.activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The percentage is computed in long arithmetic before the cast: 262,144,000
                    // of 1,048,576,000 bytes gives 26,214,400,000 / 1,048,576,000 = 25.
                    activity.downloadProgressBar.setProgress((int) ((downloadProgress.currentBytes * 100) / downloadProgress.totalBytes));
                    StringBuilder sb = new StringBuilder();
                    sb.append(MovieDownloadClickListener.this.activity.getString(R.string.dialog_downloading));
                    // sb, seeded with the downloading label, is handed to
                    // AppHelpers.appendProgressLine together with both byte counts and
                    // downloadingHeadText.
                    AppHelpers.appendProgressLine(downloadProgress.currentBytes, downloadProgress.totalBytes, sb, activity.downloadingHeadText);
                    activity.downloadProgressBar.setIndeterminate(false);
                }
            };
            // start() returns the id stored in activity.downloadId; the DownloadListener passed
            // here handles completion and error.
            this.activity.downloadId = downloadTask.start(new DownloadListener() {
                @Override
                public final void onDownloadComplete() {
                    String complete_msg = "Download Completed....";
                    activity.okButton.setEnabled(false);
                    activity.okButton.setText(activity.getString(R.string.download_completed));
                    String name = activity.selectedChannel.getName();
                    String duration = activity.selectedMovie.getInfo().getDuration();
                    String movieRating = activity.selectedChannel.getMovieRating();
                    String plot = activity.selectedMovie.getInfo().getPlot();
                    // The first entry of activity.pendingNames is stored with the download. The
                    // release date falls back to N/A when empty, and N/A is also passed as the
                    // sixth argument.
                    String string = activity.pendingNames.get(0);
                    String str = "N/A";
                    String string2 = new StringBuilder()
                            .append(activity.downloadPath).append("/")
                            .append(MovieDownloadClickListener.this.tmdbId)
                            .toString();
                    String str5 = str;
                    if (!activity.selectedMovie.getInfo().getReleasedate().isEmpty()) {
                        str5 = activity.selectedMovie.getInfo().getReleasedate();
                    }
                    // insertDownload's boolean result picks the toast: false shows Unable to
                    // Insert Download, true keeps Download Completed.
                    if (true != new DownloadDatabase(activity).insertDownload(name, duration, movieRating, plot, string, str, string2, str5)) {
                        complete_msg = "Unable to Insert Download";
                    }
                    Toast.makeText(activity, complete_msg, Toast.LENGTH_LONG).show();
                }

                @Override
                public final void onError(DownloadError downloadError) {
                    String error_msg = "some_error_occurred";
                    // On error the UI returns to its start state: start label, cleared heading,
                    // progress 0, OK re-enabled, and downloadId reset to 0.
                    activity.okButton.setText(activity.getString(R.string.dialog_start));
                    Toast.makeText(activity, error_msg, Toast.LENGTH_SHORT).show();
                    activity.downloadingHeadText.setText("");
                    activity.downloadProgressBar.setProgress(0);
                    activity.downloadId = 0;
                    activity.downloadProgressBar.setIndeterminate(false);
                    activity.okButton.setEnabled(true);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public MovieDownloadClickListener(
            PremiumMoviesM3u activity,
            String streamId,
            String tmdbID) {

        this.activity = activity;
        this.streamId = streamId;
        this.tmdbId = tmdbID;
    }
}

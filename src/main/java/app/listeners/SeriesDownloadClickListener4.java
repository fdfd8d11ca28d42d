/*
 * Click handler for an episode's download button, which uses the activity's downloadId to track
 * one download. A running download is paused, a paused one is resumed, and otherwise a new
 * DownloadTask is built and started. Its listeners update button1, button2, progressBar and
 * textView on start, pause, cancel and progress. The id from start() is stored in downloadId, and
 * cancel or error reset it to 0 so the next click starts over. On completion the episode's details
 * are written to DownloadDatabase.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.download.DownloadManager;
import app.log.AppHelpers;
import app.storage.DownloadDatabase;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;
import app.download.DownloadCancelListener;
import app.download.DownloadError;
import app.download.DownloadListener;
import app.download.DownloadListener2;
import app.download.DownloadProgress;
import app.download.DownloadRequest;
import app.download.DownloadResumeListener;
import app.download.DownloadStartListener;
import app.download.DownloadTask;

public final class SeriesDownloadClickListener4 implements View.OnClickListener {

    public final SeriesNormalDetailsM3u activity;

    public final String streamUrl;

    public final String fileName;

    public final String episodeTitle;

    public final int episodeIndex;

    public SeriesDownloadClickListener4(SeriesNormalDetailsM3u seriesNormalDetailsM3u, String str, String str2, String str3, int i) {
        this.activity = seriesNormalDetailsM3u;
        this.streamUrl = str;
        this.fileName = str2;
        this.episodeTitle = str3;
        this.episodeIndex = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // status 2: running, so pause
            if (2 == DownloadManager.getStatus(this.activity.downloadId)) {
                DownloadManager.pause(this.activity.downloadId);
                return;
            }
            // The button is disabled and the bar set indeterminate before the resume check, so
            // both a resume and a new start show a busy state until a task listener re-enables the
            // button.
            this.activity.button1.setEnabled(false);
            this.activity.progressBar.setIndeterminate(true);
            // status 3: paused, so resume
            if (3 == DownloadManager.getStatus(this.activity.downloadId)) {
                DownloadManager.resume(this.activity.downloadId);
                return;
            }
            SeriesNormalDetailsM3u seriesNormalDetailsM3u = this.activity;
            // The download is placed under the series name with fileName, and the same pair forms
            // the "series/file" path saved to the database on completion.
            DownloadRequest request = new DownloadRequest(this.streamUrl, seriesNormalDetailsM3u.seriesName, this.fileName);
            DownloadTask downloadTask = new DownloadTask(request);
            downloadTask.startListener = new DownloadStartListener() {
                @Override
                public final void onStart() {
                    activity.progressBar.setIndeterminate(false);
                    activity.button1.setEnabled(true);
                    activity.button1.setText(activity.getString(R.string.dialog_pause));
                    activity.button2.setEnabled(true);
                }
            };
            downloadTask.pauseListener = new DownloadResumeListener() {
                @Override
                public final void onPause() {
                    activity.button1.setText(activity.getString(R.string.dialog_resume));
                }
            };
            downloadTask.cancelListener = new DownloadCancelListener() {
                @Override
                public final void onCancel() {
                    activity.button1.setText(activity.getString(R.string.dialog_start));
                    activity.progressBar.setProgress(0);
                    activity.textView.setText(activity.getString(R.string.downloading));
                    activity.downloadId = 0;
                    activity.progressBar.setIndeterminate(false);
                }
            };
            // Each progress event can cancel the download. totalBytes and activity.lastUpdate are
            // compared in whole MiB by integer division by 1048576. For example, 1610612736 bytes
            // is 1536 MiB, which exceeds a lastUpdate of 1073741824 (1024 MiB), so the download is
            // cancelled with the low-space toast.
            downloadTask.progressListener = new DownloadListener2() {
                @Override
                public final void onProgress(DownloadProgress downloadProgress) {
                    long totalBytes = downloadProgress.totalBytes;
                    if (totalBytes / 1048576L > activity.lastUpdate / 1048576L) {
                        DownloadManager.cancel(activity.downloadId);
                        Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The percentage is computed in long arithmetic before the int cast; for
                    // example, 52428800 of 209715200 bytes gives 5242880000/209715200 = 25.
                    activity.progressBar.setProgress((int) ((downloadProgress.currentBytes * 100L) / downloadProgress.totalBytes));
                    TextView textView = activity.textView;
                    StringBuilder sb = new StringBuilder();
                    sb.append(activity.getString(R.string.dialog_downloading));
                    AppHelpers.appendProgressLine(downloadProgress.currentBytes, downloadProgress.totalBytes, sb, textView);
                    activity.progressBar.setIndeterminate(false);
                }
            };
            // downloadId is set from start()'s return value, so the status checks at the top see
            // this task on the next click.
            seriesNormalDetailsM3u.downloadId = downloadTask.start(new DownloadListener() {
                @Override
                public final void onDownloadComplete() {
                    activity.button1.setEnabled(false);
                    activity.button1.setText(activity.getString(R.string.download_completed));
                    // Details come from activity.episodes at episodeIndex when the download
                    // completes; an empty release date becomes "N/A", and several other columns
                    // are fixed to "N/A". The toast reports whether insertDownload returned true.
                    if (new DownloadDatabase(activity).insertDownload(episodeTitle, activity.episodes.get(episodeIndex).getDuration(), "N/A", activity.episodes.get(episodeIndex).getPlot(), activity.episodes.get(episodeIndex).getCover(), "N/A", activity.seriesName + "/" + fileName, activity.episodes.get(episodeIndex).getReleaseDate().isEmpty() ? "N/A" : activity.episodes.get(episodeIndex).getReleaseDate())) {
                        Toast.makeText(activity, "Download Completed....", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public final void onError(DownloadError downloadError) {
                    // Resets the same state as cancel, except that the text is cleared rather than
                    // set to the downloading label, and button1 is re-enabled.
                    activity.button1.setText(activity.getString(R.string.dialog_start));
                    Toast.makeText(activity, "some_error_occurred", Toast.LENGTH_SHORT).show();
                    activity.textView.setText("");
                    activity.progressBar.setProgress(0);
                    activity.downloadId = 0;
                    activity.progressBar.setIndeterminate(false);
                    activity.button1.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

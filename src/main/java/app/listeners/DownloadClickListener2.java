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

import app.log.AppHelpers;
import app.storage.DownloadDatabase;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;

/**
 * One click on the first button resumes, pauses or starts a download, depending on the status of
 * the task at stalker.pendingIndex.
 */
public final class DownloadClickListener2 implements View.OnClickListener {
    public final SeriesNormalDetailsStalker stalker;
    public final String streamUrl;
    public final String fileName;
    public final String title;
    public final String imageUrl;
    public final String description;

    public DownloadClickListener2(SeriesNormalDetailsStalker stalker,
                                  String streamUrl,
                                  String fileName,
                                  String title,
                                  String imageUrl,
                                  String description) {
        this.stalker = stalker;
        this.streamUrl = streamUrl;
        this.fileName = fileName;
        this.title = title;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    @Override
    public void onClick(View v) {
        try {
            int st = DownloadManager.getStatus(stalker.pendingIndex);
            // Status 2 (running) pauses, and this returns before the button is disabled.
            if (2 == st) {
                DownloadManager.pause(stalker.pendingIndex);
                return;
            }

            // The button and spinner change before the status-3 (paused) resume check, so a resume
            // also leaves the button disabled here.
            stalker.firstButton.setEnabled(false);
            stalker.progressBar.setIndeterminate(true);

            if (3 == DownloadManager.getStatus(stalker.pendingIndex)) {
                DownloadManager.resume(stalker.pendingIndex);
                return;
            }

            DownloadRequest req = new DownloadRequest(streamUrl, stalker.seriesId, fileName);
            DownloadTask task = new DownloadTask(req);
            task.startListener = new DownloadStartListener() {
                @Override
                public void onStart() {
                    stalker.progressBar.setIndeterminate(false);
                    stalker.firstButton.setEnabled(true);
                    stalker.firstButton.setText(stalker.getString(R.string.dialog_pause));
                    stalker.secondButton.setEnabled(true);
                }
            };

            task.pauseListener = new DownloadResumeListener() {
                @Override
                public void onPause() {
                    stalker.firstButton.setText(stalker.getString(R.string.dialog_resume));
                }
            };

            task.cancelListener = new DownloadCancelListener() {
                @Override
                public void onCancel() {
                    stalker.firstButton.setText(stalker.getString(R.string.dialog_start));
                    // Cancel resets the progress, the status text and pendingIndex to 0, and the
                    // next click starts a new task.
                    stalker.progressBar.setProgress(0);
                    stalker.statusText.setText(stalker.getString(R.string.downloading));
                    stalker.pendingIndex = 0;
                    stalker.progressBar.setIndeterminate(false);
                }
            };

            task.progressListener = new DownloadListener2() {
                @Override
                public void onProgress(DownloadProgress progress2) {
                    // sizes compared in whole megabytes; cancel when the file does not fit
                    long totalMb = progress2.totalBytes / 1048576L;
                    long freeMb = stalker.loadedTime / 1048576L;
                    if (totalMb > freeMb) {
                        DownloadManager.cancel(stalker.pendingIndex);
                        Toast.makeText(stalker, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The progress is a whole percent: 524288 of 1048576 bytes gives 50.
                        long ps = (progress2.currentBytes * 100) / progress2.totalBytes;
                        stalker.progressBar.setProgress((int) ps);
                        StringBuilder sb = new StringBuilder(stalker.getString(R.string.dialog_downloading));
                        AppHelpers.appendProgressLine(progress2.currentBytes, progress2.totalBytes, sb, stalker.statusText);
                        stalker.progressBar.setIndeterminate(false);
                    }
                }
            };

            // pendingIndex takes the index returned by enqueue, and the status checks and cancel
            // above read that index later.
            stalker.pendingIndex = task.start(new DownloadListener() {
                @Override
                public void onError(DownloadError error) {
                    stalker.firstButton.setText(stalker.getString(R.string.dialog_start));
                    Toast.makeText(stalker, "some_error_occurred", Toast.LENGTH_SHORT).show();
                    stalker.statusText.setText("");
                    stalker.progressBar.setProgress(0);
                    // On error the task state is reset the same way as on cancel, and the button
                    // is enabled again for a retry.
                    stalker.pendingIndex = 0;
                    stalker.progressBar.setIndeterminate(false);
                    stalker.firstButton.setEnabled(true);
                }

                @Override
                public void onDownloadComplete() {
                    // After completion the button stays disabled, so the same file can't be
                    // started again from this view.
                    stalker.firstButton.setEnabled(false);
                    stalker.firstButton.setText(stalker.getString(R.string.download_completed));
                    DownloadDatabase dd = new DownloadDatabase(stalker);
                    // The stored path joins seriesId and fileName with "/", for example
                    // "12/ep1.mp4".
                    if (!dd.insertDownload(title, "N/A", imageUrl, description, stalker.seriesDatum.getScreenshotUri(), stalker.seriesDatum.getAge(), stalker.seriesId + "/" + fileName, "N/A")) {
                        Toast.makeText(stalker, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(stalker, "Download Completed....", Toast.LENGTH_LONG).show();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Drives one episode download from the series season page through a single button. A click pauses
 * a running task, resumes a paused one, or starts a new task for url with seasonKey and path. The
 * task's listeners update the page's retry, cancel and progress views. The task id is kept in
 * page.pageIndex, which cancel and error reset to 0. On completion, the episode at index is
 * recorded in DownloadDatabase.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.log.AppHelpers;
import app.storage.DownloadDatabase;

import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;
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

public final class SeriesDownloadClickListener2 implements View.OnClickListener {

    public final series_season_page_formal_stalker activity;

    public final String url;

    public final String path;

    public final String title;

    /**
     * Position in page.episodes of the episode whose details are saved when the download
     * completes.
     */
    public final int index;

    public SeriesDownloadClickListener2(int index, series_season_page_formal_stalker activity, String url, String path, String title) {
        this.activity = activity;
        this.url = url;
        this.path = path;
        this.title = title;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        try {
            // pageIndex holds the running task id, or 0 when idle. State 2 calls pause and state 3
            // calls resume, and neither starts a new download.
            if (2 == DownloadManager.getStatus(activity.pageIndex)) {
                DownloadManager.pause(activity.pageIndex);
                return;
            }
            // These two lines run for both a resume and a new start, but not for a pause. The
            // button stays disabled until onStart enables it again.
            activity.retryButton.setEnabled(false);
            activity.progressBar.setIndeterminate(true);
            if (3 == DownloadManager.getStatus(activity.pageIndex)) {
                DownloadManager.resume(activity.pageIndex);
                return;
            }
            series_season_page_formal_stalker page = activity;
            String downloadUrl = url;
            String seasonKey = page.seasonKey;
            String path = this.path;
            // The request takes url, the page's seasonKey and path; onDownloadComplete records the
            // same seasonKey and path joined by a slash.
            DownloadRequest request = new DownloadRequest(downloadUrl, seasonKey, path);
            DownloadTask task = new DownloadTask(request);
            task.startListener = new DownloadStartListener() {
                @Override
                public final void onStart() {
                    activity.progressBar.setIndeterminate(false);
                    activity.retryButton.setEnabled(true);
                    series_season_page_formal_stalker page = activity;
                    // Once the task starts, the button reads pause and cancel becomes available.
                    page.retryButton.setText(page.getString(R.string.dialog_pause));
                    activity.cancelButton.setEnabled(true);
                }
            };
            task.pauseListener = new DownloadResumeListener() {
                @Override
                public final void onPause() {
                    series_season_page_formal_stalker page = activity;
                    page.retryButton.setText(page.getString(R.string.dialog_resume));
                }
            };
            task.cancelListener = new DownloadCancelListener() {
                @Override
                public final void onCancel() {
                    series_season_page_formal_stalker page = activity;
                    page.retryButton.setText(page.getString(R.string.dialog_start));
                    activity.progressBar.setProgress(0);
                    activity.statusText.setText(activity.getString(R.string.downloading));
                    // Cancel resets pageIndex to 0 along with the button label and progress bar.
                    activity.pageIndex = 0;
                    activity.progressBar.setIndeterminate(false);
                }
            };
            task.progressListener = new DownloadListener2() {
                @Override
                public final void onProgress(DownloadProgress progress) {
                    series_season_page_formal_stalker page = activity;
                    long total = progress.totalBytes;
                    // The check compares whole mebibytes, using integer division by 1048576. For
                    // example, 3,000,000 bytes counts as 2. A total above lastRequestTime calls cancel
                    // and shows the low-space toast.
                    if (total / 1048576 > page.lastRequestTime / 1048576) {
                        DownloadManager.cancel(page.pageIndex);
                        Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    long downloaded = progress.currentBytes;
                    long totalBytes = progress.totalBytes;
                    // Percent is downloaded times 100 divided by total, in whole numbers. For
                    // example, 5,000,000 of 20,000,000 bytes gives 25. A total of 0 or less shows
                    // 0.
                    long percent = totalBytes > 0 ? (downloaded * 100) / totalBytes : 0;
                    page.progressBar.setProgress((int) percent);
                    TextView statusView = activity.statusText;
                    StringBuilder stringBuilder = new StringBuilder().append(activity.getString(R.string.dialog_downloading));
                    AppHelpers.appendProgressLine(downloaded, totalBytes, stringBuilder, statusView);
                    activity.progressBar.setIndeterminate(false);
                }
            };
            int taskId = task.start(new DownloadListener() {
                @Override
                public final void onDownloadComplete() {
                    activity.retryButton.setEnabled(false);
                    series_season_page_formal_stalker page = activity;
                    page.retryButton.setText(page.getString(R.string.download_completed));
                    DownloadDatabase dd = new DownloadDatabase(page);

                    String val1 = title;
                    // The episode at index must still exist when the download completes. The
                    // record uses the series rating and age with the episode's duration, plot and
                    // cover.
                    String val2 = page.episodes.get(index).getDuration();
                    String val3 = page.selectedSeries.getRatingImdb();
                    String val4 = page.episodes.get(index).getPlot();
                    String val5 = page.episodes.get(index).getCover();
                    String val6 = page.selectedSeries.getAge();
                    String val7 = page.seasonKey + "/" + path;
                    String val8;
                    // An empty release date is saved as "N/A".
                    if (!page.episodes.get(index).getReleaseDate().isEmpty()) {
                        val8 = page.episodes.get(index).getReleaseDate();
                    } else {
                        val8 = "N/A";
                    }
                    // insertDownload returning false shows the error toast instead of the
                    // completion toast.
                    boolean inserted = dd.insertDownload(val1, val2, val3, val4, val5, val6, val7, val8);
                    if (!inserted) {
                        Toast.makeText(page, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(page, "Download Completed....", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public final void onError(DownloadError error) {
                    series_season_page_formal_stalker page = activity;
                    // An error resets the button to start, clears status and progress, sets
                    // pageIndex to 0 and enables the button again.
                    page.retryButton.setText(page.getString(R.string.dialog_start));
                    Toast.makeText(activity, "some_error_occurred", Toast.LENGTH_SHORT).show();
                    activity.statusText.setText("");
                    activity.progressBar.setProgress(0);
                    page.pageIndex = 0;
                    page.progressBar.setIndeterminate(false);
                    activity.retryButton.setEnabled(true);
                }
            });
            // The id returned by start is stored so later clicks and the listeners address this
            // task.
            page.pageIndex = taskId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Drives one episode download from a single button on the season page. A click pauses the download
 * in seasonPage.pendingIndex when DownloadManager.getStatus returns 2, and resumes it when the
 * status is 3. Otherwise it starts a new DownloadTask whose listeners update the page's buttons,
 * progress bar and label. The id from task.start is kept in pendingIndex for the next click and
 * reset to 0 on cancel or error.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.download.DownloadManager;
import app.log.AppHelpers;
import app.storage.DownloadDatabase;

import com.torrezo.client.R;
import com.torrezo.client.series_season_page_stalker;
import app.download.DownloadCancelListener;
import app.download.DownloadError;
import app.download.DownloadListener;
import app.download.DownloadListener2;
import app.download.DownloadProgress;
import app.download.DownloadRequest;
import app.download.DownloadResumeListener;
import app.download.DownloadStartListener;
import app.download.DownloadTask;

public final class SeasonDownloadClickListener2 implements View.OnClickListener {

    public final series_season_page_stalker seasonPage;
    public final String episodeUrl;
    public final String seriesId;
    public final String episodeTitle;
    public final int episodeIndex;

    public SeasonDownloadClickListener2(int episodeIndex, series_season_page_stalker seasonPage, String episodeUrl, String seriesId, String episodeTitle) {

        this.seasonPage = seasonPage;
        this.episodeUrl = episodeUrl;
        this.seriesId = seriesId;
        this.episodeTitle = episodeTitle;
        this.episodeIndex = episodeIndex;
    }

    @Override
    public void onClick(View v) {
        try {
            // The pause check runs before the button is disabled, so pausing leaves the buttons
            // and bar as they were.
            if (2 == DownloadManager.getStatus(seasonPage.pendingIndex)) {
                DownloadManager.pause(seasonPage.pendingIndex);
                return;
            }
            // The resume and new-download paths both disable the primary button and make the bar
            // indeterminate first. In this file, onStart and onError are what enable the button
            // again.
            seasonPage.primaryButton.setEnabled(false);
            seasonPage.loadingBar.setIndeterminate(true);
            if (3 == DownloadManager.getStatus(seasonPage.pendingIndex)) {

                DownloadManager.resume(seasonPage.pendingIndex);
                return;

            }

            // The request takes the episode URL, seasonPage.pendingTitle and seriesId. The same
            // title and id are joined with a slash when the finished download is recorded.
            DownloadRequest request = new DownloadRequest(episodeUrl, seasonPage.pendingTitle, seriesId);
            DownloadTask task = new DownloadTask(request);
            task.startListener = new DownloadStartListener() {
                @Override
                public void onStart() {
                    seasonPage.loadingBar.setIndeterminate(false);
                    seasonPage.primaryButton.setEnabled(true);
                    seasonPage.primaryButton.setText(seasonPage.getString(R.string.dialog_pause));
                    seasonPage.secondaryButton.setEnabled(true);
                }
            };
            task.pauseListener = new DownloadResumeListener() {
                @Override
                public void onPause() {
                    seasonPage.primaryButton.setText(seasonPage.getString(R.string.dialog_resume));
                }
            };
            // Cancel puts the page back to its start state: start label, empty bar, the
            // downloading text and pendingIndex 0.
            task.cancelListener = new DownloadCancelListener() {
                @Override
                public void onCancel() {
                    seasonPage.primaryButton.setText(seasonPage.getString(R.string.dialog_start));
                    seasonPage.loadingBar.setProgress(0);
                    seasonPage.pendingLabel.setText(seasonPage.getString(R.string.downloading));
                    seasonPage.pendingIndex = 0;
                    seasonPage.loadingBar.setIndeterminate(false);
                }
            };
            task.progressListener = new DownloadListener2() {
                @Override
                public void onProgress(DownloadProgress progress) {
                    // Sizes are compared in megabytes
                    long totalMegabytes = progress.totalBytes / 1048576L;
                    // Both sizes are truncated to whole megabytes before they are compared. A
                    // 2,000 MB total against a lastSeenTime of 1,000 MB cancels the download and
                    // shows the low-space toast, while 1.5 MB against 1.9 MB compares 1 with 1 and
                    // goes on. The check repeats on every progress event.
                    if (totalMegabytes > seasonPage.lastSeenTime / 1048576L) {
                        DownloadManager.cancel(seasonPage.pendingIndex);

                        Toast.makeText(seasonPage, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                    } else {

                        // Percent done uses long integer math and is truncated, so 30 MB of 120 MB
                        // gives 25.
                        long percentage = (progress.currentBytes * 100) / progress.totalBytes;

                        seasonPage.loadingBar.setProgress((int) percentage);
                        AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, new StringBuilder()
                                .append(seasonPage.getString(R.string.dialog_downloading)), seasonPage.pendingLabel);
                        seasonPage.loadingBar.setIndeterminate(false);

                    }
                }
            };

            // task.start takes the completion and error listener and returns the id that later
            // clicks pass to getStatus, pause and resume.
            seasonPage.pendingIndex = task.start(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    seasonPage.primaryButton.setEnabled(false);
                    seasonPage.primaryButton.setText(seasonPage.getString(R.string.download_completed));


                    DownloadDatabase db = new DownloadDatabase(seasonPage);

                    // Duration, plot, cover and release date come from the episode at
                    // episodeIndex, and rating and age come from selectedSeries. An empty release
                    // date is stored as "N/A", and a false return shows a failure toast.
                    boolean insertData = db.insertDownload(episodeTitle,
                            seasonPage.episodes.get(episodeIndex).getDuration(),
                            seasonPage.selectedSeries.getRatingImdb(),
                            seasonPage.episodes.get(episodeIndex).getPlot(),
                            seasonPage.episodes.get(episodeIndex).getCover(),
                            seasonPage.selectedSeries.getAge(),
                            seasonPage.pendingTitle + "/" + seriesId,
                            !seasonPage.episodes.get(episodeIndex).getReleaseDate().isEmpty() ? seasonPage.episodes.get(episodeIndex).getReleaseDate() : "N/A"
                    );
                    if (!insertData) {
                        Toast.makeText(seasonPage, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(seasonPage, "Download Completed....", Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onError(DownloadError error) {
                    // An error resets the page the way a cancel does. It also clears the label
                    // text and enables the button so another start is possible.
                    seasonPage.primaryButton.setText(seasonPage.getString(R.string.dialog_start));
                    Toast.makeText(seasonPage, "some_error_occurred", Toast.LENGTH_SHORT).show();
                    seasonPage.pendingLabel.setText("");
                    seasonPage.loadingBar.setProgress(0);
                    seasonPage.pendingIndex = 0;
                    seasonPage.loadingBar.setIndeterminate(false);
                    seasonPage.primaryButton.setEnabled(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

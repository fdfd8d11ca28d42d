/*
 * Retrofit callback that turns a link response into a season download on the series page. A
 * non-empty link, with "ffmpeg" removed, together with a usable second external files directory
 * leads to a download dialog whose views are stored on the page. The dialog's retry button gets a
 * listener for later clicks, and the status of the page's pageIndex id then decides between pause,
 * resume or a new DownloadTask, all of whose listeners share the page. Without a second directory,
 * a toast asks for external storage.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;

import java.io.File;

public final class DownloadLinkCallback implements Callback<GetLink> {
    /**
     * Page used as the Context and as shared state: seasonKey, lastRequestTime, the dialog views
     * and pageIndex are written on it here and handed to the listeners built below.
     */
    public final series_season_page_formal_stalker page;
    /**
     * Episode title appended after the series name and the 1-based season number to form the
     * display name and the file name.
     */
    public final String title;
    /**
     * Passed unchanged to the retry listener and to the completion callback.
     */
    public final int index;

    @Override
    public void onResponse(Call<GetLink> call, Response<GetLink> value) {
        // Only successful responses with a body go on; onFailure(...) is empty, so failures show nothing.
        if (value.isSuccessful() && value.body() != null) {
            // The emptiness test runs on the trimmed link, as taken below.
            if (!(((GetLink) value.body()).js.cmd.replaceAll("ffmpeg", "").trim().isEmpty())) {
                series_season_page_formal_stalker target = page;
                // replaceAll takes "ffmpeg" as a regular expression, which here matches only that
                // literal text; every occurrence is removed before trimming.
                String link = value.body().js.cmd.replaceAll("ffmpeg", "").trim();
                // Example: series "Show", selectedSeasonIndex 0 and title "E1" give "Show Season 1
                // E1".
                String name = page.selectedSeries.name + " Season " + (page.selectedSeasonIndex + 1) + " " + title;
                int index = DownloadLinkCallback.this.index;
                // ownCode stays 0 unless a second external directory exists, and only then is the
                // dialog built.
                int ownCode = 0;
                try {

                    // getExternalFilesDirs lists primary storage first and any secondary volumes
                    // after it; entries can be null when a volume is unavailable, hence the null
                    // checks.
                    File[] files = ContextCompat.getExternalFilesDirs(target, null);
                    if (files.length > 1 && files[0] != null && files[1] != null) {
                        // The second volume's path becomes the download folder, and its free bytes
                        // are stored in lastRequestTime.
                        target.seasonKey = files[1].getAbsolutePath();
                        target.lastRequestTime = files[1].getFreeSpace();
                        Log.e("path_is", target.seasonKey);
                        ownCode = 1;
                    }

                    if (ownCode != 0) {
                        // Slashes are replaced so the name stays a single file name: "A/B Season 1
                        // E1" becomes "A_B Season 1 E1.mp4".
                        String fileName = name.replace('/', '_') + ".mp4";
                        Dialog dialog = new Dialog(target, android.R.style.Theme_Dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.download_dialog);

                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            // If the transparent background cannot be set, the error is printed
                            // and the dialog is still shown.
                            e.printStackTrace();
                        }

                        // The page's view fields now point at this dialog's views, so code that
                        // reads them through the page afterwards acts on this dialog.
                        target.retryButton = (Button) dialog.findViewById(R.id.ok_button);
                        target.cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
                        target.statusText = (TextView) dialog.findViewById(R.id.downloading_head_tv);
                        target.progressBar = (ProgressBar) dialog.findViewById(R.id.progressBarOnes);
                        dialog.setCancelable(true);
                        dialog.show();
                        dialog.setOnDismissListener(new EmptyDismissListener3());
                        // initialize runs each time a link arrives, before getStatus is queried
                        // below.
                        DownloadManager.initialize();
                        // The retry button gets its listener before the status check, so later
                        // clicks go to SeriesDownloadClickListener2 whichever branch runs here.
                        target.retryButton.setOnClickListener(new SeriesDownloadClickListener2(index, target, link, fileName, name));

                        // Status 2 from getStatus leads to pause and status 3 leads to resume; any other value
                        // starts a new task.
                        if (2 == DownloadManager.getStatus(target.pageIndex)) {
                            DownloadManager.pause(target.pageIndex);
                        } else {
                            target.retryButton.setEnabled(false);
                            target.progressBar.setIndeterminate(true);
                            if (3 == DownloadManager.getStatus(target.pageIndex)) {
                                DownloadManager.resume(target.pageIndex);
                            } else {
                                DownloadRequest downloadRequest = new DownloadRequest(link, target.seasonKey, fileName);
                                DownloadTask downloadTask = new DownloadTask(downloadRequest);
                                // DownloadProgressListener4 serves as both start and progress
                                // listener, as two separate instances holding the same page.
                                downloadTask.startListener = new DownloadProgressListener4(target);
                                downloadTask.pauseListener = new SeasonResumeCallback(target);
                                downloadTask.cancelListener = new ProgressCancelListener2(target);
                                downloadTask.progressListener = new DownloadProgressListener4(target);
                                // The id returned by start replaces pageIndex, and later clicks query
                                // status through that id.
                                target.pageIndex = downloadTask.start(new SeriesSeasonDownloadCallback(index, target, name, fileName));
                                // The cancel button gets a listener only in the new-task branch;
                                // after a pause or resume no cancel listener is set here.
                                target.cancelButton.setOnClickListener(new DialogCloseClickListener2(target, dialog));
                            }
                        }
                    } else {
                        // Shown when there is no second external files directory or when either of
                        // the first two entries is null.
                        Toast.makeText(target, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // The exception is printed and the response is otherwise dropped, with no
                    // toast.
                    e.printStackTrace();
                }

            } else {
                // Shown when the link is empty once "ffmpeg" is removed and whitespace is trimmed.
                Toast.makeText(page, "Link Empty", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<GetLink> call, Throwable throwable) {
    }


    public DownloadLinkCallback(int index, series_season_page_formal_stalker page,
                                String title) {
        this.page = page;
        this.title = title;
        this.index = index;
    }
}

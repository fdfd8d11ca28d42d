/*
 * Retrofit callback for a GetLink request made from series_season_page_stalker. On a successful,
 * non-empty reply it strips "ffmpeg" from js.cmd to get the URL and picks the second external
 * files directory as the target. It then opens the download dialog, stores its views on the
 * activity, and pauses, resumes or starts a task depending on the status of the task at
 * pendingIndex. Start, pause, cancel, progress and completion go to listener classes that receive
 * the activity. A failed call does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.Window;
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
import com.torrezo.client.series_season_page_stalker;

import java.io.File;
import java.util.Objects;

final public class DownloadLinkCallback2 implements Callback<GetLink> {
    public final series_season_page_stalker activity;
    /**
     * The episode title is appended last to the file name.
     */
    public final String episodeTitle;
    /**
     * The position is handed on to the OK-button listener and to the completion listener.
     */
    public final int position;

    public DownloadLinkCallback2(int position, series_season_page_stalker activity, String episodeTitle) {
        this.activity = activity;
        this.episodeTitle = episodeTitle;
        this.position = position;
    }


    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        // An unsuccessful response or an empty body ends here with no toast.
        if (response.isSuccessful() && response.body() != null) {
            // replaceAll removes every "ffmpeg" and trim drops the spaces. For example, "ffmpeg X"
            // becomes "X". A cmd holding only those parts falls through to the "Link Empty" toast.
            if (!response.body().js.cmd.replaceAll("ffmpeg", "").trim().isEmpty()) {
                series_season_page_stalker seriesSeasonPageStalker = this.activity;
                String cmd = response.body().js.cmd;
                String url = cmd.replaceAll("ffmpeg", "").trim();
                // selectedSeason is zero-based, hence the + 1. For example, series "Show",
                // selectedSeason 0 and episode "Ep 3" give "Show Season 1 Ep 3".
                final String fileName = activity.selectedSeries.name + " Season " + (activity.selectedSeason + 1) + " " + episodeTitle;
                final int position = this.position;
                try {
                    boolean isSuccess = false;
                    // getExternalFilesDirs lists primary storage first, then secondary volumes,
                    // with null for any that are unavailable. Index 1 is used, so a second mounted
                    // volume is required.
                    File[] externalCacheDirs = ContextCompat.getExternalFilesDirs(seriesSeasonPageStalker, null);
                    if (externalCacheDirs.length > 1 && externalCacheDirs[0] != null && externalCacheDirs[1] != null) {
                        File absoluteFile = externalCacheDirs[1];
                        seriesSeasonPageStalker.pendingTitle = absoluteFile.getAbsolutePath();

                    // The free byte count of the chosen volume is stored in lastSeenTime.
                    seriesSeasonPageStalker.lastSeenTime = externalCacheDirs[1].getFreeSpace();

                        Log.e("path_is", seriesSeasonPageStalker.pendingTitle);
                        isSuccess = true;
                    }
                    if (isSuccess) {
                        // Slashes become underscores so the name holds no path separators, and
                        // ".mp4" is always appended. For example, "A/B" becomes "A_B.mp4".
                        String str = fileName.replace('/', '_') + ".mp4";

                        final Dialog dialog = new Dialog(seriesSeasonPageStalker, android.R.style.Theme_Dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.download_dialog);

                        // If the transparent background fails, the error is printed and the dialog
                        // still opens.
                        try {
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The dialog views are kept on the activity so the download listeners can
                        // update them.
                        seriesSeasonPageStalker.primaryButton = dialog.findViewById(R.id.ok_button);
                        seriesSeasonPageStalker.secondaryButton = dialog.findViewById(R.id.cancel_button);
                        seriesSeasonPageStalker.pendingLabel = dialog.findViewById(R.id.downloading_head_tv);
                        seriesSeasonPageStalker.loadingBar = dialog.findViewById(R.id.progressBarOnes);

                        dialog.setCancelable(true);
                        dialog.show();

                        dialog.setOnDismissListener(new NoOpDismissListener22());
                        // The manager is initialized before any getStatus, pause or resume call.
                        DownloadManager.initialize();

                        SeasonDownloadClickListener2 seasonDownloadClickListener2 = new SeasonDownloadClickListener2(position, seriesSeasonPageStalker, url, str, fileName);
                        seriesSeasonPageStalker.primaryButton.setOnClickListener(seasonDownloadClickListener2);

                        // When the task at pendingIndex has status 2, the code calls pause and
                        // returns before the button is disabled, so the cancel button is not wired
                        // on this path.
                        if (2 == DownloadManager.getStatus(seriesSeasonPageStalker.pendingIndex)) {
                            DownloadManager.pause(seriesSeasonPageStalker.pendingIndex);
                            return;
                        }
                        // The OK button is disabled and the bar set to indeterminate before a
                        // resume or a new start.
                        seriesSeasonPageStalker.primaryButton.setEnabled(false);

                        seriesSeasonPageStalker.loadingBar.setIndeterminate(true);

                        // Status 3 resumes the existing task instead of creating a new one.
                        if (3 == DownloadManager.getStatus(seriesSeasonPageStalker.pendingIndex)) {
                            DownloadManager.resume(seriesSeasonPageStalker.pendingIndex);
                            return;
                        }

                        // The request saves str into the directory path held in pendingTitle.
                        final DownloadRequest downloadRequest = new DownloadRequest(url, seriesSeasonPageStalker.pendingTitle, str);
                        DownloadTask downloadTask = new DownloadTask(downloadRequest);
                        // DownloadProgressCallback serves both as start and progress listener, as
                        // two separate instances.
                        downloadTask.startListener = new DownloadProgressCallback(seriesSeasonPageStalker);
                        downloadTask.pauseListener = new ResumeLabelCallback(seriesSeasonPageStalker);
                        downloadTask.cancelListener = new ProgressCancelListener4(seriesSeasonPageStalker);
                        downloadTask.progressListener = new DownloadProgressCallback(seriesSeasonPageStalker);
                        // The id returned by start is kept in pendingIndex, and the status checks
                        // above read it on the next reply.
                        seriesSeasonPageStalker.pendingIndex = downloadTask.start(new DownloadCompleteListener(position, seriesSeasonPageStalker, fileName, str));
                        // The cancel button is wired only after a new task has started.
                        seriesSeasonPageStalker.secondaryButton.setOnClickListener(new SeasonPageDismissClickListener(seriesSeasonPageStalker, dialog));

                    }else
                        Toast.makeText(seriesSeasonPageStalker, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
                } catch (Exception e2) {
                    // Errors from storage lookup, dialog setup or the download calls are printed
                    // and swallowed.
                    e2.printStackTrace();
                }
                return;
            }
            Toast.makeText(activity, "Link Empty", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A network failure gives the user no feedback.
     */
    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) {
    }
}

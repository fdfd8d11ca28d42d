/*
 * Starts, pauses or resumes the download of one episode from the series season screen. A click
 * builds the episode URL from PortalUtils values and the episode's id and extension. It then needs
 * a second external files directory and shows a download dialog. The dialog's buttons, status view
 * and progress bar are stored on the activity so the download listeners can update them. The
 * activity's pendingIndex holds the id of the current download task and decides whether a click
 * pauses it, resumes it or starts a new DownloadTask.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;

import app.settings.PortalUtils;
import com.torrezo.client.R;
import com.torrezo.client.series_season_formal_activity;

import java.io.File;

public final class EpisodeDownloadClickListener2 implements View.OnClickListener {
    public final series_season_formal_activity activity;
    public final Dialog dialog;
    public final int index;

    public EpisodeDownloadClickListener2(int index, Dialog dialog, series_season_formal_activity activity) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The caller's dialog is closed first so the download dialog takes its place.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        final String url = PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + activity.episodeList.get(index).getId() + "." + activity.episodeList.get(index).getContainer_extension();
        // Season and episode numbers are shown 1-based: selectedSeasonIndex 0 and index 2 give
        // "Season 1 Episode 3".
        final String fileName = activity.series.getName() + " Season " + (activity.selectedSeasonIndex + 1) + " Episode " + (index + 1);
        final series_season_formal_activity activity = this.activity;
        final int index = this.index;
        try {
            boolean exists = false;
            File[] files = ContextCompat.getExternalFilesDirs(activity, null);
            // Downloads go only to the second entry of getExternalFilesDirs. With a single entry
            // or a null entry, the user gets the attach-storage toast. pendingTime receives that
            // directory's free space in bytes.
            if (files.length > 1 && files[0] != null && files[1] != null) {
                exists = true;
                activity.pendingValue = files[1].getAbsolutePath();
                activity.pendingTime = files[1].getFreeSpace();
                Log.e("path_is", activity.pendingValue);
            }
            if (exists) {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.download_dialog);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The file name is the episode title with the URL's last path segment appended:
                // "Show Season 1 Episode 3" and a URL ending "/123.mp4" give "Show Season 1
                // Episode 3123.mp4".
                final String updateFilePathName = fileName + Uri.parse(url).getLastPathSegment();
                // These views are kept on the activity so the listeners created below can update
                // this dialog.
                activity.primaryButton = (Button) dialog.findViewById(R.id.ok_button);
                activity.secondaryButton = (Button) dialog.findViewById(R.id.cancel_button);
                activity.statusView = dialog.findViewById(R.id.downloading_head_tv);
                activity.loadingBar = (ProgressBar) dialog.findViewById(R.id.progressBarOnes);
                dialog.setCancelable(true);
                dialog.show();
                dialog.setOnDismissListener(new DismissIgnoreListener());
                // DownloadManager is initialized before getStatus, pause, resume or start is
                // called below.
                DownloadManager.initialize();
                activity.primaryButton.setOnClickListener(new SeriesDownloadClickListener(activity, url, fileName, updateFilePathName, index));
                // Only the status of pendingIndex is checked. 2 pauses that download, 3 resumes it
                // and returns, and any other value enqueues a new one.
                if (2 == DownloadManager.getStatus(activity.pendingIndex)) {
                    DownloadManager.pause(activity.pendingIndex);
                } else {
                    // The button is disabled and the bar made indeterminate before the status-3
                    // check, so a resume leaves them in this state too.
                    activity.primaryButton.setEnabled(false);
                    activity.loadingBar.setIndeterminate(true);
                    if (3 == DownloadManager.getStatus(activity.pendingIndex)) {
                        DownloadManager.resume(activity.pendingIndex);
                        return;
                    }
                    // A new task writes into the directory chosen above, and its start, pause,
                    // cancel and progress callbacks all update the activity. The id returned by
                    // start replaces pendingIndex, so the next click finds this download.
                    DownloadRequest downloadRequest = new DownloadRequest(url, activity.pendingValue, updateFilePathName);
                    DownloadTask downloadTask = new DownloadTask(downloadRequest);
                    downloadTask.startListener = new DownloadProgressListener3(activity);
                    downloadTask.pauseListener = new ResumeTextCallback2(activity);
                    downloadTask.cancelListener = new SeasonInfoCallback(activity);
                    downloadTask.progressListener = new DownloadProgressListener3(activity);
                    activity.pendingIndex = downloadTask.start(new SeriesDownloadListener(index, activity, fileName, updateFilePathName));
                    // The cancel button gets this listener only for a new download; the pause and
                    // resume paths leave it unset.
                    activity.secondaryButton.setOnClickListener(new DismissFormalDialogListener(activity, dialog));
                }
            } else {
                Toast.makeText(activity, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e2) {
            // Any exception is only printed, and the user sees no message.
            e2.printStackTrace();
        }
    }
}

/*
 * Handles a click on one episode of the activity's series. It dismisses the episode dialog, builds
 * the stream URL and a "<series> Season N Episode M" label, and then acts only if a second
 * external storage volume is present. In that case the volume's path and free bytes are stored on
 * the activity, a progress dialog is created and its views are handed to the activity, and the
 * activity's downloadId decides between pause, resume and a new DownloadTask. Every listener on
 * that task is built around the same activity.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;

import app.settings.PortalUtils;

import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;

import java.io.File;

public final class EpisodeDownloadClickListener implements android.view.View.OnClickListener {
    public final SeriesNormalDetailsM3u activity;
    public final Dialog dialog;
    /**
     * Zero-based position in activity.episodes. Plus one, it is the episode number shown in the
     * label.
     */
    public final int episodeIndex;

    public EpisodeDownloadClickListener(int episodeIndex, Dialog dialog, SeriesNormalDetailsM3u activity) {
        this.activity = activity;
        this.dialog = dialog;
        this.episodeIndex = episodeIndex;
    }

    @Override
    public final void onClick(View clickedView) {
        // The episode dialog is closed first, so it is gone whether or not a download starts.
        if (this.dialog.isShowing())
            this.dialog.dismiss();
        // URL shape is stalkerDeviceId + "series/" + portalUserId + "/" + stalkerSerial + "/" +
        // episode id + "." + extension. For example, id 812 with extension mkv ends in "/812.mkv".
        StringBuilder stringBuilder1 = new StringBuilder();
        stringBuilder1.append(PortalUtils.stalkerDeviceId);
        stringBuilder1.append("series/");
        stringBuilder1.append(PortalUtils.portalUserId);
        stringBuilder1.append("/");
        stringBuilder1.append(PortalUtils.stalkerSerial);
        stringBuilder1.append("/");
        stringBuilder1.append(this.activity.episodes.get(this.episodeIndex).getId());
        stringBuilder1.append(".");
        stringBuilder1.append(this.activity.episodes.get(this.episodeIndex).getContainer_extension());
        String downloadUrl = stringBuilder1.toString();
        // Season and episode are shown 1-based. seasonIndex 0 and episodeIndex 2 give "Name Season
        // 1 Episode 3".
        StringBuilder stringBuilder3 = new StringBuilder();
        stringBuilder3.append(this.activity.series.getName());
        stringBuilder3.append(" Season ");
        stringBuilder3.append(this.activity.seasonIndex + 1);
        stringBuilder3.append(" Episode ");
        stringBuilder3.append(this.episodeIndex + 1);
        String str1 = stringBuilder3.toString();
        SeriesNormalDetailsM3u seriesNormalDetailsM3u = this.activity;
        int n = this.episodeIndex;
        seriesNormalDetailsM3u.getClass();

        try {
            boolean v;
            // A second external files dir means removable storage is attached
            File[] arrayOfFile = ContextCompat.getExternalFilesDirs(seriesNormalDetailsM3u, null);
            // Both of the first two entries must be non-null. ContextCompat reports an unavailable
            // volume as a null entry, so the download is refused in that case.
            if (arrayOfFile.length > 1 && arrayOfFile[0] != null && arrayOfFile[1] != null) {
                // Stores the removable volume's app directory and its free bytes on the activity.
                // The directory becomes the download path below.
                seriesNormalDetailsM3u.seriesName = arrayOfFile[1].getAbsolutePath();
                seriesNormalDetailsM3u.lastUpdate = arrayOfFile[1].getFreeSpace();
                Log.e("path_is", seriesNormalDetailsM3u.seriesName);
                v = true;
            } else {
                v = false;
            }
            // v is true only when the removable-volume check above succeeded.
            if (v) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str1);
                // The file name is the label followed directly by the URL's last segment, with no
                // separator. For example, "Name Season 1 Episode 3" and "812.mkv" give "Name
                // Season 1 Episode 3812.mkv".
                stringBuilder.append(Uri.parse(downloadUrl).getLastPathSegment());
                String str = stringBuilder.toString();
                Dialog dialog = new Dialog(seriesNormalDetailsM3u, android.R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.download_dialog);

                try {
                    // A failure to set the transparent background is only printed, so the dialog
                    // still opens.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // The activity keeps the dialog's buttons, head text and progress bar so the
                // listeners built from the activity can update them.
                seriesNormalDetailsM3u.button1 = (Button) dialog.findViewById(R.id.ok_button);
                seriesNormalDetailsM3u.button2 = (Button) dialog.findViewById(R.id.cancel_button);
                seriesNormalDetailsM3u.textView = (TextView) dialog.findViewById(R.id.downloading_head_tv);
                seriesNormalDetailsM3u.progressBar = (ProgressBar) dialog.findViewById(R.id.progressBarOnes);
                dialog.setCancelable(true);
                dialog.show();
                dialog.setOnDismissListener(new EmptyDismissListener4());
                // Initialized before any getStatus, pause, resume or start call below.
                DownloadManager.initialize();
                // The OK button gets a SeriesDownloadClickListener4 with the same URL, file name,
                // label and episode index, so later presses go through that listener.
                seriesNormalDetailsM3u.button1.setOnClickListener(new SeriesDownloadClickListener4(seriesNormalDetailsM3u, downloadUrl, str, str1, n));
                // Status 2: running, status 3: paused
                if (2 == DownloadManager.getStatus(seriesNormalDetailsM3u.downloadId)) {
                    DownloadManager.pause(seriesNormalDetailsM3u.downloadId);
                } else {
                    // On resume or a fresh start the OK button is disabled and the bar made
                    // indeterminate until the task's listeners update them.
                    seriesNormalDetailsM3u.button1.setEnabled(false);
                    seriesNormalDetailsM3u.progressBar.setIndeterminate(true);
                    if (3 == DownloadManager.getStatus(seriesNormalDetailsM3u.downloadId)) {
                        DownloadManager.resume(seriesNormalDetailsM3u.downloadId);
                    } else {
                        // The directory found on removable storage is used as the target folder.
                        String downloadPath = seriesNormalDetailsM3u.seriesName;
                        DownloadRequest downloadRequest = new DownloadRequest(downloadUrl, downloadPath, str);
                        DownloadTask downloadTask = new DownloadTask(downloadRequest);
                        // DownloadProgressListener is attached both as the start listener and as
                        // the progress listener.
                        downloadTask.startListener = new DownloadProgressListener(seriesNormalDetailsM3u);
                        downloadTask.pauseListener = new ResumeDialogListener(seriesNormalDetailsM3u);
                        downloadTask.cancelListener = new SeriesDetailsExitListener(seriesNormalDetailsM3u);
                        downloadTask.progressListener = new DownloadProgressListener(seriesNormalDetailsM3u);
                        // The id returned by start is what the status checks read on the next
                        // click.
                        seriesNormalDetailsM3u.downloadId = downloadTask.start(new DownloadCallback4(n, seriesNormalDetailsM3u, str1, str));
                        // The cancel button is tied to both the activity and this progress dialog.
                        seriesNormalDetailsM3u.button2.setOnClickListener(new DialogCloseClickListener(seriesNormalDetailsM3u, dialog));
                    }
                }
            } else {
                // Shown when fewer than two external directories exist or either of the first two
                // is null.
                Toast.makeText(seriesNormalDetailsM3u, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception exception) {
            // Any exception from the storage check or dialog setup is only printed, with no
            // message to the user.
            exception.printStackTrace();
        }
    }
}

/*
 * Click handler in NormalMoviesM3u that downloads the selected movie. It builds the URL from
 * PortalUtils fields and the channel's stream id and container extension, and requires a second
 * external files directory. It then opens the download dialog, stores its views on the activity,
 * and pauses, resumes or starts a task based on the status of the task at lastPosition. The dialog
 * given to the constructor is dismissed after the try block, also when an exception was caught.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;

import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;
import app.settings.PortalUtils;

import java.io.File;
import java.util.Objects;

public final class MovieDownloadClickListener2 implements View.OnClickListener {

    public final NormalMoviesM3u activity;
    public final Dialog dialog;

    public MovieDownloadClickListener2(NormalMoviesM3u activity, Dialog downloadDialog) {
        this.activity = activity;
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(View v) {
        // The URL is built as deviceId + "movie/" + userId + "/" + serial + "/" + streamId + "." +
        // extension. For example, stream 77 with extension mkv ends in "/77.mkv".
        final String url = PortalUtils.stalkerDeviceId + "movie" + "/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + this.activity.selectedChannel.getStreamId() + "." + this.activity.selectedChannel.getContainer_extension();
        final String name = this.activity.selectedChannel.getName();

        NormalMoviesM3u m3u = this.activity;
        boolean pathExists = false;

        try {
            // Index 1 of getExternalFilesDirs is a secondary volume, so both entries must be
            // non-null before it is used.
            File[] externalCacheDirs = ContextCompat.getExternalFilesDirs(m3u, null);
            if (externalCacheDirs.length > 1 && externalCacheDirs[0] != null && externalCacheDirs[1] != null) {
                m3u.pendingTitle = externalCacheDirs[1].getAbsolutePath();
                // The free bytes of that volume go into lastKeyTime.
                m3u.lastKeyTime = externalCacheDirs[1].getFreeSpace();
                Log.e("path_is", m3u.pendingTitle);
                pathExists = true;
            }

            if (pathExists) {
                // The name and the last URL segment are joined with no separator. For example,
                // "Film" and "77.mkv" give "Film77.mkv".
                final String fileName = name + Uri.parse(url).getLastPathSegment();
                Dialog getConfirmationDialog = new Dialog(m3u, android.R.style.Theme_Dialog);
                getConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                getConfirmationDialog.setContentView(R.layout.download_dialog);
                try {
                    // A failure here is printed and the dialog is shown anyway.
                    Objects.requireNonNull(getConfirmationDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // The views are stored on the activity so the download listeners can update them.
                m3u.primaryButton = getConfirmationDialog.findViewById(R.id.ok_button);
                m3u.secondaryButton = getConfirmationDialog.findViewById(R.id.cancel_button);
                m3u.titleView = getConfirmationDialog.findViewById(R.id.downloading_head_tv);
                m3u.bottomProgressBar = getConfirmationDialog.findViewById(R.id.progressBarOnes);

                // Show the dialog
                getConfirmationDialog.setCancelable(true);
                getConfirmationDialog.show();

                // Set up dismiss listener for the dialog
                getConfirmationDialog.setOnDismissListener(new EmptyDismissListener());

                // The manager is initialized before the status, pause and resume calls below.
                DownloadManager.initialize();

                // Set up click listener for the confirmation button
                m3u.primaryButton.setOnClickListener(new DownloadClickListener(m3u,url,fileName));

                // Check the download status and update UI accordingly
                if (2 == DownloadManager.getStatus(m3u.lastPosition)) {
                    // Status 2 for the last task calls pause and starts no new task.
                    DownloadManager.pause(m3u.lastPosition);
                } else {
                    // The OK button is disabled and the bar set to indeterminate before resuming
                    // or starting.
                    m3u.primaryButton.setEnabled(false);
                    m3u.bottomProgressBar.setIndeterminate(true);

                    // Status 3 resumes the existing task, and no new request is made.
                    if (3 == DownloadManager.getStatus(m3u.lastPosition)) {
                        DownloadManager.resume(m3u.lastPosition);
                    } else {
                        // The request saves fileName into the directory path held in pendingTitle.
                        DownloadRequest downloadRequest = new DownloadRequest(url, m3u.pendingTitle, fileName);
                        DownloadTask downloadTask = new DownloadTask(downloadRequest);
                        // NormalMoviesDownloadListener is used for both start and progress, as
                        // separate instances.
                        downloadTask.startListener = new NormalMoviesDownloadListener(m3u);
                        downloadTask.pauseListener = new ResumeTextCallback(m3u);
                        downloadTask.cancelListener = new M3uCategoriesCallback(m3u);
                        downloadTask.progressListener = new NormalMoviesDownloadListener(m3u);
                        // The id from start is saved in lastPosition, which the next click's
                        // status check reads.
                        m3u.lastPosition = downloadTask.start(new DownloadCompleteCallback(m3u,fileName));
                        // The cancel button is wired only when a new task starts.
                        m3u.secondaryButton.setOnClickListener(new DismissDialogClickListener3(m3u,getConfirmationDialog));
                    }
                }

            } else {
                // Without a second storage volume, only this toast appears and no dialog opens.
                Toast.makeText(m3u, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This closes the dialog passed to the constructor, not the download dialog opened above.
        dialog.dismiss();
    }
}

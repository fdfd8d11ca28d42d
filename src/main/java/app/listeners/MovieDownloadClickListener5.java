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

import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

import app.settings.PortalUtils;

import java.io.File;

/**
 * Opens the download dialog for the selected movie, then starts, resumes or cancels its download.
 */
public final class MovieDownloadClickListener5 implements View.OnClickListener {

    public final Dialog dialog;
    private final NormalMoviesM3uII activity;

    public MovieDownloadClickListener5(NormalMoviesM3uII activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }



    @Override
    public void onClick(View v) {
        // The last path segment is "<stream id>.<container extension>", and it is appended to the
        // movie name below.
        String stalkerUrl = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" +
                PortalUtils.stalkerSerial + "/" + this.activity.selectedChannel.getStreamId() +
                "." + this.activity.selectedChannel.getContainer_extension();


        String filenamePrefix = activity.selectedChannel.getName();
        try {
            boolean exists = false;
            // downloads go to the second external files dir (removable storage)
            File[] storageDevices = ContextCompat.getExternalFilesDirs(this.activity, null);
            // Both the first and the second entry must be non-null, but only the second one is the
            // target folder. Its path is kept in menuItemLabel.
            if (storageDevices.length > 1 && storageDevices[0] != null && storageDevices[1] != null) {
                exists = true;

                activity.menuItemLabel = storageDevices[1].getAbsolutePath();
                activity.lastEventTime=storageDevices[1].getFreeSpace();
                Log.e("path_is", activity.menuItemLabel );
            }

            if (exists) {
                // No separator is added: name "Film" and segment "42.mp4" give "Film42.mp4".
                String fileName = filenamePrefix + Uri.parse(stalkerUrl).getLastPathSegment();

                // This local dialog shadows the field. It is the progress dialog.
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.download_dialog);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.primaryButton = dialog.findViewById(R.id.ok_button);
                activity.secondaryButton = dialog.findViewById(R.id.cancel_button);
                activity.statusText = dialog.findViewById(R.id.downloading_head_tv);
                activity.statusProgressBar = dialog.findViewById(R.id.progressBarOnes);

                dialog.setCancelable(true);
                dialog.show();

                dialog.setOnDismissListener( new NoOpDismissListener4());

                DownloadManager.initialize();

                activity.primaryButton.setOnClickListener(new MovieDownloadClickListener4(activity, stalkerUrl, fileName));
                // pendingSelection holds the id returned by the last enqueue. Status 2 pauses it,
                // status 3 resumes it, and any other status starts a new download.
                if(2 == DownloadManager.getStatus(activity.pendingSelection))
                    DownloadManager.pause(activity.pendingSelection);
                else{

                    activity.primaryButton.setEnabled(false);
                    activity.statusProgressBar.setIndeterminate(true);

                    if(3==DownloadManager.getStatus(activity.pendingSelection))
                        DownloadManager.resume(activity.pendingSelection);
                    else{
                        DownloadRequest downloadRequest = new DownloadRequest(stalkerUrl, activity.menuItemLabel, fileName);

                        DownloadTask downloadTask = new DownloadTask(downloadRequest);
                        downloadTask.startListener = new MovieDownloadCallback4(activity);
                        downloadTask.pauseListener = new RestartAppCallback(activity);
                        downloadTask.cancelListener = new ProgressCancelListener3(activity);
                        downloadTask.progressListener = new MovieDownloadCallback4(activity);
                        activity.pendingSelection = downloadTask.start(new DownloadResultCallback(activity, fileName));

                        // The cancel button is wired only when a new download is enqueued.
                        activity.secondaryButton.setOnClickListener(new DialogCancelClickListener(activity, dialog));
                    }
                }
            } else {
                Toast.makeText(this.activity, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The clicked dialog is closed last, outside the try, so it closes even when a step above
        // throws.
        this.dialog.dismiss();
    }
}

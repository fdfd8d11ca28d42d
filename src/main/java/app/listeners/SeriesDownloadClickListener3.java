package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.torrezo.client.R;
import com.torrezo.client.series_season_activity;

import app.download.DownloadManager;
import app.settings.PortalUtils;

import java.io.File;
import androidx.core.content.ContextCompat;
import app.download.DownloadRequest;
import app.download.DownloadTask;

/**
 * Opens the download dialog for one episode of the selected season, then starts, resumes or
 * cancels its download.
 */
public final class SeriesDownloadClickListener3 implements View.OnClickListener {
    private final series_season_activity activity;
    private final Dialog dialog;
    private final int position;

    public SeriesDownloadClickListener3(int position, Dialog dialog,
                                     series_season_activity activity) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The clicked dialog is closed before any other work, so it is gone even if a later step
        // throws.
        if(dialog.isShowing())
            dialog.dismiss();


        // The last path segment is "<episode id>.<container extension>", and it is appended to the
        // file name below.
        String stalkerUrl = PortalUtils.stalkerDeviceId +"series/"+PortalUtils.portalUserId+"/"+
                PortalUtils.stalkerSerial+"/"+activity.episodes.get(position).getId()+"." +
                activity.episodes.get(position).getContainer_extension();

        // Season and episode numbers are 1-based: season index 1 and position 2 give "Season 2
        // Episode 3".
        String filenamePrefix = activity.series.getName()+" Season "+(activity.selectedSeasonIndex+1)+" Episode "+(position+1);

        try{
            // downloads go to the second external files dir (removable storage)
            File[] storageDirs = ContextCompat.getExternalFilesDirs(activity, null);
            boolean hasExternalStorage = false;
            // Both the first and the second entry must be non-null, but only the second one is
            // used as the target folder.
            if (storageDirs.length > 1 && storageDirs[0] != null && storageDirs[1] != null) {
                activity.pendingText = storageDirs[1].getAbsolutePath();
                activity.storageFreeSpace = storageDirs[1].getFreeSpace();
                Log.e("path_is", activity.pendingText);
                hasExternalStorage = true;
            }

            if (hasExternalStorage){
                // No separator is added: prefix "Show Season 1 Episode 1" and segment "55.mkv"
                // give "Show Season 1 Episode 155.mkv".
                String fileName = filenamePrefix+ Uri.parse(stalkerUrl).getLastPathSegment();

                // This local dialog shadows the field. It is the progress dialog, not the one
                // dismissed above.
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
                activity.headerView = dialog.findViewById(R.id.downloading_head_tv);
                activity.loadingBar = dialog.findViewById(R.id.progressBarOnes);

                dialog.setCancelable(true);
                dialog.show();

                dialog.setOnDismissListener( new DismissListener());

                DownloadManager.initialize();

                activity.primaryButton.setOnClickListener(new SeasonDownloadClickListener(activity, stalkerUrl, fileName, filenamePrefix, position));
                // pendingCount holds the id returned by the last enqueue. Status 2 (running) pauses it,
                // status 3 (paused) resumes it, and any other status starts a new download.
                if(2 == DownloadManager.getStatus(activity.pendingCount))
                        DownloadManager.pause(activity.pendingCount);
                else{

                    activity.primaryButton.setEnabled(false);
                    activity.loadingBar.setIndeterminate(true);

                    if(3==DownloadManager.getStatus(activity.pendingCount))
                        DownloadManager.resume(activity.pendingCount);
                    else{
                        DownloadRequest downloadRequest = new DownloadRequest(stalkerUrl, activity.pendingText, fileName);

                        DownloadTask downloadTask = new DownloadTask(downloadRequest);
                        downloadTask.startListener = new SeasonDownloadCallback(activity);
                        downloadTask.pauseListener = new ResumeTextCallback3(activity);
                        downloadTask.cancelListener = new SeasonInfoCallback2(activity);
                        downloadTask.progressListener = new SeasonDownloadCallback(activity);
                        activity.pendingCount = downloadTask.start(new DownloadCompletionCallback(position, activity, filenamePrefix, fileName));

                        // The cancel button is wired only when a new download is enqueued.
                        activity.secondaryButton.setOnClickListener(new SeriesSeasonDismissClickListener(activity, dialog));
                    }
                }
            }
            else{
                Toast.makeText(activity, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Retrofit callback that receives a stream link for a series episode and drives its download to
 * external storage through the app's DownloadManager. It strips "ffmpeg" from the returned
 * command, looks for a second external files directory, records its path and free space on the
 * series screen, and shows a download dialog whose views are stored back on that screen. The
 * screen's pendingIndex ties the dialog to one download: status 2 pauses it, 3 resumes it, and any
 * other status starts a new task and saves its index.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;

import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import androidx.core.content.ContextCompat;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;

public final class SeriesDownloadCallback implements Callback<GetLink> {
    public final SeriesNormalDetailsStalker stalker;
    public final String seriesName;
    public final SeriesDatum datum;

    public SeriesDownloadCallback(SeriesNormalDetailsStalker stalker, String seriesName, SeriesDatum datum) {
        this.stalker = stalker;
        this.seriesName = seriesName;
        this.datum = datum;
    }

    @Override
    public void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (!response.isSuccessful()) return;
        if (response.body() == null) return;

        // replaceAll takes a regex, but "ffmpeg" has no special characters, so each literal
        // occurrence is removed: "ffmpeg abc" becomes " abc" with the space kept, and a bare
        // "ffmpeg" becomes empty and shows the Link Empty toast.
        String cmd = response.body().js.cmd.replaceAll("ffmpeg", "");
        if (!cmd.isEmpty()) {
            Log.d("SERIES_1", AppHelpers.newBuilder("onResponse: ").append(stalker.series).toString());
            String description = datum.description;
            String ratingImdb = datum.ratingImdb;
            try {
                Log.d("EP_NO", "vodDownloadDialog: " + cmd);
                Log.d("EP_NO", "description: " + description);
                Log.d("EP_NO", "ratingImdb: " + ratingImdb);

                // the second storage directory belongs to the attached external device
                File[] storageDirs = ContextCompat.getExternalFilesDirs(stalker, null);
                File externalDir;
                boolean hasExternalStorage;
                // Index 0 is primary storage; both it and a second entry must be non-null.
                // seriesId receives the target directory path and loadedTime its free space in
                // bytes.
                if (storageDirs.length > 1 && storageDirs[0] != null && (externalDir = storageDirs[1]) != null) {
                    stalker.seriesId = externalDir.getAbsolutePath();
                    stalker.loadedTime = storageDirs[1].getFreeSpace();
                    Log.e("path_is", stalker.seriesId);
                    hasExternalStorage = true;
                } else {
                    hasExternalStorage = false;
                }

                if (hasExternalStorage) {
                    // String.valueOf turns a null name into "null", and slashes become underscores
                    // so the name stays one file: "Show/S1E2" gives "Show_S1E2.mp4".
                    String fileName = String.valueOf(seriesName).replace('/', '_') + ".mp4";
                    Dialog dialog = new Dialog(stalker, android.R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.download_dialog);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These views are stored on the screen object, which every listener created
                    // below receives.
                    stalker.firstButton = (Button) dialog.findViewById(R.id.ok_button);
                    stalker.secondButton = (Button) dialog.findViewById(R.id.cancel_button);
                    stalker.statusText = (TextView) dialog.findViewById(R.id.downloading_head_tv);
                    stalker.progressBar = (ProgressBar) dialog.findViewById(R.id.progressBarOnes);
                    dialog.setCancelable(true);
                    dialog.show();
                    // The dismiss listener is attached after show(); the cancel button handler is
                    // set only on the path that starts a new download.
                    dialog.setOnDismissListener(new DismissListener());
                    // DownloadManager is initialized each time the dialog opens, before any status
                    // query on pendingIndex.
                    DownloadManager.initialize();
                    // The OK button's handler gets the same command, file name and episode details
                    // as the download started below.
                    stalker.firstButton.setOnClickListener(
                            new DownloadClickListener2(stalker, cmd, fileName, seriesName, ratingImdb, description));

                    // states 2 and 3 of the current download are handled without starting a new one
                    if (2 == DownloadManager.getStatus(stalker.pendingIndex)) {
                        DownloadManager.pause(stalker.pendingIndex);
                    } else {
                        // On every path except a pause the OK button is disabled and the bar shows
                        // indeterminate progress.
                        stalker.firstButton.setEnabled(false);
                        stalker.progressBar.setIndeterminate(true);
                        if (3 == DownloadManager.getStatus(stalker.pendingIndex)) {
                            DownloadManager.resume(stalker.pendingIndex);
                        } else {
                            // The request is built from the cleaned command, the external
                            // directory path and the file name.
                            DownloadRequest requestBuilder = new DownloadRequest(cmd, stalker.seriesId, fileName);
                            DownloadTask request = new DownloadTask(requestBuilder);
                            // The same listener class handles start and progress events, with a
                            // separate instance for each.
                            request.startListener = new DownloadProgressListener2(stalker);
                            request.pauseListener = new SeriesResumeCallback(stalker);
                            request.cancelListener = new StalkerSeriesDialogListener(stalker);
                            request.progressListener = new DownloadProgressListener2(stalker);
                            // The index returned by start is kept in pendingIndex, which the next
                            // response checks to pause or resume instead of starting again.
                            stalker.pendingIndex = request.start(
                                    new StalkerDownloadCallback(stalker, seriesName, ratingImdb, description, fileName));
                            stalker.secondButton.setOnClickListener(new StalkerDialogCloseClick(stalker, dialog));
                        }
                    }
                } else {
                    // Without a second storage directory nothing is downloaded and only this toast
                    // appears.
                    Toast.makeText(stalker, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(stalker, "Link Empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request failures are ignored without any message.
     */
    @Override
    public void onFailure(Call<GetLink> call, Throwable t) {}
}

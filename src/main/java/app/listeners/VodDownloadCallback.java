/*
 * Turns a VOD stream link reply into a download on the stalker movies screen. It needs a second
 * external storage volume; without one, a toast asks the user to attach external storage. With
 * one, it opens the download dialog, wires the dialog's views into the activity's fields, and then
 * pauses, resumes or starts a download depending on the status of the activity's downloadId. A new
 * download gets start, progress, pause and cancel listeners, and its id is stored back on the
 * activity.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.util.ViewHelpers;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.R;

import java.io.File;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.core.content.ContextCompat;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;

public final class VodDownloadCallback implements Callback<GetLink> {
    public final FormalMoviesStalker stalker;
    public final VodDatum datum;

    public VodDownloadCallback(FormalMoviesStalker stalker, VodDatum datum) {
        this.stalker = stalker;
        this.datum = datum;
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> getLinkResponse) {

        // Failed or empty responses are dropped without a message, and onFailure is empty too.
        if (!getLinkResponse.isSuccessful()) {
            return;
        }
        if (getLinkResponse.body() == null) {
            return;
        }
        GetLink getLink = getLinkResponse.body();
        FormalMoviesStalker formalMoviesStalker = stalker;
        // Every "ffmpeg" is removed from the command, and the remainder is used as the download
        // URL.
        String string = getLink.js.cmd.replaceAll("ffmpeg", "");
        String string2 = datum.name;
        AppCompatButton appCompatButton = FormalMoviesStalker.playButton;
        try {
            boolean absolutePath1 = false;
            Log.d("MOVIE_LINK", "vodDownloadDialog: " + string);
            // Downloads go to the second (external) storage volume only
            File files[] = ContextCompat.getExternalFilesDirs(
                    formalMoviesStalker, null
            );
            // getExternalFilesDirs lists the primary volume first, and an entry is null when its
            // volume is unavailable. Both files[0] and files[1] must be non-null, so with one
            // volume or an unmounted card absolutePath1 stays false and the toast below is shown.
            if (files.length > 1) {
                File file = files[0];
                if (file != null) {
                    file = files[1];
                    if (file != null) {
                        formalMoviesStalker.downloadPath = file.getAbsolutePath();
                        // freeSpace records the bytes free on that volume at this moment.
                        formalMoviesStalker.freeSpace = files[1].getFreeSpace();
                        Log.e("path_is", formalMoviesStalker.downloadPath);
                        absolutePath1 = true;
                    }
                }
            }
            if (absolutePath1) {
                String fileName = toFileName(string2) + ".mp4";
                Dialog dialog = new Dialog(
                        formalMoviesStalker,
                        android.R.style.Theme_Dialog
                );
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.download_dialog);
                try {
                    // If the window is null, the exception is printed and the dialog keeps its
                    // default background.
                    dialog.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog's buttons, status text and bar replace any views stored on the
                // activity by an earlier dialog.
                formalMoviesStalker.okButton = (Button) dialog.findViewById(R.id.ok_button);
                formalMoviesStalker.cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
                formalMoviesStalker.statusView = (TextView) dialog.findViewById(R.id.downloading_head_tv);
                formalMoviesStalker.downloadProgress = (ProgressBar) dialog.findViewById(R.id.progressBarOnes);
                dialog.setCancelable(true);
                dialog.show();
                dialog.setOnDismissListener(new NoOpDismissListener3());

                // Initialize the downloader
                DownloadManager.initialize();
                // The OK button is wired with the same URL and file name whichever status branch
                // runs below.
                formalMoviesStalker.okButton.setOnClickListener(
                        new MovieDownloadClickListener3(formalMoviesStalker, string, fileName)
                );
                // Status 2 (running): pause it; status 3 (paused): resume it; otherwise start a new one
                if (2 == DownloadManager.getStatus(formalMoviesStalker.downloadId)) {
                    DownloadManager.pause(formalMoviesStalker.downloadId);
                } else {
                    // Resume and new-start disable OK and make the progress bar indeterminate.
                    // Pause leaves both unchanged.
                    formalMoviesStalker.okButton.setEnabled(false);
                    formalMoviesStalker.downloadProgress.setIndeterminate(true);
                    if (3 == DownloadManager.getStatus(formalMoviesStalker.downloadId)) {
                        DownloadManager.resume(formalMoviesStalker.downloadId);
                    } else {
                        String downloadPath = formalMoviesStalker.downloadPath;
                        DownloadRequest requestBuilder = new DownloadRequest(string, downloadPath, fileName);
                        DownloadTask downloadRequest = new DownloadTask(requestBuilder);
                        downloadRequest.startListener = new MovieDownloadCallback3(formalMoviesStalker);
                        downloadRequest.pauseListener = new ExitDialogCallback(formalMoviesStalker);
                        downloadRequest.cancelListener = new CategoryLoadCallback(formalMoviesStalker);
                        downloadRequest.progressListener = new MovieDownloadCallback3(formalMoviesStalker);
                        // start receives a completion callback that carries the file name, and it
                        // returns the new id. That id replaces downloadId, so the next run of this
                        // callback checks this download's status.
                        formalMoviesStalker.downloadId = downloadRequest.start(new DownloadCallback2(formalMoviesStalker, fileName));

                        // Only the new-download branch wires the cancel button. After a pause or
                        // resume, the cancel button just found in the new dialog gets no listener
                        // from this method.
                        formalMoviesStalker.cancelButton.setOnClickListener(
                                new StalkerDialogClickListener2(formalMoviesStalker, dialog)
                        );

                    }
                }
            } else {
                Toast.makeText(
                        formalMoviesStalker,
                        "Please attach an external storage device for download. ",
                        Toast.LENGTH_LONG
                ).show();
            }
        } catch (Exception e2) {
            // Any exception in the flow above ends in a short toast whose text finishes with the
            // exception message.
            StringBuilder sb6 = ViewHelpers.printAndNewBuilder(e2, "0 : ");
            sb6.append(e2.getMessage());
            Toast.makeText(formalMoviesStalker,
                    sb6.toString(), Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable th) {
    }

    /**
     * Replaces slashes, backslashes and NUL with underscores, so "Part 1/2" becomes "Part 1_2". A
     * null name becomes "null" through String.valueOf.
     */
    private static String toFileName(String name) {
        return String.valueOf(name).replace('/', '_').replace('\\', '_').replace('\0', '_');
    }
}

/*
 * Turns a stalker movie link reply into a download on external storage. On a successful reply the
 * command text, with "ffmpeg" removed, becomes the download URL, and the second external files
 * directory, when present, becomes the target folder. A dialog is opened and its views are stored
 * on the stalker; the DownloadManager status of stalker.pendingIndex then decides whether that
 * download is paused, resumed or replaced by a new task.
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
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;
import app.util.ViewHelpers;

import java.io.File;

public final class DownloadLinkCallback3 implements Callback<GetLink> {
    public final VodDatum datum;
    public final NormalMoviesStalker stalker;

    public DownloadLinkCallback3(NormalMoviesStalker stalker, VodDatum datum) {
        this.stalker = stalker;
        this.datum = datum;
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable th) {
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        // Failed or bodiless replies do nothing, as does onFailure.
        if (response.isSuccessful() && response.body() != null) {
            NormalMoviesStalker stalker = this.stalker;
            // Every "ffmpeg" is stripped and the ends trimmed, so "ffmpeg abc" becomes "abc".
            String replace = response.body().js.cmd.replaceAll("ffmpeg", "").trim();
            String name = this.datum.name;
            try {
                Log.d("MOVIE_LINK", "vodDownloadDialog: " + replace);
                // The second files dir is the one on the external storage device
                File[] dirs = ContextCompat.getExternalFilesDirs(stalker, null);
                boolean hasExternalStorage = false;
                // Both entries must be non-null; a device with one storage area gets a single
                // entry and falls through to the toast below.
                if (dirs.length > 1 && dirs[0] != null && dirs[1] != null) {
                    // The folder path and its free bytes are kept on the stalker; the path later
                    // serves as the download folder.
                    stalker.lastSearchUrl = dirs[1].getAbsolutePath();
                    stalker.pendingTime = dirs[1].getFreeSpace();
                    Log.e("path_is", stalker.lastSearchUrl);
                    hasExternalStorage = true;
                }
                if (hasExternalStorage) {
                    // Slashes become underscores so the title cannot name subfolders: "A/B" gives
                    // "A_B.mp4", and a null name gives "null.mp4".
                    String fileName = String.valueOf(name).replace('/', '_').replace('\\', '_') + ".mp4";
                    final Dialog dialog = new Dialog(stalker, android.R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.download_dialog);
                    try {
                        // A failure setting the window background is printed and the dialog still
                        // opens.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stalker.leftButton = dialog.findViewById(R.id.ok_button);
                    stalker.rightButton = dialog.findViewById(R.id.cancel_button);
                    stalker.infoText = dialog.findViewById(R.id.downloading_head_tv);
                    stalker.progressBar = dialog.findViewById(R.id.progressBarOnes);
                    dialog.setCancelable(true);
                    dialog.show();
                    dialog.setOnDismissListener(new EmptyDismissListener2());
                    // Initialized before any status query below.
                    DownloadManager.initialize();
                    stalker.leftButton.setOnClickListener(new DownloadClickListener5(stalker, replace, fileName));
                    // Status 2 pauses the existing download and returns with the ok button still
                    // enabled.
                    if (2 == DownloadManager.getStatus(stalker.pendingIndex)) {
                        DownloadManager.pause(stalker.pendingIndex);
                        return;
                    }
                    // For other statuses the button is disabled and the bar made indeterminate
                    // before a resume or start.
                    stalker.leftButton.setEnabled(false);
                    stalker.progressBar.setIndeterminate(true);
                    if (3 == DownloadManager.getStatus(stalker.pendingIndex)) {
                        DownloadManager.resume(stalker.pendingIndex);
                        return;
                    }
                    // The new task writes fileName into the folder saved in lastSearchUrl; its
                    // start, pause, cancel and progress listeners all receive the stalker.
                    DownloadTask downloadTask = new DownloadTask(new DownloadRequest(replace, stalker.lastSearchUrl, fileName));
                    downloadTask.startListener = new VodLoadCallbacks(stalker);
                    downloadTask.pauseListener = new MoviesStalkerCallbacks(stalker);
                    downloadTask.cancelListener = new StalkerExitCallback2(stalker);
                    downloadTask.progressListener = new VodLoadCallbacks(stalker);
                    // The id returned by start replaces pendingIndex, which the next response checks.
                    stalker.pendingIndex = downloadTask.start(new DownloadCallback(stalker, fileName));
                    stalker.rightButton.setOnClickListener(new NormalMoviesDismissClickListener(stalker, dialog));
                    return;
                }
                Toast.makeText(stalker, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Any exception is shown as a short toast prefixed "0 : " with its message.
                Toast.makeText(stalker, ViewHelpers.printAndNewBuilder(e, "0 : ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

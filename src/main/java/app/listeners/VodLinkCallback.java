/*
 * Retrofit callback that turns a VOD link response into a movie download on a second external
 * files directory. The URL is the link command with "ffmpeg" removed and trimmed, and the file
 * name comes from the movie name. A download dialog is shown, and its controls are stored on the
 * activity. The status of the last download id then decides whether to pause it, resume it or
 * start a new task. Unsuccessful responses, null bodies and failures do nothing.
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
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;
import java.io.File;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.core.content.ContextCompat;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;

public final class VodLinkCallback implements Callback<GetLink> {
    public final NormalMoviesStalkerII activity;
    public final VodDatum datum;

    public VodLinkCallback(NormalMoviesStalkerII normalMoviesStalkerII, VodDatum vodDatum) {
       activity = normalMoviesStalkerII;
       datum = vodDatum;
    }

    @Override
    public void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (response.isSuccessful()) {
            GetLink body = response.body();
            if (body != null) {

                // Every occurrence of "ffmpeg" is removed before trimming, so "ffmpeg x" becomes
                // "x".
                String vodUrl = body.js.cmd.replaceAll("ffmpeg", "").trim();
                String vodName = datum.name;
                try {
                    Log.d("MOVIE_LINK", "vodDownloadDialog: " + vodUrl);
                    // Downloads need a second (removable) external files directory
                    File[] dirs = ContextCompat.getExternalFilesDirs(activity, null);
                    boolean hasExternalStorage;
                    // Entries returned by getExternalFilesDirs can be null when that storage is
                    // unavailable, hence the checks. The second entry's absolute path becomes the
                    // download path, and its current free space is stored in downloadStartTime.
                    if (dirs.length > 1 && dirs[0] != null && dirs[1] != null) {
                        activity.downloadPath = dirs[1].getAbsolutePath();
                        activity.downloadStartTime = dirs[1].getFreeSpace();
                        Log.e("path_is", activity.downloadPath);
                        hasExternalStorage = true;
                    } else {
                        hasExternalStorage = false;
                    }
                    if (hasExternalStorage) {
                        // The movie name, with "/" as "_", is the file name, so "Movie" becomes
                        // "Movie.mp4".
                        String fileName = String.valueOf(vodName).replace('/', '_') + ".mp4";
                        Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.download_dialog);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog's buttons, heading and progress bar are stored in the
                        // activity's fields, so other listeners built with the activity can reach
                        // this dialog's controls.
                        activity.nextButton = (Button) dialog.findViewById(R.id.ok_button);
                        activity.prevButton = (Button) dialog.findViewById(R.id.cancel_button);
                        activity.pageLabelView = (TextView) dialog.findViewById(R.id.downloading_head_tv);
                        activity.loadingBar = (ProgressBar) dialog.findViewById(R.id.progressBarOnes);
                        dialog.setCancelable(true);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogDismissListener3());
                        DownloadManager.initialize();
                        // The ok button is wired before the status check, so in every branch below
                        // it holds a listener for this URL and file name.
                        activity.nextButton.setOnClickListener(new DownloadClickListener4(activity, vodUrl, fileName));
                        // Status 2 pauses the last download. Any other status disables the ok
                        // button and makes the bar indeterminate; then status 3 resumes the
                        // download, and anything else starts a new task.
                        if (2 == DownloadManager.getStatus(activity.lastSelection)) {
                            DownloadManager.pause(activity.lastSelection);
                        } else {
                            activity.nextButton.setEnabled(false);
                            activity.loadingBar.setIndeterminate(true);
                            if (3 == DownloadManager.getStatus(activity.lastSelection)) {
                                DownloadManager.resume(activity.lastSelection);
                            } else {
                                DownloadRequest builder = new DownloadRequest(vodUrl, activity.downloadPath, fileName);
                                DownloadTask request = new DownloadTask(builder);
                                // Start and progress both use the load-callback class, as two
                                // separate instances.
                                request.startListener = new MoviesStalkerLoadCallback(activity);
                                request.pauseListener = new MoviesStalkerCallback(activity);
                                request.cancelListener = new ExitDialogListener(activity);
                                request.progressListener = new MoviesStalkerLoadCallback(activity);
                                // The id returned here is the one that later getStatus, pause and resume calls
                                // check.
                                activity.lastSelection = request.start(new StalkerMovieDownloadListener(activity, fileName));
                                // The cancel button is wired only when a new task starts. In the
                                // pause and resume branches, this callback gives it no listener.
                                activity.prevButton.setOnClickListener(new CancelDialogClickListener(activity, dialog));
                            }
                        }
                    } else {
                        Toast.makeText(activity, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while preparing shows its message in a short toast prefixed
                    // with "0 : ".
                    Toast.makeText(activity, "0 : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    public void onFailure(Call<GetLink> call, Throwable t) {
        /* no-op */
    }
}

/*
 * Retrofit callback for a movie link request. On success it removes "ffmpeg" from the returned
 * command to form the download URL. If a second external files directory exists, it shows
 * download_dialog and then pauses, resumes or starts the download tracked by
 * activity.unusedCounter. The dialog's views are stored on PremiumMoviesStalker fields, and every
 * listener attached here receives that activity. Without that directory it only shows a toast. A
 * failed request does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;

import androidx.core.content.ContextCompat;

import app.util.ViewHelpers;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DownloadLinkCallback4
        implements Callback<GetLink> {

    public final PremiumMoviesStalker activity;
    public final VodDatum datum;

    public DownloadLinkCallback4(PremiumMoviesStalker activity, VodDatum datum) {
        this.activity = activity;
        this.datum = datum;
    }

    @Override
    public void onResponse(Call<GetLink> call, Response<GetLink> response) {
        // An unsuccessful status or an empty body ends here with no message to the user.
        if (response.isSuccessful() && response.body() != null) {

            // replaceAll treats "ffmpeg" as a regex and removes every occurrence, keeping the
            // spaces around it; for example, "ffmpeg abc" becomes " abc".
            String url = response.body().js.cmd.replaceAll("ffmpeg", "");
            String name = datum.name;

            try {
                Log.d("MOVIE_LINK", "vodDownloadDialog: " + url);
                // the second entry is the removable storage, if one is attached
                File[] dirs = ContextCompat.getExternalFilesDirs(activity, null);
                boolean hasExternalStorage = false;
                // Both of the first two entries must be non-null. The path of dirs[1] goes to
                // unusedLabel and its free space goes to unusedTimestamp.
                if (dirs.length > 1 && dirs[0] != null && dirs[1] != null) {
                    activity.unusedLabel = dirs[1].getAbsolutePath();
                    activity.unusedTimestamp = dirs[1].getFreeSpace();
                    Log.e("path_is", activity.unusedLabel);
                    hasExternalStorage = true;
                }
                if (hasExternalStorage) {
                    // The file is named after the movie, so "Foo" is saved as "Foo.mp4"; a "/" becomes
                    // "_", so "AC/DC" is saved as "AC_DC.mp4" in the download folder itself.
                    String fileName = String.valueOf(name).replace('/', '_') + ".mp4";
                    Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.download_dialog);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.extraButton = (Button) dialog.findViewById(R.id.ok_button);
                    activity.extraButtonSecondary = (Button) dialog.findViewById(R.id.cancel_button);
                    activity.titleText = (TextView) dialog.findViewById(R.id.downloading_head_tv);
                    activity.loadingBar = (ProgressBar) dialog.findViewById(R.id.progressBarOnes);
                    dialog.setCancelable(true);
                    dialog.show();
                    dialog.setOnDismissListener(new DismissNoOpListener());
                    // This is called before any of the getStatus, pause, resume or start calls
                    // below.
                    DownloadManager.initialize();
                    // OK gets DownloadClickListener6 for this URL and file name in every branch.
                    // The secondary button is wired only when a new download starts.
                    activity.extraButton.setOnClickListener(new DownloadClickListener6(activity, url, fileName));
                    // The status of the last started download picks the branch. A status of 2
                    // pauses it and leaves the buttons as they are. A status of 3 resumes it. Any
                    // other value starts a new request. The last two branches first disable OK and
                    // set the bar to indeterminate.
                    if (2 == DownloadManager.getStatus(activity.unusedCounter)) {
                        DownloadManager.pause(activity.unusedCounter);
                    } else {
                        activity.extraButton.setEnabled(false);
                        activity.loadingBar.setIndeterminate(true);
                        if (3 == DownloadManager.getStatus(activity.unusedCounter)) {
                            DownloadManager.resume(activity.unusedCounter);
                        } else {
                            // The target folder is the dirs[1] path saved in unusedLabel above.
                            String downloadPath = activity.unusedLabel;
                            DownloadRequest requestBuilder = new DownloadRequest(url, downloadPath, fileName);
                            DownloadTask request = new DownloadTask(requestBuilder);
                            // VodLoadCallback is created twice, as separate instances for the
                            // start and progress listeners.
                            request.startListener = new VodLoadCallback(activity);
                            request.pauseListener = new ResumeDialogListener2(activity);
                            request.cancelListener = new PremiumExitListener(activity);
                            request.progressListener = new VodLoadCallback(activity);
                            // The id returned by start replaces downloadId, which the status checks
                            // above read on the next call.
                            activity.unusedCounter = request.start(new DownloadCallback3(activity, fileName));
                            activity.extraButtonSecondary.setOnClickListener(new StalkerDialogClickListener3(activity, dialog));
                        }
                    }
                } else {
                    Toast.makeText(activity, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any exception above becomes a short toast. Its text is built by
                // ViewHelpers.printAndNewBuilder from the exception and the "0 : " prefix, with
                // the exception message appended.
                Toast.makeText(activity, ViewHelpers.printAndNewBuilder(e, "0 : ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Network or conversion failures show no toast and no dialog.
     */
    @Override
    public void onFailure(Call<GetLink> call, Throwable t) {

    }
}

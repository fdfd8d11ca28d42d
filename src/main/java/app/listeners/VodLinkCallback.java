package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;
import java.io.File;

/**
 * Turns the link reply for datum into a download dialog that saves to the second external files
 * directory.
 */
public final class VodLinkCallback implements ia.d<GetLink> {
    public final NormalMoviesStalkerII activity;
    public final VodDatum datum;

    public VodLinkCallback(NormalMoviesStalkerII normalMoviesStalkerII, VodDatum vodDatum) {
       activity = normalMoviesStalkerII;
       datum = vodDatum;
    }

    @Override
    public void d(ia.b_2<GetLink> call, ia.b0_2<GetLink> response) {
        if (response.b()) {
            GetLink body = response.b;
            if (body != null) {

                String vodUrl = body.js.cmd.replaceAll("ffmpeg", "").trim();
                String vodName = datum.name;
                try {
                    Log.d("MOVIE_LINK", "vodDownloadDialog: " + vodUrl);
                    // Downloads need a second (removable) external files directory
                    File[] dirs = y.a_2.b_2.b(activity, null);
                    boolean hasExternalStorage;
                    // Both the first and second entries must be non-null. Only dirs[1] is used,
                    // for both path and free space.
                    if (dirs.length > 1 && dirs[0] != null && dirs[1] != null) {
                        activity.downloadPath = dirs[1].getAbsolutePath();
                        activity.freeSpace = dirs[1].getFreeSpace();
                        Log.e("path_is", activity.downloadPath);
                        hasExternalStorage = true;
                    } else {
                        hasExternalStorage = false;
                    }
                    if (hasExternalStorage) {
                        // The movie name is used unchanged as the file name, so "Movie" becomes
                        // "Movie.mp4".
                        String fileName = vodName + ".mp4";
                        Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(R.layout.download_dialog);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.okButton = (Button) dialog.findViewById(R.id.ok_button);
                        activity.cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
                        activity.downloadingHeadText = (TextView) dialog.findViewById(R.id.downloading_head_tv);
                        activity.downloadProgressBar = (ProgressBar) dialog.findViewById(R.id.progressBarOnes);
                        dialog.setCancelable(true);
                        dialog.show();
                        dialog.setOnDismissListener(new DownloadDialogDismissListener());
                        b7.j_2.G();
                        // The OK listener is set before the state check, so every branch has it.
                        activity.okButton.setOnClickListener(new StartDownloadClickListener(activity, vodUrl, fileName));
                        // downloadId is kept on the activity, so a later dialog checks the same id
                        // before building a new request.
                        if (2 == b7.j_2.D(activity.downloadId)) {
                            b7.j_2.N(activity.downloadId);
                        } else {
                            // For any state other than 2, OK is disabled and progress is shown as
                            // indeterminate.
                            activity.okButton.setEnabled(false);
                            activity.downloadProgressBar.setIndeterminate(true);
                            if (3 == b7.j_2.D(activity.downloadId)) {
                                b7.j_2.O(activity.downloadId);
                            } else {
                                m3.e_2 builder = new m3.e_2(vodUrl, activity.downloadPath, fileName);
                                m3.a_2 request = new m3.a_2(builder);
                                request.m = new DownloadStateHandler(activity);
                                request.n = new DownloadPauseHandler(activity);
                                request.o = new DownloadCancelHandler(activity);
                                request.k = new DownloadStateHandler(activity);
                                // The id returned here is the one that later D, N and O calls
                                // check.
                                activity.downloadId = request.d(new DownloadCompleteListener(activity, fileName));
                                // The cancel listener is wired only when a new request is started.
                                activity.cancelButton.setOnClickListener(new CancelDownloadClickListener(activity, dialog));
                            }
                        }
                    } else {
                        // 1 is Toast.LENGTH_LONG.
                        Toast.makeText(activity, "Please attach an external storage device for download. ", 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions show as a short toast prefixed "0 : ".
                    Toast.makeText(activity, "0 : " + e.getMessage(), 0).show();
                }
            }
        }
    }
    /**
     * No toast or log on this path, so the user sees nothing.
     */
    @Override
    public void g(ia.b_2<GetLink> call, Throwable t) {
        /* no-op */
    }
}

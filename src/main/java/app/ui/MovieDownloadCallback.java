/*
 * Turns a link response into a local movie download on the second external files directory. The
 * command string from the response, with every "ffmpeg" removed, becomes the download URL. The
 * chosen directory path, its free space and the dialog's views are stored on the host, so the
 * listeners created here can update them. Download state is looked up in DownloadManager by
 * host.selectedIndex, which this callback both reads and overwrites.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.download.DownloadManager;
import app.log.AppHelpers;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.R;

import java.io.File;
import androidx.core.content.ContextCompat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.download.DownloadRequest;
import app.download.DownloadTask;

/**
 * Handles the link response for a movie download. On success with a body, it opens the download
 * dialog and then pauses, resumes or starts the transfer tracked by host.selectedIndex.
 */
public final class MovieDownloadCallback implements Callback<GetLink> {
    /**
     * Fragment that owns the dialog views, the chosen directory and the download id; this callback
     * writes all three.
     */
    public final MovieDetailsFragment2 host;
    /**
     * Supplies only the file name; the URL comes from the response.
     */
    public final VodDatum movie;

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        // A failed status or an empty body does nothing and shows no message.
        if (response.isSuccessful()) {
            GetLink getLink = response.body();
            if (getLink != null) {
                MovieDetailsFragment2 host = this.host;
                String url = getLink.js.cmd.replaceAll("ffmpeg", "");
                String name = this.movie.name;
                try {
                    Log.d("MOVIE_LINK", "vodDownloadDialog: " + url);
                    // the second entry belongs to an attached secondary storage
                    File[] dirs = ContextCompat.getExternalFilesDirs(host.getActivity(), null);
                    File dir;
                    boolean hasExternalStorage;
                    // Requires at least two entries, with both the first and the second non-null;
                    // the assignment inside the condition keeps dirs[1] in dir. With only one
                    // directory or a null slot, no dialog opens and a toast asks for external
                    // storage.
                    if (dirs.length > 1 && dirs[0] != null && (dir = dirs[1]) != null) {
                        host.selectedName = dir.getAbsolutePath();
                        // The field named timestamp receives the free bytes of that directory, not
                        // a time.
                        host.timestamp = dirs[1].getFreeSpace();
                        Log.e("path_is", host.selectedName);
                        hasExternalStorage = true;
                    } else {
                        hasExternalStorage = false;
                    }
                    if (hasExternalStorage) {
                        // The movie name, with "/" as "_", is the file name, with ".mp4" added
                        // whatever the stream format is.
                        String fileName = String.valueOf(name).replace('/', '_') + ".mp4";
                        Dialog dialog = new Dialog(host.getActivity(), android.R.style.Theme_Dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.download_dialog);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        host.primaryButton = (Button) dialog.findViewById(R.id.ok_button);
                        host.secondaryButton = (Button) dialog.findViewById(R.id.cancel_button);
                        host.statusText = (TextView) dialog.findViewById(R.id.downloading_head_tv);
                        host.loadingBar = (ProgressBar) dialog.findViewById(R.id.progressBarOnes);
                        dialog.setCancelable(true);
                        dialog.show();
                        dialog.setOnDismissListener(new DismissNoOpListener2());
                        host.getActivity();
                        DownloadManager.initialize();
                        // Later taps on OK go to this separate listener, which gets the same URL
                        // and file name; the branch below runs once per response.
                        host.primaryButton.setOnClickListener(new DownloadClickListener(host, url, fileName));
                        // One tap covers every state. Status 2 pauses the download and status 3
                        // resumes it. Anything else starts a new download and stores its id in
                        // host.selectedIndex.
                        if (2 == DownloadManager.getStatus(host.selectedIndex)) {
                            DownloadManager.pause(host.selectedIndex);
                        } else {
                            host.primaryButton.setEnabled(false);
                            host.loadingBar.setIndeterminate(true);
                            if (3 == DownloadManager.getStatus(host.selectedIndex)) {
                                DownloadManager.resume(host.selectedIndex);
                            } else {
                                String downloadPath = host.selectedName;
                                DownloadRequest request = new DownloadRequest(url, downloadPath, fileName);
                                DownloadTask task = new DownloadTask(request);
                                task.startListener = new DownloadProgressListener(host);
                                task.pauseListener = new DialogResumeListener(host);
                                task.cancelListener = new VodDownloadCancelListener(host);
                                task.progressListener = new DownloadProgressListener(host);
                                // start returns the id that later responses pass to getStatus,
                                // pause and resume; the start and progress listeners are separate
                                // instances of one class.
                                host.selectedIndex = task.start(new DownloadCompletionListener(host, fileName));
                                // The cancel button is wired to dismiss only when a new download
                                // starts, not on pause or resume.
                                host.secondaryButton.setOnClickListener(new DismissClickListener(host, dialog));
                            }
                        }
                    } else {
                        Toast.makeText(host.getActivity(), "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Errors after the URL is read are printed and shown in a toast: "0 : "
                    // followed by the exception message.
                    e.printStackTrace();
                    Toast.makeText(host.getActivity(), AppHelpers.newBuilder("0 : ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public MovieDownloadCallback(MovieDetailsFragment2 host, VodDatum movie) {
        this.host = host;
        this.movie = movie;
    }
    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) {
    }
}

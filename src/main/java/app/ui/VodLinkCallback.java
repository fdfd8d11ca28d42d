/*
 * Retrofit callback that turns a Stalker link response into a movie download onto secondary
 * external storage. It cleans the link, records the download directory and its free space on
 * ClassicMoviesFragment, and opens a download dialog whose views it stores on the fragment. It
 * then pauses, resumes or starts a task depending on the status of the fragment's current
 * playbackIndex. A new task gets DownloadCallbacks and other fragment listeners, and its id
 * becomes the new playbackIndex.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.R;

import java.io.File;

import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.core.content.ContextCompat;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;

public final class VodLinkCallback implements Callback<GetLink> {
    public final ClassicMoviesFragment fragment;
    public final VodDatum vod;

    public VodLinkCallback(ClassicMoviesFragment fragment, VodDatum vod) {
        this.fragment = fragment;
        this.vod = vod;
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (response.isSuccessful() && response.body() != null) {
            String url = response.body().js.cmd.replaceAll("ffmpeg", "");
            String name = this.vod.name;
            fragment.getClass();
            try {
                Log.d("MOVIE_LINK", "vodDownloadDialog: " + url);
                boolean externalCheck = false;
                // getExternalFilesDirs lists primary storage first; a second entry exists only for
                // further storage and may be null when that storage is unavailable.
                final File[] dirs = ContextCompat.getExternalFilesDirs(fragment.getActivity(), null);
                if (dirs.length > 1) {
                    if (dirs[0] != null && dirs[1] != null) {
                        externalCheck = true;
                        // The second directory's path and free bytes are shared with
                        // DownloadCallbacks, which cancels when the file is larger.
                        fragment.lastUrl = dirs[1].getAbsolutePath();
                        fragment.lastUrlTime = dirs[1].getFreeSpace();
                        Log.e("path_is", fragment.lastUrl);
                    }
                }
                if (externalCheck) {
                    // Slashes become underscores so the name stays one file: Movie 1/2 gives Movie
                    // 1_2.mp4, and a null name gives null.mp4.
                    final String fileName = String.valueOf(name).replace('/', '_') + ".mp4";
                    final Dialog dialog = new Dialog(fragment.getActivity(),
                            android.R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.download_dialog);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    // These fields are replaced with this dialog's views, which the download
                    // listeners update later.
                    fragment.playButton = (Button) dialog
                            .findViewById(R.id.ok_button);
                    fragment.trailerButton = (Button) dialog
                            .findViewById(R.id.cancel_button);
                    fragment.statusView = (TextView) dialog
                            .findViewById(R.id.downloading_head_tv);
                    fragment.progressBar = (ProgressBar) dialog
                            .findViewById(R.id.progressBarOnes);
                    dialog.setCancelable(true);
                    dialog.show();
                    dialog.setOnDismissListener(new DismissNoOpListener());
                    fragment.getActivity();
                    DownloadManager.initialize();
                    fragment.playButton.setOnClickListener(new VodDownloadClickListener(fragment, url, fileName));
                    // Status 2 pauses the existing task and leaves the buttons as they are; 3
                    // resumes it; anything else starts a new task.
                    if (2 == DownloadManager
                            .getStatus(fragment.playbackIndex)) {
                        DownloadManager.pause(fragment.playbackIndex);
                    } else {
                        // Play stays disabled and the bar indeterminate until
                        // DownloadCallbacks.onStart resets them.
                        fragment.playButton.setEnabled(false);
                        fragment.progressBar.setIndeterminate(true);
                        if (3 == DownloadManager
                                .getStatus(fragment.playbackIndex)) {
                            DownloadManager.resume(fragment.playbackIndex);
                        } else {
                            final DownloadRequest requestBuilder = new DownloadRequest(url,
                                    fragment.lastUrl, fileName);
                            final DownloadTask request = new DownloadTask(requestBuilder);
                            // The start and progress listeners are two separate DownloadCallbacks
                            // objects for the same fragment.
                            request.startListener = new DownloadCallbacks(fragment);
                            request.pauseListener = new VodGenresLoader(fragment);
                            request.cancelListener = new DownloadListener(fragment);
                            request.progressListener = new DownloadCallbacks(fragment);
                            // The returned id replaces playbackIndex, which later pause, resume,
                            // cancel and status calls use.
                            fragment.playbackIndex = request.start(new SaveInfoCallback(fragment, fileName));
                            // The cancel button gets its handler only on this path, not after a
                            // pause or resume.
                            fragment.trailerButton.setOnClickListener(new DismissDialogClickListener5(fragment, dialog));
                        }
                    }
                } else {
                    // Shown when there is no usable second storage directory, so no dialog opens.
                    Toast.makeText(fragment.getActivity(),
                            "Please attach an external storage device for download. ",
                            Toast.LENGTH_LONG)
                            .show();
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
                // Errors from any step above are printed and shown as a toast prefixed 0 : .
                Toast.makeText(fragment.getActivity(),
                        AppHelpers.newBuilder("0 : ")
                                .append(ex.getMessage()).toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) {
    }
}

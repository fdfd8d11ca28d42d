/*
 * Listener shared by the movie download flow of ClassicMoviesFragment and a Retrofit blockage
 * check. Progress events either cancel the download when its size exceeds the free space recorded
 * on the fragment, or update the dialog's bar and status text. The start event re-enables the
 * dialog buttons and relabels play as pause. The Retrofit part shows a block dialog for status 404
 * and only logs other statuses or failures.
 */
package app.ui;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.R;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;

public final class DownloadCallbacks implements DownloadListener2, DownloadStartListener, Callback {
    public final ClassicMoviesFragment host;

    public DownloadCallbacks(ClassicMoviesFragment host) {
        this.host = host;
    }

    @Override
    public void onProgress(DownloadProgress dp) {
        ClassicMoviesFragment context = host;
        long downloadSize = dp.totalBytes;
        // lastUrlTime holds the free bytes of the download directory, taken by VodLinkCallback
        // before the task starts.
        long freeSpace = host.lastUrlTime;
        context.getClass();
        // Compare sizes in megabytes
        downloadSize /= 1024 * 1024;
        // Both values are floored to whole megabytes before comparing: 1,572,864 bytes to download
        // with 1,048,576 free gives 1 against 1, so the download is not cancelled. The check
        // repeats on every progress event.
        if (downloadSize > (freeSpace /= 1024 * 1024)) {
            // playbackIndex is the id returned when the task was started.
            DownloadManager.cancel(host.playbackIndex);
            Toast.makeText(host.getActivity(), "Cannot download due to low space.", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Integer percentage: currentBytes 25 and totalBytes 100 give 25. An unknown length (-1)
            // or a totalBytes of 0 gives 0.
            long i = dp.totalBytes > 0 ? (dp.currentBytes * 100 / dp.totalBytes) : 0;
            host.progressBar.setProgress((int) i);
            StringBuilder sb = new StringBuilder();
            sb.append(host.getString(R.string.dialog_downloading));
            long downloaded = dp.currentBytes;
            long total = dp.totalBytes;
            TextView statusView = host.statusView;
            AppHelpers.appendProgressLine(downloaded, total, sb, statusView);
            host.progressBar.setIndeterminate(false);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A null or empty status is ignored; a null body throws and is logged by the catch
            // block.
            if (((CheckBlockageResponse) response.body()).getStatus() != null && !((CheckBlockageResponse) response.body()).getStatus().isEmpty()) {
                if (((CheckBlockageResponse) response.body()).getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(host.getActivity());
                } else {
                    Log.d("CHECK_BLOCK", "onResponse: "
                            + ((CheckBlockageResponse) response.body()).getStatus()
                            + ", " + ((CheckBlockageResponse) response.body()).getMessage());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    ViewHelpers.printAndNewBuilder(e, "onResponse: "),
                    "CHECK_BLOCK");
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        ErrorLogger.logThrowable(t,
                AppHelpers.newBuilder("onFailure: "),
                "CHECK_BLOCK");
    }

    @Override
    public void onStart() {
        // Clears the indeterminate mode set while the task was waiting to start.
        host.progressBar.setIndeterminate(false);
        host.playButton.setEnabled(true);
        host.playButton.setText(host.getString(R.string.dialog_pause));
        host.trailerButton.setEnabled(true);
    }
}

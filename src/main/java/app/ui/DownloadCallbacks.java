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

/**
 * Callbacks for a ClassicMoviesFragment download: progress in b, the state reset in a, and the
 * response to the blockage check.
 */
public final class DownloadCallbacks implements f3.e_2, f3.f_2, Callback {
    public final ClassicMoviesFragment host;

    public DownloadCallbacks(ClassicMoviesFragment host) {
        this.host = host;
    }

    @Override
    public void b(f3.g_2 dp) {
        ClassicMoviesFragment context = host;
        long downloadSize = dp.c;
        // lastTime holds the free space of the download directory, as set in VodLinkCallback.
        long freeSpace = host.lastTime;
        context.getClass();
        // Compare sizes in megabytes
        downloadSize /= 1024 * 1024;
        if (downloadSize > (freeSpace /= 1024 * 1024)) {
            b7.j_2.o(host.playbackIndex);
            Toast.makeText(host.j(), "Cannot download due to low space.", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Integer percentage: dp.b 25 and dp.c 100 give 25. A dp.c of 0 passes the space check
            // and then throws ArithmeticException here.
            long i = (dp.b * 100 / dp.c);
            host.progressBar.setProgress((int) i);
            StringBuilder sb = new StringBuilder();
            sb.append(host.y(R.string.dialog_downloading));
            long downloaded = dp.b;
            long total = dp.c;
            TextView statusView = host.statusView;
            AppHelpers.appendProgressLine(downloaded, total, sb, statusView);
            host.progressBar.setIndeterminate(false);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Only a non-empty status is acted on: "404" opens the pro block dialog and any other
            // status is logged. A null body ends in the catch.
            if (((CheckBlockageResponse) response.body()).getStatus() != null && !((CheckBlockageResponse) response.body()).getStatus().isEmpty()) {
                if (((CheckBlockageResponse) response.body()).getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(host.j());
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
    public void onFailure(Call call, Throwable th) {
        ErrorLogger.logThrowable(th,
                AppHelpers.newBuilder("onFailure: "),
                "CHECK_BLOCK");
    }

    @Override
    public void a() {
        // Re-enables both dialog buttons and labels the play button as pause.
        host.progressBar.setIndeterminate(false);
        host.playButton.setEnabled(true);
        host.playButton.setText(host.y(R.string.dialog_pause));
        host.trailerButton.setEnabled(true);
    }
}

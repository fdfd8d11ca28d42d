package app.listeners;

import android.os.Process;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ResultCallback;
import app.log.AppHelpers;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

/**
 * Tracks download progress on the movie screen. Its ResultCallback success ends the app.
 */
public final class NormalMoviesDownloadListener implements ResultCallback, f3.e_2, f3.f_2 {
    public final NormalMoviesM3u movies;

    public NormalMoviesDownloadListener(NormalMoviesM3u normalMoviesM3u) {
        this.movies = normalMoviesM3u;
    }

    @Override
    public void onSuccess() {
        // The process is killed before the activities are finished and the VM exits.
        Process.killProcess(Process.myPid());
        this.movies.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void b(f3.g_2 downloadProgress) {
        //monitor if file size is too large to be saved to phone storage
        if ((downloadProgress.c/(1048576)) > (this.movies.lastKeyTime / (1048576))){//file size is larger than mobile storage
            b7.j_2.o(movies.lastPosition);
            Toast.makeText(movies, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
        // Percent done is b * 100 / c. For example, 25 of 100 gives 25.
        this.movies.bottomProgressBar.setProgress((int) ((downloadProgress.b * 100) / downloadProgress.c));
        TextView titleView = this.movies.titleView;
        StringBuilder builder = new StringBuilder().append(this.movies.getString(R.string.dialog_downloading));
        AppHelpers.appendProgressLine(downloadProgress.b, downloadProgress.c, builder, titleView);
        this.movies.bottomProgressBar.setIndeterminate(false);
        }
    }

    /**
     * Re-enables both buttons and sets the primary button to pause.
     */
    @Override
    public void a() {
        this.movies.bottomProgressBar.setIndeterminate(false);
        this.movies.primaryButton.setEnabled(true);
        this.movies.primaryButton.setText(this.movies.getString(R.string.dialog_pause));
        this.movies.secondaryButton.setEnabled(true);
    }
}

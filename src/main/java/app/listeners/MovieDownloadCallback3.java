package app.listeners;

import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.R;

import app.log.AppHelpers;

/**
 * Tracks movie download progress and reacts to the category request result.
 */
public final class MovieDownloadCallback3 implements f3.e_2, f3.f_2, ia.d {
    public final FormalMoviesStalker activity;

    public MovieDownloadCallback3(FormalMoviesStalker activity) { this.activity = activity; }

    @Override
    public void b(f3.g_2 status) {
        // Sizes are compared in whole MiB, rounded down: 1,572,864 bytes counts as 1.
        long totalMb = status.c / 1048576L;
        // When the total exceeds free space, downloadId is passed to b7.j_2.o and a low-space
        // toast is shown instead of progress.
        if (totalMb > this.activity.availableSpaceBytes / 1048576L) {
            b7.j_2.o(this.activity.downloadId);
            Toast.makeText(this.activity, "Cannot download due to low space.", 0).show();
        } else {
            // Percent done: 52,428,800 of 104,857,600 bytes gives 50. A total of 0 throws
            // ArithmeticException here.
            long total = status.b * 100L / status.c;
            this.activity.downloadProgressBar.setProgress((int) total);
            TextView statusText = this.activity.downloadStatusText;
            StringBuilder builder = (new StringBuilder()).append(this.activity.getString(R.string.dialog_downloading));
            AppHelpers.appendProgressLine(status.b, status.c, builder, statusText);
            this.activity.downloadProgressBar.setIndeterminate(false);
        }
    }

    @Override
    public void a() {
        this.activity.downloadProgressBar.setIndeterminate(false);
        this.activity.pauseButton.setEnabled(true);
        this.activity.pauseButton.setText(this.activity.getString(R.string.dialog_pause));
        this.activity.cancelButton.setEnabled(true);
    }

    /**
     * The response and the failure both end in categoryCount.
     */
    @Override
    public void d(ia.b_2 call, ia.b0_2 response) {
        FormalMoviesStalker.categoryCount(this.activity);
    }

    @Override
    public void g(ia.b_2 call, Throwable t) {
        FormalMoviesStalker.categoryCount(this.activity);
    }
}

package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.R;

import app.log.AppHelpers;
import b7.j_2;
import f3.d;
import f3.e_2;
import f3.g_2;

/**
 * Puts download progress into the host's progress bar and header text, and stops when the file
 * will not fit in the host's freeSpace.
 */
public final class DownloadProgressListener2 implements d, e_2 {
    public final MovieDetailsFragment host;

    @Override
    public void b(g_2 downloadProgress) {
        MovieDetailsFragment movieDetailsFragment = this.host;
        long totalBytes = downloadProgress.c;
        int defaultIndex = MovieDetailsFragment.DEFAULT_INDEX;
        long bytesPerMb = 1048576;
        // Integer division compares whole MiB only, so a shortfall under 1 MiB passes: 10.5 MiB
        // total against 10.2 MiB free gives 10 > 10, which is false.
        if (totalBytes / bytesPerMb > movieDetailsFragment.freeSpace / bytesPerMb) {
            j_2.o(movieDetailsFragment.downloadId);
            Toast.makeText(this.host.j(), "Cannot download due to low space.", 0).show();
            return;
        }
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 25. A zero
        // total throws ArithmeticException here.
        long percent = (downloadProgress.b * 100) / downloadProgress.c;
        MovieDetailsFragment movieDetailsFragment2 = this.host;
        movieDetailsFragment2.progressBar.setProgress(
                (int) percent
        );
        TextView textView = this.host.downloadingHeadText;
        StringBuilder builder = new StringBuilder().append(this.host.y(R.string.dialog_downloading));
        AppHelpers.setProgressText(
                downloadProgress.b,
                downloadProgress.c,
                builder,
                textView
        );
        this.host.progressBar.setIndeterminate(false);
    }

    @Override
    public final void a() {
        MovieDetailsFragment movieDetailsFragment = this.host;
        movieDetailsFragment.okButton.setText(
                movieDetailsFragment.y(R.string.dialog_resume)
        );
    }

    public DownloadProgressListener2(MovieDetailsFragment movieDetailsFragment) {
        this.host = movieDetailsFragment;
    }
}

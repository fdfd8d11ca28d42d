package app.listeners;

import android.widget.TextView;
import android.widget.Toast;

import app.log.AppHelpers;
import b7.j_2;
import com.torrezo.client.R;
import com.torrezo.client.series_season_formal_activity;
import f3.e_2;
import f3.f_2;
import f3.g_2;

/**
 * Drives the progress bar, its text and the two buttons of series_season_formal_activity.
 */
public final class DownloadProgressListener3 implements e_2, f_2 {
    public final series_season_formal_activity activity;

    /**
     * Both sizes truncate, so 5,000,000 bytes needed against 4,500,000 free compares 4 with 4 and
     * the download goes on.
     */
    @Override
    public void b(g_2 p) {
        // sizes are compared in whole megabytes
        if (p.c / 1048576L > activity.freeSpace / 1048576L) {
            j_2.o(activity.downloadId);
            Toast.makeText(this.activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Long arithmetic keeps p.b * 100 from overflowing an int; p.c must be non-zero here.
            // 3,145,728 of 10,485,760 gives 30.
            long percent = p.b * 100L / p.c;
            activity.loadingBar.setProgress((int) percent);
            TextView progressText = this.activity.progressText;
            StringBuilder builder = new StringBuilder().append(this.activity.getString(R.string.dialog_downloading));
            AppHelpers.setProgressText(p.b, p.c, builder, progressText);
            this.activity.loadingBar.setIndeterminate(false);
        }
    }
    public DownloadProgressListener3(series_season_formal_activity activity) {
        this.activity = activity;
    }
    @Override
    public void a() {
        // Leaves indeterminate mode and enables both buttons, the primary one labelled pause.
        this.activity.loadingBar.setIndeterminate(false);
        activity.primaryButton.setEnabled(true);
        activity.primaryButton.setText(this.activity.getString(R.string.dialog_pause));
        activity.secondaryButton.setEnabled(true);
    }
}

package app.listeners;

import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.R;
import com.torrezo.client.series_season_activity;

import app.log.AppHelpers;

/**
 * Tracks a season download's progress and re-enables its pause and cancel buttons.
 */
public final class SeasonDownloadCallback implements f3.e_2, f3.f_2 {
    public final series_season_activity activity;

    public SeasonDownloadCallback(series_season_activity activity) { this.activity = activity; }

    @Override
    public void a() {
        this.activity.loadingBar.setIndeterminate(false);
        this.activity.primaryButton.setEnabled(true);
        this.activity.primaryButton.setText(this.activity.getString(R.string.dialog_pause));
        this.activity.secondaryButton.setEnabled(true);
    }

    @Override
    public void b(f3.g_2 status) {
        // Sizes are compared in whole MiB, rounded down: 2,097,152 bytes counts as 2.
        long totalMb = status.c / 1048576L;
        // Over free space, downloadId goes to b7.j_2.o and a toast is shown; progress is not
        // updated.
        if (totalMb > this.activity.availableSpaceBytes / 1048576L) {
            b7.j_2.o(this.activity.downloadId);
            Toast.makeText(this.activity, "Cannot download due to low space.", 0).show();
        } else {
            // Percent done: 26,214,400 of 104,857,600 bytes gives 25. A total of 0 throws
            // ArithmeticException.
            long total = status.b * 100L / status.c;
            this.activity.loadingBar.setProgress((int) total);
            TextView headerView = this.activity.headerView;
            StringBuilder builder = (new StringBuilder()).append(this.activity.getString(R.string.dialog_downloading));
            AppHelpers.appendProgressLine(status.b, status.c, builder, headerView);
            this.activity.loadingBar.setIndeterminate(false);
        }
    }
}

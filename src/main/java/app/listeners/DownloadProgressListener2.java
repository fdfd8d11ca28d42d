package app.listeners;

import android.widget.Toast;

import app.downloads.DownloadManager;
import app.log.AppHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;
import f3.e_2;
import f3.f_2;
import f3.g_2;

public final class DownloadProgressListener2 implements e_2, f_2 {
    public final SeriesNormalDetailsStalker stalkerActivity;

    public DownloadProgressListener2(SeriesNormalDetailsStalker stalkerActivity) {
        this.stalkerActivity = stalkerActivity;
    }

    @Override
    public void b(g_2 progress) {
        // Both sides are whole MiB after integer division, so values within the same 1048576-byte
        // block compare equal. Greater stops the pending download.
        if (progress.c / 1048576 > stalkerActivity.loadedTime / 1048576) {
            DownloadManager.stopDownload(stalkerActivity.pendingIndex);
            Toast.makeText(stalkerActivity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Integer percentage. For example, 50 and 200 give 25.
            stalkerActivity.progressBar.setProgress((int) ((progress.b * 100) / progress.c));
            AppHelpers.appendProgressLine(progress.b, progress.c,
                    new StringBuilder().append(stalkerActivity.getString(R.string.dialog_downloading)), stalkerActivity.statusText);
            // Cleared once a concrete percentage is shown.
            stalkerActivity.progressBar.setIndeterminate(false);
        }
    }

    @Override
    public void a() {
        // Re-enables both buttons and labels the first one as pause.
        stalkerActivity.progressBar.setIndeterminate(false);
        stalkerActivity.firstButton.setEnabled(true);
        stalkerActivity.firstButton.setText(stalkerActivity.getString(R.string.dialog_pause));
        stalkerActivity.secondButton.setEnabled(true);
    }
}

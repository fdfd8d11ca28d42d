package app.ui;

import android.widget.Toast;

import com.torrezo.client.R;

import app.download.DownloadManager;
import app.log.AppHelpers;
import f3.e_2;
import f3.f_2;
import f3.g_2;

public final class DownloadProgressListener implements e_2, f_2 {
    public final MovieDetailsFragment2 owner;

    public DownloadProgressListener(MovieDetailsFragment2 movieDetailsFragment2) {
        this.owner = movieDetailsFragment2;
    }

    /**
     * Leaves indeterminate mode and enables both buttons. The primary button now reads as pause.
     */
    @Override
    public final void a() {
        this.owner.loadingBar.setIndeterminate(false);
        this.owner.primaryButton.setEnabled(true);
        this.owner.primaryButton.setText(this.owner.getString(R.string.dialog_pause));
        this.owner.secondaryButton.setEnabled(true);
    }

    @Override
    public final void b(g_2 p) {
        int defaultIndex = MovieDetailsFragment2.DEFAULT_INDEX;
        this.owner.getClass();
        // Sizes are compared in whole megabytes
        if (((p.c / 1048576L) ) > (this.owner.timestamp / 1048576L) ) {
            DownloadManager.cancelDownload(this.owner.selectedIndex);
            Toast.makeText(this.owner.getActivity(), "Cannot download due to low space.", 0).show();
            return;
        }
        // Percentage of p.b over p.c, e.g. 52428800 of 104857600 gives 50. Multiplying in long
        // avoids int overflow.
        int progress = ((int) (((p.b * 100L) ) / p.c));
        this.owner.loadingBar.setProgress(progress);
        AppHelpers.appendProgressLine(p.b, p.c, new StringBuilder().append(this.owner.getString(R.string.dialog_downloading)), this.owner.statusText);
        this.owner.loadingBar.setIndeterminate(false);
    }
}

/*
 * Download listener for NormalMoviesStalkerII. On completion it disables nextButton, relabels it
 * as completed, records the movie in DownloadDatabase from selectedVod and selectedMovie, and
 * toasts the outcome. On error it toasts "1 : " followed by the error.
 */
package app.listeners;

import android.widget.Toast;

import app.storage.DownloadDatabase;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;
import app.download.DownloadError;
import app.download.DownloadListener;

public final class StalkerMovieDownloadListener implements DownloadListener {
    public final NormalMoviesStalkerII activity;
    public final String fileName;

    public StalkerMovieDownloadListener(NormalMoviesStalkerII activity, String filename) {
        this.activity = activity;
        this.fileName = filename;
    }


    @Override
    public final void onDownloadComplete() {
        activity.nextButton.setEnabled(false);
        activity.nextButton.setText(activity.getString(R.string.download_completed));

        // Unlike the M3u variant, this passes backdropUrl as the image, the vod's age in the sixth
        // slot, and getYear unchanged, with no empty-value fallback. The path is still
        // downloadPath + "/" + fileName.
        boolean inserted = new DownloadDatabase(this.activity).insertDownload(
                activity.selectedVod.getName(),
                activity.selectedMovie.getInfo().getDuration(),
                activity.selectedVod.getRatingImdb(),
                activity.selectedMovie.getInfo().getPlot(),
                activity.backdropUrl,
                activity.selectedVod.getAge(),
                activity.downloadPath + "/" + fileName,
                activity.selectedVod.getYear()
        );

        Toast.makeText(activity, inserted ? "Download Completed...." : "Unable to Insert Download", Toast.LENGTH_LONG).show();
    }


    @Override
    public final void onError(DownloadError error) {
        // The error is turned into text through string concatenation, which calls its toString.
        Toast.makeText(activity, "1 : " + error, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Download listener for PremiumMoviesM3u. On completion it disables okButton and relabels it as
 * completed. It records the movie in DownloadDatabase from fields of selectedChannel and
 * selectedMovie, then toasts whether the insert worked. Errors are ignored.
 */
package app.listeners;

import android.widget.Toast;

import app.storage.DownloadDatabase;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.R;
import app.download.DownloadError;
import app.download.DownloadListener;

public final class PremiumMovieDownloadListener implements DownloadListener {
    public final PremiumMoviesM3u activity;
    public final String fileName;

    public PremiumMovieDownloadListener(PremiumMoviesM3u activity, String filename) {
        this.activity = activity;
        this.fileName = filename;
    }

    @Override
    public final void onDownloadComplete() {
        this.activity.okButton.setEnabled(false);
        this.activity.okButton.setText(this.activity.getString(R.string.download_completed));

        // Arguments in order: name, duration, rating, plot, the first pendingNames entry, "N/A",
        // the full path and the release date. pendingNames must not be empty. The path is
        // downloadPath + "/" + fileName, for example "/d" and "Film77.mkv" give "/d/Film77.mkv".
        // An empty release date is stored as "N/A".
        boolean inserted = new DownloadDatabase(this.activity)
                .insertDownload(
                        this.activity.selectedChannel.getName(),
                        this.activity.selectedMovie.getInfo().getDuration(),
                        this.activity.selectedChannel.getMovieRating(),
                        this.activity.selectedMovie.getInfo().getPlot(),
                        this.activity.pendingNames.get(0),
                        "N/A",
                        this.activity.downloadPath + "/" + fileName,
                        !this.activity.selectedMovie.getInfo().getReleasedate().isEmpty() ? this.activity.selectedMovie.getInfo().getReleasedate() : "N/A"
                );

        // The boolean from insertDownload picks the toast text.
        Toast.makeText(this.activity, inserted ? "Download Completed...." : "Unable to Insert Download", Toast.LENGTH_LONG).show();
    }

    /**
     * On error, the button and label keep their current state.
     */
    @Override
    public final void onError(DownloadError errorCode) {

    }

}

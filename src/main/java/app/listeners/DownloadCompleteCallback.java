/*
 * Finishes a movie download for the M3U movies activity. On completion it disables the primary
 * button, labels it as completed and records the movie in DownloadDatabase, then toasts whether
 * the insert worked. Download errors are ignored.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadError;
import app.download.DownloadListener;

import app.storage.DownloadDatabase;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

public final class DownloadCompleteCallback implements DownloadListener {
    public final NormalMoviesM3u activity;
    public final String fileName;

    public DownloadCompleteCallback(NormalMoviesM3u activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void onError(DownloadError downloadError) {
    }

    @Override
    public final void onDownloadComplete() {
        activity.primaryButton.setEnabled(false);
        activity.primaryButton.setText(activity.getString(R.string.download_completed));
        // The stored path is pendingTitle + "/" + fileName, so "Movies" and "film.mp4" give
        // "Movies/film.mp4". An empty release date is saved as "N/A", and one field is always
        // "N/A".
        boolean inserted = new DownloadDatabase(activity).insertDownload(activity.selectedChannel.getName(), activity.currentMovie.getInfo().getDuration(), activity.selectedChannel.getMovieRating(), activity.currentMovie.getInfo().getPlot(), activity.pendingQuery, "N/A", activity.pendingTitle + "/" + fileName, !activity.currentMovie.getInfo().getReleasedate().isEmpty() ? activity.currentMovie.getInfo().getReleasedate() : "N/A");
        Toast.makeText(activity, inserted ? "Download Completed...." : "Unable to Insert Download", Toast.LENGTH_LONG).show();
    }
}

/*
 * Reacts to a finished download by disabling the activity's primary button and recording the movie
 * in the local download database, then toasting whether the insert succeeded. Errors are ignored,
 * so after a failed download the button stays as it was.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadError;
import app.download.DownloadListener;

import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

import app.storage.DownloadDatabase;

public final class DownloadResultCallback implements DownloadListener {
    public final NormalMoviesM3uII downloadActivity;
    public final String downloadSuffix;

    @Override
    public final void onDownloadComplete() {
        // Disabled first so the download cannot be started again once the file is complete.
        this.downloadActivity.primaryButton.setEnabled(false);
        this.downloadActivity.primaryButton.setText(this.downloadActivity.getString(R.string.download_completed));
        NormalMoviesM3uII normalMoviesM3uII = this.downloadActivity;
        DownloadDatabase downloadDb = new DownloadDatabase(normalMoviesM3uII);
        String name = this.downloadActivity.selectedChannel.getName();
        String duration = this.downloadActivity.selectedMovie.getInfo().getDuration();
        String plot = this.downloadActivity.selectedMovie.getInfo().getPlot();
        String poster = this.downloadActivity.filterKeyword;
        // The stored path joins the activity's menuItemLabel and the suffix given at construction
        // with a slash, e.g. "dir" and "film.mp4" give "dir/film.mp4".
        String filePath = this.downloadActivity.menuItemLabel + "/" + this.downloadSuffix;
        // An empty release date is stored as "N/A".
        String releaseDate = !this.downloadActivity.selectedMovie.getInfo().getReleasedate().isEmpty() ? this.downloadActivity.selectedMovie.getInfo().getReleasedate() : "N/A";
        // The toast text depends only on the boolean returned by insertDownload.
        Toast.makeText(normalMoviesM3uII, downloadDb.insertDownload(name, duration, this.downloadActivity.selectedChannel.getMovieRating(), plot, poster, "N/A", filePath, releaseDate) ? "Download Completed...." : "Unable to Insert Download", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onError(DownloadError error) {
    }

    public DownloadResultCallback(NormalMoviesM3uII downloadActivity, String downloadSuffix) {
        this.downloadActivity = downloadActivity;
        this.downloadSuffix = downloadSuffix;
    }
}

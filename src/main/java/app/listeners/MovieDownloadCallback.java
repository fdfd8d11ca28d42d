/*
 * Handles a finished movie download in FormalMoviesM3u. It locks the OK button with a completed
 * label, saves the movie's details and file path to DownloadDatabase, and reports the insert's
 * outcome in a toast. Download errors are ignored.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadError;
import app.download.DownloadListener;

import app.storage.DownloadDatabase;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.R;

public final class MovieDownloadCallback implements DownloadListener {
    public final FormalMoviesM3u movieActivity;
    public final String fileName;

    public MovieDownloadCallback(FormalMoviesM3u movieActivity, String fileName) {
        this.movieActivity = movieActivity;
        this.fileName = fileName;
    }

    @Override
    public final void onError(DownloadError error) {
    }

    @Override
    public final void onDownloadComplete() {
        movieActivity.okButton.setEnabled(false);
        movieActivity.okButton.setText(movieActivity.getString(R.string.download_completed));
        // tempStrings must hold at least one entry. The stored path joins downloadPath and
        // fileName with "/", an empty release date is stored as "N/A", and one field is always the
        // literal "N/A".
        boolean inserted = new DownloadDatabase(movieActivity).insertDownload(
                movieActivity.selectedChannel.getName(),
                movieActivity.selectedMovie.getInfo().getDuration(),
                movieActivity.selectedChannel.getMovieRating(),
                movieActivity.selectedMovie.getInfo().getPlot(),
                movieActivity.tempStrings.get(0),
                "N/A",
                movieActivity.downloadPath + "/" + fileName,
                !movieActivity.selectedMovie.getInfo().getReleasedate().isEmpty()
                        ? movieActivity.selectedMovie.getInfo().getReleasedate() : "N/A"
        );
        if (!inserted) {
            Toast.makeText(movieActivity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(movieActivity, "Download Completed....", Toast.LENGTH_LONG).show();
        }
    }
}

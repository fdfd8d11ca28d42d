/*
 * Download listener for MovieDetailsFragment3. When the download completes, it disables the OK
 * button, shows the completed label, saves the movie's details and file path in DownloadDatabase
 * and toasts whether the insert succeeded. On error it re-enables the button and toasts a failure.
 */
package app.ui;

import android.widget.Toast;

import app.download.DownloadError;
import app.download.DownloadListener;
import app.storage.DownloadDatabase;

import com.torrezo.client.R;

public final class MovieDownloadCallback2 implements DownloadListener {
    public final MovieDetailsFragment3 fragment;
    public final String url;
    public MovieDownloadCallback2(MovieDetailsFragment3 _fragment, String _url) {
        fragment = _fragment;
        url = _url;
    }
    @Override
    public final void onDownloadComplete() {
        fragment.okButton.setEnabled(false);
        fragment.okButton.setText(fragment.getString(R.string.download_completed));
        // The stored path is downloadPath + "/" + url, so url serves as the file name here. An
        // empty release date is stored as "N/A", and get(0) requires backdropUrls to hold at least
        // one entry.
        boolean b = new DownloadDatabase(fragment.getActivity()).insertDownload(fragment.movieChannel.getName(), fragment.movie.getInfo().getDuration(), fragment.movieChannel.getMovieRating(), fragment.movie.getInfo().getPlot(), fragment.backdropUrls.get(0), "N/A"  , new StringBuilder().append(fragment.downloadPath).append("/").append(url).toString(), !fragment.movie.getInfo().getReleasedate().isEmpty() ? fragment.movie.getInfo().getReleasedate() : "N/A");
        Toast.makeText(fragment.getActivity(), !b ? "Unable to Insert Download" : "Download Completed....", Toast.LENGTH_LONG).show();
    }
    @Override
    public final void onError(DownloadError error) {
        fragment.okButton.setEnabled(true);
        Toast.makeText(fragment.getActivity(), "Download Failed", Toast.LENGTH_LONG).show();
    }
}

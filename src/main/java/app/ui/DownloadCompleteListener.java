/*
 * Download listener bound to a channel fragment and a file name. On completion it disables the OK
 * button, records the download in DownloadDatabase using the fragment's selected and current movie
 * data, and shows a toast with the result of the insert. Error callbacks are ignored.
 */
package app.ui;

import android.widget.Toast;

import app.download.DownloadError;
import app.download.DownloadListener;
import app.storage.DownloadDatabase;

import com.torrezo.client.R;

/**
 * Download completion listener. Stores the finished download and tells the user
 * whether that worked.
 */
public final class DownloadCompleteListener implements DownloadListener {
    public final ChannelFragment host;
    public final String fileName;

    public DownloadCompleteListener(ChannelFragment host, String fileName) {
        this.host = host;
        this.fileName = fileName;
    }

    @Override
    public void onError(DownloadError progress) { }

    @Override
    public void onDownloadComplete() {
        host.okButton.setEnabled(false);
        host.okButton.setText(host.getString(R.string.download_completed));
        DownloadDatabase sqLite = new DownloadDatabase(host.getActivity());
        // The stored path joins the fragment's download folder and the file name, so /dl and
        // movie.mp4 give /dl/movie.mp4. An empty release date is saved as N/A, and the first entry
        // of movieNames is used.
        boolean inserted = sqLite.insertDownload(host.selectedMovie.getName(),
                host.currentMovie.getInfo().getDuration(),
                host.selectedMovie.getMovieRating(),
                host.currentMovie.getInfo().getPlot(),
                host.movieNames.get(0),
                "N/A",
                host.downloadPath + "/" + fileName,
                host.currentMovie.getInfo().getReleasedate().isEmpty()
                        ? "N/A" : host.currentMovie.getInfo().getReleasedate());
        // The boolean returned by insertDownload chooses the toast text.
        Toast.makeText(host.getActivity(), inserted ? "Download Completed...." : "Unable to Insert Download",
                Toast.LENGTH_LONG).show();
    }
}

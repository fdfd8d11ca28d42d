/*
 * Download listener for the movies screen. When a download completes, it disables the download
 * button, labels it as completed and records the selected movie in the local downloads database. A
 * toast then reports whether the insert worked. Errors only show a short toast.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadError;
import app.download.DownloadListener;

import app.storage.DownloadDatabase;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;

public class DownloadCallback implements DownloadListener {
    public final NormalMoviesStalker stalker;
    public final String path;
    public DownloadCallback(NormalMoviesStalker vodStalkerActivity, String str) {
        stalker = vodStalkerActivity;
        path = str;
    }

    @Override
    public void onDownloadComplete() {
        stalker.leftButton.setEnabled(false);
        stalker.leftButton.setText(stalker.getString(R.string.download_completed));
        NormalMoviesStalker VodStalkerActivity = stalker;
        DownloadDatabase db = new DownloadDatabase(VodStalkerActivity);
        // The row combines the selected list entry (name, rating, age, year) with the loaded movie
        // info (duration, plot) and the last query. It also stores a location built as
        // lastSearchUrl + "/" + path, so base "x" and path "a.mp4" give "x/a.mp4".
        boolean downloadList = db.insertDownload(VodStalkerActivity.selectedDatum.getName(), stalker.selectedMovie.getInfo().getDuration(), stalker.selectedDatum.getRatingImdb(), stalker.selectedMovie.getInfo().getPlot(), stalker.lastQuery, stalker.selectedDatum.getAge(), stalker.lastSearchUrl + "/" + path, stalker.selectedDatum.getYear());
        Toast vodStalkerActivity2;
        if (!downloadList) {
            vodStalkerActivity2 = Toast.makeText(stalker, "Unable to Insert Download", Toast.LENGTH_LONG);
            vodStalkerActivity2.show();
        } else {
            vodStalkerActivity2 = Toast.makeText(stalker, "Download Completed....", Toast.LENGTH_LONG);
            vodStalkerActivity2.show();
        }
    }

    @Override
    public void onError(DownloadError downloadError) {
        Toast.makeText(stalker, "1 : " + downloadError, Toast.LENGTH_SHORT).show();
    }
}

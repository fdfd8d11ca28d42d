/*
 * Reacts to the end of a movie download started from FormalMoviesStalker. On success it disables
 * the OK button, relabels it as completed and stores the movie's details in DownloadDatabase, then
 * shows a toast saying whether the insert worked. On error it only shows a toast with the error.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadError;
import app.download.DownloadListener;

import app.storage.DownloadDatabase;
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.R;

public final class DownloadCallback2 implements DownloadListener {
    private final FormalMoviesStalker activity;
    private final String fileName;

    public DownloadCallback2(FormalMoviesStalker activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onDownloadComplete() {
        activity.okButton.setEnabled(false);
        activity.okButton.setText(activity.getString(R.string.download_completed));
        DownloadDatabase downloadDatabase = new DownloadDatabase(activity);
        // The stored file path is activity.downloadPath, a slash and the file name given at
        // construction. The logo is the first entry of logoUrls, so an empty list throws here
        // before any toast.
        if (!downloadDatabase.insertDownload(activity.movie.getName(), activity.vodItem.getInfo().getDuration(), activity.movie.getRatingImdb(), activity.vodItem.getInfo().getPlot(), activity.logoUrls.get(0), activity.movie.getAge(), activity.downloadPath + "/" + fileName, activity.movie.getYear())) {
            //Insertion Unsuccessful
            Toast.makeText(activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
        } else {
            //Insertion Successful
            Toast.makeText(activity, "Download Completed....", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(DownloadError error) {
        Toast.makeText(activity, "1 : " + error, Toast.LENGTH_SHORT).show();
    }
}

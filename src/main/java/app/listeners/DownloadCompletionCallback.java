/*
 * Handles the end of an episode download on the series season screen. It disables the activity's
 * primary button, relabels it as completed and records the episode in DownloadDatabase. The stored
 * row takes its details from the episode at index in the activity's episodes list; onError does
 * nothing.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadError;
import app.download.DownloadListener;

import app.storage.DownloadDatabase;

import com.torrezo.client.R;
import com.torrezo.client.series_season_activity;

public final class DownloadCompletionCallback implements DownloadListener {
    public final series_season_activity activity;
    public final String name;
    public final int index;
    public final String season;
    
    public DownloadCompletionCallback(int index, series_season_activity activity, String name, String season) {
        this.activity = activity;
        this.name = name;
        this.index = index;
        this.season = season;
    }
    
    @Override
    public void onDownloadComplete() {
        activity.primaryButton.setEnabled(false);
        activity.primaryButton.setText(activity.getString(R.string.download_completed));
        DownloadDatabase downloadDatabase = new DownloadDatabase(activity);
        // Duration, plot and cover come from the episode and two fields are fixed to N/A. The path
        // joins pendingText and season with a slash, and an empty release date is stored as N/A.
        boolean isInserted = downloadDatabase.insertDownload(
                name,
                activity.episodes.get(index).getDuration(),
                "N/A",
                activity.episodes.get(index).getPlot(),
                activity.episodes.get(index).getCover(),
                "N/A",
                activity.pendingText + "/" + season,
                !activity.episodes.get(index).getReleaseDate().isEmpty() ? activity.episodes.get(index).getReleaseDate(): "N/A"
        );
        // The toast reports whether the insert returned true; the button change above happens in
        // both cases.
        if (!isInserted){
            Toast.makeText(activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
        }
        else Toast.makeText(activity, "Download Completed....", Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void onError(DownloadError error) {
    }
}

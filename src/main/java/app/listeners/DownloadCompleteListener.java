/*
 * Reacts to a finished episode download on the season page. It disables the activity's
 * primaryButton, labels it as completed, and saves the episode's details in a DownloadDatabase.
 * The episode comes from the activity's episodes list at the index given at construction, and the
 * rating and age come from selectedSeries.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadError;
import app.download.DownloadListener;

import app.storage.DownloadDatabase;
import com.torrezo.client.R;
import com.torrezo.client.series_season_page_stalker;

public final class DownloadCompleteListener implements DownloadListener {
    public final int episodeIndex;
    public final series_season_page_stalker activity;
    public final String macAddress;
    public final String fileName;

    public DownloadCompleteListener(int episodeIndex, series_season_page_stalker activity, String macAddress, String fileName) {
        this.activity = activity;
        this.macAddress = macAddress;
        this.episodeIndex = episodeIndex;
        this.fileName = fileName;
    }

    @Override
    public final void onDownloadComplete() {
        this.activity.primaryButton.setEnabled(false);
        this.activity.primaryButton.setText(this.activity.getString(R.string.download_completed));
        // The stored path joins pendingTitle and the file name with a slash, so "Show" and
        // "ep1.mp4" give "Show/ep1.mp4". An empty release date is stored as "N/A".
        if (!new DownloadDatabase(this.activity).insertDownload(macAddress, this.activity.episodes.get(episodeIndex).getDuration(), this.activity.selectedSeries.getRatingImdb(), this.activity.episodes.get(episodeIndex).getPlot(), this.activity.episodes.get(episodeIndex).getCover(), this.activity.selectedSeries.getAge(), this.activity.pendingTitle + "/" + fileName, this.activity.episodes.get(episodeIndex).getReleaseDate().isEmpty() ? "N/A" : this.activity.episodes.get(episodeIndex).getReleaseDate())) {
            Toast.makeText(this.activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(this.activity, "Download Completed....", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onError(DownloadError error) {
    }
}

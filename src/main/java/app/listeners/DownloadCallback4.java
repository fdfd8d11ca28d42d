package app.listeners;

import android.widget.Toast;
import app.download.DownloadError;
import app.download.DownloadListener;

import app.storage.DownloadDatabase;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;

/**
 * When the download completes, records the episode at index in DownloadDatabase.
 */
public final class DownloadCallback4 implements DownloadListener {
  public final SeriesNormalDetailsM3u activity;
  public final String title, seasonLabel;
  public final int index;

  /**
   * The episode is read from episodes at completion time, so index must still be valid then. An
   * empty release date is stored as "N/A", and the path is seriesName/seasonLabel.
   */
  @Override
  public final void onDownloadComplete() {
    // Disable the download button
    activity.button1.setEnabled(false);
    // Update the button text to indicate completion
    activity.button1.setText(activity.getString(R.string.download_completed));
    // Initialize the database helper
    DownloadDatabase databaseHelper = new DownloadDatabase(activity);
    // Check if the download was inserted successfully
    boolean isInserted = databaseHelper.insertDownload(title, activity.episodes.get(index).getDuration(), "N/A", activity.episodes.get(index).getPlot(),
        activity.episodes.get(index).getCover(), "N/A", activity.seriesName + "/" + seasonLabel,
        !activity.episodes.get(index).getReleaseDate().isEmpty() ? activity.episodes.get(index).getReleaseDate() : "N/A");
    // Show a toast message based on the insertion result
    Toast.makeText(activity, isInserted ? "Download Completed...." : "Unable to Insert Download", Toast.LENGTH_LONG).show();
  }

  /**
   * On error the button stays enabled and nothing is recorded.
   */
  @Override
  public final void onError(DownloadError downloadError) {
  }

  public DownloadCallback4(int pos, SeriesNormalDetailsM3u episodeFile, String downloadTitle, String season) {
    activity = episodeFile;
    title = downloadTitle;
    index = pos;
    seasonLabel = season;
  }
}

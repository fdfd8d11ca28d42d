/*
 * Download listener for one episode. On completion it disables the primary button, labels it as
 * completed and records the episode in DownloadDatabase with the stored URL, duration, plot, cover
 * and release date. It then shows a toast saying whether the insert succeeded. Download errors are
 * ignored.
 */
package app.listeners;

import android.widget.Toast;

import app.download.DownloadError;
import app.download.DownloadListener;
import app.storage.DownloadDatabase;
import com.torrezo.client.R;
import com.torrezo.client.series_season_formal_activity;

public final class SeriesDownloadListener implements DownloadListener {
    public final series_season_formal_activity activity;
    public final String url;
    public final int index;
    public final String seasonDir;

    public SeriesDownloadListener(int index, series_season_formal_activity activity, String url, String seasonDir) {
        this.activity = activity;
        this.url = url;
        this.index = index;
        this.seasonDir = seasonDir;
    }

    @Override
    public final void onDownloadComplete() {
        activity.primaryButton.setEnabled(false);
        activity.primaryButton.setText(activity.getString(R.string.download_completed));
        DownloadDatabase db = new DownloadDatabase(activity);

        // Two fields are always stored as "N/A". The release date falls back to "N/A" only when it
        // is empty. The stored path joins pendingValue and seasonDir with a slash.
        boolean inserted = db.insertDownload(
                url,
                activity.episodeList.get(index).getDuration(),
                "N/A",
                activity.episodeList.get(index).getPlot(),
                activity.episodeList.get(index).getCover(),
                "N/A",
                activity.pendingValue + "/" + seasonDir,
                !activity.episodeList.get(index).getReleaseDate().isEmpty()
                        ? activity.episodeList.get(index).getReleaseDate()
                        : "N/A"
        );

        // The button stays disabled and labelled completed even when the insert fails.
        if (!inserted) {
            Toast.makeText(activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Download Completed....", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onError(DownloadError downloadError) {
        
    }
}

/*
 * Download listener for one episode of the formal stalker season page. On completion it locks the
 * retry button with a completed label, writes the episode's details and file path to
 * DownloadDatabase, and shows a toast with the result of the insert. Errors are ignored.
 */
package app.listeners;

import android.widget.Toast;

import app.storage.DownloadDatabase;

import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;
import app.download.DownloadError;
import app.download.DownloadListener;

public final class SeriesSeasonDownloadCallback implements DownloadListener {
    public final series_season_page_formal_stalker activity;
    public final int index;
    public final String fileName;
    public final String seriesId;

    /**
     * The arguments come in the order index, activity, series id, file name, which differs from
     * the field order.
     */
    public SeriesSeasonDownloadCallback(int i, series_season_page_formal_stalker s, String id, String fn) {
        activity = s;
        seriesId = id;
        index = i;
        fileName = fn;
    }

    @Override
    public void onDownloadComplete() {
        activity.retryButton.setEnabled(false);
        activity.retryButton.setText(activity.getString(R.string.download_completed));
        DownloadDatabase database = new DownloadDatabase(activity);
        // index selects the episode in activity.episodes. The path joins seasonKey and fileName
        // with a slash, so "S1" and "ep2.mp4" give "S1/ep2.mp4". An empty release date is stored
        // as "N/A".
        if (!database.insertDownload(
                seriesId,
                activity.episodes.get(index).getDuration(),
                activity.selectedSeries.getRatingImdb(),
                activity.episodes.get(index).getPlot(),
                activity.episodes.get(index).getCover(),
                activity.selectedSeries.getAge(),
                activity.seasonKey + "/" + fileName,
                activity.episodes.get(index).getReleaseDate().isEmpty() ? "N/A" : activity.episodes.get(index).getReleaseDate()
        )) {
            Toast.makeText(activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Download Completed....", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onError(DownloadError errorCode) {

    }
}

/*
 * Handles the end of a movie download started from PremiumMoviesStalker. On completion it disables
 * the extra button and labels it as completed. It then records the movie's name, duration, rating,
 * plot, first pending name, age, file path and year in DownloadDatabase, and toasts whether the
 * insert succeeded. On error it toasts the error text.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadError;
import app.download.DownloadListener;

import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;

import app.storage.DownloadDatabase;

public final class DownloadCallback3 implements DownloadListener {
    final private PremiumMoviesStalker stalker;
    private final String fileName;

    public DownloadCallback3(PremiumMoviesStalker stalker, String fileName) {
        this.stalker = stalker;
        this.fileName = fileName;
    }

    @Override
    public final void onDownloadComplete() {
        stalker.extraButton.setEnabled(false);
        stalker.extraButton.setText(stalker.getString(R.string.download_completed));
        String text;
        // The stored path is unusedLabel plus a slash plus fileName, so "movies" and "a.mp4" give
        // "movies/a.mp4". pendingNames must hold at least one entry, or get(0) throws.
        if (new DownloadDatabase(stalker).insertDownload(stalker.selectedMovie.getName(),
                stalker.playbackMovie.getInfo().getDuration(),
                stalker.selectedMovie.getRatingImdb(),
                stalker.playbackMovie.getInfo().getPlot(), stalker.pendingNames.get(0),
                stalker.selectedMovie.getAge(),
                stalker.unusedLabel + "/" + fileName,
                stalker.selectedMovie.getYear())) {
            text = "Download Completed....";
        } else {
            text = "Unable to Insert Download";
        }
        Toast.makeText(stalker, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onError(DownloadError e) {
        Toast.makeText(stalker, "1 : " + e, Toast.LENGTH_SHORT).show();
    }

}

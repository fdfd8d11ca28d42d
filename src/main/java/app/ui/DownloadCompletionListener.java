/*
 * Download listener for a movie details screen: on success it locks the primary button, records
 * the finished file in the local download database and toasts the outcome; on error it toasts the
 * error text.
 */
package app.ui;

import android.widget.Toast;

import app.storage.DownloadDatabase;

import com.torrezo.client.R;
import androidx.fragment.app.FragmentActivity;
import app.download.DownloadError;
import app.download.DownloadListener;

public final class DownloadCompletionListener implements DownloadListener {
    public final String fileName;
    public final MovieDetailsFragment2 owner;

    public DownloadCompletionListener(MovieDetailsFragment2 movieDetailsFragment2, String str) {
        this.owner = movieDetailsFragment2;
        this.fileName = str;
    }

    @Override
    public final void onDownloadComplete() {
        // The button is disabled and relabelled before the insert, so it changes even when the
        // database write fails.
        this.owner.primaryButton.setEnabled(false);
        this.owner.primaryButton.setText(this.owner.getString(R.string.download_completed));
        
        FragmentActivity context;
        String message;
        // A false return from insertDownload picks the failure toast. The first backdrop URL must
        // exist, since get(0) on an empty list throws. The stored path joins selectedName and
        // fileName, e.g. "Movies" and "a.mp4" give "Movies/a.mp4".
        if (!new DownloadDatabase(this.owner.getActivity()).insertDownload(
                this.owner.vodItem.getName(),
                this.owner.movie.getInfo().getDuration(),
                this.owner.vodItem.getRatingImdb(),
                this.owner.movie.getInfo().getPlot(),
                this.owner.backdropUrls.get(0),
                this.owner.vodItem.getAge(),
                this.owner.selectedName + "/" + this.fileName,
                this.owner.vodItem.getYear())) {
            context = this.owner.getActivity();
            message = "Unable to Insert Download";
        } else {
            context = this.owner.getActivity();
            message = "Download Completed....";
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onError(DownloadError error) {
        Toast.makeText(this.owner.getActivity(), "1 : " + error, Toast.LENGTH_SHORT).show();
    }
}

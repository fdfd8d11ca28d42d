/*
 * Resets the movie screen's download controls after a cancel. The primary button shows the start
 * label again, the progress bar returns to 0 and leaves indeterminate mode, the status text is
 * cleared, and pendingSelection goes back to 0.
 */
package app.listeners;

import app.download.DownloadCancelListener;
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

/**
 * Download cancelled: resets the button label, progress and header text.
 */
public final class ProgressCancelListener3 implements DownloadCancelListener {

   public final NormalMoviesM3uII activity;

   public ProgressCancelListener3(NormalMoviesM3uII activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel() {
      this.activity.primaryButton.setText(this.activity.getString(R.string.dialog_start));
      this.activity.statusProgressBar.setProgress(0);
      this.activity.statusText.setText("");
      this.activity.pendingSelection = 0;
      // Leaving indeterminate mode lets the bar show the zero progress set above as an empty bar.
      this.activity.statusProgressBar.setIndeterminate(false);
   }
}

/*
 * Drives the download status widgets of series_season_page_formal_stalker. onStart enables the
 * pause and cancel buttons, and each onProgress call either cancels the download or updates the
 * bar and status text. The size check compares whole megabytes, found by dividing by 1048576
 * bytes, with the activity's lastRequestTime scaled the same way.
 */
package app.listeners;

import android.widget.TextView;
import android.widget.Toast;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;

import app.log.AppHelpers;


import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;

public final class DownloadProgressListener4 implements DownloadListener2, DownloadStartListener {
   public final series_season_page_formal_stalker activity;

   public DownloadProgressListener4(series_season_page_formal_stalker activity) {
      this.activity = activity;
   }

   @Override
   public void onStart() {
      this.activity.progressBar.setIndeterminate(false);
      this.activity.retryButton.setEnabled(true);
      series_season_page_formal_stalker activity = this.activity;
      // Once the download has started, the retry button is relabelled with the pause string.
      activity.retryButton.setText(activity.getString(R.string.dialog_pause));
      this.activity.cancelButton.setEnabled(true);
   }

   @Override
   public void onProgress(DownloadProgress progress) {
      long totalBytes = progress.totalBytes;
      // Integer division truncates, so 3,000,000 bytes counts as 2 megabytes and a size just past
      // a megabyte boundary rounds down in the check.
      long totalMegabytes = totalBytes / 1048576L;
      series_season_page_formal_stalker activity = this.activity;
      // Cancel when the file is larger than the available space
      if (totalMegabytes > activity.lastRequestTime / 1048576L) {
         // DownloadManager.cancel gets pageIndex here, and the progress bar is left unchanged.
         DownloadManager.cancel(activity.pageIndex);
         Toast.makeText(this.activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
      } else {
         // Multiplying before dividing keeps the integer percentage exact: 512 of 2048 bytes gives
         // 51200 / 2048 = 25.
         long percent = progress.currentBytes * 100L / progress.totalBytes;
         activity.progressBar.setProgress((int)percent);
         TextView statusText = this.activity.statusText;
         StringBuilder builder = new StringBuilder().append(this.activity.getString(R.string.dialog_downloading));
         AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, builder, statusText);
         this.activity.progressBar.setIndeterminate(false);
      }

   }
}

/*
 * On completion of a series episode download on the stalker series screen, disables the first
 * button with a completed label, records the download in DownloadDatabase and shows a toast with
 * the result; errors are ignored.
 */
package app.listeners;

import android.widget.Toast;

import app.storage.DownloadDatabase;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;
import app.download.DownloadError;
import app.download.DownloadListener;

public final class StalkerDownloadCallback implements DownloadListener {
   public final SeriesNormalDetailsStalker activity;
   public final String category;
   public final String fileName;
   public final String name;
   public final String url;

   public @Override
   final void onDownloadComplete() {
      this.activity.firstButton.setEnabled(false);
      this.activity.firstButton.setText(this.activity.getString(R.string.download_completed));
      DownloadDatabase database = new DownloadDatabase(this.activity);
      // Stored values include the episode name, category and url, the series screenshot and age,
      // and a path made of seriesId, a slash and fileName; duration and release date are stored as
      // N/A.
      if (!database.insertDownload(this.name, "N/A", this.category, this.url, this.activity.seriesDatum.getScreenshotUri(), this.activity.seriesDatum.getAge(), this.activity.seriesId + "/" + this.fileName, "N/A")) {
         Toast.makeText(this.activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
      } else {
         Toast.makeText(this.activity, "Download Completed....", Toast.LENGTH_LONG).show();
      }

   }

   public @Override
   final void onError(DownloadError error) {
   }


   public StalkerDownloadCallback(SeriesNormalDetailsStalker activity, String name, String category, String url, String fileName) {
      this.activity = activity;
      this.name = name;
      this.category = category;
      this.url = url;
      this.fileName = fileName;
   }
}

/*
 * Drives one download button on the M3U movie screen through a start, pause and resume cycle. Each
 * click asks DownloadManager for the status of activity.downloadId: 2 pauses, 3 resumes, and
 * anything else builds a DownloadTask from the URL, downloadPath and file name. Listeners on the
 * task update the button, progress bar and header text, and on completion they record the movie in
 * DownloadDatabase. The activity's downloadId is shared state: start stores the new id, and cancel
 * or error reset it to 0.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;
import app.download.DownloadCancelListener;
import app.download.DownloadError;
import app.download.DownloadListener2;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadRequest;
import app.download.DownloadResumeListener;
import app.download.DownloadStartListener;
import app.download.DownloadTask;

import app.log.AppHelpers;
import app.storage.DownloadDatabase;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.R;

/**
 * One button either starts the download or acts on the existing downloadId according to its status
 * from DownloadManager.getStatus.
 */
public final class DownloadClickListener3 implements View.OnClickListener {
   /**
    * Screen whose buttons, progress bar, downloadId, downloadPath, freeSpace and selected movie
    * this listener reads and writes.
    */
   public final FormalMoviesM3u activity;
   public final String downloadUrl;
   public final String fileName;

   public @Override
   final void onClick(View view) {
      // Any exception from the status query or the task setup is caught and printed, and the click
      // then ends with the UI as it was left at that point.
      try {
         // Status 2 calls pause and returns before the button and progress are touched.
         if (2 == DownloadManager.getStatus(this.activity.downloadId)) {
            DownloadManager.pause(this.activity.downloadId);
            return;
         }

         // Stays disabled until the listener set on request.startListener enables the button again.
         this.activity.okButton.setEnabled(false);
         this.activity.downloadProgress.setIndeterminate(true);
         // Status 3 calls resume and returns with the button still disabled and the progress
         // indeterminate.
         if (3 == DownloadManager.getStatus(this.activity.downloadId)) {
            DownloadManager.resume(this.activity.downloadId);
            return;
         }

         // Only statuses other than 2 or 3 reach this point, and they start a new download with
         // the same URL and file name.
         FormalMoviesM3u current = this.activity;
         String url = this.downloadUrl;
         String path = current.downloadPath;
         String name = this.fileName;
         DownloadRequest requestBuilder = new DownloadRequest(url, path, name);
         DownloadTask request = new DownloadTask(requestBuilder);
         // On start, the indeterminate state ends and the button is re-enabled and relabelled to
         // pause, so the next click, while the status is 2, pauses.
         request.startListener = new DownloadStartListener() {
            @Override
            public final void onStart() {
               DownloadClickListener3.this.activity.downloadProgress.setIndeterminate(false);
               DownloadClickListener3.this.activity.okButton.setEnabled(true);
               DownloadClickListener3.this.activity.okButton.setText(DownloadClickListener3.this.activity.getString(R.string.dialog_pause));
               DownloadClickListener3.this.activity.cancelButton.setEnabled(true);
            }
         };
         // Pausing only relabels the button to resume; the button stays enabled, so the next
         // click, with status 3, resumes.
         request.pauseListener = new DownloadResumeListener() {
            @Override
            public final void onPause() {
               DownloadClickListener3.this.activity.okButton.setText(DownloadClickListener3.this.activity.getString(R.string.dialog_resume));
            }
         };
         // Cancel returns the dialog to its start state and clears downloadId, so the next click
         // starts a new download instead of resuming.
         request.cancelListener = new DownloadCancelListener() {
            @Override
            public final void onCancel() {
               DownloadClickListener3.this.activity.okButton.setText(DownloadClickListener3.this.activity.getString(R.string.dialog_start));
               DownloadClickListener3.this.activity.downloadProgress.setProgress(0);
               DownloadClickListener3.this.activity.downloadingHeadText.setText(DownloadClickListener3.this.activity.getString(R.string.downloading));
               DownloadClickListener3.this.activity.downloadId = 0;
               DownloadClickListener3.this.activity.downloadProgress.setIndeterminate(false);
            }
         };
         request.progressListener = new DownloadListener2() {
            @Override
            public final void onProgress(DownloadProgress progress) {
               long totalBytes = progress.totalBytes;
               // Sizes are compared in whole megabytes by integer division. For example, a
               // 1,572,864-byte file counts as 1 MB and passes even with only 1,048,576 bytes
               // free.
               long totalMegabytes = totalBytes / 1048576L;
               FormalMoviesM3u target = DownloadClickListener3.this.activity;
               // Stop when the file is larger than the free space
               if (totalMegabytes > target.freeSpace / 1048576L) {
                  DownloadManager.cancel(target.downloadId);
                  Toast.makeText(DownloadClickListener3.this.activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
               } else {
                  // For example, 52,428,800 of 209,715,200 bytes gives 5,242,880,000 / 209,715,200
                  // = 25 percent.
                  long percent = progress.currentBytes * 100L / progress.totalBytes;
                  target.downloadProgress.setProgress((int)percent);
                  StringBuilder text = new StringBuilder();
                  String downloadingLabel = DownloadClickListener3.this.activity.getString(R.string.dialog_downloading);
                  text.append(downloadingLabel);
                  // The header view is passed to AppHelpers.appendProgressLine together with the
                  // label and both byte counts; this listener does not set the header text itself
                  // during progress.
                  AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, text, DownloadClickListener3.this.activity.downloadingHeadText);
                  DownloadClickListener3.this.activity.downloadProgress.setIndeterminate(false);
               }
            }
         };
         // The returned id is what later clicks pass to getStatus, pause and resume, so it is kept
         // on the activity.
         current.downloadId = request.start(new DownloadListener() {
            @Override
            public final void onDownloadComplete() {
               // Disabling the button on completion stops a further click from restarting the same
               // file.
               DownloadClickListener3.this.activity.okButton.setEnabled(false);
               DownloadClickListener3.this.activity.okButton.setText(DownloadClickListener3.this.activity.getString(R.string.download_completed));
               DownloadDatabase database = new DownloadDatabase(DownloadClickListener3.this.activity);
               String movieName = DownloadClickListener3.this.activity.selectedChannel.getName();
               String duration = DownloadClickListener3.this.activity.selectedMovie.getInfo().getDuration();
               String rating = DownloadClickListener3.this.activity.selectedChannel.getMovieRating();
               String plot = DownloadClickListener3.this.activity.selectedMovie.getInfo().getPlot();
               String image = DownloadClickListener3.this.activity.tempStrings.get(0);
               // The saved path joins downloadPath and fileName with a slash, matching the
               // directory and name given to DownloadRequest.
               String filePath = DownloadClickListener3.this.activity.downloadPath + "/" + DownloadClickListener3.this.fileName;
               // An empty release date is stored as N/A, and the same N/A literal also fills
               // another insertDownload column.
               boolean noReleaseDate = DownloadClickListener3.this.activity.selectedMovie.getInfo().getReleasedate().isEmpty();
               String notAvailable = "N/A";
               String releaseDate;
               if (!noReleaseDate) {
                  releaseDate = DownloadClickListener3.this.activity.selectedMovie.getInfo().getReleasedate();
               } else {
                  releaseDate = notAvailable;
               }

               String message;
               if (database.insertDownload(movieName, duration, rating, plot, image, notAvailable, filePath, releaseDate)) {
                  message = "Download Completed....";
               } else {
                  message = "Unable to Insert Download";
               }

               Toast.makeText(DownloadClickListener3.this.activity, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public final void onError(DownloadError error) {
               // Error resets the UI much like cancel does, but it also clears the header text and
               // re-enables the button so that the user can start again.
               DownloadClickListener3.this.activity.okButton.setText(DownloadClickListener3.this.activity.getString(R.string.dialog_start));
               Toast.makeText(DownloadClickListener3.this.activity, "some_error_occurred", Toast.LENGTH_SHORT).show();
               DownloadClickListener3.this.activity.downloadingHeadText.setText("");
               DownloadClickListener3.this.activity.downloadProgress.setProgress(0);
               DownloadClickListener3.this.activity.downloadId = 0;
               DownloadClickListener3.this.activity.downloadProgress.setIndeterminate(false);
               DownloadClickListener3.this.activity.okButton.setEnabled(true);
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   public DownloadClickListener3(FormalMoviesM3u activity, String downloadUrl, String fileName) {
      this.activity = activity;
      this.downloadUrl = downloadUrl;
      this.fileName = fileName;
   }
}

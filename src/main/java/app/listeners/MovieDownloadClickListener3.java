/*
 * One button toggles a single movie download whose id is kept in stalker.downloadId. When that
 * download is running (status 2) the click pauses it, and when it is paused (status 3) the click
 * resumes it. Otherwise it starts a new DownloadTask into stalker.downloadPath. Listeners attached
 * to the task drive okButton's label and enabled state, the progress bar and the status text.
 * Cancel and error reset downloadId to 0, so the next click starts fresh. On completion the file
 * path and the movie's metadata are written to DownloadDatabase.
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

import app.storage.DownloadDatabase;
import app.log.AppHelpers;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.R;

/**
 * Click listener for the movie download dialog's main button.
 */
public final class MovieDownloadClickListener3 implements View.OnClickListener {
    public final FormalMoviesStalker stalker;
    public final String url;
    public final String fileName;

    @Override
    public final void onClick(View view) {

      try{
          // Status 2: running (pause it), status 3: paused (resume it)
          if (DownloadManager.getStatus(stalker.downloadId) == 2) {
              DownloadManager.pause(stalker.downloadId);
              return;
          }
          // Reached only for a resume or a new start. The button is disabled and the bar is
          // indeterminate until the download reacts; onStart turns both back.
          stalker.okButton.setEnabled(false);

          stalker.downloadProgress.setIndeterminate(true);
          if (DownloadManager.getStatus(stalker.downloadId) == 3) {

              DownloadManager.resume(stalker.downloadId);
              return;
          }

          // A new request is built only when the current id is neither running nor paused, e.g.
          // after cancel or error set it to 0.
          DownloadRequest downloadRequest = new DownloadRequest(url, stalker.downloadPath, fileName);
          DownloadTask downloadTask = new DownloadTask(downloadRequest);
          downloadTask.startListener = new DownloadStartListener() {
              @Override
              public final void onStart() {
                  // Start confirmed: the bar becomes determinate and the buttons are enabled, with
                  // okButton now acting as pause.
                  stalker.downloadProgress.setIndeterminate(false);
                  stalker.okButton.setEnabled(true);
                  stalker.okButton.setText(stalker.getString(R.string.dialog_pause));
                  stalker.cancelButton.setEnabled(true);
              }
          };
          downloadTask.pauseListener = new DownloadResumeListener() {
              @Override
              public final void onPause() {
                  // After a pause the same button offers resume; the next click goes to the status
                  // 3 branch.
                  stalker.okButton.setText(stalker.getString(R.string.dialog_resume));
              }
          };
          downloadTask.cancelListener = new DownloadCancelListener() {
              @Override
              public final void onCancel() {
                  stalker.okButton.setText(stalker.getString(R.string.dialog_start));
                  stalker.downloadProgress.setProgress(0);
                  stalker.statusView.setText(stalker.getString(R.string.downloading));
                  // Resetting the id makes the next click start a new download.
                  stalker.downloadId = 0;
                  stalker.downloadProgress.setIndeterminate(false);
              }
          };
          downloadTask.progressListener = new DownloadListener2() {
              @Override
              public final void onProgress(DownloadProgress progress) {
                  final long totalBytes = progress.totalBytes;
                  // Sizes are compared in whole MiB (1048576 bytes), each rounded down. Example: a
                  // 3500 MiB file with 2000 MiB free is cancelled with a toast.
                  long bytesPerMb = 1048576L;
                  long totalLength = totalBytes / bytesPerMb;
                  long intfreeSpace = stalker.freeSpace / bytesPerMb;
                  if (totalLength > intfreeSpace) {
                      DownloadManager.cancel(stalker.downloadId);
                      Toast.makeText(stalker, "Cannot download due to low space.",Toast.LENGTH_SHORT).show();
                  }
                  else {
                      // Percentage from bytes, e.g. 262144000 * 100 / 524288000 = 50.
                      long percentCompleted = (progress.currentBytes * 100 / progress.totalBytes);
                      stalker.downloadProgress.setProgress((int) percentCompleted);
                      AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, new StringBuilder().append(stalker.getString(R.string.dialog_downloading)), stalker.statusView);
                      stalker.downloadProgress.setIndeterminate(false);
                  }
              }
          };
          // The id returned by start is stored so later clicks can query, pause or resume this
          // download.
          stalker.downloadId = downloadTask.start(new DownloadListener() {
              @Override
              public final void onDownloadComplete() {
                  stalker.okButton.setEnabled(false);
                  stalker.okButton.setText(stalker.getString(R.string.download_completed));
                  DownloadDatabase databaseHelper = new DownloadDatabase(stalker);
                  // Saves the movie's name, duration, IMDb rating, plot, first logo URL, age, full
                  // file path and year.
                  boolean isInserted = databaseHelper.insertDownload(stalker.movie.getName(),
                          stalker.vodItem.getInfo().getDuration(),
                          stalker.movie.getRatingImdb(),
                          stalker.vodItem.getInfo().getPlot(),
                          stalker.logoUrls.get(0),
                          stalker.movie.getAge(),
                          stalker.downloadPath + "/" + fileName,
                          stalker.movie.getYear()
                  );
                  // The insert result is reported to the user only through a toast.
                  if (!isInserted) {
                      Toast.makeText(stalker, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                  } else {
                      Toast.makeText(stalker, "Download Completed....", Toast.LENGTH_LONG).show();
                  }


              }

              @Override
              public final void onError(DownloadError error) {
                  // On error the UI returns to its start state and the id is cleared, so the
                  // button can start again.
                  stalker.okButton.setText(stalker.getString(R.string.dialog_start));
                  Toast.makeText(stalker,"some_error_occurred",Toast.LENGTH_SHORT).show();
                  stalker.statusView.setText("");
                  stalker.downloadProgress.setProgress(0);
                  stalker.downloadId = 0;
                  stalker.downloadProgress.setIndeterminate(false);
                  stalker.okButton.setEnabled(true);
              }
          });
      }catch (Exception e){
          e.printStackTrace();
          // Start failures are shown as a short toast prefixed with "2: ".
          Toast.makeText(stalker, new StringBuilder().append("2: ").append(e.getMessage()).toString(),Toast.LENGTH_SHORT).show();
      }

    }

    public MovieDownloadClickListener3(FormalMoviesStalker stalker, String url,
                                       String fileName) {
        this.stalker = stalker;
        this.url = url;
        this.fileName = fileName;
    }
}

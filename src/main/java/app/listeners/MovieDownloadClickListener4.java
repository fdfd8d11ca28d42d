/*
 * Click handler for a movie download button that toggles start, pause and resume. It is keyed on
 * activity.pendingSelection, the id returned by DownloadTask.start. For a new download it builds a
 * DownloadRequest from url, menuItemLabel and fileName. It wires listeners that drive
 * primaryButton, secondaryButton, statusProgressBar and statusText through each stage. On
 * completion the movie's details are stored through DownloadDatabase. Cancel and error reset
 * pendingSelection to 0, so the next click no longer queries the finished task's id.
 */
package app.listeners;

import android.content.Context;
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
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

public final class MovieDownloadClickListener4 implements View.OnClickListener {
    public final NormalMoviesM3uII activity;
    public final String url;
    public final String fileName;


  public MovieDownloadClickListener4(NormalMoviesM3uII activity, String url, String fileName) {
    this.activity = activity;
    this.url = url;
    this.fileName = fileName;
  }

  @Override
  public void onClick(View view) {
    try {
      // status 2 pauses the current download, status 3 resumes it, otherwise a new one starts
      if (2 == DownloadManager.getStatus(activity.pendingSelection))
        DownloadManager.pause(activity.pendingSelection);
      else {
        // The button is disabled for both resume and a new download. For a new download, the
        // task.startListener callback enables it again.
        activity.primaryButton.setEnabled(false);
        activity.statusProgressBar.setIndeterminate(true);
        if (3 == DownloadManager.getStatus(activity.pendingSelection))
          DownloadManager.resume(activity.pendingSelection);
        else {
          // The same menuItemLabel and fileName are joined with a slash to form the path saved to
          // the database on completion.
          DownloadRequest request = new DownloadRequest(url, activity.menuItemLabel, fileName);
          DownloadTask task = new DownloadTask(request);
          task.startListener =
              new DownloadStartListener() {
                @Override
                public void onStart() {
                  activity.statusProgressBar.setIndeterminate(false);
                  activity.primaryButton.setEnabled(true);
                  activity.primaryButton.setText(activity.getString(R.string.dialog_pause));
                  activity.secondaryButton.setEnabled(true);
                }
              };
          // Pausing leaves the button enabled and relabels it Resume for the next click.
          task.pauseListener =
              new DownloadResumeListener() {
                @Override
                public void onPause() {
                  activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
                }
              };
          // Resets the button label, progress and status text. Setting pendingSelection to 0 makes
          // the next click query id 0 instead of this task.
          task.cancelListener =
              new DownloadCancelListener() {
                @Override
                public void onCancel() {
                  activity.primaryButton.setText(activity.getString(R.string.dialog_start));
                  activity.statusProgressBar.setProgress(0);
                  activity.statusText.setText(activity.getString(R.string.downloading));
                  activity.pendingSelection = 0;
                  activity.statusProgressBar.setIndeterminate(false);
                }
              };
          task.progressListener =
              new DownloadListener2() {
                @Override
                public void onProgress(DownloadProgress progress) {

                  // Runs on every progress event. Both values are compared in whole MiB after
                  // integer division, and lastEventTime is treated as a byte count. For example, a
                  // 700 MiB total against 500 MiB gives 700 > 500 and cancels. Totals of 700.9 MiB
                  // and 700.2 MiB both round down to 700 and pass.
                  if ((progress.totalBytes / (1024 * 1024))
                      > (activity.lastEventTime / (1024 * 1024))) {
                    DownloadManager.cancel(activity.pendingSelection);
                    Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT)
                        .show();
                  } else {
                    // For example, currentBytes = 50 and totalBytes = 200 gives 25.
                    int progressProgress = (int) ((progress.currentBytes * 100) / progress.totalBytes);
                    activity.statusProgressBar.setProgress(progressProgress);

                    StringBuilder builder = new StringBuilder();
                    builder.append(activity.getString(R.string.dialog_downloading));
                    AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, builder, activity.statusText);
                    // Progress events also clear the indeterminate state that the click set,
                    // including after a resume.
                    activity.statusProgressBar.setIndeterminate(false);
                  }
                }
              };
          // The returned value becomes pendingSelection, which the next click passes to DownloadManager.getStatus.
          activity.pendingSelection = task.start(
              new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                  // Disabling the button stops a finished download from being started again from
                  // it. pendingSelection is left unchanged.
                  activity.primaryButton.setEnabled(false);
                  activity.primaryButton.setText(activity.getString(R.string.download_completed));

                  Context context;
                  String text;
                  // The boolean result of insertDownload only chooses the toast text. The fields
                  // passed are name, duration, rating, plot, filterKeyword, an "N/A" placeholder,
                  // the path, and the release date, with "N/A" when it is empty.
                  if (!new DownloadDatabase(activity)
                      .insertDownload(
                          activity.selectedChannel.getName(),
                          activity.selectedMovie.getInfo().getDuration(),
                          activity.selectedChannel.getMovieRating(),
                          activity.selectedMovie.getInfo().getPlot(),
                          activity.filterKeyword,
                          "N/A",
                          activity.menuItemLabel + "/" + fileName,
                          activity.selectedMovie.getInfo().getReleasedate().isEmpty()
                              ? "N/A"
                              : activity.selectedMovie.getInfo().getReleasedate())) {
                    context = activity;
                    text = "Unable to Insert Download";
                  } else {
                    context = activity;
                    text = "Download Completed....";
                  }
                  Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(DownloadError error) {
                  // Resets the same state as cancel and also re-enables the button, which the
                  // click disabled.
                  activity.primaryButton.setText(activity.getString(R.string.dialog_start));
                  Toast.makeText(activity, "some_error_occurred", Toast.LENGTH_SHORT).show();
                  activity.statusText.setText("");
                  activity.statusProgressBar.setProgress(0);
                  activity.pendingSelection = 0;
                  activity.statusProgressBar.setIndeterminate(false);
                  activity.primaryButton.setEnabled(true);
                }
              });
        }
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}

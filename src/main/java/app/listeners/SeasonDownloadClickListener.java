package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.torrezo.client.R;
import com.torrezo.client.series_season_activity;

import app.storage.DownloadDatabase;
import app.log.AppHelpers;
import app.download.DownloadCancelListener;
import app.download.DownloadError;
import app.download.DownloadListener;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadRequest;
import app.download.DownloadResumeListener;
import app.download.DownloadStartListener;
import app.download.DownloadTask;

/**
 * Click listener that downloads one episode, using the same pause, resume and start rules as the
 * movie download listener. Here activity.pendingCount holds the download id and
 * activity.pendingText is the target directory. primaryButton, loadingBar and headerView play the
 * roles of the movie dialog's button, bar and status text. On completion the episode's data is
 * saved to DownloadDatabase under the given title.
 */
public final class SeasonDownloadClickListener implements View.OnClickListener {
    public final series_season_activity activity;
    public final String url;
    public final String fileName;
    /**
     * Title saved in the database for this episode's download.
     */
    public final String title;
    /**
     * Position in activity.episodes read at completion time, so that list must still hold this
     * index when the download finishes.
     */
    public final int episodeIndex;

    @Override
    public final void onClick(View view) {


        try{
                                  // Status 2: running (pause it), status 3: paused (resume it)
                                  if (DownloadManager.getStatus(activity.pendingCount) == 2) {
                                      DownloadManager.pause(activity.pendingCount);
                                      return;
                                  }
                                  // Reached only for a resume or a new start. The button stays
                                  // disabled and the bar indeterminate until onStart or the
                                  // download reacts.
                                  activity.primaryButton.setEnabled(false);

                                  activity.loadingBar.setIndeterminate(true);
                                  if (DownloadManager.getStatus(activity.pendingCount) == 3) {

                                      DownloadManager.resume(activity.pendingCount);
                                      return;
                                  }

                                  // A new request writes fileName into the directory held in
                                  // pendingText.
                                  DownloadRequest downloadRequest = new DownloadRequest(url, activity.pendingText, fileName);
                                  DownloadTask downloadTask = new DownloadTask(downloadRequest);
                                  downloadTask.startListener = new DownloadStartListener() {
                                      @Override
                                      public final void onStart() {
                                          // Start confirmed: the bar becomes determinate and the
                                          // buttons are enabled, with primaryButton now acting as
                                          // pause.
                                          activity.loadingBar.setIndeterminate(false);
                                          activity.primaryButton.setEnabled(true);
                                          activity.primaryButton.setText(activity.getString(R.string.dialog_pause));
                                          activity.secondaryButton.setEnabled(true);
                                      }
                                  };
                                  downloadTask.pauseListener = new DownloadResumeListener() {
                                      @Override
                                      public final void onPause() {
                                          // After a pause the same button offers resume, handled
                                          // by the status 3 branch on the next click.
                                          activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
                                      }
                                  };
                                  downloadTask.cancelListener = new DownloadCancelListener() {
                                      @Override
                                      public final void onCancel() {
                                          activity.primaryButton.setText(activity.getString(R.string.dialog_start));
                                          activity.loadingBar.setProgress(0);
                                          activity.headerView.setText(activity.getString(R.string.downloading));
                                          // Clearing the id makes the next click start a new
                                          // download instead of resuming.
                                          activity.pendingCount = 0;
                                          activity.loadingBar.setIndeterminate(false);
                                      }
                                  };
                                  downloadTask.progressListener = new DownloadListener2() {
                                      @Override
                                      public final void onProgress(DownloadProgress progress) {
                                          final long totalBytes = progress.totalBytes;
                                          // Free space and total size are compared in whole MiB,
                                          // each rounded down. Example: total 1200 MiB with
                                          // storageFreeSpace 800 MiB cancels the download.
                                          long bytesPerMb = 1048576L;
                                          long totalLength = totalBytes / bytesPerMb;
                                          long intfreeSpace = activity.storageFreeSpace / bytesPerMb;
                                          if (totalLength > intfreeSpace) {
                                              DownloadManager.cancel(activity.pendingCount);
                                              Toast.makeText(activity, "Cannot download due to low space.",Toast.LENGTH_SHORT).show();
                                          }
                                          else {
                                              // Percentage from bytes, e.g. 104857600 * 100 /
                                              // 209715200 = 50.
                                              final long percentCompleted = (progress.currentBytes * 100 / progress.totalBytes);
                                              activity.loadingBar.setProgress((int) percentCompleted);
                                              // The status line starts with the "downloading"
                                              // string, and AppHelpers adds the byte progress to
                                              // headerView.
                                              AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, new StringBuilder().append(activity.getString(R.string.dialog_downloading)), activity.headerView);
                                              activity.loadingBar.setIndeterminate(false);
                                          }
                                      }
                                  };
                                  // The returned id is stored in pendingCount so later clicks act
                                  // on this download.
                                  activity.pendingCount = downloadTask.start(new DownloadListener() {
                                      @Override
                                      public final void onDownloadComplete() {
                                          activity.primaryButton.setEnabled(false);
                                          activity.primaryButton.setText(activity.getString(R.string.download_completed));

                                          DownloadDatabase databaseHelper = new DownloadDatabase(activity);
                                          // Saves the title plus the episode's duration, plot and
                                          // cover. There is no rating or age for episodes, so
                                          // those are stored as "N/A".
                                          boolean isInserted = databaseHelper.insertDownload(title,
                                                  activity.episodes.get(episodeIndex).getDuration(),
                                                  "N/A",
                                                  activity.episodes.get(episodeIndex).getPlot(),
                                                  activity.episodes.get(episodeIndex).getCover(),
                                                  "N/A",
                                                  activity.pendingText + "/" + fileName,
                                                  activity.episodes.get(episodeIndex).getReleaseDate().isEmpty() ? "N/A" :
                                                  activity.episodes.get(episodeIndex).getReleaseDate()
                                          );
                                          if (!isInserted ) {
                                              Toast.makeText(activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                                          } else {
                                              Toast.makeText(activity, "Download Completed....", Toast.LENGTH_LONG).show();
                                          }


                                      }

                                      @Override
                                      public final void onError(DownloadError error) {
                                          // On error the UI returns to its start state and the id
                                          // is cleared so a new start is possible.
                                          activity.primaryButton.setText(activity.getString(R.string.dialog_start));
                                          Toast.makeText(activity,"some_error_occurred",Toast.LENGTH_SHORT).show();
                                          activity.headerView.setText("");
                                          activity.loadingBar.setProgress(0);
                                          activity.pendingCount = 0;
                                          activity.loadingBar.setIndeterminate(false);
                                          activity.primaryButton.setEnabled(true);
                                      }
                                  });
        }catch (Exception e){
            // Unlike the movie listener, start failures here are only printed and the user sees no
            // toast.
            e.printStackTrace();

        }

    }

    /**
     * myurl is kept as url, the download source.
     */
    public SeasonDownloadClickListener(series_season_activity activity, String myurl, String fileName, String title, int episodeIndex) {
          super();
          this.activity = activity;
          url=myurl;
          this.fileName=fileName;
          this.title=title;
          this.episodeIndex=episodeIndex;
    }
}

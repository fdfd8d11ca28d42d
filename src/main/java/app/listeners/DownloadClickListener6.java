/*
 * Starts, pauses or resumes one movie download for the PremiumMoviesStalker screen. The activity's
 * unusedCounter holds the id returned by DownloadTask.start. Each click asks DownloadManager for
 * that id's status to choose between pause, resume and a new request. Listeners on a new task
 * drive the activity's button, loading bar and title text through start, pause, cancel, progress,
 * completion and error. Completion records the file in DownloadDatabase, while cancel and error
 * reset the stored id to 0 and the button text to the start label.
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

import androidx.appcompat.widget.AppCompatButton;

import app.log.AppHelpers;
import app.storage.DownloadDatabase;

import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;

public final class DownloadClickListener6 implements View.OnClickListener {
    public final PremiumMoviesStalker activity;
    public final String url;
    /**
     * File name joined to the activity's unusedLabel both for the request and for the path saved
     * on completion.
     */
    public final String fileName;

    public DownloadClickListener6(PremiumMoviesStalker premiumMoviesStalker, String str, String str2) {
        this.activity = premiumMoviesStalker;
        this.url = str;
        this.fileName = str2;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Status 2 pauses and returns before the button is disabled, so the button stays
            // usable for a later click.
            if (2 == DownloadManager.getStatus(activity.unusedCounter)) {
                DownloadManager.pause(activity.unusedCounter);
                return;
            }
            // Resume and fresh starts disable the button and spin the bar until a callback changes
            // them again.
            activity.extraButton.setEnabled(false);
            activity.loadingBar.setIndeterminate(true);

            if (3 == DownloadManager.getStatus(activity.unusedCounter)) {
                DownloadManager.resume(activity.unusedCounter);
                return;
            }

            // Neither status matched, so a new request is built from the url, unusedLabel and the
            // file name, in that order.
            PremiumMoviesStalker downloadActivityInstance = activity;
            String str = url;
            String unused_path_ = downloadActivityInstance.unusedLabel;
            String unused_filename_ = fileName;
            DownloadRequest downloadRequest = new DownloadRequest(str, unused_path_, unused_filename_);
            DownloadTask downloadTask = new DownloadTask(downloadRequest);
            // Listeners are set on the task before start, which itself takes only the completion
            // listener. On start the spinner stops, the main button is re-enabled with the pause
            // label and the secondary button is enabled.
            downloadTask.startListener = new DownloadStartListener() {
                @Override
                public final void onStart() {
                    DownloadClickListener6.this.activity.loadingBar.setIndeterminate(false);
                    DownloadClickListener6.this.activity.extraButton.setEnabled(true);
                    PremiumMoviesStalker toastActivity = DownloadClickListener6.this.activity;
                    toastActivity.extraButton.setText(toastActivity.getString(R.string.dialog_pause));
                    DownloadClickListener6.this.activity.extraButtonSecondary.setEnabled(true);
                }
            };
            downloadTask.pauseListener = new DownloadResumeListener() {
                @Override
                public final void onPause() {
                    PremiumMoviesStalker toastActivity = DownloadClickListener6.this.activity;
                    toastActivity.extraButton.setText(toastActivity.getString(R.string.dialog_resume));
                }
            };
            downloadTask.cancelListener = new DownloadCancelListener() {
                @Override
                public final void onCancel() {
                    // Cancel puts the screen back to its idle state: start label, progress 0, the
                    // downloading title text and a zero id.
                    PremiumMoviesStalker toastActivity = DownloadClickListener6.this.activity;
                    toastActivity.extraButton.setText(toastActivity.getString(R.string.dialog_start));
                    DownloadClickListener6.this.activity.loadingBar.setProgress(0);
                    PremiumMoviesStalker toastActivity1 = DownloadClickListener6.this.activity;
                    toastActivity1.titleText.setText(toastActivity1.getString(R.string.downloading));
                    DownloadClickListener6.this.activity.unusedCounter = 0;
                    DownloadClickListener6.this.activity.loadingBar.setIndeterminate(false);
                }
            };
            downloadTask.progressListener = new DownloadListener2() {
                @Override
                public final void onProgress(DownloadProgress downloadProgress) {
                    PremiumMoviesStalker premiumMoviesStalker = DownloadClickListener6.this.activity;
                    // The size check compares whole mebibytes using integer division. With
                    // totalBytes 1,572,864 and unusedTimestamp 1,048,576 both sides give 1, so the
                    // download goes on. It is cancelled only when the total rounds down to more
                    // mebibytes than unusedTimestamp does.
                    long j = downloadProgress.totalBytes;
                    AppCompatButton appCompatButton = PremiumMoviesStalker.playButton;
                    premiumMoviesStalker.getClass();
                    boolean tooLarge = j / 1048576 > premiumMoviesStalker.unusedTimestamp / 1048576;
                    PremiumMoviesStalker toastActivity1 = DownloadClickListener6.this.activity;
                    if (tooLarge) {
                        // Cancels by the stored id and returns before any progress is drawn.
                        DownloadManager.cancel(toastActivity1.unusedCounter);
                        Toast.makeText(DownloadClickListener6.this.activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The percentage is computed in long before the int cast, e.g. 52,428,800 of
                    // 209,715,200 bytes gives 25.
                    toastActivity1.loadingBar.setProgress((int) ((downloadProgress.currentBytes * 100) / downloadProgress.totalBytes));
                    StringBuilder progressBuilder = new StringBuilder(DownloadClickListener6.this.activity.getString(R.string.dialog_downloading));
                    long currentBytes = downloadProgress.currentBytes;
                    // The builder starts with the downloading label; appendProgressLine gets it
                    // together with both byte counts and titleText.
                    AppHelpers.appendProgressLine(currentBytes, downloadProgress.totalBytes, progressBuilder, DownloadClickListener6.this.activity.titleText);
                    DownloadClickListener6.this.activity.loadingBar.setIndeterminate(false);
                }
            };
            // The id returned by start replaces unusedCounter, so later clicks query and control
            // this task.
            activity.unusedCounter = downloadTask.start(new DownloadListener() {
                @Override
                public final void onDownloadComplete() {
                    // Completion leaves the button disabled with the completed label, then saves
                    // the movie's metadata.
                    DownloadClickListener6.this.activity.extraButton.setEnabled(false);
                    PremiumMoviesStalker str = DownloadClickListener6.this.activity;
                    str.extraButton.setText(str.getString(R.string.download_completed));
                    PremiumMoviesStalker source = DownloadClickListener6.this.activity;
                    DownloadDatabase test = new DownloadDatabase(DownloadClickListener6.this.activity);
                    // Saved fields come from selectedMovie, playbackMovie's info, the first entry
                    // of pendingNames and the full path unusedLabel + "/" + fileName. A false
                    // return from insertDownload shows the failure toast.
                    if (!test.insertDownload(source.selectedMovie.getName(),
                            source.playbackMovie.getInfo().getDuration(),
                            source.selectedMovie.getRatingImdb(),
                            source.playbackMovie.getInfo().getPlot(),
                            source.pendingNames.get(0),
                            source.selectedMovie.getAge(),
                            source.unusedLabel + "/" +
                                    DownloadClickListener6.this.fileName,
                            source.selectedMovie.getYear()
                    )) {
                        Toast.makeText(DownloadClickListener6.this.activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(DownloadClickListener6.this.activity, "Download Completed....", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public final void onError(DownloadError downloadError) {
                    // Error resets the screen like cancel, but it also clears the title, shows an
                    // error toast and re-enables the button so a new start is possible.
                    PremiumMoviesStalker toastActivity1 = DownloadClickListener6.this.activity;
                    toastActivity1.extraButton.setText(toastActivity1.getString(R.string.dialog_start));
                    Toast.makeText(DownloadClickListener6.this.activity, "some_error_occurred", Toast.LENGTH_SHORT).show();
                    DownloadClickListener6.this.activity.titleText.setText("");
                    DownloadClickListener6.this.activity.loadingBar.setProgress(0);
                    DownloadClickListener6.this.activity.unusedCounter = 0;
                    DownloadClickListener6.this.activity.loadingBar.setIndeterminate(false);
                    DownloadClickListener6.this.activity.extraButton.setEnabled(true);
                }
            });
        } catch (Exception e) {
            // Any exception while handling the click is logged and toasted as text built from "2:
            // " and its message.
            e.printStackTrace();
            Toast.makeText(this.activity, AppHelpers.newBuilder("2: ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Handles the download button on the movie page by driving one download through DownloadManager.
 * Each click looks up the status of the id stored in the activity's lastPosition and either pauses
 * or resumes that task, or builds a new DownloadTask for the URL into the pendingTitle folder. The
 * new task's start, pause, cancel, progress, completion and error callbacks all write to the same
 * activity fields: buttons, progress bar, title and lastPosition. The id returned by start becomes
 * lastPosition for the next click, and a completed download is recorded in DownloadDatabase.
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

import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

public final class DownloadClickListener implements View.OnClickListener {

    /**
     * Activity whose views and fields (lastPosition, lastKeyTime, pendingTitle, selectedChannel,
     * currentMovie) are read and written by every callback below; the callbacks run after onClick
     * returns, so they see the values the activity holds at that later time.
     */
    public final NormalMoviesM3u activity;
    /**
     * Source address given to DownloadRequest as the download URL.
     */
    public final String url;
    /**
     * Name of the file inside the pendingTitle folder; also joined as "folder/fileName" when the
     * finished download is stored.
     */
    public final String fileName;


    @Override
    public void onClick(View view) {
        {
            try {
                // Status 2 from getStatus leads to pause and status 3 leads to resume; any other value builds and
                // starts a new task.
                if (2 == DownloadManager.getStatus(activity.lastPosition)) {
                    DownloadManager.pause(activity.lastPosition);
                } else {
                    // The button is disabled and the bar made indeterminate before a resume or a
                    // new start; for a new task the start listener below enables the button again
                    // once the task begins.
                    activity.primaryButton.setEnabled(false);
                    activity.bottomProgressBar.setIndeterminate(true);
                    if (3 == DownloadManager.getStatus(activity.lastPosition)) {
                        DownloadManager.resume(activity.lastPosition);
                    } else {
                        NormalMoviesM3u od = activity;
                        String downloadUrl = url;
                        // The activity's pendingTitle serves as the target folder, so it must be
                        // set before the click.
                        String folder = od.pendingTitle;
                        String file = fileName;

                        DownloadRequest request = new DownloadRequest(downloadUrl, folder, file);
                        DownloadTask task = new DownloadTask(request);

                        // Runs when the task begins: ends the indeterminate state, enables the
                        // primary button with the pause label and enables the secondary button.
                        task.startListener = new DownloadStartListener() {
                            @Override
                            public void onStart() {
                                 activity.bottomProgressBar.setIndeterminate(false);
                                 activity.primaryButton.setEnabled(true);
                                 activity.primaryButton.setText(activity.getString(R.string.dialog_pause));
                                 activity.secondaryButton.setEnabled(true);
                            }
                        };


                        // On pause only the label changes to the resume text; the progress bar
                        // keeps its last value.
                        task.pauseListener = new DownloadResumeListener() {
                            @Override
                            public void onPause() {
                                 activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
                            }
                        };


                        // Returns the page to its idle state; lastPosition is reset to 0 so the
                        // next click's status check uses id 0 and not the cancelled task.
                        task.cancelListener = new DownloadCancelListener() {
                            @Override
                            public void onCancel() {
                                activity.primaryButton.setText(activity.getString(R.string.dialog_start));
                                 activity.bottomProgressBar.setProgress(0);
                                activity.titleView.setText(activity.getString(R.string.downloading));
                                 activity.lastPosition = 0;
                                activity.bottomProgressBar.setIndeterminate(false);
                            }
                        };

                        task.progressListener = new DownloadListener2() {
                            @Override
                            public void onProgress(DownloadProgress progress) {
                                // Both sides are compared in whole MiB by integer division: totalBytes of
                                // 1536 MiB against lastKeyTime of 1024 MiB stops the task, while
                                // differences under 1 MiB are ignored.
                                if (progress.totalBytes / 1048576L > activity.lastKeyTime / 1048576L) {
                                    // The task is cancelled through its stored id, so lastPosition
                                    // must still hold the id that start returned.
                                    DownloadManager.cancel(activity.lastPosition);
                                    Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();

                                } else {
                                    // Multiplying before dividing keeps the percent exact: currentBytes 50
                                    // and totalBytes 200 give 5000 / 200 = 25; an unknown totalBytes (-1)
                                    // or one of 0 gives 0.
                                    long percent = progress.totalBytes > 0 ? progress.currentBytes * 100/progress.totalBytes : 0;
                                    activity.bottomProgressBar.setProgress((int) percent);
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(activity.getString(R.string.dialog_downloading));
                                    // The builder already holds the downloading label, and the
                                    // title view is passed along with it; this listener never sets
                                    // the title text itself.
                                    AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, builder, activity.titleView);
                                    activity.bottomProgressBar.setIndeterminate(false);
                                }
                            }
                        };

                        // The returned id is kept in lastPosition, and later clicks pass it to getStatus.
                        activity.lastPosition = task.start(new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                activity.primaryButton.setEnabled(false);
                                activity.primaryButton.setText(activity.getString(R.string.download_completed));
                                NormalMoviesM3u target = activity;
                                // A new DownloadDatabase is made for each completion. The row
                                // holds the channel name, duration, rating, plot, pendingQuery, a
                                // fixed "N/A", the path folder/fileName and the release date, or
                                // "N/A" when that date is empty; the arguments are positional, so
                                // their order must match insertDownload.
                                DownloadDatabase helper = new DownloadDatabase(target);
                                boolean inserted = helper.insertDownload(
                                        target.selectedChannel.getName(),
                                        target.currentMovie.getInfo().getDuration(),
                                        target.selectedChannel.getMovieRating(),
                                        target.currentMovie.getInfo().getPlot(),
                                        target.pendingQuery,
                                        "N/A",
                                        target.pendingTitle + "/" + fileName,
                                        target.currentMovie.getInfo().getReleasedate().isEmpty()
                                                ? "N/A"
                                                : target.currentMovie.getInfo().getReleasedate()
                                );
                                NormalMoviesM3u next;
                                String statusText;
                                // insertDownload's boolean picks the toast text; both branches
                                // show it on the same activity.
                                if (!inserted) {
                                    next = activity;
                                    statusText = "Unable to Insert Download";
                                } else {
                                    next = activity;
                                    statusText = "Download Completed....";
                                }
                                Toast.makeText(next, statusText, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(DownloadError error) {
                                 // An error resets the same fields as cancel, and also clears the
                                 // title, shows a generic toast and enables the primary button
                                 // again.
                                 activity.primaryButton.setText(activity.getString(R.string.dialog_start));
                                 Toast.makeText(activity, "some_error_occurred", Toast.LENGTH_SHORT).show();
                                activity.titleView.setText("");
                                 activity.bottomProgressBar.setProgress(0);
                                 activity.lastPosition = 0;
                                activity.bottomProgressBar.setIndeterminate(false);
                                activity.primaryButton.setEnabled(true);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // An exception thrown while checking status or starting is printed and not
                // rethrown; callbacks that run later are outside this try.
                e.printStackTrace();
            }
        }

    }

    public DownloadClickListener(NormalMoviesM3u activity1, String url, String fileName) {
        activity = activity1;
        this.url = url;
        this.fileName = fileName;
    }
}

/*
 * Click handler for ChannelFragment's download button that drives one download, tracked by
 * fragment.downloadId. Based on DownloadManager.getStatus for that id, it pauses the download,
 * resumes it, or builds a new DownloadTask. The new task's start, pause, cancel, progress and
 * completion listeners update the fragment's OK and cancel buttons, progress bar and heading text.
 * The id returned by task.start is stored on the fragment, and the cancel and error listeners set
 * it back to 0.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.download.DownloadManager;
import app.download.DownloadCancelListener;
import app.download.DownloadError;
import app.download.DownloadListener;
import app.download.DownloadListener2;
import app.download.DownloadProgress;
import app.download.DownloadResumeListener;
import app.download.DownloadStartListener;
import app.log.AppHelpers;
import app.download.DownloadRequest;
import app.download.DownloadTask;
import app.storage.DownloadDatabase;

import com.torrezo.client.R;

public final class MovieDownloadClickListener2 implements View.OnClickListener {
    public final ChannelFragment fragment;
    public final String url;
    public final String fileName;
    public MovieDownloadClickListener2( ChannelFragment fragment,  String url,  String fileName) {
        this.fragment = fragment;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void onClick( View it) {
        try {
            // Status 2 only pauses. Every other status first disables the OK button and makes the
            // bar indeterminate, and the start listener later re-enables the button and clears
            // that state.
            if (2 == DownloadManager.getStatus(fragment.downloadId)) {
                DownloadManager.pause(fragment.downloadId);
            } else {
                fragment.okButton.setEnabled(false);
                fragment.progressBar.setIndeterminate(true);
                // Status 3 resumes the existing download. Any other status creates a new task,
                // whose id replaces downloadId below.
                if (3 == DownloadManager.getStatus(fragment.downloadId)) {
                    DownloadManager.resume(fragment.downloadId);
                } else {
                    DownloadRequest request = new DownloadRequest(url, fragment.downloadPath, fileName);
                    DownloadTask task = new DownloadTask(request);
                    task.startListener = new DownloadStartListener() {
                        @Override
                        public final void onStart() {
                            fragment.progressBar.setIndeterminate(false);
                            fragment.okButton.setEnabled(true);
                            // After the start, the OK button is labelled as pause, which matches
                            // the status-2 branch a later click takes.
                            fragment.okButton.setText(fragment.getString(R.string.dialog_pause));
                            fragment.cancelButton.setEnabled(true);
                        }};
                    task.pauseListener = new DownloadResumeListener() {
                        @Override
                        public final void onPause() {
                            fragment.okButton.setText(fragment.getString(R.string.dialog_resume));
                        }};
                    task.cancelListener = new DownloadCancelListener() {
                        @Override
                        public final void onCancel() {
                            fragment.okButton.setText(fragment.getString(R.string.dialog_start));
                            fragment.progressBar.setProgress(0);
                            fragment.downloadingHeadText.setText(fragment.getString(R.string.downloading));
                            // Clearing downloadId means later clicks query status for id 0 instead
                            // of the cancelled download.
                            fragment.downloadId = 0;
                            fragment.progressBar.setIndeterminate(false);
                        }};
                    task.progressListener = new DownloadListener2() {
                        @Override
                        public final void onProgress(DownloadProgress progress) {
                            // Both sizes are integer-divided by 1048576 before comparing, so only
                            // whole units count. For example, a total of 5,300,000 and free space
                            // of 5,250,000 both give 5, so the download continues.
                            if (progress.totalBytes / 1048576L > fragment.freeSpace / 1048576L) {
                                DownloadManager.cancel(fragment.downloadId);
                                Toast.makeText(fragment.getActivity(), "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                            } else {
                                // The multiplication is done in long before the int cast: 250,000
                                // of 1,000,000 bytes gives 100*250000/1000000 = 25 percent.
                                fragment.progressBar.setProgress((int) (((long) 100 * progress.currentBytes) / progress.totalBytes));
                                // appendProgressLine gets the byte counts, a builder already
                                // holding the downloading label, and the heading view it writes
                                // into.
                                AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, new StringBuilder().append(fragment.getString(R.string.dialog_downloading)), fragment.downloadingHeadText);
                                fragment.progressBar.setIndeterminate(false);
                            }
                        }};
                    // The returned id is what later clicks pass to getStatus, pause and resume,
                    // and what the progress listener cancels on low space.
                    fragment.downloadId = task.start(new DownloadListener() {
                        @Override
                        public final void onDownloadComplete() {
                            fragment.okButton.setEnabled(false);
                            fragment.okButton.setText(fragment.getString(R.string.download_completed));
                            // The record takes name and rating from selectedMovie and duration,
                            // plot and release date from currentMovie's info. It stores
                            // movieNames.get(0) and the path downloadPath/fileName, and an empty
                            // release date is saved as "N/A".
                            boolean b = new DownloadDatabase(fragment.getActivity()).insertDownload(fragment.selectedMovie.getName(), fragment.currentMovie.getInfo().getDuration(), fragment.selectedMovie.getMovieRating(), fragment.currentMovie.getInfo().getPlot(), fragment.movieNames.get(0), "N/A", new StringBuilder().append(fragment.downloadPath).append("/").append(fileName).toString(), !fragment.currentMovie.getInfo().getReleasedate().isEmpty() ? fragment.currentMovie.getInfo().getReleasedate() : "N/A");
                            Toast.makeText(fragment.getActivity(), !b ? "Unable to Insert Download" : "Download Completed....", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public final void onError(DownloadError error) {
                            // Resets the UI to its start state and clears downloadId, like the
                            // cancel listener, except that the heading text is emptied instead of
                            // set to the downloading label.
                            fragment.okButton.setText(fragment.getString(R.string.dialog_start));
                            Toast.makeText(fragment.getActivity(), "some_error_occurred" , Toast.LENGTH_SHORT).show();
                           fragment.downloadingHeadText.setText("");
                           fragment.progressBar.setProgress(0);
                           fragment.downloadId = 0;
                           fragment.progressBar.setIndeterminate(false);
                            fragment.okButton.setEnabled(true);
                        }});

                }
            }
        } catch (Exception e) {
            // Only exceptions thrown during the click itself land here; the listener callbacks run
            // later and are outside this try.
            e.printStackTrace();
        }
    }
}

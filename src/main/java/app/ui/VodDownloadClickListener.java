/*
 * Click handler for ClassicMoviesFragment's download button that drives one download, whose id is
 * kept in fragment.playbackIndex. Based on DownloadManager.getStatus for that id, it pauses the
 * download, resumes it, or builds a new DownloadTask that saves fileName under fragment.lastUrl.
 * The task's listeners update playButton, trailerButton, progressBar and statusView, and the id
 * returned by task.start is stored back in playbackIndex. The cancel and error listeners reset it
 * to 0, and exceptions during the click are printed and shown in a toast.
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

public final class VodDownloadClickListener implements View.OnClickListener {
    public final ClassicMoviesFragment fragment;
    public final String url;
    public final String fileName;
    public VodDownloadClickListener( ClassicMoviesFragment fragment,  String url,  String fileName) {
        this.fragment = fragment;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void onClick( View it) {
        try {
            // Status 2 only pauses. Every other status disables playButton and makes the bar
            // indeterminate, and the start listener later re-enables the button and clears that
            // state.
            if (2 == DownloadManager.getStatus(fragment.playbackIndex)) {
                DownloadManager.pause(fragment.playbackIndex);
            } else {
                fragment.playButton.setEnabled(false);
                fragment.progressBar.setIndeterminate(true);
                // Status 3 resumes the existing download. Any other status starts a new task,
                // whose id overwrites playbackIndex below.
                if (3 == DownloadManager.getStatus(fragment.playbackIndex)) {
                    DownloadManager.resume(fragment.playbackIndex);
                } else {
                    // lastUrl is passed as the download directory and is reused below to build the
                    // stored file path.
                    DownloadRequest request = new DownloadRequest(url, fragment.lastUrl, fileName);
                    DownloadTask task = new DownloadTask(request);
                    task.startListener = new DownloadStartListener() {
                        @Override
                        public final void onStart() {
                            fragment.progressBar.setIndeterminate(false);
                            fragment.playButton.setEnabled(true);
                            fragment.playButton.setText(fragment.getString(R.string.dialog_pause));
                            // Starting enables trailerButton and labels playButton as pause, which
                            // matches the status-2 branch a later click takes.
                            fragment.trailerButton.setEnabled(true);
                        }};
                    task.pauseListener = new DownloadResumeListener() {
                        @Override
                        public final void onPause() {
                            fragment.playButton.setText(fragment.getString(R.string.dialog_resume));
                        }};
                    task.cancelListener = new DownloadCancelListener() {
                        @Override
                        public final void onCancel() {
                            fragment.playButton.setText(fragment.getString(R.string.dialog_start));
                            fragment.progressBar.setProgress(0);
                            fragment.statusView.setText(fragment.getString(R.string.downloading));
                            // Setting playbackIndex to 0 means later clicks query status for id 0
                            // rather than the cancelled download.
                            fragment.playbackIndex = 0;
                            fragment.progressBar.setIndeterminate(false);
                        }};
                    task.progressListener = new DownloadListener2() {
                        @Override
                        public final void onProgress(DownloadProgress progress) {
                            // Both values are integer-divided by 1048576 before comparing, so only
                            // whole units count. For example, a total of 5,300,000 against
                            // lastUrlTime 5,250,000 gives 5 against 5, and the download continues.
                            if (progress.totalBytes / 1048576L > fragment.lastUrlTime / 1048576L) {
                                DownloadManager.cancel(fragment.playbackIndex);
                                Toast.makeText(fragment.getActivity(), "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                            } else {
                                // The multiplication is done in long before the cast: 250,000 of
                                // 1,000,000 bytes gives 100*250000/1000000 = 25 percent.
                                fragment.progressBar.setProgress((int) (((long) 100 * progress.currentBytes) / progress.totalBytes));
                                // appendProgressLine gets the byte counts, a builder already
                                // holding the downloading label, and statusView to write into.
                                AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, new StringBuilder().append(fragment.getString(R.string.dialog_downloading)), fragment.statusView);
                                fragment.progressBar.setIndeterminate(false);
                            }
                        }};
                    // The id returned here is what later clicks pass to getStatus, pause and
                    // resume, and what the progress listener cancels.
                    fragment.playbackIndex = task.start(new DownloadListener() {
                        @Override
                        public final void onDownloadComplete() {
                            fragment.playButton.setEnabled(false);
                            fragment.playButton.setText(fragment.getString(R.string.download_completed));
                            // The record takes name, IMDb rating, age and year from selectedVod,
                            // and duration and plot from currentMovie's info. It also stores
                            // categoryNames.get(0) and the path lastUrl/fileName, so categoryNames
                            // must not be empty.
                            boolean b = new DownloadDatabase(fragment.getActivity()).insertDownload(fragment.selectedVod.getName(), fragment.currentMovie.getInfo().getDuration(), fragment.selectedVod.getRatingImdb(), fragment.currentMovie.getInfo().getPlot(), fragment.categoryNames.get(0), fragment.selectedVod.getAge(), new StringBuilder().append(fragment.lastUrl).append("/").append(fileName).toString(), fragment.selectedVod.getYear());
                            Toast.makeText(fragment.getActivity(), !b ? "Unable to Insert Download" : "Download Completed....", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public final void onError(DownloadError error) {
                            // Returns the UI to its start state and clears playbackIndex, like the
                            // cancel listener, except that statusView is emptied instead of set to
                            // the downloading label.
                            fragment.playButton.setText(fragment.getString(R.string.dialog_start));
                            Toast.makeText(fragment.getActivity(), "some_error_occurred" , Toast.LENGTH_SHORT).show();
                            fragment.statusView.setText("");
                            fragment.progressBar.setProgress(0);
                            fragment.playbackIndex = 0;
                            fragment.progressBar.setIndeterminate(false);
                            fragment.playButton.setEnabled(true);
                        }});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The toast shows "2: " followed by the exception message; it appears only for
            // exceptions thrown during the click, not in the later listener callbacks.
            Toast.makeText(fragment.getActivity(), new StringBuilder().append("2: ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}

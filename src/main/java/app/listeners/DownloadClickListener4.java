/*
 * Drives one download button as a start, pause and resume toggle for the movie selected in
 * NormalMoviesStalkerII. The task id that DownloadManager returns is kept in
 * fragment.lastSelection, and each later click reads its status to choose between pausing,
 * resuming and starting a new task. Listeners on the task update the fragment's bar, label and
 * buttons, cancel the task when its size exceeds the stored limit, and record a finished file in
 * DownloadDatabase.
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

import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

import app.log.AppHelpers;
import app.storage.DownloadDatabase;

public final class DownloadClickListener4 implements View.OnClickListener {
    public final String url;
    public final String fileName;

    public final NormalMoviesStalkerII fragment;


    public DownloadClickListener4(NormalMoviesStalkerII fragment, String url, String fileName) {
        this.fragment = fragment;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(View view) {
        try {
            // A status of 2 sends the click to pause and returns before any button or bar state is
            // touched.
            if (2 == DownloadManager.getStatus(fragment.lastSelection)) {
                DownloadManager.pause(fragment.lastSelection);
                return;
            }

            // The button is disabled before the resume check, so both resume and a new start leave
            // it off until a task listener such as onStart or onError turns it back on, and a
            // second click cannot start another task meanwhile.
            fragment.nextButton.setEnabled(false);

            fragment.loadingBar.setIndeterminate(true);
            if (3 == DownloadManager.getStatus(fragment.lastSelection)) {
                DownloadManager.resume(fragment.lastSelection);
                return;
            }

            // The file is saved as fileName under fragment.downloadPath, and onDownloadComplete
            // stores that path joined with "/" in the database.
            DownloadRequest fileDownloadRequest = new DownloadRequest(url, fragment.downloadPath, fileName);
            DownloadTask downloadTask = new DownloadTask(fileDownloadRequest);
            downloadTask.startListener = new DownloadStartListener() {
                @Override
                public final void onStart() {
                    fragment.loadingBar.setIndeterminate(false);
                    fragment.nextButton.setEnabled(true);
                    fragment.nextButton.setText(fragment.getString(R.string.dialog_pause));
                    fragment.prevButton.setEnabled(true);
                }
            };
            downloadTask.pauseListener = new DownloadResumeListener() {
                @Override
                public final void onPause() {
                    fragment.nextButton.setText(fragment.getString(R.string.dialog_resume));
                }
            };
            downloadTask.cancelListener = new DownloadCancelListener() {
                @Override
                public final void onCancel() {
                    fragment.nextButton.setText(fragment.getString(R.string.dialog_start));
                    fragment.loadingBar.setProgress(0);
                    fragment.pageLabelView.setText(fragment.getString(R.string.downloading));
                    // Clearing lastSelection detaches the fragment from the cancelled task id;
                    // onError does the same.
                    fragment.lastSelection = 0;
                    fragment.loadingBar.setIndeterminate(false);
                }
            };


            downloadTask.progressListener = new DownloadListener2() {
                @Override
                public final void onProgress(DownloadProgress progress) {
                    // Both the size and fragment.downloadStartTime are cut to whole mebibytes by
                    // integer division, so 3,000,000 bytes counts as 2 and differences under 1 MiB
                    // are ignored.
                    long length = progress.totalBytes / 1048576;
                    // Stop when the file is larger than the free space
                    if (length > fragment.downloadStartTime / 1048576) {
                        DownloadManager.cancel(fragment.lastSelection);
                        Toast.makeText(fragment, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The percent is computed in integer math before the cast, e.g. 30,000,000 of
                    // 120,000,000 bytes gives 25.
                    long numberX = progress.currentBytes * 100 / progress.totalBytes;
                    fragment.loadingBar.setProgress((int) numberX);
                    StringBuilder append = new StringBuilder().append(fragment.getString(R.string.dialog_downloading));
                    AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, append, fragment.pageLabelView);
                    fragment.loadingBar.setIndeterminate(false);
                }
            };
            // start returns the task id that later clicks pass to getStatus, pause and resume.
            fragment.lastSelection = downloadTask.start(new DownloadListener() {
                @Override
                public final void onDownloadComplete() {
                    fragment.nextButton.setEnabled(false);
                    fragment.nextButton.setText(fragment.getString(R.string.download_completed));

                    // The row combines fields of selectedVod and selectedMovie with backdropUrl
                    // and the saved file path, and the toast reports whether the insert succeeded.
                    if (!new DownloadDatabase(fragment).insertDownload(fragment.selectedVod.getName(), fragment.selectedMovie.getInfo().getDuration(), fragment.selectedVod.getRatingImdb(), fragment.selectedMovie.getInfo().getPlot(), fragment.backdropUrl, fragment.selectedVod.getAge(), fragment.downloadPath + "/" + fileName, fragment.selectedVod.getYear())) {
                        Toast.makeText(fragment, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(fragment, "Download Completed....", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public final void onError(DownloadError error) {
                    // An error restores the start label, clears progress and text, and re-enables
                    // the button so the user can try again.
                    fragment.nextButton.setText(fragment.getString(R.string.dialog_start));
                    Toast.makeText(fragment, "some_error_occurred", Toast.LENGTH_SHORT).show();
                    fragment.pageLabelView.setText("");
                    fragment.loadingBar.setProgress(0);
                    fragment.lastSelection = 0;
                    fragment.loadingBar.setIndeterminate(false);
                    fragment.nextButton.setEnabled(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during setup is printed and shown in a short toast prefixed "2: ".
            Toast.makeText(fragment, AppHelpers.newBuilder("2: ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}

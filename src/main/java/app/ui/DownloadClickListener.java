/*
 * Drives the primary download button of a movie details screen, where one click pauses, resumes or
 * starts a download depending on the status the download manager reports for the fragment's
 * selectedIndex. A new download is built as a DownloadTask whose listeners update the fragment's
 * button text, progress bar and status label. The id returned by start is stored back in
 * selectedIndex, so later clicks address the same download. Completion records the file in the
 * download database, while cancel and error reset selectedIndex to 0 along with the UI.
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
import app.download.DownloadRequest;
import app.download.DownloadTask;
import app.log.AppHelpers;
import app.storage.DownloadDatabase;
import com.torrezo.client.R;

public final class DownloadClickListener implements View.OnClickListener {
    public final MovieDetailsFragment2 fragment;
    public final String downloadUrl;
    public final String fileName;

    public DownloadClickListener(MovieDetailsFragment2 fragment, String downloadUrl, String fileName) {
        this.fragment = fragment;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        try {
            // Status 2 leads only to pause, and the early return happens before the button is
            // disabled, so the button stays usable.
            if (2 == DownloadManager.getStatus(fragment.selectedIndex)) {
                DownloadManager.pause(fragment.selectedIndex);
                return;
            }
            // From here the button is disabled and the bar is indeterminate until onStart or
            // onError turns them back.
            fragment.primaryButton.setEnabled(false);
            fragment.loadingBar.setIndeterminate(true);
            // Status 3 resumes the existing download; any other status builds and starts a new
            // one.
            if (3 == DownloadManager.getStatus(fragment.selectedIndex)) {
                DownloadManager.resume(fragment.selectedIndex);
            } else {
                // The request takes the URL, fragment.selectedName and the file name; the
                // completion handler later records the path as selectedName + "/" + fileName.
                DownloadTask download = new DownloadTask(new DownloadRequest(downloadUrl, fragment.selectedName, fileName));
                download.startListener = new DownloadStartListener() {

                    @Override
                    public void onStart() {
                        fragment.loadingBar.setIndeterminate(false);
                        fragment.primaryButton.setEnabled(true);
                        fragment.primaryButton.setText(fragment.getString(R.string.dialog_pause));
                        fragment.secondaryButton.setEnabled(true);
                    }
                };
                download.pauseListener = new DownloadResumeListener() {

                    @Override
                    public void onPause() {
                        fragment.primaryButton.setText(fragment.getString(R.string.dialog_resume));
                    }
                };
                download.cancelListener = new DownloadCancelListener() {

                    @Override
                    public void onCancel() {
                        fragment.primaryButton.setText(fragment.getString(R.string.dialog_start));
                        fragment.loadingBar.setProgress(0);
                        fragment.statusText.setText(fragment.getString(R.string.downloading));
                        fragment.selectedIndex = 0;
                        fragment.loadingBar.setIndeterminate(false);
                    }
                };
                download.progressListener = new DownloadListener2() {

                    @Override
                    public void onProgress(DownloadProgress progress) {
                        // Both sides are whole megabytes by integer division. For example,
                        // totalBytes 5,000,000 gives 4 and a timestamp of 3,000,000 gives 2, so 4
                        // > 2 cancels the download and shows the low-space toast.
                        if ((progress.totalBytes / 1048576) > (fragment.timestamp / 1048576)) {
                            DownloadManager.cancel(fragment.selectedIndex);
                            Toast.makeText(fragment.getActivity(), "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                        } else {
                            // A zero or negative total gives 0 instead of dividing by zero. For
                            // example, 52,428,800 of 209,715,200 bytes gives 25.
                            int percent = progress.totalBytes > 0 ? (int) ((progress.currentBytes * 100) / progress.totalBytes) : 0;
                            fragment.loadingBar.setProgress(percent);
                            AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, new StringBuilder().append(fragment.getString(R.string.dialog_downloading)), fragment.statusText);
                            fragment.loadingBar.setIndeterminate(false);
                        }
                    }
                };
                // start returns the id kept in selectedIndex, which the pause, resume and cancel
                // calls in this class use.
                fragment.selectedIndex = download.start(new DownloadListener() {


                    @Override
                    public void onDownloadComplete() {
                        fragment.primaryButton.setEnabled(false);
                        fragment.primaryButton.setText(fragment.getString(R.string.download_completed));
                        DownloadDatabase db = new DownloadDatabase(fragment.getActivity());
                        // The record is built from the fragment's vodItem, the movie info and the
                        // first backdrop URL; a false return shows the failure toast instead of
                        // the completion toast.
                        boolean insertEpisode = db.insertDownload(fragment.vodItem.getName(), fragment.movie.getInfo().getDuration(), fragment.vodItem.getRatingImdb(), fragment.movie.getInfo().getPlot(), fragment.backdropUrls.get(0), fragment.vodItem.getAge(), fragment.selectedName + "/" + fileName, fragment.vodItem.getYear());
                        if (!insertEpisode) {
                            Toast.makeText(fragment.getActivity(), "Unable to Insert Download", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(fragment.getActivity(), "Download Completed....", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(DownloadError error) {
                        // Restores the start state fully, including re-enabling the button
                        // disabled at the beginning of the click.
                        fragment.primaryButton.setText(fragment.getString(R.string.dialog_start));
                        Toast.makeText(fragment.getActivity(), "some_error_occurred", Toast.LENGTH_SHORT).show();
                        fragment.statusText.setText("");
                        fragment.loadingBar.setProgress(0);
                        fragment.selectedIndex = 0;
                        fragment.loadingBar.setIndeterminate(false);
                        fragment.primaryButton.setEnabled(true);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while handling the click is shown as a short toast prefixed "2:
            // " with its message.
            Toast.makeText(fragment.getActivity(), AppHelpers.newBuilder("2: ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}

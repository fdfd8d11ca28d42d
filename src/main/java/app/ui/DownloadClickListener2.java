/*
 * Click handler for a movie download button that works as a start, pause and resume toggle over
 * DownloadManager, keyed by the host's downloadId. When there is no running or paused download, it
 * builds a DownloadRequest from the portal URL, the host's download path and the file name. It
 * then attaches start, pause, cancel and progress listeners that update the host's button,
 * progress bar and heading, and stores the id returned by start. The host's fields are shared
 * mutable state, and the cancel and error paths set downloadId back to 0. On completion the file
 * is recorded in a DownloadDatabase.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.torrezo.client.R;

import app.download.DownloadCancelListener;
import app.download.DownloadListener;
import app.download.DownloadError;
import app.download.DownloadListener2;
import app.download.DownloadProgress;
import app.download.DownloadResumeListener;
import app.download.DownloadStartListener;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;
import app.log.AppHelpers;
import app.storage.DownloadDatabase;

public final class DownloadClickListener2 implements View.OnClickListener {
    public final MovieDetailsFragment3 host;
    /**
     * portalUrl is the download source and fileName is the name under host.downloadPath; both stay
     * fixed for this listener.
     */
    public final String portalUrl;
    public final String fileName;

    public DownloadClickListener2(MovieDetailsFragment3 host, String portalUrl, String fileName) {
        this.host = host;
        this.portalUrl = portalUrl;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        try {
            // status 2: running download gets paused, status 3: paused download gets resumed
            if (2 == DownloadManager.getStatus(host.downloadId)) {
                // Pausing leaves the button enabled; the pause listener later relabels it to
                // resume.
                DownloadManager.pause(host.downloadId);
            } else {
                // Disables the button and shows an indeterminate bar while a resume or a new start
                // is pending; the start listener re-enables the button and the progress listener
                // clears the indeterminate state.
                host.okButton.setEnabled(false);
                host.downloadProgressBar.setIndeterminate(true);
                if (3 == DownloadManager.getStatus(host.downloadId)) {
                    DownloadManager.resume(host.downloadId);
                } else {
                    // The file is written under host.downloadPath with the given fileName; the
                    // same path and name are recorded in the database on completion.
                    DownloadRequest request = new DownloadRequest(portalUrl, host.downloadPath, fileName);
                    DownloadTask task = new DownloadTask(request);
                    // On start, the bar becomes determinate again, the button is re-enabled and
                    // labelled pause, and the cancel button is enabled.
                    task.startListener = new DownloadStartListener() {
                        @Override
                        public void onStart() {
                            host.downloadProgressBar.setIndeterminate(false);
                            host.okButton.setEnabled(true);
                            host.okButton.setText(host.getString(R.string.dialog_pause));
                            host.cancelButton.setEnabled(true);
                        }
                    };
                    // This listener runs on pause and relabels the button to resume.
                    task.pauseListener = new DownloadResumeListener() {
                        @Override
                        public void onPause() {
                            host.okButton.setText(host.getString(R.string.dialog_resume));
                        }
                    };
                    // Cancel restores the start label, an empty bar and the plain downloading
                    // heading, and clears downloadId.
                    task.cancelListener = new DownloadCancelListener() {
                        @Override
                        public void onCancel() {
                            host.okButton.setText(host.getString(R.string.dialog_start));
                            host.downloadProgressBar.setProgress(0);
                            host.downloadingHeadText.setText(host.getString(R.string.downloading));
                            host.downloadId = 0;
                            host.downloadProgressBar.setIndeterminate(false);
                        }
                    };
                    task.progressListener = new DownloadListener2() {
                        @Override
                        public void onProgress(DownloadProgress progress) {
                            // Compares whole megabytes, and integer division truncates both sides.
                            // For example, a total of 1,572,864,000 bytes is 1500 MB. With
                            // freeSpace of 1,600,000,000 bytes (1525 MB) the download goes on;
                            // with 1,500,000,000 bytes (1430 MB) it is cancelled.
                            if ((progress.totalBytes / (1024L * 1024L)) >
                                    (host.freeSpace / (1024L * 1024L))) {
                                DownloadManager.cancel(host.downloadId);
                                Toast.makeText(host.getActivity(), "Cannot download " +
                                        "due to low space.", Toast.LENGTH_SHORT).show();
                            }  else {
                                // Multiplies before dividing so the percentage keeps its
                                // precision. For example, 25,000,000 of 100,000,000 bytes gives
                                // 25, whereas dividing first would give 0.
                                long downloadPercent = (progress.currentBytes * 100) / progress.totalBytes;
                                host.downloadProgressBar.setProgress((int) downloadPercent);
                                // The heading starts with the downloading label, and
                                // AppHelpers.appendProgressLine adds the current and total byte
                                // counts and writes the result to downloadingHeadText.
                                StringBuilder builder = new StringBuilder().append(host.getString(R.string.dialog_downloading));
                                AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, builder,
                                        host.downloadingHeadText);
                                host.downloadProgressBar.setIndeterminate(false);
                            }
                        }
                    };

                    // The id returned by start is stored on the host, so the status checks, pause,
                    // resume and the low-space cancel all address this download.
                    host.downloadId = task.start(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            host.okButton.setEnabled(false);
                            host.okButton.setText(host.getString(R.string.download_completed));
                            // Records the finished file with the channel name and rating, the
                            // movie's duration and plot, the first backdrop URL, the path built as
                            // downloadPath plus a slash plus fileName, and the release date, or
                            // N/A when that date is empty. The get(0) call expects at least one
                            // backdrop URL.
                            DownloadDatabase downloadDatabase =
                                    new DownloadDatabase(host.getActivity());
                            boolean isInserted = downloadDatabase.insertDownload(host.movieChannel.getName(),
                                    host.movie.getInfo().getDuration(),
                                    host.movieChannel.getMovieRating(),
                                    host.movie.getInfo().getPlot(),
                                    host.backdropUrls.get(0),
                                    "N/A",
                                    host.downloadPath + "/" + fileName,
                                    host.movie.getInfo().getReleasedate().isEmpty()
                                    ? "N/A" : host.movie.getInfo().getReleasedate());
                            // The toast reports whether the insert succeeded; either way the
                            // button stays disabled with the completed label.
                            if (isInserted) {
                                Toast.makeText(host.getActivity(), "Download Completed....", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(host.getActivity(), "Unable to Insert Download", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(DownloadError downloadError) {
                            host.okButton.setText(host.getString(R.string.dialog_start));
                            Toast.makeText(host.getActivity(), "some_error_occurred", Toast.LENGTH_SHORT).show();
                            host.downloadingHeadText.setText("");
                            host.downloadProgressBar.setProgress(0);
                            host.downloadId = 0;
                            host.downloadProgressBar.setIndeterminate(false);
                            host.okButton.setEnabled(true);
                        }
                    });
                }
            }
        } catch (Exception fe) {
            // An exception thrown while pausing, resuming or starting is printed, and the click
            // has no further effect.
            fe.printStackTrace();
        }
    }
}

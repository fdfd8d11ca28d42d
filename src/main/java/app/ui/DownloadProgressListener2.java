/*
 * Drives a ChannelFragment's download dialog from download events. Each progress report first
 * compares the total size with the fragment's free space in whole megabytes; if the download will
 * not fit, it cancels it by id and shows a warning. Otherwise it sets the progress bar to the
 * completed percentage and writes a downloading line with the byte counts into the heading text. A
 * pause relabels the ok button with the resume string.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.R;

import app.log.AppHelpers;
import app.download.DownloadManager;
import app.download.DownloadResumeListener;
import app.download.DownloadListener2;
import app.download.DownloadProgress;

public final class DownloadProgressListener2 implements DownloadResumeListener, DownloadListener2 {
    public final ChannelFragment host;

    @Override
    public void onProgress(DownloadProgress downloadProgress) {
        ChannelFragment movieDetailsFragment = this.host;
        long totalBytes = downloadProgress.totalBytes;
        int defaultIndex = ChannelFragment.DEFAULT_INDEX;
        long bytesPerMb = 1048576;
        // Both sides are floored to whole MiB (1048576 bytes). For 2,621,440 total bytes (2 MiB)
        // against 3,000,000 free bytes (2 MiB), 2 > 2 is false, so the download continues.
        if (totalBytes / bytesPerMb > movieDetailsFragment.freeSpace / bytesPerMb) {
            DownloadManager.cancel(movieDetailsFragment.downloadId);
            Toast.makeText(this.host.getActivity(), "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Multiplying before dividing keeps integer precision. 524,288 of 2,097,152 bytes gives
        // 52,428,800 / 2,097,152 = 25.
        long percent = (downloadProgress.currentBytes * 100) / downloadProgress.totalBytes;
        ChannelFragment movieDetailsFragment2 = this.host;
        movieDetailsFragment2.progressBar.setProgress(
                (int) percent
        );
        TextView textView = this.host.downloadingHeadText;
        StringBuilder builder = new StringBuilder().append(this.host.getString(R.string.dialog_downloading));
        AppHelpers.appendProgressLine(
                downloadProgress.currentBytes,
                downloadProgress.totalBytes,
                builder,
                textView
        );
        this.host.progressBar.setIndeterminate(false);
    }

    @Override
    public final void onPause() {
        ChannelFragment movieDetailsFragment = this.host;
        movieDetailsFragment.okButton.setText(
                movieDetailsFragment.getString(R.string.dialog_resume)
        );
    }

    public DownloadProgressListener2(ChannelFragment movieDetailsFragment) {
        this.host = movieDetailsFragment;
    }
}

// Stand-in for the download manager library (PRDownloader's API; not served by any registry):
// told on the main thread when a download is cancelled.
package app.download;

public interface DownloadCancelListener {
    void onCancel();
}

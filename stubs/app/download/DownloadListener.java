// Stand-in for the download manager library (PRDownloader's API; not served by any registry):
// told on the main thread when a download completes or fails.
package app.download;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(DownloadError error);
}

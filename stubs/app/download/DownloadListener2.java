// Stand-in for the download manager library (PRDownloader's API; not served by any registry):
// the progress listener, told on the main thread as bytes arrive.
package app.download;

public interface DownloadListener2 {
    void onProgress(DownloadProgress progress);
}

// Stand-in for the download manager library (PRDownloader's API; not served by any registry):
// told on the main thread when a download is paused (its callers then offer "resume").
package app.download;

public interface DownloadResumeListener {
    void onPause();
}

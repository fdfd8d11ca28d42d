// Stand-in for the download manager library (PRDownloader's API; not served by any registry):
// told on the main thread when a download starts or resumes.
package app.download;

public interface DownloadStartListener {
    void onStart();
}

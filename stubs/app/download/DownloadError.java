// Stand-in for the download manager library (PRDownloader's API; not served by any registry):
// the error handed to DownloadListener.onError.
package app.download;

public final class DownloadError {
    final Exception cause;

    DownloadError(Exception cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "DownloadError: " + cause;
    }
}

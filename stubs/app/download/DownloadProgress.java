// Stand-in for the download manager library (PRDownloader's API; not served by any registry):
// bytes written so far and the file's full size (-1 when the server does not tell it).
package app.download;

public final class DownloadProgress {
    public final long currentBytes;
    public final long totalBytes;

    DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}

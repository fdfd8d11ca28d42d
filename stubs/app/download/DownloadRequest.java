// Stand-in for the download manager library (PRDownloader's API; not served by any registry):
// the request builder, holding the URL, the target folder and the file name.
package app.download;

public final class DownloadRequest {
    final String url;
    final String dirPath;
    final String fileName;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}

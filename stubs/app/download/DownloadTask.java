// Stand-in for the download manager library (PRDownloader's API; not served by any registry):
// one download, fetched over HTTP on a worker thread into folder/fileName, resumable with a Range
// request; every listener is called on the main thread.
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadTask {
    private static final long PROGRESS_INTERVAL_MS = 200;

    public DownloadStartListener startListener;
    public DownloadResumeListener pauseListener;
    public DownloadCancelListener cancelListener;
    public DownloadListener2 progressListener;

    private final DownloadRequest request;
    private DownloadListener listener;
    private volatile URLConnection connection;
    volatile int status = DownloadManager.UNKNOWN;
    // Each worker run gets its own number, so a run left over from before a pause stops quietly.
    private volatile int run;

    public DownloadTask(DownloadRequest request) {
        this.request = request;
    }

    public int start(DownloadListener listener) {
        this.listener = listener;
        int id = DownloadManager.register(this);
        status = DownloadManager.QUEUED;
        DownloadManager.execute(this::download);
        return id;
    }

    synchronized void pause() {
        if (status != DownloadManager.RUNNING && status != DownloadManager.QUEUED) {
            return;
        }
        status = DownloadManager.PAUSED;
        closeConnection();
        DownloadResumeListener l = pauseListener;
        if (l != null) {
            DownloadManager.post(l::onPause);
        }
    }

    synchronized void resume() {
        if (status != DownloadManager.PAUSED) {
            return;
        }
        status = DownloadManager.QUEUED;
        DownloadManager.execute(this::download);
    }

    synchronized void cancel() {
        if (status == DownloadManager.COMPLETED || status == DownloadManager.CANCELLED) {
            return;
        }
        status = DownloadManager.CANCELLED;
        closeConnection();
        target().delete();
        DownloadCancelListener l = cancelListener;
        if (l != null) {
            DownloadManager.post(l::onCancel);
        }
    }

    private File target() {
        return new File(request.dirPath, request.fileName);
    }

    private void closeConnection() {
        URLConnection c = connection;
        if (c instanceof HttpURLConnection) {
            ((HttpURLConnection) c).disconnect();
        }
    }

    private void download() {
        final int thisRun;
        synchronized (this) {
            if (status != DownloadManager.QUEUED) {
                return;
            }
            status = DownloadManager.RUNNING;
            thisRun = ++run;
        }
        DownloadStartListener started = startListener;
        if (started != null) {
            DownloadManager.post(started::onStart);
        }
        File file = target();
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long have = file.isFile() ? file.length() : 0;
            URLConnection c = new URL(request.url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (have > 0) {
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            connection = c;
            long total;
            boolean append = false;
            if (c instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) c).getResponseCode();
                if (code == 416 && have > 0) {
                    // The file is already whole.
                    finish(have, have, thisRun);
                    return;
                }
                if (code == 206) {
                    append = true;
                } else if (code < 200 || code > 299) {
                    throw new IOException("HTTP " + code + " for " + request.url);
                }
            }
            long length = c.getContentLengthLong();
            long done = append ? have : 0;
            total = length < 0 ? -1 : done + length;
            long lastReport = 0;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (status == DownloadManager.RUNNING && run == thisRun && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            }
            if (run != thisRun) {
                return;
            }
            if (status == DownloadManager.RUNNING) {
                finish(done, total < 0 ? done : total, thisRun);
            } else if (status == DownloadManager.CANCELLED) {
                file.delete();
            }
        } catch (Exception e) {
            synchronized (this) {
                if (run != thisRun || status == DownloadManager.PAUSED) {
                    return;
                }
                if (status == DownloadManager.CANCELLED) {
                    file.delete();
                    return;
                }
                status = DownloadManager.FAILED;
            }
            DownloadListener l = listener;
            if (l != null) {
                DownloadError error = new DownloadError(e);
                DownloadManager.post(() -> l.onError(error));
            }
        } finally {
            if (run == thisRun) {
                connection = null;
            }
        }
    }

    private void reportProgress(long done, long total) {
        DownloadListener2 l = progressListener;
        if (l != null) {
            DownloadProgress progress = new DownloadProgress(done, total);
            DownloadManager.post(() -> l.onProgress(progress));
        }
    }

    private void finish(long done, long total, int thisRun) {
        synchronized (this) {
            if (status != DownloadManager.RUNNING || run != thisRun) {
                return;
            }
            status = DownloadManager.COMPLETED;
        }
        if (total > 0) {
            reportProgress(done, total);
        }
        DownloadListener l = listener;
        if (l != null) {
            DownloadManager.post(l::onDownloadComplete);
        }
    }
}
